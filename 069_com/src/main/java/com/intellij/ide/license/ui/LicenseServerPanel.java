/*
 * Builds a license server panel: a label, a text field for the server address, a hint row, a
 * separator and a button row, laid out with GroupLayout inside a LoadingDecorator. The constructor
 * wires the flows. Field edits go to a TextChangeListener. Button clicks call methods on the
 * category leaf or on this panel. Two subscriptions on the leaf push server changes back into the
 * field, and push connection results into flags that drive the loading overlay. Members are
 * reached through ReflectionHelper lookups keyed by a number and a long. Each Method.invoke
 * unwraps InvocationTargetException, and each method body rethrows through rethrowUnchecked. The
 * boolean fields are shared state: updateLoading and updateEnabledState read them, while doAction
 * and setFieldText guard re-entry with a flag that is set before the work and cleared in a finally
 * block.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.ActionGuard;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.consent2.LicenseServerState;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.license.ChangeEvent;
import com.intellij.ide.license.Leaf;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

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
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel with the license server address field and its buttons.
 * Members are reached through {@link ReflectionHelper} by numeric keys.
 */
class LicenseServerPanel extends DynamicPanel<Leaf> {

  /**
   * Initialized at its declaration, so it is already set when the constructor body starts wiring
   * listeners and reading fields back through reflection.
   */
  @NotNull private final LicenseServerState stateHolder = new LicenseServerState();
  /**
   * Final, so every normal path through the constructor must assign it. Its value comes from a
   * reflective instance factory that receives a Runnable calling categoryLeaf.performAction().
   */
  @NotNull private final JButton actionButton;

  /**
   * Declared nullable. updateEnabledState reads its optional button through reflection and checks
   * it against null before enabling it.
   */
  @Nullable
  private final JButton cancelButton;

  /**
   * Built by the same reflective factory and argument parts as testButton; only the caption passed
   * in differs.
   */
  @NotNull private final JButton saveButton;
  /**
   * Created by the factory shared with saveButton, then stored before the field reads that follow
   * look it up by key.
   */
  @NotNull private final JButton testButton;
  /**
   * Thirty columns wide (0x1E). It receives a placeholder, an empty-text message, a label
   * association and a document listener during construction.
   */
  @NotNull private final JBTextField serverField;
  /**
   * Built by a static factory from the three split parts of the test-button key, unlike the
   * instance factories used for the other buttons.
   */
  @NotNull private final JButton helpButton;

  /**
   * Wraps the server panel and supplies the single component added to this panel. Reads of it
   * through ReflectionHelper are cast back to LoadingDecorator before startLoading, stopLoading or
   * setLoadingText is called.
   */
  @NotNull private final LoadingDecorator loadingDecorator;

  /**
   * These flags are the panel's shared state and are read and written by key through
   * ReflectionHelper. updateLoading ORs up to three of them to decide whether the overlay shows.
   * updateEnabledState derives button and field enablement from two of them. doAction and
   * setFieldText each use one as a re-entry guard.
   */
  private boolean syncing;
  private boolean dirty;
  private boolean connected;
  private boolean loaded;
  private boolean editing;
  private boolean checking;
  private boolean visible;

  /**
   * Encoded entries filled once by the static initializer. lookupString decodes the entry it
   * selects on first use.
   */
  private static final String[] strings;
  /**
   * Holds decoded entries in the same slots as strings. A null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] cache;

  // Decodes the string table: two parts, each split into length-prefixed chunks.
  static {
    // Sixteen slots. count advances by one for each chunk decoded, across both parts.
    String[] result = new String[0x10];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    // The first chunk of each part is 0x18 (24) chars long. Each later chunk length is read from
    // the char that directly follows the previous chunk.
    char chunkSize = 0x18;
    // Starts at -1 because the loop increments position before taking the first substring, so the
    // first chunk begins at index 0.
    int position = -1;
    // Key byte for the first part. The second part resets it to 0x20 before decoding.
    int b = 0x6D;
    boolean secondPart = false;
    while (true) {
      position++;
      // Copies one chunk so its chars can be transformed in place before becoming a String.
      char[] chars = source.substring(position, position + chunkSize).toCharArray();
      int pos = 0;
      do {
        int b3;
        // Each char is XORed with b mixed with one of seven constants chosen by pos % 7, so the
        // mask pattern repeats every seven chars within a chunk and restarts at each chunk.
        switch (pos % 0x7) {
          case 0x0:
            b3 = 0x1B;

            break;
          case 0x1:
            b3 = 0xB;

            break;
          case 0x2:
            b3 = 0x18;

            break;
          case 0x3:
            b3 = 0x50;

            break;
          case 0x4:
            b3 = 0x7;

            break;
          case 0x5:
            b3 = 0x1;

            break;
          default:
            b3 = 0x73;
        }
        chars[pos] = (char) (chars[pos] ^ (b ^ b3));
        pos++;
      } while (pos < chars.length);
      // Interning makes equal decoded entries share one String instance.
      result[count++] = new String(chars).intern();
      // Skips past the chunk just decoded. If source remains, the char at the new position is the
      // next chunk length, and the increment at the top of the loop then steps past that length
      // char.
      if ((position += chunkSize) < sourceLength) {
        chunkSize = source.charAt(position);
        continue;
      }
      // The second part has just finished, so decoding stops. Otherwise the part-two reset below
      // runs once.
      if (secondPart) {
        break;
      }
      // Switches to the second part: new source, chunk length back to 24, position back to -1 and
      // key byte 0x20, then sets the flag that ends the loop next time.
      source = "";
      sourceLength = source.length();
      chunkSize = 0x18;
      position = -1;
      b = 0x20;
      secondPart = true;
    }
    // Assigned only after both parts are decoded, so lookupString never sees a partly filled
    // table.
    strings = result;
    // Same size as strings, so an index valid for one is valid for the other.
    cache = new String[0x10];
  }

  /**
   * Every key used below is derived from lic by XOR with a constant. parent owns the
   * LoadingDecorator's lifetime. categoryLeaf receives button actions and is subscribed to for
   * server and connection changes.
   */
  LicenseServerPanel(
  @NotNull final long lic,
  @NotNull LicenseSettings settings,
  @NotNull Leaf categoryLeaf,
  @NotNull Disposable parent
  )
  {
    // DynamicPanel receives its own derived key and the leaf. runAction and refresh later read a
    // Leaf back from a field by key.
    super(lic ^ 0x3907037171d4L, categoryLeaf);
    long  layoutKey = lic ^ 0x4d481fbf53c0L;
    long  _licenseServerLabelKey = lic ^ 0x2a8a001a5564L;
    // Each 48-bit key is split into three parts: the char holds bits 63..48, the short bits
    // 47..32, and the int the low 32 bits. Callee methods rejoin them exactly, so
    // 0x0001_0002_0000_0003 travels as (char)1, (short)2, 3.
    char  _licenseServerLabelChar = (char)(_licenseServerLabelKey >>> 0x30);
    short _licenseServerLabelShort = (short)(_licenseServerLabelKey << 0x10 >>> 0x30);
    int   _licenseServerLabelInt = (int)(_licenseServerLabelKey << 0x20 >>> 0x20);

    // Passed whole to the field setup call rather than split, because that static method takes a
    // long.
    long _licenseServerFieldKey = lic ^ 0x4365fb0ed95L;
    long _licenseServerFieldLabelKey = lic ^ 0x37cdc77ffe59L;
    char _licenseServerFieldLabelChar = (char)(_licenseServerFieldLabelKey >>> 0x30);
    short _licenseServerFieldLabelShort = (short)(_licenseServerFieldLabelKey << 0x10 >>> 0x30);
    int _licenseServerFieldLabelInt = (int)(_licenseServerFieldLabelKey << 0x20 >>> 0x20);

    // Passed alone to the cancel-button factory. The next key is split to serve the save and test
    // button factories.
    long _licenseServerActionButtonKey = lic ^ 0x65d4981b74a3L;
    long _licenseServerActionButtonChar = lic ^ 0x598c1ef3b46fL;
    char _licenseServerActionButtonShort = (char)(_licenseServerActionButtonChar >>> 0x30);
    short _licenseServerActionButtonInt = (short)(_licenseServerActionButtonChar << 0x10 >>> 0x30);
    int _licenseServerActionButtonStr = (int)(_licenseServerActionButtonChar << 0x20 >>> 0x20);

    long _licenseServerTestButtonKey = lic ^ 0x4421374c3a07L;
    char _licenseServerTestButtonChar = (char)(_licenseServerTestButtonKey >>> 0x30);
    short _licenseServerTestButtonShort = (short)(_licenseServerTestButtonKey << 0x10 >>> 0x30);
    int _licenseServerTestButtonInt = (int)(_licenseServerTestButtonKey << 0x20 >>> 0x20);

    // Shared by both container builds below, the hints row and the button row.
    long _licenseServerPanelKey = lic ^ 0x1248066095b8L;
    long _hintKey = lic ^ 0x78678866ec2aL;
    long _errorIndicationKey = lic ^ 0x775360a84c69L;
    long _errorCheckKey = lic ^ 0x46e843f8ffdfL;
    // Read once here and used at the end of the constructor to choose what ActionGuard receives.
    boolean timeToQuit = DynamicPanel.primaryFlag();

    try {
      // A static factory creates the server panel from a GridBagLayout. The GroupLayout set
      // further down replaces that layout before any component is added.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), layoutKey);
      Method createPanel = ReflectionHelper.method(-5829840331436571076L, lic);
      JBPanel<?> serverPanel;
      try {
        serverPanel = (JBPanel<?>) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping means the exception raised inside the invoked method propagates, not the
        // reflection wrapper. The outer catch then rethrows it unchecked.
        throw e.getTargetException();
      }

      // A 1x1 grid makes the decorator's single component fill the whole panel.
      setLayout(new GridLayout(1, 1));

      // The final field must be assigned here, before the reflective reads on the following lines
      // cast it back to LoadingDecorator.
      loadingDecorator = new LoadingDecorator(serverPanel, parent, 0x12C /* start delay, ms */);

      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-6209828106813218141L, lic).get(this);
      // Every caption in this constructor is built the same way: the label key's char and short, a
      // decoded table entry, the label key's int and an empty varargs array go to one static
      // message method, and its String result is used directly.
      Object[] loadingTextArgs = ReflectionHelper.args(
        _licenseServerLabelChar, _licenseServerLabelShort,
        lookupString(1857261900 - 12726, -1857261900 - -24173, (int) lic),
        _licenseServerLabelInt, new Object[0]);
      Method loadingTextMessage = ReflectionHelper.method(-6034767181819942635L, lic);
      String loadingText;
      try {
        loadingText = (String) loadingTextMessage.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loading text is shown by the decorator while startLoading is in effect.
      decorator.setLoadingText(loadingText);

      // Adds the decorator's wrapper component instead of serverPanel itself, so the loading
      // overlay can cover the whole server panel.
      add(((LoadingDecorator) ReflectionHelper.field(-6209828106813218141L, lic).get(this)).getComponent());

      // The GroupLayout is bound to serverPanel, and every component added to its groups below
      // becomes a child of that panel.
      GroupLayout servicePanelLayout = new GroupLayout(serverPanel);
      serverPanel.setLayout(servicePanelLayout);

      // The groups are registered right away and filled later. GroupLayout reads the group objects
      // when it lays out, so components added after setHorizontalGroup still count.
      GroupLayout.SequentialGroup horizontal = servicePanelLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = servicePanelLayout.createSequentialGroup();
      servicePanelLayout.setHorizontalGroup(horizontal);
      servicePanelLayout.setVerticalGroup(vertical);

      Object[] labelArgs = ReflectionHelper.args(
        _licenseServerLabelChar, _licenseServerLabelShort,
        lookupString(1857261900 - 12725, 1857261900 - 18025, (int) lic),
        _licenseServerLabelInt, new Object[0]);
      Method labelMessage = ReflectionHelper.method(-6034767181819942635L, lic);
      String labelText;
      try {
        labelText = (String) labelMessage.invoke(null, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Label text comes from the message method; setLabelFor further down ties it to the text
      // field.
      JLabel name = new JLabel(labelText);

      serverField = new JBTextField(0x1E);

      // The field key and the text field, read back by reflection, go to a static setup method
      // before the empty text and listeners are attached.
      Object[] fieldSetupArgs = ReflectionHelper.args(
        _licenseServerFieldKey, ReflectionHelper.field(-6209878516258959356L, lic).get(this));
      Method setupField = ReflectionHelper.method(-5829247884419658552L, lic);
      try {
        setupField.invoke(null, fieldSetupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A JBTextField's empty text is drawn only while the field holds no text, which gives it a
      // visible hint without any real content.
      StatusText emptyText = ((JBTextField) ReflectionHelper.field(-6209878516258959356L, lic).get(this)).getEmptyText();
      Object[] emptyTextArgs = ReflectionHelper.args(
        _licenseServerLabelChar, _licenseServerLabelShort,
        lookupString(1857261900 - 12728, 1857261900 - 26896, (int) lic),
        _licenseServerLabelInt, new Object[0]);
      Method emptyTextMessage = ReflectionHelper.method(-6034767181819942635L, lic);
      String emptyTextValue;
      try {
        emptyTextValue = (String) emptyTextMessage.invoke(null, emptyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Sets the message just fetched as the StatusText shown in the empty field.
      emptyText.setText(emptyTextValue);

      // Associating the label with the field lets keyboard mnemonics and accessibility tools move
      // focus from the label to the field.
      name.setLabelFor((JBTextField) ReflectionHelper.field(-6209878516258959356L, lic).get(this));

      Object[] actionTextArgs = ReflectionHelper.args(
        _licenseServerLabelChar, _licenseServerLabelShort,
        lookupString(1857261900 - 12727, 1857261900 - (char) -29820, (int) lic),
        _licenseServerLabelInt, new Object[0]);
      Method actionTextMessage = ReflectionHelper.method(-6034767181819942635L, lic);
      // Kept as Object because it is only forwarded into the action button factory's argument
      // array.
      Object selectServerName;
      try {
        selectServerName = actionTextMessage.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The leaf goes to a static method before the action button that calls into it is created.
      Object[] leafArgs = ReflectionHelper.args(categoryLeaf);
      Method checkLeaf = ReflectionHelper.method(-5770698070873489093L, lic);
      try {
        checkLeaf.invoke(null, leafArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The Runnable defers categoryLeaf.performAction() until the button fires. The factory is
      // invoked on this, so it is an instance method.
      Object[] actionButtonArgs = ReflectionHelper.args(
        _licenseServerFieldLabelChar, selectServerName, _licenseServerFieldLabelShort, _licenseServerFieldLabelInt,
        (Runnable) () -> categoryLeaf.performAction());
      Method createActionButton = ReflectionHelper.method(-5868837127845598824L, lic);
      JButton createdActionButton;
      try {
        createdActionButton = (JButton) createActionButton.invoke(this, actionButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored in the final field before the next statement reads a button by key and disables it.
      actionButton = createdActionButton;

      ((JButton) ReflectionHelper.field(-6209633072899855506L, lic).get(this)).setEnabled(false);

      // Cancel-button creation needs only one long key. Its result may be null, which matches the
      // nullable field.
      Object[] cancelArgs = ReflectionHelper.args(_licenseServerActionButtonKey);
      Method createCancelButton = ReflectionHelper.method(-5872168594244108892L, lic);
      JButton createdCancelButton;
      try {
        createdCancelButton = (JButton) createCancelButton.invoke(this, cancelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cancelButton = createdCancelButton;

      // Save caption: same message pattern as the other captions, with its own table entry.
      Object[] saveTextArgs = ReflectionHelper.args(
        _licenseServerLabelChar, _licenseServerLabelShort,
        lookupString(1857261900 - 12730, -1857261900 - -32337, (int) lic),
        _licenseServerLabelInt, new Object[0]);
      Method saveTextMessage = ReflectionHelper.method(-6034767181819942635L, lic);
      Object saveServerName;
      try {
        saveServerName = saveTextMessage.invoke(null, saveTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Save and test buttons share one factory key and the same split key parts, so only the
      // caption differs between them.
      Object[] saveArgs = ReflectionHelper.args(
        saveServerName, _licenseServerActionButtonShort, _licenseServerActionButtonInt, _licenseServerActionButtonStr);
      Method createSaveButton = ReflectionHelper.method(-5871024878017990676L, lic);
      JButton createdSaveButton;
      try {
        createdSaveButton = (JButton) createSaveButton.invoke(this, saveArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned before the button row below reads buttons back by key.
      saveButton = createdSaveButton;

      // Test caption, fetched with the same message method and label key parts.
      Object[] testTextArgs = ReflectionHelper.args(
        _licenseServerLabelChar, _licenseServerLabelShort,
        lookupString(1857261900 - 12729, 1857261900 - 31402, (int) lic),
        _licenseServerLabelInt, new Object[0]);
      Method testTextMessage = ReflectionHelper.method(-6034767181819942635L, lic);
      Object testServerName;
      try {
        testServerName = testTextMessage.invoke(null, testTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] testArgs = ReflectionHelper.args(
        testServerName, _licenseServerActionButtonShort, _licenseServerActionButtonInt, _licenseServerActionButtonStr);
      Method createTestButton = ReflectionHelper.method(-5871024878017990676L, lic);
      JButton createdTestButton;
      try {
        createdTestButton = (JButton) createTestButton.invoke(this, testArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Assigned before the next statement fetches a button by key and disables it, so the stored
      // field must already hold its value.
      testButton = createdTestButton;

      ((JButton) ReflectionHelper.field(-6209692427305482769L, lic).get(this)).setEnabled(false);

      // The help button comes from a static factory that takes the three parts of the test-button
      // key.
      Object[] helpArgs = ReflectionHelper.args(
        _licenseServerTestButtonChar, _licenseServerTestButtonShort, _licenseServerTestButtonInt);
      Method createHelpButton = ReflectionHelper.method(-6206686756698385815L, lic);
      JButton createdHelpButton;
      try {
        createdHelpButton = (JButton) createHelpButton.invoke(null, helpArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      helpButton = createdHelpButton;

      // Two buttons read back by reflection are placed into a container by the same static factory
      // that builds the button row below.
      Object[] hintsArgs = ReflectionHelper.args(
        _licenseServerPanelKey,
        new JComponent[]{(JButton) ReflectionHelper.field(-6209633072899855506L, lic).get(this),
          (JButton) ReflectionHelper.field(-6206791649753207773L, lic).get(this)});
      Method buildHints = ReflectionHelper.method(-5823444759771333723L, lic);
      JComponent hints;
      try {
        hints = (JComponent) buildHints.invoke(null, hintsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A horizontal rule in the theme's license-server separator colour splits the hints from the
      // button row.
      JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());

      // Three buttons read back by reflection form the bottom row. The factory and key are the
      // same ones used for the hints container.
      Object[] panelButtonsArgs = ReflectionHelper.args(
        _licenseServerPanelKey,
        new JComponent[]{(JButton) ReflectionHelper.field(-6209692427305482769L, lic).get(this),
          (JButton) ReflectionHelper.field(-6206587683669383558L, lic).get(this),
          (JButton) ReflectionHelper.field(-6206658653154055605L, lic).get(this)});
      Method buildButtonPanel = ReflectionHelper.method(-5823444759771333723L, lic);
      JComponent panel;
      try {
        panel = (JComponent) buildButtonPanel.invoke(null, panelButtonsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Horizontally: the label, a scaled 4-pixel gap, then one leading-aligned column holding the
      // field, hints, separator and button row.
      horizontal.addComponent(name)
        .addGap(JBUI.scale(0x4))
        .addGroup(servicePanelLayout
                    .createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent((JBTextField) ReflectionHelper.field(-6209878516258959356L, lic).get(this))
                    .addComponent(hints)
                    .addComponent(separator)
                    .addComponent(panel));

      // Vertically: label and field share a baseline, followed by hints, separator and button row,
      // each after a scaled 8-pixel gap. The triple -1, -1, PREFERRED_SIZE gives default minimum
      // and preferred sizes with the maximum clamped to preferred, so these rows do not stretch
      // vertically.
      vertical.addGroup(servicePanelLayout
                          .createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(name, -1, -1, GroupLayout.PREFERRED_SIZE)
                          .addComponent((JBTextField) ReflectionHelper.field(-6209878516258959356L, lic).get(this),
                                        -1, -1, GroupLayout.PREFERRED_SIZE))
        .addGap(JBUI.scale(0x8))
        .addComponent(hints, -1, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(0x8))
        .addComponent(separator, -1, -1, GroupLayout.PREFERRED_SIZE)
        .addGap(JBUI.scale(0x8))
        .addComponent(panel, -1, -1, GroupLayout.PREFERRED_SIZE);

      // Linking gives the hints, separator and button row one common width, the largest of their
      // preferred widths, so their edges line up.
      servicePanelLayout.linkSize(SwingConstants.HORIZONTAL, hints, separator, panel);

      // An instance method receives the text field and the hint key to set up the field's
      // placeholder.
      Object[] placeholderArgs = ReflectionHelper.args(
        ReflectionHelper.field(-6209878516258959356L, lic).get(this), _hintKey);
      Method setPlaceholder = ReflectionHelper.method(-5838260244439566995L, lic);
      try {
        setPlaceholder.invoke(this, placeholderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((JBTextField) ReflectionHelper.field(-6209878516258959356L, lic).get(this))
        .getDocument().addDocumentListener(new TextChangeListener(this));

      ((JButton) ReflectionHelper.field(-6206587683669383558L, lic).get(this)).addActionListener(
        op -> {
          // Listener bodies use literal keys instead of lic. The method is resolved with
          // restoreKey and invoked on categoryLeaf with a second key derived from it.
          try {
            long restoreKey = 11967749868519L;
            Object[] restoreArgs = ReflectionHelper.args(restoreKey ^ 0x7ad9dce82948L);
            Method restore = ReflectionHelper.method(-3459646129459726238L, restoreKey);
            try {
              restore.invoke(categoryLeaf, restoreArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // ActionListener cannot declare checked exceptions, so any Throwable, including
            // reflective ones, escapes unchecked.
            throw rethrowUnchecked(thrown);
          }
        });

      ((JButton) ReflectionHelper.field(-6209692427305482769L, lic).get(this)).addActionListener(
        op -> {
          // Calls an instance method on this panel with the three split parts of runKey, matching
          // the char, short, int parameter shape used by runAction and updateLoading.
          try {
            long testKey = 127395344275613L;
            long runKey = testKey ^ 0x7bdea91f710dL;
            Object[] runArgs = ReflectionHelper.args(
              (char) (runKey >>> 0x30), (short) (runKey << 0x10 >>> 0x30), (int) (runKey << 0x20 >>> 0x20));
            Method run = ReflectionHelper.method(-2557908291684236416L, testKey);
            try {
              run.invoke(this, runArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        });

      // Subscribes on categoryLeaf with a static field value, a consumer of ChangeEvent and the
      // error-indication key. The consumer copies the event's server into the field and updates
      // the flags.
      Object[] subscribeArgs = ReflectionHelper.args(
        ReflectionHelper.field(-5800770580071137718L, lic).get(null),
        (Consumer<ChangeEvent>) entry -> {
          try {
            long entryKey = 45029995492374L;
            long urlKey = entryKey ^ 0x1e5aedaa40c9L;
            long syncKey = entryKey ^ 0x53ae43f1d2eeL;
            long stateKey = entryKey ^ 0x23c68d6e2146L;
            long textKey = entryKey ^ 0x3d1651549fb4L;
            char textChar = (char) (textKey >>> 0x30);
            short textShort = (short) (textKey << 0x10 >>> 0x30);
            int textInt = (int) (textKey << 0x20 >>> 0x20);
            // When secondaryFlag() is false, the handler returns before reading the event or
            // touching any state.
            boolean active = DynamicPanel.secondaryFlag();
            String value = "";

            if (!active) {
              return;
            }
            // A null event leaves value as the initial empty string, so the sync and field update
            // below still run.
            if (entry != null) {
              Object[] urlArgs = ReflectionHelper.args(urlKey);
              Method getUrl = ReflectionHelper.method(-5286373649721760780L, entryKey);
              String url;
              try {
                url = (String) getUrl.invoke(entry, urlArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!active) {
                return;
              }
              // A null URL is not copied either, so value keeps its initial String.
              if (url != null) {
                value = url;
              }
            }

            // A state object read from a field answers a Boolean for the value and syncKey. That
            // answer is stored in a boolean field of this panel before the update call, which may
            // read it.
            Object state = ReflectionHelper.field(-5761137409200096621L, entryKey).get(this);
            Object[] syncArgs = ReflectionHelper.args(value, syncKey);
            Method sync = ReflectionHelper.method(-5761025433149780571L, entryKey);
            boolean synced;
            try {
              synced = (Boolean) sync.invoke(state, syncArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ReflectionHelper.field(-5761164596459526196L, entryKey).setBoolean(this, synced);

            // The update runs after the flag is stored and before the text is applied, so it sees
            // the new flag.
            Object[] updateArgs = ReflectionHelper.args(stateKey);
            Method update = ReflectionHelper.method(-5760133771225022065L, entryKey);
            try {
              update.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // The text goes back through a four-argument method with the char, short, String, int
            // order of setFieldText.
            Object[] textArgs = ReflectionHelper.args(textChar, textShort, value, textInt);
            Method applyText = ReflectionHelper.method(-5761011601206662331L, entryKey);
            try {
              applyText.invoke(this, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        },
        _errorIndicationKey);
      Method subscribe = ReflectionHelper.method(-5807066458683550848L, lic);
      try {
        subscribe.invoke(categoryLeaf, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Listens on categoryLeaf with two static field values, the error-check key and a consumer
      // of Pair. Each side of the pair is a ChangeEvent that may be null.
      Object[] listenArgs = ReflectionHelper.args(
        ReflectionHelper.field(-5804675960864834739L, lic).get(null),
        ReflectionHelper.field(-5800770580071137718L, lic).get(null),
        _errorCheckKey,
        (Consumer<Pair>) opData -> {
          try {
            long pairKey = 36921886627053L;
            long disconnectedKey = pairKey ^ 0x234eb5433a1aL;
            long loadingKey = pairKey ^ 0x597747c4c425L;
            char loadingChar = (char) (loadingKey >>> 0x30);
            short loadingShort = (short) (loadingKey << 0x10 >>> 0x30);
            int loadingInt = (int) (loadingKey << 0x20 >>> 0x20);
            boolean active = DynamicPanel.secondaryFlag();
            // Pair exposes public first and second fields. Each is cast to ChangeEvent, and a null
            // side passes the cast unchanged.
            ChangeEvent entry = (ChangeEvent) opData.first;
            ChangeEvent entry2 = (ChangeEvent) opData.second;

            boolean firstDisconnected = false;
            // While active, a null event skips the check and its flag is stored as false. While
            // not active, the check runs on the event regardless.
            if (!active || entry != null) {
              Object[] firstArgs = ReflectionHelper.args(disconnectedKey);
              Method firstCheck = ReflectionHelper.method(-3000532806316927195L, pairKey);
              try {
                firstDisconnected = (Boolean) firstCheck.invoke(entry, firstArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Both results are stored in their own fields before the refresh below, so the loading
            // update sees both sides of the pair.
            ReflectionHelper.field(-3389440594402475271L, pairKey).setBoolean(this, firstDisconnected);

            boolean secondDisconnected = false;
            if (!active || entry2 != null) {
              Object[] secondArgs = ReflectionHelper.args(disconnectedKey);
              Method secondCheck = ReflectionHelper.method(-3000532806316927195L, pairKey);
              try {
                secondDisconnected = (Boolean) secondCheck.invoke(entry2, secondArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            ReflectionHelper.field(-3389346078064745462L, pairKey).setBoolean(this, secondDisconnected);

            // The loading state is recomputed from the three parts of loadingKey after both flags
            // change.
            Object[] refreshArgs = ReflectionHelper.args(loadingChar, loadingShort, loadingInt);
            Method refreshLoading = ReflectionHelper.method(-3389497986522465478L, pairKey);
            try {
              refreshLoading.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
          }
        });
      Method listen = ReflectionHelper.method(-5829416020201639523L, lic);
      try {
        listen.invoke(categoryLeaf, listenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With lic >= 0 and timeToQuit false, the constructor returns without writing. With lic >= 0
      // and timeToQuit true, it writes the negation of ActionGuard.readFlag(). With negative lic,
      // it writes !timeToQuit.
      boolean guard = timeToQuit;
      if (lic >= 0L) {
        if (!guard) {
          return;
        }
        guard = ActionGuard.readFlag();
      }
      ActionGuard.writeFlag(!guard);
    } catch (Throwable thrown) {
      // Checked reflective exceptions such as IllegalAccessException escape the constructor
      // unchecked, so no throws clause is needed.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Sets a flag, refreshes the loading state, asks the leaf for a pending result and registers a
   * callback that clears the flag and runs another method. The three parameters are the split
   * parts of one key.
   */
  private void runAction(char licenseServerActionButtonChar, short licenseServerActionButtonShort, int
  licenseServerActionButtonInt)
  {
    try {
      // Rejoins the parts: the char moves to bits 63..48, the sign-extended short is shifted left
      // 48 and back right 16 into bits 47..32, and the int is masked to its low 32 bits. For
      // example, parts 1, 2, 3 give 0x0001_0002_0000_0003.
      long keyA = (long) licenseServerActionButtonChar << 0x30
                  | (long) licenseServerActionButtonShort << 0x30 >>> 0x10
                  | (long) licenseServerActionButtonInt << 0x20 >>> 0x20;

      long  runActionKey = keyA ^ 0x70e0ef09b958L;
      char  runActionChar = (char)(runActionKey >>> 0x30);
      short runActionShort = (short)(runActionKey << 0x10 >>> 0x30);
      int   runActionInt  = (int)(runActionKey << 0x20 >>> 0x20);

      long  helperKey = keyA ^ 0x5f696fee994fL;

      // The flag is set first and the loading refresh runs next. The completion callback below
      // resets it to false.
      ReflectionHelper.field(-5941271765042014544L, keyA).setBoolean(this, true);

      Object[] loadingArgs = ReflectionHelper.args(runActionChar, runActionShort, runActionInt);
      Method refreshLoading = ReflectionHelper.method(-5941589185807759801L, keyA);
      try {
        refreshLoading.invoke(this, loadingArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Leaf leaf = (Leaf) ReflectionHelper.field(-6103275223287686091L, keyA).get(this);
      Object[] actionArgs = ReflectionHelper.args(helperKey);
      Method runLicenseAction = ReflectionHelper.method(-5941335994223589764L, keyA);
      Object future;
      try {
        // The leaf's result is held as an Object and handled only through the reflective method
        // resolved below, which receives the callback.
        future = runLicenseAction.invoke(leaf, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The callback ignores both its result and its Throwable, so it clears the flag and runs the
      // follow-up the same way whatever outcome it is handed.
      Object[] checkerArgs = ReflectionHelper.args((BiConsumer<Void, Throwable>) (h, ex) -> {
        try {
          long checkerKey = 117929926386499L;
          long checker = checkerKey ^ 0x13a27f75f38bL;
          char  checkerChar = (char)(checker >>> 0x30);
          short checkerShort = (short)(checker << 0x10 >>> 0x30);
          int   checkerInt = (int)(checker << 0x20 >>> 0x20);

          // Uses its own literal key because the lambda resolves members independently of the
          // enclosing method's keys.
          ReflectionHelper.field(-1774629856510698397L, checkerKey).setBoolean(this, false);

          Object[] doneArgs = ReflectionHelper.args(checkerChar, checkerShort, checkerInt);
          Method done = ReflectionHelper.method(-1776565190920500076L, checkerKey);
          try {
            done.invoke(this, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrowUnchecked(thrown);
        }
      });
      // Registers the callback on the returned object. The flag set earlier stays true until that
      // callback runs.
      Method whenComplete = ReflectionHelper.method(-6073101296941075552L, keyA);
      try {
        whenComplete.invoke(future, checkerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Decides whether the loading overlay shows, from up to three flags, stores the outcome in a
   * fourth flag, notifies on a change, and starts or stops the decorator.
   */
  private void updateLoading(char licenseServerActionButtonChar, short licenseServerActionButtonShort, int
    licenseServerActionButtonInt)
  {
    try {
      long keyA = (long) licenseServerActionButtonChar << 0x30
                  | (long) licenseServerActionButtonShort << 0x30 >>> 0x10
                  | (long) licenseServerActionButtonInt << 0x20 >>> 0x20;

      long  keyB = keyA ^ 0x73d11da78598L;
      boolean guard = DynamicPanel.primaryFlag();

      // With guard false, any one of three flags turns loading on. With guard true, only this
      // first flag counts.
      boolean enabled = ReflectionHelper.field(1500561567066801884L, keyA).getBoolean(this);
      if (!guard) {
        enabled = enabled
                  || ReflectionHelper.field(1500761647366709295L, keyA).getBoolean(this)
                  || ReflectionHelper.field(1500873152934539240L, keyA).getBoolean(this);
      }

      // The previously stored outcome. It is compared with the new one so the state callback fires
      // only on a change.
      boolean before = ReflectionHelper.field(1501032278033846735L, keyA).getBoolean(this);

      // Takes this path only when guard is false and the low 32-bit part is negative as an int.
      // For example, 0x8000_0000 qualifies, but 0x0000_0001 skips straight to the decorator below.
      if (licenseServerActionButtonInt < 0 && !guard) {
        // No change since last time, so the method returns without touching the decorator.
        if (before == enabled) {
          return;
        }
        // Stored before the callback runs, so the callback reads the new value.
        ReflectionHelper.field(1501032278033846735L, keyA).setBoolean(this, enabled);

        Object[] stateArgs = ReflectionHelper.args(keyB);
        Method onStateChanged = ReflectionHelper.method(1500178943782643025L, keyA);
        try {
          onStateChanged.invoke(this, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The decorator step below then follows the value just stored.
        before = enabled;
      }

      // With guard false, a true outcome starts loading and returns, and a false outcome falls
      // through to stopLoading.
      if (before) {
        ((LoadingDecorator) ReflectionHelper.field(1504032910826463150L, keyA).get(this)).startLoading(false);
        if (!guard) {
          return;
        }
      }

      ((LoadingDecorator) ReflectionHelper.field(1504032910826463150L, keyA).get(this)).stopLoading();
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Enables and disables buttons and the text field from two flags read by key. The sign of the
   * key selects between two rules, and the last button is also made visible.
   */
  private void updateEnabledState(long _licenseServerLabelKey)
  {
    try {
      boolean guard = DynamicPanel.primaryFlag();

      // Primary button rule with guard false: for a positive key, enabled when the first flag is
      // set and the second is not. For a zero or negative key, enabled when the first flag is
      // clear.
      JButton primaryButton = (JButton) ReflectionHelper.field(-7978224022900354053L, _licenseServerLabelKey).get(this);
      boolean primaryEnabled = ReflectionHelper.field(-7977536764890380662L, _licenseServerLabelKey).getBoolean(this);
      if (!guard) {
        if (_licenseServerLabelKey > 0L) {
          primaryEnabled = primaryEnabled
                           && !ReflectionHelper.field(-7976773007312038825L, _licenseServerLabelKey).getBoolean(this);
        }
        else {
          primaryEnabled = !primaryEnabled;
        }
      }
      primaryButton.setEnabled(primaryEnabled);

      // With guard false, enabled exactly when the second flag is clear. For example, second flag
      // true disables it together with the field.
      JButton secondaryButton = (JButton) ReflectionHelper.field(-7977966786860392721L, _licenseServerLabelKey).get(this);
      boolean secondaryEnabled = ReflectionHelper.field(-7976773007312038825L, _licenseServerLabelKey).getBoolean(this);
      if (!guard) {
        secondaryEnabled = !secondaryEnabled;
      }
      secondaryButton.setEnabled(secondaryEnabled);

      Object fieldOwner = this;
      // Only a positive key touches the optional button and reads the text field from its own
      // field.
      if (_licenseServerLabelKey > 0L) {
        // the optional button may be absent
        if (!guard && ReflectionHelper.field(-7978021210772908874L, _licenseServerLabelKey).get(this) != null) {
          // Read again after the null check, then enabled when the second flag is clear.
          JButton optionalButton = (JButton) ReflectionHelper.field(-7978021210772908874L, _licenseServerLabelKey).get(this);
          boolean optionalEnabled = !ReflectionHelper.field(-7976773007312038825L, _licenseServerLabelKey).getBoolean(this);
          optionalButton.setEnabled(optionalEnabled);
        }
        fieldOwner = ReflectionHelper.field(-7978337299369940847L, _licenseServerLabelKey).get(this);
      }

      JBTextField textField = (JBTextField) fieldOwner;
      // With guard false, the field is editable exactly when the second flag is clear.
      boolean fieldEnabled = ReflectionHelper.field(-7976773007312038825L, _licenseServerLabelKey).getBoolean(this);
      if (!guard) {
        fieldEnabled = !fieldEnabled;
      }
      textField.setEnabled(fieldEnabled);

      // Same rule as the primary button, but the split is key >= 0 against key < 0. With first
      // flag true and second flag false, a positive key enables both.
      JButton confirmButton = (JButton) ReflectionHelper.field(-7978151238333743750L, _licenseServerLabelKey).get(this);
      boolean confirmEnabled = ReflectionHelper.field(-7977536764890380662L, _licenseServerLabelKey).getBoolean(this);
      if (!guard) {
        if (_licenseServerLabelKey >= 0L) {
          confirmEnabled = confirmEnabled
                           && !ReflectionHelper.field(-7976773007312038825L, _licenseServerLabelKey).getBoolean(this);
        }
        else {
          confirmEnabled = !confirmEnabled;
        }
      }
      confirmButton.setEnabled(confirmEnabled);

      // Enabled when the second flag is clear, with guard false, then made visible unconditionally
      // on the next statement.
      JButton extraButton = (JButton) ReflectionHelper.field(-7977897158443150626L, _licenseServerLabelKey).get(this);
      boolean extraEnabled = ReflectionHelper.field(-7976773007312038825L, _licenseServerLabelKey).getBoolean(this);
      if (!guard) {
        extraEnabled = !extraEnabled;
      }
      extraButton.setEnabled(extraEnabled);

      ((JButton) ReflectionHelper.field(-7977897158443150626L, _licenseServerLabelKey).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Pushes a new server value to the leaf: converts the string through a static method, then calls
   * an update on the leaf with a static service value and a derived key. The three numeric
   * parameters are the split parts of one key.
   */
  private void doAction(
  char   offset,
  short  keyShort,
  @NotNull
  String serverName,
  int length)
  {
    try {
      long keyA = (long) offset << 0x30
                  | (long) keyShort << 0x30 >>> 0x10
                  | (long) length << 0x20 >>> 0x20;

      long licenseDoActionKey = keyA ^ 0x3f7cc3426301L;
      boolean guard = DynamicPanel.primaryFlag();

      // skip while an update is already in progress
      boolean busy = ReflectionHelper.field(7991965955861882340L, keyA).getBoolean(this);
      // With guard false, the busy flag returns early, otherwise a second flag decides. With guard
      // true, only the busy flag is checked.
      if (!guard) {
        if (busy) {
          return;
        }
        busy = ReflectionHelper.field(7992181394219043463L, keyA).getBoolean(this);
      }
      if (busy) {
        return;
      }

      // Set before calling into the leaf, so a nested call made while the update runs returns at
      // the check above.
      ReflectionHelper.field(7991965955861882340L, keyA).setBoolean(this, true);

      try {
        Leaf leaf = (Leaf) ReflectionHelper.field(7506531474329788245L, keyA).get(this);
        // A static field value, read with a null instance, identifies what is being updated.
        Object serviceName = ReflectionHelper.field(7514981454329510271L, keyA).get(null);

        // The raw text is converted by a static method before being handed to the leaf.
        Object[] serverArgs = ReflectionHelper.args(serverName);
        Method convertServer = ReflectionHelper.method(7513782176134553619L, keyA);
        Object server;
        try {
          server = convertServer.invoke(null, serverArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The argument order is the service value, the derived key, then the converted server.
        Object[] updateArgs = ReflectionHelper.args(serviceName, licenseDoActionKey, server);
        Method updateServer = ReflectionHelper.method(7520311935304553240L, keyA);
        try {
          updateServer.invoke(leaf, updateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        // Cleared in finally, so a failure in conversion or update does not leave later calls
        // blocked.
        ReflectionHelper.field(7991965955861882340L, keyA).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Writes text into the field under a re-entry guard. The numeric parameters are the split parts
   * of the key used to find the fields.
   */
  private void setFieldText
  (char        opNo,
   short       operation,
   @NotNull
   String      opName,
   int opId)
  {
    try {
      // Same rejoin as in runAction: char to the top 16 bits, short to the next 16, int to the low
      // 32 bits.
      long key = (long) opNo << 0x30
                 | (long) operation << 0x30 >>> 0x10
                 | (long) opId << 0x20 >>> 0x20;

      boolean guard = DynamicPanel.primaryFlag();

      // skip while the text is already being set
      boolean busy = ReflectionHelper.field(3439538850843904981L, key).getBoolean(this);
      // With guard false, a second flag can also suppress the write, mirroring the check in
      // doAction.
      if (!guard) {
        if (busy) {
          return;
        }
        busy = ReflectionHelper.field(3439472822730417334L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }

      // setText fires document events to the field's listeners. While they run, this flag makes
      // any nested call return without writing.
      ReflectionHelper.field(3439538850843904981L, key).setBoolean(this, true);

      try {
        ((JBTextField) ReflectionHelper.field(3437757998711477859L, key).get(this)).setText(opName);
      }
      finally {
        // Cleared even if setText throws, so the next change can still update the field.
        ReflectionHelper.field(3439538850843904981L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Nothing is done on activation; the constructor sets everything up.
   */
  @Override
  void onActivated(long linkKey) {}

  /**
   * Asks the leaf, read from a field by key, to reload, passing a key derived from linkKey. A
   * failure propagates unchecked to the caller.
   */
  void refresh(long linkKey) {
    try {
      long keyA  = linkKey ^ 0x3f4f2c4a3e68L;
      Leaf leaf = (Leaf) ReflectionHelper.field(6098063313653425113L, linkKey).get(this);

      Object[] refreshArgs = ReflectionHelper.args(keyA);
      Method reload = ReflectionHelper.method(5936021178758551375L, linkKey);
      try {
        reload.invoke(leaf, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Decodes the table entry selected by the keys and caches it.
  private static String lookupString(int spec, int trueRegion, int id) {
    // The slot is the low 16 bits of spec ^ id ^ 0xFFFFF253. It must fall within the 16-slot
    // arrays, or the array access throws.
    int byteNumber = (spec ^ id ^ 0xFFFFF253) & 0xFFFF;

    // Decoding happens once per slot. Later calls return the cached interned String.
    if (cache[byteNumber] == null) {
      int previousCharCode;
      char[] buf = strings[byteNumber].toCharArray();
      // The low byte of the first char selects a value from a 256-case table. That value offsets
      // both decoding seeds below.
      switch (buf[0] & 0xFF) {
        case 0x0: previousCharCode = 0x80; break;
        case 0x1: previousCharCode = 0x10; break;
        case 0x2: previousCharCode = 0x7B; break;
        case 0x3: previousCharCode = 0x3E; break;
        case 0x4: previousCharCode = 0x9E; break;
        case 0x5: previousCharCode = 0xF; break;
        case 0x6: previousCharCode = 0x70; break;
        case 0x7: previousCharCode = 0xC5; break;
        case 0x8: previousCharCode = 0xDE; break;
        case 0x9: previousCharCode = 0x86; break;
        case 0xA: previousCharCode = 0x65; break;
        case 0xB: previousCharCode = 0xF7; break;
        case 0xC: previousCharCode = 0xBD; break;
        case 0xD: previousCharCode = 0x3B; break;
        case 0xE: previousCharCode = 0x4; break;
        case 0xF: previousCharCode = 0x3A; break;
        case 0x10: previousCharCode = 0xAC; break;
        case 0x11: previousCharCode = 0xA; break;
        case 0x12: previousCharCode = 0xB; break;
        case 0x13: previousCharCode = 0xC9; break;
        case 0x14: previousCharCode = 0xB6; break;
        case 0x15: previousCharCode = 0x22; break;
        case 0x16: previousCharCode = 0x31; break;
        case 0x17: previousCharCode = 0x56; break;
        case 0x18: previousCharCode = 0xD0; break;
        case 0x19: previousCharCode = 0x4F; break;
        case 0x1A: previousCharCode = 0x5A; break;
        case 0x1B: previousCharCode = 0xA7; break;
        case 0x1C: previousCharCode = 0xF5; break;
        case 0x1D: previousCharCode = 0xD7; break;
        case 0x1E: previousCharCode = 0xC1; break;
        case 0x1F: previousCharCode = 0x8E; break;
        case 0x20: previousCharCode = 0xC2; break;
        case 0x21: previousCharCode = 0x57; break;
        case 0x22: previousCharCode = 0x47; break;
        case 0x23: previousCharCode = 0x35; break;
        case 0x24: previousCharCode = 0x2A; break;
        case 0x25: previousCharCode = 0xE4; break;
        case 0x26: previousCharCode = 0x2D; break;
        case 0x27: previousCharCode = 0xAB; break;
        case 0x28: previousCharCode = 0x6; break;
        case 0x29: previousCharCode = 0x74; break;
        case 0x2A: previousCharCode = 0x51; break;
        case 0x2B: previousCharCode = 0xF6; break;
        case 0x2C: previousCharCode = 0xCF; break;
        case 0x2D: previousCharCode = 0xED; break;
        case 0x2E: previousCharCode = 0xA4; break;
        case 0x2F: previousCharCode = 0x2C; break;
        case 0x30: previousCharCode = 0xBB; break;
        case 0x31: previousCharCode = 0x6C; break;
        case 0x32: previousCharCode = 0x13; break;
        case 0x33: previousCharCode = 0xD1; break;
        case 0x34: previousCharCode = 0x6F; break;
        case 0x35: previousCharCode = 0x3; break;
        case 0x36: previousCharCode = 0x5; break;
        case 0x37: previousCharCode = 0xDC; break;
        case 0x38: previousCharCode = 0x8D; break;
        case 0x39: previousCharCode = 0x52; break;
        case 0x3A: previousCharCode = 0x60; break;
        case 0x3B: previousCharCode = 0x71; break;
        case 0x3C: previousCharCode = 0xE6; break;
        case 0x3D: previousCharCode = 0x95; break;
        case 0x3E: previousCharCode = 0xB2; break;
        case 0x3F: previousCharCode = 0xF2; break;
        case 0x40: previousCharCode = 0x46; break;
        case 0x41: previousCharCode = 0x29; break;
        case 0x42: previousCharCode = 0x7E; break;
        case 0x43: previousCharCode = 0xBC; break;
        case 0x44: previousCharCode = 0x49; break;
        case 0x45: previousCharCode = 0xD8; break;
        case 0x46: previousCharCode = 0x32; break;
        case 0x47: previousCharCode = 0xA8; break;
        case 0x48: previousCharCode = 0x9; break;
        case 0x49: previousCharCode = 0x9D; break;
        case 0x4A: previousCharCode = 0x7; break;
        case 0x4B: previousCharCode = 0x5F; break;
        case 0x4C: previousCharCode = 0x5B; break;
        case 0x4D: previousCharCode = 0xF4; break;
        case 0x4E: previousCharCode = 0x94; break;
        case 0x4F: previousCharCode = 0x42; break;
        case 0x50: previousCharCode = 0xAF; break;
        case 0x51: previousCharCode = 0xE9; break;
        case 0x52: previousCharCode = 0xDF; break;
        case 0x53: previousCharCode = 0x75; break;
        case 0x54: previousCharCode = 0x63; break;
        case 0x55: previousCharCode = 0x2E; break;
        case 0x56: previousCharCode = 0x54; break;
        case 0x57: previousCharCode = 0x15; break;
        case 0x58: previousCharCode = 0x81; break;
        case 0x59: previousCharCode = 0x82; break;
        case 0x5A: previousCharCode = 0x96; break;
        case 0x5B: previousCharCode = 0x39; break;
        case 0x5C: previousCharCode = 0xBE; break;
        case 0x5D: previousCharCode = 0x87; break;
        case 0x5E: previousCharCode = 0x1F; break;
        case 0x5F: previousCharCode = 0xCB; break;
        case 0x60: previousCharCode = 0x67; break;
        case 0x61: previousCharCode = 0xFD; break;
        case 0x62: previousCharCode = 0x58; break;
        case 0x63: previousCharCode = 0x20; break;
        case 0x64: previousCharCode = 0xEA; break;
        case 0x65: previousCharCode = 0x79; break;
        case 0x66: previousCharCode = 0x8; break;
        case 0x67: previousCharCode = 0xEF; break;
        case 0x68: previousCharCode = 0x8F; break;
        case 0x69: previousCharCode = 0xB8; break;
        case 0x6A: previousCharCode = 0x83; break;
        case 0x6B: previousCharCode = 0x64; break;
        case 0x6C: previousCharCode = 0xE0; break;
        case 0x6D: previousCharCode = 0xCC; break;
        case 0x6E: previousCharCode = 0x59; break;
        case 0x6F: previousCharCode = 0xD2; break;
        case 0x70: previousCharCode = 0x16; break;
        case 0x71: previousCharCode = 0x7F; break;
        case 0x72: previousCharCode = 0x19; break;
        case 0x73: previousCharCode = 0x2F; break;
        case 0x74: previousCharCode = 0x24; break;
        case 0x75: previousCharCode = 0x1; break;
        case 0x76: previousCharCode = 0xC8; break;
        case 0x77: previousCharCode = 0xE7; break;
        case 0x78: previousCharCode = 0x36; break;
        case 0x79: previousCharCode = 0xB5; break;
        case 0x7A: previousCharCode = 0x4E; break;
        case 0x7B: previousCharCode = 0xAD; break;
        case 0x7C: previousCharCode = 0x41; break;
        case 0x7D: previousCharCode = 0x8A; break;
        case 0x7E: previousCharCode = 0x7D; break;
        case 0x7F: previousCharCode = 0xA3; break;
        case 0x80: previousCharCode = 0xC; break;
        case 0x81: previousCharCode = 0x6B; break;
        case 0x82: previousCharCode = 0x0; break;
        case 0x83: previousCharCode = 0xE2; break;
        case 0x84: previousCharCode = 0xB7; break;
        case 0x85: previousCharCode = 0x25; break;
        case 0x86: previousCharCode = 0x5C; break;
        case 0x87: previousCharCode = 0x98; break;
        case 0x88: previousCharCode = 0x48; break;
        case 0x89: previousCharCode = 0x44; break;
        case 0x8A: previousCharCode = 0x66; break;
        case 0x8B: previousCharCode = 0xA1; break;
        case 0x8C: previousCharCode = 0x30; break;
        case 0x8D: previousCharCode = 0x91; break;
        case 0x8E: previousCharCode = 0xEC; break;
        case 0x8F: previousCharCode = 0x9B; break;
        case 0x90: previousCharCode = 0xEB; break;
        case 0x91: previousCharCode = 0x8C; break;
        case 0x92: previousCharCode = 0xA6; break;
        case 0x93: previousCharCode = 0x4C; break;
        case 0x94: previousCharCode = 0x3F; break;
        case 0x95: previousCharCode = 0x9F; break;
        case 0x96: previousCharCode = 0x6E; break;
        case 0x97: previousCharCode = 0x72; break;
        case 0x98: previousCharCode = 0xD; break;
        case 0x99: previousCharCode = 0x38; break;
        case 0x9A: previousCharCode = 0xE8; break;
        case 0x9B: previousCharCode = 0xE; break;
        case 0x9C: previousCharCode = 0x6A; break;
        case 0x9D: previousCharCode = 0xDD; break;
        case 0x9E: previousCharCode = 0xD3; break;
        case 0x9F: previousCharCode = 0x37; break;
        case 0xA0: previousCharCode = 0xA2; break;
        case 0xA1: previousCharCode = 0x1D; break;
        case 0xA2: previousCharCode = 0x21; break;
        case 0xA3: previousCharCode = 0x5D; break;
        case 0xA4: previousCharCode = 0x99; break;
        case 0xA5: previousCharCode = 0xF3; break;
        case 0xA6: previousCharCode = 0xFB; break;
        case 0xA7: previousCharCode = 0x85; break;
        case 0xA8: previousCharCode = 0x45; break;
        case 0xA9: previousCharCode = 0xE5; break;
        case 0xAA: previousCharCode = 0x78; break;
        case 0xAB: previousCharCode = 0x9A; break;
        case 0xAC: previousCharCode = 0xE3; break;
        case 0xAD: previousCharCode = 0x1A; break;
        case 0xAE: previousCharCode = 0xC0; break;
        case 0xAF: previousCharCode = 0x1C; break;
        case 0xB0: previousCharCode = 0xFC; break;
        case 0xB1: previousCharCode = 0x76; break;
        case 0xB2: previousCharCode = 0x97; break;
        case 0xB3: previousCharCode = 0xB9; break;
        case 0xB4: previousCharCode = 0x14; break;
        case 0xB5: previousCharCode = 0x50; break;
        case 0xB6: previousCharCode = 0x9C; break;
        case 0xB7: previousCharCode = 0x4A; break;
        case 0xB8: previousCharCode = 0xF9; break;
        case 0xB9: previousCharCode = 0xBA; break;
        case 0xBA: previousCharCode = 0xB4; break;
        case 0xBB: previousCharCode = 0x93; break;
        case 0xBC: previousCharCode = 0x3D; break;
        case 0xBD: previousCharCode = 0x28; break;
        case 0xBE: previousCharCode = 0x26; break;
        case 0xBF: previousCharCode = 0x33; break;
        case 0xC0: previousCharCode = 0xD9; break;
        case 0xC1: previousCharCode = 0x68; break;
        case 0xC2: previousCharCode = 0x88; break;
        case 0xC3: previousCharCode = 0x43; break;
        case 0xC4: previousCharCode = 0x84; break;
        case 0xC5: previousCharCode = 0xBF; break;
        case 0xC6: previousCharCode = 0xEE; break;
        case 0xC7: previousCharCode = 0xC7; break;
        case 0xC8: previousCharCode = 0x4B; break;
        case 0xC9: previousCharCode = 0x55; break;
        case 0xCA: previousCharCode = 0xCD; break;
        case 0xCB: previousCharCode = 0xF0; break;
        case 0xCC: previousCharCode = 0x89; break;
        case 0xCD: previousCharCode = 0x18; break;
        case 0xCE: previousCharCode = 0xCE; break;
        case 0xCF: previousCharCode = 0xE1; break;
        case 0xD0: previousCharCode = 0xC6; break;
        case 0xD1: previousCharCode = 0x40; break;
        case 0xD2: previousCharCode = 0xD6; break;
        case 0xD3: previousCharCode = 0x1B; break;
        case 0xD4: previousCharCode = 0x23; break;
        case 0xD5: previousCharCode = 0x2B; break;
        case 0xD6: previousCharCode = 0x69; break;
        case 0xD7: previousCharCode = 0x12; break;
        case 0xD8: previousCharCode = 0x7A; break;
        case 0xD9: previousCharCode = 0xF8; break;
        case 0xDA: previousCharCode = 0x61; break;
        case 0xDB: previousCharCode = 0xFF; break;
        case 0xDC: previousCharCode = 0xB1; break;
        case 0xDD: previousCharCode = 0x2; break;
        case 0xDE: previousCharCode = 0x90; break;
        case 0xDF: previousCharCode = 0xA9; break;
        case 0xE0: previousCharCode = 0x5E; break;
        case 0xE1: previousCharCode = 0xB0; break;
        case 0xE2: previousCharCode = 0x3C; break;
        case 0xE3: previousCharCode = 0xAE; break;
        case 0xE4: previousCharCode = 0xD4; break;
        case 0xE5: previousCharCode = 0x77; break;
        case 0xE6: previousCharCode = 0x11; break;
        case 0xE7: previousCharCode = 0x27; break;
        case 0xE8: previousCharCode = 0xB3; break;
        case 0xE9: previousCharCode = 0xAA; break;
        case 0xEA: previousCharCode = 0x8B; break;
        case 0xEB: previousCharCode = 0xC4; break;
        case 0xEC: previousCharCode = 0x7C; break;
        case 0xED: previousCharCode = 0x73; break;
        case 0xEE: previousCharCode = 0xA0; break;
        case 0xEF: previousCharCode = 0xA5; break;
        case 0xF0: previousCharCode = 0xC3; break;
        case 0xF1: previousCharCode = 0xDB; break;
        case 0xF2: previousCharCode = 0x17; break;
        case 0xF3: previousCharCode = 0x6D; break;
        case 0xF4: previousCharCode = 0x53; break;
        case 0xF5: previousCharCode = 0xFA; break;
        case 0xF6: previousCharCode = 0xFE; break;
        case 0xF7: previousCharCode = 0x1E; break;
        case 0xF8: previousCharCode = 0xCA; break;
        case 0xF9: previousCharCode = 0x92; break;
        case 0xFA: previousCharCode = 0x4D; break;
        case 0xFB: previousCharCode = 0x34; break;
        case 0xFC: previousCharCode = 0xD5; break;
        case 0xFD: previousCharCode = 0xDA; break;
        case 0xFE: previousCharCode = 0x62; break;
        default: previousCharCode = 0xF1;
      }
      // Two 8-bit seeds come from trueRegion ^ id: the low byte and the next byte, each minus the
      // table value and wrapped into 0..255. For example, 0x10 - 0x20 = -16, and adding 256 gives
      // 240.
      int mixed = trueRegion ^ id;
      int entityId = (mixed & 0xFF) - previousCharCode;
      if (entityId < 0) entityId += 256;
      int previousEntityId = ((mixed & 0xFFFF) >>> 8) - previousCharCode;
      if (previousEntityId < 0) previousEntityId += 256;
      // Even positions use the first seed and odd positions the second. After each XOR, the seed
      // is rotated right by three within eight bits and mixed with the decoded char, so seed 0x01
      // becomes 0x20 before mixing.
      for (int i = 0; i < buf.length; ++i) {
        int seed;
        switch (i % 2) {
          case 0:
            buf[i] ^= entityId;
            seed = entityId >>> 3 | entityId << 5;
            entityId = (seed ^ buf[i]) & 0xFF;
            break;
          default:
            buf[i] ^= previousEntityId;
            seed = previousEntityId >>> 3 | previousEntityId << 5;
            previousEntityId = (seed ^ buf[i]) & 0xFF;
            break;
        }
      }
      // Interned and stored, so repeated lookups of the same slot return the same instance.
      cache[byteNumber] = new String(buf).intern();
    }
    return cache[byteNumber];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites, so the compiler accepts the throw. The
    // cast is unchecked and erased, so the original Throwable propagates unchanged. Callers write
    // throw rethrowUnchecked(...) so the compiler treats that path as ending there.
    throw (T) thrown;
  }
}
