/*
 * Builds a modal IDE dialog whose title, center content, bottom bar and button outcomes come from
 * methods and fields looked up at runtime by numeric id and invoked reflectively, with several
 * strings drawn from a small table that a() decodes lazily. The constructor picks one of two
 * titles from a boolean check, stores its collaborators, disables cancel and then runs a
 * reflective setup call. DialogWrapper's init() calls createCenterPanel and createSouthPanel, and
 * the init override registers g(Boolean) as a callback that rewrites the OK button text. OK and
 * cancel both hand an exit code to a reflective handler, and W(int, byte, int, int) records or
 * applies the outcome and closes the dialog. Each method unwraps InvocationTargetException so
 * callers see the callee's own exception, then rethrows it unchecked through sneakyThrow.
 */
package com.intellij.ide.g.W;

import com.intellij.ide.licensing.an;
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

// Members of other classes are resolved at runtime by id through an.
public class Y extends DialogWrapper {
  /**
   * Final and set only in the constructor from purchaseListener; no method in this class reads it
   * by name.
   */
  private final com.intellij.ide.g.W.g.H r;
  /**
   * Assigned before the reflective setup call at the end of the constructor, so it is already set
   * when that call runs against this.
   */
  private final l g;
  /**
   * In the short constructor this object is built there from the same context and a key derived
   * from the caller's key.
   */
  private final q W;

  /**
   * Derives the full key and a second key for the settings object by XOR with two fixed constants,
   * so callers pass only one long and every later key stays tied to it.
   */
  Y(com.intellij.ide.g.W.g.H purchaseListener, long key, l context) {
    this(key ^ 0x4808fe58afb9L, purchaseListener, context, new r(context, key ^ 0x409b9bb765dfL));
  }

  Y(long key, com.intellij.ide.g.W.g.H purchaseListener, l context, q settings) {
    // Passes true for DialogWrapper's canBeParent flag, so other dialogs can use this one as their
    // parent.
    super(true);
    long lookupKey = key ^ 0x6dc7c8c75f0bL;
    long packed = key ^ 0x135fae64dd0fL;
    // Splits packed into the top 8 bits, bits 24 to 55 and the low 24 bits; the callees rebuild it
    // with the shift pattern in g(byte, int, int). For 0x0102030405060708 the pieces are 0x01,
    // 0x02030405 and 0x060708, and ORing them back after the shifts restores the original long.
    int packedHigh = (int) (packed >>> 56);
    int packedMid = (int) (packed << 8 >>> 32);
    int packedLow = (int) (packed << 40 >>> 40);
    try {
      Object[] args = an.a(lookupKey);
      // Resolves a static method and calls it with the looked-up arguments; its result is the
      // object whose boolean check decides which title is shown.
      Method method = an.d(-8748112562117504982L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = an.d();
      Method checkMethod = an.d(-8807773854403811653L, key);
      boolean success;
      try {
        // A null reply fails when unboxed to boolean, ending construction with a
        // NullPointerException.
        success = (Boolean) checkMethod.invoke(target, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // the title text depends on the check above
      String title;
      if (success) {
        // The two title ids, 1282758392 and 1282758393, differ only in bit 0, so under the same
        // key they map to neighbouring table slots; the table string, the key pieces and an empty
        // argument array then go to a static method that returns the title.
        Object[] titleArgs = an.a((byte) packedHigh, packedMid, a(1282782090 - 23698, 1282782090 - 17426, (int) key),
                                  packedLow, new Object[0]);
        Method titleMethod = an.d(-8726004734069207994L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = an.a((byte) packedHigh, packedMid,
                                  a(1282782090 - 23697, -1282782090 - -(char) -20244, (int) key), packedLow,
                                  new Object[0]);
        Method titleMethod = an.d(-8726004734069207994L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);
      r = purchaseListener;
      this.g = context;
      W = settings;
      // Disabling the cancel action here and hiding its button after super.init() leaves that
      // button neither usable nor visible.
      getCancelAction().setEnabled(false);
      Object[] initArgs = an.d();
      // The three fields are assigned above before this reflective call on this, so anything the
      // callee reads from the instance is already set; it is the last step of construction.
      Method initMethod = an.d(-8807694078142952047L, key);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Rethrows the original exception without wrapping, checked ones included, because
      // sneakyThrow hides them from the compiler.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 114978577546385L;
      long listenerKey = key ^ 0x6fd4e0f62377L;
      // super.init() must run first: it builds the center panel, the south panel and the buttons,
      // so getButton below would find no button before it.
      super.init();
      Object target = an.c(9094068323414879589L, key).get(this);
      // Registers g(Boolean) as a Consumer on an instance field's value, so every boolean that
      // object later reports rewrites the OK button text.
      Object[] args = an.a(listenerKey, an.c(9095291766307202465L, key).get(null), (Consumer<Boolean>) this::g);
      Method method = an.d(9095799449428971133L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getButton returns the button created for the cancel action during super.init(); hiding it
      // completes the disabling done in the constructor.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 11018577510057L;
      // This static call must run before super.show(), because for a modal dialog super.show()
      // does not return until the dialog is closed.
      Object[] args = an.a(key ^ 0x23afc52c36d5L, an.c(-284125811909741571L, key).get(this));
      Method method = an.d(-287340536157722354L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean g(long key) {
    try {
      long lookupKey = key ^ 0x46840e2a47c8L;
      // Asks an instance field's value for a boolean, passing a key derived from the caller's and
      // a static field's value; a null reply ends in a NullPointerException at the unboxing below
      // rather than false.
      Object target = an.c(7972773623499767285L, key).get(this);
      Object[] args = an.a(lookupKey, an.c(7973783700906095921L, key).get(null));
      Method method = an.d(7973664499394319333L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null drops the default content pane border; createSouthPanel puts
    // createDefaultBorder() back on the bottom bar when it rebuilds it.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 49617441795424L;
      long packed = key ^ 0x152d0e44cf5L;
      // Passes exit code 1, DialogWrapper's CANCEL_EXIT_CODE, followed by the key split into byte,
      // int and int, the shape that W(int, byte, int, int) takes; without a super call the dialog
      // only closes if the invoked method closes it.
      Object[] args = an.a(1, (byte) (int) (packed >>> 56), (int) (packed << 8 >>> 32), (int) (packed << 40 >>> 40));
      Method method = an.d(3444239465266883264L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 24530384576994L;
      long packed = key ^ 0x3a3dc9c18077L;
      // Mirrors doCancelAction with exit code 0, DialogWrapper's OK_EXIT_CODE; the dialog stays
      // open unless the invoked handler closes it.
      Object[] args = an.a(0, (byte) (int) (packed >>> 56), (int) (packed << 8 >>> 32), (int) (packed << 40 >>> 40));
      Method method = an.d(-2067610843394546110L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> buttons,
                                    @NotNull List<? extends JButton> additionalButtons,
                                    boolean hasHelp) {
    try {
      long key = 71204439544176L;
      long packed = key ^ 0x278f15894ca6L;
      int packedHigh = (int) (packed >>> 56);
      int packedMid = (int) (packed << 8 >>> 32);
      int packedLow = (int) (packed << 40 >>> 40);
      long counterKey = key ^ 0x7e27d7f0e32L;
      // flag is read once and steers both the loop below and whether the superclass layout is
      // kept.
      String flag = A.g();
      // The superclass panel already holds the standard and additional buttons; Swing's add()
      // below moves an additional button out of it into the new box, since a component has only
      // one parent.
      JPanel southPanel = super.createSouthPanel(buttons, additionalButtons, hasHelp);
      JBBox innerSouthPanel = JBBox.createHorizontalBox();
      Object[] innerArgs = an.a((byte) packedHigh, packedMid, packedLow);
      // Builds the left part of the box reflectively with the byte, int and int key pieces, the
      // shape g(byte, int, int) reassembles.
      Method innerMethod = an.d(6041033176727646024L, key);
      JComponent innerPanel;
      try {
        innerPanel = (JComponent) innerMethod.invoke(this, innerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      innerSouthPanel.add(innerPanel);
      // Fixed 20-pixel gap between that component and the additional buttons.
      innerSouthPanel.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = an.d();
      Method iteratorMethod = an.d(5766603776949464467L, key);
      Iterator<?> iterator;
      try {
        // The loop walks additionalButtons through three reflective calls that yield an Iterator,
        // a Boolean and the next element, each looked up again on every pass.
        iterator = (Iterator<?>) iteratorMethod.invoke(additionalButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = an.d();
        Method hasNextMethod = an.d(5772128694559314658L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = an.d();
          Method nextMethod = an.d(5772320873523093853L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton additionalButton = (JButton) next;
          innerSouthPanel.add(additionalButton);
          // without the flag the panel is returned as laid out by the superclass
          if (flag == null) {
            // When additionalButtons is empty the loop reaches the rebuild below on its first pass
            // whatever flag holds; with a null flag and at least one button, only the first button
            // is moved into the box before the loop exits.
            break;
          }
          continue;
        }
        southPanel.removeAll();
        // Replaces the cleared layout with a new K, built from a derived counter key and an
        // instance field's value, and the button box. Their constraint strings come from ids
        // 1823244520 and 1823244521, which differ only in bit 0 and so land in neighbouring slots.
        southPanel.add(new K(counterKey, (com.intellij.ide.g.W.g.H) an.c(6040935295884492932L, key).get(this)),
                       a(1823183700 + (char) -4716, 1823314770 - (char) -9459, (int) key));
        southPanel.add(innerSouthPanel, a(1823183700 + (char) -4715, 1823314770 - (char) -18996, (int) key));
        // A border is set here because createContentPaneBorder returns null for the whole content
        // pane.
        southPanel.setBorder(createDefaultBorder());
        break;
      }
      return southPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 101756630539720L;
      // DialogWrapper calls this from init(), so the three instance fields passed to the static
      // builder must be assigned before the constructor's setup call; the result is cast to
      // JPanel, so any other component type throws ClassCastException.
      Object[] args = an.a(an.c(2264654116797205564L, key).get(this), an.c(2265244217409097884L, key).get(this),
                           key ^ 0x4d07d292ea47L, an.c(2261828028186390933L, key).get(this));
      Method method = an.d(2262013866653773689L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private JComponent g(byte keyHigh, int keyMid, int keyLow) {
    try {
      // The byte fills bits 56 to 63, keyMid shifted left 32 then right 8 fills bits 24 to 55, and
      // keyLow shifted left 40 then right 40 keeps only its low 24 bits, so sign extension of a
      // piece cannot leak into the others.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      // Four step keys come from the one rebuilt key by XOR with fixed constants, one for each
      // reflective call below.
      long createKey = key ^ 0x2cf05abd361fL;
      long actionKey = key ^ 0x55434a5fa4e7L;
      long componentKey = key ^ 0x91b8b165e06L;
      long listenerKey = key ^ 0x322a7e31a786L;
      Object target = an.c(2266314647673621538L, key).get(this);
      Object[] createArgs = an.a(createKey, an.c(2268748548251827673L, key).get(null));
      Method createMethod = an.d(2269620603526701618L, key);
      Object created;
      try {
        created = createMethod.invoke(target, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The created content must be a Q, or this cast throws ClassCastException.
      Q content = (Q) created;
      // Hands the content a Supplier bound to g(); each get() returns a new Runnable that invokes
      // a handler on this with exit code 0.
      Object[] actionArgs = an.a(actionKey, an.c(2268932072867588221L, key).get(null), (Supplier<Runnable>) this::g);
      Method actionMethod = an.d(2268867776399480439L, key);
      try {
        actionMethod.invoke(content, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = an.a(content, componentKey);
      Method componentMethod = an.d(2269054981779291797L, key);
      com.intellij.ide.g.W.W.g4 component;
      try {
        // A static factory wraps the content in the component this method returns.
        component = (com.intellij.ide.g.W.W.g4) componentMethod.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers the no-argument W() as a Runnable on the component, which is returned only after
      // this registration succeeds.
      Object[] listenerArgs = an.a((Runnable) this::W, listenerKey);
      Method listenerMethod = an.d(2268989499093878562L, key);
      try {
        listenerMethod.invoke(component, listenerArgs);
        return component;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void W(int exitCode, byte keyHigh, int keyMid, int keyLow) {
    try {
      // Same three-piece rebuild as g(byte, int, int); all step keys below derive from this value,
      // and keyMid is also tested directly later.
      long key = (long) keyHigh << 56 | (long) keyMid << 32 >>> 8 | (long) keyLow << 40 >>> 40;
      long stateKey = key ^ 0x67cf797d4a5cL;
      long confirmKey = key ^ 0x16e4d251ecaL;
      long checkKey = key ^ 0x13fa7aa71fcbL;
      long recordKey = key ^ 0x5d08c86363c3L;
      // recordKey is split again because the static record call takes its pieces interleaved with
      // the other arguments.
      int recordHigh = (int) (recordKey >>> 56);
      int recordMid = (int) (recordKey << 8 >>> 32);
      int recordLow = (int) (recordKey << 40 >>> 40);
      long applyKey = key ^ 0x4dc133b1ad16L;
      long finishKey = key ^ 0x104a136a4770L;
      String flag = A.g();
      // When A.g() returns null, recordNow stays true and the confirmation branch is skipped
      // entirely.
      boolean recordNow = true;
      if (flag != null) {
        Object target = an.c(7147452392367829089L, key).get(this);
        Object[] args = an.a(stateKey, an.c(7150787447475517605L, key).get(null));
        Method method = an.d(7150595629215751793L, key);
        Object result;
        try {
          result = method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a flag, the Boolean from the state lookup decides the branch; a null reply fails on
        // unboxing.
        recordNow = (Boolean) result;
      }
      // Reads the same state object with a second static field, casts that value to w and passes
      // it with the instance field and the split record key to a static record call.
      if (recordNow) {
        Object listener = an.c(7147972798636764353L, key).get(this);
        byte high = (byte) recordHigh;
        Object shared = an.c(7133952778215795349L, key).get(null);
        Object target = an.c(7147452392367829089L, key).get(this);
        Object[] args = an.a(stateKey, an.c(7150866428225749763L, key).get(null));
        Method method = an.d(7150595629215751793L, key);
        Object value;
        try {
          value = method.invoke(target, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] recordArgs = an.a(listener, high, shared, recordMid, (com.intellij.ide.g.i.w) value, recordLow);
        Method recordMethod = an.d(7151027221024376186L, key);
        try {
          recordMethod.invoke(null, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // A static call receives the instance field, confirmKey and this dialog's root pane; a
        // false reply returns at once, leaving the dialog open and skipping the finish call.
        Object[] confirmArgs = an.a(an.c(7147972798636764353L, key).get(this), confirmKey, getRootPane());
        Method confirmMethod = an.d(7150675949109878655L, key);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!confirmed) {
          return;
        }
        // The field is read again after the confirmation, so a value set during that call is the
        // one used from here on.
        l listener = (l) an.c(7147972798636764353L, key).get(this);
        // keyMid is negative exactly when bit 55 of the rebuilt key is set. This branch is reached
        // only when recordNow is false, which needs a non-null flag, so the flag handed to the
        // apply call is never null; it then closes and returns without the finish call.
        if (keyMid < 0) {
          Object argument = flag;
          Object[] applyArgs = an.a(listener, argument, applyKey);
          Method applyMethod = an.d(7151108283914843939L, key);
          try {
            applyMethod.invoke(null, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          close(exitCode);
          return;
        }
        Object[] checkArgs = an.a(checkKey);
        Method checkMethod = an.d(7147915603274013416L, key);
        boolean checked;
        try {
          checked = (Boolean) checkMethod.invoke(listener, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A true reply takes the same record step as the automatic path; false applies the static
        // field's value instead of the flag.
        if (checked) {
          Object current = an.c(7147972798636764353L, key).get(this);
          byte high = (byte) recordHigh;
          Object shared = an.c(7133952778215795349L, key).get(null);
          Object target = an.c(7147452392367829089L, key).get(this);
          Object[] args = an.a(stateKey, an.c(7150866428225749763L, key).get(null));
          Method method = an.d(7150595629215751793L, key);
          Object value;
          try {
            value = method.invoke(target, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] recordArgs = an.a(current, high, shared, recordMid, (com.intellij.ide.g.i.w) value, recordLow);
          Method recordMethod = an.d(7151027221024376186L, key);
          try {
            recordMethod.invoke(null, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          listener = (l) an.c(7147972798636764353L, key).get(this);
          Object argument = an.c(7133952778215795349L, key).get(null);
          Object[] applyArgs = an.a(listener, argument, applyKey);
          Method applyMethod = an.d(7151108283914843939L, key);
          try {
            applyMethod.invoke(null, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached after either record step and after the apply on the non-negative keyMid path, and
      // runs before close while the dialog is still open.
      Object[] finishArgs = an.a(an.c(7147972798636764353L, key).get(this), finishKey);
      Method finishMethod = an.d(7150964875602523283L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // close(exitCode) disposes the dialog and sets the exit code DialogWrapper reports to its
      // caller.
      close(exitCode);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void W() {
    try {
      // Runnable registered on the component from g(byte, int, int): it looks up a service
      // statically, computes a value from an instance field and the split key, and invokes an
      // action on the service with a static field's value, actionKey and that value; it does not
      // call close itself.
      long key = 77219633591779L;
      long lookupKey = key ^ 0x6613bfeec2a1L;
      long packed = key ^ 0x4e69a7f41b1cL;
      int packedHigh = (int) (packed >>> 56);
      int packedMid = (int) (packed << 8 >>> 32);
      int packedLow = (int) (packed << 40 >>> 40);
      long actionKey = key ^ 0x751ca7bea29bL;
      Object[] lookupArgs = an.a(lookupKey);
      Method lookupMethod = an.d(8379988927929337946L, key);
      Object service;
      try {
        service = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object shared = an.c(8608223905330020067L, key).get(null);
      Object[] valueArgs = an.a(an.c(8594750851251676183L, key).get(this), (byte) packedHigh, packedMid, packedLow);
      Method valueMethod = an.d(8594152859580233415L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionArgs = an.a(shared, actionKey, value);
      Method actionMethod = an.d(8596055888681272622L, key);
      try {
        actionMethod.invoke(service, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable g() {
    // Each call returns a new Runnable whose keys are recomputed on every run; it invokes a
    // handler on this with exit code 0 and the split key, the same argument shape doOKAction uses.
    return () -> {
      try {
        long key = 83669095047484L;
        long packed = key ^ 0x606a1faa00a9L;
        Object[] args = an.a(0, (byte) (int) (packed >>> 56), (int) (packed << 8 >>> 32), (int) (packed << 40 >>> 40));
        Method method = an.d(7174239374720329372L, key);
        try {
          method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Throwable thrown) {
        throw sneakyThrow(thrown);
      }
    };
  }

  private void g(Boolean isPurchased) {
    try {
      long key = 96540955252958L;
      long checkKey = key ^ 0x68456ee56680L;
      long messageKey = key ^ 0x5518acb642b3L;
      int messageHigh = (int) (messageKey >>> 56);
      int messageMid = (int) (messageKey << 8 >>> 32);
      int messageLow = (int) (messageKey << 40 >>> 40);
      long formatKey = key ^ 0x164336aed668L;
      int formatHigh = (int) (formatKey >>> 56);
      int formatMid = (int) (formatKey << 8 >>> 32);
      int formatLow = (int) (formatKey << 40 >>> 40);
      String flag = A.g();
      // Unboxing means a null isPurchased from the caller throws here.
      boolean value = isPurchased;
      // With a flag, a false report is checked again through an instance field of type l and that
      // reply replaces it; a true report or a null flag keeps the original value.
      if (flag != null && !value) {
        l listener = (l) an.c(1907776766846719370L, key).get(this);
        Object[] args = an.a(checkKey);
        Method method = an.d(1907561284364985251L, key);
        try {
          value = (Boolean) method.invoke(listener, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      // True selects a fixed table string passed through the static formatter; false asks a static
      // method for text built from that l field and the split format key.
      if (value) {
        Object[] args = an.a((byte) messageHigh, messageMid, a(1319612760 + 6120, -1319612760 - -2474, (int) key),
                             messageLow, new Object[0]);
        Method method = an.d(1827131770856739834L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        l listener = (l) an.c(1907776766846719370L, key).get(this);
        Object[] args = an.a(listener, (byte) formatHigh, formatMid, formatLow);
        Method method = an.d(1907639952378482782L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // decodes the string in the given table slot once and caches it
  private static String a(int id, int seed, int key) {
    // slot keeps the low 16 bits of id ^ key ^ 0xffffd19a, but only 0 to 12 are valid because both
    // tables hold 13 entries; any other result throws ArrayIndexOutOfBoundsException.
    int slot = (id ^ key ^ 0xffffd19a) & 0xffff;
    // Only the first call per slot decodes; later calls return the cached string even with a
    // different seed or key, so the first caller's values fix the result.
    if (b[slot] == null) {
      char[] buffer = a[slot].toCharArray();
      int keyBase;
      // The low byte of the still-encoded first character selects keyBase; only 255 reaches the
      // default.
      switch (buffer[0] & 0xff) {
        case 0:
          keyBase = 202;
          break;
        case 1:
          keyBase = 228;
          break;
        case 2:
          keyBase = 236;
          break;
        case 3:
          keyBase = 160;
          break;
        case 4:
          keyBase = 76;
          break;
        case 5:
          keyBase = 247;
          break;
        case 6:
          keyBase = 234;
          break;
        case 7:
          keyBase = 65;
          break;
        case 8:
          keyBase = 182;
          break;
        case 9:
          keyBase = 8;
          break;
        case 10:
          keyBase = 109;
          break;
        case 11:
          keyBase = 128;
          break;
        case 12:
          keyBase = 178;
          break;
        case 13:
          keyBase = 18;
          break;
        case 14:
          keyBase = 16;
          break;
        case 15:
          keyBase = 149;
          break;
        case 16:
          keyBase = 204;
          break;
        case 17:
          keyBase = 106;
          break;
        case 18:
          keyBase = 87;
          break;
        case 19:
          keyBase = 232;
          break;
        case 20:
          keyBase = 254;
          break;
        case 21:
          keyBase = 198;
          break;
        case 22:
          keyBase = 170;
          break;
        case 23:
          keyBase = 105;
          break;
        case 24:
          keyBase = 55;
          break;
        case 25:
          keyBase = 114;
          break;
        case 26:
          keyBase = 107;
          break;
        case 27:
          keyBase = 129;
          break;
        case 28:
          keyBase = 84;
          break;
        case 29:
          keyBase = 60;
          break;
        case 30:
          keyBase = 25;
          break;
        case 31:
          keyBase = 229;
          break;
        case 32:
          keyBase = 102;
          break;
        case 33:
          keyBase = 22;
          break;
        case 34:
          keyBase = 238;
          break;
        case 35:
          keyBase = 73;
          break;
        case 36:
          keyBase = 88;
          break;
        case 37:
          keyBase = 69;
          break;
        case 38:
          keyBase = 197;
          break;
        case 39:
          keyBase = 124;
          break;
        case 40:
          keyBase = 53;
          break;
        case 41:
          keyBase = 93;
          break;
        case 42:
          keyBase = 58;
          break;
        case 43:
          keyBase = 139;
          break;
        case 44:
          keyBase = 46;
          break;
        case 45:
          keyBase = 33;
          break;
        case 46:
          keyBase = 235;
          break;
        case 47:
          keyBase = 6;
          break;
        case 48:
          keyBase = 183;
          break;
        case 49:
          keyBase = 5;
          break;
        case 50:
          keyBase = 146;
          break;
        case 51:
          keyBase = 250;
          break;
        case 52:
          keyBase = 133;
          break;
        case 53:
          keyBase = 134;
          break;
        case 54:
          keyBase = 56;
          break;
        case 55:
          keyBase = 215;
          break;
        case 56:
          keyBase = 140;
          break;
        case 57:
          keyBase = 21;
          break;
        case 58:
          keyBase = 119;
          break;
        case 59:
          keyBase = 144;
          break;
        case 60:
          keyBase = 112;
          break;
        case 61:
          keyBase = 157;
          break;
        case 62:
          keyBase = 0;
          break;
        case 63:
          keyBase = 188;
          break;
        case 64:
          keyBase = 17;
          break;
        case 65:
          keyBase = 186;
          break;
        case 66:
          keyBase = 200;
          break;
        case 67:
          keyBase = 180;
          break;
        case 68:
          keyBase = 168;
          break;
        case 69:
          keyBase = 175;
          break;
        case 70:
          keyBase = 249;
          break;
        case 71:
          keyBase = 19;
          break;
        case 72:
          keyBase = 91;
          break;
        case 73:
          keyBase = 125;
          break;
        case 74:
          keyBase = 206;
          break;
        case 75:
          keyBase = 167;
          break;
        case 76:
          keyBase = 131;
          break;
        case 77:
          keyBase = 156;
          break;
        case 78:
          keyBase = 244;
          break;
        case 79:
          keyBase = 95;
          break;
        case 80:
          keyBase = 130;
          break;
        case 81:
          keyBase = 120;
          break;
        case 82:
          keyBase = 237;
          break;
        case 83:
          keyBase = 161;
          break;
        case 84:
          keyBase = 164;
          break;
        case 85:
          keyBase = 85;
          break;
        case 86:
          keyBase = 77;
          break;
        case 87:
          keyBase = 223;
          break;
        case 88:
          keyBase = 150;
          break;
        case 89:
          keyBase = 255;
          break;
        case 90:
          keyBase = 220;
          break;
        case 91:
          keyBase = 45;
          break;
        case 92:
          keyBase = 176;
          break;
        case 93:
          keyBase = 4;
          break;
        case 94:
          keyBase = 13;
          break;
        case 95:
          keyBase = 92;
          break;
        case 96:
          keyBase = 137;
          break;
        case 97:
          keyBase = 187;
          break;
        case 98:
          keyBase = 68;
          break;
        case 99:
          keyBase = 30;
          break;
        case 100:
          keyBase = 12;
          break;
        case 101:
          keyBase = 243;
          break;
        case 102:
          keyBase = 103;
          break;
        case 103:
          keyBase = 86;
          break;
        case 104:
          keyBase = 163;
          break;
        case 105:
          keyBase = 252;
          break;
        case 106:
          keyBase = 61;
          break;
        case 107:
          keyBase = 37;
          break;
        case 108:
          keyBase = 123;
          break;
        case 109:
          keyBase = 64;
          break;
        case 110:
          keyBase = 99;
          break;
        case 111:
          keyBase = 82;
          break;
        case 112:
          keyBase = 57;
          break;
        case 113:
          keyBase = 122;
          break;
        case 114:
          keyBase = 162;
          break;
        case 115:
          keyBase = 54;
          break;
        case 116:
          keyBase = 138;
          break;
        case 117:
          keyBase = 3;
          break;
        case 118:
          keyBase = 195;
          break;
        case 119:
          keyBase = 174;
          break;
        case 120:
          keyBase = 72;
          break;
        case 121:
          keyBase = 159;
          break;
        case 122:
          keyBase = 211;
          break;
        case 123:
          keyBase = 221;
          break;
        case 124:
          keyBase = 136;
          break;
        case 125:
          keyBase = 75;
          break;
        case 126:
          keyBase = 230;
          break;
        case 127:
          keyBase = 50;
          break;
        case 128:
          keyBase = 147;
          break;
        case 129:
          keyBase = 49;
          break;
        case 130:
          keyBase = 97;
          break;
        case 131:
          keyBase = 196;
          break;
        case 132:
          keyBase = 135;
          break;
        case 133:
          keyBase = 142;
          break;
        case 134:
          keyBase = 222;
          break;
        case 135:
          keyBase = 189;
          break;
        case 136:
          keyBase = 158;
          break;
        case 137:
          keyBase = 171;
          break;
        case 138:
          keyBase = 78;
          break;
        case 139:
          keyBase = 208;
          break;
        case 140:
          keyBase = 67;
          break;
        case 141:
          keyBase = 224;
          break;
        case 142:
          keyBase = 165;
          break;
        case 143:
          keyBase = 246;
          break;
        case 144:
          keyBase = 108;
          break;
        case 145:
          keyBase = 79;
          break;
        case 146:
          keyBase = 43;
          break;
        case 147:
          keyBase = 199;
          break;
        case 148:
          keyBase = 90;
          break;
        case 149:
          keyBase = 34;
          break;
        case 150:
          keyBase = 44;
          break;
        case 151:
          keyBase = 110;
          break;
        case 152:
          keyBase = 27;
          break;
        case 153:
          keyBase = 62;
          break;
        case 154:
          keyBase = 10;
          break;
        case 155:
          keyBase = 216;
          break;
        case 156:
          keyBase = 233;
          break;
        case 157:
          keyBase = 145;
          break;
        case 158:
          keyBase = 94;
          break;
        case 159:
          keyBase = 153;
          break;
        case 160:
          keyBase = 214;
          break;
        case 161:
          keyBase = 179;
          break;
        case 162:
          keyBase = 184;
          break;
        case 163:
          keyBase = 241;
          break;
        case 164:
          keyBase = 83;
          break;
        case 165:
          keyBase = 225;
          break;
        case 166:
          keyBase = 239;
          break;
        case 167:
          keyBase = 66;
          break;
        case 168:
          keyBase = 218;
          break;
        case 169:
          keyBase = 201;
          break;
        case 170:
          keyBase = 52;
          break;
        case 171:
          keyBase = 63;
          break;
        case 172:
          keyBase = 23;
          break;
        case 173:
          keyBase = 20;
          break;
        case 174:
          keyBase = 36;
          break;
        case 175:
          keyBase = 213;
          break;
        case 176:
          keyBase = 127;
          break;
        case 177:
          keyBase = 185;
          break;
        case 178:
          keyBase = 59;
          break;
        case 179:
          keyBase = 172;
          break;
        case 180:
          keyBase = 166;
          break;
        case 181:
          keyBase = 38;
          break;
        case 182:
          keyBase = 205;
          break;
        case 183:
          keyBase = 116;
          break;
        case 184:
          keyBase = 212;
          break;
        case 185:
          keyBase = 209;
          break;
        case 186:
          keyBase = 96;
          break;
        case 187:
          keyBase = 104;
          break;
        case 188:
          keyBase = 41;
          break;
        case 189:
          keyBase = 74;
          break;
        case 190:
          keyBase = 248;
          break;
        case 191:
          keyBase = 9;
          break;
        case 192:
          keyBase = 242;
          break;
        case 193:
          keyBase = 226;
          break;
        case 194:
          keyBase = 240;
          break;
        case 195:
          keyBase = 207;
          break;
        case 196:
          keyBase = 210;
          break;
        case 197:
          keyBase = 1;
          break;
        case 198:
          keyBase = 231;
          break;
        case 199:
          keyBase = 203;
          break;
        case 200:
          keyBase = 181;
          break;
        case 201:
          keyBase = 151;
          break;
        case 202:
          keyBase = 126;
          break;
        case 203:
          keyBase = 35;
          break;
        case 204:
          keyBase = 194;
          break;
        case 205:
          keyBase = 115;
          break;
        case 206:
          keyBase = 32;
          break;
        case 207:
          keyBase = 47;
          break;
        case 208:
          keyBase = 100;
          break;
        case 209:
          keyBase = 141;
          break;
        case 210:
          keyBase = 219;
          break;
        case 211:
          keyBase = 132;
          break;
        case 212:
          keyBase = 24;
          break;
        case 213:
          keyBase = 28;
          break;
        case 214:
          keyBase = 117;
          break;
        case 215:
          keyBase = 192;
          break;
        case 216:
          keyBase = 98;
          break;
        case 217:
          keyBase = 14;
          break;
        case 218:
          keyBase = 177;
          break;
        case 219:
          keyBase = 148;
          break;
        case 220:
          keyBase = 89;
          break;
        case 221:
          keyBase = 155;
          break;
        case 222:
          keyBase = 191;
          break;
        case 223:
          keyBase = 253;
          break;
        case 224:
          keyBase = 245;
          break;
        case 225:
          keyBase = 7;
          break;
        case 226:
          keyBase = 11;
          break;
        case 227:
          keyBase = 227;
          break;
        case 228:
          keyBase = 169;
          break;
        case 229:
          keyBase = 31;
          break;
        case 230:
          keyBase = 173;
          break;
        case 231:
          keyBase = 193;
          break;
        case 232:
          keyBase = 251;
          break;
        case 233:
          keyBase = 26;
          break;
        case 234:
          keyBase = 113;
          break;
        case 235:
          keyBase = 143;
          break;
        case 236:
          keyBase = 217;
          break;
        case 237:
          keyBase = 51;
          break;
        case 238:
          keyBase = 42;
          break;
        case 239:
          keyBase = 101;
          break;
        case 240:
          keyBase = 121;
          break;
        case 241:
          keyBase = 80;
          break;
        case 242:
          keyBase = 118;
          break;
        case 243:
          keyBase = 111;
          break;
        case 244:
          keyBase = 71;
          break;
        case 245:
          keyBase = 70;
          break;
        case 246:
          keyBase = 81;
          break;
        case 247:
          keyBase = 15;
          break;
        case 248:
          keyBase = 48;
          break;
        case 249:
          keyBase = 2;
          break;
        case 250:
          keyBase = 29;
          break;
        case 251:
          keyBase = 39;
          break;
        case 252:
          keyBase = 152;
          break;
        case 253:
          keyBase = 190;
          break;
        case 254:
          keyBase = 40;
          break;
        default:
          keyBase = 154;
          break;
      }
      // Both 8-bit starting keys come from seed ^ key, the low byte and the second byte, each
      // minus keyBase and wrapped into 0 to 255. For a low byte of 16 and keyBase 202, 16 - 202 =
      // -186, and adding 256 gives 70.
      int mixed = seed ^ key;
      int lowKey = (mixed & 0xff) - keyBase;
      if (lowKey < 0) lowKey += 256;
      int highKey = ((mixed & 0xffff) >>> 8) - keyBase;
      if (highKey < 0) highKey += 256;
      // Even positions use lowKey and odd ones highKey; after each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every output depends on
      // all earlier ones of the same parity. For lowKey 1 the rotation gives 32, and a decoded 65
      // turns it into 97.
      for (int i = 0; i < buffer.length; i++) {
        if (i % 2 == 0) {
          buffer[i] = (char) (buffer[i] ^ lowKey);
          lowKey = ((lowKey >>> 3 | lowKey << 5) ^ buffer[i]) & 0xff;
        } else {
          buffer[i] = (char) (buffer[i] ^ highKey);
          highKey = ((highKey >>> 3 | highKey << 5) ^ buffer[i]) & 0xff;
        }
      }
      // intern() lets equal decoded strings share one instance across the class.
      b[slot] = new String(buffer).intern();
    }
    return b[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Strings from the static block, still in the form a() expects, indexed by slot.
   */
  private static final String[] a;

  /**
   * Per-slot cache for a(), the same length as a.
   */
  private static final String[] b;

  // each data string holds length-prefixed chunks; every chunk is xor-decoded with the part's key
  static {
    // Both parts together may yield at most 13 strings, the size of this array and of b.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '!';
    // The first chunk's length comes from chunkLength rather than the data, which is why offset
    // starts at -1: the offset++ at the top of each pass skips the length character that precedes
    // every later chunk.
    int offset = -1;
    int key = 4;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      // A chunk length must be at least 1, since the do-while touches chars[0] before testing.
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 25;
            break;
          case 2:
            mask = 42;
            break;
          case 3:
            mask = 80;
            break;
          case 4:
            mask = 19;
            break;
          case 5:
            mask = 116;
            break;
          default:
            mask = 121;
            break;
        }
        // Each character is XORed with the part key combined with one of seven masks chosen by
        // position modulo 7; at position 3 of the first part that is 4 ^ 80 = 84.
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      // More data means the next character is the next chunk's length; otherwise the second part
      // starts with its own first length 16 and key 20, and once it runs out the loop ends.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
      } else if (!secondPart) {
        data = "";
        dataLength = data.length();
        chunkLength = '\u0010';
        offset = -1;
        key = 20;
        secondPart = true;
      } else {
        break;
      }
    }
    a = decoded;
    // b starts all null, so each slot is decoded by a() on first use.
    b = new String[13];
  }
}
