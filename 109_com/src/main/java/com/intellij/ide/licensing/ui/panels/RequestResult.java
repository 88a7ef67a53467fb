package com.intellij.ide.licensing.ui.panels;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.consent.trace.ActionContext;
import com.intellij.ide.licensing.ui.LayoutMode;
import com.intellij.ide.about.ActionConfig;
import com.intellij.ide.about.ActionTask;
import com.intellij.ide.about.Flags;
import com.intellij.ide.about.Handler;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with a title label, a content panel and an optional status banner.
 * Members are resolved reflectively by key.
 */
abstract class RequestResult<T extends Handler> extends BasePanel<T> {

  @Nullable
  private final @NlsContexts.DialogTitle String title;

  private JLabel label;

  private static final String[] STRING_TABLE;
  private static final String[] STRING_CACHE;

  // Builds the encoded string table from two packed parts.
  static {
    String[] table = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0005';
    int position = -1;
    int key = 34;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        switch (j % 7) {
          case 0: mask = 47; break;
          case 1: mask = 99; break;
          case 2: mask = 115; break;
          case 3: mask = 122; break;
          case 4: mask = 6; break;
          case 5: mask = 58; break;
          default: mask = 48; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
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
      chunkLength = '\u0006';
      position = -1;
      key = 10;
      lastPart = true;
    }
    STRING_TABLE = table;
    STRING_CACHE = new String[17];
  }

  RequestResult(@NotNull final Handler handler, long index0) {
    this((int) ((index0 ^ (0x465338e1f582L)) >>> 32), (int) (((index0 = index0 ^ (0x465338e1f582L)) << 32) >>> 32), handler, (String) (null));
  }

  RequestResult(int keyHigh, int keyLow, @NotNull final Handler handler,
                @NlsContexts.DialogTitle @Nullable String title) {
    super(handler, ((long) keyHigh << 32 | (long) keyLow << 32 >>> 32) ^ 0xe7e357a776cL);
    this.title = title;
    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont createFont(long key) {
    return JBFont.regular().biggerOn(7.0f).asBold();
  }

  void setLabelVisible(final boolean show, final int keyHigh, final int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      JLabel current = (JLabel) ReflectionHelper.field(-8592104209923360015L, key).get(this);
      current.setVisible(show && ((JLabel) ReflectionHelper.field(-8592104209923360015L, key).get(this)).getText() != null);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  final void initComponents(long key) {
    try {
      long labelKey = key ^ 0x417ef9961dc0L;
      long contentKey = key ^ 0x3a8e82bb0959L;
      int contentHigh = (int) (contentKey >>> 32);
      int contentLow = (int) (contentKey << 32 >>> 32);
      long bannerKey = key ^ 0x2ce2ce7ba4c9L;
      int bannerHigh = (int) (bannerKey >>> 32);
      int bannerLow = (int) (bannerKey << 32 >>> 32);
      Object[] labelArgs = ReflectionHelper.args(labelKey);
      Method labelMethod = ReflectionHelper.method(-6815489297085952693L, key);
      Object createdLabel;
      try {
        createdLabel = labelMethod.invoke(this, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionHelper.field(-6815381751111740583L, key).set(this, createdLabel);
      add((JLabel) ReflectionHelper.field(-6815381751111740583L, key).get(this),
          decodeString(865455210 + (char) -15474, -865455210 + -(char) -16321, (int) key));
      Object[] contentArgs = ReflectionHelper.args(contentHigh, contentLow);
      Method contentMethod = ReflectionHelper.method(-6815226650937697925L, key);
      JPanel content;
      try {
        content = (JPanel) contentMethod.invoke(this, contentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(content, decodeString(865455210 + (char) -15473, -865586280 - -(char) -8441, (int) key));
      Object[] bannerArgs = ReflectionHelper.args(content, bannerHigh, bannerLow);
      Method bannerMethod = ReflectionHelper.method(-6815305554848809421L, key);
      JPanel bannerPanel;
      try {
        bannerPanel = (JPanel) bannerMethod.invoke(this, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (bannerPanel != null) {
        add(bannerPanel, decodeString(865455210 + (char) -15472, 865455210 + (char) -4820, (int) key));
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  JLabel createLabel(long key) {
    try {
      long fontKey = key ^ 0x2da56efdfff0L;
      long marginKey = key ^ 0x289c20479d97L;
      JLabel titleLabel = new JLabel((String) ReflectionHelper.field(-4851942492730175576L, key).get(this));
      Object[] fontArgs = ReflectionHelper.args(fontKey);
      Method fontMethod = ReflectionHelper.method(-4917902774621586322L, key);
      JBFont font;
      try {
        font = (JBFont) fontMethod.invoke(null, fontArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      titleLabel.setFont(font);
      Object[] marginArgs = ReflectionHelper.args(marginKey);
      Method marginMethod = ReflectionHelper.method(-5008873032619869290L, key);
      int margin;
      try {
        margin = (Integer) marginMethod.invoke(this, marginArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      titleLabel.setBorder(JBUI.Borders.empty(24, margin, 20, 0));
      titleLabel.setVisible(false);
      return titleLabel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  abstract JPanel createContentPanel(final int keyHigh, final int keyLow);

  protected boolean isBannerEnabled() {
    return false;
  }

  @Nullable
  JPanel createPanel(@Nullable final JPanel panel, final int keyHigh, final int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x95d92235b26L;
      long listenerKey = key ^ 0x74f077037f19L;
      Object[] panelArgs = ReflectionHelper.args(panelKey);
      Method panelMethod = ReflectionHelper.method(236923531437441033L, key);
      JBPanel created;
      try {
        created = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel bannerPanel = created;
      Object target = ReflectionHelper.field(236940962346495760L, key).get(this);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.field(239238412803933760L, key).get(null),
          ReflectionHelper.field(225215394240733327L, key).get(null), (Consumer<Pair>) pair -> {
            try {
              long lambdaKey = 135322920629184L;
              long bannerKey = lambdaKey ^ 0x3d0231b7a1c2L;
              ActionConfig error = (ActionConfig) pair.first;
              ActionConfig info = (ActionConfig) pair.second;
              // An error message wins over an info message; with neither the banner is cleared.
              if (error != null) {
                Object[] bannerArgs = ReflectionHelper.args(error, bannerKey, bannerPanel, panel,
                    ReflectionHelper.field(3532190450293060629L, lambdaKey).get(null),
                    EditorNotificationPanel.Status.Error);
                Method bannerMethod = ReflectionHelper.method(4031922443258112427L, lambdaKey);
                try {
                  bannerMethod.invoke(this, bannerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              if (info != null) {
                Object[] bannerArgs = ReflectionHelper.args(info, bannerKey, bannerPanel, panel,
                    ReflectionHelper.field(3563770780302643930L, lambdaKey).get(null),
                    EditorNotificationPanel.Status.Info);
                Method bannerMethod = ReflectionHelper.method(4031922443258112427L, lambdaKey);
                try {
                  bannerMethod.invoke(this, bannerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return;
              }
              Object[] bannerArgs = ReflectionHelper.args(null, bannerKey, bannerPanel, panel, null, null);
              Method bannerMethod = ReflectionHelper.method(4031922443258112427L, lambdaKey);
              try {
                bannerMethod.invoke(this, bannerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
      Method listenerMethod = ReflectionHelper.method(236737830655902508L, key);
      try {
        listenerMethod.invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      bannerPanel.setBorder(JBUI.Borders.empty(1));
      return bannerPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateBanner(@Nullable ActionConfig message, long key, @NotNull JPanel panel,
                            @Nullable JComponent component, @Nullable Flags flags,
                            @Nullable EditorNotificationPanel.Status status) {
    try {
      long marginKey = key ^ 0x5693896db709L;
      long bannerKey = key ^ 0x5ca5d4d19970L;
      panel.removeAll();
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] enabledArgs = ReflectionHelper.noArgs();
      Method enabledMethod = ReflectionHelper.method(-7622625148213202726L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int bannerMargin;
      if (enabled) {
        bannerMargin = 0;
      } else {
        Object[] marginArgs = ReflectionHelper.args(marginKey);
        Method marginMethod = ReflectionHelper.method(-8006671657382801144L, key);
        try {
          bannerMargin = (Integer) marginMethod.invoke(this, marginArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int margin = bannerMargin;
      if (component != null) {
        component.setBorder(JBUI.Borders.empty(0, margin));
      }
      if (message != null && flags != null && status != null) {
        int textWidth;
        switch (((int[]) ReflectionHelper.field(-7622764282271276853L, key).get(null))[((LayoutMode) ReflectionHelper.field(-8007409768371881736L,
            key).get(this)).ordinal()]) {
          case 1:
            textWidth = 450;
            break;
          case 2:
            textWidth = 320;
            break;
          default:
            throw new MatchException(null, null);
        }
        int bannerWidth;
        switch (((int[]) ReflectionHelper.field(-7622764282271276853L, key).get(null))[((LayoutMode) ReflectionHelper.field(-8007409768371881736L,
            key).get(this)).ordinal()]) {
          case 1:
            bannerWidth = 660;
            break;
          case 2:
            bannerWidth = 480;
            break;
          default:
            throw new MatchException(null, null);
        }
        int scale = JBUI.scale(bannerWidth);
        Object[] textArgs = ReflectionHelper.noArgs();
        Method textMethod = ReflectionHelper.method(-7622503082762931632L, key);
        String messageText;
        try {
          messageText = (String) textMethod.invoke(message, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String html = HtmlChunk.raw(messageText)
            .wrapWith(HtmlChunk.div(decodeString(1663802580 - (char) -7121, 1663802580 - (char) -14845, (int) key)
                + textWidth + decodeString(1663802580 - (char) -7118, -1663671510 + -(char) -5828, (int) key)))
            .wrapWith(HtmlChunk.html()).toString();
        InlineBanner banner = new StatusBanner(this, html, status);
        Object[] actionsArgs = ReflectionHelper.noArgs();
        Method actionsMethod = ReflectionHelper.method(-7622558236195708677L, key);
        ActionTask[] actions;
        try {
          actions = (ActionTask[]) actionsMethod.invoke(message, actionsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        for (ActionTask action : actions) {
          Object[] actionTextArgs = ReflectionHelper.noArgs();
          Method actionTextMethod = ReflectionHelper.method(-7622373628625376073L, key);
          String actionText;
          try {
            actionText = (String) actionTextMethod.invoke(action, actionTextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          banner.addAction(actionText, () -> {
            try {
              long actionKey = 136241690524079L;
              long contextKey = actionKey ^ 0x137ea9f5d87eL;
              Object[] handlerArgs = ReflectionHelper.noArgs();
              Method handlerMethod = ReflectionHelper.method(4439612144546428520L, actionKey);
              Object actionHandler;
              try {
                actionHandler = handlerMethod.invoke(action, handlerArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object contextSource = ReflectionHelper.field(4284021550456952618L, actionKey).get(this);
              Object[] contextArgs = ReflectionHelper.args(ReflectionHelper.field(4253002716634004402L, actionKey).get(null),
                  contextKey);
              Method contextMethod = ReflectionHelper.method(4253327421456014979L, actionKey);
              Object context;
              try {
                context = contextMethod.invoke(contextSource, contextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] runArgs = ReflectionHelper.args((ActionContext) context);
              Method runMethod = ReflectionHelper.method(4059261804286587575L, actionKey);
              try {
                runMethod.invoke(actionHandler, runArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        }
        Object[] setupArgs = ReflectionHelper.args(bannerKey, banner);
        Method setupMethod = ReflectionHelper.method(-8008356288409759175L, key);
        try {
          setupMethod.invoke(null, setupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] closableArgs = ReflectionHelper.noArgs();
        Method closableMethod = ReflectionHelper.method(-7622448590540370298L, key);
        boolean closable;
        try {
          closable = (Boolean) closableMethod.invoke(message, closableArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (closable) {
          banner.setCloseAction(() -> {
            try {
              long closeKey = 39359736332479L;
              long closeArgsKey = closeKey ^ 0x6a41c7b34d0L;
              Object closeTarget = ReflectionHelper.field(4783876970160172602L, closeKey).get(this);
              Object[] closeArgs = ReflectionHelper.args(flags, null, closeArgsKey);
              Method closeMethod = ReflectionHelper.method(4761043021699966668L, closeKey);
              try {
                closeMethod.invoke(closeTarget, closeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        }
        banner.showCloseButton(closable);
        horizontal.addComponent(banner, scale, scale, scale);
        vertical.addComponent(banner);
        if (component != null) {
          Object[] borderArgs = ReflectionHelper.noArgs();
          Method borderMethod = ReflectionHelper.method(-7623382292449084260L, key);
          boolean adjustBorder;
          try {
            adjustBorder = (Boolean) borderMethod.invoke(this, borderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (adjustBorder) {
            // Keeps the component below the banner as the panel height changes.
            component.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(),
                margin, 0, margin), new Insets(0, 0, 0, 0))));
          }
        }
        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
          AccessibleAnnouncerUtil.announce(banner,
              IdeBundle.message(decodeString(1663802580 - (char) -7119, 1663802580 - (char) -14925, (int) key), new Object[0])
                  + decodeString(1663802580 - (char) -7116, 1663802580 - (char) -6517, (int) key) + messageText,
              false);
        }
      }
      revalidate();
      repaint();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Decodes a string from the table once and caches it.
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x2aa4) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRING_TABLE[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 233; break;
        case 1: offset = 248; break;
        case 2: offset = 7; break;
        case 3: offset = 127; break;
        case 4: offset = 133; break;
        case 5: offset = 29; break;
        case 6: offset = 246; break;
        case 7: offset = 3; break;
        case 8: offset = 60; break;
        case 9: offset = 79; break;
        case 10: offset = 168; break;
        case 11: offset = 66; break;
        case 12: offset = 186; break;
        case 13: offset = 23; break;
        case 14: offset = 90; break;
        case 15: offset = 17; break;
        case 16: offset = 51; break;
        case 17: offset = 46; break;
        case 18: offset = 78; break;
        case 19: offset = 15; break;
        case 20: offset = 228; break;
        case 21: offset = 49; break;
        case 22: offset = 135; break;
        case 23: offset = 69; break;
        case 24: offset = 12; break;
        case 25: offset = 147; break;
        case 26: offset = 210; break;
        case 27: offset = 83; break;
        case 28: offset = 171; break;
        case 29: offset = 126; break;
        case 30: offset = 124; break;
        case 31: offset = 55; break;
        case 32: offset = 230; break;
        case 33: offset = 163; break;
        case 34: offset = 87; break;
        case 35: offset = 144; break;
        case 36: offset = 194; break;
        case 37: offset = 106; break;
        case 38: offset = 165; break;
        case 39: offset = 101; break;
        case 40: offset = 121; break;
        case 41: offset = 125; break;
        case 42: offset = 114; break;
        case 43: offset = 178; break;
        case 44: offset = 208; break;
        case 45: offset = 235; break;
        case 46: offset = 6; break;
        case 47: offset = 164; break;
        case 48: offset = 201; break;
        case 49: offset = 231; break;
        case 50: offset = 182; break;
        case 51: offset = 158; break;
        case 52: offset = 68; break;
        case 53: offset = 245; break;
        case 54: offset = 118; break;
        case 55: offset = 52; break;
        case 56: offset = 82; break;
        case 57: offset = 153; break;
        case 58: offset = 65; break;
        case 59: offset = 104; break;
        case 60: offset = 150; break;
        case 61: offset = 4; break;
        case 62: offset = 238; break;
        case 63: offset = 198; break;
        case 64: offset = 176; break;
        case 65: offset = 209; break;
        case 66: offset = 30; break;
        case 67: offset = 96; break;
        case 68: offset = 240; break;
        case 69: offset = 62; break;
        case 70: offset = 190; break;
        case 71: offset = 169; break;
        case 72: offset = 223; break;
        case 73: offset = 43; break;
        case 74: offset = 57; break;
        case 75: offset = 103; break;
        case 76: offset = 140; break;
        case 77: offset = 155; break;
        case 78: offset = 22; break;
        case 79: offset = 25; break;
        case 80: offset = 13; break;
        case 81: offset = 98; break;
        case 82: offset = 197; break;
        case 83: offset = 232; break;
        case 84: offset = 195; break;
        case 85: offset = 54; break;
        case 86: offset = 206; break;
        case 87: offset = 219; break;
        case 88: offset = 63; break;
        case 89: offset = 1; break;
        case 90: offset = 224; break;
        case 91: offset = 177; break;
        case 92: offset = 215; break;
        case 93: offset = 226; break;
        case 94: offset = 110; break;
        case 95: offset = 247; break;
        case 96: offset = 74; break;
        case 97: offset = 59; break;
        case 98: offset = 183; break;
        case 99: offset = 102; break;
        case 100: offset = 202; break;
        case 101: offset = 211; break;
        case 102: offset = 95; break;
        case 103: offset = 77; break;
        case 104: offset = 5; break;
        case 105: offset = 129; break;
        case 106: offset = 170; break;
        case 107: offset = 242; break;
        case 108: offset = 18; break;
        case 109: offset = 61; break;
        case 110: offset = 138; break;
        case 111: offset = 227; break;
        case 112: offset = 243; break;
        case 113: offset = 244; break;
        case 114: offset = 53; break;
        case 115: offset = 0; break;
        case 116: offset = 146; break;
        case 117: offset = 97; break;
        case 118: offset = 193; break;
        case 119: offset = 200; break;
        case 120: offset = 234; break;
        case 121: offset = 38; break;
        case 122: offset = 203; break;
        case 123: offset = 141; break;
        case 124: offset = 99; break;
        case 125: offset = 117; break;
        case 126: offset = 123; break;
        case 127: offset = 50; break;
        case 128: offset = 100; break;
        case 129: offset = 73; break;
        case 130: offset = 9; break;
        case 131: offset = 151; break;
        case 132: offset = 36; break;
        case 133: offset = 32; break;
        case 134: offset = 220; break;
        case 135: offset = 88; break;
        case 136: offset = 241; break;
        case 137: offset = 81; break;
        case 138: offset = 159; break;
        case 139: offset = 76; break;
        case 140: offset = 39; break;
        case 141: offset = 136; break;
        case 142: offset = 188; break;
        case 143: offset = 216; break;
        case 144: offset = 105; break;
        case 145: offset = 139; break;
        case 146: offset = 161; break;
        case 147: offset = 64; break;
        case 148: offset = 154; break;
        case 149: offset = 250; break;
        case 150: offset = 185; break;
        case 151: offset = 111; break;
        case 152: offset = 160; break;
        case 153: offset = 113; break;
        case 154: offset = 91; break;
        case 155: offset = 218; break;
        case 156: offset = 2; break;
        case 157: offset = 28; break;
        case 158: offset = 67; break;
        case 159: offset = 45; break;
        case 160: offset = 130; break;
        case 161: offset = 229; break;
        case 162: offset = 214; break;
        case 163: offset = 35; break;
        case 164: offset = 21; break;
        case 165: offset = 37; break;
        case 166: offset = 134; break;
        case 167: offset = 187; break;
        case 168: offset = 181; break;
        case 169: offset = 180; break;
        case 170: offset = 192; break;
        case 171: offset = 94; break;
        case 172: offset = 34; break;
        case 173: offset = 131; break;
        case 174: offset = 109; break;
        case 175: offset = 14; break;
        case 176: offset = 119; break;
        case 177: offset = 205; break;
        case 178: offset = 254; break;
        case 179: offset = 70; break;
        case 180: offset = 255; break;
        case 181: offset = 199; break;
        case 182: offset = 44; break;
        case 183: offset = 108; break;
        case 184: offset = 191; break;
        case 185: offset = 27; break;
        case 186: offset = 253; break;
        case 187: offset = 212; break;
        case 188: offset = 84; break;
        case 189: offset = 239; break;
        case 190: offset = 120; break;
        case 191: offset = 236; break;
        case 192: offset = 75; break;
        case 193: offset = 80; break;
        case 194: offset = 225; break;
        case 195: offset = 175; break;
        case 196: offset = 41; break;
        case 197: offset = 156; break;
        case 198: offset = 249; break;
        case 199: offset = 204; break;
        case 200: offset = 184; break;
        case 201: offset = 152; break;
        case 202: offset = 148; break;
        case 203: offset = 16; break;
        case 204: offset = 40; break;
        case 205: offset = 33; break;
        case 206: offset = 237; break;
        case 207: offset = 166; break;
        case 208: offset = 132; break;
        case 209: offset = 26; break;
        case 210: offset = 31; break;
        case 211: offset = 48; break;
        case 212: offset = 58; break;
        case 213: offset = 42; break;
        case 214: offset = 207; break;
        case 215: offset = 179; break;
        case 216: offset = 137; break;
        case 217: offset = 142; break;
        case 218: offset = 222; break;
        case 219: offset = 112; break;
        case 220: offset = 20; break;
        case 221: offset = 10; break;
        case 222: offset = 172; break;
        case 223: offset = 116; break;
        case 224: offset = 93; break;
        case 225: offset = 89; break;
        case 226: offset = 11; break;
        case 227: offset = 92; break;
        case 228: offset = 47; break;
        case 229: offset = 157; break;
        case 230: offset = 122; break;
        case 231: offset = 167; break;
        case 232: offset = 217; break;
        case 233: offset = 72; break;
        case 234: offset = 85; break;
        case 235: offset = 162; break;
        case 236: offset = 24; break;
        case 237: offset = 221; break;
        case 238: offset = 213; break;
        case 239: offset = 189; break;
        case 240: offset = 143; break;
        case 241: offset = 107; break;
        case 242: offset = 196; break;
        case 243: offset = 19; break;
        case 244: offset = 145; break;
        case 245: offset = 8; break;
        case 246: offset = 149; break;
        case 247: offset = 251; break;
        case 248: offset = 174; break;
        case 249: offset = 56; break;
        case 250: offset = 115; break;
        case 251: offset = 128; break;
        case 252: offset = 86; break;
        case 253: offset = 173; break;
        case 254: offset = 252; break;
        default: offset = 71; break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
