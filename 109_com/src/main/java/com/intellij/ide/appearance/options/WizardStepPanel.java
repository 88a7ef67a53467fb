/*
 * Builds a centered content panel for a banner panel over a PanelModel, with a header area stacked
 * above a button area using GroupLayout. Each area starts as an empty panel from a reflected
 * static call. It is then passed to the model as a Consumer, through the reflected whenUpdated
 * call on the model. Each time a Consumer is invoked, it clears its area and lays it out again
 * from the value it receives. Two int halves are joined into one 64-bit key, and per-call keys are
 * derived from it by XOR. Decoded strings are cached after first use, and every failure is
 * rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.appearance.options;

import com.intellij.ide.appearance.Context;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.about.ActionItem;
import com.intellij.ide.about.PanelModel;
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

// Methods and fields are resolved by key through ReflectionHelper.
class WizardStepPanel extends AbstractBannerPanel<PanelModel> {
  /**
   * The two ints form one long with keyHigh in the upper 32 bits and keyLow in the lower 32. That
   * long is XORed with a fixed constant before it goes to the superclass constructor.
   */
  WizardStepPanel(@NotNull PanelModel model, int keyHigh, int keyLow) {
    super(model, ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0x47b10863f58aL);
  }

  /**
   * The banner is always enabled for this panel, whatever the model holds.
   */
  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  /**
   * The two halves are joined into one key. That key resolves three reflected calls: one creates
   * the outer panel, and two instance methods on this object return the header and button
   * components. All three are then centered in a GroupLayout.
   */
  @Override
  @NotNull
  JPanel createContentPanel(int keyHigh, int keyLow) {
    try {
      // The `<< 32 >>> 32` pair clears the sign extension of keyLow. For example, keyHigh = 1 and
      // keyLow = -1 give 0x00000001FFFFFFFF. A plain `(long) keyLow` would be all ones and would
      // hide keyHigh in the OR.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // Each reflected call gets its own argument key, made by XORing the joined key with a
      // distinct constant. The method lookups use the joined key itself.
      long panelKey = key ^ 0x1f31dee3f6b6L;
      long headerKey = key ^ 0x34a925a172a7L;
      long buttonKey = key ^ 0x817cb21f11fL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-5847450372146057831L, key);
      JBPanel panel;
      try {
        // The method is invoked with a null receiver, so the resolved method must be static. Its
        // result is cast to JBPanel, and the layout below is installed on it.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        // Throwing the target exception passes on the one the invoked method threw, not the
        // reflection wrapper. The outer catch then sends it through sneakyThrow unchanged.
        throw e.getTargetException();
      }
      // The layout must be set on the panel before components are added to its groups. Both groups
      // are attached to the layout empty and filled in later.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] headerArgs = ReflectionHelper.args(headerKey);
      Method createHeader = ReflectionHelper.method(-5816748625060968530L, key);
      JComponent headerComponent;
      try {
        headerComponent = (JComponent) createHeader.invoke(this, headerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionHelper.args(buttonKey);
      Method createButtons = ReflectionHelper.method(-5816787747199333863L, key);
      JComponent buttonComponent;
      try {
        buttonComponent = (JComponent) createButtons.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The elastic gaps (minimum 0, preferred 0, maximum Short.MAX_VALUE) on both sides take up
      // spare width equally. The header and buttons therefore sit centered horizontally, and each
      // is centered within the shared column.
      horizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout
                    .createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(headerComponent)
                    .addComponent(buttonComponent))
        .addGap(0, 0, Short.MAX_VALUE);

      // The elastic gaps above and below center the stack vertically. The header and buttons are
      // 40 scaled pixels apart, with 14 more below the buttons before the bottom gap.
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(headerComponent)
        .addGap(JBUI.scale(40))
        .addComponent(buttonComponent)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      // The returned panel holds the header and button components, which keep changing their own
      // contents when their callbacks run.
      return panel;
    }
    catch (Throwable t) {
      // sneakyThrow never returns, so this `throw` only satisfies the compiler. Checked exceptions
      // from the reflected calls leave this method undeclared.
      throw sneakyThrow(t);
    }
  }

  /**
   * The key argument is ignored, and the priority is always 0.
   */
  @Override
  int getPriority(long key) {
    return 0;
  }

  /**
   * Creates an empty header panel and registers a Consumer<String> on the model through
   * reflection. The Consumer rebuilds the panel each time it is called, and the panel is returned
   * before any call has happened.
   */
  @NotNull
  private JComponent createHeaderPanel(long key) {
    try {
      // The long key is already joined here, so the argument keys come from direct XORs without
      // splitting into halves.
      long panelKey = key ^ 0x2b98fb428411L;
      long listenerKey = key ^ 0x5843bc374764L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      // This is a static call, as the null receiver shows. The panel it returns is captured by the
      // Consumer below, so later callbacks change the same instance that this method returns.
      Method createPanel = ReflectionHelper.method(-2558437701415903426L, key);
      JBPanel headerPanel;
      try {
        headerPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model is read through a reflected field on this object. It is the receiver of the
      // later registration call.
      PanelModel model = (PanelModel) ReflectionHelper.field(-2558349936160198617L, key).get(this);
      // The listener arguments combine the derived key, the value of a static field read with a
      // null receiver, and the Consumer. Their order is set by ReflectionHelper.args and must
      // match the reflected method.
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(-2558493042662846194L, key).get(null), (Consumer<String>) url -> {
        try {
          // The callback uses its own fixed literal key and does not use the enclosing method's
          // key.
          long lambdaKey = 115974436234103L;
          long messageKey = lambdaKey ^ 0x670f3aceeeeaL;
          Context[] contexts = ContextRegistry.contexts();
          // Removing all children and installing a fresh GroupLayout lets each callback start from
          // an empty panel. Repeated calls therefore never stack labels.
          headerPanel.removeAll();
          GroupLayout layout = new GroupLayout(headerPanel);
          headerPanel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          if (contexts != null) {
            return;
          }
          // A null string leaves the panel empty, since the clear above has already run.
          // Revalidate and repaint below still refresh it.
          if (url != null) {
            // The application icon is loaded at size 48 for the scale context of the header panel.
            // This keeps the logo sharp on scaled displays.
            JLabel logoLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(headerPanel), 48));
            JLabel nameLabel = new JLabel(url);
            // The message key, one decoded string and an empty Object array form the arguments of
            // a static reflected call. That call returns the third line of text.
            Object[] messageArgs = ReflectionHelper.args(messageKey, decrypt(-1729337580 - -23792, 1729337580 - 28211, (int) lambdaKey),
                                                         new Object[0]);
            Method message = ReflectionHelper.method(2518164829157064210L, lambdaKey);
            String versionText;
            try {
              versionText = (String) message.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel versionLabel = new JLabel(versionText);
            // Only the name label gets the bold, enlarged font derived from the regular font. The
            // logo and the third label keep their defaults.
            nameLabel.setFont(JBFont.regular().biggerOn(17).asBold());
            horizontalGroup
              .addComponent(logoLabel)
              .addComponent(nameLabel)
              .addComponent(versionLabel);
            // Vertically the labels stack as 8 px, logo, 14 px, name, 6 px, third label, all
            // scaled. The horizontal parallel group centers the three labels in one column.
            verticalGroup
              .addGap(JBUI.scale(8))
              .addComponent(logoLabel)
              .addGap(JBUI.scale(14))
              .addComponent(nameLabel)
              .addGap(JBUI.scale(6))
              .addComponent(versionLabel);
          }
          // Revalidate and repaint are needed because children were swapped after the panel was
          // shown. Without them the old layout could stay on screen.
          headerPanel.revalidate();
          headerPanel.repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The Consumer is handed to the model on the model's reflected whenUpdated method. Until the
      // model calls it, the panel stays empty.
      Method whenUpdated = ReflectionHelper.method(-2590054937274303285L, key);
      try {
        // The model is the receiver here, so the resolved method must be an instance method of
        // PanelModel.
        whenUpdated.invoke(model, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The header panel is returned while it is still empty. Its content comes only from later
      // callbacks.
      return headerPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Mirrors createHeaderPanel for the action buttons. An empty panel is created and a
   * Consumer<List> is registered on the model, and each call rebuilds one button per list entry
   * plus a trailing extra button.
   */
  @NotNull
  private JComponent createButtonPanel(long key) {
    try {
      long panelKey = key ^ 0x172615c207a9L;
      long listenerKey = key ^ 0x64fd52b7c4dcL;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(6901386864794786950L, key);
      JBPanel buttonPanel;
      try {
        buttonPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The model field and static field are read the same way as in the header method, each with
      // its own lookup constant.
      PanelModel model = (PanelModel) ReflectionHelper.field(6901439836453319583L, key).get(this);
      // Inside this Consumer, `this` still refers to the panel, so the reflected button-creation
      // calls below run on this instance.
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(6903533330429888888L, key).get(null), (Consumer<List>) actions -> {
        try {
          // Each derived key belongs to one reflected call in the loop. Keys for two-int calls are
          // split back into halves below.
          long lambdaKey = 7046880366426L;
          long nameKey = lambdaKey ^ 0x37f289b7e834L;
          long urlKey = lambdaKey ^ 0x1aa0b3f0000bL;
          // Splitting reverses the join: `>>> 32` takes the upper half, and `<< 32 >>> 32` keeps
          // only the lower 32 bits before the int cast.
          int urlKeyHigh = (int) (urlKey >>> 32);
          int urlKeyLow = (int) (urlKey << 32 >>> 32);
          long buttonKey = lambdaKey ^ 0x77b31f5d0737L;
          long firstButtonKey = lambdaKey ^ 0x18e651fb8407L;
          long firstButtonSecondKey = lambdaKey ^ 0x2ebd9f7c928eL;
          long skipKey = lambdaKey ^ 0x5430dfb8302eL;
          int skipKeyHigh = (int) (skipKey >>> 32);
          int skipKeyLow = (int) (skipKey << 32 >>> 32);
          Context[] contexts = ContextRegistry.contexts();
          buttonPanel.removeAll();
          GroupLayout layout = new GroupLayout(buttonPanel);
          buttonPanel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          // Collects the per-action buttons so they can be size-linked at the end. The extra
          // button added after the loop is never put in this list.
          List<JButton> linkedButtons = new ArrayList<>();
          if (contexts != null) {
            return;
          }
          // A null list skips the loop and the extra button. linkedButtons stays empty, and the
          // panel is left with no components.
          if (actions != null) {
            int i = 0;
            // The count is fetched again through the reflected size call on every pass, not
            // cached. The loop ends once i reaches it.
            while (true) {
              Object[] sizeArgs = ReflectionHelper.emptyArgs();
              Method size = ReflectionHelper.method(1023455408880914634L, lambdaKey);
              int count;
              try {
                count = (Integer) size.invoke(actions, sizeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // With an empty list the count is 0, so the loop exits at once. The gap, extra
              // button and trailing gap after the loop are still added.
              if (i >= count) {
                break;
              }
              Object[] getArgs = ReflectionHelper.args(i);
              Method get = ReflectionHelper.method(1024448884303619769L, lambdaKey);
              Object item;
              try {
                item = get.invoke(actions, getArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Each element must be an ActionItem, or the cast throws ClassCastException. The
              // outer catch rethrows that through sneakyThrow.
              ActionItem actionItem = (ActionItem) item;
              Object[] nameArgs = ReflectionHelper.args(nameKey);
              Method getName = ReflectionHelper.method(871675251869408274L, lambdaKey);
              String actionName;
              try {
                actionName = (String) getName.invoke(actionItem, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The URL getter takes the key as two int halves, unlike the name getter, which
              // takes one long key.
              Object[] urlArgs = ReflectionHelper.args(urlKeyHigh, urlKeyLow);
              Method getUrl = ReflectionHelper.method(871730679721896006L, lambdaKey);
              String actionUrl;
              try {
                actionUrl = (String) getUrl.invoke(actionItem, urlArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Before the button is made, the item goes to a static reflected call with no return
              // value.
              Object[] itemArgs = ReflectionHelper.args(actionItem);
              Method prepare = ReflectionHelper.method(969674172801775651L, lambdaKey);
              try {
                prepare.invoke(null, itemArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The Supplier defers actionItem.createAction() until the button's code asks for it.
              // Each Supplier captures its own iteration's item.
              Object[] buttonArgs = ReflectionHelper.args(buttonKey, actionName, actionUrl,
                                                          (Supplier<CompletionStage>) () -> actionItem.createAction());
              Method createButton = ReflectionHelper.method(872363450261762815L, lambdaKey);
              JButton button;
              try {
                button = (JButton) createButton.invoke(this, buttonArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Only the first button gets the two extra reflected setup calls. Their arguments
              // are passed as (button, key) and then (key, button).
              if (i == 0) {
                Object[] firstArgs = ReflectionHelper.args(button, firstButtonKey);
                Method setupFirst = ReflectionHelper.method(986609153439911222L, lambdaKey);
                try {
                  setupFirst.invoke(this, firstArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionHelper.args(firstButtonSecondKey, button);
                Method setupFirstSecond = ReflectionHelper.method(893055431949309087L, lambdaKey);
                try {
                  setupFirstSecond.invoke(this, secondArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The button is added to linkedButtons through a reflected call with that list as
              // receiver.
              Object[] addArgs = ReflectionHelper.args(button);
              Method add = ReflectionHelper.method(952187910622772127L, lambdaKey);
              try {
                add.invoke(linkedButtons, addArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Scaled 286 by 46 is both the preferred and the maximum size, so buttons never grow
              // past it. The minimum stays at the component's default size.
              int width = JBUI.scale(286);
              int height = JBUI.scale(46);
              horizontalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
              verticalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
              // The count is read again here to decide on the gap after this button.
              Object[] sizeAgainArgs = ReflectionHelper.emptyArgs();
              Method sizeAgain = ReflectionHelper.method(1023455408880914634L, lambdaKey);
              int currentCount;
              try {
                currentCount = (Integer) sizeAgain.invoke(actions, sizeAgainArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Gaps go only between buttons. For a count of 3 they are added after i = 0 and i =
              // 1 but not after i = 2, giving two 6-pixel gaps.
              if (i < currentCount - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
              i++;
            }
            // A 24-pixel scaled gap separates the action buttons from the extra button added
            // below.
            verticalGroup.addGap(JBUI.scale(24));
            // The extra button comes from a static reflected call given the two halves of its key.
            // It is added to both groups at its natural size.
            Object[] skipArgs = ReflectionHelper.args(skipKeyHigh, skipKeyLow);
            Method createSkip = ReflectionHelper.method(893222165402890210L, lambdaKey);
            JButton skipButton;
            try {
              skipButton = (JButton) createSkip.invoke(null, skipArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontalGroup.addComponent(skipButton);
            verticalGroup.addComponent(skipButton);
            verticalGroup.addGap(JBUI.scale(8));
          }
          // The zero-length JButton array is passed as the toArray argument. The result is cast to
          // Component[] for linkSize.
          Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
          Method toArray = ReflectionHelper.method(893322909120467864L, lambdaKey);
          Object buttons;
          try {
            buttons = toArray.invoke(linkedButtons, toArrayArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Linking the horizontal size gives every listed action button the same width. The extra
          // button is left out because it is not in the list.
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttons);
          buttonPanel.revalidate();
          buttonPanel.repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // The button Consumer is registered on the model in the same way as the header one, with its
      // own lookup key.
      Method whenUpdated = ReflectionHelper.method(6896834566141788019L, key);
      try {
        whenUpdated.invoke(model, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return buttonPanel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Filled by the static initializer with ten raw entries. decrypt reads from it by index.
   */
  private static final String[] encryptedStrings;
  /**
   * A cache parallel to encryptedStrings. A null slot means the entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Decodes an entry of the string table once and caches it.
  private static String decrypt(int initialValue, int state, int key) {
    // The index is built from the first and third arguments and a constant, then cut to 16 bits.
    // It must land below 10, the table size, or the array access throws.
    int randomValueCounter = (initialValue ^ key ^ 0xffffe773) & 0xffff;
    // Decoding runs only on the first request for an index. Later calls return the cached result
    // at once.
    if (decryptedStrings[randomValueCounter] == null) {
      char[] chars = encryptedStrings[randomValueCounter].toCharArray();
      // Only the low byte of the first character selects the substitution value from the switch.
      // Any byte above 254 falls to the default.
      int c1 = ((int) chars[0]) & 0xff;
      int random = 0;
      switch (c1) {
        case 0: random = 112; break;
        case 1: random = 39; break;
        case 2: random = 178; break;
        case 3: random = 9; break;
        case 4: random = 157; break;
        case 5: random = 176; break;
        case 6: random = 170; break;
        case 7: random = 180; break;
        case 8: random = 128; break;
        case 9: random = 27; break;
        case 10: random = 35; break;
        case 11: random = 247; break;
        case 12: random = 133; break;
        case 13: random = 22; break;
        case 14: random = 29; break;
        case 15: random = 95; break;
        case 16: random = 91; break;
        case 17: random = 134; break;
        case 18: random = 97; break;
        case 19: random = 194; break;
        case 20: random = 102; break;
        case 21: random = 32; break;
        case 22: random = 115; break;
        case 23: random = 235; break;
        case 24: random = 43; break;
        case 25: random = 255; break;
        case 26: random = 201; break;
        case 27: random = 161; break;
        case 28: random = 74; break;
        case 29: random = 5; break;
        case 30: random = 215; break;
        case 31: random = 116; break;
        case 32: random = 40; break;
        case 33: random = 51; break;
        case 34: random = 173; break;
        case 35: random = 59; break;
        case 36: random = 55; break;
        case 37: random = 6; break;
        case 38: random = 42; break;
        case 39: random = 253; break;
        case 40: random = 77; break;
        case 41: random = 108; break;
        case 42: random = 56; break;
        case 43: random = 94; break;
        case 44: random = 117; break;
        case 45: random = 181; break;
        case 46: random = 110; break;
        case 47: random = 124; break;
        case 48: random = 125; break;
        case 49: random = 163; break;
        case 50: random = 154; break;
        case 51: random = 132; break;
        case 52: random = 149; break;
        case 53: random = 234; break;
        case 54: random = 44; break;
        case 55: random = 237; break;
        case 56: random = 219; break;
        case 57: random = 37; break;
        case 58: random = 171; break;
        case 59: random = 230; break;
        case 60: random = 98; break;
        case 61: random = 109; break;
        case 62: random = 144; break;
        case 63: random = 152; break;
        case 64: random = 79; break;
        case 65: random = 67; break;
        case 66: random = 195; break;
        case 67: random = 113; break;
        case 68: random = 65; break;
        case 69: random = 186; break;
        case 70: random = 205; break;
        case 71: random = 197; break;
        case 72: random = 36; break;
        case 73: random = 10; break;
        case 74: random = 129; break;
        case 75: random = 167; break;
        case 76: random = 251; break;
        case 77: random = 119; break;
        case 78: random = 47; break;
        case 79: random = 11; break;
        case 80: random = 160; break;
        case 81: random = 206; break;
        case 82: random = 231; break;
        case 83: random = 86; break;
        case 84: random = 240; break;
        case 85: random = 52; break;
        case 86: random = 70; break;
        case 87: random = 216; break;
        case 88: random = 212; break;
        case 89: random = 177; break;
        case 90: random = 54; break;
        case 91: random = 182; break;
        case 92: random = 249; break;
        case 93: random = 252; break;
        case 94: random = 14; break;
        case 95: random = 233; break;
        case 96: random = 214; break;
        case 97: random = 210; break;
        case 98: random = 90; break;
        case 99: random = 250; break;
        case 100: random = 158; break;
        case 101: random = 172; break;
        case 102: random = 23; break;
        case 103: random = 147; break;
        case 104: random = 0; break;
        case 105: random = 33; break;
        case 106: random = 222; break;
        case 107: random = 13; break;
        case 108: random = 96; break;
        case 109: random = 131; break;
        case 110: random = 254; break;
        case 111: random = 26; break;
        case 112: random = 48; break;
        case 113: random = 34; break;
        case 114: random = 196; break;
        case 115: random = 187; break;
        case 116: random = 188; break;
        case 117: random = 223; break;
        case 118: random = 3; break;
        case 119: random = 84; break;
        case 120: random = 62; break;
        case 121: random = 162; break;
        case 122: random = 135; break;
        case 123: random = 164; break;
        case 124: random = 208; break;
        case 125: random = 143; break;
        case 126: random = 184; break;
        case 127: random = 151; break;
        case 128: random = 104; break;
        case 129: random = 28; break;
        case 130: random = 41; break;
        case 131: random = 153; break;
        case 132: random = 7; break;
        case 133: random = 220; break;
        case 134: random = 20; break;
        case 135: random = 241; break;
        case 136: random = 12; break;
        case 137: random = 229; break;
        case 138: random = 168; break;
        case 139: random = 88; break;
        case 140: random = 21; break;
        case 141: random = 200; break;
        case 142: random = 245; break;
        case 143: random = 1; break;
        case 144: random = 243; break;
        case 145: random = 57; break;
        case 146: random = 93; break;
        case 147: random = 175; break;
        case 148: random = 209; break;
        case 149: random = 198; break;
        case 150: random = 4; break;
        case 151: random = 49; break;
        case 152: random = 225; break;
        case 153: random = 246; break;
        case 154: random = 227; break;
        case 155: random = 78; break;
        case 156: random = 81; break;
        case 157: random = 138; break;
        case 158: random = 242; break;
        case 159: random = 207; break;
        case 160: random = 80; break;
        case 161: random = 191; break;
        case 162: random = 122; break;
        case 163: random = 189; break;
        case 164: random = 224; break;
        case 165: random = 60; break;
        case 166: random = 179; break;
        case 167: random = 31; break;
        case 168: random = 137; break;
        case 169: random = 123; break;
        case 170: random = 183; break;
        case 171: random = 25; break;
        case 172: random = 30; break;
        case 173: random = 142; break;
        case 174: random = 169; break;
        case 175: random = 46; break;
        case 176: random = 68; break;
        case 177: random = 50; break;
        case 178: random = 156; break;
        case 179: random = 130; break;
        case 180: random = 17; break;
        case 181: random = 218; break;
        case 182: random = 150; break;
        case 183: random = 114; break;
        case 184: random = 58; break;
        case 185: random = 61; break;
        case 186: random = 140; break;
        case 187: random = 221; break;
        case 188: random = 226; break;
        case 189: random = 121; break;
        case 190: random = 69; break;
        case 191: random = 192; break;
        case 192: random = 136; break;
        case 193: random = 8; break;
        case 194: random = 185; break;
        case 195: random = 244; break;
        case 196: random = 145; break;
        case 197: random = 101; break;
        case 198: random = 211; break;
        case 199: random = 120; break;
        case 200: random = 85; break;
        case 201: random = 126; break;
        case 202: random = 228; break;
        case 203: random = 203; break;
        case 204: random = 87; break;
        case 205: random = 38; break;
        case 206: random = 73; break;
        case 207: random = 155; break;
        case 208: random = 166; break;
        case 209: random = 236; break;
        case 210: random = 106; break;
        case 211: random = 199; break;
        case 212: random = 82; break;
        case 213: random = 100; break;
        case 214: random = 63; break;
        case 215: random = 83; break;
        case 216: random = 103; break;
        case 217: random = 89; break;
        case 218: random = 239; break;
        case 219: random = 217; break;
        case 220: random = 202; break;
        case 221: random = 18; break;
        case 222: random = 19; break;
        case 223: random = 53; break;
        case 224: random = 45; break;
        case 225: random = 238; break;
        case 226: random = 92; break;
        case 227: random = 2; break;
        case 228: random = 141; break;
        case 229: random = 111; break;
        case 230: random = 165; break;
        case 231: random = 72; break;
        case 232: random = 139; break;
        case 233: random = 174; break;
        case 234: random = 190; break;
        case 235: random = 118; break;
        case 236: random = 16; break;
        case 237: random = 232; break;
        case 238: random = 75; break;
        case 239: random = 213; break;
        case 240: random = 71; break;
        case 241: random = 127; break;
        case 242: random = 193; break;
        case 243: random = 76; break;
        case 244: random = 64; break;
        case 245: random = 24; break;
        case 246: random = 146; break;
        case 247: random = 159; break;
        case 248: random = 148; break;
        case 249: random = 105; break;
        case 250: random = 15; break;
        case 251: random = 107; break;
        case 252: random = 248; break;
        case 253: random = 204; break;
        case 254: random = 66; break;
        default: random = 99;
      }

      // The state and key arguments are XORed into one int. Its low two bytes seed the two running
      // values for even and odd positions.
      int mixed = state ^ key;
      // Subtracting the substitution value can go below zero, and adding 256 wraps it into 0..255.
      // For example, a low byte of 16 minus 32 gives -16, which becomes 240.
      int i1 = (mixed & 0xff) - random;
      if (i1 < 0)
        i1 += 256;
      // `& 0xffff` followed by `>>> 8` isolates bits 8 to 15 of the mixed value as the seed for
      // odd positions.
      int i2 = ((mixed & 0xffff) >>> 8) - random;
      if (i2 < 0)
        i2 += 256;
      // Even and odd positions use separate running values. After each character is XORed, its
      // running value is rotated right by 3 within eight bits and XORed with the decoded
      // character.
      for (int i = 0; i < chars.length; ++i) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ i1);
          // For example, a running value of 1 gives 1 >>> 3 = 0 and 1 << 5 = 32, so 32 before the
          // XOR. The mask then keeps the value in 0..255.
          i1 = (i1 >>> 3 | i1 << 5) ^ chars[i];
          i1 &= 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ i2);
          i2 = (i2 >>> 3 | i2 << 5) ^ chars[i];
          i2 &= 0xff;
        }
      }
      // The decoded text is interned and stored, so every later call for this index returns that
      // same instance.
      decryptedStrings[randomValueCounter] = new String(chars).intern();
    }
    return decryptedStrings[randomValueCounter];
  }

  // Builds the string table from two blobs; each chunk's length is stored in the character before it.
  static {
    // Holds up to ten entries from both blobs. More chunks than that would overflow the array.
    String[] rawStrings = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is given directly because no length character comes before it.
    char chunkLength = '\u0015';
    int position = -1;
    int key = 101;
    boolean secondBlob = false;
    while (true) {
      position++;
      // position starts at -1, so the first pass reads from index 0. After a chunk, position lands
      // on the next length character, and the increment skips past it.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles through seven values by i % 7. It is combined with the blob's key before
        // each character is XORed.
        switch (i % 7) {
          case 0: mask = 24; break;
          case 1: mask = 86; break;
          case 2: mask = 6; break;
          case 3: mask = 59; break;
          case 4: mask = 85; break;
          case 5: mask = 18; break;
          default: mask = 32; break;
        }
        // Every character of the chunk is XORed with the same pair of key and cycling mask. The
        // do-while therefore assumes the chunk has at least one character.
        chars[i] = (char) (chars[i] ^ (key ^ mask));
        i++;
      } while (i < chars.length);
      // Entries are stored in read order, so an entry's index is its position across the first
      // blob and then the second.
      rawStrings[count++] = new String(chars).intern();
      // For example, a chunk read at positions 1 to 5 leaves position at 6. If 6 is below
      // blobLength, the character there is the next chunk's length.
      position += chunkLength;
      if (position < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // The loop ends only after the second blob is used up. The first time the first blob runs
      // out, the state is reset for the second.
      if (secondBlob) {
        break;
      }
      // The second blob has its own starting length and key, and position is reset to -1 for the
      // same skip-ahead step.
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0012';
      position = -1;
      key = 72;
      secondBlob = true;
    }
    // The raw entries become the source for decrypt. A same-sized cache of nulls is created for
    // the decoded results.
    encryptedStrings = rawStrings;
    decryptedStrings = new String[10];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler allows a checked
   * Throwable to be thrown without being declared. The cast is unchecked and does nothing at
   * runtime.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
