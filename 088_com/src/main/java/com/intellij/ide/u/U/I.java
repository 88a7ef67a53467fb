/*
 * Builds a dialog on DialogWrapper whose title, contents, OK text and close handling come from
 * calls looked up at run time through mj. Each such call unwraps InvocationTargetException and
 * passes any failure to rethrow. The constructor picks a title, stores the owner, model and
 * handler, disables cancel and runs setup, and init then registers l(Boolean) so the OK label
 * follows a Boolean state and hides the cancel button. OK, cancel and the Runnable from l() use
 * the call shape of u(char, int, short, int), which records or resets state, runs a final step and
 * closes with the given exit code, and strings come from the table built in the static block and
 * decoded lazily by a(int, int, int).
 */
package com.intellij.ide.u.U;

import com.intellij.ide.licensing.mj;
import com.intellij.ide.eventlog.u;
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

public class I extends DialogWrapper {

  /**
   * Owner passed in by either constructor; assigned once, before the setup call at the end of the
   * constructor.
   */
  private final com.intellij.ide.u.U.u.P r;

  /**
   * Model passed in by either constructor; the first constructor also hands the same instance to
   * the lg it creates.
   */
  private final C l;

  /**
   * Handler; the first constructor supplies a new lg built from the model and a key derived from
   * its own argument, while the second takes any lL from the caller.
   */
  private final lL u;

  /**
   * Encoded strings in 13 slots, filled once by the static block and read by position in a(int,
   * int, int).
   */
  private static final String[] a;

  /**
   * Decoded cache for the same 13 slots; a slot stays null until a(int, int, int) first asks for
   * it, and after that the interned string is returned directly.
   */
  private static final String[] b;

  // Decodes the packed string table into a; b caches the strings returned by a(int, int, int).
  static {
    // Exactly 13 slots are allocated, so the two packed inputs together must yield at most 13
    // chunks, or count runs past the end.
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk is preceded by its length stored as a char; the first length is given here as
    // '!', which is 33, and offset starts at -1 so the increment at the loop top lands on 0.
    char chunkLength = '!';
    int offset = -1;
    int salt = 25;
    boolean lastBlock = false;
    while (true) {
      offset++;
      // After this chunk, offset += chunkLength points at the next length char, and the increment
      // at the loop top steps past that char before the next substring is taken.
      String chunk = packed.substring(offset, offset + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 over chunk positions and is combined with salt, so
        // positions 0, 7 and 14 all use salt ^ 114.
        switch (index % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 27;
            break;
          case 2:
            mask = 98;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 115;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 27;
            break;
        }
        // XOR with a fixed value is its own inverse, so applying the same value again restores the
        // char.
        chars[index] = (char) (chars[index] ^ (salt ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      // More of this input remains: read the next chunk length and go round again.
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // The arrays are assigned only when lastBlock is set, so they are published once, after the
      // second input is consumed.
      if (lastBlock) {
        a = decoded;
        b = new String[13];
        break;
      }
      // Switch to the second input, which uses its own first chunk length of 16 and salt 62
      // instead of 25.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0010';
      offset = -1;
      salt = 62;
      lastBlock = true;
    }
  }

  /**
   * One long drives both derived values: key ^ 0x4289f2589f8L goes to a new lg over the same
   * model, and key ^ 0x417862a57083L is passed on as the seed.
   */
  I(long key, com.intellij.ide.u.U.u.P owner, C model) {
    this(owner, model, new lg(model, key ^ 0x4289f2589f8L), key ^ 0x417862a57083L);
  }

  // Members of this class are also reached reflectively through mj, so their names stay as they are.
  I(com.intellij.ide.u.U.u.P owner, C model, lL handler, long seed) {
    // The true argument is DialogWrapper's canBeParent flag, letting this dialog act as parent of
    // other dialogs.
    super(true);
    // Both title inputs come from seed by XOR with fixed constants, so a different seed changes
    // which lookups and arguments are used.
    long titleKey = seed ^ 0x15b80b93629bL;
    long bundleKey = seed ^ 0x7866e515c704L;
    try {
      // The first lookup returns an object, and the argument-free call on that object yields the
      // Boolean that chooses between two title strings.
      Object[] args = mj.a(titleKey);
      Method method = mj.d(-1825754485575705246L, seed);
      Object target;
      try {
        target = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the exception thrown inside the called method
        // surface here, not the reflection wrapper around it.
        throw e.getTargetException();
      }
      Object[] checkArgs = mj.d();
      Method checkMethod = mj.d(-1876858250760535896L, seed);
      boolean flag;
      try {
        flag = (Boolean) checkMethod.invoke(target, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same resolved method with the bundle key and a string from a(int,
      // int, int); only the table entry differs.
      if (flag) {
        Object[] titleArgs = mj.a(bundleKey, a(590863560 + (char) -27424, 590863560 + 12499, (int) seed),
            new Object[0]);
        Method titleMethod = mj.d(-1813251605537479147L, seed);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = mj.a(bundleKey, a(590863560 + (char) -27423, -590863560 - 25836, (int) seed),
            new Object[0]);
        Method titleMethod = mj.d(-1813251605537479147L, seed);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // setTitle runs before any field is stored, so the title cannot depend on r, l or u.
      setTitle(title);
      this.r = owner;
      this.l = model;
      u = handler;

      // Cancel is disabled here and its button is hidden in init, yet doCancelAction is still
      // overridden to go through the same exit path with code 1.
      getCancelAction().setEnabled(false);
      Object[] initArgs = mj.d();
      // The no-argument call on this comes last, after r, l and u are assigned, so whatever it
      // builds sees them already set.
      Method initMethod = mj.d(-1876603948464858753L, seed);
      try {
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the constructor unchanged through rethrow, so
      // construction fails and no partly built dialog is returned.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      long key = 99790713520242L;
      long listenerKey = key ^ 0x374b42c9e7e7L;
      // super.init() must run first because it creates the dialog components, and getButton below
      // finds the cancel button only once the south panel exists.
      super.init();
      Object target = mj.c(204028035520506201L, key).get(this);
      // Registers this::l as a Consumer<Boolean> on the object read from a field, together with a
      // static constant, and each Boolean delivered resets the OK button text through l(Boolean).
      Object[] args = mj.a(listenerKey, mj.c(204921601798563864L, key).get(null), (Consumer<Boolean>) this::l);
      Method method = mj.d(206668386899038751L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 85113174561328L;
      // The static call receives a value read from this dialog plus a key derived from the local
      // constant.
      Object[] args = mj.a(mj.c(1195730955361528976L, key).get(this), key ^ 0x4e4b6a69778bL);
      Method method = mj.d(1196439196524919297L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Runs after the static call, so that call's effect is already in place when the dialog is
      // shown.
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Splits a derived key and passes its parts and a static constant to a method on an object held
   * in a field, then returns the Boolean it gets back; a null result would fail on unboxing.
   */
  public boolean l(long key) {
    try {
      long partsKey = key ^ 0x1961ae83a75fL;
      // The top 16 bits become a char, the next 16 a short and the low 32 an int. For
      // 0x0001000200000003 this gives 1, 2 and 3, and u(char, int, short, int) rebuilds the long
      // the same way.
      int high = (int) (partsKey >>> 48);
      int middle = (int) (partsKey << 16 >>> 48);
      int low = (int) (partsKey << 32 >>> 32);
      Object target = mj.c(3762452937431883707L, key).get(this);
      Object[] args = mj.a((char) high, (short) middle, mj.c(3763380316986334970L, key).get(null), low);
      Method method = mj.d(3763244625369567366L, key);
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
  protected @Nullable Border createContentPaneBorder() {
    // Returning null leaves the content pane without the default border DialogWrapper would add;
    // createSouthPanel sets the button row's border itself.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 133643278855525L;
      long partsKey = key ^ 0x3312e130081fL;
      // The argument order char, int, short, int with 1 in the second place matches u(char, int,
      // short, int), so cancel passes exit code 1 along with the split key.
      Object[] args = mj.a((char) (int) (partsKey >>> 48), 1, (short) (int) (partsKey << 16 >>> 48),
          (int) (partsKey << 32 >>> 32));
      Method method = mj.d(-5780294407938075847L, key);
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
      long key = 105936555591592L;
      long partsKey = key ^ 0x2ac7e7da62d2L;
      // Same call shape as doCancelAction, but with 0 in the exit-code position.
      Object[] args = mj.a((char) (int) (partsKey >>> 48), 0, (short) (int) (partsKey << 16 >>> 48),
          (int) (partsKey << 32 >>> 32));
      Method method = mj.d(-4249888378049857036L, key);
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
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                                             @NotNull List<? extends JButton> rightButtons,
                                             boolean hasHelpButton) {
    try {
      long key = 101247637006021L;
      long leftKey = key ^ 0x6dcd2e8cd6f8L;
      long rowKey = key ^ 0x16fa39019613L;
      int high = (int) (rowKey >>> 48);
      int middle = (int) (rowKey << 16 >>> 48);
      int low = (int) (rowKey << 32 >>> 32);
      // lq.l() selects the validation path; with 0, leftButtons and then rightButtons are each
      // checked for null.
      int flag = lq.l();
      List<? extends JButton> checked = leftButtons;
      if (flag == 0) {
        if (checked == null) {
          // Reports a null argument through a static call with code 0; static l(int) takes such
          // codes and raises IllegalStateException for 2 and IllegalArgumentException otherwise.
          Object[] args = mj.a(0);
          Method method = mj.d(2622149335172862551L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checked = rightButtons;
      }
      if (checked == null) {
        // Code 1 is used for the second checked list.
        Object[] args = mj.a(1);
        Method method = mj.d(2622149335172862551L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The default south panel is built first and then emptied and refilled below, so its own
      // children are replaced while the panel object is kept.
      JPanel panel = super.createSouthPanel(leftButtons, rightButtons, hasHelpButton);
      JBBox box = JBBox.createHorizontalBox();
      Object[] leftArgs = mj.a(leftKey);
      // A method on this that takes one long, the shape of l_3, supplies the leading component of
      // the row.
      Method leftMethod = mj.d(2621794623655163223L, key);
      JComponent leftComponent;
      try {
        leftComponent = (JComponent) leftMethod.invoke(this, leftArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(leftComponent);
      // A 20-pixel strut separates that component from the right-hand buttons.
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = mj.d();
      // Walks rightButtons with iterator, hasNext and next resolved through mj, adding each button
      // to the box in order.
      Method iteratorMethod = mj.d(2860619355180664547L, key);
      Iterator<?> iterator;
      try {
        iterator = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = mj.d();
        Method hasNextMethod = mj.d(2859335509670441082L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = mj.d();
          Method nextMethod = mj.d(2859264169088595436L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          box.add(button);
          // With a nonzero flag the loop leaves after the first button and goes straight to the
          // null check, without the rebuild below.
          if (flag != 0) {
            break;
          }
          continue;
        }
        // Reached once the buttons run out: the panel is cleared, given an lA built from the split
        // row key and a field read from this dialog, then the box, each under a constraint string
        // from the table.
        panel.removeAll();
        panel.add(new lA((char) high, (short) middle, low,
                (com.intellij.ide.u.U.u.P) mj.c(2622182112602853358L, key).get(this)),
            a(1922010480 + 8908, 1922010480 + 24977, (int) key));
        panel.add(box, a(1922010480 + 8909, 1922010480 + 12816, (int) key));
        // createDefaultBorder gives the rebuilt row the standard DialogWrapper button-row border.
        panel.setBorder(createDefaultBorder());
        break;
      }
      if (panel == null) {
        // Code 2 reports a null result, which static l(int) turns into an IllegalStateException.
        Object[] args = mj.a(2);
        Method method = mj.d(2622149335172862551L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      long key = 125928575051609L;
      long partsKey = key ^ 0xde1940d8128L;
      // Passes the split key and three values read from this dialog's fields to a static builder
      // and returns its JPanel as the center content.
      Object[] args = mj.a((char) (int) (partsKey >>> 48), (short) (int) (partsKey << 16 >>> 48),
          mj.c(-6485198716912791950L, key).get(this), mj.c(-6489360409132164615L, key).get(this),
          (int) (partsKey << 32 >>> 32), mj.c(-6488015545486385561L, key).get(this));
      Method method = mj.d(-6488132084465354229L, key);
      try {
        return (JPanel) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private JComponent l_3(long key) {
    try {
      // Four separate derived keys, one per call below, each split into char, short and int parts
      // like the other methods do.
      long queryKey = key ^ 0x4312addc61f2L;
      int queryHigh = (int) (queryKey >>> 48);
      int queryMiddle = (int) (queryKey << 16 >>> 48);
      int queryLow = (int) (queryKey << 32 >>> 32);
      long handlerKey = key ^ 0x4e60a01980eaL;
      int handlerHigh = (int) (handlerKey >>> 48);
      int handlerMiddle = (int) (handlerKey << 16 >>> 48);
      int handlerLow = (int) (handlerKey << 32 >>> 32);
      long panelKey = key ^ 0x7aaa00ed9475L;
      int panelHigh = (int) (panelKey >>> 48);
      int panelMiddle = (int) (panelKey << 16 >>> 48);
      int panelLow = (int) (panelKey << 32 >>> 32);
      long actionKey = key ^ 0x6ec6900cd827L;
      int actionHigh = (int) (actionKey >>> 48);
      int actionMiddle = (int) (actionKey << 16 >>> 48);
      int actionLow = (int) (actionKey << 32 >>> 32);

      // The l3 settings object comes from a query on a field value, given a static constant and
      // the split query key.
      Object source = mj.c(-964982599999071978L, key).get(this);
      Object[] queryArgs = mj.a((char) queryHigh, (short) queryMiddle, mj.c(-966552181448606716L, key).get(null),
          queryLow);
      Method queryMethod = mj.d(-966900082902116821L, key);
      Object created;
      try {
        created = queryMethod.invoke(source, queryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      l3 settings = (l3) created;

      // Registers this::l as a Supplier<Runnable>; each get returns a Runnable for l_4, which ends
      // in the exit path with code 0.
      Object[] handlerArgs = mj.a((char) handlerHigh, mj.c(-966445961864522432L, key).get(null),
          (short) handlerMiddle, (Supplier<Runnable>) this::l, handlerLow);
      Method handlerMethod = mj.d(-966420362649621540L, key);
      try {
        handlerMethod.invoke(settings, handlerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A static call builds the p panel from the settings, after the supplier is already
      // registered on them.
      Object[] panelArgs = mj.a((char) panelHigh, (short) panelMiddle, panelLow, settings);
      Method panelMethod = mj.d(-966336809834423186L, key);
      com.intellij.ide.u.U.l.p panel;
      try {
        panel = (com.intellij.ide.u.U.l.p) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // this::u is attached to the panel as a Runnable; u() hands a value from this dialog to a
      // service.
      Object[] actionArgs = mj.a((char) actionHigh, (short) actionMiddle, (Runnable) this::u, actionLow);
      Method actionMethod = mj.d(-967974212998572380L, key);
      try {
        actionMethod.invoke(panel, actionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return panel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void u(char keyHigh, int exitCode, short keyMiddle, int keyLow) {
    try {
      // Rebuilds the long that callers split: keyHigh goes to bits 48 to 63, keyMiddle to bits 32
      // to 47 (the shift pair drops its sign extension), and keyLow to bits 0 to 31 (the shift
      // pair masks it unsigned). With 1, 2 and -1 the result is 0x00010002FFFFFFFF.
      long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x3854af3934b5L;
      int high = (int) (stateKey >>> 48);
      int middle = (int) (stateKey << 16 >>> 48);
      int low = (int) (stateKey << 32 >>> 32);
      long confirmKey = key ^ 0x5d4f91164995L;
      long modelKey = key ^ 0x728eb6214a91L;
      long recordKey = key ^ 0x7298b684acf6L;
      long resetKey = key ^ 0x293f343b5dc6L;
      long finishKey = key ^ 0x36da112223d4L;
      // With lq.u() zero, accepted stays true and the state query is skipped.
      int flag = lq.u();

      boolean accepted = true;
      if (flag != 0) {
        // Asks the object in a field whether the close is accepted, using a static constant and
        // the split state key.
        Object state = mj.c(-6350979040643773359L, key).get(this);
        Object[] args = mj.a((char) high, (short) middle, mj.c(-6354553508341986032L, key).get(null), low);
        Method method = mj.d(-6353565078147071124L, key);
        Object result;
        try {
          result = method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        accepted = (Boolean) result;
      }

      if (accepted) {
        // Accepted: a value taken from the state object is cast to the eventlog u and passed, with
        // the model and a constant, to a static recording call.
        Object target = mj.c(-6353997425374159910L, key).get(this);
        Object constant = mj.c(-6346436749035360657L, key).get(null);
        Object state = mj.c(-6350979040643773359L, key).get(this);
        Object[] args = mj.a((char) high, (short) middle, mj.c(-6354305849720013847L, key).get(null), low);
        Method method = mj.d(-6353565078147071124L, key);
        Object value;
        try {
          value = method.invoke(state, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] recordArgs = mj.a(target, constant, recordKey, (u) value);
        Method recordMethod = mj.d(-6353709644814939911L, key);
        try {
          recordMethod.invoke(null, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Not accepted: a static confirmation call gets the model, a key and the root pane.
        Object[] confirmArgs = mj.a(mj.c(-6353997425374159910L, key).get(this), confirmKey, getRootPane());
        Method confirmMethod = mj.d(-6354463904073053405L, key);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Declining returns before the final step and close(exitCode), so the dialog stays open.
        if (!confirmed) {
          return;
        }
        C model = (C) mj.c(-6353997425374159910L, key).get(this);
        // Only when the low part of the key is zero or negative is the model consulted; otherwise
        // a confirmed close goes straight to the final step.
        if (keyLow <= 0) {
          Object[] modelArgs = mj.a(modelKey);
          Method modelMethod = mj.d(-6353900747857771478L, key);
          boolean modelFlag;
          try {
            modelFlag = (Boolean) modelMethod.invoke(model, modelArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A true answer from the model leads to the same recording call as the accepted branch.
          if (modelFlag) {
            Object target = mj.c(-6353997425374159910L, key).get(this);
            Object constant = mj.c(-6346436749035360657L, key).get(null);
            Object state = mj.c(-6350979040643773359L, key).get(this);
            Object[] args = mj.a((char) high, (short) middle, mj.c(-6354305849720013847L, key).get(null), low);
            Method method = mj.d(-6353565078147071124L, key);
            Object value;
            try {
              value = method.invoke(state, args);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] recordArgs = mj.a(target, constant, recordKey, (u) value);
            Method recordMethod = mj.d(-6353709644814939911L, key);
            try {
              recordMethod.invoke(null, recordArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            // A false answer leads to a static reset with the model and a constant instead of a
            // record.
            model = (C) mj.c(-6353997425374159910L, key).get(this);
            Object[] resetArgs = mj.a(model, resetKey, mj.c(-6346436749035360657L, key).get(null));
            Method resetMethod = mj.d(-6353506483367389104L, key);
            try {
              resetMethod.invoke(null, resetArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      // Every path that does not return early runs this static call with the model just before
      // close(exitCode), so it happens once per close.
      Object[] finishArgs = mj.a(finishKey, mj.c(-6353997425374159910L, key).get(this));
      Method finishMethod = mj.d(-6353633931150067608L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Exit code 0 comes from doOKAction and l_4, and 1 from doCancelAction.
      close(exitCode);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runnable attached by l_3: gets a service from a static call, then hands it a static constant
   * and a value computed from a field of this dialog.
   */
  private void u() {
    try {
      long key = 108661623536039L;
      long serviceKey = key ^ 0x50afecab13bdL;
      int serviceHigh = (int) (serviceKey >>> 48);
      int serviceMiddle = (int) (serviceKey << 16 >>> 48);
      int serviceLow = (int) (serviceKey << 32 >>> 32);
      long valueKey = key ^ 0x4802b72004ceL;
      int valueHigh = (int) (valueKey >>> 48);
      int valueMiddle = (int) (valueKey << 16 >>> 48);
      int valueLow = (int) (valueKey << 32 >>> 32);
      long applyKey = key ^ 0x1c19f80eee7fL;

      Object[] serviceArgs = mj.a((char) serviceHigh, (short) serviceMiddle, serviceLow);
      Method serviceMethod = mj.d(-5184068203967626160L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The constant is read before the value is computed; the apply call receives both plus its
      // own derived key.
      Object constant = mj.c(-4957964923328908622L, key).get(null);
      Object[] valueArgs = mj.a((char) valueHigh, (short) valueMiddle, mj.c(-4971443494622392180L, key).get(this),
          valueLow);
      Method valueMethod = mj.d(-4967530527380916818L, key);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = mj.a(constant, applyKey, value);
      Method applyMethod = mj.d(-4967600179662179332L, key);
      try {
        applyMethod.invoke(service, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * l_3 passes this through a Supplier, so each get hands out a new Runnable that calls l_4.
   */
  private Runnable l() {
    return this::l_4;
  }

  /**
   * Same call shape as doOKAction, with 0 in the exit-code position, so running it ends the dialog
   * the way OK does.
   */
  private void l_4() {
    try {
      long key = 139328205531503L;
      long partsKey = key ^ 0x3429412b0c15L;
      Object[] args = mj.a((char) (int) (partsKey >>> 48), 0, (short) (int) (partsKey << 16 >>> 48),
          (int) (partsKey << 32 >>> 32));
      Method method = mj.d(-6070214684605704397L, key);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Listener registered in init that sets the OK button text. isConfirmed is unboxed, so a null
   * value throws NullPointerException.
   */
  private void l(Boolean isConfirmed) {
    try {
      long key = 74245888558937L;
      long checkKey = key ^ 0x7b96a0e8a8b2L;
      long bundleKey = key ^ 0x42228e02670eL;
      long textKey = key ^ 0x147b87d0fcdbL;
      // lq.l() zero with isConfirmed false asks the model for a second answer; a nonzero flag
      // keeps isConfirmed as given.
      int flag = lq.l();

      boolean useBundleText = isConfirmed;
      if (flag == 0 && !useBundleText) {
        C model = (C) mj.c(5039835956779842041L, key).get(this);
        Object[] args = mj.a(checkKey);
        Method method = mj.d(5039917172547167753L, key);
        try {
          useBundleText = (Boolean) method.invoke(model, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String text;
      // True gives fixed text from the table through a bundle lookup, and false gives text
      // computed from the model by a static call.
      if (useBundleText) {
        Object[] args = mj.a(bundleKey, a(1211086800 + 6614, -1211086800 - -13812, (int) key), new Object[0]);
        Method method = mj.d(5106012161090487839L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        C model = (C) mj.c(5039835956779842041L, key).get(this);
        Object[] args = mj.a(model, textKey);
        Method method = mj.d(5043676796070453435L, key);
        try {
          text = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Runs each time the listener fires, so the label follows the latest value.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Raises an exception for a bad argument or result and never returns normally: type 2 gives
   * IllegalStateException, any other type IllegalArgumentException, with text formatted from table
   * strings.
   */
  private static void l(int type) {
    long key = 119384077039339L;
    int flag = lq.u();
    String format;
    if (type == 2) {
      format = a(-1165998720 + -(char) -6806, 1165998720 + (char) -14076, (int) key);
    } else {
      format = a(-1165998720 + -(char) -6805, -1165998720 + -(char) -837, (int) key);
    }

    // With lq.u() nonzero the array has 2 slots for type 2 and 3 for other types; with zero, its
    // size is the type value itself.
    int size = type;
    if (flag != 0) {
      size = type == 2 ? 2 : 3;
    }
    Object[] args = new Object[size];
    // Slot 0 holds a string chosen per type and is filled only when the flag is nonzero.
    if (flag != 0) {
      switch (type) {
        case 1:
          args[0] = a(-1165998720 + -(char) -6808, -1166129790 - -(char) -14086, (int) key);
          break;
        case 2:
          args[0] = a(-1165998720 + -(char) -6809, 1166129790 - (char) -9294, (int) key);
          break;
        default:
          args[0] = a(-1165998720 + -(char) -6807, 1166129790 - (char) -10273, (int) key);
          break;
      }
    }

    // Type 2 gets one fixed string in slot 1; other types get a different one, replaced by the
    // type-2 string when the flag is zero.
    if (type == 2) {
      args[1] = a(-1165998720 + -(char) -6811, 1166129790 - (char) -12510, (int) key);
    } else {
      args[1] = a(-1165998720 + -(char) -6810, -1165998720 + -(char) -7262, (int) key);
      if (flag == 0) {
        args[1] = a(-1165998720 + -(char) -6811, 1166129790 - (char) -12510, (int) key);
      }
    }

    // Slot 2 is filled only for types other than 2.
    if (type != 2) {
      args[2] = a(-1165998720 + -(char) -6812, 1166129790 - (char) -10525, (int) key);
    }

    // String.format fills the format's placeholders from args in order.
    String message = String.format(format, args);
    RuntimeException exception;
    if (type == 2) {
      exception = new IllegalStateException(message);
    } else {
      exception = new IllegalArgumentException(message);
    }
    throw exception;
  }

  // Decodes the string at the given table position once and caches it in b.
  private static String a(int id, int salt, int key) {
    // The low 16 bits of id ^ key ^ 0xffff96fb select the slot, which must fall in 0 to 12, the
    // size of a and b, or the array access fails.
    int index = (id ^ key ^ 0xffff96fb) & 0xffff;
    // Decoding happens once per slot; later calls return the cached string.
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects a shift from this 256-way switch, with byte
      // value 255 taking the default.
      switch (chars[0] & 0xff) {
        case 0: shift = 253; break;
        case 1: shift = 16; break;
        case 2: shift = 60; break;
        case 3: shift = 168; break;
        case 4: shift = 219; break;
        case 5: shift = 125; break;
        case 6: shift = 54; break;
        case 7: shift = 103; break;
        case 8: shift = 212; break;
        case 9: shift = 68; break;
        case 10: shift = 227; break;
        case 11: shift = 81; break;
        case 12: shift = 236; break;
        case 13: shift = 128; break;
        case 14: shift = 201; break;
        case 15: shift = 49; break;
        case 16: shift = 82; break;
        case 17: shift = 44; break;
        case 18: shift = 28; break;
        case 19: shift = 98; break;
        case 20: shift = 242; break;
        case 21: shift = 6; break;
        case 22: shift = 87; break;
        case 23: shift = 144; break;
        case 24: shift = 136; break;
        case 25: shift = 251; break;
        case 26: shift = 48; break;
        case 27: shift = 38; break;
        case 28: shift = 17; break;
        case 29: shift = 162; break;
        case 30: shift = 210; break;
        case 31: shift = 247; break;
        case 32: shift = 164; break;
        case 33: shift = 233; break;
        case 34: shift = 88; break;
        case 35: shift = 148; break;
        case 36: shift = 46; break;
        case 37: shift = 9; break;
        case 38: shift = 207; break;
        case 39: shift = 112; break;
        case 40: shift = 69; break;
        case 41: shift = 43; break;
        case 42: shift = 117; break;
        case 43: shift = 222; break;
        case 44: shift = 94; break;
        case 45: shift = 56; break;
        case 46: shift = 120; break;
        case 47: shift = 131; break;
        case 48: shift = 151; break;
        case 49: shift = 195; break;
        case 50: shift = 57; break;
        case 51: shift = 200; break;
        case 52: shift = 255; break;
        case 53: shift = 96; break;
        case 54: shift = 172; break;
        case 55: shift = 167; break;
        case 56: shift = 78; break;
        case 57: shift = 34; break;
        case 58: shift = 24; break;
        case 59: shift = 158; break;
        case 60: shift = 102; break;
        case 61: shift = 244; break;
        case 62: shift = 33; break;
        case 63: shift = 80; break;
        case 64: shift = 22; break;
        case 65: shift = 50; break;
        case 66: shift = 205; break;
        case 67: shift = 1; break;
        case 68: shift = 163; break;
        case 69: shift = 169; break;
        case 70: shift = 180; break;
        case 71: shift = 188; break;
        case 72: shift = 191; break;
        case 73: shift = 147; break;
        case 74: shift = 108; break;
        case 75: shift = 156; break;
        case 76: shift = 241; break;
        case 77: shift = 65; break;
        case 78: shift = 59; break;
        case 79: shift = 149; break;
        case 80: shift = 11; break;
        case 81: shift = 109; break;
        case 82: shift = 39; break;
        case 83: shift = 115; break;
        case 84: shift = 152; break;
        case 85: shift = 198; break;
        case 86: shift = 153; break;
        case 87: shift = 132; break;
        case 88: shift = 21; break;
        case 89: shift = 55; break;
        case 90: shift = 238; break;
        case 91: shift = 89; break;
        case 92: shift = 229; break;
        case 93: shift = 130; break;
        case 94: shift = 221; break;
        case 95: shift = 235; break;
        case 96: shift = 106; break;
        case 97: shift = 25; break;
        case 98: shift = 15; break;
        case 99: shift = 45; break;
        case 100: shift = 111; break;
        case 101: shift = 20; break;
        case 102: shift = 240; break;
        case 103: shift = 0; break;
        case 104: shift = 14; break;
        case 105: shift = 193; break;
        case 106: shift = 199; break;
        case 107: shift = 110; break;
        case 108: shift = 47; break;
        case 109: shift = 100; break;
        case 110: shift = 232; break;
        case 111: shift = 12; break;
        case 112: shift = 101; break;
        case 113: shift = 249; break;
        case 114: shift = 234; break;
        case 115: shift = 173; break;
        case 116: shift = 133; break;
        case 117: shift = 8; break;
        case 118: shift = 36; break;
        case 119: shift = 18; break;
        case 120: shift = 79; break;
        case 121: shift = 140; break;
        case 122: shift = 194; break;
        case 123: shift = 230; break;
        case 124: shift = 77; break;
        case 125: shift = 174; break;
        case 126: shift = 92; break;
        case 127: shift = 35; break;
        case 128: shift = 23; break;
        case 129: shift = 41; break;
        case 130: shift = 126; break;
        case 131: shift = 84; break;
        case 132: shift = 197; break;
        case 133: shift = 74; break;
        case 134: shift = 204; break;
        case 135: shift = 7; break;
        case 136: shift = 104; break;
        case 137: shift = 37; break;
        case 138: shift = 159; break;
        case 139: shift = 63; break;
        case 140: shift = 26; break;
        case 141: shift = 121; break;
        case 142: shift = 107; break;
        case 143: shift = 161; break;
        case 144: shift = 203; break;
        case 145: shift = 19; break;
        case 146: shift = 202; break;
        case 147: shift = 31; break;
        case 148: shift = 66; break;
        case 149: shift = 179; break;
        case 150: shift = 178; break;
        case 151: shift = 116; break;
        case 152: shift = 206; break;
        case 153: shift = 135; break;
        case 154: shift = 208; break;
        case 155: shift = 217; break;
        case 156: shift = 142; break;
        case 157: shift = 61; break;
        case 158: shift = 62; break;
        case 159: shift = 196; break;
        case 160: shift = 40; break;
        case 161: shift = 85; break;
        case 162: shift = 13; break;
        case 163: shift = 175; break;
        case 164: shift = 155; break;
        case 165: shift = 186; break;
        case 166: shift = 3; break;
        case 167: shift = 71; break;
        case 168: shift = 138; break;
        case 169: shift = 226; break;
        case 170: shift = 93; break;
        case 171: shift = 122; break;
        case 172: shift = 139; break;
        case 173: shift = 192; break;
        case 174: shift = 165; break;
        case 175: shift = 10; break;
        case 176: shift = 245; break;
        case 177: shift = 248; break;
        case 178: shift = 146; break;
        case 179: shift = 134; break;
        case 180: shift = 51; break;
        case 181: shift = 154; break;
        case 182: shift = 166; break;
        case 183: shift = 141; break;
        case 184: shift = 213; break;
        case 185: shift = 32; break;
        case 186: shift = 150; break;
        case 187: shift = 246; break;
        case 188: shift = 70; break;
        case 189: shift = 53; break;
        case 190: shift = 72; break;
        case 191: shift = 95; break;
        case 192: shift = 250; break;
        case 193: shift = 237; break;
        case 194: shift = 118; break;
        case 195: shift = 52; break;
        case 196: shift = 75; break;
        case 197: shift = 176; break;
        case 198: shift = 231; break;
        case 199: shift = 225; break;
        case 200: shift = 170; break;
        case 201: shift = 114; break;
        case 202: shift = 4; break;
        case 203: shift = 123; break;
        case 204: shift = 145; break;
        case 205: shift = 5; break;
        case 206: shift = 99; break;
        case 207: shift = 224; break;
        case 208: shift = 86; break;
        case 209: shift = 215; break;
        case 210: shift = 73; break;
        case 211: shift = 30; break;
        case 212: shift = 137; break;
        case 213: shift = 171; break;
        case 214: shift = 2; break;
        case 215: shift = 177; break;
        case 216: shift = 124; break;
        case 217: shift = 105; break;
        case 218: shift = 214; break;
        case 219: shift = 67; break;
        case 220: shift = 127; break;
        case 221: shift = 64; break;
        case 222: shift = 185; break;
        case 223: shift = 160; break;
        case 224: shift = 243; break;
        case 225: shift = 76; break;
        case 226: shift = 228; break;
        case 227: shift = 181; break;
        case 228: shift = 91; break;
        case 229: shift = 239; break;
        case 230: shift = 183; break;
        case 231: shift = 129; break;
        case 232: shift = 254; break;
        case 233: shift = 97; break;
        case 234: shift = 209; break;
        case 235: shift = 211; break;
        case 236: shift = 29; break;
        case 237: shift = 189; break;
        case 238: shift = 223; break;
        case 239: shift = 184; break;
        case 240: shift = 83; break;
        case 241: shift = 182; break;
        case 242: shift = 42; break;
        case 243: shift = 119; break;
        case 244: shift = 252; break;
        case 245: shift = 220; break;
        case 246: shift = 218; break;
        case 247: shift = 27; break;
        case 248: shift = 58; break;
        case 249: shift = 190; break;
        case 250: shift = 187; break;
        case 251: shift = 157; break;
        case 252: shift = 216; break;
        case 253: shift = 113; break;
        case 254: shift = 90; break;
        default: shift = 143; break;
      }
      // salt ^ key supplies two starting bytes: the low byte for even positions and the next byte
      // for odd ones, each reduced by shift modulo 256. For a low byte of 10 and shift 60, even
      // starts at 10 - 60 + 256 = 206.
      int mixed = salt ^ key;
      int even = (mixed & 0xff) - shift;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - shift;
      if (odd < 0) {
        odd += 256;
      }
      // Each char is XORed with the running byte for its parity, then that byte is rotated right
      // by 3 within 8 bits and XORed with the decoded char, so each output depends on all earlier
      // chars of the same parity.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // The interned result goes into b, and a is left unchanged.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  /**
   * Throws its argument as an unchecked T, so checked Throwables leave callers that do not declare
   * them. It never returns, and its RuntimeException return type lets callers write throw
   * rethrow(x) so the compiler sees the branch end.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
