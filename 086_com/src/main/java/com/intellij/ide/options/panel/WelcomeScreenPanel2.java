/*
 * Builds a banner panel that hides on its own and shows two centered, stacked sections, both
 * driven by a Visitor. The first section redraws itself on each String it receives: the
 * application icon, the String as a bold title, and a subtitle. The second redraws itself on each
 * list of WelcomeAction items: one fixed-size button per action, then a trailing button.
 * createContentPanel creates the outer panel and gets both section components from reflected
 * instance calls; each section builder subscribes a callback on the visitor and returns its panel
 * empty, so later callbacks fill it in place. Long keys travel split into char, short and int
 * parts, are put back together with shifts, and are XORed with constants to get the key for each
 * reflected call, while text comes from a static table that decryptString decodes lazily.
 */
package com.intellij.ide.options.panel;

import com.intellij.ide.license.ReflectionHelper;
import com.intellij.ide.actionlaunch.Visitor;
import com.intellij.ide.actionlaunch.WelcomeAction;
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

// Calls to other members are dispatched through ReflectionHelper lookups selected by mixed long keys.
class WelcomeScreenPanel2 extends NotificationBannerPanel<Visitor> {
  /**
   * Holds the ten table entries the static block builds; decryptString picks one by an index it
   * derives from its arguments.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache parallel to encryptedStrings; a null slot means that entry has not been
   * decoded yet, and each decoded entry is interned before it is stored here.
   */
  private static final String[] decryptedStrings;

  // Decodes the string table read by decryptString.
  static {
    // Sized for ten entries; count advances once per chunk across both passes.
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk of each pass has a fixed length, and every later chunk's length is read from
    // the character that follows the previous chunk.
    int chunkLength = 21;
    int position = -1;
    int key = 53;
    boolean lastBlock = false;
    while (true) {
      // position starts at -1 so the pre-increment makes the first chunk start at 0; after a
      // 21-char chunk position becomes 21, the length is read from index 21, and the next
      // increment starts the chunk at 22, skipping the length character.
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every 7 characters of a chunk, and each character is XORed with key ^
        // mask; with key 53 at index 0 that is 53 ^ 101 = 80.
        switch (index % 7) {
          case 0:
            mask = 101;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 36;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 87;
            break;
          default:
            mask = 92;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Each decoded chunk becomes one interned table entry, in the order the chunks appear.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // While data remains, the character at position gives the next chunk length and the loop
      // continues in the same pass.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // lastBlock limits the decode to exactly two passes: the first pass ending switches to the
      // second, and the second pass ending leaves the loop.
      if (lastBlock) {
        break;
      }
      // The second pass resets position to -1 and uses its own data, a first chunk length of 18,
      // and key 109.
      lastBlock = true;
      data = "";
      dataLength = "".length();
      chunkLength = 18;
      position = -1;
      key = 109;
    }
    // Both static fields are assigned only after both passes finish, and the cache starts all
    // null.
    encryptedStrings = strings;
    decryptedStrings = new String[10];
  }

  /**
   * The constructor XORs the key with a constant and splits it: bits 48-63 become the char, bits
   * 32-47 the short via <<16>>>48, and the low 32 bits the int, passed around the visitor in the
   * order the parent expects.
   */
  WelcomeScreenPanel2(@NotNull long key, @NotNull Visitor visitor) {
    super((char) ((key ^ 0x6f6ae437e0c3L) >>> 48), (short) ((key ^ 0x6f6ae437e0c3L) << 16 >>> 48), visitor,
        (int) ((key ^ 0x6f6ae437e0c3L) << 32 >>> 32));
  }

  /**
   * Returns true unconditionally to the parent banner, whatever the content.
   */
  @Override
  protected boolean isAutoHide() {
    return true;
  }

  @NotNull
  @Override
  JPanel createContentPanel(char c, short s, int i) {
    try {
      // Rebuilds the 64-bit key from its parts: the char goes into bits 48-63, the short's low 16
      // bits into 32-47 (<<48>>>16 drops sign extension, so s = -1 gives 0x0000FFFF00000000), and
      // the int's low 32 bits go in via <<32>>>32.
      long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      // Each reflected call gets its own key, made by XORing the rebuilt key with a distinct
      // constant.
      long panelKey = key ^ 0x58c4450f54L;
      long statusKey = key ^ 0x566e9de23626L;
      long controlKey = key ^ 0x5daf817ea891L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      // Invoked with a null target, so the looked-up method is static; its result must be a
      // JBPanel or the cast fails.
      Method createPanel = ReflectionHelper.method(3043379034148585753L, key);
      JBPanel contentPanel;
      try {
        contentPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the callee's own exception reach the outer
        // catch, which rethrows it unchanged instead of the reflection wrapper.
        throw e.getTargetException();
      }
      // GroupLayout groups stay mutable after they are set on the layout, so components are added
      // below once both section components exist.
      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] statusArgs = ReflectionHelper.args(statusKey);
      Method statusMethod = ReflectionHelper.method(3144275695131525035L, key);
      JComponent statusPanel;
      try {
        // Invoked on this with a single long argument, so the status component comes from an
        // instance method of this panel.
        statusPanel = (JComponent) statusMethod.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The control key is passed split into char, short and int parts, the same way the
      // constructor splits its key.
      Object[] controlArgs = ReflectionHelper.args((char) (controlKey >>> 48), (short) (controlKey << 16 >>> 48),
          (int) (controlKey << 32 >>> 32));
      Method controlMethod = ReflectionHelper.method(3145005601844860838L, key);
      JComponent controlPanel;
      try {
        controlPanel = (JComponent) controlMethod.invoke(this, controlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Flexible gaps (min 0, preferred 0, max 32767) on both sides center the column
      // horizontally, and the parallel CENTER group aligns both components on one axis.
      horizontalGroup
              .addGap(0, 0, 32767)
              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                      .addComponent(statusPanel)
                      .addComponent(controlPanel))
              .addGap(0, 0, 32767);

      // Equal flexible gaps above and below center the stack vertically. The fixed 14 gap below
      // the control is part of the stack, so the visible components sit about 7 scaled pixels
      // above center, and JBUI.scale grows 40 to 80 at 2x scale.
      verticalGroup
              .addGap(0, 0, 32767)
              .addComponent(statusPanel)
              .addGap(JBUI.scale(40))
              .addComponent(controlPanel)
              .addGap(JBUI.scale(14))
              .addGap(0, 0, 32767);

      return contentPanel;
    } catch (Throwable thrown) {
      // rethrow is declared to return RuntimeException so this throw compiles; the original
      // Throwable, checked or not, is what actually propagates.
      throw rethrow(thrown);
    }
  }

  @Override
  int getPreferredGap(long key) {
    return 0;
  }

  @NotNull
  private JComponent createStatusPanel(long key) {
    try {
      long panelKey = key ^ 0x563659a73972L;
      long subscribeKey = key ^ 0x80fcfdb5491L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(2024956777940809535L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The visitor is read reflectively from an instance field of this, and a static field's
      // value is read with a null target and passed into the subscription arguments.
      Visitor visitor = (Visitor) ReflectionHelper.field(2025449335100790499L, key).get(this);
      // The subscription arguments interleave the split key parts with the static field value and
      // the callback, in the order the reflected subscribe method takes them.
      Object[] subscribeArgs = ReflectionHelper.args((char) (subscribeKey >>> 48), (short) (subscribeKey << 16 >>> 48),
          ReflectionHelper.field(2025342772775370524L, key).get(null), (int) (subscribeKey << 32 >>> 32),
          (Consumer<String>) message -> {
        try {
          // The callback derives its keys from a fixed constant, not from the outer key, so its
          // reflected lookups do not depend on which key built the panel.
          long callbackKey = 39484849800360L;
          long textKey = callbackKey ^ 0x2bb24959aeeeL;
          // Removing everything and building a fresh GroupLayout makes each message replace the
          // previous content; the old groups still refer to the removed components, so they cannot
          // be reused.
          panel.removeAll();

          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);

          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          // A null message leaves the panel empty, but it is still revalidated and repainted
          // below, which clears any earlier content from the screen.
          if (message != null) {
            // The icon is loaded at size 48 for this panel's scale context.
            JLabel image = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            JLabel title = new JLabel(message);
            // The subtitle text comes from a static reflected call that gets a decoded table
            // entry, textKey and an empty argument array.
            Object[] subtitleArgs = ReflectionHelper.args(
                decryptString(-1215412110 + -(char) -24843, -1215412110 + -(char) -23321, (int) callbackKey),
                textKey, new Object[0]);
            Method subtitleMethod = ReflectionHelper.method(4984753773034852984L, callbackKey);
            String subtitleText;
            try {
              subtitleText = (String) subtitleMethod.invoke(null, subtitleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            JLabel subtitle = new JLabel(subtitleText);
            // The title font is the regular font enlarged with biggerOn and then made bold.
            title.setFont(JBFont.regular().biggerOn(17.0F).asBold());
            horizontalGroup.addComponent(image)
                    .addComponent(title)
                    .addComponent(subtitle);
            // Top to bottom the spacing is 8 before the icon, 14 between icon and title, and 6
            // between title and subtitle, all scaled.
            verticalGroup.addGap(JBUI.scale(8))
                    .addComponent(image)
                    .addGap(JBUI.scale(14))
                    .addComponent(title)
                    .addGap(JBUI.scale(6))
                    .addComponent(subtitle);
          }

          // revalidate relays out the changed children and repaint refreshes the region, since the
          // panel may already be on screen when the callback runs.
          panel.revalidate();
          panel.repaint();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // subscribe is invoked on the visitor instance, which registers the callback; the panel is
      // returned whether or not the callback has run yet.
      Method subscribe = ReflectionHelper.method(2047852102040569438L, key);
      try {
        subscribe.invoke(visitor, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonPanel(char c, short s, int i) {
    try {
      // The three parts are put back into one 64-bit key the same way createContentPanel does it.
      long key = (long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32;
      long panelKey = key ^ 0x5df7453ba7c5L;
      long subscribeKey = key ^ 0x3ced347ca26L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method createPanel = ReflectionHelper.method(-9030530114526189176L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Visitor visitor = (Visitor) ReflectionHelper.field(-9030600497909249964L, key).get(this);
      Object[] subscribeArgs = ReflectionHelper.args((char) (subscribeKey >>> 48), (short) (subscribeKey << 16 >>> 48),
          ReflectionHelper.field(-9032996992437830883L, key).get(null), (int) (subscribeKey << 32 >>> 32),
          (Consumer<List>) actions -> {
        try {
          // The keys for every reflected call in this callback come from this fixed constant, each
          // XORed with its own value.
          long callbackKey = 124451859355215L;
          long nameKey = callbackKey ^ 0x33df7e5c44eaL;
          long descriptionKey = callbackKey ^ 0x27e2459a44b0L;
          long buttonKey = callbackKey ^ 0x550f3d5943ddL;
          long firstButtonKey = callbackKey ^ 0x63d02fbfd1d6L;
          long firstButtonSecondKey = callbackKey ^ 0x4845e431c91eL;
          long cancelButtonKey = callbackKey ^ 0x14233b347d0bL;
          // Clearing the panel and rebuilding the layout makes each new action list replace the
          // old buttons entirely.
          panel.removeAll();

          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);

          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          // Collects only the action buttons, so their widths can be linked at the end; the
          // trailing button is never added.
          List<JButton> buttons = new ArrayList<>();

          // A null list produces no action buttons, no trailing button and no gaps, but the layout
          // is still installed and the panel refreshed.
          if (actions != null) {
            int index = 0;
            while (true) {
              // The loop bound is fetched again on every pass through a reflected call on the
              // list, so it is never cached.
              Object[] sizeArgs = ReflectionHelper.noArgs();
              Method sizeMethod = ReflectionHelper.method(6278368343831046825L, callbackKey);
              int size;
              try {
                size = (Integer) sizeMethod.invoke(actions, sizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The loop ends once index reaches the Integer that call returns.
              if (index >= size) {
                break;
              }
              Object[] getArgs = ReflectionHelper.args(index);
              Method getMethod = ReflectionHelper.method(6278779734704485776L, callbackKey);
              Object item;
              try {
                // The item at the current index is fetched reflectively and must be a
                // WelcomeAction, otherwise the cast throws and the outer catch rethrows.
                item = getMethod.invoke(actions, getArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              WelcomeAction action = (WelcomeAction) item;
              Object[] nameArgs = ReflectionHelper.args(nameKey);
              Method nameMethod = ReflectionHelper.method(6128381400662771218L, callbackKey);
              String name;
              try {
                // The name and description used for the button come from two reflected calls on
                // the action, each with its own key.
                name = (String) nameMethod.invoke(action, nameArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
              Method descriptionMethod = ReflectionHelper.method(6128274887601208292L, callbackKey);
              String description;
              try {
                description = (String) descriptionMethod.invoke(action, descriptionArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] registerArgs = ReflectionHelper.args(action);
              Method registerMethod = ReflectionHelper.method(6079979903616741315L, callbackKey);
              try {
                // A static reflected call receives each action before its button is created.
                registerMethod.invoke(null, registerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The Supplier captures this iteration's action, so each button calls execute on its
              // own action only when the supplier is invoked, not while the list is being built.
              Object[] buttonArgs = ReflectionHelper.args(name, (char) (buttonKey >>> 48),
                  (short) (buttonKey << 16 >>> 48), description, (int) (buttonKey << 32 >>> 32),
                  (Supplier<CompletionStage>) () -> action.execute());
              Method createButton = ReflectionHelper.method(6129077787325345554L, callbackKey);
              JButton button;
              try {
                // The button comes from an instance method of this panel, invoked with the name,
                // description, split key parts and the supplier.
                button = (JButton) createButton.invoke(this, buttonArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // The first button gets two extra setup calls.
              if (index == 0) {
                // Which action is first in the list decides which button gets these two calls,
                // each invoked on this with its own key and the button.
                Object[] firstButtonArgs = ReflectionHelper.args(firstButtonKey, button);
                Method firstButtonMethod = ReflectionHelper.method(6099068037896125056L, callbackKey);
                try {
                  firstButtonMethod.invoke(this, firstButtonArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] firstButtonSecondArgs = ReflectionHelper.args(firstButtonSecondKey, button);
                Method firstButtonSecondMethod = ReflectionHelper.method(6156551314760691945L, callbackKey);
                try {
                  firstButtonSecondMethod.invoke(this, firstButtonSecondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }

              Object[] addArgs = ReflectionHelper.args(button);
              Method addMethod = ReflectionHelper.method(6062508549948798267L, callbackKey);
              try {
                // The button goes into the buttons list through a reflected call on that list.
                addMethod.invoke(buttons, addArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              // GroupLayout's -1 minimum means the default size, and the preferred and maximum
              // sizes are both 286 by 46 scaled, so no button grows past that box.
              int buttonWidth = JBUI.scale(286);
              int buttonHeight = JBUI.scale(46);
              horizontalGroup.addComponent(button, -1, buttonWidth, buttonWidth);
              verticalGroup.addComponent(button, -1, buttonHeight, buttonHeight);

              Object[] lastSizeArgs = ReflectionHelper.noArgs();
              Method lastSizeMethod = ReflectionHelper.method(6278368343831046825L, callbackKey);
              int lastSize;
              try {
                lastSize = (Integer) lastSizeMethod.invoke(actions, lastSizeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The size is read again, so the 6-pixel gap goes only between action buttons; with
              // three actions it follows index 0 and 1, but not 2.
              if (index < lastSize - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
              index++;
            }

            // A 24 gap separates the action buttons from the trailing button.
            verticalGroup.addGap(JBUI.scale(24));

            Object[] cancelButtonArgs = ReflectionHelper.args(cancelButtonKey);
            Method createCancelButton = ReflectionHelper.method(6156659246659994988L, callbackKey);
            JButton cancelButton;
            try {
              // The trailing button comes from a static reflected call and is laid out in the
              // column, but since it is not in buttons its width stays unlinked.
              cancelButton = (JButton) createCancelButton.invoke(null, cancelButtonArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            horizontalGroup.addComponent(cancelButton);
            verticalGroup.addComponent(cancelButton);

            // An 8 gap ends the column.
            verticalGroup.addGap(JBUI.scale(8));
          }
          // A zero-length JButton array is passed to a reflected call on buttons, and its result
          // is cast to Component[] for linkSize.
          Object[] toArrayArgs = ReflectionHelper.args(new JButton[0]);
          Method toArrayMethod = ReflectionHelper.method(6156572615434189946L, callbackKey);
          Object buttonArray;
          try {
            buttonArray = toArrayMethod.invoke(buttons, toArrayArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Linking the horizontal size gives every action button the same width, the largest
          // among them, within the 286 maximum set above.
          layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonArray);

          panel.revalidate();
          panel.repaint();
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // Registers the list callback on the visitor; the panel is returned empty until that
      // callback runs.
      Method subscribe = ReflectionHelper.method(-9017220881881573143L, key);
      try {
        subscribe.invoke(visitor, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int indexPart, int seedPart, int key) {
    // The index is the low 16 bits of indexPart ^ key ^ constant and has to fall within the ten
    // table entries for the array access to succeed.
    int index = (indexPart ^ key ^ 0xffffedd5) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask;
      // The low 8 bits of the entry's first character select a mask from a fixed 256-way table.
      switch (chars[0] & 0xff) {
        case 0: mask = 163; break;
        case 1: mask = 229; break;
        case 2: mask = 127; break;
        case 3: mask = 109; break;
        case 4: mask = 147; break;
        case 5: mask = 125; break;
        case 6: mask = 117; break;
        case 7: mask = 155; break;
        case 8: mask = 49; break;
        case 9: mask = 37; break;
        case 10: mask = 108; break;
        case 11: mask = 183; break;
        case 12: mask = 198; break;
        case 13: mask = 82; break;
        case 14: mask = 156; break;
        case 15: mask = 36; break;
        case 16: mask = 33; break;
        case 17: mask = 224; break;
        case 18: mask = 201; break;
        case 19: mask = 168; break;
        case 20: mask = 189; break;
        case 21: mask = 85; break;
        case 22: mask = 1; break;
        case 23: mask = 215; break;
        case 24: mask = 158; break;
        case 25: mask = 144; break;
        case 26: mask = 91; break;
        case 27: mask = 196; break;
        case 28: mask = 13; break;
        case 29: mask = 81; break;
        case 30: mask = 176; break;
        case 31: mask = 97; break;
        case 32: mask = 69; break;
        case 33: mask = 254; break;
        case 34: mask = 70; break;
        case 35: mask = 102; break;
        case 36: mask = 137; break;
        case 37: mask = 88; break;
        case 38: mask = 45; break;
        case 39: mask = 118; break;
        case 40: mask = 177; break;
        case 41: mask = 38; break;
        case 42: mask = 76; break;
        case 43: mask = 9; break;
        case 44: mask = 99; break;
        case 45: mask = 29; break;
        case 46: mask = 143; break;
        case 47: mask = 67; break;
        case 48: mask = 238; break;
        case 49: mask = 167; break;
        case 50: mask = 126; break;
        case 51: mask = 243; break;
        case 52: mask = 56; break;
        case 53: mask = 59; break;
        case 54: mask = 255; break;
        case 55: mask = 152; break;
        case 56: mask = 221; break;
        case 57: mask = 223; break;
        case 58: mask = 250; break;
        case 59: mask = 186; break;
        case 60: mask = 3; break;
        case 61: mask = 107; break;
        case 62: mask = 190; break;
        case 63: mask = 191; break;
        case 64: mask = 116; break;
        case 65: mask = 161; break;
        case 66: mask = 247; break;
        case 67: mask = 96; break;
        case 68: mask = 28; break;
        case 69: mask = 111; break;
        case 70: mask = 35; break;
        case 71: mask = 134; break;
        case 72: mask = 84; break;
        case 73: mask = 234; break;
        case 74: mask = 219; break;
        case 75: mask = 17; break;
        case 76: mask = 246; break;
        case 77: mask = 141; break;
        case 78: mask = 197; break;
        case 79: mask = 115; break;
        case 80: mask = 57; break;
        case 81: mask = 20; break;
        case 82: mask = 52; break;
        case 83: mask = 5; break;
        case 84: mask = 40; break;
        case 85: mask = 192; break;
        case 86: mask = 232; break;
        case 87: mask = 130; break;
        case 88: mask = 139; break;
        case 89: mask = 240; break;
        case 90: mask = 15; break;
        case 91: mask = 154; break;
        case 92: mask = 120; break;
        case 93: mask = 133; break;
        case 94: mask = 169; break;
        case 95: mask = 51; break;
        case 96: mask = 153; break;
        case 97: mask = 54; break;
        case 98: mask = 21; break;
        case 99: mask = 61; break;
        case 100: mask = 10; break;
        case 101: mask = 249; break;
        case 102: mask = 64; break;
        case 103: mask = 87; break;
        case 104: mask = 26; break;
        case 105: mask = 131; break;
        case 106: mask = 42; break;
        case 107: mask = 53; break;
        case 108: mask = 27; break;
        case 109: mask = 31; break;
        case 110: mask = 142; break;
        case 111: mask = 218; break;
        case 112: mask = 214; break;
        case 113: mask = 43; break;
        case 114: mask = 132; break;
        case 115: mask = 93; break;
        case 116: mask = 174; break;
        case 117: mask = 220; break;
        case 118: mask = 92; break;
        case 119: mask = 233; break;
        case 120: mask = 58; break;
        case 121: mask = 173; break;
        case 122: mask = 41; break;
        case 123: mask = 179; break;
        case 124: mask = 225; break;
        case 125: mask = 160; break;
        case 126: mask = 165; break;
        case 127: mask = 135; break;
        case 128: mask = 244; break;
        case 129: mask = 251; break;
        case 130: mask = 217; break;
        case 131: mask = 207; break;
        case 132: mask = 157; break;
        case 133: mask = 16; break;
        case 134: mask = 228; break;
        case 135: mask = 18; break;
        case 136: mask = 235; break;
        case 137: mask = 184; break;
        case 138: mask = 62; break;
        case 139: mask = 145; break;
        case 140: mask = 162; break;
        case 141: mask = 6; break;
        case 142: mask = 22; break;
        case 143: mask = 95; break;
        case 144: mask = 23; break;
        case 145: mask = 8; break;
        case 146: mask = 65; break;
        case 147: mask = 200; break;
        case 148: mask = 210; break;
        case 149: mask = 195; break;
        case 150: mask = 11; break;
        case 151: mask = 209; break;
        case 152: mask = 208; break;
        case 153: mask = 128; break;
        case 154: mask = 2; break;
        case 155: mask = 239; break;
        case 156: mask = 252; break;
        case 157: mask = 48; break;
        case 158: mask = 253; break;
        case 159: mask = 90; break;
        case 160: mask = 72; break;
        case 161: mask = 7; break;
        case 162: mask = 146; break;
        case 163: mask = 66; break;
        case 164: mask = 187; break;
        case 165: mask = 112; break;
        case 166: mask = 166; break;
        case 167: mask = 181; break;
        case 168: mask = 73; break;
        case 169: mask = 245; break;
        case 170: mask = 151; break;
        case 171: mask = 4; break;
        case 172: mask = 237; break;
        case 173: mask = 138; break;
        case 174: mask = 206; break;
        case 175: mask = 148; break;
        case 176: mask = 213; break;
        case 177: mask = 12; break;
        case 178: mask = 236; break;
        case 179: mask = 241; break;
        case 180: mask = 227; break;
        case 181: mask = 83; break;
        case 182: mask = 164; break;
        case 183: mask = 75; break;
        case 184: mask = 248; break;
        case 185: mask = 159; break;
        case 186: mask = 101; break;
        case 187: mask = 74; break;
        case 188: mask = 47; break;
        case 189: mask = 39; break;
        case 190: mask = 188; break;
        case 191: mask = 104; break;
        case 192: mask = 106; break;
        case 193: mask = 194; break;
        case 194: mask = 119; break;
        case 195: mask = 242; break;
        case 196: mask = 211; break;
        case 197: mask = 30; break;
        case 198: mask = 129; break;
        case 199: mask = 182; break;
        case 200: mask = 78; break;
        case 201: mask = 24; break;
        case 202: mask = 89; break;
        case 203: mask = 193; break;
        case 204: mask = 230; break;
        case 205: mask = 231; break;
        case 206: mask = 122; break;
        case 207: mask = 98; break;
        case 208: mask = 114; break;
        case 209: mask = 100; break;
        case 210: mask = 123; break;
        case 211: mask = 34; break;
        case 212: mask = 172; break;
        case 213: mask = 14; break;
        case 214: mask = 60; break;
        case 215: mask = 113; break;
        case 216: mask = 226; break;
        case 217: mask = 55; break;
        case 218: mask = 71; break;
        case 219: mask = 203; break;
        case 220: mask = 170; break;
        case 221: mask = 171; break;
        case 222: mask = 63; break;
        case 223: mask = 77; break;
        case 224: mask = 50; break;
        case 225: mask = 68; break;
        case 226: mask = 124; break;
        case 227: mask = 205; break;
        case 228: mask = 121; break;
        case 229: mask = 0; break;
        case 230: mask = 80; break;
        case 231: mask = 136; break;
        case 232: mask = 94; break;
        case 233: mask = 202; break;
        case 234: mask = 44; break;
        case 235: mask = 32; break;
        case 236: mask = 105; break;
        case 237: mask = 86; break;
        case 238: mask = 216; break;
        case 239: mask = 149; break;
        case 240: mask = 19; break;
        case 241: mask = 204; break;
        case 242: mask = 140; break;
        case 243: mask = 25; break;
        case 244: mask = 46; break;
        case 245: mask = 150; break;
        case 246: mask = 79; break;
        case 247: mask = 180; break;
        case 248: mask = 199; break;
        case 249: mask = 103; break;
        case 250: mask = 212; break;
        case 251: mask = 175; break;
        case 252: mask = 222; break;
        case 253: mask = 110; break;
        case 254: mask = 185; break;
        default: mask = 178; break;
      }
      // The seed's low byte gives the even key and its second byte the odd key, each minus mask
      // and wrapped into 0-255; a low byte of 10 with mask 20 gives -10 + 256 = 246.
      int seed = seedPart ^ key;
      int evenKey = (seed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep a rolling key. After each character, the key is rotated
      // right by 3 within 8 bits (1 becomes 32) and XORed with the decoded character, so
      // characters must be processed in order.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded text is interned and cached, so later calls with the same index return it
      // without decoding again.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the unchecked cast lets any Throwable,
   * checked ones included, escape undeclared; the method never returns normally, and its return
   * type only exists so callers can write throw rethrow(e).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
