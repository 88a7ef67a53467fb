/*
 * Builds the license-server panel: a server text field, connect and optional cancel buttons, and a
 * row of test, export and help buttons, laid out with GroupLayout inside a LoadingDecorator. Model
 * subscriptions feed in the server address and two loading flags. The address decides hasServer,
 * and the loading flags plus a locally started server load decide busy. updateButtons derives each
 * control's enabled state from those two values, and updateLoadingState shows or hides the loading
 * overlay only when busy changes. Visible text comes from Messages through decode, which unpacks
 * and caches strings prepared once in the static initializer.
 */
package com.dalvarel.dialog;

import com.product.plugin.core.Messages;
import com.C.z.C.remote.AppContext;
import com.C.z.C.remote.ServerState;
import com.C.help.ui.BooleanSource;
import com.C.help.ui.ChangeEvent2;
import com.C.help.ui.LicenseServerModel;
import com.C.help.ui.Optional2;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseServerPanel extends AbstractSessionPanel<LicenseServerModel> {
  /**
   * Only isValid is used, to judge whether the model's current address enables connect and test.
   */
  private final @NotNull ServerState presenter;
  private final @NotNull JButton connectButton;
  /**
   * May be null, so updateButtons checks it before use.
   */
  private final @Nullable JButton cancelButton;
  private final @NotNull JButton exportButton;
  private final @NotNull JButton testButton;
  final @NotNull JBTextField serverField;
  private final @NotNull JButton helpButton;
  private final @NotNull LoadingDecorator loadingDecorator;

  /**
   * Set while sendCommand publishes; setFieldText returns without writing while it is set, so the
   * two never run inside each other.
   */
  private boolean actionInProgress;
  /**
   * Set while setFieldText writes the field; sendCommand returns early while it is set, so text
   * placed by the model is not published back.
   */
  private boolean textUpdating;
  /**
   * connectLoading and testLoading mirror the model's pair subscription, while asyncLoading covers
   * the panel's own loadServerAsync request.
   */
  private boolean connectLoading;
  private boolean testLoading;
  private boolean asyncLoading;
  /**
   * Cached OR of the three loading flags, so updateLoadingState reacts only to a real change.
   */
  private boolean busy;
  private boolean hasServer;

  /**
   * Both arrays have 16 slots; decodedStrings starts all null and fills lazily in decode.
   */
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // substitution table indexed by the first character of an encrypted string
  private static final int[] DECODE_MASKS = {
      86, 114, 143, 129, 36, 244, 44, 28, 90, 132, 157, 49, 250, 170, 236, 33,
      53, 231, 38, 191, 40, 54, 136, 39, 202, 185, 140, 112, 229, 146, 181, 88,
      248, 5, 253, 124, 148, 247, 203, 52, 41, 64, 249, 47, 16, 224, 55, 175,
      210, 34, 251, 174, 235, 233, 126, 240, 218, 150, 66, 45, 85, 161, 173, 110,
      255, 71, 178, 43, 216, 167, 211, 238, 206, 12, 8, 215, 96, 225, 21, 0,
      121, 144, 205, 99, 188, 141, 32, 42, 214, 252, 84, 239, 97, 31, 19, 158,
      60, 17, 80, 147, 137, 130, 208, 172, 198, 75, 155, 232, 195, 98, 152, 242,
      46, 103, 230, 74, 182, 142, 73, 180, 106, 133, 93, 122, 159, 29, 169, 176,
      131, 223, 177, 95, 108, 115, 166, 194, 61, 200, 183, 58, 50, 57, 207, 4,
      196, 2, 246, 6, 123, 117, 13, 234, 92, 3, 15, 254, 79, 154, 186, 201,
      179, 37, 48, 153, 204, 10, 69, 70, 139, 76, 220, 241, 187, 149, 9, 163,
      197, 18, 7, 209, 83, 128, 77, 14, 217, 56, 226, 62, 107, 193, 222, 118,
      116, 151, 27, 184, 78, 72, 104, 189, 134, 145, 120, 119, 192, 82, 51, 1,
      101, 65, 89, 68, 94, 221, 81, 111, 190, 164, 165, 138, 135, 30, 245, 63,
      59, 102, 35, 228, 22, 87, 127, 171, 162, 105, 213, 243, 219, 199, 125, 168,
      227, 156, 23, 67, 20, 26, 11, 237, 24, 113, 160, 100, 91, 212, 109, 25
  };

  static {
    // Each pass cuts packed into chunks: the first chunk is 24 characters long, and the character
    // just after each chunk gives the next chunk's length. Each character is XORed with chunkKey
    // combined with chunkMasks, which repeat every 7 characters, and the results are stored in
    // order in values.
    int[] chunkMasks = {26, 91, 77, 63, 46, 121, 65};
    String[] values = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0018';
    int position = -1;
    int chunkKey = 5;
    boolean lastPart = false;
    while (true) {
      position++;
      // position starts at -1 and is pre-incremented, so the first chunk is 0 to 24; then
      // charAt(24) gives length n and the next chunk runs from 25 to 25+n, skipping the length
      // character.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every chunk has at least one character
      do {
        chars[index] = (char) (chars[index] ^ (chunkKey ^ chunkMasks[index % 7]));
        index++;
      } while (index < chars.length);
      values[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the first block ends, the loop resets for a second pass; once that pass also ends,
      // lastPart is already true and the loop stops.
      if (lastPart) {
        break;
      }
      // the second packed block is decoded with another key
      lastPart = true;
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0018';
      position = -1;
      chunkKey = 7;
    }
    encryptedStrings = values;
    decodedStrings = new String[16];
  }

  LicenseServerPanel(@NotNull AppContext initialState, @NotNull LicenseServerModel model, @NotNull Disposable parentDisposable, long initKey) {
    super(model);

    // keys for the calls below are derived from the caller's key
    long connectKey = initKey ^ 0x336424c06d3cL;
    // Each derived key is split into bits 48-63, bits 16-47 and bits 0-15; for
    // 0x0001_00000002_0003 the three parts are 1, 2 and 3.
    int connectKeyHigh = (int) (connectKey >>> 48);
    int connectKeyMiddle = (int) (connectKey << 16 >>> 32);
    int connectKeyLow = (int) (connectKey << 48 >>> 48);

    long cancelKey = initKey ^ 0x7dc98222a1beL;

    long helpKey = initKey ^ 0x31200ec3bdd8L;
    int helpKeyHigh = (int) (helpKey >>> 48);
    int helpKeyMiddle = (int) (helpKey << 16 >>> 32);
    int helpKeyLow = (int) (helpKey << 48 >>> 48);

    long groupKey = initKey ^ 0x29fa4580fc52L;

    long subscribeKey = initKey ^ 0x3c3f5455624bL;
    int subscribeKeyHigh = (int) (subscribeKey >>> 48);
    int subscribeKeyMiddle = (int) (subscribeKey << 16 >>> 32);
    int subscribeKeyLow = (int) (subscribeKey << 48 >>> 48);

    long pairKey = initKey ^ 0x4837422a35eL;

    presenter = new ServerState();
    
    // The decorator wraps this inner panel, and a 1x1 GridLayout makes the decorator's component
    // fill the outer panel.
    JBPanel panel = UiComponents.createPanelWithLayout(new GridBagLayout());
    setLayout(new GridLayout(1, 1));
    
    // The overlay appears only if loading lasts longer than the 300 ms start delay.
    loadingDecorator = new LoadingDecorator(panel, parentDisposable, 300);
    loadingDecorator.setLoadingText(Messages.get(decode(-997704840 -
                                                            31551, -997704840 -
                                                                                32051, (int) initKey)));
    add(loadingDecorator.getComponent());
    
    GroupLayout layout = new GroupLayout(panel);
    panel.setLayout(layout);
    
    GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
    GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
    
    layout.setHorizontalGroup(hGroup);
    layout.setVerticalGroup(vGroup);
    
    JLabel serverLabel = new JLabel(Messages.get(decode(-997704840 -
                                                            31552, -997704840 -
                                                                                30012, (int) initKey)));
    
    serverField = new JBTextField(30);
    UiComponents.makeTransparent(serverField);
    serverField.getEmptyText().setText(Messages.get(decode(-997704840 -
                                                               31549, 997704840 +
                                                                                  21913, (int) initKey)));
    serverLabel.setLabelFor(serverField);
    
    String connectText = Messages.get(decode(-997704840 -
                                                 31550, -997704840 -
                                                                          19377, (int) initKey));
    
    connectButton = createButton(connectText, (char) connectKeyHigh, connectKeyMiddle, connectKeyLow, model::connect);
    
    // Both connect and test start disabled; updateButtons enables them only once a valid address
    // has arrived and nothing is loading.
    connectButton.setEnabled(false);
    cancelButton = createCancelButton(cancelKey);
    
    exportButton = createPlainButton(Messages.get(decode(-997704840 -
                                                 31547, -997704840 +
                                                                     -(char) -21862, (int) initKey)));
    
    testButton = createPlainButton(Messages.get(decode(-997704840 -
                                             31548, -997704840 -
                                                                      21850, (int) initKey)));
    testButton.setEnabled(false);
    
    helpButton = UiComponents.createDocsLinkButton((char) helpKeyHigh, helpKeyMiddle, helpKeyLow);
    
    JComponent connectGroup = UiComponents.createHorizontalGroup(groupKey, connectButton, cancelButton);
    JSeparator vSeparator = new JSeparator(SwingConstants.HORIZONTAL);
    vSeparator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
    JComponent bottomGroup = UiComponents.createHorizontalGroup(groupKey, testButton, exportButton, helpButton);
    
    // Horizontally: the label, a scaled 4 px gap, then one left-aligned column holding the field,
    // the connect row, the separator and the bottom row.
    hGroup.addComponent(serverLabel)
          .addGap(JBUI.scale(4))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                          .addComponent(serverField)
                          .addComponent(connectGroup)
                          .addComponent(vSeparator)
                          .addComponent(bottomGroup));
    
    // Vertically: the label and field share a baseline row, then the other rows follow with scaled
    // 8 px gaps.
    vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(serverLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                          .addComponent(serverField, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addGap(JBUI.scale(8))
          .addComponent(connectGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(8))
          .addComponent(vSeparator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addGap(JBUI.scale(8))
          .addComponent(bottomGroup, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);
    
    // Gives the connect row, the separator and the bottom row the same width.
    layout.linkSize(SwingConstants.HORIZONTAL, connectGroup, vSeparator, bottomGroup);
    
    registerTextField(serverField);
    
    serverField.getDocument().addDocumentListener(new ServerFieldDocumentListener(this));
    
    exportButton.addActionListener(e -> {
      // The constant is split the same way as the constructor keys before being passed to export.
      long exportKey = 0x33edb3cf2879L ^ 0x3a5ad49fb946L;
      model.export((char) (int) (exportKey >>> 48), (int) (exportKey << 16 >>> 32), (int) (exportKey << 48 >>> 48));
    });
    
    testButton.addActionListener(e -> loadServerAsync(0x33acf80e82d1L ^ 0x126134564d79L));
    
    // A null source or null value counts as an empty address. hasServer is recomputed before
    // updateButtons runs, and then the field is set through setFieldText, which does nothing while
    // sendCommand is publishing.
    model.subscribe(LicenseServerModel.SERVER_ADDRESS, (char) subscribeKeyHigh, subscribeKeyMiddle, (Consumer<BooleanSource>) value -> {
      
      String server = "";
      if (value != null) {
        String current = (String) value.value();
        if (current != null) {
          server = current;
        }
      }
      hasServer = presenter.isValid(server);
      
      updateButtons();
      setFieldText(server);
      
    }, subscribeKeyLow);
    
    model.subscribePair(ChangeEvent2.LOADING_STATE, LicenseServerModel.SERVER_ADDRESS, pairKey, (Consumer<Pair>) pair -> {
      
      BooleanSource first = (BooleanSource) pair.first;
      BooleanSource second = (BooleanSource) pair.second;
      // A missing entry in the pair counts as not loading.
      this.connectLoading = first != null && first.booleanValue();
      this.testLoading = second != null && second.booleanValue();
      
      updateLoadingState();
    });
    
  }
  
  private void loadServerAsync(long requestKey) {
    
    long key = requestKey ^ 0x25abca86eab0L;
    
    asyncLoading = true;
    updateLoadingState();
    
    // whenComplete runs on both success and failure, so asyncLoading is cleared however the load
    // ends.
    EventBus.loadServer(key).whenComplete((unused, error) -> {
      asyncLoading = false;
      updateLoadingState();
    });
  }
  
  /**
   * Example: if connectLoading turns true while busy is false, busy becomes true, the controls are
   * disabled and the overlay starts. If testLoading then also turns true, nothing changes until
   * all three flags are false again.
   */
  private void updateLoadingState() {
    boolean newState = connectLoading || testLoading || asyncLoading;
    if (busy != newState) {
      busy = newState;
      updateButtons();
      if (busy) {
        loadingDecorator.startLoading(false);
      }
      else {
        loadingDecorator.stopLoading();
      }
    }
  }
  
  private void updateButtons() {
    // Connect and test need a valid address and an idle panel; the other controls need only an
    // idle panel.
    connectButton.setEnabled(hasServer && !busy);
    exportButton.setEnabled(!busy);
    if (cancelButton != null) {
      cancelButton.setEnabled(!busy);
    }
    serverField.setEnabled(!busy);
    testButton.setEnabled(hasServer && !busy);
    helpButton.setEnabled(!busy);
    helpButton.setVisible(true);
  }
  
  private void sendCommand(@NotNull char keyHigh, int keyMiddle, int keyLow, @NotNull String data) {
    // Reverses the split used in the constructor: the high part goes to bits 48-63, the middle
    // part to bits 16-47 and the low 16 bits to bits 0-15.
    long p = ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48);
    p = p ^ 0x428ab7f1be3L;
    
    if (actionInProgress || textUpdating) {return;}
    actionInProgress = true;
    try {
      // The field text is published as an Optional2 under the same SERVER_ADDRESS key that the
      // constructor subscribes to.
      EventBus.publish((char) (int) (p >>> 48), (int) (p << 16 >>> 32), (int) (p << 48 >>> 48), LicenseServerModel.SERVER_ADDRESS, Optional2.of(data));
    }
    finally {
      // Cleared in finally, so an exception from publish does not leave sendCommand locked.
      actionInProgress = false;
    }
  }
  
  private void setFieldText(@NotNull String text) {
    if (textUpdating || actionInProgress) {return;}
    textUpdating = true;
    try {
      serverField.setText(text);
    }
    finally {
      textUpdating = false;
    }
  }
  
  @Override
  void onStateChanged(long f) {
  }
  
  void refresh(long f) {
    // The XORed key is passed straight to EventBus.reload.
    long response = f ^ 0x5e49e9ca9eaeL;
    EventBus.reload(response);
  }

  // strings are decoded on first use and cached
  private static String decode(int selector, int seed, int key) {
    // Only the low 16 bits of selector ^ key ^ 0x4cf7 form the index into the 16-slot arrays.
    int index = (selector ^ key ^ 0x4cf7) & 0xffff;
    // Each string is decoded once; later calls return the cached, interned value.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      // The low byte of the first character selects the table entry used for both starting keys.
      int mask = DECODE_MASKS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The subtraction wraps into 0 to 255; for example, a low byte of 10 with a mask of 30 gives
      // -20, which becomes 236.
      int evenKey = (mixed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses bits 8-15 of mixed, with the same wrap.
      int oddKey = ((mixed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate keys. After each character, its key is rotated right
      // by 3 within 8 bits and XORed with the decoded character, so key 1 becomes 32 before that
      // XOR. Each character therefore depends on all earlier characters of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }
}
