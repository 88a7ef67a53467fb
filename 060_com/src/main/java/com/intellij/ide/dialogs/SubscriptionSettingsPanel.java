package com.intellij.ide.dialogs;

import com.intellij.icons.AllIcons;
import com.intellij.ide.subscription.Product;
import com.intellij.ide.assets.ReflectionBridge;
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
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SubscriptionSettingsPanel extends JPanel {
  private final JCheckBox newsCheckBox;
  private final JCheckBox tipsCheckBox;
  // The flags below are read and written through reflective field handles.
  private boolean tipsLoaded;
  private boolean pageLoaded;
  private boolean linkShown;
  private final List<Runnable> changeListeners;
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  SubscriptionSettingsPanel(
    ConsentCallback callback,
    Product item,
    int obfuscationMode,
    char obfuscationActual,
    char obfuscationKey
  ) {
    super(new GridBagLayout());
    // The three key parts are packed into one long that selects strings and reflective handles.
    long l = obfuscationMode;
    l <<= 32;
    l |= (long) obfuscationActual << 48 >>> 32;
    l |= (long) obfuscationKey << 48 >>> 48;
    long messageKey = l ^ 0x463f8716cef9L;
    long currentKey = l ^ 0x49bac4f282a8L;
    long appInfoKey = l ^ 0x42e8b291c0d8L;
    long consentKey = l ^ 0x4f2fa71fac0bL;
    long paneKey = l ^ 0x35efa4c5bf3eL;
    long iconKey = l ^ 0xe176ea08740L;
    int iconKeyHigh = (int)(iconKey >>> 32);
    int iconKeyMid = (int)(iconKey << 32 >>> 48);
    int iconKeyLow = (int)(iconKey << 48 >>> 48);
    int flag = ObfuscationFlags.branchFlag();
    try {
      ReflectionBridge.field(-8013734316302603123L, l).setBoolean(this, false);
      int branch = flag;
      ReflectionBridge.field(-8013700977035366097L, l).setBoolean(this, false);
      ReflectionBridge.field(-8013868888064906315L, l).setBoolean(this, false);
      this.changeListeners = new ArrayList<Runnable>();
      String labelPattern = SubscriptionSettingsPanel.decodeString(383510820 + (char) -31558, 383510820 + 8386, (int) l);
      Object[] formatArgs = new Object[1];
      Object[] nameArgs = ReflectionBridge.args(item);
      Method nameMethod = ReflectionBridge.method(-7972008803561128997L, l);
      String itemName;
      try {
        itemName = (String) nameMethod.invoke(callback, nameArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      formatArgs[0] = itemName;
      Object[] messageArgs = ReflectionBridge.args(labelPattern, messageKey, formatArgs);
      Method messageMethod = ReflectionBridge.method(-7877028085947283810L, l);
      String tipsText;
      try {
        tipsText = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.tipsCheckBox = new JCheckBox(tipsText);
      messageArgs = ReflectionBridge.args(SubscriptionSettingsPanel.decodeString(383510820 + (char) -31559, 383510820 + (char) -30069, (int) l), messageKey, new Object[0]);
      messageMethod = ReflectionBridge.method(-7877028085947283810L, l);
      String newsText;
      try {
        newsText = (String) messageMethod.invoke(null, messageArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      this.newsCheckBox = new JCheckBox(newsText);
      boolean tipsAvailable = true;
      configured: {
        enable: {
          Object[] currentArgs = ReflectionBridge.args(currentKey);
          Method currentMethod = ReflectionBridge.method(-7977661626533367546L, l);
          Product current;
          try {
            current = (Product) currentMethod.invoke(callback, currentArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          boolean accepted = item.equals(current);
          if (branch != 0) {
            if (accepted) {
              Object[] infoArgs = ReflectionBridge.args(appInfoKey);
              Method infoMethod = ReflectionBridge.method(-8013634822583604790L, l);
              ApplicationInfoEx applicationInfoEx;
              try {
                applicationInfoEx = (ApplicationInfoEx) infoMethod.invoke(null, infoArgs);
              }
              catch (InvocationTargetException invocationTargetException) {
                throw invocationTargetException.getTargetException();
              }
              if (obfuscationKey > '\u0000') {
                if (branch != 0 && applicationInfoEx.getSubscriptionFormId() == null) {
                  return;
                }
                tipsAvailable = applicationInfoEx.areSubscriptionTipsAvailable();
              }
              if (obfuscationActual < '\u0000') {
                break configured;
              }
              if (branch != 0) {
                break enable;
              }
            }
            Object[] consentArgs = ReflectionBridge.args(consentKey, item);
            Method consentMethod = ReflectionBridge.method(-8067136425032760371L, l);
            try {
              accepted = (Boolean) consentMethod.invoke(callback, consentArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
          }
          if (!accepted) {
            return;
          }
        }
        ReflectionBridge.field(-8013868888064906315L, l).setBoolean(this, true);
      }
      GridBag bag = new GridBag().setDefaultAnchor(18).setDefaultWeightX(1.0).setDefaultFill(2);
      int detailsIndex = branch;
      if (obfuscationMode >= 0) {
        if (detailsIndex != 0) {
          if (tipsAvailable) {
            add((JCheckBox) ReflectionBridge.field(-8012396517027633538L, l).get(this), bag.nextLine().insetBottom(15));
            ReflectionBridge.field(-8013734316302603123L, l).setBoolean(this, true);
          }
          add((JCheckBox) ReflectionBridge.field(-8012395311878257775L, l).get(this), bag.nextLine());
          ReflectionBridge.field(-8013700977035366097L, l).setBoolean(this, true);
        }
        detailsIndex = 383510820 + (char) -31560;
      }
      Object[] detailsArgs = ReflectionBridge.args(SubscriptionSettingsPanel.decodeString(detailsIndex, -383510820 + -(char) -28669, (int) l), messageKey, new Object[0]);
      Method detailsMethod = ReflectionBridge.method(-7877028085947283810L, l);
      Object detailsText;
      try {
        detailsText = detailsMethod.invoke(null, detailsArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] detailsPaneArgs = ReflectionBridge.args(detailsText, paneKey);
      Method detailsPaneMethod = ReflectionBridge.method(-8012307767645082510L, l);
      JEditorPane detailsPane;
      try {
        detailsPane = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      detailsPane.setVisible(false);
      AtomicBoolean expanded = new AtomicBoolean(false);
      Object[] linkTextArgs = ReflectionBridge.args(SubscriptionSettingsPanel.decodeString(383510820 + (char) -31561, 383510820 + 8858, (int) l), messageKey, new Object[0]);
      Method linkTextMethod = ReflectionBridge.method(-7877028085947283810L, l);
      Object linkText;
      try {
        linkText = linkTextMethod.invoke(null, linkTextArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Object[] linkPaneArgs = ReflectionBridge.args(linkText, paneKey);
      Method linkPaneMethod = ReflectionBridge.method(-8012307767645082510L, l);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      linkPane.addHyperlinkListener(new DetailsToggleListener(this, expanded, detailsPane));
      linkPane.setFont(JBUI.Fonts.smallFont());
      Object[] toggleArgs = ReflectionBridge.args(iconKeyHigh, (char) iconKeyMid, null, AllIcons.General.ArrowDown, (Runnable) () -> {
        try {
          long key = 78337315553778L;
          int toggleFlag = ObfuscationFlags.branchFlag();
          boolean expandedValue;
          try {
            Object[] getArgs = ReflectionBridge.emptyArgs();
            Method getMethod = ReflectionBridge.method(-4607211399654241773L, key);
            try {
              expandedValue = (Boolean) getMethod.invoke(expanded, getArgs);
            }
            catch (InvocationTargetException invocationTargetException) {
              throw invocationTargetException.getTargetException();
            }
            if (toggleFlag != 0) {
              expandedValue = !expandedValue;
            }
          }
          catch (IllegalStateException illegalStateException) {
            throw passThrough(illegalStateException);
          }
          Object[] setArgs = ReflectionBridge.args(expandedValue);
          Method setMethod = ReflectionBridge.method(-4580247689271044260L, key);
          try {
            setMethod.invoke(expanded, setArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          Object[] readArgs = ReflectionBridge.emptyArgs();
          Method readMethod = ReflectionBridge.method(-4607211399654241773L, key);
          boolean visible;
          try {
            visible = (Boolean) readMethod.invoke(expanded, readArgs);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
          detailsPane.setVisible(visible);
          ((List) ReflectionBridge.field(-4462898314704306923L, key).get(this)).forEach((Consumer<Runnable>) Runnable::run);
        }
        catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, (char) iconKeyLow);
      Method toggleMethod = ReflectionBridge.method(-8043006084365879135L, l);
      IconLink toggle;
      try {
        toggle = (IconLink) toggleMethod.invoke(null, toggleArgs);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      Box box = JBBox.createHorizontalBox();
      box.add(toggle);
      box.add(linkPane);
      add(box, bag.nextLine().insetTop(15));
      add(detailsPane, bag.nextLine().insetTop(10));
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  boolean isTipsSelected(long l) {
    try {
      int flags = ObfuscationFlags.modeFlag();
      boolean enabled;
      int mode;
      try {
        enabled = ReflectionBridge.field(-2616589845496158220L, l).getBoolean(this);
        mode = flags;
        if (l < 0L) return enabled;
        if (mode != 0) return enabled;
        if (!enabled) return false;
      }
      catch (IllegalStateException illegalStateException) {
        throw passThrough(illegalStateException);
      }
      return ((JCheckBox) ReflectionBridge.field(-2614548840084148985L, l).get(this)).isSelected();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  boolean isNewsSelected(long l) {
    try {
      int flags = ObfuscationFlags.modeFlag();
      boolean enabled;
      int mode;
      try {
        enabled = ReflectionBridge.field(4459311679538174980L, l).getBoolean(this);
        mode = flags;
        if (l <= 0L) return enabled;
        if (mode != 0) return enabled;
        if (!enabled) return false;
      }
      catch (IllegalStateException illegalStateException) {
        throw passThrough(illegalStateException);
      }
      return ((JCheckBox) ReflectionBridge.field(4460100584027549370L, l).get(this)).isSelected();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  void addChangeListener(long l, Runnable runnable) {
    try {
      Object listeners = ReflectionBridge.field(9107935424420086112L, l).get(this);
      Object[] objectArray = ReflectionBridge.args(runnable);
      Method method = ReflectionBridge.method(8946860964153495292L, l);
      try {
        method.invoke(listeners, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  List getSelectedItems(long l) {
    try {
      long firstKey = l ^ 0x43fcb52233f0L;
      long secondKey = l ^ 0x8b05304d5a2L;
      int flags = ObfuscationFlags.modeFlag();
      try {
        if (!ReflectionBridge.field(-1711304949489052868L, l).getBoolean(this)) return null;
      }
      catch (IllegalStateException illegalStateException) {
        throw passThrough(illegalStateException);
      }
      ArrayList arrayList = new ArrayList<>();
      boolean selected;
      int mode;
      try {
        Object[] objectArray = ReflectionBridge.args(firstKey);
        Method method = ReflectionBridge.method(-1642562598659140383L, l);
        try {
          selected = (Boolean) method.invoke(this, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
        mode = flags;
      }
      catch (IllegalStateException illegalStateException) {
        throw passThrough(illegalStateException);
      }
      if (l > 0L) {
        if (mode != 0) return arrayList;
        if (selected) {
          Object[] objectArray = ReflectionBridge.args(SubscriptionSettingsPanel.decodeString(-1411623900 - 16081, -1411623900 - 3149, (int) l));
          Method method = ReflectionBridge.method(-1581400369466042152L, l);
          try {
            method.invoke(arrayList, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        Object[] objectArray = ReflectionBridge.args(secondKey);
        Method method = ReflectionBridge.method(-1642494320675941139L, l);
        try {
          selected = (Boolean) method.invoke(this, objectArray);
        }
        catch (InvocationTargetException invocationTargetException) {
          throw invocationTargetException.getTargetException();
        }
      }
      if (mode != 0 || !selected) return arrayList;
      Object[] objectArray = ReflectionBridge.args(SubscriptionSettingsPanel.decodeString(-1411623900 - 16084, 1411623900 - 9426, (int) l));
      Method method = ReflectionBridge.method(-1581400369466042152L, l);
      try {
        ((Boolean) method.invoke(arrayList, objectArray)).booleanValue();
        return arrayList;
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String string, long l) {
    try {
      long colorKey = l ^ 0x5faa4cba8b9eL;
      int colorKeyHigh = (int)(colorKey >>> 32);
      int colorKeyMid = (int)(colorKey << 32 >>> 48);
      int colorKeyLow = (int)(colorKey << 48 >>> 48);
      JEditorPane jEditorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder htmlBuilder = new HtmlBuilder();
      HtmlChunk.Element element = HtmlChunk.tag(SubscriptionSettingsPanel.decodeString(-1306898970 - 31488, 1306898970 + 21253, (int) l));
      JBFont font = JBUI.Fonts.smallFont();
      Color color = UIUtil.getLabelDisabledForeground();
      Object[] objectArray = ReflectionBridge.args(colorKeyHigh, (char) colorKeyMid, (char) colorKeyLow);
      Method method = ReflectionBridge.method(3454575427116915230L, l);
      JBColor linkColor;
      try {
        linkColor = (JBColor) method.invoke(null, objectArray);
      }
      catch (InvocationTargetException invocationTargetException) {
        throw invocationTargetException.getTargetException();
      }
      htmlBuilder.append(element.addRaw(UIUtil.getCssFontDeclaration(font, color, linkColor, null)));
      htmlBuilder.append(HtmlChunk.raw(string).wrapWith(HtmlChunk.body()));
      jEditorPane.setText(htmlBuilder.wrapWith(HtmlChunk.html()).toString());
      return jEditorPane;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static ApplicationInfoEx getApplicationInfo(long l) {
    int flags = ObfuscationFlags.modeFlag();
    ApplicationInfo info = null;
    int mode = flags;
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    if (mode != 0) return (ApplicationInfoEx) info;
    if (info != null) return (ApplicationInfoEx) info;
    info = ApplicationInfoImpl.getShadowInstance();
    return (ApplicationInfoEx) info;
  }

  private static void reportFailure(int parameter) {
    long l = 138478746894438L;
    String string = String.format(SubscriptionSettingsPanel.decodeString(-411297660 + -(char) -26135, 411297660 + (char) -22207, (int) l), SubscriptionSettingsPanel.decodeString(-411297660 + -(char) -26134, 411297660 + (char) -12697, (int) l), SubscriptionSettingsPanel.decodeString(-411297660 + -(char) -26133, 411428730 - (char) -5572, (int) l));
    throw new IllegalStateException(string);
  }

  private static IllegalStateException passThrough(IllegalStateException illegalStateException) {
    return illegalStateException;
  }

  // Decrypts the table entry selected by the keys and caches the result.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xfffffef5) & 0xFFFF;
    if (SubscriptionSettingsPanel.decodedStrings[slot] != null) return SubscriptionSettingsPanel.decodedStrings[slot];
    char[] chars = SubscriptionSettingsPanel.encryptedStrings[slot].toCharArray();
    int salt = switch (chars[0] & 0xFF) {
      case 0 -> 76;
      case 1 -> 123;
      case 2 -> 247;
      case 3 -> 27;
      case 4 -> 81;
      case 5 -> 196;
      case 6 -> 49;
      case 7 -> 165;
      case 8 -> 206;
      case 9 -> 198;
      case 10 -> 58;
      case 11 -> 17;
      case 12 -> 231;
      case 13 -> 193;
      case 14 -> 200;
      case 15 -> 54;
      case 16 -> 251;
      case 17 -> 11;
      case 18 -> 195;
      case 19 -> 59;
      case 20 -> 243;
      case 21 -> 159;
      case 22 -> 240;
      case 23 -> 55;
      case 24 -> 148;
      case 25 -> 255;
      case 26 -> 32;
      case 27 -> 6;
      case 28 -> 229;
      case 29 -> 2;
      case 30 -> 124;
      case 31 -> 15;
      case 32 -> 10;
      case 33 -> 175;
      case 34 -> 72;
      case 35 -> 189;
      case 36 -> 91;
      case 37 -> 208;
      case 38 -> 121;
      case 39 -> 224;
      case 40 -> 119;
      case 41 -> 35;
      case 42 -> 151;
      case 43 -> 36;
      case 44 -> 77;
      case 45 -> 86;
      case 46 -> 88;
      case 47 -> 112;
      case 48 -> 33;
      case 49 -> 233;
      case 50 -> 20;
      case 51 -> 41;
      case 52 -> 164;
      case 53 -> 24;
      case 54 -> 216;
      case 55 -> 174;
      case 56 -> 21;
      case 57 -> 241;
      case 58 -> 185;
      case 59 -> 250;
      case 60 -> 12;
      case 61 -> 226;
      case 62 -> 238;
      case 63 -> 252;
      case 64 -> 89;
      case 65 -> 220;
      case 66 -> 78;
      case 67 -> 199;
      case 68 -> 173;
      case 69 -> 56;
      case 70 -> 45;
      case 71 -> 67;
      case 72 -> 75;
      case 73 -> 137;
      case 74 -> 253;
      case 75 -> 131;
      case 76 -> 211;
      case 77 -> 192;
      case 78 -> 48;
      case 79 -> 248;
      case 80 -> 30;
      case 81 -> 52;
      case 82 -> 207;
      case 83 -> 50;
      case 84 -> 47;
      case 85 -> 176;
      case 86 -> 221;
      case 87 -> 51;
      case 88 -> 57;
      case 89 -> 203;
      case 90 -> 62;
      case 91 -> 190;
      case 92 -> 118;
      case 93 -> 204;
      case 94 -> 3;
      case 95 -> 126;
      case 96 -> 230;
      case 97 -> 64;
      case 98 -> 100;
      case 99 -> 141;
      case 100 -> 82;
      case 101 -> 16;
      case 102 -> 113;
      case 103 -> 111;
      case 104 -> 147;
      case 105 -> 65;
      case 106 -> 163;
      case 107 -> 128;
      case 108 -> 202;
      case 109 -> 44;
      case 110 -> 104;
      case 111 -> 125;
      case 112 -> 139;
      case 113 -> 63;
      case 114 -> 130;
      case 115 -> 102;
      case 116 -> 25;
      case 117 -> 166;
      case 118 -> 135;
      case 119 -> 236;
      case 120 -> 213;
      case 121 -> 38;
      case 122 -> 106;
      case 123 -> 28;
      case 124 -> 201;
      case 125 -> 237;
      case 126 -> 160;
      case 127 -> 70;
      case 128 -> 23;
      case 129 -> 13;
      case 130 -> 223;
      case 131 -> 105;
      case 132 -> 22;
      case 133 -> 94;
      case 134 -> 254;
      case 135 -> 4;
      case 136 -> 85;
      case 137 -> 142;
      case 138 -> 42;
      case 139 -> 110;
      case 140 -> 217;
      case 141 -> 170;
      case 142 -> 69;
      case 143 -> 215;
      case 144 -> 184;
      case 145 -> 127;
      case 146 -> 68;
      case 147 -> 180;
      case 148 -> 31;
      case 149 -> 53;
      case 150 -> 212;
      case 151 -> 40;
      case 152 -> 97;
      case 153 -> 8;
      case 154 -> 138;
      case 155 -> 132;
      case 156 -> 129;
      case 157 -> 1;
      case 158 -> 150;
      case 159 -> 114;
      case 160 -> 235;
      case 161 -> 244;
      case 162 -> 158;
      case 163 -> 210;
      case 164 -> 181;
      case 165 -> 34;
      case 166 -> 218;
      case 167 -> 96;
      case 168 -> 155;
      case 169 -> 232;
      case 170 -> 179;
      case 171 -> 187;
      case 172 -> 92;
      case 173 -> 61;
      case 174 -> 37;
      case 175 -> 14;
      case 176 -> 171;
      case 177 -> 74;
      case 178 -> 60;
      case 179 -> 46;
      case 180 -> 134;
      case 181 -> 144;
      case 182 -> 98;
      case 183 -> 95;
      case 184 -> 242;
      case 185 -> 84;
      case 186 -> 214;
      case 187 -> 101;
      case 188 -> 0;
      case 189 -> 186;
      case 190 -> 80;
      case 191 -> 83;
      case 192 -> 177;
      case 193 -> 108;
      case 194 -> 239;
      case 195 -> 19;
      case 196 -> 9;
      case 197 -> 225;
      case 198 -> 222;
      case 199 -> 169;
      case 200 -> 103;
      case 201 -> 194;
      case 202 -> 209;
      case 203 -> 172;
      case 204 -> 245;
      case 205 -> 145;
      case 206 -> 115;
      case 207 -> 157;
      case 208 -> 71;
      case 209 -> 26;
      case 210 -> 234;
      case 211 -> 228;
      case 212 -> 143;
      case 213 -> 107;
      case 214 -> 156;
      case 215 -> 161;
      case 216 -> 136;
      case 217 -> 227;
      case 218 -> 162;
      case 219 -> 66;
      case 220 -> 79;
      case 221 -> 116;
      case 222 -> 122;
      case 223 -> 39;
      case 224 -> 183;
      case 225 -> 197;
      case 226 -> 167;
      case 227 -> 146;
      case 228 -> 205;
      case 229 -> 249;
      case 230 -> 99;
      case 231 -> 219;
      case 232 -> 29;
      case 233 -> 93;
      case 234 -> 133;
      case 235 -> 117;
      case 236 -> 246;
      case 237 -> 152;
      case 238 -> 90;
      case 239 -> 140;
      case 240 -> 120;
      case 241 -> 182;
      case 242 -> 153;
      case 243 -> 87;
      case 244 -> 168;
      case 245 -> 73;
      case 246 -> 188;
      case 247 -> 178;
      case 248 -> 43;
      case 249 -> 18;
      case 250 -> 149;
      case 251 -> 5;
      case 252 -> 7;
      case 253 -> 154;
      case 254 -> 191;
      default -> 109;
    };
    int oddKey = salt;
    int mixed = seed ^ key;
    int evenKey = (mixed & 0xFF) - oddKey;
    if (evenKey < 0) {
      evenKey += 256;
    }
    if ((oddKey = ((mixed &= 0xFFFF) >>> 8) - oddKey) < 0) {
      oddKey += 256;
    }
    int pos = 0;
    while (pos < chars.length) {
      char c = chars[pos];
      switch (pos % 2) {
        case 0: {
          chars[pos] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xFF;
          break;
        }
        case 1: {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xFF;
        }
      }
      ++pos;
    }
    SubscriptionSettingsPanel.decodedStrings[slot] = new String(chars).intern();
    return SubscriptionSettingsPanel.decodedStrings[slot];
  }

  @NotNull
  private static JBColor resolveNamedColor(int keyHigh, char keyMid, char keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      try {
        JBColor color = JBColor.namedColor(SubscriptionSettingsPanel.decodeString(-22806180 + -(char) -22563, 22806180 + (char) -3583, (int) key),
          new JBColor(new Color(2388147), DarculaColors.BLUE));
        if (color == null) {
          Object[] objectArray = ReflectionBridge.args(0);
          Method method = ReflectionBridge.method(-6598181651484679423L, key);
          try {
            method.invoke(null, objectArray);
          }
          catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getTargetException();
          }
        }
        return color;
      }
      catch (IllegalStateException illegalStateException) {
        throw passThrough(illegalStateException);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  // Fills the encrypted string table read by decodeString.
  static {
    String[] table = new String[11];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0015';
    int position = -1;
    decode: while (true) {
      int seed = 104;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        int mode = stage;
        int modeCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int end = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int endCopy = end;
            char[] bufferCopy = buffer;
            int seedAlias = seedCopy;
            end = endCopy;
            if (endCopy <= cursor) {
              String value = new String(buffer).intern();
              int endAlias = end;
              switch (mode) {
                case 0:
                  table[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encryptedStrings = table;
                  decodedStrings = new String[11];
                  break decode;
                default:
                  table[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0016';
                  position = -1;
                  break;
              }
              seed = 17;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mixSeed = seedCopy;
          char[] target = buffer;
          int targetIndex = cursor;
          while (true) {
            char[] dest = target;
            int destIndex = targetIndex;
            int mix = mixSeed;
            char original = target[targetIndex];
            int salt;
            switch (cursor % 7) {
              case 0:
                salt = 114;
                break;
              case 1:
                salt = 57;
                break;
              case 2:
                salt = 80;
                break;
              case 3:
                salt = 11;
                break;
              case 4:
                salt = 15;
                break;
              case 5:
                salt = 83;
                break;
              default:
                salt = 98;
                break;
            }
            dest[destIndex] = (char) (original ^ (mix ^ salt));
            cursor++;
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            mixSeed = seedCopy;
            target = buffer;
            targetIndex = seedCopy;
          }
        }
      }
    }
  }
}
