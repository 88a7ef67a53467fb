package com.intellij.ide.license.ui;

import com.intellij.ide.license.ui.PanelMode;
import com.intellij.ide.about.ActionTarget;
import com.intellij.ide.about.CallGuard;
import com.intellij.ide.about.NotificationAction2;
import com.intellij.ide.about.NotificationData;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.ui.InlineBanner;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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

abstract class NotificationBannerPanel<T extends ActionTarget> extends LicenseBasePanel<T> {
  private final @NotNull JLabel myTitleLabel;
  private JComponent myContentComponent;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char blockSize = '\u0005';
    int blockOffset = -1;
    mainDecryptLoop:
    while (true) {
      int magic = 119;
      blockOffset++;
      String chunk = data.substring(blockOffset, blockOffset + blockSize);
      int state = -1;
      while (true) {
        char[] buffer = chunk.toCharArray();
        int position = 0;
        // every character is xored with the part key and a seven-step mask
        do {
          int mask;
          switch (position % 7) {
            case 0:
              mask = 13;
              break;
            case 1:
              mask = 48;
              break;
            case 2:
              mask = 58;
              break;
            case 3:
              mask = 20;
              break;
            case 4:
              mask = 6;
              break;
            case 5:
              mask = 94;
              break;
            default:
              mask = 39;
              break;
          }
          buffer[position] = (char) (buffer[position] ^ (magic ^ mask));
          position++;
        }
        while (position < buffer.length);

        String decrypted = new String(buffer).intern();
        switch (state) {
          case 0:
            strings[count++] = decrypted;
            if ((blockOffset += blockSize) < dataLength) {
              blockSize = data.charAt(blockOffset);
              break;
            }
            break mainDecryptLoop;
          default:
            strings[count++] = decrypted;
            if ((blockOffset += blockSize) < dataLength) {
              blockSize = data.charAt(blockOffset);
              continue mainDecryptLoop;
            }
            data = "";
            dataLength = "".length();
            blockSize = '\u0006';
            blockOffset = -1;
            break;
        }
        magic = 96;
        blockOffset++;
        chunk = data.substring(blockOffset, blockOffset + blockSize);
        state = 0;
      }
    }
    encryptedStrings = strings;
    decryptedStrings = new String[17];
  }

  NotificationBannerPanel(@NotNull ActionTarget actionTarget, char c, int i, int i1) {
    this(actionTarget, null,
         (char) ((decodeKey(c, i, i1) ^ 0x43245349e21eL) >>> 48),
         (int) ((decodeKey(c, i, i1) ^ 0x43245349e21eL) << 16 >>> 32),
         (int) ((decodeKey(c, i, i1) ^ 0x43245349e21eL) << 48 >>> 48));
  }

  NotificationBannerPanel(@NotNull ActionTarget actionTarget, @NlsContexts.DialogTitle @Nullable String title,
                          char c, int i, int i1) {
    super(actionTarget, decodeKey(c, i, i1) ^ 0x1a84887477cfL);
    long key = decodeKey(c, i, i1);
    long fontKey = key ^ 0x6d6e7c1d72afL;
    int fontKeyHigh = (int) (fontKey >>> 48);
    int fontKeyMiddle = (int) (fontKey << 16 >>> 32);
    int fontKeyLow = (int) (fontKey << 48 >>> 48);
    long insetKey = key ^ 0x2a5d981616c5L;
    int insetKeyHigh = (int) (insetKey >>> 48);
    int insetKeyMiddle = (int) (insetKey << 16 >>> 32);
    int insetKeyLow = (int) (insetKey << 48 >>> 48);
    long visibilityKey = key ^ 0x681b6c48482cL;
    try {
      setLayout(new BorderLayout());

      myTitleLabel = new JLabel(title);
      JLabel fontLabel = (JLabel) ReflectionAccessor.field(-6891190844541819826L, key).get(this);
      Object[] fontArgs = ReflectionAccessor.args((char) fontKeyHigh, fontKeyMiddle, fontKeyLow);
      Method fontFactory = ReflectionAccessor.method(-6462567602691945032L, key);
      JBFont font;
      try {
        font = (JBFont) fontFactory.invoke(null, fontArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      fontLabel.setFont(font);

      JLabel borderLabel = (JLabel) ReflectionAccessor.field(-6891190844541819826L, key).get(this);
      Object[] insetArgs = ReflectionAccessor.args((char) insetKeyHigh, insetKeyMiddle, insetKeyLow);
      Method insetGetter = ReflectionAccessor.method(-6445688914255138684L, key);
      int inset;
      try {
        inset = (Integer) insetGetter.invoke(this, insetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      borderLabel.setBorder(JBUI.Borders.empty(24, inset, 20, 0));

      Object[] visibilityArgs = ReflectionAccessor.args(false, visibilityKey);
      Method visibilityUpdater = ReflectionAccessor.method(-6391785180140992900L, key);
      try {
        visibilityUpdater.invoke(this, visibilityArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  static @NotNull JBFont createTitleFont(char c, int i, int i1) {
    return JBFont.regular().biggerOn(7.0F).asBold();
  }

  void updateTitleVisibility(boolean visible, long key) {
    try {
      JLabel label = (JLabel) ReflectionAccessor.field(-1697300245129368478L, key).get(this);
      label.setVisible(visible && ((JLabel) ReflectionAccessor.field(-1697300245129368478L, key).get(this)).getText() != null);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  final void addComponents(char c, int i, int i1) {
    try {
      long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
      long contentKey = key ^ 0x780504dcfcf3L;
      long statusKey = key ^ 0x771b49ff623bL;
      int statusKeyHigh = (int) (statusKey >>> 48);
      int statusKeyMiddle = (int) (statusKey << 16 >>> 32);
      int statusKeyLow = (int) (statusKey << 48 >>> 48);

      add((JLabel) ReflectionAccessor.field(79322049779369226L, key).get(this),
          decryptString(999146610 - (char) -20836, 999146610 - (char) -29166, (int) key));

      Object[] contentArgs = ReflectionAccessor.args(contentKey);
      Method contentFactory = ReflectionAccessor.method(78298441173777425L, key);
      Object content;
      try {
        content = contentFactory.invoke(this, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionAccessor.field(78842304884198349L, key).set(this, content);
      add((JComponent) ReflectionAccessor.field(78842304884198349L, key).get(this),
          decryptString(999146610 - (char) -20837, 999146610 - 31124, (int) key));

      Object[] statusArgs = ReflectionAccessor.args((char) statusKeyHigh, statusKeyMiddle, statusKeyLow);
      Method statusFactory = ReflectionAccessor.method(78381646375999654L, key);
      JComponent statusPanel;
      try {
        statusPanel = (JComponent) statusFactory.invoke(this, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      add(statusPanel, decryptString(999146610 - (char) -20834, 999146610 - 28016, (int) key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  abstract @NotNull JPanel createContentPanel(long key);

  protected boolean isCompact() {
    return false;
  }

  /**
   * Creates the panel that shows notification banners; it is laid out again for error and info notifications.
   */
  private @NotNull JComponent createStatusPanel(char c, int i, int i1) {
    try {
      long key = (long) c << 48 | (long) i << 32 >>> 16 | (long) i1 << 48 >>> 48;
      long panelKey = key ^ 0x34fc8a52e0eaL;
      long listenerKey = key ^ 0x63d17fd69c50L;

      Object[] panelArgs = ReflectionAccessor.args(panelKey);
      Method panelFactory = ReflectionAccessor.method(7348818188856686449L, key);
      JBPanel panel;
      try {
        panel = (JBPanel) panelFactory.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JBPanel statusPanel = panel;

      Object errorSource = ReflectionAccessor.field(7345516800485364967L, key).get(this);
      Object[] errorArgs = ReflectionAccessor.args(ReflectionAccessor.field(7346532336546093490L, key).get(null), listenerKey,
        (Consumer<NotificationData>) notification -> {
          try {
            long lambdaKey = 108480924752658L;
            Object[] bannerArgs = ReflectionAccessor.args(notification, statusPanel,
                                                          ReflectionAccessor.field(1820359733090870533L, lambdaKey).get(null),
                                                          lambdaKey ^ 0x367670407254L, EditorNotificationPanel.Status.Error);
            Method bannerLayout = ReflectionAccessor.method(2276479216567029647L, lambdaKey);
            try {
              bannerLayout.invoke(this, bannerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method errorListener = ReflectionAccessor.method(7319458779525431500L, key);
      try {
        errorListener.invoke(errorSource, errorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object infoSource = ReflectionAccessor.field(7345516800485364967L, key).get(this);
      Object[] infoArgs = ReflectionAccessor.args(ReflectionAccessor.field(7342347485006119694L, key).get(null), listenerKey,
        (Consumer<NotificationData>) notification -> {
          try {
            long lambdaKey = 127762232616957L;
            Object[] bannerArgs = ReflectionAccessor.args(notification, statusPanel,
                                                          ReflectionAccessor.field(-6503968562241469610L, lambdaKey).get(null),
                                                          lambdaKey ^ 0x20ed28c1cebbL, EditorNotificationPanel.Status.Info);
            Method bannerLayout = ReflectionAccessor.method(-6667373287015173280L, lambdaKey);
            try {
              bannerLayout.invoke(this, bannerArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
      Method infoListener = ReflectionAccessor.method(7319458779525431500L, key);
      try {
        infoListener.invoke(infoSource, infoArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      statusPanel.setBorder(JBUI.Borders.empty(1));
      return statusPanel;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void layoutBanner(@NlsSafe @Nullable NotificationData notification,
                            @NotNull JPanel statusPanel,
                            @NotNull CallGuard callGuard,
                            @NotNull long key,
                            @NotNull EditorNotificationPanel.Status status) {
    try {
      long insetKey = key ^ 0x200f857adb59L;
      int insetKeyHigh = (int) (insetKey >>> 48);
      int insetKeyMiddle = (int) (insetKey << 16 >>> 32);
      int insetKeyLow = (int) (insetKey << 48 >>> 48);
      long styleKey = key ^ 0x6e05a55f1022L;
      int styleKeyHigh = (int) (styleKey >>> 48);
      int styleKeyMiddle = (int) (styleKey << 16 >>> 32);
      int styleKeyLow = (int) (styleKey << 48 >>> 48);

      statusPanel.removeAll();

      GroupLayout layout = new GroupLayout(statusPanel);
      statusPanel.setLayout(layout);
      GroupLayout.SequentialGroup group = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();

      layout.setHorizontalGroup(group);
      layout.setVerticalGroup(vertical);

      Object[] noInsetArgs = ReflectionAccessor.noArgs();
      Method noInsetCheck = ReflectionAccessor.method(7908327896196583367L, key);
      boolean noInset;
      try {
        noInset = (Boolean) noInsetCheck.invoke(this, noInsetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int inset;
      if (noInset) {
        inset = 0;
      }
      else {
        Object[] insetArgs = ReflectionAccessor.args((char) insetKeyHigh, insetKeyMiddle, insetKeyLow);
        Method insetGetter = ReflectionAccessor.method(7714765424021929240L, key);
        try {
          inset = (Integer) insetGetter.invoke(this, insetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      int defaultLeft = inset;

      ((JComponent) ReflectionAccessor.field(7908404995804112661L, key).get(this)).setBorder(JBUI.Borders.empty(0, defaultLeft));

      if (notification != null) {
        int bannerWidth;
        switch (((int[]) ReflectionAccessor.field(7871009409609123659L, key).get(null))
          [((PanelMode) ReflectionAccessor.field(7715215090245240639L, key).get(this)).ordinal()]) {
          case 1:
            bannerWidth = 450;
            break;
          case 2:
            bannerWidth = 320;
            break;
          default:
            throw new IncompatibleClassChangeError();
        }
        int scalableBannerWidth;
        switch (((int[]) ReflectionAccessor.field(7871009409609123659L, key).get(null))
          [((PanelMode) ReflectionAccessor.field(7715215090245240639L, key).get(this)).ordinal()]) {
          case 1:
            scalableBannerWidth = 660;
            break;
          case 2:
            scalableBannerWidth = 480;
            break;
          default:
            throw new IncompatibleClassChangeError();
        }
        int scaledBannerWidth = JBUI.scale(scalableBannerWidth);

        Object[] textArgs = ReflectionAccessor.noArgs();
        Method textGetter = ReflectionAccessor.method(7908601699967032923L, key);
        String text;
        try {
          text = (String) textGetter.invoke(notification, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String html = HtmlChunk.raw(text)
          .wrapWith(HtmlChunk.div(decryptString(-558096060 - -22473, -558096060 - -22211, (int) key) + bannerWidth
                                  + decryptString(-558096060 - -22470, 558096060 + 8445, (int) key)))
          .wrapWith(HtmlChunk.html())
          .toString();

        InlineBanner banner = new NotificationInlineBanner(this, html, status);

        Object[] actionsArgs = ReflectionAccessor.noArgs();
        Method actionsGetter = ReflectionAccessor.method(7908496954081507288L, key);
        NotificationAction2[] actions;
        try {
          actions = (NotificationAction2[]) actionsGetter.invoke(notification, actionsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        for (NotificationAction2 action : actions) {
          Object[] actionTextArgs = ReflectionAccessor.noArgs();
          Method actionTextGetter = ReflectionAccessor.method(7908717982690016133L, key);
          String actionText;
          try {
            actionText = (String) actionTextGetter.invoke(action, actionTextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] runnableArgs = ReflectionAccessor.noArgs();
          Method runnableGetter = ReflectionAccessor.method(7908667560021236052L, key);
          Runnable runnable;
          try {
            runnable = (Runnable) runnableGetter.invoke(action, runnableArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          banner.addAction(actionText, runnable);
        }

        Object[] styleArgs = ReflectionAccessor.args(banner, (char) styleKeyHigh, styleKeyMiddle, styleKeyLow);
        Method bannerStyler = ReflectionAccessor.method(7718775978103700873L, key);
        try {
          bannerStyler.invoke(null, styleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        banner.setCloseAction(() -> {
          try {
            long lambdaKey = 49122027088448L;
            long closeKey = lambdaKey ^ 0x7dd9ed6d8c02L;
            int closeKeyHigh = (int) (closeKey >>> 48);
            int closeKeyMiddle = (int) (closeKey << 16 >>> 32);
            int closeKeyLow = (int) (closeKey << 48 >>> 48);
            Object closeTarget = ReflectionAccessor.field(-6334914116321027838L, lambdaKey).get(this);
            Object[] closeArgs = ReflectionAccessor.args(callGuard, (char) closeKeyHigh, closeKeyMiddle, closeKeyLow, null);
            Method closeHandler = ReflectionAccessor.method(-6307068040354487461L, lambdaKey);
            try {
              closeHandler.invoke(closeTarget, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
        group.addComponent(banner, scaledBannerWidth, scaledBannerWidth, scaledBannerWidth);
        vertical.addComponent(banner);

        Object[] topInsetArgs = ReflectionAccessor.noArgs();
        Method topInsetCheck = ReflectionAccessor.method(7908857594730510853L, key);
        boolean useTopInset;
        try {
          useTopInset = (Boolean) topInsetCheck.invoke(this, topInsetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (useTopInset) {
          // the top inset follows the current height of the status panel
          ((JComponent) ReflectionAccessor.field(7908404995804112661L, key).get(this))
            .setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(statusPanel.getHeight(),
                                                                           defaultLeft, 0, defaultLeft), new Insets(0, 0, 0, 0))));
        }
      }
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Packs the three key parts passed between methods into one 48-bit value.
  private static long decodeKey(char high, int middle, int low) {
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  private static String decryptString(int type, int prefix, int key) {
    int index = (type ^ key ^ 0x1048) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] buffer = encryptedStrings[index].toCharArray();
      int shift;
      switch (buffer[0] & 0xff) {
        case 0: shift = 52; break;
        case 1: shift = 51; break;
        case 2: shift = 20; break;
        case 3: shift = 83; break;
        case 4: shift = 223; break;
        case 5: shift = 56; break;
        case 6: shift = 129; break;
        case 7: shift = 5; break;
        case 8: shift = 173; break;
        case 9: shift = 237; break;
        case 10: shift = 25; break;
        case 11: shift = 17; break;
        case 12: shift = 162; break;
        case 13: shift = 121; break;
        case 14: shift = 61; break;
        case 15: shift = 167; break;
        case 16: shift = 144; break;
        case 17: shift = 254; break;
        case 18: shift = 187; break;
        case 19: shift = 72; break;
        case 20: shift = 226; break;
        case 21: shift = 67; break;
        case 22: shift = 180; break;
        case 23: shift = 200; break;
        case 24: shift = 174; break;
        case 25: shift = 178; break;
        case 26: shift = 28; break;
        case 27: shift = 85; break;
        case 28: shift = 53; break;
        case 29: shift = 92; break;
        case 30: shift = 33; break;
        case 31: shift = 35; break;
        case 32: shift = 250; break;
        case 33: shift = 63; break;
        case 34: shift = 90; break;
        case 35: shift = 179; break;
        case 36: shift = 21; break;
        case 37: shift = 245; break;
        case 38: shift = 206; break;
        case 39: shift = 182; break;
        case 40: shift = 224; break;
        case 41: shift = 172; break;
        case 42: shift = 71; break;
        case 43: shift = 228; break;
        case 44: shift = 86; break;
        case 45: shift = 12; break;
        case 46: shift = 158; break;
        case 47: shift = 130; break;
        case 48: shift = 70; break;
        case 49: shift = 190; break;
        case 50: shift = 107; break;
        case 51: shift = 221; break;
        case 52: shift = 218; break;
        case 53: shift = 135; break;
        case 54: shift = 234; break;
        case 55: shift = 108; break;
        case 56: shift = 235; break;
        case 57: shift = 145; break;
        case 58: shift = 139; break;
        case 59: shift = 244; break;
        case 60: shift = 66; break;
        case 61: shift = 216; break;
        case 62: shift = 183; break;
        case 63: shift = 170; break;
        case 64: shift = 199; break;
        case 65: shift = 55; break;
        case 66: shift = 149; break;
        case 67: shift = 239; break;
        case 68: shift = 27; break;
        case 69: shift = 147; break;
        case 70: shift = 42; break;
        case 71: shift = 8; break;
        case 72: shift = 185; break;
        case 73: shift = 31; break;
        case 74: shift = 122; break;
        case 75: shift = 9; break;
        case 76: shift = 115; break;
        case 77: shift = 78; break;
        case 78: shift = 132; break;
        case 79: shift = 119; break;
        case 80: shift = 241; break;
        case 81: shift = 64; break;
        case 82: shift = 58; break;
        case 83: shift = 117; break;
        case 84: shift = 48; break;
        case 85: shift = 255; break;
        case 86: shift = 15; break;
        case 87: shift = 11; break;
        case 88: shift = 104; break;
        case 89: shift = 246; break;
        case 90: shift = 26; break;
        case 91: shift = 88; break;
        case 92: shift = 118; break;
        case 93: shift = 123; break;
        case 94: shift = 62; break;
        case 95: shift = 50; break;
        case 96: shift = 133; break;
        case 97: shift = 143; break;
        case 98: shift = 16; break;
        case 99: shift = 46; break;
        case 100: shift = 81; break;
        case 101: shift = 19; break;
        case 102: shift = 41; break;
        case 103: shift = 215; break;
        case 104: shift = 248; break;
        case 105: shift = 79; break;
        case 106: shift = 222; break;
        case 107: shift = 140; break;
        case 108: shift = 75; break;
        case 109: shift = 114; break;
        case 110: shift = 95; break;
        case 111: shift = 201; break;
        case 112: shift = 49; break;
        case 113: shift = 109; break;
        case 114: shift = 106; break;
        case 115: shift = 96; break;
        case 116: shift = 176; break;
        case 117: shift = 154; break;
        case 118: shift = 38; break;
        case 119: shift = 142; break;
        case 120: shift = 87; break;
        case 121: shift = 136; break;
        case 122: shift = 249; break;
        case 123: shift = 82; break;
        case 124: shift = 103; break;
        case 125: shift = 164; break;
        case 126: shift = 165; break;
        case 127: shift = 120; break;
        case 128: shift = 54; break;
        case 129: shift = 3; break;
        case 130: shift = 198; break;
        case 131: shift = 39; break;
        case 132: shift = 146; break;
        case 133: shift = 60; break;
        case 134: shift = 163; break;
        case 135: shift = 240; break;
        case 136: shift = 127; break;
        case 137: shift = 77; break;
        case 138: shift = 124; break;
        case 139: shift = 13; break;
        case 140: shift = 84; break;
        case 141: shift = 219; break;
        case 142: shift = 157; break;
        case 143: shift = 243; break;
        case 144: shift = 29; break;
        case 145: shift = 253; break;
        case 146: shift = 148; break;
        case 147: shift = 211; break;
        case 148: shift = 125; break;
        case 149: shift = 69; break;
        case 150: shift = 220; break;
        case 151: shift = 57; break;
        case 152: shift = 1; break;
        case 153: shift = 47; break;
        case 154: shift = 80; break;
        case 155: shift = 37; break;
        case 156: shift = 43; break;
        case 157: shift = 111; break;
        case 158: shift = 152; break;
        case 159: shift = 214; break;
        case 160: shift = 156; break;
        case 161: shift = 209; break;
        case 162: shift = 192; break;
        case 163: shift = 197; break;
        case 164: shift = 171; break;
        case 165: shift = 166; break;
        case 166: shift = 36; break;
        case 167: shift = 0; break;
        case 168: shift = 112; break;
        case 169: shift = 153; break;
        case 170: shift = 232; break;
        case 171: shift = 4; break;
        case 172: shift = 212; break;
        case 173: shift = 177; break;
        case 174: shift = 169; break;
        case 175: shift = 102; break;
        case 176: shift = 59; break;
        case 177: shift = 155; break;
        case 178: shift = 207; break;
        case 179: shift = 14; break;
        case 180: shift = 65; break;
        case 181: shift = 189; break;
        case 182: shift = 160; break;
        case 183: shift = 227; break;
        case 184: shift = 229; break;
        case 185: shift = 236; break;
        case 186: shift = 34; break;
        case 187: shift = 205; break;
        case 188: shift = 134; break;
        case 189: shift = 159; break;
        case 190: shift = 7; break;
        case 191: shift = 2; break;
        case 192: shift = 126; break;
        case 193: shift = 110; break;
        case 194: shift = 238; break;
        case 195: shift = 141; break;
        case 196: shift = 202; break;
        case 197: shift = 186; break;
        case 198: shift = 195; break;
        case 199: shift = 23; break;
        case 200: shift = 94; break;
        case 201: shift = 208; break;
        case 202: shift = 188; break;
        case 203: shift = 233; break;
        case 204: shift = 76; break;
        case 205: shift = 251; break;
        case 206: shift = 217; break;
        case 207: shift = 137; break;
        case 208: shift = 113; break;
        case 209: shift = 161; break;
        case 210: shift = 93; break;
        case 211: shift = 204; break;
        case 212: shift = 184; break;
        case 213: shift = 242; break;
        case 214: shift = 193; break;
        case 215: shift = 73; break;
        case 216: shift = 74; break;
        case 217: shift = 210; break;
        case 218: shift = 97; break;
        case 219: shift = 18; break;
        case 220: shift = 230; break;
        case 221: shift = 168; break;
        case 222: shift = 100; break;
        case 223: shift = 128; break;
        case 224: shift = 181; break;
        case 225: shift = 6; break;
        case 226: shift = 203; break;
        case 227: shift = 22; break;
        case 228: shift = 252; break;
        case 229: shift = 191; break;
        case 230: shift = 151; break;
        case 231: shift = 225; break;
        case 232: shift = 213; break;
        case 233: shift = 89; break;
        case 234: shift = 138; break;
        case 235: shift = 196; break;
        case 236: shift = 45; break;
        case 237: shift = 91; break;
        case 238: shift = 98; break;
        case 239: shift = 44; break;
        case 240: shift = 194; break;
        case 241: shift = 99; break;
        case 242: shift = 105; break;
        case 243: shift = 175; break;
        case 244: shift = 150; break;
        case 245: shift = 247; break;
        case 246: shift = 10; break;
        case 247: shift = 30; break;
        case 248: shift = 116; break;
        case 249: shift = 131; break;
        case 250: shift = 68; break;
        case 251: shift = 40; break;
        case 252: shift = 101; break;
        case 253: shift = 32; break;
        case 254: shift = 24; break;
        default: shift = 231; break;
      }
      int seed = prefix ^ key;
      int evenKey = (seed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // even and odd positions use separate running keys fed by the decrypted characters
      for (int position = 0; position < buffer.length; position++) {
        if (position % 2 == 0) {
          buffer[position] = (char) (buffer[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ buffer[position]) & 0xff;
        }
        else {
          buffer[position] = (char) (buffer[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ buffer[position]) & 0xff;
        }
      }
      decryptedStrings[index] = new String(buffer).intern();
    }
    return decryptedStrings[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
