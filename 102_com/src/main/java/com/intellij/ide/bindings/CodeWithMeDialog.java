/*
 * Shows a modal dialog for the whole IDE: a proxy panel as its body, plus a south bar holding a
 * link, a grey status label and an OK button, with the cancel button hidden. Almost every field
 * read, field write and call goes through ReflectionSupport lookups, each keyed by a numeric id
 * and a per-method long key. Sub-keys are derived from that key by XOR; some are split into an int
 * high half and a long low half. Callers build the dialog, call showDialog, then update it through
 * setAccepted and setMessage. OK runs a chain of tracker and commit calls and always finishes by
 * notifying the dispatcher; text literals come lazily from a packed table through decode.
 */
package com.intellij.ide.bindings;

import com.intellij.ide.bindings.CallContext;
import com.intellij.ide.bindings.support.ActionTracker;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.awt.AWTEvent;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements ValidationCallback, so showDialog, setAccepted, setMessage and getOkButton are the
 * entry points that code outside this class drives.
 */
final class CodeWithMeDialog extends DialogWrapper implements ValidationCallback {
  private final ProxyPanel contentPanel;
  /**
   * Keeps the dispatcher passed to the constructor; the same dispatcher is also handed to the
   * ProxyPanel.
   */
  private final RemoteDispatcher callback;
  private final JLabel statusLabel;
  /**
   * The two booleans are set through ReflectionSupport lookups rather than by name, so the code
   * never assigns them directly.
   */
  private boolean accepted;
  private boolean confirmed;
  /**
   * ENCODED_STRINGS holds the table unpacked once at class load; DECODED_STRINGS is a cache of the
   * same size, filled one slot at a time by decode.
   */
  private static final String[] ENCODED_STRINGS;
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table when the class is loaded.
  static {
    // The table has room for eight entries, and each unpacked chunk takes the next slot through
    // count.
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Each chunk is preceded by one char that gives the length of the chunk after it; this initial
    // value stands in for the first chunk's length.
    char chunkLength = '\f';
    int offset = -1;
    chunks:
    while (true) {
      // The seed is reset for every chunk of the first source; chunks of the second source use
      // their own seed, set further down.
      int seed = 119;
      offset++;
      // offset has just stepped past the length char, so the substring is exactly the chunk body.
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int pos = 0;
        boolean ready = length > 1;
        while (true) {
          if (ready) {
            if (length <= pos) {
              String value = new String(chars).intern();
              // pass is -1 while reading the first packed source and 0 while reading the second
              // one. Only pass 0 publishes the arrays when its source runs out.
              switch (pass) {
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  ENCODED_STRINGS = table;
                  DECODED_STRINGS = new String[8];
                  break chunks;
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  // After the first source is used up, unpacking switches to a second packed
                  // source with a fresh offset and an initial chunk length of 18.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0012';
                  offset = -1;
                  break;
              }
              // Prepares the next chunk of the second source. The break then leaves the char loop,
              // so the pass loop rebuilds chars from the new chunk.
              seed = 25;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            // Clears ready so that the next round of the loop decodes the char at pos instead of
            // finishing the chunk.
            ready = false;
            continue;
          }
          int at = pos;
          while (true) {
            char ch = chars[at];
            int mask;
            // The mask cycles with period seven over the char position, so a chunk of ten chars
            // reuses the masks of positions 0 to 2 at positions 7 to 9.
            switch (pos % 7) {
              case 0:
                mask = 43;
                break;
              case 1:
                mask = 127;
                break;
              case 2:
                mask = 89;
                break;
              case 3:
                mask = 80;
                break;
              case 4:
                mask = 120;
                break;
              case 5:
                mask = 31;
                break;
              default:
                mask = 91;
                break;
            }
            // Each char is XORed with the chunk seed combined with the positional mask. Applying
            // the same XOR again undoes it.
            chars[at] = (char) (ch ^ (seed ^ mask));
            pos++;
            // With a nonzero seed each char is handled once, and control returns to the outer
            // check that finishes the chunk when pos reaches its length.
            if (seed != 0) {
              ready = true;
              break;
            }
            at = seed;
          }
        }
      }
    }
  }

  CodeWithMeDialog(RemoteDispatcher dispatcher, long key) {
    // Passes no project and allows the dialog to be a parent. IDE modality blocks the whole IDE
    // while the dialog is open.
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    // The panel key is split into its upper 32 bits as an int and its lower 32 bits as a long, the
    // pair ProxyPanel takes. For example, 0x0000123456789ABC gives high 0x1234 and low 0x56789ABC.
    long panelKey = key ^ 0x113f255a3d34L;
    int panelHigh = (int) (panelKey >>> 32);
    long panelLow = panelKey << 32 >>> 32;
    long bundleKey = key ^ 0x4bb4bbf49a81L;
    long textKey = key ^ 0x544c7b01d37L;

    try {
      // Sets one boolean field to true and another to false before anything reads them; the branch
      // that picks the OK text depends on the first of these.
      ReflectionSupport.field(-8664353962350431885L, key).setBoolean(this, true);
      ReflectionSupport.field(-8664224504099780462L, key).setBoolean(this, false);
      // The label must be assigned before the next statement reads a JLabel field back through
      // reflection and colours it grey.
      this.statusLabel = new JLabel();
      ((JLabel) ReflectionSupport.field(-8664185568161454344L, key).get(this))
        .setForeground(JBColor.GRAY);
      int flag = ObfuscationGuard.flag();
      this.callback = dispatcher;
      // The panel receives the dispatcher and this dialog as its callback, so it can report back
      // through the ValidationCallback methods.
      this.contentPanel = new ProxyPanel(panelHigh, dispatcher, this, panelLow);
      ((ProxyPanel) ReflectionSupport.field(-8664086919103625721L, key).get(this))
        .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
      String okText;
      // The OK text comes from one of two static calls. The first is used when flag is zero and
      // the boolean set above is still true. It takes a decoded table entry plus a derived key;
      // the other takes a derived key plus a field value.
      if (flag == 0 && ReflectionSupport.field(-8664353962350431885L, key).getBoolean(this)) {
        Object[] callArgs = ReflectionSupport.args(decode(-1831572180 + -(char) -4101,
          -1831703250 - -(char) -27893, (int) key), bundleKey, new Object[0]);
        Method method = ReflectionSupport.method(-8850105864935369118L, key);
        try {
          okText = (String) method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          // Unwraps the reflective wrapper so that callers see the exception thrown by the invoked
          // method itself.
          throw e.getTargetException();
        }
      } else {
        Object[] callArgs = ReflectionSupport.args(textKey,
          ReflectionSupport.field(-8664598843697607235L, key).get(this));
        Method method = ReflectionSupport.method(-8664545308819532024L, key);
        try {
          okText = (String) method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The text must be set before init(), which builds the buttons.
      this.setOKButtonText(okText);
      this.getCancelAction().setEnabled(false);
      // init() creates the centre and south panels through the create* overrides below. getButton
      // for the cancel action can only find a button after this call.
      this.init();
      this.getButton(this.getCancelAction()).setVisible(false);
      // Ties the panel's disposal to the dialog's disposable, so the panel is disposed when the
      // dialog is.
      Disposer.register(this.getDisposable(),
        (ProxyPanel) ReflectionSupport.field(-8664086919103625721L, key).get(this));
    } catch (Throwable t) {
      // Rethrows any failure, checked or not, unchanged; sneakyThrow never returns, so the throw
      // keyword only satisfies the compiler.
      throw sneakyThrow(t);
    }
  }

  /**
   * The link text comes from a static call that takes a decoded table entry and a derived key.
   * Clicking the link runs openProxySettings.
   */
  private JComponent createEditLink(long key) {
    try {
      Object[] callArgs = ReflectionSupport.args(decode(756667110 - (char) -15181, -756667110 - -(char) -28486,
        (int) key), key ^ 0x4835043ee982L, new Object[0]);
      Method method = ReflectionSupport.method(-707883063523711647L, key);
      String text;
      try {
        text = (String) method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::openProxySettings);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  ResultHandler resolveHandler(int high, long low, CallContext context) {
    try {
      // Rebuilds the 64-bit key from the two halves the constructor-style split produced. Masking
      // low with the shift pair keeps only its lower 32 bits, so a negative or oversized low
      // cannot spill into the high half.
      long key = (long) high << 32 | low << 32 >>> 32;
      long argKey = key ^ 0x5877693cc550L;
      Object target = ReflectionSupport.field(-1800429496901687610L, key).get(this);
      Object[] callArgs = ReflectionSupport.args(context, argKey);
      Method method = ReflectionSupport.method(-1801011020882810268L, key);
      try {
        // Invokes the method on an object taken from a field of this dialog, passing the context
        // and a derived key, and returns the ResultHandler it yields.
        return (ResultHandler) method.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      // The key is fixed here instead of passed in, so every call uses the same lookups.
      long key = 88977947169300L;
      long argKey = key ^ 0x2b870b3f29fdL;
      int flag = ObfuscationGuard.flag();
      Object target = ReflectionSupport.field(1270497408278319204L, key).get(this);
      Object[] callArgs = ReflectionSupport.args(argKey);
      Method method = ReflectionSupport.method(1273504197075408853L, key);
      JComponent component;
      try {
        component = (JComponent) method.invoke(target, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When flag is nonzero, the component is returned even if it is null, and the default focus
      // choice is skipped.
      if (flag != 0) {
        return component;
      }
      // A null answer from the reflective call falls back to DialogWrapper's default focus choice.
      return component != null ? component : super.getPreferredFocusedComponent();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    try {
      // Returns the panel created in the constructor, read back through a field lookup; init()
      // calls this method to build the body.
      return (ProxyPanel) ReflectionSupport.field(-8976252975690661208L, 25561757810904L).get(this);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  @Nullable
  protected Border createContentPaneBorder() {
    // Returning null removes the default border around the content pane, so the panel's bottom
    // line sits flush with the dialog edges.
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    JComponent panel = super.createSouthPanel();
    // Applies DialogWrapper's default border to the button bar, which is otherwise left without
    // padding because the content pane has none.
    panel.setBorder(createDefaultBorder());
    return panel;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Turns off DialogWrapper's automatic size adjustment after the default actions exist, so the
    // dialog keeps the size its content asks for.
    this.setAutoAdjustable(false);
  }

  @Override
  @NotNull
  protected ActionListener createCancelAction() {
    // The cancel listener goes to onCancelLink instead of the default cancel handling.
    return this::onCancelLink;
  }

  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 114862881301187L;
      int flag = ObfuscationGuard.flag();
      // A nonzero flag makes this overload a no-op, so the dialog stays open.
      if (flag != 0) {
        return;
      }
      // 201 is WindowEvent.WINDOW_CLOSING; closing the window goes to a separate handler
      if (event instanceof WindowEvent && event.getID() == 201) {
        Object[] callArgs = ReflectionSupport.noArgs();
        Method method = ReflectionSupport.method(-2198948691075494573L, key);
        try {
          method.invoke(this, callArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Any other event, such as Escape, goes through the normal DialogWrapper cancel path.
      super.doCancelAction(event);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void doCancelAction() {
    // Does not call super, so the dialog is not closed here unless the reflectively invoked method
    // closes it.
    try {
      long key = 70041515371240L;
      Object[] callArgs = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.method(-6246329866527259272L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  protected void doOKAction() {
    try {
      long key = 30899691296485L;
      // The derived keys feed different steps below: the check, the tracker, the accepted call,
      // the pending call, the commit, the finish and the final notify. Those that go to calls
      // taking an int and a long are split into halves.
      long checkKey = key ^ 0x1c25fb8231b9L;
      int checkHigh = (int) (checkKey >>> 32);
      long checkLow = checkKey << 32 >>> 32;
      long trackerKey = key ^ 0x6588b4c41200L;
      long acceptedKey = key ^ 0x546f96353320L;
      int acceptedHigh = (int) (acceptedKey >>> 32);
      long acceptedLow = acceptedKey << 32 >>> 32;
      long pendingKey = key ^ 0x138ffe1a3c0cL;
      long commitKey = key ^ 0x28ac6517c67dL;
      long finishKey = key ^ 0x25d4661c0ee6L;
      long notifyKey = key ^ 0x6c96ba3eb37L;
      int notifyHigh = (int) (notifyKey >>> 32);
      long notifyLow = notifyKey << 32 >>> 32;
      int guard = ObfuscationGuard.mode();

      // If the boolean field is false and guard is zero, OK returns at once and the dialog stays
      // open. If guard is nonzero, a static check over the content pane gets a second chance to
      // let it proceed.
      boolean proceed = ReflectionSupport.field(-7687636334463573023L, key).getBoolean(this);
      if (!proceed) {
        if (guard != 0) {
          Object[] callArgs = ReflectionSupport.args(checkHigh, checkLow, getContentPane());
          Method method = ReflectionSupport.method(-7686611855856521145L, key);
          try {
            proceed = (Boolean) method.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!proceed) {
          // This return is before the try, so the finally block does not run and the dispatcher is
          // not notified.
          return;
        }
      }

      try {
        Object[] trackerArgs = ReflectionSupport.args(trackerKey);
        Method trackerMethod = ReflectionSupport.method(-7535514519020494640L, key);
        ActionTracker tracker;
        try {
          // The tracker obtained here is finished only after the accept or pending step and the
          // commit step have run without throwing.
          tracker = (ActionTracker) trackerMethod.invoke(null, trackerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When guard is nonzero and the field is true, the accepted call runs with split key
        // halves, the dispatcher field, a static field and a null last argument. Otherwise the
        // pending call runs with one key and the same two field values.
        if (guard != 0 && ReflectionSupport.field(-7687636334463573023L, key).getBoolean(this)) {
          Object[] acceptArgs = ReflectionSupport.args(acceptedHigh, acceptedLow,
            ReflectionSupport.field(-7686754216394105041L, key).get(this),
            ReflectionSupport.field(-7535474293153794282L, key).get(null), null);
          Method acceptMethod = ReflectionSupport.method(-7729268210605120089L, key);
          try {
            acceptMethod.invoke(null, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object[] pendingArgs = ReflectionSupport.args(pendingKey,
            ReflectionSupport.field(-7686754216394105041L, key).get(this),
            ReflectionSupport.field(-7535474293153794282L, key).get(null));
          Method pendingMethod = ReflectionSupport.method(-7729164401755641560L, key);
          try {
            pendingMethod.invoke(null, pendingArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The commit step always runs after either branch and receives the dispatcher field.
        Object[] commitArgs = ReflectionSupport.args(commitKey,
          ReflectionSupport.field(-7686754216394105041L, key).get(this));
        Method commitMethod = ReflectionSupport.method(-7686554584117150232L, key);
        try {
          commitMethod.invoke(null, commitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] finishArgs = ReflectionSupport.args(finishKey);
        Method finishMethod = ReflectionSupport.method(-7549477520573498203L, key);
        try {
          finishMethod.invoke(tracker, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Closes the dialog with the OK exit code only after all the earlier steps succeeded.
        super.doOKAction();
      } finally {
        // Runs whether the steps above succeed or throw, so the dispatcher always hears the
        // outcome once past the early return.
        RemoteDispatcher dispatcher = (RemoteDispatcher) ReflectionSupport.field(-7686754216394105041L, key).get(this);
        boolean state = ReflectionSupport.field(-7687636334463573023L, key).getBoolean(this);
        if (guard != 0) {
          // When guard is nonzero the reported state is the inverse of the field, so the same
          // field value yields opposite notifications in the two modes.
          state = !state;
        }
        Object[] notifyArgs = ReflectionSupport.args(notifyHigh, state, notifyLow);
        Method notifyMethod = ReflectionSupport.method(-7665798674358339476L, key);
        try {
          notifyMethod.invoke(dispatcher, notifyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void showDialog(long key) {
    try {
      long argKey = key ^ 0x16523d611c11L;
      // Hides the IDE splash screen first so that it cannot cover the modal dialog.
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] callArgs = ReflectionSupport.args(argKey,
        ReflectionSupport.field(753623475809632265L, key).get(this));
      Method method = ReflectionSupport.method(755250193860625647L, key);
      try {
        method.invoke(null, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For this modal dialog, show() blocks until the dialog closes.
      this.show();
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setAccepted(boolean value, long key) {
    try {
      long refreshKey = key ^ 0x5507b2bff94bL;
      int refreshHigh = (int) (refreshKey >>> 32);
      long refreshLow = refreshKey << 32 >>> 32;
      int guard = ObfuscationGuard.mode();
      // The flag is stored in every mode; when guard is zero nothing else happens, and the OK text
      // is not refreshed.
      ReflectionSupport.field(584088612211539626L, key).setBoolean(this, value);
      if (guard == 0) {
        return;
      }
      // Rejecting sets a second boolean field to true; accepting never resets that field here.
      if (!value) {
        ReflectionSupport.field(584169644735547211L, key).setBoolean(this, true);
      }
      // Refreshes through a method that takes the split halves of the refresh key, matching the
      // (int, long) signature of updateOkText.
      Object[] callArgs = ReflectionSupport.args(refreshHigh, refreshLow);
      Method method = ReflectionSupport.method(583555668836092391L, key);
      try {
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Recomputes the OK button text after the state changes. The halves are rejoined into the key
   * exactly as resolveHandler does.
   */
  private void updateOkText(int high, long low) {
    try {
      long key = (long) high << 32 | low << 32 >>> 32;
      long bundleKey = key ^ 0x3698a9ec13L;
      long textKey = key ^ 0x4ec6e4ed6ba5L;
      int guard = ObfuscationGuard.mode();
      String okText;
      // In guard mode with the field set, the second boolean picks the table entry. A positive low
      // together with that boolean set picks one fixed entry; a positive low without it swaps
      // index for another fixed value; a zero low passes 0 or 1 through as the decode index.
      if (guard != 0 && ReflectionSupport.field(-1058261833170303007L, key).getBoolean(this)) {
        int index = ReflectionSupport.field(-1058286307652354560L, key).getBoolean(this) ? 1 : 0;
        if (low > 0L && index != 0) {
          Object[] callArgs = ReflectionSupport.args(decode(-1316073870 - 17105,
            1316073870 + 4289, (int) key), bundleKey, new Object[0]);
          Method method = ReflectionSupport.method(-883743357817298704L, key);
          try {
            okText = (String) method.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          if (low > 0L) {
            index = -1316073870 - 17106;
          }
          Object[] callArgs = ReflectionSupport.args(decode(index, -1316073870 - 16952, (int) key), bundleKey,
            new Object[0]);
          Method method = ReflectionSupport.method(-883743357817298704L, key);
          try {
            okText = (String) method.invoke(null, callArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } else {
        // Outside that mode the text comes from the same kind of static call the constructor uses,
        // fed by a field value.
        Object[] callArgs = ReflectionSupport.args(textKey,
          ReflectionSupport.field(-1057392910267729105L, key).get(this));
        Method method = ReflectionSupport.method(-1057481211417091686L, key);
        try {
          okText = (String) method.invoke(null, callArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setOKButtonText(okText);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void setMessage(@Nullable String text, long key) {
    try {
      int guard = ObfuscationGuard.mode();
      // Writes the text into a JLabel field read from this dialog.
      JLabel label = (JLabel) ReflectionSupport.field(4558406242529123960L, key).get(this);
      String shown = text;
      if (guard != 0) {
        // In guard mode a null message becomes an empty string; otherwise null is passed straight
        // to setText.
        shown = shown == null ? "" : text;
      }
      label.setText(shown);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public JButton getOkButton() {
    // Returns the button DialogWrapper built for the OK action; the button exists only once init()
    // has run.
    return this.getButton(this.getOKAction());
  }

  @NotNull
  protected JPanel createSouthAdditionalPanel() {
    try {
      long key = 14916164965880L;
      long argKey = key ^ 0x128d2250228cL;
      int flag = ObfuscationGuard.flag();
      // FlowLayout keeps the link, spacer and label on one centred row.
      JPanel panel = new JPanel(new FlowLayout());
      Object[] linkArgs = ReflectionSupport.args(argKey);
      Method linkMethod = ReflectionSupport.method(-3004007007144960950L, key);
      JComponent link;
      try {
        link = (JComponent) linkMethod.invoke(this, linkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The link comes from a reflective call on this dialog and is always added first.
      panel.add(link);
      int gap = 20;
      // When flag is zero, a 20-pixel strut separates the link from the status label. Otherwise
      // the gap goes to a static call, and the panel is returned holding only the link.
      if (flag == 0) {
        panel.add(Box.createHorizontalStrut(gap));
        panel.add((JLabel) ReflectionSupport.field(-3004551665036429449L, key).get(this));
        return panel;
      }
      Object[] callArgs = ReflectionSupport.args(gap);
      Method method = ReflectionSupport.method(-3004106943196100713L, key);
      try {
        method.invoke(null, callArgs);
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void onCancelLink(ActionEvent event) {
    try {
      long key = 19662912849151L;
      Object[] callArgs = ReflectionSupport.noArgs();
      Method method = ReflectionSupport.method(-8698779348167955601L, key);
      try {
        // Cancel requests from the listener end up in a no-arg reflective method on this dialog,
        // not in DialogWrapper's own cancel code.
        method.invoke(this, callArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void openProxySettings(ActionEvent event) {
    try {
      long key = 83784216646509L;
      long serviceKey = key ^ 0x35a159a31788L;
      long reportKey = key ^ 0x2f554cced590L;
      Object[] serviceArgs = ReflectionSupport.args(serviceKey);
      Method serviceMethod = ReflectionSupport.method(-7862113618784213672L, key);
      Object service;
      try {
        // A static call yields a service object, which then receives a static field value and a
        // derived key before the settings open.
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionSupport.args(ReflectionSupport.field(-7861932378369953122L,
        key).get(null), reportKey);
      Method reportMethod = ReflectionSupport.method(-8064018055279611993L, key);
      try {
        reportMethod.invoke(service, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Opens the IDE's HTTP proxy settings with the dialog's content panel as parent, so the
      // settings window stacks above this dialog.
      HttpConfigurable.editConfigurable(this.getContentPanel());
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static void fail(int code) {
    long key = 129239469524673L;
    int guard = ObfuscationGuard.mode();
    // Both the format and its first argument are decoded table entries. The second argument is
    // filled only when guard is nonzero and stays null otherwise.
    String format = decode(391375020 + 5847, 391375020 - 4896, (int) key);
    Object[] params = new Object[2];
    params[0] = decode(391375020 + 5846, -391375020 - -18674, (int) key);
    if (guard != 0) {
      switch (code) {
        case 1:
          params[1] = decode(391375020 + 5844, -391375020 - -24843, (int) key);
          break;
        default:
          params[1] = decode(391375020 + 5845, 391375020 - 3007, (int) key);
          break;
      }
    }
    // Always ends by throwing IllegalStateException with the formatted text, so no call to fail
    // returns normally.
    String message = String.format(format, params);
    throw new IllegalStateException(message);
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decode(int index, int salt, int key) {
    // The slot is the low 16 bits of index XOR key XOR a constant. It must land in 0 to 7 to fit
    // both eight-entry arrays; any other result throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xfffff946) & 0xffff;
    // A slot is decoded at most once; later calls return the cached interned string, so the salt
    // is ignored after the first call for that slot.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char selects a shift from a fixed table that maps each
      // value from 0 to 255 to a byte.
      switch (chars[0] & 0xff) {
        case 0: shift = 145; break;
        case 1: shift = 138; break;
        case 2: shift = 183; break;
        case 3: shift = 222; break;
        case 4: shift = 99; break;
        case 5: shift = 54; break;
        case 6: shift = 197; break;
        case 7: shift = 32; break;
        case 8: shift = 247; break;
        case 9: shift = 147; break;
        case 10: shift = 33; break;
        case 11: shift = 206; break;
        case 12: shift = 118; break;
        case 13: shift = 51; break;
        case 14: shift = 62; break;
        case 15: shift = 184; break;
        case 16: shift = 128; break;
        case 17: shift = 188; break;
        case 18: shift = 80; break;
        case 19: shift = 228; break;
        case 20: shift = 134; break;
        case 21: shift = 19; break;
        case 22: shift = 226; break;
        case 23: shift = 57; break;
        case 24: shift = 126; break;
        case 25: shift = 238; break;
        case 26: shift = 127; break;
        case 27: shift = 50; break;
        case 28: shift = 42; break;
        case 29: shift = 4; break;
        case 30: shift = 53; break;
        case 31: shift = 58; break;
        case 32: shift = 27; break;
        case 33: shift = 210; break;
        case 34: shift = 104; break;
        case 35: shift = 10; break;
        case 36: shift = 100; break;
        case 37: shift = 199; break;
        case 38: shift = 13; break;
        case 39: shift = 79; break;
        case 40: shift = 97; break;
        case 41: shift = 198; break;
        case 42: shift = 43; break;
        case 43: shift = 16; break;
        case 44: shift = 34; break;
        case 45: shift = 196; break;
        case 46: shift = 139; break;
        case 47: shift = 70; break;
        case 48: shift = 110; break;
        case 49: shift = 245; break;
        case 50: shift = 60; break;
        case 51: shift = 102; break;
        case 52: shift = 172; break;
        case 53: shift = 116; break;
        case 54: shift = 167; break;
        case 55: shift = 200; break;
        case 56: shift = 213; break;
        case 57: shift = 212; break;
        case 58: shift = 211; break;
        case 59: shift = 157; break;
        case 60: shift = 176; break;
        case 61: shift = 239; break;
        case 62: shift = 95; break;
        case 63: shift = 170; break;
        case 64: shift = 162; break;
        case 65: shift = 65; break;
        case 66: shift = 52; break;
        case 67: shift = 103; break;
        case 68: shift = 69; break;
        case 69: shift = 115; break;
        case 70: shift = 160; break;
        case 71: shift = 121; break;
        case 72: shift = 180; break;
        case 73: shift = 84; break;
        case 74: shift = 223; break;
        case 75: shift = 11; break;
        case 76: shift = 1; break;
        case 77: shift = 174; break;
        case 78: shift = 101; break;
        case 79: shift = 31; break;
        case 80: shift = 231; break;
        case 81: shift = 75; break;
        case 82: shift = 135; break;
        case 83: shift = 114; break;
        case 84: shift = 56; break;
        case 85: shift = 216; break;
        case 86: shift = 253; break;
        case 87: shift = 78; break;
        case 88: shift = 89; break;
        case 89: shift = 125; break;
        case 90: shift = 243; break;
        case 91: shift = 190; break;
        case 92: shift = 195; break;
        case 93: shift = 74; break;
        case 94: shift = 91; break;
        case 95: shift = 220; break;
        case 96: shift = 175; break;
        case 97: shift = 88; break;
        case 98: shift = 87; break;
        case 99: shift = 46; break;
        case 100: shift = 73; break;
        case 101: shift = 96; break;
        case 102: shift = 25; break;
        case 103: shift = 205; break;
        case 104: shift = 64; break;
        case 105: shift = 250; break;
        case 106: shift = 71; break;
        case 107: shift = 133; break;
        case 108: shift = 28; break;
        case 109: shift = 93; break;
        case 110: shift = 149; break;
        case 111: shift = 9; break;
        case 112: shift = 131; break;
        case 113: shift = 186; break;
        case 114: shift = 246; break;
        case 115: shift = 204; break;
        case 116: shift = 218; break;
        case 117: shift = 55; break;
        case 118: shift = 173; break;
        case 119: shift = 20; break;
        case 120: shift = 38; break;
        case 121: shift = 146; break;
        case 122: shift = 236; break;
        case 123: shift = 177; break;
        case 124: shift = 232; break;
        case 125: shift = 24; break;
        case 126: shift = 15; break;
        case 127: shift = 68; break;
        case 128: shift = 22; break;
        case 129: shift = 161; break;
        case 130: shift = 90; break;
        case 131: shift = 192; break;
        case 132: shift = 120; break;
        case 133: shift = 111; break;
        case 134: shift = 158; break;
        case 135: shift = 76; break;
        case 136: shift = 252; break;
        case 137: shift = 105; break;
        case 138: shift = 148; break;
        case 139: shift = 137; break;
        case 140: shift = 130; break;
        case 141: shift = 0; break;
        case 142: shift = 108; break;
        case 143: shift = 182; break;
        case 144: shift = 18; break;
        case 145: shift = 248; break;
        case 146: shift = 61; break;
        case 147: shift = 168; break;
        case 148: shift = 40; break;
        case 149: shift = 215; break;
        case 150: shift = 6; break;
        case 151: shift = 41; break;
        case 152: shift = 124; break;
        case 153: shift = 14; break;
        case 154: shift = 109; break;
        case 155: shift = 141; break;
        case 156: shift = 225; break;
        case 157: shift = 81; break;
        case 158: shift = 191; break;
        case 159: shift = 194; break;
        case 160: shift = 240; break;
        case 161: shift = 5; break;
        case 162: shift = 39; break;
        case 163: shift = 112; break;
        case 164: shift = 26; break;
        case 165: shift = 230; break;
        case 166: shift = 44; break;
        case 167: shift = 45; break;
        case 168: shift = 107; break;
        case 169: shift = 169; break;
        case 170: shift = 235; break;
        case 171: shift = 83; break;
        case 172: shift = 17; break;
        case 173: shift = 217; break;
        case 174: shift = 150; break;
        case 175: shift = 142; break;
        case 176: shift = 219; break;
        case 177: shift = 129; break;
        case 178: shift = 152; break;
        case 179: shift = 36; break;
        case 180: shift = 37; break;
        case 181: shift = 203; break;
        case 182: shift = 201; break;
        case 183: shift = 178; break;
        case 184: shift = 132; break;
        case 185: shift = 179; break;
        case 186: shift = 187; break;
        case 187: shift = 166; break;
        case 188: shift = 29; break;
        case 189: shift = 12; break;
        case 190: shift = 140; break;
        case 191: shift = 255; break;
        case 192: shift = 59; break;
        case 193: shift = 136; break;
        case 194: shift = 254; break;
        case 195: shift = 117; break;
        case 196: shift = 77; break;
        case 197: shift = 163; break;
        case 198: shift = 48; break;
        case 199: shift = 8; break;
        case 200: shift = 208; break;
        case 201: shift = 143; break;
        case 202: shift = 47; break;
        case 203: shift = 214; break;
        case 204: shift = 202; break;
        case 205: shift = 155; break;
        case 206: shift = 154; break;
        case 207: shift = 144; break;
        case 208: shift = 122; break;
        case 209: shift = 2; break;
        case 210: shift = 119; break;
        case 211: shift = 229; break;
        case 212: shift = 224; break;
        case 213: shift = 98; break;
        case 214: shift = 181; break;
        case 215: shift = 113; break;
        case 216: shift = 221; break;
        case 217: shift = 209; break;
        case 218: shift = 82; break;
        case 219: shift = 123; break;
        case 220: shift = 159; break;
        case 221: shift = 72; break;
        case 222: shift = 66; break;
        case 223: shift = 151; break;
        case 224: shift = 106; break;
        case 225: shift = 189; break;
        case 226: shift = 244; break;
        case 227: shift = 234; break;
        case 228: shift = 153; break;
        case 229: shift = 23; break;
        case 230: shift = 30; break;
        case 231: shift = 207; break;
        case 232: shift = 49; break;
        case 233: shift = 3; break;
        case 234: shift = 165; break;
        case 235: shift = 237; break;
        case 236: shift = 233; break;
        case 237: shift = 193; break;
        case 238: shift = 227; break;
        case 239: shift = 241; break;
        case 240: shift = 171; break;
        case 241: shift = 67; break;
        case 242: shift = 7; break;
        case 243: shift = 164; break;
        case 244: shift = 92; break;
        case 245: shift = 242; break;
        case 246: shift = 251; break;
        case 247: shift = 156; break;
        case 248: shift = 185; break;
        case 249: shift = 35; break;
        case 250: shift = 85; break;
        case 251: shift = 21; break;
        case 252: shift = 249; break;
        case 253: shift = 94; break;
        case 254: shift = 63; break;
        default: shift = 86; break;
      }
      int mixed = salt ^ key;
      // The starting keys come from the low byte and the second byte of salt XOR key, each minus
      // the shift and wrapped into 0 to 255. For example, a low byte of 52 with a shift of 60
      // gives -8, which becomes 248.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions are decoded with separate running keys.
      for (int pos = 0; pos < chars.length; pos++) {
        char ch = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (ch ^ evenKey);
          // After each char, the key is rotated right by three bits within one byte and XORed with
          // the decoded char. For example, 129 (binary 10000001) rotates to 48 (binary 00110000)
          // before the XOR, so every char depends on all earlier chars of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interning lets equal decoded strings share one instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
