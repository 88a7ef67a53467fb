/*
 * A confirmation dialog built on IntelliJ's DialogWrapper: the cancel action is disabled and its
 * button hidden, and the OK button's text is rewritten whenever a registered Boolean listener
 * fires. The constructor picks one of two titles from a reflective check, stores the model,
 * validator and handler, then makes a final reflective call on the dialog itself. The south panel
 * is rebuilt around an input form component and an ActionPanel, and the center panel comes from a
 * static factory given three instance fields. OK, cancel and the form's refresh hook each pass an
 * exit code (0 or 1) and a key to a reflective call on the dialog whose (int, long) shape matches
 * handleResult, which can validate, accept or reject, report the form value, run a final step and
 * then close. String constants come from decode, which finishes strings that the static
 * initializer leaves partly encoded.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.core.common.InputValue;
import com.intellij.ide.core.reflect.ReflectionHelper;
import com.intellij.ide.core.ui.components.FormComponent;
import com.intellij.ide.core.ui.model.DialogModel;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are resolved reflectively through keyed lookups in ReflectionHelper.
public class ConfirmationDialog extends DialogWrapper {

  private final DialogModel model;
  /**
   * Validator consulted by handleResult and updateOkButtonText; it is also handed to the
   * KeyProvider built in the first constructor.
   */
  private final DialogValidator validator;
  private final ActionHandler handler;
  /**
   * Thirteen partly encoded strings, filled once by the static initializer; decode reads a slot by
   * index and never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings; every slot starts null and decode fills it the first time
   * that index is asked for.
   */
  private static final String[] decodedStrings;

  static {
    // Cuts the source text into chunks, XORs every char of a chunk and stores the results in order
    // in one 13-slot array, over two passes that share the count; the arrays are published only
    // when the second pass ends.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk's length is fixed; each later chunk's length is the char stored just before
    // it, so a first chunk of 33 chars fills [0,33), the next length sits at 33 and its content
    // starts at 34.
    char chunkLength = '!';
    int offset = -1;
    outer:
    while (true) {
      // First pass uses salt 6; the reset for the second pass sets salt 56, a first length of 16
      // and stage 0.
      int salt = 6;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int mask = salt;
        int decodedFlag;
        if (charCount <= 1) {
          decodedFlag = 0;
        }
        else {
          decodedFlag = 1;
        }
        // Each trip through the XOR branch changes one char and advances position, then control
        // comes back here to test whether the chunk is done before changing the next one.
        while (true) {
          if (decodedFlag != 0) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              // Stage -1 (the default case) is the first pass: when its last chunk is stored it
              // resets to the second source instead of publishing; stage 0 publishes on its last
              // chunk.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Skipping the length char: offset lands on it, its value becomes the next
                  // length, and the offset++ at the top of the loop steps past it.
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  // Publishing happens only here, after the second pass, so encodedStrings stays
                  // unassigned until every chunk of both passes is stored.
                  encodedStrings = decoded;
                  decodedStrings = new String[13];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              salt = 56;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            decodedFlag = 0;
            continue;
          }
          int xorMask = mask;
          char[] target = chars;
          int index = position;
          while (true) {
            char current = target[index];
            int step;
            // The step repeats with period 7, so positions 0 and 7 both use 24; each char is XORed
            // with salt ^ step, for example 6 ^ 100 = 98 at position 1 in the first pass.
            switch (position % 7) {
              case 0:
                step = 24;
                break;
              case 1:
                step = 100;
                break;
              case 2:
                step = 29;
                break;
              case 3:
                step = 65;
                break;
              case 4:
                step = 21;
                break;
              case 5:
                step = 38;
                break;
              default:
                step = 9;
                break;
            }
            target[index] = (char) (current ^ (xorMask ^ step));
            position++;
            if (mask != 0) {
              decodedFlag = 1;
              break;
            }
            xorMask = mask;
            target = chars;
            index = mask;
          }
        }
      }
    }
  }

  /**
   * Hides the handler's keys behind XOR: each derived key is split into its upper bits (>>> 16)
   * and its low 16 bits (a short), which the (long, short) signatures put back together.
   */
  ConfirmationDialog(long key, DialogModel model, DialogValidator validator) {
    this((key ^ 0x46ca89e72dcdL) >>> 16,
         model,
         validator,
         (short) (key ^ 0x46ca89e72dcdL),
         new KeyProvider(validator, (key ^ 0x540ba291ac00L) >>> 16, (short) (key ^ 0x540ba291ac00L)));
  }

  ConfirmationDialog(long key, DialogModel model, DialogValidator validator, short keyLow, ActionHandler handler) {
    // Passes canBeParent = true to DialogWrapper.
    super(true);
    try {
      // Puts the split key back together: with k = 0x12345678ABCD, key = 0x12345678 and keyLow =
      // (short) 0xABCD = -21555; the << 48 >>> 48 drops the sign extension to 0xABCD, giving seed
      // = 0x12345678ABCD again.
      long seed = key << 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = seed ^ 0x24cd5c96d236L;
      long messageKey = seed ^ 0x6cb997284b09L;
      Object[] lookupArgs = ReflectionHelper.args(lookupKey);
      Method lookupMethod = ReflectionHelper.method(-2251654865253410077L, seed);
      Object lookupResult;
      try {
        lookupResult = lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Method checkMethod = ReflectionHelper.method(-2045459037842294843L, seed);
      boolean checked;
      try {
        checked = (Boolean) checkMethod.invoke(lookupResult, ReflectionHelper.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // The Boolean from the check chooses one of two decoded message keys; both branches call the
      // same static method with messageKey and an empty varargs array, so only the key differs.
      if (checked) {
        Object[] titleArgs = ReflectionHelper.args(messageKey, decode(1185659220 - 10688, -1185659220 - 4727, (int) seed), new Object[0]);
        Method titleMethod = ReflectionHelper.method(-2252058146324819044L, seed);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Object[] titleArgs = ReflectionHelper.args(messageKey, decode(1185659220 - 10687, -1185659220 - -7098, (int) seed), new Object[0]);
        Method titleMethod = ReflectionHelper.method(-2252058146324819044L, seed);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);
      // Fields are assigned before the final reflective call on this, so anything that call
      // reaches and that reads them sees them already set.
      this.model = model;
      this.validator = validator;
      this.handler = handler;
      // Disabling the action stops cancel from running through the action; init also hides the
      // matching button.
      getCancelAction().setEnabled(false);
      // Runs last in the constructor, after the title and fields are in place.
      Method initMethod = ReflectionHelper.method(-2045254489840920863L, seed);
      try {
        initMethod.invoke(this, ReflectionHelper.noArgs());
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected void init() {
    // super.init() must run first: it creates the buttons, and getButton(getCancelAction()) below
    // only finds the cancel button afterwards.
    try {
      long seed = 127233728509481L;
      long listenerKey = seed ^ 0x240359961a3cL;
      super.init();
      Object target = ReflectionHelper.field(-824198830861242609L, seed).get(this);
      // Registers updateOkButtonText as a Consumer<Boolean> on an object read from an instance
      // field, so the OK text follows each Boolean it reports.
      Object[] listenerArgs = ReflectionHelper.args(ReflectionHelper.field(-827794678217750648L, seed).get(null),
                                                    (Consumer<Boolean>) this::updateOkButtonText, listenerKey);
      Method method = ReflectionHelper.method(-827239394776516136L, seed);
      try {
        method.invoke(target, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      getButton(getCancelAction()).setVisible(false);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void show() {
    try {
      long seed = 46296562755190L;
      // This static call gets an instance field and runs before super.show(), so its effect is in
      // place before the dialog appears.
      Object[] showArgs = ReflectionHelper.args(seed ^ 0x3b9a5282a069L, ReflectionHelper.field(7268334854641320223L, seed).get(this));
      Method method = ReflectionHelper.method(7267910840781808648L, seed);
      try {
        method.invoke(null, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The caller's key serves directly as the lookup seed; only the argument to the check is XORed,
   * and the Boolean result is unboxed and returned.
   */
  public boolean isAllowed(long key) {
    try {
      long checkKey = key ^ 0xbb489cf8b3cL;
      Object target = ReflectionHelper.field(-6912228456480146542L, key).get(this);
      Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(-6909055707538975979L, key).get(null));
      Method method = ReflectionHelper.method(-6909209891636396209L, key);
      Object result;
      try {
        result = method.invoke(target, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without the border DialogWrapper would otherwise put
    // around it.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long seed = 35937553889076L;
      // Exit code 1 equals DialogWrapper's CANCEL_EXIT_CODE; the (int, long) arguments match
      // handleResult's shape, which closes with that code.
      Object[] resultArgs = ReflectionHelper.args(1, seed ^ 0x185715109a0aL);
      Method method = ReflectionHelper.method(3862182584609423664L, seed);
      try {
        method.invoke(this, resultArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long seed = 24483923388509L;
      // Exit code 0 equals DialogWrapper's OK_EXIT_CODE, passed the same way as in doCancelAction.
      Object[] resultArgs = ReflectionHelper.args(0, seed ^ 0x2ebcd3bcc563L);
      Method method = ReflectionHelper.method(7705672649752714841L, seed);
      try {
        method.invoke(this, resultArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons,
                                    boolean addHelpToLeftSide) {
    try {
      long seed = 133295650490723L;
      long inputKey = seed ^ 0x381501c74424L;
      // Splits inputKey into an upper part and a 16-bit low part, the form the (long, short)
      // methods such as createInputPanel reassemble.
      long inputHigh = inputKey >>> 16;
      int inputLow = (int) (inputKey << 48 >>> 48);
      long panelKey = seed ^ 0x343d05ba671cL;
      long panelHigh = panelKey >>> 16;
      int panelLow = (int) (panelKey << 48 >>> 48);
      boolean newLayout = FeatureFlags.isNewLayout();
      // The default panel is built first so the buttons exist; its children are then moved or
      // discarded and the panel itself is reused as the container.
      JPanel southPanel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSide);
      JBBox lineStatusPanel = JBBox.createHorizontalBox();
      // The reflective call on this takes (long, short) and returns a JComponent, the same shape
      // as createInputPanel.
      Object[] inputArgs = ReflectionHelper.args(inputHigh, (short) inputLow);
      Method inputMethod = ReflectionHelper.method(-3763754004101111608L, seed);
      JComponent inputPanel;
      try {
        inputPanel = (JComponent) inputMethod.invoke(this, inputArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      lineStatusPanel.add(inputPanel);
      // A fixed 20-pixel gap separates the input component from the buttons in the horizontal box.
      lineStatusPanel.add(Box.createHorizontalStrut(20));
      Method iteratorMethod = ReflectionHelper.method(-4029339989597643399L, seed);
      Iterator<?> iterator;
      try {
        // Iterates rightSideButtons through reflectively found iterator, hasNext and next calls
        // instead of a for-each loop.
        iterator = (Iterator<?>) iteratorMethod.invoke(rightSideButtons, ReflectionHelper.noArgs());
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Method hasNextMethod = ReflectionHelper.method(-4032883758899886818L, seed);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, ReflectionHelper.noArgs());
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Method nextMethod = ReflectionHelper.method(-4032922721707004343L, seed);
          Object next;
          try {
            next = nextMethod.invoke(iterator, ReflectionHelper.noArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton each = (JButton) next;
          // Swing's add takes the button out of its old parent inside southPanel, so it moves into
          // the box rather than appearing twice.
          lineStatusPanel.add(each);
          if (!newLayout) {
            break;
          }
          continue;
        }
        // Clears what remains of the default layout before adding the two replacement children,
        // each with a decoded layout constraint.
        southPanel.removeAll();
        // ActionPanel receives the DialogModel read from an instance field plus a key split into
        // upper part and short.
        southPanel.add(new ActionPanel((DialogModel) ReflectionHelper.field(-3763372068139429819L, seed).get(this), panelHigh, (short) panelLow),
                       decode(1340452890 - 2123, 1340452890 + 4130, (int) seed));
        southPanel.add(lineStatusPanel, decode(1340452890 - 2124, 1340452890 + 415, (int) seed));
        // The rebuilt panel gets the dialog's default border explicitly.
        southPanel.setBorder(createDefaultBorder());
        break;
      }
      return southPanel;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long seed = 107755774568194L;
      // Three instance fields and an XORed key go to a static factory; its result is cast to
      // JPanel and becomes the dialog's center.
      Object[] panelArgs = ReflectionHelper.args(ReflectionHelper.field(7324201203794165284L, seed).get(this),
                                                 ReflectionHelper.field(7325694209023508587L, seed).get(this),
                                                 ReflectionHelper.field(7327015927440673975L, seed).get(this),
                                                 seed ^ 0x6251d2be3801L);
      Method method = ReflectionHelper.method(7326935028321881539L, seed);
      try {
        return (JPanel) method.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Builds the form component shown left of the buttons; key and keyLow are put back together into
   * one seed as in the second constructor.
   */
  private JComponent createInputPanel(long key, short keyLow) {
    try {
      long seed = key << 16 | (long) keyLow << 48 >>> 48;
      long formKey = seed ^ 0x367dfdc3a4cfL;
      long refreshKey = seed ^ 0x6ec2802dd28L;
      long componentKey = seed ^ 0x61e7f9ac0e44L;
      long defaultsKey = seed ^ 0xe827d3e4be1L;
      Object target = ReflectionHelper.field(-8078919941179616159L, seed).get(this);
      Object[] formArgs = ReflectionHelper.args(formKey, ReflectionHelper.field(-8075977705682337789L, seed).get(null));
      Method formMethod = ReflectionHelper.method(-8075319183721000772L, seed);
      Object result;
      try {
        // Asks an object held in an instance field for the form, passing a static field and a key;
        // the result is cast to InputForm.
        result = formMethod.invoke(target, formArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      InputForm form = (InputForm) result;
      // Registers createRefreshTask as a Supplier<Runnable> on the form before the component is
      // built from it.
      Object[] refreshArgs = ReflectionHelper.args(ReflectionHelper.field(-8076050996218877093L, seed).get(null), refreshKey,
                                                   (Supplier<Runnable>) this::createRefreshTask);
      Method refreshMethod = ReflectionHelper.method(-8075813915300696732L, seed);
      try {
        refreshMethod.invoke(form, refreshArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = ReflectionHelper.args(form, componentKey);
      Method componentMethod = ReflectionHelper.method(-8075885759609218910L, seed);
      FormComponent component;
      try {
        // A static factory wraps the form into the FormComponent that this method returns.
        component = (FormComponent) componentMethod.invoke(null, componentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // setupDefaults is attached as a Runnable on the component; this method does not run it
      // itself.
      Object[] defaultsArgs = ReflectionHelper.args(defaultsKey, (Runnable) this::setupDefaults);
      Method defaultsMethod = ReflectionHelper.method(-8076236656331946083L, seed);
      try {
        defaultsMethod.invoke(component, defaultsArgs);
        return component;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * result is the exit code given to close at the end; key seeds every lookup, and its sign
   * decides whether the accept/reject step runs.
   */
  private void handleResult(int result, long key) {
    try {
      long formKey = key ^ 0x4fabfbd384b6L;
      long validateKey = key ^ 0x7f1ee3ac1335L;
      long acceptKey = key ^ 0x37822ed79bb7L;
      long reportKey = key ^ 0x3cc777dd6840L;
      long rejectKey = key ^ 0x4d7dd770fd17L;
      long finishKey = key ^ 0x6679d97b0945L;
      long finishHigh = finishKey >>> 16;
      int finishLow = (int) (finishKey << 48 >>> 48);
      // With the legacy flag set, report is true at once and both the form query and the
      // validation are skipped, going straight to reporting.
      boolean legacy = FeatureFlags.isLegacy();
      boolean report = legacy;
      if (!report) {
        Object form = ReflectionHelper.field(-5793721731554511848L, key).get(this);
        Object[] formArgs = ReflectionHelper.args(formKey, ReflectionHelper.field(-5794902985912017761L, key).get(null));
        Method formMethod = ReflectionHelper.method(-5793940110756433723L, key);
        Object formResult;
        try {
          formResult = formMethod.invoke(form, formArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A true answer from the form also skips validation and goes straight to reporting.
        report = (Boolean) formResult;
      }
      if (!report) {
        Object[] validateArgs = ReflectionHelper.args(ReflectionHelper.field(-5794370300101309865L, key).get(this),
                                                      getRootPane(), validateKey);
        Method validateMethod = ReflectionHelper.method(-5794953211592057201L, key);
        boolean valid;
        try {
          // Validation gets the validator field and the root pane; a false answer returns before
          // close, so the dialog stays open.
          valid = (Boolean) validateMethod.invoke(null, validateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!valid) {
          return;
        }
        DialogValidator dialogValidator = (DialogValidator) ReflectionHelper.field(-5794370300101309865L, key).get(this);
        // With a negative key the accept/reject step is skipped and report stays false, so nothing
        // is reported but the dialog still closes.
        if (key >= 0L) {
          Object[] acceptArgs = ReflectionHelper.args(acceptKey);
          Method acceptMethod = ReflectionHelper.method(-5794389327929944099L, key);
          boolean accepted;
          try {
            accepted = (Boolean) acceptMethod.invoke(dialogValidator, acceptArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Accepted leads to reporting; otherwise a static reject call gets the validator and a
          // shared static field, and report stays false.
          if (accepted) {
            report = true;
          }
          else {
            dialogValidator = (DialogValidator) ReflectionHelper.field(-5794370300101309865L, key).get(this);
            Object[] rejectArgs = ReflectionHelper.args(rejectKey, dialogValidator, ReflectionHelper.field(-5789214874000035590L, key).get(null));
            Method rejectMethod = ReflectionHelper.method(-5793985587794173730L, key);
            try {
              rejectMethod.invoke(null, rejectArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      if (report) {
        Object validatorValue = ReflectionHelper.field(-5794370300101309865L, key).get(this);
        Object shared = ReflectionHelper.field(-5789214874000035590L, key).get(null);
        Object form = ReflectionHelper.field(-5793721731554511848L, key).get(this);
        Object[] formArgs = ReflectionHelper.args(formKey, ReflectionHelper.field(-5794814630587022889L, key).get(null));
        Method formMethod = ReflectionHelper.method(-5793940110756433723L, key);
        Object formValue;
        try {
          formValue = formMethod.invoke(form, formArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The form value fetched with a different static field argument is cast to InputValue and
        // reported along with the validator and the shared static field.
        Object[] reportArgs = ReflectionHelper.args(reportKey, validatorValue, shared, (InputValue) formValue);
        Method reportMethod = ReflectionHelper.method(-5794054881362391324L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Runs on every path that gets past validation, reported or not, and before the dialog is
      // closed.
      Object[] finishArgs = ReflectionHelper.args(finishHigh, ReflectionHelper.field(-5794370300101309865L, key).get(this), (short) finishLow);
      Method finishMethod = ReflectionHelper.method(-5794135872741728817L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Closes with the caller's code, 0 from OK and the refresh task or 1 from cancel.
      close(result);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Run through the Runnable attached in createInputPanel; it builds a label, derives content from
   * an instance field, then applies both to the label.
   */
  private void setupDefaults() {
    try {
      long seed = 18900837249272L;
      long labelKey = seed ^ 0x55c0da256426L;
      long labelHigh = labelKey >>> 16;
      int labelLow = (int) (labelKey << 48 >>> 48);
      long contentKey = seed ^ 0x57b2e2cde14dL;
      long applyKey = seed ^ 0x11073837d225L;
      long applyHigh = applyKey >>> 16;
      int applyLow = (int) (applyKey << 48 >>> 48);
      // The label factory takes a split key of upper part and short, like the other (long, short)
      // calls.
      Object[] labelArgs = ReflectionHelper.args(labelHigh, (short) labelLow);
      Method labelMethod = ReflectionHelper.method(-5669686478213835057L, seed);
      Object label;
      try {
        label = labelMethod.invoke(null, labelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object shared = ReflectionHelper.field(-5589325070019072708L, seed).get(null);
      Object[] contentArgs = ReflectionHelper.args(ReflectionHelper.field(-5593830273491310114L, seed).get(this), contentKey);
      Method contentMethod = ReflectionHelper.method(-5597765554150889462L, seed);
      Object content;
      try {
        content = contentMethod.invoke(null, contentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The apply call on the label gets the shared static field, the derived content and another
      // split key.
      Object[] applyArgs = ReflectionHelper.args(shared, content, applyHigh, (short) applyLow);
      Method applyMethod = ReflectionHelper.method(-5597735831723407446L, seed);
      try {
        applyMethod.invoke(label, applyArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Each call returns a new method reference bound to this dialog; the form calls it through the
   * registered Supplier.
   */
  private Runnable createRefreshTask() {
    return this::runRetryAction;
  }

  private void runRetryAction() {
    try {
      long seed = 60220801110176L;
      // Passes exit code 0, the same as doOKAction, so a refresh goes through the OK path of
      // handleResult.
      Object[] resultArgs = ReflectionHelper.args(0, seed ^ 0xe3d7747fd9eL);
      Method method = ReflectionHelper.method(5912431309993485988L, seed);
      try {
        method.invoke(this, resultArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Sets the OK button text from the Boolean the init listener reports, choosing between a decoded
   * message and text produced from the validator.
   */
  private void updateOkButtonText(Boolean currentFormValue) {
    try {
      long seed = 111628044646352L;
      long checkKey = seed ^ 0x6afc0b178159L;
      long messageKey = seed ^ 0x4f57bc711de3L;
      long textKey = seed ^ 0x720082f57dacL;
      boolean legacy = FeatureFlags.isLegacy();
      boolean useMessage = currentFormValue;
      // The validator is consulted only when neither the legacy flag nor the reported value is
      // true; for example false, not legacy and validator false leads to the else branch.
      if (!legacy && !useMessage) {
        DialogValidator dialogValidator = (DialogValidator) ReflectionHelper.field(-5370507820885913415L, seed).get(this);
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(-5370422824438870733L, seed);
        try {
          useMessage = (Boolean) checkMethod.invoke(dialogValidator, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String newText;
      if (useMessage) {
        // The message key is decoded with this method's own seed and formatted with an empty
        // varargs array.
        Object[] messageArgs = ReflectionHelper.args(messageKey, decode(1844679180 - (char) -18286, -1844548110 + -(char) -1618, (int) seed),
                                                     new Object[0]);
        Method messageMethod = ReflectionHelper.method(-5308276241133894282L, seed);
        try {
          newText = (String) messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // Text produced by a static call given the validator replaces the decoded message in this
        // case.
        DialogValidator dialogValidator = (DialogValidator) ReflectionHelper.field(-5370507820885913415L, seed).get(this);
        Object[] textArgs = ReflectionHelper.args(dialogValidator, textKey);
        Method textMethod = ReflectionHelper.method(-5370619200380409053L, seed);
        try {
          newText = (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(newText);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns the string for one slot and decodes it only the first time; the slot is (id ^ seed ^
   * 0x6eae) & 0xffff, and each caller passes (int) seed from its own lookup seed.
   */
  private static String decode(int id, int key, int seed) {
    int index = (id ^ seed ^ 0x6eae) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the string's first char picks a shift from this fixed table; bytes 255 and
      // above fall through to the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 108; break;
        case 1: shift = 170; break;
        case 2: shift = 16; break;
        case 3: shift = 36; break;
        case 4: shift = 93; break;
        case 5: shift = 241; break;
        case 6: shift = 103; break;
        case 7: shift = 97; break;
        case 8: shift = 131; break;
        case 9: shift = 238; break;
        case 10: shift = 196; break;
        case 11: shift = 243; break;
        case 12: shift = 176; break;
        case 13: shift = 219; break;
        case 14: shift = 222; break;
        case 15: shift = 26; break;
        case 16: shift = 169; break;
        case 17: shift = 158; break;
        case 18: shift = 50; break;
        case 19: shift = 144; break;
        case 20: shift = 90; break;
        case 21: shift = 111; break;
        case 22: shift = 234; break;
        case 23: shift = 21; break;
        case 24: shift = 81; break;
        case 25: shift = 68; break;
        case 26: shift = 214; break;
        case 27: shift = 37; break;
        case 28: shift = 250; break;
        case 29: shift = 136; break;
        case 30: shift = 41; break;
        case 31: shift = 215; break;
        case 32: shift = 44; break;
        case 33: shift = 228; break;
        case 34: shift = 173; break;
        case 35: shift = 236; break;
        case 36: shift = 33; break;
        case 37: shift = 206; break;
        case 38: shift = 194; break;
        case 39: shift = 34; break;
        case 40: shift = 193; break;
        case 41: shift = 198; break;
        case 42: shift = 107; break;
        case 43: shift = 113; break;
        case 44: shift = 96; break;
        case 45: shift = 166; break;
        case 46: shift = 57; break;
        case 47: shift = 210; break;
        case 48: shift = 47; break;
        case 49: shift = 106; break;
        case 50: shift = 128; break;
        case 51: shift = 183; break;
        case 52: shift = 89; break;
        case 53: shift = 185; break;
        case 54: shift = 77; break;
        case 55: shift = 118; break;
        case 56: shift = 80; break;
        case 57: shift = 168; break;
        case 58: shift = 7; break;
        case 59: shift = 129; break;
        case 60: shift = 186; break;
        case 61: shift = 4; break;
        case 62: shift = 120; break;
        case 63: shift = 153; break;
        case 64: shift = 10; break;
        case 65: shift = 86; break;
        case 66: shift = 49; break;
        case 67: shift = 132; break;
        case 68: shift = 197; break;
        case 69: shift = 154; break;
        case 70: shift = 12; break;
        case 71: shift = 102; break;
        case 72: shift = 1; break;
        case 73: shift = 195; break;
        case 74: shift = 62; break;
        case 75: shift = 22; break;
        case 76: shift = 137; break;
        case 77: shift = 38; break;
        case 78: shift = 115; break;
        case 79: shift = 240; break;
        case 80: shift = 52; break;
        case 81: shift = 187; break;
        case 82: shift = 78; break;
        case 83: shift = 98; break;
        case 84: shift = 5; break;
        case 85: shift = 212; break;
        case 86: shift = 229; break;
        case 87: shift = 18; break;
        case 88: shift = 83; break;
        case 89: shift = 249; break;
        case 90: shift = 167; break;
        case 91: shift = 6; break;
        case 92: shift = 155; break;
        case 93: shift = 163; break;
        case 94: shift = 134; break;
        case 95: shift = 58; break;
        case 96: shift = 142; break;
        case 97: shift = 30; break;
        case 98: shift = 60; break;
        case 99: shift = 226; break;
        case 100: shift = 67; break;
        case 101: shift = 56; break;
        case 102: shift = 253; break;
        case 103: shift = 15; break;
        case 104: shift = 184; break;
        case 105: shift = 25; break;
        case 106: shift = 189; break;
        case 107: shift = 48; break;
        case 108: shift = 43; break;
        case 109: shift = 76; break;
        case 110: shift = 127; break;
        case 111: shift = 105; break;
        case 112: shift = 218; break;
        case 113: shift = 216; break;
        case 114: shift = 17; break;
        case 115: shift = 202; break;
        case 116: shift = 99; break;
        case 117: shift = 248; break;
        case 118: shift = 117; break;
        case 119: shift = 179; break;
        case 120: shift = 35; break;
        case 121: shift = 164; break;
        case 122: shift = 159; break;
        case 123: shift = 84; break;
        case 124: shift = 8; break;
        case 125: shift = 180; break;
        case 126: shift = 150; break;
        case 127: shift = 95; break;
        case 128: shift = 251; break;
        case 129: shift = 46; break;
        case 130: shift = 182; break;
        case 131: shift = 237; break;
        case 132: shift = 147; break;
        case 133: shift = 59; break;
        case 134: shift = 157; break;
        case 135: shift = 109; break;
        case 136: shift = 11; break;
        case 137: shift = 125; break;
        case 138: shift = 40; break;
        case 139: shift = 101; break;
        case 140: shift = 255; break;
        case 141: shift = 69; break;
        case 142: shift = 54; break;
        case 143: shift = 70; break;
        case 144: shift = 64; break;
        case 145: shift = 246; break;
        case 146: shift = 42; break;
        case 147: shift = 203; break;
        case 148: shift = 177; break;
        case 149: shift = 221; break;
        case 150: shift = 160; break;
        case 151: shift = 65; break;
        case 152: shift = 85; break;
        case 153: shift = 104; break;
        case 154: shift = 114; break;
        case 155: shift = 220; break;
        case 156: shift = 23; break;
        case 157: shift = 39; break;
        case 158: shift = 141; break;
        case 159: shift = 208; break;
        case 160: shift = 190; break;
        case 161: shift = 71; break;
        case 162: shift = 19; break;
        case 163: shift = 199; break;
        case 164: shift = 242; break;
        case 165: shift = 217; break;
        case 166: shift = 116; break;
        case 167: shift = 61; break;
        case 168: shift = 29; break;
        case 169: shift = 63; break;
        case 170: shift = 13; break;
        case 171: shift = 181; break;
        case 172: shift = 55; break;
        case 173: shift = 100; break;
        case 174: shift = 31; break;
        case 175: shift = 112; break;
        case 176: shift = 121; break;
        case 177: shift = 45; break;
        case 178: shift = 232; break;
        case 179: shift = 252; break;
        case 180: shift = 247; break;
        case 181: shift = 94; break;
        case 182: shift = 88; break;
        case 183: shift = 130; break;
        case 184: shift = 123; break;
        case 185: shift = 72; break;
        case 186: shift = 165; break;
        case 187: shift = 244; break;
        case 188: shift = 82; break;
        case 189: shift = 192; break;
        case 190: shift = 28; break;
        case 191: shift = 92; break;
        case 192: shift = 231; break;
        case 193: shift = 191; break;
        case 194: shift = 171; break;
        case 195: shift = 24; break;
        case 196: shift = 188; break;
        case 197: shift = 225; break;
        case 198: shift = 138; break;
        case 199: shift = 122; break;
        case 200: shift = 66; break;
        case 201: shift = 245; break;
        case 202: shift = 124; break;
        case 203: shift = 254; break;
        case 204: shift = 9; break;
        case 205: shift = 126; break;
        case 206: shift = 209; break;
        case 207: shift = 227; break;
        case 208: shift = 161; break;
        case 209: shift = 178; break;
        case 210: shift = 91; break;
        case 211: shift = 110; break;
        case 212: shift = 151; break;
        case 213: shift = 74; break;
        case 214: shift = 200; break;
        case 215: shift = 230; break;
        case 216: shift = 51; break;
        case 217: shift = 175; break;
        case 218: shift = 205; break;
        case 219: shift = 152; break;
        case 220: shift = 223; break;
        case 221: shift = 87; break;
        case 222: shift = 201; break;
        case 223: shift = 224; break;
        case 224: shift = 0; break;
        case 225: shift = 239; break;
        case 226: shift = 145; break;
        case 227: shift = 148; break;
        case 228: shift = 149; break;
        case 229: shift = 2; break;
        case 230: shift = 135; break;
        case 231: shift = 139; break;
        case 232: shift = 211; break;
        case 233: shift = 75; break;
        case 234: shift = 162; break;
        case 235: shift = 119; break;
        case 236: shift = 79; break;
        case 237: shift = 20; break;
        case 238: shift = 143; break;
        case 239: shift = 172; break;
        case 240: shift = 207; break;
        case 241: shift = 146; break;
        case 242: shift = 3; break;
        case 243: shift = 156; break;
        case 244: shift = 53; break;
        case 245: shift = 204; break;
        case 246: shift = 235; break;
        case 247: shift = 133; break;
        case 248: shift = 233; break;
        case 249: shift = 32; break;
        case 250: shift = 213; break;
        case 251: shift = 140; break;
        case 252: shift = 174; break;
        case 253: shift = 73; break;
        case 254: shift = 14; break;
        default: shift = 27; break;
      }
      int mixed = key ^ seed;
      // Keeps each starting key in 0..255: a low byte of 16 with a shift of 20 gives -4, which
      // becomes 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key uses the second byte of key ^ seed, reduced by the same shift.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key; after each char it is rotated
      // right 3 bits within a byte and mixed with the decoded char, so 0x81 becomes 0x30 before
      // that XOR.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching mean later calls with the same slot return the same String instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked throwables pass without
   * wrapping or a throws clause; callers write throw in front so the compiler sees the path end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
