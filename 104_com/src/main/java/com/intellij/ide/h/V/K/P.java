/*
 * Builds a Swing settings panel from several row builders, all placed on one GridBag panel: an
 * HTML welcome text, a label row with an indicator component, a card area holding option
 * checkboxes beside a help button, and a description section whose footer holds two buttons and a
 * hidden restart notice. Every method receives a 48-bit key as a char, int and char triple,
 * rebuilds it, and XORs it with constants to make per-call keys for the jl helpers and for d,
 * which turns table entries into strings. Most components and texts come from calling the method
 * objects returned by jl.d. Checkbox and button states follow the model through Consumer listeners
 * registered on it, and user clicks write back to it. Every failure, checked or not, leaves
 * through rethrow.
 */
package com.intellij.ide.h.V.K;

import com.intellij.ide.h.K.jl;
import com.intellij.ide.h.V.h.KC;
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

class P extends l<com.intellij.ide.h.V.h.D> {
  /**
   * Table filled once by the static block; entries stay in their stored form and are only turned
   * into readable strings by d, at the slot d computes.
   */
  private static final String[] e;
  /**
   * Lazy cache parallel to e: a slot stays null until d first fills it, and later calls for the
   * same slot return the cached string.
   */
  private static final String[] k;

  // Decodes the encrypted string table; entries are decrypted lazily by d(...)
  static {
    // Fixed capacity of 32 entries, and count is the next free slot; the chunks of both passes
    // share this one array.
    String[] decoded = new String[32];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length is given here. Each later length is the character stored just
    // before its chunk in data.
    int chunkLength = '\u001f';
    // Starts at -1 so that the increment at the top of the loop lands on index 0. Later that same
    // increment steps over the length character that comes before each chunk.
    int position = -1;
    // Combined with a salt that changes with the character index. The second pass swaps in a
    // different mask.
    int mask = 10;
    // False during the first pass and true during the second, so the loop runs over exactly two
    // sources and then stops.
    boolean lastTable = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The salt cycles with period seven over the character index within a chunk. For example,
        // index 9 gives 9 % 7 = 2 and so salt 125, the same as index 2.
        switch (index % 7) {
          case 0:
            salt = 3;
            break;
          case 1:
            salt = 33;
            break;
          case 2:
            salt = 125;
            break;
          case 3:
            salt = 94;
            break;
          case 4:
            salt = 28;
            break;
          case 5:
            salt = 32;
            break;
          default:
            salt = 86;
            break;
        }
        // Each character is XORed with mask ^ salt. With mask 10 and salt 3 the factor is 9, and
        // because XOR undoes itself, the same factor turns a character back.
        chars[index] = (char) (chars[index] ^ (mask ^ salt));
        index++;
      } while (index < chars.length);
      // The decoded chunk is interned and stored at the next free slot, so count grows by one for
      // each chunk read.
      decoded[count++] = new String(chars).intern();
      // After adding the chunk length, position points at the next length character. If that is
      // still inside data, its value becomes the next chunk length, and the loop's increment then
      // skips past it.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Running out of data during the second pass ends the loop. Running out during the first
      // pass falls through to the reset below.
      if (lastTable) {
        break;
      }
      // Resets every cursor for the second source, which has its own starting chunk length and
      // mask.
      data = "";
      dataLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      mask = 125;
      lastTable = true;
    }
    e = decoded;
    // Same size as e, so a slot computed by d indexes both arrays.
    k = new String[32];
  }

  /**
   * XORs the key with one constant and splits the result the same way every private method here
   * rebuilds it: bits 48..63 as a char, bits 16..47 as an int, and bits 0..15 as a char. For
   * example, a value of 0x0001_0000_0002_0003 splits into 0x0001, 0x00000002 and 0x0003.
   */
  P(@NotNull com.intellij.ide.h.V.h.D state, long timestamp) {
    super((char) ((timestamp ^ 0x7ae7ff3f616cL) >>> 48), state,
          (int) ((timestamp ^ 0x7ae7ff3f616cL) << 16 >>> 32),
          (char) ((timestamp ^ 0x7ae7ff3f616cL) << 48 >>> 48),
          com.intellij.ide.h.l.K(timestamp ^ 0x2b879e978bcdL,
                                 d(1216067460 - 12009, 1216067460 + 16535, (int) timestamp)));
  }

  @Override
  @NotNull
  JPanel K_6(long timestamp) {
    // The outer try sends any Throwable, checked or not, through rethrow, so the method needs no
    // throws clause.
    try {
      // Each key is the timestamp XORed with its own constant. Keys that are passed on as triples
      // are split with the same 16/32/16 bit layout the constructor uses.
      long panelKey = timestamp ^ 0x4dca3ebe1d87L;
      long messageKey = timestamp ^ 0x10adcf0a082fL;
      long buttonKey = timestamp ^ 0x7d3fee71ed70L;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMiddle = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
      long rowKey = timestamp ^ 0x15fb6e5f4c7dL;
      int rowKeyHigh = (int) (rowKey >>> 48);
      int rowKeyMiddle = (int) (rowKey << 16 >>> 32);
      int rowKeyLow = (int) (rowKey << 48 >>> 48);
      long listenerKey = timestamp ^ 0x775000f7998bL;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long secondButtonKey = timestamp ^ 0x68bc139ccaf0L;
      long buttonRowKey = timestamp ^ 0xda0c553045L;
      int buttonRowKeyHigh = (int) (buttonRowKey >>> 48);
      int buttonRowKeyMiddle = (int) (buttonRowKey << 16 >>> 32);
      int buttonRowKeyLow = (int) (buttonRowKey << 48 >>> 48);
      long footerKey = timestamp ^ 0x62e9d8cfcfdbL;
      int footerKeyHigh = (int) (footerKey >>> 48);
      int footerKeyMiddle = (int) (footerKey << 16 >>> 32);
      int footerKeyLow = (int) (footerKey << 48 >>> 48);
      long optionsKey = timestamp ^ 0x24db3f3bdd19L;
      int optionsKeyHigh = (int) (optionsKey >>> 48);
      int optionsKeyMiddle = (int) (optionsKey << 16 >>> 32);
      int optionsKeyLow = (int) (optionsKey << 48 >>> 48);
      long contentKey = timestamp ^ 0x689bf539ed1bL;
      long descriptionKey = timestamp ^ 0x55252ff335d2L;

      // jl.a packs the arguments and jl.d supplies the method object. A null receiver means the
      // panel comes from a static method; that panel is the GridBag container every row below is
      // added to.
      Object[] panelArgs = jl.a(new GridBagLayout(), panelKey);
      JBPanel panel;
      try {
        panel = (JBPanel) jl.d(5856843207132204998L, timestamp).invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Defaults for every cell: fill both ways, anchor top-left, and horizontal weight 1, so each
      // row stretches to the panel's width.
      GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0);

      // Looks up a message from messageKey, a key string from d and an empty format-argument
      // array. The same jl.d constant is used for every message text fetched later in this method.
      Object[] buttonTextArgs = jl.a(messageKey, d(434497050 + 9566, 434497050 + 28912, (int) timestamp), new Object[0]);
      Object buttonText;
      try {
        buttonText = jl.d(5917183894411421865L, timestamp).invoke(null, buttonTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The model is read from a field of this through the accessor jl.c returns. The same
      // accessor constant is read again later and cast to q there, so the stored object must be
      // both a D and a q.
      com.intellij.ide.h.V.h.D model = (com.intellij.ide.h.V.h.D) jl.c(5856695302817654961L, timestamp).get(this);
      // The method reference binds model now, so the created button calls T on this model
      // instance. The key triple and the text complete the argument list.
      Object[] buttonArgs = jl.a(buttonText, (char) buttonKeyHigh, (Runnable) model::T, buttonKeyMiddle, (char) buttonKeyLow);
      JButton button;
      try {
        // Invoked on this, so the button comes from an instance method of this class or one of its
        // supertypes.
        button = (JButton) jl.d(5824062319930806453L, timestamp).invoke(this, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // Starts from the default style sheet and adds two sheets loaded by name, giving the welcome
      // HTML its styling.
      JEditorPane conWelcome = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet sheet = StyleSheetUtil.getDefaultStyleSheet();
      sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(434497050 + 9569, 434497050 + 17990, (int) timestamp)));
      sheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(434497050 + 9568, -434497050 - 11396, (int) timestamp)));
      // The editor kit is set before the text, because replacing a JEditorPane's kit also replaces
      // its document, which would discard any text set earlier.
      conWelcome.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(sheet).build());
      Object[] welcomeArgs = jl.a(messageKey, d(434497050 + 9571, -434497050 - 31458, (int) timestamp), new Object[0]);
      String welcomeText;
      try {
        welcomeText = (String) jl.d(5917183894411421865L, timestamp).invoke(null, welcomeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      conWelcome.setText(welcomeText);
      // Activated links in the welcome HTML are opened in the system browser instead of inside the
      // pane.
      conWelcome.addHyperlinkListener(new BrowserHyperlinkListener());

      // This row is built by an instance method from a char, int, char key triple, the same shape
      // of parameters that h_3 takes.
      Object[] rowArgs = jl.a((char) rowKeyHigh, rowKeyMiddle, (char) rowKeyLow);
      JPanel checkBoxPanel;
      try {
        checkBoxPanel = (JPanel) jl.d(6307179675046574130L, timestamp).invoke(this, rowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] restartArgs = jl.a(messageKey, d(434497050 + 9570, 434497050 + 31367, (int) timestamp), new Object[0]);
      String restartText;
      try {
        restartText = (String) jl.d(5917183894411421865L, timestamp).invoke(null, restartArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Combines a spinner icon with leading text and a scaled 14-pixel top border. It starts
      // hidden, and only the listener below shows it.
      JLabel restartLabel = new JLabel(restartText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      restartLabel.setBorder(JBUI.Borders.emptyTop(14));
      restartLabel.setVisible(false);

      com.intellij.ide.h.V.h.D listenerModel = (com.intellij.ide.h.V.h.D) jl.c(5856695302817654961L, timestamp).get(this);
      // Arguments for listener registration: a key triple, a static value read through jl.c, and a
      // Consumer of KC events. The invoke below registers them on listenerModel.
      Object[] listenerArgs = jl.a((char) listenerKeyHigh, jl.c(5849929187596302265L, timestamp).get(null), listenerKeyMiddle,
                                   (char) listenerKeyLow, (Consumer<KC>) cardEvent -> {
          try {
            // The lambda uses a fixed key of its own instead of the outer timestamp, and derives
            // stateKey from it for the call on the event.
            long lambdaKey = 65748333865494L;
            long stateKey = lambdaKey ^ 0x478fe9d1fd54L;
            // When z.K() returns true and the event is null, the label is hidden and the null
            // event is never used. In every other case the event itself supplies the Boolean that
            // is read.
            boolean guarded = z.K();
            boolean shouldVisible;
            if (guarded && cardEvent == null) {
              shouldVisible = false;
            }
            else {
              Object[] stateArgs = jl.a(stateKey);
              try {
                shouldVisible = (Boolean) jl.d(-6295980659624756459L, lambdaKey).invoke(cardEvent, stateArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            // Visibility follows the most recent event, so a later false hides the notice again.
            restartLabel.setVisible(shouldVisible);
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
      try {
        jl.d(5850340908600683267L, timestamp).invoke(listenerModel, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The array has exactly two slots: the model-bound button made above and a second button
      // made from its own key. Both are handed together to the button-row builder.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = button;
      Object[] secondButtonArgs = jl.a(secondButtonKey);
      JButton secondButton;
      try {
        secondButton = (JButton) jl.d(5825661315348523392L, timestamp).invoke(this, secondButtonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      buttons[1] = secondButton;
      // The button row comes from a static builder taking a key triple and the array. The footer
      // then combines that row with the restart label, so the label appears only inside the
      // footer.
      Object[] buttonRowArgs = jl.a((char) buttonRowKeyHigh, buttonRowKeyMiddle, (char) buttonRowKeyLow, buttons);
      Object buttonRow;
      try {
        buttonRow = jl.d(5868683864183757095L, timestamp).invoke(null, buttonRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] footerArgs = jl.a((char) footerKeyHigh, footerKeyMiddle, buttonRow, restartLabel, (char) footerKeyLow);
      JPanel footerPanel;
      try {
        footerPanel = (JPanel) jl.d(6307267996720808436L, timestamp).invoke(null, footerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The card manager and card state are read through field accessors, and cardHolder starts as
      // an empty panel given to the card builder.
      Object cardManager = jl.c(5856408795959992764L, timestamp).get(this);
      com.intellij.ide.h.V.h.q cardState = (com.intellij.ide.h.V.h.q) jl.c(5856695302817654961L, timestamp).get(this);
      JBPanel cardHolder = new JBPanel();
      // The options component gets the model, the button and a key triple. That matches the
      // parameters of the K overload that ties the help button's enabled state to the model and
      // adds the checkbox rows.
      Object[] optionsArgs = jl.a((com.intellij.ide.h.V.h.D) jl.c(5856695302817654961L, timestamp).get(this), button,
                                  (char) optionsKeyHigh, optionsKeyMiddle, (char) optionsKeyLow);
      JComponent optionsPanel;
      try {
        optionsPanel = (JComponent) jl.d(6306738496252905699L, timestamp).invoke(this, optionsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The card panel is built statically from the manager, state, key, holder and options panel.
      // The last three arguments are null, null and false.
      Object[] cardArgs = jl.a(cardManager, cardState, contentKey, cardHolder, optionsPanel, null, null, false);
      g cardPanel;
      try {
        cardPanel = (g) jl.d(6307895325076941301L, timestamp).invoke(null, cardArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // IllegalArgumentException goes through a, which returns it unchanged, so the same exception
      // is thrown again.
      try {
        // Each nextLine().next() starts a new row at its first cell, and coverLine spans the whole
        // row. The card panel gets no coverLine, so it fills a single cell.
        panel.add(conWelcome, constraints.nextLine().next().coverLine());
        panel.add(checkBoxPanel, constraints.nextLine().next().coverLine());
        panel.add(cardPanel, constraints.nextLine().next());

        com.intellij.ide.h.V.h.q descriptionState = (com.intellij.ide.h.V.h.q) jl.c(5856695302817654961L, timestamp).get(this);
        Object[] text2Args = jl.a(messageKey, d(434497050 + 9573, -434497050 - 16161, (int) timestamp), new Object[0]);
        Object text2;
        try {
          text2 = jl.d(5917183894411421865L, timestamp).invoke(null, text2Args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] text3Args = jl.a(messageKey, d(434497050 + 9572, -434497050 - 22606, (int) timestamp), new Object[0]);
        Object text3;
        try {
          text3 = jl.d(5917183894411421865L, timestamp).invoke(null, text3Args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The description panel gets the state, the footer, two message texts, its key, and the
        // flags true, true, null and false, in the order the invoked method expects.
        Object[] descriptionArgs = jl.a(descriptionState, footerPanel, text2, descriptionKey, true, text3, true, null, false);
        g descriptionPanel;
        try {
          descriptionPanel = (g) jl.d(5856621806774339135L, timestamp).invoke(this, descriptionArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }

        // This is the only row given vertical weight. It takes all extra height, while the rows
        // above keep their preferred height, and it sits 16 pixels below the card row.
        panel.add(descriptionPanel, constraints.nextLine().next().coverLine().insetTop(16).weighty(1.0));

        return panel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JPanel h_3(char stateSharingConfiguration, int missedTicks, char appId) {
    try {
      // Rebuilds the 48-bit key: the first char goes to bits 48..63, the int (shifted left 32 and
      // then right 16 without sign) to bits 16..47, and the last char to bits 0..15. For example,
      // 1, 2 and 3 give 0x0001_0000_0002_0003.
      long timestamp = (long)stateSharingConfiguration << 48 | (long) missedTicks << 32 >>> 16 | (long)appId << 48 >>> 48;
      long panelKey = timestamp ^ 0x55bd97f3ec86L;
      long messageKey = timestamp ^ 0x556a1554452L;
      long hintKey = timestamp ^ 0x1e068b666e9fL;
      long hintComponentKey = timestamp ^ 0x3bdd65fdd467L;
      int hintComponentKeyHigh = (int) (hintComponentKey >>> 48);
      int hintComponentKeyMiddle = (int) (hintComponentKey << 16 >>> 32);
      int hintComponentKeyLow = (int) (hintComponentKey << 48 >>> 48);

      Object[] panelArgs = jl.a(panelKey);
      JBPanel labelPanel;
      try {
        labelPanel = (JBPanel) jl.d(2106113383650248449L, timestamp).invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The layout is bound to the panel created above and is installed on it only after both
      // groups are complete.
      GroupLayout layout = new GroupLayout(labelPanel);
      GroupLayout.SequentialGroup hsg = layout.createSequentialGroup();
      GroupLayout.ParallelGroup vsg = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);

      Object[] titleArgs = jl.a(messageKey, d(2008647750 - 16698, 2008647750 - 4554, (int) timestamp), new Object[0]);
      String title;
      try {
        title = (String) jl.d(2189623108385727700L, timestamp).invoke(null, titleArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The trailing space keeps the label text from touching the indicator beside it.
      JLabel label = new JLabel(title + " ");
      // The state is read from a field. The hint provider is requested from it with a static value
      // and a derived key, and is then cast to KA for the indicator's constructor.
      com.intellij.ide.h.V.h.D state = (com.intellij.ide.h.V.h.D) jl.c(2106062443917239500L, timestamp).get(this);
      Object[] hintArgs = jl.a(jl.c(2024710435300296674L, timestamp).get(null), hintKey);
      Object hintProvider;
      try {
        hintProvider = jl.d(2111921651835995223L, timestamp).invoke(state, hintArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.h.V.c collectedDataComponent = new com.intellij.ide.h.V.c((char) hintComponentKeyHigh, hintComponentKeyMiddle,
                                                                                  (char) hintComponentKeyLow,
                                                                                  (com.intellij.ide.h.V.h.KA) hintProvider);
      try {
        // Horizontally the label comes first and then the indicator. The final gap can grow from 0
        // to Short.MAX_VALUE, which pushes both to the left when the row is wider than they are.
        hsg
          .addComponent(label)
          .addComponent(collectedDataComponent)
          .addGap(0, 0, Short.MAX_VALUE);

        // Vertically both components share one baseline-aligned group, so the label text lines up
        // with the indicator.
        vsg
          .addComponent(label)
          .addComponent(collectedDataComponent);

        layout.setHorizontalGroup(hsg);
        layout.setVerticalGroup(vsg);
        labelPanel.setLayout(layout);

        return labelPanel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private static JPanel K(@NotNull char stateSharingConfiguration,
                          @NotNull int missedTicks,
                          @NotNull JComponent leftHS,
                          @NotNull JComponent rightHS,
                          char appId) {
    try {
      // Uses the same 16/32/16 key layout as h_3, with the first char in the high bits.
      long timestamp = (long)stateSharingConfiguration << 48 | (long) missedTicks << 32 >>> 16 | (long)appId << 48 >>> 48;
      long panelKey = timestamp ^ 0x22af21636f20L;
      Object[] panelArgs = jl.a(panelKey);
      JBPanel twoComponentPanel;
      try {
        twoComponentPanel = (JBPanel) jl.d(-7017701253996362585L, timestamp).invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      GroupLayout layout = new GroupLayout(twoComponentPanel);
      twoComponentPanel.setLayout(layout);
      // A LEADING parallel group across the width aligns both left edges, while the sequential
      // group down the height puts leftHS above rightHS.
      GroupLayout.ParallelGroup hsg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vsg = layout.createSequentialGroup();

      try {
        // The groups are installed before they are filled. GroupLayout keeps the group objects
        // themselves, so components added afterwards still take part in the layout.
        layout.setHorizontalGroup(hsg);
        layout.setVerticalGroup(vsg);

        hsg
          .addComponent(leftHS)
          .addComponent(rightHS);

        // The trailing gap can grow without limit, so extra height collects below the two
        // components and they stay at the top.
        vsg
          .addComponent(leftHS)
          .addComponent(rightHS)
          .addGap(0, 0, Short.MAX_VALUE);

        return twoComponentPanel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent K(@NotNull com.intellij.ide.h.V.h.D state, @NotNull JButton helpLinkButton, char appId, int missedTicks, char stateSharingConfiguration) {
    try {
      // Unlike its sibling methods, this one puts appId in bits 48..63 and
      // stateSharingConfiguration in bits 0..15. Callers must pass the triple in that order.
      long timestamp = (long)appId << 48 | (long) missedTicks << 32 >>> 16 | (long)stateSharingConfiguration << 48 >>> 48;
      long panelKey = timestamp ^ 0x649dc6977de2L;
      long listenerKey = timestamp ^ 0x538b3fcc4492L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long checkBoxRowKey = timestamp ^ 0x1bdffe6027e4L;
      long hintKey = timestamp ^ 0x2f26da02fffbL;
      long hintRowKey = timestamp ^ 0x4d3e512fca0aL;
      int hintRowKeyHigh = (int) (hintRowKey >>> 48);
      int hintRowKeyMiddle = (int) (hintRowKey << 16 >>> 32);
      int hintRowKeyLow = (int) (hintRowKey << 48 >>> 48);

      Object[] panelArgs = jl.a(panelKey);
      JBPanel buttonPanel;
      try {
        buttonPanel = (JBPanel) jl.d(-8332121282010163611L, timestamp).invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      GroupLayout layout = new GroupLayout(buttonPanel);
      // The names are swapped here: the parallel group vsg serves as the horizontal group and the
      // sequential group hsg as the vertical one. The result is rows stacked top to bottom with
      // aligned left edges.
      GroupLayout.ParallelGroup vsg = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup hsg = layout.createSequentialGroup();

      layout.setHorizontalGroup(vsg);
      layout.setVerticalGroup(hsg);
      buttonPanel.setLayout(layout);

      // The Consumer enables or disables the help button with each Boolean the model reports. It
      // is registered on state together with a key triple and a static value.
      Object[] listenerArgs = jl.a((char) listenerKeyHigh, jl.c(-8251320825553809731L, timestamp).get(null), listenerKeyMiddle,
                                   (char) listenerKeyLow, (Consumer<Boolean>) enabled -> helpLinkButton.setEnabled(enabled));
      try {
        jl.d(-8346943809020512742L, timestamp).invoke(state, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      // The arguments match the instance K(D, long, GroupLayout, ParallelGroup, SequentialGroup),
      // which adds the first checkbox row to the groups passed in.
      Object[] checkBoxRowArgs = jl.a(state, checkBoxRowKey, layout, vsg, hsg);
      try {
        jl.d(-8457876317715709842L, timestamp).invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Object[] hintArgs = jl.a(jl.c(-8466124457283633788L, timestamp).get(null), hintKey);
      Object hint;
      try {
        hint = jl.d(-8346510767012408013L, timestamp).invoke(state, hintArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      com.intellij.ide.h.V.h.KA hintProvider = (com.intellij.ide.h.V.h.KA) hint;
      try {
        // When the model gives no hint provider, the hint row is skipped and the panel holds only
        // the checkbox row.
        if (hintProvider != null) {
          Object[] hintRowArgs = jl.a(state, (char) hintRowKeyHigh, layout, vsg, hintRowKeyMiddle, hsg, (char) hintRowKeyLow,
                                      hintProvider);
          try {
            jl.d(-8457782447249835891L, timestamp).invoke(null, hintRowArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }

      return buttonPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Adds one checkbox row, with an indicator beside it, to the groups passed in, and links the
   * checkbox to the model in both directions.
   */
  private void K(@NotNull com.intellij.ide.h.V.h.D state,
                 @NotNull long timestamp,
                 @NotNull GroupLayout layout,
                 @NotNull GroupLayout.ParallelGroup vsg,
                 @NotNull GroupLayout.SequentialGroup hsg) {
    try {
      long messageKey = timestamp ^ 0x2fa90e51f2d2L;
      long checkBoxKey = timestamp ^ 0x2686e6e9c3baL;
      long listenerKey = timestamp ^ 0x4854c1ac6376L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long registerKey = timestamp ^ 0x38c8ba5e96b2L;
      long hintKey = timestamp ^ 0x34f92462d81fL;
      long hintComponentKey = timestamp ^ 0x1122caf962e7L;
      int hintComponentKeyHigh = (int) (hintComponentKey >>> 48);
      int hintComponentKeyMiddle = (int) (hintComponentKey << 16 >>> 32);
      int hintComponentKeyLow = (int) (hintComponentKey << 48 >>> 48);

      Object[] promptArgs = jl.a(messageKey, d(-658626750 - 13749, -658626750 - 16773, (int) timestamp), new Object[0]);
      String metricsPrompt;
      try {
        metricsPrompt = (String) jl.d(-6277120258153786796L, timestamp).invoke(null, promptArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The trailing space separates the checkbox text from the indicator on its right.
      Object[] checkBoxArgs = jl.a(metricsPrompt + " ", checkBoxKey);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) jl.d(-6084436701957745876L, timestamp).invoke(null, checkBoxArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JCheckBox line = checkBox;
      // Model to view: the model's Boolean sets the checkbox. JCheckBox.setSelected fires no
      // ActionEvent, so this update does not trigger the action listener below and cannot loop.
      Object[] listenerArgs = jl.a((char) listenerKeyHigh, jl.c(-6153763502538020519L, timestamp).get(null), listenerKeyMiddle,
                                   (char) listenerKeyLow, (Consumer<Boolean>) selected -> line.setSelected(selected));
      try {
        jl.d(-6067007255716326914L, timestamp).invoke(state, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // View to model: each user click sends the new isSelected value to the state, together with
      // a static value and a key derived from a fixed constant.
      line.addActionListener(event -> {
        try {
          long lambdaKey = 37565963622492L;
          Object[] enableArgs = jl.a(jl.c(-2620110840394524573L, lambdaKey).get(null), Boolean.valueOf(line.isSelected()),
                                     lambdaKey ^ 0x7acac25c33b4L);
          try {
            jl.d(-2670335171527370032L, lambdaKey).invoke(state, enableArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Registers the checkbox with this instance, using its own key. The static overload below
      // has no such step.
      Object[] registerArgs = jl.a(line, registerKey);
      try {
        jl.d(-6172065058135863809L, timestamp).invoke(this, registerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] hintArgs = jl.a(jl.c(-6153648406520125083L, timestamp).get(null), hintKey);
      Object hintProvider;
      try {
        hintProvider = jl.d(-6066586801858891049L, timestamp).invoke(state, hintArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The indicator beside the checkbox is built from the hint provider the state returns, split
      // into a key triple.
      com.intellij.ide.h.V.c onePlaceIndicator = new com.intellij.ide.h.V.c((char) hintComponentKeyHigh, hintComponentKeyMiddle,
                                                                             (char) hintComponentKeyLow,
                                                                             (com.intellij.ide.h.V.h.KA) hintProvider);
      // The checkbox and indicator sit side by side horizontally. Vertically the row comes after a
      // 14-pixel gap, scaled for the screen, with both parts sharing a baseline.
      vsg.addGroup(layout.createSequentialGroup().addComponent(line).addComponent(onePlaceIndicator));
      hsg.addGap(JBUI.scale(14)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(line).addComponent(onePlaceIndicator));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Static twin of the checkbox-row builder. The caller passes in the hint provider, this row is
   * not registered with any instance, and its top gap is 3 pixels instead of 14.
   */
  private static void K(@NotNull com.intellij.ide.h.V.h.D state,
                        @NotNull char stateSharingConfiguration,
                        @NotNull GroupLayout layout,
                        @NotNull GroupLayout.ParallelGroup vsg,
                        @NotNull int missedTicks,
                        @NotNull GroupLayout.SequentialGroup hsg,
                        char appId,
                        @NotNull com.intellij.ide.h.V.h.KA hintProvider) {
    try {
      long timestamp = (long)stateSharingConfiguration << 48 | (long) missedTicks << 32 >>> 16 | (long)appId << 48 >>> 48;
      long messageKey = timestamp ^ 0x7948a11e1f3cL;
      long checkBoxKey = timestamp ^ 0x706749a62e54L;
      long listenerKey = timestamp ^ 0x1eb56ee38e98L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMiddle = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);
      long hintComponentKey = timestamp ^ 0x47c365b68f09L;
      int hintComponentKeyHigh = (int) (hintComponentKey >>> 48);
      int hintComponentKeyMiddle = (int) (hintComponentKey << 16 >>> 32);
      int hintComponentKeyLow = (int) (hintComponentKey << 48 >>> 48);

      // The (char) casts turn negative constants into unsigned 16-bit values before the addition,
      // so both arguments stay positive.
      Object[] promptArgs = jl.a(messageKey, d(2012317710 + (char) -27566, 2012317710 + (char) -28757, (int) timestamp),
                                 new Object[0]);
      String prompt;
      try {
        prompt = (String) jl.d(4975745879078748090L, timestamp).invoke(null, promptArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] checkBoxArgs = jl.a(prompt + " ", checkBoxKey);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) jl.d(5071594070451322562L, timestamp).invoke(null, checkBoxArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JCheckBox line = checkBox;
      Object[] listenerArgs = jl.a((char) listenerKeyHigh, jl.c(4650084845076067181L, timestamp).get(null), listenerKeyMiddle,
                                   (char) listenerKeyLow, (Consumer<Boolean>) selected -> line.setSelected(selected));
      try {
        jl.d(5054164588233260048L, timestamp).invoke(state, listenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      line.addActionListener(event -> {
        try {
          long lambdaKey = 136795365030481L;
          Object[] enableArgs = jl.a(jl.c(-4732882407001272908L, lambdaKey).get(null), Boolean.valueOf(line.isSelected()),
                                     lambdaKey ^ 0x248a649551b9L);
          try {
            jl.d(-5117129247665129251L, lambdaKey).invoke(state, enableArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });

      com.intellij.ide.h.V.c collectedDataComponent = new com.intellij.ide.h.V.c((char) hintComponentKeyHigh, hintComponentKeyMiddle,
                                                                                  (char) hintComponentKeyLow, hintProvider);
      // The same arrangement as the instance row, but with a scaled 3-pixel gap, which places this
      // row close under the one above.
      vsg.addGroup(layout.createSequentialGroup().addComponent(line).addComponent(collectedDataComponent));
      hsg.addGap(JBUI.scale(3)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(line).addComponent(collectedDataComponent));
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so throw a(ex) throws the same exception again.
   */
  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  // Decrypts an entry of the string table on first use and caches it
  private static String d(int index, int seed, int key) {
    // The slot is (index ^ key ^ 0x58e2) masked to 16 bits. For example, when index ^ key is
    // 0x58e3 the slot is 1.
    int slot = (index ^ key ^ 0x58e2) & 0xffff;
    // Strings are decoded only on first use and cached in k, so later calls for the same slot
    // return the same interned string.
    if (k[slot] == null) {
      char[] chars = e[slot].toCharArray();
      int shift;
      // The low byte of the first stored character chooses a shift from a 256-entry table. Cases
      // cover 0 to 254, and the default covers 255, the only value left after masking.
      switch (chars[0] & 0xff) {
        case 0: shift = 71; break;
        case 1: shift = 249; break;
        case 2: shift = 211; break;
        case 3: shift = 184; break;
        case 4: shift = 20; break;
        case 5: shift = 49; break;
        case 6: shift = 217; break;
        case 7: shift = 11; break;
        case 8: shift = 41; break;
        case 9: shift = 244; break;
        case 10: shift = 123; break;
        case 11: shift = 225; break;
        case 12: shift = 61; break;
        case 13: shift = 224; break;
        case 14: shift = 79; break;
        case 15: shift = 16; break;
        case 16: shift = 221; break;
        case 17: shift = 148; break;
        case 18: shift = 144; break;
        case 19: shift = 57; break;
        case 20: shift = 59; break;
        case 21: shift = 10; break;
        case 22: shift = 170; break;
        case 23: shift = 151; break;
        case 24: shift = 166; break;
        case 25: shift = 226; break;
        case 26: shift = 128; break;
        case 27: shift = 207; break;
        case 28: shift = 183; break;
        case 29: shift = 178; break;
        case 30: shift = 45; break;
        case 31: shift = 44; break;
        case 32: shift = 168; break;
        case 33: shift = 248; break;
        case 34: shift = 68; break;
        case 35: shift = 31; break;
        case 36: shift = 174; break;
        case 37: shift = 132; break;
        case 38: shift = 113; break;
        case 39: shift = 165; break;
        case 40: shift = 118; break;
        case 41: shift = 12; break;
        case 42: shift = 236; break;
        case 43: shift = 220; break;
        case 44: shift = 83; break;
        case 45: shift = 0; break;
        case 46: shift = 210; break;
        case 47: shift = 182; break;
        case 48: shift = 27; break;
        case 49: shift = 53; break;
        case 50: shift = 102; break;
        case 51: shift = 105; break;
        case 52: shift = 52; break;
        case 53: shift = 91; break;
        case 54: shift = 212; break;
        case 55: shift = 103; break;
        case 56: shift = 54; break;
        case 57: shift = 142; break;
        case 58: shift = 76; break;
        case 59: shift = 199; break;
        case 60: shift = 219; break;
        case 61: shift = 153; break;
        case 62: shift = 214; break;
        case 63: shift = 190; break;
        case 64: shift = 3; break;
        case 65: shift = 138; break;
        case 66: shift = 21; break;
        case 67: shift = 229; break;
        case 68: shift = 9; break;
        case 69: shift = 75; break;
        case 70: shift = 25; break;
        case 71: shift = 129; break;
        case 72: shift = 87; break;
        case 73: shift = 77; break;
        case 74: shift = 94; break;
        case 75: shift = 213; break;
        case 76: shift = 5; break;
        case 77: shift = 39; break;
        case 78: shift = 30; break;
        case 79: shift = 173; break;
        case 80: shift = 1; break;
        case 81: shift = 252; break;
        case 82: shift = 156; break;
        case 83: shift = 137; break;
        case 84: shift = 198; break;
        case 85: shift = 80; break;
        case 86: shift = 195; break;
        case 87: shift = 245; break;
        case 88: shift = 46; break;
        case 89: shift = 145; break;
        case 90: shift = 157; break;
        case 91: shift = 253; break;
        case 92: shift = 161; break;
        case 93: shift = 73; break;
        case 94: shift = 223; break;
        case 95: shift = 135; break;
        case 96: shift = 96; break;
        case 97: shift = 150; break;
        case 98: shift = 119; break;
        case 99: shift = 202; break;
        case 100: shift = 222; break;
        case 101: shift = 33; break;
        case 102: shift = 95; break;
        case 103: shift = 67; break;
        case 104: shift = 106; break;
        case 105: shift = 146; break;
        case 106: shift = 154; break;
        case 107: shift = 254; break;
        case 108: shift = 17; break;
        case 109: shift = 88; break;
        case 110: shift = 231; break;
        case 111: shift = 116; break;
        case 112: shift = 177; break;
        case 113: shift = 192; break;
        case 114: shift = 162; break;
        case 115: shift = 60; break;
        case 116: shift = 193; break;
        case 117: shift = 32; break;
        case 118: shift = 191; break;
        case 119: shift = 147; break;
        case 120: shift = 194; break;
        case 121: shift = 110; break;
        case 122: shift = 86; break;
        case 123: shift = 237; break;
        case 124: shift = 6; break;
        case 125: shift = 58; break;
        case 126: shift = 149; break;
        case 127: shift = 197; break;
        case 128: shift = 115; break;
        case 129: shift = 143; break;
        case 130: shift = 196; break;
        case 131: shift = 251; break;
        case 132: shift = 133; break;
        case 133: shift = 127; break;
        case 134: shift = 172; break;
        case 135: shift = 232; break;
        case 136: shift = 107; break;
        case 137: shift = 179; break;
        case 138: shift = 234; break;
        case 139: shift = 112; break;
        case 140: shift = 4; break;
        case 141: shift = 241; break;
        case 142: shift = 136; break;
        case 143: shift = 160; break;
        case 144: shift = 43; break;
        case 145: shift = 242; break;
        case 146: shift = 85; break;
        case 147: shift = 205; break;
        case 148: shift = 108; break;
        case 149: shift = 92; break;
        case 150: shift = 66; break;
        case 151: shift = 74; break;
        case 152: shift = 51; break;
        case 153: shift = 89; break;
        case 154: shift = 36; break;
        case 155: shift = 139; break;
        case 156: shift = 97; break;
        case 157: shift = 215; break;
        case 158: shift = 124; break;
        case 159: shift = 131; break;
        case 160: shift = 235; break;
        case 161: shift = 70; break;
        case 162: shift = 50; break;
        case 163: shift = 126; break;
        case 164: shift = 203; break;
        case 165: shift = 109; break;
        case 166: shift = 187; break;
        case 167: shift = 120; break;
        case 168: shift = 208; break;
        case 169: shift = 201; break;
        case 170: shift = 99; break;
        case 171: shift = 47; break;
        case 172: shift = 7; break;
        case 173: shift = 56; break;
        case 174: shift = 42; break;
        case 175: shift = 239; break;
        case 176: shift = 159; break;
        case 177: shift = 152; break;
        case 178: shift = 62; break;
        case 179: shift = 171; break;
        case 180: shift = 164; break;
        case 181: shift = 158; break;
        case 182: shift = 18; break;
        case 183: shift = 230; break;
        case 184: shift = 100; break;
        case 185: shift = 111; break;
        case 186: shift = 35; break;
        case 187: shift = 206; break;
        case 188: shift = 185; break;
        case 189: shift = 122; break;
        case 190: shift = 78; break;
        case 191: shift = 238; break;
        case 192: shift = 180; break;
        case 193: shift = 24; break;
        case 194: shift = 93; break;
        case 195: shift = 167; break;
        case 196: shift = 104; break;
        case 197: shift = 155; break;
        case 198: shift = 34; break;
        case 199: shift = 84; break;
        case 200: shift = 26; break;
        case 201: shift = 101; break;
        case 202: shift = 19; break;
        case 203: shift = 240; break;
        case 204: shift = 65; break;
        case 205: shift = 40; break;
        case 206: shift = 218; break;
        case 207: shift = 216; break;
        case 208: shift = 8; break;
        case 209: shift = 37; break;
        case 210: shift = 23; break;
        case 211: shift = 13; break;
        case 212: shift = 140; break;
        case 213: shift = 72; break;
        case 214: shift = 243; break;
        case 215: shift = 125; break;
        case 216: shift = 134; break;
        case 217: shift = 188; break;
        case 218: shift = 69; break;
        case 219: shift = 98; break;
        case 220: shift = 90; break;
        case 221: shift = 181; break;
        case 222: shift = 169; break;
        case 223: shift = 117; break;
        case 224: shift = 189; break;
        case 225: shift = 48; break;
        case 226: shift = 250; break;
        case 227: shift = 141; break;
        case 228: shift = 82; break;
        case 229: shift = 255; break;
        case 230: shift = 15; break;
        case 231: shift = 63; break;
        case 232: shift = 14; break;
        case 233: shift = 121; break;
        case 234: shift = 186; break;
        case 235: shift = 227; break;
        case 236: shift = 38; break;
        case 237: shift = 228; break;
        case 238: shift = 130; break;
        case 239: shift = 163; break;
        case 240: shift = 81; break;
        case 241: shift = 176; break;
        case 242: shift = 246; break;
        case 243: shift = 22; break;
        case 244: shift = 175; break;
        case 245: shift = 64; break;
        case 246: shift = 29; break;
        case 247: shift = 247; break;
        case 248: shift = 233; break;
        case 249: shift = 204; break;
        case 250: shift = 209; break;
        case 251: shift = 200; break;
        case 252: shift = 2; break;
        case 253: shift = 55; break;
        case 254: shift = 114; break;
        default: shift = 28; break;
      }
      // mixed combines seed and key. Its low byte minus shift, wrapped into 0..255, seeds the even
      // positions; for example, 10 minus 20 gives -10, which becomes 246.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of mixed, reduced by the same shift and wrapped the same way, seeds the
      // odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use two separate key streams. After each character, its stream
      // rotates right by 3 within 8 bits and is XORed with the decoded character; for example,
      // 0x01 rotates to 0x20.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned before caching, so every caller gets the same String instance for a slot.
      k[slot] = new String(chars).intern();
    }
    return k[slot];
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Generic types are erased, so the cast to T is never checked at run time and any Throwable is
    // thrown as it is. Callers infer T as RuntimeException, and the declared return type lets them
    // write throw rethrow(x) so the compiler sees the path end.
    throw (T) thrown;
  }
}
