/*
 * Builds the content of a banner panel for a SurveyDialog: a header section above a column of task
 * buttons, both centred in a GroupLayout. Most calls to other members go through CallDispatcher,
 * which resolves a Method, Field or argument array from a long constant plus a key derived from
 * the caller's long argument. Each resolved method is invoked reflectively, and any
 * InvocationTargetException is unwrapped so the callee's own exception surfaces. Each section
 * passes the dialog a callback and then returns its panel; the panel's children come only from
 * that callback, which clears and rebuilds it. A static table of encoded strings is built once in
 * the class initializer and decoded lazily, with a cache per slot, by decodeString3.
 */
package com.intellij.ide.cards;

import com.intellij.ide.remote.proxy.SurveyDialog;
import com.intellij.ide.remote.proxy.SurveyTask;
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

import com.jetbrains.codeWithMe.model.CallDispatcher;

import org.jetbrains.annotations.NotNull;

/**
 * Banner for a SurveyDialog whose header and button sections are rebuilt by callbacks rather than
 * filled at construction.
 */
class SectionPanel extends NotificationBannerPanel<SurveyDialog> {

  /**
   * The long argument is XORed with a fixed constant before it reaches the superclass, so the
   * superclass gets a derived key rather than the raw value.
   */
  SectionPanel(@NotNull long l, @NotNull SurveyDialog dialog) {
    super(dialog, l ^ 0x59248a67eff5L);
  }

  @Override
  protected boolean shouldShowBanner() {
    // Returns true unconditionally, so whether this banner shows never depends on state held here.
    return true;
  }

  // Members are looked up through CallDispatcher by key and invoked reflectively.
  @Override
  @NotNull
  JPanel createContentPanel(long l) {
    // Three keys come from the same argument by XOR with distinct constants: one for the outer
    // panel, one split into halves for the header section, and one for the buttons section.
    try {
      long panelKey = l ^ 0x740abfd5c1d9L;
      long sectionKey = l ^ 0x27c380d93188L;
      // The key is split into its upper 32 bits as a long and its lower 32 bits as an int; for
      // 0x0000000500000007 that gives 5 and 7, and createSectionPanel rebuilds exactly such a pair
      // into 0x0000000500000007 again.
      long sectionKeyHigh = sectionKey >>> 32;
      int sectionKeyLow = (int) (sectionKey << 32 >>> 32);
      long buttonsKey = l ^ 0x108ca5670ef1L;
      Object[] panelArgs = CallDispatcher.args(panelKey);
      Method createPanel = CallDispatcher.method(5200663088857498284L, l);
      JBPanel panel;
      try {
        // Invoking with a null receiver means the resolved method must be static; unwrapping
        // InvocationTargetException rethrows what the target itself threw instead of the
        // reflective wrapper, and every reflective call below follows the same pattern.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Components added to a GroupLayout's groups are added to the host container by the layout
      // itself, so the sections and buttons below never need an explicit panel.add.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      Object[] sectionArgs = CallDispatcher.args(sectionKeyHigh, sectionKeyLow);
      Method createSection = CallDispatcher.method(5299846035415830963L, l);
      JComponent section1;
      try {
        // Invoked on this with a long and an int, the same parameter shape as createSectionPanel.
        section1 = (JComponent) createSection.invoke(this, sectionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonsArgs = CallDispatcher.args(buttonsKey);
      Method createButtons = CallDispatcher.method(5299793003907817842L, l);
      JComponent section2;
      try {
        // Invoked on this with a single long, the same parameter shape as createButtonsPanel.
        section2 = (JComponent) createButtons.invoke(this, buttonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Elastic gaps with minimum and preferred size 0 and maximum Short.MAX_VALUE on both sides
      // absorb spare width equally, keeping the CENTER parallel group centred with both sections
      // on one vertical axis.
      horizontal
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(
          layout.createParallelGroup(GroupLayout.Alignment.CENTER)
            .addComponent(section1)
            .addComponent(section2)
        )
        .addGap(0, 0, Short.MAX_VALUE);
      // Vertically the sections also sit between elastic gaps, with a fixed 40-pixel gap between
      // them and 14 pixels under the second, all scaled for the screen; those 14 pixels belong to
      // the centred block, so the visible content sits slightly above the exact middle.
      vertical
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(section1)
        .addGap(JBUI.scale(40))
        .addComponent(section2)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      return panel;
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves this method with its original type and without
      // wrapping.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getGapSize(long l, int i) {
    // Returns 0 for every argument, so this banner asks for no gap whatever values are passed.
    return 0;
  }

  /**
   * Creates the header panel and registers with the dialog a callback that fills it; the panel is
   * returned right after that registration call.
   */
  @NotNull
  private JComponent createSectionPanel(long l, int i) {
    try {
      // Rebuilds a long from a high part and a low int; the shift pair clears sign extension, so
      // for a high part of 5 and low -1, (long) -1 << 32 >>> 32 is 0xFFFFFFFF and the result is
      // 0x00000005FFFFFFFF.
      long key = l << 32 | (long) i << 32 >>> 32;
      long panelKey = key ^ 0x53c93f0cf051L;
      long reportKey = key ^ 0x786022564cbfL;
      long reportKeyHigh = reportKey >>> 32;
      int reportKeyLow = (int) (reportKey << 32 >>> 32);
      Object[] panelArgs = CallDispatcher.args(panelKey);
      Method createPanel = CallDispatcher.method(8765219035929342756L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The dialog is read reflectively from an instance field of this object, and below a second
      // value is read from a static field through get(null).
      SurveyDialog dialog = (SurveyDialog) CallDispatcher.field(8765756761836071066L, key).get(this);
      // Arguments go in the order high half, static field value, low half, callback, and the
      // resolved dialog method receives them in that order.
      Object[] reportArgs = CallDispatcher.args(reportKeyHigh,
        CallDispatcher.field(8765651707206757342L, key).get(null), reportKeyLow,
        (Consumer<String>) description -> {
          try {
            // Keys inside the callback come from this fixed seed, not from the enclosing method's
            // argument, so they are the same for every panel built.
            long seed = 140219245006648L;
            long messageKey = seed ^ 0x74e048abd7b0L;
            // The state is sampled before the panel is cleared; when it is null the callback still
            // empties the panel and installs a bare layout, then returns before the revalidate and
            // repaint calls at the end.
            String[] flow = FlowState.get();
            // Removing all children and installing a new layout on every call makes each
            // invocation replace the previous content instead of adding to it.
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            if (flow == null) return;

            // A null description leaves the panel empty but still revalidates and repaints it,
            // which clears any earlier header from view.
            if (description != null) {
              // The application icon is loaded at size 48 with a scale context taken from this
              // panel, so it follows the panel's screen scale.
              JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              JLabel title = new JLabel(description);
              // The caption text comes from a static method called with messageKey, a string
              // decoded by decodeString3 and an empty argument array.
              Object[] messageArgs = CallDispatcher.args(messageKey,
                decodeString3(-1447668150 + -(char) -24626, 1447668150 + (char) -23101, (int) seed),
                new Object[0]);
              Method message = CallDispatcher.method(1034669265611593332L, seed);
              String text;
              try {
                text = (String) message.invoke(null, messageArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              JLabel caption = new JLabel(text);

              // Only the title is enlarged and made bold; the icon and caption keep the default
              // label font.
              title.setFont(JBFont.regular().biggerOn(17.0F).asBold());

              // All three share the CENTER parallel group horizontally and stack vertically, with
              // scaled gaps of 8, 14 and 6 pixels above the icon, title and caption respectively.
              horizontal.addComponent(icon).addComponent(title).addComponent(caption);
              vertical.addGap(JBUI.scale(8)).addComponent(icon).addGap(JBUI.scale(14)).addComponent(title).addGap(JBUI.scale(6)).addComponent(caption);
            }

            // revalidate makes Swing lay out the new children, and repaint redraws the panel with
            // them.
            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            // Failures inside the callback, including checked ones from the reflective calls,
            // reach whoever invokes the Consumer unchanged.
            throw sneakyThrow(thrown);
          }
        });
      Method report = CallDispatcher.method(8743568496104755311L, key);
      try {
        // The callback is handed to an instance method of the dialog, and when it runs is decided
        // there.
        report.invoke(dialog, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works like createSectionPanel: creates a panel, passes the dialog a callback receiving a List
   * of tasks, and returns the panel; the callback turns each task into a button.
   */
  @NotNull
  private JComponent createButtonsPanel(long l) {
    try {
      long panelKey = l ^ 0x64861ab2cf28L;
      long reportKey = l ^ 0x4f2f07e873c6L;
      long reportKeyHigh = reportKey >>> 32;
      int reportKeyLow = (int) (reportKey << 32 >>> 32);
      Object[] panelArgs = CallDispatcher.args(panelKey);
      Method createPanel = CallDispatcher.method(5106350848421743709L, l);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SurveyDialog dialog = (SurveyDialog) CallDispatcher.field(5106816015296731107L, l).get(this);
      Object[] reportArgs = CallDispatcher.args(reportKeyHigh,
        CallDispatcher.field(5104750717748949644L, l).get(null), reportKeyLow,
        (Consumer<List>) tasks -> {
          try {
            // As in the header callback, every key here comes from one fixed seed, XORed with its
            // own constant.
            long seed = 79809743421513L;
            long titleKey = seed ^ 0x3751c0d1364fL;
            long titleKeyHigh = titleKey >>> 32;
            int titleKeyLow = (int) (titleKey << 32 >>> 32);
            long captionKey = seed ^ 0x15e597f210caL;
            long buttonKey = seed ^ 0x25a23b012edfL;
            long primaryKey = seed ^ 0x3ba266252d7eL;
            long defaultKey = seed ^ 0x378032de2a59L;
            long closeKey = seed ^ 0x5ec85907a064L;
            String[] flow = FlowState.get();
            panel.removeAll();
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);
            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            // Task buttons collected here are later linked to a common width; the list starts
            // empty on every run of the callback.
            List<JButton> buttons = new ArrayList<>();

            if (flow == null) return;

            // A null list builds nothing, not even the close button; an empty list still gets the
            // 24-pixel gap and the close button.
            if (tasks != null) {
              int index = 0;
              // The list size is read reflectively on every pass, so the bound follows the list's
              // size at each step; once index reaches it, the loop adds a 24-pixel gap and ends.
              while (true) {
                Object[] sizeArgs = CallDispatcher.emptyArgs();
                Method size = CallDispatcher.method(83904092759818517L, seed);
                int count;
                try {
                  count = (Integer) size.invoke(tasks, sizeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index < count) {
                  Object[] getArgs = CallDispatcher.args(index);
                  Method get = CallDispatcher.method(84526648311203412L, seed);
                  Object item;
                  try {
                    item = get.invoke(tasks, getArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Each element must be a SurveyTask; any other type fails this cast, and the
                  // exception leaves the callback.
                  SurveyTask task = (SurveyTask) item;

                  Object[] titleArgs = CallDispatcher.args(titleKeyHigh, titleKeyLow);
                  Method getTitle = CallDispatcher.method(248740166067403245L, seed);
                  String title;
                  try {
                    title = (String) getTitle.invoke(task, titleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] captionArgs = CallDispatcher.args(captionKey);
                  Method getCaption = CallDispatcher.method(248370421668659383L, seed);
                  String caption;
                  try {
                    caption = (String) getCaption.invoke(task, captionArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  Object[] prepareArgs = CallDispatcher.args(task);
                  Method prepare = CallDispatcher.method(200654943908493570L, seed);
                  try {
                    // A static method receives the task before its button is built.
                    prepare.invoke(null, prepareArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  // The Supplier defers task.runAsync() until its holder calls get, so building it
                  // starts nothing.
                  Object[] buttonArgs = CallDispatcher.args(title, caption,
                    (Supplier<CompletionStage>) () -> task.runAsync(), buttonKey);
                  Method createButton = CallDispatcher.method(247753285342203711L, seed);
                  JButton button;
                  try {
                    button = (JButton) createButton.invoke(this, buttonArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }

                  if (flow == null) {
                    break;
                  }
                  int buttonWidth = index;
                  if (flow != null) {
                    // the first button gets extra setup
                    if (index == 0) {
                      // Two calls on this receive the first button, one with the button before its
                      // key and one with the key before the button; later buttons skip both.
                      Object[] primaryArgs = CallDispatcher.args(button, primaryKey);
                      Method makePrimary = CallDispatcher.method(207498233395906487L, seed);
                      try {
                        makePrimary.invoke(this, primaryArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] defaultArgs = CallDispatcher.args(defaultKey, button);
                      Method makeDefault = CallDispatcher.method(236960825529686258L, seed);
                      try {
                        makeDefault.invoke(this, defaultArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    Object[] addArgs = CallDispatcher.args(button);
                    Method add = CallDispatcher.method(150054303781470448L, seed);
                    try {
                      // Every task button reaches the buttons list, which feeds the linkSize call
                      // after the loop.
                      add.invoke(buttons, addArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    buttonWidth = JBUI.scale(286);
                  }
                  int buttonHeight = JBUI.scale(46);

                  // Passing -1 as minimum means GroupLayout.DEFAULT_SIZE, so the minimum follows
                  // the button's own minimum size while preferred and maximum are pinned to 286 by
                  // 46 scaled pixels.
                  horizontal.addComponent(button, -1, buttonWidth, buttonWidth);
                  vertical.addComponent(button, -1, buttonHeight, buttonHeight);
                  if (flow != null) {
                    Object[] countArgs = CallDispatcher.emptyArgs();
                    Method currentSize = CallDispatcher.method(83904092759818517L, seed);
                    int currentCount;
                    try {
                      currentCount = (Integer) currentSize.invoke(tasks, countArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A 6-pixel gap follows every button but the last; with three tasks, indices 0
                    // and 1 get a gap and index 2 does not, since 2 < 3 - 1 is false.
                    if (index < currentCount - 1) {
                      vertical.addGap(JBUI.scale(6));
                    }
                    index++;
                  }
                  if (flow != null) {
                    continue;
                  }
                }
                vertical.addGap(JBUI.scale(24));
                break;
              }

              Object[] closeArgs = CallDispatcher.args(closeKey);
              Method createClose = CallDispatcher.method(251694969920557526L, seed);
              JButton closeButton;
              try {
                // The close button comes from a static method and sits under the task buttons with
                // 8 pixels below it; it is not in the buttons list, so linkSize leaves its width
                // alone.
                closeButton = (JButton) createClose.invoke(null, closeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }

              horizontal.addComponent(closeButton);
              vertical.addComponent(closeButton).addGap(JBUI.scale(8));
            }

            // Passing a zero-length JButton array makes toArray return a new JButton array sized
            // to the list, which the cast below relies on.
            Object[] arrayArgs = CallDispatcher.args(new JButton[0]);
            Method toArray = CallDispatcher.method(251862926605880364L, seed);
            Object buttonArray;
            try {
              buttonArray = toArray.invoke(buttons, arrayArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With no task buttons linkSize is skipped; otherwise every task button gets one
            // shared horizontal size, the largest of their preferred widths.
            if (((Component[]) buttonArray).length > 0) {
              layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) buttonArray);
            }

            panel.revalidate();
            panel.repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method report = CallDispatcher.method(5057070106432040726L, l);
      try {
        report.invoke(dialog, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Encoded strings filled once by the static initializer; each index pairs with the same slot in
   * decodedStrings3.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache of decoded strings; a slot stays null until decodeString3 first fills it.
   */
  private static final String[] decodedStrings3;

  static {
    // Every pass writes vals[count++], so the chunks of both blocks together must not exceed 10.
    String[] vals = new String[10];
    int count = 0;
    String str = "";
    int strLength = ""
      .length();
    // The first chunk is 21 chars long, the value of this char; after each chunk, the char right
    // after it gives the next chunk's length.
    char len = '\u0015';
    int pos = -1;
    int key = 121;
    boolean secondSource = false;
    while (true) {
      // pos starts at -1 and is incremented before each substring, which steps past the length
      // char that ended the previous chunk, and makes the first chunk start at 0.
      pos++;
      String buff = str.substring(pos, pos + len);
      char[] cs = buff.toCharArray();
      int i = 0;
      // The do-while touches cs[0] before testing the length, so every chunk must hold at least
      // one char.
      do {
        int mask;
        // Each char is XORed with key ^ mask, with the mask cycling through seven values by
        // position; with key 121 the first char uses 121 ^ 47 = 86 and the second 121 ^ 29 = 100.
        switch (i % 7) {
          case 0 -> mask = 47;
          case 1 -> mask = 29;
          case 2 -> mask = 98;
          case 3 -> mask = 106;
          case 4 -> mask = 105;
          case 5 -> mask = 69;
          default -> mask = 54;
        }
        cs[i] = (char) (cs[i] ^ (key ^ mask));
        i++;
      } while (i < cs.length);
      // Each decoded chunk is interned, so equal strings share one instance.
      vals[count++] = new String(cs).intern();
      // pos += len lands on the char right after the chunk; inside the block that char becomes the
      // next length, otherwise the block is done.
      if ((pos += len) < strLength) {
        len = str.charAt(pos);
        continue;
      }
      // After the second block the loop ends; after the first it restarts on the second block with
      // chunk length 18 and key 51.
      if (secondSource) {
        break;
      }
      // continue with the second encoded block
      str = "";
      strLength = ""
        .length();
      len = '\u0012';
      pos = -1;
      key = 51;
      secondSource = true;
    }

    encryptedStrings = vals;
    // The cache has the same ten slots as the encoded table.
    decodedStrings3 = new String[10];
  }

  /**
   * Returns the decoded form of one table entry, computing it on first use; indexSalt and key
   * select the slot, while seedSalt and key set the two starting XOR bytes.
   */
  private static String decodeString3(int indexSalt, int seedSalt, int key) {
    // Only the low 16 bits of indexSalt ^ key ^ 0xFFFFB944 form the index, which must fall inside
    // the 10-slot tables.
    int index = (indexSalt ^ key ^ 0xFFFFB944) & 0xFFFF;

    // Later calls for a slot reuse the cached string instead of decoding it again.
    if (decodedStrings3[index] != null)
      return decodedStrings3[index];

    char[] c = encryptedStrings[index].toCharArray();

    // substitution table keyed by the first encoded character
    int first = c[0] & 255;
    // The first encoded char, reduced to its low byte, picks one of 256 offsets below; only 255
    // falls to the default.
    int offset;
    switch (first) {
      case 0 -> offset = 122;
      case 1 -> offset = 226;
      case 2 -> offset = 49;
      case 3 -> offset = 94;
      case 4 -> offset = 166;
      case 5 -> offset = 135;
      case 6 -> offset = 2;
      case 7 -> offset = 3;
      case 8 -> offset = 34;
      case 9 -> offset = 251;
      case 10 -> offset = 157;
      case 11 -> offset = 21;
      case 12 -> offset = 14;
      case 13 -> offset = 24;
      case 14 -> offset = 177;
      case 15 -> offset = 148;
      case 16 -> offset = 147;
      case 17 -> offset = 68;
      case 18 -> offset = 203;
      case 19 -> offset = 193;
      case 20 -> offset = 218;
      case 21 -> offset = 214;
      case 22 -> offset = 92;
      case 23 -> offset = 249;
      case 24 -> offset = 10;
      case 25 -> offset = 140;
      case 26 -> offset = 7;
      case 27 -> offset = 83;
      case 28 -> offset = 225;
      case 29 -> offset = 107;
      case 30 -> offset = 155;
      case 31 -> offset = 171;
      case 32 -> offset = 246;
      case 33 -> offset = 153;
      case 34 -> offset = 26;
      case 35 -> offset = 61;
      case 36 -> offset = 82;
      case 37 -> offset = 12;
      case 38 -> offset = 80;
      case 39 -> offset = 64;
      case 40 -> offset = 215;
      case 41 -> offset = 20;
      case 42 -> offset = 59;
      case 43 -> offset = 128;
      case 44 -> offset = 119;
      case 45 -> offset = 1;
      case 46 -> offset = 205;
      case 47 -> offset = 123;
      case 48 -> offset = 81;
      case 49 -> offset = 54;
      case 50 -> offset = 230;
      case 51 -> offset = 173;
      case 52 -> offset = 219;
      case 53 -> offset = 96;
      case 54 -> offset = 210;
      case 55 -> offset = 183;
      case 56 -> offset = 245;
      case 57 -> offset = 191;
      case 58 -> offset = 229;
      case 59 -> offset = 40;
      case 60 -> offset = 58;
      case 61 -> offset = 27;
      case 62 -> offset = 176;
      case 63 -> offset = 18;
      case 64 -> offset = 152;
      case 65 -> offset = 194;
      case 66 -> offset = 33;
      case 67 -> offset = 102;
      case 68 -> offset = 156;
      case 69 -> offset = 43;
      case 70 -> offset = 86;
      case 71 -> offset = 57;
      case 72 -> offset = 56;
      case 73 -> offset = 91;
      case 74 -> offset = 151;
      case 75 -> offset = 227;
      case 76 -> offset = 71;
      case 77 -> offset = 179;
      case 78 -> offset = 185;
      case 79 -> offset = 36;
      case 80 -> offset = 17;
      case 81 -> offset = 115;
      case 82 -> offset = 0;
      case 83 -> offset = 109;
      case 84 -> offset = 79;
      case 85 -> offset = 66;
      case 86 -> offset = 170;
      case 87 -> offset = 199;
      case 88 -> offset = 130;
      case 89 -> offset = 60;
      case 90 -> offset = 5;
      case 91 -> offset = 141;
      case 92 -> offset = 15;
      case 93 -> offset = 118;
      case 94 -> offset = 42;
      case 95 -> offset = 53;
      case 96 -> offset = 11;
      case 97 -> offset = 6;
      case 98 -> offset = 200;
      case 99 -> offset = 62;
      case 100 -> offset = 67;
      case 101 -> offset = 240;
      case 102 -> offset = 159;
      case 103 -> offset = 32;
      case 104 -> offset = 181;
      case 105 -> offset = 211;
      case 106 -> offset = 99;
      case 107 -> offset = 90;
      case 108 -> offset = 252;
      case 109 -> offset = 182;
      case 110 -> offset = 231;
      case 111 -> offset = 189;
      case 112 -> offset = 187;
      case 113 -> offset = 138;
      case 114 -> offset = 112;
      case 115 -> offset = 29;
      case 116 -> offset = 208;
      case 117 -> offset = 106;
      case 118 -> offset = 149;
      case 119 -> offset = 77;
      case 120 -> offset = 172;
      case 121 -> offset = 167;
      case 122 -> offset = 93;
      case 123 -> offset = 253;
      case 124 -> offset = 254;
      case 125 -> offset = 103;
      case 126 -> offset = 74;
      case 127 -> offset = 168;
      case 128 -> offset = 207;
      case 129 -> offset = 84;
      case 130 -> offset = 125;
      case 131 -> offset = 98;
      case 132 -> offset = 250;
      case 133 -> offset = 52;
      case 134 -> offset = 132;
      case 135 -> offset = 87;
      case 136 -> offset = 188;
      case 137 -> offset = 124;
      case 138 -> offset = 69;
      case 139 -> offset = 22;
      case 140 -> offset = 51;
      case 141 -> offset = 23;
      case 142 -> offset = 8;
      case 143 -> offset = 111;
      case 144 -> offset = 190;
      case 145 -> offset = 38;
      case 146 -> offset = 184;
      case 147 -> offset = 55;
      case 148 -> offset = 146;
      case 149 -> offset = 41;
      case 150 -> offset = 31;
      case 151 -> offset = 73;
      case 152 -> offset = 143;
      case 153 -> offset = 37;
      case 154 -> offset = 100;
      case 155 -> offset = 223;
      case 156 -> offset = 142;
      case 157 -> offset = 161;
      case 158 -> offset = 65;
      case 159 -> offset = 165;
      case 160 -> offset = 95;
      case 161 -> offset = 164;
      case 162 -> offset = 162;
      case 163 -> offset = 13;
      case 164 -> offset = 70;
      case 165 -> offset = 101;
      case 166 -> offset = 232;
      case 167 -> offset = 113;
      case 168 -> offset = 136;
      case 169 -> offset = 255;
      case 170 -> offset = 78;
      case 171 -> offset = 89;
      case 172 -> offset = 178;
      case 173 -> offset = 209;
      case 174 -> offset = 9;
      case 175 -> offset = 30;
      case 176 -> offset = 180;
      case 177 -> offset = 236;
      case 178 -> offset = 221;
      case 179 -> offset = 63;
      case 180 -> offset = 243;
      case 181 -> offset = 28;
      case 182 -> offset = 45;
      case 183 -> offset = 204;
      case 184 -> offset = 192;
      case 185 -> offset = 196;
      case 186 -> offset = 145;
      case 187 -> offset = 234;
      case 188 -> offset = 228;
      case 189 -> offset = 117;
      case 190 -> offset = 121;
      case 191 -> offset = 213;
      case 192 -> offset = 114;
      case 193 -> offset = 120;
      case 194 -> offset = 104;
      case 195 -> offset = 137;
      case 196 -> offset = 134;
      case 197 -> offset = 16;
      case 198 -> offset = 44;
      case 199 -> offset = 242;
      case 200 -> offset = 39;
      case 201 -> offset = 206;
      case 202 -> offset = 197;
      case 203 -> offset = 110;
      case 204 -> offset = 202;
      case 205 -> offset = 126;
      case 206 -> offset = 163;
      case 207 -> offset = 19;
      case 208 -> offset = 50;
      case 209 -> offset = 237;
      case 210 -> offset = 85;
      case 211 -> offset = 201;
      case 212 -> offset = 150;
      case 213 -> offset = 239;
      case 214 -> offset = 139;
      case 215 -> offset = 35;
      case 216 -> offset = 222;
      case 217 -> offset = 129;
      case 218 -> offset = 72;
      case 219 -> offset = 133;
      case 220 -> offset = 195;
      case 221 -> offset = 144;
      case 222 -> offset = 46;
      case 223 -> offset = 216;
      case 224 -> offset = 25;
      case 225 -> offset = 4;
      case 226 -> offset = 116;
      case 227 -> offset = 160;
      case 228 -> offset = 233;
      case 229 -> offset = 175;
      case 230 -> offset = 47;
      case 231 -> offset = 127;
      case 232 -> offset = 224;
      case 233 -> offset = 198;
      case 234 -> offset = 169;
      case 235 -> offset = 235;
      case 236 -> offset = 241;
      case 237 -> offset = 75;
      case 238 -> offset = 105;
      case 239 -> offset = 108;
      case 240 -> offset = 212;
      case 241 -> offset = 48;
      case 242 -> offset = 244;
      case 243 -> offset = 247;
      case 244 -> offset = 186;
      case 245 -> offset = 131;
      case 246 -> offset = 154;
      case 247 -> offset = 97;
      case 248 -> offset = 76;
      case 249 -> offset = 220;
      case 250 -> offset = 248;
      case 251 -> offset = 238;
      case 252 -> offset = 158;
      case 253 -> offset = 88;
      case 254 -> offset = 217;
      default -> offset = 174;
    }
    int diff1 = offset;
    int seed = seedSalt ^ key;
    // The two starting bytes are the low and next-lowest bytes of seedSalt ^ key, each minus
    // offset modulo 256; for a low byte of 16 and offset 122, 16 - 122 = -106 becomes 150.
    int diff2 = (seed & 0xFF) - diff1;
    if (diff2 < 0)
      diff2 += 256;
    int diff3 = ((seed & 0xFFFF) >>> 8) - diff1;
    if (diff3 < 0)
      diff3 += 256;
    // Even positions use one running byte and odd positions the other; after each XOR that byte is
    // rotated right by 3 within 8 bits and XORed with the char just produced, so 150 rotates to
    // 210 and each step depends on all earlier output of its parity.
    for (int idx = 0; idx < c.length; idx++) {
      if (idx % 2 == 0) {
        c[idx] ^= diff2;
        diff2 = ((diff2 >>> 3 | diff2 << 5) ^ c[idx]) & 0xFF;
      }
      else {
        c[idx] ^= diff3;
        diff3 = ((diff3 >>> 3 | diff3 << 5) ^ c[idx]) & 0xFF;
      }
    }
    // The result is interned and stored, so the slot returns the same instance on later calls.
    decodedStrings3[index] = new String(c).intern();
    return decodedStrings3[index];
  }

  /**
   * The cast to T is erased at runtime, so the original Throwable is thrown as is, while at call
   * sites T infers as RuntimeException and checked exceptions need no throws clause; it never
   * returns, and the return type lets callers write throw sneakyThrow(...) so the compiler treats
   * that path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
