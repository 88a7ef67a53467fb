package com.intellij.ide.consent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.ConsentInfo;
import com.intellij.ide.licensing.RuntimeState;
import com.intellij.ide.licensing.core.ReflectionHelper;
import com.intellij.ide.licensing.core.UndatedAssetResource;
import com.intellij.ide.nls.NlsMessages;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.plugins.newui.PluginLogoApi;
import com.intellij.jbaaccount.model.AssetResource;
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

public final class PluginListCellRenderer implements ListCellRenderer {

  private final Map<String, Icon> iconCache = new HashMap<>();
  private final ActionHandler model;
  private boolean ready;
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table in two parts.
  static {
    String[] strings = new String[18];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u0004';
    int position = -1;
    int xorKey = 2;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 51;
          case 1 -> 126;
          case 2 -> 52;
          case 3 -> 66;
          case 4 -> 113;
          case 5 -> 48;
          default -> 40;
        };
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      xorKey = 123;
      lastPart = true;
    }
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[18];
  }

  private static void dispatchPlugins(long id, Consumer consumer) {
    try {
      String key = NotificationHelper.getCurrentValue();
      if (id < 0L) {
        return;
      }
      if (key != null && PluginManagerCore.arePluginsInitialized()) {
        Object installedPlugins = call(null, ReflectionHelper.pack(PluginManagerCore.getPlugins()), -6029630138473425040L, id);
        call(consumer, ReflectionHelper.pack(installedPlugins), -5768370734868089776L, id);
        return;
      }
      if (key == null && id <= 0L) {
        return;
      }
      CompletableFuture pluginsFuture = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
      call(pluginsFuture, ReflectionHelper.pack(consumer, (Executor) SwingUtilities::invokeLater), -5999961607124574984L, id);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public PluginListCellRenderer(ActionHandler model, long id) {
    try {
      long dispatchId = id ^ 0x905c950a734L;
      ReflectionHelper.resolveField(833664362004775854L, id).setBoolean(this, true);
      Object[] args = ReflectionHelper.pack(dispatchId, (Consumer<List>) (list) -> {
        try {
          long callbackId = 86903735735372L;
          String key = NotificationHelper.getCurrentValue();
          Iterator iterator = (Iterator) call(list, ReflectionHelper.emptyArgs(), 6141526921706590324L, callbackId);
          do {
            if (!(Boolean) call(iterator, ReflectionHelper.emptyArgs(), 6135799607552539691L, callbackId)) {
              return;
            }
            IdeaPluginDescriptor pluginDescriptor =
                (IdeaPluginDescriptor) call(iterator, ReflectionHelper.emptyArgs(), 6135992960923453917L, callbackId);
            if (key != null && pluginDescriptor.getProductCode() == null) {
              continue;
            }
            Icon icon = PluginLogoApi.getIcon(pluginDescriptor, 40, 40, null);
            Object cache = ReflectionHelper.resolveField(6260645468601181113L, callbackId).get(this);
            call(cache, ReflectionHelper.pack(pluginDescriptor.getProductCode(), icon), 6139952804886200167L, callbackId);
          } while (key != null);
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      call(null, args, 833035667551199238L, id);
      this.model = model;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void setReady(boolean val, char idHigh, int idMiddle, int idLow) {
    try {
      ReflectionHelper.resolveField(1636096231373315723L, (long) idHigh << 48 | (long) idMiddle << 32 >>> 16 | (long) idLow << 48 >>> 48)
          .setBoolean(this, val);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public Component buildCellComponent(long id, JList list, ActionContext item, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long consentId = id ^ 0x1e63942edbcaL;
      long assetId = id ^ 0x1d03a6949810L;
      long hiddenId = id ^ 0x44113db65eaL;
      long flagId = id ^ 0x40dda0ee200L;
      long iconId = id ^ 0x191680bc4955L;
      long nameId = id ^ 0x43f1a17e1783L;
      int nameIdHigh = (int) (nameId >>> 48);
      int nameIdMiddle = (int) (nameId << 16 >>> 32);
      int nameIdLow = (int) (nameId << 48 >>> 48);
      long textId = id ^ 0x3152da89788cL;
      long colorId = id ^ 0x6ebe41db2c83L;
      long currentId = id ^ 0x3787688d0e12L;
      long messageId = id ^ 0x1efdba3b22ffL;
      long headerId = id ^ 0x1e20d38fa316L;
      JPanel selectablePluginsPanel = new JPanel(new BorderLayout());
      selectablePluginsPanel.setOpaque(false);
      String key = NotificationHelper.getCurrentValue();
      Color foreground = UIUtil.getListForeground(isSelected, true);
      Object handler = ReflectionHelper.resolveField(8210020130659429310L, id).get(this);
      ConsentInfo consentInfo = (ConsentInfo) call(handler, ReflectionHelper.pack(consentId, item), 8153177196282227534L, id);
      AssetResource asset;
      if (id <= 0L) {
        asset = (AssetResource) (Object) consentInfo;
      } else if (key != null && consentInfo == null) {
        asset = null;
      } else {
        asset = (AssetResource) call(consentInfo, ReflectionHelper.pack(assetId), 8281744022125848303L, id);
      }

      boolean disabled;
      if ((Boolean) call(null, ReflectionHelper.pack(hiddenId, item), 8145927251890949627L, id)) {
        disabled = false;
      } else if (id <= 0L) {
        disabled = (Boolean) (Object) asset;
      } else if (key != null && asset == null) {
        disabled = true;
      } else {
        disabled = (Boolean) call(asset, ReflectionHelper.pack(flagId), 8282527447296408082L, id);
      }
      Icon icon = (Icon) call(this, ReflectionHelper.pack(item, disabled, iconId), 8209516801773418665L, id);
      JLabel iconLabel = new JLabel(icon);
      iconLabel.setBorder(JBUI.Borders.empty(6, 10));
      selectablePluginsPanel.add(iconLabel, decodeString(849857880 - 22154, 849857880 - (char) -13322, (int) id));

      Box textPanel = new JBBox(BoxLayout.Y_AXIS);
      textPanel.add(Box.createVerticalGlue());
      textPanel.setBorder(JBUI.Borders.emptyRight(10));

      JLabel nameLabel = new JLabel((String) call(this,
          ReflectionHelper.pack((char) nameIdHigh, item, nameIdMiddle, nameIdLow), 8209587671311462006L, id));
      Font textFont = nameLabel.getFont();
      nameLabel.setFont(textFont.deriveFont(13f).deriveFont(Font.BOLD));
      nameLabel.setForeground(foreground);
      textPanel.add(nameLabel);
      textPanel.add(Box.createVerticalStrut(JBUI.scale(3)));

      String description = (String) call(this, ReflectionHelper.pack(item, textId), 8209668112245846536L, id);
      JLabel descriptionLabel = new JLabel(description);
      Color color;
      if (id > 0L && key != null && asset == null) {
        color = foreground;
      } else {
        boolean highlighted = id <= 0L ?
            (Boolean) (Object) asset :
            (Boolean) call(asset, ReflectionHelper.pack(flagId), 8282527447296408082L, id);
        if (key != null && !highlighted) {
          color = foreground;
        } else {
          if (key != null) {
            highlighted = isSelected;
          }
          color = highlighted ?
              (JBColor) call(null, ReflectionHelper.emptyArgs(), 8209716353687598017L, id) :
              (JBColor) call(null, ReflectionHelper.pack(colorId), 8210358447125301550L, id);
        }
      }
      descriptionLabel.setForeground(color);
      if (key != null) {
        if (!SystemInfo.isWindows) {
          Font font = descriptionLabel.getFont();
          descriptionLabel.setFont(font.deriveFont(font.getSize() - 1f));
        }
        textPanel.add(descriptionLabel);
        textPanel.add(Box.createVerticalGlue());
        selectablePluginsPanel.add(textPanel, decodeString(849857880 - 22153, 849857880 - (char) -16353, (int) id));
      }

      SelectablePanel panel = SelectablePanel.wrap(selectablePluginsPanel);
      int topInset = ReflectionHelper.resolveField(8209965062804994512L, id).getBoolean(this) ? 1 : 0;
      if (id >= 0L && key != null) {
        if (topInset == 0) {
          panel.setOpaque(false);
        }
        topInset = isSelected ? 1 : 0;
      }
      if (key != null) {
        if (topInset != 0) {
          panel.setSelectionColor(UIUtil.getListBackground(isSelected, true));
        }
        panel.setBackground(UIUtil.getListBackground());
        panel.setSelectionArc(JBUI.CurrentTheme.Popup.Selection.ARC.get());
        topInset = 0;
      }

      JBInsets selection = JBUI.insets(topInset, JBUI.CurrentTheme.Popup.Selection.LEFT_RIGHT_INSET.get());
      panel.setSelectionInsets(selection);
      panel.setBorder(JBUI.Borders.empty(selection));

      JPanel component = panel;
      int check = (Boolean) call(this, ReflectionHelper.pack(currentId, item), 8209860612543526073L, id) ? 1 : 0;
      finish:
      {
        opaque:
        {
          accessible:
          {
            if (key == null) {
              break opaque;
            }
            recheck:
            {
              if (check == 0) {
                break recheck;
              }
              check = index;
              if (id < 0L) {
                if (check != 0) {
                  break accessible;
                }
                break opaque;
              }
              if (id > 0L && check != 0) {
                ActionContext previous = (ActionContext) list.getModel().getElementAt(index - 1);
                check = (Boolean) call(this, ReflectionHelper.pack(currentId, previous), 8209860612543526073L, id) ? 1 : 0;
              }
              if (check != 0) {
                break recheck;
              }
              Object caption = call(null, ReflectionHelper.pack(
                  decodeString(849857880 - 22156, -849857880 - -(char) -15890, (int) id), messageId, new Object[0]),
                  8269738551361082366L, id);
              component = (JPanel) call(this, ReflectionHelper.pack(list, panel, headerId, caption, false), 8210432307355141693L, id);
              break accessible;
            }
            check = (Boolean) call(this, ReflectionHelper.pack(currentId, item), 8209860612543526073L, id) ? 1 : 0;
            if (check != 0) {
              break accessible;
            }
            check = index;
            if (id < 0L) {
              break opaque;
            }
            if (check != 0) {
              break accessible;
            }
            Object caption = call(null, ReflectionHelper.pack(
                decodeString(849857880 - 22155, 849857880 - (char) -32062, (int) id), messageId, new Object[0]),
                8269738551361082366L, id);
            component = (JPanel) call(this, ReflectionHelper.pack(list, panel, headerId, caption, true), 8210432307355141693L, id);
          }
          if (id < 0L) {
            break finish;
          }
          component.getAccessibleContext().setAccessibleName(AccessibleContextUtil.combineAccessibleStrings(
              nameLabel.getText(),
              decodeString(849857880 - 22158, 849857880 - (char) -26092, (int) id),
              descriptionLabel.getText()
          ));
          check = ReflectionHelper.resolveField(8209965062804994512L, id).getBoolean(this) ? 1 : 0;
        }
        if (check == 0) {
          component.setOpaque(false);
        }
      }

      if (id > 0L && RuntimeState.get() != null) {
        NotificationHelper.setCurrentValue("");
      }
      return component;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Nls
  private String getDisplayName(char idHigh, ActionContext item, int idMiddle, int idLow) {
    try {
      long displayName = (long) idHigh << 48 | (long) idMiddle << 32 >>> 16 | (long) idLow << 48 >>> 48;
      long messageId = displayName ^ 0x5d0c1b45357cL;
      if (item == (ActionContext) ReflectionHelper.resolveField(7397956659235266926L, displayName).get(null)) {
        return (String) call(null, ReflectionHelper.pack(
            decodeString(
                -1814533080 - -(char) -2784,
                -1814533080 - -(char) -26591,
                (int) displayName
            ),
            messageId,
            new Object[0]
        ), 7297872727225205885L, displayName);
      }
      Object provider = ReflectionHelper.resolveField(7380443483917319229L, displayName).get(this);
      return (String) call(provider, ReflectionHelper.pack(item), 7401063481838385663L, displayName);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private JPanel createGroupHeader(JList list, SelectablePanel panel, @Nls long id, @Nls String caption, boolean hideLine) {
    try {
      Box sepWrapper = new JBBox(BoxLayout.X_AXIS);
      sepWrapper.setOpaque(ReflectionHelper.resolveField(-3244357989203420474L, id).getBoolean(this));
      sepWrapper.setBackground(list.getBackground());
      GroupHeaderSeparator separator = new GroupHeaderSeparator(new JBInsets(0, 20, 8, 0));
      separator.setCaption(caption);
      separator.setHideLine(hideLine);
      separator.setCaptionCentered(false);
      sepWrapper.add(separator);
      JPanel res = new RowPanel(this, new BorderLayout());
      res.add(panel, decodeString(-517464360 - -(char) -18682, 517464360 - 27090, (int) id));
      res.add(sepWrapper, decodeString(-517464360 - -(char) -18681, 517464360 - 31519, (int) id));
      return res;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private boolean isCurrentItem(long id, ActionContext item) {
    try {
      long selectedId = id ^ 0x7ff4ea7626a3L;
      String key = NotificationHelper.getCurrentValue();
      Object handler = ReflectionHelper.resolveField(9222789605035599276L, id).get(this);
      ActionContext current = (ActionContext) call(handler, ReflectionHelper.pack(selectedId), 9165032925973337797L, id);
      boolean result = item.equals(current);
      if (key != null) {
        result = !result;
      }
      return result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NlsContexts.Label
  private String getUpdatedText(ActionContext item, long id) {
    try {
      long hiddenId = id ^ 0x3513c9521d66L;
      long consentId = id ^ 0x2f314ea7a346L;
      long assetId = id ^ 0x2c517c1de09cL;
      long currentId = id ^ 0x6d5b204769eL;
      long messageId = id ^ 0x2faf60b25a73L;
      long flagId = id ^ 0x355f00879a8cL;
      long dateId = id ^ 0x3949fb383d0L;
      String key = NotificationHelper.getCurrentValue();
      if (key != null && item == (ActionContext) ReflectionHelper.resolveField(695138471685344865L, id).get(null)) {
        return " ";
      }
      if ((Boolean) call(null, ReflectionHelper.pack(hiddenId, item), 684570232796951927L, id)) {
        return " ";
      }
      Object handler = ReflectionHelper.resolveField(676640133068067634L, id).get(this);
      ConsentInfo consentInfo = (ConsentInfo) call(handler, ReflectionHelper.pack(consentId, item), 696323070561801154L, id);
      AssetResource asset;
      if (id <= 0L) {
        asset = (AssetResource) (Object) consentInfo;
      } else if (key != null && consentInfo == null) {
        asset = null;
      } else {
        asset = (AssetResource) call(consentInfo, ReflectionHelper.pack(assetId), 748331040796302947L, id);
      }

      if (id >= 0L && key != null && asset == null) {
        if ((Boolean) call(this, ReflectionHelper.pack(currentId, item), 676518407996820533L, id)) {
          return (String) call(null, ReflectionHelper.pack(
              decodeString(-399632430 - 2440, -399632430 - -9302, (int) id), messageId, new Object[0]),
              740897350938159986L, id);
        }
        return (String) call(null, ReflectionHelper.pack(
            decodeString(-399632430 - 2439, 399632430 - 13038, (int) id), messageId, new Object[0]),
            740897350938159986L, id);
      }

      Object trialExpiresOnValue;
      if (id == 0L) {
        trialExpiresOnValue = asset;
      } else {
        if (key != null && (Boolean) call(asset, ReflectionHelper.pack(flagId), 755834557287039646L, id)) {
          return (String) call(null, ReflectionHelper.pack(
              decodeString(-399632430 - 2442, 399632430 + 3134, (int) id), messageId, new Object[0]),
              740897350938159986L, id);
        }
        trialExpiresOnValue = call(asset, ReflectionHelper.pack(dateId), 690633353783497398L, id);
      }
      Date trialExpiresOn = (Date) trialExpiresOnValue;

      if (id <= 0L) {
        return (String) (Object) trialExpiresOn;
      }
      if (trialExpiresOn == null || asset instanceof UndatedAssetResource) {
        return (String) call(null, ReflectionHelper.pack(
            decodeString(-399632430 - 2441, 399632430 - 2485, (int) id), messageId, new Object[0]),
            740897350938159986L, id);
      }
      return (String) call(null, ReflectionHelper.pack(
          decodeString(-399632430 - 2436, -399632430 - -18595, (int) id), messageId,
          new Object[] {NlsMessages.formatDateLong(trialExpiresOn)}),
          740897350938159986L, id);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private Icon loadPluginIcon(ActionContext item, boolean disabled, long iconId) {
    try {
      long cachedId = iconId ^ 0x2e91e8314747L;
      long codeId = iconId ^ 0x364d7423c37L;
      String key = NotificationHelper.getCurrentValue();
      Icon icon;
      if (key == null) {
        icon = (Icon) (Object) this;
      } else if ((Boolean) call(this, ReflectionHelper.pack(cachedId, item), 4087669411951738348L, iconId)) {
        Object cache = ReflectionHelper.resolveField(4087585020447198689L, iconId).get(this);
        Object productCode = call(item, ReflectionHelper.pack(codeId), 4294626801672833653L, iconId);
        icon = (Icon) call(cache, ReflectionHelper.pack(productCode), 4306446048861692479L, iconId);
      } else {
        icon = AppUIUtil.loadApplicationIcon(ScaleContext.create(), 40);
      }
      if (iconId > 0L && item == (ActionContext) ReflectionHelper.resolveField(4070278270475993016L, iconId).get(null)) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (key == null || icon == null) {
        icon = AllIcons.Plugins.PluginLogo;
      }
      if (disabled) {
        LayeredIcon layered = new LayeredIcon(2);
        layered.setIcon(icon, 0, 0);
        layered.setIcon(AllIcons.Plugins.Disabled, 1, 6);
        icon = layered;
      }
      return icon;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private static JBColor getAccentColor(final long idContext) {
    return JBColor.namedColor(
        decodeString(
            1937476740 + (char) -12868,
            1937476740 + 29590,
            (int) idContext
        ),
        new JBColor(new Color(13050413), DarculaColors.RED)
    );
  }

  private static JBColor getPlaceholderColor() {
    return JBColor.PINK;
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    try {
      long id = 108455062976672L;
      return (Component) call(this,
          ReflectionHelper.pack(id ^ 0x77b59b27cbe1L, list, (ActionContext) value, index, isSelected, cellHasFocus),
          -4987604866413604777L, id);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Resolves a method from its encoded key and invokes it, unwrapping the thrown exception.
  private static Object call(Object target, Object[] args, long methodKey, long id) throws Throwable {
    Method method = ReflectionHelper.resolveMethod(methodKey, id);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x58f) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int seed = switch (chars[0] & 0xff) {
        case 0 -> 41; case 1 -> 147; case 2 -> 172; case 3 -> 127; case 4 -> 13; case 5 -> 123; case 6 -> 92; case 7 -> 110;
        case 8 -> 246; case 9 -> 64; case 10 -> 162; case 11 -> 22; case 12 -> 161; case 13 -> 185; case 14 -> 90; case 15 -> 146;
        case 16 -> 55; case 17 -> 3; case 18 -> 62; case 19 -> 78; case 20 -> 182; case 21 -> 80; case 22 -> 5; case 23 -> 30;
        case 24 -> 250; case 25 -> 102; case 26 -> 160; case 27 -> 38; case 28 -> 252; case 29 -> 165; case 30 -> 47; case 31 -> 58;
        case 32 -> 98; case 33 -> 139; case 34 -> 247; case 35 -> 140; case 36 -> 204; case 37 -> 171; case 38 -> 184; case 39 -> 21;
        case 40 -> 85; case 41 -> 242; case 42 -> 202; case 43 -> 75; case 44 -> 114; case 45 -> 197; case 46 -> 232; case 47 -> 248;
        case 48 -> 253; case 49 -> 144; case 50 -> 67; case 51 -> 187; case 52 -> 96; case 53 -> 105; case 54 -> 14; case 55 -> 192;
        case 56 -> 81; case 57 -> 59; case 58 -> 222; case 59 -> 243; case 60 -> 26; case 61 -> 208; case 62 -> 136; case 63 -> 52;
        case 64 -> 9; case 65 -> 50; case 66 -> 37; case 67 -> 103; case 68 -> 11; case 69 -> 244; case 70 -> 234; case 71 -> 200;
        case 72 -> 66; case 73 -> 188; case 74 -> 218; case 75 -> 84; case 76 -> 134; case 77 -> 173; case 78 -> 4; case 79 -> 245;
        case 80 -> 122; case 81 -> 88; case 82 -> 126; case 83 -> 2; case 84 -> 42; case 85 -> 164; case 86 -> 235; case 87 -> 214;
        case 88 -> 119; case 89 -> 206; case 90 -> 57; case 91 -> 178; case 92 -> 151; case 93 -> 167; case 94 -> 12; case 95 -> 117;
        case 96 -> 254; case 97 -> 124; case 98 -> 174; case 99 -> 44; case 100 -> 6; case 101 -> 111; case 102 -> 94; case 103 -> 212;
        case 104 -> 19; case 105 -> 170; case 106 -> 45; case 107 -> 65; case 108 -> 115; case 109 -> 179; case 110 -> 97; case 111 -> 158;
        case 112 -> 25; case 113 -> 224; case 114 -> 249; case 115 -> 169; case 116 -> 63; case 117 -> 155; case 118 -> 83; case 119 -> 39;
        case 120 -> 53; case 121 -> 131; case 122 -> 207; case 123 -> 49; case 124 -> 189; case 125 -> 129; case 126 -> 211; case 127 -> 20;
        case 128 -> 142; case 129 -> 255; case 130 -> 156; case 131 -> 70; case 132 -> 24; case 133 -> 106; case 134 -> 191; case 135 -> 16;
        case 136 -> 27; case 137 -> 143; case 138 -> 7; case 139 -> 163; case 140 -> 137; case 141 -> 219; case 142 -> 152; case 143 -> 215;
        case 144 -> 135; case 145 -> 36; case 146 -> 209; case 147 -> 32; case 148 -> 118; case 149 -> 99; case 150 -> 79; case 151 -> 74;
        case 152 -> 72; case 153 -> 29; case 154 -> 86; case 155 -> 227; case 156 -> 210; case 157 -> 233; case 158 -> 120; case 159 -> 154;
        case 160 -> 31; case 161 -> 116; case 162 -> 198; case 163 -> 51; case 164 -> 145; case 165 -> 60; case 166 -> 61; case 167 -> 225;
        case 168 -> 239; case 169 -> 226; case 170 -> 89; case 171 -> 157; case 172 -> 231; case 173 -> 76; case 174 -> 71; case 175 -> 240;
        case 176 -> 87; case 177 -> 8; case 178 -> 18; case 179 -> 159; case 180 -> 238; case 181 -> 113; case 182 -> 205; case 183 -> 221;
        case 184 -> 69; case 185 -> 193; case 186 -> 91; case 187 -> 166; case 188 -> 108; case 189 -> 138; case 190 -> 217; case 191 -> 95;
        case 192 -> 196; case 193 -> 229; case 194 -> 251; case 195 -> 223; case 196 -> 100; case 197 -> 35; case 198 -> 228; case 199 -> 112;
        case 200 -> 46; case 201 -> 17; case 202 -> 149; case 203 -> 241; case 204 -> 141; case 205 -> 68; case 206 -> 109; case 207 -> 10;
        case 208 -> 34; case 209 -> 132; case 210 -> 213; case 211 -> 216; case 212 -> 148; case 213 -> 73; case 214 -> 33; case 215 -> 236;
        case 216 -> 23; case 217 -> 82; case 218 -> 150; case 219 -> 28; case 220 -> 104; case 221 -> 54; case 222 -> 199; case 223 -> 201;
        case 224 -> 230; case 225 -> 177; case 226 -> 125; case 227 -> 237; case 228 -> 175; case 229 -> 220; case 230 -> 1; case 231 -> 107;
        case 232 -> 186; case 233 -> 77; case 234 -> 190; case 235 -> 40; case 236 -> 56; case 237 -> 203; case 238 -> 153; case 239 -> 128;
        case 240 -> 183; case 241 -> 133; case 242 -> 0; case 243 -> 93; case 244 -> 43; case 245 -> 176; case 246 -> 194; case 247 -> 180;
        case 248 -> 15; case 249 -> 101; case 250 -> 48; case 251 -> 195; case 252 -> 121; case 253 -> 130; case 254 -> 181;
        default -> 168;
      };
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
