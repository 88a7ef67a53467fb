/*
 * Builds a compact, centred panel with an info area (application icon, a bold text line and a
 * message line) stacked above an area with one button per action plus one extra button.
 * createContentPanel makes the outer panel, then calls createInfoPanel and createButtonPanel
 * through reflection and lays both parts out in a single centred column. Each of the two parts
 * subscribes a listener to the Provider held by the superclass, and that listener clears and
 * rebuilds the part whenever it receives a new value. Most calls take a long, or a char/int/int
 * triple carrying the same 48 bits, which is xor-ed with constants before being passed on. Strings
 * come from a table filled once in the static initializer and cached by decodeString, and checked
 * exceptions from reflective calls leave every method unchecked through sneakyThrow.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.about.ActionItem;
import com.intellij.ide.about.Provider;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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
 * Compact page backed by a Provider; the superclass receives the provider and the split key in the
 * constructor, and the reflective field reads below get the provider back from this instance.
 */
class WelcomeStepPanel extends ComponentContext<Provider> {
  /**
   * Ten entries filled by the static block, each still encoded until decodeString turns one into
   * plain text and caches it in stringCache.
   */
  private static final String[] stringTable;

  // Decodes the packed string table: two blocks of length-prefixed chunks, each char xor-ed with a key.
  static {
    // Each chunk decoded below takes the next slot, in order, so a string's slot is its position
    // across both blocks.
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Holds the length of the first chunk; every later chunk's length is read from the char that
    // comes just before that chunk.
    char chunkLength = '\u0015';
    int offset = -1;
    int key = 92;
    boolean lastBlock = false;
    while (true) {
      // Starting at -1, this increment makes the first chunk begin at 0; on later passes it steps
      // over the length char that the previous pass left the offset pointing at.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends on the position inside the chunk and repeats every seven chars;
        // positions 5 and 6 both take the default.
        switch (index % 7) {
          case 0: mask = 32; break;
          case 1: mask = 42; break;
          case 2: mask = 1; break;
          case 3: mask = 12; break;
          case 4: mask = 100; break;
          default: mask = 78; break;
        }
        // Combining the block key with the positional mask gives a per-position xor value, so
        // equal plain chars at different positions are stored differently.
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets equal decoded entries share one String instance.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // While data remains, the char at the new offset is the next chunk's length and the loop
      // continues; at the end of the data control falls through to the block switch.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second block has been consumed once lastBlock is set, so the loop ends here.
      if (lastBlock) {
        break;
      }
      // Moves on to the second block with its own first length and key; decoding continues into
      // the same array, after the first block's entries.
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0012';
      offset = -1;
      key = 40;
      lastBlock = true;
    }
    stringTable = decoded;
  }

  /**
   * Splits l, after an xor, into its top 16 bits as a char, its middle 32 bits as an int and its
   * low 16 bits as an int, the three-part form the superclass constructor takes.
   */
  @SuppressWarnings("rawtypes")
  WelcomeStepPanel(long l, @NotNull Provider provider) {
    super(provider,
          (char)((l ^ 0x637a28616987L) >>> 48),
          (int)((l ^ 0x637a28616987L) << 16 >>> 32),
          (int)((l ^ 0x637a28616987L) << 48 >>> 48));
  }

  /**
   * Always reports the compact variant of the page.
   */
  @Override
  protected boolean isCompact() {
    return true;
  }

  /**
   * Creates the outer panel and centres the info part above the button part. Each of the three
   * keys is a different xor of l and is handed to the matching helper, and l itself also selects
   * each reflective target.
   */
  @NotNull
  @Override
  JPanel createContentPanel(long l) {
    try {
      long panelKey = l ^ 0x3be2c7717e22L;
      long infoKey = l ^ 0x243022c3c641L;
      // These three shifts split infoKey the same way the constructor splits its argument, so that
      // createInfoPanel can rebuild the same 48-bit value from them.
      int infoKeyHigh = (int)(infoKey >>> 48);
      int infoKeyMiddle = (int)(infoKey << 16 >>> 32);
      int infoKeyLow = (int)(infoKey << 48 >>> 48);
      long buttonKey = l ^ 0x73d283cdd4f6L;
      // the panels are created and filled through reflective calls
      Object[] panelArgs = ReflectionAccessor.args(panelKey);
      Method createPanel = ReflectionAccessor.method(-345598308873868871L, l);
      JBPanel contentPanel;
      try {
        // A null receiver means the resolved method is static.
        contentPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception thrown inside the invoked method instead of the reflection
        // wrapper; the outer catch then passes it through sneakyThrow.
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // The groups are installed while still empty and are filled after both parts exist, since
      // GroupLayout reads their contents only when it lays out the panel.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] infoArgs = ReflectionAccessor.args((char)infoKeyHigh, infoKeyMiddle, infoKeyLow);
      Method createInfoPanel = ReflectionAccessor.method(-353014220745374607L, l);
      JComponent infoPanel;
      try {
        // The helpers are invoked on this because they read instance state, the provider field,
        // through reflection.
        infoPanel = (JComponent)createInfoPanel.invoke(this, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionAccessor.args(buttonKey);
      Method createButtonPanel = ReflectionAccessor.method(-353098324370879954L, l);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent)createButtonPanel.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      try {
        // Unbounded gaps on both sides with a CENTER parallel group keep both parts centred
        // horizontally, each at its own width.
        horizontalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                      .addComponent(infoPanel)
                      .addComponent(buttonPanel))
          .addGap(0, 0, Short.MAX_VALUE);

        // Unbounded gaps above and below centre the column vertically; between them come a fixed
        // gap of 40 scaled pixels between the parts and 14 under the buttons.
        verticalGroup
          .addGap(0, 0, Short.MAX_VALUE)
          .addComponent(infoPanel)
          .addGap(JBUI.scale(40))
          .addComponent(buttonPanel)
          .addGap(JBUI.scale(14))
          .addGap(0, 0, Short.MAX_VALUE);

        return contentPanel;
      }
      catch (IllegalArgumentException e) {
        // unwrap returns its argument unchanged, so this rethrows the same
        // IllegalArgumentException.
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      // Catches everything, including the target exceptions rethrown above, and rethrows it
      // without the method having to declare checked exceptions.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports no gap whatever the arguments.
   */
  @Override
  int computeGap(char prefix, int width, int unused) {
    return 0;
  }

  /**
   * Returns the info panel at once, possibly still empty, and relies on the listener subscribed to
   * the provider to fill it with the icon, the received text and a message.
   */
  @NotNull
  private JComponent createInfoPanel(char prefix, int width, int padding) {
    try {
      // Rebuilds the 48-bit value from its parts: prefix 0x0001, width 2 and padding 3 give
      // 0x0001_0000_0002_0003; the shifts drop sign-extension bits, so negative ints still fill
      // only their own slice.
      long l = (long)prefix << 48 | (long)width << 32 >>> 16 | (long)padding << 48 >>> 48;
      long panelKey = l ^ 0x1fd2e5b2b863L;
      long listenerKey = l ^ 0x48ff1036c4d9L;
      Object[] panelArgs = ReflectionAccessor.args(panelKey);
      Method createPanel = ReflectionAccessor.method(4428467916636893176L, l);
      JBPanel infoPanel;
      try {
        infoPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // Reads the provider out of this instance through a reflective field lookup.
        Provider provider = (Provider)ReflectionAccessor.field(4429764891015400558L, l).get(this);
        // the panel is rebuilt each time the provider reports a new text
        Object[] listenerArgs = ReflectionAccessor.args(ReflectionAccessor.field(4430049655882470194L, l).get(null), listenerKey, (Consumer<String>) additionalText -> {
          try {
            long key = 53128151566368L;
            long messageKey = key ^ 0x2feb6fa51958L;
            String flag = Strings.flag();
            // Components from the previous text are removed and a fresh layout is installed, so
            // each call shows only the latest text.
            infoPanel.removeAll();
            GroupLayout layout = new GroupLayout(infoPanel);
            infoPanel.setLayout(layout);
            GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            fill:
            {
              try {
                layout.setHorizontalGroup(parallelGroup);
                layout.setVerticalGroup(sequentialGroup);
                // With a null flag the listener stops here, leaving the panel cleared and the new
                // empty layout in place.
                if (flag == null) {
                  return;
                }
                // A null text skips building the labels but still reaches revalidate below, so the
                // panel is shown empty.
                if (additionalText == null) {
                  break fill;
                }
              }
              catch (IllegalArgumentException e) {
                throw unwrap(e);
              }
              // The icon is requested at 48 in the scale context of infoPanel, so its size follows
              // that panel's display scaling.
              JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(infoPanel), 48));
              JLabel label = new JLabel(additionalText);
              // The message text comes from a reflective static call whose arguments are a string
              // from decodeString, messageKey and an empty array.
              Object[] messageArgs = ReflectionAccessor.args(decodeString(593878170 - 11725, 593878170 - 12909, (int)key), messageKey, new Object[0]);
              Method message = ReflectionAccessor.method(680157045279354866L, key);
              String messageText;
              try {
                messageText = (String)message.invoke(null, messageArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel messageLabel = new JLabel(messageText);
              // Only the line holding the received text gets the larger bold font; the message
              // line keeps the default label font.
              label.setFont(JBFont.regular().biggerOn(17).asBold());

              // One CENTER parallel group centres all three labels on a common axis.
              parallelGroup
                .addComponent(iconLabel)
                .addComponent(label)
                .addComponent(messageLabel);

              // Top to bottom: 8 scaled pixels, icon, 14, text, 6, message.
              sequentialGroup
                .addGap(JBUI.scale(8))
                .addComponent(iconLabel)
                .addGap(JBUI.scale(14))
                .addComponent(label)
                .addGap(JBUI.scale(6))
                .addComponent(messageLabel);
            }

            // Components were replaced on a panel that may already be visible, so layout and
            // painting must be requested again.
            infoPanel.revalidate();
            infoPanel.repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // Registers the listener on the provider; from then on the panel is rebuilt whenever the
        // provider calls it.
        Method subscribe = ReflectionAccessor.method(4403073292414097477L, l);
        try {
          subscribe.invoke(provider, listenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return infoPanel;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the button panel at once and relies on a listener on the provider to fill it with one
   * button per action, followed by an extra button.
   */
  @NotNull
  @SuppressWarnings("rawtypes")
  private JComponent createButtonPanel(long l) {
    try {
      long panelKey = l ^ 0x483044bcaad4L;
      long listenerKey = l ^ 0x1f1db138d66eL;
      Object[] panelArgs = ReflectionAccessor.args(panelKey);
      Method createPanel = ReflectionAccessor.method(3441387805468867919L, l);
      JBPanel buttonPanel;
      try {
        buttonPanel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        Provider provider = (Provider)ReflectionAccessor.field(3444963789319331545L, l).get(this);
        // the buttons are rebuilt each time the provider reports a new list of actions
        Object[] listenerArgs = ReflectionAccessor.args(ReflectionAccessor.field(3444077597113485972L, l).get(null), listenerKey, (Consumer<List>) actions -> {
          try {
            long key = 125844994605172L;
            long textKey = key ^ 0x3a55dcbb090eL;
            long hintKey = key ^ 0xda84ac74936L;
            long buttonKey = key ^ 0xaa0d1d91e13L;
            long configureKey = key ^ 0xa31f42e639fL;
            long attachKey = key ^ 0x6494b8791943L;
            long extraButtonKey = key ^ 0x11b7d0bba34dL;
            String flag = Strings.flag();
            buttonPanel.removeAll();
            GroupLayout layout = new GroupLayout(buttonPanel);
            buttonPanel.setLayout(layout);

            GroupLayout.ParallelGroup parallelGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup sequentialGroup = layout.createSequentialGroup();
            layout.setHorizontalGroup(parallelGroup);
            layout.setVerticalGroup(sequentialGroup);

            // Collects the per-action buttons so that their widths can be linked once the loop
            // ends; the extra button is never added to it.
            ArrayList buttonList = new ArrayList<>();
            fill:
            {
              try {
                // A null flag ends the listener after the panel has been cleared and given an
                // empty layout.
                if (flag == null) {
                  return;
                }
                // A null list skips all buttons, the extra one included; buttonList stays empty,
                // so no sizes are linked and the panel is revalidated empty.
                if (actions == null) {
                  break fill;
                }
              }
              catch (IllegalArgumentException e) {
                throw unwrap(e);
              }
              // The list size is read again on each pass through a reflective call, and the loop
              // stops once i reaches it.
              int i = 0;
              while (true) {
                Object[] sizeArgs = ReflectionAccessor.noArgs();
                Method sizeMethod = ReflectionAccessor.method(4720588556677948204L, key);
                int actionCount;
                try {
                  actionCount = (Integer)sizeMethod.invoke(actions, sizeArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (i < actionCount) {
                  Object[] getArgs = ReflectionAccessor.args(i);
                  Method getMethod = ReflectionAccessor.method(4720354075238479866L, key);
                  Object item;
                  try {
                    item = getMethod.invoke(actions, getArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Each element is treated as an ActionItem; any other element type fails this
                  // cast.
                  ActionItem action = (ActionItem)item;
                  Object[] textArgs = ReflectionAccessor.args(textKey);
                  Method getText = ReflectionAccessor.method(4757675523480723006L, key);
                  String buttonText;
                  try {
                    buttonText = (String)getText.invoke(action, textArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] hintArgs = ReflectionAccessor.args(hintKey);
                  Method getHint = ReflectionAccessor.method(4757885561617872136L, key);
                  String hint;
                  try {
                    hint = (String)getHint.invoke(action, hintArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] registerArgs = ReflectionAccessor.args(action);
                  Method registerAction = ReflectionAccessor.method(4766519525609624685L, key);
                  try {
                    // The action is passed to a static reflective call before its button is made.
                    registerAction.invoke(null, registerArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The supplier defers action.perform() until the button invokes it, so the
                  // action does not run when the panel is built.
                  Object[] buttonArgs = ReflectionAccessor.args(buttonKey, buttonText, hint, (Supplier<CompletionStage>) () -> action.perform());
                  Method createButton = ReflectionAccessor.method(4757777456609910699L, key);
                  JButton button;
                  try {
                    button = (JButton)createButton.invoke(null, buttonArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  if (flag == null) {
                    break;
                  }
                  int buttonW = i;
                  if (flag != null) {
                    // only the first button is configured and attached
                    if (buttonW == 0) {
                      Object[] configureArgs = ReflectionAccessor.args(button, configureKey);
                      Method configureFirstButton = ReflectionAccessor.method(4758026024644968677L, key);
                      try {
                        configureFirstButton.invoke(this, configureArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] attachArgs = ReflectionAccessor.args(attachKey, button);
                      Method attachFirstButton = ReflectionAccessor.method(4757769420598965912L, key);
                      try {
                        attachFirstButton.invoke(this, attachArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    Object[] addArgs = ReflectionAccessor.args(button);
                    Method addMethod = ReflectionAccessor.method(4728644496193317333L, key);
                    try {
                      addMethod.invoke(buttonList, addArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // From here buttonW holds the fixed width of 286 scaled pixels rather than the
                    // index.
                    buttonW = JBUI.scale(286);
                  }

                  // With preferred and maximum sizes equal, a button never grows past 286 by 46
                  // scaled pixels.
                  int buttonH = JBUI.scale(46);
                  parallelGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonW, buttonW);
                  sequentialGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonH, buttonH);

                  if (flag != null) {
                    int current = i;
                    Object[] countArgs = ReflectionAccessor.noArgs();
                    Method countMethod = ReflectionAccessor.method(4720588556677948204L, key);
                    int currentCount;
                    try {
                      currentCount = (Integer)countMethod.invoke(actions, countArgs);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A 6-pixel gap follows every button except the last: with three actions, gaps
                    // follow indexes 0 and 1 only.
                    if (current < currentCount - 1) {
                      sequentialGroup.addGap(JBUI.scale(6));
                    }
                    i++;
                  }

                  if (flag != null) {
                    continue;
                  }
                }
                // Reached once i equals the size, including at once for an empty list, so 24
                // scaled pixels always separate the action buttons from the extra button.
                sequentialGroup.addGap(JBUI.scale(24));
                break;
              }

              Object[] extraArgs = ReflectionAccessor.args(extraButtonKey);
              Method createExtraButton = ReflectionAccessor.method(4757944400186235287L, key);
              JButton btn;
              try {
                // The extra button is appended under the action buttons at its own size, then 8
                // scaled pixels close the column.
                btn = (JButton)createExtraButton.invoke(null, extraArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              parallelGroup.addComponent(btn);
              sequentialGroup.addComponent(btn);
              sequentialGroup.addGap(JBUI.scale(8));
            }

            Object[] toArrayArgs = ReflectionAccessor.args(new JButton[0]);
            Method toArrayMethod = ReflectionAccessor.method(4755916110935845758L, key);
            Object linkedButtons;
            try {
              // Copies the collected buttons into a JButton array so that they can be passed to
              // linkSize.
              linkedButtons = toArrayMethod.invoke(buttonList, toArrayArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // linkSize is called only when at least one button was collected, and it gives every
            // linked button the largest preferred width among them.
            if (((Component[])linkedButtons).length > 0) {
              layout.linkSize(SwingConstants.HORIZONTAL, (Component[])linkedButtons);
            }

            // Needed for the same reason as in the info listener: components changed after the
            // panel may already be on screen.
            buttonPanel.revalidate();
            buttonPanel.repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        // Subscribes the listener to the provider; the button panel is returned even before the
        // listener has run.
        Method subscribe = ReflectionAccessor.method(3435556254768171762L, l);
        try {
          subscribe.invoke(provider, listenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return buttonPanel;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the given exception unchanged; callers throw the result themselves.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException iae) {
    return iae;
  }

  /**
   * Returns the table string chosen by paramA and paramC, decoding it with paramB and paramC on
   * the first request and caching the result for later calls.
   */
  private static String decodeString(int paramA, int paramB, int paramC) {
    // The low 16 bits of the xor choose the slot, which must fall inside the ten-entry table.
    int stringIndex = (paramA ^ paramC ^ 0xFFFFA6ED) & 0xFFFF;
    if (stringCache[stringIndex] == null) {
      char[] charArray = stringTable[stringIndex].toCharArray();
      // The low byte of the entry's first encoded char picks a base from the table below, covering
      // all 256 byte values.
      int algoIndex = charArray[0] & 0xFF;

      int algoBase;
      switch (algoIndex) {
        case 0: algoBase = 156; break;
        case 1: algoBase = 204; break;
        case 2: algoBase = 169; break;
        case 3: algoBase = 32; break;
        case 4: algoBase = 239; break;
        case 5: algoBase = 138; break;
        case 6: algoBase = 180; break;
        case 7: algoBase = 212; break;
        case 8: algoBase = 200; break;
        case 9: algoBase = 193; break;
        case 10: algoBase = 11; break;
        case 11: algoBase = 24; break;
        case 12: algoBase = 244; break;
        case 13: algoBase = 166; break;
        case 14: algoBase = 36; break;
        case 15: algoBase = 42; break;
        case 16: algoBase = 161; break;
        case 17: algoBase = 149; break;
        case 18: algoBase = 224; break;
        case 19: algoBase = 39; break;
        case 20: algoBase = 62; break;
        case 21: algoBase = 222; break;
        case 22: algoBase = 225; break;
        case 23: algoBase = 14; break;
        case 24: algoBase = 188; break;
        case 25: algoBase = 78; break;
        case 26: algoBase = 254; break;
        case 27: algoBase = 217; break;
        case 28: algoBase = 105; break;
        case 29: algoBase = 9; break;
        case 30: algoBase = 106; break;
        case 31: algoBase = 229; break;
        case 32: algoBase = 182; break;
        case 33: algoBase = 4; break;
        case 34: algoBase = 245; break;
        case 35: algoBase = 219; break;
        case 36: algoBase = 73; break;
        case 37: algoBase = 174; break;
        case 38: algoBase = 218; break;
        case 39: algoBase = 165; break;
        case 40: algoBase = 250; break;
        case 41: algoBase = 5; break;
        case 42: algoBase = 15; break;
        case 43: algoBase = 238; break;
        case 44: algoBase = 88; break;
        case 45: algoBase = 122; break;
        case 46: algoBase = 214; break;
        case 47: algoBase = 158; break;
        case 48: algoBase = 91; break;
        case 49: algoBase = 220; break;
        case 50: algoBase = 58; break;
        case 51: algoBase = 0; break;
        case 52: algoBase = 213; break;
        case 53: algoBase = 117; break;
        case 54: algoBase = 177; break;
        case 55: algoBase = 154; break;
        case 56: algoBase = 251; break;
        case 57: algoBase = 223; break;
        case 58: algoBase = 201; break;
        case 59: algoBase = 208; break;
        case 60: algoBase = 53; break;
        case 61: algoBase = 72; break;
        case 62: algoBase = 2; break;
        case 63: algoBase = 139; break;
        case 64: algoBase = 150; break;
        case 65: algoBase = 45; break;
        case 66: algoBase = 71; break;
        case 67: algoBase = 226; break;
        case 68: algoBase = 108; break;
        case 69: algoBase = 41; break;
        case 70: algoBase = 112; break;
        case 71: algoBase = 23; break;
        case 72: algoBase = 216; break;
        case 73: algoBase = 81; break;
        case 74: algoBase = 90; break;
        case 75: algoBase = 164; break;
        case 76: algoBase = 103; break;
        case 77: algoBase = 114; break;
        case 78: algoBase = 74; break;
        case 79: algoBase = 3; break;
        case 80: algoBase = 231; break;
        case 81: algoBase = 13; break;
        case 82: algoBase = 48; break;
        case 83: algoBase = 163; break;
        case 84: algoBase = 159; break;
        case 85: algoBase = 190; break;
        case 86: algoBase = 252; break;
        case 87: algoBase = 162; break;
        case 88: algoBase = 68; break;
        case 89: algoBase = 234; break;
        case 90: algoBase = 82; break;
        case 91: algoBase = 170; break;
        case 92: algoBase = 197; break;
        case 93: algoBase = 147; break;
        case 94: algoBase = 7; break;
        case 95: algoBase = 228; break;
        case 96: algoBase = 17; break;
        case 97: algoBase = 181; break;
        case 98: algoBase = 199; break;
        case 99: algoBase = 207; break;
        case 100: algoBase = 107; break;
        case 101: algoBase = 20; break;
        case 102: algoBase = 54; break;
        case 103: algoBase = 69; break;
        case 104: algoBase = 79; break;
        case 105: algoBase = 198; break;
        case 106: algoBase = 206; break;
        case 107: algoBase = 116; break;
        case 108: algoBase = 33; break;
        case 109: algoBase = 196; break;
        case 110: algoBase = 136; break;
        case 111: algoBase = 119; break;
        case 112: algoBase = 140; break;
        case 113: algoBase = 113; break;
        case 114: algoBase = 61; break;
        case 115: algoBase = 242; break;
        case 116: algoBase = 101; break;
        case 117: algoBase = 27; break;
        case 118: algoBase = 183; break;
        case 119: algoBase = 109; break;
        case 120: algoBase = 84; break;
        case 121: algoBase = 52; break;
        case 122: algoBase = 110; break;
        case 123: algoBase = 240; break;
        case 124: algoBase = 227; break;
        case 125: algoBase = 60; break;
        case 126: algoBase = 211; break;
        case 127: algoBase = 125; break;
        case 128: algoBase = 133; break;
        case 129: algoBase = 210; break;
        case 130: algoBase = 157; break;
        case 131: algoBase = 132; break;
        case 132: algoBase = 34; break;
        case 133: algoBase = 30; break;
        case 134: algoBase = 18; break;
        case 135: algoBase = 247; break;
        case 136: algoBase = 237; break;
        case 137: algoBase = 121; break;
        case 138: algoBase = 89; break;
        case 139: algoBase = 255; break;
        case 140: algoBase = 194; break;
        case 141: algoBase = 134; break;
        case 142: algoBase = 44; break;
        case 143: algoBase = 187; break;
        case 144: algoBase = 64; break;
        case 145: algoBase = 253; break;
        case 146: algoBase = 97; break;
        case 147: algoBase = 130; break;
        case 148: algoBase = 145; break;
        case 149: algoBase = 6; break;
        case 150: algoBase = 191; break;
        case 151: algoBase = 85; break;
        case 152: algoBase = 189; break;
        case 153: algoBase = 233; break;
        case 154: algoBase = 176; break;
        case 155: algoBase = 47; break;
        case 156: algoBase = 141; break;
        case 157: algoBase = 87; break;
        case 158: algoBase = 209; break;
        case 159: algoBase = 59; break;
        case 160: algoBase = 8; break;
        case 161: algoBase = 10; break;
        case 162: algoBase = 102; break;
        case 163: algoBase = 77; break;
        case 164: algoBase = 12; break;
        case 165: algoBase = 137; break;
        case 166: algoBase = 38; break;
        case 167: algoBase = 80; break;
        case 168: algoBase = 186; break;
        case 169: algoBase = 29; break;
        case 170: algoBase = 115; break;
        case 171: algoBase = 248; break;
        case 172: algoBase = 236; break;
        case 173: algoBase = 65; break;
        case 174: algoBase = 67; break;
        case 175: algoBase = 235; break;
        case 176: algoBase = 127; break;
        case 177: algoBase = 167; break;
        case 178: algoBase = 172; break;
        case 179: algoBase = 100; break;
        case 180: algoBase = 96; break;
        case 181: algoBase = 123; break;
        case 182: algoBase = 111; break;
        case 183: algoBase = 19; break;
        case 184: algoBase = 249; break;
        case 185: algoBase = 55; break;
        case 186: algoBase = 146; break;
        case 187: algoBase = 243; break;
        case 188: algoBase = 129; break;
        case 189: algoBase = 75; break;
        case 190: algoBase = 76; break;
        case 191: algoBase = 148; break;
        case 192: algoBase = 151; break;
        case 193: algoBase = 37; break;
        case 194: algoBase = 93; break;
        case 195: algoBase = 31; break;
        case 196: algoBase = 178; break;
        case 197: algoBase = 230; break;
        case 198: algoBase = 221; break;
        case 199: algoBase = 241; break;
        case 200: algoBase = 46; break;
        case 201: algoBase = 144; break;
        case 202: algoBase = 43; break;
        case 203: algoBase = 1; break;
        case 204: algoBase = 50; break;
        case 205: algoBase = 192; break;
        case 206: algoBase = 25; break;
        case 207: algoBase = 179; break;
        case 208: algoBase = 135; break;
        case 209: algoBase = 99; break;
        case 210: algoBase = 51; break;
        case 211: algoBase = 21; break;
        case 212: algoBase = 168; break;
        case 213: algoBase = 232; break;
        case 214: algoBase = 175; break;
        case 215: algoBase = 202; break;
        case 216: algoBase = 40; break;
        case 217: algoBase = 118; break;
        case 218: algoBase = 35; break;
        case 219: algoBase = 16; break;
        case 220: algoBase = 63; break;
        case 221: algoBase = 92; break;
        case 222: algoBase = 215; break;
        case 223: algoBase = 66; break;
        case 224: algoBase = 153; break;
        case 225: algoBase = 22; break;
        case 226: algoBase = 205; break;
        case 227: algoBase = 195; break;
        case 228: algoBase = 86; break;
        case 229: algoBase = 155; break;
        case 230: algoBase = 83; break;
        case 231: algoBase = 26; break;
        case 232: algoBase = 160; break;
        case 233: algoBase = 171; break;
        case 234: algoBase = 28; break;
        case 235: algoBase = 203; break;
        case 236: algoBase = 143; break;
        case 237: algoBase = 98; break;
        case 238: algoBase = 152; break;
        case 239: algoBase = 128; break;
        case 240: algoBase = 124; break;
        case 241: algoBase = 94; break;
        case 242: algoBase = 131; break;
        case 243: algoBase = 126; break;
        case 244: algoBase = 56; break;
        case 245: algoBase = 185; break;
        case 246: algoBase = 49; break;
        case 247: algoBase = 95; break;
        case 248: algoBase = 120; break;
        case 249: algoBase = 184; break;
        case 250: algoBase = 246; break;
        case 251: algoBase = 57; break;
        case 252: algoBase = 173; break;
        case 253: algoBase = 104; break;
        case 254: algoBase = 70; break;
        default: algoBase = 142; break;
      }

      // Both keys are bytes of paramB xor paramC minus the base, wrapped into 0..255: a low 16-bit
      // value of 0x1234 with base 0x20 gives keyLow 0x14 and keyHigh 0x12 - 0x20 + 256 = 242.
      int keyLow = ((paramB ^ paramC) & 0xFF) - algoBase;
      if (keyLow < 0) keyLow += 256;
      int keyHigh = (((paramB ^ paramC) & 0xFFFF) >>> 8) - algoBase;
      if (keyHigh < 0) keyHigh += 256;

      // Even positions use keyLow and odd ones keyHigh, the first char included; after each char
      // its key becomes that decoded char xor the key rotated left by 5 bits within a byte, so
      // every char depends on the chars before it.
      for (int i = 0; i < charArray.length; i++) {
        if ((i % 2) == 0) {
          charArray[i] ^= keyLow;
          keyLow = (charArray[i] ^ (keyLow << 5 | keyLow >>> 3)) & 0xFF;
        } else {
          charArray[i] ^= keyHigh;
          keyHigh = (charArray[i] ^ (keyHigh << 5 | keyHigh >>> 3)) & 0xFF;
        }
      }

      // Storing the interned result means each slot is decoded only once.
      stringCache[stringIndex] = new String(charArray).intern();
    }
    return stringCache[stringIndex];
  }

  /**
   * Same length as stringTable, one cached plain string per slot; it is initialised after the
   * static block, which is fine because only decodeString reads it.
   */
  private static final String[] stringCache = new String[10];

  /**
   * T is inferred as an unchecked type at each call site, so any Throwable, checked ones included,
   * is thrown unchanged without a throws clause; the RuntimeException return type lets callers
   * write throw sneakyThrow(e) and end the method.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
