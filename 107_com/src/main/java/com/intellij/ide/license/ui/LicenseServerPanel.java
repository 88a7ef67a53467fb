/*
 * Builds and drives a Swing panel for entering a license server address: a label and text field, a
 * connect button, optional clear, add, remove and browse buttons, laid out with GroupLayout inside
 * a LoadingDecorator. Nearly every field read, field write and method call goes through
 * ReflectionHelper lookups keyed by long constants mixed with a per-call key. Literal text comes
 * from a static string table that is decoded lazily. The constructor subscribes two callbacks on
 * the controller, and each one sets boolean state and then calls the button or loading updaters.
 * handleConnect raises a flag, shows loading, runs a controller call and clears the flag when that
 * call completes.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.Marker;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.dialogs.LicenseStateHolder;
import com.intellij.ide.actions.dialog.LicenseController;
import com.intellij.ide.license.dialog.model.LicenseServerInfo;
import com.intellij.ide.cache.ReflectionHelper;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extends CardPanelBase with the controller as its type argument; the superclass receives the
 * controller and its own key derived from the constructor key.
 */
class LicenseServerPanel extends CardPanelBase<LicenseController> {
  @NotNull
  private final LicenseStateHolder myLicenseState = new LicenseStateHolder();
  @NotNull
  private final JButton myConnectButton;
  /**
   * Nullable, unlike the other buttons, because it holds whatever the default-button factory
   * returns; updateButtons null-checks the optional button it resolves before enabling it.
   */
  @Nullable
  private final JButton myClearButton;
  @NotNull
  private final JButton myAddButton;
  @NotNull
  private final JButton myRemoveButton;
  @NotNull
  private final JBTextField myServerField;
  @NotNull
  private final JButton myBrowseButton;
  /**
   * Wraps the inner GroupLayout panel; the decorator's component, not the inner panel, is what
   * gets added to this panel, so its loading overlay covers the whole form.
   */
  @NotNull
  private final LoadingDecorator myLoadingDecorator;
  /**
   * None of these flags is used by name anywhere below; every read and write goes through
   * java.lang.reflect.Field objects returned by ReflectionHelper lookups.
   */
  private boolean myBusy;
  private boolean myUpdating;
  private boolean myConnected;
  private boolean myPending;
  private boolean myLoadingFlag;
  private boolean myDirty;
  private boolean myReady;
  /**
   * Raw entries filled by the static initializer; decode reads them by slot and never alters them.
   */
  private static final String[] ourEncodedStrings;
  /**
   * Decoded cache parallel to the raw table, also 16 entries; an entry stays null until decode
   * first produces it and is reused after that.
   */
  private static final String[] ourDecodedStrings;
  // per-string shift selected by the first encoded character
  private static final int[] ourKeyShifts = {
    14, 176, 51, 22, 93, 160, 181, 146, 5, 214,
    59, 1, 150, 12, 169, 148, 145, 222, 195, 213,
    238, 36, 103, 119, 232, 84, 17, 70, 77, 255,
    253, 16, 206, 203, 201, 245, 34, 168, 190, 207,
    50, 217, 89, 159, 179, 152, 127, 212, 118, 124,
    208, 91, 242, 74, 199, 157, 111, 2, 125, 88,
    158, 68, 220, 163, 33, 187, 189, 104, 30, 183,
    241, 57, 72, 32, 161, 60, 141, 185, 131, 134,
    15, 76, 211, 71, 56, 40, 61, 186, 177, 7,
    200, 128, 81, 121, 105, 95, 231, 27, 113, 137,
    123, 218, 96, 172, 191, 174, 230, 210, 251, 100,
    39, 66, 19, 8, 62, 98, 94, 97, 63, 58,
    44, 109, 13, 240, 164, 136, 188, 228, 166, 246,
    18, 233, 192, 3, 80, 25, 122, 67, 215, 90,
    204, 106, 65, 23, 144, 9, 151, 112, 116, 108,
    248, 194, 0, 73, 209, 193, 236, 239, 47, 247,
    165, 156, 224, 198, 75, 26, 170, 249, 227, 117,
    244, 49, 252, 82, 86, 42, 115, 182, 133, 11,
    202, 167, 4, 140, 139, 149, 35, 37, 46, 78,
    43, 175, 132, 155, 54, 171, 135, 250, 28, 48,
    52, 221, 110, 235, 219, 142, 64, 120, 10, 153,
    205, 226, 147, 143, 29, 79, 114, 254, 99, 69,
    138, 184, 196, 154, 180, 31, 178, 216, 6, 162,
    21, 38, 102, 107, 237, 53, 101, 197, 129, 243,
    41, 130, 225, 92, 234, 83, 126, 20, 229, 45,
    85, 173, 223, 24, 87, 55
  };

  static {
    // unpacks the two packed string blocks into the encoded table
    String[] strings = new String[16];
    // count advances once per chunk, so both blocks together may hold at most 16 chunks, or the
    // store into strings goes out of bounds.
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk in the current block; each later length is read from the character
    // that follows the previous chunk.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0.
    int offset = -1;
    int blockKey = 116;
    boolean lastBlock = false;
    // The seven masks cycle by position within a chunk: each character is XORed with the block key
    // XORed with its mask, so position 7 reuses mask 0.
    int[] masks = {101, 74, 91, 55, 70, 78, 38};
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        chars[index] = (char) (chars[index] ^ (blockKey ^ masks[index % 7]));
        index++;
      } while (index < chars.length);
      // Interned so that equal decoded texts share one String instance.
      strings[count++] = new String(chars).intern();
      // Skips past the chunk; if data remains, the character there is the next chunk's length, and
      // the loop's own increment steps over it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The second block has been consumed, so the table is complete.
      if (lastBlock) {
        break;
      }
      // Switches to the second packed block, with its own key and first chunk length; lastBlock
      // makes the loop end after this block.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0018';
      offset = -1;
      blockKey = 119;
      lastBlock = true;
    }
    // The decoded cache is given the same size as the raw table.
    ourEncodedStrings = strings;
    ourDecodedStrings = new String[16];
  }

  // members are reached through reflective lookups keyed by the obfuscation key
  LicenseServerPanel(@NotNull LicenseContext ctx, @NotNull LicenseController actions, @NotNull long key,
                     @NotNull Disposable parentDisposable) {
    // The superclass gets its own derived key. Each local key below is the constructor key XORed
    // with a distinct constant, so every reflective call receives its own value.
    super(key ^ 0x103d888a82e0L, actions);
    long panelKey = key ^ 0x4253d20d8cc9L;
    long messageKey = key ^ 0x8958d19c9eeL;
    // Splits a 64-bit key into its top 16 bits, middle 32 bits and low 16 bits for methods that
    // take (short, int, short). For 0x0001000000020003 this gives 1, 2 and 3, and the receiving
    // methods rebuild the long with shifts.
    int messageKeyHigh = (int) (messageKey >>> 48);
    int messageKeyMiddle = (int) (messageKey << 16 >>> 32);
    int messageKeyLow = (int) (messageKey << 48 >>> 48);
    long fieldSetupKey = key ^ 0x7a0ef1ac05aeL;
    long actionButtonKey = key ^ 0x51c5d6ebbc72L;
    int actionButtonKeyHigh = (int) (actionButtonKey >>> 48);
    int actionButtonKeyMiddle = (int) (actionButtonKey << 16 >>> 32);
    int actionButtonKeyLow = (int) (actionButtonKey << 48 >>> 48);
    long defaultButtonKey = key ^ 0x6a1ff851792L;
    long textButtonKey = key ^ 0x6869e5607bcdL;
    int textButtonKeyHigh = (int) (textButtonKey >>> 48);
    int textButtonKeyMiddle = (int) (textButtonKey << 16 >>> 32);
    int textButtonKeyLow = (int) (textButtonKey << 48 >>> 48);
    long browseButtonKey = key ^ 0x1d4af845c966L;
    long groupKey = key ^ 0x4760f2c48d42L;
    long fieldListenerKey = key ^ 0x4aa4db8e7833L;
    long stateListenerKey = key ^ 0x1b99efdd75d1L;
    long pairListenerKey = key ^ 0x2181d9b2ab3eL;
    // The probe result gates several branches; the callbacks and updaters take different paths for
    // a null array and a non-null array.
    int[] flags = CardPanelBase.probe();
    // Each null check throws IllegalArgumentException from reportNull before any component is
    // built; the argument's index selects the message.
    if (ctx == null)
      reportNull(0);
    if (actions == null)
      reportNull(1);
    if (parentDisposable == null)
      reportNull(2);
    try {
      // Creates the inner panel through a static factory with a GridBagLayout; a GroupLayout
      // replaces that layout further down.
      Object[] panelArgs = ReflectionHelper.pack(panelKey, new GridBagLayout());
      Method createPanel = ReflectionHelper.lookupMethod(-6261066985518218899L, key);
      JBPanel pane;
      try {
        pane = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception propagates; the outer catch
        // then rethrows it unchanged through sneakyThrow. Every reflective call below repeats this
        // pattern.
        throw e.getTargetException();
      }
      // A one-cell grid makes the decorator's component fill this panel.
      this.setLayout(new GridLayout(1, 1));
      // The decorator is tied to parentDisposable, and 300 ms is the delay before its loading
      // overlay appears.
      this.myLoadingDecorator = new LoadingDecorator(pane, parentDisposable, 300);
      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.lookupField(-5776317162374568754L, key).get(this);
      // Fetches display text. The lookup takes the message key parts around a decoded identifier,
      // plus an empty argument array. The same lookup supplies the label, placeholder and button
      // texts below.
      Object[] loadingTextArgs = ReflectionHelper.pack((short) messageKeyHigh,
        decode(-1545839580 + -(char) -22754, -1545839580 - 32068, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method loadingTextLookup = ReflectionHelper.lookupMethod(-6177742514110466577L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextLookup.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      this.add(((LoadingDecorator) ReflectionHelper.lookupField(-5776317162374568754L, key).get(this)).getComponent());
      // GroupLayout replaces the panel's initial layout, and both sequential groups are registered
      // before any components are added to them.
      GroupLayout layout = new GroupLayout(pane);
      pane.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] labelTextArgs = ReflectionHelper.pack((short) messageKeyHigh,
        decode(-1545839580 + -(char) -22755, 1545839580 + (char) -21848, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method labelTextLookup = ReflectionHelper.lookupMethod(-6177742514110466577L, key);
      String labelText;
      try {
        labelText = (String) labelTextLookup.invoke(null, labelTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(labelText);
      // Thirty columns set the field's preferred width.
      this.myServerField = new JBTextField(30);
      // Passes the field to a static setup routine before its placeholder and label are
      // configured.
      Object[] fieldSetupArgs = ReflectionHelper.pack(fieldSetupKey,
        ReflectionHelper.lookupField(-5776412273545695889L, key).get(this));
      Method setupField = ReflectionHelper.lookupMethod(-6260446416089163811L, key);
      try {
        setupField.invoke(null, fieldSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The placeholder shown while the field is empty comes from the same message lookup.
      StatusText emptyText = ((JBTextField) ReflectionHelper.lookupField(-5776412273545695889L, key).get(this)).getEmptyText();
      Object[] emptyTextArgs = ReflectionHelper.pack((short) messageKeyHigh,
        decode(-1545839580 + -(char) -22752, 1545839580 + 32110, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method emptyTextLookup = ReflectionHelper.lookupMethod(-6177742514110466577L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextLookup.invoke(null, emptyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Links the label to the field for mnemonics and accessibility.
      label.setLabelFor((JBTextField) ReflectionHelper.lookupField(-5776412273545695889L, key).get(this));
      Object[] actionTextArgs = ReflectionHelper.pack((short) messageKeyHigh,
        decode(-1545839580 + -(char) -22753, 1545839580 + 28333, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method actionTextLookup = ReflectionHelper.lookupMethod(-6177742514110466577L, key);
      // Kept as Object because it is only passed on to the button factory.
      Object actionText;
      try {
        actionText = actionTextLookup.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] controllerArgs = ReflectionHelper.pack(actions);
      Method prepareController = ReflectionHelper.lookupMethod(-6201928831961595910L, key);
      try {
        prepareController.invoke(null, controllerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The action button runs actions.reset when pressed. It is created by a factory method on
      // this panel that also receives the split button key.
      Object[] actionButtonArgs = ReflectionHelper.pack(actionText, (Runnable) () -> actions.reset(),
        (short) actionButtonKeyHigh, actionButtonKeyMiddle, (short) actionButtonKeyLow);
      Method createActionButton = ReflectionHelper.lookupMethod(-6302344954478666866L, key);
      JButton actionButton;
      try {
        actionButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Once the button is stored, a button resolved by the helper is disabled at once; enablement
      // changes later through updateButtons.
      this.myConnectButton = actionButton;
      ((JButton) ReflectionHelper.lookupField(-5776157093279401269L, key).get(this)).setEnabled(false);
      Object[] defaultButtonArgs = ReflectionHelper.pack(defaultButtonKey);
      Method createDefaultButton = ReflectionHelper.lookupMethod(-6303418311626716573L, key);
      JButton defaultButton;
      try {
        defaultButton = (JButton) createDefaultButton.invoke(this, defaultButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // May be null, which matches the field's annotation.
      this.myClearButton = defaultButton;
      Object[] addTextArgs = ReflectionHelper.pack((short) messageKeyHigh,
        decode(-1545839580 + -(char) -22750, -1545839580 + -(char) -20420, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method addTextLookup = ReflectionHelper.lookupMethod(-6177742514110466577L, key);
      Object addText;
      try {
        addText = addTextLookup.invoke(null, addTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Add and remove share one factory and one key; only their texts differ.
      Object[] addButtonArgs = ReflectionHelper.pack((short) textButtonKeyHigh, textButtonKeyMiddle, addText,
        (short) textButtonKeyLow);
      Method createAddButton = ReflectionHelper.lookupMethod(-6304545927613778357L, key);
      JButton addButton;
      try {
        addButton = (JButton) createAddButton.invoke(this, addButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.myAddButton = addButton;
      Object[] removeTextArgs = ReflectionHelper.pack((short) messageKeyHigh,
        decode(-1545839580 + -(char) -22751, -1545839580 - 25239, (int) key), messageKeyMiddle,
        (short) messageKeyLow, new Object[0]);
      Method removeTextLookup = ReflectionHelper.lookupMethod(-6177742514110466577L, key);
      Object removeText;
      try {
        removeText = removeTextLookup.invoke(null, removeTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] removeButtonArgs = ReflectionHelper.pack((short) textButtonKeyHigh, textButtonKeyMiddle, removeText,
        (short) textButtonKeyLow);
      Method createRemoveButton = ReflectionHelper.lookupMethod(-6304545927613778357L, key);
      JButton removeButton;
      try {
        removeButton = (JButton) createRemoveButton.invoke(this, removeButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.myRemoveButton = removeButton;
      ((JButton) ReflectionHelper.lookupField(-5776220188400472918L, key).get(this)).setEnabled(false);
      // The browse button comes from a static factory, unlike the instance factories used for the
      // other buttons.
      Object[] browseButtonArgs = ReflectionHelper.pack(browseButtonKey);
      Method createBrowseButton = ReflectionHelper.lookupMethod(-5775513857134615401L, key);
      JButton browseButton;
      try {
        browseButton = (JButton) createBrowseButton.invoke(null, browseButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.myBrowseButton = browseButton;
      // Groups two buttons into one row component; the same static grouping method builds the
      // three-button row below.
      Object[] serverGroupArgs = ReflectionHelper.pack(groupKey,
        new JComponent[]{(JButton) ReflectionHelper.lookupField(-5776157093279401269L, key).get(this),
          (JButton) ReflectionHelper.lookupField(-5775568495014384704L, key).get(this)});
      Method createServerGroup = ReflectionHelper.lookupMethod(-6256913225836641062L, key);
      JComponent serverGroup;
      try {
        serverGroup = (JComponent) createServerGroup.invoke(null, serverGroupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Orientation 0 is SwingConstants.HORIZONTAL, and the colour comes from the current theme.
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] buttonGroupArgs = ReflectionHelper.pack(groupKey,
        new JComponent[]{(JButton) ReflectionHelper.lookupField(-5776220188400472918L, key).get(this),
          (JButton) ReflectionHelper.lookupField(-5775319977914459234L, key).get(this),
          (JButton) ReflectionHelper.lookupField(-5775404586661902327L, key).get(this)});
      Method createButtonGroup = ReflectionHelper.lookupMethod(-6256913225836641062L, key);
      JComponent buttonGroup;
      try {
        buttonGroup = (JComponent) createButtonGroup.invoke(null, buttonGroupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Horizontally: the label, a scaled 4-pixel gap, then one left-aligned column holding the
      // field, both button rows and the separator.
      horizontalGroup.addComponent(label).addGap(JBUI.scale(4)).addGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addComponent((JBTextField) ReflectionHelper.lookupField(-5776412273545695889L, key).get(this))
          .addComponent(serverGroup).addComponent(separator).addComponent(buttonGroup)
      );
      // Vertically, the label and field share a baseline, then scaled 8-pixel gaps separate the
      // rows. The sizes -1, -1, -2 mean default minimum, default preferred and the preferred size
      // as maximum, so the rows never stretch in height.
      verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label, -1, -1, -2)
          .addComponent((JBTextField) ReflectionHelper.lookupField(-5776412273545695889L, key).get(this), -1, -1, -2))
        .addGap(JBUI.scale(8)).addComponent(serverGroup, -1, -1, -2).addGap(JBUI.scale(8))
        .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(buttonGroup, -1, -1, -2);
      // Axis 0 is horizontal, so the two rows and the separator get one common width.
      layout.linkSize(0, new Component[]{serverGroup, separator, buttonGroup});
      // A listener is attached to the field through an instance method, and a ServerFieldListener
      // is also added to the field's document.
      Object[] fieldListenerArgs = ReflectionHelper.pack(fieldListenerKey,
        ReflectionHelper.lookupField(-5776412273545695889L, key).get(this));
      Method attachFieldListener = ReflectionHelper.lookupMethod(-6269463137277723002L, key);
      try {
        attachFieldListener.invoke(this, fieldListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((JBTextField) ReflectionHelper.lookupField(-5776412273545695889L, key).get(this)).getDocument()
        .addDocumentListener(new ServerFieldListener(this));
      ((JButton) ReflectionHelper.lookupField(-5775319977914459234L, key).get(this)).addActionListener(event -> {
        // Each click builds a fixed key, splits it into three parts and calls a controller method;
        // checked exceptions escape the listener through sneakyThrow.
        try {
          long callbackKey = 7339113774759L;
          long callKey = callbackKey ^ 0x687bf0943a0eL;
          Object[] callbackArgs = ReflectionHelper.pack((short) (int) (callKey >>> 48), (int) (callKey << 16 >>> 32),
            (short) (int) (callKey << 48 >>> 48));
          Method callbackAction = ReflectionHelper.lookupMethod(-379175819427808650L, callbackKey);
          try {
            callbackAction.invoke(actions, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      ((JButton) ReflectionHelper.lookupField(-5776220188400472918L, key).get(this)).addActionListener(event -> {
        // Same shape as the listener above, but the target method is invoked on this panel rather
        // than on the controller.
        try {
          long callbackKey = 89170084857428L;
          long callKey = callbackKey ^ 0x449d4fa2d734L;
          Object[] callbackArgs = ReflectionHelper.pack((short) (int) (callKey >>> 48), (int) (callKey << 16 >>> 32),
            (short) (int) (callKey << 48 >>> 48));
          Method callbackAction = ReflectionHelper.lookupMethod(-9058595860057491327L, callbackKey);
          try {
            callbackAction.invoke(this, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // Subscribes a callback for server info updates; it passes a static value resolved by the
      // helper first and a derived key last.
      Object[] stateListenerArgs = ReflectionHelper.pack(ReflectionHelper.lookupField(-6234221467433887233L, key).get(null),
        (Consumer<LicenseServerInfo>) info -> {
          try {
            long callbackKey = 41769083138768L;
            long addressCallKey = callbackKey ^ 0x29fb7bbf043fL;
            int addressKeyHigh = (int) (addressCallKey >>> 48);
            int addressKeyMiddle = (int) (addressCallKey << 16 >>> 32);
            int addressKeyLow = (int) (addressCallKey << 48 >>> 48);
            long stateCallKey = callbackKey ^ 0x3cc4323e5078L;
            long updateCallKey = callbackKey ^ 0x16d6b0f71ddaL;
            int updateKeyHigh = (int) (updateCallKey >>> 48);
            int updateKeyMiddle = (int) (updateCallKey << 16 >>> 32);
            int updateKeyLow = (int) (updateCallKey << 48 >>> 48);
            long textCallKey = callbackKey ^ 0x1d6914f4c0acL;
            int[] callbackFlags = CardPanelBase.probe();
            String address = "";
            // When there is no probe array, the callback does nothing.
            if (callbackFlags == null) {
              return;
            }
            // A null info, or a null address from it, leaves the address empty, so the later steps
            // always get a non-null string.
            if (info != null) {
              Object[] addressArgs = ReflectionHelper.pack((short) addressKeyHigh, addressKeyMiddle, (short) addressKeyLow);
              Method addressGetter = ReflectionHelper.lookupMethod(-1124469821175658631L, callbackKey);
              String infoAddress;
              try {
                infoAddress = (String) addressGetter.invoke(info, addressArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (infoAddress != null) {
                address = infoAddress;
              }
            }
            // A check on a holder object maps the address to a boolean. That boolean is stored
            // before the button update runs, and the address is then passed to a third call on
            // this panel.
            Object stateHolder = ReflectionHelper.lookupField(-663592458121733882L, callbackKey).get(this);
            Object[] stateArgs = ReflectionHelper.pack(stateCallKey, address);
            Method stateCheck = ReflectionHelper.lookupMethod(-663550417694641623L, callbackKey);
            boolean stateResult;
            try {
              stateResult = (Boolean) stateCheck.invoke(stateHolder, stateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionHelper.lookupField(-663675340463000729L, callbackKey).setBoolean(this, stateResult);
            Object[] updateArgs = ReflectionHelper.pack((short) updateKeyHigh, updateKeyMiddle, (short) updateKeyLow);
            Method buttonsUpdate = ReflectionHelper.lookupMethod(-663785984750846964L, callbackKey);
            try {
              buttonsUpdate.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.pack(textCallKey, address);
            Method applyText = ReflectionHelper.lookupMethod(-663502469335132353L, callbackKey);
            try {
              applyText.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, stateListenerKey);
      Method subscribeState = ReflectionHelper.lookupMethod(-6238288563949150279L, key);
      try {
        subscribeState.invoke(actions, stateListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Subscribes a callback that receives a Pair; two static values resolved by the helper are
      // passed along with it.
      Object[] pairListenerArgs = ReflectionHelper.pack(ReflectionHelper.lookupField(-6235936229087166037L, key).get(null),
        ReflectionHelper.lookupField(-6234221467433887233L, key).get(null),
        (Consumer<Pair>) pair -> {
          try {
            long callbackKey = 95597002909387L;
            long activeCallKey = callbackKey ^ 0x734d47d62e5eL;
            int activeKeyHigh = (int) (activeCallKey >>> 48);
            int activeKeyMiddle = (int) (activeCallKey << 16 >>> 32);
            int activeKeyLow = (int) (activeCallKey << 48 >>> 48);
            long callbackLoadingKey = callbackKey ^ 0x4986861679d5L;
            int[] callbackFlags = CardPanelBase.probe();
            // pair.first is treated as the old info and pair.second as the new one.
            LicenseServerInfo oldInfo = (LicenseServerInfo) pair.first;
            LicenseServerInfo newInfo = (LicenseServerInfo) pair.second;
            boolean oldActive = false;
            // When a probe array exists, a null side yields false without being called. With the
            // old info null and the new one set, only the new info is queried.
            if (callbackFlags == null || oldInfo != null) {
              Object[] oldArgs = ReflectionHelper.pack((short) activeKeyHigh, activeKeyMiddle, (short) activeKeyLow);
              Method oldCheck = ReflectionHelper.lookupMethod(7241090277013733973L, callbackKey);
              try {
                oldActive = (Boolean) oldCheck.invoke(oldInfo, oldArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Both results are stored before the loading updater runs.
            ReflectionHelper.lookupField(7120198940982196642L, callbackKey).setBoolean(this, oldActive);
            boolean newActive = false;
            if (callbackFlags == null || newInfo != null) {
              Object[] newArgs = ReflectionHelper.pack((short) activeKeyHigh, activeKeyMiddle, (short) activeKeyLow);
              Method newCheck = ReflectionHelper.lookupMethod(7241090277013733973L, callbackKey);
              try {
                newActive = (Boolean) newCheck.invoke(newInfo, newArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.lookupField(7120444204615173762L, callbackKey).setBoolean(this, newActive);
            Object[] callbackLoadingArgs = ReflectionHelper.pack(callbackLoadingKey);
            Method callbackLoadingUpdate = ReflectionHelper.lookupMethod(7120279580050134798L, callbackKey);
            try {
              callbackLoadingUpdate.invoke(this, callbackLoadingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, pairListenerKey);
      Method subscribePairs = ReflectionHelper.lookupMethod(-6260616562706372344L, key);
      try {
        subscribePairs.invoke(actions, pairListenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (key > 0L && flags == null) {
        Marker.log("");
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Connect action. It rebuilds its key, raises a flag, refreshes the loading display, starts a
   * controller operation and registers a completion callback. That callback lowers the flag and
   * refreshes again. The callback ignores both its value and its error, so the flag is lowered the
   * same way however the operation ends.
   */
  private void handleConnect(short keyHigh, int keyMiddle, short keyLow) {
    try {
      // Inverse of the constructor's split: keyHigh fills bits 48-63, keyMiddle bits 16-47, and
      // keyLow, masked to 16 unsigned bits, fills bits 0-15. A keyLow of -1 becomes 0xFFFF instead
      // of sign-extending over the other parts.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long loadingKey = key ^ 0xaf3a7e94e7eL;
      long runKey = key ^ 0x46fcc5c9b189L;
      ReflectionHelper.lookupField(6159883428835791047L, key).setBoolean(this, true);
      Object[] loadingArgs = ReflectionHelper.pack(loadingKey);
      Method loadingUpdate = ReflectionHelper.lookupMethod(6159538874447306917L, key);
      try {
        loadingUpdate.invoke(this, loadingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      LicenseController controller = (LicenseController) ReflectionHelper.lookupField(6033942694759661000L, key).get(this);
      Object[] runArgs = ReflectionHelper.pack(runKey);
      Method run = ReflectionHelper.lookupMethod(6159844706198600247L, key);
      Object result;
      try {
        result = run.invoke(controller, runArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] completionArgs = ReflectionHelper.pack((BiConsumer<Void, Throwable>) (value, error) -> {
        try {
          long callbackKey = 23155302161011L;
          long callbackLoadingKey = callbackKey ^ 0xa782cff456dL;
          ReflectionHelper.lookupField(6804743169713150932L, callbackKey).setBoolean(this, false);
          Object[] callbackArgs = ReflectionHelper.pack(callbackLoadingKey);
          Method callbackLoadingUpdate = ReflectionHelper.lookupMethod(6802708622669392822L, callbackKey);
          try {
            callbackLoadingUpdate.invoke(this, callbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The operation's result receives the callback through a method resolved at run time; the
      // panel keeps no reference to it.
      Method whenComplete = ReflectionHelper.lookupMethod(6001100298350366497L, key);
      try {
        whenComplete.invoke(result, completionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Recomputes whether loading should show: one flag, or, with a probe array, either of two more
   * flags. It compares the result with the stored state, and on a change stores the new state and
   * refreshes the buttons first. Example: first flag false and second flag true give loading true;
   * if the stored value was false, it becomes true, the buttons update and loading starts.
   */
  private void updateLoading(long key) {
    try {
      long buttonsKey = key ^ 0x2c5cc0dbf014L;
      int buttonsKeyHigh = (int) (buttonsKey >>> 48);
      int buttonsKeyMiddle = (int) (buttonsKey << 16 >>> 32);
      int buttonsKeyLow = (int) (buttonsKey << 48 >>> 48);
      int[] flags = CardPanelBase.probe();
      boolean loading = ReflectionHelper.lookupField(1947048935374536823L, key).getBoolean(this);
      if (flags != null && !loading) {
        loading = ReflectionHelper.lookupField(1947155660676661079L, key).getBoolean(this)
                  || ReflectionHelper.lookupField(1946196759591771833L, key).getBoolean(this);
      }
      boolean current = ReflectionHelper.lookupField(1946381253977481829L, key).getBoolean(this);
      // With no change, it returns early so the decorator is not toggled again.
      if (key >= 0L && flags != null) {
        if (current == loading) {
          return;
        }
        ReflectionHelper.lookupField(1946381253977481829L, key).setBoolean(this, loading);
        Object[] buttonsArgs = ReflectionHelper.pack((short) buttonsKeyHigh, buttonsKeyMiddle, (short) buttonsKeyLow);
        Method buttonsUpdate = ReflectionHelper.lookupMethod(1947798745444127170L, key);
        try {
          buttonsUpdate.invoke(this, buttonsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        current = loading;
      }
      // A running state starts the overlay and returns when a probe array exists; the remaining
      // path stops the overlay.
      if (current) {
        ((LoadingDecorator) ReflectionHelper.lookupField(1948103547761479697L, key).get(this)).startLoading(false);
        if (flags != null) {
          return;
        }
      }
      ((LoadingDecorator) ReflectionHelper.lookupField(1948103547761479697L, key).get(this)).stopLoading();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets the controls' enablement from two flags, X and Y, as read first and second. With a probe
   * array: the first button is X and not Y; the second button, the field and the last button are
   * not Y; the optional button, if present and keyMiddle is positive, is not Y. The third button
   * is not X when keyLow is positive, otherwise X and not Y. So while Y is set every control is
   * disabled, unless keyLow is positive and X is clear.
   */
  private void updateButtons(short keyHigh, int keyMiddle, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      int[] flags = CardPanelBase.probe();
      JButton button = (JButton) ReflectionHelper.lookupField(-1504853078308143616L, key).get(this);
      boolean enabled = ReflectionHelper.lookupField(-1508652969804747075L, key).getBoolean(this);
      if (flags != null) {
        enabled = enabled && !ReflectionHelper.lookupField(-1506802427669163407L, key).getBoolean(this);
      }
      button.setEnabled(enabled);
      JButton otherButton = (JButton) ReflectionHelper.lookupField(-1507942027310833835L, key).get(this);
      boolean otherEnabled = ReflectionHelper.lookupField(-1506802427669163407L, key).getBoolean(this);
      if (flags != null) {
        otherEnabled = !otherEnabled;
      }
      otherButton.setEnabled(otherEnabled);
      Object fieldOwner = this;
      // keyMiddle decides both whether the optional button is touched and which object the field
      // is read from.
      if (keyMiddle > 0) {
        if (flags != null && (JButton) ReflectionHelper.lookupField(-1508063009383469301L, key).get(this) != null) {
          JButton optionalButton = (JButton) ReflectionHelper.lookupField(-1508063009383469301L, key).get(this);
          optionalButton.setEnabled(!ReflectionHelper.lookupField(-1506802427669163407L, key).getBoolean(this));
        }
        fieldOwner = ReflectionHelper.lookupField(-1504967504036206172L, key).get(this);
      }
      JBTextField field = (JBTextField) fieldOwner;
      boolean fieldEnabled = ReflectionHelper.lookupField(-1506802427669163407L, key).getBoolean(this);
      if (flags != null) {
        fieldEnabled = !fieldEnabled;
      }
      field.setEnabled(fieldEnabled);
      JButton thirdButton = (JButton) ReflectionHelper.lookupField(-1504771871260579743L, key).get(this);
      boolean thirdEnabled = ReflectionHelper.lookupField(-1508652969804747075L, key).getBoolean(this);
      if (flags != null) {
        if (keyLow > 0) {
          thirdEnabled = !thirdEnabled;
        } else {
          thirdEnabled = thirdEnabled && !ReflectionHelper.lookupField(-1506802427669163407L, key).getBoolean(this);
        }
      }
      thirdButton.setEnabled(thirdEnabled);
      // The last button is also made visible on every call.
      JButton lastButton = (JButton) ReflectionHelper.lookupField(-1507892770387571518L, key).get(this);
      boolean lastEnabled = ReflectionHelper.lookupField(-1506802427669163407L, key).getBoolean(this);
      if (flags != null) {
        lastEnabled = !lastEnabled;
      }
      lastButton.setEnabled(lastEnabled);
      ((JButton) ReflectionHelper.lookupField(-1507892770387571518L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a notification built from message, through the controller. A guard flag is set for the
   * duration and cleared in finally, so a nested call made while the notification is shown returns
   * early, and a failure cannot leave the guard set. A null message first passes index 3 to a
   * static reporter.
   */
  private void sendMessage(@NotNull long key, @NotNull String message) {
    try {
      long notifyKey = key ^ 0x11a319c4a4fbL;
      int[] flags = CardPanelBase.probe();
      if (message == null) {
        Object[] reportArgs = ReflectionHelper.pack(3);
        Method report = ReflectionHelper.lookupMethod(-1687360721103114161L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean busy = ReflectionHelper.lookupField(-1687385177558055009L, key).getBoolean(this);
      if (flags != null) {
        // With a probe array, a set guard or a negative key returns at once; otherwise a second
        // flag is consulted as well.
        if (busy || key < 0L) {
          return;
        }
        busy = ReflectionHelper.lookupField(-1687170682335123701L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }
      ReflectionHelper.lookupField(-1687385177558055009L, key).setBoolean(this, true);
      try {
        LicenseController controller = (LicenseController) ReflectionHelper.lookupField(-1274354182274432988L, key).get(this);
        // A static value, read from a field without an instance, is passed first to the show call.
        Object notificationType = ReflectionHelper.lookupField(-1281640362381254990L, key).get(null);
        Object[] createArgs = ReflectionHelper.pack(message);
        Method createNotification = ReflectionHelper.lookupMethod(-1280596525134958235L, key);
        Object notification;
        try {
          notification = createNotification.invoke(null, createArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] showArgs = ReflectionHelper.pack(notificationType, notifyKey, notification);
        Method showNotification = ReflectionHelper.lookupMethod(-1287563946468614845L, key);
        try {
          showNotification.invoke(controller, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        ReflectionHelper.lookupField(-1687385177558055009L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes text into a text field under the same kind of guard as sendMessage. A document listener
   * that calls back in while setText fires finds the guard set and returns, and the guard is
   * cleared in finally. A null text with a positive key first passes index 4 to a static reporter.
   */
  private void setServerText(@NotNull long key, @NotNull String text) {
    try {
      int[] flags = CardPanelBase.probe();
      if (key > 0L && text == null) {
        Object[] reportArgs = ReflectionHelper.pack(4);
        Method report = ReflectionHelper.lookupMethod(3919587686415560383L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean busy = ReflectionHelper.lookupField(3919698835484375547L, key).getBoolean(this);
      if (flags != null) {
        if (busy || key < 0L) {
          return;
        }
        busy = ReflectionHelper.lookupField(3919629734033250671L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }
      ReflectionHelper.lookupField(3919698835484375547L, key).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionHelper.lookupField(3921302362394309842L, key).get(this)).setText(text);
      } finally {
        ReflectionHelper.lookupField(3919698835484375547L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Empty override: this panel does nothing when the base class asks it to refresh.
   */
  @Override
  void refresh(short keyHigh, int keyMiddle, short keyLow) {
  }

  /**
   * Asks the controller, resolved from a field, to run a refresh call with a derived key; any
   * failure is rethrown unchecked.
   */
  void requestLicenseRefresh(long key) {
    try {
      long refreshKey = key ^ 0x35cd27aded6bL;
      LicenseController controller = (LicenseController) ReflectionHelper.lookupField(-9073922496644338586L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.pack(refreshKey);
      Method refreshCall = ReflectionHelper.lookupMethod(-8875890721465068119L, key);
      try {
        refreshCall.invoke(controller, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always throws IllegalArgumentException, with the format and its three arguments decoded from
   * the string table. The constructor passes 0 to 2 for its three parameters. With a probe array,
   * the index picks the first argument, and indices 3 and 4 get their own third argument; without
   * a probe array, those two slots stay null.
   */
  private static void reportNull(int index) {
    long key = 96962069181106L;
    int[] flags = CardPanelBase.probe();
    String format = decode(-1112522160 - -27171, -1112522160 - -26369, (int) key);
    Object[] args = new Object[3];
    if (flags != null) {
      switch (index) {
        case 1:
          args[0] = decode(-1112522160 - -27181, -1112522160 - -32688, (int) key);
          break;
        case 2:
          args[0] = decode(-1112522160 - -27180, 1112522160 - (char) -25973, (int) key);
          break;
        case 3:
          args[0] = decode(-1112522160 - -27183, -1112522160 - -(char) -27226, (int) key);
          break;
        case 4:
          args[0] = decode(-1112522160 - -27182, 1112522160 - 29993, (int) key);
          break;
        default:
          args[0] = decode(-1112522160 - -27170, 1112522160 - (char) -29992, (int) key);
          break;
      }
    }
    args[1] = decode(-1112522160 - -27177, -1112522160 - -(char) -28658, (int) key);
    if (flags != null) {
      switch (index) {
        case 3:
          args[2] = decode(-1112522160 - -27179, 1112522160 - (char) -32687, (int) key);
          break;
        case 4:
          args[2] = decode(-1112522160 - -27178, 1112522160 - (char) -32041, (int) key);
          break;
        default:
          args[2] = decode(-1112522160 - -27176, -1112522160 - -(char) -17680, (int) key);
          break;
      }
    }
    throw new IllegalArgumentException(String.format(format, args));
  }

  // decodes and caches one entry of the encoded string table
  private static String decode(int index, int keyBits, int seed) {
    // Mixes the index with the seed and a constant and keeps 16 bits; the result must fall within
    // the 16-entry tables.
    int slot = (index ^ seed ^ 0x1ec7) & 0xffff;
    if (ourDecodedStrings[slot] == null) {
      char[] chars = ourEncodedStrings[slot].toCharArray();
      // The low byte of the undecoded first character picks the shift, which keeps the lookup
      // within 0 to 255.
      int shift = ourKeyShifts[chars[0] & 0xff];
      // Even positions start from the low byte of keyBits XOR seed, odd positions from its second
      // byte; each key is reduced by the shift and wrapped into 0 to 255. For example, a low byte
      // of 10 with shift 14 gives -4, which wraps to 252.
      int mixed = keyBits ^ seed;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each decoded character feeds its own key forward: the key is rotated right by 3 within 8
      // bits, then XORed with that character. So one wrong character corrupts every later
      // character of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so later calls for the same slot return the same instance without
      // decoding again.
      ourDecodedStrings[slot] = new String(chars).intern();
    }
    return ourDecodedStrings[slot];
  }

  /**
   * Casts to the type parameter, which call sites infer as RuntimeException, so checked exceptions
   * leave lambdas and methods that have no throws clause. The declared return type lets callers
   * write throw sneakyThrow(...), so the compiler treats that path as ending, although the method
   * never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
