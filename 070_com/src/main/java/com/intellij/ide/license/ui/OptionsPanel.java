/*
 * Builds the body of a license dialog from Swing and IntelliJ UI parts: an HTML description, a
 * label-and-link row, an action card with check boxes that switch a license button, and a lower
 * card holding a button row above a busy label. Most collaborators are reached through
 * ReflectionHelper.method or ReflectionHelper.field, using a numeric id and a long key, and each
 * InvocationTargetException is unwrapped so the real cause surfaces. Each step derives its own
 * sub-key by XOR-ing the incoming key with a constant, and some keys are split into a high short,
 * a middle short and a low int. User-visible strings come from decrypt, which reads a table filled
 * by the static initializer and caches each result. Checked throwables leave the methods through
 * sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicenseResources;
import com.intellij.ide.dialogs.LinkRow;
import com.intellij.ide.action.launch.PanelHost;
import com.intellij.ide.action.launch.CardEvent;
import com.intellij.ide.license.dialog.model.DialogModel;
import com.intellij.ide.action.launch.ItemModel;
import com.intellij.ide.action.launch.LicenseDialogActions;
import com.intellij.ide.license.ReflectionHelper;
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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Panel whose body is built by createBodyPanel; the helpers below add rows to GroupLayout groups
 * they receive, so they must run while those groups are still being assembled.
 */
class OptionsPanel extends NotificationPanel<LicenseDialogActions> {
  /**
   * Encoded strings produced by the static initializer, indexed by the slot that decrypt computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache, parallel to encryptedStrings, so each slot is decoded at most once.
   */
  private static final String[] decryptedStrings;

  // builds the encrypted string table
  static {
    // Each decoded part fills the next entry, so the number of parts across both blocks must not
    // exceed the 35 slots.
    String[] strings = new String[35];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first part's length is fixed here; the length of each later part is read from the
    // character that follows the previous part.
    char partLength = '\u001b';
    int offset = -1;
    int blockKey = 105;
    boolean lastBlock = false;
    while (true) {
      // The pre-increment skips the length character, so each part starts one past it.
      String part = data.substring(++offset, offset + partLength);
      char[] chars = part.toCharArray();
      int position = 0;
      do {
        int mask;
        // The per-character mask repeats every 7 positions and is combined with the block key; for
        // example, position 9 uses the case-2 mask, 64, XOR-ed with 105 in the first block.
        switch (position % 7) {
          case 0:
            mask = 105;
            break;
          case 1:
            mask = 107;
            break;
          case 2:
            mask = 64;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 35;
            break;
          case 5:
            mask = 1;
            break;
          default:
            mask = 99;
            break;
        }
        chars[position] = (char) (chars[position] ^ (blockKey ^ mask));
        position++;
      } while (position < chars.length);
      // Interned so equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the current part; if data remains, the character at the new offset gives the
      // next part's length.
      if ((offset += partLength) < dataLength) {
        partLength = data.charAt(offset);
        continue;
      }
      // After the second block has been consumed the loop ends; after the first, it restarts with
      // the second block's data and settings.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      // The second block uses its own first-part length and block key 103, and lastBlock makes
      // this the final pass.
      partLength = '\u0013';
      offset = -1;
      blockKey = 103;
      lastBlock = true;
    }
    // Only the encoded table is kept; decoding is deferred to decrypt.
    encryptedStrings = strings;
    decryptedStrings = new String[35];
  }

  /**
   * Splits the XOR-ed key into bits 48–63 as a short, bits 32–47 as a short and the low 32 bits as
   * an int for the superclass, and passes a resource looked up by a decoded name.
   */
  OptionsPanel(@NotNull long key, @NotNull LicenseDialogActions actions) {
    super(actions, (short) ((key ^ 0x355ec2547626L) >>> 48), (short) ((key ^ 0x355ec2547626L) << 16 >>> 48),
          LicenseResources.get(decrypt(1491576600 - 19348, 1491576600 - 29288, (int) key), key ^ 0x6570cdf2e9bcL),
          (int) ((key ^ 0x355ec2547626L) << 32 >>> 32));
  }

  @NotNull
  @Override
  JPanel createBodyPanel(long key) {
    try {
      // Each sub-step gets its own key, formed by XOR-ing the method key with a distinct constant,
      // and only that key is passed to the matching call.
      long panelKey = key ^ 0x728b8348797fL;
      long messageKey = key ^ 0x634f7941183L;
      long buttonKey = key ^ 0x226d9eb0e85cL;
      long watchKey = key ^ 0x6ca7df86ead8L;
      // Splits watchKey the same way as the constructor: the high short is bits 48–63, the middle
      // short is bits 32–47 and the int is the low 32 bits.
      int watchKeyHigh = (int) (watchKey >>> 48);
      int watchKeyMiddle = (int) (watchKey << 16 >>> 48);
      int watchKeyLow = (int) (watchKey << 32 >>> 32);
      long secondButtonKey = key ^ 0x4429a4928c43L;
      long buttonRowKey = key ^ 0x4b91664e9ac4L;
      long stackedPanelKey = key ^ 0x7ceb4eaa6048L;
      long actionRowKey = key ^ 0x27ebd7fc562eL;
      int actionRowKeyHigh = (int) (actionRowKey >>> 48);
      int actionRowKeyMiddle = (int) (actionRowKey << 16 >>> 48);
      int actionRowKeyLow = (int) (actionRowKey << 32 >>> 32);
      long cardKey = key ^ 0x210ee4a4d8f6L;
      int cardKeyHigh = (int) (cardKey >>> 48);
      int cardKeyMiddle = (int) (cardKey << 16 >>> 48);
      int cardKeyLow = (int) (cardKey << 32 >>> 32);
      long helpRowKey = key ^ 0x74dcafc3866dL;
      long lowerCardKey = key ^ 0x66e0c752a9e4L;

      // The panel factory receives a GridBagLayout, so the later panel.add calls take GridBag
      // constraints.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method panelFactory = ReflectionHelper.method(-8002777952362346867L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Defaults let each row fill its cell both ways, anchor it at the top-left and share
      // horizontal space equally unless a row overrides this.
      GridBag gridBag = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
                                     .setDefaultAnchor(GridBagConstraints.NORTHWEST)
                                     .setDefaultWeightX(1f);

      // The message lookup takes a decoded key, messageKey and an empty varargs array; every
      // message in this method goes through the same method id.
      Object[] buttonTextArgs = ReflectionHelper.args(decrypt(1652661630 + 1596, 1652661630 - 7464, (int) key), messageKey,
                                                      new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(-7806856370022017672L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This field is read several times and cast to LicenseDialogActions or DialogModel,
      // depending on what each call needs.
      LicenseDialogActions actions = (LicenseDialogActions) ReflectionHelper.field(-8002380066447610114L, key).get(this);
      // Clicking the created button runs requestLicense on the actions object.
      Object[] buttonArgs = ReflectionHelper.args(buttonKey, buttonText, (Runnable) actions::requestLicense);
      Method buttonFactory = ReflectionHelper.method(-7969751769571396342L, key);
      JButton getLicenseButton;
      try {
        getLicenseButton = (JButton) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The style sheet is the default one plus two loaded style sheets, added in that order
      // before the kit is built, so the HTML text set later is rendered with them.
      JEditorPane descriptionPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(1652661630 + 1595, -1652661630 - 9182, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(1652661630 + 1594, -1652661630 - 11731, (int) key)));
      descriptionPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] descriptionArgs = ReflectionHelper.args(decrypt(1652661630 + 1601, 1652661630 + 20357, (int) key), messageKey,
                                                       new Object[0]);
      Method descriptionMethod = ReflectionHelper.method(-7806856370022017672L, key);
      String descriptionText;
      try {
        descriptionText = (String) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      descriptionPane.setText(descriptionText);

      Object[] labelTextArgs = ReflectionHelper.args(decrypt(1652661630 + 1600, 1652661630 - 3237, (int) key), messageKey,
                                                     new Object[0]);
      Method labelTextMethod = ReflectionHelper.method(-7806856370022017672L, key);
      String labelText;
      try {
        labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Starts hidden; only the CardEvent listener below changes its visibility.
      JLabel requestErrorLabel = new JLabel(labelText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      requestErrorLabel.setBorder(JBUI.Borders.emptyTop(14));
      requestErrorLabel.setVisible(false);
      LicenseDialogActions watchedActions =
        (LicenseDialogActions) ReflectionHelper.field(-8002380066447610114L, key).get(this);
      // Registers a listener on the actions object, with watchKey split into short, short and int
      // around a value read from a static field.
      Object[] watchArgs = ReflectionHelper.args((short) watchKeyHigh, (short) watchKeyMiddle,
                                                 ReflectionHelper.field(-8027145210097122941L, key).get(null),
                                                 (Consumer<CardEvent>) event -> {
        try {
          // The lambda uses a fixed key of its own instead of deriving one from the method key.
          long eventKey = 96763466348812L;
          long checkKey = eventKey ^ 0x5257ece15268L;
          boolean visible;
          // A null event hides the label; otherwise the boolean returned by a method on the event
          // decides visibility.
          if (event == null) {
            visible = false;
          } else {
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkMethod = ReflectionHelper.method(-307731058962627905L, eventKey);
            try {
              visible = (Boolean) checkMethod.invoke(event, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          requestErrorLabel.setVisible(visible);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, watchKeyLow);
      Method watchMethod = ReflectionHelper.method(-8034042588249445152L, key);
      try {
        watchMethod.invoke(watchedActions, watchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The array fixes the order of the row: the license button first, then the second button.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = getLicenseButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonFactory = ReflectionHelper.method(-7968688748114155845L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonFactory.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] buttonRowArgs = ReflectionHelper.args(buttonRowKey, buttons);
      Method buttonRowFactory = ReflectionHelper.method(-8014538316377549923L, key);
      Object buttonRow;
      try {
        buttonRow = buttonRowFactory.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stacks the button row above the error label, so the label shows directly under the buttons
      // when made visible.
      JPanel content = createStackedPanel((JComponent) buttonRow, requestErrorLabel, stackedPanelKey);

      PanelHost host = (PanelHost) ReflectionHelper.field(-8002665631350778981L, key).get(this);
      DialogModel model = (DialogModel) ReflectionHelper.field(-8002380066447610114L, key).get(this);
      JBPanel cardHolder = new JBPanel();
      // The action row key is passed as three parts and reassembled inside createActionRow.
      JComponent actionRow = createActionRow(
        (short) actionRowKeyHigh,
        (LicenseDialogActions) ReflectionHelper.field(-8002380066447610114L, key).get(this),
        (short) actionRowKeyMiddle,
        getLicenseButton,
        actionRowKeyLow
      );
      // The card factory gets the key parts, the host, the model, an empty holder panel, the
      // action row, two nulls and false, in exactly this order.
      Object[] cardArgs = ReflectionHelper.args((short) cardKeyHigh, host, (short) cardKeyMiddle, model, cardKeyLow, cardHolder,
                                                actionRow, null, null, false);
      Method cardFactory = ReflectionHelper.method(-7620965162885482655L, key);
      CardPanel actionCard;
      try {
        actionCard = (CardPanel) cardFactory.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rows are added top to bottom: description, label-and-link row, action card, then the lower
      // card; nextLine().next() starts each row in a new grid line.
      panel.add(descriptionPane, gridBag.nextLine().next().coverLine());
      panel.add(createLabelLinkRow(helpRowKey), gridBag.nextLine().next().coverLine());
      // Unlike the other rows, this one does not call coverLine, so it takes a single cell.
      panel.add(actionCard, gridBag.nextLine().next());
      DialogModel lowerModel = (DialogModel) ReflectionHelper.field(-8002380066447610114L, key).get(this);
      Object[] cardTitleArgs = ReflectionHelper.args(decrypt(1652661630 + 1599, 1652661630 + 5659, (int) key), messageKey,
                                                     new Object[0]);
      Method cardTitleMethod = ReflectionHelper.method(-7806856370022017672L, key);
      Object cardTitle;
      try {
        cardTitle = cardTitleMethod.invoke(null, cardTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardHintArgs = ReflectionHelper.args(decrypt(1652661630 + 1598, 1652661630 + 4567, (int) key), messageKey,
                                                    new Object[0]);
      Method cardHintMethod = ReflectionHelper.method(-7806856370022017672L, key);
      Object cardHint;
      try {
        cardHint = cardHintMethod.invoke(null, cardHintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lower card wraps the stacked button-and-label panel with the decoded title and hint.
      Object[] lowerCardArgs = ReflectionHelper.args(lowerModel, content, cardTitle, lowerCardKey, false, cardHint, false, null,
                                                     false);
      Method lowerCardFactory = ReflectionHelper.method(-8001909704001409233L, key);
      CardPanel lowerCard;
      try {
        lowerCard = (CardPanel) lowerCardFactory.invoke(this, lowerCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A 16-pixel top inset separates the lower card from the action card, and weighty 1.0 gives
      // it all spare vertical space.
      panel.add(lowerCard, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Places component above secondComponent, both left-aligned in one column.
   */
  @NotNull
  private static JPanel createStackedPanel(@NotNull JComponent component, @NotNull JComponent secondComponent, long key) {
    try {
      long panelKey = key ^ 0x91ac3cea2c1L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-1101052777073687660L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // horizontal group
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      // vertical group
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // Configure layout
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      horizontalGroup.addComponent(component).addComponent(secondComponent);
      // The trailing gap has minimum and preferred size 0 and maximum Short.MAX_VALUE, so it
      // absorbs extra height and keeps both components at the top.
      verticalGroup.addComponent(component).addComponent(secondComponent).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a single baseline-aligned row with a label followed by a link.
   */
  @NotNull
  private JPanel createLabelLinkRow(long key) {
    try {
      long panelKey = key ^ 0x12d22a744e4L;
      long messageKey = key ^ 0x72e8585797eeL;
      long itemKey = key ^ 0x3f0237cfb563L;
      long linkKey = key ^ 0xa4e3b29338aL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(1629544826598401457L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      // horizontal group
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      // vertical group
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      // Adding components
      Object[] labelTextArgs = ReflectionHelper.args(decrypt(-851299650 - 3296, -851299650 - 12782, (int) key), messageKey,
                                                     new Object[0]);
      Method labelTextMethod = ReflectionHelper.method(1568675038328263445L, key);
      String labelText;
      try {
        labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space separates the label text from the link that follows it.
      JLabel label = new JLabel(labelText + " ");
      LicenseDialogActions actions = (LicenseDialogActions) ReflectionHelper.field(1629354628728137875L, key).get(this);
      // The link's item model comes from a method on the actions object, given a value read from a
      // static field.
      Object[] itemArgs = ReflectionHelper.args(itemKey, ReflectionHelper.field(1171685264466920281L, key).get(null));
      Method itemMethod = ReflectionHelper.method(1651000437489226705L, key);
      Object helpItem;
      try {
        helpItem = itemMethod.invoke(actions, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkRow labelLinkRow = new LinkRow((ItemModel) helpItem, linkKey);
      // The flexible gap at the end takes any extra width, so the label and link stay packed on
      // the left.
      horizontalGroup.addComponent(label).addComponent(labelLinkRow).addGap(0, 0, Short.MAX_VALUE);
      // vertical group
      verticalGroup.addComponent(label).addComponent(labelLinkRow);
      // Configure layout, set layout for panel, return
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      // Here the layout is installed after both groups are set; GroupLayout does not require a
      // particular order for these steps.
      panel.setLayout(layout);
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the column of check boxes inside the action card and keeps the license button's enabled
   * state in step with the actions object.
   */
  @NotNull
  private JComponent createActionRow(@NotNull short keyHigh,
                                     @NotNull LicenseDialogActions actions,
                                     short keyMiddle,
                                     @NotNull JButton getLicenseButton,
                                     int keyLow) {
    try {
      // Reassembles the split key; for example, parts 0x0001, (short) 0xFFFF and 3 give
      // 0x0001FFFF00000003, because the shifts discard the sign bits that come from widening a
      // short.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x521a5a9894a7L;
      long enabledKey = key ^ 0x4b4c087abcf6L;
      int enabledKeyHigh = (int) (enabledKey >>> 48);
      int enabledKeyMiddle = (int) (enabledKey << 16 >>> 48);
      int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
      long paneKey = key ^ 0x3a82b3ceee57L;
      long itemKey = key ^ 0x6c354ff06520L;
      long rowKey = key ^ 0x20ad17304cb7L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-4116820755528354318L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      // The column uses a leading-aligned parallel group across and a sequential group down, and
      // the helpers below append to both.
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);

      // Registers a Boolean listener so that each reported value enables or disables the license
      // button.
      Object[] enabledArgs = ReflectionHelper.args((short) enabledKeyHigh, (short) enabledKeyMiddle,
                                                   ReflectionHelper.field(-4611669976703318832L, key).get(null),
                                                   (Consumer<Boolean>) enabled -> getLicenseButton.setEnabled(enabled),
                                                   enabledKeyLow);
      Method enabledMethod = ReflectionHelper.method(-4129942425270191410L, key);
      try {
        enabledMethod.invoke(actions, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first check box section is always added; the second row is added only when its item
      // model exists.
      layoutCheckBoxPane(paneKey, actions, layout, horizontalGroup, verticalGroup);
      Object[] itemArgs = ReflectionHelper.args(itemKey, ReflectionHelper.field(-4611422941733026399L, key).get(null));
      Method itemMethod = ReflectionHelper.method(-4131248838059981934L, key);
      ItemModel helpItemModel;
      try {
        helpItemModel = (ItemModel) itemMethod.invoke(actions, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null item model from the lookup means the second check box row is left out.
      if (helpItemModel != null) {
        layoutCheckBoxRow(actions, layout, horizontalGroup, rowKey, verticalGroup, helpItemModel);
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds a check box with a help link and, under it, an HTML description indented to line up with
   * the check box text.
   */
  private void layoutCheckBoxPane(@NotNull long key,
                                  @NotNull LicenseDialogActions actions,
                                  @NotNull GroupLayout layout,
                                  @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                  @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      // Per-step keys are XOR-derived from the key as in createBodyPanel; selectionKey and
      // indentKey are split into short, short and int parts.
      long messageKey = key ^ 0x1b5d93a6a9faL;
      long checkBoxKey = key ^ 0x66aad6dd66dbL;
      long selectionKey = key ^ 0x71cebbb452a1L;
      int selectionKeyHigh = (int) (selectionKey >>> 48);
      int selectionKeyMiddle = (int) (selectionKey << 16 >>> 48);
      int selectionKeyLow = (int) (selectionKey << 32 >>> 32);
      long registerKey = key ^ 0x2e1ed776596bL;
      long descriptionKey = key ^ 0x651a7d9deb39L;
      long itemKey = key ^ 0x56b7fc3e8b77L;
      long linkKey = key ^ 0x63fbf0d80d9eL;
      long indentKey = key ^ 0x4aa5448f1541L;
      int indentKeyHigh = (int) (indentKey >>> 48);
      int indentKeyMiddle = (int) (indentKey << 16 >>> 48);
      int indentKeyLow = (int) (indentKey << 32 >>> 32);
      // label with checkbox and help
      Object[] textArgs = ReflectionHelper.args(decrypt(112458060 - (char) -8831, -112458060 - -(char) -11077, (int) key),
                                                messageKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(3157414863985519873L, key);
      String checkBoxText;
      try {
        checkBoxText = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the help link from touching the check box text.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxText + " ", checkBoxKey);
      Method checkBoxFactory = ReflectionHelper.method(2935917059113766689L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registering this listener makes each Boolean reported by the actions object set the box's
      // selected state.
      Object[] selectionArgs = ReflectionHelper.args((short) selectionKeyHigh, (short) selectionKeyMiddle,
                                                     ReflectionHelper.field(3339194916513065607L, key).get(null),
                                                     (Consumer<Boolean>) selected -> checkBox.setSelected(selected),
                                                     selectionKeyLow);
      Method selectionMethod = ReflectionHelper.method(2952186231330083993L, key);
      try {
        selectionMethod.invoke(actions, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // User clicks go the other way: the box's new state is passed to an update method on the
      // actions object, with a fixed listener key.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 14076235622702L;
          Object[] updateArgs = ReflectionHelper.args(listenerKey ^ 0x550974ce8d77L,
                                                      ReflectionHelper.field(3255289221979056637L, listenerKey).get(null),
                                                      Boolean.valueOf(checkBox.isSelected()));
          Method updateMethod = ReflectionHelper.method(3135621296716877568L, listenerKey);
          try {
            updateMethod.invoke(actions, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // Passes the check box to a method on this panel together with registerKey.
      Object[] registerArgs = ReflectionHelper.args(checkBox, registerKey);
      Method registerMethod = ReflectionHelper.method(2984502303899277756L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] descriptionTextArgs =
        ReflectionHelper.args(decrypt(112458060 - (char) -8828, -112458060 - -(char) -21466, (int) key), messageKey,
                              new Object[0]);
      Method descriptionTextMethod = ReflectionHelper.method(3157414863985519873L, key);
      Object descriptionText;
      try {
        descriptionText = descriptionTextMethod.invoke(null, descriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The description component is created from the decoded text with a medium font.
      Object[] descriptionArgs = ReflectionHelper.args(descriptionText, descriptionKey, JBFont.medium());
      Method descriptionFactory = ReflectionHelper.method(2961374818416216580L, key);
      JEditorPane notificationDescriptionLabel;
      try {
        notificationDescriptionLabel = (JEditorPane) descriptionFactory.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hyperlinks in the description open through BrowserHyperlinkListener.
      notificationDescriptionLabel.addHyperlinkListener(new BrowserHyperlinkListener());
      Object[] helpItemArgs = ReflectionHelper.args(itemKey, ReflectionHelper.field(3339241856867799092L, key).get(null));
      Method helpItemMethod = ReflectionHelper.method(2953764953233714629L, key);
      Object helpItemModel;
      try {
        helpItemModel = helpItemMethod.invoke(actions, helpItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LinkRow helpLink = new LinkRow((ItemModel) helpItemModel, linkKey);
      // ParallelGroup.addGroup returns the group it was called on, so checkBoxGroup is the same
      // horizontal group, and the description becomes a second row in that column.
      GroupLayout.ParallelGroup checkBoxGroup =
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(helpLink));
      GroupLayout.SequentialGroup descriptionGroup = layout.createSequentialGroup();
      // The indent is the x position of the check box text.
      int indent = getCheckBoxTextIndent((short) indentKeyHigh, checkBox, (short) indentKeyMiddle, indentKeyLow);
      // align the description with the check box text
      checkBoxGroup.addGroup(descriptionGroup.addGap(JBUI.scale(indent) - notificationDescriptionLabel.getInsets().left)
                               .addComponent(notificationDescriptionLabel));

      // Down the column: a 14-pixel gap, a baseline-aligned check box and link, a 1-pixel gap,
      // then the description.
      verticalGroup.addGap(JBUI.scale(14)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                          .addComponent(checkBox).addComponent(helpLink)).addGap(JBUI.scale(1))
        .addComponent(notificationDescriptionLabel);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * With a DarculaCheckBoxUI the indent is the x of the text rectangle reported by the UI; with
   * any other UI it is a fixed 28.
   */
  private static int getCheckBoxTextIndent(@NotNull short keyHigh, @NotNull JCheckBox checkBox, short keyMiddle, int keyLow) {
    ButtonUI ui = checkBox.getUI();
    if (!(ui instanceof DarculaCheckBoxUI)) {
      return 28; // fallback
    }
    // Subtracting the description's left inset from the scaled indent makes its text start under
    // the check box text; for example, an indent of 28 at scale 1 with a left inset of 3 gives a
    // 25-pixel gap.
    return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
  }

  /**
   * Adds a second check box and help link with the same two-way binding as layoutCheckBoxPane, but
   * without a description, placed 3 pixels below the previous section.
   */
  private static void layoutCheckBoxRow(@NotNull LicenseDialogActions actions,
                                        @NotNull GroupLayout layout,
                                        @NotNull GroupLayout.ParallelGroup horizontalGroup,
                                        @NotNull long key,
                                        @NotNull GroupLayout.SequentialGroup verticalGroup,
                                        @NotNull ItemModel helpItemModel) {
    try {
      long messageKey = key ^ 0x17237580b1aL;
      long checkBoxKey = key ^ 0x7c857223c43bL;
      long selectionKey = key ^ 0x6be11f4af041L;
      int selectionKeyHigh = (int) (selectionKey >>> 48);
      int selectionKeyMiddle = (int) (selectionKey << 16 >>> 48);
      int selectionKeyLow = (int) (selectionKey << 32 >>> 32);
      long linkKey = key ^ 0x79d45426af7eL;
      // label with checkbox and help
      Object[] textArgs = ReflectionHelper.args(decrypt(-1571922510 + -(char) -23415, 1571922510 + 27548, (int) key),
                                                messageKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(-8560922634641240095L, key);
      String checkBoxText;
      try {
        checkBoxText = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The check box is created from the decoded text plus a trailing space, as in
      // layoutCheckBoxPane.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxText + " ", checkBoxKey);
      Method checkBoxFactory = ReflectionHelper.method(-8476228402892575295L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectionArgs = ReflectionHelper.args((short) selectionKeyHigh, (short) selectionKeyMiddle,
                                                     ReflectionHelper.field(-8307023412352235513L, key).get(null),
                                                     (Consumer<Boolean>) selected -> checkBox.setSelected(selected),
                                                     selectionKeyLow);
      Method selectionMethod = ReflectionHelper.method(-8495935608684530055L, key);
      try {
        selectionMethod.invoke(actions, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sends each user change of the box to the actions object, using this lambda's own fixed
      // key.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 76081798318325L;
          Object[] updateArgs = ReflectionHelper.args(listenerKey ^ 0x1cf63958acacL,
                                                      ReflectionHelper.field(934212911578597446L, listenerKey).get(null),
                                                      Boolean.valueOf(checkBox.isSelected()));
          Method updateMethod = ReflectionHelper.method(745555794600373979L, listenerKey);
          try {
            updateMethod.invoke(actions, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      LinkRow helpLink = new LinkRow(helpItemModel, linkKey);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(helpLink));
      // Checkbox and link share a baseline so their texts line up.
      verticalGroup.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                         .addComponent(checkBox).addComponent(helpLink));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // decrypts an entry of the string table and caches it
  private static String decrypt(int index, int seed, int key) {
    // The slot comes from the low 16 bits of index XOR key XOR 0x3196 and must fall below 35, the
    // table size, or the array access fails.
    int slot = (index ^ key ^ 0x3196) & 0xffff;
    // The cache is keyed only by slot, so once a slot is decoded, later calls return that string
    // whatever seed they pass.
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int mask;
      // The low byte of the first encoded character selects a mask from this 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: mask = 172; break;
        case 1: mask = 134; break;
        case 2: mask = 92; break;
        case 3: mask = 71; break;
        case 4: mask = 236; break;
        case 5: mask = 72; break;
        case 6: mask = 128; break;
        case 7: mask = 74; break;
        case 8: mask = 133; break;
        case 9: mask = 29; break;
        case 10: mask = 11; break;
        case 11: mask = 76; break;
        case 12: mask = 110; break;
        case 13: mask = 25; break;
        case 14: mask = 32; break;
        case 15: mask = 115; break;
        case 16: mask = 9; break;
        case 17: mask = 119; break;
        case 18: mask = 63; break;
        case 19: mask = 130; break;
        case 20: mask = 225; break;
        case 21: mask = 116; break;
        case 22: mask = 0; break;
        case 23: mask = 171; break;
        case 24: mask = 151; break;
        case 25: mask = 240; break;
        case 26: mask = 120; break;
        case 27: mask = 234; break;
        case 28: mask = 33; break;
        case 29: mask = 238; break;
        case 30: mask = 131; break;
        case 31: mask = 24; break;
        case 32: mask = 147; break;
        case 33: mask = 226; break;
        case 34: mask = 217; break;
        case 35: mask = 166; break;
        case 36: mask = 55; break;
        case 37: mask = 64; break;
        case 38: mask = 156; break;
        case 39: mask = 215; break;
        case 40: mask = 198; break;
        case 41: mask = 53; break;
        case 42: mask = 60; break;
        case 43: mask = 164; break;
        case 44: mask = 195; break;
        case 45: mask = 197; break;
        case 46: mask = 152; break;
        case 47: mask = 229; break;
        case 48: mask = 87; break;
        case 49: mask = 103; break;
        case 50: mask = 40; break;
        case 51: mask = 232; break;
        case 52: mask = 27; break;
        case 53: mask = 123; break;
        case 54: mask = 244; break;
        case 55: mask = 247; break;
        case 56: mask = 187; break;
        case 57: mask = 221; break;
        case 58: mask = 68; break;
        case 59: mask = 14; break;
        case 60: mask = 237; break;
        case 61: mask = 15; break;
        case 62: mask = 43; break;
        case 63: mask = 125; break;
        case 64: mask = 16; break;
        case 65: mask = 141; break;
        case 66: mask = 83; break;
        case 67: mask = 100; break;
        case 68: mask = 206; break;
        case 69: mask = 219; break;
        case 70: mask = 81; break;
        case 71: mask = 52; break;
        case 72: mask = 39; break;
        case 73: mask = 230; break;
        case 74: mask = 37; break;
        case 75: mask = 42; break;
        case 76: mask = 69; break;
        case 77: mask = 49; break;
        case 78: mask = 207; break;
        case 79: mask = 199; break;
        case 80: mask = 75; break;
        case 81: mask = 140; break;
        case 82: mask = 61; break;
        case 83: mask = 46; break;
        case 84: mask = 31; break;
        case 85: mask = 139; break;
        case 86: mask = 222; break;
        case 87: mask = 26; break;
        case 88: mask = 89; break;
        case 89: mask = 157; break;
        case 90: mask = 209; break;
        case 91: mask = 117; break;
        case 92: mask = 214; break;
        case 93: mask = 18; break;
        case 94: mask = 208; break;
        case 95: mask = 220; break;
        case 96: mask = 36; break;
        case 97: mask = 227; break;
        case 98: mask = 114; break;
        case 99: mask = 154; break;
        case 100: mask = 50; break;
        case 101: mask = 205; break;
        case 102: mask = 126; break;
        case 103: mask = 249; break;
        case 104: mask = 255; break;
        case 105: mask = 254; break;
        case 106: mask = 109; break;
        case 107: mask = 142; break;
        case 108: mask = 135; break;
        case 109: mask = 105; break;
        case 110: mask = 137; break;
        case 111: mask = 96; break;
        case 112: mask = 6; break;
        case 113: mask = 181; break;
        case 114: mask = 95; break;
        case 115: mask = 1; break;
        case 116: mask = 58; break;
        case 117: mask = 200; break;
        case 118: mask = 182; break;
        case 119: mask = 107; break;
        case 120: mask = 113; break;
        case 121: mask = 73; break;
        case 122: mask = 204; break;
        case 123: mask = 158; break;
        case 124: mask = 102; break;
        case 125: mask = 143; break;
        case 126: mask = 188; break;
        case 127: mask = 224; break;
        case 128: mask = 62; break;
        case 129: mask = 251; break;
        case 130: mask = 67; break;
        case 131: mask = 79; break;
        case 132: mask = 2; break;
        case 133: mask = 19; break;
        case 134: mask = 118; break;
        case 135: mask = 146; break;
        case 136: mask = 44; break;
        case 137: mask = 111; break;
        case 138: mask = 169; break;
        case 139: mask = 213; break;
        case 140: mask = 243; break;
        case 141: mask = 180; break;
        case 142: mask = 145; break;
        case 143: mask = 84; break;
        case 144: mask = 98; break;
        case 145: mask = 242; break;
        case 146: mask = 162; break;
        case 147: mask = 127; break;
        case 148: mask = 196; break;
        case 149: mask = 108; break;
        case 150: mask = 17; break;
        case 151: mask = 190; break;
        case 152: mask = 88; break;
        case 153: mask = 65; break;
        case 154: mask = 136; break;
        case 155: mask = 82; break;
        case 156: mask = 129; break;
        case 157: mask = 148; break;
        case 158: mask = 34; break;
        case 159: mask = 202; break;
        case 160: mask = 45; break;
        case 161: mask = 175; break;
        case 162: mask = 112; break;
        case 163: mask = 23; break;
        case 164: mask = 51; break;
        case 165: mask = 233; break;
        case 166: mask = 121; break;
        case 167: mask = 8; break;
        case 168: mask = 77; break;
        case 169: mask = 20; break;
        case 170: mask = 191; break;
        case 171: mask = 178; break;
        case 172: mask = 106; break;
        case 173: mask = 210; break;
        case 174: mask = 21; break;
        case 175: mask = 174; break;
        case 176: mask = 97; break;
        case 177: mask = 86; break;
        case 178: mask = 173; break;
        case 179: mask = 223; break;
        case 180: mask = 78; break;
        case 181: mask = 177; break;
        case 182: mask = 203; break;
        case 183: mask = 38; break;
        case 184: mask = 80; break;
        case 185: mask = 48; break;
        case 186: mask = 66; break;
        case 187: mask = 163; break;
        case 188: mask = 250; break;
        case 189: mask = 176; break;
        case 190: mask = 201; break;
        case 191: mask = 70; break;
        case 192: mask = 212; break;
        case 193: mask = 167; break;
        case 194: mask = 93; break;
        case 195: mask = 248; break;
        case 196: mask = 122; break;
        case 197: mask = 239; break;
        case 198: mask = 194; break;
        case 199: mask = 54; break;
        case 200: mask = 150; break;
        case 201: mask = 216; break;
        case 202: mask = 57; break;
        case 203: mask = 5; break;
        case 204: mask = 104; break;
        case 205: mask = 165; break;
        case 206: mask = 56; break;
        case 207: mask = 168; break;
        case 208: mask = 35; break;
        case 209: mask = 170; break;
        case 210: mask = 241; break;
        case 211: mask = 91; break;
        case 212: mask = 246; break;
        case 213: mask = 253; break;
        case 214: mask = 13; break;
        case 215: mask = 144; break;
        case 216: mask = 235; break;
        case 217: mask = 94; break;
        case 218: mask = 4; break;
        case 219: mask = 30; break;
        case 220: mask = 124; break;
        case 221: mask = 12; break;
        case 222: mask = 193; break;
        case 223: mask = 218; break;
        case 224: mask = 228; break;
        case 225: mask = 160; break;
        case 226: mask = 149; break;
        case 227: mask = 85; break;
        case 228: mask = 153; break;
        case 229: mask = 90; break;
        case 230: mask = 47; break;
        case 231: mask = 183; break;
        case 232: mask = 155; break;
        case 233: mask = 189; break;
        case 234: mask = 138; break;
        case 235: mask = 184; break;
        case 236: mask = 101; break;
        case 237: mask = 132; break;
        case 238: mask = 22; break;
        case 239: mask = 192; break;
        case 240: mask = 252; break;
        case 241: mask = 231; break;
        case 242: mask = 159; break;
        case 243: mask = 41; break;
        case 244: mask = 179; break;
        case 245: mask = 245; break;
        case 246: mask = 28; break;
        case 247: mask = 10; break;
        case 248: mask = 3; break;
        case 249: mask = 99; break;
        case 250: mask = 7; break;
        case 251: mask = 59; break;
        case 252: mask = 186; break;
        case 253: mask = 185; break;
        case 254: mask = 161; break;
        default: mask = 211; break;
      }
      // Two starting keys come from seed XOR key: the low byte for even positions and the next
      // byte for odd positions, each minus the mask.
      int seedBits = seed ^ key;
      int evenKey = (seedBits & 0xff) - mask;
      // Wraps a negative result into 0–255; for example, a byte of 16 with a mask of 40 gives -24,
      // which becomes 232.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seedBits & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd characters are decoded with separate rolling keys.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          // The next key rotates the 8-bit key right by 3 and XORs in the decoded character; for
          // example, key 1 becomes 32 before the XOR, so each key depends on all earlier
          // characters of its parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned before caching, as in the static initializer.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The cast to T is unchecked, and callers infer T as RuntimeException, so a checked throwable
   * passes without being declared; the return type lets callers write throw sneakyThrow(t), but
   * the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
