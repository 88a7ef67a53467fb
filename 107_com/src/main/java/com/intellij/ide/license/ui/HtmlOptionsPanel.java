/*
 * Builds the Swing content of an options banner: an HTML message, a view of the model's item data,
 * a titled column of check boxes bound to the model's selection, and a banner block that holds a
 * one-button row. The constructor hands a LicenseBundle message and a derived key to
 * AbstractBannerPanel, and createContentPanel then stacks the pieces with a GroupLayout. Nearly
 * every call goes through ReflectionHelper, which returns a Method or Field for a pair of long
 * numbers and a key, and each long key parameter is XORed with fixed constants to derive the key
 * for each sub-call. Strings come from decodeString, which decodes entries of the static table on
 * first use and caches them. Exceptions from reflective calls are unwrapped from
 * InvocationTargetException and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicenseBundle;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.ide.dialogs.ItemView;
import com.intellij.ide.license.ui.model.BannerModel;
import com.intellij.ide.actions.dialog.ItemData;
import com.intellij.ide.license.ui.model.OptionItem;
import com.intellij.ide.actions.dialog.OptionsModel;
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

/**
 * Keeps no instance fields of its own; the model and the other instance values are read from this
 * object through ReflectionHelper.field(...).get(this), and static values through get(null).
 */
class HtmlOptionsPanel extends AbstractBannerPanel<OptionsModel> {
  /**
   * Table of 18 encoded entries filled once by the static initializer; decodeString indexes it
   * with a slot computed from its id and key arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Parallel to encodedStrings, with the same 18 slots. A null slot means that entry has not been
   * decoded yet; decodeString fills a slot on first use and returns the stored string afterwards.
   */
  private static final String[] decodedCache;

  // Decrypts the string table: two sources, each split into length-prefixed chunks.
  static {
    // One slot per chunk; count advances once per chunk, so more than 18 chunks across both
    // sources would overflow the array.
    String[] strings = new String[18];
    int count = 0;
    String source = "";
    int sourceLength = ""
            .length();
    // Only the first chunk's length is given here; each later length is read from the character
    // that follows the previous chunk.
    char chunkLength = '\u001f';
    // Starts at -1 because the loop increments position before it reads, so the first chunk begins
    // at index 0.
    int position = -1;
    // Each source has its own base key, 44 for the first and 122 for the second, and it is
    // combined with the per-character mask below.
    int xorKey = 44;
    boolean secondSource = false;
    while (true) {
      position++;
      char[] chars = source.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        // The mask cycles with charIndex % 7, so the pattern repeats every seven characters; for
        // example, charIndex 8 gives 8 % 7 = 1, mask 55, and with xorKey 44 the character is XORed
        // with 44 ^ 55 = 27.
        switch (charIndex % 7) {
          case 0:
            mask = 52;
            break;
          case 1:
            mask = 55;
            break;
          case 2:
            mask = 33;
            break;
          case 3:
            mask = 8;
            break;
          case 4:
            mask = 96;
            break;
          case 5:
            mask = 3;
            break;
          default:
            mask = 83;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (xorKey ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      // Interned so that equal entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves position onto the character that holds the next chunk's length; the position++ at
      // the top of the loop then steps past it to the chunk's first character.
      position += chunkLength;
      if (position < sourceLength) {
        chunkLength = source.charAt(position);
        continue;
      }
      // The loop ends only when the current source is used up and it was already the second one;
      // otherwise the state is reset for the second source.
      if (secondSource) {
        break;
      }
      source = "";
      sourceLength = ""
              .length();
      // The second source restarts with its own first chunk length, 0x15 (21), its own key, 122,
      // and position -1 for the same reason as above.
      chunkLength = '\u0015';
      position = -1;
      xorKey = 122;
      secondSource = true;
    }
    encodedStrings = strings;
    decodedCache = new String[18];
  }

  /**
   * The model is checked by requireModel inside the super(...) call, because nothing may run
   * before the super call. The message key is split into three parts, with (key ^ C) for the fixed
   * constant C: for key ^ C = 0x0001000000020003, >>> 48 gives 1, << 16 >>> 32 gives 2, and << 48
   * >>> 48 gives 3. The superclass receives its own derived key, key ^ 0x75d2da13e92dL.
   */
  HtmlOptionsPanel(@NotNull OptionsModel model, long key) {
    super(requireModel(model),
          LicenseBundle.message((short) ((key ^ 0x487181590df2L) >>> 48),
                                decodeString(1348841370 - (char) -13631, 1348710300 + (char) -4738, (int) key),
                                (int) ((key ^ 0x487181590df2L) << 16 >>> 32),
                                (short) ((key ^ 0x487181590df2L) << 48 >>> 48), new Object[0]),
          key ^ 0x75d2da13e92dL);
  }

  /**
   * Returns the model unchanged when it is non-null; a null model is reported as code 0.
   */
  private static OptionsModel requireModel(OptionsModel model) {
    // Code 0 takes the default branches of reportContractViolation; with flow flags present it
    // formats three arguments and throws IllegalArgumentException.
    if (model == null) {
      reportContractViolation(0);
    }
    return model;
  }

  /**
   * Called with the panel's key; the order of steps matters, because later pieces use earlier
   * ones: the button is created before its row, the row before the block, and the block before the
   * listener that updates its state.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    // Any Throwable, including checked reflection exceptions and unwrapped target exceptions, is
    // rethrown by sneakyThrow without wrapping, so callers see the original exception type.
    try {
      // Each sub-call gets its own key, derived by XOR with a fixed constant, so changing one
      // constant changes only what that one callee receives.
      long panelKey = key ^ 0x69da4fe1e0f9L;
      long messageKey = key ^ 0x339651e29be1L;
      // High 16, middle 32 and low 16 bits of messageKey, split as in the constructor; all four
      // message lookups below reuse these three parts and differ only in their decoded string.
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
      int messageKeyLow = (int) (messageKey << 48 >>> 48);
      long itemViewKey = key ^ 0x719557452c46L;
      long sectionKey = key ^ 0x62f19c526a81L;
      long buttonKey = key ^ 0x609f89a01ec5L;
      long buttonRowKey = key ^ 0x7c632e3fdf4dL;
      long blockKey = key ^ 0x5064d0da0568L;
      // The same 16/32/16 bit split for the block, whose parts go into blockArgs as two shorts
      // around an int.
      int blockKeyHigh = (int) (blockKey >>> 48);
      int blockKeyMiddle = (int) (blockKey << 16 >>> 32);
      int blockKeyLow = (int) (blockKey << 48 >>> 48);
      long listenerKey = key ^ 0x209a332627deL;
      long registerKey = key ^ 0x555a4cb8c116L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      // Invoked with a null receiver below, so the resolved method must be static.
      Method panelMethod = ReflectionHelper.method(-354824605308021975L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception propagates; the same
        // pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      // The horizontal axis is one leading-aligned parallel group, so all children share the left
      // edge; the vertical axis is one sequential group, so they stack in the order they are
      // added.
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // The editor kit must be set before setText, because JEditorPane.setEditorKit installs a
      // fresh document and any text set earlier would be lost.
      JEditorPane messagePane = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      messagePane.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      // Resolved by the same static method id that later gives the button text, the block title
      // and the block text; only the decoded string argument differs between the four calls.
      Object[] textArgs = ReflectionHelper.args((short) messageKeyHigh,
              decodeString(-2132902110 - -(char) -3159, -2132902110 - -(char) -12316, (int) key), messageKeyMiddle,
              (short) messageKeyLow, new Object[0]);
      Method textMethod = ReflectionHelper.method(-555344727048280096L, key);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The text is parsed as HTML by the kit installed above.
      messagePane.setText(text);
      // Passes the derived key first and then the model read from this object, which is the
      // parameter order of wrapItem; the call is static (null receiver).
      Object[] itemViewArgs = ReflectionHelper.args(itemViewKey,
              (OptionsModel) ReflectionHelper.field(-355075293682084506L, key).get(this));
      Method itemViewMethod = ReflectionHelper.method(-349710419777977455L, key);
      JComponent itemView;
      try {
        itemView = (JComponent) itemViewMethod.invoke(null, itemViewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Invoked on this with one long argument, the signature of buildCheckBoxSection; the result
      // is the check box column.
      Object[] sectionArgs = ReflectionHelper.args(sectionKey);
      Method sectionMethod = ReflectionHelper.method(-350602084392330484L, key);
      JComponent checkBoxSection;
      try {
        checkBoxSection = (JComponent) sectionMethod.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonTextArgs = ReflectionHelper.args((short) messageKeyHigh,
              decodeString(-2132902110 - -(char) -3162, -2132902110 - -(char) -16387, (int) key), messageKeyMiddle,
              (short) messageKeyLow, new Object[0]);
      Method buttonTextMethod = ReflectionHelper.method(-555344727048280096L, key);
      Object buttonText;
      try {
        buttonText = buttonTextMethod.invoke(null, buttonTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are the resolved label, an instance field of this, and the button's derived key;
      // the factory is static.
      Object[] buttonArgs = ReflectionHelper.args(buttonText, ReflectionHelper.field(-354772232514941404L, key).get(this),
              buttonKey);
      Method buttonMethod = ReflectionHelper.method(-348771260074183014L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(null, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The row receives an array with only the button, so the row holds exactly one component.
      Object[] buttonRowArgs = ReflectionHelper.args(buttonRowKey, new JComponent[]{button});
      Method buttonRowMethod = ReflectionHelper.method(-349660565197875499L, key);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) buttonRowMethod.invoke(null, buttonRowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Adds 18 of empty space above the row to separate it from the block's text.
      buttonRow.setBorder(JBUI.Borders.emptyTop(18));
      // Read from the same field id as the OptionsModel above and cast to BannerModel, so that
      // field must hold an object of both types or the cast fails.
      BannerModel bannerModel = (BannerModel) ReflectionHelper.field(-355075293682084506L, key).get(this);
      Object[] blockTitleArgs = ReflectionHelper.args((short) messageKeyHigh,
              decodeString(-2132902110 - -(char) -3161, 2132902110 - (char) -11817, (int) key), messageKeyMiddle,
              (short) messageKeyLow, new Object[0]);
      Method blockTitleMethod = ReflectionHelper.method(-555344727048280096L, key);
      Object blockTitle;
      try {
        blockTitle = blockTitleMethod.invoke(null, blockTitleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] blockTextArgs = ReflectionHelper.args((short) messageKeyHigh,
              decodeString(-2132902110 - -(char) -3156, 2132902110 - (char) -13234, (int) key), messageKeyMiddle,
              (short) messageKeyLow, new Object[0]);
      Method blockTextMethod = ReflectionHelper.method(-555344727048280096L, key);
      Object blockText;
      try {
        blockText = blockTextMethod.invoke(null, blockTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The block gets the model, the button row, the title and the text, plus the split blockKey
      // parts and fixed flags; the block factory is an instance method invoked on this.
      Object[] blockArgs = ReflectionHelper.args(bannerModel, buttonRow, blockTitle, true, (short) blockKeyHigh,
              blockKeyMiddle, blockText, true, (short) blockKeyLow, null, false);
      Method blockMethod = ReflectionHelper.method(-355511595502367074L, key);
      BannerBlock block;
      try {
        block = (BannerBlock) blockMethod.invoke(this, blockArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // IllegalArgumentException is passed through unchanged here; the outer catch then rethrows
      // it as is through sneakyThrow.
      try {
        OptionsModel model = (OptionsModel) ReflectionHelper.field(-355075293682084506L, key).get(this);
        // Subscribes to the model under the key read from a static field; each Boolean the model
        // delivers is forwarded to the block's state object, so the block reflects the model after
        // construction.
        Object[] stateListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-349786747839394207L, key).get(null),
                (Consumer<Boolean>) enabled -> {
                  try {
                    // The lambda uses a fixed key instead of the outer one; every id below is
                    // resolved against this constant.
                    long stateKey = 18220111346042L;
                    Object[] stateArgs = ReflectionHelper.args(stateKey ^ 0x76f9715fa3edL);
                    Method stateMethod = ReflectionHelper.method(-4928435002226821719L, stateKey);
                    Object state;
                    try {
                      // Fetches the block's state on each notification rather than caching it, so
                      // the current state object is always the one updated.
                      state = stateMethod.invoke(block, stateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    BlockState blockState = (BlockState) state;
                    Object[] updateArgs = ReflectionHelper.args(enabled.booleanValue());
                    Method updateMethod = ReflectionHelper.method(-4929437790079120489L, stateKey);
                    try {
                      updateMethod.invoke(blockState, updateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                }, listenerKey);
        Method subscribeMethod = ReflectionHelper.method(-332669777718374986L, key);
        try {
          subscribeMethod.invoke(model, stateListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A second subscription on a different static key keeps the button's enabled flag in step
        // with the model; the same subscribe method id is used.
        OptionsModel buttonModel = (OptionsModel) ReflectionHelper.field(-355075293682084506L, key).get(this);
        Object[] enableListenerArgs = ReflectionHelper.args(ReflectionHelper.field(-349986722443961519L, key).get(null),
                (Consumer<Boolean>) enabled -> button.setEnabled(enabled), listenerKey);
        Method enableSubscribeMethod = ReflectionHelper.method(-332669777718374986L, key);
        try {
          enableSubscribeMethod.invoke(buttonModel, enableListenerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The model is read from this at click time, not at build time, and the click invokes a
        // method on it with a key derived from the fixed actionKey.
        button.addActionListener(event -> {
          try {
            long actionKey = 131803346698576L;
            long invokeKey = actionKey ^ 0x7cb8828673b9L;
            OptionsModel actionModel = (OptionsModel) ReflectionHelper.field(255786753540369912L, actionKey)
                    .get(this);
            Object[] actionArgs = ReflectionHelper.args(invokeKey);
            Method actionMethod = ReflectionHelper.method(269231459048343479L, actionKey);
            try {
              actionMethod.invoke(actionModel, actionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // Hands the button to an instance method on this together with its derived key; this
        // happens after the listeners are attached.
        Object[] registerArgs = ReflectionHelper.args(registerKey, button);
        Method registerMethod = ReflectionHelper.method(-349829781823281651L, key);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // All four parts share the leading parallel group, so the panel's width follows the widest
        // of them.
        horizontalGroup.addComponent(messagePane).addComponent(itemView).addComponent(checkBoxSection).addComponent(block);
        // Sizes -1 and -2 are GroupLayout.DEFAULT_SIZE and PREFERRED_SIZE: the message pane and
        // the block are capped at their preferred heights. The scaled gaps of 26 and 8 separate
        // the item view, the check box section and the block. The final gap, 0 to 32767
        // (Short.MAX_VALUE), absorbs extra height so that the content stays at the top.
        verticalGroup.addComponent(messagePane, -1, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(itemView).addGap(JBUI.scale(26)).addComponent(checkBoxSection).addGap(JBUI.scale(8))
                .addComponent(block, -1, -1, -2).addGap(0, 0, 32767);
        layout.setHorizontalGroup(horizontalGroup);
        layout.setVerticalGroup(verticalGroup);
        // The layout is installed only after both groups are complete.
        panel.setLayout(layout);
        // Reports a null result of this @NotNull method.
        if (key >= 0L && panel == null) {
          // Code 1 is one of the result codes that reportContractViolation turns into
          // IllegalStateException with two format arguments.
          Object[] failArgs = ReflectionHelper.args(1);
          Method failMethod = ReflectionHelper.method(-349160851134438238L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a bold title above one check box per item the model returns for a static key, with the
   * label and each box left-aligned and stacked with related gaps.
   */
  @NotNull
  private JComponent buildCheckBoxSection(long key) {
    try {
      // Derived keys for the panel, the title message (split 16/32/16 like the others) and the
      // item query.
      long panelKey = key ^ 0xb2bd3b38a78L;
      long titleKey = key ^ 0x5167cdb0f160L;
      int titleKeyHigh = (int) (titleKey >>> 48);
      int titleKeyMiddle = (int) (titleKey << 16 >>> 32);
      int titleKeyLow = (int) (titleKey << 48 >>> 48);
      long itemsKey = key ^ 0x4d8bb4992891L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(-7957286496109692504L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      Object[] titleArgs = ReflectionHelper.args((short) titleKeyHigh,
              decodeString(479060850 - (char) -13532, 479060850 - (char) -12389, (int) key), titleKeyMiddle,
              (short) titleKeyLow, new Object[0]);
      Method titleMethod = ReflectionHelper.method(-7869365144064307871L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel titleLabel = new JLabel(title);
      // The exits of both loops below depend on whether these flags are null and on the sign of
      // key; the layout traced in the comments below is the case with flags present and key
      // positive.
      int[] flags = FlowFlags.current();
      // The title uses the regular font in bold.
      titleLabel.setFont(JBFont.regular().asBold());
      OptionsModel model = (OptionsModel) ReflectionHelper.field(-7956763128834965529L, key).get(this);
      Object[] itemsArgs = ReflectionHelper.args(itemsKey, ReflectionHelper.field(-7951515755873917325L, key).get(null));
      Method itemsMethod = ReflectionHelper.method(-7933416117501077320L, key);
      Object items;
      try {
        // Queries the model for its items with the derived key and a value read from a static
        // field; the result is treated as a Collection.
        items = itemsMethod.invoke(model, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each item to a check box in iteration order through an instance method with a fixed
      // key, the signature of createCheckBox; an empty collection yields an empty list and a panel
      // that holds only the title.
      List checkBoxes = ContainerUtil.map((Collection) items, item -> {
        try {
          long mapKey = 139703393402213L;
          Object[] createArgs = ReflectionHelper.args((OptionItem) item, mapKey ^ 0x4a5c69ee57fcL);
          Method createMethod = ReflectionHelper.method(4577942319866856035L, mapKey);
          try {
            return (JCheckBox) createMethod.invoke(this, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The title joins the horizontal group before any check box, although its vertical position
      // is set separately below.
      horizontalGroup.addComponent(titleLabel);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(-7910376332589517684L, key);
      Iterator iterator;
      try {
        // The first iterator drives the horizontal pass only; a fresh iterator is taken later for
        // the vertical pass because this one is used up.
        iterator = (Iterator) iteratorMethod.invoke(checkBoxes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(-7916179355132233190L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object rowSource;
        rowsReady: {
          addTitleRow: {
            if (hasNext) {
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method nextMethod = ReflectionHelper.method(-7916069583517679531L, key);
              Object next;
              try {
                next = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JCheckBox checkBox = (JCheckBox) next;
              try {
                // Adds the box to the horizontal group; with flags present and key positive the
                // continue below returns to the outer loop for the next box.
                horizontalGroup.addComponent(checkBox);
                rowSource = flags;
                if (key < 0L) {
                  break rowsReady;
                }
                if (rowSource == null) {
                  break addTitleRow;
                }
                if (flags != null) {
                  continue;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }
              if (key >= 0L) {
                verticalGroup.addComponent(titleLabel);
              }
            } else {
              // Reached once the horizontal pass is used up: the title becomes the first vertical
              // entry, above every check box.
              verticalGroup.addComponent(titleLabel);
            }
          }
          Object[] rowIteratorArgs = ReflectionHelper.noArgs();
          Method rowIteratorMethod = ReflectionHelper.method(-7910376332589517684L, key);
          try {
            // A new iterator over the same list, so the vertical pass visits the boxes in the same
            // order as the horizontal pass.
            rowSource = rowIteratorMethod.invoke(checkBoxes, rowIteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator rowIterator = (Iterator) rowSource;
        while (true) {
          Object[] rowHasNextArgs = ReflectionHelper.noArgs();
          Method rowHasNextMethod = ReflectionHelper.method(-7916179355132233190L, key);
          boolean rowHasNext;
          try {
            rowHasNext = (Boolean) rowHasNextMethod.invoke(rowIterator, rowHasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (rowHasNext) {
            Object[] rowNextArgs = ReflectionHelper.noArgs();
            Method rowNextMethod = ReflectionHelper.method(-7916069583517679531L, key);
            Object rowNext;
            try {
              rowNext = rowNextMethod.invoke(rowIterator, rowNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JCheckBox rowCheckBox = (JCheckBox) rowNext;
            try {
              // Each box is preceded by a related gap, so the title and the first box are also
              // separated by one; with key positive and flags present the loop continues to the
              // next box.
              verticalGroup.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
              verticalGroup.addComponent(rowCheckBox);
              if (key <= 0L || flags == null) {
                break;
              }
              if (flags != null) {
                continue;
              }
            } catch (IllegalArgumentException e) {
              throw passThrough(e);
            }
            if (key < 0L) {
              break;
            }
          }
          // Reached when the row iterator is used up; the layout is installed only after both
          // groups are complete.
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          panel.setLayout(layout);
          break;
        }
        try {
          // Reports a null result of this @NotNull method.
          if (key > 0L && panel == null) {
            // Code 2 goes to IllegalStateException with two format arguments, the same shape as
            // code 1.
            Object[] failArgs = ReflectionHelper.args(2);
            Method failMethod = ReflectionHelper.method(-7951409707531710941L, key);
            try {
              failMethod.invoke(null, failArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return panel;
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates one check box for an item, labels it with text from the item, preselects it when the
   * model's selected set contains the item, and reports every toggle back to the model.
   */
  @NotNull
  private JCheckBox createCheckBox(@NotNull OptionItem item, long key) {
    try {
      long checkBoxKey = key ^ 0x54e6d635ff70L;
      long selectionKey = key ^ 0x55a20526d147L;
      int[] flags = FlowFlags.current();
      // A null item is reported as code 3 (IllegalArgumentException with three format arguments),
      // but only while flow flags are present.
      if (flags != null && item == null) {
        Object[] failArgs = ReflectionHelper.args(3);
        Method failMethod = ReflectionHelper.method(7525781980005611509L, key);
        try {
          failMethod.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] textArgs = ReflectionHelper.noArgs();
      Method textMethod = ReflectionHelper.method(7526513036205192947L, key);
      Object text;
      try {
        // The label comes from a no-argument instance method called on the item.
        text = textMethod.invoke(item, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkBoxArgs = ReflectionHelper.args(checkBoxKey, text);
      Method checkBoxMethod = ReflectionHelper.method(7526438758375126098L, key);
      JCheckBox checkBox;
      try {
        checkBox = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int failCode;
      try {
        OptionsModel model = (OptionsModel) ReflectionHelper.field(7513691099846821425L, key).get(this);
        Object[] selectedArgs = ReflectionHelper.args(selectionKey, ReflectionHelper.field(7526405479198384061L, key).get(null));
        Method selectedMethod = ReflectionHelper.method(7507711939758432622L, key);
        Object selected;
        try {
          // Asks the model for its selected set with a derived key and a value read from a static
          // field.
          selected = selectedMethod.invoke(model, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Set selectedItems = (Set) selected;
        Object[] containsArgs = ReflectionHelper.args(item);
        Method containsMethod = ReflectionHelper.method(7777485310508574758L, key);
        int selectedFlag;
        try {
          // contains is invoked reflectively on the set; the result is kept as 1 or 0.
          selectedFlag = ((Boolean) containsMethod.invoke(selectedItems, containsArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flags == null) {
          failCode = selectedFlag;
        } else {
          // The initial state is set before the listener is attached, so this setSelected call
          // does not notify the model.
          checkBox.setSelected(selectedFlag != 0);
          // isSelected is read inside the listener, after Swing has already toggled the box, so
          // the model receives the new state together with the item.
          checkBox.addActionListener(event -> {
            try {
              long listenerKey = 34243765980567L;
              long toggleKey = listenerKey ^ 0x2b34838efa6cL;
              OptionsModel listenerModel = (OptionsModel) ReflectionHelper.field(-3509478073211887297L, listenerKey)
                      .get(this);
              Object[] toggleArgs = ReflectionHelper.args(item, checkBox.isSelected(), toggleKey);
              Method toggleMethod = ReflectionHelper.method(-3496002465749464210L, listenerKey);
              try {
                toggleMethod.invoke(listenerModel, toggleArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
          if (checkBox != null) {
            return checkBox;
          }
          // Reached only if the factory returned null: code 4 goes to IllegalStateException with
          // two format arguments.
          failCode = 4;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] failArgs = ReflectionHelper.args(failCode);
      Method failMethod = ReflectionHelper.method(7525781980005611509L, key);
      try {
        failMethod.invoke(null, failArgs);
        return checkBox;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the item view: asks the model for item data with a derived key and a static field
   * value, then wraps the result in a new ItemView that gets its own derived key.
   */
  @NotNull
  private static JComponent wrapItem(@NotNull long key, @NotNull OptionsModel model) {
    try {
      long dataKey = key ^ 0x5eef7f8e6e56L;
      long viewKey = key ^ 0x53185a328e6eL;
      try {
        // A null model is reported as code 5, which takes the default branches and throws
        // IllegalArgumentException.
        if (model == null) {
          Object[] failArgs = ReflectionHelper.args(5);
          Method failMethod = ReflectionHelper.method(-2926783838196758300L, key);
          try {
            failMethod.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object[] dataArgs = ReflectionHelper.args(dataKey, ReflectionHelper.field(-2926123623736372568L, key).get(null));
      Method dataMethod = ReflectionHelper.method(-2944848972718924161L, key);
      Object data;
      try {
        data = dataMethod.invoke(model, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ItemView((ItemData) data, viewKey);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws for a violated @NotNull contract; the cases fall through when the flow flags are missing.
  private static void reportContractViolation(int code) {
    // Fixed key for every decodeString call in this method.
    long key = 31168725245931L;
    int[] flags = FlowFlags.current();
    String format;
    // Codes 1, 2 and 4 share one format and IllegalStateException; every other code, including 0,
    // 3 and 5, uses the other format and IllegalArgumentException.
    switch (code) {
      case 1:
      case 2:
      case 4:
        format = decodeString(-147584820 - -19484, -147584820 - -14710, (int) key);
        break;
      default:
        format = decodeString(-147584820 - -19485, 147584820 - 7255, (int) key);
        break;
    }
    int argCount;
    // With flags present, the array is sized to the format: 2 slots for codes 1, 2 and 4 and 3
    // slots otherwise, so no slot is left null.
    if (flags == null) {
      argCount = code;
    } else {
      switch (code) {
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
    Object[] formatArgs = new Object[argCount];
    if (flags != null) {
      switch (code) {
        case 1:
        case 2:
        case 4:
          formatArgs[0] = decodeString(-147584820 - -19482, -147584820 - 2246, (int) key);
          break;
        case 3:
          formatArgs[0] = decodeString(-147584820 - -19481, 147584820 + 699, (int) key);
          break;
        default:
          formatArgs[0] = decodeString(-147584820 - -19483, -147584820 - -19606, (int) key);
          break;
      }
    }
    // With flags present each case breaks right after its own assignment, so slot 1 gets the entry
    // for its own code; codes 3 and 5 fall into the default entry.
    switch (code) {
      default:
        formatArgs[1] = decodeString(-147584820 - -19480, -147584820 - -16165, (int) key);
        if (flags != null) {
          break;
        }
      case 1:
        formatArgs[1] = decodeString(-147584820 - -19479, -147584820 - -21297, (int) key);
        if (flags != null) {
          break;
        }
      case 2:
        formatArgs[1] = decodeString(-147584820 - -19478, -147584820 - -16233, (int) key);
        if (flags != null) {
          break;
        }
      case 4:
        formatArgs[1] = decodeString(-147584820 - -19477, -147584820 - -8691, (int) key);
        break;
    }
    // For code 2 with flags present this switch only breaks, so slot 2 stays unused, which matches
    // the two-slot array; codes 3 and 5 each get their own entry.
    switch (code) {
      default:
        formatArgs[2] = decodeString(-147584820 - -19476, 147584820 + 1840, (int) key);
        if (flags != null) {
          break;
        }
      case 1:
      case 2:
      case 4:
        if (flags != null) {
          break;
        }
      case 3:
        formatArgs[2] = decodeString(-147584820 - -19507, 147584820 - 3640, (int) key);
        if (flags != null) {
          break;
        }
      case 5:
        formatArgs[2] = decodeString(-147584820 - -19506, 147584820 - 23418, (int) key);
        break;
    }
    // For example, code 3 with flags present uses the default format, fills all three slots and
    // throws IllegalArgumentException.
    String message = String.format(format, formatArgs);
    RuntimeException exception;
    switch (code) {
      case 1:
      case 2:
      case 4:
        exception = new IllegalStateException(message);
        break;
      default:
        exception = new IllegalArgumentException(message);
        break;
    }
    throw exception;
  }

  /**
   * Returns its argument unchanged, so the throw passThrough(e) sites rethrow the same
   * IllegalArgumentException object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int salt, int key) {
    // The slot comes from the low 16 bits of id ^ key ^ 0xffff8b04 and must fall within 0–17. The
    // slot therefore depends on the caller's key, and the same id with another key selects another
    // entry.
    int index = (id ^ key ^ 0xffff8b04) & 0xffff;
    // Once a slot is cached, later calls that land on the same slot return the cached string
    // whatever salt they pass.
    if (decodedCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int offset;
      // The low byte of the entry's first character selects a starting offset from this 256-case
      // table; values above 254 fall to the default.
      switch (chars[0] & 0xff) {
        case 0: offset = 29; break;
        case 1: offset = 103; break;
        case 2: offset = 71; break;
        case 3: offset = 176; break;
        case 4: offset = 237; break;
        case 5: offset = 174; break;
        case 6: offset = 6; break;
        case 7: offset = 152; break;
        case 8: offset = 111; break;
        case 9: offset = 213; break;
        case 10: offset = 94; break;
        case 11: offset = 170; break;
        case 12: offset = 43; break;
        case 13: offset = 162; break;
        case 14: offset = 129; break;
        case 15: offset = 10; break;
        case 16: offset = 51; break;
        case 17: offset = 92; break;
        case 18: offset = 188; break;
        case 19: offset = 167; break;
        case 20: offset = 4; break;
        case 21: offset = 53; break;
        case 22: offset = 79; break;
        case 23: offset = 73; break;
        case 24: offset = 11; break;
        case 25: offset = 36; break;
        case 26: offset = 68; break;
        case 27: offset = 70; break;
        case 28: offset = 127; break;
        case 29: offset = 125; break;
        case 30: offset = 0; break;
        case 31: offset = 150; break;
        case 32: offset = 63; break;
        case 33: offset = 231; break;
        case 34: offset = 173; break;
        case 35: offset = 166; break;
        case 36: offset = 238; break;
        case 37: offset = 225; break;
        case 38: offset = 33; break;
        case 39: offset = 171; break;
        case 40: offset = 57; break;
        case 41: offset = 140; break;
        case 42: offset = 2; break;
        case 43: offset = 147; break;
        case 44: offset = 210; break;
        case 45: offset = 86; break;
        case 46: offset = 154; break;
        case 47: offset = 58; break;
        case 48: offset = 197; break;
        case 49: offset = 223; break;
        case 50: offset = 232; break;
        case 51: offset = 52; break;
        case 52: offset = 5; break;
        case 53: offset = 123; break;
        case 54: offset = 201; break;
        case 55: offset = 106; break;
        case 56: offset = 230; break;
        case 57: offset = 108; break;
        case 58: offset = 250; break;
        case 59: offset = 212; break;
        case 60: offset = 35; break;
        case 61: offset = 26; break;
        case 62: offset = 248; break;
        case 63: offset = 102; break;
        case 64: offset = 178; break;
        case 65: offset = 184; break;
        case 66: offset = 202; break;
        case 67: offset = 143; break;
        case 68: offset = 130; break;
        case 69: offset = 164; break;
        case 70: offset = 83; break;
        case 71: offset = 34; break;
        case 72: offset = 168; break;
        case 73: offset = 144; break;
        case 74: offset = 50; break;
        case 75: offset = 204; break;
        case 76: offset = 76; break;
        case 77: offset = 199; break;
        case 78: offset = 16; break;
        case 79: offset = 27; break;
        case 80: offset = 208; break;
        case 81: offset = 222; break;
        case 82: offset = 87; break;
        case 83: offset = 39; break;
        case 84: offset = 227; break;
        case 85: offset = 141; break;
        case 86: offset = 155; break;
        case 87: offset = 172; break;
        case 88: offset = 101; break;
        case 89: offset = 218; break;
        case 90: offset = 207; break;
        case 91: offset = 221; break;
        case 92: offset = 65; break;
        case 93: offset = 100; break;
        case 94: offset = 244; break;
        case 95: offset = 239; break;
        case 96: offset = 46; break;
        case 97: offset = 8; break;
        case 98: offset = 97; break;
        case 99: offset = 20; break;
        case 100: offset = 181; break;
        case 101: offset = 104; break;
        case 102: offset = 132; break;
        case 103: offset = 41; break;
        case 104: offset = 215; break;
        case 105: offset = 158; break;
        case 106: offset = 9; break;
        case 107: offset = 255; break;
        case 108: offset = 7; break;
        case 109: offset = 22; break;
        case 110: offset = 134; break;
        case 111: offset = 60; break;
        case 112: offset = 54; break;
        case 113: offset = 159; break;
        case 114: offset = 84; break;
        case 115: offset = 183; break;
        case 116: offset = 23; break;
        case 117: offset = 211; break;
        case 118: offset = 98; break;
        case 119: offset = 234; break;
        case 120: offset = 110; break;
        case 121: offset = 18; break;
        case 122: offset = 116; break;
        case 123: offset = 139; break;
        case 124: offset = 93; break;
        case 125: offset = 205; break;
        case 126: offset = 115; break;
        case 127: offset = 209; break;
        case 128: offset = 251; break;
        case 129: offset = 28; break;
        case 130: offset = 137; break;
        case 131: offset = 177; break;
        case 132: offset = 59; break;
        case 133: offset = 25; break;
        case 134: offset = 214; break;
        case 135: offset = 246; break;
        case 136: offset = 99; break;
        case 137: offset = 196; break;
        case 138: offset = 194; break;
        case 139: offset = 74; break;
        case 140: offset = 217; break;
        case 141: offset = 56; break;
        case 142: offset = 169; break;
        case 143: offset = 242; break;
        case 144: offset = 131; break;
        case 145: offset = 165; break;
        case 146: offset = 38; break;
        case 147: offset = 122; break;
        case 148: offset = 193; break;
        case 149: offset = 219; break;
        case 150: offset = 236; break;
        case 151: offset = 149; break;
        case 152: offset = 95; break;
        case 153: offset = 198; break;
        case 154: offset = 113; break;
        case 155: offset = 69; break;
        case 156: offset = 160; break;
        case 157: offset = 78; break;
        case 158: offset = 66; break;
        case 159: offset = 112; break;
        case 160: offset = 157; break;
        case 161: offset = 200; break;
        case 162: offset = 72; break;
        case 163: offset = 90; break;
        case 164: offset = 21; break;
        case 165: offset = 81; break;
        case 166: offset = 121; break;
        case 167: offset = 220; break;
        case 168: offset = 185; break;
        case 169: offset = 133; break;
        case 170: offset = 17; break;
        case 171: offset = 117; break;
        case 172: offset = 190; break;
        case 173: offset = 241; break;
        case 174: offset = 75; break;
        case 175: offset = 126; break;
        case 176: offset = 42; break;
        case 177: offset = 128; break;
        case 178: offset = 229; break;
        case 179: offset = 24; break;
        case 180: offset = 138; break;
        case 181: offset = 89; break;
        case 182: offset = 32; break;
        case 183: offset = 175; break;
        case 184: offset = 118; break;
        case 185: offset = 49; break;
        case 186: offset = 77; break;
        case 187: offset = 62; break;
        case 188: offset = 233; break;
        case 189: offset = 67; break;
        case 190: offset = 161; break;
        case 191: offset = 203; break;
        case 192: offset = 191; break;
        case 193: offset = 148; break;
        case 194: offset = 254; break;
        case 195: offset = 120; break;
        case 196: offset = 163; break;
        case 197: offset = 119; break;
        case 198: offset = 186; break;
        case 199: offset = 253; break;
        case 200: offset = 30; break;
        case 201: offset = 179; break;
        case 202: offset = 45; break;
        case 203: offset = 15; break;
        case 204: offset = 145; break;
        case 205: offset = 243; break;
        case 206: offset = 124; break;
        case 207: offset = 135; break;
        case 208: offset = 156; break;
        case 209: offset = 249; break;
        case 210: offset = 55; break;
        case 211: offset = 226; break;
        case 212: offset = 107; break;
        case 213: offset = 136; break;
        case 214: offset = 206; break;
        case 215: offset = 189; break;
        case 216: offset = 192; break;
        case 217: offset = 187; break;
        case 218: offset = 247; break;
        case 219: offset = 228; break;
        case 220: offset = 48; break;
        case 221: offset = 1; break;
        case 222: offset = 151; break;
        case 223: offset = 235; break;
        case 224: offset = 114; break;
        case 225: offset = 153; break;
        case 226: offset = 13; break;
        case 227: offset = 3; break;
        case 228: offset = 61; break;
        case 229: offset = 245; break;
        case 230: offset = 80; break;
        case 231: offset = 224; break;
        case 232: offset = 105; break;
        case 233: offset = 96; break;
        case 234: offset = 19; break;
        case 235: offset = 109; break;
        case 236: offset = 44; break;
        case 237: offset = 195; break;
        case 238: offset = 180; break;
        case 239: offset = 182; break;
        case 240: offset = 82; break;
        case 241: offset = 91; break;
        case 242: offset = 142; break;
        case 243: offset = 37; break;
        case 244: offset = 88; break;
        case 245: offset = 14; break;
        case 246: offset = 216; break;
        case 247: offset = 12; break;
        case 248: offset = 146; break;
        case 249: offset = 240; break;
        case 250: offset = 31; break;
        case 251: offset = 252; break;
        case 252: offset = 85; break;
        case 253: offset = 47; break;
        case 254: offset = 40; break;
        default: offset = 64; break;
      }
      int combined;
      // evenKey is the low byte of salt ^ key minus the offset, wrapped into 0–255; for example, a
      // low byte of 10 with offset 29 gives -19, which becomes 237.
      int evenKey = ((combined = salt ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // oddKey is the second byte of salt ^ key minus the same offset, wrapped the same way.
      int oddKey = ((combined & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        // Even and odd positions use separate keys. After each character, its key is rotated right
        // by 3 within 8 bits (1 becomes 32) and XORed with the decoded character, so every later
        // character depends on the earlier output.
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned before caching, like the static table's entries.
      decodedCache[index] = new String(chars).intern();
    }
    return decodedCache[index];
  }

  /**
   * T is inferred as an unchecked type at the call sites, so any Throwable can be rethrown without
   * being declared; the cast is erased and the original object propagates. It never returns, and
   * the RuntimeException return type lets callers write throw sneakyThrow(e).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
