/*
 * Builds a Swing panel around an AiTermsAware object: an HTML text pane, a hidden error label, a
 * two-button row whose first button calls decline on that object, a labelled entry row, check-box
 * rows and two card panels. Most steps follow one pattern: a long key is XORed with a per-call
 * constant, arguments are packed with ReflectionHelper.pack, a Method is looked up by a numeric id
 * and invoked, and any InvocationTargetException is unwrapped to its cause. Text comes from
 * decrypt, which decodes slots of a table filled by the static initializer and caches each result.
 * createPanel drives the work, and the argument lists it packs match the parameter lists of the
 * private builders below; the button-row, check-box and link-row builders append to one shared
 * GroupLayout, so their call order fixes the order of the rows. Null arguments or results go to
 * reportNotNullViolation, and every Throwable is rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.dialogs2;

import com.intellij.ide.ai.Bundle;
import com.intellij.ide.ai.reflect.ReflectionHelper;
import com.intellij.ide.dialogs.EntryRow;
import com.intellij.ide.ai.license.ActionTarget;
import com.intellij.ide.ai.license.AiTermsAware;
import com.intellij.ide.ai.license.OptionGroup;
import com.intellij.ide.ai.ui.model.OptionValue;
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
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Settings panel whose parts are created through reflective calls resolved by numeric keys.
 */
class SettingsPanel extends BasePanel<AiTermsAware> {
  /**
   * Strings produced by the static initializer, one per slot in the order the chunks appear;
   * decrypt reads a slot from here and decodes it a second time.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazily filled cache of the same size as ENCODED_STRINGS, holding each slot once decrypt has
   * decoded it; a null entry means that slot has not been requested yet.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // Splits the packed data into length-prefixed chunks and unmasks each chunk.
    String[] decoded = new String[35];
    // Next free slot of decoded; each chunk fills one slot, so the two passes together may yield
    // at most 35 chunks, or the store throws ArrayIndexOutOfBoundsException.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk only; every later length is read from the data itself, from the
    // char just in front of that chunk.
    char chunkLength = '\u001b';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0 and
    // each later chunk begins just past its length prefix.
    int position = -1;
    // XOR key for the first pass; the second pass switches to its own key.
    int key = 31;
    // Set when the second pass starts, so the loop ends after at most two passes.
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by character position and each character is XORed
        // with key ^ mask; position 0 of the first pass uses 31 ^ 85 = 74, and position 7 reuses
        // the mask of position 0.
        switch (index % 7) {
          case 0:
            mask = 85;
            break;
          case 1:
            mask = 103;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 102;
            break;
          case 4:
            mask = 52;
            break;
          case 5:
            mask = 99;
            break;
          default:
            mask = 115;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // intern() lets equal results share one String instance.
      decoded[count++] = new String(chars).intern();
      // Advancing by the chunk length lands on the next length prefix; while that is still inside
      // data it becomes the next chunk length, and the position++ at the top of the loop steps
      // over it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Second pass: reset the cursor to -1 and start with a fresh data string, initial chunk
      // length and key, then mark it as the last pass so the following exhaustion ends the loop.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0013';
      position = -1;
      key = 99;
      lastPart = true;
    }
    ENCODED_STRINGS = decoded;
    // Only the array is allocated; decrypt fills entries on first use.
    DECODED_STRINGS = new String[35];
  }

  /**
   * Passes BasePanel a key derived from flags, the null-checked terms object and a message looked
   * up with another flags-derived key. The decrypt call also takes (int) flags, so a different
   * flags value picks a different string slot.
   */
  SettingsPanel(@NotNull long flags, @NotNull AiTermsAware terms) {
    super(flags ^ 0x61eb7793647fL, checkTerms(terms),
          Bundle.message(flags ^ 0x14b2aed49c2cL, decrypt(1685035920 + 21862, -1685035920 - 1187, (int) flags)));
  }

  // Reports a null constructor argument before the superclass is initialised.
  private static AiTermsAware checkTerms(AiTermsAware terms) {
    // Index 0 is the constructor's own entry in reportNotNullViolation; that method ends in a
    // throw on every path, so the return is reached only with a non-null terms.
    if (terms == null) {
      reportNotNullViolation(0);
    }
    return terms;
  }

  /**
   * Builds the whole panel on a GridBagLayout: the HTML text, a label row and the main card panel,
   * then a last card holding the button row with its error label, each on its own grid line. The
   * three parameters are the parts of one long key, and every other key here is that long XORed
   * with a fixed constant, so a different split changes every derived key, method lookup and
   * string slot.
   */
  @Override
  @NotNull
  JPanel createPanel(char keyHigh, int keyMiddle, short keyLow) {
    try {
      // Reassembles the long: keyHigh fills bits 48-63, keyMiddle bits 16-47 and keyLow bits 0-15;
      // keyHigh 1, keyMiddle 2, keyLow 3 give 0x0001000000020003, and keyLow -1 contributes 0xFFFF
      // because its sign bits are shifted out.
      long flags = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = flags ^ 0x6bfc03a6dee5L;
      // Inverse of that packing: >>>48 takes the top 16 bits, <<16>>>32 the middle 32 and
      // <<48>>>48 the bottom 16, so 0x0001000000020003 splits back into 1, 2 and 3.
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 32);
      int panelLow = (int) (panelKey << 48 >>> 48);
      long messageKey = flags ^ 0x330aa0bf70bdL;
      long buttonKey = flags ^ 0x24daec8978f4L;
      long listenerKey = flags ^ 0x7d3fb2390d6bL;
      long secondButtonKey = flags ^ 0xaee8060f378L;
      long rowKey = flags ^ 0x280d347dbdddL;
      long stackedKey = flags ^ 0x47ccb56e7559L;
      int stackedHigh = (int) (stackedKey >>> 48);
      int stackedMiddle = (int) (stackedKey << 16 >>> 32);
      int stackedLow = (int) (stackedKey << 48 >>> 48);
      long buttonRowKey = flags ^ 0x10806d9767feL;
      long cardKey = flags ^ 0x515aee590a71L;
      long labelRowKey = flags ^ 0x79a4b28de17fL;
      long optionsCardKey = flags ^ 0x4c11b8a35d53L;

      // The panel factory receives the layout plus the three parts of panelKey as char, int and
      // short, the same split form this method itself receives.
      Object[] panelArgs = ReflectionHelper.pack((char) panelHigh, new GridBagLayout(), panelMiddle, (short) panelLow);
      // Method ids are fixed per call site, and flags is passed alongside each id.
      Method panelMethod = ReflectionHelper.method(-3911381676240946950L, flags);
      JBPanel subPanel;
      // Unwrapping makes an exception thrown inside the invoked method surface as itself rather
      // than as InvocationTargetException; the outer catch then rethrows it unchecked.
      try {
        subPanel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Defaults for every cell: fill 1 is GridBagConstraints.BOTH, anchor 18 is NORTHWEST, and
      // weightx 1.0 lets every row take the full width.
      GridBag gb = new GridBag().setDefaultFill(1)
                                .setDefaultAnchor(18)
                                .setDefaultWeightX(1.0);

      // Text lookup with messageKey, a decrypted key string and no format arguments; the same
      // method id serves the main text, the error text and the card title and action below.
      Object[] disagreeTextArgs = ReflectionHelper.pack(messageKey,
        decrypt(1778619900 + (char) -31126, -1778619900 + -(char) -15910, (int) flags), new Object[0]);
      Method disagreeTextMethod = ReflectionHelper.method(-3824025052046961641L, flags);
      Object disagreeText;
      try {
        disagreeText = disagreeTextMethod.invoke(null, disagreeTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The terms object is read from a field of this instance by id, and handed to a static
      // method before any control is built.
      AiTermsAware terms = (AiTermsAware) ReflectionHelper.field(-3911545761806394685L, flags).get(this);
      Object[] termsArgs = ReflectionHelper.pack(terms);
      Method termsMethod = ReflectionHelper.method(-3943524207386511223L, flags);
      try {
        termsMethod.invoke(null, termsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The Runnable calls decline on that same terms object, so the button built here declines
      // when pressed; it is created by an instance method taking the text, a key and the action.
      Object[] disagreeArgs = ReflectionHelper.pack(disagreeText, buttonKey, (Runnable) () -> terms.decline());
      Method disagreeMethod = ReflectionHelper.method(-4025268581782586311L, flags);
      JButton disagreeButton;
      try {
        disagreeButton = (JButton) disagreeMethod.invoke(this, disagreeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // HTML pane for the main text: two decrypted stylesheets are added on top of the default
      // style sheet before the editor kit is built, so the text set below renders with them.
      JEditorPane termsText = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet s = StyleSheetUtil.getDefaultStyleSheet();
      s.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        decrypt(1778619900 + (char) -31127, -1778619900 + -(char) -16731, (int) flags)));
      s.addStyleSheet(StyleSheetUtil.loadStyleSheet(
        decrypt(1778619900 + (char) -31128, 1778619900 + (char) -27386, (int) flags)));
      termsText.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(s).build());

      Object[] mainTextArgs = ReflectionHelper.pack(messageKey,
        decrypt(1778619900 + (char) -31129, 1778619900 + (char) -7314, (int) flags), new Object[0]);
      Method mainTextMethod = ReflectionHelper.method(-3824025052046961641L, flags);
      String mainText;
      try {
        mainText = (String) mainTextMethod.invoke(null, mainTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      termsText.setText(mainText);

      Object[] errorTextArgs = ReflectionHelper.pack(messageKey,
        decrypt(1778619900 + (char) -31130, -1778619900 + -(char) -25571, (int) flags), new Object[0]);
      Method errorTextMethod = ReflectionHelper.method(-3824025052046961641L, flags);
      String errorText;
      try {
        errorText = (String) errorTextMethod.invoke(null, errorTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Error label with the default animated icon, 14 pixels of empty space above it, hidden
      // until the listener registered next reports true.
      JLabel termsTextError = new JLabel(
        errorText,
        AnimatedIcon.Default.INSTANCE,
        JLabel.LEADING);
      termsTextError.setBorder(JBUI.Borders.emptyTop(14));
      termsTextError.setVisible(false);

      // Registers a Consumer on the terms object; each ActionTarget it delivers is asked for a
      // Boolean, and that Boolean sets the error label's visibility.
      AiTermsAware listenedTerms = (AiTermsAware) ReflectionHelper.field(-3911545761806394685L, flags).get(this);
      Object[] listenerArgs = ReflectionHelper.pack(
        ReflectionHelper.field(-3900310130550086863L, flags).get(null),
        listenerKey,
        (Consumer<ActionTarget>) target -> {
          try {
            // The lambda uses its own fixed key rather than flags, so the method it looks up does
            // not depend on the key passed to createPanel.
            long targetKey = 20571333233601L;
            long checkKey = targetKey ^ 0x303c5063147eL;
            int flowState = ControlFlow.primaryState();
            // Stays false whenever the call below is skipped, so the label is hidden in that case.
            boolean visible = false;
            // The null check of the target is skipped when the flow state is zero.
            if (flowState == 0 || target != null) {
              Object[] checkArgs = ReflectionHelper.pack(checkKey);
              Method checkMethod = ReflectionHelper.method(-8541264670305913175L, targetKey);
              try {
                visible = (Boolean) checkMethod.invoke(target, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Runs on every notification, so the label follows the latest answer instead of
            // staying visible once shown.
            termsTextError.setVisible(visible);
          } catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      Method listenerMethod = ReflectionHelper.method(-3908906688470134241L, flags);
      try {
        listenerMethod.invoke(listenedTerms, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Exactly two buttons: the decline button first, then the one built from secondButtonKey;
      // the row builder receives them in that order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = disagreeButton;
      Object[] acceptArgs = ReflectionHelper.pack(secondButtonKey);
      Method acceptMethod = ReflectionHelper.method(-4021975110832074787L, flags);
      JButton acceptButton;
      try {
        acceptButton = (JButton) acceptMethod.invoke(this, acceptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = acceptButton;

      Object[] rowArgs = ReflectionHelper.pack(rowKey, buttons);
      Method rowMethod = ReflectionHelper.method(-3927120031123013181L, flags);
      Object buttonsRow;
      try {
        buttonsRow = rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Packed in the order of createStackedRow's parameters: the split stackedKey, then the
      // button row as title above the error label as content.
      Object[] stackedArgs = ReflectionHelper.pack((char) stackedHigh, stackedMiddle, (short) stackedLow, buttonsRow,
                                                   termsTextError);
      Method stackedMethod = ReflectionHelper.method(-3497809634545037192L, flags);
      JPanel acceptButtonsRow;
      try {
        acceptButtonsRow = (JPanel) stackedMethod.invoke(null, stackedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The main card is built from a state field, the option group (read from the same field id
      // as terms and cast to OptionGroup), an empty JBPanel and the options component built next.
      Object cardState = ReflectionHelper.field(-3911810283452180837L, flags).get(this);
      OptionGroup options = (OptionGroup) ReflectionHelper.field(-3911545761806394685L, flags).get(this);
      JBPanel emptyCard = new JBPanel();
      // Arguments match createButtonRow: the terms object, the decline button whose enabled state
      // that row will control, and a derived key.
      Object[] buttonRowArgs = ReflectionHelper.pack(
        (AiTermsAware) ReflectionHelper.field(-3911545761806394685L, flags).get(this), disagreeButton, buttonRowKey);
      Method buttonRowMethod = ReflectionHelper.method(-3497735101829431215L, flags);
      JComponent optionsComponent;
      try {
        optionsComponent = (JComponent) buttonRowMethod.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The trailing null, null and false are fixed for this card; only the state, options, key
      // and two components vary.
      Object[] cardArgs = ReflectionHelper.pack(cardState, options, cardKey, emptyCard, optionsComponent, null, null,
                                                false);
      Method cardMethod = ReflectionHelper.method(-3496395880182278673L, flags);
      CardPanel mainCardPanel;
      try {
        mainCardPanel = (CardPanel) cardMethod.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Rows go top to bottom: terms text, label row and main card each start a new grid line;
      // coverLine makes the first two span the line, while the card panel keeps a single cell.
      subPanel.add(termsText, gb.nextLine().next().coverLine());
      // Argument shape matches createLabelRow, invoked on this with one derived key.
      Object[] labelRowArgs = ReflectionHelper.pack(labelRowKey);
      Method labelRowMethod = ReflectionHelper.method(-3497610465347069085L, flags);
      JPanel labelRow;
      try {
        labelRow = (JPanel) labelRowMethod.invoke(this, labelRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subPanel.add(labelRow, gb.nextLine().next().coverLine());
      subPanel.add(mainCardPanel, gb.nextLine().next());

      // Re-read from the field rather than reusing options, giving the same object for the second
      // card.
      OptionGroup cardOptions = (OptionGroup) ReflectionHelper.field(-3911545761806394685L, flags).get(this);
      Object[] cardTitleArgs = ReflectionHelper.pack(messageKey,
        decrypt(1778619900 + (char) -31131, 1778619900 + 27931, (int) flags), new Object[0]);
      Method cardTitleMethod = ReflectionHelper.method(-3824025052046961641L, flags);
      Object cardTitle;
      try {
        cardTitle = cardTitleMethod.invoke(null, cardTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardActionArgs = ReflectionHelper.pack(messageKey,
        decrypt(1778619900 + (char) -31132, -1778619900 + -(char) -15985, (int) flags), new Object[0]);
      Method cardActionMethod = ReflectionHelper.method(-3824025052046961641L, flags);
      Object cardAction;
      try {
        cardAction = cardActionMethod.invoke(null, cardActionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Second card: the stacked button row is its content, with the option group, two looked-up
      // texts, a derived key and fixed false and null values.
      Object[] webCardArgs = ReflectionHelper.pack(cardOptions, acceptButtonsRow, cardTitle, false, cardAction,
                                                   optionsCardKey, false, null, false);
      Method webCardMethod = ReflectionHelper.method(-3912218871244638309L, flags);
      CardPanel webTermsCard;
      try {
        webTermsCard = (CardPanel) webCardMethod.invoke(this, webCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Last row: 16 pixels of top inset and weighty 1.0, so this card absorbs any extra height
      // while the rows above keep their preferred size.
      subPanel.add(webTermsCard, gb.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      // Result check for the @NotNull return; index 1 selects the IllegalStateException branch of
      // reportNotNullViolation.
      if (keyMiddle > 0 && subPanel == null) {
        Object[] reportArgs = ReflectionHelper.pack(1);
        Method reportMethod = ReflectionHelper.method(-3498124662257300917L, flags);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return subPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Stacks title above content in a new JBPanel with GroupLayout, both left-aligned, and returns
   * that panel. The three key parts are reassembled exactly as in createPanel.
   */
  @NotNull
  private static JPanel createStackedRow(
    @NotNull char keyHigh,
    @NotNull int keyMiddle,
    short keyLow,
    @NotNull JComponent title,
    @NotNull JComponent content) {
    try {
      long flags = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = flags ^ 0x18c45cb726ccL;
      // The state chooses what the next null checks cover: with state zero the title is the
      // candidate checked at index 3, otherwise the title is checked at index 2 and the content
      // becomes the candidate checked at index 3.
      int flowState = ControlFlow.primaryState();
      Object candidate;
      if (flowState == 0) {
        candidate = title;
      } else {
        if (title == null) {
          Object[] args = ReflectionHelper.pack(2);
          Method method = ReflectionHelper.method(-5031244348399763694L, flags);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        candidate = content;
      }
      // A char is never negative, so the panel is always created here.
      if (keyHigh >= '\0') {
        if (candidate == null) {
          Object[] args = ReflectionHelper.pack(3);
          Method method = ReflectionHelper.method(-5031244348399763694L, flags);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The panel factory receives panelKey; its result replaces candidate, which until now held
        // an argument only for the null check.
        Object[] args = ReflectionHelper.pack(panelKey);
        Method method = ReflectionHelper.method(-4832652553364986554L, flags);
        try {
          candidate = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) candidate;

      // GroupLayout needs each child in both a horizontal and a vertical group, so the same two
      // components are added to each axis.
      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      GroupLayout.ParallelGroup horizontalGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);

      // Leading parallel group: title and content share the left edge, each at its own width.
      horizontalGroup.addComponent(title).addComponent(content);
      // Vertical sequence of title, content, then a gap that grows from 0 to Short.MAX_VALUE,
      // which keeps both at the top when the panel is taller than they need.
      verticalGroup.addComponent(title).addComponent(content).addGap(0, 0, Short.MAX_VALUE);

      // Result check for the @NotNull return, index 4 in reportNotNullViolation.
      if (keyLow < 0 && panel == null) {
        Object[] args = ReflectionHelper.pack(4);
        Method method = ReflectionHelper.method(-5031244348399763694L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds one baseline-aligned row: a text label followed by an EntryRow bound to a value taken
   * from the terms object, with free space pushed to the right. flags arrives already assembled,
   * not split into parts.
   */
  @NotNull
  private JPanel createLabelRow(long flags) {
    try {
      long panelKey = flags ^ 0x26ac5b54b2eaL;
      long messageKey = flags ^ 0x4aae123291c2L;
      long valueKey = flags ^ 0x13b4b73cd1feL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long entryKey = flags ^ 0x6a6da32716b2L;

      Object[] panelArgs = ReflectionHelper.pack(panelKey);
      Method panelMethod = ReflectionHelper.method(2938816956065132896L, flags);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      // The label text is looked up; a space is appended so it does not touch the entry field
      // placed right after it.
      Object[] textArgs = ReflectionHelper.pack(messageKey,
        decrypt(-662034570 - 10854, 662034570 + (char) -31111, (int) flags), new Object[0]);
      Method textMethod = ReflectionHelper.method(3139339745000568168L, flags);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel apiPctText = new JLabel(text + " ");

      // The value comes from the terms object stored in this instance, given a static field and
      // the three parts of valueKey; it is cast to OptionValue for EntryRow.
      AiTermsAware terms = (AiTermsAware) ReflectionHelper.field(2938630085060967356L, flags).get(this);
      Object[] valueArgs = ReflectionHelper.pack((char) valueHigh, valueMiddle,
        ReflectionHelper.field(3320894208841259805L, flags).get(null), (short) valueLow);
      Method valueMethod = ReflectionHelper.method(2935542302064129903L, flags);
      Object value;
      try {
        value = valueMethod.invoke(terms, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EntryRow apiPctField = new EntryRow(entryKey, (OptionValue) value);

      // Side by side horizontally, with a trailing gap from 0 to Short.MAX_VALUE taking any extra
      // width so label and field stay at the left.
      horizontalGroup.addComponent(apiPctText).addComponent(apiPctField).addGap(0, 0, Short.MAX_VALUE);
      // The BASELINE group lines up the label text with the field's text.
      verticalGroup.addComponent(apiPctText).addComponent(apiPctField);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);

      // Result check for the @NotNull return, index 5 in reportNotNullViolation.
      if (flags > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.pack(5);
        Method reportMethod = ReflectionHelper.method(3317837376831826740L, flags);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a vertical GroupLayout panel holding a check-box row and, when the terms object
   * supplies a value, a second check-box row, and ties the given button's enabled state to the
   * terms object. The layout and both groups are handed to the two row builders, which append to
   * them, so the call order fixes which row sits on top.
   */
  @NotNull
  private JComponent createButtonRow(
    @NotNull AiTermsAware terms,
    @NotNull JButton button,
    long flags) {
    try {
      long panelKey = flags ^ 0x4f88844e346bL;
      long enabledKey = flags ^ 0x6dbfdfae6a95L;
      long checkBoxRowKey = flags ^ 0x5b76c54cc7c2L;
      long valueKey = flags ^ 0x7a906826577fL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long linkRowKey = flags ^ 0x3db0c5da79f5L;

      // Indices 6 and 7 report a null terms object or button as IllegalArgumentException.
      if (terms == null) {
        Object[] args = ReflectionHelper.pack(6);
        Method method = ReflectionHelper.method(-6302160239021412939L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // candidate holds the button only for its null check; when flags is positive it is replaced
      // by the panel the factory builds from panelKey.
      Object candidate = button;
      if (flags > 0L) {
        if (candidate == null) {
          Object[] args = ReflectionHelper.pack(7);
          Method method = ReflectionHelper.method(-6302160239021412939L, flags);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.pack(panelKey);
        Method method = ReflectionHelper.method(-5887982246774523935L, flags);
        try {
          candidate = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) candidate;

      // Only the groups are created here; their contents are added later by the row builders
      // through the shared layout and group objects.
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);

      // Registers a Consumer with the terms object that calls setEnabled on the button, so the
      // terms object decides when the button can be pressed.
      Object[] enabledArgs = ReflectionHelper.pack(ReflectionHelper.field(-6298366256752933458L, flags).get(null),
        enabledKey, (Consumer<Boolean>) b -> button.setEnabled(b));
      Method enabledMethod = ReflectionHelper.method(-5891035332215720479L, flags);
      try {
        enabledMethod.invoke(terms, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Arguments match layoutCheckBoxRow, invoked on this; it adds the first check box, its entry
      // field and its description.
      Object[] checkBoxRowArgs = ReflectionHelper.pack(terms, layout, horizontalGroup, checkBoxRowKey, verticalGroup);
      Method checkBoxRowMethod = ReflectionHelper.method(-6302020442371750459L, flags);
      try {
        checkBoxRowMethod.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A second value is fetched from the terms object; a null result means no further row is
      // added.
      Object[] valueArgs = ReflectionHelper.pack((char) valueHigh, valueMiddle,
        ReflectionHelper.field(-6298706783612419582L, flags).get(null), (short) valueLow);
      Method valueMethod = ReflectionHelper.method(-5891749483696311826L, flags);
      Object value;
      try {
        value = valueMethod.invoke(terms, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionValue optionValue = (OptionValue) value;

      // Arguments match layoutCheckBoxWithLink, a static method; it appends another check box and
      // entry field below the first row.
      if (flags > 0L && optionValue != null) {
        Object[] linkRowArgs = ReflectionHelper.pack(terms, layout, horizontalGroup, verticalGroup, linkRowKey,
                                                     optionValue);
        Method linkRowMethod = ReflectionHelper.method(-6302004190699017707L, flags);
        try {
          linkRowMethod.invoke(null, linkRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Result check for the @NotNull return, index 8.
      if (flags > 0L && panel == null) {
        Object[] reportArgs = ReflectionHelper.pack(8);
        Method reportMethod = ReflectionHelper.method(-6302160239021412939L, flags);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds a check box with an entry field beside it and an HTML description below, appending to the
   * layout and groups it is given. The check box stays in step with the terms object both ways:
   * the terms object pushes its state through a registered Consumer, and each click sends the new
   * state back.
   */
  private void layoutCheckBoxRow(
    @NotNull AiTermsAware terms,
    @NotNull GroupLayout layout,
    @NotNull GroupLayout.ParallelGroup horizontalGroup,
    @NotNull long flags,
    @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      long messageKey = flags ^ 0x78fc0864d081L;
      long checkBoxKey = flags ^ 0x97e4f1f9c0eL;
      long selectedKey = flags ^ 0x36c91ae2ad57L;
      long setupKey = flags ^ 0x6780de876967L;
      int setupHigh = (int) (setupKey >>> 48);
      int setupMiddle = (int) (setupKey << 16 >>> 32);
      int setupLow = (int) (setupKey << 48 >>> 48);
      long descriptionKey = flags ^ 0x23c8ab76e4c0L;
      long valueKey = flags ^ 0x21e6ad6a90bdL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 32);
      int valueLow = (int) (valueKey << 48 >>> 48);
      long entryKey = flags ^ 0x583fb97157f1L;
      long insetKey = flags ^ 0x6bfc4ebc1f42L;
      int insetHigh = (int) (insetKey >>> 48);
      int insetMiddle = (int) (insetKey << 16 >>> 32);
      int insetLow = (int) (insetKey << 48 >>> 48);

      // Indices 9 to 12 report a null terms object, layout, horizontal group or vertical group;
      // the last three checks run only for non-negative or positive flags.
      if (terms == null) {
        Object[] args = ReflectionHelper.pack(9);
        Method method = ReflectionHelper.method(8018766690680924791L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags >= 0L && layout == null) {
        Object[] args = ReflectionHelper.pack(10);
        Method method = ReflectionHelper.method(8018766690680924791L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags > 0L && horizontalGroup == null) {
        Object[] args = ReflectionHelper.pack(11);
        Method method = ReflectionHelper.method(8018766690680924791L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // candidate holds the vertical group only for its null check, then is replaced by the
      // looked-up option name.
      Object candidate = verticalGroup;
      if (flags > 0L) {
        if (candidate == null) {
          Object[] args = ReflectionHelper.pack(12);
          Method method = ReflectionHelper.method(8018766690680924791L, flags);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.pack(messageKey,
          decrypt(-1025491680 + -(char) -32562, 1025491680 + 23704, (int) flags), new Object[0]);
        Method method = ReflectionHelper.method(7697248314274640939L, flags);
        try {
          candidate = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String optName = (String) candidate;

      // A trailing space keeps the check-box text apart from the entry field placed right after
      // it.
      Object[] checkBoxArgs = ReflectionHelper.pack(optName + " ", checkBoxKey);
      Method checkBoxMethod = ReflectionHelper.method(7619705478084405254L, flags);
      JCheckBox checkBox1;
      try {
        checkBox1 = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Terms-to-view direction: the registered Consumer copies each Boolean into the check box's
      // selected state.
      Object[] selectedArgs = ReflectionHelper.pack(ReflectionHelper.field(8022580221517726316L, flags).get(null),
        selectedKey, (Consumer<Boolean>) b -> checkBox1.setSelected(b));
      Method selectedMethod = ReflectionHelper.method(7637135083157942819L, flags);
      try {
        selectedMethod.invoke(terms, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // View-to-terms direction: on each click the new selected state goes to the terms object
      // with a static field and a key derived from a fixed constant. setSelected on a JCheckBox
      // fires no action event, so updates from the Consumer above do not loop back through this
      // listener.
      checkBox1.addActionListener(event -> {
        try {
          long eventKey = 89088111046818L;
          Object[] eventArgs = ReflectionHelper.pack(ReflectionHelper.field(8403968125660666265L, eventKey).get(null),
            Boolean.valueOf(checkBox1.isSelected()), eventKey ^ 0x6b605f0b0b92L);
          Method eventMethod = ReflectionHelper.method(8218824370958471389L, eventKey);
          try {
            eventMethod.invoke(terms, eventArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      // Further setup of the check box by an instance method, given the split setupKey.
      Object[] setupArgs = ReflectionHelper.pack(checkBox1, (char) setupHigh, setupMiddle, (short) setupLow);
      Method setupMethod = ReflectionHelper.method(7523804887696229943L, flags);
      try {
        setupMethod.invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The description is an editor pane built from a looked-up text in the medium JBFont; the
      // added listener hands activated links to the browser.
      Object[] descriptionTextArgs = ReflectionHelper.pack(messageKey,
        decrypt(-1025491680 + -(char) -32561, 1025491680 + 22855, (int) flags), new Object[0]);
      Method descriptionTextMethod = ReflectionHelper.method(7697248314274640939L, flags);
      Object descriptionText;
      try {
        descriptionText = descriptionTextMethod.invoke(null, descriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = ReflectionHelper.pack(descriptionText, JBFont.medium(), descriptionKey);
      Method descriptionMethod = ReflectionHelper.method(7501642344138888315L, flags);
      JEditorPane optionDescription;
      try {
        optionDescription = (JEditorPane) descriptionMethod.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      optionDescription.addHyperlinkListener(new BrowserHyperlinkListener());

      // Fetches the value for the entry field from the terms object, in the same way as
      // createLabelRow.
      Object[] valueArgs = ReflectionHelper.pack((char) valueHigh, valueMiddle,
        ReflectionHelper.field(8022484350466574533L, flags).get(null), (short) valueLow);
      Method valueMethod = ReflectionHelper.method(7637566730033460780L, flags);
      Object value;
      try {
        value = valueMethod.invoke(terms, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      EntryRow optionEntryRow = new EntryRow(entryKey, (OptionValue) value);

      // addGroup returns the group it was called on, so rowGroup is horizontalGroup itself and the
      // description sequence is added beside the check-box row at the same leading edge.
      GroupLayout.ParallelGroup rowGroup = horizontalGroup.addGroup(layout.createSequentialGroup()
                                                                      .addComponent(checkBox1)
                                                                      .addComponent(optionEntryRow));
      GroupLayout.SequentialGroup descriptionGroup = layout.createSequentialGroup();
      // Argument shape matches getCheckBoxTextInset: the split insetKey and the check box.
      Object[] insetArgs = ReflectionHelper.pack((char) insetHigh, insetMiddle, (short) insetLow, checkBox1);
      Method insetMethod = ReflectionHelper.method(8018713958328604228L, flags);
      int textInset;
      try {
        textInset = (Integer) insetMethod.invoke(null, insetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The gap indents the description to the check-box text: the scaled inset minus the pane's
      // own left inset, so inset 28 at scale 1 with a left inset of 2 gives a gap of 26 and the
      // text starts at 28.
      rowGroup.addGroup(descriptionGroup
                          .addGap(JBUI.scale(textInset) - optionDescription.getInsets().left)
                          .addComponent(optionDescription));

      // Vertical order: 14 scaled pixels, the check box and field on a shared baseline, 1 scaled
      // pixel, then the description; a later row builder appends below these.
      verticalGroup.addGap(JBUI.scale(14));
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                               .addComponent(checkBox1)
                               .addComponent(optionEntryRow));
      verticalGroup.addGap(JBUI.scale(1));
      verticalGroup.addComponent(optionDescription);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the horizontal offset of the check-box text from its left edge, which
   * layoutCheckBoxRow uses to indent the description. The key parts are reassembled as in
   * createPanel only for the report lookup.
   */
  private static int getCheckBoxTextInset(@NotNull char keyHigh, int keyMiddle, short keyLow,
                                          @NotNull JCheckBox checkBox) {
    try {
      long flags = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      // Uses the secondary state, unlike the other builders; a zero state enables both the null
      // check and the inset computation below.
      int flowState = ControlFlow.secondaryState();
      if (flowState == 0 && checkBox == null) {
        Object[] args = ReflectionHelper.pack(13);
        Method method = ReflectionHelper.method(8073276473231373621L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ButtonUI ui = checkBox.getUI();
      int isDarcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
      if (flowState != 0) {
        // With a non-zero state the result is just 1 for a Darcula UI and 0 otherwise.
        return isDarcula;
      }
      // Without a Darcula UI the offset is not measured and a fixed 28 is returned; with it, the
      // UI's text rectangle for this check box gives the exact x.
      if (isDarcula == 0) {
        return 28;
      }
      return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Appends one more check box and entry field to the shared layout, below whatever earlier rows
   * added, with the same two-way binding to the terms object as layoutCheckBoxRow but no
   * description. The entry field shows the optionValue passed in, which createButtonRow supplies
   * only when it is non-null.
   */
  private static void layoutCheckBoxWithLink(
    @NotNull AiTermsAware terms,
    @NotNull GroupLayout layout,
    @NotNull GroupLayout.ParallelGroup horizontalGroup,
    @NotNull GroupLayout.SequentialGroup verticalGroup,
    @NotNull long flags,
    @NotNull OptionValue optionValue) {
    try {
      long messageKey = flags ^ 0x1e3a08f26eb6L;
      long checkBoxKey = flags ^ 0x6fb84f892239L;
      long selectedKey = flags ^ 0x500f1a741360L;
      long entryKey = flags ^ 0x3ef9b9e7e9c6L;

      // Indices 14 to 18 report a null terms object, layout, horizontal group, vertical group or
      // optionValue.
      if (terms == null) {
        Object[] args = ReflectionHelper.pack(14);
        Method method = ReflectionHelper.method(-3350951798510463936L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags > 0L && layout == null) {
        Object[] args = ReflectionHelper.pack(15);
        Method method = ReflectionHelper.method(-3350951798510463936L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags >= 0L && horizontalGroup == null) {
        Object[] args = ReflectionHelper.pack(16);
        Method method = ReflectionHelper.method(-3350951798510463936L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flags > 0L && verticalGroup == null) {
        Object[] args = ReflectionHelper.pack(17);
        Method method = ReflectionHelper.method(-3350951798510463936L, flags);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // candidate holds optionValue only for its null check, then receives the looked-up option
      // name.
      Object candidate = optionValue;
      if (flags >= 0L) {
        if (candidate == null) {
          Object[] args = ReflectionHelper.pack(18);
          Method method = ReflectionHelper.method(-3350951798510463936L, flags);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectionHelper.pack(messageKey,
          decrypt(-1035453000 - -(char) -15185, -1035321930 + -(char) -12867, (int) flags), new Object[0]);
        Method method = ReflectionHelper.method(-3105944111450502628L, flags);
        try {
          candidate = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String optName = (String) candidate;

      // A trailing space keeps the check-box text apart from the entry field beside it.
      Object[] checkBoxArgs = ReflectionHelper.pack(optName + " ", checkBoxKey);
      Method checkBoxMethod = ReflectionHelper.method(-2915580459812973007L, flags);
      JCheckBox checkBox1;
      try {
        checkBox1 = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Terms-to-view direction: the Consumer copies each Boolean into the check box's selected
      // state.
      Object[] selectedArgs = ReflectionHelper.pack(ReflectionHelper.field(-3358832076483584086L, flags).get(null),
        selectedKey, (Consumer<Boolean>) b -> checkBox1.setSelected(b));
      Method selectedMethod = ReflectionHelper.method(-2896963399359673324L, flags);
      try {
        selectedMethod.invoke(terms, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // View-to-terms direction, with its own fixed key: each click sends the new selected state
      // to the terms object.
      checkBox1.addActionListener(event -> {
        try {
          long eventKey = 39145727562553L;
          Object[] eventArgs = ReflectionHelper.pack(ReflectionHelper.field(-7549697563673536013L, eventKey).get(null),
            Boolean.valueOf(checkBox1.isSelected()), eventKey ^ 0x19fc7d12e809L);
          Method eventMethod = ReflectionHelper.method(-7956642675731172538L, eventKey);
          try {
            eventMethod.invoke(terms, eventArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });

      EntryRow autoSaveField1 = new EntryRow(entryKey, optionValue);

      // The check box and its field are added to the leading parallel group, so this row starts at
      // the same left edge as the rows above.
      horizontalGroup.addGroup(layout.createSequentialGroup()
                                 .addComponent(checkBox1)
                                 .addComponent(autoSaveField1));

      // Only 3 scaled pixels separate this row from the previous one, tighter than the 14 placed
      // before the first check box.
      verticalGroup.addGap(JBUI.scale(3));
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                               .addComponent(checkBox1)
                               .addComponent(autoSaveField1));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a message with String.format and throws it, so it never returns normally. When the
   * primary state is non-zero, indices 1, 4, 5 and 8 come from result checks and give an
   * IllegalStateException with two format arguments, and every other index comes from a parameter
   * check and gives an IllegalArgumentException with three. Each index is passed from a single
   * check in this class, so the index tells which value was null.
   */
  private static void reportNotNullViolation(int index) {
    long key = 88503469017810L;
    int flowState = ControlFlow.primaryState();
    String format;
    switch (index) {
      case 1:
      case 4:
      case 5:
      case 8:
        // Result checks and parameter checks use different format strings, matching their two and
        // three arguments.
        format = decrypt(-1372958250 - -(char) -29699, 1372958250 - 12366, (int) key);
        break;
      default:
        format = decrypt(-1372958250 - -(char) -29700, -1372958250 - -(char) -24523, (int) key);
        break;
    }

    int size;
    // With a non-zero state the array is sized to fit the format: 2 for result checks, 3 for the
    // rest.
    if (flowState == 0) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] args = new Object[size];

    // First argument varies per index; pairs that share a value (10 and 15, 11 and 16, 12 and 17)
    // are the layout, horizontal group and vertical group checks of layoutCheckBoxRow and
    // layoutCheckBoxWithLink.
    if (flowState != 0) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 8:
          args[0] = decrypt(-1372958250 - -(char) -29701, 1372958250 - (char) -30005, (int) key);
          break;
        case 2:
          args[0] = decrypt(-1372958250 - -(char) -29704, -1372958250 - -(char) -26710, (int) key);
          break;
        case 3:
          args[0] = decrypt(-1372958250 - -(char) -29703, -1372958250 - -27701, (int) key);
          break;
        case 7:
          args[0] = decrypt(-1372958250 - -(char) -29706, 1372958250 - 31736, (int) key);
          break;
        case 10:
        case 15:
          args[0] = decrypt(-1372958250 - -(char) -29705, 1372958250 - 31045, (int) key);
          break;
        case 11:
        case 16:
          args[0] = decrypt(-1372958250 - -(char) -29708, -1372958250 - -31242, (int) key);
          break;
        case 12:
        case 17:
          args[0] = decrypt(-1372958250 - -(char) -29707, 1372958250 - (char) -23373, (int) key);
          break;
        case 13:
          args[0] = decrypt(-1372958250 - -(char) -29710, -1372958250 - -30084, (int) key);
          break;
        case 18:
          args[0] = decrypt(-1372958250 - -(char) -29709, -1372958250 - -(char) -21897, (int) key);
          break;
        default:
          args[0] = decrypt(-1372958250 - -(char) -29702, 1372958250 - (char) -28405, (int) key);
          break;
      }
    }

    // With a zero flow state every following case is applied as well.
    switch (index) {
      // Second argument: every parameter check shares the default value, and each result-check
      // index gets its own.
      default:
        args[1] = decrypt(-1372958250 - -(char) -29712, -1372958250 - -26572, (int) key);
        if (flowState != 0) {
          break;
        }
      case 1:
        args[1] = decrypt(-1372958250 - -(char) -29711, 1372958250 - (char) -24569, (int) key);
        if (flowState != 0) {
          break;
        }
      case 4:
        args[1] = decrypt(-1372958250 - -(char) -29714, 1372958250 - 25288, (int) key);
        if (flowState != 0) {
          break;
        }
      case 5:
        args[1] = decrypt(-1372958250 - -(char) -29713, -1372958250 - -12001, (int) key);
        if (flowState != 0) {
          break;
        }
      case 8:
        args[1] = decrypt(-1372958250 - -(char) -29716, 1372958250 - 25632, (int) key);
        break;
    }

    // With a zero flow state every following case is applied as well.
    switch (index) {
      // Third argument, written only for parameter checks: indices raised from the same method
      // share a value (2-3, 6-7, 9-12, 13, 14-18) and index 0 takes the default; result checks
      // skip it because their array has two slots.
      default:
        args[2] = decrypt(-1372958250 - -(char) -29715, 1372958250 - (char) -32637, (int) key);
        if (flowState != 0) {
          break;
        }
      case 1:
      case 4:
      case 5:
      case 8:
        if (flowState != 0) {
          break;
        }
      case 2:
      case 3:
        args[2] = decrypt(-1372958250 - -(char) -29718, -1372958250 - -26799, (int) key);
        if (flowState != 0) {
          break;
        }
      case 6:
      case 7:
        args[2] = decrypt(-1372958250 - -(char) -29717, 1372958250 - 22266, (int) key);
        if (flowState != 0) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = decrypt(-1372958250 - -(char) -29656, 1372958250 - 19737, (int) key);
        if (flowState != 0) {
          break;
        }
      case 13:
        args[2] = decrypt(-1372958250 - -(char) -29655, 1372958250 - (char) -22576, (int) key);
        if (flowState != 0) {
          break;
        }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        args[2] = decrypt(-1372958250 - -(char) -29658, 1372958250 - 27735, (int) key);
        break;
    }

    // String.format ignores surplus arguments, so the format string decides how many appear in the
    // message.
    String message = String.format(format, args);
    RuntimeException exception;
    // The exception type follows the same grouping: result checks throw IllegalStateException,
    // parameter checks IllegalArgumentException.
    switch (index) {
      case 1:
      case 4:
      case 5:
      case 8:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns the string in slot (i ^ i2 ^ 0xffffd70c) & 0xffff, decoding it from ENCODED_STRINGS on
   * first use and returning the cached copy afterwards. Callers pass (int) flags as i2, so the
   * slot depends on the caller's key, and any index of 35 or more throws
   * ArrayIndexOutOfBoundsException.
   */
  private static String decrypt(int i, int i1, int i2) {
    int index = (i ^ i2 ^ 0xffffd70c) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int seed;
      // The low byte of the first encoded character picks a seed from a fixed 256-way table.
      switch (chars[0] & 0xff) {
        case 0: seed = 61; break;
        case 1: seed = 59; break;
        case 2: seed = 137; break;
        case 3: seed = 7; break;
        case 4: seed = 77; break;
        case 5: seed = 167; break;
        case 6: seed = 146; break;
        case 7: seed = 186; break;
        case 8: seed = 92; break;
        case 9: seed = 164; break;
        case 10: seed = 192; break;
        case 11: seed = 231; break;
        case 12: seed = 157; break;
        case 13: seed = 206; break;
        case 14: seed = 216; break;
        case 15: seed = 235; break;
        case 16: seed = 82; break;
        case 17: seed = 127; break;
        case 18: seed = 104; break;
        case 19: seed = 213; break;
        case 20: seed = 217; break;
        case 21: seed = 242; break;
        case 22: seed = 86; break;
        case 23: seed = 219; break;
        case 24: seed = 54; break;
        case 25: seed = 96; break;
        case 26: seed = 243; break;
        case 27: seed = 81; break;
        case 28: seed = 84; break;
        case 29: seed = 1; break;
        case 30: seed = 169; break;
        case 31: seed = 31; break;
        case 32: seed = 3; break;
        case 33: seed = 29; break;
        case 34: seed = 38; break;
        case 35: seed = 111; break;
        case 36: seed = 239; break;
        case 37: seed = 201; break;
        case 38: seed = 17; break;
        case 39: seed = 49; break;
        case 40: seed = 232; break;
        case 41: seed = 233; break;
        case 42: seed = 72; break;
        case 43: seed = 14; break;
        case 44: seed = 102; break;
        case 45: seed = 62; break;
        case 46: seed = 142; break;
        case 47: seed = 46; break;
        case 48: seed = 185; break;
        case 49: seed = 150; break;
        case 50: seed = 101; break;
        case 51: seed = 15; break;
        case 52: seed = 162; break;
        case 53: seed = 68; break;
        case 54: seed = 126; break;
        case 55: seed = 179; break;
        case 56: seed = 188; break;
        case 57: seed = 202; break;
        case 58: seed = 132; break;
        case 59: seed = 26; break;
        case 60: seed = 28; break;
        case 61: seed = 64; break;
        case 62: seed = 85; break;
        case 63: seed = 105; break;
        case 64: seed = 191; break;
        case 65: seed = 63; break;
        case 66: seed = 210; break;
        case 67: seed = 80; break;
        case 68: seed = 225; break;
        case 69: seed = 36; break;
        case 70: seed = 241; break;
        case 71: seed = 87; break;
        case 72: seed = 20; break;
        case 73: seed = 211; break;
        case 74: seed = 4; break;
        case 75: seed = 236; break;
        case 76: seed = 214; break;
        case 77: seed = 205; break;
        case 78: seed = 228; break;
        case 79: seed = 2; break;
        case 80: seed = 143; break;
        case 81: seed = 253; break;
        case 82: seed = 152; break;
        case 83: seed = 223; break;
        case 84: seed = 32; break;
        case 85: seed = 79; break;
        case 86: seed = 129; break;
        case 87: seed = 174; break;
        case 88: seed = 187; break;
        case 89: seed = 160; break;
        case 90: seed = 149; break;
        case 91: seed = 120; break;
        case 92: seed = 221; break;
        case 93: seed = 124; break;
        case 94: seed = 199; break;
        case 95: seed = 99; break;
        case 96: seed = 240; break;
        case 97: seed = 65; break;
        case 98: seed = 140; break;
        case 99: seed = 165; break;
        case 100: seed = 249; break;
        case 101: seed = 19; break;
        case 102: seed = 250; break;
        case 103: seed = 23; break;
        case 104: seed = 171; break;
        case 105: seed = 93; break;
        case 106: seed = 194; break;
        case 107: seed = 133; break;
        case 108: seed = 11; break;
        case 109: seed = 130; break;
        case 110: seed = 238; break;
        case 111: seed = 18; break;
        case 112: seed = 182; break;
        case 113: seed = 122; break;
        case 114: seed = 244; break;
        case 115: seed = 138; break;
        case 116: seed = 200; break;
        case 117: seed = 13; break;
        case 118: seed = 106; break;
        case 119: seed = 90; break;
        case 120: seed = 58; break;
        case 121: seed = 190; break;
        case 122: seed = 230; break;
        case 123: seed = 252; break;
        case 124: seed = 227; break;
        case 125: seed = 198; break;
        case 126: seed = 222; break;
        case 127: seed = 209; break;
        case 128: seed = 175; break;
        case 129: seed = 154; break;
        case 130: seed = 128; break;
        case 131: seed = 57; break;
        case 132: seed = 155; break;
        case 133: seed = 24; break;
        case 134: seed = 5; break;
        case 135: seed = 181; break;
        case 136: seed = 71; break;
        case 137: seed = 156; break;
        case 138: seed = 163; break;
        case 139: seed = 224; break;
        case 140: seed = 100; break;
        case 141: seed = 94; break;
        case 142: seed = 246; break;
        case 143: seed = 121; break;
        case 144: seed = 237; break;
        case 145: seed = 159; break;
        case 146: seed = 56; break;
        case 147: seed = 50; break;
        case 148: seed = 78; break;
        case 149: seed = 220; break;
        case 150: seed = 172; break;
        case 151: seed = 136; break;
        case 152: seed = 245; break;
        case 153: seed = 197; break;
        case 154: seed = 251; break;
        case 155: seed = 21; break;
        case 156: seed = 218; break;
        case 157: seed = 45; break;
        case 158: seed = 229; break;
        case 159: seed = 215; break;
        case 160: seed = 195; break;
        case 161: seed = 113; break;
        case 162: seed = 196; break;
        case 163: seed = 144; break;
        case 164: seed = 135; break;
        case 165: seed = 83; break;
        case 166: seed = 207; break;
        case 167: seed = 98; break;
        case 168: seed = 247; break;
        case 169: seed = 166; break;
        case 170: seed = 161; break;
        case 171: seed = 112; break;
        case 172: seed = 183; break;
        case 173: seed = 107; break;
        case 174: seed = 74; break;
        case 175: seed = 147; break;
        case 176: seed = 204; break;
        case 177: seed = 203; break;
        case 178: seed = 52; break;
        case 179: seed = 116; break;
        case 180: seed = 88; break;
        case 181: seed = 35; break;
        case 182: seed = 39; break;
        case 183: seed = 89; break;
        case 184: seed = 248; break;
        case 185: seed = 73; break;
        case 186: seed = 168; break;
        case 187: seed = 134; break;
        case 188: seed = 170; break;
        case 189: seed = 53; break;
        case 190: seed = 141; break;
        case 191: seed = 27; break;
        case 192: seed = 34; break;
        case 193: seed = 95; break;
        case 194: seed = 16; break;
        case 195: seed = 115; break;
        case 196: seed = 125; break;
        case 197: seed = 184; break;
        case 198: seed = 6; break;
        case 199: seed = 139; break;
        case 200: seed = 151; break;
        case 201: seed = 148; break;
        case 202: seed = 41; break;
        case 203: seed = 70; break;
        case 204: seed = 55; break;
        case 205: seed = 193; break;
        case 206: seed = 254; break;
        case 207: seed = 173; break;
        case 208: seed = 76; break;
        case 209: seed = 43; break;
        case 210: seed = 117; break;
        case 211: seed = 60; break;
        case 212: seed = 9; break;
        case 213: seed = 44; break;
        case 214: seed = 69; break;
        case 215: seed = 255; break;
        case 216: seed = 37; break;
        case 217: seed = 108; break;
        case 218: seed = 75; break;
        case 219: seed = 40; break;
        case 220: seed = 97; break;
        case 221: seed = 51; break;
        case 222: seed = 47; break;
        case 223: seed = 114; break;
        case 224: seed = 158; break;
        case 225: seed = 30; break;
        case 226: seed = 110; break;
        case 227: seed = 91; break;
        case 228: seed = 8; break;
        case 229: seed = 10; break;
        case 230: seed = 109; break;
        case 231: seed = 119; break;
        case 232: seed = 180; break;
        case 233: seed = 189; break;
        case 234: seed = 234; break;
        case 235: seed = 0; break;
        case 236: seed = 33; break;
        case 237: seed = 145; break;
        case 238: seed = 212; break;
        case 239: seed = 66; break;
        case 240: seed = 208; break;
        case 241: seed = 177; break;
        case 242: seed = 42; break;
        case 243: seed = 67; break;
        case 244: seed = 12; break;
        case 245: seed = 123; break;
        case 246: seed = 22; break;
        case 247: seed = 153; break;
        case 248: seed = 25; break;
        case 249: seed = 178; break;
        case 250: seed = 131; break;
        case 251: seed = 176; break;
        case 252: seed = 103; break;
        case 253: seed = 226; break;
        case 254: seed = 118; break;
        default: seed = 48; break;
      }
      // i1 ^ i2 supplies two starting keys, its low byte for even positions and its second byte
      // for odd ones, each minus the seed and wrapped into 0-255; a low byte of 16 with seed 61
      // gives 16 - 61 + 256 = 211.
      int mix = i1 ^ i2;
      int evenKey = (mix & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mix & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int k = 0; k < chars.length; k++) {
        char ch = chars[k];
        if (k % 2 == 0) {
          chars[k] = (char) (ch ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the decoded character, keeping 8 bits:
          // 211 (11010011) rotates to 122 (01111010), so each key depends on every earlier decoded
          // character of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Cached, so later calls for the same slot return this string without decoding again.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  /**
   * Rethrows any Throwable without declaring it: the cast to T is erased, so checked exceptions
   * get past the compiler. The RuntimeException return type is never produced; it only lets
   * callers write throw sneakyThrow(t) so the compiler sees that path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
