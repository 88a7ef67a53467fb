package com.intellij.ide.license.ui;

import com.intellij.common.data.AssetRecord;
import com.intellij.ide.license.Binding;
import com.intellij.ide.license.ErrorSink;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.async.LabelProvider;
import com.intellij.ide.survey.LicenseGroup;
import com.intellij.ide.license.ui.model.SurveyModel;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CacheResetPanel extends BannerPanel<SurveyModel> {
  @NotNull
  private final LabelProvider model;
  @NotNull
  private final ErrorSink service;
  private static final String[] s_encodedStrings;

  // Unpacks the encoded string table used by decodeString.
  static {
    String[] decoded = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char partLength = '\r';
    int pos = -1;
    int salt = 64;
    boolean secondBlock = false;
    while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 99;
          case 1 -> 111;
          case 2 -> 63;
          case 3 -> 38;
          case 4 -> 36;
          case 5 -> 70;
          default -> 94;
        };
        chars[index] = (char)(chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      partLength = '\u0006';
      pos = -1;
      salt = 80;
      secondBlock = true;
    }
    s_encodedStrings = decoded;
    s_copyCache = new String[11];
  }

  CacheResetPanel(@NotNull SurveyModel surveyModel, @NotNull LabelProvider model, long key) {
    super(key ^ 0x17db206f9613L, surveyModel);
    long key1 = key ^ 0x30ac49cb9727L;
    long key2 = key ^ 0x65a5f38def36L;
    if (surveyModel == null)
      fail(0);
    if (model == null)
      fail(1);
    this.model = model;
    try {
      Object factory = invoke(null, ReflectionHelper.args(key1), ReflectionHelper.method(1375208549457062110L, key));
      service = (ErrorSink)invoke(factory, ReflectionHelper.args((char)(key2 >>> 48), (short)(key2 << 16 >>> 48),
                                                                 (int)(key2 << 32 >>> 32)),
                                  ReflectionHelper.method(1401908657174972636L, key));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long key1 = key ^ 0x321ff900b621L;
      long key2 = key ^ 0x4c5cda631ff7L;
      JBPanel panel = (JBPanel)invoke(null, ReflectionHelper.args(key1), ReflectionHelper.method(-378519430652446025L, key));
      invoke((SurveyModel)ReflectionHelper.field(-378635960009251848L, key).get(this),
             ReflectionHelper.args(key2, ReflectionHelper.field(-371858396949334833L, key).get(null),
                                   (Consumer<LicenseGroup>)licenseGroup -> {
                                     try {
                                       long keyA = 113111169887381L;
                                       long key1A = keyA ^ 0x3f58087788c3L;

                                       invoke(this, ReflectionHelper.args((char)(key1A >>> 48), (short)(key1A << 16 >>> 48),
                                                                          panel, (int)(key1A << 32 >>> 32)),
                                              ReflectionHelper.method(-1692339477921440343L, keyA));
                                     }
                                     catch (Throwable e) {
                                       throw sneakyThrow(e);
                                     }
                                   }),
             ReflectionHelper.method(-374290413646681585L, key));
      invoke((SurveyModel)ReflectionHelper.field(-378635960009251848L, key).get(this),
             ReflectionHelper.args(key2, ReflectionHelper.field(-370093230023494791L, key).get(null),
                                   (Consumer<Binding>)binding -> {
                                     try {
                                       long keyA = 25365619683885L;
                                       long key1A = keyA ^ 0x4e9653ae567bL;

                                       invoke(this, ReflectionHelper.args((char)(key1A >>> 48), (short)(key1A << 16 >>> 48),
                                                                          panel, (int)(key1A << 32 >>> 32)),
                                              ReflectionHelper.method(3907976553279423249L, keyA));
                                     }
                                     catch (Throwable e) {
                                       throw sneakyThrow(e);
                                     }
                                   }),
             ReflectionHelper.method(-374290413646681585L, key));
      invoke((SurveyModel)ReflectionHelper.field(-378635960009251848L, key).get(this),
             ReflectionHelper.args(key2, ReflectionHelper.field(-316264106931546725L, key).get(null),
                                   (Consumer<Boolean>)flag -> {
                                     try {
                                       long keyA = 982870963716L;
                                       long key1A = keyA ^ 0x596360c2d252L;

                                       invoke(this, ReflectionHelper.args((char)(key1A >>> 48), (short)(key1A << 16 >>> 48),
                                                                          panel, (int)(key1A << 32 >>> 32)),
                                              ReflectionHelper.method(-5615148650538072264L, keyA));
                                     }
                                     catch (Throwable e) {
                                       throw sneakyThrow(e);
                                     }
                                   }),
             ReflectionHelper.method(-374290413646681585L, key));
      if (key >= 0L && panel == null)
        invoke(null, ReflectionHelper.args(2), ReflectionHelper.method(-254685970099477087L, key));
      return panel;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void layoutButtons(@NotNull char keyHigh, short keyMiddle, @NotNull JPanel panel, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long key1 = key ^ 0x2b4db94ef599L;
      long key2 = key ^ 0x4f0dfe8f47c9L;
      long key3 = key ^ 0x4182bbf65c34L;
      long key4 = key ^ 0x37c46c1ab890L;
      long key5 = key ^ 0x94f54048669L;
      long key6 = key ^ 0x54e647b862adL;
      long key7 = key ^ 0x346cd40b0eb5L;
      long key8 = key ^ 0x34b908a15ecdL;
      long key9 = key ^ 0x4be97ad0e23L;
      long key10 = key ^ 0x16a5e9cbc808L;
      long key11 = key ^ 0x1fc201c4bb01L;
      boolean active = FeatureFlags.isActive();
      Object groupSource;
      if (active) {
        if (panel == null)
          invoke(null, ReflectionHelper.args(3), ReflectionHelper.method(6936480381306501525L, key));
        groupSource = invoke((SurveyModel)ReflectionHelper.field(7388903731736690636L, key).get(this),
                             ReflectionHelper.args((char)(key1 >>> 48), (short)(key1 << 16 >>> 48),
                                                   ReflectionHelper.field(7413660080754272507L, key).get(null),
                                                   (int)(key1 << 32 >>> 32)),
                             ReflectionHelper.method(7421801482766271040L, key));
      }
      else {
        groupSource = panel;
      }
      LicenseGroup licenseGroup = (LicenseGroup)groupSource;
      Binding binding = (Binding)invoke((SurveyModel)ReflectionHelper.field(7388903731736690636L, key).get(this),
                                        ReflectionHelper.args((char)(key1 >>> 48), (short)(key1 << 16 >>> 48),
                                                              ReflectionHelper.field(7415548943022468941L, key).get(null),
                                                              (int)(key1 << 32 >>> 32)),
                                        ReflectionHelper.method(7421801482766271040L, key));
      Boolean enabled = (Boolean)invoke((SurveyModel)ReflectionHelper.field(7388903731736690636L, key).get(this),
                                        ReflectionHelper.args((char)(key1 >>> 48), (short)(key1 << 16 >>> 48),
                                                              ReflectionHelper.field(7469254247560710575L, key).get(null),
                                                              (int)(key1 << 32 >>> 32)),
                                        ReflectionHelper.method(7421801482766271040L, key));
      AssetRecord record = (AssetRecord)invoke(licenseGroup, ReflectionHelper.args(key2),
                                               ReflectionHelper.method(7413856829804511577L, key));
      if (active) {
        if (record == null)
          return;
        panel.removeAll();
      }
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      OptionModel options = new OptionModel((char)(key3 >>> 48),
                                            (LabelProvider)ReflectionHelper.field(6936440689400649666L, key).get(this),
                                            (short)(key3 << 16 >>> 48), (int)(key3 << 32 >>> 32));
      Object builder = invoke(options, ReflectionHelper.args(key4, binding),
                              ReflectionHelper.method(7429988581730197880L, key));
      Object styled = invoke(builder, ReflectionHelper.args((char)(key5 >>> 48), JBFont.regular().biggerOn(7.0F),
                                                            (short)(key5 << 16 >>> 48), (int)(key5 << 32 >>> 32)),
                             ReflectionHelper.method(6936627378778832783L, key));
      Object configured = invoke(styled, ReflectionHelper.args(key6), ReflectionHelper.method(6936532415197200177L, key));
      Object prepared = invoke(configured, ReflectionHelper.args(key7), ReflectionHelper.method(6935679080465339143L, key));
      JComponent component = (JComponent)invoke(prepared, ReflectionHelper.args(record, Boolean.TRUE, key8),
                                                ReflectionHelper.method(7430081719390821490L, key));
      horizontalGroup.addComponent(component);
      verticalGroup.addComponent(component).addGap(JBUI.scale(18));
      boolean showButtons = active;
      if (keyLow < 0) {
        if (!showButtons)
          return;
        showButtons = enabled;
      }
      if (showButtons) {
        Object firstText = invoke(ReflectionHelper.field(6936177404349858656L, key).get(this),
                                  ReflectionHelper.args(binding, key9), ReflectionHelper.method(7350082314934515027L, key));
        JButton firstButton = (JButton)invoke(this, ReflectionHelper.args((char)(key10 >>> 48), (short)(key10 << 16 >>> 48),
                                                                          (int)(key10 << 32 >>> 32), firstText),
                                              ReflectionHelper.method(7428386467515373251L, key));
        firstButton.addActionListener(event -> {
          try {
            long keyA = 105244394356438L;
            long key1A = keyA ^ 0x78e2b400ea54L;

            invoke((SurveyModel)ReflectionHelper.field(8938148775217210700L, keyA).get(this), ReflectionHelper.args(key1A),
                   ReflectionHelper.method(8845094230551632678L, keyA));
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
        Object secondText = invoke(ReflectionHelper.field(6936177404349858656L, key).get(this),
                                   ReflectionHelper.args((char)(key11 >>> 48), (short)(key11 << 16 >>> 48), binding,
                                                         (int)(key11 << 32 >>> 32)),
                                   ReflectionHelper.method(7350178436581673159L, key));
        JButton secondButton = (JButton)invoke(this, ReflectionHelper.args((char)(key10 >>> 48), (short)(key10 << 16 >>> 48),
                                                                           (int)(key10 << 32 >>> 32), secondText),
                                               ReflectionHelper.method(7428386467515373251L, key));
        secondButton.addActionListener(event -> {
          try {
            long keyA = 59211561854145L;

            invoke(this, ReflectionHelper.args(keyA ^ 0x7fe75fa03eL, binding), ReflectionHelper.method(6978225087299769546L, keyA));
          }
          catch (Throwable e) {
            throw sneakyThrow(e);
          }
        });
        horizontalGroup.addGroup(layout.createSequentialGroup().addComponent(firstButton).addGap(JBUI.scale(16))
                                   .addComponent(secondButton));
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(firstButton)
                                 .addComponent(secondButton));
      }
      panel.revalidate();
      panel.repaint();
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void confirmReset(@Nullable long key, @Nullable Binding binding) {
    try {
      long key1 = key ^ 0x476fad635530L;
      long key2 = key ^ 0x716109d3cf6eL;
      long key3 = key ^ 0x7ab6782b74b9L;
      long key4 = key ^ 0x49ac91e1ff43L;
      long key5 = key ^ 0x338cb6f220a4L;
      long key6 = key ^ 0x73e015e91ba8L;
      long key7 = key ^ 0x34019a91e4a8L;
      long key8 = key ^ 0x62a9492e461L;
      boolean active = FeatureFlags.isActive();
      String name = (String)invoke((SurveyModel)ReflectionHelper.field(-4169272321425236123L, key).get(this),
                                   ReflectionHelper.args((char)(key1 >>> 48), (short)(key1 << 16 >>> 48),
                                                         ReflectionHelper.field(-4169378338003234686L, key).get(null),
                                                         (int)(key1 << 32 >>> 32)),
                                   ReflectionHelper.method(-4154881807941246231L, key));
      String yesText = (String)invoke(ReflectionHelper.field(-4545490214655564855L, key).get(this),
                                      ReflectionHelper.args((char)(key2 >>> 48), (short)(key2 << 16 >>> 48), binding,
                                                            (int)(key2 << 32 >>> 32)),
                                      ReflectionHelper.method(-4545424146481401990L, key));
      String noText = (String)invoke(ReflectionHelper.field(-4545490214655564855L, key).get(this),
                                     ReflectionHelper.args(key3, binding), ReflectionHelper.method(-4545364910836439085L, key));
      String title = (String)invoke(ReflectionHelper.field(-4545490214655564855L, key).get(this),
                                    ReflectionHelper.args(key4, binding), ReflectionHelper.method(-4131875841982747228L, key));
      String message = (String)invoke(ReflectionHelper.field(-4545490214655564855L, key).get(this),
                                      ReflectionHelper.args(key5, binding, name),
                                      ReflectionHelper.method(-4131796738469637927L, key));
      MessageDialogBuilder.YesNo builder = MessageDialogBuilder.yesNo(title, message);
      if (active && yesText == null)
        yesText = (String)invoke(ReflectionHelper.field(-4545490214655564855L, key).get(this),
                                 ReflectionHelper.args((char)(key6 >>> 48), (short)(key6 << 16 >>> 48), binding,
                                                       (int)(key6 << 32 >>> 32)),
                                 ReflectionHelper.method(-4131920191522969490L, key));
      MessageDialogBuilder.YesNo builderWithYes = builder.yesText(yesText);
      if (active && noText == null)
        noText = (String)invoke(null, ReflectionHelper.args(key7, decodeString(1555800900 + (char) -22003,
                                                                                1555800900 + (char) -24117, (int)key),
                                                            new Object[0]),
                                ReflectionHelper.method(-4216982084787632711L, key));
      MessageDialogBuilder.YesNo builderWithNo = builderWithYes.noText(noText);
      if (key > 0L && builderWithNo.ask(this)) {
        invoke((SurveyModel)ReflectionHelper.field(-4169272321425236123L, key).get(this), ReflectionHelper.args(key8),
               ReflectionHelper.method(-4545313678942607423L, key));
      }
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // Formats a message and throws IllegalStateException for index 2, IllegalArgumentException otherwise.
  private static void fail(int i) {
    String s;
    Object[] formatArgs;
    long key = 118220135783664L;
    boolean alternate = FeatureFlags.isAlternate();
    switch (i) {
      case 2: {
        s = decodeString(-1160886990 + (-(char) -4138), -1161018060 - (-(char) -11803), (int)key);
        break;
      }
      default: {
        s = decodeString(-1160886990 + (-(char) -4141), 1161018060 - (char) -1948, (int)key);
      }
    }
    int size = i;
    if (!alternate)
      switch (size) {
        case 2: {
          size = 2;
          break;
        }
        default:
          size = 3;
      }
    formatArgs = new Object[size];
    if (!alternate)
      switch (i) {
        case 1: {
          formatArgs[0] = decodeString(-1160886990 + (-(char) -4136), 1160886990 + (char) -10869, (int)key);
          break;
        }
        case 2: {
          formatArgs[0] = decodeString(-1160886990 + (-(char) -4137), -1161018060 - (-(char) -500), (int)key);
          break;
        }
        case 3: {
          formatArgs[0] = decodeString(-1160886990 + (-(char) -4134), -1160886990 + (-(char) -2743), (int)key);
          break;
        }
        default: {
          formatArgs[0] = decodeString(-1160886990 + (-(char) -4139), -1161018060 - (-(char) -11800), (int)key);
        }
      }
    switch (i) {
      case 2: {
        formatArgs[1] = decodeString(-1160886990 + (-(char) -4132), 1161018060 - (char) -8674, (int)key);
        break;
      }
      default:
        formatArgs[1] = decodeString(-1160886990 + (-(char) -4135), -1160886990 + (-(char) -6156), (int)key);
        if (alternate)
          formatArgs[1] = decodeString(-1160886990 + (-(char) -4132), 1161018060 - (char) -8674, (int)key);
    }
    switch (i) {
      case 2: {
        if (alternate)
          formatArgs[2] = decodeString(-1160886990 + (-(char) -4130), -1161018060 - (-(char) -8783), (int)key);
        break;
      }
      case 3: {
        formatArgs[2] = decodeString(-1160886990 + (-(char) -4130), -1161018060 - (-(char) -8783), (int)key);
        break;
      }
      default:
        formatArgs[2] = decodeString(-1160886990 + (-(char) -4133), 1161018060 - (char) -12491, (int)key);
        if (alternate)
          formatArgs[2] = decodeString(-1160886990 + (-(char) -4130), -1161018060 - (-(char) -8783), (int)key);
    }
    String message = String.format(s, formatArgs);
    switch (i) {
      case 2: {
        throw new IllegalStateException(message);
      }
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Decodes the table entry selected by the keys and caches the result.
  private static String decodeString(int decryptionKey, int length, int stringSize) {
    int secondNum = (decryptionKey ^ stringSize ^ 0xFFFF89AE) & 65535;
    if (s_copyCache[secondNum] == null) {
      char[] chars = s_encodedStrings[secondNum].toCharArray();
      int selector = 255 & chars[0];
      int offset = switch (selector) {
        case 0 -> 205;
        case 1 -> 172;
        case 2 -> 4;
        case 3 -> 229;
        case 4 -> 15;
        case 5 -> 50;
        case 6 -> 46;
        case 7 -> 234;
        case 8 -> 19;
        case 9 -> 193;
        case 10 -> 238;
        case 11 -> 94;
        case 12 -> 23;
        case 13 -> 127;
        case 14 -> 241;
        case 15 -> 146;
        case 16 -> 68;
        case 17 -> 99;
        case 18 -> 185;
        case 19 -> 122;
        case 20 -> 61;
        case 21 -> 124;
        case 22 -> 88;
        case 23 -> 225;
        case 24 -> 41;
        case 25 -> 135;
        case 26 -> 194;
        case 27 -> 112;
        case 28 -> 71;
        case 29 -> 96;
        case 30 -> 219;
        case 31 -> 149;
        case 32 -> 129;
        case 33 -> 218;
        case 34 -> 246;
        case 35 -> 22;
        case 36 -> 147;
        case 37 -> 240;
        case 38 -> 114;
        case 39 -> 1;
        case 40 -> 31;
        case 41 -> 211;
        case 42 -> 91;
        case 43 -> 126;
        case 44 -> 224;
        case 45 -> 226;
        case 46 -> 34;
        case 47 -> 69;
        case 48 -> 153;
        case 49 -> 197;
        case 50 -> 21;
        case 51 -> 30;
        case 52 -> 3;
        case 53 -> 228;
        case 54 -> 220;
        case 55 -> 70;
        case 56 -> 108;
        case 57 -> 9;
        case 58 -> 113;
        case 59 -> 42;
        case 60 -> 208;
        case 61 -> 156;
        case 62 -> 32;
        case 63 -> 136;
        case 64 -> 139;
        case 65 -> 120;
        case 66 -> 119;
        case 67 -> 242;
        case 68 -> 215;
        case 69 -> 207;
        case 70 -> 57;
        case 71 -> 97;
        case 72 -> 52;
        case 73 -> 115;
        case 74 -> 58;
        case 75 -> 56;
        case 76 -> 84;
        case 77 -> 39;
        case 78 -> 179;
        case 79 -> 107;
        case 80 -> 222;
        case 81 -> 148;
        case 82 -> 214;
        case 83 -> 201;
        case 84 -> 192;
        case 85 -> 134;
        case 86 -> 35;
        case 87 -> 155;
        case 88 -> 235;
        case 89 -> 82;
        case 90 -> 173;
        case 91 -> 231;
        case 92 -> 178;
        case 93 -> 159;
        case 94 -> 74;
        case 95 -> 254;
        case 96 -> 18;
        case 97 -> 53;
        case 98 -> 253;
        case 99 -> 131;
        case 100 -> 133;
        case 101 -> 90;
        case 102 -> 104;
        case 103 -> 118;
        case 104 -> 250;
        case 105 -> 166;
        case 106 -> 160;
        case 107 -> 40;
        case 108 -> 188;
        case 109 -> 13;
        case 110 -> 60;
        case 111 -> 138;
        case 112 -> 236;
        case 113 -> 176;
        case 114 -> 196;
        case 115 -> 227;
        case 116 -> 247;
        case 117 -> 10;
        case 118 -> 43;
        case 119 -> 206;
        case 120 -> 223;
        case 121 -> 164;
        case 122 -> 171;
        case 123 -> 195;
        case 124 -> 248;
        case 125 -> 75;
        case 126 -> 212;
        case 127 -> 12;
        case 128 -> 198;
        case 129 -> 187;
        case 130 -> 5;
        case 131 -> 86;
        case 132 -> 184;
        case 133 -> 183;
        case 134 -> 59;
        case 135 -> 143;
        case 136 -> 29;
        case 137 -> 16;
        case 138 -> 161;
        case 139 -> 93;
        case 140 -> 28;
        case 141 -> 174;
        case 142 -> 181;
        case 143 -> 111;
        case 144 -> 45;
        case 145 -> 213;
        case 146 -> 140;
        case 147 -> 151;
        case 148 -> 190;
        case 149 -> 55;
        case 150 -> 26;
        case 151 -> 182;
        case 152 -> 125;
        case 153 -> 0;
        case 154 -> 175;
        case 155 -> 116;
        case 156 -> 6;
        case 157 -> 65;
        case 158 -> 204;
        case 159 -> 128;
        case 160 -> 121;
        case 161 -> 170;
        case 162 -> 244;
        case 163 -> 217;
        case 164 -> 44;
        case 165 -> 152;
        case 166 -> 78;
        case 167 -> 243;
        case 168 -> 150;
        case 169 -> 177;
        case 170 -> 157;
        case 171 -> 81;
        case 172 -> 203;
        case 173 -> 168;
        case 174 -> 102;
        case 175 -> 230;
        case 176 -> 8;
        case 177 -> 237;
        case 178 -> 232;
        case 179 -> 51;
        case 180 -> 101;
        case 181 -> 63;
        case 182 -> 73;
        case 183 -> 79;
        case 184 -> 27;
        case 185 -> 249;
        case 186 -> 202;
        case 187 -> 163;
        case 188 -> 100;
        case 189 -> 252;
        case 190 -> 33;
        case 191 -> 162;
        case 192 -> 154;
        case 193 -> 251;
        case 194 -> 158;
        case 195 -> 117;
        case 196 -> 95;
        case 197 -> 48;
        case 198 -> 137;
        case 199 -> 49;
        case 200 -> 209;
        case 201 -> 103;
        case 202 -> 145;
        case 203 -> 98;
        case 204 -> 83;
        case 205 -> 109;
        case 206 -> 36;
        case 207 -> 89;
        case 208 -> 165;
        case 209 -> 2;
        case 210 -> 24;
        case 211 -> 14;
        case 212 -> 191;
        case 213 -> 186;
        case 214 -> 210;
        case 215 -> 200;
        case 216 -> 62;
        case 217 -> 80;
        case 218 -> 255;
        case 219 -> 189;
        case 220 -> 64;
        case 221 -> 37;
        case 222 -> 167;
        case 223 -> 47;
        case 224 -> 7;
        case 225 -> 105;
        case 226 -> 245;
        case 227 -> 76;
        case 228 -> 169;
        case 229 -> 123;
        case 230 -> 141;
        case 231 -> 216;
        case 232 -> 72;
        case 233 -> 87;
        case 234 -> 221;
        case 235 -> 144;
        case 236 -> 67;
        case 237 -> 199;
        case 238 -> 110;
        case 239 -> 142;
        case 240 -> 239;
        case 241 -> 38;
        case 242 -> 25;
        case 243 -> 85;
        case 244 -> 17;
        case 245 -> 20;
        case 246 -> 106;
        case 247 -> 66;
        case 248 -> 233;
        case 249 -> 180;
        case 250 -> 92;
        case 251 -> 54;
        case 252 -> 11;
        case 253 -> 130;
        case 254 -> 77;
        default -> 132;
      };
      int seed = length ^ stringSize;
      int evenKey = (seed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((65535 & seed) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 != 0) {
          chars[pos] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 255;
        } else {
          chars[pos] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 255;
        }
      }
      s_copyCache[secondNum] = new String(chars).intern();
    }
    return s_copyCache[secondNum];
  }

  // Invokes the method and rethrows the exception raised by the target itself.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  private static final String[] s_copyCache;
}
