/*
 * Builds a settings panel whose controls read from and write to a shared object of type
 * com.intellij.ide.K.K.K.i. Q_6 is the entry point. It lays out an HTML text block, a label row
 * from K, a card of check-box options, and a second card that holds two buttons and a hint label.
 * Almost every helper is reached through a Method returned by r.d for a long key and the current
 * seed, and is then invoked on this or statically. Each method derives further seeds by XOR-ing
 * its seed with constants and hands one to each callee. Displayed strings come from a table built
 * in the static block and decrypted on demand by d.
 */
package com.intellij.ide.K.K.Q;

import com.intellij.ide.K.K.K.QO;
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

class Y extends i<com.intellij.ide.K.K.K.i> {
  /**
   * a_2 keeps the encoded table entries produced by the static block. i is a same-sized cache of
   * decrypted strings, indexed by slot, where an entry stays null until d fills it.
   */
  private static final String[] a_2;
  private static final String[] i;

  // Builds the encrypted string table; entries are decrypted lazily by d(int, int, int).
  static {
    // Holds 35 slots, and count moves forward once per finished chunk, so the data strings must
    // split into at most 35 chunks.
    String[] decoded = new String[35];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length is given here. Every later length is the char right after the chunk
    // just consumed, read via pos += chunkLength and then charAt(pos). The pos++ before each
    // substring steps over that length char.
    char chunkLength = '\u001b';
    int pos = -1;
    chunks: while (true) {
      int key = 29;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int chunkKey = key;
        // For a chunk longer than one char the end test runs before any XOR. A one-char chunk
        // skips it and goes straight to its single XOR.
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              // Pass -1 (default) walks the first data string. When that string runs out, the code
              // swaps in the next data string, sets chunk length 19 and key 113, and continues as
              // pass 0. Pass 0 stores into the same array, then publishes it as a_2, allocates the
              // cache and leaves the loop.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    break;
                  }
                  a_2 = decoded;
                  i = new String[35];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((pos += chunkLength) < dataLength) {
                    chunkLength = data.charAt(pos);
                    continue chunks;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0013';
                  pos = -1;
                  break;
              }
              // Each later chunk is decoded with key 113 instead of the 29 used by the first pass,
              // because key is only reset to 29 at the top of the outer loop.
              key = 113;
              pos++;
              chunk = data.substring(pos, pos + chunkLength);
              pass = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int mixKey = chunkKey;
          int charIndex = index;
          while (true) {
            char ch = chars[charIndex];
            // Each char is XOR-ed with the chunk key combined with one of seven masks chosen by
            // its position modulo 7. For example, index 8 gives 8 % 7 = 1, so mask 21 is used with
            // key 29 as 29 ^ 21 = 8.
            int mask = switch (index % 7) { case 0 -> 113; case 1 -> 21; case 2 -> 35; case 3 -> 9; case 4 -> 78; case 5 -> 62; default -> 103; };
            chars[charIndex] = (char) (ch ^ (mixKey ^ mask));
            index++;
            // chunkKey is 29 or 113 here, so each char gets exactly one XOR and control goes back
            // to the end check. The fallback path below runs only for a zero key.
            if (chunkKey != 0) {
              checkEnd = true;
              break;
            }
            mixKey = chunkKey;
            charIndex = chunkKey;
          }
        }
      }
    }
  }

  /**
   * The seed XOR 0x32216f908041 is split into its high 32 bits, bits 16–31 and the low 16 bits.
   * For example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC. These go to the superclass
   * together with the linkable and a title string obtained from K.a.Q.
   */
  Y(@NotNull com.intellij.ide.K.K.K.i linkable, long seed) {
    super((int) ((seed ^ 0x32216f908041L) >>> 32), (short) ((seed ^ 0x32216f908041L) << 32 >>> 48), linkable,
        com.intellij.ide.K.a.Q(d(528081030 - 17609, -528081030 - -16073, (int) seed), seed ^ 0x1d5410558316L),
        (int) ((seed ^ 0x32216f908041L) << 48 >>> 48));
  }

  /**
   * Assembles the main panel top to bottom: HTML text, the label row from K, the options card,
   * then the actions card. It also wires the change button to linkable.v() and a status listener
   * that shows or hides the hint label.
   */
  @Override
  @NotNull
  JPanel Q_6(long seed) {
    try {
      // Each derived seed is the incoming seed XOR-ed with its own constant and is used for
      // exactly one callee. The High/Mid/Low triples split a value the same way the constructor
      // does, for callees that take three parts.
      long seed1 = seed ^ 0x5837e48117e3L;
      long seed2 = seed ^ 0x7c04a2baa174L;
      long seed3 = seed ^ 0x45eb6dcd91abL;
      int seed3High = (int) (seed3 >>> 32);
      int seed3Mid = (int) (seed3 << 32 >>> 48);
      int seed3Low = (int) (seed3 << 48 >>> 48);
      long seed4 = seed ^ 0x463355f7e226L;
      long seed5 = seed ^ 0x143acf5ee8f0L;
      long seed6 = seed ^ 0x79143e62d923L;
      int seed6High = (int) (seed6 >>> 32);
      int seed6Mid = (int) (seed6 << 32 >>> 48);
      int seed6Low = (int) (seed6 << 48 >>> 48);
      long seed7 = seed ^ 0x5051730f0b0bL;
      long seed8 = seed ^ 0x66a1c77b3c37L;
      int seed8High = (int) (seed8 >>> 32);
      int seed8Mid = (int) (seed8 << 32 >>> 48);
      int seed8Low = (int) (seed8 << 48 >>> 48);
      long seed9 = seed ^ 0x3576ef9ae90cL;
      long seed10 = seed ^ 0x7fb76e35cc78L;
      long seed11 = seed ^ 0x3017c56e1187L;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.r.a(new GridBagLayout(), seed1);
      Method panelFactory = com.jetbrains.codeWithMe.model.r.d(-4713659527872210959L, seed);
      JBPanel panel;
      try {
        // Static call with a null receiver. An InvocationTargetException is unwrapped so the
        // callee's own exception reaches the outer catch, where sneakyThrow rethrows it unchanged.
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Fill 1 is GridBagConstraints.BOTH and anchor 18 is NORTHWEST. Every row therefore
      // stretches in both directions from the top-left, and weightx 1.0 gives the rows all extra
      // width.
      GridBag gridBag = new GridBag().setDefaultFill(1).setDefaultAnchor(18).setDefaultWeightX(1.0);
      // Every displayed text in this method goes through the Method with key -4798271968973991184,
      // each time with a different table string from d, seed2 and an empty argument array.
      Object[] titleArgs = com.jetbrains.codeWithMe.model.r.a(d(-1382657430 - -26484, -1382657430 - -32754, (int) seed),
          seed2, new Object[0]);
      Method titleMessage = com.jetbrains.codeWithMe.model.r.d(-4798271968973991184L, seed);
      Object title;
      try {
        title = titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The linkable is read from this instance through r.c(...).get(this). The same key is used
      // again below, so each later read returns that member's value at that moment.
      com.intellij.ide.K.K.K.i linkable = (com.intellij.ide.K.K.K.i) com.jetbrains.codeWithMe.model.r.c(-4713584504350756617L,
          seed).get(this);
      Object[] linkableArgs = com.jetbrains.codeWithMe.model.r.a(linkable);
      Method linkableMethod = com.jetbrains.codeWithMe.model.r.d(-4715921365675825503L, seed);
      try {
        linkableMethod.invoke(null, linkableArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button's action is a Runnable that calls v() on the linkable captured here, not on
      // whatever the member holds when it is clicked.
      Object[] changeButtonArgs = com.jetbrains.codeWithMe.model.r.a(title, (Runnable) () -> linkable.v(), seed3High,
          (short) seed3Mid, seed3Low);
      Method createChangeButton = com.jetbrains.codeWithMe.model.r.d(-4679950579918606227L, seed);
      JButton changeButton;
      try {
        // Invoked with this as the receiver, unlike the static factories around it, so the target
        // is an instance method.
        changeButton = (JButton) createChangeButton.invoke(this, changeButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane htmlPane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Both loaded sheets are added to the default sheet before the editor kit is built from it,
      // so the kit renders with all three.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1382657430 - -26483, -1382657430 - -25037,
          (int) seed)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(d(-1382657430 - -26482, -1382657430 - -27114,
          (int) seed)));
      // The kit is installed before setText because JEditorPane.setEditorKit replaces the
      // document, which would discard any text set earlier.
      htmlPane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      Object[] textArgs = com.jetbrains.codeWithMe.model.r.a(d(-1382657430 - -26481, 1382657430 - 24198, (int) seed),
          seed2, new Object[0]);
      Method textMessage = com.jetbrains.codeWithMe.model.r.d(-4798271968973991184L, seed);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlPane.setText(text);
      Object[] hintArgs = com.jetbrains.codeWithMe.model.r.a(d(-1382657430 - -26480, 1382657430 - 12592, (int) seed),
          seed2, new Object[0]);
      Method hintMessage = com.jetbrains.codeWithMe.model.r.d(-4798271968973991184L, seed);
      String hintText;
      try {
        hintText = (String) hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Horizontal alignment 10 is SwingConstants.LEADING, and the icon is the shared default
      // animated spinner. The label starts hidden and becomes visible only through the status
      // listener below.
      JLabel hintLabel = new JLabel(hintText, AnimatedIcon.Default.INSTANCE, 10);
      // A 14-pixel empty top border keeps the hint away from the button row it is stacked under.
      hintLabel.setBorder(JBUI.Borders.emptyTop(14));
      hintLabel.setVisible(false);
      com.intellij.ide.K.K.K.i listenedLinkable = (com.intellij.ide.K.K.K.i) com.jetbrains.codeWithMe.model.r.c(
          -4713584504350756617L, seed).get(this);
      // The arguments are seed4, a value read statically through r.c, and a Consumer of status
      // values. The registration call further down invokes a method on the linkable with them.
      Object[] listenerArgs = com.jetbrains.codeWithMe.model.r.a(seed4,
          com.jetbrains.codeWithMe.model.r.c(-4728058708561107694L, seed).get(null),
          (Consumer<com.intellij.ide.K.K.K.P>) status -> {
            try {
              long lambdaSeed = 89880171170322L;
              long statusSeed = lambdaSeed ^ 0x1f50c95421ecL;
              int statusHigh = (int) (statusSeed >>> 32);
              int statusMid = (int) (statusSeed << 32 >>> 48);
              int statusLow = (int) (statusSeed << 48 >>> 48);
              boolean flag = C.K();
              boolean visible;
              // When C.K() is true and the status is null, the hint is hidden without calling
              // anything on the status. In every other case visibility is the Boolean returned by
              // the method invoked on the status object.
              if (flag && status == null) {
                visible = false;
              } else {
                Object[] statusArgs = com.jetbrains.codeWithMe.model.r.a(statusHigh, (short) statusMid, statusLow);
                Method statusCheck = com.jetbrains.codeWithMe.model.r.d(-4007160291607106853L, lambdaSeed);
                try {
                  visible = (Boolean) statusCheck.invoke(status, statusArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              hintLabel.setVisible(visible);
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
      Method addListener = com.jetbrains.codeWithMe.model.r.d(-4725964101965142020L, seed);
      try {
        addListener.invoke(listenedLinkable, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Two entries: the change button first, then the button built from seed5. The row factory
      // receives them in this order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = changeButton;
      Object[] secondButtonArgs = com.jetbrains.codeWithMe.model.r.a(seed5);
      Method createSecondButton = com.jetbrains.codeWithMe.model.r.d(-4686307705439959332L, seed);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;
      Object[] rowArgs = com.jetbrains.codeWithMe.model.r.a(seed6High, (short) seed6Mid, seed6Low, buttons);
      Method createRow = com.jetbrains.codeWithMe.model.r.d(-4707742245001733045L, seed);
      Object buttonRow;
      try {
        buttonRow = createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button row and the hint label are combined into actionsPanel, which becomes the
      // content of the second card.
      Object[] stackArgs = com.jetbrains.codeWithMe.model.r.a(buttonRow, seed7, hintLabel);
      Method createStack = com.jetbrains.codeWithMe.model.r.d(-5185348378914656991L, seed);
      JPanel actionsPanel;
      try {
        actionsPanel = (JPanel) createStack.invoke(null, stackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // cardOwner comes from another member of this instance. cardState is read with the same key
      // as linkable and cast to QO, so a value that is not a QO fails here with
      // ClassCastException.
      Object cardOwner = com.jetbrains.codeWithMe.model.r.c(-4713146529254319209L, seed).get(this);
      QO cardState = (QO) com.jetbrains.codeWithMe.model.r.c(-4713584504350756617L, seed).get(this);
      JBPanel emptyPanel = new JBPanel();
      // The options component is built from the linkable, the seed8 parts and the change button,
      // so that button's enabled state can be bound inside it.
      Object[] optionsArgs = com.jetbrains.codeWithMe.model.r.a((com.intellij.ide.K.K.K.i) com.jetbrains.codeWithMe.model.r.c(
          -4713584504350756617L, seed).get(this), seed8High, (short) seed8Mid, changeButton, seed8Low);
      Method createOptions = com.jetbrains.codeWithMe.model.r.d(-5185422360678979208L, seed);
      Object options;
      try {
        options = createOptions.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first card receives the owner, the state, an empty JBPanel, the options component and
      // seed9. The two nulls and false are passed as they are.
      Object[] cardArgs = com.jetbrains.codeWithMe.model.r.a(cardOwner, cardState, emptyPanel, options, seed9, null, null,
          false);
      Method createCard = com.jetbrains.codeWithMe.model.r.d(-4613121456158883505L, seed);
      M card;
      try {
        card = (M) createCard.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // nextLine().next() starts a new row in the first column, and coverLine() makes the cell
      // span the whole line. The first card is the only row added without coverLine.
      panel.add(htmlPane, gridBag.nextLine().next().coverLine());
      Object[] rowPanelArgs = com.jetbrains.codeWithMe.model.r.a(seed10);
      Method createRowPanel = com.jetbrains.codeWithMe.model.r.d(-5185821523384444330L, seed);
      JPanel rowPanel;
      try {
        rowPanel = (JPanel) createRowPanel.invoke(this, rowPanelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(rowPanel, gridBag.nextLine().next().coverLine());
      panel.add(card, gridBag.nextLine().next());
      // Read again through the same key, so the second card gets the member's value as it is after
      // the first card was built.
      QO secondCardState = (QO) com.jetbrains.codeWithMe.model.r.c(-4713584504350756617L, seed).get(this);
      Object[] secondTitleArgs = com.jetbrains.codeWithMe.model.r.a(d(-1382657430 - -26479, -1382657430 - -14793,
          (int) seed), seed2, new Object[0]);
      Method secondTitleMessage = com.jetbrains.codeWithMe.model.r.d(-4798271968973991184L, seed);
      Object secondTitle;
      try {
        secondTitle = secondTitleMessage.invoke(null, secondTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondTextArgs = com.jetbrains.codeWithMe.model.r.a(d(-1382657430 - -26478, -1382657430 - -23790,
          (int) seed), seed2, new Object[0]);
      Method secondTextMessage = com.jetbrains.codeWithMe.model.r.d(-4798271968973991184L, seed);
      Object secondText;
      try {
        secondText = secondTextMessage.invoke(null, secondTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second card receives the state, the actions panel, its own title and text from the
      // table, seed11, and the false and null flags as given.
      Object[] secondCardArgs = com.jetbrains.codeWithMe.model.r.a(secondCardState, actionsPanel, secondTitle, false,
          secondText, seed11, false, null, false);
      Method createSecondCard = com.jetbrains.codeWithMe.model.r.d(-4713343853040573907L, seed);
      M secondCard;
      try {
        secondCard = (M) createSecondCard.invoke(this, secondCardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last row gets a 16-pixel top inset and weighty 1.0. It takes all extra vertical space,
      // which keeps the rows above it pinned to the top.
      panel.add(secondCard, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stacks comp1 above comp2 in a GroupLayout panel obtained from a factory, and returns that
   * panel.
   */
  @NotNull
  private static JPanel Q(@NotNull JComponent comp1, @NotNull long seed, @NotNull JComponent comp2) {
    try {
      long panelSeed = seed ^ 0x53717860b794L;
      boolean flag = C.K();
      Object created = flag ? comp2 : comp1;
      if (seed > 0L) {
        Object[] panelArgs = com.jetbrains.codeWithMe.model.r.a(panelSeed);
        Method panelFactory = com.jetbrains.codeWithMe.model.r.d(-5360290076305228547L, seed);
        try {
          created = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) created;
      // The layout is bound to the same panel it is installed on, as GroupLayout requires; a
      // layout created for another container would throw when laying out this one.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      // Horizontally both components share one left-aligned column. Vertically they follow each
      // other, and the trailing gap of 0 to 32767 takes any leftover height, so the pair stays at
      // the top.
      GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(parallelGroup);
      layout.setVerticalGroup(sequentialGroup);
      parallelGroup.addComponent(comp1).addComponent(comp2);
      sequentialGroup.addComponent(comp1).addComponent(comp2).addGap(0, 0, 32767);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds one row made of a label from the table followed by an option item for a property read
   * from the linkable.
   */
  @NotNull
  private JPanel K(long seed) {
    try {
      long seed1 = seed ^ 0x7c97655a70e7L;
      long seed2 = seed ^ 0x3b3cc8f6d0cL;
      long seed3 = seed ^ 0x1441dbae0ec9L;
      long seed4 = seed ^ 0x94498fa16dbL;
      Object[] panelArgs = com.jetbrains.codeWithMe.model.r.a(seed1);
      Method panelFactory = com.jetbrains.codeWithMe.model.r.d(8281912410654948238L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      // Horizontal is a sequence (label, item, then a stretchable gap), so both stay left.
      // Vertical is a parallel group aligned on baselines, so the label text and the item line up.
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.ParallelGroup verticalGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      Object[] labelArgs = com.jetbrains.codeWithMe.model.r.a(d(-1012646820 + -(char) -14675,
          1012777890 - (char) -14259, (int) seed), seed2, new Object[0]);
      Method labelMessage = com.jetbrains.codeWithMe.model.r.d(8147401667732741768L, seed);
      String labelText;
      try {
        labelText = (String) labelMessage.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The appended space puts a small fixed distance between the label text and the option item.
      JLabel label = new JLabel(labelText + " ");
      com.intellij.ide.K.K.K.i linkable = (com.intellij.ide.K.K.K.i) com.jetbrains.codeWithMe.model.r.c(8281420882775571599L,
          seed).get(this);
      // The property is obtained by invoking a method on the linkable with a statically read value
      // and seed3. The result is cast to K.a when it is wrapped in the option item.
      Object[] propertyArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(8330990050891944864L,
          seed).get(null), seed3);
      Method propertyMethod = com.jetbrains.codeWithMe.model.r.d(8219614546631335396L, seed);
      Object property;
      try {
        property = propertyMethod.invoke(linkable, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.K.K.j optionItem = new com.intellij.ide.K.K.j((com.intellij.ide.K.K.K.a) property, seed4);
      horizontalGroup.addComponent(label).addComponent(optionItem).addGap(0, 0, 32767);
      verticalGroup.addComponent(label).addComponent(optionItem);
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the options column. It binds the change button's enabled state to the linkable, adds a
   * check-box row with a hint, and adds a second check-box row when a property is present.
   */
  @NotNull
  private JComponent Q(@NotNull com.intellij.ide.K.K.K.i linkable, @NotNull int seedHigh, short seedMid,
      @NotNull JButton button, int seedLow) {
    try {
      // Reassembles the 48-bit seed from its parts. For example, 0x1234, (short) 0x5678 and 0x9ABC
      // give 0x123456789ABC. The <<48>>>32 on the short drops its sign extension, so a negative
      // part such as (short) 0xF000 still fills only bits 16–31.
      long seed = (long) seedHigh << 32 | (long) seedMid << 48 >>> 32 | (long) seedLow << 48 >>> 48;
      long seed1 = seed ^ 0x6581cc1480a8L;
      long seed2 = seed ^ 0x2092928cde11L;
      long seed3 = seed ^ 0x4681b9715d84L;
      long seed4 = seed ^ 0xd5772e0fe86L;
      long seed5 = seed ^ 0x30df96e864d2L;
      Object created = button;
      if (seedLow >= 0) {
        Object[] panelArgs = com.jetbrains.codeWithMe.model.r.a(seed1);
        Method panelFactory = com.jetbrains.codeWithMe.model.r.d(-9034121467352953919L, seed);
        try {
          created = panelFactory.invoke(null, panelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      JBPanel panel = (JBPanel) created;
      GroupLayout layout = new GroupLayout(panel);
      // Horizontal is a left-aligned parallel group that the row helpers add nested sequences to.
      // Vertical is one sequence, so each row they add goes below the previous one.
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      panel.setLayout(layout);
      // The Consumer forwards each Boolean it receives to button.setEnabled, so the button follows
      // the bound value in place of having its own enabled logic.
      Object[] enabledArgs = com.jetbrains.codeWithMe.model.r.a(seed2,
          com.jetbrains.codeWithMe.model.r.c(-8947862535444047712L, seed).get(null),
          (Consumer<Boolean>) enabled -> button.setEnabled(enabled));
      Method bindEnabled = com.jetbrains.codeWithMe.model.r.d(-9052967450489545781L, seed);
      try {
        bindEnabled.invoke(linkable, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The row helper appends to the same layout, horizontalGroup and verticalGroup objects,
      // which is why they are created and installed before this call.
      Object[] checkBoxRowArgs = com.jetbrains.codeWithMe.model.r.a(linkable, layout, horizontalGroup, seed3, verticalGroup);
      Method addCheckBoxRow = com.jetbrains.codeWithMe.model.r.d(-8917150225233343966L, seed);
      try {
        addCheckBoxRow.invoke(this, checkBoxRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] propertyArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-8947621948983552821L,
          seed).get(null), seed4);
      Method propertyMethod = com.jetbrains.codeWithMe.model.r.d(-9052526656696685141L, seed);
      Object propertyValue;
      try {
        propertyValue = propertyMethod.invoke(linkable, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.K.K.K.a property = (com.intellij.ide.K.K.K.a) propertyValue;
      // The second row is added only when the property lookup returned a non-null value. Otherwise
      // the column holds just the first check-box row.
      if (seedLow >= 0 && property != null) {
        Object[] linkRowArgs = com.jetbrains.codeWithMe.model.r.a(linkable, layout, seed5, horizontalGroup, verticalGroup,
            property);
        Method addLinkRow = com.jetbrains.codeWithMe.model.r.d(-8918211074520446442L, seed);
        try {
          addLinkRow.invoke(null, linkRowArgs);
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
   * Appends a check box, its option item and an indented HTML hint below them to the caller's
   * groups. The check box and a property of the linkable are kept in sync both ways.
   */
  private void Q(@NotNull com.intellij.ide.K.K.K.i linkable, @NotNull GroupLayout layout,
      @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull long seed,
      @NotNull GroupLayout.SequentialGroup verticalGroup) {
    try {
      long seed1 = seed ^ 0x5c24dcb0c0c7L;
      long seed2 = seed ^ 0x463f30a81eecL;
      long seed3 = seed ^ 0x66132bfd8395L;
      long seed4 = seed ^ 0x1544989ff41bL;
      long seed5 = seed ^ 0x2a9214baf663L;
      int seed5High = (int) (seed5 >>> 32);
      int seed5Mid = (int) (seed5 << 32 >>> 48);
      int seed5Low = (int) (seed5 << 48 >>> 48);
      long seed6 = seed ^ 0x4bd6cb91a302L;
      long seed7 = seed ^ 0x56d388c5bb10L;
      long seed8 = seed ^ 0x769dfb58b70bL;
      Object textValue = verticalGroup;
      if (seed >= 0L) {
        Object[] textArgs = com.jetbrains.codeWithMe.model.r.a(d(-744739740 - -(char) -21503,
            744739740 - (char) -19763, (int) seed), seed1, new Object[0]);
        Method textMessage = com.jetbrains.codeWithMe.model.r.d(-2532644557772999869L, seed);
        try {
          textValue = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) textValue;
      // The check box is created by a static factory from seed2 and the label text from the table.
      Object[] checkBoxArgs = com.jetbrains.codeWithMe.model.r.a(seed2, text + "");
      Method createCheckBox = com.jetbrains.codeWithMe.model.r.d(-2370880271813754049L, seed);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // hintIndex, hintKey and hintSeed are the three arguments later passed to d to fetch the
      // hint text.
      int hintIndex = -744739740 - -(char) -21502;
      // Property-to-box direction: each Boolean delivered by the linkable is applied with
      // setSelected. setSelected fires no ActionEvent, so this does not trigger the listener below
      // and no update loop forms.
      Object[] selectedArgs = com.jetbrains.codeWithMe.model.r.a(seed3,
          com.jetbrains.codeWithMe.model.r.c(-2425600788364163804L, seed).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method bindSelected = com.jetbrains.codeWithMe.model.r.d(-2316784729399703985L, seed);
      try {
        bindSelected.invoke(linkable, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int hintKey = -744739740 - -(char) -24269;
      int hintSeed = (int) seed;
      // Box-to-property direction: each user click passes the box's new state as a Boolean to a
      // method on the linkable. The lambda uses a fixed seed of its own because it runs later,
      // outside this call.
      checkBox.addActionListener(event -> {
        try {
          long listenerSeed = 42449025761660L;
          Object[] storeArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(185996095168666086L,
              listenerSeed).get(null), Boolean.valueOf(checkBox.isSelected()), listenerSeed ^ 0x4afe78a5684eL);
          Method store = com.jetbrains.codeWithMe.model.r.d(222050588435390487L, listenerSeed);
          try {
            store.invoke(linkable, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // A further instance method configures the check box from seed4 before its text offset is
      // measured below.
      Object[] setupArgs = com.jetbrains.codeWithMe.model.r.a(checkBox, seed4);
      Method setupCheckBox = com.jetbrains.codeWithMe.model.r.d(-2359399615860671829L, seed);
      try {
        setupCheckBox.invoke(this, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hintArgs = com.jetbrains.codeWithMe.model.r.a(d(hintIndex, hintKey, hintSeed), seed1, new Object[0]);
      Method hintMessage = com.jetbrains.codeWithMe.model.r.d(-2532644557772999869L, seed);
      Object hintText;
      try {
        hintText = hintMessage.invoke(null, hintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hint pane's factory gets the hint text, the seed5 parts and JBFont.medium(), so the
      // hint uses the IDE's medium font size.
      Object[] hintPaneArgs = com.jetbrains.codeWithMe.model.r.a(seed5High, hintText, (short) seed5Mid, seed5Low,
          JBFont.medium());
      Method createHintPane = com.jetbrains.codeWithMe.model.r.d(-2378899303222640763L, seed);
      JEditorPane hintPane;
      try {
        hintPane = (JEditorPane) createHintPane.invoke(null, hintPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // BrowserHyperlinkListener opens any hyperlink activated in the hint in the browser.
      hintPane.addHyperlinkListener(new BrowserHyperlinkListener());
      Object[] propertyArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-2425379771030623451L,
          seed).get(null), seed6);
      Method propertyMethod = com.jetbrains.codeWithMe.model.r.d(-2316345035686694865L, seed);
      Object property;
      try {
        property = propertyMethod.invoke(linkable, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      com.intellij.ide.K.K.j optionItem = new com.intellij.ide.K.K.j((com.intellij.ide.K.K.K.a) property, seed7);
      // addGroup returns the same parallel group, so group is horizontalGroup itself. Its nested
      // sequence puts the check box and the option item side by side.
      GroupLayout.ParallelGroup group = horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox)
          .addComponent(optionItem));
      GroupLayout.SequentialGroup hintGroup = layout.createSequentialGroup();
      Object[] offsetArgs = com.jetbrains.codeWithMe.model.r.a(checkBox, seed8);
      Method textOffset = com.jetbrains.codeWithMe.model.r.d(-2757346599805411535L, seed);
      int offset;
      try {
        offset = (Integer) textOffset.invoke(null, offsetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The hint is indented by the check box's scaled text offset minus the pane's own left
      // inset, so its text starts under the box's label. For example, offset 28 and inset 3 at
      // 100% scale give a 25-pixel gap.
      group.addGroup(hintGroup.addGap(JBUI.scale(offset) - hintPane.getInsets().left).addComponent(hintPane));
      // Vertically the row gets a 14-pixel gap above it, then the box and item aligned on their
      // baselines, a 1-pixel gap, and the hint underneath.
      verticalGroup.addGap(JBUI.scale(14))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(optionItem)).addGap(JBUI.scale(1)).addComponent(hintPane);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Horizontal offset of the check box text, 28 when the UI is not a Darcula one.
  private static int Q(@NotNull JCheckBox checkBox, long seed) {
    try {
      boolean flag = C.K();
      ButtonUI ui = checkBox.getUI();
      // Holds 1 for a DarculaCheckBoxUI and 0 otherwise, so the branches below can test the UI
      // type without a second instanceof.
      int isDarcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
      if (!flag) {
        return isDarcula;
      }
      if (isDarcula == 0) {
        return 28;
      }
      // For a Darcula UI the x of the text rectangle that UI computes for this box is returned, so
      // the offset follows the actual icon width and gap.
      return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends one more check-box row to the caller's groups. The box is bound both ways to the
   * linkable, and the option item is built from the property passed in.
   */
  private static void Q(@NotNull com.intellij.ide.K.K.K.i linkable, @NotNull GroupLayout layout, @NotNull long seed,
      @NotNull GroupLayout.ParallelGroup horizontalGroup, @NotNull GroupLayout.SequentialGroup verticalGroup,
      @NotNull com.intellij.ide.K.K.K.a property) {
    try {
      long seed1 = seed ^ 0x2a7af329f991L;
      long seed2 = seed ^ 0x30611f3127baL;
      long seed3 = seed ^ 0x104d0464bac3L;
      long seed4 = seed ^ 0x208da75c8246L;
      Object textValue = property;
      if (seed > 0L) {
        Object[] textArgs = com.jetbrains.codeWithMe.model.r.a(d(-66714630 - 8905, -66714630 - 20968, (int) seed), seed1,
            new Object[0]);
        Method textMessage = com.jetbrains.codeWithMe.model.r.d(-1906065600694449643L, seed);
        try {
          textValue = textMessage.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) textValue;
      Object[] checkBoxArgs = com.jetbrains.codeWithMe.model.r.a(seed2, text + "");
      Method createCheckBox = com.jetbrains.codeWithMe.model.r.d(-1851394330387383703L, seed);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) createCheckBox.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same two-way pattern as the hint row: setSelected from the linkable's Boolean, and the
      // click listener below writes isSelected() back.
      Object[] selectedArgs = com.jetbrains.codeWithMe.model.r.a(seed3,
          com.jetbrains.codeWithMe.model.r.c(-1801018562086134934L, seed).get(null),
          (Consumer<Boolean>) selected -> checkBox.setSelected(selected));
      Method bindSelected = com.jetbrains.codeWithMe.model.r.d(-1833151080275509479L, seed);
      try {
        bindSelected.invoke(linkable, selectedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      checkBox.addActionListener(event -> {
        try {
          long listenerSeed = 26523913913017L;
          Object[] storeArgs = com.jetbrains.codeWithMe.model.r.a(com.jetbrains.codeWithMe.model.r.c(-9128667339631690437L,
              listenerSeed).get(null), Boolean.valueOf(checkBox.isSelected()), listenerSeed ^ 0x747a83c8eb8bL);
          Method store = com.jetbrains.codeWithMe.model.r.d(-9164298225208384558L, listenerSeed);
          try {
            store.invoke(linkable, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The option item wraps the property the caller already checked for non-null, rather than
      // looking it up again.
      com.intellij.ide.K.K.j optionItem = new com.intellij.ide.K.K.j(property, seed4);
      horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(optionItem));
      // Only 3 pixels separate this row from the one above, against 14 before the first row, so it
      // reads as belonging to that row.
      verticalGroup.addGap(JBUI.scale(3))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(optionItem));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts the table entry selected by index and seed once and caches it.
  private static String d(int index, int key, int seed) {
    // The slot is the low 16 bits of index ^ seed ^ 0x5d2 and must fall in 0..34 to index both
    // arrays. For example, index ^ seed equal to 0x5d7 gives slot 5.
    int slot = (index ^ seed ^ 0x5d2) & 0xffff;
    if (i[slot] == null) {
      char[] arr = a_2[slot].toCharArray();
      // The shift comes from a fixed 256-entry table, selected by the low byte of the entry's
      // first stored char.
      int shift = switch (arr[0] & 0xff) { case 0 -> 130; case 1 -> 244; case 2 -> 221; case 3 -> 112; case 4 -> 73; case 5 -> 127; case 6 -> 82; case 7 -> 43; case 8 -> 191; case 9 -> 64; case 10 -> 154; case 11 -> 240; case 12 -> 37; case 13 -> 219; case 14 -> 247; case 15 -> 170; case 16 -> 208; case 17 -> 161; case 18 -> 75; case 19 -> 124; case 20 -> 205; case 21 -> 53; case 22 -> 42; case 23 -> 88; case 24 -> 129; case 25 -> 29; case 26 -> 153; case 27 -> 119; case 28 -> 210; case 29 -> 143; case 30 -> 241; case 31 -> 5; case 32 -> 201; case 33 -> 121; case 34 -> 66; case 35 -> 7; case 36 -> 164; case 37 -> 179; case 38 -> 80; case 39 -> 118; case 40 -> 175; case 41 -> 144; case 42 -> 242; case 43 -> 44; case 44 -> 227; case 45 -> 206; case 46 -> 180; case 47 -> 25; case 48 -> 48; case 49 -> 13; case 50 -> 26; case 51 -> 8; case 52 -> 46; case 53 -> 250; case 54 -> 200; case 55 -> 202; case 56 -> 218; case 57 -> 232; case 58 -> 152; case 59 -> 24; case 60 -> 212; case 61 -> 16; case 62 -> 115; case 63 -> 186; case 64 -> 140; case 65 -> 193; case 66 -> 85; case 67 -> 3; case 68 -> 79; case 69 -> 19; case 70 -> 33; case 71 -> 187; case 72 -> 196; case 73 -> 101; case 74 -> 58; case 75 -> 253; case 76 -> 236; case 77 -> 134; case 78 -> 56; case 79 -> 157; case 80 -> 61; case 81 -> 209; case 82 -> 51; case 83 -> 155; case 84 -> 86; case 85 -> 52; case 86 -> 55; case 87 -> 90; case 88 -> 190; case 89 -> 100; case 90 -> 183; case 91 -> 14; case 92 -> 133; case 93 -> 11; case 94 -> 84; case 95 -> 93; case 96 -> 238; case 97 -> 22; case 98 -> 47; case 99 -> 49; case 100 -> 106; case 101 -> 98; case 102 -> 67; case 103 -> 108; case 104 -> 167; case 105 -> 65; case 106 -> 156; case 107 -> 254; case 108 -> 123; case 109 -> 94; case 110 -> 54; case 111 -> 2; case 112 -> 10; case 113 -> 228; case 114 -> 189; case 115 -> 162; case 116 -> 142; case 117 -> 62; case 118 -> 225; case 119 -> 147; case 120 -> 68; case 121 -> 12; case 122 -> 34; case 123 -> 50; case 124 -> 188; case 125 -> 160; case 126 -> 117; case 127 -> 132; case 128 -> 15; case 129 -> 173; case 130 -> 223; case 131 -> 214; case 132 -> 81; case 133 -> 158; case 134 -> 92; case 135 -> 246; case 136 -> 230; case 137 -> 4; case 138 -> 76; case 139 -> 74; case 140 -> 220; case 141 -> 252; case 142 -> 30; case 143 -> 120; case 144 -> 77; case 145 -> 181; case 146 -> 217; case 147 -> 99; case 148 -> 184; case 149 -> 249; case 150 -> 102; case 151 -> 234; case 152 -> 89; case 153 -> 248; case 154 -> 128; case 155 -> 163; case 156 -> 59; case 157 -> 176; case 158 -> 23; case 159 -> 165; case 160 -> 204; case 161 -> 27; case 162 -> 6; case 163 -> 17; case 164 -> 195; case 165 -> 171; case 166 -> 111; case 167 -> 91; case 168 -> 149; case 169 -> 103; case 170 -> 38; case 171 -> 136; case 172 -> 216; case 173 -> 83; case 174 -> 32; case 175 -> 138; case 176 -> 194; case 177 -> 203; case 178 -> 40; case 179 -> 78; case 180 -> 107; case 181 -> 105; case 182 -> 229; case 183 -> 226; case 184 -> 233; case 185 -> 222; case 186 -> 72; case 187 -> 174; case 188 -> 57; case 189 -> 146; case 190 -> 0; case 191 -> 245; case 192 -> 126; case 193 -> 69; case 194 -> 60; case 195 -> 18; case 196 -> 41; case 197 -> 211; case 198 -> 159; case 199 -> 20; case 200 -> 95; case 201 -> 39; case 202 -> 96; case 203 -> 70; case 204 -> 63; case 205 -> 45; case 206 -> 145; case 207 -> 215; case 208 -> 198; case 209 -> 169; case 210 -> 199; case 211 -> 239; case 212 -> 109; case 213 -> 114; case 214 -> 104; case 215 -> 116; case 216 -> 251; case 217 -> 237; case 218 -> 151; case 219 -> 224; case 220 -> 231; case 221 -> 197; case 222 -> 141; case 223 -> 122; case 224 -> 125; case 225 -> 110; case 226 -> 235; case 227 -> 1; case 228 -> 213; case 229 -> 148; case 230 -> 166; case 231 -> 168; case 232 -> 243; case 233 -> 35; case 234 -> 28; case 235 -> 9; case 236 -> 31; case 237 -> 150; case 238 -> 177; case 239 -> 255; case 240 -> 137; case 241 -> 87; case 242 -> 21; case 243 -> 207; case 244 -> 139; case 245 -> 192; case 246 -> 185; case 247 -> 97; case 248 -> 135; case 249 -> 71; case 250 -> 172; case 251 -> 182; case 252 -> 36; case 253 -> 131; case 254 -> 178; default -> 113; };
      int mixed = key ^ seed;
      // The two starting keys are the low byte and the second byte of key ^ seed, each minus shift
      // and wrapped into 0..255. For example, a low byte of 16 with shift 130 gives -114, which
      // becomes 142.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey. After each char its key is
      // rotated right by 3 within 8 bits and XOR-ed with the char just produced, so every char
      // depends on the previous output char of the same parity.
      for (int j = 0; j < arr.length; j++) {
        char ch = arr[j];
        if (j % 2 == 0) {
          arr[j] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ arr[j]) & 0xff;
        } else {
          arr[j] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ arr[j]) & 0xff;
        }
      }
      // Interned and stored in the cache, so later calls for the same slot return this string
      // without decrypting again.
      i[slot] = new String(arr).intern();
    }
    return i[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so a checked exception passes through unwrapped. The
    // declared RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy
    // the compiler.
    throw (T) thrown;
  }
}
