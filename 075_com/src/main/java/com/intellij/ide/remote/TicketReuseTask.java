/*
 * Runs as an application-ready callback: once the application has loaded, it reads a state object
 * out of a Ref, builds an optional message that depends on the state's runtime type, and then
 * takes one of several ending paths. Those paths are finishing with two values read from a
 * MarkerHandle, posting or expiring an error notification, handing off to a TicketProvider, or
 * showing the title and message through RuntimeFlags. Fields and methods are reached through
 * ReflectionBridge by a numeric id plus a long key, and each reflective method call goes through
 * invoke. Constant text is XOR-decoded once in the static block and decoded again lazily by
 * decryptString, which caches its results.
 */
package com.intellij.ide.remote;

import com.intellij.ide.remote.ProviderInfo;
import com.intellij.ide.remote.TicketProvider;
import com.intellij.ide.dialogs.AppReadyCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.common.pair.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the constructor arguments in final fields, so each instance carries one StateComponent
 * plus two Refs, a boolean and a String for use by both callbacks.
 */
class TicketReuseTask implements AppReadyCallback {
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final StateComponent this$0;
  /**
   * Filled once by the static block; decryptString picks an entry by a computed index, so that
   * index must land inside this array.
   */
  private static final String[] strings;
  /**
   * Lazy cache parallel to strings; an entry stays null until decryptString first decodes that
   * index, and later calls return the cached entry.
   */
  private static final String[] internedStrings;

  // Key offsets for string decryption, indexed by the low byte of the first encrypted char
  private static final int[] SHIFTS = {
    139, 231, 187, 210, 31, 198, 241, 36, 102, 245, 192, 52, 133, 115, 223, 91,
    225, 86, 186, 159, 218, 243, 253, 171, 137, 103, 89, 142, 119, 20, 221, 224,
    59, 153, 29, 28, 215, 169, 201, 9, 209, 219, 90, 98, 205, 114, 65, 155,
    138, 7, 174, 195, 69, 191, 122, 117, 33, 151, 206, 232, 56, 94, 189, 132,
    77, 101, 97, 80, 160, 250, 25, 13, 244, 83, 71, 251, 81, 48, 46, 0,
    11, 161, 234, 2, 183, 84, 181, 238, 87, 63, 5, 134, 242, 207, 110, 148,
    124, 118, 226, 131, 216, 96, 179, 213, 72, 76, 173, 99, 140, 51, 182, 22,
    74, 248, 54, 166, 42, 21, 239, 23, 19, 144, 136, 1, 61, 120, 149, 67,
    211, 220, 44, 193, 214, 30, 176, 62, 163, 12, 229, 190, 82, 92, 40, 152,
    75, 128, 126, 141, 85, 233, 14, 41, 10, 53, 184, 26, 230, 70, 18, 147,
    111, 129, 17, 116, 254, 106, 55, 3, 24, 112, 202, 93, 197, 252, 108, 178,
    43, 235, 150, 200, 38, 27, 107, 162, 100, 156, 73, 95, 194, 4, 79, 158,
    170, 45, 35, 157, 164, 249, 6, 39, 172, 57, 105, 88, 60, 237, 64, 168,
    177, 145, 185, 123, 78, 113, 125, 47, 255, 104, 180, 8, 143, 222, 130, 109,
    203, 165, 188, 49, 208, 247, 199, 37, 16, 32, 135, 121, 175, 240, 34, 58,
    127, 204, 146, 167, 15, 227, 154, 212, 66, 50, 228, 68, 246, 217, 196, 236
  };

  static {
    // Room for exactly three chunks; a fourth chunk would overflow this array.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = 'P';
    // Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk; for
    // later chunks the same increment steps past the length char.
    int offset = -1;
    // Each chunk is XOR-decoded; the char after a chunk holds the next chunk's length
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // The XOR salt cycles with period 7 over the position inside the chunk, restarting at 0
        // for each chunk.
        switch (index % 7) {
          case 0:
            salt = 91;
            break;
          case 1:
            salt = 1;
            break;
          case 2:
            salt = 22;
            break;
          case 3:
            salt = 5;
            break;
          case 4:
            salt = 98;
            break;
          case 5:
            salt = 66;
            break;
          default:
            salt = 95;
            break;
        }
        // The mask is 91 ^ salt, so positions where index % 7 == 0 get mask 0 and stay unchanged,
        // while index 1 gets 91 ^ 1 = 90; XOR is its own inverse, so the same masks would encode.
        chars[index] = (char)(chars[index] ^ (91 ^ salt));
        index++;
      }
      while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Decoding stops once the offset reaches the packed length; otherwise the char sitting right
      // after the chunk gives the next chunk's length.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    strings = decoded;
    internedStrings = new String[3];
  }

  TicketReuseTask(StateComponent outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.this$0 = outer;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  @Override
  public void onApplicationLoaded(Application app) {
    try {
      // Every derived key below is this base XOR a constant, and each one is passed on unchanged
      // as an argument to a reflective call.
      long key = 132150105355367L;
      long requestKey = key ^ 0x85b08bce745L;
      // Splits requestKey into its top 8 bits, the 32 bits below them, and the low 24 bits; these
      // go out as a byte and two ints.
      int requestKeyHigh = (int)(requestKey >>> 56);
      int requestKeyMiddle = (int)(requestKey << 8 >>> 32);
      int requestKeyLow = (int)(requestKey << 40 >>> 40);
      long describeKey = key ^ 0x3ae1f47592acL;
      long bundleKey = key ^ 0x58d8b57f9374L;
      long detailsKey = key ^ 0x7f96dd3a84L;
      long combineKey = key ^ 0x54a61bcdc95dL;
      long checkKey = key ^ 0x1df5e81f81adL;
      long applyKey = key ^ 0xefc187bd037L;
      long resetKey = key ^ 0x3fcc6355c647L;
      long acceptKey = key ^ 0x5be659923d4fL;
      long notifyKey = key ^ 0x9b664790478L;
      long expireKey = key ^ 0x53428ccdf036L;
      long providerKey = key ^ 0x49d5965bd3ccL;
      int providerKeyHigh = (int)(providerKey >>> 56);
      int providerKeyMiddle = (int)(providerKey << 8 >>> 32);
      int providerKeyLow = (int)(providerKey << 40 >>> 40);
      long providerInfoKey = key ^ 0x7497a5145321L;
      long showKey = key ^ 0x120d5f7e3e36L;
      long firstValueKey = key ^ 0x620af8f00d66L;
      long secondValueKey = key ^ 0x1c629b24aaf5L;
      long finishKey = key ^ 0x2f1ad1a4e6e3L;

      Object outer = ReflectionBridge.field(4018748808946452697L, key).get(this);
      Object holder = ReflectionBridge.field(3925680363943470416L, key).get(outer);
      invoke(holder, ReflectionBridge.args(false), ReflectionBridge.method(3825941213851993816L, key));
      // The held state may be null, in which case every instanceof test below fails and only the
      // null branch in the ticket path applies.
      CheckedException state = (CheckedException)((Ref)ReflectionBridge.field(4018664851864379092L, key).get(this)).get();
      String message = null;

      boolean allowReuse = ReflectionBridge.field(4018866884905729330L, key).getBoolean(this);
      // Only runs when the boolean field is true and the state is a ContextRunner or an
      // ErrorNotice.
      if (allowReuse && (state instanceof ContextRunner || state instanceof ErrorNotice)) {
        MarkerHandle requested = null;
        String error = null;
        try {
          Object owner = ReflectionBridge.field(4018748808946452697L, key).get(this);
          Object[] requestArgs = ReflectionBridge.args((byte)requestKeyHigh,
                  ReflectionBridge.field(4018760223085728476L, key).get(this), requestKeyMiddle, requestKeyLow);
          requested = (MarkerHandle)invoke(owner, requestArgs, ReflectionBridge.method(3924960532791841463L, key));
        }
        catch (ReflectiveFailure e) {
          // A ReflectiveFailure yields its text through a reflective call on the exception, while
          // an InvocationFailure uses getMessage; any other exception goes to the outer catch.
          error = (String)invoke(e, ReflectionBridge.noArgs(), ReflectionBridge.method(4018455142972892273L, key));
        }
        catch (InvocationFailure e) {
          error = e.getMessage();
        }
        ((Ref)ReflectionBridge.field(4018338871149361178L, key).get(this)).set(requested);
        // Only a ContextRunner with no result gets a message built from the error text; an
        // ErrorNotice leaves message null here and falls through to the branch below.
        if (requested == null && state instanceof ContextRunner) {
          message = (String)invoke(null, ReflectionBridge.args(state, error, describeKey),
                  ReflectionBridge.method(3924891859851506546L, key));
        }
      }

      // Fallback message by state type; if the state matches none of these types, including when
      // it is null, message stays null.
      if (message == null) {
        if (state instanceof ContextRunner) {
          message = (String)invoke(null, ReflectionBridge.args(state, null, describeKey),
                  ReflectionBridge.method(3924891859851506546L, key));
        }
        else if (state instanceof ConnectState) {
          Object text = invoke(null, ReflectionBridge.args(bundleKey,
                          decryptString(-1743362070 - 22662, -1743362070 - 23869, (int)key), new Object[0]),
                  ReflectionBridge.method(3836633945210569888L, key));
          message = (String)invoke(null, ReflectionBridge.args(state, text, describeKey),
                  ReflectionBridge.method(3924891859851506546L, key));
        }
        else if (state instanceof PendingState) {
          Object text = invoke(null, ReflectionBridge.args(bundleKey,
                          decryptString(-1743362070 - 22661, -1743362070 - 12831, (int)key), new Object[0]),
                  ReflectionBridge.method(3836633945210569888L, key));
          message = (String)invoke(null, ReflectionBridge.args(state, text, describeKey),
                  ReflectionBridge.method(3924891859851506546L, key));
        }
        else if (state instanceof ErrorNotice) {
          ErrorNotice notice = (ErrorNotice)state;
          String noticeMessage = notice.getMessage();
          Object details = invoke(notice, ReflectionBridge.args(detailsKey), ReflectionBridge.method(3925278999788288614L, key));
          message = (String)invoke(null, ReflectionBridge.args(combineKey, noticeMessage, details),
                  ReflectionBridge.method(4018569488163388833L, key));
        }
      }

      // Reads the ticket back from the Ref, so it is whatever the reuse step stored, or the
      // earlier content if that step was skipped.
      MarkerHandle ticket = (MarkerHandle)((Ref)ReflectionBridge.field(4018338871149361178L, key).get(this)).get();

      StateComponent owner = (StateComponent)ReflectionBridge.field(4018748808946452697L, key).get(this);
      boolean canApply = (Boolean)invoke(owner, ReflectionBridge.args(checkKey), ReflectionBridge.method(4018528536012079269L, key));
      // When the check fails, a missing ticket ends silently; otherwise the ticket's two values go
      // to a finishing call on the outer object, the same shape handleTimeout uses.
      if (!canApply) {
        if (ticket == null) {
          return;
        }
        Object target = ReflectionBridge.field(4018748808946452697L, key).get(this);
        Object first = invoke(ticket, ReflectionBridge.args(firstValueKey), ReflectionBridge.method(3911168132246117397L, key));
        Object second = invoke(ticket, ReflectionBridge.args(secondValueKey), ReflectionBridge.method(3911119816162571328L, key));
        invoke(target, ReflectionBridge.args(finishKey, first, second), ReflectionBridge.method(3909744339273743190L, key));
        return;
      }

      // Runs in order: apply the ticket (possibly null), reset through the holder field, then
      // build the title from decoded bundle text.
      invoke(ReflectionBridge.field(4018748808946452697L, key).get(this), ReflectionBridge.args(applyKey, ticket),
              ReflectionBridge.method(3884135285252326310L, key));
      owner = (StateComponent)ReflectionBridge.field(4018748808946452697L, key).get(this);
      Object stateHolder = ReflectionBridge.field(3927045106437168166L, key).get(owner);
      invoke(stateHolder, ReflectionBridge.args(resetKey), ReflectionBridge.method(3857201070297948096L, key));
      String title = (String)invoke(null, ReflectionBridge.args(bundleKey,
                      decryptString(-1743362070 - 22660, 1743362070 + 12243, (int)key), new Object[0]),
              ReflectionBridge.method(3836633945210569888L, key));

      if (ticket != null) {
        invoke(ReflectionBridge.field(4018748808946452697L, key).get(this), ReflectionBridge.args(acceptKey, ticket),
                ReflectionBridge.method(3910732638752903537L, key));
        NotificationType type = NotificationType.ERROR;
        // With a ticket, a notification is posted only when there is a message and the state is
        // not an ErrorNotice; a null state expires earlier error notifications with the same
        // title; any other combination posts nothing.
        if (message != null && !(state instanceof ErrorNotice)) {
          invoke(null, ReflectionBridge.args(title, notifyKey, message, type), ReflectionBridge.method(3929187903255950665L, key));
        }
        else if (state == null) {
          // drop earlier error notifications with the same title
          invoke(null, ReflectionBridge.args(expireKey,
                          (Predicate<Notification>)notification -> matchesNotification(type, title, notification)),
                  ReflectionBridge.method(3904216355303913057L, key));
        }
        // The ticket path ends here, so the provider and show steps run only when no ticket
        // exists.
        return;
      }

      StateComponent current = (StateComponent)ReflectionBridge.field(4018748808946452697L, key).get(this);
      // The instanceof check guards the cast below; a provider reporting true stops the method.
      if (ReflectionBridge.field(3927105543295873108L, key).get(current) instanceof TicketProvider) {
        current = (StateComponent)ReflectionBridge.field(4018748808946452697L, key).get(this);
        TicketProvider provider = (TicketProvider)ReflectionBridge.field(3927105543295873108L, key).get(current);
        boolean handled = (Boolean)invoke(provider,
                ReflectionBridge.args((byte)providerKeyHigh, providerKeyMiddle, providerKeyLow),
                ReflectionBridge.method(4018163637308300672L, key));
        if (handled) {
          return;
        }
      }
      current = (StateComponent)ReflectionBridge.field(4018748808946452697L, key).get(this);
      RuntimeFlags flags = (RuntimeFlags)ReflectionBridge.field(3927045106437168166L, key).get(current);
      Object currentOuter = ReflectionBridge.field(4018748808946452697L, key).get(this);
      Object providerObject = ReflectionBridge.field(3927105543295873108L, key).get(currentOuter);
      ProviderInfo info = (ProviderInfo)invoke(providerObject, ReflectionBridge.args(providerInfoKey),
              ReflectionBridge.method(3877751639019424993L, key));
      // Details are passed as a title and message pair only when a message exists; otherwise null
      // is passed.
      ValuePair details = message != null ? new ValuePair<>(title, message) : null;
      invoke(flags, ReflectionBridge.args(showKey, app, info, details), ReflectionBridge.method(3920260302280120715L, key));
    }
    catch (Throwable t) {
      // Throwables of any kind, checked ones included, leave this method unwrapped through
      // rethrow.
      throw rethrow(t);
    }
  }

  @Override
  public void handleTimeout(long key) {
    try {
      long firstValueKey = key ^ 0x2c8a6cd556f7L;
      long secondValueKey = key ^ 0x52e20f01f164L;
      long finishKey = key ^ 0x619a4581bd72L;
      Object outer = ReflectionBridge.field(7805925898630353736L, key).get(this);
      Object holder = ReflectionBridge.field(7920600280762613441L, key).get(outer);
      invoke(holder, ReflectionBridge.args(false), ReflectionBridge.method(7964958730717076809L, key));
      MarkerHandle ticket = (MarkerHandle)((Ref)ReflectionBridge.field(7806232843086275467L, key).get(this)).get();
      Object target = ticket;
      // A non-negative key requires a ticket and retargets the finishing call to the outer object;
      // a negative key keeps the ticket itself as the target and skips the null check.
      if (key >= 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionBridge.field(7805925898630353736L, key).get(this);
      }
      // The two values read from the ticket are handed together to the finishing method on the
      // chosen target.
      Object first = invoke(ticket, ReflectionBridge.args(firstValueKey), ReflectionBridge.method(7914526800808429444L, key));
      Object second = invoke(ticket, ReflectionBridge.args(secondValueKey), ReflectionBridge.method(7914610429743673297L, key));
      invoke(target, ReflectionBridge.args(finishKey, first, second), ReflectionBridge.method(7913806699572764871L, key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Serves as the Predicate passed to the expire call; a type mismatch returns false before the
   * titles are compared reflectively.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 110284023134364L;
      if (type != notification.getType()) {
        return false;
      }
      return (Boolean)invoke(null, ReflectionBridge.args(title, notification.getTitle()),
              ReflectionBridge.method(-497110259628921595L, key));
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls the method and rethrows whatever the target threw
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers see the target's own exception; other reflective exceptions, such
      // as access errors, propagate unchanged.
      throw e.getTargetException();
    }
  }

  private static String decryptString(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x3b03 are kept, and the result must fall in 0..2 to
    // index strings.
    int index = (id ^ key ^ 0x3b03) & 0xffff;
    if (internedStrings[index] == null) {
      char[] chars = strings[index].toCharArray();
      int shift = SHIFTS[chars[0] & 0xff];
      // The low byte of seed ^ key seeds evenKey and the next byte seeds oddKey, each reduced by
      // shift and wrapped into 0..255; for example, a low byte of 10 with shift 139 gives -129 +
      // 256 = 127.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions oddKey; after each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so decoding has to run in order
      // from the start.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Once cached, the entry is returned for its index whatever seed and key later calls pass.
      internedStrings[index] = new String(chars).intern();
    }
    return internedStrings[index];
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
