/*
 * Builds a Swing panel for entering a license server address: a labelled text field above two rows
 * of buttons split by a themed separator, all wrapped in a LoadingDecorator that can overlay a
 * busy indicator. Nearly every call and field access goes through ReflectionHelper, which resolves
 * a Method or Field from a numeric id plus a long key, and each key is the caller's key XORed with
 * a constant. The constructor builds the layout and then registers a CardEvent consumer and a Pair
 * consumer on the LicenseModel; both store boolean results into fields and then invoke further
 * methods on this panel. updateLoadingState and updateButtonStates turn boolean fields into
 * decorator and button state. setStatusMessage and setFieldText each set a flag for the length of
 * their update and clear it on success or failure, returning early while it is set. Displayed
 * strings come from a packed table that decode() unpacks and caches on first use.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.licensing.AppContainer;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.LicenseServerModel;
import com.intellij.ide.action.launch.CardEvent;
import com.intellij.ide.action.launch.LicenseModel;
import com.intellij.ide.license.ReflectionHelper;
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
 * Extends StringTable parameterised by LicenseModel; its constructor receives the model and a
 * derived key, and its static guardFlags() is called at the start of most methods here, with a
 * null or non-null result choosing which branch runs.
 */
class LicenseServerPanel extends StringTable<LicenseModel> {
  @NotNull
  private final LicenseServerModel model = new LicenseServerModel();
  @NotNull
  private final JButton startButton;
  /**
   * Declared nullable, so code that reads it must allow for null; the constructor stores whatever
   * the reflected factory call returns.
   */
  @Nullable
  private final JButton cancelButton;
  /**
   * Created by the same reflected factory id and the same saveKey as testButton; only the caption
   * differs.
   */
  @NotNull
  private final JButton saveButton;
  @NotNull
  private final JButton testButton;
  /**
   * Thirty-column field created in the constructor, which also sets its empty-state hint, links
   * the label to it and attaches a document listener.
   */
  @NotNull
  private final JBTextField urlField;
  /**
   * Produced by a reflected static factory given only resetKey, so no caption or action is passed
   * from here.
   */
  @NotNull
  private final JButton resetButton;
  /**
   * Wraps the inner panel with a 300 ms delay and is registered with the Disposable passed to the
   * constructor; its component is the only child of this panel.
   */
  @NotNull
  private final LoadingDecorator loadingDecorator;
  /**
   * None of these seven flags is named directly elsewhere in the class; methods read and write
   * boolean state only through ReflectionHelper.field lookups, and updateLoadingState and
   * updateButtonStates derive UI state from such booleans.
   */
  private boolean busy;
  private boolean syncing;
  private boolean valid;
  private boolean editing;
  private boolean checking;
  private boolean dirty;
  private boolean refreshing;
  /**
   * Packed entries filled once by the static initialiser; decode() reads the entry at an index
   * computed from its seeds.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-index cache of decoded text, the same 16 slots as the packed table; a slot stays null
   * until decode() first fills it.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decode().
  static {
    // Sixteen slots, so decode() can only succeed for indices 0 to 15, since it indexes both this
    // array and the cache.
    String[] decoded = new String[16];
    int count = 0;
    // pos starts at -1 so the first pos++ lands on index 0; the first chunk has the fixed length
    // shift = 0x18, that is 24 chars, while later chunk lengths are read from the char that
    // precedes each chunk.
    String source = "";
    int sourceLength = "".length();
    char shift = 0x18;
    int pos = -1;
    outer:
    while (true) {
      // XOR seed for the first pass over the source; the second pass below switches to 0x7F.
      int seed = 0x6C;
      pos++;
      // One chunk is exactly shift chars long starting at pos.
      String chunk = source.substring(pos, pos + shift);
      int start = -1;
      while (true) {
        // mode holds start, which is -1 in the first pass and 0 in the second; it selects the
        // branch taken when a chunk finishes.
        int mode = start;
        int mode2 = start;
        char[] chars = chunk.toCharArray();
        int chunkLength = chars.length;
        int j = 0;
        int end = chunkLength;
        char[] chars1 = chars;
        int seed1 = seed;
        // Chunks longer than one char start at the end check; shorter ones start by transforming a
        // char. Either way the loop then alternates between transforming one char and checking for
        // the end.
        int flag = (chunkLength <= 1 ? 0 : 1);
        while (true) {
          if (flag != 0) {
            int end2 = end;
            char[] chars2 = chars1;
            int index = seed1;
            end = end2;
            // When j has reached the chunk length every char has been transformed, so the chunk is
            // interned and appended to the table.
            if (end2 <= j) {
              String str = new String(chars1).intern();
              int tail = end;
              switch (mode) {
                // Second pass: once its source is used up the static finals are assigned, and this
                // is the only place that assigns them.
                case 0:
                  decoded[count++] = str;
                  // Skip past the chunk; the char found there gives the next chunk's length, and
                  // the pos++ at the top of the outer loop steps over that length char before the
                  // substring is taken.
                  if ((pos += shift) < sourceLength) {
                    shift = source.charAt(pos);
                    break;
                  }
                  // Publishing only at this point means decode() sees a fully built table; the
                  // cache array starts all null.
                  encryptedStrings = decoded;
                  decryptedStrings = new String[16];
                  break outer;
                default:
                  // First pass, mode -1: same append and advance as the second pass, but running
                  // out of input starts the second pass instead of finishing.
                  decoded[count++] = str;
                  if ((pos += shift) < sourceLength) {
                    shift = source.charAt(pos);
                    continue outer;
                  }
                  // Reset the cursor to the start state so the second pass reads its own source
                  // with the same 24-char first chunk.
                  source = "";
                  sourceLength = "".length();
                  shift = 0x18;
                  pos = -1;
                  break;
              }
              // Second-pass setup: new seed 0x7F and start 0, so chunks from now on take the case
              // 0 branch.
              seed = 0x7F;
              pos++;
              chunk = source.substring(pos, pos + shift);
              start = 0;
              break;
            }
            flag = 0;
            continue;
          }
          int end2 = seed1;
          char[] chars2 = chars1;
          int index = j;
          while (true) {
            char[] chars3 = chars2;
            int idx = index;
            int key = end2;
            char ch = chars2[index];
            int mask;
            // The mask cycles with period 7 over the char position and is XORed with the pass
            // seed; for example, in the first pass with seed 0x6C, position 3 uses 0x6C ^ 0x78 =
            // 0x14, and position 10 uses the same value because 10 % 7 is 3.
            switch (j % 7) {
              case 0:
                mask = 0x76;
                break;
              case 1:
                mask = 0x70;
                break;
              case 2:
                mask = 0x3A;
                break;
              case 3:
                mask = 0x78;
                break;
              case 4:
                mask = 0x49;
                break;
              case 5:
                mask = 0x1C;
                break;
              default:
                mask = 0x45;
                break;
            }
            // chars3, chars2 and chars1 all refer to the same array, so the transformed char is
            // written in place and the later new String(chars1) sees it.
            chars3[idx] = (char) (ch ^ (key ^ mask));
            j++;
            // seed1 is 0x6C or 0x7F and so never zero; after every char control returns to the end
            // check.
            if (seed1 != 0) {
              flag = 1;
              break;
            }
            end2 = seed1;
            chars2 = chars1;
            index = seed1;
          }
        }
      }
    }
  }

  /**
   * Builds the panel, its buttons and its listeners. key is the caller's key, and every
   * ReflectionHelper lookup below receives key or a value XORed from it; the three arguments must
   * be non-null.
   */
  LicenseServerPanel(@NotNull ActionCommon actionCommon, @NotNull LicenseModel licenseModel, @NotNull Disposable disposable, long key) {
    // Each derived key is key XORed with its own constant, so every reflected callee gets a
    // distinct value from the one caller key.
    long superKey = key ^ 0x18c7349e763eL;
    long layoutKey = key ^ 0x1e05ec64102fL;
    long textKey = key ^ 0x6aba98b878d3L;
    long packedKey = key ^ 0x27b44e1a4f7dL;
    // packedKey is split into its top 16 bits, next 16 bits and low 32 bits so it can be passed as
    // (short, short, int); for example 0x0001000200000003 gives xShort 1, yShort 2 and widthInt 3,
    // and the callee rebuilds the long by shifting them back.
    int xShort = (int) (packedKey >>> 48);
    int yShort = (int) (packedKey << 16 >>> 48);
    int widthInt = (int) (packedKey << 32 >>> 32);
    long addKey = key ^ 0x4ee3f19c810cL;
    long cancelKey = key ^ 0x28a7cbbee513L;
    long saveKey = key ^ 0x704dc1c5aed5L;
    long resetKey = key ^ 0x583371d03073L;
    long groupKey = key ^ 0x271f0962f394L;
    long listenerKey = key ^ 0x5ff9dc688842L;
    long packedKey2 = key ^ 0x29b0aa8388L;
    // Same three-way split of packedKey2, passed to the CardEvent registration below.
    int x2 = (int) (packedKey2 >>> 48);
    int y2 = (int) (packedKey2 << 16 >>> 48);
    int w2 = (int) (packedKey2 << 32 >>> 32);
    long pairKey = key ^ 0xdb2a96c037L;
    // The result is checked only at the end of the constructor, together with the sign of key.
    String[] strings = StringTable.guardFlags();
    // Null checks run before super(); buildErrorMessage never returns normally, so a null argument
    // stops construction with an exception, and steps 0, 1 and 2 select the message parts for each
    // argument position.
    if (actionCommon == null) {
      buildErrorMessage(0);
    }
    if (licenseModel == null) {
      buildErrorMessage(1);
    }
    if (disposable == null) {
      buildErrorMessage(2);
    }
    // The superclass receives the model and its own derived key; the final fields are assigned
    // only after this call.
    super(licenseModel, superKey);
    JBPanel panel1;
    try {
      // Creates the inner panel through a reflected static factory given a GridBagLayout; the
      // GroupLayout set below replaces that layout on the panel.
      Object[] panelArgs = ReflectionHelper.args(new GridBagLayout(), layoutKey);
      Method panelMethod = ReflectionHelper.method(-459359103656841251L, key);
      try {
        // InvocationTargetException is unwrapped so the callee's own exception propagates, and the
        // outer catch rethrows it unchanged; every reflected call in the class follows this
        // pattern.
        panel1 = (JBPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JBPanel panel = panel1;
      // A one-by-one GridLayout makes the decorator's component, the panel's only child, fill the
      // whole panel.
      this.setLayout(new GridLayout(1, 1));
      this.loadingDecorator = new LoadingDecorator(panel, disposable, 300);
      // Reads back the decorator field that was just assigned, through reflection.
      LoadingDecorator decorator = (LoadingDecorator) ReflectionHelper.field(-42106668766164361L, key).get(this);
      // Every displayed string is fetched the same way: decode() yields a lookup string, and a
      // reflected static method given that string, textKey and an empty Object[] returns the text.
      // Only the first and third decode arguments choose the table index.
      Object[] textArgs = ReflectionHelper.args(decode(-229503570 - -21990, -229503570 - -19224, (int) key), textKey, new Object[0]);
      Method textMethod = ReflectionHelper.method(-362515649005880280L, key);
      String loadingText;
      try {
        loadingText = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Adds the decorator's wrapping component rather than the inner panel, so the loading
      // overlay can cover the form.
      this.add(((LoadingDecorator) ReflectionHelper.field(-42106668766164361L, key).get(this)).getComponent());
      // The GroupLayout needs both a horizontal and a vertical group; two sequential groups are
      // created here and filled once all components exist.
      GroupLayout groupLayout = new GroupLayout(panel);
      panel.setLayout(groupLayout);
      GroupLayout.SequentialGroup group = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup group1 = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(group);
      groupLayout.setVerticalGroup(group1);
      Object[] labelArgs = ReflectionHelper.args(decode(-229503570 - -21991, -229503570 - -16865, (int) key), textKey, new Object[0]);
      Method labelMethod = ReflectionHelper.method(-362515649005880280L, key);
      String labelText;
      try {
        labelText = (String) labelMethod.invoke(null, labelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JLabel label = new JLabel(labelText);
      // Thirty columns sets the field's preferred width.
      this.urlField = new JBTextField(30);
      // A reflected static call receives the text field and the three packed parts of packedKey,
      // from which the callee can rebuild the long.
      Object[] fieldArgs = ReflectionHelper.args(ReflectionHelper.field(-42165201376812117L, key).get(this), (short) xShort, (short) yShort, widthInt);
      Method fieldMethod = ReflectionHelper.method(-458678352151881456L, key);
      try {
        fieldMethod.invoke(null, fieldArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The empty-state hint is shown by the field while it holds no text.
      StatusText emptyText = ((JBTextField) ReflectionHelper.field(-42165201376812117L, key).get(this)).getEmptyText();
      Object[] emptyArgs = ReflectionHelper.args(decode(-229503570 - -21992, -229503570 - -15735, (int) key), textKey, new Object[0]);
      Method emptyMethod = ReflectionHelper.method(-362515649005880280L, key);
      String emptyString;
      try {
        emptyString = (String) emptyMethod.invoke(null, emptyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      emptyText.setText(emptyString);
      // Associating the label with the field ties the label to it for focus and accessibility.
      label.setLabelFor((JBTextField) ReflectionHelper.field(-42165201376812117L, key).get(this));
      Object[] startArgs = ReflectionHelper.args(decode(-229503570 - -21993, -229503570 - -9945, (int) key), textKey, new Object[0]);
      Method startMethod = ReflectionHelper.method(-362515649005880280L, key);
      Object startText;
      try {
        startText = startMethod.invoke(null, startArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A reflected static method receives only the license model; its result is discarded.
      Object[] modelArgs = ReflectionHelper.args(licenseModel);
      Method modelMethod = ReflectionHelper.method(-481228697796265280L, key);
      try {
        modelMethod.invoke(null, modelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The start button comes from an instance factory given addKey, the caption and a Runnable
      // that forwards to licenseModel.performAction().
      Object[] buttonArgs = ReflectionHelper.args(addKey, startText, (Runnable) () -> licenseModel.performAction());
      Method buttonMethod = ReflectionHelper.method(-561352965033845670L, key);
      JButton button;
      try {
        button = (JButton) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The button read back through reflection right after this assignment is disabled at
      // construction.
      this.startButton = button;
      ((JButton) ReflectionHelper.field(-41958839445752483L, key).get(this)).setEnabled(false);
      // The cancel button factory receives only cancelKey, so it supplies its own caption.
      Object[] cancelArgs = ReflectionHelper.args(cancelKey);
      Method cancelMethod = ReflectionHelper.method(-560158001941671957L, key);
      JButton button1;
      try {
        button1 = (JButton) cancelMethod.invoke(this, cancelArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.cancelButton = button1;
      // The second seed differs in sign from the others, but only the first and third seeds choose
      // the table index; the second only feeds the per-string XOR key.
      Object[] saveTextArgs = ReflectionHelper.args(decode(-229503570 - -21986, 229503570 - 9882, (int) key), textKey, new Object[0]);
      Method saveTextMethod = ReflectionHelper.method(-362515649005880280L, key);
      Object saveText;
      try {
        saveText = saveTextMethod.invoke(null, saveTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The save and test buttons share this factory id and saveKey and differ only by caption.
      Object[] saveArgs = ReflectionHelper.args(saveKey, saveText);
      Method saveMethod = ReflectionHelper.method(-559045701702805797L, key);
      JButton button2;
      try {
        button2 = (JButton) saveMethod.invoke(this, saveArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.saveButton = button2;
      Object[] testTextArgs = ReflectionHelper.args(decode(-229503570 - -21987, 229503570 - 23307, (int) key), textKey, new Object[0]);
      Method testTextMethod = ReflectionHelper.method(-362515649005880280L, key);
      Object testText;
      try {
        testText = testTextMethod.invoke(null, testTextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] testArgs = ReflectionHelper.args(saveKey, testText);
      Method testMethod = ReflectionHelper.method(-559045701702805797L, key);
      JButton button3;
      try {
        button3 = (JButton) testMethod.invoke(this, testArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // A second button read back through reflection is disabled at construction.
      this.testButton = button3;
      ((JButton) ReflectionHelper.field(-42028645835075865L, key).get(this)).setEnabled(false);
      Object[] resetArgs = ReflectionHelper.args(resetKey);
      Method resetMethod = ReflectionHelper.method(-43554064163322852L, key);
      JButton button4;
      try {
        // Unlike the other button factories, this one is invoked with a null target, so it is
        // static.
        button4 = (JButton) resetMethod.invoke(null, resetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.resetButton = button4;
      // A reflected static factory wraps two buttons read through reflection into one row
      // component, using groupKey.
      Object[] group1Args = ReflectionHelper.args(groupKey, new JComponent[]{(JButton) ReflectionHelper.field(-41958839445752483L, key).get(this), (JButton) ReflectionHelper.field(-43564840121205452L, key).get(this)});
      Method group1Method = ReflectionHelper.method(-461953954848998707L, key);
      JComponent component1;
      try {
        component1 = (JComponent) group1Method.invoke(null, group1Args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JComponent component2 = component1;
      // Orientation 0 is SwingConstants.HORIZONTAL; the colour comes from the license server theme
      // entry.
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      // Second row, built by the same factory from three buttons read through reflection.
      Object[] group2Args = ReflectionHelper.args(groupKey, new JComponent[]{(JButton) ReflectionHelper.field(-42028645835075865L, key).get(this), (JButton) ReflectionHelper.field(-43356974012460128L, key).get(this), (JButton) ReflectionHelper.field(-43435382834317131L, key).get(this)});
      Method group2Method = ReflectionHelper.method(-461953954848998707L, key);
      JComponent component3;
      try {
        component3 = (JComponent) group2Method.invoke(null, group2Args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      try {
        // Horizontal axis: label, a 4 px gap scaled for the display, then a left-aligned column
        // holding the field, the first row, the separator and the second row.
        group.addComponent(label).addGap(JBUI.scale(4)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JBTextField) ReflectionHelper.field(-42165201376812117L, key).get(this)).addComponent(component2).addComponent(separator).addComponent(component3));
        // Vertical axis: label and field on a shared baseline, then each row separated by 8 px
        // scaled gaps. The sizes -1, -1, -2 are DEFAULT_SIZE for minimum and preferred and
        // PREFERRED_SIZE for maximum, so rows do not stretch vertically.
        group1.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(label, -1, -1, -2).addComponent((JBTextField) ReflectionHelper.field(-42165201376812117L, key).get(this), -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(component2, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(component3, -1, -1, -2);
        // Axis 0 is horizontal, so both button rows and the separator take the same width.
        groupLayout.linkSize(0, new Component[]{component2, separator, component3});
        // A reflected instance method receives the text field and listenerKey.
        Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-42165201376812117L, key).get(this), listenerKey);
        Method listenerMethod = ReflectionHelper.method(-557772424362424171L, key);
        try {
          listenerMethod.invoke(this, listenerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        ((JBTextField) ReflectionHelper.field(-42165201376812117L, key).get(this)).getDocument().addDocumentListener(new UrlFieldListener(this));
        ((JButton) ReflectionHelper.field(-43356974012460128L, key).get(this)).addActionListener(event -> {
          // Click handler for a button read through reflection. A lambda cannot read the
          // constructor's key, so it uses a fixed inner key and invokes a method on licenseModel
          // with a value XORed from it.
          try {
            long innerKey = 140540433324033L;
            Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x66177f78569dL);
            Method innerMethod = ReflectionHelper.method(-2586602768995077734L, innerKey);
            try {
              innerMethod.invoke(licenseModel, innerArgs);
              return;
            } catch (InvocationTargetException ex1) {
              throw ex1.getTargetException();
            }
          } catch (Throwable error) {
            throw rethrow(error);
          }
        });
        ((JButton) ReflectionHelper.field(-42028645835075865L, key).get(this)).addActionListener(event -> {
          // Click handler for another button; like the one above it works from a fixed inner key,
          // but invokes a method on this panel.
          try {
            long innerKey = 62970492891604L;
            Object[] innerArgs = ReflectionHelper.args(innerKey ^ 0x665caca3fc1eL);
            Method innerMethod = ReflectionHelper.method(3875687160761571090L, innerKey);
            try {
              innerMethod.invoke(this, innerArgs);
              return;
            } catch (InvocationTargetException ex1) {
              throw ex1.getTargetException();
            }
          } catch (Throwable error) {
            throw rethrow(error);
          }
        });
        // The consumer receives CardEvents; it is registered together with the packed parts of
        // packedKey2 and a value read from a static field.
        Object[] checkArgs = ReflectionHelper.args((short) x2, (short) y2, ReflectionHelper.field(-448179757662465596L, key).get(null), (Consumer<CardEvent>) v -> {
          try {
            long innerKey = 78153864043572L;
            long innerKey1 = innerKey ^ 0x6040a7b46942L;
            long innerKey2 = innerKey ^ 0xcf0dcb58259L;
            long innerKey3 = innerKey ^ 0x3314d7ab258bL;
            long innerKey4 = innerKey ^ 0x2ae985fc20f1L;
            // When guardFlags returns non-null the handler returns at once and does nothing else.
            String[] strings1 = StringTable.guardFlags();
            String text = "";
            String[] strings2 = strings1;
            l1:
            {
              try {
                if (strings2 != null) {
                  return;
                }
                // A null event skips the lookup and leaves text as the empty default.
                if (v == null) {
                  break l1;
                }
              } catch (IllegalArgumentException ex1) {
                throw unwrap(ex1);
              }
              Object[] textArgs1 = ReflectionHelper.args(innerKey1);
              Method textMethod1 = ReflectionHelper.method(-2413568722495041242L, innerKey);
              Object result;
              try {
                // Reads a String from the event through a reflected method; a null result keeps
                // the empty default.
                result = textMethod1.invoke(v, textArgs1);
              } catch (InvocationTargetException ex1) {
                throw ex1.getTargetException();
              }
              String resultText = (String) result;
              try {
                if (strings2 != null) {
                  return;
                }
                if (resultText != null) {
                  text = resultText;
                }
              } catch (IllegalArgumentException ex1) {
                throw unwrap(ex1);
              }
            }
            // The owner object comes from a field of this panel; its reflected method checks the
            // text and returns a Boolean, which is unboxed and would throw if the method returned
            // null.
            Object owner = ReflectionHelper.field(-2869335518460536748L, innerKey).get(this);
            Object[] validArgs = ReflectionHelper.args(text, innerKey2);
            Method validMethod = ReflectionHelper.method(-2869076985733495562L, innerKey);
            boolean booleanValue;
            try {
              booleanValue = (Boolean) validMethod.invoke(owner, validArgs);
            } catch (InvocationTargetException ex1) {
              throw ex1.getTargetException();
            }
            // The check result is stored into a boolean field before the state method runs, so
            // that method sees the new value.
            ReflectionHelper.field(-2869254990991662700L, innerKey).setBoolean(this, booleanValue);
            Object[] stateArgs = ReflectionHelper.args(innerKey3);
            Method stateMethod = ReflectionHelper.method(-2869470576698760766L, innerKey);
            try {
              stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException ex1) {
              throw ex1.getTargetException();
            }
            // Finally the same text, empty when the event was null, is passed to a reflected
            // instance method together with innerKey4.
            Object[] fieldArgs1 = ReflectionHelper.args(text, innerKey4);
            Method fieldMethod1 = ReflectionHelper.method(-2869149134119949209L, innerKey);
            try {
              fieldMethod1.invoke(this, fieldArgs1);
              return;
            } catch (InvocationTargetException ex1) {
              throw ex1.getTargetException();
            }
          } catch (Throwable error) {
            throw rethrow(error);
          }
        }, w2);
        Method checkRegMethod = ReflectionHelper.method(-445517320972646992L, key);
        try {
          // Registers the CardEvent consumer on the license model.
          checkRegMethod.invoke(licenseModel, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Second registration: two static field values, pairKey and a consumer of Pair whose first
        // and second entries are cast to CardEvent.
        Object[] pairArgs = ReflectionHelper.args(ReflectionHelper.field(-447627159192557357L, key).get(null), ReflectionHelper.field(-448179757662465596L, key).get(null), pairKey, (Consumer<Pair>) pair -> {
          try {
            long innerKey = 42951979652510L;
            long innerKey1 = innerKey ^ 0x2d46e595fefaL;
            long innerKey2 = innerKey ^ 0x4082d941386fL;
            CardEvent first = (CardEvent) pair.first;
            String[] strings1 = StringTable.guardFlags();
            CardEvent second = (CardEvent) pair.second;
            String[] strings2 = strings1;
            boolean booleanValue;
            // With guardFlags null, booleanValue is true only when first is non-null and the
            // reflected Boolean method on it returns true; a null first or a false result gives
            // false. A non-null guardFlags skips the null check and keeps the raw result.
            l1:
            {
              l2:
              {
                CardEvent v;
                try {
                  v = first;
                  if (strings2 == null) {
                    if (v == null) {
                      break l2;
                    }
                    v = first;
                  }
                } catch (IllegalArgumentException ex1) {
                  throw unwrap(ex1);
                }
                try {
                  Object[] firstArgs = ReflectionHelper.args(innerKey1);
                  Method firstMethod = ReflectionHelper.method(6280488665472380461L, innerKey);
                  CardEvent v1 = v;
                  try {
                    booleanValue = (Boolean) firstMethod.invoke(v1, firstArgs);
                  } catch (InvocationTargetException ex1) {
                    throw ex1.getTargetException();
                  }
                  if (strings2 != null) {
                    break l1;
                  }
                  if (booleanValue) {
                    booleanValue = true;
                    break l1;
                  }
                } catch (IllegalArgumentException ex1) {
                  throw unwrap(ex1);
                }
              }
              booleanValue = false;
            }
            boolean booleanValue1;
            l3:
            {
              l4:
              {
                CardEvent v;
                try {
                  // The flag for first is stored before second is examined; second is then
                  // evaluated by the same rule.
                  ReflectionHelper.field(5874222550458081515L, innerKey).setBoolean(this, booleanValue);
                  v = second;
                  if (strings2 == null) {
                    if (v == null) {
                      break l4;
                    }
                    v = second;
                  }
                } catch (IllegalArgumentException ex1) {
                  throw unwrap(ex1);
                }
                try {
                  Object[] secondArgs = ReflectionHelper.args(innerKey1);
                  Method secondMethod = ReflectionHelper.method(6280488665472380461L, innerKey);
                  CardEvent v1 = v;
                  try {
                    booleanValue1 = (Boolean) secondMethod.invoke(v1, secondArgs);
                  } catch (InvocationTargetException ex1) {
                    throw ex1.getTargetException();
                  }
                  if (strings2 != null) {
                    break l3;
                  }
                  if (booleanValue1) {
                    booleanValue1 = true;
                    break l3;
                  }
                } catch (IllegalArgumentException ex1) {
                  throw unwrap(ex1);
                }
              }
              booleanValue1 = false;
            }
            // The flag for second is stored, then a reflected refresh method runs on this panel so
            // it sees both new values.
            ReflectionHelper.field(5874306031682865103L, innerKey).setBoolean(this, booleanValue1);
            Object[] refreshArgs = ReflectionHelper.args(innerKey2);
            Method refreshMethod = ReflectionHelper.method(5874150702608807939L, innerKey);
            try {
              refreshMethod.invoke(this, refreshArgs);
              return;
            } catch (InvocationTargetException ex1) {
              throw ex1.getTargetException();
            }
          } catch (Throwable error) {
            throw rethrow(error);
          }
        });
        Method pairMethod = ReflectionHelper.method(-458820038460745577L, key);
        try {
          // Registers the Pair consumer on the license model.
          pairMethod.invoke(licenseModel, pairArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Runs only when key is non-negative and guardFlags returned non-null; AppContainer.signal
        // then receives a new four-element int array.
        if (key >= 0L && strings != null) {
          AppContainer.signal(new int[4]);
        }
      } catch (IllegalArgumentException ex) {
        // unwrap returns its argument, so this rethrows the same IllegalArgumentException.
        throw unwrap(ex);
      }
    } catch (Throwable error) {
      // Any other Throwable, checked ones included, leaves the constructor unchanged through
      // rethrow.
      throw rethrow(error);
    }
  }

  /**
   * Sets a boolean field to true and runs a refresh, then obtains a result object from the license
   * model and registers a callback that clears the flag and refreshes again.
   */
  private void startRefresh(long key) {
    try {
      long key1 = key ^ 0x388b8943a03bL;
      long key2 = key ^ 0x728eca8f01c0L;
      // The flag is set before the refresh so that the refresh already sees the operation as
      // running.
      ReflectionHelper.field(-3902910456030111064L, key).setBoolean(this, true);
      Object[] args = ReflectionHelper.args(key1);
      Method method = ReflectionHelper.method(-3904245976447492009L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The license model is read from a field rather than passed in.
      LicenseModel licenseModel = (LicenseModel) ReflectionHelper.field(-3524432438199095015L, key).get(this);
      Object[] args1 = ReflectionHelper.args(key2);
      Method method1 = ReflectionHelper.method(-3902856308687277954L, key);
      Object future;
      try {
        future = method1.invoke(licenseModel, args1);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The callback ignores both its value and its Throwable, so whenever it is invoked it clears
      // the flag and runs the refresh. It uses a fixed inner key because it cannot read the
      // method's key.
      Object[] args2 = ReflectionHelper.args((BiConsumer<Void, Throwable>) (v, ex1) -> {
        try {
          long innerKey = 65330740883329L;
          long innerKey1 = innerKey ^ 0x5cf8afa60270L;
          ReflectionHelper.field(7754485994280155363L, innerKey).setBoolean(this, false);
          Object[] args3 = ReflectionHelper.args(innerKey1);
          Method method3 = ReflectionHelper.method(7753563083993039388L, innerKey);
          try {
            method3.invoke(this, args3);
          } catch (InvocationTargetException ex2) {
            throw ex2.getTargetException();
          }
        } catch (Throwable error) {
          throw rethrow(error);
        }
      });
      Method method2 = ReflectionHelper.method(-3467101904621051687L, key);
      try {
        // Registers the callback on the object returned by the license model.
        method2.invoke(future, args2);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Recomputes whether the loading overlay should show and applies it only on change. With
   * guardFlags null and a positive key, the target is the OR of three boolean fields; if that
   * equals a stored field, nothing happens, otherwise the stored field is updated, a reflected
   * method runs, and the decorator starts or stops loading.
   */
  private void updateLoadingState(long key) {
    try {
      long key1 = key ^ 0x13921ada944eL;
      String[] strings = StringTable.guardFlags();
      boolean z;
      l1:
      {
        l2:
        {
          IllegalArgumentException ex;
          IllegalArgumentException ex1;
          l3:
          {
            IllegalArgumentException ex2;
            l4:
            {
              IllegalArgumentException ex3;
              l5:
              {
                try {
                  // The three fields are read in order and the first true one ends the scan
                  // through break l2, which sets z to true; if all three are false, z is set to
                  // false further down.
                  z = ReflectionHelper.field(7631963971081574532L, key).getBoolean(this);
                  if (strings != null) {
                    break l1;
                  }
                  if (z) {
                    break l2;
                  }
                } catch (IllegalArgumentException ex4) {
                  try {
                    throw unwrap(ex4);
                  } catch (IllegalArgumentException ex5) {
                    ex3 = ex5;
                    break l5;
                  }
                }
                try {
                  try {
                    z = ReflectionHelper.field(7632188172640026528L, key).getBoolean(this);
                    if (strings != null) {
                      break l1;
                    }
                  } catch (IllegalArgumentException ex4) {
                    ex3 = ex4;
                    break l5;
                  }
                  if (z) {
                    break l2;
                  }
                } catch (IllegalArgumentException ex4) {
                  ex2 = ex4;
                  break l4;
                }
                try {
                  try {
                    z = ReflectionHelper.field(7632804316673833619L, key).getBoolean(this);
                    if (strings != null) {
                      break l1;
                    }
                  } catch (IllegalArgumentException ex4) {
                    ex = ex4;
                    break l3;
                  }
                  if (z) {
                    break l2;
                  }
                } catch (IllegalArgumentException ex4) {
                  ex1 = ex4;
                  throw unwrap(ex1);
                }
                z = false;
                break l1;
              }
              // unwrap returns its argument, so this chain of catches ends by rethrowing the
              // original IllegalArgumentException.
              try {
                throw unwrap(ex3);
              } catch (IllegalArgumentException ex4) {
                ex2 = ex4;
              }
            }
            try {
              throw unwrap(ex2);
            } catch (IllegalArgumentException ex3) {
              ex = ex3;
            }
          }
          try {
            throw unwrap(ex);
          } catch (IllegalArgumentException ex2) {
            ex1 = ex2;
          }
          throw unwrap(ex1);
        }
        z = true;
      }
      boolean z1 = z;
      Object target;
      l6:
      {
        l7:
        {
          boolean z2;
          l8:
          {
            IllegalArgumentException ex;
            IllegalArgumentException ex1;
            l9:
            {
              try {
                // The stored state read here is compared with the new value; a non-positive key or
                // a non-null guardFlags skips the comparison and keeps the stored value.
                z2 = ReflectionHelper.field(7632907499234573797L, key).getBoolean(this);
                if (key <= 0L || strings != null) {
                  break l8;
                }
                // No change returns without touching the decorator, so repeated calls with the
                // same flags cost only the field reads.
                if (z2 == z1) {
                  return;
                }
              } catch (IllegalArgumentException ex2) {
                try {
                  throw unwrap(ex2);
                } catch (IllegalArgumentException ex3) {
                  ex = ex3;
                  break l9;
                }
              }
              try {
                try {
                  // Store the new state first, then run the reflected method, so that method
                  // observes the updated value.
                  ReflectionHelper.field(7632907499234573797L, key).setBoolean(this, z1);
                  target = this;
                  if (key < 0L) {
                    break l6;
                  }
                  if (strings != null) {
                    break l7;
                  }
                } catch (IllegalArgumentException ex2) {
                  ex = ex2;
                  break l9;
                }
                Object[] args = ReflectionHelper.args(key1);
                Method method = ReflectionHelper.method(7631550987028582407L, key);
                Object target1 = target;
                try {
                  method.invoke(target1, args);
                  // Carries the new state into the decorator step: true starts loading, false
                  // stops it.
                  z2 = z1;
                  break l8;
                } catch (InvocationTargetException ex2) {
                  throw ex2.getTargetException();
                }
              } catch (IllegalArgumentException ex2) {
                ex1 = ex2;
                throw unwrap(ex1);
              }
            }
            try {
              throw unwrap(ex);
            } catch (IllegalArgumentException ex2) {
              ex1 = ex2;
            }
            throw unwrap(ex1);
          }
          IllegalArgumentException ex;
          try {
            // For example, if only the second flag is true and the stored state was false, z1 is
            // true, the stored state becomes true and startLoading(false) runs; with guardFlags
            // null the method then returns.
            if (z2) {
              ((LoadingDecorator) ReflectionHelper.field(7630886486951664891L, key).get(this)).startLoading(false);
              if (strings == null) {
                return;
              }
            }
          } catch (IllegalArgumentException ex1) {
            try {
              throw unwrap(ex1);
            } catch (IllegalArgumentException ex2) {
              ex = ex2;
              throw unwrap(ex);
            }
          }
          try {
            target = this;
            break l7;
          } catch (IllegalArgumentException ex1) {
            ex = ex1;
          }
          throw unwrap(ex);
        }
        // The false path reads the decorator field and calls stopLoading on it.
        target = ReflectionHelper.field(7630886486951664891L, key).get(target);
      }
      ((LoadingDecorator) target).stopLoading();
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Sets enabled state from two boolean fields read through reflection, called here X and Y. With
   * guardFlags null and a positive key, two buttons get X && !Y, while the remaining buttons and
   * the text field get !Y. For example X true and Y false enables everything, and Y true disables
   * everything whatever X is.
   */
  private void updateButtonStates(long key) {
    try {
      String[] strings = StringTable.guardFlags();
      JButton button;
      boolean z;
      l1:
      {
        l2:
        {
          String[] strings1;
          IllegalArgumentException ex;
          l3:
          {
            l4:
            {
              IllegalArgumentException ex1;
              try {
                // X is read first; if it is false the result is false without reading Y.
                button = (JButton) ReflectionHelper.field(-168656445969074273L, key).get(this);
                z = ReflectionHelper.field(-169614110608604129L, key).getBoolean(this);
                strings1 = strings;
                if (key < 0L) {
                  break l3;
                }
                if (strings1 != null) {
                  break l4;
                }
                if (!z) {
                  break l2;
                }
              } catch (IllegalArgumentException ex2) {
                try {
                  throw unwrap(ex2);
                } catch (IllegalArgumentException ex3) {
                  ex1 = ex3;
                  throw unwrap(ex1);
                }
              }
              try {
                // X was true, so the result becomes !Y through the following branch.
                z = ReflectionHelper.field(-170121387295364693L, key).getBoolean(this);
                break l4;
              } catch (IllegalArgumentException ex2) {
                ex1 = ex2;
              }
              throw unwrap(ex1);
            }
            try {
              strings1 = strings;
            } catch (IllegalArgumentException ex1) {
              ex = ex1;
              throw unwrap(ex);
            }
          }
          try {
            if (strings1 != null) {
              break l1;
            }
            // Y true gives false and Y false gives true, completing X && !Y for this button.
            if (z) {
              break l2;
            }
            z = true;
            break l1;
          } catch (IllegalArgumentException ex1) {
            ex = ex1;
          }
          throw unwrap(ex);
        }
        z = false;
      }
      JButton button1;
      boolean z1;
      try {
        button.setEnabled(z);
        button1 = (JButton) ReflectionHelper.field(-168930630485634718L, key).get(this);
        // This button is enabled exactly when Y is false.
        z1 = ReflectionHelper.field(-170121387295364693L, key).getBoolean(this);
        if (strings == null) {
          z1 = !z1;
        }
      } catch (IllegalArgumentException ex) {
        throw unwrap(ex);
      }
      Object target;
      IllegalArgumentException ex;
      l5:
      {
        l6:
        {
          l7:
          {
            IllegalArgumentException ex1;
            IllegalArgumentException ex2;
            l8:
            {
              try {
                button1.setEnabled(z1);
                target = this;
                if (key < 0L) {
                  break l5;
                }
                if (strings != null) {
                  break l6;
                }
                // This button field may be null; it is enabled with !Y only when present, and a
                // null field skips straight to the text field.
                if ((JButton) ReflectionHelper.field(-169136286766202890L, key).get(target) == null) {
                  break l7;
                }
              } catch (IllegalArgumentException ex3) {
                try {
                  throw unwrap(ex3);
                } catch (IllegalArgumentException ex4) {
                  ex1 = ex4;
                  break l8;
                }
              }
              JButton button2;
              boolean z2;
              try {
                try {
                  button2 = (JButton) ReflectionHelper.field(-169136286766202890L, key).get(this);
                  z2 = ReflectionHelper.field(-170121387295364693L, key).getBoolean(this);
                  if (strings == null) {
                    z2 = !z2;
                  }
                } catch (IllegalArgumentException ex3) {
                  ex1 = ex3;
                  break l8;
                }
              } catch (IllegalArgumentException ex3) {
                ex2 = ex3;
                throw unwrap(ex2);
              }
              button2.setEnabled(z2);
              break l7;
            }
            try {
              throw unwrap(ex1);
            } catch (IllegalArgumentException ex3) {
              ex2 = ex3;
            }
            throw unwrap(ex2);
          }
          target = this;
        }
        try {
          // Reads the text field through reflection; it is enabled when Y is false.
          target = ReflectionHelper.field(-168863501504847511L, key).get(target);
        } catch (IllegalArgumentException ex1) {
          ex = ex1;
          throw unwrap(ex);
        }
      }
      JBTextField field;
      boolean z2;
      try {
        field = (JBTextField) target;
        z2 = ReflectionHelper.field(-170121387295364693L, key).getBoolean(this);
        if (strings == null) {
          z2 = !z2;
        }
      } catch (IllegalArgumentException ex1) {
        ex = ex1;
        throw unwrap(ex);
      }
      JButton button2;
      boolean z3;
      l9:
      {
        l10:
        {
          String[] strings1;
          IllegalArgumentException ex1;
          l11:
          {
            l12:
            {
              IllegalArgumentException ex2;
              try {
                field.setEnabled(z2);
                // A second button follows the same X && !Y rule as the first.
                button2 = (JButton) ReflectionHelper.field(-168728477118821339L, key).get(this);
                z3 = ReflectionHelper.field(-169614110608604129L, key).getBoolean(this);
                strings1 = strings;
                // A non-positive key here skips the read of Y and leaves the button's state
                // depending on X alone.
                if (key <= 0L) {
                  break l11;
                }
                if (strings1 != null) {
                  break l12;
                }
                if (!z3) {
                  break l10;
                }
              } catch (IllegalArgumentException ex3) {
                try {
                  throw unwrap(ex3);
                } catch (IllegalArgumentException ex4) {
                  ex2 = ex4;
                  throw unwrap(ex2);
                }
              }
              try {
                z3 = ReflectionHelper.field(-170121387295364693L, key).getBoolean(this);
                break l12;
              } catch (IllegalArgumentException ex3) {
                ex2 = ex3;
              }
              throw unwrap(ex2);
            }
            try {
              strings1 = strings;
            } catch (IllegalArgumentException ex2) {
              ex1 = ex2;
              throw unwrap(ex1);
            }
          }
          try {
            if (strings1 != null) {
              break l9;
            }
            if (z3) {
              break l10;
            }
            z3 = true;
            break l9;
          } catch (IllegalArgumentException ex2) {
            ex1 = ex2;
          }
          throw unwrap(ex1);
        }
        z3 = false;
      }
      JButton button3;
      boolean z4;
      try {
        button2.setEnabled(z3);
        // The last button gets !Y and is also made visible.
        button3 = (JButton) ReflectionHelper.field(-169009451558159753L, key).get(this);
        z4 = ReflectionHelper.field(-170121387295364693L, key).getBoolean(this);
        if (strings == null) {
          z4 = !z4;
        }
      } catch (IllegalArgumentException ex1) {
        throw unwrap(ex1);
      }
      button3.setEnabled(z4);
      ((JButton) ReflectionHelper.field(-169009451558159753L, key).get(this)).setVisible(true);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Sends message to the license model unless a re-entry guard or a second flag is set. The key is
   * packed from s1, s2 and i, and a negative s1 makes the method return without doing anything.
   */
  private void setStatusMessage(@NotNull String message, short s1, short s2, int i) {
    try {
      // Rebuilds a long from the three parts: s1 in the top 16 bits, the low 16 bits of s2 next,
      // and the low 32 bits of i. The shifts drop sign extension, so s1 1, s2 -1 and i -1 give
      // 0x0001FFFFFFFFFFFF.
      long key = (long) s1 << 48 | (long) s2 << 48 >>> 16 | (long) i << 32 >>> 32;
      long key1 = key ^ 0x58482a83d41aL;
      String[] strings = StringTable.guardFlags();
      try {
        // Despite @NotNull, a null message is checked here and reported through a reflected static
        // method given position 3.
        if (message == null) {
          Object[] args = ReflectionHelper.args(3);
          Method method = ReflectionHelper.method(8384018700738387304L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw unwrap(ex);
      }
      LicenseServerPanel target;
      l1:
      {
        boolean z;
        l2:
        {
          IllegalArgumentException ex;
          l3:
          {
            IllegalArgumentException ex1;
            try {
              // The first flag read is the one this method sets while it runs; if it is already
              // set the call is re-entrant and returns at once.
              z = ReflectionHelper.field(8384085280811408666L, key).getBoolean(this);
              if (strings != null) {
                break l2;
              }
              try {
                if (!z) {
                  try {
                    // Only a non-negative s1 continues; it then reads a second flag, and a set
                    // second flag also returns without an update.
                    if (s1 >= 0) {
                      target = this;
                      if (strings == null) {
                        z = ReflectionHelper.field(8384206425407572834L, key).getBoolean(target);
                        break l2;
                      }
                      break l1;
                    }
                    return;
                  } catch (IllegalArgumentException ex2) {
                    ex = ex2;
                    break l3;
                  }
                }
                return;
              } catch (IllegalArgumentException ex2) {
                ex1 = ex2;
              }
            } catch (IllegalArgumentException ex2) {
              try {
                throw unwrap(ex2);
              } catch (IllegalArgumentException ex3) {
                ex1 = ex3;
              }
            }
            try {
              throw unwrap(ex1);
            } catch (IllegalArgumentException ex2) {
              ex = ex2;
            }
          }
          throw unwrap(ex);
        }
        if (z) {
          return;
        }
        // Set the guard before calling out, so a nested call caused by the model update returns
        // early instead of recursing.
        ReflectionHelper.field(8384085280811408666L, key).setBoolean(this, true);
        try {
          // The message is transformed by a reflected static method and passed to the model
          // together with key1 and a value read from a static field.
          LicenseModel licenseModel = (LicenseModel) ReflectionHelper.field(8259581697762512016L, key).get(this);
          Object owner = ReflectionHelper.field(8284910403019119354L, key).get(null);
          Object[] args = ReflectionHelper.args(message);
          Method method = ReflectionHelper.method(8283597218795771330L, key);
          Object text;
          try {
            text = method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] args1 = ReflectionHelper.args(key1, owner, text);
          Method method1 = ReflectionHelper.method(8281833522184377965L, key);
          try {
            method1.invoke(licenseModel, args1);
            target = this;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable ex) {
          // Clear the guard on failure before rethrowing, so a failed update does not block later
          // ones.
          ReflectionHelper.field(8384085280811408666L, key).setBoolean(this, false);
          throw ex;
        }
      }
      // Clear the guard on normal completion.
      ReflectionHelper.field(8384085280811408666L, key).setBoolean(target, false);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  /**
   * Writes text into the text field under its own re-entry flag, following the same pattern as
   * setStatusMessage; the text can reach the field only when key is positive.
   */
  private void setFieldText(@NotNull String text, long key) {
    try {
      String[] strings = StringTable.guardFlags();
      try {
        // A null text is reported through a reflected static method given position 4, but only
        // when key is non-negative.
        if (key >= 0L && text == null) {
          Object[] args = ReflectionHelper.args(4);
          Method method = ReflectionHelper.method(-514420914599439890L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw unwrap(ex);
      }
      LicenseServerPanel target;
      l1:
      {
        boolean z;
        l2:
        {
          IllegalArgumentException ex;
          l3:
          {
            IllegalArgumentException ex1;
            try {
              // Returns early when this method's own flag is already set, and then when a second
              // flag is set or the key is not positive.
              z = ReflectionHelper.field(-514321699482777628L, key).getBoolean(this);
              if (strings != null) {
                break l2;
              }
              try {
                if (!z) {
                  try {
                    if (key > 0L) {
                      target = this;
                      if (strings == null) {
                        z = ReflectionHelper.field(-514486413146533476L, key).getBoolean(target);
                        break l2;
                      }
                      break l1;
                    }
                    return;
                  } catch (IllegalArgumentException ex2) {
                    ex = ex2;
                    break l3;
                  }
                }
                return;
              } catch (IllegalArgumentException ex2) {
                ex1 = ex2;
              }
            } catch (IllegalArgumentException ex2) {
              try {
                throw unwrap(ex2);
              } catch (IllegalArgumentException ex3) {
                ex1 = ex3;
              }
            }
            try {
              throw unwrap(ex1);
            } catch (IllegalArgumentException ex2) {
              ex = ex2;
            }
          }
          throw unwrap(ex);
        }
        if (z) {
          return;
        }
        // Setting the flag first means document-listener work triggered by setText sees the update
        // as in progress.
        ReflectionHelper.field(-514321699482777628L, key).setBoolean(this, true);
        try {
          ((JBTextField) ReflectionHelper.field(-517339500656892909L, key).get(this)).setText(text);
          target = this;
        } catch (Throwable ex) {
          // Cleared on failure so the field can still be updated by later calls.
          ReflectionHelper.field(-514321699482777628L, key).setBoolean(this, false);
          throw ex;
        }
      }
      // Cleared after a successful setText.
      ReflectionHelper.field(-514321699482777628L, key).setBoolean(target, false);
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  @Override
  void onStateChanged(short s, short s1, int i) {
  }

  /**
   * Forwards the selection to the license model: the three parts are rebuilt into a key, XORed
   * with a constant, split again into short, short and int, and passed to a reflected method.
   */
  void applySelection(short s, short s1, int i) {
    try {
      // Same packing as in setStatusMessage: for example s 0, s1 1 and i 2 give
      // 0x0000000100000002.
      long key = (long) s << 48 | (long) s1 << 48 >>> 16 | (long) i << 32 >>> 32;
      long key1 = key ^ 0x7964c6f91aeaL;
      // The split is the inverse of the packing, so the callee can rebuild key1 exactly.
      int hi = (int) (key1 >>> 48);
      int lo = (int) (key1 << 16 >>> 48);
      int mid = (int) (key1 << 32 >>> 32);
      LicenseModel licenseModel = (LicenseModel) ReflectionHelper.field(-242747236062379346L, key).get(this);
      Object[] args = ReflectionHelper.args((short) hi, (short) lo, mid);
      Method method = ReflectionHelper.method(-404784393114078627L, key);
      try {
        method.invoke(licenseModel, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable error) {
      throw rethrow(error);
    }
  }

  // Throws an IllegalArgumentException describing the null argument at the given position.
  private static void buildErrorMessage(int step) {
    // Builds a formatted message from decoded parts and throws it as an IllegalArgumentException;
    // every path ends in a throw. step chooses args[0] from five parts for steps 0 to 4, args[1]
    // is the same for every step, and args[2] takes one part for step 3, one for step 4 and a
    // shared one otherwise.
    long key = 25226190173793L;
    String[] strings = StringTable.guardFlags();
    String message;
    Object[] args;
    l1:
    {
      IllegalArgumentException ex;
      l2:
      {
        IllegalArgumentException ex1;
        l3:
        {
          l4:
          {
            IllegalArgumentException ex2;
            l5:
            {
              l6:
              {
                IllegalArgumentException ex3;
                l7:
                {
                  l8:
                  {
                    IllegalArgumentException ex4;
                    l9:
                    {
                      try {
                        // The format string is decoded first; args gets three slots to match it.
                        message = decode(-1847300580 - -(char) -16270, 1847300580 - (char) -1197, (int) key);
                        args = new Object[3];
                        // A non-null guardFlags skips part selection, leaving all three arguments
                        // null for String.format.
                        if (strings != null) {
                          break l1;
                        }
                        // Cases 1 to 4 break to the labelled block that fills args[0] for that
                        // step, and any other value falls through to the step 0 part.
                        switch (step) {
                          case 1:
                            break l8;
                          case 2:
                            break l6;
                          case 3:
                            break l4;
                          case 4:
                            break l2;
                          default:
                            break;
                        }
                      } catch (IllegalArgumentException ex5) {
                        try {
                          throw unwrap(ex5);
                        } catch (IllegalArgumentException ex6) {
                          ex4 = ex6;
                          break l9;
                        }
                      }
                      try {
                        try {
                          // Part for step 0 and for any value outside 1 to 4.
                          args[0] = decode(-1847300580 - -(char) -16269, 1847169510 + (char) -1079, (int) key);
                          if (strings != null) {
                            break l8;
                          }
                          break l1;
                        } catch (IllegalArgumentException ex5) {
                          ex4 = ex5;
                        }
                      } catch (IllegalArgumentException ex5) {
                        ex3 = ex5;
                        break l7;
                      }
                    }
                    try {
                      throw unwrap(ex4);
                    } catch (IllegalArgumentException ex5) {
                      ex3 = ex5;
                      break l7;
                    }
                  }
                  try {
                    try {
                      // Part for step 1.
                      args[0] = decode(-1847300580 - -(char) -16284, 1847300580 - (char) -878, (int) key);
                      if (strings != null) {
                        break l6;
                      }
                      break l1;
                    } catch (IllegalArgumentException ex4) {
                      ex3 = ex4;
                    }
                  } catch (IllegalArgumentException ex4) {
                    ex2 = ex4;
                    break l5;
                  }
                }
                try {
                  throw unwrap(ex3);
                } catch (IllegalArgumentException ex4) {
                  ex2 = ex4;
                  break l5;
                }
              }
              try {
                try {
                  // Part for step 2.
                  args[0] = decode(-1847300580 - -(char) -16283, 1847300580 - (char) -9735, (int) key);
                  if (strings != null) {
                    break l4;
                  }
                  break l1;
                } catch (IllegalArgumentException ex3) {
                  ex2 = ex3;
                }
              } catch (IllegalArgumentException ex3) {
                ex1 = ex3;
                break l3;
              }
            }
            try {
              throw unwrap(ex2);
            } catch (IllegalArgumentException ex3) {
              ex1 = ex3;
              break l3;
            }
          }
          try {
            try {
              // Part for step 3.
              args[0] = decode(-1847300580 - -(char) -16282, 1847300580 - (char) -8498, (int) key);
              if (strings != null) {
                break l2;
              }
              break l1;
            } catch (IllegalArgumentException ex2) {
              ex1 = ex2;
            }
          } catch (IllegalArgumentException ex2) {
            ex = ex2;
            throw unwrap(ex);
          }
        }
        try {
          throw unwrap(ex1);
        } catch (IllegalArgumentException ex2) {
          ex = ex2;
          throw unwrap(ex);
        }
      }
      try {
        // Part for step 4.
        args[0] = decode(-1847300580 - -(char) -16281, 1847300580 - (char) -6021, (int) key);
        break l1;
      } catch (IllegalArgumentException ex1) {
        ex = ex1;
      }
      throw unwrap(ex);
    }
    l11:
    {
      IllegalArgumentException ex;
      l12:
      {
        IllegalArgumentException ex1;
        l13:
        {
          l14:
          {
            IllegalArgumentException ex2;
            l15:
            {
              try {
                // The middle argument is shared by every step.
                args[1] = decode(-1847300580 - -(char) -16280, 1847300580 - (char) -23988, (int) key);
                if (strings != null) {
                  break l11;
                }
                // Only steps 3 and 4 get their own third argument; the others share the default
                // part.
                switch (step) {
                  case 3:
                    break l14;
                  case 4:
                    break l12;
                  default:
                    break;
                }
              } catch (IllegalArgumentException ex3) {
                try {
                  throw unwrap(ex3);
                } catch (IllegalArgumentException ex4) {
                  ex2 = ex4;
                  break l15;
                }
              }
              try {
                try {
                  // Default third argument, used for steps 0, 1 and 2.
                  args[2] = decode(-1847300580 - -(char) -16279, -1847300580 - -(char) -73, (int) key);
                  if (strings != null) {
                    break l14;
                  }
                  break l11;
                } catch (IllegalArgumentException ex3) {
                  ex2 = ex3;
                }
              } catch (IllegalArgumentException ex3) {
                ex1 = ex3;
                break l13;
              }
            }
            try {
              throw unwrap(ex2);
            } catch (IllegalArgumentException ex3) {
              ex1 = ex3;
              break l13;
            }
          }
          try {
            try {
              // Third argument for step 3.
              args[2] = decode(-1847300580 - -(char) -16278, 1847300580 - (char) -2154, (int) key);
              if (strings != null) {
                break l12;
              }
              break l11;
            } catch (IllegalArgumentException ex2) {
              ex1 = ex2;
            }
          } catch (IllegalArgumentException ex2) {
            ex = ex2;
            throw unwrap(ex);
          }
        }
        try {
          throw unwrap(ex1);
        } catch (IllegalArgumentException ex2) {
          ex = ex2;
          throw unwrap(ex);
        }
      }
      try {
        // Third argument for step 4.
        args[2] = decode(-1847300580 - -(char) -16277, 1847300580 - (char) -8221, (int) key);
        break l11;
      } catch (IllegalArgumentException ex1) {
        ex = ex1;
      }
      throw unwrap(ex);
    }
    // String.format fills the parts in order; the method never returns normally, so callers may
    // treat a call as the end of the path.
    String formatted = String.format(message, args);
    throw new IllegalArgumentException(formatted);
  }

  /**
   * Returns its argument unchanged, so throw unwrap(ex) rethrows the same exception object.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException ex) {
    return ex;
  }

  // Decodes the string table entry selected by the seeds and caches the result.
  private static String decode(int seedA, int seedB, int seedC) {
    // The table index comes from the first and third seeds only; for example seedA ^ seedC equal
    // to 0x0000670E gives 0x670E ^ 0x98E9 = 0xFFE7 after masking, so callers must pick seeds that
    // produce 0 to 15 or the array access throws.
    int index = (seedA ^ seedC ^ 0xffff98e9) & 0xffff;
    // Each entry is decoded once and cached, so later calls with the same index return the cached
    // interned String.
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int base;
      // The low byte of the first packed char selects a base from a fixed 256-entry table; the
      // mask keeps the selector within 0 to 255, so default covers 255.
      switch (chars[0] & 255) {
        case 0:
          base = 150;
          break;
        case 1:
          base = 98;
          break;
        case 2:
          base = 92;
          break;
        case 3:
          base = 181;
          break;
        case 4:
          base = 190;
          break;
        case 5:
          base = 227;
          break;
        case 6:
          base = 124;
          break;
        case 7:
          base = 41;
          break;
        case 8:
          base = 168;
          break;
        case 9:
          base = 121;
          break;
        case 10:
          base = 195;
          break;
        case 11:
          base = 53;
          break;
        case 12:
          base = 231;
          break;
        case 13:
          base = 221;
          break;
        case 14:
          base = 157;
          break;
        case 15:
          base = 219;
          break;
        case 16:
          base = 160;
          break;
        case 17:
          base = 213;
          break;
        case 18:
          base = 171;
          break;
        case 19:
          base = 67;
          break;
        case 20:
          base = 7;
          break;
        case 21:
          base = 50;
          break;
        case 22:
          base = 216;
          break;
        case 23:
          base = 109;
          break;
        case 24:
          base = 232;
          break;
        case 25:
          base = 34;
          break;
        case 26:
          base = 29;
          break;
        case 27:
          base = 123;
          break;
        case 28:
          base = 30;
          break;
        case 29:
          base = 147;
          break;
        case 30:
          base = 72;
          break;
        case 31:
          base = 239;
          break;
        case 32:
          base = 81;
          break;
        case 33:
          base = 186;
          break;
        case 34:
          base = 16;
          break;
        case 35:
          base = 83;
          break;
        case 36:
          base = 131;
          break;
        case 37:
          base = 126;
          break;
        case 38:
          base = 27;
          break;
        case 39:
          base = 71;
          break;
        case 40:
          base = 25;
          break;
        case 41:
          base = 0;
          break;
        case 42:
          base = 194;
          break;
        case 43:
          base = 129;
          break;
        case 44:
          base = 108;
          break;
        case 45:
          base = 244;
          break;
        case 46:
          base = 100;
          break;
        case 47:
          base = 252;
          break;
        case 48:
          base = 230;
          break;
        case 49:
          base = 201;
          break;
        case 50:
          base = 255;
          break;
        case 51:
          base = 184;
          break;
        case 52:
          base = 240;
          break;
        case 53:
          base = 217;
          break;
        case 54:
          base = 97;
          break;
        case 55:
          base = 47;
          break;
        case 56:
          base = 172;
          break;
        case 57:
          base = 248;
          break;
        case 58:
          base = 95;
          break;
        case 59:
          base = 228;
          break;
        case 60:
          base = 10;
          break;
        case 61:
          base = 229;
          break;
        case 62:
          base = 143;
          break;
        case 63:
          base = 24;
          break;
        case 64:
          base = 54;
          break;
        case 65:
          base = 223;
          break;
        case 66:
          base = 31;
          break;
        case 67:
          base = 28;
          break;
        case 68:
          base = 182;
          break;
        case 69:
          base = 249;
          break;
        case 70:
          base = 200;
          break;
        case 71:
          base = 102;
          break;
        case 72:
          base = 173;
          break;
        case 73:
          base = 241;
          break;
        case 74:
          base = 146;
          break;
        case 75:
          base = 198;
          break;
        case 76:
          base = 175;
          break;
        case 77:
          base = 91;
          break;
        case 78:
          base = 40;
          break;
        case 79:
          base = 220;
          break;
        case 80:
          base = 21;
          break;
        case 81:
          base = 78;
          break;
        case 82:
          base = 196;
          break;
        case 83:
          base = 59;
          break;
        case 84:
          base = 77;
          break;
        case 85:
          base = 204;
          break;
        case 86:
          base = 142;
          break;
        case 87:
          base = 4;
          break;
        case 88:
          base = 233;
          break;
        case 89:
          base = 188;
          break;
        case 90:
          base = 206;
          break;
        case 91:
          base = 45;
          break;
        case 92:
          base = 189;
          break;
        case 93:
          base = 238;
          break;
        case 94:
          base = 75;
          break;
        case 95:
          base = 85;
          break;
        case 96:
          base = 86;
          break;
        case 97:
          base = 111;
          break;
        case 98:
          base = 36;
          break;
        case 99:
          base = 170;
          break;
        case 100:
          base = 33;
          break;
        case 101:
          base = 222;
          break;
        case 102:
          base = 35;
          break;
        case 103:
          base = 23;
          break;
        case 104:
          base = 99;
          break;
        case 105:
          base = 84;
          break;
        case 106:
          base = 120;
          break;
        case 107:
          base = 118;
          break;
        case 108:
          base = 87;
          break;
        case 109:
          base = 208;
          break;
        case 110:
          base = 58;
          break;
        case 111:
          base = 80;
          break;
        case 112:
          base = 70;
          break;
        case 113:
          base = 68;
          break;
        case 114:
          base = 159;
          break;
        case 115:
          base = 235;
          break;
        case 116:
          base = 251;
          break;
        case 117:
          base = 215;
          break;
        case 118:
          base = 56;
          break;
        case 119:
          base = 116;
          break;
        case 120:
          base = 164;
          break;
        case 121:
          base = 62;
          break;
        case 122:
          base = 133;
          break;
        case 123:
          base = 145;
          break;
        case 124:
          base = 125;
          break;
        case 125:
          base = 52;
          break;
        case 126:
          base = 169;
          break;
        case 127:
          base = 197;
          break;
        case 128:
          base = 236;
          break;
        case 129:
          base = 237;
          break;
        case 130:
          base = 90;
          break;
        case 131:
          base = 136;
          break;
        case 132:
          base = 211;
          break;
        case 133:
          base = 174;
          break;
        case 134:
          base = 185;
          break;
        case 135:
          base = 134;
          break;
        case 136:
          base = 234;
          break;
        case 137:
          base = 254;
          break;
        case 138:
          base = 8;
          break;
        case 139:
          base = 137;
          break;
        case 140:
          base = 96;
          break;
        case 141:
          base = 192;
          break;
        case 142:
          base = 89;
          break;
        case 143:
          base = 193;
          break;
        case 144:
          base = 15;
          break;
        case 145:
          base = 43;
          break;
        case 146:
          base = 250;
          break;
        case 147:
          base = 110;
          break;
        case 148:
          base = 69;
          break;
        case 149:
          base = 61;
          break;
        case 150:
          base = 55;
          break;
        case 151:
          base = 183;
          break;
        case 152:
          base = 18;
          break;
        case 153:
          base = 154;
          break;
        case 154:
          base = 247;
          break;
        case 155:
          base = 22;
          break;
        case 156:
          base = 177;
          break;
        case 157:
          base = 60;
          break;
        case 158:
          base = 226;
          break;
        case 159:
          base = 3;
          break;
        case 160:
          base = 48;
          break;
        case 161:
          base = 73;
          break;
        case 162:
          base = 140;
          break;
        case 163:
          base = 9;
          break;
        case 164:
          base = 245;
          break;
        case 165:
          base = 66;
          break;
        case 166:
          base = 51;
          break;
        case 167:
          base = 26;
          break;
        case 168:
          base = 93;
          break;
        case 169:
          base = 44;
          break;
        case 170:
          base = 12;
          break;
        case 171:
          base = 113;
          break;
        case 172:
          base = 141;
          break;
        case 173:
          base = 42;
          break;
        case 174:
          base = 132;
          break;
        case 175:
          base = 156;
          break;
        case 176:
          base = 167;
          break;
        case 177:
          base = 82;
          break;
        case 178:
          base = 148;
          break;
        case 179:
          base = 13;
          break;
        case 180:
          base = 128;
          break;
        case 181:
          base = 107;
          break;
        case 182:
          base = 14;
          break;
        case 183:
          base = 166;
          break;
        case 184:
          base = 214;
          break;
        case 185:
          base = 225;
          break;
        case 186:
          base = 115;
          break;
        case 187:
          base = 2;
          break;
        case 188:
          base = 176;
          break;
        case 189:
          base = 103;
          break;
        case 190:
          base = 243;
          break;
        case 191:
          base = 17;
          break;
        case 192:
          base = 202;
          break;
        case 193:
          base = 114;
          break;
        case 194:
          base = 65;
          break;
        case 195:
          base = 161;
          break;
        case 196:
          base = 64;
          break;
        case 197:
          base = 63;
          break;
        case 198:
          base = 119;
          break;
        case 199:
          base = 79;
          break;
        case 200:
          base = 101;
          break;
        case 201:
          base = 149;
          break;
        case 202:
          base = 19;
          break;
        case 203:
          base = 32;
          break;
        case 204:
          base = 5;
          break;
        case 205:
          base = 6;
          break;
        case 206:
          base = 117;
          break;
        case 207:
          base = 122;
          break;
        case 208:
          base = 46;
          break;
        case 209:
          base = 210;
          break;
        case 210:
          base = 191;
          break;
        case 211:
          base = 57;
          break;
        case 212:
          base = 105;
          break;
        case 213:
          base = 162;
          break;
        case 214:
          base = 253;
          break;
        case 215:
          base = 209;
          break;
        case 216:
          base = 179;
          break;
        case 217:
          base = 74;
          break;
        case 218:
          base = 151;
          break;
        case 219:
          base = 163;
          break;
        case 220:
          base = 94;
          break;
        case 221:
          base = 155;
          break;
        case 222:
          base = 178;
          break;
        case 223:
          base = 11;
          break;
        case 224:
          base = 88;
          break;
        case 225:
          base = 203;
          break;
        case 226:
          base = 20;
          break;
        case 227:
          base = 37;
          break;
        case 228:
          base = 165;
          break;
        case 229:
          base = 135;
          break;
        case 230:
          base = 49;
          break;
        case 231:
          base = 1;
          break;
        case 232:
          base = 112;
          break;
        case 233:
          base = 187;
          break;
        case 234:
          base = 246;
          break;
        case 235:
          base = 130;
          break;
        case 236:
          base = 138;
          break;
        case 237:
          base = 242;
          break;
        case 238:
          base = 218;
          break;
        case 239:
          base = 153;
          break;
        case 240:
          base = 104;
          break;
        case 241:
          base = 76;
          break;
        case 242:
          base = 144;
          break;
        case 243:
          base = 212;
          break;
        case 244:
          base = 139;
          break;
        case 245:
          base = 199;
          break;
        case 246:
          base = 180;
          break;
        case 247:
          base = 38;
          break;
        case 248:
          base = 106;
          break;
        case 249:
          base = 127;
          break;
        case 250:
          base = 224;
          break;
        case 251:
          base = 152;
          break;
        case 252:
          base = 205;
          break;
        case 253:
          base = 207;
          break;
        case 254:
          base = 158;
          break;
        default:
          base = 39;
          break;
      }
      int base2 = base;
      int mixed;
      // keyLo is the low byte of seedB ^ seedC minus the base, wrapped into 0 to 255; for example
      // a low byte of 0x05 with a base of 16 gives 5 - 16 = -11, which becomes 245.
      int keyLo = ((mixed = seedB ^ seedC) & 255) - base2;
      if (keyLo < 0) {
        keyLo += 256;
      }
      // keyHi is built the same way from bits 8 to 15 of the mixed seeds.
      int keyHi = ((mixed & 65535) >>> 8) - base2;
      if (keyHi < 0) {
        keyHi += 256;
      }
      // Even positions use keyLo and odd positions keyHi, and the first char is transformed as
      // well.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int idx = pos;
        char ch = chars[idx];
        if (parity == 0) {
          chars[idx] = (char) (ch ^ keyLo);
          // After each char its key is rotated right by 3 within 8 bits and XORed with the char
          // just produced, so each output depends on every earlier char of the same parity; for
          // example a key of 0x01 rotates to 0x20 before the XOR.
          keyLo = ((keyLo >>> 3 | keyLo << 5) ^ chars[pos]) & 255;
        } else {
          chars[idx] = (char) (ch ^ keyHi);
          keyHi = ((keyHi >>> 3 | keyHi << 5) ^ chars[pos]) & 255;
        }
      }
      // Interned so every caller of the same index gets the same String instance.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Throws a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original Throwable is thrown as is; the
    // RuntimeException return type lets callers write throw rethrow(e) so the compiler treats the
    // path as ending there.
    throw (T) thrown;
  }
}
