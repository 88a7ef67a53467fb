package com.dalvarel.dialog;

import com.C.z.C.remote.ProductEvent;
import com.C.help.ui.ChangeEvent2;
import com.C.help.ui.Listener;
import com.C.help.ui.NotificationAction;
import com.app.vfs.core.ReflectionHelper;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.accessibility.AccessibleAnnouncerUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class NotificationPanel<T extends com.C.help.ui.PageView> extends BasePanel<T> {
  private final @NlsContexts.DialogTitle @Nullable String title;
  private JLabel titleLabel;

  NotificationPanel(final @NotNull T pageView) {
    this(pageView, null);
  }

  NotificationPanel(final @NotNull T pageView, final @NlsContexts.DialogTitle @Nullable String title) {
    super(pageView);

    this.title = title;

    setLayout(new BorderLayout());
  }

  static @NotNull JBFont createTitleFont() {
    return JBFont.regular().biggerOn((float)7).asBold();
  }

  void updateTitleVisibility(final boolean show) {
    titleLabel.setVisible(show && titleLabel.getText() != null);
  }

  @Override
  void initComponents(final long key) {
    final var titleKey = key ^ 0x660fd72aae56L;
    final var contentKey = key ^ 0x2f4bd3bfb570L;
    final var bannerKey = key ^ 0x53381236d9a9L;
    titleLabel = createTitleLabel(titleKey);
    add(titleLabel, decodeString(1799328960 + (char)-3057, -1799460030 - -(char)-26179, (int)key));

    final var contentPanel =  createContent(contentKey);
    add(contentPanel, decodeString(1799328960 + (char)-3058, -1799460030 - -(char)-21212, (int)key));

    final var bannerPanel =  createBannerPanel(bannerKey, contentPanel);
    if (bannerPanel !=  null) add(bannerPanel, decodeString(1799328960 + (char)-3059, -1799460030 - -(char)-20157, (int)key));

  }

  @NotNull JLabel createTitleLabel(final long key) {
    final var titleLabel =  new JLabel(title);

    titleLabel.setFont(createTitleFont());

    titleLabel.setBorder(JBUI.Borders.empty(24, getSideInset(), 20, 0));

    titleLabel.setVisible(false);

    return titleLabel;
  }

  abstract @NotNull JPanel createContent(final long key);

  protected boolean needsSpacing() {
    return false;
  }

  @Nullable JPanel createBannerPanel(final @Nullable long key, final @Nullable JPanel content) {
    final var subscriptionKey = key ^ 0x3c13c9d30797L;
    final var bannerPanel =  UiComponents.createPanel();

    EventBus.subscribe(ChangeEvent2.ERROR_NOTIFICATION, ChangeEvent2.INFO_NOTIFICATION, subscriptionKey, (Consumer<Pair>) listeners -> {
      final var bannerKey = 0xb1170af247aL ^ 0x41847323a902L;

      // the banner key is passed on split into three parts
      var keyHigh =(int)((bannerKey>>> 48));
      var keyMiddle =(int)((bannerKey << 16)>>> 32);
      var keyLow =(int)((bannerKey << 48)>>> 48);

      final Listener firstErrorListener;
      final Listener firstInfoListener;

      firstErrorListener = (Listener) listeners.first;
      firstInfoListener = (Listener) listeners.second;
      if (firstErrorListener != null) {
        addBanner(firstErrorListener, (char)keyHigh, bannerPanel, content, keyMiddle, ChangeEvent2.ERROR_NOTIFICATION, keyLow, EditorNotificationPanel.Status.Error);
      } else if (firstInfoListener != null) {
        addBanner(firstInfoListener, (char)keyHigh, bannerPanel, content, keyMiddle, ChangeEvent2.INFO_NOTIFICATION, keyLow, EditorNotificationPanel.Status.Info);
      }
      else {
        addBanner(null, (char)keyHigh, bannerPanel, content, keyMiddle, null, keyLow, null);
      }
    });

    bannerPanel.setBorder(JBUI.Borders.empty(1));

    return bannerPanel;
  }

  private void addBanner(final @NlsSafe @Nullable Listener listener, final @NotNull char keyHigh, final @NotNull @Nullable JPanel panel, final @Nullable JComponent content, final @Nullable int keyMiddle, final @Nullable com.C.help.ui.CloseHandler closeHandler, final int keyLow, final @Nullable EditorNotificationPanel.Status status) {
    final var key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 |(long)keyLow << 48 >>> 48;

    panel.removeAll();

    final var layout =  new GroupLayout(panel);
    panel.setLayout(layout);

    final var groupLayoutH =  layout.createSequentialGroup();
    final var groupLayoutV =  layout.createSequentialGroup();

    layout.setHorizontalGroup(groupLayoutH);
    layout.setVerticalGroup(groupLayoutV);

    final var sideOffset =  isFullWidth() ? 0 : getSideInset();
    if (content != null) content.setBorder(JBUI.Borders.empty(0, sideOffset));


    if (listener != null && closeHandler != null && status != null) {
      final var maxWidth =  JBUI.scale(switch (size) {
        case LARGE -> 660;
        case SMALL -> 480;
      });
      final var maxHeight =  switch (size) {
        case LARGE -> 450;
        case SMALL -> 320;
      };

      final var formattedMessage =  listener.getMessage();

      final var html =  HtmlChunk.raw(formattedMessage)
              .wrapWith(HtmlChunk.div(decodeString(59505780 + (char)-2138, 59505780 + (char)-14048, (int)key) + maxHeight + decodeString(59505780 + (char)-2135, -59505780 + -(char)-29147, (int)key)))
              .wrapWith(HtmlChunk.html()).toString();

      final var banner =  new BannerView(this, html, status);

      for (final var action : listener.getActions()) {
        banner.addAction(action.getText(), () -> {
          try {
            final var methodKey = 84863672107526L;

            var listener1 = action.getHandler();

            final var eventKey = methodKey ^ 0x5c8ca281262aL;
            final Object[] arguments =  ReflectionHelper.toArguments((ProductEvent) EventBus.get(eventKey, ChangeEvent2.PRODUCT_EVENT));
            final var noParamMethod = ReflectionHelper.findMethod(-4450433758067747556L, methodKey);
            // the handler is called through reflection with the current product event
            try
            {
              noParamMethod.invoke(listener1, arguments);
            }
            catch (InvocationTargetException e)
            {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      }

      UiComponents.makeTransparent(banner);

      final var closable = listener.isClosable();
      if (closable) banner.setCloseAction(() ->   EventBus.set((char)((long)(0x205c3850e465L ^ 0x5eb6c19ac2c2L)>>> 48), (int)((long)(0x205c3850e465L ^ 0x5eb6c19ac2c2L) << 16>>> 32), (int)((long)(0x205c3850e465L ^ 0x5eb6c19ac2c2L) << 48 >>> 48), closeHandler, null));
      banner.showCloseButton(closable);

      groupLayoutH.addComponent(banner, maxWidth, maxWidth, maxWidth);
      groupLayoutV.addComponent(banner);

      if (content != null && needsSpacing()) {
        content.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(panel.getHeight(), sideOffset, 0, sideOffset), new Insets(0, 0, 0, 0))));
      }

      if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {
        AccessibleAnnouncerUtil.announce(banner, IdeBundle.message(decodeString(59505780 + (char)-2136, 59505780 + (char)-17461, (int)key)) + decodeString(59505780 + (char)-2133, 59505780 + (char)-2302, (int)key) + formattedMessage, false);
      }
    }

    revalidate();
    repaint();
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decodeString(int decode$hashcode, int digest, int address) {
    int imod = (decode$hashcode ^ address ^ 0x00007961) & 0xFFFF;
    if (decodedStrings[imod] == null) {
      char[] chars = encodedStrings[imod].toCharArray();
      int keyHigh = 0;

      switch (chars[0] & 0xFF) {
        case 0x00: keyHigh = 0x000000CE; break;
        case 0x01: keyHigh = 0x000000F9; break;
        case 0x02: keyHigh = 0x0000007E; break;
        case 0x03: keyHigh = 0x000000EE; break;
        case 0x04: keyHigh = 0x00000057; break;
        case 0x05: keyHigh = 0x00000010; break;
        case 0x06: keyHigh = 0x00000041; break;
        case 0x07: keyHigh = 0x000000BE; break;
        case 0x08: keyHigh = 0x00000076; break;
        case 0x09: keyHigh = 0x00000048; break;
        case 0x0A: keyHigh = 0x00000096; break;
        case 0x0B: keyHigh = 0x00000059; break;
        case 0x0C: keyHigh = 0x00000022; break;
        case 0x0D: keyHigh = 0x0000004E; break;
        case 0x0E: keyHigh = 0x0000007B; break;
        case 0x0F: keyHigh = 0x0000006B; break;
        case 0x10: keyHigh = 0x000000C4; break;
        case 0x11: keyHigh = 0x000000D3; break;
        case 0x12: keyHigh = 0x000000C3; break;
        case 0x13: keyHigh = 0x000000A4; break;
        case 0x14: keyHigh = 0x000000C2; break;
        case 0x15: keyHigh = 0x00000054; break;
        case 0x16: keyHigh = 0x0000008F; break;
        case 0x17: keyHigh = 0x0000005F; break;
        case 0x18: keyHigh = 0x00000067; break;
        case 0x19: keyHigh = 0x0000007F; break;
        case 0x1A: keyHigh = 0x000000BA; break;
        case 0x1B: keyHigh = 0x000000D5; break;
        case 0x1C: keyHigh = 0x0000002D; break;
        case 0x1D: keyHigh = 0x0000005B; break;
        case 0x1E: keyHigh = 0x000000E0; break;
        case 0x1F: keyHigh = 0x0000001C; break;
        case 0x20: keyHigh = 0x0000000F; break;
        case 0x21: keyHigh = 0x0000008A; break;
        case 0x22: keyHigh = 0x00000023; break;
        case 0x23: keyHigh = 0x000000DB; break;
        case 0x24: keyHigh = 0x0000004A; break;
        case 0x25: keyHigh = 0x000000E6; break;
        case 0x26: keyHigh = 0x000000FD; break;
        case 0x27: keyHigh = 0x00000016; break;
        case 0x28: keyHigh = 0x000000F5; break;
        case 0x29: keyHigh = 0x000000D0; break;
        case 0x2A: keyHigh = 0x000000F2; break;
        case 0x2B: keyHigh = 0x00000013; break;
        case 0x2C: keyHigh = 0x0000003D; break;
        case 0x2D: keyHigh = 0x000000F0; break;
        case 0x2E: keyHigh = 0x000000EB; break;
        case 0x2F: keyHigh = 0x0000000B; break;
        case 0x30: keyHigh = 0x0000002E; break;
        case 0x31: keyHigh = 0x000000B8; break;
        case 0x32: keyHigh = 0x00000038; break;
        case 0x33: keyHigh = 0x0000006C; break;
        case 0x34: keyHigh = 0x000000E5; break;
        case 0x35: keyHigh = 0x000000B3; break;
        case 0x36: keyHigh = 0x00000019; break;
        case 0x37: keyHigh = 0x00000070; break;
        case 0x38: keyHigh = 0x000000BD; break;
        case 0x39: keyHigh = 0x00000073; break;
        case 0x3A: keyHigh = 0x00000009; break;
        case 0x3B: keyHigh = 0x00000087; break;
        case 0x3C: keyHigh = 0x00000051; break;
        case 0x3D: keyHigh = 0x0000001F; break;
        case 0x3E: keyHigh = 0x000000D8; break;
        case 0x3F: keyHigh = 0x00000089; break;
        case 0x40: keyHigh = 0x000000C8; break;
        case 0x41: keyHigh = 0x00000015; break;
        case 0x42: keyHigh = 0x000000AC; break;
        case 0x43: keyHigh = 0x00000064; break;
        case 0x44: keyHigh = 0x00000093; break;
        case 0x45: keyHigh = 0x0000002C; break;
        case 0x46: keyHigh = 0x000000C0; break;
        case 0x47: keyHigh = 0x00000074; break;
        case 0x48: keyHigh = 0x0000000E; break;
        case 0x49: keyHigh = 0x00000080; break;
        case 0x4A: keyHigh = 0x000000CC; break;
        case 0x4B: keyHigh = 0x00000053; break;
        case 0x4C: keyHigh = 0x000000CA; break;
        case 0x4D: keyHigh = 0x00000050; break;
        case 0x4E: keyHigh = 0x000000D4; break;
        case 0x4F: keyHigh = 0x00000035; break;
        case 0x50: keyHigh = 0x0000002F; break;
        case 0x51: keyHigh = 0x000000EC; break;
        case 0x52: keyHigh = 0x0000004C; break;
        case 0x53: keyHigh = 0x0000009A; break;
        case 0x54: keyHigh = 0x00000088; break;
        case 0x55: keyHigh = 0x00000052; break;
        case 0x56: keyHigh = 0x000000A0; break;
        case 0x57: keyHigh = 0x0000005C; break;
        case 0x58: keyHigh = 0x00000063; break;
        case 0x59: keyHigh = 0x000000BF; break;
        case 0x5A: keyHigh = 0x00000077; break;
        case 0x5B: keyHigh = 0x00000046; break;
        case 0x5C: keyHigh = 0x00000047; break;
        case 0x5D: keyHigh = 0x000000B1; break;
        case 0x5E: keyHigh = 0x000000DF; break;
        case 0x5F: keyHigh = 0x0000000C; break;
        case 0x60: keyHigh = 0x00000090; break;
        case 0x61: keyHigh = 0x00000084; break;
        case 0x62: keyHigh = 0x00000002; break;
        case 0x63: keyHigh = 0x000000EF; break;
        case 0x64: keyHigh = 0x00000043; break;
        case 0x65: keyHigh = 0x0000006D; break;
        case 0x66: keyHigh = 0x000000C6; break;
        case 0x67: keyHigh = 0x0000006E; break;
        case 0x68: keyHigh = 0x0000003A; break;
        case 0x69: keyHigh = 0x000000DE; break;
        case 0x6A: keyHigh = 0x00000000; break;
        case 0x6B: keyHigh = 0x0000000A; break;
        case 0x6C: keyHigh = 0x00000007; break;
        case 0x6D: keyHigh = 0x000000ED; break;
        case 0x6E: keyHigh = 0x000000A9; break;
        case 0x6F: keyHigh = 0x00000094; break;
        case 0x70: keyHigh = 0x000000B4; break;
        case 0x71: keyHigh = 0x000000BC; break;
        case 0x72: keyHigh = 0x0000002A; break;
        case 0x73: keyHigh = 0x000000AB; break;
        case 0x74: keyHigh = 0x00000032; break;
        case 0x75: keyHigh = 0x00000045; break;
        case 0x76: keyHigh = 0x000000F3; break;
        case 0x77: keyHigh = 0x000000CB; break;
        case 0x78: keyHigh = 0x0000008D; break;
        case 0x79: keyHigh = 0x0000009F; break;
        case 0x7A: keyHigh = 0x000000A8; break;
        case 0x7B: keyHigh = 0x000000B2; break;
        case 0x7C: keyHigh = 0x00000017; break;
        case 0x7D: keyHigh = 0x000000BB; break;
        case 0x7E: keyHigh = 0x000000FC; break;
        case 0x7F: keyHigh = 0x00000037; break;
        case 0x80: keyHigh = 0x00000058; break;
        case 0x81: keyHigh = 0x00000006; break;
        case 0x82: keyHigh = 0x00000082; break;
        case 0x83: keyHigh = 0x000000FA; break;
        case 0x84: keyHigh = 0x00000029; break;
        case 0x85: keyHigh = 0x000000E3; break;
        case 0x86: keyHigh = 0x000000A6; break;
        case 0x87: keyHigh = 0x000000B0; break;
        case 0x88: keyHigh = 0x00000040; break;
        case 0x89: keyHigh = 0x000000F8; break;
        case 0x8A: keyHigh = 0x00000081; break;
        case 0x8B: keyHigh = 0x00000011; break;
        case 0x8C: keyHigh = 0x00000092; break;
        case 0x8D: keyHigh = 0x0000003F; break;
        case 0x8E: keyHigh = 0x00000079; break;
        case 0x8F: keyHigh = 0x000000C1; break;
        case 0x90: keyHigh = 0x0000005E; break;
        case 0x91: keyHigh = 0x000000CF; break;
        case 0x92: keyHigh = 0x0000002B; break;
        case 0x93: keyHigh = 0x00000025; break;
        case 0x94: keyHigh = 0x00000018; break;
        case 0x95: keyHigh = 0x000000E2; break;
        case 0x96: keyHigh = 0x0000009D; break;
        case 0x97: keyHigh = 0x0000004D; break;
        case 0x98: keyHigh = 0x0000000D; break;
        case 0x99: keyHigh = 0x00000012; break;
        case 0x9A: keyHigh = 0x000000E1; break;
        case 0x9B: keyHigh = 0x00000086; break;
        case 0x9C: keyHigh = 0x0000001A; break;
        case 0x9D: keyHigh = 0x00000026; break;
        case 0x9E: keyHigh = 0x00000083; break;
        case 0x9F: keyHigh = 0x0000007A; break;
        case 0xA0: keyHigh = 0x00000003; break;
        case 0xA1: keyHigh = 0x000000B6; break;
        case 0xA2: keyHigh = 0x00000044; break;
        case 0xA3: keyHigh = 0x0000008C; break;
        case 0xA4: keyHigh = 0x0000006F; break;
        case 0xA5: keyHigh = 0x0000003B; break;
        case 0xA6: keyHigh = 0x00000049; break;
        case 0xA7: keyHigh = 0x00000097; break;
        case 0xA8: keyHigh = 0x000000B7; break;
        case 0xA9: keyHigh = 0x00000005; break;
        case 0xAA: keyHigh = 0x000000E4; break;
        case 0xAB: keyHigh = 0x000000AF; break;
        case 0xAC: keyHigh = 0x000000A7; break;
        case 0xAD: keyHigh = 0x0000008B; break;
        case 0xAE: keyHigh = 0x00000099; break;
        case 0xAF: keyHigh = 0x000000D2; break;
        case 0xB0: keyHigh = 0x0000004B; break;
        case 0xB1: keyHigh = 0x000000D6; break;
        case 0xB2: keyHigh = 0x000000B5; break;
        case 0xB3: keyHigh = 0x00000085; break;
        case 0xB4: keyHigh = 0x000000AA; break;
        case 0xB5: keyHigh = 0x0000009B; break;
        case 0xB6: keyHigh = 0x00000078; break;
        case 0xB7: keyHigh = 0x000000F7; break;
        case 0xB8: keyHigh = 0x00000056; break;
        case 0xB9: keyHigh = 0x00000014; break;
        case 0xBA: keyHigh = 0x0000001D; break;
        case 0xBB: keyHigh = 0x0000009E; break;
        case 0xBC: keyHigh = 0x00000065; break;
        case 0xBD: keyHigh = 0x000000E8; break;
        case 0xBE: keyHigh = 0x00000061; break;
        case 0xBF: keyHigh = 0x00000027; break;
        case 0xC0: keyHigh = 0x000000D1; break;
        case 0xC1: keyHigh = 0x00000062; break;
        case 0xC2: keyHigh = 0x000000D9; break;
        case 0xC3: keyHigh = 0x0000001E; break;
        case 0xC4: keyHigh = 0x000000DA; break;
        case 0xC5: keyHigh = 0x00000001; break;
        case 0xC6: keyHigh = 0x000000A5; break;
        case 0xC7: keyHigh = 0x0000004F; break;
        case 0xC8: keyHigh = 0x0000009C; break;
        case 0xC9: keyHigh = 0x00000024; break;
        case 0xCA: keyHigh = 0x00000055; break;
        case 0xCB: keyHigh = 0x00000042; break;
        case 0xCC: keyHigh = 0x00000091; break;
        case 0xCD: keyHigh = 0x00000039; break;
        case 0xCE: keyHigh = 0x000000FF; break;
        case 0xCF: keyHigh = 0x000000F1; break;
        case 0xD0: keyHigh = 0x00000072; break;
        case 0xD1: keyHigh = 0x00000069; break;
        case 0xD2: keyHigh = 0x000000AD; break;
        case 0xD3: keyHigh = 0x00000030; break;
        case 0xD4: keyHigh = 0x00000098; break;
        case 0xD5: keyHigh = 0x0000006A; break;
        case 0xD6: keyHigh = 0x0000001B; break;
        case 0xD7: keyHigh = 0x00000028; break;
        case 0xD8: keyHigh = 0x000000F6; break;
        case 0xD9: keyHigh = 0x00000034; break;
        case 0xDA: keyHigh = 0x00000031; break;
        case 0xDB: keyHigh = 0x00000033; break;
        case 0xDC: keyHigh = 0x00000004; break;
        case 0xDD: keyHigh = 0x00000021; break;
        case 0xDE: keyHigh = 0x0000003E; break;
        case 0xDF: keyHigh = 0x00000008; break;
        case 0xE0: keyHigh = 0x000000B9; break;
        case 0xE1: keyHigh = 0x00000095; break;
        case 0xE2: keyHigh = 0x0000003C; break;
        case 0xE3: keyHigh = 0x0000007D; break;
        case 0xE4: keyHigh = 0x000000DD; break;
        case 0xE5: keyHigh = 0x000000A3; break;
        case 0xE6: keyHigh = 0x000000CD; break;
        case 0xE7: keyHigh = 0x00000036; break;
        case 0xE8: keyHigh = 0x000000FE; break;
        case 0xE9: keyHigh = 0x0000005D; break;
        case 0xEA: keyHigh = 0x000000E9; break;
        case 0xEB: keyHigh = 0x000000AE; break;
        case 0xEC: keyHigh = 0x000000E7; break;
        case 0xED: keyHigh = 0x000000DC; break;
        case 0xEE: keyHigh = 0x000000A2; break;
        case 0xEF: keyHigh = 0x000000EA; break;
        case 0xF0: keyHigh = 0x000000C7; break;
        case 0xF1: keyHigh = 0x00000066; break;
        case 0xF2: keyHigh = 0x00000020; break;
        case 0xF3: keyHigh = 0x000000F4; break;
        case 0xF4: keyHigh = 0x000000D7; break;
        case 0xF5: keyHigh = 0x0000005A; break;
        case 0xF6: keyHigh = 0x00000068; break;
        case 0xF7: keyHigh = 0x0000008E; break;
        case 0xF8: keyHigh = 0x00000071; break;
        case 0xF9: keyHigh = 0x000000C5; break;
        case 0xFA: keyHigh = 0x000000FB; break;
        case 0xFB: keyHigh = 0x00000060; break;
        case 0xFC: keyHigh = 0x0000007C; break;
        case 0xFD: keyHigh = 0x00000075; break;
        case 0xFE: keyHigh = 0x000000C9; break;
        default: keyHigh = 0x000000A1; break;
      }

      int keyLow = keyHigh;
      int scyclic1 = ((digest ^ address) & 0x00FF) - keyLow;
      if (scyclic1 < 0x0) { scyclic1 += 0x100; }
      int scyclic2 = (((digest ^ address) & 0xFFFF) >>> 0x8) - keyLow;
      if (scyclic2 < 0x0) { scyclic2 += 0x100; }

      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] ^= scyclic1;
          scyclic1 = (scyclic1 << 5 | scyclic1 >>> 3) ^ chars[i];
          scyclic1 &= 0x000000FF;
        } else {
          chars[i] ^= scyclic2;
          scyclic2 = (scyclic2 << 5 | scyclic2 >>> 3) ^ chars[i];
          scyclic2 &= 0x000000FF;
        }
      }

      decodedStrings[imod] = new String(chars).intern();
    }
    return decodedStrings[imod];
  }

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    final var strings = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0005';
    int offset = -1;
    int seed = 42;
    boolean lastPart = false;

    // unpacks the encoded string table, which is stored in two parts
    while (true) {
      offset++;
      final var chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0: mask = 31; break;
          case 1: mask = 63; break;
          case 2: mask = 89; break;
          case 3: mask = 22; break;
          case 4: mask = 31; break;
          case 5: mask = 3; break;
          default: mask = 28; break;
        }
        chars[index] ^= seed ^ mask;
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();

      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 57;
      lastPart = true;
    }

    encodedStrings = strings;
    decodedStrings = new String[17];
  }
}
