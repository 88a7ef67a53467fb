/*
 * Static helpers that show modal DialogWrapper dialogs, fetch a response from a service on a
 * background executor, and look up the EAP feedback consent. Most steps run through reflection:
 * f6.d(id, key) yields a Method, f6.a packs its arguments, and f6.c yields a field whose static
 * value is read. Public entry points take a long key, or its three parts, and XOR it with a
 * per-method constant. The result is passed on whole or split into int, short and int arguments
 * for the next call. The asynchronous path builds its dialog on the Swing event thread and
 * completes the returned future through a listener, while the synchronous paths hide the splash
 * and call show(). Strings come from a table that the static initializer fills and that a(...)
 * turns into text one entry at a time.
 */
package com.intellij.ide.H.r;

import com.intellij.ide.H.H.UR;
import com.intellij.ide.H.d.HS;
import com.intellij.ide.H.d.UW;
import com.intellij.ide.H.d.Uc;
import com.intellij.ide.H.d.f6;
import com.intellij.ide.IdeBundle;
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

/**
 * Has only static members; the arrays a and b are shared by every method that formats a message or
 * sets a dialog title.
 */
public final class p {

  // Start values for decoding a string, chosen by the first character of the encoded string.
  private static final int[] KEY_TABLE = {
      72, 64, 134, 192, 223, 108, 142, 153, 124, 133,
      69, 11, 97, 158, 230, 4, 100, 183, 112, 211,
      37, 180, 194, 236, 167, 66, 247, 27, 35, 166,
      61, 50, 62, 65, 181, 30, 5, 217, 209, 243,
      123, 32, 234, 20, 171, 221, 227, 55, 111, 164,
      156, 249, 89, 135, 193, 8, 58, 138, 76, 203,
      77, 95, 9, 44, 175, 213, 151, 113, 31, 147,
      54, 0, 150, 248, 105, 196, 177, 52, 70, 49,
      145, 155, 43, 99, 140, 98, 215, 190, 226, 148,
      16, 107, 132, 60, 172, 1, 184, 159, 241, 2,
      92, 188, 207, 94, 15, 125, 22, 40, 126, 251,
      91, 168, 191, 205, 127, 195, 255, 154, 136, 102,
      29, 216, 219, 176, 122, 47, 101, 87, 214, 242,
      13, 170, 82, 90, 10, 84, 137, 129, 149, 88,
      67, 208, 143, 117, 78, 152, 178, 26, 80, 81,
      34, 128, 39, 189, 36, 85, 187, 116, 93, 179,
      41, 110, 231, 130, 174, 25, 237, 46, 162, 160,
      225, 141, 246, 3, 106, 182, 114, 210, 139, 12,
      202, 42, 56, 186, 115, 48, 235, 120, 212, 173,
      96, 238, 232, 245, 218, 119, 63, 161, 185, 57,
      74, 197, 157, 73, 83, 204, 75, 200, 244, 220,
      250, 199, 201, 51, 33, 18, 229, 144, 169, 222,
      59, 165, 23, 109, 233, 198, 253, 163, 7, 118,
      19, 17, 24, 6, 103, 86, 38, 68, 252, 14,
      71, 21, 104, 240, 228, 45, 53, 224, 79, 131,
      121, 239, 28, 146, 254, 206
  };

  /**
   * Holds the 15 entries produced by the static initializer; each one is still in its intermediate
   * form and is finished by a(...).
   */
  private static final String[] a;
  /**
   * Cache parallel to a: slot i stays null until a(...) first finishes entry i, and later calls
   * return the cached string.
   */
  private static final String[] b;

  // Decodes the two encoded string blocks into the string table.
  static {
    // The capacity of 15 fixes the limit: together the two blocks may yield at most 15 chunks, or
    // the store at the end of each pass overflows the array.
    String[] decoded = new String[15];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first chunk's length is given here; every later length is read from the character
    // that follows the previous chunk.
    char chunkLength = '\u0012';
    int pos = -1;
    int key = 124;
    boolean lastBlock = false;
    while (true) {
      // pos starts at -1 so the first pass begins at 0; on later passes this increment steps over
      // the length character read at the end of the previous pass.
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int k = 0;
      do {
        int mask;
        // The mask cycles with the position modulo 7, so position 9 uses the same mask as position
        // 2, and each mask is combined with the block's key before the XOR.
        switch (k % 7) {
          case 0:
            mask = 119;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 87;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 36;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 2;
            break;
        }
        chars[k] = (char) (chars[k] ^ (key ^ mask));
        k++;
      } while (k < chars.length);
      decoded[count++] = new String(chars).intern();
      // pos now points just past the chunk; if it is still inside the block, the character there
      // is the next chunk's length.
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      // The first block is followed by exactly one more; lastBlock makes the loop stop after the
      // second block runs out.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      // The second block uses its own first-chunk length and key, so its entries cannot be read
      // with the first block's values.
      chunkLength = '\u0014';
      pos = -1;
      key = 121;
      lastBlock = true;
    }
    a = decoded;
    // Created empty on purpose: entries are filled on demand, so strings that are never requested
    // are never finished.
    b = new String[15];
  }

  public static void U(Uc service, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      // The 48-bit result is split into three parts: bits 32 and up become argHigh, bits 16 to 31
      // argMid, and the low 16 bits argLow. For example, 0x0001_0002_0003 gives 1, 2 and 3.
      long packed = key ^ 0x5572c5145e1L;
      int argHigh = (int) (packed >>> 32);
      int argMid = (int) (packed << 32 >>> 48);
      int argLow = (int) (packed << 48 >>> 48);
      // A null name does not return early: after this call the method continues and passes the
      // null on, unless the call throws.
      if (name == null) {
        Object[] args = f6.a(0);
        Method method = f6.d(-925786203120394440L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Unwrapping passes the callee's own throwable on instead of the reflection wrapper; the
          // outer catch then rethrows it unchecked, as it does for every failure in the method.
          throw e.getTargetException();
        }
      }
      // argMid is cast to short, which keeps its 16 bits; values from 0x8000 up turn negative, and
      // the receiving method's shift by 48 then by 32 discards the sign bits again.
      Object[] args = f6.a(argHigh, service, f6.c(-929893472153641120L, key).get(null), (short) argMid, argLow, name);
      Method method = f6.d(-929846603443316814L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void U(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name) {
    try {
      long packed = key ^ 0x1ca7ed019b27L;
      int argHigh = (int) (packed >>> 32);
      int argMid = (int) (packed << 32 >>> 48);
      int argLow = (int) (packed << 48 >>> 48);
      long dialogKey = key ^ 0x26426f7e56d7L;
      if (name == null) {
        Object[] args = f6.a(1);
        Method method = f6.d(-7523879460966925429L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = f6.a(argHigh, (short) argMid, argLow);
      Method method = f6.d(-7518657027229565956L, key);
      Consent consent;
      try {
        consent = (Consent) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object dialog = consent;
      // With a non-negative key, a missing consent ends the method without any dialog; otherwise
      // the consent is passed on to build the dialog.
      if (key >= 0L) {
        if (dialog == null) {
          return;
        }
        Object[] dialogArgs = f6.a(dialogKey, name, consent);
        Method createDialog = f6.d(-7518595675686945178L, key);
        try {
          dialog = createDialog.invoke(null, dialogArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) dialog;
      // The splash is hidden before show(), which does not return while a modal dialog stays open.
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void U(int keyHigh, short keyMid, Uc service, U handler, int keyLow) {
    try {
      // Rebuilds the long key from its parts, reversing the split used by callers. For example,
      // high 1, mid (short) 0x8001 and low 3 give 0x0001_8001_0003, because << 48 >>> 32 drops the
      // sign extension of the short.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long packed = key ^ 0x23dc786745ebL;
      int argHigh = (int) (packed >>> 32);
      int argMid = (int) (packed << 32 >>> 48);
      int argLow = (int) (packed << 48 >>> 48);
      // The name is not a parameter here; a no-argument reflective call supplies it before the
      // handler and service are passed on.
      Object[] nameArgs = f6.d();
      Method nameMethod = f6.d(-931993477067045236L, key);
      Object name;
      try {
        name = nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = f6.a(argHigh, service, handler, (short) argMid, argLow, name);
      Method method = f6.d(-931501872230017096L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void U(int keyHigh, Uc service, @NotNull @NlsSafe U handler, short keyMid, int keyLow,
                       @NotNull @NlsSafe String name) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long packed = key ^ 0x63aeb90fe215L;
      int argHigh = (int) (packed >>> 32);
      int argMid = (int) (packed << 32 >>> 48);
      int argLow = (int) (packed << 48 >>> 48);
      // The same null-name call as in the other entry points, with case number 2; the returned
      // dialog is then shown after the splash is hidden.
      if (name == null) {
        Object[] args = f6.a(2);
        Method method = f6.d(-5275976801668277543L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = f6.a(argHigh, service, handler, (short) argMid, name, argLow);
      Method method = f6.d(-5261477968355459770L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SplashManagerKt.hideSplash();
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void U(a owner, boolean initial, @Nullable int keyHigh, short keyMid, @Nullable String details,
                       int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // dialogKey is derived from the rebuilt key and handed on as a value, not split into parts.
      long dialogKey = key ^ 0x61836c9280e4L;
      Object[] nameArgs = f6.d();
      Method nameMethod = f6.d(7028087551456875540L, key);
      Object name;
      try {
        name = nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The owner, the initial flag and the optional details are passed together with the fetched
      // name in one call.
      Object[] args = f6.a(owner, dialogKey, initial, details, name);
      Method method = f6.d(7027879925085744007L, key);
      try {
        method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void U(a owner, long key, @Nullable boolean initial, @Nullable @NotNull @NlsSafe String details,
                       @NotNull @NlsSafe String name) {
    try {
      long dialogKey = key ^ 0x57bd17d3ac5cL;
      long ownerKey = key ^ 0x6018dec5e3caL;
      if (name == null) {
        Object[] args = f6.a(3);
        Method method = f6.d(-2211098191817405106L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The dialog is created first, from the owner, a statically held value and the name, so that
      // the owner can be configured before the dialog appears.
      Object[] args = f6.a(owner, f6.c(-2202622064229396040L, key).get(null), name, dialogKey);
      Method method = f6.d(-2202448498719144008L, key);
      DialogWrapper wrapper;
      try {
        wrapper = (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] ownerArgs = f6.a(ownerKey, initial, details);
      Method ownerMethod = f6.d(-2202982770341451249L, key);
      try {
        // This call is made on the owner instance itself, not statically, with the initial flag
        // and the details; only then is the dialog shown.
        ownerMethod.invoke(owner, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      wrapper.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static CompletableFuture U(@Nullable String details, Uc service, HS source, long key, Map map) {
    try {
      // A request object is obtained from the service for the given source and map, with the
      // details passed along.
      Object[] args = f6.a(details, source, map, key ^ 0x377430d423b4L);
      Method method = f6.d(4060743935720062095L, key);
      com.intellij.ide.H.d.D request;
      try {
        request = (com.intellij.ide.H.d.D) method.invoke(service, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The supplier reads the request's result when the task runs, not now; it uses its own fixed
      // key, independent of this method's key.
      Object[] taskArgs = f6.a((Supplier<UW>) () -> {
        try {
          long lambdaKey = 70720492489036L;
          Object[] getArgs = f6.d();
          Method getMethod = f6.d(5201724223993685982L, lambdaKey);
          Object response;
          try {
            response = getMethod.invoke(request, getArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (UW) response;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, AppExecutorUtil.getAppExecutorService());
      Method taskMethod = f6.d(4287390678524384062L, key);
      try {
        return (CompletableFuture) taskMethod.invoke(null, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static CompletableFuture U(Uc service, HS source, @NotNull @NlsSafe long key, @NotNull @NlsSafe String name,
                                    Map map) {
    try {
      long requestKey = key ^ 0x52b0350c051fL;
      if (name == null) {
        Object[] args = f6.a(5);
        Method method = f6.d(-1719045652117257158L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Starts the asynchronous dialog path as a first attempt: the initial flag is true and there
      // are no details yet.
      Object[] args = f6.a(service, source, true, null, name, map, requestKey);
      Method method = f6.d(-1721573965253516909L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static CompletableFuture U(Uc service, HS source, boolean initial, @Nullable String details,
                                     @NotNull @NlsSafe String name, Map map, long key) {
    try {
      // The null check only applies for a non-negative key; a negative key skips it and lets the
      // null go through.
      if (key >= 0L && name == null) {
        Object[] args = f6.a(6);
        Method method = f6.d(-1352228163055058651L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The future is returned at once, before the dialog exists; it completes only through the
      // listener registered on the event thread.
      CompletableFuture future = new CompletableFuture<>();
      // Building the owner and the dialog is deferred to the Swing event thread; a throwable
      // raised in this lambda is rethrown there and does not reach the returned future.
      SwingUtilities.invokeLater(() -> {
        try {
          long lambdaKey = 94117742858915L;
          long completionKey = lambdaKey ^ 0x3e685a0624c7L;
          long packed = lambdaKey ^ 0x71dac2979909L;
          int argHigh = (int) (packed >>> 32);
          int argMid = (int) (packed << 32 >>> 48);
          int argLow = (int) (packed << 48 >>> 48);
          long dialogKey = lambdaKey ^ 0xe937627b1acL;
          m owner = new m(service, source);
          // The listener holds the future and its own key, and it is attached to the owner before
          // the dialog is opened, so no completion can happen before it is in place.
          Object[] listenerArgs = f6.a(argHigh, (short) argMid, argLow, new M(future, completionKey));
          Method listenerMethod = f6.d(5819140217446338286L, lambdaKey);
          try {
            listenerMethod.invoke(owner, listenerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dialogArgs = f6.a(owner, dialogKey, initial, details, name);
          Method dialogMethod = f6.d(5818761349947235023L, lambdaKey);
          try {
            dialogMethod.invoke(null, dialogArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  private static String U() {
    // Reads the product's version name from the application info instance.
    return ApplicationInfoImpl.getShadowInstance().getVersionName();
  }

  /**
   * Produces a boolean from a response. When T.U_3() returns non-null, a null response, a null
   * intermediate value or a null final text each give true; otherwise the result is a boolean
   * reflective call on the response with checkKey.
   */
  private static boolean U(int keyHigh, short keyMid, int keyLow, UW response) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = key ^ 0x161c35b4f0e3L;
      com.intellij.ide.H.T[] guard = T.U_3();
      Object value = response;
      if (guard != null) {
        if (value == null) {
          return true;
        }
        Object[] args = f6.d();
        Method method = f6.d(243578581808052903L, key);
        try {
          value = method.invoke(response, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Only the sign of keyLow decides whether the intermediate value is read through UR before
      // the text check.
      if (keyLow >= 0) {
        if (guard != null) {
          if (value == null) {
            return true;
          }
          Object[] args = f6.d();
          Method method = f6.d(243578581808052903L, key);
          try {
            value = method.invoke(response, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        UR details = (UR) value;
        Object[] args = f6.d();
        Method method = f6.d(41436805256271710L, key);
        try {
          value = method.invoke(details, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text = (String) value;
      if (text == null) {
        return true;
      }
      Object[] args = f6.a(checkKey);
      Method method = f6.d(34915347635818465L, key);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(response, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return matches;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Returns the first EAP feedback consent, or null when there is none.
  @Nullable
  static Consent U(int keyHigh, short keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      com.intellij.ide.H.T[] guard = T.U_3();
      // getConsents returns a pair; its first element is the list of consents that match the EAP
      // feedback condition.
      List consents = (List) ConsentOptions.getInstance().getConsents(ConsentOptions.condEAPFeedbackConsent())
          .getFirst();
      Object[] args = f6.d();
      Method method = f6.d(1124386849554215807L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method.invoke(consents, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object value = iterator;
      Object[] checkArgs = guard;
      // Whether the iterator is advanced depends on the sign of keyMid and on the T.U_3() result;
      // a negative keyMid reuses that result as the hasNext argument array.
      if (keyMid < 0 || checkArgs != null) {
        if (keyMid >= 0) {
          checkArgs = f6.d();
        }
        Method hasNext = f6.d(1118598902167703523L, key);
        boolean more;
        try {
          more = (Boolean) hasNext.invoke(value, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An empty list gives null; otherwise only the first element is taken and the rest are
        // never read.
        if (!more) {
          return null;
        }
        Object[] nextArgs = f6.d();
        Method next = f6.d(1118702589141519551L, key);
        try {
          value = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Consent) value;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper U(int keyHigh, Uc service, @NotNull @NlsSafe U handler, short keyMid,
                                 @NotNull @NlsSafe String name, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long dialogKey = key ^ 0x5af622b719deL;
      if (name == null) {
        Object[] args = f6.a(7);
        Method method = f6.d(6112111075926456524L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The owner is built from the service and a statically held HS value, not from a caller's
      // source.
      Object[] args = f6.a(new m(service, (HS) f6.c(6296948624471472889L, key).get(null)), handler, name, dialogKey);
      Method method = f6.d(6119645915098935866L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper U(a owner, U handler, @NotNull @NlsSafe String name, long key) {
    try {
      long dialogKey = key ^ 0x3950578875a9L;
      com.intellij.ide.H.T[] guard = T.U_3();
      if (guard != null && name == null) {
        Object[] args = f6.a(8);
        Method method = f6.d(5552039308445393170L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The dialog is wrapped in a supplier so that the shared setup creates it only after the
      // name check has passed.
      Object[] args = f6.a(name, dialogKey,
          (Supplier<DialogWrapper>) () -> new c(owner, handler, name, 0x4f25d59210cbL ^ 0x773268a6e497L));
      Method method = f6.d(5562091715831234759L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper H(@NotNull @NlsSafe long key, @NotNull @NlsSafe String name, Consent consent) {
    try {
      long dialogKey = key ^ 0x1e39aa27f9e7L;
      com.intellij.ide.H.T[] guard = T.U_3();
      if (guard != null && name == null) {
        Object[] args = f6.a(9);
        Method method = f6.d(-4520794631024464548L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // As in the handler variant, the dialog is supplied lazily; this variant builds it from the
      // name and the given consent instead of an owner and handler.
      Object[] args = f6.a(name, dialogKey,
          (Supplier<DialogWrapper>) () -> new P(0x3d0f5d1f59baL ^ 0x5273481dd59aL, name, consent));
      Method method = f6.d(-4503982687988740983L, key);
      try {
        return (DialogWrapper) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static DialogWrapper U(@NotNull @NlsSafe String name, @NotNull long key, @NotNull Supplier supplier) {
    try {
      com.intellij.ide.H.T[] guard = T.U_3();
      if (key >= 0L && name == null) {
        Object[] args = f6.a(10);
        Method method = f6.d(4081940240567948475L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When T.U_3() returns null, the supplier is not called and is itself cast to DialogWrapper
      // below; only the non-null case calls get.
      Object value = supplier;
      if (guard != null) {
        if (value == null) {
          Object[] args = f6.a(11);
          Method method = f6.d(4081940240567948475L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = f6.d();
        Method method = f6.d(4253050775342028437L, key);
        try {
          value = method.invoke(supplier, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DialogWrapper wrapper = (DialogWrapper) value;
      // Every dialog built here gets a fixed 600 by 500 size and cannot be resized.
      wrapper.setSize(600, 500);
      // The content panel and the root pane both take the theme's background color, so no gap
      // shows between them.
      wrapper.getContentPanel().setBackground(JBColor.background());
      wrapper.getRootPane().setBackground(JBColor.background());
      wrapper.setResizable(false);
      // The title text comes from the bundle under a key taken from the string table, with name as
      // its only format argument.
      wrapper.setTitle(IdeBundle.message(a(-1222489890 - -(char) -21338, 1222489890 - (char) -20957, (int) key),
          new Object[]{name}));
      // The listener is given the wrapper itself, so window events can reach the dialog that owns
      // the window.
      wrapper.getWindow().addWindowListener(new D(wrapper));
      return wrapper;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static UW U(com.intellij.ide.H.d.D request) {
    try {
      long key = 47274355036589L;
      // The request call receives a limit of 30000 milliseconds, that is 30 seconds.
      Object[] args = f6.a(30000L, TimeUnit.MILLISECONDS);
      Method method = f6.d(-8010825818953124377L, key);
      Object response;
      try {
        response = method.invoke(request, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (UW) response;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static CompletionStage U(Uc service, HS source, String name, Map map, UW response) {
    try {
      long key = 91618567452047L;
      long packed = key ^ 0x5d02aa83f48eL;
      int argHigh = (int) (packed >>> 32);
      int argMid = (int) (packed << 32 >>> 48);
      int argLow = (int) (packed << 48 >>> 48);
      long retryKey = key ^ 0x7a1728481aebL;
      com.intellij.ide.H.T[] guard = T.U_3();
      // When T.U_3() returns null, the check and retry are skipped and the response goes straight
      // to the final call.
      if (guard != null) {
        Object[] args = f6.a(argHigh, (short) argMid, argLow, response);
        Method method = f6.d(-581397661306127814L, key);
        boolean retry;
        try {
          retry = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A true check reopens the asynchronous path with initial false and the details read from
        // the response, so the user sees the dialog again with that information.
        if (retry) {
          Object[] detailsArgs = f6.d();
          Method detailsMethod = f6.d(-580976522164564612L, key);
          Object details;
          try {
            details = detailsMethod.invoke(response, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] retryArgs = f6.a(service, source, false, details, name, map, retryKey);
          Method retryMethod = f6.d(-581081730974941593L, key);
          try {
            return (CompletableFuture) retryMethod.invoke(null, retryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Otherwise the response alone is passed to a static call whose future becomes this stage's
      // result.
      Object[] args = f6.a(response);
      Method method = f6.d(-605600054103528705L, key);
      try {
        return (CompletableFuture) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Formats one of the encoded messages for the given case and throws it.
  private static void U(int kind) {
    long key = 44163486033032L;
    com.intellij.ide.H.T[] guard = T.U_3();
    // The format string takes three arguments; the entries chosen below fill them.
    String format = a(1662622950 + (char) -12527, 1662622950 + (char) -15330, (int) key);
    Object[] args = new Object[3];
    // args[0] and args[2] are set only when T.U_3() returns non-null; otherwise they stay null and
    // String.format prints them as "null".
    if (guard != null) {
      switch (kind) {
        // Case 11 alone gets a different first argument; every other case shares the default one.
        case 11:
          args[0] = a(1662622950 + (char) -12529, -1662622950 - 27851, (int) key);
          break;
        default:
          args[0] = a(1662622950 + (char) -12530, -1662622950 + -(char) -14736, (int) key);
          break;
      }
    }
    args[1] = a(1662622950 + (char) -12532, 1662622950 + 26747, (int) key);
    if (guard != null) {
      switch (kind) {
        case 1:
          args[2] = a(1662622950 + (char) -12534, 1662622950 + (char) -14308, (int) key);
          break;
        case 2:
          args[2] = a(1662622950 + (char) -12533, 1662622950 + (char) -28446, (int) key);
          break;
        case 3:
          args[2] = a(1662622950 + (char) -12520, -1662622950 + -(char) -29212, (int) key);
          break;
        case 4:
          args[2] = a(1662622950 + (char) -12519, -1662622950 - 28215, (int) key);
          break;
        case 5:
          args[2] = a(1662622950 + (char) -12522, -1662622950 - 27081, (int) key);
          break;
        case 6:
          args[2] = a(1662622950 + (char) -12521, 1662622950 + (char) -21188, (int) key);
          break;
        // Cases 7 and 8 share a message, as do 10 and 11; an unlisted case such as 0 falls to the
        // default.
        case 7:
        case 8:
          args[2] = a(1662622950 + (char) -12524, 1662622950 + 27993, (int) key);
          break;
        case 9:
          args[2] = a(1662622950 + (char) -12523, 1662622950 + 30614, (int) key);
          break;
        case 10:
        case 11:
          args[2] = a(1662622950 + (char) -12526, 1662622950 + (char) -25416, (int) key);
          break;
        default:
          args[2] = a(1662622950 + (char) -12531, 1662622950 + 30246, (int) key);
          break;
      }
    }
    String message = String.format(format, args);
    // This method never returns normally: every case ends in an IllegalArgumentException carrying
    // the formatted message.
    throw new IllegalArgumentException(message);
  }

  // Decodes and caches the string table entry selected by the given values.
  private static String a(int index, int seed, int key) {
    // The slot is the low 16 bits of the mix and must land in 0 to 14, or the array access throws.
    int slot = (index ^ key ^ 0xffffcf7e) & 0xffff;
    // The cache is keyed by slot only, so a later call that reaches the same slot with a different
    // seed still gets the string cached first.
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      // The first character is read before the loop changes it, and its low byte picks the
      // starting value from KEY_TABLE.
      int start = KEY_TABLE[chars[0] & 0xff];
      int mixed = seed ^ key;
      // The low byte of seed XOR key, minus start, wrapped into 0 to 255, keys the even positions.
      // For example, a low byte of 10 with start 30 gives -20, then 236.
      int evenKey = (mixed & 0xff) - start;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Bits 8 to 15 of the same mix, minus start and wrapped the same way, key the odd positions.
      int oddKey = ((mixed & 0xffff) >>> 8) - start;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int k = 0; k < chars.length; k++) {
        if (k % 2 == 0) {
          chars[k] = (char) (chars[k] ^ evenKey);
          // Each key rotates right by 3 within 8 bits, then absorbs the character just produced,
          // so every output depends on the ones before it. For example, 1 becomes 32 before the
          // XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[k]) & 0xff;
        } else {
          chars[k] = (char) (chars[k] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[k]) & 0xff;
        }
      }
      // Interning makes repeated lookups of a slot share one String instance.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so a checked throwable leaves without a throws clause. The
    // RuntimeException return type lets callers write throw sneakyThrow(t), and the method never
    // actually returns.
    throw (T) thrown;
  }
}
