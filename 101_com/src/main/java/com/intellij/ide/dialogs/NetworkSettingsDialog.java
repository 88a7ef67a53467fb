/*
 * Builds a modal network settings dialog with a form panel in the center, a link and an optional
 * status label beside the buttons, an OK button whose text is computed at runtime, and a cancel
 * button that is disabled and hidden. Most steps are not direct calls: fields and methods are
 * found through ReflectionHelper by a numeric id plus a long key, invoked, and any
 * InvocationTargetException is unwrapped and passed on unchecked through rethrow. Keys for each
 * call are derived from the caller's key by XOR with fixed constants, and text arguments come from
 * decodeString, which lazily decodes slots of tables built once in the static initializer. Callers
 * construct the dialog with a key and then call showDialog; while it is open, setInProgress and
 * setMessage change its state, and the OK action runs a check, a chain of reflective calls and
 * finally a call on the host. RuntimeFlags.isActive() and isSuppressed() are read at the start of
 * most methods and choose between alternative branches.
 */
package com.intellij.ide.dialogs;

import com.intellij.ide.licensing.Environment;
import com.intellij.ide.eventlog.StatisticsEventLogger;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.openapi.Disposable;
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

/**
 * The contract methods overridden below (showDialog, setInProgress, setMessage) each take a long
 * key, and every reflective lookup inside them is made with that key or one derived from it.
 */
final class NetworkSettingsDialog extends DialogWrapper implements ProxyDialogContract {
   /**
    * Form shown in the center; built in the constructor from a derived key and tied to the
    * dialog's disposable there.
    */
   private final ProxyFormPanel centerPanel;
   /**
    * Host given to the constructor and also handed to the form panel.
    */
   private final ComponentHost settings;
   /**
    * Label for status text; created in the constructor.
    */
   private final JLabel messageLabel;
   private boolean busy;
   private boolean closing;
   /**
    * Raw chunks from the static initializer, one per slot of an eight-slot table.
    */
   private static final String[] encodedStrings;
   /**
    * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it, then
    * that interned result is returned on every later call for the same slot.
    */
   private static final String[] decodedStrings;

   static {
      // At most eight chunks fit; count is the next free slot.
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // Length of the chunk about to be read: preset for the first chunk of each table, later read
      // from the packed text itself.
      char chunkLength = '\f';
      // Turns to 13 when the second table starts; reaching the end of the text while mask is
      // already 13 ends the loop.
      int mask = 18;
      // Starts at -1 because each pass increments pos first, which skips the length character that
      // precedes every later chunk.
      int pos = -1;

      // Two packed tables follow each other; every chunk after the first is preceded by its length.
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int index = 0;

         do {
            // The salt repeats every seven characters, so position 8 uses the same salt as
            // position 1; each character is XORed with mask ^ salt.
            int salt = switch (index % 7) {
               case 0 -> 45;
               case 1 -> 44;
               case 2 -> 98;
               case 3 -> 119;
               case 4 -> 70;
               case 5 -> 54;
               default -> 92;
            };

            chars[index] = (char)(chars[index] ^ (mask ^ salt));
            index++;
         } while (index < chars.length);

         // Interned, so equal chunks share one instance.
         decoded[count++] = new String(chars).intern();
         // Moves pos onto the character after the chunk; if text remains, that character is the
         // next chunk's length and the loop reads that chunk next.
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }

         if (mask == 13) {
            break;
         }

         // Starts the second table with its own first-chunk length and mask.
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0012';
         mask = 13;
         pos = -1;
      }

      encodedStrings = decoded;
      // Empty cache, filled on demand by decodeString.
      decodedStrings = new String[8];
   }

   NetworkSettingsDialog(ComponentHost host, long key) {
      // No project is passed, and IDE modality blocks the IDE's other windows while the dialog is
      // open.
      super(null, true, IdeModalityType.IDE);
      try {
         // Each purpose gets its own key, the constructor key XORed with a fixed constant:
         // panelKey for the form, textKey split into parts for the text lookup, fallbackKey for
         // the other text branch.
         long panelKey = key ^ 0x7299e4897e49L;
         long textKey = key ^ 0x3e3fface8799L;
         // The split takes the top 16 bits, the middle 32 bits and the low 16 bits; for textKey
         // 0x0001_00000002_0003 it gives 1, 2 and 3.
         int textKeyHigh = (int)(textKey >>> 48);
         int textKeyMid = (int)(textKey << 16 >>> 32);
         int textKeyLow = (int)(textKey << 48 >>> 48);
         long fallbackKey = key ^ 0x50931c17a3a6L;
         boolean active = RuntimeFlags.isActive();
         // Two boolean fields of this dialog are set before anything reads them; the first is read
         // again when the OK text is chosen.
         ReflectionHelper.getField(3736369419871558303L, key).setBoolean(this, true);
         ReflectionHelper.getField(3736441554501372786L, key).setBoolean(this, false);
         this.messageLabel = new JLabel();
         ((JLabel)ReflectionHelper.getField(3736528027314061838L, key).get(this)).setForeground(JBColor.GRAY);
         this.settings = host;
         this.centerPanel = new ProxyFormPanel(host, panelKey, this);
         ((ProxyFormPanel)ReflectionHelper.getField(3736584090488722800L, key).get(this)).setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
         String okText;
         // This reads the field set to true a few lines above, so within the constructor the
         // branch depends on active alone.
         if (active && ReflectionHelper.getField(3736369419871558303L, key).getBoolean(this)) {
            // The text lookup gets a decoded string, the three textKey parts and an empty varargs
            // array.
            Object[] args = ReflectionHelper.buildArgs(decodeString(1385803110 - 21488, 1385803110 - 40947, (int)key), (short)textKeyHigh, textKeyMid, (short)textKeyLow, new Object[0]);
            Method textGetter = ReflectionHelper.getMethod(3578507964211466415L, key);

            try {
               okText = (String)textGetter.invoke(null, args);
            } catch (InvocationTargetException e) {
               // Reflection wraps anything the target throws; rethrowing the target's own
               // exception, which the outer catch passes on through rethrow, lets callers see the
               // original failure.
               throw e.getTargetException();
            }
         } else {
            Object[] args = ReflectionHelper.buildArgs(fallbackKey, ReflectionHelper.getField(3736718999055898032L, key).get(this));
            Method textGetter = ReflectionHelper.getMethod(3736758526175646572L, key);

            try {
               okText = (String)textGetter.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         this.setOKButtonText(okText);
         this.getCancelAction().setEnabled(false);
         this.init();
         // getButton finds the button only after init() has created the button row, so hiding must
         // follow init().
         this.getButton(this.getCancelAction()).setVisible(false);
         Disposable disposable = this.getDisposable();
         ProxyFormPanel panel = (ProxyFormPanel)ReflectionHelper.getField(3736584090488722800L, key).get(this);
         // Disposing the dialog now disposes the form panel as well.
         Disposer.register(disposable, panel);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Text comes from a reflective lookup given a decoded string and the three parts of key ^
    * constant; clicking the link runs openProxySettings.
    */
   private JComponent createLink(long key) {
      try {
         long textKey = key ^ 0x665f3fcc85ffL;
         Object[] args = ReflectionHelper.buildArgs(decodeString(-1751488410 + 62123, -1751488410 + 40073, (int)key), (short)((int)(textKey >>> 48)), (int)(textKey << 16 >>> 32), (short)((int)(textKey << 48 >>> 48)), new Object[0]);
         Method textGetter = ReflectionHelper.getMethod(3733258040078045897L, key);

         String text;
         try {
            text = (String)textGetter.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return new ActionLink(text, this::openProxySettings);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Forwards environment and a derived key to a method invoked on an object read from a field of
    * this dialog and returns its ActionResult.
    */
   ActionResult handleLink(long key, Environment environment) {
      try {
         long argKey = key ^ 0x77ec83b90e0fL;
         Object target = ReflectionHelper.getField(8488546559626482534L, key).get(this);
         Object[] args = ReflectionHelper.buildArgs(environment, argKey);
         Method handler = ReflectionHelper.getMethod(8485723612931300962L, key);

         try {
            return (ActionResult)handler.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   @Nullable
   public JComponent getPreferredFocusedComponent() {
      try {
         // Fixed key, because the platform calls this override without one.
         long key = 7213809545816L;
         long argKey = key ^ 0x427e4f3b324eL;
         boolean suppressed = RuntimeFlags.isSuppressed();
         Object target = ReflectionHelper.getField(3580127091454367492L, key).get(this);
         Object[] args = ReflectionHelper.buildArgs(argKey);
         Method focusGetter = ReflectionHelper.getMethod(3576271649063182660L, key);

         JComponent component;
         try {
            component = (JComponent)focusGetter.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // When suppressed the delegate's answer is returned even if null; otherwise a null answer
         // falls back to DialogWrapper's default focus choice.
         if (suppressed) {
            return component;
         }

         return component != null ? component : super.getPreferredFocusedComponent();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   protected JComponent createCenterPanel() {
      try {
         // Reads the form panel from a field with a fixed id and key; init() in the constructor
         // calls this after the panel has been created.
         return (ProxyFormPanel)ReflectionHelper.getField(5726174548232415708L, 98377117944960L).get(this);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   @Nullable
   protected Border createContentPaneBorder() {
      // Without a content-pane border the form's bottom line and the south panel's own border give
      // the spacing.
      return null;
   }

   @Override
   protected JComponent createSouthPanel() {
      JComponent panel = super.createSouthPanel();
      // The default border replaces whatever DialogWrapper set, since the content pane itself has
      // none.
      panel.setBorder(this.createDefaultBorder());
      return panel;
   }

   @Override
   protected void createDefaultActions() {
      super.createDefaultActions();
      // Runs after the default actions exist, while DialogWrapper builds the dialog.
      this.setAutoAdjustable(false);
   }

   @Override
   @NotNull
   protected ActionListener createCancelAction() {
      // The cancel button, which the constructor disables and hides, is wired to refreshStatus
      // rather than to DialogWrapper's default cancel handling.
      ActionListener listener = this::refreshStatus;
      return listener;
   }

   @Override
   public void doCancelAction(AWTEvent event) {
      try {
         // Fixed key, because this override receives none.
         long key = 57908307750841L;
         boolean suppressed = RuntimeFlags.isSuppressed();
         // When suppressed, every cancel request, window closing included, returns here without
         // reaching the default handling.
         if (suppressed) {
            return;
         }

         // 201 is a window-closing event; it is passed to the dialog's own handler instead
         if (event instanceof WindowEvent && event.getID() == 201) {
            Object[] args = ReflectionHelper.noArgs();
            Method handler = ReflectionHelper.getMethod(-1422885971249538996L, key);

            try {
               handler.invoke(this, args);
               return;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // Events other than window closing get DialogWrapper's default cancel handling.
         super.doCancelAction(event);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void doCancelAction() {
      try {
         // super is never called here, so any effect of the no-argument cancel comes from the
         // reflectively invoked method.
         long key = 70365564922978L;
         Object[] args = ReflectionHelper.noArgs();
         Method handler = ReflectionHelper.getMethod(8042285351681940375L, key);

         try {
            handler.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   protected void doOKAction() {
      try {
         long key = 139614006922230L;
         // Each step below gets its own key derived from this fixed one.
         long validateKey = key ^ 0x7e2289e4a1abL;
         long loggerKey = key ^ 0x843b30bd8cbL;
         long flaggedKey = key ^ 0x59d329d75318L;
         long defaultKey = key ^ 0x63fd58bf4a71L;
         long finishKey = key ^ 0x3d7c7041688L;
         // Same split as elsewhere: top 16, middle 32 and low 16 bits of finishKey.
         int finishKeyHigh = (int)(finishKey >>> 48);
         int finishKeyMid = (int)(finishKey << 16 >>> 32);
         int finishKeyLow = (int)(finishKey << 48 >>> 48);
         long loggerCallKey = key ^ 0x2807d0037d26L;
         long hostKey = key ^ 0x78fe57fe5becL;
         boolean active = RuntimeFlags.isActive();

         // proceed starts as a flag of this dialog; only when active and the flag is false does
         // the validator, given the content pane, decide.
         boolean proceed = ReflectionHelper.getField(-4035205797896822459L, key).getBoolean(this);
         if (active && !proceed) {
            // the dialog content has to pass a check before it is accepted
            Object[] args = ReflectionHelper.buildArgs(this.getContentPane(), validateKey);
            Method validator = ReflectionHelper.getMethod(-4034758707293286527L, key);

            try {
               proceed = (Boolean)validator.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         // This return comes before the try, so a rejected OK never reaches the host call in the
         // finally block.
         if (!proceed) {
            return;
         }

         // Once past the check, the host call in the finally block runs whether the steps below
         // finish or throw.
         try {
            Object[] loggerArgs = ReflectionHelper.buildArgs(loggerKey);
            Method loggerGetter = ReflectionHelper.getMethod(-3864262835083377263L, key);

            StatisticsEventLogger logger;
            try {
               // The logger is fetched first but used only after the handler and finisher calls,
               // so a failure in either skips the logging call.
               logger = (StatisticsEventLogger)loggerGetter.invoke(null, loggerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // The flag is read again here; the two handlers take their arguments in different
            // orders, and the flagged one gets a trailing null.
            if (active && ReflectionHelper.getField(-4035205797896822459L, key).getBoolean(this)) {
               Object[] args = ReflectionHelper.buildArgs(ReflectionHelper.getField(-4034891403048849814L, key).get(this), flaggedKey, ReflectionHelper.getField(-3935896054512744163L, key).get(null), null);
               Method handler = ReflectionHelper.getMethod(-3936368571597876419L, key);

               try {
                  handler.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } else {
               Object[] args = ReflectionHelper.buildArgs(defaultKey, ReflectionHelper.getField(-4034891403048849814L, key).get(this), ReflectionHelper.getField(-3935896054512744163L, key).get(null));
               Method handler = ReflectionHelper.getMethod(-3936205889106497733L, key);

               try {
                  handler.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            // The finisher gets the finishKey parts around the value read from a field of this
            // dialog.
            Object[] finishArgs = ReflectionHelper.buildArgs((short)finishKeyHigh, ReflectionHelper.getField(-4034891403048849814L, key).get(this), finishKeyMid, (short)finishKeyLow);
            Method finisher = ReflectionHelper.getMethod(-4031195607582580901L, key);

            try {
               finisher.invoke(null, finishArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object[] logArgs = ReflectionHelper.buildArgs(loggerCallKey);
            Method logCall = ReflectionHelper.getMethod(-3864199095765083448L, key);

            try {
               logCall.invoke(logger, logArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            // Reached only when every call above returned normally; DialogWrapper then closes the
            // dialog with the OK exit code.
            super.doOKAction();
         } finally {
            ComponentHost host = (ComponentHost)ReflectionHelper.getField(-4034891403048849814L, key).get(this);
            // The flag is inverted when active: with active true and the flag true, the host
            // receives false.
            boolean state = ReflectionHelper.getField(-4035205797896822459L, key).getBoolean(this);
            if (active) {
               state = !state;
            }

            Object[] hostArgs = ReflectionHelper.buildArgs(state, hostKey);
            Method hostCall = ReflectionHelper.getMethod(-4020355061168673650L, key);

            try {
               hostCall.invoke(host, hostArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void showDialog(long key) {
      try {
         long showKey = key ^ 0x4f38c7aa78f5L;
         short showKeyHigh = (short)((int)(showKey >>> 48));
         int showKeyMid = (int)(showKey << 16 >>> 32);
         short showKeyLow = (short)((int)(showKey << 48 >>> 48));
         // The splash is hidden first so it cannot cover the modal dialog.
         SplashManagerKt.hideSplashBeforeShow(this.getWindow());
         Object[] args = ReflectionHelper.buildArgs(ReflectionHelper.getField(-1783396878700265173L, key).get(this), showKeyHigh, showKeyMid, showKeyLow);
         Method handler = ReflectionHelper.getMethod(-1779228675738119051L, key);

         try {
            handler.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // show() on this modal dialog returns only after it closes.
         this.show();
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void setInProgress(boolean inProgress, long key) {
      try {
         long updateKey = key ^ 0x1b43250c44bfL;
         boolean suppressed = RuntimeFlags.isSuppressed();
         // Stored before the suppressed check, so the value is kept even when the rest is skipped.
         ReflectionHelper.getField(8458638672150322214L, key).setBoolean(this, inProgress);
         if (suppressed) {
            return;
         }

         if (!inProgress) {
            // Leaving progress sets a second flag to true; nothing here sets it back to false.
            ReflectionHelper.getField(8458849658543099339L, key).setBoolean(this, true);
         }

         Object[] args = ReflectionHelper.buildArgs(updateKey);
         Method updater = ReflectionHelper.getMethod(8461440156132034162L, key);

         try {
            // An update method on this dialog runs with the derived key after the flags have
            // changed.
            updater.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   private void updateOkButtonText(long key) {
      try {
         long textKey = key ^ 0x7a425237859fL;
         short textKeyHigh = (short)((int)(textKey >>> 48));
         int textKeyMid = (int)(textKey << 16 >>> 32);
         short textKeyLow = (short)((int)(textKey << 48 >>> 48));
         long fallbackKey = key ^ 0x14eeb4eea1a0L;
         boolean active = RuntimeFlags.isActive();
         String okText;
         // The text depends on two flags: both are needed, together with a positive key, for the
         // first decoded string.
         if (active && ReflectionHelper.getField(3592751333069461657L, key).getBoolean(this)) {
            // The second flag becomes 1 or 0, and that number doubles as the mask argument in the
            // other branch when the key is not positive.
            int textId = ReflectionHelper.getField(3592963969769867636L, key).getBoolean(this) ? 1 : 0;
            if (key > 0L && textId != 0) {
               Object[] args = ReflectionHelper.buildArgs(decodeString(-94370400 + 21970, -94370400 + 13134, (int)key), textKeyHigh, textKeyMid, textKeyLow, new Object[0]);
               Method textGetter = ReflectionHelper.getMethod(3724246497043288745L, key);

               try {
                  okText = (String)textGetter.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } else {
               if (key > 0L) {
                  // With a positive key the mask becomes -94370400 + 21971 = -94348429; with key
                  // <= 0 the raw 0 or 1 is passed instead.
                  textId = -94370400 + 21971;
               }

               Object[] args = ReflectionHelper.buildArgs(decodeString(textId, -94370400 + 29344, (int)key), textKeyHigh, textKeyMid, textKeyLow, new Object[0]);
               Method textGetter = ReflectionHelper.getMethod(3724246497043288745L, key);

               try {
                  okText = (String)textGetter.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } else {
            // When not active or the first flag is false, a different lookup is given fallbackKey
            // and a value read from a field of this dialog.
            Object[] args = ReflectionHelper.buildArgs(fallbackKey, ReflectionHelper.getField(3593092245006784438L, key).get(this));
            Method textGetter = ReflectionHelper.getMethod(3593281418452898154L, key);

            try {
               okText = (String)textGetter.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         this.setOKButtonText(okText);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public void setMessage(@Nullable String message, long key) {
      try {
         boolean suppressed = RuntimeFlags.isSuppressed();
         JLabel label = (JLabel)ReflectionHelper.getField(-5376548063117507402L, key).get(this);
         String text = message;
         // When not suppressed a null message becomes "", so the label is cleared; when suppressed
         // the message goes to the label as given.
         if (!suppressed) {
            text = message == null ? "" : message;
         }

         label.setText(text);
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @Override
   public JButton getOkButton() {
      return this.getButton(this.getOKAction());
   }

   @NotNull
   protected JPanel createSouthAdditionalPanel() {
      try {
         long key = 5077857469981L;
         long linkKey = key ^ 0x7380d07f3457L;
         // FlowLayout keeps the link and the label on one row.
         JPanel panel = new JPanel(new FlowLayout());
         boolean suppressed = RuntimeFlags.isSuppressed();
         Object[] linkArgs = ReflectionHelper.buildArgs(linkKey);
         Method linkFactory = ReflectionHelper.getMethod(424959511879430798L, key);

         JComponent link;
         try {
            link = (JComponent)linkFactory.invoke(this, linkArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // The link is added in both branches.
         panel.add(link);
         // Not suppressed: a 20-pixel gap and then a label read from a field of this dialog follow
         // the link.
         if (!suppressed) {
            panel.add(Box.createHorizontalStrut(20));
            panel.add((JLabel)ReflectionHelper.getField(426711192927843391L, key).get(this));
            return panel;
         }

         // Suppressed: no label is added, and a static method is called with 20 instead.
         Object[] args = ReflectionHelper.buildArgs(20);
         Method handler = ReflectionHelper.getMethod(424912924701372261L, key);

         try {
            handler.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         return panel;
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   private void refreshStatus(ActionEvent event) {
      try {
         // Fixed key, because the action listener passes none.
         long key = 1698516134380L;
         Object[] args = ReflectionHelper.noArgs();
         Method handler = ReflectionHelper.getMethod(7644246422634061337L, key);

         try {
            handler.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   private void openProxySettings(ActionEvent event) {
      try {
         long key = 85749431419592L;
         long lookupKey = key ^ 0x3b44c02451f5L;
         long callKey = key ^ 0x6a34cac725caL;
         short callKeyHigh = (short)((int)(callKey >>> 48));
         int callKeyMid = (int)(callKey << 16 >>> 32);
         short callKeyLow = (short)((int)(callKey << 48 >>> 48));
         // A lookup supplies the object on which the second call is made, given the parts of
         // callKey around a static field value.
         Object[] lookupArgs = ReflectionHelper.buildArgs(lookupKey);
         Method lookup = ReflectionHelper.getMethod(4855252495736442031L, key);

         Object target;
         try {
            target = lookup.invoke(null, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         Object[] callArgs = ReflectionHelper.buildArgs(callKeyHigh, callKeyMid, ReflectionHelper.getField(4638373790777573411L, key).get(null), callKeyLow);
         Method call = ReflectionHelper.getMethod(4687682127765443321L, key);

         try {
            call.invoke(target, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // After both calls, the IDE's HTTP proxy settings editor opens relative to this dialog's
         // content panel.
         HttpConfigurable.editConfigurable(this.getContentPanel());
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   // Always ends with an IllegalStateException built from a decoded format and its arguments.
   private static void throwStateError(int index) {
      long key = 45694948679939L;
      // Ends with the IllegalStateException built from a decoded format string.
      boolean suppressed = RuntimeFlags.isSuppressed();
      String format = decodeString(791662800 - 34931, -791662800 + 50379, (int)key);
      Object[] args = new Object[2];
      args[0] = decodeString(791662800 - 34932, -791662800 + 21417, (int)key);
      // When suppressed args[1] stays null; otherwise index 1 picks one decoded string and any
      // other index picks a second one.
      if (!suppressed) {
         if (index == 1) {
            args[1] = decodeString(791662800 - 34930, 791662800 - 21665, (int)key);
         } else {
            args[1] = decodeString(791662800 - 34929, 791662800 - 50875, (int)key);
         }
      }

      String message = String.format(format, args);
      throw new IllegalStateException(message);
   }

   private static IllegalStateException passThrough(IllegalStateException exception) {
      // Returns its argument unchanged.
      return exception;
   }

   private static String decodeString(int mask, int seed, int key) {
      // The slot comes from (mask ^ key ^ 0x695a) & 0xffff and must land in 0..7; for example,
      // mask ^ key equal to 0x695d gives 0x695d ^ 0x695a = 7.
      int index = (mask ^ key ^ 0x695a) & 0xffff;
      // Decoding happens once per slot; later calls skip straight to the cached value.
      if (decodedStrings[index] == null) {
         char[] encoded = encodedStrings[index].toCharArray();
         // the first character selects the offset applied to both running keys
         int offset = switch (encoded[0] & 255) {
            case 0 -> 50; case 1 -> 68; case 2 -> 134; case 3 -> 88; case 4 -> 1;
            case 5 -> 142; case 6 -> 192; case 7 -> 9; case 8 -> 111; case 9 -> 194;
            case 10 -> 195; case 11 -> 51; case 12 -> 223; case 13 -> 149; case 14 -> 114;
            case 15 -> 159; case 16 -> 6; case 17 -> 0; case 18 -> 90; case 19 -> 76;
            case 20 -> 219; case 21 -> 58; case 22 -> 236; case 23 -> 74; case 24 -> 5;
            case 25 -> 62; case 26 -> 56; case 27 -> 198; case 28 -> 151; case 29 -> 52;
            case 30 -> 93; case 31 -> 233; case 32 -> 104; case 33 -> 222; case 34 -> 124;
            case 35 -> 214; case 36 -> 81; case 37 -> 29; case 38 -> 127; case 39 -> 102;
            case 40 -> 37; case 41 -> 155; case 42 -> 243; case 43 -> 66; case 44 -> 23;
            case 45 -> 166; case 46 -> 96; case 47 -> 72; case 48 -> 171; case 49 -> 59;
            case 50 -> 144; case 51 -> 173; case 52 -> 188; case 53 -> 189; case 54 -> 11;
            case 55 -> 34; case 56 -> 91; case 57 -> 26; case 58 -> 80; case 59 -> 98;
            case 60 -> 199; case 61 -> 3; case 62 -> 152; case 63 -> 250; case 64 -> 254;
            case 65 -> 73; case 66 -> 39; case 67 -> 212; case 68 -> 122; case 69 -> 141;
            case 70 -> 78; case 71 -> 181; case 72 -> 158; case 73 -> 67; case 74 -> 99;
            case 75 -> 150; case 76 -> 174; case 77 -> 118; case 78 -> 168; case 79 -> 57;
            case 80 -> 146; case 81 -> 20; case 82 -> 252; case 83 -> 177; case 84 -> 75;
            case 85 -> 86; case 86 -> 42; case 87 -> 176; case 88 -> 227; case 89 -> 165;
            case 90 -> 103; case 91 -> 126; case 92 -> 71; case 93 -> 187; case 94 -> 170;
            case 95 -> 65; case 96 -> 203; case 97 -> 19; case 98 -> 196; case 99 -> 113;
            case 100 -> 32; case 101 -> 55; case 102 -> 239; case 103 -> 197; case 104 -> 167;
            case 105 -> 16; case 106 -> 64; case 107 -> 245; case 108 -> 132; case 109 -> 208;
            case 110 -> 184; case 111 -> 129; case 112 -> 85; case 113 -> 108; case 114 -> 61;
            case 115 -> 119; case 116 -> 21; case 117 -> 70; case 118 -> 172; case 119 -> 213;
            case 120 -> 218; case 121 -> 137; case 122 -> 145; case 123 -> 12; case 124 -> 135;
            case 125 -> 200; case 126 -> 123; case 127 -> 226; case 128 -> 191; case 129 -> 24;
            case 130 -> 185; case 131 -> 105; case 132 -> 83; case 133 -> 210; case 134 -> 136;
            case 135 -> 100; case 136 -> 15; case 137 -> 10; case 138 -> 30; case 139 -> 84;
            case 140 -> 47; case 141 -> 249; case 142 -> 157; case 143 -> 53; case 144 -> 186;
            case 145 -> 201; case 146 -> 238; case 147 -> 89; case 148 -> 193; case 149 -> 242;
            case 150 -> 231; case 151 -> 7; case 152 -> 17; case 153 -> 69; case 154 -> 228;
            case 155 -> 139; case 156 -> 216; case 157 -> 44; case 158 -> 206; case 159 -> 48;
            case 160 -> 41; case 161 -> 8; case 162 -> 130; case 163 -> 209; case 164 -> 92;
            case 165 -> 125; case 166 -> 230; case 167 -> 94; case 168 -> 175; case 169 -> 163;
            case 170 -> 115; case 171 -> 112; case 172 -> 2; case 173 -> 240; case 174 -> 95;
            case 175 -> 207; case 176 -> 133; case 177 -> 33; case 178 -> 178; case 179 -> 60;
            case 180 -> 179; case 181 -> 232; case 182 -> 235; case 183 -> 204; case 184 -> 116;
            case 185 -> 169; case 186 -> 25; case 187 -> 38; case 188 -> 97; case 189 -> 35;
            case 190 -> 107; case 191 -> 138; case 192 -> 140; case 193 -> 225; case 194 -> 202;
            case 195 -> 247; case 196 -> 36; case 197 -> 147; case 198 -> 237; case 199 -> 224;
            case 200 -> 40; case 201 -> 13; case 202 -> 205; case 203 -> 109; case 204 -> 27;
            case 205 -> 63; case 206 -> 128; case 207 -> 14; case 208 -> 180; case 209 -> 46;
            case 210 -> 253; case 211 -> 217; case 212 -> 43; case 213 -> 18; case 214 -> 45;
            case 215 -> 120; case 216 -> 121; case 217 -> 79; case 218 -> 215; case 219 -> 164;
            case 220 -> 82; case 221 -> 190; case 222 -> 182; case 223 -> 162; case 224 -> 77;
            case 225 -> 234; case 226 -> 110; case 227 -> 4; case 228 -> 246; case 229 -> 54;
            case 230 -> 160; case 231 -> 156; case 232 -> 248; case 233 -> 106; case 234 -> 101;
            case 235 -> 28; case 236 -> 153; case 237 -> 31; case 238 -> 211; case 239 -> 49;
            case 240 -> 251; case 241 -> 221; case 242 -> 22; case 243 -> 143; case 244 -> 154;
            case 245 -> 255; case 246 -> 87; case 247 -> 244; case 248 -> 183; case 249 -> 161;
            case 250 -> 241; case 251 -> 131; case 252 -> 229; case 253 -> 148; case 254 -> 220;
            default -> 117;
         };

         // The low byte of seed ^ key starts the even-position key and the next byte starts the
         // odd-position key, each minus the offset and wrapped into 0..255: a low byte of 10 with
         // offset 50 gives -40, stored as 216.
         int mixed = seed ^ key;
         int evenKey = (mixed & 255) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // After each XOR, the key of that parity rotates right by 3 within eight bits and is
         // mixed with the decoded character, so key 1 becomes 32 before mixing; because each
         // character feeds the next key, the characters must be processed in order.
         for (int i = 0; i < encoded.length; i++) {
            if ((i % 2) == 0) {
               encoded[i] ^= evenKey;
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ encoded[i]) & 255;
            } else {
               encoded[i] ^= oddKey;
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ encoded[i]) & 255;
            }
         }

         // Interned and cached in the same slot, so the next call with the same slot returns this
         // instance.
         decodedStrings[index] = (new String(encoded)).intern();
      }

      return decodedStrings[index];
   }

   // Rethrows checked exceptions from reflective calls without wrapping them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
