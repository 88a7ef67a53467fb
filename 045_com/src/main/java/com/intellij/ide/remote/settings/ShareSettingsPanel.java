/*
 * Builds the Swing panel for the sharing settings, made of an HTML description, a group panel, a
 * switch row holding check-box rows bound to ShareSettings, and a notifications switch row built
 * from the copy and start buttons and a hidden busy label. Most collaborators are reached through
 * ReflectionBridge: methods and fields are looked up by a numeric id plus a long key, and methods
 * are called through invokeResolved. UI text comes from decryptString, which reads the two string
 * arrays prepared once by the static initializer. Long keys travel either whole or split into two
 * chars and an int. The builder methods catch every Throwable and rethrow it unchanged through
 * sneakyThrow, and broken null contracts go to reportFormattedError.
 */
package com.intellij.ide.remote.settings;

import com.intellij.ide.remote.CwmStrings;
import com.intellij.ide.notifications.CheckBoxRow;
import com.intellij.ide.remote.sharing.model.RowValue;
import com.intellij.ide.remote.sharing.model.ShareContext;
import com.intellij.ide.remote.sharing.model.ShareSettings;
import com.intellij.ide.remote.sharing.model.ShareState;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

class ShareSettingsPanel extends SettingsPanelBase<ShareSettings> {
  /**
   * Holds the strings left after the static initializer removes its XOR layer; decryptString
   * indexes it and applies a second layer before caching the result in DECODED_STRINGS.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * A cache with the same 31 slots as ENCODED_STRINGS, filled on demand; a null slot means that
   * string has not been requested yet, and once a slot is set every later call reuses it.
   */
  private static final String[] DECODED_STRINGS;

  static {
    // Chunks are stored back to back. Each chunk after the first in a block is preceded by one
    // char holding its length, while the opening length is the literal 31 for the first block and
    // 26 for the second.
    String[] decoded = new String[31];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u001f';
    // Starting at -1 makes the increment at the top of the loop land on the first char; on later
    // rounds the same increment steps just past the length char read at the end of the previous
    // round.
    int position = -1;
    int blockKey = 80;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Takes exactly chunkLength chars starting at position, so every length char has to match
      // the chunk that follows it.
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars and is XORed with the block's key; with blockKey 80,
        // the char at index 1 is XORed with 80 ^ 116 = 36.
        switch (index % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 116;
            break;
          case 2:
            mask = 4;
            break;
          case 3:
            mask = 16;
            break;
          case 4:
            mask = 15;
            break;
          case 5:
            mask = 30;
            break;
          default:
            mask = 92;
            break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // count is the next free slot, so the chunks of both blocks together must not exceed the 31
      // slots; intern() lets equal strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Steps past the finished chunk; if data remains, the char there gives the next chunk's
      // length and the loop stays in the same block.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The loop ends only after the second block is used up, because lastBlock is set only when
      // the switch below happens.
      if (lastBlock) {
        break;
      }
      // switch over to the second data block
      data = "";
      dataLength = data.length();
      chunkLength = '\u001a';
      position = -1;
      blockKey = 87;
      lastBlock = true;
    }
    ENCODED_STRINGS = decoded;
    // Left all null here; each slot is filled by decryptString the first time it is asked for.
    DECODED_STRINGS = new String[31];
  }

  /**
   * requireSettings runs inside the super argument list because no statement may come before the
   * super call, so null settings are reported before the base class sees them. The base receives
   * key XOR a constant and a title from CwmStrings.message, whose own key is split into two chars
   * and an int like the other message lookups in this class.
   */
  ShareSettingsPanel(@NotNull long key, @NotNull ShareSettings settings) {
    super(requireSettings(settings), key ^ 0x7b34b9b2eab3L,
      CwmStrings.message(decryptString(463987800 - 7884, 463987800 + 5386, (int) key),
        (char) (int) ((key ^ 0xbfabe5989f0L) >>> 48),
        (char) (int) ((key ^ 0xbfabe5989f0L) << 16 >>> 48),
        (int) ((key ^ 0xbfabe5989f0L) << 32 >>> 32),
        new Object[0]));
  }

  /**
   * Id 0 goes through every default branch of reportFormattedError, which with a nonzero flag
   * gives an IllegalArgumentException. That method always ends in a throw, so the return is
   * reached only for non-null settings.
   */
  private static ShareSettings requireSettings(ShareSettings settings) {
    if (settings == null) {
      reportFormattedError(0);
    }
    return settings;
  }

  @NotNull
  @Override
  JPanel createMainPanel(long key) {
    try {
      long panelKey = key ^ 0x58e33a3e85ecL;
      long messageKey = key ^ 0x16a024a6cbe8L;
      // Splitting rule used throughout: bits 63-48 become the first char, bits 47-32 the second
      // char and bits 31-0 the int. For example, 0x0001000200000003 gives 1, 2 and 3, and
      // createTwoComponentPanel shows the reverse assembly.
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMid = (int) (messageKey << 16 >>> 48);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long copyButtonKey = key ^ 0x2952f2c72fb3L;
      long groupPanelKey = key ^ 0x1ef93867381cL;
      long subscribeKey = key ^ 0x4af5098a0153L;
      int subscribeKeyHigh = (int) (subscribeKey >>> 48);
      int subscribeKeyMid = (int) (subscribeKey << 16 >>> 48);
      int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
      // The start button's key is handed over already split, unlike copyButtonKey, which travels
      // whole.
      long startButtonKey = key ^ 0x6a39c7ebf6cL;
      int startButtonKeyHigh = (int) (startButtonKey >>> 48);
      int startButtonKeyMid = (int) (startButtonKey << 16 >>> 48);
      int startButtonKeyLow = (int) (startButtonKey << 32 >>> 32);
      long buttonsKey = key ^ 0x5ab36dcd559aL;
      long bottomPanelKey = key ^ 0x77b622222b54L;
      int bottomPanelKeyHigh = (int) (bottomPanelKey >>> 48);
      int bottomPanelKeyMid = (int) (bottomPanelKey << 16 >>> 48);
      int bottomPanelKeyLow = (int) (bottomPanelKey << 32 >>> 32);
      long toggleRowKey = key ^ 0x4addff6f18e8L;
      long switchRowKey = key ^ 0x75b7ac20eefL;
      long notificationsRowKey = key ^ 0x800cf2367a7L;

      // The panel comes from a resolved static factory fed the layout and a derived key, so the
      // cast to JBPanel depends on what that id resolves to.
      JBPanel panel = (JBPanel) invokeResolved(null, ReflectionBridge.pack(new GridBagLayout(), panelKey),
        8472302546799505908L, key);
      // A default fill of 1 is GridBagConstraints.BOTH and an anchor of 18 is NORTHWEST; with
      // weightx 1.0 every cell stretches across the width and its content sits at the top left.
      GridBag gridBag = new GridBag()
        .setDefaultFill(1)
        .setDefaultAnchor(18)
        .setDefaultWeightX(1.0);

      // Every message lookup uses the same resolved id with messageKey split into two chars and an
      // int plus an empty argument array; only the resource key from decryptString differs.
      Object copyUrlLabel = invokeResolved(null,
        ReflectionBridge.pack(decryptString(-2124906840 - -2285, -2124906840 - -7928, (int) key),
          (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
        8532555211193247182L, key);
      // Reads the settings field reflectively. The copy lambda captures this local, so copyUrl
      // runs on the object read here.
      ShareSettings settings = (ShareSettings) ReflectionBridge.resolveField(8472247669179179810L, key).get(this);
      // Passes the settings to a resolved static method before any component is built.
      invokeResolved(null, ReflectionBridge.pack(settings), 8470046205689284606L, key);
      JButton copyUrlButton = (JButton) invokeResolved(this,
        ReflectionBridge.pack(copyUrlLabel, copyButtonKey, (Runnable) () -> settings.copyUrl()),
        8361738405363112432L, key);
      // The style sheets are merged before the editor kit is built from them. setText comes after
      // setEditorKit because installing a kit gives the pane a fresh document, which would drop
      // any text set earlier.
      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet ss = StyleSheetUtil.getDefaultStyleSheet();
      ss.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-2124906840 - -2286, -2124906840 - -5980,
        (int) key)));
      ss.addStyleSheet(StyleSheetUtil.loadStyleSheet(decryptString(-2124906840 - -2287, -2124906840 - -12193,
        (int) key)));
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(ss).build());
      String descriptionText = (String) invokeResolved(null,
        ReflectionBridge.pack(decryptString(-2124906840 - -2280, -2124906840 - -4243, (int) key),
          (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
        8532555211193247182L, key);
      description.setText(descriptionText);
      // Links in the description text are handled by BrowserHyperlinkListener.
      description.addHyperlinkListener(new BrowserHyperlinkListener());
      // The group panel comes from a resolved instance method and is given its own derived key.
      JPanel groupPanel = (JPanel) invokeResolved(this, ReflectionBridge.pack(groupPanelKey),
        8427502430797918665L, key);
      String errorText = (String) invokeResolved(null,
        ReflectionBridge.pack(decryptString(-2124906840 - -2281, 2124906840 - 16590, (int) key),
          (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
        8532555211193247182L, key);
      // Starts hidden, with AnimatedIcon.Default as a busy indicator and a 14-pixel top gap from
      // JBUI.Borders; only the subscription below changes its visibility.
      JLabel errorLabel = new JLabel(errorText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      errorLabel.setBorder(JBUI.Borders.emptyTop(14));
      errorLabel.setVisible(false);
      ShareSettings currentSettings = (ShareSettings) ReflectionBridge.resolveField(8472247669179179810L, key)
        .get(this);
      // Subscribes on the settings object to the property given by a resolved static field. The
      // consumer turns each ShareState into the label's visibility, and the split subscribeKey
      // surrounds the other arguments.
      invokeResolved(currentSettings, ReflectionBridge.pack((char) subscribeKeyHigh, (char) subscribeKeyMid,
        ReflectionBridge.resolveField(8465272811661466237L, key).get(null),
        (Consumer<ShareState>) state -> {
          try {
            // The lambda uses its own fixed key rather than the enclosing method's, so it does not
            // depend on what createMainPanel received.
            long lambdaKey = 96690312351759L;
            long checkKey = lambdaKey ^ 0x17a1c3bc5dd3L;
            int flag = ControlFlags.primaryFlag();
            boolean visible;
            // With flag 0, a null state hides the label without calling into the state; in every
            // other case a Boolean from the resolved method decides.
            if (flag == 0 && state == null) {
              visible = false;
            } else {
              visible = (Boolean) invokeResolved(state, ReflectionBridge.pack(checkKey),
                -7890936114063701903L, lambdaKey);
            }
            errorLabel.setVisible(visible);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, subscribeKeyLow), 8458390216421056769L, key);
      // The copy button goes first and the start button second, and the row factory receives them
      // in that order.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = copyUrlButton;
      JButton startButton = (JButton) invokeResolved(this,
        ReflectionBridge.pack((char) startButtonKeyHigh, (char) startButtonKeyMid, startButtonKeyLow),
        8500016280896351657L, key);
      buttons[1] = startButton;
      // The buttons row is built by a resolved static factory from its own derived key and the
      // array.
      Object buttonsRow = invokeResolved(null, ReflectionBridge.pack(buttonsKey, buttons), 8476489988837170041L, key);
      // Combines the buttons row and the error label, in that argument order, and is later handed
      // to the notifications switch row.
      JPanel bottomPanel = (JPanel) invokeResolved(null,
        ReflectionBridge.pack((char) bottomPanelKeyHigh, (char) bottomPanelKeyMid, bottomPanelKeyLow, buttonsRow,
          errorLabel),
        8427587423112809527L, key);
      // The field id used above is cast to ShareContext here and to ShareSettings elsewhere, so
      // its value must be of both types or these casts fail.
      Object context = ReflectionBridge.resolveField(8471738511018317978L, key).get(this);
      ShareContext settingsContext = (ShareContext) ReflectionBridge.resolveField(8472247669179179810L, key)
        .get(this);
      // An empty JBPanel is handed to the switch row along with the toggle row built from the
      // settings and the copy button.
      JBPanel switchRowContent = new JBPanel();
      Object toggleRow = invokeResolved(this,
        ReflectionBridge.pack((ShareSettings) ReflectionBridge.resolveField(8472247669179179810L, key).get(this),
          copyUrlButton, toggleRowKey),
        8427694792286505906L, key);
      // The SwitchRow factory gets two contexts, the content panel, the toggle row, two nulls,
      // false and a derived key, in that order.
      SwitchRow sharingIsOpenRow = (SwitchRow) invokeResolved(null,
        ReflectionBridge.pack(context, settingsContext, switchRowContent, toggleRow, null, null, false, switchRowKey),
        8428792323963274184L, key);

      // Rows are added in display order. coverLine makes a component span the full line, while the
      // sharing row is added without it.
      panel.add(description, gridBag.nextLine().next().coverLine());
      panel.add(groupPanel, gridBag.nextLine().next().coverLine());
      panel.add(sharingIsOpenRow, gridBag.nextLine().next());
      ShareContext notificationsContext = (ShareContext) ReflectionBridge.resolveField(8472247669179179810L, key)
        .get(this);
      // The notifications row's title and hint use the same lookup as the other texts and differ
      // only in the resource key.
      Object notificationsTitle = invokeResolved(null,
        ReflectionBridge.pack(decryptString(-2124906840 - -2282, -2124906840 - -13688, (int) key),
          (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
        8532555211193247182L, key);
      Object notificationsHint = invokeResolved(null,
        ReflectionBridge.pack(decryptString(-2124906840 - -2283, -2124906840 - -12841, (int) key),
          (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
        8532555211193247182L, key);
      // Unlike the sharing row, this SwitchRow is built by a resolved instance method and gets the
      // bottom panel, so the buttons and busy label belong to it.
      SwitchRow showNotificationsRow = (SwitchRow) invokeResolved(this,
        ReflectionBridge.pack(notificationsContext, bottomPanel, notificationsTitle, notificationsRowKey, true,
          notificationsHint, true, null, false),
        8473053648180788754L, key);
      // weighty 1.0 on the last row gives it all spare height, so with the NORTHWEST anchor the
      // rows above stay packed at the top; insetTop 16 sets it apart from the sharing row.
      panel.add(showNotificationsRow, gridBag.nextLine().next().coverLine().insetTop(16).weighty(1.0));
      // Id 1 is one that reportFormattedError turns into an IllegalStateException.
      if (key > 0L && panel == null) {
        invokeResolved(null, ReflectionBridge.pack(1), 8427768171358821901L, key);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createGroupPanel(long key) {
    try {
      long panelKey = key ^ 0x7c3641bd8266L;
      // The factory gets the derived key split into two chars and an int.
      JBPanel groupPanel = (JBPanel) invokeResolved(null,
        ReflectionBridge.pack((char) (int) (panelKey >>> 48), (char) (int) (panelKey << 16 >>> 48),
          (int) (panelKey << 32 >>> 32)),
        5588189693141756428L, key);
      GroupLayout groupLayout = new GroupLayout(groupPanel);
      GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
      GroupLayout.ParallelGroup vGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      groupPanel.setLayout(groupLayout);
      // Reports id 2, in reportFormattedError's IllegalStateException group, only when the key is
      // non-negative and the panel is null.
      if (key >= 0L && groupPanel == null) {
        invokeResolved(null, ReflectionBridge.pack(2), 5542080142983603729L, key);
      }
      return groupPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JPanel createTwoComponentPanel(@NotNull char keyHigh, @NotNull char keyMid, int keyLow,
                                                @NotNull JComponent c1, @NotNull JComponent c2) {
    try {
      // Rebuilds the 64-bit key from its three parts: keyHigh fills bits 63-48, keyMid moves into
      // bits 47-32, and keyLow is masked to the low 32 bits so its sign does not spread. Parts 1,
      // 2 and 3 give 0x0001000200000003.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long panelKey = key ^ 0x15795bf8912eL;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      // With flag 0, c1 is checked first under id 3, and then c2 takes its place for the next
      // check.
      int flag = ControlFlags.primaryFlag();
      Object checked = c1;
      if (flag == 0) {
        if (checked == null) {
          invokeResolved(null, ReflectionBridge.pack(3), 6890795269006144857L, key);
        }
        checked = c2;
      }
      // keyHigh is a char and so never negative, which makes this branch run on every call; the
      // panel therefore always comes from the resolved factory inside it.
      if (keyHigh >= '\0') {
        if (checked == null) {
          invokeResolved(null, ReflectionBridge.pack(4), 6890795269006144857L, key);
        }
        checked = invokeResolved(null, ReflectionBridge.pack((char) panelKeyHigh, (char) panelKeyMid, panelKeyLow),
          6828958572965247300L, key);
      }
      JBPanel twoComponentPanel = (JBPanel) checked;
      GroupLayout groupLayout = new GroupLayout(twoComponentPanel);
      twoComponentPanel.setLayout(groupLayout);
      GroupLayout.ParallelGroup hGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      // Both components sit in one leading-aligned parallel group horizontally and one sequential
      // group vertically, which is what puts c2 under c1.
      hGroup.addComponent(c1).addComponent(c2);
      vGroup.addComponent(c1).addComponent(c2).addGap(0, 0, 32767);
      if (keyLow >= 0 && twoComponentPanel == null) {
        invokeResolved(null, ReflectionBridge.pack(5), 6890795269006144857L, key);
      }
      return twoComponentPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createToggleRow(@NotNull ShareSettings settings, @NotNull JButton button, long key) {
    try {
      long panelKey = key ^ 0x281286b5a292L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 48);
      int panelKeyLow = (int) (panelKey << 32 >>> 32);
      long subscribeKey = key ^ 0x28f6e519bbL;
      int subscribeKeyHigh = (int) (subscribeKey >>> 48);
      int subscribeKeyMid = (int) (subscribeKey << 16 >>> 48);
      int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
      long checkBoxRowKey = key ^ 0x7fc91a2b0f1cL;
      long rowValueKey = key ^ 0x718c7e953495L;
      int rowValueKeyHigh = (int) (rowValueKey >>> 48);
      int rowValueKeyMid = (int) (rowValueKey << 16 >>> 48);
      int rowValueKeyLow = (int) (rowValueKey << 32 >>> 32);
      long hintRowKey = key ^ 0x3da80805c8bdL;
      // Null settings report id 6 and a null button id 7, both in reportFormattedError's
      // IllegalArgumentException group.
      if (settings == null) {
        invokeResolved(null, ReflectionBridge.pack(6), 7790445199263565541L, key);
      }
      Object checked = button;
      if (key >= 0L) {
        if (checked == null) {
          invokeResolved(null, ReflectionBridge.pack(7), 7790445199263565541L, key);
        }
        checked = invokeResolved(null, ReflectionBridge.pack((char) panelKeyHigh, (char) panelKeyMid, panelKeyLow),
          7888451464245185272L, key);
      }
      JBPanel panel = (JBPanel) checked;
      GroupLayout groupLayout = new GroupLayout(panel);
      GroupLayout.ParallelGroup hGroup = groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);
      panel.setLayout(groupLayout);
      // The button is enabled or disabled whenever the subscribed property pushes a Boolean; the
      // property is named by a resolved static field.
      invokeResolved(settings, ReflectionBridge.pack((char) subscribeKeyHigh, (char) subscribeKeyMid,
        ReflectionBridge.resolveField(7782426638808354590L, key).get(null),
        (Consumer<Boolean>) isEnabled -> button.setEnabled(isEnabled), subscribeKeyLow),
        7893253013400566249L, key);
      // Passes the shared layout and both groups, so the row is built against this panel's
      // GroupLayout.
      invokeResolved(this, ReflectionBridge.pack(settings, checkBoxRowKey, groupLayout, hGroup, vGroup),
        7790597721107107131L, key);
      RowValue rowValue = (RowValue) invokeResolved(settings,
        ReflectionBridge.pack(ReflectionBridge.resolveField(7782658552882166828L, key).get(null),
          (char) rowValueKeyHigh, (char) rowValueKeyMid, rowValueKeyLow),
        7892490190452875128L, key);
      // The hint row is added only for a non-null RowValue and a non-negative key.
      if (key >= 0L && rowValue != null) {
        invokeResolved(null,
          ReflectionBridge.pack(settings, hintRowKey, groupLayout, hGroup, vGroup, rowValue),
          7790533351534162157L, key);
      }
      // Id 8, like 1, 2 and 5, falls in reportFormattedError's IllegalStateException group.
      if (key > 0L && panel == null) {
        invokeResolved(null, ReflectionBridge.pack(8), 7790445199263565541L, key);
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Adds one check box bound to a settings property, with a CheckBoxRow beside it. The binding
   * runs both ways: the subscription pushes model values into the box, and the action listener
   * writes user clicks back. setSelected fires no ActionEvent, so a push from the model does not
   * loop back into a write.
   */
  private void addCheckBoxRow(@NotNull ShareSettings settings, @NotNull long key, @NotNull GroupLayout layout,
                              @NotNull GroupLayout.ParallelGroup hGroup, @NotNull GroupLayout.SequentialGroup vGroup) {
    try {
      long messageKey = key ^ 0x23b4c1e2dc1cL;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMid = (int) (messageKey << 16 >>> 48);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long checkBoxKey = key ^ 0x47bb5bf03273L;
      long subscribeKey = key ^ 0x7fe1ecce16a7L;
      int subscribeKeyHigh = (int) (subscribeKey >>> 48);
      int subscribeKeyMid = (int) (subscribeKey << 16 >>> 48);
      int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
      long alignKey = key ^ 0x60805b3d3b7fL;
      long rowValueKey = key ^ 0xe4564be3b89L;
      int rowValueKeyHigh = (int) (rowValueKey >>> 48);
      int rowValueKeyMid = (int) (rowValueKey << 16 >>> 48);
      int rowValueKeyLow = (int) (rowValueKey << 32 >>> 32);
      long rowKey = key ^ 0x4223625f00eaL;
      // Ids 9 to 12 cover the four parameters in order and all fall in the
      // IllegalArgumentException group. settings is checked for every key, layout only for key >=
      // 0, and hGroup and vGroup only for key > 0.
      if (settings == null) {
        invokeResolved(null, ReflectionBridge.pack(9), 7134061809659251193L, key);
      }
      if (key >= 0L && layout == null) {
        invokeResolved(null, ReflectionBridge.pack(10), 7134061809659251193L, key);
      }
      if (key > 0L && hGroup == null) {
        invokeResolved(null, ReflectionBridge.pack(11), 7134061809659251193L, key);
      }
      Object checked = vGroup;
      if (key > 0L) {
        if (checked == null) {
          invokeResolved(null, ReflectionBridge.pack(12), 7134061809659251193L, key);
        }
        // The label text comes from the resolved message method under messageKey.
        checked = invokeResolved(null,
          ReflectionBridge.pack(decryptString(1679530980 + (char) -2940, 1679662050 - (char) -19322, (int) key),
            (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
          7033933040297505338L, key);
      }
      String label = (String) checked;
      // Concatenating with the empty literal hands the factory a String built from the label.
      JCheckBox checkBox = (JCheckBox) invokeResolved(null, ReflectionBridge.pack(checkBoxKey, label + ""),
        7086780385617821802L, key);
      invokeResolved(settings, ReflectionBridge.pack((char) subscribeKeyHigh, (char) subscribeKeyMid,
        ReflectionBridge.resolveField(7141798624565821442L, key).get(null),
        (Consumer<Boolean>) isSelected -> checkBox.setSelected(isSelected), subscribeKeyLow),
        7103874269996562165L, key);
      // Writes the user's new selection to the settings under the property from a resolved static
      // field; the listener uses its own fixed key, not the caller's.
      checkBox.addActionListener(event -> {
        try {
          long lambdaKey = 9103623128858L;
          invokeResolved(settings, ReflectionBridge.pack(lambdaKey ^ 0x56dfd03c410L,
            ReflectionBridge.resolveField(358303594824656870L, lambdaKey).get(null),
            Boolean.valueOf(checkBox.isSelected())), 392798399825851277L, lambdaKey);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Hands the check box and a derived key to a resolved instance method before the pair is
      // laid out.
      invokeResolved(this, ReflectionBridge.pack(checkBox, alignKey), 7205378648766379161L, key);
      Object rowValue = invokeResolved(settings,
        ReflectionBridge.pack(ReflectionBridge.resolveField(7141986898600916047L, key).get(null),
          (char) rowValueKeyHigh, (char) rowValueKeyMid, rowValueKeyLow),
        7105481512540819556L, key);
      // The CheckBoxRow shows the RowValue the settings return for another property and is built
      // with a key derived from the caller's.
      CheckBoxRow row = new CheckBoxRow((RowValue) rowValue, rowKey);
      // Horizontally the check box and its row follow each other. Vertically, a 14-pixel gap
      // scaled by JBUI.scale comes before a baseline-aligned pair, so their text lines up.
      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(row));
      vGroup.addGap(JBUI.scale(14))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(row));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Follows the binding and layout pattern of addCheckBoxRow but is static and builds the
   * CheckBoxRow directly from the given RowValue. The listener writes isSelected back to the
   * settings, and setSelected from the subscription fires no action event, so a model push is not
   * written back.
   */
  private static void addCheckBoxWithHintRow(@NotNull ShareSettings settings, @NotNull long key,
                                             @NotNull GroupLayout layout, @NotNull GroupLayout.ParallelGroup hGroup,
                                             @NotNull GroupLayout.SequentialGroup vGroup,
                                             @NotNull RowValue hybridProperty) {
    try {
      long messageKey = key ^ 0x61d5d3cc1bbdL;
      int messageKeyHigh = (int) (messageKey >>> 48);
      int messageKeyMid = (int) (messageKey << 16 >>> 48);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      long checkBoxKey = key ^ 0x5da49def5d2L;
      long subscribeKey = key ^ 0x3d80fee0d106L;
      int subscribeKeyHigh = (int) (subscribeKey >>> 48);
      int subscribeKeyMid = (int) (subscribeKey << 16 >>> 48);
      int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
      long rowKey = key ^ 0x427071c74bL;
      // Ids 13 to 17 cover the five parameters in order, all in the IllegalArgumentException
      // group. settings is always checked, vGroup for key >= 0, and the other three only for key >
      // 0.
      if (settings == null) {
        invokeResolved(null, ReflectionBridge.pack(13), -6584257114434875816L, key);
      }
      if (key > 0L && layout == null) {
        invokeResolved(null, ReflectionBridge.pack(14), -6584257114434875816L, key);
      }
      if (key > 0L && hGroup == null) {
        invokeResolved(null, ReflectionBridge.pack(15), -6584257114434875816L, key);
      }
      if (key >= 0L && vGroup == null) {
        invokeResolved(null, ReflectionBridge.pack(16), -6584257114434875816L, key);
      }
      Object checked = hybridProperty;
      if (key > 0L) {
        if (checked == null) {
          invokeResolved(null, ReflectionBridge.pack(17), -6584257114434875816L, key);
        }
        checked = invokeResolved(null,
          ReflectionBridge.pack(decryptString(1982958030 + (char) -12806, 1982958030 + (char) -3524, (int) key),
            (char) messageKeyHigh, (char) messageKeyMid, messageKeyLow, new Object[0]),
          -6468067691734354533L, key);
      }
      String label = (String) checked;
      JCheckBox checkBox = (JCheckBox) invokeResolved(null, ReflectionBridge.pack(checkBoxKey, label + ""),
        -6487418394477197365L, key);
      invokeResolved(settings, ReflectionBridge.pack((char) subscribeKeyHigh, (char) subscribeKeyMid,
        ReflectionBridge.resolveField(-6576163035647982068L, key).get(null),
        (Consumer<Boolean>) isSelected -> checkBox.setSelected(isSelected), subscribeKeyLow),
        -6541678141817982636L, key);
      checkBox.addActionListener(event -> {
        try {
          // This fixed key is separate from the one in addCheckBoxRow's listener and from any
          // caller key.
          long lambdaKey = 23904312790815L;
          invokeResolved(settings, ReflectionBridge.pack(lambdaKey ^ 0x1897cf284c15L,
            ReflectionBridge.resolveField(-8287557699479343540L, lambdaKey).get(null),
            Boolean.valueOf(checkBox.isSelected())), -8253235636818035832L, lambdaKey);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      CheckBoxRow row = new CheckBoxRow(hybridProperty, rowKey);
      hGroup.addGroup(layout.createSequentialGroup().addComponent(checkBox).addComponent(row));
      // A 3-pixel scaled gap here, against 14 in addCheckBoxRow, keeps this row close under the
      // one above it.
      vGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(checkBox)
          .addComponent(row));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds and throws the exception for a violated nullability contract; ids 1, 2, 5 and 8 are
   * return values, the others parameters.
   */
  private static void reportFormattedError(int id) {
    // One fixed key serves every message and argument lookup in this method, whatever key the
    // caller held.
    long key = 47155621001184L;
    int flag = ControlFlags.secondaryFlag();
    String message;
    // The format string depends only on the id group: 1, 2, 5 and 8 share one, and every other id
    // uses the other.
    switch (id) {
      case 1:
      case 2:
      case 5:
      case 8:
        message = decryptString(-1175042550 - 16021, -1175042550 - 144, (int) key);
        break;
      default:
        message = decryptString(-1175042550 - 16022, 1175042550 + 9488, (int) key);
        break;
    }

    // With a nonzero flag, ids 1, 2, 5 and 8 take two format arguments and every other id three,
    // sizing the array to the format chosen above.
    int argCount;
    if (flag == 0) {
      argCount = id;
    } else {
      switch (id) {
        case 1:
        case 2:
        case 5:
        case 8:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    }
    Object[] args = new Object[argCount];

    // With a nonzero flag, args[0] is picked per id, and pairs such as 10 and 14 share a text.
    if (flag != 0) {
      switch (id) {
        case 1:
        case 2:
        case 5:
        case 8:
          args[0] = decryptString(-1175042550 - 16023, 1175042550 - 11714, (int) key);
          break;
        case 3:
          args[0] = decryptString(-1175042550 - 16026, 1175042550 - 10345, (int) key);
          break;
        case 4:
          args[0] = decryptString(-1175042550 - 16025, 1175042550 + 16814, (int) key);
          break;
        case 7:
          args[0] = decryptString(-1175042550 - 16028, -1175042550 - 12650, (int) key);
          break;
        case 10:
        case 14:
          args[0] = decryptString(-1175042550 - 16027, -1175042550 - 4742, (int) key);
          break;
        case 11:
        case 15:
          args[0] = decryptString(-1175042550 - 16030, 1175042550 + 13352, (int) key);
          break;
        case 12:
        case 16:
          args[0] = decryptString(-1175042550 - 16029, 1175042550 - 10812, (int) key);
          break;
        case 17:
          args[0] = decryptString(-1175042550 - 16032, -1175042550 - 1879, (int) key);
          break;
        default:
          args[0] = decryptString(-1175042550 - 16024, -1175042550 - 12500, (int) key);
          break;
      }
    }

    // with the flag cleared every branch falls through to the following ones
    switch (id) {
      // With a nonzero flag each case sets args[1] once and breaks: id 1 gets the case 1 text,
      // while ids 0 and 3 get the default text.
      default:
        args[1] = decryptString(-1175042550 - 16031, 1175042550 - 14767, (int) key);
        if (flag != 0) {
          break;
        }
      case 1:
        args[1] = decryptString(-1175042550 - 16034, 1175042550 + 3264, (int) key);
        if (flag != 0) {
          break;
        }
      case 2:
        args[1] = decryptString(-1175042550 - 16033, 1175042550 - 10228, (int) key);
        if (flag != 0) {
          break;
        }
      case 5:
        args[1] = decryptString(-1175042550 - 16036, -1175042550 - 9428, (int) key);
        if (flag != 0) {
          break;
        }
      case 8:
        args[1] = decryptString(-1175042550 - 16035, -1175042550 - 9795, (int) key);
        break;
    }

    // With a nonzero flag, ids 1, 2, 5 and 8 break before any assignment, which fits their
    // two-slot arrays. Ids 3 and 4 get the case 3 text, and id 0 gets the default text.
    switch (id) {
      default:
        args[2] = decryptString(-1175042550 - 16038, 1175042550 + 4841, (int) key);
        if (flag != 0) {
          break;
        }
      case 1:
      case 2:
      case 5:
      case 8:
        if (flag != 0) {
          break;
        }
      case 3:
      case 4:
        args[2] = decryptString(-1175042550 - 16037, 1175042550 + 6914, (int) key);
        if (flag != 0) {
          break;
        }
      case 6:
      case 7:
        args[2] = decryptString(-1175042550 - 16040, 1175042550 - 3735, (int) key);
        if (flag != 0) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        args[2] = decryptString(-1175042550 - 16039, -1175042550 - 9143, (int) key);
        if (flag != 0) {
          break;
        }
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        args[2] = decryptString(-1175042550 - 16042, -1175042550 - -14489, (int) key);
        break;
    }

    // String.format fills the placeholders in message from args in order.
    String fmtString = String.format(message, args);
    RuntimeException throwable;
    // Return-value ids raise IllegalStateException and parameter ids IllegalArgumentException; the
    // method ends in this throw, so it never returns normally.
    switch (id) {
      case 1:
      case 2:
      case 5:
      case 8:
        throwable = new IllegalStateException(fmtString);
        break;
      default:
        throwable = new IllegalArgumentException(fmtString);
        break;
    }
    throw throwable;
  }

  /**
   * Resolves a method through the bridge and invokes it, unwrapping the target exception.
   */
  private static Object invokeResolved(Object target, Object[] args, long methodId, long key) throws Throwable {
    // Looks up the Method for the id under the given key; target is null for static methods and
    // the receiver otherwise.
    Method method = ReflectionBridge.resolveMethod(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Maps id and key to a slot and returns its cached string, decoding it from ENCODED_STRINGS on
   * first use. (id ^ key ^ 0xfffff09e) & 0xffff must fall in 0..30. The seed matters only on the
   * first call for a slot, because later calls return the cached value whatever seed they pass.
   */
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0xfffff09e) & 0xffff;
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first char picks one of 256 shifts; the default branch is reached only
      // for 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 101; break;
        case 1: shift = 191; break;
        case 2: shift = 53; break;
        case 3: shift = 145; break;
        case 4: shift = 49; break;
        case 5: shift = 192; break;
        case 6: shift = 149; break;
        case 7: shift = 164; break;
        case 8: shift = 120; break;
        case 9: shift = 33; break;
        case 10: shift = 221; break;
        case 11: shift = 56; break;
        case 12: shift = 69; break;
        case 13: shift = 91; break;
        case 14: shift = 125; break;
        case 15: shift = 75; break;
        case 16: shift = 44; break;
        case 17: shift = 39; break;
        case 18: shift = 205; break;
        case 19: shift = 17; break;
        case 20: shift = 13; break;
        case 21: shift = 32; break;
        case 22: shift = 62; break;
        case 23: shift = 5; break;
        case 24: shift = 214; break;
        case 25: shift = 59; break;
        case 26: shift = 30; break;
        case 27: shift = 247; break;
        case 28: shift = 245; break;
        case 29: shift = 211; break;
        case 30: shift = 131; break;
        case 31: shift = 255; break;
        case 32: shift = 122; break;
        case 33: shift = 254; break;
        case 34: shift = 115; break;
        case 35: shift = 139; break;
        case 36: shift = 71; break;
        case 37: shift = 144; break;
        case 38: shift = 213; break;
        case 39: shift = 235; break;
        case 40: shift = 166; break;
        case 41: shift = 167; break;
        case 42: shift = 234; break;
        case 43: shift = 97; break;
        case 44: shift = 180; break;
        case 45: shift = 242; break;
        case 46: shift = 207; break;
        case 47: shift = 113; break;
        case 48: shift = 128; break;
        case 49: shift = 27; break;
        case 50: shift = 244; break;
        case 51: shift = 240; break;
        case 52: shift = 85; break;
        case 53: shift = 152; break;
        case 54: shift = 229; break;
        case 55: shift = 41; break;
        case 56: shift = 31; break;
        case 57: shift = 106; break;
        case 58: shift = 83; break;
        case 59: shift = 38; break;
        case 60: shift = 200; break;
        case 61: shift = 182; break;
        case 62: shift = 228; break;
        case 63: shift = 175; break;
        case 64: shift = 103; break;
        case 65: shift = 197; break;
        case 66: shift = 150; break;
        case 67: shift = 171; break;
        case 68: shift = 34; break;
        case 69: shift = 78; break;
        case 70: shift = 219; break;
        case 71: shift = 193; break;
        case 72: shift = 204; break;
        case 73: shift = 43; break;
        case 74: shift = 22; break;
        case 75: shift = 220; break;
        case 76: shift = 130; break;
        case 77: shift = 2; break;
        case 78: shift = 40; break;
        case 79: shift = 98; break;
        case 80: shift = 70; break;
        case 81: shift = 186; break;
        case 82: shift = 116; break;
        case 83: shift = 82; break;
        case 84: shift = 208; break;
        case 85: shift = 165; break;
        case 86: shift = 74; break;
        case 87: shift = 100; break;
        case 88: shift = 253; break;
        case 89: shift = 225; break;
        case 90: shift = 223; break;
        case 91: shift = 18; break;
        case 92: shift = 76; break;
        case 93: shift = 90; break;
        case 94: shift = 184; break;
        case 95: shift = 107; break;
        case 96: shift = 86; break;
        case 97: shift = 121; break;
        case 98: shift = 105; break;
        case 99: shift = 173; break;
        case 100: shift = 248; break;
        case 101: shift = 224; break;
        case 102: shift = 95; break;
        case 103: shift = 89; break;
        case 104: shift = 14; break;
        case 105: shift = 10; break;
        case 106: shift = 237; break;
        case 107: shift = 249; break;
        case 108: shift = 217; break;
        case 109: shift = 146; break;
        case 110: shift = 189; break;
        case 111: shift = 188; break;
        case 112: shift = 16; break;
        case 113: shift = 143; break;
        case 114: shift = 42; break;
        case 115: shift = 172; break;
        case 116: shift = 87; break;
        case 117: shift = 183; break;
        case 118: shift = 250; break;
        case 119: shift = 26; break;
        case 120: shift = 12; break;
        case 121: shift = 118; break;
        case 122: shift = 63; break;
        case 123: shift = 158; break;
        case 124: shift = 163; break;
        case 125: shift = 199; break;
        case 126: shift = 29; break;
        case 127: shift = 132; break;
        case 128: shift = 148; break;
        case 129: shift = 24; break;
        case 130: shift = 117; break;
        case 131: shift = 151; break;
        case 132: shift = 60; break;
        case 133: shift = 134; break;
        case 134: shift = 201; break;
        case 135: shift = 157; break;
        case 136: shift = 50; break;
        case 137: shift = 58; break;
        case 138: shift = 126; break;
        case 139: shift = 232; break;
        case 140: shift = 178; break;
        case 141: shift = 246; break;
        case 142: shift = 54; break;
        case 143: shift = 94; break;
        case 144: shift = 55; break;
        case 145: shift = 108; break;
        case 146: shift = 212; break;
        case 147: shift = 138; break;
        case 148: shift = 215; break;
        case 149: shift = 222; break;
        case 150: shift = 202; break;
        case 151: shift = 135; break;
        case 152: shift = 4; break;
        case 153: shift = 238; break;
        case 154: shift = 239; break;
        case 155: shift = 209; break;
        case 156: shift = 243; break;
        case 157: shift = 73; break;
        case 158: shift = 114; break;
        case 159: shift = 203; break;
        case 160: shift = 153; break;
        case 161: shift = 137; break;
        case 162: shift = 141; break;
        case 163: shift = 109; break;
        case 164: shift = 110; break;
        case 165: shift = 195; break;
        case 166: shift = 252; break;
        case 167: shift = 174; break;
        case 168: shift = 68; break;
        case 169: shift = 190; break;
        case 170: shift = 111; break;
        case 171: shift = 9; break;
        case 172: shift = 196; break;
        case 173: shift = 37; break;
        case 174: shift = 142; break;
        case 175: shift = 241; break;
        case 176: shift = 19; break;
        case 177: shift = 230; break;
        case 178: shift = 3; break;
        case 179: shift = 162; break;
        case 180: shift = 80; break;
        case 181: shift = 156; break;
        case 182: shift = 23; break;
        case 183: shift = 7; break;
        case 184: shift = 187; break;
        case 185: shift = 61; break;
        case 186: shift = 231; break;
        case 187: shift = 136; break;
        case 188: shift = 210; break;
        case 189: shift = 93; break;
        case 190: shift = 123; break;
        case 191: shift = 198; break;
        case 192: shift = 88; break;
        case 193: shift = 102; break;
        case 194: shift = 65; break;
        case 195: shift = 57; break;
        case 196: shift = 216; break;
        case 197: shift = 177; break;
        case 198: shift = 160; break;
        case 199: shift = 52; break;
        case 200: shift = 46; break;
        case 201: shift = 99; break;
        case 202: shift = 154; break;
        case 203: shift = 79; break;
        case 204: shift = 6; break;
        case 205: shift = 181; break;
        case 206: shift = 236; break;
        case 207: shift = 35; break;
        case 208: shift = 170; break;
        case 209: shift = 51; break;
        case 210: shift = 119; break;
        case 211: shift = 20; break;
        case 212: shift = 11; break;
        case 213: shift = 64; break;
        case 214: shift = 8; break;
        case 215: shift = 159; break;
        case 216: shift = 155; break;
        case 217: shift = 45; break;
        case 218: shift = 77; break;
        case 219: shift = 206; break;
        case 220: shift = 147; break;
        case 221: shift = 226; break;
        case 222: shift = 47; break;
        case 223: shift = 67; break;
        case 224: shift = 81; break;
        case 225: shift = 15; break;
        case 226: shift = 1; break;
        case 227: shift = 124; break;
        case 228: shift = 176; break;
        case 229: shift = 129; break;
        case 230: shift = 227; break;
        case 231: shift = 48; break;
        case 232: shift = 133; break;
        case 233: shift = 140; break;
        case 234: shift = 72; break;
        case 235: shift = 112; break;
        case 236: shift = 25; break;
        case 237: shift = 0; break;
        case 238: shift = 66; break;
        case 239: shift = 92; break;
        case 240: shift = 194; break;
        case 241: shift = 179; break;
        case 242: shift = 21; break;
        case 243: shift = 127; break;
        case 244: shift = 218; break;
        case 245: shift = 104; break;
        case 246: shift = 96; break;
        case 247: shift = 251; break;
        case 248: shift = 36; break;
        case 249: shift = 84; break;
        case 250: shift = 169; break;
        case 251: shift = 233; break;
        case 252: shift = 161; break;
        case 253: shift = 28; break;
        case 254: shift = 168; break;
        default: shift = 185; break;
      }
      // Both running keys come from seed ^ key minus the shift, wrapped into 0..255: the low byte
      // feeds evenKey and the next byte oddKey. For example, a low byte of 10 with a shift of 20
      // gives -10 + 256 = 246.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char the key is rotated right
      // by 3 within one byte and XORed with the decoded char, so 1 rotates to 32. Each decoded
      // char thus depends on every earlier char of the same parity, so decoding must run front to
      // back in one pass.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Stored as an interned string, so later calls for this slot return this same instance.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
