/*
 * Builds a Swing panel for a dialog step over a model of type np, made of an HTML text pane, a
 * label row showing a model property, a card holding check-box rows with an accept button, and a
 * details block with a button bar and a warning label that starts hidden. Most helpers are reached
 * as Method objects returned by ji.d and invoked reflectively; each such call unwraps
 * InvocationTargetException to its cause, and the surrounding catch passes any Throwable on
 * through rethrow$. Every method takes a key, either as one long or split into short, int and
 * short parts, and XORs it with fixed constants to make the keys for the calls it makes. Strings
 * handed to message lookups and style sheet loading come from d, which decrypts entries of the
 * table built by the static initializer and caches them in h. Model values reach components
 * through Consumer callbacks registered on the model, and check-box clicks are written back to it.
 */
package com.intellij.ide.n.P.u;

import com.intellij.ide.n.P.n.nm;
import com.intellij.ide.n.P.nV;
import com.intellij.ide.licensing.ji;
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

class q extends com.intellij.ide.n.P.u.T<com.intellij.ide.n.P.n.np> {
  /**
   * Table of encrypted entries filled once by the static initializer; d(int, int, int) only reads
   * from it.
   */
  private static final String[] d;
  /**
   * Cache parallel to d with the same length of 35; a slot stays null until d first decrypts that
   * index, and after that the stored interned String is returned on every later call.
   */
  private static final String[] h;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    // Holds up to 35 decoded chunks; count is the next free slot, so a 36th chunk would overflow
    // the array.
    String[] decoded = new String[35];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Length of the first chunk only; each later length is read from the character that follows
    // the previous chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because each pass increments position before reading, so the first chunk begins
    // at index 0 and each later chunk begins one past its length character.
    int position = -1;
    int blockKey = 82;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over character positions, and each character is XORed
        // with blockKey ^ mask; for blockKey 82 at index 0 the character is XORed with 82 ^ 44 =
        // 126, at index 7 the cycle starts again.
        switch (index % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 112;
            break;
          case 2:
            mask = 4;
            break;
          case 3:
            mask = 49;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 124;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      // position now points at the length character of the next chunk; while it lies inside data
      // the loop goes on with that new length.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Two data runs are processed: when the first is used up, the state is reset for a second
      // run with its own first length and block key, and lastBlock ends the loop once that run is
      // used up too.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0013';
      position = -1;
      blockKey = 104;
      lastBlock = true;
    }
    d = decoded;
    // Starts with every slot null and is filled lazily by d.
    h = new String[35];
  }

  q(@NotNull short keyHigh, int keyMiddle, short keyLow, @NotNull com.intellij.ide.n.P.n.np model) {
    // Rebuilds a 64-bit key from three parts: keyHigh fills bits 48 to 63, keyMiddle's 32 bits
    // fill bits 16 to 47 and keyLow fills bits 0 to 15, while the shifts discard the sign
    // extension from the casts. For keyHigh 1, keyMiddle 2 and keyLow 3 the key is
    // 0x0001000000020003.
    long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long titleKey = key ^ 0x1a7e0c58b8eaL;
    // Splits the derived key back into three parts, the reverse of the packing above: the top 16
    // bits, the middle 32 bits and the low 16 bits.
    int titleHigh = (int) (titleKey >>> 48);
    int titleMiddle = (int) (titleKey << 16 >>> 32);
    int titleLow = (int) (titleKey << 48 >>> 48);
    long baseKey = key ^ 0x10057ddb3548L;
    int baseHigh = (int) (baseKey >>> 48);
    int baseMiddle = (int) (baseKey << 16 >>> 32);
    int baseLow = (int) (baseKey << 48 >>> 48);
    // The base-key parts go to the superclass together with the model; the result of
    // com.intellij.ide.n.V.n over a table string and the title-key parts is its last argument.
    // Only the low 32 bits of key reach d, through the int cast.
    super((short) baseHigh, baseMiddle, model, (short) baseLow,
          com.intellij.ide.n.V.n(d(1542431760 + (char) -4216, 1542431760 + (char) -4051, (int) key),
                                 (short) titleHigh, titleMiddle, (short) titleLow, new Object[0]));
  }

  /**
   * Assembles the main panel in four GridBag rows, top to bottom: the HTML pane, the row from the
   * call taking labelRowKey (its argument shape matches u_3), a card wrapping the button row, and
   * a details block wrapping the footer. The model is read from this through ji.c(...).get again
   * each time it is needed rather than kept in one local.
   */
  @Override
  @NotNull
  JPanel n_6(long key) {
    try {
      // Each callee gets its own key, made by XORing key with a fixed constant; keys for methods
      // with split parameters are then broken into high, middle and low parts.
      long layoutKey = key ^ 0x7b5cde2533c5L;
      long messageKey = key ^ 0x15e2a2a0cdcbL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long acceptKey = key ^ 0x29ed1eea4df7L;
      long listenerKey = key ^ 0xc8bbd762c2fL;
      int listenerHigh = (int) (listenerKey >>> 48);
      int listenerMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerLow = (int) (listenerKey << 48 >>> 48);
      long secondButtonKey = key ^ 0x6db0122dcc91L;
      long buttonBarKey = key ^ 0x318d4f1e418fL;
      long footerKey = key ^ 0x12cd2224ae91L;
      int footerHigh = (int) (footerKey >>> 48);
      int footerMiddle = (int) (footerKey << 16 >>> 32);
      int footerLow = (int) (footerKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x737bd1501718L;
      int buttonRowHigh = (int) (buttonRowKey >>> 48);
      int buttonRowMiddle = (int) (buttonRowKey << 16 >>> 32);
      int buttonRowLow = (int) (buttonRowKey << 48 >>> 48);
      long cardKey = key ^ 0x407b05a52c4cL;
      long labelRowKey = key ^ 0x7f9020f8fc59L;
      long detailsKey = key ^ 0x77e5b8f1cb11L;

      Object[] panelArgs = ji.a(new GridBagLayout(), layoutKey);
      Method createPanel = ji.d(8692909071902738533L, key);
      JBPanel panel;
      try {
        // Unwrapping InvocationTargetException lets the helper's own exception surface instead of
        // the reflection wrapper; every invoke below repeats this pattern.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // These defaults make every cell fill its area, stick to the top left and take an equal
      // share of spare width; each row adds its own extras when it is added.
      GridBag bag = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      // In d, the first argument XORed with the key selects the table entry, and the second is
      // mixed into that entry's decryption key.
      Object[] acceptTextArgs = ji.a(d(-184022280 - -(char) -9280, -184022280 - -(char) -26108, (int) key),
                                     (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
      Method acceptTextMessage = ji.d(8933806673078082301L, key);
      Object acceptText;
      try {
        acceptText = acceptTextMessage.invoke(null, acceptTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.n.P.n.np model = (com.intellij.ide.n.P.n.np) ji.c(8692742880906387260L, key).get(this);
      Object[] prepareArgs = ji.a(model);
      Method prepare = ji.d(8669731602899520783L, key);
      try {
        // Called with the model only, for its effect; the result is ignored, and this runs before
        // the accept button is made.
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The accept button's action calls m() on the model read just above.
      Object[] acceptButtonArgs = ji.a(acceptKey, acceptText, (Runnable) () -> model.m());
      Method createAcceptButton = ji.d(8734395649363625115L, key);
      JButton acceptButton;
      try {
        acceptButton = (JButton) createAcceptButton.invoke(this, acceptButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Two style sheets are layered onto the default one in order; per StyleSheet.addStyleSheet,
      // rules from a sheet added later override those added before it.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        d(-184022280 - -(char) -9277, -184022280 - -(char) -16730, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        d(-184022280 - -(char) -9278, 184022280 - (char) -3917, (int) key)));
      // The editor kit is set before setText so the text is parsed as HTML with the combined style
      // sheet.
      pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] paneTextArgs = ji.a(d(-184022280 - -(char) -9275, -184022280 - -(char) -9092, (int) key),
                                   (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
      Method paneTextMessage = ji.d(8933806673078082301L, key);
      String paneText;
      try {
        paneText = (String) paneTextMessage.invoke(null, paneTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pane.setText(paneText);

      Object[] warningTextArgs = ji.a(d(-184022280 - -(char) -9276, -184022280 - -(char) -6086, (int) key),
                                      (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
      Method warningTextMessage = ji.d(8933806673078082301L, key);
      String warningText;
      try {
        warningText = (String) warningTextMessage.invoke(null, warningTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Built hidden and with an animated busy icon; only the model listener registered below can
      // make it visible.
      JLabel warningLabel = new JLabel(warningText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      warningLabel.setBorder(JBUI.Borders.emptyTop(14));
      warningLabel.setVisible(false);

      com.intellij.ide.n.P.n.np listenerModel =
        (com.intellij.ide.n.P.n.np) ji.c(8692742880906387260L, key).get(this);
      // Registers a Consumer on the model: each time it delivers an option, the warning label's
      // visibility is set from a Boolean obtained reflectively from that option. When both the
      // O.n() result and the option are null, the label is hidden without that call.
      Object[] listenerArgs = ji.a((short) listenerHigh, ji.c(8704019067495637885L, key).get(null),
                                   (Consumer<nm>) option -> {
                                     try {
                                       long visibilityKey = 12001784615126L;
                                       long visibilityArgKey = visibilityKey ^ 0x1380ed378379L;
                                       int[] controlFlags = O.n();
                                       boolean visible;
                                       if (controlFlags == null && option == null) {
                                         visible = false;
                                       } else {
                                         Object[] visibilityArgs = ji.a(visibilityArgKey);
                                         Method isWarningShown = ji.d(-3287394842145272113L, visibilityKey);
                                         try {
                                           visible = (Boolean) isWarningShown.invoke(option, visibilityArgs);
                                         } catch (InvocationTargetException e) {
                                           throw e.getTargetException();
                                         }
                                       }
                                       warningLabel.setVisible(visible);
                                     } catch (Throwable undeclared) {
                                       throw rethrow$(undeclared);
                                     }
                                   }, listenerMiddle, (short) listenerLow);
      Method addListener = ji.d(8706134243417897186L, key);
      try {
        addListener.invoke(listenerModel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Exactly two buttons: the accept button first, then the one returned by the second
      // reflective call on this.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = acceptButton;
      Object[] secondButtonArgs = ji.a(secondButtonKey);
      Method createSecondButton = ji.d(8735474049148930557L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      // The button bar is built from its own key and the two-button array, in that order.
      Object[] buttonBarArgs = ji.a(buttonBarKey, buttons);
      Method createButtonBar = ji.d(8689041394090990532L, key);
      Object buttonBar;
      try {
        buttonBar = createButtonBar.invoke(null, buttonBarArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument shape matches the static two-component builder below, so the button bar goes
      // on top and the warning label sits beneath it.
      Object[] footerArgs = ji.a((short) footerHigh, footerMiddle, buttonBar, (short) footerLow, warningLabel);
      Method createFooter = ji.d(9106531904843105663L, key);
      JPanel footer;
      try {
        footer = (JPanel) createFooter.invoke(null, footerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object cardTitle = ji.c(8693009915868170379L, key).get(this);
      com.intellij.ide.n.P.n.m cardModel = (com.intellij.ide.n.P.n.m) ji.c(8692742880906387260L, key).get(this);
      JBPanel cardPanel = new JBPanel();
      // The argument shape matches the button-row builder below, which receives the accept button
      // so its enabled state can follow the model.
      Object[] buttonRowArgs = ji.a((short) buttonRowHigh, buttonRowMiddle,
                                    (com.intellij.ide.n.P.n.np) ji.c(8692742880906387260L, key).get(this),
                                    acceptButton, (short) buttonRowLow);
      Method createButtonRow = ji.d(9106582880724294859L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card combines a value read from this, the model, an empty JBPanel and the button row;
      // the trailing null, null and false are passed as they stand.
      Object[] cardArgs = ji.a(cardKey, cardTitle, cardModel, cardPanel, buttonRow, null, null, false);
      Method createCard = ji.d(9110713526973031800L, key);
      V card;
      try {
        card = (V) createCard.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // coverLine makes the pane span the whole row; the card row added below does not call it.
      panel.add(pane, bag.nextLine().next().coverLine());
      Object[] labelRowArgs = ji.a(labelRowKey);
      Method createLabelRow = ji.d(9106674789684995290L, key);
      JPanel labelRow;
      try {
        labelRow = (JPanel) createLabelRow.invoke(this, labelRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(labelRow, bag.nextLine().next().coverLine());
      panel.add(card, bag.nextLine().next());

      com.intellij.ide.n.P.n.m detailsModel =
        (com.intellij.ide.n.P.n.m) ji.c(8692742880906387260L, key).get(this);
      Object[] detailsTitleArgs = ji.a(d(-184022280 - -(char) -9273, -184022280 - -(char) -8714, (int) key),
                                       (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
      Method detailsTitleMessage = ji.d(8933806673078082301L, key);
      Object detailsTitle;
      try {
        detailsTitle = detailsTitleMessage.invoke(null, detailsTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] detailsTextArgs = ji.a(d(-184022280 - -(char) -9274, -184022280 - -(char) -12845, (int) key),
                                      (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
      Method detailsTextMessage = ji.d(8933806673078082301L, key);
      Object detailsText;
      try {
        detailsText = detailsTextMessage.invoke(null, detailsTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details block receives the model, the footer built above, a title and a text from
      // message lookups and its own key; the remaining false, null and false are passed as they
      // stand.
      Object[] detailsArgs = ji.a(detailsModel, footer, detailsTitle, false, detailsText, detailsKey, false, null,
                                  false);
      Method createDetails = ji.d(8692097649848562980L, key);
      V details;
      try {
        details = (V) createDetails.invoke(this, detailsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // insetTop adds 16 pixels above the details block, and weighty 1.0 gives it all spare
      // height, so the rows above keep their preferred heights.
      panel.add(details, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Stacks top over bottom, left aligned, in a GroupLayout and returns the host panel. When
   * keyHigh is not negative the host is created by a reflective call; otherwise one of the two
   * components, chosen by the O.n() result, is cast to JBPanel and used as the host.
   */
  @NotNull
  private static JPanel n(@NotNull short keyHigh, @NotNull int keyMiddle, @NotNull JComponent top, short keyLow,
                          @NotNull JComponent bottom) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x3f72e1975ab4L;
      int[] flags = O.n();
      // The key decides whether the panel is created or one of the components is taken as it.
      Object panelSource = flags != null ? top : bottom;
      if (keyHigh >= 0) {
        Object[] panelArgs = ji.a(panelKey);
        Method createPanel = ji.d(-3012335378261271086L, key);
        try {
          panelSource = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelSource;
      // GroupLayout takes its host in the constructor and must also be set as the host's layout;
      // the groups can be filled after being set because the layout keeps references to them.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      horizontal.addComponent(top).addComponent(bottom);
      // The trailing gap, from 0 up to Short.MAX_VALUE, absorbs any extra height and keeps both
      // components pinned to the top.
      vertical.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Builds a single row: a label followed by a value component for a model property, aligned on
   * their text baselines. The host panel comes from a reflective call and the label text from a
   * message lookup over a table string.
   */
  @NotNull
  private JPanel u_3(long key) {
    try {
      long panelKey = key ^ 0x522fe34b087cL;
      long messageKey = key ^ 0x6a7282583192L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long propertyKey = key ^ 0x389138685f7cL;
      long valueKey = key ^ 0x3e05897a08b8L;

      Object[] panelArgs = ji.a(panelKey);
      Method createPanel = ji.d(-8864661092878954726L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vertical = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] textArgs = ji.a(d(-705680880 - 3880, -705680880 - -4233, (int) key), (short) messageHigh,
                               messageMiddle, (short) messageLow, new Object[0]);
      Method textMessage = ji.d(-8673301462661618012L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space separates the label text from the value component beside it.
      JLabel label = new JLabel(text + " ");

      // The property is looked up on the model by a key value read statically through ji.c and by
      // propertyKey, then cast to nn for nV.
      com.intellij.ide.n.P.n.np model = (com.intellij.ide.n.P.n.np) ji.c(-8864302290303720603L, key).get(this);
      Object[] propertyArgs = ji.a(ji.c(-9068683972498038413L, key).get(null), propertyKey);
      Method getProperty = ji.d(-8895016703964404656L, key);
      Object property;
      try {
        property = getProperty.invoke(model, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nV value = new nV(valueKey, (com.intellij.ide.n.P.n.nn) property);

      // The flexible trailing gap pushes the label and value to the left edge as the row widens.
      horizontal.addComponent(label).addComponent(value).addGap(0, 0, Short.MAX_VALUE);
      vertical.addComponent(label).addComponent(value);
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      // Setting the layout after the groups are built works because the layout already holds
      // references to them.
      panel.setLayout(layout);
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Builds the area inside the card: the check-box row and, when present, the link row, in one
   * GroupLayout whose leading-aligned horizontal group and sequential vertical group both rows
   * append to. The button's enabled state is tied to a model value.
   */
  @NotNull
  private JComponent n(@NotNull short keyHigh, @NotNull int keyMiddle, @NotNull com.intellij.ide.n.P.n.np model,
                       @NotNull JButton button, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x5ec412e3e33dL;
      long enabledKey = key ^ 0x7ff06c263b37L;
      int enabledHigh = (int) (enabledKey >>> 48);
      int enabledMiddle = (int) (enabledKey << 16 >>> 32);
      int enabledLow = (int) (enabledKey << 48 >>> 48);
      long checkBoxRowKey = key ^ 0x4c1461a5c2bbL;
      long propertyKey = key ^ 0x347ac9c0b43dL;
      long linkRowKey = key ^ 0x5a1b9cf834f6L;
      int linkRowHigh = (int) (linkRowKey >>> 48);
      int linkRowMiddle = (int) (linkRowKey << 16 >>> 32);
      int linkRowLow = (int) (linkRowKey << 48 >>> 48);

      // The key decides whether the panel is created or the button is taken as it.
      Object panelSource = button;
      if (keyMiddle > 0) {
        Object[] panelArgs = ji.a(panelKey);
        Method createPanel = ji.d(8051144585685083227L, key);
        try {
          panelSource = createPanel.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) panelSource;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      panel.setLayout(layout);

      // The Consumer registered on the model writes each Boolean it receives straight into
      // button.setEnabled, so the accept button follows the model.
      Object[] enabledArgs = ji.a((short) enabledHigh, ji.c(7594586215867253626L, key).get(null),
                                  (Consumer<Boolean>) enabled -> button.setEnabled(enabled), enabledMiddle,
                                  (short) enabledLow);
      Method bindEnabled = ji.d(8055274576434278394L, key);
      try {
        bindEnabled.invoke(model, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument shape matches the check-box row builder below, which appends to the same
      // horizontal and vertical groups.
      Object[] checkBoxRowArgs = ji.a(model, layout, horizontal, checkBoxRowKey, vertical);
      Method addCheckBoxRow = ji.d(7585850144374133000L, key);
      try {
        addCheckBoxRow.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] propertyArgs = ji.a(ji.c(7594624536532178758L, key).get(null), propertyKey);
      Method getProperty = ji.d(8056800664214425361L, key);
      Object propertyValue;
      try {
        propertyValue = getProperty.invoke(model, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.n.P.n.nn property = (com.intellij.ide.n.P.n.nn) propertyValue;
      // The link row is added only when keyMiddle is positive and the model returns a non-null
      // property; otherwise the panel holds just the check-box row.
      if (keyMiddle > 0 && property != null) {
        Object[] linkRowArgs = ji.a(model, layout, horizontal, (short) linkRowHigh, vertical, linkRowMiddle,
                                    (short) linkRowLow, property);
        Method addLinkRow = ji.d(7585807954535418400L, key);
        try {
          addLinkRow.invoke(null, linkRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Appends a check box with its value component on one baseline, then a description pane indented
   * under the check box text. The check box and model are kept in step both ways: a Consumer on
   * the model sets the selection, and the action listener sends isSelected back. Nothing is
   * returned; the caller's groups are extended in place.
   */
  private void n(@NotNull com.intellij.ide.n.P.n.np model, @NotNull GroupLayout layout,
                 @NotNull GroupLayout.ParallelGroup horizontal, @NotNull long key,
                 @NotNull GroupLayout.SequentialGroup vertical) {
    try {
      long messageKey = key ^ 0x2a8d12551868L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long checkBoxKey = key ^ 0x3a93ef25a69cL;
      long selectedKey = key ^ 0x33e40d83f98cL;
      int selectedHigh = (int) (selectedKey >>> 48);
      int selectedMiddle = (int) (selectedKey << 16 >>> 32);
      int selectedLow = (int) (selectedKey << 48 >>> 48);
      long registerKey = key ^ 0x7bdd056a3e2eL;
      int registerHigh = (int) (registerKey >>> 48);
      int registerMiddle = (int) (registerKey << 16 >>> 32);
      int registerLow = (int) (registerKey << 48 >>> 48);
      long paneKey = key ^ 0x72034a5ddb84L;
      long propertyKey = key ^ 0x786ea8657686L;
      long valueKey = key ^ 0x7efa19772142L;
      long indentKey = key ^ 0x438e9c8b3d8bL;

      // The key decides whether the text is looked up or the group is taken as it.
      Object textSource = vertical;
      // The lookup runs only for a non-negative key; with a negative key the vertical group itself
      // is cast to String.
      if (key >= 0L) {
        Object[] textArgs = ji.a(d(1174256130 - (char) -30993, -1174256130 - -(char) -17969, (int) key),
                                 (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
        Method textMessage = ji.d(-5883813574620442786L, key);
        try {
          textSource = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) textSource;
      // The trailing space leaves room between the check box text and the value component beside
      // it.
      Object[] checkBoxArgs = ji.a(checkBoxKey, text + " ");
      Method createCheckBox = ji.d(-5965178547643784276L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Model-to-view direction: every Boolean the model delivers becomes the check box's
      // selection.
      Object[] selectedArgs = ji.a((short) selectedHigh, ji.c(-6062355303821917759L, key).get(null),
                                   (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedMiddle,
                                   (short) selectedLow);
      Method bindSelected = ji.d(-5948875123120640703L, key);
      try {
        bindSelected.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // View-to-model direction: each click sends the new isSelected value to the model. The
      // listener uses its own fixed key because it runs later, outside this method's key.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 38195925482365L;
          Object[] updateArgs = ji.a(ji.c(-36531784498932383L, listenerKey).get(null),
                                     Boolean.valueOf(checkBox.isSelected()), listenerKey ^ 0x28b60bf49986L);
          Method update = ji.d(-445639193004492564L, listenerKey);
          try {
            update.invoke(model, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      // Called on this with the three key parts and the check box, once the check box's bindings
      // are in place.
      Object[] registerArgs = ji.a((short) registerHigh, registerMiddle, (short) registerLow, checkBox);
      Method register = ji.d(-5989183090277904619L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] paneTextArgs = ji.a(d(1174256130 - (char) -30990, 1174256130 - (char) -26634, (int) key),
                                   (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
      Method paneTextMessage = ji.d(-5883813574620442786L, key);
      Object paneText;
      try {
        paneText = paneTextMessage.invoke(null, paneTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] paneArgs = ji.a(paneText, JBFont.medium(), paneKey);
      Method createPane = ji.d(-6011774574421343309L, key);
      JEditorPane pane;
      try {
        pane = (JEditorPane) createPane.invoke(null, paneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hyperlinks in the description are handled by BrowserHyperlinkListener, which opens them in
      // the browser.
      pane.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] propertyArgs = ji.a(ji.c(-6062313465152873723L, key).get(null), propertyKey);
      Method getProperty = ji.d(-5947903189205119574L, key);
      Object property;
      try {
        property = getProperty.invoke(model, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nV value = new nV(valueKey, (com.intellij.ide.n.P.n.nn) property);

      GroupLayout.ParallelGroup checkBoxGroup = horizontal.addGroup(layout.createSequentialGroup()
        .addComponent(checkBox)
        .addComponent(value));
      GroupLayout.SequentialGroup paneGroup = layout.createSequentialGroup();
      // The argument shape matches the static helper below, which reports where the check box text
      // begins.
      Object[] indentArgs = ji.a(indentKey, checkBox);
      Method getIndent = ji.d(-6070035841166630143L, key);
      // For an indent of 28 at scale 1.0 and a pane left inset of 3, the gap is 25 pixels, so the
      // pane's text starts at x 28 like the check box text.
      int indent;
      try {
        indent = (Integer) getIndent.invoke(null, indentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Aligns the description with the check box text.
      checkBoxGroup.addGroup(paneGroup.addGap(JBUI.scale(indent) - pane.getInsets().left).addComponent(pane));
      // Vertical order: 14 scaled pixels above the row, the check box and value on one baseline, 1
      // scaled pixel, then the pane.
      vertical.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(value))
        .addGap(JBUI.scale(1))
        .addComponent(pane);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns the x of the check box's text rectangle when its UI is DarculaCheckBoxUI and 28
   * otherwise; the caller scales the result. When the O.n() result is non-null it returns 1 or 0
   * instead, telling only whether the UI is Darcula.
   */
  private static int n(@NotNull long key, @NotNull JCheckBox box) {
    int[] flags = O.n();
    ButtonUI ui = box.getUI();
    int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
    if (flags != null) {
      return darcula;
    }
    if (darcula == 0) {
      return 28;
    }
    return ((DarculaCheckBoxUI) ui).getTextRect(box).x;
  }

  /**
   * Appends a second check box with a value component for the given property, three scaled pixels
   * below the previous row and without a description pane. As in the first row, the check box and
   * model are bound in both directions.
   */
  private static void n(@NotNull com.intellij.ide.n.P.n.np model, @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup horizontal, @NotNull short keyHigh,
                        @NotNull GroupLayout.SequentialGroup vertical, int keyMiddle, short keyLow,
                        @NotNull com.intellij.ide.n.P.n.nn property) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x3c82ef08ee25L;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMiddle = (int) (messageKey << 16 >>> 32);
      int messageLow = (int) (messageKey << 48 >>> 48);
      long checkBoxKey = key ^ 0x2c9c127850d1L;
      long selectedKey = key ^ 0x25ebf0de0fc1L;
      int selectedHigh = (int) (selectedKey >>> 48);
      int selectedMiddle = (int) (selectedKey << 16 >>> 32);
      int selectedLow = (int) (selectedKey << 48 >>> 48);
      long valueKey = key ^ 0x68f5e42ad70fL;

      // The key decides whether the text is looked up or the property is taken as it.
      Object textSource = property;
      if (keyHigh >= 0) {
        Object[] textArgs = ji.a(d(-1197455520 - -32252, 1197455520 - (char) -24365, (int) key),
                                 (short) messageHigh, messageMiddle, (short) messageLow, new Object[0]);
        Method textMessage = ji.d(6347094379491850515L, key);
        try {
          textSource = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) textSource;
      Object[] checkBoxArgs = ji.a(checkBoxKey, text + " ");
      Method createCheckBox = ji.d(6591717038047401441L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectedArgs = ji.a((short) selectedHigh, ji.c(6742931623268896426L, key).get(null),
                                   (Consumer<Boolean>) selected -> checkBox.setSelected(selected), selectedMiddle,
                                   (short) selectedLow);
      Method bindSelected = ji.d(6574217069978557196L, key);
      try {
        bindSelected.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each click sends the new selection to the model, using a fixed key of its own.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 105945602830387L;
          Object[] updateArgs = ji.a(ji.c(-5462592510265514231L, listenerKey).get(null),
                                     Boolean.valueOf(checkBox.isSelected()), listenerKey ^ 0x6a504760d2c8L);
          Method update = ji.d(-5575870418252860510L, listenerKey);
          try {
            update.invoke(model, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow$(undeclared);
        }
      });
      nV value = new nV(valueKey, property);
      horizontal.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(value));
      // Only a 3-pixel gap separates this row from the description above it.
      vertical.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
                    .addComponent(value));
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // Decrypts the table entry selected by the given values and caches it.
  private static String d(int id, int salt, int key) {
    // The low 16 bits of id ^ key ^ the constant give the table index, which must lie from 0 to
    // 34; any other value throws ArrayIndexOutOfBoundsException on h.
    int index = (id ^ key ^ 0xffff9cc7) & 0xffff;
    if (h[index] == null) {
      char[] chars = d[index].toCharArray();
      int[] seeds = {
        20, 80, 48, 253, 209, 238, 151, 239, 230, 139, 116, 0, 181, 6, 180, 131,
        37, 194, 10, 99, 74, 206, 244, 126, 162, 119, 149, 142, 191, 245, 53, 251,
        198, 231, 148, 123, 16, 52, 24, 166, 107, 83, 14, 46, 172, 154, 102, 226,
        57, 134, 161, 216, 241, 60, 92, 130, 98, 248, 122, 78, 237, 132, 87, 68,
        7, 232, 153, 63, 40, 85, 127, 189, 59, 233, 208, 56, 225, 124, 235, 182,
        38, 152, 79, 247, 255, 147, 249, 104, 34, 3, 205, 160, 89, 163, 200, 229,
        174, 115, 95, 44, 32, 190, 29, 179, 169, 234, 72, 117, 65, 50, 64, 228,
        133, 250, 141, 146, 84, 213, 227, 178, 175, 167, 186, 81, 96, 47, 199, 39,
        183, 55, 184, 36, 240, 207, 25, 109, 93, 41, 143, 26, 211, 212, 165, 86,
        54, 135, 128, 254, 155, 158, 242, 8, 215, 70, 100, 43, 217, 159, 236, 220,
        219, 157, 111, 19, 173, 51, 49, 202, 1, 33, 156, 76, 171, 21, 137, 97,
        218, 62, 144, 106, 9, 221, 35, 12, 4, 61, 15, 69, 91, 195, 187, 108,
        90, 77, 11, 82, 120, 192, 246, 67, 168, 88, 164, 94, 110, 45, 222, 224,
        103, 185, 23, 31, 27, 105, 145, 188, 28, 136, 112, 201, 114, 125, 193, 252,
        214, 58, 71, 177, 223, 113, 75, 140, 42, 73, 5, 243, 17, 203, 170, 196,
        2, 30, 129, 66, 210, 13, 101, 150, 204, 18, 197, 176, 138, 118, 22, 121
      };
      // The first character's low byte picks the seed from the 256-entry table, so it is read
      // before any character is changed.
      int seed = seeds[chars[0] & 0xff];
      int mixed = salt ^ key;
      // Two starting keys, one per parity: the low byte of salt ^ key minus the seed, and the next
      // byte minus the seed, both wrapped into 0 to 255. For mixed 0x1234 and seed 0x20, evenKey
      // is 0x34 - 0x20 = 0x14 and oddKey is 0x12 - 0x20 + 256 = 0xF2.
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is XORed, its key
      // is rotated right by three bits within a byte and XORed with the new character, so 0x14
      // rotates to 0x82; each character thus depends on every earlier one of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stored interned, so later calls with the same index skip the work and get the same
      // instance whatever salt they pass.
      h[index] = new String(chars).intern();
    }
    return h[index];
  }

  /**
   * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at call sites
   * and the unchecked cast is erased, so checked exceptions pass through unchanged. The
   * RuntimeException return type lets callers write throw rethrow$(e) so the compiler sees that
   * path end; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
