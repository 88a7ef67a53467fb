/*
 * Builds a closeable banner panel, with priority 0, whose content is a header area above a column
 * of buttons, both centered in a GroupLayout. Most calls go through methods and fields that
 * ReflectionHelper resolves from numeric keys, and each key is XOR-derived from the caller's k or
 * from a local constant. The header and button areas are returned empty. Each registers a Consumer
 * with the mapper held in a reflectively read field, and that Consumer clears and rebuilds the
 * area's layout each time it receives text or an item list. Shared static helpers unwrap
 * reflective exceptions, rethrow checked throwables without declaring them, and look up cached
 * entries of a string table built once in the static initializer.
 */
package com.intellij.ide.settings.ui;

import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.actions.focus.ActionItem2;
import com.intellij.ide.actions.focus.Mapper;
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

/** @noinspection ALL*/
class SectionPanel extends BaseBannerPanel<Mapper> {
  /**
   * Table of up to 10 entries, filled once by the static initializer and read only by decode,
   * which indexes it with the same slot number it uses for cache.
   */
  private static final String[] strings;

  /**
   * Lazy per-slot results of decode, sized like strings; a null slot means that entry has not been
   * computed yet.
   */
  private static final String[] cache;

  // Unmasks the encoded string table, which is stored in two blocks of length-prefixed chunks.
  static {
    // The table has a fixed size of 10, so the input must hold no more than 10 chunks across both
    // blocks, or the store below throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[10];
    int count = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\u0015';
    // pos starts one before the data because the loop increments it first; later iterations use
    // that same increment to step over the length character of the next chunk.
    int pos = -1;
    int key = 89;
    boolean lastBlock = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        // The mask is chosen by the character's position within its chunk and repeats every 7
        // characters; it is combined with the block's key before the XOR.
        int mask = switch (j % 7) {
          case 0 -> 70;
          case 1 -> 49;
          case 2 -> 14;
          case 3 -> 113;
          case 4 -> 100;
          case 5 -> 62;
          default -> 5;
        };
        // XOR is its own inverse, so the same key and mask pattern turns stored characters back
        // into text.
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk, pos points at the character just past it. For example, with the first
      // length of 21, the chunk is read from 0 to 21, pos becomes 21, charAt(21) gives the next
      // length n, and the next pass reads from 22 to 22+n.
      pos += chunkLength;
      if (pos < length) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The loop ends only after the second block runs out of data; running out of the first block
      // instead switches to the second block below.
      if (lastBlock) {
        break;
      }
      // The second block brings its own first chunk length and its own key, and lastBlock makes
      // sure that no third block is started.
      data = "";
      length = data.length();
      chunkLength = '\u0012';
      pos = -1;
      key = 8;
      lastBlock = true;
    }
    strings = decoded;
    cache = new String[10];
  }

  /**
   * The k given by the caller is never passed on as-is; the base constructor receives it XORed
   * with a fixed constant, together with the mapper.
   */
  SectionPanel(@NotNull final long k, @NotNull Mapper mapper) {
    super(mapper, k ^ 0x729fd66801bL);
  }

  @Override
  protected boolean isCloseable() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(final long k) {
    // The panel comes from a static reflective call. Header and buttons come from reflective calls
    // made on this object, each with its own key derived from k.
    try {
      Object[] panelArgs = ReflectionHelper.args(k ^ 0x282e8603be85L);
      Method createPanel = ReflectionHelper.method(-972079736051355227L, k);
      JBPanel panel = (JBPanel) invoke(createPanel, null, panelArgs);
      // The GroupLayout must be installed on the panel before groups are attached, because the
      // layout is bound to that container.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      Object[] headerArgs = ReflectionHelper.args(k ^ 0x7dd279a6131fL);
      Method createHeader = ReflectionHelper.method(-928678148753943408L, k);
      JComponent header = (JComponent) invoke(createHeader, this, headerArgs);
      Object[] buttonsArgs = ReflectionHelper.args(k ^ 0x3437d389325fL);
      Method createButtons = ReflectionHelper.method(-929013780974537830L, k);
      JComponent buttons = (JComponent) invoke(createButtons, this, buttonsArgs);

      // The flexible zero-minimum gaps on both sides take up the spare width, which centers the
      // parallel group; CENTER alignment also centers header and buttons relative to each other.
      hGroup.addGap(0, 0, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                            .addComponent(header)
                            .addComponent(buttons))
            .addGap(0, 0, Short.MAX_VALUE);

      // Vertically the order is header, 40 scaled pixels, buttons, then 14 scaled pixels, with
      // flexible gaps above and below to center the whole column. JBUI.scale adapts the pixel
      // counts to the display scale.
      vGroup.addGap(0, 0, Short.MAX_VALUE)
            .addComponent(header)
            .addGap(JBUI.scale(40))
            .addComponent(buttons)
            .addGap(JBUI.scale(14))
            .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    } catch (Throwable $ex) {
      // rethrow never returns normally; writing throw in front of it lets the compiler accept the
      // method without a return on this path, and the original throwable, checked or not, reaches
      // the caller unchanged.
      throw rethrow($ex);
    }
  }

  @Override
  int getPriority(final long k) {
    // The same priority is returned whatever k is given.
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(final long k) {
    // The panel is returned empty right away; its content appears only when the mapper calls the
    // registered Consumer.
    try {
      Object[] panelArgs = ReflectionHelper.args(k ^ 0x55fcffa5ad9aL);
      Method createPanel = ReflectionHelper.method(-2189585652676582726L, k);
      JBPanel panel = (JBPanel) invoke(createPanel, null, panelArgs);
      // The mapper is taken from a reflectively resolved field of this object rather than from a
      // parameter.
      Mapper mapper = (Mapper)(ReflectionHelper.field(-2189604601713406817L, k).get(this));
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(-2189800749938350462L, k).get(null), k ^ 0x3478b3c5906cL,
                         (Consumer<String>) text -> {
                           try {
                         // Inside the lambda, keys come from this local constant and not from the
                         // captured k.
                         long key = 28414488401730L;
                         long footerKey = key ^ 0x7573f5f6168eL;
                         // The 64-bit key is split into three parts: the top 32 bits, bits 16–31,
                         // and bits 0–15. For example, 0x0000_1234_5678_9ABC gives 0x1234, 0x5678
                         // and 0x9ABC. The middle part is later cast to short, so values of 0x8000
                         // and above turn negative.
                         int footerKeyHigh = (int) (footerKey >>> 32);
                         int footerKeyMiddle = (int) (footerKey << 32 >>> 48);
                         int footerKeyLow = (int) (footerKey << 48 >>> 48);
                         // Each notification rebuilds from scratch. The old components are removed
                         // and a fresh layout is installed, so repeated calls never stack
                         // duplicate labels.
                         panel.removeAll();
                         
                         GroupLayout layout = new GroupLayout(panel);
                         panel.setLayout(layout);
                         
                         GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                         int[] flags = ControlFlags.get();
                         GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
                         layout.setHorizontalGroup(hGroup);
                         layout.setVerticalGroup(vGroup);
                         // With no flags, the callback returns before any label is added or
                         // revalidate and repaint are called, so the panel is left with its new
                         // empty layout.
                         if (flags == null) {
                           return;
                         }
                         
                         // A null text leaves the area empty, but the panel is still revalidated
                         // and repainted below.
                         if (text != null) {
                           // The application icon is loaded at size 48 for this panel's scale
                           // context.
                           JLabel headerLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
                           JLabel descriptionLabel = new JLabel(text);
                           Object[] footerArgs = ReflectionHelper.args(footerKeyHigh, (short) footerKeyMiddle, footerKeyLow,
                                   decode(-1015268220 - -(char) -26034, 1015268220 - (char) -25174, (int) key),
                                   new Object[0]);
                           Method footerText = ReflectionHelper.method(-2970296908369498466L, key);
                           // The footer text is the String returned by a static reflective call,
                           // which uses the three key parts and the string from decode as its
                           // arguments.
                           JLabel footerLabel = new JLabel((String) invoke(footerText, null, footerArgs));
                           descriptionLabel.setFont(JBFont.regular().biggerOn(17f).asBold());
                         
                           // The icon, description and footer are stacked top to bottom and
                           // centered horizontally, with scaled gaps of 8, 14 and 6 pixels before
                           // them.
                           hGroup.addComponent(headerLabel).addComponent(descriptionLabel).addComponent(footerLabel);
                           vGroup.addGap(JBUI.scale(8)).addComponent(headerLabel).
                                  addGap(JBUI.scale(14)).addComponent(descriptionLabel).
                                  addGap(JBUI.scale(6)).addComponent(footerLabel);
                         }
                         
                         // The components changed after the panel may already be on screen, so
                         // layout and painting must be requested again.
                         panel.revalidate();
                         panel.repaint();
                           } catch (Throwable $ex) {
                             throw rethrow($ex);
                           }
                         }
      );
      Method listen = ReflectionHelper.method(-2167241823281494440L, k);
      // Registration happens on the mapper, with the Consumer passed along with a static field
      // value and a key. The panel is returned before any callback has run.
      invoke(listen, mapper, listenArgs);
      return panel;
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  @NotNull
  private JComponent createButtonPanel(final long k) {
    try {
      Object[] panelArgs = ReflectionHelper.args(k ^ 0x1c19558a8cdaL);
      Method createPanel = ReflectionHelper.method(-4549393640060582918L, k);
      JBPanel panel = (JBPanel) invoke(createPanel, null, panelArgs);
      // As in the header area, the mapper comes from a reflectively read field, and listen
      // registers a Consumer that rebuilds this panel.
      Mapper mapper = (Mapper)(ReflectionHelper.field(-4549550612364071457L, k).get(this));
      Object[] listenArgs = ReflectionHelper.args(ReflectionHelper.field(-4551993785674901205L, k).get(null), k ^ 0x7d9d19eab12cL,
                         (Consumer<List>) items -> {
                           try {
                         // All keys the lambda uses are XOR-derived from this local constant.
                         long key = 126836327771713L;
                         long textKey = key ^ 0x507e2887ce58L;
                         long descriptionKey = key ^ 0x546802a9faf0L;
                         long buttonKey = key ^ 0x575aa830de65L;
                         long firstButtonKey = key ^ 0x7c0f2ced9dbfL;
                         long defaultButtonKey = key ^ 0x71abe454f967L;
                         long deselectButtonKey = key ^ 0x52b8704b5e50L;
                         panel.removeAll();
                         
                         GroupLayout layout = new GroupLayout(panel);
                         panel.setLayout(layout);
                         
                         GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
                         int[] flags = ControlFlags.get();
                         GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
                         layout.setHorizontalGroup(hGroup);
                         layout.setVerticalGroup(vGroup);
                         
                         List<JButton> buttons = new ArrayList<>();
                         // With no flags, the callback returns early and no buttons, gaps or size
                         // links are added.
                         if (flags == null) {
                           return;
                         }
                         // A null list skips both the buttons and the extra button; linkSize below
                         // then runs on an empty array.
                         if (items != null) {
                           int i = 0;
                           while (true) {
                             Object[] sizeArgs = ReflectionHelper.noArgs();
                             Method size = ReflectionHelper.method(-1211679708632274697L, key);
                             // The list size is fetched reflectively on every pass, so the loop
                             // ends once i reaches the size as it stands at that moment.
                             if (i >= (Integer) invoke(size, items, sizeArgs)) {
                               break;
                             }
                             Object[] getArgs = ReflectionHelper.args(i);
                             Method get = ReflectionHelper.method(-1212421656264972421L, key);
                             // Each element is cast to ActionItem2; any other type throws
                             // ClassCastException, which leaves the lambda through rethrow.
                             ActionItem2 actionItem = (ActionItem2) invoke(get, items, getArgs);
                             Object[] textArgs = ReflectionHelper.args(textKey);
                             Method text = ReflectionHelper.method(-1368416149091099327L, key);
                             String actionText = (String) invoke(text, actionItem, textArgs);
                             Object[] descriptionArgs = ReflectionHelper.args(descriptionKey);
                             Method description = ReflectionHelper.method(-1368477394770508845L, key);
                             String actionDescription = (String) invoke(description, actionItem, descriptionArgs);
                             Object[] notifyArgs = ReflectionHelper.args(actionItem);
                             Method notifyItem = ReflectionHelper.method(-1410058002551631715L, key);
                             // A static method receives each item before its button is built.
                             invoke(notifyItem, null, notifyArgs);
                         
                             // The Supplier delays actionItem.execute() until the button's
                             // reflective factory or the button itself calls it. Each lambda
                             // captures the item from its own pass, not the last one.
                             Object[] buttonArgs = ReflectionHelper.args(actionText, actionDescription,
                                     (Supplier<CompletionStage>) () -> actionItem.execute(), buttonKey);
                             Method createButton = ReflectionHelper.method(-1368861066969345780L, key);
                             JButton button = (JButton) invoke(createButton, this, buttonArgs);
                         
                             // only the first button gets this extra setup
                             if (i == 0) {
                               // For the first button only, two setup calls run in this order,
                               // each with the button and a key.
                               Object[] firstArgs = ReflectionHelper.args(firstButtonKey, button);
                               Method setupFirst = ReflectionHelper.method(-1393240900508213649L, key);
                               invoke(setupFirst, this, firstArgs);
                               Object[] defaultArgs = ReflectionHelper.args(button, defaultButtonKey);
                               Method setupDefault = ReflectionHelper.method(-1333506559541847806L, key);
                               invoke(setupDefault, this, defaultArgs);
                             }
                         
                             // Collected buttons feed linkSize after the loop. The extra button
                             // added later is not in this list.
                             Object[] addArgs = ReflectionHelper.args(button);
                             Method add = ReflectionHelper.method(-1428676134811569535L, key);
                             invoke(add, buttons, addArgs);
                         
                             final int J_SCL_BUTTON_WIDTH = JBUI.scale(286);
                             final int J_SCL_BUTTON_HEIGHT = JBUI.scale(46);
                         
                             // The maximum and preferred sizes are both 286 by 46 scaled pixels,
                             // so a button never grows past that size, while the minimum stays at
                             // its default.
                             hGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, J_SCL_BUTTON_WIDTH, J_SCL_BUTTON_WIDTH);
                             vGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, J_SCL_BUTTON_HEIGHT, J_SCL_BUTTON_HEIGHT);
                         
                             Object[] lastSizeArgs = ReflectionHelper.noArgs();
                             Method lastSize = ReflectionHelper.method(-1211679708632274697L, key);
                             // Gaps go only between buttons: with 3 items, a 6-pixel gap follows
                             // i=0 and i=1 but not i=2.
                             if (i < (Integer) invoke(lastSize, items, lastSizeArgs) - 1) {
                               vGroup.addGap(JBUI.scale(6));
                             }
                             i++;
                           }
                           // A 24-pixel gap separates the item buttons from the extra button
                           // created by a static reflective call with its own key.
                           vGroup.addGap(JBUI.scale(24));
                         
                           Object[] deselectArgs = ReflectionHelper.args(deselectButtonKey);
                           Method createDeselect = ReflectionHelper.method(-1333361928593940387L, key);
                           JButton deselectButton = (JButton) invoke(createDeselect, null, deselectArgs);
                           hGroup.addComponent(deselectButton);
                           // The extra button gets an 8-pixel gap below it and is not linked in
                           // width to the others.
                           vGroup.addComponent(deselectButton).addGap(JBUI.scale(8));
                         }
                         
                         // Passing an empty JButton array makes the reflective toArray call return
                         // a JButton[] sized to the list.
                         Object[] toArrayArgs = ReflectionHelper.args((Object) new JButton[0]);
                         Method toArray = ReflectionHelper.method(-1333440637044116773L, key);
                         // Linking on the horizontal axis gives every collected button the same
                         // width, the largest of their preferred widths.
                         layout.linkSize(SwingConstants.HORIZONTAL, (Component[]) invoke(toArray, buttons, toArrayArgs));
                         
                         panel.revalidate();
                         panel.repaint();
                           } catch (Throwable $ex) {
                             throw rethrow($ex);
                           }
                         }
      );
      Method listen = ReflectionHelper.method(-4563236111584794856L, k);
      invoke(listen, mapper, listenArgs);
      return panel;
    } catch (Throwable $ex) {
      throw rethrow($ex);
    }
  }

  /** Invokes a reflectively resolved method and rethrows the exception thrown by the method itself. */
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    // The method is called on target with args, and target is null for static methods.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // The cause is unwrapped so that callers' catch blocks and rethrow see the exception the
      // method threw rather than the reflection wrapper. IllegalAccessException and argument
      // errors pass through unchanged.
      throw e.getTargetException();
    }
  }

  private static String decode(int k1, int k2, int k3) {
    // The slot is taken from k1 XOR k3 XOR a constant, kept to 16 bits; it must be below 10 or the
    // array access throws. k2 does not affect the slot.
    int idx = (k1 ^ k3 ^ 0x190) & 0xffff;
    // Results are cached per slot, so the first call's k2 and k3 decide the text; later calls for
    // the same slot return that text whatever keys they pass.
    if (cache[idx] == null) {
      char[] chars = strings[idx].toCharArray();

      int seed;
      // The low byte of the first stored character selects a seed from a fixed 256-way
      // substitution, with the default arm covering 255.
      seed = (switch (chars[0] & 0xff) {
        case 0 -> 50;
        case 1 -> 48;
        case 2 -> 87;
        case 3 -> 236;
        case 4 -> 247;
        case 5 -> 255;
        case 6 -> 177;
        case 7 -> 171;
        case 8 -> 109;
        case 9 -> 230;
        case 10 -> 145;
        case 11 -> 215;
        case 12 -> 102;
        case 13 -> 90;
        case 14 -> 175;
        case 15 -> 117;
        case 16 -> 51;
        case 17 -> 170;
        case 18 -> 133;
        case 19 -> 151;
        case 20 -> 223;
        case 21 -> 229;
        case 22 -> 54;
        case 23 -> 89;
        case 24 -> 181;
        case 25 -> 92;
        case 26 -> 184;
        case 27 -> 150;
        case 28 -> 85;
        case 29 -> 237;
        case 30 -> 98;
        case 31 -> 233;
        case 32 -> 39;
        case 33 -> 199;
        case 34 -> 244;
        case 35 -> 176;
        case 36 -> 49;
        case 37 -> 42;
        case 38 -> 142;
        case 39 -> 114;
        case 40 -> 157;
        case 41 -> 74;
        case 42 -> 179;
        case 43 -> 183;
        case 44 -> 12;
        case 45 -> 251;
        case 46 -> 69;
        case 47 -> 250;
        case 48 -> 78;
        case 49 -> 52;
        case 50 -> 139;
        case 51 -> 107;
        case 52 -> 36;
        case 53 -> 83;
        case 54 -> 220;
        case 55 -> 6;
        case 56 -> 147;
        case 57 -> 163;
        case 58 -> 13;
        case 59 -> 38;
        case 60 -> 103;
        case 61 -> 203;
        case 62 -> 77;
        case 63 -> 211;
        case 64 -> 217;
        case 65 -> 84;
        case 66 -> 22;
        case 67 -> 123;
        case 68 -> 124;
        case 69 -> 197;
        case 70 -> 31;
        case 71 -> 138;
        case 72 -> 23;
        case 73 -> 243;
        case 74 -> 8;
        case 75 -> 72;
        case 76 -> 0;
        case 77 -> 152;
        case 78 -> 25;
        case 79 -> 160;
        case 80 -> 97;
        case 81 -> 149;
        case 82 -> 111;
        case 83 -> 128;
        case 84 -> 37;
        case 85 -> 18;
        case 86 -> 35;
        case 87 -> 249;
        case 88 -> 248;
        case 89 -> 59;
        case 90 -> 43;
        case 91 -> 112;
        case 92 -> 212;
        case 93 -> 55;
        case 94 -> 9;
        case 95 -> 234;
        case 96 -> 24;
        case 97 -> 226;
        case 98 -> 40;
        case 99 -> 210;
        case 100 -> 218;
        case 101 -> 228;
        case 102 -> 222;
        case 103 -> 61;
        case 104 -> 134;
        case 105 -> 34;
        case 106 -> 135;
        case 107 -> 66;
        case 108 -> 235;
        case 109 -> 4;
        case 110 -> 106;
        case 111 -> 207;
        case 112 -> 158;
        case 113 -> 28;
        case 114 -> 82;
        case 115 -> 33;
        case 116 -> 167;
        case 117 -> 164;
        case 118 -> 201;
        case 119 -> 227;
        case 120 -> 154;
        case 121 -> 121;
        case 122 -> 198;
        case 123 -> 143;
        case 124 -> 63;
        case 125 -> 100;
        case 126 -> 141;
        case 127 -> 65;
        case 128 -> 58;
        case 129 -> 73;
        case 130 -> 200;
        case 131 -> 125;
        case 132 -> 64;
        case 133 -> 140;
        case 134 -> 246;
        case 135 -> 214;
        case 136 -> 148;
        case 137 -> 188;
        case 138 -> 104;
        case 139 -> 115;
        case 140 -> 191;
        case 141 -> 185;
        case 142 -> 122;
        case 143 -> 166;
        case 144 -> 126;
        case 145 -> 29;
        case 146 -> 3;
        case 147 -> 238;
        case 148 -> 186;
        case 149 -> 67;
        case 150 -> 45;
        case 151 -> 71;
        case 152 -> 205;
        case 153 -> 62;
        case 154 -> 119;
        case 155 -> 162;
        case 156 -> 94;
        case 157 -> 180;
        case 158 -> 17;
        case 159 -> 129;
        case 160 -> 95;
        case 161 -> 221;
        case 162 -> 232;
        case 163 -> 206;
        case 164 -> 105;
        case 165 -> 202;
        case 166 -> 242;
        case 167 -> 241;
        case 168 -> 216;
        case 169 -> 253;
        case 170 -> 174;
        case 171 -> 20;
        case 172 -> 116;
        case 173 -> 136;
        case 174 -> 26;
        case 175 -> 213;
        case 176 -> 32;
        case 177 -> 81;
        case 178 -> 196;
        case 179 -> 178;
        case 180 -> 153;
        case 181 -> 91;
        case 182 -> 79;
        case 183 -> 93;
        case 184 -> 57;
        case 185 -> 27;
        case 186 -> 144;
        case 187 -> 118;
        case 188 -> 172;
        case 189 -> 137;
        case 190 -> 130;
        case 191 -> 30;
        case 192 -> 56;
        case 193 -> 21;
        case 194 -> 68;
        case 195 -> 44;
        case 196 -> 132;
        case 197 -> 75;
        case 198 -> 60;
        case 199 -> 156;
        case 200 -> 15;
        case 201 -> 76;
        case 202 -> 99;
        case 203 -> 1;
        case 204 -> 240;
        case 205 -> 70;
        case 206 -> 224;
        case 207 -> 46;
        case 208 -> 127;
        case 209 -> 7;
        case 210 -> 19;
        case 211 -> 208;
        case 212 -> 80;
        case 213 -> 173;
        case 214 -> 254;
        case 215 -> 131;
        case 216 -> 101;
        case 217 -> 16;
        case 218 -> 187;
        case 219 -> 195;
        case 220 -> 120;
        case 221 -> 2;
        case 222 -> 194;
        case 223 -> 86;
        case 224 -> 231;
        case 225 -> 5;
        case 226 -> 190;
        case 227 -> 168;
        case 228 -> 161;
        case 229 -> 96;
        case 230 -> 204;
        case 231 -> 219;
        case 232 -> 209;
        case 233 -> 182;
        case 234 -> 41;
        case 235 -> 165;
        case 236 -> 11;
        case 237 -> 239;
        case 238 -> 110;
        case 239 -> 192;
        case 240 -> 252;
        case 241 -> 108;
        case 242 -> 159;
        case 243 -> 53;
        case 244 -> 155;
        case 245 -> 146;
        case 246 -> 47;
        case 247 -> 14;
        case 248 -> 88;
        case 249 -> 113;
        case 250 -> 225;
        case 251 -> 10;
        case 252 -> 245;
        case 253 -> 169;
        case 254 -> 193;
        default -> 189;
      });

      // Each byte of (k2 XOR k3) minus the seed, wrapped into 0..255, gives one starting key. For
      // example, with bytes 0x03 and 0x05 and a seed of 2, high is 1 and low is 3; a byte of 1
      // with the same seed gives -1, which wraps to 255.
      int low = ((k2 ^ k3) & 0xff) - seed;
      if (low < 0) low += 256;
      int high = (((k2 ^ k3) & 0xffff) >>> 8) - seed;
      if (high < 0) high += 256;

      // Even indices use the low key and odd indices use the high key. After each character is
      // XORed, its key is rotated right by 3 within 8 bits and XORed with the resulting character,
      // so every output depends on earlier characters of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ low);
          low = (low >>> 3 | low << 5) ^ chars[i];
          low &= 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ high);
          high = (high >>> 3 | high << 5) ^ chars[i];
          high &= 0xff;
        }
      }

      // Interning makes repeated lookups of the same text return one shared String instance.
      cache[idx] = new String(chars).intern();
    }
    return cache[idx];
  }

  /** Rethrows any throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // At call sites T is inferred as an unchecked type, so the erased cast lets checked throwables
    // escape undeclared. The declared return type exists only so callers can write throw
    // rethrow(e).
    throw (T) thrown;
  }

}
