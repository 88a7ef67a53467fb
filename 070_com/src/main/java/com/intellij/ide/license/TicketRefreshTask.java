/*
 * Runs one license-ticket refresh on behalf of a LicenseController and reports the outcome. The
 * work is in two calls: execute first and then finish. execute reads the earlier failure from
 * errorRef and may fetch new license data from serverUrl into newLicenseRef. It then builds an
 * error text, applies or stores the data and raises, clears or replaces notifications. finish
 * later reads newLicenseRef again to push its two values back to the owner. Every owner and helper
 * call goes through reflective lookups keyed by a numeric id plus a key, with call unwrapping the
 * target's own exceptions.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseProvider;
import com.intellij.ide.license.task.LicenseTask;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.license.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * The five fields are set once by the constructor and shared by execute and finish. No other state
 * is kept per instance.
 */
class TicketRefreshTask implements LicenseTask {
  /**
   * Holds the failure from the previous attempt. It is read as a ConsentResult, and its subtype
   * picks the error-text branch in execute.
   */
  final /* synthetic */ Ref errorRef;
  /**
   * Fetching is allowed only when this is true, in both branches that decide on fetching.
   */
  final /* synthetic */ boolean allowOldTicketReuse;
  final /* synthetic */ String serverUrl;
  /**
   * Receives the fetched data, or null when the fetch failed. finish reads it back, so execute
   * must set it first.
   */
  final /* synthetic */ Ref newLicenseRef;
  final /* synthetic */ LicenseController owner;

  // Per-character shift selected by the first character of an encrypted entry.
  private static final int[] SHIFTS = {
      9, 88, 163, 110, 117, 193, 142, 253, 227, 243,
      239, 21, 246, 247, 210, 184, 111, 215, 39, 93,
      217, 17, 151, 70, 250, 57, 148, 80, 206, 185,
      145, 211, 15, 212, 171, 154, 238, 186, 166, 213,
      100, 204, 220, 6, 149, 85, 179, 118, 187, 199,
      221, 208, 223, 190, 107, 52, 127, 207, 219, 27,
      225, 96, 135, 10, 136, 13, 3, 138, 241, 4,
      123, 116, 231, 195, 77, 144, 61, 51, 5, 146,
      114, 12, 172, 54, 98, 22, 177, 234, 233, 14,
      252, 38, 11, 50, 216, 66, 230, 140, 19, 147,
      55, 162, 89, 75, 249, 218, 76, 254, 37, 84,
      58, 72, 194, 152, 143, 8, 137, 60, 40, 109,
      69, 73, 53, 232, 251, 106, 160, 141, 248, 175,
      115, 49, 155, 173, 23, 157, 158, 44, 34, 191,
      183, 129, 153, 201, 255, 82, 94, 32, 35, 156,
      122, 78, 7, 134, 18, 41, 224, 240, 59, 209,
      20, 170, 120, 202, 165, 74, 132, 167, 43, 229,
      28, 237, 203, 64, 105, 178, 1, 24, 168, 121,
      159, 31, 2, 81, 176, 174, 79, 33, 130, 30,
      112, 48, 139, 36, 161, 86, 68, 128, 25, 180,
      188, 92, 169, 87, 192, 150, 46, 242, 131, 108,
      164, 95, 56, 26, 197, 99, 133, 42, 29, 125,
      90, 236, 47, 45, 228, 16, 205, 235, 104, 200,
      222, 182, 226, 83, 67, 244, 65, 189, 102, 101,
      91, 63, 71, 198, 97, 181, 103, 119, 126, 214,
      124, 245, 113, 196, 0, 62
  };
  /**
   * Filled by the static initializer. decrypt indexes into it with a value masked to 16 bits.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Lazy cache parallel to ENCRYPTED_STRINGS. A slot stays null until decrypt first fills it.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = 'P';
    int offset = -1;
    // Splits the packed text into chunks. Each chunk's length is taken from the character that
    // follows the previous chunk.
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 109;
            break;
          case 2:
            mask = 90;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 95;
            break;
          case 5:
            mask = 64;
            break;
          default:
            mask = 15;
            break;
        }
        // Each character is XORed with 47 ^ mask, where mask cycles through seven constants by
        // position. Position 7 reuses the mask for position 0.
        chars[index] = (char) (chars[index] ^ (47 ^ mask));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // Moves the offset past the chunk. The loop ends once the offset reaches the packed length,
      // before reading another length character.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    ENCRYPTED_STRINGS = strings;
    // Sized to match the three entries in ENCRYPTED_STRINGS.
    DECRYPTED_STRINGS = new String[3];
  }

  TicketRefreshTask(LicenseController owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.owner = owner;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  @Override
  public void execute(Application application) {
    try {
      long key = 135746438330650L;
      // Each derived key is the base key XORed with a fixed constant. The results are passed to
      // the reflective calls below as extra arguments.
      long fetchKey = key ^ 0x3d7f574f8bd6L;
      long errorTextKey = key ^ 0x6f900e6f9269L;
      long bundleKey = key ^ 0x44bc7b29fab4L;
      long dateKey = key ^ 0xf3e622388fL;
      // Splits a 64-bit key into the top 16 bits, bits 32 to 47 and the low 32 bits. For
      // 0x0001_0002_0000_0003 that gives 1, 2 and 3.
      int dateKeyHigh = (int) (dateKey >>> 48);
      int dateKeyMid = (int) (dateKey << 16 >>> 48);
      int dateKeyLow = (int) (dateKey << 32 >>> 32);
      long cachedTextKey = key ^ 0x17b0b3076a98L;
      long checkKey = key ^ 0x643d00c1b257L;
      long applyKey = key ^ 0x7bf1eed60f3cL;
      int applyKeyHigh = (int) (applyKey >>> 48);
      int applyKeyMid = (int) (applyKey << 16 >>> 48);
      int applyKeyLow = (int) (applyKey << 32 >>> 32);
      long refreshKey = key ^ 0x7b703902fb5dL;
      long storeKey = key ^ 0x11b7be2eacfaL;
      long notifyKey = key ^ 0x582fbe883c70L;
      long expireKey = key ^ 0x55348d17085aL;
      long providerCheckKey = key ^ 0x5e446a4cfc56L;
      long providerInfoKey = key ^ 0x1f0bcaf98eceL;
      long showKey = key ^ 0x11f6a3a9344eL;
      long firstValueKey = key ^ 0x6e2f6e846371L;
      long secondValueKey = key ^ 0x69c6845284faL;
      long updateKey = key ^ 0xdbeeeef3d6eL;
      // A non-null task id selects the flow branch throughout this method. In that branch the
      // owner check, storing and provider handling are all skipped.
      String flowKey = TaskUtil.currentTaskId();
      Object state = ReflectionTable.field(8863751578571540513L, key).get(this.owner);
      call(state, ReflectionTable.args(false), 8684161184010281818L, key);
      ConsentResult error = (ConsentResult) this.errorRef.get();
      String errorText = null;

      boolean fetch;
      if (flowKey != null) {
        fetch = this.allowOldTicketReuse;
      } else {
        // Without a task id, a fetch is attempted only after a TicketFailure or ServerError, and
        // only when reuse is allowed.
        fetch = this.allowOldTicketReuse && (error instanceof TicketFailure || error instanceof ServerError);
      }
      if (fetch) {
        LicenseData fetched = null;
        String failureMessage = null;
        try {
          // call rethrows the target's own exception, so these catch clauses see
          // ServiceUnavailableException and LookupFailure directly. Either one leaves fetched null
          // and records a message.
          fetched = (LicenseData) call(this.owner, ReflectionTable.args(this.serverUrl, fetchKey), 8864300848691268862L, key);
        } catch (ServiceUnavailableException e) {
          failureMessage = (String) call(e, ReflectionTable.emptyArgs(), 8856402354002012910L, key);
        } catch (LookupFailure e) {
          failureMessage = e.getMessage();
        }
        // Set even when the fetch failed, so a stale value from an earlier run is replaced with
        // null.
        this.newLicenseRef.set(fetched);
        if (fetched == null && (flowKey != null || error instanceof TicketFailure)) {
          errorText = (String) call(null, ReflectionTable.args(errorTextKey, error, failureMessage), 8864276108605053014L, key);
        }
      }

      LicenseData licenseData;
      if (flowKey != null) {
        licenseData = (LicenseData) (Object) errorText;
      } else {
        // Only reached when the fetch block produced no text. Each known failure subtype gets its
        // own text. Any other subtype leaves errorText null.
        if (errorText == null) {
          if (error instanceof TicketFailure) {
            errorText = (String) call(null, ReflectionTable.args(errorTextKey, error, null), 8864276108605053014L, key);
          } else if (error instanceof ConnectionFailure) {
            Object detail = call(null, ReflectionTable.args(decrypt(-298053180 - -7260, -298053180 - -10837, (int) key), bundleKey,
                new Object[0]), 8691731737772457551L, key);
            errorText = (String) call(null, ReflectionTable.args(errorTextKey, error, detail), 8864276108605053014L, key);
          } else if (error instanceof BackendFailure) {
            Object detail = call(null, ReflectionTable.args(decrypt(-298053180 - -7261, -298053180 - -358, (int) key), bundleKey,
                new Object[0]), 8691731737772457551L, key);
            errorText = (String) call(null, ReflectionTable.args(errorTextKey, error, detail), 8864276108605053014L, key);
          } else if (error instanceof ServerError) {
            ServerError serverError = (ServerError) error;
            String message = serverError.getMessage();
            Object date = call(serverError, ReflectionTable.args((short) dateKeyHigh, (short) dateKeyMid, dateKeyLow),
                8865173163347093705L, key);
            // For a server error, the text combines the exception message with a value read from
            // the error using the split date key.
            errorText = (String) call(null, ReflectionTable.args(cachedTextKey, message, date), 8856578660014695589L, key);
          }
        }
        licenseData = (LicenseData) this.newLicenseRef.get();
      }

      boolean proceed = true;
      if (flowKey == null) {
        // The owner decides whether to continue. Only then is the license data applied, with the
        // apply key split the same way as the date key.
        proceed = (Boolean) call(this.owner, ReflectionTable.args(checkKey), 8856503368718294408L, key);
        if (proceed) {
          call(this.owner, ReflectionTable.args(licenseData, (short) applyKeyHigh, (short) applyKeyMid, applyKeyLow),
              8699991152621467788L, key);
        }
      }
      if (proceed) {
        Object notifier = ReflectionTable.field(8863912918751991211L, key).get(this.owner);
        call(notifier, ReflectionTable.args(refreshKey), 8695097975802480974L, key);
        String title = (String) call(null, ReflectionTable.args(decrypt(-298053180 - -7262, -298053180 - -6697, (int) key), bundleKey,
            new Object[0]), 8691731737772457551L, key);

        boolean showLicense = true;
        // With data present outside the flow branch, the data is stored and the license display is
        // skipped. In the flow branch the display still happens.
        if (flowKey != null || licenseData != null) {
          if (flowKey == null) {
            call(this.owner, ReflectionTable.args(licenseData, storeKey), 8879013957904357965L, key);
          }
          NotificationType type = NotificationType.ERROR;
          // A non-server error is shown as an ERROR notification with the built text. When there
          // was no earlier error at all, matching notifications are expired instead.
          if (errorText != null && flowKey == null && !(error instanceof ServerError)) {
            call(null, ReflectionTable.args(notifyKey, title, errorText, type), 8868824211977144083L, key);
          } else if (error == null) {
            call(null, ReflectionTable.args(expireKey,
                (Predicate<Notification>) notification -> matchesNotification(type, title, notification)), 8702250392071197238L, key);
          }
          showLicense = flowKey != null;
        }

        if (showLicense) {
          boolean handled = false;
          // The owner's provider may handle the display itself. When it does not, the owner's
          // notifier shows the provider's LicenseInfo with an optional title and text pair.
          if (flowKey == null) {
            Object provider = ReflectionTable.field(8871484638766541597L, key).get(this.owner);
            if (provider instanceof LicenseProvider) {
              handled = (Boolean) call(provider, ReflectionTable.args(providerCheckKey), 8856739976254178762L, key);
            }
          }
          if (!handled) {
            TaskUtil licenseNotifier = (TaskUtil) ReflectionTable.field(8863912918751991211L, key).get(this.owner);
            Object provider = ReflectionTable.field(8871484638766541597L, key).get(this.owner);
            LicenseInfo info = (LicenseInfo) call(provider, ReflectionTable.args(providerInfoKey), 8688640834007851096L, key);
            Pair message = errorText != null ? new Pair<>(title, errorText) : null;
            call(licenseNotifier, ReflectionTable.args(showKey, application, info, message), 8688542292253088421L, key);
          }
        }
        // Outside the flow branch, execute ends here once it proceeds. Only the flow branch, or a
        // negative owner check, continues to the update below.
        if (flowKey == null) {
          return;
        }
      }

      if (licenseData == null) {
        return;
      }
      // Reads two values from the license data and passes both to the owner through the update
      // call.
      Object first = call(licenseData, ReflectionTable.args(firstValueKey), 8864601299920820955L, key);
      Object second = call(licenseData, ReflectionTable.args(secondValueKey), 8864533818710335289L, key);
      call(this.owner, ReflectionTable.args(updateKey, first, second), 8881037439447289963L, key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void finish(long key) {
    try {
      long firstValueKey = key ^ 0x6e439bab4a9fL;
      long secondValueKey = key ^ 0x69aa717dad14L;
      long updateKey = key ^ 0xdd21bc01480L;
      Object state = ReflectionTable.field(5975255765206671823L, key).get(this.owner);
      call(state, ReflectionTable.args(false), 5866597100170775220L, key);
      LicenseData licenseData = (LicenseData) this.newLicenseRef.get();
      Object target = licenseData;
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = this.owner;
      }
      Object first = call(licenseData, ReflectionTable.args(firstValueKey), 5974978760230843189L, key);
      Object second = call(licenseData, ReflectionTable.args(secondValueKey), 5974912101104596695L, key);
      call(target, ReflectionTable.args(updateKey, first, second), 5967770967892326789L, key);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Serves as the predicate for expiring notifications. A notification matches when its type
   * equals the given type and the registered comparison accepts the two titles.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 52305585266639L;
      TaskUtil.currentTaskId();
      if (type != notification.getType()) {
        return false;
      }
      boolean same = (Boolean) call(null, ReflectionTable.args(title, notification.getTitle()), 6801085483346461037L, key);
      return same;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invokes the method registered under the given id, rethrowing the exception thrown by the target itself.
  private static Object call(Object target, Object[] args, long id, long key) throws Throwable {
    // The method is resolved from the id and key on every call.
    Method method = ReflectionTable.method(id, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping here lets callers catch the invoked method's checked exceptions by their real
      // types.
      throw e.getTargetException();
    }
  }

  private static String decrypt(int id, int seed, int key) {
    // The slot comes from id, key and a constant XORed together and masked to 16 bits.
    int index = (id ^ key ^ 0x573a) & 0xffff;
    if (DECRYPTED_STRINGS[index] == null) {
      char[] chars = ENCRYPTED_STRINGS[index].toCharArray();
      int shift = SHIFTS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Each starting mask is one byte of seed ^ key minus the shift, wrapped into 0..255. For a
      // low byte of 16 and a shift of 20, that gives 252.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // Even and odd positions each keep their own mask. After each character, that mask is
          // rotated right by three bits within a byte and XORed with the decoded character, so
          // every output depends on all earlier characters at the same parity.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same slot return the same instance without
      // decoding again.
      DECRYPTED_STRINGS[index] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[index];
  }

  /**
   * The unchecked cast is erased, so any Throwable, checked ones included, leaves without being
   * declared. The return type lets callers write throw sneakyThrow(...) so the compiler treats the
   * path as ending.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
