/*
 * Builds a Swing panel that stacks an HTML message, an info row, a card panel made from the banner
 * state and model, and a result card panel whose button row sits above a hidden progress label.
 * Every helper receives a long key and derives per-call keys by XOR with constants. It then either
 * splits them into a high int, a middle short and the low 16 bits, or passes them whole to
 * reflectively supplied methods. Text comes from decode, which reads the table the static
 * initializer fills, and from a reflective message lookup. Reflective calls go through invoke, and
 * every Throwable is passed up unchanged by rethrow$.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.plugin.LayoutBuilder;
import com.intellij.ide.async.OptionView;
import com.intellij.ide.actions.focus.Account;
import com.intellij.ide.actions.focus.Locator;
import com.intellij.ide.actions.focus.OptionState;
import com.intellij.ide.plugin.ui.model.SettingsModel;
import com.intellij.ide.licensing.ReflectionHelper;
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
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

import static javax.swing.GroupLayout.Alignment.BASELINE;
import static javax.swing.GroupLayout.Alignment.LEADING;

class SettingsPanel2 extends BaseBannerPanel<Locator> {
  /**
   * Raw strings, indexed by the slot decode computes; filled once by the static initializer and
   * not changed afterwards in this class.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Start offsets for decoding, selected by the first character of an encoded string
  private static final int[] DECODE_TABLE = {
    151, 205, 55, 51, 195, 127, 163, 54, 110, 183,
    96, 154, 161, 213, 98, 208, 71, 139, 203, 97,
    231, 114, 227, 174, 252, 29, 5, 57, 140, 150,
    14, 52, 236, 88, 73, 79, 254, 48, 253, 133,
    22, 220, 197, 21, 12, 108, 148, 196, 105, 135,
    156, 181, 1, 42, 221, 145, 199, 32, 16, 118,
    76, 129, 86, 70, 225, 50, 134, 180, 30, 189,
    74, 84, 11, 239, 107, 237, 40, 19, 20, 219,
    255, 212, 56, 247, 43, 173, 81, 47, 132, 200,
    83, 216, 137, 24, 171, 64, 115, 179, 49, 131,
    44, 141, 209, 240, 158, 35, 178, 155, 82, 136,
    188, 207, 112, 218, 104, 223, 192, 190, 182, 9,
    187, 215, 63, 144, 61, 117, 162, 177, 167, 201,
    18, 103, 226, 152, 124, 244, 17, 7, 169, 89,
    159, 234, 157, 25, 78, 99, 101, 229, 165, 10,
    175, 121, 31, 46, 41, 60, 90, 66, 186, 164,
    224, 172, 128, 185, 67, 250, 33, 206, 113, 0,
    77, 120, 72, 233, 193, 68, 198, 75, 119, 125,
    241, 170, 194, 59, 116, 191, 222, 248, 106, 228,
    153, 58, 87, 26, 243, 80, 232, 211, 93, 242,
    85, 92, 13, 28, 230, 65, 249, 146, 6, 245,
    23, 138, 214, 166, 8, 210, 217, 3, 53, 160,
    251, 235, 38, 122, 147, 126, 27, 36, 69, 100,
    2, 39, 130, 109, 111, 62, 149, 238, 246, 95,
    142, 123, 168, 184, 34, 4, 102, 91, 94, 45,
    37, 176, 143, 202, 15, 204
  };

  // Unpacks the length-prefixed string table, first with seed 82, then with seed 57
  static {
    // Holds at most 32 unpacked strings; count is the next free slot.
    String[] strings = new String[32];
    int count = 0;
    // Character i of a piece is XORed with seed ^ masks[i % 7], so the mask pattern repeats every
    // seven characters and restarts at each piece.
    int[] masks = {71, 72, 38, 65, 120, 92, 48};
    String data = "";
    int dataLength = data.length();
    // The first piece has no length character in front of it, so its length is fixed here; every
    // later piece is preceded by one char holding its length.
    int pieceLength = 31;
    // Starts at -1 so the increment at the top of the loop lands on the first piece, and later
    // steps over each length character.
    int position = -1;
    int seed = 82;
    boolean secondPass = false;
    while (true) {
      position++;
      // Example: with pieceLength 31 the first piece is chars 0..30, the char at 31 gives the next
      // length, and the next piece starts at 32.
      char[] chars = data.substring(position, position + pieceLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char)(chars[index] ^ (seed ^ masks[index % 7]));
        index++;
      }
      while (index < chars.length);
      strings[count++] = new String(chars).intern();
      position += pieceLength;
      // A length char exists only while position is inside the data; otherwise the current block
      // is used up.
      if (position < dataLength) {
        pieceLength = data.charAt(position);
      }
      else if (secondPass) {
        break;
      }
      else {
        // Switches to the second block, which has its own first-piece length and seed, and resets
        // position so the same loop logic applies.
        secondPass = true;
        data = "";
        dataLength = data.length();
        pieceLength = 26;
        position = -1;
        seed = 57;
      }
    }
    encodedStrings = strings;
    // Same size as the packed table, so a slot index means the same entry in both arrays.
    decodedStrings = new String[32];
  }

  /**
   * Passes a key-derived value and the locator to the base class, plus the result of
   * LayoutBuilder.build, which receives the high, middle and low parts of a second derived key and
   * one decoded string.
   */
  SettingsPanel2(long key, @NotNull Locator locator) {
    super(key ^ 0x2367f4569cffL, locator,
          LayoutBuilder.build((int)((key ^ 0x5ac20f669869L) >>> 32), (short)(int)((key ^ 0x5ac20f669869L)<<32>>>48), (int)((key ^ 0x5ac20f669869L)<<48>>>48),
                              decode(-971752980 - 32302, -971752980 - 20569, (int)key)));
  }

  /**
   * Returns a GridBag panel with four rows in order: HTML text, info row, account card panel and
   * result card panel, the last taking all spare height.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      // Each helper and reflective call gets its own key, derived by XOR with a fixed constant, so
      // callers only need to pass this one key.
      long panelKey = key ^ 0x70e6ca546838L;
      long messageKey = key ^ 0x2ead48383193L;
      long buttonKey = key ^ 0x5657f28ea214L;
      long infoKey = key ^ 0x6ceb9923b047L;
      long listenerKey = key ^ 0x49aaca638373L;
      long secondButtonKey = key ^ 0x72902b725ea4L;
      long rowKey = key ^ 0x1a8a124b8080L;
      long pairKey = key ^ 0x183c6b9b7a0aL;
      long actionRowKey = key ^ 0x7773468bca58L;
      long accountKey = key ^ 0x3982b9b770b1L;
      long resultKey = key ^ 0x131740ef6fc8L;
      // Splits messageKey into bits 32 and up, bits 16..31 and bits 0..15; e.g. 0x123456789ABC
      // gives 0x1234, 0x5678 and 0x9ABC. The same three parts are reused for every message lookup
      // in this method.
      int messageHigh = (int)(messageKey >>> 32);
      short messageMid = (short)(int)(messageKey << 32 >>> 48);
      int messageLow = (int)(messageKey << 48 >>> 48);

      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      // The panel is created reflectively from the GridBagLayout; rows are added with bag below,
      // whose defaults fill both ways, anchor to the top left and give every cell weightx 1.
      JBPanel panel = (JBPanel)invoke(ReflectionHelper.method(-972189418056590503L, key), null, panelArgs);
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1);

      Object[] buttonTextArgs = ReflectionHelper.args(messageHigh, messageMid, messageLow,
                                                      decode(-2125693260 - -(char)-27759, -2125693260 - -(char)-27484, (int)key), new Object[0]);
      // Uses the same lookup method id as the later text, note and caption lookups; only the
      // decoded string argument differs.
      Object buttonText = invoke(ReflectionHelper.method(-1019439228435576445L, key), null, buttonTextArgs);

      Locator locator = (Locator)ReflectionHelper.field(-971779277745168512L, key).get(this);
      Object[] registerArgs = ReflectionHelper.args(locator);
      invoke(ReflectionHelper.method(-977203166795362685L, key), null, registerArgs);
      // Clicking the button runs locator.performAction(); the lambda captures the locator read
      // just above.
      Object[] buttonArgs = ReflectionHelper.args(buttonText, buttonKey, (Runnable)() -> locator.performAction());
      JButton warning = (JButton)invoke(ReflectionHelper.method(-930108402220502391L, key), this, buttonArgs);

      JEditorPane textView = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet style = StyleSheetUtil.getDefaultStyleSheet();
      // Two extra style sheets are layered on top of the default one before the editor kit is
      // built, so the kit sees the combined rules.
      style.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        decode(-2125693260 - -(char)-27758, -2125693260 - -(char)-23580, (int)key)));
      style.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        decode(-2125693260 - -(char)-27757, -2125693260 - -(char)-23016, (int)key)));
      textView.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(style).build());
      Object[] textArgs = ReflectionHelper.args(messageHigh, messageMid, messageLow,
                                                decode(-2125693260 - -(char)-27764, -2125693260 - -(char)-28348, (int)key), new Object[0]);
      textView.setText((String)invoke(ReflectionHelper.method(-1019439228435576445L, key), null, textArgs));
      // Links in the HTML text are handled by the platform listener, which opens them in a
      // browser.
      textView.addHyperlinkListener(new BrowserHyperlinkListener());
      JPanel infoPanel = createInfoPanel(infoKey);

      Object[] noteArgs = ReflectionHelper.args(messageHigh, messageMid, messageLow,
                                                decode(-2125693260 - -(char)-27763, 2125693260 - (char)-24351, (int)key), new Object[0]);
      JLabel noteLabel = new JLabel((String)invoke(ReflectionHelper.method(-1019439228435576445L, key), null, noteArgs),
                                    AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      noteLabel.setBorder(JBUI.Borders.emptyTop(14));
      // Hidden until the listener below reports an account that passes its reflective check.
      noteLabel.setVisible(false);

      Locator locator2 = (Locator)ReflectionHelper.field(-971779277745168512L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-942514780533966085L, key).get(null), listenerKey,
                                                    (Consumer<Account>)account -> {
        try {
          // Uses its own constant key rather than the method's key, so the check does not depend
          // on the key createContentPanel received.
          long accountCheckKey = 52018969643689L;
          boolean visible = false;
          // A null account always hides the label; otherwise the reflective Boolean result
          // decides.
          if (account != null) {
            Object[] checkArgs = ReflectionHelper.args(accountCheckKey ^ 0x36e7b48ca163L);
            visible = (Boolean)invoke(ReflectionHelper.method(585429202749029112L, accountCheckKey), account, checkArgs);
          }
          noteLabel.setVisible(visible);
        }
        catch (Throwable e) {
          // rethrow$ lets a checked Throwable leave a Consumer, which cannot declare one.
          throw rethrow$(e);
        }
      });
      invoke(ReflectionHelper.method(-940384974190029497L, key), locator2, listenerArgs);

      // The warning button comes first, so it sits left of the second button in the row.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = warning;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      buttons[1] = (JButton)invoke(ReflectionHelper.method(-928930225665357650L, key), this, secondButtonArgs);
      Object[] rowArgs = ReflectionHelper.args((int)(rowKey >>> 32), (short)(int)(rowKey << 32 >>> 48), (int)(rowKey << 48 >>> 48), buttons);
      Object buttonRow = invoke(ReflectionHelper.method(-957929563993916240L, key), null, rowArgs);
      // The button row goes above the hidden note label; the pair key is split into high, middle
      // and low parts and rebuilt inside createPairPanel.
      JPanel progressPanel = createPairPanel((int)(pairKey >>> 32), (JComponent)buttonRow, (short)(int)(pairKey << 32 >>> 48),
                                             (int)(pairKey << 48 >>> 48), noteLabel);

      Object bannerState = ReflectionHelper.field(-972070646315770883L, key).get(this);
      SettingsModel model = (SettingsModel)ReflectionHelper.field(-971779277745168512L, key).get(this);
      // An empty panel passed as a region for the card panel to fill.
      JComponent messageRegion = new JBPanel();
      // The action row also drives the warning button's enabled state, so the same button instance
      // is shared with the first button row.
      JComponent actionRow = createActionRow(actionRowKey, (Locator)ReflectionHelper.field(-971779277745168512L, key).get(this), warning);
      Object[] accountArgs = ReflectionHelper.args(bannerState, (int)(accountKey >>> 32), model, (short)(int)(accountKey << 32 >>> 48),
                                                   messageRegion, actionRow, (int)(accountKey << 48 >>> 48), null, null, false);
      CardSwitchPanel accountPanel = (CardSwitchPanel)invoke(ReflectionHelper.method(-842570049177214638L, key), null, accountArgs);

      panel.add(textView, bag.nextLine().next().coverLine());
      panel.add(infoPanel, bag.nextLine().next().coverLine());
      // Unlike the other rows, this one does not cover the line.
      panel.add(accountPanel, bag.nextLine().next());

      SettingsModel model2 = (SettingsModel)ReflectionHelper.field(-971779277745168512L, key).get(this);
      Object[] firstCaptionArgs = ReflectionHelper.args(messageHigh, messageMid, messageLow,
                                                        decode(-2125693260 - -(char)-27762, -2125693260 - -(char)-21833, (int)key), new Object[0]);
      Object firstCaption = invoke(ReflectionHelper.method(-1019439228435576445L, key), null, firstCaptionArgs);
      Object[] secondCaptionArgs = ReflectionHelper.args(messageHigh, messageMid, messageLow,
                                                         decode(-2125693260 - -(char)-27761, -2125693260 - -(char)-2176, (int)key), new Object[0]);
      Object secondCaption = invoke(ReflectionHelper.method(-1019439228435576445L, key), null, secondCaptionArgs);
      // Each caption is followed by a true flag; resultKey goes whole, not split.
      Object[] resultArgs = ReflectionHelper.args(model2, progressPanel, firstCaption, true, secondCaption, true, resultKey, null, false);
      CardSwitchPanel resultPanel = (CardSwitchPanel)invoke(ReflectionHelper.method(-972241709964380336L, key), this, resultArgs);
      // insetTop(16) separates it from the account area, and weighty 1.0 makes this the only row
      // that grows vertically.
      panel.add(resultPanel, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      return panel;
    }
    catch (Throwable e) {
      throw rethrow$(e);
    }
  }

  /**
   * One horizontal row: a label from a message lookup, then an option view, then a stretchable gap
   * that keeps both at the left edge.
   */
  @NotNull
  private JPanel createInfoPanel(long key) {
    try {
      long panelKey = key ^ 0x44c51f200ec2L;
      long messageKey = key ^ 0x4246d11b81d4L;
      long optionKey = key ^ 0x5989f502fffdL;
      long viewKey = key ^ 0x48f13c08f47dL;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      JBPanel panel = (JBPanel)invoke(ReflectionHelper.method(4811276287327732194L, key), null, panelArgs);
      GroupLayout layout = new GroupLayout(panel);

      SequentialGroup hGroupParent = layout.createSequentialGroup();
      ParallelGroup vGroupParent = layout.createParallelGroup(BASELINE);

      Object[] titleArgs = ReflectionHelper.args((int)(messageKey >>> 32), (short)(int)(messageKey << 32 >>> 48), (int)(messageKey << 48 >>> 48),
                                                 decode(409855890 + (char)-17799, 409855890 + (char)-18336, (int)key), new Object[0]);
      // The trailing space keeps the label text from touching the option view.
      JLabel titleLabel =
        new JLabel((String)invoke(ReflectionHelper.method(4728029225873603012L, key), null, titleArgs) + " ");

      Locator locator = (Locator)ReflectionHelper.field(4811224352958345159L, key).get(this);
      Object[] optionArgs = ReflectionHelper.args(ReflectionHelper.field(4893127112895579271L, key).get(null),
                                                  (int)(optionKey >>> 32), (short)(int)(optionKey << 32 >>> 48), (int)(optionKey << 48 >>> 48));
      // The option state is fetched from the locator with a static field value and the split
      // option key, then wrapped in an OptionView.
      Object option = invoke(ReflectionHelper.method(4805887404662851775L, key), locator, optionArgs);
      OptionView infoLinkBtn = new OptionView((int)(viewKey >>> 32), (short)(int)(viewKey << 32 >>> 48), (int)(viewKey << 48 >>> 48),
                                              (OptionState)option);

      // Every component must be in both the horizontal and vertical groups, or GroupLayout throws
      // IllegalStateException when it lays out.
      hGroupParent.addComponent(titleLabel).addComponent(infoLinkBtn).addGap(0, 0, Short.MAX_VALUE);
      // BASELINE aligns the label text with the option view's baseline.
      vGroupParent.addComponent(titleLabel).addComponent(infoLinkBtn);

      layout.setHorizontalGroup(hGroupParent);
      layout.setVerticalGroup(vGroupParent);
      panel.setLayout(layout);
      return panel;
    }
    catch (Throwable e) {
      throw rethrow$(e);
    }
  }

  /**
   * Stacks first above second, both left-aligned, and keeps them at the top.
   */
  @NotNull
  private static JPanel createPairPanel(@NotNull int keyHigh, @NotNull JComponent first, short keyMid, int keyLow, @NotNull JComponent second) {
    try {
      // Rebuilds the 48-bit key: high << 32, middle into bits 16..31, low into bits 0..15. The
      // <<48 then >>> shifts drop sign bits from a negative short or int; e.g. keyMid
      // (short)0x9ABC widens to 0xFFFFFFFFFFFF9ABC but contributes just 0x9ABC0000.
      long key = (((long)(keyHigh) << 32) | ((long)(keyMid)<<48>>>32) | ((long)(keyLow)<<48>>>48));
      long panelKey = key ^ 0x3012ed98c48fL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      JBPanel panel = (JBPanel)invoke(ReflectionHelper.method(-8608522260382823505L, key), null, panelArgs);
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      ParallelGroup hGroupParent = layout.createParallelGroup(LEADING);
      SequentialGroup vGroupParent = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroupParent);
      layout.setVerticalGroup(vGroupParent);

      hGroupParent.addComponent(first).addComponent(second);
      // The trailing gap of up to Short.MAX_VALUE absorbs any extra height below the pair.
      vGroupParent.addComponent(first).addComponent(second).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    }
    catch (Throwable e) {
      throw rethrow$(e);
    }
  }

  /**
   * A vertical stack of checkbox rows; it also keeps accountBtn's enabled state in step with a
   * Boolean value the locator publishes.
   */
  @NotNull
  private JComponent createActionRow(@NotNull long key, @NotNull Locator locator, @NotNull JButton accountBtn) {
    try {
      long panelKey = key ^ 0x5f5dc08874ddL;
      long listenerKey = key ^ 0x3ed98ce8492bL;
      long actionKey = key ^ 0x654699580a35L;
      long optionKey = key ^ 0x42112aaa85e2L;
      long optionRowKey = key ^ 0x44267033ad0aL;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      JBPanel actionPanel = (JBPanel)invoke(ReflectionHelper.method(4096602007073618941L, key), null, panelArgs);
      GroupLayout layout = new GroupLayout(actionPanel);

      ParallelGroup hGroupParent = layout.createParallelGroup(LEADING);
      SequentialGroup vGroupParent = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroupParent);
      layout.setVerticalGroup(vGroupParent);
      actionPanel.setLayout(layout);

      Object[] enabledArgs = ReflectionHelper.args(ReflectionHelper.field(4469545227282281832L, key).get(null), listenerKey,
                                                   (Consumer<Boolean>)(b -> accountBtn.setEnabled(b)));
      invoke(ReflectionHelper.method(4083467070744960799L, key), locator, enabledArgs);

      // The action row is added first; since vGroupParent is sequential, call order sets the
      // top-to-bottom order.
      addActionRow(locator, layout, hGroupParent, vGroupParent, actionKey);

      Object[] optionArgs = ReflectionHelper.args(ReflectionHelper.field(4469276432765950180L, key).get(null),
                                                  (int)(optionKey >>> 32), (short)(int)(optionKey << 32 >>> 48), (int)(optionKey << 48 >>> 48));
      OptionState st = (OptionState)invoke(ReflectionHelper.method(4084459992879231648L, key), locator, optionArgs);
      // The option row appears only when the locator returns a state for it.
      if (st != null) {
        addOptionRow(locator, layout, optionRowKey, hGroupParent, vGroupParent, st);
      }
      return actionPanel;
    }
    catch (Throwable e) {
      throw rethrow$(e);
    }
  }

  /**
   * Appends one checkbox-plus-option-view row to the caller's groups, preceded by a 14-pixel
   * scaled gap, and keeps the checkbox and a locator value in sync both ways.
   */
  private void addActionRow(@NotNull Locator locator, @NotNull GroupLayout layout, @NotNull ParallelGroup hGroupParent, @NotNull SequentialGroup vGroupParent, long key) {
    try {
      long messageKey = key ^ 0x3c9897ebf1feL;
      long checkBoxKey = key ^ 0x4cd568de4935L;
      long listenerKey = key ^ 0x5b9f15b0431eL;
      long registerKey = key ^ 0x52cc27772714L;
      long optionKey = key ^ 0x2757b3f28fd7L;
      long viewKey = key ^ 0x362f7af88457L;

      Object[] textArgs = ReflectionHelper.args((int)(messageKey >>> 32), (short)(int)(messageKey << 32 >>> 48), (int)(messageKey << 48 >>> 48),
                                                decode(1587519840 - (char)-12480, -1587388770 + -(char)-4307, (int)key), new Object[0]);
      String text = (String)invoke(ReflectionHelper.method(3582379692418402798L, key), null, textArgs);
      // The trailing space separates the checkbox label from the option view beside it.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, text + " ");
      JCheckBox actionCb = (JCheckBox)invoke(ReflectionHelper.method(3663712903319336399L, key), null, checkBoxArgs);
      Object[] checkerArgs = ReflectionHelper.args(ReflectionHelper.field(3761181830572408669L, key).get(null), listenerKey,
                                                   (Consumer<Boolean>)(iv -> actionCb.setSelected(iv)));
      invoke(ReflectionHelper.method(3647360362968913194L, key), locator, checkerArgs);
      // Only user clicks or doClick reach here; they push the new selected state to the locator
      // using a fixed event key.
      actionCb.addActionListener(event -> {
        try {
          long eventKey = 125593405192030L;
          Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(8313157793540978737L, eventKey).get(null),
                                                        eventKey ^ 0x559da96479eeL, Boolean.valueOf(actionCb.isSelected()));
          invoke(ReflectionHelper.method(8499289729926190898L, eventKey), locator, selectedArgs);
        }
        catch (Throwable e) {
          throw rethrow$(e);
        }
      });
      Object[] registerArgs = ReflectionHelper.args(actionCb, registerKey);
      // Registers the checkbox with this panel through a reflective call, unlike the option-row
      // checkbox.
      invoke(ReflectionHelper.method(3678681952023021425L, key), this, registerArgs);

      Object[] optionArgs = ReflectionHelper.args(ReflectionHelper.field(3761313420142804823L, key).get(null),
                                                  (int)(optionKey >>> 32), (short)(int)(optionKey << 32 >>> 48), (int)(optionKey << 48 >>> 48));
      Object option = invoke(ReflectionHelper.method(3646666650939586709L, key), locator, optionArgs);
      OptionView optView = new OptionView((int)(viewKey >>> 32), (short)(int)(viewKey << 32 >>> 48), (int)(viewKey << 48 >>> 48),
                                          (OptionState)option);

      hGroupParent.addGroup(layout.createSequentialGroup()
                              .addComponent(actionCb)
                              .addComponent(optView));
      // JBUI.scale adjusts the gap for the screen scale factor.
      vGroupParent.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(BASELINE)
                    .addComponent(actionCb)
                    .addComponent(optView));
    }
    catch (Throwable e) {
      throw rethrow$(e);
    }
  }

  /**
   * Same two-way checkbox binding as addActionRow, but with a 3-pixel scaled gap, a
   * caller-supplied OptionState and no registration with the panel.
   */
  private static void addOptionRow(@NotNull Locator locator, @NotNull GroupLayout layout, @NotNull long key, @NotNull ParallelGroup hGroupParent, @NotNull SequentialGroup vGroupParent, @NotNull OptionState st) {
    try {
      long messageKey = key ^ 0x1df87e8056c1L;
      long checkBoxKey = key ^ 0x6db581b5ee0aL;
      long listenerKey = key ^ 0x7afffcdbe421L;
      long viewKey = key ^ 0x174f93932368L;

      Object[] textArgs = ReflectionHelper.args((int)(messageKey >>> 32), (short)(int)(messageKey << 32 >>> 48), (int)(messageKey << 48 >>> 48),
                                                decode(-1208596470 + -(char)-11538, -1208727540 - -(char)-8449, (int)key), new Object[0]);
      String text = (String)invoke(ReflectionHelper.method(-7599813129374552367L, key), null, textArgs);
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, text + " ");
      JCheckBox cb = (JCheckBox)invoke(ReflectionHelper.method(-7645073562789309712L, key), null, checkBoxArgs);
      Object[] checkerArgs = ReflectionHelper.args(ReflectionHelper.field(-7850475786170247901L, key).get(null), listenerKey,
                                                   (Consumer<Boolean>)(iv -> cb.setSelected(iv)));
      invoke(ReflectionHelper.method(-7664801608090144235L, key), locator, checkerArgs);
      // Clicks push cb.isSelected() to the locator; setSelected calls from the locator do not
      // trigger this.
      cb.addActionListener(event -> {
        try {
          long eventKey = 40656223403680L;
          Object[] selectedArgs = ReflectionHelper.args(ReflectionHelper.field(-387075938974810994L, eventKey).get(null),
                                                        eventKey ^ 0x35e54e9f010L, Boolean.valueOf(cb.isSelected()));
          invoke(ReflectionHelper.method(-284329061551055156L, eventKey), locator, selectedArgs);
        }
        catch (Throwable e) {
          throw rethrow$(e);
        }
      });
      OptionView optView = new OptionView((int)(viewKey >>> 32), (short)(int)(viewKey << 32 >>> 48), (int)(viewKey << 48 >>> 48), st);

      hGroupParent.addGroup(layout.createSequentialGroup()
                              .addComponent(cb)
                              .addComponent(optView));
      vGroupParent.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(BASELINE)
                    .addComponent(cb)
                    .addComponent(optView));
    }
    catch (Throwable e) {
      throw rethrow$(e);
    }
  }

  // Calls the method and rethrows whatever the target itself threw
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // Only InvocationTargetException is unwrapped; access and argument errors from Method.invoke
    // propagate as they are.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwraps so callers see the exception the called method threw instead of the reflection
      // wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes the string at a slot derived from index and key, caching it so each slot is decoded
   * only once; seed and key set the starting values of the per-character keys.
   */
  private static String decode(int index, int seed, int key) {
    // Only the low 16 bits count, so the slot is in 0..65535 and must land inside the 32-entry
    // tables.
    int slot = (index ^ key ^ 0xffffe21b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      // The low byte of the first encoded char picks the start offset from the 256-entry table.
      int offset = DECODE_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Example: seed ^ key = 0x1234 with offset 0x40 gives evenKey 0x34 - 0x40 = -12, wrapped to
      // 244, and oddKey 0x12 - 0x40 = -46, wrapped to 210.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, so each chain depends only on the
      // characters at its own parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          // Rotates the key right by 3 within 8 bits, then mixes in the just-decoded char; e.g.
          // key 18 (00010010) rotates to 66 (01000010) before the char is XORed in.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interned, so repeated lookups return the same String instance as other equal interned
      // strings.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, is thrown as is without wrapping;
   * the RuntimeException return type only lets callers write throw rethrow$(e) so the compiler
   * sees that branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
