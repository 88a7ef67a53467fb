/*
 * A modal IDE dialog shows a center panel, a gray status label and a link to the HTTP proxy
 * settings, with its Cancel button disabled and hidden. Most field reads, method calls and texts
 * go through ReflectionHelper, which is handed a numeric id together with a long key. Each method
 * derives its sub-keys by XORing its own key with fixed constants. Texts come from decodeString,
 * which lazily decodes entries of a table that the static initializer builds once at class load.
 * Behavior branches on FlowGuard.isActive and FlowGuard.isSuppressed, and every failure is
 * rethrown unchanged through rethrow.
 */
package com.intellij.ide.consent.trace;

import com.intellij.ide.consent.ErrorSource;
import com.intellij.ide.consent.eventlog.ConsentEventLogger;
import com.intellij.ide.consent.licensing.ReflectionHelper;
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
 * Implements DialogHost, so other code can drive the dialog through showDialog, setAccepted,
 * setMessage and getOkButton rather than through DialogWrapper's own entry points.
 */
final class ProxyAuthDialog extends DialogWrapper implements DialogHost {
   /**
    * Content returned by createCenterPanel; the constructor registers it as a child of the
    * dialog's disposable.
    */
   private final CenterPanel centerPanel;
   /**
    * Settings handed in by the caller and passed on to CenterPanel.
    */
   private final SettingsStore settings;
   /**
    * Label created empty in the constructor; setMessage and createSouthAdditionalPanel reach a
    * JLabel field through ReflectionHelper lookups.
    */
   private final JLabel statusLabel;
   private boolean accepted;
   private boolean everRejected;
   /**
    * Encoded entries produced by the static initializer; decodeString picks one by index.
    */
   private static final String[] stringTable;
   /**
    * Decoded values, one slot per stringTable entry; a null slot means that entry has not been
    * decoded yet.
    */
   private static final String[] stringCache;

   static {
      // Room for eight chunks across both blocks; a ninth chunk would throw
      // ArrayIndexOutOfBoundsException here.
      String[] decoded = new String[8];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Length of the first chunk only; every later chunk's length is the character just before it
      // in the packed text, which is why offset starts at -1 and is bumped by one before each
      // substring.
      char chunkLength = '\f';
      int offset = -1;
      // Block-wide mask, combined below with a salt that depends on the character's position in
      // the chunk; the second block gets its own mask and first length.
      int mask = 67;
      boolean secondBlock = false;
      while (true) {
         offset++;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int position = 0;
         do {
            int salt;
            // The salt repeats with period seven, so positions 0 and 7 of a chunk are XORed with
            // the same value.
            switch (position % 7) {
               case 0:
                  salt = 70;
                  break;
               case 1:
                  salt = 2;
                  break;
               case 2:
                  salt = 108;
                  break;
               case 3:
                  salt = 6;
                  break;
               case 4:
                  salt = 106;
                  break;
               case 5:
                  salt = 55;
                  break;
               default:
                  salt = 3;
            }

            // XOR with mask ^ salt is its own inverse, so the same step both encodes and decodes a
            // character.
            chars[position] = (char)(chars[position] ^ (mask ^ salt));
            position++;
         } while (position < chars.length);

         // Interning makes equal entries share one String instance.
         decoded[count++] = new String(chars).intern();
         // Skips past the chunk just handled; when packed text remains, the character at the new
         // offset gives the next chunk's length, and the loop's offset++ then steps over it.
         if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            continue;
         }

         // Ends after the second block; after the first block, the loop reloads its parameters and
         // starts over on the second block.
         if (secondBlock) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0012';
         offset = -1;
         mask = 41;
         secondBlock = true;
      }

      stringTable = decoded;
      // Same size as stringTable, so any index valid in one is valid in the other.
      stringCache = new String[8];
   }

   /**
    * The caller's key drives every ReflectionHelper lookup here, and three more keys are
    * XOR-derived from it for the panel and for the two ways of getting the OK text.
    */
   ProxyAuthDialog(long key, SettingsStore settings) {
      // No project parent, canBeParent true, and IDE-wide modality, so the dialog blocks all IDE
      // windows while shown.
      super(null, true, IdeModalityType.IDE);
      long panelKey = key ^ 0x48e3a5461717L;
      long defaultTextKey = key ^ 0x6c3d7ed888deL;
      long settingsTextKey = key ^ 0x187993d0e817L;

      try {
         // Sets one boolean field to true and another to false before building the UI; the first
         // is read back at the OK-text choice.
         ReflectionHelper.field(5095113216286003041L, key).setBoolean(this, true);
         boolean active = FlowGuard.isActive();
         ReflectionHelper.field(5095042818507185715L, key).setBoolean(this, false);
         this.statusLabel = new JLabel();
         ((JLabel)ReflectionHelper.field(5095260006764218075L, key).get(this)).setForeground(JBColor.GRAY);
         this.settings = settings;
         // Must be assigned before init() below, because DialogWrapper.init builds the content
         // through createCenterPanel, which returns this field.
         this.centerPanel = new CenterPanel(panelKey, settings, this);
         ((CenterPanel)ReflectionHelper.field(5095144042644489983L, key).get(this))
            .setBorder(JBUI.Borders.customLine(JBColor.border(), 0, 0, 1, 0));
         String okText;
         // When the guard is active and the flag set above is still true, the OK text is a decoded
         // message fetched by a static reflected call; otherwise the text is computed by another
         // static call from a field's current value.
         if (active && ReflectionHelper.field(5095113216286003041L, key).getBoolean(this)) {
            Object[] args = ReflectionHelper.args(
               defaultTextKey, decodeString(-587586810 - -(char) -23608, -587586810 - -(char) -21306, (int)key), new Object[0]
            );
            Method method = ReflectionHelper.method(4955748099245971494L, key);
            okText = (String)invokeUnwrapped(method, null, args);
         } else {
            Object[] args = ReflectionHelper.args(settingsTextKey, ReflectionHelper.field(5094774326882444255L, key).get(this));
            Method method = ReflectionHelper.method(5094755813322763383L, key);
            okText = (String)invokeUnwrapped(method, null, args);
         }

         // Naming the OK action before init lets the button that init creates show this text.
         this.setOKButtonText(okText);
         // Cancel is disabled before init but hidden only after it, because getButton returns a
         // button only once init has created the buttons.
         this.getCancelAction().setEnabled(false);
         this.init();
         this.getButton(this.getCancelAction()).setVisible(false);
         // Ties the panel's lifetime to the dialog's, so disposing the dialog also disposes the
         // panel.
         Disposer.register(this.getDisposable(), (CenterPanel)ReflectionHelper.field(5095144042644489983L, key).get(this));
      } catch (Throwable thrown) {
         // rethrow passes the original Throwable on unchanged, checked ones included, so callers
         // see the target's own exception and not a wrapper.
         throw rethrow(thrown);
      }
   }

   /**
    * Builds the link whose text is a decoded message fetched by a static reflected call; a click
    * runs onProxySettingsClicked.
    */
   private JComponent createLinkPanel(long key) {
      try {
         Object[] args = ReflectionHelper.args(
            key ^ 0x14bbe73f42c9L, decodeString(1159576290 - (char) -20982, -1159576290 - -26254, (int)key), new Object[0]
         );
         Method method = ReflectionHelper.method(-8155699907308006863L, key);
         String text = (String)invokeUnwrapped(method, null, args);
         return new ActionLink(text, this::onProxySettingsClicked);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Splits a derived key into two ints and passes them with the error source to a reflected
    * method on an object held in a field, returning its result as a ListPanel.
    */
   ListPanel createComponent(ErrorSource source, long key) {
      try {
         long packed = key ^ 0x423042d23785L;
         // The upper 32 bits become high and the lower 32 bits become low; for packed
         // 0x1_8000_0000, high is 1 and low is -2147483648, the same split that showDialog
         // reverses.
         int high = (int)(packed >>> 32);
         int low = (int)(packed << 32 >>> 32);
         Object panel = ReflectionHelper.field(4987144482069923199L, key).get(this);
         Object[] args = ReflectionHelper.args(source, high, low);
         Method method = ReflectionHelper.method(4988792721726568407L, key);
         return (ListPanel)invokeUnwrapped(method, panel, args);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Nullable
   @Override
   public JComponent getPreferredFocusedComponent() {
      try {
         // Fixed key; this override is called by DialogWrapper, so it cannot receive a key from
         // its caller.
         long key = 86033381339740L;
         long packed = key ^ 0x3a3d20090c7cL;
         int high = (int)(packed >>> 32);
         int low = (int)(packed << 32 >>> 32);
         boolean active = FlowGuard.isActive();
         Object panel = ReflectionHelper.field(3578878419143930336L, key).get(this);
         Object[] args = ReflectionHelper.args(high, low);
         Method method = ReflectionHelper.method(3577349479410518004L, key);
         // Asks an object held in a field for the component that should take focus.
         JComponent component = (JComponent)invokeUnwrapped(method, panel, args);
         // With the guard active, a null answer falls back to DialogWrapper's default; with it
         // inactive, null is returned as is.
         if (active) {
            component = component != null ? component : super.getPreferredFocusedComponent();
         }

         return component;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected JComponent createCenterPanel() {
      try {
         // Returns the panel through a fixed-key field lookup; init calls this, so the field must
         // already be set by then, as the constructor ensures.
         return (CenterPanel)ReflectionHelper.field(-54718131169362057L, 121962485578955L).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Nullable
   @Override
   protected Border createContentPaneBorder() {
      // A null border removes the default padding around the content pane.
      return null;
   }

   @Override
   protected JComponent createSouthPanel() {
      JComponent panel = super.createSouthPanel();
      // Gives the button row the default border, because the content pane border was dropped
      // above.
      panel.setBorder(this.createDefaultBorder());
      return panel;
   }

   @Override
   protected void createDefaultActions() {
      super.createDefaultActions();
      // Turns off DialogWrapper's automatic size adjustment after the default actions exist.
      this.setAutoAdjustable(false);
   }

   @NotNull
   @Override
   protected ActionListener createCancelAction() {
      // Routes the Cancel action to onCancelClicked instead of DialogWrapper's default close.
      return this::onCancelClicked;
   }

   @Override
   public void doCancelAction(AWTEvent event) {
      try {
         long key = 96267754301576L;
         // While suppressed, every cancel request is ignored and the dialog stays open.
         boolean suppressed = FlowGuard.isSuppressed();
         if (suppressed) {
            return;
         }

         // 201 is the window-closing event
         if (!(event instanceof WindowEvent) || event.getID() != 201) {
            super.doCancelAction(event);
            return;
         }

         // A window-closing event does not close the dialog directly; it runs a reflected
         // no-argument method on this dialog instead.
         Object[] args = ReflectionHelper.emptyArgs();
         Method method = ReflectionHelper.method(7742197853669404127L, key);
         invokeUnwrapped(method, this, args);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void doCancelAction() {
      try {
         long key = 18528362872886L;
         Object[] args = ReflectionHelper.emptyArgs();
         Method method = ReflectionHelper.method(-4337097581576256159L, key);
         invokeUnwrapped(method, this, args);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected void doOKAction() {
      try {
         long key = 65464919707096L;
         // Each step below gets its own key XOR-derived from this fixed base key, and one of them
         // is split into high and low ints for the reflected call that takes them.
         long confirmKey = key ^ 0x1490396441f5L;
         long loggerKey = key ^ 0x78752228f074L;
         long packed = key ^ 0x70410a9639b0L;
         int high = (int)(packed >>> 32);
         int low = (int)(packed << 32 >>> 32);
         long fallbackKey = key ^ 0x38afff69d629L;
         long applyKey = key ^ 0x5c5d2c59ea51L;
         long finishKey = key ^ 0x5a4956ea8e93L;
         long storeKey = key ^ 0x68c5bf615132L;
         boolean suppressed = FlowGuard.isSuppressed();

         // When this flag is already true, or the guard is suppressed, the confirmation call is
         // skipped.
         boolean confirmed = ReflectionHelper.field(-3589892563723778054L, key).getBoolean(this);
         if (!suppressed && !confirmed) {
            Object[] args = ReflectionHelper.args(this.getContentPane(), confirmKey);
            Method method = ReflectionHelper.method(-3589443784376213708L, key);
            // The static call gets the content pane and returns a Boolean; a null result would
            // throw NullPointerException on unboxing.
            confirmed = (Boolean)invokeUnwrapped(method, null, args);
         }

         // Returning here skips the try below, so nothing is logged or stored and the dialog stays
         // open.
         if (!confirmed) {
            return;
         }

         try {
            Object[] loggerArgs = ReflectionHelper.args(loggerKey);
            Method loggerMethod = ReflectionHelper.method(-3715241008172125858L, key);
            // Logger obtained before the branch below and used at the end to finish the recorded
            // event.
            ConsentEventLogger logger = (ConsentEventLogger)invokeUnwrapped(loggerMethod, null, loggerArgs);
            // Reads the field again instead of using the local, since the local may hold the
            // confirmation result rather than the field's value.
            if (!suppressed && ReflectionHelper.field(-3589892563723778054L, key).getBoolean(this)) {
               Object[] args = ReflectionHelper.args(
                  high,
                  low,
                  ReflectionHelper.field(-3589615726952567996L, key).get(this),
                  ReflectionHelper.field(-3508790669304636862L, key).get(null),
                  null
               );
               Method method = ReflectionHelper.method(-3498983272166070372L, key);
               invokeUnwrapped(method, null, args);
            } else {
               Object[] args = ReflectionHelper.args(
                  ReflectionHelper.field(-3589615726952567996L, key).get(this),
                  ReflectionHelper.field(-3508790669304636862L, key).get(null),
                  fallbackKey
               );
               Method method = ReflectionHelper.method(-3498896644605348328L, key);
               invokeUnwrapped(method, null, args);
            }

            // Applies the settings through a static reflected call and then finishes the logger,
            // before the dialog is closed.
            Object[] applyArgs = ReflectionHelper.args(applyKey, ReflectionHelper.field(-3589615726952567996L, key).get(this));
            Method applyMethod = ReflectionHelper.method(-3589415106136444146L, key);
            invokeUnwrapped(applyMethod, null, applyArgs);
            Object[] finishArgs = ReflectionHelper.args(finishKey);
            Method finishMethod = ReflectionHelper.method(-3715001159463413737L, key);
            invokeUnwrapped(finishMethod, logger, finishArgs);
            // Closes the dialog with the OK exit code, but only if every reflected step above
            // succeeded.
            super.doOKAction();
         } finally {
            // Runs whenever confirmation passed, even if a step above threw, so a boolean is
            // always written to the store.
            SettingsStore store = (SettingsStore)ReflectionHelper.field(-3589615726952567996L, key).get(this);
            boolean value = ReflectionHelper.field(-3589892563723778054L, key).getBoolean(this);
            // Stores the field's value when suppressed and its inverse otherwise; for a field that
            // is true, with no suppression, false is written.
            if (!suppressed) {
               value = !value;
            }

            Object[] args = ReflectionHelper.args(storeKey, value);
            Method method = ReflectionHelper.method(-3595425455545855424L, key);
            invokeUnwrapped(method, store, args);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void showDialog(int high, int low) {
      try {
         // Rebuilds the 64-bit key from two ints; low is zero-extended, so high 1 and low -1 give
         // 0x1_FFFF_FFFF rather than -1.
         long key = (long)high << 32 | (long)low << 32 >>> 32;
         long showKey = key ^ 0x7d2dada5cd8dL;
         // The splash is hidden for this dialog's window before the dialog appears, followed by a
         // static reflected call with a field's value.
         SplashManagerKt.hideSplashBeforeShow(this.getWindow());
         Object[] args = ReflectionHelper.args(showKey, ReflectionHelper.field(647475042331258263L, key).get(this));
         Method method = ReflectionHelper.method(644642235349179121L, key);
         invokeUnwrapped(method, null, args);
         // For this modal dialog, show() blocks until the dialog is closed.
         this.show();
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void setAccepted(boolean value, long key) {
      try {
         long updateKey = key ^ 0x564613dd4411L;
         boolean active = FlowGuard.isActive();
         // The value is stored even when the guard is inactive; only the follow-up steps are
         // skipped then.
         ReflectionHelper.field(7202157935689476647L, key).setBoolean(this, value);
         if (!active) {
            return;
         }

         // A false value also sets a second flag to true, and nothing in this method clears that
         // flag again.
         if (!value) {
            ReflectionHelper.field(7202228256142965621L, key).setBoolean(this, true);
         }

         // Then runs a reflected instance method on this dialog with a derived key.
         Object[] args = ReflectionHelper.args(updateKey);
         Method method = ReflectionHelper.method(7204939733643810119L, key);
         invokeUnwrapped(method, this, args);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Recomputes the OK button's text from the same sources the constructor uses, with a second
    * flag choosing between two decoded message ids.
    */
   private void updateOkButtonText(long key) {
      try {
         long labelKey = key ^ 0x7479132de989L;
         long settingsKey = key ^ 0x3dfe258940L;
         boolean active = FlowGuard.isActive();
         String okText;
         // The decoded message path is taken only when the guard is active and the first flag is
         // true; otherwise the text comes from a static reflected call on a field's value.
         if (active && ReflectionHelper.field(2873967529818418742L, key).getBoolean(this)) {
            Object result;
            if (key < 0L) {
               result = this;
            } else if (ReflectionHelper.field(2873897129912565604L, key).getBoolean(this)) {
               Object[] args = ReflectionHelper.args(
                  labelKey, decodeString(-1324331280 + -(char) -22699, 1324331280 + (char) -16781, (int)key), new Object[0]
               );
               Method method = ReflectionHelper.method(2707018414524397937L, key);
               result = invokeUnwrapped(method, null, args);
            } else {
               Object[] args = ReflectionHelper.args(
                  labelKey, decodeString(-1324331280 + -(char) -22698, 1324331280 + 28801, (int)key), new Object[0]
               );
               Method method = ReflectionHelper.method(2707018414524397937L, key);
               result = invokeUnwrapped(method, null, args);
            }

            okText = (String)result;
         } else {
            Object[] args = ReflectionHelper.args(settingsKey, ReflectionHelper.field(2874244365468746376L, key).get(this));
            Method method = ReflectionHelper.method(2874190667809082656L, key);
            okText = (String)invokeUnwrapped(method, null, args);
         }

         this.setOKButtonText(okText);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public void setMessage(@Nullable long key, @Nullable String message) {
      try {
         boolean active = FlowGuard.isActive();
         JLabel label = (JLabel)ReflectionHelper.field(-5339308280521722488L, key).get(this);
         // With the guard active, a null message becomes an empty string; otherwise null is passed
         // to the label unchanged.
         label.setText(active ? (message == null ? "" : message) : message);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public JButton getOkButton() {
      // Returns a button only after init has created the buttons.
      return this.getButton(this.getOKAction());
   }

   @NotNull
   protected JPanel createSouthAdditionalPanel() {
      try {
         long key = 108951445400160L;
         long linkKey = key ^ 0x79d986d1e534L;
         boolean active = FlowGuard.isActive();
         // Left part of the button row; the link component comes first, from a reflected instance
         // method on this dialog.
         JPanel panel = new JPanel(new FlowLayout());
         Object[] args = ReflectionHelper.args(linkKey);
         Method method = ReflectionHelper.method(7609063075158078506L, key);
         panel.add((JComponent)invokeUnwrapped(method, this, args));
         // With the guard active, a 20-pixel gap and the status label follow the link.
         if (active) {
            panel.add(Box.createHorizontalStrut(20));
            panel.add((JLabel)ReflectionHelper.field(7608548609043835384L, key).get(this));
            return panel;
         }

         // Otherwise only the link is shown, and a static reflected call receives the same width
         // of 20.
         Object[] reportArgs = ReflectionHelper.args(20);
         Method reportMethod = ReflectionHelper.method(7608835525468511276L, key);
         invokeUnwrapped(reportMethod, null, reportArgs);
         return panel;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Action of the hidden Cancel button; it runs a reflected no-argument method on this dialog
    * rather than closing it.
    */
   private void onCancelClicked(ActionEvent event) {
      try {
         long key = 16586707525675L;
         Object[] args = ReflectionHelper.emptyArgs();
         Method method = ReflectionHelper.method(7192978089557796220L, key);
         invokeUnwrapped(method, this, args);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void onProxySettingsClicked(ActionEvent event) {
      try {
         long key = 29099140710646L;
         long targetKey = key ^ 0x598834923d5aL;
         long recordKey = key ^ 0x2979bda1bf41L;
         // A static reflected call returns a target object, which is then called with a value read
         // from a static field, before the settings open.
         Object[] args = ReflectionHelper.args(targetKey);
         Method method = ReflectionHelper.method(98777932768836720L, key);
         Object target = invokeUnwrapped(method, null, args);
         Object[] recordArgs = ReflectionHelper.args(recordKey, ReflectionHelper.field(171247317131630444L, key).get(null));
         Method recordMethod = ReflectionHelper.method(230604935810468495L, key);
         invokeUnwrapped(recordMethod, target, recordArgs);
         // Opens the IDE's HTTP proxy settings, parented on this dialog's content panel.
         HttpConfigurable.editConfigurable(this.getContentPanel());
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   /**
    * Never returns normally; it always throws IllegalStateException whose message is a decoded
    * format filled with two decoded arguments.
    */
   private static void throwError(int index) {
      long key = 26031316528912L;
      boolean active = FlowGuard.isActive();
      String format = decodeString(480240480 + (char) -30407, -480240480 - 12806, (int)key);
      Object[] args = new Object[2];
      args[0] = decodeString(480240480 + (char) -30408, 480240480 + 28048, (int)key);
      // With the guard inactive, args[1] stays null; with it active, index 1 selects one decoded
      // argument and any other index selects another.
      if (active) {
         if (index == 1) {
            args[1] = decodeString(480240480 + (char) -30406, 480240480 + 22416, (int)key);
         } else {
            args[1] = decodeString(480240480 + (char) -30405, 480240480 + 19470, (int)key);
         }
      }

      String message = String.format(format, args);
      throw new IllegalStateException(message);
   }

   private static String decodeString(int first, int second, int key) {
      // Only the low 16 bits survive the mask, and the result must lie in 0 to 7, or the array
      // reads below throw ArrayIndexOutOfBoundsException.
      int index = (first ^ key ^ 0xffff838d) & 0xffff;
      // Each entry is decoded once; later calls with the same index return the cached instance.
      if (stringCache[index] == null) {
         char[] chars = stringTable[index].toCharArray();
         int seed;
         // The low byte of the entry's first character picks one of 256 seeds from this table, and
         // bytes 255 and up fall to the default.
         switch (chars[0] & 255) {
            case 0:
               seed = 91;
               break;
            case 1:
               seed = 159;
               break;
            case 2:
               seed = 56;
               break;
            case 3:
               seed = 102;
               break;
            case 4:
               seed = 190;
               break;
            case 5:
               seed = 212;
               break;
            case 6:
               seed = 17;
               break;
            case 7:
               seed = 188;
               break;
            case 8:
               seed = 178;
               break;
            case 9:
               seed = 230;
               break;
            case 10:
               seed = 246;
               break;
            case 11:
               seed = 42;
               break;
            case 12:
               seed = 55;
               break;
            case 13:
               seed = 153;
               break;
            case 14:
               seed = 251;
               break;
            case 15:
               seed = 207;
               break;
            case 16:
               seed = 18;
               break;
            case 17:
               seed = 80;
               break;
            case 18:
               seed = 6;
               break;
            case 19:
               seed = 156;
               break;
            case 20:
               seed = 45;
               break;
            case 21:
               seed = 79;
               break;
            case 22:
               seed = 78;
               break;
            case 23:
               seed = 16;
               break;
            case 24:
               seed = 229;
               break;
            case 25:
               seed = 250;
               break;
            case 26:
               seed = 103;
               break;
            case 27:
               seed = 39;
               break;
            case 28:
               seed = 77;
               break;
            case 29:
               seed = 173;
               break;
            case 30:
               seed = 122;
               break;
            case 31:
               seed = 224;
               break;
            case 32:
               seed = 249;
               break;
            case 33:
               seed = 192;
               break;
            case 34:
               seed = 180;
               break;
            case 35:
               seed = 132;
               break;
            case 36:
               seed = 247;
               break;
            case 37:
               seed = 144;
               break;
            case 38:
               seed = 34;
               break;
            case 39:
               seed = 126;
               break;
            case 40:
               seed = 165;
               break;
            case 41:
               seed = 194;
               break;
            case 42:
               seed = 241;
               break;
            case 43:
               seed = 100;
               break;
            case 44:
               seed = 2;
               break;
            case 45:
               seed = 54;
               break;
            case 46:
               seed = 5;
               break;
            case 47:
               seed = 93;
               break;
            case 48:
               seed = 254;
               break;
            case 49:
               seed = 242;
               break;
            case 50:
               seed = 94;
               break;
            case 51:
               seed = 36;
               break;
            case 52:
               seed = 35;
               break;
            case 53:
               seed = 28;
               break;
            case 54:
               seed = 47;
               break;
            case 55:
               seed = 68;
               break;
            case 56:
               seed = 76;
               break;
            case 57:
               seed = 170;
               break;
            case 58:
               seed = 214;
               break;
            case 59:
               seed = 227;
               break;
            case 60:
               seed = 168;
               break;
            case 61:
               seed = 60;
               break;
            case 62:
               seed = 117;
               break;
            case 63:
               seed = 97;
               break;
            case 64:
               seed = 66;
               break;
            case 65:
               seed = 183;
               break;
            case 66:
               seed = 209;
               break;
            case 67:
               seed = 154;
               break;
            case 68:
               seed = 108;
               break;
            case 69:
               seed = 72;
               break;
            case 70:
               seed = 32;
               break;
            case 71:
               seed = 48;
               break;
            case 72:
               seed = 171;
               break;
            case 73:
               seed = 135;
               break;
            case 74:
               seed = 139;
               break;
            case 75:
               seed = 125;
               break;
            case 76:
               seed = 248;
               break;
            case 77:
               seed = 205;
               break;
            case 78:
               seed = 118;
               break;
            case 79:
               seed = 12;
               break;
            case 80:
               seed = 121;
               break;
            case 81:
               seed = 26;
               break;
            case 82:
               seed = 185;
               break;
            case 83:
               seed = 50;
               break;
            case 84:
               seed = 169;
               break;
            case 85:
               seed = 31;
               break;
            case 86:
               seed = 114;
               break;
            case 87:
               seed = 134;
               break;
            case 88:
               seed = 113;
               break;
            case 89:
               seed = 24;
               break;
            case 90:
               seed = 237;
               break;
            case 91:
               seed = 59;
               break;
            case 92:
               seed = 104;
               break;
            case 93:
               seed = 152;
               break;
            case 94:
               seed = 92;
               break;
            case 95:
               seed = 101;
               break;
            case 96:
               seed = 25;
               break;
            case 97:
               seed = 252;
               break;
            case 98:
               seed = 38;
               break;
            case 99:
               seed = 73;
               break;
            case 100:
               seed = 215;
               break;
            case 101:
               seed = 174;
               break;
            case 102:
               seed = 145;
               break;
            case 103:
               seed = 109;
               break;
            case 104:
               seed = 1;
               break;
            case 105:
               seed = 208;
               break;
            case 106:
               seed = 127;
               break;
            case 107:
               seed = 13;
               break;
            case 108:
               seed = 133;
               break;
            case 109:
               seed = 52;
               break;
            case 110:
               seed = 85;
               break;
            case 111:
               seed = 167;
               break;
            case 112:
               seed = 120;
               break;
            case 113:
               seed = 202;
               break;
            case 114:
               seed = 4;
               break;
            case 115:
               seed = 49;
               break;
            case 116:
               seed = 128;
               break;
            case 117:
               seed = 21;
               break;
            case 118:
               seed = 10;
               break;
            case 119:
               seed = 81;
               break;
            case 120:
               seed = 193;
               break;
            case 121:
               seed = 196;
               break;
            case 122:
               seed = 58;
               break;
            case 123:
               seed = 95;
               break;
            case 124:
               seed = 151;
               break;
            case 125:
               seed = 217;
               break;
            case 126:
               seed = 150;
               break;
            case 127:
               seed = 131;
               break;
            case 128:
               seed = 138;
               break;
            case 129:
               seed = 158;
               break;
            case 130:
               seed = 3;
               break;
            case 131:
               seed = 182;
               break;
            case 132:
               seed = 107;
               break;
            case 133:
               seed = 255;
               break;
            case 134:
               seed = 233;
               break;
            case 135:
               seed = 172;
               break;
            case 136:
               seed = 71;
               break;
            case 137:
               seed = 164;
               break;
            case 138:
               seed = 200;
               break;
            case 139:
               seed = 223;
               break;
            case 140:
               seed = 177;
               break;
            case 141:
               seed = 19;
               break;
            case 142:
               seed = 111;
               break;
            case 143:
               seed = 195;
               break;
            case 144:
               seed = 219;
               break;
            case 145:
               seed = 149;
               break;
            case 146:
               seed = 141;
               break;
            case 147:
               seed = 110;
               break;
            case 148:
               seed = 240;
               break;
            case 149:
               seed = 11;
               break;
            case 150:
               seed = 115;
               break;
            case 151:
               seed = 70;
               break;
            case 152:
               seed = 83;
               break;
            case 153:
               seed = 143;
               break;
            case 154:
               seed = 157;
               break;
            case 155:
               seed = 231;
               break;
            case 156:
               seed = 0;
               break;
            case 157:
               seed = 75;
               break;
            case 158:
               seed = 189;
               break;
            case 159:
               seed = 203;
               break;
            case 160:
               seed = 22;
               break;
            case 161:
               seed = 64;
               break;
            case 162:
               seed = 197;
               break;
            case 163:
               seed = 43;
               break;
            case 164:
               seed = 61;
               break;
            case 165:
               seed = 236;
               break;
            case 166:
               seed = 27;
               break;
            case 167:
               seed = 33;
               break;
            case 168:
               seed = 15;
               break;
            case 169:
               seed = 239;
               break;
            case 170:
               seed = 147;
               break;
            case 171:
               seed = 137;
               break;
            case 172:
               seed = 253;
               break;
            case 173:
               seed = 57;
               break;
            case 174:
               seed = 40;
               break;
            case 175:
               seed = 220;
               break;
            case 176:
               seed = 175;
               break;
            case 177:
               seed = 90;
               break;
            case 178:
               seed = 198;
               break;
            case 179:
               seed = 228;
               break;
            case 180:
               seed = 67;
               break;
            case 181:
               seed = 148;
               break;
            case 182:
               seed = 160;
               break;
            case 183:
               seed = 96;
               break;
            case 184:
               seed = 184;
               break;
            case 185:
               seed = 44;
               break;
            case 186:
               seed = 51;
               break;
            case 187:
               seed = 106;
               break;
            case 188:
               seed = 124;
               break;
            case 189:
               seed = 69;
               break;
            case 190:
               seed = 210;
               break;
            case 191:
               seed = 119;
               break;
            case 192:
               seed = 62;
               break;
            case 193:
               seed = 65;
               break;
            case 194:
               seed = 216;
               break;
            case 195:
               seed = 238;
               break;
            case 196:
               seed = 232;
               break;
            case 197:
               seed = 213;
               break;
            case 198:
               seed = 86;
               break;
            case 199:
               seed = 243;
               break;
            case 200:
               seed = 187;
               break;
            case 201:
               seed = 206;
               break;
            case 202:
               seed = 218;
               break;
            case 203:
               seed = 89;
               break;
            case 204:
               seed = 37;
               break;
            case 205:
               seed = 46;
               break;
            case 206:
               seed = 225;
               break;
            case 207:
               seed = 163;
               break;
            case 208:
               seed = 161;
               break;
            case 209:
               seed = 112;
               break;
            case 210:
               seed = 140;
               break;
            case 211:
               seed = 7;
               break;
            case 212:
               seed = 176;
               break;
            case 213:
               seed = 53;
               break;
            case 214:
               seed = 88;
               break;
            case 215:
               seed = 99;
               break;
            case 216:
               seed = 186;
               break;
            case 217:
               seed = 244;
               break;
            case 218:
               seed = 105;
               break;
            case 219:
               seed = 201;
               break;
            case 220:
               seed = 136;
               break;
            case 221:
               seed = 84;
               break;
            case 222:
               seed = 87;
               break;
            case 223:
               seed = 9;
               break;
            case 224:
               seed = 29;
               break;
            case 225:
               seed = 130;
               break;
            case 226:
               seed = 123;
               break;
            case 227:
               seed = 155;
               break;
            case 228:
               seed = 191;
               break;
            case 229:
               seed = 63;
               break;
            case 230:
               seed = 222;
               break;
            case 231:
               seed = 162;
               break;
            case 232:
               seed = 129;
               break;
            case 233:
               seed = 204;
               break;
            case 234:
               seed = 8;
               break;
            case 235:
               seed = 245;
               break;
            case 236:
               seed = 20;
               break;
            case 237:
               seed = 23;
               break;
            case 238:
               seed = 226;
               break;
            case 239:
               seed = 199;
               break;
            case 240:
               seed = 30;
               break;
            case 241:
               seed = 221;
               break;
            case 242:
               seed = 179;
               break;
            case 243:
               seed = 235;
               break;
            case 244:
               seed = 116;
               break;
            case 245:
               seed = 74;
               break;
            case 246:
               seed = 181;
               break;
            case 247:
               seed = 211;
               break;
            case 248:
               seed = 41;
               break;
            case 249:
               seed = 82;
               break;
            case 250:
               seed = 14;
               break;
            case 251:
               seed = 142;
               break;
            case 252:
               seed = 146;
               break;
            case 253:
               seed = 166;
               break;
            case 254:
               seed = 234;
               break;
            default:
               seed = 98;
         }

         // second ^ key supplies two key bytes, from bits 0-7 for even positions and bits 8-15 for
         // odd positions.
         int mixed = second ^ key;
         // The seed is subtracted modulo 256; for a low byte of 16 and a seed of 91, 16 - 91 =
         // -75, and adding 256 gives 181.
         int evenKey = (mixed & 0xFF) - seed;
         if (evenKey < 0) {
            evenKey += 256;
         }

         int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
         if (oddKey < 0) {
            oddKey += 256;
         }

         // Even and odd positions use separate running keys, so each stream depends only on its
         // own earlier characters.
         for (int position = 0; position < chars.length; position++) {
            if (position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenKey);
               // Rotates the 8-bit key right by three, then XORs it with the character just
               // produced; a key of 1 rotates to 32 before the XOR.
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xFF;
            } else {
               chars[position] = (char)(chars[position] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xFF;
            }
         }

         // Interned and cached so every later call for this index returns the same String without
         // decoding it again.
         stringCache[index] = new String(chars).intern();
      }

      return stringCache[index];
   }

   // Invokes reflectively and rethrows whatever the target itself threw.
   private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
      // Other reflection failures, such as IllegalAccessException or IllegalArgumentException,
      // pass through unchanged.
      try {
         return method.invoke(target, args);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
   }

   /**
    * Type erasure turns the cast to T into a no-op, so any Throwable, checked or not, is thrown
    * without being declared; the RuntimeException return type only lets callers write throw
    * rethrow(...) so the compiler sees the branch end.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
