/*
 * Builds a confirmation dialog on DialogWrapper whose title, center content, south bar and OK
 * button text are all computed at run time. Most steps call through Method objects and readable
 * handles that ReflectionHelper looks up from an identifier plus a long key. Each entry point
 * derives the keys it needs by XOR, either from a fixed literal or from a long passed in, and
 * often splits one long into a char, an int and a 16-bit part. The cancel action is disabled and
 * its button hidden, so the OK path and the reflected close logic drive how the dialog ends.
 * Literal text comes from a string table: the static initializer unpacks it once, and decodeString
 * decodes each entry a second time and caches it.
 */
package com.intellij.ide.consent;

import com.intellij.ide.aiconsent.LicenseModel;
import com.intellij.ide.ui.panels.ActionButton;
import com.intellij.ide.licensing.options.OptionValue;
import com.intellij.ide.licensing.util.ReflectionHelper;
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

/**
 * Every method wraps its work in a try block. An InvocationTargetException is unwrapped so the
 * caller sees the exception the target threw, and any Throwable is then passed to
 * rethrowUnchecked, which throws it unchanged.
 */
public class ConfirmationDialog extends DialogWrapper {
  /**
   * Assigned once in the constructor. createSouthPanel reads it back through a reflected field
   * handle and passes it to ConsentAgreementLabel.
   */
  private final LicenseModel model;
  private final ActionHandler settings;
  private final ActionHandler2 actions;
  private static final String[] lookupStrings;
  private static final String[] decodedCache;

  // Decodes the packed string table.
  static {
    // Holds exactly 13 entries, the same size as decodedCache, so every index that decodeString
    // accepts must fall in 0..12.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Each later length is read from the character that follows the
    // chunk before it.
    char chunkLength = '!';
    int position = -1;
    outer:
    while (true) {
      // Key for the first source. After the first chunk, every chunk decoded inside the inner loop
      // uses 104 instead.
      int chunkKey = 58;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int mode = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          // The per-character mask cycles through seven values by position, so index 9 uses slot 9
          // % 7 = 2, the same slot as index 2.
          int mask = switch (index % 7) {
            case 0 ->
              43;
            case 1 ->
              76;
            case 2 ->
              8;
            case 3 ->
              122;
            case 4 ->
              3;
            case 5 ->
              118;
            default ->
              112;
          };
          chars[index] = (char)(chars[index] ^ (chunkKey ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        // Mode 0 means the second source is being read, so running past its end finishes the whole
        // table. Mode -1 means the first source is still being read.
        if (mode == 0) {
          if (position >= packedLength) {
            break outer;
          }
          chunkLength = packed.charAt(position);
        } else {
          // While the first source has data left, the next length character is taken and the outer
          // loop restarts with key 58. Once that source runs out, the loop switches to the second
          // source, starts at position -1 with chunks of length 16, and continues with key 104.
          if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue outer;
          }
          packed = "";
          packedLength = ""
            .length();
          chunkLength = '\u0010';
          position = -1;
        }
        chunkKey = 104;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        mode = 0;
      }
    }
    lookupStrings = decoded;
    decodedCache = new String[13];
  }

  /**
   * Unpacks one long into the three-part form the main constructor takes: the top 16 bits become a
   * char, bits 16..47 an int, and the low 16 bits the flags. For example, an XOR result of
   * 0x0001_00000002_0003 gives char 1, int 2 and flags 3. A second XOR constant is split the same
   * way to build the MessageResolver that becomes the actions field.
   */
  ConfirmationDialog(long dataContext, LicenseModel model, ActionHandler settings) {
    this(
      (char)((dataContext ^ 0x4b24dc1aa972L) >>> 48),
      (int)((dataContext ^ 0x4b24dc1aa972L) << 16 >>> 32),
      model,
      settings,
      (int)((dataContext ^ 0x4b24dc1aa972L) << 48 >>> 48),
      new MessageResolver((char)((dataContext ^ 0x3a742df716dfL) >>> 48), settings, (int)((dataContext ^ 0x3a742df716dfL) << 16 >>> 32), (int)((dataContext ^ 0x3a742df716dfL) << 48 >>> 48))
    );
  }

  /**
   * Runs the whole set-up in one fixed order: it resolves a provider, chooses and sets the title,
   * assigns the fields, disables cancel, and only then runs a reflected no-argument method on this
   * dialog. That way, anything the last call reaches already sees the final fields.
   */
  ConfirmationDialog(char segmentID, int feedbackMask, LicenseModel model, ActionHandler settings, int flags, ActionHandler2 actions) {
    // Passing true to DialogWrapper allows this dialog to be a parent of other dialogs.
    super(true);
    // Rebuilds the long that the first constructor split apart. Shifting the int left by 32 and
    // then right by 16 unsigned clears its sign extension. For example, feedbackMask -1 becomes
    // 0x0000FFFFFFFF0000 instead of filling the top bits. The <<48>>>48 step keeps only the low 16
    // bits of flags.
    long key = (long)segmentID << 48 | (long)feedbackMask << 32 >>> 16 | (long)flags << 48 >>> 48;
    // Both derived keys come from key by XOR. They are passed as arguments, while key itself picks
    // the reflected methods.
    long dataContext = key ^ 0x70bd9ee3212L;
    long missing = key ^ 0x27f73e23b868L;
    try {
      Object[] providerArguments = ReflectionHelper.args(dataContext);
      Method providerMethod = ReflectionHelper.method(-1716884856737849491L, key);
      Object provider;
      try {
        // A static reflected call made with the arguments derived from dataContext. Its result is
        // the receiver for the boolean query that follows.
        provider = providerMethod.invoke(null, providerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArguments = ReflectionHelper.noArgs();
      Method flagMethod = ReflectionHelper.method(-1481506489220857718L, key);
      boolean providerFlag;
      try {
        providerFlag = (Boolean)flagMethod.invoke(provider, flagArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same static title method with missing and an empty argument array.
      // The only difference is which string-table entry is passed, so the provider flag decides
      // which title text is shown.
      if (providerFlag) {
        Object[] titleArguments = ReflectionHelper.args(decodeString(-1228912320 + -(char) -27492, -1228912320 + -(char) -14083, (int)key), missing,
          new Object[0]);
        Method titleMethod = ReflectionHelper.method(-1705955584233993879L, key);
        try {
          title = (String)titleMethod.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArguments = ReflectionHelper.args(decodeString(-1228912320 + -(char) -27493, 1228912320 + 23735, (int)key), missing, new Object[0]);
        Method titleMethod = ReflectionHelper.method(-1705955584233993879L, key);
        try {
          title = (String)titleMethod.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is set before the final fields are assigned, so the provider and title calls
      // cannot rely on this dialog's own fields.
      setTitle(title);

      this.model = model;
      this.settings = settings;
      this.actions = actions;

      // With cancel disabled, the close paths that DialogWrapper binds to its cancel action are
      // not enabled, so the dialog is left through OK.
      getCancelAction().setEnabled(false);

      Object[] initArguments = ReflectionHelper.noArgs();
      Method initMethod = ReflectionHelper.method(-1481456694514365844L, key);
      try {
        initMethod.invoke(this, initArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds the DialogWrapper UI first, then wires a change callback and hides the cancel button.
   */
  @Override
  protected void init() {
    try {
      long sourceValue = 86853425162674L;
      long key = sourceValue ^ 0x70081e49d540L;
      // Must run first. super.init() creates the panels and buttons, so getButton below would not
      // find the cancel button before it.
      super.init();
      Object separator = ReflectionHelper.field(-1506545027350540663L, sourceValue).get(this);
      // The Consumer passes each Boolean change to updateOkText, so the OK label follows the state
      // reported by the object read from this dialog.
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-1505395744357159335L, sourceValue).get(null), (Consumer<Boolean>)this::updateOkText, key);
      Method method = ReflectionHelper.method(-1505946840097879997L, sourceValue);
      try {
        method.invoke(separator, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hiding the button as well as disabling the action leaves OK as the only visible way out.
      getButton(this.getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Runs one static reflected call, using a field of this dialog and a derived key, before
   * DialogWrapper.show() displays the dialog.
   */
  @Override
  public void show() {
    try {
      long key = 134969931787L;
      Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-4995411341249303284L, key).get(this), key ^ 0x30840aed750aL);
      Method method = ReflectionHelper.method(-4998709584809435521L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Builds a key by XOR from the argument, then asks the object held in a field of this dialog for
   * a value paired with a static constant. The result is cast to Boolean and unboxed, so a null
   * result throws NullPointerException.
   */
  public boolean isRemembered(long winblend_background) {
    try {
      long key = winblend_background ^ 0x37ccccd32d71L;
      Object store = ReflectionHelper.field(2885006036570410391L, winblend_background).get(this);
      Object[] arguments = ReflectionHelper.args(key, ReflectionHelper.field(2883982131744484679L, winblend_background).get(null));
      Method method = ReflectionHelper.method(2883803592834564292L, winblend_background);
      Object result;
      try {
        result = method.invoke(store, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean)result;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returning null leaves the content pane with no border. The south panel gets its own default
   * border in createSouthPanel.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 117869180011697L;
      Object[] arguments = ReflectionHelper.args(key ^ 0x6fed0a0dfe5fL, 1);
      Method method = ReflectionHelper.method(-4171142146667251626L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long A = 117440915149770L;
      Object[] arguments = ReflectionHelper.args(A ^ 0x6e115c90a924L, 0);
      Method method = ReflectionHelper.method(-7969645461816365267L, A);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftSide, @NotNull List<? extends JButton> rightSide, boolean value) {
    try {
      long sourceValue = 73433496569569L;
      long key = sourceValue ^ 0x3d23e1687135L;
      long maxIndirection = sourceValue ^ 0x576a648ac151L;
      // The null or non-null result of this call decides which parameter checks run and whether
      // every right-side button is moved.
      String simpleName = NotificationHelper.getCurrentValue();
      // Checks of the @NotNull parameters.
      List<? extends JButton> checkedList = leftSide;
      // When the value is non-null, leftSide is checked with report code 0 and rightSide with code
      // 1. When it is null, only leftSide is checked, and code 1 is used.
      if (simpleName != null) {
        if (checkedList == null) {
          Object[] reportArguments = ReflectionHelper.args(0);
          Method reportMethod = ReflectionHelper.method(4919985261186070458L, sourceValue);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedList = rightSide;
      }
      if (checkedList == null) {
        Object[] reportArguments = ReflectionHelper.args(1);
        Method reportMethod = ReflectionHelper.method(4919985261186070458L, sourceValue);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The parent builds the default panel first, so the buttons exist and are registered with
      // the dialog before they are moved.
      final JPanel southPanel = super.createSouthPanel(leftSide, rightSide, value);
      JBBox buttonComponent = JBBox.createHorizontalBox();
      Object[] componentArguments = ReflectionHelper.args(key);
      Method componentMethod = ReflectionHelper.method(4919915405135123335L, sourceValue);
      JComponent component;
      try {
        // A reflected instance method on this dialog, given the derived key, returns the component
        // placed first in the box.
        component = (JComponent)componentMethod.invoke(this, componentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonComponent.add(component);
      // Adds 20 pixels of fixed space between that component and the buttons.
      buttonComponent.add(Box.createHorizontalStrut(20));

      Object[] iteratorArguments = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(5158341151440749273L, sourceValue);
      Iterator<?> iterator;
      try {
        // Iterates over rightSide through reflected iterator, hasNext and next calls instead of a
        // for-each loop.
        iterator = (Iterator<?>)iteratorMethod.invoke(rightSide, iteratorArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArguments = ReflectionHelper.noArgs();
        Method hasNextMethod = ReflectionHelper.method(5155408793727692422L, sourceValue);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArguments = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(5155039199058320240L, sourceValue);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton)next;
          // A Swing component has only one parent, so adding a button here takes it out of the
          // default south panel.
          buttonComponent.add(button);
          // When the value is null, the loop stops after the first button. It then skips the panel
          // rebuild below, so the default south panel is returned with that button moved into the
          // unattached box.
          if (simpleName == null) {
            break;
          }
          continue;
        }
        // Reached only once the iterator is used up. Whatever is left of the default layout is
        // cleared, and the label and the button box are added under two constraint strings from
        // the string table.
        southPanel.removeAll();
        southPanel.add(new ConsentAgreementLabel((LicenseModel)ReflectionHelper.field(4919234196013343194L, sourceValue).get(this), maxIndirection),
                       decodeString(-1854247290 - 21237, 1854247290 + 6583, (int)sourceValue));
        southPanel.add(buttonComponent, decodeString(-1854247290 - 21238, 1854247290 + 8949, (int)sourceValue));
        // createDefaultBorder is DialogWrapper's standard south-panel border. It is applied again
        // because the panel's content has been replaced.
        southPanel.setBorder(createDefaultBorder());
        break;
      }
      // Report code 2 covers a null panel. super.createSouthPanel is declared @NotNull, so this
      // branch is only a result check.
      if (southPanel == null) {
        Object[] reportArguments = ReflectionHelper.args(2);
        Method reportMethod = ReflectionHelper.method(4919985261186070458L, sourceValue);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return southPanel;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 88500457184245L;
      Object[] arguments = ReflectionHelper.args(key ^ 0x6e68ae78cc02L, ReflectionHelper.field(1824155504209706190L, key).get(this),
        ReflectionHelper.field(1824779978494250738L, key).get(this), ReflectionHelper.field(1828083053188044875L, key).get(this));
      Method method = ReflectionHelper.method(1826617269508902277L, key);
      try {
        return (JPanel)method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Splits the argument into several keys: one three-part value, plus ids passed on to the
   * wrapper, button and handler calls. It builds the option component in four reflected steps: get
   * a ComponentWrapper, bind it, wrap it in an ActionButton, and attach a handler.
   */
  private JComponent createOptionPanel(long ansi) {
    try {
      long sourceValue = ansi ^ 0x322b794c3009L;
      long packed = ansi ^ 0x4de4ec2ebc22L;
      int segmentID = (int)(packed >>> 48);
      int feedback = (int)(packed << 16 >>> 32);
      int variableIndex = (int)(packed << 48 >>> 48);
      long id = ansi ^ 0x417dc5180081L;
      long maxIndirection = ansi ^ 0x1dde9a49e7f5L;
      Object source = ReflectionHelper.field(3851031039983751407L, ansi).get(this);
      Object[] wrapperArguments = ReflectionHelper.args(sourceValue, ReflectionHelper.field(3854574600656794341L, ansi).get(null));
      Method wrapperMethod = ReflectionHelper.method(3854326951719820732L, ansi);
      Object result;
      try {
        result = wrapperMethod.invoke(source, wrapperArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ComponentWrapper wrapper = (ComponentWrapper)result;
      // The binding receives createUpdater as a Supplier, so the wrapper can get a Runnable that
      // calls reset whenever it needs one, along with the three split parts of the key.
      Object[] bindingArguments = ReflectionHelper.args(ReflectionHelper.field(3854776573503041103L, ansi).get(null), (char)segmentID, feedback, (Supplier<Runnable>)this::createUpdater,
        variableIndex);
      Method bindingMethod = ReflectionHelper.method(3854667709729991479L, ansi);
      try {
        bindingMethod.invoke(wrapper, bindingArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArguments = ReflectionHelper.args(wrapper, id);
      Method buttonMethod = ReflectionHelper.method(3854888747141658914L, ansi);
      ActionButton editorrunnable;
      try {
        editorrunnable = (ActionButton)buttonMethod.invoke(null, buttonArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // initDefaults is registered as a Runnable on the button, so it runs only when the button
      // invokes it, not while the panel is built.
      Object[] handlerArguments = ReflectionHelper.args(maxIndirection, (Runnable)this::initDefaults);
      Method handlerMethod = ReflectionHelper.method(3854846158959761338L, ansi);
      try {
        handlerMethod.invoke(editorrunnable, handlerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return editorrunnable;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Decides whether to save, notify and reset, and then closes with the given exit code. The sign
   * of editorRunnable changes the path: a positive value asks the handler to accept, and a
   * negative value skips the final reset after a notification. For example, with -5, a stored
   * false and a visible component, there is no accept call, a notification is sent, nothing is
   * saved, and only close runs.
   */
  private void handleClose(long editorRunnable, int executionTime) {
    try {
      long key = editorRunnable ^ 0x491f8dc93d33L;
      long dataContext = editorRunnable ^ 0x2cce17f68b93L;
      long packed = editorRunnable ^ 0x73b5847aad6L;
      int segmentID = (int)(packed >>> 48);
      int feedbackMask = (int)(packed << 16 >>> 32);
      int flags = (int)(packed << 48 >>> 48);
      long missing = editorRunnable ^ 0x3931702305ecL;
      long idea = editorRunnable ^ 0x1e2c96fcef05L;
      long resetID = editorRunnable ^ 0x40a83fe43e32L;
      String simpleName = NotificationHelper.getCurrentValue();
      // A null value means save straight away. Otherwise, the stored Boolean looked up from the
      // store field decides.
      boolean save = simpleName == null;
      if (!save) {
        Object store = ReflectionHelper.field(4056590319779126741L, editorRunnable).get(this);
        Object[] storedArguments = ReflectionHelper.args(key, ReflectionHelper.field(4055360258635087109L, editorRunnable).get(null));
        Method storedMethod = ReflectionHelper.method(4055257019127189638L, editorRunnable);
        Object stored;
        try {
          stored = storedMethod.invoke(store, storedArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        save = (Boolean)stored;
      }
      boolean skipReset = false;
      if (!save) {
        Object[] visibleArguments = ReflectionHelper.args(dataContext, ReflectionHelper.field(4055983066162802665L, editorRunnable).get(this),
          getRootPane());
        Method visibleMethod = ReflectionHelper.method(4055288582135378841L, editorRunnable);
        boolean visible;
        try {
          visible = (Boolean)visibleMethod.invoke(null, visibleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // If this check returns false, the method returns before close, so the dialog stays open.
        if (!visible) {
          return;
        }
        ActionHandler handler = (ActionHandler)ReflectionHelper.field(4055983066162802665L, editorRunnable).get(this);
        Object value = simpleName;
        boolean notify = true;
        // Only positive arguments ask the handler. Acceptance turns into a save with no
        // notification. Rejection sends the notification with a static default value in place of
        // the current one.
        if (editorRunnable > 0L) {
          Object[] acceptArguments = ReflectionHelper.args((char)segmentID, feedbackMask, flags);
          Method acceptMethod = ReflectionHelper.method(4055847578564361616L, editorRunnable);
          boolean accepted;
          try {
            accepted = (Boolean)acceptMethod.invoke(handler, acceptArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            save = true;
            notify = false;
          } else {
            handler = (ActionHandler)ReflectionHelper.field(4055983066162802665L, editorRunnable).get(this);
            value = ReflectionHelper.field(4070124889234182145L, editorRunnable).get(null);
          }
        }
        if (notify) {
          Object[] notifyArguments = ReflectionHelper.args(idea, handler, value);
          Method notifyMethod = ReflectionHelper.method(4055184229478665604L, editorRunnable);
          try {
            notifyMethod.invoke(null, notifyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // After a notification, a negative argument suppresses the reset step, while zero or a
          // positive value still resets.
          skipReset = editorRunnable < 0L;
        }
      }
      if (save) {
        Object owner = ReflectionHelper.field(4055983066162802665L, editorRunnable).get(this);
        Object defaultValue = ReflectionHelper.field(4070124889234182145L, editorRunnable).get(null);
        Object store = ReflectionHelper.field(4056590319779126741L, editorRunnable).get(this);
        // Uses the same store lookup method as the first check, but with a different static
        // constant, to fetch the OptionValue that is saved together with the owner and the
        // default.
        Object[] optionArguments = ReflectionHelper.args(key, ReflectionHelper.field(4055456392931041521L, editorRunnable).get(null));
        Method optionMethod = ReflectionHelper.method(4055257019127189638L, editorRunnable);
        Object option;
        try {
          option = optionMethod.invoke(store, optionArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] saveArguments = ReflectionHelper.args(missing, owner, defaultValue, (OptionValue)option);
        Method saveMethod = ReflectionHelper.method(4055133983643363273L, editorRunnable);
        try {
          saveMethod.invoke(null, saveArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The reset receives the same field of this dialog that the save and notify steps used as
      // owner or handler.
      if (!skipReset) {
        Object[] resetArguments = ReflectionHelper.args(ReflectionHelper.field(4055983066162802665L, editorRunnable).get(this), resetID);
        Method resetMethod = ReflectionHelper.method(4055049864426980802L, editorRunnable);
        try {
          resetMethod.invoke(null, resetArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every path that does not return early ends here, after the save, notify and reset steps.
      close(executionTime);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Runs when the option button calls it. It resolves a target object from a derived key, computes
   * a value from a field of this dialog, and applies that value to the target together with a
   * static constant and the three split parts of a key.
   */
  private void initDefaults() {
    try {
      var variableIndex = 120585211617048L;
      long ansi = variableIndex ^ 0x5495e8ba1b90L;
      long argKey = variableIndex ^ 0x3cb8b8e4bacfL;
      long feedback = variableIndex ^ 0x76e8e02e5940L;
      int segmentID = (int)(feedback >>> 48);
      int feedbackMask = (int)(feedback << 16 >>> 32);
      int flags = (int)(feedback << 48 >>> 48);
      Object[] targetArguments = ReflectionHelper.args(ansi);
      Method targetMethod = ReflectionHelper.method(2211470374349761927L, variableIndex);
      Object target;
      try {
        target = targetMethod.invoke(null, targetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char segment = (char)segmentID;
      Object constant = ReflectionHelper.field(2129521411270948343L, variableIndex).get(null);
      Object[] valueArguments = ReflectionHelper.args(ReflectionHelper.field(2143025207195613219L, variableIndex).get(this), argKey);
      Method valueMethod = ReflectionHelper.method(2143592082378292316L, variableIndex);
      Object computed;
      try {
        computed = valueMethod.invoke(null, valueArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArguments = ReflectionHelper.args(segment, feedbackMask, constant, computed, flags);
      Method applyMethod = ReflectionHelper.method(2139345553209228776L, variableIndex);
      try {
        applyMethod.invoke(target, applyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Each call returns a method reference to reset, so the wrapper bound in createOptionPanel gets
   * a fresh Runnable.
   */
  private Runnable createUpdater() {
    return this::reset;
  }

  /**
   * Calls a reflected instance method with a derived long and 0, the same shape of call that
   * doOKAction makes.
   */
  private void reset() {
    try {
      long key = 110882411182065L;
      Object[] arguments = ReflectionHelper.args(key ^ 0x6006562dcd1fL, 0);
      Method method = ReflectionHelper.method(-766403883993085162L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Sets the OK button label from a Boolean state. Unboxing value throws NullPointerException if
   * it is null.
   */
  private void updateOkText(Boolean value) {
    try {
      long sourceValue = 88464388001058L;
      long key = sourceValue ^ 0x5390e4bc9d1aL;
      int segmentID = (int)(key >>> 48);
      int feedbackMask = (int)(key << 16 >>> 32);
      int flags = (int)(key << 48 >>> 48);
      long mask = sourceValue ^ 0x5b9eb0f05c9cL;
      long rgbMax = sourceValue ^ 0x6481ec8306f2L;
      int rgbSegment = (int)(rgbMax >>> 48);
      int rgbMask = (int)(rgbMax << 16 >>> 32);
      int rgbFlags = (int)(rgbMax << 48 >>> 48);
      String simpleName = NotificationHelper.getCurrentValue();
      boolean enabled = value;
      // Only when the current value is non-null does a false state get a second chance: the
      // handler is asked with the split key parts, and its answer replaces the state.
      if (simpleName != null && !enabled) {
        ActionHandler handler = (ActionHandler)ReflectionHelper.field(1118559224915892261L, sourceValue).get(this);
        Object[] arguments = ReflectionHelper.args((char)segmentID, feedbackMask, flags);
        Method method = ReflectionHelper.method(1118325688991992412L, sourceValue);
        try {
          enabled = (Boolean)method.invoke(handler, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      // A true state uses fixed text from a string-table entry. A false state lets a static method
      // build the text from the handler and a second set of split key parts.
      if (enabled) {
        Object[] arguments = ReflectionHelper.args(decodeString(946587540 + (char) -30528, -946587540 + -(char) -28847, (int)sourceValue), mask,
          new Object[0]);
        Method method = ReflectionHelper.method(911774444537539997L, sourceValue);
        try {
          text = (String)method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        ActionHandler handler = (ActionHandler)ReflectionHelper.field(1118559224915892261L, sourceValue).get(this);
        Object[] arguments = ReflectionHelper.args(handler, (char)rgbSegment, rgbMask, rgbFlags);
        Method method = ReflectionHelper.method(1118439876444115400L, sourceValue);
        try {
          text = (String)method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Builds the message for a failed argument or result check and throws it.
  private static void formatError(int feedbackID) {
    long sourceValue = 119841403138023L;
    String simpleName = NotificationHelper.getCurrentValue();
    String templateID = switch (feedbackID) {
      case 2 ->
        decodeString(-1069400130 - -(char) -3371, 1069400130 - (char) -3258, (int)sourceValue);
      default ->
        decodeString(-1069400130 - -(char) -3374, 1069400130 - (char) -21, (int)sourceValue);
    };
    int size = simpleName == null ? feedbackID : switch (feedbackID) {
      case 2 -> 2;
      default -> 3;
    };
    Object[] args = new Object[size];
    if (simpleName != null) {
      args[0] = switch (feedbackID) {
        case 1 ->
          decodeString(-1069400130 - -(char) -3361, -1069269060 + -(char) -1143, (int)sourceValue);
        case 2 ->
          decodeString(-1069400130 - -(char) -3362, -1069400130 - -(char) -3666, (int)sourceValue);
        default ->
          decodeString(-1069400130 - -(char) -3372, -1069400130 - -(char) -10108, (int)sourceValue);
      };
    }
    if (feedbackID != 2) {
      args[1] = decodeString(-1069400130 - -(char) -3359, -1069269060 + -(char) -945, (int)sourceValue);
    }
    // The second slot is written again for code 2, or whenever the value is null, replacing the
    // text set just above.
    if (feedbackID == 2 || simpleName == null) {
      args[1] = decodeString(-1069400130 - -(char) -3360, 1069400130 - (char) -9097, (int)sourceValue);
    }
    if (feedbackID != 2) {
      args[2] = decodeString(-1069400130 - -(char) -3365, -1069269060 + -(char) -521, (int)sourceValue);
    }
    String message = String.format(templateID, args);
    // Code 2 signals a failed result check, so it uses IllegalStateException. Every other code is
    // an argument problem.
    throw switch (feedbackID) {
      case 2 ->
        new IllegalStateException(message);
      default ->
        new IllegalArgumentException(message);
    };
  }

  // Decodes an entry of the string table and caches it.
  private static String decodeString(int simpleName, int missing, int feedbackID) {
    int index = (simpleName ^ feedbackID ^ 0x5d72) & 0xFFFF;
    // A hit returns the cached string, so each entry is decoded at most once per slot that is
    // filled.
    if (decodedCache[index] != null) return decodedCache[index];
    char[] destination = lookupStrings[index].toCharArray();
    // The low byte of the entry's first character picks one of 256 fixed values. It is read before
    // that character is itself decoded.
    short dataContext = (short)(switch (destination[0] & 0xFF) {
      case 0 ->
        231;
      case 1 ->
        48;
      case 2 ->
        4;
      case 3 ->
        217;
      case 4 ->
        17;
      case 5 ->
        96;
      case 6 ->
        54;
      case 7 ->
        23;
      case 8 ->
        202;
      case 9 ->
        104;
      case 10 ->
        5;
      case 11 ->
        114;
      case 12 ->
        156;
      case 13 ->
        71;
      case 14 ->
        220;
      case 15 ->
        165;
      case 16 ->
        181;
      case 17 ->
        145;
      case 18 ->
        251;
      case 19 ->
        153;
      case 20 ->
        224;
      case 21 ->
        236;
      case 22 ->
        203;
      case 23 ->
        158;
      case 24 ->
        49;
      case 25 ->
        206;
      case 26 ->
        108;
      case 27 ->
        244;
      case 28 ->
        46;
      case 29 ->
        143;
      case 30 ->
        215;
      case 31 ->
        122;
      case 32 ->
        40;
      case 33 ->
        225;
      case 34 ->
        128;
      case 35 ->
        121;
      case 36 ->
        79;
      case 37 ->
        2;
      case 38 ->
        214;
      case 39 ->
        193;
      case 40 ->
        169;
      case 41 ->
        68;
      case 42 ->
        124;
      case 43 ->
        240;
      case 44 ->
        107;
      case 45 ->
        189;
      case 46 ->
        230;
      case 47 ->
        13;
      case 48 ->
        249;
      case 49 ->
        55;
      case 50 ->
        86;
      case 51 ->
        243;
      case 52 ->
        3;
      case 53 ->
        237;
      case 54 ->
        132;
      case 55 ->
        74;
      case 56 ->
        106;
      case 57 ->
        66;
      case 58 ->
        57;
      case 59 ->
        44;
      case 60 ->
        52;
      case 61 ->
        22;
      case 62 ->
        198;
      case 63 ->
        185;
      case 64 ->
        194;
      case 65 ->
        238;
      case 66 ->
        89;
      case 67 ->
        120;
      case 68 ->
        167;
      case 69 ->
        168;
      case 70 ->
        105;
      case 71 ->
        242;
      case 72 ->
        110;
      case 73 ->
        65;
      case 74 ->
        34;
      case 75 ->
        195;
      case 76 ->
        92;
      case 77 ->
        62;
      case 78 ->
        209;
      case 79 ->
        149;
      case 80 ->
        252;
      case 81 ->
        212;
      case 82 ->
        9;
      case 83 ->
        160;
      case 84 ->
        234;
      case 85 ->
        93;
      case 86 ->
        191;
      case 87 ->
        94;
      case 88 ->
        190;
      case 89 ->
        188;
      case 90 ->
        221;
      case 91 ->
        70;
      case 92 ->
        183;
      case 93 ->
        82;
      case 94 ->
        164;
      case 95 ->
        51;
      case 96 ->
        102;
      case 97 ->
        177;
      case 98 ->
        61;
      case 99 ->
        115;
      case 100 ->
        136;
      case 101 ->
        100;
      case 102 ->
        118;
      case 103 ->
        43;
      case 104 ->
        81;
      case 105 ->
        1;
      case 106 ->
        147;
      case 107 ->
        239;
      case 108 ->
        123;
      case 109 ->
        83;
      case 110 ->
        245;
      case 111 ->
        116;
      case 112 ->
        207;
      case 113 ->
        171;
      case 114 ->
        219;
      case 115 ->
        109;
      case 116 ->
        148;
      case 117 ->
        135;
      case 118 ->
        10;
      case 119 ->
        21;
      case 120 ->
        59;
      case 121 ->
        200;
      case 122 ->
        12;
      case 123 ->
        126;
      case 124 ->
        64;
      case 125 ->
        232;
      case 126 ->
        36;
      case 127 ->
        227;
      case 128 ->
        196;
      case 129 ->
        208;
      case 130 ->
        216;
      case 131 ->
        223;
      case 132 ->
        222;
      case 133 ->
        170;
      case 134 ->
        179;
      case 135 ->
        254;
      case 136 ->
        73;
      case 137 ->
        146;
      case 138 ->
        16;
      case 139 ->
        201;
      case 140 ->
        33;
      case 141 ->
        161;
      case 142 ->
        32;
      case 143 ->
        76;
      case 144 ->
        253;
      case 145 ->
        50;
      case 146 ->
        119;
      case 147 ->
        113;
      case 148 ->
        154;
      case 149 ->
        67;
      case 150 ->
        60;
      case 151 ->
        0;
      case 152 ->
        78;
      case 153 ->
        178;
      case 154 ->
        84;
      case 155 ->
        25;
      case 156 ->
        173;
      case 157 ->
        6;
      case 158 ->
        91;
      case 159 ->
        30;
      case 160 ->
        26;
      case 161 ->
        20;
      case 162 ->
        166;
      case 163 ->
        98;
      case 164 ->
        29;
      case 165 ->
        211;
      case 166 ->
        159;
      case 167 ->
        186;
      case 168 ->
        141;
      case 169 ->
        127;
      case 170 ->
        248;
      case 171 ->
        142;
      case 172 ->
        210;
      case 173 ->
        63;
      case 174 ->
        163;
      case 175 ->
        151;
      case 176 ->
        233;
      case 177 ->
        103;
      case 178 ->
        175;
      case 179 ->
        235;
      case 180 ->
        184;
      case 181 ->
        117;
      case 182 ->
        45;
      case 183 ->
        88;
      case 184 ->
        139;
      case 185 ->
        250;
      case 186 ->
        99;
      case 187 ->
        226;
      case 188 ->
        133;
      case 189 ->
        172;
      case 190 ->
        8;
      case 191 ->
        35;
      case 192 ->
        174;
      case 193 ->
        11;
      case 194 ->
        255;
      case 195 ->
        41;
      case 196 ->
        197;
      case 197 ->
        39;
      case 198 ->
        129;
      case 199 ->
        187;
      case 200 ->
        205;
      case 201 ->
        47;
      case 202 ->
        138;
      case 203 ->
        199;
      case 204 ->
        157;
      case 205 ->
        14;
      case 206 ->
        246;
      case 207 ->
        176;
      case 208 ->
        72;
      case 209 ->
        28;
      case 210 ->
        53;
      case 211 ->
        241;
      case 212 ->
        37;
      case 213 ->
        137;
      case 214 ->
        182;
      case 215 ->
        90;
      case 216 ->
        101;
      case 217 ->
        97;
      case 218 ->
        18;
      case 219 ->
        125;
      case 220 ->
        87;
      case 221 ->
        24;
      case 222 ->
        77;
      case 223 ->
        140;
      case 224 ->
        229;
      case 225 ->
        112;
      case 226 ->
        213;
      case 227 ->
        162;
      case 228 ->
        15;
      case 229 ->
        19;
      case 230 ->
        75;
      case 231 ->
        131;
      case 232 ->
        152;
      case 233 ->
        80;
      case 234 ->
        218;
      case 235 ->
        204;
      case 236 ->
        150;
      case 237 ->
        42;
      case 238 ->
        27;
      case 239 ->
        85;
      case 240 ->
        58;
      case 241 ->
        134;
      case 242 ->
        144;
      case 243 ->
        7;
      case 244 ->
        111;
      case 245 ->
        31;
      case 246 ->
        228;
      case 247 ->
        155;
      case 248 ->
        38;
      case 249 ->
        130;
      case 250 ->
        69;
      case 251 ->
        56;
      case 252 ->
        247;
      case 253 ->
        95;
      case 254 ->
        180;
      default ->
        192;
    });
    // The two key bytes come from the low 16 bits of missing XOR feedbackID, each reduced by the
    // table value and wrapped back into 0..255. For example, a byte of 10 with a table value of 20
    // gives -10, which becomes 246.
    int keyChunkA = ((missing ^ feedbackID) & 0xFF) - dataContext;
    if (keyChunkA < 0)
      keyChunkA += 256;
    int keyChunkB = ((missing ^ feedbackID) & 0xFFFF) >>> 8;
    keyChunkB -= dataContext;
    if (keyChunkB < 0)
      keyChunkB += 256;
    // Even positions use the first key byte and odd positions the second. After each character,
    // its key is rotated right by 3 within 8 bits and then mixed with the decoded character, so
    // every character depends on the one two places before it. A key of 1 rotates to 32 before
    // that mixing.
    for (int debugID = 0; debugID < destination.length; debugID++) {
      if (debugID % 2 == 0) {
        destination[debugID] ^= keyChunkA;
        keyChunkA = keyChunkA >>> 3 | keyChunkA << 5;
        keyChunkA = (keyChunkA ^ destination[debugID]) & (char)0xff;
      } else {
        destination[debugID] ^= keyChunkB;
        keyChunkB = keyChunkB >>> 3 | keyChunkB << 5;
        keyChunkB = (keyChunkB ^ destination[debugID]) & (char)0xff;
      }
    }
    // The decoded string is interned before caching, so repeated lookups return the identical
    // instance.
    decodedCache[index] = new String(destination).intern();
    return decodedCache[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
