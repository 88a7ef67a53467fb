/*
 * Builds a settings form where the user types a server address and drives a FolderNode through
 * browse, connect, add and remove buttons, with a loading overlay shown while work runs. The
 * constructor lays out the form, wires each button to a certNode call and subscribes to the node's
 * ADDRESS and STATUS values. Those listeners and the request handler write a few boolean fields,
 * and updateButtons and updateLoadingIndicator turn them into enabled states and the overlay. Text
 * typed into the field and values pushed by the node meet in applyAddress and setAddressText,
 * which use two guard flags so neither side's update is echoed back. Most methods take a long key
 * that is split into, or rebuilt from, three parts and XORed with constants before it is passed
 * on. UI texts come from getMessage with arguments returned by decrypt, which reads a string table
 * unpacked when the class loads.
 */
package com.intellij.ide.settings.panels;

import com.intellij.ide.license.FeatureFlag;
import com.intellij.ide.consent.Context2;
import com.intellij.ide.consent.ServerSettings;
import com.intellij.ide.actionRunner.FolderNode;
import com.intellij.ide.actionRunner.Item;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The state fields are plain booleans written by listeners and handlers and read by the two update
 * methods; each state change shown here is followed by a call to updateButtons or
 * updateLoadingIndicator, so a new state field needs the same follow-up.
 */
class LicenseServerPanel extends BaseFormPanel<FolderNode> {

  /**
   * Used only by the ADDRESS listener to judge the address text; each panel creates its own
   * instance.
   */
  @NotNull
  private final ServerSettings settings = new ServerSettings();

  @NotNull
  private final JButton connectButton;

  /**
   * Nullable because it comes from createCancelButton; updateButtons checks it for null before
   * enabling or disabling it.
   */
  @Nullable
  private final JButton cancelButton;

  @NotNull
  private final JButton addButton;
  @NotNull
  private final JButton removeButton;

  @NotNull
  private final JBTextField addressField;

  @NotNull
  private final JButton browseButton;

  @NotNull
  private final LoadingDecorator loadingDecorator;

  /**
   * Result of settings.isValidAddress for the latest ADDRESS value; gates the browse and add
   * buttons.
   */
  private boolean addressValid;
  /**
   * Whether the overlay is on as far as this panel knows; only updateLoadingIndicator writes it,
   * and updateButtons reads it to disable controls while busy.
   */
  private boolean asLoading;
  /**
   * True from the start of startRequest until the login future completes, whether it succeeds or
   * fails.
   */
  private boolean requestRunning;
  /**
   * Set by the pair listener from isBusy of the STATUS item.
   */
  private boolean asRemovable;
  /**
   * Set by the pair listener from isBusy of the ADDRESS item.
   */
  private boolean asRemoving;
  /**
   * Reentrancy guard: true only while setAddressText is writing into the field.
   */
  private boolean updatingField;
  /**
   * Reentrancy guard: true only while applyAddress is writing into the node.
   */
  private boolean updatingModel;

  /**
   * Each derived key below is flags XORed with its own constant and feeds one helper call.
   * Listeners are added last, after every button and field they touch has been assigned.
   */
  LicenseServerPanel(@NotNull Context2 context, @NotNull FolderNode certNode, @NotNull Disposable parent, long flags) {
    // The super call gets flags XOR a constant split into three parts: (int)(k >>> 32) takes the
    // high 32 bits, (int)(k << 32 >>> 40) takes bits 8 to 31 and the last expression takes the low
    // 8 bits. For k = 0x123456789 the parts are 0x1, 0x234567 and 0x89.
    super((int) ((flags ^ 0x56bdbe08f7dbL) >>> 32), (int) ((flags ^ 0x56bdbe08f7dbL) << 32 >>> 40),
          (byte) (int) ((flags ^ 0x56bdbe08f7dbL) << 56 >>> 56), certNode);
    long panelKey = flags ^ 0x7c72836c5357L;
    long messageKey = flags ^ 0x576166f37a64L;
    // getMessage takes its key in the same three-part form, so the message key is split once here
    // and reused for every text.
    int messageHigh = (int) (messageKey >>> 32);
    int messageMid = (int) (messageKey << 32 >>> 40);
    int messageLow = (int) (messageKey << 56 >>> 56);
    long fieldKey = flags ^ 0x344262f9877fL;
    long browseKey = flags ^ 0x68e1bf8ad810L;
    long cancelKey = flags ^ 0x1f178aff09ffL;
    long actionKey = flags ^ 0x1fe0ce5f37bbL;
    long removeKey = flags ^ 0x5c5e3f83baddL;
    int removeHigh = (int) (removeKey >>> 32);
    int removeMid = (int) (removeKey << 32 >>> 40);
    int removeLow = (int) (removeKey << 56 >>> 56);
    long wrapKey = flags ^ 0x6f1f6b493ed5L;
    long targetKey = flags ^ 0x54715676f9acL;
    long listenerKey = flags ^ 0x3d7fc2ac82ddL;
    long pairListenerKey = flags ^ 0xf5543f9f5bbL;
    // Read once for the check at the end of the constructor; both listeners call getFlags again
    // when they run.
    FeatureFlag[] featureFlags = getFlags();

    // The layout passed here is replaced by the GroupLayout set below, which decides where the
    // components go.
    JBPanel formPanel = createFormPanel(new GridBagLayout(), panelKey);
    // A 1x1 GridLayout makes the decorator's component fill the whole panel.
    setLayout(new GridLayout(1, 1));
    // The decorator wraps formPanel, is tied to the parent Disposable and waits 300 ms before
    // showing its overlay.
    loadingDecorator = new LoadingDecorator(formPanel, parent, 300);
    loadingDecorator.setLoadingText(getMessage(messageHigh, messageMid, (byte) messageLow,
                                               decrypt(-137361360 + -(char) -18625, -137361360 + -(char) -2393, (int) flags),
                                               new Object[0]));
    // Only the decorator's component is added, so formPanel appears inside it.
    add(loadingDecorator.getComponent());

    // GroupLayout needs both a horizontal and a vertical group; the two sequential groups are
    // attached now and filled once every component exists.
    GroupLayout layout = new GroupLayout(formPanel);
    formPanel.setLayout(layout);


    GroupLayout.SequentialGroup hg = layout.createSequentialGroup();

    GroupLayout.SequentialGroup vg = layout.createSequentialGroup();
    layout.setHorizontalGroup(hg);
    layout.setVerticalGroup(vg);


    JLabel addressLabel = new JLabel(getMessage(messageHigh, messageMid, (byte) messageLow,
                                                decrypt(-137361360 + -(char) -18624, 137361360 + (char) -20051, (int) flags),
                                                new Object[0]));
    // 30 columns set the field's preferred width.
    addressField = new JBTextField(30);
    setupTextField(fieldKey, addressField);
    // Placeholder text shown while the field is empty.
    addressField.getEmptyText().setText(getMessage(messageHigh, messageMid, (byte) messageLow,
                                                   decrypt(-137361360 + -(char) -18627, -137361360 + -(char) -23716, (int) flags),
                                                   new Object[0]));
    // Links the label to the field so Swing mnemonics and accessibility point at the field.
    addressLabel.setLabelFor(addressField);
    String browseText = getMessage(messageHigh, messageMid, (byte) messageLow,
                                   decrypt(-137361360 + -(char) -18626, 137361360 + (char) -10526, (int) flags),
                                   new Object[0]);
    bindModel(certNode);
    // Browse calls certNode.refresh and starts disabled; updateButtons enables it once the address
    // is valid.
    browseButton = createButton(browseText, (Runnable) () -> certNode.refresh(), browseKey);
    browseButton.setEnabled(false);
    // The cancel button is built from its own key and later sits on the login row.
    cancelButton = createCancelButton(cancelKey);
    // Connect and add are both built by addActionButton with the same actionKey, each with its own
    // message text.
    connectButton = addActionButton(getMessage(messageHigh, messageMid, (byte) messageLow,
                                               decrypt(-137361360 + -(char) -18629, 137361360 + (char) -11865, (int) flags),
                                               new Object[0]),
                                    actionKey);
    addButton = addActionButton(getMessage(messageHigh, messageMid, (byte) messageLow,
                                           decrypt(-137361360 + -(char) -18628, -137361360 + -(char) -13323, (int) flags),
                                           new Object[0]),
                                actionKey);
    // Add starts disabled for the same reason as browse.
    addButton.setEnabled(false);

    // The remove key is passed in the three-part form, like the super call.
    removeButton = createRemoveButton(removeHigh, removeMid, (byte) removeLow);
    // The same wrap key builds both rows: browse and remove here, add, connect and cancel below.
    JComponent buttonPanel = wrapButtonLine(wrapKey, new JComponent[]{browseButton, removeButton});
    JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
    // The separator color comes from the theme, so it follows theme changes.
    separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
    JComponent loginPanel = wrapButtonLine(wrapKey, new JComponent[]{addButton, connectButton, cancelButton});


    // Horizontally the label comes first, then a scaled 4 px gap, then one left-aligned column
    // holding the field and the three rows below it.
    hg.addComponent(addressLabel).addGap(JBUI.scale(4))
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(addressField)
                  .addComponent(buttonPanel).addComponent(separator).addComponent(loginPanel));

    // Vertically the label and field share a baseline, and scaled 8 px gaps separate the rows.
    // Each maximum size is PREFERRED_SIZE, so no row grows taller when the panel is resized.
    vg.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(addressLabel,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        GroupLayout.PREFERRED_SIZE)
                  .addComponent(addressField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
      .addGap(JBUI.scale(8)).addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8))
      .addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(
      JBUI.scale(8)).addComponent(loginPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                  GroupLayout.PREFERRED_SIZE);

    // Gives the button row, separator and login row the same width so their edges line up.
    layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{buttonPanel, separator, loginPanel});

    addTargetComponent(addressField, targetKey);

    // The listener gets the panel itself, not the field, so it can reach the panel's state.
    addressField.getDocument().addDocumentListener(new AddressFieldListener(this));

    // Connect passes certNode.submit a key built from constants in the lambda, not from the
    // constructor's flags.
    connectButton.addActionListener(event -> {
      long key = 57709580826532L;
      certNode.submit(key ^ 0x62ab56fa6e39L);
    });

    // The request key is split into three parts, and startRequest rebuilds exactly the same long
    // from them.
    addButton.addActionListener(event -> {
      long key = 88377801957158L;
      long requestKey = key ^ 0x21945d734977L;
      startRequest((int) (requestKey >>> 32), (int) (requestKey << 32 >>> 40), (byte) (int) (requestKey << 56 >>> 56));
    });

    // Runs when the node's ADDRESS value changes: it recomputes addressValid, refreshes the
    // buttons and mirrors the text into the field.
    certNode.addListener(listenerKey, FolderNode.ADDRESS, (Consumer<Item>) item -> {
      long key = 43918580112706L;
      FeatureFlag[] currentFlags = getFlags();
      String addressText = "";
      // When getFlags is null the callback leaves all state alone.
      if (currentFlags == null) {
        return;
      }
      // A null item or null text becomes the empty string, so isValidAddress and setAddressText
      // never receive null.
      if (item != null) {
        String itemText = item.getText(key ^ 0x72af1c6052ceL);
        if (itemText != null) {
          addressText = itemText;
        }
      }
      addressValid = settings.isValidAddress(key ^ 0x4648e03ce533L, addressText);
      // Buttons are refreshed before the text is written; setAddressText skips the write while the
      // panel itself is updating the model.
      updateButtons(key ^ 0x6adf503f74efL);
      setAddressText(addressText, key ^ 0x4b381467d286L);
    });

    // Runs on STATUS and ADDRESS changes with both items in one Pair; being busy on either side
    // turns on the overlay.
    certNode.addPairListener(FolderNode.STATUS, FolderNode.ADDRESS, (Consumer<Pair>) args -> {
      long key = 94313509987765L;
      long busyKey = key ^ 0x15ff365a9651L;
      int busyHigh = (int) (busyKey >>> 32);
      int busyMid = (int) (busyKey << 32 >>> 40);
      int busyLow = (int) (busyKey << 56 >>> 56);
      long loadingKey = key ^ 0x586832e27ed1L;
      Item firstItem = (Item) args.first;
      FeatureFlag[] currentFlags = getFlags();
      Item secondItem = (Item) args.second;

      // When getFlags is non-null a null item counts as not busy, so a null STATUS item gives
      // false. When it is null, isBusy is called on the item directly.
      boolean result1 = currentFlags == null
                        ? firstItem.isBusy(busyHigh, busyMid, (byte) busyLow)
                        : firstItem != null && firstItem.isBusy(busyHigh, busyMid, (byte) busyLow);
      asRemovable = result1;

      boolean result2 = currentFlags == null
                        ? secondItem.isBusy(busyHigh, busyMid, (byte) busyLow)
                        : secondItem != null && secondItem.isBusy(busyHigh, busyMid, (byte) busyLow);

      asRemoving = result2;
      // One indicator call covers both flags; it combines them with requestRunning.
      updateLoadingIndicator(loadingKey);
    }, pairListenerKey);

    // FeatureFlag.record is called only when flags is positive and getFlags returned null during
    // construction.
    if (flags > 0L && featureFlags == null) {
      FeatureFlag.record("");
    }
  }

  /**
   * Starts certNode.login, keeping the overlay on and the controls disabled until the returned
   * future completes.
   */
  private void startRequest(int keyHigh, int keyMid, byte keyLow) {
    // Rebuilds the long from its three parts. For parts 0x1, 0x234567 and (byte) 0x89, the shifts
    // keep only the low 24 bits of the middle part and the low 8 bits of the byte, which cancels
    // the byte's sign extension and gives 0x123456789.
    long flags = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
    long loadingKey = flags ^ 0x7c5a73ae4d35L;
    long requestKey = flags ^ 0x3d809159660eL;
    // The flag is set before the indicator update, so that update sees the panel as busy.
    requestRunning = true;
    updateLoadingIndicator(loadingKey);
    CompletableFuture<Void> request = certNode.login(requestKey);
    // whenComplete runs on success and on failure, so requestRunning is always cleared. The
    // completion key is a fixed constant, not derived from flags.
    request.whenComplete((result, error) -> {
      long completionKey = 138094596834436L;
      requestRunning = false;
      updateLoadingIndicator(completionKey ^ 0x703786c31fe0L);
    });
  }

  /**
   * Works out whether the panel is busy and shows or hides the overlay. busy is only
   * requestRunning when getFlags is null; otherwise any of requestRunning, asRemovable or
   * asRemoving counts.
   */
  private void updateLoadingIndicator(long flags) {
    long buttonsKey = flags ^ 0x4081e6c272c9L;
    FeatureFlag[] featureFlags = getFlags();
    boolean busy = featureFlags == null ? requestRunning : requestRunning || asRemovable || asRemoving;
    boolean loading = asLoading;
    // With a positive key and non-null flags it acts only on a change. If asLoading is false and
    // requestRunning turns true, busy differs, so asLoading becomes true, the controls are
    // disabled and loading starts; a repeat call in the same state returns at the equality check.
    if (flags > 0L && featureFlags != null) {
      if (loading == busy) return;
      asLoading = busy;
      updateButtons(buttonsKey);
      loading = busy;
    }
    if (loading) {
      loadingDecorator.startLoading(false);
      // With non-null flags it returns here, so stopLoading is reached only when loading is false.
      if (featureFlags != null) return;
    }
    loadingDecorator.stopLoading();
  }

  /**
   * Sets the enabled state of every control from addressValid and asLoading. The sign of the key
   * picks the branch for browse and add; a key of exactly zero takes the second branch for browse
   * but the first branch for add.
   */
  private void updateButtons(long flags) {
    FeatureFlag[] featureFlags = getFlags();
    boolean browseEnabled;
    if (flags < 0L) {
      browseEnabled = featureFlags == null ? addressValid : !addressValid;
    } else {
      // With a positive key and non-null flags, browse needs a valid address and no loading in
      // progress.
      browseEnabled = featureFlags == null ? addressValid : addressValid && !asLoading;
    }
    browseButton.setEnabled(browseEnabled);
    // With non-null flags, connect, the address field, remove and cancel are enabled exactly when
    // asLoading is false.
    connectButton.setEnabled(featureFlags != null ? !asLoading : asLoading);
    if (featureFlags != null && cancelButton != null) {
      cancelButton.setEnabled(!asLoading);
    }
    addressField.setEnabled(featureFlags != null ? !asLoading : asLoading);
    boolean addEnabled;
    if (flags <= 0L) {
      addEnabled = featureFlags == null ? addressValid : !addressValid;
    } else {
      // With a positive key and non-null flags, add follows the same rule as browse.
      addEnabled = featureFlags == null ? addressValid : addressValid && !asLoading;
    }
    addButton.setEnabled(addEnabled);
    removeButton.setEnabled(featureFlags != null ? !asLoading : asLoading);
    // Remove is made visible on every update, whatever its enabled state.
    removeButton.setVisible(true);
  }

  @Override
  void onReset(long flags) {

  }

  /**
   * Writes an address into the node's ADDRESS value unless the panel is already in the middle of
   * writing the field or the model. The key arrives in three parts and is rebuilt as in
   * startRequest.
   */
  private void applyAddress(int keyHigh, @NotNull String address, int keyMid, byte keyLow) {
    long flags = (long) keyHigh << 32 | (long) keyMid << 40 >>> 32 | (long) keyLow << 56 >>> 56;
    long valueKey = flags ^ 0x4df3c3d00e25L;
    int valueHigh = (int) (valueKey >>> 32);
    int valueMid = (int) (valueKey << 32 >>> 40);
    int valueLow = (int) (valueKey << 56 >>> 56);
    FeatureFlag[] featureFlags = getFlags();

    // the field and the model push values into each other; skip echoes of our own updates
    boolean blocked = updatingModel;
    // With non-null flags it also returns for a negative high part and while updatingField is set,
    // so text written by setAddressText does not go back into the model.
    if (featureFlags != null) {
      if (blocked) return;
      if (keyHigh < 0) return;
      blocked = updatingField;
    }
    if (blocked) return;

    // While setValue runs, updatingModel is set, so any setAddressText call made meanwhile returns
    // without touching the field when getFlags is non-null. The finally block clears the flag even
    // if setValue throws.
    updatingModel = true;
    try {
      certNode.setValue(FolderNode.ADDRESS, Item.of(address), valueHigh, valueMid, (byte) valueLow);
    } finally {
      updatingModel = false;
    }
  }

  /**
   * Mirror of applyAddress: writes text into the field unless a field or model update is already
   * running, or, with non-null flags, the key is negative.
   */
  private void setAddressText(@NotNull String text, long flags) {
    FeatureFlag[] featureFlags = getFlags();
    boolean blocked = updatingField;
    if (featureFlags != null) {
      if (blocked) return;
      if (flags < 0L) return;
      blocked = updatingModel;
    }
    if (blocked) return;

    // While setText runs, updatingField is set, so applyAddress entered during it returns; finally
    // clears the flag even if setText throws.
    updatingField = true;
    try {
      addressField.setText(text);
    } finally {
      updatingField = false;
    }
  }

  /**
   * Passes certNode.addChildren the key XORed with a constant.
   */
  void verifyServer(long flags) {
    certNode.addChildren(flags ^ 0xae7fdf7779dL);
  }

  /**
   * Filled by the static block in chunk order; decrypt reads an entry the first time its index is
   * asked for.
   */
  private static final String[] encryptedStrings;
  /**
   * Holds each decoded entry once computed, so every index is decoded at most once; it has the
   * same 16 slots as the table.
   */
  private static final String[] decryptCache;

  // Unpacks the masked string table; each chunk is prefixed by its length and masked with a per-part key.
  static {
    // Room for 16 entries; count moves forward by one for each chunk decoded.
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Only the first chunk of each part has the fixed length 24; later lengths are read from the
    // character in front of each chunk.
    char chunkLength = 24;
    // The increment at the top of the loop steps past the length character, so starting at -1
    // makes the first chunk start at position 0.
    int offset = -1;
    int partKey = 60;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every 7 positions, so position 7 uses the same mask as position 0; each
        // character is XORed with partKey combined with that mask, and applying the same XOR again
        // restores the stored character.
        switch (pos % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 7;
            break;
          case 2:
            mask = 25;
            break;
          case 3:
            mask = 79;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 127;
            break;
          default:
            mask = 30;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (partKey ^ mask));
        pos++;
      } while (pos < chars.length);
      // Strings are interned before storage, so equal entries share one instance.
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      // If more data follows, the character at offset is the next chunk's length and the loop
      // continues with it.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // After the second part runs out the loop ends; after the first it restarts on the second
      // part with partKey 117 and a fresh first-chunk length of 24.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 24;
      offset = -1;
      partKey = 117;
      secondPart = true;
    }
    encryptedStrings = strings;
    // The cache starts empty, and each slot stays null until decrypt fills it.
    decryptCache = new String[16];
  }


  /**
   * Returns the decoded string for a table slot picked from indexHash and seed. keyHash and seed
   * give the two starting keys, and the first stored character picks a base subtracted from both.
   */
  private static String decrypt(final int indexHash, final int keyHash, final int seed) {
    // Only the low 16 bits of indexHash XOR seed XOR the constant form the index. Callers pass
    // (int) flags as seed, so the result must land in 0..15 to hit one of the 16 slots.
    int index = (indexHash ^ seed ^ 0xfffff8f4) & 0xffff;
    // On a cache hit the keys are not used again, so the first call for an index fixes the string
    // every later call gets.
    if (decryptCache[index] == null) {
      char[] charArray = encryptedStrings[index].toCharArray();
      int keyBase;
      // The low byte of the first stored character, read before any decoding, picks keyBase; the
      // cases cover 0 to 254 and the default catches 255.
      switch (charArray[0] & 0xff) {
        case 0:
          keyBase = 8;
          break;
        case 1:
          keyBase = 152;
          break;
        case 2:
          keyBase = 149;
          break;
        case 3:
          keyBase = 41;
          break;
        case 4:
          keyBase = 249;
          break;
        case 5:
          keyBase = 155;
          break;
        case 6:
          keyBase = 28;
          break;
        case 7:
          keyBase = 40;
          break;
        case 8:
          keyBase = 80;
          break;
        case 9:
          keyBase = 16;
          break;
        case 10:
          keyBase = 248;
          break;
        case 11:
          keyBase = 32;
          break;
        case 12:
          keyBase = 217;
          break;
        case 13:
          keyBase = 79;
          break;
        case 14:
          keyBase = 125;
          break;
        case 15:
          keyBase = 251;
          break;
        case 16:
          keyBase = 168;
          break;
        case 17:
          keyBase = 179;
          break;
        case 18:
          keyBase = 64;
          break;
        case 19:
          keyBase = 27;
          break;
        case 20:
          keyBase = 132;
          break;
        case 21:
          keyBase = 83;
          break;
        case 22:
          keyBase = 215;
          break;
        case 23:
          keyBase = 234;
          break;
        case 24:
          keyBase = 222;
          break;
        case 25:
          keyBase = 220;
          break;
        case 26:
          keyBase = 244;
          break;
        case 27:
          keyBase = 46;
          break;
        case 28:
          keyBase = 55;
          break;
        case 29:
          keyBase = 189;
          break;
        case 30:
          keyBase = 164;
          break;
        case 31:
          keyBase = 200;
          break;
        case 32:
          keyBase = 65;
          break;
        case 33:
          keyBase = 182;
          break;
        case 34:
          keyBase = 97;
          break;
        case 35:
          keyBase = 143;
          break;
        case 36:
          keyBase = 173;
          break;
        case 37:
          keyBase = 104;
          break;
        case 38:
          keyBase = 26;
          break;
        case 39:
          keyBase = 133;
          break;
        case 40:
          keyBase = 213;
          break;
        case 41:
          keyBase = 50;
          break;
        case 42:
          keyBase = 44;
          break;
        case 43:
          keyBase = 69;
          break;
        case 44:
          keyBase = 176;
          break;
        case 45:
          keyBase = 186;
          break;
        case 46:
          keyBase = 195;
          break;
        case 47:
          keyBase = 81;
          break;
        case 48:
          keyBase = 171;
          break;
        case 49:
          keyBase = 203;
          break;
        case 50:
          keyBase = 38;
          break;
        case 51:
          keyBase = 3;
          break;
        case 52:
          keyBase = 99;
          break;
        case 53:
          keyBase = 177;
          break;
        case 54:
          keyBase = 111;
          break;
        case 55:
          keyBase = 194;
          break;
        case 56:
          keyBase = 12;
          break;
        case 57:
          keyBase = 239;
          break;
        case 58:
          keyBase = 11;
          break;
        case 59:
          keyBase = 2;
          break;
        case 60:
          keyBase = 116;
          break;
        case 61:
          keyBase = 9;
          break;
        case 62:
          keyBase = 163;
          break;
        case 63:
          keyBase = 250;
          break;
        case 64:
          keyBase = 188;
          break;
        case 65:
          keyBase = 196;
          break;
        case 66:
          keyBase = 185;
          break;
        case 67:
          keyBase = 236;
          break;
        case 68:
          keyBase = 157;
          break;
        case 69:
          keyBase = 246;
          break;
        case 70:
          keyBase = 74;
          break;
        case 71:
          keyBase = 141;
          break;
        case 72:
          keyBase = 119;
          break;
        case 73:
          keyBase = 139;
          break;
        case 74:
          keyBase = 170;
          break;
        case 75:
          keyBase = 43;
          break;
        case 76:
          keyBase = 108;
          break;
        case 77:
          keyBase = 56;
          break;
        case 78:
          keyBase = 255;
          break;
        case 79:
          keyBase = 63;
          break;
        case 80:
          keyBase = 37;
          break;
        case 81:
          keyBase = 90;
          break;
        case 82:
          keyBase = 228;
          break;
        case 83:
          keyBase = 88;
          break;
        case 84:
          keyBase = 167;
          break;
        case 85:
          keyBase = 237;
          break;
        case 86:
          keyBase = 39;
          break;
        case 87:
          keyBase = 214;
          break;
        case 88:
          keyBase = 93;
          break;
        case 89:
          keyBase = 20;
          break;
        case 90:
          keyBase = 198;
          break;
        case 91:
          keyBase = 82;
          break;
        case 92:
          keyBase = 140;
          break;
        case 93:
          keyBase = 6;
          break;
        case 94:
          keyBase = 101;
          break;
        case 95:
          keyBase = 253;
          break;
        case 96:
          keyBase = 146;
          break;
        case 97:
          keyBase = 59;
          break;
        case 98:
          keyBase = 75;
          break;
        case 99:
          keyBase = 62;
          break;
        case 100:
          keyBase = 162;
          break;
        case 101:
          keyBase = 212;
          break;
        case 102:
          keyBase = 224;
          break;
        case 103:
          keyBase = 193;
          break;
        case 104:
          keyBase = 124;
          break;
        case 105:
          keyBase = 226;
          break;
        case 106:
          keyBase = 138;
          break;
        case 107:
          keyBase = 126;
          break;
        case 108:
          keyBase = 223;
          break;
        case 109:
          keyBase = 128;
          break;
        case 110:
          keyBase = 19;
          break;
        case 111:
          keyBase = 106;
          break;
        case 112:
          keyBase = 225;
          break;
        case 113:
          keyBase = 78;
          break;
        case 114:
          keyBase = 252;
          break;
        case 115:
          keyBase = 29;
          break;
        case 116:
          keyBase = 172;
          break;
        case 117:
          keyBase = 5;
          break;
        case 118:
          keyBase = 89;
          break;
        case 119:
          keyBase = 169;
          break;
        case 120:
          keyBase = 14;
          break;
        case 121:
          keyBase = 219;
          break;
        case 122:
          keyBase = 94;
          break;
        case 123:
          keyBase = 117;
          break;
        case 124:
          keyBase = 84;
          break;
        case 125:
          keyBase = 53;
          break;
        case 126:
          keyBase = 202;
          break;
        case 127:
          keyBase = 154;
          break;
        case 128:
          keyBase = 115;
          break;
        case 129:
          keyBase = 25;
          break;
        case 130:
          keyBase = 48;
          break;
        case 131:
          keyBase = 54;
          break;
        case 132:
          keyBase = 136;
          break;
        case 133:
          keyBase = 96;
          break;
        case 134:
          keyBase = 105;
          break;
        case 135:
          keyBase = 91;
          break;
        case 136:
          keyBase = 241;
          break;
        case 137:
          keyBase = 147;
          break;
        case 138:
          keyBase = 165;
          break;
        case 139:
          keyBase = 204;
          break;
        case 140:
          keyBase = 121;
          break;
        case 141:
          keyBase = 95;
          break;
        case 142:
          keyBase = 158;
          break;
        case 143:
          keyBase = 161;
          break;
        case 144:
          keyBase = 122;
          break;
        case 145:
          keyBase = 210;
          break;
        case 146:
          keyBase = 174;
          break;
        case 147:
          keyBase = 73;
          break;
        case 148:
          keyBase = 199;
          break;
        case 149:
          keyBase = 148;
          break;
        case 150:
          keyBase = 190;
          break;
        case 151:
          keyBase = 205;
          break;
        case 152:
          keyBase = 113;
          break;
        case 153:
          keyBase = 61;
          break;
        case 154:
          keyBase = 175;
          break;
        case 155:
          keyBase = 191;
          break;
        case 156:
          keyBase = 160;
          break;
        case 157:
          keyBase = 31;
          break;
        case 158:
          keyBase = 68;
          break;
        case 159:
          keyBase = 92;
          break;
        case 160:
          keyBase = 242;
          break;
        case 161:
          keyBase = 183;
          break;
        case 162:
          keyBase = 178;
          break;
        case 163:
          keyBase = 49;
          break;
        case 164:
          keyBase = 135;
          break;
        case 165:
          keyBase = 42;
          break;
        case 166:
          keyBase = 36;
          break;
        case 167:
          keyBase = 33;
          break;
        case 168:
          keyBase = 85;
          break;
        case 169:
          keyBase = 47;
          break;
        case 170:
          keyBase = 129;
          break;
        case 171:
          keyBase = 1;
          break;
        case 172:
          keyBase = 184;
          break;
        case 173:
          keyBase = 144;
          break;
        case 174:
          keyBase = 197;
          break;
        case 175:
          keyBase = 34;
          break;
        case 176:
          keyBase = 4;
          break;
        case 177:
          keyBase = 209;
          break;
        case 178:
          keyBase = 123;
          break;
        case 179:
          keyBase = 10;
          break;
        case 180:
          keyBase = 100;
          break;
        case 181:
          keyBase = 232;
          break;
        case 182:
          keyBase = 60;
          break;
        case 183:
          keyBase = 109;
          break;
        case 184:
          keyBase = 98;
          break;
        case 185:
          keyBase = 145;
          break;
        case 186:
          keyBase = 221;
          break;
        case 187:
          keyBase = 238;
          break;
        case 188:
          keyBase = 13;
          break;
        case 189:
          keyBase = 230;
          break;
        case 190:
          keyBase = 206;
          break;
        case 191:
          keyBase = 254;
          break;
        case 192:
          keyBase = 181;
          break;
        case 193:
          keyBase = 45;
          break;
        case 194:
          keyBase = 240;
          break;
        case 195:
          keyBase = 107;
          break;
        case 196:
          keyBase = 7;
          break;
        case 197:
          keyBase = 51;
          break;
        case 198:
          keyBase = 245;
          break;
        case 199:
          keyBase = 58;
          break;
        case 200:
          keyBase = 231;
          break;
        case 201:
          keyBase = 35;
          break;
        case 202:
          keyBase = 201;
          break;
        case 203:
          keyBase = 218;
          break;
        case 204:
          keyBase = 137;
          break;
        case 205:
          keyBase = 67;
          break;
        case 206:
          keyBase = 102;
          break;
        case 207:
          keyBase = 103;
          break;
        case 208:
          keyBase = 151;
          break;
        case 209:
          keyBase = 156;
          break;
        case 210:
          keyBase = 118;
          break;
        case 211:
          keyBase = 24;
          break;
        case 212:
          keyBase = 30;
          break;
        case 213:
          keyBase = 153;
          break;
        case 214:
          keyBase = 235;
          break;
        case 215:
          keyBase = 66;
          break;
        case 216:
          keyBase = 112;
          break;
        case 217:
          keyBase = 216;
          break;
        case 218:
          keyBase = 134;
          break;
        case 219:
          keyBase = 18;
          break;
        case 220:
          keyBase = 0;
          break;
        case 221:
          keyBase = 192;
          break;
        case 222:
          keyBase = 127;
          break;
        case 223:
          keyBase = 57;
          break;
        case 224:
          keyBase = 114;
          break;
        case 225:
          keyBase = 22;
          break;
        case 226:
          keyBase = 110;
          break;
        case 227:
          keyBase = 187;
          break;
        case 228:
          keyBase = 150;
          break;
        case 229:
          keyBase = 72;
          break;
        case 230:
          keyBase = 207;
          break;
        case 231:
          keyBase = 180;
          break;
        case 232:
          keyBase = 17;
          break;
        case 233:
          keyBase = 23;
          break;
        case 234:
          keyBase = 15;
          break;
        case 235:
          keyBase = 77;
          break;
        case 236:
          keyBase = 247;
          break;
        case 237:
          keyBase = 21;
          break;
        case 238:
          keyBase = 233;
          break;
        case 239:
          keyBase = 71;
          break;
        case 240:
          keyBase = 70;
          break;
        case 241:
          keyBase = 131;
          break;
        case 242:
          keyBase = 227;
          break;
        case 243:
          keyBase = 142;
          break;
        case 244:
          keyBase = 229;
          break;
        case 245:
          keyBase = 243;
          break;
        case 246:
          keyBase = 87;
          break;
        case 247:
          keyBase = 52;
          break;
        case 248:
          keyBase = 120;
          break;
        case 249:
          keyBase = 159;
          break;
        case 250:
          keyBase = 76;
          break;
        case 251:
          keyBase = 208;
          break;
        case 252:
          keyBase = 86;
          break;
        case 253:
          keyBase = 166;
          break;
        case 254:
          keyBase = 211;
          break;
        default:
          keyBase = 130;
          break;
      }
      // key0 comes from the low byte of keyHash XOR seed and key1 from the next byte, each minus
      // keyBase wrapped into 0..255. A low byte of 5 with keyBase 8 gives 5 - 8 = -3, which
      // becomes 253.
      int key = keyHash ^ seed;
      int key0 = key & 0xff;
      key0 = key0 - keyBase;
      if (key0 < 0) key0 += 256;
      int key1 = key & 0xffff;
      key1 >>>= 8;
      key1 = key1 - keyBase;
      if (key1 < 0) key1 += 256;
      // even and odd positions use two separate rolling keys fed by the decoded characters
      for (int i = 0; i < charArray.length; ++i) {
        if (i % 2 == 0) {
          charArray[i] = (char) (charArray[i] ^ key0);
          // This rotates the key right by 3 within 8 bits: 16 gives 2 | 512, the decoded character
          // is XORed in and the mask keeps the low byte. Each key therefore depends on the
          // characters already decoded at its parity.
          key0 = (key0 >>> 3) | (key0 << 5);
          key0 ^= charArray[i];
          key0 &= 0xff;
        } else {
          charArray[i] = (char) (charArray[i] ^ key1);
          key1 = (key1 >>> 3) | (key1 << 5);
          key1 ^= charArray[i];
          key1 &= 0xff;
        }
      }
      // The decoded string is interned and cached, so later calls for this index skip decoding.
      decryptCache[index] = new String(charArray).intern();
    }
    return decryptCache[index];
  }

}
