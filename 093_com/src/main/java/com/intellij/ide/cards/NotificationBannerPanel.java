/*
 * Builds a notification panel in BorderLayout: a title label, a content panel supplied by the
 * subclass, and an optional inline banner area. initLayout fills the three regions in that order,
 * so it must run before updateLabelVisibility, which reads titleLabel. The banner area is redrawn
 * by a Consumer that createBannerPanel registers on a tracker read from a field of this. Each push
 * of a pair of NotificationInfo values goes through layoutBanner. Most collaborators are reached
 * reflectively through CallDispatcher ids, and each long context value is split or XOR-ed into
 * derived keys for the next call.
 */
package com.intellij.ide.cards;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.bootstrap.ActionContext;
import com.intellij.ide.bootstrap.SessionContext;
import com.intellij.ide.remote.bootstrap.proxy.BannerAction;
import com.intellij.ide.remote.proxy.ItemAction;
import com.intellij.ide.remote.proxy.NotificationInfo;
import com.intellij.ide.remote.bootstrap.proxy.NotificationKind;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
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

import com.jetbrains.codeWithMe.model.CallDispatcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type parameter T is only handed on to BaseBannerPanel; the shown code keeps its own item
 * argument as a plain ItemAction.
 */
abstract class NotificationBannerPanel<T extends ItemAction> extends BaseBannerPanel<T> {

  /**
   * Title shown in the title label.
   */
  @NlsContexts.DialogTitle
  private final @Nullable String title;

  /**
   * Assigned only in initLayout, so updateLabelVisibility throws a NullPointerException if it is
   * called before initLayout.
   */
  private JLabel titleLabel;

  /**
   * Filled once by the static initializer and read by decodeString through a 16-bit key;
   * decodedStrings has the same length and caches each decoded entry.
   */
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  NotificationBannerPanel(@NotNull ItemAction item, long ctx) {
    // This constructor has no title, so it passes null. The label then has no text, and
    // updateLabelVisibility keeps it hidden. The ctx argument is XOR-ed before the call, so both
    // constructors reach super with a different ctx for the same input.
    this(ctx ^ 0x3d21420e5f18L, item, null);
  }

  NotificationBannerPanel(long ctx, @NotNull ItemAction item,
                          @NlsContexts.DialogTitle @Nullable String text) {
    // super receives its own derived key, not the caller's ctx.
    super(item, ctx ^ 0x4bdaf8247346L);
    title = text;
    // BorderLayout must be set before initLayout adds children with region constraints.
    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont createTitleFont(long ctx, int ctxLow) {
    // Both arguments are ignored. The result is the regular font enlarged by 7 and made bold.
    return JBFont.regular().biggerOn(7.0f).asBold();
  }

  /**
   * Usability - make sure not to show empty title labels
   */
  void updateLabelVisibility(boolean labelExists, long ctx) {
    // A label is shown only when the caller says it exists and the label holds non-null text. A
    // null title therefore stays hidden even if labelExists is true. ctx is unused.
    titleLabel.setVisible(labelExists && titleLabel.getText() != null);
  }

  @Override
  final void initLayout(long ctx, int ctxLow) {
    // Rebuilds a 64-bit key: ctx fills the high half, and ctxLow is zero-extended into the low
    // half. For example, ctx=1 and ctxLow=-1 give 0x1FFFFFFFF; a plain (long) cast of -1 would
    // have set every high bit instead.
    long key = ctx << 32 | (long) ctxLow << 32 >>> 32;
    long titleKey = key ^ 0x6c55e7b9c808L;
    long contentKey = key ^ 0x501bba452826L;
    long bannerKey = key ^ 0x4591e029d520L;
    // Each child gets its own key derived from the same combined value, so the order of these
    // three XORs does not matter. The order of the add calls sets which region each child fills.
    titleLabel = createTitleLabel(titleKey);
    // The constraint is decoded at run time from the low 32 bits of key. A different key selects a
    // different table entry.
    add(titleLabel, decodeString(890096370 + 16087, -890096370 + -(char) -24277, (int) key)); //$NON-NLS-1$
    JPanel contentPanel = createContentPanel(contentKey);
    add(contentPanel, decodeString(890096370 + 16086, 890096370 + (char) -19780, (int) key)); //$NON-NLS-1$
    JPanel panel = createBannerPanel(contentPanel, bannerKey);
    // The banner region is only filled when a panel is returned, so layouts without it keep just
    // the title and content.
    if (panel != null) {
      add(panel, decodeString(890096370 + 16089, 890096370 + 20701, (int) key)); //$NON-NLS-1$
    }
  }

  @NotNull
  JLabel createTitleLabel(long ctx) {
    try {
      // Two keys come from ctx. Each is later split into a high half (>>>32) and a low int, and
      // the callee rejoins them as initLayout does.
      long fontKey = ctx ^ 0x486c5d2da57cL;
      long paddingKey = ctx ^ 0x402ddc02ced0L;

      JLabel titleLabel = new JLabel(this.title);
      titleLabel.setFont(createTitleFont(fontKey >>> 32, (int) fontKey));
      // The left inset comes from a method resolved by id. The unboxing cast means a null or
      // non-Integer result fails here with an exception.
      int leftPadding = (Integer) invokeUnwrapped(CallDispatcher.method(-6340860243099500505L, ctx), this,
                                                  CallDispatcher.args(paddingKey >>> 32, (int) paddingKey));
      // An empty border sets the spacing: 24 on top, 20 below, the resolved left inset, and
      // nothing on the right.
      titleLabel.setBorder(JBUI.Borders.empty(24, leftPadding, 20, 0));
      // The label starts hidden, and only updateLabelVisibility can reveal it.
      titleLabel.setVisible(false);
      return titleLabel;
    }
    catch (Throwable t) {
      // Any failure, checked or not, is rethrown unchanged instead of being wrapped.
      throw sneakyThrow(t);
    }
  }

  /**
   * Called once from initLayout. The returned panel is also passed to createBannerPanel, and
   * layoutBanner later adjusts its border.
   */
  @NotNull
  abstract JPanel createContentPanel(long ctx);

  /**
   * Returns false here; subclasses may override it.
   */
  protected boolean shouldShowBanner() {
    return false;
  }

  @Nullable JPanel createBannerPanel(@Nullable JPanel parentPanel, long ctx) {
    try {
      long panelKey = ctx ^ 0x6180e5b93cdfL;
      long trackingKey = ctx ^ 0x36aba00ba09dL;
      // The target is null, so the resolved method is static. It receives the whole panelKey as
      // one long, not split into halves.
      JBPanel panel = (JBPanel) invokeUnwrapped(CallDispatcher.method(-5392389799107969110L, ctx), null,
                                                CallDispatcher.args(panelKey));
      // The tracker is the object the Consumer below is registered with; it is read from a field
      // on this.
      Object tracker = CallDispatcher.field(-5393048334023629804L, ctx).get(this);
      Object[] trackingArgs = CallDispatcher.args(
        CallDispatcher.field(-5390304689946942637L, ctx).get(null), trackingKey,
        CallDispatcher.field(-5350262830362110332L, ctx).get(null),
        (Consumer<Pair>) pair -> {
          try {
            // A fixed key is used because the lambda does not capture ctx. Each push therefore
            // derives the same layoutKey.
            long key = 127658875166365L;
            long layoutKey = key ^ 0x2520bf77cfffL;
            NotificationInfo message = (NotificationInfo) pair.first;
            NotificationInfo next = (NotificationInfo) pair.second;
            if (message != null) {
              layoutBanner(message, layoutKey >>> 32, panel, parentPanel,
                           (NotificationKind) CallDispatcher.field(2026050086589991551L, key).get(null),
                           (int) layoutKey, EditorNotificationPanel.Status.Error);
            }
            else if (next != null) {
              layoutBanner(next, layoutKey >>> 32, panel, parentPanel,
                           (NotificationKind) CallDispatcher.field(2084111016006123432L, key).get(null),
                           (int) layoutKey, EditorNotificationPanel.Status.Info);
            }
            else {
              // When all arguments are null, layoutBanner still clears the panel and resets the
              // content padding. This is how an earlier banner is removed.
              layoutBanner(null, layoutKey >>> 32, panel, parentPanel, null, (int) layoutKey, null);
            }
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      // Registers the Consumer on the tracker. From here on, the banner updates whenever the
      // tracker calls it, not only during construction.
      invokeUnwrapped(CallDispatcher.method(-5392063922527744814L, ctx), tracker, trackingArgs);
      // A 1-pixel empty border on every side of the banner container.
      panel.setBorder(JBUI.Borders.empty(1));
      return panel;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void layoutBanner(@NlsSafe @Nullable NotificationInfo notificationInfo,
                            long ctx,
                            @NotNull JPanel bannerPanel,
                            @Nullable JComponent dialogContent,
                            @Nullable NotificationKind notificationKind,
                            int ctxLow,
                            @Nullable EditorNotificationPanel.Status status) {
    try {
      // Rejoins the split key as initLayout does. For example, ctx=2 and ctxLow=5 give
      // 0x200000005.
      long key = ctx << 32 | (long) ctxLow << 32 >>> 32;
      long paddingKey = key ^ 0x7f69542ab52bL;
      long bannerKey = key ^ 0x6402213950feL;

      // Old children are dropped first, so repeated pushes replace the banner instead of stacking
      // new ones.
      bannerPanel.removeAll();

      // A new GroupLayout is created for each call because the old one would still reference
      // removed components.
      GroupLayout layout = new GroupLayout(bannerPanel);
      bannerPanel.setLayout(layout);

      GroupLayout.SequentialGroup leftToRight = layout.createSequentialGroup();
      GroupLayout.SequentialGroup topToBottom = layout.createSequentialGroup();
      layout.setHorizontalGroup(leftToRight);
      layout.setVerticalGroup(topToBottom);

      int dialogContentPadding;
      // A true result from the resolved boolean method sets the content padding to zero. Otherwise
      // the padding comes from a second resolved method.
      if ((Boolean) invokeUnwrapped(CallDispatcher.method(-3066090395151108336L, key), this, CallDispatcher.noArgs())) {
        dialogContentPadding = 0;
      }
      else {
        dialogContentPadding = (Integer) invokeUnwrapped(CallDispatcher.method(-3171798091523146788L, key), this,
                                                         CallDispatcher.args(paddingKey >>> 32, (int) paddingKey));
      }

      if (dialogContent != null) {
        // The padding is applied even when there is no notification, so clearing the banner also
        // resets the content insets.
        dialogContent.setBorder(JBUI.Borders.empty(0, dialogContentPadding));
      }

      // A banner is built only when info, kind and status are all non-null. Any other mix just
      // clears the area.
      if (notificationInfo != null && notificationKind != null && status != null) {
        // the switch table is indexed by the ordinal of the panel's session context
        int maxWidth;
        // The int array maps a SessionContext ordinal to a case number. Case 1 gives a text width
        // of 450 and case 2 gives 320. An ordinal mapped to anything else throws
        // IncompatibleClassChangeError.
        switch (((int[]) CallDispatcher.field(-3065849575299693329L, key).get(null))
          [((SessionContext) CallDispatcher.field(-3172288259117815970L, key).get(this)).ordinal()]) {
          case 1 -> maxWidth = 450;
          case 2 -> maxWidth = 320;
          default -> throw new IncompatibleClassChangeError();
        }

        int bannerWidth;
        // The same lookup picks the banner width: 660 for case 1 and 480 for case 2. Both switches
        // must agree for the text to fit inside the banner.
        switch (((int[]) CallDispatcher.field(-3065849575299693329L, key).get(null))
          [((SessionContext) CallDispatcher.field(-3172288259117815970L, key).get(this)).ordinal()]) {
          case 1 -> bannerWidth = 660;
          case 2 -> bannerWidth = 480;
          default -> throw new IncompatibleClassChangeError();
        }

        // The width is scaled for the screen. At a 2.0 scale, 660 becomes 1320 pixels.
        int availableWidth = JBUI.scale(bannerWidth);

        String simpleText = (String) invokeUnwrapped(CallDispatcher.method(-3065962557908190428L, key), notificationInfo,
                                                     CallDispatcher.noArgs());
        // The raw text is placed in a div whose attribute embeds maxWidth between two decoded
        // fragments, then wrapped in html. The raw chunk is inserted without escaping.
        HtmlChunk wrappedText = HtmlChunk
                .raw(simpleText)
                .wrapWith(HtmlChunk
                          .div(decodeString(1520412000 + 5337, 1520412000 + 14254, (int) key) + maxWidth + decodeString(1520412000 + 5342, 1520412000 + 5, (int) key))  //$NON-NLS-1$, //$NON-NLS-2$
                );
        String finalHtml = wrappedText
                .wrapWith(HtmlChunk.html())
                .toString();

        InlineBanner inlineBanner = new StatusBanner(this, finalHtml, status);

        // Each BannerAction becomes one clickable entry, labelled with the text resolved from that
        // action. A null array would fail in the loop.
        BannerAction[] actions = (BannerAction[]) invokeUnwrapped(CallDispatcher.method(-3066816513134310720L, key),
                                                                  notificationInfo, CallDispatcher.noArgs());
        for (BannerAction action : actions) {
          String actionText = (String) invokeUnwrapped(CallDispatcher.method(-3066925164088953116L, key), action,
                                                       CallDispatcher.noArgs());
          // On click, a handler is taken from the action. An ActionContext is built from an owner
          // field of this plus a static field, and the handler is invoked with it. The lambda uses
          // a fixed key because it captures only action and this.
          inlineBanner.addAction(actionText, () -> {
            try {
              long actionKey = 11276192742629L;
              long contextKey = actionKey ^ 0x63cca754832L;
              Object handler = invokeUnwrapped(CallDispatcher.method(8716053192043986530L, actionKey), action,
                                               CallDispatcher.noArgs());
              Object owner = CallDispatcher.field(9114237701801094976L, actionKey).get(this);
              Object context = invokeUnwrapped(CallDispatcher.method(9115486281557773825L, actionKey), owner,
                                               CallDispatcher.args(contextKey >>> 32, (int) contextKey,
                                                                   CallDispatcher.field(9116354253438005382L, actionKey).get(null)));
              invokeUnwrapped(CallDispatcher.method(9037676385789311864L, actionKey), handler,
                              CallDispatcher.args((ActionContext) context));
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        }
        // A static call receives bannerKey and the new banner, after its actions are added and
        // before its close behaviour is set.
        invokeUnwrapped(CallDispatcher.method(-3170893758305948140L, key), null, CallDispatcher.args(bannerKey, inlineBanner));

        boolean canBeDismissed = (Boolean) invokeUnwrapped(CallDispatcher.method(-3066725418878890089L, key),
                                                           notificationInfo, CallDispatcher.noArgs());
        if (canBeDismissed) {
          // Closing calls a method on an owner field with this banner's notificationKind. The two
          // key halves are passed in the first and last positions, with a null in between.
          inlineBanner.setCloseAction(() -> {
            try {
              long closeKey = 91234096889174L;
              long ownerKey = closeKey ^ 0x7bacac8f259eL;
              Object owner = CallDispatcher.field(-4625444903734055181L, closeKey).get(this);
              invokeUnwrapped(CallDispatcher.method(-4665779050234532579L, closeKey), owner,
                              CallDispatcher.args(ownerKey >>> 32, notificationKind, null, (int) ownerKey));
            }
            catch (Throwable t) {
              throw sneakyThrow(t);
            }
          });
        }
        // The close button is shown only when the info allows dismissal, so the close action above
        // is never reachable without it.
        inlineBanner.showCloseButton(canBeDismissed);

        // Minimum, preferred and maximum width are all set to the scaled width, which fixes the
        // banner width horizontally.
        leftToRight.addComponent(inlineBanner, availableWidth, availableWidth, availableWidth);
        topToBottom.addComponent(inlineBanner);

        if (dialogContent != null
            && (Boolean) invokeUnwrapped(CallDispatcher.method(-3066741001775287601L, key), this, CallDispatcher.noArgs())) {
          // When the resolved condition holds, the top inset comes from a supplier that reads
          // bannerPanel.getHeight(). The content therefore clears the banner's height, and zero
          // insets are given as the second value.
          dialogContent.setBorder(JBUI.Borders.empty(JBInsets.create(
                  () -> new Insets(bannerPanel.getHeight(), dialogContentPadding, 0, dialogContentPadding),
                  new Insets(0, 0, 0, 0))));
        }

        if (AccessibleAnnouncerUtil.isAnnouncingAvailable()) {   // Announce the banner text to screen readers
          // Announces a bundle message, a decoded separator and the plain text. The false flag
          // asks for a non-interrupting announcement.
          AccessibleAnnouncerUtil.announce(inlineBanner, IdeBundle.message(decodeString(1520412000 + 5343, 1520412000 + 21159, (int) key)) + decodeString(1520412000 + 5340, 1520412000 - 6573, (int) key) + simpleText, false);  //$NON-NLS-1$, //$NON-NLS-2$
        }
      }

      // The panel is revalidated and repainted on every path, including the clearing path, because
      // children were removed.
      revalidate();
      repaint();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Invokes the method and rethrows what the invoked code itself threw
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Failures other than InvocationTargetException, such as access errors, are not unwrapped
      // and propagate as they are.
      return method.invoke(target, args);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The unchecked cast to E is erased, so the original throwable is thrown without wrapping. The
    // RuntimeException return type lets callers write throw sneakyThrow(t) to satisfy
    // definite-return checks.
    throw (E) thrown;
  }

  private static String decodeString(final int shifter, final int rotator, final int ctx) {
    // Only the low 16 bits of shifter ^ ctx ^ 0x6B58 form the index. The result must land inside
    // the 17-entry arrays, or the array access throws.
    final int key = (shifter ^ ctx ^ 0x6B58) & 0xFFFF;
    // Each entry is decoded once and then served from decodedStrings. Concurrent first calls may
    // both decode the same entry, but they produce the same interned result.
    if (decodedStrings[key] == null) {
      char[] charArray = encodedStrings[key].toCharArray();
      int rot0;
      int rot1;
      // The low byte of the first encoded char selects a base value from a 256-way table. Values
      // outside 0 to 254 fall to the default case.
      switch (charArray[0] & 0xFF) {
        case 0 -> rot0 = 61;
        case 1 -> rot0 = 33;
        case 2 -> rot0 = 235;
        case 3 -> rot0 = 102;
        case 4 -> rot0 = 17;
        case 5 -> rot0 = 245;
        case 6 -> rot0 = 32;
        case 7 -> rot0 = 39;
        case 8 -> rot0 = 68;
        case 9 -> rot0 = 239;
        case 10 -> rot0 = 205;
        case 11 -> rot0 = 207;
        case 12 -> rot0 = 242;
        case 13 -> rot0 = 11;
        case 14 -> rot0 = 5;
        case 15 -> rot0 = 16;
        case 16 -> rot0 = 24;
        case 17 -> rot0 = 251;
        case 18 -> rot0 = 244;
        case 19 -> rot0 = 142;
        case 20 -> rot0 = 113;
        case 21 -> rot0 = 81;
        case 22 -> rot0 = 147;
        case 23 -> rot0 = 0;
        case 24 -> rot0 = 184;
        case 25 -> rot0 = 123;
        case 26 -> rot0 = 237;
        case 27 -> rot0 = 177;
        case 28 -> rot0 = 219;
        case 29 -> rot0 = 175;
        case 30 -> rot0 = 135;
        case 31 -> rot0 = 111;
        case 32 -> rot0 = 94;
        case 33 -> rot0 = 120;
        case 34 -> rot0 = 151;
        case 35 -> rot0 = 132;
        case 36 -> rot0 = 140;
        case 37 -> rot0 = 196;
        case 38 -> rot0 = 129;
        case 39 -> rot0 = 21;
        case 40 -> rot0 = 173;
        case 41 -> rot0 = 210;
        case 42 -> rot0 = 188;
        case 43 -> rot0 = 231;
        case 44 -> rot0 = 153;
        case 45 -> rot0 = 70;
        case 46 -> rot0 = 133;
        case 47 -> rot0 = 28;
        case 48 -> rot0 = 156;
        case 49 -> rot0 = 10;
        case 50 -> rot0 = 225;
        case 51 -> rot0 = 136;
        case 52 -> rot0 = 176;
        case 53 -> rot0 = 127;
        case 54 -> rot0 = 80;
        case 55 -> rot0 = 124;
        case 56 -> rot0 = 134;
        case 57 -> rot0 = 119;
        case 58 -> rot0 = 63;
        case 59 -> rot0 = 97;
        case 60 -> rot0 = 47;
        case 61 -> rot0 = 7;
        case 62 -> rot0 = 53;
        case 63 -> rot0 = 162;
        case 64 -> rot0 = 29;
        case 65 -> rot0 = 228;
        case 66 -> rot0 = 141;
        case 67 -> rot0 = 52;
        case 68 -> rot0 = 208;
        case 69 -> rot0 = 93;
        case 70 -> rot0 = 172;
        case 71 -> rot0 = 185;
        case 72 -> rot0 = 206;
        case 73 -> rot0 = 82;
        case 74 -> rot0 = 204;
        case 75 -> rot0 = 60;
        case 76 -> rot0 = 194;
        case 77 -> rot0 = 202;
        case 78 -> rot0 = 95;
        case 79 -> rot0 = 19;
        case 80 -> rot0 = 116;
        case 81 -> rot0 = 25;
        case 82 -> rot0 = 169;
        case 83 -> rot0 = 143;
        case 84 -> rot0 = 215;
        case 85 -> rot0 = 178;
        case 86 -> rot0 = 238;
        case 87 -> rot0 = 130;
        case 88 -> rot0 = 138;
        case 89 -> rot0 = 168;
        case 90 -> rot0 = 56;
        case 91 -> rot0 = 104;
        case 92 -> rot0 = 118;
        case 93 -> rot0 = 42;
        case 94 -> rot0 = 18;
        case 95 -> rot0 = 2;
        case 96 -> rot0 = 161;
        case 97 -> rot0 = 216;
        case 98 -> rot0 = 90;
        case 99 -> rot0 = 15;
        case 100 -> rot0 = 13;
        case 101 -> rot0 = 200;
        case 102 -> rot0 = 112;
        case 103 -> rot0 = 150;
        case 104 -> rot0 = 50;
        case 105 -> rot0 = 224;
        case 106 -> rot0 = 198;
        case 107 -> rot0 = 254;
        case 108 -> rot0 = 157;
        case 109 -> rot0 = 91;
        case 110 -> rot0 = 100;
        case 111 -> rot0 = 45;
        case 112 -> rot0 = 115;
        case 113 -> rot0 = 62;
        case 114 -> rot0 = 211;
        case 115 -> rot0 = 98;
        case 116 -> rot0 = 121;
        case 117 -> rot0 = 214;
        case 118 -> rot0 = 201;
        case 119 -> rot0 = 137;
        case 120 -> rot0 = 159;
        case 121 -> rot0 = 154;
        case 122 -> rot0 = 71;
        case 123 -> rot0 = 248;
        case 124 -> rot0 = 249;
        case 125 -> rot0 = 83;
        case 126 -> rot0 = 160;
        case 127 -> rot0 = 179;
        case 128 -> rot0 = 54;
        case 129 -> rot0 = 181;
        case 130 -> rot0 = 164;
        case 131 -> rot0 = 30;
        case 132 -> rot0 = 14;
        case 133 -> rot0 = 209;
        case 134 -> rot0 = 66;
        case 135 -> rot0 = 229;
        case 136 -> rot0 = 233;
        case 137 -> rot0 = 193;
        case 138 -> rot0 = 192;
        case 139 -> rot0 = 51;
        case 140 -> rot0 = 126;
        case 141 -> rot0 = 234;
        case 142 -> rot0 = 86;
        case 143 -> rot0 = 101;
        case 144 -> rot0 = 36;
        case 145 -> rot0 = 170;
        case 146 -> rot0 = 88;
        case 147 -> rot0 = 73;
        case 148 -> rot0 = 58;
        case 149 -> rot0 = 183;
        case 150 -> rot0 = 252;
        case 151 -> rot0 = 166;
        case 152 -> rot0 = 38;
        case 153 -> rot0 = 23;
        case 154 -> rot0 = 108;
        case 155 -> rot0 = 203;
        case 156 -> rot0 = 41;
        case 157 -> rot0 = 144;
        case 158 -> rot0 = 67;
        case 159 -> rot0 = 146;
        case 160 -> rot0 = 65;
        case 161 -> rot0 = 74;
        case 162 -> rot0 = 158;
        case 163 -> rot0 = 37;
        case 164 -> rot0 = 139;
        case 165 -> rot0 = 114;
        case 166 -> rot0 = 155;
        case 167 -> rot0 = 243;
        case 168 -> rot0 = 96;
        case 169 -> rot0 = 85;
        case 170 -> rot0 = 131;
        case 171 -> rot0 = 44;
        case 172 -> rot0 = 236;
        case 173 -> rot0 = 84;
        case 174 -> rot0 = 171;
        case 175 -> rot0 = 226;
        case 176 -> rot0 = 218;
        case 177 -> rot0 = 240;
        case 178 -> rot0 = 89;
        case 179 -> rot0 = 87;
        case 180 -> rot0 = 105;
        case 181 -> rot0 = 217;
        case 182 -> rot0 = 46;
        case 183 -> rot0 = 77;
        case 184 -> rot0 = 107;
        case 185 -> rot0 = 109;
        case 186 -> rot0 = 195;
        case 187 -> rot0 = 230;
        case 188 -> rot0 = 241;
        case 189 -> rot0 = 145;
        case 190 -> rot0 = 3;
        case 191 -> rot0 = 9;
        case 192 -> rot0 = 64;
        case 193 -> rot0 = 20;
        case 194 -> rot0 = 221;
        case 195 -> rot0 = 128;
        case 196 -> rot0 = 189;
        case 197 -> rot0 = 199;
        case 198 -> rot0 = 99;
        case 199 -> rot0 = 212;
        case 200 -> rot0 = 149;
        case 201 -> rot0 = 186;
        case 202 -> rot0 = 250;
        case 203 -> rot0 = 92;
        case 204 -> rot0 = 49;
        case 205 -> rot0 = 213;
        case 206 -> rot0 = 26;
        case 207 -> rot0 = 163;
        case 208 -> rot0 = 122;
        case 209 -> rot0 = 59;
        case 210 -> rot0 = 57;
        case 211 -> rot0 = 75;
        case 212 -> rot0 = 110;
        case 213 -> rot0 = 48;
        case 214 -> rot0 = 22;
        case 215 -> rot0 = 76;
        case 216 -> rot0 = 220;
        case 217 -> rot0 = 246;
        case 218 -> rot0 = 103;
        case 219 -> rot0 = 55;
        case 220 -> rot0 = 27;
        case 221 -> rot0 = 187;
        case 222 -> rot0 = 31;
        case 223 -> rot0 = 165;
        case 224 -> rot0 = 255;
        case 225 -> rot0 = 148;
        case 226 -> rot0 = 253;
        case 227 -> rot0 = 12;
        case 228 -> rot0 = 247;
        case 229 -> rot0 = 69;
        case 230 -> rot0 = 232;
        case 231 -> rot0 = 191;
        case 232 -> rot0 = 190;
        case 233 -> rot0 = 6;
        case 234 -> rot0 = 180;
        case 235 -> rot0 = 79;
        case 236 -> rot0 = 222;
        case 237 -> rot0 = 1;
        case 238 -> rot0 = 197;
        case 239 -> rot0 = 223;
        case 240 -> rot0 = 117;
        case 241 -> rot0 = 78;
        case 242 -> rot0 = 227;
        case 243 -> rot0 = 106;
        case 244 -> rot0 = 152;
        case 245 -> rot0 = 72;
        case 246 -> rot0 = 35;
        case 247 -> rot0 = 125;
        case 248 -> rot0 = 167;
        case 249 -> rot0 = 43;
        case 250 -> rot0 = 182;
        case 251 -> rot0 = 4;
        case 252 -> rot0 = 174;
        case 253 -> rot0 = 8;
        case 254 -> rot0 = 34;
        default -> rot0 = 40;
      }
      final int base = rot0;
      final int rotation = rotator ^ ctx;
      // Two starting keys come from the low byte and the second byte of rotator ^ ctx, each minus
      // the base and wrapped into 0 to 255. For example, a low byte of 16 with base 40 gives -24,
      // which becomes 232.
      rot0 = ((rotation & 0xFF) - base);
      if (rot0 < 0) rot0 += 256;
      rot1 = (((rotation & 0xFFFF) >>> 8) - base);
      if (rot1 < 0) rot1 += 256;
      for (int i = 0; i < charArray.length; i++) {
        // Even positions use rot0 and odd positions use rot1, so the two keys advance
        // independently.
        if ((i % 2) == 0) {
          charArray[i] ^= rot0;
          // After each char is XOR-ed, its key is rotated right by 3 within 8 bits and then XOR-ed
          // with the char just produced. For example, 0x01 rotates to 0x20 before that XOR, so
          // each step depends on the previous output.
          rot0 = ((((rot0 >>> 3) | (rot0 << 5)) ^ charArray[i]) & 0xFF);
        }
        else {
          charArray[i] ^= rot1;
          rot1 = ((((rot1 >>> 3) | (rot1 << 5)) ^ charArray[i]) & 0xFF);
        }
      }
      // The result is interned before caching, so repeated lookups return the same String
      // instance.
      decodedStrings[key] = new String(charArray).intern();
    }
    return decodedStrings[key];
  }

  static {
    // Both arrays hold 17 entries. limit counts the segments stored so far.
    String[] strings = new String[17];
    int limit = 0;
    String data = ""; //$NON-NLS-1$
    int len = data.length();
    int key = 5;
    int index = -1;
    outer:
    while (true) {
      int step = 42;
      // The pre-increment is evaluated first, so the start is index+1 and the end uses the updated
      // index. With index=-1 and key=5, this reads substring(0, 5).
      String encoded = data.substring(++index, index + key);
      int mode = -1;
      while (true) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
          int mask;
          // The mask cycles with period 7 and is XOR-ed with step. For example, step 42 at i=0
          // gives 42^91=113.
          switch (i % 7) {
            case 0 -> mask = 91;
            case 1 -> mask = 100;
            case 2 -> mask = 55;
            case 3 -> mask = 36;
            case 4 -> mask = 41;
            case 5 -> mask = 59;
            default -> mask = 39;
          }
          chars[i] ^= (char) (step ^ mask);
          i++;
        } while (i < chars.length);
        String decoded = new String(chars).intern();
        // mode -1 marks the first data block, read with step 42. mode 0 marks the second block,
        // read with step 82 and a first length of 6.
        if (mode == 0) {
          strings[limit++] = decoded;
          index += key;
          if (index < len) {
            // After a segment, the char at the new index gives the length of the next segment.
            key = data.charAt(index);
          }
          else {
            // The arrays are published only when the second block runs out. Until then,
            // decodeString cannot be used.
            encodedStrings = strings;
            decodedStrings = new String[17];
            break outer;
          }
        }
        else {
          strings[limit++] = decoded;
          index += key;
          if (index < len) {
            key = data.charAt(index);
            continue outer;
          }
          // When the first block runs out, the loop switches to the second block: data, length and
          // index are reset, and mode and step change below.
          data = ""; //$NON-NLS-1$
          len = data.length();
          key = 6;
          index = -1;
        }
        step = 82;
        encoded = data.substring(++index, index + key);
        mode = 0;
      }
    }
  }
}
