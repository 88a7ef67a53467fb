/*
 * Builds a DialogWrapper whose title, content panels, button row, OK button text and close
 * handling come from methods and fields that MemberLookup finds by pairs of numeric keys and that
 * are then invoked by reflection. The constructor picks one of two titles from a boolean returned
 * by a reflected call, stores the context, provider and model, and disables the cancel action.
 * init then hides the cancel button and hands updateOkButtonText to a reflected listener method.
 * createSouthPanel replaces the standard button layout with an AccessRow and a horizontal box that
 * holds an access component and the right-side buttons; createAccessPanel builds that component
 * from an AccessDropdown wired to createCancelTask and refreshAccess. Most methods unwrap
 * InvocationTargetException to its cause and pass any Throwable to rethrow, and string arguments
 * come from decryptString, which decodes one slot once and caches it.
 */
package com.intellij.ide.errors;

import com.intellij.ide.remote.access.AccessLevel;
import com.intellij.ide.sharing.ui.AccessPanel;
import com.intellij.ide.about.AccessContext;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;
import com.jetbrains.codeWithMe.model.MemberLookup;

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

// Most calls go through members that MemberLookup resolves by key at run time.
public class RemoteAccessDialog extends DialogWrapper {

  /**
   * Context handed in by the creator; like provider and model it is final and assigned once,
   * inside the constructor's try block, after setTitle.
   */
  private final AccessContext context;
  /**
   * The hostId-first constructor passes this same provider reference to the RemoteTextProvider it
   * creates, so the model and this field receive one object.
   */
  private final NodeSource provider;
  /**
   * When built through the hostId-first constructor this is a new RemoteTextProvider; the other
   * constructor accepts any AccessModel.
   */
  private final AccessModel model;

  /**
   * Derives two values from hostId by XOR with different nonzero constants: one seeds the
   * RemoteTextProvider used as the model, the other becomes the hostId of the full constructor, so
   * the full constructor never receives the caller's value unchanged.
   */
  RemoteAccessDialog(long hostId, AccessContext context,
                     NodeSource provider) {
    this(context, provider, new RemoteTextProvider(hostId ^ 0x4aff47ee8a0dL, provider), hostId ^ 0xe4a87184811L);
  }

  /**
   * Every key used in this constructor is hostId XOR a fixed constant, so a change to hostId
   * shifts all of them together.
   */
  RemoteAccessDialog(AccessContext context,
                     NodeSource provider,
                     AccessModel model,
                     long hostId
  ) {
    // The super call must be the first statement, so it stays outside the try block and its
    // exceptions do not pass through rethrow.
    super(true);
    // Everything after super runs inside this try, so that reflective failures, including checked
    // Throwables, leave through rethrow unwrapped.
    try {
      // guestKey goes into the peer lookup, and titleKey goes into whichever title lookup runs
      // below.
      long guestKey = hostId ^ 0x5d095b3f39dcL;
      long titleKey = hostId ^ 0x37c105cf2cfbL;
      Object[] peerArgs = MemberLookup.args(guestKey);
      Method peerMethod = MemberLookup.method(-5953054244171063444L, hostId);
      Object peer;
      try {
        // Static call with a null target; the object it returns is the receiver of the boolean
        // query that follows.
        peer = peerMethod.invoke(null, peerArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping makes the exception thrown inside the invoked method, not the reflection
        // wrapper, the one that callers see; the same pattern follows every invoke in this class.
        throw e.getTargetException();
      }
      Object[] guestArgs = MemberLookup.noArgs();
      Method guestMethod = MemberLookup.method(-5875653286752330039L, hostId);
      boolean isGuest;
      try {
        // The result is cast to Boolean and auto-unboxed, so a null return would raise
        // NullPointerException here.
        isGuest = (Boolean) guestMethod.invoke(peer, guestArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same title method key with titleKey and an empty varargs array;
      // they differ only in the arguments given to decryptString, which select different slots.
      if (isGuest) {
        Object[] titleArgs = MemberLookup.args(decryptString(1933544640 - 4929, -1933544640 - -8286, (int) hostId),
                                               titleKey, new Object[0]);
        Method titleMethod = MemberLookup.method(-5947595737848408436L, hostId);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] titleArgs = MemberLookup.args(decryptString(1933544640 - 4930, -1933544640 - -(char) -29755,
                                                             (int) hostId), titleKey, new Object[0]);
        Method titleMethod = MemberLookup.method(-5947595737848408436L, hostId);
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The final fields can be assigned inside try because the catch block always ends with a
      // throw, so no path completes the constructor with them unset.
      setTitle(title);
      this.context = context;
      this.provider = provider;
      this.model = model;
      // Pairs with init, which also hides the cancel button after the button row exists.
      getCancelAction().setEnabled(false);
      Object[] packArgs = MemberLookup.noArgs();
      Method packMethod = MemberLookup.method(-5875741799416657865L, hostId);
      try {
        // No-argument reflected call on this, made after all three fields are set, so anything it
        // reads from them sees their final values.
        packMethod.invoke(this, packArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // rethrow never returns normally; the leading throw lets the compiler treat the catch block
      // as ending abruptly.
      throw rethrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      // Fixed key for this method's lookups; peerId is split into a 16-bit high part, a 32-bit
      // middle part and a 16-bit low part. Example: 0x0001000000020003 gives high 1, middle 2 and
      // low 3.
      long hostId = 34136316475524L;
      long peerId = hostId ^ 0x759125dde12bL;
      int peerHigh = (int) (peerId >>> 48);
      int peerMid = (int) (peerId << 16 >>> 32);
      int peerLow = (int) (peerId << 48 >>> 48);
      // super.init has to run first because DialogWrapper builds the center and south panels and
      // their buttons there; getButton below relies on those buttons.
      super.init();
      // The listener method is invoked on an object read from a field of this, not on the dialog
      // itself.
      Object target = MemberLookup.field(8855891059653985440L, hostId).get(this);
      // The key parts travel as a char and two ints around a static field value, and the Consumer
      // lets the listener push Boolean changes into updateOkButtonText.
      Object[] listenerArgs = MemberLookup.args((char) peerHigh,
                                                MemberLookup.field(8854668705973906135L, hostId).get(null), peerMid, peerLow,
                                                (Consumer<Boolean>) this::updateOkButtonText);
      Method listenerMethod = MemberLookup.method(8857518643594971118L, hostId);
      try {
        listenerMethod.invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hides the button that DialogWrapper still creates for the disabled cancel action.
      getButton(getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      // The static reflected call, given a field of this and a derived key, finishes before
      // super.show, so its effects are in place before the dialog becomes visible.
      long hostId = 17800788778100L;
      Object[] showArgs = MemberLookup.args(MemberLookup.field(2166242076657985406L, hostId).get(this),
                                            hostId ^ 0x3c09dff0409aL);
      Method showMethod = MemberLookup.method(2166981528137529424L, hostId);
      try {
        showMethod.invoke(null, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returning null removes the content pane border; createSouthPanel applies createDefaultBorder
   * to the rebuilt button panel instead.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  public void doCancelAction() {
    // Closes through a reflected method on this with 1, the value of
    // DialogWrapper.CANCEL_EXIT_CODE, plus a derived key; super.doCancelAction is not called.
    try {
      long hostId = 138119225385608L;
      Object[] closeArgs = MemberLookup.args(1, hostId ^ 0x5fd62da66f53L);
      Method closeMethod = MemberLookup.method(-6854316226834279916L, hostId);
      try {
        closeMethod.invoke(this, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    // Same close pattern as doCancelAction, but with 0, the value of DialogWrapper.OK_EXIT_CODE,
    // and a different method key; super.doOKAction is not called.
    try {
      long hostId = 36669986256621L;
      Object[] closeArgs = MemberLookup.args(0, hostId ^ 0x311ab7afb36L);
      Method closeMethod = MemberLookup.method(3784659153084237425L, hostId);
      try {
        closeMethod.invoke(this, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @NotNull JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons,
                                             @NotNull List<? extends JButton> rightSideButtons,
                                             boolean addHelpToLeftSideOnMac) {
    try {
      // panelKey is split into high, middle and low parts for the access component call, and
      // rowKey is the key given to the AccessRow.
      long hostId = 90323639096981L;
      long panelKey = hostId ^ 0xe0d518ff208L;
      int panelKeyHigh = (int) (panelKey >>> 48);
      int panelKeyMid = (int) (panelKey << 16 >>> 32);
      int panelKeyLow = (int) (panelKey << 48 >>> 48);
      long rowKey = hostId ^ 0x424682b1910eL;
      boolean inverted = ControlFlags.isInverted();

      // Null parameters are reported through throwAccessError
      List<? extends JButton> checkedButtons = leftSideButtons;
      // Trace: with inverted false, a null leftSideButtons is reported with 0, then checkedButtons
      // becomes rightSideButtons and a null there is reported with 1; with inverted true, only
      // leftSideButtons is checked, and a null is reported with 1.
      if (!inverted) {
        if (checkedButtons == null) {
          Object[] reportArgs = MemberLookup.args(0);
          Method reportMethod = MemberLookup.method(6122622522591770646L, hostId);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedButtons = rightSideButtons;
      }
      if (checkedButtons == null) {
        Object[] reportArgs = MemberLookup.args(1);
        Method reportMethod = MemberLookup.method(6122622522591770646L, hostId);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // super builds the standard left/right layout first; its children are replaced below, but
      // this panel object, with its layout, is what the method returns.
      JPanel leftRightPanel = super.createSouthPanel(leftSideButtons, rightSideButtons, addHelpToLeftSideOnMac);

      // Collects the access component, a 20-pixel gap and then the right-side buttons in list
      // order.
      JBBox panel = JBBox.createHorizontalBox();
      Object[] accessArgs = MemberLookup.args((char) panelKeyHigh, panelKeyMid, panelKeyLow);
      Method accessMethod = MemberLookup.method(6122504722397512542L, hostId);
      JComponent accessComponent;
      try {
        // The (char, int, int) arguments match createAccessPanel's parameter types, and the result
        // is cast to JComponent.
        accessComponent = (JComponent) accessMethod.invoke(this, accessArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(accessComponent);
      panel.add(Box.createHorizontalStrut(20));

      Object[] iteratorArgs = MemberLookup.noArgs();
      Method iteratorMethod = MemberLookup.method(6338636598471418026L, hostId);
      Iterator<?> iterator;
      try {
        // Iteration over rightSideButtons goes through reflected iterator, hasNext and next calls,
        // and the hasNext and next lookups repeat on every pass.
        iterator = (Iterator<?>) iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = MemberLookup.noArgs();
        Method hasNextMethod = MemberLookup.method(6325862789554474704L, hostId);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Once the iterator is exhausted, the standard panel is emptied and refilled with the
        // AccessRow and the button box under two layout constraints from decryptString, then given
        // the default border that createContentPaneBorder withheld.
        if (!hasNext) {
          // The right-side buttons are no longer in this panel's tree, because AWT takes a
          // component out of its old parent when it is added to a new one.
          leftRightPanel.removeAll();
          // AccessRow receives rowKey and an AccessContext read from a field of this.
          leftRightPanel.add(new AccessRow(rowKey,
                                           (AccessContext) MemberLookup.field(6122429092874939057L, hostId).get(this)),
                             decryptString(-476832660 + -(char) -26514, -476832660 - 9934, (int) hostId));
          leftRightPanel.add(panel, decryptString(-476832660 + -(char) -26515, -476832660 - 24938, (int) hostId));
          leftRightPanel.setBorder(createDefaultBorder());
          break;
        }
        Object[] nextArgs = MemberLookup.noArgs();
        Method nextMethod = MemberLookup.method(6325777237979764641L, hostId);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The cast holds for every element because the parameter type already limits the list to
        // JButton subtypes.
        JButton rightSideButton = (JButton) next;
        // Moving the existing button, not creating a new one, keeps the action and state that
        // DialogWrapper attached to it.
        panel.add(rightSideButton);
        if (inverted) {
          break;
        }
      }

      if (leftRightPanel == null) {
        Object[] reportArgs = MemberLookup.args(2);
        Method reportMethod = MemberLookup.method(6122622522591770646L, hostId);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return leftRightPanel;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    try {
      // DialogWrapper.init calls this to build the main content; the panel comes from a static
      // reflected factory that receives three fields of this and a derived key, and the result is
      // cast to JPanel.
      long hostId = 12606682020036L;
      Object[] panelArgs = MemberLookup.args(MemberLookup.field(-4997195121864604448L, hostId).get(this),
                                             MemberLookup.field(-4998974735694396466L, hostId).get(this),
                                             MemberLookup.field(-4995519639485224664L, hostId).get(this),
                                             hostId ^ 0x137dc9c30caaL);
      Method panelMethod = MemberLookup.method(-4995472964995740928L, hostId);
      try {
        return (JPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a 64-bit key from three parts: state fills bits 48 to 63, the low 32 bits of read
   * fill bits 16 to 47, and the low 16 bits of write fill bits 0 to 15. Example: state 1, read 2
   * and write 3 give 0x0001000000020003, the inverse of the high, middle and low split used
   * elsewhere in this class.
   */
  private JComponent createAccessPanel(char state, int read, int write) {
    try {
      // Shifting read left by 32 and then right by 16 without sign removes any sign extension, and
      // shifting write left and right by 48 keeps only its low 16 bits, so the three parts never
      // overlap.
      long hostId = (long) state << 48 | (long) read << 32 >>> 16 | (long) write << 48 >>> 48;
      // Four keys derive from hostId by XOR; envId is split again into a char and two ints for the
      // AccessPanel factory.
      long oldInitialModelId = hostId ^ 0x3defce7a77b4L;
      long changeInitialAccessOfId = hostId ^ 0x2771463e6d63L;
      long envId = hostId ^ 0xeea146781deL;
      int targetId = (int) (envId >>> 48);
      int objectId = (int) (envId << 16 >>> 32);
      int readOnlyId = (int) (envId << 48 >>> 48);
      long cancelTaskId = hostId ^ 0x5aefee1cd24bL;

      // The dropdown comes from a method invoked on an object read from a field of this, given a
      // key and a static field value; the result must be an AccessDropdown or the cast fails.
      Object owner = MemberLookup.field(-6413351410005698375L, hostId).get(this);
      Object[] dropdownArgs = MemberLookup.args(oldInitialModelId,
                                                MemberLookup.field(-6414385503272450282L, hostId).get(null));
      Method dropdownMethod = MemberLookup.method(-6415164413339526682L, hostId);
      Object created;
      try {
        created = dropdownMethod.invoke(owner, dropdownArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AccessDropdown accessField = (AccessDropdown) created;

      // Registers a Supplier that yields createCancelTask's Runnable, together with a static field
      // value and a key, on the new dropdown.
      Object[] listenerArgs = MemberLookup.args(MemberLookup.field(-6414700793519877845L, hostId).get(null),
                                                (Supplier<Runnable>) this::createCancelTask, changeInitialAccessOfId);
      Method listenerMethod = MemberLookup.method(-6414786381418007085L, hostId);
      try {
        listenerMethod.invoke(accessField, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A static factory wraps accessField in an AccessPanel and takes the split envId parts ahead
      // of it.
      Object[] panelArgs = MemberLookup.args((char) targetId, objectId, readOnlyId, accessField);
      Method panelMethod = MemberLookup.method(-6414557092015962515L, hostId);
      AccessPanel accessPanel;
      try {
        accessPanel = (AccessPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Hands refreshAccess to the panel as a Runnable; the panel is returned only after this
      // registration succeeds.
      Object[] transitionArgs = MemberLookup.args(cancelTaskId, (Runnable) this::refreshAccess);
      Method transitionMethod = MemberLookup.method(-6414673207941562699L, hostId);
      try {
        transitionMethod.invoke(accessPanel, transitionArgs);
        return accessPanel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Applies an access change and then closes the dialog with state as the exit code, unless a
   * confirmation is declined. When ControlFlags.isEnabled is false the change is applied directly;
   * when it is true, a check on a holder object decides between direct application and the
   * confirmation path.
   */
  private void updateAccessState(int state, long hostId) {
    try {
      // Keys derive from hostId by XOR; envId and invokeLaterId are each split into a char-sized
      // high part and two int parts for the calls that take that layout.
      long updateDialogSizeId = hostId ^ 0x438ccd621ef2L;
      long shareProjectWithCurrentId = hostId ^ 0x594cda39f5c3L;
      long envId = hostId ^ 0x1b36d972ae28L;
      int targetId = (int) (envId >>> 48);
      int objectId = (int) (envId << 16 >>> 32);
      int readOnlyId = (int) (envId << 48 >>> 48);
      long invokeLaterId = hostId ^ 0x56f0bde3dbe9L;
      int deltaId = (int) (invokeLaterId >>> 48);
      int alphaId = (int) (invokeLaterId << 16 >>> 32);
      int betaId = (int) (invokeLaterId << 48 >>> 48);
      long refreshAccessId = hostId ^ 0x566ec2cab0eeL;
      long finalCheckId = hostId ^ 0x7a97877d1e1cL;
      boolean active = ControlFlags.isEnabled();

      boolean applyDirectly = !active;
      // The same method key serves this check and the level lookup below; only the static field
      // argument differs, and here the result is cast to Boolean, there to AccessLevel.
      if (active) {
        Object holder = MemberLookup.field(-3478664865860259329L, hostId).get(this);
        Object[] checkArgs = MemberLookup.args(updateDialogSizeId,
                                               MemberLookup.field(-3477580432371343480L, hostId).get(null));
        Method checkMethod = MemberLookup.method(-3477131204938698592L, hostId);
        Object checked;
        try {
          checked = checkMethod.invoke(holder, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        applyDirectly = (Boolean) checked;
      }

      // Direct path: fetch an AccessLevel from the holder, then apply it through a static call
      // that takes the high part of invokeLaterId as a char, the source, the defaults, the level
      // and the two lower parts.
      if (applyDirectly) {
        Object accessSource = MemberLookup.field(-3476994649141348655L, hostId).get(this);
        char deltaKey = (char) deltaId;
        Object defaults = MemberLookup.field(-3726516516244100945L, hostId).get(null);
        Object holder = MemberLookup.field(-3478664865860259329L, hostId).get(this);
        Object[] levelArgs = MemberLookup.args(updateDialogSizeId,
                                               MemberLookup.field(-3477504895008587718L, hostId).get(null));
        Method levelMethod = MemberLookup.method(-3477131204938698592L, hostId);
        Object level;
        try {
          level = levelMethod.invoke(holder, levelArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] applyArgs = MemberLookup.args(deltaKey, accessSource, defaults, (AccessLevel) level, alphaId, betaId);
        Method applyMethod = MemberLookup.method(-3477309793533267426L, hostId);
        try {
          applyMethod.invoke(null, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Confirmation path: a static call receives a field of this, the dialog's root pane and a
        // key, and returns whether to go on.
        Object[] confirmArgs = MemberLookup.args(MemberLookup.field(-3476994649141348655L, hostId).get(this),
                                                 getRootPane(), shareProjectWithCurrentId);
        Method confirmMethod = MemberLookup.method(-3477111477284249291L, hostId);
        boolean confirmed;
        try {
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A declined confirmation returns before the finishing call and close, so the dialog stays
        // open and no change is applied.
        if (!confirmed) {
          return;
        }
        NodeSource source = (NodeSource) MemberLookup.field(-3476994649141348655L, hostId).get(this);
        // Only a non-negative hostId enters this branch; with a negative hostId the confirmed path
        // goes straight to the finishing call and close without applying anything.
        if (hostId >= 0L) {
          Object[] stateArgs = MemberLookup.args((char) targetId, objectId, readOnlyId);
          Method stateMethod = MemberLookup.method(-3478757272927107325L, hostId);
          boolean handled;
          try {
            handled = (Boolean) stateMethod.invoke(source, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When the source replies true, the same direct application as above runs; otherwise a
          // static fallback receives the source, refreshAccessId and the defaults value.
          if (handled) {
            Object accessSource = MemberLookup.field(-3476994649141348655L, hostId).get(this);
            char deltaKey = (char) deltaId;
            Object defaults = MemberLookup.field(-3726516516244100945L, hostId).get(null);
            Object holder = MemberLookup.field(-3478664865860259329L, hostId).get(this);
            Object[] levelArgs = MemberLookup.args(updateDialogSizeId,
                                                   MemberLookup.field(-3477504895008587718L, hostId).get(null));
            Method levelMethod = MemberLookup.method(-3477131204938698592L, hostId);
            Object level;
            try {
              level = levelMethod.invoke(holder, levelArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = MemberLookup.args(deltaKey, accessSource, defaults, (AccessLevel) level, alphaId,
                                                   betaId);
            Method applyMethod = MemberLookup.method(-3477309793533267426L, hostId);
            try {
              applyMethod.invoke(null, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else {
            source = (NodeSource) MemberLookup.field(-3476994649141348655L, hostId).get(this);
            Object[] fallbackArgs = MemberLookup.args(source, refreshAccessId,
                                                      MemberLookup.field(-3726516516244100945L, hostId).get(null));
            Method fallbackMethod = MemberLookup.method(-3477245744290428973L, hostId);
            try {
              fallbackMethod.invoke(null, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      // Every path that was not declined ends here: a static finishing call with a field of this
      // and finalCheckId, then DialogWrapper.close with state as the exit code.
      Object[] finishArgs = MemberLookup.args(MemberLookup.field(-3476994649141348655L, hostId).get(this),
                                              finalCheckId);
      Method finishMethod = MemberLookup.method(-3476844879625087836L, hostId);
      try {
        finishMethod.invoke(null, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      close(state);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void refreshAccess() {
    try {
      // Gets a UI access object from a static call, computes a value from a field of this, and
      // passes both, with a static marker field, to a method on that object; createAccessPanel
      // registers this method with the panel as a Runnable.
      long hostId = 26142725377035L;
      long getCheckBoxId = hostId ^ 0x188769fc9facL;
      long logInitialModel1RequestId = hostId ^ 0x3e829048ea1cL;
      long parentId = hostId ^ 0x7f4e7f399259L;
      Object[] uiArgs = MemberLookup.args(getCheckBoxId);
      Method uiMethod = MemberLookup.method(979738765453807079L, hostId);
      Object uiAccess;
      try {
        uiAccess = uiMethod.invoke(null, uiArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object marker = MemberLookup.field(979802808029227391L, hostId).get(null);
      Object[] valueArgs = MemberLookup.args(MemberLookup.field(1038494447507320879L, hostId).get(this),
                                             logInitialModel1RequestId);
      Method valueMethod = MemberLookup.method(1040169588572414318L, hostId);
      Object value;
      try {
        value = valueMethod.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] accessArgs = MemberLookup.args(parentId, marker, value);
      Method accessMethod = MemberLookup.method(1040211116046852040L, hostId);
      try {
        accessMethod.invoke(uiAccess, accessArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a method reference to cancelPending; createAccessPanel exposes it to the dropdown
   * through a Supplier<Runnable>.
   */
  private Runnable createCancelTask() {
    return this::cancelPending;
  }

  private void cancelPending() {
    try {
      // Closes through a reflected method on this with 0, the same exit code that doOKAction
      // passes, and a derived key, but under a different method key.
      long id1 = 97902762570723L;
      Object[] closeArgs = MemberLookup.args(0, id1 ^ 0x7b428d997e38L);
      Method closeMethod = MemberLookup.method(-5653223551761136769L, id1);
      try {
        closeMethod.invoke(this, closeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void updateOkButtonText(Boolean enabled) {
    try {
      // Chooses the OK button text from the Boolean that the listener registered in init passes
      // in. Trace: true gives the message lookup text; false with ControlFlags.isEnabled false
      // gives the text computed from the source; false with it true asks the source, and a true
      // reply switches back to the message lookup text.
      long h = 116186361464868L;
      long l1 = h ^ 0x50d52944ebd7L;
      int stopPacketsId = (int) (l1 >>> 48);
      int stopPacketsMid = (int) (l1 << 16 >>> 32);
      int stopPacketsLow = (int) (l1 << 48 >>> 48);
      long messageKey = h ^ 0x362337c208c9L;
      long computedField = h ^ 0x16799bfef4f3L;
      boolean active = ControlFlags.isEnabled();

      // Unboxing enabled means a null value throws NullPointerException before any lookup.
      boolean useDefaultText = enabled;
      if (active && !useDefaultText) {
        // The source is read from a field of this and queried with the split l1 parts, and its
        // Boolean reply replaces useDefaultText.
        NodeSource source = (NodeSource) MemberLookup.field(-8484658371540503762L, h).get(this);
        Object[] stateArgs = MemberLookup.args((char) stopPacketsId, stopPacketsMid, stopPacketsLow);
        Method stateMethod = MemberLookup.method(-8482614204209446148L, h);
        try {
          useDefaultText = (Boolean) stateMethod.invoke(source, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      String key;
      if (useDefaultText) {
        // The message lookup takes a decoded string, messageKey and an empty varargs array, the
        // same shape as the title lookups in the constructor.
        Object[] messageArgs = MemberLookup.args(decryptString(1093779150 + (char) -24965,
                                                               -1093779150 + -(char) -31778, (int) h),
                                                 messageKey, new Object[0]);
        Method messageMethod = MemberLookup.method(-8554617376104631618L, h);
        try {
          key = (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Otherwise the text comes from a static call given the source and computedField.
        NodeSource source = (NodeSource) MemberLookup.field(-8484658371540503762L, h).get(this);
        Object[] textArgs = MemberLookup.args(source, computedField);
        Method textMethod = MemberLookup.method(-8482571909612706893L, h);
        try {
          key = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // setOKButtonText is DialogWrapper's setter for the OK button label, so the label follows
      // each value the listener delivers.
      this.setOKButtonText(key);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a formatted message and throws; when ControlFlags.isEnabled is true, code 2 ends in
   * IllegalStateException and any other code in IllegalArgumentException. The codes match those
   * createSouthPanel reports: 0 and 1 for the parameter lists and 2 for the returned panel.
   */
  private static void throwAccessError(int code) {
    long ID = 40773411874816L;
    boolean active = ControlFlags.isEnabled();

    // Code 2 selects its own template, and every other code shares one.
    String templateMessage = switch (code) {
      case 2 -> decryptString(-1287369540 - -(char) -20301, -1287369540 - -24422, (int) ID);
      default -> decryptString(-1287369540 - -(char) -20304, 1287369540 - 14165, (int) ID);
    };

    int hash = code;
    if (active) {
      // When active, the array length is 2 for code 2 and 3 for every other code, matching the
      // slots filled below; for example, code 0 gets three slots.
      hash = code == 2 ? 2 : 3;
    }

    Object[] arguments = new Object[hash];

    if (active) {
      // Slot 0 depends on whether code is 1, 2 or something else.
      switch (code) {
        case 1 -> arguments[0] = decryptString(-1287369540 - -(char) -20315, 1287369540 - 25395, (int) ID);
        case 2 -> arguments[0] = decryptString(-1287369540 - -(char) -20316, -1287369540 - -(char) -32334, (int) ID);
        default -> arguments[0] = decryptString(-1287369540 - -(char) -20302, -1287369540 - -14317, (int) ID);
      }
    }

    switch (code) {
      // Slot 1 uses a different decryptString argument pair for code 2 than for the other codes.
      case 2 -> arguments[1] = decryptString(-1287369540 - -(char) -20314, -1287369540 - -(char) -23703, (int) ID);
      default -> {
        arguments[1] = decryptString(-1287369540 - -(char) -20313, -1287369540 - -(char) -28843, (int) ID);
        if (!active) {
          arguments[1] = decryptString(-1287369540 - -(char) -20314, -1287369540 - -(char) -23703, (int) ID);
        }
      }
    }

    // Only codes other than 2 fill a third slot, which exists only when the array has length 3.
    if (code != 2) {
      arguments[2] = decryptString(-1287369540 - -(char) -20311, -1287369540 - -27381, (int) ID);
    }

    // String.format fills the template's format specifiers from the arguments array in order.
    String message = String.format(templateMessage, arguments);

    // The exception type follows the same split as the template: code 2 against everything else.
    switch (code) {
      case 2 -> throw new IllegalStateException(message);
      default -> throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns the decoded string for the slot chosen by i0 and i2, decoding it on first use and
   * caching it; i1 affects only the starting decoding keys.
   */
  private static String decryptString(int i0, int i1, int i2) {
    // Only the low 16 bits of the XOR survive, so h can be 0 to 65535, and it must fall below the
    // array length of 13 to index either array.
    int h = (i0 ^ i2 ^ 0xffffd569) & 0xffff;
    // A null entry means the slot has not been decoded yet; once it is filled, later calls for
    // that slot skip decoding, whatever i1 they pass.
    if (decryptedStrings[h] == null) {
      char[] chars = encryptedStrings[h].toCharArray();
      int offset;
      // The low byte of the first encrypted char selects a starting offset; every case and the
      // default give a value from 0 to 255.
      switch (chars[0] & 255) {
        case 0: {
          offset = 162;
          break;
        }
        case 1: {
          offset = 194;
          break;
        }
        case 2: {
          offset = 218;
          break;
        }
        case 3: {
          offset = 109;
          break;
        }
        case 4: {
          offset = 116;
          break;
        }
        case 5: {
          offset = 59;
          break;
        }
        case 6: {
          offset = 141;
          break;
        }
        case 7: {
          offset = 131;
          break;
        }
        case 8: {
          offset = 89;
          break;
        }
        case 9: {
          offset = 160;
          break;
        }
        case 10: {
          offset = 5;
          break;
        }
        case 11: {
          offset = 187;
          break;
        }
        case 12: {
          offset = 45;
          break;
        }
        case 13: {
          offset = 67;
          break;
        }
        case 14: {
          offset = 184;
          break;
        }
        case 15: {
          offset = 214;
          break;
        }
        case 16: {
          offset = 114;
          break;
        }
        case 17: {
          offset = 253;
          break;
        }
        case 18: {
          offset = 225;
          break;
        }
        case 19: {
          offset = 41;
          break;
        }
        case 20: {
          offset = 158;
          break;
        }
        case 21: {
          offset = 29;
          break;
        }
        case 22: {
          offset = 121;
          break;
        }
        case 23: {
          offset = 243;
          break;
        }
        case 24: {
          offset = 80;
          break;
        }
        case 25: {
          offset = 14;
          break;
        }
        case 26: {
          offset = 10;
          break;
        }
        case 27: {
          offset = 192;
          break;
        }
        case 28: {
          offset = 152;
          break;
        }
        case 29: {
          offset = 135;
          break;
        }
        case 30: {
          offset = 197;
          break;
        }
        case 31: {
          offset = 123;
          break;
        }
        case 32: {
          offset = 232;
          break;
        }
        case 33: {
          offset = 103;
          break;
        }
        case 34: {
          offset = 196;
          break;
        }
        case 35: {
          offset = 230;
          break;
        }
        case 36: {
          offset = 249;
          break;
        }
        case 37: {
          offset = 102;
          break;
        }
        case 38: {
          offset = 177;
          break;
        }
        case 39: {
          offset = 120;
          break;
        }
        case 40: {
          offset = 132;
          break;
        }
        case 41: {
          offset = 46;
          break;
        }
        case 42: {
          offset = 34;
          break;
        }
        case 43: {
          offset = 30;
          break;
        }
        case 44: {
          offset = 235;
          break;
        }
        case 45: {
          offset = 94;
          break;
        }
        case 46: {
          offset = 88;
          break;
        }
        case 47: {
          offset = 63;
          break;
        }
        case 48: {
          offset = 11;
          break;
        }
        case 49: {
          offset = 224;
          break;
        }
        case 50: {
          offset = 55;
          break;
        }
        case 51: {
          offset = 149;
          break;
        }
        case 52: {
          offset = 118;
          break;
        }
        case 53: {
          offset = 189;
          break;
        }
        case 54: {
          offset = 36;
          break;
        }
        case 55: {
          offset = 143;
          break;
        }
        case 56: {
          offset = 169;
          break;
        }
        case 57: {
          offset = 133;
          break;
        }
        case 58: {
          offset = 117;
          break;
        }
        case 59: {
          offset = 31;
          break;
        }
        case 60: {
          offset = 71;
          break;
        }
        case 61: {
          offset = 64;
          break;
        }
        case 62: {
          offset = 16;
          break;
        }
        case 63: {
          offset = 32;
          break;
        }
        case 64: {
          offset = 49;
          break;
        }
        case 65: {
          offset = 205;
          break;
        }
        case 66: {
          offset = 72;
          break;
        }
        case 67: {
          offset = 142;
          break;
        }
        case 68: {
          offset = 247;
          break;
        }
        case 69: {
          offset = 40;
          break;
        }
        case 70: {
          offset = 209;
          break;
        }
        case 71: {
          offset = 227;
          break;
        }
        case 72: {
          offset = 148;
          break;
        }
        case 73: {
          offset = 206;
          break;
        }
        case 74: {
          offset = 96;
          break;
        }
        case 75: {
          offset = 108;
          break;
        }
        case 76: {
          offset = 220;
          break;
        }
        case 77: {
          offset = 110;
          break;
        }
        case 78: {
          offset = 150;
          break;
        }
        case 79: {
          offset = 62;
          break;
        }
        case 80: {
          offset = 237;
          break;
        }
        case 81: {
          offset = 61;
          break;
        }
        case 82: {
          offset = 178;
          break;
        }
        case 83: {
          offset = 202;
          break;
        }
        case 84: {
          offset = 130;
          break;
        }
        case 85: {
          offset = 119;
          break;
        }
        case 86: {
          offset = 95;
          break;
        }
        case 87: {
          offset = 128;
          break;
        }
        case 88: {
          offset = 122;
          break;
        }
        case 89: {
          offset = 57;
          break;
        }
        case 90: {
          offset = 200;
          break;
        }
        case 91: {
          offset = 23;
          break;
        }
        case 92: {
          offset = 129;
          break;
        }
        case 93: {
          offset = 211;
          break;
        }
        case 94: {
          offset = 6;
          break;
        }
        case 95: {
          offset = 73;
          break;
        }
        case 96: {
          offset = 124;
          break;
        }
        case 97: {
          offset = 207;
          break;
        }
        case 98: {
          offset = 47;
          break;
        }
        case 99: {
          offset = 86;
          break;
        }
        case 100: {
          offset = 4;
          break;
        }
        case 101: {
          offset = 50;
          break;
        }
        case 102: {
          offset = 161;
          break;
        }
        case 103: {
          offset = 173;
          break;
        }
        case 104: {
          offset = 2;
          break;
        }
        case 105: {
          offset = 7;
          break;
        }
        case 106: {
          offset = 104;
          break;
        }
        case 107: {
          offset = 58;
          break;
        }
        case 108: {
          offset = 101;
          break;
        }
        case 109: {
          offset = 18;
          break;
        }
        case 110: {
          offset = 166;
          break;
        }
        case 111: {
          offset = 229;
          break;
        }
        case 112: {
          offset = 91;
          break;
        }
        case 113: {
          offset = 9;
          break;
        }
        case 114: {
          offset = 74;
          break;
        }
        case 115: {
          offset = 12;
          break;
        }
        case 116: {
          offset = 112;
          break;
        }
        case 117: {
          offset = 51;
          break;
        }
        case 118: {
          offset = 8;
          break;
        }
        case 119: {
          offset = 138;
          break;
        }
        case 120: {
          offset = 60;
          break;
        }
        case 121: {
          offset = 111;
          break;
        }
        case 122: {
          offset = 76;
          break;
        }
        case 123: {
          offset = 99;
          break;
        }
        case 124: {
          offset = 172;
          break;
        }
        case 125: {
          offset = 228;
          break;
        }
        case 126: {
          offset = 1;
          break;
        }
        case 127: {
          offset = 215;
          break;
        }
        case 128: {
          offset = 69;
          break;
        }
        case 129: {
          offset = 188;
          break;
        }
        case 130: {
          offset = 186;
          break;
        }
        case 131: {
          offset = 77;
          break;
        }
        case 132: {
          offset = 245;
          break;
        }
        case 133: {
          offset = 105;
          break;
        }
        case 134: {
          offset = 164;
          break;
        }
        case 135: {
          offset = 68;
          break;
        }
        case 136: {
          offset = 21;
          break;
        }
        case 137: {
          offset = 97;
          break;
        }
        case 138: {
          offset = 179;
          break;
        }
        case 139: {
          offset = 20;
          break;
        }
        case 140: {
          offset = 241;
          break;
        }
        case 141: {
          offset = 165;
          break;
        }
        case 142: {
          offset = 195;
          break;
        }
        case 143: {
          offset = 236;
          break;
        }
        case 144: {
          offset = 85;
          break;
        }
        case 145: {
          offset = 159;
          break;
        }
        case 146: {
          offset = 180;
          break;
        }
        case 147: {
          offset = 13;
          break;
        }
        case 148: {
          offset = 217;
          break;
        }
        case 149: {
          offset = 70;
          break;
        }
        case 150: {
          offset = 33;
          break;
        }
        case 151: {
          offset = 75;
          break;
        }
        case 152: {
          offset = 185;
          break;
        }
        case 153: {
          offset = 66;
          break;
        }
        case 154: {
          offset = 223;
          break;
        }
        case 155: {
          offset = 25;
          break;
        }
        case 156: {
          offset = 113;
          break;
        }
        case 157: {
          offset = 182;
          break;
        }
        case 158: {
          offset = 98;
          break;
        }
        case 159: {
          offset = 193;
          break;
        }
        case 160: {
          offset = 54;
          break;
        }
        case 161: {
          offset = 125;
          break;
        }
        case 162: {
          offset = 15;
          break;
        }
        case 163: {
          offset = 155;
          break;
        }
        case 164: {
          offset = 37;
          break;
        }
        case 165: {
          offset = 226;
          break;
        }
        case 166: {
          offset = 56;
          break;
        }
        case 167: {
          offset = 140;
          break;
        }
        case 168: {
          offset = 234;
          break;
        }
        case 169: {
          offset = 35;
          break;
        }
        case 170: {
          offset = 201;
          break;
        }
        case 171: {
          offset = 170;
          break;
        }
        case 172: {
          offset = 231;
          break;
        }
        case 173: {
          offset = 183;
          break;
        }
        case 174: {
          offset = 28;
          break;
        }
        case 175: {
          offset = 44;
          break;
        }
        case 176: {
          offset = 137;
          break;
        }
        case 177: {
          offset = 107;
          break;
        }
        case 178: {
          offset = 134;
          break;
        }
        case 179: {
          offset = 106;
          break;
        }
        case 180: {
          offset = 174;
          break;
        }
        case 181: {
          offset = 251;
          break;
        }
        case 182: {
          offset = 250;
          break;
        }
        case 183: {
          offset = 139;
          break;
        }
        case 184: {
          offset = 156;
          break;
        }
        case 185: {
          offset = 22;
          break;
        }
        case 186: {
          offset = 204;
          break;
        }
        case 187: {
          offset = 127;
          break;
        }
        case 188: {
          offset = 219;
          break;
        }
        case 189: {
          offset = 153;
          break;
        }
        case 190: {
          offset = 17;
          break;
        }
        case 191: {
          offset = 52;
          break;
        }
        case 192: {
          offset = 136;
          break;
        }
        case 193: {
          offset = 254;
          break;
        }
        case 194: {
          offset = 24;
          break;
        }
        case 195: {
          offset = 191;
          break;
        }
        case 196: {
          offset = 81;
          break;
        }
        case 197: {
          offset = 151;
          break;
        }
        case 198: {
          offset = 146;
          break;
        }
        case 199: {
          offset = 171;
          break;
        }
        case 200: {
          offset = 248;
          break;
        }
        case 201: {
          offset = 244;
          break;
        }
        case 202: {
          offset = 93;
          break;
        }
        case 203: {
          offset = 26;
          break;
        }
        case 204: {
          offset = 168;
          break;
        }
        case 205: {
          offset = 190;
          break;
        }
        case 206: {
          offset = 222;
          break;
        }
        case 207: {
          offset = 84;
          break;
        }
        case 208: {
          offset = 203;
          break;
        }
        case 209: {
          offset = 42;
          break;
        }
        case 210: {
          offset = 240;
          break;
        }
        case 211: {
          offset = 3;
          break;
        }
        case 212: {
          offset = 213;
          break;
        }
        case 213: {
          offset = 38;
          break;
        }
        case 214: {
          offset = 115;
          break;
        }
        case 215: {
          offset = 167;
          break;
        }
        case 216: {
          offset = 65;
          break;
        }
        case 217: {
          offset = 39;
          break;
        }
        case 218: {
          offset = 48;
          break;
        }
        case 219: {
          offset = 175;
          break;
        }
        case 220: {
          offset = 216;
          break;
        }
        case 221: {
          offset = 208;
          break;
        }
        case 222: {
          offset = 221;
          break;
        }
        case 223: {
          offset = 157;
          break;
        }
        case 224: {
          offset = 90;
          break;
        }
        case 225: {
          offset = 154;
          break;
        }
        case 226: {
          offset = 176;
          break;
        }
        case 227: {
          offset = 238;
          break;
        }
        case 228: {
          offset = 126;
          break;
        }
        case 229: {
          offset = 239;
          break;
        }
        case 230: {
          offset = 79;
          break;
        }
        case 231: {
          offset = 43;
          break;
        }
        case 232: {
          offset = 252;
          break;
        }
        case 233: {
          offset = 198;
          break;
        }
        case 234: {
          offset = 19;
          break;
        }
        case 235: {
          offset = 163;
          break;
        }
        case 236: {
          offset = 0;
          break;
        }
        case 237: {
          offset = 246;
          break;
        }
        case 238: {
          offset = 144;
          break;
        }
        case 239: {
          offset = 53;
          break;
        }
        case 240: {
          offset = 100;
          break;
        }
        case 241: {
          offset = 145;
          break;
        }
        case 242: {
          offset = 181;
          break;
        }
        case 243: {
          offset = 233;
          break;
        }
        case 244: {
          offset = 27;
          break;
        }
        case 245: {
          offset = 92;
          break;
        }
        case 246: {
          offset = 82;
          break;
        }
        case 247: {
          offset = 242;
          break;
        }
        case 248: {
          offset = 147;
          break;
        }
        case 249: {
          offset = 78;
          break;
        }
        case 250: {
          offset = 199;
          break;
        }
        case 251: {
          offset = 255;
          break;
        }
        case 252: {
          offset = 210;
          break;
        }
        case 253: {
          offset = 83;
          break;
        }
        case 254: {
          offset = 212;
          break;
        }
        default: {
          offset = 87;
        }
      }
      // Both starting keys come from i1 ^ i2: lowKey from bits 0 to 7 and highKey from bits 8 to
      // 15, each reduced by offset and wrapped into 0 to 255. Example: a low byte of 10 with
      // offset 20 gives -10, then 246.
      int mixed = i1 ^ i2;
      int lowKey = (mixed & 255) - offset;
      // A single +256 is enough because both operands lie in 0 to 255, so the difference is never
      // below -255.
      if (lowKey < 0) {
        lowKey += 256;
      }

      int highKey = (mixed & 0xffff) >>> 8;
      highKey -= offset;
      if (highKey < 0) {
        highKey += 256;
      }

      int current;
      // Even positions use lowKey and odd positions use highKey, so the two key streams advance
      // independently.
      for (int index = 0; index < chars.length; ++index) {
        if (index % 2 == 0) {
          current = chars[index];
          // The XOR changes only the low eight bits of the char, since the key never exceeds 255.
          chars[index] = (char) (current ^ lowKey);
          // The key becomes the decoded char XOR the key rotated left by 5 within eight bits,
          // masked to 0 to 255; for example, key 128 rotates to 16. Because the decoded char feeds
          // in, each key depends on every earlier char at the same parity.
          lowKey = (chars[index] ^ (lowKey << 5 | lowKey >>> 3)) & 255;
        } else {
          current = chars[index];
          chars[index] = (char) (current ^ highKey);
          highKey = (chars[index] ^ (highKey << 5 | highKey >>> 3)) & 255;
        }
      }

      // Interning makes equal decoded strings share one instance, which the cache returns on every
      // later call for this slot.
      decryptedStrings[h] = (new String(chars)).intern();
    }

    return decryptedStrings[h];
  }

  /**
   * Lets any Throwable, checked or not, propagate without wrapping: T is inferred as
   * RuntimeException at each call site, so nothing has to be declared, and the cast is erased, so
   * no check happens at run time. The RuntimeException return type lets callers write throw
   * rethrow(x), which the compiler treats as ending the block.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Raw strings produced by the static initializer, indexed by the same slot that decryptString
   * computes.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with the same length as encryptedStrings; a null entry marks a slot that has not been
   * decoded yet.
   */
  private static final String[] decryptedStrings;

  static {
    // Both arrays are sized 13, which bounds how many chunks the initializer can store and which
    // slots decryptString can address.
    int initialStringArrayCap = 13;
    String[] stringArray = new String[initialStringArrayCap];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Each later chunk's length is stored as a char just before it; the first chunk's length is
    // given here instead of being read from data.
    char chunkLength = '!';
    // Starting at -1 makes the first increment land on index 0; after each chunk, position points
    // at the next length char, which the increment then steps over.
    int position = -1;
    // key applies to every char of the current part and is combined with a mask that depends on
    // the char's index.
    int key = 125;
    // secondPart flips once; the loop then reads a second data set with its own key and first
    // chunk length, and stops when that set runs out.
    boolean secondPart = false;

    // Each chunk is xor-masked with the key and a repeating seven-value table
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the chunk's indices, so index 8 uses the same mask as
        // index 1, and key ^ mask is XORed into each char.
        switch (index % 7) {
          case 0:
            mask = 62;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 30;
            break;
          case 5:
            mask = 1;
            break;
          default:
            mask = 45;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Chunks are stored in the order read, so count gives each chunk's slot.
      stringArray[count++] = new String(chars).intern();

      // If data remains, the char at the new position is the next chunk's length; otherwise the
      // current part is finished.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      // Switching to the second part resets position to -1 and loads the new data, key 100 and a
      // first chunk length of 16.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 100;
      secondPart = true;
    }

    // encryptedStrings holds every stored chunk, and decryptedStrings starts with all entries null
    // so that decryptString fills it on demand.
    encryptedStrings = stringArray;
    decryptedStrings = new String[initialStringArrayCap];
  }
}
