/*
 * Builds an expandable card whose content is a header block stacked above a column of action
 * buttons, both centered in the space available. createContentPanel creates the outer panel and
 * gets its two parts from methods invoked reflectively on this instance. createLabelledPanel and
 * createButtonPanel each create an empty panel, read an ItemSource from a field of this instance,
 * and pass that source a callback that clears and rebuilds the panel each time it is called. Every
 * reflective lookup is driven by a long key that each method joins, splits or XORs into per-call
 * keys. Checked failures leave every method through sneakyThrow. Strings come from a table
 * unpacked once in the static initializer and decrypted on first use by decodeString.
 */
package com.intellij.ide.cardpanel;

import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.about.ItemSource;
import com.intellij.ide.about.ListItem;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no instance state of its own besides what AbstractPanel keeps; the only fields are the two
 * static string tables, and everything else comes from reflective lookups keyed by the long values
 * passed in.
 */
class SetupPanel extends AbstractPanel<ItemSource> {
  /**
   * Still-encrypted entries produced by the static initializer, indexed by the value decodeString
   * derives from its first and third arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decrypted entries with the same size and indexing as encodedStrings; a null slot
   * means that entry has not been requested yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table; each entry is decrypted lazily by decodeString.
  static {
    // Room for at most ten entries across both packed sources; count grows by one per chunk.
    String[] strings = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk; after each chunk, the character right after it gives the next
    // chunk's length, read as stored without any XOR.
    char chunkLength = '\u0015';
    // Starts at -1 because the loop increments it before reading, so the first chunk begins at 0
    // and each later chunk begins just after its length character.
    int offset = -1;
    // Per-source key, combined below with a positional mask.
    int xorKey = 3;
    // Set once the loop moves on to the second packed source, so reaching that source's end stops
    // the loop instead of switching again.
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      // the first character is decoded even for a chunk shorter than two characters
      do {
        int mask;
        // The mask repeats with period 7 over character positions; for example position 8 gives 8
        // % 7 = 1 and mask 19, so with key 3 that character is XORed with 3 ^ 19 = 16.
        switch (j % 7) {
          case 0:
            mask = 122;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 58;
            break;
          case 3:
            mask = 76;
            break;
          case 4:
            mask = 28;
            break;
          case 5:
            mask = 77;
            break;
          default:
            mask = 66;
            break;
        }
        chars[j] = (char) (chars[j] ^ (xorKey ^ mask));
        j++;
      } while (j < chars.length);
      // Interning makes equal entries share one instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk; if characters remain, the one at the new offset is the next length,
      // and the increment at the top of the loop then skips it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The current source is used up: stop if it was the second, otherwise reset offset, length
      // and key for the second source.
      if (secondPart) {
        break;
      }
      // Entries from the second source are appended after those of the first in the same array,
      // since count is not reset.
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0012';
      offset = -1;
      xorKey = 104;
    }
    encodedStrings = strings;
    // Starts all-null so each entry is decrypted only when first requested.
    decodedStrings = new String[10];
  }

  /**
   * The superclass receives the caller's key XORed with a fixed constant, not the raw key.
   */
  SetupPanel(long key, @NotNull ItemSource source) {
    super(key ^ 0x58bb5e432810L, source);
  }

  @Override
  protected boolean isExpandable() {
    return true;
  }

  /**
   * Builds the outer panel from three reflective calls: a static method creates the panel, then
   * two instance methods on this return the upper component (taking a long and a byte) and the
   * lower component (taking one long). fullKey joins the two arguments: key 0x12 with keyByte
   * (byte) 0x80 gives 0x12 << 8 | 0x80 = 0x1280, because the shift pair keeps only the low 8 bits
   * and so undoes the sign extension of the negative byte.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key, byte keyByte) {
    try {
      long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
      long panelKey = fullKey ^ 0x4a902ed1ff02L;
      long labelledKey = fullKey ^ 0x1fb35ec6a6d5L;
      // Splits labelledKey into its upper bits and its lowest byte, the inverse of the join above,
      // so the callee can rebuild the same value; 0x1280 splits into 0x12 and 0x80.
      long labelledKeyHigh = labelledKey >>> 8;
      int labelledKeyLow = (int) (labelledKey << 56 >>> 56);
      long buttonsKey = fullKey ^ 0xe0a9ff080dfL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method newPanelMethod = ReflectionHelper.method(7731676293737206773L, fullKey);
      JBPanel panel;
      try {
        // A null receiver means the looked-up method is static; an exception it throws is
        // unwrapped from InvocationTargetException and rethrown as itself, so the outer catch sees
        // the original.
        panel = (JBPanel) newPanelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // GroupLayout works only for the container passed to its constructor, so it is built for
      // panel and then installed on that same panel.
      final GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      final GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] labelledArgs = ReflectionHelper.args(labelledKeyHigh, (byte) labelledKeyLow);
      Method labelledMethod = ReflectionHelper.method(7697566454982697595L, fullKey);
      JComponent descriptionPane;
      try {
        // Invoked on this, so the looked-up method is an instance method; its result becomes the
        // upper component.
        descriptionPane = (JComponent) labelledMethod.invoke(this, labelledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = ReflectionHelper.args(buttonsKey);
      Method buttonsMethod = ReflectionHelper.method(7697630941624675545L, fullKey);
      JComponent buttonsPane;
      try {
        // Same pattern with a single long argument; the result is placed below the upper
        // component.
        buttonsPane = (JComponent) buttonsMethod.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Equal flexible gaps (minimum 0, preferred 0, maximum Short.MAX_VALUE) on both sides absorb
      // extra width and center the column; CENTER alignment also centers the narrower part against
      // the wider one.
      horizontal
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(descriptionPane)
                    .addComponent(buttonsPane))
        .addGap(0, 0, Short.MAX_VALUE);

      // The same flexible gaps above and below center the stack vertically, while the 40 scaled
      // pixels between the parts and the 14 under the buttons stay fixed.
      vertical
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(descriptionPane)
        .addGap(JBUI.scale(40))
        .addComponent(buttonsPane)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always 0 for this card, whatever the key.
   */
  @Override
  int getMinHeight(long key) {
    return 0;
  }

  /**
   * Returns a panel whose contents are filled in later by a callback. The panel is created
   * reflectively, an ItemSource is read from a field of this instance, and a method is invoked on
   * that source with a static field's value, a derived key and a Consumer of String. The panel is
   * returned still empty; whatever the source later passes to the consumer decides what it shows.
   * The key pair is joined as in createContentPanel.
   */
  @NotNull
  private JComponent createLabelledPanel(long key, byte keyByte) {
    try {
      long fullKey = key << 8 | (long) keyByte << 56 >>> 56;
      long panelKey = fullKey ^ 0x5523701759d7L;
      long subscribeKey = fullKey ^ 0x5e315fb60a14L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method newPanelMethod = ReflectionHelper.method(-3631747188016188128L, fullKey);
      JBPanel newPanel;
      try {
        newPanel = (JBPanel) newPanelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemSource source = (ItemSource) ReflectionHelper.field(-3631869044356688465L, fullKey).get(this);
      // The Consumer captures newPanel, so each call rebuilds the same panel object that this
      // method returned.
      Object[] subscribeArgs = ReflectionHelper.args(ReflectionHelper.field(-3630266454148199133L, fullKey).get(null), subscribeKey, (Consumer<String>) title -> {
        try {
          // Keys inside the callback derive from this fixed constant, not from the method's key
          // arguments.
          long lambdaKey = 62104363834736L;
          long messageKey = lambdaKey ^ 0x3e01ac7578caL;
          // Read on every call of the callback, so the flag is checked again each time.
          int isCompact = BuildFlags.isCompactLayout();
          // Old components are removed and a fresh layout installed first, so repeated calls never
          // stack duplicate rows.
          newPanel.removeAll();
          final GroupLayout layout = new GroupLayout(newPanel);
          newPanel.setLayout(layout);
          final GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);
          // With the flag at 0 the callback returns here, leaving the panel emptied and skipping
          // the revalidate and repaint at the end.
          if (isCompact == 0) {
            return;
          }

          // A null title leaves the panel empty, but it is still revalidated and repainted.
          if (title != null) {
            // The application icon is loaded at size 48 for the scale context of newPanel, so it
            // follows that panel's screen scaling.
            JLabel imageLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(newPanel), 48));
            JLabel infoLabel = new JLabel(title);

            // The middle argument is a string-table entry, decrypted on first use; the static
            // method looked up next builds the description text from these arguments.
            Object[] messageArgs = ReflectionHelper.args(messageKey, decodeString(863227020 + 26295, -863227020 - 29061, (int) lambdaKey), new Object[0]);
            Method messageMethod = ReflectionHelper.method(-7136749803732009489L, lambdaKey);
            String description;
            try {
              description = (String) messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel descriptionLabel = new JLabel(description);
            // Only the title label is enlarged and made bold; the description keeps the default
            // label font.
            infoLabel.setFont(JBFont.regular().biggerOn(17.0f).asBold());

            // All three labels share one centered parallel group, so each is centered horizontally
            // on its own.
            horizontal
              .addComponent(imageLabel)
              .addComponent(infoLabel)
              .addComponent(descriptionLabel);

            // Top to bottom: 8 scaled pixels, icon, 14, title, 6, description.
            vertical
              .addGap(JBUI.scale(8))
              .addComponent(imageLabel)
              .addGap(JBUI.scale(14))
              .addComponent(infoLabel)
              .addGap(JBUI.scale(6))
              .addComponent(descriptionLabel);
          }

          // Needed after removeAll and re-adding components, so Swing lays out the panel again and
          // redraws it.
          newPanel.revalidate();
          newPanel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The source gets the callback only once it is fully built; until the source calls it, the
      // returned panel has no content.
      Method subscribeMethod = ReflectionHelper.method(-3607754787337568152L, fullKey);
      try {
        subscribeMethod.invoke(source, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return newPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same structure as createLabelledPanel, but with one long key and a Consumer of a List. Each
   * call replaces the panel's contents with one button per list element, followed by one more
   * button from a static method. Each element is cast to ListItem; its two texts and its perform
   * action go to a button factory invoked reflectively on this instance.
   */
  @NotNull
  private JComponent createButtonPanel(long key) {
    try {
      long panelKey = key ^ 0x449ab1217fddL;
      long subscribeKey = key ^ 0x4f889e802c1eL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method newPanelMethod = ReflectionHelper.method(-1471726458518678742L, key);
      JBPanel newPanel;
      try {
        newPanel = (JBPanel) newPanelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ItemSource source = (ItemSource) ReflectionHelper.field(-1471810794028534875L, key).get(this);
      Object[] subscribeArgs = ReflectionHelper.args(ReflectionHelper.field(-1469096434348074940L, key).get(null), subscribeKey, (Consumer<List>) items -> {
        try {
          // Every per-call key in the callback is XORed from this fixed constant, so none depends
          // on the method's key argument.
          long lambdaKey = 10238652067497L;
          long primaryKey = lambdaKey ^ 0x38a7c2b22123L;
          // primaryKey and addButtonKey are split into upper bits and lowest byte to suit callees
          // that take a long and a byte.
          long primaryKeyHigh = primaryKey >>> 8;
          int primaryKeyLow = (int) (primaryKey << 56 >>> 56);
          long secondaryKey = lambdaKey ^ 0x7bd09599b910L;
          long buttonKey = lambdaKey ^ 0x4daddf534973L;
          long firstButtonKey = lambdaKey ^ 0x155dfa35fccbL;
          long firstButtonExtraKey = lambdaKey ^ 0x694d13c3621aL;
          long addButtonKey = lambdaKey ^ 0x105e8443dbaaL;
          long addButtonKeyHigh = addButtonKey >>> 8;
          int addButtonKeyLow = (int) (addButtonKey << 56 >>> 56);
          // A nonzero flag makes the callback return right after clearing the panel, so no buttons
          // are built and the panel is not revalidated.
          int isNoCreateNow = BuildFlags.isLegacyLayout();
          newPanel.removeAll();
          final GroupLayout layout = new GroupLayout(newPanel);
          newPanel.setLayout(layout);

          final GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          final GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontal);
          layout.setVerticalGroup(vertical);

          // Collects only the per-item buttons, which are later linked to one width; the extra
          // button added after the loop is left out.
          List<JButton> list = new ArrayList<>();
          if (isNoCreateNow != 0) {
            return;
          }

          // A null list adds nothing; an empty list adds no item buttons but still adds the 24
          // gap, the extra button and the 8 gap.
          if (items != null) {

            for (int i = 0; i < items.size(); i++) {
              // The list is raw, so an element that is not a ListItem fails this cast and the
              // exception ends the callback through the catch below.
              ListItem listItem = (ListItem) items.get(i);

              Object[] primaryArgs = ReflectionHelper.args(primaryKeyHigh, (byte) primaryKeyLow);
              // Both texts come from instance methods invoked on the item, the first with the
              // split long-and-byte pair and the second with a single long.
              Method primaryMethod = ReflectionHelper.method(3308813013489583550L, lambdaKey);
              final String primaryText;
              try {
                primaryText = (String) primaryMethod.invoke(listItem, primaryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] secondaryArgs = ReflectionHelper.args(secondaryKey);
              Method secondaryMethod = ReflectionHelper.method(3308887389720848562L, lambdaKey);
              final String secondaryText;
              try {
                secondaryText = (String) secondaryMethod.invoke(listItem, secondaryArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The method reference is wrapped as a Supplier and not called here; the button
              // factory receives it along with both texts and buttonKey.
              Object[] buttonArgs = ReflectionHelper.args(primaryText,
                                                          secondaryText,
                                                          (Supplier<CompletionStage>) listItem::perform,
                                                          buttonKey);
              Method createButtonMethod = ReflectionHelper.method(3308409551826232561L, lambdaKey);
              JButton button;
              try {
                button = (JButton) createButtonMethod.invoke(this, buttonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // the first button gets extra set-up
              if (i == 0) {
                // Two more instance methods on this are applied to the same first button, in this
                // order, each with its own key.
                Object[] firstArgs = ReflectionHelper.args(button, firstButtonKey);
                Method firstMethod = ReflectionHelper.method(3189601565424712356L, lambdaKey);
                try {
                  firstMethod.invoke(this, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] firstExtraArgs = ReflectionHelper.args(button, firstButtonExtraKey);
                Method firstExtraMethod = ReflectionHelper.method(3285223197370352648L, lambdaKey);
                try {
                  firstExtraMethod.invoke(this, firstExtraArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              list.add(button);
              // Each button is sized to 286 by 46 scaled pixels.
              int preferredWidth = JBUI.scale(286);
              int preferredHeight = JBUI.scale(46);

              // The minimum is the component's default, while preferred and maximum are both the
              // scaled size, so the button never grows past it.
              horizontal.addComponent(button, GroupLayout.DEFAULT_SIZE, preferredWidth, preferredWidth);
              vertical.addComponent(button, GroupLayout.DEFAULT_SIZE, preferredHeight, preferredHeight);
              // Gaps go only between buttons: with three items, 6-pixel gaps follow the first and
              // the second, and none follows the third.
              if (i < items.size() - 1) {
                vertical.addGap(JBUI.scale(6));
              }
            }
            // A wider gap separates the item buttons from the extra button below them.
            vertical.addGap(JBUI.scale(24));

            Object[] addButtonArgs = ReflectionHelper.args(addButtonKeyHigh, (byte) addButtonKeyLow);
            Method addButtonMethod = ReflectionHelper.method(3285312970577832487L, lambdaKey);
            JButton addButton;
            try {
              // Static call with the split addButtonKey pair; the returned button keeps its own
              // width because it is not in list.
              addButton = (JButton) addButtonMethod.invoke(null, addButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            horizontal.addComponent(addButton);
            vertical.addComponent(addButton);
            vertical.addGap(JBUI.scale(8));
          }

          // Linking gives every item button the same width, the largest among them; this step is
          // skipped when no item buttons were made.
          if (!list.isEmpty()) {
            layout.linkSize(SwingConstants.HORIZONTAL,
                            list.toArray(new JButton[0]));
          }

          // Runs on every call that gets past the flag check, including one with a null list, so
          // the cleared panel is laid out and drawn again.
          newPanel.revalidate();
          newPanel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The source gets the callback only after it is complete; the panel returned below stays
      // empty until the source calls it.
      Method subscribeMethod = ReflectionHelper.method(-1448822505632323998L, key);
      try {
        subscribeMethod.invoke(source, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return newPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Decrypts one table entry on its first request and returns the cached, interned string after
   * that. The index comes from the first and third arguments, the character key from the second
   * and third. The low 8 bits of the entry's first encrypted character pick a seed from a fixed
   * 256-way table, and the seed is subtracted from two bytes of the character key to start two
   * rolling keys.
   */
  private static String decodeString(int indexKey, int charKey, int sharedKey) {
    // The & 0xffff keeps the index non-negative and within 16 bits; it still has to fall within 0
    // to 9, the size of both tables.
    int index = (indexKey ^ sharedKey ^ 0xffffae33) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // Only the low 8 bits of the first character are used, so each case from 0 to 254, and the
      // default for 255, can be reached.
      switch (chars[0] & 0xff) {
        case 0 :
          seed = 229;
          break;
        case 1 :
          seed = 101;
          break;
        case 2 :
          seed = 220;
          break;
        case 3 :
          seed = 18;
          break;
        case 4 :
          seed = 41;
          break;
        case 5 :
          seed = 160;
          break;
        case 6 :
          seed = 185;
          break;
        case 7 :
          seed = 95;
          break;
        case 8 :
          seed = 129;
          break;
        case 9 :
          seed = 188;
          break;
        case 10 :
          seed = 199;
          break;
        case 11 :
          seed = 25;
          break;
        case 12 :
          seed = 4;
          break;
        case 13 :
          seed = 140;
          break;
        case 14 :
          seed = 86;
          break;
        case 15 :
          seed = 190;
          break;
        case 16 :
          seed = 98;
          break;
        case 17 :
          seed = 49;
          break;
        case 18 :
          seed = 233;
          break;
        case 19 :
          seed = 242;
          break;
        case 20 :
          seed = 88;
          break;
        case 21 :
          seed = 251;
          break;
        case 22 :
          seed = 61;
          break;
        case 23 :
          seed = 218;
          break;
        case 24 :
          seed = 239;
          break;
        case 25 :
          seed = 110;
          break;
        case 26 :
          seed = 241;
          break;
        case 27 :
          seed = 138;
          break;
        case 28 :
          seed = 222;
          break;
        case 29 :
          seed = 107;
          break;
        case 30 :
          seed = 227;
          break;
        case 31 :
          seed = 67;
          break;
        case 32 :
          seed = 162;
          break;
        case 33 :
          seed = 125;
          break;
        case 34 :
          seed = 81;
          break;
        case 35 :
          seed = 252;
          break;
        case 36 :
          seed = 33;
          break;
        case 37 :
          seed = 243;
          break;
        case 38 :
          seed = 50;
          break;
        case 39 :
          seed = 128;
          break;
        case 40 :
          seed = 91;
          break;
        case 41 :
          seed = 173;
          break;
        case 42 :
          seed = 204;
          break;
        case 43 :
          seed = 249;
          break;
        case 44 :
          seed = 8;
          break;
        case 45 :
          seed = 97;
          break;
        case 46 :
          seed = 157;
          break;
        case 47 :
          seed = 144;
          break;
        case 48 :
          seed = 153;
          break;
        case 49 :
          seed = 103;
          break;
        case 50 :
          seed = 9;
          break;
        case 51 :
          seed = 183;
          break;
        case 52 :
          seed = 237;
          break;
        case 53 :
          seed = 127;
          break;
        case 54 :
          seed = 141;
          break;
        case 55 :
          seed = 176;
          break;
        case 56 :
          seed = 14;
          break;
        case 57 :
          seed = 59;
          break;
        case 58 :
          seed = 121;
          break;
        case 59 :
          seed = 135;
          break;
        case 60 :
          seed = 194;
          break;
        case 61 :
          seed = 76;
          break;
        case 62 :
          seed = 117;
          break;
        case 63 :
          seed = 178;
          break;
        case 64 :
          seed = 131;
          break;
        case 65 :
          seed = 246;
          break;
        case 66 :
          seed = 34;
          break;
        case 67 :
          seed = 191;
          break;
        case 68 :
          seed = 13;
          break;
        case 69 :
          seed = 17;
          break;
        case 70 :
          seed = 89;
          break;
        case 71 :
          seed = 126;
          break;
        case 72 :
          seed = 73;
          break;
        case 73 :
          seed = 250;
          break;
        case 74 :
          seed = 35;
          break;
        case 75 :
          seed = 159;
          break;
        case 76 :
          seed = 232;
          break;
        case 77 :
          seed = 253;
          break;
        case 78 :
          seed = 115;
          break;
        case 79 :
          seed = 29;
          break;
        case 80 :
          seed = 23;
          break;
        case 81 :
          seed = 238;
          break;
        case 82 :
          seed = 212;
          break;
        case 83 :
          seed = 161;
          break;
        case 84 :
          seed = 189;
          break;
        case 85 :
          seed = 56;
          break;
        case 86 :
          seed = 207;
          break;
        case 87 :
          seed = 80;
          break;
        case 88 :
          seed = 106;
          break;
        case 89 :
          seed = 152;
          break;
        case 90 :
          seed = 51;
          break;
        case 91 :
          seed = 38;
          break;
        case 92 :
          seed = 12;
          break;
        case 93 :
          seed = 215;
          break;
        case 94 :
          seed = 226;
          break;
        case 95 :
          seed = 94;
          break;
        case 96 :
          seed = 230;
          break;
        case 97 :
          seed = 71;
          break;
        case 98 :
          seed = 167;
          break;
        case 99 :
          seed = 151;
          break;
        case 100 :
          seed = 200;
          break;
        case 101 :
          seed = 137;
          break;
        case 102 :
          seed = 174;
          break;
        case 103 :
          seed = 133;
          break;
        case 104 :
          seed = 166;
          break;
        case 105 :
          seed = 247;
          break;
        case 106 :
          seed = 85;
          break;
        case 107 :
          seed = 53;
          break;
        case 108 :
          seed = 63;
          break;
        case 109 :
          seed = 57;
          break;
        case 110 :
          seed = 217;
          break;
        case 111 :
          seed = 214;
          break;
        case 112 :
          seed = 136;
          break;
        case 113 :
          seed = 32;
          break;
        case 114 :
          seed = 198;
          break;
        case 115 :
          seed = 205;
          break;
        case 116 :
          seed = 175;
          break;
        case 117 :
          seed = 20;
          break;
        case 118 :
          seed = 47;
          break;
        case 119 :
          seed = 122;
          break;
        case 120 :
          seed = 112;
          break;
        case 121 :
          seed = 147;
          break;
        case 122 :
          seed = 171;
          break;
        case 123 :
          seed = 70;
          break;
        case 124 :
          seed = 109;
          break;
        case 125 :
          seed = 155;
          break;
        case 126 :
          seed = 108;
          break;
        case 127 :
          seed = 248;
          break;
        case 128 :
          seed = 27;
          break;
        case 129 :
          seed = 93;
          break;
        case 130 :
          seed = 46;
          break;
        case 131 :
          seed = 177;
          break;
        case 132 :
          seed = 39;
          break;
        case 133 :
          seed = 36;
          break;
        case 134 :
          seed = 148;
          break;
        case 135 :
          seed = 170;
          break;
        case 136 :
          seed = 209;
          break;
        case 137 :
          seed = 30;
          break;
        case 138 :
          seed = 254;
          break;
        case 139 :
          seed = 3;
          break;
        case 140 :
          seed = 6;
          break;
        case 141 :
          seed = 195;
          break;
        case 142 :
          seed = 96;
          break;
        case 143 :
          seed = 72;
          break;
        case 144 :
          seed = 62;
          break;
        case 145 :
          seed = 219;
          break;
        case 146 :
          seed = 206;
          break;
        case 147 :
          seed = 145;
          break;
        case 148 :
          seed = 158;
          break;
        case 149 :
          seed = 7;
          break;
        case 150 :
          seed = 163;
          break;
        case 151 :
          seed = 169;
          break;
        case 152 :
          seed = 22;
          break;
        case 153 :
          seed = 92;
          break;
        case 154 :
          seed = 87;
          break;
        case 155 :
          seed = 90;
          break;
        case 156 :
          seed = 154;
          break;
        case 157 :
          seed = 119;
          break;
        case 158 :
          seed = 55;
          break;
        case 159 :
          seed = 196;
          break;
        case 160 :
          seed = 15;
          break;
        case 161 :
          seed = 225;
          break;
        case 162 :
          seed = 78;
          break;
        case 163 :
          seed = 244;
          break;
        case 164 :
          seed = 197;
          break;
        case 165 :
          seed = 43;
          break;
        case 166 :
          seed = 54;
          break;
        case 167 :
          seed = 130;
          break;
        case 168 :
          seed = 202;
          break;
        case 169 :
          seed = 0;
          break;
        case 170 :
          seed = 134;
          break;
        case 171 :
          seed = 165;
          break;
        case 172 :
          seed = 201;
          break;
        case 173 :
          seed = 1;
          break;
        case 174 :
          seed = 193;
          break;
        case 175 :
          seed = 65;
          break;
        case 176 :
          seed = 203;
          break;
        case 177 :
          seed = 186;
          break;
        case 178 :
          seed = 164;
          break;
        case 179 :
          seed = 216;
          break;
        case 180 :
          seed = 11;
          break;
        case 181 :
          seed = 168;
          break;
        case 182 :
          seed = 118;
          break;
        case 183 :
          seed = 77;
          break;
        case 184 :
          seed = 143;
          break;
        case 185 :
          seed = 192;
          break;
        case 186 :
          seed = 255;
          break;
        case 187 :
          seed = 184;
          break;
        case 188 :
          seed = 2;
          break;
        case 189 :
          seed = 28;
          break;
        case 190 :
          seed = 123;
          break;
        case 191 :
          seed = 48;
          break;
        case 192 :
          seed = 104;
          break;
        case 193 :
          seed = 75;
          break;
        case 194 :
          seed = 113;
          break;
        case 195 :
          seed = 180;
          break;
        case 196 :
          seed = 224;
          break;
        case 197 :
          seed = 172;
          break;
        case 198 :
          seed = 179;
          break;
        case 199 :
          seed = 66;
          break;
        case 200 :
          seed = 69;
          break;
        case 201 :
          seed = 111;
          break;
        case 202 :
          seed = 60;
          break;
        case 203 :
          seed = 5;
          break;
        case 204 :
          seed = 208;
          break;
        case 205 :
          seed = 58;
          break;
        case 206 :
          seed = 68;
          break;
        case 207 :
          seed = 245;
          break;
        case 208 :
          seed = 150;
          break;
        case 209 :
          seed = 235;
          break;
        case 210 :
          seed = 181;
          break;
        case 211 :
          seed = 120;
          break;
        case 212 :
          seed = 221;
          break;
        case 213 :
          seed = 116;
          break;
        case 214 :
          seed = 74;
          break;
        case 215 :
          seed = 231;
          break;
        case 216 :
          seed = 114;
          break;
        case 217 :
          seed = 31;
          break;
        case 218 :
          seed = 124;
          break;
        case 219 :
          seed = 42;
          break;
        case 220 :
          seed = 16;
          break;
        case 221 :
          seed = 102;
          break;
        case 222 :
          seed = 100;
          break;
        case 223 :
          seed = 99;
          break;
        case 224 :
          seed = 44;
          break;
        case 225 :
          seed = 234;
          break;
        case 226 :
          seed = 79;
          break;
        case 227 :
          seed = 236;
          break;
        case 228 :
          seed = 37;
          break;
        case 229 :
          seed = 142;
          break;
        case 230 :
          seed = 149;
          break;
        case 231 :
          seed = 132;
          break;
        case 232 :
          seed = 211;
          break;
        case 233 :
          seed = 45;
          break;
        case 234 :
          seed = 146;
          break;
        case 235 :
          seed = 228;
          break;
        case 236 :
          seed = 240;
          break;
        case 237 :
          seed = 182;
          break;
        case 238 :
          seed = 156;
          break;
        case 239 :
          seed = 105;
          break;
        case 240 :
          seed = 26;
          break;
        case 241 :
          seed = 139;
          break;
        case 242 :
          seed = 24;
          break;
        case 243 :
          seed = 213;
          break;
        case 244 :
          seed = 21;
          break;
        case 245 :
          seed = 223;
          break;
        case 246 :
          seed = 84;
          break;
        case 247 :
          seed = 187;
          break;
        case 248 :
          seed = 10;
          break;
        case 249 :
          seed = 19;
          break;
        case 250 :
          seed = 210;
          break;
        case 251 :
          seed = 64;
          break;
        case 252 :
          seed = 40;
          break;
        case 253 :
          seed = 82;
          break;
        case 254 :
          seed = 52;
          break;
        default :
          seed = 83;
          break;
      }
      // evenKey comes from the low byte of the combined key and oddKey from the byte above it,
      // each minus seed modulo 256: with a low byte of 16 and seed 41, 16 - 41 = -25 becomes 231.
      int mixedKey = charKey ^ sharedKey;
      int evenKey = (mixedKey & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixedKey & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate rolling keys fed by the decoded characters
      for (int n = 0; n < chars.length; n++) {
        if (n % 2 == 0) {
          chars[n] = (char) (chars[n] ^ evenKey);
          // Rotates the 8-bit key right by 3 and then XORs in the character just produced; a key
          // of 0x01 rotates to 0x20.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (chars[n] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }

      // Stored before returning so later calls skip decryption; the one index picks both the
      // source entry and the cache slot.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Throws any Throwable, checked or not, without declaring it: the cast to T is unchecked and
   * erased, so nothing is checked at run time. No RuntimeException is ever returned; the return
   * type only lets callers write throw sneakyThrow(t), so the compiler sees that the branch ends.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
