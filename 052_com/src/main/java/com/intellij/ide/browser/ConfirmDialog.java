/*
 * Shows a modal confirmation dialog built on DialogWrapper whose methods find most collaborators
 * at run time: each one XORs a constant into a long key, resolves a Method or Field through
 * ReflectionHelper by id, invokes it, and rethrows the callee's own exception taken from
 * InvocationTargetException. The constructor picks a title from a provider flag, stores its
 * collaborators, disables cancel and runs a reflected set-up method. OK, cancel and the action
 * button's close action each pass an exit code to a reflected method, and that method's argument
 * shape matches finishWithCode, which records or confirms, releases and then closes. Display
 * strings come from decodeString, which reads a table built once in the static initializer and
 * caches each decoded entry.
 */
package com.intellij.ide.browser;

import com.intellij.ide.layout.ActionButton;
import com.intellij.ide.survey.ActionContext;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.ide.stats.CloseOption;
import com.intellij.ide.stats.Descriptor;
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

// Members are reached by id through ReflectionHelper; the long values are the lookup keys.
public class ConfirmDialog extends DialogWrapper {
  /**
   * Assigned once in the full constructor, after the title is set, and final, so they never change
   * after construction.
   */
  private final ActionContext context;
  private final ActionSource model;
  private final ComponentContext handler;

  /**
   * Package-private entry point that derives both the full constructor's id and the text
   * resolver's key from the one id, so callers supply only a single key.
   */
  ConfirmDialog(ActionContext context, long id, ActionSource model) {
    // Each XOR flips fixed bits of the same id, so the constructor id and the resolver key always
    // differ from each other and from the caller's id.
    this(id ^ 0x96202ef9994L, context, model, new ReflectiveTextResolver(model, id ^ 0x32e1e78953f0L));
  }

  /**
   * The id is the lookup token for every reflective member used here. Any failure, checked or not,
   * leaves through rethrow with its original type.
   */
  ConfirmDialog(long id, ActionContext context, ActionSource model, ComponentContext handler) {
    // super(true) must be the first statement, so the try block can only cover the steps after it.
    super(true);
    try {
      // Both keys are derived up front because the title key is needed on whichever branch the
      // provider flag selects.
      long providerKey = id ^ 0x5c4c3f7d8703L;
      long titleKey = id ^ 0x3794a5af9272L;
      Object[] providerArgs = ReflectionHelper.args(providerKey);
      // The provider comes from a static method (null receiver), and its flag is then read from
      // that provider, so the two lookups must run in this order.
      Method providerMethod = ReflectionHelper.findMethod(389144917889301223L, id);
      Object provider;
      try {
        provider = providerMethod.invoke(null, providerArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping here makes the reflected method's own exception reach the outer catch, not
        // the reflection wrapper.
        throw e.getTargetException();
      }
      Object[] remoteArgs = ReflectionHelper.noArgs();
      Method remoteMethod = ReflectionHelper.findMethod(448942609745231850L, id);
      boolean remote;
      try {
        // The unboxing cast throws NullPointerException if the reflected call returns null, and
        // rethrow passes that on.
        remote = (Boolean)remoteMethod.invoke(provider, remoteArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // The two branches make the same static call and differ only in which decoded string they
      // pass, so the flag chooses only the text of the title.
      if (remote) {
        Object[] titleArgs = ReflectionHelper.args(titleKey, decodeString(-1359064830 - 30831, -1359064830 - 22460, (int)id),
                                                   new Object[0]);
        Method titleMethod = ReflectionHelper.findMethod(367460472868459433L, id);
        try {
          title = (String)titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // The trailing empty Object array fills the varargs slot of the reflected title method
        // with no format arguments.
        Object[] titleArgs = ReflectionHelper.args(titleKey, decodeString(-1359064830 - 30832, -1359064830 + -(char)-25057, (int)id),
                                                   new Object[0]);
        Method titleMethod = ReflectionHelper.findMethod(367460472868459433L, id);
        try {
          title = (String)titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is applied before the fields are stored, so the title lookup does not rely on
      // them.
      setTitle(title);

      // The final fields are assigned inside the try, after the reflective title calls. A failure
      // before this point leaves the object unusable.
      this.context = context;
      this.model = model;
      this.handler = handler;

      // Cancel is disabled before the reflected set-up call runs, so nothing in that call can fire
      // it.
      getCancelAction().setEnabled(false);
      Object[] initArgs = ReflectionHelper.noArgs();
      // Invoked on this with no arguments. The target is found only by id.
      Method initMethod = ReflectionHelper.findMethod(448957805337194496L, id);
      try {
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // rethrow is declared to return RuntimeException, so writing throw here tells the compiler
      // this path ends, while the original throwable still propagates unchanged.
      throw rethrow(t);
    }
  }

  /**
   * Builds the dialog through super.init(), then subscribes updateOkButton to an instance object
   * so the OK label follows a Boolean state. It also hides the cancel button.
   */
  @Override
  protected void init() {
    try {
      long token = 138186051486621L;
      long listenerKey = token ^ 0x1f23ad599997L;
      // super.init() must come first, because it builds the panels through createCenterPanel and
      // createSouthPanel. getButton below only finds a button once they exist.
      super.init();
      // The listener is added on a value read from an instance field, and the static field read
      // next is passed to it as the first listener argument.
      Object output = ReflectionHelper.findField(88751759706707784L, token).get(this);
      // The method reference is cast to Consumer<Boolean> so the reflected call receives a
      // functional object that calls updateOkButton with each Boolean it is given.
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.findField(86896962570920925L, token).get(null),
                                                    (Consumer<Boolean>)this::updateOkButton);
      Method method = ReflectionHelper.findMethod(87403278421036639L, token);
      try {
        method.invoke(output, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cancel action is already disabled by the constructor, and here its button is also
      // hidden, so the user sees only the other buttons.
      getButton(getCancelAction()).setVisible(false);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs a static reflective step on an instance field before showing the dialog.
   */
  @Override
  public void show() {
    try {
      long token = 70215368437697L;
      // The first argument is read from this instance at call time, so it reflects state set up
      // during construction and init.
      Object[] frameArgs = ReflectionHelper.args(ReflectionHelper.findField(-1340144422159730251L, token).get(this),
                                                 token ^ 0x763cf1fc67daL);
      Method method = ReflectionHelper.findMethod(-1338837094434320176L, token);
      try {
        method.invoke(null, frameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For a modal dialog super.show() blocks until the dialog closes, so the preceding call must
      // stay before it to take effect while the dialog is shown.
      super.show();
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Asks an instance-held checker for a yes or no. The elapsedTime argument is also the lookup
   * token, and after an XOR it is the packed value handed to the checker.
   */
  public boolean canProceed(long elapsedTime) {
    try {
      long token = elapsedTime ^ 0x63d4e3a26b8L;
      // The 64-bit key is split into its upper 32 bits, bits 16 to 31, and the low 16 bits. For
      // example, key 0x0000123456789ABC gives high 0x1234, mid 0x5678 and low 0x9ABC.
      int tokenHigh = (int)(token >>> 32);
      // The mid part is later cast to short, so a mid of 0x8000 or more arrives as a negative
      // value such as 0x9ABC becoming -25924.
      int tokenMid = (int)(token << 32 >>> 48);
      int tokenLow = (int)(token << 48 >>> 48);
      Object checker = ReflectionHelper.findField(5877219707733477347L, elapsedTime).get(this);
      Object[] checkArgs = ReflectionHelper.args(tokenHigh, (short)tokenMid,
                                                 ReflectionHelper.findField(5881669492168913782L, elapsedTime).get(null), tokenLow);
      Method method = ReflectionHelper.findMethod(5881502770490376470L, elapsedTime);
      Object result;
      try {
        result = method.invoke(checker, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The unboxing throws NullPointerException if the checker returns null, and rethrow passes
      // it on.
      return (Boolean)result;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returning null leaves the content pane without a border. The south panel sets its own border
   * in createSouthPanel.
   */
  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    return null;
  }

  /**
   * Replaces the default cancel behaviour: instead of closing directly, it hands exit code 1 and a
   * derived key to a reflected method on this.
   */
  @Override
  public void doCancelAction() {
    try {
      long token = 112999216865004L;
      // The int is the exit code and the long a key. This shape matches finishWithCode(int, long).
      Object[] finishArgs = ReflectionHelper.args(1, token ^ 0x39882e80379L);
      Method method = ReflectionHelper.findMethod(6647548388458638916L, token);
      try {
        method.invoke(this, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Replaces the default OK behaviour by passing exit code 0 and a derived key to a reflected
   * method on this, in the same way cancel does.
   */
  @Override
  protected void doOKAction() {
    try {
      long token = 45744403726368L;
      // Exit code 0 here and in runDeferredAction, against 1 in doCancelAction, is the only
      // difference in what the three paths pass.
      Object[] finishArgs = ReflectionHelper.args(0, token ^ 0x4cc79e291db5L);
      Method method = ReflectionHelper.findMethod(4795376294089797768L, token);
      try {
        method.invoke(this, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Checks its button lists through a reporter found by id, lets DialogWrapper build the default
   * south panel, then rebuilds it with a toolbar panel and a horizontal box holding the action
   * button, a strut and the right-hand buttons.
   */
  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons,
                                    boolean ownButtons) {
    try {
      long feature = 37357383958828L;
      long buttonKey = feature ^ 0x6afa2fc0ed16L;
      long token = feature ^ 0x6197f6e3c4fcL;
      int tokenHigh = (int)(token >>> 32);
      int tokenMid = (int)(token << 32 >>> 48);
      int tokenLow = (int)(token << 48 >>> 48);
      // The flag is read once and used both for the null checks and for how many right-hand
      // buttons are added below.
      boolean enabled = NotificationHelper.isEnabled();
      // Without the flag only the left list is checked, reported under the second parameter
      List<? extends JButton> checkedList = leftButtons;
      try {
        // With the flag on, a null left list is reported with index 0 and the right list becomes
        // the one checked next.
        if (enabled) {
          if (checkedList == null) {
            Object[] reportArgs = ReflectionHelper.args(0);
            Method reportMethod = ReflectionHelper.findMethod(-4356575981112261702L, feature);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // From here on the right list is checked, so a null right list is reported with index 1
          // on this path.
          checkedList = rightButtons;
        }
        // All three null checks call the same reporter id with an index: 0 for the left list, 1
        // for the checked list and 2 for a null result.
        if (checkedList == null) {
          Object[] reportArgs = ReflectionHelper.args(1);
          Method reportMethod = ReflectionHelper.findMethod(-4356575981112261702L, feature);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The superclass panel is built first so the original button lists are laid out once, and
      // the later rebuild replaces its contents.
      JPanel result = super.createSouthPanel(leftButtons, rightButtons, ownButtons);
      JBBox panelBox = JBBox.createHorizontalBox();
      Object[] buttonArgs = ReflectionHelper.args(buttonKey);
      // The reflected method takes a single key on this, which matches createActionButton(long),
      // so the action button is placed first in the box.
      Method buttonMethod = ReflectionHelper.findMethod(-4356474433678314557L, feature);
      JComponent actionButton;
      try {
        actionButton = (JComponent)buttonMethod.invoke(this, buttonArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panelBox.add(actionButton);
      // A fixed 20-pixel gap separates the action button from the right-hand buttons.
      panelBox.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.findMethod(-4585888379889792213L, feature);
      Iterator<?> iterator;
      try {
        // The iterator, hasNext and next are all called through reflection on rightButtons, one
        // lookup per step.
        iterator = (Iterator<?>)iteratorMethod.invoke(rightButtons, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop either ends with the rebuild below when the iterator runs out, or stops early
      // when the flag is off.
      while (true) {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.findMethod(-4591676861638910470L, feature);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The rebuild happens only when the iterator is exhausted. With the flag on that is after
        // every right-hand button has been added, or at once for an empty list.
        if (!hasNext) {
          // The default contents are removed so the panel holds only the toolbar panel and the box
          // added next, each under a decoded layout constraint.
          result.removeAll();
          // The short and two int parts of the token, plus an ActionContext read from a field of
          // this, are passed to ToolbarPanel together with the panel's layout constraint.
          result.add(new ToolbarPanel(tokenHigh, (ActionContext)ReflectionHelper.findField(-4356648707176229383L, feature).get(this),
                                      (short)tokenMid, tokenLow),
                     decodeString(241562010 + 11143, 241562010 + 22791, (int)feature));
          result.add(panelBox, decodeString(241562010 + 11142, 241562010 + 22885, (int)feature));
          // The default border replaces the content pane border that createContentPaneBorder left
          // empty.
          result.setBorder(createDefaultBorder());
          break;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method nextMethod = ReflectionHelper.findMethod(-4591566709013647351L, feature);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast fails with ClassCastException if the list holds something other than a JButton,
        // despite the declared element type.
        JButton btn = (JButton)next;
        try {
          panelBox.add(btn);
          // With the flag off the loop ends after the first right-hand button, so the rebuild
          // above is skipped and the superclass panel is returned as built.
          if (!enabled) {
            break;
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrap(e);
        }
      }
      try {
        // A null result is reported with index 2 before the result is returned.
        if (result == null) {
          Object[] reportArgs = ReflectionHelper.args(2);
          Method reportMethod = ReflectionHelper.findMethod(-4356575981112261702L, feature);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return result;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Delegates the whole center component to a static factory that receives three values read from
   * instance fields plus a derived key.
   */
  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long token = 42066521189311L;
      // Field values are read at call time, and init() calls this after the constructor has stored
      // its collaborators.
      Object[] panelArgs = ReflectionHelper.args(ReflectionHelper.findField(7573106989246201706L, token).get(this),
                                                 ReflectionHelper.findField(7573014024399896011L, token).get(this),
                                                 ReflectionHelper.findField(7571456069213021640L, token).get(this),
                                                 token ^ 0x515c7e8e57bfL);
      Method method = ReflectionHelper.findMethod(7571485920027373808L, token);
      try {
        return (JPanel)method.invoke(null, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the action button: creates a binder from an instance factory, attaches a close-action
   * supplier, wraps the binder in an ActionButton, and registers registerListeners as a Runnable
   * on it.
   */
  private JComponent createActionButton(long id) {
    try {
      long binderKey = id ^ 0x6bfd460359b4L;
      // The binder key is split like the other tokens into high, mid and low parts. The mid part
      // is passed as a short.
      int binderHigh = (int)(binderKey >>> 32);
      int binderMid = (int)(binderKey << 32 >>> 48);
      int binderLow = (int)(binderKey << 48 >>> 48);
      long actionKey = id ^ 0x3c052dd2cc13L;
      long buttonKey = id ^ 0x22e1a459ff00L;
      long listenerKey = id ^ 0x626c8cb8f71cL;
      // The factory comes from an instance field, and the binder is created on it with the split
      // key and a static field.
      Object factory = ReflectionHelper.findField(3358693491568310511L, id).get(this);
      Object[] binderArgs = ReflectionHelper.args(binderHigh, (short)binderMid,
                                                  ReflectionHelper.findField(3355452727377706997L, id).get(null), binderLow);
      Method binderMethod = ReflectionHelper.findMethod(3356068322771172890L, id);
      Object created;
      try {
        created = binderMethod.invoke(factory, binderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reflected result must be a ButtonBinder or the cast throws ClassCastException.
      ButtonBinder button = (ButtonBinder)created;
      // A Supplier is passed rather than the Runnable itself, so each call to createCloseAction
      // yields a fresh reference to runDeferredAction.
      Object[] actionArgs = ReflectionHelper.args(ReflectionHelper.findField(3355329628319823078L, id).get(null), actionKey,
                                                  (Supplier<Runnable>)this::createCloseAction);
      Method actionMethod = ReflectionHelper.findMethod(3355543296520071873L, id);
      try {
        actionMethod.invoke(button, actionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The ActionButton is made by a static method from the configured binder, so the action must
      // be attached before this step.
      Object[] resultArgs = ReflectionHelper.args(buttonKey, button);
      Method resultMethod = ReflectionHelper.findMethod(3355471079951556968L, id);
      ActionButton result;
      try {
        result = (ActionButton)resultMethod.invoke(null, resultArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // registerListeners runs whenever the ActionButton invokes this Runnable, not during
      // construction.
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, (Runnable)this::registerListeners);
      Method listenerMethod = ReflectionHelper.findMethod(3355706770085254156L, id);
      try {
        listenerMethod.invoke(result, listenerArgs);
        return result;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Ends the dialog with the given exit code after recording the close, or after asking for
   * confirmation and then recording or reporting it. A release step follows and then
   * close(exitCode). Returning early when confirmation is refused leaves the dialog open.
   */
  private void finishWithCode(int exitCode, long accessCount) {
    try {
      // Five keys are derived from accessCount, and four are split into high, mid and low parts
      // for the reflected calls. accessCount also serves as the lookup token.
      long checkKey = accessCount ^ 0x45a3b49c281bL;
      int checkHigh = (int)(checkKey >>> 32);
      int checkMid = (int)(checkKey << 32 >>> 48);
      int checkLow = (int)(checkKey << 48 >>> 48);
      long confirmKey = accessCount ^ 0x7b1c25a70a8cL;
      int confirmHigh = (int)(confirmKey >>> 32);
      int confirmMid = (int)(confirmKey << 32 >>> 48);
      int confirmLow = (int)(confirmKey << 48 >>> 48);
      long validateKey = accessCount ^ 0x73ca65962d9L;
      int validateHigh = (int)(validateKey >>> 32);
      int validateMid = (int)(validateKey << 32 >>> 48);
      int validateLow = (int)(validateKey << 48 >>> 48);
      long recordKey = accessCount ^ 0x420cdc4c3cf3L;
      long reportKey = accessCount ^ 0x72eb06e5a1bfL;
      int reportHigh = (int)(reportKey >>> 32);
      int reportMid = (int)(reportKey << 32 >>> 48);
      int reportLow = (int)(reportKey << 48 >>> 48);
      long releaseKey = accessCount ^ 0x759a90e32caL;
      int releaseHigh = (int)(releaseKey >>> 32);
      int releaseMid = (int)(releaseKey << 32 >>> 48);
      int releaseLow = (int)(releaseKey << 48 >>> 48);
      // When the flag reports disabled, the checker is skipped and the record path is taken
      // directly.
      boolean remote = NotificationHelper.isDisabled();
      boolean record = remote;
      if (!record) {
        // Without that flag, the checker's answer for the check key and one static field decides
        // between recording and confirming.
        Object checker = ReflectionHelper.findField(6859923077430970688L, accessCount).get(this);
        Object[] checkArgs = ReflectionHelper.args(checkHigh, (short)checkMid,
                                                   ReflectionHelper.findField(6862536555829722581L, accessCount).get(null), checkLow);
        Method checkMethod = ReflectionHelper.findMethod(6862368751084900277L, accessCount);
        Object checkResult;
        try {
          checkResult = checkMethod.invoke(checker, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The unboxing throws NullPointerException on a null answer.
        record = (Boolean)checkResult;
      }
      // On the record path the checker method, under the same id, is called again with a different
      // static field, and its result is cast to Descriptor for the record call.
      if (record) {
        Object source = ReflectionHelper.findField(6859689489038773217L, accessCount).get(this);
        Object option = ReflectionHelper.findField(6846416248353577916L, accessCount).get(null);
        Object checker = ReflectionHelper.findField(6859923077430970688L, accessCount).get(this);
        // Same method id and token parts as the check above; only the static field argument
        // differs, which is how the descriptor call differs from the yes or no check.
        Object[] descriptorArgs = ReflectionHelper.args(checkHigh, (short)checkMid,
                                                        ReflectionHelper.findField(6863325973867554803L, accessCount).get(null), checkLow);
        Method descriptorMethod = ReflectionHelper.findMethod(6862368751084900277L, accessCount);
        Object descriptor;
        try {
          descriptor = descriptorMethod.invoke(checker, descriptorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The static record call takes the key, the source field, a static option and the
        // descriptor, in that order.
        Object[] recordArgs = ReflectionHelper.args(recordKey, source, option, (Descriptor)descriptor);
        Method recordMethod = ReflectionHelper.findMethod(6862794902909015953L, accessCount);
        try {
          recordMethod.invoke(null, recordArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // The confirm call receives the source and the root pane of this dialog, so the
        // confirmation appears over this dialog.
        Object[] confirmArgs = ReflectionHelper.args(confirmHigh, (short)confirmMid,
                                                     ReflectionHelper.findField(6859689489038773217L, accessCount).get(this),
                                                     getRootPane(), confirmLow);
        Method confirmMethod = ReflectionHelper.findMethod(6862602606459935106L, accessCount);
        boolean confirmed;
        try {
          confirmed = (Boolean)confirmMethod.invoke(null, confirmArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A refused confirmation returns before the release step and close(), so the dialog stays
        // open and can be finished again.
        if (!confirmed) {
          return;
        }
        ActionSource source = (ActionSource)ReflectionHelper.findField(6859689489038773217L, accessCount).get(this);
        // A negative accessCount replaces the high part with 0. For accessCount 5 the high part of
        // the validate key is used unchanged.
        int validateFirst = accessCount >= 0L ? validateHigh : 0;
        Object[] validateArgs = ReflectionHelper.args(validateFirst, (short)validateMid, validateLow);
        Method validateMethod = ReflectionHelper.findMethod(6859766907322313945L, accessCount);
        boolean valid;
        try {
          valid = (Boolean)validateMethod.invoke(source, validateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A valid source takes the same record sequence as the unconfirmed path. An invalid one is
        // reported with the source and a CloseOption instead.
        if (valid) {
          Object recordSource = ReflectionHelper.findField(6859689489038773217L, accessCount).get(this);
          Object option = ReflectionHelper.findField(6846416248353577916L, accessCount).get(null);
          Object checker = ReflectionHelper.findField(6859923077430970688L, accessCount).get(this);
          Object[] descriptorArgs = ReflectionHelper.args(checkHigh, (short)checkMid,
                                                          ReflectionHelper.findField(6863325973867554803L, accessCount).get(null), checkLow);
          Method descriptorMethod = ReflectionHelper.findMethod(6862368751084900277L, accessCount);
          Object descriptor;
          try {
            descriptor = descriptorMethod.invoke(checker, descriptorArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] recordArgs = ReflectionHelper.args(recordKey, recordSource, option, (Descriptor)descriptor);
          Method recordMethod = ReflectionHelper.findMethod(6862794902909015953L, accessCount);
          try {
            recordMethod.invoke(null, recordArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // The source is read from its field again rather than reusing the local, so this call
          // sees the field's current value.
          source = (ActionSource)ReflectionHelper.findField(6859689489038773217L, accessCount).get(this);
          CloseOption option = (CloseOption)ReflectionHelper.findField(6846416248353577916L, accessCount).get(null);
          Object[] reportArgs = ReflectionHelper.args(reportHigh, source, (short)reportMid, option, reportLow);
          Method reportMethod = ReflectionHelper.findMethod(6862434034688138100L, accessCount);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The release step runs on every path that gets past confirmation, always before
      // close(exitCode).
      Object[] releaseArgs = ReflectionHelper.args(ReflectionHelper.findField(6859689489038773217L, accessCount).get(this),
                                                   releaseHigh, (short)releaseMid, releaseLow);
      Method releaseMethod = ReflectionHelper.findMethod(6862866459324860976L, accessCount);
      try {
        releaseMethod.invoke(null, releaseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Closing last ensures the dialog is still open while the record, report and release calls
      // run.
      close(exitCode);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Subscribes a listener built from an instance field to a topic on a bus obtained from a static
   * call, using three keys derived from one token.
   */
  private void registerListeners() {
    try {
      long token = 47306651895547L;
      long busKey = token ^ 0x5de9da9213e2L;
      long listenerKey = token ^ 0x71cf9f7d1422L;
      long subscribeKey = token ^ 0xcad66bd64edL;
      // The bus is fetched before the topic and listener because the subscribe call is invoked on
      // the bus.
      Object[] busArgs = ReflectionHelper.args(busKey);
      Method busMethod = ReflectionHelper.findMethod(-8695824118694810720L, token);
      Object bus;
      try {
        bus = busMethod.invoke(null, busArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The topic comes from a static field and the listener from a static factory given an
      // instance field's value.
      Object topic = ReflectionHelper.findField(-8904437701600935726L, token).get(null);
      Object[] listenerArgs = ReflectionHelper.args(listenerKey, ReflectionHelper.findField(-8908935991496027602L, token).get(this));
      Method listenerMethod = ReflectionHelper.findMethod(-8911774096856908223L, token);
      Object listener;
      try {
        listener = listenerMethod.invoke(null, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each call subscribes again, so running this Runnable more than once adds another
      // subscription unless the bus merges them.
      Object[] subscribeArgs = ReflectionHelper.args(topic, listener, subscribeKey);
      Method subscribeMethod = ReflectionHelper.findMethod(-8911639724167511008L, token);
      try {
        subscribeMethod.invoke(bus, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Wraps runDeferredAction as a Runnable for the Supplier given to the binder in
   * createActionButton.
   */
  private Runnable createCloseAction() {
    return this::runDeferredAction;
  }

  /**
   * Finishes like the OK path: it passes exit code 0 and a derived key to a reflected method on
   * this.
   */
  private void runDeferredAction() {
    try {
      long token = 83734027530271L;
      // The key differs from the OK and cancel keys because each method starts from its own token.
      Object[] finishArgs = ReflectionHelper.args(0, token ^ 0x297af4312d8aL);
      Method method = ReflectionHelper.findMethod(8265227816523858103L, token);
      try {
        method.invoke(this, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets the OK button label from the incoming state. A ready state gets a decoded resource text,
   * anything else gets text built from the source.
   */
  private void updateOkButton(Boolean enabled) {
    try {
      long token = 138720866030007L;
      long stateKey = token ^ 0x1c4bfd6e6efbL;
      int stateHigh = (int)(stateKey >>> 32);
      int stateMid = (int)(stateKey << 32 >>> 48);
      int stateLow = (int)(stateKey << 48 >>> 48);
      long bundleKey = token ^ 0x4d66835cc759L;
      long textKey = token ^ 0x32b0a6c65384L;
      int textHigh = (int)(textKey >>> 32);
      int textMid = (int)(textKey << 32 >>> 48);
      int textLow = (int)(textKey << 48 >>> 48);
      // When the flag reports disabled, the source is never asked, so the incoming value alone
      // decides the label.
      boolean locked = NotificationHelper.isDisabled();
      // Unboxing throws NullPointerException if the listener passes null.
      boolean ready = enabled;
      // The source is consulted only when the flag allows it and the incoming state is false, so
      // it can turn a false into ready but never the reverse.
      if (!locked && !ready) {
        ActionSource source = (ActionSource)ReflectionHelper.findField(5985451346836588483L, token).get(this);
        Object[] stateArgs = ReflectionHelper.args(stateHigh, (short)stateMid, stateLow);
        Method stateMethod = ReflectionHelper.findMethod(5985515760059556091L, token);
        try {
          ready = (Boolean)stateMethod.invoke(source, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String message;
      // The ready label comes from a static bundle-style call with a decoded key and no format
      // arguments.
      if (ready) {
        Object[] bundleArgs = ReflectionHelper.args(bundleKey, decodeString(-2012317710 - -5578, -2012317710 - -18358, (int)token),
                                                    new Object[0]);
        Method bundleMethod = ReflectionHelper.findMethod(5778683094221522562L, token);
        try {
          message = (String)bundleMethod.invoke(null, bundleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        // The not-ready label is computed from the source by a static method, so its text can
        // change with the source's state.
        ActionSource source = (ActionSource)ReflectionHelper.findField(5985451346836588483L, token).get(this);
        Object[] textArgs = ReflectionHelper.args(textHigh, (short)textMid, source, textLow);
        Method textMethod = ReflectionHelper.findMethod(5985291410785759891L, token);
        try {
          message = (String)textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Runs on each state change, so the label always reflects the latest call.
      setOKButtonText(message);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds and throws the exception for a null argument or result
  private static void reportNull(int index) {
    // The token feeds decodeString as the secondary key for every string here.
    long token = 126053911053160L;
    boolean enabled = NotificationHelper.isEnabled();
    String template;
    // Index 2 picks one format template, and every other index picks the other.
    if (index == 2) {
      template = decodeString(-915917160 - -26825, -915917160 - -(char)-16571, (int)token);
    }
    else {
      template = decodeString(-915917160 - -26826, -915917160 - -27386, (int)token);
    }
    // With the flag on, the array holds two entries for index 2 and three otherwise. With it off,
    // its length equals the index.
    int parts = index;
    if (enabled) {
      parts = index == 2 ? 2 : 3;
    }
    Object[] params = new Object[parts];

    // The first parameter depends on the index: case 1 and case 2 have their own strings, and all
    // others share a default.
    if (enabled) {
      switch (index) {
        case 1:
          params[0] = decodeString(-915917160 - -26839, 915917160 - (char)-22496, (int)token);
          break;
        case 2:
          params[0] = decodeString(-915917160 - -26838, -915917160 - -26047, (int)token);
          break;
        default:
          params[0] = decodeString(-915917160 - -26824, -915917160 - -(char)-18775, (int)token);
          break;
      }
    }

    // The second parameter is shared by index 2 and the flag-off path of other indices. The
    // flag-on path of other indices uses a different string.
    if (index == 2) {
      params[1] = decodeString(-915917160 - -26836, 915917160 - (char)-30408, (int)token);
    }
    else {
      params[1] = decodeString(-915917160 - -26837, 915917160 - (char)-27780, (int)token);
      if (!enabled) {
        params[1] = decodeString(-915917160 - -26836, 915917160 - (char)-30408, (int)token);
      }
    }

    // Only non-2 indices get a third parameter, which matches the array of three made for them
    // when the flag is on.
    if (index != 2) {
      params[2] = decodeString(-915917160 - -26835, -915917160 - -(char)-27868, (int)token);
    }

    // Unused template placeholders and extra parameters follow String.format rules.
    String message = String.format(template, params);
    RuntimeException holder;
    // Index 2 becomes IllegalStateException and every other index IllegalArgumentException. It is
    // always thrown, never returned.
    if (index == 2) {
      holder = new IllegalStateException(message);
    }
    else {
      holder = new IllegalArgumentException(message);
    }
    throw holder;
  }

  /**
   * Returns its argument unchanged, so each throw unwrap(e) rethrows the same
   * IllegalArgumentException object with its original stack trace.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * Returns the decoded string for a table slot and caches it, so each slot is decoded at most
   * once. The slot and both running keys come from the three int arguments.
   */
  private static String decodeString(int mask, int primaryKey, int secondaryKey) {
    // The slot is the low 16 bits of mask XOR secondaryKey XOR a constant, so callers that pass
    // the same mask and secondary key always reach the same slot.
    int idx = (mask ^ secondaryKey ^ 0xffffdc0f) & 0xffff;
    // Cached entries are returned without decoding again. A concurrent first call may decode twice
    // and store an equal interned string.
    if (decodeCache[idx] == null) {
      char[] buffer = encodedStrings[idx].toCharArray();

      int seed;
      // The low byte of the first encoded char selects a seed from a fixed permutation of 0 to
      // 255, and any value from 255 up falls to the default.
      switch (buffer[0] & 0xff) {
        case 0:
          seed = 46;
          break;
        case 1:
          seed = 135;
          break;
        case 2:
          seed = 48;
          break;
        case 3:
          seed = 204;
          break;
        case 4:
          seed = 8;
          break;
        case 5:
          seed = 193;
          break;
        case 6:
          seed = 155;
          break;
        case 7:
          seed = 64;
          break;
        case 8:
          seed = 240;
          break;
        case 9:
          seed = 125;
          break;
        case 10:
          seed = 146;
          break;
        case 11:
          seed = 112;
          break;
        case 12:
          seed = 190;
          break;
        case 13:
          seed = 169;
          break;
        case 14:
          seed = 44;
          break;
        case 15:
          seed = 67;
          break;
        case 16:
          seed = 149;
          break;
        case 17:
          seed = 164;
          break;
        case 18:
          seed = 192;
          break;
        case 19:
          seed = 246;
          break;
        case 20:
          seed = 119;
          break;
        case 21:
          seed = 157;
          break;
        case 22:
          seed = 57;
          break;
        case 23:
          seed = 122;
          break;
        case 24:
          seed = 182;
          break;
        case 25:
          seed = 160;
          break;
        case 26:
          seed = 7;
          break;
        case 27:
          seed = 228;
          break;
        case 28:
          seed = 221;
          break;
        case 29:
          seed = 87;
          break;
        case 30:
          seed = 5;
          break;
        case 31:
          seed = 162;
          break;
        case 32:
          seed = 109;
          break;
        case 33:
          seed = 69;
          break;
        case 34:
          seed = 163;
          break;
        case 35:
          seed = 82;
          break;
        case 36:
          seed = 247;
          break;
        case 37:
          seed = 4;
          break;
        case 38:
          seed = 201;
          break;
        case 39:
          seed = 207;
          break;
        case 40:
          seed = 191;
          break;
        case 41:
          seed = 206;
          break;
        case 42:
          seed = 254;
          break;
        case 43:
          seed = 35;
          break;
        case 44:
          seed = 229;
          break;
        case 45:
          seed = 210;
          break;
        case 46:
          seed = 60;
          break;
        case 47:
          seed = 16;
          break;
        case 48:
          seed = 100;
          break;
        case 49:
          seed = 251;
          break;
        case 50:
          seed = 242;
          break;
        case 51:
          seed = 176;
          break;
        case 52:
          seed = 62;
          break;
        case 53:
          seed = 2;
          break;
        case 54:
          seed = 49;
          break;
        case 55:
          seed = 70;
          break;
        case 56:
          seed = 134;
          break;
        case 57:
          seed = 128;
          break;
        case 58:
          seed = 99;
          break;
        case 59:
          seed = 220;
          break;
        case 60:
          seed = 96;
          break;
        case 61:
          seed = 45;
          break;
        case 62:
          seed = 50;
          break;
        case 63:
          seed = 166;
          break;
        case 64:
          seed = 244;
          break;
        case 65:
          seed = 153;
          break;
        case 66:
          seed = 223;
          break;
        case 67:
          seed = 31;
          break;
        case 68:
          seed = 198;
          break;
        case 69:
          seed = 253;
          break;
        case 70:
          seed = 226;
          break;
        case 71:
          seed = 123;
          break;
        case 72:
          seed = 179;
          break;
        case 73:
          seed = 9;
          break;
        case 74:
          seed = 56;
          break;
        case 75:
          seed = 101;
          break;
        case 76:
          seed = 126;
          break;
        case 77:
          seed = 140;
          break;
        case 78:
          seed = 66;
          break;
        case 79:
          seed = 239;
          break;
        case 80:
          seed = 55;
          break;
        case 81:
          seed = 212;
          break;
        case 82:
          seed = 177;
          break;
        case 83:
          seed = 103;
          break;
        case 84:
          seed = 170;
          break;
        case 85:
          seed = 255;
          break;
        case 86:
          seed = 11;
          break;
        case 87:
          seed = 13;
          break;
        case 88:
          seed = 41;
          break;
        case 89:
          seed = 116;
          break;
        case 90:
          seed = 147;
          break;
        case 91:
          seed = 120;
          break;
        case 92:
          seed = 98;
          break;
        case 93:
          seed = 37;
          break;
        case 94:
          seed = 241;
          break;
        case 95:
          seed = 75;
          break;
        case 96:
          seed = 186;
          break;
        case 97:
          seed = 26;
          break;
        case 98:
          seed = 171;
          break;
        case 99:
          seed = 168;
          break;
        case 100:
          seed = 52;
          break;
        case 101:
          seed = 173;
          break;
        case 102:
          seed = 73;
          break;
        case 103:
          seed = 180;
          break;
        case 104:
          seed = 194;
          break;
        case 105:
          seed = 1;
          break;
        case 106:
          seed = 205;
          break;
        case 107:
          seed = 139;
          break;
        case 108:
          seed = 151;
          break;
        case 109:
          seed = 189;
          break;
        case 110:
          seed = 90;
          break;
        case 111:
          seed = 85;
          break;
        case 112:
          seed = 36;
          break;
        case 113:
          seed = 187;
          break;
        case 114:
          seed = 196;
          break;
        case 115:
          seed = 77;
          break;
        case 116:
          seed = 51;
          break;
        case 117:
          seed = 71;
          break;
        case 118:
          seed = 150;
          break;
        case 119:
          seed = 234;
          break;
        case 120:
          seed = 94;
          break;
        case 121:
          seed = 185;
          break;
        case 122:
          seed = 141;
          break;
        case 123:
          seed = 105;
          break;
        case 124:
          seed = 22;
          break;
        case 125:
          seed = 30;
          break;
        case 126:
          seed = 199;
          break;
        case 127:
          seed = 236;
          break;
        case 128:
          seed = 129;
          break;
        case 129:
          seed = 28;
          break;
        case 130:
          seed = 59;
          break;
        case 131:
          seed = 252;
          break;
        case 132:
          seed = 88;
          break;
        case 133:
          seed = 6;
          break;
        case 134:
          seed = 137;
          break;
        case 135:
          seed = 197;
          break;
        case 136:
          seed = 217;
          break;
        case 137:
          seed = 72;
          break;
        case 138:
          seed = 156;
          break;
        case 139:
          seed = 97;
          break;
        case 140:
          seed = 165;
          break;
        case 141:
          seed = 142;
          break;
        case 142:
          seed = 235;
          break;
        case 143:
          seed = 43;
          break;
        case 144:
          seed = 18;
          break;
        case 145:
          seed = 29;
          break;
        case 146:
          seed = 183;
          break;
        case 147:
          seed = 34;
          break;
        case 148:
          seed = 159;
          break;
        case 149:
          seed = 245;
          break;
        case 150:
          seed = 130;
          break;
        case 151:
          seed = 133;
          break;
        case 152:
          seed = 143;
          break;
        case 153:
          seed = 27;
          break;
        case 154:
          seed = 53;
          break;
        case 155:
          seed = 0;
          break;
        case 156:
          seed = 222;
          break;
        case 157:
          seed = 237;
          break;
        case 158:
          seed = 17;
          break;
        case 159:
          seed = 138;
          break;
        case 160:
          seed = 39;
          break;
        case 161:
          seed = 118;
          break;
        case 162:
          seed = 232;
          break;
        case 163:
          seed = 104;
          break;
        case 164:
          seed = 208;
          break;
        case 165:
          seed = 107;
          break;
        case 166:
          seed = 91;
          break;
        case 167:
          seed = 14;
          break;
        case 168:
          seed = 23;
          break;
        case 169:
          seed = 152;
          break;
        case 170:
          seed = 243;
          break;
        case 171:
          seed = 238;
          break;
        case 172:
          seed = 225;
          break;
        case 173:
          seed = 127;
          break;
        case 174:
          seed = 84;
          break;
        case 175:
          seed = 158;
          break;
        case 176:
          seed = 15;
          break;
        case 177:
          seed = 178;
          break;
        case 178:
          seed = 131;
          break;
        case 179:
          seed = 215;
          break;
        case 180:
          seed = 231;
          break;
        case 181:
          seed = 74;
          break;
        case 182:
          seed = 106;
          break;
        case 183:
          seed = 250;
          break;
        case 184:
          seed = 47;
          break;
        case 185:
          seed = 102;
          break;
        case 186:
          seed = 121;
          break;
        case 187:
          seed = 213;
          break;
        case 188:
          seed = 113;
          break;
        case 189:
          seed = 117;
          break;
        case 190:
          seed = 40;
          break;
        case 191:
          seed = 200;
          break;
        case 192:
          seed = 136;
          break;
        case 193:
          seed = 184;
          break;
        case 194:
          seed = 19;
          break;
        case 195:
          seed = 154;
          break;
        case 196:
          seed = 93;
          break;
        case 197:
          seed = 81;
          break;
        case 198:
          seed = 108;
          break;
        case 199:
          seed = 161;
          break;
        case 200:
          seed = 80;
          break;
        case 201:
          seed = 209;
          break;
        case 202:
          seed = 20;
          break;
        case 203:
          seed = 65;
          break;
        case 204:
          seed = 76;
          break;
        case 205:
          seed = 195;
          break;
        case 206:
          seed = 38;
          break;
        case 207:
          seed = 58;
          break;
        case 208:
          seed = 203;
          break;
        case 209:
          seed = 148;
          break;
        case 210:
          seed = 174;
          break;
        case 211:
          seed = 33;
          break;
        case 212:
          seed = 115;
          break;
        case 213:
          seed = 32;
          break;
        case 214:
          seed = 42;
          break;
        case 215:
          seed = 78;
          break;
        case 216:
          seed = 219;
          break;
        case 217:
          seed = 124;
          break;
        case 218:
          seed = 145;
          break;
        case 219:
          seed = 230;
          break;
        case 220:
          seed = 211;
          break;
        case 221:
          seed = 61;
          break;
        case 222:
          seed = 54;
          break;
        case 223:
          seed = 214;
          break;
        case 224:
          seed = 89;
          break;
        case 225:
          seed = 63;
          break;
        case 226:
          seed = 83;
          break;
        case 227:
          seed = 68;
          break;
        case 228:
          seed = 3;
          break;
        case 229:
          seed = 79;
          break;
        case 230:
          seed = 202;
          break;
        case 231:
          seed = 86;
          break;
        case 232:
          seed = 224;
          break;
        case 233:
          seed = 249;
          break;
        case 234:
          seed = 95;
          break;
        case 235:
          seed = 92;
          break;
        case 236:
          seed = 111;
          break;
        case 237:
          seed = 175;
          break;
        case 238:
          seed = 248;
          break;
        case 239:
          seed = 188;
          break;
        case 240:
          seed = 144;
          break;
        case 241:
          seed = 24;
          break;
        case 242:
          seed = 114;
          break;
        case 243:
          seed = 110;
          break;
        case 244:
          seed = 25;
          break;
        case 245:
          seed = 218;
          break;
        case 246:
          seed = 167;
          break;
        case 247:
          seed = 233;
          break;
        case 248:
          seed = 21;
          break;
        case 249:
          seed = 181;
          break;
        case 250:
          seed = 227;
          break;
        case 251:
          seed = 10;
          break;
        case 252:
          seed = 172;
          break;
        case 253:
          seed = 216;
          break;
        case 254:
          seed = 132;
          break;
        default:
          seed = 12;
          break;
      }
      // Only the low 16 bits of primaryKey XOR secondaryKey matter. The low byte seeds the
      // even-position key and the next byte seeds the odd-position key.
      int keyBits = primaryKey ^ secondaryKey;
      // The subtraction is taken mod 256. For example, a low byte of 10 with seed 46 gives -36,
      // which becomes 220.
      int verification = (keyBits & 0xff) - seed;
      if (verification < 0) verification += 256;
      // Shifting the low 16 bits right by 8 isolates the second byte. For example, 0x2A10 gives
      // 0x2A, which is 42, and with seed 46 gives 252.
      int rotationThreshold = ((keyBits & 0xffff) >>> 8) - seed;
      if (rotationThreshold < 0) rotationThreshold += 256;
      // Even and odd positions use separate running keys, and each key advances only on its own
      // positions.
      for (int i = 0; i < buffer.length; ++i) {
        if (i % 2 == 0) {
          buffer[i] = (char)(buffer[i] ^ verification);
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char, so each
          // output depends on every earlier char at the same parity. For example, key 1 rotates to
          // 32.
          verification = ((verification >>> 3 | verification << 5) ^ buffer[i]) & 0xff;
        }
        else {
          buffer[i] = (char)(buffer[i] ^ rotationThreshold);
          rotationThreshold = ((rotationThreshold >>> 3 | rotationThreshold << 5) ^ buffer[i]) & 0xff;
        }
      }
      // The result is interned so equal decoded strings share one instance across the process.
      decodeCache[idx] = new String(buffer).intern();
    }
    return decodeCache[idx];
  }

  // Throws the given throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown as is, checked or
    // not, with no wrapping.
    throw (T)thrown;
  }

  /**
   * Filled once by the static initializer with 13 entries, and indexed by the slot that
   * decodeString computes.
   */
  private static final String[] encodedStrings;
  /**
   * Same size as encodedStrings and empty at start, filled one slot at a time by decodeString.
   */
  private static final String[] decodeCache;

  static {
    // Thirteen slots are filled across two passes over length-prefixed fragments.
    String[] data = new String[13];
    int index = 0;
    String fragment = "";
    int length = "".length();
    char code = '!';
    int pointer = -1;
    int salt = 98;
    boolean lastPart = false;
    // Runs a first pass, then switches once to a second fragment with a new salt and first length,
    // and stops after the second pass.
    while (true) {
      pointer++;
      // pointer was just advanced past the length char, so the segment starts right after it and
      // spans code chars. The first length is '!', which is 33.
      String segment = fragment.substring(pointer, pointer + code);
      char[] symbols = segment.toCharArray();
      int i = 0;
      do {
        int mask;
        // Masks cycle through seven values by position. For position 8, 8 % 7 is 1, so mask 80
        // with salt 98 gives an XOR of 50.
        switch (i % 7) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 80;
            break;
          case 2:
            mask = 44;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 102;
            break;
          case 5:
            mask = 93;
            break;
          default:
            mask = 97;
            break;
        }
        // Each char is XORed with salt XOR the positional mask, so one segment's chars use at most
        // seven distinct XOR values.
        symbols[i] = (char)(symbols[i] ^ (salt ^ mask));
        i++;
      }
      while (i < symbols.length);
      // Segments are stored in order across both passes, so the second pass continues from the
      // index the first left off.
      data[index++] = new String(symbols).intern();
      // The char right after a segment is the next segment's length. It is read here, and the
      // loop's pointer++ then skips it.
      if ((pointer += code) < length) {
        code = fragment.charAt(pointer);
        continue;
      }
      // The flag marks that the second pass has already run, so exhausting its fragment ends the
      // loop.
      if (lastPart) {
        break;
      }
      // The state is reset for the second pass: new fragment, first length 16, pointer back to -1
      // and salt 121.
      lastPart = true;
      fragment = "";
      length = "".length();
      code = '\u0010';
      pointer = -1;
      salt = 121;
    }
    encodedStrings = data;
    decodeCache = new String[13];
  }
}
