/*
 * A modal remote-session dialog that reaches its collaborators through CallHelper lookups keyed by
 * long numbers. Each lookup is driven by a 48-bit key split into a 32-bit high part and two 16-bit
 * parts. The five-argument constructor packs three ids into that key and delegates to the
 * four-argument one. That constructor fetches a service, picks a title from its Boolean state,
 * stores the fields and then runs a method on the finished object. init and createSouthPanel build
 * a custom footer, with a participant panel above a button row. OK, cancel and the banner's stop
 * action all funnel into handleDismiss, which decides whether to confirm, notify, finish and
 * close. Display strings come lazily from decodeString, and every checked failure is rethrown
 * unchanged through sneakyThrow.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.remote.services.ActionTarget;
import com.intellij.ide.session.RemoteActions;
import com.intellij.ide.settings.ui.ActionButtonBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;
import com.jetbrains.codeWithMe.model.CallHelper;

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

// Members are resolved at runtime through CallHelper by numeric keys.
public class SessionDialog extends DialogWrapper {
  /**
   * The only RemoteActions-typed field, assigned once in the four-argument constructor.
   */
  private final RemoteActions session;
  /**
   * Assigned once in the constructor; in the five-argument path the same Callback is also handed
   * to the RemoteModelProxy.
   */
  private final Callback settings;
  /**
   * In the five-argument constructor this is the RemoteModelProxy built from the same settings and
   * a separately derived key.
   */
  private final DialogCallbacks callbacks;
  /**
   * Holds the 13 raw entries built by the static initializer; decodeString reads one by slot and
   * never writes here.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache parallel to encryptedStrings: a slot stays null until decodeString first resolves
   * it, and later calls return the cached interned string.
   */
  private static final String[] decryptedStrings;

  static {
    // Entries are stored in the order their segments appear, with count as the next free index
    // across both passes.
    String[] decoded = new String[13];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // The first segment's length comes from the char literal (33). Each later length is read from
    // the data itself.
    int segmentLength = '!';
    // Starts at -1 so the increment at the top of the loop lands on the first segment. On later
    // rounds the same increment steps over the length char that preceded the segment.
    int offset = -1;
    int salt = 11;
    boolean secondPart = false;
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The per-character key is salt XOR a mask chosen by position modulo 7. The pattern
        // therefore repeats every seven characters and restarts at index 0 for each segment.
        switch (index % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 103;
            break;
          case 3:
            mask = 83;
            break;
          case 4:
            mask = 41;
            break;
          case 5:
            mask = 53;
            break;
          default:
            mask = 18;
            break;
        }
        // Decoding is done in place on the copied char array, so the source string is left
        // untouched.
        chars[index] = (char)(chars[index] ^ (salt ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded texts share one instance.
      decoded[count++] = new String(chars).intern();
      // Advances past the segment just decoded. If data remains, the char at the new offset holds
      // the next segment's length.
      if ((offset += segmentLength) < dataLength) {
        segmentLength = data.charAt(offset);
        continue;
      }
      // Only the second block ends the loop. The first block falls through to load the second one
      // with its own salt and starting length.
      if (secondPart) {
        break;
      }
      // the second block of strings is masked with another salt
      data = "";
      dataLength = ""
          .length();
      // The first segment of the second block has a fixed length of 16, as the char literal gives.
      segmentLength = '\u0010';
      offset = -1;
      salt = 123;
      secondPart = true;
    }
    // The decoded entries become the source table, and the cache starts out all null, to be filled
    // on demand.
    encryptedStrings = decoded;
    decryptedStrings = new String[13];
  }

  /**
   * Packs the ids into one long: idHigh fills bits 32 to 63, the low 16 bits of kind fill bits 16
   * to 31, and the low 16 bits of idLow fill bits 0 to 15. For example idHigh=1, kind=2, idLow=3
   * gives 0x0000000100020003. Two different XOR constants then derive one key for this dialog and
   * another for the proxy.
   */
  SessionDialog(RemoteActions session, int idHigh, short kind, int idLow, Callback settings) {
    this(session,
         ((long)idHigh << 32 | ((long)kind << 48) >>> 32 | ((long)idLow << 48) >>> 48) ^ 0x2300076154efL,
         settings,
         new RemoteModelProxy(settings,
                              ((long)idHigh << 32 | ((long)kind << 48) >>> 32 | ((long)idLow << 48) >>> 48) ^ 0x17a5641fc050L));
  }

  /**
   * The caller's key is never used raw. It is XORed with fixed constants to derive a service key
   * and a message key, and it also selects each reflected method. Work then runs in a fixed order:
   * get the service, read its Boolean state, resolve the title, set the fields, disable cancel,
   * and finally invoke a method on this.
   */
  SessionDialog(RemoteActions session, long key, Callback settings, DialogCallbacks callbacks) {
    // The DialogWrapper(boolean) constructor marks this dialog as one that may parent other
    // dialogs.
    super(true);
    long serviceKey = key ^ 0x6ea2e660526fL;
    // Splits the derived key back into the 32/16/16 layout that the five-argument constructor
    // packs, so the called method receives three parts rather than a long.
    int serviceKeyHigh = (int)(serviceKey >>> 32);
    int serviceKeyMiddle = (int)(serviceKey << 32 >>> 48);
    int serviceKeyLow = (int)(serviceKey << 48 >>> 48);
    long messageKey = key ^ 0x57f76d69c421L;
    try {
      Object[] serviceArgs = CallHelper.args(serviceKeyHigh, (short)serviceKeyMiddle, serviceKeyLow);
      Method serviceMethod = CallHelper.method(-2869541828429277605L, key);
      Object service;
      try {
        // A null receiver means the looked-up method is static. Unwrapping
        // InvocationTargetException lets the callee's own exception reach sneakyThrow instead of
        // the reflection wrapper.
        service = serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = CallHelper.noArgs();
      Method stateMethod = CallHelper.method(-2649736903029869187L, key);
      boolean active;
      try {
        // The result is unboxed straight away, so a null Boolean from the service would fail here
        // with NullPointerException.
        active = (Boolean)stateMethod.invoke(service, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // The Boolean state selects one of two decoded strings as the lookup argument. The empty
      // Object array supplies no extra parameters.
      Object[] titleArgs = CallHelper.args(active
                                           ? decodeString(-1648729530 - 9598, 1648729530 + 8011, (int)key)
                                           : decodeString(-1648729530 - 9597, -1648729530 - 292, (int)key),
                                           messageKey, new Object[0]);
      Method titleMethod = CallHelper.method(-2865354915297609819L, key);
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.setTitle(title);
      this.session = session;
      this.settings = settings;
      this.callbacks = callbacks;
      // Disabling the cancel action keeps it from closing the dialog. init also hides the cancel
      // button, so the dialog is left only through OK or the stop action.
      this.getCancelAction().setEnabled(false);
      Object[] initArgs = CallHelper.noArgs();
      Method initMethod = CallHelper.method(-2649532948756563593L, key);
      try {
        // Runs only after every field has been assigned, because methods reached from here read
        // those fields through CallHelper.
        initMethod.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow never returns; the throw keyword only tells the compiler that this path ends.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void init() {
    try {
      // This method carries its own fixed key instead of taking one from the caller, and it uses
      // that key both to pick members and to derive listenerKey.
      long key = 13594122648160L;
      long listenerKey = key ^ 0xe4cd8b8a44bL;
      // super.init builds the dialog's panels, calling createCenterPanel and createSouthPanel. It
      // must come before getButton, which can only find a button that has already been created.
      super.init();
      Object target = CallHelper.field(-576010921300873943L, key).get(this);
      // Registers updateOkButtonText as a Consumer<Boolean> on a field of this, so each Boolean
      // the target reports rewrites the OK button label.
      Object[] args = CallHelper.args(listenerKey, CallHelper.field(-574943995605271535L, key).get(null),
                                      (Consumer<Boolean>)this::updateOkButtonText);
      Method method = CallHelper.method(-574410370143100527L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hides the cancel button that DialogWrapper created; cancel handling stays in
      // doCancelAction.
      getButton(getCancelAction()).setVisible(false);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      long key = 23601751566431L;
      // Passes a key-derived value and a field of this to a static method. This happens before
      // super.show puts the dialog on screen.
      Object[] args = CallHelper.args(key ^ 0xa926f82b5e8L, CallHelper.field(-6179977855229717690L, key).get(this));
      Method method = CallHelper.method(-6180400877110813321L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      super.show();
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Answers from a field of this rather than from stored state. The caller's key both selects the
   * members and is XORed into queryKey, so the answer depends on the key given.
   */
  public boolean isSessionActive(long key) {
    try {
      long queryKey = key ^ 0x165ec0aa1675L;
      Object holder = CallHelper.field(7685582745701138304L, key).get(this);
      Object[] args = CallHelper.args(CallHelper.field(7686613963035553464L, key).get(null), queryKey);
      Method method = CallHelper.method(7687061815806395736L, key);
      Object result;
      try {
        result = method.invoke(holder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unboxing here means a null result would throw NullPointerException instead of returning
      // false.
      return (Boolean)result;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    // Returning null leaves the content pane without a border; createSouthPanel sets the default
    // border on the footer itself.
    return null;
  }

  @Override
  public void doCancelAction() {
    try {
      long key = 43966981831712L;
      long dismissKey = key ^ 0x64b2de114d3dL;
      // Exit code 1 is DialogWrapper's cancel code. The fixed key is split into int, short and
      // int, which matches handleDismiss's parameter shape, so cancel closes only through that
      // path.
      Object[] args = CallHelper.args(1, (int)(dismissKey >>> 32), (short)(int)(dismissKey << 32 >>> 48),
                                      (int)(dismissKey << 48 >>> 48));
      Method method = CallHelper.method(9099543823660942716L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 72890790822654L;
      long dismissKey = key ^ 0x10537f5f3e3L;
      Object[] args = CallHelper.args(0, (int)(dismissKey >>> 32), (short)(int)(dismissKey << 32 >>> 48),
                                      (int)(dismissKey << 48 >>> 48));
      Method method = CallHelper.method(-4569333575659439198L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftSideButtons,
                                    @NotNull List<? extends JButton> rightSideButtons,
                                    boolean smallPadding) {
    try {
      long key = 128538693359159L;
      long buttonPanelKey = key ^ 0x172300641ef2L;
      long participantKey = key ^ 0x6115268db20dL;
      int participantKeyHigh = (int)(participantKey >>> 32);
      int participantKeyMiddle = (int)(participantKey << 32 >>> 48);
      int participantKeyLow = (int)(participantKey << 48 >>> 48);
      // When InProductNotifier.getKey() returns null, a null leftSideButtons is reported with code
      // 0 and rightSideButtons is then checked with code 1. Otherwise leftSideButtons is the list
      // checked with code 1.
      String flag = InProductNotifier.getKey();
      List<? extends JButton> checkedButtons = leftSideButtons;
      if (flag == null) {
        if (checkedButtons == null) {
          Object[] reportArgs = CallHelper.args(0);
          Method reportMethod = CallHelper.method(6077187100087896497L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checkedButtons = rightSideButtons;
      }
      if (checkedButtons == null) {
        Object[] reportArgs = CallHelper.args(1);
        Method reportMethod = CallHelper.method(6077187100087896497L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The default panel is built first so the object is there to reuse, but its contents are
      // cleared once the button row is complete.
      JPanel dialogPanel = super.createSouthPanel(leftSideButtons, rightSideButtons, smallPadding);
      JBBox buttonPanel = JBBox.createHorizontalBox();

      Object[] panelArgs = CallHelper.args(buttonPanelKey);
      Method panelMethod = CallHelper.method(6076861530503521498L, key);
      JComponent component;
      try {
        // The method is invoked on this with a single long, matching createButtonPanel(long). The
        // component it returns goes first in the row, followed by a 20-pixel strut.
        component = (JComponent)panelMethod.invoke(this, panelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      buttonPanel.add(component);
      buttonPanel.add(Box.createHorizontalStrut(20));

      Object[] iteratorArgs = CallHelper.noArgs();
      Method iteratorMethod = CallHelper.method(6296568942047140511L, key);
      Iterator<?> iterator;
      try {
        // The right-side buttons are walked in iteration order through reflected iterator, hasNext
        // and next calls, and each one is appended to the horizontal box after the strut.
        iterator = (Iterator<?>)iteratorMethod.invoke(rightSideButtons, iteratorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = CallHelper.noArgs();
        Method hasNextMethod = CallHelper.method(6296765927442320496L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean)hasNextMethod.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = CallHelper.noArgs();
          Method nextMethod = CallHelper.method(6296434798478484170L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton)next;
          buttonPanel.add(button);
          // When the flag is set the loop stops after the first button. This skips the rebuild
          // below, so the default panel is returned as super built it.
          if (flag != null) {
            break;
          }
          continue;
        }
        // Runs once the iterator is exhausted. The default contents, including any left-side
        // buttons, are removed and replaced by a participant panel for the stored RemoteActions
        // and the new button row, each added under a decoded layout constraint.
        dialogPanel.removeAll();
        dialogPanel.add(new ParticipantPanel((RemoteActions)CallHelper.field(6077292845682393470L, key).get(this),
                                             participantKeyHigh, (short)participantKeyMiddle, participantKeyLow),
                        decodeString(1087881000 - 2947, 1087881000 + 15134, (int)key));
        dialogPanel.add(buttonPanel, decodeString(1087881000 - 2948, 1087881000 - 1469, (int)key));
        // The default border is applied here because createContentPaneBorder returns null.
        dialogPanel.setBorder(createDefaultBorder());
        break;
      }
      // The panel was assigned from super.createSouthPanel above, and a null one is reported with
      // code 2 before being returned.
      if (dialogPanel == null) {
        Object[] reportArgs = CallHelper.args(2);
        Method reportMethod = CallHelper.method(6077187100087896497L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return dialogPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  @Nullable
  protected JComponent createCenterPanel() {
    try {
      long key = 57302446338893L;
      // Delegates the whole center panel to a static factory, passing a key-derived value and
      // three fields of this. The factory's JPanel is returned as is.
      Object[] args = CallHelper.args(key ^ 0x49590c52dbc0L,
                                      CallHelper.field(8155070452812817412L, key).get(this),
                                      CallHelper.field(8155578608454289492L, key).get(this),
                                      CallHelper.field(8154516618479226678L, key).get(this));
      Method method = CallHelper.method(8154550947638360634L, key);
      try {
        return (JPanel)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the left part of the footer row. A banner is fetched from a field of this,
   * createStopAction is registered on it as a Supplier, a static builder wraps the banner, and
   * addListeners is attached as a Runnable. Each derived key is the caller's key XORed with its
   * own constant.
   */
  private JComponent createButtonPanel(long key) {
    try {
      long bannerKey = key ^ 0x4c10a7413679L;
      long stopActionKey = key ^ 0x1b8ca0b6cfe1L;
      long builderKey = key ^ 0x5e971bc3660L;
      long listenerKey = key ^ 0x2c5abbedb0d8L;
      Object holder = CallHelper.field(5378694918670131084L, key).get(this);
      Object[] bannerArgs = CallHelper.args(CallHelper.field(5378241768090704026L, key).get(null), bannerKey);
      Method bannerMethod = CallHelper.method(5377781396707681620L, key);
      Object bannerValue;
      try {
        bannerValue = bannerMethod.invoke(holder, bannerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast fixes the lookup's contract: it must yield a BannerEvent, or a ClassCastException
      // is rethrown.
      BannerEvent banner = (BannerEvent)bannerValue;
      Object[] stopArgs = CallHelper.args(stopActionKey, CallHelper.field(5378159716042555400L, key).get(null),
                                          (Supplier<Runnable>)this::createStopAction);
      Method stopMethod = CallHelper.method(5378368477541474457L, key);
      try {
        stopMethod.invoke(banner, stopArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] builderArgs = CallHelper.args(banner, builderKey);
      Method builderMethod = CallHelper.method(5378349900553214909L, key);
      ActionButtonBuilder action;
      try {
        action = (ActionButtonBuilder)builderMethod.invoke(null, builderArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] listenerArgs = CallHelper.args(listenerKey, (Runnable)this::addListeners);
      Method listenerMethod = CallHelper.method(5377990192445802814L, key);
      try {
        listenerMethod.invoke(action, listenerArgs);
        // ActionButtonBuilder is returned directly as the JComponent, which requires it to be a
        // JComponent subtype.
        return action;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the 48-bit key with the same packing as the five-argument constructor. Callers give 0
   * for OK and stop and 1 for cancel. When InProductNotifier.getKey() returns null and a state
   * lookup is false, the user must confirm first. Declining returns without closing. After
   * confirming, the Callback is asked to accept: acceptance notifies listeners, while refusal runs
   * a decline call. Otherwise, listeners are notified, the finish step runs, and the dialog closes
   * with exitCode.
   */
  private void handleDismiss(int exitCode, int keyHigh, short keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 32 | ((long)keyMiddle << 48) >>> 32 | ((long)keyLow << 48) >>> 48;
      long stateKey = key ^ 0x6c9a1a494fa1L;
      long confirmKey = key ^ 0x41b77c0a298bL;
      long acceptKey = key ^ 0x3b353d390f69L;
      long notifyKey = key ^ 0x22d5a6bad8b7L;
      long declineKey = key ^ 0x7d0085aed820L;
      int declineKeyHigh = (int)(declineKey >>> 32);
      int declineKeyMiddle = (int)(declineKey << 32 >>> 48);
      int declineKeyLow = (int)(declineKey << 48 >>> 48);
      long finishKey = key ^ 0x62cafd7ba41eL;
      String flag = InProductNotifier.getKey();
      if (flag == null) {
        Object stateHolder = CallHelper.field(3710075545770288724L, key).get(this);
        Object[] stateArgs = CallHelper.args(CallHelper.field(3708763119714695020L, key).get(null), stateKey);
        Method stateMethod = CallHelper.method(3709162046625897612L, key);
        Object state;
        try {
          state = stateMethod.invoke(stateHolder, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A true state skips confirmation entirely and drops to the notify, finish and close
        // sequence at the end.
        if (!((Boolean)state)) {
          Object[] confirmArgs = CallHelper.args(CallHelper.field(3710430471994214916L, key).get(this), confirmKey,
                                                 getRootPane());
          Method confirmMethod = CallHelper.method(3708842671283932046L, key);
          boolean confirmed;
          try {
            confirmed = (Boolean)confirmMethod.invoke(null, confirmArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!confirmed) {
            // Returning here leaves the dialog open. OK, cancel and stop all behave this way when
            // the user declines.
            return;
          }
          Callback currentSettings = (Callback)CallHelper.field(3710430471994214916L, key).get(this);
          // The sign tests read the parts of the packed key, so a caller's fixed key decides
          // whether the accept check runs. A negative high part skips it and goes straight to the
          // keyLow test below.
          if (keyHigh >= 0) {
            Object[] acceptArgs = CallHelper.args(acceptKey);
            Method acceptMethod = CallHelper.method(3710489869693530687L, key);
            boolean accepted;
            try {
              accepted = (Boolean)acceptMethod.invoke(currentSettings, acceptArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (accepted) {
              Object settingsValue = CallHelper.field(3710430471994214916L, key).get(this);
              Object topic = CallHelper.field(3697366620780252926L, key).get(null);
              Object targetHolder = CallHelper.field(3710075545770288724L, key).get(this);
              // Uses a different static field from the state lookup with the same holder, method
              // and stateKey, so the same accessor serves two purposes.
              Object[] targetArgs = CallHelper.args(CallHelper.field(3708980444681370869L, key).get(null), stateKey);
              Method targetMethod = CallHelper.method(3709162046625897612L, key);
              Object target;
              try {
                target = targetMethod.invoke(targetHolder, targetArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] notifyArgs = CallHelper.args(notifyKey, settingsValue, topic, (ActionTarget)target);
              Method notifyMethod = CallHelper.method(3709035820161368170L, key);
              try {
                notifyMethod.invoke(null, notifyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // On the accepted path the finish step runs when keyLow is zero or more. On the
              // later path it needs keyLow above zero, so a zero low part only finishes after
              // acceptance.
              if (keyLow >= 0) {
                Object[] finishArgs = CallHelper.args(finishKey, CallHelper.field(3710430471994214916L, key).get(this));
                Method finishMethod = CallHelper.method(3709073591525274568L, key);
                try {
                  finishMethod.invoke(null, finishArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // DialogWrapper.close(int) closes the dialog with the given exit code. The return
              // keeps execution out of the decline branch.
              close(exitCode);
              return;
            }
            currentSettings = (Callback)CallHelper.field(3710430471994214916L, key).get(this);
            // The decline call gets the settings, the decline key split into the 32/16/16 parts,
            // and the same static topic field used for notification.
            Object[] declineArgs = CallHelper.args(currentSettings, declineKeyHigh, (short)declineKeyMiddle, declineKeyLow,
                                                   CallHelper.field(3697366620780252926L, key).get(null));
            Method declineMethod = CallHelper.method(3709223512473626205L, key);
            try {
              declineMethod.invoke(null, declineArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (keyLow > 0) {
            Object[] finishArgs = CallHelper.args(finishKey, CallHelper.field(3710430471994214916L, key).get(this));
            Method finishMethod = CallHelper.method(3709073591525274568L, key);
            try {
              finishMethod.invoke(null, finishArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          close(exitCode);
          return;
        }
      }
      // This unconditional sequence runs when the flag is set or the state lookup was true:
      // notify, then finish, then close, with no confirmation and no sign tests.
      Object settingsValue = CallHelper.field(3710430471994214916L, key).get(this);
      Object topic = CallHelper.field(3697366620780252926L, key).get(null);
      Object targetHolder = CallHelper.field(3710075545770288724L, key).get(this);
      Object[] targetArgs = CallHelper.args(CallHelper.field(3708980444681370869L, key).get(null), stateKey);
      Method targetMethod = CallHelper.method(3709162046625897612L, key);
      Object target;
      try {
        target = targetMethod.invoke(targetHolder, targetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] notifyArgs = CallHelper.args(notifyKey, settingsValue, topic, (ActionTarget)target);
      Method notifyMethod = CallHelper.method(3709035820161368170L, key);
      try {
        notifyMethod.invoke(null, notifyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = CallHelper.args(finishKey, CallHelper.field(3710430471994214916L, key).get(this));
      Method finishMethod = CallHelper.method(3709073591525274568L, key);
      try {
        finishMethod.invoke(null, finishArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      close(exitCode);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Run by the action button built in createButtonPanel. It obtains a connection from a static
   * factory and builds a listener from a field of this, then subscribes that listener to a static
   * topic on the connection.
   */
  private void addListeners() {
    try {
      long key = 8851908053007L;
      long connectionKey = key ^ 0x59d1efd82b0dL;
      long listenerKey = key ^ 0x4bfef05b8791L;
      long subscribeKey = key ^ 0x3a58971f1a8L;
      Object[] connectionArgs = CallHelper.args(connectionKey);
      Method connectionMethod = CallHelper.method(-3915363522912032229L, key);
      Object connection;
      try {
        connection = connectionMethod.invoke(null, connectionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object topic = CallHelper.field(-3864682109735028756L, key).get(null);
      Object[] listenerArgs = CallHelper.args(listenerKey, CallHelper.field(-3859974865044791482L, key).get(this));
      Method listenerMethod = CallHelper.method(-3860553150099633188L, key);
      Object listener;
      try {
        listener = listenerMethod.invoke(null, listenerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Subscription needs both the connection and the listener, so the two lookups above must
      // come first.
      Object[] subscribeArgs = CallHelper.args(subscribeKey, topic, listener);
      Method subscribeMethod = CallHelper.method(-3860451184460873869L, key);
      try {
        subscribeMethod.invoke(connection, subscribeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private Runnable createStopAction() {
    // Returns a fresh method reference on each call, so each Runnable the banner obtains is bound
    // to this dialog.
    return this::runStopAction;
  }

  private void runStopAction() {
    try {
      long key = 104697051411937L;
      long dismissKey = key ^ 0x1c76accac4fcL;
      // Uses exit code 0, the same code as OK, with its own fixed key. Stopping from the banner
      // therefore follows the same confirm-and-close rules as OK.
      Object[] args = CallHelper.args(0, (int)(dismissKey >>> 32), (short)(int)(dismissKey << 32 >>> 48),
                                      (int)(dismissKey << 48 >>> 48));
      Method method = CallHelper.method(-609839584134394691L, key);
      try {
        method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Called with each Boolean reported to the listener that init registered. The Boolean is unboxed
   * at once, so a null value would fail. A true value selects a decoded message. A false value,
   * when InProductNotifier.getKey() returns null, asks the settings whether to use that message
   * anyway. Otherwise the text is built from the settings and the packed text key.
   */
  private void updateOkButtonText(Boolean free) {
    try {
      long key = 82814444444851L;
      long checkKey = key ^ 0x332a82f622c7L;
      long messageKey = key ^ 0x7377b2a701caL;
      long textKey = key ^ 0x74edcfeaab8L;
      int textKeyHigh = (int)(textKey >>> 32);
      int textKeyMiddle = (int)(textKey << 32 >>> 48);
      int textKeyLow = (int)(textKey << 48 >>> 48);
      String flag = InProductNotifier.getKey();
      boolean useMessage = free;
      // The settings check runs only when the flag is null and the reported value is false. For
      // example, free=true goes straight to the message without querying settings.
      if (flag == null && !useMessage) {
        Callback currentSettings = (Callback)CallHelper.field(2220293053393872810L, key).get(this);
        Object[] checkArgs = CallHelper.args(checkKey);
        Method checkMethod = CallHelper.method(2220352677828337553L, key);
        try {
          useMessage = (Boolean)checkMethod.invoke(currentSettings, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String s;
      if (useMessage) {
        Object[] messageArgs = CallHelper.args(decodeString(1115012490 - (char)-15261, -1114881420 + -(char)-12151, (int)key),
                                               messageKey, new Object[0]);
        Method messageMethod = CallHelper.method(2150207559637332558L, key);
        try {
          s = (String)messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else {
        Callback currentSettings = (Callback)CallHelper.field(2220293053393872810L, key).get(this);
        // The text key travels as 32/16/16 parts with the settings placed between them, matching
        // the parameter order of the static text builder.
        Object[] textArgs = CallHelper.args(textKeyHigh, (short)textKeyMiddle, currentSettings, textKeyLow);
        Method textMethod = CallHelper.method(2220742042768470220L, key);
        try {
          s = (String)textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // DialogWrapper's setOKButtonText relabels the OK button; the dialog's other state is left
      // as it was.
      setOKButtonText(s);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing. Index 2 produces an IllegalStateException and any other index an
   * IllegalArgumentException, each with a message from String.format over decoded parts.
   */
  private static void throwFormattedError(int index) {
    long key = 37246199223792L;
    String flag = InProductNotifier.getKey();
    String format;
    try {
      switch (index) {
        case 2:
          format = decodeString(-242872710 - -(char)-24084, -242872710 - -(char)-9707, (int)key);
          break;
        default:
          format = decodeString(-242872710 - -(char)-24085, 242872710 - (char)-31554, (int)key);
      }
    }
    catch (IllegalArgumentException IAE) {
      throw rethrowIllegalArgument(IAE);
    }

    int argCount = index;
    // When the flag is null the argument count depends only on the index: 2 for index 2 and 3 for
    // any other index, matching the args[2] write that only non-2 indexes make.
    if (flag == null) {
      switch (index) {
        case 2:
          argCount = 2;
          break;
        default:
          argCount = 3;
      }
    }
    Object[] args = new Object[argCount];
    if (flag == null) {
      switch (index) {
        case 1:
          args[0] = decodeString(-242872710 - -(char)-24082, 242872710 - 31949, (int)key);
          break;
        case 2:
          args[0] = decodeString(-242872710 - -(char)-24081, -242872710 - -(char)-10451, (int)key);
          break;
        default:
          args[0] = decodeString(-242872710 - -(char)-24083, 242872710 - (char)-29068, (int)key);
      }
    }
    // When the flag is set, non-2 indexes reuse the second argument that index 2 uses.
    switch (index) {
      case 2:
        args[1] = decodeString(-242872710 - -(char)-24079, -242872710 - -(char)-9621, (int)key);
        break;
      default:
        args[1] = decodeString(-242872710 - -(char)-24080, 242872710 - (char)-6596, (int)key);
        if (flag != null) {
          args[1] = decodeString(-242872710 - -(char)-24079, -242872710 - -(char)-9621, (int)key);
        }
    }
    switch (index) {
      case 2:
        break;
      default:
        args[2] = decodeString(-242872710 - -(char)-24078, -242872710 - -(char)-8746, (int)key);
    }
    String message = String.format(format, args);

    switch (index) {
      case 2:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Identity method that returns the same exception, so the catch above rethrows the original.
   */
  private static IllegalArgumentException rethrowIllegalArgument(IllegalArgumentException e) {
    return e;
  }

  /**
   * Returns the cached string for a slot, decoding it on first use. Only the low 16 bits of index
   * XOR key XOR the constant choose the slot, and the result must fall in 0 to 12 or the array
   * access fails. The first char's low byte picks a shift from a 256-way table, where the default
   * covers 255.
   */
  private static String decodeString(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffe590) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 109; break;
        case 1: shift = 67; break;
        case 2: shift = 207; break;
        case 3: shift = 255; break;
        case 4: shift = 114; break;
        case 5: shift = 29; break;
        case 6: shift = 250; break;
        case 7: shift = 23; break;
        case 8: shift = 190; break;
        case 9: shift = 249; break;
        case 10: shift = 128; break;
        case 11: shift = 162; break;
        case 12: shift = 127; break;
        case 13: shift = 43; break;
        case 14: shift = 197; break;
        case 15: shift = 41; break;
        case 16: shift = 163; break;
        case 17: shift = 206; break;
        case 18: shift = 11; break;
        case 19: shift = 186; break;
        case 20: shift = 55; break;
        case 21: shift = 160; break;
        case 22: shift = 66; break;
        case 23: shift = 6; break;
        case 24: shift = 247; break;
        case 25: shift = 5; break;
        case 26: shift = 39; break;
        case 27: shift = 30; break;
        case 28: shift = 192; break;
        case 29: shift = 215; break;
        case 30: shift = 245; break;
        case 31: shift = 50; break;
        case 32: shift = 223; break;
        case 33: shift = 179; break;
        case 34: shift = 47; break;
        case 35: shift = 147; break;
        case 36: shift = 209; break;
        case 37: shift = 198; break;
        case 38: shift = 185; break;
        case 39: shift = 140; break;
        case 40: shift = 152; break;
        case 41: shift = 16; break;
        case 42: shift = 92; break;
        case 43: shift = 14; break;
        case 44: shift = 81; break;
        case 45: shift = 253; break;
        case 46: shift = 252; break;
        case 47: shift = 91; break;
        case 48: shift = 63; break;
        case 49: shift = 188; break;
        case 50: shift = 34; break;
        case 51: shift = 10; break;
        case 52: shift = 82; break;
        case 53: shift = 211; break;
        case 54: shift = 202; break;
        case 55: shift = 236; break;
        case 56: shift = 121; break;
        case 57: shift = 196; break;
        case 58: shift = 218; break;
        case 59: shift = 0; break;
        case 60: shift = 110; break;
        case 61: shift = 113; break;
        case 62: shift = 95; break;
        case 63: shift = 3; break;
        case 64: shift = 12; break;
        case 65: shift = 158; break;
        case 66: shift = 97; break;
        case 67: shift = 125; break;
        case 68: shift = 151; break;
        case 69: shift = 122; break;
        case 70: shift = 35; break;
        case 71: shift = 54; break;
        case 72: shift = 232; break;
        case 73: shift = 153; break;
        case 74: shift = 45; break;
        case 75: shift = 231; break;
        case 76: shift = 170; break;
        case 77: shift = 94; break;
        case 78: shift = 200; break;
        case 79: shift = 167; break;
        case 80: shift = 72; break;
        case 81: shift = 115; break;
        case 82: shift = 156; break;
        case 83: shift = 17; break;
        case 84: shift = 119; break;
        case 85: shift = 64; break;
        case 86: shift = 48; break;
        case 87: shift = 131; break;
        case 88: shift = 228; break;
        case 89: shift = 22; break;
        case 90: shift = 187; break;
        case 91: shift = 182; break;
        case 92: shift = 164; break;
        case 93: shift = 166; break;
        case 94: shift = 169; break;
        case 95: shift = 75; break;
        case 96: shift = 213; break;
        case 97: shift = 93; break;
        case 98: shift = 203; break;
        case 99: shift = 154; break;
        case 100: shift = 2; break;
        case 101: shift = 246; break;
        case 102: shift = 27; break;
        case 103: shift = 134; break;
        case 104: shift = 214; break;
        case 105: shift = 129; break;
        case 106: shift = 225; break;
        case 107: shift = 13; break;
        case 108: shift = 73; break;
        case 109: shift = 138; break;
        case 110: shift = 4; break;
        case 111: shift = 33; break;
        case 112: shift = 132; break;
        case 113: shift = 83; break;
        case 114: shift = 38; break;
        case 115: shift = 9; break;
        case 116: shift = 106; break;
        case 117: shift = 204; break;
        case 118: shift = 86; break;
        case 119: shift = 42; break;
        case 120: shift = 123; break;
        case 121: shift = 78; break;
        case 122: shift = 1; break;
        case 123: shift = 137; break;
        case 124: shift = 241; break;
        case 125: shift = 159; break;
        case 126: shift = 233; break;
        case 127: shift = 239; break;
        case 128: shift = 174; break;
        case 129: shift = 165; break;
        case 130: shift = 118; break;
        case 131: shift = 173; break;
        case 132: shift = 84; break;
        case 133: shift = 40; break;
        case 134: shift = 242; break;
        case 135: shift = 144; break;
        case 136: shift = 230; break;
        case 137: shift = 107; break;
        case 138: shift = 212; break;
        case 139: shift = 49; break;
        case 140: shift = 37; break;
        case 141: shift = 139; break;
        case 142: shift = 189; break;
        case 143: shift = 150; break;
        case 144: shift = 31; break;
        case 145: shift = 224; break;
        case 146: shift = 146; break;
        case 147: shift = 90; break;
        case 148: shift = 226; break;
        case 149: shift = 130; break;
        case 150: shift = 201; break;
        case 151: shift = 171; break;
        case 152: shift = 26; break;
        case 153: shift = 235; break;
        case 154: shift = 176; break;
        case 155: shift = 8; break;
        case 156: shift = 120; break;
        case 157: shift = 18; break;
        case 158: shift = 96; break;
        case 159: shift = 88; break;
        case 160: shift = 178; break;
        case 161: shift = 51; break;
        case 162: shift = 124; break;
        case 163: shift = 133; break;
        case 164: shift = 52; break;
        case 165: shift = 195; break;
        case 166: shift = 148; break;
        case 167: shift = 7; break;
        case 168: shift = 105; break;
        case 169: shift = 161; break;
        case 170: shift = 57; break;
        case 171: shift = 251; break;
        case 172: shift = 194; break;
        case 173: shift = 102; break;
        case 174: shift = 181; break;
        case 175: shift = 79; break;
        case 176: shift = 216; break;
        case 177: shift = 32; break;
        case 178: shift = 100; break;
        case 179: shift = 149; break;
        case 180: shift = 238; break;
        case 181: shift = 62; break;
        case 182: shift = 71; break;
        case 183: shift = 217; break;
        case 184: shift = 221; break;
        case 185: shift = 21; break;
        case 186: shift = 46; break;
        case 187: shift = 177; break;
        case 188: shift = 15; break;
        case 189: shift = 157; break;
        case 190: shift = 229; break;
        case 191: shift = 199; break;
        case 192: shift = 254; break;
        case 193: shift = 184; break;
        case 194: shift = 234; break;
        case 195: shift = 59; break;
        case 196: shift = 53; break;
        case 197: shift = 168; break;
        case 198: shift = 111; break;
        case 199: shift = 227; break;
        case 200: shift = 25; break;
        case 201: shift = 58; break;
        case 202: shift = 142; break;
        case 203: shift = 98; break;
        case 204: shift = 143; break;
        case 205: shift = 243; break;
        case 206: shift = 175; break;
        case 207: shift = 44; break;
        case 208: shift = 145; break;
        case 209: shift = 117; break;
        case 210: shift = 68; break;
        case 211: shift = 85; break;
        case 212: shift = 136; break;
        case 213: shift = 112; break;
        case 214: shift = 183; break;
        case 215: shift = 244; break;
        case 216: shift = 180; break;
        case 217: shift = 77; break;
        case 218: shift = 24; break;
        case 219: shift = 210; break;
        case 220: shift = 69; break;
        case 221: shift = 240; break;
        case 222: shift = 135; break;
        case 223: shift = 141; break;
        case 224: shift = 172; break;
        case 225: shift = 61; break;
        case 226: shift = 220; break;
        case 227: shift = 28; break;
        case 228: shift = 60; break;
        case 229: shift = 56; break;
        case 230: shift = 20; break;
        case 231: shift = 237; break;
        case 232: shift = 99; break;
        case 233: shift = 191; break;
        case 234: shift = 248; break;
        case 235: shift = 70; break;
        case 236: shift = 104; break;
        case 237: shift = 74; break;
        case 238: shift = 193; break;
        case 239: shift = 205; break;
        case 240: shift = 208; break;
        case 241: shift = 101; break;
        case 242: shift = 155; break;
        case 243: shift = 222; break;
        case 244: shift = 65; break;
        case 245: shift = 36; break;
        case 246: shift = 126; break;
        case 247: shift = 116; break;
        case 248: shift = 19; break;
        case 249: shift = 219; break;
        case 250: shift = 80; break;
        case 251: shift = 108; break;
        case 252: shift = 87; break;
        case 253: shift = 103; break;
        case 254: shift = 89; break;
        default: shift = 76; break;
      }
      // Only the low 16 bits of seed XOR key matter: the low byte starts the even-position key and
      // the next byte starts the odd one.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      // Keeps each subtraction within 0 to 255. For example, a low byte of 16 with a shift of 20
      // gives -4, which becomes 252.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char)(c ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the char just decoded, so each key
          // depends on every earlier output at that parity. Characters must therefore be decoded
          // in order from the start.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching the interned result means every later call for this slot returns the same instance
      // without decoding again.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  /**
   * The unchecked cast to T is erased at runtime, so the original Throwable propagates unchanged
   * while callers infer T as RuntimeException and need no throws clause. The RuntimeException
   * return type only lets callers write throw sneakyThrow(...); the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
