package com.intellij.ide.appearance.options;

import com.intellij.ide.licensing.reflect.Dispatch;
import com.intellij.ide.about.ActionStep;
import com.intellij.ide.about.ChoiceItem;
import com.intellij.ide.about.CommandStep;
import com.intellij.ide.about.CountedStepInfo;
import com.intellij.ide.about.FinishStep;
import com.intellij.ide.about.LinkStep;
import com.intellij.ide.about.NamedStepInfo;
import com.intellij.ide.about.NodeSchema;
import com.intellij.ide.about.StepInfo;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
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

class StepPanel extends AbstractBannerPanel<FinishStep> {

  StepPanel(@NotNull FinishStep step, long key) {
    super(step, key 
                
                
                
                
                 ^ 0x3b9311d8b78fL);
  }

  @Override
  protected boolean isBannerEnabled() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(int id, int u) {
    try {
      long key = (long)id << 32 
                                 | (long)u << 32 >>> 32;
      long panelKey = key ^ 0x1f31dee3f6b6L;
      long headerKey = key ^ 0x3f00277572aL;
      long buttonsKey = key ^ 0x14fd96229caL;
      JBPanel panel = (JBPanel)call(Dispatch.method(-5847450372146057831L, key), null, Dispatch.args(panelKey));
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);

      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);

      JComponent header = (JComponent)call(Dispatch.method(-5817321041219176960L, key), this, Dispatch.args(headerKey));
      JComponent buttons = (JComponent)call(Dispatch.method(-5816544542940652530L, key), this, Dispatch.args(buttonsKey));

      horizontal.addGap(0, 0, Short.MAX_VALUE)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(header)
                    .addComponent(buttons))
        .addGap(0, 0, Short.MAX_VALUE);

      vertical.addGap(0, 0, Short.MAX_VALUE)
        .addComponent(header)
        .addGap(JBUI.scale(40))
        .addComponent(buttons)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);

      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  int getColumnCount(long key) {
    return 0;
  }

  @NotNull
  private JComponent createHeaderPanel(long key) {
    try {
      long panelKey = key ^ 0x1cc1dc94a19cL;
      long listenerKey = key ^ 0x616c39b485a3L;
      JBPanel panel = (JBPanel)call(Dispatch.method(-435814325358855501L, key), null, Dispatch.args(panelKey));
      FinishStep step_1 = (FinishStep)Dispatch.field(-435761675789855318L, key).get(this);

      Object[] listenerArgs = Dispatch.args(listenerKey, Dispatch.field(-435899756232575869L, key).get(null),
                                            Dispatch.field(-545240283174072240L, key).get(null), (Consumer<Pair>)(stepInfo) -> {
          try {
            long key_1 = 2643586747906L;
            long titleKey = key_1 ^ 0x7b5211aa1139L;
            long linkKey = key_1 ^ 0xc12dfd1439fL;

            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            String text = (String)stepInfo.first;
            StepInfo info = (StepInfo)stepInfo.second;

            if (text != null &&
                info != null) {
              JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
              boolean large = info instanceof NodeSchema;
              String titleText;
              if (large) {
                titleText = text;
              }
              else {
                titleText = (String)call(Dispatch.method(-8267988461849578582L, key_1), null, Dispatch.args(titleKey, info));
              }
              JLabel title = new JLabel(titleText);
              JLabel link;

              if (large) {
                link = new JLabel((String)call(Dispatch.method(-8104444631009832089L, key_1), null,
                                               Dispatch.args(linkKey, decodeString6(-2113110540 - -4523, -2113110540 - -14803, (int)key_1),
                                                             new Object[0])));
              }
              else {
                link = null;
              }

              JBFont font = JBFont.regular();
              float factor = large ? 17.0F : 11.0F;

              title.setFont(font.biggerOn(factor).asBold());

              horizontal.addComponent(icon)
                .addComponent(title);

              if (link != null) {
                horizontal.addComponent(link);
              }

              vertical.addGap(JBUI.scale(8))
                .addComponent(icon)
                .addGap(JBUI.scale(14))
                .addComponent(title);

              if (link != null) {
                vertical.addGap(JBUI.scale(6))
                  .addComponent(link);
              }
            }

            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }
      );

      call(Dispatch.method(-435975802864813674L, key), step_1, listenerArgs);

      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NlsSafe
  private static String getTitleText(long key, StepInfo info) {
    try {
      long messageKey = key ^ 0x7740ce7b52a6L;
      long countKey = key ^ 0x224e5a03e889L;
      if (info instanceof NamedStepInfo) {
        return (String)call(Dispatch.method(-7008091548210675106L, key), null,
                            Dispatch.args(messageKey, decodeString6(-1817809830 - -12872, 1817809830 - 10904, (int)key), new Object[0]));
      }

      if (!(info instanceof CountedStepInfo)) {
        return decodeString6(-1817809830 - -12870, 1817809830 - 11837, (int)key);
      }

      CountedStepInfo counted = (CountedStepInfo)info;
      String format = decodeString6(-1817809830 - -12873, -1817809830 - -14475, (int)key);
      Object[] formatArgs = new Object[1];
      int count = (Integer)call(Dispatch.method(-7204471234178782796L, key), counted, Dispatch.args(countKey));
      formatArgs[0] = count;
      return (String)call(Dispatch.method(-7008091548210675106L, key), null, Dispatch.args(messageKey, format, formatArgs));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JComponent createButtonsPanel(long key) {
    try {
      long panelKey = key ^ 0x1e7e0781df7cL;
      long listenerKey = key ^ 0x6da540f41c09L;
      JBPanel panel = (JBPanel)call(Dispatch.method(-8713427813373311917L, key), null, Dispatch.args(panelKey));
      FinishStep step_3 = (FinishStep)Dispatch.field(-8713374909964457142L, key).get(this);

      Object[] listenerArgs = Dispatch.args(listenerKey, Dispatch.field(-8718429683901232144L, key).get(null), (Consumer<List>)(choices) -> {
          try {
            long key_4 = 88225390746677L;
            long choiceKey = key_4 ^ 0x4bd86931b269L;
            int choiceId = (int)(choiceKey >>> 32);
            int choiceU = (int)(choiceKey << 32 >>> 32);
            long firstButtonKey = key_4 ^ 0x4eb37825d768L;
            long defaultButtonKey = key_4 ^ 0x78e8b6a2c1e1L;
            long backKey = key_4 ^ 0x265f6666341L;
            int backId = (int)(backKey >>> 32);
            int backU = (int)(backKey << 32 >>> 32);

            panel.removeAll();

            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            GroupLayout.ParallelGroup horizontal = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
            GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontal);
            layout.setVerticalGroup(vertical);

            List<JButton> buttons = new ArrayList<>();

            if (choices != null) {
              for (int i = 0; i < (Integer)call(Dispatch.method(6727072794662847397L, key_4), choices, Dispatch.emptyArgs()); i++) {
                Object choice = call(Dispatch.method(6726342098429687254L, key_4), choices, Dispatch.args(i));
                JButton button = (JButton)call(Dispatch.method(6848424014354087519L, key_4), this,
                                               Dispatch.args(choiceId, choiceU, (ChoiceItem)choice));
                // the first choice gets extra setup
                if (i == 0) {
                  call(Dispatch.method(6836030584707423833L, key_4), this, Dispatch.args(button, firstButtonKey));
                  call(Dispatch.method(6848729811142838256L, key_4), this, Dispatch.args(defaultButtonKey, button));
                }
                call(Dispatch.method(6798622931968141552L, key_4), buttons, Dispatch.args(button));
                int buttonWidth = JBUI.scale(286);
                int buttonHeight = JBUI.scale(46);

                horizontal.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonWidth, buttonWidth);
                vertical.addComponent(button, GroupLayout.DEFAULT_SIZE, buttonHeight, buttonHeight);

                if (i < (Integer)call(Dispatch.method(6727072794662847397L, key_4), choices, Dispatch.emptyArgs()) - 1) {
                  vertical.addGap(JBUI.scale(6));
                }
              }
              vertical.addGap(JBUI.scale(24));

              JButton backButton = (JButton)call(Dispatch.method(6848297756621438093L, key_4), null, Dispatch.args(backId, backU));
              horizontal.addComponent(backButton);
              vertical.addComponent(backButton);

              vertical.addGap(JBUI.scale(8));
            }

            Object linked = call(Dispatch.method(6848548033601618167L, key_4), buttons, Dispatch.args(new JButton[0]));
            layout.linkSize(SwingConstants.HORIZONTAL, (Component[])linked);

            panel.revalidate();
            panel.repaint();
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        }
      );

      call(Dispatch.method(-8690976243886594138L, key), step_3, listenerArgs);

      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @NotNull
  private JButton createChoiceButton(@NotNull int id, int u, @NotNull ChoiceItem item_1) {
    try {
      long key = (long)id << 32 
                                 | (long)u << 32 >>> 32;
      long textKey = key ^ 0x7d9d9572ab03L;
      long actionKey = key ^ 0x13db80b35eeaL;
      long linkTextKey = key ^ 0x26db0a0210bdL;
      long linkKey = key ^ 0x6a3e5fb2e631L;
      long commandKey = key ^ 0x4dd8342ceb9eL;

      String id_1 = (String)call(Dispatch.method(-1360971723230543243L, key), item_1, Dispatch.args(textKey));

      if (item_1 instanceof ActionStep) {
        ActionStep step = (ActionStep)item_1;
        JButton button = (JButton)call(Dispatch.method(-1361081796254146053L, key), this, Dispatch.args(actionKey, id_1));

        button.addActionListener((event) -> {
          try {
            long key_2 = 87650040700244L;
            call(Dispatch.method(6779872998389335658L, key_2), step, Dispatch.args(key_2 ^ 0x1f3378c5acfL));
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
        return button;
      }

      if (item_1 instanceof LinkStep) {
        LinkStep step = (LinkStep)item_1;
        String text = (String)call(Dispatch.method(-1360900771321244067L, key), step, Dispatch.args(linkTextKey));

        call(Dispatch.method(-1408813008098453211L, key), null, Dispatch.args(step));

        return (JButton)call(Dispatch.method(-1360829932677295111L, key), this,
                             Dispatch.args(linkKey, id_1, text, (Supplier<CompletionStage>)step::gotoAsync));
      }

      if (!(item_1 instanceof CommandStep)) {
        String itemText = String.valueOf(item_1);
        throw new IllegalArgumentException(decodeString6(-98433570 - -(char) -5656, 98433570 - (char) -9338, (int)key) + itemText);
      }

      CommandStep step = (CommandStep)item_1;
      JButton button = (JButton)call(Dispatch.method(-1389199944033724420L, key), null,
                                     Dispatch.args(commandKey, id_1, Dispatch.field(-1404653827554343770L, key).get(this)));

      button.addActionListener((event) -> {
        try {
          long key_3 = 26351890835572L;
          long argsKey = key_3 ^ 0xc7adcc73ec7L;
          call(Dispatch.method(-6109572275073699295L, key_3), step, Dispatch.args((int)(argsKey >>> 32), (int)(argsKey << 32 >>> 32)));
        }
        catch (Throwable e) {
          throw sneakyThrow(e);
        }
      });

      return button;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Invokes a method resolved through Dispatch and rethrows what the invoked method threw.
  private static Object call(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  
  private static final String[] encodedStrings;
  private static final String[] decodedStrings6;static{
    {
      String[] encodedStrings_temp = new String[17];
      int encodedStringsIndex_temp = 0;
      String encodedString_temp = "";
      int temp_length_0 = encodedString_temp.length();
      char offset_temp = '\u001f';
      int saved_char_temp = -1;
      int temp = 24;
      boolean secondPart = false;
      while (true) {
        saved_char_temp++;
        String tempString = encodedString_temp.substring(saved_char_temp, saved_char_temp + offset_temp);
        char[] text_array = tempString.toCharArray();
        int interval = 0;
        do {
          int result;
          switch (interval % 7) {
            case 0 -> result = 125;
            case 1 -> result = 92;
            case 2 -> result = 107;
            case 3 -> result = 67;
            case 4 -> result = 121;
            case 5 -> result = 71;
            default -> result = 68;
          }
          text_array[interval] = (char) (text_array[interval] ^ (temp ^ result));
          interval++;
        }
        while (interval < text_array.length);

        encodedStrings_temp[encodedStringsIndex_temp++] = new String(text_array).intern();
        if ((saved_char_temp += offset_temp) < temp_length_0) {
          offset_temp = encodedString_temp.charAt(saved_char_temp);
          continue;
        }
        if (secondPart) {
          break;
        }
        // switch to the second encoded block
        encodedString_temp = "";
        temp_length_0 = encodedString_temp.length();
        offset_temp = '\u0006';
        saved_char_temp = -1;
        temp = 55;
        secondPart = true;
      }
      encodedStrings = encodedStrings_temp;
      decodedStrings6 = new String[17];
    }
  }

  private static String decodeString6(int indexPart, int maskPart, int key) {
    int index = (indexPart ^ key ^ 0x199) & 0xFFFF;
      if (decodedStrings6[index] == null) {
      char[] charArray = encodedStrings[index].toCharArray();
      int mask = switch (charArray[0] & 0xFF) {
        case 0 -> 42;
        case 1 -> 192;
        case 2 -> 203;
        case 3 -> 0;
        case 4 -> 2;
        case 5 -> 133;
        case 6 -> 103;
        case 7 -> 241;
        case 8 -> 209;
        case 9 -> 50;
        case 10 -> 172;
        case 11 -> 112;
        case 12 -> 35;
        case 13 -> 140;
        case 14 -> 66;
        case 15 -> 251;
        case 16 -> 208;
        case 17 -> 226;
        case 18 -> 74;
        case 19 -> 122;
        case 20 -> 14;
        case 21 -> 167;
        case 22 -> 162;
        case 23 -> 245;
        case 24 -> 25;
        case 25 -> 199;
        case 26 -> 108;
        case 27 -> 189;
        case 28 -> 21;
        case 29 -> 93;
        case 30 -> 5;
        case 31 -> 218;
        case 32 -> 238;
        case 33 -> 33;
        case 34 -> 8;
        case 35 -> 88;
        case 36 -> 87;
        case 37 -> 60;
        case 38 -> 98;
        case 39 -> 196;
        case 40 -> 173;
        case 41 -> 120;
        case 42 -> 61;
        case 43 -> 142;
        case 44 -> 204;
        case 45 -> 206;
        case 46 -> 130;
        case 47 -> 52;
        case 48 -> 125;
        case 49 -> 191;
        case 50 -> 185;
        case 51 -> 131;
        case 52 -> 29;
        case 53 -> 89;
        case 54 -> 124;
        case 55 -> 76;
        case 56 -> 16;
        case 57 -> 135;
        case 58 -> 84;
        case 59 -> 32;
        case 60 -> 47;
        case 61 -> 30;
        case 62 -> 220;
        case 63 -> 45;
        case 64 -> 72;
        case 65 -> 83;
        case 66 -> 104;
        case 67 -> 188;
        case 68 -> 136;
        case 69 -> 146;
        case 70 -> 67;
        case 71 -> 6;
        case 72 -> 180;
        case 73 -> 240;
        case 74 -> 12;
        case 75 -> 254;
        case 76 -> 242;
        case 77 -> 95;
        case 78 -> 109;
        case 79 -> 222;
        case 80 -> 15;
        case 81 -> 23;
        case 82 -> 187;
        case 83 -> 129;
        case 84 -> 158;
        case 85 -> 49;
        case 86 -> 20;
        case 87 -> 97;
        case 88 -> 200;
        case 89 -> 230;
        case 90 -> 174;
        case 91 -> 255;
        case 92 -> 197;
        case 93 -> 38;
        case 94 -> 184;
        case 95 -> 100;
        case 96 -> 229;
        case 97 -> 54;
        case 98 -> 37;
        case 99 -> 92;
        case 100 -> 178;
        case 101 -> 216;
        case 102 -> 160;
        case 103 -> 79;
        case 104 -> 168;
        case 105 -> 246;
        case 106 -> 157;
        case 107 -> 163;
        case 108 -> 165;
        case 109 -> 101;
        case 110 -> 186;
        case 111 -> 4;
        case 112 -> 221;
        case 113 -> 86;
        case 114 -> 175;
        case 115 -> 145;
        case 116 -> 132;
        case 117 -> 219;
        case 118 -> 176;
        case 119 -> 126;
        case 120 -> 63;
        case 121 -> 43;
        case 122 -> 239;
        case 123 -> 77;
        case 124 -> 68;
        case 125 -> 27;
        case 126 -> 205;
        case 127 -> 215;
        case 128 -> 119;
        case 129 -> 171;
        case 130 -> 190;
        case 131 -> 169;
        case 132 -> 232;
        case 133 -> 96;
        case 134 -> 231;
        case 135 -> 148;
        case 136 -> 56;
        case 137 -> 159;
        case 138 -> 217;
        case 139 -> 198;
        case 140 -> 213;
        case 141 -> 28;
        case 142 -> 210;
        case 143 -> 147;
        case 144 -> 73;
        case 145 -> 195;
        case 146 -> 154;
        case 147 -> 90;
        case 148 -> 164;
        case 149 -> 138;
        case 150 -> 13;
        case 151 -> 57;
        case 152 -> 156;
        case 153 -> 153;
        case 154 -> 69;
        case 155 -> 207;
        case 156 -> 128;
        case 157 -> 19;
        case 158 -> 34;
        case 159 -> 225;
        case 160 -> 183;
        case 161 -> 71;
        case 162 -> 227;
        case 163 -> 150;
        case 164 -> 166;
        case 165 -> 182;
        case 166 -> 113;
        case 167 -> 151;
        case 168 -> 194;
        case 169 -> 177;
        case 170 -> 223;
        case 171 -> 31;
        case 172 -> 18;
        case 173 -> 253;
        case 174 -> 212;
        case 175 -> 139;
        case 176 -> 105;
        case 177 -> 161;
        case 178 -> 121;
        case 179 -> 243;
        case 180 -> 236;
        case 181 -> 78;
        case 182 -> 118;
        case 183 -> 228;
        case 184 -> 59;
        case 185 -> 144;
        case 186 -> 10;
        case 187 -> 99;
        case 188 -> 123;
        case 189 -> 233;
        case 190 -> 7;
        case 191 -> 237;
        case 192 -> 137;
        case 193 -> 106;
        case 194 -> 51;
        case 195 -> 55;
        case 196 -> 110;
        case 197 -> 234;
        case 198 -> 62;
        case 199 -> 102;
        case 200 -> 214;
        case 201 -> 141;
        case 202 -> 107;
        case 203 -> 201;
        case 204 -> 248;
        case 205 -> 40;
        case 206 -> 24;
        case 207 -> 115;
        case 208 -> 26;
        case 209 -> 1;
        case 210 -> 75;
        case 211 -> 127;
        case 212 -> 58;
        case 213 -> 114;
        case 214 -> 81;
        case 215 -> 94;
        case 216 -> 111;
        case 217 -> 85;
        case 218 -> 224;
        case 219 -> 41;
        case 220 -> 181;
        case 221 -> 64;
        case 222 -> 80;
        case 223 -> 70;
        case 224 -> 152;
        case 225 -> 53;
        case 226 -> 82;
        case 227 -> 250;
        case 228 -> 116;
        case 229 -> 211;
        case 230 -> 39;
        case 231 -> 247;
        case 232 -> 3;
        case 233 -> 22;
        case 234 -> 134;
        case 235 -> 11;
        case 236 -> 44;
        case 237 -> 170;
        case 238 -> 235;
        case 239 -> 48;
        case 240 -> 91;
        case 241 -> 252;
        case 242 -> 155;
        case 243 -> 17;
        case 244 -> 244;
        case 245 -> 46;
        case 246 -> 117;
        case 247 -> 179;
        case 248 -> 65;
        case 249 -> 149;
        case 250 -> 249;
        case 251 -> 9;
        case 252 -> 202;
        case 253 -> 193;
        case 254 -> 36;
        default -> 143;
      };

      int mixed = maskPart ^ key;
      int result = (mixed & 0xFF) - mask;

      if (result < 0)
        result += 256;

      int oddMask = ((mixed & 0xFFFF) >>> 8) - mask;

      if (oddMask < 0)
        oddMask += 256;

      for (int i = 0; i < charArray.length; i++) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ result);
          result = ((result >>> 3 | result << 5) ^ charArray[i]) & 0xFF;
        } else {
          charArray[i] = (char) (charArray[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ charArray[i]) & 0xFF;
        }
      }
      decodedStrings6[index] = new String(charArray).intern();
      }
      return decodedStrings6[index];
  }
}
