/*
 * Builds an options panel for a ConfigModel from four stacked parts: an HTML information text, a
 * label row, a card that holds the option checkboxes, and a titled section that puts two buttons
 * above a hidden warning label. Nearly every call goes through a Method or Field that
 * ReflectionHelper supplies for a numeric id and a long key. Each key is XORed with a constant,
 * and some are split into char, short and int parts that the receiving method rebuilds. Shown text
 * comes from decodeString2, which unpacks entries of a table built once by the static initializer.
 * Checkboxes and the button follow the model through consumers registered on it, and report user
 * changes back through action listeners.
 */
package com.intellij.ide.options.panel;

import com.intellij.ide.support.ValueCodec;
import com.intellij.ide.dialogs.OptionLabelPanel;
import com.intellij.ide.actionlaunch.CardEvent;
import com.intellij.ide.actionlaunch.CardModel;
import com.intellij.ide.actionlaunch.ComponentOption;
import com.intellij.ide.actionlaunch.ConfigModel;
import com.intellij.ide.license.ReflectionHelper;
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
 * A NotificationBannerPanel over a ConfigModel; the superclass receives its key in three parts,
 * and createContentPanel receives those same three parts back to rebuild one long key.
 */
class HtmlInfoPanel extends NotificationBannerPanel<ConfigModel> {
  /**
   * The key arrives whole and is split here for the superclass, while the title string is decoded
   * with its own derived key.
   */
  HtmlInfoPanel(@NotNull ConfigModel model, long key) {
    // Each derived key is the incoming key XORed with a fixed constant, so every callee gets a
    // distinct value that still depends on the caller's key.
    long titleKey = key ^ 0x3b673bf7fa02L;
    long superKey = key ^ 0x4c824ad8cd75L;
    // The 64-bit key is cut into the top 16 bits, the middle 16 bits and the low 32 bits, so a key
    // of 0x0001_0002_00000003 gives 1, 2 and 3.
    int superKeyHigh = (int) (superKey >>> 48);
    int superKeyMid = (int) (superKey << 16 >>> 48);
    int superKeyLow = (int) (superKey << 32 >>> 32);
    // The null check runs before super, so the superclass is never built around a missing model;
    // index 0 falls into the default branches of throwArgumentError and ends in an
    // IllegalArgumentException.
    if (model == null) {
      HtmlInfoPanel.throwArgumentError(0);
    }
    // Only the low 32 bits of the key, through (int) key, take part in choosing and decoding the
    // title entry, and ValueCodec.decode then receives the decoded text together with titleKey.
    super(model, (char) superKeyHigh, (short) superKeyMid,
      ValueCodec.decode(HtmlInfoPanel.decodeString2(-987481380 - 31870, 987481380 + 32358, (int) key), titleKey),
      superKeyLow);
  }

  /**
   * Rebuilds the key and assembles the content panel row by row. Each component comes from a
   * method or factory reached by reflection and is placed with GridBag, and the model listeners
   * that keep the warning label and checkboxes current are registered on the way.
   */
  @Override
  @NotNull
  JPanel createContentPanel(char keyHigh, short keyMid, int keyLow) {
    try {
      // Reverses the split: the short is sign-extended, so it is shifted to the top and then
      // logically shifted back down to clear the sign bits. For keyMid = -1 this gives (-1L << 48)
      // >>> 16 = 0x0000FFFF00000000, and the low int is masked the same way.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // A separate derived key is made for each call below, so swapping two of these constants
      // would hand a callee the wrong key.
      long panelKey = key ^ 0x1985b2d35698L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      long messageKey = key ^ 0x4bb88feac2a7L;
      long buttonKey = key ^ 0x7324206bcb5aL;
      long labelPanelKey = key ^ 0x523774c49fe9L;
      long listenerKey = key ^ 0x5e61523962b7L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMid = (int) (listenerKey << 16 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 32 >>> 32);
      long secondButtonKey = key ^ 0x1915b67c4bf7L;
      long rowKey = key ^ 0x6b31473e9478L;
      long pairKey = key ^ 0x15839feebaa8L;
      long buttonRowKey = key ^ 0x5419144a6272L;
      long cardKey = key ^ 0x61ecba5b5a99L;
      long sectionKey = key ^ 0x6d2ebe808f9aL;

      // The root panel gets a GridBagLayout, and its own key is passed split into three parts,
      // like the superclass key.
      Object[] panelArgs = ReflectionHelper.args((char) panelKeyHigh, (short) panelKeyMid, panelKeyLow, new GridBagLayout());
      Method panelFactory = ReflectionHelper.method(3043318815148856703L, key);
      JBPanel result;
      try {
        // Every reflective call unwraps InvocationTargetException and rethrows the real cause, so
        // callers see the callee's own exception instead of the reflection wrapper.
        result = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Every cell defaults to filling both directions, anchoring top-left and taking all extra
      // width; the rows below add only per-row extras.
      GridBag gridBag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).
        setDefaultWeightX(1.0);

      // The button text is fetched through a method that takes an encoded resource entry, the
      // message key and an empty argument array; the same method id is used for every message in
      // this method.
      Object[] buttonTextArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(1899859650 + (char) -1992, 1899990720 - (char) -20320, (int) key), messageKey, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(2982516754492997169L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model is read back from a field of this object by reflection, not taken from a
      // constructor parameter; the same field id is read again before each later use.
      ConfigModel thisModel = (ConfigModel) ReflectionHelper.field(3043730893263462597L, key).get(this);
      Object[] modelArgs = ReflectionHelper.args(thisModel);
      // The model is passed on before any button is built; this call's return value is not used.
      Method modelCheck = ReflectionHelper.method(3084507600160133485L, key);
      try {
        modelCheck.invoke(null, modelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button runs the model's action when pressed, and the lambda captures the model read
      // above.
      Object[] buttonArgs = ReflectionHelper.args(buttonText, (Runnable) () -> thisModel.runAction(), buttonKey);
      Method buttonFactory = ReflectionHelper.method(3146210438930449246L, key);
      JButton learnMoreButton;
      try {
        // The factory is invoked on this instance, so it can use the panel's own state when it
        // builds the button.
        learnMoreButton = (JButton) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The HTML viewer gets an editor kit whose style sheet combines the default sheet with two
      // loaded sheets, and the kit must be set before setText so the text is parsed with those
      // styles.
      JEditorPane infoTextPanel = new SwingHelper.HtmlViewerBuilder().create();
      // addStyleSheet links the loaded sheets behind the default sheet, so their rules are
      // consulted after the default's own rules.
      StyleSheet ss = StyleSheetUtil.getDefaultStyleSheet();
      ss.addStyleSheet(StyleSheetUtil.loadStyleSheet(HtmlInfoPanel.decodeString2(1899859650 + (char) -1993, 1899990720 - (char) -21759, (int) key)));
      ss.addStyleSheet(StyleSheetUtil.loadStyleSheet(HtmlInfoPanel.decodeString2(1899859650 + (char) -1994, 1899990720 - (char) -28858, (int) key)));
      infoTextPanel.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(ss).build());
      Object[] infoTextArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(1899859650 + (char) -1987, 1899990720 - (char) -13408, (int) key), messageKey, new Object[0]);
      Method infoTextMethod = ReflectionHelper.method(2982516754492997169L, key);
      String infoText;
      try {
        infoText = (String) infoTextMethod.invoke(null, infoTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The info text is HTML, and links in it are opened by BrowserHyperlinkListener when
      // clicked.
      infoTextPanel.setText(infoText);
      infoTextPanel.addHyperlinkListener(new BrowserHyperlinkListener());

      // The argument list matches createLabelPanel's single long parameter, and the call is made
      // on this instance.
      Object[] labelPanelArgs = ReflectionHelper.args(labelPanelKey);
      Method labelPanelMethod = ReflectionHelper.method(3241500067386808195L, key);
      JPanel labelPanel;
      try {
        labelPanel = (JPanel) labelPanelMethod.invoke(this, labelPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The warning text is fetched the same way as the other messages and shown next to the
      // animated default icon.
      Object[] warningTextArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(1899859650 + (char) -1988, 1899990720 - (char) -12921, (int) key), messageKey, new Object[0]);
      Method warningTextMethod = ReflectionHelper.method(2982516754492997169L, key);
      String warningText;
      try {
        warningText = (String) warningTextMethod.invoke(null, warningTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel warningLabel = new JLabel(warningText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      // The top border of 14 keeps the warning apart from the button row above it once it becomes
      // visible.
      warningLabel.setBorder(JBUI.Borders.emptyTop(14));
      // The label starts hidden; only the model listener registered below switches it on or off.
      warningLabel.setVisible(false);
      // The listener is registered on the model read from the field, and receives CardEvent
      // values.
      ConfigModel listenerModel = (ConfigModel) ReflectionHelper.field(3043730893263462597L, key).get(this);
      // Shows the warning label only while the reported state asks for it
      Object[] listenerArgs = ReflectionHelper.args((char) listenerKeyHigh, (short) listenerKeyMid, ReflectionHelper.field(3050551520150101645L, key).get(null), listenerKeyLow,
        (Consumer<CardEvent>) event -> {
          // The labelled blocks reduce to one result. If RuntimeFlags.get() is null and the event
          // is null, visible is false. Otherwise the check method is invoked on the event: with
          // flags present its result is used as it is, and without flags a true result keeps the
          // label shown while false falls through to hidden.
          try {
            long eventKey = 763336127037L;
            long checkKey = eventKey ^ 0x63a794764d1cL;
            // RuntimeFlags.get() is read anew on each event, so the branch taken can differ
            // between events.
            String[] flags = RuntimeFlags.get();
            boolean visible;
            decided:
            {
              hidden:
              {
                CardEvent current = event;
                if (flags == null) {
                  if (current == null) {
                    break hidden;
                  }
                  current = event;
                }
                // The check key and the method id derive from the fixed eventKey, not from the
                // panel key, because the lambda runs later, outside createContentPanel.
                Object[] checkArgs = ReflectionHelper.args(checkKey);
                Method checkMethod = ReflectionHelper.method(-1113551235616915694L, eventKey);
                try {
                  visible = (Boolean) checkMethod.invoke(current, checkArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (flags != null) {
                  break decided;
                }
                if (visible) {
                  visible = true;
                  break decided;
                }
              }
              visible = false;
            }
            // Whatever branch was taken, exactly one setVisible call is made for each event.
            warningLabel.setVisible(visible);
          } catch (Throwable thrown) {
            // rethrow lets checked exceptions escape a Consumer lambda, which cannot declare them.
            throw rethrow(thrown);
          }
        });
      // The listener is attached by invoking a method on the model with the split listener key, a
      // static field value and the consumer.
      Method listenerMethod = ReflectionHelper.method(3048154978524360824L, key);
      try {
        listenerMethod.invoke(listenerModel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The row holds exactly two components, the learn-more button first and the button from the
      // second factory after it.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = learnMoreButton;
      Object[] secondButtonArgs = ReflectionHelper.args(secondButtonKey);
      Method secondButtonMethod = ReflectionHelper.method(3145164838873826236L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) secondButtonMethod.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      // The row builder is static and receives the key and the component array.
      Object[] rowArgs = ReflectionHelper.args(rowKey, buttons);
      Method rowMethod = ReflectionHelper.method(3029471828475639928L, key);
      Object buttonRow;
      try {
        buttonRow = rowMethod.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arguments match createPairPanel's (left, right, key) order: the button row is passed
      // as left and the warning label as right, so the label sits below the buttons.
      Object[] pairArgs = ReflectionHelper.args(buttonRow, warningLabel, pairKey);
      Method pairMethod = ReflectionHelper.method(3241682414621864743L, key);
      JPanel attentionPanel;
      try {
        attentionPanel = (JPanel) pairMethod.invoke(null, pairArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The card needs an owner object and the model read as a CardModel, both taken from fields
      // of this instance.
      Object cardOwner = ReflectionHelper.field(3043513371694952698L, key).get(this);
      CardModel cardModel = (CardModel) ReflectionHelper.field(3043730893263462597L, key).get(this);
      JBPanel cardContent = new JBPanel();
      // The argument list matches createButtonRow's (key, model, button) order, and the learn-more
      // button is passed along so its enabled state can follow the model.
      Object[] buttonRowArgs = ReflectionHelper.args(buttonRowKey, (ConfigModel) ReflectionHelper.field(3043730893263462597L, key).get(this), learnMoreButton);
      Method buttonRowMethod = ReflectionHelper.method(3241641157960108820L, key);
      JComponent optionsComponent;
      try {
        optionsComponent = (JComponent) buttonRowMethod.invoke(this, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The card gets an empty JBPanel and the options component, the two null arguments and
      // false.
      Object[] cardArgs = ReflectionHelper.args(cardOwner, cardModel, cardKey, cardContent, optionsComponent, null, null, false);
      Method cardMethod = ReflectionHelper.method(3238254028420238064L, key);
      CardPanel cardPanel;
      try {
        cardPanel = (CardPanel) cardMethod.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The first two rows span the whole line; the card row does not call coverLine, so it takes
      // only its own cell.
      result.add(infoTextPanel, gridBag.nextLine().next().coverLine());
      result.add(labelPanel, gridBag.nextLine().next().coverLine());
      result.add(cardPanel, gridBag.nextLine().next());

      // The section joins the title and subtitle messages with the button and warning panel built
      // above, and the two true flags follow the title and subtitle in the argument list.
      CardModel sectionModel = (CardModel) ReflectionHelper.field(3043730893263462597L, key).get(this);
      Object[] titleArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(1899859650 + (char) -1989, 1899990720 - (char) -7793, (int) key), messageKey, new Object[0]);
      Method titleMethod = ReflectionHelper.method(2982516754492997169L, key);
      Object title;
      try {
        title = titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subtitleArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(1899859650 + (char) -1990, -1899990720 - -(char) -13293, (int) key), messageKey, new Object[0]);
      Method subtitleMethod = ReflectionHelper.method(2982516754492997169L, key);
      Object subtitle;
      try {
        subtitle = subtitleMethod.invoke(null, subtitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sectionArgs = ReflectionHelper.args(sectionModel, attentionPanel, title, true, subtitle, true, null, false, sectionKey);
      Method sectionMethod = ReflectionHelper.method(3044405851790015342L, key);
      CardPanel sectionPanel;
      try {
        sectionPanel = (CardPanel) sectionMethod.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The section row is last, gets 16 pixels above it and weighty 1.0, so it receives all extra
      // height and pushes the rows above it to the top.
      result.add(sectionPanel, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      // This check can only raise index 1, an IllegalStateException; the check is on keyMid's sign
      // together with a null result.
      if (keyMid >= 0 && result == null) {
        Object[] errorArgs = ReflectionHelper.args(1);
        Method errorMethod = ReflectionHelper.method(3242430481262879076L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the method unchanged through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one row: a label with a message and a trailing space, followed by an OptionLabelPanel
   * for an option the model returns.
   */
  @NotNull
  private JPanel createLabelPanel(long key) {
    try {
      long panelKey = key ^ 0x526fb08190bdL;
      long messageKey = key ^ 0x198ffb2e5d4eL;
      long optionKey = key ^ 0x3b973bca7262L;
      long labelKey = key ^ 0x2ba89ac0f7a4L;
      // The panel comes from a static factory that receives only the derived panel key.
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.method(-5344344302777999632L, key);
      JBPanel result;
      try {
        result = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // GroupLayout needs its host container at construction; the groups are filled first and the
      // layout is installed on the panel at the end.
      GroupLayout layout = new GroupLayout(result);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      // Baseline alignment keeps the label text and the option panel text on one line, even when
      // their heights differ.
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      // The message is fetched with a different method id from createContentPanel, but takes the
      // same three arguments: entry, message key and empty argument array.
      Object[] messageArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(100268550 + 7956, 100268550 + 14203, (int) key), messageKey, new Object[0]);
      Method messageMethod = ReflectionHelper.method(-5292480421816163880L, key);
      String message;
      try {
        message = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the message from touching the option panel that follows it.
      JLabel label = new JLabel(message + " ");
      // The option is requested from the model with the option key and a static field value; its
      // result is cast to ComponentOption when the panel is built.
      ConfigModel thisModel = (ConfigModel) ReflectionHelper.field(-5344414682451181780L, key).get(this);
      Object[] optionArgs = ReflectionHelper.args(optionKey, ReflectionHelper.field(-5406631645242208179L, key).get(null));
      Method optionMethod = ReflectionHelper.method(-5358769580583071409L, key);
      Object opt;
      try {
        opt = optionMethod.invoke(thisModel, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionLabelPanel labelPanel = new OptionLabelPanel((ComponentOption) opt, labelKey);
      // The final gap can grow from 0 to Short.MAX_VALUE, so it takes all spare width and keeps
      // both components at the leading edge.
      horizontalGroup.addComponent(label).addComponent(labelPanel).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(label).addComponent(labelPanel);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      result.setLayout(layout);
      // Index 2 is one of the four indices that throwArgumentError turns into an
      // IllegalStateException.
      if (key >= 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.args(2);
        Method errorMethod = ReflectionHelper.method(-5542172607730270579L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stacks two components vertically in one panel, each aligned to the leading edge, with
   * stretchable space below them.
   */
  @NotNull
  private static JPanel createPairPanel(@NotNull JComponent left, @NotNull JComponent right, long key) {
    try {
      long panelKey = key ^ 0x15db5babb5fcL;
      // The flags decide which argument the second null check looks at: with flags null, left is
      // checked as index 3 and right as index 4; with flags present, only left is checked, as
      // index 4.
      String[] flags = RuntimeFlags.get();
      Object value = left;
      if (flags == null) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(3);
          Method errorMethod = ReflectionHelper.method(-7613483791314838580L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        value = right;
      }
      // Only when the key is positive are the null check and the factory reached, and only then
      // does value become a fresh panel.
      if (key > 0L) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(4);
          Method errorMethod = ReflectionHelper.method(-7613483791314838580L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelFactory = ReflectionHelper.method(-8028699219711558735L, key);
        try {
          value = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The result is whatever value holds after the branches above, cast to JBPanel.
      JBPanel result = (JBPanel) value;
      GroupLayout layout = new GroupLayout(result);
      result.setLayout(layout);

      // Horizontally both components share one leading-aligned column; vertically they follow each
      // other.
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      hGroup.addComponent(left).addComponent(right);
      // The final gap grows without limit, so extra height collects under the two components
      // instead of spreading them apart.
      vGroup.addComponent(left).addComponent(right).addGap(0, 0, Short.MAX_VALUE);
      if (key >= 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.args(5);
        Method errorMethod = ReflectionHelper.method(-7613483791314838580L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-null result never reaches index 5, so the panel is returned as built.
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the column of checkbox rows inside the options card and ties the given button's enabled
   * state to the model.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull long key, @NotNull ConfigModel model, @NotNull JButton button) {
    try {
      // Two derived keys are split into three parts because their callees take the key as char,
      // short and int.
      long panelKey = key ^ 0x5441d00f6d26L;
      long enabledKey = key ^ 0xa78467300c5L;
      int enabledKeyHigh = (int) (enabledKey >>> 48);
      int enabledKeyMid = (int) (enabledKey << 16 >>> 48);
      int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
      long checkBoxKey = key ^ 0x306c7c731ffdL;
      long optionKey = key ^ 0x3db95b448ff9L;
      long optionRowKey = key ^ 0x2e69966447bfL;
      int optionRowKeyHigh = (int) (optionRowKey >>> 48);
      int optionRowKeyMid = (int) (optionRowKey << 16 >>> 48);
      int optionRowKeyLow = (int) (optionRowKey << 32 >>> 32);
      // A null model raises index 6 and a null button raises index 7; the button check and the
      // panel factory run only for a positive key.
      if (model == null) {
        Object[] errorArgs = ReflectionHelper.args(6);
        Method errorMethod = ReflectionHelper.method(5660243317617115926L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = button;
      if (key > 0L) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(7);
          Method errorMethod = ReflectionHelper.method(5660243317617115926L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method panelFactory = ReflectionHelper.method(5210124919178142571L, key);
        try {
          value = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The layout groups are set on the layout before any row is added, and the row methods add
      // to these same groups afterwards.
      JBPanel result = (JBPanel) value;
      GroupLayout layout = new GroupLayout(result);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      result.setLayout(layout);

      // The consumer copies each Boolean the model reports into button.setEnabled, so the button
      // follows model state without polling.
      Object[] enabledArgs = ReflectionHelper.args((char) enabledKeyHigh, (short) enabledKeyMid, ReflectionHelper.field(5661924573339650200L, key).get(null), enabledKeyLow,
        (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
      Method enabledMethod = ReflectionHelper.method(5205999354451726858L, key);
      try {
        enabledMethod.invoke(model, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The arguments match addCheckboxRow's parameter order, with the first row added into the
      // shared groups.
      Object[] checkBoxArgs = ReflectionHelper.args(model, layout, hGroup, vGroup, checkBoxKey);
      Method checkBoxMethod = ReflectionHelper.method(5660261223017565181L, key);
      try {
        checkBoxMethod.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The model may return no option here; the second checkbox row is added only when it returns
      // one and the key is positive.
      Object[] optionArgs = ReflectionHelper.args(optionKey, ReflectionHelper.field(5661598243044404890L, key).get(null));
      Method optionMethod = ReflectionHelper.method(5204706907216129236L, key);
      Object optionValue;
      try {
        optionValue = optionMethod.invoke(model, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentOption opt = (ComponentOption) optionValue;
      if (key > 0L && opt != null) {
        // The key travels split, with the char, short and int parts placed between the other
        // arguments in the order of addOptionCheckboxRow's parameters.
        Object[] optionRowArgs = ReflectionHelper.args(model, layout, (char) optionRowKeyHigh, hGroup, (short) optionRowKeyMid, vGroup, opt, optionRowKeyLow);
        Method optionRowMethod = ReflectionHelper.method(5660358696967460069L, key);
        try {
          optionRowMethod.invoke(null, optionRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && result == null) {
        Object[] errorArgs = ReflectionHelper.args(8);
        Method errorMethod = ReflectionHelper.method(5660243317617115926L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The returned component is the panel holding both rows, and the card uses it as its options
      // part.
      return result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds one checkbox row to the caller's horizontal and vertical groups. The row has a two-way
   * link to the model and a label panel for an option the model returns.
   */
  private void addCheckboxRow(@NotNull ConfigModel model, @NotNull GroupLayout layout,
                              @NotNull GroupLayout.ParallelGroup hGroup, @NotNull GroupLayout.SequentialGroup vGroup,
                              long key
  ) {
    try {
      long messageKey = key ^ 0x2fcde7d3bf28L;
      long checkBoxKey = key ^ 0x27bacc0f0993L;
      long selectedKey = key ^ 0x3a143a001f38L;
      int selectedKeyHigh = (int) (selectedKey >>> 48);
      int selectedKeyMid = (int) (selectedKey << 16 >>> 48);
      int selectedKeyLow = (int) (selectedKey << 32 >>> 32);
      long registerKey = key ^ 0x1ee33617ca3fL;
      long optionKey = key ^ 0xdd527379004L;
      long labelKey = key ^ 0x1dea863d15c2L;
      // Each parameter has its own index (9 model, 10 layout, 11 hGroup, 12 vGroup); the last
      // three are checked only for a non-negative key.
      if (model == null) {
        Object[] errorArgs = ReflectionHelper.args(9);
        Method errorMethod = ReflectionHelper.method(5868200358725803243L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && layout == null) {
        Object[] errorArgs = ReflectionHelper.args(10);
        Method errorMethod = ReflectionHelper.method(5868200358725803243L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && hGroup == null) {
        Object[] errorArgs = ReflectionHelper.args(11);
        Method errorMethod = ReflectionHelper.method(5868200358725803243L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = vGroup;
      // The message is fetched only for a non-negative key; otherwise value keeps the vertical
      // group, and the String cast below fails with a ClassCastException.
      if (key >= 0L) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(12);
          Method errorMethod = ReflectionHelper.method(5868200358725803243L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(419948280 + 5253, 419948280 - 3571, (int) key), messageKey, new Object[0]);
        Method messageMethod = ReflectionHelper.method(6119093760133284798L, key);
        try {
          value = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String message = (String) value;
      // The checkbox text carries a trailing space, so it does not run into the label panel placed
      // right after it.
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, message + " ");
      Method checkBoxFactory = ReflectionHelper.method(6306304289405581208L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The model pushes selection changes into the checkbox through this consumer. setSelected on
      // a Swing button fires no ActionEvent, so this update does not loop back through the action
      // listener below.
      Object[] selectedArgs = ReflectionHelper.args((char) selectedKeyHigh, (short) selectedKeyMid, ReflectionHelper.field(5867629609813808997L, key).get(null), selectedKeyLow,
        (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method selectedMethod = ReflectionHelper.method(6323718776209608183L, key);
      try {
        selectedMethod.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // User clicks send the new selection state to the model, the reverse of the consumer above.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 56607929977091L;
          // The lambda uses its own fixed listenerKey, because it runs on the event thread after
          // this method has returned.
          Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(-3674067718871282936L, listenerKey).get(null), Boolean.valueOf(checkBox.isSelected()),
            listenerKey ^ 0x1a11a86c6072L);
          Method updateMethod = ReflectionHelper.method(-3769856202897327269L, listenerKey);
          try {
            updateMethod.invoke(model, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      // The checkbox is handed to a method on this instance together with its derived key.
      Object[] registerArgs = ReflectionHelper.args(registerKey, checkBox);
      Method registerMethod = ReflectionHelper.method(6219788206991242184L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The option shown next to the checkbox is requested from the model with its own static
      // field value.
      Object[] optionArgs = ReflectionHelper.args(optionKey, ReflectionHelper.field(5867814018840990133L, key).get(null));
      Method optionMethod = ReflectionHelper.method(6325276227138532137L, key);
      Object opt;
      try {
        opt = optionMethod.invoke(model, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionLabelPanel labelPanel = new OptionLabelPanel((ComponentOption) opt, labelKey);

      // Checkbox and option label sit side by side in one sequential group nested inside the
      // shared parallel group, so every row starts at the same leading edge.
      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(labelPanel));
      // The scaled gap of 14 goes before this row, which separates the first checkbox from
      // whatever sits above it in the card.
      vGroup.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(labelPanel));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds a second, tighter checkbox row for a given option. The panel key arrives split into char,
   * short and int parts among the other parameters.
   */
  private static void addOptionCheckboxRow(@NotNull ConfigModel model, @NotNull GroupLayout layout, @NotNull char keyHigh,
                                           @NotNull GroupLayout.ParallelGroup hGroup, @NotNull short keyMid,
                                           @NotNull GroupLayout.SequentialGroup vGroup,
                                           @NotNull ComponentOption opt, int keyLow) {
    try {
      // Rebuilds the long key the same way createContentPanel does, so the derived keys below
      // match what the caller split.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long messageKey = key ^ 0x31c80dc4e76aL;
      long checkBoxKey = key ^ 0x39bf261851d1L;
      long selectedKey = key ^ 0x2411d017477aL;
      int selectedKeyHigh = (int) (selectedKey >>> 48);
      int selectedKeyMid = (int) (selectedKey << 16 >>> 48);
      int selectedKeyLow = (int) (selectedKey << 32 >>> 32);
      long labelKey = key ^ 0x3ef6c2a4d80L;
      // Indices 13 to 17 cover model, layout, hGroup, vGroup and opt; the checks after the first
      // depend on the signs of the key parts.
      if (model == null) {
        Object[] errorArgs = ReflectionHelper.args(13);
        Method errorMethod = ReflectionHelper.method(662617553440113833L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh >= '\0' && layout == null) {
        Object[] errorArgs = ReflectionHelper.args(14);
        Method errorMethod = ReflectionHelper.method(662617553440113833L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyLow >= 0 && hGroup == null) {
        Object[] errorArgs = ReflectionHelper.args(15);
        Method errorMethod = ReflectionHelper.method(662617553440113833L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyMid >= 0 && vGroup == null) {
        Object[] errorArgs = ReflectionHelper.args(16);
        Method errorMethod = ReflectionHelper.method(662617553440113833L, key);
        try {
          errorMethod.invoke(null, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object value = opt;
      // The message is fetched only when keyMid is positive; otherwise value still holds opt and
      // the String cast below fails with a ClassCastException.
      if (keyMid > 0) {
        if (value == null) {
          Object[] errorArgs = ReflectionHelper.args(17);
          Method errorMethod = ReflectionHelper.method(662617553440113833L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] messageArgs = ReflectionHelper.args(HtmlInfoPanel.decodeString2(-217051920 - -(char) -27060, -217051920 - -(char) -7522, (int) key), messageKey,
          new Object[0]);
        Method messageMethod = ReflectionHelper.method(912398247200988156L, key);
        try {
          value = messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String message = (String) value;
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, message + " ");
      Method checkBoxFactory = ReflectionHelper.method(1136701866321506266L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxFactory.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Works like the consumer in addCheckboxRow: the model drives setSelected, and setSelected
      // does not fire the action listener.
      Object[] selectedArgs = ReflectionHelper.args((char) selectedKeyHigh, (short) selectedKeyMid, ReflectionHelper.field(661120507151194788L, key).get(null), selectedKeyLow,
        (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method selectedMethod = ReflectionHelper.method(1116966087530272181L, key);
      try {
        selectedMethod.invoke(model, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reports each click back to the model through a method reached with the lambda's own fixed
      // key.
      checkBox.addActionListener(event -> {
        try {
          long listenerKey = 91891882829450L;
          Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(-6734377221020012286L, listenerKey).get(null), Boolean.valueOf(checkBox.isSelected()),
            listenerKey ^ 0x7afe98ea0ffbL);
          Method updateMethod = ReflectionHelper.method(-6618137307150674734L, listenerKey);
          try {
            updateMethod.invoke(model, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Unlike addCheckboxRow, the option is the one passed in, not one requested from the model.
      OptionLabelPanel labelPanel = new OptionLabelPanel(opt, labelKey);

      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(labelPanel));
      // Only a scaled gap of 3 goes before this row, so it stays close to the checkbox row above
      // it.
      vGroup.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(labelPanel));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Formats a message and throws for a failed null check. Indices 1, 2, 5 and 8 come from null
   * return values and give an IllegalStateException; every other index comes from a null parameter
   * and gives an IllegalArgumentException.
   */
  private static void throwArgumentError(int index) {
    long __switchKey = 63009840759413L;
    String[] flags = RuntimeFlags.get();
    String format;
    // The format string has two variants, one for the return-value indices and one for the
    // parameter indices.
    switch (index) {
      case 1: case 2: case 5: case 8:
        format = HtmlInfoPanel.decodeString2(1624481580 - (char) -3383, 1624350510 + (char) -297, (int) __switchKey);
        break;
      default:
        format = HtmlInfoPanel.decodeString2(1624481580 - (char) -3384, -1624350510 + -(char) -5539, (int) __switchKey);
    }
    int argCount = index;
    // With flags null the array holds 2 slots for return-value indices and 3 otherwise; with flags
    // present its length equals the index itself.
    if (flags == null) {
      switch (index) {
        case 1: case 2: case 5: case 8:
          argCount = 2;
          break;
        default:
          argCount = 3;
      }
    }
    Object[] args = new Object[argCount];
    // args[0] is chosen per index, and paired indices share an entry: 10 and 14 both name a layout
    // parameter, 11 and 15 an hGroup, 12 and 16 a vGroup.
    if (flags == null) {
      switch (index) {
        case 1: case 2: case 5: case 8:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3381, -1624481580 - -(char) -5882, (int) __switchKey);
          break;
        case 3:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3380, -1624350510 + -(char) -6310, (int) __switchKey);
          break;
        case 4:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3411, -1624350510 + -(char) -3553, (int) __switchKey);
          break;
        case 7:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3410, -1624350510 + -(char) -5731, (int) __switchKey);
          break;
        case 10: case 14:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3409, 1624481580 - (char) -17040, (int) __switchKey);
          break;
        case 11: case 15:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3408, -1624481580 - -(char) -9368, (int) __switchKey);
          break;
        case 12: case 16:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3407, -1624481580 - -(char) -5025, (int) __switchKey);
          break;
        case 17:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3406, -1624350510 + -(char) -1530, (int) __switchKey);
          break;
        default:
          args[0] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3382, 1624481580 - (char) -2178, (int) __switchKey);
      }
    }
    // Without the flags each case stops at its own value; with them the cases run on into the following ones
    switch (index) {
      // With flags null, args[1] gets exactly one entry; the default case covers every parameter
      // index, and each return-value index has its own entry.
      default:
        args[1] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3405, 1624481580 - (char) -9546, (int) __switchKey);
        if (flags == null) break;
      case 1:
        args[1] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3404, -1624350510 + -(char) -2858, (int) __switchKey);
        if (flags == null) break;
      case 2:
        args[1] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3403, -1624481580 - -(char) -1304, (int) __switchKey);
        if (flags == null) break;
      case 5:
        args[1] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3402, -1624481580 - -(char) -20997, (int) __switchKey);
        if (flags == null) break;
      case 8:
        args[1] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3401, -1624481580 - -(char) -19389, (int) __switchKey);
    }
    // args[2] is grouped by the method an index comes from: 3 and 4 from createPairPanel, 6 and 7
    // from createButtonRow, 9 to 12 from addCheckboxRow, 13 to 17 from addOptionCheckboxRow, and 0
    // from the constructor through default.
    switch (index) {
      default:
        args[2] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3400, 1624481580 - (char) -5726, (int) __switchKey);
        if (flags == null) break;
      // With flags null the return-value indices break here and leave no third slot, which matches
      // their array of 2.
      case 1: case 2: case 5: case 8:
        if (flags == null) break;
      case 3: case 4:
        args[2] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3399, 1624350510 + (char) -4661, (int) __switchKey);
        if (flags == null) break;
      case 6: case 7:
        args[2] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3398, 1624481580 - (char) -385, (int) __switchKey);
        if (flags == null) break;
      case 9: case 10: case 11: case 12:
        args[2] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3397, 1624481580 - (char) -12713, (int) __switchKey);
        if (flags == null) break;
      case 13: case 14: case 15: case 16: case 17:
        args[2] = HtmlInfoPanel.decodeString2(1624481580 - (char) -3396, 1624350510 + (char) -5800, (int) __switchKey);
    }
    // String.format fills the placeholders in order from args, so each array must hold as many
    // entries as its format uses.
    String message = String.format(format, args);
    switch (index) {
      case 1: case 2: case 5: case 8:  throw new IllegalStateException(message);
      default: throw new IllegalArgumentException(message);
    }
  }

  // Decodes one entry of the packed string table and caches the result
  private static String decodeString2(int hash, int keyBits, int seed) {
    // The table index mixes the call's constants with the low 32 bits of the key and keeps 16
    // bits. For example, if hash ^ seed were 0x0000ae1b, hashKey would be 1. The index must fall
    // inside both string arrays, or the lookup throws ArrayIndexOutOfBoundsException.
    int hashRaw = hash ^ seed;
    int hashKey = (hashRaw ^ 0x0000ae1a) & 0x0000FFFF;
    // Decoding runs only on a cache miss, so each entry is decoded at most once and every later
    // call returns the cached String.
    if (HtmlInfoPanel.decodedCache[hashKey] == null) {
      // The work is done on a copy of the stored chars, so the table entry itself stays encoded.
      char[] __s = HtmlInfoPanel.decodedStrings5[hashKey].toCharArray();
      int __shift = 0;
      // The low byte of the first char picks a shift through a fixed 256-way mapping, and the
      // default case covers the value 255.
      switch (255 & __s[0]) {
        case 0: __shift = 42;
          break;
        case 1: __shift = 208;
          break;
        case 2: __shift = 241;
          break;
        case 3: __shift = 84;
          break;
        case 4: __shift = 250;
          break;
        case 5: __shift = 30;
          break;
        case 6: __shift = 110;
          break;
        case 7: __shift = 119;
          break;
        case 8: __shift = 125;
          break;
        case 9: __shift = 155;
          break;
        case 10: __shift = 206;
          break;
        case 11: __shift = 198;
          break;
        case 12: __shift = 81;
          break;
        case 13: __shift = 85;
          break;
        case 14: __shift = 245;
          break;
        case 15: __shift = 159;
          break;
        case 16: __shift = 201;
          break;
        case 17: __shift = 31;
          break;
        case 18: __shift = 96;
          break;
        case 19: __shift = 148;
          break;
        case 20: __shift = 80;
          break;
        case 21: __shift = 226;
          break;
        case 22: __shift = 83;
          break;
        case 23: __shift = 40;
          break;
        case 24: __shift = 93;
          break;
        case 25: __shift = 101;
          break;
        case 26: __shift = 9;
          break;
        case 27: __shift = 172;
          break;
        case 28: __shift = 63;
          break;
        case 29: __shift = 92;
          break;
        case 30: __shift = 161;
          break;
        case 31: __shift = 54;
          break;
        case 32: __shift = 191;
          break;
        case 33: __shift = 154;
          break;
        case 34: __shift = 232;
          break;
        case 35: __shift = 168;
          break;
        case 36: __shift = 235;
          break;
        case 37: __shift = 49;
          break;
        case 38: __shift = 118;
          break;
        case 39: __shift = 114;
          break;
        case 40: __shift = 130;
          break;
        case 41: __shift = 73;
          break;
        case 42: __shift = 207;
          break;
        case 43: __shift = 121;
          break;
        case 44: __shift = 244;
          break;
        case 45: __shift = 59;
          break;
        case 46: __shift = 239;
          break;
        case 47: __shift = 20;
          break;
        case 48: __shift = 126;
          break;
        case 49: __shift = 246;
          break;
        case 50: __shift = 236;
          break;
        case 51: __shift = 174;
          break;
        case 52: __shift = 115;
          break;
        case 53: __shift = 104;
          break;
        case 54: __shift = 82;
          break;
        case 55: __shift = 113;
          break;
        case 56: __shift = 7;
          break;
        case 57: __shift = 219;
          break;
        case 58: __shift = 199;
          break;
        case 59: __shift = 107;
          break;
        case 60: __shift = 215;
          break;
        case 61: __shift = 72;
          break;
        case 62: __shift = 3;
          break;
        case 63: __shift = 112;
          break;
        case 64: __shift = 157;
          break;
        case 65: __shift = 79;
          break;
        case 66: __shift = 166;
          break;
        case 67: __shift = 135;
          break;
        case 68: __shift = 144;
          break;
        case 69: __shift = 171;
          break;
        case 70: __shift = 181;
          break;
        case 71: __shift = 163;
          break;
        case 72: __shift = 253;
          break;
        case 73: __shift = 230;
          break;
        case 74: __shift = 176;
          break;
        case 75: __shift = 90;
          break;
        case 76: __shift = 194;
          break;
        case 77: __shift = 162;
          break;
        case 78: __shift = 218;
          break;
        case 79: __shift = 212;
          break;
        case 80: __shift = 48;
          break;
        case 81: __shift = 160;
          break;
        case 82: __shift = 136;
          break;
        case 83: __shift = 100;
          break;
        case 84: __shift = 204;
          break;
        case 85: __shift = 45;
          break;
        case 86: __shift = 24;
          break;
        case 87: __shift = 237;
          break;
        case 88: __shift = 103;
          break;
        case 89: __shift = 238;
          break;
        case 90: __shift = 248;
          break;
        case 91: __shift = 231;
          break;
        case 92: __shift = 203;
          break;
        case 93: __shift = 28;
          break;
        case 94: __shift = 21;
          break;
        case 95: __shift = 183;
          break;
        case 96: __shift = 89;
          break;
        case 97: __shift = 185;
          break;
        case 98: __shift = 122;
          break;
        case 99: __shift = 211;
          break;
        case 100: __shift = 77;
          break;
        case 101: __shift = 169;
          break;
        case 102: __shift = 78;
          break;
        case 103: __shift = 56;
          break;
        case 104: __shift = 98;
          break;
        case 105: __shift = 86;
          break;
        case 106: __shift = 143;
          break;
        case 107: __shift = 227;
          break;
        case 108: __shift = 225;
          break;
        case 109: __shift = 146;
          break;
        case 110: __shift = 156;
          break;
        case 111: __shift = 243;
          break;
        case 112: __shift = 120;
          break;
        case 113: __shift = 29;
          break;
        case 114: __shift = 190;
          break;
        case 115: __shift = 175;
          break;
        case 116: __shift = 0;
          break;
        case 117: __shift = 137;
          break;
        case 118: __shift = 2;
          break;
        case 119: __shift = 145;
          break;
        case 120: __shift = 141;
          break;
        case 121: __shift = 200;
          break;
        case 122: __shift = 64;
          break;
        case 123: __shift = 184;
          break;
        case 124: __shift = 131;
          break;
        case 125: __shift = 18;
          break;
        case 126: __shift = 67;
          break;
        case 127: __shift = 123;
          break;
        case 128: __shift = 170;
          break;
        case 129: __shift = 51;
          break;
        case 130: __shift = 57;
          break;
        case 131: __shift = 47;
          break;
        case 132: __shift = 6;
          break;
        case 133: __shift = 221;
          break;
        case 134: __shift = 180;
          break;
        case 135: __shift = 88;
          break;
        case 136: __shift = 33;
          break;
        case 137: __shift = 95;
          break;
        case 138: __shift = 242;
          break;
        case 139: __shift = 223;
          break;
        case 140: __shift = 10;
          break;
        case 141: __shift = 109;
          break;
        case 142: __shift = 213;
          break;
        case 143: __shift = 87;
          break;
        case 144: __shift = 196;
          break;
        case 145: __shift = 106;
          break;
        case 146: __shift = 19;
          break;
        case 147: __shift = 124;
          break;
        case 148: __shift = 46;
          break;
        case 149: __shift = 65;
          break;
        case 150: __shift = 233;
          break;
        case 151: __shift = 11;
          break;
        case 152: __shift = 138;
          break;
        case 153: __shift = 150;
          break;
        case 154: __shift = 50;
          break;
        case 155: __shift = 70;
          break;
        case 156: __shift = 111;
          break;
        case 157: __shift = 99;
          break;
        case 158: __shift = 94;
          break;
        case 159: __shift = 60;
          break;
        case 160: __shift = 217;
          break;
        case 161: __shift = 117;
          break;
        case 162: __shift = 32;
          break;
        case 163: __shift = 142;
          break;
        case 164: __shift = 38;
          break;
        case 165: __shift = 44;
          break;
        case 166: __shift = 16;
          break;
        case 167: __shift = 25;
          break;
        case 168: __shift = 192;
          break;
        case 169: __shift = 35;
          break;
        case 170: __shift = 1;
          break;
        case 171: __shift = 182;
          break;
        case 172: __shift = 74;
          break;
        case 173: __shift = 255;
          break;
        case 174: __shift = 229;
          break;
        case 175: __shift = 55;
          break;
        case 176: __shift = 167;
          break;
        case 177: __shift = 53;
          break;
        case 178: __shift = 189;
          break;
        case 179: __shift = 240;
          break;
        case 180: __shift = 8;
          break;
        case 181: __shift = 108;
          break;
        case 182: __shift = 71;
          break;
        case 183: __shift = 91;
          break;
        case 184: __shift = 97;
          break;
        case 185: __shift = 26;
          break;
        case 186: __shift = 105;
          break;
        case 187: __shift = 13;
          break;
        case 188: __shift = 165;
          break;
        case 189: __shift = 5;
          break;
        case 190: __shift = 224;
          break;
        case 191: __shift = 186;
          break;
        case 192: __shift = 12;
          break;
        case 193: __shift = 39;
          break;
        case 194: __shift = 214;
          break;
        case 195: __shift = 43;
          break;
        case 196: __shift = 178;
          break;
        case 197: __shift = 76;
          break;
        case 198: __shift = 195;
          break;
        case 199: __shift = 23;
          break;
        case 200: __shift = 66;
          break;
        case 201: __shift = 254;
          break;
        case 202: __shift = 153;
          break;
        case 203: __shift = 34;
          break;
        case 204: __shift = 220;
          break;
        case 205: __shift = 15;
          break;
        case 206: __shift = 129;
          break;
        case 207: __shift = 4;
          break;
        case 208: __shift = 251;
          break;
        case 209: __shift = 187;
          break;
        case 210: __shift = 158;
          break;
        case 211: __shift = 209;
          break;
        case 212: __shift = 216;
          break;
        case 213: __shift = 102;
          break;
        case 214: __shift = 234;
          break;
        case 215: __shift = 133;
          break;
        case 216: __shift = 58;
          break;
        case 217: __shift = 139;
          break;
        case 218: __shift = 210;
          break;
        case 219: __shift = 134;
          break;
        case 220: __shift = 140;
          break;
        case 221: __shift = 149;
          break;
        case 222: __shift = 249;
          break;
        case 223: __shift = 179;
          break;
        case 224: __shift = 27;
          break;
        case 225: __shift = 36;
          break;
        case 226: __shift = 128;
          break;
        case 227: __shift = 228;
          break;
        case 228: __shift = 173;
          break;
        case 229: __shift = 127;
          break;
        case 230: __shift = 222;
          break;
        case 231: __shift = 205;
          break;
        case 232: __shift = 202;
          break;
        case 233: __shift = 69;
          break;
        case 234: __shift = 193;
          break;
        case 235: __shift = 116;
          break;
        case 236: __shift = 188;
          break;
        case 237: __shift = 52;
          break;
        case 238: __shift = 17;
          break;
        case 239: __shift = 152;
          break;
        case 240: __shift = 37;
          break;
        case 241: __shift = 62;
          break;
        case 242: __shift = 41;
          break;
        case 243: __shift = 132;
          break;
        case 244: __shift = 75;
          break;
        case 245: __shift = 164;
          break;
        case 246: __shift = 247;
          break;
        case 247: __shift = 151;
          break;
        case 248: __shift = 22;
          break;
        case 249: __shift = 252;
          break;
        case 250: __shift = 68;
          break;
        case 251: __shift = 197;
          break;
        case 252: __shift = 14;
          break;
        case 253: __shift = 177;
          break;
        case 254: __shift = 61;
          break;
        default : __shift = 147;
      }
      // The key bits and the seed together yield two starting values, one from the low byte and
      // one from the next byte, each reduced by the shift.
      int keyMix = keyBits ^ seed;
      // The subtraction wraps back into 0 to 255. With keyMix 0x1234 and a shift of 64, the low
      // value is 52 - 64 + 256 = 244 and the high value is 18 - 64 + 256 = 210.
      int __seedLow = (keyMix & 0x000000FF) - __shift;
      if (__seedLow < 0) {
        __seedLow += 256;
      }
      int __seedHigh = ((keyMix & 0x0000FFFF) >>> 8) - __shift;
      if (__seedHigh < 0) {
        __seedHigh += 256;
      }
      // Even positions use the low running value and odd positions the high one, so each char
      // depends on the earlier chars of the same parity.
      for (int i = 0; i < __s.length; i++) {
        int mod = i % 2;
        if (mod == 0) {
          __s[i] ^= __seedLow;
          // The running value is rotated right by 3 within a byte and then XORed with the char
          // just decoded. For 244 (0b11110100) the rotation gives 158 (0b10011110), and masking
          // with 0xFF drops the bits shifted above the byte.
          __seedLow = (__seedLow >>> 3 | __seedLow << 5) ^ __s[i];
          __seedLow &= 0x00FF;
        }
        else {
          __s[i] ^= __seedHigh;
          __seedHigh = (__seedHigh >>> 3 | __seedHigh << 5) ^ __s[i];
          __seedHigh &= 0x00FF;
        }
      }
      // Interning makes equal decoded texts share one String instance, and the cache keeps it for
      // later calls.
      HtmlInfoPanel.decodedCache[hashKey] = new String(__s).intern();
    }
    return HtmlInfoPanel.decodedCache[hashKey];
  }

  /**
   * The unchecked cast to T is erased, so a checked Throwable passes through without being
   * declared. The RuntimeException return type lets callers write throw rethrow(...) so the
   * compiler knows control ends there.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Holds the encoded entries that decodeString2 indexes; the static initializer fills it with a
   * 32-slot buffer.
   */
  private static final String[] decodedStrings5;
  /**
   * Holds the decoded Strings in the same slots as the encoded table; empty slots mark entries not
   * decoded yet, and the array is created in the same step that stores the table.
   */
  private static final String[] decodedCache;

  // Unpacks the encoded string table into decodedStrings5
  static {
    // Space for at most 32 entries is reserved; each decoded chunk is stored at the next count
    // position.
    String[] buffer = new String[32];
    int count = 0;
    String file = "";
    int fileLength = "".length();
    // The first chunk length is given here; after that, the char that follows each chunk holds the
    // length of the next one.
    char chunkLength = '\u001f';
    // idx starts one before the first position, because each pass increments it before taking a
    // substring.
    int idx = -1;
    outer:
    while (true) {
      // Each source has its own XOR key: 88 here and 60 for the second source, which is set when
      // the first is used up.
      int chunkKey = 88;
      idx++;
      String word = file.substring(idx, idx + chunkLength);
      // stage -1 marks the first source; after it is used up, stage 0 marks the second, and the
      // end of the second stores the table.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] arr = word.toCharArray();
        int len = arr.length;
        int pos = 0;
        int seed = chunkKey;
        // checkDone decides whether the loop first tests for the end of the chunk or first decodes
        // the next char.
        boolean checkDone = len > 1;
        while (true) {
          if (checkDone) {
            if (len <= pos) {
              String value = new String(arr).intern();
              // In both stages the decoded chunk is appended and idx moves to the next length
              // char; the stages differ only in what happens once a source runs out.
              switch (currentStage) {
                case 0:
                  buffer[count++] = value;
                  if ((idx += chunkLength) < fileLength) {
                    chunkLength = file.charAt(idx);
                    break;
                  }
                  // Only at the end of the second source are the table and the empty cache stored,
                  // after which the whole loop exits.
                  decodedStrings5 = buffer;
                  decodedCache = new String[32];
                  break outer;
                default:
                  buffer[count++] = value;
                  if ((idx += chunkLength) < fileLength) {
                    chunkLength = file.charAt(idx);
                    continue outer;
                  }
                  // When the first source runs out, the second is loaded with its own first length
                  // and idx reset, and decoding restarts in stage 0.
                  file = "";
                  fileLength = "".length();
                  chunkLength = '\u001a';
                  idx = -1;
                  break;
              }
              chunkKey = 60;
              idx++;
              word = file.substring(idx, idx + chunkLength);
              stage = 0;
              break;
            }
            checkDone = false;
            continue;
          }
          // Each pass through this loop decodes one char; with the nonzero chunk keys used here it
          // always exits after that single char.
          int mix = seed;
          int index = pos;
          while (true) {
            char current = arr[index];
            int salt;
            // The salt cycles every 7 positions, so position 7 reuses the salt of position 0.
            switch (pos % 7) {
              case 0:
                salt = 57;
                break;
              case 1:
                salt = 101;
                break;
              case 2:
                salt = 41;
                break;
              case 3:
                salt = 97;
                break;
              case 4:
                salt = 91;
                break;
              case 5:
                salt = 33;
                break;
              default:
                salt = 30;
                break;
            }
            // A char is XORed with both the chunk key and the salt. At position 0 with chunk key
            // 88 and salt 57 the mask is 88 ^ 57 = 97, and applying the same XOR again gives back
            // the input.
            arr[index] = (char) (current ^ (mix ^ salt));
            pos++;
            // A nonzero seed ends the pass after one char, and control returns to the end-of-chunk
            // test.
            if (seed != 0) {
              checkDone = true;
              break;
            }
            mix = seed;
            index = seed;
          }
        }
      }
    }
  }
}
