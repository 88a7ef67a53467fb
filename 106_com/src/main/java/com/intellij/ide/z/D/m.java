/*
 * A DialogWrapper whose constructor, lifecycle overrides and callbacks do almost all of their work
 * through methods and fields that kp looks up by numeric key and that are then invoked
 * reflectively. Each such call unwraps InvocationTargetException so that the underlying throwable
 * reaches the outer catch and leaves through rethrow. The constructor chooses between two titles
 * from a boolean on a state object, stores the k, X and S references, disables cancel and then
 * invokes a looked-up method on this. init registers z(Boolean), which relabels the OK button.
 * createSouthPanel rebuilds the button bar around an R panel and the component from
 * z(int,int,short). OK and cancel each hand an exit code of 0 or 1 to a looked-up instance method,
 * and the label strings come from the static table a, decoded on demand into the cache b by
 * a(int,int,int).
 */
package com.intellij.ide.z.D;

import com.intellij.ide.z.W.kp;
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

public class m extends DialogWrapper {

  /**
   * The k passed to the constructor. It is only ever read back through kp.c, for example as the
   * argument that createSouthPanel passes to R.
   */
  private final com.intellij.ide.z.D.z.k D;
  /**
   * The X settings object. Methods such as D(int,long) and z(Boolean) read it back through kp.c
   * field lookups rather than by name.
   */
  private final X q;
  /**
   * The S passed in, or the o built by the shorter constructor.
   */
  private final S z;

  /**
   * Convenience constructor that derives both keys from project1 with different XOR constants and
   * builds a default o as the S. Changing one constant alters only the key that one call receives.
   */
  m(com.intellij.ide.z.D.z.k project, long project1, X settings) {
    this(project, settings, project1 ^ 0x278d4be33ecL, new o(settings, project1 ^ 0x4431faa6828aL));
  }

  m(com.intellij.ide.z.D.z.k project, X settings, long project1, S callbacks) {
    // The true goes to DialogWrapper's canBeParent constructor, so this dialog can act as the
    // parent of dialogs opened from it.
    super(true);
    try {
      long stateKey = project1 ^ 0xbfcd4261e44L;
      long messageKey = project1 ^ 0x47acb20f6ccbL;

      // The state object comes from a static method (null target), called with arguments that kp.a
      // builds from stateKey.
      Object[] stateArgs = kp.a(stateKey);
      Method stateMethod = kp.d(5759413779461715527L, project1);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] shownArgs = kp.d();
      Method shownMethod = kp.d(5526413586841675458L, project1);
      boolean shown;
      try {
        // The result is cast and unboxed, so a null result throws NullPointerException and a
        // non-Boolean throws ClassCastException. Both are caught by the outer catch and rethrown
        // unchanged.
        shown = (Boolean) shownMethod.invoke(state, shownArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      if (shown) {
        // a() derives its table index from v ^ key, and key is the low 32 bits of project1. The
        // constant must therefore stay paired with the same project1 or a different entry, or an
        // out-of-range index, results.
        Object[] titleArgs = kp.a(messageKey, a(-1993705770 - 9258, 1993705770 + 19968, (int) project1), new Object[0]);
        Method titleMethod = kp.d(5733760787215589758L, project1);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Same lookup as the other branch; only the constant passed to a() differs, which selects
        // the other title entry.
        Object[] titleArgs = kp.a(messageKey, a(-1993705770 - 9257, -1993705770 - 11935, (int) project1), new Object[0]);
        Method titleMethod = kp.d(5733760787215589758L, project1);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      setTitle(title);
      // The fields are assigned before the looked-up method is invoked on this below, so anything
      // it reads through kp.c field lookups already sees these values.
      D = project;
      q = settings;
      this.z = callbacks;

      // Disabled here and hidden in init after super.init creates the button, so the dialog offers
      // no working cancel button.
      getCancelAction().setEnabled(false);
      Object[] initArgs = kp.d();
      Method initMethod = kp.d(5525952415399935658L, project1);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow lets checked throwables from getTargetException leave a constructor that declares
      // none.
      throw rethrow(thrown);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // Returning null drops DialogWrapper's default content border; createSouthPanel applies
    // createDefaultBorder to the south panel itself.
    return null;
  }

  @Override
  public void show() {
    try {
      // The packed value splits into three parts: high is bits 32 to 63, mid is bits 16 to 31 and
      // low is bits 0 to 15 as a short. For example, 0x123456789ABC gives high 0x1234, mid 0x5678
      // and low (short) 0x9ABC.
      long project = 117555644821236L;
      long packed = project ^ 0x3472ffe024cL;
      Object[] args = kp.a((int) (packed >>> 32), kp.c(7805779537447663559L, project).get(this),
          (int) (packed << 32 >>> 48), (short) (packed << 48 >>> 48));
      Method method = kp.d(7808700111677124605L, project);
      try {
        // A static method that receives a field value of this together with the three packed
        // parts. It runs before super.show, so its effects are in place before the dialog becomes
        // visible.
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long project = 88871919702755L;
      long packed = project ^ 0x3328a5244a8dL;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      // super.init must run first because DialogWrapper builds the panels, including
      // createSouthPanel and createCenterPanel, and the buttons there; getButton below depends on
      // those existing.
      super.init();
      Object target = kp.c(5784138693612440197L, project).get(this);
      // this::z as a Consumer<Boolean> can only bind to z(Boolean), because z(long) would require
      // unboxing a Boolean to long. The looked-up method therefore feeds booleans into the
      // OK-button relabelling.
      Object[] args = kp.a(high, kp.c(5785623895110958719L, project).get(null), mid, (Consumer<Boolean>) this::z, (short) low);
      Method method = kp.d(5785059542694032110L, project);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // getButton returns the button made during super.init. It would be null, and setVisible
      // would throw, if it were called before that.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Public query: it invokes a looked-up method on a field value of this with a key derived from
   * key and a static field value, and returns its Boolean. A null result throws
   * NullPointerException when unboxed.
   */
  public boolean z(long key) {
    try {
      long lookupKey = key ^ 0x3eca20868e21L;
      Object target = kp.c(-174210492199590059L, key).get(this);
      Object[] args = kp.a(lookupKey, kp.c(-172582357813357649L, key).get(null));
      Method method = kp.d(-172745275772015736L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void doCancelAction() {
    try {
      long project1 = 112339080862361L;
      // Passes exit code 1, the value of DialogWrapper.CANCEL_EXIT_CODE, to the looked-up instance
      // method instead of calling super, so cancelling goes through the same handling as OK.
      Object[] args = kp.a(1, project1 ^ 0x6ad0ac7f89a1L);
      Method method = kp.d(6356242020087705897L, project1);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long project1 = 95139042328775L;
      // Passes exit code 0, the value of DialogWrapper.OK_EXIT_CODE, to the looked-up instance
      // method instead of closing directly.
      Object[] args = kp.a(0, project1 ^ 0x5a7c1faf53ffL);
      Method method = kp.d(-9048900584946668681L, project1);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean hasHelpToLeft) {
    try {
      long project1 = 22492976203997L;

      long packed = project1 ^ 0x6899769ae0a4L;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);

      long panelKey = project1 ^ 0x6fa8f66cb308L;

      // A.z() acts as a guard: with a null result every right-side button is collected before the
      // panel is rebuilt.
      com.intellij.ide.z.C[] guard = A.z();

      // The default panel is kept only as a container; its contents are replaced once all buttons
      // have been collected.
      JPanel main = super.createSouthPanel(leftSideButtons, rightSideButtons, hasHelpToLeft);

      JBBox buttonsPanel = JBBox.createHorizontalBox();

      // The three parts match the (int, int, short) split that z(int,int,short) reassembles into
      // one long.
      Object[] optionArgs = kp.a(high, mid, (short) low);
      Method optionMethod = kp.d(5367086493786723280L, project1);
      JComponent options;
      try {
        options = (JComponent) optionMethod.invoke(this, optionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonsPanel.add(options);
      // Fixed 20-pixel gap between the options component and the buttons.
      buttonsPanel.add(Box.createHorizontalStrut(20));

      Object[] iteratorArgs = kp.d();
      Method iteratorMethod = kp.d(5308216470506065509L, project1);
      Iterator buttons;
      try {
        // Only rightSideButtons are iterated. leftSideButtons stay in the default content and are
        // discarded by removeAll, so they do not appear in the rebuilt panel.
        buttons = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = kp.d();
        Method hasNextMethod = kp.d(5311492970475531501L, project1);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(buttons, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = kp.d();
          Method nextMethod = kp.d(5311555351705046966L, project1);
          Object next;
          try {
            next = nextMethod.invoke(buttons, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          // Adding a Swing component moves it out of its previous parent, which is why the buttons
          // survive the later removeAll on main.
          buttonsPanel.add(button);

          if (guard != null) {
            break;
          }
          continue;
        }

        // All buttons collected: rebuild the south panel around them.
        main.removeAll();
        // The R panel is built from the k read back from a field of this and from panelKey.
        R panel = new R((com.intellij.ide.z.D.z.k) kp.c(5366927215692058811L, project1).get(this), panelKey);
        // Both placement constraints are strings from a(), keyed by the low 32 bits of project1,
        // like the title lookups.
        main.add(panel, a(232518180 - (char) -25152, 232518180 - (char) -28437, (int) project1));
        main.add(buttonsPanel, a(232518180 - (char) -25153, 232518180 - (char) -30349, (int) project1));
        // Re-applied because removeAll clears the contents, and the content pane border was turned
        // off by createContentPaneBorder.
        main.setBorder(createDefaultBorder());

        break;
      }

      return main;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      long project1 = 117305429841910L;
      // A static method builds the centre panel from a derived key and three field values of this.
      // Its result is cast to JPanel, so a result of any other type throws ClassCastException,
      // which is rethrown.
      Object[] args = kp.a(project1 ^ 0x40e29b2bc493L, kp.c(-3075860571601432688L, project1).get(this),
          kp.c(-3075479728872878395L, project1).get(this), kp.c(-3073013998831377596L, project1).get(this));
      Method method = kp.d(-3073101423816234125L, project1);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent z(int optionsMask, int binding, short project) {
    try {
      // Reassemble the key that was split across the three arguments.
      long project1 = (long) optionsMask << 32 | (long) binding << 48 >>> 32 | (long) project << 48 >>> 48;

      long lookupKey = project1 ^ 0x65f7bce3d96bL;
      long actionKey = project1 ^ 0x345d18d59ffcL;
      long bannerKey = project1 ^ 0x7e133e302aafL;
      long listenerKey = project1 ^ 0x67fc3fed56a4L;

      // The object that the l is looked up from is read from a field of this.
      Object source = kp.c(-6134096999413616609L, project1).get(this);
      Object[] lookupArgs = kp.a(lookupKey, kp.c(-6137312200037221358L, project1).get(null));
      Method lookupMethod = kp.d(-6138386312511734590L, project1);
      Object found;
      try {
        found = lookupMethod.invoke(source, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lookup result must be an l, or ClassCastException is thrown and then rethrown.
      l licenseAction = (l) found;

      // The supplier returns this::D, which as a Runnable binds to the no-argument D(). The l can
      // therefore trigger the same close-with-0 path as OK.
      Object[] actionArgs = kp.a(kp.c(-6137398619705650272L, project1).get(null), (Supplier<Runnable>) () -> this::D, actionKey);
      Method actionMethod = kp.d(-6137763583736942793L, project1);
      try {
        actionMethod.invoke(licenseAction, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] bannerArgs = kp.a(licenseAction, bannerKey);
      Method bannerMethod = kp.d(-6137822340859057892L, project1);
      com.intellij.ide.z.D.D.V banner;
      try {
        // V is built by a static method from the l. It is returned as this method's JComponent, so
        // V must be a JComponent subtype.
        banner = (com.intellij.ide.z.D.D.V) bannerMethod.invoke(null, bannerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A Runnable bound to the no-argument z(), which shows a message when the V fires this
      // listener.
      Object[] listenerArgs = kp.a(listenerKey, (Runnable) this::z);
      Method listenerMethod = kp.d(-6137579246416375184L, project1);
      try {
        listenerMethod.invoke(banner, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      return banner;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies the choice made in the dialog and closes it with the given exit code.
   */
  private void D(final int isAccepted, long project1) {
    // If the guard is non-null, apply is forced to true. Otherwise a preset value decides it, and
    // when that is false the user must confirm first; declining returns early and leaves the
    // dialog open. After the save branch, apply performs the apply step, and every path that gets
    // past these checks runs the finish step and then close(isAccepted).
    try {
      long lookupKey = project1 ^ 0x15e090dfa22aL;
      long confirmKey = project1 ^ 0x218a269a2bfaL;
      long checkKey = project1 ^ 0x5bb97b8f8439L;
      long applyKey = project1 ^ 0x12a401456b10L;
      long saveKey = project1 ^ 0x3a942c3f9573L;
      long packed = project1 ^ 0x6d557533bf46L;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);
      com.intellij.ide.z.C[] guard = A.z();

      boolean apply;
      if (guard != null) {
        apply = true;
      } else {
        // The preset is read through a looked-up method on a field of this, with lookupKey and a
        // static field value as arguments.
        Object holder = kp.c(-3342164259423057058L, project1).get(this);
        Object[] presetArgs = kp.a(lookupKey, kp.c(-3345622120610644060L, project1).get(null));
        Method presetMethod = kp.d(-3345785034284841085L, project1);
        Object preset;
        try {
          preset = presetMethod.invoke(holder, presetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        apply = (Boolean) preset;
      }

      if (!apply) {
        Object[] confirmArgs = kp.a(confirmKey, kp.c(-3341717995451184629L, project1).get(this), getRootPane());
        Method confirmMethod = kp.d(-3345687670342064326L, project1);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Returning here skips close, so declining the confirmation keeps the dialog showing.
        if (!confirmed) {
          return;
        }

        X settings = (X) kp.c(-3341717995451184629L, project1).get(this);
        // On this path guard is null, because a non-null guard would have set apply earlier.
        // source is therefore null unless the check below replaces it.
        Object source = guard;
        // A negative project1 skips the check, leaving apply false and source null, so the save
        // below runs and the dialog then closes without the apply or finish steps.
        if (project1 >= 0L) {
          Object[] checkArgs = kp.a(checkKey);
          Method checkMethod = kp.d(-3341773187949340962L, project1);
          try {
            apply = (Boolean) checkMethod.invoke(settings, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!apply) {
            settings = (X) kp.c(-3341717995451184629L, project1).get(this);
            // When the check on settings fails, source becomes a static field value before saving.
            source = kp.c(-3337687216089043932L, project1).get(null);
          }
        }

        if (!apply) {
          Object[] saveArgs = kp.a(settings, source, saveKey);
          Method saveMethod = kp.d(-3345892593421226083L, project1);
          try {
            saveMethod.invoke(null, saveArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (project1 < 0L) {
            close(isAccepted);
            return;
          }
        }
      }

      if (apply) {
        Object target = kp.c(-3341717995451184629L, project1).get(this);
        Object defaults = kp.c(-3337687216089043932L, project1).get(null);
        Object holder = kp.c(-3342164259423057058L, project1).get(this);
        // Uses the same looked-up method and lookupKey as the preset read, but with a different
        // static field value as the second argument. The result must be a T.x for the cast.
        Object[] valueArgs = kp.a(lookupKey, kp.c(-3345565248892376877L, project1).get(null));
        Method valueMethod = kp.d(-3345785034284841085L, project1);
        Object value;
        try {
          value = valueMethod.invoke(holder, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] applyArgs = kp.a(target, defaults, (com.intellij.ide.z.T.x) value, applyKey);
        Method applyMethod = kp.d(-3345911679490127300L, project1);
        try {
          applyMethod.invoke(null, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The finish call receives the X field and the packed parts in the same int, int, short
      // layout that z(int,int,short) expects.
      Object[] finishArgs = kp.a(kp.c(-3341717995451184629L, project1).get(this), high, mid, (short) low);
      Method finishMethod = kp.d(-3346014388048474702L, project1);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Closes with the code passed by the caller: 0 from OK or D(), and 1 from cancel.
      close(isAccepted);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void z() {
    try {
      long project1 = 34273608657263L;
      long messageKey = project1 ^ 0x15d1fc2b299L;
      long textKey = project1 ^ 0x41a499b0d20L;
      long packed = project1 ^ 0x50b99e9c48d0L;
      int high = (int) (packed >>> 32);
      int mid = (int) (packed << 32 >>> 48);
      int low = (int) (packed << 48 >>> 48);

      // The message object is created by a static method from messageKey. The show method is then
      // invoked on it with the kind, the text and the packed parts.
      Object[] messageArgs = kp.a(messageKey);
      Method messageMethod = kp.d(-1673648936144797283L, project1);
      Object message;
      try {
        message = messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object kind = kp.c(-1443063959184779661L, project1).get(null);
      // The text is computed by a static method from a field value of this.
      Object[] textArgs = kp.a(kp.c(-1456584072231112439L, project1).get(this), textKey);
      Method textMethod = kp.d(-1457151165861070966L, project1);
      Object text;
      try {
        text = textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = kp.a(kind, high, mid, text, (short) low);
      Method showMethod = kp.d(-1457122800115955455L, project1);
      try {
        showMethod.invoke(message, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void D() {
    try {
      long project1 = 34696039580592L;
      // Same shape as doOKAction, exit code 0 with its own derived key. This is the method the
      // Runnable handed to the l refers to.
      Object[] args = kp.a(0, project1 ^ 0x13751a609088L);
      Method method = kp.d(4691785257834391552L, project1);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void z(Boolean status) {
    try {
      long project1 = 80044875021380L;

      long checkKey = project1 ^ 0x1f8ecaa52b45L;
      long textKey = project1 ^ 0x2c99dd725e98L;
      long labelKey = project1 ^ 0x250b45fcf187L;
      com.intellij.ide.z.C[] guard = A.z();

      // Unboxing status throws NullPointerException if the consumer is given null.
      boolean selected = status;
      // With a null guard and an unselected status, the state is re-read from the X, so the OK
      // label can still take the selected text.
      if (guard == null && !selected) {
        X settings = (X) kp.c(9143311129969206647L, project1).get(this);
        Object[] checkArgs = kp.a(checkKey);
        Method checkMethod = kp.d(9143405423841278370L, project1);
        try {
          selected = (Boolean) checkMethod.invoke(settings, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String v;
      if (selected) {
        // The selected label comes from a resource string that is formatted through a looked-up
        // static method with textKey and no format arguments.
        Object[] textArgs = kp.a(textKey, a(-430433880 + -(char) -18259, 430433880 + (char) -5403, (int) project1), new Object[0]);
        Method textMethod = kp.d(9061526381068915501L, project1);
        try {
          v = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        X settings = (X) kp.c(9143311129969206647L, project1).get(this);
        Object[] labelArgs = kp.a(settings, labelKey);
        // Otherwise the label is computed from the settings object itself.
        Method labelMethod = kp.d(9143162770541513871L, project1);
        try {
          v = (String) labelMethod.invoke(null, labelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      setOKButtonText(v);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static java.lang.String a(int v, int salt, int key) {
    // The index must fall in 0 to 12, the size of a and b, or ArrayIndexOutOfBoundsException is
    // thrown. Each index is decoded once, and later calls return the cached string from b.
    int idx = (v ^ key ^ 0x1cbb) & 0xffff;
    if (b[idx] == null) {
      char[] chars = a[idx].toCharArray();
      int seed;
      // The first char's low byte, 0 to 255, selects the seed; cases cover 0 to 254 and default
      // covers 255. An empty entry would throw on chars[0].
      switch (chars[0] & 0xff) {
        case 0: seed = 109; break;
        case 1: seed = 41; break;
        case 2: seed = 68; break;
        case 3: seed = 186; break;
        case 4: seed = 9; break;
        case 5: seed = 71; break;
        case 6: seed = 118; break;
        case 7: seed = 208; break;
        case 8: seed = 81; break;
        case 9: seed = 127; break;
        case 10: seed = 193; break;
        case 11: seed = 227; break;
        case 12: seed = 136; break;
        case 13: seed = 78; break;
        case 14: seed = 135; break;
        case 15: seed = 212; break;
        case 16: seed = 241; break;
        case 17: seed = 132; break;
        case 18: seed = 251; break;
        case 19: seed = 153; break;
        case 20: seed = 215; break;
        case 21: seed = 229; break;
        case 22: seed = 128; break;
        case 23: seed = 39; break;
        case 24: seed = 103; break;
        case 25: seed = 180; break;
        case 26: seed = 137; break;
        case 27: seed = 226; break;
        case 28: seed = 230; break;
        case 29: seed = 231; break;
        case 30: seed = 6; break;
        case 31: seed = 183; break;
        case 32: seed = 249; break;
        case 33: seed = 120; break;
        case 34: seed = 172; break;
        case 35: seed = 167; break;
        case 36: seed = 12; break;
        case 37: seed = 51; break;
        case 38: seed = 24; break;
        case 39: seed = 85; break;
        case 40: seed = 210; break;
        case 41: seed = 119; break;
        case 42: seed = 202; break;
        case 43: seed = 32; break;
        case 44: seed = 43; break;
        case 45: seed = 80; break;
        case 46: seed = 240; break;
        case 47: seed = 107; break;
        case 48: seed = 159; break;
        case 49: seed = 160; break;
        case 50: seed = 255; break;
        case 51: seed = 110; break;
        case 52: seed = 141; break;
        case 53: seed = 235; break;
        case 54: seed = 97; break;
        case 55: seed = 1; break;
        case 56: seed = 27; break;
        case 57: seed = 79; break;
        case 58: seed = 88; break;
        case 59: seed = 28; break;
        case 60: seed = 112; break;
        case 61: seed = 205; break;
        case 62: seed = 60; break;
        case 63: seed = 82; break;
        case 64: seed = 181; break;
        case 65: seed = 90; break;
        case 66: seed = 197; break;
        case 67: seed = 74; break;
        case 68: seed = 214; break;
        case 69: seed = 33; break;
        case 70: seed = 157; break;
        case 71: seed = 72; break;
        case 72: seed = 65; break;
        case 73: seed = 48; break;
        case 74: seed = 184; break;
        case 75: seed = 145; break;
        case 76: seed = 84; break;
        case 77: seed = 100; break;
        case 78: seed = 228; break;
        case 79: seed = 242; break;
        case 80: seed = 117; break;
        case 81: seed = 140; break;
        case 82: seed = 45; break;
        case 83: seed = 213; break;
        case 84: seed = 116; break;
        case 85: seed = 165; break;
        case 86: seed = 98; break;
        case 87: seed = 188; break;
        case 88: seed = 95; break;
        case 89: seed = 220; break;
        case 90: seed = 19; break;
        case 91: seed = 198; break;
        case 92: seed = 34; break;
        case 93: seed = 23; break;
        case 94: seed = 238; break;
        case 95: seed = 156; break;
        case 96: seed = 218; break;
        case 97: seed = 144; break;
        case 98: seed = 83; break;
        case 99: seed = 176; break;
        case 100: seed = 30; break;
        case 101: seed = 216; break;
        case 102: seed = 86; break;
        case 103: seed = 115; break;
        case 104: seed = 77; break;
        case 105: seed = 122; break;
        case 106: seed = 21; break;
        case 107: seed = 42; break;
        case 108: seed = 178; break;
        case 109: seed = 29; break;
        case 110: seed = 150; break;
        case 111: seed = 254; break;
        case 112: seed = 11; break;
        case 113: seed = 46; break;
        case 114: seed = 10; break;
        case 115: seed = 99; break;
        case 116: seed = 148; break;
        case 117: seed = 169; break;
        case 118: seed = 133; break;
        case 119: seed = 243; break;
        case 120: seed = 236; break;
        case 121: seed = 247; break;
        case 122: seed = 195; break;
        case 123: seed = 76; break;
        case 124: seed = 129; break;
        case 125: seed = 93; break;
        case 126: seed = 92; break;
        case 127: seed = 73; break;
        case 128: seed = 53; break;
        case 129: seed = 131; break;
        case 130: seed = 155; break;
        case 131: seed = 36; break;
        case 132: seed = 163; break;
        case 133: seed = 2; break;
        case 134: seed = 149; break;
        case 135: seed = 171; break;
        case 136: seed = 44; break;
        case 137: seed = 62; break;
        case 138: seed = 154; break;
        case 139: seed = 158; break;
        case 140: seed = 253; break;
        case 141: seed = 111; break;
        case 142: seed = 5; break;
        case 143: seed = 20; break;
        case 144: seed = 14; break;
        case 145: seed = 207; break;
        case 146: seed = 15; break;
        case 147: seed = 91; break;
        case 148: seed = 182; break;
        case 149: seed = 113; break;
        case 150: seed = 142; break;
        case 151: seed = 221; break;
        case 152: seed = 67; break;
        case 153: seed = 96; break;
        case 154: seed = 217; break;
        case 155: seed = 55; break;
        case 156: seed = 104; break;
        case 157: seed = 223; break;
        case 158: seed = 138; break;
        case 159: seed = 191; break;
        case 160: seed = 0; break;
        case 161: seed = 250; break;
        case 162: seed = 152; break;
        case 163: seed = 175; break;
        case 164: seed = 63; break;
        case 165: seed = 114; break;
        case 166: seed = 211; break;
        case 167: seed = 4; break;
        case 168: seed = 162; break;
        case 169: seed = 224; break;
        case 170: seed = 244; break;
        case 171: seed = 203; break;
        case 172: seed = 3; break;
        case 173: seed = 170; break;
        case 174: seed = 232; break;
        case 175: seed = 151; break;
        case 176: seed = 201; break;
        case 177: seed = 108; break;
        case 178: seed = 222; break;
        case 179: seed = 31; break;
        case 180: seed = 87; break;
        case 181: seed = 89; break;
        case 182: seed = 174; break;
        case 183: seed = 17; break;
        case 184: seed = 37; break;
        case 185: seed = 166; break;
        case 186: seed = 47; break;
        case 187: seed = 199; break;
        case 188: seed = 22; break;
        case 189: seed = 187; break;
        case 190: seed = 26; break;
        case 191: seed = 69; break;
        case 192: seed = 57; break;
        case 193: seed = 13; break;
        case 194: seed = 161; break;
        case 195: seed = 146; break;
        case 196: seed = 35; break;
        case 197: seed = 130; break;
        case 198: seed = 94; break;
        case 199: seed = 59; break;
        case 200: seed = 209; break;
        case 201: seed = 139; break;
        case 202: seed = 233; break;
        case 203: seed = 38; break;
        case 204: seed = 196; break;
        case 205: seed = 185; break;
        case 206: seed = 25; break;
        case 207: seed = 246; break;
        case 208: seed = 61; break;
        case 209: seed = 40; break;
        case 210: seed = 248; break;
        case 211: seed = 64; break;
        case 212: seed = 124; break;
        case 213: seed = 56; break;
        case 214: seed = 16; break;
        case 215: seed = 190; break;
        case 216: seed = 102; break;
        case 217: seed = 7; break;
        case 218: seed = 8; break;
        case 219: seed = 125; break;
        case 220: seed = 252; break;
        case 221: seed = 18; break;
        case 222: seed = 177; break;
        case 223: seed = 194; break;
        case 224: seed = 237; break;
        case 225: seed = 204; break;
        case 226: seed = 206; break;
        case 227: seed = 58; break;
        case 228: seed = 126; break;
        case 229: seed = 105; break;
        case 230: seed = 50; break;
        case 231: seed = 54; break;
        case 232: seed = 66; break;
        case 233: seed = 147; break;
        case 234: seed = 75; break;
        case 235: seed = 189; break;
        case 236: seed = 234; break;
        case 237: seed = 164; break;
        case 238: seed = 168; break;
        case 239: seed = 200; break;
        case 240: seed = 173; break;
        case 241: seed = 52; break;
        case 242: seed = 192; break;
        case 243: seed = 121; break;
        case 244: seed = 143; break;
        case 245: seed = 134; break;
        case 246: seed = 106; break;
        case 247: seed = 101; break;
        case 248: seed = 70; break;
        case 249: seed = 49; break;
        case 250: seed = 123; break;
        case 251: seed = 245; break;
        case 252: seed = 179; break;
        case 253: seed = 219; break;
        case 254: seed = 225; break;
        default: seed = 239;
      }
      int mixed = salt ^ key;
      // Each key byte is taken from salt ^ key and reduced by the seed modulo 256. For example, a
      // low byte of 16 with a seed of 41 gives -25, which wraps to 231.
      int keyLow = (mixed & 0xff) - seed;
      if (keyLow < 0) {
        keyLow += 256;
      }
      int keyHigh = ((mixed & 0xffff) >>> 8) - seed;
      if (keyHigh < 0) {
        keyHigh += 256;
      }
      // Even positions use keyLow and odd positions keyHigh. After each char, its key is rotated
      // right by 3 within 8 bits and mixed with the char just produced, so every char depends on
      // all earlier ones. For example, a key of 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyLow);
          keyLow = ((keyLow >>> 3 | keyLow << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ keyHigh);
          keyHigh = ((keyHigh >>> 3 | keyHigh << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning lets repeated lookups and equal decoded strings share one instance.
      b[idx] = new String(chars).intern();
    }
    return b[idx];
  }
  private static final java.lang.String[] a;
  private static final java.lang.String[] b;
  static {
    // Fills the 13-entry table from two encoded strings. Each segment's length comes from the char
    // that follows the previous segment; the first length is 33 and, for the second string, 16.
    String[] table = new String[13];
    int tableIndex = 0;
    String obf = "";
    int objLength = obf.length();
    int objIndex = -1;
    int chLength = '!';
    int xorKey = 89;
    boolean lastPart = false;
    while (true) {
      objIndex++;
      char[] ch = obf.substring(objIndex, objIndex + chLength).toCharArray();
      int col = 0;
      do {
        int mask;
        // The mask cycles every 7 columns and is combined with the current part's xorKey, so the
        // same char decodes differently by column and by part.
        switch (col % 7) {
          case 0: mask = 116; break;
          case 1: mask = 63; break;
          case 2: mask = 107; break;
          case 3: mask = 99; break;
          case 4: mask = 104; break;
          case 5: mask = 59; break;
          default: mask = 127;
        }
        ch[col] = (char) (ch[col] ^ (xorKey ^ mask));
        col++;
      } while (col < ch.length);
      table[tableIndex++] = new String(ch).intern();
      objIndex += chLength;
      // More data remains in this string, so its next char is read as the next segment's length
      // before looping.
      if (objIndex < objLength) {
        chLength = obf.charAt(objIndex);
        continue;
      }
      if (lastPart) {
        break;
      }
      // The second part of the table uses its own data and key.
      obf = "";
      // After the second string is used up, lastPart ends the loop on the next check.
      objLength = obf.length();
      chLength = '\u0010';
      objIndex = -1;
      xorKey = 56;
      lastPart = true;
    }
    a = table;
    // Cache parallel to a; a null slot means that index has not been decoded yet by
    // a(int,int,int).
    b = new String[13];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so no check happens at run time. T is inferred as
    // RuntimeException at call sites, which lets checked throwables pass undeclared. The return
    // type exists only so callers can write throw rethrow(...) and the compiler treats the path as
    // ending.
    throw (T) thrown;
  }
}
