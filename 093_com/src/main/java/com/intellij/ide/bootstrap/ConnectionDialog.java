/*
 * Builds a modal connection dialog for a remote session, with a title picked by a service check, a
 * center panel from a factory, and a rebuilt south panel holding a content view, the right-hand
 * buttons and a status label. Nearly every call is resolved at run time: CallDispatcher.method and
 * CallDispatcher.field take a long constant plus a key and return a reflective handle. invoke
 * calls that handle, and sneakyThrow rethrows any failure unchecked. Text comes from a static
 * table of 13 encoded strings, which decode turns into plain strings on first use and caches. OK
 * and cancel go through dispatched calls, and handleResult decides whether state is stored,
 * applied or finished before close.
 */
package com.intellij.ide.bootstrap;

import com.intellij.ide.remote.Flag;
import com.intellij.ide.remote.proxy.RemoteSessionHandler;
import com.intellij.ide.remote.bootstrap.view.ContentView;
import com.intellij.ide.remote.model.ModelValue;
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

import com.jetbrains.codeWithMe.model.CallDispatcher;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConnectionDialog extends DialogWrapper {

  /**
   * Set once in the constructor. Later methods read instance state only through
   * CallDispatcher.field, so each field must be assigned before the dispatched init call at the
   * end of the constructor.
   */
  private final RemoteSessionHandler session;
  private final Context state;
  private final ProjectHandle handler;
  /**
   * Holds the 13 encoded entries built by the static initializer. decode reads an entry by index
   * and never changes it.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache the same length as encodedStrings. A null slot means decode has not yet produced
   * that entry.
   */
  private static final String[] decodedStrings;

  static {
    // Reads two packed blocks in turn. Each block is split into chunks, and a chunk's length comes
    // from the char just before it. Every char of a chunk is XORed with key ^ mask, where the mask
    // cycles through seven values by index mod 7.
    String[] strings = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '!';
    int position = -1;
    int key = 120;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the char's index in its chunk, so it restarts at index 0 for
        // every chunk.
        switch (index % 7) {
          case 0:
            mask = 73;
            break;
          case 1:
            mask = 71;
            break;
          case 2:
            mask = 62;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 124;
            break;
          default:
            mask = 63;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Entries go in read order across both blocks, so the two blocks together must yield at most
      // 13 chunks.
      strings[count++] = new String(chars).intern();
      // After a chunk ends, the position points at the next length char while data remains. The
      // continue then reads that length, and the next pass steps over it.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // This is reached only when a block is used up. The first time it sets up the second block,
      // and the second time it stops the loop.
      if (lastBlock) {
        break;
      }
      // The second block is read with its own chunk length and key.
      lastBlock = true;
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 13;
    }
    // The array is published only after both blocks are read, so the static fields never see a
    // partly filled table.
    encodedStrings = strings;
    decodedStrings = new String[13];
  }

  /**
   * Derives two keys from the caller's key with different XOR constants: one for the main
   * constructor and one for the DefaultProjectHandle built here.
   */
  ConnectionDialog(RemoteSessionHandler session, Context state, long key) {
    this(session, key ^ 0x5298beb6b130L, state, new DefaultProjectHandle(state, key ^ 0x569d89607ca2L));
  }

  /**
   * super(true) lets the dialog act as a parent for other windows. The body resolves a service and
   * asks it a yes/no question, then picks one of two encoded title entries. It fetches the title
   * text, stores the fields, and disables cancel. Its last step is a dispatched call on this with
   * no arguments. That call must stay last because the panel-building overrides read the fields it
   * depends on.
   */
  ConnectionDialog(RemoteSessionHandler session, long key, Context state, ProjectHandle handler) {
    super(true);
    try {
      long serviceKey = key ^ 0x25a86e021be7L;
      // Splits the 64-bit key into two parts for the call. For example, 0x0000_1234_89AB_CDEF
      // gives high 0x1234 and low 0x89ABCDEF. The shift pair clears the upper 32 bits, and the int
      // cast keeps the lower 32, which can be negative.
      long high = serviceKey >>> 32;
      int low = (int) (serviceKey << 32 >>> 32);
      long messageKey = key ^ 0x5c58b93defb4L;

      Object[] arguments = CallDispatcher.args(high, low);
      Method method = CallDispatcher.method(3911537884808391673L, key);
      Object service = invoke(method, null, arguments);
      Object[] checkArguments = CallDispatcher.emptyArgs();
      Method checkMethod = CallDispatcher.method(3845869191982562414L, key);
      // The result is cast to Boolean and unboxed, so a null return would throw
      // NullPointerException here.
      boolean active = (Boolean) invoke(checkMethod, service, checkArguments);

      String title;
      if (active) {
        // The two branches differ only in the encoded entry chosen. decode folds the truncated key
        // into the index, so the same constants give a different entry under a different key.
        Object[] titleArguments = CallDispatcher.args(messageKey,
            decode(-1478731740 - -8868, -1478731740 - 8139, (int) key), new Object[0]);
        Method titleMethod = CallDispatcher.method(3918072920212844144L, key);
        title = (String) invoke(titleMethod, null, titleArguments);
      } else {
        Object[] titleArguments = CallDispatcher.args(messageKey,
            decode(-1478731740 - -8869, -1478731740 - 11042, (int) key), new Object[0]);
        Method titleMethod = CallDispatcher.method(3918072920212844144L, key);
        title = (String) invoke(titleMethod, null, titleArguments);
      }
      setTitle(title);

      this.session = session;
      this.state = state;
      this.handler = handler;

      // Cancel is disabled before the panels are built. init later also hides its button, so the
      // user can only confirm.
      getCancelAction().setEnabled(false);

      Object[] initArguments = CallDispatcher.emptyArgs();
      Method initMethod = CallDispatcher.method(3845806034662789098L, key);
      invoke(initMethod, this, initArguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 109248221156911L;
      long argumentKey = key ^ 0x6ecf78ae21afL;
      long high = argumentKey >>> 32;
      int low = (int) (argumentKey << 32 >>> 32);
      super.init();

      Object myComponent = CallDispatcher.field(1462855338862590944L, key).get(this);
      Object[] arguments = CallDispatcher.args(high, CallDispatcher.field(1461805875551200121L, key).get(null), low,
          (Consumer<Boolean>) this::updateOkButtonText);
      Method method = CallDispatcher.method(1461263699123027327L, key);
      invoke(method, myComponent, arguments);
      // Hiding is done here rather than in the constructor because the button exists only after
      // super.init() has built the south panel.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 128434952195600L;
      Object[] arguments = CallDispatcher.args(key ^ 0x4f2f5c2be50eL,
          CallDispatcher.field(-3714270419679981847L, key).get(this));
      Method method = CallDispatcher.method(-3713542622981718904L, key);
      invoke(method, null, arguments);
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 27535550289054L;
      Object[] arguments = CallDispatcher.args(1, key ^ 0x60f6b6195474L);
      Method method = CallDispatcher.method(-7568613045100374343L, key);
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 116764081327136L;
      Object[] arguments = CallDispatcher.args(0, key ^ 0x13cfe93fcccaL);
      Method method = CallDispatcher.method(1029232702022290951L, key);
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons, @NotNull List<? extends JButton> rightButtons, boolean addHelpToLeftSide) {
    try {
      long key = 123366404742694L;
      long componentKey = key ^ 0x602ede58acd3L;
      long labelKey = key ^ 0x19584516af69L;
      // When Flags.current() returns null, both lists are checked and the whole layout is rebuilt.
      // When it returns a non-null value, only leftButtons is checked and the loop leaves the
      // labelled block after the first button.
      Flag[] guard = Flags.current();

      // Null checks of the button lists report through the dispatched error helper.
      List<? extends JButton> checked = leftButtons;
      if (guard == null) {
        if (checked == null) {
          // The dispatched target takes an int, matching throwError: 0 marks leftButtons, 1 marks
          // rightButtons and 2 marks the returned panel.
          Object[] arguments = CallDispatcher.args(0);
          Method method = CallDispatcher.method(6648691082981106981L, key);
          invoke(method, null, arguments);
        }
        checked = rightButtons;
      }
      if (checked == null) {
        Object[] arguments = CallDispatcher.args(1);
        Method method = CallDispatcher.method(6648691082981106981L, key);
        invoke(method, null, arguments);
      }

      JPanel southPanel = super.createSouthPanel(leftButtons, rightButtons, addHelpToLeftSide);
      Box panelBox = JBBox.createHorizontalBox();
      Object[] componentArguments = CallDispatcher.args(componentKey);
      Method componentMethod = CallDispatcher.method(6648621783374410002L, key);
      JComponent component = (JComponent) invoke(componentMethod, this, componentArguments);
      panelBox.add(component);
      panelBox.add(Box.createHorizontalStrut(8 + 12));

      Object[] iteratorArguments = CallDispatcher.emptyArgs();
      Method iteratorMethod = CallDispatcher.method(6864687686858523800L, key);
      // Iteration also goes through dispatched calls. The iterator is obtained from rightButtons,
      // so a null rightButtons reaching here would fail inside invoke.
      Iterator iterator = (Iterator) invoke(iteratorMethod, rightButtons, iteratorArguments);
      layout:
      {
        while (true) {
          Object[] hasNextArguments = CallDispatcher.emptyArgs();
          Method hasNextMethod = CallDispatcher.method(6880071847977980263L, key);
          boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArguments);
          if (!hasNext) {
            break;
          }
          Object[] nextArguments = CallDispatcher.emptyArgs();
          Method nextMethod = CallDispatcher.method(6879978061305617930L, key);
          JButton button = (JButton) invoke(nextMethod, iterator, nextArguments);
          panelBox.add(button);
          // With a non-null guard and at least one right button, the break skips the rebuild, and
          // the default panel is returned with that button already moved into the unused box. With
          // an empty list, the loop ends normally and the rebuild still runs.
          if (guard != null) {
            break layout;
          }
        }

        southPanel.removeAll();
        // The two decoded entries are the layout constraints that place the label and the button
        // box within the panel.
        southPanel.add(new StatusLabel(labelKey,
            (RemoteSessionHandler) CallDispatcher.field(6648448026000061417L, key).get(this)),
            decode(2059109700 - 29044, -2059109700 - -8534, (int) key));
        southPanel.add(panelBox, decode(2059109700 - 29043, -2059109700 - -19034, (int) key));
        southPanel.setBorder(createDefaultBorder());
      }

      // The final check reports index 2, the case that throwError turns into an
      // IllegalStateException rather than an IllegalArgumentException.
      if (southPanel == null) {
        Object[] arguments = CallDispatcher.args(2);
        Method method = CallDispatcher.method(6648691082981106981L, key);
        invoke(method, null, arguments);
      }
      return southPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 84967319380216L;
      Object[] arguments = CallDispatcher.args(key ^ 0x43ae8e33dae0L,
          CallDispatcher.field(-6730008192656765641L, key).get(this),
          CallDispatcher.field(-6729368288210739199L, key).get(this),
          CallDispatcher.field(-6732832090856584734L, key).get(this));
      Method method = CallDispatcher.method(-6732647819003891895L, key);
      return (JPanel) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the content view in four steps: obtain a model from an object held by this dialog,
   * register getUpdateRunnable as its update supplier, create the view from the model, and give
   * the view setupWindow as a Runnable. The order matters because each step uses the result of the
   * one before. Its (long) signature matches the single-key call that createSouthPanel makes on
   * this.
   */
  private JComponent createContentComponent(long access) {
    try {
      long modelKey = access ^ 0x1c601fe0c622L;
      long modelHigh = modelKey >>> 32;
      int modelLow = (int) (modelKey << 32 >>> 32);
      long updateKey = access ^ 0x6a96823c15aeL;
      long viewKey = access ^ 0x65be4f48c584L;
      long setupKey = access ^ 0x7a608369aee3L;
      long setupHigh = setupKey >>> 32;
      int setupLow = (int) (setupKey << 32 >>> 32);

      Object source = CallDispatcher.field(-1110303953159332038L, access).get(this);
      Object[] modelArguments = CallDispatcher.args(modelHigh, modelLow,
          CallDispatcher.field(-1111314093494583658L, access).get(null));
      Method modelMethod = CallDispatcher.method(-1112199824680746991L, access);
      ContentModel model = (ContentModel) invoke(modelMethod, source, modelArguments);

      Object[] updateArguments = CallDispatcher.args(CallDispatcher.field(-1111794465472936119L, access).get(null),
          (Supplier<Runnable>) this::getUpdateRunnable, updateKey);
      Method updateMethod = CallDispatcher.method(-1111710805712772244L, access);
      invoke(updateMethod, model, updateArguments);

      Object[] viewArguments = CallDispatcher.args(viewKey, model);
      Method viewMethod = CallDispatcher.method(-1111638661843678841L, access);
      ContentView view = (ContentView) invoke(viewMethod, null, viewArguments);

      Object[] setupArguments = CallDispatcher.args((Runnable) this::setupWindow, setupHigh, setupLow);
      Method setupMethod = CallDispatcher.method(-1111561955753568941L, access);
      invoke(setupMethod, view, setupArguments);
      return view;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void handleResult(int result, long access) {
    // Closes the dialog with result after deciding what to do with the dialog's state. With a
    // non-null guard, it treats the state as changed, applies it and finishes. Otherwise it checks
    // an option. If the option reports no change, it asks the user to confirm, with the root pane
    // as parent. Declining returns without closing.
    try {
      long optionKey = access ^ 0x758013abf43dL;
      long optionHigh = optionKey >>> 32;
      int optionLow = (int) (optionKey << 32 >>> 32);
      long confirmKey = access ^ 0x48081672acf2L;
      long stateKey = access ^ 0x634f209bb894L;
      long stateHigh = stateKey >>> 32;
      int stateLow = (int) (stateKey << 32 >>> 32);
      long applyKey = access ^ 0x671eb4141b0cL;
      long storeKey = access ^ 0x3972cb7fa1d7L;
      long finishKey = access ^ 0x7a40c588a361L;
      long finishHigh = finishKey >>> 32;
      int finishLow = (int) (finishKey << 32 >>> 32);
      Flag[] guard = Flags.current();

      boolean changed = guard != null;
      if (!changed) {
        Object options = CallDispatcher.field(-4429288516010971867L, access).get(this);
        Object[] arguments = CallDispatcher.args(optionHigh, optionLow,
            CallDispatcher.field(-4428030111135287876L, access).get(null));
        Method method = CallDispatcher.method(-4427102450210819570L, access);
        changed = (Boolean) invoke(method, options, arguments);
      }

      boolean finish = true;
      if (!changed) {
        Object[] confirmArguments = CallDispatcher.args(confirmKey,
            CallDispatcher.field(-4427513932686508013L, access).get(this), getRootPane());
        Method confirmMethod = CallDispatcher.method(-4427134629553496495L, access);
        boolean confirmed = (Boolean) invoke(confirmMethod, null, confirmArguments);
        if (!confirmed) {
          return;
        }

        Context current = (Context) CallDispatcher.field(-4427513932686508013L, access).get(this);
        // A negative access stores a null value and turns off the finish step. Otherwise the state
        // is queried, a default is stored when that query is false, and finish runs only for a
        // positive access, so zero also skips it.
        if (access < 0L) {
          Object value = null;
          Object[] storeArguments = CallDispatcher.args(storeKey, current, value);
          Method storeMethod = CallDispatcher.method(-4427277918869515828L, access);
          invoke(storeMethod, null, storeArguments);
          finish = false;
        } else {
          Object[] stateArguments = CallDispatcher.args(stateHigh, stateLow);
          Method stateMethod = CallDispatcher.method(-4428848005484235108L, access);
          changed = (Boolean) invoke(stateMethod, current, stateArguments);
          if (!changed) {
            current = (Context) CallDispatcher.field(-4427513932686508013L, access).get(this);
            Object value = CallDispatcher.field(-4505378646674854121L, access).get(null);
            Object[] storeArguments = CallDispatcher.args(storeKey, current, value);
            Method storeMethod = CallDispatcher.method(-4427277918869515828L, access);
            invoke(storeMethod, null, storeArguments);
          }
          // Trace: guard null, option false, user confirms, access positive, state query true.
          // Nothing is stored, changed is true so the apply step runs, finish is true so the
          // finish call runs, and then close(result).
          finish = access > 0L;
        }
      }

      // The apply step receives the current state, a static default, and a value read from the
      // same options object as the earlier check, but through a different static field.
      if (changed) {
        Object currentState = CallDispatcher.field(-4427513932686508013L, access).get(this);
        Object defaults = CallDispatcher.field(-4505378646674854121L, access).get(null);
        Object options = CallDispatcher.field(-4429288516010971867L, access).get(this);
        Object[] valueArguments = CallDispatcher.args(optionHigh, optionLow,
            CallDispatcher.field(-4428116256267840706L, access).get(null));
        Method valueMethod = CallDispatcher.method(-4427102450210819570L, access);
        Object value = invoke(valueMethod, options, valueArguments);
        Object[] applyArguments = CallDispatcher.args(applyKey, currentState, defaults, (ModelValue) value);
        Method applyMethod = CallDispatcher.method(-4427247516850528561L, access);
        invoke(applyMethod, null, applyArguments);
      }

      if (finish) {
        Object[] finishArguments = CallDispatcher.args(
            CallDispatcher.field(-4427513932686508013L, access).get(this), finishHigh, finishLow);
        Method finishMethod = CallDispatcher.method(-4427421300433515305L, access);
        invoke(finishMethod, null, finishArguments);
      }

      // Reached on every path except a declined confirmation, which leaves the dialog open.
      close(result);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs when the content view calls it back. It resolves a target object, reads a static
   * property, derives a value from this dialog's state, and applies the property and value to the
   * target.
   */
  private void setupWindow() {
    try {
      long key = 54102685186268L;
      long targetKey = key ^ 0x55b8affbd84aL;
      long valueKey = key ^ 0x626032300c4bL;
      long applyKey = key ^ 0x7d3a63d63ae6L;

      Object[] targetArguments = CallDispatcher.args(targetKey);
      Method targetMethod = CallDispatcher.method(-481957673524824977L, key);
      Object target = invoke(targetMethod, null, targetArguments);

      Object property = CallDispatcher.field(-481914620891850975L, key).get(null);
      Object[] valueArguments = CallDispatcher.args(valueKey,
          CallDispatcher.field(-378784751364942573L, key).get(this));
      Method valueMethod = CallDispatcher.method(-380424832700971482L, key);
      Object value = invoke(valueMethod, null, valueArguments);

      Object[] applyArguments = CallDispatcher.args(property, value, applyKey);
      Method applyMethod = CallDispatcher.method(-380371623855650898L, key);
      invoke(applyMethod, target, applyArguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable getUpdateRunnable() {
    // Returns a new method reference on each call. Each one runs refresh on this dialog.
    return (Runnable)this::refresh;
  }

  private void refresh() {
    // Sends 0 and a derived key to a dispatched method on this, the same argument shape that
    // doOKAction uses.
    try {
      long key = 67089569932021L;
      Object[] arguments = CallDispatcher.args(0, key ^ 0x44f92953221fL);
      Method method = CallDispatcher.method(-2261433155901857582L, key);
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses the OK button's text. If buildChanged is true, or the guard is null and the state
   * query returns true, it uses a fixed message from the encoded table. Otherwise it uses a label
   * computed from the dialog's state. buildChanged is unboxed at once, so a null argument throws
   * NullPointerException.
   */
  private void updateOkButtonText(Boolean buildChanged) {
    try {
      long key = 76152536601907L;
      long checkKey = key ^ 0x5ff02cd7ed4dL;
      long high = checkKey >>> 32;
      int low = (int) (checkKey << 32 >>> 32);
      long messageKey = key ^ 0x4e25ba054dbbL;
      long labelKey = key ^ 0x1e57703fe8ebL;
      Flag[] guard = Flags.current();

      boolean useMessage = buildChanged;
      // A non-null guard skips the state query, so a false buildChanged then always leads to the
      // label.
      if (guard == null && !useMessage) {
        Context current = (Context) CallDispatcher.field(-7541432374028102198L, key).get(this);
        Object[] arguments = CallDispatcher.args(high, low);
        Method method = CallDispatcher.method(-7543337463005682875L, key);
        useMessage = (Boolean) invoke(method, current, arguments);
      }

      String getTitle;
      if (useMessage) {
        Object[] arguments = CallDispatcher.args(messageKey,
            decode(-1528538340 - -32167, -1528538340 - -19605, (int) key), new Object[0]);
        Method method = CallDispatcher.method(-7759463620200264577L, key);
        getTitle = (String) invoke(method, null, arguments);
      } else {
        Context current = (Context) CallDispatcher.field(-7541432374028102198L, key).get(this);
        Object[] arguments = CallDispatcher.args(labelKey, current);
        Method method = CallDispatcher.method(-7543297975980463360L, key);
        getTitle = (String) invoke(method, null, arguments);
      }

      setOKButtonText(getTitle);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Never returns normally. It formats a message and throws IllegalStateException for index 2, and
   * IllegalArgumentException for any other index. Index 2 uses its own pattern, and the other
   * indexes share one.
   */
  private static void throwError(int index) {
    long key = 25450311672766L;
    Flag[] guard = Flags.current();

    String messagePattern;
    switch (index) {
      case 2:
        messagePattern = decode(-1664589000 - -(char) -13548, -1664589000 - -(char) -6677, (int) key);
        break;
      default:
        messagePattern = decode(-1664589000 - -(char) -13545, 1664589000 - (char) -15984, (int) key);
        break;
    }

    int parameterCount = index;
    if (guard == null) {
      parameterCount = index == 2 ? 2 : 3;
    }

    Object[] arguments = new Object[parameterCount];
    if (guard == null) {
      switch (index) {
        case 1:
          arguments[0] = decode(-1664589000 - -(char) -13558, 1664457930 + (char) -6959, (int) key);
          break;
        case 2:
          arguments[0] = decode(-1664589000 - -(char) -13557, 1664589000 - (char) -1138, (int) key);
          break;
        default:
          arguments[0] = decode(-1664589000 - -(char) -13547, -1664589000 - -(char) -8604, (int) key);
          break;
      }
    }
    if (index != 2) {
      arguments[1] = decode(-1664589000 - -(char) -13560, 1664589000 - (char) -14268, (int) key);
    }
    // This overwrite gives index 2 its own second argument. A non-null guard also replaces the
    // shared one here.
    if (index == 2 || guard != null) {
      arguments[1] = decode(-1664589000 - -(char) -13559, -1664589000 - -(char) -7540, (int) key);
    }
    if (index != 2) {
      arguments[2] = decode(-1664589000 - -(char) -13554, 1664589000 - (char) -7798, (int) key);
    }

    // String.format ignores extra arguments but throws if the pattern needs more than the array
    // holds, so the patterns and the counts above must match.
    final String message = String.format(messagePattern, arguments);
    switch (index) {
      case 2:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  // Invokes a dispatched method and rethrows the exception the target threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    // Only InvocationTargetException is unwrapped. Access or argument errors from Method.invoke
    // propagate as they are, and a null target is what static methods expect.
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private static String decode(int k, int key, int x) {
    // The index must fall within 0 to 12, or the array access throws
    // ArrayIndexOutOfBoundsException. Since x is a key cast to int, call sites use constants
    // matched to their own key.
    int index = (k ^ x ^ 0x4df4) & 0xFFFF;
    if (ConnectionDialog.decodedStrings[index] == null) {
      var cs = ConnectionDialog.encodedStrings[index].toCharArray();
      // The first encoded char selects an offset from a 256-entry table. The default covers 255,
      // the only byte value without its own case.
      int assigner = switch (cs[0] & 0xFF) {
        default -> 134;
        case 0 -> 221;
        case 1 -> 118;
        case 2 -> 24;
        case 3 -> 232;
        case 4 -> 11;
        case 5 -> 212;
        case 6 -> 209;
        case 7 -> 242;
        case 8 -> 103;
        case 9 -> 70;
        case 10 -> 219;
        case 11 -> 14;
        case 12 -> 15;
        case 13 -> 171;
        case 14 -> 13;
        case 15 -> 123;
        case 16 -> 48;
        case 17 -> 31;
        case 18 -> 225;
        case 19 -> 108;
        case 20 -> 244;
        case 21 -> 141;
        case 22 -> 80;
        case 23 -> 127;
        case 24 -> 64;
        case 25 -> 245;
        case 26 -> 18;
        case 27 -> 71;
        case 28 -> 149;
        case 29 -> 162;
        case 30 -> 156;
        case 31 -> 246;
        case 32 -> 104;
        case 33 -> 40;
        case 34 -> 5;
        case 35 -> 172;
        case 36 -> 208;
        case 37 -> 143;
        case 38 -> 238;
        case 39 -> 74;
        case 40 -> 252;
        case 41 -> 1;
        case 42 -> 236;
        case 43 -> 23;
        case 44 -> 170;
        case 45 -> 58;
        case 46 -> 224;
        case 47 -> 200;
        case 48 -> 168;
        case 49 -> 196;
        case 50 -> 129;
        case 51 -> 202;
        case 52 -> 29;
        case 53 -> 42;
        case 54 -> 146;
        case 55 -> 166;
        case 56 -> 240;
        case 57 -> 35;
        case 58 -> 0;
        case 59 -> 178;
        case 60 -> 119;
        case 61 -> 132;
        case 62 -> 241;
        case 63 -> 137;
        case 64 -> 135;
        case 65 -> 44;
        case 66 -> 216;
        case 67 -> 65;
        case 68 -> 47;
        case 69 -> 184;
        case 70 -> 82;
        case 71 -> 179;
        case 72 -> 85;
        case 73 -> 251;
        case 74 -> 117;
        case 75 -> 20;
        case 76 -> 76;
        case 77 -> 114;
        case 78 -> 148;
        case 79 -> 61;
        case 80 -> 41;
        case 81 -> 195;
        case 82 -> 173;
        case 83 -> 22;
        case 84 -> 99;
        case 85 -> 79;
        case 86 -> 101;
        case 87 -> 4;
        case 88 -> 32;
        case 89 -> 36;
        case 90 -> 159;
        case 91 -> 124;
        case 92 -> 56;
        case 93 -> 198;
        case 94 -> 34;
        case 95 -> 193;
        case 96 -> 237;
        case 97 -> 235;
        case 98 -> 49;
        case 99 -> 87;
        case 100 -> 93;
        case 101 -> 180;
        case 102 -> 223;
        case 103 -> 10;
        case 104 -> 90;
        case 105 -> 55;
        case 106 -> 43;
        case 107 -> 186;
        case 108 -> 243;
        case 109 -> 2;
        case 110 -> 222;
        case 111 -> 21;
        case 112 -> 57;
        case 113 -> 50;
        case 114 -> 183;
        case 115 -> 204;
        case 116 -> 234;
        case 117 -> 6;
        case 118 -> 125;
        case 119 -> 8;
        case 120 -> 160;
        case 121 -> 73;
        case 122 -> 128;
        case 123 -> 52;
        case 124 -> 121;
        case 125 -> 229;
        case 126 -> 113;
        case 127 -> 27;
        case 128 -> 147;
        case 129 -> 133;
        case 130 -> 153;
        case 131 -> 112;
        case 132 -> 120;
        case 133 -> 157;
        case 134 -> 214;
        case 135 -> 78;
        case 136 -> 136;
        case 137 -> 231;
        case 138 -> 54;
        case 139 -> 194;
        case 140 -> 33;
        case 141 -> 211;
        case 142 -> 107;
        case 143 -> 45;
        case 144 -> 205;
        case 145 -> 19;
        case 146 -> 203;
        case 147 -> 96;
        case 148 -> 72;
        case 149 -> 230;
        case 150 -> 26;
        case 151 -> 151;
        case 152 -> 53;
        case 153 -> 161;
        case 154 -> 115;
        case 155 -> 39;
        case 156 -> 158;
        case 157 -> 46;
        case 158 -> 38;
        case 159 -> 187;
        case 160 -> 81;
        case 161 -> 7;
        case 162 -> 217;
        case 163 -> 102;
        case 164 -> 105;
        case 165 -> 63;
        case 166 -> 88;
        case 167 -> 75;
        case 168 -> 154;
        case 169 -> 9;
        case 170 -> 131;
        case 171 -> 226;
        case 172 -> 68;
        case 173 -> 182;
        case 174 -> 206;
        case 175 -> 190;
        case 176 -> 3;
        case 177 -> 37;
        case 178 -> 67;
        case 179 -> 106;
        case 180 -> 169;
        case 181 -> 249;
        case 182 -> 201;
        case 183 -> 213;
        case 184 -> 165;
        case 185 -> 91;
        case 186 -> 140;
        case 187 -> 207;
        case 188 -> 215;
        case 189 -> 94;
        case 190 -> 130;
        case 191 -> 192;
        case 192 -> 167;
        case 193 -> 188;
        case 194 -> 60;
        case 195 -> 250;
        case 196 -> 253;
        case 197 -> 181;
        case 198 -> 111;
        case 199 -> 150;
        case 200 -> 152;
        case 201 -> 247;
        case 202 -> 185;
        case 203 -> 254;
        case 204 -> 197;
        case 205 -> 176;
        case 206 -> 189;
        case 207 -> 191;
        case 208 -> 89;
        case 209 -> 110;
        case 210 -> 175;
        case 211 -> 138;
        case 212 -> 155;
        case 213 -> 142;
        case 214 -> 126;
        case 215 -> 228;
        case 216 -> 86;
        case 217 -> 174;
        case 218 -> 227;
        case 219 -> 144;
        case 220 -> 69;
        case 221 -> 109;
        case 222 -> 199;
        case 223 -> 239;
        case 224 -> 95;
        case 225 -> 255;
        case 226 -> 122;
        case 227 -> 100;
        case 228 -> 16;
        case 229 -> 92;
        case 230 -> 98;
        case 231 -> 210;
        case 232 -> 51;
        case 233 -> 163;
        case 234 -> 84;
        case 235 -> 220;
        case 236 -> 12;
        case 237 -> 62;
        case 238 -> 177;
        case 239 -> 17;
        case 240 -> 145;
        case 241 -> 25;
        case 242 -> 233;
        case 243 -> 139;
        case 244 -> 59;
        case 245 -> 116;
        case 246 -> 28;
        case 247 -> 66;
        case 248 -> 83;
        case 249 -> 218;
        case 250 -> 248;
        case 251 -> 30;
        case 252 -> 97;
        case 253 -> 77;
        case 254 -> 164;
      };
      int dKey = key ^ x;
      // The low and second bytes of key ^ x each start a running key, minus the offset and wrapped
      // into 0 to 255. For example, a low byte of 16 with offset 134 gives 16 - 134 = -118, and
      // adding 256 gives 138.
      int eKey = (dKey & 0xFF) - assigner;
      if (eKey < 0) {
        eKey += 256;
      }
      int fKey = ((dKey & 65535) >>> 8) - assigner;
      if (fKey < 0) {
        fKey += 256;
      }
      for (int i = 0; i < cs.length; ++i) {
        // Even positions use the first running key and odd positions use the second. After each
        // char, that key is rotated right by 3 within 8 bits and XORed with the char just decoded.
        // For example, 138 (10001010) rotates to 81 (01010001) before the XOR.
        if (i % 2 == 0) {
          cs[i] = (char) (cs[i] ^ eKey);
          eKey = ((eKey >>> 3) | (eKey << 5)) ^ cs[i];
          eKey &= 255;
        } else {
          cs[i] = (char) (cs[i] ^ fKey);
          fKey = ((fKey >>> 3) | (fKey << 5)) ^ cs[i];
          fKey &= 255;
        }
      }
      // Interned and cached, so later calls with the same index return the same String instance
      // without decoding again.
      ConnectionDialog.decodedStrings[index] = new String(cs).intern();
    }
    return ConnectionDialog.decodedStrings[index];
  }
}
