/*
 * Builds a modal dialog whose title depends on a boolean state, with no cancel button and an OK
 * button whose text a registered listener keeps updated. Every call to another member goes through
 * reflection: a Method is looked up from a long id and the current key, it is invoked, and any
 * InvocationTargetException is unwrapped so the underlying cause is rethrown unchecked through
 * rethrow$. Keys move between methods either directly as longs or split into an int, a byte and an
 * int, and they are rebuilt by the same shifts. OK, cancel and the Runnable from H() all lead to
 * H(int, byte, int, int), which may ask for confirmation, applies or redirects the choice, runs a
 * finishing call and closes with exit code 0 or 1. Table strings used as message ids and layout
 * constraints come from a(...), which decodes entries built by the static initializer.
 */
package com.intellij.ide.H.z;

import com.intellij.ide.H.x._m;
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

public class H3 extends DialogWrapper {
  /**
   * Parent given to both constructors and assigned before the final reflective call in the
   * constructor runs.
   */
  private final com.intellij.ide.H.z.H.U H;
  /**
   * Handler given to both constructors; the three-argument constructor also wraps it in the HU
   * callback.
   */
  private final H0 V;
  /**
   * Callback stored by the four-argument constructor; with the three-argument constructor it is
   * the HU built from the same handler.
   */
  private final F l;
  /**
   * Encoded entries filled once by the static initializer; a(...) reads an entry here and stores
   * its decoded form in b at the same index.
   */
  private static final String[] a;
  /**
   * Decoded cache with the same 13 slots as a; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] b;

  /**
   * Derives a new key and a callback key from the given key by XOR with fixed constants, and
   * passes an HU built from the same handler to the four-argument constructor.
   */
  H3(com.intellij.ide.H.z.H.U parent, H0 handler, long key) {
    this(parent, handler, key ^ 0x72ba13f26f20L, new HU(handler, key ^ 0x6f44a0e20d48L));
  }

  H3(com.intellij.ide.H.z.H.U parent, H0 handler, long key, F callback) {
    super(true);
    // Both derived keys come from the constructor key, so any change to the key changes every
    // lookup below.
    long stateKey = key ^ 0x7ac1205b4015L, messageKey = key ^ 0x5042ae01b608L;
    try {
      Object[] stateArgs = _m.a(stateKey);
      Method stateMethod = _m.d(-3676576274326399565L, key);
      Object state;
      try {
        // The state object comes from a static call, and the enabled flag below is read from it.
        state = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] enabledArgs = _m.d();
      Method enabledMethod = _m.d(-3483871878556000803L, key);
      boolean enabled;
      try {
        // The result is cast to Boolean and unboxed, so a null result throws NullPointerException
        // here.
        enabled = (Boolean) enabledMethod.invoke(state, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same lookup method with the same messageKey; they differ only in
      // the table entry passed to a(...), which picks the message used as the title.
      if (enabled) {
        Object[] titleArgs = _m.a(messageKey, a(802672680 - (char) -28127, -802672680 - -27996, (int) key), new Object[0]);
        Method titleMethod = _m.d(-3709435136543412209L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = _m.a(messageKey, a(802672680 - (char) -28126, 802672680 - 26158, (int) key), new Object[0]);
        Method titleMethod = _m.d(-3709435136543412209L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The title is set before the fields are assigned because it depends only on the looked-up
      // state.
      setTitle(title);
      H = parent;
      V = handler;
      this.l = callback;
      // Disabling the cancel action before buttons are created means any button later built from
      // it starts disabled.
      getCancelAction().setEnabled(false);
      Object[] initArgs = _m.d();
      // This last reflective call on this runs after H, V and l are assigned, so anything it
      // reaches that reads those fields sees them set.
      Method initMethod = _m.d(-3483921487238004775L, key);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow$ always throws, so the throw keyword only tells the compiler this path ends; the
      // original exception reaches the caller unchanged.
      throw rethrow$(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      // listenerKey is derived from the fixed key and is passed along with the listener below.
      long key = 24890103724327L, listenerKey = key ^ 0x3b368b26a001L;
      // DialogWrapper.init builds the center and south panels, so createCenterPanel and
      // createSouthPanel run inside this call, before the listener is attached.
      super.init();
      Object target = _m.c(8899938924491187438L, key).get(this);
      // this::H bound as Consumer<Boolean> is H(Boolean), so each value the target reports
      // rewrites the OK button text.
      Object[] args = _m.a(_m.c(8903234819921873984L, key).get(null), (Consumer<Boolean>) this::H, listenerKey);
      Method method = _m.d(8902668312362566064L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cancel button exists only after super.init has built the south panel, so it can be
      // hidden only at this point.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 83375851609651L;
      // Passes a value read from this to a static call before super.show, which for a modal dialog
      // returns only after the dialog has closed.
      Object[] args = _m.a(key ^ 0x11a7aa21edb8L, _m.c(-7163824621697266916L, key).get(this));
      Method method = _m.d(-7162622162967640384L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Uses the given key directly for the field and method lookups and derives checkKey from it for
   * the call's argument.
   */
  public boolean H(long key) {
    try {
      long checkKey = key ^ 0x22aa8ee956a4L;
      Object target = _m.c(1428351762200415422L, key).get(this);
      Object[] args = _m.a(_m.c(1431808187290313744L, key).get(null), checkKey);
      Method method = _m.d(1431655454756799885L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reflective result is unboxed, so a null result throws NullPointerException.
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // No border goes around the whole content pane; when createSouthPanel rebuilds the south panel
    // it sets its own default border.
    return null;
  }

  /**
   * Does not call super, so cancelling closes the dialog only through H(int, byte, int, int), with
   * exit code 1, the value DialogWrapper uses for cancel.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 305243150622L, choiceKey = key ^ 0x3851907c8b4dL;
      // Splits choiceKey into its upper 32 bits, the byte in bits 24 to 31 and the low 24 bits,
      // with exit code 1 between them; the receiving method rebuilds the long from the three
      // parts.
      Object[] args = _m.a((int) (choiceKey >>> 32), (byte) (int) (choiceKey << 32 >>> 56), 1, (int) (choiceKey << 40 >>> 40));
      Method method = _m.d(-2615941596972500436L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Does not call super.doOKAction; the dialog closes inside H(int, byte, int, int) with exit code
   * 0, the value DialogWrapper uses for OK.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 24719794537367L, choiceKey = key ^ 0x2e6d0706d1c4L;
      // Same split as in doCancelAction, but it passes exit code 0; choiceKey comes from a
      // different fixed key.
      Object[] args = _m.a((int) (choiceKey >>> 32), (byte) (int) (choiceKey << 32 >>> 56), 0, (int) (choiceKey << 40 >>> 40));
      Method method = _m.d(-9134609809076428635L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Moves the right-hand buttons into a horizontal box led by a separate component, then rebuilds
   * the default south panel around that box and a new h component. If rightButtons is empty, the
   * loop goes straight to the rebuild and the box holds only the component and the strut.
   */
  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                                    @NotNull List<? extends JButton> rightButtons,
                                    boolean showHelpButton) {
    try {
      // buttonKey and infoKey are both derived from the fixed key and are each passed on as three
      // split parts.
      long key = 59942262386986L, buttonKey = key ^ 0x13d67024973aL, infoKey = key ^ 0xafc37b23a51L;
      // The flag is read once here and decides, in the loop below, whether the default panel is
      // rebuilt.
      int flag = HD.V();
      // The default panel is built first; on the rebuild path it is emptied and reused as the
      // container returned.
      JPanel panel = super.createSouthPanel(leftButtons, rightButtons, showHelpButton);
      JBBox box = JBBox.createHorizontalBox();
      // The three-part split matches the private H(int, byte, int) signature, which rebuilds
      // buttonKey from these parts.
      Object[] buttonArgs = _m.a((int) (buttonKey >>> 32),
          (byte) (int) (buttonKey << 32 >>> 56),
          (int) (buttonKey << 40 >>> 40));
      Method buttonMethod = _m.d(-5508904639430798213L, key);
      JComponent component;
      try {
        component = (JComponent) buttonMethod.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      // A fixed 20-pixel gap separates the leading component from the buttons.
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = _m.d();
      Method iteratorMethod = _m.d(-5738323558619444201L, key);
      Iterator<?> iter;
      try {
        // The iterator comes from a reflective call on rightButtons; hasNext and next below are
        // also reflective calls on it.
        iter = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = _m.d();
        Method hasNextMethod = _m.d(-5746318058657171500L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iter, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = _m.d();
          Method nextMethod = _m.d(-5746288385972932368L, key);
          Object next;
          try {
            next = nextMethod.invoke(iter, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          // In Swing, adding a component to a new container removes it from its old one, so each
          // button leaves the default panel as it joins the box.
          box.add(button);
          // with a zero flag the panel keeps its default layout
          if (flag == 0) {
            break;
          }
          continue;
        }
        // Runs only once the iterator is exhausted, after every right button has moved into the
        // box; any components left in the default panel are removed.
        panel.removeAll();
        // The h component gets infoKey split into three parts and a parent-type value read from
        // this, and it goes in at a layout constraint taken from the table.
        panel.add(new h((int) (infoKey >>> 32),
            (com.intellij.ide.H.z.H.U) _m.c(-5507955760573453085L, key).get(this),
            (byte) (int) (infoKey << 32 >>> 56),
            (int) (infoKey << 40 >>> 40)),
            a(-1698798270 - 8979, -1698798270 - -5497, (int) key));
        // The box goes in at a second table constraint, next to the h component.
        panel.add(box, a(-1698798270 - 8980, -1698798270 - -3908, (int) key));
        // The default border is set here because createContentPaneBorder returns null.
        panel.setBorder(createDefaultBorder());
        break;
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      // panelKey is split into three parts and placed between three values read from this, in the
      // argument order the static builder expects.
      long key = 79238189855084L, panelKey = key ^ 0x9d02c92ef22L;
      Object[] args = _m.a((int) (panelKey >>> 32),
          _m.c(-5491662564022883163L, key).get(this),
          (byte) (int) (panelKey << 32 >>> 56),
          (int) (panelKey << 40 >>> 40),
          _m.c(-5491021872182746045L, key).get(this),
          _m.c(-5492249020258264210L, key).get(this));
      Method method = _m.d(-5494252175618282114L, key);
      try {
        // The returned component is cast to JPanel; if the builder returns another type, this
        // throws ClassCastException.
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private JComponent H(int high, byte middle, int low) {
    try {
      // Rebuilds the key from its parts: for example 0x1234 in high, 0x56 in middle and 0x789ABC
      // in low give 0x123456789ABC. The shifts drop any sign extension from the byte and the int.
      long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      // Four keys are derived from the rebuilt key, one for each reflective call below.
      long handlerKey = key ^ 0x784bdafc61c3L, actionKey = key ^ 0x47a4fc48bcb7L, panelKey = key ^ 0x7e14eae4d5e9L, listenerKey = key ^ 0x3269f5d00152L;
      Object source = _m.c(2645263062543072217L, key).get(this);
      Object[] handlerArgs = _m.a(_m.c(2646508088205002042L, key).get(null), handlerKey);
      Method handlerMethod = _m.d(2646174758828421866L, key);
      Object result;
      try {
        result = handlerMethod.invoke(source, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The handler comes from a call on a value read from this, with a static value and
      // handlerKey; the later steps configure it and wrap it.
      a handler = (a) result;
      // this::H bound as Supplier<Runnable> is the no-argument H(), so the handler can get a
      // Runnable that applies the OK choice.
      Object[] actionArgs = _m.a(_m.c(2646594364800067413L, key).get(null), (Supplier<Runnable>) this::H, actionKey);
      Method actionMethod = _m.d(2646682439040210812L, key);
      try {
        actionMethod.invoke(handler, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = _m.a(handler, panelKey);
      Method panelMethod = _m.d(2646748250955890314L, key);
      com.intellij.ide.H.z.V.j panel;
      try {
        // A static call builds the returned panel from the configured handler.
        panel = (com.intellij.ide.H.z.V.j) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // this::V is attached to the panel, so the panel can trigger V's registration call.
      Object[] listenerArgs = _m.a((Runnable) this::V, listenerKey);
      Method listenerMethod = _m.d(2646842095859654690L, key);
      try {
        listenerMethod.invoke(panel, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The panel becomes the first item in the south box built by createSouthPanel.
      return panel;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Applies a choice and closes with exitCode (0 from OK and H(), 1 from cancel). If the check
   * fails, it asks for confirmation and returns with the dialog still open if that is declined.
   * Otherwise it either proceeds or calls an alternative, and then always runs the finishing call
   * before closing.
   */
  private void H(int high, byte middle, int exitCode, int low) {
    try {
      // Same reassembly as H(int, byte, int); low carries the lowest 24 bits of the key.
      long key = (long) high << 32 | (long) middle << 56 >>> 32 | (long) low << 40 >>> 40;
      long checkKey = key ^ 0x650f4e0d1580L, confirmKey = key ^ 0x7685d3cac2cdL, sourceKey = key ^ 0x4d4965d30781L;
      long proceedKey = key ^ 0x2a2b4eb8ac6dL, alternativeKey = key ^ 0x7405a9d70a8cL, finishKey = key ^ 0x3437e9ab41e4L;
      // The flag is read once and decides whether the check below is skipped.
      int flag = HD.V();
      boolean proceed;
      // with a zero flag the choice is applied without any confirmation
      if (flag == 0) {
        proceed = true;
      } else {
        Object context = _m.c(5834063646399270810L, key).get(this);
        Object[] checkArgs = _m.a(_m.c(5835128343766968116L, key).get(null), checkKey);
        Method checkMethod = _m.d(5834981390124566185L, key);
        Object result;
        try {
          // The check is a call on a context read from this, using a static argument and checkKey;
          // its Boolean result is unboxed into proceed.
          result = checkMethod.invoke(context, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        proceed = (Boolean) result;
      }
      if (!proceed) {
        // Confirmation is a static call given the handler, the root pane and confirmKey;
        // getRootPane gives the prompt a parent inside this dialog.
        Object[] confirmArgs = _m.a(_m.c(5833437727166121852L, key).get(this), getRootPane(), confirmKey);
        Method confirmMethod = _m.d(5835057147229488354L, key);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!confirmed) {
          // A declined confirmation returns before the finishing call and close, so the dialog
          // stays open and no choice is applied.
          return;
        }
        H0 source = (H0) _m.c(5833437727166121852L, key).get(this);
        // The callers here pass the lowest 24 bits of a long as low, which is never negative, so
        // this branch runs for them.
        if (low >= 0) {
          Object[] sourceArgs = _m.a(sourceKey);
          Method sourceMethod = _m.d(5833397278466963098L, key);
          boolean ready;
          try {
            ready = (Boolean) sourceMethod.invoke(source, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // If the handler reports ready, proceed becomes true and the choice is applied below.
          if (ready) {
            proceed = true;
          } else {
            source = (H0) _m.c(5833437727166121852L, key).get(this);
            Object[] alternativeArgs = _m.a(source, alternativeKey, _m.c(5820555146104384568L, key).get(null));
            Method alternativeMethod = _m.d(5835516995563891071L, key);
            try {
              // If not ready, this alternative static call runs instead; proceed stays false, so
              // the apply step is skipped but the finishing call and close still happen.
              alternativeMethod.invoke(null, alternativeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }
      if (proceed) {
        Object source = _m.c(5833437727166121852L, key).get(this);
        Object state = _m.c(5820555146104384568L, key).get(null);
        Object context = _m.c(5834063646399270810L, key).get(this);
        // Uses the same method id and checkKey as the check above, but with a different static
        // first argument, so it returns a value rather than the check result.
        Object[] valueArgs = _m.a(_m.c(5835233126060717264L, key).get(null), checkKey);
        Method valueMethod = _m.d(5834981390124566185L, key);
        Object value;
        try {
          value = valueMethod.invoke(context, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The looked-up value is cast to E.i before being passed with the handler, proceedKey and
        // the static state.
        Object[] proceedArgs = _m.a(source, proceedKey, state, (com.intellij.ide.H.E.i) value);
        Method proceedMethod = _m.d(5835447958722426424L, key);
        try {
          proceedMethod.invoke(null, proceedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Runs on every path that was not declined, whether or not the choice was applied, with
      // finishKey split into three parts and the handler.
      Object[] finishArgs = _m.a((int) (finishKey >>> 32),
          (byte) (int) (finishKey << 32 >>> 56),
          (int) (finishKey << 40 >>> 40),
          _m.c(5833437727166121852L, key).get(this));
      Method finishMethod = _m.d(5835341453154932613L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // DialogWrapper.close ends the dialog with the given exit code; neither doOKAction nor
      // doCancelAction closes it any other way.
      close(exitCode);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Gets a registry from a static call and registers an id with it. The id is computed from a
   * value read from this, and the registration also takes a static type value and callbackKey
   * split into three parts.
   */
  private void V() {
    try {
      long key = 120198374610716L, registryKey = key ^ 0x3a6f7d900faaL,
          idKey = key ^ 0x14f050fbe1c0L, callbackKey = key ^ 0x76d5a2e27021L;
      Object[] registryArgs = _m.a(registryKey);
      Method registryMethod = _m.d(-2975573961581406451L, key);
      Object registry;
      try {
        // The registry comes from a static call with registryKey, and the registration below is
        // invoked on it.
        registry = registryMethod.invoke(null, registryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object type = _m.c(-3059754671995344521L, key).get(null);
      Object[] idArgs = _m.a(idKey, _m.c(-3046240126148965675L, key).get(this));
      Method idMethod = _m.d(-3045661388964145605L, key);
      Object id;
      try {
        id = idMethod.invoke(null, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument order is the type, the three parts of callbackKey and then the id.
      Object[] registerArgs = _m.a(type,
          (int) (callbackKey >>> 32),
          (byte) (int) (callbackKey << 32 >>> 56),
          (int) (callbackKey << 40 >>> 40),
          id);
      Method registerMethod = _m.d(-3047714851455321845L, key);
      try {
        registerMethod.invoke(registry, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Each run of the returned Runnable applies the OK choice through the same method and exit code
   * 0 as doOKAction, with its own fixed key.
   */
  private Runnable H() {
    return () -> {
      try {
        long key = 15531683492334L, choiceKey = key ^ 0x3636c1ee63bdL;
        // Exit code 0 sits between the byte and the low part, matching the parameter order of
        // H(int, byte, int, int).
        Object[] args = _m.a(
            (int) (choiceKey >>> 32),
            (byte) (int) (choiceKey << 32 >>> 56),
            0,
            (int) (choiceKey << 40 >>> 40));
        Method method = _m.d(3693585689176953564L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw rethrow$(thrown);
      }
    };
  }

  /**
   * Sets the OK button text from the reported state. A true value, or a false value that the
   * handler confirms, gives a message looked up from the table; otherwise the text is derived from
   * the handler.
   */
  private void H(Boolean enabled) {
    try {
      long key = 33616227949381L, stateKey = key ^ 0x6bcd07140e97L,
          messageKey = key ^ 0x3e819d7a204dL, textKey = key ^ 0x548a318b1091L;
      int flag = HD.V();
      // Unboxing a null Boolean throws NullPointerException here, so the reporting side must
      // always pass true or false.
      boolean useMessage = enabled;
      // The handler is asked only when enabled is false and the flag is nonzero; with a zero flag,
      // false always gives the handler-derived text.
      if (!useMessage && flag != 0) {
        H0 source = (H0) _m.c(6476930738949082730L, key).get(this);
        Object[] stateArgs = _m.a(stateKey);
        Method stateMethod = _m.d(6476815558934790028L, key);
        try {
          useMessage = (Boolean) stateMethod.invoke(source, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      if (useMessage) {
        // The message id comes from a(...) with a fixed selector, so the same table entry is used
        // every time.
        Object[] messageArgs = _m.a(messageKey, a(481026900 + (char) -15118, 481026900 + (char) -17184, (int) key),
            new Object[0]);
        Method messageMethod = _m.d(6539260359998547530L, key);
        try {
          text = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        H0 source = (H0) _m.c(6476930738949082730L, key).get(this);
        Object[] textArgs = _m.a(source, textKey);
        // The handler-derived text comes from a static call given the handler and textKey.
        Method textMethod = _m.d(6476772445335031151L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The text is replaced every time this listener runs, so the label always reflects the
      // latest value reported.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes the table entry selected by the arguments once and caches it.
  private static String a(int selector, int seed, int key) {
    // Only the low 16 bits of selector, key and the constant mixed together form the index, and
    // that index must fall within the 13 slots or the array access throws.
    int index = (selector ^ key ^ 0xfffff307) & 0xffff;
    String[] array = b;
    // The decoding runs only on the first call for each index; later calls return the cached
    // string.
    if (array[index] == null) {
      char[] chars = a[index].toCharArray();
      // The low byte of the first encoded char picks the base from the switch below; values from 0
      // to 254 have their own case and 255 takes the default.
      int first = chars[0] & 0xff;
      int base;

      switch (first) {
        case 0:
          base = 150;
          break;

        case 1:
          base = 38;
          break;

        case 2:
          base = 196;
          break;

        case 3:
          base = 88;
          break;

        case 4:
          base = 179;
          break;

        case 5:
          base = 53;
          break;

        case 6:
          base = 51;
          break;

        case 7:
          base = 3;
          break;

        case 8:
          base = 146;
          break;

        case 9:
          base = 26;
          break;

        case 10:
          base = 52;
          break;

        case 11:
          base = 145;
          break;

        case 12:
          base = 154;
          break;

        case 13:
          base = 29;
          break;

        case 14:
          base = 104;
          break;

        case 15:
          base = 161;
          break;

        case 16:
          base = 211;
          break;

        case 17:
          base = 56;
          break;

        case 18:
          base = 117;
          break;

        case 19:
          base = 166;
          break;

        case 20:
          base = 78;
          break;

        case 21:
          base = 74;
          break;

        case 22:
          base = 42;
          break;

        case 23:
          base = 241;
          break;

        case 24:
          base = 192;
          break;

        case 25:
          base = 252;
          break;

        case 26:
          base = 221;
          break;

        case 27:
          base = 60;
          break;

        case 28:
          base = 86;
          break;

        case 29:
          base = 155;
          break;

        case 30:
          base = 93;
          break;

        case 31:
          base = 36;
          break;

        case 32:
          base = 230;
          break;

        case 33:
          base = 187;
          break;

        case 34:
          base = 50;
          break;

        case 35:
          base = 239;
          break;

        case 36:
          base = 170;
          break;

        case 37:
          base = 160;
          break;

        case 38:
          base = 202;
          break;

        case 39:
          base = 119;
          break;

        case 40:
          base = 237;
          break;

        case 41:
          base = 87;
          break;

        case 42:
          base = 105;
          break;

        case 43:
          base = 220;
          break;

        case 44:
          base = 2;
          break;

        case 45:
          base = 114;
          break;

        case 46:
          base = 199;
          break;

        case 47:
          base = 102;
          break;

        case 48:
          base = 128;
          break;

        case 49:
          base = 143;
          break;

        case 50:
          base = 96;
          break;

        case 51:
          base = 223;
          break;

        case 52:
          base = 43;
          break;

        case 53:
          base = 213;
          break;

        case 54:
          base = 67;
          break;

        case 55:
          base = 90;
          break;

        case 56:
          base = 4;
          break;

        case 57:
          base = 141;
          break;

        case 58:
          base = 84;
          break;

        case 59:
          base = 125;
          break;

        case 60:
          base = 94;
          break;

        case 61:
          base = 152;
          break;

        case 62:
          base = 97;
          break;

        case 63:
          base = 217;
          break;

        case 64:
          base = 138;
          break;

        case 65:
          base = 112;
          break;

        case 66:
          base = 139;
          break;

        case 67:
          base = 106;
          break;

        case 68:
          base = 81;
          break;

        case 69:
          base = 178;
          break;

        case 70:
          base = 61;
          break;

        case 71:
          base = 73;
          break;

        case 72:
          base = 44;
          break;

        case 73:
          base = 151;
          break;

        case 74:
          base = 41;
          break;

        case 75:
          base = 16;
          break;

        case 76:
          base = 158;
          break;

        case 77:
          base = 227;
          break;

        case 78:
          base = 110;
          break;

        case 79:
          base = 19;
          break;

        case 80:
          base = 126;
          break;

        case 81:
          base = 123;
          break;

        case 82:
          base = 149;
          break;

        case 83:
          base = 207;
          break;

        case 84:
          base = 209;
          break;

        case 85:
          base = 232;
          break;

        case 86:
          base = 72;
          break;

        case 87:
          base = 246;
          break;

        case 88:
          base = 137;
          break;

        case 89:
          base = 49;
          break;

        case 90:
          base = 210;
          break;

        case 91:
          base = 186;
          break;

        case 92:
          base = 162;
          break;

        case 93:
          base = 157;
          break;

        case 94:
          base = 171;
          break;

        case 95:
          base = 22;
          break;

        case 96:
          base = 190;
          break;

        case 97:
          base = 48;
          break;

        case 98:
          base = 156;
          break;

        case 99:
          base = 216;
          break;

        case 100:
          base = 254;
          break;

        case 101:
          base = 109;
          break;

        case 102:
          base = 100;
          break;

        case 103:
          base = 169;
          break;

        case 104:
          base = 82;
          break;

        case 105:
          base = 226;
          break;

        case 106:
          base = 247;
          break;

        case 107:
          base = 250;
          break;

        case 108:
          base = 103;
          break;

        case 109:
          base = 175;
          break;

        case 110:
          base = 201;
          break;

        case 111:
          base = 131;
          break;

        case 112:
          base = 40;
          break;

        case 113:
          base = 20;
          break;

        case 114:
          base = 243;
          break;

        case 115:
          base = 185;
          break;

        case 116:
          base = 9;
          break;

        case 117:
          base = 113;
          break;

        case 118:
          base = 31;
          break;

        case 119:
          base = 111;
          break;

        case 120:
          base = 159;
          break;

        case 121:
          base = 163;
          break;

        case 122:
          base = 89;
          break;

        case 123:
          base = 62;
          break;

        case 124:
          base = 242;
          break;

        case 125:
          base = 228;
          break;

        case 126:
          base = 253;
          break;

        case 127:
          base = 200;
          break;

        case 128:
          base = 101;
          break;

        case 129:
          base = 214;
          break;

        case 130:
          base = 231;
          break;

        case 131:
          base = 198;
          break;

        case 132:
          base = 130;
          break;

        case 133:
          base = 54;
          break;

        case 134:
          base = 183;
          break;

        case 135:
          base = 129;
          break;

        case 136:
          base = 99;
          break;

        case 137:
          base = 124;
          break;

        case 138:
          base = 153;
          break;

        case 139:
          base = 180;
          break;

        case 140:
          base = 33;
          break;

        case 141:
          base = 13;
          break;

        case 142:
          base = 8;
          break;

        case 143:
          base = 173;
          break;

        case 144:
          base = 140;
          break;

        case 145:
          base = 28;
          break;

        case 146:
          base = 5;
          break;

        case 147:
          base = 229;
          break;

        case 148:
          base = 197;
          break;

        case 149:
          base = 224;
          break;

        case 150:
          base = 10;
          break;

        case 151:
          base = 39;
          break;

        case 152:
          base = 11;
          break;

        case 153:
          base = 255;
          break;

        case 154:
          base = 195;
          break;

        case 155:
          base = 204;
          break;

        case 156:
          base = 133;
          break;

        case 157:
          base = 193;
          break;

        case 158:
          base = 148;
          break;

        case 159:
          base = 98;
          break;

        case 160:
          base = 37;
          break;

        case 161:
          base = 177;
          break;

        case 162:
          base = 79;
          break;

        case 163:
          base = 233;
          break;

        case 164:
          base = 121;
          break;

        case 165:
          base = 115;
          break;

        case 166:
          base = 120;
          break;

        case 167:
          base = 91;
          break;

        case 168:
          base = 80;
          break;

        case 169:
          base = 27;
          break;

        case 170:
          base = 172;
          break;

        case 171:
          base = 55;
          break;

        case 172:
          base = 118;
          break;

        case 173:
          base = 147;
          break;

        case 174:
          base = 167;
          break;

        case 175:
          base = 164;
          break;

        case 176:
          base = 66;
          break;

        case 177:
          base = 191;
          break;

        case 178:
          base = 76;
          break;

        case 179:
          base = 64;
          break;

        case 180:
          base = 15;
          break;

        case 181:
          base = 244;
          break;

        case 182:
          base = 108;
          break;

        case 183:
          base = 248;
          break;

        case 184:
          base = 63;
          break;

        case 185:
          base = 144;
          break;

        case 186:
          base = 127;
          break;

        case 187:
          base = 168;
          break;

        case 188:
          base = 18;
          break;

        case 189:
          base = 30;
          break;

        case 190:
          base = 107;
          break;

        case 191:
          base = 77;
          break;

        case 192:
          base = 208;
          break;

        case 193:
          base = 85;
          break;

        case 194:
          base = 1;
          break;

        case 195:
          base = 59;
          break;

        case 196:
          base = 70;
          break;

        case 197:
          base = 135;
          break;

        case 198:
          base = 206;
          break;

        case 199:
          base = 6;
          break;

        case 200:
          base = 142;
          break;

        case 201:
          base = 24;
          break;

        case 202:
          base = 249;
          break;

        case 203:
          base = 47;
          break;

        case 204:
          base = 46;
          break;

        case 205:
          base = 136;
          break;

        case 206:
          base = 176;
          break;

        case 207:
          base = 174;
          break;

        case 208:
          base = 215;
          break;

        case 209:
          base = 132;
          break;

        case 210:
          base = 23;
          break;

        case 211:
          base = 7;
          break;

        case 212:
          base = 194;
          break;

        case 213:
          base = 189;
          break;

        case 214:
          base = 188;
          break;

        case 215:
          base = 92;
          break;

        case 216:
          base = 71;
          break;

        case 217:
          base = 234;
          break;

        case 218:
          base = 14;
          break;

        case 219:
          base = 181;
          break;

        case 220:
          base = 17;
          break;

        case 221:
          base = 212;
          break;

        case 222:
          base = 32;
          break;

        case 223:
          base = 182;
          break;

        case 224:
          base = 57;
          break;

        case 225:
          base = 165;
          break;

        case 226:
          base = 69;
          break;

        case 227:
          base = 58;
          break;

        case 228:
          base = 0;
          break;

        case 229:
          base = 25;
          break;

        case 230:
          base = 68;
          break;

        case 231:
          base = 21;
          break;

        case 232:
          base = 240;
          break;

        case 233:
          base = 34;
          break;

        case 234:
          base = 245;
          break;

        case 235:
          base = 95;
          break;

        case 236:
          base = 134;
          break;

        case 237:
          base = 45;
          break;

        case 238:
          base = 218;
          break;

        case 239:
          base = 116;
          break;

        case 240:
          base = 35;
          break;

        case 241:
          base = 236;
          break;

        case 242:
          base = 184;
          break;

        case 243:
          base = 205;
          break;

        case 244:
          base = 219;
          break;

        case 245:
          base = 235;
          break;

        case 246:
          base = 238;
          break;

        case 247:
          base = 225;
          break;

        case 248:
          base = 122;
          break;

        case 249:
          base = 75;
          break;

        case 250:
          base = 203;
          break;

        case 251:
          base = 12;
          break;

        case 252:
          base = 65;
          break;

        case 253:
          base = 251;
          break;

        case 254:
          base = 222;
          break;

        default:
          base = 83;
      }
      // seed XOR key gives the two starting bytes; the low byte seeds the even positions and the
      // next byte seeds the odd ones.
      int mix = seed ^ key;
      int evenKey = (mix & 0xff) - base;

      // Wraps the difference into 0 to 255; for example, a low byte of 3 with base 10 gives -7,
      // which becomes 249.
      if (evenKey < 0)
        evenKey += 256;

      int oddKey = ((mix & 0xffff) >>> 8) - base;

      if (oddKey < 0)
        oddKey += 256;

      // Even and odd positions use separate running keys, so each char's result depends on every
      // earlier char of the same parity.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the decoded char; for example, a key of
          // 9 rotates to 33 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning makes repeated uses of the same text share one instance.
      array[index] = new String(chars).intern();
    }
    return array[index];
  }

  /**
   * The cast to T is erased, so no conversion happens; with T inferred as RuntimeException, the
   * compiler lets any checked Throwable through without a throws clause.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Builds the encoded string table from two length-prefixed blocks, each read with its own key.
  static {
    // The table has 13 slots, so the parts across both blocks must total at most 13.
    String[] strings = new String[13];
    int primaryIndex = 0;
    String encString = "";
    int encStringLength = "".length();
    // The first part's length is set here; each later length is read from the char that follows
    // the previous part.
    char partLength = '!';
    // Starts at -1 because the increment at the top of the loop steps past the length char before
    // each part is read.
    int position = -1;
    // Each block has its own key, which is combined below with a mask that repeats every seven
    // chars.
    int partKey = 29;
    boolean lastBlock = false;

    while (true) {
      ++position;
      char[] chars = encString.substring(position, position + partLength).toCharArray();
      int charIndex = 0;

      do {
        int mask;

        // The mask depends only on the char's position within its part, so every part restarts the
        // seven-step cycle.
        switch (charIndex % 7) {
          case 0:
            mask = 36;
            break;

          case 1:
            mask = 50;
            break;

          case 2:
            mask = 108;
            break;

          case 3:
            mask = 119;
            break;

          case 4:
            mask = 50;
            break;

          case 5:
            mask = 121;
            break;

          default:
            mask = 46;
            break;
        }

        // Each char is XORed with the block key combined with the positional mask.
        chars[charIndex] = (char) (chars[charIndex] ^ (partKey ^ mask));
        charIndex++;
      } while (charIndex < chars.length);

      // Parts are stored in the order read, continuing across both blocks into consecutive slots.
      strings[primaryIndex++] = new String(chars).intern();

      // Moves past the current part; if more of the block remains, the char at the new position
      // gives the next part's length.
      if ((position += partLength) < encStringLength) {
        partLength = encString.charAt(position);
        continue;
      }

      // After the second block ends, the loop exits; after the first, the state is reset for the
      // second block.
      if (lastBlock) {
        break;
      }

      // The second block starts with its own string, first length and key; lastBlock makes its end
      // the last exit.
      encString = "";
      encStringLength = "".length();
      partLength = '\u0010';
      position = -1;
      partKey = 24;
      lastBlock = true;
    }

    // Both tables are published only after every part has been decoded, and b starts empty so
    // a(...) fills it on first use.
    a = strings;
    b = new String[13];
  }
}
