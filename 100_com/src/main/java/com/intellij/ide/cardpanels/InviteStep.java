/*
 * Builds a compact invitation panel for a local participant, with an info area stacked above a
 * column of action buttons and both centered in the available space. createInfoPanel and
 * createButtonsPanel each return an empty panel at once and register a callback with the
 * participant through a reflectively resolved method; each run of a callback clears and refills
 * that same panel. createContentPanel places two components obtained from reflectively resolved
 * methods in a GroupLayout, with spacing scaled through JBUI. Every reflective lookup is keyed by
 * a numeric id plus a long key derived from the caller's key. Visible texts and error messages
 * come from decryptString, which decodes entries of a table unpacked by the static initializer.
 */
package com.intellij.ide.cardpanels;

import com.intellij.ide.codewithme.session.Action2;
import com.intellij.ide.codewithme.session.LocalParticipant;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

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
 * The participant handed to the constructor goes to the superclass. The info and button panels
 * read the participant back through a reflectively resolved instance field of this object, because
 * no field is declared here.
 */
class InviteStep extends AbstractNotificationPanel<LocalParticipant> {

  InviteStep(@NotNull LocalParticipant result,
             long __cwmTrampolineKey) {
    // checkParticipant runs as an argument expression, so a null participant fails before the
    // superclass constructor runs. The XOR result is split into three parts: bits 48-63 as a char,
    // bits 16-47 as an int and bits 0-15 as a short. For example, the value 0x0001_0000_0002_0003
    // splits into char 1, int 2 and short 3.
    super(checkParticipant(result), (char) ((0x3244d796e886L ^ __cwmTrampolineKey) >>> 48), (int) ((0x3244d796e886L ^ __cwmTrampolineKey) << 16 >>> 32), (short) ((0x3244d796e886L ^ __cwmTrampolineKey) << 48 >>> 48));
  }

  /**
   * Returns its argument unchanged, so it can be used inline inside the super call.
   */
  private static LocalParticipant checkParticipant(LocalParticipant result) {
    // Message 0 reaches only the default branches of throwError, so a null participant ends in an
    // IllegalArgumentException and the return below is not reached.
    if (result == null) throwError(0);
    return result;
  }

  @Override
  protected boolean isCompactMode() {
    return true;
  }

  @Override
  @NotNull JPanel createContentPanel(long __cwmTrampolineKey) {
    // The outer try catches every Throwable, including causes unwrapped from reflective calls, and
    // passes it to sneakyThrow, so callers see the original exception type.
    try {
      // Each derived key is the sole argument packed for exactly one reflective call below, so
      // reusing a key for a different call would pass a different value.
      long panelKey = __cwmTrampolineKey ^ 0x677389d448baL;
      long infoKey = __cwmTrampolineKey ^ 0x7c6940e88c01L;
      long buttonsKey = __cwmTrampolineKey ^ 0x563815671948L;
      Object[] panelArgs = CodeWithMeReflection.packArgs(panelKey);
      // The method is chosen by a numeric id together with the caller's key. Invoking it with a
      // null target means the resolved method must be static.
      Method createPanel = CodeWithMeReflection.resolveMethod(-2317357226746170832L, __cwmTrampolineKey);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping the InvocationTargetException rethrows the exception raised inside the
        // invoked method, not the reflection wrapper. Every reflective call in this class uses the
        // same pattern.
        throw e.getTargetException();
      }
      // GroupLayout is bound to the container passed to its constructor and rejects use with any
      // other, so it is created for the same panel it is installed on.
      GroupLayout mainLayout = new GroupLayout(panel);
      panel.setLayout(mainLayout);
      GroupLayout.SequentialGroup horizontal = mainLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = mainLayout.createSequentialGroup();
      // The groups are installed while still empty. They are mutable, so components added to them
      // later still take effect.
      mainLayout.setHorizontalGroup(horizontal);
      mainLayout.setVerticalGroup(vertical);

      Object[] infoArgs = CodeWithMeReflection.packArgs(infoKey);
      Method createInfo = CodeWithMeReflection.resolveMethod(-2428906909984467579L, __cwmTrampolineKey);
      JComponent infoPanel;
      try {
        // This method is invoked on this, so the resolved method is an instance method of this
        // object.
        infoPanel = (JComponent) createInfo.invoke(this, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = CodeWithMeReflection.packArgs(buttonsKey);
      Method createButtons = CodeWithMeReflection.resolveMethod(-2428931680766456961L, __cwmTrampolineKey);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent) createButtons.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The flexible gaps on both sides (minimum 0, preferred 0, maximum Short.MAX_VALUE) absorb
      // any spare width, and the CENTER parallel group aligns the info and button components on
      // one vertical center line.
      horizontal.
        addGap(0, 0, Short.MAX_VALUE).
        addGroup(mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(infoPanel).addComponent(buttonsPanel)).
        addGap(0, 0, Short.MAX_VALUE);
      // Flexible gaps at the top and bottom center the stack vertically. Between them sit a fixed
      // 40 px gap after the info component and a 14 px gap after the buttons, both scaled by JBUI,
      // so at a 2x scale they become 80 and 28.
      vertical.
        addGap(0, 0, Short.MAX_VALUE).
        addComponent(infoPanel).
        addGap(JBUI.scale(40)).
        addComponent(buttonsPanel).
        addGap(JBUI.scale(14)).
        addGap(0, 0, Short.MAX_VALUE);
      // Null check of the returned panel.
      if (__cwmTrampolineKey >= 0L && panel == null) {
        // The report runs only when the key is non-negative and the panel is null, and it passes 1
        // to a static method. With a negative key the check is skipped, and a null panel is
        // returned if the report itself does not throw.
        Object[] nullArgs = CodeWithMeReflection.packArgs(1);
        Method reportNull = CodeWithMeReflection.resolveMethod(-2429070799316135348L, __cwmTrampolineKey);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable throwable) {
      // sneakyThrow always throws. Its RuntimeException return type lets this line be written as a
      // throw statement, so the compiler accepts that the method ends here.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  int getGap(long __cwmTrampolineKey) {
    return 0;
  }

  /**
   * Returns a panel that starts empty. Its content is built only when the subscribed callback runs
   * with the participant's string value: an icon, a bold name and a line of text, or nothing when
   * the value is null.
   */
  private @NotNull JComponent createInfoPanel(long __cwmTrampolineKey) {
    try {
      long panelKey = __cwmTrampolineKey ^ 0x1b1ac93cc4bbL;
      // callbackKey is packed next to the callback in the subscription arguments, so it reaches
      // the subscribe method, not the callback.
      long callbackKey = __cwmTrampolineKey ^ 0x1445e91915a1L;
      Object[] panelArgs = CodeWithMeReflection.packArgs(panelKey);
      Method createPanel = CodeWithMeReflection.resolveMethod(6041134182341852721L, __cwmTrampolineKey);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The participant is read from a reflectively resolved instance field of this object, not
      // passed in as a parameter.
      LocalParticipant participant = (LocalParticipant) CodeWithMeReflection.resolveField(6040107891967235431L, __cwmTrampolineKey).get(this);
      // The first packed argument comes from a static field, because get(null) reads a static. The
      // consumer captures the local panel, so every later callback rebuilds the same instance that
      // this method returns.
      Object[] subscribeArgs = CodeWithMeReflection.packArgs(CodeWithMeReflection.resolveField(6040961616433377826L, __cwmTrampolineKey).get(null), callbackKey, (Consumer<String>) (String result) -> {
        try {
          // A lambda cannot receive the method's key, so it works from a fixed constant. labelKey
          // is split into a high 16, middle 32 and low 16 bits, the same way as in the
          // constructor.
          long lambdaKey = 73134655474366L;
          long labelKey = lambdaKey ^ 0x1aaae3bc392cL;
          int labelKeyHigh = (int) (labelKey >>> 48);
          int labelKeyMid = (int) (labelKey << 16 >>> 32);
          int labelKeyLow = (int) (labelKey << 48 >>> 48);
          int flag = ControlFlow.active();

          // Clearing the panel and installing a fresh GroupLayout on each run keeps labels from
          // piling up across runs and discards the groups of the previous layout.
          panel.removeAll();
          GroupLayout mainLayout = new GroupLayout(panel);
          panel.setLayout(mainLayout);
          GroupLayout.ParallelGroup horizontal = mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = mainLayout.createSequentialGroup();
          mainLayout.setHorizontalGroup(horizontal);
          mainLayout.setVerticalGroup(vertical);

          // With a zero flag the callback stops here, after the panel has been cleared and given
          // an empty layout, and without revalidate or repaint.
          if (flag == 0) {
            return;
          }
          // A null value leaves the panel empty, but it still reaches revalidate and repaint
          // below, so labels from an earlier run disappear from the screen.
          if (result != null) {
            // The icon is loaded at 48 for the panel's own scale context, which matches the screen
            // the panel is on.
            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            JLabel nameLabel = new JLabel(result);
            // The copy label's text comes from a static reflective call. Its arguments are the
            // three key parts interleaved with a string decoded from the table and an empty Object
            // array.
            Object[] textArgs = CodeWithMeReflection.packArgs((char) labelKeyHigh, labelKeyMid,
              decryptString(47709480 - (char) -423, 47578410 + (char) -6387, (int) lambdaKey), (short) labelKeyLow,
              new Object[0]);
            Method loadText = CodeWithMeReflection.resolveMethod(857664172118912563L, lambdaKey);
            String text;
            try {
              text = (String) loadText.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel copyLabel = new JLabel(text);
            // Only the name label gets the larger bold font; the copy label keeps the default
            // font.
            nameLabel.setFont(JBFont.regular().biggerOn(17).asBold());
            // All three labels go into one CENTER parallel group, so they share a horizontal
            // center and are not placed side by side.
            horizontal.
              addComponent(iconLabel).
              addComponent(nameLabel).
              addComponent(copyLabel);
            // The vertical order is an 8 px gap, the icon, a 14 px gap, the name, a 6 px gap and
            // the copy label, all scaled by JBUI.
            vertical.
              addGap(JBUI.scale(8)).
              addComponent(iconLabel).
              addGap(JBUI.scale(14)).
              addComponent(nameLabel).
              addGap(JBUI.scale(6)).
              addComponent(copyLabel);
          }
          // The children changed after the last layout, so revalidate forces a new layout, and
          // repaint clears any pixels left by removed labels.
          panel.revalidate();
          panel.repaint();
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      // Subscribing happens after the callback is built and while the panel is still empty, and
      // the participant object is the invocation target.
      Method subscribe = CodeWithMeReflection.resolveMethod(5984513847526616867L, __cwmTrampolineKey);
      try {
        subscribe.invoke(participant, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Null check of the returned panel.
      if (__cwmTrampolineKey >= 0L && panel == null) {
        // Same guarded report as in createContentPanel, but with argument 2.
        Object[] nullArgs = CodeWithMeReflection.packArgs(2);
        Method reportNull = CodeWithMeReflection.resolveMethod(5929913130838941261L, __cwmTrampolineKey);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns a panel that starts empty. Each run of its callback rebuilds one fixed-size button per
   * element of the received list, followed by one extra access button, and then links the widths
   * of the element buttons.
   */
  private @NotNull JComponent createButtonsPanel(long __cwmTrampolineKey) {
    try {
      long panelKey = __cwmTrampolineKey ^ 0x314b9cb351f2L;
      long callbackKey = __cwmTrampolineKey ^ 0x3e14bc9680e8L;
      Object[] panelArgs = CodeWithMeReflection.packArgs(panelKey);
      Method createPanel = CodeWithMeReflection.resolveMethod(-4134513531439862920L, __cwmTrampolineKey);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LocalParticipant participant = (LocalParticipant) CodeWithMeReflection.resolveField(-4135451860918992850L, __cwmTrampolineKey).get(this);
      // The callback is typed as a raw Consumer<List>. Each element of the list is later cast to
      // Action2, so an element of any other type fails with a ClassCastException inside the
      // callback.
      Object[] subscribeArgs = CodeWithMeReflection.packArgs(CodeWithMeReflection.resolveField(-4151888469107114919L, __cwmTrampolineKey).get(null), callbackKey, (Consumer<List>) (List result) -> {
        try {
          // Fixed constant key for this lambda. The name, description and access keys are each
          // packed whole, while the button, first-call and second-call keys are split into 16, 32
          // and 16 bit parts.
          long lambdaKey = 19212171090797L;
          long nameKey = lambdaKey ^ 0xa28f4a55e82L;
          long descriptionKey = lambdaKey ^ 0x4e382f36e53aL;
          long buttonKey = lambdaKey ^ 0x747d6547556eL;
          int buttonKeyHigh = (int) (buttonKey >>> 48);
          int buttonKeyMid = (int) (buttonKey << 16 >>> 32);
          int buttonKeyLow = (int) (buttonKey << 48 >>> 48);
          long firstCallKey = lambdaKey ^ 0x2295764cd7c8L;
          int firstCallHigh = (int) (firstCallKey >>> 48);
          int firstCallMid = (int) (firstCallKey << 16 >>> 32);
          int firstCallLow = (int) (firstCallKey << 48 >>> 48);
          long secondCallKey = lambdaKey ^ 0x7808b8177710L;
          int secondCallHigh = (int) (secondCallKey >>> 48);
          int secondCallMid = (int) (secondCallKey << 16 >>> 32);
          int secondCallLow = (int) (secondCallKey << 48 >>> 48);
          long accessKey = lambdaKey ^ 0x7c653c2d1962L;

          // The panel is cleared and given a new layout before the flag is read, so even an early
          // return leaves it empty.
          panel.removeAll();
          GroupLayout mainLayout = new GroupLayout(panel);
          panel.setLayout(mainLayout);
          int flag = ControlFlow.inactive();
          GroupLayout.ParallelGroup horizontal = mainLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup vertical = mainLayout.createSequentialGroup();
          mainLayout.setHorizontalGroup(horizontal);
          mainLayout.setVerticalGroup(vertical);

          // Collects only the element buttons. The access button is never added here, so it takes
          // no part in the width linking at the end.
          List<JButton> capabilities = new ArrayList<>();

          // Leaving the content block with break content skips all buttons, the access button
          // included, and goes straight to the linking step with an empty list.
          content:
          {
            // A nonzero flag returns at once and leaves the cleared panel without revalidate or
            // repaint.
            if (flag != 0) {
              return;
            }
            // A null list produces no element buttons and no access button, but the panel is still
            // revalidated and repainted.
            if (result == null) {
              break content;
            }
            int i = 0;
            while (true) {
              // The size is read again through reflection on every pass, so the loop bound follows
              // the list's current size rather than a value captured at the start.
              Object[] sizeArgs = CodeWithMeReflection.noArgs();
              Method sizeMethod = CodeWithMeReflection.resolveMethod(1888151867352353002L, lambdaKey);
              int size;
              try {
                size = (Integer) sizeMethod.invoke(result, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (i < size) {
                Object[] getArgs = CodeWithMeReflection.packArgs(i);
                Method getMethod = CodeWithMeReflection.resolveMethod(1889239520592076771L, lambdaKey);
                Object element;
                try {
                  element = getMethod.invoke(result, getArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The element is read by index through a reflective get and then cast to Action2.
                Action2 action2 = (Action2) element;
                Object[] nameArgs = CodeWithMeReflection.packArgs(nameKey);
                Method nameGetter = CodeWithMeReflection.resolveMethod(1762085496516252212L, lambdaKey);
                String name;
                try {
                  // The name and the description come from two separate reflective getters on the
                  // action, each given its own whole key.
                  name = (String) nameGetter.invoke(action2, nameArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] descriptionArgs = CodeWithMeReflection.packArgs(descriptionKey);
                Method descriptionGetter = CodeWithMeReflection.resolveMethod(1762170256003330445L, lambdaKey);
                String description;
                try {
                  description = (String) descriptionGetter.invoke(action2, descriptionArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                char buttonKeyChar = (char) buttonKeyHigh;
                // A static method receives the action before its button is created, on every
                // iteration.
                Object[] prepareArgs = CodeWithMeReflection.packArgs(action2);
                Method prepare = CodeWithMeReflection.resolveMethod(1807657638439527706L, lambdaKey);
                try {
                  prepare.invoke(null, prepareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The supplier only calls action2.perform() when it is invoked, so creating the
                // button does not perform the action. Each supplier captures its own action2 from
                // this iteration.
                Object[] buttonArgs = CodeWithMeReflection.packArgs(buttonKeyChar, name, description, buttonKeyMid,
                  (Supplier<CompletionStage>) () -> action2.perform(), (short) buttonKeyLow);
                Method createButton = CodeWithMeReflection.resolveMethod(1762242728973137957L, lambdaKey);
                JButton button;
                try {
                  // The button is created by an instance method of this object, which receives the
                  // name, the description, the key parts and the supplier.
                  button = (JButton) createButton.invoke(this, buttonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                int width;
                widthBlock:
                {
                  // An unlabeled break here leaves the loop.
                  if (flag != 0) {
                    break;
                  }
                  width = i;
                  if (flag != 0) {
                    break widthBlock;
                  }
                  // Only the first button (i == 0) goes through two extra instance calls that
                  // receive the button along with key parts. Later buttons skip both.
                  if (width == 0) {
                    Object[] firstArgs = CodeWithMeReflection.packArgs(button, (char) firstCallHigh, firstCallMid, (short) firstCallLow);
                    Method firstCall = CodeWithMeReflection.resolveMethod(1853316919463440675L, lambdaKey);
                    try {
                      firstCall.invoke(this, firstArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] secondArgs = CodeWithMeReflection.packArgs((char) secondCallHigh, secondCallMid, button, (short) secondCallLow);
                    Method secondCall = CodeWithMeReflection.resolveMethod(1853234422552590079L, lambdaKey);
                    try {
                      secondCall.invoke(this, secondArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // The button is added to capabilities through a reflective add call on the list
                  // itself.
                  Object[] addArgs = CodeWithMeReflection.packArgs(button);
                  Method addMethod = CodeWithMeReflection.resolveMethod(1818817634989642418L, lambdaKey);
                  try {
                    addMethod.invoke(capabilities, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Every element button gets a width of 286 px scaled by JBUI, set after the
                  // button has been added to capabilities.
                  width = JBUI.scale(286);
                }
                // The height is a fixed 46 px scaled by JBUI, used as both the preferred and the
                // maximum size.
                int height = JBUI.scale(46);
                step:
                {
                  gap:
                  {
                    // A minimum of -1 is GroupLayout.DEFAULT_SIZE, and the equal preferred and
                    // maximum sizes keep the button from growing past width and height.
                    horizontal.addComponent(button, -1, width, width);
                    vertical.addComponent(button, -1, height, height);
                    if (flag != 0) {
                      break step;
                    }
                    Object[] currentSizeArgs = CodeWithMeReflection.noArgs();
                    Method currentSizeMethod = CodeWithMeReflection.resolveMethod(1888151867352353002L, lambdaKey);
                    int currentSize;
                    try {
                      currentSize = (Integer) currentSizeMethod.invoke(result, currentSizeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A 6 px gap goes only between buttons, never after the last one. With 3
                    // actions, indices 0 and 1 get a gap and index 2 does not, because 2 >= 3 - 1,
                    // so the stack reads b0, 6, b1, 6, b2.
                    if (i >= currentSize - 1) {
                      break gap;
                    }
                    vertical.addGap(JBUI.scale(6));
                  }
                  // The index advances after the gap. With a zero flag, the continue below returns
                  // to the size check, and the loop ends once i reaches the size.
                  i++;
                }
                if (flag == 0) {
                  continue;
                }
              }
              // After the last element button, or directly when the list is empty, a 24 px gap
              // separates the stack from the access button.
              vertical.addGap(JBUI.scale(24));
              break;
            }
            Object[] accessArgs = CodeWithMeReflection.packArgs(accessKey);
            Method createAccessButton = CodeWithMeReflection.resolveMethod(1762279298615632507L, lambdaKey);
            JButton accessButton;
            try {
              // The access button comes from a static method that receives only accessKey.
              accessButton = (JButton) createAccessButton.invoke(null, accessArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The access button sits in the same centered column, but it is missing from
            // capabilities, so it keeps its own preferred width.
            horizontal.addComponent(accessButton);
            vertical.addComponent(accessButton);
            // An 8 px gap closes the column at the bottom.
            vertical.addGap(JBUI.scale(8));
          }
          // Passing a zero-length JButton array makes toArray return a JButton array sized to the
          // list, which the cast to Component[] accepts.
          Object[] toArrayArgs = CodeWithMeReflection.packArgs(new JButton[0]);
          Method toArrayMethod = CodeWithMeReflection.resolveMethod(1762931120651049005L, lambdaKey);
          Object buttons;
          try {
            buttons = toArrayMethod.invoke(capabilities, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // linkSize on the horizontal axis gives all element buttons one shared width.
          mainLayout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttons);
          panel.revalidate();
          panel.repaint();
        } catch (Throwable throwable) {
          throw sneakyThrow(throwable);
        }
      });
      Method subscribe = CodeWithMeReflection.resolveMethod(-4160083666494195094L, __cwmTrampolineKey);
      try {
        subscribe.invoke(participant, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Null check of the returned panel.
      if (__cwmTrampolineKey > 0L && panel == null) {
        Object[] nullArgs = CodeWithMeReflection.packArgs(3);
        Method reportNull = CodeWithMeReflection.resolveMethod(-4106611323685844220L, __cwmTrampolineKey);
        try {
          reportNull.invoke(null, nullArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds a formatted message from table strings and always throws. Messages 1 to 3 select one
   * format and an IllegalStateException, and any other value selects another format and an
   * IllegalArgumentException. The only call in this class passes 0.
   */
  private static void throwError(int message) {
    // One fixed key is passed to every decryptString call in this method.
    long __cwmControlKey = 39177865557533L;
    int flag = ControlFlow.inactive();
    final String errorMessage = switch (message) {
      case 1, 2, 3 -> decryptString(826134210 - 19540, 826134210 - 6961, (int) __cwmControlKey);
      default -> decryptString(826134210 - 19541, -826134210 - -9678, (int) __cwmControlKey);
    };

    // With a zero flag, errorCode becomes 2 for messages 1 to 3 and 3 otherwise, and that number
    // sets the length of the argument array below.
    int errorCode = message;
    if (flag == 0) {
      errorCode = switch (message) {
        case 1, 2, 3 -> 2;
        default -> 3;
      };
    }

    final Object[] errorArgs = new Object[errorCode];
    if (flag == 0) {
      switch (message) {
        // Index 0 is filled only when the flag is zero, with a string that depends on whether the
        // message is 1 to 3.
        case 1, 2, 3 -> errorArgs[0] = decryptString(826134210 - 19546, -826134210 - -3700, (int) __cwmControlKey);
        default -> errorArgs[0] = decryptString(826134210 - 19539, -826134210 - -14281, (int) __cwmControlKey);
      }
    }

    // With the flag set, each case falls through to the next one.
    switch (message) {
      // With a zero flag each case sets only errorArgs[1] and breaks, so each message value writes
      // its own string to that index.
      default:
        errorArgs[1] = decryptString(826134210 - 19545, -826134210 - 12555, (int) __cwmControlKey);
        if (flag == 0) {
          break;
        }
      case 1:
        errorArgs[1] = decryptString(826134210 - 19544, 826134210 - 7096, (int) __cwmControlKey);
        if (flag == 0) {
          break;
        }
      case 2:
        errorArgs[1] = decryptString(826134210 - 19543, -826134210 - -8599, (int) __cwmControlKey);
        if (flag == 0) {
          break;
        }
      case 3:
        errorArgs[1] = decryptString(826134210 - 19550, 826134210 + 9776, (int) __cwmControlKey);
    }

    // Only the default path fills index 2, which matches the three-entry array it gets when the
    // flag is zero.
    switch (message) {
      case 1, 2, 3 -> {
      }
      default -> errorArgs[2] = decryptString(826134210 - 19549, -826134210 - -17206, (int) __cwmControlKey);
    }

    // String.format replaces the placeholders in the chosen format string with the array entries
    // in order.
    String resultMessage = String.format(errorMessage, errorArgs);
    RuntimeException exception = switch (message) {
      case 1, 2, 3 -> new IllegalStateException(resultMessage);
      default -> new IllegalArgumentException(resultMessage);
    };
    throw exception;
  }

  /**
   * Decodes a table entry on first use and returns the cached interned string on later calls. The
   * slot comes from slotPart and key, and the two per-character XOR keys come from maskPart and
   * key.
   */
  private static String decryptString(int slotPart, int maskPart, int key) {
    // The slot is the low 16 bits of the XOR of slotPart, key and a constant. Both tables hold 10
    // entries, so only results 0 to 9 index them.
    int slot = (slotPart ^ key ^ 0xfffff471) & 0xffff;
    // A non-null entry is returned as it is, so each slot is decoded at most once.
    if (decodedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The shift is looked up from the low byte of the first encoded character, before any
      // character has been decoded. The table gives one value for each byte from 0 to 254 and the
      // default for 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 147;
          break;
        case 1:
          shift = 36;
          break;
        case 2:
          shift = 166;
          break;
        case 3:
          shift = 118;
          break;
        case 4:
          shift = 182;
          break;
        case 5:
          shift = 37;
          break;
        case 6:
          shift = 106;
          break;
        case 7:
          shift = 56;
          break;
        case 8:
          shift = 185;
          break;
        case 9:
          shift = 58;
          break;
        case 10:
          shift = 96;
          break;
        case 11:
          shift = 93;
          break;
        case 12:
          shift = 98;
          break;
        case 13:
          shift = 181;
          break;
        case 14:
          shift = 134;
          break;
        case 15:
          shift = 234;
          break;
        case 16:
          shift = 84;
          break;
        case 17:
          shift = 187;
          break;
        case 18:
          shift = 22;
          break;
        case 19:
          shift = 102;
          break;
        case 20:
          shift = 105;
          break;
        case 21:
          shift = 12;
          break;
        case 22:
          shift = 175;
          break;
        case 23:
          shift = 15;
          break;
        case 24:
          shift = 228;
          break;
        case 25:
          shift = 112;
          break;
        case 26:
          shift = 177;
          break;
        case 27:
          shift = 119;
          break;
        case 28:
          shift = 189;
          break;
        case 29:
          shift = 224;
          break;
        case 30:
          shift = 230;
          break;
        case 31:
          shift = 76;
          break;
        case 32:
          shift = 82;
          break;
        case 33:
          shift = 2;
          break;
        case 34:
          shift = 150;
          break;
        case 35:
          shift = 227;
          break;
        case 36:
          shift = 127;
          break;
        case 37:
          shift = 124;
          break;
        case 38:
          shift = 114;
          break;
        case 39:
          shift = 11;
          break;
        case 40:
          shift = 143;
          break;
        case 41:
          shift = 30;
          break;
        case 42:
          shift = 149;
          break;
        case 43:
          shift = 125;
          break;
        case 44:
          shift = 157;
          break;
        case 45:
          shift = 100;
          break;
        case 46:
          shift = 75;
          break;
        case 47:
          shift = 78;
          break;
        case 48:
          shift = 31;
          break;
        case 49:
          shift = 28;
          break;
        case 50:
          shift = 123;
          break;
        case 51:
          shift = 188;
          break;
        case 52:
          shift = 176;
          break;
        case 53:
          shift = 45;
          break;
        case 54:
          shift = 229;
          break;
        case 55:
          shift = 190;
          break;
        case 56:
          shift = 208;
          break;
        case 57:
          shift = 21;
          break;
        case 58:
          shift = 65;
          break;
        case 59:
          shift = 3;
          break;
        case 60:
          shift = 237;
          break;
        case 61:
          shift = 254;
          break;
        case 62:
          shift = 209;
          break;
        case 63:
          shift = 174;
          break;
        case 64:
          shift = 0;
          break;
        case 65:
          shift = 138;
          break;
        case 66:
          shift = 184;
          break;
        case 67:
          shift = 48;
          break;
        case 68:
          shift = 108;
          break;
        case 69:
          shift = 243;
          break;
        case 70:
          shift = 202;
          break;
        case 71:
          shift = 218;
          break;
        case 72:
          shift = 146;
          break;
        case 73:
          shift = 27;
          break;
        case 74:
          shift = 170;
          break;
        case 75:
          shift = 16;
          break;
        case 76:
          shift = 115;
          break;
        case 77:
          shift = 35;
          break;
        case 78:
          shift = 248;
          break;
        case 79:
          shift = 164;
          break;
        case 80:
          shift = 17;
          break;
        case 81:
          shift = 168;
          break;
        case 82:
          shift = 221;
          break;
        case 83:
          shift = 214;
          break;
        case 84:
          shift = 79;
          break;
        case 85:
          shift = 136;
          break;
        case 86:
          shift = 231;
          break;
        case 87:
          shift = 113;
          break;
        case 88:
          shift = 246;
          break;
        case 89:
          shift = 122;
          break;
        case 90:
          shift = 111;
          break;
        case 91:
          shift = 145;
          break;
        case 92:
          shift = 39;
          break;
        case 93:
          shift = 251;
          break;
        case 94:
          shift = 109;
          break;
        case 95:
          shift = 197;
          break;
        case 96:
          shift = 73;
          break;
        case 97:
          shift = 59;
          break;
        case 98:
          shift = 238;
          break;
        case 99:
          shift = 101;
          break;
        case 100:
          shift = 128;
          break;
        case 101:
          shift = 153;
          break;
        case 102:
          shift = 167;
          break;
        case 103:
          shift = 241;
          break;
        case 104:
          shift = 117;
          break;
        case 105:
          shift = 46;
          break;
        case 106:
          shift = 186;
          break;
        case 107:
          shift = 63;
          break;
        case 108:
          shift = 83;
          break;
        case 109:
          shift = 42;
          break;
        case 110:
          shift = 173;
          break;
        case 111:
          shift = 130;
          break;
        case 112:
          shift = 25;
          break;
        case 113:
          shift = 206;
          break;
        case 114:
          shift = 69;
          break;
        case 115:
          shift = 232;
          break;
        case 116:
          shift = 161;
          break;
        case 117:
          shift = 85;
          break;
        case 118:
          shift = 62;
          break;
        case 119:
          shift = 103;
          break;
        case 120:
          shift = 81;
          break;
        case 121:
          shift = 86;
          break;
        case 122:
          shift = 162;
          break;
        case 123:
          shift = 72;
          break;
        case 124:
          shift = 159;
          break;
        case 125:
          shift = 97;
          break;
        case 126:
          shift = 120;
          break;
        case 127:
          shift = 6;
          break;
        case 128:
          shift = 199;
          break;
        case 129:
          shift = 219;
          break;
        case 130:
          shift = 152;
          break;
        case 131:
          shift = 10;
          break;
        case 132:
          shift = 235;
          break;
        case 133:
          shift = 71;
          break;
        case 134:
          shift = 158;
          break;
        case 135:
          shift = 44;
          break;
        case 136:
          shift = 104;
          break;
        case 137:
          shift = 195;
          break;
        case 138:
          shift = 140;
          break;
        case 139:
          shift = 194;
          break;
        case 140:
          shift = 139;
          break;
        case 141:
          shift = 207;
          break;
        case 142:
          shift = 212;
          break;
        case 143:
          shift = 193;
          break;
        case 144:
          shift = 178;
          break;
        case 145:
          shift = 225;
          break;
        case 146:
          shift = 255;
          break;
        case 147:
          shift = 13;
          break;
        case 148:
          shift = 135;
          break;
        case 149:
          shift = 245;
          break;
        case 150:
          shift = 89;
          break;
        case 151:
          shift = 244;
          break;
        case 152:
          shift = 156;
          break;
        case 153:
          shift = 90;
          break;
        case 154:
          shift = 252;
          break;
        case 155:
          shift = 80;
          break;
        case 156:
          shift = 222;
          break;
        case 157:
          shift = 216;
          break;
        case 158:
          shift = 77;
          break;
        case 159:
          shift = 51;
          break;
        case 160:
          shift = 210;
          break;
        case 161:
          shift = 144;
          break;
        case 162:
          shift = 54;
          break;
        case 163:
          shift = 191;
          break;
        case 164:
          shift = 18;
          break;
        case 165:
          shift = 171;
          break;
        case 166:
          shift = 151;
          break;
        case 167:
          shift = 66;
          break;
        case 168:
          shift = 70;
          break;
        case 169:
          shift = 61;
          break;
        case 170:
          shift = 233;
          break;
        case 171:
          shift = 253;
          break;
        case 172:
          shift = 91;
          break;
        case 173:
          shift = 180;
          break;
        case 174:
          shift = 7;
          break;
        case 175:
          shift = 5;
          break;
        case 176:
          shift = 131;
          break;
        case 177:
          shift = 60;
          break;
        case 178:
          shift = 50;
          break;
        case 179:
          shift = 198;
          break;
        case 180:
          shift = 148;
          break;
        case 181:
          shift = 163;
          break;
        case 182:
          shift = 203;
          break;
        case 183:
          shift = 99;
          break;
        case 184:
          shift = 24;
          break;
        case 185:
          shift = 32;
          break;
        case 186:
          shift = 154;
          break;
        case 187:
          shift = 247;
          break;
        case 188:
          shift = 155;
          break;
        case 189:
          shift = 132;
          break;
        case 190:
          shift = 34;
          break;
        case 191:
          shift = 4;
          break;
        case 192:
          shift = 9;
          break;
        case 193:
          shift = 220;
          break;
        case 194:
          shift = 107;
          break;
        case 195:
          shift = 172;
          break;
        case 196:
          shift = 169;
          break;
        case 197:
          shift = 226;
          break;
        case 198:
          shift = 249;
          break;
        case 199:
          shift = 142;
          break;
        case 200:
          shift = 74;
          break;
        case 201:
          shift = 165;
          break;
        case 202:
          shift = 239;
          break;
        case 203:
          shift = 29;
          break;
        case 204:
          shift = 223;
          break;
        case 205:
          shift = 133;
          break;
        case 206:
          shift = 1;
          break;
        case 207:
          shift = 52;
          break;
        case 208:
          shift = 201;
          break;
        case 209:
          shift = 126;
          break;
        case 210:
          shift = 183;
          break;
        case 211:
          shift = 20;
          break;
        case 212:
          shift = 23;
          break;
        case 213:
          shift = 19;
          break;
        case 214:
          shift = 217;
          break;
        case 215:
          shift = 47;
          break;
        case 216:
          shift = 179;
          break;
        case 217:
          shift = 137;
          break;
        case 218:
          shift = 49;
          break;
        case 219:
          shift = 95;
          break;
        case 220:
          shift = 26;
          break;
        case 221:
          shift = 94;
          break;
        case 222:
          shift = 40;
          break;
        case 223:
          shift = 121;
          break;
        case 224:
          shift = 236;
          break;
        case 225:
          shift = 14;
          break;
        case 226:
          shift = 205;
          break;
        case 227:
          shift = 110;
          break;
        case 228:
          shift = 57;
          break;
        case 229:
          shift = 41;
          break;
        case 230:
          shift = 250;
          break;
        case 231:
          shift = 43;
          break;
        case 232:
          shift = 55;
          break;
        case 233:
          shift = 211;
          break;
        case 234:
          shift = 38;
          break;
        case 235:
          shift = 64;
          break;
        case 236:
          shift = 87;
          break;
        case 237:
          shift = 215;
          break;
        case 238:
          shift = 240;
          break;
        case 239:
          shift = 116;
          break;
        case 240:
          shift = 196;
          break;
        case 241:
          shift = 8;
          break;
        case 242:
          shift = 242;
          break;
        case 243:
          shift = 129;
          break;
        case 244:
          shift = 192;
          break;
        case 245:
          shift = 68;
          break;
        case 246:
          shift = 213;
          break;
        case 247:
          shift = 92;
          break;
        case 248:
          shift = 53;
          break;
        case 249:
          shift = 200;
          break;
        case 250:
          shift = 160;
          break;
        case 251:
          shift = 33;
          break;
        case 252:
          shift = 204;
          break;
        case 253:
          shift = 88;
          break;
        case 254:
          shift = 141;
          break;
        default:
          shift = 67;
          break;
      }
      // The low byte of the mask seeds the key for even positions, and its second byte seeds the
      // key for odd positions.
      int mask = maskPart ^ key;
      // Subtracting the shift and adding 256 when the result is negative keeps the key in 0..255.
      // For example, a mask byte of 0x10 with a shift of 0x20 gives 16 - 32 = -16, and adding 256
      // gives 240.
      int evenKey = (mask & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters at even and odd positions use separate keys. After each character is decoded,
      // its key is rotated right by 3 within 8 bits and XORed with the decoded character, so
      // decoding must go in order from index 0.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // Rotation example: a key of 0x01 gives 0x01 >>> 3 = 0 and 0x01 << 5 = 0x20, so it
          // becomes 0x20 before the XOR and the & 0xff mask.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets equal decoded texts share one String instance, and storing it in
      // decodedStrings serves later calls for this slot.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so a checked exception also leaves unchanged and
    // unwrapped, even though no caller declares it.
    throw (T) thrown;
  }

  /**
   * Holds the encoded entries filled in by the static initializer, indexed by the slot that
   * decryptString computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Starts as 10 null entries, and decryptString fills each one on its first request.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table.
  static {
    // Decoded chunks are stored in order at table[count++], so at most 10 chunks fit across both
    // packed strings.
    String[] table = new String[10];
    int count = 0;
    // A packed string is a series of chunks, each preceded by one character that gives its length.
    // chunkLength starts with the length of the first chunk, which has no length character in
    // front of it.
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u0015';
    // Starting at -1 makes the first chunk begin at 0 after the increment. Later increments skip
    // the length character. For example, a 3-character first chunk fills 0..2, its successor's
    // length sits at 3, and that chunk starts at 4.
    int position = -1;
    outer:
    while (true) {
      // Chunks of the first packed string are decoded with key 92, and those of the second with
      // key 11, set further below.
      int key = 92;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // A segment of -1 marks the first packed string and 0 the second. This decides whether a
      // finished packed string leads to the second one or to the final assignment.
      int segment = -1;
      while (true) {
        int currentSegment = segment;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int currentKey = key;
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            // Once index reaches the character count, the whole chunk is decoded and is stored as
            // an interned string.
            if (charCount <= index) {
              String value = new String(chars).intern();
              // At the end of the second packed string, case 0 publishes both tables and leaves
              // all loops. The default case either moves on to the next chunk or switches to the
              // second packed string.
              switch (currentSegment) {
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[10];
                  break outer;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  // The second packed string is loaded with its own first-chunk length, and
                  // position is reset to -1, so its first chunk also begins at 0.
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0012';
                  position = -1;
                  break;
              }
              key = 11;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              segment = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int charKey = currentKey;
          int target = index;
          while (true) {
            char c = chars[target];
            int mask;
            // Each character is XORed with the key combined with a mask chosen by its index modulo
            // 7. For example, index 9 gives 9 % 7 = 2, so the mask is 118, and with key 92 the
            // character is XORed with 92 ^ 118 = 42.
            switch (index % 7) {
              case 0:
                mask = 114;
                break;
              case 1:
                mask = 11;
                break;
              case 2:
                mask = 118;
                break;
              case 3:
                mask = 75;
                break;
              case 4:
                mask = 44;
                break;
              case 5:
                mask = 108;
                break;
              default:
                mask = 123;
                break;
            }
            chars[target] = (char) (c ^ (charKey ^ mask));
            index++;
            // With a nonzero key, one character is decoded per pass, and control then goes back to
            // the end-of-chunk check before the next character.
            if (currentKey != 0) {
              checkEnd = true;
              break;
            }
            charKey = currentKey;
            target = currentKey;
          }
        }
      }
    }
  }
}
