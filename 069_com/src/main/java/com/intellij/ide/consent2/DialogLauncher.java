/*
 * Drives a modal consent flow for a ConsentContext. execute() obtains an ActionGuard and a
 * ProxySettingsDialog, asks the guard whether to proceed, may show an ExitDialog, may hand a
 * DesktopUsageConsentFilter to an ActionComponent, may show a NoticeDialog, and invokes a method
 * on the frame on several of its exits. Almost every step resolves a method through
 * ReflectionHelper.findMethod from a numeric id plus a long key, invokes it reflectively and
 * unwraps InvocationTargetException so that the target's own exception propagates. Keys travel
 * either as one long or split into a char, a short and an int, and helpers recombine them. Several
 * branches depend on whether NotificationUtil.getKeyState() returned null, and text comes from
 * decode(), which lazily fills a cache from a table built in the static initializer.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ActionGuard;
import com.intellij.ide.consent.ConsentItem;
import com.intellij.ide.consent.Entry;
import com.intellij.ide.dynamicplugins.ReflectionHelper;
import com.intellij.ide.usage.events.ConsentStore;
import com.intellij.licensing.filter.Filter;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Handler implementation marked for removal. It holds no instance state; the only state is the
 * pair of static string tables at the bottom, which every instance shares through decode().
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class DialogLauncher implements Handler {
  /**
   * Runs the whole flow. The incoming key seeds every derived key and every findMethod lookup, so
   * the same key must reach each step. Any Throwable, checked or not, leaves through rethrow()
   * unchanged. execute returns early after the first guard branch, when enabled is true, when the
   * exit code is 3, or after the filter branch. On the remaining paths the notice step and the
   * final frame call run.
   */
  @Override
  public void execute(long key, ConsentContext context) {
    try {
      // Each step gets its own key by XORing the incoming key with a fixed constant. Keys meant
      // for char/short/int parameters are split into bits 48–63, 32–47 and 0–31. For example,
      // 0x0001000200000003L splits into char 1, short 2 and int 3.
      long guardKey = key ^ 0x124bbcf0fb93L;
      int guardChar = (int) (guardKey >>> 48);
      // Shifting left by 16 and then unsigned right by 48 isolates bits 32–47. The later short
      // cast keeps those 16 bits, turning values above 32767 negative, and the recombination in
      // lookupFactory and event masks the sign back out.
      int guardShort = (int) (guardKey << 16 >>> 48);
      int guardInt = (int) (guardKey << 32 >>> 32);
      long frameKey = key ^ 0x347a79ca4f4eL;
      long checkKey = key ^ 0x31b54652ffa1L;
      long frameShowKey = key ^ 0x4d0c1d071584L;
      int frameShowChar = (int) (frameShowKey >>> 48);
      int frameShowShort = (int) (frameShowKey << 16 >>> 48);
      int frameShowInt = (int) (frameShowKey << 32 >>> 32);
      long dialogKey = key ^ 0x33f651003f13L;
      long dialogShowKey = key ^ 0xd9a0cca337bL;
      long enabledKey = key ^ 0x4f8abc909f3fL;
      long filterKey = key ^ 0x1f123876fa70L;
      long itemKey = key ^ 0x96203c9a53aL;
      long noticeCheckKey = key ^ 0x231edb7db018L;
      long noticeKey = key ^ 0x169bbd2109f3L;

      // Static call, with null as the receiver, that returns the ActionGuard whose Boolean answer
      // decides the first branch.
      Object[] guardArgs = ReflectionHelper.arguments((char) guardChar, (short) guardShort, guardInt);
      Method guardMethod = ReflectionHelper.findMethod(5644624970708009646L, key);
      ActionGuard guard;
      // Unwrapping InvocationTargetException rethrows the target's own exception, so the catch
      // blocks further out see the original type rather than the reflection wrapper. Every
      // reflective call in this class follows the same pattern.
      try { guard = (ActionGuard) guardMethod.invoke(null, guardArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      // Read once here and reused. Every later null test on keyState in execute refers to this
      // snapshot, not to a fresh call.
      int[] keyState = NotificationUtil.getKeyState();
      // The frame is obtained before the guard is consulted, so it already exists on every path
      // that invokes a method on it. This includes the lambdas below that capture it.
      Object[] frameArgs = ReflectionHelper.arguments(frameKey, context);
      Method frameMethod = ReflectionHelper.findMethod(5502020039214639280L, key);
      ProxySettingsDialog frame;
      try { frame = (ProxySettingsDialog) frameMethod.invoke(null, frameArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      boolean proceed;
      try {
        Object[] checkArgs = ReflectionHelper.arguments(checkKey);
        Method checkMethod = ReflectionHelper.findMethod(5630701688226079076L, key);
        // The guard's check method is invoked with guard as the receiver and one derived key, and
        // its Boolean result becomes proceed.
        try { proceed = (Boolean) checkMethod.invoke(guard, checkArgs); }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        // Without key state, a true answer invokes the frame method and ends execute at once. A
        // false answer replaces proceed with the result of a no-argument static call, so proceed
        // may still become true. With key state, proceed keeps the guard's answer.
        if (keyState == null) {
          if (proceed) {
            Object[] showArgs = ReflectionHelper.arguments((char) frameShowChar, (short) frameShowShort, frameShowInt);
            Method showMethod = ReflectionHelper.findMethod(5502225172034041573L, key);
            try { showMethod.invoke(frame, showArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
            return;
          }
          Object[] pendingArgs = ReflectionHelper.noArguments();
          Method pendingMethod = ReflectionHelper.findMethod(5650176761171577806L, key);
          try { proceed = (Boolean) pendingMethod.invoke(null, pendingArgs); }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
      }
      catch (IllegalStateException e) { throw wrap(e); }

      Object items;
      // Breaking out of this labeled block with items already set skips the default item lookup
      // and goes straight to the notice step. The block's last statement, which loads items from
      // the context, is reached when proceed is false, or when key state is present and key is
      // positive.
      loadItems: {
        if (proceed) {
          // The ExitDialog comes from a static call that takes the context and dialogKey. A method
          // is then invoked on the dialog with dialogShowKey before enabled is computed from the
          // context and enabledKey.
          Object[] dialogArgs = ReflectionHelper.arguments(context, dialogKey);
          Method dialogMethod = ReflectionHelper.findMethod(5502178800020151903L, key);
          ExitDialog exitDialog;
          try { exitDialog = (ExitDialog) dialogMethod.invoke(null, dialogArgs); }
          catch (InvocationTargetException e) { throw e.getTargetException(); }

          boolean enabled;
          try {
            Object[] dialogShowArgs = ReflectionHelper.arguments(dialogShowKey);
            Method dialogShowMethod = ReflectionHelper.findMethod(5501841649107949494L, key);
            try { dialogShowMethod.invoke(exitDialog, dialogShowArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
            Object[] enabledArgs = ReflectionHelper.arguments(context, enabledKey);
            Method enabledMethod = ReflectionHelper.findMethod(5501772641410898110L, key);
            try { enabled = (Boolean) enabledMethod.invoke(null, enabledArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          catch (IllegalStateException e) { throw wrap(e); }

          // filterSource starts as the dialog itself and is replaced only when the filter method
          // on the dialog runs.
          Object filterSource = exitDialog;
          lookup: {
            // Without key state, three checks apply: enabled ends execute with nothing further, a
            // negative key skips the filter call, and exit code 3 also ends execute. With key
            // state, the filter call always runs.
            if (keyState == null) {
              if (enabled) return;
              if (key < 0L) break lookup;
              // exit code 3 closes without any further action
              if (exitDialog.getExitCode() == 3) return;
            }
            Object[] filterArgs = ReflectionHelper.arguments(filterKey);
            Method filterMethod = ReflectionHelper.findMethod(5501984679653982044L, key);
            try { filterSource = filterMethod.invoke(exitDialog, filterArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
          DesktopUsageConsentFilter filter = (DesktopUsageConsentFilter) filterSource;

          // A non-positive key leaves the block with items set to the key state array. This skips
          // both the filter wiring and the default item lookup.
          if (key <= 0L) {
            items = keyState;
            break loadItems;
          }
          if (keyState == null) {
            // A null filter skips the wiring, but the frame method still runs before execute
            // returns.
            if (filter != null) {
              // An item is fetched from the context and passed to a static call. The result then
              // reflectively receives a Function, and that call's result receives a Consumer.
              Object[] itemArgs = ReflectionHelper.arguments(itemKey);
              Method itemMethod = ReflectionHelper.findMethod(5605635312805989502L, key);
              Object item;
              try { item = itemMethod.invoke(context, itemArgs); }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
              Object[] optionalArgs = ReflectionHelper.arguments(item);
              Method optionalMethod = ReflectionHelper.findMethod(5563116115477242313L, key);
              Object itemOptional;
              try { itemOptional = optionalMethod.invoke(null, optionalArgs); }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
              Object[] componentArgs = ReflectionHelper.arguments((Function<ConsentItem, ActionComponent>) consentItem -> {
                // Function and Consumer cannot throw checked exceptions, so each lambda routes any
                // Throwable through rethrow(), which throws it out unchanged.
                try {
                  // The lambda uses a fixed key of its own rather than execute's key. It splits a
                  // derived key into char, short and int placed before the ConsentItem argument.
                  long lambdaKey = 4977213614527L;
                  long argumentKey = lambdaKey ^ 0x76a33996374aL;
                  Object[] lambdaArgs = ReflectionHelper.arguments((char) (int) (argumentKey >>> 48),
                                                                   (short) (int) (argumentKey << 16 >>> 48),
                                                                   (int) (argumentKey << 32 >>> 32), consentItem);
                  // The captured frame is the receiver, and its return value is cast to the
                  // ActionComponent the Function yields.
                  Method lambdaMethod = ReflectionHelper.findMethod(-6176380907645072894L, lambdaKey);
                  try { return (ActionComponent) lambdaMethod.invoke(frame, lambdaArgs); }
                  catch (InvocationTargetException e) { throw e.getTargetException(); }
                }
                catch (Throwable thrown) { throw rethrow(thrown); }
              });
              Method componentMethod = ReflectionHelper.findMethod(5563317976493158431L, key);
              Object componentOptional;
              try { componentOptional = componentMethod.invoke(itemOptional, componentArgs); }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
              // The Consumer passes the captured filter, together with a derived key, to a method
              // invoked on each ActionComponent it receives. Capturing filter requires it to be
              // effectively final, which holds because it is assigned once.
              Object[] applyArgs = ReflectionHelper.arguments((Consumer<ActionComponent>) component -> {
                try {
                  long lambdaKey = 126074950446206L;
                  Object[] lambdaArgs = ReflectionHelper.arguments(lambdaKey ^ 0x6019afb4a965L, filter);
                  Method lambdaMethod = ReflectionHelper.findMethod(-1185683774605593073L, lambdaKey);
                  try { lambdaMethod.invoke(component, lambdaArgs); }
                  catch (InvocationTargetException e) { throw e.getTargetException(); }
                }
                catch (Throwable thrown) { throw rethrow(thrown); }
              });
              Method applyMethod = ReflectionHelper.findMethod(5563220658386172436L, key);
              try { applyMethod.invoke(componentOptional, applyArgs); }
              catch (InvocationTargetException e) { throw e.getTargetException(); }
            }
            // After the wiring, the frame method is invoked with the same split frameShowKey used
            // on the other exits.
            Object[] showArgs = ReflectionHelper.arguments((char) frameShowChar, (short) frameShowShort, frameShowInt);
            Method showMethod = ReflectionHelper.findMethod(5502225172034041573L, key);
            try { showMethod.invoke(frame, showArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
            return;
          }
        }
        // Default source of items: a method on the context taking itemKey, the same id used for
        // the single item in the filter branch.
        Object[] itemArgs = ReflectionHelper.arguments(itemKey);
        Method itemMethod = ReflectionHelper.findMethod(5605635312805989502L, key);
        try { items = itemMethod.invoke(context, itemArgs); }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
      }
      ConsentItem item = (ConsentItem) items;

      boolean showNotice;
      try {
        // Same static call and arguments as enabled above, evaluated again here. On paths where
        // proceed was false, this is the only evaluation.
        Object[] enabledArgs = ReflectionHelper.arguments(context, enabledKey);
        Method enabledMethod = ReflectionHelper.findMethod(5501772641410898110L, key);
        try { showNotice = (Boolean) enabledMethod.invoke(null, enabledArgs); }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        // Without key state, a true result suppresses the notice and a false one defers to a
        // static check on noticeCheckKey and the item. With key state, the raw result decides
        // directly.
        if (keyState == null) {
          if (showNotice) {
            showNotice = false;
          }
          else {
            Object[] noticeCheckArgs = ReflectionHelper.arguments(noticeCheckKey, item);
            Method noticeCheckMethod = ReflectionHelper.findMethod(5498633955896865794L, key);
            try { showNotice = (Boolean) noticeCheckMethod.invoke(null, noticeCheckArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
          }
        }
      }
      catch (IllegalStateException e) { throw wrap(e); }

      if (showNotice) {
        // The message text comes from a method on the context that takes the item. The
        // NoticeDialog is built with noticeKey and that text and shown before the final frame
        // call.
        Object[] messageArgs = ReflectionHelper.arguments(item);
        Method messageMethod = ReflectionHelper.findMethod(5608972513245250705L, key);
        String message;
        try { message = (String) messageMethod.invoke(context, messageArgs); }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        new NoticeDialog(noticeKey, message).show();
      }

      // Reached only on paths that did not return earlier, and it runs after any notice has been
      // shown.
      Object[] showArgs = ReflectionHelper.arguments((char) frameShowChar, (short) frameShowShort, frameShowInt);
      Method showMethod = ReflectionHelper.findMethod(5502225172034041573L, key);
      try { showMethod.invoke(frame, showArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Computes a Boolean through a chain of reflective calls. An item from the context goes to a
   * static call. That result receives a Function turning the item into an Entry, the next result a
   * Function turning the Entry into a Filter, and the next a Function turning the Filter into a
   * Boolean. The last result receives false, and its return value is cast to Boolean and returned.
   * The three Function-taking steps share one method id.
   */
  private static boolean isEnabled(ConsentContext context, long key) {
    try {
      Object[] itemArgs = ReflectionHelper.arguments(key ^ 0x46e8bf593a05L);
      Method itemMethod = ReflectionHelper.findMethod(-3245837390094314687L, key);
      Object item;
      try { item = itemMethod.invoke(context, itemArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      Object[] optionalArgs = ReflectionHelper.arguments(item);
      Method optionalMethod = ReflectionHelper.findMethod(-3311439665011802378L, key);
      Object itemOptional;
      try { itemOptional = optionalMethod.invoke(null, optionalArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      // Each Entry comes from a method on the captured context that takes a derived key and the
      // item, using a fixed lambda key.
      Object[] entryArgs = ReflectionHelper.arguments((Function<ConsentItem, Entry>) consentItem -> {
        try {
          long lambdaKey = 82895441033123L;
          Object[] lambdaArgs = ReflectionHelper.arguments(lambdaKey ^ 0x559d43e6921eL, consentItem);
          Method lambdaMethod = ReflectionHelper.findMethod(-736686394465794840L, lambdaKey);
          try { return (Entry) lambdaMethod.invoke(context, lambdaArgs); }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        catch (Throwable thrown) { throw rethrow(thrown); }
      });
      Method entryMethod = ReflectionHelper.findMethod(-3311359913674150112L, key);
      Object entryOptional;
      try { entryOptional = entryMethod.invoke(itemOptional, entryArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      // Each Filter comes from a method on the Entry itself that takes one derived key.
      Object[] filterArgs = ReflectionHelper.arguments((Function<Entry, Filter>) entry -> {
        try {
          long lambdaKey = 55200168184239L;
          Object[] lambdaArgs = ReflectionHelper.arguments(lambdaKey ^ 0x1ed8192fca5bL);
          Method lambdaMethod = ReflectionHelper.findMethod(-8646689708115599401L, lambdaKey);
          try { return (Filter) lambdaMethod.invoke(entry, lambdaArgs); }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        catch (Throwable thrown) { throw rethrow(thrown); }
      });
      Method filterMethod = ReflectionHelper.findMethod(-3311359913674150112L, key);
      Object filterOptional;
      try { filterOptional = filterMethod.invoke(entryOptional, filterArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      // This lambda reads the key state again each time it runs. The Boolean from a method on the
      // filter is inverted when that state is null, so the same filter yields opposite results
      // depending on the state at call time.
      Object[] stateArgs = ReflectionHelper.arguments((Function<Filter, Boolean>) filter -> {
        try {
          long lambdaKey = 53500646824694L;
          long argumentKey = lambdaKey ^ 0x28e94bc76dceL;
          int argumentChar = (int) (argumentKey >>> 48);
          int argumentShort = (int) (argumentKey << 16 >>> 48);
          int argumentInt = (int) (argumentKey << 32 >>> 32);
          int[] keyState = NotificationUtil.getKeyState();
          boolean flag;
          try {
            Object[] lambdaArgs = ReflectionHelper.arguments((char) argumentChar, (short) argumentShort, argumentInt);
            Method lambdaMethod = ReflectionHelper.findMethod(-7257957896494642273L, lambdaKey);
            try { flag = (Boolean) lambdaMethod.invoke(filter, lambdaArgs); }
            catch (InvocationTargetException e) { throw e.getTargetException(); }
            if (keyState == null) {
              flag = !flag;
            }
          }
          catch (IllegalStateException e) { throw wrap(e); }
          return flag;
        }
        catch (Throwable thrown) { throw rethrow(thrown); }
      });
      Method stateMethod = ReflectionHelper.findMethod(-3311359913674150112L, key);
      Object stateOptional;
      try { stateOptional = stateMethod.invoke(filterOptional, stateArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }

      // The last call receives Boolean false, and whatever it returns is what isEnabled returns.
      Object[] defaultArgs = ReflectionHelper.arguments(Boolean.valueOf(false));
      Method defaultMethod = ReflectionHelper.findMethod(-3293670916887161655L, key);
      Object result;
      try { result = defaultMethod.invoke(stateOptional, defaultArgs); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      return (Boolean) result;
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Builds the modal ExitDialog. A derived key is split into char, short and int placed around the
   * context for the constructor. The dialog is then packed, widened to at least 670 pixels while
   * keeping the packed height, and made non-resizable. A packed width of 520 becomes 670, while
   * 900 stays 900.
   */
  private static ExitDialog createDialog(ConsentContext context, long key) {
    long dialogKey = key ^ 0x17956511f17dL;
    var exitDialog = new ExitDialog((char) (int) (dialogKey >>> 48), context, (short) (int) (dialogKey << 16 >>> 48),
                                    (int) (dialogKey << 32 >>> 32));
    // pack() must come first so that getSize() reflects the laid-out contents rather than an unset
    // size.
    exitDialog.pack();
    var size = exitDialog.getSize();
    exitDialog.setSize(Math.max(size.width, 670), size.height);

    exitDialog.setModal(true);
    exitDialog.setResizable(false);
    return exitDialog;
  }

  /**
   * Creates the modal ProxySettingsDialog from a derived key and the context. It sets the title
   * from a reflective static call, packs the dialog and clamps the preferred size to at least the
   * scaled 800 by 540. A negative key returns before any size is applied. Without key state, the
   * clamped size and an 800 by 540 minimum are set on the window. Otherwise a static call receives
   * the clamped width instead.
   */
  @NotNull
  private static ProxySettingsDialog createFrame(long key, ConsentContext context) {
    try {
      long frameKey = key ^ 0x6716af973d61L;
      long titleKey = key ^ 0x384621edf840L;
      int titleChar = (int) (titleKey >>> 48);
      int titleShort = (int) (titleKey << 16 >>> 48);
      int titleInt = (int) (titleKey << 32 >>> 32);

      var dialog = new ProxySettingsDialog(frameKey, context);
      dialog.setModal(true);
      int[] keyState = NotificationUtil.getKeyState();

      // Title arguments are the split title key around a string from decode(), plus an empty
      // Object array passed as the final argument.
      Object[] i = ReflectionHelper.arguments((char) titleChar, (short) titleShort,
                                              decode(-1329836220 + -(char) -5684, -1329967290 - -(char) -5660, (int) key),
                                              titleInt, new Object[0]);
      Method m = ReflectionHelper.findMethod(100242427332805681L, key);
      String s;
      try { s = (String) (m.invoke(null, i)); }
      catch (InvocationTargetException e) { throw e.getTargetException(); }
      dialog.setTitle(s);

      dialog.pack();

      Dimension size = dialog.getPreferredSize();
      // JBUI.scale converts 800 and 540 to the current UI scale. At scale 2, a preferred 900 by
      // 500 becomes 1600 by 1080.
      size.width = Math.max(JBUI.scale(800), size.width);
      size.height = Math.max(JBUI.scale(540), size.height);
      if (key < 0L) return dialog;
      int width = size.width;
      if (keyState == null) {
        dialog.setSize(width, size.height);

        // JBDimension applies the UI scale too, so this minimum matches the floor used in the
        // clamp above.
        dialog.getWindow().setMinimumSize(new JBDimension(800, 540));

        return dialog;
      }
      // The static call gets only the clamped width; the dialog's size is not set on this path.
      Object[] i2 = ReflectionHelper.arguments(width);
      Method m2 = ReflectionHelper.findMethod(222203256977881622L, key);
      try { m2.invoke(null, i2); }
      catch (InvocationTargetException ee2) { throw ee2.getTargetException(); }
      return dialog;
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Returns text from a static call that takes the split text key around the context. When key is
   * non-negative and that text is null, another static call receives 1 before s is returned. An
   * IllegalStateException from either call passes through wrap() unchanged.
   */
  @Nls
  @NotNull
  static String getText(ConsentContext context, long key) {
    try {
      long textKey = key ^ 0x332c29b0f845L;
      int textChar = (int) (textKey >>> 48);
      int textShort = (int) (textKey << 16 >>> 48);
      int textInt = (int) (textKey << 32 >>> 32);
      try {
        Object[] i = ReflectionHelper.arguments((char) textChar, (short) textShort, context, textInt);
        Method m = ReflectionHelper.findMethod(-2669300323579545343L, key);
        String s;
        try { s = (String) (m.invoke(null, i)); }
        catch (InvocationTargetException e) { throw e.getTargetException(); }
        if (key >= 0L && s == null) {
          Object[] i2 = ReflectionHelper.arguments(1);
          Method m2 = ReflectionHelper.findMethod(-2619002925800807772L, key);
          try { m2.invoke(null, i2); }
          catch (InvocationTargetException e) { throw e.getTargetException(); }
        }
        return s;
      }
      catch (IllegalStateException e) { throw wrap(e); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Asks the user to confirm through a two-button message. Four strings come from one static
   * method, each with a different decode() entry and the same split text key. Only the title gets
   * a format value, the full product name. Returns true only when the returned button text equals
   * the confirm text, so any other return, including null, yields false.
   */
  private static boolean confirmProductAction(long key, Component component) {
    try {
      long textKey = key ^ 0x4acac82fb61eL;
      int textChar = (int) (textKey >>> 48);
      int textShort = (int) (textKey << 16 >>> 48);
      int textInt = (int) (textKey << 32 >>> 32);

      final var productName = ApplicationNamesInfo.getInstance().getFullProductName();
      Object[] i1 = ReflectionHelper.arguments(
        (char) textChar, (short) textShort, decode(1501144710 - 31583, 1501144710 - 22754, (int) key), textInt,
        new Object[0]);
      Method m1 = ReflectionHelper.findMethod(5708967252663601775L, key);
      String message;
      try { message = (String) (m1.invoke(null, i1)); }
      catch (InvocationTargetException e2) { throw e2.getTargetException(); }
      Object[] i2 = ReflectionHelper.arguments(
        (char) textChar, (short) textShort, decode(1501144710 - 31586, -1501144710 - -29989, (int) key), textInt,
        new Object[]{productName});
      Method m2 = ReflectionHelper.findMethod(5708967252663601775L, key);
      String title;
      try { title = (String) (m2.invoke(null, i2)); }
      catch (InvocationTargetException e3) { throw e3.getTargetException(); }
      Object[] i3 = ReflectionHelper.arguments(
        (char) textChar, (short) textShort, decode(1501144710 - 31585, -1501144710 - -26790, (int) key), textInt,
        new Object[0]);
      Method m3 = ReflectionHelper.findMethod(5708967252663601775L, key);
      String confirmText;
      try { confirmText = (String) (m3.invoke(null, i3)); }
      catch (InvocationTargetException e4) { throw e4.getTargetException(); }
      Object[] i4 = ReflectionHelper.arguments(
        (char) textChar, (short) textShort, decode(1501144710 - 31588, 1501144710 - 14967, (int) key), textInt,
        new Object[0]);
      Method m4 = ReflectionHelper.findMethod(5708967252663601775L, key);
      String cancelText;
      try { cancelText = (String) (m4.invoke(null, i4)); }
      catch (InvocationTargetException e5) { throw e5.getTargetException(); }

      // Buttons are given cancel first, then confirm. show receives null and the supplied
      // component, and its result is compared with equals on confirmText, so a null result cannot
      // throw.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message).buttons(cancelText, confirmText).show(null, component));
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Reassembles the long key from its char, short and int parts, then returns the ConsentStore
   * produced by a static call on a derived key and the context. The char goes to bits 48–63. The
   * short goes to bits 32–47: the shift left by 48 drops its sign extension before the unsigned
   * shift right by 16 places it. The int is masked to bits 0–31. For example, char 1, short -1 and
   * int 3 give 0x0001FFFF00000003L.
   */
  static ConsentStore lookupFactory(char keyChar, ConsentContext context, short keyShort, int keyInt) {
    try {
      var key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
      Object[] i = ReflectionHelper.arguments(key ^ 0x22855615199dL, context);
      Method m = ReflectionHelper.findMethod(4021321479851248529L, key);
      try { return (ConsentStore) (m.invoke(null, i)); }
      catch (InvocationTargetException e1) { throw e1.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Static call with the context and a derived key; nothing is returned, and failures propagate
   * through rethrow().
   */
  static void lookupAttribute(long key, ConsentContext context) {
    try {
      Object[] i = ReflectionHelper.arguments(context, key ^ 0x20c6d8864a80L);
      Method m = ReflectionHelper.findMethod(-1089078700365941389L, key);
      try { m.invoke(null, i); }
      catch (InvocationTargetException e1) { throw e1.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Uses the same recombination as lookupFactory. A derived key is then split again into char,
   * short and int, placed around the context, for a static call.
   */
  static void event(char keyChar, short keyShort, ConsentContext context, int keyInt) {
    try {
      long key = (long) keyChar << 48 | (long) keyShort << 48 >>> 16 | (long) keyInt << 32 >>> 32;
      long argumentKey = key ^ 0x48cfac5e1261L;
      Object[] i = ReflectionHelper.arguments((char) (int) (argumentKey >>> 48), context,
                                              (short) (int) (argumentKey << 16 >>> 48), (int) (argumentKey << 32 >>> 32));
      Method m = ReflectionHelper.findMethod(1967844088273970406L, key);
      try { m.invoke(null, i); }
      catch (InvocationTargetException e1) { throw e1.getTargetException(); }
    }
    catch (Throwable thrown) { throw rethrow(thrown); }
  }

  /**
   * Always throws IllegalStateException, whose message is String.format over a decoded format with
   * two values. The second value is filled only without key state: index 1 selects one decoded
   * entry and any other index another. With key state, args[1] stays null.
   */
  private static void reportNullResult(int index) {
    long key = 116303469673994L;
    int[] keyState = NotificationUtil.getKeyState();
    String format = decode(50199810 + (char) -24940, -50199810 + -(char) -24127, (int) key);
    Object[] args = new Object[2];
    args[0] = decode(50199810 + (char) -24941, -50199810 + -(char) -7470, (int) key);
    if (keyState == null) {
      switch (index) {
        case 1:
          args[1] = decode(50199810 + (char) -24935, 50199810 + (char) -22259, (int) key);
          break;
        default:
          args[1] = decode(50199810 + (char) -24942, -50199810 + -(char) -26795, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  /**
   * Identity function: it returns the same exception, so catch blocks can write throw wrap(e) and
   * rethrow it unchanged.
   */
  private static IllegalStateException wrap(IllegalStateException ex) {
    return ex;
  }

  /**
   * Throws the given Throwable as is. The unchecked cast to T is erased, so checked exceptions
   * escape without being declared or wrapped. The RuntimeException return type is never produced;
   * it lets callers write throw rethrow(t) where the compiler needs a throw statement.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

    /**
     * Raw table filled once by the static initializer; decode() reads its entries by index.
     */
    private static final String[] encodedStrings;
    /**
     * Cache with the same length as the raw table. Entries stay null until decode() first asks for
     * them, and later calls return the interned copy.
     */
    private static final String[] decodedStrings;

        // Decodes the string table read by decode()
        static {
            // Nine slots shared by both passes, so the two texts together may hold at most nine
            // segments.
            String[] values = new String[9];
            int arrIdx = 0;
            String encoded = "";
            int maxIdx = encoded.length();
            int rightOffset = 21;
            int decodeIdx = -1;
            int seed = 99;
            boolean secondPass = false;
            while (true) {
                decodeIdx++;
                // Each segment starts at decodeIdx and spans rightOffset characters. The character
                // right after a segment gives the next segment's length, which is why decodeIdx is
                // incremented at the top of the loop to step past it.
                char[] data = encoded.substring(decodeIdx, decodeIdx + rightOffset).toCharArray();
                int i = 0;
                do {
                    int mask;
                    // Each character is XORed with seed ^ mask, where the mask cycles with period
                    // 7 over the position within the segment. Applying the same XOR again restores
                    // the character.
                    switch (i % 7) {
                        case 0:
                            mask = 46;
                            break;
                        case 1:
                            mask = 117;
                            break;
                        case 2:
                            mask = 84;
                            break;
                        case 3:
                            mask = 54;
                            break;
                        case 4:
                            mask = 46;
                            break;
                        case 5:
                            mask = 106;
                            break;
                        default:
                            mask = 56;
                            break;
                    }
                    data[i] = (char) (data[i] ^ (seed ^ mask));
                    i++;
                } while (i < data.length);
                values[arrIdx++] = new String(data).intern();

                // When the current text is used up, the first pass switches to a second text with
                // seed 83 and starting length 19, and the end of the second pass ends the loop.
                if ((decodeIdx += rightOffset) < maxIdx) {
                    rightOffset = encoded.charAt(decodeIdx);
                    continue;
                }
                if (secondPass) {
                    break;
                }
                secondPass = true;
                encoded = "";
                maxIdx = encoded.length();
                rightOffset = 19;
                decodeIdx = -1;
                seed = 83;
            }
            encodedStrings = values;
            decodedStrings = new String[9];
        }

        /**
         * Maps two ints and a signature to a cached string. The index is the XOR of encodedIdx,
         * signature and a fixed constant, cut to 16 bits, and must fall below 9, the table size.
         * The first call for an index decodes and interns the entry; later calls return the cached
         * copy.
         */
        private static String decode(int encodedIdx, int decodeIdx, int signature) {
            int cur = (encodedIdx ^ signature ^ 0x6599) & 0xFFFF;
            if (decodedStrings[cur] == null) {
                char[] cData = encodedStrings[cur].toCharArray();
                int key;
                // The low byte of the first raw character selects a per-string value from a fixed
                // table with one case per byte value; the default case covers 255.
                switch (cData[0] & 0xFF) {
                    case 0: key = 137; break;
                    case 1: key = 159; break;
                    case 2: key = 5; break;
                    case 3: key = 17; break;
                    case 4: key = 255; break;
                    case 5: key = 145; break;
                    case 6: key = 36; break;
                    case 7: key = 32; break;
                    case 8: key = 26; break;
                    case 9: key = 243; break;
                    case 10: key = 168; break;
                    case 11: key = 185; break;
                    case 12: key = 215; break;
                    case 13: key = 109; break;
                    case 14: key = 45; break;
                    case 15: key = 63; break;
                    case 16: key = 79; break;
                    case 17: key = 171; break;
                    case 18: key = 111; break;
                    case 19: key = 144; break;
                    case 20: key = 219; break;
                    case 21: key = 76; break;
                    case 22: key = 42; break;
                    case 23: key = 152; break;
                    case 24: key = 200; break;
                    case 25: key = 102; break;
                    case 26: key = 207; break;
                    case 27: key = 55; break;
                    case 28: key = 133; break;
                    case 29: key = 191; break;
                    case 30: key = 39; break;
                    case 31: key = 244; break;
                    case 32: key = 186; break;
                    case 33: key = 242; break;
                    case 34: key = 106; break;
                    case 35: key = 125; break;
                    case 36: key = 114; break;
                    case 37: key = 172; break;
                    case 38: key = 250; break;
                    case 39: key = 136; break;
                    case 40: key = 197; break;
                    case 41: key = 220; break;
                    case 42: key = 52; break;
                    case 43: key = 60; break;
                    case 44: key = 59; break;
                    case 45: key = 209; break;
                    case 46: key = 119; break;
                    case 47: key = 121; break;
                    case 48: key = 247; break;
                    case 49: key = 158; break;
                    case 50: key = 156; break;
                    case 51: key = 149; break;
                    case 52: key = 163; break;
                    case 53: key = 13; break;
                    case 54: key = 56; break;
                    case 55: key = 135; break;
                    case 56: key = 1; break;
                    case 57: key = 192; break;
                    case 58: key = 126; break;
                    case 59: key = 143; break;
                    case 60: key = 96; break;
                    case 61: key = 252; break;
                    case 62: key = 28; break;
                    case 63: key = 173; break;
                    case 64: key = 251; break;
                    case 65: key = 112; break;
                    case 66: key = 141; break;
                    case 67: key = 20; break;
                    case 68: key = 188; break;
                    case 69: key = 170; break;
                    case 70: key = 198; break;
                    case 71: key = 236; break;
                    case 72: key = 142; break;
                    case 73: key = 222; break;
                    case 74: key = 203; break;
                    case 75: key = 98; break;
                    case 76: key = 74; break;
                    case 77: key = 179; break;
                    case 78: key = 241; break;
                    case 79: key = 157; break;
                    case 80: key = 3; break;
                    case 81: key = 44; break;
                    case 82: key = 199; break;
                    case 83: key = 4; break;
                    case 84: key = 160; break;
                    case 85: key = 113; break;
                    case 86: key = 78; break;
                    case 87: key = 64; break;
                    case 88: key = 253; break;
                    case 89: key = 235; break;
                    case 90: key = 29; break;
                    case 91: key = 57; break;
                    case 92: key = 94; break;
                    case 93: key = 31; break;
                    case 94: key = 195; break;
                    case 95: key = 107; break;
                    case 96: key = 174; break;
                    case 97: key = 77; break;
                    case 98: key = 8; break;
                    case 99: key = 146; break;
                    case 100: key = 67; break;
                    case 101: key = 89; break;
                    case 102: key = 206; break;
                    case 103: key = 85; break;
                    case 104: key = 40; break;
                    case 105: key = 21; break;
                    case 106: key = 233; break;
                    case 107: key = 51; break;
                    case 108: key = 48; break;
                    case 109: key = 231; break;
                    case 110: key = 19; break;
                    case 111: key = 212; break;
                    case 112: key = 208; break;
                    case 113: key = 84; break;
                    case 114: key = 239; break;
                    case 115: key = 10; break;
                    case 116: key = 87; break;
                    case 117: key = 101; break;
                    case 118: key = 22; break;
                    case 119: key = 225; break;
                    case 120: key = 54; break;
                    case 121: key = 187; break;
                    case 122: key = 49; break;
                    case 123: key = 95; break;
                    case 124: key = 132; break;
                    case 125: key = 249; break;
                    case 126: key = 35; break;
                    case 127: key = 104; break;
                    case 128: key = 129; break;
                    case 129: key = 65; break;
                    case 130: key = 194; break;
                    case 131: key = 100; break;
                    case 132: key = 151; break;
                    case 133: key = 58; break;
                    case 134: key = 238; break;
                    case 135: key = 116; break;
                    case 136: key = 61; break;
                    case 137: key = 248; break;
                    case 138: key = 176; break;
                    case 139: key = 62; break;
                    case 140: key = 184; break;
                    case 141: key = 82; break;
                    case 142: key = 105; break;
                    case 143: key = 92; break;
                    case 144: key = 226; break;
                    case 145: key = 122; break;
                    case 146: key = 217; break;
                    case 147: key = 108; break;
                    case 148: key = 214; break;
                    case 149: key = 53; break;
                    case 150: key = 228; break;
                    case 151: key = 175; break;
                    case 152: key = 0; break;
                    case 153: key = 213; break;
                    case 154: key = 23; break;
                    case 155: key = 120; break;
                    case 156: key = 68; break;
                    case 157: key = 131; break;
                    case 158: key = 115; break;
                    case 159: key = 91; break;
                    case 160: key = 230; break;
                    case 161: key = 254; break;
                    case 162: key = 128; break;
                    case 163: key = 15; break;
                    case 164: key = 161; break;
                    case 165: key = 162; break;
                    case 166: key = 229; break;
                    case 167: key = 182; break;
                    case 168: key = 223; break;
                    case 169: key = 18; break;
                    case 170: key = 66; break;
                    case 171: key = 7; break;
                    case 172: key = 46; break;
                    case 173: key = 224; break;
                    case 174: key = 205; break;
                    case 175: key = 196; break;
                    case 176: key = 34; break;
                    case 177: key = 177; break;
                    case 178: key = 33; break;
                    case 179: key = 110; break;
                    case 180: key = 81; break;
                    case 181: key = 234; break;
                    case 182: key = 72; break;
                    case 183: key = 227; break;
                    case 184: key = 43; break;
                    case 185: key = 237; break;
                    case 186: key = 9; break;
                    case 187: key = 99; break;
                    case 188: key = 14; break;
                    case 189: key = 25; break;
                    case 190: key = 232; break;
                    case 191: key = 16; break;
                    case 192: key = 90; break;
                    case 193: key = 75; break;
                    case 194: key = 211; break;
                    case 195: key = 103; break;
                    case 196: key = 148; break;
                    case 197: key = 193; break;
                    case 198: key = 41; break;
                    case 199: key = 37; break;
                    case 200: key = 30; break;
                    case 201: key = 124; break;
                    case 202: key = 6; break;
                    case 203: key = 80; break;
                    case 204: key = 147; break;
                    case 205: key = 202; break;
                    case 206: key = 221; break;
                    case 207: key = 117; break;
                    case 208: key = 88; break;
                    case 209: key = 138; break;
                    case 210: key = 178; break;
                    case 211: key = 180; break;
                    case 212: key = 47; break;
                    case 213: key = 204; break;
                    case 214: key = 2; break;
                    case 215: key = 218; break;
                    case 216: key = 70; break;
                    case 217: key = 240; break;
                    case 218: key = 86; break;
                    case 219: key = 73; break;
                    case 220: key = 150; break;
                    case 221: key = 164; break;
                    case 222: key = 123; break;
                    case 223: key = 12; break;
                    case 224: key = 127; break;
                    case 225: key = 38; break;
                    case 226: key = 50; break;
                    case 227: key = 165; break;
                    case 228: key = 153; break;
                    case 229: key = 183; break;
                    case 230: key = 181; break;
                    case 231: key = 245; break;
                    case 232: key = 190; break;
                    case 233: key = 201; break;
                    case 234: key = 169; break;
                    case 235: key = 210; break;
                    case 236: key = 71; break;
                    case 237: key = 83; break;
                    case 238: key = 140; break;
                    case 239: key = 27; break;
                    case 240: key = 11; break;
                    case 241: key = 97; break;
                    case 242: key = 139; break;
                    case 243: key = 134; break;
                    case 244: key = 167; break;
                    case 245: key = 24; break;
                    case 246: key = 130; break;
                    case 247: key = 154; break;
                    case 248: key = 166; break;
                    case 249: key = 93; break;
                    case 250: key = 155; break;
                    case 251: key = 246; break;
                    case 252: key = 216; break;
                    case 253: key = 118; break;
                    case 254: key = 69; break;
                    default: key = 189; break;
                }

                int xor1 = decodeIdx ^ signature;
                // Two starting bytes come from decodeIdx ^ signature: its low byte and its second
                // byte, each minus the table value and wrapped into 0–255. A low byte of 10 with a
                // table value of 20 gives 246.
                int xor2 = (xor1 & 0xFF) - key;
                if (xor2 < 0) {
                    xor2 += 256;
                }
                int xor3 = ((xor1 & 0xFFFF) >>> 8) - key;
                if (xor3 < 0) {
                    xor3 += 256;
                }
                // Even positions use xor2 and odd positions xor3. After each character, its
                // running byte is rotated right by 3 within 8 bits and XORed with the character
                // just decoded, so each output depends on all earlier ones of the same parity.
                // Rotating 1 right by 3 gives 32.
                for (int j = 0; j < cData.length; j++) {
                    if (j % 2 == 0) {
                        cData[j] = (char) (cData[j] ^ xor2);
                        xor2 = ((xor2 >>> 3 | xor2 << 5) ^ cData[j]) & 0xFF;
                    } else {
                        cData[j] = (char) (cData[j] ^ xor3);
                        xor3 = ((xor3 >>> 3 | xor3 << 5) ^ cData[j]) & 0xFF;
                    }
                }

                // Interned so repeated lookups return one shared instance, and stored so later
                // calls skip the decoding.
                decodedStrings[cur] = new String(cData).intern();
            }

            return decodedStrings[cur];
        }
}
