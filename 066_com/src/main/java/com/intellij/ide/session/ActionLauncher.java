/*
 * Builds a session action request and offers a way to resolve and run IDE actions by name, reading
 * the focused dialog, window and project to decide what may run. The constructor validates its
 * arguments, passes a host to the superclass, and optionally builds one activation command around
 * a runnable it loads. It then registers the request and client id through the same reflective
 * instance method and binds a text lookup that defers to the callback. Most calls reach methods
 * and fields that CallHelper finds by a numeric identifier plus a key, and each unwraps
 * InvocationTargetException so the real cause propagates unchecked. Text comes from an encoded
 * table that is decoded lazily and cached per slot.
 */
package com.intellij.ide.session;

import com.intellij.ide.DataManager;
import com.intellij.ide.proxy.ActionHost;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.proxy.SessionDialog;
import com.intellij.ide.services.ClientId2;
import com.jetbrains.codeWithMe.model.CallHelper;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Combines the banner forwarding inherited from BannerEventForwarder with DeferredActionHandler;
 * all setup happens in the constructor, and the static helpers below take their key as an argument
 * instead of reading instance state.
 */
class ActionLauncher extends BannerEventForwarder implements DeferredActionHandler {

  /**
   * Assigned at the end of the static initializer, after the string tables exist.
   */
  private static final Logger LOG;

  /**
   * Every later key is derived from the key by XOR with a fixed constant, so one incoming value
   * determines all reflective lookups and arguments in this constructor.
   */
  ActionLauncher(@NotNull long key, @NotNull ClientId2 id, @NotNull Callback callback) {
    // Argument validation has to run inside the super call, because nothing can execute before
    // super() in a constructor.
    super(hostAfterArgumentChecks(key, id, callback), key ^ 0x199ed62e284bL);
    // Split into three parts below so it can be passed as an int, a short and an int. loadRunnable
    // has parameters of exactly these types and joins them back together.
    long runnableKey = key ^ 0x1a65f7767df9L;
    // Example: for runnableKey 0x0000123456789ABC, keyHigh is 0x00001234, keyMiddle is 0x5678
    // (bits 16 to 31, isolated by shifting left 32 then unsigned right 48), and keyLow is 0x9ABC
    // (the low 16 bits).
    int keyHigh = (int) (runnableKey >>> 32);
    int keyMiddle = (int) (runnableKey << 32 >>> 48);
    int keyLow = (int) (runnableKey << 48 >>> 48);
    // Both the command text and the title lookup pass textKey, so they go through the same derived
    // key.
    long textKey = key ^ 0x78b700c5a5ceL;
    long registerKey = key ^ 0x2cf41856d185L;
    long bindKey = key ^ 0x53836ecc6a77L;
    try {
      // Arguments are packed in the order keyHigh, short middle, name string, keyLow, which
      // matches loadRunnable's parameter list.
      Object[] loadArgs = CallHelper.packArgs(keyHigh, (short) keyMiddle,
                                              decodeString(-266989590 - -7426, 266989590 - 15209, (int) key), keyLow);
      Method loadMethod = CallHelper.findMethod(-4946366533753282903L, key);
      Runnable clientRunnable;
      try {
        clientRunnable = (Runnable) loadMethod.invoke(null, loadArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping hands the caller the exception thrown by the invoked method itself, not the
        // reflection wrapper; the outer catch then rethrows it unchecked.
        throw e.getTargetException();
      }
      ActionCommand activationCommand;
      // A null runnable means no action could be prepared, so the request is built without any
      // activation command instead of failing.
      if (clientRunnable != null) {
        Object[] textArgs = CallHelper.packArgs(decodeString(-266989590 - -7427, -266989590 - -8742, (int) key),
                                                textKey, new Object[0]);
        Method textMethod = CallHelper.findMethod(-5056669770147408310L, key);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // When the command fires, its handler first makes a reflective static call with a fixed
        // derived key and only then runs clientRunnable. If that first call throws, the runnable
        // is skipped and the throwable is rethrown unchecked.
        activationCommand = new ActionCommand(text, event -> {
          try {
            long closeKey = 127135377123209L;
            Object[] closeArgs = CallHelper.packArgs(closeKey ^ 0x1108e281e5aaL);
            Method closeMethod = CallHelper.findMethod(-1988894706222465737L, closeKey);
            try {
              closeMethod.invoke(null, closeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            clientRunnable.run();
          }
          catch (Throwable t) {
            throw sneakyThrow(t);
          }
        });
      }
      else {
        activationCommand = null;
      }
      // The request always receives an array, holding either the single command or nothing, so it
      // never sees a null command list.
      ActionCommand[] activationCommands;
      if (activationCommand != null) {
        activationCommands = new ActionCommand[]{activationCommand};
      }
      else {
        activationCommands = new ActionCommand[]{};
      }
      // Same reflective text method and textKey as the command text, but a different encoded
      // string, so only the looked-up entry differs.
      Object[] titleArgs = CallHelper.packArgs(decodeString(-266989590 - -7428, 266989590 - 24131, (int) key),
                                               textKey, new Object[0]);
      Method titleMethod = CallHelper.findMethod(-5056669770147408310L, key);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The false flag and the title are passed straight through; the request owns the command
      // array from here on.
      ActionRequest request = new ActionRequest(title, false, activationCommands);
      // The first registration passes a value read from a static field, the request and
      // registerKey to an instance method on this.
      Object[] requestArgs = CallHelper.packArgs(CallHelper.findField(-4987764045860083816L, key).get(null),
                                                 request, registerKey);
      Method requestMethod = CallHelper.findMethod(-5005751570402377812L, key);
      try {
        requestMethod.invoke(this, requestArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second registration uses the same method identifier as the first but a different
      // static field, and passes the client id.
      Object[] idArgs = CallHelper.packArgs(CallHelper.findField(-4986240329819033181L, key).get(null),
                                            id, registerKey);
      Method idMethod = CallHelper.findMethod(-5005751570402377812L, key);
      try {
        idMethod.invoke(this, idArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read after both registrations; idSlot comes from the same field identifier that was just
      // used to register the id.
      Object textSlot = CallHelper.findField(-5030921475196441485L, key).get(null);
      Object idSlot = CallHelper.findField(-4986240329819033181L, key).get(null);
      // The callback goes to a static reflective method before the binding below also captures it
      // in a lambda.
      Object[] callbackArgs = CallHelper.packArgs(callback);
      Method callbackMethod = CallHelper.findMethod(-5028363324521668069L, key);
      try {
        callbackMethod.invoke(null, callbackArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Function passed here defers every lookup to callback.textFor, so text is resolved per
      // client id whenever the bound code asks, not once at construction.
      Object[] bindArgs = CallHelper.packArgs(bindKey, textSlot, idSlot,
                                              (Function<ClientId2, String>) given -> callback.textFor(given));
      Method bindMethod = CallHelper.findMethod(-5033737407032787266L, key);
      try {
        bindMethod.invoke(this, bindArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Any throwable, checked or not, leaves the constructor without a throws clause.
      throw sneakyThrow(t);
    }
  }

  // Checks the arguments before the superclass is constructed and returns the host passed to it.
  private static ActionHost hostAfterArgumentChecks(long key, ClientId2 id, Callback callback) {
    // failWithArgumentMessage always throws, so a null id stops construction here with index 0 and
    // a null callback with index 1.
    if (id == null) {
      failWithArgumentMessage(0);
    }
    if (callback == null) {
      failWithArgumentMessage(1);
    }
    try {
      // The host is read from a static field looked up with the same key the constructor receives.
      return (ActionHost) CallHelper.findField(-5026159515976706802L, key).get(null);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns null when a flow is active and the focused dialog is not a SessionDialog; otherwise it
   * returns the Boolean produced by a reflective call on that dialog.
   */
  @Nullable
  private static Boolean isFocusedDialogEnabled(long key) {
    try {
      long queryKey = key ^ 0x99ebd935460L;
      String[] flow = FlowGuard.current();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flow != null && !(dialog instanceof SessionDialog)) {
        return null;
      }
      SessionDialog sessionDialog = (SessionDialog) dialog;
      Object[] queryArgs = CallHelper.packArgs(queryKey);
      Method queryMethod = CallHelper.findMethod(4559017869260369891L, key);
      boolean enabled;
      try {
        // The result is unboxed to a primitive and then boxed again on return, so a non-null
        // Boolean comes back whenever this line is reached.
        enabled = (Boolean) queryMethod.invoke(sessionDialog, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return enabled;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Closes the dialog that has focus, as long as a reflective static query does not report that
   * doing so is disabled.
   */
  private static void closeFocusedDialog(long key) {
    try {
      long queryKey = key ^ 0x52bd85483e8aL;
      String[] flow = FlowGuard.current();
      Object[] queryArgs = CallHelper.packArgs(queryKey);
      Method queryMethod = CallHelper.findMethod(129858049464932610L, key);
      Boolean enabled;
      try {
        enabled = (Boolean) queryMethod.invoke(null, queryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops the close; a null result is treated the same as TRUE.
      if (Boolean.FALSE.equals(enabled)) return;
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      // With an active flow and no focused dialog there is nothing to close, so it returns
      // quietly.
      if (flow != null && dialog == null) {
        return;
      }
      // Closing with OK_EXIT_CODE and isOk set to true ends the dialog as if it had been accepted,
      // not cancelled.
      dialog.close(DialogWrapper.OK_EXIT_CODE, true);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Takes the split key from the constructor, rebuilds it, and asks a reflective factory for a
   * runnable for actionName. It returns null, after logging, when that factory throws an
   * Exception.
   */
  @Nullable
  private static Runnable loadRunnable(@NotNull int keyHigh, short keyMiddle, @NotNull String actionName, int keyLow) {
    try {
      // Restores the long from its three parts. With keyHigh 0x00001234, keyMiddle 0x5678 and
      // keyLow 0x9ABC, the terms are 0x0000123400000000, 0x0000000056780000 and 0x9ABC, and their
      // OR gives 0x0000123456789ABC. Shifting left then unsigned right discards the sign extension
      // of the short and the int.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long createKey = key ^ 0x3fd8f40e0a94L;
      String[] flow = FlowGuard.current();
      // Under an active flow, a null name goes to a reflective failure method with code 2 before
      // creation is attempted.
      if (flow != null && actionName == null) {
        Object[] failArgs = CallHelper.packArgs(2);
        Method failMethod = CallHelper.findMethod(-4134236660133566967L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The target exception is unwrapped inside this try, so an Exception from the factory
        // reaches the catch below, while an Error passes through to the outer sneakyThrow.
        Object[] createArgs = CallHelper.packArgs(createKey, actionName);
        Method createMethod = CallHelper.findMethod(-4134152401428196477L, key);
        try {
          return (Runnable) createMethod.invoke(null, createArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (final Exception e) {
        ((Logger) CallHelper.findField(-4133925755480884111L, key).get(null)).error(e);
        // Null is also what callers get when no runnable could be made, so a factory failure is
        // logged through the static logger field and then treated as no action.
        return null;
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Resolves a registered action by id and returns a runnable that performs it later with a
   * prepared event, or null when the platform state, the action, its data context or its
   * presentation rules it out. The checks depend on both the sign of key and whether a flow is
   * active.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull long key, @NotNull String actionName) {
    try {
      long clientCheckKey = key ^ 0x553869a5f373L;
      long contextKey = key ^ 0x6a21e927a9bdL;
      String[] flow = FlowGuard.current();
      // A null name is reported through a reflective failure method with code 3.
      if (actionName == null) {
        Object[] failArgs = CallHelper.packArgs(3);
        Method failMethod = CallHelper.findMethod(-3732355504356627299L, key);
        try {
          failMethod.invoke(null, failArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For non-negative keys, having no Application instance means no action can be resolved, so
      // it returns null.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // The isJetBrainsClient result alone decides availability unless both key is positive and a
      // flow is active.
      boolean unavailable = PlatformUtils.isJetBrainsClient();
      // On that path the client check short-circuits to null; otherwise a reflective check runs,
      // and only an explicit FALSE from it makes the action unavailable, while null or TRUE leaves
      // it available.
      if (key > 0L && flow != null) {
        if (unavailable) {
          return null;
        }
        Object[] checkArgs = CallHelper.packArgs(clientCheckKey);
        Method checkMethod = CallHelper.findMethod(-3732254077661686533L, key);
        Boolean checked;
        try {
          checked = (Boolean) checkMethod.invoke(null, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        unavailable = Boolean.FALSE.equals(checked);
      }
      if (unavailable) {
        return null;
      }
      // Looked up by the given id through ActionManager; the result may be null if no action is
      // registered under that name.
      AnAction action = ActionManager.getInstance().getAction(actionName);
      Object contextSource = action;
      // For a positive key, a missing action returns null, and the data context comes from a
      // reflective static call instead of the action.
      if (key > 0L) {
        if (action == null) {
          return null;
        }
        Object[] contextArgs = CallHelper.packArgs(contextKey);
        Method contextMethod = CallHelper.findMethod(-3732110218385891665L, key);
        try {
          contextSource = contextMethod.invoke(null, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext context = (DataContext) contextSource;
      // Without a data context no event can be built, so no runnable is returned.
      if (context == null) return null;
      // The event is created now and captured by the returned runnable, so the action later runs
      // with this context and place even if focus has moved.
      AnActionEvent event = AnActionEvent.createEvent(action, context, null,
                                                      decodeString(-210891630 - -20208, -210891630 - -4773, (int) key),
                                                      ActionUiKind.NONE, null);
      // Negative keys check the presentation without updating it, non-negative keys under a flow
      // update first and then check, and non-negative keys without a flow skip both steps.
      if (key < 0L || flow != null) {
        if (key >= 0L) {
          ActionUtil.updateAction(action, event);
        }
        if (!event.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // Nothing is performed yet; the caller decides when to run the action.
      return () -> ActionUtil.performAction(action, event);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a project data context from the window that last had focus. Under an active flow it
   * falls back to the first open project when that window has none, and it returns null for a
   * disposed project or when no project is open.
   */
  @Nullable
  private static DataContext getFocusedProjectContext(long key) {
    String[] flow = FlowGuard.current();
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    Object source = window;
    // The project is read from the data context of the window, not from the window object itself.
    if (flow != null && window != null) {
      source = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    Project project = (Project) source;
    // The fallback uses index 0 of the open projects, and an empty array returns null instead of
    // indexing past the end.
    if (key >= 0L && flow != null && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();
      if (projects.length == 0) return null;
      project = projects[0];
    }
    // A disposed project under an active flow yields null, so no context is built around it.
    if (flow != null && project.isDisposed()) {
      return null;
    }
    // Wraps only the project; this context carries no other data keys.
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Always ends by throwing IllegalArgumentException with a message formatted from encoded text.
   * Index 1 selects one first argument, 2 and 3 share another, and anything else, such as 0, uses
   * a default.
   */
  private static void failWithArgumentMessage(int index) {
    long key = 129508711202873L;
    String[] flow = FlowGuard.current();
    String info = decodeString(1732614330 - 1108, 1732614330 + 16877, (int) key);
    Object[] args = new Object[3];
    // Without an active flow, args[0] and args[2] stay null and only args[1] is filled before
    // formatting.
    if (flow != null) {
      switch (index) {
        case 1:
          args[0] = decodeString(1732614330 - 1110, -1732614330 - 12833, (int) key);
          break;
        case 2:
        case 3:
          args[0] = decodeString(1732614330 - 1109, 1732614330 + 2823, (int) key);
          break;
        default:
          args[0] = decodeString(1732614330 - 1107, 1732614330 + 17333, (int) key);
          break;
      }
    }
    // The middle argument is the same for every index, whether or not a flow is active.
    args[1] = decodeString(1732614330 - 1104, -1732614330 - 21261, (int) key);
    if (flow != null) {
      switch (index) {
        case 2:
          args[2] = decodeString(1732614330 - 1106, 1732614330 + 19240, (int) key);
          break;
        case 3:
          args[2] = decodeString(1732614330 - 1105, 1732614330 + 6973, (int) key);
          break;
        default:
          args[2] = decodeString(1732614330 - 1103, 1732614330 + 852, (int) key);
          break;
      }
    }
    // Unconditional, so callers treat a call to this method as the end of their normal path.
    throw new IllegalArgumentException(String.format(info, args));
  }

  /**
   * Returns the cached string for a slot, decoding it from encodedStrings on first use. Repeated
   * calls that resolve to the same slot return the same interned instance.
   */
  private static String decodeString(int id, int mix, int key) {
    // The slot is the low 16 bits of id XOR key XOR a fixed mask, so the same id gives different
    // slots under different keys.
    int index = (id ^ key ^ 0xffff945b) & 0xFFFF;
    // A slot is decoded only while its cache entry is null; after that the stored value is
    // returned directly.
    if (decodedStrings[index] == null) {
      char[] obf = encodedStrings[index].toCharArray();
      int base = 0;
      // The low byte of the first encoded character selects a base offset from a fixed table, and
      // that base is subtracted from both starting keys below.
      switch (obf[base] & 0xFF) {
        case 0:
          base = 181;
          break;
        case 1:
          base = 156;
          break;
        case 2:
          base = 99;
          break;
        case 3:
          base = 148;
          break;
        case 4:
          base = 230;
          break;
        case 5:
          base = 219;
          break;
        case 6:
          base = 182;
          break;
        case 7:
          base = 33;
          break;
        case 8:
          base = 153;
          break;
        case 9:
          base = 162;
          break;
        case 10:
          base = 65;
          break;
        case 11:
          base = 248;
          break;
        case 12:
          base = 21;
          break;
        case 13:
          base = 210;
          break;
        case 14:
          base = 100;
          break;
        case 15:
          base = 68;
          break;
        case 16:
          base = 170;
          break;
        case 17:
          base = 79;
          break;
        case 18:
          base = 108;
          break;
        case 19:
          base = 154;
          break;
        case 20:
          base = 69;
          break;
        case 21:
          base = 161;
          break;
        case 22:
          base = 28;
          break;
        case 23:
          base = 94;
          break;
        case 24:
          base = 92;
          break;
        case 25:
          base = 96;
          break;
        case 26:
          base = 215;
          break;
        case 27:
          base = 77;
          break;
        case 28:
          base = 213;
          break;
        case 29:
          base = 146;
          break;
        case 30:
          base = 90;
          break;
        case 31:
          base = 19;
          break;
        case 32:
          base = 149;
          break;
        case 33:
          base = 221;
          break;
        case 34:
          base = 151;
          break;
        case 35:
          base = 239;
          break;
        case 36:
          base = 32;
          break;
        case 37:
          base = 20;
          break;
        case 38:
          base = 180;
          break;
        case 39:
          base = 190;
          break;
        case 40:
          base = 178;
          break;
        case 41:
          base = 25;
          break;
        case 42:
          base = 3;
          break;
        case 43:
          base = 48;
          break;
        case 44:
          base = 46;
          break;
        case 45:
          base = 50;
          break;
        case 46:
          base = 241;
          break;
        case 47:
          base = 217;
          break;
        case 48:
          base = 199;
          break;
        case 49:
          base = 144;
          break;
        case 50:
          base = 106;
          break;
        case 51:
          base = 163;
          break;
        case 52:
          base = 72;
          break;
        case 53:
          base = 10;
          break;
        case 54:
          base = 26;
          break;
        case 55:
          base = 228;
          break;
        case 56:
          base = 193;
          break;
        case 57:
          base = 38;
          break;
        case 58:
          base = 84;
          break;
        case 59:
          base = 220;
          break;
        case 60:
          base = 53;
          break;
        case 61:
          base = 70;
          break;
        case 62:
          base = 117;
          break;
        case 63:
          base = 23;
          break;
        case 64:
          base = 139;
          break;
        case 65:
          base = 150;
          break;
        case 66:
          base = 227;
          break;
        case 67:
          base = 249;
          break;
        case 68:
          base = 157;
          break;
        case 69:
          base = 254;
          break;
        case 70:
          base = 222;
          break;
        case 71:
          base = 238;
          break;
        case 72:
          base = 30;
          break;
        case 73:
          base = 155;
          break;
        case 74:
          base = 11;
          break;
        case 75:
          base = 59;
          break;
        case 76:
          base = 250;
          break;
        case 77:
          base = 37;
          break;
        case 78:
          base = 160;
          break;
        case 79:
          base = 129;
          break;
        case 80:
          base = 14;
          break;
        case 81:
          base = 237;
          break;
        case 82:
          base = 206;
          break;
        case 83:
          base = 31;
          break;
        case 84:
          base = 9;
          break;
        case 85:
          base = 134;
          break;
        case 86:
          base = 231;
          break;
        case 87:
          base = 208;
          break;
        case 88:
          base = 7;
          break;
        case 89:
          base = 192;
          break;
        case 90:
          base = 5;
          break;
        case 91:
          base = 98;
          break;
        case 92:
          base = 202;
          break;
        case 93:
          base = 15;
          break;
        case 94:
          base = 75;
          break;
        case 95:
          base = 44;
          break;
        case 96:
          base = 136;
          break;
        case 97:
          base = 131;
          break;
        case 98:
          base = 43;
          break;
        case 99:
          base = 140;
          break;
        case 100:
          base = 200;
          break;
        case 101:
          base = 173;
          break;
        case 102:
          base = 243;
          break;
        case 103:
          base = 67;
          break;
        case 104:
          base = 196;
          break;
        case 105:
          base = 224;
          break;
        case 106:
          base = 85;
          break;
        case 107:
          base = 176;
          break;
        case 108:
          base = 64;
          break;
        case 109:
          base = 247;
          break;
        case 110:
          base = 179;
          break;
        case 111:
          base = 89;
          break;
        case 112:
          base = 105;
          break;
        case 113:
          base = 125;
          break;
        case 114:
          base = 110;
          break;
        case 115:
          base = 229;
          break;
        case 116:
          base = 197;
          break;
        case 117:
          base = 188;
          break;
        case 118:
          base = 164;
          break;
        case 119:
          base = 122;
          break;
        case 120:
          base = 1;
          break;
        case 121:
          base = 107;
          break;
        case 122:
          base = 175;
          break;
        case 123:
          base = 171;
          break;
        case 124:
          base = 141;
          break;
        case 125:
          base = 201;
          break;
        case 126:
          base = 2;
          break;
        case 127:
          base = 252;
          break;
        case 128:
          base = 57;
          break;
        case 129:
          base = 121;
          break;
        case 130:
          base = 135;
          break;
        case 131:
          base = 253;
          break;
        case 132:
          base = 42;
          break;
        case 133:
          base = 130;
          break;
        case 134:
          base = 13;
          break;
        case 135:
          base = 12;
          break;
        case 136:
          base = 45;
          break;
        case 137:
          base = 191;
          break;
        case 138:
          base = 47;
          break;
        case 139:
          base = 174;
          break;
        case 140:
          base = 133;
          break;
        case 141:
          base = 183;
          break;
        case 142:
          base = 132;
          break;
        case 143:
          base = 103;
          break;
        case 144:
          base = 97;
          break;
        case 145:
          base = 35;
          break;
        case 146:
          base = 80;
          break;
        case 147:
          base = 245;
          break;
        case 148:
          base = 52;
          break;
        case 149:
          base = 246;
          break;
        case 150:
          base = 104;
          break;
        case 151:
          base = 111;
          break;
        case 152:
          base = 128;
          break;
        case 153:
          base = 62;
          break;
        case 154:
          base = 120;
          break;
        case 155:
          base = 101;
          break;
        case 156:
          base = 226;
          break;
        case 157:
          base = 189;
          break;
        case 158:
          base = 93;
          break;
        case 159:
          base = 114;
          break;
        case 160:
          base = 143;
          break;
        case 161:
          base = 172;
          break;
        case 162:
          base = 145;
          break;
        case 163:
          base = 152;
          break;
        case 164:
          base = 205;
          break;
        case 165:
          base = 87;
          break;
        case 166:
          base = 34;
          break;
        case 167:
          base = 244;
          break;
        case 168:
          base = 127;
          break;
        case 169:
          base = 54;
          break;
        case 170:
          base = 24;
          break;
        case 171:
          base = 168;
          break;
        case 172:
          base = 63;
          break;
        case 173:
          base = 113;
          break;
        case 174:
          base = 118;
          break;
        case 175:
          base = 66;
          break;
        case 176:
          base = 61;
          break;
        case 177:
          base = 137;
          break;
        case 178:
          base = 78;
          break;
        case 179:
          base = 147;
          break;
        case 180:
          base = 83;
          break;
        case 181:
          base = 216;
          break;
        case 182:
          base = 39;
          break;
        case 183:
          base = 60;
          break;
        case 184:
          base = 88;
          break;
        case 185:
          base = 204;
          break;
        case 186:
          base = 95;
          break;
        case 187:
          base = 17;
          break;
        case 188:
          base = 236;
          break;
        case 189:
          base = 223;
          break;
        case 190:
          base = 16;
          break;
        case 191:
          base = 109;
          break;
        case 192:
          base = 165;
          break;
        case 193:
          base = 76;
          break;
        case 194:
          base = 123;
          break;
        case 195:
          base = 198;
          break;
        case 196:
          base = 124;
          break;
        case 197:
          base = 4;
          break;
        case 198:
          base = 194;
          break;
        case 199:
          base = 186;
          break;
        case 200:
          base = 74;
          break;
        case 201:
          base = 212;
          break;
        case 202:
          base = 235;
          break;
        case 203:
          base = 41;
          break;
        case 204:
          base = 138;
          break;
        case 205:
          base = 159;
          break;
        case 206:
          base = 82;
          break;
        case 207:
          base = 211;
          break;
        case 208:
          base = 126;
          break;
        case 209:
          base = 225;
          break;
        case 210:
          base = 119;
          break;
        case 211:
          base = 55;
          break;
        case 212:
          base = 18;
          break;
        case 213:
          base = 242;
          break;
        case 214:
          base = 195;
          break;
        case 215:
          base = 218;
          break;
        case 216:
          base = 185;
          break;
        case 217:
          base = 251;
          break;
        case 218:
          base = 102;
          break;
        case 219:
          base = 207;
          break;
        case 220:
          base = 177;
          break;
        case 221:
          base = 166;
          break;
        case 222:
          base = 240;
          break;
        case 223:
          base = 6;
          break;
        case 224:
          base = 81;
          break;
        case 225:
          break;
        case 226:
          base = 234;
          break;
        case 227:
          base = 116;
          break;
        case 228:
          base = 58;
          break;
        case 229:
          base = 214;
          break;
        case 230:
          base = 115;
          break;
        case 231:
          base = 71;
          break;
        case 232:
          base = 169;
          break;
        case 233:
          base = 36;
          break;
        case 234:
          base = 8;
          break;
        case 235:
          base = 255;
          break;
        case 236:
          base = 233;
          break;
        case 237:
          base = 86;
          break;
        case 238:
          base = 56;
          break;
        case 239:
          base = 49;
          break;
        case 240:
          base = 142;
          break;
        case 241:
          base = 29;
          break;
        case 242:
          base = 158;
          break;
        case 243:
          base = 22;
          break;
        case 244:
          base = 112;
          break;
        case 245:
          base = 187;
          break;
        case 246:
          base = 167;
          break;
        case 247:
          base = 40;
          break;
        case 248:
          base = 73;
          break;
        case 249:
          base = 232;
          break;
        case 250:
          base = 184;
          break;
        case 251:
          base = 51;
          break;
        case 252:
          base = 91;
          break;
        case 253:
          base = 209;
          break;
        case 254:
          base = 203;
          break;
        default:
          base = 27;
          break;
      }
      // Mixing with the caller's key means the same encoded text decodes only under the matching
      // mix and key pair.
      int seed = mix ^ key;
      // The subtraction wraps into 0 to 255. For example, a low byte of 0x10 with base 0x20 gives
      // -16, which becomes 240.
      int evenKey = (seed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key comes from the second byte of seed, wrapped the same way.
      int oddKey = ((seed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int i = 0; i < obf.length; i++) {
        if (i % 2 == 0) {
          obf[i] = (char) (obf[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ obf[i]) & 0xff;
        }
        else {
          obf[i] = (char) (obf[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ obf[i]) & 0xff;
        }
      }
      // Interning makes identical decoded text share one instance across slots.
      decodedStrings[index] = new String(obf).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and T is inferred as RuntimeException at the call sites, so no
    // throws clause is needed. The declared return type lets callers write throw sneakyThrow(t),
    // but the method never returns normally.
    throw (T) thrown;
  }

  /**
   * Filled once by the static initializer and read by decodeString by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache, the same length as encodedStrings; a null entry means the slot has not
   * been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the string table from two blobs of length-prefixed chunks.
  static {
    // Twelve entries, matching the cache length allocated at the end of this block.
    String[] initializers = new String[12];
    int i = 0;
    String s = "";
    int len = s.length();
    // The first chunk's length comes from this constant, not from the blob; every later chunk's
    // length is read from the character just before it.
    char c = '\u001a';
    int counter = -1;
    int key = 59;
    boolean last = false;
    while (true) {
      // Starting counter at -1 means this increment lands on 0 for the first chunk and steps past
      // the length character for each later one.
      counter++;
      char[] arr = s.substring(counter, counter + c).toCharArray();
      int j = 0;
      do {
        int m;
        // Each character is XORed with key XOR one of seven masks chosen by position mod 7. For
        // example, position 8 in the first blob uses mask 70, giving 59 ^ 70 = 125.
        switch (j % 7) {
          case 0: {
            m = 41;
            break;
          }
          case 1: {
            m = 70;
            break;
          }
          case 2: {
            m = 56;
            break;
          }
          case 3: {
            m = 126;
            break;
          }
          case 4: {
            m = 56;
            break;
          }
          case 5: {
            m = 74;
            break;
          }
          default: {
            m = 38;
            break;
          }
        }
        // XOR is its own inverse, so applying the same mask sequence again would restore the
        // stored characters.
        arr[j] = (char) (arr[j] ^ (key ^ m));
        j++;
      }
      while (j < arr.length);
      initializers[i++] = new String(arr).intern();
      // Moves counter to the next length character; if the blob has more data, that character
      // becomes the next chunk length.
      if ((counter += c) < len) {
        c = s.charAt(counter);
        continue;
      }
      // The flag ends the loop after the second blob, so exactly two blobs are read.
      if (last) {
        break;
      }
      // Resets the chunk length, position and key for the second blob, which then goes through the
      // same loop.
      s = "";
      len = s.length();
      c = '\u0015';
      counter = -1;
      key = 38;
      last = true;
    }
    // Only published once both blobs are processed, so decodeString never sees a partly built
    // table.
    encodedStrings = initializers;
    decodedStrings = new String[12];
    // Created last, so the logger exists before any method can log through it.
    LOG = Logger.getInstance(ActionLauncher.class);
  }
}
