package com.intellij.ide.sharing.ui;

import com.intellij.ide.actions.CardPosition;
import com.intellij.ide.remote.session.ItemInfo;
import com.intellij.ide.remote.session.Participant2;
import com.intellij.ide.sharing.session.model.SessionParticipant;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;
import com.jetbrains.codeWithMe.model.ReflectionTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class CodeWithMeSettingsPanel extends AbstractBannerPanel<Participant2> {

  private JButton actionButton;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Decrypts the chunked string table; each chunk is XOR-ed with a per-block key.
  static {
    String[] decrypted = new String[16];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    char chunkLength = '\u000f';
    int pos = -1;
    outer:
    while (true) {
      int xorKey = 103;
      pos++;
      String chunk = data.substring(pos, pos + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int j = 0;
        do {
          int salt = switch (j % 7) {
            case 0 -> 2;
            case 1 -> 69;
            case 2 -> 103;
            case 3 -> 101;
            case 4 -> 78;
            case 5 -> 29;
            default -> 4;
          };
          chars[j] = (char) (chars[j] ^ (xorKey ^ salt));
          j++;
        } while (j < chars.length);
        decrypted[count++] = new String(chars).intern();
        pos += chunkLength;
        if (pos < length) {
          chunkLength = data.charAt(pos);
          if (stage != 0) {
            continue outer;
          }
        }
        else if (stage == 0) {
          break outer;
        }
        else {
          data = "";
          length = ""
            .length();
          chunkLength = '\u0006';
          pos = -1;
        }
        xorKey = 41;
        pos++;
        chunk = data.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
    encryptedStrings = decrypted;
    decodedStrings = new String[16];
  }

  CodeWithMeSettingsPanel(long key, @NotNull Participant2 content) {
    super(content, key ^ 0x673f51a8557aL);
  }

  // Members are resolved reflectively through ReflectionTable using the derived keys.
  @Override
  @NotNull JPanel createContentPanel(long key) {
    try {
      long mapA = key ^ 0x214b7d3ffb9L, mapB = key ^ 0x23bfd2e5b2f7L;
      long mapC = key ^ 0x1be400e73dc9L, mapD = key ^ 0x5e1743b3f4dcL;
      long mapE = key ^ 0x5d7f5c82505L;
      long bits = mapE;
      int v0 = (int)(bits >>> 32), v1 = (int)(bits << 32 >>> 48), v2 = (int)(bits << 48 >>> 48);
      long mapF = key ^ 0x49a0caeb7bb0L;
      long mapG = key ^ 0x66c218550320L;
      long mapH = key ^ 0x3288f547cf36L;
      long mapI = key ^ 0x5fae8bdfcc35L;
      long mask = mapI;
      int u0 = (int)(mask >>> 32), u1 = (int)(mask << 32 >>> 48), u2 = (int)(mask << 48 >>> 48);
      long mapJ = key ^ 0x60508c8f3360L;
      long mapK = key ^ 0x663ba838f9fL;
      long mapL = key ^ 0x54ef6c261f51L;
      long mapM = key ^ 0x6797d46f286L;
      final int[] flags = BaseCardPanel.flags();

      Object[] args = ReflectionTable.args(new GridBagLayout(), mapA);
      Method method = ReflectionTable.method(-818086544341556261L, key);
      JBPanel<?> mainPanel;
      try {
        mainPanel = (JBPanel<?>) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag mainGbc = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);

      args = ReflectionTable.args(mapB);
      method = ReflectionTable.method(-756884653992665465L, key);
      JPanel topPanel;
      try {
        topPanel = (JPanel) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionTable.args(decode(1034011230 + 1272, -1034011230 - -7088, (int) key), mapC, new Object[0]);
      method = ReflectionTable.method(-623430192448640065L, key);
      Object settingsTitle;
      try {
        settingsTitle = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionTable.args(decode(1034011230 + 1273, -1034011230 - 8270, (int) key), mapC, new Object[0]);
      method = ReflectionTable.method(-623430192448640065L, key);
      Object usersTitle;
      try {
        usersTitle = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Participant2 cachedParticipant = (Participant2) ReflectionTable.field(-818002516654406585L, key).get(this);
      args = ReflectionTable.args(cachedParticipant);
      method = ReflectionTable.method(-811328833106795750L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionTable.args(settingsTitle, usersTitle, mapD, (Supplier<CompletionStage>) () -> cachedParticipant.loadAsync());
      method = ReflectionTable.method(-735964785359684218L, key);
      Object createdButton;
      try {
        createdButton = method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionTable.field(-756653526613384451L, key).set(this, createdButton);

      ParticipantPermissionsPanel permissionsPanel = new ParticipantPermissionsPanel(this,
        (Participant2) ReflectionTable.field(-818002516654406585L, key).get(this), v0, (short) v1, v2);
      args = ReflectionTable.args((Participant2) ReflectionTable.field(-818002516654406585L, key).get(this),
        ReflectionTable.field(-756653526613384451L, key).get(this), mapF);
      method = ReflectionTable.method(-993642406266587359L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      args = ReflectionTable.args(new BorderLayout(), mapA);
      method = ReflectionTable.method(-818086544341556261L, key);
      JBPanel<?> bannerPanel;
      try {
        bannerPanel = (JBPanel<?>) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mainPanel.add(bannerPanel, mainGbc.nextLine());

      Participant2 listenerOwner = (Participant2) ReflectionTable.field(-818002516654406585L, key).get(this);
      args = ReflectionTable.args(mapG,
        ReflectionTable.field(-845707313439858659L, key).get(null),
        ReflectionTable.field(-782187002936649501L, key).get(null), (Consumer<Pair>) pair -> {
          try {
            long key2 = 94830259625465L;
            long key3 = key2 ^ 0x17b8c62036d6L;
            final int[] flags2 = BaseCardPanel.flags();

            bannerPanel.removeAll();
            ItemInfo itemInfo = (ItemInfo) pair.first;
            Boolean selected = (Boolean) pair.second;
            Object[] positionArgs = ReflectionTable.args(key3);
            Method positionMethod = ReflectionTable.method(6884117400706362002L, key2);
            Object positionValue;
            try {
              positionValue = positionMethod.invoke(itemInfo, positionArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CardPosition position = (CardPosition) positionValue;
            if (flags2 == null) {
              return;
            }
            if (position != null) {
              JPanel shownPanel;
              if (position == (CardPosition) ReflectionTable.field(6898512379293919765L, key2).get(null)) {
                shownPanel = permissionsPanel;
              }
              else {
                shownPanel = selected.booleanValue() ? topPanel : null;
              }
              if (shownPanel != null) {
                bannerPanel.add(shownPanel, decode(1676647440 + (char) -12153, -1676647440 + -(char) -14766, (int) key2));
              }
            }

            revalidate();
            repaint();
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      method = ReflectionTable.method(-817602517570329753L, key);
      try {
        method.invoke(listenerOwner, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] buttons = new JComponent[2];
      buttons[0] = (JButton) ReflectionTable.field(-756653526613384451L, key).get(this);
      args = ReflectionTable.args(mapH);
      method = ReflectionTable.method(-808720472998280528L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttons[1] = secondButton;

      args = ReflectionTable.args(u0, (short) u1, u2, buttons);
      method = ReflectionTable.method(-821201559717259283L, key);
      JComponent header;
      try {
        header = (JComponent) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      mainPanel.add(header, mainGbc.nextLine().insetTop(22));
      mainPanel.add(Box.createVerticalGlue(), mainGbc.nextLine().weighty(1.0).fillCell());

      Object owner = this;
      Object model = flags;
      if (key > 0L) {
        if (model != null) {
          Participant2 permissionSource = (Participant2) ReflectionTable.field(-818002516654406585L, key).get(owner);
          args = ReflectionTable.args(mapJ);
          method = ReflectionTable.method(-993840344026687608L, key);
          boolean enabled;
          try {
            enabled = (Boolean) method.invoke(permissionSource, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            SessionParticipant cardOwner = (SessionParticipant) ReflectionTable.field(-818002516654406585L, key).get(this);
            args = ReflectionTable.args(decode(1034011230 + 1270, -1034011230 - -8865, (int) key), mapC, new Object[0]);
            method = ReflectionTable.method(-623430192448640065L, key);
            Object cardTitle;
            try {
              cardTitle = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionTable.args(decode(1034011230 + 1271, -1034011230 - -9820, (int) key), mapC, new Object[0]);
            method = ReflectionTable.method(-623430192448640065L, key);
            Object cardDescription;
            try {
              cardDescription = method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            args = ReflectionTable.args(cardOwner, mainPanel, cardTitle, mapK, false, cardDescription, false, null, true);
            method = ReflectionTable.method(-817712407368971728L, key);
            CardPanel card;
            try {
              card = (CardPanel) method.invoke(this, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return card;
          }
        }
        owner = ReflectionTable.field(-817485284434759163L, key).get(owner);
        model = ReflectionTable.field(-818002516654406585L, key).get(this);
      }

      SessionParticipant participantModel = (SessionParticipant) model;
      args = ReflectionTable.args((Participant2) ReflectionTable.field(-818002516654406585L, key).get(this), mapL);
      method = ReflectionTable.method(-994098565630004397L, key);
      Object groupPanel;
      try {
        groupPanel = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionTable.args(owner, participantModel, mainPanel, mainPanel, groupPanel, null, false, mapM);
      method = ReflectionTable.method(-737244978846134366L, key);
      CardPanel singleCard;
      try {
        singleCard = (CardPanel) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return singleCard;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static @NotNull JComponent createGroupPanel(@NotNull Participant2 pInfo, long key) {
    try {
      long test = key ^ 0x456f31823b87L;
      long test2 = key ^ 0x5536341ee14L;

      Object[] args = ReflectionTable.args(test);
      Method method = ReflectionTable.method(-1443874034517847235L, key);
      JBPanel<?> groupPanel;
      try {
        groupPanel = (JBPanel<?>) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      GroupLayout loginGroupLayout = new GroupLayout(groupPanel);
      groupPanel.setLayout(loginGroupLayout);

      GroupLayout.SequentialGroup horizontalGroup = loginGroupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = loginGroupLayout.createSequentialGroup();

      loginGroupLayout.setHorizontalGroup(horizontalGroup);
      loginGroupLayout.setVerticalGroup(verticalGroup);

      args = ReflectionTable.args(pInfo, test2);
      method = ReflectionTable.method(-1340518497856626928L, key);
      JComponent presence;
      try {
        presence = (JComponent) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      horizontalGroup.addComponent(presence, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);
      verticalGroup.addComponent(presence, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE);

      return groupPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private @NotNull JPanel createHtmlPanel(long key) {
    try {
      long mapA = key ^ 0x21ab65364d4eL, mapB = key ^ 0x4a11ec54c062L;

      Object[] args = ReflectionTable.args(new BorderLayout(), mapA);
      Method method = ReflectionTable.method(5067307283925111084L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JBPanel<?>) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JEditorPane htmlViewer = new SwingHelper.HtmlViewerBuilder().create();
      Participant2 participant = (Participant2) ReflectionTable.field(5067390382306096816L, key).get(this);
      args = ReflectionTable.args(ReflectionTable.field(5067546290846697884L, key).get(null), mapB, (Consumer<String>) s -> {
        try {
          long key2 = 131504320500518L;
          long mapC = key2 ^ 0x7e3e6e28ad91L, mapD = key2 ^ 0x1d60d65def7fL;
          long mapE = key2 ^ 0x29ad47659832L;
          int w0 = (int)(mapE >>> 32), w1 = (int)(mapE << 32 >>> 48), w2 = (int)(mapE << 48 >>> 48);

          Object[] lookupArgs = ReflectionTable.args(mapC);
          Method lookupMethod = ReflectionTable.method(5932182265309189827L, key2);
          Object provider;
          try {
            provider = lookupMethod.invoke(null, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lookupArgs = ReflectionTable.args(mapD);
          lookupMethod = ReflectionTable.method(5954324250277530574L, key2);
          Object formatter;
          try {
            formatter = lookupMethod.invoke(provider, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          lookupArgs = ReflectionTable.args(w0, (short) w1, w2, s);
          lookupMethod = ReflectionTable.method(6282286303366425504L, key2);
          String html;
          try {
            html = (String) lookupMethod.invoke(formatter, lookupArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          htmlViewer.setText(html);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionTable.method(5092775719697981069L, key);
      try {
        method.invoke(participant, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      htmlPanel.add(htmlViewer, decode(-280751940 - -25833, -280751940 - -10111, (int) key));
      return htmlPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Lazily decrypts an entry of the string table and caches it.
  private static String decode(int selector, int keyBits, int mask) {
    int index = (selector ^ mask ^ 0x316b) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();

      int seed = switch (chars[0] & 0xff) {
        case 0 -> 230;
        case 1 -> 78;
        case 2 -> 67;
        case 3 -> 227;
        case 4 -> 52;
        case 5 -> 111;
        case 6 -> 143;
        case 7 -> 83;
        case 8 -> 90;
        case 9 -> 77;
        case 10 -> 84;
        case 11 -> 21;
        case 12 -> 212;
        case 13 -> 192;
        case 14 -> 124;
        case 15 -> 245;
        case 16 -> 222;
        case 17 -> 38;
        case 18 -> 203;
        case 19 -> 218;
        case 20 -> 226;
        case 21 -> 131;
        case 22 -> 221;
        case 23 -> 25;
        case 24 -> 118;
        case 25 -> 30;
        case 26 -> 42;
        case 27 -> 1;
        case 28 -> 45;
        case 29 -> 184;
        case 30 -> 141;
        case 31 -> 126;
        case 32 -> 180;
        case 33 -> 110;
        case 34 -> 139;
        case 35 -> 55;
        case 36 -> 48;
        case 37 -> 197;
        case 38 -> 202;
        case 39 -> 14;
        case 40 -> 191;
        case 41 -> 133;
        case 42 -> 238;
        case 43 -> 220;
        case 44 -> 51;
        case 45 -> 115;
        case 46 -> 33;
        case 47 -> 34;
        case 48 -> 160;
        case 49 -> 183;
        case 50 -> 13;
        case 51 -> 214;
        case 52 -> 102;
        case 53 -> 108;
        case 54 -> 155;
        case 55 -> 223;
        case 56 -> 188;
        case 57 -> 135;
        case 58 -> 4;
        case 59 -> 95;
        case 60 -> 125;
        case 61 -> 177;
        case 62 -> 82;
        case 63 -> 237;
        case 64 -> 200;
        case 65 -> 105;
        case 66 -> 249;
        case 67 -> 216;
        case 68 -> 186;
        case 69 -> 162;
        case 70 -> 195;
        case 71 -> 194;
        case 72 -> 213;
        case 73 -> 244;
        case 74 -> 232;
        case 75 -> 154;
        case 76 -> 161;
        case 77 -> 170;
        case 78 -> 54;
        case 79 -> 171;
        case 80 -> 134;
        case 81 -> 254;
        case 82 -> 255;
        case 83 -> 174;
        case 84 -> 44;
        case 85 -> 206;
        case 86 -> 3;
        case 87 -> 12;
        case 88 -> 248;
        case 89 -> 72;
        case 90 -> 57;
        case 91 -> 163;
        case 92 -> 11;
        case 93 -> 121;
        case 94 -> 158;
        case 95 -> 236;
        case 96 -> 113;
        case 97 -> 129;
        case 98 -> 152;
        case 99 -> 233;
        case 100 -> 20;
        case 101 -> 185;
        case 102 -> 176;
        case 103 -> 123;
        case 104 -> 117;
        case 105 -> 165;
        case 106 -> 49;
        case 107 -> 22;
        case 108 -> 58;
        case 109 -> 241;
        case 110 -> 7;
        case 111 -> 85;
        case 112 -> 92;
        case 113 -> 136;
        case 114 -> 75;
        case 115 -> 172;
        case 116 -> 247;
        case 117 -> 151;
        case 118 -> 204;
        case 119 -> 71;
        case 120 -> 243;
        case 121 -> 73;
        case 122 -> 225;
        case 123 -> 190;
        case 124 -> 128;
        case 125 -> 130;
        case 126 -> 93;
        case 127 -> 36;
        case 128 -> 8;
        case 129 -> 112;
        case 130 -> 76;
        case 131 -> 149;
        case 132 -> 145;
        case 133 -> 94;
        case 134 -> 169;
        case 135 -> 253;
        case 136 -> 138;
        case 137 -> 10;
        case 138 -> 66;
        case 139 -> 234;
        case 140 -> 35;
        case 141 -> 157;
        case 142 -> 100;
        case 143 -> 61;
        case 144 -> 5;
        case 145 -> 15;
        case 146 -> 252;
        case 147 -> 47;
        case 148 -> 9;
        case 149 -> 164;
        case 150 -> 37;
        case 151 -> 104;
        case 152 -> 29;
        case 153 -> 46;
        case 154 -> 166;
        case 155 -> 187;
        case 156 -> 6;
        case 157 -> 211;
        case 158 -> 193;
        case 159 -> 251;
        case 160 -> 137;
        case 161 -> 140;
        case 162 -> 224;
        case 163 -> 181;
        case 164 -> 31;
        case 165 -> 32;
        case 166 -> 239;
        case 167 -> 207;
        case 168 -> 63;
        case 169 -> 70;
        case 170 -> 43;
        case 171 -> 16;
        case 172 -> 179;
        case 173 -> 0;
        case 174 -> 28;
        case 175 -> 68;
        case 176 -> 23;
        case 177 -> 89;
        case 178 -> 39;
        case 179 -> 101;
        case 180 -> 24;
        case 181 -> 146;
        case 182 -> 96;
        case 183 -> 250;
        case 184 -> 59;
        case 185 -> 173;
        case 186 -> 103;
        case 187 -> 210;
        case 188 -> 119;
        case 189 -> 98;
        case 190 -> 240;
        case 191 -> 97;
        case 192 -> 201;
        case 193 -> 122;
        case 194 -> 153;
        case 195 -> 2;
        case 196 -> 156;
        case 197 -> 175;
        case 198 -> 27;
        case 199 -> 205;
        case 200 -> 64;
        case 201 -> 235;
        case 202 -> 17;
        case 203 -> 80;
        case 204 -> 144;
        case 205 -> 79;
        case 206 -> 219;
        case 207 -> 167;
        case 208 -> 246;
        case 209 -> 217;
        case 210 -> 41;
        case 211 -> 215;
        case 212 -> 88;
        case 213 -> 109;
        case 214 -> 65;
        case 215 -> 148;
        case 216 -> 168;
        case 217 -> 178;
        case 218 -> 91;
        case 219 -> 107;
        case 220 -> 86;
        case 221 -> 196;
        case 222 -> 199;
        case 223 -> 142;
        case 224 -> 18;
        case 225 -> 114;
        case 226 -> 159;
        case 227 -> 229;
        case 228 -> 231;
        case 229 -> 182;
        case 230 -> 60;
        case 231 -> 242;
        case 232 -> 208;
        case 233 -> 127;
        case 234 -> 106;
        case 235 -> 69;
        case 236 -> 50;
        case 237 -> 87;
        case 238 -> 198;
        case 239 -> 81;
        case 240 -> 189;
        case 241 -> 40;
        case 242 -> 228;
        case 243 -> 19;
        case 244 -> 53;
        case 245 -> 209;
        case 246 -> 26;
        case 247 -> 120;
        case 248 -> 132;
        case 249 -> 99;
        case 250 -> 147;
        case 251 -> 150;
        case 252 -> 74;
        case 253 -> 62;
        case 254 -> 56;
        default -> 116;
      };

      int mixed = keyBits ^ mask;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
