/*
 * Builds a modal IDE dialog around a ConsentPanel, with a gray message label and a link in the
 * bottom row and no visible cancel button. The constructor picks the OK button text and registers
 * the panel for disposal. Later calls through the ConsentHost methods change a flag, the OK text
 * and the message, and show the dialog. Pressing OK may first run a validation, then records,
 * applies and logs through the context, closes the dialog, and always ends with a finishing call
 * on the context. Most members are reached through ReflectionHelper using keys made by XOR-ing a
 * base key with fixed per-site constants. Text comes from a small string table that is decoded on
 * first use.
 */
package com.intellij.ide.licensing.ui;

import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.statistics.events.EventLogger;
import com.intellij.ide.licensing.reflect.ReflectionHelper;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.ActionLink;
import com.intellij.util.net.HttpConfigurable;
import com.intellij.util.ui.JBUI;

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

// Fields and methods are reached through ReflectionHelper by numeric id and key.
final class ConsentDialog extends DialogWrapper implements ConsentHost {
  /**
   * Created in the constructor from the same context, with this dialog passed as its ConsentHost,
   * and tied to the dialog's disposable so it is disposed with the dialog.
   */
  private final ConsentPanel panel;
  /**
   * The context given to the constructor; the same object is also handed to the panel.
   */
  private final ConsentContext settings;
  /**
   * Created empty in the constructor; setMessage replaces its text.
   */
  private final JLabel messageLabel;
  private boolean okEnabled;
  private boolean cancelAllowed;
  /**
   * Filled once by the static initializer; decodeString reads one entry per slot and never changes
   * this array.
   */
  private static final String[] encodedStrings;
  /**
   * Holds decoded values by slot. A slot stays null until decodeString first fills it, then every
   * later call returns the cached value.
   */
  private static final String[] valueCache;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    // Eight entries, matching the eight slots of valueCache.
    String[] decoded = new String[8];
    int index = 0;
    String data = "";
    int dataLength = ""
        .length();
    // Only the first chunk has a fixed length; each later length is read from the char just after
    // the previous chunk (see the offset updates below).
    char chunkLength = '\f';
    int offset = -1;
    // Each pass takes one length-prefixed chunk, XORs it in place, interns it and stores it at the
    // next index.
    chunks: while (true) {
      int seed = 95;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int segment = -1;
      while (true) {
        int currentSegment = segment;
        int unusedSegment = segment;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int salt = seed;
        int checkEnd;
        // A chunk of at most one char goes straight to the XOR step; a longer chunk first goes
        // through the end check, which passes on because position 0 is below its length.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            int remaining = limit;
            char[] unusedBuffer = buffer;
            int unusedSalt = salt;
            limit = remaining;
            // When position reaches the chunk length, every char has been XORed and the buffer
            // becomes the stored string.
            if (remaining <= position) {
              String value = new String(buffer).intern();
              int unusedLimit = limit;
              // Segment -1 marks the first data block and 0 the second. At the end of the first
              // block the default case switches to the second block with a new seed and chunk
              // length. At the end of the second block case 0 publishes both arrays and leaves the
              // loop.
              switch (currentSegment) {
                case 0:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  encodedStrings = decoded;
                  valueCache = new String[8];
                  break chunks;
                default:
                  decoded[index++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue chunks;
                  }
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0012';
                  offset = -1;
                  break;
              }
              // The second block uses seed 24 instead of 95, so the same mask cycle gives
              // different XOR values.
              seed = 24;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              segment = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int xorKey = salt;
          char[] target = buffer;
          int at = position;
          while (true) {
            char[] current = target;
            int currentAt = at;
            int currentKey = xorKey;
            char original = target[at];
            int mask;
            // The mask depends only on position modulo 7, so it repeats every seven chars.
            switch (position % 7) {
              case 0:
                mask = 6;
                break;
              case 1:
                mask = 71;
                break;
              case 2:
                mask = 65;
                break;
              case 3:
                mask = 8;
                break;
              case 4:
                mask = 2;
                break;
              case 5:
                mask = 7;
                break;
              default:
                mask = 54;
                break;
            }
            // The char is XORed with seed ^ mask. For example, at position 0 of the first block
            // this is 95 ^ 6 = 89, and at position 1 it is 95 ^ 71 = 24.
            current[currentAt] = (char) (original ^ (currentKey ^ mask));
            position++;
            // Both seeds are nonzero, so after each char control goes back to the end check
            // instead of looping here.
            if (salt != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = salt;
            target = buffer;
            at = salt;
          }
        }
      }
    }
  }

  /**
   * Keys for the panel and for the two OK-text lookups come from XOR-ing the caller's key with
   * fixed constants. The super call passes no project, allows the dialog to be a parent, and uses
   * IDE-wide modality.
   */
  ConsentDialog(long key, ConsentContext context) {
    super(null, true, DialogWrapper.IdeModalityType.IDE);
    long panelKey = key ^ 0x18406fa41a7fL;
    long textKey = key ^ 0x4403aad00079L;
    long defaultTextKey = key ^ 0x142f9d487569L;
    try {
      ReflectionHelper.field(7480356228523287617L, key).setBoolean(this, true);
      ReflectionHelper.field(7480442991775963389L, key).setBoolean(this, false);
      this.messageLabel = new JLabel();
      // A non-null state sends the OK-text choice below down the field-based path. Other methods
      // branch on FlowState.current() in the same way.
      String state = FlowState.current();
      ((JLabel) ReflectionHelper.field(7479422785385572771L, key).get(this)).setForeground(JBColor.GRAY);
      this.settings = context;
      // The panel gets its own derived key and this dialog as its host. It must exist before the
      // border and dispose steps below fetch it.
      this.panel = new ConsentPanel(context, panelKey, this);
      String guard = state;
      String okText;
      resolved: {
        ConsentDialog owner;
        fieldText: {
          flagUnset: {
            IllegalStateException failure;
            try {
              ((ConsentPanel) ReflectionHelper.field(7479451679085212046L, key).get(this))
                  .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
              owner = this;
              if (guard != null) {
                break fieldText;
              }
              if (!ReflectionHelper.field(7480356228523287617L, key).getBoolean(owner)) {
                break flagUnset;
              }
            } catch (IllegalStateException e) {
              try {
                // unwrap returns its argument, so these nested throws rethrow the same exception
                // instance.
                throw unwrap(e);
              } catch (IllegalStateException e2) {
                failure = e2;
                throw unwrap(failure);
              }
            }
            try {
              Object[] args = ReflectionHelper.args(
                  decodeString(-1098104460 + -(char) -2860, 1098235530 - (char) -1960, (int) key), textKey,
                  new Object[0]);
              Method method = ReflectionHelper.method(7331616159976763959L, key);
              try {
                okText = (String) method.invoke(null, args);
                break resolved;
              } catch (InvocationTargetException e) {
                // The exception thrown inside the invoked method is rethrown unwrapped, so callers
                // see the callee's own exception and not the reflection wrapper.
                throw e.getTargetException();
              }
            } catch (IllegalStateException e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          owner = this;
        }
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(7479563820272589873L, key).get(owner),
            defaultTextKey);
        Method method = ReflectionHelper.method(7479617534950885013L, key);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The OK text and the disabled cancel action must be set before init(), which builds the
      // buttons from the actions.
      this.setOKButtonText(okText);
      this.getCancelAction().setEnabled(false);
      this.init();
      // The cancel button exists only after init(); it is hidden here as well as disabled.
      this.getButton(this.getCancelAction()).setVisible(false);
      // Registering the panel as a child of the dialog's disposable disposes it whenever the
      // dialog is disposed.
      Disposer.register(this.getDisposable(), (ConsentPanel) ReflectionHelper.field(7479451679085212046L, key).get(this));
    } catch (Throwable thrown) {
      // Every Throwable, checked ones included, leaves the constructor unchanged and unwrapped.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * The link text comes from a static lookup of a decoded string with an empty argument array.
   * Clicking the link runs openHttpSettings.
   */
  private JComponent createLinkComponent(long key) {
    try {
      Object[] args = ReflectionHelper.args(
          decodeString(1363914420 - (char) -10872, -1363783350 + -(char) -9852, (int) key), key ^ 0x373b451195f4L,
          new Object[0]);
      Method method = ReflectionHelper.method(-1138758466032359494L, key);
      String text;
      try {
        text = (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ActionLink(text, this::openHttpSettings);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Calls a method on the object held in a field, passing the event sink and a key derived from
   * the caller's key, and returns its ConsentResult unchanged.
   */
  ConsentResult delegateTo(long key, EventSink eventSink) {
    try {
      long sinkKey = key ^ 0x5387878aa94aL;
      Object target = ReflectionHelper.field(-2453020462918857801L, key).get(this);
      Object[] args = ReflectionHelper.args(eventSink, sinkKey);
      Method method = ReflectionHelper.method(-2451330301121281225L, key);
      try {
        return (ConsentResult) method.invoke(target, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Asks the object held in a field for a focus component. With a non-null state that answer is
   * returned as is, even if null. Otherwise a null answer falls back to DialogWrapper's default
   * choice.
   */
  @Override
  @Nullable
  public JComponent getPreferredFocusedComponent() {
    try {
      long key = 85489417989252L;
      long focusKey = key ^ 0x54a1126718c8L;
      String state = FlowState.current();
      Object target = ReflectionHelper.field(3418823197795940656L, key).get(this);
      Object[] args = ReflectionHelper.args(focusKey);
      Method method = ReflectionHelper.method(3421823094997113215L, key);
      JComponent component;
      String guard;
      try {
        component = (JComponent) method.invoke(target, args);
        guard = state;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JComponent result;
      try {
        result = component;
        if (guard != null) {
          return result;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      result = result != null ? component : super.getPreferredFocusedComponent();
      return result;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns the ConsentPanel held in a field, using a fixed key, so the panel built in the
   * constructor fills the center of the dialog.
   */
  @Override
  protected JComponent createCenterPanel() {
    try {
      return (ConsentPanel) ReflectionHelper.field(3891529267825074243L, 45170601375223L).get(this);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returning null drops the default content pane border; the bottom row gets its own border in
   * createSouthPanel instead.
   */
  @Override
  protected @Nullable Border createContentPaneBorder() {
    return null;
  }

  @Override
  protected JComponent createSouthPanel() {
    // The button row keeps DialogWrapper's layout and only swaps in the default border.
    JComponent jComponent = super.createSouthPanel();
    jComponent.setBorder(this.createDefaultBorder());
    return jComponent;
  }

  @Override
  protected void createDefaultActions() {
    super.createDefaultActions();
    // Runs after the default actions exist and turns off the dialog's automatic adjustment.
    this.setAutoAdjustable(false);
  }

  /**
   * Sends the cancel action to onCancel instead of DialogWrapper's default handling, which would
   * close the dialog.
   */
  @Override
  protected @NotNull ActionListener createCancelAction() {
    try {
      long key = 1266107022383L;
      try {
        ActionListener listener = this::onCancel;
        if (listener == null) {
          Object[] args = ReflectionHelper.args(0);
          Method method = ReflectionHelper.method(-10987432758978630L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return listener;
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * With a non-null state every cancel request is ignored. Otherwise a window-closing WindowEvent
   * goes to a no-argument method reached through reflection and does not reach the superclass. Any
   * other event, or a non-window event, falls through to the default cancel handling.
   */
  @Override
  public void doCancelAction(AWTEvent event) {
    try {
      long key = 3886747032380L;
      String state = FlowState.current();
      defaultCancel: {
        IllegalStateException failure;
        IllegalStateException rethrown;
        failed: {
          try {
            if (state != null) {
              return;
            }
            if (!(event instanceof WindowEvent)) {
              break defaultCancel;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException e2) {
              failure = e2;
              break failed;
            }
          }
          try {
            try {
              // 201 is WindowEvent.WINDOW_CLOSING
              if (event.getID() != 201) {
                break defaultCancel;
              }
            } catch (IllegalStateException e) {
              failure = e;
              break failed;
            }
            Object[] args = ReflectionHelper.noArgs();
            Method method = ReflectionHelper.method(1784879198941310400L, key);
            try {
              method.invoke(this, args);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (IllegalStateException e) {
            rethrown = e;
            throw unwrap(rethrown);
          }
        }
        try {
          throw unwrap(failure);
        } catch (IllegalStateException e) {
          rethrown = e;
        }
        throw unwrap(rethrown);
      }
      super.doCancelAction(event);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * The no-argument cancel never calls the superclass; it only runs a no-argument method on this
   * reached through reflection.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 118635181700658L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(-735421264384982834L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Derives separate keys for validation, logger lookup, the two record calls, apply, log and
   * finish from one fixed key.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 21698029388847L;
      long validationKey = key ^ 0x211bcef00007L;
      long loggerKey = key ^ 0x32dc9e639104L;
      // The logger key is split into its top 32 bits, next 16 bits and low 16 bits. For
      // 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC, which is the layout applyState and
      // setMessage put back together.
      int loggerHigh = (int) (loggerKey >>> 32);
      int loggerMid = (int) (loggerKey << 32 >>> 48);
      int loggerLow = (int) (loggerKey << 48 >>> 48);
      long recordKey = key ^ 0x3dedb3589c5L;
      long recordDefaultKey = key ^ 0x267ed8825cb9L;
      long applyKey = key ^ 0x4cb56a0e8b44L;
      long logKey = key ^ 0x173c52bf88fdL;
      long finishKey = key ^ 0x98ada67d93L;
      String state = FlowState.current();
      // If the boolean field is true and state is null, validation is skipped. If it is false, a
      // static check runs on the content pane and a false result returns without closing. With a
      // non-null state the field alone decides, and false returns at once.
      accepted: {
        boolean valid;
        checked: {
          IllegalStateException failure;
          try {
            valid = ReflectionHelper.field(-8657451094645144492L, key).getBoolean(this);
            if (state != null) {
              break checked;
            }
            try {
              if (!valid) {
                Object[] args = ReflectionHelper.args(validationKey, getContentPane());
                Method method = ReflectionHelper.method(-8658163878509163778L, key);
                try {
                  valid = (Boolean) method.invoke(null, args);
                  break checked;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              break accepted;
            } catch (IllegalStateException e) {
              failure = e;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException e2) {
              failure = e2;
            }
          }
          throw unwrap(failure);
        }
        if (!valid) {
          return;
        }
      }
      // From here on, any failure still reaches the finishing call on the context in the catch
      // below before the error is rethrown.
      try {
        Object[] args = ReflectionHelper.args(loggerHigh, loggerMid, loggerLow);
        Method method = ReflectionHelper.method(-8824866213056589670L, key);
        EventLogger logger;
        try {
          logger = (EventLogger) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With a null state and the boolean field true, the first record method runs with the
        // context, a static field value, null and recordKey. In every other case the second record
        // method runs with the context, recordDefaultKey and the same static value.
        recorded: {
          ConsentDialog owner;
          recordDefault: {
            IllegalStateException failure;
            failed: {
              notRecorded: {
                IllegalStateException caught;
                try {
                  owner = this;
                  if (state != null) {
                    break recordDefault;
                  }
                  try {
                    if (ReflectionHelper.field(-8657451094645144492L, key).getBoolean(owner)) {
                      try {
                        Object[] recordArgs = ReflectionHelper.args(
                            ReflectionHelper.field(-8657710787350430684L, key).get(this),
                            ReflectionHelper.field(-8738408409167625263L, key).get(null), null, recordKey);
                        Method recordMethod = ReflectionHelper.method(-8752854728160671718L, key);
                        try {
                          recordMethod.invoke(null, recordArgs);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (state == null) {
                          break recorded;
                        }
                      } catch (IllegalStateException e) {
                        failure = e;
                        break failed;
                      }
                    }
                    break notRecorded;
                  } catch (IllegalStateException e) {
                    caught = e;
                  }
                } catch (IllegalStateException e) {
                  try {
                    throw unwrap(e);
                  } catch (IllegalStateException e2) {
                    caught = e2;
                  }
                }
                try {
                  throw unwrap(caught);
                } catch (IllegalStateException e) {
                  failure = e;
                  break failed;
                }
              }
              try {
                owner = this;
                break recordDefault;
              } catch (IllegalStateException e) {
                failure = e;
              }
            }
            throw unwrap(failure);
          }
          Object[] recordArgs = ReflectionHelper.args(ReflectionHelper.field(-8657710787350430684L, key).get(owner),
              recordDefaultKey, ReflectionHelper.field(-8738408409167625263L, key).get(null));
          Method recordMethod = ReflectionHelper.method(-8752815537814580711L, key);
          try {
            recordMethod.invoke(null, recordArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The order is fixed: record, then apply with the context, then log through the logger
        // fetched above, then close with OK through the superclass.
        Object[] applyArgs = ReflectionHelper.args(ReflectionHelper.field(-8657710787350430684L, key).get(this),
            applyKey);
        Method applyMethod = ReflectionHelper.method(-8658051673896583357L, key);
        try {
          applyMethod.invoke(null, applyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] logArgs = ReflectionHelper.args(logKey);
        Method logMethod = ReflectionHelper.method(-8825167278305744616L, key);
        try {
          logMethod.invoke(logger, logArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        super.doOKAction();
      } catch (Throwable error) {
        // In the failure path the context gets a flag that is the inverse of the boolean field
        // when state is null and the field itself otherwise, the same as on success.
        ConsentContext context;
        boolean enabled;
        try {
          context = (ConsentContext) ReflectionHelper.field(-8657710787350430684L, key).get(this);
          enabled = ReflectionHelper.field(-8657451094645144492L, key).getBoolean(this);
          if (state == null) {
            enabled = !enabled;
          }
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
        Object[] finishArgs = ReflectionHelper.args(finishKey, enabled);
        Method finishMethod = ReflectionHelper.method(-8651725950413045508L, key);
        try {
          finishMethod.invoke(context, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw error;
      }
      // On success the same finishing call runs after the dialog has closed, with the same flag
      // rule as in the failure path.
      ConsentContext context = (ConsentContext) ReflectionHelper.field(-8657710787350430684L, key).get(this);
      boolean enabled = ReflectionHelper.field(-8657451094645144492L, key).getBoolean(this);
      if (state == null) {
        enabled = !enabled;
      }
      Object[] finishArgs = ReflectionHelper.args(finishKey, enabled);
      Method finishMethod = ReflectionHelper.method(-8651725950413045508L, key);
      try {
        finishMethod.invoke(context, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * The splash screen is hidden before the window appears. A static call then receives a field
   * value and a derived key, and show() displays the modal dialog and blocks until it closes.
   */
  @Override
  public void showDialog(long key) {
    try {
      long showKey = key ^ 0x32ac288dc8b7L;
      SplashManagerKt.hideSplashBeforeShow(this.getWindow());
      Object[] args = ReflectionHelper.args(ReflectionHelper.field(3301884218797282863L, key).get(this), showKey);
      Method method = ReflectionHelper.method(3304733626858734006L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.show();
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public void applyState(int keyHigh, boolean enabled, int keyMid, int keyLow) {
    try {
      // Puts the split key back together: keyHigh fills bits 32 and up, the low 16 bits of keyMid
      // go to bits 16 to 31, and the low 16 bits of keyLow to bits 0 to 15. For example, 0x1234,
      // 0x5678 and 0x9ABC give 0x123456789ABC.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long updateKey = key ^ 0x38315f08e9c9L;
      String state = FlowState.current();
      // The new value is stored before the state check, so it is kept even when the method returns
      // early.
      ReflectionHelper.field(-7068425582257430935L, key).setBoolean(this, enabled);
      String guard = state;
      update: {
        IllegalStateException failure;
        try {
          // With a non-null state nothing else happens; the follow-up call is skipped.
          if (guard != null) {
            return;
          }
          if (enabled) {
            break update;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException e2) {
            failure = e2;
            throw unwrap(failure);
          }
        }
        // Passing false also sets a second boolean field to true. Nothing in this method ever sets
        // that field back to false.
        try {
          ReflectionHelper.field(-7068496930701303083L, key).setBoolean(this, true);
          break update;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      // Both values of enabled end in the same call on this with a derived key.
      Object[] args = ReflectionHelper.args(updateKey);
      Method method = ReflectionHelper.method(-7069032860163632344L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Picks the OK text the same way the constructor does and applies it at once, so the button
   * shows the new text.
   */
  private void updateOkButtonText(long key) {
    try {
      long textKey = key ^ 0x40b97191398L;
      long defaultTextKey = key ^ 0x5427a0816688L;
      String state = FlowState.current();
      String okText;
      // With a non-null state, or with the first boolean field false, the text comes from a field
      // value and defaultTextKey. Otherwise a second boolean field chooses which decoded string
      // feeds the static text lookup.
      resolved: {
        ConsentDialog owner;
        fieldText: {
          flagUnset: {
            IllegalStateException failure;
            IllegalStateException rethrown;
            failed: {
              try {
                owner = this;
                if (state != null) {
                  break fieldText;
                }
                if (!ReflectionHelper.field(8371857813559572384L, key).getBoolean(owner)) {
                  break flagUnset;
                }
              } catch (IllegalStateException e) {
                try {
                  throw unwrap(e);
                } catch (IllegalStateException e2) {
                  failure = e2;
                  break failed;
                }
              }
              int textId;
              chosen: {
                alternative: {
                  try {
                    try {
                      textId = ReflectionHelper.field(8371803908956539676L, key).getBoolean(this) ? 1 : 0;
                      if (key <= 0L) {
                        break chosen;
                      }
                      if (textId == 0) {
                        break alternative;
                      }
                    } catch (IllegalStateException e) {
                      failure = e;
                      break failed;
                    }
                    Object[] args = ReflectionHelper.args(
                        decodeString(-2092794690 - 7547, -2092794690 - 20011, (int) key), textKey, new Object[0]);
                    Method method = ReflectionHelper.method(8529362520872624598L, key);
                    try {
                      okText = (String) method.invoke(null, args);
                      break resolved;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  } catch (IllegalStateException e) {
                    rethrown = e;
                    throw unwrap(rethrown);
                  }
                }
                // A clear second flag replaces the 0 with this fixed id, so the clear and set
                // cases read different table entries.
                textId = -2092794690 - 7548;
              }
              Object[] args = ReflectionHelper.args(decodeString(textId, 2092794690 + 14212, (int) key), textKey,
                  new Object[0]);
              Method method = ReflectionHelper.method(8529362520872624598L, key);
              try {
                okText = (String) method.invoke(null, args);
                break resolved;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            try {
              throw unwrap(failure);
            } catch (IllegalStateException e) {
              rethrown = e;
            }
            throw unwrap(rethrown);
          }
          owner = this;
        }
        Object[] args = ReflectionHelper.args(ReflectionHelper.field(8371628356755460048L, key).get(owner),
            defaultTextKey);
        Method method = ReflectionHelper.method(8371541401171580276L, key);
        try {
          okText = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setOKButtonText(okText);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public void setMessage(@Nullable String message, int keyHigh, int keyMid, int keyLow) {
    try {
      // Puts the split key back together the same way applyState does.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      String state = FlowState.current();
      JLabel label;
      String text;
      try {
        label = (JLabel) ReflectionHelper.field(-2087005025176375962L, key).get(this);
        text = message;
        // With a null state a null message becomes an empty string. With a non-null state the
        // message is passed to the label unchanged, null included.
        if (state == null) {
          text = text == null ? "" : message;
        }
      } catch (IllegalStateException e) {
        throw unwrap(e);
      }
      label.setText(text);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public JButton getOkButton() {
    // Returns null before init() has created the buttons.
    return this.getButton(this.getOKAction());
  }

  /**
   * The bottom-left area is a FlowLayout panel that starts with the component returned by a call
   * on this.
   */
  protected @NotNull JPanel createSouthAdditionalPanel() {
    try {
      long key = 9032112590062L;
      long linkKey = key ^ 0x76f7a2963d59L;
      String state = FlowState.current();
      JPanel southPanel = new JPanel(new FlowLayout());
      Object[] args = ReflectionHelper.args(linkKey);
      Method method = ReflectionHelper.method(-3524583479757285260L, key);
      JComponent link;
      try {
        link = (JComponent) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      southPanel.add(link);
      String guard = state;
      JPanel result;
      int value;
      report: {
        IllegalStateException failure;
        try {
          result = southPanel;
          value = 20;
          // With a non-null state the strut and label are skipped; only the first component is
          // shown, and the value 20 is passed to a static call before returning.
          if (guard != null) {
            break report;
          }
          // A 20-pixel gap separates the first component from the label held in a field.
          result.add(Box.createHorizontalStrut(value));
          southPanel.add((JLabel) ReflectionHelper.field(-3524002206421810825L, key).get(this));
          result = southPanel;
          if (result != null) {
            return result;
          }
        } catch (IllegalStateException e) {
          try {
            throw unwrap(e);
          } catch (IllegalStateException e2) {
            failure = e2;
            throw unwrap(failure);
          }
        }
        try {
          value = 1;
          break report;
        } catch (IllegalStateException e) {
          failure = e;
        }
        throw unwrap(failure);
      }
      Object[] reportArgs = ReflectionHelper.args(value);
      Method reportMethod = ReflectionHelper.method(-3523503840883153029L, key);
      try {
        reportMethod.invoke(null, reportArgs);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Reached through the action from createCancelAction; it only runs a no-argument method on this.
   */
  private void onCancel(ActionEvent actionEvent) {
    try {
      long key = 64300516081659L;
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(8935726461011560711L, key);
      try {
        method.invoke(this, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * First gets a logger from the three-part key, splitting it as doOKAction does, and logs an
   * event with a static field value and a derived key. It then opens the platform HTTP proxy
   * settings with the dialog's content panel as parent.
   */
  private void openHttpSettings(ActionEvent actionEvent) {
    try {
      long key = 89368736758385L;
      long loggerKey = key ^ 0x7020aef8ef5aL;
      int loggerHigh = (int) (loggerKey >>> 32);
      int loggerMid = (int) (loggerKey << 32 >>> 48);
      int loggerLow = (int) (loggerKey << 48 >>> 48);
      long eventKey = key ^ 0x2434dcbfa6afL;
      Object[] args = ReflectionHelper.args(loggerHigh, loggerMid, loggerLow);
      Method method = ReflectionHelper.method(-299062681947525436L, key);
      Object logger;
      try {
        logger = method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] eventArgs = ReflectionHelper.args(ReflectionHelper.field(-512094080405308017L, key).get(null), eventKey);
      Method eventMethod = ReflectionHelper.method(-453286409806534572L, key);
      try {
        eventMethod.invoke(logger, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(this.getContentPanel());
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Throws an IllegalStateException whose message is built from the encoded strings.
  private static void failWithMessage(int index) {
    // The format string and the first argument always come from the table. Index 1 picks one entry
    // for the second argument and any other index picks another. With a non-null state the second
    // argument is left null.
    long key = 35571757614080L;
    String state = FlowState.current();
    String format;
    Object[] formatArgs;
    built: {
      IllegalStateException failure;
      secondArg: {
        IllegalStateException caught;
        failed: {
          try {
            format = decodeString(838454790 + 24216, 838454790 + (char) -30461, (int) key);
            formatArgs = new Object[2];
            formatArgs[0] = decodeString(838454790 + 24217, -838454790 - 23231, (int) key);
            if (state != null) {
              break built;
            }
            switch (index) {
              case 1:
                break secondArg;
              default:
                break;
            }
          } catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            } catch (IllegalStateException e2) {
              caught = e2;
              break failed;
            }
          }
          try {
            try {
              formatArgs[1] = decodeString(838454790 + 24214, 838454790 + 32285, (int) key);
              if (state != null) {
                break secondArg;
              }
              break built;
            } catch (IllegalStateException e) {
              caught = e;
            }
          } catch (IllegalStateException e) {
            failure = e;
            throw unwrap(failure);
          }
        }
        try {
          throw unwrap(caught);
        } catch (IllegalStateException e) {
          failure = e;
          throw unwrap(failure);
        }
      }
      try {
        formatArgs[1] = decodeString(838454790 + 24215, -838454790 - 17539, (int) key);
        break built;
      } catch (IllegalStateException e) {
        failure = e;
      }
      throw unwrap(failure);
    }
    // Any format or argument mismatch makes String.format throw before the IllegalStateException
    // is built.
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so throw unwrap(e) rethrows the very same exception.
   */
  private static IllegalStateException unwrap(IllegalStateException exception) {
    return exception;
  }

  // Decodes and caches one entry of the string table.
  private static String decodeString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0x289a, so callers must pass an id that, with
    // their key, lands on one of the eight filled slots.
    int slot = (id ^ key ^ 0x289a) & 0xffff;
    if (valueCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int substitution;
      // The raw low byte of the first encoded char picks a substitution value from this fixed
      // 256-entry table; any value not listed falls to the default.
      switch (chars[0] & 0xff) {
        case 0: substitution = 208; break;
        case 1: substitution = 22; break;
        case 2: substitution = 121; break;
        case 3: substitution = 198; break;
        case 4: substitution = 34; break;
        case 5: substitution = 103; break;
        case 6: substitution = 40; break;
        case 7: substitution = 36; break;
        case 8: substitution = 161; break;
        case 9: substitution = 230; break;
        case 10: substitution = 156; break;
        case 11: substitution = 17; break;
        case 12: substitution = 218; break;
        case 13: substitution = 228; break;
        case 14: substitution = 253; break;
        case 15: substitution = 160; break;
        case 16: substitution = 116; break;
        case 17: substitution = 154; break;
        case 18: substitution = 4; break;
        case 19: substitution = 175; break;
        case 20: substitution = 252; break;
        case 21: substitution = 131; break;
        case 22: substitution = 217; break;
        case 23: substitution = 235; break;
        case 24: substitution = 20; break;
        case 25: substitution = 179; break;
        case 26: substitution = 185; break;
        case 27: substitution = 203; break;
        case 28: substitution = 119; break;
        case 29: substitution = 237; break;
        case 30: substitution = 174; break;
        case 31: substitution = 191; break;
        case 32: substitution = 205; break;
        case 33: substitution = 107; break;
        case 34: substitution = 93; break;
        case 35: substitution = 66; break;
        case 36: substitution = 242; break;
        case 37: substitution = 212; break;
        case 38: substitution = 28; break;
        case 39: substitution = 165; break;
        case 40: substitution = 251; break;
        case 41: substitution = 167; break;
        case 42: substitution = 117; break;
        case 43: substitution = 135; break;
        case 44: substitution = 38; break;
        case 45: substitution = 200; break;
        case 46: substitution = 89; break;
        case 47: substitution = 88; break;
        case 48: substitution = 35; break;
        case 49: substitution = 67; break;
        case 50: substitution = 129; break;
        case 51: substitution = 46; break;
        case 52: substitution = 247; break;
        case 53: substitution = 207; break;
        case 54: substitution = 236; break;
        case 55: substitution = 73; break;
        case 56: substitution = 215; break;
        case 57: substitution = 206; break;
        case 58: substitution = 80; break;
        case 59: substitution = 125; break;
        case 60: substitution = 176; break;
        case 61: substitution = 86; break;
        case 62: substitution = 170; break;
        case 63: substitution = 254; break;
        case 64: substitution = 193; break;
        case 65: substitution = 196; break;
        case 66: substitution = 2; break;
        case 67: substitution = 114; break;
        case 68: substitution = 149; break;
        case 69: substitution = 99; break;
        case 70: substitution = 72; break;
        case 71: substitution = 84; break;
        case 72: substitution = 123; break;
        case 73: substitution = 130; break;
        case 74: substitution = 56; break;
        case 75: substitution = 144; break;
        case 76: substitution = 111; break;
        case 77: substitution = 100; break;
        case 78: substitution = 94; break;
        case 79: substitution = 41; break;
        case 80: substitution = 255; break;
        case 81: substitution = 146; break;
        case 82: substitution = 63; break;
        case 83: substitution = 249; break;
        case 84: substitution = 91; break;
        case 85: substitution = 140; break;
        case 86: substitution = 153; break;
        case 87: substitution = 59; break;
        case 88: substitution = 169; break;
        case 89: substitution = 29; break;
        case 90: substitution = 25; break;
        case 91: substitution = 6; break;
        case 92: substitution = 163; break;
        case 93: substitution = 148; break;
        case 94: substitution = 231; break;
        case 95: substitution = 37; break;
        case 96: substitution = 157; break;
        case 97: substitution = 138; break;
        case 98: substitution = 115; break;
        case 99: substitution = 32; break;
        case 100: substitution = 141; break;
        case 101: substitution = 105; break;
        case 102: substitution = 124; break;
        case 103: substitution = 246; break;
        case 104: substitution = 97; break;
        case 105: substitution = 158; break;
        case 106: substitution = 45; break;
        case 107: substitution = 51; break;
        case 108: substitution = 224; break;
        case 109: substitution = 9; break;
        case 110: substitution = 190; break;
        case 111: substitution = 139; break;
        case 112: substitution = 21; break;
        case 113: substitution = 209; break;
        case 114: substitution = 83; break;
        case 115: substitution = 192; break;
        case 116: substitution = 39; break;
        case 117: substitution = 1; break;
        case 118: substitution = 52; break;
        case 119: substitution = 142; break;
        case 120: substitution = 95; break;
        case 121: substitution = 79; break;
        case 122: substitution = 143; break;
        case 123: substitution = 195; break;
        case 124: substitution = 150; break;
        case 125: substitution = 127; break;
        case 126: substitution = 90; break;
        case 127: substitution = 3; break;
        case 128: substitution = 166; break;
        case 129: substitution = 201; break;
        case 130: substitution = 44; break;
        case 131: substitution = 77; break;
        case 132: substitution = 172; break;
        case 133: substitution = 194; break;
        case 134: substitution = 57; break;
        case 135: substitution = 98; break;
        case 136: substitution = 14; break;
        case 137: substitution = 101; break;
        case 138: substitution = 199; break;
        case 139: substitution = 162; break;
        case 140: substitution = 244; break;
        case 141: substitution = 19; break;
        case 142: substitution = 219; break;
        case 143: substitution = 180; break;
        case 144: substitution = 234; break;
        case 145: substitution = 245; break;
        case 146: substitution = 126; break;
        case 147: substitution = 82; break;
        case 148: substitution = 238; break;
        case 149: substitution = 85; break;
        case 150: substitution = 241; break;
        case 151: substitution = 15; break;
        case 152: substitution = 109; break;
        case 153: substitution = 239; break;
        case 154: substitution = 24; break;
        case 155: substitution = 69; break;
        case 156: substitution = 137; break;
        case 157: substitution = 243; break;
        case 158: substitution = 61; break;
        case 159: substitution = 106; break;
        case 160: substitution = 248; break;
        case 161: substitution = 134; break;
        case 162: substitution = 183; break;
        case 163: substitution = 64; break;
        case 164: substitution = 104; break;
        case 165: substitution = 182; break;
        case 166: substitution = 210; break;
        case 167: substitution = 30; break;
        case 168: substitution = 33; break;
        case 169: substitution = 225; break;
        case 170: substitution = 250; break;
        case 171: substitution = 213; break;
        case 172: substitution = 171; break;
        case 173: substitution = 16; break;
        case 174: substitution = 122; break;
        case 175: substitution = 168; break;
        case 176: substitution = 43; break;
        case 177: substitution = 184; break;
        case 178: substitution = 232; break;
        case 179: substitution = 47; break;
        case 180: substitution = 221; break;
        case 181: substitution = 11; break;
        case 182: substitution = 118; break;
        case 183: substitution = 233; break;
        case 184: substitution = 96; break;
        case 185: substitution = 240; break;
        case 186: substitution = 155; break;
        case 187: substitution = 177; break;
        case 188: substitution = 120; break;
        case 189: substitution = 26; break;
        case 190: substitution = 220; break;
        case 191: substitution = 55; break;
        case 192: substitution = 147; break;
        case 193: substitution = 159; break;
        case 194: substitution = 42; break;
        case 195: substitution = 145; break;
        case 196: substitution = 214; break;
        case 197: substitution = 197; break;
        case 198: substitution = 92; break;
        case 199: substitution = 226; break;
        case 200: substitution = 23; break;
        case 201: substitution = 74; break;
        case 202: substitution = 186; break;
        case 203: substitution = 110; break;
        case 204: substitution = 65; break;
        case 205: substitution = 216; break;
        case 206: substitution = 133; break;
        case 207: substitution = 58; break;
        case 208: substitution = 53; break;
        case 209: substitution = 71; break;
        case 210: substitution = 202; break;
        case 211: substitution = 87; break;
        case 212: substitution = 78; break;
        case 213: substitution = 48; break;
        case 214: substitution = 152; break;
        case 215: substitution = 223; break;
        case 216: substitution = 70; break;
        case 217: substitution = 76; break;
        case 218: substitution = 5; break;
        case 219: substitution = 173; break;
        case 220: substitution = 102; break;
        case 221: substitution = 12; break;
        case 222: substitution = 13; break;
        case 223: substitution = 113; break;
        case 224: substitution = 10; break;
        case 225: substitution = 178; break;
        case 226: substitution = 54; break;
        case 227: substitution = 0; break;
        case 228: substitution = 108; break;
        case 229: substitution = 136; break;
        case 230: substitution = 164; break;
        case 231: substitution = 229; break;
        case 232: substitution = 81; break;
        case 233: substitution = 27; break;
        case 234: substitution = 227; break;
        case 235: substitution = 50; break;
        case 236: substitution = 112; break;
        case 237: substitution = 189; break;
        case 238: substitution = 181; break;
        case 239: substitution = 31; break;
        case 240: substitution = 60; break;
        case 241: substitution = 128; break;
        case 242: substitution = 211; break;
        case 243: substitution = 204; break;
        case 244: substitution = 7; break;
        case 245: substitution = 8; break;
        case 246: substitution = 62; break;
        case 247: substitution = 188; break;
        case 248: substitution = 187; break;
        case 249: substitution = 18; break;
        case 250: substitution = 68; break;
        case 251: substitution = 75; break;
        case 252: substitution = 132; break;
        case 253: substitution = 151; break;
        case 254: substitution = 49; break;
        default: substitution = 222; break;
      }
      int shift = substitution;
      int mixed;
      // The even and odd keys are the low and second bytes of seed ^ key, each reduced by the
      // substitution value and wrapped into 0 to 255. For example, a byte of 3 with a substitution
      // of 10 gives 3 - 10 + 256 = 249.
      int evenKey = ((mixed = seed ^ key) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even positions use the even key and chars at odd positions the odd key, so the
      // first char is also decoded.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char original = chars[at];
        if (parity == 0) {
          chars[at] = (char) (original ^ evenKey);
          // After each use its key is rotated right by three within eight bits and XOR-ed with the
          // char just decoded. For example, 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[at] = (char) (original ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching make repeated calls for the same slot return the same String
      // instance.
      valueCache[slot] = new String(chars).intern();
    }
    return valueCache[slot];
  }

  /**
   * The unchecked cast is erased at run time, so the original Throwable, checked or not, is thrown
   * as is. The RuntimeException return type only lets callers write throw rethrowUnchecked(t).
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
