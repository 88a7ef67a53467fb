/*
 * Builds a centered dashboard panel that shows the application icon with text above a column of
 * action buttons, and rebuilds each part whenever a PageModel hands it new text or a new list of
 * items. Nearly every collaborator, method and field is reached by reflection: a numeric id plus a
 * seed is resolved by ReflectionHelper and invoked through call, and most steps derive their own
 * seed by XOR with a constant. The two inner panels give Consumer callbacks to the model, and each
 * callback clears its panel, lays it out again with GroupLayout and repaints it. Text is kept
 * encoded, unpacked into strings by the static initializer, then decoded on demand by decrypt and
 * cached in stringCache. Failures are rethrown unchanged through sneakyThrow.
 */
package com.intellij.ide.banner;

import com.intellij.ide.reflect.ReflectionHelper;
import com.intellij.ide.about.ListItem;
import com.intellij.ide.about.PageModel;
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
 * Banner panel over a PageModel; besides the two static string tables it keeps no fields of its
 * own, and the model is read through a field resolved by id.
 */
class DashboardPanel extends AbstractBannerPanel<PageModel> {
  DashboardPanel(@NotNull PageModel model, long seed) {
    // The superclass gets the caller's seed XOR a fixed constant, not the raw seed.
    super(model, seed ^ 0x6861655f650fL);
  }

  /**
   * Always reports the banner as enabled; no model state is consulted.
   */
  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  /**
   * Lays two reflectively created components out in one centered column. Zero gaps that may grow
   * to Short.MAX_VALUE sit on both sides of each axis and absorb spare space evenly, so the column
   * stays in the middle however large the panel is.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long seed) {
    try {
      // Each derived seed is the method seed XOR its own constant, so every reflective call below
      // gets a distinct seed.
      long panelSeed = seed ^ 0x27bb2782abf6L;
      long sectionSeed = seed ^ 0x5035ece26566L;
      long buttonsSeed = seed ^ 0x4a0ef2fc49a6L;
      // The panel comes from a static reflective call, so the target is null.
      JBPanel contentPanel = (JBPanel) call(null, ReflectionHelper.args(panelSeed), -6997493177073939741L, seed);
      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      // The groups are installed before any component is added; GroupLayout reads them at layout
      // time, so components added afterwards still take part.
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      JComponent section = (JComponent) call(this, ReflectionHelper.args(sectionSeed), -6954678527861313525L, seed);
      JComponent buttons = (JComponent) call(this, ReflectionHelper.args(buttonsSeed), -6954440353899741833L, seed);
      horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(section)
                    .addComponent(buttons))
        .addGap(0, 0, Short.MAX_VALUE);
      // The vertical run is: flexible gap, first component, 40 scaled pixels, second component, 14
      // scaled pixels, flexible gap. This keeps at least 14 scaled pixels below the second
      // component.
      verticalGroup.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(section)
        .addGap(JBUI.scale(40))
        .addComponent(buttons)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      return contentPanel;
    }
    catch (Throwable t) {
      // Any failure, checked or not, leaves the method as it was thrown, with no wrapping
      // exception around it.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns 0 for every index, other index and key, so this panel adds no gap of its own.
   */
  @Override
  int getGap(int index, int anotherIndex, short key) {
    return 0;
  }

  /**
   * Creates a panel whose contents follow text pushed by the model: the setText callback is handed
   * to the model, and each call rebuilds the panel from scratch.
   */
  @NotNull
  private JComponent createHeaderPanel(long seed) {
    try {
      long panelSeed = seed ^ 0x778ecb60ce90L;
      long gapSeed = seed ^ 0x72ecbd97e137L;
      // The derived seed is split into three fields: the high 32 bits, bits 16 to 31, and the low
      // 16 bits. For a gapSeed of 0x0000123456789ABC that gives an index of 0x1234, an other index
      // of 0x5678 and a key of 0x9ABC, and the key is later narrowed to short.
      int gapIndex = (int)(gapSeed >>> 32);
      int gapAnotherIndex = (int)(gapSeed << 32 >>> 48);
      int gapKey = (int)(gapSeed << 48 >>> 48);
      JBPanel panel = (JBPanel) call(null, ReflectionHelper.args(panelSeed), -322648171963764859L, seed);
      PageModel model = (PageModel) ReflectionHelper.field(-322776329195125429L, seed).get(this);
      // Runs on every model update; removeAll followed by a new GroupLayout discards the previous
      // components and layout, so updates never stack.
      Consumer<String> setText = text -> {
        try {
          // The callback uses a fixed seed of its own, independent of the enclosing method's seed.
          long seed2 = 134132641564984L;
          long textSeed = seed2 ^ 0x1dab0b512be4L;
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          String title = ConfigPanelBase.getTitle();
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          // When ConfigPanelBase reports a title, the callback returns with the panel cleared and
          // its groups empty, so nothing is shown.
          if (title != null) {
            return;
          }
          // A null text also leaves the groups empty, but the panel is still revalidated and
          // repainted so the old contents disappear.
          if (text != null) {
            JLabel sectionIcon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            JLabel sectionText = new JLabel(text);
            // The third line's text comes from a static reflective call whose arguments include a
            // string from decrypt, keyed with the callback's fixed seed.
            String more = (String) call(null, ReflectionHelper.args(textSeed,
                                                                    decrypt(812896140 + 16636, -812896140 + -(char) -21521, (int) seed2),
                                                                    new Object[0]), 629715637124654673L, seed2);
            JLabel moreText = new JLabel(more);
            sectionText.setFont(JBFont.regular().biggerOn(17F).asBold());
            horizontalGroup.addComponent(sectionIcon)
              .addComponent(sectionText)
              .addComponent(moreText);
            // The vertical order is 8 scaled pixels, icon, 14, text label, 6, third label;
            // horizontally all three share one centered parallel group.
            verticalGroup.addGap(JBUI.scale(8))
              .addComponent(sectionIcon)
              .addGap(JBUI.scale(14))
              .addComponent(sectionText)
              .addGap(JBUI.scale(6))
              .addComponent(moreText);
          }
          // Because the panel may already be shown, revalidate forces a new layout pass and
          // repaint clears the stale pixels.
          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      // Hands setText to the model through a reflective instance call, passing the split seed
      // fields, a value read from a static field, and the key narrowed to short.
      call(model, ReflectionHelper.args(gapIndex, ReflectionHelper.field(-323473290807706934L, seed).get(null), gapAnotherIndex, setText,
                                        (short) gapKey), -291915093045585580L, seed);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a panel that the model fills with one button per list item, registered the same way as
   * createHeaderPanel.
   */
  @NotNull
  private JComponent createButtonPanel(long seed) {
    try {
      long panelSeed = seed ^ 0x6db5d57ee250L;
      long gapSeed = seed ^ 0x68d7a389cdf7L;
      final int gapIndex = (int)(gapSeed >>> 32);
      final int gapAnotherIndex = (int)(gapSeed << 32 >>> 48);
      final int gapKey = (int)(gapSeed << 48 >>> 48);
      JBPanel panel = (JBPanel) call(null, ReflectionHelper.args(panelSeed), -2934760321288142011L, seed);
      PageModel model = (PageModel) ReflectionHelper.field(-2934835572642567797L, seed).get(this);
      // Each list update rebuilds all buttons; the buttons list is local to one call, so size
      // linking covers only the current set.
      Consumer<List<ListItem>> setList = items -> {
        try {
          long seed3 = 116078184609776L;
          long labelSeed = seed3 ^ 0x203301adc508L;
          long descriptionSeed = seed3 ^ 0x1a4372730df8L;
          long buttonSeed = seed3 ^ 0x58108d425204L;
          long invokeSeed = seed3 ^ 0x745072f13dd7L;
          long actualUiSeed = seed3 ^ 0x15cb34403e80L;
          // Split the same way as gapSeed in createHeaderPanel: high 32 bits, bits 16 to 31, low
          // 16 bits.
          final int uiIndex = (int)(actualUiSeed >>> 32);
          final int uiAnotherIndex = (int)(actualUiSeed << 32 >>> 48);
          final int uiKey = (int)(actualUiSeed << 48 >>> 48);
          long iconStringSeed = seed3 ^ 0x2aafdfcfa08dL;
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          String title = ConfigPanelBase.getTitle();
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          var buttons = new ArrayList<JButton>();
          if (title != null) {
            return;
          }
          if (items != null) {
            // The item count is fetched reflectively on each loop test, so the list size is read
            // afresh on every pass.
            for (int i = 0; i < (Integer) call(items, ReflectionHelper.emptyArgs(), -5287747389522492258L, seed3); i++) {
              ListItem item = (ListItem) call(items, ReflectionHelper.args(i), -5287868622759414424L, seed3);
              String label = (String) call(item, ReflectionHelper.args(labelSeed), -5426035850250845508L, seed3);
              String description = (String) call(item, ReflectionHelper.args(descriptionSeed), -5426092150598948545L, seed3);
              // A static reflective call receives each item before its button is made, and its
              // result is discarded.
              call(null, ReflectionHelper.args(item), -5341630790379378025L, seed3);
              // The Supplier defers item.start() until the button's action asks for it, so no item
              // is started while the list is laid out.
              JButton button = (JButton) call(this, ReflectionHelper.args(label, buttonSeed, description,
                                                                          (Supplier<CompletionStage<?>>) () -> item.start()),
                                              -5426421873717091882L, seed3);
              // Only the first button gets these two extra reflective calls; the second one also
              // receives the split actualUiSeed fields.
              if (i == 0) {
                call(this, ReflectionHelper.args(invokeSeed, button), -5396849212380609122L, seed3);
                call(this, ReflectionHelper.args(button, uiIndex, uiAnotherIndex, (short) uiKey), -5418131913717201285L, seed3);
              }
              call(buttons, ReflectionHelper.args(button), -5360160609251955899L, seed3);
              // Preferred and maximum are both 286 by 46 scaled pixels while the minimum stays at
              // its default, so a button may shrink but never grow past that size.
              int width = JBUI.scale(286);
              int height = JBUI.scale(46);
              horizontalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, width, width);
              verticalGroup.addComponent(button, GroupLayout.DEFAULT_SIZE, height, height);
              // The 6-pixel gap goes only between buttons: with three items the vertical run is
              // button, 6, button, 6, button, then 24 before the extra button.
              if (i < (Integer) call(items, ReflectionHelper.emptyArgs(), -5287747389522492258L, seed3) - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
            }
            verticalGroup.addGap(JBUI.scale(24));
            // This extra button comes from a static call and is kept out of the buttons list, so
            // its width is not linked with the others.
            JButton sectionIcon = (JButton) call(null, ReflectionHelper.args(iconStringSeed), -5418005808745757116L, seed3);
            horizontalGroup.addComponent(sectionIcon);
            verticalGroup.addComponent(sectionIcon);
            verticalGroup.addGap(JBUI.scale(8));
          }
          // Axis 0 is SwingConstants.HORIZONTAL, so every item button takes the width of the
          // widest one; the list is turned into an array reflectively.
          layout.linkSize(0, (Component[]) call(buttons, ReflectionHelper.args(new JButton[0]), -5418066415945634809L, seed3));
          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      };
      call(model, ReflectionHelper.args(gapIndex, ReflectionHelper.field(-2933289316751766582L, seed).get(null), gapAnotherIndex, setList,
                                        (short) gapKey), -2940020425923529324L, seed);
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Resolves a method by its numeric id and invokes it, rethrowing the exception raised by the method itself.
  private static Object call(Object target, Object[] args, long methodId, long seed) throws Throwable {
    // Method.invoke ignores the target for static methods, which is how the null-target calls
    // above work.
    Method method = ReflectionHelper.method(methodId, seed);
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers and sneakyThrow see the method's own exception, not
      // InvocationTargetException.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one entry of strings once and caches the interned result; later calls for the same
   * slot return the cache without using anotherStringId.
   */
  private static String decrypt(int stringId, int anotherStringId, int key) {
    // Only the low 16 bits of stringId XOR key XOR a constant choose the slot.
    int slot = (stringId ^ key ^ 0x19b0) & 0xffff;
    if (stringCache[slot] == null) {
      char[] val = strings[slot].toCharArray();
      // The low byte of the first encoded character selects a byte from this fixed table, and only
      // the value 255 falls to the default.
      int magic = switch (val[0] & 255) {
        case 0 -> 191;
        case 1 -> 117;
        case 2 -> 231;
        case 3 -> 112;
        case 4 -> 24;
        case 5 -> 178;
        case 6 -> 58;
        case 7 -> 7;
        case 8 -> 55;
        case 9 -> 44;
        case 10 -> 86;
        case 11 -> 114;
        case 12 -> 25;
        case 13 -> 98;
        case 14 -> 75;
        case 15 -> 209;
        case 16 -> 125;
        case 17 -> 83;
        case 18 -> 41;
        case 19 -> 11;
        case 20 -> 12;
        case 21 -> 187;
        case 22 -> 22;
        case 23 -> 182;
        case 24 -> 238;
        case 25 -> 207;
        case 26 -> 30;
        case 27 -> 126;
        case 28 -> 93;
        case 29 -> 96;
        case 30 -> 116;
        case 31 -> 84;
        case 32 -> 219;
        case 33 -> 92;
        case 34 -> 161;
        case 35 -> 61;
        case 36 -> 164;
        case 37 -> 154;
        case 38 -> 32;
        case 39 -> 2;
        case 40 -> 72;
        case 41 -> 183;
        case 42 -> 18;
        case 43 -> 78;
        case 44 -> 76;
        case 45 -> 252;
        case 46 -> 232;
        case 47 -> 151;
        case 48 -> 13;
        case 49 -> 139;
        case 50 -> 150;
        case 51 -> 65;
        case 52 -> 215;
        case 53 -> 107;
        case 54 -> 230;
        case 55 -> 100;
        case 56 -> 64;
        case 57 -> 119;
        case 58 -> 153;
        case 59 -> 68;
        case 60 -> 111;
        case 61 -> 242;
        case 62 -> 88;
        case 63 -> 180;
        case 64 -> 4;
        case 65 -> 217;
        case 66 -> 226;
        case 67 -> 155;
        case 68 -> 121;
        case 69 -> 198;
        case 70 -> 149;
        case 71 -> 185;
        case 72 -> 91;
        case 73 -> 1;
        case 74 -> 9;
        case 75 -> 166;
        case 76 -> 144;
        case 77 -> 106;
        case 78 -> 224;
        case 79 -> 79;
        case 80 -> 97;
        case 81 -> 133;
        case 82 -> 17;
        case 83 -> 52;
        case 84 -> 221;
        case 85 -> 165;
        case 86 -> 196;
        case 87 -> 87;
        case 88 -> 250;
        case 89 -> 158;
        case 90 -> 214;
        case 91 -> 48;
        case 92 -> 71;
        case 93 -> 130;
        case 94 -> 237;
        case 95 -> 208;
        case 96 -> 197;
        case 97 -> 34;
        case 98 -> 136;
        case 99 -> 95;
        case 100 -> 246;
        case 101 -> 204;
        case 102 -> 163;
        case 103 -> 115;
        case 104 -> 127;
        case 105 -> 188;
        case 106 -> 142;
        case 107 -> 174;
        case 108 -> 152;
        case 109 -> 81;
        case 110 -> 42;
        case 111 -> 31;
        case 112 -> 192;
        case 113 -> 179;
        case 114 -> 50;
        case 115 -> 85;
        case 116 -> 26;
        case 117 -> 6;
        case 118 -> 223;
        case 119 -> 5;
        case 120 -> 74;
        case 121 -> 101;
        case 122 -> 236;
        case 123 -> 102;
        case 124 -> 195;
        case 125 -> 60;
        case 126 -> 194;
        case 127 -> 56;
        case 128 -> 51;
        case 129 -> 20;
        case 130 -> 137;
        case 131 -> 77;
        case 132 -> 16;
        case 133 -> 227;
        case 134 -> 235;
        case 135 -> 132;
        case 136 -> 172;
        case 137 -> 251;
        case 138 -> 49;
        case 139 -> 104;
        case 140 -> 120;
        case 141 -> 184;
        case 142 -> 140;
        case 143 -> 177;
        case 144 -> 186;
        case 145 -> 99;
        case 146 -> 19;
        case 147 -> 123;
        case 148 -> 57;
        case 149 -> 135;
        case 150 -> 199;
        case 151 -> 193;
        case 152 -> 249;
        case 153 -> 254;
        case 154 -> 216;
        case 155 -> 63;
        case 156 -> 240;
        case 157 -> 203;
        case 158 -> 103;
        case 159 -> 228;
        case 160 -> 29;
        case 161 -> 53;
        case 162 -> 170;
        case 163 -> 109;
        case 164 -> 189;
        case 165 -> 218;
        case 166 -> 225;
        case 167 -> 0;
        case 168 -> 70;
        case 169 -> 28;
        case 170 -> 62;
        case 171 -> 66;
        case 172 -> 245;
        case 173 -> 200;
        case 174 -> 80;
        case 175 -> 162;
        case 176 -> 175;
        case 177 -> 33;
        case 178 -> 113;
        case 179 -> 248;
        case 180 -> 21;
        case 181 -> 47;
        case 182 -> 156;
        case 183 -> 134;
        case 184 -> 159;
        case 185 -> 124;
        case 186 -> 35;
        case 187 -> 40;
        case 188 -> 36;
        case 189 -> 220;
        case 190 -> 233;
        case 191 -> 244;
        case 192 -> 131;
        case 193 -> 239;
        case 194 -> 148;
        case 195 -> 168;
        case 196 -> 15;
        case 197 -> 105;
        case 198 -> 8;
        case 199 -> 206;
        case 200 -> 176;
        case 201 -> 37;
        case 202 -> 211;
        case 203 -> 181;
        case 204 -> 138;
        case 205 -> 45;
        case 206 -> 3;
        case 207 -> 241;
        case 208 -> 141;
        case 209 -> 147;
        case 210 -> 90;
        case 211 -> 27;
        case 212 -> 212;
        case 213 -> 167;
        case 214 -> 46;
        case 215 -> 202;
        case 216 -> 69;
        case 217 -> 146;
        case 218 -> 14;
        case 219 -> 205;
        case 220 -> 38;
        case 221 -> 255;
        case 222 -> 118;
        case 223 -> 122;
        case 224 -> 247;
        case 225 -> 143;
        case 226 -> 171;
        case 227 -> 129;
        case 228 -> 39;
        case 229 -> 108;
        case 230 -> 59;
        case 231 -> 82;
        case 232 -> 10;
        case 233 -> 210;
        case 234 -> 243;
        case 235 -> 253;
        case 236 -> 157;
        case 237 -> 94;
        case 238 -> 169;
        case 239 -> 145;
        case 240 -> 67;
        case 241 -> 234;
        case 242 -> 89;
        case 243 -> 190;
        case 244 -> 128;
        case 245 -> 160;
        case 246 -> 43;
        case 247 -> 23;
        case 248 -> 173;
        case 249 -> 54;
        case 250 -> 222;
        case 251 -> 213;
        case 252 -> 201;
        case 253 -> 110;
        case 254 -> 229;
        default -> 73;
      };
      // The key is mixed into anotherStringId. Its low byte and its next byte each give a starting
      // key once magic is subtracted modulo 256: a low byte of 10 with a magic of 20 gives an
      // evenKey of 10 - 20 + 256 = 246.
      anotherStringId ^= key;
      int evenKey = (anotherStringId & 255) - magic;
      evenKey = evenKey < 0 ? evenKey + 256 : evenKey;
      int oddKey = ((anotherStringId >>> 8) & 255) - magic;
      oddKey = oddKey < 0 ? oddKey + 256 : oddKey;
      // Even and odd positions use separate keys. After each character is decoded, its key becomes
      // the old key rotated right by 3 within 8 bits, XOR the decoded character; a key of 1
      // rotates to 32.
      for (int i = 0; i < val.length; i++) {
        if (i % 2 == 0) {
          val[i] = (char)(val[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ val[i]) & 255;
        }
        else {
          val[i] = (char)(val[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ val[i]) & 255;
        }
      }
      // Interning lets repeated decodes of equal text share one instance.
      stringCache[slot] = new String(val).intern();
    }
    return stringCache[slot];
  }

  /**
   * Casting to the inferred type variable lets a checked Throwable escape without a throws clause.
   * The RuntimeException return type lets callers write throw sneakyThrow(t), and the method never
   * returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded strings filled by the static initializer in chunk order; decrypt reads them by slot.
   */
  private static final String[] strings = new String[10];

  /**
   * Same length as strings; an entry stays null until decrypt first decodes that slot.
   */
  private static final String[] stringCache = new String[strings.length];

  static {
    // Splits the encoded text into length-prefixed chunks. The first length is set here, and each
    // later length is the character right after a chunk: after a 21-character chunk at 0..20,
    // index becomes 21, that character is read as the next length, and the index++ at the loop top
    // moves to 22.
    String encoded = "";
    int len = encoded.length();
    int nextStringLength = '\u0015';
    int key = 125;
    boolean lastPart = false;
    int stringIndex = 0;
    int index = -1;
    while (true) {
      index++;
      char[] chars = encoded.substring(index, index + nextStringLength).toCharArray();
      int position = 0;
      do {
        // Each character is XORed with key XOR one of seven masks chosen by its position in the
        // chunk, so the mask pattern restarts with every chunk.
        int mask = switch (position % 7) {
          case 0 -> 72;
          case 1 -> 95;
          case 2 -> 72;
          case 3 -> 73;
          case 4 -> 59;
          case 5 -> 51;
          default -> 101;
        };
        chars[position] = (char)(chars[position] ^ (key ^ mask));
        position++;
      }
      while (position < chars.length);
      // Chunks are stored in the order they are read, so stringIndex matches the slot decrypt
      // later uses.
      strings[stringIndex++] = new String(chars).intern();
      if ((index += nextStringLength) < len) {
        nextStringLength = encoded.charAt(index);
        continue;
      }
      // Once the first part is used up, a second part is loaded with its own first length and key,
      // and the loop stops when that part ends.
      if (lastPart) {
        break;
      }
      encoded = "";
      len = encoded.length();
      nextStringLength = '\u0012';
      index = -1;
      key = 25;
      lastPart = true;
    }
  }
}
