/*
 * Runs a dialog flow for a D callback. C(D, long) reads a settings object and several boolean
 * checks through reflective calls. It then shows the dialog built by V(long, D, i) or the one
 * built by C(long, D, i), or neither, sometimes with a CH message first. Each reflective target is
 * the Method returned by w.d for a numeric id and the caller's key, with arguments in the Object[]
 * returned by w.a, and the key is XORed with per-step constants to give extra seed arguments.
 * After the dialog work, on both the normal and the exceptional path, a state value is read,
 * inverted unless CG.V() was true, and passed back to the callback. Strings come from a table
 * unpacked once in the static initializer and decoded lazily by a(int, int, int).
 */
package com.intellij.ide.C.p;

import com.intellij.ide.C.p.C.C.V;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.w;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Cl implements S {
  /**
   * Set to 860 by 580 in the static initializer; these are raw pixel values, unlike the JBUI.scale
   * sizes used in V(long, D, i).
   */
  private static final Dimension C;
  /**
   * Hands each runnable to SwingUtilities.invokeLater, so work submitted here runs later on the
   * Swing event dispatch thread rather than on the calling thread.
   */
  private static final Executor p;
  /**
   * Built once per instance in the constructor from the Executor that w.c(...).get(null) returns;
   * final, so it is never replaced afterwards.
   */
  private final com.intellij.ide.C.p.C.f V;
  /**
   * Encoded strings unpacked by the static initializer; 15 slots, read only by a(int, int, int).
   */
  private static final String[] a;
  /**
   * Decoded-string cache parallel to a: a null slot means not yet decoded, and a(int, int, int)
   * fills each slot at most once per value it stores.
   */
  private static final String[] b;

  // Unpacks the encoded string table; each part is prefixed by its length.
  static {
    // count advances once per unpacked part, so the packed input must not hold more than 15 parts
    // or the store below throws ArrayIndexOutOfBoundsException.
    String[] table = new String[15];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first part of the first packed string; every later length is read from the
    // character just before its part.
    char partLength = '!';
    int pos = -1;
    // The second packed string uses seed 85 instead of 31, so each string is decoded with its own
    // seed.
    int seed = 31;
    boolean lastPart = false;
    while (true) {
      // Steps past the length character, or from -1 to 0 on the first part, so the substring
      // starts at the part's first data character.
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int n = 0;
      do {
        int mask;
        // Masks cycle with period seven over positions within the part: positions 0 and 7 use 124,
        // positions 1 and 8 use 79, and so on, each combined with the seed before use.
        switch (n % 7) {
          case 0:
            mask = 124;
            break;
          case 1:
            mask = 79;
            break;
          case 2:
            mask = 88;
            break;
          case 3:
            mask = 126;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 95;
            break;
          default:
            mask = 18;
            break;
        }
        // With seed 31 and mask 124 a character is XORed with 31 ^ 124 = 99; decoding is a plain
        // XOR, so applying it twice restores the input. The do-while runs its body before the
        // bounds test, so a zero-length part would index chars[0] and throw.
        chars[n] = (char) (chars[n] ^ (seed ^ mask));
        n++;
      } while (n < chars.length);
      // Interned so equal unpacked strings share one instance.
      table[count++] = new String(chars).intern();
      // Characters remain in the current packed string, and the one at pos gives the next part's
      // length.
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      // The second packed string is finished once lastPart is already set, and the loop ends here.
      if (lastPart) {
        break;
      }
      // Switches to the second packed string with its own first-part length and seed, and restarts
      // pos at -1 so the first substring begins at index 0.
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      partLength = '\u0019';
      pos = -1;
      seed = 85;
    }
    // Publishes the filled table and an empty cache of the same size, so a slot number in a(int,
    // int, int) indexes both arrays.
    a = table;
    b = new String[15];
    C = new Dimension(860, 580);
    // Each runnable is queued on the event dispatch thread instead of running at once.
    p = runnable -> SwingUtilities.invokeLater(runnable);
  }

  /**
   * Reads an Executor through w.c with a fixed key and wraps it in the f instance held in V. Any
   * failure, including a failed cast, escapes unchecked through rethrow.
   */
  public Cl() {
    try {
      long key = 25295876678129L;
      V = new com.intellij.ide.C.p.C.f((Executor) w.c(7090342519944001516L, key).get(null));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Picks which dialog to show from the settings value and the checks, then reports a state value
   * back to callback. Besides feeding the seeds, the key's sign steers branches: only a
   * non-negative key takes the early main-dialog branch, and a key of zero or below skips the
   * check call and ends the dialog block before the state check.
   */
  @Override
  public void C(D callback, long key) {
    try {
      // Each seed is key XORed with its own constant, so one key yields a distinct argument for
      // every reflective call.
      long settingsSeed = key ^ 0x2bc668217725L;
      long enabledSeed = key ^ 0x1d0b411ace96L;
      // The 64-bit seed is split into three parts: the top 16 bits as a char, bits 16 to 47 as an
      // int, and the low 16 bits as a short. For example 0x0001_0000_0002_0003 gives char 1, int 2
      // and short 3.
      int enabledChar = (int) (enabledSeed >>> 48);
      int enabledInt = (int) (enabledSeed << 16 >>> 32);
      int enabledShort = (int) (enabledSeed << 48 >>> 48);
      long mainDialogSeed = key ^ 0x33fd6995348L;
      long stateSeed = key ^ 0x3030f66b0b8fL;
      long restoreSeed = key ^ 0x37f5e712d142L;
      long fallbackSeed = key ^ 0x9555dee64b0L;
      long checkSeed = key ^ 0x4723f042991dL;
      long confirmDialogSeed = key ^ 0x4a11a79183e1L;
      long productSeed = key ^ 0x8fe5865767fL;
      long productCheckSeed = key ^ 0x4ab827146e43L;
      long messageSeed = key ^ 0x43ae92c1fe8cL;
      int messageChar = (int) (messageSeed >>> 48);
      int messageInt = (int) (messageSeed << 16 >>> 32);
      int messageShort = (int) (messageSeed << 48 >>> 48);
      // Read once and used for every branch below, so the choice holds for the whole call.
      boolean flag = CG.V();
      // settings comes from a static reflective call taking only settingsSeed; its boolean below
      // is the first input to the dialog choice.
      Object[] args = w.a(settingsSeed);
      Method method = w.d(-878552140503500040L, key);
      com.intellij.ide.C.e settings;
      // Unwrapping InvocationTargetException rethrows the exception the target itself threw, so
      // callers see the real cause rather than the reflection wrapper; every reflective call in
      // this class follows this pattern.
      try {
        settings = (com.intellij.ide.C.e) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Set only when the key is zero or below after the product lookup; the final state then
      // comes from flag instead of a fresh reflective read.
      boolean stateKnown = false;
      try {
        // One i instance is passed to whichever dialog builder runs.
        i interceptor = new i();
        // Every branch that finishes the dialog work breaks out of this block and lands on the
        // state report after the try.
        dialogs:
        {
          args = w.a((char) enabledChar, enabledInt, (short) enabledShort);
          method = w.d(-926567103718634055L, key);
          boolean enabled;
          try {
            enabled = (Boolean) method.invoke(settings, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-negative key and flag false, an enabled setting goes straight to the main
          // dialog; otherwise enabled is recomputed from a static call before the checks below.
          if (key >= 0L && !flag) {
            if (enabled) {
              args = w.a(mainDialogSeed, callback, interceptor);
              method = w.d(-1065317550045912950L, key);
              DialogWrapper wrapper;
              try {
                wrapper = (DialogWrapper) method.invoke(this, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // For a modal DialogWrapper, show() returns only after the dialog closes, so the
              // state report then runs after the user is done.
              wrapper.show();
              break dialogs;
            }
            args = w.a(fallbackSeed);
            method = w.d(-1065457837613506795L, key);
            try {
              enabled = (Boolean) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object current;
          // Breaking checked skips the confirmation test and goes to the product lookup. Breaking
          // resolved skips the product lookup and leaves callback itself in current.
          resolved:
          {
            checked:
            {
              if (!flag) {
                if (!enabled) {
                  break checked;
                }
                current = callback;
                // With a key of zero or below the check call is skipped and current keeps
                // callback.
                if (key <= 0L) {
                  break resolved;
                }
                args = w.a(checkSeed, current);
                method = w.d(-1065175122712469632L, key);
                try {
                  enabled = (Boolean) method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // Reached when the check fails, or, with flag true, when the settings value is
              // false. The confirmation dialog from C(long, D, i) is shown instead of the main
              // one, and the dialog block ends.
              if (!enabled) {
                args = w.a(confirmDialogSeed, callback, interceptor);
                method = w.d(-1067246739905737513L, key);
                DialogWrapper wrapper;
                try {
                  wrapper = (DialogWrapper) method.invoke(this, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                wrapper.show();
                break dialogs;
              }
            }
            // Reached when the setting was off with flag false, or when the check passed; the
            // callback supplies the product used by the message step.
            args = w.a(productSeed);
            method = w.d(-880177265682170052L, key);
            try {
              current = method.invoke(callback, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          com.intellij.ide.C.f product = (com.intellij.ide.C.f) current;
          // A key of zero or below ends here with stateKnown set, so the final state is flag
          // rather than a new read.
          if (key <= 0L) {
            stateKnown = true;
            break dialogs;
          }
          // With flag true nothing further is shown once the checks have passed.
          if (flag) {
            break dialogs;
          }
          args = w.a(stateSeed, callback);
          method = w.d(-1065136227613827099L, key);
          boolean active;
          try {
            // The same static call with stateSeed runs again in the final report, so on this path
            // the state is read twice.
            active = (Boolean) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Only an inactive state can bring up the CH message, and only if the second check
          // approves it; the main dialog is shown afterwards either way.
          if (!active) {
            args = w.a(product, productCheckSeed);
            method = w.d(-1065311077394556726L, key);
            Boolean showMessage;
            try {
              showMessage = (Boolean) method.invoke(null, args);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (showMessage) {
              args = w.a(product);
              method = w.d(-881321730424004347L, key);
              String message;
              try {
                message = (String) method.invoke(callback, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // CH gets the message text plus the char, int and short parts of messageSeed. Its
              // show() runs before the main dialog is built.
              new CH((char) messageChar, message, messageInt, (short) messageShort).show();
            }
          }
          args = w.a(mainDialogSeed, callback, interceptor);
          method = w.d(-1065317550045912950L, key);
          DialogWrapper wrapper;
          try {
            wrapper = (DialogWrapper) method.invoke(this, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          wrapper.show();
        }
      }
      catch (Throwable t) {
        // On any failure the callback still receives a state value before the original throwable
        // is rethrown; a failure during this recovery replaces the original one.
        args = w.a(stateSeed, callback);
        method = w.d(-1065136227613827099L, key);
        boolean state;
        try {
          state = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Inverted unless flag is true, matching the normal path below.
        if (!flag) {
          state = !state;
        }
        args = w.a(restoreSeed, state);
        method = w.d(-1018750097573423042L, key);
        try {
          method.invoke(callback, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw t;
      }
      boolean state;
      // stateKnown skips the extra read and uses flag directly. Since the inversion below applies
      // only when flag is false, the value sent on that path is always true.
      if (stateKnown) {
        state = flag;
      }
      else {
        args = w.a(stateSeed, callback);
        method = w.d(-1065136227613827099L, key);
        try {
          state = (Boolean) method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!flag) {
        state = !state;
      }
      // The restore call on callback happens on every normal exit from the dialog block.
      args = w.a(restoreSeed, state);
      method = w.d(-1018750097573423042L, key);
      try {
        method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the main dialog. A source from callback becomes a c model through a presenter read with
   * get(this); the model is bound to a static value and the interceptor, then wrapped in an m
   * dialog. A negative key returns it with its default size. Otherwise flag true sets 720 by 562
   * scaled pixels, and flag false first passes the scaled width to a static call.
   */
  @NotNull
  private DialogWrapper V(long key, final @NotNull D callback, final @NotNull i interceptor) {
    try {
      long sourceSeed = key ^ 0x42effff4f59eL;
      long modelSeed = key ^ 0x632b0d5d2cbL;
      long bindSeed = key ^ 0x538639d63024L;
      long dialogSeed = key ^ 0x3f625cbf45c2L;
      int dialogChar = (int) (dialogSeed >>> 48);
      int dialogInt = (int) (dialogSeed << 16 >>> 32);
      int dialogShort = (int) (dialogSeed << 48 >>> 48);
      boolean flag = CG.C();
      Object[] args;
      Method method;
      // interceptor is declared @NotNull; a null value triggers a static call with 0 before the
      // work continues.
      if (interceptor == null) {
        args = w.a(0);
        method = w.d(8274511904710178497L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Read with get(this), so the presenter belongs to this Cl instance rather than to a static.
      Object presenter = w.c(8275114139883479011L, key).get(this);
      args = w.a(sourceSeed);
      method = w.d(8082186036801846493L, key);
      Object modelSource;
      try {
        modelSource = method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(callback, modelSeed, modelSource);
      method = w.d(8273533053495840222L, key);
      com.intellij.ide.C.p.C.c model;
      try {
        model = (com.intellij.ide.C.p.C.c) method.invoke(presenter, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Binding happens before the m dialog is created, so the dialog is constructed around an
      // already-bound model.
      args = w.a(w.c(8295096874809254282L, key).get(null), bindSeed, interceptor);
      method = w.d(8293608473409112127L, key);
      try {
        method.invoke(model, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      m dialog = new m(model, (char) dialogChar, dialogInt, (short) dialogShort, callback);
      // A negative key returns the freshly built dialog without sizing it.
      if (key < 0L) {
        return dialog;
      }
      // JBUI.scale converts the 720 and 562 design sizes for the display scale; at a 2x scale the
      // size would be 1440 by 1124.
      int code = JBUI.scale(720);
      if (flag) {
        dialog.setSize(code, JBUI.scale(562));
        if (dialog != null) {
          return dialog;
        }
        code = 1;
      }
      // With flag false the scaled width goes to a static call before the dialog is returned.
      args = w.a(code);
      method = w.d(8274511904710178497L, key);
      try {
        method.invoke(null, args);
        return dialog;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds the confirmation dialog. The callback's product, when present, and an extra value go
   * into a list. The presenter creates an R session from callback and the list, and the session is
   * bound like the model in V(long, D, i). The session is wrapped in a CF dialog, packed, then
   * grown to at least a Dimension read through w.c.
   */
  @NotNull
  private DialogWrapper C(long key, @NotNull D callback, final @NotNull i interceptor) {
    try {
      long productSeed = key ^ 0xbc18efc2537L;
      long extraSeed = key ^ 0x6636ea2bd9a7L;
      long sessionSeed = key ^ 0x3f8cab44b708L;
      long bindSeed = key ^ 0x1aa848dee08dL;
      long dialogSeed = key ^ 0x49c629c7cda3L;
      boolean flag = CG.V();
      Object[] args;
      Method method;
      if (interceptor == null) {
        args = w.a(2);
        method = w.d(-6738034223615744408L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With flag true the list stays empty, and the session is created from no entries.
      ArrayList list = new ArrayList<>();
      args = w.a(productSeed);
      method = w.d(-6881227210737652620L, key);
      com.intellij.ide.C.f product;
      try {
        product = (com.intellij.ide.C.f) method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        // A null product is left out of the list; the extra value is handed to the list after it.
        if (product != null) {
          args = w.a(product);
          method = w.d(-6879219355090062252L, key);
          try {
            method.invoke(list, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = w.a(extraSeed);
        method = w.d(-6654229167291514799L, key);
        Object extra;
        try {
          extra = method.invoke(callback, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args = w.a(extra);
        method = w.d(-6631922890627411695L, key);
        try {
          method.invoke(list, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Same per-instance presenter lookup as in V(long, D, i), with a different id.
      Object presenter = w.c(-6737854151514271926L, key).get(this);
      args = w.a(callback, list, sessionSeed);
      method = w.d(-6737882504959013879L, key);
      com.intellij.ide.C.p.C.R session;
      try {
        session = (com.intellij.ide.C.p.C.R) method.invoke(presenter, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a(w.c(-6649754485612760797L, key).get(null), bindSeed, interceptor);
      method = w.d(-6651366015706818410L, key);
      try {
        method.invoke(session, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // pack() lets the layout choose a preferred size; each side is then raised to the minimum.
      // For example, a packed 700 by 600 against an 860 by 580 minimum becomes 860 by 600.
      CF dialog = new CF(session, callback, dialogSeed);
      dialog.pack();
      Dimension size = dialog.getSize();
      dialog.setSize(Math.max(size.width, ((Dimension) w.c(-6737689662633984800L, key).get(null)).width),
          Math.max(size.height, ((Dimension) w.c(-6737689662633984800L, key).get(null)).height));
      // A key of zero or below returns the sized dialog without changing its modality.
      if (key <= 0L) {
        return dialog;
      }
      int code = 1;
      // With flag false the dialog is made modal (code is 1, so code != 0 is true) and returned.
      if (!flag) {
        dialog.setModal(code != 0);
        if (dialog != null) {
          return dialog;
        }
        code = 3;
      }
      args = w.a(code);
      method = w.d(-6738034223615744408L, key);
      try {
        method.invoke(null, args);
        return dialog;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Walks from the callback's product to a state object and then to a license value, and reports
   * that value's boolean check. With a non-negative key, a missing product gives true. When CG.C()
   * was true, a missing state gives true, a missing license gives false, and the answer is the
   * negated check. Otherwise the check is returned as is.
   */
  private static boolean V(long key, D callback) {
    try {
      long productSeed = key ^ 0x38ceae0e7df0L;
      long stateSeed = key ^ 0x6ea066e5ec1cL;
      int stateChar = (int) (stateSeed >>> 48);
      int stateInt = (int) (stateSeed << 16 >>> 32);
      int stateShort = (int) (stateSeed << 48 >>> 48);
      long licenseSeed = key ^ 0x21ff75780a19L;
      long validSeed = key ^ 0x6ad8536a791eL;
      int validChar = (int) (validSeed >>> 48);
      int validInt = (int) (validSeed << 16 >>> 32);
      int validShort = (int) (validSeed << 48 >>> 48);
      // Kept as 0 or 1 because it is also reused as the char argument when the key is negative.
      int flag = CG.C() ? 1 : 0;
      Object[] args = w.a(productSeed);
      Method method = w.d(-556252552047840077L, key);
      com.intellij.ide.C.f product;
      try {
        product = (com.intellij.ide.C.f) method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object current = product;
      // Only a non-negative key performs the state lookup and its null check.
      if (key >= 0L) {
        if (current == null) {
          return true;
        }
        args = w.a((char) stateChar, stateInt, product, (short) stateShort);
        method = w.d(-528250908508444353L, key);
        try {
          current = method.invoke(callback, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.ide.C.R state = (com.intellij.ide.C.R) current;
      Object result = state;
      if (key >= 0L) {
        if (flag != 0 && result == null) {
          return true;
        }
        args = w.a(licenseSeed);
        method = w.d(-528357231447074981L, key);
        try {
          result = method.invoke(state, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      com.intellij.C.q.l license = (com.intellij.C.q.l) result;
      // A negative key keeps charArg at flag, 0 or 1, instead of the char part of validSeed.
      int charArg = flag;
      if (key >= 0L) {
        if (flag != 0 && license == null) {
          return false;
        }
        charArg = (char) validChar;
      }
      args = w.a((char) charArg, validInt, (short) validShort);
      method = w.d(-551711163221416861L, key);
      boolean valid;
      try {
        valid = (Boolean) method.invoke(license, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // flag 0 returns the check unchanged; flag 1 inverts it, so a true check yields false.
      if (flag == 0) {
        return valid;
      }
      if (valid) {
        return false;
      }
      return true;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns whether a static lookup finds a license value for the callback's product. With CG.V()
   * false a null product answers false at once. Otherwise the product, callback and parts of
   * licenseSeed go to the static call, and any non-null result counts as true.
   */
  private static boolean C(@NotNull long key, @NotNull D callback) {
    try {
      long productSeed = key ^ 0x4fdda827ef62L;
      long licenseSeed = key ^ 0x5a314995a800L;
      int licenseChar = (int) (licenseSeed >>> 48);
      int licenseInt = (int) (licenseSeed << 16 >>> 32);
      int licenseShort = (int) (licenseSeed << 48 >>> 48);
      boolean flag = CG.V();
      Object[] args;
      Method method;
      // A null callback with flag false triggers a static call with 4 before continuing.
      if (!flag && callback == null) {
        args = w.a(4);
        method = w.d(7505518773108911165L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      args = w.a(productSeed);
      method = w.d(7698266203866867233L, key);
      com.intellij.ide.C.f product;
      try {
        product = (com.intellij.ide.C.f) method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With flag true a null product is still passed on to the static lookup.
      if (!flag && product == null) {
        return false;
      }
      args = w.a((char) licenseChar, product, licenseInt, callback, (short) licenseShort);
      method = w.d(7506828812646255636L, key);
      com.intellij.C.q.l license;
      try {
        license = (com.intellij.C.q.l) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the nullness of the lookup result matters; the value itself is discarded.
      return license != null;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the callback's done flag, asking the user only when CG.C() is true and the flag is
   * false. The message, title and both button labels each come from the same static call, each
   * with its own key from a(int, int, int). The result is true only if the user picks the first
   * button.
   */
  private static boolean C(D callback, Component parent, long key) {
    try {
      long doneSeed = key ^ 0x1a4ffb915522L;
      long textSeed = key ^ 0x3c1ed0871924L;
      int textChar = (int) (textSeed >>> 48);
      int textInt = (int) (textSeed << 16 >>> 32);
      int textShort = (int) (textSeed << 48 >>> 48);
      boolean flag = CG.C();
      Object[] args = w.a(doneSeed);
      Method method = w.d(2949381717456132865L, key);
      boolean done;
      try {
        done = (Boolean) method.invoke(callback, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!flag) {
        return done;
      }
      // A done callback never brings up the question.
      if (done) {
        return true;
      }
      ApplicationNamesInfo.getInstance().getFullProductName();
      // Each index expression is a constant; combined with the low 32 bits of key it selects a
      // table slot in a(int, int, int).
      args = w.a((char) textChar, textInt,
          a(837668370 - 6199, -837668370 - -11276, (int) key), (short) textShort, new Object[]{});
      method = w.d(3165801500463140411L, key);
      String message;
      try {
        message = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) textChar, textInt,
          a(837668370 - 6200, -837668370 - -7242, (int) key), (short) textShort, new Object[0]);
      method = w.d(3165801500463140411L, key);
      String title;
      try {
        title = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) textChar, textInt,
          a(837668370 - 6201, 837668370 - 12079, (int) key), (short) textShort, new Object[0]);
      method = w.d(3165801500463140411L, key);
      String yesText;
      try {
        yesText = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = w.a((char) textChar, textInt,
          a(837668370 - 6202, 837668370 + 9645, (int) key), (short) textShort, new Object[0]);
      method = w.d(3165801500463140411L, key);
      String noText;
      try {
        noText = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Message.show returns the text of the pressed button, so equals on yesText is true only for
      // the first button. noText is the default button, and any other outcome, including a null
      // result, gives false.
      return yesText.equals(new MessageDialogBuilder.Message(title, message).buttons(new String[]{yesText, noText})
          .defaultButton(noText).show(null, parent));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the f value from callback through a reflective call only when callback is a V. With
   * CG.C() true any other callback yields null; with it false the cast below throws
   * ClassCastException for a non-V callback.
   */
  @Nullable
  private static com.intellij.ide.C.z.f C(com.intellij.ide.C.p.C.G callback, long key) {
    try {
      long contextSeed = key ^ 0x7ed063c59dc5L;
      int contextChar = (int) (contextSeed >>> 48);
      int contextInt = (int) (contextSeed << 16 >>> 32);
      int contextShort = (int) (contextSeed << 48 >>> 48);
      boolean flag = CG.C();
      if (flag && !(callback instanceof V)) {
        return null;
      }
      V proxy = (V) callback;
      Object[] args = w.a((char) contextChar, contextInt, (short) contextShort);
      Method method = w.d(-3941111915861484479L, key);
      try {
        return (com.intellij.ide.C.z.f) method.invoke(proxy, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Never returns normally: it builds a format string and up to three arguments from the table,
   * then throws. With CG.V() false, the exception built at the end is IllegalStateException for
   * index 1 or 3 and IllegalArgumentException for any other index.
   */
  private static void C(int index) {
    long key = 95714602269037L;
    boolean flag = CG.V();
    String format;
    switch (index) {
      case 1:
      case 3:
        format = a(-1256043810 + -(char) -23335, 1256043810 + (char) -24745, (int) key);
        break;
      default:
        format = a(-1256043810 + -(char) -23334, -1256043810 - 24874, (int) key);
    }

    // With flag false the array is sized for the message: two arguments for index 1 or 3 and three
    // otherwise, matching the slots filled below.
    int size;
    if (flag) {
      size = index;
    } else {
      switch (index) {
        case 1:
        case 3:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    // For index 2 with flag false the array has three slots: args[0] and args[1] come from the
    // default cases and args[2] from case 2.
    Object[] args = new Object[size];
    if (!flag) {
      switch (index) {
        case 1:
        case 3:
          args[0] = a(-1256043810 + -(char) -23337, 1256043810 + 28746, (int) key);
          break;
        case 4:
          args[0] = a(-1256043810 + -(char) -23338, -1256043810 + -(char) -17595, (int) key);
          break;
        default:
          args[0] = a(-1256043810 + -(char) -23336, -1256043810 + -(char) -26835, (int) key);
      }
    }

    switch (index) {
      case 1:
        args[1] = a(-1256043810 + -(char) -23340, -1256043810 - 21545, (int) key);
        if (flag) {
          args[1] = a(-1256043810 + -(char) -23341, 1256043810 + (char) -17793, (int) key);
        }
        break;
      case 3:
        args[1] = a(-1256043810 + -(char) -23341, 1256043810 + (char) -17793, (int) key);
        break;
      default:
        args[1] = a(-1256043810 + -(char) -23339, -1256043810 - 20007, (int) key);
        if (flag) {
          args[1] = a(-1256043810 + -(char) -23340, -1256043810 - 21545, (int) key);
          args[1] = a(-1256043810 + -(char) -23341, 1256043810 + (char) -17793, (int) key);
        }
    }

    switch (index) {
      case 1:
      case 3:
        if (flag) {
          args[2] = a(-1256043810 + -(char) -23343, -1256043810 + -(char) -13778, (int) key);
          args[2] = a(-1256043810 + -(char) -23344, 1256043810 + 28774, (int) key);
        }
        break;
      case 2:
        args[2] = a(-1256043810 + -(char) -23343, -1256043810 + -(char) -13778, (int) key);
        if (flag) {
          args[2] = a(-1256043810 + -(char) -23344, 1256043810 + 28774, (int) key);
        }
        break;
      case 4:
        args[2] = a(-1256043810 + -(char) -23344, 1256043810 + 28774, (int) key);
        break;
      default:
        args[2] = a(-1256043810 + -(char) -23342, -1256043810 - 25794, (int) key);
        if (flag) {
          args[2] = a(-1256043810 + -(char) -23343, -1256043810 + -(char) -13778, (int) key);
          args[2] = a(-1256043810 + -(char) -23344, 1256043810 + 28774, (int) key);
        }
    }

    // String.format fills the decoded format with the decoded arguments, ignoring any arguments
    // the format does not use.
    String message = String.format(format, args);
    RuntimeException error;
    // Index 1 and 3 share the IllegalStateException branch, matching the two-argument layout
    // chosen for them above.
    switch (index) {
      case 1:
      case 3:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
    }

    throw error;
  }

  // Decodes a table entry on first use and caches it.
  private static String a(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffff9f6d. Only 0 to 14 are valid, since both
    // arrays hold 15 entries, and anything larger throws ArrayIndexOutOfBoundsException.
    int slot = (index ^ key ^ 0xffff9f6d) & 0xffff;
    // Each slot is decoded once, so a later call for the same slot with a different seed gets the
    // first result; a slot must always be used with the same seed and key.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character picks one of 256 offsets, with 255 falling to
      // the default. An empty entry would throw here because chars[0] is read.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 97;
          break;
        case 1:
          shift = 119;
          break;
        case 2:
          shift = 163;
          break;
        case 3:
          shift = 232;
          break;
        case 4:
          shift = 140;
          break;
        case 5:
          shift = 118;
          break;
        case 6:
          shift = 220;
          break;
        case 7:
          shift = 28;
          break;
        case 8:
          shift = 121;
          break;
        case 9:
          shift = 80;
          break;
        case 10:
          shift = 165;
          break;
        case 11:
          shift = 14;
          break;
        case 12:
          shift = 174;
          break;
        case 13:
          shift = 4;
          break;
        case 14:
          shift = 241;
          break;
        case 15:
          shift = 53;
          break;
        case 16:
          shift = 222;
          break;
        case 17:
          shift = 167;
          break;
        case 18:
          shift = 50;
          break;
        case 19:
          shift = 22;
          break;
        case 20:
          shift = 223;
          break;
        case 21:
          shift = 168;
          break;
        case 22:
          shift = 69;
          break;
        case 23:
          shift = 141;
          break;
        case 24:
          shift = 54;
          break;
        case 25:
          shift = 138;
          break;
        case 26:
          shift = 185;
          break;
        case 27:
          shift = 123;
          break;
        case 28:
          shift = 5;
          break;
        case 29:
          shift = 250;
          break;
        case 30:
          shift = 229;
          break;
        case 31:
          shift = 226;
          break;
        case 32:
          shift = 34;
          break;
        case 33:
          shift = 245;
          break;
        case 34:
          shift = 136;
          break;
        case 35:
          shift = 152;
          break;
        case 36:
          shift = 202;
          break;
        case 37:
          shift = 230;
          break;
        case 38:
          shift = 237;
          break;
        case 39:
          shift = 120;
          break;
        case 40:
          shift = 66;
          break;
        case 41:
          shift = 215;
          break;
        case 42:
          shift = 184;
          break;
        case 43:
          shift = 169;
          break;
        case 44:
          shift = 195;
          break;
        case 45:
          shift = 90;
          break;
        case 46:
          shift = 44;
          break;
        case 47:
          shift = 24;
          break;
        case 48:
          shift = 64;
          break;
        case 49:
          shift = 107;
          break;
        case 50:
          shift = 248;
          break;
        case 51:
          shift = 216;
          break;
        case 52:
          shift = 208;
          break;
        case 53:
          shift = 236;
          break;
        case 54:
          shift = 83;
          break;
        case 55:
          shift = 43;
          break;
        case 56:
          shift = 127;
          break;
        case 57:
          shift = 109;
          break;
        case 58:
          shift = 84;
          break;
        case 59:
          shift = 128;
          break;
        case 60:
          shift = 162;
          break;
        case 61:
          shift = 16;
          break;
        case 62:
          shift = 101;
          break;
        case 63:
          shift = 143;
          break;
        case 64:
          shift = 2;
          break;
        case 65:
          shift = 255;
          break;
        case 66:
          shift = 81;
          break;
        case 67:
          shift = 183;
          break;
        case 68:
          shift = 173;
          break;
        case 69:
          shift = 137;
          break;
        case 70:
          shift = 98;
          break;
        case 71:
          shift = 103;
          break;
        case 72:
          shift = 176;
          break;
        case 73:
          shift = 3;
          break;
        case 74:
          shift = 251;
          break;
        case 75:
          shift = 153;
          break;
        case 76:
          shift = 194;
          break;
        case 77:
          shift = 12;
          break;
        case 78:
          shift = 108;
          break;
        case 79:
          shift = 134;
          break;
        case 80:
          shift = 61;
          break;
        case 81:
          shift = 254;
          break;
        case 82:
          shift = 51;
          break;
        case 83:
          shift = 114;
          break;
        case 84:
          shift = 246;
          break;
        case 85:
          shift = 144;
          break;
        case 86:
          shift = 48;
          break;
        case 87:
          shift = 47;
          break;
        case 88:
          shift = 8;
          break;
        case 89:
          shift = 87;
          break;
        case 90:
          shift = 129;
          break;
        case 91:
          shift = 225;
          break;
        case 92:
          shift = 156;
          break;
        case 93:
          shift = 27;
          break;
        case 94:
          shift = 18;
          break;
        case 95:
          shift = 15;
          break;
        case 96:
          shift = 133;
          break;
        case 97:
          shift = 240;
          break;
        case 98:
          shift = 95;
          break;
        case 99:
          shift = 209;
          break;
        case 100:
          shift = 75;
          break;
        case 101:
          shift = 11;
          break;
        case 102:
          shift = 199;
          break;
        case 103:
          shift = 63;
          break;
        case 104:
          shift = 126;
          break;
        case 105:
          shift = 146;
          break;
        case 106:
          shift = 89;
          break;
        case 107:
          shift = 105;
          break;
        case 108:
          shift = 218;
          break;
        case 109:
          shift = 49;
          break;
        case 110:
          shift = 186;
          break;
        case 111:
          shift = 21;
          break;
        case 112:
          shift = 31;
          break;
        case 113:
          shift = 122;
          break;
        case 114:
          shift = 191;
          break;
        case 115:
          shift = 76;
          break;
        case 116:
          shift = 0;
          break;
        case 117:
          shift = 46;
          break;
        case 118:
          shift = 9;
          break;
        case 119:
          shift = 74;
          break;
        case 120:
          shift = 82;
          break;
        case 121:
          shift = 40;
          break;
        case 122:
          shift = 139;
          break;
        case 123:
          shift = 71;
          break;
        case 124:
          shift = 86;
          break;
        case 125:
          shift = 207;
          break;
        case 126:
          shift = 116;
          break;
        case 127:
          shift = 182;
          break;
        case 128:
          shift = 17;
          break;
        case 129:
          shift = 112;
          break;
        case 130:
          shift = 57;
          break;
        case 131:
          shift = 247;
          break;
        case 132:
          shift = 175;
          break;
        case 133:
          shift = 204;
          break;
        case 134:
          shift = 171;
          break;
        case 135:
          shift = 238;
          break;
        case 136:
          shift = 178;
          break;
        case 137:
          shift = 243;
          break;
        case 138:
          shift = 190;
          break;
        case 139:
          shift = 111;
          break;
        case 140:
          shift = 210;
          break;
        case 141:
          shift = 200;
          break;
        case 142:
          shift = 166;
          break;
        case 143:
          shift = 68;
          break;
        case 144:
          shift = 20;
          break;
        case 145:
          shift = 170;
          break;
        case 146:
          shift = 188;
          break;
        case 147:
          shift = 198;
          break;
        case 148:
          shift = 192;
          break;
        case 149:
          shift = 219;
          break;
        case 150:
          shift = 239;
          break;
        case 151:
          shift = 145;
          break;
        case 152:
          shift = 59;
          break;
        case 153:
          shift = 180;
          break;
        case 154:
          shift = 157;
          break;
        case 155:
          shift = 42;
          break;
        case 156:
          shift = 159;
          break;
        case 157:
          shift = 164;
          break;
        case 158:
          shift = 104;
          break;
        case 159:
          shift = 36;
          break;
        case 160:
          shift = 132;
          break;
        case 161:
          shift = 65;
          break;
        case 162:
          shift = 181;
          break;
        case 163:
          shift = 7;
          break;
        case 164:
          shift = 29;
          break;
        case 165:
          shift = 249;
          break;
        case 166:
          shift = 148;
          break;
        case 167:
          shift = 35;
          break;
        case 168:
          shift = 244;
          break;
        case 169:
          shift = 78;
          break;
        case 170:
          shift = 234;
          break;
        case 171:
          shift = 26;
          break;
        case 172:
          shift = 73;
          break;
        case 173:
          shift = 231;
          break;
        case 174:
          shift = 106;
          break;
        case 175:
          shift = 235;
          break;
        case 176:
          shift = 154;
          break;
        case 177:
          shift = 160;
          break;
        case 178:
          shift = 212;
          break;
        case 179:
          shift = 187;
          break;
        case 180:
          shift = 72;
          break;
        case 181:
          shift = 124;
          break;
        case 182:
          shift = 39;
          break;
        case 183:
          shift = 38;
          break;
        case 184:
          shift = 10;
          break;
        case 185:
          shift = 189;
          break;
        case 186:
          shift = 79;
          break;
        case 187:
          shift = 131;
          break;
        case 188:
          shift = 147;
          break;
        case 189:
          shift = 32;
          break;
        case 190:
          shift = 205;
          break;
        case 191:
          shift = 110;
          break;
        case 192:
          shift = 56;
          break;
        case 193:
          shift = 33;
          break;
        case 194:
          shift = 221;
          break;
        case 195:
          shift = 58;
          break;
        case 196:
          shift = 227;
          break;
        case 197:
          shift = 214;
          break;
        case 198:
          shift = 155;
          break;
        case 199:
          shift = 70;
          break;
        case 200:
          shift = 60;
          break;
        case 201:
          shift = 62;
          break;
        case 202:
          shift = 253;
          break;
        case 203:
          shift = 13;
          break;
        case 204:
          shift = 115;
          break;
        case 205:
          shift = 85;
          break;
        case 206:
          shift = 88;
          break;
        case 207:
          shift = 142;
          break;
        case 208:
          shift = 213;
          break;
        case 209:
          shift = 45;
          break;
        case 210:
          shift = 100;
          break;
        case 211:
          shift = 67;
          break;
        case 212:
          shift = 102;
          break;
        case 213:
          shift = 125;
          break;
        case 214:
          shift = 172;
          break;
        case 215:
          shift = 94;
          break;
        case 216:
          shift = 158;
          break;
        case 217:
          shift = 41;
          break;
        case 218:
          shift = 201;
          break;
        case 219:
          shift = 151;
          break;
        case 220:
          shift = 197;
          break;
        case 221:
          shift = 96;
          break;
        case 222:
          shift = 1;
          break;
        case 223:
          shift = 113;
          break;
        case 224:
          shift = 99;
          break;
        case 225:
          shift = 23;
          break;
        case 226:
          shift = 149;
          break;
        case 227:
          shift = 211;
          break;
        case 228:
          shift = 19;
          break;
        case 229:
          shift = 25;
          break;
        case 230:
          shift = 217;
          break;
        case 231:
          shift = 242;
          break;
        case 232:
          shift = 93;
          break;
        case 233:
          shift = 252;
          break;
        case 234:
          shift = 224;
          break;
        case 235:
          shift = 228;
          break;
        case 236:
          shift = 161;
          break;
        case 237:
          shift = 206;
          break;
        case 238:
          shift = 52;
          break;
        case 239:
          shift = 193;
          break;
        case 240:
          shift = 30;
          break;
        case 241:
          shift = 117;
          break;
        case 242:
          shift = 179;
          break;
        case 243:
          shift = 203;
          break;
        case 244:
          shift = 91;
          break;
        case 245:
          shift = 92;
          break;
        case 246:
          shift = 37;
          break;
        case 247:
          shift = 150;
          break;
        case 248:
          shift = 55;
          break;
        case 249:
          shift = 196;
          break;
        case 250:
          shift = 135;
          break;
        case 251:
          shift = 177;
          break;
        case 252:
          shift = 6;
          break;
        case 253:
          shift = 130;
          break;
        case 254:
          shift = 77;
          break;
        default:
          shift = 233;
          break;
      }

      // Both masks come from seed ^ key: the low byte for even positions and the next byte for odd
      // ones, each reduced by the offset modulo 256. A low byte of 16 with offset 97 gives 16 - 97
      // = -81, corrected to 175.
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }

      // After each character, its mask is rotated right by three bits within a byte and XORed with
      // the character just decoded. Every position therefore depends on earlier ones of the same
      // parity, and the string must be decoded front to back. Mask 175 (0xAF) rotates to 0xF5
      // before that XOR.
      for (int pos = 0; pos < chars.length; pos++) {
        char current = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }

      // Interned and cached, so later calls for this slot return the same instance.
      b[slot] = new String(chars).intern();
    }

    return b[slot];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the cast is unchecked and the
    // original throwable is thrown as is. The RuntimeException return type only lets callers write
    // throw rethrow(t); the method never returns.
    throw (T) thrown;
  }
}
