/*
 * Renders each ActionContext row of a plugin list as a panel with a 40-pixel icon on one side and,
 * beside it, a bold caption above a smaller subtitle. The panel is wrapped in a SelectablePanel
 * for the rounded selection highlight and, where a group starts, in a GroupPanel with a header
 * separator. The constructor starts filling a product-code-to-logo cache, and getIcon later reads
 * that cache. Row text comes from caption and subtitle helpers, and literal strings come from
 * decodeString, which reads tables built by the static initializer. Most methods wrap their whole
 * body in a catch-all that passes the original throwable to rethrow, so callers see the exception
 * unchanged.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ActionGuard;
import com.intellij.ide.consent.FilterEntry;
import com.intellij.ide.dynamicplugins.BuildRecord;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.shared.filter.Filter;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.GroupHeaderSeparator;
import com.intellij.ui.JBColor;
import com.intellij.ui.LayeredIcon;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.popup.list.SelectablePanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.accessibility.AccessibleContextUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through keyed lookups in ReflectionHelper rather than directly.
@SuppressWarnings({"UseJBColor", "UseDPIAwareInsets"})
public final class PluginListCellRenderer implements ListCellRenderer {
  // Assigned as the last step of the constructor, after the logo loading has been started; no
  // method in this class reads it by name.
  private final ConsentContext host;
  // Map from a string key to an icon, created empty by the constructor before the logo loading is
  // started.
  private final Map<String, Icon> iconCache;
  // Plain flag that no code in this class reads or writes by name.
  private boolean selected;

  // Holds 18 encoded entries built by the static initializer; decodeString turns an index into one
  // of them.
  private static final String[] strings;
  // Same size as strings, with one slot per index that decodeString fills the first time that
  // index is decoded; a null slot means the entry has not been decoded yet.
  private static final String[] stringCache;

  // Hands the plugin list to mask in one of two ways: at once on the caller's thread if plugins
  // are already initialized, or later through the future of enabled plugins.
  private static void updatePluginList(long algorithm, Consumer mask) {
    try {
      if (PluginManagerCore.arePluginsInitialized()) {
        // The keyed static call receives PluginManagerCore.getPlugins(), and its result is then
        // passed through a keyed call with mask as the receiver. In this branch the consumer runs
        // before updatePluginList returns.
        Object plugins = invoke(ReflectionHelper.method(1313796744848000957L, algorithm), null, ReflectionHelper.args(PluginManagerCore.getPlugins()));
        invoke(ReflectionHelper.method(1267848865117972622L, algorithm), mask, ReflectionHelper.args(plugins));
        return;
      }

      // plugins are not loaded yet: deliver them on the EDT once they are
      CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The executor wraps SwingUtilities.invokeLater, so any work that the keyed call on the
      // future schedules through it runs on the event dispatch thread, not on the thread that
      // completes the future.
      Object[] args = ReflectionHelper.args(mask, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      invoke(ReflectionHelper.method(1356566894071859649L, algorithm), enabledPluginRawList, args);
    } catch (Throwable throwable) {
      // Any failure, including one raised inside a reflected target, leaves this method as the
      // original throwable.
      throw rethrow(throwable);
    }
  }

  public PluginListCellRenderer(ConsentContext host, long algorithm) {
    try {
      // Derives the key for the keyed static call below from the constructor key, so a different
      // constructor key produces a different lookup.
      long algorithm1 = algorithm ^ 0xaa79fa6e967L;

      iconCache = new HashMap<>();
      // Sets a boolean field to true through a keyed lookup before any rendering can happen.
      // buildCellComponent and createGroupPanel later read a boolean field to decide opacity.
      ReflectionHelper.field(-312344310947977860L, algorithm).setBoolean(this, true);

      // fills the icon cache with the logos of plugins that have a product code
      Object[] args = ReflectionHelper.args(algorithm1, (Consumer<List>) list -> {
        try {
          // A fixed key is used here instead of one derived from the constructor's key, because
          // this consumer may run after the constructor has returned.
          long algorithm2 = 1679663481161L;
          // The list is walked through keyed calls whose results are cast to Iterator, Boolean and
          // IdeaPluginDescriptor in turn. The loop ends when the Boolean call returns false.
          Iterator i = (Iterator) invoke(ReflectionHelper.method(-4594057848758726119L, algorithm2), list, ReflectionHelper.noArgs());
          while ((Boolean) invoke(ReflectionHelper.method(-4602072667136826907L, algorithm2), i, ReflectionHelper.noArgs())) {
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) invoke(ReflectionHelper.method(-4602021572458373082L, algorithm2), i, ReflectionHelper.noArgs());
            // A descriptor without a product code has nothing to store under, so it gets no cache
            // entry. getIcon then falls back to the generic plugin logo for it.
            if (descriptor.getProductCode() == null) continue;

            // The 40 by 40 size matches the size of the application icon that getIcon uses, so
            // every row reserves the same icon area.
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object cache = ReflectionHelper.field(-4330251696744127446L, algorithm2).get(this);
            // Reads the cache object off this renderer and stores the icon under the descriptor's
            // product code.
            invoke(ReflectionHelper.method(-4598087838215292904L, algorithm2), cache, ReflectionHelper.args(descriptor.getProductCode(), icon));
          }
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      });
      // Starts the loading with the derived key and the consumer. Depending on when the consumer
      // runs, the cache can still be partly empty while the first rows are painted, and getIcon's
      // null fallback covers that case.
      invoke(ReflectionHelper.method(-309433780112214718L, algorithm), null, args);

      this.host = host;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Packs the three key parts into one 64-bit lookup key and writes value into the boolean field
  // that key selects.
  public void setSelected(char keyPart1, boolean value, short keyPart2, int keyPart3) {
    try {
      // keyPart1 fills bits 48 to 63, keyPart2 bits 32 to 47 and keyPart3 bits 0 to 31. The shift
      // left then unsigned shift right drops sign extension, so for example (char 1, short -1, int
      // 3) packs to 0x0001FFFF00000003.
      long algorithm = (long) keyPart1 << 48 | ((long) keyPart2 << 48) >>> 16 | ((long) keyPart3 << 32) >>> 32;

      ReflectionHelper.field(4069889642888963757L, algorithm).setBoolean(this, value);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Entry point used by Swing. It casts value to ActionContext, so a model element of any other
  // type fails here with a ClassCastException, which rethrow passes through unchanged.
  @Override public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long algorithm = 111472819837507L;

      // The last argument is the key that buildCellComponent derives all of its own sub-keys from.
      Object[] args = ReflectionHelper.args(list, (ActionContext) value, index, isSelected, cellHasFocus, algorithm ^ 0x5081746981e9L);
      return (Component) invoke(ReflectionHelper.method(1741669436727308085L, algorithm), this, args);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Builds a fresh component tree on every call. It chooses the disabled state, icon, caption,
  // subtitle and colors from the row's filter entry, then optionally wraps the result in a group
  // header and sets its accessible name.
  public Component buildCellComponent(JList list, ActionContext value, int index, boolean isSelected, boolean cellHasFocus, long algorithm) {
    try {
      // Each sub-key is the incoming key xored with its own constant. Sub-keys sent to callees
      // that take (char, short, int) are split into the top 16 bits, the next 16 bits and the low
      // 32 bits, which is the reverse of the packing in setSelected. For example,
      // 0x0001000200000003 splits into 1, 2 and 3.
      final long algorithm1 = algorithm ^ 0x2b1ae70bfe17L;
      final long algorithm2 = algorithm ^ 0x190f6ef8d85eL;
      final long algorithm3 = algorithm ^ 0x5a1f5498b358L;
      final long algorithm4 = algorithm ^ 0x2da2e1766c92L;
      final char high4 = (char) (algorithm4 >>> 48);
      final short mid4 = (short) ((algorithm4 << 16) >>> 48);
      final int low4 = (int) ((algorithm4 << 32) >>> 32);

      final long algorithm5 = algorithm ^ 0x6fb669e24c12L;
      final long algorithm6 = algorithm ^ 0xd14e11c6c92L;
      final long algorithm7 = algorithm ^ 0x7c1cc14d24b7L;
      final long algorithm8 = algorithm ^ 0x50c8ac9b9030L;
      final char high8 = (char) (algorithm8 >>> 48);
      final short mid8 = (short) ((algorithm8 << 16) >>> 48);
      final int low8 = (int) ((algorithm8 << 32) >>> 32);
      final long algorithm9 = algorithm ^ 0x24b9067fe78aL;
      final long algorithm10 = algorithm ^ 0x4040aceb630bL;
      final char high10 = (char) (algorithm10 >>> 48);
      final short mid10 = (short) ((algorithm10 << 16) >>> 48);
      final int low10 = (int) ((algorithm10 << 32) >>> 32);
      final long algorithm11 = algorithm ^ 0x77e6d6402103L;

      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);

      // The foreground is chosen once from the selection state. It is used for the caption and as
      // the fallback subtitle color.
      Color color = UIUtil.getListForeground(isSelected, true);

      Object context = ReflectionHelper.field(-7420382303154183766L, algorithm).get(this);
      // The host context may return no entry for this value; in that case filt is null too.
      FilterEntry entry = (FilterEntry) invoke(ReflectionHelper.method(-7363458889453557535L, algorithm), context, ReflectionHelper.args(algorithm1, value));
      Filter filt = entry == null ? null : (Filter) invoke(ReflectionHelper.method(-7348240362191106606L, algorithm), entry, ReflectionHelper.args(algorithm2));

      boolean disabled;
      // This is a three-way choice. If the static keyed check passes, the row is enabled.
      // Otherwise a missing filter marks the row disabled. Otherwise the filter's own keyed check
      // decides.
      if ((Boolean) invoke(ReflectionHelper.method(-7356731789509405269L, algorithm), null, ReflectionHelper.args(value, algorithm3))) {
        disabled = false;
      } else if (filt == null) {
        disabled = true;
      } else {
        disabled = (Boolean) invoke(ReflectionHelper.method(-7342405656860489021L, algorithm), filt, ReflectionHelper.args(high4, mid4, low4));
      }
      // When disabled is true, getIcon returns the base icon with a disabled badge layered on top.
      Icon icon = (Icon) invoke(ReflectionHelper.method(-7420312238869545210L, algorithm), this, ReflectionHelper.args(value, disabled, algorithm5));

      JLabel label = new JLabel(icon);
      // Adds 6 pixels of padding above and below the icon and 10 pixels to its left and right.
      label.setBorder(JBUI.Borders.empty(6, 10));
      panel.add(label, decodeString(1035846210 - 2186, 1035846210 + 5816, (int) algorithm));

      // The glue added before the caption and after the subtitle centers the two text lines
      // vertically against the icon.
      Box box = new JBBox(BoxLayout.Y_AXIS);
      box.add(Box.createVerticalGlue());
      box.setBorder(JBUI.Borders.emptyRight(10));

      @NlsContexts.Label String caption = (String) invoke(ReflectionHelper.method(-7414563992086211237L, algorithm), this, ReflectionHelper.args(value, algorithm6));
      JLabel captionLabel = new JLabel(caption);
      // The caption is drawn at 13 points in bold; the subtitle keeps the label's default font.
      captionLabel.setFont(captionLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
      captionLabel.setForeground(color);
      box.add(captionLabel);
      // Leaves a scaled 3-pixel gap between the caption and the subtitle.
      box.add(Box.createVerticalStrut(JBUI.scale(3)));

      @NlsContexts.Label String subtitle = (String) invoke(ReflectionHelper.method(-7414518094492357781L, algorithm), this, ReflectionHelper.args(value, algorithm7));
      JLabel subtitleLabel = new JLabel(subtitle);

      // The subtitle uses a special color only when a filter exists and the same filter check used
      // for disabled passes. A selected row gets one keyed color, an unselected row gets another
      // keyed color whose lookup takes the split key, and every other row uses the plain
      // foreground.
      subtitleLabel.setForeground(filt != null && ((Boolean) invoke(ReflectionHelper.method(-7342405656860489021L, algorithm), filt, ReflectionHelper.args(high4, mid4, low4)))
                                  ? isSelected
                                    ? (JBColor) invoke(ReflectionHelper.method(-7414432323739596739L, algorithm), null, ReflectionHelper.noArgs())
                                    : (JBColor) invoke(ReflectionHelper.method(-7414392283282746690L, algorithm), null, ReflectionHelper.args(high8, mid8, low8))
                                  : color);

      // Outside Windows, the subtitle is one point smaller than the default, so a 13-point font
      // becomes 12 points.
      if (!SystemInfo.isWindows) {
        Font f = subtitleLabel.getFont();
        subtitleLabel.setFont(f.deriveFont(f.getSize() - 1f));
      }

      box.add(subtitleLabel);
      box.add(Box.createVerticalGlue());

      panel.add(box, decodeString(1035846210 - 2185, 1035846210 + 3492, (int) algorithm));

      // The SelectablePanel wrapper paints the rounded selection background; the inner panel stays
      // non-opaque so that background shows through it.
      SelectablePanel selectablePanel = SelectablePanel.wrap(panel);
      // When the boolean flag is false, the wrapper is also made non-opaque, so the list's own
      // background shows through.
      if (!ReflectionHelper.field(-7420427426463840301L, algorithm).getBoolean(this)) {
        selectablePanel.setOpaque(false);
      }
      // The selection color is set only for the selected row. The background is set on every row
      // so that unselected rows match the list.
      if (isSelected) {
        selectablePanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
      }
      selectablePanel.setBackground(UIUtil.getListBackground());
      selectablePanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());

      // These are zero insets at the top and bottom and the theme's popup inset on the left and
      // right. Using them both as the selection insets and as the border keeps the content aligned
      // inside the highlight.
      JBInsets sel = JBUI.insets(0, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      selectablePanel.setSelectionInsets(sel);
      selectablePanel.setBorder(JBUI.Borders.empty(sel));

      // a group header goes above the first row of each group
      Component component = selectablePanel;
      // A header goes on a row whose keyed predicate is true when it is the first row or the row
      // above is false. For predicate results [true, true, false, true], rows 0 and 3 get a header
      // with a line. If row 0 is false instead, it gets a header with the line hidden, through the
      // branch below.
      if ((Boolean) invoke(ReflectionHelper.method(-7420488170315625836L, algorithm), this, ReflectionHelper.args(value, algorithm9))
          && (index == 0 || !((Boolean) invoke(ReflectionHelper.method(-7420488170315625836L, algorithm), this, ReflectionHelper.args((ActionContext) list.getModel().getElementAt(index - 1), algorithm9))))) {
        // The header caption is a localized message looked up with the split key and a decoded
        // message key, with no format arguments.
        Object background = invoke(ReflectionHelper.method(-7336546370207162502L, algorithm), null, ReflectionHelper.args(high10, mid10, decodeString(1035846210 - 2184, 1035846210 + 1379, (int) algorithm), low10, new Object[0]));
        component = (JPanel) invoke(ReflectionHelper.method(-7414300845347728721L, algorithm), this, ReflectionHelper.args(list, selectablePanel, background, algorithm11, false));
      } else if (!((Boolean) invoke(ReflectionHelper.method(-7420488170315625836L, algorithm), this, ReflectionHelper.args(value, algorithm9))) && index == 0) {
        Object background = invoke(ReflectionHelper.method(-7336546370207162502L, algorithm), null, ReflectionHelper.args(high10, mid10, decodeString(1035846210 - 2183, 1035846210 + 4789, (int) algorithm), low10, new Object[0]));
        component = (JPanel) invoke(ReflectionHelper.method(-7414300845347728721L, algorithm), this, ReflectionHelper.args(list, selectablePanel, background, algorithm11, true));
      }

      ((JPanel) component).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(captionLabel.getText(), decodeString(1035846210 - 2182, -1035846210 - 11983, (int) algorithm), subtitleLabel.getText()));

      // Applies the opacity flag again, because component may now be the group wrapper and not the
      // SelectablePanel.
      if (!ReflectionHelper.field(-7420427426463840301L, algorithm).getBoolean(this)) ((JPanel) component).setOpaque(false);

      if (ActionGuard.isActive()) NotificationUtil.setKeyState(new int[2]);
      return component;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Returns a localized fixed caption for one static sentinel context; for any other context, the
  // host context supplies the caption.
  @Nls private String getCaption(ActionContext ctx, long algorithm) {
    try {
      long algorithm1 = algorithm ^ 0x4d544df70f99L;

      // This is an identity comparison (==), not equals(), so only the exact sentinel instance
      // takes this branch.
      if (ctx == (ActionContext) ReflectionHelper.field(-769745198784098891L, algorithm).get(null)) {
        // The split key, a decoded message key and an empty argument array are passed to a keyed
        // static message lookup.
        Object[] args = ReflectionHelper.args((char) (algorithm1 >>> 48), (short) ((algorithm1 << 16) >>> 48), decodeString(-593353890 - 20015, 593353890 + (char) -31246, (int) algorithm), (int) ((algorithm1 << 32) >>> 32), new Object[0]);
        return (String) invoke(ReflectionHelper.method(-667283820604378136L, algorithm), null, args);
      }

      Object context = ReflectionHelper.field(-749976293634077384L, algorithm).get(this);
      return (String) invoke(ReflectionHelper.method(-774527187448923130L, algorithm), context, ReflectionHelper.args(ctx));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @NotNull
  private JPanel createGroupPanel(JList list, SelectablePanel panel, @Nls String caption, long algorithm, boolean hide) {
    try {
      Box box = new JBBox(BoxLayout.X_AXIS);
      // The header box takes its opacity from the same kind of flag buildCellComponent reads, and
      // its background from the list, so it blends with the list and not with the row highlight.
      box.setOpaque(ReflectionHelper.field(-5186405742213683504L, algorithm).getBoolean(this));
      box.setBackground(list.getBackground());

      // The separator insets are 0 on top, 20 on the left, 8 at the bottom and 0 on the right,
      // which indents the caption and separates it from the row below.
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hide);
      separator.setCaptionCentered(false);
      box.add(separator);

      // GroupPanel is given this renderer together with its layout.
      JPanel p = new GroupPanel(this, new BorderLayout());
      p.add(panel, decodeString(-335670270 - 31557, -335670270 + -(char) -31329, (int) algorithm));
      p.add(box, decodeString(-335670270 - 31558, 335670270 + 26236, (int) algorithm));

      return p;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Returns true when context is not equal to the current context the host reports, and false when
  // they are equal. A null current counts as different, and a null context fails with a
  // NullPointerException.
  private boolean isCurrent(ActionContext context, long algorithm) {
    try {
      long algorithm1 = algorithm ^ 0x61a7f17a96b5L;

      Object hostContext = ReflectionHelper.field(9119689349663393312L, algorithm).get(this);
      ActionContext current = (ActionContext) invoke(ReflectionHelper.method(9098501978935066609L, algorithm), hostContext, ReflectionHelper.args(algorithm1));
      return !context.equals(current);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Chooses the subtitle text. It returns a blank for the sentinel context and for rows passing
  // the static check; otherwise it picks one of five localized messages based on whether a filter
  // exists, the filter's check, and whether the filter has a date.
  @NlsContexts.Label private String getSubtitle(ActionContext context, long algorithm) {
    try {
      final long algorithm1 = algorithm ^ 0x260395d597efL;
      final long algorithm2 = algorithm ^ 0x57062646daa0L;
      final long algorithm3 = algorithm ^ 0x6513afb5fce9L;
      final long algorithm4 = algorithm ^ 0x58a5c732c33dL;
      final long algorithm5 = algorithm ^ 0x3c5c6da647bcL;
      final char high5 = (char) (algorithm5 >>> 48);
      final short mid5 = (short) ((algorithm5 << 16) >>> 48);
      final int low5 = (int) ((algorithm5 << 32) >>> 32);
      final long algorithm6 = algorithm ^ 0x51be203b4825L;
      final char high6 = (char) (algorithm6 >>> 48);
      final short mid6 = (short) ((algorithm6 << 16) >>> 48);
      final int low6 = (int) ((algorithm6 << 32) >>> 32);
      final long algorithm7 = algorithm ^ 0x390f9a408877L;

      if (context == (ActionContext) ReflectionHelper.field(-4795170483950058096L, algorithm).get(null)) {
        // A single space is used instead of an empty string so the subtitle label keeps one text
        // line of height, which keeps the height of all rows equal.
        return " ";
      }
      if ((Boolean) invoke(ReflectionHelper.method(-4805095102303506148L, algorithm), null, ReflectionHelper.args(context, algorithm1))) {
        return " ";
      }

      Object hostContext = ReflectionHelper.field(-4777477524400945891L, algorithm).get(this);
      FilterEntry entry = (FilterEntry) invoke(ReflectionHelper.method(-4793869339916727210L, algorithm), hostContext, ReflectionHelper.args(algorithm2, context));
      Filter filt = entry == null ? null : (Filter) invoke(ReflectionHelper.method(-4705502610455238299L, algorithm), entry, ReflectionHelper.args(algorithm3));

      // When there is no filter, a keyed predicate on this renderer chooses between two decoded
      // messages.
      if (filt == null) {
        if ((Boolean) invoke(ReflectionHelper.method(-4777653657227989469L, algorithm), this, ReflectionHelper.args(context, algorithm4))) {
          return (String) invoke(ReflectionHelper.method(-4712975303011206195L, algorithm), null, ReflectionHelper.args(high5, mid5, decodeString(-51379440 - -(char) -26121, 51379440 - (char) -24145, (int) algorithm), low5, new Object[0]));
        }
        return (String) invoke(ReflectionHelper.method(-4712975303011206195L, algorithm), null, ReflectionHelper.args(high5, mid5, decodeString(-51379440 - -(char) -26122, -51379440 - -(char) -29751, (int) algorithm), low5, new Object[0]));
      }

      // This is the same keyed filter check that buildCellComponent uses for its disabled state
      // and subtitle color.
      if ((Boolean) invoke(ReflectionHelper.method(-4706836757401948556L, algorithm), filt, ReflectionHelper.args(high6, mid6, low6))) {
        return (String) invoke(ReflectionHelper.method(-4712975303011206195L, algorithm), null, ReflectionHelper.args(high5, mid5, decodeString(-51379440 - -(char) -26123, 51379440 - (char) -31289, (int) algorithm), low5, new Object[0]));
      }

      Date date = (Date) invoke(ReflectionHelper.method(-4808578615108944750L, algorithm), filt, ReflectionHelper.args(algorithm7));
      // A date is shown only when the filter is not a BuildRecord. A BuildRecord with a date falls
      // through to the generic message below.
      if (date != null && !(filt instanceof BuildRecord)) {
        // The date is formatted with NlsMessages.formatDateLong and passed as the single format
        // argument of the message.
        return (String) invoke(ReflectionHelper.method(-4712975303011206195L, algorithm), null, ReflectionHelper.args(high5, mid5, decodeString(-51379440 - -(char) -26125, -51379440 - -(char) -32353, (int) algorithm), low5, new Object[]{NlsMessages.formatDateLong(date)}));
      }
      return (String) invoke(ReflectionHelper.method(-4712975303011206195L, algorithm), null, ReflectionHelper.args(high5, mid5, decodeString(-51379440 - -(char) -26124, -51379440 - -(char) -1060, (int) algorithm), low5, new Object[0]));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Picks a cached plugin logo or the application icon, replaces it with the plugin logo for the
  // sentinel context or when no icon was found, and adds a disabled overlay when asked.
  private Icon getIcon(ActionContext context, boolean disabled, long algorithm) {
    try {
      final long algorithm1 = algorithm ^ 0x4b0f6f9dab98L;
      final long algorithm2 = algorithm ^ 0x13d8ab5de16fL;
      final char high2 = (char) (algorithm2 >>> 48);
      final short mid2 = (short) ((algorithm2 << 16) >>> 48);
      final int low2 = (int) ((algorithm2 << 32) >>> 32);

      Icon i;
      // When the keyed predicate passes, the icon comes from the cache under the context's product
      // code; otherwise it is the 40-pixel application icon.
      if ((Boolean) invoke(ReflectionHelper.method(-3091915871602669946L, algorithm), this, ReflectionHelper.args(context, algorithm1))) {
        Object cache = ReflectionHelper.field(-3092142446047808805L, algorithm).get(this);
        Object productCode = invoke(ReflectionHelper.method(-3011307866224516251L, algorithm), context, ReflectionHelper.args(high2, mid2, low2));
        // A product code with no cache entry, including one whose logo has not been loaded yet,
        // gives null here.
        i = (Icon) invoke(ReflectionHelper.method(-2999289462809659516L, algorithm), cache, ReflectionHelper.args(productCode));
      } else {
        i = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      // The sentinel check runs after both branches, so it overrides whatever icon they chose.
      if (context == (ActionContext) ReflectionHelper.field(-3039592802350043851L, algorithm).get(null)) i = AllIcons.Plugins.PluginLogo;
      Icon icon = i;

      // Icon is replaced only when i is null, so a null lookup never reaches the overlay or the
      // caller.
      if (i == null) icon = AllIcons.Plugins.PluginLogo;
      if (disabled) {
        // The overlay has two layers: the base icon in layer 0 and the disabled badge in layer 1,
        // drawn on top of it.
        LayeredIcon overlay = new LayeredIcon(2);
        overlay.setIcon(icon, 0, 0);
        overlay.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        return overlay;
      }
      return icon;
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Packs the three parts the same way as setSelected and uses the result as the salt for decoding
  // the color name. The fallback pair is used for the light and dark themes when no color with
  // that name is defined.
  @SuppressWarnings("SameParameterValue") private static @NotNull JBColor getNamedColor(char keyPart1, short keyPart2, int keyPart3) {
    long algorithm = (long) keyPart1 << 48 | ((long) keyPart2 << 48) >>> 16 | ((long) keyPart3 << 32) >>> 32;
    JBColor color = JBColor.namedColor(decodeString(-1859752230 - 17749, 1859752230 + 4553, (int) algorithm), new JBColor(new Color(0xC7222D), DarculaColors.RED));
    return color;
  }

  // Returns the shared JBColor.PINK instance; nothing in this class calls it by name.
  private static JBColor pinkColor() { return JBColor.PINK; }

  static {
    // Fills exactly 18 slots, one for each decoded chunk across both batches, matching the size of
    // stringCache.
    String[] decoded = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk's length is set here. After that, each chunk's length is read from the
    // character that follows the previous chunk.
    char chunkLength = 4;
    int offset = -1;
    int key = 104;
    boolean secondBatch = false;

    // two packed batches; each entry is preceded by its length and xored with the batch key
    while (true) {
      // The increment skips the length character, because offset points at it when the next chunk
      // is started.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;

      do {
        int mask;
        // The mask repeats every seven positions, so position 8 uses the same mask as position 1.
        // Each mask is xored with the batch key before it is applied.
        switch (position % 7) {
          case 0:
            mask = 60;
            break;
          case 1:
            mask = 108;
            break;
          case 2:
            mask = 111;
            break;
          case 3:
            mask = 20;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 95;
        }
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);

      // Entries are interned, so the same decoded text shares one String instance.
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The loop ends only after the second batch has been used up; the first time through, it
      // switches to the second batch's text, first length and key.
      if (secondBatch) break;

      packed = "";
      packedLength = packed.length();
      chunkLength = 17;
      offset = -1;
      key = 119;
      secondBatch = true;
    }

    strings = decoded;
    // The cache starts all null, and decodeString fills it lazily.
    stringCache = new String[18];
  }

  // Turns an index part and a key part, both salted, into a decoded string and caches the result
  // under its index.
  private static String decodeString(int indexPart, int keyPart, int salt) {
    // The index is (indexPart ^ salt ^ 0x2212) cut to 16 bits. For example, if indexPart ^ salt is
    // 0x2215, the index is 7. Any index of 18 or more fails with an
    // ArrayIndexOutOfBoundsException.
    int key = (indexPart ^ salt ^ 0x2212) & 0xffff;
    // A cached result skips the whole decode, so each index is decoded at most once.
    if (PluginListCellRenderer.stringCache[key] != null) return PluginListCellRenderer.stringCache[key];

    char[] chars = PluginListCellRenderer.strings[key].toCharArray();
    int keySub1;
    // A 256-entry table keyed by the low byte of the entry's first character picks a shift value;
    // the default covers the value 255.
    switch (chars[0] & 0xff) {
      case 0:
        keySub1 = 213;
        break;
      case 1:
        keySub1 = 164;
        break;
      case 2:
        keySub1 = 218;
        break;
      case 3:
        keySub1 = 76;
        break;
      case 4:
        keySub1 = 163;
        break;
      case 5:
        keySub1 = 155;
        break;
      case 6:
        keySub1 = 91;
        break;
      case 7:
        keySub1 = 230;
        break;
      case 8:
        keySub1 = 119;
        break;
      case 9:
        keySub1 = 64;
        break;
      case 10:
        keySub1 = 171;
        break;
      case 11:
        keySub1 = 149;
        break;
      case 12:
        keySub1 = 99;
        break;
      case 13:
        keySub1 = 80;
        break;
      case 14:
        keySub1 = 51;
        break;
      case 15:
        keySub1 = 233;
        break;
      case 16:
        keySub1 = 38;
        break;
      case 17:
        keySub1 = 145;
        break;
      case 18:
        keySub1 = 96;
        break;
      case 19:
        keySub1 = 87;
        break;
      case 20:
        keySub1 = 6;
        break;
      case 21:
        keySub1 = 166;
        break;
      case 22:
        keySub1 = 247;
        break;
      case 23:
        keySub1 = 35;
        break;
      case 24:
        keySub1 = 33;
        break;
      case 25:
        keySub1 = 82;
        break;
      case 26:
        keySub1 = 209;
        break;
      case 27:
        keySub1 = 94;
        break;
      case 28:
        keySub1 = 97;
        break;
      case 29:
        keySub1 = 226;
        break;
      case 30:
        keySub1 = 142;
        break;
      case 31:
        keySub1 = 73;
        break;
      case 32:
        keySub1 = 255;
        break;
      case 33:
        keySub1 = 5;
        break;
      case 34:
        keySub1 = 243;
        break;
      case 35:
        keySub1 = 49;
        break;
      case 36:
        keySub1 = 132;
        break;
      case 37:
        keySub1 = 214;
        break;
      case 38:
        keySub1 = 59;
        break;
      case 39:
        keySub1 = 221;
        break;
      case 40:
        keySub1 = 127;
        break;
      case 41:
        keySub1 = 235;
        break;
      case 42:
        keySub1 = 178;
        break;
      case 43:
        keySub1 = 139;
        break;
      case 44:
        keySub1 = 168;
        break;
      case 45:
        keySub1 = 50;
        break;
      case 46:
        keySub1 = 167;
        break;
      case 47:
        keySub1 = 195;
        break;
      case 48:
        keySub1 = 111;
        break;
      case 49:
        keySub1 = 181;
        break;
      case 50:
        keySub1 = 103;
        break;
      case 51:
        keySub1 = 131;
        break;
      case 52:
        keySub1 = 53;
        break;
      case 53:
        keySub1 = 107;
        break;
      case 54:
        keySub1 = 159;
        break;
      case 55:
        keySub1 = 39;
        break;
      case 56:
        keySub1 = 106;
        break;
      case 57:
        keySub1 = 9;
        break;
      case 58:
        keySub1 = 84;
        break;
      case 59:
        keySub1 = 29;
        break;
      case 60:
        keySub1 = 16;
        break;
      case 61:
        keySub1 = 239;
        break;
      case 62:
        keySub1 = 25;
        break;
      case 63:
        keySub1 = 30;
        break;
      case 64:
        keySub1 = 27;
        break;
      case 65:
        keySub1 = 196;
        break;
      case 66:
        keySub1 = 1;
        break;
      case 67:
        keySub1 = 249;
        break;
      case 68:
        keySub1 = 217;
        break;
      case 69:
        keySub1 = 210;
        break;
      case 70:
        keySub1 = 63;
        break;
      case 71:
        keySub1 = 174;
        break;
      case 72:
        keySub1 = 34;
        break;
      case 73:
        keySub1 = 165;
        break;
      case 74:
        keySub1 = 55;
        break;
      case 75:
        keySub1 = 116;
        break;
      case 76:
        keySub1 = 202;
        break;
      case 77:
        keySub1 = 197;
        break;
      case 78:
        keySub1 = 170;
        break;
      case 79:
        keySub1 = 22;
        break;
      case 80:
        keySub1 = 215;
        break;
      case 81:
        keySub1 = 31;
        break;
      case 82:
        keySub1 = 8;
        break;
      case 83:
        keySub1 = 251;
        break;
      case 84:
        keySub1 = 18;
        break;
      case 85:
        keySub1 = 72;
        break;
      case 86:
        keySub1 = 130;
        break;
      case 87:
        keySub1 = 241;
        break;
      case 88:
        keySub1 = 109;
        break;
      case 89:
        keySub1 = 19;
        break;
      case 90:
        keySub1 = 184;
        break;
      case 91:
        keySub1 = 199;
        break;
      case 92:
        keySub1 = 77;
        break;
      case 93:
        keySub1 = 92;
        break;
      case 94:
        keySub1 = 182;
        break;
      case 95:
        keySub1 = 62;
        break;
      case 96:
        keySub1 = 162;
        break;
      case 97:
        keySub1 = 36;
        break;
      case 98:
        keySub1 = 83;
        break;
      case 99:
        keySub1 = 143;
        break;
      case 100:
        keySub1 = 10;
        break;
      case 101:
        keySub1 = 102;
        break;
      case 102:
        keySub1 = 183;
        break;
      case 103:
        keySub1 = 219;
        break;
      case 104:
        keySub1 = 198;
        break;
      case 105:
        keySub1 = 231;
        break;
      case 106:
        keySub1 = 223;
        break;
      case 107:
        keySub1 = 90;
        break;
      case 108:
        keySub1 = 172;
        break;
      case 109:
        keySub1 = 193;
        break;
      case 110:
        keySub1 = 65;
        break;
      case 111:
        keySub1 = 252;
        break;
      case 112:
        keySub1 = 206;
        break;
      case 113:
        keySub1 = 133;
        break;
      case 114:
        keySub1 = 242;
        break;
      case 115:
        keySub1 = 113;
        break;
      case 116:
        keySub1 = 3;
        break;
      case 117:
        keySub1 = 180;
        break;
      case 118:
        keySub1 = 160;
        break;
      case 119:
        keySub1 = 46;
        break;
      case 120:
        keySub1 = 57;
        break;
      case 121:
        keySub1 = 26;
        break;
      case 122:
        keySub1 = 17;
        break;
      case 123:
        keySub1 = 85;
        break;
      case 124:
        keySub1 = 220;
        break;
      case 125:
        keySub1 = 190;
        break;
      case 126:
        keySub1 = 66;
        break;
      case 127:
        keySub1 = 118;
        break;
      case 128:
        keySub1 = 74;
        break;
      case 129:
        keySub1 = 254;
        break;
      case 130:
        keySub1 = 250;
        break;
      case 131:
        keySub1 = 134;
        break;
      case 132:
        keySub1 = 121;
        break;
      case 133:
        keySub1 = 11;
        break;
      case 134:
        keySub1 = 124;
        break;
      case 135:
        keySub1 = 152;
        break;
      case 136:
        keySub1 = 88;
        break;
      case 137:
        keySub1 = 156;
        break;
      case 138:
        keySub1 = 71;
        break;
      case 139:
        keySub1 = 43;
        break;
      case 140:
        keySub1 = 101;
        break;
      case 141:
        keySub1 = 212;
        break;
      case 142:
        keySub1 = 52;
        break;
      case 143:
        keySub1 = 207;
        break;
      case 144:
        keySub1 = 153;
        break;
      case 145:
        keySub1 = 225;
        break;
      case 146:
        keySub1 = 123;
        break;
      case 147:
        keySub1 = 108;
        break;
      case 148:
        keySub1 = 41;
        break;
      case 149:
        keySub1 = 158;
        break;
      case 150:
        keySub1 = 24;
        break;
      case 151:
        keySub1 = 151;
        break;
      case 152:
        keySub1 = 86;
        break;
      case 153:
        keySub1 = 14;
        break;
      case 154:
        keySub1 = 115;
        break;
      case 155:
        keySub1 = 21;
        break;
      case 156:
        keySub1 = 47;
        break;
      case 157:
        keySub1 = 211;
        break;
      case 158:
        keySub1 = 208;
        break;
      case 159:
        keySub1 = 67;
        break;
      case 160:
        keySub1 = 28;
        break;
      case 161:
        keySub1 = 136;
        break;
      case 162:
        keySub1 = 45;
        break;
      case 163:
        keySub1 = 122;
        break;
      case 164:
        keySub1 = 117;
        break;
      case 165:
        keySub1 = 105;
        break;
      case 166:
        keySub1 = 238;
        break;
      case 167:
        keySub1 = 203;
        break;
      case 168:
        keySub1 = 0;
        break;
      case 169:
        keySub1 = 150;
        break;
      case 170:
        keySub1 = 137;
        break;
      case 171:
        keySub1 = 236;
        break;
      case 172:
        keySub1 = 114;
        break;
      case 173:
        keySub1 = 120;
        break;
      case 174:
        keySub1 = 216;
        break;
      case 175:
        keySub1 = 194;
        break;
      case 176:
        keySub1 = 112;
        break;
      case 177:
        keySub1 = 42;
        break;
      case 178:
        keySub1 = 141;
        break;
      case 179:
        keySub1 = 161;
        break;
      case 180:
        keySub1 = 187;
        break;
      case 181:
        keySub1 = 60;
        break;
      case 182:
        keySub1 = 173;
        break;
      case 183:
        keySub1 = 12;
        break;
      case 184:
        keySub1 = 253;
        break;
      case 185:
        keySub1 = 4;
        break;
      case 186:
        keySub1 = 234;
        break;
      case 187:
        keySub1 = 191;
        break;
      case 188:
        keySub1 = 140;
        break;
      case 189:
        keySub1 = 48;
        break;
      case 190:
        keySub1 = 205;
        break;
      case 191:
        keySub1 = 81;
        break;
      case 192:
        keySub1 = 56;
        break;
      case 193:
        keySub1 = 138;
        break;
      case 194:
        keySub1 = 104;
        break;
      case 195:
        keySub1 = 37;
        break;
      case 196:
        keySub1 = 144;
        break;
      case 197:
        keySub1 = 89;
        break;
      case 198:
        keySub1 = 2;
        break;
      case 199:
        keySub1 = 98;
        break;
      case 200:
        keySub1 = 68;
        break;
      case 201:
        keySub1 = 177;
        break;
      case 202:
        keySub1 = 70;
        break;
      case 203:
        keySub1 = 244;
        break;
      case 204:
        keySub1 = 7;
        break;
      case 205:
        keySub1 = 20;
        break;
      case 206:
        keySub1 = 79;
        break;
      case 207:
        keySub1 = 146;
        break;
      case 208:
        keySub1 = 200;
        break;
      case 209:
        keySub1 = 222;
        break;
      case 210:
        keySub1 = 135;
        break;
      case 211:
        keySub1 = 192;
        break;
      case 212:
        keySub1 = 23;
        break;
      case 213:
        keySub1 = 75;
        break;
      case 214:
        keySub1 = 179;
        break;
      case 215:
        keySub1 = 175;
        break;
      case 216:
        keySub1 = 169;
        break;
      case 217:
        keySub1 = 54;
        break;
      case 218:
        keySub1 = 229;
        break;
      case 219:
        keySub1 = 237;
        break;
      case 220:
        keySub1 = 188;
        break;
      case 221:
        keySub1 = 154;
        break;
      case 222:
        keySub1 = 189;
        break;
      case 223:
        keySub1 = 129;
        break;
      case 224:
        keySub1 = 61;
        break;
      case 225:
        keySub1 = 78;
        break;
      case 226:
        keySub1 = 148;
        break;
      case 227:
        keySub1 = 232;
        break;
      case 228:
        keySub1 = 147;
        break;
      case 229:
        keySub1 = 40;
        break;
      case 230:
        keySub1 = 246;
        break;
      case 231:
        keySub1 = 186;
        break;
      case 232:
        keySub1 = 95;
        break;
      case 233:
        keySub1 = 224;
        break;
      case 234:
        keySub1 = 185;
        break;
      case 235:
        keySub1 = 201;
        break;
      case 236:
        keySub1 = 15;
        break;
      case 237:
        keySub1 = 58;
        break;
      case 238:
        keySub1 = 240;
        break;
      case 239:
        keySub1 = 228;
        break;
      case 240:
        keySub1 = 128;
        break;
      case 241:
        keySub1 = 93;
        break;
      case 242:
        keySub1 = 13;
        break;
      case 243:
        keySub1 = 32;
        break;
      case 244:
        keySub1 = 227;
        break;
      case 245:
        keySub1 = 100;
        break;
      case 246:
        keySub1 = 69;
        break;
      case 247:
        keySub1 = 126;
        break;
      case 248:
        keySub1 = 125;
        break;
      case 249:
        keySub1 = 204;
        break;
      case 250:
        keySub1 = 245;
        break;
      case 251:
        keySub1 = 248;
        break;
      case 252:
        keySub1 = 110;
        break;
      case 253:
        keySub1 = 44;
        break;
      case 254:
        keySub1 = 176;
        break;
      default:
        keySub1 = 157;
    }
    int shift = keySub1;
    int mixed = keyPart ^ salt;
    // Subtracts the shift from the low and high bytes of (keyPart ^ salt) and wraps negative
    // results into 0 to 255. For example, a low byte of 0x10 with a shift of 0x30 gives -32, which
    // wraps to 224.
    int lowByte = (mixed & 0xff) - shift;
    int keyPart1 = lowByte < 0 ? lowByte + 256 : lowByte;
    int hiByte = ((mixed & 0xffff) >>> 8) - shift;
    int keyPart2 = hiByte < 0 ? hiByte + 256 : hiByte;
    // Even positions use the first byte key and odd positions use the second. After each use, the
    // key is rotated right by 3 within 8 bits (0x01 becomes 0x20) and xored with the character
    // just decoded, so each step depends on the previous output.
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char) (chars[i] ^ keyPart1);
        keyPart1 = (keyPart1 >>> 3 | keyPart1 << 5) & 0xff;
        keyPart1 ^= chars[i];
        keyPart1 &= 0xff;
      } else {
        chars[i] = (char) (chars[i] ^ keyPart2);
        keyPart2 = (keyPart2 >>> 3 | keyPart2 << 5) & 0xff;
        keyPart2 ^= chars[i];
        keyPart2 &= 0xff;
      }
    }
    // The result is interned and stored, so later calls with the same index get the same instance.
    PluginListCellRenderer.stringCache[key] = new String(chars).intern();
    return PluginListCellRenderer.stringCache[key];
  }

  // Calls a looked-up method and rethrows whatever the target itself threw.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Calls the looked-up method with the given receiver and arguments; target is null for
      // static methods.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping means the caller's catch-all receives the target's own exception. Reflection
      // errors such as IllegalAccessException are not wrapped and propagate as they are.
      throw e.getTargetException();
    }
  }

  // Throws the given throwable through an unchecked cast, so a checked exception can leave a
  // method that does not declare it. The method never returns normally; the RuntimeException
  // return type only lets callers write throw rethrow(...) so the compiler sees the path end.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
