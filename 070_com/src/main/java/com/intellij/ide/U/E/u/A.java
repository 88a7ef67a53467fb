/*
 * Builds a Swing panel with GroupLayout that stacks, top to bottom, an HTML text pane, a component
 * built from the listener field, a titled column of check boxes, and a card holding a continue
 * button. Almost every collaborator is reached through w6: w6.a packs an argument array, w6.d
 * turns a numeric id and the current key into a Method, and objects returned by w6.c are read with
 * get. Each step is therefore a lookup followed by invoke, and the target exception of any
 * InvocationTargetException is rethrown. Every method carries a 64-bit key, passed either whole or
 * split into a short, a short and an int, and derives its callees' keys by XOR with constants.
 * Text comes from d, which decodes slots of the table built by the static initializer and caches
 * each result in h.
 */
package com.intellij.ide.U.E.u;

import com.intellij.ide.U.E.Uj;
import com.intellij.ide.U.U.w6;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

class A extends I<com.intellij.ide.U.E.U.N> {
  /**
   * Table of raw entries filled once by the static initializer, one per slot; only d reads it, and
   * each entry is decoded again there before use.
   */
  private static final String[] g;
  /**
   * Cache of decoded strings with the same 18 slots as g; a null slot means d has not yet decoded
   * that entry, and once filled a slot is never rewritten.
   */
  private static final String[] h;

  // Decodes the encrypted string table when the class is loaded.
  static {
    // Room for exactly 18 entries; count is the next free slot and grows by one for each chunk,
    // across both data blocks.
    String[] decoded = new String[18];
    int count = 0;
    String data = "";
    int length = "".length();
    // Only the first chunk length is fixed here; after each chunk the character that follows it
    // gives the next chunk's length, so the data interleaves length characters and chunk text.
    char chunkLength = '\u001f';
    int offset = -1;
    // Each pass of this labeled loop takes one chunk from the current data block; continue chunks
    // restarts with the first block's mask, while break chunks ends the initializer once the
    // second block is used up.
    chunks: while (true) {
      int mask = 90;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int flag = -1;
      while (true) {
        int currentFlag = flag;
        char[] array = chunk.toCharArray();
        int charCount = array.length;
        int position = 0;
        int limit = charCount;
        char[] target = array;
        int salt = mask;
        int pending;
        // pending chooses between the bounds check (non-zero) and decoding one more character
        // (zero); with two or more characters the bounds check runs first.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            // Once position reaches the chunk's length every character has been decoded, so the
            // chunk becomes an interned string and is stored.
            if (limit <= position) {
              String value = new String(target).intern();
              // The default branch handles the first block: with data left it reads the next
              // length and restarts the outer loop, otherwise it switches to the second block.
              // Case 0 handles the second block and, when it is exhausted, publishes the table.
              switch (currentFlag) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Both static fields are assigned only here, after the last chunk of the second
                  // block, so d relies on class initialization having reached this point.
                  g = decoded;
                  h = new String[18];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < length) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  length = "".length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              // From here on every chunk belongs to the second block, decoded with mask 117 and
              // marked with flag 0.
              mask = 117;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              flag = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = salt;
          char[] buffer = target;
          int index = position;
          while (true) {
            char c = buffer[index];
            int step;
            // The step repeats every seven characters by position. For example, at position 8, 8 %
            // 7 = 1 gives step 18, so with mask 90 the character is XORed with 90 ^ 18 = 72.
            switch (position % 7) {
              case 0:
                step = 96;
                break;
              case 1:
                step = 18;
                break;
              case 2:
                step = 111;
                break;
              case 3:
                step = 43;
                break;
              case 4:
                step = 53;
                break;
              case 5:
                step = 92;
                break;
              default:
                step = 27;
                break;
            }
            buffer[index] = (char) (c ^ (xorSeed ^ step));
            position++;
            // salt holds the current mask, 90 or 117, so this branch is taken after every
            // character and hands control back to the bounds check; the lines after it do not run.
            if (salt != 0) {
              pending = 1;
              break;
            }
            xorSeed = salt;
            buffer = target;
            index = salt;
          }
        }
      }
    }
  }

  /**
   * Joins the three key parts into one long: keyHigh fills bits 48 to 63, keyMid bits 32 to 47 and
   * keyLow bits 0 to 31. For 1, 2 and 3 the key is 0x0001000200000003. The shifts drop sign
   * extension, so keyMid = -1 contributes only 0x0000FFFF00000000.
   */
  A(@NotNull short keyHigh, short keyMid, int keyLow, @NotNull com.intellij.ide.U.E.U.N listener) {
    // The null check runs before any other argument of the super call is built.
    super(
      ((Supplier<com.intellij.ide.U.E.U.N>) () -> {
        // q(0) always throws, so a null listener never reaches I; code 0 takes q's
        // IllegalArgumentException branch.
        if (listener == null) {
          q(0);
        }
        return listener;
      }).get(),
      (short) (int) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x75e80573a76eL) >>> 48),
      (short) (int) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x75e80573a76eL) << 16 >>> 48),
      com.intellij.ide.U.z.U(
        d(-1614782400 - -10405, -1614782400 - -31655,
          (int) ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32)),
        ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x25c60ad538f4L),
      (int) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x75e80573a76eL) << 32 >>> 32)
    );
  }

  /**
   * Creates the panel for this step. Each child is produced by a resolved method, the children are
   * stacked with GroupLayout, and listeners are wired so that later events update the card and the
   * continue button. The method fails instead of returning null.
   */
  @Override
  @NotNull
  JPanel U_7(long key) {
    try {
      // Each callee gets its own key made by XOR of the incoming key with a fixed constant;
      // callees that take three key parts get it split as in the constructor.
      long panelKey = key ^ 0x75f18d64c289L;
      long messageKey = key ^ 0x634f7941183L;
      long linkKey = key ^ 0x5559a26dd7d3L;
      int linkHigh = (int) (linkKey >>> 48);
      int linkMid = (int) (linkKey << 16 >>> 48);
      int linkLow = (int) (linkKey << 32 >>> 32);
      long optionsKey = key ^ 0x74e7f2dde0c1L;
      int optionsHigh = (int) (optionsKey >>> 48);
      int optionsMid = (int) (optionsKey << 16 >>> 48);
      int optionsLow = (int) (optionsKey << 32 >>> 32);
      long buttonKey = key ^ 0x3c992a3665a6L;
      long rowKey = key ^ 0x4b91664e9ac4L;
      long footerKey = key ^ 0x66e0c752a9e4L;
      long subscribeKey = key ^ 0x6ca7df86ead8L;
      int subscribeHigh = (int) (subscribeKey >>> 48);
      int subscribeMid = (int) (subscribeKey << 16 >>> 48);
      int subscribeLow = (int) (subscribeKey << 32 >>> 32);
      long setupKey = key ^ 0x45473100ae0dL;
      int setupHigh = (int) (setupKey >>> 48);
      int setupMid = (int) (setupKey << 16 >>> 48);
      int setupLow = (int) (setupKey << 32 >>> 32);
      // w6.a packs the arguments for the invoke call below; for static targets invoke is called
      // with a null receiver.
      Object[] panelArgs = w6.a(panelKey);
      Method panelFactory = w6.d(-8002831948085287972L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception thrown inside the invoked method instead of the reflection
        // wrapper, so callers see the same exception a direct call would raise. Every invoke in
        // this file does the same.
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup columnarGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup rowGroup = layout.createSequentialGroup();

      // An HTML viewer whose editor kit uses the default style sheet, so the markup in the welcome
      // text is rendered with the IDE's standard styles.
      JEditorPane welcomeText = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      welcomeText.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      // Text lookups pass a slot from d, chosen with the low 32 bits of key, plus messageKey and
      // an empty parameter array; all four lookups in this method go through the same resolved
      // method.
      Object[] textArgs = w6.a(d(1652661630 + 1045, -1652661630 - 1494, (int) key), messageKey, new Object[0]);
      Method textMessage = w6.d(-7806856370022017672L, key);
      String text;
      try {
        text = (String) textMessage.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      welcomeText.setText(text);

      // The object read from this through w6.c is passed, as an N, to the factory together with
      // the three parts of linkKey.
      Object[] linkArgs = w6.a((short) linkHigh, (short) linkMid, linkLow,
        (com.intellij.ide.U.E.U.N) w6.c(-8002380066447610114L, key).get(this));
      Method linkFactory = w6.d(-8014447850330448188L, key);
      JComponent createdLinks;
      try {
        createdLinks = (JComponent) linkFactory.invoke(null, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent wrapper = createdLinks;

      // Invoked on this rather than statically: it is an instance method of this class that takes
      // the options key split into two shorts and an int.
      Object[] optionsArgs = w6.a((short) optionsHigh, (short) optionsMid, optionsLow);
      Method optionsFactory = w6.d(-8016065088320352394L, key);
      JComponent createdOptions;
      try {
        createdOptions = (JComponent) optionsFactory.invoke(this, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent listPanel = createdOptions;

      Object[] buttonTextArgs = w6.a(d(1652661630 + 1042, -1652661630 - 17317, (int) key), messageKey, new Object[0]);
      Method buttonTextMessage = w6.d(-7806856370022017672L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMessage.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button's label is the looked-up text; the third argument is another value read from
      // this.
      Object[] buttonArgs = w6.a(buttonKey, buttonText, w6.c(-8002665631350778981L, key).get(this));
      Method buttonFactory = w6.d(-8013152508478019737L, key);
      JButton createdButton;
      try {
        createdButton = (JButton) buttonFactory.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JButton continueBtn = createdButton;

      // The row factory receives an array holding only the continue button.
      Object[] rowArgs = w6.a(rowKey, new JComponent[]{continueBtn});
      Method rowFactory = w6.d(-8014538316377549923L, key);
      JComponent createdRow;
      try {
        createdRow = (JComponent) rowFactory.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent buttonRow = createdRow;
      // Leaves 18 pixels, scaled by JBUI, above the button row, which separates it from the footer
      // content.
      buttonRow.setBorder(JBUI.Borders.emptyTop(18));

      // Same field id as the listener reads above, here cast to e; the card factory receives it as
      // its first argument.
      com.intellij.ide.U.E.U.e settings = (com.intellij.ide.U.E.U.e) w6.c(-8002380066447610114L, key).get(this);
      Object[] footerTitleArgs = w6.a(d(1652661630 + 1043, 1652661630 - 2262, (int) key), messageKey, new Object[0]);
      Method footerTitleMessage = w6.d(-7806856370022017672L, key);
      Object footerTitle;
      try {
        footerTitle = footerTitleMessage.invoke(null, footerTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] footerHintArgs = w6.a(d(1652661630 + 1048, 1652661630 + 12657, (int) key), messageKey, new Object[0]);
      Method footerHintMessage = w6.d(-7806856370022017672L, key);
      Object footerHint;
      try {
        footerHint = footerHintMessage.invoke(null, footerHintArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Card arguments in order: settings, the button row, footer title, footer key, true, footer
      // hint, true, null and false; the flags and the null are passed as literals.
      Object[] cardArgs = w6.a(settings, buttonRow, footerTitle, footerKey, true, footerHint, true, null, false);
      Method cardFactory = w6.d(-8001909704001409233L, key);
      k card;
      try {
        card = (k) cardFactory.invoke(this, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        com.intellij.ide.U.E.U.N visibilityListener =
          (com.intellij.ide.U.E.U.N) w6.c(-8002380066447610114L, key).get(this);
        // Subscribes to the listener with a static value read through w6.c as the key; the
        // consumer receives a Boolean and shows or hides the card's state object accordingly.
        Object[] visibilityArgs = w6.a((short) subscribeHigh, (short) subscribeMid,
          w6.c(-8014675238069512247L, key).get(null),
          (Consumer<Boolean>) visible -> {
            try {
              // Lambdas cannot use the method's key parameter for lookups, so each lambda carries
              // its own fixed key and derives its argument keys from it.
              long lambdaKey = 80514025362827L;
              Object[] stateArgs = w6.a(lambdaKey ^ 0x67549b6e4c5eL);
              Method stateGetter = w6.d(-7535676602768242325L, lambdaKey);
              Object stateObject;
              try {
                // The getter is invoked on card, the object returned by the card factory, and its
                // result is cast to P before the visibility setter is called on it.
                stateObject = stateGetter.invoke(card, stateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              P state = (P) stateObject;
              Object[] visibleArgs = w6.a(visible.booleanValue());
              Method visibleSetter = w6.d(-7537206486566383902L, lambdaKey);
              try {
                visibleSetter.invoke(state, visibleArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              // Lambda bodies may not throw checked exceptions, so rethrow$ passes any Throwable
              // through unchanged.
              throw rethrow$(thrown);
            }
          }, subscribeLow);
        Method subscribeVisibility = w6.d(-8034042588249445152L, key);
        try {
          subscribeVisibility.invoke(visibilityListener, visibilityArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        com.intellij.ide.U.E.U.N enabledListener =
          (com.intellij.ide.U.E.U.N) w6.c(-8002380066447610114L, key).get(this);
        // Same subscribe method as the visibility subscription, but with a different static key;
        // the consumer sets the continue button's enabled state from the Boolean.
        Object[] enabledArgs = w6.a((short) subscribeHigh, (short) subscribeMid,
          w6.c(-8014161209409180723L, key).get(null),
          (Consumer<Boolean>) enabled -> continueBtn.setEnabled(enabled), subscribeLow);
        Method subscribeEnabled = w6.d(-8034042588249445152L, key);
        try {
          subscribeEnabled.invoke(enabledListener, enabledArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // On each click, the object read from this has a resolved method invoked on it with only a
        // key derived from the lambda's fixed key, so the button's action lives outside this
        // class's code.
        continueBtn.addActionListener(event -> {
          try {
            long lambdaKey = 106122444478803L;
            long actionKey = lambdaKey ^ 0x6f0fcfce6636L;
            com.intellij.ide.U.E.U.N owner =
              (com.intellij.ide.U.E.U.N) w6.c(1985960732820481408L, lambdaKey).get(this);
            Object[] actionArgs = w6.a(actionKey);
            Method action = w6.d(1999498988907792062L, lambdaKey);
            try {
              action.invoke(owner, actionArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        });

        // Final setup step on this, given the continue button; it runs after the action listener
        // above has been added.
        Object[] setupArgs = w6.a((short) setupHigh, (short) setupMid, setupLow, continueBtn);
        Method setup = w6.d(-8014643156901055775L, key);
        try {
          setup.invoke(this, setupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The parallel group becomes the horizontal layout, so all four components start at the
        // same left edge.
        columnarGroup.addComponent(welcomeText).addComponent(wrapper).addComponent(listPanel).addComponent(card);
        // Vertical order: text at preferred height (-1 is DEFAULT_SIZE, -2 is PREFERRED_SIZE), a
        // related gap, the links, 26 scaled pixels, the options, 8 scaled pixels, the card, and a
        // final gap from 0 up to 32767 that absorbs extra height so everything stays at the top.
        rowGroup.addComponent(welcomeText, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(wrapper).addGap(JBUI.scale(26)).addComponent(listPanel).addGap(JBUI.scale(8))
          .addComponent(card, -1, -1, -2).addGap(0, 0, 32767);

        layout.setHorizontalGroup(columnarGroup);
        layout.setVerticalGroup(rowGroup);
        panel.setLayout(layout);

        // Null-result check behind the @NotNull contract: code 1 is passed to the resolved error
        // method.
        if (key >= 0L && panel == null) {
          Object[] errorArgs = w6.a(1);
          Method reportError = w6.d(-8015063239360856110L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return panel;
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds the options block: a bold title label followed by one check box per option read through
   * the listener, stacked vertically and left-aligned. The key parts and the guard array from
   * y.U() decide which branches of the two loops run.
   */
  @NotNull
  private JComponent U_8(short keyHigh, short keyMid, int keyLow) {
    try {
      // Joins the key parts as in the constructor, e.g. parts 1, 2 and 3 give 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x1167fb92248L;
      long messageKey = key ^ 0x72d30549f142L;
      long optionsKey = key ^ 0x3f396ad1d3cfL;
      Object[] panelArgs = w6.a(panelKey);
      Method panelFactory = w6.d(8084328952612995869L, key);
      JBPanel createdPanel;
      try {
        createdPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel panel = createdPanel;
      // The array from y.U() is used only as a guard: when it is null or not decides several
      // branches below and in u.
      String[] array = y.U();
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();

      Object[] titleArgs = w6.a(d(-1872990300 - 11854, -1872990300 - 17117, (int) key), messageKey, new Object[0]);
      Method titleMessage = w6.d(8316193139954709945L, key);
      String titleText;
      try {
        titleText = (String) titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(titleText);
      label.setFont(JBFont.regular().asBold());

      // The options are obtained by invoking a getter on the listener with optionsKey and a static
      // value read through w6.c.
      com.intellij.ide.U.E.U.N listener = (com.intellij.ide.U.E.U.N) w6.c(8084138754876689983L, key).get(this);
      Object[] optionsArgs = w6.a(optionsKey, w6.c(8072138466799032598L, key).get(null));
      Method optionsGetter = w6.d(8090021967359456637L, key);
      Object options;
      try {
        options = optionsGetter.invoke(listener, optionsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each option becomes a check box through lambda$made$1; the check-box list is then walked
      // twice, once per group.
      List checkBoxes = ContainerUtil.map((Collection) options,
        option -> lambda$made$1((com.intellij.ide.U.E.U.o) option));

      vGroup.addComponent(label);
      Object[] iteratorArgs = w6.d();
      Method iteratorGetter = w6.d(8330469211542647350L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorGetter.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InvocationTargetException failure;
      while (true) {
        Object[] hasNextArgs = w6.d();
        Method hasNext = w6.d(8324715292390131406L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object rowSource;
        columnsDone: {
          labelPlaced: {
            if (more) {
              Object[] nextArgs = w6.d();
              Method next = w6.d(8324638945013287131L, key);
              Object item;
              try {
                item = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JCheckBox cb = (JCheckBox) item;
              try {
                vGroup.addComponent(cb);
                rowSource = array;
                if (keyMid <= 0) {
                  break columnsDone;
                }
                if (rowSource != null) {
                  // With a non-null guard array the first pass stops here and the second iterator
                  // is created at once, skipping the label in the vertical group.
                  break labelPlaced;
                }
                if (array == null) {
                  continue;
                }
              } catch (IllegalArgumentException e) {
                throw a(e);
              }
              if (keyLow <= 0) {
                hGroup.addComponent(label);
              }
            } else {
              // Once the first pass has run out of boxes, the label goes first in the vertical
              // sequence, ahead of every check box.
              hGroup.addComponent(label);
            }
          }
          // A fresh iterator is needed because the first one is exhausted; the second pass fills
          // the vertical group.
          Object[] rowIteratorArgs = w6.d();
          Method rowIteratorGetter = w6.d(8330469211542647350L, key);
          try {
            rowSource = rowIteratorGetter.invoke(checkBoxes, rowIteratorArgs);
          } catch (InvocationTargetException e) {
            failure = e;
            break;
          }
        }
        Iterator rowIterator = (Iterator) rowSource;
        while (true) {
          Object[] rowHasNextArgs = w6.d();
          Method rowHasNext = w6.d(8324715292390131406L, key);
          boolean moreRows;
          try {
            moreRows = (Boolean) rowHasNext.invoke(rowIterator, rowHasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (moreRows) {
            Object[] rowNextArgs = w6.d();
            Method rowNext = w6.d(8324638945013287131L, key);
            Object rowItem;
            try {
              rowItem = rowNext.invoke(rowIterator, rowNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JCheckBox rowBox = (JCheckBox) rowItem;
            try {
              // Each box is preceded by a related gap. With keyLow negative and the guard array
              // null the walk continues; otherwise it leaves the loop after the first box.
              hGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
              hGroup.addComponent(rowBox);
              if (keyLow >= 0 || array != null) {
                break;
              }
              if (array == null) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw a(e);
            }
            if (keyHigh < 0) {
              break;
            }
          }
          // Reached when the boxes run out: the groups are installed and the panel gets its layout
          // only on this path.
          layout.setHorizontalGroup(vGroup);
          layout.setVerticalGroup(hGroup);
          panel.setLayout(layout);
          break;
        }
        try {
          // Null-result check with code 2 when keyHigh is non-negative.
          if (keyHigh >= 0 && panel == null) {
            Object[] errorArgs = w6.a(2);
            Method reportError = w6.d(8072054260139253523L, key);
            try {
              reportError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return panel;
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
      }
      throw failure.getTargetException();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Makes one check box for an option: the label text comes from the option, the initial tick from
   * whether the listener's selection set contains it, and each later click is reported back with
   * the new state.
   */
  @NotNull
  private JCheckBox u(@NotNull short keyHigh, short keyMid, int keyLow, @NotNull com.intellij.ide.U.E.U.o option) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      // Two separate keys derived from key: one for the box factory and one for the selection
      // lookup.
      long checkSeedA = key ^ 0x442e68fb97bbL;
      long checkSeedB = key ^ 0x743342187a17L;
      String[] array = y.U();
      com.intellij.ide.U.E.U.o checked;
      // Null check on option: a null option with a null guard array reports code 3, and the method
      // then carries on with option. A non-null guard array skips the check entirely.
      nullCheck: {
        notNull: {
          try {
            checked = option;
            if (array != null) {
              break nullCheck;
            }
            if (checked != null) {
              break notNull;
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
          try {
            Object[] errorArgs = w6.a(3);
            Method reportError = w6.d(-2747765737009514805L, key);
            try {
              reportError.invoke(null, errorArgs);
              break notNull;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalArgumentException e) {
            throw a(e);
          }
        }
        checked = option;
      }

      // The label text is read from the option with an empty argument array, then handed to the
      // box factory with checkSeedA.
      Object[] textArgs = w6.d();
      Method textGetter = w6.d(-2747604492922910956L, key);
      Object text;
      try {
        text = textGetter.invoke(checked, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] boxArgs = w6.a(text, checkSeedA);
      Method boxFactory = w6.d(-2747658090888643007L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) boxFactory.invoke(null, boxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JCheckBox result;
      int selected;
      configured: {
        try {
          result = checkBox;
          com.intellij.ide.U.E.U.N listener =
            (com.intellij.ide.U.E.U.N) w6.c(-2744686311222974489L, key).get(this);
          // The selection set is fetched from the listener with checkSeedB and a static value read
          // through w6.c; selected becomes 1 when it contains this option and 0 otherwise.
          Object[] selectionArgs = w6.a(checkSeedB, w6.c(-2747709670439501612L, key).get(null));
          Method selectionGetter = w6.d(-2765840088333509467L, key);
          Object selectionObject;
          try {
            selectionObject = selectionGetter.invoke(listener, selectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Set selection = (Set) selectionObject;
          Object[] containsArgs = w6.a(option);
          Method contains = w6.d(-2719609824544686106L, key);
          try {
            selected = ((Boolean) contains.invoke(selection, containsArgs)).booleanValue() ? 1 : 0;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (array != null) {
            break configured;
          }
          result.setSelected(selected != 0);

          // Reads isSelected when the click happens, so the reported value is the box's state
          // after it toggled, not the state set at creation.
          checkBox.addActionListener(event -> {
            try {
              long lambdaKey = 95392812930785L;
              long toggleKey = lambdaKey ^ 0x7d3e0368c3f0L;
              int toggleHigh = (int) (toggleKey >>> 48);
              int toggleMid = (int) (toggleKey << 16 >>> 48);
              int toggleLow = (int) (toggleKey << 32 >>> 32);
              com.intellij.ide.U.E.U.N owner =
                (com.intellij.ide.U.E.U.N) w6.c(-7764845100487529934L, lambdaKey).get(this);
              // Toggle arguments: key parts split from toggleKey around the option and the new
              // selected state, in the order the resolved method expects.
              Object[] toggleArgs = w6.a((short) toggleHigh, option, checkBox.isSelected(), (short) toggleMid, toggleLow);
              Method toggle = w6.d(-7778344812356677169L, lambdaKey);
              try {
                toggle.invoke(owner, toggleArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow$(thrown);
            }
          });

          result = checkBox;
          // The box has just been created, so this is the normal return; the code below runs only
          // when result is null or the guard array was set.
          if (result != null) {
            return result;
          }
        } catch (IllegalArgumentException e) {
          throw a(e);
        }
        // Code 4 marks a null result from this method, in line with the null-result codes 1 and 2
        // used elsewhere.
        selected = 4;
      }

      Object[] errorArgs = w6.a(selected);
      Method reportError = w6.d(-2747765737009514805L, key);
      try {
        reportError.invoke(null, errorArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Wraps an item read from the listener in a Uj with its own derived key; a null listener is
   * reported with code 5 before the read.
   */
  @NotNull
  private static JComponent U(@NotNull short keyHigh, short keyMid, int keyLow, @NotNull com.intellij.ide.U.E.U.N listener) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long itemKey = key ^ 0x1e873a61e4ddL;
      long rowKey = key ^ 0x2bcb36876234L;
      try {
        if (listener == null) {
          Object[] errorArgs = w6.a(5);
          Method reportError = w6.d(5122724912707364865L, key);
          try {
            reportError.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw a(e);
      }
      // The item is read from the listener with itemKey and a static value read through w6.c, then
      // cast to E for Uj.
      Object[] itemArgs = w6.a(itemKey, w6.c(5121158491466183595L, key).get(null));
      Method itemGetter = w6.d(5140764019445006959L, key);
      Object item;
      try {
        item = itemGetter.invoke(listener, itemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new Uj((com.intellij.ide.U.E.U.E) item, rowKey);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Mapping function for ContainerUtil.map: splits its fixed key into two shorts and an int and
   * invokes on this a method with the shape of u, returning the check box it builds.
   */
  private JCheckBox lambda$made$1(com.intellij.ide.U.E.U.o option) {
    try {
      long key = 524879523793L;
      long boxKey = key ^ 0x66a8dd434e5L;
      Object[] boxArgs = w6.a((short) (int) (boxKey >>> 48), (short) (int) (boxKey << 16 >>> 48),
        (int) (boxKey << 32 >>> 32), option);
      Method boxFactory = w6.d(-1352065341757134178L, key);
      try {
        return (JCheckBox) boxFactory.invoke(this, boxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws the error for a failed null check; the index tells which check failed.
  private static void q(int id) {
    // textId's low 32 bits serve as the key for every d call below, so q depends on no caller key.
    long textId = 27735881665637L;
    String[] array = y.U();

    String message;
    // Codes 1, 2 and 4 go with null results and use one message template; every other code uses
    // the template for null arguments.
    switch (id) {
      case 1:
      case 2:
      case 4:
        message = d(-1017103200 - 15555, 1017103200 + (char) -22920, (int) textId);
        break;
      default:
        message = d(-1017103200 - 15556, -1017103200 + -(char) -30466, (int) textId);
        break;
    }

    // With the guard array null, the parameter array holds two entries for result codes and three
    // for argument codes, matching the placeholders String.format fills.
    int argCount;
    if (array != null) {
      argCount = id;
    } else {
      switch (id) {
        case 1:
        case 2:
        case 4:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    }

    Object[] params = new Object[argCount];

    // params[0] is chosen per code: one text for codes 1, 2 and 4, one for 3, and one for every
    // other code.
    if (array == null) {
      switch (id) {
        case 1:
        case 2:
        case 4:
          params[0] = d(-1017103200 - 15565, -1017103200 - 28772, (int) textId);
          break;
        case 3:
          params[0] = d(-1017103200 - 15568, -1017103200 - 20189, (int) textId);
          break;
        default:
          params[0] = d(-1017103200 - 15566, 1017103200 + (char) -31591, (int) textId);
          break;
      }
    }

    // When the guard array is set, each case falls through to the next one.
    switch (id) {
      // Each case here sets its own params[1] and stops when the guard array is null.
      default:
        params[1] = d(-1017103200 - 15567, -1017103200 - 20997, (int) textId);
        if (array == null) {
          break;
        }
      case 1:
        params[1] = d(-1017103200 - 15562, -1017103200 + -(char) -30669, (int) textId);
        if (array == null) {
          break;
        }
      case 2:
        params[1] = d(-1017103200 - 15561, -1017103200 - 20777, (int) textId);
        if (array == null) {
          break;
        }
      case 4:
        params[1] = d(-1017103200 - 15564, -1017103200 - 18742, (int) textId);
    }

    // The third parameter exists only for argument codes: default, 3 and 5 each pick a text, while
    // 1, 2 and 4 stop without writing, since their array holds two entries.
    switch (id) {
      default:
        params[2] = d(-1017103200 - 15563, 1017103200 + (char) -19793, (int) textId);
        if (array == null) {
          break;
        }
      case 1:
      case 2:
      case 4:
        if (array == null) {
          break;
        }
      case 3:
        params[2] = d(-1017103200 - 15574, 1017103200 + 17129, (int) textId);
        if (array == null) {
          break;
        }
      case 5:
        params[2] = d(-1017103200 - 15573, 1017103200 + (char) -31120, (int) textId);
    }

    // Extra array entries beyond the template's placeholders would be ignored by String.format;
    // here the counts are chosen to match.
    String str = String.format(message, params);

    RuntimeException error;
    // Result codes throw IllegalStateException and argument codes IllegalArgumentException, so a
    // caller can tell a null return from a null argument by type.
    switch (id) {
      case 1:
      case 2:
      case 4:
        error = new IllegalStateException(str);
        break;
      default:
        error = new IllegalArgumentException(str);
        break;
    }
    throw error;
  }

  /**
   * Identity helper: catch blocks in this class pass the caught IllegalArgumentException through
   * it and rethrow the same object.
   */
  private static IllegalArgumentException a(IllegalArgumentException exception) {
    return exception;
  }

  // Returns the string at the derived slot, decoding it on first use.
  private static String d(int slotSeed, int keySeed, int key) {
    // slotSeed and key pick the slot; the mask keeps 16 bits, so callers must supply seeds that
    // land in 0 to 17, the size of g and h.
    int index = (slotSeed ^ key ^ 0x33bf) & 0xffff;

    if (h[index] == null) {
      char[] array = g[index].toCharArray();
      int chunkKey;

      // The first raw character's low byte selects a per-entry value from this 256-entry table;
      // the default branch covers 255.
      switch (array[0] & 255) {
        case 0: {
          chunkKey = 219;
          break;
        }
        case 1: {
          chunkKey = 15;
          break;
        }
        case 2: {
          chunkKey = 171;
          break;
        }
        case 3: {
          chunkKey = 35;
          break;
        }
        case 4: {
          chunkKey = 248;
          break;
        }
        case 5: {
          chunkKey = 153;
          break;
        }
        case 6: {
          chunkKey = 111;
          break;
        }
        case 7: {
          chunkKey = 44;
          break;
        }
        case 8: {
          chunkKey = 187;
          break;
        }
        case 9: {
          chunkKey = 125;
          break;
        }
        case 10: {
          chunkKey = 238;
          break;
        }
        case 11: {
          chunkKey = 221;
          break;
        }
        case 12: {
          chunkKey = 234;
          break;
        }
        case 13: {
          chunkKey = 143;
          break;
        }
        case 14: {
          chunkKey = 164;
          break;
        }
        case 15: {
          chunkKey = 33;
          break;
        }
        case 16: {
          chunkKey = 58;
          break;
        }
        case 17: {
          chunkKey = 195;
          break;
        }
        case 18: {
          chunkKey = 151;
          break;
        }
        case 19: {
          chunkKey = 165;
          break;
        }
        case 20: {
          chunkKey = 77;
          break;
        }
        case 21: {
          chunkKey = 182;
          break;
        }
        case 22: {
          chunkKey = 102;
          break;
        }
        case 23: {
          chunkKey = 11;
          break;
        }
        case 24: {
          chunkKey = 158;
          break;
        }
        case 25: {
          chunkKey = 136;
          break;
        }
        case 26: {
          chunkKey = 186;
          break;
        }
        case 27: {
          chunkKey = 240;
          break;
        }
        case 28: {
          chunkKey = 192;
          break;
        }
        case 29: {
          chunkKey = 112;
          break;
        }
        case 30: {
          chunkKey = 189;
          break;
        }
        case 31: {
          chunkKey = 57;
          break;
        }
        case 32: {
          chunkKey = 1;
          break;
        }
        case 33: {
          chunkKey = 60;
          break;
        }
        case 34: {
          chunkKey = 114;
          break;
        }
        case 35: {
          chunkKey = 74;
          break;
        }
        case 36: {
          chunkKey = 83;
          break;
        }
        case 37: {
          chunkKey = 4;
          break;
        }
        case 38: {
          chunkKey = 86;
          break;
        }
        case 39: {
          chunkKey = 130;
          break;
        }
        case 40: {
          chunkKey = 9;
          break;
        }
        case 41: {
          chunkKey = 218;
          break;
        }
        case 42: {
          chunkKey = 28;
          break;
        }
        case 43: {
          chunkKey = 29;
          break;
        }
        case 44: {
          chunkKey = 254;
          break;
        }
        case 45: {
          chunkKey = 154;
          break;
        }
        case 46: {
          chunkKey = 142;
          break;
        }
        case 47: {
          chunkKey = 160;
          break;
        }
        case 48: {
          chunkKey = 152;
          break;
        }
        case 49: {
          chunkKey = 24;
          break;
        }
        case 50: {
          chunkKey = 56;
          break;
        }
        case 51: {
          chunkKey = 62;
          break;
        }
        case 52: {
          chunkKey = 63;
          break;
        }
        case 53: {
          chunkKey = 150;
          break;
        }
        case 54: {
          chunkKey = 48;
          break;
        }
        case 55: {
          chunkKey = 184;
          break;
        }
        case 56: {
          chunkKey = 52;
          break;
        }
        case 57: {
          chunkKey = 87;
          break;
        }
        case 58: {
          chunkKey = 202;
          break;
        }
        case 59: {
          chunkKey = 108;
          break;
        }
        case 60: {
          chunkKey = 208;
          break;
        }
        case 61: {
          chunkKey = 145;
          break;
        }
        case 62: {
          chunkKey = 69;
          break;
        }
        case 63: {
          chunkKey = 131;
          break;
        }
        case 64: {
          chunkKey = 134;
          break;
        }
        case 65: {
          chunkKey = 193;
          break;
        }
        case 66: {
          chunkKey = 190;
          break;
        }
        case 67: {
          chunkKey = 144;
          break;
        }
        case 68: {
          chunkKey = 101;
          break;
        }
        case 69: {
          chunkKey = 46;
          break;
        }
        case 70: {
          chunkKey = 21;
          break;
        }
        case 71: {
          chunkKey = 73;
          break;
        }
        case 72: {
          chunkKey = 3;
          break;
        }
        case 73: {
          chunkKey = 194;
          break;
        }
        case 74: {
          chunkKey = 188;
          break;
        }
        case 75: {
          chunkKey = 225;
          break;
        }
        case 76: {
          chunkKey = 228;
          break;
        }
        case 77: {
          chunkKey = 41;
          break;
        }
        case 78: {
          chunkKey = 157;
          break;
        }
        case 79: {
          chunkKey = 98;
          break;
        }
        case 80: {
          chunkKey = 40;
          break;
        }
        case 81: {
          chunkKey = 251;
          break;
        }
        case 82: {
          chunkKey = 116;
          break;
        }
        case 83: {
          chunkKey = 230;
          break;
        }
        case 84: {
          chunkKey = 97;
          break;
        }
        case 85: {
          chunkKey = 110;
          break;
        }
        case 86: {
          chunkKey = 247;
          break;
        }
        case 87: {
          chunkKey = 147;
          break;
        }
        case 88: {
          chunkKey = 6;
          break;
        }
        case 89: {
          chunkKey = 94;
          break;
        }
        case 90: {
          chunkKey = 185;
          break;
        }
        case 91: {
          chunkKey = 51;
          break;
        }
        case 92: {
          chunkKey = 126;
          break;
        }
        case 93: {
          chunkKey = 5;
          break;
        }
        case 94: {
          chunkKey = 76;
          break;
        }
        case 95: {
          chunkKey = 66;
          break;
        }
        case 96: {
          chunkKey = 53;
          break;
        }
        case 97: {
          chunkKey = 141;
          break;
        }
        case 98: {
          chunkKey = 214;
          break;
        }
        case 99: {
          chunkKey = 99;
          break;
        }
        case 100: {
          chunkKey = 20;
          break;
        }
        case 101: {
          chunkKey = 250;
          break;
        }
        case 102: {
          chunkKey = 59;
          break;
        }
        case 103: {
          chunkKey = 37;
          break;
        }
        case 104: {
          chunkKey = 89;
          break;
        }
        case 105: {
          chunkKey = 49;
          break;
        }
        case 106: {
          chunkKey = 183;
          break;
        }
        case 107: {
          chunkKey = 235;
          break;
        }
        case 108: {
          chunkKey = 239;
          break;
        }
        case 109: {
          chunkKey = 107;
          break;
        }
        case 110: {
          chunkKey = 231;
          break;
        }
        case 111: {
          chunkKey = 85;
          break;
        }
        case 112: {
          chunkKey = 139;
          break;
        }
        case 113: {
          chunkKey = 84;
          break;
        }
        case 114: {
          chunkKey = 8;
          break;
        }
        case 115: {
          chunkKey = 121;
          break;
        }
        case 116: {
          chunkKey = 244;
          break;
        }
        case 117: {
          chunkKey = 138;
          break;
        }
        case 118: {
          chunkKey = 210;
          break;
        }
        case 119: {
          chunkKey = 209;
          break;
        }
        case 120: {
          chunkKey = 92;
          break;
        }
        case 121: {
          chunkKey = 243;
          break;
        }
        case 122: {
          chunkKey = 236;
          break;
        }
        case 123: {
          chunkKey = 95;
          break;
        }
        case 124: {
          chunkKey = 198;
          break;
        }
        case 125: {
          chunkKey = 178;
          break;
        }
        case 126: {
          chunkKey = 70;
          break;
        }
        case 127: {
          chunkKey = 122;
          break;
        }
        case 128: {
          chunkKey = 233;
          break;
        }
        case 129: {
          chunkKey = 16;
          break;
        }
        case 130: {
          chunkKey = 137;
          break;
        }
        case 131: {
          chunkKey = 68;
          break;
        }
        case 132: {
          chunkKey = 211;
          break;
        }
        case 133: {
          chunkKey = 34;
          break;
        }
        case 134: {
          chunkKey = 10;
          break;
        }
        case 135: {
          chunkKey = 14;
          break;
        }
        case 136: {
          chunkKey = 166;
          break;
        }
        case 137: {
          chunkKey = 242;
          break;
        }
        case 138: {
          chunkKey = 255;
          break;
        }
        case 139: {
          chunkKey = 30;
          break;
        }
        case 140: {
          chunkKey = 109;
          break;
        }
        case 141: {
          chunkKey = 172;
          break;
        }
        case 142: {
          chunkKey = 146;
          break;
        }
        case 143: {
          chunkKey = 129;
          break;
        }
        case 144: {
          chunkKey = 64;
          break;
        }
        case 145: {
          chunkKey = 212;
          break;
        }
        case 146: {
          chunkKey = 119;
          break;
        }
        case 147: {
          chunkKey = 88;
          break;
        }
        case 148: {
          chunkKey = 96;
          break;
        }
        case 149: {
          chunkKey = 12;
          break;
        }
        case 150: {
          chunkKey = 170;
          break;
        }
        case 151: {
          chunkKey = 224;
          break;
        }
        case 152: {
          chunkKey = 191;
          break;
        }
        case 153: {
          chunkKey = 229;
          break;
        }
        case 154: {
          chunkKey = 106;
          break;
        }
        case 155: {
          chunkKey = 204;
          break;
        }
        case 156: {
          chunkKey = 175;
          break;
        }
        case 157: {
          chunkKey = 0;
          break;
        }
        case 158: {
          chunkKey = 71;
          break;
        }
        case 159: {
          chunkKey = 36;
          break;
        }
        case 160: {
          chunkKey = 156;
          break;
        }
        case 161: {
          chunkKey = 140;
          break;
        }
        case 162: {
          chunkKey = 43;
          break;
        }
        case 163: {
          chunkKey = 203;
          break;
        }
        case 164: {
          chunkKey = 117;
          break;
        }
        case 165: {
          chunkKey = 162;
          break;
        }
        case 166: {
          chunkKey = 206;
          break;
        }
        case 167: {
          chunkKey = 67;
          break;
        }
        case 168: {
          chunkKey = 91;
          break;
        }
        case 169: {
          chunkKey = 241;
          break;
        }
        case 170: {
          chunkKey = 81;
          break;
        }
        case 171: {
          chunkKey = 180;
          break;
        }
        case 172: {
          chunkKey = 223;
          break;
        }
        case 173: {
          chunkKey = 42;
          break;
        }
        case 174: {
          chunkKey = 103;
          break;
        }
        case 175: {
          chunkKey = 100;
          break;
        }
        case 176: {
          chunkKey = 245;
          break;
        }
        case 177: {
          chunkKey = 135;
          break;
        }
        case 178: {
          chunkKey = 174;
          break;
        }
        case 179: {
          chunkKey = 115;
          break;
        }
        case 180: {
          chunkKey = 159;
          break;
        }
        case 181: {
          chunkKey = 168;
          break;
        }
        case 182: {
          chunkKey = 104;
          break;
        }
        case 183: {
          chunkKey = 38;
          break;
        }
        case 184: {
          chunkKey = 222;
          break;
        }
        case 185: {
          chunkKey = 148;
          break;
        }
        case 186: {
          chunkKey = 199;
          break;
        }
        case 187: {
          chunkKey = 253;
          break;
        }
        case 188: {
          chunkKey = 78;
          break;
        }
        case 189: {
          chunkKey = 227;
          break;
        }
        case 190: {
          chunkKey = 50;
          break;
        }
        case 191: {
          chunkKey = 216;
          break;
        }
        case 192: {
          chunkKey = 25;
          break;
        }
        case 193: {
          chunkKey = 161;
          break;
        }
        case 194: {
          chunkKey = 217;
          break;
        }
        case 195: {
          chunkKey = 124;
          break;
        }
        case 196: {
          chunkKey = 39;
          break;
        }
        case 197: {
          chunkKey = 155;
          break;
        }
        case 198: {
          chunkKey = 249;
          break;
        }
        case 199: {
          chunkKey = 80;
          break;
        }
        case 200: {
          chunkKey = 237;
          break;
        }
        case 201: {
          chunkKey = 79;
          break;
        }
        case 202: {
          chunkKey = 196;
          break;
        }
        case 203: {
          chunkKey = 149;
          break;
        }
        case 204: {
          chunkKey = 7;
          break;
        }
        case 205: {
          chunkKey = 213;
          break;
        }
        case 206: {
          chunkKey = 177;
          break;
        }
        case 207: {
          chunkKey = 90;
          break;
        }
        case 208: {
          chunkKey = 123;
          break;
        }
        case 209: {
          chunkKey = 65;
          break;
        }
        case 210: {
          chunkKey = 197;
          break;
        }
        case 211: {
          chunkKey = 27;
          break;
        }
        case 212: {
          chunkKey = 120;
          break;
        }
        case 213: {
          chunkKey = 215;
          break;
        }
        case 214: {
          chunkKey = 93;
          break;
        }
        case 215: {
          chunkKey = 32;
          break;
        }
        case 216: {
          chunkKey = 132;
          break;
        }
        case 217: {
          chunkKey = 13;
          break;
        }
        case 218: {
          chunkKey = 54;
          break;
        }
        case 219: {
          chunkKey = 26;
          break;
        }
        case 220: {
          chunkKey = 169;
          break;
        }
        case 221: {
          chunkKey = 201;
          break;
        }
        case 222: {
          chunkKey = 61;
          break;
        }
        case 223: {
          chunkKey = 220;
          break;
        }
        case 224: {
          chunkKey = 18;
          break;
        }
        case 225: {
          chunkKey = 72;
          break;
        }
        case 226: {
          chunkKey = 113;
          break;
        }
        case 227: {
          chunkKey = 23;
          break;
        }
        case 228: {
          chunkKey = 181;
          break;
        }
        case 229: {
          chunkKey = 200;
          break;
        }
        case 230: {
          chunkKey = 2;
          break;
        }
        case 231: {
          chunkKey = 226;
          break;
        }
        case 232: {
          chunkKey = 167;
          break;
        }
        case 233: {
          chunkKey = 127;
          break;
        }
        case 234: {
          chunkKey = 19;
          break;
        }
        case 235: {
          chunkKey = 205;
          break;
        }
        case 236: {
          chunkKey = 82;
          break;
        }
        case 237: {
          chunkKey = 232;
          break;
        }
        case 238: {
          chunkKey = 246;
          break;
        }
        case 239: {
          chunkKey = 176;
          break;
        }
        case 240: {
          chunkKey = 75;
          break;
        }
        case 241: {
          chunkKey = 45;
          break;
        }
        case 242: {
          chunkKey = 17;
          break;
        }
        case 243: {
          chunkKey = 31;
          break;
        }
        case 244: {
          chunkKey = 163;
          break;
        }
        case 245: {
          chunkKey = 47;
          break;
        }
        case 246: {
          chunkKey = 133;
          break;
        }
        case 247: {
          chunkKey = 173;
          break;
        }
        case 248: {
          chunkKey = 252;
          break;
        }
        case 249: {
          chunkKey = 128;
          break;
        }
        case 250: {
          chunkKey = 118;
          break;
        }
        case 251: {
          chunkKey = 22;
          break;
        }
        case 252: {
          chunkKey = 207;
          break;
        }
        case 253: {
          chunkKey = 55;
          break;
        }
        case 254: {
          chunkKey = 105;
          break;
        }
        default: {
          chunkKey = 179;
          break;
        }
      }

      // keySeed ^ key feeds two independent running bytes: the low 8 bits for even positions and
      // the next 8 bits for odd ones, each reduced by chunkKey modulo 256.
      int mixed = keySeed ^ key;
      // Subtraction wraps into 0 to 255: with mixed & 255 = 10 and chunkKey = 20 the result is
      // -10, corrected to 246.
      int lowByte = (mixed & 255) - chunkKey;
      if (lowByte < 0) {
        lowByte += 256;
      }
      int highByte = ((mixed & 65535) >>> 8) - chunkKey;
      if (highByte < 0) {
        highByte += 256;
      }

      // Characters alternate between the two running bytes, and each byte is updated from the
      // character just decoded, so every output character depends on all earlier ones in the same
      // parity.
      for (int position = 0; position < array.length; position++) {
        char c = array[position];
        if (position % 2 == 0) {
          array[position] = (char) (c ^ lowByte);
          // (b >>> 3 | b << 5) & 255 rotates a byte right by three, e.g. 1 becomes 32 and 129
          // becomes 48; the decoded character is then XORed in and masked back to 8 bits.
          lowByte = ((lowByte >>> 3 | lowByte << 5) ^ array[position]) & 255;
        } else {
          array[position] = (char) (c ^ highByte);
          highByte = ((highByte >>> 3 | highByte << 5) ^ array[position]) & 255;
        }
      }

      // The decoded text is interned and cached in h.
      h[index] = new String(array).intern();
    }

    return h[index];
  }

  /**
   * T is erased, so the cast is never checked and any Throwable, checked or not, is thrown
   * unchanged. The RuntimeException return type only lets callers write throw rethrow$(...) so the
   * compiler sees that path end; no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
