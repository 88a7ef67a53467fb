/*
 * Runs an IntelliJ DialogWrapper in which nearly every step, from the title and center panel to
 * the button row and closing, is done by invoking a java.lang.reflect.Method that y7.d returns for
 * a fixed constant and a key, with arguments built by y7.a or y7.d and target objects read through
 * y7.c(...).get. Each reflective call unwraps InvocationTargetException, so the callee's own
 * exception escapes, and rethrow$ lets checked exceptions pass through methods that declare none.
 * Text shown to the user comes from the static table a, decoded per entry by a(int, int, int) and
 * cached in b. The second constructor sets the title, stores owner, model and controller, disables
 * cancel, and last invokes a Method on this. The callbacks J(Boolean), J() and H are handed out as
 * method references from init, J_3 and J_4.
 */
package com.intellij.ide.J.w;

import com.intellij.ide.J.f.y7;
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
 * Every constructor and override below funnels its work through reflective calls, so the Java
 * control flow here mostly decides which constants and keys are passed, in what order, and when
 * close or the superclass method runs.
 */
public class J9 extends DialogWrapper {
  /**
   * Assigned once, from the owner argument of the four-argument constructor, before the final
   * reflective call in that constructor runs.
   */
  private final com.intellij.ide.J.w.J.Jh H;
  /**
   * Assigned once, from the model argument of the four-argument constructor; it is set before the
   * constructor's last reflective call so that call can already read it.
   */
  private final O J;
  /**
   * Assigned once, from the controller argument, which the three-argument constructor supplies as
   * a new JB built from the same model.
   */
  private final JM k;
  /**
   * Encoded strings filled by the static block; entries are never decoded in place, only copied
   * into b by a(int, int, int).
   */
  private static final String[] a;
  /**
   * Decode cache with the same length as a, 13 entries; a null slot means the entry has not yet
   * been decoded.
   */
  private static final String[] b;

  // builds the encrypted string table
  static {
    // Thirteen slots are fixed here and again for b; every slot index computed in a(int, int, int)
    // must fall in 0 to 12.
    String[] table = new String[13];
    int count = 0;
    String data = "";
    // Length of the current data string; each pass ends when the running offset reaches it.
    int dataLength = ""
        .length();
    // Length of the first segment, read as the numeric value of this char; every later segment
    // length is taken from the data character just after the previous segment.
    char segmentLength = '!';
    int offset = -1;
    // One iteration decodes one segment into one table entry; the label lets the first pass jump
    // straight to its next segment.
    segments: while (true) {
      // Key for the first pass; the second pass sets 57 before it starts.
      int seed = 27;
      offset++;
      String segment = data.substring(offset, offset + segmentLength);
      // mode -1 marks the first pass; the second pass sets 0, and the switch below uses it to
      // decide whether to start the second pass or publish the table.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = segment.toCharArray();
        int end = chars.length;
        int index = 0;
        int seedValue = seed;
        int checkEnd;
        // With more than one character, the loop first checks the end before XORing; with one
        // character it XORs at once and then checks.
        if (end <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          // The loop alternates: check whether every character is done, otherwise clear the flag
          // and decode the character at index.
          if (checkEnd != 0) {
            if (end <= index) {
              String value = new String(chars).intern();
              // Both branches store the decoded segment and move the offset past it; they differ
              // only in what happens when the data is exhausted.
              switch (currentMode) {
                case 0:
                  table[count++] = value;
                  // The character right after a segment is the next segment's length, so data is a
                  // run of length-prefixed records.
                  if ((offset += segmentLength) < dataLength) {
                    segmentLength = data.charAt(offset);
                    break;
                  }
                  // Only the second pass reaches this point, so a is published once, holding
                  // entries from both passes, and b is created empty with the same size.
                  a = table;
                  b = new String[13];
                  break segments;
                default:
                  table[count++] = value;
                  if ((offset += segmentLength) < dataLength) {
                    segmentLength = data.charAt(offset);
                    continue segments;
                  }
                  // End of the first pass: the second pass reuses the same loop with new data, a
                  // first segment length taken from this char and the offset reset to -1 so the
                  // increment below lands on 0.
                  data = "";
                  dataLength = ""
                      .length();
                  segmentLength = '\u0010';
                  offset = -1;
                  break;
              }
              // The second pass starts here with its own key and mode 0, so its end publishes the
              // table instead of starting a further pass.
              seed = 57;
              offset++;
              segment = data.substring(offset, offset + segmentLength);
              mode = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          // keyValue and target are re-read each time, but the seeds used here are never zero, so
          // the inner loop always handles exactly one character and returns to the end check.
          int keyValue = seedValue;
          int target = index;
          while (true) {
            char original = chars[target];
            int mix;
            // The per-character mix cycles with period seven; positions 0 and 6 share the same
            // value, so the cycle has six distinct values.
            switch (index % 7) {
              case 0:
                mix = 5;
                break;
              case 1:
                mix = 125;
                break;
              case 2:
                mix = 116;
                break;
              case 3:
                mix = 22;
                break;
              case 4:
                mix = 109;
                break;
              case 5:
                mix = 30;
                break;
              default:
                mix = 5;
                break;
            }
            // Each character is XORed with the pass key combined with the positional mix; for
            // example, at index 8 (8 % 7 = 1) in the first pass the character is XORed with 27 ^
            // 125.
            chars[target] = (char) (original ^ (keyValue ^ mix));
            index++;
            // Any nonzero seed sets the end check and leaves after one character; the two
            // assignments below only run for a zero seed.
            if (seedValue != 0) {
              checkEnd = 1;
              break;
            }
            keyValue = seedValue;
            target = seedValue;
          }
        }
      }
    }
  }

  /**
   * Derives two separate keys from the caller's key, one for the main constructor and one for a
   * new JB built over the same model, so owner, model and controller are all in place before the
   * dialog is set up.
   */
  J9(com.intellij.ide.J.w.J.Jh owner, long key, O model) {
    // The four-argument constructor receives the already XORed key, so every constant inside it is
    // combined with key ^ 0x5306e446dd1eL, not with the raw argument.
    this(owner, model, key ^ 0x5306e446dd1eL, new JB(model, key ^ 0x35352869514L));
  }

  /**
   * Sets up the dialog in a fixed order: build and set the title, store the three collaborators,
   * disable cancel, then run one last reflective call on this, which can therefore see the stored
   * fields.
   */
  J9(com.intellij.ide.J.w.J.Jh owner, O model, long key, JM controller) {
    // true is passed to DialogWrapper's canBeParent constructor, letting this dialog act as the
    // parent of dialogs opened from it.
    super(true);
    // Two sub-keys derived by XOR with fixed constants; changing the key argument changes every
    // derived value, so callers must pass the key this class expects.
    long argsKey = key ^ 0xa5454c7c836L;
    long titleKey = key ^ 0x36b671276a8fL;
    try {
      Object[] args = y7.a(argsKey);
      Method method = y7.d(4447741207246386904L, key);
      Object target;
      // Pattern used throughout: invoke the Method and, if the callee throws, rethrow its real
      // cause rather than the reflective wrapper.
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] checkArgs = y7.d();
      Method checkMethod = y7.d(4531812311514374308L, key);
      boolean existing;
      try {
        // The Boolean returned for target picks one of two table entries for the title; unboxing a
        // null result would raise NullPointerException here.
        existing = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      String title;
      if (existing) {
        // Title text is the Method's result for titleKey, the decoded table entry and an empty
        // argument array; the two branches differ only in the first id, 18546 versus 18547, which
        // selects different table slots.
        Object[] titleArgs = y7.a(titleKey, a(518250780 + 18546, -518250780 - 27092, (int) key), new Object[0]);
        Method titleMethod = y7.d(4451251834099870103L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } else {
        Object[] titleArgs = y7.a(titleKey, a(518250780 + 18547, -518250780 - 23273, (int) key), new Object[0]);
        Method titleMethod = y7.d(4451251834099870103L, key);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // The title is set before the fields are assigned and before the final reflective call, so
      // that call sees the final title.
      setTitle(title);
      H = owner;
      J = model;
      this.k = controller;
      // Cancel is disabled before the buttons exist; init later also hides the cancel button, so
      // the action is both inert and invisible.
      getCancelAction().setEnabled(false);
      Object[] initArgs = y7.d();
      Method initMethod = y7.d(4531878483750381709L, key);
      try {
        // Runs last, after every field is set, and returns immediately on success so control never
        // reaches the catch below.
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 103235860154232L;
      long packed = key ^ 0x7e71cee16b54L;
      // The packed long splits into a top 16-bit part, a middle 32-bit part and a bottom 16-bit
      // part; for example 0x0001_00000002_0003 gives high 1, middle 2, low 3.
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      // super.init() must come first: it creates the panels and buttons, and getButton below only
      // finds a button that it created.
      super.init();
      Object target = y7.c(-4188870339084960149L, key).get(this);
      // J(Boolean) is passed as a Consumer, so each Boolean later delivered to it updates the OK
      // button text.
      Object[] args = y7.a(y7.c(-4192200039747222557L, key).get(null), (Consumer<Boolean>) this::J, (char) high, middle,
          (char) low);
      Method method = y7.d(-4191609732979247288L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Hides the cancel button created by super.init(); together with the disabled action in the
      // constructor, the user has no visible cancel choice.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void show() {
    try {
      long key = 102603221872139L;
      Object[] args = y7.a(key ^ 0xaaf31f39deeL, y7.c(-6006846595181686765L, key).get(this));
      Method method = y7.d(-6007306776302611078L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Reached only if the reflective call returns normally; if it throws, the dialog is never
      // shown.
      super.show();
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns the Boolean answer of a reflected call on an instance field's value, passing a static
   * value and a key derived from the argument.
   */
  public boolean J(long key) {
    try {
      long lookupKey = key ^ 0x27dc46e5c938L;
      Object target = y7.c(-8973136868794500916L, key).get(this);
      Object[] args = y7.a(y7.c(-8974135464481241788L, key).get(null), lookupKey);
      Method method = y7.d(-8973731962263618400L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Auto-unboxing means a null result would raise NullPointerException rather than return
      // false.
      return (Boolean) result;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 86080732897166L;
      Object[] args = y7.a(key ^ 0x78a56c0f358fL, 1);
      Method method = y7.d(-7123988129981190807L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 69512844704032L;
      Object[] args = y7.a(key ^ 0x9d7efe4d321L, 0);
      Method method = y7.d(8902758813433908167L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @NotNull
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons, @NotNull List<? extends JButton> rightSideButtons, boolean layoutForMac) {
    try {
      long key = 111335492659373L;
      long componentKey = key ^ 0x4c0fe5f45f8L;
      long noticeKey = key ^ 0x5c1f8f96f83dL;
      // Drives the branching below: a null result follows the main path, any non-null result takes
      // the shortcuts marked by the flags checks.
      String[] flags = J2.J();
      List chosen;
      listChosen: {
        useRight: {
          IllegalArgumentException failure;
          try {
            // With null flags, a non-null leftSideButtons jumps to useRight and chosen becomes
            // rightSideButtons, so the left list is only null-checked and its buttons are never
            // placed in the box.
            chosen = leftSideButtons;
            if (flags != null) {
              break listChosen;
            }
            if (chosen != null) {
              break useRight;
            }
          } catch (IllegalArgumentException ex) {
            try {
              throw a(ex);
            } catch (IllegalArgumentException rethrown) {
              failure = rethrown;
              throw a(failure);
            }
          }
          try {
            // Reached only when leftSideButtons is null: a reflected static call receives 0 before
            // execution continues with the right list.
            Object[] args = y7.a(0);
            Method method = y7.d(-6193603623503615450L, key);
            try {
              method.invoke(null, args);
              break useRight;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        // From here on chosen refers to rightSideButtons, so the null check below receives 1 for a
        // null right list.
        chosen = rightSideButtons;
      }
      try {
        if (chosen == null) {
          Object[] args = y7.a(1);
          Method method = y7.d(-6193603623503615450L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      // The superclass panel is built first so its buttons exist; moving them into box then takes
      // them out of this panel.
      JPanel panel = super.createSouthPanel(leftSideButtons, rightSideButtons, layoutForMac);
      // The box collects, left to right, the reflected component, a gap and each right-side button
      // in list order.
      JBBox box = JBBox.createHorizontalBox();
      Object[] componentArgs = y7.a(componentKey);
      Method componentMethod = y7.d(-6193661736563958865L, key);
      JComponent component;
      try {
        // The component comes from a reflected call on this, so it is created only after the
        // superclass panel.
        component = (JComponent) componentMethod.invoke(this, componentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      box.add(component);
      // Fixed 20-pixel gap between the reflected component and the first right-side button.
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = y7.d();
      Method iteratorMethod = y7.d(-6207642937253406421L, key);
      Iterator iterator;
      try {
        // The Iterator is obtained reflectively from rightSideButtons, and hasNext and next below
        // are reflected calls on it as well.
        iterator = (Iterator) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Each pass asks the iterator whether more buttons remain; once none do, the panel is
      // rebuilt and the loop ends.
      while (true) {
        Object[] hasNextArgs = y7.d();
        Method hasNextMethod = y7.d(-6212798515415052440L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = y7.d();
          Method nextMethod = y7.d(-6213138947112062785L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          JButton button = (JButton) next;
          try {
            // A Swing component has at most one parent, so adding a button to box removes it from
            // the superclass panel.
            box.add(button);
            // With non-null flags, the loop stops after the first button and exits before the
            // panel is cleared and rebuilt, so the superclass panel is returned as it stands.
            if (flags != null) {
              break;
            }
            if (flags == null) {
              continue;
            }
          } catch (IllegalArgumentException ex) {
            throw a(ex);
          }
        }
        // Clears whatever the superclass panel still holds, including any left-side buttons, so
        // only the two components added next remain.
        panel.removeAll();
        // The N component receives its own derived key and an instance field's value cast to Jh;
        // its layout constraint string comes from the decoded table.
        panel.add(new N(noticeKey, (com.intellij.ide.J.w.J.Jh) y7.c(-6193825831713517122L, key).get(this)),
            a(1350414210 + 3552, -1350414210 - 9839, (int) key));
        // The box is added under a second table entry, one slot apart from the constraint used for
        // the N component.
        panel.add(box, a(1350414210 + 3553, -1350414210 - 2147, (int) key));
        // Restores DialogWrapper's default border, since the content pane itself has none.
        panel.setBorder(createDefaultBorder());
        break;
      }
      try {
        // panel always holds the result of super.createSouthPanel here, so this branch runs only
        // if that returns null.
        if (panel == null) {
          Object[] args = y7.a(2);
          Method method = y7.d(-6193603623503615450L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return panel;
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 62419120701042L;
      long packed = key ^ 0x57c565e0d379L;
      // Same split as in init: (char) of the top 16 bits, the middle 32 bits as int, (char) of the
      // bottom 16 bits, followed by the three field values.
      Object[] args = y7.a((char) (int) (packed >>> 48), (int) (packed << 16 >>> 32), (char) (int) (packed << 48 >>> 48),
          y7.c(4383200628783597409L, key).get(this), y7.c(4384818616634032234L, key).get(this),
          y7.c(4386066110574040754L, key).get(this));
      Method method = y7.d(4386103202917839563L, key);
      try {
        // The Method's result is cast to JPanel; any other type raises ClassCastException.
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Builds a JA through a reflected call, attaches J_4 as a supplier, wraps the builder in a Jj
   * panel, and attaches the no-argument J as a Runnable on that panel before returning it.
   */
  private JComponent J_3(long key) {
    try {
      // Four sub-keys from one argument; each reflected step below takes a different one, so they
      // must not be swapped.
      long lookupKey = key ^ 0x3cab6a23a5b2L;
      long packed = key ^ 0x1e4dec34dfb0L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long wrapKey = key ^ 0x86270d3da11L;
      long listenerKey = key ^ 0x6ba569a6d17aL;
      Object target = y7.c(-1156553225566120890L, key).get(this);
      Object[] args = y7.a(y7.c(-1153024724828834980L, key).get(null), lookupKey);
      Method method = y7.d(-1153769073126715350L, key);
      Object result;
      try {
        result = method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      JA builder = (JA) result;
      // The supplier is this::J_4, which creates a fresh Runnable bound to H each time it is
      // asked.
      Object[] refreshArgs = y7.a((char) high, middle, (char) low, y7.c(-1153412892082549043L, key).get(null),
          (Supplier<Runnable>) this::J_4);
      Method refreshMethod = y7.d(-1153453710837851657L, key);
      try {
        refreshMethod.invoke(builder, refreshArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The builder is passed, configured, to a static Method whose result is cast to Jj.
      Object[] wrapArgs = y7.a(wrapKey, builder);
      Method wrapMethod = y7.d(-1153232226424912424L, key);
      com.intellij.ide.J.w.H.Jj panel;
      try {
        panel = (com.intellij.ide.J.w.H.Jj) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // J() is attached to the panel as a Runnable, so it runs whenever the panel invokes that
      // callback.
      Object[] listenerArgs = y7.a(listenerKey, (Runnable) this::J);
      Method listenerMethod = y7.d(-1153315833298025593L, key);
      try {
        listenerMethod.invoke(panel, listenerArgs);
        return panel;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Shared close handler: depending on reflected checks and a user confirmation it applies or
   * stores the model, runs a finishing call, and closes with exitCode; if the confirmation is
   * declined it returns and the dialog stays open.
   */
  private void J(long key, int exitCode) {
    try {
      long lookupKey = key ^ 0x6bc6938fe2e6L;
      long packed = key ^ 0x4ee09072da1L;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      long checkKey = key ^ 0x2499ffc3c3adL;
      long applyKey = key ^ 0x7dae1669701eL;
      long storeKey = key ^ 0x7dcfc19d4fbbL;
      long finishKey = key ^ 0x187647896060L;
      // With null flags, the labelled blocks below follow the path described at each branch;
      // non-null flags skip to the apply step at once.
      String[] flags = J2.J();
      closing: {
        finishing: {
          J9 dialog;
          applying: {
            IllegalArgumentException failure;
            resolved: {
              IllegalArgumentException pending;
              IllegalArgumentException caught;
              failed: {
                try {
                  dialog = this;
                  if (flags != null) {
                    break applying;
                  }
                  Object target = y7.c(-6293974448900877550L, key).get(dialog);
                  Object[] args = y7.a(y7.c(-6292870851277197670L, key).get(null), lookupKey);
                  Method method = y7.d(-6293593244800444546L, key);
                  Object result;
                  try {
                    result = method.invoke(target, args);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                  // First check: a true answer skips the confirmation, applies at once, then
                  // finishes and closes.
                  if ((Boolean) result) {
                    break resolved;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw a(ex);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break failed;
                  }
                }
                stored: {
                  O model;
                  storing: {
                    boolean confirmed;
                    checked: {
                      try {
                        try {
                          // Second step: a static Method gets the model field, the root pane and
                          // the three split key parts, and its Boolean is treated as the user's
                          // confirmation.
                          Object[] args = y7.a((char) high,
                              y7.c(-6293482071046794215L, key).get(this), middle, getRootPane(),
                              (char) low);
                          Method method = y7.d(-6293520219407427921L, key);
                          try {
                            confirmed = (Boolean) method.invoke(null, args);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          if (flags != null) {
                            break checked;
                          }
                        } catch (IllegalArgumentException ex) {
                          pending = ex;
                          break failed;
                        }
                        // Declined confirmation returns before close, so the dialog stays open and
                        // neither apply nor store runs.
                        if (!confirmed) {
                          return;
                        }
                      } catch (IllegalArgumentException ex) {
                        caught = ex;
                        throw a(caught);
                      }
                      try {
                        model = (O) y7.c(-6293482071046794215L, key).get(this);
                        // The key's sign picks the path: 0 skips apply and store and goes straight
                        // to finishing, a negative key closes without finishing, a positive key
                        // checks the model.
                        if (key <= 0L) {
                          break stored;
                        }
                        if (flags != null) {
                          break storing;
                        }
                        // Third check, on the model itself: true leads to apply, false leads to
                        // store.
                        Object[] args = y7.a(checkKey);
                        Method method = y7.d(-6294077295261213258L, key);
                        try {
                          confirmed = (Boolean) method.invoke(model, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (IllegalArgumentException ex) {
                        throw a(ex);
                      }
                    }
                    IllegalArgumentException applyFailure;
                    try {
                      // Apply path: hands the model, a static scope value, applyKey and the
                      // reflected value, cast to d, to a static Method.
                      if (confirmed) {
                        Object storedModel = y7.c(-6293482071046794215L, key).get(this);
                        Object scope = y7.c(-6298472951190748751L, key).get(null);
                        Object target = y7.c(-6293974448900877550L, key).get(this);
                        Object[] args = y7.a(y7.c(-6292845946315340933L, key).get(null), lookupKey);
                        Method method = y7.d(-6293593244800444546L, key);
                        Object value;
                        try {
                          value = method.invoke(target, args);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        Object[] applyArgs = y7.a(storedModel, scope, applyKey, (com.intellij.ide.J.H.d) value);
                        Method applyMethod = y7.d(-6293771871203347829L, key);
                        try {
                          applyMethod.invoke(null, applyArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (key < 0L) {
                          break closing;
                        }
                        // With null flags this jumps to the finishing call, so the apply path also
                        // ends with finish and close.
                        if (flags == null) {
                          break finishing;
                        }
                      }
                    } catch (IllegalArgumentException ex) {
                      try {
                        throw a(ex);
                      } catch (IllegalArgumentException rethrown) {
                        applyFailure = rethrown;
                        throw a(applyFailure);
                      }
                    }
                    try {
                      // Store path: re-reads the model and jumps to the store call, which receives
                      // the model, storeKey and the same scope value.
                      model = (O) y7.c(-6293482071046794215L, key).get(this);
                      break storing;
                    } catch (IllegalArgumentException ex) {
                      applyFailure = ex;
                    }
                    throw a(applyFailure);
                  }
                  try {
                    Object[] args = y7.a(model, storeKey, y7.c(-6298472951190748751L, key).get(null));
                    Method method = y7.d(-6293709071210474704L, key);
                    try {
                      method.invoke(null, args);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  } catch (IllegalArgumentException ex) {
                    failure = ex;
                    throw a(failure);
                  }
                }
                try {
                  // After store, key 0 or above finishes then closes; a negative key closes
                  // without finishing.
                  if (key >= 0L) {
                    if (flags != null) {
                      break resolved;
                    }
                    break finishing;
                  }
                  break closing;
                } catch (IllegalArgumentException ex) {
                  failure = ex;
                  throw a(failure);
                }
              }
              try {
                throw a(pending);
              } catch (IllegalArgumentException ex) {
                caught = ex;
              }
              throw a(caught);
            }
            try {
              dialog = this;
              break applying;
            } catch (IllegalArgumentException ex) {
              failure = ex;
            }
            throw a(failure);
          }
          // Apply step for the paths that skip confirmation, the first check being true or
          // non-null flags; it matches the apply block above and then falls through to the
          // finishing call.
          Object storedModel = y7.c(-6293482071046794215L, key).get(dialog);
          Object scope = y7.c(-6298472951190748751L, key).get(null);
          Object target = y7.c(-6293974448900877550L, key).get(this);
          Object[] args = y7.a(y7.c(-6292845946315340933L, key).get(null), lookupKey);
          Method method = y7.d(-6293593244800444546L, key);
          Object value;
          try {
            value = method.invoke(target, args);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] applyArgs = y7.a(storedModel, scope, applyKey, (com.intellij.ide.J.H.d) value);
          Method applyMethod = y7.d(-6293771871203347829L, key);
          try {
            applyMethod.invoke(null, applyArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // Finishing call: a static Method gets finishKey and the model field; it runs on every
        // path except those that break to closing.
        Object[] args = y7.a(finishKey, y7.c(-6293482071046794215L, key).get(this));
        Method method = y7.d(-6293248566677289574L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Closes through DialogWrapper with the caller's exitCode; the early return on a declined
      // confirmation is the only path that skips this.
      close(exitCode);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Gets a target from a reflected static call, computes a value from an instance field, and
   * invokes a third Method on that target with a static value, that computed value and a derived
   * key.
   */
  private void J() {
    try {
      long key = 88874505991356L;
      long lookupKey = key ^ 0x5a1d439d4987L;
      long valueKey = key ^ 0x44ecc3764121L;
      long eventKey = key ^ 0x34f34a66c779L;
      Object[] args = y7.a(lookupKey);
      Method method = y7.d(-786802803047648592L, key);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object event = y7.c(-708699001313304820L, key).get(null);
      Object[] valueArgs = y7.a(y7.c(-713211763529249361L, key).get(this), valueKey);
      Method valueMethod = y7.d(-714900347179225615L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] reportArgs = y7.a(event, value, eventKey);
      Method reportMethod = y7.d(-714689033129865045L, key);
      try {
        reportMethod.invoke(target, reportArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Each call returns a new Runnable bound to this dialog's H, which is what the supplier
   * registered in J_3 hands out.
   */
  private Runnable J_4() {
    return this::H;
  }

  /**
   * Invokes a reflected instance method with a derived key and 0, the same exit-code value
   * doOKAction uses.
   */
  private void H() {
    try {
      long key = 135953945112425L;
      Object[] args = y7.a(key ^ 0x4d4969140568L, 0);
      Method method = y7.d(-5925128084590944882L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Sets the OK button text: a true argument, or a true answer from the model check, gives fixed
   * text from the table; otherwise the text is built from the model.
   */
  private void J(Boolean value) {
    try {
      long key = 31600493487101L;
      long checkKey = key ^ 0xecb387d0a51L;
      long textKey = key ^ 0x2ce0fff33531L;
      long packed = key ^ 0x1167c85a395bL;
      int high = (int) (packed >>> 48);
      int middle = (int) (packed << 16 >>> 32);
      int low = (int) (packed << 48 >>> 48);
      String[] flags = J2.J();
      String text;
      textReady: {
        O model;
        formatted: {
          IllegalArgumentException failure;
          defaultText: {
            boolean result;
            evaluated: {
              IllegalArgumentException pending;
              IllegalArgumentException caught;
              failed: {
                try {
                  // Unboxing the argument means a null Boolean raises NullPointerException here.
                  result = value;
                  if (flags != null) {
                    break evaluated;
                  }
                  // True skips the model check and uses the fixed table text.
                  if (result) {
                    break defaultText;
                  }
                } catch (IllegalArgumentException ex) {
                  try {
                    throw a(ex);
                  } catch (IllegalArgumentException rethrown) {
                    pending = rethrown;
                    break failed;
                  }
                }
                try {
                  try {
                    model = (O) y7.c(7013552901398830565L, key).get(this);
                    if (flags != null) {
                      break formatted;
                    }
                  } catch (IllegalArgumentException ex) {
                    pending = ex;
                    break failed;
                  }
                  Object[] args = y7.a(checkKey);
                  Method method = y7.d(7015157271657469002L, key);
                  try {
                    // Only for a false argument: the model's own Boolean answer decides between
                    // fixed text and model-derived text.
                    result = (Boolean) method.invoke(model, args);
                    break evaluated;
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (IllegalArgumentException ex) {
                  caught = ex;
                  throw a(caught);
                }
              }
              try {
                throw a(pending);
              } catch (IllegalArgumentException ex) {
                caught = ex;
              }
              throw a(caught);
            }
            try {
              // A true model answer also leads to the fixed text; false re-reads the model and
              // builds the text from it.
              if (result) {
                break defaultText;
              }
            } catch (IllegalArgumentException ex) {
              failure = ex;
              throw a(failure);
            }
            model = (O) y7.c(7013552901398830565L, key).get(this);
            break formatted;
          }
          try {
            // Fixed text: a static Method formats the decoded table entry with textKey and no
            // extra arguments.
            Object[] args = y7.a(textKey, a(-1875873840 - -1636, -1875873840 - 20358, (int) key), new Object[0]);
            Method method = y7.d(7095455998256641577L, key);
            try {
              text = (String) method.invoke(null, args);
              break textReady;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
          }
          throw a(failure);
        }
        // Model-derived text: a static Method receives the split key parts around the model.
        Object[] args = y7.a((char) high, model, middle, (char) low);
        Method method = y7.d(7015124650865984377L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Either text goes to DialogWrapper's OK button, so it changes each time the consumer
      // registered in init receives a value.
      setOKButtonText(text);
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // throws an IllegalArgumentException, or an IllegalStateException for kind 2, with a formatted message
  private static void H(int kind) {
    // Fixed key for every table lookup in this method, so the slots it reads depend only on the id
    // constants below.
    long key = 37385127602011L;
    String[] flags = J2.J();
    String format;
    formatChosen: {
      try {
        // kind 2 uses one format string and every other kind another, both from the decoded table.
        switch (kind) {
          case 2:
            break;
          default:
            format = a(1732221120 + (char) -26157, 1732221120 + (char) -21262, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      format = a(1732221120 + (char) -26160, -1732221120 + -(char) -20272, (int) key);
    }
    int size;
    sizeChosen: {
      IllegalArgumentException failure;
      try {
        // With null flags, kind 2 gets a two-element argument array and every other kind gets
        // three.
        size = kind;
        if (flags != null) {
          break sizeChosen;
        }
        switch (size) {
          case 2:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw a(ex);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    Object[] args;
    firstSet: {
      IllegalArgumentException failure;
      secondCase: {
        IllegalArgumentException pending;
        rethrowing: {
          firstCase: {
            IllegalArgumentException caught;
            failed: {
              try {
                args = new Object[size];
                if (flags != null) {
                  break firstSet;
                }
                // First format argument: kind 1 and kind 2 each pick their own entry, and every
                // other kind picks the entry stored next.
                switch (kind) {
                  case 1:
                    break firstCase;
                  case 2:
                    break secondCase;
                  default:
                    break;
                }
              } catch (IllegalArgumentException ex) {
                try {
                  throw a(ex);
                } catch (IllegalArgumentException rethrown) {
                  caught = rethrown;
                  break failed;
                }
              }
              try {
                try {
                  // Reached for kinds other than 1 and 2 with null flags; after storing, control
                  // jumps past the kind 1 and kind 2 stores.
                  args[0] = a(1732221120 + (char) -26159, 1732221120 + (char) -22525, (int) key);
                  if (flags != null) {
                    break firstCase;
                  }
                  break firstSet;
                } catch (IllegalArgumentException ex) {
                  caught = ex;
                }
              } catch (IllegalArgumentException ex) {
                pending = ex;
                break rethrowing;
              }
            }
            try {
              throw a(caught);
            } catch (IllegalArgumentException ex) {
              pending = ex;
              break rethrowing;
            }
          }
          try {
            try {
              // Only for kind 1; it fills args[0] and, with null flags, skips the kind 2 store.
              args[0] = a(1732221120 + (char) -26146, -1732221120 + -(char) -26123, (int) key);
              if (flags != null) {
                break secondCase;
              }
              break firstSet;
            } catch (IllegalArgumentException ex) {
              pending = ex;
            }
          } catch (IllegalArgumentException ex) {
            failure = ex;
            throw a(failure);
          }
        }
        try {
          throw a(pending);
        } catch (IllegalArgumentException ex) {
          failure = ex;
          throw a(failure);
        }
      }
      try {
        // Only for kind 2; it fills args[0], and its array has just two slots.
        args[0] = a(1732221120 + (char) -26145, 1732221120 + 28486, (int) key);
        break firstSet;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    secondSet: {
      IllegalArgumentException failure;
      try {
        // Second argument: kinds other than 2 store one entry and, with null flags, skip the next
        // store; kind 2 stores a different entry.
        switch (kind) {
          case 2:
            break;
          default:
            args[1] = a(1732221120 + (char) -26148, 1732221120 + (char) -16382, (int) key);
            if (flags != null) {
              break;
            }
            break secondSet;
        }
      } catch (IllegalArgumentException ex) {
        try {
          throw a(ex);
        } catch (IllegalArgumentException rethrown) {
          failure = rethrown;
          throw a(failure);
        }
      }
      try {
        args[1] = a(1732221120 + (char) -26147, 1732221120 + 31392, (int) key);
        break secondSet;
      } catch (IllegalArgumentException ex) {
        failure = ex;
      }
      throw a(failure);
    }
    try {
      // A third argument exists only for kinds other than 2, matching the three-slot array created
      // for them.
      switch (kind) {
        case 2:
          break;
        default:
          args[2] = a(1732221120 + (char) -26150, -1732221120 + -(char) -8350, (int) key);
          break;
      }
    } catch (IllegalArgumentException ex) {
      try {
        throw a(ex);
      } catch (IllegalArgumentException rethrown) {
        throw a(rethrown);
      }
    }
    RuntimeException error;
    created: {
      String message;
      try {
        // String.format fills the chosen format with the decoded arguments; a format that needs
        // more arguments than supplied raises MissingFormatArgumentException.
        message = String.format(format, args);
        switch (kind) {
          case 2:
            break;
          default:
            // Kinds other than 2 produce IllegalArgumentException; for example kind 0 with null
            // flags gets a three-argument message.
            error = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalArgumentException ex) {
        throw a(ex);
      }
      // kind 2 alone produces IllegalStateException, with the two-argument message.
      error = new IllegalStateException(message);
    }
    // The method never returns normally; each call ends in one of the two exceptions.
    throw error;
  }

  /**
   * Returns its argument unchanged, so each throw a(ex) rethrows the very exception that was
   * caught.
   */
  private static IllegalArgumentException a(IllegalArgumentException e) {
    return e;
  }

  // decodes and caches an entry of the string table
  private static String a(int id, int salt, int key) {
    // Only the low 16 bits of id ^ key ^ 0x15cd select the slot; salt does not affect it, so a
    // given id and key always map to the same slot, which must be below 13.
    int slot = (id ^ key ^ 0x15cd) & 0xffff;
    // The first call for a slot decodes and caches it; later calls return the cached string even
    // if they pass a different salt.
    if (J9.b[slot] == null) {
      char[] value = J9.a[slot].toCharArray();
      // Default mask, used only when the first character's low byte is 255, the one value the
      // switch does not list.
      int mask = 181;
      // The first character's low byte selects a fixed per-entry mask that offsets both starting
      // key bytes below.
      switch (value[0] & 0xff) {
        case 0:
          mask = 18;
          break;
        case 1:
          mask = 157;
          break;
        case 2:
          mask = 222;
          break;
        case 3:
          mask = 241;
          break;
        case 4:
          mask = 12;
          break;
        case 5:
          mask = 116;
          break;
        case 6:
          mask = 37;
          break;
        case 7:
          mask = 210;
          break;
        case 8:
          mask = 8;
          break;
        case 9:
          mask = 187;
          break;
        case 10:
          mask = 158;
          break;
        case 11:
          mask = 214;
          break;
        case 12:
          mask = 23;
          break;
        case 13:
          mask = 107;
          break;
        case 14:
          mask = 223;
          break;
        case 15:
          mask = 165;
          break;
        case 16:
          mask = 174;
          break;
        case 17:
          mask = 26;
          break;
        case 18:
          mask = 129;
          break;
        case 19:
          mask = 189;
          break;
        case 20:
          mask = 124;
          break;
        case 21:
          mask = 229;
          break;
        case 22:
          mask = 127;
          break;
        case 23:
          mask = 185;
          break;
        case 24:
          mask = 204;
          break;
        case 25:
          mask = 148;
          break;
        case 26:
          mask = 164;
          break;
        case 27:
          mask = 227;
          break;
        case 28:
          mask = 40;
          break;
        case 29:
          mask = 56;
          break;
        case 30:
          mask = 131;
          break;
        case 31:
          mask = 98;
          break;
        case 32:
          mask = 234;
          break;
        case 33:
          mask = 143;
          break;
        case 34:
          mask = 3;
          break;
        case 35:
          mask = 235;
          break;
        case 36:
          mask = 103;
          break;
        case 37:
          mask = 74;
          break;
        case 38:
          mask = 191;
          break;
        case 39:
          mask = 57;
          break;
        case 40:
          mask = 205;
          break;
        case 41:
          mask = 13;
          break;
        case 42:
          mask = 249;
          break;
        case 43:
          mask = 142;
          break;
        case 44:
          mask = 169;
          break;
        case 45:
          mask = 237;
          break;
        case 46:
          mask = 114;
          break;
        case 47:
          mask = 94;
          break;
        case 48:
          mask = 155;
          break;
        case 49:
          mask = 123;
          break;
        case 50:
          mask = 221;
          break;
        case 51:
          mask = 72;
          break;
        case 52:
          mask = 245;
          break;
        case 53:
          mask = 53;
          break;
        case 54:
          mask = 243;
          break;
        case 55:
          mask = 216;
          break;
        case 56:
          mask = 178;
          break;
        case 57:
          mask = 240;
          break;
        case 58:
          mask = 146;
          break;
        case 59:
          mask = 61;
          break;
        case 60:
          mask = 68;
          break;
        case 61:
          mask = 206;
          break;
        case 62:
          mask = 167;
          break;
        case 63:
          mask = 211;
          break;
        case 64:
          mask = 113;
          break;
        case 65:
          mask = 154;
          break;
        case 66:
          mask = 15;
          break;
        case 67:
          mask = 70;
          break;
        case 68:
          mask = 82;
          break;
        case 69:
          mask = 186;
          break;
        case 70:
          mask = 145;
          break;
        case 71:
          mask = 254;
          break;
        case 72:
          mask = 78;
          break;
        case 73:
          mask = 91;
          break;
        case 74:
          mask = 202;
          break;
        case 75:
          mask = 140;
          break;
        case 76:
          mask = 59;
          break;
        case 77:
          mask = 130;
          break;
        case 78:
          mask = 75;
          break;
        case 79:
          mask = 170;
          break;
        case 80:
          mask = 24;
          break;
        case 81:
          mask = 110;
          break;
        case 82:
          mask = 47;
          break;
        case 83:
          mask = 244;
          break;
        case 84:
          mask = 35;
          break;
        case 85:
          mask = 81;
          break;
        case 86:
          mask = 50;
          break;
        case 87:
          mask = 88;
          break;
        case 88:
          mask = 100;
          break;
        case 89:
          mask = 171;
          break;
        case 90:
          mask = 28;
          break;
        case 91:
          mask = 231;
          break;
        case 92:
          mask = 209;
          break;
        case 93:
          mask = 71;
          break;
        case 94:
          mask = 119;
          break;
        case 95:
          mask = 225;
          break;
        case 96:
          mask = 168;
          break;
        case 97:
          mask = 141;
          break;
        case 98:
          mask = 239;
          break;
        case 99:
          mask = 255;
          break;
        case 100:
          mask = 101;
          break;
        case 101:
          mask = 10;
          break;
        case 102:
          mask = 147;
          break;
        case 103:
          mask = 92;
          break;
        case 104:
          mask = 83;
          break;
        case 105:
          mask = 215;
          break;
        case 106:
          mask = 144;
          break;
        case 107:
          mask = 132;
          break;
        case 108:
          mask = 45;
          break;
        case 109:
          mask = 151;
          break;
        case 110:
          mask = 77;
          break;
        case 111:
          mask = 43;
          break;
        case 112:
          mask = 203;
          break;
        case 113:
          mask = 133;
          break;
        case 114:
          mask = 197;
          break;
        case 115:
          mask = 111;
          break;
        case 116:
          mask = 5;
          break;
        case 117:
          mask = 95;
          break;
        case 118:
          mask = 0;
          break;
        case 119:
          mask = 85;
          break;
        case 120:
          mask = 41;
          break;
        case 121:
          mask = 19;
          break;
        case 122:
          mask = 32;
          break;
        case 123:
          mask = 236;
          break;
        case 124:
          mask = 137;
          break;
        case 125:
          mask = 217;
          break;
        case 126:
          mask = 150;
          break;
        case 127:
          mask = 193;
          break;
        case 128:
          mask = 1;
          break;
        case 129:
          mask = 218;
          break;
        case 130:
          mask = 251;
          break;
        case 131:
          mask = 93;
          break;
        case 132:
          mask = 17;
          break;
        case 133:
          mask = 65;
          break;
        case 134:
          mask = 246;
          break;
        case 135:
          mask = 121;
          break;
        case 136:
          mask = 194;
          break;
        case 137:
          mask = 248;
          break;
        case 138:
          mask = 253;
          break;
        case 139:
          mask = 25;
          break;
        case 140:
          mask = 126;
          break;
        case 141:
          mask = 175;
          break;
        case 142:
          mask = 152;
          break;
        case 143:
          mask = 118;
          break;
        case 144:
          mask = 250;
          break;
        case 145:
          mask = 108;
          break;
        case 146:
          mask = 46;
          break;
        case 147:
          mask = 48;
          break;
        case 148:
          mask = 219;
          break;
        case 149:
          mask = 31;
          break;
        case 150:
          mask = 208;
          break;
        case 151:
          mask = 102;
          break;
        case 152:
          mask = 27;
          break;
        case 153:
          mask = 173;
          break;
        case 154:
          mask = 230;
          break;
        case 155:
          mask = 60;
          break;
        case 156:
          mask = 220;
          break;
        case 157:
          mask = 6;
          break;
        case 158:
          mask = 96;
          break;
        case 159:
          mask = 58;
          break;
        case 160:
          mask = 63;
          break;
        case 161:
          mask = 14;
          break;
        case 162:
          mask = 104;
          break;
        case 163:
          mask = 112;
          break;
        case 164:
          mask = 138;
          break;
        case 165:
          mask = 87;
          break;
        case 166:
          mask = 73;
          break;
        case 167:
          mask = 153;
          break;
        case 168:
          mask = 36;
          break;
        case 169:
          mask = 212;
          break;
        case 170:
          mask = 2;
          break;
        case 171:
          mask = 86;
          break;
        case 172:
          mask = 49;
          break;
        case 173:
          mask = 22;
          break;
        case 174:
          mask = 252;
          break;
        case 175:
          mask = 160;
          break;
        case 176:
          mask = 139;
          break;
        case 177:
          mask = 84;
          break;
        case 178:
          mask = 33;
          break;
        case 179:
          mask = 207;
          break;
        case 180:
          mask = 180;
          break;
        case 181:
          mask = 55;
          break;
        case 182:
          mask = 188;
          break;
        case 183:
          mask = 228;
          break;
        case 184:
          mask = 134;
          break;
        case 185:
          mask = 156;
          break;
        case 186:
          mask = 67;
          break;
        case 187:
          mask = 76;
          break;
        case 188:
          mask = 195;
          break;
        case 189:
          mask = 196;
          break;
        case 190:
          mask = 213;
          break;
        case 191:
          mask = 69;
          break;
        case 192:
          mask = 117;
          break;
        case 193:
          mask = 54;
          break;
        case 194:
          mask = 29;
          break;
        case 195:
          mask = 106;
          break;
        case 196:
          mask = 52;
          break;
        case 197:
          mask = 16;
          break;
        case 198:
          mask = 226;
          break;
        case 199:
          mask = 177;
          break;
        case 200:
          mask = 198;
          break;
        case 201:
          mask = 242;
          break;
        case 202:
          mask = 39;
          break;
        case 203:
          mask = 200;
          break;
        case 204:
          mask = 97;
          break;
        case 205:
          mask = 4;
          break;
        case 206:
          mask = 80;
          break;
        case 207:
          mask = 149;
          break;
        case 208:
          mask = 51;
          break;
        case 209:
          mask = 125;
          break;
        case 210:
          mask = 38;
          break;
        case 211:
          mask = 79;
          break;
        case 212:
          mask = 159;
          break;
        case 213:
          mask = 176;
          break;
        case 214:
          mask = 11;
          break;
        case 215:
          mask = 89;
          break;
        case 216:
          mask = 128;
          break;
        case 217:
          mask = 192;
          break;
        case 218:
          mask = 179;
          break;
        case 219:
          mask = 233;
          break;
        case 220:
          mask = 182;
          break;
        case 221:
          mask = 232;
          break;
        case 222:
          mask = 115;
          break;
        case 223:
          mask = 64;
          break;
        case 224:
          mask = 9;
          break;
        case 225:
          mask = 166;
          break;
        case 226:
          mask = 247;
          break;
        case 227:
          mask = 30;
          break;
        case 228:
          mask = 136;
          break;
        case 229:
          mask = 66;
          break;
        case 230:
          mask = 199;
          break;
        case 231:
          mask = 62;
          break;
        case 232:
          mask = 44;
          break;
        case 233:
          mask = 184;
          break;
        case 234:
          mask = 224;
          break;
        case 235:
          mask = 120;
          break;
        case 236:
          mask = 7;
          break;
        case 237:
          mask = 90;
          break;
        case 238:
          mask = 135;
          break;
        case 239:
          mask = 161;
          break;
        case 240:
          mask = 163;
          break;
        case 241:
          mask = 34;
          break;
        case 242:
          mask = 183;
          break;
        case 243:
          mask = 201;
          break;
        case 244:
          mask = 162;
          break;
        case 245:
          mask = 105;
          break;
        case 246:
          mask = 238;
          break;
        case 247:
          mask = 172;
          break;
        case 248:
          mask = 190;
          break;
        case 249:
          mask = 122;
          break;
        case 250:
          mask = 21;
          break;
        case 251:
          mask = 99;
          break;
        case 252:
          mask = 42;
          break;
        case 253:
          mask = 20;
          break;
        case 254:
          mask = 109;
          break;
      }
      int k = mask;
      // salt and key together give the two starting key bytes, the low byte for even positions and
      // the next byte for odd ones.
      int mixed = salt ^ key;
      // Subtraction wraps within 0 to 255; for example a low byte of 0x05 with mask 0x10 gives -11
      // and then 245.
      int n = (mixed & 0xff) - k;
      if (n < 0) n += 256;
      // Second byte of mixed minus the mask, wrapped the same way; for mixed 0x1234 and mask 0x10,
      // n is 0x24 and m is 0x02.
      int m = ((mixed & 0xffff) >>> 8) - k;
      if (m < 0) m += 256;
      int parity = 0;
      while (parity < value.length) {
        // Even and odd positions use separate running keys, so each key advances only on its own
        // positions.
        switch (parity % 2) {
          case 0:
            value[parity] =  (char) (value[parity] ^ n);

            // After each character the key is rotated right by 3 within eight bits and XORed with
            // the decoded character; 0x24 rotates to 0x84 before the XOR.
            n = (((n >>> 3) | (n << 5)) ^ ((int) value[parity])) & 0xFF;
            break;
          default:
            value[parity] =  (char) (value[parity] ^ m);

            m = (((m >>> 3) | (m << 5)) ^ ((int) value[parity])) & 0xFF;
            break;
        }
        parity++;
      }
      // Interning means every caller of this slot gets the same String instance for as long as the
      // cache holds it.
      J9.b[slot] = new String(value).intern();
    }
    return J9.b[slot];
  }

  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to the type parameter is unchecked and erased, so the original Throwable, checked
    // or not, propagates as is; the RuntimeException return type only lets call sites write throw
    // rethrow$(...), and it never actually returns.
    throw (T) thrown;
  }
}
