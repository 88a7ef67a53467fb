/*
 * Builds the license-server settings panel: a label beside an address field, two rows of buttons
 * split by a separator, all laid out with GroupLayout inside a LoadingDecorator that fills this
 * component. Nearly every field access and call goes through ReflectionHelper, which resolves a
 * field or method from a numeric handle plus a 64-bit key; each method derives its sub-keys by
 * XOR-ing its key with fixed constants. Listeners on the session, the text field and two buttons
 * write boolean fields and then call reflected update methods, which recompute button enablement
 * and the loading overlay. connect and setServerAddress each guard against re-entry with a boolean
 * flag that is set before the work and cleared afterwards, on failure as well. Exceptions from
 * reflected calls are unwrapped from InvocationTargetException and rethrown unchecked through
 * sneakyThrow.
 */
package com.intellij.ide.settings.panels;

import com.intellij.ide.license.AgreementSettings;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.bootstrap.LicenseServerState;
import com.intellij.ide.about.RemoteSession;
import com.intellij.ide.license.ui.model.ServerInfo;
import com.intellij.ide.license.util.ReflectionHelper;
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
 * Extends Messages2 with RemoteSession as its type argument. The constructor hands the session to
 * the superclass as parent, together with two halves of a derived key. The inherited getToken()
 * result steers many branches below: most methods take their full path when it returns null and a
 * shorter path otherwise.
 */
class LicenseServerPanel extends Messages2<RemoteSession> {
  /**
   * Created together with the panel and kept for its whole lifetime.
   */
  @NotNull
  private final LicenseServerState stateHolder = new LicenseServerState();
  /**
   * Built by a reflected instance factory from the translated connect text, a Runnable that calls
   * parent.reset(), and a derived key.
   */
  @NotNull
  private final JButton connectButton;
  /**
   * Holds whatever the reflected cancel factory returns, and the annotation allows that to be
   * null.
   */
  @Nullable
  private final JButton cancelButton;
  /**
   * Made by the same reflected factory as removeButton; only the message text passed in differs.
   */
  @NotNull
  private final JButton addButton;
  /**
   * Same factory and key as addButton, but built with the remove text.
   */
  @NotNull
  private final JButton removeButton;
  /**
   * A thirty-column address field whose document gets a ServerFieldListener in the constructor.
   */
  @NotNull
  private final JBTextField serverField;
  /**
   * Made by a static reflected factory that takes only a derived key, while the other buttons are
   * built by instance methods invoked on this panel.
   */
  @NotNull
  private final JButton browseButton;
  /**
   * Wraps the inner GroupLayout panel, and its component is the only child added to this panel;
   * updateLoadingState starts or stops its overlay.
   */
  @NotNull
  private final LoadingDecorator loadingDecorator;
  /**
   * None of these flags is named directly in this class. updateLoadingState reads three booleans
   * by handle and ORs them, updateButtons derives enablement from two more, and connect and
   * setServerAddress each use one as a re-entry flag.
   */
  private boolean loading;
  private boolean connecting;
  private boolean pending;
  private boolean ready;
  private boolean visible;
  private boolean enabledState;
  private boolean closing;
  /**
   * Filled once by the static initializer, which stores the sixteen-slot decoded array here;
   * decryptString only reads it afterwards.
   */
  private static final String[] encoded;
  /**
   * Sixteen slots that run parallel to encoded. A null slot has not been decoded yet; a filled
   * slot holds the interned result of decryptString.
   */
  private static final String[] cache;

  // Decodes the encrypted string table.
  static {
    // Sized at sixteen to match cache, so the input may produce at most sixteen chunks before
    // count runs past the array.
    String[] decoded = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0018';
    // Starts at -1 so that the position++ at the top of the outer loop lands on index 0 for the
    // first chunk; on later rounds the same increment steps over the length char.
    int position = -1;
    outer:
    while (true) {
      // The first pass uses seed 41. The second pass switches to 89 further down, at the same
      // point where pass becomes 0.
      int seed = 41;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      // -1 marks the first pass. When that pass runs out of input, the loop reloads its cursor,
      // switches to pass 0 and seed 89, and the end of pass 0 publishes the arrays.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] buffer = chunk.toCharArray();
        int limit = buffer.length;
        int index = 0;
        int seedValue = seed;
        int finished;
        // The flag only decides whether the first step checks for the end or XORs a char. Either
        // way, every char of the chunk is XORed once before the chunk is stored.
        if (limit <= 1) {
          finished = 0;
        }
        else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            if (limit <= index) {
              // intern() makes equal decoded strings share one instance.
              String value = new String(buffer).intern();
              // currentPass is the pass value captured when this chunk started: -1 takes the
              // default branch and 0 takes case 0.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  // Steps past the chunk just stored. If input remains, the char there is the next
                  // chunk's length; breaking out of the switch then reads that chunk with seed 89
                  // and pass 0.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // End of the pass-0 input: publishes the decoded array as encoded, allocates a
                  // cache of the same size, and leaves the initializer through the labelled break.
                  encoded = decoded;
                  cache = new String[16];
                  break outer;
                default:
                  decoded[count++] = value;
                  // In the first pass, the remaining input is consumed chunk by chunk through
                  // continue outer, so the seed stays 41 for each of them.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  // The first pass has run out of input, so the cursor is rewound: data, its
                  // length, the 24-char first chunk length and position -1 are reloaded for the
                  // second pass.
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              // The next chunk is read here rather than at the top of outer, because the break
              // below only leaves the innermost loop, and the chunk loop then restarts with the
              // new seed and pass.
              seed = 89;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int mask = seedValue;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int salt;
            // The salt cycles with period seven over the char index: index 0 uses 98, index 1 uses
            // 120, up to index 6 with 25, and index 7 wraps back to 98.
            switch (index % 7) {
              case 0:
                salt = 98;
                break;
              case 1:
                salt = 120;
                break;
              case 2:
                salt = 42;
                break;
              case 3:
                salt = 21;
                break;
              case 4:
                salt = 68;
                break;
              case 5:
                salt = 122;
                break;
              default:
                salt = 25;
                break;
            }
            // Each char is XORed with seed ^ salt. For example, with seed 41 at index 0 the mask
            // is 41 ^ 98 = 75, so that char's code is XORed with 75.
            target[targetIndex] = (char)(current ^ (mask ^ salt));
            index++;
            // The seed is 41 or 89 and so never zero; the loop therefore breaks after exactly one
            // char, and the end check runs again.
            if (seedValue != 0) {
              finished = 1;
              break;
            }
            mask = seedValue;
            target = buffer;
            targetIndex = seedValue;
          }
        }
      }
    }
  }

  /**
   * Builds the widgets, lays them out and registers listeners. key is split and XOR-ed into
   * per-purpose sub-keys, and parent is both the superclass parent and the receiver of the
   * reflected registration calls.
   */
  LicenseServerPanel(@NotNull ComponentContext context, @NotNull RemoteSession parent, @NotNull Disposable disposable, long key) {
    // The superclass receives key ^ 0x2464aaf66f12 split into two parts: the top 16 bits as a
    // short and the low 48 bits as a long. For example, a result of 0x0003_0000_0000_0007 becomes
    // the short 3 and the long 7.
    super((short)((key ^ 0x2464aaf66f12L) >>> 48), (key ^ 0x2464aaf66f12L) << 16 >>> 16, parent);
    // Each sub-key is key XOR a fixed constant, and each goes as an extra argument to the
    // reflected call that uses it.
    long panelKey = key ^ 0x13c79fed5bc6L;
    long messageKey = key ^ 0x208698a05f1L;
    long fieldStyleKey = key ^ 0x5c9ae75c4b1dL;
    long connectKey = key ^ 0x5ad967df1ccdL;
    long cancelKey = key ^ 0x29a89de580f5L;
    long buttonKey = key ^ 0x6cc1b370385L;
    long browseKey = key ^ 0x6e0dfade371eL;
    long rowKey = key ^ 0x64acae99f4e3L;
    long fieldBindKey = key ^ 0x2219280cd45eL;
    long statusKey = key ^ 0x550663c0b6e5L;
    long pairKey = key ^ 0x4421f980627L;
    // Read once here and tested at the very end to decide whether the AgreementSettings step runs.
    String token = Messages2.getToken();
    try {
      // A static reflected factory creates the inner panel from a GridBagLayout. That layout is
      // replaced by a GroupLayout a few steps later.
      Object[] panelArgs = ReflectionHelper.args(panelKey, new GridBagLayout());
      Method createPanel = ReflectionHelper.method(760781551759870056L, key);
      JBPanel panel;
      try {
        // Every reflected call in this class catches InvocationTargetException and throws its
        // target instead, so callers see the real failure rather than the reflection wrapper.
        panel = (JBPanel)createPanel.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A 1x1 GridLayout makes the single decorator component fill this panel.
      setLayout(new GridLayout(1, 1));
      // 300 is the delay in milliseconds before the loading overlay appears, and disposable ties
      // the decorator to the caller's lifetime.
      loadingDecorator = new LoadingDecorator(panel, disposable, 300);
      // Reads a LoadingDecorator field back through ReflectionHelper rather than by name, then
      // sets the text the overlay shows while loading.
      LoadingDecorator decorator = (LoadingDecorator)ReflectionHelper.field(884026712132330383L, key).get(this);
      // Display strings come from one static reflected lookup that takes a decrypted key,
      // messageKey and an empty argument array. The same pattern repeats for the label,
      // placeholder, connect, add and remove texts.
      Object[] loadingTextArgs = ReflectionHelper.args(decryptString(7864200 - (char)-3434, -7864200 - -(char)-2418, (int)key), messageKey, new Object[0]);
      Method loadingTextMessage = ReflectionHelper.method(709134705865028149L, key);
      String loadingText;
      try {
        loadingText = (String)loadingTextMessage.invoke(null, loadingTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Only the decorator's component is added, so the inner panel appears through the decorator.
      add(((LoadingDecorator)ReflectionHelper.field(884026712132330383L, key).get(this)).getComponent());
      // Both sequential groups are installed on the layout before they are filled. The layout
      // keeps the group objects, so components added to them afterwards still take effect.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      Object[] labelTextArgs = ReflectionHelper.args(decryptString(7864200 - (char)-3435, 7864200 - (char)-12620, (int)key), messageKey, new Object[0]);
      Method labelTextMessage = ReflectionHelper.method(709134705865028149L, key);
      String labelText;
      try {
        labelText = (String)labelTextMessage.invoke(null, labelTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel label = new JLabel(labelText);
      // 30 is the column count, which sets the field's preferred width.
      serverField = new JBTextField(30);
      // A static reflected helper styles a JBTextField read by handle, with fieldStyleKey passed
      // along.
      Object[] fieldStyleArgs = ReflectionHelper.args(ReflectionHelper.field(884108842419458831L, key).get(this), fieldStyleKey);
      Method styleField = ReflectionHelper.method(760149756895534329L, key);
      try {
        styleField.invoke(null, fieldStyleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The empty text is the hint a JBTextField shows while it holds no text. Its wording comes
      // from the same message lookup as the other strings.
      StatusText emptyText = ((JBTextField)ReflectionHelper.field(884108842419458831L, key).get(this)).getEmptyText();
      Object[] placeholderArgs = ReflectionHelper.args(decryptString(7864200 - (char)-3432, -7864200 - -(char)-30074, (int)key), messageKey, new Object[0]);
      Method placeholderMessage = ReflectionHelper.method(709134705865028149L, key);
      String placeholder;
      try {
        placeholder = (String)placeholderMessage.invoke(null, placeholderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(placeholder);
      // Links the label to the field, so a mnemonic on the label moves focus to the field and
      // accessibility tools pair the two.
      label.setLabelFor((JBTextField)ReflectionHelper.field(884108842419458831L, key).get(this));
      Object[] connectTextArgs = ReflectionHelper.args(decryptString(7864200 - (char)-3433, -7864200 - -(char)-22034, (int)key), messageKey, new Object[0]);
      Method connectTextMessage = ReflectionHelper.method(709134705865028149L, key);
      Object connectText;
      try {
        connectText = connectTextMessage.invoke(null, connectTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static reflected call receives parent before any of the button factories run.
      Object[] prepareArgs = ReflectionHelper.args(parent);
      Method prepare = ReflectionHelper.method(755759919336157068L, key);
      try {
        prepare.invoke(null, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Runnable calls parent.reset() each time the connect button fires; connectKey is passed
      // to the factory alongside it.
      Object[] connectButtonArgs = ReflectionHelper.args(connectText, (Runnable)() -> parent.reset(), connectKey);
      Method createConnectButton = ReflectionHelper.method(800067797327947177L, key);
      JButton createdConnect;
      try {
        createdConnect = (JButton)createConnectButton.invoke(this, connectButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      connectButton = createdConnect;
      ((JButton)ReflectionHelper.field(884151894886719518L, key).get(this)).setEnabled(false);
      // The cancel factory takes only a derived key. Its result is stored as-is, which the
      // @Nullable field allows.
      Object[] cancelButtonArgs = ReflectionHelper.args(cancelKey);
      Method createCancelButton = ReflectionHelper.method(798857728063483282L, key);
      JButton createdCancel;
      try {
        createdCancel = (JButton)createCancelButton.invoke(this, cancelButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cancelButton = createdCancel;
      Object[] addTextArgs = ReflectionHelper.args(decryptString(7864200 - (char)-3438, 7864200 - (char)-7723, (int)key), messageKey, new Object[0]);
      Method addTextMessage = ReflectionHelper.method(709134705865028149L, key);
      Object addText;
      try {
        addText = addTextMessage.invoke(null, addTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Add and remove share buttonKey and the same factory; only their text differs.
      Object[] addButtonArgs = ReflectionHelper.args(buttonKey, addText);
      Method createAddButton = ReflectionHelper.method(797768917636979598L, key);
      JButton createdAdd;
      try {
        createdAdd = (JButton)createAddButton.invoke(this, addButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      addButton = createdAdd;
      Object[] removeTextArgs = ReflectionHelper.args(decryptString(7864200 - (char)-3439, -7864200 - -(char)-30473, (int)key), messageKey, new Object[0]);
      Method removeTextMessage = ReflectionHelper.method(709134705865028149L, key);
      Object removeText;
      try {
        removeText = removeTextMessage.invoke(null, removeTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] removeButtonArgs = ReflectionHelper.args(buttonKey, removeText);
      Method createRemoveButton = ReflectionHelper.method(797768917636979598L, key);
      JButton createdRemove;
      try {
        createdRemove = (JButton)createRemoveButton.invoke(this, removeButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      removeButton = createdRemove;
      ((JButton)ReflectionHelper.field(884195137281794322L, key).get(this)).setEnabled(false);
      // The browse factory is static and invoked with a null receiver, unlike the add, remove,
      // connect and cancel factories.
      Object[] browseButtonArgs = ReflectionHelper.args(browseKey);
      Method createBrowseButton = ReflectionHelper.method(884290952141390811L, key);
      JButton createdBrowse;
      try {
        createdBrowse = (JButton)createBrowseButton.invoke(null, browseButtonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      browseButton = createdBrowse;
      // Both button rows come from one static factory that takes rowKey and an array of buttons
      // read by handle. This first row holds two buttons and the second holds three.
      Object[] buttonsRowArgs = ReflectionHelper.args(rowKey,
                                                      new JComponent[]{(JButton)ReflectionHelper.field(884151894886719518L, key).get(this),
                                                        (JButton)ReflectionHelper.field(884343315857787043L, key).get(this)});
      Method createButtonsRow = ReflectionHelper.method(772656422954332300L, key);
      JComponent buttonsPanel;
      try {
        buttonsPanel = (JComponent)createButtonsRow.invoke(null, buttonsRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // 0 is SwingConstants.HORIZONTAL; the line colour comes from the theme's
      // LicenseDialog.LicenseServer entry.
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] modifyRowArgs = ReflectionHelper.args(rowKey,
                                                     new JComponent[]{(JButton)ReflectionHelper.field(884195137281794322L, key).get(this),
                                                       (JButton)ReflectionHelper.field(885531926158428252L, key).get(this),
                                                       (JButton)ReflectionHelper.field(885592858477197177L, key).get(this)});
      Method createModifyRow = ReflectionHelper.method(772656422954332300L, key);
      JComponent modifyButtonsPanel;
      try {
        modifyButtonsPanel = (JComponent)createModifyRow.invoke(null, modifyRowArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned only on the path where the token is non-null. Definite assignment still holds,
      // because the other path returns from the constructor first.
      boolean enabled;
      try {
        // Horizontally, the label sits 4 scaled pixels left of one column that stacks the field,
        // both button rows and the separator, all aligned on the leading edge.
        hGroup.addComponent(label).addGap(JBUI.scale(4))
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addComponent((JBTextField)ReflectionHelper.field(884108842419458831L, key).get(this)).addComponent(buttonsPanel)
                      .addComponent(separator).addComponent(modifyButtonsPanel));
        // Vertically, the label and field share a baseline, and the rows follow with 8 scaled
        // pixels between them. The sizes -1, -1, -2 mean default minimum, default preferred and
        // preferred maximum, so none of these components grows taller than its preferred height.
        vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(label, -1, -1, -2)
                          .addComponent((JBTextField)ReflectionHelper.field(884108842419458831L, key).get(this), -1, -1, -2))
          .addGap(JBUI.scale(8)).addComponent(buttonsPanel, -1, -1, -2).addGap(JBUI.scale(8))
          .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(modifyButtonsPanel, -1, -1, -2);
        // 0 is SwingConstants.HORIZONTAL, so the two rows and the separator are forced to one
        // shared width.
        layout.linkSize(0, new Component[]{buttonsPanel, separator, modifyButtonsPanel});
        // Binds a JBTextField read by handle through an instance reflected method, before the
        // document listener is attached.
        Object[] bindArgs = ReflectionHelper.args(fieldBindKey, ReflectionHelper.field(884108842419458831L, key).get(this));
        Method bindField = ReflectionHelper.method(823237091035162910L, key);
        try {
          bindField.invoke(this, bindArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ((JBTextField)ReflectionHelper.field(884108842419458831L, key).get(this)).getDocument().addDocumentListener(new ServerFieldListener(this));
        ((JButton)ReflectionHelper.field(885531926158428252L, key).get(this)).addActionListener(event -> {
          // The listener carries its own hard-coded key because it runs after the constructor has
          // returned. The reflected action it calls is invoked on parent.
          try {
            long lambdaKey = 2012177319197L;
            Object[] actionArgs = ReflectionHelper.args(lambdaKey ^ 0x32a2ecf21e91L);
            Method action = ReflectionHelper.method(4685517962610566916L, lambdaKey);
            try {
              action.invoke(parent, actionArgs);
              return;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            // An ActionListener cannot throw checked exceptions, so any Throwable escapes
            // unchanged through sneakyThrow.
            throw sneakyThrow(undeclared);
          }
        });
        ((JButton)ReflectionHelper.field(884195137281794322L, key).get(this)).addActionListener(event -> {
          try {
            long lambdaKey = 56859819039062L;
            long actionKey = lambdaKey ^ 0x5259eb01f1bcL;
            // The action receives its derived key in the same (short high, long low) form that
            // startRefresh and apply take and rejoin.
            Object[] actionArgs = ReflectionHelper.args((short)(int)(actionKey >>> 48), actionKey << 16 >>> 16);
            Method action = ReflectionHelper.method(-2501013920110959683L, lambdaKey);
            try {
              // Invoked on this panel, not on parent.
              action.invoke(this, actionArgs);
              return;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });
        // Registers a ServerInfo consumer on parent, paired with a static field value read by
        // handle and with statusKey.
        Object[] statusListenerArgs = ReflectionHelper.args(ReflectionHelper.field(785996175568924134L, key).get(null), statusKey,
                                                            (Consumer<ServerInfo>)info -> {
          try {
            long lambdaKey = 99638402496913L;
            long addressKey = lambdaKey ^ 0x2c4a4ebd7c18L;
            int addressPrefix = (int)(addressKey >>> 48);
            long addressSuffix = addressKey << 16 >>> 16;
            long matchKey = lambdaKey ^ 0x2f9441efd2f4L;
            int matchPrefix = (int)(matchKey >>> 48);
            long matchSuffix = matchKey << 16 >>> 16;
            long updateKey = lambdaKey ^ 0x14622abf2687L;
            long addressTextKey = lambdaKey ^ 0x63c67cd7489cL;
            // When getToken returns non-null, the consumer returns before reading info or changing
            // any state.
            String marker = Messages2.getToken();
            // Defaults to the empty string when info is null or reports a null address, so the
            // matching and display steps never receive null.
            String address = "";
            resolved:
            {
              try {
                if (marker != null) {
                  return;
                }
                if (info == null) {
                  break resolved;
                }
              }
              catch (IllegalArgumentException e2) {
                throw passThrough(e2);
              }
              Object[] addressArgs = ReflectionHelper.args((short)addressPrefix, addressSuffix);
              Method getAddress = ReflectionHelper.method(4262064904194408107L, lambdaKey);
              Object result;
              try {
                result = getAddress.invoke(info, addressArgs);
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              String value = (String)result;
              try {
                if (marker != null) {
                  return;
                }
                if (value != null) {
                  address = value;
                }
              }
              catch (IllegalArgumentException e2) {
                throw passThrough(e2);
              }
            }
            // Asks a state object read by handle whether the address matches, then stores the
            // boolean answer in a field of this panel.
            Object serverState = ReflectionHelper.field(4433948005830096517L, lambdaKey).get(this);
            Object[] matchArgs = ReflectionHelper.args(address, (short)matchPrefix, matchSuffix);
            Method matches = ReflectionHelper.method(4434727104706285842L, lambdaKey);
            boolean matched;
            try {
              matched = (Boolean)matches.invoke(serverState, matchArgs);
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            ReflectionHelper.field(4434032471683269288L, lambdaKey).setBoolean(this, matched);
            // The update runs after the boolean has been stored, so it sees the new value; the
            // address text is shown last.
            Object[] updateArgs = ReflectionHelper.args(updateKey);
            Method update = ReflectionHelper.method(4433855628828265686L, lambdaKey);
            try {
              update.invoke(this, updateArgs);
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
            Object[] addressTextArgs = ReflectionHelper.args(address, addressTextKey);
            Method showAddress = ReflectionHelper.method(4434693630819791130L, lambdaKey);
            try {
              showAddress.invoke(this, addressTextArgs);
              return;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });
        Method registerStatusListener = ReflectionHelper.method(790878009521530038L, key);
        try {
          registerStatusListener.invoke(parent, statusListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A second consumer receives a Pair of two ServerInfo values. It is registered with two
        // static field values read by handle and with pairKey.
        Object[] pairListenerArgs = ReflectionHelper.args(ReflectionHelper.field(785408501895326746L, key).get(null), pairKey,
                                                          ReflectionHelper.field(785996175568924134L, key).get(null), (Consumer<Pair>)pair -> {
          try {
            long lambdaKey = 38247239670193L;
            long checkKey = lambdaKey ^ 0x72af4dadca6dL;
            long updateKey = lambdaKey ^ 0xe062c4bd89L;
            // pair.first and pair.second are cast without a check, and either one may be null.
            ServerInfo first = (ServerInfo)pair.first;
            String marker = Messages2.getToken();
            ServerInfo second = (ServerInfo)pair.second;
            boolean firstActive;
            // firstActive is true only when first is non-null and its reflected check returns
            // true; a null first yields false without calling the check. The token path skips the
            // null test and calls the check on whatever first holds.
            firstDone:
            {
              firstMissing:
              {
                ServerInfo current;
                try {
                  current = first;
                  if (marker == null) {
                    if (current == null) {
                      break firstMissing;
                    }
                    current = first;
                  }
                }
                catch (IllegalArgumentException e2) {
                  throw passThrough(e2);
                }
                try {
                  Object[] checkArgs = ReflectionHelper.args(checkKey);
                  Method check = ReflectionHelper.method(6559346041282934528L, lambdaKey);
                  try {
                    firstActive = (Boolean)check.invoke(current, checkArgs);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  if (marker != null) {
                    break firstDone;
                  }
                  if (firstActive) {
                    firstActive = true;
                    break firstDone;
                  }
                }
                catch (IllegalArgumentException e2) {
                  throw passThrough(e2);
                }
              }
              firstActive = false;
            }
            boolean secondActive;
            secondDone:
            {
              secondMissing:
              {
                ServerInfo current;
                try {
                  // The first flag is written before the second check runs, so a failure in that
                  // check still leaves the first flag updated.
                  ReflectionHelper.field(6749708550930420059L, lambdaKey).setBoolean(this, firstActive);
                  current = second;
                  if (marker == null) {
                    if (current == null) {
                      break secondMissing;
                    }
                    current = second;
                  }
                }
                catch (IllegalArgumentException e2) {
                  throw passThrough(e2);
                }
                try {
                  Object[] checkArgs = ReflectionHelper.args(checkKey);
                  Method check = ReflectionHelper.method(6559346041282934528L, lambdaKey);
                  try {
                    secondActive = (Boolean)check.invoke(current, checkArgs);
                  }
                  catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  if (marker != null) {
                    break secondDone;
                  }
                  if (secondActive) {
                    secondActive = true;
                    break secondDone;
                  }
                }
                catch (IllegalArgumentException e2) {
                  throw passThrough(e2);
                }
              }
              secondActive = false;
            }
            // Both flags are written before the reflected update runs, so the update sees the pair
            // together.
            ReflectionHelper.field(6749207872026070185L, lambdaKey).setBoolean(this, secondActive);
            Object[] updateArgs = ReflectionHelper.args(updateKey);
            Method update = ReflectionHelper.method(6749656585000884977L, lambdaKey);
            try {
              update.invoke(this, updateArgs);
              return;
            }
            catch (InvocationTargetException e2) {
              throw e2.getTargetException();
            }
          }
          catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
          }
        });
        Method registerPairListener = ReflectionHelper.method(760609155647235162L, key);
        try {
          registerPairListener.invoke(parent, pairListenerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null token the constructor ends here, and the AgreementSettings read and write
        // below run only when the token is non-null.
        if (token == null) {
          return;
        }
        // The value read here is written back with setEnabled after this try block.
        enabled = AgreementSettings.isEnabled();
      }
      catch (IllegalArgumentException e) {
        // passThrough returns its argument, so both nested throws rethrow the same
        // IllegalArgumentException.
        try {
          throw passThrough(e);
        }
        catch (IllegalArgumentException e1) {
          throw passThrough(e1);
        }
      }
      AgreementSettings.setEnabled(enabled);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Sets a flag, runs a reflected update, and starts a reflected refresh on the session that
   * yields a future. When the future completes, a callback clears the flag and runs the update
   * again.
   */
  private void startRefresh(short prefix, long suffix) {
    try {
      // Rejoins the split key: the short supplies the top 16 bits and the low 48 bits of suffix
      // supply the rest. For example, prefix 2 and suffix 9 give 0x0002_0000_0000_0009. A negative
      // prefix sign-extends, but shifting left by 48 pushes those extra bits out.
      long key = (long)prefix << 48 | suffix << 16 >>> 16;
      long updateKey = key ^ 0x43c61db7ccd2L;
      long refreshKey = key ^ 0x3312211d9a9fL;
      int refreshPrefix = (int)(refreshKey >>> 48);
      long refreshSuffix = refreshKey << 16 >>> 16;
      // The flag is set before the first update, so that update sees it as true.
      ReflectionHelper.field(3238551112596313793L, key).setBoolean(this, true);
      Object[] updateArgs = ReflectionHelper.args(updateKey);
      Method update = ReflectionHelper.method(3238329755659529130L, key);
      try {
        update.invoke(this, updateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteSession session = (RemoteSession)ReflectionHelper.field(3041621168861055740L, key).get(this);
      Object[] refreshArgs = ReflectionHelper.args((short)refreshPrefix, refreshSuffix);
      Method refresh = ReflectionHelper.method(3238601871430321168L, key);
      Object future;
      try {
        // The returned object is used only as the receiver for registering the completion
        // callback; no value is read from it.
        future = refresh.invoke(session, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The callback ignores both result and error, so the flag is cleared and the view updated
      // whether the refresh succeeded or failed.
      Object[] completionArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>)(result, error) -> {
        try {
          long lambdaKey = 36713818758329L;
          long lambdaUpdateKey = lambdaKey ^ 0x34d59c6f881L;
          ReflectionHelper.field(1775233675429864082L, lambdaKey).setBoolean(this, false);
          Object[] lambdaUpdateArgs = ReflectionHelper.args(lambdaUpdateKey);
          Method lambdaUpdate = ReflectionHelper.method(1775433420711190521L, lambdaKey);
          try {
            lambdaUpdate.invoke(this, lambdaUpdateArgs);
            return;
          }
          catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
        }
        catch (Throwable undeclared) {
          throw sneakyThrow(undeclared);
        }
      });
      Method onComplete = ReflectionHelper.method(3084325529612489474L, key);
      try {
        onComplete.invoke(future, completionArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Computes a busy value as the OR of three boolean fields. If that differs from a stored value,
   * it stores the new one and runs a reflected notify call, then starts or stops the decorator's
   * loading overlay to match.
   */
  private void updateLoadingState(long key) {
    try {
      long notifyKey = key ^ 0x6cd5b6cffb2eL;
      String token = Messages2.getToken();
      boolean busy;
      resolved:
      {
        busyFound:
        {
          IllegalArgumentException e;
          IllegalArgumentException e1;
          thirdFailure:
          {
            IllegalArgumentException e2;
            secondFailure:
            {
              IllegalArgumentException e3;
              firstFailure:
              {
                try {
                  // The three sources are checked in order and checking stops at the first true
                  // one; for example false, true and an unchecked third give busy = true. With a
                  // non-null token, only the first source is read.
                  busy = ReflectionHelper.field(-2296052090073813806L, key).getBoolean(this);
                  if (token != null) {
                    break resolved;
                  }
                  if (busy) {
                    break busyFound;
                  }
                }
                catch (IllegalArgumentException e4) {
                  try {
                    throw passThrough(e4);
                  }
                  catch (IllegalArgumentException e5) {
                    e3 = e5;
                    break firstFailure;
                  }
                }
                try {
                  try {
                    busy = ReflectionHelper.field(-2295991193405296352L, key).getBoolean(this);
                    if (token != null) {
                      break resolved;
                    }
                  }
                  catch (IllegalArgumentException e4) {
                    e3 = e4;
                    break firstFailure;
                  }
                  if (busy) {
                    break busyFound;
                  }
                }
                catch (IllegalArgumentException e4) {
                  e2 = e4;
                  break secondFailure;
                }
                try {
                  try {
                    busy = ReflectionHelper.field(-2295737595133945325L, key).getBoolean(this);
                    if (token != null) {
                      break resolved;
                    }
                  }
                  catch (IllegalArgumentException e4) {
                    e = e4;
                    break thirdFailure;
                  }
                  if (busy) {
                    break busyFound;
                  }
                }
                catch (IllegalArgumentException e4) {
                  e1 = e4;
                  throw passThrough(e1);
                }
                // Reached only when all three sources are false.
                busy = false;
                break resolved;
              }
              // The failure labels pass one exception through passThrough several times. Each step
              // returns it unchanged, so the original IllegalArgumentException is the one that
              // escapes.
              try {
                throw passThrough(e3);
              }
              catch (IllegalArgumentException e4) {
                e2 = e4;
              }
            }
            try {
              throw passThrough(e2);
            }
            catch (IllegalArgumentException e3) {
              e = e3;
            }
          }
          try {
            throw passThrough(e);
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        busy = true;
      }
      boolean busyNow = busy;
      Object target;
      stop:
      {
        fromThis:
        {
          boolean shown;
          apply:
          {
            IllegalArgumentException e;
            IllegalArgumentException e1;
            failure:
            {
              try {
                // shown holds the last applied value. With a non-negative key and a null token, an
                // unchanged busy value returns here, so repeated calls with the same state do
                // nothing.
                shown = ReflectionHelper.field(-2295603658303779507L, key).getBoolean(this);
                if (key < 0L || token != null) {
                  break apply;
                }
                if (shown == busyNow) {
                  return;
                }
              }
              catch (IllegalArgumentException e2) {
                try {
                  throw passThrough(e2);
                }
                catch (IllegalArgumentException e3) {
                  e = e3;
                  break failure;
                }
              }
              try {
                try {
                  // The new value is stored before the reflected notify call runs, so that call
                  // sees it.
                  ReflectionHelper.field(-2295603658303779507L, key).setBoolean(this, busyNow);
                  target = this;
                  if (key <= 0L) {
                    break stop;
                  }
                  if (token != null) {
                    break fromThis;
                  }
                }
                catch (IllegalArgumentException e2) {
                  e = e2;
                  break failure;
                }
                // The notify call is reached only with a positive key and a null token.
                Object[] notifyArgs = ReflectionHelper.args(notifyKey);
                Method notifyChange = ReflectionHelper.method(-2296483397392133761L, key);
                try {
                  notifyChange.invoke(target, notifyArgs);
                  shown = busyNow;
                  break apply;
                }
                catch (InvocationTargetException e2) {
                  throw e2.getTargetException();
                }
              }
              catch (IllegalArgumentException e2) {
                e1 = e2;
                throw passThrough(e1);
              }
            }
            try {
              throw passThrough(e);
            }
            catch (IllegalArgumentException e2) {
              e1 = e2;
            }
            throw passThrough(e1);
          }
          IllegalArgumentException e;
          try {
            // true starts the overlay through startLoading(false); false falls through to
            // stopLoading on the LoadingDecorator field read by handle.
            if (shown) {
              ((LoadingDecorator)ReflectionHelper.field(-2292690397064114203L, key).get(this)).startLoading(false);
              if (token == null) {
                return;
              }
            }
          }
          catch (IllegalArgumentException e1) {
            try {
              throw passThrough(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
              throw passThrough(e);
            }
          }
          try {
            target = this;
            break fromThis;
          }
          catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        target = ReflectionHelper.field(-2292690397064114203L, key).get(target);
      }
      ((LoadingDecorator)target).stopLoading();
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Recomputes widget enablement from two boolean fields, A (the first one read) and B (the one
   * read next). With a positive key and null token, two buttons get A && !B; another two buttons,
   * an optional button and a text field get !B; and the last button is also made visible.
   */
  private void updateButtons(long key) {
    try {
      String token = Messages2.getToken();
      JButton firstButton;
      boolean firstEnabled;
      firstResolved:
      {
        firstDisabled:
        {
          String marker;
          IllegalArgumentException e;
          firstEvaluated:
          {
            firstInverted:
            {
              IllegalArgumentException e1;
              try {
                firstButton = (JButton)ReflectionHelper.field(1945911298833790810L, key).get(this);
                firstEnabled = ReflectionHelper.field(1950003012240253999L, key).getBoolean(this);
                marker = token;
                if (key <= 0L) {
                  break firstEvaluated;
                }
                if (marker != null) {
                  break firstInverted;
                }
                // When A is false the first button is disabled without reading B. Otherwise B
                // decides: for example, A true and B false enables the button, and A true and B
                // true disables it.
                if (!firstEnabled) {
                  break firstDisabled;
                }
              }
              catch (IllegalArgumentException e2) {
                try {
                  throw passThrough(e2);
                }
                catch (IllegalArgumentException e3) {
                  e1 = e3;
                  throw passThrough(e1);
                }
              }
              try {
                firstEnabled = ReflectionHelper.field(1948383494559807075L, key).getBoolean(this);
                break firstInverted;
              }
              catch (IllegalArgumentException e2) {
                e1 = e2;
              }
              throw passThrough(e1);
            }
            try {
              marker = token;
            }
            catch (IllegalArgumentException e1) {
              e = e1;
              throw passThrough(e);
            }
          }
          // With a non-null token, the button takes A as read and ignores B.
          try {
            if (marker != null) {
              break firstResolved;
            }
            if (firstEnabled) {
              break firstDisabled;
            }
            firstEnabled = true;
            break firstResolved;
          }
          catch (IllegalArgumentException e1) {
            e = e1;
          }
          throw passThrough(e);
        }
        firstEnabled = false;
      }
      JButton secondButton;
      boolean secondEnabled;
      try {
        firstButton.setEnabled(firstEnabled);
        secondButton = (JButton)ReflectionHelper.field(1949616543217147672L, key).get(this);
        secondEnabled = ReflectionHelper.field(1948383494559807075L, key).getBoolean(this);
        // Without a token the value is inverted to !B; with a token B is used as read.
        if (token == null) {
          secondEnabled = !secondEnabled;
        }
      }
      catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      Object target;
      IllegalArgumentException e;
      fieldResolved:
      {
        fromThis:
        {
          optionalDone:
          {
            IllegalArgumentException e1;
            IllegalArgumentException e2;
            optionalFailure:
            {
              try {
                secondButton.setEnabled(secondEnabled);
                target = this;
                if (key <= 0L) {
                  break fieldResolved;
                }
                if (token != null) {
                  break fromThis;
                }
                // A null button in this field is skipped rather than dereferenced.
                if ((JButton)ReflectionHelper.field(1946037713965670375L, key).get(target) == null) {
                  break optionalDone;
                }
              }
              catch (IllegalArgumentException e3) {
                try {
                  throw passThrough(e3);
                }
                catch (IllegalArgumentException e4) {
                  e1 = e4;
                  break optionalFailure;
                }
              }
              JButton optionalButton;
              boolean optionalEnabled;
              try {
                try {
                  optionalButton = (JButton)ReflectionHelper.field(1946037713965670375L, key).get(this);
                  optionalEnabled = ReflectionHelper.field(1948383494559807075L, key).getBoolean(this);
                  if (token == null) {
                    optionalEnabled = !optionalEnabled;
                  }
                }
                catch (IllegalArgumentException e3) {
                  e1 = e3;
                  break optionalFailure;
                }
              }
              catch (IllegalArgumentException e3) {
                e2 = e3;
                throw passThrough(e2);
              }
              optionalButton.setEnabled(optionalEnabled);
              break optionalDone;
            }
            try {
              throw passThrough(e1);
            }
            catch (IllegalArgumentException e3) {
              e2 = e3;
            }
            throw passThrough(e2);
          }
          target = this;
        }
        try {
          // Reads the JBTextField that is enabled below, from this panel by handle.
          target = ReflectionHelper.field(1945725721602131019L, key).get(target);
        }
        catch (IllegalArgumentException e1) {
          e = e1;
          throw passThrough(e);
        }
      }
      JBTextField addressField;
      boolean fieldEnabled;
      try {
        addressField = (JBTextField)target;
        // The text field follows !B like the second button, so it is enabled only while B is
        // clear.
        fieldEnabled = ReflectionHelper.field(1948383494559807075L, key).getBoolean(this);
        if (token == null) {
          fieldEnabled = !fieldEnabled;
        }
      }
      catch (IllegalArgumentException e1) {
        e = e1;
        throw passThrough(e);
      }
      JButton thirdButton;
      boolean thirdEnabled;
      thirdResolved:
      {
        thirdDisabled:
        {
          String marker;
          IllegalArgumentException e1;
          thirdEvaluated:
          {
            thirdInverted:
            {
              IllegalArgumentException e2;
              try {
                addressField.setEnabled(fieldEnabled);
                thirdButton = (JButton)ReflectionHelper.field(1945886782710167126L, key).get(this);
                // The third button repeats the first button's rule with the same two fields:
                // enabled only when A is set and B is clear.
                thirdEnabled = ReflectionHelper.field(1950003012240253999L, key).getBoolean(this);
                marker = token;
                if (key <= 0L) {
                  break thirdEvaluated;
                }
                if (marker != null) {
                  break thirdInverted;
                }
                if (!thirdEnabled) {
                  break thirdDisabled;
                }
              }
              catch (IllegalArgumentException e3) {
                try {
                  throw passThrough(e3);
                }
                catch (IllegalArgumentException e4) {
                  e2 = e4;
                  throw passThrough(e2);
                }
              }
              try {
                thirdEnabled = ReflectionHelper.field(1948383494559807075L, key).getBoolean(this);
                break thirdInverted;
              }
              catch (IllegalArgumentException e3) {
                e2 = e3;
              }
              throw passThrough(e2);
            }
            try {
              marker = token;
            }
            catch (IllegalArgumentException e2) {
              e1 = e2;
              throw passThrough(e1);
            }
          }
          try {
            if (marker != null) {
              break thirdResolved;
            }
            if (thirdEnabled) {
              break thirdDisabled;
            }
            thirdEnabled = true;
            break thirdResolved;
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw passThrough(e1);
        }
        thirdEnabled = false;
      }
      JButton fourthButton;
      boolean fourthEnabled;
      try {
        thirdButton.setEnabled(thirdEnabled);
        fourthButton = (JButton)ReflectionHelper.field(1949536858987421757L, key).get(this);
        fourthEnabled = ReflectionHelper.field(1948383494559807075L, key).getBoolean(this);
        if (token == null) {
          fourthEnabled = !fourthEnabled;
        }
      }
      catch (IllegalArgumentException e1) {
        throw passThrough(e1);
      }
      // Enabled by !B, and also forced visible on every call.
      fourthButton.setEnabled(fourthEnabled);
      ((JButton)ReflectionHelper.field(1949536858987421757L, key).get(this)).setVisible(true);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Passes a normalized address to the session under a re-entry flag. It returns at once if the
   * flag or a second boolean is set; otherwise it sets the flag, calls a static normalizer and
   * then a reflected connect on the session, and clears the flag whether that call returns or
   * throws.
   */
  private void connect(@NotNull String address, long key) {
    try {
      long requestKey = key ^ 0x42ea9fbf0d88L;
      int requestPrefix = (int)(requestKey >>> 48);
      long requestSuffix = requestKey << 16 >>> 16;
      String token = Messages2.getToken();
      LicenseServerPanel owner;
      release:
      {
        boolean busy;
        checked:
        {
          IllegalArgumentException e;
          failure:
          {
            IllegalArgumentException e1;
            try {
              busy = ReflectionHelper.field(-4141474544681124313L, key).getBoolean(this);
              if (token != null) {
                break checked;
              }
              try {
                // The flag is already set, so a connect is in progress and this nested call
                // returns without doing anything.
                if (!busy) {
                  try {
                    // A key of zero or below returns without connecting.
                    if (key > 0L) {
                      owner = this;
                      if (token == null) {
                        // A second boolean read by handle also blocks the connect while it is set.
                        busy = ReflectionHelper.field(-4141261068631960277L, key).getBoolean(owner);
                        break checked;
                      }
                      break release;
                    }
                    return;
                  }
                  catch (IllegalArgumentException e2) {
                    e = e2;
                    break failure;
                  }
                }
                return;
              }
              catch (IllegalArgumentException e2) {
                e1 = e2;
              }
            }
            catch (IllegalArgumentException e2) {
              try {
                throw passThrough(e2);
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
              }
            }
            try {
              throw passThrough(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
            }
          }
          throw passThrough(e);
        }
        if (busy) {
          return;
        }
        // Set before any reflected call, so a re-entrant call triggered during the connect sees
        // the flag and returns.
        ReflectionHelper.field(-4141474544681124313L, key).setBoolean(this, true);
        try {
          RemoteSession session = (RemoteSession)ReflectionHelper.field(-4593082070470336376L, key).get(this);
          short prefix = (short)requestPrefix;
          // A static mode value read by handle is sent together with the normalized address and
          // the split request key.
          Object mode = ReflectionHelper.field(-4601489845597231318L, key).get(null);
          Object[] normalizeArgs = ReflectionHelper.args(address);
          Method normalize = ReflectionHelper.method(-4599349403023390742L, key);
          Object normalized;
          try {
            normalized = normalize.invoke(null, normalizeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Argument order is the short half of requestKey, the mode, the normalized address, then
          // the low 48 bits.
          Object[] connectArgs = ReflectionHelper.args(prefix, mode, normalized, requestSuffix);
          Method connectMethod = ReflectionHelper.method(-4597284859236058413L, key);
          try {
            connectMethod.invoke(session, connectArgs);
            owner = this;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          // Clears the flag before rethrowing, so a failed connect does not leave later calls
          // blocked.
          ReflectionHelper.field(-4141474544681124313L, key).setBoolean(this, false);
          throw e;
        }
      }
      // The normal exit clears the flag as well; owner is this on every path that reaches this
      // point.
      ReflectionHelper.field(-4141474544681124313L, key).setBoolean(owner, false);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Writes address into a JBTextField read by handle, under the same kind of re-entry flag as
   * connect. A nested call made while setText fires its document events therefore returns without
   * writing.
   */
  private void setServerAddress(@NotNull String address, long key) {
    try {
      String token = Messages2.getToken();
      LicenseServerPanel owner;
      release:
      {
        boolean busy;
        checked:
        {
          IllegalArgumentException e;
          failure:
          {
            IllegalArgumentException e1;
            try {
              busy = ReflectionHelper.field(8436379200918267576L, key).getBoolean(this);
              if (token != null) {
                break checked;
              }
              try {
                if (!busy) {
                  try {
                    // Unlike connect, a zero key is accepted here; only a negative key returns
                    // early.
                    if (key >= 0L) {
                      owner = this;
                      if (token == null) {
                        busy = ReflectionHelper.field(8436865018720865716L, key).getBoolean(owner);
                        break checked;
                      }
                      break release;
                    }
                    return;
                  }
                  catch (IllegalArgumentException e2) {
                    e = e2;
                    break failure;
                  }
                }
                return;
              }
              catch (IllegalArgumentException e2) {
                e1 = e2;
              }
            }
            catch (IllegalArgumentException e2) {
              try {
                throw passThrough(e2);
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
              }
            }
            try {
              throw passThrough(e1);
            }
            catch (IllegalArgumentException e2) {
              e = e2;
            }
          }
          throw passThrough(e);
        }
        if (busy) {
          return;
        }
        ReflectionHelper.field(8436379200918267576L, key).setBoolean(this, true);
        try {
          ((JBTextField)ReflectionHelper.field(8438598466334616144L, key).get(this)).setText(address);
          owner = this;
        }
        catch (Throwable e) {
          // Clears the flag before rethrowing, so a failed write does not leave later calls
          // blocked.
          ReflectionHelper.field(8436379200918267576L, key).setBoolean(this, false);
          throw e;
        }
      }
      ReflectionHelper.field(8436379200918267576L, key).setBoolean(owner, false);
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Does nothing for this panel; the key is accepted only to match the overridden signature.
   */
  @Override
  void resetView(long key) {}

  /**
   * Rejoins the split key and derives a sub-key, then passes it, split again, to a reflected
   * method on a RemoteSession field. All the work happens in the session.
   */
  void apply(short prefix, long suffix) {
    try {
      // Same rejoin as startRefresh: prefix becomes the top 16 bits and the low 48 bits of suffix
      // fill the rest.
      long key = (long)prefix << 48 | suffix << 16 >>> 16;
      long applyKey = key ^ 0x6cf43c450c69L;
      int applyPrefix = (int)(applyKey >>> 48);
      long applySuffix = applyKey << 16 >>> 16;
      RemoteSession session = (RemoteSession)ReflectionHelper.field(-4815693130587693599L, key).get(this);
      Object[] applyArgs = ReflectionHelper.args((short)applyPrefix, applySuffix);
      Method applyMethod = ReflectionHelper.method(-4905725198422273897L, key);
      try {
        applyMethod.invoke(session, applyArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so throw passThrough(e) behaves exactly like throw e; the
   * catch chains in this class therefore rethrow the original exception.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Lazily decrypts and caches an entry of the string table.
  private static String decryptString(int id, int seed, int key) {
    // Maps id and key to a table slot; only the low 16 bits survive, and the result must fall
    // between 0 and 15 to index the sixteen-entry arrays. For example, id 0x4a2 with key 1 gives
    // 0x4a2 ^ 1 ^ 0x4a0 = 3.
    int slot = (id ^ key ^ 0x4a0) & 0xffff;
    // Each slot is decoded on its first request; later calls return the cached string without
    // decoding again.
    if (cache[slot] == null) {
      char[] chars = encoded[slot].toCharArray();
      int shift;
      // The low byte of the stored string's first char selects a per-string shift from a fixed
      // 256-entry switch; 255 falls to the default case.
      switch (chars[0] & 0xff) {
        case 0: shift = 44; break;
        case 1: shift = 196; break;
        case 2: shift = 225; break;
        case 3: shift = 179; break;
        case 4: shift = 174; break;
        case 5: shift = 76; break;
        case 6: shift = 77; break;
        case 7: shift = 118; break;
        case 8: shift = 147; break;
        case 9: shift = 120; break;
        case 10: shift = 185; break;
        case 11: shift = 84; break;
        case 12: shift = 244; break;
        case 13: shift = 210; break;
        case 14: shift = 227; break;
        case 15: shift = 29; break;
        case 16: shift = 64; break;
        case 17: shift = 135; break;
        case 18: shift = 217; break;
        case 19: shift = 188; break;
        case 20: shift = 234; break;
        case 21: shift = 62; break;
        case 22: shift = 19; break;
        case 23: shift = 111; break;
        case 24: shift = 7; break;
        case 25: shift = 40; break;
        case 26: shift = 224; break;
        case 27: shift = 167; break;
        case 28: shift = 87; break;
        case 29: shift = 45; break;
        case 30: shift = 235; break;
        case 31: shift = 246; break;
        case 32: shift = 177; break;
        case 33: shift = 152; break;
        case 34: shift = 65; break;
        case 35: shift = 71; break;
        case 36: shift = 43; break;
        case 37: shift = 189; break;
        case 38: shift = 88; break;
        case 39: shift = 191; break;
        case 40: shift = 58; break;
        case 41: shift = 211; break;
        case 42: shift = 250; break;
        case 43: shift = 170; break;
        case 44: shift = 13; break;
        case 45: shift = 107; break;
        case 46: shift = 81; break;
        case 47: shift = 8; break;
        case 48: shift = 6; break;
        case 49: shift = 74; break;
        case 50: shift = 95; break;
        case 51: shift = 175; break;
        case 52: shift = 10; break;
        case 53: shift = 20; break;
        case 54: shift = 203; break;
        case 55: shift = 33; break;
        case 56: shift = 37; break;
        case 57: shift = 52; break;
        case 58: shift = 183; break;
        case 59: shift = 198; break;
        case 60: shift = 9; break;
        case 61: shift = 142; break;
        case 62: shift = 251; break;
        case 63: shift = 68; break;
        case 64: shift = 28; break;
        case 65: shift = 237; break;
        case 66: shift = 103; break;
        case 67: shift = 171; break;
        case 68: shift = 169; break;
        case 69: shift = 23; break;
        case 70: shift = 218; break;
        case 71: shift = 128; break;
        case 72: shift = 53; break;
        case 73: shift = 126; break;
        case 74: shift = 94; break;
        case 75: shift = 41; break;
        case 76: shift = 243; break;
        case 77: shift = 254; break;
        case 78: shift = 17; break;
        case 79: shift = 121; break;
        case 80: shift = 83; break;
        case 81: shift = 140; break;
        case 82: shift = 26; break;
        case 83: shift = 3; break;
        case 84: shift = 236; break;
        case 85: shift = 42; break;
        case 86: shift = 252; break;
        case 87: shift = 0; break;
        case 88: shift = 14; break;
        case 89: shift = 82; break;
        case 90: shift = 5; break;
        case 91: shift = 159; break;
        case 92: shift = 35; break;
        case 93: shift = 115; break;
        case 94: shift = 197; break;
        case 95: shift = 233; break;
        case 96: shift = 168; break;
        case 97: shift = 21; break;
        case 98: shift = 247; break;
        case 99: shift = 102; break;
        case 100: shift = 18; break;
        case 101: shift = 125; break;
        case 102: shift = 213; break;
        case 103: shift = 11; break;
        case 104: shift = 201; break;
        case 105: shift = 190; break;
        case 106: shift = 67; break;
        case 107: shift = 66; break;
        case 108: shift = 93; break;
        case 109: shift = 96; break;
        case 110: shift = 61; break;
        case 111: shift = 255; break;
        case 112: shift = 163; break;
        case 113: shift = 248; break;
        case 114: shift = 119; break;
        case 115: shift = 200; break;
        case 116: shift = 202; break;
        case 117: shift = 194; break;
        case 118: shift = 221; break;
        case 119: shift = 132; break;
        case 120: shift = 25; break;
        case 121: shift = 97; break;
        case 122: shift = 206; break;
        case 123: shift = 207; break;
        case 124: shift = 89; break;
        case 125: shift = 249; break;
        case 126: shift = 79; break;
        case 127: shift = 38; break;
        case 128: shift = 226; break;
        case 129: shift = 50; break;
        case 130: shift = 80; break;
        case 131: shift = 15; break;
        case 132: shift = 1; break;
        case 133: shift = 51; break;
        case 134: shift = 60; break;
        case 135: shift = 173; break;
        case 136: shift = 153; break;
        case 137: shift = 182; break;
        case 138: shift = 208; break;
        case 139: shift = 143; break;
        case 140: shift = 215; break;
        case 141: shift = 106; break;
        case 142: shift = 133; break;
        case 143: shift = 112; break;
        case 144: shift = 242; break;
        case 145: shift = 57; break;
        case 146: shift = 193; break;
        case 147: shift = 205; break;
        case 148: shift = 162; break;
        case 149: shift = 161; break;
        case 150: shift = 59; break;
        case 151: shift = 122; break;
        case 152: shift = 181; break;
        case 153: shift = 151; break;
        case 154: shift = 148; break;
        case 155: shift = 73; break;
        case 156: shift = 228; break;
        case 157: shift = 55; break;
        case 158: shift = 212; break;
        case 159: shift = 232; break;
        case 160: shift = 85; break;
        case 161: shift = 130; break;
        case 162: shift = 176; break;
        case 163: shift = 137; break;
        case 164: shift = 123; break;
        case 165: shift = 30; break;
        case 166: shift = 192; break;
        case 167: shift = 92; break;
        case 168: shift = 220; break;
        case 169: shift = 108; break;
        case 170: shift = 230; break;
        case 171: shift = 187; break;
        case 172: shift = 110; break;
        case 173: shift = 199; break;
        case 174: shift = 209; break;
        case 175: shift = 229; break;
        case 176: shift = 27; break;
        case 177: shift = 131; break;
        case 178: shift = 36; break;
        case 179: shift = 114; break;
        case 180: shift = 136; break;
        case 181: shift = 166; break;
        case 182: shift = 154; break;
        case 183: shift = 239; break;
        case 184: shift = 72; break;
        case 185: shift = 12; break;
        case 186: shift = 158; break;
        case 187: shift = 223; break;
        case 188: shift = 70; break;
        case 189: shift = 116; break;
        case 190: shift = 216; break;
        case 191: shift = 69; break;
        case 192: shift = 139; break;
        case 193: shift = 39; break;
        case 194: shift = 238; break;
        case 195: shift = 54; break;
        case 196: shift = 144; break;
        case 197: shift = 56; break;
        case 198: shift = 180; break;
        case 199: shift = 113; break;
        case 200: shift = 164; break;
        case 201: shift = 75; break;
        case 202: shift = 105; break;
        case 203: shift = 101; break;
        case 204: shift = 165; break;
        case 205: shift = 24; break;
        case 206: shift = 160; break;
        case 207: shift = 172; break;
        case 208: shift = 91; break;
        case 209: shift = 195; break;
        case 210: shift = 219; break;
        case 211: shift = 48; break;
        case 212: shift = 231; break;
        case 213: shift = 127; break;
        case 214: shift = 117; break;
        case 215: shift = 98; break;
        case 216: shift = 104; break;
        case 217: shift = 16; break;
        case 218: shift = 138; break;
        case 219: shift = 47; break;
        case 220: shift = 2; break;
        case 221: shift = 184; break;
        case 222: shift = 214; break;
        case 223: shift = 146; break;
        case 224: shift = 124; break;
        case 225: shift = 49; break;
        case 226: shift = 157; break;
        case 227: shift = 4; break;
        case 228: shift = 155; break;
        case 229: shift = 134; break;
        case 230: shift = 63; break;
        case 231: shift = 178; break;
        case 232: shift = 150; break;
        case 233: shift = 186; break;
        case 234: shift = 245; break;
        case 235: shift = 145; break;
        case 236: shift = 22; break;
        case 237: shift = 156; break;
        case 238: shift = 240; break;
        case 239: shift = 46; break;
        case 240: shift = 253; break;
        case 241: shift = 129; break;
        case 242: shift = 31; break;
        case 243: shift = 78; break;
        case 244: shift = 90; break;
        case 245: shift = 32; break;
        case 246: shift = 34; break;
        case 247: shift = 241; break;
        case 248: shift = 86; break;
        case 249: shift = 149; break;
        case 250: shift = 222; break;
        case 251: shift = 141; break;
        case 252: shift = 99; break;
        case 253: shift = 109; break;
        case 254: shift = 100; break;
        default: shift = 204; break;
      }
      // The low byte of seed ^ key, minus shift, seeds the even positions, and the next byte minus
      // shift seeds the odd ones, each wrapped into 0 to 255. For example, a low byte of 16 with
      // shift 44 gives 16 - 44 + 256 = 228.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key, so the two interleaved sequences
      // are decoded independently.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        char c = chars[pos];
        if (parity == 0) {
          chars[pos] = (char)(c ^ evenKey);
          // After each char the key rotates right by 3 within 8 bits and mixes in the decoded
          // char, so every later char of the same parity depends on the earlier ones. For example,
          // 228 rotates to 156, and decoding 'A' (65) then gives 156 ^ 65 = 221.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned, so the cached result is shared with any equal string constant.
      cache[slot] = new String(chars).intern();
    }
    return cache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so any Throwable, checked or not, propagates unchanged.
    // The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
    // sees the path end.
    throw (T)thrown;
  }
}
