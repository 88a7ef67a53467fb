/*
 * Builds a modal options dialog on DialogWrapper in which nearly every step, from the title and
 * the OK text to the panels, the exit handling and state setup, runs through Methods and Fields
 * that ReflectionHelper resolves from a numeric id and a per-call signature. The constructor picks
 * one of two titles, stores the host list, callback and model, disables cancel and then makes a
 * reflective call on itself. The init, show and panel overrides read those stored fields back
 * through reflection. OK and cancel each pass an int through a reflective call, and handleResult
 * publishes, confirms or applies before closing with its exit code. Display strings come from a
 * static table, decoded once per index and cached.
 */
package com.intellij.ide.ai;

import com.intellij.ide.eventlog.Action2;
import com.intellij.ide.ai.options.banner.BannerPanel;
import com.intellij.ide.actions.reflect.ListHost;
import com.intellij.ide.reflect.ReflectionHelper;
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

public class OptionDialog extends DialogWrapper {

  /**
   * Host list handed to OptionsPanel when the south panel is rebuilt. Like the other two instance
   * fields, it is set only after the title has been computed.
   */
  private final ListHost settings;
  /**
   * Callback that handleResult and updateOkButtonText read back through reflection for
   * confirmation, checks and labels.
   */
  private final ConfirmCallback state;
  private final ConfigModel handler;
  /**
   * Packed entries filled once by the static initializer and read by index in decryptString.
   */
  private static final String[] strings;
  /**
   * Memo of finished strings, sized like strings. A slot stays null until decryptString fills it
   * with an interned value.
   */
  private static final String[] cache;

  /**
   * Convenience constructor. It derives the main signature and the key for a default
   * ReflectiveTextProvider model by XOR-ing the caller's signature with fixed masks.
   */
  OptionDialog(ListHost settings, long signature, ConfirmCallback state) {
    this(settings, signature ^ 0x79f4c966d08bL, state, new ReflectiveTextProvider(signature ^ 0x1522ddb594b5L, state));
  }

  OptionDialog(ListHost settings, long signature, ConfirmCallback state, ConfigModel handler) {
    // Passes true to DialogWrapper's boolean constructor before any field is set. The final fields
    // are assigned later inside the try, and the catch always rethrows, so no instance escapes
    // with them unset.
    super(true);
    // Both keys are derived from the incoming signature. The same signature also keys each
    // ReflectionHelper lookup below, so a wrong signature breaks every call in this constructor.
    long sourceKey = signature ^ 0x482df3fa502cL;
    long textKey = signature ^ 0x3353cdae7c6aL;
    try {
      // A static reflective call returns an object. A no-argument call on that object then yields
      // the boolean that picks the title.
      Object source = invoke(ReflectionHelper.method(-7606430923391302945L, signature), null, ReflectionHelper.args(sourceKey));
      boolean editable = (Boolean) invoke(ReflectionHelper.method(-7708748400667711060L, signature), source, ReflectionHelper.noArgs());
      String title;
      // The two branches differ only in the start and end values passed to decryptString, so they
      // pick different table entries for the title text. Both use the same formatting call with
      // textKey and no format arguments.
      if (editable) {
        title = (String) invoke(ReflectionHelper.method(-7567608671487131563L, signature), null,
            ReflectionHelper.args(decryptString(-1095483060 - -29086, 1095483060 - (char) -21687, (int) signature), textKey, new Object[0]));
      } else {
        title = (String) invoke(ReflectionHelper.method(-7567608671487131563L, signature), null,
            ReflectionHelper.args(decryptString(-1095483060 - -29087, 1095483060 - (char) -29662, (int) signature), textKey, new Object[0]));
      }
      setTitle(title);
      this.settings = settings;
      this.state = state;
      this.handler = handler;
      // Cancel is disabled before the final reflective call, and init later hides its button as
      // well.
      getCancelAction().setEnabled(false);
      // Runs last, once settings, state and handler are assigned. Anything it reaches that reads
      // those fields through reflection sees real values and not null.
      invoke(ReflectionHelper.method(-7708475853400481696L, signature), this, ReflectionHelper.noArgs());
    } catch (Throwable t) {
      // Throwable covers both failures rethrown by invoke and reflection errors. sneakyThrow
      // passes them on unchanged, with no wrapper.
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void init() {
    try {
      long signature = 6559087597387L;
      long callbackKey = signature ^ 0xf0e0b748ca7L;
      // super.init() builds the standard panels first, which calls back into createCenterPanel and
      // createSouthPanel. The instance field read next and the cancel button hidden below both
      // depend on that having happened.
      super.init();
      Object owner = ReflectionHelper.field(1575002670545247730L, signature).get(this);
      // Registers updateOkButtonText as a Consumer<Boolean> with callbackKey, so the OK label is
      // recomputed whenever the owner pushes a new boolean.
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(1576082801986327544L, signature).get(null), callbackKey,
          (Consumer<Boolean>) this::updateOkButtonText);
      invoke(ReflectionHelper.method(1575505020862562412L, signature), owner, args);
      // getButton only finds the cancel button once super.init() has created the south panel.
      // Hiding it here keeps the row free of a control that the constructor already disabled.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void show() {
    try {
      long signature = 133063612192695L;
      // A static reflective call receives a derived key and an instance field before super.show()
      // displays the dialog.
      Object[] args = ReflectionHelper.args(signature ^ 0x50885bc6be69L, ReflectionHelper.field(6135320072877484828L, signature).get(this));
      invoke(ReflectionHelper.method(6134934519848600227L, signature), null, args);
      super.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  public boolean evaluate(long keyHigh, short keyLow) {
    try {
      // Packs the two parts back into one signature: keyHigh fills bits 16 and up, and keyLow's
      // sign-extended value is cut to its low 16 bits. Example: keyHigh 0x12345678 and keyLow
      // (short)0x9ABC (-25924) give 0x123456789ABC.
      long signature = keyHigh << 16 | (long) keyLow << 48 >>> 48;
      long argKey = signature ^ 0x4ed6a7490ba6L;
      Object obj = ReflectionHelper.field(-986576373384611225L, signature).get(this);
      Object[] args = ReflectionHelper.args(argKey, ReflectionHelper.field(-987928363227761555L, signature).get(null));
      // The reflective result is unboxed to boolean. A null result would throw
      // NullPointerException here, and sneakyThrow rethrows it.
      return (Boolean) invoke(ReflectionHelper.method(-986985223083202100L, signature), obj, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without a border. The south panel instead receives
    // createDefaultBorder when it is rebuilt.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long signature = 139264679639435L;
      // Replaces DialogWrapper's default cancel handling. The dialog closes only through a
      // reflective call on itself, passing 1, which matches DialogWrapper's cancel exit code.
      invoke(ReflectionHelper.method(8871078447076871965L, signature), this, ReflectionHelper.args(signature ^ 0x41324934974eL, 1));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long signature = 2829310982324L;
      // Like doCancelAction, this skips the default close and passes 0, DialogWrapper's OK exit
      // code, through a reflective call on this dialog.
      invoke(ReflectionHelper.method(8800907660841258530L, signature), this, ReflectionHelper.args(signature ^ 0x3d099ce59671L, 0));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons, boolean addHelpButton) {
    try {
      long signature = 40445272581071L;
      long buttonsKey = signature ^ 0x7cc4e95e676dL;
      long panelKey = signature ^ 0x60fcdda10d8bL;
      // With check mode on, both button lists are tested for null. Otherwise only rightButtons is
      // tested. Each null case calls the same static method with its own code: 0 for leftButtons,
      // 1 for rightButtons.
      boolean checking = NotificationHelper.getCheckMode();
      List<? extends JButton> checkedButtons = leftButtons;
      if (checking) {
        if (checkedButtons == null) {
          invoke(ReflectionHelper.method(-2206831772724985228L, signature), null, ReflectionHelper.args(0));
        }
        checkedButtons = rightButtons;
      }
      if (checkedButtons == null) {
        invoke(ReflectionHelper.method(-2206831772724985228L, signature), null, ReflectionHelper.args(1));
      }
      // The superclass builds the standard panel first. Its contents are then replaced by the
      // custom layout below.
      JPanel res = super.createSouthPanel(leftButtons, rightButtons, addHelpButton);
      // modify the south panel
      JBBox leadingButtons = JBBox.createHorizontalBox();
      // A reflective call on this dialog with buttonsKey supplies the leading component. A
      // 20-pixel strut separates it from the buttons that follow.
      JComponent comp = (JComponent) invoke(ReflectionHelper.method(-2207322901562183629L, signature), this, ReflectionHelper.args(buttonsKey));
      leadingButtons.add(comp);
      leadingButtons.add(Box.createHorizontalStrut(20));
      // Both the iterator and its hasNext and next calls are resolved reflectively over
      // rightButtons. In check mode every right-hand button is appended in order.
      Iterator<?> iterator = (Iterator<?>) invoke(ReflectionHelper.method(-2112341593888939413L, signature), rightButtons, ReflectionHelper.noArgs());
      while (true) {
        boolean hasNext = (Boolean) invoke(ReflectionHelper.method(-2117598004754153408L, signature), iterator, ReflectionHelper.noArgs());
        if (hasNext) {
          JButton button = (JButton) invoke(ReflectionHelper.method(-2118040277734271487L, signature), iterator, ReflectionHelper.noArgs());
          leadingButtons.add(button);
          if (!checking) {
            break;
          }
          continue;
        }
        // Reached once the iterator is exhausted. The standard content is removed and replaced by
        // an OptionsPanel for the stored host list and the leading row, each placed with a
        // constraint string from the table.
        res.removeAll();
        res.add(new OptionsPanel((ListHost) ReflectionHelper.field(-2206858743635187338L, signature).get(this), panelKey),
            decryptString(-434497050 - -(char) -21299, -434497050 - -(char) -24692, (int) signature));
        res.add(leadingButtons, decryptString(-434497050 - -(char) -21300, -434497050 - -(char) -16343, (int) signature));
        res.setBorder(createDefaultBorder());
        break;
      }
      if (res == null) {
        invoke(ReflectionHelper.method(-2206831772724985228L, signature), null, ReflectionHelper.args(2));
      }
      return res;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      long signature = 32496319870030L;
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(3953756868339842807L, signature).get(this),
          ReflectionHelper.field(3953155051016669413L, signature).get(this), signature ^ 0x1cc72b95caa8L,
          ReflectionHelper.field(3952114270207851105L, signature).get(this));
      // A static reflective call builds the center panel from three instance fields and a derived
      // key. Its result must be a JPanel, or the cast fails.
      return (JPanel) invoke(ReflectionHelper.method(3952168994247715848L, signature), null, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private JComponent createButtonsPanel(long key) {
    try {
      long resultKey = key ^ 0x61bbf2a27fdaL;
      long callbackKey = key ^ 0x17bbbd231c49L;
      // callbackKey is split into its upper bits and its low 16 bits and passed as a long and a
      // short, the same pairing that evaluate packs back together. Example: 0x123456789ABC gives
      // high 0x12345678 and low 0x9ABC.
      long callbackHigh = callbackKey >>> 16;
      int callbackLow = (int) (callbackKey << 48 >>> 48);
      long bannerKey = key ^ 0x7fb5369c6965L;
      long actionKey = key ^ 0x569c22756052L;
      long actionHigh = actionKey >>> 16;
      int actionLow = (int) (actionKey << 48 >>> 48);
      Object source = ReflectionHelper.field(-8776718052458328549L, key).get(this);
      Object[] resultArgs = ReflectionHelper.args(resultKey, ReflectionHelper.field(-8775473618509088838L, key).get(null));
      // Obtains an ActionResult by invoking a method on an instance field with resultKey and a
      // static field value.
      ActionResult result = (ActionResult) invoke(ReflectionHelper.method(-8777048078801986128L, key), source, resultArgs);
      // Registers createCallback as a Supplier<Runnable> on the result, so the Runnable is created
      // only when the supplier is asked.
      Object[] callbackArgs = ReflectionHelper.args(ReflectionHelper.field(-8775483726025287696L, key).get(null), callbackHigh,
          (short) callbackLow, (Supplier<Runnable>) this::createCallback);
      invoke(ReflectionHelper.method(-8775308121485393799L, key), result, callbackArgs);
      // A static call builds the BannerPanel from bannerKey and the result. initializeState is
      // then attached to it as a Runnable, and the banner is returned as the leading component.
      BannerPanel banner = (BannerPanel) invoke(ReflectionHelper.method(-8775348868635098874L, key), null, ReflectionHelper.args(bannerKey, result));
      Object[] actionArgs = ReflectionHelper.args((Runnable) this::initializeState, actionHigh, (short) actionLow);
      invoke(ReflectionHelper.method(-8776281730189765066L, key), banner, actionArgs);
      return banner;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void handleResult(long key, int exitCode) {
    try {
      long modelKey = key ^ 0x62ca11015bdL;
      long confirmKey = key ^ 0x34fb9863bf34L;
      long checkKey = key ^ 0x1c99b3586c74L;
      long publishKey = key ^ 0x1874c99ffa31L;
      long applyKey = key ^ 0x635db45fe980L;
      long closeKey = key ^ 0x2d43c4565bc7L;
      // Mock mode forces publish to true and skips both the model query and the confirmation step.
      boolean mockMode = NotificationHelper.getMockMode();
      boolean publish = mockMode;
      if (!publish) {
        Object model = ReflectionHelper.field(-1417029720947235716L, key).get(this);
        Object[] args = ReflectionHelper.args(modelKey, ReflectionHelper.field(-1418241798142186890L, key).get(null));
        // The model is asked through the same method id as at the publish step, but with a
        // different static field as its second argument.
        publish = (Boolean) invoke(ReflectionHelper.method(-1416717634681309225L, key), model, args);
      }
      if (!publish) {
        Object[] confirmArgs = ReflectionHelper.args(ReflectionHelper.field(-1416576114355137938L, key).get(this), getRootPane(), confirmKey);
        boolean confirmed = (Boolean) invoke(ReflectionHelper.method(-1418303791612498951L, key), null, confirmArgs);
        // A declined confirmation returns before the close calls, so the dialog stays open and no
        // exit code is set.
        if (!confirmed) {
          return;
        }
        ConfirmCallback callback = (ConfirmCallback) ReflectionHelper.field(-1416576114355137938L, key).get(this);
        // The check and apply steps run only for a non-negative key. Example: model false,
        // confirmation true, key at least 0 and the check true leave publish true, so the publish
        // block runs. With the check false the apply call runs instead, and publish is skipped.
        if (key >= 0L) {
          publish = (Boolean) invoke(ReflectionHelper.method(-1416632742823182512L, key), callback, ReflectionHelper.args(checkKey));
          if (!publish) {
            callback = (ConfirmCallback) ReflectionHelper.field(-1416576114355137938L, key).get(this);
            Object[] applyArgs = ReflectionHelper.args(callback, applyKey, ReflectionHelper.field(-1421563997948212467L, key).get(null));
            invoke(ReflectionHelper.method(-1416744701299203019L, key), null, applyArgs);
          }
        }
      }
      if (publish) {
        Object callback = ReflectionHelper.field(-1416576114355137938L, key).get(this);
        Object shared = ReflectionHelper.field(-1421563997948212467L, key).get(null);
        Object model = ReflectionHelper.field(-1417029720947235716L, key).get(this);
        Object[] actionArgs = ReflectionHelper.args(modelKey, ReflectionHelper.field(-1418162839655172684L, key).get(null));
        // The model returns an object that is cast to Action2 and passed, with the callback, a
        // shared static value and publishKey, to a static reflective call.
        Object action = invoke(ReflectionHelper.method(-1416717634681309225L, key), model, actionArgs);
        invoke(ReflectionHelper.method(-1416829005720535183L, key), null,
            ReflectionHelper.args(callback, shared, publishKey, (Action2) action));
      }
      Object[] closeArgs = ReflectionHelper.args(ReflectionHelper.field(-1416576114355137938L, key).get(this), closeKey);
      // Every path that gets past the confirmation runs this static call with the callback and
      // closeKey, then close(exitCode), which disposes the dialog with the code from doOKAction,
      // doCancelAction or executeAction.
      invoke(ReflectionHelper.method(-1416927430631677057L, key), null, closeArgs);
      close(exitCode);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void initializeState() {
    try {
      long signature = 74068388979165L;
      long targetKey = signature ^ 0x4d3ca85688c9L;
      long valueKey = signature ^ 0x5695356eae99L;
      long stateKey = signature ^ 0x28df785eb41dL;
      long stateHigh = stateKey >>> 16;
      // stateKey is split into its upper bits and low 16 bits, as in createButtonsPanel, and the
      // two halves are passed in separate argument positions.
      int stateLow = (int) (stateKey << 48 >>> 48);
      Object target = invoke(ReflectionHelper.method(-6895951162641672145L, signature), null, ReflectionHelper.args(targetKey));
      Object shared = ReflectionHelper.field(-6674919770952481771L, signature).get(null);
      Object[] valueArgs = ReflectionHelper.args(ReflectionHelper.field(-6679455899017172124L, signature).get(this), valueKey);
      Object value = invoke(ReflectionHelper.method(-6678872112980771523L, signature), null, valueArgs);
      // Applies a value, derived from an instance field, together with a shared static object to a
      // target obtained from a static reflective call.
      invoke(ReflectionHelper.method(-6678926884874622571L, signature), target, ReflectionHelper.args(shared, stateHigh, value, (short) stateLow));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private Runnable createCallback() {
    // Each call returns a new method reference bound to this dialog. The supplier registered in
    // createButtonsPanel relies on that.
    return this::executeAction;
  }

  private void executeAction() {
    try {
      long signature = 87924059471676L;
      // Passes 0, the value doOKAction also uses, to a reflective call on this dialog.
      invoke(ReflectionHelper.method(-167944324784158294L, signature), this, ReflectionHelper.args(signature ^ 0x706c36a211f9L, 0));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void updateOkButtonText(Boolean editable) {
    try {
      long signature = 64883205919287L;
      long checkKey = signature ^ 0x180023de5086L;
      long textKey = signature ^ 0x4eeebf6a39c9L;
      long labelKey = signature ^ 0x48803b6d8acfL;
      boolean mockMode = NotificationHelper.getMockMode();
      String text;
      // editable is unboxed here, so a null Boolean from the registered consumer throws
      // NullPointerException.
      boolean useDefault = editable;
      // The callback is asked only when editable is false and mock mode is off. A true answer also
      // selects the default text.
      if (!useDefault && !mockMode) {
        ConfirmCallback callback = (ConfirmCallback) ReflectionHelper.field(-3412238550139588964L, signature).get(this);
        useDefault = (Boolean) invoke(ReflectionHelper.method(-3412294070506093662L, signature), callback, ReflectionHelper.args(checkKey));
      }
      if (useDefault) {
        Object[] args = ReflectionHelper.args(decryptString(-865062000 - -(char) -15427, -865062000 - -20330, (int) signature), textKey,
            new Object[0]);
        // The default label comes from a table string formatted with textKey and no arguments.
        // Otherwise a static call derives the label from the callback and labelKey.
        text = (String) invoke(ReflectionHelper.method(-3217529741055867402L, signature), null, args);
      } else {
        ConfirmCallback callback = (ConfirmCallback) ReflectionHelper.field(-3412238550139588964L, signature).get(this);
        text = (String) invoke(ReflectionHelper.method(-3411767260017403926L, signature), null, ReflectionHelper.args(labelKey, callback));
      }
      this.setOKButtonText(text);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void throwFormattedError(int i) {
    long signature = 127787077877941L;
    boolean mockMode = NotificationHelper.getMockMode();
    String pattern;
    // Code 2 picks one pattern, and any other code picks the other.
    switch (i) {
      case 2:
        pattern = decryptString(-1084079970 - -9519, 1084079970 - 1225, (int) signature);
        break;
      default:
        pattern = decryptString(-1084079970 - -9520, -1084079970 - -14550, (int) signature);
    }

    int count = i;
    // Outside mock mode the argument array has 2 slots for code 2 and 3 for every other code.
    // Example: i = 2 fills slots 0 and 1 and throws IllegalStateException. i = 0 fills all three
    // and throws IllegalArgumentException.
    if (!mockMode) {
      switch (i) {
        case 2:
          count = 2;
          break;
        default:
          count = 3;
      }
    }

    Object[] formatArgs = new Object[count];
    if (!mockMode) {
      switch (i) {
        case 1:
          formatArgs[0] = decryptString(-1084079970 - -9509, 1084079970 + 2012, (int) signature);
          break;

        case 2:
          formatArgs[0] = decryptString(-1084079970 - -9508, 1084079970 - 428, (int) signature);
          break;
        default:
          formatArgs[0] = decryptString(-1084079970 - -9518, 1084079970 + 613, (int) signature);
      }
    }

    switch (i) {
      case 2:
        formatArgs[1] = decryptString(-1084079970 - -9506, 1084079970 + 11630, (int) signature);
        break;
      default:
        formatArgs[1] = decryptString(-1084079970 - -9507, 1084079970 + 5830, (int) signature);
        if (mockMode) {
          formatArgs[1] = decryptString(-1084079970 - -9506, 1084079970 + 11630, (int) signature);
        }
    }

    switch (i) {
      case 2:
        break;
      default:
        formatArgs[2] = decryptString(-1084079970 - -9513, -1084079970 - -11323, (int) signature);
    }

    // String.format uses the selected pattern with the array built above. Only the exception type
    // depends on i.
    String message = String.format(pattern, formatArgs);
    switch (i) {
      case 2:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  private static IllegalArgumentException unwrap(IllegalArgumentException e) {
    // Returns its argument unchanged.
    return e;
  }

  // Decodes the packed string table
  static {
    // Holds 13 entries, the same size as cache, so decryptString can only accept indexes below 13.
    String[] decoded = new String[13];

    int i = 0;
    String string = "";
    int length = "".length();
    int bsize = 33;
    int c = -1;
    int key = 73;
    boolean lastPart = false;

    while (true) {
      // c starts at -1, so the pre-increment puts the first chunk at offset 0. Later it skips the
      // length character that comes before each chunk.
      String chunk = string.substring(++c, c + bsize);
      char[] chars = chunk.toCharArray();
      int k = 0;
      do {
        // Each character is XOR-ed with one value from a 7-step repeating mask, chosen by its
        // position in the chunk, combined with the current part's key.
        chars[k] ^= (k % 7 == 0 ? 34 : k % 7 == 1 ? 13 : k % 7 == 2 ? 114 : k % 7 == 3 ? 74 : k % 7 == 4 ? 34 : k % 7 == 5 ? 54 : 6)
          ^ key;
        k++;
      } while (k < chars.length);
      decoded[i++] = new String(chars).intern();
      // After the chunk, the character at c gives the next chunk's length. Once a part is used up,
      // the second part is read with its own starting size and key, and lastPart then ends the
      // loop.
      if ((c += bsize) < length) {
        bsize = string.charAt(c);
        continue;
      }
      if (lastPart) {
        break;
      }
      string = "";
      length = "".length();
      bsize = 16;
      c = -1;
      key = 20;
      lastPart = true;
    }

    // Both arrays are published only after decoding finishes. decryptString does not run before
    // the class initializer has completed.
    strings = decoded;
    cache = new String[13];
  }

  private static String decryptString(int start, int end, int seed) {
    // Combines start with the caller's seed and a fixed mask, keeping the low 16 bits as the table
    // index. The same start with a different seed selects a different slot.
    int idx = (start ^ seed ^ 0x257e) & '\uffff';

    String value = cache[idx];
    if (value == null) {
      char[] chars = strings[idx].toCharArray();
      int key1;
      // Maps the low byte of the entry's first character to a fixed byte value. That value is
      // subtracted from both halves of the key below.
      switch (chars[0] & 255) {
        case 0 -> key1 = 135;
        case 1 -> key1 = 27;
        case 2 -> key1 = 98;
        case 3 -> key1 = 93;
        case 4 -> key1 = 115;
        case 5 -> key1 = 110;
        case 6 -> key1 = 121;
        case 7 -> key1 = 147;
        case 8 -> key1 = 229;
        case 9 -> key1 = 113;
        case 10 -> key1 = 253;
        case 11 -> key1 = 69;
        case 12 -> key1 = 131;
        case 13 -> key1 = 150;
        case 14 -> key1 = 204;
        case 15 -> key1 = 11;
        case 16 -> key1 = 82;
        case 17 -> key1 = 213;
        case 18 -> key1 = 144;
        case 19 -> key1 = 45;
        case 20 -> key1 = 117;
        case 21 -> key1 = 176;
        case 22 -> key1 = 94;
        case 23 -> key1 = 99;
        case 24 -> key1 = 130;
        case 25 -> key1 = 200;
        case 26 -> key1 = 153;
        case 27 -> key1 = 246;
        case 28 -> key1 = 102;
        case 29 -> key1 = 26;
        case 30 -> key1 = 243;
        case 31 -> key1 = 100;
        case 32 -> key1 = 254;
        case 33 -> key1 = 96;
        case 34 -> key1 = 233;
        case 35 -> key1 = 190;
        case 36 -> key1 = 220;
        case 37 -> key1 = 241;
        case 38 -> key1 = 108;
        case 39 -> key1 = 208;
        case 40 -> key1 = 78;
        case 41 -> key1 = 189;
        case 42 -> key1 = 142;
        case 43 -> key1 = 193;
        case 44 -> key1 = 90;
        case 45 -> key1 = 66;
        case 46 -> key1 = 244;
        case 47 -> key1 = 114;
        case 48 -> key1 = 202;
        case 49 -> key1 = 105;
        case 50 -> key1 = 186;
        case 51 -> key1 = 179;
        case 52 -> key1 = 22;
        case 53 -> key1 = 71;
        case 54 -> key1 = 16;
        case 55 -> key1 = 120;
        case 56 -> key1 = 25;
        case 57 -> key1 = 12;
        case 58 -> key1 = 46;
        case 59 -> key1 = 235;
        case 60 -> key1 = 183;
        case 61 -> key1 = 5;
        case 62 -> key1 = 216;
        case 63 -> key1 = 73;
        case 64 -> key1 = 212;
        case 65 -> key1 = 31;
        case 66 -> key1 = 141;
        case 67 -> key1 = 38;
        case 68 -> key1 = 161;
        case 69 -> key1 = 49;
        case 70 -> key1 = 163;
        case 71 -> key1 = 219;
        case 72 -> key1 = 217;
        case 73 -> key1 = 221;
        case 74 -> key1 = 44;
        case 75 -> key1 = 185;
        case 76 -> key1 = 218;
        case 77 -> key1 = 76;
        case 78 -> key1 = 210;
        case 79 -> key1 = 164;
        case 80 -> key1 = 20;
        case 81 -> key1 = 10;
        case 82 -> key1 = 83;
        case 83 -> key1 = 40;
        case 84 -> key1 = 222;
        case 85 -> key1 = 81;
        case 86 -> key1 = 136;
        case 87 -> key1 = 177;
        case 88 -> key1 = 145;
        case 89 -> key1 = 36;
        case 90 -> key1 = 146;
        case 91 -> key1 = 172;
        case 92 -> key1 = 242;
        case 93 -> key1 = 154;
        case 94 -> key1 = 35;
        case 95 -> key1 = 203;
        case 96 -> key1 = 249;
        case 97 -> key1 = 158;
        case 98 -> key1 = 1;
        case 99 -> key1 = 50;
        case 100 -> key1 = 92;
        case 101 -> key1 = 160;
        case 102 -> key1 = 152;
        case 103 -> key1 = 24;
        case 104 -> key1 = 103;
        case 105 -> key1 = 171;
        case 106 -> key1 = 60;
        case 107 -> key1 = 64;
        case 108 -> key1 = 52;
        case 109 -> key1 = 112;
        case 110 -> key1 = 47;
        case 111 -> key1 = 139;
        case 112 -> key1 = 41;
        case 113 -> key1 = 207;
        case 114 -> key1 = 133;
        case 115 -> key1 = 77;
        case 116 -> key1 = 106;
        case 117 -> key1 = 86;
        case 118 -> key1 = 137;
        case 119 -> key1 = 205;
        case 120 -> key1 = 224;
        case 121 -> key1 = 178;
        case 122 -> key1 = 74;
        case 123 -> key1 = 173;
        case 124 -> key1 = 211;
        case 125 -> key1 = 234;
        case 126 -> key1 = 89;
        case 127 -> key1 = 126;
        case 128 -> key1 = 79;
        case 129 -> key1 = 2;
        case 130 -> key1 = 248;
        case 131 -> key1 = 247;
        case 132 -> key1 = 6;
        case 133 -> key1 = 84;
        case 134 -> key1 = 155;
        case 135 -> key1 = 62;
        case 136 -> key1 = 180;
        case 137 -> key1 = 226;
        case 138 -> key1 = 51;
        case 139 -> key1 = 169;
        case 140 -> key1 = 132;
        case 141 -> key1 = 187;
        case 142 -> key1 = 15;
        case 143 -> key1 = 151;
        case 144 -> key1 = 56;
        case 145 -> key1 = 91;
        case 146 -> key1 = 140;
        case 147 -> key1 = 8;
        case 148 -> key1 = 122;
        case 149 -> key1 = 95;
        case 150 -> key1 = 201;
        case 151 -> key1 = 104;
        case 152 -> key1 = 148;
        case 153 -> key1 = 225;
        case 154 -> key1 = 124;
        case 155 -> key1 = 237;
        case 156 -> key1 = 43;
        case 157 -> key1 = 111;
        case 158 -> key1 = 215;
        case 159 -> key1 = 127;
        case 160 -> key1 = 184;
        case 161 -> key1 = 230;
        case 162 -> key1 = 55;
        case 163 -> key1 = 61;
        case 164 -> key1 = 232;
        case 165 -> key1 = 65;
        case 166 -> key1 = 42;
        case 167 -> key1 = 209;
        case 168 -> key1 = 228;
        case 169 -> key1 = 53;
        case 170 -> key1 = 143;
        case 171 -> key1 = 68;
        case 172 -> key1 = 239;
        case 173 -> key1 = 87;
        case 174 -> key1 = 37;
        case 175 -> key1 = 75;
        case 176 -> key1 = 165;
        case 177 -> key1 = 32;
        case 178 -> key1 = 101;
        case 179 -> key1 = 39;
        case 180 -> key1 = 57;
        case 181 -> key1 = 28;
        case 182 -> key1 = 192;
        case 183 -> key1 = 238;
        case 184 -> key1 = 23;
        case 185 -> key1 = 128;
        case 186 -> key1 = 191;
        case 187 -> key1 = 199;
        case 188 -> key1 = 19;
        case 189 -> key1 = 97;
        case 190 -> key1 = 109;
        case 191 -> key1 = 18;
        case 192 -> key1 = 72;
        case 193 -> key1 = 3;
        case 194 -> key1 = 195;
        case 195 -> key1 = 58;
        case 196 -> key1 = 206;
        case 197 -> key1 = 197;
        case 198 -> key1 = 170;
        case 199 -> key1 = 251;
        case 200 -> key1 = 70;
        case 201 -> key1 = 33;
        case 202 -> key1 = 250;
        case 203 -> key1 = 196;
        case 204 -> key1 = 63;
        case 205 -> key1 = 13;
        case 206 -> key1 = 125;
        case 207 -> key1 = 227;
        case 208 -> key1 = 198;
        case 209 -> key1 = 129;
        case 210 -> key1 = 157;
        case 211 -> key1 = 107;
        case 212 -> key1 = 174;
        case 213 -> key1 = 59;
        case 214 -> key1 = 34;
        case 215 -> key1 = 162;
        case 216 -> key1 = 194;
        case 217 -> key1 = 7;
        case 218 -> key1 = 188;
        case 219 -> key1 = 166;
        case 220 -> key1 = 231;
        case 221 -> key1 = 123;
        case 222 -> key1 = 29;
        case 223 -> key1 = 134;
        case 224 -> key1 = 67;
        case 225 -> key1 = 168;
        case 226 -> key1 = 30;
        case 227 -> key1 = 9;
        case 228 -> key1 = 175;
        case 229 -> key1 = 85;
        case 230 -> key1 = 88;
        case 231 -> key1 = 116;
        case 232 -> key1 = 21;
        case 233 -> key1 = 138;
        case 234 -> key1 = 119;
        case 235 -> key1 = 167;
        case 236 -> key1 = 48;
        case 237 -> key1 = 223;
        case 238 -> key1 = 14;
        case 239 -> key1 = 252;
        case 240 -> key1 = 255;
        case 241 -> key1 = 214;
        case 242 -> key1 = 17;
        case 243 -> key1 = 80;
        case 244 -> key1 = 245;
        case 245 -> key1 = 182;
        case 246 -> key1 = 156;
        case 247 -> key1 = 0;
        case 248 -> key1 = 54;
        case 249 -> key1 = 118;
        case 250 -> key1 = 149;
        case 251 -> key1 = 4;
        case 252 -> key1 = 159;
        case 253 -> key1 = 240;
        case 254 -> key1 = 236;
        default -> key1 = 181;
      }
      int mixed = end ^ seed;
      // Each key byte is taken modulo 256. Example: a low byte of 10 with key1 27 gives -17, which
      // wraps to 239.
      int key3 = (mixed & 255) - key1;
      if (key3 < 0) {
        key3 += 256;
      }
      int key4 = ((mixed & 65535) >>> 8) - key1;
      if (key4 < 0) {
        key4 += 256;
      }
      // Even positions use key3 and odd positions use key4. After each character, its key is
      // rotated right by 3 within 8 bits and XOR-ed with the decoded character. Example: a key of
      // 1 rotates to 32 before that XOR. Each output therefore depends on the earlier characters
      // of its parity.
      for (int i = 0; i < chars.length; ++i) {
        if ((i % 2) == 0) {
          chars[i] = (char) (chars[i] ^ key3);
          key3 = (((key3 >>> 3) | (key3 << 5)) ^ chars[i]) & 255;
        } else {
          chars[i] = (char) (chars[i] ^ key4);
          key4 = (((key4 >>> 3) | (key4 << 5)) ^ chars[i]) & 255;
        }
      }
      // The result is stored interned, so later calls with the same index skip the decoding and
      // return the cached string.
      cache[idx] = (new String(chars)).intern();
    }
    return cache[idx];
  }

  // Calls the method and rethrows the cause of an InvocationTargetException
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Throws the exception raised inside the called method, not the reflection wrapper. Other
      // reflection failures, such as IllegalAccessException, pass through as they are.
      throw e.getTargetException();
    }
  }

  /**
   * T is inferred as RuntimeException at each call site, so callers need no throws clause. The
   * erased cast rethrows the original Throwable unchanged. The method never returns, and its
   * return type only lets callers write throw sneakyThrow(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
