/*
 * Builds, configures and shows consent dialogs, and runs an asynchronous consent flow around a
 * PageCache, with nearly every step made as a reflective call chosen by a constant id plus a
 * per-call long key. Entry points derive new keys by xoring their key with constants, and
 * sometimes split a key into a char and two ints that the receiving method joins back into one
 * long. On the dialog path a DialogWrapper is produced through a Supplier, sized, coloured and
 * titled in configureDialog, and shown after the splash is hidden. On the asynchronous path a page
 * lookup becomes a CompletableFuture; when a check reports that consent is needed, a dialog is
 * opened on the Swing event thread and the future is handed to a ConsentCallback that completes
 * it. Message strings come from a table filled once at class load and decoded again per index, on
 * first use, by decodeString.
 */
package com.intellij.ide.consent;

import com.intellij.ide.IdeBundle;
import com.intellij.ide.agreements.dialogs.ConnectionInfo;
import com.intellij.ide.remote.CachedPage;
import com.intellij.ide.remote.Context;
import com.intellij.ide.remote.PageCache;
import com.intellij.ide.remote.RequestOptions;
import com.intellij.ide.gdpr.Consent;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.SplashManagerKt;
import com.intellij.ui.JBColor;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionUtil2;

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

// Members are resolved reflectively through ReflectionUtil2 from an id and a call key.
public final class ConsentPrompts {
  /**
   * Table filled by the static initializer, one entry per chunk; decodeString reads an entry and
   * finishes decoding it.
   */
  private static final String[] obfuscated_strings;
  /**
   * Lazily filled results of decodeString, the same length as the table above and indexed by the
   * same offset; a null slot means the entry has not been decoded yet.
   */
  private static final String[] cachedStrings;

  static {
    // Two packed tables of length-prefixed chunks, each chunk xor-encoded with its own key
    String[] decoded = new String[15];
    // Shared write position across both loops, so the chunks of the second table follow those of
    // the first; together they must not exceed the 15 slots.
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0012';
    // Starting at -1 lets the pre-increment at the top of the loop land on index 0 for the first
    // chunk. Later passes land one past the length char that precedes each chunk.
    int pos = -1;
    while (true) {
      pos++;
      // The first chunk's length comes from the initial value of chunkLength, and every later
      // length is the char read just before its chunk. Pieces of this table are decoded with key
      // 25.
      decoded[count++] = decryptChunk(data.substring(pos, pos + chunkLength), 25);
      // After this step pos points at the next length char, or at or past the end, which ends the
      // loop.
      pos += chunkLength;
      if (pos >= dataLength) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    data = "";
    dataLength = data.length();
    chunkLength = '\u0014';
    pos = -1;
    while (true) {
      pos++;
      // Same layout as the first table, but each chunk is decoded with key 113.
      decoded[count++] = decryptChunk(data.substring(pos, pos + chunkLength), 113);
      pos += chunkLength;
      if (pos >= dataLength) {
        break;
      }
      chunkLength = data.charAt(pos);
    }
    obfuscated_strings = decoded;
    // Created empty; entries are filled one by one by decodeString.
    cachedStrings = new String[15];
  }

  /**
   * Xors each char with key ^ mask, where the mask cycles through seven fixed values by position,
   * so chars 0, 7, 14... share a mask. The do-while runs its body at least once, so the chunk must
   * be non-empty or chars[0] throws ArrayIndexOutOfBoundsException. The result is interned, so
   * equal decoded strings share one instance.
   */
  private static String decryptChunk(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0 -> mask = 72;
        case 1 -> mask = 47;
        case 2 -> mask = 98;
        case 3 -> mask = 62;
        case 4 -> mask = 108;
        case 5 -> mask = 44;
        default -> mask = 56;
      }
      chars[index] = (char)(chars[index] ^ (key ^ mask));
      index++;
    }
    while (index < chars.length);
    return new String(chars).intern();
  }

  /**
   * Derives a new key from the caller's key and passes it with the page cache, a static field's
   * value and the document to a reflectively resolved static method. A null document first
   * triggers a separate reflective call with the int 0. Every failure, reflective or not, reaches
   * the caller unwrapped through rethrow.
   */
  public static void showConsentDialog(long key, @NotNull PageCache pageCache, @NotNull @NlsSafe String document) {
    try {
      // Xoring with a constant gives the next hop its own key while keeping it reproducible from
      // the caller's key.
      long dialogKey = key ^ 0x1cb34428eeL;
      // The @NotNull annotation does not stop a null at run time, so the null case is tested
      // explicitly and reported through its own call before the main call runs.
      if (document == null) {
        Object[] args = ReflectionUtil2.args(0);
        Method method = ReflectionUtil2.method(-3731065110112428306L, key);
        method.invoke(null, args);
      }
      // field(...).get(null) reads a static field, so its current value is passed along, not the
      // field itself.
      Object[] args = ReflectionUtil2.args(dialogKey, pageCache, ReflectionUtil2.field(-3730401270941518659L, key).get(null), document);
      Method method = ReflectionUtil2.method(-3730353881321263666L, key);
      method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      // Unwrapping the InvocationTargetException makes the exception thrown by the invoked method
      // surface instead of the reflection wrapper. This catch must come before the Throwable
      // catch, which would otherwise swallow it.
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Joins the three key parts, fetches a Consent with one reflective call, turns it into a dialog
   * with a second call when keyLow is positive, then hides the splash and shows the dialog.
   */
  public static void showEapConsentDialog(char keyHigh, int keyMiddle, int keyLow, @NotNull @NlsSafe String document) {
    try {
      // Reassembles one long from its parts: keyHigh fills bits 48 to 63, the low 32 bits of
      // keyMiddle fill bits 16 to 47, and the low 16 bits of keyLow fill bits 0 to 15. For
      // example, keyHigh 0x0001, keyMiddle 0x00020003 and keyLow 0x0004 give 0x0001000200030004.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long consentKey = key ^ 0x23024d0fb3d7L;
      long dialogKey = key ^ 0x5dbda494c612L;
      // Splits dialogKey the same way the parts were joined above: the top 16 bits, the middle 32
      // bits, and the low 16 bits.
      int dialogKeyHigh = (int)(dialogKey >>> 48);
      int dialogKeyMiddle = (int)(dialogKey << 16 >>> 32);
      int dialogKeyLow = (int)(dialogKey << 48 >>> 48);
      if (document == null) {
        Object[] args = ReflectionUtil2.args(1);
        Method method = ReflectionUtil2.method(6210972938049651943L, key);
        method.invoke(null, args);
      }
      Object[] args = ReflectionUtil2.args(consentKey);
      Method method = ReflectionUtil2.method(6211226699985048488L, key);
      // The single long argument has the same shape as getEapConsent's parameter, and a null
      // result means no consent was found.
      Consent consent = (Consent)method.invoke(null, args);
      Object dialog = consent;
      if (keyLow > 0) {
        // With no consent there is nothing to put in a dialog, so the method returns without
        // showing anything.
        if (dialog == null) {
          return;
        }
        // The arguments follow createEapConsentDialog's parameter order: the char key part, the
        // document, the consent, then the two int key parts.
        Object[] dialogArgs = ReflectionUtil2.args((char)dialogKeyHigh, document, consent, dialogKeyMiddle, dialogKeyLow);
        Method dialogMethod = ReflectionUtil2.method(6214214655535196665L, key);
        dialog = dialogMethod.invoke(null, dialogArgs);
      }
      DialogWrapper wrapper = (DialogWrapper)dialog;
      // The splash is hidden before show() so the dialog is not opened while the startup splash is
      // still up.
      SplashManagerKt.hideSplash();
      wrapper.show();
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Takes the result of a no-argument static call, stored as appVersion, and passes it to a second
   * static call together with a derived key, the page cache and the item list.
   */
  public static void showDialogWithAppVersion(char keyHigh, int keyMiddle, PageCache pageCache, int keyLow, ItemListPanel list) {
    try {
      // Same three-part join as in showEapConsentDialog; keyLow keeps only its low 16 bits.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x7d242d7a985L;
      // emptyArgs supplies the argument array for a call that takes no parameters, which has the
      // same shape as getAppVersion.
      Object[] args = ReflectionUtil2.emptyArgs();
      Method method = ReflectionUtil2.method(5574998808434439009L, key);
      Object appVersion = method.invoke(null, args);
      Object[] showArgs = ReflectionUtil2.args(dialogKey, pageCache, list, appVersion);
      Method showMethod = ReflectionUtil2.method(5570980390875376805L, key);
      showMethod.invoke(null, showArgs);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a DialogWrapper through a reflective factory from the page cache, the list, a derived
   * key and the document, then hides the splash and shows it.
   */
  public static void showDialog(long key, PageCache pageCache, @NotNull ItemListPanel list, @NotNull @NlsSafe String document) {
    try {
      long dialogKey = key ^ 0x5c0d72a52f3L;
      if (document == null) {
        Object[] args = ReflectionUtil2.args(2);
        Method method = ReflectionUtil2.method(-1957209792105597440L, key);
        method.invoke(null, args);
      }
      // The order (page cache, list, key, document) matches createConsentDialog's parameters.
      Object[] args = ReflectionUtil2.args(pageCache, list, dialogKey, document);
      Method method = ReflectionUtil2.method(-1956038333138660312L, key);
      DialogWrapper dialog = (DialogWrapper)method.invoke(null, args);

      SplashManagerKt.hideSplash();

      dialog.show();
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as showDialogWithAppVersion, but for a download state: the no-argument call's
   * result is appended after the state, the key, the visit flag and the optional details.
   */
  public static void showWrapperWithAppVersion(DownloadState downloadState, long key, boolean visit, @Nullable String details) {
    try {
      long wrapperKey = key ^ 0x2602d9c6172eL;
      Object[] args = ReflectionUtil2.emptyArgs();
      Method method = ReflectionUtil2.method(2143161474075042689L, key);
      Object appVersion = method.invoke(null, args);
      Object[] showArgs = ReflectionUtil2.args(downloadState, wrapperKey, visit, details, appVersion);
      Method showMethod = ReflectionUtil2.method(2143695826570264910L, key);
      showMethod.invoke(null, showArgs);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Creates a dialog for the download state, then makes an instance call on that state with the
   * visit flag, details and a second derived key, and only after that shows the dialog.
   */
  public static void showWrapper(DownloadState downloadState, long key, boolean visit, @Nullable String details,
                                 @NotNull @NlsSafe String document) {
    try {
      // Two separate keys are derived from one input, one for building the dialog and one for the
      // call on the state.
      long dialogKey = key ^ 0xa9b6828feedL;
      long stateKey = key ^ 0x64c69f7f76d7L;
      if (document == null) {
        Object[] args = ReflectionUtil2.args(3);
        Method method = ReflectionUtil2.method(765027139623770187L, key);
        method.invoke(null, args);
      }
      // The factory receives the state, a static field's value, the dialog key and the document,
      // which is the same shape as createLazyDialog's parameters.
      Object[] args = ReflectionUtil2.args(downloadState, ReflectionUtil2.field(765112904227214251L, key).get(null), dialogKey, document);
      Method method = ReflectionUtil2.method(765414035887791083L, key);
      DialogWrapper dialog = (DialogWrapper)method.invoke(null, args);
      Object[] stateArgs = ReflectionUtil2.args(visit, details, stateKey);
      Method stateMethod = ReflectionUtil2.method(765293949539731042L, key);
      // Invoked with downloadState as the receiver, so this call acts on the state passed in, and
      // it happens after the dialog exists and before show().
      stateMethod.invoke(downloadState, stateArgs);
      dialog.show();
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a page from the cache, then wraps a read of that page in a Supplier<Context> handed
   * to a static call together with the application's shared executor. The CompletableFuture
   * returned is whatever that call produces.
   */
  public static CompletableFuture fetchConsentAsync(@Nullable String path, PageCache pageCache, long key,
                                                    RequestOptions requestOptions, Map queryParams) {
    try {
      // The lookup runs on pageCache as receiver, with the path (which may be null), the options,
      // the query map and a derived key.
      Object[] args = ReflectionUtil2.args(path, requestOptions, queryParams, key ^ 0x426975c8979bL);
      Method method = ReflectionUtil2.method(804637966454783843L, key);
      CachedPage page = (CachedPage)method.invoke(pageCache, args);
      // The lambda captures page, which is effectively final, so the deferred read always targets
      // the page found above.
      Object[] asyncArgs = ReflectionUtil2.args((Supplier<Context>)() -> {
        try {
          // The lambda uses its own fixed key instead of one derived from the enclosing key,
          // because it may run later on another thread.
          long lambdaKey = 83715812732641L;
          Object[] contextArgs = ReflectionUtil2.emptyArgs();
          Method contextMethod = ReflectionUtil2.method(-5784294525240514819L, lambdaKey);
          return (Context)contextMethod.invoke(page, contextArgs);
        }
        catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method asyncMethod = ReflectionUtil2.method(835867764279807919L, key);
      return (CompletableFuture)asyncMethod.invoke(null, asyncArgs);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Forwards to a call whose arguments follow runConsentOnEdt's parameter order, with terms true
   * and no project, splitting a derived key into the char and two int parts that runConsentOnEdt
   * expects.
   */
  public static CompletableFuture updateConsent(long key, PageCache pageCache, @NotNull RequestOptions requestOptions,
                                                @NotNull @NlsSafe String document, Map queryParams) {
    try {
      long edtKey = key ^ 0x2c8cf6858d22L;
      // For example, an edtKey of 0x0001000200030004 splits into high 0x0001, middle 0x00020003
      // and low 0x0004.
      int edtKeyHigh = (int)(edtKey >>> 48);
      int edtKeyMiddle = (int)(edtKey << 16 >>> 32);
      int edtKeyLow = (int)(edtKey << 48 >>> 48);
      if (document == null) {
        Object[] args = ReflectionUtil2.args(5);
        Method method = ReflectionUtil2.method(-7406196950219535391L, key);
        method.invoke(null, args);
      }
      Object[] args = ReflectionUtil2.args(pageCache, requestOptions, true, null, document, queryParams,
                                           (char)edtKeyHigh, edtKeyMiddle, edtKeyLow);
      Method method = ReflectionUtil2.method(-7406689286585452120L, key);
      return (CompletableFuture)method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns an uncompleted future right away and schedules the dialog work on the Swing event
   * thread. Only the ConsentCallback built there holds the future, so the future completes only
   * through it.
   */
  private static CompletableFuture runConsentOnEdt(PageCache pageCache,
                                                   RequestOptions requestOptions,
                                                   boolean terms, @Nullable String project,
                                                   @NotNull @NlsSafe String document,
                                                   Map queryParams,
                                                   char keyHigh, int keyMiddle, int keyLow) {
    try {
      // Same join of high, middle and low parts as elsewhere; callers build the parts with the
      // matching split.
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      if (document == null) {
        Object[] args = ReflectionUtil2.args(6);
        Method method = ReflectionUtil2.method(1447286683112359619L, key);
        method.invoke(null, args);
      }
      // Created here and closed over by the runnable, so the caller and the callback share the
      // same instance.
      CompletableFuture future = new CompletableFuture<>();
      // invokeLater queues the runnable and returns at once, so this method never waits for the
      // dialog. Exceptions thrown inside the runnable propagate on the event thread, not into the
      // returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          // Fixed key for the event-thread work; the three keys below are derived from it by
          // xoring with constants.
          long lambdaKey = 9118712271595L;
          long callbackKey = lambdaKey ^ 0x13c61cd335fdL;
          long listenerKey = lambdaKey ^ 0xeb37cd5fe00L;
          int listenerKeyHigh = (int)(listenerKey >>> 48);
          int listenerKeyMiddle = (int)(listenerKey << 16 >>> 32);
          int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
          long showKey = lambdaKey ^ 0x51baa20d1992L;
          // The state is created on the event thread from the captured page cache and options.
          RemoteDownloadState downloadState = new RemoteDownloadState(pageCache, requestOptions);
          // Registers the callback on the state before the show call below, so the state already
          // has it when the dialog is shown.
          Object[] args = ReflectionUtil2.args((char)listenerKeyHigh, new ConsentCallback(callbackKey, future), listenerKeyMiddle, listenerKeyLow);
          Method method = ReflectionUtil2.method(1370024346124520368L, lambdaKey);
          method.invoke(downloadState, args);
          // The arguments follow showWrapper's parameters minus the visit/details pair: state,
          // key, the terms flag as visit, the project as details, and the document.
          Object[] showArgs = ReflectionUtil2.args(downloadState, showKey, terms, project, document);
          Method showMethod = ReflectionUtil2.method(1370106144021696498L, lambdaKey);
          showMethod.invoke(null, showArgs);
        }
        catch (InvocationTargetException e) {
          throw rethrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      return future;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads the version name from the application info shadow instance; no reflection is involved.
   */
  private static @NlsSafe String getAppVersion() {
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Reports whether consent is needed for a context by reading a connection info from it, then a
   * project string. It answers true when the context (with flags present) or the project is null,
   * and otherwise returns the Boolean from a keyed call on the context.
   */
  private static boolean checkConsentNeeded(char keyHigh, Context context, int keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long checkKey = key ^ 0x13c60fd65a4L;
      // When RuntimeFlags.getFlags() returns null, the guarded reflective reads below are skipped.
      int[] flags = RuntimeFlags.getFlags();
      Object value = context;
      if (flags != null) {
        // A missing context counts as needing consent, which avoids invoking a method on null.
        if (value == null) return true;
        Object[] args = ReflectionUtil2.emptyArgs();
        Method method = ReflectionUtil2.method(7869837097621952583L, key);
        value = method.invoke(context, args);
      }
      if (keyLow >= 0) {
        if (flags != null) {
          if (value == null) return true;
          Object[] args = ReflectionUtil2.emptyArgs();
          Method method = ReflectionUtil2.method(7869837097621952583L, key);
          value = method.invoke(context, args);
        }
        // The value read from the context is treated as a ConnectionInfo, and the next call reads
        // the project from it.
        ConnectionInfo connectionInfo = (ConnectionInfo)value;
        Object[] projectArgs = ReflectionUtil2.emptyArgs();
        Method projectMethod = ReflectionUtil2.method(7872458120733485538L, key);
        value = projectMethod.invoke(connectionInfo, projectArgs);
      }
      String project = (String)value;

      // Without a project there is nothing to check, so the answer defaults to true.
      if (project == null) return true;

      Object[] checkArgs = ReflectionUtil2.args(checkKey);
      Method checkMethod = ReflectionUtil2.method(7869906244468850618L, key);
      // The Boolean is unboxed on return, so a null result from the invoked method would throw
      // NullPointerException.
      return (Boolean)checkMethod.invoke(context, checkArgs);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Looks up the consents that match ConsentOptions.condEAPFeedbackConsent() and returns the first
   * one, or null when the list is empty.
   */
  @Nullable
  static Consent getEapConsent(long key) {
    try {
      int[] flags = RuntimeFlags.getFlags();
      // getConsents returns a pair, and getFirst takes its first element, the list of matching
      // consents.
      List<Consent> consents = ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent()).getFirst();
      Object[] args = ReflectionUtil2.emptyArgs();
      Method method = ReflectionUtil2.method(-1925298012995326124L, key);
      // The no-argument call on the list is shaped like List.iterator(); the loop-free code below
      // inspects only its first element.
      Iterator iterator = (Iterator)method.invoke(consents, args);
      Object value = iterator;
      if (key >= 0L) {
        if (flags == null) {
          return (Consent)value;
        }
        Object[] hasNextArgs = ReflectionUtil2.emptyArgs();
        Method hasNextMethod = ReflectionUtil2.method(-1926903979787031345L, key);
        value = hasNextMethod.invoke(value, hasNextArgs);
      }
      boolean hasNext = (Boolean)value;
      // An empty iterator ends the lookup with null, which showEapConsentDialog treats as nothing
      // to show.
      if (!hasNext) {
        return null;
      }
      Object[] nextArgs = ReflectionUtil2.emptyArgs();
      Method nextMethod = ReflectionUtil2.method(-1926924638460210719L, key);
      // Advances the same iterator object that was created above, so the result is the first
      // consent in list order.
      return (Consent)nextMethod.invoke(iterator, nextArgs);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Wraps the page cache in a new RemoteDownloadState using options read from a static field, and
   * passes it with the list, a derived key and the document to a reflective factory that returns
   * the dialog.
   */
  private static DialogWrapper createConsentDialog(PageCache pageCache, ItemListPanel list, long key,
                                                   @NotNull @NlsSafe String document) {
    try {
      long dialogKey = key ^ 0x7b6abd6d4255L;
      if (document == null) {
        Object[] args = ReflectionUtil2.args(7);
        Method method = ReflectionUtil2.method(-5321673865816218381L, key);
        method.invoke(null, args);
      }
      // A new state is built for each call, so dialogs made here do not share download state.
      Object[] args = ReflectionUtil2.args(
        new RemoteDownloadState(pageCache, (RequestOptions)ReflectionUtil2.field(-5291300266699474571L, key).get(null)),
        list, dialogKey, document);
      Method method = ReflectionUtil2.method(-5321216318841215149L, key);
      return (DialogWrapper)method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Defers building the ConsentDialog by passing a Supplier to a call shaped like configureDialog,
   * so the dialog is constructed only when that supplier is invoked.
   */
  private static DialogWrapper createLazyDialog(DownloadState downloadState, ItemListPanel list, long key,
                                                @NotNull @NlsSafe String document) {
    try {
      long configureKey = key ^ 0x5f5f0aa64e4cL;
      int[] flags = RuntimeFlags.getFlags();
      // The null-document report is made only when flags are present; otherwise the document
      // passes through unchecked.
      if (flags != null && document == null) {
        Object[] args = ReflectionUtil2.args(8);
        Method method = ReflectionUtil2.method(-832912243503520090L, key);
        method.invoke(null, args);
      }
      Object[] args = ReflectionUtil2.args(document, configureKey,
        (Supplier<DialogWrapper>)() -> new ConsentDialog(downloadState, list, 0x64b5f430ede5L ^ 0x5a79d6980236L, document));
      Method method = ReflectionUtil2.method(-829371543234569920L, key);
      return (DialogWrapper)method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * The EAP counterpart of createLazyDialog: it joins the three key parts and defers building an
   * EapConsentDialog for the given consent through a Supplier.
   */
  private static DialogWrapper createEapConsentDialog(char keyHigh, @NotNull @NlsSafe String document, Consent consent,
                                                      int keyMiddle, int keyLow) {
    try {
      long key = (long)keyHigh << 48 | (long)keyMiddle << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long configureKey = key ^ 0x2aa270d72a1fL;
      int[] flags = RuntimeFlags.getFlags();
      if (flags != null && document == null) {
        Object[] args = ReflectionUtil2.args(9);
        Method method = ReflectionUtil2.method(-8060436973726776587L, key);
        method.invoke(null, args);
      }
      Object[] args = ReflectionUtil2.args(document, configureKey,
        (Supplier<DialogWrapper>)() -> new EapConsentDialog(0xcfee4b9aa1dL ^ 0x78e31ef4b553L, document, consent));
      Method method = ReflectionUtil2.method(-8057486170363331309L, key);
      return (DialogWrapper)method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Obtains the dialog from the supplier and applies fixed presentation: a 600 by 500 size, a
   * theme background on the content panel and root pane, no resizing, a bundle-based title with
   * the document as its parameter, and a close listener.
   */
  private static DialogWrapper configureDialog(
    @NotNull @NlsSafe String document,
    long key,
    @NotNull Supplier supplier
  ) {
    try {
      int[] flags = RuntimeFlags.getFlags();
      // A negative key skips the null-document report even if document is null.
      if (key >= 0L && document == null) {
        Object[] args = ReflectionUtil2.args(10);
        Method method = ReflectionUtil2.method(-5026938689943475990L, key);
        method.invoke(null, args);
      }
      // Starts as the supplier itself; when flags are present it is replaced by the result of
      // invoking the supplier.
      Object created = supplier;
      if (flags != null) {
        // A null supplier is reported with index 11 before the call on it is attempted.
        if (supplier == null) {
          Object[] args = ReflectionUtil2.args(11);
          Method method = ReflectionUtil2.method(-5026938689943475990L, key);
          method.invoke(null, args);
        }
        Object[] args = ReflectionUtil2.emptyArgs();
        Method method = ReflectionUtil2.method(-4992521947448188224L, key);
        created = method.invoke(supplier, args);
      }
      DialogWrapper dialog = (DialogWrapper)created;

      // setSize is applied before setResizable(false), so the dialog stays at this size.
      dialog.setSize(600, 500);
      // Both the content panel and the root pane get JBColor.background(), so the area around the
      // content matches the theme.
      dialog.getContentPanel().setBackground(JBColor.background());
      dialog.getRootPane().setBackground(JBColor.background());
      dialog.setResizable(false);
      // The message key is produced by decodeString from the two computed ints and the low 32 bits
      // of key, and the document fills the message's first placeholder.
      dialog.setTitle(IdeBundle.message(decodeString(585620760 - (char)-23040, 585620760 - 27485, (int)key),
                                        new Object[]{document}));
      // getWindow() must already return a window here, because the listener is attached to it
      // before the dialog is returned to the caller.
      dialog.getWindow().addWindowListener(new WindowCloseListener(dialog));

      return dialog;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Reads a Context from a page with a call given a 30,000 millisecond bound, that is 30 seconds,
   * with a fixed key.
   */
  private static Context awaitResult(CachedPage page) {
    try {
      long key = 845311573229L;
      // The timeout and its unit are passed together, so changing one without the other changes
      // the real wait.
      Object[] args = ReflectionUtil2.args(30000L, TimeUnit.MILLISECONDS);
      Method method = ReflectionUtil2.method(-164769168519192704L, key);
      return (Context)method.invoke(page, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With flags present, asks a check shaped like checkConsentNeeded; if consent is needed it
   * starts the event-thread flow with terms false and the project read from the context. In every
   * other case it passes the context to a separate static call.
   */
  private static CompletionStage submitAsync(PageCache pageCache,
                                             RequestOptions requestOptions,
                                             String document,
                                             Map queryParams,
                                             Context context) {
    try {
      long key = 35899675746217L;
      // Two keys come from one fixed key, and each is split into the char and two int parts
      // expected by the method it is passed to.
      long checkKey = key ^ 0x2f3e2998f378L;
      int checkKeyHigh = (int)(checkKey >>> 48);
      int checkKeyMiddle = (int)(checkKey << 16 >>> 32);
      int checkKeyLow = (int)(checkKey << 48 >>> 48);
      long edtKey = key ^ 0x5ee79b238a58L;
      int edtKeyHigh = (int)(edtKey >>> 48);
      int edtKeyMiddle = (int)(edtKey << 16 >>> 32);
      int edtKeyLow = (int)(edtKey << 48 >>> 48);
      int[] flags = RuntimeFlags.getFlags();
      if (flags != null) {
        Object[] args = ReflectionUtil2.args((char)checkKeyHigh, context, checkKeyMiddle, checkKeyLow);
        Method method = ReflectionUtil2.method(-7040066683969595922L, key);
        // The unboxed Boolean decides which of the two futures is returned.
        boolean consentNeeded = (Boolean)method.invoke(null, args);
        if (consentNeeded) {
          Object[] projectArgs = ReflectionUtil2.emptyArgs();
          Method projectMethod = ReflectionUtil2.method(-7040227511806926200L, key);
          Object project = projectMethod.invoke(context, projectArgs);
          // terms is false on this path, unlike updateConsent, which passes true and no project.
          Object[] edtArgs = ReflectionUtil2.args(pageCache, requestOptions, false, project, document, queryParams,
                                                  (char)edtKeyHigh, edtKeyMiddle, edtKeyLow);
          Method edtMethod = ReflectionUtil2.method(-7040158395348287790L, key);
          return (CompletableFuture)edtMethod.invoke(null, edtArgs);
        }
      }
      // Fallback when flags are absent or no consent is needed: the context alone goes to a
      // different static call.
      Object[] args = ReflectionUtil2.args(context);
      Method method = ReflectionUtil2.method(-7039742652871690938L, key);
      return (CompletableFuture)method.invoke(null, args);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException built from a decoded format and three decoded
   * pieces. The index selects pieces only when flags are present: 11 picks the first piece, other
   * values pick a default, and for the third piece 7 and 8 share one string, as do 10 and 11.
   */
  private static void throwInvalidArgument(int index) {
    long key = 47593450975533L;
    int[] flags = RuntimeFlags.getFlags();
    String format = decodeString(-918407490 - -(char)-30930, -918407490 - -(char)-16445, (int)key);
    // Slots 0 and 2 stay null when flags are absent, because only slot 1 is filled
    // unconditionally.
    Object[] array = new Object[3];
    if (flags != null) {
      // Index 11 comes from configureDialog's null-supplier case; every other index takes the
      // default first piece.
      switch (index) {
        case 11 -> array[0] = decodeString(-918407490 - -(char)-30928, -918407490 - -(char)-18629, (int)key);
        default -> array[0] = decodeString(-918407490 - -(char)-30927, 918407490 - (char)-28046, (int)key);
      }
    }
    array[1] = decodeString(-918407490 - -(char)-30933, -918407490 - -(char)-26223, (int)key);
    if (flags != null) {
      switch (index) {
        case 1 -> array[2] = decodeString(-918407490 - -(char)-30931, -918407490 - -(char)-23692, (int)key);
        case 2 -> array[2] = decodeString(-918407490 - -(char)-30932, -918407490 - -(char)-17009, (int)key);
        case 3 -> array[2] = decodeString(-918407490 - -(char)-30937, -918407490 - -(char)-14060, (int)key);
        case 4 -> array[2] = decodeString(-918407490 - -(char)-30938, -918407490 - -28409, (int)key);
        case 5 -> array[2] = decodeString(-918407490 - -(char)-30935, -918407490 - -23919, (int)key);
        case 6 -> array[2] = decodeString(-918407490 - -(char)-30936, -918407490 - -(char)-15171, (int)key);
        case 7, 8 -> array[2] = decodeString(-918407490 - -(char)-30941, 918407490 - 32415, (int)key);
        case 9 -> array[2] = decodeString(-918407490 - -(char)-30942, 918407490 - 31856, (int)key);
        case 10, 11 -> array[2] = decodeString(-918407490 - -(char)-30939, 918407490 - (char)-17879, (int)key);
        default -> array[2] = decodeString(-918407490 - -(char)-30934, 918407490 - (char)-24069, (int)key);
      }
    }
    // String.format fills the format's placeholders from the three-element array.
    throw new IllegalArgumentException(String.format(format, array));
  }

  /**
   * Returns the decoded string at an offset computed from id and skipEnd. It decodes on first use
   * and caches the result, so later calls for the same offset return the cached value whatever
   * skipStart they pass.
   */
  private static String decodeString(int id, int skipStart, int skipEnd) {
    // Xoring id, skipEnd and a constant, then keeping the low 16 bits, yields the offset; it must
    // fall in 0 to 14 to index both tables.
    int offset = (id ^ skipEnd ^ 0xffff8cc0) & 0xffff;
    if (cachedStrings[offset] == null) {
      char[] key_array = obfuscated_strings[offset].toCharArray();
      int seed;
      // Only the low byte of the first char selects the seed, so chars above 0xFF map the same way
      // as their low byte.
      switch (key_array[0] & 0xff) {
        case 0 -> {
          seed = 193;
        }
        case 1 -> {
          seed = 24;
        }
        case 2 -> {
          seed = 37;
        }
        case 3 -> {
          seed = 169;
        }
        case 4 -> {
          seed = 111;
        }
        case 5 -> {
          seed = 165;
        }
        case 6 -> {
          seed = 56;
        }
        case 7 -> {
          seed = 45;
        }
        case 8 -> {
          seed = 195;
        }
        case 9 -> {
          seed = 14;
        }
        case 10 -> {
          seed = 30;
        }
        case 11 -> {
          seed = 138;
        }
        case 12 -> {
          seed = 201;
        }
        case 13 -> {
          seed = 48;
        }
        case 14 -> {
          seed = 143;
        }
        case 15 -> {
          seed = 127;
        }
        case 16 -> {
          seed = 53;
        }
        case 17 -> {
          seed = 229;
        }
        case 18 -> {
          seed = 49;
        }
        case 19 -> {
          seed = 35;
        }
        case 20 -> {
          seed = 196;
        }
        case 21 -> {
          seed = 52;
        }
        case 22 -> {
          seed = 132;
        }
        case 23 -> {
          seed = 78;
        }
        case 24 -> {
          seed = 153;
        }
        case 25 -> {
          seed = 47;
        }
        case 26 -> {
          seed = 21;
        }
        case 27 -> {
          seed = 228;
        }
        case 28 -> {
          seed = 209;
        }
        case 29 -> {
          seed = 188;
        }
        case 30 -> {
          seed = 155;
        }
        case 31 -> {
          seed = 230;
        }
        case 32 -> {
          seed = 46;
        }
        case 33 -> {
          seed = 149;
        }
        case 34 -> {
          seed = 236;
        }
        case 35 -> {
          seed = 61;
        }
        case 36 -> {
          seed = 144;
        }
        case 37 -> {
          seed = 72;
        }
        case 38 -> {
          seed = 161;
        }
        case 39 -> {
          seed = 120;
        }
        case 40 -> {
          seed = 73;
        }
        case 41 -> {
          seed = 109;
        }
        case 42 -> {
          seed = 133;
        }
        case 43 -> {
          seed = 163;
        }
        case 44 -> {
          seed = 54;
        }
        case 45 -> {
          seed = 87;
        }
        case 46 -> {
          seed = 183;
        }
        case 47 -> {
          seed = 101;
        }
        case 48 -> {
          seed = 125;
        }
        case 49 -> {
          seed = 64;
        }
        case 50 -> {
          seed = 162;
        }
        case 51 -> {
          seed = 70;
        }
        case 52 -> {
          seed = 158;
        }
        case 53 -> {
          seed = 38;
        }
        case 54 -> {
          seed = 71;
        }
        case 55 -> {
          seed = 231;
        }
        case 56 -> {
          seed = 179;
        }
        case 57 -> {
          seed = 116;
        }
        case 58 -> {
          seed = 41;
        }
        case 59 -> {
          seed = 227;
        }
        case 60 -> {
          seed = 253;
        }
        case 61 -> {
          seed = 139;
        }
        case 62 -> {
          seed = 199;
        }
        case 63 -> {
          seed = 157;
        }
        case 64 -> {
          seed = 126;
        }
        case 65 -> {
          seed = 134;
        }
        case 66 -> {
          seed = 141;
        }
        case 67 -> {
          seed = 184;
        }
        case 68 -> {
          seed = 232;
        }
        case 69 -> {
          seed = 106;
        }
        case 70 -> {
          seed = 170;
        }
        case 71 -> {
          seed = 131;
        }
        case 72 -> {
          seed = 63;
        }
        case 73 -> {
          seed = 167;
        }
        case 74 -> {
          seed = 181;
        }
        case 75 -> {
          seed = 84;
        }
        case 76 -> {
          seed = 33;
        }
        case 77 -> {
          seed = 247;
        }
        case 78 -> {
          seed = 235;
        }
        case 79 -> {
          seed = 140;
        }
        case 80 -> {
          seed = 176;
        }
        case 81 -> {
          seed = 152;
        }
        case 82 -> {
          seed = 68;
        }
        case 83 -> {
          seed = 58;
        }
        case 84 -> {
          seed = 97;
        }
        case 85 -> {
          seed = 217;
        }
        case 86 -> {
          seed = 118;
        }
        case 87 -> {
          seed = 65;
        }
        case 88 -> {
          seed = 189;
        }
        case 89 -> {
          seed = 22;
        }
        case 90 -> {
          seed = 28;
        }
        case 91 -> {
          seed = 5;
        }
        case 92 -> {
          seed = 250;
        }
        case 93 -> {
          seed = 100;
        }
        case 94 -> {
          seed = 222;
        }
        case 95 -> {
          seed = 9;
        }
        case 96 -> {
          seed = 130;
        }
        case 97 -> {
          seed = 255;
        }
        case 98 -> {
          seed = 85;
        }
        case 99 -> {
          seed = 252;
        }
        case 100 -> {
          seed = 205;
        }
        case 101 -> {
          seed = 2;
        }
        case 102 -> {
          seed = 175;
        }
        case 103 -> {
          seed = 80;
        }
        case 104 -> {
          seed = 11;
        }
        case 105 -> {
          seed = 202;
        }
        case 106 -> {
          seed = 174;
        }
        case 107 -> {
          seed = 40;
        }
        case 108 -> {
          seed = 110;
        }
        case 109 -> {
          seed = 60;
        }
        case 110 -> {
          seed = 239;
        }
        case 111 -> {
          seed = 112;
        }
        case 112 -> {
          seed = 75;
        }
        case 113 -> {
          seed = 23;
        }
        case 114 -> {
          seed = 55;
        }
        case 115 -> {
          seed = 159;
        }
        case 116 -> {
          seed = 34;
        }
        case 117 -> {
          seed = 191;
        }
        case 118 -> {
          seed = 148;
        }
        case 119 -> {
          seed = 244;
        }
        case 120 -> {
          seed = 248;
        }
        case 121 -> {
          seed = 219;
        }
        case 122 -> {
          seed = 240;
        }
        case 123 -> {
          seed = 117;
        }
        case 124 -> {
          seed = 93;
        }
        case 125 -> {
          seed = 77;
        }
        case 126 -> {
          seed = 17;
        }
        case 127 -> {
          seed = 76;
        }
        case 128 -> {
          seed = 119;
        }
        case 129 -> {
          seed = 215;
        }
        case 130 -> {
          seed = 122;
        }
        case 131 -> {
          seed = 166;
        }
        case 132 -> {
          seed = 243;
        }
        case 133 -> {
          seed = 107;
        }
        case 134 -> {
          seed = 4;
        }
        case 135 -> {
          seed = 194;
        }
        case 136 -> {
          seed = 129;
        }
        case 137 -> {
          seed = 96;
        }
        case 138 -> {
          seed = 145;
        }
        case 139 -> {
          seed = 1;
        }
        case 140 -> {
          seed = 135;
        }
        case 141 -> {
          seed = 238;
        }
        case 142 -> {
          seed = 79;
        }
        case 143 -> {
          seed = 7;
        }
        case 144 -> {
          seed = 178;
        }
        case 145 -> {
          seed = 177;
        }
        case 146 -> {
          seed = 113;
        }
        case 147 -> {
          seed = 154;
        }
        case 148 -> {
          seed = 208;
        }
        case 149 -> {
          seed = 213;
        }
        case 150 -> {
          seed = 254;
        }
        case 151 -> {
          seed = 102;
        }
        case 152 -> {
          seed = 249;
        }
        case 153 -> {
          seed = 150;
        }
        case 154 -> {
          seed = 151;
        }
        case 155 -> {
          seed = 59;
        }
        case 156 -> {
          seed = 10;
        }
        case 157 -> {
          seed = 168;
        }
        case 158 -> {
          seed = 18;
        }
        case 159 -> {
          seed = 20;
        }
        case 160 -> {
          seed = 246;
        }
        case 161 -> {
          seed = 123;
        }
        case 162 -> {
          seed = 212;
        }
        case 163 -> {
          seed = 43;
        }
        case 164 -> {
          seed = 25;
        }
        case 165 -> {
          seed = 69;
        }
        case 166 -> {
          seed = 234;
        }
        case 167 -> {
          seed = 82;
        }
        case 168 -> {
          seed = 251;
        }
        case 169 -> {
          seed = 204;
        }
        case 170 -> {
          seed = 124;
        }
        case 171 -> {
          seed = 226;
        }
        case 172 -> {
          seed = 27;
        }
        case 173 -> {
          seed = 206;
        }
        case 174 -> {
          seed = 39;
        }
        case 175 -> {
          seed = 29;
        }
        case 176 -> {
          seed = 224;
        }
        case 177 -> {
          seed = 104;
        }
        case 178 -> {
          seed = 66;
        }
        case 179 -> {
          seed = 216;
        }
        case 180 -> {
          seed = 26;
        }
        case 181 -> {
          seed = 221;
        }
        case 182 -> {
          seed = 197;
        }
        case 183 -> {
          seed = 51;
        }
        case 184 -> {
          seed = 36;
        }
        case 185 -> {
          seed = 16;
        }
        case 186 -> {
          seed = 200;
        }
        case 187 -> {
          seed = 242;
        }
        case 188 -> {
          seed = 86;
        }
        case 189 -> {
          seed = 6;
        }
        case 190 -> {
          seed = 214;
        }
        case 191 -> {
          seed = 156;
        }
        case 192 -> {
          seed = 241;
        }
        case 193 -> {
          seed = 105;
        }
        case 194 -> {
          seed = 94;
        }
        case 195 -> {
          seed = 128;
        }
        case 196 -> {
          seed = 190;
        }
        case 197 -> {
          seed = 210;
        }
        case 198 -> {
          seed = 182;
        }
        case 199 -> {
          seed = 146;
        }
        case 200 -> {
          seed = 207;
        }
        case 201 -> {
          seed = 50;
        }
        case 202 -> {
          seed = 147;
        }
        case 203 -> {
          seed = 186;
        }
        case 204 -> {
          seed = 3;
        }
        case 205 -> {
          seed = 8;
        }
        case 206 -> {
          seed = 173;
        }
        case 207 -> {
          seed = 57;
        }
        case 208 -> {
          seed = 220;
        }
        case 209 -> {
          seed = 114;
        }
        case 210 -> {
          seed = 160;
        }
        case 211 -> {
          seed = 218;
        }
        case 212 -> {
          seed = 90;
        }
        case 213 -> {
          seed = 12;
        }
        case 214 -> {
          seed = 74;
        }
        case 215 -> {
          seed = 121;
        }
        case 216 -> {
          seed = 67;
        }
        case 217 -> {
          seed = 108;
        }
        case 218 -> {
          seed = 92;
        }
        case 219 -> {
          seed = 0;
        }
        case 220 -> {
          seed = 42;
        }
        case 221 -> {
          seed = 187;
        }
        case 222 -> {
          seed = 245;
        }
        case 223 -> {
          seed = 233;
        }
        case 224 -> {
          seed = 81;
        }
        case 225 -> {
          seed = 89;
        }
        case 226 -> {
          seed = 83;
        }
        case 227 -> {
          seed = 223;
        }
        case 228 -> {
          seed = 192;
        }
        case 229 -> {
          seed = 91;
        }
        case 230 -> {
          seed = 225;
        }
        case 231 -> {
          seed = 185;
        }
        case 232 -> {
          seed = 137;
        }
        case 233 -> {
          seed = 32;
        }
        case 234 -> {
          seed = 99;
        }
        case 235 -> {
          seed = 98;
        }
        case 236 -> {
          seed = 237;
        }
        case 237 -> {
          seed = 19;
        }
        case 238 -> {
          seed = 62;
        }
        case 239 -> {
          seed = 136;
        }
        case 240 -> {
          seed = 211;
        }
        case 241 -> {
          seed = 103;
        }
        case 242 -> {
          seed = 180;
        }
        case 243 -> {
          seed = 164;
        }
        case 244 -> {
          seed = 15;
        }
        case 245 -> {
          seed = 13;
        }
        case 246 -> {
          seed = 95;
        }
        case 247 -> {
          seed = 115;
        }
        case 248 -> {
          seed = 172;
        }
        case 249 -> {
          seed = 142;
        }
        case 250 -> {
          seed = 171;
        }
        case 251 -> {
          seed = 198;
        }
        case 252 -> {
          seed = 88;
        }
        case 253 -> {
          seed = 44;
        }
        case 254 -> {
          seed = 203;
        }
        default -> {
          seed = 31;
        }
      }
      int seed1 = seed;
      // Both per-string keys come from skipStart ^ skipEnd: the low byte feeds key1 and the next
      // byte feeds key2.
      int xorKey = skipStart ^ skipEnd;
      int key1 = (xorKey & 0xff) - seed1;
      // The subtraction can go below zero, and adding 256 wraps it back into 0 to 255. For
      // example, byte 0x10 minus seed 0x30 is -32, which becomes 224.
      if (key1 < 0) {
        key1 += 256;
      }
      int key2 = ((xorKey & 0xffff) >>> 8) - seed1;
      if (key2 < 0) {
        key2 += 256;
      }
      // Even and odd positions are decoded by two independent running keys, so each half of the
      // string depends only on its own key chain.
      for (int j = 0; j < key_array.length; j++) {
        if (j % 2 == 0) {
          key_array[j] = (char)(key_array[j] ^ key1);
          // After each char, the key is rotated right by 3 within 8 bits and mixed with the
          // decoded char, so every char depends on those before it at the same parity. For
          // example, key 0x01 rotates to 0x20.
          key1 = (key1 >>> 3 | key1 << 5) ^ key_array[j];
          key1 &= 0xFF;
        }
        else {
          key_array[j] = (char)(key_array[j] ^ key2);
          key2 = (key2 >>> 3 | key2 << 5) ^ key_array[j];
          key2 &= 0xFF;
        }
      }
      // Interning before caching makes equal decoded strings share one instance.
      cachedStrings[offset] = new String(key_array).intern();
    }
    return cachedStrings[offset];
  }

  /**
   * Throws any Throwable unchanged without wrapping or declaring it. At call sites T is inferred
   * as RuntimeException, and because the unchecked cast is erased, checked exceptions pass through
   * as well. The RuntimeException return type lets callers write throw rethrow(...), so the
   * compiler treats the call as ending the method.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
