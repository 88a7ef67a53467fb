/*
 * Builds a Swing panel around a state object of type M: an HTML header, a link row, an options
 * section holding a bar of checkbox rows, and a footer section with two buttons and a busy label.
 * Most helpers are reached through call, which looks up a Method by a numeric id and a long key
 * and invokes it reflectively. Texts come from decryptString, which unmasks entries of a static
 * 32-slot table once and caches them. Each method derives the keys it passes on by XORing its own
 * key with fixed constants. Listeners on the state push values into the button and checkboxes, and
 * checkbox clicks write values back.
 */
package com.intellij.ide.w.T.H;

import com.intellij.ide.w.L.cq;
import com.intellij.ide.w.T.w.HG;
import com.intellij.ide.w.T.w.Hl;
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

/**
 * Every method here takes its key either as a whole long or split into a high part and a low byte.
 * The split form must be put back together exactly, or every XOR-derived key below changes and the
 * reflective lookups receive different keys.
 */
class Z extends V<com.intellij.ide.w.T.w.M> {
  /**
   * The low byte is widened with (long) keyLow << 56 >>> 56 so that its sign is dropped: keyHigh
   * 0x12 and keyLow (byte) 0xAB give 0x12AB, whereas a plain cast would sign-extend -85 and set
   * all the high bits. The state goes to V unchanged; the second argument comes from A.H applied
   * to a derived key and a table string, and the third is another derived key.
   */
  Z(@NotNull long keyHigh, @NotNull com.intellij.ide.w.T.w.M state, byte keyLow) {
    super(state,
          com.intellij.ide.w.A.H((keyHigh << 8 | (long) keyLow << 56 >>> 56) ^ 0x77b16c837d98L,
                                 decryptString(-209580930 - -3169, 209580930 - 27942,
                                               (int) (keyHigh << 8 | (long) keyLow << 56 >>> 56))),
          (keyHigh << 8 | (long) keyLow << 56 >>> 56) ^ 0x42c76fdd5152L);
  }

  /**
   * Lays out the whole panel from top to bottom on a GridBagLayout: header, link row, options
   * section, then a footer section that takes all spare height. The state field is read again
   * before most uses instead of being kept in one local.
   */
  @Override
  @NotNull JPanel H(long keyHigh, byte keyLow) {
    // Everything runs inside try so that any Throwable, including checked ones from reflection,
    // leaves through sneakyThrow without a throws clause on this override.
    try {
      // Same reassembly as in the constructor; each key below is this value XORed with a fixed
      // constant and is handed to the reflective call that needs it.
      long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
      long panelKey = key ^ 0x120d57b3c1d8L;
      long messageKey = key ^ 0x3a399ee98c2aL;
      long buttonKey = key ^ 0x298422ebb559L;
      long linkRowKey = key ^ 0x1e8ee5ed845cL;
      long listenerKey = key ^ 0x41820170acc1L;
      long secondButtonKey = key ^ 0x3c98d6317f62L;
      long buttonsKey = key ^ 0x590a91a9d42bL;
      long footerKey = key ^ 0x6d1820efdc43L;
      long optionsKey = key ^ 0x55d837472573L;
      long optionsSectionKey = key ^ 0x41384ff28a9fL;
      long footerSectionKey = key ^ 0x6fb9f233133dL;
      // cq.a packs its arguments into the Object[] that call forwards to Method.invoke, and a null
      // target means the invoked method is static.
      JBPanel panel = (JBPanel) call(7731740110995602941L, key, null, cq.a(panelKey, new GridBagLayout()));
      // These defaults make every cell fill both ways, anchor at the top left and take a
      // horizontal weight of 1, so each row stretches to the panel's width.
      GridBag c = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      // Id 7499953417921104143 with messageKey is the text lookup used for every text in this
      // method; each time it receives a key string from the table and an empty argument array.
      Object title = call(7499953417921104143L, key, null,
                          cq.a(messageKey, decryptString(31981080 + (char) -5292, 31981080 + (char) -29371, (int) key), new Object[0]));
      // Reads this object's state field through the accessor that cq.c returns. The same id is
      // read again further down and cast to HG, so the stored object has to be both an M and an
      // HG, or that cast throws.
      com.intellij.ide.w.T.w.M state = (com.intellij.ide.w.T.w.M) cq.c(7731587559245443962L, key).get(this);
      call(7763790946044719048L, key, null, cq.a(state));
      // The button is made before the options component because that component receives it too;
      // its Runnable captures state and calls state.a().
      JButton actionButton = (JButton) call(7698957666116348964L, key, this, cq.a(title, buttonKey, (Runnable) () -> state.a()));

      JEditorPane header = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // The default IDE style sheet is extended with two more sheets loaded by names from the
      // table; rules of added sheets take precedence over the ones already present.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(31981080 + (char) -5289, 31981080 + (char) -24947, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(31981080 + (char) -5290, 31981080 + (char) -11313, (int) key)));
      // The editor kit is set before setText because installing a kit replaces the pane's
      // document, so text set earlier would be dropped and would not get these styles.
      header.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      String headerText = (String) call(7499953417921104143L, key, null,
                                        cq.a(messageKey, decryptString(31981080 + (char) -5295, -31981080 + -(char) -20636, (int) key), new Object[0]));
      header.setText(headerText);
      // Links clicked in the header open in the external browser.
      header.addHyperlinkListener(new BrowserHyperlinkListener());

      JPanel linkRow = (JPanel) call(7893865832255459466L, key, this, cq.a(linkRowKey));
      String notificationText = (String) call(7499953417921104143L, key, null,
                                              cq.a(messageKey, decryptString(31981080 + (char) -5296, -31981080 + -(char) -22819, (int) key), new Object[0]));
      // Label with the animated busy icon placed before its text; it starts hidden, and only the
      // state listener below changes that.
      JLabel notification = new JLabel(notificationText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      notification.setBorder(JBUI.Borders.emptyTop(14));
      notification.setVisible(false);
      // Subscribes to the state for the event named by a static field value; each time the
      // consumer runs, it sets the label's visibility from the record it receives.
      com.intellij.ide.w.T.w.M listenedState = (com.intellij.ide.w.T.w.M) cq.c(7731587559245443962L, key).get(this);
      call(7726964825884010173L, key, listenedState,
           cq.a(cq.c(7720334616327602500L, key).get(null), listenerKey, (Consumer<com.intellij.ide.w.T.w.r>) record -> {
             try {
               // The lambda uses its own fixed key rather than the method's key, so its reflective
               // check does not depend on the key H was called with.
               long lambdaKey = 92421680621735L;
               long checkKey = lambdaKey ^ 0x2d8f36ae3985L;
               // A null record hides the label; otherwise the label is shown only when the
               // reflective check on the record returns true.
               notification.setVisible(record != null && (Boolean) call(7642985283358135274L, lambdaKey, record, cq.a(checkKey)));
             }
             catch (Throwable t) {
               // Consumer.accept cannot declare checked exceptions, so failures are rethrown
               // through sneakyThrow.
               throw sneakyThrow(t);
             }
           }));

      // The action button is first in the array and the second button, from another helper, comes
      // after it; a static helper then turns the array into one row.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = actionButton;
      buttons[1] = (JButton) call(7697766776456220002L, key, this, cq.a(secondButtonKey));
      Object buttonRow = call(7744716741439266393L, key, null, cq.a(buttonsKey, buttons));
      // The footer joins the button row and the busy label, so the label sits together with the
      // buttons.
      JPanel footer = (JPanel) call(7893917279794413736L, key, null, cq.a(footerKey, buttonRow, notification));

      // The options section is built from a context field, the state read as HG, an empty JBPanel,
      // and the options component made from the state and the action button. The trailing null,
      // null and false are passed to the section factory as given.
      Object context = cq.c(7731878479314520172L, key).get(this);
      HG model = (HG) cq.c(7731587559245443962L, key).get(this);
      JBPanel optionsHolder = new JBPanel();
      Object options = call(7894028871575044613L, key, this,
                            cq.a(optionsKey, (com.intellij.ide.w.T.w.M) cq.c(7731587559245443962L, key).get(this), actionButton));
      N optionsSection = (N) call(7890646785353551166L, key, null,
                                  cq.a(context, optionsSectionKey, model, optionsHolder, options, null, null, false));
      // Header and link row each cover a full line; the options section sits in the next cell
      // without coverLine.
      panel.add(header, c.nextLine().next().coverLine());
      panel.add(linkRow, c.nextLine().next().coverLine());
      panel.add(optionsSection, c.nextLine().next());

      // The footer section wraps the footer with a title and a hint from the text lookup, plus
      // fixed flags.
      HG footerModel = (HG) cq.c(7731587559245443962L, key).get(this);
      Object footerTitle = call(7499953417921104143L, key, null,
                                cq.a(messageKey, decryptString(31981080 + (char) -5293, -31981080 + -(char) -5568, (int) key), new Object[0]));
      Object footerHint = call(7499953417921104143L, key, null,
                               cq.a(messageKey, decryptString(31981080 + (char) -5294, -31981080 + -(char) -21503, (int) key), new Object[0]));
      N footerSection = (N) call(7732109514017363463L, key, this,
                                 cq.a(footerModel, footer, footerTitle, true, footerSectionKey, footerHint, true, null, false));
      // The last row gets insetTop 16 and weighty 1.0, so it absorbs all spare height and the rows
      // above stay packed at the top; with zero total weight, GridBagLayout would center the rows
      // vertically.
      panel.add(footerSection, c.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a one-line row: a text label followed by a view of an item fetched from the state, kept
   * at the left edge.
   */
  @NotNull
  private JPanel w(long key) {
    try {
      long panelKey = key ^ 0x541ecb3c7b5eL;
      long messageKey = key ^ 0x24b77b040876L;
      long itemKey = key ^ 0x3b73e12307e5L;
      // The item key is split into the high part and the low byte that the callee puts back
      // together: 0x12AB becomes 0x12 and (byte) 0xAB, and rebuilding it with the unsigned low
      // byte gives 0x12AB again.
      long itemKeyHigh = itemKey >>> 8;
      int itemKeyLow = (int) (itemKey << 56 >>> 56);
      long viewKey = key ^ 0x7eeb94b9acf3L;
      JBPanel panel = (JBPanel) call(-1220352280240433239L, key, null, cq.a(panelKey));
      GroupLayout gl = new GroupLayout(panel);
      GroupLayout.SequentialGroup hGroup = gl.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = gl.createParallelGroup(GroupLayout.Alignment.BASELINE);
      String noticeText = (String) call(-1420549870505718445L, key, null,
                                        cq.a(messageKey, decryptString(-469361670 + -(char) -20799, 469492740 - (char) -713, (int) key), new Object[0]));
      // The trailing space keeps a gap between the label text and the item view.
      JLabel notice = new JLabel(noticeText + " ");
      com.intellij.ide.w.T.w.M state = (com.intellij.ide.w.T.w.M) cq.c(-1220471766568470746L, key).get(this);
      // Asks the state for an item selected by a static field value; the result is cast to Hl for
      // the view, so a result of any other type fails with ClassCastException.
      Object item = call(-1196534107692299462L, key, state,
                         cq.a(itemKeyHigh, (byte) itemKeyLow, cq.c(-1282676648771482190L, key).get(null)));
      com.intellij.ide.w.T.L itemView = new com.intellij.ide.w.T.L((Hl) item, viewKey);

      // The elastic trailing gap (minimum 0, maximum Short.MAX_VALUE) takes any extra width, so
      // the label and the view stay at their preferred widths on the left.
      hGroup.addComponent(notice)
        .addComponent(itemView)
        .addGap(0, 0, Short.MAX_VALUE);
      // A parallel BASELINE group puts the label's text and the view on one baseline.
      vGroup.addComponent(notice)
        .addComponent(itemView);
      gl.setHorizontalGroup(hGroup);
      gl.setVerticalGroup(vGroup);

      // The GroupLayout was created with this panel as its host, so it can only be installed on
      // this panel; GroupLayout throws when it lays out a different container.
      panel.setLayout(gl);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stacks two components vertically, both left-aligned; the elastic gap after them in the
   * vertical group keeps them at the top when there is extra height.
   */
  @NotNull
  private static JPanel H(@NotNull long key, @NotNull JComponent component1, @NotNull JComponent component2) {
    try {
      long panelKey = key ^ 0x27880e3e2341L;
      JBPanel panel = (JBPanel) call(-5255978358030987338L, key, null, cq.a(panelKey));
      GroupLayout gl = new GroupLayout(panel);
      // Installing the layout before filling the groups works because GroupLayout keeps references
      // to the group objects, so components added afterwards are still laid out.
      panel.setLayout(gl);
      GroupLayout.ParallelGroup hGroup = gl.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = gl.createSequentialGroup();
      gl.setHorizontalGroup(hGroup);
      gl.setVerticalGroup(vGroup);
      hGroup.addComponent(component1)
        .addComponent(component2);
      vGroup.addComponent(component1)
        .addComponent(component2)
        .addGap(0, 0, Short.MAX_VALUE);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the bar of checkbox rows for the options section and ties the given button's enabled
   * state to the state object.
   */
  @NotNull
  private JComponent H(@NotNull long key, @NotNull com.intellij.ide.w.T.w.M state, @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x1f481996da71L;
      long listenerKey = key ^ 0x145a363789b2L;
      long rowKey = key ^ 0x2c70d4e9fcbeL;
      long rowKeyHigh = rowKey >>> 8;
      int rowKeyLow = (int) (rowKey << 56 >>> 56);
      long itemKey = key ^ 0x70253389a6caL;
      long itemKeyHigh = itemKey >>> 8;
      int itemKeyLow = (int) (itemKey << 56 >>> 56);
      long itemRowKey = key ^ 0x7da32588554eL;
      JBPanel buttonBar = (JBPanel) call(5638290438004995718L, key, null, cq.a(panelKey));
      GroupLayout gl = new GroupLayout(buttonBar);
      GroupLayout.ParallelGroup horizontal = gl.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = gl.createSequentialGroup();
      gl.setHorizontalGroup(horizontal);
      gl.setVerticalGroup(vertical);
      buttonBar.setLayout(gl);

      // Each Boolean the state reports for the event named by a static field value enables or
      // disables the button.
      call(5641009538980512718L, key, state,
           cq.a(cq.c(5700487666581744533L, key).get(null), listenerKey, (Consumer<Boolean>) enabled -> button.setEnabled(enabled)));
      // An instance helper receives the state, the row key split into a high part and a low byte
      // (the low byte last), and the layout with both of its groups.
      call(5259904990878724531L, key, this, cq.a(state, rowKeyHigh, gl, horizontal, vertical, (byte) rowKeyLow));
      Hl item = (Hl) call(5641398205845744149L, key, state,
                          cq.a(itemKeyHigh, (byte) itemKeyLow, cq.c(5252071113209939563L, key).get(null)));
      // A null item means no second row is added; the bar then holds only what the helper above
      // added.
      if (item != null) {
        call(5259795731549013528L, key, null, cq.a(state, gl, horizontal, vertical, item, itemRowKey));
      }
      return buttonBar;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Appends one checkbox row to a shared GroupLayout: the checkbox and an item view side by side,
   * after a scaled gap of 14 pixels. The checkbox mirrors a Boolean in the state in both
   * directions.
   */
  private void H(@NotNull com.intellij.ide.w.T.w.M state, @NotNull long keyHigh, @NotNull GroupLayout gl,
                 @NotNull GroupLayout.ParallelGroup horizontal, @NotNull GroupLayout.SequentialGroup vertical, byte keyLow) {
    try {
      // Puts back together the key that the caller split into a high part and a low byte.
      long key = keyHigh << 8 | (long) keyLow << 56 >>> 56;
      long messageKey = key ^ 0x43917d4755e7L;
      long checkBoxKey = key ^ 0x5a90055c96cL;
      long listenerKey = key ^ 0x382ae2de750cL;
      long labelKey = key ^ 0x25e9d142fceeL;
      long itemKey = key ^ 0x5c55e7605a74L;
      long itemKeyHigh = itemKey >>> 8;
      int itemKeyLow = (int) (itemKey << 56 >>> 56);
      long viewKey = key ^ 0x19cd92faf162L;

      String text = (String) call(-5631656444097670974L, key, null,
                                  cq.a(messageKey, decryptString(-498721350 - -4847, 498721350 + 3987, (int) key), new Object[0]));
      // The checkbox is made by a static helper; the trailing space separates its text from the
      // item view.
      JCheckBox checkBox = (JCheckBox) call(-5569565425608213343L, key, null, cq.a(text + " ", checkBoxKey));

      // State to checkbox: each Boolean reported for the chosen event is copied in with
      // setSelected. setSelected fires no ActionEvent, so this update does not trigger the
      // write-back listener below and no loop forms.
      call(-5551029343457640592L, key, state,
           cq.a(cq.c(-5502801553705117909L, key).get(null), listenerKey, (Consumer<Boolean>) selected -> checkBox.setSelected(selected)));
      // Checkbox to state: a user click sends the new selection to the state, together with a
      // static field value and a key split into a high part and a low byte.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 887956130895L;
          long valueKey = lambdaKey ^ 0x538e66f78306L;
          call(5684106170136278631L, lambdaKey, state,
               cq.a(valueKey >>> 8, cq.c(5742188489433590585L, lambdaKey).get(null), Boolean.valueOf(checkBox.isSelected()),
                    (byte) (int) (valueKey << 56 >>> 56)));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // An instance helper also receives the checkbox, with its own key.
      call(-5520505275827381508L, key, this, cq.a(checkBox, labelKey));
      Object item = call(-5551696203606927701L, key, state,
                         cq.a(itemKeyHigh, (byte) itemKeyLow, cq.c(-5502668243866816412L, key).get(null)));
      com.intellij.ide.w.T.L itemView = new com.intellij.ide.w.T.L((Hl) item, viewKey);
      horizontal.addGroup(gl.createSequentialGroup()
                            .addComponent(checkBox)
                            .addComponent(itemView));
      // JBUI.scale(14) converts 14 pixels to the current UI scale; the row's checkbox and view
      // share a baseline.
      vertical.addGap(JBUI.scale(14))
        .addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(itemView));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Makes the same kind of row as the previous method, but for an item the caller already holds
   * and with a scaled gap of 3 pixels; it is static and does not pass the checkbox to an extra
   * helper.
   */
  private static void H(@NotNull com.intellij.ide.w.T.w.M state, @NotNull GroupLayout gl,
                        @NotNull GroupLayout.ParallelGroup horizontal,
                        @NotNull GroupLayout.SequentialGroup vertical,
                        @NotNull Hl item, long key) {
    try {
      long messageKey = key ^ 0x12428c26fc17L;
      long checkBoxKey = key ^ 0x547af134609cL;
      long listenerKey = key ^ 0x69f913bfdcfcL;
      long viewKey = key ^ 0x481e639b5892L;

      String text = (String) call(1740649634283747634L, key, null,
                                  cq.a(messageKey, decryptString(321383640 - 21374, 321383640 - 23681, (int) key), new Object[0]));
      JCheckBox checkBox = (JCheckBox) call(1964902126764332369L, key, null, cq.a(text + " ", checkBoxKey));
      // Here too, setSelected fires no ActionEvent, so copying the state into the checkbox does
      // not echo back through the action listener.
      call(1947413123280295552L, key, state,
           cq.a(cq.c(2138413452417742604L, key).get(null), listenerKey, (Consumer<Boolean>) checked -> checkBox.setSelected(checked)));
      checkBox.addActionListener(event -> {
        try {
          // A fixed key for the lambda, independent of the key of the enclosing method.
          long lambdaKey = 71824771415311L;
          long valueKey = lambdaKey ^ 0x1213d944b246L;
          call(9196985886198662951L, lambdaKey, state,
               cq.a(valueKey >>> 8, cq.c(8723330501284385710L, lambdaKey).get(null), Boolean.valueOf(checkBox.isSelected()),
                    (byte) (int) (valueKey << 56 >>> 56)));
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      com.intellij.ide.w.T.L itemView = new com.intellij.ide.w.T.L(item, viewKey);
      horizontal.addGroup(gl.createSequentialGroup()
                            .addComponent(checkBox)
                            .addComponent(itemView));
      vertical.addGap(JBUI.scale(3))
        .addGroup(gl.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(checkBox)
                    .addComponent(itemView));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Resolves the method by id and invokes it; an exception thrown by the target is rethrown unwrapped.
  private static Object call(long id, long key, Object target, Object[] args) throws Throwable {
    // The Method is fetched from cq.d for every call; Method.invoke wraps any exception thrown by
    // the target method.
    Method method = cq.d(id, key);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Because of the unwrapping, callers and sneakyThrow see the target's own exception rather
      // than InvocationTargetException.
      throw e.getTargetException();
    }
  }

  /**
   * Returns table entry number (selector ^ keyB ^ 0xffff80fd) & 0xffff. The entry is unmasked on
   * first use and the interned result is cached, so later calls for the same index skip the work.
   * The index must fall in 0..31, the size of both tables, or the array access throws.
   */
  private static String decryptString(int selector, int keyA, int keyB) {
    int index = (selector ^ keyB ^ 0xffff80fd) & 0xffff;
    if (decryptedStrings[index] == null) {
      // toCharArray returns a fresh array, so unmasking never alters the entry stored in
      // encryptedStrings.
      char[] chars = encryptedStrings[index].toCharArray();
      int offset;
      // The low byte of the first char picks a starting offset from a fixed 256-way table; the
      // cases cover 0 to 254, and default takes 255, the only other value & 0xff can give.
      switch (chars[0] & 0xff) {
      case 0:
        offset = 72;
        break;
      case 1:
        offset = 91;
        break;
      case 2:
        offset = 126;
        break;
      case 3:
        offset = 195;
        break;
      case 4:
        offset = 243;
        break;
      case 5:
        offset = 70;
        break;
      case 6:
        offset = 120;
        break;
      case 7:
        offset = 84;
        break;
      case 8:
        offset = 236;
        break;
      case 9:
        offset = 140;
        break;
      case 10:
        offset = 191;
        break;
      case 11:
        offset = 146;
        break;
      case 12:
        offset = 5;
        break;
      case 13:
        offset = 238;
        break;
      case 14:
        offset = 225;
        break;
      case 15:
        offset = 147;
        break;
      case 16:
        offset = 6;
        break;
      case 17:
        offset = 245;
        break;
      case 18:
        offset = 222;
        break;
      case 19:
        offset = 255;
        break;
      case 20:
        offset = 210;
        break;
      case 21:
        offset = 33;
        break;
      case 22:
        offset = 53;
        break;
      case 23:
        offset = 113;
        break;
      case 24:
        offset = 202;
        break;
      case 25:
        offset = 94;
        break;
      case 26:
        offset = 133;
        break;
      case 27:
        offset = 170;
        break;
      case 28:
        offset = 143;
        break;
      case 29:
        offset = 39;
        break;
      case 30:
        offset = 180;
        break;
      case 31:
        offset = 161;
        break;
      case 32:
        offset = 251;
        break;
      case 33:
        offset = 239;
        break;
      case 34:
        offset = 228;
        break;
      case 35:
        offset = 175;
        break;
      case 36:
        offset = 43;
        break;
      case 37:
        offset = 209;
        break;
      case 38:
        offset = 76;
        break;
      case 39:
        offset = 196;
        break;
      case 40:
        offset = 189;
        break;
      case 41:
        offset = 178;
        break;
      case 42:
        offset = 193;
        break;
      case 43:
        offset = 224;
        break;
      case 44:
        offset = 99;
        break;
      case 45:
        offset = 192;
        break;
      case 46:
        offset = 182;
        break;
      case 47:
        offset = 242;
        break;
      case 48:
        offset = 51;
        break;
      case 49:
        offset = 121;
        break;
      case 50:
        offset = 253;
        break;
      case 51:
        offset = 116;
        break;
      case 52:
        offset = 110;
        break;
      case 53:
        offset = 179;
        break;
      case 54:
        offset = 55;
        break;
      case 55:
        offset = 17;
        break;
      case 56:
        offset = 187;
        break;
      case 57:
        offset = 73;
        break;
      case 58:
        offset = 128;
        break;
      case 59:
        offset = 35;
        break;
      case 60:
        offset = 181;
        break;
      case 61:
        offset = 13;
        break;
      case 62:
        offset = 93;
        break;
      case 63:
        offset = 204;
        break;
      case 64:
        offset = 227;
        break;
      case 65:
        offset = 145;
        break;
      case 66:
        offset = 164;
        break;
      case 67:
        offset = 223;
        break;
      case 68:
        offset = 34;
        break;
      case 69:
        offset = 248;
        break;
      case 70:
        offset = 111;
        break;
      case 71:
        offset = 77;
        break;
      case 72:
        offset = 177;
        break;
      case 73:
        offset = 75;
        break;
      case 74:
        offset = 198;
        break;
      case 75:
        offset = 176;
        break;
      case 76:
        offset = 240;
        break;
      case 77:
        offset = 46;
        break;
      case 78:
        offset = 26;
        break;
      case 79:
        offset = 220;
        break;
      case 80:
        offset = 157;
        break;
      case 81:
        offset = 63;
        break;
      case 82:
        offset = 69;
        break;
      case 83:
        offset = 158;
        break;
      case 84:
        offset = 216;
        break;
      case 85:
        offset = 79;
        break;
      case 86:
        offset = 141;
        break;
      case 87:
        offset = 137;
        break;
      case 88:
        offset = 103;
        break;
      case 89:
        offset = 29;
        break;
      case 90:
        offset = 134;
        break;
      case 91:
        offset = 226;
        break;
      case 92:
        offset = 105;
        break;
      case 93:
        offset = 165;
        break;
      case 94:
        offset = 249;
        break;
      case 95:
        offset = 144;
        break;
      case 96:
        offset = 22;
        break;
      case 97:
        offset = 218;
        break;
      case 98:
        offset = 203;
        break;
      case 99:
        offset = 102;
        break;
      case 100:
        offset = 199;
        break;
      case 101:
        offset = 149;
        break;
      case 102:
        offset = 233;
        break;
      case 103:
        offset = 86;
        break;
      case 104:
        offset = 172;
        break;
      case 105:
        offset = 101;
        break;
      case 106:
        offset = 138;
        break;
      case 107:
        offset = 155;
        break;
      case 108:
        offset = 247;
        break;
      case 109:
        offset = 131;
        break;
      case 110:
        offset = 49;
        break;
      case 111:
        offset = 85;
        break;
      case 112:
        offset = 188;
        break;
      case 113:
        offset = 42;
        break;
      case 114:
        offset = 174;
        break;
      case 115:
        offset = 59;
        break;
      case 116:
        offset = 98;
        break;
      case 117:
        offset = 122;
        break;
      case 118:
        offset = 229;
        break;
      case 119:
        offset = 221;
        break;
      case 120:
        offset = 167;
        break;
      case 121:
        offset = 41;
        break;
      case 122:
        offset = 106;
        break;
      case 123:
        offset = 64;
        break;
      case 124:
        offset = 12;
        break;
      case 125:
        offset = 36;
        break;
      case 126:
        offset = 217;
        break;
      case 127:
        offset = 208;
        break;
      case 128:
        offset = 139;
        break;
      case 129:
        offset = 97;
        break;
      case 130:
        offset = 171;
        break;
      case 131:
        offset = 9;
        break;
      case 132:
        offset = 90;
        break;
      case 133:
        offset = 58;
        break;
      case 134:
        offset = 207;
        break;
      case 135:
        offset = 57;
        break;
      case 136:
        offset = 123;
        break;
      case 137:
        offset = 108;
        break;
      case 138:
        offset = 104;
        break;
      case 139:
        offset = 148;
        break;
      case 140:
        offset = 197;
        break;
      case 141:
        offset = 107;
        break;
      case 142:
        offset = 135;
        break;
      case 143:
        offset = 24;
        break;
      case 144:
        offset = 67;
        break;
      case 145:
        offset = 20;
        break;
      case 146:
        offset = 151;
        break;
      case 147:
        offset = 213;
        break;
      case 148:
        offset = 232;
        break;
      case 149:
        offset = 7;
        break;
      case 150:
        offset = 214;
        break;
      case 151:
        offset = 250;
        break;
      case 152:
        offset = 168;
        break;
      case 153:
        offset = 211;
        break;
      case 154:
        offset = 0;
        break;
      case 155:
        offset = 8;
        break;
      case 156:
        offset = 21;
        break;
      case 157:
        offset = 136;
        break;
      case 158:
        offset = 115;
        break;
      case 159:
        offset = 3;
        break;
      case 160:
        offset = 127;
        break;
      case 161:
        offset = 205;
        break;
      case 162:
        offset = 54;
        break;
      case 163:
        offset = 44;
        break;
      case 164:
        offset = 153;
        break;
      case 165:
        offset = 28;
        break;
      case 166:
        offset = 25;
        break;
      case 167:
        offset = 83;
        break;
      case 168:
        offset = 194;
        break;
      case 169:
        offset = 235;
        break;
      case 170:
        offset = 66;
        break;
      case 171:
        offset = 246;
        break;
      case 172:
        offset = 100;
        break;
      case 173:
        offset = 82;
        break;
      case 174:
        offset = 119;
        break;
      case 175:
        offset = 254;
        break;
      case 176:
        offset = 23;
        break;
      case 177:
        offset = 74;
        break;
      case 178:
        offset = 15;
        break;
      case 179:
        offset = 160;
        break;
      case 180:
        offset = 78;
        break;
      case 181:
        offset = 80;
        break;
      case 182:
        offset = 114;
        break;
      case 183:
        offset = 2;
        break;
      case 184:
        offset = 109;
        break;
      case 185:
        offset = 201;
        break;
      case 186:
        offset = 206;
        break;
      case 187:
        offset = 18;
        break;
      case 188:
        offset = 231;
        break;
      case 189:
        offset = 112;
        break;
      case 190:
        offset = 71;
        break;
      case 191:
        offset = 1;
        break;
      case 192:
        offset = 11;
        break;
      case 193:
        offset = 132;
        break;
      case 194:
        offset = 169;
        break;
      case 195:
        offset = 173;
        break;
      case 196:
        offset = 61;
        break;
      case 197:
        offset = 117;
        break;
      case 198:
        offset = 125;
        break;
      case 199:
        offset = 230;
        break;
      case 200:
        offset = 37;
        break;
      case 201:
        offset = 96;
        break;
      case 202:
        offset = 118;
        break;
      case 203:
        offset = 92;
        break;
      case 204:
        offset = 45;
        break;
      case 205:
        offset = 200;
        break;
      case 206:
        offset = 190;
        break;
      case 207:
        offset = 142;
        break;
      case 208:
        offset = 62;
        break;
      case 209:
        offset = 215;
        break;
      case 210:
        offset = 32;
        break;
      case 211:
        offset = 50;
        break;
      case 212:
        offset = 65;
        break;
      case 213:
        offset = 10;
        break;
      case 214:
        offset = 156;
        break;
      case 215:
        offset = 16;
        break;
      case 216:
        offset = 31;
        break;
      case 217:
        offset = 4;
        break;
      case 218:
        offset = 95;
        break;
      case 219:
        offset = 87;
        break;
      case 220:
        offset = 166;
        break;
      case 221:
        offset = 52;
        break;
      case 222:
        offset = 219;
        break;
      case 223:
        offset = 130;
        break;
      case 224:
        offset = 56;
        break;
      case 225:
        offset = 88;
        break;
      case 226:
        offset = 38;
        break;
      case 227:
        offset = 234;
        break;
      case 228:
        offset = 150;
        break;
      case 229:
        offset = 40;
        break;
      case 230:
        offset = 47;
        break;
      case 231:
        offset = 163;
        break;
      case 232:
        offset = 212;
        break;
      case 233:
        offset = 19;
        break;
      case 234:
        offset = 27;
        break;
      case 235:
        offset = 183;
        break;
      case 236:
        offset = 89;
        break;
      case 237:
        offset = 81;
        break;
      case 238:
        offset = 252;
        break;
      case 239:
        offset = 241;
        break;
      case 240:
        offset = 244;
        break;
      case 241:
        offset = 186;
        break;
      case 242:
        offset = 185;
        break;
      case 243:
        offset = 184;
        break;
      case 244:
        offset = 152;
        break;
      case 245:
        offset = 154;
        break;
      case 246:
        offset = 30;
        break;
      case 247:
        offset = 124;
        break;
      case 248:
        offset = 159;
        break;
      case 249:
        offset = 129;
        break;
      case 250:
        offset = 68;
        break;
      case 251:
        offset = 162;
        break;
      case 252:
        offset = 237;
        break;
      case 253:
        offset = 48;
        break;
      case 254:
        offset = 60;
        break;
      default:
        offset = 14;
      }

      // Both running keys start from keyA ^ keyB: its low byte seeds the key for even positions
      // and its second byte the key for odd positions.
      int mixed = keyA ^ keyB;
      int evenKey = (mixed & 0xff) - offset;
      // Wraps a negative difference into 0..255: a low byte of 16 with offset 72 gives -56, which
      // becomes 200.
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions use separate running keys. After each char is unmasked, its key is
      // rotated right by 3 within 8 bits and XORed with that unmasked char, so every char depends
      // on all earlier chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // Rotation example: 200 (0xC8) rotated right by 3 within 8 bits is 25 (0x19); & 0xff
          // drops the bits that evenKey << 5 and the char push above bit 7.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }

      // Interning lets repeated lookups of the same entry share one String instance.
      decryptedStrings[index] = new String(chars).intern();
    }

    return decryptedStrings[index];
  }

  /**
   * Masked entries, filled by the static initializer and read by index in decryptString.
   */
  private static final String[] encryptedStrings;
  /**
   * Same 32 slots as encryptedStrings; a slot stays null until decryptString first unmasks it.
   */
  private static final String[] decryptedStrings;

  // Splits the two encoded blocks into length-prefixed chunks and unmasks each chunk into the string table.
  static {
    // Room for 32 entries; both blocks together must yield no more than that, or the store below
    // throws.
    String[] strings = new String[32];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Each block is a run of chunks, each preceded by a length char. The first chunk's length is
    // given here instead, and position starts at -1 so that the increment at the top of the loop
    // lands on 0.
    char chunkLength = '\u001f';
    int position = -1;
    int key = 81;
    boolean lastBlock = false;
    while (true) {
      position++;
      // With length 31, the first chunk is chars 0 to 30; position then becomes 31, the next
      // length char is read there, and the next iteration's increment moves on to 32, where the
      // following chunk starts.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The XOR mask cycles through seven constants by index and is combined with the block key:
        // index 8 uses mask 39, so with key 81 the char is XORed with 81 ^ 39 = 118.
        switch (index % 7) {
        case 0:
          mask = 71;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 48;
          break;
        case 3:
          mask = 86;
          break;
        case 4:
          mask = 127;
          break;
        case 5:
          mask = 42;
          break;
        default:
          mask = 72;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // While the block still has data, the char at position is the length of the next chunk.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // When the second block ends the loop stops; when the first ends, the loop switches to the
      // second block with its own first length, 26, and key, 23.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      key = 23;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[32];
  }

  /**
   * The cast to T is unchecked and erased, so the original Throwable is thrown unchanged without
   * being declared. The RuntimeException return type lets callers write throw sneakyThrow(t), so
   * the compiler treats that branch as ending; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
