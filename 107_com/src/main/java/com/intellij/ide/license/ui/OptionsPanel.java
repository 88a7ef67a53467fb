/*
 * Builds a Swing panel from top to bottom: HTML banner text, a labeled value row, a card panel,
 * and a lower card that holds a stacked button column, a busy status label and check-box rows
 * bound to a shared Marker model. Most collaborators are reached through reflection:
 * ReflectionHelper resolves a Method or Field from a numeric id and a key, and the local invoke
 * and readField helpers call it and rethrow any failure unchanged. Each method derives a separate
 * key for every call by XORing its incoming key with a constant, and some calls pass a key split
 * into a 16-bit high part, a 32-bit middle part and a 16-bit low part, which the callee rebuilds.
 * User-visible strings come from a table that the static initializer unpacks once and that decode
 * turns into text per slot on first use. Check boxes are set from the model through registered
 * Consumer callbacks and write user clicks back to it through action listeners.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.Texts;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.ItemView;
import com.intellij.ide.actions.dialog.Candidate;
import com.intellij.ide.actions.dialog.CardEvent;
import com.intellij.ide.actions.dialog.ItemData;
import com.intellij.ide.actions.dialog.Marker;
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

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Field;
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
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class OptionsPanel extends AbstractBannerPanel<Marker> {
  /**
   * Masked string table filled by the static initializer; its entries are still encoded and are
   * only read by decode.
   */
  private static final String[] ENCODED;
  /**
   * Per-slot cache for decode, as wide as ENCODED; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] DECODED;

  // Unpacks the encoded string table: two blobs of length-prefixed chunks, each blob masked with its own key.
  static {
    // Holds 35 entries, so the chunks of both blobs together must not exceed that count or the
    // store throws ArrayIndexOutOfBoundsException.
    String[] table = new String[35];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Length of the first chunk; each later length is the char that directly follows the previous
    // chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at offset
    // 0 and each later increment steps past a length char.
    int position = -1;
    int mask = 107;
    boolean lastBlob = false;
    while (true) {
      position++;
      // unmask XORs the chunk with this blob's mask combined with a value that depends on the
      // char's position.
      table[count++] = unmask(blob.substring(position, position + chunkLength), mask);
      position += chunkLength;
      // A length char is read only while one remains; otherwise the current blob is finished.
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
      }
      else if (!lastBlob) {
        // Switches to the second blob, which has its own first chunk length and mask; lastBlob
        // makes the next exhaustion end the loop.
        blob = "";
        blobLength = blob.length();
        chunkLength = '\u0013';
        position = -1;
        mask = 112;
        lastBlob = true;
      }
      else {
        break;
      }
    }
    ENCODED = table;
    // Left all null so decode fills slots on first use.
    DECODED = new String[35];
  }

  /**
   * Passes the model to the base class with a banner text from Texts.message, built from a decoded
   * string and the three parts of a derived key, plus a second derived key for the base class.
   */
  OptionsPanel(long key, @NotNull Marker data) {
    super(data,
          Texts.message((short)((key ^ 0x79c90724c8c3L) >>> 48), decode(702928410 + (char)-21980, 702928410 + (char)-6539, (int)key),
          (int)((key ^ 0x79c90724c8c3L) << 16 >>> 32),
          (short)((key ^ 0x79c90724c8c3L) << 48 >>> 48), new Object[0]),
          key ^ 0x446a5c6e2c1cL);
  }

  /**
   * Lays the content out in four GridBag rows and returns the root; the incoming key both selects
   * which Method or Field ReflectionHelper resolves and seeds the per-call keys made by XORing it
   * with constants.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    long rootKey = key ^ 0x79500ef6dec6L;
    long textKey = key ^ 0x339651e29be1L;
    // textKey is split once and shared by every text lookup in this method: bits 48 to 63, bits 16
    // to 47 and bits 0 to 15. For textKey 0x0001000000020003 the parts are 1, 2 and 3.
    short textKeyHigh = (short)(textKey >>> 48);
    int textKeyMiddle = (int)(textKey << 16 >>> 32);
    short textKeyLow = (short)(textKey << 48 >>> 48);
    long developerKey = key ^ 0x6ac60a10ee7dL;
    long statusKey = key ^ 0x209a332627deL;
    long cancelKey = key ^ 0x3da2237e459dL;
    long stackKey = key ^ 0x7c632e3fdf4dL;
    long statusPanelKey = key ^ 0x2a913e7dacc6L;
    long buttonRowKey = key ^ 0x108d22340059L;
    long cardKey = key ^ 0x7fe6e2ea26f8L;
    long labeledRowKey = key ^ 0x678d454eec1aL;
    long switchKey = key ^ 0x5064d0da0568L;

    // The root comes from a resolved static factory given a GridBagLayout; the result must be a
    // JBPanel or the cast fails.
    JBPanel root = (JBPanel)invoke(ReflectionHelper.method(-354935839346027678L, key), null,
                                   ReflectionHelper.args(rootKey, new GridBagLayout()));
    // Defaults make every row fill both ways, stick to the top left and share spare width.
    GridBag gb = new GridBag().
      setDefaultFill(GridBagConstraints.BOTH).
      setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1);

    // The same method id serves each text lookup below, so the lookups differ only in the decoded
    // string they pass.
    Object developerText = invoke(ReflectionHelper.method(-555344727048280096L, key), null,
                                  ReflectionHelper.args(textKeyHigh, decode(2132902110 - (char)-21055, 2132902110 - (char)-20026, (int)key),
                                                        textKeyMiddle, textKeyLow, new Object[0]));
    // The model is read reflectively from an instance field; lines further down read the same
    // field and cast it to Candidate, so the stored object must implement both types.
    Marker data = (Marker)readField(ReflectionHelper.field(-355075293682084506L, key), this);
    invoke(ReflectionHelper.method(-296840007659311627L, key), null, ReflectionHelper.args(data));
    // The button runs data.performAction when clicked; the lambda holds the value read above, so a
    // later change of the field does not change the action.
    JButton developerButton = (JButton)invoke(ReflectionHelper.method(-394441393819776639L, key), this,
                                              ReflectionHelper.args(developerText, (Runnable)() -> data.performAction(),
                                                                    (short)(developerKey >>> 48),
                                                                    (int)(developerKey << 16 >>> 32),
                                                                    (short)(developerKey << 48 >>> 48)));

    // The editor kit must be set before setText, because installing a kit replaces the document
    // and the text would otherwise not be parsed with these styles.
    JEditorPane bannerText = new SwingHelper.HtmlViewerBuilder().create();
    StyleSheet ourStyleSheet = StyleSheetUtil.getDefaultStyleSheet();

    // Two stylesheets loaded by decoded name are added on top of the default sheet that the kit is
    // built with.
    ourStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(2132902110 - (char)-21056, -2132902110 - -(char)-25946, (int)key)));
    ourStyleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(2132902110 - (char)-21057, 2132902110 - (char)-13916, (int)key)));

    HTMLEditorKit html = new HTMLEditorKitBuilder().withStyleSheet(ourStyleSheet).build();
    bannerText.setEditorKit(html);
    bannerText.setText((String)invoke(ReflectionHelper.method(-555344727048280096L, key), null,
                                      ReflectionHelper.args(textKeyHigh, decode(2132902110 - (char)-21050, 2132902110 - (char)-24886, (int)key),
                                                            textKeyMiddle, textKeyLow, new Object[0])));

    // Busy label with an animated icon placed before its text; it starts hidden and only the card
    // event callback below shows it.
    JLabel status =
      new JLabel((String)invoke(ReflectionHelper.method(-555344727048280096L, key), null,
                                ReflectionHelper.args(textKeyHigh, decode(2132902110 - (char)-21051, -2132902110 - -(char)-10399, (int)key),
                                                      textKeyMiddle, textKeyLow, new Object[0])),
                 AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
    status.setBorder(JBUI.Borders.emptyTop(14));
    status.setVisible(false);
    Marker statusData = (Marker)readField(ReflectionHelper.field(-355075293682084506L, key), this);
    // Registers a Consumer<CardEvent> on the model through a resolved method, with a static field
    // value as first argument and statusKey last.
    invoke(ReflectionHelper.method(-332669777718374986L, key), statusData,
           ReflectionHelper.args(readField(ReflectionHelper.field(-325743470318840924L, key), null), (Consumer<CardEvent>)event -> {
             // The callback uses a fixed key rather than one derived from the panel's key.
             long eventKey = 97170789532808L;
             long checkKey = eventKey ^ 0x7ddcf8d4cc1dL;
             // A null event hides the label; otherwise the resolved check on the event decides,
             // and a null Boolean from it would throw on unboxing.
             boolean visible = event != null &&
                               (Boolean)invoke(ReflectionHelper.method(-8773421451929542634L, eventKey), event,
                                               ReflectionHelper.args((short)(checkKey >>> 48),
                                                                     (int)(checkKey << 16 >>> 32),
                                                                     (short)(checkKey << 48 >>> 48)));
             status.setVisible(visible);
           }, statusKey));

    // The developer button goes first and the second button comes from a resolved instance method;
    // the stacking call receives them in this order.
    JComponent[] buttons = new JComponent[2];
    buttons[0] = developerButton;
    buttons[1] = (JButton)invoke(ReflectionHelper.method(-393227746933254036L, key), this, ReflectionHelper.args(cancelKey));
    Object buttonsPanel = invoke(ReflectionHelper.method(-349660565197875499L, key), null, ReflectionHelper.args(stackKey, buttons));
    // Joins the stacked buttons and the status label in one panel, which becomes the content of
    // the lower card.
    JPanel statusPanel = (JPanel)invoke(ReflectionHelper.method(-157455995077906900L, key), null,
                                        ReflectionHelper.args(buttonsPanel, status, statusPanelKey));

    // Owner, candidate, an empty content panel and a button row from a resolved instance call are
    // handed to a resolved static factory that returns the DialogCardPanel.
    Object owner = readField(ReflectionHelper.field(-354772232514941404L, key), this);
    Candidate candidate = (Candidate)readField(ReflectionHelper.field(-355075293682084506L, key), this);
    JBPanel cardContent = new JBPanel();
    // The button row call gets buttonRowKey split into three parts, interleaved with the model and
    // the developer button.
    Object buttonRow = invoke(ReflectionHelper.method(-157225551409782422L, key), this,
                              ReflectionHelper.args((short)(buttonRowKey >>> 48),
                                                    (Marker)readField(ReflectionHelper.field(-355075293682084506L, key), this),
                                                    (int)(buttonRowKey << 16 >>> 32),
                                                    developerButton,
                                                    (short)(buttonRowKey << 48 >>> 48)));
    DialogCardPanel cardPanel =
      (DialogCardPanel)invoke(ReflectionHelper.method(-153222686431771294L, key), null,
                              ReflectionHelper.args(owner, candidate, cardContent, buttonRow, null, null, false, cardKey));

    // Each add starts a new line, so call order sets the vertical order; coverLine makes the
    // component span the whole row.
    root.add(bannerText, gb.nextLine().next().coverLine());
    JPanel labeledRow = (JPanel)invoke(ReflectionHelper.method(-157341562036719934L, key), this, ReflectionHelper.args(labeledRowKey));
    root.add(labeledRow, gb.nextLine().next().coverLine());
    // The card panel is the only row added without coverLine.
    root.add(cardPanel, gb.nextLine().next());

    final Candidate parentCandidate = (Candidate)readField(ReflectionHelper.field(-355075293682084506L, key), this);
    // Title and description of the lower card come from the same text lookup as the banner.
    Object title = invoke(ReflectionHelper.method(-555344727048280096L, key), null,
                          ReflectionHelper.args(textKeyHigh, decode(2132902110 - (char)-21052, 2132902110 - (char)-69, (int)key),
                                                textKeyMiddle, textKeyLow, new Object[0]));
    Object description = invoke(ReflectionHelper.method(-555344727048280096L, key), null,
                                ReflectionHelper.args(textKeyHigh, decode(2132902110 - (char)-21053, -2132902110 - -(char)-30636, (int)key),
                                                      textKeyMiddle, textKeyLow, new Object[0]));
    // The lower card takes the status panel as content; switchKey travels as three parts spread
    // through the argument list.
    DialogCardPanel parentPanel =
      (DialogCardPanel)invoke(ReflectionHelper.method(-355511595502367074L, key), this,
                              ReflectionHelper.args(parentCandidate, statusPanel, title, false,
                                                    (short)(switchKey >>> 48),
                                                    (int)(switchKey << 16 >>> 32),
                                                    description, false,
                                                    (short)(switchKey << 48 >>> 48),
                                                    null, false));

    // insetTop(16) separates it from the card above, and weighty(1) gives it the spare height,
    // since no earlier row sets a vertical weight.
    root.add(parentPanel, gb.nextLine().next().coverLine().insetTop(16).weighty(1));
    return root;
  }

  /**
   * Stacks two components in a panel from a resolved factory: left edges aligned, c1 above c2,
   * held at the top when the panel is taller than they need.
   */
  @NotNull
  private static JPanel stackComponents(@NotNull JComponent c1, @NotNull JComponent c2, long key) {
    long panelKey = key ^ 0x434b719c4c3fL;
    JBPanel r = (JBPanel)invoke(ReflectionHelper.method(6329037934459731951L, key), null, ReflectionHelper.args(panelKey));

    GroupLayout l = new GroupLayout(r);
    r.setLayout(l);

    GroupLayout.ParallelGroup verticalGroup = l.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup horizontalGroup = l.createSequentialGroup();

    // The group named verticalGroup is installed as the horizontal group and horizontalGroup as
    // the vertical one, so the parallel group aligns the left edges and the sequential group
    // stacks the components.
    l.setHorizontalGroup(verticalGroup);
    l.setVerticalGroup(horizontalGroup);

    verticalGroup
      .addComponent(c1)
      .addComponent(c2);
    // The gap from 0 to Short.MAX_VALUE soaks up any extra height below c2.
    horizontalGroup
      .addComponent(c1)
      .addComponent(c2)
      .addGap(0, 0, Short.MAX_VALUE)
    ;

    return r;
  }

  /**
   * Builds one line with a text label followed by an ItemView, sharing a baseline and pushed left
   * by a flexible gap.
   */
  @NotNull
  private JPanel createLabeledRow(long key) {
    long panelKey = key ^ 0xe570aaf0ce3L;
    long textKey = key ^ 0x541b14ac77fbL;
    long buildKey = key ^ 0x48f76d85ae0aL;
    long viewKey = key ^ 0x450048394e32L;

    JBPanel line = (JBPanel)invoke(ReflectionHelper.method(1659874892151193395L, key), null, ReflectionHelper.args(panelKey));
    GroupLayout l = new GroupLayout(line);
    GroupLayout.SequentialGroup h = l.createSequentialGroup();
    GroupLayout.ParallelGroup v = l.createParallelGroup(GroupLayout.Alignment.BASELINE);

    // The label text comes from a resolved lookup given textKey in three parts; a space is
    // appended to keep it apart from the value.
    String buildText = (String)invoke(ReflectionHelper.method(1464060637254011898L, key), null,
                                      ReflectionHelper.args((short)(textKey >>> 48), decode(980272530 + 31100, 980272530 + 32406, (int)key),
                                                            (int)(textKey << 16 >>> 32),
                                                            (short)(textKey << 48 >>> 48), new Object[0]));
    JLabel buildLabel = new JLabel(buildText + " ");
    Marker data = (Marker)readField(ReflectionHelper.field(1659826513916279164L, key), this);
    // The ItemData for the value is fetched from the model through a resolved method given a
    // static field value; a result of another type fails the cast below.
    Object build = invoke(ReflectionHelper.method(1692752500112875043L, key), data,
                          ReflectionHelper.args(buildKey, readField(ReflectionHelper.field(1285448122568993425L, key), null)));
    ItemView buildNumber = new ItemView((ItemData)build, viewKey);
    // The flexible gap after the value keeps both components at their preferred widths against the
    // left edge.
    h.addComponent(buildLabel).addComponent(buildNumber).addGap(0, 0, Short.MAX_VALUE);
    v.addComponent(buildLabel).addComponent(buildNumber);

    l.setHorizontalGroup(h);
    l.setVerticalGroup(v);
    line.setLayout(l);
    return line;
  }

  /**
   * Builds a panel whose rows are added by helper calls that share the GroupLayout groups h and v.
   * The key arrives as text (high 16 bits), buttonAction (middle 32 bits) and label (low 16 bits);
   * with 1, 2 and 3 it rebuilds 0x0001000000020003, and shifting away sign-extended bits means a
   * label of -1 adds 0xFFFF, not all ones.
   */
  @NotNull
  private JComponent createButtonRow(short text, @NotNull Marker buttonValidator, int buttonAction, @NotNull JButton buttonHelpMarker, short label) {
    // the three parts carry the key of this call
    long key = (long)text << 48 | (long)buttonAction << 32 >>> 16 | (long)label << 48 >>> 48;
    long panelKey = key ^ 0x79576dd5e0a0L;
    long enabledKey = key ^ 0x301711122787L;
    long checkBoxRowKey = key ^ 0x6affe5ce9a8L;
    long helpKey = key ^ 0x3ff70aff4249L;
    long linkedRowKey = key ^ 0x1bbe61e21ad1L;

    JBPanel root = (JBPanel)invoke(ReflectionHelper.method(-339326417177668752L, key), null, ReflectionHelper.args(panelKey));
    GroupLayout l = new GroupLayout(root);
    GroupLayout.ParallelGroup h = l.createParallelGroup(GroupLayout.Alignment.LEADING);
    GroupLayout.SequentialGroup v = l.createSequentialGroup();

    // Parallel group h aligns every row's left edge and sequential group v stacks the rows;
    // helpers append to both, so rows appear in call order.
    l.setHorizontalGroup(h);
    l.setVerticalGroup(v);
    root.setLayout(l);

    // The model enables or disables buttonHelpMarker through this Consumer<Boolean>, so its
    // enabled state follows the model instead of being set here.
    invoke(ReflectionHelper.method(-343665464722682385L, key), buttonValidator,
           ReflectionHelper.args(readField(ReflectionHelper.field(-174377490299872567L, key), null),
                                 (Consumer<Boolean>)enabled -> buttonHelpMarker.setEnabled(enabled), enabledKey));

    // Hands the layout and both groups to a resolved instance method that appends its rows to
    // them.
    invoke(ReflectionHelper.method(-164551242535195721L, key), this, ReflectionHelper.args(buttonValidator, l, checkBoxRowKey, h, v));

    ItemData buttonHelpLabel = (ItemData)invoke(ReflectionHelper.method(-342649131092987296L, key), buttonValidator,
                                                ReflectionHelper.args(helpKey, readField(ReflectionHelper.field(-174348712450127779L, key), null)));
    // The extra row is added only when the model returns a label; null skips it.
    if (buttonHelpLabel != null) {
      invoke(ReflectionHelper.method(-164660614500676408L, key), null,
             ReflectionHelper.args(buttonValidator, (short)(linkedRowKey >>> 48), l, h, v,
                                   (int)(linkedRowKey << 16 >>> 32), buttonHelpLabel,
                                   (short)(linkedRowKey << 48 >>> 48)));
    }

    return root;
  }

  /**
   * Adds two rows to the shared groups: a check box with an ItemView beside it, then an HTML note
   * indented to line up with the check box text. The check box mirrors a model value both ways: a
   * registered Consumer sets the selection from the model, and the action listener writes clicks
   * back.
   */
  private void layoutCheckBoxRow(@NotNull Marker m, @NotNull GroupLayout l, long key, @NotNull GroupLayout.ParallelGroup h, @NotNull GroupLayout.SequentialGroup v) {
    long textKey = key ^ 0x25b48d8a7210L;
    short textKeyHigh = (short)(textKey >>> 48);
    int textKeyMiddle = (int)(textKey << 16 >>> 32);
    short textKeyLow = (short)(textKey << 48 >>> 48);
    long checkBoxKey = key ^ 0x381c27b085d6L;
    long selectionKey = key ^ 0x36b8ef4ece2fL;
    long registerKey = key ^ 0x6785db1dc3cdL;
    long noteKey = key ^ 0x65834417192L;
    long helpKey = key ^ 0x3958f4a3abe1L;
    long noteLabelKey = key ^ 0x34afd11f4bd9L;
    long insetKey = key ^ 0x156d34687bbaL;

    // The check box caption is a resolved text lookup with a trailing space appended.
    final String errorText = (String)invoke(ReflectionHelper.method(1277354107871317521L, key), null,
                                            ReflectionHelper.args(textKeyHigh, decode(-1555538760 - 8660, 1555538760 + 14653, (int)key),
                                                                  textKeyMiddle, textKeyLow, new Object[0]));

    JCheckBox checkBox = (JCheckBox)invoke(ReflectionHelper.method(1357031366296538868L, key), null,
                                           ReflectionHelper.args(checkBoxKey, errorText + " "));

    // setSelected fires no ActionEvent, so updates coming from the model are not echoed back
    // through the listener below.
    invoke(ReflectionHelper.method(1338423115054474311L, key), m,
           ReflectionHelper.args(readField(ReflectionHelper.field(1458174757337232225L, key), null),
                                 (Consumer<Boolean>)checkBox::setSelected, selectionKey));
    // Runs on each user click and passes the new selection as a Boolean to a resolved method on m,
    // using a fixed key rather than one derived from key.
    checkBox.addActionListener(event -> {
      long listenerKey = 106714266380075L;
      invoke(ReflectionHelper.method(-6519355644535695644L, listenerKey), m,
             ReflectionHelper.args(readField(ReflectionHelper.field(-6690024057175391115L, listenerKey), null),
                                   listenerKey ^ 0x2e5f93e4ef5cL, Boolean.valueOf(checkBox.isSelected())));
    });

    // Hands the check box to a resolved instance method of this panel.
    invoke(ReflectionHelper.method(1369174960747316600L, key), this, ReflectionHelper.args(registerKey, checkBox));

    Object noteText = invoke(ReflectionHelper.method(1277354107871317521L, key), null,
                             ReflectionHelper.args(textKeyHigh, decode(-1555538760 - 8657, 1555538760 + 5206, (int)key),
                                                   textKeyMiddle, textKeyLow, new Object[0]));
    // The note is an editor pane from a resolved factory in the medium font;
    // BrowserHyperlinkListener follows its links.
    JEditorPane note = (JEditorPane)invoke(ReflectionHelper.method(1401663285355158301L, key), null,
                                           ReflectionHelper.args(noteKey, noteText, JBFont.medium()));
    note.addHyperlinkListener(new BrowserHyperlinkListener());

    Object help = invoke(ReflectionHelper.method(1339447887285181384L, key), m,
                         ReflectionHelper.args(helpKey, readField(ReflectionHelper.field(1458089184578052437L, key), null)));
    ItemView noteLabel = new ItemView((ItemData)help, noteLabelKey);

    // GroupLayout.Group.addGroup returns the group it was called on, so rowGroup is h itself and
    // the note group below becomes another member of h.
    GroupLayout.ParallelGroup rowGroup = h.addGroup(l.createSequentialGroup().addComponent(checkBox).addComponent(noteLabel));
    GroupLayout.SequentialGroup noteGroup = l.createSequentialGroup();
    // Offset of the check box text from the box's left edge, from a resolved static call; with 28
    // at scale 1 and a note left inset of 3, the gap before the note is 25.
    int inset = (Integer)invoke(ReflectionHelper.method(1450355796424138328L, key), null, ReflectionHelper.args(insetKey, checkBox));
    // aligns the note with the check box text
    rowGroup.addGroup(noteGroup.addGap(JBUI.scale(inset) - note.getInsets().left).addComponent(note));
    // The baseline group keeps the check box caption and the ItemView text on one text line, with
    // the note placed 1 scaled pixel below.
    v.addGap(JBUI.scale(14))
      .addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(noteLabel))
      .addGap(JBUI.scale(1))
      .addComponent(note);
  }

  /**
   * Returns the x of the text rectangle when the check box uses the Darcula check box UI, and 28
   * for any other ButtonUI.
   */
  private static int getCheckBoxTextInset(long key, @NotNull JCheckBox box) {
    ButtonUI ui = box.getUI();
    return ui instanceof DarculaCheckBoxUI ? ((DarculaCheckBoxUI)ui).getTextRect(box).x : 28;
  }

  /**
   * Adds one more check box row to the shared groups with the given ItemData beside it, bound to
   * the validator both ways like the first check box row.
   */
  private static void layoutLinkedRow(@NotNull Marker validator,
                                      short button,
                                      @NotNull GroupLayout l,
                                      @NotNull GroupLayout.ParallelGroup h,
                                      @NotNull GroupLayout.SequentialGroup v,
                                      int keyMiddle,
                                      @NotNull ItemData label, short ru) {
    // the three parts carry the key of this call
    long key = (long)button << 48 | (long)keyMiddle << 32 >>> 16 | (long)ru << 48 >>> 48;
    // Key is rebuilt from button, keyMiddle and ru the same way as in createButtonRow, before any
    // derived key is made.
    long textKey = key ^ 0x38a512348169L;
    long checkBoxKey = key ^ 0x250db80e76afL;
    long selectionKey = key ^ 0x2ba970f03d56L;
    long noteLabelKey = key ^ 0x29be4ea1b8a0L;

    final String recoveryText = (String)invoke(ReflectionHelper.method(-2106822769492574872L, key), null,
                                               ReflectionHelper.args((short)(textKey >>> 48),
                                                                     decode(1022870280 - (char)-1687, -1022870280 - -(char)-15178, (int)key),
                                                                     (int)(textKey << 16 >>> 32),
                                                                     (short)(textKey << 48 >>> 48), new Object[0]));
    JCheckBox checkBox = (JCheckBox)invoke(ReflectionHelper.method(-2185308188451668595L, key), null,
                                           ReflectionHelper.args(checkBoxKey, recoveryText + " "));
    // Same two-way binding as the first check box row, with its own static field values and fixed
    // listener key.
    invoke(ReflectionHelper.method(-2167896447444281538L, key), validator,
           ReflectionHelper.args(readField(ReflectionHelper.field(-1781797074299506880L, key), null),
                                 (Consumer<Boolean>)checkBox::setSelected, selectionKey));
    checkBox.addActionListener(event -> {
      long listenerKey = 73820110669783L;
      invoke(ReflectionHelper.method(5006519238962902552L, listenerKey), validator,
             ReflectionHelper.args(readField(ReflectionHelper.field(4887758664963951569L, listenerKey), null),
                                   listenerKey ^ 0xc725f6d0fa0L, Boolean.valueOf(checkBox.isSelected())));
    });

    ItemView noteLabel = new ItemView(label, noteLabelKey);

    h.addGroup(l.createSequentialGroup().addComponent(checkBox).addComponent(noteLabel));
    // Only 3 scaled pixels separate this row from the one above, tighter than the 14 before the
    // first check box row.
    v.addGap(JBUI.scale(3)).addGroup(l.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(noteLabel));
  }

  // Calls a resolved method and rethrows whatever it throws unchanged.
  private static Object invoke(Method method, Object target, Object[] args) {
    // A void method yields null here; callers that cast the result must resolve a method whose
    // return type matches the cast.
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // The exception thrown by the called method is rethrown itself, so callers see its own type
      // instead of InvocationTargetException.
      throw sneakyThrow(e.getTargetException());
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * With a null target only a static field can be read, which is how the calls passing null use
   * it.
   */
  private static Object readField(Field field, Object target) {
    try {
      return field.get(target);
    }
    catch (IllegalAccessException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Erasure turns the cast to T into a cast to Throwable, so checked exceptions are thrown without
   * being declared; the RuntimeException return type lets callers write throw sneakyThrow(e),
   * though it never returns.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * XORs each char with key combined with a seven-step cycle from chunkMask and interns the
   * result. At index 8 the cycle gives chunkMask(1) = 45, and with key 107 the char is XORed with
   * 70.
   */
  private static String unmask(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    // The do-while touches index 0 before testing the length, so a chunk needs at least one char.
    do {
      chars[index] ^= key ^ chunkMask(index % 7);
    }
    while (++index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Positions 0 to 5 have their own values and 6 falls to the default, so with index % 7 the seven
   * values repeat every seven chars.
   */
  private static int chunkMask(int position) {
    switch (position) {
      case 0: return 75;
      case 1: return 45;
      case 2: return 88;
      case 3: return 37;
      case 4: return 79;
      case 5: return 61;
      default: return 53;
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decode(int index, int seed, int key) {
    // Only the low 16 bits of the mix are kept, and the slot must also be below 35 for both
    // arrays.
    int slot = (index ^ key ^ 0x2ad2) & 0xffff;
    if (DECODED[slot] == null) {
      char[] chars = ENCODED[slot].toCharArray();
      // The first char's low byte picks the starting offset and is read before that char is itself
      // decoded.
      int offset = decodeOffset(chars[0] & 0xff);
      int mixed = seed ^ key;
      // Two streams start from the low and second bytes of seed ^ key, each reduced by the offset
      // and wrapped into 0 to 255: a low byte of 16 with offset 131 gives 16 - 131 + 256 = 141.
      int even = (mixed & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      // Even positions use one stream and odd positions the other, so each stream advances on
      // every second char.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ even);
          // Rotates the 8-bit stream right by 3 and mixes in the decoded char, so each output
          // depends on all earlier chars of the same parity; a stream of 0x01 rotates to 0x20
          // before that XOR.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls that reach the same slot return it without decoding
      // again.
      DECODED[slot] = new String(chars).intern();
    }
    return DECODED[slot];
  }

  /**
   * Maps a byte value to a starting offset; 0 to 254 have explicit cases and 255 takes the default
   * of 107, and the caller passes chars[0] & 0xff, so no other input occurs.
   */
  private static int decodeOffset(int value) {
    switch (value) {
      case 0: return 131;
      case 1: return 20;
      case 2: return 112;
      case 3: return 216;
      case 4: return 179;
      case 5: return 113;
      case 6: return 247;
      case 7: return 198;
      case 8: return 119;
      case 9: return 85;
      case 10: return 96;
      case 11: return 227;
      case 12: return 186;
      case 13: return 249;
      case 14: return 59;
      case 15: return 45;
      case 16: return 61;
      case 17: return 207;
      case 18: return 169;
      case 19: return 69;
      case 20: return 91;
      case 21: return 254;
      case 22: return 173;
      case 23: return 13;
      case 24: return 106;
      case 25: return 18;
      case 26: return 73;
      case 27: return 197;
      case 28: return 190;
      case 29: return 220;
      case 30: return 43;
      case 31: return 185;
      case 32: return 235;
      case 33: return 1;
      case 34: return 226;
      case 35: return 159;
      case 36: return 26;
      case 37: return 118;
      case 38: return 230;
      case 39: return 28;
      case 40: return 158;
      case 41: return 244;
      case 42: return 167;
      case 43: return 192;
      case 44: return 134;
      case 45: return 164;
      case 46: return 201;
      case 47: return 175;
      case 48: return 172;
      case 49: return 143;
      case 50: return 174;
      case 51: return 177;
      case 52: return 154;
      case 53: return 141;
      case 54: return 89;
      case 55: return 188;
      case 56: return 222;
      case 57: return 232;
      case 58: return 51;
      case 59: return 30;
      case 60: return 100;
      case 61: return 163;
      case 62: return 103;
      case 63: return 35;
      case 64: return 12;
      case 65: return 155;
      case 66: return 25;
      case 67: return 255;
      case 68: return 74;
      case 69: return 71;
      case 70: return 24;
      case 71: return 213;
      case 72: return 5;
      case 73: return 135;
      case 74: return 99;
      case 75: return 191;
      case 76: return 148;
      case 77: return 116;
      case 78: return 11;
      case 79: return 250;
      case 80: return 15;
      case 81: return 246;
      case 82: return 195;
      case 83: return 111;
      case 84: return 202;
      case 85: return 36;
      case 86: return 27;
      case 87: return 58;
      case 88: return 88;
      case 89: return 121;
      case 90: return 161;
      case 91: return 117;
      case 92: return 130;
      case 93: return 62;
      case 94: return 225;
      case 95: return 16;
      case 96: return 183;
      case 97: return 44;
      case 98: return 128;
      case 99: return 165;
      case 100: return 81;
      case 101: return 168;
      case 102: return 17;
      case 103: return 233;
      case 104: return 180;
      case 105: return 22;
      case 106: return 239;
      case 107: return 21;
      case 108: return 217;
      case 109: return 149;
      case 110: return 214;
      case 111: return 98;
      case 112: return 72;
      case 113: return 2;
      case 114: return 54;
      case 115: return 120;
      case 116: return 10;
      case 117: return 146;
      case 118: return 64;
      case 119: return 241;
      case 120: return 205;
      case 121: return 209;
      case 122: return 145;
      case 123: return 53;
      case 124: return 224;
      case 125: return 31;
      case 126: return 206;
      case 127: return 123;
      case 128: return 90;
      case 129: return 152;
      case 130: return 194;
      case 131: return 212;
      case 132: return 166;
      case 133: return 55;
      case 134: return 218;
      case 135: return 236;
      case 136: return 210;
      case 137: return 234;
      case 138: return 178;
      case 139: return 162;
      case 140: return 245;
      case 141: return 140;
      case 142: return 77;
      case 143: return 252;
      case 144: return 184;
      case 145: return 65;
      case 146: return 219;
      case 147: return 144;
      case 148: return 156;
      case 149: return 242;
      case 150: return 14;
      case 151: return 196;
      case 152: return 87;
      case 153: return 4;
      case 154: return 253;
      case 155: return 251;
      case 156: return 63;
      case 157: return 150;
      case 158: return 124;
      case 159: return 142;
      case 160: return 8;
      case 161: return 151;
      case 162: return 38;
      case 163: return 70;
      case 164: return 40;
      case 165: return 138;
      case 166: return 47;
      case 167: return 42;
      case 168: return 101;
      case 169: return 208;
      case 170: return 136;
      case 171: return 223;
      case 172: return 93;
      case 173: return 231;
      case 174: return 102;
      case 175: return 33;
      case 176: return 104;
      case 177: return 86;
      case 178: return 6;
      case 179: return 3;
      case 180: return 181;
      case 181: return 52;
      case 182: return 126;
      case 183: return 75;
      case 184: return 83;
      case 185: return 182;
      case 186: return 240;
      case 187: return 76;
      case 188: return 211;
      case 189: return 7;
      case 190: return 95;
      case 191: return 122;
      case 192: return 248;
      case 193: return 115;
      case 194: return 110;
      case 195: return 132;
      case 196: return 176;
      case 197: return 37;
      case 198: return 200;
      case 199: return 228;
      case 200: return 66;
      case 201: return 49;
      case 202: return 199;
      case 203: return 215;
      case 204: return 153;
      case 205: return 9;
      case 206: return 203;
      case 207: return 78;
      case 208: return 105;
      case 209: return 19;
      case 210: return 80;
      case 211: return 139;
      case 212: return 189;
      case 213: return 41;
      case 214: return 193;
      case 215: return 56;
      case 216: return 127;
      case 217: return 129;
      case 218: return 48;
      case 219: return 97;
      case 220: return 84;
      case 221: return 187;
      case 222: return 79;
      case 223: return 82;
      case 224: return 39;
      case 225: return 229;
      case 226: return 133;
      case 227: return 237;
      case 228: return 57;
      case 229: return 147;
      case 230: return 50;
      case 231: return 0;
      case 232: return 125;
      case 233: return 94;
      case 234: return 67;
      case 235: return 60;
      case 236: return 170;
      case 237: return 221;
      case 238: return 243;
      case 239: return 46;
      case 240: return 92;
      case 241: return 68;
      case 242: return 23;
      case 243: return 160;
      case 244: return 32;
      case 245: return 109;
      case 246: return 29;
      case 247: return 204;
      case 248: return 34;
      case 249: return 171;
      case 250: return 238;
      case 251: return 114;
      case 252: return 108;
      case 253: return 157;
      case 254: return 137;
      default: return 107;
    }
  }
}
