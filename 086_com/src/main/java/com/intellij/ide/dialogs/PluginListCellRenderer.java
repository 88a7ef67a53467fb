package com.intellij.ide.dialogs;

import com.intellij.account.model.Context;
import com.intellij.icons.AllIcons;
import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.ConsentResult;
import com.intellij.ide.license.FlowMarker;
import com.intellij.ide.license.util.BuildInfo;
import com.intellij.ide.license.util.MemberLookup;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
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

/**
 * Raw ListCellRenderer. Every method with a try block catches all Throwables, including checked
 * exceptions from reflective calls, and rethrows them unchanged through sneakyThrow, so callers
 * receive them without any wrapping.
 */
public final class PluginListCellRenderer implements ListCellRenderer {
  /**
   * Map from String keys to Icons. It is the only Map field declared here and starts empty. As a
   * HashMap it allows a null key and keeps only the last value stored for a repeated key.
   */
  private final Map<String, Icon> iconCache = new HashMap<>();

  /**
   * Assigned as the constructor's last step, after the plugin collection call returns. Any read of
   * this field made while that call runs sees null.
   */
  private final FirstRunContext resolver;

  /**
   * The only boolean instance field declared in the class. Java starts it as false until a
   * reflective setBoolean writes it.
   */
  private boolean ready;

  /**
   * Filled once by the static initializer and read by decodeString as the source text for each
   * index.
   */
  private static final String[] encodedStrings;

  /**
   * Lazily filled cache with the same 18 slots as encodedStrings. A null slot means that index has
   * not been decoded yet.
   */
  private static final String[] decodedStrings;

  static {
    // Sized for 18 chunks. A packed text that yields more chunks would make strings[count++] throw
    // ArrayIndexOutOfBoundsException.
    String[] strings = new String[18];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first block starts with a chunk length of 4 and a key of 58. The second block, set up
    // further down, starts with 17 and 29.
    int chunkLength = 4;
    int chunkKey = 58;
    // Starts at -1 because every pass increments first. The first chunk therefore begins at 0, and
    // later passes step past the length character that precedes each chunk.
    int pos = -1;
    boolean secondBlock = false;
    while (true) {
      pos++;
      // substring throws StringIndexOutOfBoundsException if a chunk would run past the end of the
      // packed text.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mix;
        // The mix value depends on the character's position within its chunk, modulo 7. Position 7
        // therefore reuses the value of position 0.
        switch (j % 7) {
          case 0: mix = 42; break;
          case 1: mix = 60; break;
          case 2: mix = 69; break;
          case 3: mix = 117; break;
          case 4: mix = 83; break;
          case 5: mix = 14; break;
          default: mix = 49; break;
        }
        // Each character is XORed with chunkKey ^ mix. For example, chunkKey 58 and position 0
        // give 58 ^ 42 = 16, so that character has bit 4 flipped.
        chars[j] = (char)(chars[j] ^ (chunkKey ^ mix));
        j++;
      } while (j < chars.length);
      // Interning makes equal decoded chunks share one String instance.
      strings[count++] = new String(chars).intern();
      // After this addition pos points at the length character of the next chunk, or at or past
      // the end of the block.
      pos += chunkLength;
      if (pos < packedLength) {
        // each further chunk is preceded by its length
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The second time a block runs out the loop stops. secondBlock makes the switch below happen
      // exactly once.
      if (secondBlock) {
        break;
      }
      // Resets every cursor so that the loop walks the second packed block with its own starting
      // length and key.
      secondBlock = true;
      packed = "";
      packedLength = "".length();
      chunkLength = 17;
      chunkKey = 29;
      pos = -1;
    }
    encodedStrings = strings;
    // Empty slots filled by decodeString on first use.
    decodedStrings = new String[18];
  }

  /**
   * Passes plugin descriptors to consumer through reflective calls. If the key is positive, the
   * guard array is null and plugins are initialized, PluginManagerCore.getPlugins() goes through a
   * static method and the result goes to a method on consumer, all on the calling thread. A zero
   * key with a null guard array, or any negative key, returns without action. Every other case
   * takes the asynchronous path at the end.
   */
  private static void collectPlugins(long key, Consumer consumer) {
    try {
      // Read once, so a single call bases every branch on the same guard state.
      int[] cache = ObfuscationGuard.getCache();
      if (key > 0L && cache == null) {
        if (PluginManagerCore.arePluginsInitialized()) {
          Object[] objects = MemberLookup.argsOf(PluginManagerCore.getPlugins());
          Method method = MemberLookup.methodOf(634150606973509467L, key);
          Object plugins;
          try {
            plugins = method.invoke(null, objects);
          } catch (InvocationTargetException ex) {
            // Rethrows the exception that the invoked method threw, not the reflection wrapper, so
            // the catch below passes on the original type.
            throw ex.getTargetException();
          }
          Object[] objects2 = MemberLookup.argsOf(plugins);
          Method method2 = MemberLookup.methodOf(823891455736483961L, key);
          try {
            method2.invoke(consumer, objects2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return;
        }
      }
      else if (key < 0L || cache == null) {
        return;
      }
      // asynchronous path: the consumer is run through SwingUtilities.invokeLater
      CompletableFuture enabledPlugins = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      // The Executor forwards every runnable to SwingUtilities.invokeLater, so a continuation run
      // through it executes on the Swing event dispatch thread.
      Object[] objects = MemberLookup.argsOf(consumer, (Executor) runnable -> SwingUtilities.invokeLater(runnable));
      Method method = MemberLookup.methodOf(586661213651768224L, key);
      try {
        method.invoke(enabledPlugins, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds the renderer and starts filling the icon map. The key selects the reflective members. A
   * boolean field is set to true first, then a consumer is built that walks the plugin list, and
   * the collection call runs. The resolver is stored last.
   */
  public PluginListCellRenderer(long key, FirstRunContext resolver) {
    try {
      // XORing with a constant gives the key for the collection call. The same key value always
      // maps to the same derived key.
      long pluginsKey = key ^ 0x1d1549b424d7L;
      MemberLookup.fieldOf(3237258589828076458L, key).setBoolean(this, true);
      // Consumer of the plugin list. Depending on the collection path it runs before the
      // constructor returns or later on the event thread.
      Object[] objects = MemberLookup.argsOf(pluginsKey, (Consumer<List>) plugins -> {
        try {
          // Fixed key used for every member lookup inside the consumer. It does not depend on the
          // constructor's key.
          long lambdaKey = 42675664449204L;
          // Read once per callback run, so every descriptor in one run sees the same guard state.
          int[] cache = ObfuscationGuard.getCache();
          Object[] iteratorArgs = MemberLookup.noArgs();
          Method iteratorMethod = MemberLookup.methodOf(-1169900048684590824L, lambdaKey);
          Iterator iterator;
          try {
            // The result is cast to Iterator, so the looked-up method must return one. Any other
            // type throws ClassCastException, which sneakyThrow passes on.
            iterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // Visits one descriptor per pass. It stops when hasNext reports false, or after a single
          // pass when the guard array is set.
          do {
            Object[] hasNextArgs = MemberLookup.noArgs();
            Method hasNextMethod = MemberLookup.methodOf(-1162187647082953851L, lambdaKey);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (!hasNext) {
              return;
            }
            Object[] nextArgs = MemberLookup.noArgs();
            Method nextMethod = MemberLookup.methodOf(-1162120190730720298L, lambdaKey);
            Object next;
            try {
              next = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
            // With a null guard array, descriptors without a product code are skipped. In a
            // do-while, continue jumps to the loop condition, so iteration goes on.
            if (cache == null && descriptor.getProductCode() == null) continue;
            // Requests a 40 by 40 logo with null as the last argument, the same 40-pixel size used
            // for the application icon fallback in getPluginIcon.
            Icon icon = PluginLogoApi.getIcon(descriptor, 40, 40, null);
            Object iconMap = MemberLookup.fieldOf(-1433594118148829216L, lambdaKey).get(this);
            // The product code becomes the lookup key and the icon the value. getPluginIcon later
            // fetches icons from a map field using a product code taken from the host.
            Object[] storeArgs = MemberLookup.argsOf(descriptor.getProductCode(), icon);
            Method storeMethod = MemberLookup.methodOf(-1167182878693736422L, lambdaKey);
            try {
              storeMethod.invoke(iconMap, storeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } while (cache == null);
        } catch (Throwable t) {
          throw sneakyThrow(t);
        }
      });
      // A static method is called with pluginsKey and the consumer, an argument list shaped like
      // collectPlugins' (long, Consumer) parameters.
      Method method = MemberLookup.methodOf(3239144607323118254L, key);
      try {
        method.invoke(null, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.resolver = resolver;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Writes ready into a boolean field chosen by key. buildCellComponent later reads a boolean
   * field to decide whether the row is selectable and opaque.
   */
  public void setReady(boolean ready, long key) {
    try {
      MemberLookup.fieldOf(8183695924002918101L, key).setBoolean(this, ready);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Builds the row component for one list entry. It finds a consent result and user context for
   * the host, decides whether the row is excluded or disabled, then adds the icon, title and
   * subtitle to a BorderLayout panel. The panel is wrapped in a SelectablePanel, and a group
   * header may be added on top. c, s and i are the three parts of a 64-bit key. cellHasFocus is
   * not read.
   */
  public Component buildCellComponent(JList list, char c, ComponentHost host, int index, boolean isSelected, short s, int i, boolean cellHasFocus) {
    try {
      // Packs the parts as c in bits 48 to 63, s in 32 to 47 and i in 0 to 31. The shift pairs
      // drop sign extension. For example, c=1, s=2 and i=3 give 0x0001000200000003, and s=-1 still
      // fills only bits 32 to 47.
      long key = ((long)c) << 48 | (((long)s) << 48) >>> 16 | (((long)i) << 32) >>> 32;
      // Each callee gets its own key: this one XORed with a constant. Keys that a callee takes as
      // three parts are split again just below.
      long consentKey = key ^ 0x59618c0a3f36L;
      // Undoes the packing. >>>48 gives the top 16 bits as the char, <<16 then >>>48 gives bits 32
      // to 47 as the short, and <<32 then >>>32 gives the low 32 bits as the int.
      char consentHigh = (char)(int)(consentKey >>> 48);
      short consentMid = (short)(int)((consentKey << 16) >>> 48);
      int consentLow = (int)((consentKey << 32) >>> 32);
      long userKey = key ^ 0xcb03fe51db1L;
      long excludedKey = key ^ 0x4c9d55644505L;
      char excludedHigh = (char)(int)(excludedKey >>> 48);
      short excludedMid = (short)(int)((excludedKey << 16) >>> 48);
      int excludedLow = (int)((excludedKey << 32) >>> 32);
      long userStateKey = key ^ 0x983f26e6318L;
      long iconKey = key ^ 0x3b240e14d328L;
      char iconHigh = (char)(int)(iconKey >>> 48);
      short iconMid = (short)(int)((iconKey << 16) >>> 48);
      int iconLow = (int)((iconKey << 32) >>> 32);
      long titleKey = key ^ 0x641d95c219d5L;
      long subtitleKey = key ^ 0x716cfb241e70L;
      long colorKey = key ^ 0x7eb767c9e39eL;
      long currentKey = key ^ 0x1403acac4941L;
      char currentHigh = (char)(int)(currentKey >>> 48);
      short currentMid = (short)(int)((currentKey << 16) >>> 48);
      int currentLow = (int)((currentKey << 32) >>> 32);
      long messageKey = key ^ 0x514b5dffaae5L;
      long headerKey = key ^ 0x3b6c12b92078L;
      // Read once here. Every branch below that tests cache uses this snapshot, even though the
      // method may install a new array at its end.
      int[] cache = ObfuscationGuard.getCache();
      JPanel panel = new JPanel(new BorderLayout());
      // Transparent so that the SelectablePanel wrapper paints the row background and the
      // selection.
      panel.setOpaque(false);

      // Colour for normal or selected rows, always computed as if the list has focus. The title
      // always uses it, and the subtitle may fall back to it.
      Color foreground = UIUtil.getListForeground(isSelected, true);

      // The consent lookup is called on an object read from an instance field and given the split
      // consent key together with the host.
      Object consentSource = MemberLookup.fieldOf(4759416062127842958L, key).get(this);
      Object[] objects = MemberLookup.argsOf(consentHigh, consentMid, host, consentLow);
      Method method = MemberLookup.methodOf(4811744451676764790L, key);
      ConsentResult consent;
      try {
        consent = (ConsentResult)method.invoke(consentSource, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }

      Context user;
      if (s < 0) {
        user = (Context)(Object)consent;
      }
      else if (cache != null || consent != null) {
        Object[] objects2 = MemberLookup.argsOf(userKey);
        Method method2 = MemberLookup.methodOf(4687325826571127933L, key);
        try {
          user = (Context)method2.invoke(consent, objects2);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      else {
        user = null;
      }

      // A static check on the host. When it returns true the row is never marked disabled,
      // whatever the user state.
      Object[] objects3 = MemberLookup.argsOf(excludedHigh, host, excludedMid, excludedLow);
      Method method3 = MemberLookup.methodOf(4823026187211872381L, key);
      boolean excluded;
      try {
        excluded = (Boolean)method3.invoke(null, objects3);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean disabled;
      if (excluded) {
        disabled = false;
      }
      else if (i < 0) {
        disabled = (Boolean)(Object)user;
      }
      else if (cache == null && user == null) {
        disabled = true;
      }
      else {
        // Otherwise the disabled state comes from a boolean method called on the user context.
        Object[] objects4 = MemberLookup.argsOf(userStateKey);
        Method method4 = MemberLookup.methodOf(4689342611687153001L, key);
        try {
          disabled = (Boolean)method4.invoke(user, objects4);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      // Called on this with arguments shaped like getPluginIcon's (char, short, int,
      // ComponentHost, boolean) parameters, so the disabled flag decides the overlay.
      Object[] objects5 = MemberLookup.argsOf(iconHigh, iconMid, iconLow, host, disabled);
      Method method5 = MemberLookup.methodOf(4759354687901389056L, key);
      Icon pluginIcon;
      try {
        pluginIcon = (Icon)method5.invoke(this, objects5);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel icon = new JLabel(pluginIcon);
      // Six pixels above and below and ten to the sides, scaled by JBUI.
      icon.setBorder(JBUI.Borders.empty(6, 10));

      // The layout position comes from decodeString with this key's low 32 bits. It must be a
      // constraint that BorderLayout accepts.
      panel.add(icon, decodeString(-1557373740 + -(char)-13777, 1557373740 + (char)-15068, (int)key));

      Box info = new JBBox(BoxLayout.Y_AXIS);
      // Glue before the labels and glue after the subtitle keep the text block vertically centred
      // in the row.
      info.add(Box.createVerticalGlue());
      info.setBorder(JBUI.Borders.emptyRight(10));

      // Called on this with (long, ComponentHost), the shape of getTitle's parameters.
      Object[] objects6 = MemberLookup.argsOf(titleKey, host);
      Method method6 = MemberLookup.methodOf(4761238903928994764L, key);
      String titleText;
      try {
        titleText = (String)method6.invoke(this, objects6);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel title = new JLabel(titleText);
      // deriveFont(float) sets the size to 13 points and deriveFont(int) then sets the bold style.
      // The order matters only in that each call returns a new Font.
      title.setFont(title.getFont().deriveFont(13f).deriveFont(Font.BOLD));
      title.setForeground(foreground);

      info.add(title);
      // A 3-pixel gap, scaled for HiDPI, between the title and the subtitle.
      info.add(Box.createVerticalStrut(JBUI.scale(3)));

      // Called on this with (ComponentHost, long), the shape of getUpdateDateText's parameters.
      Object[] objects7 = MemberLookup.argsOf(host, subtitleKey);
      Method method7 = MemberLookup.methodOf(4761189872540122395L, key);
      String subtitleText;
      try {
        subtitleText = (String)method7.invoke(this, objects7);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel subtitle = new JLabel(subtitleText);
      Color subtitleColor;
      // A char is never below zero, so with a null guard array and no user context the subtitle
      // simply uses the list foreground.
      if (c >= '\0' && cache == null && user == null) {
        subtitleColor = foreground;
      }
      else {
        boolean flagged;
        if (c < '\0') {
          flagged = (Boolean)(Object)user;
        }
        else {
          // The same user-state call that decided the disabled flag above, made again on the user
          // context.
          Object[] objects8 = MemberLookup.argsOf(userStateKey);
          Method method8 = MemberLookup.methodOf(4689342611687153001L, key);
          try {
            flagged = (Boolean)method8.invoke(user, objects8);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // With a null guard array, unflagged users get the normal foreground. Flagged users get
        // the no-argument colour if the row is selected, and the key-derived named colour if not.
        if (cache == null && !flagged) {
          subtitleColor = foreground;
        }
        else if (cache == null ? isSelected : flagged) {
          // A static call with no arguments, the shape of getPinkColor.
          Object[] objects9 = MemberLookup.noArgs();
          Method method9 = MemberLookup.methodOf(4761406389759205849L, key);
          try {
            subtitleColor = (JBColor)method9.invoke(null, objects9);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        else {
          // A static call with one long, the shape of getNamedColor, so the colour name depends on
          // colorKey.
          Object[] objects9 = MemberLookup.argsOf(colorKey);
          Method method9 = MemberLookup.methodOf(4761334513246721599L, key);
          try {
            subtitleColor = (JBColor)method9.invoke(null, objects9);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      subtitle.setForeground(subtitleColor);

      // The subtitle and the text box are added only when the guard array is null. Otherwise the
      // card holds only the icon.
      if (cache == null) {
        if (!SystemInfo.isWindows) {
          Font font = subtitle.getFont();
          // One point smaller than the default label font on platforms other than Windows. On
          // Windows the default size is kept.
          subtitle.setFont(font.deriveFont(font.getSize() - 1f));
        }

        info.add(subtitle);

        info.add(Box.createVerticalGlue());

        panel.add(info, decodeString(-1557373740 + -(char)-13776, -1557373740 + -(char)-28483, (int)key));
      }

      // SelectablePanel paints a rounded selection behind the content, so the inner panel stays
      // transparent.
      SelectablePanel pluginPanel = SelectablePanel.wrap(panel);
      // first the ready flag, then the selection state, finally the top/bottom inset
      int selectionFlag = MemberLookup.fieldOf(4759205248174636363L, key).getBoolean(this) ? 1 : 0;
      // For rows with a positive s and a null guard array, a false ready field makes the wrapper
      // transparent. The flag is then replaced by isSelected.
      if (s > 0 && cache == null) {
        if (selectionFlag == 0) {
          pluginPanel.setOpaque(false);
        }
        selectionFlag = isSelected ? 1 : 0;
      }
      // With a null guard array the selection colour is set only when the flag is set, the arc
      // comes from the popup theme, and the flag is cleared to zero.
      if (cache == null) {
        if (selectionFlag != 0) {
          pluginPanel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        pluginPanel.setBackground(UIUtil.getListBackground());
        pluginPanel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        selectionFlag = 0;
      }
      // JBUI.insets(topBottom, leftRight). The vertical inset is the flag value, which is 0
      // whenever the guard array was null, and the sides use the theme's popup inset.
      JBInsets insets = JBUI.insets(selectionFlag, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());

      pluginPanel.setSelectionInsets(insets);
      // The border copies the selection insets, so the content and the selection rectangle line
      // up.
      pluginPanel.setBorder(JBUI.Borders.empty(insets));

      Component finalPanel = pluginPanel;
      // Called on this with (char, short, int, ComponentHost), the shape of isCurrent's
      // parameters, for the row's own host.
      Object[] objects10 = MemberLookup.argsOf(currentHigh, currentMid, currentLow, host);
      Method method10 = MemberLookup.methodOf(4759286268535566634L, key);
      int flag;
      try {
        flag = (Boolean)method10.invoke(this, objects10) ? 1 : 0;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean described;
      if (cache != null) {
        described = false;
      }
      else {
        boolean groupStart = false;
        boolean recheck = true;
        // When the row tests true, the entry above it is tested too. Index 0 always starts a
        // group, and a negative i skips the look-back.
        if (flag != 0) {
          flag = index;
          if (i >= 0) {
            if (flag == 0) {
              groupStart = true;
            }
            else {
              Object[] objects11 = MemberLookup.argsOf(currentHigh, currentMid, currentLow,
                (ComponentHost)list.getModel().getElementAt(index - 1));
              Method method11 = MemberLookup.methodOf(4759286268535566634L, key);
              try {
                flag = (Boolean)method11.invoke(this, objects11) ? 1 : 0;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
          if (!groupStart) {
            // With a positive s, a row starts a group when the entry above it tested false.
            // Otherwise no second test is made, and the flag keeps the previous entry's result.
            if (s > 0) {
              groupStart = flag == 0;
            }
            else {
              recheck = false;
            }
          }
        }
        if (groupStart) {
          // A static call with a decoded message key, messageKey and no format arguments. Its
          // result becomes the header caption.
          Object[] objects12 = MemberLookup.argsOf(decodeString(-1557373740 + -(char)-13779, 1557373740 + (char)-22217, (int)key), messageKey, new Object[0]);
          Method method12 = MemberLookup.methodOf(4694472494359369331L, key);
          Object caption;
          try {
            caption = method12.invoke(null, objects12);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          // The header is built with hideLine false, so a separator line is drawn above this
          // group.
          Object[] objects13 = MemberLookup.argsOf(list, pluginPanel, caption, headerKey, false);
          Method method13 = MemberLookup.methodOf(4760987295916493071L, key);
          try {
            finalPanel = (JPanel)method13.invoke(this, objects13);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          described = true;
        }
        else {
          // Tests the row's own host again unless the look-back branch asked to skip the test.
          if (recheck) {
            Object[] objects14 = MemberLookup.argsOf(currentHigh, currentMid, currentLow, host);
            Method method14 = MemberLookup.methodOf(4759286268535566634L, key);
            try {
              flag = (Boolean)method14.invoke(this, objects14) ? 1 : 0;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          if (flag != 0) {
            described = true;
          }
          else {
            flag = index;
            described = c >= '\0';
            // For the first row, if it did not test true, a header with its line hidden is added,
            // because there is nothing above it to separate from.
            if (described && flag == 0) {
              Object[] objects15 = MemberLookup.argsOf(decodeString(-1557373740 + -(char)-13778, 1557373740 + (char)-9710, (int)key), messageKey, new Object[0]);
              Method method15 = MemberLookup.methodOf(4694472494359369331L, key);
              Object caption;
              try {
                caption = method15.invoke(null, objects15);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] objects16 = MemberLookup.argsOf(list, pluginPanel, caption, headerKey, true);
              Method method16 = MemberLookup.methodOf(4760987295916493071L, key);
              try {
                finalPanel = (JPanel)method16.invoke(this, objects16);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          }
        }
      }
      boolean adjustOpacity = true;
      if (described) {
        if (c < '\0' || cache != null) {
          adjustOpacity = false;
        }
        else {
          ((JPanel)finalPanel).getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
            title.getText(),
            decodeString(-1557373740 + -(char)-13773, 1557373740 + (char)-30126, (int)key),
            subtitle.getText()));
          // Reuses the flag to hold the ready field, so opacity below follows that field for
          // described rows.
          flag = MemberLookup.fieldOf(4759205248174636363L, key).getBoolean(this) ? 1 : 0;
        }
      }
      // Makes the returned component transparent when the last flag value is zero. For described
      // rows that value is the ready field.
      if (adjustOpacity && flag == 0) {
        ((JPanel)finalPanel).setOpaque(false);
      }
      // Stores a new four-element guard array when i is not negative and FlowMarker reports a
      // current value.
      if (i >= 0 && FlowMarker.current() != null) {
        ObfuscationGuard.setCache(new int[4]);
      }
      return finalPanel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  /**
   * Gives the row's title. For the host stored in a static field, compared by identity, the title
   * is a message resolved with a decoded key. Every other host gets its text from a method on an
   * instance field, given the host.
   */
  @Nls
  private String getTitle(long key, ComponentHost host) {
    try {
      long messageKey = key ^ 0x3556c83db330L;
      // == compares references, so only that exact instance takes the message branch. An equal but
      // distinct host does not.
      if (host == (ComponentHost)MemberLookup.fieldOf(6566076046012848721L, key).get((Object)null)) {
        Object[] objects = MemberLookup.argsOf(decodeString(921291030 - 15777, -921291030 - -14994, (int)key), messageKey, new Object[0]);
        Method method = MemberLookup.methodOf(6409600568538681254L, key);
        try {
          return (String)method.invoke(null, objects);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }

      Object plug = MemberLookup.fieldOf(6618518681878609755L, key).get((Object)this
        );
      Object[] objects = MemberLookup.argsOf((ComponentHost)host);
      Method method = MemberLookup.methodOf(6561311226059996195L, key);
      try {
        return (String)method.invoke(plug, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps a row card with a group header. The header sits in a horizontal box painted with the
   * list background when a boolean field is true, and holds a GroupHeaderSeparator with a
   * left-aligned caption. Both parts go into a GroupHeaderPanel built with this renderer and
   * placed by decoded BorderLayout constraints.
   */
  private @NotNull JPanel createHeaderPanel(JList list, SelectablePanel pluginPanel, @Nls String title, long key, boolean hideLine) {
    try {
      Box extensionPanel = new JBBox(BoxLayout.X_AXIS);
      extensionPanel.setOpaque(MemberLookup.fieldOf(7094344349263502643L, key).getBoolean(this));
      extensionPanel.setBackground(list.getBackground());

      // The separator's insets are 0 top, 20 left, 8 bottom and 0 right, so the caption is
      // indented and kept apart from the card below.
      GroupHeaderSeparator extensionHeader = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      extensionHeader.setCaption(title);
      // True for the header on the first row, where there is nothing above to divide. False for
      // later group starts.
      extensionHeader.setHideLine(hideLine);
      extensionHeader.setCaptionCentered(false);
      extensionPanel.add(extensionHeader);

      JPanel panel = new GroupHeaderPanel(this, new BorderLayout());
      panel.add(pluginPanel, decodeString(-1315811730 - -25709, 1315811730 - 22713, (int)key));
      panel.add(extensionPanel, decodeString(-1315811730 - -25708, 1315811730 - 31872, (int)key));
      if (key > 0L && panel == null) {
        Object[] objects = MemberLookup.argsOf(0);
        Method method = MemberLookup.methodOf(7091642458444894146L, key);
        try {
          method.invoke(null, objects);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return panel;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Compares the host with the value returned by a method on an instance field, using equals. The
   * key is packed from c, s and i the same way as in buildCellComponent. A null host throws
   * NullPointerException, which is passed on through sneakyThrow.
   */
  private boolean isCurrent(char c, short s, int i, ComponentHost host) {
    try {
      long key = ((long)c) << 48 | (((long)s) << 48) >>> 16 | (((long)i) << 32) >>> 32;
      long selectionKey = key ^ 0x6f1902aa0ceL;
      int[] cache = ObfuscationGuard.getCache();
      Object plug = MemberLookup.fieldOf(814522279139962831L, key).get((Object)this
        );
      Object[] objects = MemberLookup.argsOf(selectionKey);
      Method method = MemberLookup.methodOf(830404856593138228L, key);
      ComponentHost current;
      try {
        current = (ComponentHost)method.invoke(plug, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ComponentHost finalHost = host;
      boolean equal = finalHost.equals(current);
      // the comparison result is inverted unless the guard array is set
      if (cache == null) {
        equal = !equal;
      }
      return equal;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NlsContexts.Label
  private String getUpdateDateText(ComponentHost host, long key) {
    try {
      long excludedKey = key ^ 0x3df1ae405b75L;
      char excludedHigh = (char)(int)(excludedKey >>> 48);
      short excludedMid = (short)(int)((excludedKey << 16) >>> 48);
      int excludedLow = (int)((excludedKey << 32) >>> 32);
      long consentKey = key ^ 0x280d772e2146L;
      char consentHigh = (char)(int)(consentKey >>> 48);
      short consentMid = (short)(int)((consentKey << 16) >>> 48);
      int consentLow = (int)((consentKey << 32) >>> 32);
      long userKey = key ^ 0x7ddcc4c103c1L;
      long currentKey = key ^ 0x656f57885731L;
      char currentHigh = (char)(int)(currentKey >>> 48);
      short currentMid = (short)(int)((currentKey << 16) >>> 48);
      int currentLow = (int)((currentKey << 32) >>> 32);
      long messageKey = key ^ 0x2027a6dbb495L;
      long userStateKey = key ^ 0x78ef094a7d68L;
      long dateKey = key ^ 0x52bde4340598L;
      char dateHigh = (char)(int)(dateKey >>> 48);
      short dateMid = (short)(int)((dateKey << 16) >>> 48);
      int dateLow = (int)((dateKey << 32) >>> 32);
      int[] cache = ObfuscationGuard.getCache();
      // This early return depends on the guard array being null, unlike the exclusion check below,
      // which always runs.
      if (cache == null && host == (ComponentHost)MemberLookup.fieldOf(6681782814627208692L, key).get((Object)null)) {
        return " ";
      }
      Object[] objects = MemberLookup.argsOf(excludedHigh, host, excludedMid, excludedLow);
      Method method = MemberLookup.methodOf(6673953870928905741L, key);
      boolean excluded;
      try {
        excluded = (Boolean)method.invoke(null, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (excluded) {
        return " ";
      }
      // Consent is looked up on an instance field with the same argument shape as the consent call
      // in buildCellComponent.
      Object licenseImpl = MemberLookup.fieldOf(6664385020247881982L, key).get((Object)this
        );
      Object[] objects2 = MemberLookup.argsOf(consentHigh,
        consentMid,
        host,
        consentLow);
      Method method2 = MemberLookup.methodOf(6680722231355663366L, key);
      ConsentResult pluginConsent;
      try {
        pluginConsent = (ConsentResult)method2.invoke(licenseImpl, objects2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Context user;
      if (key <= 0L) {
        user = (Context)(Object)pluginConsent;
      }
      else if (cache != null || pluginConsent != null) {
        Object[] objects3 = MemberLookup.argsOf(userKey);
        Method method3 = MemberLookup.methodOf(6880598003156865549L, key);
        try {
          user = (Context)method3.invoke(pluginConsent, objects3);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      else {
        user = null;
      }
      // With no user context, the text depends only on the host's isCurrent result. The date
      // branch below, which needs a context to call on, is not reached.
      if (key >= 0L && cache == null && user == null) {
        Object[] objects4 = MemberLookup.argsOf(currentHigh,
          currentMid,
          currentLow,
          host);
        Method method4 = MemberLookup.methodOf(6664220007419932506L, key);
        boolean current;
        try {
          current = (Boolean)method4.invoke(this, objects4);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (current) {
          Object[] objects5 = MemberLookup.argsOf(decodeString(1477421040 - 6931, -1477421040 - -6934, (int)key), messageKey, new Object[0]);
          Method method5 = MemberLookup.methodOf(6869797786934953987L, key);
          try {
            return (String)method5.invoke(null, objects5);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        Object[] objects6 = MemberLookup.argsOf(decodeString(1477421040 - 6932, 1477421040 + 22225, (int)key), messageKey, new Object[0]);
        Method method6 = MemberLookup.methodOf(6869797786934953987L, key);
        try {
          return (String)method6.invoke(null, objects6);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Date buildDate;
      if (key == 0L) {
        buildDate = (Date)(Object)user;
      }
      else {
        if (cache == null) {
          // Checked before the date lookup, so flagged users never get a date line when the guard
          // array is null.
          Object[] objects7 = MemberLookup.argsOf(userStateKey);
          Method method7 = MemberLookup.methodOf(6873501482920117017L, key);
          boolean flagged;
          try {
            flagged = (Boolean)method7.invoke(user, objects7);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          if (flagged) {
            Object[] objects8 = MemberLookup.argsOf(decodeString(1477421040 - 6929, 1477421040 + 8157, (int)key), messageKey, new Object[0]);
            Method method8 = MemberLookup.methodOf(6869797786934953987L, key);
            try {
              return (String)method8.invoke(null, objects8);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
        }
        // The date comes from a method on the user context, given the split date key.
        Object[] objects9 = MemberLookup.argsOf(dateHigh,
          dateMid,
          dateLow);
        Method method9 = MemberLookup.methodOf(6668151418166770160L, key);
        try {
          buildDate = (Date)method9.invoke(user, objects9);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (key < 0L) {
        return (String)(Object)buildDate;
      }
      int mask;
      if (buildDate != null) {
        // A BuildInfo context with a positive key falls through to the fallback message even when
        // it has a date.
        mask = user instanceof BuildInfo ? 1 : 0;
        if (key <= 0L || mask == 0) {
          // For positive keys the message index is fixed to this constant, and only the message
          // argument carries the date.
          if (key > 0L) {
            mask = 1477421040 - 6935;
          }
          // formatDateLong renders the date in the long style that NlsMessages provides, and the
          // result becomes the single format argument.
          Object[] objects10 = MemberLookup.argsOf(decodeString(mask, -1477421040 - 3552, (int)key), messageKey, new Object[] { NlsMessages.formatDateLong(buildDate) });
          Method method10 = MemberLookup.methodOf(6869797786934953987L, key);
          try {
            return (String)method10.invoke(null, objects10);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      Object[] objects11 = MemberLookup.argsOf(decodeString(1477421040 - 6930, -1477421040 - 3838, (int)key), messageKey, new Object[0]);
      Method method11 = MemberLookup.methodOf(6869797786934953987L, key);
      try {
        return (String)method11.invoke(null, objects11);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Chooses the row icon. The application icon is used when a check on the host returns false;
   * otherwise the icon is looked up by the host's product code. The generic plugin logo replaces a
   * missing icon, or the icon of the host held in a static field when i is positive. A disabled
   * row gets a two-layer icon with the disabled badge.
   */
  private Icon getPluginIcon(char c, short s, int i, ComponentHost host, boolean disabled) {
    try {
      long key = ((long)c) << 48 | (((long)s) << 48) >>> 16 | (((long)i) << 32) >>> 32;
      long checkKey = key ^ 0x2f27a2b89a69L;
      char checkHigh = (char)(int)(checkKey >>> 48);
      short checkMid = (short)(int)((checkKey << 16) >>> 48);
      int checkLow = (int)((checkKey << 32) >>> 32);
      long productKey = key ^ 0x12b87a0c35c7L;
      int[] cache = ObfuscationGuard.getCache();
      Icon icon;
      if (cache != null) {
        icon = (Icon)(Object)this;
      }
      else {
        // Arguments shaped like isCurrent's parameters, called on this. The boolean decides
        // between the icon map and the application icon.
        Object[] objects = MemberLookup.argsOf(checkHigh,
          checkMid,
          checkLow,
          host);
        Method method = MemberLookup.methodOf(-7988160328105975294L, key);
        boolean useCachedIcon;
        try {
          useCachedIcon = (Boolean)method.invoke(this, objects);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!useCachedIcon) {
          // A 40-pixel application icon at the current scale, the same size as the plugin logos
          // stored by the constructor.
          icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
        }
        else {
          Object iconMap = MemberLookup.fieldOf(-7987805350529649953L, key).get(this);
          Object[] objects2 = MemberLookup.argsOf(productKey);
          Method method2 = MemberLookup.methodOf(-7924442407969117893L, key);
          Object productCode;
          try {
            // The product code comes from the host through a method call, matching the descriptor
            // product code the constructor used when it stored the icons.
            productCode = method2.invoke(host, objects2);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] objects3 = MemberLookup.argsOf(productCode);
          Method method3 = MemberLookup.methodOf(-7902837441617918886L, key);
          try {
            icon = (Icon)method3.invoke(iconMap, objects3);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      }
      Object o = icon;
      // Identity comparison with a static field value. For that host the plugin logo replaces any
      // icon found.
      if (i > 0 && host == (ComponentHost)MemberLookup.fieldOf(-7934713238223400788L, key).get((Object)null)) {
        o = AllIcons.Plugins.PluginLogo;
      }
      // A product code with no stored icon gives null from the lookup. This turns it into the
      // generic plugin logo, so the JLabel never gets a null icon in that case.
      if (cache == null && o == null) {
        o = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        // Layer 0 holds the base icon and layer 1 holds the disabled badge painted on top of it.
        LayeredIcon layeredIcon = new LayeredIcon(2);
        layeredIcon.setIcon((Icon)o, 0, 0);
        layeredIcon.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        o = layeredIcon;
      }
      return (Icon)o;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the theme colour whose name is decoded from the key's low 32 bits. If the theme does
   * not define it, the fallback is used: new Color(13050413), which is RGB 199, 34, 45, in light
   * themes, and DarculaColors.RED in dark ones.
   */
  private static @NotNull JBColor getNamedColor(long key) {
    try {
      String name = decodeString(-991806690 - -13848, 991806690 - 10792, (int)key);
      JBColor color = JBColor.namedColor(name, new JBColor(new Color(13050413), DarculaColors.RED));
      if (key >= 0L && color == null) {
        Object[] objects = MemberLookup.argsOf(1);
        Method method = MemberLookup.methodOf(-6805828656269669340L, key);
        try {
          method.invoke(null, objects);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return color;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fixed colour with no key. Its no-argument shape matches one of the subtitle colour calls in
   * buildCellComponent.
   */
  private static JBColor getPinkColor() {
    return JBColor.PINK;
  }

  /**
   * Swing entry point. It forwards to a method on this with arguments in buildCellComponent's
   * order: list, key parts, value, index, isSelected and cellHasFocus. The key parts come from a
   * fixed constant, so every call passes the same c, s and i.
   */
  @Override
  public Component getListCellRendererComponent(JList list,
                                                Object value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    try {
      long l = 78847076340763L;
      long l1 = l ^ 0x1ea65f2e54b8L;
      // value is cast to ComponentHost, so a list whose model holds other types throws
      // ClassCastException here.
      Object[] objects = MemberLookup.argsOf(list, (char)(int)(l1 >>> 48), (ComponentHost)value, index, isSelected, (short)(int)((l1 << 16) >>> 48), (int)((l1 << 32) >>> 32), cellHasFocus);
      Method method = MemberLookup.methodOf(1617795629941481835L, l);
      try {
        return (Component)method.invoke(this, objects);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalStateException. The message is a decoded format string filled
   * with two decoded arguments, and the second argument depends on code only while the guard array
   * is null.
   */
  private static void throwFormattedError(int code) {
    long key = 98616921355249L;
    int[] cache = ObfuscationGuard.getCache();
    String format = decodeString(-177206640 + -(char)-5993, 177206640 + (char)-10731, (int)key);
    Object[] args = new Object[2];
    args[0] = decodeString(-177206640 + -(char)-5992, 177206640 + (char)-12116, (int)key);

    // With a non-null guard array args[1] stays null. String.format then renders it as "null"
    // wherever the format uses it with %s.
    if (cache == null) {
      switch (code) {
        case 1:
          args[1] = decodeString(-177206640 + -(char)-5974, -177206640 + -(char)-25515, (int)key);
          break;
        default:
          args[1] = decodeString(-177206640 + -(char)-5975, -177206640 + -(char)-1542, (int)key);
          break;
      }
    }

    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged.
   */
  private static IllegalStateException unwrap(IllegalStateException e) { return e; }

  /**
   * Returns the string for a slot chosen by mask ^ ctx, decoding it on first use. param and ctx
   * together set the two starting byte keys. Only the first decoding of a slot is kept: later
   * calls with a different param get the cached string.
   */
  private static String decodeString(int mask, int param, int ctx) {
    // The low 16 bits select the slot. Callers must pass values whose result falls in 0 to 17, or
    // the array access throws ArrayIndexOutOfBoundsException.
    int idx = (mask ^ ctx ^ 0xffffd206) & 0xffff;
    if (decodedStrings[idx] == null) {
      char[] chars = encodedStrings[idx].toCharArray();
      int baseKey;
      // The low byte of the first encoded character selects a base value from this table. That
      // character is itself decoded with the rest below.
      switch (chars[0] & 255) {
        case 0: baseKey = 225; break;
        case 1: baseKey = 133; break;
        case 2: baseKey = 64; break;
        case 3: baseKey = 79; break;
        case 4: baseKey = 179; break;
        case 5: baseKey = 9; break;
        case 6: baseKey = 168; break;
        case 7: baseKey = 100; break;
        case 8: baseKey = 241; break;
        case 9: baseKey = 8; break;
        case 10: baseKey = 184; break;
        case 11: baseKey = 5; break;
        case 12: baseKey = 72; break;
        case 13: baseKey = 208; break;
        case 14: baseKey = 214; break;
        case 15: baseKey = 182; break;
        case 16: baseKey = 127; break;
        case 17: baseKey = 239; break;
        case 18: baseKey = 245; break;
        case 19: baseKey = 161; break;
        case 20: baseKey = 94; break;
        case 21: baseKey = 173; break;
        case 22: baseKey = 120; break;
        case 23: baseKey = 87; break;
        case 24: baseKey = 52; break;
        case 25: baseKey = 40; break;
        case 26: baseKey = 118; break;
        case 27: baseKey = 159; break;
        case 28: baseKey = 197; break;
        case 29: baseKey = 77; break;
        case 30: baseKey = 162; break;
        case 31: baseKey = 80; break;
        case 32: baseKey = 59; break;
        case 33: baseKey = 134; break;
        case 34: baseKey = 95; break;
        case 35: baseKey = 206; break;
        case 36: baseKey = 137; break;
        case 37: baseKey = 231; break;
        case 38: baseKey = 20; break;
        case 39: baseKey = 96; break;
        case 40: baseKey = 34; break;
        case 41: baseKey = 136; break;
        case 42: baseKey = 61; break;
        case 43: baseKey = 47; break;
        case 44: baseKey = 112; break;
        case 45: baseKey = 115; break;
        case 46: baseKey = 53; break;
        case 47: baseKey = 114; break;
        case 48: baseKey = 123; break;
        case 49: baseKey = 71; break;
        case 50: baseKey = 213; break;
        case 51: baseKey = 35; break;
        case 52: baseKey = 110; break;
        case 53: baseKey = 237; break;
        case 54: baseKey = 91; break;
        case 55: baseKey = 221; break;
        case 56: baseKey = 108; break;
        case 57: baseKey = 249; break;
        case 58: baseKey = 222; break;
        case 59: baseKey = 177; break;
        case 60: baseKey = 46; break;
        case 61: baseKey = 247; break;
        case 62: baseKey = 139; break;
        case 63: baseKey = 45; break;
        case 64: baseKey = 89; break;
        case 65: baseKey = 204; break;
        case 66: baseKey = 6; break;
        case 67: baseKey = 147; break;
        case 68: baseKey = 49; break;
        case 69: baseKey = 153; break;
        case 70: baseKey = 15; break;
        case 71: baseKey = 193; break;
        case 72: baseKey = 227; break;
        case 73: baseKey = 240; break;
        case 74: baseKey = 200; break;
        case 75: baseKey = 68; break;
        case 76: baseKey = 63; break;
        case 77: baseKey = 128; break;
        case 78: baseKey = 189; break;
        case 79: baseKey = 230; break;
        case 80: baseKey = 19; break;
        case 81: baseKey = 7; break;
        case 82: baseKey = 48; break;
        case 83: baseKey = 181; break;
        case 84: baseKey = 192; break;
        case 85: baseKey = 106; break;
        case 86: baseKey = 2; break;
        case 87: baseKey = 23; break;
        case 88: baseKey = 27; break;
        case 89: baseKey = 152; break;
        case 90: baseKey = 121; break;
        case 91: baseKey = 98; break;
        case 92: baseKey = 194; break;
        case 93: baseKey = 235; break;
        case 94: baseKey = 202; break;
        case 95: baseKey = 103; break;
        case 96: baseKey = 117; break;
        case 97: baseKey = 22; break;
        case 98: baseKey = 186; break;
        case 99: baseKey = 176; break;
        case 100: baseKey = 218; break;
        case 101: baseKey = 236; break;
        case 102: baseKey = 220; break;
        case 103: baseKey = 101; break;
        case 104: baseKey = 138; break;
        case 105: baseKey = 76; break;
        case 106: baseKey = 156; break;
        case 107: baseKey = 62; break;
        case 108: baseKey = 157; break;
        case 109: baseKey = 28; break;
        case 110: baseKey = 169; break;
        case 111: baseKey = 84; break;
        case 112: baseKey = 102; break;
        case 113: baseKey = 155; break;
        case 114: baseKey = 198; break;
        case 115: baseKey = 244; break;
        case 116: baseKey = 130; break;
        case 117: baseKey = 170; break;
        case 118: baseKey = 205; break;
        case 119: baseKey = 38; break;
        case 120: baseKey = 65; break;
        case 121: baseKey = 30; break;
        case 122: baseKey = 252; break;
        case 123: baseKey = 31; break;
        case 124: baseKey = 29; break;
        case 125: baseKey = 233; break;
        case 126: baseKey = 228; break;
        case 127: baseKey = 251; break;
        case 128: baseKey = 143; break;
        case 129: baseKey = 223; break;
        case 130: baseKey = 160; break;
        case 131: baseKey = 66; break;
        case 132: baseKey = 60; break;
        case 133: baseKey = 238; break;
        case 134: baseKey = 119; break;
        case 135: baseKey = 226; break;
        case 136: baseKey = 142; break;
        case 137: baseKey = 131; break;
        case 138: baseKey = 151; break;
        case 139: baseKey = 21; break;
        case 140: baseKey = 18; break;
        case 141: baseKey = 67; break;
        case 142: baseKey = 165; break;
        case 143: baseKey = 12; break;
        case 144: baseKey = 201; break;
        case 145: baseKey = 44; break;
        case 146: baseKey = 211; break;
        case 147: baseKey = 116; break;
        case 148: baseKey = 154; break;
        case 149: baseKey = 83; break;
        case 150: baseKey = 41; break;
        case 151: baseKey = 219; break;
        case 152: baseKey = 175; break;
        case 153: baseKey = 85; break;
        case 154: baseKey = 14; break;
        case 155: baseKey = 144; break;
        case 156: baseKey = 57; break;
        case 157: baseKey = 11; break;
        case 158: baseKey = 180; break;
        case 159: baseKey = 126; break;
        case 160: baseKey = 113; break;
        case 161: baseKey = 253; break;
        case 162: baseKey = 149; break;
        case 163: baseKey = 242; break;
        case 164: baseKey = 129; break;
        case 165: baseKey = 146; break;
        case 166: baseKey = 174; break;
        case 167: baseKey = 187; break;
        case 168: baseKey = 140; break;
        case 169: baseKey = 39; break;
        case 170: baseKey = 158; break;
        case 171: baseKey = 88; break;
        case 172: baseKey = 122; break;
        case 173: baseKey = 163; break;
        case 174: baseKey = 229; break;
        case 175: baseKey = 111; break;
        case 176: baseKey = 36; break;
        case 177: baseKey = 73; break;
        case 178: baseKey = 232; break;
        case 179: baseKey = 81; break;
        case 180: baseKey = 54; break;
        case 181: baseKey = 1; break;
        case 182: baseKey = 109; break;
        case 183: baseKey = 4; break;
        case 184: baseKey = 167; break;
        case 185: baseKey = 164; break;
        case 186: baseKey = 145; break;
        case 187: baseKey = 24; break;
        case 188: baseKey = 78; break;
        case 189: baseKey = 105; break;
        case 190: baseKey = 210; break;
        case 191: baseKey = 58; break;
        case 192: baseKey = 148; break;
        case 193: baseKey = 16; break;
        case 194: baseKey = 50; break;
        case 195: baseKey = 150; break;
        case 196: baseKey = 207; break;
        case 197: baseKey = 17; break;
        case 198: baseKey = 125; break;
        case 199: baseKey = 92; break;
        case 200: baseKey = 33; break;
        case 201: baseKey = 190; break;
        case 202: baseKey = 135; break;
        case 203: baseKey = 124; break;
        case 204: baseKey = 191; break;
        case 205: baseKey = 26; break;
        case 206: baseKey = 32; break;
        case 207: baseKey = 212; break;
        case 208: baseKey = 255; break;
        case 209: baseKey = 99; break;
        case 210: baseKey = 70; break;
        case 211: baseKey = 97; break;
        case 212: baseKey = 90; break;
        case 213: baseKey = 178; break;
        case 214: baseKey = 51; break;
        case 215: baseKey = 196; break;
        case 216: baseKey = 248; break;
        case 217: baseKey = 37; break;
        case 218: baseKey = 250; break;
        case 219: baseKey = 254; break;
        case 220: baseKey = 216; break;
        case 221: baseKey = 183; break;
        case 222: baseKey = 82; break;
        case 223: baseKey = 172; break;
        case 224: baseKey = 209; break;
        case 225: baseKey = 86; break;
        case 226: baseKey = 132; break;
        case 227: baseKey = 217; break;
        case 228: baseKey = 10; break;
        case 229: baseKey = 185; break;
        case 230: baseKey = 13; break;
        case 231: baseKey = 166; break;
        case 232: baseKey = 93; break;
        case 233: baseKey = 42; break;
        case 234: baseKey = 104; break;
        case 235: baseKey = 224; break;
        case 236: baseKey = 243; break;
        case 237: baseKey = 246; break;
        case 238: baseKey = 195; break;
        case 239: baseKey = 74; break;
        case 240: baseKey = 3; break;
        case 241: baseKey = 171; break;
        case 242: baseKey = 69; break;
        case 243: baseKey = 25; break;
        case 244: baseKey = 107; break;
        case 245: baseKey = 0; break;
        case 246: baseKey = 215; break;
        case 247: baseKey = 55; break;
        case 248: baseKey = 141; break;
        case 249: baseKey = 75; break;
        case 250: baseKey = 43; break;
        case 251: baseKey = 56; break;
        case 252: baseKey = 234; break;
        case 253: baseKey = 188; break;
        case 254: baseKey = 203; break;
        default: baseKey = 199; break;
      }
      int mixed = param ^ ctx;
      // The low byte of param ^ ctx minus the base, wrapped into 0 to 255. For example, a low byte
      // of 16 and a base of 200 give -184, which becomes 72.
      int evenKey = (mixed & 255) - baseKey;
      if (evenKey < 0) evenKey += 256;
      // The same for bits 8 to 15, so even and odd positions start from different keys.
      int oddKey = ((mixed & 65535) >>> 8) - baseKey;
      if (oddKey < 0) oddKey += 256;
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          // After each even character the key is rotated right by 3 within 8 bits, then XORed with
          // the decoded character. A key of 1 becomes 32 before that XOR. Every position therefore
          // depends on all earlier decoded characters at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      // Interned and stored, so repeated calls with the same slot return the same instance without
      // decoding again.
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }

  /**
   * Because of the unchecked cast to T, any Throwable, checked ones included, is thrown without
   * being declared or wrapped. The method never returns; its RuntimeException return type only
   * lets callers write throw sneakyThrow(t).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T { throw (T) th; }

}
