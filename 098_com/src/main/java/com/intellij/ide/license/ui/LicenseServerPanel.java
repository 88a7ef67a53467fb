/*
 * Builds a panel with a labelled text field, a row of two buttons under it, a separator and a row
 * of three more buttons, all wrapped in a loading decorator. Nearly every member, message and call
 * is reached by reflection: ReflectionAccessor resolves fields and methods from numeric ids plus a
 * long key, and decodeString turns message ids into text from a table it decodes and caches on
 * first use. The constructor builds the layout and subscribes two consumers on the entity: one
 * takes a status whose text is checked, stored in a flag and passed on, and the other takes a pair
 * of statuses whose validity fills two flags before an update call. The private methods share
 * boolean flags: updateLoadingState starts or stops the decorator from three of them,
 * updateButtons enables the controls from two, and the two text setters use a flag to refuse
 * re-entry. Each reflective call unwraps InvocationTargetException and every failure leaves
 * through rethrow as an unchecked throw.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.LicensingState;
import com.intellij.ide.dialogs.LicenseContext;
import com.intellij.ide.dialogs.LicenseModel;
import com.intellij.ide.about.ChildEntity;
import com.intellij.ide.license.ui.model.ServerStatus;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;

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
 * Extends AbstractLicensePanel for a ChildEntity; the entity given to the constructor goes to the
 * superclass and is also captured by the apply button's action, a button listener and both
 * subscriptions set up there.
 */
class LicenseServerPanel extends AbstractLicensePanel<ChildEntity> {
  @NotNull
  private final LicenseModel model = new LicenseModel();
  @NotNull
  private final JButton applyButton;
  @Nullable
  private final JButton cancelButton;
  @NotNull
  private final JButton testButton;
  @NotNull
  private final JButton resetButton;
  @NotNull
  private final JBTextField serverField;
  @NotNull
  private final JButton helpButton;
  /**
   * The decorator that wraps the inner panel; updateLoadingState reads it back through reflection
   * to start or stop loading.
   */
  @NotNull
  private final LoadingDecorator loadingDecorator;
  /**
   * None of these flags is read or written directly in the code shown; the methods below reach
   * booleans of this panel through ReflectionAccessor.field with numeric ids, getBoolean and
   * setBoolean.
   */
  private boolean inProgress;
  private boolean dirty;
  private boolean valid;
  private boolean connected;
  private boolean pendingUpdate;
  private boolean disposed;
  private boolean editable;
  private static final String[] encodedStrings;
  /**
   * Cache of decoded entries with one slot per encoded entry; a null slot means that entry has not
   * been decoded yet, and decodeString fills it once.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; decodeString finishes each entry on first use.
  static {
    // The table has room for 16 entries, and the cache is later allocated with 16 slots as well,
    // so each cache slot lines up with one encoded entry.
    String[] parts = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '\u0018';
    int position = -1;
    decode: while (true) {
      // Chunks of the first block are mixed with base key 84; after that block the loop continues
      // with base key 4 and pass 0, set just after the switch below.
      int xorKey = 84;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int passCopy = pass;
        int passUnused = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int keyCopy = xorKey;
        int mixing;
        if (charCount <= 1) {
          mixing = 0;
        } else {
          mixing = 1;
        }
        while (true) {
          if (mixing != 0) {
            int currentLimit = limit;
            char[] currentBuffer = buffer;
            int currentKey = keyCopy;
            limit = currentLimit;
            // Once index reaches the chunk length every character has been mixed, so the buffer
            // becomes one interned table entry.
            if (currentLimit <= index) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              // Pass -1 (the default branch) is the first block: after its last chunk, data,
              // dataLength, chunkLength and position are reset and pass becomes 0. In pass 0,
              // stepping past the end stores parts as the encoded table, allocates the 16-slot
              // cache and leaves the outer loop.
              switch (passCopy) {
                case 0:
                  parts[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encodedStrings = parts;
                  decodedStrings = new String[16];
                  break decode;
                default:
                  parts[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue decode;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0018';
                  position = -1;
                  break;
              }
              xorKey = 4;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            mixing = 0;
            continue;
          }
          int mixKey = keyCopy;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int outKey = mixKey;
            char original = target[targetIndex];
            int salt;
            // Each character is XORed with the base key combined with a salt chosen by its
            // position modulo 7; for example at index 8 the salt is 92 (8 % 7 = 1), and with base
            // key 84 the mask is 84 ^ 92 = 8.
            switch (index % 7) {
              case 0:
                salt = 40;
                break;
              case 1:
                salt = 92;
                break;
              case 2:
                salt = 19;
                break;
              case 3:
                salt = 27;
                break;
              case 4:
                salt = 67;
                break;
              case 5:
                salt = 107;
                break;
              default:
                salt = 102;
                break;
            }
            out[outIndex] = (char) (original ^ (outKey ^ salt));
            index++;
            // With a non-zero base key, control goes back to the length check after every
            // character, so the chunk is mixed one character at a time until index reaches the
            // limit.
            if (keyCopy != 0) {
              mixing = 1;
              break;
            }
            mixKey = keyCopy;
            target = buffer;
            targetIndex = keyCopy;
          }
        }
      }
    }
  }

  /**
   * key is the long from which every member id here is resolved and from which each derived key is
   * made by XOR with a fixed constant. A null context, entity or disposable reaches
   * buildErrorMessage with index 0, 1 or 2, which always throws IllegalArgumentException, so
   * construction stops before the superclass call.
   */
  LicenseServerPanel(@NotNull LicenseContext context, @NotNull ChildEntity entity, @NotNull Disposable disposable, long key) {
    long superKey = key ^ 0x720b35133fdfL;
    long panelKey = key ^ 0x22ddd452eb7L;
    // Three-part keys split a 64-bit value into its top 16 bits (passed as a char), bits 16 to 47
    // (an int) and its low 16 bits; for 0x0001_0000_0002_0003 the parts are 1, 2 and 3, and
    // updateButtons joins such parts back into the same long.
    int panelKeyHigh = (int) (panelKey >>> 48);
    int panelKeyMid = (int) (panelKey << 16 >>> 32);
    int panelKeyLow = (int) (panelKey << 48 >>> 48);
    long messageKey = key ^ 0x1abbfeb0c108L;
    long fieldKey = key ^ 0x3fdb366ca914L;
    int fieldKeyHigh = (int) (fieldKey >>> 48);
    int fieldKeyMid = (int) (fieldKey << 16 >>> 32);
    int fieldKeyLow = (int) (fieldKey << 48 >>> 48);
    long applyKey = key ^ 0x65001c6f6da1L;
    int applyKeyHigh = (int) (applyKey >>> 48);
    int applyKeyMid = (int) (applyKey << 16 >>> 32);
    int applyKeyLow = (int) (applyKey << 48 >>> 48);
    long cancelKey = key ^ 0x6d8c386a0b6L;
    int cancelKeyHigh = (int) (cancelKey >>> 48);
    int cancelKeyMid = (int) (cancelKey << 16 >>> 32);
    int cancelKeyLow = (int) (cancelKey << 48 >>> 48);
    long buttonKey = key ^ 0x50a5f2bb1981L;
    long helpKey = key ^ 0x7fcd2e713637L;
    long rowKey = key ^ 0x7f5fc29a9113L;
    long installKey = key ^ 0x13e167c58947L;
    long statusKey = key ^ 0x13cd402b2b85L;
    long pairKey = key ^ 0x4a7f31e8aab8L;
    // The marker is tested against null at the end of the constructor, where a non-null value
    // returns before LicensingState is read or written.
    String marker = AbstractLicensePanel.flowMarker();
    if (context == null) {
      buildErrorMessage(0);
    }
    if (entity == null) {
      buildErrorMessage(1);
    }
    if (disposable == null) {
      buildErrorMessage(2);
    }
    // The superclass receives the entity and its own derived key; everything after it runs in one
    // try whose catch hands any throwable to rethrow.
    super(entity, superKey);
    try {
      // ReflectionAccessor.args packs call arguments into an array and ReflectionAccessor.method
      // resolves the target from a numeric id and the constructor's key; this call is static (null
      // receiver) and returns the inner panel, created with a GridBagLayout that the GroupLayout
      // below replaces.
      Object[] panelArgs = ReflectionAccessor.args((char) panelKeyHigh, panelKeyMid, panelKeyLow, new GridBagLayout());
      Method createPanel = ReflectionAccessor.method(-3304058350952087769L, key);
      JBPanel createdPanel;
      // Unwrapping InvocationTargetException throws whatever the reflective target threw, so
      // callers see that failure rather than the reflection wrapper; every reflective call in this
      // class is wrapped the same way.
      try {
        createdPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBPanel panel = createdPanel;
      // A 1x1 GridLayout makes the single child added below, the decorator's component, fill this
      // whole panel.
      setLayout(new GridLayout(1, 1));
      // The decorator wraps the inner panel, is registered under disposable so it is disposed with
      // it, and is given 300 as its start delay in milliseconds.
      loadingDecorator = new LoadingDecorator(panel, disposable, 300);
      // Reads a LoadingDecorator field of this panel back through reflection; the same id is used
      // again when its component is added.
      LoadingDecorator decorator = (LoadingDecorator) ReflectionAccessor.field(-3172377193505904063L, key).get(this);
      // Every message text comes from one resolved method (id -3377609104463808606L) called with a
      // table entry from decodeString, messageKey and an empty argument array; the loading, label,
      // placeholder, apply, test and reset texts differ only in the decodeString ids, which are
      // neighbouring values.
      Object[] loadingTextArgs = ReflectionAccessor.args(decodeString(-1301262960 - -6048, -1301262960 - 13487, (int) key), messageKey, new Object[0]);
      Method loadingTextMethod = ReflectionAccessor.method(-3377609104463808606L, key);
      String loadingText;
      try {
        loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Only the decorator's component is added to this panel, so the inner panel appears only
      // through the decorator.
      add(((LoadingDecorator) ReflectionAccessor.field(-3172377193505904063L, key).get(this)).getComponent());
      // GroupLayout takes over the inner panel; both sequential groups are registered now and
      // filled further down once every component exists.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);
      Object[] labelTextArgs = ReflectionAccessor.args(decodeString(-1301262960 - -6049, -1301262960 - -12401, (int) key), messageKey, new Object[0]);
      Method labelTextMethod = ReflectionAccessor.method(-3377609104463808606L, key);
      String labelText;
      try {
        labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel serverLabel = new JLabel(labelText);
      // 30 columns sets the preferred width of the text field.
      serverField = new JBTextField(30);
      // The text field is read back through reflection (id -3172321403739634964L is used for it
      // throughout the constructor) and passed with a three-part key to a static setup call.
      Object[] fieldArgs = ReflectionAccessor.args(ReflectionAccessor.field(-3172321403739634964L, key).get(this), (char) fieldKeyHigh, fieldKeyMid, fieldKeyLow);
      Method fieldSetup = ReflectionAccessor.method(-3303170400182876993L, key);
      try {
        fieldSetup.invoke(null, fieldArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The placeholder goes into the field's empty-text status, which is painted while the field
      // holds no text; setLabelFor then ties the label to the field so its mnemonic and accessible
      // name refer to it.
      StatusText emptyText = ((JBTextField) ReflectionAccessor.field(-3172321403739634964L, key).get(this)).getEmptyText();
      Object[] placeholderArgs = ReflectionAccessor.args(decodeString(-1301262960 - -6050, 1301262960 + 8020, (int) key), messageKey, new Object[0]);
      Method placeholderMethod = ReflectionAccessor.method(-3377609104463808606L, key);
      String placeholder;
      try {
        placeholder = (String) placeholderMethod.invoke(null, placeholderArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      emptyText.setText(placeholder);
      serverLabel.setLabelFor((JBTextField) ReflectionAccessor.field(-3172321403739634964L, key).get(this));
      Object[] applyTextArgs = ReflectionAccessor.args(decodeString(-1301262960 - -6051, 1301262960 + 16188, (int) key), messageKey, new Object[0]);
      Method applyTextMethod = ReflectionAccessor.method(-3377609104463808606L, key);
      Object applyText;
      try {
        applyText = applyTextMethod.invoke(null, applyTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A static call receives the entity before the apply button is created.
      Object[] entityArgs = ReflectionAccessor.args(entity);
      Method entityInit = ReflectionAccessor.method(-3304970097297177495L, key);
      try {
        entityInit.invoke(null, entityArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The apply button is built by an instance method from its text, a three-part key and a
      // Runnable that calls entity.submit(), so pressing it submits through the entity; the button
      // is disabled right after creation.
      Object[] applyArgs = ReflectionAccessor.args(applyText, (char) applyKeyHigh, applyKeyMid, applyKeyLow, (Runnable) () -> entity.submit());
      Method createApply = ReflectionAccessor.method(-3311724566740310216L, key);
      JButton createdApply;
      try {
        createdApply = (JButton) createApply.invoke(this, applyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      applyButton = createdApply;
      ((JButton) ReflectionAccessor.field(-3172258704968884066L, key).get(this)).setEnabled(false);
      // The next button is created by an instance method given only a three-part key, and its
      // result goes into the one button field declared @Nullable.
      Object[] cancelArgs = ReflectionAccessor.args((char) cancelKeyHigh, cancelKeyMid, cancelKeyLow);
      Method createCancel = ReflectionAccessor.method(-3313157704414687429L, key);
      JButton createdCancel;
      try {
        createdCancel = (JButton) createCancel.invoke(this, cancelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      cancelButton = createdCancel;
      Object[] testTextArgs = ReflectionAccessor.args(decodeString(-1301262960 - -6052, 1301262960 - 11451, (int) key), messageKey, new Object[0]);
      Method testTextMethod = ReflectionAccessor.method(-3377609104463808606L, key);
      Object testText;
      try {
        testText = testTextMethod.invoke(null, testTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The test and reset buttons come from the same static method id, each given its own text
      // and the shared buttonKey; the reset button is disabled right after creation.
      Object[] testArgs = ReflectionAccessor.args(testText, buttonKey);
      Method createTest = ReflectionAccessor.method(-3301604747269502775L, key);
      JButton createdTest;
      try {
        createdTest = (JButton) createTest.invoke(null, testArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      testButton = createdTest;
      Object[] resetTextArgs = ReflectionAccessor.args(decodeString(-1301262960 - -6053, 1301262960 + 15219, (int) key), messageKey, new Object[0]);
      Method resetTextMethod = ReflectionAccessor.method(-3377609104463808606L, key);
      Object resetText;
      try {
        resetText = resetTextMethod.invoke(null, resetTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] resetArgs = ReflectionAccessor.args(resetText, buttonKey);
      Method createReset = ReflectionAccessor.method(-3301604747269502775L, key);
      JButton createdReset;
      try {
        createdReset = (JButton) createReset.invoke(null, resetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      resetButton = createdReset;
      ((JButton) ReflectionAccessor.field(-3172180412914546276L, key).get(this)).setEnabled(false);
      // The help button comes from a static call that receives only helpKey.
      Object[] helpArgs = ReflectionAccessor.args(helpKey);
      Method createHelp = ReflectionAccessor.method(-3172145355536366752L, key);
      JButton createdHelp;
      try {
        createdHelp = (JButton) createHelp.invoke(null, helpArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.helpButton = createdHelp;
      // Both button rows are built by one static method (id -3312908220452704445L) from rowKey and
      // an array of components: the upper row holds the apply button and one other button, the
      // lower row holds the reset button and two others.
      Object[] applyRowArgs = ReflectionAccessor.args(rowKey,
          new JComponent[]{(JButton) ReflectionAccessor.field(-3172258704968884066L, key).get(this),
          (JButton) ReflectionAccessor.field(-3172014298405581035L, key).get(this)});
      Method createApplyRow = ReflectionAccessor.method(-3312908220452704445L, key);
      JComponent createdApplyRow;
      try {
        createdApplyRow = (JComponent) createApplyRow.invoke(null, applyRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent applyRow = createdApplyRow;
      // JSeparator(0) is horizontal (SwingConstants.HORIZONTAL), and its colour comes from the
      // current theme's license server settings.
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      Object[] testRowArgs = ReflectionAccessor.args(rowKey,
          new JComponent[]{(JButton) ReflectionAccessor.field(-3172180412914546276L, key).get(this),
          (JButton) ReflectionAccessor.field(-3171981748752237585L, key).get(this),
          (JButton) ReflectionAccessor.field(-3171935250449808918L, key).get(this)});
      Method createTestRow = ReflectionAccessor.method(-3312908220452704445L, key);
      JComponent testRow;
      try {
        testRow = (JComponent) createTestRow.invoke(null, testRowArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      boolean enable;
      try {
        // Horizontally the label sits before a 4-pixel gap scaled for screen density, followed by
        // one leading-aligned column holding the field, the upper row, the separator and the lower
        // row.
        horizontalGroup.addComponent(serverLabel).addGap(JBUI.scale(4))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent((JBTextField) ReflectionAccessor.field(-3172321403739634964L, key).get(this)).addComponent(applyRow)
            .addComponent(separator).addComponent(testRow));
        // Vertically the label and field share a baseline, then the upper row, separator and lower
        // row follow with scaled 8-pixel gaps; the sizes -1, -1, -2 mean default minimum, default
        // preferred and a maximum equal to the preferred size, so none of them stretches
        // vertically.
        verticalGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(serverLabel, -1, -1, -2)
            .addComponent((JBTextField) ReflectionAccessor.field(-3172321403739634964L, key).get(this), -1, -1, -2))
            .addGap(JBUI.scale(8)).addComponent(applyRow, -1, -1, -2).addGap(JBUI.scale(8))
            .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(testRow, -1, -1, -2);
        // linkSize with axis 0 (SwingConstants.HORIZONTAL) gives both rows and the separator the
        // same width.
        layout.linkSize(0, new Component[]{applyRow, separator, testRow});
        // An instance method receives installKey and the text field; right after it, a
        // LicenseDocumentListener holding this panel is attached to the field's document, so edits
        // to the text reach that listener.
        Object[] installArgs = ReflectionAccessor.args(installKey, ReflectionAccessor.field(-3172321403739634964L, key).get(this));
        Method installField = ReflectionAccessor.method(-3313935324715358564L, key);
        try {
          installField.invoke(this, installArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        ((JBTextField) ReflectionAccessor.field(-3172321403739634964L, key).get(this)).getDocument().addDocumentListener(new LicenseDocumentListener(this));
        ((JButton) ReflectionAccessor.field(-3171981748752237585L, key).get(this)).addActionListener(event -> {
          // On press, a button of the lower row calls a method on the entity with a three-part key
          // split from a fixed callKey, not from the constructor's key; any failure leaves the
          // listener through rethrow.
          try {
            long callKey = 21343695033423L;
            long argsKey = callKey ^ 0x525bfbc05c58L;
            Object[] callArgs = ReflectionAccessor.args((char) (int) (argsKey >>> 48), (int) (argsKey << 16 >>> 32),
                (int) (argsKey << 48 >>> 48));
            Method call = ReflectionAccessor.method(6323342808295847150L, callKey);
            try {
              call.invoke(entity, callArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        ((JButton) ReflectionAccessor.field(-3172180412914546276L, key).get(this)).addActionListener(event -> {
          // Pressing the reset button calls an instance method of this panel with one long key
          // derived from a fixed callKey by XOR.
          try {
            long callKey = 27361831724356L;
            Object[] callArgs = ReflectionAccessor.args(callKey ^ 0x35ed4d025655L);
            Method call = ReflectionAccessor.method(-6427944226436057991L, callKey);
            try {
              call.invoke(this, callArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        // The status consumer is packed with a static field value and statusKey; the call after it
        // subscribes them on the entity.
        Object[] statusArgs = ReflectionAccessor.args(ReflectionAccessor.field(-3299841182623530938L, key).get(null), statusKey, (Consumer<ServerStatus>) status -> {
          try {
            @NotNull long callKey = 140663962230342L;
            long textKey = callKey ^ 0x697f08c2bfd7L;
            int textKeyHigh = (int) (textKey >>> 48);
            int textKeyMid = (int) (textKey << 16 >>> 32);
            int textKeyLow = (int) (textKey << 48 >>> 48);
            long checkKey = callKey ^ 0x453bb14cc1b5L;
            long refreshKey = callKey ^ 0x6c2dbd1f0712L;
            int refreshKeyHigh = (int) (refreshKey >>> 48);
            int refreshKeyMid = (int) (refreshKey << 16 >>> 32);
            int refreshKeyLow = (int) (refreshKey << 48 >>> 48);
            long serverTextKey = callKey ^ 0x6858a8422525L;
            String statusMarker = AbstractLicensePanel.flowMarker();
            String serverText = "";
            String guard = statusMarker;
            resolved: {
              try {
                // A null marker makes the consumer return before any flag or text is changed.
                if (guard == null) {
                  return;
                }
                // A null status skips the text lookup, so serverText stays the empty string it
                // started as.
                if (status == null) {
                  break resolved;
                }
              } catch (IllegalArgumentException ex) {
                throw wrap(ex);
              }
              Object[] textArgs = ReflectionAccessor.args((char) textKeyHigh, textKeyMid, textKeyLow);
              // The status is the receiver of the text method, called with a three-part key.
              Method getText = ReflectionAccessor.method(6663572573638645884L, callKey);
              Object result;
              try {
                result = getText.invoke(status, textArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              String statusText = (String) result;
              try {
                if (guard == null) {
                  return;
                }
                // A null text from the status also leaves serverText empty, so the steps below
                // always receive a non-null string.
                if (statusText != null) {
                  serverText = statusText;
                }
              } catch (IllegalArgumentException ex) {
                throw wrap(ex);
              }
            }
            // The text is passed with checkKey to a check method on an object read from this
            // panel; its Boolean result is stored in a flag of this panel before the refresh call
            // runs. Example: status null gives serverText "", so the flag is whatever check
            // returns for "".
            Object target = ReflectionAccessor.field(6759226026739731665L, callKey).get(this);
            Object[] checkArgs = ReflectionAccessor.args(checkKey, serverText);
            Method check = ReflectionAccessor.method(6758346065145523406L, callKey);
            boolean accepted;
            try {
              accepted = (Boolean) check.invoke(target, checkArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            ReflectionAccessor.field(6759335807845395410L, callKey).setBoolean(this, accepted);
            Object[] refreshArgs = ReflectionAccessor.args((char) refreshKeyHigh, refreshKeyMid, refreshKeyLow);
            Method refresh = ReflectionAccessor.method(6759123957578680982L, callKey);
            try {
              refresh.invoke(this, refreshArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Last, a method of this panel receives the same text together with a derived long
            // key.
            Object[] serverTextArgs = ReflectionAccessor.args(serverText, serverTextKey);
            Method showServerText = ReflectionAccessor.method(6758244215962403289L, callKey);
            try {
              showServerText.invoke(this, serverTextArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        });
        Method subscribeStatus = ReflectionAccessor.method(-3294804348113520871L, key);
        try {
          subscribeStatus.invoke(entity, statusArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The pair consumer is packed with two static field values and pairKey and subscribed on
        // the entity afterwards; it receives a Pair whose first and second parts are cast to
        // ServerStatus.
        Object[] pairArgs = ReflectionAccessor.args(ReflectionAccessor.field(-3292320653120343243L, key).get(null), ReflectionAccessor.field(-3299841182623530938L, key).get(null),
            (Consumer<Pair>) pair -> {
          try {
            long callKey = 78299120619736L;
            long validKey = callKey ^ 0x36ab79ec776aL;
            long updateKey = callKey ^ 0x317f180ce506L;
            String pairMarker = AbstractLicensePanel.flowMarker();
            ServerStatus first = (ServerStatus) pair.first;
            String guard = pairMarker;
            ServerStatus second = (ServerStatus) pair.second;
            boolean firstValid;
            // With a non-null marker, firstValid is true only for a non-null first status whose
            // validity method returns true; a null first status gives false without any call.
            // Example: first null gives false, first valid gives true, first invalid gives false.
            firstResolved: {
              firstMissing: {
                ServerStatus candidate;
                try {
                  candidate = first;
                  if (guard != null) {
                    if (candidate == null) {
                      break firstMissing;
                    }
                    candidate = first;
                  }
                } catch (IllegalArgumentException ex) {
                  throw wrap(ex);
                }
                try {
                  Object[] validArgs = ReflectionAccessor.args(validKey);
                  Method isValid = ReflectionAccessor.method(5951724005232457398L, callKey);
                  ServerStatus receiver = candidate;
                  try {
                    firstValid = (Boolean) isValid.invoke(receiver, validArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (guard == null) {
                    break firstResolved;
                  }
                  if (firstValid) {
                    firstValid = true;
                    break firstResolved;
                  }
                } catch (IllegalArgumentException ex) {
                  throw wrap(ex);
                }
              }
              firstValid = false;
            }
            boolean secondValid;
            secondResolved: {
              secondMissing: {
                ServerStatus candidate;
                try {
                  // The first result is stored before the second status is examined; secondValid
                  // follows the same rule, and both flags are written before the update call runs.
                  ReflectionAccessor.field(6004950531104348899L, callKey).setBoolean(this, firstValid);
                  candidate = second;
                  if (guard != null) {
                    if (candidate == null) {
                      break secondMissing;
                    }
                    candidate = second;
                  }
                } catch (IllegalArgumentException ex) {
                  throw wrap(ex);
                }
                try {
                  Object[] validArgs = ReflectionAccessor.args(validKey);
                  Method isValid = ReflectionAccessor.method(5951724005232457398L, callKey);
                  ServerStatus receiver = candidate;
                  try {
                    secondValid = (Boolean) isValid.invoke(receiver, validArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  if (guard == null) {
                    break secondResolved;
                  }
                  if (secondValid) {
                    secondValid = true;
                    break secondResolved;
                  }
                } catch (IllegalArgumentException ex) {
                  throw wrap(ex);
                }
              }
              secondValid = false;
            }
            ReflectionAccessor.field(6004916302463976142L, callKey).setBoolean(this, secondValid);
            Object[] updateArgs = ReflectionAccessor.args(updateKey);
            Method update = ReflectionAccessor.method(6004751426831282289L, callKey);
            try {
              update.invoke(this, updateArgs);
              return;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, pairKey);
        Method subscribePair = ReflectionAccessor.method(-3303644845478500857L, key);
        try {
          subscribePair.invoke(entity, pairArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // A non-null marker ends the constructor here, so the LicensingState lines below run only
        // when the marker is null.
        if (marker != null) {
          return;
        }
        enable = !LicensingState.isActive();
      } catch (IllegalArgumentException ex) {
        try {
          throw wrap(ex);
        } catch (IllegalArgumentException rethrown) {
          throw wrap(rethrown);
        }
      }
      LicensingState.setActive(enable);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Sets a flag of this panel to true, runs an update method, starts an operation on the entity
   * and registers a completion callback on the object that start returns. The flag is written
   * before both the update call and the start, and the callback is what clears it again.
   */
  private void runAction(long key) {
    try {
      long updateKey = key ^ 0x5b46960946cfL;
      long startKey = key ^ 0x45446e0540c3L;
      ReflectionAccessor.field(-1107989358418758333L, key).setBoolean(this, true);
      Object[] updateArgs = ReflectionAccessor.args(updateKey);
      Method update = ReflectionAccessor.method(-1108937044122807368L, key);
      try {
        update.invoke(this, updateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ChildEntity entity = (ChildEntity) ReflectionAccessor.field(-1061481108842315693L, key).get(this);
      Object[] startArgs = ReflectionAccessor.args(startKey);
      Method start = ReflectionAccessor.method(-1108083441043283714L, key);
      Object future;
      try {
        future = start.invoke(entity, startArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The callback ignores both result and error, so the flag is cleared and the follow-up
      // method runs whether the operation finishes normally or fails.
      Object[] completionArgs = ReflectionAccessor.args((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long callKey = 129263938721794L;
          long resetKey = callKey ^ 0x3d9ec6feddcL;
          ReflectionAccessor.field(6596921418467761744L, callKey).setBoolean(this, false);
          Object[] callArgs = ReflectionAccessor.args(resetKey);
          Method call = ReflectionAccessor.method(6597521929080371371L, callKey);
          try {
            call.invoke(this, callArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The method resolved here is invoked on the object returned by start and receives the
      // callback as its only argument.
      Method whenDone = ReflectionAccessor.method(-1127918348550117561L, key);
      try {
        whenDone.invoke(future, completionArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Derives busy as the OR of three flags of this panel, writes it into a fourth flag only when
   * the value changed, calls an update method on that change, and then starts or stops the loading
   * decorator to match.
   */
  private void updateLoadingState(long key) {
    try {
      long updateKey = key ^ 0x658a2bd6ec8aL;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMid = (int) (updateKey << 16 >>> 32);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      String marker = AbstractLicensePanel.flowMarker();
      boolean busy;
      computed: {
        anySet: {
          IllegalArgumentException thirdError;
          IllegalArgumentException lastError;
          thirdFailed: {
            IllegalArgumentException secondError;
            secondFailed: {
              IllegalArgumentException firstError;
              firstFailed: {
                try {
                  // The flags are read in order and the first true one jumps straight to busy =
                  // true; only when all three are false does busy become false. Example: false
                  // then true gives busy true without reading the third flag.
                  busy = ReflectionAccessor.field(-5308635866149126171L, key).getBoolean(this);
                  // With a null marker busy keeps the value of the flag just read and the
                  // remaining flags are not consulted.
                  if (marker == null) {
                    break computed;
                  }
                  if (busy) {
                    break anySet;
                  }
                } catch (IllegalArgumentException caught) {
                  // Every IllegalArgumentException path in this method ends by throwing the caught
                  // exception unchanged; the nested catches and labels only pass it along.
                  try {
                    throw wrap(caught);
                  } catch (IllegalArgumentException rethrown) {
                    firstError = rethrown;
                    break firstFailed;
                  }
                }
                try {
                  try {
                    busy = ReflectionAccessor.field(-5308742370767034424L, key).getBoolean(this);
                    if (marker == null) {
                      break computed;
                    }
                  } catch (IllegalArgumentException caught) {
                    firstError = caught;
                    break firstFailed;
                  }
                  if (busy) {
                    break anySet;
                  }
                } catch (IllegalArgumentException caught) {
                  secondError = caught;
                  break secondFailed;
                }
                try {
                  try {
                    busy = ReflectionAccessor.field(-5309468214869085300L, key).getBoolean(this);
                    if (marker == null) {
                      break computed;
                    }
                  } catch (IllegalArgumentException caught) {
                    thirdError = caught;
                    break thirdFailed;
                  }
                  if (busy) {
                    break anySet;
                  }
                } catch (IllegalArgumentException caught) {
                  lastError = caught;
                  throw wrap(lastError);
                }
                busy = false;
                break computed;
              }
              try {
                throw wrap(firstError);
              } catch (IllegalArgumentException caught) {
                secondError = caught;
              }
            }
            try {
              throw wrap(secondError);
            } catch (IllegalArgumentException caught) {
              thirdError = caught;
            }
          }
          try {
            throw wrap(thirdError);
          } catch (IllegalArgumentException caught) {
            lastError = caught;
          }
          throw wrap(lastError);
        }
        busy = true;
      }
      boolean loading = busy;
      Object target;
      resolved: {
        lookup: {
          boolean current;
          changed: {
            IllegalArgumentException error;
            IllegalArgumentException lastError;
            failed: {
              try {
                // When the stored flag already equals the new value the method returns, so
                // repeated calls with unchanged flags neither call update nor restart or stop the
                // decorator.
                current = ReflectionAccessor.field(-5309351617372176174L, key).getBoolean(this);
                if (key < 0L || marker == null) {
                  break changed;
                }
                if (current == loading) {
                  return;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw wrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  break failed;
                }
              }
              try {
                try {
                  // The new value is stored before the update call, which receives a three-part
                  // key split from updateKey.
                  ReflectionAccessor.field(-5309351617372176174L, key).setBoolean(this, loading);
                  target = this;
                  if (key <= 0L) {
                    break resolved;
                  }
                  if (marker == null) {
                    break lookup;
                  }
                } catch (IllegalArgumentException caught) {
                  error = caught;
                  break failed;
                }
                Object[] updateArgs = ReflectionAccessor.args((char) updateKeyHigh, updateKeyMid, updateKeyLow);
                Method update = ReflectionAccessor.method(-5308280742579101426L, key);
                Object receiver = target;
                try {
                  update.invoke(receiver, updateArgs);
                  current = loading;
                  break changed;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalArgumentException caught) {
                lastError = caught;
                throw wrap(lastError);
              }
            }
            try {
              throw wrap(error);
            } catch (IllegalArgumentException caught) {
              lastError = caught;
            }
            throw wrap(lastError);
          }
          IllegalArgumentException error;
          try {
            // busy true starts the decorator with startLoading(false); busy false falls through to
            // stopLoading on the same decorator field. Example: flags false, true, false with a
            // stored false gives a stored true, one update call and startLoading.
            if (current) {
              ((LoadingDecorator) ReflectionAccessor.field(-5307773051092217873L, key).get(this)).startLoading(false);
              if (marker != null) {
                return;
              }
            }
          } catch (IllegalArgumentException caught) {
            try {
              throw wrap(caught);
            } catch (IllegalArgumentException rethrown) {
              error = rethrown;
              throw wrap(error);
            }
          }
          try {
            target = this;
            break lookup;
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw wrap(error);
        }
        target = ReflectionAccessor.field(-5307773051092217873L, key).get(target);
      }
      ((LoadingDecorator) target).stopLoading();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Recomputes the enabled state of the controls from two flags: a gate flag read first and a
   * second flag that most controls invert. The first button and the extra button are enabled only
   * when the gate is set and the second flag is clear; the other buttons and the text field are
   * enabled exactly when the second flag is clear, and the last button is also made visible.
   */
  private void updateButtons(char keyHigh, int keyMid, int keyLow) {
    try {
      // Joins the parts back into one long: keyHigh to bits 48 to 63, keyMid to bits 16 to 47 and
      // keyLow to bits 0 to 15; the shifts drop the sign extension of the ints, so keyMid = -1
      // fills only bits 16 to 47.
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      String marker = AbstractLicensePanel.flowMarker();
      JButton primaryButton;
      boolean enabled;
      primaryDone: {
        primaryOff: {
          primaryRead: {
            IllegalArgumentException error;
            try {
              primaryButton = (JButton) ReflectionAccessor.field(6547610718364035514L, key).get(this);
              enabled = ReflectionAccessor.field(6548110950949252288L, key).getBoolean(this);
              if (marker == null) {
                break primaryRead;
              }
              // Gate clear: the first button is disabled without reading the second flag.
              if (!enabled) {
                break primaryOff;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrap(caught);
              } catch (IllegalArgumentException rethrown) {
                error = rethrown;
                throw wrap(error);
              }
            }
            try {
              // Gate set: the result is the inverse of the second flag, so gate true and second
              // false give enabled true.
              enabled = ReflectionAccessor.field(6546827993551219800L, key).getBoolean(this);
              break primaryRead;
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
            throw wrap(error);
          }
          try {
            if (marker == null) {
              break primaryDone;
            }
            if (!enabled) {
              enabled = true;
              break primaryDone;
            }
          } catch (IllegalArgumentException caught) {
            throw wrap(caught);
          }
        }
        enabled = false;
      }
      JButton secondaryButton;
      boolean secondaryEnabled;
      try {
        primaryButton.setEnabled(enabled);
        secondaryButton = (JButton) ReflectionAccessor.field(6547897020395893451L, key).get(this);
        secondaryEnabled = ReflectionAccessor.field(6546827993551219800L, key).getBoolean(this);
        // With a non-null marker the second flag is inverted, so this button is enabled while that
        // flag is clear.
        if (marker != null) {
          secondaryEnabled = !secondaryEnabled;
        }
      } catch (IllegalArgumentException caught) {
        throw wrap(caught);
      }
      Object target;
      IllegalArgumentException failure;
      fieldResolved: {
        fieldLookup: {
          optionalDone: {
            IllegalArgumentException error;
            IllegalArgumentException lastError;
            optionalFailed: {
              try {
                secondaryButton.setEnabled(secondaryEnabled);
                target = this;
                if (keyHigh < '\0') {
                  break fieldResolved;
                }
                if (marker == null) {
                  break fieldLookup;
                }
                // The optional button is skipped when its field holds null, so only existing
                // buttons are touched.
                if ((JButton) ReflectionAccessor.field(6547858989827474993L, key).get(target) == null) {
                  break optionalDone;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw wrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  error = rethrown;
                  break optionalFailed;
                }
              }
              JButton optionalButton;
              boolean optionalEnabled;
              try {
                try {
                  optionalButton = (JButton) ReflectionAccessor.field(6547858989827474993L, key).get(this);
                  optionalEnabled = ReflectionAccessor.field(6546827993551219800L, key).getBoolean(this);
                  if (marker != null) {
                    optionalEnabled = !optionalEnabled;
                  }
                } catch (IllegalArgumentException caught) {
                  error = caught;
                  break optionalFailed;
                }
              } catch (IllegalArgumentException caught) {
                lastError = caught;
                throw wrap(lastError);
              }
              optionalButton.setEnabled(optionalEnabled);
              break optionalDone;
            }
            try {
              throw wrap(error);
            } catch (IllegalArgumentException caught) {
              lastError = caught;
            }
            throw wrap(lastError);
          }
          target = this;
        }
        try {
          // The text field is read through reflection and, like the other buttons, is enabled
          // while the second flag is clear.
          target = ReflectionAccessor.field(6547583770364185544L, key).get(target);
        } catch (IllegalArgumentException caught) {
          failure = caught;
          throw wrap(failure);
        }
      }
      JBTextField field;
      boolean fieldEnabled;
      try {
        field = (JBTextField) target;
        fieldEnabled = ReflectionAccessor.field(6546827993551219800L, key).getBoolean(this);
        if (marker != null) {
          fieldEnabled = !fieldEnabled;
        }
      } catch (IllegalArgumentException caught) {
        failure = caught;
        throw wrap(failure);
      }
      JButton extraButton;
      boolean extraEnabled;
      extraDone: {
        extraOff: {
          String guard;
          IllegalArgumentException error;
          extraCheck: {
            extraRead: {
              IllegalArgumentException lastError;
              try {
                field.setEnabled(fieldEnabled);
                extraButton = (JButton) ReflectionAccessor.field(6547724211972358328L, key).get(this);
                extraEnabled = ReflectionAccessor.field(6548110950949252288L, key).getBoolean(this);
                guard = marker;
                // With a positive keyMid and a non-null marker the extra button follows the same
                // rule as the first button: disabled when the gate is clear, otherwise enabled
                // exactly when the second flag is clear.
                if (keyMid <= 0) {
                  break extraCheck;
                }
                if (guard == null) {
                  break extraRead;
                }
                if (!extraEnabled) {
                  break extraOff;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw wrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  lastError = rethrown;
                  throw wrap(lastError);
                }
              }
              try {
                extraEnabled = ReflectionAccessor.field(6546827993551219800L, key).getBoolean(this);
                break extraRead;
              } catch (IllegalArgumentException caught) {
                lastError = caught;
              }
              throw wrap(lastError);
            }
            try {
              guard = marker;
            } catch (IllegalArgumentException caught) {
              error = caught;
              throw wrap(error);
            }
          }
          try {
            if (guard == null) {
              break extraDone;
            }
            if (extraEnabled) {
              break extraOff;
            }
            extraEnabled = true;
            break extraDone;
          } catch (IllegalArgumentException caught) {
            error = caught;
          }
          throw wrap(error);
        }
        extraEnabled = false;
      }
      JButton lastButton;
      boolean lastEnabled;
      try {
        extraButton.setEnabled(extraEnabled);
        lastButton = (JButton) ReflectionAccessor.field(6547973755303807182L, key).get(this);
        lastEnabled = ReflectionAccessor.field(6546827993551219800L, key).getBoolean(this);
        if (marker != null) {
          lastEnabled = !lastEnabled;
        }
      } catch (IllegalArgumentException caught) {
        throw wrap(caught);
      }
      // The last button follows the inverted second flag and is made visible on every call.
      lastButton.setEnabled(lastEnabled);
      ((JButton) ReflectionAccessor.field(6547973755303807182L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Pushes text into the entity under a re-entry guard: a flag of this panel is set before the
   * update and cleared afterwards on success and failure alike, and a call made while it is set
   * returns at once.
   */
  private void setFieldText(@NotNull long key, @NotNull String text) {
    try {
      long updateKey = key ^ 0x26eb58cc4c5L;
      int updateKeyHigh = (int) (updateKey >>> 48);
      int updateKeyMid = (int) (updateKey << 16 >>> 32);
      int updateKeyLow = (int) (updateKey << 48 >>> 48);
      String marker = AbstractLicensePanel.flowMarker();
      try {
        // A null text first triggers a static report call with index 3, made before any flag is
        // read.
        if (text == null) {
          Object[] reportArgs = ReflectionAccessor.args(3);
          Method report = ReflectionAccessor.method(-2230454478008934104L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw wrap(ex);
      }
      LicenseServerPanel self;
      finished: {
        boolean busy;
        checked: {
          IllegalArgumentException error;
          failed: {
            IllegalArgumentException lastError;
            try {
              // The call returns without work when the guard flag is already set, when a second
              // flag read through self is set, or when key is not positive.
              busy = ReflectionAccessor.field(-2230520003459578438L, key).getBoolean(this);
              if (marker == null) {
                break checked;
              }
              try {
                if (!busy) {
                  try {
                    if (key > 0L) {
                      self = this;
                      if (marker != null) {
                        busy = ReflectionAccessor.field(-2230863642039773153L, key).getBoolean(self);
                        break checked;
                      }
                      break finished;
                    }
                    return;
                  } catch (IllegalArgumentException caught) {
                    error = caught;
                    break failed;
                  }
                }
                return;
              } catch (IllegalArgumentException caught) {
                lastError = caught;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrap(caught);
              } catch (IllegalArgumentException rethrown) {
                lastError = rethrown;
              }
            }
            try {
              throw wrap(lastError);
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
          }
          throw wrap(error);
        }
        if (busy) {
          return;
        }
        // The guard is set before the conversion and entity update, so any call reaching this
        // method while they run returns at the busy check above.
        ReflectionAccessor.field(-2230520003459578438L, key).setBoolean(this, true);
        try {
          ChildEntity entity = (ChildEntity) ReflectionAccessor.field(-2246554474968346171L, key).get(this);
          // The entity update receives a static field value, a three-part key split from updateKey
          // and the text converted by a static call.
          Object source = ReflectionAccessor.field(-2250728930311785807L, key).get(null);
          Object[] convertArgs = ReflectionAccessor.args(text);
          Method convert = ReflectionAccessor.method(-2249797704831212835L, key);
          Object converted;
          try {
            converted = convert.invoke(null, convertArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] updateArgs = ReflectionAccessor.args(source, (char) updateKeyHigh, updateKeyMid, updateKeyLow, converted);
          Method update = ReflectionAccessor.method(-2251882552999351396L, key);
          try {
            update.invoke(entity, updateArgs);
            self = this;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable failure) {
          ReflectionAccessor.field(-2230520003459578438L, key).setBoolean(this, false);
          throw failure;
        }
      }
      // On the normal path the guard is cleared once the update has returned.
      ReflectionAccessor.field(-2230520003459578438L, key).setBoolean(self, false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Replaces the text field's content under the same kind of flag guard as setFieldText; a null
   * text is reported with index 4 only when key is positive, and a call made while the flag is set
   * returns without work.
   */
  private void setServerText(@NotNull String text, long key) {
    try {
      String marker = AbstractLicensePanel.flowMarker();
      try {
        if (key > 0L && text == null) {
          Object[] reportArgs = ReflectionAccessor.args(4);
          Method report = ReflectionAccessor.method(8714344144564369612L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw wrap(ex);
      }
      LicenseServerPanel self;
      finished: {
        boolean busy;
        checked: {
          IllegalArgumentException error;
          failed: {
            IllegalArgumentException lastError;
            try {
              busy = ReflectionAccessor.field(8713944086227714555L, key).getBoolean(this);
              if (marker == null) {
                break checked;
              }
              try {
                if (!busy) {
                  try {
                    if (key > 0L) {
                      self = this;
                      if (marker != null) {
                        busy = ReflectionAccessor.field(8714427293813513310L, key).getBoolean(self);
                        break checked;
                      }
                      break finished;
                    }
                    return;
                  } catch (IllegalArgumentException caught) {
                    error = caught;
                    break failed;
                  }
                }
                return;
              } catch (IllegalArgumentException caught) {
                lastError = caught;
              }
            } catch (IllegalArgumentException caught) {
              try {
                throw wrap(caught);
              } catch (IllegalArgumentException rethrown) {
                lastError = rethrown;
              }
            }
            try {
              throw wrap(lastError);
            } catch (IllegalArgumentException caught) {
              error = caught;
            }
          }
          throw wrap(error);
        }
        if (busy) {
          return;
        }
        ReflectionAccessor.field(8713944086227714555L, key).setBoolean(this, true);
        // setText on a Swing text field replaces the document content and fires document events
        // while the guard flag is still set; a failure clears the flag before being rethrown.
        try {
          ((JBTextField) ReflectionAccessor.field(8712975211814103551L, key).get(this)).setText(text);
          self = this;
        } catch (Throwable failure) {
          ReflectionAccessor.field(8713944086227714555L, key).setBoolean(this, false);
          throw failure;
        }
      }
      ReflectionAccessor.field(8713944086227714555L, key).setBoolean(self, false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  void onValidationChanged(char keyHigh, int keyMid, int keyLow) {}

  /**
   * Forwards to a method of the entity read from this panel, passing a key derived by XOR; it does
   * no other work.
   */
  void requestUpdate(long key) {
    try {
      long callKey = key ^ 0x556eee7e9ebeL;
      ChildEntity entity = (ChildEntity) ReflectionAccessor.field(7546016710404217263L, key).get(this);
      Object[] callArgs = ReflectionAccessor.args(callKey);
      Method call = ReflectionAccessor.method(7594139382418906966L, key);
      try {
        call.invoke(entity, callArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the IllegalArgumentException reported for a null @NotNull argument.
  private static void buildErrorMessage(int index) {
    // The key is a fixed constant, so the table entries chosen below do not depend on any caller's
    // key. index picks the name slot: 0 and unmatched values use offset 21528, 1 uses 21525, 2
    // uses 21526, 3 uses 21523 and 4 uses 21524; formatArgs[1] is the same for every index, and
    // formatArgs[2] has one entry for 3, one for 4 and one for the rest.
    long key = 82181559794641L;
    String marker = AbstractLicensePanel.flowMarker();
    String format;
    Object[] formatArgs;
    nameSet: {
      IllegalArgumentException lastError;
      caseFour: {
        IllegalArgumentException fourthError;
        failedAtThree: {
          caseThree: {
            IllegalArgumentException thirdError;
            failedAtTwo: {
              caseTwo: {
                IllegalArgumentException secondError;
                failedAtOne: {
                  caseOne: {
                    IllegalArgumentException firstError;
                    failedAtStart: {
                      try {
                        format = decodeString(-1655545170 - 21527, 1655545170 - 816, (int) key);
                        formatArgs = new Object[3];
                        // With a null marker the method goes straight to formatting with all three
                        // argument slots still null.
                        if (marker == null) {
                          break nameSet;
                        }
                        switch (index) {
                          case 1:
                            break caseOne;
                          case 2:
                            break caseTwo;
                          case 3:
                            break caseThree;
                          case 4:
                            break caseFour;
                          default:
                            break;
                        }
                      } catch (IllegalArgumentException caught) {
                        try {
                          throw wrap(caught);
                        } catch (IllegalArgumentException rethrown) {
                          firstError = rethrown;
                          break failedAtStart;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decodeString(-1655545170 - 21528, 1655545170 + 5822, (int) key);
                          if (marker == null) {
                            break caseOne;
                          }
                          break nameSet;
                        } catch (IllegalArgumentException caught) {
                          firstError = caught;
                        }
                      } catch (IllegalArgumentException caught) {
                        secondError = caught;
                        break failedAtOne;
                      }
                    }
                    try {
                      throw wrap(firstError);
                    } catch (IllegalArgumentException caught) {
                      secondError = caught;
                      break failedAtOne;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decodeString(-1655545170 - 21525, 1655545170 + 17764, (int) key);
                      if (marker == null) {
                        break caseTwo;
                      }
                      break nameSet;
                    } catch (IllegalArgumentException caught) {
                      secondError = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    thirdError = caught;
                    break failedAtTwo;
                  }
                }
                try {
                  throw wrap(secondError);
                } catch (IllegalArgumentException caught) {
                  thirdError = caught;
                  break failedAtTwo;
                }
              }
              try {
                try {
                  formatArgs[0] = decodeString(-1655545170 - 21526, -1655545170 - 1573, (int) key);
                  if (marker == null) {
                    break caseThree;
                  }
                  break nameSet;
                } catch (IllegalArgumentException caught) {
                  thirdError = caught;
                }
              } catch (IllegalArgumentException caught) {
                fourthError = caught;
                break failedAtThree;
              }
            }
            try {
              throw wrap(thirdError);
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
              break failedAtThree;
            }
          }
          try {
            try {
              formatArgs[0] = decodeString(-1655545170 - 21523, 1655545170 + 8650, (int) key);
              if (marker == null) {
                break caseFour;
              }
              break nameSet;
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
            }
          } catch (IllegalArgumentException caught) {
            lastError = caught;
            throw wrap(lastError);
          }
        }
        try {
          throw wrap(fourthError);
        } catch (IllegalArgumentException caught) {
          lastError = caught;
          throw wrap(lastError);
        }
      }
      try {
        formatArgs[0] = decodeString(-1655545170 - 21524, 1655545170 - 4329, (int) key);
        break nameSet;
      } catch (IllegalArgumentException caught) {
        lastError = caught;
      }
      throw wrap(lastError);
    }
    detailSet: {
      IllegalArgumentException lastError;
      detailCaseFour: {
        IllegalArgumentException fourthError;
        detailFailedAtThree: {
          detailCaseThree: {
            IllegalArgumentException thirdError;
            detailFailedAtStart: {
              try {
                formatArgs[1] = decodeString(-1655545170 - 21521, -1655545170 - -508, (int) key);
                if (marker == null) {
                  break detailSet;
                }
                switch (index) {
                  case 3:
                    break detailCaseThree;
                  case 4:
                    break detailCaseFour;
                  default:
                    break;
                }
              } catch (IllegalArgumentException caught) {
                try {
                  throw wrap(caught);
                } catch (IllegalArgumentException rethrown) {
                  thirdError = rethrown;
                  break detailFailedAtStart;
                }
              }
              try {
                try {
                  formatArgs[2] = decodeString(-1655545170 - 21522, -1655545170 - 21673, (int) key);
                  if (marker == null) {
                    break detailCaseThree;
                  }
                  break detailSet;
                } catch (IllegalArgumentException caught) {
                  thirdError = caught;
                }
              } catch (IllegalArgumentException caught) {
                fourthError = caught;
                break detailFailedAtThree;
              }
            }
            try {
              throw wrap(thirdError);
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
              break detailFailedAtThree;
            }
          }
          try {
            try {
              formatArgs[2] = decodeString(-1655545170 - 21519, 1655545170 + 5598, (int) key);
              if (marker == null) {
                break detailCaseFour;
              }
              break detailSet;
            } catch (IllegalArgumentException caught) {
              fourthError = caught;
            }
          } catch (IllegalArgumentException caught) {
            lastError = caught;
            throw wrap(lastError);
          }
        }
        try {
          throw wrap(fourthError);
        } catch (IllegalArgumentException caught) {
          lastError = caught;
          throw wrap(lastError);
        }
      }
      try {
        formatArgs[2] = decodeString(-1655545170 - 21520, -1655545170 - 13622, (int) key);
        break detailSet;
      } catch (IllegalArgumentException caught) {
        lastError = caught;
      }
      throw wrap(lastError);
    }
    // String.format fills the three slots into the format entry; the resulting
    // IllegalArgumentException is thrown on every path, so the method never returns normally.
    String message = String.format(format, formatArgs);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so throw wrap(e) throws e itself with its own stack trace.
   */
  private static IllegalArgumentException wrap(IllegalArgumentException exception) {
    return exception;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xffffb540; for example, if id ^ key is 0xffffb545
    // the slot is 5. It has to fall below 16 to index both arrays.
    int slot = (id ^ key ^ 0xffffb540) & 0xffff;
    // Each slot is decoded once and stored interned; later calls for the same slot return the
    // cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = LicenseServerPanel.encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks an offset from this 256-entry switch,
      // with the default covering 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 35;
          break;
        case 1:
          shift = 225;
          break;
        case 2:
          shift = 109;
          break;
        case 3:
          shift = 43;
          break;
        case 4:
          shift = 95;
          break;
        case 5:
          shift = 236;
          break;
        case 6:
          shift = 75;
          break;
        case 7:
          shift = 128;
          break;
        case 8:
          shift = 42;
          break;
        case 9:
          shift = 6;
          break;
        case 10:
          shift = 173;
          break;
        case 11:
          shift = 192;
          break;
        case 12:
          shift = 84;
          break;
        case 13:
          shift = 4;
          break;
        case 14:
          shift = 229;
          break;
        case 15:
          shift = 87;
          break;
        case 16:
          shift = 93;
          break;
        case 17:
          shift = 214;
          break;
        case 18:
          shift = 72;
          break;
        case 19:
          shift = 152;
          break;
        case 20:
          shift = 63;
          break;
        case 21:
          shift = 165;
          break;
        case 22:
          shift = 252;
          break;
        case 23:
          shift = 62;
          break;
        case 24:
          shift = 104;
          break;
        case 25:
          shift = 126;
          break;
        case 26:
          shift = 228;
          break;
        case 27:
          shift = 59;
          break;
        case 28:
          shift = 255;
          break;
        case 29:
          shift = 3;
          break;
        case 30:
          shift = 91;
          break;
        case 31:
          shift = 153;
          break;
        case 32:
          shift = 250;
          break;
        case 33:
          shift = 190;
          break;
        case 34:
          shift = 21;
          break;
        case 35:
          shift = 184;
          break;
        case 36:
          shift = 101;
          break;
        case 37:
          shift = 245;
          break;
        case 38:
          shift = 157;
          break;
        case 39:
          shift = 189;
          break;
        case 40:
          shift = 134;
          break;
        case 41:
          shift = 172;
          break;
        case 42:
          shift = 18;
          break;
        case 43:
          shift = 237;
          break;
        case 44:
          shift = 49;
          break;
        case 45:
          shift = 61;
          break;
        case 46:
          shift = 201;
          break;
        case 47:
          shift = 241;
          break;
        case 48:
          shift = 46;
          break;
        case 49:
          shift = 119;
          break;
        case 50:
          shift = 150;
          break;
        case 51:
          shift = 17;
          break;
        case 52:
          shift = 194;
          break;
        case 53:
          shift = 130;
          break;
        case 54:
          shift = 110;
          break;
        case 55:
          shift = 120;
          break;
        case 56:
          shift = 208;
          break;
        case 57:
          shift = 69;
          break;
        case 58:
          shift = 80;
          break;
        case 59:
          shift = 16;
          break;
        case 60:
          shift = 198;
          break;
        case 61:
          shift = 131;
          break;
        case 62:
          shift = 148;
          break;
        case 63:
          shift = 230;
          break;
        case 64:
          shift = 34;
          break;
        case 65:
          shift = 39;
          break;
        case 66:
          shift = 50;
          break;
        case 67:
          shift = 235;
          break;
        case 68:
          shift = 176;
          break;
        case 69:
          shift = 231;
          break;
        case 70:
          shift = 20;
          break;
        case 71:
          shift = 242;
          break;
        case 72:
          shift = 60;
          break;
        case 73:
          shift = 102;
          break;
        case 74:
          shift = 54;
          break;
        case 75:
          shift = 164;
          break;
        case 76:
          shift = 58;
          break;
        case 77:
          shift = 112;
          break;
        case 78:
          shift = 238;
          break;
        case 79:
          shift = 76;
          break;
        case 80:
          shift = 74;
          break;
        case 81:
          shift = 185;
          break;
        case 82:
          shift = 249;
          break;
        case 83:
          shift = 2;
          break;
        case 84:
          shift = 1;
          break;
        case 85:
          shift = 0;
          break;
        case 86:
          shift = 71;
          break;
        case 87:
          shift = 181;
          break;
        case 88:
          shift = 52;
          break;
        case 89:
          shift = 118;
          break;
        case 90:
          shift = 113;
          break;
        case 91:
          shift = 219;
          break;
        case 92:
          shift = 167;
          break;
        case 93:
          shift = 232;
          break;
        case 94:
          shift = 114;
          break;
        case 95:
          shift = 85;
          break;
        case 96:
          shift = 240;
          break;
        case 97:
          shift = 65;
          break;
        case 98:
          shift = 30;
          break;
        case 99:
          shift = 193;
          break;
        case 100:
          shift = 8;
          break;
        case 101:
          shift = 159;
          break;
        case 102:
          shift = 31;
          break;
        case 103:
          shift = 78;
          break;
        case 104:
          shift = 99;
          break;
        case 105:
          shift = 19;
          break;
        case 106:
          shift = 47;
          break;
        case 107:
          shift = 179;
          break;
        case 108:
          shift = 45;
          break;
        case 109:
          shift = 216;
          break;
        case 110:
          shift = 244;
          break;
        case 111:
          shift = 166;
          break;
        case 112:
          shift = 233;
          break;
        case 113:
          shift = 210;
          break;
        case 114:
          shift = 103;
          break;
        case 115:
          shift = 254;
          break;
        case 116:
          shift = 5;
          break;
        case 117:
          shift = 196;
          break;
        case 118:
          shift = 77;
          break;
        case 119:
          shift = 239;
          break;
        case 120:
          shift = 123;
          break;
        case 121:
          shift = 55;
          break;
        case 122:
          shift = 24;
          break;
        case 123:
          shift = 7;
          break;
        case 124:
          shift = 82;
          break;
        case 125:
          shift = 23;
          break;
        case 126:
          shift = 145;
          break;
        case 127:
          shift = 202;
          break;
        case 128:
          shift = 27;
          break;
        case 129:
          shift = 117;
          break;
        case 130:
          shift = 200;
          break;
        case 131:
          shift = 251;
          break;
        case 132:
          shift = 174;
          break;
        case 133:
          shift = 197;
          break;
        case 134:
          shift = 41;
          break;
        case 135:
          shift = 125;
          break;
        case 136:
          shift = 158;
          break;
        case 137:
          shift = 96;
          break;
        case 138:
          shift = 220;
          break;
        case 139:
          shift = 171;
          break;
        case 140:
          shift = 25;
          break;
        case 141:
          shift = 94;
          break;
        case 142:
          shift = 88;
          break;
        case 143:
          shift = 188;
          break;
        case 144:
          shift = 224;
          break;
        case 145:
          shift = 33;
          break;
        case 146:
          shift = 122;
          break;
        case 147:
          shift = 116;
          break;
        case 148:
          shift = 141;
          break;
        case 149:
          shift = 217;
          break;
        case 150:
          shift = 191;
          break;
        case 151:
          shift = 234;
          break;
        case 152:
          shift = 147;
          break;
        case 153:
          shift = 156;
          break;
        case 154:
          shift = 86;
          break;
        case 155:
          shift = 142;
          break;
        case 156:
          shift = 124;
          break;
        case 157:
          shift = 53;
          break;
        case 158:
          shift = 13;
          break;
        case 159:
          shift = 186;
          break;
        case 160:
          shift = 154;
          break;
        case 161:
          shift = 187;
          break;
        case 162:
          shift = 144;
          break;
        case 163:
          shift = 97;
          break;
        case 164:
          shift = 98;
          break;
        case 165:
          shift = 106;
          break;
        case 166:
          shift = 139;
          break;
        case 167:
          shift = 169;
          break;
        case 168:
          shift = 11;
          break;
        case 169:
          shift = 205;
          break;
        case 170:
          shift = 195;
          break;
        case 171:
          shift = 137;
          break;
        case 172:
          shift = 44;
          break;
        case 173:
          shift = 38;
          break;
        case 174:
          shift = 199;
          break;
        case 175:
          shift = 149;
          break;
        case 176:
          shift = 160;
          break;
        case 177:
          shift = 111;
          break;
        case 178:
          shift = 48;
          break;
        case 179:
          shift = 227;
          break;
        case 180:
          shift = 89;
          break;
        case 181:
          shift = 115;
          break;
        case 182:
          shift = 105;
          break;
        case 183:
          shift = 206;
          break;
        case 184:
          shift = 253;
          break;
        case 185:
          shift = 203;
          break;
        case 186:
          shift = 163;
          break;
        case 187:
          shift = 155;
          break;
        case 188:
          shift = 132;
          break;
        case 189:
          shift = 204;
          break;
        case 190:
          shift = 222;
          break;
        case 191:
          shift = 68;
          break;
        case 192:
          shift = 138;
          break;
        case 193:
          shift = 10;
          break;
        case 194:
          shift = 37;
          break;
        case 195:
          shift = 22;
          break;
        case 196:
          shift = 168;
          break;
        case 197:
          shift = 246;
          break;
        case 198:
          shift = 207;
          break;
        case 199:
          shift = 100;
          break;
        case 200:
          shift = 26;
          break;
        case 201:
          shift = 90;
          break;
        case 202:
          shift = 14;
          break;
        case 203:
          shift = 221;
          break;
        case 204:
          shift = 211;
          break;
        case 205:
          shift = 209;
          break;
        case 206:
          shift = 9;
          break;
        case 207:
          shift = 127;
          break;
        case 208:
          shift = 178;
          break;
        case 209:
          shift = 70;
          break;
        case 210:
          shift = 83;
          break;
        case 211:
          shift = 243;
          break;
        case 212:
          shift = 107;
          break;
        case 213:
          shift = 226;
          break;
        case 214:
          shift = 223;
          break;
        case 215:
          shift = 215;
          break;
        case 216:
          shift = 51;
          break;
        case 217:
          shift = 162;
          break;
        case 218:
          shift = 133;
          break;
        case 219:
          shift = 180;
          break;
        case 220:
          shift = 40;
          break;
        case 221:
          shift = 57;
          break;
        case 222:
          shift = 218;
          break;
        case 223:
          shift = 151;
          break;
        case 224:
          shift = 67;
          break;
        case 225:
          shift = 143;
          break;
        case 226:
          shift = 247;
          break;
        case 227:
          shift = 64;
          break;
        case 228:
          shift = 146;
          break;
        case 229:
          shift = 129;
          break;
        case 230:
          shift = 177;
          break;
        case 231:
          shift = 108;
          break;
        case 232:
          shift = 212;
          break;
        case 233:
          shift = 15;
          break;
        case 234:
          shift = 135;
          break;
        case 235:
          shift = 183;
          break;
        case 236:
          shift = 121;
          break;
        case 237:
          shift = 182;
          break;
        case 238:
          shift = 213;
          break;
        case 239:
          shift = 29;
          break;
        case 240:
          shift = 36;
          break;
        case 241:
          shift = 136;
          break;
        case 242:
          shift = 161;
          break;
        case 243:
          shift = 66;
          break;
        case 244:
          shift = 32;
          break;
        case 245:
          shift = 248;
          break;
        case 246:
          shift = 81;
          break;
        case 247:
          shift = 92;
          break;
        case 248:
          shift = 28;
          break;
        case 249:
          shift = 140;
          break;
        case 250:
          shift = 56;
          break;
        case 251:
          shift = 79;
          break;
        case 252:
          shift = 73;
          break;
        case 253:
          shift = 12;
          break;
        case 254:
          shift = 170;
          break;
        default:
          shift = 175;
          break;
      }
      int offset = shift;
      int mixed;
      // Both starting keys come from seed ^ key: the low byte minus the offset is the key for even
      // positions and the next byte minus the offset the key for odd positions, each wrapped into
      // 0 to 255. Example: low byte 10 and offset 35 give 10 - 35 = -25, plus 256 = 231.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys; after each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each character depends
      // on those decoded before it at the same parity. Example: key 1 rotates to 32, since 1 >>> 3
      // = 0 and 1 << 5 = 32.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int at = pos;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Only the decoded text is cached; the encoded entry stays unchanged because the work was
      // done on a copied char array.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type variable is unchecked and erased, so any throwable, checked or not, is
    // thrown as it is; the RuntimeException return type lets callers write throw rethrow(t) so the
    // compiler treats that branch as ending there.
    throw (T) thrown;
  }
}
