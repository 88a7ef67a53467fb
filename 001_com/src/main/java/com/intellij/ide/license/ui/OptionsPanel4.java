/*
 * Builds the Swing body of a consent notification panel around a ConsentHandler, stacking an HTML
 * info pane, a labelled option row, a card of check-box rows and a button section in one GridBag
 * column. createContentPanel rebuilds one packed long key from its three parameters and gives each
 * step its own key by XOR. Most steps run through methods and fields that ReflectionHelper
 * resolves from numeric ids, and many of those calls pass argument lists that match the private
 * layout helpers further down. Listeners registered on the handler push Boolean values into the
 * check boxes and the agree button, while action listeners send user clicks back to the handler.
 * Text comes from a table of encoded strings that decode turns into plain text on first use and
 * caches, and throwFormatted builds the exception for any null argument or result that a check
 * finds.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.Resources;
import com.intellij.ide.license.Token;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.OptionEditor;
import com.intellij.ide.actionlauncher.ConsentHandler;
import com.intellij.ide.actionlauncher.ItemProvider;
import com.intellij.ide.license.ui.model.PanelModel;
import com.intellij.ide.license.ui.model.RequestStatus;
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
import javax.swing.GroupLayout.Alignment;
import javax.swing.GroupLayout.ParallelGroup;
import javax.swing.GroupLayout.SequentialGroup;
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
 * A NotificationPanel typed on ConsentHandler: the superclass receives the checked handler, a
 * derived key and a header message, and this class overrides createContentPanel to supply the
 * body.
 */
class OptionsPanel4 extends NotificationPanel<ConsentHandler> {

  /**
   * The header message key is split the same way everywhere in this class: the top byte, a 32-bit
   * middle taken from bits 24 to 55, and the low 24 bits. createContentPanel and
   * getCheckBoxTextIndent reassemble keys of exactly this shape, so a new call that passes a key
   * in three parts must split it this way.
   */
  OptionsPanel4(@NotNull ConsentHandler consentHandler, long key) {
    super(checkHandler(consentHandler),
          key ^ 0x6c0722a7faa6L,
          Resources.message(decode(303689190 + (char) -28333, -303689190 - 5809, (int)key),
                            (byte)((key ^ 0x309443f4fbc9L) >>> 56),
                            (int)((key ^ 0x309443f4fbc9L) << 8 >>> 32),
                            (int)((key ^ 0x309443f4fbc9L) << 40 >>> 40),
                            new Object[0]));
  }

  // Runs the @NotNull check on the handler before the superclass constructor gets it.
  private static ConsentHandler checkHandler(ConsentHandler consentHandler) {
    // A null handler goes to throwFormatted with code 0; when FlowState.tokens() returns null,
    // that code selects the three-argument format and ends in an IllegalArgumentException.
    if (consentHandler == null) {
      throwFormatted(0);
    }
    return consentHandler;
  }

  /**
   * Assembles the panel body in a fixed order of rows: info pane, labelled row, card, then the
   * button section. Worked example of the key rebuild below: keyHigh 0x12, keyMiddle 0x3456789A
   * and keyLow 0xBCDEF0 give 0x123456789ABCDEF0. The shifts discard the sign extension of the byte
   * and of both ints, and only the low 24 bits of keyLow survive, so a keyLow above 24 bits loses
   * its top bits.
   */
  @Override
  @NotNull
  JPanel createContentPanel(byte keyHigh, int keyMiddle, int keyLow) {
    // Every step runs inside one try, and the catch at the end hands any Throwable, checked ones
    // from reflective targets included, to rethrow, which throws it on unchanged.
    try {
      // The three parameters carry one packed call key.
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      // Each derived key is key XOR a fixed constant. Keys a callee takes as three parameters are
      // split into byte, middle and low parts here; keys a callee takes as one long are passed
      // whole.
      long panelKey = key ^ 0x70467916312L;
      long messageKey = key ^ 0x48d0c0f107a6L;
      int messageKeyHigh = (int)(messageKey >>> 56);
      int messageKeyMiddle = (int)(messageKey << 8 >>> 32);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long agreeButtonKey = key ^ 0x75f56fbe6fa4L;
      long listenerKey = key ^ 0x3a3f29dd27f8L;
      int listenerKeyHigh = (int)(listenerKey >>> 56);
      int listenerKeyMiddle = (int)(listenerKey << 8 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 40 >>> 40);
      long secondButtonKey = key ^ 0x1d229933900fL;
      int secondButtonKeyHigh = (int)(secondButtonKey >>> 56);
      int secondButtonKeyMiddle = (int)(secondButtonKey << 8 >>> 32);
      int secondButtonKeyLow = (int)(secondButtonKey << 40 >>> 40);
      long buttonBarKey = key ^ 0x620fd3496c3eL;
      int buttonBarKeyHigh = (int)(buttonBarKey >>> 56);
      int buttonBarKeyMiddle = (int)(buttonBarKey << 8 >>> 32);
      int buttonBarKeyLow = (int)(buttonBarKey << 40 >>> 40);
      long waitingRowKey = key ^ 0x66d61126dcafL;
      long buttonRowKey = key ^ 0xa8db7423b16L;
      long cardKey = key ^ 0x6e7992c5c41dL;
      long labelledRowKey = key ^ 0x50dcc9b3a75dL;
      long sectionKey = key ^ 0x23004e164aa4L;
      int sectionKeyHigh = (int)(sectionKey >>> 56);
      int sectionKeyMiddle = (int)(sectionKey << 8 >>> 32);
      int sectionKeyLow = (int)(sectionKey << 40 >>> 40);

      // The content panel is created reflectively with a new GridBagLayout. An
      // InvocationTargetException is unwrapped so that the callee's own exception, not the
      // reflection wrapper, leaves this method; every reflective call below follows the same
      // pattern.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), panelKey);
      Method createPanel = ReflectionHelper.method(-6186607728035697608L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A single constraints builder serves the whole column: each row fills both directions,
      // anchors top-left and takes horizontal weight 1 unless a step overrides it. Calling
      // nextLine before each add is what puts every component on its own row.
      GridBag topLineGBC = new GridBag()
        .setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      // The button caption, and later the info text, waiting text, section title and section text,
      // all use the same lookup id and the same three messageKey parts; only the string-table
      // entry passed first differs between them.
      Object[] buttonTextArgs = ReflectionHelper.args(decode(-1860145440 + -(char) -5239, 1860145440 + (char) -17190, (int)key),
                                                      (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method buttonTextMessage = ReflectionHelper.method(-6233752064818190125L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The handler is read back from an instance field by reflection and passed to a static call
      // before any button or listener uses it. The lambda below captures this local variable, so a
      // later change to the field does not change what the button calls.
      ConsentHandler consentHandler = (ConsentHandler)ReflectionHelper.field(-6186729044860625222L, key).get(this);
      Object[] handlerArgs = ReflectionHelper.args(consentHandler);
      Method validateHandler = ReflectionHelper.method(-6136458966287772995L, key);
      try {
        validateHandler.invoke(null, handlerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The agree button runs consentHandler.performAction() when pressed. It must exist before
      // the button row is built, because createButtonRow receives it and ties its enabled state to
      // a value the handler reports.
      Object[] agreeButtonArgs = ReflectionHelper.args(buttonText, (Runnable)() -> consentHandler.performAction(), agreeButtonKey);
      Method createAgreeButton = ReflectionHelper.method(-6075279968809880878L, key);
      JButton agreeButton;
      try {
        agreeButton = (JButton)createAgreeButton.invoke(this, agreeButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The info pane is an HTML viewer. Its editor kit must be set before setText, because
      // installing a kit on a JEditorPane replaces its document and would drop text set earlier.
      JEditorPane infoPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet infoPaneStyle = StyleSheetUtil.getDefaultStyleSheet();
      // StyleSheet.addStyleSheet lets rules of a sheet added later override those of sheets added
      // before it, so the second loaded sheet wins over the first and both win over the defaults.
      infoPaneStyle.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1860145440 + -(char) -5236,
                                                                       -1860145440 + -(char) -25737, (int)key)));
      infoPaneStyle.addStyleSheet(StyleSheetUtil.loadStyleSheet(decode(-1860145440 + -(char) -5237,
                                                                       1860145440 + (char) -17553, (int)key)));
      // The kit built here carries the merged style sheet, so the HTML set next is rendered with
      // those rules.
      infoPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(infoPaneStyle).build());

      // The info text is cast to String for setText, so the lookup must return a String or this
      // line fails with ClassCastException.
      Object[] infoTextArgs = ReflectionHelper.args(decode(-1860145440 + -(char) -5234, 1860145440 + (char) -11032, (int)key),
                                                    (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method infoTextMessage = ReflectionHelper.method(-6233752064818190125L, key);
      String infoText;
      try {
        infoText = (String)infoTextMessage.invoke(null, infoTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      infoPane.setText(infoText);

      // The waiting text uses the same lookup as the info text with a different table entry.
      Object[] waitingTextArgs = ReflectionHelper.args(decode(-1860145440 + -(char) -5235, 1860145440 + (char) -27366, (int)key),
                                                       (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method waitingTextMessage = ReflectionHelper.method(-6233752064818190125L, key);
      String waitingText;
      try {
        waitingText = (String)waitingTextMessage.invoke(null, waitingTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The waiting label puts the animated default icon before its text and sits 14 units below
      // the buttons above it.
      JLabel waitingLabel = new JLabel(waitingText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      waitingLabel.setBorder(JBUI.Borders.emptyTop(14));
      // The label starts hidden; only the status listener below makes it visible.
      waitingLabel.setVisible(false);

      // A Consumer of RequestStatus is registered on the handler together with a split key and a
      // static field value, so the label's visibility follows each status the handler delivers.
      ConsentHandler listenerOwner = (ConsentHandler)ReflectionHelper.field(-6186729044860625222L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args((byte)listenerKeyHigh, listenerKeyMiddle, listenerKeyLow,
                                                    ReflectionHelper.field(-6175487844977727548L, key).get(null),
                                                    (Consumer<RequestStatus>)status -> {
        try {
          // The lambda derives its keys from a fixed constant of its own, independent of the key
          // passed to createContentPanel, because it runs on later status events.
          long statusKey = 71010833691100L;
          long checkKey = statusKey ^ 0x27753099dcdaL;
          Token[] tokens = FlowState.tokens();
          boolean isWaiting;
          // When FlowState.tokens() and the status are both null the label is hidden without
          // calling into the status; otherwise the Boolean returned by the reflective call on the
          // status decides visibility.
          if (tokens == null && status == null) {
            isWaiting = false;
          }
          else {
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkWaiting = ReflectionHelper.method(8316560475514997165L, statusKey);
            try {
              isWaiting = (Boolean)checkWaiting.invoke(status, checkArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Swing visibility changes take effect on the next layout pass of the button panel, so
          // showing the label makes the column taller by its height plus its top border.
          waitingLabel.setVisible(isWaiting);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method addListener = ReflectionHelper.method(-6173311471694024316L, key);
      try {
        addListener.invoke(listenerOwner, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The array holds the agree button first and the second button after it, and this order is
      // passed unchanged to the button bar call.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = agreeButton;
      Object[] secondButtonArgs = ReflectionHelper.args((byte)secondButtonKeyHigh, secondButtonKeyMiddle, secondButtonKeyLow);
      Method createSecondButton = ReflectionHelper.method(-6072089584729861138L, key);
      JButton secondButton;
      try {
        secondButton = (JButton)createSecondButton.invoke(this, secondButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;

      // The button bar is built by a static call from the split buttonBar key and the two buttons;
      // its result is used only as the first component of the button panel.
      Object[] buttonBarArgs = ReflectionHelper.args((byte)buttonBarKeyHigh, buttonBarKeyMiddle, buttonBarKeyLow, buttons);
      Method createButtonBar = ReflectionHelper.method(-6191738419258285754L, key);
      Object buttonBar;
      try {
        buttonBar = createButtonBar.invoke(null, buttonBarArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // These arguments match layoutPair (component, long key, component): the button bar above
      // the waiting label, stacked top-down with any spare height left below them.
      Object[] buttonPanelArgs = ReflectionHelper.args(buttonBar, waitingRowKey, waitingLabel);
      Method createButtonPanel = ReflectionHelper.method(-5988003004901653272L, key);
      JPanel buttonPanel;
      try {
        buttonPanel = (JPanel)createButtonPanel.invoke(null, buttonPanelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The card receives a value from one instance field, the handler field read again and cast
      // to PanelModel, a new empty JBPanel for its content, and the button row; the remaining null
      // and false arguments are passed as they are.
      Object cardSource = ReflectionHelper.field(-6186447468478084277L, key).get(this);
      PanelModel model = (PanelModel)ReflectionHelper.field(-6186729044860625222L, key).get(this);
      JBPanel cardContent = new JBPanel();
      // These arguments match createButtonRow: the handler, a derived key, and the agree button
      // whose enabled state that row's listener controls.
      Object[] buttonRowArgs = ReflectionHelper.args((ConsentHandler)ReflectionHelper.field(-6186729044860625222L, key).get(this),
                                                     buttonRowKey, agreeButton);
      Method createButtonRow = ReflectionHelper.method(-5988039996861091713L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(this, buttonRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The card call is static and its result is cast to CardPanel, so the reflective target must
      // return that type.
      Object[] cardArgs = ReflectionHelper.args(cardSource, model, cardContent, buttonRow, null, null, false, cardKey);
      Method createCard = ReflectionHelper.method(-5987146062281843043L, key);
      CardPanel cardPanel;
      try {
        cardPanel = (CardPanel)createCard.invoke(null, cardArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Row one: the info pane, spanning the whole line through coverLine.
      contentPanel.add(infoPane, topLineGBC
        .nextLine()
        .next()
        .coverLine());

      // Row two: the label and option editor row, built by a call whose single long argument
      // matches createLabelledRow.
      Object[] labelledRowArgs = ReflectionHelper.args(labelledRowKey);
      Method createLabelledRow = ReflectionHelper.method(-5987869398846769970L, key);
      JPanel labelledRow;
      try {
        labelledRow = (JPanel)createLabelledRow.invoke(this, labelledRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      contentPanel.add(labelledRow, topLineGBC
        .nextLine()
        .next()
        .coverLine());

      // Row three: the card panel in the first cell only, without coverLine, still stretched
      // across that cell by the default fill and weightx of 1.
      contentPanel.add(cardPanel, topLineGBC
        .nextLine()
        .next());

      // The section gets the handler field as a PanelModel, the button panel built above, a title
      // and a body text, with the three parts of the section key interleaved among the other
      // arguments in the order the callee expects.
      PanelModel sectionModel = (PanelModel)ReflectionHelper.field(-6186729044860625222L, key).get(this);
      Object[] sectionTitleArgs = ReflectionHelper.args(decode(-1860145440 + -(char) -5232, -1860145440 + -(char) -5490, (int)key),
                                                        (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method sectionTitleMessage = ReflectionHelper.method(-6233752064818190125L, key);
      Object sectionTitle;
      try {
        sectionTitle = sectionTitleMessage.invoke(null, sectionTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      byte sectionKeyByte = (byte)sectionKeyHigh;
      Object[] sectionTextArgs = ReflectionHelper.args(decode(-1860145440 + -(char) -5233, 1860145440 + (char) -7088, (int)key),
                                                       (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method sectionTextMessage = ReflectionHelper.method(-6233752064818190125L, key);
      Object sectionText;
      try {
        sectionText = sectionTextMessage.invoke(null, sectionTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The argument order here is positional: model, button panel, key byte, title, flag, text,
      // key middle, flag, key low, null, flag; moving any of them changes which parameter receives
      // it.
      Object[] sectionArgs = ReflectionHelper.args(sectionModel, buttonPanel, sectionKeyByte, sectionTitle, false, sectionText,
                                                   sectionKeyMiddle, false, sectionKeyLow, null, false);
      Method createSection = ReflectionHelper.method(-6186350979890817758L, key);
      CardPanel sectionPanel;
      try {
        sectionPanel = (CardPanel)createSection.invoke(this, sectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Row four: the section spans the line, sits 16 units below the card and takes weighty 1, so
      // GridBagLayout gives it all spare vertical height while the rows above keep their preferred
      // heights.
      contentPanel.add(sectionPanel, topLineGBC
        .nextLine()
        .next()
        .coverLine()
        .insetTop(16)
        .weighty(1.0));

      // Result check with code 1, one of the four codes throwFormatted turns into an
      // IllegalStateException; it only runs when keyHigh is not negative.
      if (keyHigh >= 0 && contentPanel == null) {
        Object[] checkArgs = ReflectionHelper.args(1);
        Method notNullCheck = ReflectionHelper.method(-5987947770372718877L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return contentPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stacks two components in one panel: horizontally both share a leading-aligned column, and
   * vertically comp1 sits above comp2, followed by a gap that can grow to take any extra height.
   * With FlowState.tokens() null, comp1 is checked with code 2; a positive key then checks the
   * current result with code 3 and replaces it with a new panel built reflectively from panelKey.
   * The panel is checked with code 4 before it is returned.
   */
  @NotNull
  private static JPanel layoutPair(@NotNull JComponent comp1, @NotNull long key, @NotNull JComponent comp2) {
    try {
      long panelKey = key ^ 0x6d37462af7e8L;
      Token[] tokens = FlowState.tokens();
      Object result = comp1;
      // With no tokens, comp1 is checked and result moves on to comp2, so the code 3 check below
      // then covers the second component.
      if (tokens == null) {
        if (result == null) {
          Object[] checkArgs = ReflectionHelper.args(2);
          Method notNullCheck = ReflectionHelper.method(8091262004124295756L, key);
          try {
            notNullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        result = comp2;
      }
      // For a positive key the current result is checked and then replaced by a new panel, which
      // becomes the container for both components.
      if (key > 0L) {
        if (result == null) {
          Object[] checkArgs = ReflectionHelper.args(3);
          Method notNullCheck = ReflectionHelper.method(8091262004124295756L, key);
          try {
            notNullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method createPanel = ReflectionHelper.method(8542043516383102714L, key);
        try {
          result = createPanel.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel)result;
      // A GroupLayout is bound to the container it is created for, so it is created for and
      // installed on the same panel.
      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      ParallelGroup horizontalGroup = groupLayout.createParallelGroup(Alignment.LEADING);
      SequentialGroup verticalGroup = groupLayout.createSequentialGroup();
      // The groups are installed before components are added to them; GroupLayout keeps references
      // to the group objects, so the later addComponent calls still take effect.
      groupLayout.setHorizontalGroup(horizontalGroup);
      groupLayout.setVerticalGroup(verticalGroup);
      horizontalGroup
        .addComponent(comp1)
        .addComponent(comp2);
      // The trailing gap has minimum and preferred size 0 and maximum Short.MAX_VALUE, so extra
      // height can collect below comp2 instead of between the two components.
      verticalGroup
        .addComponent(comp1)
        .addComponent(comp2)
        .addGap(0, 0, Short.MAX_VALUE);
      // Result check with code 4, which throwFormatted maps to IllegalStateException; it runs only
      // for a non-negative key.
      if (key >= 0L && panel == null) {
        Object[] checkArgs = ReflectionHelper.args(4);
        Method notNullCheck = ReflectionHelper.method(8091262004124295756L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds one row with a caption label and an OptionEditor for an option taken from the handler.
   * Horizontally the label, the editor and a gap that grows to take spare width keep both on the
   * left; vertically both align on their text baseline. The panel is checked with code 5 for a
   * positive key and returned.
   */
  @NotNull
  private JPanel createLabelledRow(long key) {
    try {
      long panelKey = key ^ 0x5b3d9ebf8c1aL;
      long messageKey = key ^ 0x180c0942a0fbL;
      int messageKeyHigh = (int)(messageKey >>> 56);
      int messageKeyMiddle = (int)(messageKey << 8 >>> 32);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long optionKey = key ^ 0x1dbb9a22442L;
      int optionKeyHigh = (int)(optionKey >>> 56);
      int optionKeyMiddle = (int)(optionKey << 8 >>> 32);
      int optionKeyLow = (int)(optionKey << 40 >>> 40);
      long editorKey = key ^ 0x43577a72bfdfL;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(970905432680103176L, key);
      JBPanel panel;
      try {
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The layout is created for the reflectively built panel and installed on it only after both
      // groups are set.
      GroupLayout groupLayout = new GroupLayout(panel);

      SequentialGroup hGroup = groupLayout.createSequentialGroup();
      // BASELINE alignment lines up the label text with the editor text even when the two
      // components differ in height.
      ParallelGroup vGroup = groupLayout.createParallelGroup(Alignment.BASELINE);
      Object[] labelTextArgs = ReflectionHelper.args(decode(1487644500 + 31919, -1487644500 - 29320, (int)key),
                                                     (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method labelTextMessage = ReflectionHelper.method(1017834795588439950L, key);
      String labelText;
      try {
        labelText = (String)labelTextMessage.invoke(null, labelTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A trailing space separates the caption from the editor without a layout gap.
      JLabel label = new JLabel(labelText + " ");

      // The handler field is read by reflection and asked for an option with a split key and a
      // static field value; the result is cast to ItemProvider for the editor, so any other type
      // fails with ClassCastException.
      ConsentHandler consentHandler = (ConsentHandler)ReflectionHelper.field(970809851494939111L, key).get(this);
      Object[] optionArgs = ReflectionHelper.args((byte)optionKeyHigh, optionKeyMiddle, optionKeyLow,
                                                  ReflectionHelper.field(839675892117707291L, key).get(null));
      Method getOption = ReflectionHelper.method(940134516962101794L, key);
      Object option;
      try {
        option = getOption.invoke(consentHandler, optionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionEditor optionEditor = new OptionEditor((ItemProvider)option, editorKey);
      // The final gap has minimum 0 and maximum Short.MAX_VALUE, so extra width goes to the right
      // of the editor instead of spreading the pair apart.
      hGroup
        .addComponent(label)
        .addComponent(optionEditor)
        .addGap(0, 0, Short.MAX_VALUE);
      vGroup
        .addComponent(label)
        .addComponent(optionEditor);
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      // setLayout comes after both groups are set here, unlike layoutPair; both orders work
      // because GroupLayout is bound to the panel at construction and reads its groups when the
      // panel is laid out.
      panel.setLayout(groupLayout);
      if (key > 0L && panel == null) {
        Object[] checkArgs = ReflectionHelper.args(5);
        Method notNullCheck = ReflectionHelper.method(845508940096919998L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds the column of check-box rows inside the card: a panel with a leading-aligned parallel
   * horizontal group and a sequential vertical group, so each added row stacks below the previous
   * one. It registers a listener on the handler that enables or disables otherButton, adds the
   * first row through a call matching layoutCheckBoxRow, and adds a second row through a call
   * matching layoutCheckBoxWithLink only when the key is positive and the handler returns a
   * non-null option. Null checks use codes 6, 7 and 8.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull ConsentHandler consentHandler, @NotNull long key, @NotNull JButton otherButton) {
    try {
      long panelKey = key ^ 0x16ce04e1051L;
      long listenerKey = key ^ 0x30b29e9f1ceeL;
      int listenerKeyHigh = (int)(listenerKey >>> 56);
      int listenerKeyMiddle = (int)(listenerKey << 8 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 40 >>> 40);
      long checkBoxRowKey = key ^ 0x3223f6c017afL;
      long optionKey = key ^ 0x5b8ac753b809L;
      int optionKeyHigh = (int)(optionKey >>> 56);
      int optionKeyMiddle = (int)(optionKey << 8 >>> 32);
      int optionKeyLow = (int)(optionKey << 40 >>> 40);
      long linkRowKey = key ^ 0x2fe014d3c00eL;

      // Code 6 covers a null handler and runs for any key.
      if (consentHandler == null) {
        Object[] checkArgs = ReflectionHelper.args(6);
        Method notNullCheck = ReflectionHelper.method(-7498348554313447947L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // otherButton is checked with code 7 only for a positive key, and that same branch replaces
      // result with a new panel; the button itself is used only in the listener lambda below.
      Object result = otherButton;
      if (key > 0L) {
        if (result == null) {
          Object[] checkArgs = ReflectionHelper.args(7);
          Method notNullCheck = ReflectionHelper.method(-7498348554313447947L, key);
          try {
            notNullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] panelArgs = ReflectionHelper.args(panelKey);
        Method createPanel = ReflectionHelper.method(-7984315849239076541L, key);
        try {
          result = createPanel.invoke(null, panelArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel)result;
      GroupLayout groupLayout = new GroupLayout(panel);

      // The helpers add rows to these two groups, so the horizontal group must stay parallel and
      // the vertical group sequential for rows to stack.
      ParallelGroup hGroup = groupLayout.createParallelGroup(Alignment.LEADING);
      SequentialGroup vGroup = groupLayout.createSequentialGroup();
      // Groups are installed before any row exists; GroupLayout holds them by reference, so rows
      // added later by the helpers still take effect.
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      panel.setLayout(groupLayout);

      // The Consumer receives Boolean values from the handler and forwards each to
      // otherButton.setEnabled, so the agree button's enabled state follows that handler value.
      Object[] listenerArgs = ReflectionHelper.args((byte)listenerKeyHigh, listenerKeyMiddle, listenerKeyLow,
                                                    ReflectionHelper.field(-7499586650317491970L, key).get(null),
                                                    (Consumer<Boolean>)enabled -> otherButton.setEnabled(enabled));
      Method addListener = ReflectionHelper.method(-7978699168185628014L, key);
      try {
        addListener.invoke(consentHandler, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The first row is added by an instance call with a derived key and this panel's layout and
      // groups; it must come before the optional second row so the vertical sequence puts it on
      // top.
      Object[] checkBoxRowArgs = ReflectionHelper.args(consentHandler, checkBoxRowKey, groupLayout, hGroup, vGroup);
      Method layoutCheckBoxRow = ReflectionHelper.method(-7498200169955897002L, key);
      try {
        layoutCheckBoxRow.invoke(this, checkBoxRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The option read here decides whether the second row exists; when the handler returns null,
      // only the first row is shown.
      Object[] optionArgs = ReflectionHelper.args((byte)optionKeyHigh, optionKeyMiddle, optionKeyLow,
                                                  ReflectionHelper.field(-7499236344446761269L, key).get(null));
      Method getOption = ReflectionHelper.method(-7978305901051406743L, key);
      Object option;
      try {
        option = getOption.invoke(consentHandler, optionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemProvider scanPossibleFuture = (ItemProvider)option;

      // The second row is added by a static call that receives the same groups and the option
      // found above, so it lands directly below the first row.
      if (key > 0L && scanPossibleFuture != null) {
        Object[] linkRowArgs = ReflectionHelper.args(consentHandler, linkRowKey, groupLayout, hGroup, vGroup, scanPossibleFuture);
        Method layoutCheckBoxWithLink = ReflectionHelper.method(-7497932873704184904L, key);
        try {
          layoutCheckBoxWithLink.invoke(null, linkRowArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Result check with code 8, which throwFormatted maps to IllegalStateException.
      if (key > 0L && panel == null) {
        Object[] checkArgs = ReflectionHelper.args(8);
        Method notNullCheck = ReflectionHelper.method(-7498348554313447947L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds to the caller's groups a check box with an option editor beside it and, beneath them, an
   * HTML info message whose left edge lines up with the check box text. Selection flows both ways:
   * a handler listener sets the check box, and its action listener writes isSelected back through
   * a reflective setter on the handler. Null checks use codes 9 to 12, and the method returns
   * nothing because it only extends the groups it was given.
   */
  private void layoutCheckBoxRow(@NotNull ConsentHandler consentHandler, @NotNull long key, @NotNull GroupLayout groupLayout, @NotNull ParallelGroup hGroup, @NotNull SequentialGroup vGroup) {
    try {
      long messageKey = key ^ 0x707e81732b1fL;
      int messageKeyHigh = (int)(messageKey >>> 56);
      int messageKeyMiddle = (int)(messageKey << 8 >>> 32);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long checkBoxKey = key ^ 0x59586f5ce984L;
      long listenerKey = key ^ 0x291685f0b41L;
      int listenerKeyHigh = (int)(listenerKey >>> 56);
      int listenerKeyMiddle = (int)(listenerKey << 8 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 40 >>> 40);
      long registerKey = key ^ 0x711374355045L;
      long infoMessageKey = key ^ 0x1e920ee0ebc0L;
      long optionKey = key ^ 0x69a93193afa6L;
      int optionKeyHigh = (int)(optionKey >>> 56);
      int optionKeyMiddle = (int)(optionKey << 8 >>> 32);
      int optionKeyLow = (int)(optionKey << 40 >>> 40);
      long editorKey = key ^ 0x2b25f243343bL;
      long indentKey = key ^ 0x457758afd64dL;
      int indentKeyHigh = (int)(indentKey >>> 56);
      int indentKeyMiddle = (int)(indentKey << 8 >>> 32);
      int indentKeyLow = (int)(indentKey << 40 >>> 40);

      // Code 9 checks the handler for any key; codes 10 and 11 check the layout and the horizontal
      // group only for a positive key.
      if (consentHandler == null) {
        Object[] checkArgs = ReflectionHelper.args(9);
        Method notNullCheck = ReflectionHelper.method(-9196436663967591846L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && groupLayout == null) {
        Object[] checkArgs = ReflectionHelper.args(10);
        Method notNullCheck = ReflectionHelper.method(-9196436663967591846L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && hGroup == null) {
        Object[] checkArgs = ReflectionHelper.args(11);
        Method notNullCheck = ReflectionHelper.method(-9196436663967591846L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // checkBoxText first holds vGroup so that the code 12 check can test it; for a non-negative
      // key it is then replaced by the caption text from the message lookup.
      Object checkBoxText = vGroup;
      if (key >= 0L) {
        if (checkBoxText == null) {
          Object[] checkArgs = ReflectionHelper.args(12);
          Method notNullCheck = ReflectionHelper.method(-9196436663967591846L, key);
          try {
            notNullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = ReflectionHelper.args(decode(-794939550 - 32636, 794939550 + (char) -25953, (int)key),
                                                  (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
        Method textMessage = ReflectionHelper.method(-8807779558978403222L, key);
        try {
          checkBoxText = textMessage.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String string = (String)checkBoxText;

      // A trailing space keeps the caption clear of the editor that follows on the same line.
      Object[] checkBoxArgs = ReflectionHelper.args(string + " ", checkBoxKey);
      Method createCheckBox = ReflectionHelper.method(-8743479556816981381L, key);
      JCheckBox liveCheckBox;
      try {
        liveCheckBox = (JCheckBox)createCheckBox.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The handler pushes Boolean values into the check box through setSelected;
      // JToggleButton.setSelected fires no ActionEvent, so these updates do not trigger the
      // write-back listener below and cannot start a loop.
      Object[] listenerArgs = ReflectionHelper.args((byte)listenerKeyHigh, listenerKeyMiddle, listenerKeyLow,
                                                    ReflectionHelper.field(-9204460922602494127L, key).get(null),
                                                    (Consumer<Boolean>)selected -> liveCheckBox.setSelected(selected));
      Method addListener = ReflectionHelper.method(-8724944437323014851L, key);
      try {
        addListener.invoke(consentHandler, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // On each user click, the current isSelected value is boxed and sent to the handler together
      // with a static field value and a derived key; the lambda derives its key from a fixed
      // constant of its own, not from the method's key.
      liveCheckBox.addActionListener(event -> {
        try {
          long actionKey = 14395866480077L;
          Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(-446010256161759523L, actionKey).get(null),
                                                      Boolean.valueOf(liveCheckBox.isSelected()),
                                                      actionKey ^ 0x2aa91c71a255L);
          Method setValue = ReflectionHelper.method(-45005079626359613L, actionKey);
          try {
            setValue.invoke(consentHandler, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      // The check box is passed to a reflective instance call together with a derived key.
      Object[] registerArgs = ReflectionHelper.args(registerKey, liveCheckBox);
      Method register = ReflectionHelper.method(-8683185583026239898L, key);
      try {
        register.invoke(this, registerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] infoTextArgs = ReflectionHelper.args(decode(-794939550 - 32637, 794939550 + 18377, (int)key),
                                                    (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
      Method infoTextMessage = ReflectionHelper.method(-8807779558978403222L, key);
      Object infoText;
      try {
        infoText = infoTextMessage.invoke(null, infoTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The info message is an editor pane built by a static call from the second text, the medium
      // font and a derived key.
      Object[] infoMessageArgs = ReflectionHelper.args(infoText, JBFont.medium(), infoMessageKey);
      Method createInfoMessage = ReflectionHelper.method(-8715205084667608279L, key);
      JEditorPane infoMessage;
      try {
        infoMessage = (JEditorPane)createInfoMessage.invoke(null, infoMessageArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clicking a link in the info message hands its URL to BrowserHyperlinkListener, which opens
      // it outside the IDE.
      infoMessage.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] optionArgs = ReflectionHelper.args((byte)optionKeyHigh, optionKeyMiddle, optionKeyLow,
                                                  ReflectionHelper.field(-9204266990996090496L, key).get(null));
      Method getOption = ReflectionHelper.method(-8725602033653153338L, key);
      Object option;
      try {
        option = getOption.invoke(consentHandler, optionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The editor is built from the handler's option cast to ItemProvider, so a lookup returning
      // another type fails with ClassCastException here.
      OptionEditor optionValueEditor = new OptionEditor((ItemProvider)option, editorKey);

      // ParallelGroup.addGroup returns the receiver, so checkBoxGroup is hGroup itself and the
      // info message group becomes another leading-aligned member of the same column.
      ParallelGroup checkBoxGroup = hGroup.addGroup(groupLayout.createSequentialGroup()
                                                      .addComponent(liveCheckBox)
                                                      .addComponent(optionValueEditor));
      SequentialGroup infoMessageGroup = groupLayout.createSequentialGroup();
      // These arguments match getCheckBoxTextIndent: the indent key split into byte and ints with
      // the check box between them. Example of the gap built from its result: an indent of 28 at
      // scale factor 2 becomes 56, and a left inset of 4 on the info pane leaves a gap of 52, so
      // the pane's text, not its border, starts under the caption.
      Object[] indentArgs = ReflectionHelper.args((byte)indentKeyHigh, indentKeyMiddle, liveCheckBox, indentKeyLow);
      Method getTextIndent = ReflectionHelper.method(-9196790237965638441L, key);
      int textIndent;
      try {
        textIndent = (Integer)getTextIndent.invoke(null, indentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The info message starts where the check box label text starts.
      checkBoxGroup.addGroup(infoMessageGroup
                               .addGap(JBUI.scale(textIndent) - infoMessage.getInsets().left)
                               .addComponent(infoMessage));

      // Vertically the row starts 14 scaled units below whatever precedes it, aligns check box and
      // editor on their baseline, then leaves a 1-unit gap before the info message.
      vGroup.addGap(JBUI.scale(14))
        .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(liveCheckBox)
                    .addComponent(optionValueEditor))
        .addGap(JBUI.scale(1))
        .addComponent(infoMessage);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the x offset of a check box's text: the text rectangle's x from DarculaCheckBoxUI, or
   * 28 for any other UI. With FlowState.tokens() non-null it returns 1 for a Darcula UI and 0
   * otherwise. A null box is reported with code 13 when tokens are null.
   */
  private static int getCheckBoxTextIndent(@NotNull byte keyHigh, int keyMiddle, @NotNull JCheckBox box, int keyLow) {
    try {
      // Rebuilds the packed key from its three parts as createContentPanel does; here it is used
      // only for the reflective check lookup.
      long key = (long)keyHigh << 56 | (long)keyMiddle << 32 >>> 8 | (long)keyLow << 40 >>> 40;
      Token[] tokens = FlowState.tokens();
      if (tokens == null && box == null) {
        Object[] checkArgs = ReflectionHelper.args(13);
        Method notNullCheck = ReflectionHelper.method(6202288894457316375L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ButtonUI ui = box.getUI();
      // The flag is an int so that the tokens branch below can return it directly as the indent.
      int isDarcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
      if (tokens != null) {
        return isDarcula;
      }
      // 28 is the fixed indent for any non-Darcula UI; the caller still passes it through
      // JBUI.scale.
      if (isDarcula == 0) {
        return 28;
      }
      // The Darcula UI computes the text rectangle for this box, so the offset follows the actual
      // icon and gap sizes of the current look.
      return ((DarculaCheckBoxUI)ui).getTextRect(box).x;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds a second check-box row to the caller's groups: the caption comes from the string table
   * and an OptionEditor for couldImproveProcess sits beside it. Vertically it follows 3 scaled
   * units below the previous content with both components on a shared baseline, and it has no info
   * message. A handler listener and an action listener keep selection in step as in
   * layoutCheckBoxRow, and null checks use codes 14 to 18.
   */
  private static void layoutCheckBoxWithLink(@NotNull ConsentHandler consentHandler, @NotNull long key, @NotNull GroupLayout groupLayout, @NotNull ParallelGroup hGroup, @NotNull SequentialGroup vGroup,
                                             @NotNull ItemProvider couldImproveProcess) {
    try {
      long messageKey = key ^ 0x6dbd6360fcbeL;
      int messageKeyHigh = (int)(messageKey >>> 56);
      int messageKeyMiddle = (int)(messageKey << 8 >>> 32);
      int messageKeyLow = (int)(messageKey << 40 >>> 40);
      long checkBoxKey = key ^ 0x449b8d4f3e25L;
      long listenerKey = key ^ 0x1f528a4cdce0L;
      int listenerKeyHigh = (int)(listenerKey >>> 56);
      int listenerKeyMiddle = (int)(listenerKey << 8 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 40 >>> 40);
      long editorKey = key ^ 0x36e61050e39aL;

      if (consentHandler == null) {
        Object[] checkArgs = ReflectionHelper.args(14);
        Method notNullCheck = ReflectionHelper.method(6340694818649703931L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Code 14 is checked for any key, code 15 only for a positive key, and codes 16 and 17 for
      // any non-negative key.
      if (key > 0L && groupLayout == null) {
        Object[] checkArgs = ReflectionHelper.args(15);
        Method notNullCheck = ReflectionHelper.method(6340694818649703931L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && hGroup == null) {
        Object[] checkArgs = ReflectionHelper.args(16);
        Method notNullCheck = ReflectionHelper.method(6340694818649703931L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key >= 0L && vGroup == null) {
        Object[] checkArgs = ReflectionHelper.args(17);
        Method notNullCheck = ReflectionHelper.method(6340694818649703931L, key);
        try {
          notNullCheck.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // checkBoxText first holds the option so that code 18 can test it, then for a non-negative
      // key the caption text from the lookup.
      Object checkBoxText = couldImproveProcess;
      if (key >= 0L) {
        if (checkBoxText == null) {
          Object[] checkArgs = ReflectionHelper.args(18);
          Method notNullCheck = ReflectionHelper.method(6340694818649703931L, key);
          try {
            notNullCheck.invoke(null, checkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] textArgs = ReflectionHelper.args(decode(848153970 + (char) -21805, -848153970 - 24897, (int)key),
                                                  (byte)messageKeyHigh, messageKeyMiddle, messageKeyLow, new Object[0]);
        Method textMessage = ReflectionHelper.method(5937264847509427147L, key);
        try {
          checkBoxText = textMessage.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String string = (String)checkBoxText;

      Object[] checkBoxArgs = ReflectionHelper.args(string + " ", checkBoxKey);
      Method createCheckBox = ReflectionHelper.method(5839469322176259546L, key);
      JCheckBox liveCheckBox;
      try {
        liveCheckBox = (JCheckBox)createCheckBox.invoke(null, checkBoxArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] listenerArgs = ReflectionHelper.args((byte)listenerKeyHigh, listenerKeyMiddle, listenerKeyLow,
                                                    ReflectionHelper.field(6332768875316536960L, key).get(null),
                                                    (Consumer<Boolean>)selected -> liveCheckBox.setSelected(selected));
      Method addListener = ReflectionHelper.method(5858013789731195548L, key);
      try {
        addListener.invoke(consentHandler, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // User clicks send the new isSelected value to the handler through a reflective setter,
      // using a fixed key of the lambda's own.
      liveCheckBox.addActionListener(event -> {
        try {
          long actionKey = 89764451069L;
          Object[] updateArgs = ReflectionHelper.args(ReflectionHelper.field(-2954421847803107427L, actionKey).get(null),
                                                      Boolean.valueOf(liveCheckBox.isSelected()),
                                                      actionKey ^ 0x27aa36908d65L);
          Method setValue = ReflectionHelper.method(-3436227697332096013L, actionKey);
          try {
            setValue.invoke(consentHandler, updateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The editor works on the ItemProvider the caller already found, so no second option lookup
      // on the handler is needed.
      OptionEditor optionValueEditor = new OptionEditor(couldImproveProcess, editorKey);

      // The row joins the caller's parallel horizontal group, so it shares the left edge of the
      // first row.
      hGroup.addGroup(groupLayout.createSequentialGroup().addComponent(liveCheckBox).addComponent(optionValueEditor));

      // The 3-unit gap is smaller than the 14-unit gap before the first row, so the two rows read
      // as one group.
      vGroup.addGap(JBUI.scale(3))
        .addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(liveCheckBox)
                    .addComponent(optionValueEditor));
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a null @NotNull argument or result; the message parts come from the string table.
  private static void throwFormatted(int i) {
    // When FlowState.tokens() returns null, codes 1, 4, 5 and 8, the result checks, use one format
    // string with two arguments and become IllegalStateException; every other code uses the other
    // format with three arguments and becomes IllegalArgumentException. Example: code 11 fills
    // arguments[0] from its own case, arguments[1] from the default branch and arguments[2] from
    // the shared 9 to 12 branch.
    long key = 16182036441861L;
    Token[] tokens = FlowState.tokens();
    String exceptionString;
    switch (i) {
      case 1:
      case 4:
      case 5:
      case 8:
        exceptionString = decode(-1400351880 - -11566, 1400351880 - 16061, (int)key);
        break;
      default:
        exceptionString = decode(-1400351880 - -11567, 1400351880 - (char) -26245, (int)key);
    }

    // The array size follows the format chosen above: 2 for the result-check codes and 3 for the
    // rest, matching how many slots the switches below fill.
    int argumentIndex;
    if (tokens != null) {
      argumentIndex = i;
    }
    else {
      switch (i) {
        case 1:
        case 4:
        case 5:
        case 8:
          argumentIndex = 2;
          break;
        default:
          argumentIndex = 3;
      }
    }

    Object[] arguments = new Object[argumentIndex];

    // Slot 0 names the specific check: each code, or pair of codes such as 10 and 15, has its own
    // string-table entry, and unlisted codes 0, 6, 9 and 14 share the default entry.
    if (tokens == null) {
      switch (i) {
        case 1:
        case 4:
        case 5:
        case 8:
          arguments[0] = decode(-1400351880 - -11564, 1400351880 - 30853, (int)key);
          break;
        case 2:
          arguments[0] = decode(-1400351880 - -11587, 1400351880 - 15477, (int)key);
          break;
        case 3:
          arguments[0] = decode(-1400351880 - -11586, -1400351880 - -(char) -23417, (int)key);
          break;
        case 7:
          arguments[0] = decode(-1400351880 - -11585, 1400351880 - 26706, (int)key);
          break;
        case 10:
        case 15:
          arguments[0] = decode(-1400351880 - -11584, -1400351880 - -30565, (int)key);
          break;
        case 11:
        case 16:
          arguments[0] = decode(-1400351880 - -11591, -1400351880 - -(char) -23293, (int)key);
          break;
        case 12:
        case 17:
          arguments[0] = decode(-1400351880 - -11590, 1400351880 - (char) -28526, (int)key);
          break;
        case 13:
          arguments[0] = decode(-1400351880 - -11589, 1400351880 - (char) -27605, (int)key);
          break;
        case 18:
          arguments[0] = decode(-1400351880 - -11588, -1400351880 - -(char) -32386, (int)key);
          break;
        default:
          arguments[0] = decode(-1400351880 - -11565, -1400351880 - -21164, (int)key);
      }
    }

    // With tokens set, the cases fall through to the next one.
    switch (i) {
      // Slot 1: each result-check code has its own entry, and all argument-check codes share the
      // default entry.
      default:
        arguments[1] = decode(-1400351880 - -11579, 1400351880 - (char) -25483, (int)key);
        if (tokens == null) {
          break;
        }
      case 1:
        arguments[1] = decode(-1400351880 - -11578, -1400351880 - -16496, (int)key);
        if (tokens == null) {
          break;
        }
      case 4:
        arguments[1] = decode(-1400351880 - -11577, -1400351880 - -19793, (int)key);
        if (tokens == null) {
          break;
        }
      case 5:
        arguments[1] = decode(-1400351880 - -11576, 1400351880 - 25415, (int)key);
        if (tokens == null) {
          break;
        }
      case 8:
        arguments[1] = decode(-1400351880 - -11583, 1400351880 - 28419, (int)key);
    }

    // Slot 2 exists only for argument checks, so the result-check codes reach a break without
    // writing it. The other codes group as 0 alone, 2 and 3, 6 and 7, 9 to 12, 13, and 14 to 18.
    switch (i) {
      default:
        arguments[2] = decode(-1400351880 - -11582, -1400351880 - -13690, (int)key);
        if (tokens == null) {
          break;
        }
      case 1:
      case 4:
      case 5:
      case 8:
        if (tokens == null) {
          break;
        }
      case 2:
      case 3:
        arguments[2] = decode(-1400351880 - -11581, -1400351880 - -17851, (int)key);
        if (tokens == null) {
          break;
        }
      case 6:
      case 7:
        arguments[2] = decode(-1400351880 - -11580, 1400351880 - (char) -31987, (int)key);
        if (tokens == null) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        arguments[2] = decode(-1400351880 - -11539, 1400351880 - (char) -24390, (int)key);
        if (tokens == null) {
          break;
        }
      case 13:
        arguments[2] = decode(-1400351880 - -11538, -1400351880 - -(char) -21793, (int)key);
        if (tokens == null) {
          break;
        }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        arguments[2] = decode(-1400351880 - -11537, 1400351880 - (char) -25878, (int)key);
    }

    // The chosen format is filled from the slots in order.
    String format = String.format(exceptionString, arguments);

    RuntimeException exception;

    // The exception type follows the same split: IllegalStateException for codes 1, 4, 5 and 8,
    // IllegalArgumentException for all others. It is thrown rather than returned, so a failed
    // check never lets its caller continue.
    switch (i) {
      case 1:
      case 4:
      case 5:
      case 8:
        exception = new IllegalStateException(format);
        break;
      default:
        exception = new IllegalArgumentException(format);
    }

    throw exception;
  }

  // Decrypts an entry of the string table once and caches it.
  private static String decode(int slot, int mask, int key) {
    // The table index is slot XOR key XOR a fixed constant, keeping 16 bits, so one entry can be
    // reached by different slot and key pairs whose XOR matches. Example: slot 0x2bae XOR 5 with
    // key 0 gives index 5.
    int index = (slot ^ key ^ 0x2bae) & 0xffff;
    // Each entry is decoded once; later calls return the cached, interned string. The cached text
    // depends on the mask and key of the first call for that index, and later calls with the same
    // index get that text whatever mask they pass.
    if (stringCache[index] == null) {
      char[] chars = strings[index].toCharArray();

      int seed;
      // The low byte of the first character selects a seed through a fixed 256-way substitution,
      // with 255 falling to the default; the first character is itself decoded below like every
      // other.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 187;
          break;
        case 1:
          seed = 124;
          break;
        case 2:
          seed = 184;
          break;
        case 3:
          seed = 162;
          break;
        case 4:
          seed = 206;
          break;
        case 5:
          seed = 209;
          break;
        case 6:
          seed = 210;
          break;
        case 7:
          seed = 204;
          break;
        case 8:
          seed = 45;
          break;
        case 9:
          seed = 1;
          break;
        case 10:
          seed = 120;
          break;
        case 11:
          seed = 113;
          break;
        case 12:
          seed = 130;
          break;
        case 13:
          seed = 251;
          break;
        case 14:
          seed = 27;
          break;
        case 15:
          seed = 199;
          break;
        case 16:
          seed = 177;
          break;
        case 17:
          seed = 213;
          break;
        case 18:
          seed = 175;
          break;
        case 19:
          seed = 97;
          break;
        case 20:
          seed = 230;
          break;
        case 21:
          seed = 183;
          break;
        case 22:
          seed = 221;
          break;
        case 23:
          seed = 240;
          break;
        case 24:
          seed = 179;
          break;
        case 25:
          seed = 121;
          break;
        case 26:
          seed = 190;
          break;
        case 27:
          seed = 250;
          break;
        case 28:
          seed = 13;
          break;
        case 29:
          seed = 3;
          break;
        case 30:
          seed = 88;
          break;
        case 31:
          seed = 255;
          break;
        case 32:
          seed = 106;
          break;
        case 33:
          seed = 107;
          break;
        case 34:
          seed = 92;
          break;
        case 35:
          seed = 217;
          break;
        case 36:
          seed = 151;
          break;
        case 37:
          seed = 23;
          break;
        case 38:
          seed = 214;
          break;
        case 39:
          seed = 244;
          break;
        case 40:
          seed = 34;
          break;
        case 41:
          seed = 83;
          break;
        case 42:
          seed = 149;
          break;
        case 43:
          seed = 116;
          break;
        case 44:
          seed = 4;
          break;
        case 45:
          seed = 201;
          break;
        case 46:
          seed = 138;
          break;
        case 47:
          seed = 54;
          break;
        case 48:
          seed = 37;
          break;
        case 49:
          seed = 49;
          break;
        case 50:
          seed = 56;
          break;
        case 51:
          seed = 140;
          break;
        case 52:
          seed = 79;
          break;
        case 53:
          seed = 158;
          break;
        case 54:
          seed = 153;
          break;
        case 55:
          seed = 185;
          break;
        case 56:
          seed = 171;
          break;
        case 57:
          seed = 89;
          break;
        case 58:
          seed = 241;
          break;
        case 59:
          seed = 134;
          break;
        case 60:
          seed = 205;
          break;
        case 61:
          seed = 73;
          break;
        case 62:
          seed = 105;
          break;
        case 63:
          seed = 75;
          break;
        case 64:
          seed = 87;
          break;
        case 65:
          seed = 19;
          break;
        case 66:
          seed = 68;
          break;
        case 67:
          seed = 129;
          break;
        case 68:
          seed = 156;
          break;
        case 69:
          seed = 32;
          break;
        case 70:
          seed = 70;
          break;
        case 71:
          seed = 76;
          break;
        case 72:
          seed = 77;
          break;
        case 73:
          seed = 215;
          break;
        case 74:
          seed = 65;
          break;
        case 75:
          seed = 80;
          break;
        case 76:
          seed = 193;
          break;
        case 77:
          seed = 189;
          break;
        case 78:
          seed = 36;
          break;
        case 79:
          seed = 159;
          break;
        case 80:
          seed = 155;
          break;
        case 81:
          seed = 20;
          break;
        case 82:
          seed = 211;
          break;
        case 83:
          seed = 128;
          break;
        case 84:
          seed = 71;
          break;
        case 85:
          seed = 178;
          break;
        case 86:
          seed = 195;
          break;
        case 87:
          seed = 18;
          break;
        case 88:
          seed = 104;
          break;
        case 89:
          seed = 229;
          break;
        case 90:
          seed = 15;
          break;
        case 91:
          seed = 137;
          break;
        case 92:
          seed = 60;
          break;
        case 93:
          seed = 170;
          break;
        case 94:
          seed = 192;
          break;
        case 95:
          seed = 144;
          break;
        case 96:
          seed = 86;
          break;
        case 97:
          seed = 182;
          break;
        case 98:
          seed = 232;
          break;
        case 99:
          seed = 44;
          break;
        case 100:
          seed = 172;
          break;
        case 101:
          seed = 55;
          break;
        case 102:
          seed = 66;
          break;
        case 103:
          seed = 78;
          break;
        case 104:
          seed = 127;
          break;
        case 105:
          seed = 141;
          break;
        case 106:
          seed = 220;
          break;
        case 107:
          seed = 164;
          break;
        case 108:
          seed = 253;
          break;
        case 109:
          seed = 145;
          break;
        case 110:
          seed = 247;
          break;
        case 111:
          seed = 2;
          break;
        case 112:
          seed = 96;
          break;
        case 113:
          seed = 142;
          break;
        case 114:
          seed = 40;
          break;
        case 115:
          seed = 161;
          break;
        case 116:
          seed = 22;
          break;
        case 117:
          seed = 225;
          break;
        case 118:
          seed = 181;
          break;
        case 119:
          seed = 94;
          break;
        case 120:
          seed = 47;
          break;
        case 121:
          seed = 231;
          break;
        case 122:
          seed = 167;
          break;
        case 123:
          seed = 103;
          break;
        case 124:
          seed = 51;
          break;
        case 125:
          seed = 194;
          break;
        case 126:
          seed = 248;
          break;
        case 127:
          seed = 252;
          break;
        case 128:
          seed = 46;
          break;
        case 129:
          seed = 99;
          break;
        case 130:
          seed = 9;
          break;
        case 131:
          seed = 218;
          break;
        case 132:
          seed = 131;
          break;
        case 133:
          seed = 57;
          break;
        case 134:
          seed = 228;
          break;
        case 135:
          seed = 110;
          break;
        case 136:
          seed = 10;
          break;
        case 137:
          seed = 202;
          break;
        case 138:
          seed = 249;
          break;
        case 139:
          seed = 165;
          break;
        case 140:
          seed = 81;
          break;
        case 141:
          seed = 109;
          break;
        case 142:
          seed = 41;
          break;
        case 143:
          seed = 126;
          break;
        case 144:
          seed = 166;
          break;
        case 145:
          seed = 133;
          break;
        case 146:
          seed = 238;
          break;
        case 147:
          seed = 5;
          break;
        case 148:
          seed = 74;
          break;
        case 149:
          seed = 224;
          break;
        case 150:
          seed = 31;
          break;
        case 151:
          seed = 219;
          break;
        case 152:
          seed = 197;
          break;
        case 153:
          seed = 125;
          break;
        case 154:
          seed = 101;
          break;
        case 155:
          seed = 43;
          break;
        case 156:
          seed = 108;
          break;
        case 157:
          seed = 207;
          break;
        case 158:
          seed = 191;
          break;
        case 159:
          seed = 123;
          break;
        case 160:
          seed = 188;
          break;
        case 161:
          seed = 30;
          break;
        case 162:
          seed = 245;
          break;
        case 163:
          seed = 64;
          break;
        case 164:
          seed = 63;
          break;
        case 165:
          seed = 67;
          break;
        case 166:
          seed = 39;
          break;
        case 167:
          seed = 0;
          break;
        case 168:
          seed = 115;
          break;
        case 169:
          seed = 90;
          break;
        case 170:
          seed = 8;
          break;
        case 171:
          seed = 35;
          break;
        case 172:
          seed = 208;
          break;
        case 173:
          seed = 163;
          break;
        case 174:
          seed = 139;
          break;
        case 175:
          seed = 95;
          break;
        case 176:
          seed = 85;
          break;
        case 177:
          seed = 14;
          break;
        case 178:
          seed = 111;
          break;
        case 179:
          seed = 203;
          break;
        case 180:
          seed = 100;
          break;
        case 181:
          seed = 176;
          break;
        case 182:
          seed = 61;
          break;
        case 183:
          seed = 117;
          break;
        case 184:
          seed = 102;
          break;
        case 185:
          seed = 38;
          break;
        case 186:
          seed = 12;
          break;
        case 187:
          seed = 29;
          break;
        case 188:
          seed = 53;
          break;
        case 189:
          seed = 243;
          break;
        case 190:
          seed = 174;
          break;
        case 191:
          seed = 24;
          break;
        case 192:
          seed = 135;
          break;
        case 193:
          seed = 28;
          break;
        case 194:
          seed = 7;
          break;
        case 195:
          seed = 25;
          break;
        case 196:
          seed = 246;
          break;
        case 197:
          seed = 169;
          break;
        case 198:
          seed = 48;
          break;
        case 199:
          seed = 152;
          break;
        case 200:
          seed = 237;
          break;
        case 201:
          seed = 11;
          break;
        case 202:
          seed = 132;
          break;
        case 203:
          seed = 114;
          break;
        case 204:
          seed = 157;
          break;
        case 205:
          seed = 150;
          break;
        case 206:
          seed = 58;
          break;
        case 207:
          seed = 50;
          break;
        case 208:
          seed = 62;
          break;
        case 209:
          seed = 26;
          break;
        case 210:
          seed = 147;
          break;
        case 211:
          seed = 198;
          break;
        case 212:
          seed = 212;
          break;
        case 213:
          seed = 119;
          break;
        case 214:
          seed = 239;
          break;
        case 215:
          seed = 168;
          break;
        case 216:
          seed = 173;
          break;
        case 217:
          seed = 112;
          break;
        case 218:
          seed = 52;
          break;
        case 219:
          seed = 196;
          break;
        case 220:
          seed = 72;
          break;
        case 221:
          seed = 148;
          break;
        case 222:
          seed = 234;
          break;
        case 223:
          seed = 91;
          break;
        case 224:
          seed = 16;
          break;
        case 225:
          seed = 42;
          break;
        case 226:
          seed = 235;
          break;
        case 227:
          seed = 122;
          break;
        case 228:
          seed = 143;
          break;
        case 229:
          seed = 227;
          break;
        case 230:
          seed = 223;
          break;
        case 231:
          seed = 146;
          break;
        case 232:
          seed = 82;
          break;
        case 233:
          seed = 154;
          break;
        case 234:
          seed = 242;
          break;
        case 235:
          seed = 216;
          break;
        case 236:
          seed = 136;
          break;
        case 237:
          seed = 254;
          break;
        case 238:
          seed = 118;
          break;
        case 239:
          seed = 33;
          break;
        case 240:
          seed = 200;
          break;
        case 241:
          seed = 226;
          break;
        case 242:
          seed = 17;
          break;
        case 243:
          seed = 84;
          break;
        case 244:
          seed = 186;
          break;
        case 245:
          seed = 21;
          break;
        case 246:
          seed = 160;
          break;
        case 247:
          seed = 236;
          break;
        case 248:
          seed = 59;
          break;
        case 249:
          seed = 233;
          break;
        case 250:
          seed = 98;
          break;
        case 251:
          seed = 180;
          break;
        case 252:
          seed = 69;
          break;
        case 253:
          seed = 222;
          break;
        case 254:
          seed = 6;
          break;
        default:
          seed = 93;
      }
      // mask XOR key supplies two key bytes: the low byte for even positions and the next byte for
      // odd positions, each reduced by the seed modulo 256. Example: mixed ending in 0x1234 with
      // seed 0x40 gives evenKey 0x34 minus 0x40, that is -12 wrapped to 244, and oddKey 0x12 minus
      // 0x40, that is -46 wrapped to 210.
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions form two independent streams. After each character its stream key
      // is rotated right by 3 within 8 bits and XORed with the decoded character, so each output
      // depends on all earlier characters of the same parity. Example: key 0x01 rotates to 0x20
      // and, with a decoded 'A' (0x41), becomes 0x61.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // Interning makes equal decoded strings share one instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T erases to Throwable, so the original object is thrown unchanged. Callers write
    // throw rethrow(...) so the compiler sees the path end, and T is inferred as RuntimeException,
    // so no throws clause is needed.
    throw (T)thrown;
  }

  /**
   * Holds the encoded entries built by the static initializer; decode reads them by index.
   */
  private static final String[] strings;
  /**
   * Same length as strings and filled lazily by decode; a null slot means the entry has not been
   * decoded yet.
   */
  private static final String[] stringCache;

  static {
    // Unpacks the encoded entries into strings. There are two encoded blocks, each a series of
    // parts in which the character after a part gives the next part's length, with the first
    // length given separately.
    String[] decoded = new String[35];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
      .length();
    char partLength = '\u001b';
    // position starts at -1 so the increment at the loop head lands on the first part; later the
    // same increment skips the length character. Example: with partLength 3 and a block of "abc",
    // then the character with code 2, then "de", the parts are "abc" and "de".
    int position = -1;
    int key = 120;
    boolean lastBlock = false;

    while (true) {
      position++;
      // substring throws if a length runs past the end of the block, so each stored length must
      // match its part exactly.
      char[] chars = encoded.substring(position, position + partLength).toCharArray();

      int index = 0;
      do {
        int mask;
        // Each part is XORed character by character with key combined with a mask that cycles
        // through seven values by index within the part; the index restarts at 0 for every part.
        switch (index % 7) {
          case 0:
            mask = 30;
            break;
          case 1:
            mask = 14;
            break;
          case 2:
            mask = 89;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 109;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 35;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);

      // Each part becomes one interned entry in order; count runs on across both blocks, so the
      // second block's parts follow the first block's.
      decoded[count++] = new String(chars).intern();
      position += partLength;
      // More characters left in the block means another part: the character at position holds its
      // length, and the next loop turn skips it.
      if (position < encodedLength) {
        partLength = encoded.charAt(position);
        continue;
      }
      // The loop stops after the second block ends; after the first block, the variables are reset
      // for the second block with its own first length and key.
      if (lastBlock) {
        break;
      }
      // The second block uses its own key.
      encoded = "";
      encodedLength = ""
        .length();
      partLength = '\u0013';
      position = -1;
      key = 74;
      lastBlock = true;
    }
    strings = decoded;
    // The cache is sized like the table and starts empty, so the first decode of each entry fills
    // it.
    stringCache = new String[35];
  }
}
