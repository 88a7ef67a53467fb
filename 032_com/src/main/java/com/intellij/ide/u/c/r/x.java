/*
 * Builds a settings page as a GridBag column of four rows: an HTML description, a status row, an
 * options section with check boxes, and a section holding a button row above a hidden failure
 * label. Most helpers, message lookups and field reads go through Method and Field handles that xd
 * resolves from a long id and a key. Each helper gets its own key, made by XOR-ing the caller's
 * key with a constant, so r_6 has to receive the key those lookups expect. Check boxes are bound
 * both ways to the settings model: a Consumer pushes model values into the box, and an action
 * listener writes user clicks back. Message ids come from d, which decodes a table entry on first
 * use and caches it in j, and every caught Throwable is rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.u.c.r;

import com.intellij.ide.u.P.xd;
import com.intellij.ide.consent.rb;
import com.intellij.ide.aiconsent.rW;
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
 * Settings page with an HTML description, a status row and check box options bound to the settings model.
 * Most calls go through reflective lookups keyed by the passed key.
 */
class x extends L<com.intellij.ide.aiconsent.G> {
  /* Encrypted string table */
  private static final String[] g;

  /* Cache of decrypted strings */
  private static final String[] j;

  static {
      // The static block fills a 35-slot table once, before any call to d, and d indexes both g
      // and the cache j by the same slot number. If the two passes produced more than 35 chunks,
      // decoded[count++] would throw ArrayIndexOutOfBoundsException.
      String[] decoded = new String[35];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      // The first chunk's length is fixed here at 27 chars. Each later chunk's length is read from
      // the char that sits just after the previous chunk.
      char chunkLength = '\u001b';
      // position starts at -1 so that the increment at the top of the loop lands on 0 for the
      // first chunk. For later chunks the same increment steps past the one-char length prefix.
      int position = -1;
      // salt is XOR-ed into every per-position mask, so the two passes decode the same layout with
      // different effective keys.
      int salt = 1;
      boolean secondBlob = false;
      // The loop runs until both passes are used up. It leaves only through the break once the
      // second pass has consumed its whole input.
      while (true) {
          position++;
          char[] chars = blob.substring(position, position + chunkLength).toCharArray();
          int index = 0;
          do {
              int mask;
              // The mask cycles through seven values by index % 7, and each char is XOR-ed with
              // salt ^ mask. With salt 1, index 0 uses 1 ^ 39 = 38 and index 7 wraps back to the
              // same 38.
              switch (index % 7) {
                  case 0: mask = 39; break;
                  case 1: mask = 107; break;
                  case 2: mask = 97; break;
                  case 3: mask = 109; break;
                  case 4: mask = 99; break;
                  case 5: mask = 34; break;
                  default: mask = 113; break;
              }
              chars[index] = (char) (chars[index] ^ (salt ^ mask));
              index++;
          } while (index < chars.length);
          // Each decoded chunk is interned and stored at the next free slot. Slot order is
          // therefore the order of the chunks, which is the order d relies on when it maps an id
          // to a slot.
          decoded[count++] = new String(chars).intern();
          // Each chunk is prefixed by the length of the next one
          if ((position += chunkLength) < blobLength) {
              chunkLength = blob.charAt(position);
              continue;
          }
          // The second time the input runs out, the loop is done. The first time, control falls
          // through and switches to the second input.
          if (secondBlob) {
              break;
          }
          // The second part of the table is decoded with another salt
          blob = "";
          blobLength = "".length();
          // The second pass starts with a fixed first-chunk length of 19 instead of 27.
          chunkLength = '\u0013';
          position = -1;
          // With salt 61, index 0 uses 61 ^ 39 = 26 in place of 38, so the same mask cycle gives
          // different bytes.
          salt = 61;
          secondBlob = true;
      }
      // g keeps the once-decoded entries. j starts as 35 nulls and is filled lazily by d, one slot
      // per first request.
      g = decoded;
      j = new String[35];
  }

  /**
   * The constructor XORs key with a constant and splits the result for L. The char gets bits 48 to
   * 63 (v >>> 48), the first int gets bits 16 to 47 (v << 16 >>> 32) and the second int gets bits
   * 0 to 15 (v << 48 >>> 48). The final argument is whatever W.r returns for a d-decoded id and a
   * second derived key.
   */
  x(long key, @NotNull com.intellij.ide.aiconsent.G configurable) {
    // The parent receives its key split into a char and two ints
    super((char) (int) ((key ^ 0x7352cc558b95L) >>> 48), (int) ((key ^ 0x7352cc558b95L) << 16 >>> 32),
          configurable, (int) ((key ^ 0x7352cc558b95L) << 48 >>> 48),
          com.intellij.ide.u.W.r(d(-986563890 - 27307, 986563890 + 17155, (int) key), key ^ 0x4b1b4dadbe65L,
                                 new Object[0]));
  }

  /**
   * r_6 builds the full page and returns the outer panel. It adds rows in a fixed order and
   * resolves every handle with the same key it was given.
   */
  @Override
  @NotNull
  JPanel r_6(long key) {
    try {
      // Every sub-key below is key XOR a distinct constant, so one wrong incoming key corrupts all
      // of them at once. The *High, *Mid and *Low triples are the same char/int/int split of a
      // sub-key that the constructor uses.
      long panelKey = key ^ 0x54fab76c42f8L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x424c030752b7L;
      long buttonKey = key ^ 0x3256e46d818bL;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long listenerKey = key ^ 0x7751b65f3ffbL;
      long secondButtonKey = key ^ 0x44b78d3f96bcL;
      long buttonRowKey = key ^ 0x6ec476061056L;
      long stackKey = key ^ 0x4490c782686bL;
      long optionsKey = key ^ 0x1c23a0c442f7L;
      long sectionKey = key ^ 0x67aad7614a73L;
      long statusRowKey = key ^ 0x36a24a60ce26L;
      long detailsKey = key ^ 0x362db71f9007L;

      // xd.a packs its arguments into the Object[] passed to Method.invoke. The panel key goes in
      // split into char, int and int, followed by the layout manager.
      Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow, new GridBagLayout());
      // xd.d returns a Method for the given id and key. A null receiver in invoke means the target
      // is static.
      Method createPanel = xd.d(132264573781140794L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the exception the target itself threw.
        // Without it, callers would see the reflective wrapper. The outer catch then passes it
        // through sneakyThrow.
        throw e.getTargetException();
      }
      // The defaults fill both directions, anchor at the top left and give every column weight 1,
      // so each row added below stretches to the panel's full width.
      GridBag bag = new GridBag()
          .setDefaultFill(GridBagConstraints.BOTH)
          .setDefaultAnchor(GridBagConstraints.NORTHWEST)
          .setDefaultWeightX(1.0);

      // Message lookups pass a d-decoded id, messageKey and an empty argument array. The same
      // method id 183627051000357814L is reused below for the description, failure text, title and
      // comment, so all of them come from one message source.
      Object[] buttonTextArgs = xd.a(d(-1952811930 - -(char) -14198, -1952811930 - -(char) -13413, (int) key),
                                     messageKey, new Object[0]);
      Method buttonTextMessage = xd.d(183627051000357814L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.aiconsent.G configurable =
        (com.intellij.ide.aiconsent.G) xd.c(132093817471901843L, key).get(this);
      Object[] prepareArgs = xd.a(configurable);
      Method prepare = xd.d(83265911711575563L, key);
      try {
        // prepare is called with the model as its only argument, before the button that depends on
        // the model is created.
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Runnable captures the model read above and calls its F method each time the button is
      // pressed.
      Object[] buttonArgs = xd.a((char) buttonKeyHigh, buttonKeyMid, buttonText, (Runnable) () -> configurable.F(),
                                 buttonKeyLow);
      Method createButton = xd.d(18397608116014120L, key);
      JButton changeTheme;
      try {
        // createButton is an instance method, so it is invoked on this rather than on null.
        changeTheme = (JButton) createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      // The default style sheet is extended with two loaded sheets, and the combined sheet is then
      // handed to the HTML editor kit.
      StyleSheet css = StyleSheetUtil.getDefaultStyleSheet();
      css.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1952811930 - -(char) -14195,
                                                        -1952811930 - -(char) -9075, (int) key)));
      css.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1952811930 - -(char) -14196,
                                                        -1952811930 - -(char) -26292, (int) key)));
      // The editor kit is set before setText because setEditorKit replaces the document. Text set
      // earlier would be lost, or parsed without these styles.
      pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(css).build());
      Object[] descriptionArgs = xd.a(d(-1952811930 - -(char) -14193, 1952680860 + (char) -740, (int) key),
                                      messageKey, new Object[0]);
      Method descriptionMessage = xd.d(183627051000357814L, key);
      String description;
      try {
        description = (String) descriptionMessage.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pane.setText(description);

      Object[] failureTextArgs = xd.a(d(-1952811930 - -(char) -14194, 1952811930 - (char) -19912, (int) key),
                                      messageKey, new Object[0]);
      Method failureTextMessage = xd.d(183627051000357814L, key);
      String failureText;
      try {
        failureText = (String) failureTextMessage.invoke(null, failureTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The label shows the failure text next to the animated busy icon. It starts hidden, so only
      // the model listener below can make it appear.
      JLabel failureLabel = new JLabel(failureText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      // JBUI.Borders scales the 14-pixel top gap to the current UI scale.
      failureLabel.setBorder(JBUI.Borders.emptyTop(14));
      failureLabel.setVisible(false);

      // The label follows the state reported by the settings model
      com.intellij.ide.aiconsent.G listenerTarget =
        (com.intellij.ide.aiconsent.G) xd.c(132093817471901843L, key).get(this);
      // The listener is registered through a handle invoked on the model, with a static field
      // value as its first argument. The Consumer gets a state object on each update: a null state
      // hides the label, otherwise a reflective boolean check on the state decides visibility.
      Object[] listenerArgs = xd.a(xd.c(125378230452677624L, key).get(null), (Consumer<rW>) state -> {
        try {
          // The lambda uses a fixed constant rather than r_6's key, so its lookups do not depend
          // on what the caller passed.
          long lambdaKey = 23282041173487L;
          long checkKey = lambdaKey ^ 0x73b94a9d3e5cL;
          boolean visible = false;
          if (state != null) {
            Object[] checkArgs = xd.a(checkKey);
            Method check = xd.d(3988265639106895670L, lambdaKey);
            try {
              // The result is unboxed from Boolean, so a null result would throw
              // NullPointerException inside the listener.
              visible = (Boolean) check.invoke(state, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          failureLabel.setVisible(visible);
        } catch (Throwable thrown) {
          // Any failure inside the listener goes through sneakyThrow, so it reaches whoever
          // delivered the update unchecked.
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      Method addListener = xd.d(117878685659226872L, key);
      try {
        addListener.invoke(listenerTarget, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The array holds exactly two components, first the button created above and then the second
      // button. The row builder receives them in that order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = changeTheme;
      Object[] secondButtonArgs = xd.a(secondButtonKey);
      Method createSecondButton = xd.d(20981242270691105L, key);
      JButton secondButton;
      try {
        // The second button comes from an instance method that is given only its own key.
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] buttonRowArgs = xd.a(buttonRowKey, buttons);
      Method createButtonRow = xd.d(136104775877041749L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The stacked panel puts the button row and the failure label together. That panel is the
      // body of the details section added last.
      Object[] buttonsPanelArgs = xd.a(buttonRow, failureLabel, stackKey);
      Method createStackedPanel = xd.d(510975069711936893L, key);
      JPanel buttonsPanel;
      try {
        buttonsPanel = (JPanel) createStackedPanel.invoke(null, buttonsPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // sectionOwner is read from a different field of this than the model. It is passed through
      // unchanged as the first section argument.
      Object sectionOwner = xd.c(131865593762416943L, key).get(this);
      com.intellij.ide.aiconsent.U sectionSettings =
        (com.intellij.ide.aiconsent.U) xd.c(132093817471901843L, key).get(this);
      JBPanel sectionContent = new JBPanel();
      // The argument list (model, key, button) matches the options builder r(G, long, JButton)
      // below. That builder uses the button to track the model's enabled flag.
      Object[] optionsArgs = xd.a((com.intellij.ide.aiconsent.G) xd.c(132093817471901843L, key).get(this), optionsKey,
                                  changeTheme);
      Method createOptions = xd.d(510886717766842496L, key);
      Object options;
      try {
        options = createOptions.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section is built from the owner, its key, the model, an empty JBPanel and the options
      // component, with two nulls and false in the remaining positions.
      Object[] themePanelArgs = xd.a(sectionOwner, sectionKey, sectionSettings, sectionContent, options, null, null,
                                     false);
      Method createSection = xd.d(511299085300182193L, key);
      y themePanel;
      try {
        themePanel = (y) createSection.invoke(null, themePanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Each add starts with nextLine().next(), so rows stack top to bottom in the order they are
      // added here.
      panel.add(pane, bag.nextLine().next().coverLine()); // 1. Description on the top of the panel
      Object[] statusRowArgs = xd.a(statusRowKey);
      Method createStatusRow = xd.d(511111665475897361L, key);
      JPanel statusRow;
      try {
        statusRow = (JPanel) createStatusRow.invoke(this, statusRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(statusRow, bag.nextLine().next().coverLine()); // 2. Status row
      // Unlike the other rows, this one is added without coverLine.
      panel.add(themePanel, bag.nextLine().next()); // 3. Section with the options

      com.intellij.ide.aiconsent.U detailsSettings =
        (com.intellij.ide.aiconsent.U) xd.c(132093817471901843L, key).get(this);
      Object[] titleArgs = xd.a(d(-1952811930 - -(char) -14191, -1952811930 - -(char) -20702, (int) key),
                                messageKey, new Object[0]);
      Method titleMessage = xd.d(183627051000357814L, key);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] commentArgs = xd.a(d(-1952811930 - -(char) -14192, 1952811930 - (char) -24334, (int) key),
                                  messageKey, new Object[0]);
      Method commentMessage = xd.d(183627051000357814L, key);
      Object comment;
      try {
        comment = commentMessage.invoke(null, commentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The details section gets the model, the stacked buttons panel, the title and the comment,
      // with the boolean and null positions fixed as shown.
      Object[] performanceArgs = xd.a(detailsSettings, buttonsPanel, title, false, comment, detailsKey, false, null,
                                      false);
      Method createDetails = xd.d(131895598004655609L, key);
      y performanceOptionsPanel;
      try {
        performanceOptionsPanel = (y) createDetails.invoke(this, performanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // insetTop(16) separates this section from the options above. weighty(1.0) is the only
      // vertical weight in the panel, so all spare height goes to this last row and the rows above
      // stay packed at the top.
      panel.add(performanceOptionsPanel, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0)); // 4. Buttons section
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JPanel r(@NotNull JComponent top, @NotNull JComponent bottom, long key) {
    try {
      long panelKey = key ^ 0x646b7fe4f901L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
      Method createPanel = xd.d(7619600473054893425L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A GroupLayout has to be installed on the same container it was built for, which is why the
      // panel passed to the constructor is the one given to setLayout.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.ParallelGroup topLineGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup lineGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(topLineGroup);
      layout.setVerticalGroup(lineGroup);

      // The parallel group is used as the horizontal axis, so both components start at the same x.
      topLineGroup.addComponent(top).addComponent(bottom);
      // GroupLayout throws IllegalStateException if a component appears in only one axis. That is
      // why each component is added to both the horizontal and the vertical group.
      lineGroup.addComponent(top).addComponent(bottom).addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel u_3(long key) {
    try {
      long panelKey = key ^ 0x1659f2065f4cL;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x74ee49679c91L;
      long stateKey = key ^ 0x32c4c8a5caf2L;
      long indicatorKey = key ^ 0x538695289fbL;
      Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
      Method createPanel = xd.d(-3462370430735125700L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup group = layout.createSequentialGroup();
      GroupLayout.ParallelGroup baselineGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] labelArgs = xd.a(d(-1040433660 - 19237, 1040433660 + 20440, (int) key), messageKey, new Object[0]);
      Method labelMessage = xd.d(-3699028187592282736L, key);
      String labelText;
      try {
        labelText = (String) labelMessage.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The appended space keeps the label text apart from the indicator that follows it.
      JLabel label = new JLabel(labelText + " ");
      com.intellij.ide.aiconsent.G configurable =
        (com.intellij.ide.aiconsent.G) xd.c(-3462287337246888267L, key).get(this);
      Object[] stateArgs = xd.a(stateKey, xd.c(-3950392239649334954L, key).get(null));
      Method getState = xd.d(-3493015268658993337L, key);
      Object state;
      try {
        // getState is invoked on the model with stateKey and a static field value. The result is
        // cast to P for rb, so any other non-null type throws ClassCastException.
        state = getState.invoke(configurable, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      rb description = new rb(indicatorKey, (com.intellij.ide.aiconsent.P) state);

      // The trailing 0-to-Short.MAX_VALUE gap absorbs extra width, so label and indicator stay at
      // their preferred sizes.
      group.addComponent(label).addComponent(description).addGap(0, 0, Short.MAX_VALUE);

      // BASELINE alignment on the vertical axis lines up the label text with the indicator text.
      baselineGroup.addComponent(label).addComponent(description);
      layout.setHorizontalGroup(group);
      layout.setVerticalGroup(baselineGroup);

      panel.setLayout(layout);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent r(@NotNull com.intellij.ide.aiconsent.G configurable, long key, @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x3cd818a2d39dL;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long enabledKey = key ^ 0x6b72169b7d0cL;
      long checkBoxKey = key ^ 0x6c2984606c32L;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 48);
      int checkBoxKeyMid = (int) (checkBoxKey << 16 >>> 32);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long providerKey = key ^ 0x184522014623L;
      long optionKey = key ^ 0x781cce7d8f56L;
      Object[] panelArgs = xd.a((char) panelKeyHigh, panelKeyMid, panelKeyLow);
      Method createPanel = xd.d(4837458575923347437L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup lineGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(lineGroup);
      layout.setVerticalGroup(sequentialGroup);
      panel.setLayout(layout);

      // Each model update calls button.setEnabled with the unboxed value, so a null Boolean from
      // the model would throw NullPointerException.
      Object[] enabledArgs = xd.a(xd.c(5042916492696956164L, key).get(null),
                                  (Consumer<Boolean>) enabled -> button.setEnabled(enabled), enabledKey);
      Method bindEnabled = xd.d(4852019648927539215L, key);
      try {
        bindEnabled.invoke(configurable, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument list matches the instance method r(G, GroupLayout, char, ParallelGroup, int,
      // int, SequentialGroup) below. The check box key travels split into char/int/int between the
      // layout groups, and that method rebuilds it.
      Object[] checkBoxArgs = xd.a(configurable, layout, (char) checkBoxKeyHigh, lineGroup, checkBoxKeyMid,
                                   checkBoxKeyLow, sequentialGroup);
      Method layoutCheckBox = xd.d(5035352709993505451L, key);
      try {
        layoutCheckBox.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] providerArgs = xd.a(providerKey, xd.c(5043260094294066901L, key).get(null));
      Method getProvider = xd.d(4852483047925492630L, key);
      Object providerValue;
      try {
        // The provider is queried on the model with providerKey and a static field value. A null
        // result skips the second row entirely.
        providerValue = getProvider.invoke(configurable, providerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.aiconsent.P provider = (com.intellij.ide.aiconsent.P) providerValue;
      // The second option is only added when the settings model provides its state
      if (provider != null) {
        // The argument list matches the static r(G, long, GroupLayout, ParallelGroup,
        // SequentialGroup, P) below, which appends the second row to the same two groups.
        Object[] optionArgs = xd.a(configurable, optionKey, layout, lineGroup, sequentialGroup, provider);
        Method layoutOption = xd.d(5035542140682539188L, key);
        try {
          layoutOption.invoke(null, optionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Lays out the first option. It creates a check box bound both ways to the model, registers it
   * with this, adds an rb indicator beside it and puts a link-enabled hint pane below it, indented
   * to the check box text. It only appends to the groups it is given, so call order decides row
   * order.
   */
  private void r(@NotNull com.intellij.ide.aiconsent.G configurable,
                 @NotNull GroupLayout layout,
                 char keyHigh,
                 @NotNull GroupLayout.ParallelGroup lineGroup,
                 int keyMid,
                 int keyLow,
                 @NotNull GroupLayout.SequentialGroup sequentialGroup) {
    try {
      // Rebuilds the 64-bit key from its parts: keyHigh fills bits 48 to 63, keyMid bits 16 to 47
      // and keyLow bits 0 to 15. For example, 0x0001, 2 and 3 give 0x0001000000020003. The shifts
      // drop the sign extension of negative ints.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x324627a37c72L;
      long checkBoxKey = key ^ 0x6c6e819f90b7L;
      long selectedKey = key ^ 0x75b92fb113eL;
      long registerKey = key ^ 0x50bd8f956345L;
      long paneKey = key ^ 0x30982849a710L;
      int paneKeyHigh = (int) (paneKey >>> 48);
      int paneKeyMid = (int) (paneKey << 16 >>> 32);
      int paneKeyLow = (int) (paneKey << 48 >>> 48);
      long stateKey = key ^ 0x746ca6612a11L;
      long indicatorKey = key ^ 0x439007966918L;
      long indentKey = key ^ 0x681bf1ee5b62L;

      Object[] textArgs = xd.a(d(-1354870590 - -(char) -16005, 1354739520 + (char) -2480, (int) key), messageKey,
                               new Object[0]);
      Method textMessage = xd.d(3191134443085712755L, key);
      Object text;
      try {
        text = textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space separates the check box text from the indicator placed right after it.
      // The returned object must be a JCheckBox, or the cast below throws ClassCastException.
      Object[] checkBoxArgs = xd.a((String) text + " ", checkBoxKey);
      Method createCheckBox = xd.d(3397304998792949169L, key);
      Object created;
      try {
        created = createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox hyperlinkViewer = (JCheckBox) created;

      // The model-to-UI binding calls setSelected. setSelected fires no ActionEvent, so model
      // updates do not trigger the write-back listener below and cause a loop.
      Object[] selectedArgs = xd.a(xd.c(3012457339791425846L, key).get(null),
                                   (Consumer<Boolean>) selected -> hyperlinkViewer.setSelected(selected), selectedKey);
      Method bindSelected = xd.d(3415903353256463421L, key);
      try {
        bindSelected.invoke(configurable, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Writes the new check box state back to the settings model
      hyperlinkViewer.addActionListener(event -> {
        try {
          long lambdaKey = 10978288048522L;
          long updateKey = lambdaKey ^ 0x5ce7edede20eL;
          Object[] updateArgs = xd.a((char) (int) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
                                     (int) (updateKey << 48 >>> 48), xd.c(-7095327011999845008L, lambdaKey).get(null),
                                     Boolean.valueOf(hyperlinkViewer.isSelected()));
          Method update = xd.d(-7266822728004174201L, lambdaKey);
          try {
            update.invoke(configurable, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The check box is passed, with its own key, to an instance method on this.
      Object[] registerArgs = xd.a(registerKey, hyperlinkViewer);
      Method register = xd.d(3382865594329184141L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] hintArgs = xd.a(d(-1354870590 - -(char) -16004, 1354870590 - (char) -5305, (int) key), messageKey,
                               new Object[0]);
      Method hintMessage = xd.d(3191134443085712755L, key);
      Object hint;
      try {
        hint = hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hint pane gets the hint text and JBFont.medium(), with the pane key split around them.
      Object[] paneArgs = xd.a(hint, (char) paneKeyHigh, JBFont.medium(), paneKeyMid, paneKeyLow);
      Method createPane = xd.d(3350739768391560915L, key);
      JEditorPane hintPane;
      try {
        hintPane = (JEditorPane) createPane.invoke(null, paneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // BrowserHyperlinkListener opens links activated in the hint in the system browser.
      hintPane.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] stateArgs = xd.a(stateKey, xd.c(3012542906159086028L, key).get(null));
      Method getState = xd.d(3415161966544832420L, key);
      Object state;
      try {
        state = getState.invoke(configurable, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The indicator state is fetched from the model at build time, the same way as in the status
      // row.
      rb description = new rb(indicatorKey, (com.intellij.ide.aiconsent.P) state);

      // ParallelGroup.addGroup returns the group it was called on, so rowGroup is lineGroup
      // itself. The hint row below therefore joins the same leading-aligned horizontal group as
      // the check box row.
      GroupLayout.ParallelGroup rowGroup = lineGroup.addGroup(layout.createSequentialGroup()
                                                                .addComponent(hyperlinkViewer)
                                                                .addComponent(description));
      GroupLayout.SequentialGroup hintGroup = layout.createSequentialGroup();
      Object[] indentArgs = xd.a(hyperlinkViewer, indentKey);
      Method textIndent = xd.d(3013806758931862928L, key);
      int indent;
      try {
        // The argument list matches r(JCheckBox, long) below, which returns the x offset of the
        // check box text. The Integer result is unboxed, so null would throw NullPointerException.
        indent = (Integer) textIndent.invoke(null, indentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hint is aligned with the check box text
      rowGroup.addGroup(hintGroup.addGap(JBUI.scale(indent) - hintPane.getInsets().left).addComponent(hintPane));

      // Vertically the sequence is a 14-pixel gap, the check box and indicator on one baseline, a
      // 1-pixel gap and then the hint. All gaps go through JBUI.scale.
      sequentialGroup.addGap(JBUI.scale(14))
                     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                               .addComponent(hyperlinkViewer)
                               .addComponent(description))
                     .addGap(JBUI.scale(1)).addComponent(hintPane);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the x of the check box text rectangle, taken from DarculaCheckBoxUI.getTextRect. Under
   * any other UI it falls back to 28, which the caller scales and uses as the hint indent.
   */
  private static int r(@NotNull JCheckBox checkBox, long key) {
    ButtonUI ui = checkBox.getUI();
    // instanceof is false for a null UI as well, so a check box with no UI also gets 28.
    if (!(ui instanceof DarculaCheckBoxUI)) {
      return 28;
    }
    return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
  }

  /**
   * Lays out the second option with the same pattern as the first: text plus a space, a check box
   * bound both ways to the model and an indicator beside it. There is no hint pane, and the
   * indicator uses the provider passed in instead of querying the model.
   */
  private static void r(@NotNull com.intellij.ide.aiconsent.G configurable, long key,
                        @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup lineGroup,
                        @NotNull GroupLayout.SequentialGroup lineGroup2,
                        @NotNull com.intellij.ide.aiconsent.P provider) {
    try {
      long messageKey = key ^ 0x26736dbe9f16L;
      long checkBoxKey = key ^ 0x785bcb8273d3L;
      long selectedKey = key ^ 0x136ed8e6f25aL;
      long indicatorKey = key ^ 0x57a54d8b8a7cL;

      Object[] textArgs = xd.a(d(-450749730 - -(char) -10627, 450749730 - 32548, (int) key), messageKey,
                               new Object[0]);
      Method textMessage = xd.d(-3518089853055095273L, key);
      Object text;
      try {
        text = textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = xd.a((String) text + " ", checkBoxKey);
      Method createCheckBox = xd.d(-3728502406763540779L, key);
      Object created;
      try {
        created = createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JCheckBox hyperlinkViewer = (JCheckBox) created;

      // As in the first option, setSelected pushes model values into the box without firing the
      // action listener that writes back.
      Object[] selectedArgs = xd.a(xd.c(-3843002645972838645L, key).get(null),
                                   (Consumer<Boolean>) selected -> hyperlinkViewer.setSelected(selected), selectedKey);
      Method bindSelected = xd.d(-3745958921580892327L, key);
      try {
        bindSelected.invoke(configurable, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Writes the new check box state back to the settings model
      hyperlinkViewer.addActionListener(event -> {
        try {
          long lambdaKey = 97288124334732L;
          long updateKey = lambdaKey ^ 0xd60510ff908L;
          Object[] updateArgs = xd.a((char) (int) (updateKey >>> 48), (int) (updateKey << 16 >>> 32),
                                     (int) (updateKey << 48 >>> 48), xd.c(-8750884853264524497L, lambdaKey).get(null),
                                     Boolean.valueOf(hyperlinkViewer.isSelected()));
          Method update = xd.d(-9213979195314444927L, lambdaKey);
          try {
            update.invoke(configurable, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The caller has already checked that provider is not null, so the indicator always has
      // state to show.
      rb description = new rb(indicatorKey, provider);
      lineGroup.addGroup(layout.createSequentialGroup()
                         .addComponent(hyperlinkViewer)
                         .addComponent(description));
      // Only a 3-pixel gap separates this row from the hint above, so the second option sits close
      // under the first option's hint.
      lineGroup2.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                  .addComponent(hyperlinkViewer)
                                                  .addComponent(description));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts and caches an entry of the string table
  private static String d(int id, int salt, int key) {
      // Turns id, salt and key into a slot number: (id ^ key ^ 0x3ff8) & 0xffff, which must fall
      // within 0 to 34. For example, if id ^ key ^ 0x3ff8 equals 0x10005, the slot is 5. The first
      // request decodes g's entry into j, and later requests return the cached string.
      int decoderKey = (id ^ key ^ 0x3ff8) & 0xffff;
      // There is no lock here, so two threads asking for the same slot may both decode it. Each
      // stores an equal interned string.
      if (j[decoderKey] == null) {
          char[] chars = g[decoderKey].toCharArray();
          int charKey;
          // The low byte of the entry's first char picks a byte-sized key through a 256-way
          // switch. The default branch covers 0xFF, so every byte value maps to some key.
          switch (chars[0] & 0xff) {
              case 0x00: charKey = 221; break;
              case 0x01: charKey = 122; break;
              case 0x02: charKey = 135; break;
              case 0x03: charKey = 233; break;
              case 0x04: charKey = 177; break;
              case 0x05: charKey = 101; break;
              case 0x06: charKey = 132; break;
              case 0x07: charKey = 9; break;
              case 0x08: charKey = 20; break;
              case 0x09: charKey = 218; break;
              case 0x0A: charKey = 3; break;
              case 0x0B: charKey = 237; break;
              case 0x0C: charKey = 33; break;
              case 0x0D: charKey = 170; break;
              case 0x0E: charKey = 203; break;
              case 0x0F: charKey = 19; break;
              case 0x10: charKey = 173; break;
              case 0x11: charKey = 104; break;
              case 0x12: charKey = 216; break;
              case 0x13: charKey = 130; break;
              case 0x14: charKey = 103; break;
              case 0x15: charKey = 94; break;
              case 0x16: charKey = 241; break;
              case 0x17: charKey = 175; break;
              case 0x18: charKey = 95; break;
              case 0x19: charKey = 192; break;
              case 0x1A: charKey = 107; break;
              case 0x1B: charKey = 25; break;
              case 0x1C: charKey = 201; break;
              case 0x1D: charKey = 140; break;
              case 0x1E: charKey = 81; break;
              case 0x1F: charKey = 181; break;
              case 0x20: charKey = 18; break;
              case 0x21: charKey = 137; break;
              case 0x22: charKey = 46; break;
              case 0x23: charKey = 15; break;
              case 0x24: charKey = 182; break;
              case 0x25: charKey = 75; break;
              case 0x26: charKey = 255; break;
              case 0x27: charKey = 229; break;
              case 0x28: charKey = 5; break;
              case 0x29: charKey = 73; break;
              case 0x2A: charKey = 2; break;
              case 0x2B: charKey = 194; break;
              case 0x2C: charKey = 247; break;
              case 0x2D: charKey = 80; break;
              case 0x2E: charKey = 217; break;
              case 0x2F: charKey = 219; break;
              case 0x30: charKey = 211; break;
              case 0x31: charKey = 159; break;
              case 0x32: charKey = 51; break;
              case 0x33: charKey = 100; break;
              case 0x34: charKey = 57; break;
              case 0x35: charKey = 209; break;
              case 0x36: charKey = 150; break;
              case 0x37: charKey = 106; break;
              case 0x38: charKey = 58; break;
              case 0x39: charKey = 63; break;
              case 0x3A: charKey = 213; break;
              case 0x3B: charKey = 92; break;
              case 0x3C: charKey = 142; break;
              case 0x3D: charKey = 72; break;
              case 0x3E: charKey = 114; break;
              case 0x3F: charKey = 236; break;
              case 0x40: charKey = 215; break;
              case 0x41: charKey = 91; break;
              case 0x42: charKey = 155; break;
              case 0x43: charKey = 36; break;
              case 0x44: charKey = 66; break;
              case 0x45: charKey = 14; break;
              case 0x46: charKey = 10; break;
              case 0x47: charKey = 176; break;
              case 0x48: charKey = 208; break;
              case 0x49: charKey = 109; break;
              case 0x4A: charKey = 28; break;
              case 0x4B: charKey = 50; break;
              case 0x4C: charKey = 154; break;
              case 0x4D: charKey = 166; break;
              case 0x4E: charKey = 179; break;
              case 0x4F: charKey = 227; break;
              case 0x50: charKey = 224; break;
              case 0x51: charKey = 86; break;
              case 0x52: charKey = 225; break;
              case 0x53: charKey = 239; break;
              case 0x54: charKey = 141; break;
              case 0x55: charKey = 153; break;
              case 0x56: charKey = 212; break;
              case 0x57: charKey = 169; break;
              case 0x58: charKey = 44; break;
              case 0x59: charKey = 188; break;
              case 0x5A: charKey = 64; break;
              case 0x5B: charKey = 198; break;
              case 0x5C: charKey = 123; break;
              case 0x5D: charKey = 143; break;
              case 0x5E: charKey = 243; break;
              case 0x5F: charKey = 41; break;
              case 0x60: charKey = 199; break;
              case 0x61: charKey = 16; break;
              case 0x62: charKey = 190; break;
              case 0x63: charKey = 7; break;
              case 0x64: charKey = 254; break;
              case 0x65: charKey = 17; break;
              case 0x66: charKey = 156; break;
              case 0x67: charKey = 97; break;
              case 0x68: charKey = 160; break;
              case 0x69: charKey = 35; break;
              case 0x6A: charKey = 8; break;
              case 0x6B: charKey = 244; break;
              case 0x6C: charKey = 0; break;
              case 0x6D: charKey = 138; break;
              case 0x6E: charKey = 77; break;
              case 0x6F: charKey = 214; break;
              case 0x70: charKey = 21; break;
              case 0x71: charKey = 42; break;
              case 0x72: charKey = 157; break;
              case 0x73: charKey = 74; break;
              case 0x74: charKey = 117; break;
              case 0x75: charKey = 68; break;
              case 0x76: charKey = 69; break;
              case 0x77: charKey = 164; break;
              case 0x78: charKey = 83; break;
              case 0x79: charKey = 52; break;
              case 0x7A: charKey = 65; break;
              case 0x7B: charKey = 245; break;
              case 0x7C: charKey = 202; break;
              case 0x7D: charKey = 242; break;
              case 0x7E: charKey = 23; break;
              case 0x7F: charKey = 48; break;
              case 0x80: charKey = 119; break;
              case 0x81: charKey = 251; break;
              case 0x82: charKey = 189; break;
              case 0x83: charKey = 205; break;
              case 0x84: charKey = 144; break;
              case 0x85: charKey = 171; break;
              case 0x86: charKey = 226; break;
              case 0x87: charKey = 87; break;
              case 0x88: charKey = 187; break;
              case 0x89: charKey = 45; break;
              case 0x8A: charKey = 162; break;
              case 0x8B: charKey = 206; break;
              case 0x8C: charKey = 184; break;
              case 0x8D: charKey = 183; break;
              case 0x8E: charKey = 59; break;
              case 0x8F: charKey = 232; break;
              case 0x90: charKey = 55; break;
              case 0x91: charKey = 70; break;
              case 0x92: charKey = 185; break;
              case 0x93: charKey = 108; break;
              case 0x94: charKey = 161; break;
              case 0x95: charKey = 163; break;
              case 0x96: charKey = 112; break;
              case 0x97: charKey = 191; break;
              case 0x98: charKey = 127; break;
              case 0x99: charKey = 4; break;
              case 0x9A: charKey = 168; break;
              case 0x9B: charKey = 49; break;
              case 0x9C: charKey = 139; break;
              case 0x9D: charKey = 89; break;
              case 0x9E: charKey = 133; break;
              case 0x9F: charKey = 90; break;
              case 0xA0: charKey = 167; break;
              case 0xA1: charKey = 222; break;
              case 0xA2: charKey = 32; break;
              case 0xA3: charKey = 37; break;
              case 0xA4: charKey = 111; break;
              case 0xA5: charKey = 126; break;
              case 0xA6: charKey = 110; break;
              case 0xA7: charKey = 1; break;
              case 0xA8: charKey = 180; break;
              case 0xA9: charKey = 210; break;
              case 0xAA: charKey = 246; break;
              case 0xAB: charKey = 98; break;
              case 0xAC: charKey = 248; break;
              case 0xAD: charKey = 84; break;
              case 0xAE: charKey = 207; break;
              case 0xAF: charKey = 145; break;
              case 0xB0: charKey = 13; break;
              case 0xB1: charKey = 223; break;
              case 0xB2: charKey = 39; break;
              case 0xB3: charKey = 231; break;
              case 0xB4: charKey = 178; break;
              case 0xB5: charKey = 238; break;
              case 0xB6: charKey = 26; break;
              case 0xB7: charKey = 99; break;
              case 0xB8: charKey = 61; break;
              case 0xB9: charKey = 82; break;
              case 0xBA: charKey = 96; break;
              case 0xBB: charKey = 34; break;
              case 0xBC: charKey = 250; break;
              case 0xBD: charKey = 115; break;
              case 0xBE: charKey = 12; break;
              case 0xBF: charKey = 253; break;
              case 0xC0: charKey = 88; break;
              case 0xC1: charKey = 60; break;
              case 0xC2: charKey = 76; break;
              case 0xC3: charKey = 85; break;
              case 0xC4: charKey = 31; break;
              case 0xC5: charKey = 56; break;
              case 0xC6: charKey = 158; break;
              case 0xC7: charKey = 165; break;
              case 0xC8: charKey = 234; break;
              case 0xC9: charKey = 249; break;
              case 0xCA: charKey = 131; break;
              case 0xCB: charKey = 105; break;
              case 0xCC: charKey = 62; break;
              case 0xCD: charKey = 200; break;
              case 0xCE: charKey = 24; break;
              case 0xCF: charKey = 54; break;
              case 0xD0: charKey = 121; break;
              case 0xD1: charKey = 118; break;
              case 0xD2: charKey = 30; break;
              case 0xD3: charKey = 79; break;
              case 0xD4: charKey = 93; break;
              case 0xD5: charKey = 152; break;
              case 0xD6: charKey = 113; break;
              case 0xD7: charKey = 134; break;
              case 0xD8: charKey = 47; break;
              case 0xD9: charKey = 102; break;
              case 0xDA: charKey = 78; break;
              case 0xDB: charKey = 220; break;
              case 0xDC: charKey = 149; break;
              case 0xDD: charKey = 120; break;
              case 0xDE: charKey = 71; break;
              case 0xDF: charKey = 148; break;
              case 0xE0: charKey = 53; break;
              case 0xE1: charKey = 195; break;
              case 0xE2: charKey = 228; break;
              case 0xE3: charKey = 151; break;
              case 0xE4: charKey = 196; break;
              case 0xE5: charKey = 230; break;
              case 0xE6: charKey = 129; break;
              case 0xE7: charKey = 174; break;
              case 0xE8: charKey = 43; break;
              case 0xE9: charKey = 193; break;
              case 0xEA: charKey = 67; break;
              case 0xEB: charKey = 136; break;
              case 0xEC: charKey = 38; break;
              case 0xED: charKey = 124; break;
              case 0xEE: charKey = 128; break;
              case 0xEF: charKey = 40; break;
              case 0xF0: charKey = 186; break;
              case 0xF1: charKey = 172; break;
              case 0xF2: charKey = 147; break;
              case 0xF3: charKey = 116; break;
              case 0xF4: charKey = 27; break;
              case 0xF5: charKey = 11; break;
              case 0xF6: charKey = 22; break;
              case 0xF7: charKey = 29; break;
              case 0xF8: charKey = 204; break;
              case 0xF9: charKey = 146; break;
              case 0xFA: charKey = 197; break;
              case 0xFB: charKey = 240; break;
              case 0xFC: charKey = 252; break;
              case 0xFD: charKey = 235; break;
              case 0xFE: charKey = 6; break;
              default: charKey = 125;
          }

          // Two running keys come from salt ^ key: one from its low byte and one from its second
          // byte, each reduced by charKey modulo 256. For example, a low byte of 0x10 with charKey
          // 0x20 gives 0x10 - 0x20 = -16, corrected to 240.
          int nextId = salt ^ key;
          int xor = nextId & 0xFF;
          int first = xor - charKey;
          if (first < 0) first += 0x100;
          int second = ((nextId & 0xFFFF) >>> 8) - charKey;
          if (second < 0) second += 0x100;
          // Even positions use the first running key and odd positions the second. After each
          // char, its key is replaced by the decoded char XOR an 8-bit left-rotate-by-5 of the old
          // key, so each char depends on the ones before it and decoding has to go front to back.
          for (int i = 0; i < chars.length; i++) {
              if (i % 2 == 0) {
                  chars[i] = (char) (chars[i] ^ first);
                  first = ((chars[i] ^ ((first << 5 | first >>> 3))) & 0xFF);
              } else {
                  chars[i] = (char) (chars[i] ^ second);
                  second = ((chars[i] ^ ((second << 5 | second >>> 3))) & 0xFF);
              }
          }
          // The decoded string is interned and cached, so every later call for this slot returns
          // the same instance.
          j[decoderKey] = new String(chars).intern();
      }

      return j[decoderKey];
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, and the erased cast lets any Throwable,
    // checked or not, be thrown unchanged. The declared return type lets callers write throw
    // sneakyThrow(...) so Java sees the branch end.
    throw (T) thrown;
  }
}
