/*
 * Runs the IDE's feedback flow: it looks up the first EAP feedback consent and, if there is one,
 * shows a consent dialog; it builds and shows feedback dialogs; and it runs a feedback request
 * whose response is turned into a CompletableFuture. The public entry points derive per-call keys
 * by XOR-ing the caller's key with constants. Each passes those keys and its arguments to a method
 * that co resolves, and unwraps InvocationTargetException so the target's own exception propagates
 * unchecked through sneakyThrow. The dialog builders share one finishing step that sizes, styles,
 * titles and attaches a window listener to the dialog. Display strings come from a table that the
 * static initializer fills once and that decodeString then decodes and caches one entry at a time
 * on first use.
 */
package com.intellij.ide.Z.Z;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.Z.O.OD;
import com.intellij.ide.Z.O.Z9;
import com.intellij.ide.Z.O.co;
import com.intellij.ide.Z.O.pJ;
import com.intellij.ide.Z.p.Zy;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Calls into other classes are dispatched reflectively: co resolves the target from an id and a key.
public final class g {
  /**
   * Entries filled by the static initializer, still in the form that decodeString undoes; slots
   * are indexed by the number decodeString derives from its arguments.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a null slot means that entry has not been decoded yet, and a
   * filled slot is returned without decoding again.
   */
  private static final String[] decodedStrings;

  // Builds the string table from two length-prefixed data blocks.
  static {
    // The two blocks together must yield at most fifteen chunks, since count indexes this array
    // directly and a sixteenth chunk would throw ArrayIndexOutOfBoundsException.
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // Only the first chunk's length is fixed here; every later length is read from the character
    // that follows the previous chunk.
    char chunkLength = '\u0012';
    // Starts at -1 because the loop pre-increments it, so the first chunk begins at 0 and each
    // later increment steps over the length character just read.
    int position = -1;
    // XOR key for the first block; the second block switches to 18 further down.
    int key = 55;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position inside the chunk, and each character
        // is XOR-ed with key ^ mask; for the first block, index 0 uses 55 ^ 52 = 3 and index 1
        // uses 55 ^ 30 = 41, and the cycle restarts at each chunk.
        switch (index % 7) {
          case 0: mask = 52; break;
          case 1: mask = 30; break;
          case 2: mask = 25; break;
          case 3: mask = 15; break;
          case 4: mask = 100; break;
          case 5: mask = 25; break;
          default: mask = 57; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Chunks are stored in the order they are read, so entries from the first block come before
      // those from the second, with no gaps.
      decoded[count++] = new String(chars).intern();
      // For example, an 18-character chunk at 0..17 leaves position at 18; the character there
      // becomes the next length, and the next pass's increment starts that chunk at 19.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reaching the end of the second block ends the loop; reaching the end of the first only
      // switches blocks.
      if (secondBlock) {
        break;
      }
      // Resets every piece of loop state for the second block: its data, its first chunk length of
      // 20, a restart position of -1 and key 18.
      data = "";
      dataLength = ""
        .length();
      chunkLength = '\u0014';
      position = -1;
      key = 18;
      secondBlock = true;
    }
    encodedStrings = decoded;
    // Same length as encodedStrings so that any index valid for one is valid for the other.
    decodedStrings = new String[15];
  }

  /**
   * Reads a static field that co.c resolves for this key (get(null) means no instance is needed)
   * and passes the asset, that value, eventSource and the derived key to a static target.
   */
  public static void Z(long key, @NotNull @NlsSafe Z9 asset, @NotNull @NlsSafe String eventSource) {
    try {
      // The callee receives this derived key, not the caller's; a different caller key yields a
      // different inner key and so a different resolution downstream.
      long innerKey = key ^ 0x30597780903fL;
      Object[] args = co.a(asset, co.c(1608169524797060352L, key).get(null), eventSource, innerKey);
      Method method = co.d(1608111326108884267L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the wrapped exception makes callers see the target's own failure instead of
        // the reflection wrapper; this pattern repeats after every reflective call in the class.
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // sneakyThrow never returns, so this throw only marks the block as ending for the compiler;
      // checked exceptions leave the method undeclared.
      throw sneakyThrow(t);
    }
  }

  /**
   * Shows the consent dialog only when a consent is found; the consent lookup and the dialog
   * builder each get their own key derived from the caller's key.
   */
  public static void Z(@NotNull @NlsSafe long key, @NotNull @NlsSafe String eventSource) {
    try {
      long consentKey = key ^ 0x33a48c1d4493L;
      long dialogKey = key ^ 0x77b86298e5feL;
      Object[] consentArgs = co.a(consentKey);
      Method getConsent = co.d(-7004705338626543185L, key);
      Consent consent;
      try {
        consent = (Consent) getConsent.invoke(null, consentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With no pending consent the method returns quietly: no dialog is built and the splash is
      // left as it is.
      if (consent == null) {
        return;
      }
      Object[] dialogArgs = co.a(dialogKey, eventSource, consent);
      Method createDialog = co.d(-7004778163884350513L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) createDialog.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The splash is removed before show(), so it is already gone by the time the dialog appears.
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Fetches a version value from a no-argument static call first, because the second call needs it
   * alongside the asset and target.
   */
  public static void Z(Z9 asset, long key, Z target) {
    try {
      long innerKey = key ^ 0x2a105c19279bL;
      Object[] noArgs = co.d();
      Method getVersion = co.d(-6775706105345570099L, key);
      Object version;
      try {
        version = getVersion.invoke(null, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = co.a(asset, target, version, innerKey);
      Method method = co.d(-6776454049150981489L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Splits the derived key into its high 32 bits and its low 32 bits for the callee, which joins
   * them again the way the private Z(long, Z9, Z, String, int) below does.
   */
  public static void Z(Z9 asset, Z target, @NotNull @NlsSafe String eventSource, long key) {
    try {
      long innerKey = key ^ 0x6b5239e15743L;
      // For example, innerKey 0x123456789ABC gives highKey 0x1234 here and lowKey 0x56789ABC on
      // the next line.
      long highKey = innerKey >>> 32;
      // Shifting left then unsigned right by 32 keeps only the low 32 bits before the narrowing
      // cast.
      int lowKey = (int) (innerKey << 32 >>> 32);
      Object[] args = co.a(highKey, asset, target, eventSource, lowKey);
      Method createDialog = co.d(-8760531145085627242L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) createDialog.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same shape as the asset-and-target variant: it gets the version first, then passes the
   * context, splash flag, event name, version and derived key on.
   */
  public static void Z(x context, boolean splashShown, @Nullable long key, @Nullable String eventName) {
    try {
      long innerKey = key ^ 0x37e1e1d155fcL;
      Object[] noArgs = co.d();
      Method getVersion = co.d(-6260346579047906780L, key);
      Object version;
      try {
        version = getVersion.invoke(null, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = co.a(context, splashShown, eventName, version, innerKey);
      Method method = co.d(-6260101497647673702L, key);
      try {
        method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Order here: the dialog is built first, then a method on the context itself is called with the
   * splash flag and the split key, and only after that is the dialog shown; this variant does not
   * hide the splash.
   */
  public static void Z(x context, boolean splashShown, @Nullable String eventName, @NotNull @NlsSafe String eventSource, long key) {
    try {
      long dialogKey = key ^ 0x29c40ad78590L;
      long splashKey = key ^ 0x46d2a2d1496aL;
      long highKey = splashKey >>> 32;
      int lowKey = (int) (splashKey << 32 >>> 32);
      // The dialog builder gets a static field value read through co.c, together with the context,
      // its own key and the event source.
      Object[] dialogArgs = co.a(context, dialogKey, co.c(-224908031227755245L, key).get(null), eventSource);
      Method createDialog = co.d(-225552575232296108L, key);
      DialogWrapper dialog;
      try {
        dialog = (DialogWrapper) createDialog.invoke(null, dialogArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] contextArgs = co.a(splashShown, highKey, eventName, lowKey);
      Method contextMethod = co.d(-224970376266345283L, key);
      try {
        // Called on the context instance, not statically, so the context cannot be null here.
        contextMethod.invoke(context, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      dialog.show();
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Starts a request on the asset, which returns a pJ task, then hands a supplier that reads the
   * task's response, along with the application's shared executor, to a static target whose
   * CompletableFuture is returned.
   */
  public static CompletableFuture Z(@Nullable String eventName, long key, Z9 asset, OD data, Map systemData) {
    try {
      Object[] args = co.a(eventName, data, systemData, key ^ 0xec206d1f02cL);
      Method startTask = co.d(-4605719883536904874L, key);
      pJ task;
      try {
        task = (pJ) startTask.invoke(asset, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier does no work until it is called; it captures the task and reads the response
      // from it.
      Object[] supplyArgs = co.a((Supplier<com.intellij.ide.Z.O.O>) () -> {
        try {
          // The lambda cannot see the enclosing key, so it resolves its call with a fixed key of
          // its own.
          long lambdaKey = 48818577546322L;
          Object[] noArgs = co.d();
          Method getResponse = co.d(2102674686910702681L, lambdaKey);
          Object response;
          try {
            response = getResponse.invoke(task, noArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (com.intellij.ide.Z.O.O) response;
        }
        catch (Throwable t) {
          throw sneakyThrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method supply = co.d(-4381731661666827972L, key);
      try {
        return (CompletableFuture) supply.invoke(null, supplyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The arguments are in the parameter order of the private Z(asset, key, data, splashShown,
   * eventName, eventSubSource, systemData) below, with the splash flag true and no event name.
   */
  public static CompletableFuture Z(Z9 asset, OD data, @NotNull @NlsSafe String eventSource, Map systemData, long key) {
    try {
      long innerKey = key ^ 0x52ace611ced9L;
      Object[] args = co.a(asset, innerKey, data, true, null, eventSource, systemData);
      Method method = co.d(7255543592454572430L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns at once with an incomplete future; all work is posted to the Swing event thread, and
   * this method never completes the future itself.
   */
  private static CompletableFuture Z(Z9 asset, long key, OD data, @Nullable boolean splashShown,
                                     @Nullable @NotNull @NlsSafe String eventName,
                                     @NotNull @NlsSafe String eventSubSource, Map systemData) {
    CompletableFuture future = new CompletableFuture<>();
    // Everything below runs later on the event dispatch thread, after the caller already holds the
    // future.
    SwingUtilities.invokeLater(() -> {
      try {
        // A fixed key again, because the runnable cannot capture the caller's key; the callback,
        // registration and show keys are all derived from it.
        long lambdaKey = 65628985571994L;
        long callbackKey = lambdaKey ^ 0x10d43718acf7L;
        long registerKey = lambdaKey ^ 0x48a52acae102L;
        long showKey = lambdaKey ^ 0x772ffff4c41bL;
        C request = new C(asset, data);
        // The future is handed to an s instance together with a derived key and registered on the
        // request before the dialog is shown, so the request already holds the future when the
        // dialog opens.
        Object[] registerArgs = co.a(new s(future, callbackKey), registerKey);
        Method register = co.d(4105225523434962496L, lambdaKey);
        try {
          register.invoke(request, registerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The show call receives the same request that holds the future, plus the splash flag and
        // both event strings.
        Object[] showArgs = co.a(request, splashShown, eventName, eventSubSource, showKey);
        Method show = co.d(4105284037830270845L, lambdaKey);
        try {
          show.invoke(null, showArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable t) {
        // A failure here is thrown on the event thread from inside the runnable; nothing in this
        // block completes the returned future exceptionally.
        throw sneakyThrow(t);
      }
    });
    return future;
  }

  @NlsSafe
  private static String Z() {
    // Reads the version name from the shadow ApplicationInfoImpl instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Returns true whenever the response, its details or the details' text is missing, and otherwise
   * returns whatever the response's own check reports for the derived key.
   */
  private static boolean Z(long key, com.intellij.ide.Z.O.O response) {
    try {
      long checkKey = key ^ 0xde860f811c5L;
      // A null response counts as true, so callers treat a missing response the same as one that
      // passes the check.
      if (response == null) {
        return true;
      }
      Object[] noArgs = co.d();
      Method getDetails = co.d(2338858123020817880L, key);
      Object details;
      try {
        details = getDetails.invoke(response, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (details == null) {
        return true;
      }
      Object[] detailsArgs = co.d();
      // Same id as the earlier lookup, so the details are fetched a second time before being cast
      // to Zy.
      Method getDetailsAgain = co.d(2338858123020817880L, key);
      try {
        details = getDetailsAgain.invoke(response, detailsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Zy typedDetails = (Zy) details;
      Object[] textArgs = co.d();
      Method getText = co.d(2559334968856026646L, key);
      String text;
      try {
        text = (String) getText.invoke(typedDetails, textArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (text == null) {
        return true;
      }
      Object[] checkArgs = co.a(checkKey);
      Method check = co.d(2551753508833709850L, key);
      try {
        // The boxed result is unboxed directly, so a null return from the check would throw
        // NullPointerException.
        return (Boolean) check.invoke(response, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the first consent under the EAP feedback condition, or null when the list is empty;
   * only the first element is ever looked at.
   */
  @Nullable
  static Consent Z(long key) {
    try {
      // getConsents returns a pair, and only its first part, the consent list, is used.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
        .getFirst();
      Object[] noArgs = co.d();
      Method getIterator = co.d(-2788785573315882102L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) getIterator.invoke(consents, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] hasNextArgs = co.d();
      Method hasNext = co.d(-2787258401480073747L, key);
      boolean found;
      try {
        found = (Boolean) hasNext.invoke(iterator, hasNextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!found) {
        // An empty list gives null, which the consent-dialog entry point treats as nothing to
        // show.
        return null;
      }
      Object[] nextArgs = co.d();
      Method next = co.d(-2787647612380115840L, key);
      try {
        return (Consent) next.invoke(iterator, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private static DialogWrapper Z(long highKey, Z9 asset, @NotNull @NlsSafe Z target, @NotNull @NlsSafe String eventSource, int lowKey) {
    try {
      // Joins the split key again; the low half is shifted left and then unsigned right by 32 so
      // that a negative lowKey does not sign-extend into the high bits; for example, lowKey
      // 0x9ABCDEF0 contributes 0x9ABCDEF0 and not 0xFFFFFFFF9ABCDEF0.
      long key = highKey << 32 | (long) lowKey << 32 >>> 32;
      long dialogKey = key ^ 0x43a14794a85dL;
      // The request is built from the asset plus a static OD value read through co.c, not from
      // data passed in by the caller.
      Object[] args = co.a(new C(asset, (OD) co.c(-3269060242222322054L, key).get(null)), dialogKey, target, eventSource);
      Method createDialog = co.d(-3381139791925373287L, key);
      try {
        return (DialogWrapper) createDialog.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Wraps construction of a J dialog in a supplier, so the shared builder decides when the dialog
   * is created.
   */
  private static DialogWrapper O(x context, long key, @NotNull @NlsSafe Z target, @NotNull @NlsSafe String eventSource) {
    try {
      long dialogKey = key ^ 0x5b90441ada71L;
      Object[] args = co.a(eventSource, dialogKey,
                           (Supplier<DialogWrapper>) () -> new J(context, target, 0x286aad6781c8L ^ 0x6669212581cdL, eventSource));
      Method createDialog = co.d(8751070048180545149L, key);
      try {
        return (DialogWrapper) createDialog.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same as the J-dialog builder, but the supplier creates an A dialog for the given consent.
   */
  private static DialogWrapper Z(@NotNull @NlsSafe long key, @NotNull @NlsSafe String eventSource, Consent consent) {
    try {
      long dialogKey = key ^ 0xb5ee072d836L;
      Object[] args = co.a(eventSource, dialogKey,
                           (Supplier<DialogWrapper>) () -> new A(eventSource, consent, 0x69de9964526fL ^ 0x1aa6e03691f4L));
      Method createDialog = co.d(8878102404943619130L, key);
      try {
        return (DialogWrapper) createDialog.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * The argument order (eventSource, key, supplier) matches what both dialog builders above pass,
   * and this step gives every dialog the same look and close handling.
   */
  private static DialogWrapper Z(@NotNull @NlsSafe String eventSource, @NotNull long key, @NotNull Supplier dialogBuilder) {
    try {
      Object[] noArgs = co.d();
      Method get = co.d(-6872622834508228116L, key);
      DialogWrapper dialogWrapper;
      try {
        // The dialog is created only at this point, through the supplier's resolved method.
        dialogWrapper = (DialogWrapper) get.invoke(dialogBuilder, noArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The size is fixed at 600 by 500 and resizing is turned off just after, so the dialog
      // always opens at that size.
      dialogWrapper.setSize(600, 500);
      dialogWrapper.getContentPanel().setBackground(JBColor.background());
      dialogWrapper.getRootPane().setBackground(JBColor.background());
      dialogWrapper.setResizable(false);
      // The bundle key comes from the string table; its index depends on the low 32 bits of this
      // method's key, so a caller key derived differently would select a different entry.
      dialogWrapper.setTitle(IdeBundle.message(decodeString(1050263910 - 18619, -1050263910 - -(char) -30535, (int) key),
                                               new Object[]{eventSource}));
      // The listener is given the dialog itself, so it can act on that dialog when window events
      // arrive.
      dialogWrapper.getWindow().addWindowListener(new r(dialogWrapper));
      return dialogWrapper;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Waits at most 30000 milliseconds (30 seconds) on the task; if the wait ends in an exception,
   * that exception is rethrown unchecked.
   */
  private static com.intellij.ide.Z.O.O O(pJ task) {
    try {
      long key = 52856105442908L;
      Object[] args = co.a(30000L, TimeUnit.MILLISECONDS);
      Method get = co.d(-6979866010297520466L, key);
      Object response;
      try {
        response = get.invoke(task, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (com.intellij.ide.Z.O.O) response;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Passes the response to a static check; if the check is true, it reopens the feedback dialog
   * with the response's message, otherwise it passes the response to a one-argument static target
   * and returns that future.
   */
  private static CompletionStage Z(Z9 asset, OD data, String eventSource, Map systemData, com.intellij.ide.Z.O.O response) {
    try {
      long key = 46710945133669L;
      long checkKey = key ^ 0x6e7eac649670L;
      long dialogKey = key ^ 0x2c32d2261c6cL;
      Object[] checkArgs = co.a(checkKey, response);
      Method check = co.d(-5330630915210058108L, key);
      boolean showDialog;
      try {
        showDialog = (Boolean) check.invoke(null, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (showDialog) {
        Object[] noArgs = co.d();
        Method getMessage = co.d(-5330771703431889653L, key);
        Object message;
        try {
          message = getMessage.invoke(response, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // In the same slot order as the private dialog Z above, but with the splash flag false and
        // the response's message in the event-name slot.
        Object[] dialogArgs = co.a(asset, dialogKey, data, false, message, eventSource, systemData);
        Method openDialog = co.d(-5330677654814581957L, key);
        try {
          return (CompletableFuture) openDialog.invoke(null, dialogArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = co.a(response);
      Method complete = co.d(-5299620791498123730L, key);
      try {
        return (CompletableFuture) complete.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Lazily decodes and caches one entry of the string table.
  private static String decodeString(int id, int mask, int key) {
    // The index is the low 16 bits of id ^ key ^ 0xffffd9cb; for example, when id ^ key equals
    // 0xffffd9cb ^ 3, the index is 3, and any index of 15 or more overflows the table.
    int index = (id ^ key ^ 0xffffd9cb) & 0xffff;
    // Each entry is decoded once, and later calls return the cached interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The shift comes from a fixed 256-entry table keyed by the low byte of the still-encoded
      // first character, which is itself decoded in the loop below.
      switch (chars[0] & 0xff) {
        case 0: shift = 22; break;
        case 1: shift = 198; break;
        case 2: shift = 57; break;
        case 3: shift = 185; break;
        case 4: shift = 73; break;
        case 5: shift = 2; break;
        case 6: shift = 144; break;
        case 7: shift = 105; break;
        case 8: shift = 34; break;
        case 9: shift = 49; break;
        case 10: shift = 164; break;
        case 11: shift = 5; break;
        case 12: shift = 44; break;
        case 13: shift = 249; break;
        case 14: shift = 18; break;
        case 15: shift = 176; break;
        case 16: shift = 255; break;
        case 17: shift = 147; break;
        case 18: shift = 187; break;
        case 19: shift = 184; break;
        case 20: shift = 130; break;
        case 21: shift = 67; break;
        case 22: shift = 121; break;
        case 23: shift = 76; break;
        case 24: shift = 242; break;
        case 25: shift = 196; break;
        case 26: shift = 72; break;
        case 27: shift = 234; break;
        case 28: shift = 197; break;
        case 29: shift = 179; break;
        case 30: shift = 191; break;
        case 31: shift = 224; break;
        case 32: shift = 228; break;
        case 33: shift = 158; break;
        case 34: shift = 40; break;
        case 35: shift = 215; break;
        case 36: shift = 26; break;
        case 37: shift = 116; break;
        case 38: shift = 157; break;
        case 39: shift = 94; break;
        case 40: shift = 11; break;
        case 41: shift = 71; break;
        case 42: shift = 68; break;
        case 43: shift = 163; break;
        case 44: shift = 110; break;
        case 45: shift = 119; break;
        case 46: shift = 33; break;
        case 47: shift = 153; break;
        case 48: shift = 126; break;
        case 49: shift = 188; break;
        case 50: shift = 47; break;
        case 51: shift = 159; break;
        case 52: shift = 167; break;
        case 53: shift = 143; break;
        case 54: shift = 212; break;
        case 55: shift = 178; break;
        case 56: shift = 29; break;
        case 57: shift = 42; break;
        case 58: shift = 203; break;
        case 59: shift = 109; break;
        case 60: shift = 166; break;
        case 61: shift = 3; break;
        case 62: shift = 61; break;
        case 63: shift = 35; break;
        case 64: shift = 53; break;
        case 65: shift = 221; break;
        case 66: shift = 123; break;
        case 67: shift = 45; break;
        case 68: shift = 195; break;
        case 69: shift = 6; break;
        case 70: shift = 122; break;
        case 71: shift = 54; break;
        case 72: shift = 92; break;
        case 73: shift = 120; break;
        case 74: shift = 240; break;
        case 75: shift = 20; break;
        case 76: shift = 205; break;
        case 77: shift = 182; break;
        case 78: shift = 62; break;
        case 79: shift = 231; break;
        case 80: shift = 246; break;
        case 81: shift = 146; break;
        case 82: shift = 217; break;
        case 83: shift = 89; break;
        case 84: shift = 55; break;
        case 85: shift = 102; break;
        case 86: shift = 216; break;
        case 87: shift = 37; break;
        case 88: shift = 161; break;
        case 89: shift = 103; break;
        case 90: shift = 254; break;
        case 91: shift = 23; break;
        case 92: shift = 251; break;
        case 93: shift = 128; break;
        case 94: shift = 118; break;
        case 95: shift = 213; break;
        case 96: shift = 183; break;
        case 97: shift = 133; break;
        case 98: shift = 16; break;
        case 99: shift = 189; break;
        case 100: shift = 193; break;
        case 101: shift = 4; break;
        case 102: shift = 32; break;
        case 103: shift = 70; break;
        case 104: shift = 81; break;
        case 105: shift = 173; break;
        case 106: shift = 138; break;
        case 107: shift = 226; break;
        case 108: shift = 46; break;
        case 109: shift = 124; break;
        case 110: shift = 247; break;
        case 111: shift = 99; break;
        case 112: shift = 132; break;
        case 113: shift = 219; break;
        case 114: shift = 111; break;
        case 115: shift = 9; break;
        case 116: shift = 19; break;
        case 117: shift = 233; break;
        case 118: shift = 58; break;
        case 119: shift = 50; break;
        case 120: shift = 0; break;
        case 121: shift = 227; break;
        case 122: shift = 93; break;
        case 123: shift = 96; break;
        case 124: shift = 36; break;
        case 125: shift = 210; break;
        case 126: shift = 107; break;
        case 127: shift = 28; break;
        case 128: shift = 100; break;
        case 129: shift = 142; break;
        case 130: shift = 180; break;
        case 131: shift = 51; break;
        case 132: shift = 150; break;
        case 133: shift = 52; break;
        case 134: shift = 8; break;
        case 135: shift = 86; break;
        case 136: shift = 223; break;
        case 137: shift = 63; break;
        case 138: shift = 115; break;
        case 139: shift = 151; break;
        case 140: shift = 177; break;
        case 141: shift = 108; break;
        case 142: shift = 1; break;
        case 143: shift = 194; break;
        case 144: shift = 31; break;
        case 145: shift = 225; break;
        case 146: shift = 170; break;
        case 147: shift = 250; break;
        case 148: shift = 129; break;
        case 149: shift = 87; break;
        case 150: shift = 98; break;
        case 151: shift = 12; break;
        case 152: shift = 248; break;
        case 153: shift = 235; break;
        case 154: shift = 230; break;
        case 155: shift = 154; break;
        case 156: shift = 78; break;
        case 157: shift = 152; break;
        case 158: shift = 174; break;
        case 159: shift = 236; break;
        case 160: shift = 222; break;
        case 161: shift = 243; break;
        case 162: shift = 253; break;
        case 163: shift = 145; break;
        case 164: shift = 141; break;
        case 165: shift = 82; break;
        case 166: shift = 125; break;
        case 167: shift = 91; break;
        case 168: shift = 244; break;
        case 169: shift = 97; break;
        case 170: shift = 136; break;
        case 171: shift = 65; break;
        case 172: shift = 43; break;
        case 173: shift = 149; break;
        case 174: shift = 209; break;
        case 175: shift = 10; break;
        case 176: shift = 64; break;
        case 177: shift = 241; break;
        case 178: shift = 106; break;
        case 179: shift = 39; break;
        case 180: shift = 208; break;
        case 181: shift = 200; break;
        case 182: shift = 131; break;
        case 183: shift = 41; break;
        case 184: shift = 14; break;
        case 185: shift = 127; break;
        case 186: shift = 237; break;
        case 187: shift = 169; break;
        case 188: shift = 66; break;
        case 189: shift = 30; break;
        case 190: shift = 175; break;
        case 191: shift = 186; break;
        case 192: shift = 15; break;
        case 193: shift = 24; break;
        case 194: shift = 117; break;
        case 195: shift = 90; break;
        case 196: shift = 80; break;
        case 197: shift = 218; break;
        case 198: shift = 140; break;
        case 199: shift = 135; break;
        case 200: shift = 95; break;
        case 201: shift = 192; break;
        case 202: shift = 114; break;
        case 203: shift = 17; break;
        case 204: shift = 199; break;
        case 205: shift = 88; break;
        case 206: shift = 168; break;
        case 207: shift = 77; break;
        case 208: shift = 229; break;
        case 209: shift = 84; break;
        case 210: shift = 245; break;
        case 211: shift = 190; break;
        case 212: shift = 156; break;
        case 213: shift = 75; break;
        case 214: shift = 56; break;
        case 215: shift = 171; break;
        case 216: shift = 232; break;
        case 217: shift = 7; break;
        case 218: shift = 139; break;
        case 219: shift = 137; break;
        case 220: shift = 155; break;
        case 221: shift = 172; break;
        case 222: shift = 69; break;
        case 223: shift = 211; break;
        case 224: shift = 207; break;
        case 225: shift = 25; break;
        case 226: shift = 238; break;
        case 227: shift = 104; break;
        case 228: shift = 113; break;
        case 229: shift = 148; break;
        case 230: shift = 206; break;
        case 231: shift = 214; break;
        case 232: shift = 48; break;
        case 233: shift = 252; break;
        case 234: shift = 59; break;
        case 235: shift = 60; break;
        case 236: shift = 13; break;
        case 237: shift = 112; break;
        case 238: shift = 204; break;
        case 239: shift = 27; break;
        case 240: shift = 101; break;
        case 241: shift = 165; break;
        case 242: shift = 202; break;
        case 243: shift = 74; break;
        case 244: shift = 134; break;
        case 245: shift = 220; break;
        case 246: shift = 21; break;
        case 247: shift = 239; break;
        case 248: shift = 85; break;
        case 249: shift = 83; break;
        case 250: shift = 181; break;
        case 251: shift = 38; break;
        case 252: shift = 79; break;
        case 253: shift = 162; break;
        case 254: shift = 160; break;
        default: shift = 201; break;
      }
      // Each half of the key starts as one byte of mask ^ key minus the shift, kept in 0..255: for
      // example, a low byte of 16 with shift 22 gives -6, and adding 256 gives 250.
      int mixed = mask ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd positions use the second byte of the mixed value, taken the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions run two separate key streams, each updated after every character it
      // handles.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Each key rotates its 8 bits right by 3 and is XOR-ed with the character just decoded,
          // so every output depends on all the earlier characters in the same stream.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The result is interned so that repeated lookups return the canonical string instance.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites, so the compiler accepts a checked
    // Throwable here without a declaration; the RuntimeException return type only lets callers
    // write throw sneakyThrow(t), since this line always throws.
    throw (T) thrown;
  }
}
