/*
 * Builds a Swing banner panel: a title label, a content panel supplied by a subclass and an
 * optional action panel that shows the current notification item as an inline HTML banner.
 * initLayout creates the three parts in order and adds each to a BorderLayout under a position
 * string from decryptString. createActionPanel registers a listener with a controller object, and
 * each pair of items it receives is passed to updateBanner, which rebuilds the action panel's
 * layout, sets the content insets and adds the banner with its actions and close button. Most
 * members are reached through ReflectionSupport lookups keyed by long values derived from the t
 * parameter by XOR, so each method needs the same t its caller received.
 */
package com.intellij.ide.codewithme.ui;

import com.intellij.ide.codewithme.session.ActionContext;
import com.intellij.ide.bindings.BannerMode;
import com.intellij.ide.proxy.BannerCallback;
import com.intellij.ide.proxy.BannerModel;
import com.intellij.ide.proxy.NotificationAction2;
import com.intellij.ide.proxy.NotificationItem;
import com.intellij.ide.IdeBundle;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.EditorNotificationPanel;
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

import com.jetbrains.codeWithMe.model.ReflectionSupport;

/**
 * Subclasses provide the content panel through createContentPanel and may override isCompact; the
 * rest of the layout and the banner handling live here.
 */
abstract class BannerPanel<T extends BannerModel> extends BasePanel<T> {
  /**
   * Title text for the panel; it is null when the panel is built through the constructor that
   * takes the long first.
   */
  @NlsContexts.DialogTitle
  @Nullable
  private final String title;

  private JLabel titleLabel;

  /**
   * Delegates with a null title and with t XORed by a fixed constant, so the super constructor
   * sees a key different from the one the caller passed.
   */
  BannerPanel(@NotNull long t, @NotNull BannerModel bannerModel) {
    this(bannerModel, null, t ^ 0x119d3227e34aL);
  }

  BannerPanel(@NotNull BannerModel bannerModel, @NlsContexts.DialogTitle @Nullable String title, long t) {
    // the derived key is split into its high int and low long half
    super((int) ((t ^ 0x21004e3f58feL) >>> 32), (t ^ 0x21004e3f58feL) << 32 >>> 32, bannerModel);
    // BorderLayout is set here because initLayout adds its children with string position
    // constraints, which this layout interprets.
    this.title = title;
    setLayout(new BorderLayout());
  }

  @NotNull
  static JBFont createTitleFont(long t) {
    // The t argument is not used: the font is the regular font enlarged by 7 and made bold, and it
    // is the same on every call.
    return JBFont.regular().biggerOn(7f).asBold();
  }

  /**
   * Shows the label only when visible is requested and the label has non-null text, so a call with
   * visible=true still hides a label whose text is null.
   */
  void setLabelVisible(boolean visible, int keyHigh, long keyLow) {
      try {
          // The low half is masked to 32 bits before the OR so that its sign bits cannot overwrite
          // the high half; for example keyHigh=1 and keyLow=0xFFFFFFFF give 0x1FFFFFFFF.
          long key = (long) keyHigh << 32 | keyLow << 32 >>> 32;
          JLabel label = (JLabel) ReflectionSupport.field(-8755716164933724606L, key).get(this);
          label.setVisible(visible && ((JLabel) ReflectionSupport.field(-8755716164933724606L, key).get(this)).getText() != null);
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

      /**
       * Order matters: the title label is stored in its field before being read back for add, and
       * the content panel is built before the action panel because createActionPanel receives it
       * and keeps it for later updates.
       */
      @Override
      final void initLayout(long t) {
          try {
              // Each child factory gets its own key derived from t, so changing t changes every
              // lookup made below.
              long labelKey = t ^ 0x13b7a1cf7fcL;
              long contentKey = t ^ 0x5bc2e335c63L;
              long actionKey = t ^ 0x7d80d66c75deL;
              Object label = invoke(ReflectionSupport.method(1297580996533391187L, t), this, ReflectionSupport.args(labelKey));
              ReflectionSupport.field(1297352262022611518L, t).set(this, label);
  add((JLabel) ReflectionSupport.field(1297352262022611518L, t).get(this), decryptString(390326460 - (char) -20180, -390326460 - -(char) -23405, (int) t));

  JPanel contentPanel = (JPanel) invoke(ReflectionSupport.method(1297508579821839577L, t), this, ReflectionSupport.args(contentKey));
  add(contentPanel, decryptString(390326460 - (char) -20181, -390326460 - -(char) -8283, (int) t));

  JPanel actionPanel = (JPanel) invoke(ReflectionSupport.method(1297713847806235663L, t), this, ReflectionSupport.args(contentPanel, actionKey));
  // The action panel is added only for a positive t and a non-null panel; with t zero or negative
  // it may be created and registered yet never shown.
  if (t > 0L && actionPanel != null) {
    add(actionPanel, decryptString(390326460 - (char) -20182, 390326460 - (char) -16588, (int) t));
  }
          } catch (Throwable thrown) {
              throw rethrow(thrown);
          }
  }

          /**
           * Text comes from a field looked up by key, the font from a static method, and the
           * border has 24 on top, 20 at the bottom and a left inset computed by another method.
           */
          @NotNull
          JLabel createTitleLabel(long t) {
              try {
                  long fontKey = t ^ 0x4661766440f0L;
                  long insetKey = t ^ 0x6677af02a04dL;
                  // The flag is read once here, so each return path below sees one consistent
                  // value for the whole call.
                  boolean flag = FeatureFlags.isEnabled();
                  JLabel title = new JLabel((String) ReflectionSupport.field(-1874241926465951306L, t).get(this));
                  title.setFont((JBFont) invoke(ReflectionSupport.method(-1927941360991562021L, t), null, ReflectionSupport.args(fontKey)));
                  title.setBorder(JBUI.Borders.empty(24, (Integer) invoke(ReflectionSupport.method(-1974958659498565863L, t), this, ReflectionSupport.args(insetKey)), 20, 0));

                  // With t zero or negative the label is returned visible, without the hide step
                  // below.
                  if (t <= 0L) {
                      return title;
                  }
                  // With the flag off a static method is called with 0 and the label is returned
                  // still visible.
                  if (!flag) {
                      invoke(ReflectionSupport.method(-1877071458188812190L, t), null, ReflectionSupport.args(0));
                      return title;
                  }
                  // hidden until a title text is known
                  title.setVisible(false);
                  return title;
              } catch (Throwable thrown) {
                  throw rethrow(thrown);
              }
          }

  /**
   * The returned panel is the one initLayout adds and passes on to createActionPanel, whose
   * updates later reset its border.
   */
  @NotNull
  abstract JPanel createContentPanel(long t);

  /**
   * Returns false by default; subclasses override it to ask for the compact variant.
   */
  protected boolean isCompact() {
    return false;
  }

          /**
           * Creates the action panel with a static factory, subscribes a listener on a controller
           * object taken from a field, and returns the panel with a 1-pixel empty border.
           */
          @Nullable
          JPanel createActionPanel(@Nullable JPanel contentPanel, long t) {
              try {
                  long panelKey = t ^ 0x64b976ab91cbL;
                  long listenerKey = t ^ 0x1bca2557cdeL;
                  JBPanel actionPanel = (JBPanel) invoke(ReflectionSupport.method(7399740039374646858L, t), null, ReflectionSupport.args(panelKey));

                  Object controller = ReflectionSupport.field(7400964607276450617L, t).get(this);
                  // The listener gets a pair of items. With the flag on, a non-null first item is
                  // shown with Error status; failing that, a non-null second item is shown with
                  // Info status; when both are null updateBanner is called with nulls and the
                  // panel is emptied.
                  Object[] listenerArgs = ReflectionSupport.args(ReflectionSupport.field(7372362578388585980L, t).get(null), ReflectionSupport.field(7373347074063562816L, t).get(null), (Consumer<Pair<NotificationItem, NotificationItem>>) (Pair<NotificationItem, NotificationItem> actions) -> {
                      try {
                          // The lambda uses its own fixed key rather than t, so its lookups do not
                          // depend on the key the caller passed.
                          long key = 120248353660348L;
                          long updateKey = key ^ 0x1f74a0a2389dL;
                          boolean flag = FeatureFlags.isEnabled();
                          NotificationItem errorAction = actions.first;
                          NotificationItem warnAction = actions.second;
                          NotificationItem current = errorAction;
                          if (flag) {
                              if (errorAction != null) {
                                  invoke(ReflectionSupport.method(-7036124680387171121L, key), this, ReflectionSupport.args(errorAction, actionPanel, updateKey, contentPanel, ReflectionSupport.field(-6933933418443639690L, key).get(null), EditorNotificationPanel.Status.Error));
                                  return;
                              }
                              current = warnAction;
                          }

                          if (current != null) {
                              invoke(ReflectionSupport.method(-7036124680387171121L, key), this, ReflectionSupport.args(warnAction, actionPanel, updateKey, contentPanel, ReflectionSupport.field(-6928443989587557942L, key).get(null), EditorNotificationPanel.Status.Info));
                              if (flag) {
                                  return;
                              }
                          }

                          invoke(ReflectionSupport.method(-7036124680387171121L, key), this, ReflectionSupport.args(null, actionPanel, updateKey, contentPanel, null, null));
                      } catch (Throwable thrown) {
                          throw rethrow(thrown);
                      }
                  }, listenerKey);
                  // The listener captures actionPanel and contentPanel, so every later update
                  // redraws these same two components.
                  invoke(ReflectionSupport.method(7400198130538540424L, t), controller, listenerArgs);
                  actionPanel.setBorder(JBUI.Borders.empty(1));

                  return actionPanel;
              } catch (Throwable thrown) {
                  throw rethrow(thrown);
              }
          }

  /**
   * Rebuilds the action panel from scratch on each call: it clears it, installs an empty
   * GroupLayout, sets the content insets and, when an item, callback and status are all present,
   * adds a new HtmlInlineBanner.
   */
  private void updateBanner(@NlsSafe @Nullable NotificationItem action, @NotNull JPanel actionPanel, @Nullable long t,
                            @Nullable JComponent content, @Nullable BannerCallback bannerCallback,
                            @Nullable EditorNotificationPanel.Status status) {
      try {
          long insetKey = t ^ 0x5947e298e378L;
          long bannerKey = t ^ 0x796d47d7f875L;
          // The banner key is split into a high int and a low 32-bit half, the same form the
          // constructor passes to super.
          int bannerKeyHigh = (int) (bannerKey >>> 32);
          long bannerKeyLow = bannerKey << 32 >>> 32;
          boolean flag = FeatureFlags.isEnabled();

          // removeAll comes first so the banner from the previous update never stays next to the
          // new one.
          actionPanel.removeAll();
          GroupLayout actionLayout = new GroupLayout(actionPanel);
          actionPanel.setLayout(actionLayout);
          // The groups are installed while empty; the banner is added to them further down, and
          // only on one path.
          GroupLayout.SequentialGroup hGroup = actionLayout.createSequentialGroup();
          GroupLayout.SequentialGroup vGroup = actionLayout.createSequentialGroup();
          actionLayout.setHorizontalGroup(hGroup);
          actionLayout.setVerticalGroup(vGroup);

          // with a negative key the panel itself stays here and the cast below fails
          Object inset = this;
          // For a non-negative key the inset is 0 when the flag is on and the no-argument boolean
          // method returns true; otherwise it comes from a method called with insetKey.
          if (t >= 0L) {
              if (flag && (Boolean) invoke(ReflectionSupport.method(-6429416935162413495L, t), this, ReflectionSupport.noArgs())) {
                  inset = 0;
              } else {
                  inset = invoke(ReflectionSupport.method(-6367326123443102676L, t), this, ReflectionSupport.args(insetKey));
              }
          }
          int horizontalInset = (Integer) inset;

          // With a negative key the content gets a vertical border of 1 or 0 depending on the
          // flag; with a non-negative key it gets 0 vertically and horizontalInset on both sides.
          if (t < 0L) {
              content.setBorder(JBUI.Borders.empty(flag ? 1 : 0, horizontalInset));
          } else if (!flag || content != null) {
              content.setBorder(JBUI.Borders.empty(0, horizontalInset));
          }

          // With a negative key the method returns before the banner is built and before
          // revalidate and repaint.
          if (t < 0L) {
              return;
          }

          // When the item, callback or status is null no banner is built, so the action panel
          // stays empty after the removeAll above.
          if (action != null && bannerCallback != null && status != null) {
              // The mode is mapped through a static int array indexed by the BannerMode ordinal: 1
              // gives a maximum height of 450 and 2 gives 320; any other value throws
              // IncompatibleClassChangeError.
              int maxHeight = switch (((int[]) ReflectionSupport.field(-6429181478125977801L, t).get(null))[((BannerMode) ReflectionSupport.field(-6366938216023912528L, t).get(this)).ordinal()]) {
                  case 1 -> 450;
                  case 2 -> 320;
                  default -> throw new IncompatibleClassChangeError();
              };

              // The same mapping picks the width: 660 for 1 and 480 for 2.
              int width = switch (((int[]) ReflectionSupport.field(-6429181478125977801L, t).get(null))[((BannerMode) ReflectionSupport.field(-6366938216023912528L, t).get(this)).ordinal()]) {
                  case 1 -> 660;
                  case 2 -> 480;
                  default -> throw new IncompatibleClassChangeError();
              };

              // The width is scaled for the UI scale, so 480 becomes 960 when the scale is 2.
              int w = JBUI.scale(width);

              String html = (String) invoke(ReflectionSupport.method(-6429243949666917609L, t), action, ReflectionSupport.noArgs());
              // The item's raw HTML is placed inside a div whose attribute text is built from two
              // table strings around maxHeight, and then inside an html element.
              String wrapped = HtmlChunk.raw(html).wrapWith(HtmlChunk.div(decryptString(549838650 - 23520, 549838650 + 3770, (int) t) + maxHeight + decryptString(549838650 - 23517, -549838650 - -24058, (int) t))).wrapWith(HtmlChunk.html()).toString();
              HtmlInlineBanner banner = new HtmlInlineBanner(this, wrapped, status);
              NotificationAction2[] actions = (NotificationAction2[]) invoke(ReflectionSupport.method(-6428473746987501549L, t), action, ReflectionSupport.noArgs());

              // Each item action becomes a banner action labelled by its text. With the flag off
              // the loop stops after the first action and clears allActionsAdded, which skips the
              // registration call below; an empty array leaves it true.
              boolean allActionsAdded = true;
              for (NotificationAction2 notificationAction : actions) {
                  // On click, the action's handler is fetched, a context is built from a source
                  // object and a static field with the split key, and the handler is called with
                  // that context.
                  banner.addAction((String) invoke(ReflectionSupport.method(-6428555572667007793L, t), notificationAction, ReflectionSupport.noArgs()), () -> {
                      try {
                          long key = 39340504220894L;
                          long contextKey = key ^ 0x67dc7af9e20bL;
                          int contextKeyHigh = (int) (contextKey >>> 32);
                          long contextKeyLow = contextKey << 32 >>> 32;
                          Object handler = invoke(ReflectionSupport.method(-8703000348520253600L, key), notificationAction, ReflectionSupport.noArgs());
                          Object source = ReflectionSupport.field(-8764690436366572591L, key).get(this);
                          Object context = invoke(ReflectionSupport.method(-8752751074330484777L, key), source, ReflectionSupport.args(ReflectionSupport.field(-8753596253986862060L, key).get(null), contextKeyHigh, contextKeyLow));
                          invoke(ReflectionSupport.method(-8817767151944462791L, key), handler, ReflectionSupport.args((ActionContext) context));
                      } catch (Throwable thrown) {
                          throw rethrow(thrown);
                      }
                  });
                  if (!flag) {
                      allActionsAdded = false;
                      break;
                  }
              }
              if (allActionsAdded) {
                  invoke(ReflectionSupport.method(-6365848371767392656L, t), null, ReflectionSupport.args(bannerKeyHigh, banner, bannerKeyLow));
              }
              // Whether the item offers a close action decides both whether a close action is set
              // and whether the close button is shown.
              boolean closeActionAvailable = (Boolean) invoke(ReflectionSupport.method(-6428326017819275281L, t), action, ReflectionSupport.noArgs());

              // The banner goes into the layout only for a positive key with the flag on; it is
              // given the fixed width w as its minimum, preferred and maximum size.
              if (t > 0L && flag) {
                  if (closeActionAvailable) {
                      // Closing passes the callback, together with a null, to a method of a
                      // controller object taken from a field.
                      banner.setCloseAction(() -> {
                          try {
                              long key = 12504700754313L;
                              long closeKey = key ^ 0x2ec13df89cafL;
                              Object bannerController = ReflectionSupport.field(1948573080614076038L, key).get(this);
                              invoke(ReflectionSupport.method(2005397377133073567L, key), bannerController, ReflectionSupport.args(closeKey, bannerCallback, null));
                          } catch (Throwable thrown) {
                              throw rethrow(thrown);
                          }
                      });
                  }

                  banner.showCloseButton(closeActionAvailable);
                  hGroup.addComponent(banner, w, w, w);
                  vGroup.addComponent(banner);
              }

              // The announcement depends on the content: with no content it is made whenever the
              // announcer is available; with content and the flag off, the boolean method's result
              // decides it instead.
              boolean announce;
              if (content == null) {
                  announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
              } else {
                  boolean adjustBorder = (Boolean) invoke(ReflectionSupport.method(-6428417054774705736L, t), this, ReflectionSupport.noArgs());
                  if (flag) {
                      if (adjustBorder) {
                          // The top inset is read through a supplier, so it follows the action
                          // panel's current height each time the insets are read, with zero insets
                          // as the fallback.
                          content.setBorder(JBUI.Borders.empty(JBInsets.create(() -> new Insets(actionPanel.getHeight(), horizontalInset, 0, horizontalInset), new Insets(0, 0, 0, 0))));
                      }
                      announce = AccessibleAnnouncerUtil.isAnnouncingAvailable();
                  } else {
                      announce = adjustBorder;
                  }
              }
              if (announce) {
                  // The announced text is a bundle message, a separator string and then the item's
                  // raw HTML.
                  AccessibleAnnouncerUtil.announce(banner, IdeBundle.message(decryptString(549838650 - 23518, 549838650 - 14850, (int) t)) + decryptString(549838650 - 23515, 549838650 + 2273, (int) t) + html, false);
              }
          }

          // Runs after every non-negative update, including one that leaves the panel empty, so
          // Swing lays out and paints the new children.
          revalidate();
          repaint();
      } catch (Throwable thrown) {
          throw rethrow(thrown);
      }
  }

  // Calls the method and rethrows what the invoked method itself threw
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
      try {
          // For a static method the target is ignored, which is why callers pass null for those
          // lookups.
          return method.invoke(target, arguments);
      } catch (InvocationTargetException e) {
          throw e.getTargetException();
      }
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      // The declared RuntimeException return type lets callers write throw rethrow(x), which ends
      // the path; the method itself never returns normally.
      throw (E) thrown;
  }

  /**
   * Returns a cached string: the index comes from offset XOR t XOR a constant, masked to 16 bits,
   * and the entry is decoded only on its first use.
   */
  private static String decryptString(int offset, int len, int t) {
      int off = (offset ^ t ^ 0x2678) & 0xFFFF;

      // A null cache entry means the entry has not been decoded yet; afterwards the cached string
      // is returned without further work.
      if ((decodedStrings[off] == null)) {
          int p;
          int l;
          final char[] data = stringTable[off].toCharArray();
          // The low byte of the first stored character selects l from the fixed switch below; the
          // default case covers 255, the one value left after cases 0 to 254.
          final int seed = data[0] & 0xFF;

          switch(seed)
          {
              case 0: l=141;break;
              case 1: l=138;break;
              case 2: l=244;break;
              case 3: l=103;break;
              case 4: l=192;break;
              case 5: l=146;break;
              case 6: l=0;break;
              case 7: l=107;break;
              case 8: l=215;break;
              case 9: l=206;break;
              case 10: l=27;break;
              case 11: l=47;break;
              case 12: l=106;break;
              case 13: l=95;break;
              case 14: l=168;break;
              case 15: l=110;break;
              case 16: l=229;break;
              case 17: l=217;break;
              case 18: l=54;break;
              case 19: l=99;break;
              case 20: l=216;break;
              case 21: l=196;break;
              case 22: l=243;break;
              case 23: l=109;break;
              case 24: l=36;break;
              case 25: l=44;break;
              case 26: l=186;break;
              case 27: l=78;break;
              case 28: l=122;break;
              case 29: l=171;break;
              case 30: l=63;break;
              case 31: l=154;break;
              case 32: l=120;break;
              case 33: l=152;break;
              case 34: l=46;break;
              case 35: l=33;break;
              case 36: l=156;break;
              case 37: l=8;break;
              case 38: l=208;break;
              case 39: l=2;break;
              case 40: l=82;break;
              case 41: l=204;break;
              case 42: l=52;break;
              case 43: l=193;break;
              case 44: l=155;break;
              case 45: l=180;break;
              case 46: l=142;break;
              case 47: l=136;break;
              case 48: l=183;break;
              case 49: l=185;break;
              case 50: l=175;break;
              case 51: l=127;break;
              case 52: l=200;break;
              case 53: l=32;break;
              case 54: l=87;break;
              case 55: l=84;break;
              case 56: l=24;break;
              case 57: l=223;break;
              case 58: l=219;break;
              case 59: l=226;break;
              case 60: l=16;break;
              case 61: l=182;break;
              case 62: l=242;break;
              case 63: l=86;break;
              case 64: l=79;break;
              case 65: l=18;break;
              case 66: l=57;break;
              case 67: l=80;break;
              case 68: l=117;break;
              case 69: l=131;break;
              case 70: l=98;break;
              case 71: l=187;break;
              case 72: l=197;break;
              case 73: l=119;break;
              case 74: l=161;break;
              case 75: l=9;break;
              case 76: l=25;break;
              case 77: l=113;break;
              case 78: l=189;break;
              case 79: l=41;break;
              case 80: l=65;break;
              case 81: l=176;break;
              case 82: l=101;break;
              case 83: l=124;break;
              case 84: l=172;break;
              case 85: l=221;break;
              case 86: l=97;break;
              case 87: l=20;break;
              case 88: l=92;break;
              case 89: l=89;break;
              case 90: l=10;break;
              case 91: l=85;break;
              case 92: l=201;break;
              case 93: l=170;break;
              case 94: l=64;break;
              case 95: l=164;break;
              case 96: l=254;break;
              case 97: l=59;break;
              case 98: l=207;break;
              case 99: l=212;break;
              case 100: l=81;break;
              case 101: l=34;break;
              case 102: l=199;break;
              case 103: l=178;break;
              case 104: l=231;break;
              case 105: l=91;break;
              case 106: l=11;break;
              case 107: l=139;break;
              case 108: l=235;break;
              case 109: l=220;break;
              case 110: l=94;break;
              case 111: l=77;break;
              case 112: l=148;break;
              case 113: l=137;break;
              case 114: l=58;break;
              case 115: l=252;break;
              case 116: l=224;break;
              case 117: l=211;break;
              case 118: l=132;break;
              case 119: l=163;break;
              case 120: l=35;break;
              case 121: l=39;break;
              case 122: l=21;break;
              case 123: l=56;break;
              case 124: l=50;break;
              case 125: l=195;break;
              case 126: l=158;break;
              case 127: l=133;break;
              case 128: l=4;break;
              case 129: l=30;break;
              case 130: l=230;break;
              case 131: l=143;break;
              case 132: l=188;break;
              case 133: l=167;break;
              case 134: l=181;break;
              case 135: l=232;break;
              case 136: l=245;break;
              case 137: l=111;break;
              case 138: l=236;break;
              case 139: l=69;break;
              case 140: l=234;break;
              case 141: l=121;break;
              case 142: l=151;break;
              case 143: l=1;break;
              case 144: l=104;break;
              case 145: l=134;break;
              case 146: l=233;break;
              case 147: l=222;break;
              case 148: l=228;break;
              case 149: l=74;break;
              case 150: l=157;break;
              case 151: l=60;break;
              case 152: l=126;break;
              case 153: l=62;break;
              case 154: l=255;break;
              case 155: l=149;break;
              case 156: l=76;break;
              case 157: l=43;break;
              case 158: l=23;break;
              case 159: l=238;break;
              case 160: l=227;break;
              case 161: l=116;break;
              case 162: l=48;break;
              case 163: l=248;break;
              case 164: l=12;break;
              case 165: l=166;break;
              case 166: l=31;break;
              case 167: l=225;break;
              case 168: l=250;break;
              case 169: l=26;break;
              case 170: l=5;break;
              case 171: l=42;break;
              case 172: l=144;break;
              case 173: l=135;break;
              case 174: l=140;break;
              case 175: l=15;break;
              case 176: l=190;break;
              case 177: l=153;break;
              case 178: l=162;break;
              case 179: l=213;break;
              case 180: l=205;break;
              case 181: l=147;break;
              case 182: l=6;break;
              case 183: l=55;break;
              case 184: l=28;break;
              case 185: l=202;break;
              case 186: l=67;break;
              case 187: l=114;break;
              case 188: l=102;break;
              case 189: l=70;break;
              case 190: l=123;break;
              case 191: l=13;break;
              case 192: l=251;break;
              case 193: l=118;break;
              case 194: l=17;break;
              case 195: l=90;break;
              case 196: l=247;break;
              case 197: l=150;break;
              case 198: l=246;break;
              case 199: l=210;break;
              case 200: l=160;break;
              case 201: l=88;break;
              case 202: l=108;break;
              case 203: l=125;break;
              case 204: l=241;break;
              case 205: l=173;break;
              case 206: l=191;break;
              case 207: l=51;break;
              case 208: l=198;break;
              case 209: l=73;break;
              case 210: l=19;break;
              case 211: l=128;break;
              case 212: l=96;break;
              case 213: l=112;break;
              case 214: l=239;break;
              case 215: l=75;break;
              case 216: l=72;break;
              case 217: l=184;break;
              case 218: l=214;break;
              case 219: l=14;break;
              case 220: l=3;break;
              case 221: l=105;break;
              case 222: l=7;break;
              case 223: l=194;break;
              case 224: l=49;break;
              case 225: l=218;break;
              case 226: l=115;break;
              case 227: l=93;break;
              case 228: l=45;break;
              case 229: l=100;break;
              case 230: l=130;break;
              case 231: l=145;break;
              case 232: l=240;break;
              case 233: l=174;break;
              case 234: l=71;break;
              case 235: l=253;break;
              case 236: l=66;break;
              case 237: l=159;break;
              case 238: l=22;break;
              case 239: l=203;break;
              case 240: l=83;break;
              case 241: l=179;break;
              case 242: l=38;break;
              case 243: l=209;break;
              case 244: l=29;break;
              case 245: l=237;break;
              case 246: l=68;break;
              case 247: l=165;break;
              case 248: l=40;break;
              case 249: l=169;break;
              case 250: l=53;break;
              case 251: l=37;break;
              case 252: l=177;break;
              case 253: l=249;break;
              case 254: l=61;break;
              default: l=129;break;
          }

          // Two running keys are derived from the low two bytes of len XOR t, each reduced by l
          // modulo 256; for example a low byte of 10 with l=27 gives 10-27=-17, corrected to 239.
          p = len ^ t;
          int even = (p & 0xFF) - l;
          if (even < 0) { even += 256; }
          int odd = ((p & 0xFFFF) >>> 8) - l;
          if (odd < 0) { odd += 256; }
          // Even and odd positions use separate keys, and each key depends on the character just
          // decoded, so the characters must be processed in order from the start.
          for (int i = 0; i < data.length; i++) {
              if (i % 2 == 0) {
                  data[i] = (char) (data[i] ^ even);
                  // (even >>> 3 | even << 5) & 0xFF rotates the 8-bit key right by 3, so even=1
                  // becomes 32, before it is XORed with the decoded character.
                  even = ((even >>> 3 | even << 5) ^ data[i]) & 0xFF;
              } else {
                  data[i] = (char) (data[i] ^ odd);
                  odd = ((odd >>> 3 | odd << 5) ^ data[i]) & 0xFF;
              }
          }
          // The decoded text is interned and cached, so later calls with the same index return the
          // same instance.
          decodedStrings[off] = new String(data).intern();
      }
      return decodedStrings[off];
  }

  /**
   * Holds the stored form of each entry; decodedStrings has the same 17 slots and caches the
   * decoded results by index.
   */
  private static final String[] stringTable;
  private static final String[] decodedStrings;

  static {
      // Fills the 17 entries from two length-prefixed blocks, XORing every character with count
      // XOR a mask that repeats every 7 positions.
      String[] table = new String[17];
      int k = 0;
      String s = "";
      int sz = "".length();
      // The first chunk's length is given here, 5 for the first block and 6 for the second; each
      // later length is read from the character that follows a chunk.
      char sk = 5;
      int start = -1;
      // Selects the block: 82 for the first and 61 for the second. At index 0 the first block XORs
      // with 82^77=31.
      int count = 82;
      boolean secondBlock = false;

      // each chunk is prefixed by its length; the first block uses key 82, the second key 61
      while (true) {
          start++;
          char[] substr = s.substring(start, start + sk).toCharArray();
          int index = 0;
          do {
              int mask = switch (index % 7) {
                  case 0 -> 77;
                  case 1 -> 94;
                  case 2 -> 59;
                  case 3 -> 123;
                  case 4 -> 85;
                  case 5 -> 67;
                  default -> 101;
              };
              substr[index] = (char) (substr[index] ^ (count ^ mask));
              index++;
          } while (index < substr.length);

          table[k++] = new String(substr).intern();
          start += sk;
          // While characters remain in the block, the next chunk length is read and the loop
          // continues; past the end of a block it either ends or switches blocks.
          if (start < sz) {
              sk = s.charAt(start);
              continue;
          }
          if (secondBlock) {
              break;
          }
          // Switches to the second block, resetting the position and the first length and changing
          // the XOR base to 61.
          s = "";
          sz = "".length();
          sk = 6;
          start = -1;
          count = 61;
          secondBlock = true;
      }

      // The cache array is created empty here, so the first decryptString call for each index does
      // the decoding.
      stringTable = table;
      decodedStrings = new String[17];
  }
}
