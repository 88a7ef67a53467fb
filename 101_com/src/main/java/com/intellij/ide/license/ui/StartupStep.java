/*
 * Builds the content of a startup banner step: a centered info area above a column of action
 * buttons. createContent makes the root panel through a reflectively located static factory, then
 * calls two reflectively located methods on this instance to get the two subpanels, and stacks
 * them with GroupLayout. Each of createInfoPanel and createButtonPanel passes a callback to a
 * reflectively found method on the step model; when called, the callback clears its panel and
 * rebuilds it from the value it receives. A 64-bit key from the constructor is XORed with
 * constants to derive a key for each call. That key is passed whole or split into short, int and
 * short pieces that the receiving method puts back together. Checked exceptions from reflection
 * leave through sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.action.dialog.ListItem;
import com.intellij.ide.action.dialog.StepModel;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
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
 * Banner step whose content is built from two parts that the model keeps refreshing; it relies on
 * BannerPanelBase for the model field and the other factory methods reached by reflection.
 */
class StartupStep extends BannerPanelBase<StepModel> {

  /**
   * Ten strings produced by the static initializer; decode3 turns an entry into its final form on
   * first use.
   */
  private static final String[] decodedStrings;
  /**
   * Lazy cache parallel to decodedStrings: a null slot means decode3 has not yet processed that
   * index, and later calls return the cached interned result.
   */
  private static final String[] stringCache;

  // Decodes the string table: two blocks of length-prefixed segments, each block with its own key
  static {
    // Sized for ten entries across both blocks; a block holding more segments than fit would fail
    // with an index error.
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int segmentLength = 21;
    int key = 38;
    // Starts at -1 because each pass first increments offset; after the first pass that increment
    // also steps past the length character read at the end of the previous segment.
    int offset = -1;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the character position, and each char is XORed with
        // key ^ mask; for position 0 in the first block that is 38 ^ 12 = 42, and position 7 uses
        // the same 42 again.
        switch (i % 7) {
          case 0: mask = 12; break;
          case 1: mask = 29; break;
          case 2: mask = 103; break;
          case 3: mask = 51; break;
          case 4: mask = 14; break;
          case 5: mask = 43; break;
          default: mask = 126; break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      strings[count++] = new String(chars).intern();

      // After a segment, offset points at the character holding the next segment's length; if that
      // is past the end, the current block is exhausted.
      offset += segmentLength;
      if (offset < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      // The second block is the last; once it runs out, the loop ends and the array is published.
      if (lastBlock) {
        break;
      }
      // Switches to the second block with its own initial segment length and key, then resets
      // offset to -1 so the next pass starts at 0.
      data = "";
      dataLength = "".length();
      segmentLength = 18;
      key = 119;
      offset = -1;
      lastBlock = true;
    }
    decodedStrings = strings;
    // Same size as decodedStrings so that any index valid for one table is also valid for the
    // other.
    stringCache = new String[10];
  }

  /**
   * The key handed to the superclass is the caller's key XORed with a fixed constant, so the base
   * class never sees the raw value.
   */
  StartupStep(@NotNull StepModel model, long key) {
    super(model, key ^ 0x20c094a304ffL);
  }

  @Override
  protected boolean isBannerVisible() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContent(long key) {
    try {
      long panelKey = key ^ 0x2dbfc3b3f425L;
      // keys for the reflective calls are passed split into (short, int, short)
      long infoKey = key ^ 0x48bfa48625d6L;
      // Splits the key into three pieces: the top 16 bits, bits 16 to 47, and the bottom 16 bits;
      // for 0x0001_00000002_0003 that gives 1, 2 and 3. The callee reverses this split.
      int infoKeyHigh = (int) (infoKey >>> 48);
      int infoKeyMid = (int) (infoKey << 16 >>> 32);
      int infoKeyLow = (int) (infoKey << 48 >>> 48);
      long buttonKey = key ^ 0x381484f3a48eL;
      int buttonKeyHigh = (int) (buttonKey >>> 48);
      int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
      int buttonKeyLow = (int) (buttonKey << 48 >>> 48);

      // A null receiver means the factory is a static method; its argument is the whole 64-bit
      // panel key.
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.findMethod(8692820447009551171L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the real failure reaches the outer catch and is
        // rethrown as itself.
        throw e.getTargetException();
      }
      // The layout must be installed on the panel before groups are added, because GroupLayout is
      // bound to a single container.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      // The (short, int, short) argument shape matches createInfoPanel's parameters. The call is
      // invoked on this instance, so it can reach the model field.
      Object[] infoArgs = ReflectionHelper.args((short) infoKeyHigh, infoKeyMid, (short) infoKeyLow);
      Method infoFactory = ReflectionHelper.findMethod(8736389228409832465L, key);
      JComponent infoPanel;
      try {
        infoPanel = (JComponent) infoFactory.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same argument shape as the info call, matching createButtonPanel's parameters, with a
      // separately derived key.
      Object[] buttonArgs = ReflectionHelper.args((short) buttonKeyHigh, buttonKeyMid, (short) buttonKeyLow);
      Method buttonFactory = ReflectionHelper.findMethod(8735301844794342767L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Flexible gaps on both sides, with minimum 0 and maximum Short.MAX_VALUE, absorb the spare
      // width, so the two subpanels stay horizontally centered and are aligned on their own
      // centers.
      horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(infoPanel)
                    .addComponent(buttonPanel))
        .addGap(0, 0, Short.MAX_VALUE);

      // The top and bottom flexible gaps center the stack vertically. The scaled 40 separates info
      // from buttons, and the scaled 14 adds fixed space below the buttons before the stretchable
      // bottom gap.
      verticalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(infoPanel)
        .addGap(JBUI.scale(40))
        .addComponent(buttonPanel)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    } catch (Throwable t) {
      // sneakyThrow never returns, but its RuntimeException return type lets this throw statement
      // end the method for the compiler.
      throw sneakyThrow(t);
    }
  }

  @Override
  int getIndex(long key) {
    return 0;
  }

  @NotNull
  private JComponent createInfoPanel(short keyHigh, int keyMid, short keyLow) {
    try {
      // Puts the three pieces back in place. The shift pairs discard sign extension from the
      // casts, so a low piece of 0xFFFF, passed as the short -1, is restored as 0xFFFF rather than
      // spreading ones upward.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x65006735d1f3L;
      long listenerKey = key ^ 0x443419f009f9L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.findMethod(6734379649864275605L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Reads the step model from a field of this instance (an instance field, since the receiver
      // is this).
      StepModel model = (StepModel) ReflectionHelper.findField(6734177937596955370L, key).get(this);

      // The key pieces for the registration call are placed around the other arguments: the high
      // piece first, then a value read from a static field, then the callback, then the middle and
      // low pieces.
      Object[] listenerArgs = ReflectionHelper.args((short) listenerKeyHigh, ReflectionHelper.findField(6734023372989094799L, key).get(null), (Consumer<String>) headerText -> {
        try {
          // The callback uses a fixed constant as its own key, so its derived keys do not depend
          // on the key passed to createInfoPanel.
          long lambdaKey = 125700969530269L;
          long messageKey = lambdaKey ^ 0x6312a1f4b428L;
          int messageKeyHigh = (int) (messageKey >>> 48);
          int messageKeyMid = (int) (messageKey << 16 >>> 32);
          int messageKeyLow = (int) (messageKey << 48 >>> 48);
          int[] flowState = FlowState.current();

          // Each call rebuilds from scratch: it clears the old components and installs a new
          // layout, so repeated notifications do not stack content.
          panel.removeAll();

          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);

          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          // A non-null FlowState result leaves the panel cleared with an empty layout, and it is
          // not revalidated or repainted.
          if (flowState != null) {
            return;
          }

          // A null header also leaves the panel empty, but here the panel is still revalidated and
          // repainted below.
          if (headerText != null) {
            // The application icon is loaded at 48, scaled for the panel's own display context.
            JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            JLabel title = new JLabel(headerText);
            // decode3 picks its table slot from its first and third arguments. The decoded string,
            // the split key pieces and an empty varargs array go to a static method whose String
            // result becomes the description.
            Object[] messageArgs = ReflectionHelper.args(decode3(161740380 - (char) -21835, -161740380 - -(char) -23361, (int) lambdaKey),
                                                         (short) messageKeyHigh, messageKeyMid, (short) messageKeyLow, new Object[0]);
            Method messageLookup = ReflectionHelper.findMethod(150931223789773598L, lambdaKey);
            String descriptionText;
            try {
              descriptionText = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel description = new JLabel(descriptionText);

            // Only the title is enlarged and bolded; the description keeps the default label font.
            title.setFont(JBFont.regular().biggerOn(17.0f).asBold());

            // All three labels sit in one center-aligned parallel group, so each is centered on
            // the widest of them.
            horizontalGroup.addComponent(icon)
              .addComponent(title)
              .addComponent(description);

            // Vertical spacing: a scaled 8 above the icon, 14 between icon and title, and 6
            // between title and description.
            verticalGroup.addGap(JBUI.scale(8))
              .addComponent(icon)
              .addGap(JBUI.scale(14))
              .addComponent(title)
              .addGap(JBUI.scale(6))
              .addComponent(description);
          }

          // Revalidation is needed after removeAll and re-adding components; without it the old
          // layout stays on screen until some other change.
          panel.revalidate();
          panel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, listenerKeyMid, (short) listenerKeyLow);
      Method addListener = ReflectionHelper.findMethod(6702533032295767348L, key);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  private JComponent createButtonPanel(short keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long panelKey = key ^ 0x15ab474050abL;
      long listenerKey = key ^ 0x349f398588a1L;
      int listenerKeyHigh = (int) (listenerKey >>> 48);
      int listenerKeyMid = (int) (listenerKey << 16 >>> 32);
      int listenerKeyLow = (int) (listenerKey << 48 >>> 48);

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelFactory = ReflectionHelper.findMethod(-2581369390239705139L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The model is read from the same kind of instance field as in createInfoPanel, but through
      // a different lookup identifier.
      StepModel model = (StepModel) ReflectionHelper.findField(-2581429497433113678L, key).get(this);

      // The registration arguments keep the same shape as in createInfoPanel, but the callback
      // expects a List.
      Object[] listenerArgs = ReflectionHelper.args((short) listenerKeyHigh, ReflectionHelper.findField(-2583853566658296226L, key).get(null), (Consumer<List>) stepList -> {
        try {
          // A fixed constant key again, from which five per-call keys are derived; two of them are
          // split for methods taking (short, int, short) style pieces.
          long lambdaKey = 66643395788436L;
          long mainTextKey = lambdaKey ^ 0x94a0331d848L;
          long textKey = lambdaKey ^ 0x270fad6fe721L;
          long nextButtonKey = lambdaKey ^ 0xa978048e64aL;
          long firstButtonKey = lambdaKey ^ 0x33947be02845L;
          int firstButtonKeyHigh = (int) (firstButtonKey >>> 48);
          int firstButtonKeyMid = (int) (firstButtonKey << 16 >>> 32);
          int firstButtonKeyLow = (int) (firstButtonKey << 48 >>> 48);
          long defaultButtonKey = lambdaKey ^ 0x7c8d20862f67L;
          int defaultButtonKeyHigh = (int) (defaultButtonKey >>> 48);
          int defaultButtonKeyMid = (int) (defaultButtonKey << 16 >>> 32);
          int defaultButtonKeyLow = (int) (defaultButtonKey << 48 >>> 48);
          long trailingButtonKey = lambdaKey ^ 0x315055cf3c93L;

          panel.removeAll();

          GroupLayout layout = new GroupLayout(panel);
          // The flow state is sampled after the panel is cleared, so a non-null result returns
          // with the panel empty and without revalidation.
          int[] flowState = FlowState.current();
          panel.setLayout(layout);

          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          // Collects only the per-item buttons, so that their widths can be linked at the end; the
          // trailing button is not added.
          ArrayList buttonList = new ArrayList<>();

          if (flowState != null) {
            return;
          }

          if (stepList != null) {
            int i = 0;
            // The item count is fetched again on every pass, so the loop bound follows the list's
            // current count rather than a value taken once.
            while (true) {
              Object[] sizeArgs = ReflectionHelper.noArgs();
              Method sizeMethod = ReflectionHelper.findMethod(-4613262167867822377L, lambdaKey);
              int size;
              try {
                size = (Integer) sizeMethod.invoke(stepList, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i >= size) {
                break;
              }

              Object[] getArgs = ReflectionHelper.args(i);
              Method getMethod = ReflectionHelper.findMethod(-4613392351893328762L, lambdaKey);
              Object element;
              try {
                element = getMethod.invoke(stepList, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each element must be a ListItem; any other type fails the cast and the whole
              // rebuild aborts through sneakyThrow.
              ListItem listItem = (ListItem) element;

              Object[] mainTextArgs = ReflectionHelper.args(mainTextKey);
              Method mainTextGetter = ReflectionHelper.findMethod(-4767340181371014728L, lambdaKey);
              String mainText;
              try {
                mainText = (String) mainTextGetter.invoke(listItem, mainTextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] textArgs = ReflectionHelper.args(textKey);
              Method textGetter = ReflectionHelper.findMethod(-4767252381487089293L, lambdaKey);
              String text;
              try {
                text = (String) textGetter.invoke(listItem, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A static method receives each item before its button is made; its result is
              // ignored.
              Object[] itemArgs = ReflectionHelper.args(listItem);
              Method itemHandler = ReflectionHelper.findMethod(-4847233522603914779L, lambdaKey);
              try {
                itemHandler.invoke(null, itemArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The Supplier calls perform on this iteration's own item when it is invoked, not
              // now; each button therefore targets its own item.
              Object[] nextButtonArgs = ReflectionHelper.args(mainText, text, nextButtonKey, (Supplier<CompletionStage>) () -> listItem.perform());
              Method nextButtonFactory = ReflectionHelper.findMethod(-4767703490798040601L, lambdaKey);
              JButton nextButton;
              try {
                nextButton = (JButton) nextButtonFactory.invoke(this, nextButtonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // Only the first button gets two extra setup calls, each receiving the button
              // together with its split key.
              if (i == 0) {
                Object[] firstButtonArgs = ReflectionHelper.args((short) firstButtonKeyHigh, firstButtonKeyMid, nextButton, (short) firstButtonKeyLow);
                Method firstButtonSetup = ReflectionHelper.findMethod(-4864079902507228978L, lambdaKey);
                try {
                  firstButtonSetup.invoke(this, firstButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] defaultButtonArgs = ReflectionHelper.args((short) defaultButtonKeyHigh, defaultButtonKeyMid, (short) defaultButtonKeyLow, nextButton);
                Method defaultButtonSetup = ReflectionHelper.findMethod(-4779688208204456356L, lambdaKey);
                try {
                  defaultButtonSetup.invoke(this, defaultButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              Object[] addArgs = ReflectionHelper.args(nextButton);
              Method addMethod = ReflectionHelper.findMethod(-4829767758780768213L, lambdaKey);
              try {
                addMethod.invoke(buttonList, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // Preferred and maximum size are both the scaled 286 by 46, while the minimum stays
              // at the component default, so buttons can shrink but not grow.
              int buttonWidth = JBUI.scale(286);
              int buttonHeight = JBUI.scale(46);

              horizontalGroup.addComponent(nextButton, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
              verticalGroup.addComponent(nextButton, GroupLayout.DEFAULT_SIZE, buttonHeight, buttonHeight);

              Object[] currentSizeArgs = ReflectionHelper.noArgs();
              Method currentSizeMethod = ReflectionHelper.findMethod(-4613262167867822377L, lambdaKey);
              int currentSize;
              try {
                currentSize = (Integer) currentSizeMethod.invoke(stepList, currentSizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // A gap of 6 goes only between buttons: with three items it follows i = 0 and i = 1
              // but not the last one, using the count read again here.
              if (i < currentSize - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
              i++;
            }

            // Only a non-null list gets the trailing section: a scaled 24 gap, a button from a
            // static factory, then 8 below it.
            verticalGroup.addGap(JBUI.scale(24));

            Object[] trailingButtonArgs = ReflectionHelper.args(trailingButtonKey);
            Method trailingButtonFactory = ReflectionHelper.findMethod(-4779534081485743404L, lambdaKey);
            JButton trailingButton;
            try {
              trailingButton = (JButton) trailingButtonFactory.invoke(null, trailingButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontalGroup.addComponent(trailingButton);
            verticalGroup.addComponent(trailingButton);
            verticalGroup.addGap(JBUI.scale(8));
          }

          // Runs even when the list is null or empty, in which case the array passed to linkSize
          // has no buttons.
          Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
          Method toArrayMethod = ReflectionHelper.findMethod(-4779511311895557687L, lambdaKey);
          Object buttons;
          try {
            buttons = toArrayMethod.invoke(buttonList, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Linking horizontal size gives every item button the same width, the largest among
          // them.
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttons);

          panel.revalidate();
          panel.repaint();
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, listenerKeyMid, (short) listenerKeyLow);
      Method addListener = ReflectionHelper.findMethod(-2568073357832872852L, key);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Only seed3 ^ seed2 chooses the slot, masked to 16 bits, and the result must fall in the
   * ten-entry tables. seed1 only affects the starting keystream values.
   */
  private static String decode3(int seed3, int seed1, int seed2) {
    int index = (seed3 ^ seed2 ^ 18490) & 65535;
    if (stringCache[index] == null) {
      char[] chars = decodedStrings[index].toCharArray();
      int sX, p0;
      // The first character's low byte selects p0 through a fixed 256-entry lookup, with 255
      // falling to the default. The value is taken before that character is itself transformed.
      switch (chars[0] & 255) {
        case 0: p0 = 213; break;
        case 1: p0 = 103; break;
        case 2: p0 = 254; break;
        case 3: p0 = 13; break;
        case 4: p0 = 232; break;
        case 5: p0 = 243; break;
        case 6: p0 = 80; break;
        case 7: p0 = 18; break;
        case 8: p0 = 63; break;
        case 9: p0 = 133; break;
        case 10: p0 = 28; break;
        case 11: p0 = 171; break;
        case 12: p0 = 129; break;
        case 13: p0 = 74; break;
        case 14: p0 = 244; break;
        case 15: p0 = 227; break;
        case 16: p0 = 87; break;
        case 17: p0 = 173; break;
        case 18: p0 = 234; break;
        case 19: p0 = 15; break;
        case 20: p0 = 40; break;
        case 21: p0 = 33; break;
        case 22: p0 = 250; break;
        case 23: p0 = 210; break;
        case 24: p0 = 9; break;
        case 25: p0 = 75; break;
        case 26: p0 = 41; break;
        case 27: p0 = 73; break;
        case 28: p0 = 166; break;
        case 29: p0 = 62; break;
        case 30: p0 = 224; break;
        case 31: p0 = 223; break;
        case 32: p0 = 111; break;
        case 33: p0 = 42; break;
        case 34: p0 = 2; break;
        case 35: p0 = 170; break;
        case 36: p0 = 206; break;
        case 37: p0 = 245; break;
        case 38: p0 = 228; break;
        case 39: p0 = 91; break;
        case 40: p0 = 97; break;
        case 41: p0 = 19; break;
        case 42: p0 = 120; break;
        case 43: p0 = 178; break;
        case 44: p0 = 109; break;
        case 45: p0 = 88; break;
        case 46: p0 = 219; break;
        case 47: p0 = 231; break;
        case 48: p0 = 214; break;
        case 49: p0 = 180; break;
        case 50: p0 = 92; break;
        case 51: p0 = 155; break;
        case 52: p0 = 218; break;
        case 53: p0 = 161; break;
        case 54: p0 = 93; break;
        case 55: p0 = 104; break;
        case 56: p0 = 113; break;
        case 57: p0 = 160; break;
        case 58: p0 = 181; break;
        case 59: p0 = 64; break;
        case 60: p0 = 146; break;
        case 61: p0 = 48; break;
        case 62: p0 = 4; break;
        case 63: p0 = 14; break;
        case 64: p0 = 83; break;
        case 65: p0 = 191; break;
        case 66: p0 = 239; break;
        case 67: p0 = 240; break;
        case 68: p0 = 209; break;
        case 69: p0 = 197; break;
        case 70: p0 = 115; break;
        case 71: p0 = 116; break;
        case 72: p0 = 177; break;
        case 73: p0 = 45; break;
        case 74: p0 = 247; break;
        case 75: p0 = 117; break;
        case 76: p0 = 208; break;
        case 77: p0 = 131; break;
        case 78: p0 = 119; break;
        case 79: p0 = 94; break;
        case 80: p0 = 201; break;
        case 81: p0 = 164; break;
        case 82: p0 = 44; break;
        case 83: p0 = 165; break;
        case 84: p0 = 172; break;
        case 85: p0 = 159; break;
        case 86: p0 = 175; break;
        case 87: p0 = 205; break;
        case 88: p0 = 67; break;
        case 89: p0 = 95; break;
        case 90: p0 = 185; break;
        case 91: p0 = 70; break;
        case 92: p0 = 50; break;
        case 93: p0 = 169; break;
        case 94: p0 = 242; break;
        case 95: p0 = 147; break;
        case 96: p0 = 24; break;
        case 97: p0 = 249; break;
        case 98: p0 = 162; break;
        case 99: p0 = 16; break;
        case 100: p0 = 237; break;
        case 101: p0 = 72; break;
        case 102: p0 = 31; break;
        case 103: p0 = 81; break;
        case 104: p0 = 22; break;
        case 105: p0 = 221; break;
        case 106: p0 = 12; break;
        case 107: p0 = 202; break;
        case 108: p0 = 236; break;
        case 109: p0 = 253; break;
        case 110: p0 = 128; break;
        case 111: p0 = 5; break;
        case 112: p0 = 126; break;
        case 113: p0 = 56; break;
        case 114: p0 = 140; break;
        case 115: p0 = 76; break;
        case 116: p0 = 8; break;
        case 117: p0 = 57; break;
        case 118: p0 = 86; break;
        case 119: p0 = 112; break;
        case 120: p0 = 123; break;
        case 121: p0 = 118; break;
        case 122: p0 = 53; break;
        case 123: p0 = 61; break;
        case 124: p0 = 149; break;
        case 125: p0 = 58; break;
        case 126: p0 = 145; break;
        case 127: p0 = 183; break;
        case 128: p0 = 196; break;
        case 129: p0 = 229; break;
        case 130: p0 = 0; break;
        case 131: p0 = 157; break;
        case 132: p0 = 192; break;
        case 133: p0 = 189; break;
        case 134: p0 = 26; break;
        case 135: p0 = 101; break;
        case 136: p0 = 30; break;
        case 137: p0 = 38; break;
        case 138: p0 = 186; break;
        case 139: p0 = 65; break;
        case 140: p0 = 106; break;
        case 141: p0 = 135; break;
        case 142: p0 = 79; break;
        case 143: p0 = 6; break;
        case 144: p0 = 222; break;
        case 145: p0 = 211; break;
        case 146: p0 = 71; break;
        case 147: p0 = 199; break;
        case 148: p0 = 51; break;
        case 149: p0 = 142; break;
        case 150: p0 = 96; break;
        case 151: p0 = 153; break;
        case 152: p0 = 174; break;
        case 153: p0 = 35; break;
        case 154: p0 = 139; break;
        case 155: p0 = 198; break;
        case 156: p0 = 163; break;
        case 157: p0 = 37; break;
        case 158: p0 = 204; break;
        case 159: p0 = 125; break;
        case 160: p0 = 156; break;
        case 161: p0 = 179; break;
        case 162: p0 = 69; break;
        case 163: p0 = 168; break;
        case 164: p0 = 150; break;
        case 165: p0 = 102; break;
        case 166: p0 = 52; break;
        case 167: p0 = 241; break;
        case 168: p0 = 66; break;
        case 169: p0 = 100; break;
        case 170: p0 = 246; break;
        case 171: p0 = 90; break;
        case 172: p0 = 122; break;
        case 173: p0 = 11; break;
        case 174: p0 = 136; break;
        case 175: p0 = 230; break;
        case 176: p0 = 188; break;
        case 177: p0 = 60; break;
        case 178: p0 = 17; break;
        case 179: p0 = 203; break;
        case 180: p0 = 39; break;
        case 181: p0 = 114; break;
        case 182: p0 = 144; break;
        case 183: p0 = 220; break;
        case 184: p0 = 59; break;
        case 185: p0 = 154; break;
        case 186: p0 = 121; break;
        case 187: p0 = 105; break;
        case 188: p0 = 251; break;
        case 189: p0 = 207; break;
        case 190: p0 = 124; break;
        case 191: p0 = 148; break;
        case 192: p0 = 27; break;
        case 193: p0 = 130; break;
        case 194: p0 = 25; break;
        case 195: p0 = 193; break;
        case 196: p0 = 110; break;
        case 197: p0 = 46; break;
        case 198: p0 = 3; break;
        case 199: p0 = 216; break;
        case 200: p0 = 217; break;
        case 201: p0 = 10; break;
        case 202: p0 = 152; break;
        case 203: p0 = 212; break;
        case 204: p0 = 49; break;
        case 205: p0 = 252; break;
        case 206: p0 = 85; break;
        case 207: p0 = 233; break;
        case 208: p0 = 190; break;
        case 209: p0 = 225; break;
        case 210: p0 = 84; break;
        case 211: p0 = 107; break;
        case 212: p0 = 255; break;
        case 213: p0 = 143; break;
        case 214: p0 = 176; break;
        case 215: p0 = 82; break;
        case 216: p0 = 98; break;
        case 217: p0 = 226; break;
        case 218: p0 = 89; break;
        case 219: p0 = 182; break;
        case 220: p0 = 195; break;
        case 221: p0 = 127; break;
        case 222: p0 = 77; break;
        case 223: p0 = 248; break;
        case 224: p0 = 32; break;
        case 225: p0 = 141; break;
        case 226: p0 = 68; break;
        case 227: p0 = 158; break;
        case 228: p0 = 184; break;
        case 229: p0 = 187; break;
        case 230: p0 = 235; break;
        case 231: p0 = 238; break;
        case 232: p0 = 43; break;
        case 233: p0 = 138; break;
        case 234: p0 = 78; break;
        case 235: p0 = 99; break;
        case 236: p0 = 215; break;
        case 237: p0 = 36; break;
        case 238: p0 = 132; break;
        case 239: p0 = 134; break;
        case 240: p0 = 200; break;
        case 241: p0 = 55; break;
        case 242: p0 = 54; break;
        case 243: p0 = 34; break;
        case 244: p0 = 20; break;
        case 245: p0 = 23; break;
        case 246: p0 = 151; break;
        case 247: p0 = 29; break;
        case 248: p0 = 194; break;
        case 249: p0 = 1; break;
        case 250: p0 = 167; break;
        case 251: p0 = 47; break;
        case 252: p0 = 21; break;
        case 253: p0 = 7; break;
        case 254: p0 = 137; break;
        default: p0 = 108; break;
      }

      // Two 8-bit starting values: the low byte and the next byte of seed1 ^ seed2, each reduced
      // by p0 modulo 256. For a low byte of 10 and p0 213, 10 - 213 = -203, plus 256 gives 53.
      int p = ((seed1 ^ seed2) & 255) - p0;
      if (p < 0) p += 256;
      sX = (((seed1 ^ seed2) & 65535) >>> 8) - p0;
      if (sX < 0) sX += 256;

      for (int i = 0; i < chars.length; i++) {
        // Even positions use p and odd positions use sX. After each XOR the value is rotated right
        // by 3 within 8 bits and mixed with the just-produced char; for example, 1 rotates to 32
        // before the mix.
        if (i % 2 == 0) {
          chars[i] = (char) ((int) chars[i] ^ p);
          p = (((p >>> 3) | (p << 5)) ^ chars[i]) & 0XFF;
        } else {
          chars[i] = (char) ((int) chars[i] ^ sX);
          sX = (((sX >>> 3) | (sX << 5)) ^ chars[i]) & 0XFF;
        }
      }
      // Interning and caching mean later calls with the same slot skip decoding and return the
      // identical String instance.
      stringCache[index] = (new String(chars).intern());
    }
    return stringCache[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original Throwable is thrown unchanged. T is
    // inferred as an unchecked type at each call site, so callers need no throws clause.
    throw (T) thrown;
  }
}
