package com.intellij.ide.licensing.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ControlState;
import com.intellij.ide.licensing.ExitTask;
import com.intellij.ide.licensing.LicenseContext;
import com.intellij.ide.licensing.BuildInfoRecord;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jba.license.ConfirmResult;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.SystemInfo;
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
import java.util.Date;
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

/**
 * Methods that invoke reflected members wrap their bodies in the same way. An
 * InvocationTargetException is unwrapped and its cause is rethrown unchecked. Any other Throwable,
 * IllegalStateException included, leaves through sneakyThrow as the same object.
 */
public final class EcProvider
  implements ListCellRenderer
{

  /**
   * A plain HashMap, not synchronized, holding icons keyed by product code.
   */
  private final Map<String, Icon> logoCache = new java.util.HashMap<String, Icon>();
  /**
   * Assigned only after the logo loader has been started, so a loader callback that runs
   * synchronously inside the constructor runs before this field is set.
   */
  private final ActionHandler host;
  private boolean logosEnabled;
  /**
   * Eighteen entries filled once by the static initializer; decryptString reads them by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; slot i stays null until decryptString first decodes entry i,
   * and then holds the interned result.
   */
  private static final String[] decodedStrings;

  // Splits the packed string table into its chunks and unmasks each of them
  static {
    // Eighteen slots with count as the next free one, so the packed data across both segments may
    // hold at most eighteen chunks, or the store runs past the array.
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // The first chunk length and XOR mask are fixed here; every later chunk length is read from
    // the data itself.
    int chunkLength = 4;
    // Starts at -1 because the loop increments pos before reading, so the first chunk begins at
    // offset 0.
    int pos = -1;
    int mask = 4;
    boolean lastSegment = false;
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int i = 0;
      do {
        int salt;
        // The salt cycles with period 7 over the position in the chunk, so chars 0 and 7 share
        // salt 40; each char is XORed with mask ^ salt, which is 4 ^ 40 = 44 for the first char of
        // the first segment.
        switch (i % 7) {
          case 0: { salt = 40; break; }
          case 1: { salt = 116; break; }
          case 2: { salt = 96; break; }
          case 3: { salt = 42; break; }
          case 4: { salt = 57; break; }
          case 5: { salt = 15; break; }
          default: { salt = 57; break; }
        }
        chars[i] = (char) (chars[i] ^ (mask ^ salt));
        i++;
      } while (i < chars.length);
      // Interning makes equal results share one instance.
      strings[count++] = new String(chars).intern();
      // After a chunk, the char at pos gives the next chunk length; pos still points at that
      // length char, which the pos++ at the loop top then steps over.
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The loop exits only after the second segment is used up.
      if (lastSegment)
        break;
      // Switches to the second segment, with its own data, a first chunk length of 17 and mask 25.
      data = "";
      dataLength = data.length();
      chunkLength = 17;
      pos = -1;
      mask = 25;
      lastSegment = true;
    }
    encodedStrings = strings;
    // The decoded cache starts with every slot null; decryptString fills it on demand.
    decodedStrings = new String[18];
  }

  /**
   * Hands plugin descriptors to consumer, synchronously when the branch below allows it, and
   * otherwise by subscribing the consumer to the enabled-plugin future. The key parts are first
   * rebuilt into one long for the reflected lookups.
   */
  private static void initPlugins(int keyHigh, short keyMid, Consumer consumer, int keyLow) {
    try {
      try {
        // keyHigh fills bits 63-32, the low 16 bits of keyMid fill bits 31-16 and the low 16 bits
        // of keyLow fill bits 15-0. For keyHigh 1, keyMid 2 and keyLow 3 the key is
        // 0x0000000100020003. A keyMid of -1 still adds only 0xFFFF0000, because >>> 32 clears the
        // sign-extended top.
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        String[] strings = StringTables.getStrings();
        // The synchronous path needs either a non-null table or
        // PluginManagerCore.arePluginsInitialized() returning true.
        if (strings != null || PluginManagerCore.arePluginsInitialized()) {
          if (strings == null) {
            // With a null table, the current plugin list is passed through a static reflected
            // method, and its result is handed to consumer by a second reflected call.
            Object[] pluginArgs = ReflectionHelper.args(PluginManagerCore.getPlugins());
            Object plugins = ReflectionHelper.findMethod(6990692550516811189L, key).invoke(null, pluginArgs);
            Object[] consumerArgs = ReflectionHelper.args(plugins);
            ReflectionHelper.findMethod(7106713782566107187L, key).invoke(consumer, consumerArgs);
          }
          // Returns after the synchronous path when keyLow is negative or the table is null; only
          // a non-negative keyLow with a non-null table also goes on to subscribe.
          if (keyLow < 0 || strings == null)
            return;
        }
        // Also reached when plugins are not yet initialized and the table is null; in that case
        // the future is the only delivery.
        CompletableFuture future = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
        // The executor posts each callback with SwingUtilities.invokeLater, so an asynchronous
        // delivery runs on the event dispatch thread, where Swing rendering also runs.
        Object[] subscribeArgs = ReflectionHelper.args(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
        ReflectionHelper.findMethod(7055749776262451341L, key).invoke(future, subscribeArgs);
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Sets a boolean field, starts the logo loader and stores host, in that order.
   */
  public EcProvider(ActionHandler host, int keyHigh, short keyMid, int keyLow)
  {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Derives the loader's key by XOR with a fixed constant and splits it back into a high int
      // and two 16-bit parts, the inverse of the assembly in initPlugins. The argument list built
      // below has the (int, short, Consumer, int) shape of initPlugins.
      long pluginKey = key ^ 0x7dfe9c1b3ce7L;
      int pluginHigh = (int) (pluginKey >>> 32);
      int pluginMid = (int) (pluginKey << 32 >>> 48);
      int pluginLow = (int) (pluginKey << 48 >>> 48);
      // Sets a boolean field resolved by id to true before the loader starts.
      ReflectionHelper.findField(6706511275622550674L, key).setBoolean(this, true);
      // The callback walks the delivered list through a reflected iterator. It stores each
      // descriptor's logo under its product code in a field of this renderer resolved by id.
      Object[] loadArgs = ReflectionHelper.args(pluginHigh, (short) pluginMid, (Consumer<List>) list -> {
        try {
          try {
            // The callback uses a fixed key of its own, not one derived from the constructor
            // arguments.
            long cacheKey = 73017412500442L;
            String[] strings = StringTables.getStrings();
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Iterator iterator = (Iterator) ReflectionHelper.findMethod(4228260690947114568L, cacheKey).invoke(list, iteratorArgs);
            // The do-while repeats only while the table is null, so with a non-null table at most
            // one descriptor is handled; the walk also ends as soon as hasNext reports false.
            do {
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              boolean hasNext = (Boolean) ReflectionHelper.findMethod(4229263323078802132L, cacheKey).invoke(iterator, hasNextArgs);
              if (!hasNext)
                return;
              Object[] nextArgs = ReflectionHelper.noArgs();
              IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) ReflectionHelper.findMethod(4229228871028652424L, cacheKey).invoke(iterator, nextArgs);
              // With a null table, a descriptor without a product code is skipped, since the code
              // is the key it would be stored under. A continue in a do-while jumps to the loop
              // condition, so the walk goes on.
              if (strings == null && descriptor.getProductCode() == null)
                continue;
              // Asks PluginLogoApi for a 40 by 40 pixel logo, the same size as the application
              // icon that getPluginIcon uses for other rows.
              Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
              Object cache = ReflectionHelper.findField(4140102823751786340L, cacheKey).get(this);
              Object[] putArgs = ReflectionHelper.args(descriptor.getProductCode(), icon);
              ReflectionHelper.findMethod(4225264254608795207L, cacheKey).invoke(cache, putArgs);
            } while (strings == null);
          }
          catch (IllegalStateException ise) { throw passThrough(ise); }
        }
        catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
        catch (Throwable t) { throw sneakyThrow(t); }
      }, pluginLow);
      // The callback can run inside this call, so nothing it does may depend on host, which is
      // assigned on the next line.
      ReflectionHelper.findMethod(6704932967187196938L, key).invoke(null, loadArgs);
      this.host = host;
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Writes enabled into a boolean field resolved by id, using a key built from the parts as in
   * initPlugins. Any failure of the lookup or the write is rethrown unchanged.
   */
  public void setLogosEnabled(int keyHigh, short keyMid, boolean enabled, int keyLow)
  {
    try {
      ReflectionHelper.findField(8075900819860119955L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
        .setBoolean(this, enabled);
    }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Builds one list row: the logo and a vertical box of title and status in a BorderLayout, a
   * SelectablePanel wrapper for the rounded selection, and, for the first row of a group, a header
   * above it. The key arrives already XORed by getListCellRendererComponent.
   */
  public Component buildRendererComponent(
    JList list,
    LicenseContext context,
    int index,
    boolean isSelected,
    boolean cellHasFocus,
    long key)
  {
    try {
      try {
        // Each helper call gets its own key, derived by XOR with a fixed constant. The item and
        // message keys are split into int, short and int parts, because isCurrentItem and the
        // message lookup take their key in that form.
        long hostKey = key ^ 0x9eb930a34bdL;
        long confirmKey = key ^ 0x603d52d475a8L;
        long exemptKey = key ^ 0x65ceaacbf9d2L;
        long validKey = key ^ 0xd822b14f35cL;
        long iconKey = key ^ 0x4c19d76bd7daL;
        long titleKey = key ^ 0x8d5786d971eL;
        long subtitleKey = key ^ 0x7ffb250ab6c8L;
        long colorKey = key ^ 0x76414dfcf425L;
        long itemKey = key ^ 0x63ccefe9d280L;
        int itemHigh = (int) (itemKey >>> 32);
        int itemMid = (int) (itemKey << 32 >>> 48);
        int itemLow = (int) (itemKey << 48 >>> 48);
        long messageKey = key ^ 0x15aa0038c1c7L;
        int messageHigh = (int) (messageKey >>> 32);
        int messageMid = (int) (messageKey << 32 >>> 48);
        int messageLow = (int) (messageKey << 48 >>> 48);
        long headerKey = key ^ 0x2904b6de9901L;
        // The inner panel stays transparent, so only the SelectablePanel wrapper paints the row
        // and selection backgrounds.
        JPanel panel = new JPanel(new BorderLayout());
        String[] strings = StringTables.getStrings();
        panel.setOpaque(false);
        // Foreground for a focused list; isSelected picks the selected or normal text colour,
        // which is used for the title and as the default for the status.
        Color textColor = UIUtil.getListForeground(isSelected, true);

        // A field resolved by id is asked for an ExitTask, given hostKey and the row's context. On
        // the normal path a ConfirmResult is then fetched from the task only when a task exists.
        Object handler = ReflectionHelper.findField(190489331048484368L, key).get(this);
        Object[] taskArgs = ReflectionHelper.args(hostKey, context);
        ExitTask task = (ExitTask) ReflectionHelper.findMethod(175332083883434489L, key).invoke(handler, taskArgs);
        ConfirmResult confirm = null;
        if (key < 0L || strings != null || task != null) {
          Object[] confirmArgs = key < 0L ? strings : ReflectionHelper.args(confirmKey);
          confirm = (ConfirmResult) ReflectionHelper.findMethod(118429496466185071L, key).invoke(task, confirmArgs);
        }

        boolean disabled;
        // An exempt context is never drawn disabled. Otherwise a missing ConfirmResult means
        // disabled, and an existing one decides through a reflected method given validKey.
        Object[] exemptArgs = ReflectionHelper.args(context, exemptKey);
        boolean exempt = (Boolean) ReflectionHelper.findMethod(164065253835631727L, key).invoke(null, exemptArgs);
        if (exempt) {
          disabled = false;
        } else if (key > 0L && strings == null && confirm == null) {
          disabled = true;
        } else {
          Object[] validArgs = key <= 0L ? strings : ReflectionHelper.args(validKey);
          disabled = (Boolean) ReflectionHelper.findMethod(124973011419835079L, key).invoke(confirm, validArgs);
        }

        Object[] iconArgs = ReflectionHelper.args(iconKey, context, disabled);
        // The arguments (long, LicenseContext, boolean) match getPluginIcon, which adds a badge
        // layer when disabled is true.
        Icon icon = (Icon) ReflectionHelper.findMethod(190460793854597226L, key).invoke(this, iconArgs);
        JLabel logoLabel = new JLabel(icon);
        // 6 pixels above and below and 10 at the sides around the 40-pixel logo.
        logoLabel.setBorder(JBUI.Borders.empty(6, 10));
        // The BorderLayout position string comes from the string table.
        panel.add(logoLabel, decryptString(917621070 + 15852, 917621070 + (char) -32328, (int) key));

        Box labelBox = new JBBox(BoxLayout.Y_AXIS);
        // Glue here and, on the path that adds the status label, glue again after it centre the
        // labels vertically in the row.
        labelBox.add(Box.createVerticalGlue());
        labelBox.setBorder(JBUI.Borders.emptyRight(10));

        Object[] titleArgs = ReflectionHelper.args(titleKey, context);
        String title = (String) ReflectionHelper.findMethod(196866517535751554L, key).invoke(this, titleArgs);
        JLabel titleLabel = new JLabel(title);
        // deriveFont(13f) sets the size to 13 points, and deriveFont(Font.BOLD) then sets the
        // style while keeping that size.
        titleLabel.setFont(titleLabel.getFont().deriveFont(13f).deriveFont(Font.BOLD));
        titleLabel.setForeground(textColor);
        labelBox.add(titleLabel);
        // A 3-pixel gap between title and status, scaled for the screen by JBUI.scale.
        labelBox.add(Box.createVerticalStrut(JBUI.scale(3)));

        Object[] subtitleArgs = ReflectionHelper.args(context, subtitleKey);
        // The arguments (LicenseContext, long) match getSubtitle.
        String subtitle = (String) ReflectionHelper.findMethod(196781986684810690L, key).invoke(this, subtitleArgs);
        JLabel status = new JLabel(subtitle);
        // The status keeps the list foreground unless a ConfirmResult exists and its reflected
        // check, the same one used for disabled, holds. Then a selected row takes its colour from
        // a no-argument static method, and an unselected row from a static method given colorKey;
        // these shapes match getFallbackColor and getAccentColor.
        Color pillColor = textColor;
        if (key < 0L || strings != null || confirm != null) {
          Object[] validArgs = key < 0L ? strings : ReflectionHelper.args(validKey);
          boolean highlighted = (Boolean) ReflectionHelper.findMethod(124973011419835079L, key).invoke(confirm, validArgs);
          if (strings != null || highlighted) {
            if (strings == null)
              highlighted = isSelected;
            if (highlighted) {
              Object[] colorArgs = ReflectionHelper.noArgs();
              pillColor = (JBColor) ReflectionHelper.findMethod(197005959351250957L, key).invoke(null, colorArgs);
            } else {
              Object[] colorArgs = ReflectionHelper.args(colorKey);
              pillColor = (JBColor) ReflectionHelper.findMethod(196959478627800871L, key).invoke(null, colorArgs);
            }
          }
        }
        status.setForeground(pillColor);
        if (strings == null) {
          // Outside Windows the status font is one point smaller than the label default; on
          // Windows it keeps the default size.
          if (!SystemInfo.isWindows) {
            Font boldFont = status.getFont();
            status.setFont(boldFont.deriveFont(boldFont.getSize() - 1f));
          }
          labelBox.add(status);
          labelBox.add(Box.createVerticalGlue());
          panel.add(labelBox, decryptString(917621070 + 15853, -917621070 + -(char) -31826, (int) key));
        }
        // Wraps the row in a SelectablePanel, which draws the selection behind it using the
        // colour, arc and insets set below.
        SelectablePanel wrappedPanel = SelectablePanel.wrap(panel);

        // The highlight flag starts from a boolean field resolved by id. When the flag is false
        // the wrapper is made transparent, and the flag is then replaced by isSelected.
        int highlight = ReflectionHelper.findField(190338788105982756L, key).getBoolean(this) ? 1 : 0;
        if (key > 0L && strings == null) {
          if (highlight == 0)
            wrappedPanel.setOpaque(false);
          highlight = isSelected ? 1 : 0;
        }
        // Only a selected row gets a selection colour, the list's selected background. Every row
        // gets the plain list background and the theme's popup selection arc.
        if (strings == null) {
          if (highlight != 0)
            wrappedPanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
          wrappedPanel.setBackground(UIUtil.getListBackground());
          wrappedPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
          // Reset to 0 so the insets below have no top or bottom part.
          highlight = 0;
        }
        // JBUI.insets(topBottom, leftRight) with highlight 0 gives 0 vertical and LEFT_RIGHT_INSET
        // horizontal inset. The same insets serve as the selection inset and the empty border, so
        // the selection lines up with the border.
        JBInsets insets = JBUI.insets(highlight, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
        wrappedPanel.setSelectionInsets(insets);
        wrappedPanel.setBorder(JBUI.Borders.empty(insets));

        JPanel wrapped = wrappedPanel;
        Object[] itemArgs = ReflectionHelper.args(context, itemHigh, (short) itemMid, itemLow);
        // marker is 1 when the isCurrentItem test holds for this row; the arguments match
        // isCurrentItem(LicenseContext, int, short, int).
        int marker = (Boolean) ReflectionHelper.findMethod(190389905125052542L, key).invoke(this, itemArgs) ? 1 : 0;
        boolean describeRow;
        if (strings != null) {
          describeRow = false;
        } else {
          // A row passing the test gets a header when it is row 0 or the row above fails the test.
          // For test results [fail, pass, pass], row 0 gets the second header with hideBorderSpace
          // true, row 1 the first header with hideBorderSpace false, and row 2 none.
          boolean recheck = marker == 0;
          boolean firstHeader = false;
          if (marker != 0) {
            marker = index;
            if (key > 0L) {
              if (marker != 0) {
                // Reads the row above from the list model, so this runs only for an index above 0;
                // the model must hold LicenseContext values.
                Object[] previousArgs = ReflectionHelper.args((LicenseContext) list.getModel().getElementAt(index - 1), itemHigh, (short) itemMid, itemLow);
                marker = (Boolean) ReflectionHelper.findMethod(190389905125052542L, key).invoke(this, previousArgs) ? 1 : 0;
              }
              firstHeader = marker == 0;
              recheck = !firstHeader;
            }
          }
          if (firstHeader) {
            // The caption is a message looked up by a table key with no format arguments. The
            // header call passes hideBorderSpace false, so the separator line is drawn.
            Object[] captionArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
              decryptString(917621070 + 15850, 917621070 + 17101, (int) key), new Object[0]);
            Object caption = ReflectionHelper.findMethod(112029699567204823L, key).invoke(null, captionArgs);
            Object[] headerArgs = ReflectionHelper.args(list, wrappedPanel, caption, false, headerKey);
            wrapped = (JPanel) ReflectionHelper.findMethod(196605216228176598L, key).invoke(this, headerArgs);
            describeRow = true;
          } else {
            if (recheck) {
              Object[] recheckArgs = ReflectionHelper.args(context, itemHigh, (short) itemMid, itemLow);
              marker = (Boolean) ReflectionHelper.findMethod(190389905125052542L, key).invoke(this, recheckArgs) ? 1 : 0;
            }
            if (marker != 0) {
              describeRow = true;
            } else {
              marker = index;
              if (key < 0L) {
                describeRow = false;
              } else {
                // Among rows failing the test, only row 0 gets a header, with hideBorderSpace true
                // so its separator line is hidden.
                if (marker == 0) {
                  Object[] captionArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
                    decryptString(917621070 + 15851, -917621070 - 20669, (int) key), new Object[0]);
                  Object caption = ReflectionHelper.findMethod(112029699567204823L, key).invoke(null, captionArgs);
                  Object[] headerArgs = ReflectionHelper.args(list, wrappedPanel, caption, true, headerKey);
                  wrapped = (JPanel) ReflectionHelper.findMethod(196605216228176598L, key).invoke(this, headerArgs);
                }
                describeRow = true;
              }
            }
          }
        }

        // The accessible name joins the title, a separator string from the table and the status
        // text, so assistive tools read the row as one item. The wrapper's opacity then follows
        // the boolean field again.
        if (describeRow) {
          if (key > 0L && strings == null) {
            wrapped.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(titleLabel.getText(),
              decryptString(917621070 + 15856, -917621070 - 21752, (int) key), status.getText()));
            marker = ReflectionHelper.findField(190338788105982756L, key).getBoolean(this) ? 1 : 0;
            if (marker == 0)
              wrapped.setOpaque(false);
          }
        } else if (marker == 0) {
          wrapped.setOpaque(false);
        }
        // When ControlState.current() is null and the key is non-negative, installs a one-slot
        // array as the shared table. Every later call that reads StringTables.getStrings() then
        // takes its non-null branches.
        if (key >= 0L && ControlState.current() == null)
          StringTables.setStrings(new String[1]);

        return wrapped;
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Returns a fixed message for the one context held in a static field, compared by reference, and
   * for any other context the name that a field-held object gives for it.
   */
  private @Nls String getTitle(long key, LicenseContext context)
  {
    try {
      try {
        long messageKey = key ^ 0x1d7f785556d9L;
        int messageHigh = (int) (messageKey >>> 32);
        int messageMid = (int) (messageKey << 32 >>> 48);
        int messageLow = (int) (messageKey << 48 >>> 48);
        if (context == (LicenseContext) ReflectionHelper.findField(-7675257254505045065L, key).get(null)) {
          Object[] messageArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
            decryptString(1323282720 - 8447, -1323282720 - 5480, (int) key), new Object[0]);
          return (String) ReflectionHelper.findMethod(-7597560758224638263L, key).invoke(null, messageArgs);
        }
        Object handler = ReflectionHelper.findField(-7657586265519810290L, key).get(this);
        Object[] nameArgs = ReflectionHelper.args(context);
        return (String) ReflectionHelper.findMethod(-7679416424782683040L, key).invoke(handler, nameArgs);
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Stacks a GroupHeaderSeparator and the row panel in a ListRowPanel. The caption is
   * left-aligned, 20 pixels in from the left with 8 pixels below it, and hideBorderSpace hides the
   * separator line.
   */
  private @NotNull JPanel createGroupHeader(JList list, SelectablePanel panel, @Nls String captionString, boolean hideBorderSpace, long key)
  {
    try {
      try {
        Box buttons = new JBBox(BoxLayout.X_AXIS);
        // The header box is opaque only when a boolean field resolved by id is true, and it then
        // paints the list's background.
        buttons.setOpaque(ReflectionHelper.findField(-7231354822319437275L, key).getBoolean(this));
        buttons.setBackground(list.getBackground());

        GroupHeaderSeparator header = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
        header.setCaption(captionString);
        header.setHideLine(hideBorderSpace);
        header.setCaptionCentered(false);
        buttons.add(header);

        // ListRowPanel is given this renderer and a BorderLayout; both children go in at positions
        // read from the string table.
        JPanel wrapped = new ListRowPanel(this, new BorderLayout());
        wrapped.add(panel, decryptString(-2140373100 - -7849, -2140373100 - -11802, (int) key));
        wrapped.add(buttons, decryptString(-2140373100 - -7848, -2140373100 - -24736, (int) key));

        if (key > 0L && wrapped == null) {
          Object[] errorArgs = ReflectionHelper.args(0);
          ReflectionHelper.findMethod(-7225027795354825516L, key).invoke(null, errorArgs);
        }

        return wrapped;
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Compares the row's context with the one a field-held object returns for currentKey, using
   * context.equals, so context must not be null. With a null table the result is negated, and the
   * method then answers true for rows that differ from that context.
   */
  private boolean isCurrentItem(LicenseContext context, int keyHigh, short keyMid, int keyLow)
  {
    try {
      try {
        long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long currentKey = key ^ 0x7bd4573e5bd6L;
        String[] strings = StringTables.getStrings();
        Object handler = ReflectionHelper.findField(-3448452446034305904L, key).get(this);
        Object[] currentArgs = ReflectionHelper.args(currentKey);
        LicenseContext current = (LicenseContext) ReflectionHelper.findMethod(-3391380043184441116L, key).invoke(handler, currentArgs);
        boolean equals = context.equals(current);
        if (strings == null)
          equals = !equals;
        return equals;
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Chooses the status text: a single space for one static context and for exempt contexts, one of
   * two messages when there is no ConfirmResult, a fixed message when the ConfirmResult's check
   * holds, and otherwise a message built from its date.
   */
  private @NlsContexts.Label String getSubtitle(LicenseContext context, long key)
  {
    try {
      try {
        long exemptKey = key ^ 0x1a358fc14f1aL;
        long hostKey = key ^ 0x7610b6008275L;
        long confirmKey = key ^ 0x1fc677dec360L;
        long itemKey = key ^ 0x1c37cae36448L;
        int itemHigh = (int) (itemKey >>> 32);
        int itemMid = (int) (itemKey << 32 >>> 48);
        int itemLow = (int) (itemKey << 48 >>> 48);
        long messageKey = key ^ 0x6a512532770fL;
        int messageHigh = (int) (messageKey >>> 32);
        int messageMid = (int) (messageKey << 32 >>> 48);
        int messageLow = (int) (messageKey << 48 >>> 48);
        long validKey = key ^ 0x72790e1e4594L;
        long dateKey = key ^ 0x18432ca559dcL;
        String[] strings = StringTables.getStrings();
        // A single space keeps the status label one line of text high.
        if (strings == null && context == (LicenseContext) ReflectionHelper.findField(-5428397623157751199L, key).get(null))
          return " ";
        Object[] exemptArgs = ReflectionHelper.args(context, exemptKey);
        boolean exempt = (Boolean) ReflectionHelper.findMethod(-5436232321578444121L, key).invoke(null, exemptArgs);
        if (exempt)
          return " ";

        Object handler = ReflectionHelper.findField(-5445767899926021928L, key).get(this);
        Object[] taskArgs = ReflectionHelper.args(hostKey, context);
        ExitTask task = (ExitTask) ReflectionHelper.findMethod(-5429484750507911375L, key).invoke(handler, taskArgs);
        ConfirmResult confirm = null;
        if (key < 0L || strings != null || task != null) {
          Object[] confirmArgs = key < 0L ? strings : ReflectionHelper.args(confirmKey);
          confirm = (ConfirmResult) ReflectionHelper.findMethod(-5229592841025409625L, key).invoke(task, confirmArgs);
        }

        // Without a ConfirmResult, the isCurrentItem test picks which of two messages is returned.
        if (key >= 0L && strings == null && confirm == null) {
          Object[] itemArgs = ReflectionHelper.args(context, itemHigh, (short) itemMid, itemLow);
          boolean matched = (Boolean) ReflectionHelper.findMethod(-5445949919178905930L, key).invoke(this, itemArgs);
          if (matched) {
            Object[] labelArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
              decryptString(330820680 + (char) -14926, 330820680 + (char) -822, (int) key), new Object[0]);
            return (String) ReflectionHelper.findMethod(-5240363058232717537L, key).invoke(null, labelArgs);
          }
          Object[] labelArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
            decryptString(330820680 + (char) -14925, -330820680 + -(char) -16284, (int) key), new Object[0]);
          return (String) ReflectionHelper.findMethod(-5240363058232717537L, key).invoke(null, labelArgs);
        }

        Object[] dateArgs;
        if (key < 0L) {
          dateArgs = strings;
        } else {
          // When the check used for disabled holds, a fixed message is returned before any date is
          // read.
          if (strings == null) {
            Object[] validArgs = ReflectionHelper.args(validKey);
            boolean valid = (Boolean) ReflectionHelper.findMethod(-5227692142734205937L, key).invoke(confirm, validArgs);
            if (valid) {
              Object[] labelArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
                decryptString(330820680 + (char) -14928, -330820680 + -(char) -18541, (int) key), new Object[0]);
              return (String) ReflectionHelper.findMethod(-5240363058232717537L, key).invoke(null, labelArgs);
            }
          }
          dateArgs = ReflectionHelper.args(dateKey);
        }
        // The date comes from the ConfirmResult through a method given dateKey.
        Date date = (Date) ReflectionHelper.findMethod(-5433016743166812872L, key).invoke(confirm, dateArgs);

        Object text = date;
        if (key >= 0L) {
          // A non-null date is shown through NlsMessages.formatDateLong as the single format
          // argument. A BuildInfoRecord or a null date gets a message without arguments instead.
          if (date != null && !(confirm instanceof BuildInfoRecord)) {
            Object[] labelArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
              decryptString(330820680 + (char) -14922, 330820680 + (char) -22564, (int) key),
              new Object[] { NlsMessages.formatDateLong(date) });
            return (String) ReflectionHelper.findMethod(-5240363058232717537L, key).invoke(null, labelArgs);
          }
          Object[] labelArgs = ReflectionHelper.args(messageHigh, (short) messageMid, messageLow,
            decryptString(330820680 + (char) -14927, 330820680 + (char) -5655, (int) key), new Object[0]);
          text = ReflectionHelper.findMethod(-5240363058232717537L, key).invoke(null, labelArgs);
        }
        return (String) text;
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * On the normal path, a row passing the isCurrentItem test takes its logo from the cache by the
   * context's product code, and any other row takes the 40-pixel application icon. One static
   * context and a null icon fall back to the generic plugin logo.
   */
  private Icon getPluginIcon(long key, LicenseContext context, boolean disabled)
  {
    try {
      try {
        long itemKey = key ^ 0x2fd53882055aL;
        int itemHigh = (int) (itemKey >>> 32);
        int itemMid = (int) (itemKey << 32 >>> 48);
        int itemLow = (int) (itemKey << 48 >>> 48);
        long codeKey = key ^ 0x406b583ed82fL;
        String[] strings = StringTables.getStrings();
        Icon icon;
        Object source = this;
        if (strings != null) {
          icon = (Icon) source;
        } else {
          Object[] itemArgs = ReflectionHelper.args(context, itemHigh, (short) itemMid, itemLow);
          boolean matched = (Boolean) ReflectionHelper.findMethod(-3062963941808846940L, key).invoke(source, itemArgs);
          if (matched) {
            Object cache = ReflectionHelper.findField(-3062466530946583697L, key).get(this);
            Object[] codeArgs = ReflectionHelper.args(codeKey);
            Object code = ReflectionHelper.findMethod(-3000256365402721565L, key).invoke(context, codeArgs);
            Object[] lookupArgs = ReflectionHelper.args(code);
            source = ReflectionHelper.findMethod(-3023824205078852509L, key).invoke(cache, lookupArgs);
            icon = (Icon) source;
          } else {
            icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
          }
        }

        Object result = icon;
        // For the context held in this static field the generic plugin logo replaces whatever icon
        // was chosen.
        if (key > 0L && context == (LicenseContext) ReflectionHelper.findField(-3046607092950834317L, key).get(null))
          result = AllIcons.Plugins.PluginLogo;
        // A null icon is replaced by the generic logo here, so the label never receives null.
        if (strings != null || result == null)
          result = AllIcons.Plugins.PluginLogo;

        if (disabled)
        {
          // Two layers: the logo on layer 0 and the disabled badge on layer 1, drawn over it.
          LayeredIcon layered = new LayeredIcon(2);
          layered.setIcon((Icon) result, 0, 0);
          layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
          result = layered;
        }
        return (Icon) result;
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Looks up a theme colour by a name taken from the string table. JBColor.namedColor falls back
   * to the given pair, 0xc7222d in light themes and DarculaColors.RED in dark ones, when the theme
   * lacks that key.
   */
  private static @NotNull JBColor getAccentColor(long key)
  {
    try {
      try {
        JBColor color = JBColor.namedColor(decryptString(2068808880 - (char) -28258, 2068808880 - (char) -19999, (int) key),
          new JBColor(new Color(0xc7222d), DarculaColors.RED));
        if (key >= 0L && color == null) {
          Object[] errorArgs = ReflectionHelper.args(1);
          ReflectionHelper.findMethod(-675588073396952592L, key).invoke(null, errorArgs);
        }
        return color;
      }
      catch (IllegalStateException ise) { throw passThrough(ise); }
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * A constant pink JBColor with no theme lookup.
   */
  private static JBColor getFallbackColor()
  {
    return JBColor.PINK;
  }

  /**
   * Swing entry point. It casts value to LicenseContext, so the model must hold only
   * LicenseContext values or null. It passes all arguments, with key XORed by a constant, to a
   * reflected method whose parameters match buildRendererComponent, which builds new components on
   * each call.
   */
  @Override public Component getListCellRendererComponent(
    JList list,
    Object value,
    int index,
    boolean isSelected,
    boolean cellHasFocus)
  {
    try {
      long key = 94812879017206L;
      Object[] renderArgs = ReflectionHelper.args(list, (LicenseContext) value, index, isSelected, cellHasFocus, key ^ 0x2f35614b54fdL);
      return (Component) ReflectionHelper.findMethod(6241603597629263250L, key).invoke(this, renderArgs);
    }
    catch (InvocationTargetException e) { throw sneakyThrow(e.getTargetException()); }
    catch (Throwable t) { throw sneakyThrow(t); }
  }

  /**
   * Always throws an IllegalStateException whose message is a table format string filled with two
   * table strings. about picks the second string: 1 selects one entry and any other value another.
   * With a non-null table the second argument stays null, which String.format prints as null.
   */
  private static void reportError(int about) {
    long key = 61200377705473L;
    String[] strings = StringTables.getStrings();
    String format = decryptString(1388686650 + 17924, -1388686650 - 20479, (int) key);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = decryptString(1388686650 + 17925, 1388686650 + 6964, (int) key);
    if (strings == null) {
      switch (about) {
        case 1: {
          formatArgs[1] = decryptString(1388686650 + 17895, 1388686650 + 4049, (int) key);
          break;
        }
        default: {
          formatArgs[1] = decryptString(1388686650 + 17894, 1388686650 + 1363, (int) key);
          break;
        }
      }
    }

    throw new IllegalStateException(String.format(format, formatArgs));
  }

  /**
   * Returns its argument unchanged, so callers can write throw passThrough(ise) and keep the
   * exception's identity and stack trace.
   */
  private static IllegalStateException passThrough(IllegalStateException ise) {
    return ise;
  }

  // Decodes an entry of the string table once and caches the result
  private static String decryptString(int id, int mask, int key) {
    // Maps id, key and a constant to a slot, which must fall in 0 to 17, the table size, or the
    // array access fails.
    int index = (id ^ key ^ 0x731) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] encoded = encodedStrings[index].toCharArray();
      // The low byte of the first char selects rand1 through a fixed 256-way substitution, in
      // which every byte value has one entry and 255 falls to the default.
      int rand = encoded[0] & 0xFF;
      int rand1;
      switch (rand) {
        case 0: { rand1 = 247; break; }
        case 1: { rand1 = 103; break; }
        case 2: { rand1 = 251; break; }
        case 3: { rand1 = 106; break; }
        case 4: { rand1 = 151; break; }
        case 5: { rand1 = 199; break; }
        case 6: { rand1 = 138; break; }
        case 7: { rand1 = 229; break; }
        case 8: { rand1 = 163; break; }
        case 9: { rand1 = 36; break; }
        case 10: { rand1 = 42; break; }
        case 11: { rand1 = 48; break; }
        case 12: { rand1 = 3; break; }
        case 13: { rand1 = 150; break; }
        case 14: { rand1 = 25; break; }
        case 15: { rand1 = 27; break; }
        case 16: { rand1 = 201; break; }
        case 17: { rand1 = 190; break; }
        case 18: { rand1 = 134; break; }
        case 19: { rand1 = 180; break; }
        case 20: { rand1 = 183; break; }
        case 21: { rand1 = 217; break; }
        case 22: { rand1 = 93; break; }
        case 23: { rand1 = 165; break; }
        case 24: { rand1 = 208; break; }
        case 25: { rand1 = 219; break; }
        case 26: { rand1 = 7; break; }
        case 27: { rand1 = 49; break; }
        case 28: { rand1 = 113; break; }
        case 29: { rand1 = 162; break; }
        case 30: { rand1 = 137; break; }
        case 31: { rand1 = 128; break; }
        case 32: { rand1 = 215; break; }
        case 33: { rand1 = 4; break; }
        case 34: { rand1 = 97; break; }
        case 35: { rand1 = 117; break; }
        case 36: { rand1 = 160; break; }
        case 37: { rand1 = 58; break; }
        case 38: { rand1 = 130; break; }
        case 39: { rand1 = 202; break; }
        case 40: { rand1 = 94; break; }
        case 41: { rand1 = 66; break; }
        case 42: { rand1 = 249; break; }
        case 43: { rand1 = 109; break; }
        case 44: { rand1 = 32; break; }
        case 45: { rand1 = 141; break; }
        case 46: { rand1 = 61; break; }
        case 47: { rand1 = 131; break; }
        case 48: { rand1 = 84; break; }
        case 49: { rand1 = 176; break; }
        case 50: { rand1 = 207; break; }
        case 51: { rand1 = 56; break; }
        case 52: { rand1 = 69; break; }
        case 53: { rand1 = 254; break; }
        case 54: { rand1 = 253; break; }
        case 55: { rand1 = 178; break; }
        case 56: { rand1 = 40; break; }
        case 57: { rand1 = 90; break; }
        case 58: { rand1 = 193; break; }
        case 59: { rand1 = 47; break; }
        case 60: { rand1 = 227; break; }
        case 61: { rand1 = 223; break; }
        case 62: { rand1 = 111; break; }
        case 63: { rand1 = 239; break; }
        case 64: { rand1 = 186; break; }
        case 65: { rand1 = 35; break; }
        case 66: { rand1 = 122; break; }
        case 67: { rand1 = 64; break; }
        case 68: { rand1 = 115; break; }
        case 69: { rand1 = 121; break; }
        case 70: { rand1 = 139; break; }
        case 71: { rand1 = 166; break; }
        case 72: { rand1 = 191; break; }
        case 73: { rand1 = 197; break; }
        case 74: { rand1 = 234; break; }
        case 75: { rand1 = 195; break; }
        case 76: { rand1 = 77; break; }
        case 77: { rand1 = 252; break; }
        case 78: { rand1 = 21; break; }
        case 79: { rand1 = 120; break; }
        case 80: { rand1 = 96; break; }
        case 81: { rand1 = 105; break; }
        case 82: { rand1 = 8; break; }
        case 83: { rand1 = 228; break; }
        case 84: { rand1 = 143; break; }
        case 85: { rand1 = 9; break; }
        case 86: { rand1 = 88; break; }
        case 87: { rand1 = 11; break; }
        case 88: { rand1 = 16; break; }
        case 89: { rand1 = 91; break; }
        case 90: { rand1 = 2; break; }
        case 91: { rand1 = 17; break; }
        case 92: { rand1 = 240; break; }
        case 93: { rand1 = 129; break; }
        case 94: { rand1 = 181; break; }
        case 95: { rand1 = 185; break; }
        case 96: { rand1 = 118; break; }
        case 97: { rand1 = 250; break; }
        case 98: { rand1 = 78; break; }
        case 99: { rand1 = 39; break; }
        case 100: { rand1 = 133; break; }
        case 101: { rand1 = 14; break; }
        case 102: { rand1 = 98; break; }
        case 103: { rand1 = 127; break; }
        case 104: { rand1 = 213; break; }
        case 105: { rand1 = 204; break; }
        case 106: { rand1 = 156; break; }
        case 107: { rand1 = 52; break; }
        case 108: { rand1 = 187; break; }
        case 109: { rand1 = 153; break; }
        case 110: { rand1 = 212; break; }
        case 111: { rand1 = 53; break; }
        case 112: { rand1 = 184; break; }
        case 113: { rand1 = 124; break; }
        case 114: { rand1 = 15; break; }
        case 115: { rand1 = 102; break; }
        case 116: { rand1 = 114; break; }
        case 117: { rand1 = 246; break; }
        case 118: { rand1 = 177; break; }
        case 119: { rand1 = 34; break; }
        case 120: { rand1 = 83; break; }
        case 121: { rand1 = 157; break; }
        case 122: { rand1 = 51; break; }
        case 123: { rand1 = 174; break; }
        case 124: { rand1 = 192; break; }
        case 125: { rand1 = 54; break; }
        case 126: { rand1 = 71; break; }
        case 127: { rand1 = 144; break; }
        case 128: { rand1 = 26; break; }
        case 129: { rand1 = 87; break; }
        case 130: { rand1 = 108; break; }
        case 131: { rand1 = 63; break; }
        case 132: { rand1 = 72; break; }
        case 133: { rand1 = 203; break; }
        case 134: { rand1 = 123; break; }
        case 135: { rand1 = 242; break; }
        case 136: { rand1 = 132; break; }
        case 137: { rand1 = 10; break; }
        case 138: { rand1 = 169; break; }
        case 139: { rand1 = 218; break; }
        case 140: { rand1 = 24; break; }
        case 141: { rand1 = 248; break; }
        case 142: { rand1 = 119; break; }
        case 143: { rand1 = 220; break; }
        case 144: { rand1 = 68; break; }
        case 145: { rand1 = 205; break; }
        case 146: { rand1 = 155; break; }
        case 147: { rand1 = 243; break; }
        case 148: { rand1 = 172; break; }
        case 149: { rand1 = 31; break; }
        case 150: { rand1 = 188; break; }
        case 151: { rand1 = 37; break; }
        case 152: { rand1 = 135; break; }
        case 153: { rand1 = 50; break; }
        case 154: { rand1 = 22; break; }
        case 155: { rand1 = 38; break; }
        case 156: { rand1 = 167; break; }
        case 157: { rand1 = 107; break; }
        case 158: { rand1 = 140; break; }
        case 159: { rand1 = 164; break; }
        case 160: { rand1 = 116; break; }
        case 161: { rand1 = 82; break; }
        case 162: { rand1 = 171; break; }
        case 163: { rand1 = 149; break; }
        case 164: { rand1 = 146; break; }
        case 165: { rand1 = 152; break; }
        case 166: { rand1 = 101; break; }
        case 167: { rand1 = 20; break; }
        case 168: { rand1 = 75; break; }
        case 169: { rand1 = 12; break; }
        case 170: { rand1 = 65; break; }
        case 171: { rand1 = 148; break; }
        case 172: { rand1 = 136; break; }
        case 173: { rand1 = 209; break; }
        case 174: { rand1 = 19; break; }
        case 175: { rand1 = 154; break; }
        case 176: { rand1 = 198; break; }
        case 177: { rand1 = 73; break; }
        case 178: { rand1 = 43; break; }
        case 179: { rand1 = 255; break; }
        case 180: { rand1 = 57; break; }
        case 181: { rand1 = 41; break; }
        case 182: { rand1 = 33; break; }
        case 183: { rand1 = 233; break; }
        case 184: { rand1 = 230; break; }
        case 185: { rand1 = 30; break; }
        case 186: { rand1 = 45; break; }
        case 187: { rand1 = 145; break; }
        case 188: { rand1 = 235; break; }
        case 189: { rand1 = 194; break; }
        case 190: { rand1 = 147; break; }
        case 191: { rand1 = 232; break; }
        case 192: { rand1 = 70; break; }
        case 193: { rand1 = 216; break; }
        case 194: { rand1 = 173; break; }
        case 195: { rand1 = 221; break; }
        case 196: { rand1 = 225; break; }
        case 197: { rand1 = 76; break; }
        case 198: { rand1 = 142; break; }
        case 199: { rand1 = 110; break; }
        case 200: { rand1 = 200; break; }
        case 201: { rand1 = 231; break; }
        case 202: { rand1 = 238; break; }
        case 203: { rand1 = 158; break; }
        case 204: { rand1 = 244; break; }
        case 205: { rand1 = 211; break; }
        case 206: { rand1 = 74; break; }
        case 207: { rand1 = 175; break; }
        case 208: { rand1 = 222; break; }
        case 209: { rand1 = 92; break; }
        case 210: { rand1 = 126; break; }
        case 211: { rand1 = 182; break; }
        case 212: { rand1 = 210; break; }
        case 213: { rand1 = 29; break; }
        case 214: { rand1 = 170; break; }
        case 215: { rand1 = 99; break; }
        case 216: { rand1 = 189; break; }
        case 217: { rand1 = 1; break; }
        case 218: { rand1 = 60; break; }
        case 219: { rand1 = 161; break; }
        case 220: { rand1 = 5; break; }
        case 221: { rand1 = 80; break; }
        case 222: { rand1 = 104; break; }
        case 223: { rand1 = 79; break; }
        case 224: { rand1 = 59; break; }
        case 225: { rand1 = 44; break; }
        case 226: { rand1 = 224; break; }
        case 227: { rand1 = 214; break; }
        case 228: { rand1 = 196; break; }
        case 229: { rand1 = 85; break; }
        case 230: { rand1 = 100; break; }
        case 231: { rand1 = 236; break; }
        case 232: { rand1 = 6; break; }
        case 233: { rand1 = 23; break; }
        case 234: { rand1 = 89; break; }
        case 235: { rand1 = 95; break; }
        case 236: { rand1 = 81; break; }
        case 237: { rand1 = 46; break; }
        case 238: { rand1 = 179; break; }
        case 239: { rand1 = 0; break; }
        case 240: { rand1 = 13; break; }
        case 241: { rand1 = 245; break; }
        case 242: { rand1 = 241; break; }
        case 243: { rand1 = 206; break; }
        case 244: { rand1 = 159; break; }
        case 245: { rand1 = 55; break; }
        case 246: { rand1 = 125; break; }
        case 247: { rand1 = 168; break; }
        case 248: { rand1 = 226; break; }
        case 249: { rand1 = 28; break; }
        case 250: { rand1 = 18; break; }
        case 251: { rand1 = 86; break; }
        case 252: { rand1 = 62; break; }
        case 253: { rand1 = 112; break; }
        case 254: { rand1 = 237; break; }
        default: { rand1 = 67; break; }
      }
      // The seeds are the low and high bytes of mask ^ key, each reduced by rand1 modulo 256. A
      // low byte of 5 with a rand1 of 9 gives -4, which is corrected to 252.
      int mixed = mask ^ key;
      int even = (mixed & 0xFF) - rand1;
      if (even < 0)
        even += 256;
      int odd = ((mixed & 0xFFFF) >>> 8) - rand1;
      if (odd < 0)
        odd += 256;
      // Even positions use one seed and odd positions the other. After each char, its seed is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
      // on every earlier char of the same parity; rotating 0x10 gives 0x02.
      for (int i = 0; i < encoded.length; i++) {
        if (i % 2 == 0) {
          encoded[i] = (char) (encoded[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ encoded[i]) & 0xFF;
        } else {
          encoded[i] = (char) (encoded[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ encoded[i]) & 0xFF;
        }
      }
      // Interned and cached, so later calls for the same slot skip decoding and return the same
      // instance.
      decodedStrings[index] = new String(encoded).intern();
    }
    return decodedStrings[index];
  }

  /**
   * Rethrows any Throwable, checked or not, without a throws clause: the cast to T is unchecked at
   * run time, so the original object is thrown unchanged. It never returns, and the
   * RuntimeException return type lets callers write throw sneakyThrow(t) as a statement that ends
   * the method.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
    throw (T) t;
  }
}
