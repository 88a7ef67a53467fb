/*
 * Builds a Swing settings panel: an HTML description, a header row, an options view, and an action
 * section that holds a button row above a hidden progress label. The static block fills the string
 * table h once. Then d decodes single entries on demand and caches them in j, so d only works
 * after class initialisation. X_6 is the entry point and calls the other builders through Method
 * objects chosen by a long key, passing each callee a sub-key made by XOR-ing the incoming key
 * with a fixed constant. Listeners registered on the context object keep the run button, the
 * progress label and the checkboxes in step with it. Every builder routes any Throwable through
 * rethrow$ so checked exceptions escape undeclared.
 */
package com.intellij.ide.Y.F.X;

import com.intellij.ide.Y.X.tp;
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
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * Content panel with an HTML description, a header, an options view and an action section.
 */
class q extends W<com.intellij.ide.Y.F.Y.t> {
  /**
   * Table of decoded segments, filled once by the static block and read only by d, which uses it
   * as raw input to a second decoding step.
   */
  private static final String[] h;
  /**
   * Cache of d's results, indexed by the same slot as h; a null entry means that slot has not been
   * decoded yet.
   */
  private static final String[] j;

  // Decodes the encoded string table; each segment is prefixed by its length.
  static {
    // The table is fixed at 32 entries, so the two blobs together may hold at most 32 segments
    // before count runs past the end of the array.
    String[] decoded = new String[32];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    // Length of the first segment; the lengths of later segments are read from the character that
    // follows each segment.
    char segmentLength = '\u001f';
    // Starts at -1 because the loop increments before each substring, so every segment begins one
    // past its length character.
    int position = -1;
    int blobKey = 56;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        // The mask cycles with the character's index modulo 7, so characters 7 apart in a segment
        // share the same mask.
        int mask = switch (index % 7) {
          case 0 -> 110;
          case 1 -> 125;
          case 2 -> 58;
          case 3 -> 4;
          case 4 -> 53;
          case 5 -> 116;
          default -> 124;
        };
        // Each character is XOR-ed with blobKey combined with the index mask; for example index 9
        // uses the same mask as index 2, since 9 % 7 = 2.
        chars[index] = (char) (chars[index] ^ (blobKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded segments share one String instance.
      decoded[count++] = new String(chars).intern();
      // Skips over the segment just decoded; if characters remain, the next one is taken as the
      // following segment's length.
      position += segmentLength;
      if (position < blobLength) {
        segmentLength = blob.charAt(position);
        continue;
      }
      // The flag is set only after switching to the second blob, so the loop ends when the second
      // blob is used up.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob, which has its own first length (0x1a) and key (11) but the
      // same per-index masks.
      blob = "";
      blobLength = blob.length();
      segmentLength = '\u001a';
      position = -1;
      blobKey = 11;
      lastBlob = true;
    }
    h = decoded;
    // Same size as h so that every valid slot in d has a cache cell.
    j = new String[32];
  }

  /**
   * Rebuilds one 48-bit value from its three parts: keyHigh fills bits 32 and up, keyMid bits 16
   * to 31, and keyLow bits 0 to 15. For example, 0x1234, 0x5678 and 0x9ABC give 0x123456789ABC.
   */
  q(@NotNull int keyHigh, @NotNull com.intellij.ide.Y.F.Y.t context, char keyMid, char keyLow) {
    // Both super arguments come from that rebuilt value: one is XOR-ed with a constant directly,
    // and the other is the result of o.X applied to a string from d and a second XOR-ed form of
    // the value.
    super(context, ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x356950b2148bL,
        com.intellij.ide.Y.o.X(d(1188935970 + 10009, -1188935970 - 14557,
            (int) ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)),
            ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x1fe028e8c0efL));
  }

  /**
   * Assembles the full content panel top to bottom and returns it. Every helper call hands over a
   * sub-key computed here, so callees get different keys without any extra state.
   */
  @Override
  @NotNull
  JPanel X_6(long key) {
    // One outer try covers the whole build, so a failure at any step aborts the panel and
    // propagates unchanged through rethrow$.
    try {
      // Each sub-key is the method key XOR a fixed constant, one constant per callee or argument.
      long panelKey = key ^ 0x537eb448307dL;
      long messageKey = key ^ 0x56bacac9716fL;
      long runButtonKey = key ^ 0x6b6e770599cbL;
      // Splits a sub-key the inverse way the constructor joins one: the top 32 bits, then bits 16
      // to 31, then bits 0 to 15. For example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC.
      int runButtonKeyHigh = (int) (runButtonKey >>> 32);
      int runButtonKeyMid = (int) (runButtonKey << 32 >>> 48);
      int runButtonKeyLow = (int) (runButtonKey << 48 >>> 48);
      long headerKey = key ^ 0x439fd8c08d76L;
      long statusKey = key ^ 0x351d697cfc9dL;
      int statusKeyHigh = (int) (statusKey >>> 32);
      int statusKeyMid = (int) (statusKey << 32 >>> 48);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);
      long extraButtonKey = key ^ 0xe07de2453dbL;
      int extraButtonKeyHigh = (int) (extraButtonKey >>> 32);
      int extraButtonKeyMid = (int) (extraButtonKey << 32 >>> 48);
      int extraButtonKeyLow = (int) (extraButtonKey << 48 >>> 48);
      long buttonRowKey = key ^ 0x1b0b8043948cL;
      long actionPanelKey = key ^ 0x7ef4825ca866L;
      long optionsKey = key ^ 0x688c88c80e1aL;
      int optionsKeyHigh = (int) (optionsKey >>> 32);
      int optionsKeyMid = (int) (optionsKey << 32 >>> 48);
      int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
      long optionsViewKey = key ^ 0x7c6b3d4ffa9bL;
      long sectionKey = key ^ 0x7b1364296076L;

      // The main panel is created with a GridBagLayout, and the rows added later rely on that
      // layout for their GridBag constraints.
      Object[] panelArgs = tp.a(new GridBagLayout(), panelKey);
      Method createPanel = tp.d(3341852066666808709L, key);
      JBPanel contentPanel;
      try {
        // A null target means the resolved Method is invoked as a static method; calls further
        // down that pass this are instance calls.
        contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the exception the target method actually
        // threw; the same pattern follows every invoke below.
        throw e.getTargetException();
      }
      // Defaults make every cell fill both ways, sit at the top left and share horizontal space
      // equally, so rows stretch to the panel width.
      GridBag gridBag = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      // The message key for each text lookup comes from d with the low 32 bits of the method key,
      // so the key must match what the string table expects.
      Object[] runTextArgs = tp.a(d(-1526965500 - 2378, 1526965500 + 4053, (int) key), messageKey, new Object[0]);
      Method runTextMessage = tp.d(3258702007577999624L, key);
      Object runText;
      try {
        runText = runTextMessage.invoke(null, runTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The context is read from this instance and is later used by the run button's Runnable and
      // by the options builder.
      com.intellij.ide.Y.F.Y.t context = (com.intellij.ide.Y.F.Y.t) tp.c(3341691843537827840L, key).get(this);
      Object[] prepareArgs = tp.a(context);
      Method prepare = tp.d(3355937816659424672L, key);
      try {
        prepare.invoke(null, prepareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The run button gets the looked-up text and a Runnable that calls V on the context each
      // time it fires.
      Object[] runButtonArgs = tp.a(runButtonKeyHigh, (char) runButtonKeyMid, runText, (char) runButtonKeyLow,
        (Runnable) () -> context.V());
      Method createRunButton = tp.d(3455434892916914191L, key);
      JButton runButton;
      try {
        runButton = (JButton) createRunButton.invoke(this, runButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The description pane starts from the default style sheet and then adds two loaded sheets.
      // Rules from a sheet added later override earlier ones, so the order of the two loads
      // matters.
      JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1526965500 - 2379, 1526965500 + 17805, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1526965500 - 2380, 1526965500 + 2162, (int) key)));
      // The editor kit must be set before setText, because replacing the kit discards the current
      // document and the text would otherwise not be rendered with these styles.
      pane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] textArgs = tp.a(d(-1526965500 - 2373, 1526965500 + 9584, (int) key), messageKey, new Object[0]);
      Method textMessage = tp.d(3258702007577999624L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pane.setText(text);
      // Hyperlinks activated in the description are opened in the browser instead of being
      // followed inside the pane.
      pane.addHyperlinkListener(new BrowserHyperlinkListener());

      Object[] headerArgs = tp.a(headerKey);
      Method createHeader = tp.d(2927509085783340275L, key);
      JPanel headerPanel;
      try {
        headerPanel = (JPanel) createHeader.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] progressTextArgs = tp.a(d(-1526965500 - 2374, 1526965500 + 20776, (int) key), messageKey, new Object[0]);
      Method progressTextMessage = tp.d(3258702007577999624L, key);
      String progressText;
      try {
        progressText = (String) progressTextMessage.invoke(null, progressTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Progress label with the default animated spinner; 10 is SwingConstants.LEADING. It starts
      // hidden and the status listener below toggles it.
      JLabel progressLabel = new JLabel(progressText, AnimatedIcon.Default.INSTANCE, 10);
      progressLabel.setBorder(JBUI.Borders.emptyTop(14));
      progressLabel.setVisible(false);

      com.intellij.ide.Y.F.Y.t listenerTarget = (com.intellij.ide.Y.F.Y.t) tp.c(3341691843537827840L, key).get(this);
      // The status consumer shows the label only when the status is non-null and the check on it
      // returns true; a null status always hides it.
      Object[] listenerArgs = tp.a(tp.c(3316953655108917725L, key).get(null), statusKeyHigh, (char) statusKeyMid,
        (char) statusKeyLow, (Consumer<com.intellij.ide.Y.F.Y.W>) status -> {
          try {
            // The lambda builds its key from its own constant instead of capturing the method key,
            // so its lookups do not depend on which key X_6 received.
            long lambdaKey = 15672079757766L;
            long checkKey = lambdaKey ^ 0x683310074889L;
            int checkKeyHigh = (int) (checkKey >>> 32);
            int checkKeyMid = (int) (checkKey << 32 >>> 48);
            int checkKeyLow = (int) (checkKey << 48 >>> 48);
            boolean visible = false;
            if (status != null) {
              Object[] checkArgs = tp.a(checkKeyHigh, (char) checkKeyMid, (char) checkKeyLow);
              Method check = tp.d(3706481635996645348L, lambdaKey);
              try {
                visible = (Boolean) check.invoke(status, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            progressLabel.setVisible(visible);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });
      Method addListener = tp.d(3321302819541269194L, key);
      try {
        addListener.invoke(listenerTarget, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Exactly two components go into the button row: the run button first and the second button
      // built just below.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = runButton;
      Object[] extraButtonArgs = tp.a(extraButtonKeyHigh, (char) extraButtonKeyMid, (char) extraButtonKeyLow);
      Method createExtraButton = tp.d(3458740011574587196L, key);
      JButton extraButton;
      try {
        extraButton = (JButton) createExtraButton.invoke(this, extraButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = extraButton;
      Object[] buttonRowArgs = tp.a(buttonRowKey, buttons);
      Method createButtonRow = tp.d(3339091381446808308L, key);
      Object buttonRow;
      try {
        buttonRow = createButtonRow.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The action panel combines the button row with the progress label, which places the spinner
      // next to the buttons.
      Object[] actionPanelArgs = tp.a(actionPanelKey, buttonRow, progressLabel);
      Method createActionPanel = tp.d(2927575016467031572L, key);
      JPanel actionPanel;
      try {
        actionPanel = (JPanel) createActionPanel.invoke(null, actionPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The same field is read here as two different types, so the object in it must be an
      // instance of both t and B, or the cast throws ClassCastException.
      Object optionsOwner = tp.c(3342009684140890946L, key).get(this);
      com.intellij.ide.Y.F.Y.B optionsContext = (com.intellij.ide.Y.F.Y.B) tp.c(3341691843537827840L, key).get(this);
      JBPanel optionsPanel = new JBPanel();
      // The run button is passed along so the options component can change its state, for example
      // enable or disable it.
      Object[] optionsArgs = tp.a(optionsKeyHigh, (char) optionsKeyMid,
        (com.intellij.ide.Y.F.Y.t) tp.c(3341691843537827840L, key).get(this), (char) optionsKeyLow, runButton);
      Method createOptions = tp.d(2927689719643054326L, key);
      Object options;
      try {
        options = createOptions.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Two null slots and a false flag are passed as-is; the view is created in the new empty
      // JBPanel from the line above.
      Object[] optionsViewArgs = tp.a(optionsOwner, optionsContext, optionsPanel, options, null, null, false, optionsViewKey);
      Method createOptionsView = tp.d(2931014478768411344L, key);
      v optionsView;
      try {
        optionsView = (v) createOptionsView.invoke(null, optionsViewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Description and header each span the whole line, while the options view takes a single
      // cell without coverLine.
      contentPanel.add(pane, gridBag.nextLine().next().coverLine());
      contentPanel.add(headerPanel, gridBag.nextLine().next().coverLine());
      contentPanel.add(optionsView, gridBag.nextLine().next());

      // Section title and description are looked up like the other texts, through d and the shared
      // message key.
      com.intellij.ide.Y.F.Y.B sectionContext = (com.intellij.ide.Y.F.Y.B) tp.c(3341691843537827840L, key).get(this);
      Object[] titleArgs = tp.a(d(-1526965500 - 2375, 1526965500 + 14895, (int) key), messageKey, new Object[0]);
      Method titleMessage = tp.d(3258702007577999624L, key);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] descriptionArgs = tp.a(d(-1526965500 - 2376, -1526965500 - -3267, (int) key), messageKey, new Object[0]);
      Method descriptionMessage = tp.d(3258702007577999624L, key);
      Object description;
      try {
        description = descriptionMessage.invoke(null, descriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The section wraps the action panel together with its title and description, and the two
      // true flags are passed as-is.
      Object[] sectionArgs = tp.a(sectionContext, actionPanel, title, true, description, true, null, sectionKey, false);
      Method createSection = tp.d(3342192881284373913L, key);
      v section;
      try {
        section = (v) createSection.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only this row has weighty 1.0, so all extra vertical space goes to the action section and
      // the rows above keep their preferred heights; insetTop adds 16 pixels above it.
      contentPanel.add(section, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));

      return contentPanel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the header row: a label followed by the view of one option from the context, both
   * aligned on their baseline and packed to the left.
   */
  @NotNull
  private JPanel Y_3(long key) {
    try {
      long panelKey = key ^ 0x5720343ee21eL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long messageKey = key ^ 0x15251209fc19L;
      long optionKey = key ^ 0x3b9964952bb3L;
      int optionKeyHigh = (int) (optionKey >>> 32);
      int optionKeyMid = (int) (optionKey << 32 >>> 48);
      int optionKeyLow = (int) (optionKey << 48 >>> 48);
      long optionViewKey = key ^ 0x478a46f24d7fL;

      Object[] panelArgs = tp.a(panelKeyHigh, (char) panelKeyMid, (char) panelKeyLow);
      Method createPanel = tp.d(-6695124764041414821L, key);
      JBPanel headerPanel;
      try {
        headerPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The GroupLayout is attached to the panel only after both groups are set, so the panel
      // never lays out with empty groups.
      GroupLayout headerPanelLayout = new GroupLayout(headerPanel);

      GroupLayout.SequentialGroup horizontalSequence = headerPanelLayout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalParallel = headerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] labelArgs = tp.a(d(2084406210 - (char) -22787, 2084406210 - (char) -15229, (int) key), messageKey, new Object[0]);
      Method labelMessage = tp.d(-6895152135314770818L, key);
      String labelText;
      try {
        labelText = (String) labelMessage.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The trailing space keeps the label text from touching the option view on its right.
      JLabel label = new JLabel(labelText + " ");
      com.intellij.ide.Y.F.Y.t context = (com.intellij.ide.Y.F.Y.t) tp.c(-6695075177809250954L, key).get(this);
      // The option is requested from the context with a value read from a static field and the
      // three-part sub-key.
      Object[] optionArgs = tp.a(optionKeyHigh, (char) optionKeyMid, tp.c(-6758419061435168470L, key).get(null), (char) optionKeyLow);
      Method getOption = tp.d(-6673400620270392085L, key);
      Object option;
      try {
        option = getOption.invoke(context, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast lets a null option through but fails on any other type.
      com.intellij.ide.Y.F.v optionView = new com.intellij.ide.Y.F.v((com.intellij.ide.Y.F.Y.b) option, optionViewKey);

      // The trailing gap, from 0 up to Short.MAX_VALUE, absorbs extra width so the label and view
      // stay at the left edge.
      horizontalSequence.addComponent(label).addComponent(optionView).addGap(0, 0, Short.MAX_VALUE);
      verticalParallel.addComponent(label).addComponent(optionView);

      headerPanelLayout.setHorizontalGroup(horizontalSequence);
      headerPanelLayout.setVerticalGroup(verticalParallel);

      headerPanel.setLayout(headerPanelLayout);

      return headerPanel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Stacks top above bottom, both left-aligned. The trailing vertical gap of up to 32767 pixels
   * (Short.MAX_VALUE) takes the spare height, so both stay at the top of the panel.
   */
  @NotNull
  private static JPanel X(@NotNull long key, @NotNull JComponent top, @NotNull JComponent bottom) {
    try {
      long panelKey = key ^ 0x6a4b6ea2c70eL;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);

      Object[] panelArgs = tp.a(panelKeyHigh, (char) panelKeyMid, (char) panelKeyLow);
      Method createPanel = tp.d(-8789304549320961461L, key);
      JBPanel splitPanel;
      try {
        splitPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout splitPanelLayout = new GroupLayout(splitPanel);
      // The layout is installed before the groups are filled; GroupLayout reads its groups only
      // when it lays out, so the order here is harmless.
      splitPanel.setLayout(splitPanelLayout);

      GroupLayout.ParallelGroup horizontalParallel = splitPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalSequence = splitPanelLayout.createSequentialGroup();
      splitPanelLayout.setHorizontalGroup(horizontalParallel);
      splitPanelLayout.setVerticalGroup(verticalSequence);
      horizontalParallel.addComponent(top).addComponent(bottom);
      verticalSequence.addComponent(top).addComponent(bottom).addGap(0, 0, 32767);

      return splitPanel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the options block: it wires the run button's enabled state to the context, adds one
   * checkbox row, and adds a second row only when the context returns an option for it.
   */
  @NotNull
  private JComponent X(@NotNull int keyHigh, @NotNull char keyMid, @NotNull com.intellij.ide.Y.F.Y.t context, char keyLow,
    @NotNull JButton runButton) {
    try {
      // Rebuilds the 48-bit key from its three parts, the same way the constructor does.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x7c3364366172L;
      int panelKeyHigh = (int) (panelKey >>> 32);
      int panelKeyMid = (int) (panelKey << 32 >>> 48);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long listenerKey = key ^ 0x5d91e1b4f287L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long rowKey = key ^ 0x1339d5798aa5L;
      long optionKey = key ^ 0x108a349da8dfL;
      int optionKeyHigh = (int) (optionKey >>> 32);
      int optionKeyMid = (int) (optionKey << 32 >>> 48);
      int optionKeyLow = (int) (optionKey << 48 >>> 48);
      long optionRowKey = key ^ 0x766ac80f769bL;

      Object[] panelArgs = tp.a(panelKeyHigh, (char) panelKeyMid, (char) panelKeyLow);
      Method createPanel = tp.d(2340192218610627639L, key);
      JBPanel buttonRow;
      try {
        buttonRow = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A single GroupLayout and its two root groups are shared with the row helpers below, which
      // append their components to these groups.
      GroupLayout buttonRowLayout = new GroupLayout(buttonRow);

      GroupLayout.ParallelGroup horizontalParallel = buttonRowLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalSequence = buttonRowLayout.createSequentialGroup();

      buttonRowLayout.setHorizontalGroup(horizontalParallel);
      buttonRowLayout.setVerticalGroup(verticalSequence);

      buttonRow.setLayout(buttonRowLayout);

      // The context calls this consumer with a Boolean, and the run button is enabled exactly when
      // that value is true.
      Object[] listenerArgs = tp.a(tp.c(2403011447249022168L, key).get(null), listenerKeyHigh, (char) listenerKeyMid,
        (char) listenerKeyLow, (Consumer<Boolean>) success -> runButton.setEnabled(success));
      Method addListener = tp.d(2309726337021686992L, key);
      try {
        addListener.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The row helper is an instance call that receives the layout and both root groups, so the
      // rows it adds end up inside this panel.
      Object[] rowArgs = tp.a(rowKey, context, buttonRowLayout, horizontalParallel, verticalSequence);
      Method addRow = tp.d(2791102878832120277L, key);
      try {
        addRow.invoke(this, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] optionArgs = tp.a(optionKeyHigh, (char) optionKeyMid, tp.c(2784929696432691170L, key).get(null), (char) optionKeyLow);
      Method getOption = tp.d(2310199744194015111L, key);
      Object option;
      try {
        option = getOption.invoke(context, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A null option skips the second row completely, leaving just the first one.
      com.intellij.ide.Y.F.Y.b optionValue = (com.intellij.ide.Y.F.Y.b) option;
      if (optionValue != null) {
        Object[] optionRowArgs = tp.a(context, buttonRowLayout, horizontalParallel, optionRowKey, verticalSequence, optionValue);
        Method addOptionRow = tp.d(2790970620710609238L, key);
        try {
          addOptionRow.invoke(null, optionRowArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      return buttonRow;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Adds one checkbox row bound both ways to the context: changes reported by the context set the
   * checkbox, and clicks report the new state back. It also registers the checkbox on this
   * instance and puts an option view beside it.
   */
  private void X(@NotNull long key, @NotNull com.intellij.ide.Y.F.Y.t context, @NotNull GroupLayout layout,
    @NotNull GroupLayout.ParallelGroup horizontalParallel, @NotNull GroupLayout.SequentialGroup verticalSequence) {
    try {
      long messageKey = key ^ 0x2d0f9778f5d0L;
      long checkBoxKey = key ^ 0x4de1cf47ce43L;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long listenerKey = key ^ 0x4ea834cd7822L;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long registerKey = key ^ 0x34c75a5f3d51L;
      long optionKey = key ^ 0x3b3e1e4227aL;
      int optionKeyHigh = (int) (optionKey >>> 32);
      int optionKeyMid = (int) (optionKey << 32 >>> 48);
      int optionKeyLow = (int) (optionKey << 48 >>> 48);
      long optionViewKey = key ^ 0x7fa0c38344b6L;

      // The checkbox label is looked up through d with this method's key, and a space is appended
      // before the box is created.
      Object[] textArgs = tp.a(d(-112326990 - 12709, 112326990 + 4276, (int) key), messageKey, new Object[0]);
      Method textMessage = tp.d(-6231214416198074953L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = tp.a(text + " ", checkBoxKeyHigh, (char) checkBoxKeyMid, (char) checkBoxKeyLow);
      Method createCheckBox = tp.d(-6130832979910603577L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // JCheckBox.setSelected fires no action event, so updates coming from the context do not
      // loop back through the action listener below.
      Object[] listenerArgs = tp.a(tp.c(-6053923030508231043L, key).get(null), listenerKeyHigh, (char) listenerKeyMid,
        (char) listenerKeyLow, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method addListener = tp.d(-6149426815733383563L, key);
      try {
        addListener.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // On each click, the new isSelected value is sent to the context together with a value read
      // from a static field and a key built inside the lambda.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 38453368266011L;
          Object[] updateArgs = tp.a(tp.c(2226030391273624421L, lambdaKey).get(null), Boolean.valueOf(checkBox.isSelected()),
            lambdaKey ^ 0x5a55e53843d0L);
          Method update = tp.d(2285078437763368035L, lambdaKey);
          try {
            update.invoke(context, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // Registers the checkbox on this instance, which the other checkbox row does not do.
      Object[] registerArgs = tp.a(registerKey, checkBox);
      Method register = tp.d(-6107720907945272968L, key);
      try {
        register.invoke(this, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] optionArgs = tp.a(optionKeyHigh, (char) optionKeyMid, tp.c(-6053768468180901716L, key).get(null), (char) optionKeyLow);
      Method getOption = tp.d(-6148986528541940446L, key);
      Object option;
      try {
        option = getOption.invoke(context, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The option view is built from whatever the context returned, with the same cast rule as in
      // the header: null passes, another type fails.
      com.intellij.ide.Y.F.v optionView = new com.intellij.ide.Y.F.v((com.intellij.ide.Y.F.Y.b) option, optionViewKey);
      // Horizontally the checkbox and its view sit side by side inside the shared parallel group;
      // vertically a 14-pixel gap, scaled by JBUI for the screen density, comes before the
      // baseline-aligned pair.
      horizontalParallel.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(optionView));
      verticalSequence.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(optionView));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Same two-way checkbox binding as the row above, but the option is passed in already checked
   * for null, nothing is registered on an instance, and the gap above the row is only 3 scaled
   * pixels.
   */
  private static void X(@NotNull com.intellij.ide.Y.F.Y.t context, @NotNull GroupLayout layout,
    @NotNull GroupLayout.ParallelGroup horizontalParallel, @NotNull long key, @NotNull GroupLayout.SequentialGroup verticalSequence,
    @NotNull com.intellij.ide.Y.F.Y.b option) {
    try {
      long messageKey = key ^ 0x485c8a0e09eeL;
      long checkBoxKey = key ^ 0x28b2d231327dL;
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long listenerKey = key ^ 0x2bfb29bb841cL;
      int listenerKeyHigh = (int) (listenerKey >>> 32);
      int listenerKeyMid = (int) (listenerKey << 32 >>> 48);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long optionViewKey = key ^ 0x1af3def5b888L;

      // The index and seed are sums of constants, and d reduces them with the key to a table slot.
      Object[] textArgs = tp.a(d(-465822780 + -(char) -3436, 465953850 - (char) -6319, (int) key), messageKey, new Object[0]);
      Method textMessage = tp.d(6176725181362241929L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = tp.a(text + " ", checkBoxKeyHigh, (char) checkBoxKeyMid, (char) checkBoxKeyLow);
      Method createCheckBox = tp.d(6256769475729371385L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = tp.a(tp.c(5781829128883348909L, key).get(null), listenerKeyHigh, (char) listenerKeyMid,
        (char) listenerKeyLow, (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method addListener = tp.d(6239382929567760971L, key);
      try {
        addListener.invoke(context, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Clicks send the new state to the context, using a key and a static-field value that differ
      // from the first row's.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 15401744215562L;
          Object[] updateArgs = tp.a(tp.c(3029287105271193498L, lambdaKey).get(null), Boolean.valueOf(checkBox.isSelected()),
            lambdaKey ^ 0x76ad051d70c1L);
          Method update = tp.d(3217564938330404722L, lambdaKey);
          try {
            update.invoke(context, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // The option arrives non-null from the caller, so no cast or null case applies here.
      com.intellij.ide.Y.F.v optionView = new com.intellij.ide.Y.F.v(option, optionViewKey);
      horizontalParallel.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(optionView));
      // The 3-pixel gap keeps this row close under the first one.
      verticalSequence.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox).addComponent(optionView));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes an entry of the string table and caches it.
  private static String d(int index, int seed, int key) {
    // Picks the slot from the low 16 bits of index ^ key ^ 0x7d07; for example, if index ^ key
    // ends in 0x7d0a, the slot is 0x000d = 13. Any result of 32 or more falls outside the table
    // and throws.
    int slot = (index ^ key ^ 0x7d07) & 0xffff;
    // Only the first request for a slot decodes; later requests return the cached interned String.
    if (j[slot] == null) {
      char[] chars = h[slot].toCharArray();
      // The shift comes from a fixed 256-entry table, indexed by the low byte of the first, still
      // encoded, character.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 238;
        case 1 -> 228;
        case 2 -> 51;
        case 3 -> 117;
        case 4 -> 220;
        case 5 -> 11;
        case 6 -> 255;
        case 7 -> 113;
        case 8 -> 182;
        case 9 -> 120;
        case 10 -> 254;
        case 11 -> 140;
        case 12 -> 67;
        case 13 -> 188;
        case 14 -> 156;
        case 15 -> 115;
        case 16 -> 247;
        case 17 -> 167;
        case 18 -> 0;
        case 19 -> 130;
        case 20 -> 27;
        case 21 -> 136;
        case 22 -> 106;
        case 23 -> 66;
        case 24 -> 25;
        case 25 -> 237;
        case 26 -> 149;
        case 27 -> 177;
        case 28 -> 212;
        case 29 -> 211;
        case 30 -> 195;
        case 31 -> 76;
        case 32 -> 172;
        case 33 -> 163;
        case 34 -> 80;
        case 35 -> 148;
        case 36 -> 19;
        case 37 -> 59;
        case 38 -> 95;
        case 39 -> 34;
        case 40 -> 166;
        case 41 -> 210;
        case 42 -> 229;
        case 43 -> 236;
        case 44 -> 69;
        case 45 -> 179;
        case 46 -> 37;
        case 47 -> 214;
        case 48 -> 184;
        case 49 -> 215;
        case 50 -> 110;
        case 51 -> 58;
        case 52 -> 10;
        case 53 -> 146;
        case 54 -> 6;
        case 55 -> 223;
        case 56 -> 17;
        case 57 -> 192;
        case 58 -> 158;
        case 59 -> 74;
        case 60 -> 32;
        case 61 -> 142;
        case 62 -> 150;
        case 63 -> 21;
        case 64 -> 137;
        case 65 -> 141;
        case 66 -> 234;
        case 67 -> 169;
        case 68 -> 49;
        case 69 -> 187;
        case 70 -> 90;
        case 71 -> 73;
        case 72 -> 7;
        case 73 -> 92;
        case 74 -> 162;
        case 75 -> 122;
        case 76 -> 47;
        case 77 -> 86;
        case 78 -> 123;
        case 79 -> 15;
        case 80 -> 206;
        case 81 -> 178;
        case 82 -> 39;
        case 83 -> 68;
        case 84 -> 189;
        case 85 -> 224;
        case 86 -> 205;
        case 87 -> 124;
        case 88 -> 36;
        case 89 -> 46;
        case 90 -> 83;
        case 91 -> 4;
        case 92 -> 251;
        case 93 -> 200;
        case 94 -> 174;
        case 95 -> 160;
        case 96 -> 204;
        case 97 -> 97;
        case 98 -> 40;
        case 99 -> 56;
        case 100 -> 42;
        case 101 -> 16;
        case 102 -> 154;
        case 103 -> 176;
        case 104 -> 24;
        case 105 -> 98;
        case 106 -> 101;
        case 107 -> 145;
        case 108 -> 50;
        case 109 -> 107;
        case 110 -> 112;
        case 111 -> 75;
        case 112 -> 246;
        case 113 -> 64;
        case 114 -> 53;
        case 115 -> 213;
        case 116 -> 243;
        case 117 -> 217;
        case 118 -> 198;
        case 119 -> 193;
        case 120 -> 88;
        case 121 -> 221;
        case 122 -> 3;
        case 123 -> 219;
        case 124 -> 5;
        case 125 -> 138;
        case 126 -> 135;
        case 127 -> 118;
        case 128 -> 230;
        case 129 -> 190;
        case 130 -> 143;
        case 131 -> 104;
        case 132 -> 82;
        case 133 -> 28;
        case 134 -> 89;
        case 135 -> 241;
        case 136 -> 2;
        case 137 -> 245;
        case 138 -> 57;
        case 139 -> 133;
        case 140 -> 20;
        case 141 -> 171;
        case 142 -> 222;
        case 143 -> 81;
        case 144 -> 9;
        case 145 -> 45;
        case 146 -> 77;
        case 147 -> 233;
        case 148 -> 139;
        case 149 -> 127;
        case 150 -> 194;
        case 151 -> 100;
        case 152 -> 249;
        case 153 -> 87;
        case 154 -> 26;
        case 155 -> 132;
        case 156 -> 227;
        case 157 -> 159;
        case 158 -> 185;
        case 159 -> 180;
        case 160 -> 181;
        case 161 -> 201;
        case 162 -> 252;
        case 163 -> 14;
        case 164 -> 91;
        case 165 -> 22;
        case 166 -> 165;
        case 167 -> 44;
        case 168 -> 226;
        case 169 -> 199;
        case 170 -> 35;
        case 171 -> 175;
        case 172 -> 196;
        case 173 -> 191;
        case 174 -> 242;
        case 175 -> 173;
        case 176 -> 93;
        case 177 -> 250;
        case 178 -> 164;
        case 179 -> 157;
        case 180 -> 168;
        case 181 -> 131;
        case 182 -> 207;
        case 183 -> 48;
        case 184 -> 218;
        case 185 -> 216;
        case 186 -> 119;
        case 187 -> 62;
        case 188 -> 147;
        case 189 -> 30;
        case 190 -> 121;
        case 191 -> 144;
        case 192 -> 111;
        case 193 -> 128;
        case 194 -> 12;
        case 195 -> 84;
        case 196 -> 244;
        case 197 -> 41;
        case 198 -> 79;
        case 199 -> 129;
        case 200 -> 235;
        case 201 -> 116;
        case 202 -> 126;
        case 203 -> 29;
        case 204 -> 55;
        case 205 -> 71;
        case 206 -> 202;
        case 207 -> 240;
        case 208 -> 114;
        case 209 -> 13;
        case 210 -> 99;
        case 211 -> 253;
        case 212 -> 31;
        case 213 -> 96;
        case 214 -> 33;
        case 215 -> 102;
        case 216 -> 94;
        case 217 -> 183;
        case 218 -> 152;
        case 219 -> 209;
        case 220 -> 54;
        case 221 -> 105;
        case 222 -> 23;
        case 223 -> 231;
        case 224 -> 153;
        case 225 -> 151;
        case 226 -> 170;
        case 227 -> 61;
        case 228 -> 78;
        case 229 -> 232;
        case 230 -> 108;
        case 231 -> 125;
        case 232 -> 103;
        case 233 -> 208;
        case 234 -> 155;
        case 235 -> 52;
        case 236 -> 109;
        case 237 -> 18;
        case 238 -> 197;
        case 239 -> 134;
        case 240 -> 248;
        case 241 -> 65;
        case 242 -> 203;
        case 243 -> 38;
        case 244 -> 1;
        case 245 -> 161;
        case 246 -> 63;
        case 247 -> 72;
        case 248 -> 43;
        case 249 -> 70;
        case 250 -> 85;
        case 251 -> 60;
        case 252 -> 186;
        case 253 -> 8;
        case 254 -> 239;
        default -> 225;
      };
      // Each byte of seed ^ key, minus the shift and wrapped into 0 to 255, starts one key stream:
      // the low byte for even positions and the next byte for odd ones. For example, a low byte of
      // 16 with a shift of 40 gives -24, which wraps to 232.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each character its key is rotated right by
      // 3 bits within a byte and XOR-ed with the decoded character, so every later character
      // depends on all earlier ones in its stream. For example, a key of 0x01 rotates to 0x20, and
      // XOR with 0x41 gives 0x61.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so all later requests for this slot skip the work
      // above.
      j[slot] = new String(chars).intern();
    }
    return j[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The unchecked cast to T has no effect at runtime, so any Throwable, checked or not, is
    // thrown as it is. The RuntimeException return type lets callers write throw rethrow$(t), but
    // the method always throws and never returns.
    throw (T) thrown;
  }
}
