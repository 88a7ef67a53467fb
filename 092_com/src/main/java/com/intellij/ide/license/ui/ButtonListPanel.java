/*
 * Builds a centered panel for a dialog model: a header showing the application icon, a bold
 * message and a second text line, above a vertical stack of action buttons followed by one extra
 * button. Most calls go through ReflectionHelper, which finds a Method or Field from a long id and
 * a key, and builds the argument arrays. Each reflective call unwraps InvocationTargetException so
 * that the target's own exception propagates, and sneakyThrow lets checked throwables escape
 * undeclared. The header and the button list each hand a Consumer to a method on the DialogModel;
 * whenever that consumer runs, it clears its panel and rebuilds it from the message or action list
 * it receives. Keys are longs derived from the caller's param by XOR, sometimes split into a byte,
 * an int and 24 bits before being passed on, and text comes from an encoded table that
 * decodeString decodes on demand.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.FlowMarker;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.license.ui.model.ActionEntry;
import com.intellij.ide.license.ui.model.DialogModel;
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

import org.jetbrains.annotations.NotNull;

/**
 * Banner panel with the footer always visible and default index 0; its content is the header and
 * button list laid out by createContentPanel.
 */
class ButtonListPanel extends EditorBannerPanel<DialogModel> {
  /**
   * Encoded entries, filled once by the static initializer; decodeString reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings with the same indexes; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    // Ten slots, matching the size of decodedStrings created further down.
    String[] strings = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first chunk; every later chunk length is read from the char that follows the
    // previous chunk, and the offset++ at the top of the loop then steps past it.
    char chunkLength = '\u0015';
    int offset = -1;
    unpack:
    while (true) {
      // Seed for the first group of chunks; the second group switches to seed 66.
      int seed = 5;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Stage -1 routes finished chunks of the first group to the default branch; stage 0 marks
      // the second group.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int xorSeed = seed;
        int checkDone;
        // checkDone alternates between a bounds check and transforming one character, so each pass
        // of the loop below handles one position.
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            // Once position reaches the chunk length, the whole chunk is transformed and is stored
            // as an interned string.
            if (limit <= position) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                // Second group: store the value, then either read the next length or, at the end
                // of the input, publish both tables and leave the initializer.
                case 0:
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // The tables are assigned only here, after both groups are done, so decodeString
                  // never sees a partly filled array.
                  encodedStrings = strings;
                  decodedStrings = new String[10];
                  break unpack;
                // First group: store the value and continue with the next chunk, or, when the
                // input runs out, reset the input state and fall through to start the second
                // group.
                default:
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue unpack;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0012';
                  offset = -1;
                  break;
              }
              // Start the second group with its own seed and stage 0, then resume the character
              // loop with the new chunk.
              seed = 66;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int keyValue = xorSeed;
          char[] target = buffer;
          int slot = position;
          while (true) {
            char current = target[slot];
            int mask;
            // The mask cycles with the position modulo 7, so characters seven places apart share a
            // mask.
            switch (position % 7) {
              case 0:
                mask = 43;
                break;
              case 1:
                mask = 19;
                break;
              case 2:
                mask = 121;
                break;
              case 3:
                mask = 116;
                break;
              case 4:
                mask = 56;
                break;
              case 5:
                mask = 66;
                break;
              default:
                mask = 73;
                break;
            }
            // Each character is XORed with the seed combined with the position's mask; the result
            // replaces it in place in the buffer.
            target[slot] = (char) (current ^ (keyValue ^ mask));
            position++;
            // With a nonzero seed, control returns to the bounds check after every single
            // character.
            if (xorSeed != 0) {
              checkDone = 1;
              break;
            }
            keyValue = xorSeed;
            target = buffer;
            slot = xorSeed;
          }
        }
      }
    }
  }

  /**
   * Hands the model and the param, XORed with a constant, to the superclass; note the superclass
   * receives them in the reverse order.
   */
  ButtonListPanel(@NotNull DialogModel frame, long param) {
    super(param ^ 0x9c4c4f028faL, frame);
  }

  /**
   * The footer is shown whatever the model's state.
   */
  @Override
  protected boolean isFooterVisible() {
    return true;
  }

  @NotNull
  @Override
  JPanel createContentPanel(long param) {
    try {
      long panelKey = param ^ 0x1d1e3db7f1b4L;
      long statusKey = param ^ 0x5f88813e3edfL;
      long listKey = param ^ 0x6c99aa62eb54L;
      // the button list key is passed split into its high byte, middle int and low 24 bits
      int listKeyHigh = (int) (listKey >>> 56);
      // Example: listKey 0x0102030405060708 gives high 0x01, middle 0x02030405 and low 0x060708;
      // createButtonList ORs the three back into the same long.
      int listKeyMiddle = (int) (listKey << 8 >>> 32);
      int listKeyLow = (int) (listKey << 40 >>> 40);

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.findMethod(-988189948673088312L, param);
      JBPanel root;
      try {
        // The null receiver means the looked-up method is static; its result is used as the root
        // container.
        root = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception makes callers see the invoked method's own failure
        // instead of the reflection wrapper.
        throw e.getTargetException();
      }

      // The layout is built for root and installed on it; GroupLayout must be used only with the
      // container it was created for.
      GroupLayout layout = new GroupLayout(root);
      root.setLayout(layout);

      GroupLayout.SequentialGroup hparent = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vparent = layout.createSequentialGroup();

      // Groups are installed while still empty; they are held by reference, so components added
      // below still take effect.
      layout.setHorizontalGroup(hparent);
      layout.setVerticalGroup(vparent);

      Object[] headerArgs = ReflectionHelper.args(statusKey);
      Method headerMethod = ReflectionHelper.findMethod(-876413881066416004L, param);
      JComponent header;
      try {
        // An instance method found by id supplies the header component, called on this with
        // statusKey.
        header = (JComponent) headerMethod.invoke(this, headerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The split list key is passed as a byte and two ints, matching the parameter shape of
      // createButtonList.
      Object[] listArgs = ReflectionHelper.args((byte) listKeyHigh, listKeyMiddle, listKeyLow);
      Method listMethod = ReflectionHelper.findMethod(-876476634620476376L, param);
      JComponent actionList;
      try {
        actionList = (JComponent) listMethod.invoke(this, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Horizontally, zero-minimum gaps that can grow to Short.MAX_VALUE on both sides center one
      // column, and CENTER alignment puts header and list on one vertical axis.
      try {
        // @formatter:off
        hparent.addGap(0, 0, Short.MAX_VALUE)
               .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                               .addComponent(header)
                               .addComponent(actionList)
               )
               .addGap(0, 0, Short.MAX_VALUE);

        // Gaps are in unscaled pixels; JBUI.scale converts them for the current screen scale.
        final int headerGap = 40;
        final int actionsGap = 14;

        // Vertically the same flexible gaps above and below center the block, with 40 between
        // header and list and 14 below the list.
        vparent.addGap(0, 0, Short.MAX_VALUE)
               .addComponent(header)
               .addGap(JBUI.scale(headerGap))
               .addComponent(actionList)
               .addGap(JBUI.scale(actionsGap))
               .addGap(0, 0, Short.MAX_VALUE);
        // @formatter:on
        return root;
      } catch (IllegalArgumentException e) {
        // passThrough returns the same exception object, so the IllegalArgumentException escapes
        // unchanged.
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      // Any throwable, including checked ones unwrapped from reflection, leaves this method as is,
      // without a declared throws clause.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getDefaultIndex(long param) {
    return 0;
  }

  @NotNull
  private JComponent createStatusPanel(long param) {
    try {
      long panelKey = param ^ 0x4296bc89cf6bL;
      long listenerKey = param ^ 0x9f07d2c91acL;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.findMethod(-3704665948443862505L, param);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        // The DialogModel comes from an instance field of this found by id, and is the receiver of
        // the registration call below.
        final DialogModel model = (DialogModel) ReflectionHelper.findField(-3704744096724993489L, param).get(this);
        // the callback rebuilds the panel contents each time it is called
        Object[] statusArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.findField(-3705992204745178929L, param).get(null), (Consumer<String>) message -> {
          try {
            // The callback uses a fixed key instead of param, and derives and splits its text key
            // from it the same way createContentPanel splits its list key.
            long callbackKey = 101065386069546L;
            long textKey = callbackKey ^ 0x593e0381d447L;
            int textKeyHigh = (int) (textKey >>> 56);
            int textKeyMiddle = (int) (textKey << 8 >>> 32);
            int textKeyLow = (int) (textKey << 40 >>> 40);
            // When markers is non-null, the callback returns after clearing the panel and
            // installing an empty layout, without revalidating.
            FlowMarker[] markers = FlowGuard.markers();

            // Clearing first makes each call replace the previous content rather than append to
            // it.
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup hparent = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vparent = layout.createSequentialGroup();

            fill:
            {
              try {
                layout.setHorizontalGroup(hparent);
                layout.setVerticalGroup(vparent);
                if (markers != null) {
                  return;
                }
                // A null message leaves the fresh layout empty but still revalidates and repaints,
                // so old content disappears.
                if (message == null) {
                  break fill;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }

              // The 48-pixel icon is loaded for the panel's own scale context, so it matches the
              // screen the panel is on.
              JLabel status = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              JLabel message0 = new JLabel(message);

              // The text method gets the split key around an entry decoded from the string table
              // and an empty varargs array; its String result becomes the third label.
              Object[] textArgs = ReflectionHelper.args((byte) textKeyHigh, textKeyMiddle,
                                                        decodeString(510648720 - 14306, -510648720 - 7788, (int) callbackKey),
                                                        textKeyLow, new Object[0]);
              Method textMethod = ReflectionHelper.findMethod(-8093168037780749042L, callbackKey);
              String text;
              try {
                text = (String) textMethod.invoke(null, textArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel warning = new JLabel(text);

              // Only the message label is bold and enlarged; the other two keep the default font.
              message0.setFont(JBFont.regular().biggerOn(17.0F).asBold());

              // All three labels share one centered column.
              hparent.addComponent(status).addComponent(message0).addComponent(warning);

              final int statusGap = 8;
              final int messageGap = 14;
              final int warningGap = 6;

              // Vertical order is an 8 gap, icon, 14 gap, message, 6 gap, then the text line.
              vparent.addGap(JBUI.scale(statusGap))
                     .addComponent(status)
                     .addGap(JBUI.scale(messageGap))
                     .addComponent(message0)
                     .addGap(JBUI.scale(warningGap))
                     .addComponent(warning);
            }

            // Revalidate makes the layout recompute after the components changed, and repaint
            // clears what the old content drew.
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // The method found here is invoked on the model with the key, a static field value and the
        // callback.
        Method registerMethod = ReflectionHelper.findMethod(-3683483470065894234L, param);
        try {
          registerMethod.invoke(model, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The panel is returned even though the callback may not have filled it yet.
        return panel;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reassembles the key split by the caller, creates an empty panel, and hands the model a
   * callback that rebuilds one fixed-size button per entry of the list it receives; horizontalGap
   * and verticalGap carry key bits, not gaps.
   */
  @NotNull
  private JComponent createButtonList(byte flag, int horizontalGap, int verticalGap) {
    try {
      // Example: flag 0x01, horizontalGap 0x02030405 and verticalGap 0x060708 give
      // 0x0102030405060708; the shifts drop the int's sign bits, so a negative middle part is
      // joined correctly.
      long key = (long) flag << 56 | (long) horizontalGap << 32 >>> 8 | (long) verticalGap << 40 >>> 40;
      long panelKey = key ^ 0x718797d51ae0L;
      long listenerKey = key ^ 0x3ae156704427L;

      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.findMethod(1809693762748174236L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        // The model is read from an instance field found by id and receives the registration call
        // at the end.
        final DialogModel frame = (DialogModel) ReflectionHelper.findField(1809648591248551844L, key).get(this);
        // the callback rebuilds one button per entry each time it is called
        Object[] actionArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.findField(1806688275700905039L, key).get(null), (Consumer<List>) action -> {
          try {
            // Like the status callback, this one derives all its keys from a fixed constant and
            // splits two of them into byte, int and 24-bit parts.
            long callbackKey = 131098597179579L;
            long nameKey = callbackKey ^ 0x16829ae8e333L;
            long titleKey = callbackKey ^ 0x45a07a3fb3d0L;
            long buttonKey = callbackKey ^ 0xb6e767a3a50L;
            int buttonKeyHigh = (int) (buttonKey >>> 56);
            int buttonKeyMiddle = (int) (buttonKey << 8 >>> 32);
            int buttonKeyLow = (int) (buttonKey << 40 >>> 40);
            long firstKey = callbackKey ^ 0x6b24c141ea6dL;
            long styleKey = callbackKey ^ 0x49e9c2f95740L;
            int styleKeyHigh = (int) (styleKey >>> 56);
            int styleKeyMiddle = (int) (styleKey << 8 >>> 32);
            int styleKeyLow = (int) (styleKey << 40 >>> 40);
            long spacerKey = callbackKey ^ 0x5bb12e8d38bfL;
            FlowMarker[] markers = FlowGuard.markers();

            // Clearing first means each call replaces the old buttons instead of adding to them.
            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup hgroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vgroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(hgroup);
            layout.setVerticalGroup(vgroup);

            // Collects the action buttons so their widths can be linked after the loop; the spacer
            // button is not added here.
            List<JButton> buttons = new ArrayList<>();

            fill:
            {
              try {
                if (markers != null) {
                  return;
                }
                // A null list skips the buttons and the spacer, but still runs the size link and
                // the revalidate below.
                if (action == null) {
                  break fill;
                }
              } catch (IllegalArgumentException e) {
                throw passThrough(e);
              }

              // largeGap goes after the last action button, normalGap between consecutive ones.
              final int largeGap = 24;
              final int normalGap = 6;

              int index = 0;
              // The count is fetched from the list again on each pass; while index is below it,
              // one button is built and added, otherwise the loop adds the large gap and stops.
              while (true) {
                int position = index;
                Object[] countArgs = ReflectionHelper.noArgs();
                Method countMethod = ReflectionHelper.findMethod(-4479552595289584282L, callbackKey);
                int count;
                try {
                  // The count comes from a no-argument method invoked on the list object passed to
                  // the callback.
                  count = (Integer) countMethod.invoke(action, countArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (position < count) {
                  Object[] entryArgs = ReflectionHelper.args(index);
                  Method entryMethod = ReflectionHelper.findMethod(-4479154117920298518L, callbackKey);
                  Object item;
                  try {
                    // The entry at the current index is fetched from the list and cast to
                    // ActionEntry.
                    item = entryMethod.invoke(action, entryArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  ActionEntry entry = (ActionEntry) item;

                  Object[] nameArgs = ReflectionHelper.args(nameKey);
                  Method nameMethod = ReflectionHelper.findMethod(-4325418387987226546L, callbackKey);
                  String name;
                  try {
                    // The button's name and title are read from the entry, each through its own
                    // key.
                    name = (String) nameMethod.invoke(entry, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  Object[] titleArgs = ReflectionHelper.args(titleKey);
                  Method titleMethod = ReflectionHelper.findMethod(-4325209140676989915L, callbackKey);
                  String title;
                  try {
                    title = (String) titleMethod.invoke(entry, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  byte buttonKeyByte = (byte) buttonKeyHigh;
                  Object[] prepareArgs = ReflectionHelper.args(entry);
                  Method prepareMethod = ReflectionHelper.findMethod(-4425350322971529673L, callbackKey);
                  try {
                    // A static method receives the entry before the button is created for it.
                    prepareMethod.invoke(null, prepareArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // The supplier calls entry.perform only when it is invoked, so no action runs
                  // while the buttons are being built.
                  Object[] buttonArgs = ReflectionHelper.args(buttonKeyByte, name, title, buttonKeyMiddle, buttonKeyLow,
                                                              (Supplier<CompletionStage>) () -> entry.perform());
                  Method buttonMethod = ReflectionHelper.findMethod(-4324705002875289824L, callbackKey);
                  JButton actionButton;
                  try {
                    // An instance method found by id builds the JButton from the split key, name,
                    // title and supplier.
                    actionButton = (JButton) buttonMethod.invoke(this, buttonArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  int width;
                  try {
                    if (markers != null) {
                      break;
                    }
                    width = index;
                    if (markers == null) {
                      // the first button gets extra handling
                      if (width == 0) {
                        // Only the button at index 0 goes through these two extra instance calls,
                        // one with firstKey and one with the split style key.
                        Object[] firstArgs = ReflectionHelper.args(firstKey, actionButton);
                        Method firstMethod = ReflectionHelper.findMethod(-4444539448997502195L, callbackKey);
                        try {
                          firstMethod.invoke(this, firstArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }

                        Object[] styleArgs = ReflectionHelper.args((byte) styleKeyHigh, actionButton, styleKeyMiddle, styleKeyLow);
                        Method styleMethod = ReflectionHelper.findMethod(-4358061511927344690L, callbackKey);
                        try {
                          styleMethod.invoke(this, styleArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                      }

                      // Each action button is passed to a method of the buttons list, whose
                      // contents later feed linkSize.
                      Object[] addArgs = ReflectionHelper.args(actionButton);
                      Method addMethod = ReflectionHelper.findMethod(-4407022379672454814L, callbackKey);
                      try {
                        addMethod.invoke(buttons, addArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Each action button is sized 286 unscaled pixels wide.
                      width = JBUI.scale(286);
                    }
                  } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                  }

                  int buttonWidth = width;
                  int buttonHeight = JBUI.scale(46);

                  try {
                    // Minimum -1 is GroupLayout.DEFAULT_SIZE, and equal preferred and maximum
                    // sizes keep each button at exactly that width and at 46 scaled pixels high.
                    hgroup.addComponent(actionButton, -1, buttonWidth, buttonWidth);
                    vgroup.addComponent(actionButton, -1, buttonHeight, buttonHeight);
                    if (markers == null) {
                      int current = index;
                      Object[] sizeArgs = ReflectionHelper.noArgs();
                      Method sizeMethod = ReflectionHelper.findMethod(-4479552595289584282L, callbackKey);
                      int size;
                      try {
                        size = (Integer) sizeMethod.invoke(action, sizeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // A normal gap follows every button but the last; with three entries, gaps
                      // follow indexes 0 and 1, and the large gap follows index 2.
                      if (current < size - 1) {
                        vgroup.addGap(JBUI.scale(normalGap));
                      }
                      index++;
                    }
                  } catch (IllegalArgumentException e) {
                    throw passThrough(e);
                  }

                  if (markers == null) {
                    continue;
                  }
                }
                vgroup.addGap(JBUI.scale(largeGap));
                break;
              }

              Object[] spacerArgs = ReflectionHelper.args(spacerKey);
              Method spacerMethod = ReflectionHelper.findMethod(-4357880448570150160L, callbackKey);
              JButton plugSpacer;
              try {
                // The spacer button comes from a static method with its own key and keeps its
                // default size in both groups.
                plugSpacer = (JButton) spacerMethod.invoke(null, spacerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              hgroup.addComponent(plugSpacer);
              vgroup.addComponent(plugSpacer);

              int spacerGap = 8;

              vgroup.addGap(JBUI.scale(spacerGap));
            }

            // The buttons list is turned into an array through a method invoked with an empty
            // JButton array, then treated as Component[].
            Object[] arrayArgs = ReflectionHelper.args(new JButton[0]);
            Method arrayMethod = ReflectionHelper.findMethod(-4358239624767379325L, callbackKey);
            Object linked;
            try {
              linked = arrayMethod.invoke(buttons, arrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Axis 0 is SwingConstants.HORIZONTAL, so the action buttons get equal widths; the
            // call is skipped when there are none, as with a null list.
            if (((Component[]) linked).length > 0) {
              layout.linkSize(0, (Component[]) linked);
            }

            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        Method registerMethod = ReflectionHelper.findMethod(1831434931577694509L, key);
        try {
          // Hands the key, a static field value and the callback to a method on the model, then
          // returns the still-empty panel.
          registerMethod.invoke(frame, actionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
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
   * Returns its argument unchanged, so throw passThrough(e) rethrows the very same exception
   * object.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int id, int salt, int key) {
    // The three ints must XOR, after the constant and the 16-bit mask, to an index within the ten
    // table slots, or the array access fails.
    int index = (id ^ key ^ 0x2784) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from this table; each case covers
      // one byte value and the default covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 60; break;
        case 1: shift = 122; break;
        case 2: shift = 107; break;
        case 3: shift = 32; break;
        case 4: shift = 53; break;
        case 5: shift = 127; break;
        case 6: shift = 222; break;
        case 7: shift = 217; break;
        case 8: shift = 197; break;
        case 9: shift = 215; break;
        case 10: shift = 25; break;
        case 11: shift = 166; break;
        case 12: shift = 191; break;
        case 13: shift = 134; break;
        case 14: shift = 173; break;
        case 15: shift = 35; break;
        case 16: shift = 242; break;
        case 17: shift = 80; break;
        case 18: shift = 171; break;
        case 19: shift = 34; break;
        case 20: shift = 138; break;
        case 21: shift = 172; break;
        case 22: shift = 89; break;
        case 23: shift = 54; break;
        case 24: shift = 202; break;
        case 25: shift = 201; break;
        case 26: shift = 218; break;
        case 27: shift = 221; break;
        case 28: shift = 230; break;
        case 29: shift = 36; break;
        case 30: shift = 59; break;
        case 31: shift = 231; break;
        case 32: shift = 248; break;
        case 33: shift = 199; break;
        case 34: shift = 229; break;
        case 35: shift = 139; break;
        case 36: shift = 136; break;
        case 37: shift = 14; break;
        case 38: shift = 130; break;
        case 39: shift = 30; break;
        case 40: shift = 87; break;
        case 41: shift = 137; break;
        case 42: shift = 220; break;
        case 43: shift = 232; break;
        case 44: shift = 128; break;
        case 45: shift = 23; break;
        case 46: shift = 132; break;
        case 47: shift = 17; break;
        case 48: shift = 102; break;
        case 49: shift = 13; break;
        case 50: shift = 55; break;
        case 51: shift = 186; break;
        case 52: shift = 224; break;
        case 53: shift = 100; break;
        case 54: shift = 203; break;
        case 55: shift = 233; break;
        case 56: shift = 110; break;
        case 57: shift = 182; break;
        case 58: shift = 249; break;
        case 59: shift = 116; break;
        case 60: shift = 219; break;
        case 61: shift = 180; break;
        case 62: shift = 155; break;
        case 63: shift = 40; break;
        case 64: shift = 68; break;
        case 65: shift = 212; break;
        case 66: shift = 213; break;
        case 67: shift = 161; break;
        case 68: shift = 91; break;
        case 69: shift = 226; break;
        case 70: shift = 185; break;
        case 71: shift = 90; break;
        case 72: shift = 174; break;
        case 73: shift = 31; break;
        case 74: shift = 179; break;
        case 75: shift = 2; break;
        case 76: shift = 1; break;
        case 77: shift = 5; break;
        case 78: shift = 253; break;
        case 79: shift = 62; break;
        case 80: shift = 43; break;
        case 81: shift = 92; break;
        case 82: shift = 48; break;
        case 83: shift = 81; break;
        case 84: shift = 120; break;
        case 85: shift = 76; break;
        case 86: shift = 234; break;
        case 87: shift = 22; break;
        case 88: shift = 187; break;
        case 89: shift = 210; break;
        case 90: shift = 159; break;
        case 91: shift = 227; break;
        case 92: shift = 50; break;
        case 93: shift = 204; break;
        case 94: shift = 115; break;
        case 95: shift = 194; break;
        case 96: shift = 117; break;
        case 97: shift = 77; break;
        case 98: shift = 135; break;
        case 99: shift = 165; break;
        case 100: shift = 71; break;
        case 101: shift = 162; break;
        case 102: shift = 250; break;
        case 103: shift = 152; break;
        case 104: shift = 37; break;
        case 105: shift = 18; break;
        case 106: shift = 225; break;
        case 107: shift = 205; break;
        case 108: shift = 9; break;
        case 109: shift = 154; break;
        case 110: shift = 153; break;
        case 111: shift = 38; break;
        case 112: shift = 83; break;
        case 113: shift = 158; break;
        case 114: shift = 69; break;
        case 115: shift = 45; break;
        case 116: shift = 206; break;
        case 117: shift = 164; break;
        case 118: shift = 58; break;
        case 119: shift = 129; break;
        case 120: shift = 74; break;
        case 121: shift = 246; break;
        case 122: shift = 200; break;
        case 123: shift = 63; break;
        case 124: shift = 33; break;
        case 125: shift = 247; break;
        case 126: shift = 228; break;
        case 127: shift = 175; break;
        case 128: shift = 245; break;
        case 129: shift = 244; break;
        case 130: shift = 82; break;
        case 131: shift = 118; break;
        case 132: shift = 126; break;
        case 133: shift = 111; break;
        case 134: shift = 86; break;
        case 135: shift = 214; break;
        case 136: shift = 10; break;
        case 137: shift = 236; break;
        case 138: shift = 27; break;
        case 139: shift = 235; break;
        case 140: shift = 189; break;
        case 141: shift = 156; break;
        case 142: shift = 95; break;
        case 143: shift = 133; break;
        case 144: shift = 190; break;
        case 145: shift = 148; break;
        case 146: shift = 56; break;
        case 147: shift = 108; break;
        case 148: shift = 121; break;
        case 149: shift = 181; break;
        case 150: shift = 176; break;
        case 151: shift = 142; break;
        case 152: shift = 51; break;
        case 153: shift = 140; break;
        case 154: shift = 252; break;
        case 155: shift = 255; break;
        case 156: shift = 192; break;
        case 157: shift = 16; break;
        case 158: shift = 94; break;
        case 159: shift = 177; break;
        case 160: shift = 67; break;
        case 161: shift = 207; break;
        case 162: shift = 240; break;
        case 163: shift = 131; break;
        case 164: shift = 216; break;
        case 165: shift = 251; break;
        case 166: shift = 11; break;
        case 167: shift = 243; break;
        case 168: shift = 145; break;
        case 169: shift = 109; break;
        case 170: shift = 28; break;
        case 171: shift = 26; break;
        case 172: shift = 46; break;
        case 173: shift = 0; break;
        case 174: shift = 44; break;
        case 175: shift = 150; break;
        case 176: shift = 163; break;
        case 177: shift = 169; break;
        case 178: shift = 168; break;
        case 179: shift = 254; break;
        case 180: shift = 119; break;
        case 181: shift = 39; break;
        case 182: shift = 184; break;
        case 183: shift = 99; break;
        case 184: shift = 47; break;
        case 185: shift = 96; break;
        case 186: shift = 12; break;
        case 187: shift = 70; break;
        case 188: shift = 241; break;
        case 189: shift = 61; break;
        case 190: shift = 113; break;
        case 191: shift = 123; break;
        case 192: shift = 88; break;
        case 193: shift = 178; break;
        case 194: shift = 193; break;
        case 195: shift = 198; break;
        case 196: shift = 66; break;
        case 197: shift = 160; break;
        case 198: shift = 188; break;
        case 199: shift = 196; break;
        case 200: shift = 170; break;
        case 201: shift = 223; break;
        case 202: shift = 21; break;
        case 203: shift = 167; break;
        case 204: shift = 147; break;
        case 205: shift = 97; break;
        case 206: shift = 195; break;
        case 207: shift = 7; break;
        case 208: shift = 146; break;
        case 209: shift = 65; break;
        case 210: shift = 4; break;
        case 211: shift = 237; break;
        case 212: shift = 151; break;
        case 213: shift = 64; break;
        case 214: shift = 183; break;
        case 215: shift = 15; break;
        case 216: shift = 79; break;
        case 217: shift = 157; break;
        case 218: shift = 238; break;
        case 219: shift = 125; break;
        case 220: shift = 106; break;
        case 221: shift = 29; break;
        case 222: shift = 24; break;
        case 223: shift = 6; break;
        case 224: shift = 103; break;
        case 225: shift = 208; break;
        case 226: shift = 42; break;
        case 227: shift = 149; break;
        case 228: shift = 20; break;
        case 229: shift = 72; break;
        case 230: shift = 85; break;
        case 231: shift = 101; break;
        case 232: shift = 73; break;
        case 233: shift = 84; break;
        case 234: shift = 98; break;
        case 235: shift = 8; break;
        case 236: shift = 93; break;
        case 237: shift = 105; break;
        case 238: shift = 209; break;
        case 239: shift = 211; break;
        case 240: shift = 114; break;
        case 241: shift = 75; break;
        case 242: shift = 143; break;
        case 243: shift = 144; break;
        case 244: shift = 19; break;
        case 245: shift = 52; break;
        case 246: shift = 57; break;
        case 247: shift = 124; break;
        case 248: shift = 41; break;
        case 249: shift = 49; break;
        case 250: shift = 78; break;
        case 251: shift = 239; break;
        case 252: shift = 112; break;
        case 253: shift = 104; break;
        case 254: shift = 141; break;
        default: shift = 3; break;
      }
      int offset = shift;
      int mixed = salt ^ key;
      // The low byte of salt XOR key minus the shift, wrapped into 0..255, starts the
      // even-position key; for example 16 minus 60 gives -44, which becomes 212.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of salt XOR key gives the odd-position key the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each use their own running key; after each char is XORed, that key
      // is rotated right by 3 within 8 bits and mixed with the new char, so 0x01 rotates to 0x20
      // before the XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char current = chars[pos];
        if (parity == 0) {
          chars[pos] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The decoded result is interned and cached, so later calls for the same index return it
      // without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
