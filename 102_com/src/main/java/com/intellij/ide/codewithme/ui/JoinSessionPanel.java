/*
 * Builds a compact banner panel that stacks a message area above a column of buttons and rebuilds
 * each area whenever a subscribed event delivers a new value. createContentPanel centres two
 * components obtained through methods resolved by ReflectionSupport from a numeric id and a seed.
 * Each sub-panel registers a callback on the CustomTitleEvent read back from a field, and every
 * callback clears and lays out its panel again. Each reflective call unwraps
 * InvocationTargetException, so the outer catch passes on the real cause unchanged through
 * rethrow. Strings come from a static table that decodeString decodes lazily into a parallel
 * cache.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.proxy.CustomTitleEvent;
import com.intellij.ide.proxy.InviteItem;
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

import com.jetbrains.codeWithMe.model.ReflectionSupport;
import org.jetbrains.annotations.NotNull;

class JoinSessionPanel extends BannerPanel<CustomTitleEvent> {
  /**
   * Encoded entries filled once by the static initializer; decodeString uses the same index into
   * this array and into stringCache.
   */
  private static final String[] strings;
  /**
   * Lazily filled decoded copies, one slot per entry in strings; a null slot means that entry has
   * not been decoded yet.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table; decodeString finishes decoding an entry on first use.
  static {
    String[] unpacked = new String[10];
    int count = 0;
    // Seven-entry mask applied cyclically, so character j of a chunk uses mask[j % 7] together
    // with the current key.
    int[] mask = {74, 56, 67, 113, 121, 83, 49};
    String blob = "";
    int chunkLength = '\u0015';
    int key = 43;
    boolean lastBlob = false;
    int pos = -1;
    // Each pass decodes one chunk, and the character that follows a chunk gives the length of the
    // next one. After the first blob is used up, the loop switches once to a second blob with its
    // own starting length and key, and then stops.
    while (true) {
      // The increment skips the length character read at the end of the previous pass; starting
      // from -1 makes the first chunk begin at 0.
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        chars[j] ^= key ^ mask[j % 7];
        j++;
      } while (j < chars.length);
      // Interning lets equal decoded entries share one String instance.
      unpacked[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < blob.length()) {
        // This character is the next chunk's length and is skipped by the increment at the top of
        // the loop.
        chunkLength = blob.charAt(pos);
      } else if (!lastBlob) {
        lastBlob = true;
        blob = "";
        chunkLength = '\u0012';
        key = 38;
        pos = -1;
      } else {
        break;
      }
    }
    strings = unpacked;
    stringCache = new String[10];
  }

  JoinSessionPanel(@NotNull CustomTitleEvent event, final long seed) {
    // The seed is mixed with a constant before it goes to BannerPanel, so the parent never sees
    // the raw value.
    super(seed ^ 0x2374f3b274fdL, event);
  }

  @Override
  protected boolean isCompact() {
    // Always reports compact mode for this banner.
    return true;
  }

  @NotNull
  @Override
  JPanel createContentPanel(final long seed) {
    // Any Throwable raised here, checked or not, leaves through rethrow without being wrapped.
    try {
      final long panelSeed = seed ^ 0x1c858ef4b876L;
      Object[] panelArgs = ReflectionSupport.args(panelSeed);
      Method createPanel = ReflectionSupport.findMethod(5696016005276764151L, seed);
      JBPanel panel;
      try {
        // The method is invoked with a null receiver, so it must be static. Its result must be a
        // JBPanel for the cast to succeed.
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException exception) {
        // Unwraps the reflective wrapper so callers see the exception the target method actually
        // threw.
        throw exception.getTargetException();
      }
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup horizontalGroup, verticalGroup;
      // The layout is installed before the groups are filled, and both axes must receive a group
      // before the panel is validated.
      panel.setLayout(layout);
      horizontalGroup = layout.createSequentialGroup();
      verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      final long messageSeed = seed ^ 0x2c3eb129fff3L;
      Object[] messageArgs = ReflectionSupport.args(messageSeed);
      Method createMessage = ReflectionSupport.findMethod(5661332186476621679L, seed);
      JComponent messagePanel;
      try {
        // Invoked on this instance, so the resolved method must be an instance method of this
        // class or its parents.
        messagePanel = (JComponent) createMessage.invoke(this, messageArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      final long buttonSeed = seed ^ 0x7452fb703c9cL;
      Object[] buttonArgs = ReflectionSupport.args(buttonSeed);
      Method createButtons = ReflectionSupport.findMethod(5661562941212484765L, seed);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) createButtons.invoke(this, buttonArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }

      try {
        // The flexible gaps (min 0, preferred 0, max Short.MAX_VALUE) on both sides absorb spare
        // width, so the centred parallel group stays in the middle of the panel.
        horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                      .addComponent(messagePanel)
                      .addComponent(buttonPanel))
          .addGap(0, 0, Short.MAX_VALUE);
        // Flexible gaps at top and bottom centre the column vertically. The fixed 40 px gap
        // separates the two parts, and the extra 14 px under the buttons shifts the column up by
        // half that amount.
        verticalGroup.addGap(0, 0, Short.MAX_VALUE)
          .addComponent(messagePanel)
          .addGap(JBUI.scale(40))
          .addComponent(buttonPanel)
          .addGap(JBUI.scale(14))
          .addGap(0, 0, Short.MAX_VALUE);
        return panel;
      } catch (IllegalArgumentException exception) {
        // Returns the same exception object, so the throw here passes it on unchanged to the outer
        // handler.
        throw passThrough2(exception);
      }
    } catch (Throwable throwable) {
      // Reached for any failure in this method, including the unwrapped targets of reflective
      // calls.
      throw rethrow(throwable);
    }
  }

  @Override
  int getIndex(final long seed) {
    // Always returns 0, whatever seed is passed.
    return 0;
  }

  @NotNull
  private JComponent createMessagePanel(final long seed) {
    try {
      final long panelSeed = seed ^ 0x30bb3fdd4785L;
      final long subscribeSeed = seed ^ 0x38f3d14cf225L;
      Object[] panelArgs = ReflectionSupport.args(panelSeed);
      Method createPanel = ReflectionSupport.findMethod(-5692694658851801084L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      try {
        // Reads the event instance held in a field of this object and casts it to
        // CustomTitleEvent; a field holding another type makes the cast throw.
        CustomTitleEvent event = (CustomTitleEvent) ReflectionSupport.findField(-5693721890774493833L, seed).get(this);
        // The second argument is the value of a static field (null receiver), and the third is the
        // callback that redraws the panel for each title delivered.
        Object[] subscribeArgs = ReflectionSupport.args(subscribeSeed,
          ReflectionSupport.findField(-5693442503072018511L, seed).get(null),
          (Consumer<String>) title -> {
            try {
              // Inside the callback the seed is a fixed constant, not the seed passed to the
              // enclosing method.
              long lambdaSeed = 39830948344618L;
              long messageSeed = lambdaSeed ^ 0x73110b5eeddcL;
              boolean enabled = CodeWithMeFlags.isEnabled();
              // Clearing first and installing a fresh layout keeps earlier labels from piling up
              // across deliveries.
              panel.removeAll();
              GroupLayout layout = new GroupLayout(panel);
              panel.setLayout(layout);
              GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
              GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
              layout.setHorizontalGroup(horizontalGroup);
              layout.setVerticalGroup(verticalGroup);
              // When the flag is off the callback returns before revalidate and repaint, leaving
              // the panel emptied with no content laid out.
              if (!enabled) {
                return;
              }
              // A null title still gets an empty, revalidated panel instead of labels.
              if (title != null) {
                // Loads the application icon at 48 px, using the panel's scale context so the size
                // follows its display scaling.
                JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                JLabel titleLabel = new JLabel(title);
                // Builds the argument array from a decoded table entry, the derived seed and an
                // empty Object array; the result of the resolved static method is used as the
                // subtitle text.
                Object[] messageArgs = ReflectionSupport.args(decodeString(-578411910 - -(char) -30549,
                  -578411910 - -(char) -9300, (int) lambdaSeed), messageSeed, new Object[0]);
                Method message = ReflectionSupport.findMethod(-976397941805194945L, lambdaSeed);
                String subtitle;
                try {
                  subtitle = (String) message.invoke(null, messageArgs);
                } catch (InvocationTargetException exception) {
                  throw exception.getTargetException();
                }
                JLabel subtitleLabel = new JLabel(subtitle);
                // Only the title is enlarged by 17 and made bold; the subtitle keeps the default
                // font.
                titleLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());
                // All three labels sit in one centred parallel group, so each is centred
                // horizontally on its own.
                horizontalGroup.addComponent(iconLabel).addComponent(titleLabel).addComponent(subtitleLabel);
                // Stacks icon, title and subtitle with scaled gaps of 8 px above the icon, 14 px
                // below it and 6 px before the subtitle.
                verticalGroup.addGap(JBUI.scale(8)).addComponent(iconLabel).addGap(JBUI.scale(14)).addComponent(titleLabel)
                  .addGap(JBUI.scale(6)).addComponent(subtitleLabel);
              }
              // Needed after replacing children at run time so the new layout is computed and
              // drawn.
              panel.revalidate();
              panel.repaint();
            } catch (Throwable throwable) {
              throw rethrow(throwable);
            }
          });
        Method subscribe = ReflectionSupport.findMethod(-5754366209418288240L, seed);
        try {
          // Registers the callback on the event. The panel is returned at once, and its contents
          // depend on when the event delivers values.
          subscribe.invoke(event, subscribeArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        return panel;
      } catch (IllegalArgumentException exception) {
        throw passThrough2(exception);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  private JComponent createButtonPanel(final long seed) {
    try {
      final long panelSeed = seed ^ 0x68d7758484eaL;
      final long subscribeSeed = seed ^ 0x609f9b15314aL;
      Object[] panelArgs = ReflectionSupport.args(panelSeed);
      Method createPanel = ReflectionSupport.findMethod(8327195509215607659L, seed);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      try {
        CustomTitleEvent event = (CustomTitleEvent) ReflectionSupport.findField(8328438253352687128L, seed).get(this);
        Object[] subscribeArgs = ReflectionSupport.args(subscribeSeed,
          ReflectionSupport.findField(8317696409472161773L, seed).get(null),
          (Consumer<List>) items -> {
            try {
              long lambdaSeed = 37503887768450L;
              long nameSeed = lambdaSeed ^ 0x3780393eb1b8L;
              long detailSeed = lambdaSeed ^ 0x4797f7a9fa1bL;
              long buttonSeed = lambdaSeed ^ 0x3ce8e33d3affL;
              // Splits the derived seed into its upper 32 bits as an int and its lower 32 bits as
              // a long. For example, 0x123456789ABCL gives high 0x1234 and low 0x56789ABC. Both
              // the constant and the seed fit in 48 bits here, so the high part stays below 65536.
              int buttonSeedHigh = (int) (buttonSeed >>> 32);
              long buttonSeedLow = buttonSeed << 32 >>> 32;
              long firstButtonSeed = lambdaSeed ^ 0x10d8edb6aa5dL;
              long firstButtonExtraSeed = lambdaSeed ^ 0x3bd57c456424L;
              long extraButtonSeed = lambdaSeed ^ 0x2b4c5018b231L;
              boolean enabled = CodeWithMeFlags.isEnabled();
              panel.removeAll();
              GroupLayout layout = new GroupLayout(panel);
              panel.setLayout(layout);
              GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
              GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
              layout.setHorizontalGroup(horizontalGroup);
              layout.setVerticalGroup(verticalGroup);
              // Collects only the per-item buttons for linkSize below; the extra button is never
              // added to it.
              ArrayList<JButton> buttons = new ArrayList<>();
              // With the flag off the method returns before linkSize, revalidate and repaint,
              // leaving the panel empty.
              if (!enabled) {
                return;
              }
              if (items != null) {
                int index = 0;
                // The count is read again on every pass, so the loop stops as soon as the index
                // reaches the current value returned by the resolved method.
                while (true) {
                  Object[] sizeArgs = ReflectionSupport.emptyArgs();
                  Method size = ReflectionSupport.findMethod(8852619418211502042L, lambdaSeed);
                  int count;
                  try {
                    count = (Integer) size.invoke(items, sizeArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  if (index >= count) {
                    break;
                  }
                  Object[] getArgs = ReflectionSupport.args(index);
                  Method get = ReflectionSupport.findMethod(8852032567744046967L, lambdaSeed);
                  Object element;
                  try {
                    element = get.invoke(items, getArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  // Each element must be an InviteItem; any other type fails this cast, and the
                  // failure leaves through rethrow.
                  InviteItem item = (InviteItem) element;
                  Object[] nameArgs = ReflectionSupport.args(nameSeed);
                  Method name = ReflectionSupport.findMethod(8690477100601363396L, lambdaSeed);
                  String text;
                  try {
                    text = (String) name.invoke(item, nameArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  Object[] detailArgs = ReflectionSupport.args(detailSeed);
                  Method detail = ReflectionSupport.findMethod(8690557746291828123L, lambdaSeed);
                  String detailText;
                  try {
                    detailText = (String) detail.invoke(item, detailArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  Object[] prepareArgs = ReflectionSupport.args(item);
                  Method prepare = ReflectionSupport.findMethod(8789038266636179161L, lambdaSeed);
                  try {
                    // Called statically with the item before its button is built, so whatever it
                    // does happens before the button exists.
                    prepare.invoke(null, prepareArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  // The Supplier defers item.execute() until something calls get(); building the
                  // button does not run it. The seed is passed as the two halves computed above.
                  Object[] buttonArgs = ReflectionSupport.args(text, detailText,
                    (Supplier<CompletionStage>) () -> item.execute(), buttonSeedHigh, buttonSeedLow);
                  Method createButton = ReflectionSupport.findMethod(8690628192993923544L, lambdaSeed);
                  JButton button;
                  try {
                    button = (JButton) createButton.invoke(this, buttonArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  // The first button gets extra setup.
                  if (index == 0) {
                    Object[] firstArgs = ReflectionSupport.args(firstButtonSeed, button);
                    Method setUpFirst = ReflectionSupport.findMethod(8743509941822472455L, lambdaSeed);
                    try {
                      setUpFirst.invoke(this, firstArgs);
                    } catch (InvocationTargetException exception) {
                      throw exception.getTargetException();
                    }
                    Object[] firstExtraArgs = ReflectionSupport.args(firstButtonExtraSeed, button);
                    Method setUpFirstExtra = ReflectionSupport.findMethod(8743430393351602560L, lambdaSeed);
                    try {
                      setUpFirstExtra.invoke(this, firstExtraArgs);
                    } catch (InvocationTargetException exception) {
                      throw exception.getTargetException();
                    }
                  }
                  Object[] addArgs = ReflectionSupport.args(button);
                  Method add = ReflectionSupport.findMethod(8778204812284756684L, lambdaSeed);
                  try {
                    add.invoke(buttons, addArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  // Preferred and maximum are both the scaled size, so each button is fixed at 286
                  // by 46. The -1 minimum is GroupLayout.DEFAULT_SIZE, meaning the component's own
                  // minimum size.
                  int width = JBUI.scale(286);
                  int height = JBUI.scale(46);
                  horizontalGroup.addComponent(button, -1, width, width);
                  verticalGroup.addComponent(button, -1, height, height);
                  Object[] lastSizeArgs = ReflectionSupport.emptyArgs();
                  Method lastSize = ReflectionSupport.findMethod(8852619418211502042L, lambdaSeed);
                  int lastCount;
                  try {
                    lastCount = (Integer) lastSize.invoke(items, lastSizeArgs);
                  } catch (InvocationTargetException exception) {
                    throw exception.getTargetException();
                  }
                  // Adds the 6 px gap only between buttons, not after the last one. For 3 items,
                  // gaps follow indices 0 and 1 only.
                  if (index < lastCount - 1) {
                    verticalGroup.addGap(JBUI.scale(6));
                  }
                  index++;
                }
                // Separates the item buttons from the extra button with 24 px and runs only when a
                // list was delivered, even if that list is empty.
                verticalGroup.addGap(JBUI.scale(24));
                Object[] extraArgs = ReflectionSupport.args(extraButtonSeed);
                Method createExtra = ReflectionSupport.findMethod(8690740320095918367L, lambdaSeed);
                JButton extraButton;
                try {
                  extraButton = (JButton) createExtra.invoke(null, extraArgs);
                } catch (InvocationTargetException exception) {
                  throw exception.getTargetException();
                }
                // Added at its natural size and left out of the linked width group.
                horizontalGroup.addComponent(extraButton);
                verticalGroup.addComponent(extraButton);
                verticalGroup.addGap(JBUI.scale(8));
              }
              // Runs for null items as well, in which case the collected list is empty. The result
              // is cast to Component[] below, so the resolved method must return an array of that
              // type.
              Object[] toArrayArgs = ReflectionSupport.args(new JButton[0]);
              Method toArray = ReflectionSupport.findMethod(8690782314740812274L, lambdaSeed);
              Object linked;
              try {
                linked = toArray.invoke(buttons, toArrayArgs);
              } catch (InvocationTargetException exception) {
                throw exception.getTargetException();
              }
              // Axis 0 is SwingConstants.HORIZONTAL, so only the widths of the collected item
              // buttons are linked.
              layout.linkSize(0, (Component[]) linked);
              panel.revalidate();
              panel.repaint();
            } catch (Throwable throwable) {
              throw rethrow(throwable);
            }
          });
        Method subscribe = ReflectionSupport.findMethod(8307797743351718143L, seed);
        try {
          subscribe.invoke(event, subscribeArgs);
        } catch (InvocationTargetException exception) {
          throw exception.getTargetException();
        }
        return panel;
      } catch (IllegalArgumentException exception) {
        throw passThrough2(exception);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * Identity helper; callers write throw passThrough2(e), so the original exception object is
   * thrown.
   */
  private static IllegalArgumentException passThrough2(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * The unchecked cast to the type variable has no effect at run time, so the original Throwable
   * is thrown as is, even a checked one, without being declared. The RuntimeException return type
   * only lets callers write throw rethrow(t) so the compiler treats that path as ending there.
   */
  private static <E extends Throwable> RuntimeException rethrow(Throwable e) throws E {
    throw (E) e;
  }

  /**
   * Returns the cached decoded string for the slot chosen by seed, i and a constant; the first
   * call for a slot decodes and stores it. The low 16 bits of that XOR must fall within the
   * 10-entry tables, or the array access throws.
   */
  private static String decodeString(int seed, int second, int i) {
    int i2 = (seed ^ i ^ 0x580f) & 0xffff;
    if (stringCache[i2] == null) {
      char[] cs = strings[i2].toCharArray();
      // The low byte of the entry's first character picks a byte-sized key from this fixed
      // substitution table.
      int key = switch (cs[0] & 0xff) {
        case 0 -> 14;
        case 1 -> 32;
        case 2 -> 175;
        case 3 -> 36;
        case 4 -> 6;
        case 5 -> 11;
        case 6 -> 96;
        case 7 -> 176;
        case 8 -> 25;
        case 9 -> 64;
        case 10 -> 174;
        case 11 -> 207;
        case 12 -> 215;
        case 13 -> 78;
        case 14 -> 229;
        case 15 -> 8;
        case 16 -> 225;
        case 17 -> 166;
        case 18 -> 154;
        case 19 -> 164;
        case 20 -> 218;
        case 21 -> 190;
        case 22 -> 30;
        case 23 -> 98;
        case 24 -> 61;
        case 25 -> 178;
        case 26 -> 252;
        case 27 -> 60;
        case 28 -> 177;
        case 29 -> 3;
        case 30 -> 116;
        case 31 -> 18;
        case 32 -> 238;
        case 33 -> 73;
        case 34 -> 203;
        case 35 -> 173;
        case 36 -> 84;
        case 37 -> 137;
        case 38 -> 172;
        case 39 -> 144;
        case 40 -> 217;
        case 41 -> 91;
        case 42 -> 115;
        case 43 -> 192;
        case 44 -> 185;
        case 45 -> 159;
        case 46 -> 12;
        case 47 -> 191;
        case 48 -> 112;
        case 49 -> 242;
        case 50 -> 131;
        case 51 -> 179;
        case 52 -> 104;
        case 53 -> 133;
        case 54 -> 136;
        case 55 -> 220;
        case 56 -> 15;
        case 57 -> 107;
        case 58 -> 167;
        case 59 -> 90;
        case 60 -> 55;
        case 61 -> 66;
        case 62 -> 254;
        case 63 -> 37;
        case 64 -> 101;
        case 65 -> 89;
        case 66 -> 35;
        case 67 -> 27;
        case 68 -> 188;
        case 69 -> 7;
        case 70 -> 22;
        case 71 -> 121;
        case 72 -> 21;
        case 73 -> 106;
        case 74 -> 20;
        case 75 -> 2;
        case 76 -> 235;
        case 77 -> 26;
        case 78 -> 194;
        case 79 -> 53;
        case 80 -> 209;
        case 81 -> 10;
        case 82 -> 219;
        case 83 -> 206;
        case 84 -> 92;
        case 85 -> 187;
        case 86 -> 138;
        case 87 -> 141;
        case 88 -> 134;
        case 89 -> 42;
        case 90 -> 221;
        case 91 -> 51;
        case 92 -> 151;
        case 93 -> 202;
        case 94 -> 212;
        case 95 -> 44;
        case 96 -> 34;
        case 97 -> 153;
        case 98 -> 120;
        case 99 -> 233;
        case 100 -> 38;
        case 101 -> 208;
        case 102 -> 163;
        case 103 -> 5;
        case 104 -> 197;
        case 105 -> 82;
        case 106 -> 193;
        case 107 -> 76;
        case 108 -> 241;
        case 109 -> 231;
        case 110 -> 46;
        case 111 -> 222;
        case 112 -> 122;
        case 113 -> 85;
        case 114 -> 86;
        case 115 -> 140;
        case 116 -> 72;
        case 117 -> 0;
        case 118 -> 143;
        case 119 -> 201;
        case 120 -> 232;
        case 121 -> 156;
        case 122 -> 146;
        case 123 -> 54;
        case 124 -> 124;
        case 125 -> 127;
        case 126 -> 243;
        case 127 -> 227;
        case 128 -> 71;
        case 129 -> 125;
        case 130 -> 247;
        case 131 -> 250;
        case 132 -> 100;
        case 133 -> 237;
        case 134 -> 130;
        case 135 -> 210;
        case 136 -> 108;
        case 137 -> 213;
        case 138 -> 117;
        case 139 -> 62;
        case 140 -> 94;
        case 141 -> 23;
        case 142 -> 28;
        case 143 -> 67;
        case 144 -> 41;
        case 145 -> 69;
        case 146 -> 4;
        case 147 -> 228;
        case 148 -> 77;
        case 149 -> 198;
        case 150 -> 226;
        case 151 -> 186;
        case 152 -> 223;
        case 153 -> 110;
        case 154 -> 109;
        case 155 -> 31;
        case 156 -> 132;
        case 157 -> 214;
        case 158 -> 56;
        case 159 -> 39;
        case 160 -> 119;
        case 161 -> 199;
        case 162 -> 230;
        case 163 -> 184;
        case 164 -> 97;
        case 165 -> 129;
        case 166 -> 95;
        case 167 -> 93;
        case 168 -> 182;
        case 169 -> 200;
        case 170 -> 33;
        case 171 -> 195;
        case 172 -> 111;
        case 173 -> 149;
        case 174 -> 83;
        case 175 -> 13;
        case 176 -> 1;
        case 177 -> 161;
        case 178 -> 81;
        case 179 -> 148;
        case 180 -> 162;
        case 181 -> 150;
        case 182 -> 189;
        case 183 -> 183;
        case 184 -> 181;
        case 185 -> 113;
        case 186 -> 103;
        case 187 -> 142;
        case 188 -> 158;
        case 189 -> 246;
        case 190 -> 244;
        case 191 -> 65;
        case 192 -> 88;
        case 193 -> 50;
        case 194 -> 135;
        case 195 -> 45;
        case 196 -> 59;
        case 197 -> 19;
        case 198 -> 171;
        case 199 -> 70;
        case 200 -> 16;
        case 201 -> 9;
        case 202 -> 139;
        case 203 -> 40;
        case 204 -> 170;
        case 205 -> 49;
        case 206 -> 80;
        case 207 -> 248;
        case 208 -> 239;
        case 209 -> 58;
        case 210 -> 43;
        case 211 -> 152;
        case 212 -> 160;
        case 213 -> 29;
        case 214 -> 211;
        case 215 -> 123;
        case 216 -> 87;
        case 217 -> 102;
        case 218 -> 75;
        case 219 -> 204;
        case 220 -> 68;
        case 221 -> 236;
        case 222 -> 240;
        case 223 -> 147;
        case 224 -> 249;
        case 225 -> 251;
        case 226 -> 245;
        case 227 -> 126;
        case 228 -> 216;
        case 229 -> 224;
        case 230 -> 63;
        case 231 -> 145;
        case 232 -> 48;
        case 233 -> 17;
        case 234 -> 47;
        case 235 -> 128;
        case 236 -> 255;
        case 237 -> 196;
        case 238 -> 99;
        case 239 -> 52;
        case 240 -> 155;
        case 241 -> 234;
        case 242 -> 105;
        case 243 -> 180;
        case 244 -> 24;
        case 245 -> 157;
        case 246 -> 168;
        case 247 -> 57;
        case 248 -> 74;
        case 249 -> 169;
        case 250 -> 205;
        case 251 -> 165;
        case 252 -> 253;
        case 253 -> 118;
        case 254 -> 79;
        default -> 114;
      };
      // Two running key bytes come from the low and second bytes of second ^ i, each reduced by
      // key modulo 256. For example, with l1 = 0x1234 and key 0x40, b1 = 0x34 - 0x40 + 0x100 = 244
      // and b2 = 0x12 - 0x40 + 0x100 = 210.
      int l1 = second ^ i;
      int b1 = (l1 & 0xFF) - key;
      if (b1<0) b1+=0x100;
      int b2 = ((l1 & 0xFFFF) >>> 8) - key;
      if (b2<0) b2+=0x100;
      // Even positions use b1 and odd ones use b2. After each character is XORed, its key byte is
      // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
      // depends on earlier ones. For example, rotating 0x01 gives 0x20.
      for (int j = 0; j < cs.length; ++j) {
        if (j%2==0) {
          cs[j] ^= b1;
          b1 = (((b1 >>> 3) | (b1 << 5)) ^ cs[j]) & 0xFF;
        } else {
          cs[j] ^= b2;
          b2 = (((b2 >>> 3) | (b2 << 5)) ^ cs[j]) & 0xFF;
        }
      }
      // Storing the interned result means later calls for the same slot return the cached string
      // without decoding again.
      stringCache[i2] = new String(cs).intern();
    }
    return stringCache[i2];
  }
}
