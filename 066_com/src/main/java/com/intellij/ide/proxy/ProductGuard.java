/*
 * Static checks that decide session, service, consent, plugin and version-label outcomes, mostly
 * through reflection: CallHelper.findMethod turns a long id and the caller's key into a Method,
 * CallHelper.args builds its arguments, and each InvocationTargetException is unwrapped so the
 * callee's exception propagates, then rethrow passes it on unchecked. Text comes from the strings
 * table filled by the static initializer and is decoded on demand by decodeString into
 * stringCache. Most methods read InProductNotifier.getKey() once; a null marker runs the full
 * logic, while a non-null one usually returns an intermediate result directly. Per-call keys are
 * the method key XORed with constants, some split into int, short and int pieces.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.product.ClientId;
import com.intellij.ide.services.ClientSession;
import com.intellij.ide.product.InternalServices;
import com.intellij.ide.product.session.SessionInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.status.model.StatusModel;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.CallHelper;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class ProductGuard {
  /**
   * Set once in the static initializer from the ClientId returned by a resolved static method; any
   * failure there escapes through rethrow, so class initialization fails.
   */
  @NotNull
  public static final ClientId service;
  /**
   * Encoded table of 26 entries built by the static initializer; decodeString reads an entry only
   * the first time its slot is requested.
   */
  private static final String[] strings;
  /**
   * Decoded forms, one slot per strings entry; a slot stays null until decodeString fills it, and
   * from then on it is returned regardless of the seed passed.
   */
  private static final String[] stringCache;

  // Unpacks the encoded string table in two parts, then resolves the service value.
  static {
    try {
      // Master key for the initializer: serviceKey is derived from it, and the decodeString calls
      // below receive it cut to its low 32 bits by the int cast.
      long key = 54922407679950L;
      long serviceKey = key ^ 0xfcfe1c2dc9L;
      String[] decodedStrings = new String[26];
      int count = 0;
      String data = "";
      int dataLength = ""
        .length();
      int chunkLength = 4;
      int position = -1;
      // XOR mask for the first part of the data; the second part switches it to 76.
      int mask = 30;
      boolean lastPart = false;
      while (true) {
        position++;
        // position starts at -1 and is pre-incremented, so the first chunk starts at offset 0; for
        // later chunks the increment steps past the length char read at the current position.
        char[] chars = data.substring(position, position + chunkLength).toCharArray();
        int index = 0;
        do {
          int salt;
          // Each char is XORed with mask ^ salt, where salt cycles through seven fixed values by
          // index % 7; index 8 uses the case 1 salt 68, so with mask 30 that char is XORed with 30
          // ^ 68 = 90.
          switch (index % 7) {
            case 0:
              salt = 27;
              break;
            case 1:
              salt = 68;
              break;
            case 2:
              salt = 98;
              break;
            case 3:
              salt = 96;
              break;
            case 4:
              salt = 26;
              break;
            case 5:
              salt = 115;
              break;
            default:
              salt = 125;
              break;
          }
          chars[index] = (char) (chars[index] ^ (mask ^ salt));
          index++;
        }
        while (index < chars.length);
        // Decoded chunks fill consecutive slots, so the number of chunks across both parts must
        // not exceed 26; interning makes equal strings share one instance.
        decodedStrings[count++] = new String(chars).intern();
        if ((position += chunkLength) < dataLength) {
          // each following chunk length is stored right after the previous chunk
          chunkLength = data.charAt(position);
          continue;
        }
        // The first time data runs out, the lines below swap in the second part with its own first
        // chunk length and mask; the second time, lastPart ends the loop.
        if (lastPart) {
          break;
        }
        data = "";
        dataLength = ""
          .length();
        chunkLength = 24;
        position = -1;
        mask = 76;
        lastPart = true;
      }
      strings = decodedStrings;
      // Sized like the table so decodeString can use one slot number for both arrays.
      stringCache = new String[26];
      // The arguments are serviceKey and two decoded strings; the method id and key given to
      // findMethod pick the static method whose ClientId result becomes service.
      Object[] serviceArgs = CallHelper.args(serviceKey,
                                             decodeString(-1634049690 - 31210, -1634049690 + -(char) -29127, (int) key),
                                             decodeString(-1634049690 - 31219, -1634049690 - 27401, (int) key));
      Method serviceMethod = CallHelper.findMethod(-7703967835203840464L, key);
      ClientId value;
      try {
        value = (ClientId) serviceMethod.invoke(null, serviceArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception surfaces the callee's own exception type instead of the
        // reflection wrapper; every reflective call in this class follows the same pattern.
        throw e.getTargetException();
      }
      service = value;
    }
    catch (Throwable t) {
      // rethrow lets checked throwables leave a static initializer, which cannot declare them.
      throw rethrow(t);
    }
  }

  /**
   * Runs a handler on callback between an opening call and a closing call made in finally. The
   * handler is a MatchedHandler when a decoded string equals, ignoring case, the string a resolved
   * static method returns for another decoded argument, and a DefaultHandler otherwise.
   */
  public static void applyConsent(long key, Callback callback) {
    try {
      long lockKey = key ^ 0xea133f80732L;
      long handlerKey = key ^ 0x3fe0378e8720L;
      long releaseKey = key ^ 0x5ceca1f1a64eL;
      Object[] lockArgs = CallHelper.args(lockKey);
      Method lockMethod = CallHelper.findMethod(-1903189833561520604L, key);
      try {
        // The result of this call is discarded; the finally block invokes the same method id again
        // and calls the closing method on that fresh result.
        lockMethod.invoke(null, lockArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        String expected = decodeString(586538250 - 18565, 586538250 - 4974, (int) key);
        Object[] propertyArgs = CallHelper.args(decodeString(586538250 - 18566, -586538250 - -1107, (int) key));
        Method propertyMethod = CallHelper.findMethod(-1875410639794974116L, key);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // equalsIgnoreCase returns false for a null argument, so a missing value selects
        // DefaultHandler.
        Object handler = expected.equalsIgnoreCase(actual) ? new MatchedHandler() : new DefaultHandler();
        Object[] handlerArgs = CallHelper.args(callback, handlerKey);
        Method handlerMethod = CallHelper.findMethod(-1808928254901874759L, key);
        try {
          // The resolved method runs on the chosen handler instance with callback and handlerKey
          // as arguments.
          handlerMethod.invoke(handler, handlerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      finally {
        // Reached even when the handler call threw, so the closing call below is attempted
        // whenever the opening call succeeded.
        Object[] currentLockArgs = CallHelper.args(lockKey);
        Method currentLockMethod = CallHelper.findMethod(-1903189833561520604L, key);
        Object lock;
        try {
          lock = currentLockMethod.invoke(null, currentLockArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] releaseArgs = CallHelper.args(releaseKey);
        Method releaseMethod = CallHelper.findMethod(-1902796932687261477L, key);
        try {
          releaseMethod.invoke(lock, releaseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Scans Window.getWindows() and returns true at the first window that is a visible Frame; an
   * empty array or no visible frame gives false. With a non-null marker the loop breaks on its
   * first pass, so the result is false.
   */
  public static boolean hasVisibleFrame(long key) {
    String marker = InProductNotifier.getKey();
    Window[] windows = Window.getWindows();
    int windowCount = windows.length;
    int i = 0;
    while (i < windowCount) {
      Window window = windows[i];
      if (key >= 0L && marker == null) {
        if (window instanceof Frame) {
          if (window.isVisible()) {
            return true;
          }
        }
        i++;
      }
      if (marker != null) {
        break;
      }
    }
    return false;
  }

  /**
   * With a null marker, reports whether StartupUtil.isInitialStart has not yet completed; with a
   * marker set, whether it has. A positive key with a null marker and a null deferred returns
   * false before isCompleted would be called.
   */
  public static boolean isStartupPending(long key) {
    String marker = InProductNotifier.getKey();
    CompletableDeferred initialStart = StartupUtil.isInitialStart;
    if (key > 0L && marker == null && initialStart == null) {
      return false;
    }
    boolean completed = initialStart.isCompleted();
    if (marker != null) {
      return completed;
    }
    return !completed;
  }

  /**
   * Compares clientId by reference, not with equals, against a static value read through
   * CallHelper.findField, so two distinct but equal ClientId objects do not match.
   */
  public static boolean isCurrentService(@NotNull ClientId clientId, long key) {
    try {
      String marker = InProductNotifier.getKey();
      Object current = marker;
      if (key >= 0L) {
        // Code 0 is passed to a resolved static method when both the marker and clientId are null.
        if (marker == null && clientId == null) {
          Object[] reportArgs = CallHelper.args(0);
          Method reportMethod = CallHelper.findMethod(-5341203930828605428L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        current = CallHelper.findField(-5337424533650693019L, key).get(null);
      }
      return clientId == (ClientId) current;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns true when a decoded string equals, ignoring case, the string a resolved static method
   * returns for another decoded argument; otherwise the decision goes to a resolved static method
   * taking (int, ClientId, short, int, Callback), the same parameter order as isAllowed. A
   * non-null marker returns the comparison alone.
   */
  public static boolean matchesName(@NotNull ClientId clientId, @NotNull long key, @NotNull Callback callback) {
    try {
      long allowKey = key ^ 0x50fcdcb5f1bbL;
      // Splits allowKey into its upper 32 bits, bits 16 to 31 and bits 0 to 15; for allowKey
      // 0x123456789ABC that gives high 0x1234, mid 0x5678 and low 0x9ABC, which the receiving
      // method rejoins.
      int allowHigh = (int) (allowKey >>> 32);
      int allowMid = (int) (allowKey << 32 >>> 48);
      int allowLow = (int) (allowKey << 48 >>> 48);
      String marker = InProductNotifier.getKey();
      // Codes 1 and 2 are passed for a null clientId and, with a positive key, a null callback.
      if (clientId == null) {
        Object[] reportArgs = CallHelper.args(1);
        Method reportMethod = CallHelper.findMethod(2290420868486648357L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (key > 0L && callback == null) {
        Object[] reportArgs = CallHelper.args(2);
        Method reportMethod = CallHelper.findMethod(2290420868486648357L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String expected = decodeString(-85719780 - -26767, -85719780 - -20990, (int) key);
      Object[] propertyArgs = CallHelper.args(decodeString(-85719780 - -26766, -85719780 - -23189, (int) key));
      Method propertyMethod = CallHelper.findMethod(2077572288967453552L, key);
      String actual;
      try {
        actual = (String) propertyMethod.invoke(null, propertyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = expected.equalsIgnoreCase(actual);
      if (marker != null) {
        return matches;
      }
      if (matches) {
        return true;
      }
      // The mid piece goes as a short, matching the short parameter in the second position of the
      // split key.
      Object[] allowArgs = CallHelper.args(allowHigh, clientId, (short) allowMid, allowLow, callback);
      Method allowMethod = CallHelper.findMethod(2255698931410490439L, key);
      try {
        return (Boolean) allowMethod.invoke(null, allowArgs);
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
   * Gets the current ClientId from callback and compares it with clientId using equals. With a
   * null marker and positive keyLow, an equal id returns false at once; otherwise a second
   * resolved call on callback decides and its result is negated. With a null marker and keyLow of
   * zero or less, the result is true exactly when the ids differ; with a marker set the raw
   * comparison is returned.
   */
  public static boolean isAllowed(@NotNull int keyHigh, @NotNull ClientId clientId, short keyMid, int keyLow,
                                  @NotNull Callback callback) {
    try {
      // the key is passed split into three parts
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long currentKey = key ^ 0x4e5113f95424L;
      long blockKey = key ^ 0x42d818b3edf0L;
      String marker = InProductNotifier.getKey();
      // Codes 3 and 4 are passed for a null clientId and, with positive keyHigh, a null callback.
      if (clientId == null) {
        Object[] reportArgs = CallHelper.args(3);
        Method reportMethod = CallHelper.findMethod(-1264837108905008226L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh > 0 && callback == null) {
        Object[] reportArgs = CallHelper.args(4);
        Method reportMethod = CallHelper.findMethod(-1264837108905008226L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = CallHelper.args(currentKey);
      Method currentMethod = CallHelper.findMethod(-1243489831149484537L, key);
      ClientId current;
      try {
        current = (ClientId) currentMethod.invoke(callback, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matches = clientId.equals(current);
      if (keyLow > 0 && marker == null) {
        if (matches) {
          return false;
        }
        // The second call receives blockKey and clientId and runs on callback; its Boolean
        // replaces the equality result before the negation below.
        Object[] blockArgs = CallHelper.args(blockKey, clientId);
        Method blockMethod = CallHelper.findMethod(-1261094935278730158L, key);
        try {
          matches = (Boolean) blockMethod.invoke(callback, blockArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (marker != null) {
        return matches;
      }
      return !matches;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With a positive key, asks callback for the InternalServices of clientId and then asks those
   * services, with checkKey split in three pieces, for the Boolean that becomes the result. Codes
   * 5 and 6 are passed for a null clientId and, with a null marker, a null callback.
   */
  public static boolean isEnabledFor(@NotNull long key, @NotNull ClientId clientId, @NotNull Callback callback) {
    try {
      long servicesKey = key ^ 0x3f4ad9eb872bL;
      long checkKey = key ^ 0x6d7968f63695L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      String marker = InProductNotifier.getKey();
      if (clientId == null) {
        Object[] reportArgs = CallHelper.args(5);
        Method reportMethod = CallHelper.findMethod(-1090973125759648464L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = callback;
      if (key > 0L) {
        if (marker == null && callback == null) {
          Object[] reportArgs = CallHelper.args(6);
          Method reportMethod = CallHelper.findMethod(-1090973125759648464L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] servicesArgs = CallHelper.args(clientId, servicesKey);
        Method servicesMethod = CallHelper.findMethod(-1147529907563272333L, key);
        try {
          result = servicesMethod.invoke(callback, servicesArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      InternalServices services = (InternalServices) result;
      Object enabled = services;
      if (key >= 0L) {
        // A missing services object returns false here when the marker is null and the key is not
        // negative, so the check below is never invoked on null.
        if (marker == null && services == null) {
          return false;
        }
        Object[] checkArgs = CallHelper.args(checkHigh, (short) checkMid, checkLow);
        Method checkMethod = CallHelper.findMethod(-897540557235097661L, key);
        try {
          enabled = checkMethod.invoke(services, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) enabled;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With a positive key and null marker, returns the static SessionInfo field for the first case
   * that holds, in this order: no current ClientId, no services, the readyKey check, no status
   * model, then five Boolean checks on the model, falling back to a final field. Each field is
   * read through CallHelper.findField, and a null value passes a distinct code from 8 to 17 before
   * the null is returned.
   */
  @NotNull
  static SessionInfo resolveProvider(@NotNull Callback callback, long key) {
    try {
      long currentKey = key ^ 0x79f45a5cef60L;
      long servicesKey = key ^ 0x780eab2b22c1L;
      long readyKey = key ^ 0x170b07effecbL;
      int readyHigh = (int) (readyKey >>> 32);
      int readyMid = (int) (readyKey << 32 >>> 48);
      int readyLow = (int) (readyKey << 48 >>> 48);
      long modelKey = key ^ 0x6ad21a0fd08cL;
      int modelHigh = (int) (modelKey >>> 32);
      int modelMid = (int) (modelKey << 32 >>> 48);
      int modelLow = (int) (modelKey << 48 >>> 48);
      long stateKey = key ^ 0x1483ee1fb625L;
      long firstCheckKey = key ^ 0x5b3bd180246cL;
      long secondCheckKey = key ^ 0x74d3958a5a2aL;
      long thirdCheckKey = key ^ 0x27a1d6ee3467L;
      long fourthCheckKey = key ^ 0x250ff79c0294L;
      String marker = InProductNotifier.getKey();
      if (marker == null && callback == null) {
        Object[] reportArgs = CallHelper.args(7);
        Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArgs = CallHelper.args(currentKey);
      Method currentMethod = CallHelper.findMethod(6195276553038069059L, key);
      ClientId current;
      try {
        current = (ClientId) currentMethod.invoke(callback, currentArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result = current;
      if (key > 0L) {
        // A missing current ClientId returns before any services lookup; this field is shared with
        // the no-services and no-model cases, which pass codes 9 and 11 instead of 8.
        if (current == null) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6140365018974360019L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(8);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] servicesArgs = CallHelper.args(current, servicesKey);
        Method servicesMethod = CallHelper.findMethod(6195089300972716697L, key);
        try {
          result = servicesMethod.invoke(callback, servicesArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      InternalServices services = (InternalServices) result;
      if (key >= 0L && marker == null && services == null) {
        SessionInfo info = (SessionInfo) CallHelper.findField(6140365018974360019L, key).get(null);
        if (info == null) {
          Object[] reportArgs = CallHelper.args(9);
          Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return info;
      }
      if (marker == null) {
        // The readyKey check runs only with a null marker; a true result returns the field for
        // code 10 without touching the status model.
        Object[] readyArgs = CallHelper.args(readyHigh, (short) readyMid, readyLow);
        Method readyMethod = CallHelper.findMethod(6225724542738341501L, key);
        boolean ready;
        try {
          ready = (Boolean) readyMethod.invoke(services, readyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (ready) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6139815988174391817L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(10);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
      }
      // The status model comes from services with modelKey split in three pieces.
      Object[] modelArgs = CallHelper.args(modelHigh, (short) modelMid, modelLow);
      Method modelMethod = CallHelper.findMethod(6240034353164505591L, key);
      try {
        result = modelMethod.invoke(services, modelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      StatusModel model = (StatusModel) result;
      Object state = model;
      if (key > 0L) {
        if (marker == null && model == null) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6140365018974360019L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(11);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] stateArgs = CallHelper.args(stateKey);
        Method stateMethod = CallHelper.findMethod(6192574153420730374L, key);
        try {
          state = stateMethod.invoke(model, stateArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // flag holds the first model check; each later check replaces it only after the previous one
      // was false.
      boolean flag = (Boolean) state;
      if (key > 0L && marker == null) {
        if (flag) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6139931212059621015L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(12);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] firstArgs = CallHelper.args(firstCheckKey);
        Method firstMethod = CallHelper.findMethod(6192965065327467884L, key);
        try {
          flag = (Boolean) firstMethod.invoke(model, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6139596411126666975L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(13);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] secondArgs = CallHelper.args(secondCheckKey);
        Method secondMethod = CallHelper.findMethod(6192462879755112262L, key);
        try {
          flag = (Boolean) secondMethod.invoke(model, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (flag) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6140074768661605455L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(14);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] thirdArgs = CallHelper.args(thirdCheckKey);
        Method thirdMethod = CallHelper.findMethod(6193020947982429820L, key);
        try {
          flag = (Boolean) thirdMethod.invoke(model, thirdArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a marker set, the checks before this point and this block are skipped, so the state
      // result alone chooses between the field for code 16 and the final field.
      if (marker == null) {
        if (flag) {
          SessionInfo info = (SessionInfo) CallHelper.findField(6139653177985182679L, key).get(null);
          if (info == null) {
            Object[] reportArgs = CallHelper.args(15);
            Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return info;
        }
        Object[] fourthArgs = CallHelper.args(fourthCheckKey);
        Method fourthMethod = CallHelper.findMethod(6192596044546437139L, key);
        try {
          flag = (Boolean) fourthMethod.invoke(model, fourthArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        SessionInfo info = (SessionInfo) CallHelper.findField(6139678463654023571L, key).get(null);
        if (info == null) {
          Object[] reportArgs = CallHelper.args(16);
          Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return info;
      }
      SessionInfo info = (SessionInfo) CallHelper.findField(6139975084599649171L, key).get(null);
      // The final field's null check is made only for a positive key.
      if (key > 0L && info == null) {
        Object[] reportArgs = CallHelper.args(17);
        Method reportMethod = CallHelper.findMethod(6140186386824272090L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return info;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Invokes a no-argument resolved method on the current Application. A false result returns true;
   * a true result returns whether a resolved static method called with countKey gives a non-zero
   * int. With a marker set the first result is returned unchanged.
   */
  public static boolean isTestApplication(long key) {
    try {
      long countKey = key ^ 0x1094e84a8ffcL;
      String marker = InProductNotifier.getKey();
      Application application = ApplicationManager.getApplication();
      Object[] flagArgs = CallHelper.noArgs();
      Method flagMethod = CallHelper.findMethod(7771208650351566448L, key);
      boolean flag;
      try {
        flag = (Boolean) flagMethod.invoke(application, flagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker != null) {
        return flag;
      }
      if (!flag) {
        return true;
      }
      Object[] countArgs = CallHelper.args(countKey);
      Method countMethod = CallHelper.findMethod(7535090921291117516L, key);
      int count;
      try {
        count = (Integer) countMethod.invoke(null, countArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rejoins the split key, obtains a target from a resolved static method using lookupKey in three
   * pieces, then returns the Boolean of a second static method given the target, checkKey and
   * clientId. A null clientId passes code 18 first; unlike most methods here it does not read the
   * marker.
   */
  public static boolean isAllowedForService(@NotNull int keyHigh, short keyMid, @NotNull ClientId clientId, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x46cc12331ba8L;
      int lookupHigh = (int) (lookupKey >>> 32);
      int lookupMid = (int) (lookupKey << 32 >>> 48);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long checkKey = key ^ 0x59009dbe4279L;
      if (clientId == null) {
        Object[] reportArgs = CallHelper.args(18);
        Method reportMethod = CallHelper.findMethod(-7905477134523867226L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] lookupArgs = CallHelper.args(lookupHigh, (short) lookupMid, lookupLow);
      Method lookupMethod = CallHelper.findMethod(-7932388671413919844L, key);
      Object target;
      try {
        target = lookupMethod.invoke(null, lookupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] checkArgs = CallHelper.args(target, checkKey, clientId);
      Method checkMethod = CallHelper.findMethod(-7920816638665927246L, key);
      try {
        return (Boolean) checkMethod.invoke(null, checkArgs);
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
   * Allows a session only when a resolved check on clientId returns true and a second check on
   * session returns false. With a marker set, the clientId check result is returned directly. Code
   * 19 is passed for a null clientId when the marker is null.
   */
  public static boolean isSessionAllowed(@Nullable ClientSession session, @NotNull long key, @NotNull ClientId clientId) {
    try {
      long enabledKey = key ^ 0x2e1f1d4f754eL;
      long blockedKey = key ^ 0x241ea53bed26L;
      String marker = InProductNotifier.getKey();
      if (marker == null && clientId == null) {
        Object[] reportArgs = CallHelper.args(19);
        Method reportMethod = CallHelper.findMethod(-3444335146037862945L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] enabledArgs = CallHelper.args(enabledKey);
      Method enabledMethod = CallHelper.findMethod(-3441201384884563277L, key);
      boolean enabled;
      try {
        enabled = (Boolean) enabledMethod.invoke(clientId, enabledArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (marker != null) {
        return enabled;
      }
      if (!enabled) {
        return false;
      }
      Object result = session;
      if (key >= 0L) {
        // A null session is refused here when the key is not negative, before any call is made on
        // it.
        if (session == null) {
          return false;
        }
        Object[] blockedArgs = CallHelper.args(blockedKey);
        Method blockedMethod = CallHelper.findMethod(-3211183802666831219L, key);
        try {
          result = blockedMethod.invoke(session, blockedArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean blocked = (Boolean) result;
      return !blocked;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a display label around a version string. With a null marker the version comes from a
   * chain of resolved calls: callback's current value goes to a static method, its result receives
   * a mapper asking callback for a name per ClientId, and that result receives a supplier of the
   * version name from ApplicationInfoImpl.getShadowInstance(). The label is decoded text formatted
   * through a resolved static method with the version as argument.
   */
  @Nls
  @NotNull
  static String buildVersionLabel(@NotNull int keyHigh, short keyMid, @NotNull Callback callback, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long currentKey = key ^ 0x3ac654dd0e88L;
      long messageKey = key ^ 0x74396e59ab72L;
      String marker = InProductNotifier.getKey();
      Object result = callback;
      if (marker == null) {
        if (callback == null) {
          // Code 20 is passed for a null callback.
          Object[] reportArgs = CallHelper.args(20);
          Method reportMethod = CallHelper.findMethod(-5413870123044275918L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] currentArgs = CallHelper.args(currentKey);
        Method currentMethod = CallHelper.findMethod(-5471231426095342421L, key);
        Object current;
        try {
          current = currentMethod.invoke(callback, currentArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArgs = CallHelper.args(current);
        Method wrapMethod = CallHelper.findMethod(-5450471385527467536L, key);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mapper resolves its method with its own fixed key, not the caller's, and goes
        // through rethrow because a Function cannot declare checked exceptions.
        Object[] mapArgs = CallHelper.args((Function<ClientId, String>) item -> {
          try {
            long nameKey = 109408259133104L;
            Object[] nameArgs = CallHelper.args(item);
            Method nameMethod = CallHelper.findMethod(-3710338120981575106L, nameKey);
            try {
              return (String) nameMethod.invoke(callback, nameArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        });
        Method mapMethod = CallHelper.findMethod(-5450236405799176105L, key);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] fallbackArgs = CallHelper.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
          .getVersionName());
        Method fallbackMethod = CallHelper.findMethod(-5413664578990487912L, key);
        try {
          result = fallbackMethod.invoke(mapped, fallbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String) result;
      // measure starts as a blank flag, 1 for an empty or whitespace-only version, and is later
      // reused for the length.
      int measure = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      if (marker == null) {
        if (measure != 0) {
          // For a blank version the label is decoded text; with keyMid of zero or less it is
          // returned unformatted, otherwise it is formatted with no arguments, and code 21 is
          // passed when that yields null.
          String text = decodeString(1635098250 + 10288, 1635098250 + 23669, (int) key);
          if (keyMid <= 0) {
            return text;
          }
          Object[] messageArgs = CallHelper.args(text, messageKey, new Object[0]);
          Method messageMethod = CallHelper.findMethod(-5228937360318375690L, key);
          try {
            text = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (text != null) {
            return text;
          }
          Object[] reportArgs = CallHelper.args(21);
          Method reportMethod = CallHelper.findMethod(-5413870123044275918L, key);
          try {
            reportMethod.invoke(null, reportArgs);
            return text;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A negative keyHigh passes code 22 and returns the version as it is.
        if (keyHigh < 0) {
          Object[] reportArgs = CallHelper.args(22);
          Method reportMethod = CallHelper.findMethod(-5413870123044275918L, key);
          try {
            reportMethod.invoke(null, reportArgs);
            return version;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        measure = version.length();
      }
      // Versions longer than 25 chars are cut to their first 24 plus a decoded suffix: a 30-char
      // version keeps chars 0 to 23, and one of exactly 25 chars stays whole.
      int limit = 25;
      if (keyLow > 0) {
        if (measure > limit) {
          version = version.substring(0, 24) + decodeString(1635098250 + 10289, 1635098250 + 13200, (int) key);
        }
        // measure and limit are then reused as the index and seed that decode the label text.
        measure = 1635098250 + 10286;
        limit = 1635098250 + 10032;
      }
      String label = decodeString(measure, limit, (int) key);
      if (keyLow > 0) {
        int reportCode = 1;
        if (marker == null) {
          Object[] formatArgs = new Object[1];
          formatArgs[0] = version;
          // The version is the single format argument, handed over inside its own array.
          Object[] messageArgs = CallHelper.args(label, messageKey, formatArgs);
          Method messageMethod = CallHelper.findMethod(-5228937360318375690L, key);
          try {
            label = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A null formatted label passes code 22 and the null is returned.
          if (label != null) {
            return label;
          }
          reportCode = 22;
        }
        Object[] reportArgs = CallHelper.args(reportCode);
        Method reportMethod = CallHelper.findMethod(-5413870123044275918L, key);
        try {
          reportMethod.invoke(null, reportArgs);
          return label;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return label;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Filters PluginManager.getPlugins() through isDisabledProductPlugin; with a positive key, a
   * null filter result passes code 23.
   */
  @NotNull
  public static @Unmodifiable List getDisabledProductPlugins(long key) {
    try {
      List plugins = ContainerUtil.filter(PluginManager.getPlugins(),
                                          plugin -> isDisabledProductPlugin((IdeaPluginDescriptor) plugin));
      if (key > 0L && plugins == null) {
        Object[] reportArgs = CallHelper.args(23);
        Method reportMethod = CallHelper.findMethod(-4002566360397314664L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return plugins;
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Grants the non-commercial trace data collection permission in LocalConsentOptions when
   * TraceConsentManager reports that trace consent can be collected. With a null marker and no
   * manager instance it returns without changing anything.
   */
  public static void updateTraceConsent(int keyHigh, short keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    String marker = InProductNotifier.getKey();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (marker == null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  /**
   * True for a disabled plugin whose product code is non-null; with a marker set the enabled state
   * is ignored and only the product code counts.
   */
  private static boolean isDisabledProductPlugin(IdeaPluginDescriptor descriptor) {
    long key = 70216400239988L;
    String marker = InProductNotifier.getKey();
    if (marker == null && descriptor.isEnabled()) {
      return false;
    }
    return descriptor.getProductCode() != null;
  }

  /**
   * Builds a message from a decoded template and decoded values, then throws: codes 8 to 17 and 21
   * to 23 give IllegalStateException with two values, any other code IllegalArgumentException with
   * three. Code 9 fills values[0] and values[1] and throws IllegalStateException, while code 4
   * fills three values and throws IllegalArgumentException. It never returns normally.
   */
  private static void reportError(int code) {
    long key = 127963528797552L;
    String marker = InProductNotifier.getKey();
    String format;
    switch (code) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        // Template for the state-error codes; every other code uses the template below.
        format = decodeString(-726783150 - 15747, -726783150 - 19454, (int) key);
        break;
      default:
        format = decodeString(-726783150 - 15750, -726783150 + -(char) -27388, (int) key);
        break;
    }
    // With a null marker the array holds 2 or 3 values to match the chosen template; with a marker
    // set the size becomes the code itself.
    int size = code;
    if (marker == null) {
      switch (code) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] values = new Object[size];
    if (marker == null) {
      // values[0] groups the codes: 2, 4, 6, 7 and 20 are those passed at the null-callback checks
      // above, 18 and 19 those of the clientId checks in isAllowedForService and isSessionAllowed,
      // 8 to 17 and 21 to 23 the state codes, and 0, 1, 3 and 5 fall to the default.
      switch (code) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          values[0] = decodeString(-726783150 - 15753, -726783150 - 26549, (int) key);
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          values[0] = decodeString(-726783150 - 15754, -726783150 + -(char) -25200, (int) key);
          break;
        case 18:
        case 19:
          values[0] = decodeString(-726783150 - 15751, 726783150 + 23209, (int) key);
          break;
        default:
          values[0] = decodeString(-726783150 - 15748, 726783150 + 27964, (int) key);
          break;
      }
    }
    // with a marker present the cases fall through to the following ones
    switch (code) {
      // values[1] separates the default codes, codes 8 to 17, codes 21 and 22, and code 23.
      default:
        values[1] = decodeString(-726783150 - 15752, -726783150 - 11977, (int) key);
        if (marker == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        values[1] = decodeString(-726783150 - 15741, -726783150 + -(char) -31000, (int) key);
        if (marker == null) {
          break;
        }
      case 21:
      case 22:
        values[1] = decodeString(-726783150 - 15742, 726783150 + 25557, (int) key);
        if (marker == null) {
          break;
        }
      case 23:
        values[1] = decodeString(-726783150 - 15739, -726783150 - 26226, (int) key);
        break;
    }
    // values[2] follows the codes passed by each method: 1 and 2, 3 and 4, 5 and 6, 7, 18 and 19,
    // 20, and the default for code 0; codes 8 to 17 and 21 to 23 leave it unset, matching their
    // two-element array when the marker is null.
    switch (code) {
      default:
        values[2] = decodeString(-726783150 - 15740, -726783150 - 12570, (int) key);
        if (marker == null) {
          break;
        }
      case 1:
      case 2:
        values[2] = decodeString(-726783150 - 15745, -726783150 + -(char) -24182, (int) key);
        if (marker == null) {
          break;
        }
      case 3:
      case 4:
        values[2] = decodeString(-726783150 - 15746, 726783150 + (char) -27879, (int) key);
        if (marker == null) {
          break;
        }
      case 5:
      case 6:
        values[2] = decodeString(-726783150 - 15743, 726783150 + 26382, (int) key);
        if (marker == null) {
          break;
        }
      case 7:
        values[2] = decodeString(-726783150 - 15744, 726783150 + 32508, (int) key);
        if (marker == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        if (marker == null) {
          break;
        }
      case 18:
      case 19:
        values[2] = decodeString(-726783150 - 15733, -726783150 - 17267, (int) key);
        if (marker == null) {
          break;
        }
      case 20:
        values[2] = decodeString(-726783150 - 15734, -726783150 + -(char) -28314, (int) key);
        break;
    }
    // values is passed as the varargs array itself, so each element fills one placeholder in
    // order.
    String message = String.format(format, values);
    RuntimeException error;
    switch (code) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        // The state codes are those passed when a looked-up value is null or a formatted text is
        // null, as opposed to argument checks.
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  // Decodes and caches an entry of the string table; the first char selects the start offset.
  private static String decodeString(int index, int seed, int key) {
    // The slot is index ^ key ^ 0x70b5 kept to 16 bits; it must be below 26 or the array access
    // throws.
    int slot = (index ^ key ^ 0x70b5) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded char picks the starting shift from this table.
      switch (chars[0] & 0xff) {
        case 0: shift = 153; break;
        case 1: shift = 84; break;
        case 2: shift = 113; break;
        case 3: shift = 99; break;
        case 4: shift = 154; break;
        case 5: shift = 184; break;
        case 6: shift = 97; break;
        case 7: shift = 143; break;
        case 8: shift = 78; break;
        case 9: shift = 130; break;
        case 10: shift = 254; break;
        case 11: shift = 160; break;
        case 12: shift = 137; break;
        case 13: shift = 36; break;
        case 14: shift = 69; break;
        case 15: shift = 240; break;
        case 16: shift = 206; break;
        case 17: shift = 49; break;
        case 18: shift = 170; break;
        case 19: shift = 179; break;
        case 20: shift = 109; break;
        case 21: shift = 194; break;
        case 22: shift = 12; break;
        case 23: shift = 208; break;
        case 24: shift = 57; break;
        case 25: shift = 81; break;
        case 26: shift = 41; break;
        case 27: shift = 214; break;
        case 28: shift = 9; break;
        case 29: shift = 59; break;
        case 30: shift = 1; break;
        case 31: shift = 221; break;
        case 32: shift = 189; break;
        case 33: shift = 177; break;
        case 34: shift = 223; break;
        case 35: shift = 98; break;
        case 36: shift = 252; break;
        case 37: shift = 7; break;
        case 38: shift = 103; break;
        case 39: shift = 30; break;
        case 40: shift = 234; break;
        case 41: shift = 134; break;
        case 42: shift = 195; break;
        case 43: shift = 155; break;
        case 44: shift = 11; break;
        case 45: shift = 157; break;
        case 46: shift = 232; break;
        case 47: shift = 247; break;
        case 48: shift = 168; break;
        case 49: shift = 201; break;
        case 50: shift = 106; break;
        case 51: shift = 43; break;
        case 52: shift = 19; break;
        case 53: shift = 93; break;
        case 54: shift = 100; break;
        case 55: shift = 139; break;
        case 56: shift = 66; break;
        case 57: shift = 213; break;
        case 58: shift = 125; break;
        case 59: shift = 28; break;
        case 60: shift = 117; break;
        case 61: shift = 5; break;
        case 62: shift = 152; break;
        case 63: shift = 73; break;
        case 64: shift = 161; break;
        case 65: shift = 222; break;
        case 66: shift = 209; break;
        case 67: shift = 233; break;
        case 68: shift = 162; break;
        case 69: shift = 145; break;
        case 70: shift = 62; break;
        case 71: shift = 146; break;
        case 72: shift = 52; break;
        case 73: shift = 53; break;
        case 74: shift = 140; break;
        case 75: shift = 190; break;
        case 76: shift = 101; break;
        case 77: shift = 21; break;
        case 78: shift = 68; break;
        case 79: shift = 65; break;
        case 80: shift = 85; break;
        case 81: shift = 29; break;
        case 82: shift = 33; break;
        case 83: shift = 176; break;
        case 84: shift = 95; break;
        case 85: shift = 163; break;
        case 86: shift = 192; break;
        case 87: shift = 13; break;
        case 88: shift = 37; break;
        case 89: shift = 138; break;
        case 90: shift = 88; break;
        case 91: shift = 20; break;
        case 92: shift = 131; break;
        case 93: shift = 8; break;
        case 94: shift = 116; break;
        case 95: shift = 198; break;
        case 96: shift = 32; break;
        case 97: shift = 207; break;
        case 98: shift = 105; break;
        case 99: shift = 83; break;
        case 100: shift = 174; break;
        case 101: shift = 237; break;
        case 102: shift = 180; break;
        case 103: shift = 48; break;
        case 104: shift = 128; break;
        case 105: shift = 50; break;
        case 106: shift = 104; break;
        case 107: shift = 39; break;
        case 108: shift = 167; break;
        case 109: shift = 51; break;
        case 110: shift = 215; break;
        case 111: shift = 250; break;
        case 112: shift = 115; break;
        case 113: shift = 175; break;
        case 114: shift = 14; break;
        case 115: shift = 178; break;
        case 116: shift = 150; break;
        case 117: shift = 187; break;
        case 118: shift = 86; break;
        case 119: shift = 63; break;
        case 120: shift = 90; break;
        case 121: shift = 202; break;
        case 122: shift = 118; break;
        case 123: shift = 164; break;
        case 124: shift = 129; break;
        case 125: shift = 173; break;
        case 126: shift = 235; break;
        case 127: shift = 219; break;
        case 128: shift = 181; break;
        case 129: shift = 183; break;
        case 130: shift = 141; break;
        case 131: shift = 133; break;
        case 132: shift = 10; break;
        case 133: shift = 124; break;
        case 134: shift = 4; break;
        case 135: shift = 212; break;
        case 136: shift = 248; break;
        case 137: shift = 60; break;
        case 138: shift = 239; break;
        case 139: shift = 196; break;
        case 140: shift = 210; break;
        case 141: shift = 231; break;
        case 142: shift = 27; break;
        case 143: shift = 230; break;
        case 144: shift = 23; break;
        case 145: shift = 182; break;
        case 146: shift = 227; break;
        case 147: shift = 199; break;
        case 148: shift = 70; break;
        case 149: shift = 188; break;
        case 150: shift = 17; break;
        case 151: shift = 142; break;
        case 152: shift = 158; break;
        case 153: shift = 58; break;
        case 154: shift = 54; break;
        case 155: shift = 77; break;
        case 156: shift = 31; break;
        case 157: shift = 203; break;
        case 158: shift = 87; break;
        case 159: shift = 91; break;
        case 160: shift = 114; break;
        case 161: shift = 238; break;
        case 162: shift = 35; break;
        case 163: shift = 218; break;
        case 164: shift = 236; break;
        case 165: shift = 42; break;
        case 166: shift = 224; break;
        case 167: shift = 191; break;
        case 168: shift = 246; break;
        case 169: shift = 136; break;
        case 170: shift = 121; break;
        case 171: shift = 3; break;
        case 172: shift = 64; break;
        case 173: shift = 132; break;
        case 174: shift = 45; break;
        case 175: shift = 72; break;
        case 176: shift = 2; break;
        case 177: shift = 61; break;
        case 178: shift = 46; break;
        case 179: shift = 119; break;
        case 180: shift = 76; break;
        case 181: shift = 40; break;
        case 182: shift = 166; break;
        case 183: shift = 197; break;
        case 184: shift = 156; break;
        case 185: shift = 253; break;
        case 186: shift = 135; break;
        case 187: shift = 151; break;
        case 188: shift = 26; break;
        case 189: shift = 171; break;
        case 190: shift = 71; break;
        case 191: shift = 82; break;
        case 192: shift = 107; break;
        case 193: shift = 111; break;
        case 194: shift = 251; break;
        case 195: shift = 241; break;
        case 196: shift = 112; break;
        case 197: shift = 56; break;
        case 198: shift = 89; break;
        case 199: shift = 204; break;
        case 200: shift = 249; break;
        case 201: shift = 6; break;
        case 202: shift = 205; break;
        case 203: shift = 217; break;
        case 204: shift = 242; break;
        case 205: shift = 200; break;
        case 206: shift = 0; break;
        case 207: shift = 38; break;
        case 208: shift = 228; break;
        case 209: shift = 110; break;
        case 210: shift = 225; break;
        case 211: shift = 148; break;
        case 212: shift = 226; break;
        case 213: shift = 127; break;
        case 214: shift = 220; break;
        case 215: shift = 159; break;
        case 216: shift = 25; break;
        case 217: shift = 255; break;
        case 218: shift = 79; break;
        case 219: shift = 96; break;
        case 220: shift = 16; break;
        case 221: shift = 92; break;
        case 222: shift = 24; break;
        case 223: shift = 18; break;
        case 224: shift = 186; break;
        case 225: shift = 185; break;
        case 226: shift = 47; break;
        case 227: shift = 216; break;
        case 228: shift = 123; break;
        case 229: shift = 126; break;
        case 230: shift = 243; break;
        case 231: shift = 108; break;
        case 232: shift = 74; break;
        case 233: shift = 80; break;
        case 234: shift = 102; break;
        case 235: shift = 172; break;
        case 236: shift = 193; break;
        case 237: shift = 169; break;
        case 238: shift = 75; break;
        case 239: shift = 147; break;
        case 240: shift = 67; break;
        case 241: shift = 211; break;
        case 242: shift = 245; break;
        case 243: shift = 94; break;
        case 244: shift = 55; break;
        case 245: shift = 165; break;
        case 246: shift = 120; break;
        case 247: shift = 144; break;
        case 248: shift = 229; break;
        case 249: shift = 244; break;
        case 250: shift = 149; break;
        case 251: shift = 44; break;
        case 252: shift = 22; break;
        case 253: shift = 122; break;
        case 254: shift = 15; break;
        default: shift = 34; break;
      }
      int offset = shift;
      int mixed;
      // even and odd start as the low byte and the second byte of seed ^ key minus the shift,
      // wrapped into 0 to 255; a low byte of 10 with shift 20 gives even = 10 - 20 + 256 = 246.
      int even = ((mixed = seed ^ key) & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        char c = chars[i];
        if (parity == 0) {
          chars[i] = (char) (c ^ even);
          // After each char is decoded, its parity's key is rotated right by 3 within a byte and
          // XORed with the decoded char, so each output depends on all earlier chars of the same
          // parity; key 65 with a decoded char of 0 becomes 40.
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached after the first decode, so a later call for the same slot gets this result whatever
      // seed it passes.
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets T be inferred as RuntimeException at each throw rethrow(t) site, so
    // checked throwables pass without a throws clause; the return type only lets callers write
    // throw, since the method always throws.
    throw (T) thrown;
  }
}
