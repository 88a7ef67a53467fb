/*
 * Builds a data-sharing consent panel as a stacked form: an HTML text area, a label row with a
 * link, a card area with consent checkboxes, and a footer with the action buttons and a warning
 * label. Key strings come from a packed table that the static initializer fills and decodeString
 * decodes and caches on first use. Most helper methods and model fields are resolved at run time
 * through ReflectionBridge from a numeric id plus a long key. Each method passes that key on by
 * XOR with fixed constants, split into an int, a byte and an int, and rebuilds it on entry. The
 * checkbox and listener helpers wire ConsentModel state to Swing components in both directions.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicenseBundle;
import com.intellij.ide.connection.LinkLabelPanel;
import com.intellij.ide.links.ComponentModel;
import com.intellij.ide.links.ConsentModel;
import com.intellij.ide.license.consent.model.ConsentUpdate;
import com.intellij.ide.license.consent.model.FlowModel;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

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

import org.jetbrains.annotations.NotNull;

class DataSharingPanel extends BannerPanel<ConsentModel> {
  /**
   * Holds the encoded form of every string this class uses, one per slot, filled once by the
   * static initializer and never changed after it.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Cache parallel to ENCRYPTED_STRINGS: a slot stays null until decodeString first decodes that
   * index, then keeps the interned result for later calls.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // 35 slots, the same size as DECRYPTED_STRINGS, so an index valid in one array is valid in the
    // other.
    String[] strings = new String[35];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; each later chunk's length is read from the char just before it in
    // the packed data.
    char chunkLength = '\u001b';
    int pos = -1;
    // XORed with one of seven rotating mask values for each char; with key 92 and mask 116 the
    // char is XORed with 40.
    int key = 92;
    boolean firstBlock = true;
    while (true) {
      pos++;
      // pos starts at -1, so the first pass begins at 0; on later passes the increment above skips
      // the length char that ended the previous chunk.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask repeats every 7 chars, so chars 0, 7, 14 and so on of a chunk share one mask
        // value.
        switch (j % 7) {
          case 0: mask = 116; break;
          case 1: mask = 4; break;
          case 2: mask = 124; break;
          case 3: mask = 77; break;
          case 4: mask = 43; break;
          case 5: mask = 31; break;
          default: mask = 57; break;
        }
        // XOR undoes itself, so applying the same key and mask yields the stored chunk text.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves pos to the char after the chunk, which is the next chunk's length; with a first
      // length of 27 the chunk covers 0 to 26 and the length sits at 27, so the next chunk starts
      // at 28.
      pos += chunkLength;
      // While length chars remain the loop goes on in the same block; only when the block is used
      // up does control fall to the block switch below.
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The second block is decoded only once; reaching its end with firstBlock already false ends
      // the loop.
      if (!firstBlock) {
        break;
      }
      // second block of packed strings uses its own key
      packed = "";
      packedLength = packed.length();
      // The second block resets pos, length and key, so its chunks decode with key 119 and its own
      // first length, while count keeps going and its strings land after those of the first block.
      chunkLength = '\u0013';
      pos = -1;
      key = 119;
      firstBlock = false;
    }
    ENCRYPTED_STRINGS = strings;
    // Left empty here; decodeString fills it lazily, one index at a time.
    DECRYPTED_STRINGS = new String[35];
  }

  /**
   * Passes a key derived from the caller's key, the model, and a message from LicenseBundle to
   * BannerPanel; the message id is a decoded string and the message takes no format arguments.
   */
  DataSharingPanel(@NotNull ConsentModel model, long key) {
    // The key XOR 0x4de307980a9c is split into its top 32 bits, the byte at bits 24 to 31, and the
    // low 24 bits, the same three-part form that createContentPanel rebuilds.
    super(key ^ 0x6538069c2f66L, model,
          LicenseBundle.message((int) ((key ^ 0x4de307980a9cL) >>> 32), (byte) ((key ^ 0x4de307980a9cL) << 32 >>> 56),
                                (int) ((key ^ 0x4de307980a9cL) << 40 >>> 40),
                                decodeString(-1002292290 - -(char) -16946, -1002292290 - -32069, (int) key), new Object[0]));
  }

  /**
   * Builds the panel's content with GridBag rows in order: HTML text, label row, action cards, and
   * a footer card area that takes the spare height. It derives one sub-key for each resolved call
   * from the three key parts, and it rethrows any failure unchanged through sneakyThrow, so
   * reflection errors and the called methods' own exceptions reach the caller as they are.
   */
  @NotNull
  @Override
  JPanel createContentPanel(int keyHigh, byte keyByte, int keyLow) {
    try {
      // Rebuilds the long key from three parts: keyHigh fills bits 32 to 63, keyByte is shifted to
      // bits 24 to 31 (its sign extension shifts out), and the low 24 bits of keyLow fill the
      // rest. For 0x123456789ABC the parts are 0x1234, 0x56 and 0x789ABC, and the expression gives
      // back 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      // Each sub-key is the key XOR a fixed constant; a sub-key is handed on split into int, byte
      // and int, or whole as a long, in the order the receiving method expects.
      long rootKey = key ^ 0x3ec25f975e4bL;
      long textKey = key ^ 0x4251d0308664L;
      long okButtonKey = key ^ 0x5875d131ba0eL;
      long listenerKey = key ^ 0x119c1e6f5607L;
      long backButtonKey = key ^ 0x1fbec2b1dd0L;
      long actionsKey = key ^ 0x4332a7aaf4d6L;
      long warningActionsKey = key ^ 0x35287580f2d5L;
      long checkBoxRowKey = key ^ 0x4603d1cd79c9L;
      long cardsKey = key ^ 0x28b25d69ff4L;
      long labelRowKey = key ^ 0x75df9e4200b2L;
      long footerKey = key ^ 0x6fde363ec640L;

      // The GridBagLayout is placed between the key parts in the argument array; pack appears to
      // keep the order given, since the arrays built here match the parameter orders of this
      // class's methods.
      Object[] rootArgs = ReflectionBridge.pack((int) (rootKey >>> 32), (byte) (rootKey << 32 >>> 56), new GridBagLayout(),
                                                (int) (rootKey << 40 >>> 40));
      // The target is null, so the resolved method is called as a static method; a non-static one
      // would make Method.invoke fail.
      JBPanel<?> rootPanel = (JBPanel<?>) call(ReflectionBridge.findMethod(-8543704410428661301L, key), null, rootArgs);
      // Every row defaults to filling its cell both ways, sitting at the top left, and taking
      // horizontal extra space.
      GridBag bag =
        new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      Object[] okButtonTextArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                        decodeString(334097430 + (char) -30369, -334097430 - 28507, (int) key),
                                                        new Object[0]);
      // The same method id with textKey is used for every text lookup in this method; only the
      // decoded string argument changes.
      Object okButtonText = call(ReflectionBridge.findMethod(-8461638924621219955L, key), null, okButtonTextArgs);
      // The field with this id is read from this instance four times in this method and cast both
      // to ConsentModel and to FlowModel, so the object stored there must be of both types or the
      // casts throw ClassCastException.
      ConsentModel model = (ConsentModel) ReflectionBridge.findField(-8543764472422440340L, key).get(this);
      Object[] prepareArgs = ReflectionBridge.pack(model);
      call(ReflectionBridge.findMethod(-8541488531188148016L, key), null, prepareArgs);
      // The button's action calls model.refresh() on the model read above; the call is resolved
      // against this instance.
      Object[] okButtonArgs = ReflectionBridge.pack(okButtonText, (Runnable) () -> model.refresh(), okButtonKey);
      JButton okButton = (JButton) call(ReflectionBridge.findMethod(-8572058940836915502L, key), this, okButtonArgs);

      // The HTML viewer gets a new editor kit below whose style sheet is the default one plus two
      // more loaded by decoded names; setEditorKit is called before setText so the text is parsed
      // with those styles.
      JEditorPane textArea = new SwingHelper.HtmlViewerBuilder().create();
      var styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        decodeString(334097430 + (char) -30368, 334097430 + 6643, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        decodeString(334097430 + (char) -30367, -334097430 - 20185, (int) key)));
      textArea.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] htmlTextArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                    decodeString(334097430 + (char) -30374, -334097430 - 16463, (int) key),
                                                    new Object[0]);
      // The resolved lookup returns the HTML shown in the text area, cast to String.
      textArea.setText((String) call(ReflectionBridge.findMethod(-8461638924621219955L, key), null, htmlTextArgs));

      Object[] warningTextArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                       decodeString(334097430 + (char) -30373, 334097430 + (char) -28270, (int) key),
                                                       new Object[0]);
      String warningText = (String) call(ReflectionBridge.findMethod(-8461638924621219955L, key), null, warningTextArgs);
      // The label shows an animated busy icon before the text.
      JLabel warningLabel = new JLabel(warningText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      warningLabel.setBorder(JBUI.Borders.emptyTop(14));
      // Hidden at start; only the listener from consentsUpdatedListener makes it visible.
      warningLabel.setVisible(false);

      // Registers the warning-label listener on the model together with a value read from a static
      // field; the registration method is resolved against listenedModel.
      ConsentModel listenedModel = (ConsentModel) ReflectionBridge.findField(-8543764472422440340L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.pack((int) (listenerKey >>> 32), (byte) (listenerKey << 32 >>> 56),
                                                    ReflectionBridge.findField(-8531585585870392536L, key).get(null),
                                                    consentsUpdatedListener(warningLabel), (int) (listenerKey << 40 >>> 40));
      // From here on, each consent update shown to the listener sets the warning label's
      // visibility.
      call(ReflectionBridge.findMethod(-8533986118264504432L, key), listenedModel, listenerArgs);

      // actions
      JComponent[] actions = new JComponent[2];
      actions[0] = okButton;
      Object[] backButtonArgs = ReflectionBridge.pack((int) (backButtonKey >>> 32), (byte) (backButtonKey << 32 >>> 56),
                                                      (int) (backButtonKey << 40 >>> 40));
      JButton backButton = (JButton) call(ReflectionBridge.findMethod(-8571064494767254512L, key), this, backButtonArgs);
      actions[1] = backButton;
      Object[] actionsArgs = ReflectionBridge.pack((int) (actionsKey >>> 32), (byte) (actionsKey << 32 >>> 56),
                                                   (int) (actionsKey << 40 >>> 40), actions);
      // Combines the OK and back buttons, in that order, into one component through a static
      // resolved call.
      Object actionsPanel = call(ReflectionBridge.findMethod(-8551890468602810757L, key), null, actionsArgs);

      Object[] warningActionsArgs = ReflectionBridge.pack((int) (warningActionsKey >>> 32), actionsPanel,
                                                          (byte) (warningActionsKey << 32 >>> 56), warningLabel,
                                                          (int) (warningActionsKey << 40 >>> 40));
      // The arguments match the order of layoutTwoComponents, key parts around the action buttons
      // and the warning label, so the label appears below the buttons there.
      JPanel warningActionsPanel = (JPanel) call(ReflectionBridge.findMethod(-8074859993089281081L, key), null, warningActionsArgs);

      Object cardsOwner = ReflectionBridge.findField(-8544248059629351345L, key).get(this);
      // The same model object is read again, this time as a FlowModel, for the card area.
      FlowModel flowModel = (FlowModel) ReflectionBridge.findField(-8543764472422440340L, key).get(this);
      JBPanel<?> cardsPanel = new JBPanel<>();
      Object[] checkBoxRowArgs = ReflectionBridge.pack((int) (checkBoxRowKey >>> 32),
                                                       (ConsentModel) ReflectionBridge.findField(-8543764472422440340L, key).get(this),
                                                       (byte) (checkBoxRowKey << 32 >>> 56), okButton,
                                                       (int) (checkBoxRowKey << 40 >>> 40));
      JComponent checkBoxRow = (JComponent) call(ReflectionBridge.findMethod(-8074758212329603455L, key), this, checkBoxRowArgs);
      Object[] cardsArgs = ReflectionBridge.pack(cardsOwner, flowModel, (int) (cardsKey >>> 32), cardsPanel,
                                                 (byte) (cardsKey << 32 >>> 56), checkBoxRow, null, null,
                                                 (int) (cardsKey << 40 >>> 40), false);
      // The checkbox row gets the OK button so it can tie the button's enabled state to the model;
      // the card panel built here holds that row.
      CardsPanel actionCardsPanel = (CardsPanel) call(ReflectionBridge.findMethod(-8642557922821713563L, key), null, cardsArgs);

      // assemble all
      rootPanel.add(textArea, bag.nextLine().next().coverLine());
      Object[] labelRowArgs = ReflectionBridge.pack(labelRowKey);
      JPanel labelRow = (JPanel) call(ReflectionBridge.findMethod(-8074708990433155759L, key), this, labelRowArgs);
      // The argument list is a single long, the shape of createLabelRow.
      rootPanel.add(labelRow, bag.nextLine().next().coverLine());
      // Unlike the other rows, this one uses next() without coverLine, so it fills a single cell.
      rootPanel.add(actionCardsPanel, bag.nextLine().next());
      FlowModel footerModel = (FlowModel) ReflectionBridge.findField(-8543764472422440340L, key).get(this);
      Object[] firstCaptionArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                        decodeString(334097430 + (char) -30372, -334097430 - 16642, (int) key),
                                                        new Object[0]);
      Object firstCaption = call(ReflectionBridge.findMethod(-8461638924621219955L, key), null, firstCaptionArgs);
      Object[] secondCaptionArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                         decodeString(334097430 + (char) -30371, -334097430 + -(char) -29982, (int) key),
                                                         new Object[0]);
      Object secondCaption = call(ReflectionBridge.findMethod(-8461638924621219955L, key), null, secondCaptionArgs);
      Object[] footerArgs = ReflectionBridge.pack(footerModel, warningActionsPanel, firstCaption, footerKey, false, secondCaption, false,
                                                  null, false);
      // The footer card area wraps the buttons-plus-warning panel built above and gets two
      // captions found by the same text lookup.
      CardsPanel cardsPanel2 = (CardsPanel) call(ReflectionBridge.findMethod(-8544060614149333307L, key), this, footerArgs);
      // weighty 1.0 gives this last row all spare vertical space, keeping the rows above it packed
      // at the top; insetTop adds 16 pixels of space above it.
      rootPanel.add(cardsPanel2, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return rootPanel;
    }
    catch (Throwable t) {
      // sneakyThrow returns nothing and always throws; the throw keyword only lets the compiler
      // see that the method ends here.
      throw sneakyThrow(t);
    }
  }

  // Called through ReflectionBridge.
  @NotNull
  private static JPanel layoutTwoComponents(int keyHigh,
                                            @NotNull JComponent comp1, byte keyByte,
                                            @NotNull JComponent comp2, int keyLow) {
    // Stacks comp1 above comp2 with both left-aligned, and pushes them to the top by ending the
    // vertical group with a gap that can grow without limit.
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long rootKey = key ^ 0x2e592b94a6aL;
      Object[] rootArgs = ReflectionBridge.pack(rootKey);
      JBPanel<?> rootPanel = (JBPanel<?>) call(ReflectionBridge.findMethod(8915165821454940436L, key), null, rootArgs);
      // GroupLayout is bound to the panel it lays out, so it is made from rootPanel and set as
      // that panel's layout.
      GroupLayout warningAndActionsLayout = new GroupLayout(rootPanel);
      rootPanel.setLayout(warningAndActionsLayout);
      GroupLayout.ParallelGroup horizontalGroup = warningAndActionsLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = warningAndActionsLayout.createSequentialGroup();
      warningAndActionsLayout.setHorizontalGroup(horizontalGroup);
      warningAndActionsLayout.setVerticalGroup(verticalGroup);

      // Adding both components to one LEADING parallel group aligns their left edges and lets the
      // wider one set the panel's width.
      horizontalGroup
        .addComponent(comp1)
        .addComponent(comp2);

      // The final gap has minimum and preferred size 0 and maximum Short.MAX_VALUE, so extra
      // height goes below comp2 and the two components keep their preferred heights.
      verticalGroup
        .addComponent(comp1)
        .addComponent(comp2)
        .addGap(0, 0, Short.MAX_VALUE);
      return rootPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Called through ReflectionBridge.
  @NotNull
  private JPanel createLabelRow(long key) {
    // Builds one row with a text label followed by a link panel whose component model comes from
    // the consent model, aligned on their text baselines.
    try {
      long rootKey = key ^ 0x4212797bb80dL;
      long textKey = key ^ 0x378e4e7286d6L;
      long linkModelKey = key ^ 0x7338df93e0dfL;
      long linkPanelKey = key ^ 0x3cba061121fL;
      Object[] rootArgs = ReflectionBridge.pack(rootKey);
      JBPanel<?> rootPanel = (JBPanel<?>) call(ReflectionBridge.findMethod(-8512286103367808141L, key), null, rootArgs);
      GroupLayout groupLayout = new GroupLayout(rootPanel);

      GroupLayout.SequentialGroup sequentialGroup = groupLayout.createSequentialGroup();
      GroupLayout.ParallelGroup centralAxisGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] textArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                decodeString(-1918340520 - -886, 1918340520 + 14997, (int) key), new Object[0]);
      String text = (String) call(ReflectionBridge.findMethod(-8493703249967745217L, key), null, textArgs);
      // The trailing space keeps the label text from touching the link that follows it.
      JLabel label = new JLabel(text + " ");
      ConsentModel model = (ConsentModel) ReflectionBridge.findField(-8512921888976379170L, key).get(this);
      Object[] linkModelArgs = ReflectionBridge.pack(linkModelKey, ReflectionBridge.findField(-8597896323438601039L, key).get(null));
      // The link's component model is resolved on the consent model read from this instance, with
      // a value read from a static field as its selector.
      ComponentModel linkComponentModel =
        (ComponentModel) call(ReflectionBridge.findMethod(-8565630973319995562L, key), model, linkModelArgs);
      LinkLabelPanel linkPanel = new LinkLabelPanel(linkPanelKey, linkComponentModel);

      // The closing gap grows without limit, so extra width goes to the right and the label and
      // link stay at the left.
      sequentialGroup.addComponent(label).addComponent(linkPanel).addGap(0, 0, Short.MAX_VALUE);
      // BASELINE alignment lines up the label's and link's text baselines on the vertical axis.
      centralAxisGroup.addComponent(label).addComponent(linkPanel);

      groupLayout.setHorizontalGroup(sequentialGroup);
      groupLayout.setVerticalGroup(centralAxisGroup);

      // The layout is set after both groups are filled; GroupLayout lays components out only at
      // layout time, so this order works as well as setting it first.
      rootPanel.setLayout(groupLayout);
      return rootPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Called through ReflectionBridge.
  @NotNull
  private JComponent createCheckBoxRow(int keyHigh, @NotNull ConsentModel model, byte keyByte, @NotNull JButton primaryActionButton,
                                       int keyLow) {
    // Builds the consent checkbox column: the EULA checkbox row with its note always, plus a
    // second checkbox-and-link row only when the model supplies a link model. It also enables or
    // disables the primary action button from model updates.
    try {
      long key = (long) keyHigh << 32 | (long) keyByte << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long rootKey = key ^ 0x71ce36f4c176L;
      long buttonListenerKey = key ^ 0x579fcfa22fceL;
      long eulaRowKey = key ^ 0x4a7b5a9a453L;
      long linkModelKey = key ^ 0x40e4901c99a4L;
      long linkRowKey = key ^ 0x15806c2e6096L;
      Object[] rootArgs = ReflectionBridge.pack(rootKey);
      // The helpers called below add rows to horizontalGroup and verticalGroup after those groups
      // are set on the layout; GroupLayout reads the groups only when laying out, so rows added
      // later still show.
      JBPanel<?> rootPanel = (JBPanel<?>) call(ReflectionBridge.findMethod(-1106342619282411000L, key), null, rootArgs);
      GroupLayout groupLayout = new GroupLayout(rootPanel);

      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      rootPanel.setLayout(groupLayout);

      // keep the primary button's enabled state in sync with the model
      Object[] buttonListenerArgs = ReflectionBridge.pack((int) (buttonListenerKey >>> 32), (byte) (buttonListenerKey << 32 >>> 56),
                                                          ReflectionBridge.findField(-1020695736168043415L, key).get(null),
                                                          (Consumer<Boolean>) enabled -> primaryActionButton.setEnabled(enabled),
                                                          (int) (buttonListenerKey << 40 >>> 40));
      // The model is given a Consumer that forwards each Boolean to the primary button's
      // setEnabled.
      call(ReflectionBridge.findMethod(-1128021049599343015L, key), model, buttonListenerArgs);

      Object[] eulaRowArgs = ReflectionBridge.pack(eulaRowKey, model, groupLayout, horizontalGroup, verticalGroup);
      // The arguments match the order of layoutEulaCheckboxRow, so the EULA row is added first and
      // sits at the top.
      call(ReflectionBridge.findMethod(-704546459886293042L, key), this, eulaRowArgs);

      Object[] linkModelArgs = ReflectionBridge.pack(linkModelKey, ReflectionBridge.findField(-1021167659826427449L, key).get(null));
      ComponentModel linkComponentModel =
        (ComponentModel) call(ReflectionBridge.findMethod(-1127034742938343891L, key), model, linkModelArgs);
      // A null link model means no second row; the column then holds only the EULA row and its
      // note.
      if (linkComponentModel != null) {
        Object[] linkRowArgs = ReflectionBridge.pack(model, groupLayout, horizontalGroup, linkRowKey, verticalGroup, linkComponentModel);
        call(ReflectionBridge.findMethod(-704607746691487133L, key), null, linkRowArgs);
      }
      return rootPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Called through ReflectionBridge.
  private void layoutEulaCheckboxRow(long key,
                                     @NotNull ConsentModel model,
                                     @NotNull GroupLayout groupLayout,
                                     @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                     @NotNull GroupLayout.SequentialGroup verticalGroup) {
    // Adds the EULA row to the caller's groups: a checkbox with a link panel beside it, and below
    // them a note pane indented to line up with the checkbox text. Selection moves both ways: the
    // model pushes its state into the checkbox and each user click sends the new state back.
    try {
      long textKey = key ^ 0xf5b4545bfeL;
      long checkboxKey = key ^ 0x7aa2af7b3cebL;
      long selectionKey = key ^ 0x53387a0b8b9dL;
      long setupKey = key ^ 0x3475095d706eL;
      long paneKey = key ^ 0x53a68b0c5ac3L;
      long linkModelKey = key ^ 0x444325b53df7L;
      long linkPanelKey = key ^ 0x34b05a47cf37L;
      long offsetKey = key ^ 0x17eb5f92bf03L;

      Object[] prefixArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                  decodeString(2005895280 - (char) -8311, -2005895280 - -(char) -22162, (int) key),
                                                  new Object[0]);
      String prefix = (String) call(ReflectionBridge.findMethod(6271397303159990807L, key), null, prefixArgs);
      // Adding "" yields a String even when prefix is null, which becomes the text null.
      Object[] checkboxArgs = ReflectionBridge.pack(prefix + "", (int) (checkboxKey >>> 32), (byte) (checkboxKey << 32 >>> 56),
                                                    (int) (checkboxKey << 40 >>> 40));
      JCheckBox checkbox = (JCheckBox) call(ReflectionBridge.findMethod(6109739467963182241L, key), null, checkboxArgs);
      Object[] selectionArgs = ReflectionBridge.pack((int) (selectionKey >>> 32), (byte) (selectionKey << 32 >>> 56),
                                                     ReflectionBridge.findField(6162830866765252666L, key).get(null),
                                                     (Consumer<Boolean>) selected -> checkbox.setSelected(selected),
                                                     (int) (selectionKey << 40 >>> 40));
      // The model calls back with a Boolean, and the checkbox shows it through setSelected.
      call(ReflectionBridge.findMethod(6056059963298439690L, key), model, selectionArgs);
      // Swing raises ActionEvents only for user actions on the button, not for setSelected, so
      // state pushed from the model does not echo back to it through this listener.
      checkbox.addActionListener(event -> {
        try {
          // Inside the listener the key is a fixed value rather than one derived from the method's
          // key, since the lambda runs later, apart from this call.
          long listenerKey = 83557138403243L;
          long argsKey = listenerKey ^ 0x26f6e352a314L;
          Object[] updateArgs = ReflectionBridge.pack((int) (argsKey >>> 32),
                                                      ReflectionBridge.findField(-8340106577928793603L, listenerKey).get(null),
                                                      Boolean.valueOf(checkbox.isSelected()), (byte) (argsKey << 32 >>> 56),
                                                      (int) (argsKey << 40 >>> 40));
          call(ReflectionBridge.findMethod(-8231499323269101896L, listenerKey), model, updateArgs);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      Object[] setupArgs = ReflectionBridge.pack(checkbox, setupKey);
      // The arguments match a method resolved on this instance that takes the checkbox and a long
      // key.
      call(ReflectionBridge.findMethod(6094491473506895588L, key), this, setupArgs);

      Object[] noteArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                decodeString(2005895280 - (char) -8308, -2005895280 - -(char) -3022, (int) key),
                                                new Object[0]);
      Object noteText = call(ReflectionBridge.findMethod(6271397303159990807L, key), null, noteArgs);
      Object[] paneArgs = ReflectionBridge.pack(paneKey, noteText, JBFont.medium());
      // The pane gets the note text in the medium JBFont; the method that builds it is resolved
      // through ReflectionBridge.
      JEditorPane linkPane = (JEditorPane) call(ReflectionBridge.findMethod(6137705518441458507L, key), null, paneArgs);
      // Hyperlinks clicked in the note are opened by BrowserHyperlinkListener.
      linkPane.addHyperlinkListener(new BrowserHyperlinkListener());
      Object[] linkModelArgs = ReflectionBridge.pack(linkModelKey, ReflectionBridge.findField(6162758905801186856L, key).get(null));
      ComponentModel eulaHtmlComponentModel =
        (ComponentModel) call(ReflectionBridge.findMethod(6055357399278764670L, key), model, linkModelArgs);
      LinkLabelPanel linkPanel = new LinkLabelPanel(linkPanelKey, eulaHtmlComponentModel);

      // add components to groups
      GroupLayout.ParallelGroup rowGroup = horizontalGroup
        .addGroup(groupLayout
                    .createSequentialGroup()
                    .addComponent(checkbox)
                    .addComponent(linkPanel));

      GroupLayout.SequentialGroup indentGroup = groupLayout.createSequentialGroup();
      Object[] offsetArgs = ReflectionBridge.pack(checkbox, offsetKey);
      // getCheckBoxTextOffset has the signature this call matches, a checkbox and a long, so the
      // result is the x position of the checkbox text, or 28.
      int offset = (Integer) call(ReflectionBridge.findMethod(5938866592489242835L, key), null, offsetArgs);
      // The indent is the scaled text offset minus the pane's own left inset, so the note's text
      // starts under the checkbox label; at scale 1, an offset of 28 and a left inset of 3 give a
      // gap of 25.
      rowGroup.addGroup(indentGroup.addGap(JBUI.scale(offset) - linkPane.getInsets().left).addComponent(linkPane));

      // Vertical order: 14 scaled pixels of space, then the checkbox and link on a shared
      // baseline, 1 scaled pixel, then the note pane.
      verticalGroup
        .addGap(JBUI.scale(14))
        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkbox)
                    .addComponent(linkPanel))
        .addGap(JBUI.scale(1))
        .addComponent(linkPane);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Called through ReflectionBridge; the key is part of the looked-up signature.
  private static int getCheckBoxTextOffset(@NotNull JCheckBox checkbox, long key) {
    // DarculaCheckBoxUI reports where the label text starts; for other UIs the unscaled 28 is
    // used, and the caller scales it.
    return checkbox.getUI() instanceof DarculaCheckBoxUI cdUI ? cdUI.getTextRect(checkbox).x : 28;
  }

  // adds a row with a checkbox and a link panel; called through ReflectionBridge
  private static void layoutCheckBoxWithLink(@NotNull ConsentModel model, @NotNull GroupLayout groupLayout,
                                             @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                             long key, @NotNull GroupLayout.SequentialGroup verticalGroup,
                                             @NotNull ComponentModel linkModel) {
    // Adds a checkbox with a link panel beside it as one more row of the caller's groups, with the
    // same two-way selection binding as the EULA row but no note pane below it.
    try {
      long textKey = key ^ 0x11d26dd39f3bL;
      long checkboxKey = key ^ 0x6b8576fcf82eL;
      long selectionKey = key ^ 0x421fa38c4f58L;
      long linkPanelKey = key ^ 0x259783c00bf2L;

      Object[] prefixArgs = ReflectionBridge.pack((int) (textKey >>> 32), (byte) (textKey << 32 >>> 56), (int) (textKey << 40 >>> 40),
                                                  decodeString(-1375055370 + -(char) -6698, 1375055370 + (char) -10370, (int) key),
                                                  new Object[0]);
      String prefix = (String) call(ReflectionBridge.findMethod(-7796456935754666286L, key), null, prefixArgs);
      Object[] checkboxArgs = ReflectionBridge.pack(prefix + "", (int) (checkboxKey >>> 32), (byte) (checkboxKey << 32 >>> 56),
                                                    (int) (checkboxKey << 40 >>> 40));
      JCheckBox checkbox = (JCheckBox) call(ReflectionBridge.findMethod(-8066168435968120732L, key), null, checkboxArgs);
      Object[] selectionArgs = ReflectionBridge.pack((int) (selectionKey >>> 32), (byte) (selectionKey << 32 >>> 56),
                                                     ReflectionBridge.findField(-7979700208416496771L, key).get(null),
                                                     (Consumer<Boolean>) selected -> checkbox.setSelected(selected),
                                                     (int) (selectionKey << 40 >>> 40));
      call(ReflectionBridge.findMethod(-8012357472010787121L, key), model, selectionArgs);
      // Sends the checkbox's new state to the model after each user click, as in the EULA row; the
      // listener uses its own fixed key.
      checkbox.addActionListener(event -> {
        try {
          long listenerKey = 90563321630410L;
          long argsKey = listenerKey ^ 0x3f55a042a275L;
          Object[] updateArgs = ReflectionBridge.pack((int) (argsKey >>> 32),
                                                      ReflectionBridge.findField(-8277234374314655970L, listenerKey).get(null),
                                                      Boolean.valueOf(checkbox.isSelected()), (byte) (argsKey << 32 >>> 56),
                                                      (int) (argsKey << 40 >>> 40));
          call(ReflectionBridge.findMethod(-8312853980732635175L, listenerKey), model, updateArgs);
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // The link panel uses the component model passed in by createCheckBoxRow, which calls this
      // method only when that model is not null.
      LinkLabelPanel linkPanel = new LinkLabelPanel(linkPanelKey, linkModel);

      // add components to group
      horizontalGroup.addGroup(groupLayout.createSequentialGroup()
                                 .addComponent(checkbox)
                                 .addComponent(linkPanel));

      // Only 3 scaled pixels separate this row from the row above it, against 14 above the EULA
      // row.
      verticalGroup.addGap(JBUI.scale(3))
        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkbox)
                    .addComponent(linkPanel));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a listener that shows warningLabel when an update's resolved state method returns true
   * and hides it otherwise. A null update always hides it, which sets the label back to its
   * starting state.
   */
  private static Consumer<ConsentUpdate> consentsUpdatedListener(JLabel warningLabel) {
    return update -> {
      try {
        long listenerKey = 87549589916441L;
        long argsKey = listenerKey ^ 0x3148330de0e0L;
        boolean visible = false;
        // The state method is resolved against the update object itself, so it is called only when
        // there is one.
        if (update != null) {
          Object[] stateArgs = ReflectionBridge.pack((int) (argsKey >>> 32), (byte) (argsKey << 32 >>> 56), (int) (argsKey << 40 >>> 40));
          visible = (Boolean) call(ReflectionBridge.findMethod(678067096709842215L, listenerKey), update, stateArgs);
        }
        // Called for every update, so the label follows the latest update and never keeps an older
        // state.
        warningLabel.setVisible(visible);
      }
      catch (Throwable t) {
        throw sneakyThrow(t);
      }
    };
  }

  // invokes a reflectively resolved method and rethrows what the target threw
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // A null target calls a static method; the array must match the method's parameters in count
      // and order.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwraps the reflection wrapper so callers receive the exception the invoked method threw;
      // IllegalAccessException and IllegalArgumentException from invoke pass through unchanged.
      throw e.getTargetException();
    }
  }

  /**
   * Returns the string at an index derived from id and key, decoding it on first request and
   * caching it. The first char picks a value from a fixed 256-entry table, and two 8-bit running
   * XOR values are started from mask and key; even positions use one and odd positions the other.
   * Each running value is updated from the char just decoded, so every char depends on all earlier
   * chars at positions of the same parity.
   */
  private static String decodeString(int id, int mask, int key) {
    // Only the low 16 bits of id XOR key XOR 0xfffffe82 form the index.
    int index = (id ^ key ^ 0xfffffe82) & 0xffff;
    // A non-null slot is returned directly, so each string is decoded only once.
    if (DECRYPTED_STRINGS[index] == null) {
      char[] data = ENCRYPTED_STRINGS[index].toCharArray();
      int type;

      // Only the low byte of the first char picks from the table; every value above 254 falls to
      // the default.
      switch (data[0] & 0xff) {
        case 0: type = 119; break;
        case 1: type = 211; break;
        case 2: type = 0; break;
        case 3: type = 188; break;
        case 4: type = 40; break;
        case 5: type = 219; break;
        case 6: type = 28; break;
        case 7: type = 50; break;
        case 8: type = 23; break;
        case 9: type = 107; break;
        case 10: type = 255; break;
        case 11: type = 172; break;
        case 12: type = 29; break;
        case 13: type = 245; break;
        case 14: type = 21; break;
        case 15: type = 136; break;
        case 16: type = 228; break;
        case 17: type = 182; break;
        case 18: type = 74; break;
        case 19: type = 104; break;
        case 20: type = 98; break;
        case 21: type = 246; break;
        case 22: type = 171; break;
        case 23: type = 55; break;
        case 24: type = 177; break;
        case 25: type = 195; break;
        case 26: type = 59; break;
        case 27: type = 185; break;
        case 28: type = 47; break;
        case 29: type = 79; break;
        case 30: type = 8; break;
        case 31: type = 238; break;
        case 32: type = 18; break;
        case 33: type = 151; break;
        case 34: type = 85; break;
        case 35: type = 127; break;
        case 36: type = 236; break;
        case 37: type = 240; break;
        case 38: type = 53; break;
        case 39: type = 19; break;
        case 40: type = 249; break;
        case 41: type = 121; break;
        case 42: type = 224; break;
        case 43: type = 212; break;
        case 44: type = 128; break;
        case 45: type = 27; break;
        case 46: type = 92; break;
        case 47: type = 43; break;
        case 48: type = 30; break;
        case 49: type = 64; break;
        case 50: type = 242; break;
        case 51: type = 125; break;
        case 52: type = 225; break;
        case 53: type = 230; break;
        case 54: type = 15; break;
        case 55: type = 106; break;
        case 56: type = 168; break;
        case 57: type = 65; break;
        case 58: type = 194; break;
        case 59: type = 191; break;
        case 60: type = 96; break;
        case 61: type = 252; break;
        case 62: type = 77; break;
        case 63: type = 71; break;
        case 64: type = 166; break;
        case 65: type = 35; break;
        case 66: type = 253; break;
        case 67: type = 161; break;
        case 68: type = 131; break;
        case 69: type = 33; break;
        case 70: type = 3; break;
        case 71: type = 229; break;
        case 72: type = 100; break;
        case 73: type = 95; break;
        case 74: type = 138; break;
        case 75: type = 62; break;
        case 76: type = 157; break;
        case 77: type = 150; break;
        case 78: type = 243; break;
        case 79: type = 115; break;
        case 80: type = 56; break;
        case 81: type = 244; break;
        case 82: type = 110; break;
        case 83: type = 49; break;
        case 84: type = 37; break;
        case 85: type = 58; break;
        case 86: type = 254; break;
        case 87: type = 176; break;
        case 88: type = 193; break;
        case 89: type = 9; break;
        case 90: type = 173; break;
        case 91: type = 226; break;
        case 92: type = 72; break;
        case 93: type = 118; break;
        case 94: type = 36; break;
        case 95: type = 83; break;
        case 96: type = 129; break;
        case 97: type = 124; break;
        case 98: type = 86; break;
        case 99: type = 144; break;
        case 100: type = 199; break;
        case 101: type = 91; break;
        case 102: type = 68; break;
        case 103: type = 233; break;
        case 104: type = 134; break;
        case 105: type = 99; break;
        case 106: type = 217; break;
        case 107: type = 160; break;
        case 108: type = 213; break;
        case 109: type = 235; break;
        case 110: type = 207; break;
        case 111: type = 111; break;
        case 112: type = 26; break;
        case 113: type = 154; break;
        case 114: type = 174; break;
        case 115: type = 123; break;
        case 116: type = 105; break;
        case 117: type = 149; break;
        case 118: type = 97; break;
        case 119: type = 39; break;
        case 120: type = 221; break;
        case 121: type = 4; break;
        case 122: type = 89; break;
        case 123: type = 189; break;
        case 124: type = 2; break;
        case 125: type = 80; break;
        case 126: type = 120; break;
        case 127: type = 5; break;
        case 128: type = 20; break;
        case 129: type = 54; break;
        case 130: type = 187; break;
        case 131: type = 218; break;
        case 132: type = 76; break;
        case 133: type = 117; break;
        case 134: type = 210; break;
        case 135: type = 250; break;
        case 136: type = 78; break;
        case 137: type = 132; break;
        case 138: type = 112; break;
        case 139: type = 7; break;
        case 140: type = 231; break;
        case 141: type = 167; break;
        case 142: type = 14; break;
        case 143: type = 51; break;
        case 144: type = 52; break;
        case 145: type = 109; break;
        case 146: type = 73; break;
        case 147: type = 102; break;
        case 148: type = 190; break;
        case 149: type = 143; break;
        case 150: type = 34; break;
        case 151: type = 31; break;
        case 152: type = 181; break;
        case 153: type = 179; break;
        case 154: type = 133; break;
        case 155: type = 44; break;
        case 156: type = 206; break;
        case 157: type = 208; break;
        case 158: type = 32; break;
        case 159: type = 203; break;
        case 160: type = 42; break;
        case 161: type = 178; break;
        case 162: type = 11; break;
        case 163: type = 180; break;
        case 164: type = 159; break;
        case 165: type = 165; break;
        case 166: type = 192; break;
        case 167: type = 93; break;
        case 168: type = 156; break;
        case 169: type = 237; break;
        case 170: type = 84; break;
        case 171: type = 122; break;
        case 172: type = 164; break;
        case 173: type = 57; break;
        case 174: type = 184; break;
        case 175: type = 135; break;
        case 176: type = 232; break;
        case 177: type = 66; break;
        case 178: type = 162; break;
        case 179: type = 48; break;
        case 180: type = 145; break;
        case 181: type = 216; break;
        case 182: type = 223; break;
        case 183: type = 142; break;
        case 184: type = 183; break;
        case 185: type = 248; break;
        case 186: type = 215; break;
        case 187: type = 241; break;
        case 188: type = 141; break;
        case 189: type = 227; break;
        case 190: type = 46; break;
        case 191: type = 204; break;
        case 192: type = 108; break;
        case 193: type = 41; break;
        case 194: type = 251; break;
        case 195: type = 6; break;
        case 196: type = 170; break;
        case 197: type = 13; break;
        case 198: type = 24; break;
        case 199: type = 155; break;
        case 200: type = 220; break;
        case 201: type = 10; break;
        case 202: type = 169; break;
        case 203: type = 163; break;
        case 204: type = 113; break;
        case 205: type = 101; break;
        case 206: type = 147; break;
        case 207: type = 201; break;
        case 208: type = 234; break;
        case 209: type = 17; break;
        case 210: type = 239; break;
        case 211: type = 94; break;
        case 212: type = 87; break;
        case 213: type = 153; break;
        case 214: type = 90; break;
        case 215: type = 137; break;
        case 216: type = 69; break;
        case 217: type = 152; break;
        case 218: type = 196; break;
        case 219: type = 16; break;
        case 220: type = 81; break;
        case 221: type = 130; break;
        case 222: type = 38; break;
        case 223: type = 139; break;
        case 224: type = 22; break;
        case 225: type = 198; break;
        case 226: type = 70; break;
        case 227: type = 1; break;
        case 228: type = 140; break;
        case 229: type = 103; break;
        case 230: type = 67; break;
        case 231: type = 75; break;
        case 232: type = 247; break;
        case 233: type = 175; break;
        case 234: type = 61; break;
        case 235: type = 45; break;
        case 236: type = 200; break;
        case 237: type = 60; break;
        case 238: type = 186; break;
        case 239: type = 148; break;
        case 240: type = 222; break;
        case 241: type = 158; break;
        case 242: type = 114; break;
        case 243: type = 25; break;
        case 244: type = 146; break;
        case 245: type = 202; break;
        case 246: type = 82; break;
        case 247: type = 116; break;
        case 248: type = 205; break;
        case 249: type = 88; break;
        case 250: type = 126; break;
        case 251: type = 197; break;
        case 252: type = 63; break;
        case 253: type = 209; break;
        case 254: type = 214; break;
        default: type = 12; break;
      }

      int mixed = mask ^ key;
      // The start value for even positions is the low byte of mask XOR key minus the table value,
      // kept in 0 to 255; a low byte of 10 and a table value of 40 give 10 - 40 + 256 = 226.
      int offset = (mixed & 0xff) - type;
      if (offset < 0) offset += 256;

      // The start value for odd positions uses bits 8 to 15 of mask XOR key the same way.
      int baseOffset = ((mixed & 0xffff) >>> 8) - type;
      if (baseOffset < 0) baseOffset += 256;

      // The first char is decoded too, although it was already read to choose the table value.
      for (int x = 0; x < data.length; x++) {
        if ((x % 2) == 0) {
          data[x] = (char) (data[x] ^ offset);
          // Rotates the 8-bit value right by 3 and XORs in the decoded char: 16 becomes 2, and
          // with a decoded value of 65 the next value is 67.
          offset = ((offset >>> 3 | offset << 5) ^ data[x]) & 0xff;
        }
        else {
          data[x] = (char) (data[x] ^ baseOffset);
          baseOffset = ((baseOffset >>> 3 | baseOffset << 5) ^ data[x]) & 0xff;
        }
      }

      // Interned and stored so later calls with the same index get the same instance.
      DECRYPTED_STRINGS[index] = new String(data).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * Throws any Throwable, checked or not, without declaring it: the cast to T is erased at run
   * time, so nothing wraps or checks the object. The RuntimeException return type exists only so
   * callers can write throw sneakyThrow(t) and end their code path; it never returns a value.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
