/*
 * Builds a Swing panel where the user enters a license server URL, with connect, cancel, save,
 * test and copy buttons and a loading overlay, and keeps those controls enabled or disabled in
 * step with a set of boolean flags. Almost every field read, field write and method call goes
 * through ReflectionHelper lookups keyed by a long id plus a key, or through the private invoke
 * helper, so each call's target is resolved at run time. Label and button texts come from
 * decryptString, which unmasks entries of a table built in the static initializer and caches the
 * results. The constructor registers listeners on the URL document, the buttons and the
 * LicenseContext; those listeners set flags and then call update routines that read the flags back
 * to set control states and start or stop the overlay. Most methods take a key that is passed to
 * every lookup and also chooses branches, so callers must pass keys in the same scheme the
 * constructor uses.
 */
package com.intellij.ide.license.ui;

import com.intellij.ide.license.Marker;
import com.intellij.ide.license.reflect.ReflectionHelper;
import com.intellij.ide.consent2.LicenseSettings;
import com.intellij.ide.consent2.StateHolder;
import com.intellij.ide.aiLicense.ConfirmOption;
import com.intellij.ide.aiLicense.LicenseContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Swing panel bound to a LicenseContext; the superclass receives the context and a key derived
 * from the constructor's key.
 */
class LicenseServerDialog extends ConstantsHolder<LicenseContext> {

  /**
   * Created once per dialog at construction.
   */
  @NotNull private final StateHolder holder            = new StateHolder();
  @NotNull private final JButton     connectButton;
  /**
   * Annotated nullable, so any code that touches this button directly must check for null first.
   */
  @Nullable private final JButton    cancelButton;
  @NotNull private final JButton     saveButton;
  @NotNull private final JButton     testButton;
  @NotNull private final JBTextField serverUrlField;
  @NotNull private final JButton     copyButton;
  /**
   * Wraps the form panel; the dialog's only child is this decorator's component, not the panel
   * itself.
   */
  @NotNull private final LoadingDecorator loadingDecorator;
  /**
   * These flags are never referenced by name in this class; the listeners and update methods reach
   * instance state only through ReflectionHelper.getField lookups keyed by id.
   */
  private                boolean          loading;
  private                boolean          connecting;
  private                boolean          authenticated;
  private                boolean          urlValid;
  private                boolean          checkInProgress;
  private                boolean          busy;
  private                boolean          dirty;

  /**
   * Builds the form, lays it out, then registers the document, button and context listeners. Any
   * exception, checked or not, leaves through sneakyThrow unchanged, so callers may receive
   * checked exceptions that are not declared.
   */
  LicenseServerDialog(@NotNull long key, @NotNull LicenseSettings settings, @NotNull LicenseContext context, @NotNull Disposable parentDisposable) {
    // XORs the incoming key with a fixed constant, so the superclass gets a derived key rather
    // than the caller's key.
    super(context, key ^ 0x4f1eab883e9cL);
    try {
      // Read once here; its only use in the constructor is the final check that decides whether
      // Marker.register runs.
      int[] flags = ConstantsHolder.stateFlags();

      // The panel is built through a reflective factory with a GridBagLayout, but that layout is
      // replaced by a GroupLayout further down.
      JBPanel panel = (JBPanel) invoke(-8633050546632725205L, key, null, ReflectionHelper.wrapArgs(key ^ 0x73547d9f9e63L, new GridBagLayout()));

      // A 1x1 grid lets the single child, the decorator's component, fill the whole dialog.
      setLayout(new GridLayout(1, 1));

      // The decorator is tied to parentDisposable, so it is cleaned up when that parent is
      // disposed; the 300 ms start delay keeps the overlay from flashing on short operations.
      loadingDecorator = new LoadingDecorator(panel, parentDisposable, 300);

      ((LoadingDecorator) ReflectionHelper.getField(-8143817741816970791L, key).get(this)).setLoadingText((String) invoke(-8401179556834396086L, key, null, ReflectionHelper.wrapArgs(key ^ 0x7a01fd7c20dfL, decryptString(-754963200 - 2944, 754963200 - 12074, (int) key), new Object[0])));

      // Only the decorator's component is added; adding the panel as well would try to give the
      // panel two parents.
      add(((LoadingDecorator) ReflectionHelper.getField(-8143817741816970791L, key).get(this)).getComponent());

      // GroupLayout needs both a horizontal and a vertical group; the two sequential groups below
      // are filled later in this constructor.
      GroupLayout groupLayout = new GroupLayout(panel);

      panel.setLayout(groupLayout);

      GroupLayout.SequentialGroup sequentialG = groupLayout.createSequentialGroup();

      GroupLayout.SequentialGroup sequentialG2 = groupLayout.createSequentialGroup();

      groupLayout.setHorizontalGroup(sequentialG);

      groupLayout.setVerticalGroup(sequentialG2);

      // The label text is looked up through decryptString and then passed through a reflective
      // call before it is used.
      JLabel serverLabel = new JLabel((String) invoke(-8401179556834396086L, key, null, ReflectionHelper.wrapArgs(key ^ 0x7a01fd7c20dfL, decryptString(-754963200 - 2943, 754963200 - 21085, (int) key), new Object[0])));

      // Sized for 30 columns, which sets the field's preferred width and so the width of the
      // column beside the label.
      serverUrlField = new JBTextField(30);

      invoke(-8632438237209707157L, key, null, ReflectionHelper.wrapArgs(ReflectionHelper.getField(-8143871592217050466L, key).get(this), key ^ 0x1ce42456104aL));

      ((JBTextField) ReflectionHelper.getField(-8143871592217050466L, key).get(this)).getEmptyText().setText((String) invoke(-8401179556834396086L, key, null, ReflectionHelper.wrapArgs(key ^ 0x7a01fd7c20dfL, decryptString(-754963200 - 2942, 754963200 + 9602, (int) key), new Object[0])));

      // Links the label to the URL field so the label's mnemonic and accessibility information
      // refer to the field.
      serverLabel.setLabelFor((JBTextField) ReflectionHelper.getField(-8143871592217050466L, key).get(this));

      // This text is used as the connect button's label below.
      Object labelObj = invoke(-8401179556834396086L, key, null, ReflectionHelper.wrapArgs(key ^ 0x7a01fd7c20dfL, decryptString(-754963200 - 2941, -754963200 - -19011, (int) key), new Object[0]));

      invoke(-8591920726633675657L, key, null, ReflectionHelper.wrapArgs(context));

      // The connect button's action only delegates to context.runAction(); its enabled state is
      // switched off right after creation and later driven by updateButtonStates.
      connectButton = (JButton) invoke(-8528504553004579751L, key, this, ReflectionHelper.wrapArgs(key ^ 0x1bdc1287dc20L, labelObj, (Runnable) () -> context.runAction()));

      ((JButton) ReflectionHelper.getField(-8143694735080498047L, key).get(this)).setEnabled(false);

      // Built by a helper on this instance that receives only a derived key, unlike the save and
      // test buttons, which also take a label.
      cancelButton = (JButton) invoke(-8527288144433726393L, key, this, ReflectionHelper.wrapArgs(key ^ 0x57e399fc98dbL));

      // Save and test buttons come from the same factory and differ only in the label text passed
      // in.
      saveButton = (JButton) invoke(-8526186033759115405L, key, this, ReflectionHelper.wrapArgs(key ^ 0x2c14ae2ce89bL, invoke(-8401179556834396086L, key, null, ReflectionHelper.wrapArgs(key ^ 0x7a01fd7c20dfL, decryptString(-754963200 - 2940, -754963200 - 2631, (int) key), new Object[0]))));

      testButton = (JButton) invoke(-8526186033759115405L, key, this, ReflectionHelper.wrapArgs(key ^ 0x2c14ae2ce89bL, invoke(-8401179556834396086L, key, null, ReflectionHelper.wrapArgs(key ^ 0x7a01fd7c20dfL, decryptString(-754963200 - 2939, 754963200 - 777, (int) key), new Object[0]))));

      ((JButton) ReflectionHelper.getField(-8143762230633503308L, key).get(this)).setEnabled(false);

      // Created through a static factory with no label argument, unlike the buttons above.
      copyButton = (JButton) invoke(-8145757854129355472L, key, null, ReflectionHelper.wrapArgs(key ^ 0x2dbe35f8f020L));

      // Groups the connect button with a second button read by field id into one row component for
      // the layout.
      JComponent mainButtonsPanel = (JComponent) invoke(-8644727357365133918L, key, null, ReflectionHelper.wrapArgs(key ^ 0xdc443172f07L, new JComponent[]{(JButton) ReflectionHelper.getField(-8143694735080498047L, key).get(this), (JButton) ReflectionHelper.getField(-8145872142473017161L, key).get(this)}));

      JSeparator separator = new JSeparator(JSeparator.HORIZONTAL);

      // The separator color comes from the current theme, so it follows theme changes instead of a
      // fixed color.
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());

      // Second row of three buttons, placed below the separator.
      JComponent verificationButtonsPanel = (JComponent) invoke(-8644727357365133918L, key, null, ReflectionHelper.wrapArgs(key ^ 0xdc443172f07L, new JComponent[]{(JButton) ReflectionHelper.getField(-8143762230633503308L, key).get(this), (JButton) ReflectionHelper.getField(-8145665108443859385L, key).get(this), (JButton) ReflectionHelper.getField(-8145676657504932377L, key).get(this)}));

      // Horizontal layout: the label, a 4 px gap scaled for the display, then one leading-aligned
      // column holding the field, both button rows and the separator.
      sequentialG.addComponent(serverLabel).addGap(JBUI.scale(4)).addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent((JBTextField) ReflectionHelper.getField(-8143871592217050466L, key).get(this)).addComponent(mainButtonsPanel).addComponent(separator).addComponent(verificationButtonsPanel));

      // Vertical layout: label and field share a baseline-aligned first row, then the main
      // buttons, separator and verification buttons follow with 8 px scaled gaps. A maximum of
      // PREFERRED_SIZE keeps each row from stretching vertically.
      sequentialG2.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(serverLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent((JBTextField) ReflectionHelper.getField(-8143871592217050466L, key).get(this), GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addGap(JBUI.scale(8)).addComponent(mainButtonsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8)).addComponent(separator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(JBUI.scale(8)).addComponent(verificationButtonsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE);

      // Forces the two button rows and the separator to one common width, the widest of the three,
      // so the separator spans exactly under the buttons.
      groupLayout.linkSize(SwingConstants.HORIZONTAL, mainButtonsPanel, separator, verificationButtonsPanel);

      invoke(-8515382402556611446L, key, this, ReflectionHelper.wrapArgs(ReflectionHelper.getField(-8143871592217050466L, key).get(this), key ^ 0x172901fc92e8L));

      ((JBTextField) ReflectionHelper.getField(-8143871592217050466L, key).get(this)).getDocument().addDocumentListener(new ServerUrlDocumentListener(this));

      ((JButton) ReflectionHelper.getField(-8145665108443859385L, key).get(this)).addActionListener(event -> {
        // Listener keys are fixed locals here, not the constructor's key.
        try {
          long listenerKey = 88916641867119L;
          long actionKey = listenerKey ^ 0x3e5fa4db5142L;
          // The key is split into its high bits (shifted right by 16) and its low 16 bits cast to
          // short, the (long, short) form that invokeAction and applyServerUrl rebuild with key <<
          // 16 | keyPart. For low bits 0xABCD the short is -21555; after sign extension, << 48 >>>
          // 48 gives back 0xABCD.
          invoke(7022435081403448344L, listenerKey, context, ReflectionHelper.wrapArgs(actionKey >>> 16, (short) (int) (actionKey << 48 >>> 48)));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      ((JButton) ReflectionHelper.getField(-8143762230633503308L, key).get(this)).addActionListener(event -> {
        try {
          long listenerKey = 35228648726051L;
          // Calls a method of this dialog with a derived key each time the button fires.
          invoke(-2720712674724735131L, listenerKey, this, ReflectionHelper.wrapArgs(listenerKey ^ 0x36031b1f35d1L));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // Registers a ConfirmOption consumer on the context for the option identified by a static
      // field read by id; the key argument is passed last, after the consumer.
      invoke(-8628847130860223203L, key, context, ReflectionHelper.wrapArgs(ReflectionHelper.getField(-8622531756789957418L, key).get(null), (Consumer<ConfirmOption>) confirmOption -> {
        try {
          long listenerKey = 77812405689044L;
          long optionKey = listenerKey ^ 0x56b89bc0961aL;
          long validateKey = listenerKey ^ 0x2b6ea187cb77L;
          // Read on every callback, so the outcome of the check below can change between
          // invocations.
          int[] listenerFlags = ConstantsHolder.stateFlags();
          String option = "";

          // Whenever stateFlags() returns a non-null array, the callback returns here without
          // touching any state.
          if (listenerFlags != null) {
            return;
          }
          // A null option, or an option whose value is null, leaves option at its initial value.
          if (confirmOption != null) {
            String value = (String) invoke(-2854880110701794565L, listenerKey, confirmOption, ReflectionHelper.wrapArgs(optionKey >>> 16, (short) (int) (optionKey << 48 >>> 48)));
            if (value != null) {
              option = value;
            }
          }
          // The validation result is unboxed from Boolean, so the helper must return a non-null
          // value.
          boolean result = (Boolean) invoke(-2391710523406532534L, listenerKey, ReflectionHelper.getField(-2391973321807204124L, listenerKey).get(this), ReflectionHelper.wrapArgs(validateKey >>> 16, option, (short) (int) (validateKey << 48 >>> 48)));

          // The result is stored in a flag first; the refresh call that follows reads the flags,
          // so these two steps must stay in this order.
          ReflectionHelper.getField(-2391861509629705735L, listenerKey).setBoolean(this, result);

          invoke(-2392098104001504460L, listenerKey, this, ReflectionHelper.wrapArgs(listenerKey ^ 0x760803ae3410L));

          // Passes the option text on after the refresh, together with a derived key.
          invoke(-2391796784437172504L, listenerKey, this, ReflectionHelper.wrapArgs(option, listenerKey ^ 0x14a8a065aa05L));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, key ^ 0x7649c5966f9L));

      // Registers a consumer for a pair of ConfirmOptions identified by two static fields; here
      // the key comes before the consumer.
      invoke(-8633162272033617820L, key, context, ReflectionHelper.wrapArgs(ReflectionHelper.getField(-8621995057043702812L, key).get(null), ReflectionHelper.getField(-8622531756789957418L, key).get(null), key ^ 0x5f01177386b4L, (Consumer<Pair>) pair -> {
        try {
          long listenerKey = 59347645468361L;
          long acceptKey = listenerKey ^ 0x308df37b5a63L;
          // Both pair members are cast to ConfirmOption, so any other type in the pair throws
          // ClassCastException.
          ConfirmOption first = (ConfirmOption) pair.first;
          int[] listenerFlags = ConstantsHolder.stateFlags();
          ConfirmOption second = (ConfirmOption) pair.second;

          // With stateFlags() null and first null, the && short-circuits and autoAccept is false
          // with no call. With stateFlags() non-null, the call runs even when first is null.
          boolean autoAccept = (listenerFlags != null || first != null) && (Boolean) invoke(-8322721246549211209L, listenerKey, first, ReflectionHelper.wrapArgs(acceptKey));

          ReflectionHelper.getField(-8443579476652637182L, listenerKey).setBoolean(this, autoAccept);

          // Same rule for the second pair member: a null member with null stateFlags() yields
          // false and no call.
          boolean manualAccept = (listenerFlags != null || second != null) && (Boolean) invoke(-8322721246549211209L, listenerKey, second, ReflectionHelper.wrapArgs(acceptKey));

          ReflectionHelper.getField(-8443539473604341220L, listenerKey).setBoolean(this, manualAccept);

          // Runs after both flags are stored, so the refresh sees the values from this pair.
          invoke(-8443663752273372963L, listenerKey, this, ReflectionHelper.wrapArgs(listenerKey ^ 0x31bac1a8a30cL));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));

      // Registers a new, empty array of four Marker slots only when the key is non-negative and
      // stateFlags() returned non-null at the start.
      if (key >= 0L && flags != null) {
        Marker.register(new Marker[4]);
      }
    } catch (Throwable thrown) {
      // Rethrows whatever the construction steps threw without wrapping it.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Raises a flag, refreshes the UI so the busy state shows, then starts a check obtained from a
   * field and attaches a callback that clears the flag and refreshes again.
   */
  private void runLicenseCheck(long key) {
    try {
      // The flag is set before the first refresh; reversing the two steps would refresh with the
      // old value.
      ReflectionHelper.getField(-1157866056621402359L, key).setBoolean(this, true);
      invoke(-1159334417353916954L, key, this, ReflectionHelper.wrapArgs(key ^ 0x124a66f3c637L));
      // The object returned here receives the completion callback below.
      Object check = invoke(-1157987556201105956L, key, ReflectionHelper.getField(-1644107850148157204L, key).get(this), ReflectionHelper.wrapArgs(key ^ 0x6ea9fc9f1ec9L));
      // The callback ignores both the result and the error, so success and failure reset the UI in
      // the same way.
      invoke(-1595897000233216514L, key, check, ReflectionHelper.wrapArgs((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          // The callback uses its own fixed key, not the key passed to this method.
          long callbackKey = 83766157756776L;
          // Clearing the flag before the refresh lets the refresh see the finished state.
          ReflectionHelper.getField(-3642228118774450797L, callbackKey).setBoolean(this, false);
          invoke(-3642447434297696388L, callbackKey, this, ReflectionHelper.wrapArgs(callbackKey ^ 0x486c66e8e4adL));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Works out whether the overlay should show and starts or stops the LoadingDecorator. With
   * stateFlags() null, loading is the OR of three flags; for example false, true, false gives
   * true.
   */
  private void updateLoadingState(long key) {
    try {
      int[] flags = ConstantsHolder.stateFlags();
      boolean loading = ReflectionHelper.getField(3016937351688480526L, key).getBoolean(this);
      // The other two flags are combined only when stateFlags() is null; otherwise only the first
      // flag counts.
      if (flags == null) {
        loading = loading || ReflectionHelper.getField(3017046916043878672L, key).getBoolean(this) || ReflectionHelper.getField(3015578583728558398L, key).getBoolean(this);
      }

      boolean newLoading = loading;
      // The previously stored overlay state, compared below so repeated calls with no change
      // return early.
      boolean loading2 = ReflectionHelper.getField(3015678431591092986L, key).getBoolean(this);
      if (key >= 0L && flags == null) {
        // No change since the last call: returns without touching the decorator. Stored false and
        // new true falls through, stores true and runs the reflective call.
        if (loading2 == newLoading) {
          return;
        }
        ReflectionHelper.getField(3015678431591092986L, key).setBoolean(this, newLoading);
        invoke(3016512302266264613L, key, this, ReflectionHelper.wrapArgs(key ^ 0x348e2d99c301L));
        loading2 = newLoading;
      }
      // startLoading(false) shows the overlay without taking a snapshot of the content; with null
      // stateFlags() the method returns before stopLoading.
      if (loading2) {
        ((LoadingDecorator) ReflectionHelper.getField(3013484819888563952L, key).get(this)).startLoading(false);
        if (flags == null) {
          return;
        }
      }
      ((LoadingDecorator) ReflectionHelper.getField(3013484819888563952L, key).get(this)).stopLoading();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sets every control's enabled state from two flags read by id. With null stateFlags() and a
   * positive key, two buttons take flag A && !busy, and the field, two other buttons and the
   * null-checked button take !busy. With A true and busy false these buttons are enabled, and once
   * busy turns true all of them and the field are disabled.
   */
  private void updateButtonStates(long key) {
    try {
      int[] flags = ConstantsHolder.stateFlags();

      JButton button = (JButton) ReflectionHelper.getField(-1525690219459528535L, key).get(this);
      boolean enabled = ReflectionHelper.getField(-1522761305210374679L, key).getBoolean(this);
      if (flags == null) {
        // With null stateFlags() and a key of zero or less, the button gets just the inverse of
        // the first flag and the busy flag is ignored.
        enabled = key > 0L ? enabled && !ReflectionHelper.getField(-1524218882941611525L, key).getBoolean(this) : !enabled;
      }
      button.setEnabled(enabled);

      JButton secondButton = (JButton) ReflectionHelper.getField(-1523157164574272913L, key).get(this);
      // The same busy flag is re-read before each control rather than cached once, so every
      // control reflects the current value.
      boolean idle = ReflectionHelper.getField(-1524218882941611525L, key).getBoolean(this);
      if (flags == null) {
        idle = !idle;
      }
      secondButton.setEnabled(idle);

      // This button is read through a lookup that may return null, so it is touched only after the
      // null check and only with a positive key and null stateFlags().
      if (key > 0L && flags == null && ReflectionHelper.getField(-1523223359595729761L, key).get(this) != null) {
        ((JButton) ReflectionHelper.getField(-1523223359595729761L, key).get(this)).setEnabled(!ReflectionHelper.getField(-1524218882941611525L, key).getBoolean(this));
      }

      JBTextField field = (JBTextField) ReflectionHelper.getField(-1525796742260365642L, key).get(this);
      boolean editable = ReflectionHelper.getField(-1524218882941611525L, key).getBoolean(this);
      if (flags == null) {
        editable = !editable;
      }
      // The URL field is disabled while busy, so the user cannot edit the URL during an operation.
      field.setEnabled(editable);

      JButton thirdButton = (JButton) ReflectionHelper.getField(-1525616934693535332L, key).get(this);
      boolean thirdEnabled = ReflectionHelper.getField(-1522761305210374679L, key).getBoolean(this);
      if (flags == null) {
        // Same rule as the first button: A && !busy with a positive key, otherwise !A.
        thirdEnabled = key > 0L ? thirdEnabled && !ReflectionHelper.getField(-1524218882941611525L, key).getBoolean(this) : !thirdEnabled;
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton lastButton = (JButton) ReflectionHelper.getField(-1523098336789837361L, key).get(this);
      boolean lastEnabled = ReflectionHelper.getField(-1524218882941611525L, key).getBoolean(this);
      if (flags == null) {
        lastEnabled = !lastEnabled;
      }
      // This button is also forced visible on every update, whatever its enabled state.
      lastButton.setEnabled(lastEnabled);
      ((JButton) ReflectionHelper.getField(-1523098336789837361L, key).get(this)).setVisible(true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Sends a URL to a helper on a field, wrapped in a re-entrancy guard. The key arrives split; key
   * 0x1234 with keyPart 0x5678 rebuilds to a full key of 0x12345678.
   */
  private void applyServerUrl(@NotNull long key, short keyPart, @NotNull String url) {
    try {
      // Masking keyPart to 16 bits after the sign-extending cast keeps a negative short from
      // setting the high bits.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      int[] flags = ConstantsHolder.stateFlags();

      // Guard flag: when it is already set, a nested call made while the update runs returns at
      // once instead of looping.
      boolean updating = ReflectionHelper.getField(250066605729681184L, fullKey).getBoolean(this);
      if (flags == null) {
        // With null stateFlags(), a non-positive key or a set second flag also makes the method
        // return without doing anything.
        if (updating || key <= 0L) {
          return;
        }
        updating = ReflectionHelper.getField(250159299468876186L, fullKey).getBoolean(this);
      }
      if (updating) {
        return;
      }

      // Raised before the work and lowered in finally, so an exception cannot leave the guard
      // stuck and block later updates.
      ReflectionHelper.getField(250066605729681184L, fullKey).setBoolean(this, true);

      try {

        // The URL is first converted by a static helper, then passed with a static field value and
        // a derived key to a method on the object held in a field.
        invoke(417945030131344393L, fullKey, ReflectionHelper.getField(413753298609898623L, fullKey).get(this), ReflectionHelper.wrapArgs(ReflectionHelper.getField(422174143417676123L, fullKey).get(null), invoke(420807236389390271L, fullKey, null, ReflectionHelper.wrapArgs(url)), fullKey ^ 0x1e1e0a6ed94bL));

      } finally {
        ReflectionHelper.getField(250066605729681184L, fullKey).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes text into the URL field under its own guard flag, so document listeners fired by
   * setText cannot start a nested write.
   */
  private void setServerUrlText(@NotNull String url, long key) {
    try {
      int[] flags = ConstantsHolder.stateFlags();

      boolean updating = ReflectionHelper.getField(8415253098943819306L, key).getBoolean(this);
      if (flags == null) {
        // Same early exits as applyServerUrl: a set guard, a non-positive key, or, with null
        // stateFlags(), a second set flag.
        if (updating || key <= 0L) {
          return;
        }
        updating = ReflectionHelper.getField(8415020803248355472L, key).getBoolean(this);
      }
      if (updating) {
        return;
      }

      // The guard is raised before setText, because setText notifies document listeners
      // synchronously on the calling thread.
      ReflectionHelper.getField(8415253098943819306L, key).setBoolean(this, true);

      try {
        ((JBTextField) ReflectionHelper.getField(8414453991292074147L, key).get(this)).setText(url);
      } finally {
        // Clearing in finally lets the next write go through even after an exception from setText.
        ReflectionHelper.getField(8415253098943819306L, key).setBoolean(this, false);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  void refresh(long key) {

  }

  /**
   * Rebuilds the full key from its two halves, derives an action key, and calls a method on the
   * object held in a field, passing the action key split the same way.
   */
  void invokeAction(long key, short keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long actionKey = fullKey ^ 0x14380f300f35L;
      invoke(-3752116234782082770L, fullKey, ReflectionHelper.getField(-3662118606492087057L, fullKey).get(this), ReflectionHelper.wrapArgs(actionKey >>> 16, (short) (int) (actionKey << 48 >>> 48)));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the cached string for the slot chosen by id, key and a constant, decoding it on first
   * use. The slot index is the low 16 bits of that XOR, and both tables hold 16 entries, so
   * callers must pass values that land inside that range.
   */
  private static String decryptString(int id, int seed, int key) {
    // Only the low 16 bits count, so different id and key pairs with the same XOR share a slot and
    // its cached string.
    int cacheIndex = (id ^ key ^ 0xffffab6c) & 0xffff;
    // Later calls for a filled slot return the cached value and ignore seed.
    if (decryptedStrings[cacheIndex] == null) {
      char[] data = encryptedStrings[cacheIndex].toCharArray();
      int offset;
      // The first character's low byte picks a per-string offset from this 256-way table; byte 255
      // takes the default branch.
      switch (data[0] & 0xFF) {
        case 0:
          offset = 221;
          break;
        case 1:
          offset = 149;
          break;
        case 2:
          offset = 109;
          break;
        case 3:
          offset = 254;
          break;
        case 4:
          offset = 71;
          break;
        case 5:
          offset = 73;
          break;
        case 6:
          offset = 131;
          break;
        case 7:
          offset = 200;
          break;
        case 8:
          offset = 192;
          break;
        case 9:
          offset = 199;
          break;
        case 10:
          offset = 180;
          break;
        case 11:
          offset = 113;
          break;
        case 12:
          offset = 140;
          break;
        case 13:
          offset = 236;
          break;
        case 14:
          offset = 207;
          break;
        case 15:
          offset = 96;
          break;
        case 16:
          offset = 187;
          break;
        case 17:
          offset = 134;
          break;
        case 18:
          offset = 12;
          break;
        case 19:
          offset = 7;
          break;
        case 20:
          offset = 166;
          break;
        case 21:
          offset = 150;
          break;
        case 22:
          offset = 151;
          break;
        case 23:
          offset = 99;
          break;
        case 24:
          offset = 251;
          break;
        case 25:
          offset = 177;
          break;
        case 26:
          offset = 55;
          break;
        case 27:
          offset = 58;
          break;
        case 28:
          offset = 184;
          break;
        case 29:
          offset = 223;
          break;
        case 30:
          offset = 248;
          break;
        case 31:
          offset = 176;
          break;
        case 32:
          offset = 197;
          break;
        case 33:
          offset = 45;
          break;
        case 34:
          offset = 22;
          break;
        case 35:
          offset = 215;
          break;
        case 36:
          offset = 216;
          break;
        case 37:
          offset = 112;
          break;
        case 38:
          offset = 226;
          break;
        case 39:
          offset = 158;
          break;
        case 40:
          offset = 103;
          break;
        case 41:
          offset = 202;
          break;
        case 42:
          offset = 3;
          break;
        case 43:
          offset = 136;
          break;
        case 44:
          offset = 66;
          break;
        case 45:
          offset = 128;
          break;
        case 46:
          offset = 69;
          break;
        case 47:
          offset = 56;
          break;
        case 48:
          offset = 189;
          break;
        case 49:
          offset = 18;
          break;
        case 50:
          offset = 249;
          break;
        case 51:
          offset = 205;
          break;
        case 52:
          offset = 173;
          break;
        case 53:
          offset = 186;
          break;
        case 54:
          offset = 139;
          break;
        case 55:
          offset = 182;
          break;
        case 56:
          offset = 108;
          break;
        case 57:
          offset = 40;
          break;
        case 58:
          offset = 83;
          break;
        case 59:
          offset = 183;
          break;
        case 60:
          offset = 50;
          break;
        case 61:
          offset = 237;
          break;
        case 62:
          offset = 13;
          break;
        case 63:
          offset = 255;
          break;
        case 64:
          offset = 100;
          break;
        case 65:
          offset = 79;
          break;
        case 66:
          offset = 47;
          break;
        case 67:
          offset = 198;
          break;
        case 68:
          offset = 230;
          break;
        case 69:
          offset = 246;
          break;
        case 70:
          offset = 43;
          break;
        case 71:
          offset = 130;
          break;
        case 72:
          offset = 169;
          break;
        case 73:
          offset = 153;
          break;
        case 74:
          offset = 20;
          break;
        case 75:
          offset = 129;
          break;
        case 76:
          offset = 243;
          break;
        case 77:
          offset = 224;
          break;
        case 78:
          offset = 32;
          break;
        case 79:
          offset = 165;
          break;
        case 80:
          offset = 125;
          break;
        case 81:
          offset = 123;
          break;
        case 82:
          offset = 225;
          break;
        case 83:
          offset = 11;
          break;
        case 84:
          offset = 196;
          break;
        case 85:
          offset = 210;
          break;
        case 86:
          offset = 137;
          break;
        case 87:
          offset = 231;
          break;
        case 88:
          offset = 54;
          break;
        case 89:
          offset = 239;
          break;
        case 90:
          offset = 203;
          break;
        case 91:
          offset = 5;
          break;
        case 92:
          offset = 62;
          break;
        case 93:
          offset = 161;
          break;
        case 94:
          offset = 144;
          break;
        case 95:
          offset = 147;
          break;
        case 96:
          offset = 15;
          break;
        case 97:
          offset = 157;
          break;
        case 98:
          offset = 133;
          break;
        case 99:
          offset = 19;
          break;
        case 100:
          offset = 164;
          break;
        case 101:
          offset = 29;
          break;
        case 102:
          offset = 138;
          break;
        case 103:
          offset = 174;
          break;
        case 104:
          offset = 74;
          break;
        case 105:
          offset = 229;
          break;
        case 106:
          offset = 51;
          break;
        case 107:
          offset = 185;
          break;
        case 108:
          offset = 241;
          break;
        case 109:
          offset = 25;
          break;
        case 110:
          offset = 0;
          break;
        case 111:
          offset = 145;
          break;
        case 112:
          offset = 156;
          break;
        case 113:
          offset = 61;
          break;
        case 114:
          offset = 132;
          break;
        case 115:
          offset = 33;
          break;
        case 116:
          offset = 59;
          break;
        case 117:
          offset = 170;
          break;
        case 118:
          offset = 65;
          break;
        case 119:
          offset = 252;
          break;
        case 120:
          offset = 201;
          break;
        case 121:
          offset = 72;
          break;
        case 122:
          offset = 168;
          break;
        case 123:
          offset = 88;
          break;
        case 124:
          offset = 35;
          break;
        case 125:
          offset = 175;
          break;
        case 126:
          offset = 181;
          break;
        case 127:
          offset = 87;
          break;
        case 128:
          offset = 194;
          break;
        case 129:
          offset = 244;
          break;
        case 130:
          offset = 235;
          break;
        case 131:
          offset = 97;
          break;
        case 132:
          offset = 101;
          break;
        case 133:
          offset = 250;
          break;
        case 134:
          offset = 212;
          break;
        case 135:
          offset = 119;
          break;
        case 136:
          offset = 46;
          break;
        case 137:
          offset = 105;
          break;
        case 138:
          offset = 253;
          break;
        case 139:
          offset = 86;
          break;
        case 140:
          offset = 167;
          break;
        case 141:
          offset = 228;
          break;
        case 142:
          offset = 26;
          break;
        case 143:
          offset = 160;
          break;
        case 144:
          offset = 107;
          break;
        case 145:
          offset = 146;
          break;
        case 146:
          offset = 77;
          break;
        case 147:
          offset = 218;
          break;
        case 148:
          offset = 245;
          break;
        case 149:
          offset = 63;
          break;
        case 150:
          offset = 44;
          break;
        case 151:
          offset = 240;
          break;
        case 152:
          offset = 52;
          break;
        case 153:
          offset = 171;
          break;
        case 154:
          offset = 57;
          break;
        case 155:
          offset = 106;
          break;
        case 156:
          offset = 117;
          break;
        case 157:
          offset = 53;
          break;
        case 158:
          offset = 208;
          break;
        case 159:
          offset = 102;
          break;
        case 160:
          offset = 209;
          break;
        case 161:
          offset = 98;
          break;
        case 162:
          offset = 120;
          break;
        case 163:
          offset = 122;
          break;
        case 164:
          offset = 219;
          break;
        case 165:
          offset = 155;
          break;
        case 166:
          offset = 9;
          break;
        case 167:
          offset = 89;
          break;
        case 168:
          offset = 6;
          break;
        case 169:
          offset = 135;
          break;
        case 170:
          offset = 95;
          break;
        case 171:
          offset = 42;
          break;
        case 172:
          offset = 232;
          break;
        case 173:
          offset = 23;
          break;
        case 174:
          offset = 91;
          break;
        case 175:
          offset = 159;
          break;
        case 176:
          offset = 242;
          break;
        case 177:
          offset = 37;
          break;
        case 178:
          offset = 222;
          break;
        case 179:
          offset = 220;
          break;
        case 180:
          offset = 247;
          break;
        case 181:
          offset = 68;
          break;
        case 182:
          offset = 234;
          break;
        case 183:
          offset = 206;
          break;
        case 184:
          offset = 60;
          break;
        case 185:
          offset = 163;
          break;
        case 186:
          offset = 16;
          break;
        case 187:
          offset = 64;
          break;
        case 188:
          offset = 211;
          break;
        case 189:
          offset = 10;
          break;
        case 190:
          offset = 30;
          break;
        case 191:
          offset = 38;
          break;
        case 192:
          offset = 67;
          break;
        case 193:
          offset = 4;
          break;
        case 194:
          offset = 34;
          break;
        case 195:
          offset = 81;
          break;
        case 196:
          offset = 49;
          break;
        case 197:
          offset = 217;
          break;
        case 198:
          offset = 2;
          break;
        case 199:
          offset = 115;
          break;
        case 200:
          offset = 8;
          break;
        case 201:
          offset = 28;
          break;
        case 202:
          offset = 193;
          break;
        case 203:
          offset = 172;
          break;
        case 204:
          offset = 111;
          break;
        case 205:
          offset = 195;
          break;
        case 206:
          offset = 48;
          break;
        case 207:
          offset = 110;
          break;
        case 208:
          offset = 118;
          break;
        case 209:
          offset = 104;
          break;
        case 210:
          offset = 17;
          break;
        case 211:
          offset = 143;
          break;
        case 212:
          offset = 84;
          break;
        case 213:
          offset = 190;
          break;
        case 214:
          offset = 126;
          break;
        case 215:
          offset = 78;
          break;
        case 216:
          offset = 41;
          break;
        case 217:
          offset = 142;
          break;
        case 218:
          offset = 188;
          break;
        case 219:
          offset = 92;
          break;
        case 220:
          offset = 238;
          break;
        case 221:
          offset = 75;
          break;
        case 222:
          offset = 213;
          break;
        case 223:
          offset = 204;
          break;
        case 224:
          offset = 127;
          break;
        case 225:
          offset = 27;
          break;
        case 226:
          offset = 36;
          break;
        case 227:
          offset = 85;
          break;
        case 228:
          offset = 116;
          break;
        case 229:
          offset = 114;
          break;
        case 230:
          offset = 14;
          break;
        case 231:
          offset = 233;
          break;
        case 232:
          offset = 154;
          break;
        case 233:
          offset = 124;
          break;
        case 234:
          offset = 70;
          break;
        case 235:
          offset = 90;
          break;
        case 236:
          offset = 179;
          break;
        case 237:
          offset = 24;
          break;
        case 238:
          offset = 141;
          break;
        case 239:
          offset = 82;
          break;
        case 240:
          offset = 1;
          break;
        case 241:
          offset = 214;
          break;
        case 242:
          offset = 31;
          break;
        case 243:
          offset = 93;
          break;
        case 244:
          offset = 162;
          break;
        case 245:
          offset = 39;
          break;
        case 246:
          offset = 76;
          break;
        case 247:
          offset = 80;
          break;
        case 248:
          offset = 21;
          break;
        case 249:
          offset = 152;
          break;
        case 250:
          offset = 94;
          break;
        case 251:
          offset = 148;
          break;
        case 252:
          offset = 191;
          break;
        case 253:
          offset = 178;
          break;
        case 254:
          offset = 121;
          break;
        default:
          offset = 227;
          break;
      }
      // Two 8-bit running keys come from seed ^ key: the low byte and the second byte. For 0x1A2B
      // they are 43 and 26.
      int secondChar = (seed ^ key) & 0xFF;
      int thirdChar = ((seed ^ key) & 0xFFFF) >>> 8;
      // Each running key is reduced by the offset modulo 256; with offset 100, 43 becomes 199 and
      // 26 becomes 182.
      secondChar -= offset;
      if (secondChar < 0) secondChar += 256;
      thirdChar -= offset;
      if (thirdChar < 0) thirdChar += 256;
      // Even positions use the first running key and odd positions the second, starting with the
      // first character.
      for (int i = 0; i < data.length; i++) {
        switch (i % 2) {
          case 0:
            data[i] ^= secondChar;
            // After each character the key is rotated right by 3 within 8 bits and XORed with the
            // decoded character, so every output character depends on the ones before it at the
            // same parity.
            secondChar = (secondChar >>> 3 | secondChar << 5) ^ data[i];
            secondChar &= 0xFF;
            break;
          default:
            data[i] ^= thirdChar;
            thirdChar = (thirdChar >>> 3 | thirdChar << 5) ^ data[i];
            thirdChar &= 0xFF;
        }
      }
      // Interning lets equal strings share one instance; storing the result in the slot makes
      // decoding happen only once per slot.
      decryptedStrings[cacheIndex] = new String(data).intern();
    }
    return decryptedStrings[cacheIndex];
  }

  // Looks up the method for the given id and calls it, rethrowing whatever the call throws.
  private static Object invoke(long methodId, long key, Object target, Object[] args) throws Throwable {
    // The method is resolved fresh on every call from its id and key; static targets are called
    // with a null target, as Method.invoke allows.
    Method method = ReflectionHelper.getMethod(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwraps the reflective wrapper so callers see the exception the target itself threw;
      // IllegalAccessException and other reflection errors pass through unwrapped.
      throw e.getTargetException();
    }
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable leaves unchanged; the RuntimeException return type
    // lets callers write throw sneakyThrow(...) to end a branch for the compiler.
    throw (T) thrown;
  }

  /**
   * Masked entries filled once by the static initializer; decryptString reads them by slot index.
   */
  private static final String[] encryptedStrings;

  /**
   * Per-slot cache of decoded strings, the same 16-entry size as the masked table and filled
   * lazily.
   */
  private static final String[] decryptedStrings;

  // Unpacks the string table: length-prefixed chunks in two parts, each masked with its own key.
  static {
    // Holds up to 16 entries across both passes; more chunks than that would overflow the array.
    String[] strings = new String[16];
    int count = 0;
    String encryptedData = "";
    int dataLength = "".length();
    // The first chunk's length is fixed at 24; every later length is the character that follows
    // the previous chunk.
    char chunkLength = '\u0018';
    // Starts at -1 because the loop increments before reading, which also steps past each length
    // character.
    int index = -1;
    // The first pass uses mask 36; the second pass switches to 66.
    int mask = 36;
    while (true) {
      index++;
      char[] chunk = encryptedData.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int salt;
        // The salt cycles through seven values by position within the chunk, restarting at each
        // chunk.
        switch (position % 7) {
          case 0:
            salt = 84;
            break;
          case 1:
            salt = 108;
            break;
          case 2:
            salt = 42;
            break;
          case 3:
            salt = 8;
            break;
          case 4:
            salt = 31;
            break;
          case 5:
            salt = 52;
            break;
          default:
            salt = 89;
            break;
        }
        // Each character is XORed with mask ^ salt; at position 0 of the first pass that is 36 ^
        // 84 = 112.
        chunk[position] = (char) (chunk[position] ^ (mask ^ salt));
        position++;
      } while (position < chunk.length);
      strings[count++] = new String(chunk).intern();
      // Moves past the chunk; if data remains, the next character gives the next chunk length and
      // the loop continues.
      if ((index += chunkLength) < dataLength) {
        chunkLength = encryptedData.charAt(index);
        continue;
      }
      // A mask other than 36 means the second pass has just finished, so the loop stops.
      if (mask != 36) {
        break;
      }
      // Resets length, position and mask so the same loop decodes the second part with mask 66.
      encryptedData = "";
      dataLength = "".length();
      chunkLength = '\u0018';
      index = -1;
      mask = 66;
    }
    // Both static tables are assigned only after every chunk has been unmasked.
    encryptedStrings = strings;
    decryptedStrings = new String[16];
  }
}
