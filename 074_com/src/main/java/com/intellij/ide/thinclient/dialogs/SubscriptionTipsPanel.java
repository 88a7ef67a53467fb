package com.intellij.ide.thinclient.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.thinclient.LicenseSession;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

class SubscriptionTipsPanel extends JPanel {
  private final JCheckBox allNotificationsCheckBox;
  private final JCheckBox userProfileTipsCheckBox;
  private final static Color LINK_COLOR;
  private boolean allNotificationsAdded;
  private boolean userProfileTipsAdded;
  private boolean sessionMatches;
  private static final String[] stringTable;
  private static final String[] decodedStrings;

  // Builds the encoded string table and the link color
  static {
    long key = 54319685954479L;
    String[] table = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\'';
    int position = -1;
    int salt = 19;
    boolean lastPart = false;
    while (true) {
      position++;
      String chunk = data.substring(position, position + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 58;
            break;
          case 1:
            mask = 61;
            break;
          case 2:
            mask = 1;
            break;
          case 3:
            mask = 48;
            break;
          case 4:
            mask = 113;
            break;
          case 5:
            mask = 47;
            break;
          default:
            mask = 55;
            break;
        }
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      table[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0004';
      position = -1;
      salt = 106;
      lastPart = true;
    }
    stringTable = table;
    decodedStrings = new String[8];
    LINK_COLOR = JBColor.namedColor(decodeString(1234548330 + 9096, 1234548330 + 1150, (int) key),
        new JBColor(new Color(2388147), DarculaColors.BLUE));
  }

  SubscriptionTipsPanel(ClientHost clientHost, LicenseSession session, long l) {
    super(new GridBagLayout());
    try {
      long hostTextKey = l ^ 0x21df2c425f88L;
      long bundleKey = l ^ 0x2b3b5dc6d905L;
      int bundleKeyHigh = (int) (bundleKey >>> 48);
      int bundleKeyMid = (int) (bundleKey << 16 >>> 48);
      int bundleKeyLow = (int) (bundleKey << 32 >>> 32);
      long sessionKey = l ^ 0x1801e39557d3L;
      int sessionKeyHigh = (int) (sessionKey >>> 48);
      int sessionKeyMid = (int) (sessionKey << 16 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
      long appInfoKey = l ^ 0x12691990dc49L;
      long matchKey = l ^ 0x6e3decb7218dL;
      long htmlKey = l ^ 0x14d96a30d0e1L;
      long toggleKey = l ^ 0x6bc4c985e1f1L;

      allNotificationsAdded = false;
      userProfileTipsAdded = false;
      sessionMatches = false;

      String userProfileTipsKey = decodeString(-1805882460 - 20834, 1805882460 + 503, (int) l);
      Object[] params = new Object[1];
      String hostText;
      try {
        hostText = (String) MemberAccess.method(2974623942545231858L, l)
            .invoke(clientHost, MemberAccess.args(hostTextKey, session));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      params[0] = hostText;
      String userProfileTipsText;
      try {
        userProfileTipsText = (String) MemberAccess.method(2958298873643274522L, l).invoke(null,
            MemberAccess.args(userProfileTipsKey, (short) bundleKeyHigh, (short) bundleKeyMid, bundleKeyLow, params));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      userProfileTipsCheckBox = new JCheckBox(userProfileTipsText);

      ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
      String allNotificationsText;
      try {
        allNotificationsText = (String) MemberAccess.method(2958298873643274522L, l).invoke(null,
            MemberAccess.args(decodeString(-1805882460 - 20833, -1805882460 - 10213, (int) l),
                (short) bundleKeyHigh, (short) bundleKeyMid, bundleKeyLow, new Object[0]));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      allNotificationsCheckBox = new JCheckBox(allNotificationsText);

      boolean enableUserProfileTips = true;
      LicenseSession hostSession;
      try {
        hostSession = (LicenseSession) MemberAccess.method(2972712908301325102L, l)
            .invoke(clientHost, MemberAccess.args((short) sessionKeyHigh, (short) sessionKeyMid, sessionKeyLow));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = session.equals(hostSession);
      if (types == null) {
        if (matches) {
          ApplicationInfoEx applicationInfoEx = getApplicationInfo(appInfoKey);
          if (l > 0L) {
            // Nothing is shown when the product has no subscription form
            if (applicationInfoEx.getSubscriptionFormId() == null) {
              return;
            }
            enableUserProfileTips = applicationInfoEx.areSubscriptionTipsAvailable();
            sessionMatches = true;
          }
        } else {
          try {
            matches = (Boolean) MemberAccess.method(2988146321694658267L, l)
                .invoke(clientHost, MemberAccess.args(session, matchKey));
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            return;
          }
          sessionMatches = true;
        }
      } else {
        if (!matches) {
          return;
        }
        sessionMatches = true;
      }

      GridBag gridBag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      Object detailsText = types;
      if (l > 0L) {
        if (types == null) {
          if (enableUserProfileTips) {
            add(allNotificationsCheckBox, gridBag.nextLine().insets(10, 5, 0, 5));
            allNotificationsAdded = true;
          }
          add(userProfileTipsCheckBox, gridBag.nextLine().insets(15, 5, 0, 0));
          userProfileTipsAdded = true;
        }
        try {
          detailsText = MemberAccess.method(2958298873643274522L, l).invoke(null,
              MemberAccess.args(decodeString(-1805882460 - 20836, 1805882460 + 22292, (int) l),
                  (short) bundleKeyHigh, (short) bundleKeyMid, bundleKeyLow, new Object[0]));
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      JEditorPane j = createHtmlPane((String) detailsText, htmlKey);
      j.addHyperlinkListener(new BrowserHyperlinkListener());
      j.setVisible(false);
      AtomicBoolean expanded = new AtomicBoolean(false);

      String moreInfoText;
      try {
        moreInfoText = (String) MemberAccess.method(2958298873643274522L, l).invoke(null,
            MemberAccess.args(decodeString(-1805882460 - 20835, 1805882460 + 4115, (int) l),
                (short) bundleKeyHigh, (short) bundleKeyMid, bundleKeyLow, new Object[0]));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane j1 = createHtmlPane(moreInfoText, htmlKey);
      j1.addHyperlinkListener(new ExpandHyperlinkListener(this, expanded, j));
      j1.setFont(JBUI.Fonts.smallFont());
      ExpandToggle expandToggle;
      try {
        expandToggle = (ExpandToggle) MemberAccess.method(2988692957369611831L, l).invoke(null,
            MemberAccess.args(null, toggleKey, AllIcons.General.ArrowDown, (Runnable) () -> {
              ThinClientLineBreakpointType[] toggleTypes = ThinClientUtil.getTypes();
              boolean value = expanded.get();
              if (toggleTypes == null) {
                value = !value;
              }
              expanded.set(value);
              j.setVisible(expanded.get());
            }));
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Box hBox = Box.createHorizontalBox();
      hBox.add(expandToggle);
      hBox.add(j1);
      add(hBox, gridBag.nextLine().insets(15, 5, 0, 0));
      add(j, gridBag.nextLine().insets(5, 5, 10, 0));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  boolean isTipsChecked(long l) {
    ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
    boolean selected = allNotificationsAdded;
    if (l > 0L && types == null) {
      if (!selected) {
        return false;
      }
      selected = allNotificationsCheckBox.isSelected();
    }
    return selected;
  }

  boolean isTipsEnabled(short keyHigh, short keyMid, int keyLow) {
    ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
    boolean selected = userProfileTipsAdded;
    if (types == null) {
      if (!selected) {
        return false;
      }
      selected = userProfileTipsCheckBox.isSelected();
    }
    return selected;
  }

  @Nullable
  List<String> getTips(short keyHigh, short keyMid, int keyLow) {
    long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long checkedKey = l ^ 0x330e7136a6daL;
    long enabledKey = l ^ 0x2f0906a031a6L;
    int enabledKeyHigh = (int) (enabledKey >>> 48);
    int enabledKeyMid = (int) (enabledKey << 16 >>> 48);
    int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
    ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
    if (!sessionMatches) {
      return null;
    }
    List<String> subscriptionTips = new ArrayList<>();
    boolean selected = isTipsChecked(checkedKey);
    if (keyMid > 0 && types == null) {
      if (selected) {
        subscriptionTips.add(decodeString(232911390 - 19730, -232911390 - -9449, (int) l));
      }
      selected = isTipsEnabled((short) enabledKeyHigh, (short) enabledKeyMid, enabledKeyLow);
    }
    if (types != null || !selected) {
      return subscriptionTips;
    }
    subscriptionTips.add(decodeString(232911390 - 19729, 232911390 + 1641, (int) l));
    return subscriptionTips;
  }

  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String text, long l) {
    JEditorPane pane = new SwingHelper.HtmlViewerBuilder().create();
    HtmlBuilder htmlBuilder = new HtmlBuilder();
    htmlBuilder.append(HtmlChunk.tag(decodeString(-26476140 - -(char) -14063, -26476140 - -(char) -24174, (int) l))
        .addRaw(UIUtil.getCssFontDeclaration(JBUI.Fonts.smallFont(), UIUtil.getLabelDisabledForeground(),
            LINK_COLOR, null)));
    htmlBuilder.append(HtmlChunk.raw(text).wrapWith(HtmlChunk.body()));
    pane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
    return pane;
  }

  private static ApplicationInfoEx getApplicationInfo(long l) {
    ThinClientLineBreakpointType[] types = ThinClientUtil.getTypes();
    ApplicationInfo info = null;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    // Falls back to the shadow instance while the application is not available
    if (types == null && info == null) {
      info = ApplicationInfoImpl.getShadowInstance();
    }
    return (ApplicationInfoEx) info;
  }

  private static String decodeString(int key1, int key2, int key3) {
    int key = (key1 ^ key3 ^ 0x325a) & 0xFFFF;
    if (decodedStrings[key] == null) {
      char[] charData = stringTable[key].toCharArray();
      int xorKey;
      switch (charData[0] & 0xFF) {
        default:
          xorKey = 0xFB;
          break;
        case 0:
          xorKey = 0x29;
          break;
        case 1:
          xorKey = 0x10;
          break;
        case 2:
          xorKey = 0x84;
          break;
        case 3:
          xorKey = 0x87;
          break;
        case 4:
          xorKey = 0xB2;
          break;
        case 5:
          xorKey = 0x8D;
          break;
        case 6:
          xorKey = 0x3D;
          break;
        case 7:
          xorKey = 0xF5;
          break;
        case 8:
          xorKey = 0xB4;
          break;
        case 9:
          xorKey = 0x2C;
          break;
        case 10:
          xorKey = 0x9C;
          break;
        case 11:
          xorKey = 0x68;
          break;
        case 12:
          xorKey = 0x3E;
          break;
        case 13:
          xorKey = 0x48;
          break;
        case 14:
          xorKey = 0xE8;
          break;
        case 15:
          xorKey = 0x08;
          break;
        case 16:
          xorKey = 0x80;
          break;
        case 17:
          xorKey = 0x34;
          break;
        case 18:
          xorKey = 0xC3;
          break;
        case 19:
          xorKey = 0xEE;
          break;
        case 20:
          xorKey = 0x96;
          break;
        case 21:
          xorKey = 0x6F;
          break;
        case 22:
          xorKey = 0x0A;
          break;
        case 23:
          xorKey = 0x4D;
          break;
        case 24:
          xorKey = 0x77;
          break;
        case 25:
          xorKey = 0x5B;
          break;
        case 26:
          xorKey = 0xEA;
          break;
        case 27:
          xorKey = 0xB6;
          break;
        case 28:
          xorKey = 0xAF;
          break;
        case 29:
          xorKey = 0x58;
          break;
        case 30:
          xorKey = 0x67;
          break;
        case 31:
          xorKey = 0xEB;
          break;
        case 32:
          xorKey = 0x27;
          break;
        case 33:
          xorKey = 0x95;
          break;
        case 34:
          xorKey = 0x65;
          break;
        case 35:
          xorKey = 0x40;
          break;
        case 36:
          xorKey = 0x60;
          break;
        case 37:
          xorKey = 0x62;
          break;
        case 38:
          xorKey = 0x63;
          break;
        case 39:
          xorKey = 0xDC;
          break;
        case 40:
          xorKey = 0xAD;
          break;
        case 41:
          xorKey = 0x69;
          break;
        case 42:
          xorKey = 0x23;
          break;
        case 43:
          xorKey = 0xF6;
          break;
        case 44:
          xorKey = 0xBE;
          break;
        case 45:
          xorKey = 0x9A;
          break;
        case 46:
          xorKey = 0xBF;
          break;
        case 47:
          xorKey = 0x4F;
          break;
        case 48:
          xorKey = 0x1B;
          break;
        case 49:
          xorKey = 0x94;
          break;
        case 50:
          xorKey = 0x38;
          break;
        case 51:
          xorKey = 0x8C;
          break;
        case 52:
          xorKey = 0xC4;
          break;
        case 53:
          xorKey = 0xC8;
          break;
        case 54:
          xorKey = 0x72;
          break;
        case 55:
          xorKey = 0xCC;
          break;
        case 56:
          xorKey = 0x0B;
          break;
        case 57:
          xorKey = 0xB9;
          break;
        case 58:
          xorKey = 0xF7;
          break;
        case 59:
          xorKey = 0x44;
          break;
        case 60:
          xorKey = 0x36;
          break;
        case 61:
          xorKey = 0x56;
          break;
        case 62:
          xorKey = 0x5D;
          break;
        case 63:
          xorKey = 0x2E;
          break;
        case 64:
          xorKey = 0x74;
          break;
        case 65:
          xorKey = 0x0C;
          break;
        case 66:
          xorKey = 0xE4;
          break;
        case 67:
          xorKey = 0x7A;
          break;
        case 68:
          xorKey = 0xF0;
          break;
        case 69:
          xorKey = 0x6D;
          break;
        case 70:
          xorKey = 0x32;
          break;
        case 71:
          xorKey = 0x04;
          break;
        case 72:
          xorKey = 0xD6;
          break;
        case 73:
          xorKey = 0x82;
          break;
        case 74:
          xorKey = 0xAE;
          break;
        case 75:
          xorKey = 0x1D;
          break;
        case 76:
          xorKey = 0x03;
          break;
        case 77:
          xorKey = 0xB1;
          break;
        case 78:
          xorKey = 0xDE;
          break;
        case 79:
          xorKey = 0x17;
          break;
        case 80:
          xorKey = 0xB8;
          break;
        case 81:
          xorKey = 0x61;
          break;
        case 82:
          xorKey = 0xCF;
          break;
        case 83:
          xorKey = 0xD0;
          break;
        case 84:
          xorKey = 0x35;
          break;
        case 85:
          xorKey = 0x70;
          break;
        case 86:
          xorKey = 0x1C;
          break;
        case 87:
          xorKey = 0x41;
          break;
        case 88:
          xorKey = 0x9E;
          break;
        case 89:
          xorKey = 0xCB;
          break;
        case 90:
          xorKey = 0x46;
          break;
        case 91:
          xorKey = 0xDA;
          break;
        case 92:
          xorKey = 0xFD;
          break;
        case 93:
          xorKey = 0xAA;
          break;
        case 94:
          xorKey = 0x50;
          break;
        case 95:
          xorKey = 0x0F;
          break;
        case 96:
          xorKey = 0xF2;
          break;
        case 97:
          xorKey = 0x9B;
          break;
        case 98:
          xorKey = 0x4E;
          break;
        case 99:
          xorKey = 0xC9;
          break;
        case 100:
          xorKey = 0xCA;
          break;
        case 101:
          xorKey = 0x2D;
          break;
        case 102:
          xorKey = 0xE7;
          break;
        case 103:
          xorKey = 0xDD;
          break;
        case 104:
          xorKey = 0xF9;
          break;
        case 105:
          xorKey = 0xB5;
          break;
        case 106:
          xorKey = 0x21;
          break;
        case 107:
          xorKey = 0x2A;
          break;
        case 108:
          xorKey = 0x85;
          break;
        case 109:
          xorKey = 0xA5;
          break;
        case 110:
          xorKey = 0xD3;
          break;
        case 111:
          xorKey = 0x8E;
          break;
        case 112:
          xorKey = 0x53;
          break;
        case 113:
          xorKey = 0xD2;
          break;
        case 114:
          xorKey = 0xCD;
          break;
        case 115:
          xorKey = 0x78;
          break;
        case 116:
          xorKey = 0x83;
          break;
        case 117:
          xorKey = 0xD5;
          break;
        case 118:
          xorKey = 0xA6;
          break;
        case 119:
          xorKey = 0x4C;
          break;
        case 120:
          xorKey = 0x98;
          break;
        case 121:
          xorKey = 0xA9;
          break;
        case 122:
          xorKey = 0x4B;
          break;
        case 123:
          xorKey = 0xD1;
          break;
        case 124:
          xorKey = 0x01;
          break;
        case 125:
          xorKey = 0xA7;
          break;
        case 126:
          xorKey = 0x47;
          break;
        case 127:
          xorKey = 0xF1;
          break;
        case 128:
          xorKey = 0x5C;
          break;
        case 129:
          xorKey = 0x52;
          break;
        case 130:
          xorKey = 0x57;
          break;
        case 131:
          xorKey = 0x45;
          break;
        case 132:
          xorKey = 0xDF;
          break;
        case 133:
          xorKey = 0x55;
          break;
        case 134:
          xorKey = 0x51;
          break;
        case 135:
          xorKey = 0x88;
          break;
        case 136:
          xorKey = 0x0E;
          break;
        case 137:
          xorKey = 0x7C;
          break;
        case 138:
          xorKey = 0x00;
          break;
        case 139:
          xorKey = 0x24;
          break;
        case 140:
          xorKey = 0x31;
          break;
        case 141:
          xorKey = 0xAC;
          break;
        case 142:
          xorKey = 0xE6;
          break;
        case 143:
          xorKey = 0x8A;
          break;
        case 144:
          xorKey = 0x5F;
          break;
        case 145:
          xorKey = 0x22;
          break;
        case 146:
          xorKey = 0x3F;
          break;
        case 147:
          xorKey = 0x7D;
          break;
        case 148:
          xorKey = 0x07;
          break;
        case 149:
          xorKey = 0x6B;
          break;
        case 150:
          xorKey = 0xE3;
          break;
        case 151:
          xorKey = 0x76;
          break;
        case 152:
          xorKey = 0xED;
          break;
        case 153:
          xorKey = 0xE9;
          break;
        case 154:
          xorKey = 0x1E;
          break;
        case 155:
          xorKey = 0x20;
          break;
        case 156:
          xorKey = 0x89;
          break;
        case 157:
          xorKey = 0x39;
          break;
        case 158:
          xorKey = 0x86;
          break;
        case 159:
          xorKey = 0x49;
          break;
        case 160:
          xorKey = 0x90;
          break;
        case 161:
          xorKey = 0xB7;
          break;
        case 162:
          xorKey = 0x7F;
          break;
        case 163:
          xorKey = 0xA4;
          break;
        case 164:
          xorKey = 0x66;
          break;
        case 165:
          xorKey = 0x6A;
          break;
        case 166:
          xorKey = 0x3C;
          break;
        case 167:
          xorKey = 0xA0;
          break;
        case 168:
          xorKey = 0xA2;
          break;
        case 169:
          xorKey = 0x37;
          break;
        case 170:
          xorKey = 0xBD;
          break;
        case 171:
          xorKey = 0x79;
          break;
        case 172:
          xorKey = 0xD7;
          break;
        case 173:
          xorKey = 0xA1;
          break;
        case 174:
          xorKey = 0xF4;
          break;
        case 175:
          xorKey = 0xB0;
          break;
        case 176:
          xorKey = 0x25;
          break;
        case 177:
          xorKey = 0xA3;
          break;
        case 178:
          xorKey = 0x15;
          break;
        case 179:
          xorKey = 0x02;
          break;
        case 180:
          xorKey = 0xDB;
          break;
        case 181:
          xorKey = 0x71;
          break;
        case 182:
          xorKey = 0x4A;
          break;
        case 183:
          xorKey = 0xE2;
          break;
        case 184:
          xorKey = 0x14;
          break;
        case 185:
          xorKey = 0xF3;
          break;
        case 186:
          xorKey = 0x73;
          break;
        case 187:
          xorKey = 0xE0;
          break;
        case 188:
          xorKey = 0x7B;
          break;
        case 189:
          xorKey = 0x11;
          break;
        case 190:
          xorKey = 0xFE;
          break;
        case 191:
          xorKey = 0x30;
          break;
        case 192:
          xorKey = 0xB3;
          break;
        case 193:
          xorKey = 0x5E;
          break;
        case 194:
          xorKey = 0xD4;
          break;
        case 195:
          xorKey = 0xFA;
          break;
        case 196:
          xorKey = 0xBA;
          break;
        case 197:
          xorKey = 0x19;
          break;
        case 198:
          xorKey = 0xA8;
          break;
        case 199:
          xorKey = 0x42;
          break;
        case 200:
          xorKey = 0xD9;
          break;
        case 201:
          xorKey = 0xC2;
          break;
        case 202:
          xorKey = 0xFC;
          break;
        case 203:
          xorKey = 0x64;
          break;
        case 204:
          xorKey = 0x8F;
          break;
        case 205:
          xorKey = 0x0D;
          break;
        case 206:
          xorKey = 0x75;
          break;
        case 207:
          xorKey = 0x3B;
          break;
        case 208:
          xorKey = 0x3A;
          break;
        case 209:
          xorKey = 0x16;
          break;
        case 210:
          xorKey = 0x97;
          break;
        case 211:
          xorKey = 0x81;
          break;
        case 212:
          xorKey = 0xC6;
          break;
        case 213:
          xorKey = 0x09;
          break;
        case 214:
          xorKey = 0xBB;
          break;
        case 215:
          xorKey = 0x06;
          break;
        case 216:
          xorKey = 0x9D;
          break;
        case 217:
          xorKey = 0x26;
          break;
        case 218:
          xorKey = 0x28;
          break;
        case 219:
          xorKey = 0xC0;
          break;
        case 220:
          xorKey = 0xC1;
          break;
        case 221:
          xorKey = 0xEF;
          break;
        case 222:
          xorKey = 0x1F;
          break;
        case 223:
          xorKey = 0x18;
          break;
        case 224:
          xorKey = 0xC7;
          break;
        case 225:
          xorKey = 0x2B;
          break;
        case 226:
          xorKey = 0x13;
          break;
        case 227:
          xorKey = 0xCE;
          break;
        case 228:
          xorKey = 0x6E;
          break;
        case 229:
          xorKey = 0xC5;
          break;
        case 230:
          xorKey = 0x92;
          break;
        case 231:
          xorKey = 0x99;
          break;
        case 232:
          xorKey = 0x9F;
          break;
        case 233:
          xorKey = 0xBC;
          break;
        case 234:
          xorKey = 0x12;
          break;
        case 235:
          xorKey = 0xE5;
          break;
        case 236:
          xorKey = 0x93;
          break;
        case 237:
          xorKey = 0xD8;
          break;
        case 238:
          xorKey = 0x91;
          break;
        case 239:
          xorKey = 0x59;
          break;
        case 240:
          xorKey = 0x1A;
          break;
        case 241:
          xorKey = 0x7E;
          break;
        case 242:
          xorKey = 0x54;
          break;
        case 243:
          xorKey = 0xF8;
          break;
        case 244:
          xorKey = 0x43;
          break;
        case 245:
          xorKey = 0xE1;
          break;
        case 246:
          xorKey = 0x33;
          break;
        case 247:
          xorKey = 0xEC;
          break;
        case 248:
          xorKey = 0x6C;
          break;
        case 249:
          xorKey = 0x5A;
          break;
        case 250:
          xorKey = 0x8B;
          break;
        case 251:
          xorKey = 0xFF;
          break;
        case 252:
          xorKey = 0xAB;
          break;
        case 253:
          xorKey = 0x05;
          break;
        case 254:
          xorKey = 0x2F;
          break;
      }
      int xorKey1 = key2 ^ key3;
      int evenKey = (xorKey1 & 0xFF) - xorKey;
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((xorKey1 & 0xFFFF) >>> 8) - xorKey;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < charData.length; ++i) {
        if (i % 2 == 0) {
          charData[i] = (char) (charData[i] ^ evenKey);
          evenKey = (charData[i] ^ (evenKey >>> 3 | evenKey << 5)) & 0xFF;
        } else {
          charData[i] = (char) (charData[i] ^ oddKey);
          oddKey = (charData[i] ^ (oddKey >>> 3 | oddKey << 5)) & 0xFF;
        }
      }

      decodedStrings[key] = (new String(charData)).intern();
    }

    return decodedStrings[key];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
