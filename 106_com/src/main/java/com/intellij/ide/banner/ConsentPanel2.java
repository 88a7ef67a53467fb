/*
 * Builds the content panel of a consent banner: an HTML text pane, a heading row, a card with a
 * button row and check boxes, and a second card that holds a button group above a hidden progress
 * label. Nearly every helper, message lookup and field read goes through ReflectionHelper, which
 * resolves a Method or Field from a long id and a key. Each step derives its own key by XORing the
 * caller's key with a constant and passes it on, sometimes split into int, int and short parts.
 * String literals come from a table that the static initializer unpacks once and decode() turns
 * into text on first use. Every reflective call goes through invoke(), and every checked throwable
 * leaves through sneakyThrow().
 */
package com.intellij.ide.banner;

import com.intellij.ide.core.KeyDerivation;
import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.dialogs.ConsentHeaderComponent;
import com.intellij.ide.about.ConsentSettings;
import com.intellij.ide.about.ConsentText;
import com.intellij.ide.about.ListEntry;
import com.intellij.ide.about.Listener;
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

import org.jetbrains.annotations.NotNull;

class ConsentPanel2 extends AbstractBannerPanel<Listener> {
  /**
   * Raw table entries filled once by the static initializer; decode() reads them by index and
   * never changes them.
   */
  private static final String[] strings;
  /**
   * Lazily filled decoded strings, parallel to strings; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] cache;

  // Unpacks the encoded string table; entries are decoded lazily by decode().
  static {
    // Up to 32 entries are collected; count is the next free slot, and each unpacked chunk takes
    // exactly one slot.
    String[] values = new String[32];
    int count = 0;
    String blob = "";
    int blobLength = ""
      .length();
    // Length of the first chunk; after that, each chunk's length is read from the character that
    // follows the previous chunk.
    char chunkLength = '\u001f';
    int key = 9;
    boolean lastBlob = false;
    int pos = -1;
    // Two passes run over two blobs, each with its own key and first chunk length; lastBlob marks
    // the second pass so that running out of data there ends the loop.
    while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk, and each character is
        // XORed with that mask combined with the pass key.
        switch (k % 7) {
          case 0:
            mask = 69;
            break;
          case 1:
            mask = 18;
            break;
          case 2:
            mask = 2;
            break;
          case 3:
            mask = 86;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 109;
            break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ mask));
        k++;
      }
      while (k < chars.length);
      // Interning lets equal decoded entries share one String instance.
      values[count++] = new String(chars).intern();
      pos += chunkLength;
      // If data remains, the character at pos gives the next chunk length, and the loop's pos++
      // then steps past that length character.
      if (pos < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      // When the first blob runs out, control falls through to load the second blob; when the
      // second runs out, the table is complete.
      if (lastBlob) {
        break;
      }
      // Resetting pos to -1 makes the loop's pos++ start the second blob at index 0.
      blob = "";
      blobLength = ""
        .length();
      chunkLength = '\u001a';
      pos = -1;
      key = 62;
      lastBlob = true;
    }
    // The cache is sized to match the table so that decode() can use the same index into both
    // arrays.
    strings = values;
    cache = new String[32];
  }

  /**
   * Passes the listener to the superclass with two values derived from the caller's key: one by
   * XOR with a constant, and one from KeyDerivation applied to another XORed key and a decoded
   * string.
   */
  ConsentPanel2(@NotNull Listener listener, long key) {
    super(listener, key ^ 0x6ce56deb7a79L,
          KeyDerivation.derive(key ^ 0x291bf43a4f32L, decode(820104990 - (char) -10879, -819973920 + -(char) -4917, (int) key)));
  }

  /**
   * Assembles the banner body top to bottom and returns it; any failure from a reflective call is
   * rethrown unchanged through sneakyThrow.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each sub-step gets its own key, made by XORing this method's key with a distinct constant,
      // so no two callees receive the same value.
      long panelKey = key ^ 0x617710daf2a4L;
      long messageKey = key ^ 0x2570d440bee3L;
      long buttonKey = key ^ 0x77be7ecfe828L;
      long labelRowKey = key ^ 0x15fe0142543fL;
      // keys handed on as int/int/short parts are recombined by the callee
      long listenerKey = key ^ 0x22d951758451L;
      // Splits the 48-bit key into its top 32 bits, the next 16 bits and the low 16 bits; for
      // example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC, which the callee rebuilds as
      // shown in createButtonRow.
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerMid = (int) (listenerKey << 32 >>> 48);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long secondButtonKey = key ^ 0x7e80f21c6da6L;
      int secondButtonHigh = (int) (secondButtonKey >>> 32);
      int secondButtonMid = (int) (secondButtonKey << 32 >>> 48);
      int secondButtonLow = (int) (secondButtonKey << 48 >>> 48);
      long buttonGroupKey = key ^ 0x25b0224068e9L;
      long pairKey = key ^ 0x6be39d689a92L;
      long buttonRowKey = key ^ 0x4ec3fc78a1bfL;
      int buttonRowHigh = (int) (buttonRowKey >>> 32);
      int buttonRowMid = (int) (buttonRowKey << 32 >>> 48);
      int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
      long firstCardKey = key ^ 0x6025290edd37L;
      long secondCardKey = key ^ 0x476880f71519L;

      // The content panel comes from a reflected static factory that receives a new GridBagLayout
      // and its own key.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method panelFactory = ReflectionHelper.method(-6997546105991430519L, key);
      JBPanel contentPanel = (JBPanel) invoke(panelFactory, null, panelArgs);
      // Defaults of fill BOTH, anchor NORTHWEST and weightx 1.0 make every row stretch to the full
      // width and stick to the top-left.
      GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      // Message texts are fetched by calling one reflected static method with the message key, a
      // decoded key string and an empty argument array; the same pattern repeats below for every
      // piece of text.
      Object[] buttonTextArgs = ReflectionHelper.args(messageKey, decode(278523750 + 6375, -278523750 - 9287, (int) key), new Object[0]);
      Method message = ReflectionHelper.method(-7081334464239668394L, key);
      Object buttonText = invoke(message, null, buttonTextArgs);

      // The listener is read from a superclass field and handed to a reflected static call before
      // any component that uses it is created.
      Listener listener = (Listener) ReflectionHelper.field(-6997726759772102611L, key).get(this);
      Object[] prepareArgs = ReflectionHelper.args(listener);
      Method prepare = ReflectionHelper.method(-7056683564800818856L, key);
      invoke(prepare, null, prepareArgs);

      // The lambda captures the listener, so perform() runs only when the button is clicked, not
      // while the panel is being built.
      Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText, (Runnable) () -> listener.perform());
      Method buttonFactory = ReflectionHelper.method(-6956031286953478946L, key);
      JButton acceptButton = (JButton) invoke(buttonFactory, this, buttonArgs);

      // The HTML viewer gets the default style sheet plus two more loaded from decoded resource
      // names, so later rules can override earlier ones; links open through
      // BrowserHyperlinkListener.
      JEditorPane aboutText = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet style = StyleSheetUtil.getDefaultStyleSheet();
      style.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(278523750 + 6376, -278523750 + -(char) -29344, (int) key)));
      style.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(278523750 + 6377, -278523750 - 15273, (int) key)));
      aboutText.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(style).build());
      // The message key is reused for every text lookup, and only the decoded key string differs
      // between them.
      Object[] aboutArgs = ReflectionHelper.args(messageKey, decode(278523750 + 6370, 278523750 + 25789, (int) key), new Object[0]);
      Method aboutMessage = ReflectionHelper.method(-7081334464239668394L, key);
      String about = (String) invoke(aboutMessage, null, aboutArgs);
      aboutText.setText(about);
      aboutText.addHyperlinkListener(new BrowserHyperlinkListener());

      // The label row comes from a reflected instance method on this that receives only its key.
      Object[] labelRowArgs = ReflectionHelper.args(labelRowKey);
      Method labelRowFactory = ReflectionHelper.method(-7483969814024136576L, key);
      JPanel labelRow = (JPanel) invoke(labelRowFactory, this, labelRowArgs);

      Object[] progressArgs = ReflectionHelper.args(messageKey, decode(278523750 + 6371, 278523750 + 25829, (int) key), new Object[0]);
      Method progressMessage = ReflectionHelper.method(-7081334464239668394L, key);
      String progressText = (String) invoke(progressMessage, null, progressArgs);
      // The label pairs the text with the default animated icon and stays hidden until the
      // subscription below reports a matching entry.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      progressLabel.setVisible(false);

      // Subscribes a consumer on the listener; the key is passed as high, mid and low parts around
      // a static field value and the consumer.
      Listener entryListener = (Listener) ReflectionHelper.field(-6997726759772102611L, key).get(this);
      Object[] entryArgs = ReflectionHelper.args(listenerHigh, ReflectionHelper.field(-7022503750874942344L, key).get(null), listenerMid,
                                                 (Consumer<ListEntry>) entry -> {
                                                   try {
                                                     long lambdaKey = 31589564681116L;
                                                     // A null entry hides the progress label; otherwise a
                                                     // reflected boolean query on the entry decides
                                                     // visibility, using a fixed key because the lambda
                                                     // does not see the method's key.
                                                     boolean visible = false;
                                                     if (entry != null) {
                                                       Object[] stateArgs = ReflectionHelper.args(lambdaKey ^ 0x6bd7e04a9b4bL);
                                                       Method state = ReflectionHelper.method(660430960114925421L, lambdaKey);
                                                       visible = (Boolean) invoke(state, entry, stateArgs);
                                                     }
                                                     progressLabel.setVisible(visible);
                                                   }
                                                   catch (Throwable thrown) {
                                                     throw sneakyThrow(thrown);
                                                   }
                                                 }, (short) listenerLow);
      Method subscribe = ReflectionHelper.method(-7019782573625492430L, key);
      invoke(subscribe, entryListener, entryArgs);

      // The two buttons are grouped in order, accept first, by a reflected static factory that
      // receives an array of exactly two components.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = acceptButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonHigh, secondButtonMid, (short) secondButtonLow);
      Method secondButtonFactory = ReflectionHelper.method(-6954844475874401543L, key);
      JButton secondButton = (JButton) invoke(secondButtonFactory, this, secondButtonArgs);
      buttons[1] = secondButton;
      Object[] buttonGroupArgs = ReflectionHelper.args(buttonGroupKey, buttons);
      Method buttonGroupFactory = ReflectionHelper.method(-7001865381252189053L, key);
      Object buttonGroup = invoke(buttonGroupFactory, null, buttonGroupArgs);

      // The button group and the progress label are combined into one panel, and that panel
      // becomes the body of the second card.
      Object[] pairArgs = ReflectionHelper.args(buttonGroup, progressLabel, pairKey);
      Method pairFactory = ReflectionHelper.method(-7484321445632051843L, key);
      JPanel buttonPanel = (JPanel) invoke(pairFactory, null, pairArgs);

      // The first card is built from two superclass field values, an empty JBPanel, the button row
      // and its key, with both null slots left unset and the trailing flag false.
      Object settings = ReflectionHelper.field(-6998011287746294478L, key).get(this);
      ConsentSettings consent = (ConsentSettings) ReflectionHelper.field(-6997726759772102611L, key).get(this);
      JBPanel emptyPanel = new JBPanel();
      Object[] buttonRowArgs = ReflectionHelper.args((Listener) ReflectionHelper.field(-6997726759772102611L, key).get(this), acceptButton,
                                                     buttonRowHigh, buttonRowMid, (short) buttonRowLow);
      Method buttonRowFactory = ReflectionHelper.method(-7484382667439054719L, key);
      Object buttonRow = invoke(buttonRowFactory, this, buttonRowArgs);
      Object[] firstCardArgs = ReflectionHelper.args(settings, consent, emptyPanel, buttonRow, null, firstCardKey, null, false);
      Method firstCardFactory = ReflectionHelper.method(-7481011093211518873L, key);
      CardPanel firstCardPanel = (CardPanel) invoke(firstCardFactory, null, firstCardArgs);

      // Each nextLine().next() moves to the second column of a new row, and coverLine() stretches
      // the component to the end of that row.
      contentPanel.add(aboutText, constraints.nextLine().next().coverLine());
      contentPanel.add(labelRow, constraints.nextLine().next().coverLine());
      // The first card is added without coverLine, so it fills only the cell it lands in.
      contentPanel.add(firstCardPanel, constraints.nextLine().next());

      ConsentSettings secondConsent = (ConsentSettings) ReflectionHelper.field(-6997726759772102611L, key).get(this);
      Object[] titleArgs = ReflectionHelper.args(messageKey, decode(278523750 + 6372, 278523750 + 19913, (int) key), new Object[0]);
      Method titleMessage = ReflectionHelper.method(-7081334464239668394L, key);
      Object title = invoke(titleMessage, null, titleArgs);
      Object[] detailsArgs = ReflectionHelper.args(messageKey, decode(278523750 + 6373, 278523750 + 12498, (int) key), new Object[0]);
      Method detailsMessage = ReflectionHelper.method(-7081334464239668394L, key);
      Object details = invoke(detailsMessage, null, detailsArgs);
      // The second card receives the button panel, a title and details text from message lookups,
      // and true for both flags that follow them.
      Object[] secondCardArgs = ReflectionHelper.args(secondConsent, secondCardKey, buttonPanel, title, true, details, true, null, false);
      Method secondCardFactory = ReflectionHelper.method(-6998184395721460503L, key);
      CardPanel secondCardPanel = (CardPanel) invoke(secondCardFactory, this, secondCardArgs);
      // The 16-pixel top inset separates the two cards, and weighty 1.0 lets this last row take up
      // all extra vertical space.
      contentPanel.add(secondCardPanel, constraints.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      return contentPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a single horizontal row: a message label followed by a ConsentHeaderComponent made from
   * text the listener supplies for a static field value.
   */
  @NotNull
  private JPanel createLabelRow(long key) {
    try {
      long panelKey = key ^ 0x324526c0ffc9L;
      long messageKey = key ^ 0x308ed502eadcL;
      long headingKey = key ^ 0x4dc02985b912L;
      long headerKey = key ^ 0x37ff60212220L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-3828907434126369060L, key);
      JBPanel row = (JBPanel) invoke(panelFactory, null, panelArgs);
      // The GroupLayout is attached to the row only after both groups are filled; the row itself
      // comes from a reflected factory.
      GroupLayout layout = new GroupLayout(row);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] textArgs = ReflectionHelper.args(messageKey, decode(299363880 + 28243, 299363880 + 8315, (int) key), new Object[0]);
      Method message = ReflectionHelper.method(-3925698322601269399L, key);
      String text = (String) invoke(message, null, textArgs);
      // The trailing space keeps the label text from touching the header component.
      JLabel label = new JLabel(text + " ");

      Listener listener = (Listener) ReflectionHelper.field(-3829184035208580078L, key).get(this);
      Object[] headingArgs = ReflectionHelper.args(headingKey, ReflectionHelper.field(-3747271512392790483L, key).get(null));
      Method heading = ReflectionHelper.method(-3843476913809498949L, key);
      Object holder = invoke(heading, listener, headingArgs);
      ConsentHeaderComponent comp = new ConsentHeaderComponent(headerKey, (ConsentText) holder);
      // The flexible trailing gap, from 0 up to Short.MAX_VALUE, pushes both components to the
      // left, and the vertical group aligns them on a shared baseline.
      horizontal.addComponent(label).addComponent(comp).addGap(0, 0, Short.MAX_VALUE);
      vertical.addComponent(label).addComponent(comp);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      row.setLayout(layout);

      return row;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stacks first above second, both aligned on the leading edge, in a panel from a reflected
   * factory.
   */
  @NotNull
  private static JPanel createComponentPair(@NotNull JComponent first,
                                            @NotNull JComponent second,
                                            long key) {
    try {
      long panelKey = key ^ 0x4c58baea3164L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(320180964336685169L, key);
      JBPanel panel = (JBPanel) invoke(panelFactory, null, panelArgs);

      // The layout is installed before its groups are filled; GroupLayout reads the groups when it
      // lays out the panel, so this order is allowed.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(first).addComponent(second);
      // The stretchable gap after the two components keeps them packed at the top when the panel
      // is taller than they need.
      vertical.addComponent(first).addComponent(second).addGap(0, 0, Short.MAX_VALUE);

      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a column whose button enabled state follows the listener, then adds one check box row
   * and a second row only if a heading text exists.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull Listener listener, @NotNull JButton button, int keyHigh, int keyMid, short keyLow) {
    try {
      // Rebuilds the 48-bit key from its parts; the shifts by 48 and then right by 48 or 32 strip
      // sign extension, so a short low part of 0x9ABC, which is negative, still yields 0x9ABC and
      // the full value 0x123456789ABC comes back.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x6978dbfa0a49L;
      long statusKey = key ^ 0x6c1aad0d25eeL;
      int statusHigh = (int) (statusKey >>> 32);
      int statusMid = (int) (statusKey << 32 >>> 48);
      int statusLow = (int) (statusKey << 48 >>> 48);
      long checkBoxRowKey = key ^ 0x36817c7d4daL;
      long headingKey = key ^ 0x16fdd4bf4c92L;
      long holderRowKey = key ^ 0x471e34a43480L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(4565708584149674844L, key);
      JBPanel row = (JBPanel) invoke(panelFactory, null, panelArgs);
      GroupLayout layout = new GroupLayout(row);

      // The horizontal group is parallel and the vertical group sequential, so each row added
      // later stacks beneath the previous one.
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      row.setLayout(layout);

      // The subscribed consumer copies each boolean the listener reports into the button's enabled
      // state.
      Object[] statusArgs = ReflectionHelper.args(statusHigh, ReflectionHelper.field(4503509347934824366L, key).get(null), statusMid,
                                                  (Consumer<Boolean>) enabled -> button.setEnabled(enabled), (short) statusLow);
      Method subscribe = ReflectionHelper.method(4552002547005234573L, key);
      invoke(subscribe, listener, statusArgs);

      // The first check box row is always added, through a reflected instance method, and it
      // shares this layout and both groups.
      Object[] checkBoxRowArgs = ReflectionHelper.args(listener, checkBoxRowKey, layout, horizontal, vertical);
      Method checkBoxRow = ReflectionHelper.method(4151716593181427705L, key);
      invoke(checkBoxRow, this, checkBoxRowArgs);

      // The listener is asked for a heading text; when it returns null, the second check box row
      // is skipped.
      Object[] headingArgs = ReflectionHelper.args(headingKey, ReflectionHelper.field(4143462855652628129L, key).get(null));
      Method heading = ReflectionHelper.method(4551275695829068091L, key);
      ConsentText head = (ConsentText) invoke(heading, listener, headingArgs);
      // Only when a heading exists is the static variant called with that heading, so its header
      // never gets a null text.
      if (head != null) {
        Object[] holderRowArgs = ReflectionHelper.args(listener, layout, horizontal, holderRowKey, vertical, head);
        Method holderRow = ReflectionHelper.method(4151769934146154456L, key);
        invoke(holderRow, null, holderRowArgs);
      }
      return row;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds a check box and its header component as one baseline-aligned row; the check box state is
   * bound in both directions to the listener.
   */
  private void addCheckBoxRow(@NotNull Listener listener,
                              @NotNull long key,
                              @NotNull GroupLayout layout,
                              @NotNull GroupLayout.ParallelGroup horizontal,
                              @NotNull GroupLayout.SequentialGroup vertical) {
    try {
      long messageKey = key ^ 0x68db3fffcb86L;
      long checkBoxKey = key ^ 0x5a34234941f5L;
      // Each of the three keys is split into high, mid and low parts, in the same way as in
      // createContentPanel.
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x6f72bacaf134L;
      int selectionHigh = (int) (selectionKey >>> 32);
      int selectionMid = (int) (selectionKey << 32 >>> 48);
      int selectionLow = (int) (selectionKey << 48 >>> 48);
      long configureKey = key ^ 0x70d7be6f602aL;
      int configureHigh = (int) (configureKey >>> 32);
      int configureMid = (int) (configureKey << 32 >>> 48);
      int configureLow = (int) (configureKey << 48 >>> 48);
      long headingKey = key ^ 0x1595c3789848L;
      long headerKey = key ^ 0x6faa8adc037aL;

      Object[] textArgs = ReflectionHelper.args(messageKey, decode(-81394470 + -(char) -30790, -81394470 + -(char) -8667, (int) key),
                                                new Object[0]);
      Method message = ReflectionHelper.method(-1666535850911201741L, key);
      String text = (String) invoke(message, null, textArgs);
      // The check box comes from a reflected static factory, with its label text plus a trailing
      // space placed between the key parts.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxHigh, checkBoxMid, text + " ", (short) checkBoxLow);
      Method checkBoxFactory = ReflectionHelper.method(-1462610209609123994L, key);
      JCheckBox checkBox = (JCheckBox) invoke(checkBoxFactory, null, checkBoxArgs);

      // Changes in the model set the check box state; setSelected fires no ActionEvent, so this
      // does not trigger the action listener below and cannot cause a loop.
      Object[] selectionArgs = ReflectionHelper.args(selectionHigh, ReflectionHelper.field(-1538631780393176204L, key).get(null), selectionMid,
                                                     (Consumer<Boolean>) selected -> checkBox.setSelected(selected), (short) selectionLow);
      Method subscribe = ReflectionHelper.method(-1445104234332927657L, key);
      invoke(subscribe, listener, selectionArgs);
      // User clicks push the new isSelected value back to the listener through a reflected call
      // that uses its own fixed key.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 9228472067213L;
          Object[] changeArgs = ReflectionHelper.args(lambdaKey ^ 0x30e71bfd46ecL, ReflectionHelper.field(-6380850364440117597L, lambdaKey).get(null),
                                                      Boolean.valueOf(checkBox.isSelected()));
          Method change = ReflectionHelper.method(-6476091157291329595L, lambdaKey);
          invoke(change, listener, changeArgs);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // A reflected instance method receives the check box and the split key for further setup
      // before the row is laid out.
      Object[] configureArgs = ReflectionHelper.args(checkBox, configureHigh, configureMid, (short) configureLow);
      Method configure = ReflectionHelper.method(-1556969317461747503L, key);
      invoke(configure, this, configureArgs);

      Object[] headingArgs = ReflectionHelper.args(headingKey, ReflectionHelper.field(-1343745339352979123L, key).get(null));
      Method heading = ReflectionHelper.method(-1444702987048616479L, key);
      Object holder = invoke(heading, listener, headingArgs);
      ConsentHeaderComponent headerComponent = new ConsentHeaderComponent(headerKey, (ConsentText) holder);
      // The check box and its header sit side by side within the leading-aligned column.
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(headerComponent));
      // A 14-pixel gap, scaled for the screen, separates this row from whatever was stacked above
      // it.
      vertical.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(headerComponent));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same as addCheckBoxRow, but the header text is passed in by the caller, no extra setup step
   * runs, and the gap above the row is smaller.
   */
  private static void addCheckBoxRowFromHolder(@NotNull Listener listener,
                                               @NotNull GroupLayout layout,
                                               @NotNull GroupLayout.ParallelGroup horizontal,
                                               @NotNull long key,
                                               @NotNull GroupLayout.SequentialGroup vertical,
                                               @NotNull ConsentText holder) {
    try {
      long messageKey = key ^ 0x2cad1c9c2bdcL;
      long checkBoxKey = key ^ 0x1e42002aa1afL;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long selectionKey = key ^ 0x2b0499a9116eL;
      int selectionHigh = (int) (selectionKey >>> 32);
      int selectionMid = (int) (selectionKey << 32 >>> 48);
      int selectionLow = (int) (selectionKey << 48 >>> 48);
      long headerKey = key ^ 0x2bdca9bfe320L;

      // Text, check box and subscription follow the same steps as addCheckBoxRow, each with its
      // own key constants.
      Object[] textArgs = ReflectionHelper.args(messageKey, decode(-666490950 - -30143, 666490950 - (char) -28731, (int) key), new Object[0]);
      Method message = ReflectionHelper.method(613899187848734313L, key);
      String text = (String) invoke(message, null, textArgs);
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxHigh, checkBoxMid, text + " ", (short) checkBoxLow);
      Method checkBoxFactory = ReflectionHelper.method(858366416926054204L, key);
      JCheckBox checkBox = (JCheckBox) invoke(checkBoxFactory, null, checkBoxArgs);

      Object[] selectionArgs = ReflectionHelper.args(selectionHigh, ReflectionHelper.field(936754176959504365L, key).get(null), selectionMid,
                                                     (Consumer<Boolean>) selected -> checkBox.setSelected(selected), (short) selectionLow);
      Method subscribe = ReflectionHelper.method(840960561634060557L, key);
      invoke(subscribe, listener, selectionArgs);
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 71900656813796L;
          Object[] changeArgs = ReflectionHelper.args(lambdaKey ^ 0x79e71d2a2485L, ReflectionHelper.field(-4403379788938866679L, lambdaKey).get(null),
                                                      Boolean.valueOf(checkBox.isSelected()));
          Method change = ReflectionHelper.method(-4302903126495758932L, lambdaKey);
          invoke(change, listener, changeArgs);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The caller's holder is used directly, so no lookup happens here.
      ConsentHeaderComponent headerComponent = new ConsentHeaderComponent(headerKey, holder);
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(headerComponent));
      // A 3-pixel scaled gap keeps this row close under the first check box row.
      vertical.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(headerComponent));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls the method and rethrows whatever the callee threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // A static call passes a null target, and an instance call passes the receiver.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the callee's own exception rather than the reflection
      // wrapper.
      throw e.getTargetException();
    }
  }

  // Decodes a string table entry once and caches it.
  private static String decode(int slot, int salt, int key) {
    // The table index is the low 16 bits of slot XOR key XOR a constant, so the same slot decodes
    // to a different index under a different key.
    int index = (slot ^ key ^ 0xffff9473) & 0xffff;
    // Each entry is decoded once, and later calls return the cached String.
    if (cache[index] == null) {
      char[] chars = strings[index].toCharArray();
      int offset;
      // The low byte of the entry's first character selects an offset, which both running keys
      // subtract below.
      switch (chars[0] & 0xff) {
        case 0: offset = 97; break;
        case 1: offset = 125; break;
        case 2: offset = 96; break;
        case 3: offset = 119; break;
        case 4: offset = 209; break;
        case 5: offset = 126; break;
        case 6: offset = 249; break;
        case 7: offset = 240; break;
        case 8: offset = 144; break;
        case 9: offset = 1; break;
        case 10: offset = 69; break;
        case 11: offset = 139; break;
        case 12: offset = 190; break;
        case 13: offset = 150; break;
        case 14: offset = 202; break;
        case 15: offset = 229; break;
        case 16: offset = 62; break;
        case 17: offset = 132; break;
        case 18: offset = 75; break;
        case 19: offset = 25; break;
        case 20: offset = 106; break;
        case 21: offset = 141; break;
        case 22: offset = 185; break;
        case 23: offset = 207; break;
        case 24: offset = 16; break;
        case 25: offset = 232; break;
        case 26: offset = 189; break;
        case 27: offset = 30; break;
        case 28: offset = 180; break;
        case 29: offset = 154; break;
        case 30: offset = 83; break;
        case 31: offset = 117; break;
        case 32: offset = 198; break;
        case 33: offset = 246; break;
        case 34: offset = 59; break;
        case 35: offset = 225; break;
        case 36: offset = 91; break;
        case 37: offset = 170; break;
        case 38: offset = 8; break;
        case 39: offset = 204; break;
        case 40: offset = 197; break;
        case 41: offset = 153; break;
        case 42: offset = 102; break;
        case 43: offset = 214; break;
        case 44: offset = 161; break;
        case 45: offset = 21; break;
        case 46: offset = 251; break;
        case 47: offset = 242; break;
        case 48: offset = 110; break;
        case 49: offset = 192; break;
        case 50: offset = 158; break;
        case 51: offset = 173; break;
        case 52: offset = 47; break;
        case 53: offset = 166; break;
        case 54: offset = 66; break;
        case 55: offset = 32; break;
        case 56: offset = 149; break;
        case 57: offset = 31; break;
        case 58: offset = 88; break;
        case 59: offset = 136; break;
        case 60: offset = 181; break;
        case 61: offset = 73; break;
        case 62: offset = 55; break;
        case 63: offset = 120; break;
        case 64: offset = 99; break;
        case 65: offset = 109; break;
        case 66: offset = 7; break;
        case 67: offset = 134; break;
        case 68: offset = 228; break;
        case 69: offset = 38; break;
        case 70: offset = 94; break;
        case 71: offset = 22; break;
        case 72: offset = 206; break;
        case 73: offset = 138; break;
        case 74: offset = 123; break;
        case 75: offset = 237; break;
        case 76: offset = 27; break;
        case 77: offset = 124; break;
        case 78: offset = 216; break;
        case 79: offset = 151; break;
        case 80: offset = 142; break;
        case 81: offset = 42; break;
        case 82: offset = 104; break;
        case 83: offset = 137; break;
        case 84: offset = 215; break;
        case 85: offset = 165; break;
        case 86: offset = 56; break;
        case 87: offset = 199; break;
        case 88: offset = 92; break;
        case 89: offset = 245; break;
        case 90: offset = 175; break;
        case 91: offset = 234; break;
        case 92: offset = 218; break;
        case 93: offset = 11; break;
        case 94: offset = 217; break;
        case 95: offset = 35; break;
        case 96: offset = 131; break;
        case 97: offset = 140; break;
        case 98: offset = 5; break;
        case 99: offset = 191; break;
        case 100: offset = 4; break;
        case 101: offset = 205; break;
        case 102: offset = 39; break;
        case 103: offset = 12; break;
        case 104: offset = 230; break;
        case 105: offset = 152; break;
        case 106: offset = 90; break;
        case 107: offset = 252; break;
        case 108: offset = 18; break;
        case 109: offset = 10; break;
        case 110: offset = 13; break;
        case 111: offset = 3; break;
        case 112: offset = 57; break;
        case 113: offset = 41; break;
        case 114: offset = 155; break;
        case 115: offset = 168; break;
        case 116: offset = 241; break;
        case 117: offset = 93; break;
        case 118: offset = 254; break;
        case 119: offset = 63; break;
        case 120: offset = 71; break;
        case 121: offset = 201; break;
        case 122: offset = 212; break;
        case 123: offset = 255; break;
        case 124: offset = 174; break;
        case 125: offset = 145; break;
        case 126: offset = 129; break;
        case 127: offset = 101; break;
        case 128: offset = 15; break;
        case 129: offset = 111; break;
        case 130: offset = 82; break;
        case 131: offset = 208; break;
        case 132: offset = 95; break;
        case 133: offset = 113; break;
        case 134: offset = 160; break;
        case 135: offset = 211; break;
        case 136: offset = 49; break;
        case 137: offset = 128; break;
        case 138: offset = 238; break;
        case 139: offset = 80; break;
        case 140: offset = 107; break;
        case 141: offset = 46; break;
        case 142: offset = 213; break;
        case 143: offset = 36; break;
        case 144: offset = 178; break;
        case 145: offset = 219; break;
        case 146: offset = 2; break;
        case 147: offset = 86; break;
        case 148: offset = 20; break;
        case 149: offset = 186; break;
        case 150: offset = 77; break;
        case 151: offset = 60; break;
        case 152: offset = 253; break;
        case 153: offset = 157; break;
        case 154: offset = 89; break;
        case 155: offset = 227; break;
        case 156: offset = 28; break;
        case 157: offset = 127; break;
        case 158: offset = 100; break;
        case 159: offset = 210; break;
        case 160: offset = 85; break;
        case 161: offset = 67; break;
        case 162: offset = 188; break;
        case 163: offset = 84; break;
        case 164: offset = 78; break;
        case 165: offset = 236; break;
        case 166: offset = 183; break;
        case 167: offset = 74; break;
        case 168: offset = 50; break;
        case 169: offset = 171; break;
        case 170: offset = 14; break;
        case 171: offset = 239; break;
        case 172: offset = 224; break;
        case 173: offset = 195; break;
        case 174: offset = 203; break;
        case 175: offset = 177; break;
        case 176: offset = 34; break;
        case 177: offset = 156; break;
        case 178: offset = 223; break;
        case 179: offset = 54; break;
        case 180: offset = 23; break;
        case 181: offset = 193; break;
        case 182: offset = 248; break;
        case 183: offset = 68; break;
        case 184: offset = 9; break;
        case 185: offset = 112; break;
        case 186: offset = 6; break;
        case 187: offset = 194; break;
        case 188: offset = 235; break;
        case 189: offset = 162; break;
        case 190: offset = 221; break;
        case 191: offset = 244; break;
        case 192: offset = 250; break;
        case 193: offset = 172; break;
        case 194: offset = 143; break;
        case 195: offset = 43; break;
        case 196: offset = 19; break;
        case 197: offset = 222; break;
        case 198: offset = 65; break;
        case 199: offset = 147; break;
        case 200: offset = 40; break;
        case 201: offset = 233; break;
        case 202: offset = 87; break;
        case 203: offset = 182; break;
        case 204: offset = 105; break;
        case 205: offset = 98; break;
        case 206: offset = 243; break;
        case 207: offset = 167; break;
        case 208: offset = 72; break;
        case 209: offset = 64; break;
        case 210: offset = 184; break;
        case 211: offset = 159; break;
        case 212: offset = 179; break;
        case 213: offset = 200; break;
        case 214: offset = 17; break;
        case 215: offset = 121; break;
        case 216: offset = 135; break;
        case 217: offset = 169; break;
        case 218: offset = 26; break;
        case 219: offset = 133; break;
        case 220: offset = 163; break;
        case 221: offset = 29; break;
        case 222: offset = 103; break;
        case 223: offset = 33; break;
        case 224: offset = 116; break;
        case 225: offset = 122; break;
        case 226: offset = 61; break;
        case 227: offset = 148; break;
        case 228: offset = 114; break;
        case 229: offset = 220; break;
        case 230: offset = 108; break;
        case 231: offset = 0; break;
        case 232: offset = 196; break;
        case 233: offset = 70; break;
        case 234: offset = 79; break;
        case 235: offset = 58; break;
        case 236: offset = 37; break;
        case 237: offset = 24; break;
        case 238: offset = 226; break;
        case 239: offset = 176; break;
        case 240: offset = 164; break;
        case 241: offset = 146; break;
        case 242: offset = 53; break;
        case 243: offset = 115; break;
        case 244: offset = 81; break;
        case 245: offset = 118; break;
        case 246: offset = 51; break;
        case 247: offset = 48; break;
        case 248: offset = 45; break;
        case 249: offset = 187; break;
        case 250: offset = 44; break;
        case 251: offset = 130; break;
        case 252: offset = 247; break;
        case 253: offset = 52; break;
        case 254: offset = 231; break;
        default: offset = 76; break;
      }
      // The two running keys start from the low byte and the second byte of salt XOR key, less the
      // offset, taken modulo 256; for example, a low byte of 20 with an offset of 50 gives -30,
      // which is raised to 226.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions are XORed with separate running keys.
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          // After each character, its key is rotated right by 3 within 8 bits and XORed with the
          // decoded character, so every later character depends on the ones before it.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        }
        else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // The result is interned before caching, in the same way as the raw entries.
      cache[index] = new String(chars).intern();
    }
    return cache[index];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Because of erasure, the cast to T is unchecked, so the throwable leaves unchanged; the
    // RuntimeException return type lets callers write throw sneakyThrow(t) to end a code path.
    throw (T) thrown;
  }
}
