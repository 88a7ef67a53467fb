/*
 * Builds the Swing panel shown for an Sn node: an HTML information pane, a header row, a card
 * holding a button column with checkboxes, and a final section that fills the remaining height.
 * Many steps go through reflected Methods looked up by a long id and the current key. Each such
 * call unwraps InvocationTargetException, and anything thrown leaves unchecked through rethrow$.
 * Keys are derived by XOR with fixed constants and passed to callees, sometimes split into int,
 * short and int parts that the callee rebuilds. Displayed strings come from d, which decodes
 * entries of g on first use and caches them in i, both filled by the static initializer.
 */
package com.intellij.ide.c.S.S;

import com.intellij.ide.c.S.SD;
import com.intellij.ide.c.S.c.Sn;
import com.intellij.ide.c.S.c.Sv;
import com.intellij.ide.c.U.as;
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
 * Only adds panel construction on top of F; the node it renders is read through the accessor as.c
 * returns and get(this) each time, not held in a field of T.
 */
class T extends F<Sn> {
  /**
   * Pool of encoded strings filled once by the static initializer; d reads its slots by index and
   * never writes to it.
   */
  private static final String[] g;
  /**
   * Cache parallel to g by index; a null slot means that entry has not been decoded yet, and d
   * fills it on the first request.
   */
  private static final String[] i;

  // Unpacks the two encoded string blobs; each chunk is preceded by its length
  static {
    // Up to 32 chunks fit; count is the next free slot, and this array becomes g as it stands.
    String[] encoded = new String[32];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk of the first blob; every later length is read from the blob
    // itself.
    char chunkLength = '\u001f';
    // Starts at -1 because the loop increments before reading, which also steps over the length
    // character in front of every later chunk.
    int position = -1;
    // Per-blob value mixed with the rotating salts; the second pass replaces it along with the
    // first chunk length.
    int mask = 52;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int j = 0;
      do {
        int salt;
        // Seven salts cycle by character position, so characters 0 and 7 of a chunk use the same
        // salt, each combined with mask before being applied.
        switch (j % 7) {
          case 0: salt = 25; break;
          case 1: salt = 124; break;
          case 2: salt = 123; break;
          case 3: salt = 19; break;
          case 4: salt = 38; break;
          case 5: salt = 26; break;
          default: salt = 45;
        }
        // XOR is its own inverse, so applying mask ^ salt a second time restores each character.
        chars[j] = (char) (chars[j] ^ (mask ^ salt));
      } while (++j < chars.length);
      // Interning makes equal decoded chunks share one instance.
      encoded[count++] = new String(chars).intern();
      // Moves past the chunk; if data remains, the character reached gives the next chunk length,
      // and the next round's increment skips over it.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // After the second blob the loop ends; after the first it resets position, mask and chunk
      // length and keeps filling the same array.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      mask = 99;
      lastBlob = true;
    }
    g = encoded;
    // Same size as g, so every index that is valid for g is valid for the cache.
    i = new String[32];
  }

  /**
   * The first super argument is the caller's key XORed with a constant; the third is what
   * com.intellij.ide.c.t.S returns for a string from d, another derived key and no extra
   * arguments.
   */
  T(@NotNull Sn node, long key) {
    super(key ^ 0x4616cc03ef00L, node,
        com.intellij.ide.c.t.S(d(759550650 + 13519, 759550650 + 28421, (int) key), key ^ 0x106ba4335efaL, new Object[0]));
  }

  /**
   * Creates a GridBagLayout panel, then the button, the information pane, the header row, the
   * warning label and its listener, the button row, the card and the final section, and adds four
   * rows top to bottom. Any exception from a reflected call is unwrapped, and the outer catch
   * passes everything through rethrow$ unchanged.
   */
  @NotNull
  @Override
  JPanel S_5(long key) {
    try {
      // Each sub-step gets its own key from its own constant; passing one step's key to another
      // callee would give that callee the wrong key.
      long layoutKey = key ^ 0x2c71420a8c2eL;
      long messageKey = key ^ 0x51f6d31ac3aeL;
      long buttonKey = key ^ 0x44ea0482f8c9L;
      long headerKey = key ^ 0x2cb1528ce412L;
      // Split into the high 32 bits, the middle 16 and the low 16 so it can travel as int, short
      // and int. For 0x123456789ABC the parts are 0x1234, 0x5678 and 0x9ABC, and c rebuilds the
      // whole value.
      int headerKeyHigh = (int) (headerKey >>> 32);
      int headerKeyMiddle = (int) (headerKey << 32 >>> 48);
      int headerKeyLow = (int) (headerKey << 48 >>> 48);
      long listenerKey = key ^ 0x260278e2ee5eL;
      long secondButtonKey = key ^ 0x12a26f4eaca9L;
      long buttonRowKey = key ^ 0x5042f266c16fL;
      long northKey = key ^ 0x637639b81668L;
      long optionsKey = key ^ 0x5c7bb83621ebL;
      long cardKey = key ^ 0x6cdf1d751bf0L;
      long sectionKey = key ^ 0x19d43e3b7aabL;
      int sectionKeyHigh = (int) (sectionKey >>> 32);
      int sectionKeyMiddle = (int) (sectionKey << 32 >>> 48);
      int sectionKeyLow = (int) (sectionKey << 48 >>> 48);
      Object[] panelArgs = as.a(new GridBagLayout(), layoutKey);
      Method createPanel = as.d(-6422127244393832721L, key);
      JBPanel panel;
      try {
        // Invoked with a null receiver; the result is cast to JBPanel, and the cast fails if
        // another type comes back.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping surfaces the callee's own exception rather than the reflection wrapper; every
        // reflected call below repeats this pattern.
        throw e.getTargetException();
      }
      // Defaults shared by every row: fill in both directions, anchor at the top left and take all
      // extra width.
      GridBag bag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      Object[] buttonTextArgs = as.a(d(1517266320 - 2740, -1517266320 - 21863, (int) key), messageKey, new Object[0]);
      Method buttonTextMessage = as.d(-6505442947166469888L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The node is read from this instance through the accessor that as.c returns for this id;
      // later steps read it again the same way.
      Sn node = (Sn) as.c(-6421659259642125381L, key).get(this);
      Object[] nodeArgs = as.a(node);
      Method prepareNode = as.d(-6480000083322485778L, key);
      try {
        // Called only for its effect on the node before the button exists; its return value is
        // ignored.
        prepareNode.invoke(null, nodeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button's action calls R() on the node captured here, so it acts on this exact object
      // even if a later read returns another.
      Object[] buttonArgs = as.a(buttonText, buttonKey, (Runnable) () -> node.R());
      Method createButton = as.d(-6380042042548130284L, key);
      JButton openInDiffButton;
      try {
        openInDiffButton = (JButton) createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane infoPanel = new SwingHelper.HtmlViewerBuilder().create();
      // The two sheets loaded below are added to this one in order; StyleSheet.addStyleSheet gives
      // a later added sheet precedence over an earlier added one.
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();

      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(1517266320 - 2737, -1517266320 - -8955, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(1517266320 - 2738, -1517266320 - 7166, (int) key)));

      //create html editor kit with the stylesheet
      infoPanel.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] infoTextArgs = as.a(d(1517266320 - 2743, 1517266320 + 22022, (int) key), messageKey, new Object[0]);
      Method infoTextMessage = as.d(-6505442947166469888L, key);
      String infoText;
      try {
        infoText = (String) infoTextMessage.invoke(null, infoTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only after the editor kit with the style sheets is in place, since installing a kit
      // replaces the pane's document and any text set before it.
      infoPanel.setText(infoText);
      // Clicking a link in the information text opens it in the browser instead of doing nothing
      // inside the pane.
      infoPanel.addHyperlinkListener(new BrowserHyperlinkListener());

      // The header key travels as three parts in this order; c rebuilds it from them.
      Object[] headerArgs = as.a(headerKeyHigh, (short) headerKeyMiddle, headerKeyLow);
      Method createHeader = as.d(-6908474151924602969L, key);
      JPanel headerPanel;
      try {
        headerPanel = (JPanel) createHeader.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] warningArgs = as.a(d(1517266320 - 2744, 1517266320 + 5104, (int) key), messageKey, new Object[0]);
      Method warningMessage = as.d(-6505442947166469888L, key);
      String dockableWarning;
      try {
        dockableWarning = (String) warningMessage.invoke(null, warningArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Shows the decoded message with the default animated icon at the leading edge.
      JLabel warningLabel = new JLabel(dockableWarning, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      warningLabel.setBorder(JBUI.Borders.emptyTop(14));
      // Hidden until the listener below reports a value whose check returns true.
      warningLabel.setVisible(false);
      Sn listenerNode = (Sn) as.c(-6421659259642125381L, key).get(this);
      // Registers a listener on the node, keyed by an object from a static accessor; each reported
      // Sv value sets the label's visibility.
      Object[] listenerArgs = as.a(listenerKey, as.c(-6446411228565619693L, key).get(null), (Consumer<Sv>) value -> {
        try {
          // The lambda uses its own fixed key, not one derived from the enclosing method's key.
          long lambdaKey = 86656329316561L;
          long checkKey = lambdaKey ^ 0x2ed42945cfbaL;
          boolean visible = false;
          // A null value hides the label without calling the check.
          if (value != null) {
            Object[] checkArgs = as.a(checkKey);
            Method check = as.d(-403198002755700723L, lambdaKey);
            try {
              // The check is invoked on the reported value itself, and its Boolean result decides
              // visibility.
              visible = (Boolean) check.invoke(value, checkArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          warningLabel.setVisible(visible);
        } catch (Throwable thrown) {
          // Lambdas cannot throw checked exceptions, so rethrow$ lets any Throwable pass out
          // unchanged.
          throw rethrow$(thrown);
        }
      });
      Method addListener = as.d(-6444332079164457946L, key);
      try {
        addListener.invoke(listenerNode, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Fixed at two entries: the button created above and the one returned by the next call.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = openInDiffButton;
      Object[] secondButtonArgs = as.a(secondButtonKey);
      Method createSecondButton = as.d(-6378844920132124267L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      // The button row receives its key first and then both buttons as one array.
      Object[] buttonRowArgs = as.a(buttonRowKey, buttons);
      Method createButtonRow = as.d(-6424710669185397162L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Combines the button row with the warning label so the label sits with the buttons it
      // relates to.
      Object[] northArgs = as.a(northKey, buttonRow, warningLabel);
      Method createNorth = as.d(-6908243261603168512L, key);
      JPanel northPanel;
      try {
        northPanel = (JPanel) createNorth.invoke(null, northArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Card inputs: an owner value read from this, the node seen as type h, a fresh empty JBPanel
      // and the options column built from the node and the button.
      Object cardOwner = as.c(-6421933348217549437L, key).get(this);
      // Same accessor as for the node but cast to h; the cast fails at run time if the object is
      // not also an h.
      com.intellij.ide.c.S.c.h cardNode = (com.intellij.ide.c.S.c.h) as.c(-6421659259642125381L, key).get(this);
      JBPanel cardContent = new JBPanel();
      Object[] optionsArgs = as.a(optionsKey, (Sn) as.c(-6421659259642125381L, key).get(this), openInDiffButton);
      Method createOptions = as.d(-6908373066347577676L, key);
      Object buttonPanel;
      try {
        buttonPanel = createOptions.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Argument order must match the reflected target's parameters exactly, because Method.invoke
      // checks count and types only at run time.
      Object[] cardArgs = as.a(cardOwner, cardNode, cardContent, buttonPanel, null, null, false, cardKey);
      Method createCard = as.d(-6904956825020366055L, key);
      Y cardPanel;
      try {
        cardPanel = (Y) createCard.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Row one: the information pane across the full width.
      panel.add(infoPanel, bag.nextLine().next().coverLine());

      // Row two: the header row, also spanning the line.
      panel.add(headerPanel, bag.nextLine().next().coverLine());
      // Row three: the card, placed in the next cell without coverLine.
      panel.add(cardPanel, bag.nextLine().next());

      com.intellij.ide.c.S.c.h sectionNode = (com.intellij.ide.c.S.c.h) as.c(-6421659259642125381L, key).get(this);
      Object[] titleArgs = as.a(d(1517266320 - 2741, 1517266320 + 16203, (int) key), messageKey, new Object[0]);
      Method titleMessage = as.d(-6505442947166469888L, key);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] subtitleArgs = as.a(d(1517266320 - 2742, -1517266320 - 15000, (int) key), messageKey, new Object[0]);
      Method subtitleMessage = as.d(-6505442947166469888L, key);
      Object subtitle;
      try {
        subtitle = subtitleMessage.invoke(null, subtitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section key's three parts are interleaved with the other arguments, so their positions
      // must stay in step with the target's parameters.
      Object[] sectionArgs = as.a(sectionNode, northPanel, sectionKeyHigh, title, true, subtitle, true, (short) sectionKeyMiddle, null, false, sectionKeyLow);
      Method createSection = as.d(-6421017848560339791L, key);
      Y singleSelectionCard;
      try {
        singleSelectionCard = (Y) createSection.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last row starts 16 pixels lower and is the only one with vertical weight, so it
      // absorbs all spare height and the rows above stay packed at the top.
      panel.add(singleSelectionCard, bag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return panel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the header row: a label followed by a wrapper around a value read from the node, pushed
   * to the left by a stretchy gap. The key arrives in three parts and is rebuilt before anything
   * else.
   */
  @NotNull
  private JPanel c(int keyHigh, short keyMiddle, int keyLow) {
    try {
      // The int supplies bits 32 and up, the short's 16 bits move to bits 16 to 31 with sign
      // extension shifted away, and the low int is cut to 16 bits. A middle part of 0x9ABC,
      // negative as a short, still yields 0x9ABC0000.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x323c74f4ddb6L;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x7d47819627bcL;
      long valueKey = key ^ 0x7858b3eba099L;
      long wrapperKey = key ^ 0x83474f73224L;
      Object[] panelArgs = as.a(panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
      Method createPanel = as.d(4824015551115629461L, key);
      JBPanel headerPanel;
      try {
        headerPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(headerPanel);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] labelArgs = as.a(d(149157660 - 30805, 149157660 - (char) -18154, (int) key), messageKey, new Object[0]);
      Method labelMessage = as.d(4731641268291921170L, key);
      String labelText;
      try {
        labelText = (String) labelMessage.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space separates the label text from the wrapper beside it.
      JLabel label = new JLabel(labelText + " ");
      Sn node = (Sn) as.c(4824342957809338281L, key).get(this);
      // The value is read from the node with a key object taken from a static accessor.
      Object[] valueArgs = as.a(valueKey, as.c(4886604059175140021L, key).get(null));
      Method getValue = as.d(4793718385144973902L, key);
      Object value;
      try {
        value = getValue.invoke(node, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast to s fails at run time if the node returns another type.
      SD hintPanelWrapper = new SD((com.intellij.ide.c.S.c.s) value, wrapperKey);
      // The trailing gap may grow without limit, so label and wrapper keep their preferred widths
      // at the left edge.
      hGroup.addComponent(label).addComponent(hintPanelWrapper).addGap(0, 0, Short.MAX_VALUE);
      // Baseline alignment keeps the label's text level with the wrapper's content.
      vGroup.addComponent(label).addComponent(hintPanelWrapper);
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      headerPanel.setLayout(layout);
      return headerPanel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Stacks two components in a new panel, both left-aligned, with a stretchy gap below them so
   * they stay at the top when the panel is taller than needed.
   */
  @NotNull
  private static JPanel S(@NotNull long key, @NotNull JComponent buttonPanel, @NotNull JComponent northPanel) {
    try {
      long panelKey = key ^ 0x7dfb1fc02fccL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      Object[] panelArgs = as.a(panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
      Method createPanel = as.d(-5726301282428132881L, key);
      JBPanel pairPanel;
      try {
        pairPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout pairLayout = new GroupLayout(pairPanel);
      // The layout is installed before its groups are filled; GroupLayout reads the groups when it
      // lays out, not here.
      pairPanel.setLayout(pairLayout);
      GroupLayout.ParallelGroup pairHGroup = pairLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup pairVGroup = pairLayout.createSequentialGroup();
      pairLayout.setHorizontalGroup(pairHGroup);
      pairLayout.setVerticalGroup(pairVGroup);
      pairHGroup.addComponent(buttonPanel).addComponent(northPanel);
      pairVGroup.addComponent(buttonPanel).addComponent(northPanel).addGap(0, 0, Short.MAX_VALUE);
      return pairPanel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the button column for the card: mirrors a node state onto the button's enabled flag,
   * adds the first checkbox row, and adds a second checkbox row only when the key is positive and
   * the node returns a non-null value for it.
   */
  @NotNull
  private JComponent S(@NotNull long key,
                       @NotNull Sn node,
                       @NotNull JButton button) {
    try {
      long panelKey = key ^ 0x42f69e4e184fL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMiddle = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long enabledKey = key ^ 0x7a79c0d4cfb5L;
      long checkBoxKey = key ^ 0xb9a6af330c7L;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMiddle = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long valueKey = key ^ 0x89259516560L;
      long extraKey = key ^ 0x404a346b5e4aL;
      int extraKeyHigh = (int) (extraKey >>> 32);
      int extraKeyMiddle = (int) (extraKey << 32 >>> 48);
      int extraKeyLow = (int) (extraKey << 48 >>> 48);
      Object[] panelArgs = as.a(panelKeyHigh, (short) panelKeyMiddle, panelKeyLow);
      Method createPanel = as.d(-8715828264661166484L, key);
      JBPanel rowPanel;
      try {
        rowPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout rowLayout = new GroupLayout(rowPanel);
      GroupLayout.ParallelGroup rowHGroup = rowLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup rowVGroup = rowLayout.createSequentialGroup();
      rowLayout.setHorizontalGroup(rowHGroup);
      rowLayout.setVerticalGroup(rowVGroup);
      rowPanel.setLayout(rowLayout);
      Object[] enabledArgs = as.a(enabledKey, as.c(-9091019900333289405L, key).get(null),
          (Consumer<Boolean>) enabled -> {
            // The button follows the node's reported state, so it is disabled whenever the node
            // reports false.
            button.setEnabled(enabled);
          });
      Method addEnabledListener = as.d(-8684489956245545523L, key);
      try {
        addEnabledListener.invoke(node, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The row layout and both groups go to the callee, which appends its components to them.
      Object[] checkBoxArgs = as.a(node, rowLayout, rowHGroup, rowVGroup, checkBoxKeyHigh, (short) checkBoxKeyMiddle, checkBoxKeyLow);
      Method addCheckBox = as.d(-9094900337270427878L, key);
      try {
        addCheckBox.invoke(this, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = as.a(valueKey, as.c(-9090791301062020920L, key).get(null));
      Method getValue = as.d(-8683004179906981961L, key);
      Object value;
      try {
        value = getValue.invoke(node, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.c.S.c.s cleanupDone = (com.intellij.ide.c.S.c.s) value;
      // A zero or negative key skips the second row, as does a null value; the callee needs a
      // non-null value for its wrapper.
      if (key > 0L && cleanupDone != null) {
        Object[] extraArgs = as.a(node, rowLayout, rowHGroup, extraKeyHigh, (short) extraKeyMiddle, extraKeyLow, rowVGroup, cleanupDone);
        Method addExtraCheckBox = as.d(-9094873419510028679L, key);
        try {
          addExtraCheckBox.invoke(null, extraArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return rowPanel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Adds one checkbox row to a shared GroupLayout and keeps box and node in step both ways: the
   * node's listener sets the box, and the box's action writes its state back.
   */
  private void S(@NotNull Sn node,
                 @NotNull GroupLayout layout,
                 @NotNull GroupLayout.ParallelGroup horizontalGroup,
                 @NotNull GroupLayout.SequentialGroup verticalGroup,
                 int keyHigh,
                 short keyMiddle,
                 int keyLow) {
    try {
      // Rebuilds the key from its three parts as in c.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x61701dfd282L;
      long checkBoxKey = key ^ 0x31a594db777cL;
      long selectionKey = key ^ 0x71e3aa27ff72L;
      long registerKey = key ^ 0x2fdd7f801e0cL;
      long valueKey = key ^ 0x30833a255a7L;
      long wrapperKey = key ^ 0x7364f4bec71aL;
      Object[] textArgs = as.a(d(-2002094250 - -5282, 2002094250 - 10843, (int) key), messageKey, new Object[0]);
      Method textMessage = as.d(-5434628713841455060L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the text apart from the wrapper to its right.
      Object[] checkBoxArgs = as.a(checkBoxKey, text + " ");
      Method createCheckBox = as.d(-5189449402232760708L, key);
      JCheckBox checkbox;
      try {
        checkbox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // setSelected does not fire action events, so updates coming from the node do not loop back
      // through the action listener added below.
      Object[] selectionArgs = as.a(selectionKey, as.c(-5687696636213223292L, key).get(null),
          (Consumer<Boolean>) enabled -> {
            checkbox.setSelected(enabled);
          });
      Method addSelectionListener = as.d(-5206875852796957430L, key);
      try {
        addSelectionListener.invoke(node, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs on user clicks and passes the current selected state, boxed, to the node with a key
      // object from a static accessor and a fixed key of its own.
      checkbox.addActionListener(event -> {
        try {
          long listenerKey = 95378886767916L;
          Object[] storeArgs = as.a(as.c(3543330220324102329L, listenerKey).get(null), Boolean.valueOf(checkbox.isSelected()),
              listenerKey ^ 0x648eae63ce72L);
          Method store = as.d(3999657184407324397L, listenerKey);
          try {
            store.invoke(node, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // Hands the finished checkbox to this object together with its own key.
      Object[] registerArgs = as.a(checkbox, registerKey);
      Method register = as.d(-5319286903704635635L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = as.a(valueKey, as.c(-5687600092140255009L, key).get(null));
      Method getValue = as.d(-5208186290954387600L, key);
      Object value;
      try {
        value = getValue.invoke(node, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SD wrapper = new SD((com.intellij.ide.c.S.c.s) value, wrapperKey);
      // Checkbox and wrapper sit side by side as one sequence in the shared horizontal group.
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkbox).addComponent(wrapper));
      // A 14-pixel gap, scaled by JBUI for the screen, separates this row from what is above it.
      verticalGroup.addGap(JBUI.scale(14))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkbox).addComponent(wrapper));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same pattern as the instance version, but static, with no registration step, a value supplied
   * by the caller and already checked non-null, and a 3-pixel gap instead of 14.
   */
  private static void S(@NotNull Sn node,
                        @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup horizontalGroup,
                        @NotNull int keyHigh,
                        @NotNull short keyMiddle,
                        int keyLow,
                        @NotNull GroupLayout.SequentialGroup verticalGroup,
                        @NotNull com.intellij.ide.c.S.c.s value) {
    try {
      // Rebuilds the key from its three parts as in c.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long messageKey = key ^ 0x4dc75f47bc0fL;
      long checkBoxKey = key ^ 0x7a75ca4319f1L;
      long selectionKey = key ^ 0x3a33f4bf91ffL;
      long wrapperKey = key ^ 0x38b4aa26a997L;
      Object[] textArgs = as.a(d(-701355570 - -(char) -17496, -701355570 - -(char) -30681, (int) key), messageKey,
          new Object[0]);
      Method textMessage = as.d(-2731122927711813983L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = as.a(checkBoxKey, text + " ");
      Method createCheckBox = as.d(-2777009497987221263L, key);
      JCheckBox checkbox;
      try {
        checkbox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectionArgs = as.a(selectionKey, as.c(-2333825372885081835L, key).get(null),
          (Consumer<Boolean>) enabled -> {
            checkbox.setSelected(enabled);
          });
      Method addSelectionListener = as.d(-2796666994414189689L, key);
      try {
        addSelectionListener.invoke(node, selectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Writes the box state back to the node on each user click, using a fixed key of its own.
      checkbox.addActionListener(event -> {
        try {
          long listenerKey = 121948078518837L;
          Object[] storeArgs = as.a(as.c(-5317155001218348868L, listenerKey).get(null), Boolean.valueOf(checkbox.isSelected()),
              listenerKey ^ 0x5cd8b12f496bL);
          Method store = as.d(-5721652546918120972L, listenerKey);
          try {
            store.invoke(node, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      SD wrapper = new SD(value, wrapperKey);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkbox).addComponent(wrapper));
      // Only 3 scaled pixels above, so this row sits close under the first checkbox row.
      verticalGroup.addGap(JBUI.scale(3))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkbox).addComponent(wrapper));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Decodes the string in the slot selected by the arguments and caches it.
   */
  private static String d(int id, int seed, int key) {
    // Keeps the low 16 bits of id ^ key ^ 0x3ee0; the result indexes both g and i, so it must fall
    // below their length of 32.
    int index = (id ^ key ^ 0x3ee0) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string even when seed differs.
    if (i[index] == null) {
      char[] chars = g[index].toCharArray();
      int shift;
      // The low byte of the first character selects a shift from this table; 255 falls to the
      // default.
      switch (chars[0] & 0xff) {
        case 0: shift = 207; break;
        case 1: shift = 67; break;
        case 2: shift = 52; break;
        case 3: shift = 5; break;
        case 4: shift = 85; break;
        case 5: shift = 194; break;
        case 6: shift = 39; break;
        case 7: shift = 36; break;
        case 8: shift = 239; break;
        case 9: shift = 93; break;
        case 10: shift = 92; break;
        case 11: shift = 1; break;
        case 12: shift = 151; break;
        case 13: shift = 171; break;
        case 14: shift = 113; break;
        case 15: shift = 3; break;
        case 16: shift = 21; break;
        case 17: shift = 150; break;
        case 18: shift = 199; break;
        case 19: shift = 153; break;
        case 20: shift = 4; break;
        case 21: shift = 6; break;
        case 22: shift = 128; break;
        case 23: shift = 108; break;
        case 24: shift = 227; break;
        case 25: shift = 105; break;
        case 26: shift = 109; break;
        case 27: shift = 119; break;
        case 28: shift = 233; break;
        case 29: shift = 50; break;
        case 30: shift = 176; break;
        case 31: shift = 115; break;
        case 32: shift = 59; break;
        case 33: shift = 183; break;
        case 34: shift = 112; break;
        case 35: shift = 111; break;
        case 36: shift = 184; break;
        case 37: shift = 252; break;
        case 38: shift = 130; break;
        case 39: shift = 75; break;
        case 40: shift = 60; break;
        case 41: shift = 33; break;
        case 42: shift = 181; break;
        case 43: shift = 250; break;
        case 44: shift = 118; break;
        case 45: shift = 209; break;
        case 46: shift = 135; break;
        case 47: shift = 243; break;
        case 48: shift = 58; break;
        case 49: shift = 136; break;
        case 50: shift = 77; break;
        case 51: shift = 138; break;
        case 52: shift = 69; break;
        case 53: shift = 173; break;
        case 54: shift = 154; break;
        case 55: shift = 16; break;
        case 56: shift = 11; break;
        case 57: shift = 41; break;
        case 58: shift = 255; break;
        case 59: shift = 22; break;
        case 60: shift = 9; break;
        case 61: shift = 19; break;
        case 62: shift = 212; break;
        case 63: shift = 81; break;
        case 64: shift = 205; break;
        case 65: shift = 160; break;
        case 66: shift = 134; break;
        case 67: shift = 200; break;
        case 68: shift = 217; break;
        case 69: shift = 45; break;
        case 70: shift = 191; break;
        case 71: shift = 24; break;
        case 72: shift = 141; break;
        case 73: shift = 246; break;
        case 74: shift = 64; break;
        case 75: shift = 169; break;
        case 76: shift = 84; break;
        case 77: shift = 61; break;
        case 78: shift = 107; break;
        case 79: shift = 137; break;
        case 80: shift = 23; break;
        case 81: shift = 240; break;
        case 82: shift = 244; break;
        case 83: shift = 254; break;
        case 84: shift = 30; break;
        case 85: shift = 125; break;
        case 86: shift = 247; break;
        case 87: shift = 79; break;
        case 88: shift = 224; break;
        case 89: shift = 120; break;
        case 90: shift = 124; break;
        case 91: shift = 29; break;
        case 92: shift = 121; break;
        case 93: shift = 166; break;
        case 94: shift = 25; break;
        case 95: shift = 90; break;
        case 96: shift = 35; break;
        case 97: shift = 26; break;
        case 98: shift = 15; break;
        case 99: shift = 210; break;
        case 100: shift = 167; break;
        case 101: shift = 7; break;
        case 102: shift = 223; break;
        case 103: shift = 97; break;
        case 104: shift = 251; break;
        case 105: shift = 158; break;
        case 106: shift = 192; break;
        case 107: shift = 231; break;
        case 108: shift = 13; break;
        case 109: shift = 86; break;
        case 110: shift = 161; break;
        case 111: shift = 42; break;
        case 112: shift = 47; break;
        case 113: shift = 32; break;
        case 114: shift = 51; break;
        case 115: shift = 80; break;
        case 116: shift = 248; break;
        case 117: shift = 56; break;
        case 118: shift = 91; break;
        case 119: shift = 149; break;
        case 120: shift = 126; break;
        case 121: shift = 63; break;
        case 122: shift = 228; break;
        case 123: shift = 229; break;
        case 124: shift = 133; break;
        case 125: shift = 208; break;
        case 126: shift = 177; break;
        case 127: shift = 72; break;
        case 128: shift = 129; break;
        case 129: shift = 76; break;
        case 130: shift = 48; break;
        case 131: shift = 145; break;
        case 132: shift = 187; break;
        case 133: shift = 44; break;
        case 134: shift = 157; break;
        case 135: shift = 40; break;
        case 136: shift = 185; break;
        case 137: shift = 18; break;
        case 138: shift = 234; break;
        case 139: shift = 165; break;
        case 140: shift = 146; break;
        case 141: shift = 238; break;
        case 142: shift = 70; break;
        case 143: shift = 2; break;
        case 144: shift = 202; break;
        case 145: shift = 82; break;
        case 146: shift = 65; break;
        case 147: shift = 174; break;
        case 148: shift = 43; break;
        case 149: shift = 46; break;
        case 150: shift = 241; break;
        case 151: shift = 201; break;
        case 152: shift = 182; break;
        case 153: shift = 49; break;
        case 154: shift = 162; break;
        case 155: shift = 10; break;
        case 156: shift = 62; break;
        case 157: shift = 57; break;
        case 158: shift = 88; break;
        case 159: shift = 110; break;
        case 160: shift = 168; break;
        case 161: shift = 106; break;
        case 162: shift = 163; break;
        case 163: shift = 142; break;
        case 164: shift = 155; break;
        case 165: shift = 122; break;
        case 166: shift = 144; break;
        case 167: shift = 178; break;
        case 168: shift = 17; break;
        case 169: shift = 249; break;
        case 170: shift = 159; break;
        case 171: shift = 12; break;
        case 172: shift = 83; break;
        case 173: shift = 216; break;
        case 174: shift = 116; break;
        case 175: shift = 103; break;
        case 176: shift = 38; break;
        case 177: shift = 211; break;
        case 178: shift = 0; break;
        case 179: shift = 98; break;
        case 180: shift = 101; break;
        case 181: shift = 68; break;
        case 182: shift = 237; break;
        case 183: shift = 170; break;
        case 184: shift = 222; break;
        case 185: shift = 219; break;
        case 186: shift = 114; break;
        case 187: shift = 197; break;
        case 188: shift = 71; break;
        case 189: shift = 215; break;
        case 190: shift = 31; break;
        case 191: shift = 94; break;
        case 192: shift = 27; break;
        case 193: shift = 179; break;
        case 194: shift = 66; break;
        case 195: shift = 53; break;
        case 196: shift = 242; break;
        case 197: shift = 140; break;
        case 198: shift = 245; break;
        case 199: shift = 175; break;
        case 200: shift = 196; break;
        case 201: shift = 8; break;
        case 202: shift = 117; break;
        case 203: shift = 73; break;
        case 204: shift = 188; break;
        case 205: shift = 20; break;
        case 206: shift = 213; break;
        case 207: shift = 148; break;
        case 208: shift = 206; break;
        case 209: shift = 186; break;
        case 210: shift = 180; break;
        case 211: shift = 236; break;
        case 212: shift = 195; break;
        case 213: shift = 100; break;
        case 214: shift = 131; break;
        case 215: shift = 232; break;
        case 216: shift = 221; break;
        case 217: shift = 189; break;
        case 218: shift = 102; break;
        case 219: shift = 28; break;
        case 220: shift = 218; break;
        case 221: shift = 143; break;
        case 222: shift = 225; break;
        case 223: shift = 204; break;
        case 224: shift = 214; break;
        case 225: shift = 123; break;
        case 226: shift = 147; break;
        case 227: shift = 89; break;
        case 228: shift = 96; break;
        case 229: shift = 132; break;
        case 230: shift = 226; break;
        case 231: shift = 87; break;
        case 232: shift = 104; break;
        case 233: shift = 156; break;
        case 234: shift = 172; break;
        case 235: shift = 74; break;
        case 236: shift = 78; break;
        case 237: shift = 193; break;
        case 238: shift = 220; break;
        case 239: shift = 54; break;
        case 240: shift = 190; break;
        case 241: shift = 127; break;
        case 242: shift = 203; break;
        case 243: shift = 253; break;
        case 244: shift = 230; break;
        case 245: shift = 99; break;
        case 246: shift = 95; break;
        case 247: shift = 37; break;
        case 248: shift = 198; break;
        case 249: shift = 55; break;
        case 250: shift = 34; break;
        case 251: shift = 164; break;
        case 252: shift = 235; break;
        case 253: shift = 152; break;
        case 254: shift = 139; break;
        default: shift = 14;
      }
      // Seed and key combine into one int whose two lowest bytes start the two masks.
      int mixed = (seed ^ key);
      // The low byte minus the shift, brought back into 0 to 255. A low byte of 0x10 with a shift
      // of 0x30 gives -32, which becomes 224.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask = evenMask + 256;
      }
      // Same for the second byte: & 0xffff and then >>> 8 isolate bits 8 to 15.
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask = oddMask + 256;
      }

      // Even and odd positions use separate masks, and each mask evolves only from characters of
      // its own parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] ^= evenMask;
          // Rotates the mask left by 5 within a byte and mixes in the decoded character, so each
          // later character depends on the earlier ones. For 0x81 the rotation gives 0x30 before
          // the XOR, and & 0xff drops any bits above the byte.
          evenMask = ((evenMask << 5) | (evenMask >>> 3)) ^ chars[j];
          evenMask &= 0xff;
        } else {
          chars[j] ^= oddMask;
          oddMask = ((oddMask << 5) | (oddMask >>> 3)) ^ chars[j];
          oddMask &= 0xff;
        }
      }
      // Stored interned so every later lookup of this slot returns the same instance.
      i[index] = new String(chars).intern();
    }
    return i[index];
  }

  /**
   * Throws any Throwable unwrapped: the unchecked cast to E lets a checked exception through
   * without a throws clause, and the RuntimeException return type lets callers write throw
   * rethrow$(x) so the compiler sees that branch end. It never returns normally.
   */
  private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
