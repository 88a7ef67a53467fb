/*
 * Runs one step after a license activation attempt. It reads the outcome from errorRef, may fetch
 * a fresh EntryNode from serverUrl into newLicenseRef, and builds a message by the error's type.
 * The check result then chooses the exit: hand two values from the license to finish; apply and
 * install the license and post or expire an ERROR notification; or let a LicenseManager handle it
 * before the view is shown. errorRef and newLicenseRef are shared with the caller. Members of
 * other classes are called through Method and field handles from MemberTable, and strings come
 * from a lazily filled decode cache.
 */
package com.intellij.ide.activation;

import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.LicenseManager;
import com.intellij.ide.consent.ActivationStep;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.licensing.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Instance fields are all final and set once in the constructor, so each instance is bound to one
 * context, one server URL and one pair of Refs; the mutable state it works on lives in the objects
 * those references point to.
 */
class ActivationTask implements ActivationStep {
  /**
   * Target of most reflective calls: its fields are read for the state object, the view and the
   * manager, and its methods are invoked under the local names fetch, check, apply, install and
   * finish.
   */
  final ActivationContext activationContext;

  /**
   * Read once per activate(Application) call and cast to InternalException; a null value is
   * allowed and leads, on the install path, to expiring old notifications instead of posting one.
   */
  final Ref errorRef;
  /**
   * Only when true, and only for a LicenseValid or LicenseExpired error, does
   * activate(Application) fetch a new entry; when false, newLicenseRef keeps whatever the caller
   * put there.
   */
  final boolean allowOldTicketReuse;
  /**
   * Passed only to the fetch call, together with fetchKey.
   */
  final String serverUrl;
  /**
   * Written by activate(Application) only in the reuse branch, with null if the fetch failed, and
   * read by both activate overloads to decide whether there is a license to finish, apply or
   * install.
   */
  final Ref newLicenseRef;

  /**
   * Stores the given references as they are, so a write to newLicenseRef made by this step is seen
   * by any other holder of the same Ref.
   */
  ActivationTask(
    ActivationContext  activationContext,
    Ref                errorRef,
    boolean            allowOldTicketReuse,
    String             serverUrl,
    Ref                newLicenseRef
  ) {
    this.activationContext    = activationContext;
    this.errorRef             = errorRef;
    this.allowOldTicketReuse  = allowOldTicketReuse;
    this.serverUrl            = serverUrl;
    this.newLicenseRef        = newLicenseRef;
  }

  /**
   * Drives the full step in a fixed order: reset the state object, resolve the message, then
   * branch on the check result. Each reflective call unwraps InvocationTargetException, so the
   * exception raised by the callee itself reaches the catch clauses below and the caller.
   */
  @Override
  public void activate(Application application) {
    try {
      // Members of other classes are resolved by key through MemberTable
      long key = 67985090391372L;
      // Each member id used below gets its own derived value, an XOR of the one local key with a
      // fixed constant, passed along as an extra argument to the resolved member.
      long fetchKey = key ^ 0xaf92b0ea5e4L;
      long reasonKey = key ^ 0x3a8ec36470d9L;
      long bundleKey = key ^ 0x5f676dea7f2dL;
      // Splits the 64-bit value into three parts passed separately: the top 32 bits, bits 8 to 31,
      // and the low byte. For example, 0x123456789ABCL gives high 0x1234, middle 0x56789A
      // (shifting left 32 drops the high part, the unsigned shift right 40 drops the low byte) and
      // low 0xBC.
      int bundleKeyHigh = (int) (bundleKey >>> 32);
      int bundleKeyMiddle = (int) (bundleKey << 32 >>> 40);
      int bundleKeyLow = (int) (bundleKey << 56 >>> 56);
      long detailsKey = key ^ 0x52374752a16dL;
      long expiredKey = key ^ 0x26e04bea147cL;
      // Same three-way split as for bundleKey; these parts go to describeExpired after the message
      // and details.
      int expiredKeyHigh = (int) (expiredKey >>> 32);
      int expiredKeyMiddle = (int) (expiredKey << 32 >>> 40);
      int expiredKeyLow = (int) (expiredKey << 56 >>> 56);
      long checkKey = key ^ 0x7f737f84bebbL;
      long applyKey = key ^ 0x7bfeb43aaef7L;
      long viewKey = key ^ 0x45a01fe0d4c6L;
      // Split the same way; the three parts are the only arguments of updateView.
      int viewKeyHigh = (int) (viewKey >>> 32);
      int viewKeyMiddle = (int) (viewKey << 32 >>> 40);
      int viewKeyLow = (int) (viewKey << 56 >>> 56);
      long installKey = key ^ 0x2d0a27dfd71L;
      long notifyKey = key ^ 0x54e50dfbd1a4L;
      long expireKey = key ^ 0x5c373b7945ceL;
      // Split the same way; the lambda is passed between the high and middle parts and the low
      // byte.
      int expireKeyHigh = (int) (expireKey >>> 32);
      int expireKeyMiddle = (int) (expireKey << 32 >>> 40);
      int expireKeyLow = (int) (expireKey << 56 >>> 56);
      long managerKey = key ^ 0x3c1e45860adfL;
      long infoKey = key ^ 0x7aecc1582012L;
      long showKey = key ^ 0x7d66092e8c17L;
      // Split the same way; show receives the parts interleaved with the application, info and
      // pair arguments.
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyMiddle = (int) (showKey << 32 >>> 40);
      int showKeyLow = (int) (showKey << 56 >>> 56);
      long firstPartKey = key ^ 0x2500456cc4f1L;
      long secondPartKey = key ^ 0x63eb046fc574L;
      long finishKey = key ^ 0x7f131e8ca69fL;

      // The object in this field of activationContext gets false through updateState before
      // anything else, so it is updated even when the method later returns early.
      Object state = MemberTable.field(-5810887730466298399L, key).get(activationContext);
      Object[] stateArgs = MemberTable.args(false);
      Method updateState = MemberTable.method(-5993794938195273337L, key);
      try {
        updateState.invoke(state, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The cast throws ClassCastException if the Ref holds anything other than an
      // InternalException; null passes the cast and then matches none of the instanceof branches
      // below.
      InternalException error = (InternalException) errorRef.get();
      String message = null;
      // Reuse branch: for a LicenseValid or LicenseExpired error, try to fetch an entry from
      // serverUrl. The two catch clauses turn a failed fetch into a reason string instead of
      // letting the exception escape.
      if (allowOldTicketReuse && (error instanceof LicenseValid || error instanceof LicenseExpired)) {
        EntryNode entry = null;
        String reason = null;
        try {
          // fetch receives serverUrl and fetchKey and returns the entry; entry stays null if it
          // throws.
          Object[] fetchArgs = MemberTable.args(serverUrl, fetchKey);
          Method fetch = MemberTable.method(-5813714051742356631L, key);
          try {
            entry = (EntryNode) fetch.invoke(activationContext, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ActivationError activationError) {
          Object[] reasonArgs = MemberTable.emptyArgs();
          Method getReason = MemberTable.method(-5855451395291267875L, key);
          try {
            reason = (String) getReason.invoke(activationError, reasonArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ActivationFailure failure) {
          reason = failure.getMessage();
        }
        // Set unconditionally, so a failed fetch stores null and replaces any license the caller
        // had put in the Ref.
        newLicenseRef.set(entry);
        // Only LicenseValid gets a message here, combining the error with the fetch reason. A
        // LicenseExpired error leaves message null and is described by the branch further down.
        if (entry == null && error instanceof LicenseValid) {
          Object[] describeArgs = MemberTable.args(reasonKey, error, reason);
          Method describe = MemberTable.method(-5813648965127760677L, key);
          try {
            message = (String) describe.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reached when the reuse branch was skipped or built no message. The instanceof tests run in
      // this order and the first match wins; a null error or one of any other type leaves message
      // null.
      if (message == null) {
        if (error instanceof LicenseValid) {
          // Same describe call as in the reuse branch, but with a null reason.
          Object[] describeArgs = MemberTable.args(reasonKey, error, null);
          Method describe = MemberTable.method(-5813648965127760677L, key);
          try {
            message = (String) describe.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (error instanceof LicenseStateError) {
          // Looks up a text by a decoded string id and passes it to describe as the reason. The
          // LicenseServiceError branch below differs only in the decodeString arguments.
          Object[] bundleArgs = MemberTable.args(bundleKeyHigh, bundleKeyMiddle, (byte) bundleKeyLow,
            decodeString(-53083350 - -23956, -53083350 - -30995, (int) key), new Object[0]);
          Method bundleMessage = MemberTable.method(-5996239098535783961L, key);
          Object bundleText;
          try {
            bundleText = bundleMessage.invoke(null, bundleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] describeArgs = MemberTable.args(reasonKey, error, bundleText);
          Method describe = MemberTable.method(-5813648965127760677L, key);
          try {
            message = (String) describe.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (error instanceof LicenseServiceError) {
          Object[] bundleArgs = MemberTable.args(bundleKeyHigh, bundleKeyMiddle, (byte) bundleKeyLow,
            decodeString(-53083350 - -23957, 53083350 - 22181, (int) key), new Object[0]);
          Method bundleMessage = MemberTable.method(-5996239098535783961L, key);
          Object bundleText;
          try {
            bundleText = bundleMessage.invoke(null, bundleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] describeArgs = MemberTable.args(reasonKey, error, bundleText);
          Method describe = MemberTable.method(-5813648965127760677L, key);
          try {
            message = (String) describe.invoke(null, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (error instanceof LicenseExpired) {
          // Expired errors are described from their own message plus the details object, through a
          // separate static method rather than describe.
          LicenseExpired expired = (LicenseExpired) error;
          String expiredMessage = expired.getMessage();
          Object[] detailsArgs = MemberTable.args(detailsKey);
          Method getDetails = MemberTable.method(-5813956216698176824L, key);
          Object details;
          try {
            details = getDetails.invoke(expired, detailsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] expiredArgs = MemberTable.args(expiredMessage, details, expiredKeyHigh, expiredKeyMiddle,
            (byte) expiredKeyLow);
          Method describeExpired = MemberTable.method(-5855301742283660063L, key);
          try {
            message = (String) describeExpired.invoke(null, expiredArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Read back after the reuse branch. It holds the freshly fetched entry, null after a failed
      // fetch, or the caller's value when no fetch happened.
      EntryNode license = (EntryNode) newLicenseRef.get();

      // The Boolean from check picks the path. False finishes with the license, or does nothing
      // without one. True applies the license, then installs it and notifies, or shows the view.
      Object[] checkArgs = MemberTable.args(checkKey);
      Method check = MemberTable.method(-5855213256758538149L, key);
      boolean checked;
      try {
        checked = (Boolean) check.invoke(activationContext, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!checked) {
        // Without a license there is nothing to finish, and any message built above is dropped.
        if (license == null) {
          return;
        }
        // Two values read from the license are passed to finish with finishKey between them;
        // activate(long) runs the same sequence.
        Object[] firstPartArgs = MemberTable.args(firstPartKey);
        Method firstPart = MemberTable.method(-5813379138222143081L, key);
        Object first;
        try {
          first = firstPart.invoke(license, firstPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondPartArgs = MemberTable.args(secondPartKey);
        Method secondPart = MemberTable.method(-5813347981579712054L, key);
        Object second;
        try {
          second = secondPart.invoke(license, secondPartArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // finish is the last call on this path: its return ends the step with no apply, install or
        // notification.
        Object[] finishArgs = MemberTable.args(first, finishKey, second);
        Method finish = MemberTable.method(-5807101801438453803L, key);
        try {
          finish.invoke(activationContext, finishArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // apply runs on the checked path even when license is null.
      Object[] applyArgs = MemberTable.args(applyKey, license);
      Method apply = MemberTable.method(-5986780452924778857L, key);
      try {
        apply.invoke(activationContext, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The object in the view field gets the viewKey parts before the title is built; the same
      // field is read again and cast to ActivationView near the end.
      Object view = MemberTable.field(-5812990736767247886L, key).get(activationContext);
      Object[] viewArgs = MemberTable.args(viewKeyHigh, viewKeyMiddle, (byte) viewKeyLow);
      Method updateView = MemberTable.method(-5981573292642410200L, key);
      try {
        updateView.invoke(view, viewArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The title comes from the same bundleMessage method as the error texts. It is used both for
      // a posted notification and for matching older ones.
      Object[] titleArgs = MemberTable.args(bundleKeyHigh, bundleKeyMiddle, (byte) bundleKeyLow,
        decodeString(-53083350 - -23954, -53083350 - -20297, (int) key), new Object[0]);
      Method titleMessage = MemberTable.method(-5996239098535783961L, key);
      String title;
      try {
        title = (String) titleMessage.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a license: install it, then post the message as an ERROR notification unless the
      // error is LicenseExpired. With no error at all, expire older ERROR notifications whose
      // title equals this one. A LicenseExpired error, or another error left with a null message,
      // gets neither.
      if (license != null) {
        Object[] installArgs = MemberTable.args(installKey, license);
        Method install = MemberTable.method(-5805631631771695368L, key);
        try {
          install.invoke(activationContext, installArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // type and title are never reassigned, so the lambda below can capture them.
        NotificationType type = NotificationType.ERROR;
        if (message != null && !(error instanceof LicenseExpired)) {
          Object[] notifyArgs = MemberTable.args(notifyKey, title, message, type);
          Method notify = MemberTable.method(-5818163262657657094L, key);
          try {
            notify.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (error == null) {
          // Expires earlier error notifications that carry the same title
          Object[] expireArgs = MemberTable.args(expireKeyHigh, expireKeyMiddle,
            (Predicate<Notification>) notification -> matches(type, title, notification),
            (byte) expireKeyLow);
          // expire takes the predicate between the expireKey parts; for each notification the
          // predicate calls matches with ERROR and this step's title.
          Method expire = MemberTable.method(-6011664561459888906L, key);
          try {
            expire.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Returning here means a step with a license never reaches the manager or the view.
        return;
      }

      // Without a license, a LicenseManager in this field of activationContext may take over; if
      // handle returns true, the step ends without showing the view.
      if (MemberTable.field(-5815530235535272251L, key).get(activationContext) instanceof LicenseManager) {
        LicenseManager manager = (LicenseManager) MemberTable.field(-5815530235535272251L, key).get(activationContext);
        Object[] managerArgs = MemberTable.args(managerKey);
        Method handle = MemberTable.method(-5855150247586561490L, key);
        boolean handled;
        try {
          handled = (Boolean) handle.invoke(manager, managerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (handled) {
          return;
        }
      }

      // Fallback: the view is shown with the application, the LicenseInfo read from the manager
      // field, and a (title, message) Pair when a message exists; otherwise pair is null.
      ActivationView targetView = (ActivationView) MemberTable.field(-5812990736767247886L, key).get(activationContext);
      Object managerField = MemberTable.field(-5815530235535272251L, key).get(activationContext);
      Object[] infoArgs = MemberTable.args(infoKey);
      Method getInfo = MemberTable.method(-5998237378721628102L, key);
      LicenseInfo info;
      try {
        info = (LicenseInfo) getInfo.invoke(managerField, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Pair pair = message != null ? new Pair<>(title, message) : null;
      Object[] showArgs = MemberTable.args(application, showKeyHigh, showKeyMiddle, info, pair, (byte) showKeyLow);
      Method show = MemberTable.method(-5997304159674415674L, key);
      try {
        show.invoke(targetView, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Shorter variant keyed by the caller. It passes false to the state object, then finishes with
   * the license's two parts if newLicenseRef holds one. It builds no message, applies nothing and
   * shows nothing.
   */
  @Override
  public void activate(long key) {
    try {
      // Derived values for the two license reads and the finish call, used in the same roles as in
      // the unchecked branch of the other overload.
      long firstPartKey = key ^ 0x1fe425e19f1dL;
      long secondPartKey = key ^ 0x590f64e29e98L;
      long finishKey = key ^ 0x45f77e01fd73L;

      Object state = MemberTable.field(-812989334827549171L, key).get(activationContext);
      Object[] stateArgs = MemberTable.args(false);
      Method updateState = MemberTable.method(-631073877159886229L, key);
      try {
        updateState.invoke(state, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      EntryNode license = (EntryNode) newLicenseRef.get();
      // Returns only after the state update, so that update happens even when there is no license.
      if (license == null) {
        return;
      }
      Object[] firstPartArgs = MemberTable.args(firstPartKey);
      Method firstPart = MemberTable.method(-811069470795165061L, key);
      Object first;
      try {
        first = firstPart.invoke(license, firstPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondPartArgs = MemberTable.args(secondPartKey);
      Method secondPart = MemberTable.method(-810951210051284442L, key);
      Object second;
      try {
        second = secondPart.invoke(license, secondPartArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] finishArgs = MemberTable.args(first, finishKey, second);
      Method finish = MemberTable.method(-827187569887837127L, key);
      try {
        finish.invoke(activationContext, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Predicate body for expiring notifications. A type mismatch returns false without the
   * reflective call. Otherwise compare decides from the message argument, which the caller fills
   * with its title, and the notification's title.
   */
  private static boolean matches(NotificationType type, String message, Notification messageToCheck) {
    try {
      long key = 41994018883116L;
      if (type != messageToCheck.getType()) {
        return false;
      }
      Object[] compareArgs = MemberTable.args(message, messageToCheck.getTitle());
      // compare is a static member taking the two strings; its Boolean result is unboxed as the
      // predicate's answer.
      Method compare = MemberTable.method(540772757295270735L, key);
      try {
        return (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Generic rethrow helper. The cast to T is unchecked and erased at runtime, and at call sites
   * like throw rethrow(e) the compiler infers T as RuntimeException, so any Throwable, including
   * checked ones, is thrown as is without being declared. The RuntimeException return type only
   * lets callers write throw in front so the compiler sees the path end; the method never returns
   * normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Per-index source strings, set once by the static initializer and read by index in
   * decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes that
   * index, and from then on it holds the interned result for later calls.
   */
  private static final String[] decodedStrings;
  /**
   * Maps base and accessKey to a slot, decodes that slot's string on first use and returns the
   * cached value afterwards. tag only seeds the per-string keys, so a later call reaching the same
   * slot with a different tag still gets the first cached result.
   */
  private static String decodeString(int base, int tag, int accessKey) {
    // Calculate the index for the encoded string using the access key
    final int index = ((base ^ accessKey ^ 0xffffcdf2) & 0xffff);

    // If the decoded string for this index hasn't been computed yet, decode it
    if (decodedStrings[index] == null) {
      // toCharArray returns a new array, so the decoding below leaves encodedStrings in its raw
      // form.
      final char[] chars = encodedStrings[index].toCharArray();

      char key1 = 0;
      // The low byte of the first char selects key1 from a fixed 256-entry table; the first char
      // is still decoded by the loop below like every other char.
      switch (chars[0] & 0xff) {
        case 0:
          key1 = 27;
          break;
        case 1:
          key1 = 48;
          break;
        case 2:
          key1 = 125;
          break;
        case 3:
          key1 = 180;
          break;
        case 4:
          key1 = 17;
          break;
        case 5:
          key1 = 94;
          break;
        case 6:
          key1 = 122;
          break;
        case 7:
          key1 = 175;
          break;
        case 8:
          key1 = 80;
          break;
        case 9:
          key1 = 43;
          break;
        case 10:
          key1 = 9;
          break;
        case 11:
          key1 = 58;
          break;
        case 12:
          key1 = 168;
          break;
        case 13:
          key1 = 220;
          break;
        case 14:
          key1 = 44;
          break;
        case 15:
          key1 = 254;
          break;
        case 16:
          key1 = 26;
          break;
        case 17:
          key1 = 61;
          break;
        case 18:
          key1 = 228;
          break;
        case 19:
          key1 = 83;
          break;
        case 20:
          key1 = 242;
          break;
        case 21:
          key1 = 35;
          break;
        case 22:
          key1 = 49;
          break;
        case 23:
          key1 = 101;
          break;
        case 24:
          key1 = 252;
          break;
        case 25:
          key1 = 177;
          break;
        case 26:
          key1 = 109;
          break;
        case 27:
          key1 = 152;
          break;
        case 28:
          key1 = 78;
          break;
        case 29:
          key1 = 126;
          break;
        case 30:
          key1 = 117;
          break;
        case 31:
          key1 = 1;
          break;
        case 32:
          key1 = 142;
          break;
        case 33:
          key1 = 19;
          break;
        case 34:
          key1 = 244;
          break;
        case 35:
          key1 = 112;
          break;
        case 36:
          key1 = 73;
          break;
        case 37:
          key1 = 76;
          break;
        case 38:
          key1 = 81;
          break;
        case 39:
          key1 = 146;
          break;
        case 40:
          key1 = 224;
          break;
        case 41:
          key1 = 208;
          break;
        case 42:
          key1 = 74;
          break;
        case 43:
          key1 = 216;
          break;
        case 44:
          key1 = 130;
          break;
        case 45:
          key1 = 55;
          break;
        case 46:
          key1 = 250;
          break;
        case 47:
          key1 = 217;
          break;
        case 48:
          key1 = 195;
          break;
        case 49:
          key1 = 227;
          break;
        case 50:
          key1 = 157;
          break;
        case 51:
          key1 = 202;
          break;
        case 52:
          key1 = 233;
          break;
        case 53:
          key1 = 211;
          break;
        case 54:
          key1 = 178;
          break;
        case 55:
          key1 = 231;
          break;
        case 56:
          key1 = 65;
          break;
        case 57:
          key1 = 118;
          break;
        case 58:
          key1 = 185;
          break;
        case 59:
          key1 = 173;
          break;
        case 60:
          key1 = 232;
          break;
        case 61:
          key1 = 18;
          break;
        case 62:
          key1 = 120;
          break;
        case 63:
          key1 = 108;
          break;
        case 64:
          key1 = 150;
          break;
        case 65:
          key1 = 235;
          break;
        case 66:
          key1 = 155;
          break;
        case 67:
          key1 = 99;
          break;
        case 68:
          key1 = 33;
          break;
        case 69:
          key1 = 30;
          break;
        case 70:
          key1 = 203;
          break;
        case 71:
          key1 = 255;
          break;
        case 72:
          key1 = 77;
          break;
        case 73:
          key1 = 161;
          break;
        case 74:
          key1 = 95;
          break;
        case 75:
          key1 = 88;
          break;
        case 76:
          key1 = 179;
          break;
        case 77:
          key1 = 213;
          break;
        case 78:
          key1 = 135;
          break;
        case 79:
          key1 = 212;
          break;
        case 80:
          key1 = 72;
          break;
        case 81:
          key1 = 186;
          break;
        case 82:
          key1 = 239;
          break;
        case 83:
          key1 = 16;
          break;
        case 84:
          key1 = 42;
          break;
        case 85:
          key1 = 62;
          break;
        case 86:
          key1 = 138;
          break;
        case 87:
          key1 = 253;
          break;
        case 88:
          key1 = 222;
          break;
        case 89:
          key1 = 171;
          break;
        case 90:
          key1 = 249;
          break;
        case 91:
          key1 = 223;
          break;
        case 92:
          key1 = 90;
          break;
        case 93:
          key1 = 45;
          break;
        case 94:
          key1 = 246;
          break;
        case 95:
          key1 = 13;
          break;
        case 96:
          key1 = 221;
          break;
        case 97:
          key1 = 133;
          break;
        case 98:
          key1 = 237;
          break;
        case 99:
          key1 = 207;
          break;
        case 100:
          key1 = 139;
          break;
        case 101:
          key1 = 181;
          break;
        case 102:
          key1 = 37;
          break;
        case 103:
          key1 = 210;
          break;
        case 104:
          key1 = 123;
          break;
        case 105:
          key1 = 193;
          break;
        case 106:
          key1 = 151;
          break;
        case 107:
          key1 = 104;
          break;
        case 108:
          key1 = 128;
          break;
        case 109:
          key1 = 119;
          break;
        case 110:
          key1 = 164;
          break;
        case 111:
          key1 = 98;
          break;
        case 112:
          key1 = 14;
          break;
        case 113:
          key1 = 243;
          break;
        case 114:
          key1 = 82;
          break;
        case 115:
          key1 = 172;
          break;
        case 116:
          key1 = 7;
          break;
        case 117:
          key1 = 145;
          break;
        case 118:
          key1 = 24;
          break;
        case 119:
          key1 = 11;
          break;
        case 120:
          key1 = 28;
          break;
        case 121:
          key1 = 8;
          break;
        case 122:
          key1 = 245;
          break;
        case 123:
          key1 = 97;
          break;
        case 124:
          key1 = 167;
          break;
        case 125:
          key1 = 40;
          break;
        case 126:
          key1 = 124;
          break;
        case 127:
          key1 = 204;
          break;
        case 128:
          key1 = 121;
          break;
        case 129:
          key1 = 38;
          break;
        case 130:
          key1 = 143;
          break;
        case 131:
          key1 = 79;
          break;
        case 132:
          key1 = 66;
          break;
        case 133:
          key1 = 51;
          break;
        case 134:
          key1 = 41;
          break;
        case 135:
          key1 = 194;
          break;
        case 136:
          key1 = 166;
          break;
        case 137:
          key1 = 215;
          break;
        case 138:
          key1 = 205;
          break;
        case 139:
          key1 = 165;
          break;
        case 140:
          key1 = 46;
          break;
        case 141:
          key1 = 71;
          break;
        case 142:
          key1 = 140;
          break;
        case 143:
          key1 = 56;
          break;
        case 144:
          key1 = 116;
          break;
        case 145:
          key1 = 106;
          break;
        case 146:
          key1 = 63;
          break;
        case 147:
          key1 = 159;
          break;
        case 148:
          key1 = 47;
          break;
        case 149:
          key1 = 162;
          break;
        case 150:
          key1 = 149;
          break;
        case 151:
          key1 = 87;
          break;
        case 152:
          key1 = 54;
          break;
        case 153:
          key1 = 156;
          break;
        case 154:
          key1 = 75;
          break;
        case 155:
          key1 = 64;
          break;
        case 156:
          key1 = 241;
          break;
        case 157:
          key1 = 187;
          break;
        case 158:
          key1 = 229;
          break;
        case 159:
          key1 = 3;
          break;
        case 160:
          key1 = 206;
          break;
        case 161:
          key1 = 111;
          break;
        case 162:
          key1 = 182;
          break;
        case 163:
          key1 = 189;
          break;
        case 164:
          key1 = 154;
          break;
        case 165:
          key1 = 85;
          break;
        case 166:
          key1 = 39;
          break;
        case 167:
          key1 = 23;
          break;
        case 168:
          key1 = 21;
          break;
        case 169:
          key1 = 141;
          break;
        case 170:
          key1 = 163;
          break;
        case 171:
          key1 = 25;
          break;
        case 172:
          key1 = 158;
          break;
        case 173:
          key1 = 68;
          break;
        case 174:
          key1 = 36;
          break;
        case 175:
          key1 = 6;
          break;
        case 176:
          key1 = 89;
          break;
        case 177:
          key1 = 12;
          break;
        case 178:
          key1 = 131;
          break;
        case 179:
          key1 = 198;
          break;
        case 180:
          key1 = 226;
          break;
        case 181:
          key1 = 84;
          break;
        case 182:
          key1 = 0;
          break;
        case 183:
          key1 = 22;
          break;
        case 184:
          key1 = 100;
          break;
        case 185:
          key1 = 86;
          break;
        case 186:
          key1 = 219;
          break;
        case 187:
          key1 = 251;
          break;
        case 188:
          key1 = 93;
          break;
        case 189:
          key1 = 240;
          break;
        case 190:
          key1 = 192;
          break;
        case 191:
          key1 = 236;
          break;
        case 192:
          key1 = 199;
          break;
        case 193:
          key1 = 248;
          break;
        case 194:
          key1 = 201;
          break;
        case 195:
          key1 = 160;
          break;
        case 196:
          key1 = 197;
          break;
        case 197:
          key1 = 96;
          break;
        case 198:
          key1 = 170;
          break;
        case 199:
          key1 = 144;
          break;
        case 200:
          key1 = 29;
          break;
        case 201:
          key1 = 148;
          break;
        case 202:
          key1 = 15;
          break;
        case 203:
          key1 = 188;
          break;
        case 204:
          key1 = 105;
          break;
        case 205:
          key1 = 10;
          break;
        case 206:
          key1 = 174;
          break;
        case 207:
          key1 = 136;
          break;
        case 208:
          key1 = 57;
          break;
        case 209:
          key1 = 113;
          break;
        case 210:
          key1 = 69;
          break;
        case 211:
          key1 = 190;
          break;
        case 212:
          key1 = 176;
          break;
        case 213:
          key1 = 191;
          break;
        case 214:
          key1 = 137;
          break;
        case 215:
          key1 = 20;
          break;
        case 216:
          key1 = 209;
          break;
        case 217:
          key1 = 32;
          break;
        case 218:
          key1 = 67;
          break;
        case 219:
          key1 = 4;
          break;
        case 220:
          key1 = 230;
          break;
        case 221:
          key1 = 107;
          break;
        case 222:
          key1 = 183;
          break;
        case 223:
          key1 = 115;
          break;
        case 224:
          key1 = 31;
          break;
        case 225:
          key1 = 196;
          break;
        case 226:
          key1 = 2;
          break;
        case 227:
          key1 = 132;
          break;
        case 228:
          key1 = 103;
          break;
        case 229:
          key1 = 50;
          break;
        case 230:
          key1 = 225;
          break;
        case 231:
          key1 = 127;
          break;
        case 232:
          key1 = 59;
          break;
        case 233:
          key1 = 234;
          break;
        case 234:
          key1 = 200;
          break;
        case 235:
          key1 = 214;
          break;
        case 236:
          key1 = 102;
          break;
        case 237:
          key1 = 70;
          break;
        case 238:
          key1 = 52;
          break;
        case 239:
          key1 = 91;
          break;
        case 240:
          key1 = 147;
          break;
        case 241:
          key1 = 218;
          break;
        case 242:
          key1 = 129;
          break;
        case 243:
          key1 = 53;
          break;
        case 244:
          key1 = 5;
          break;
        case 245:
          key1 = 34;
          break;
        case 246:
          key1 = 184;
          break;
        case 247:
          key1 = 134;
          break;
        case 248:
          key1 = 110;
          break;
        case 249:
          key1 = 153;
          break;
        case 250:
          key1 = 247;
          break;
        case 251:
          key1 = 238;
          break;
        case 252:
          key1 = 92;
          break;
        case 253:
          key1 = 169;
          break;
        case 254:
          key1 = 114;
          break;
        case 255:
          key1 = 60;
          break;
      }

      // Calculate initial keys based on the tag and the access key
      int mixedKey = tag ^ accessKey;
      // keyA is the low byte of tag ^ accessKey minus key1, taken modulo 256. For instance, a low
      // byte of 16 with key1 200 gives -184, and adding 256 makes it 72.
      int keyA = (mixedKey & 0xff) - key1;
      if (keyA < 0) {
        keyA += 256;
      }

      // The mask before the shift keeps only bits 8 to 15, so keyB is the second byte minus key1,
      // brought back into 0..255 the same way as keyA.
      int keyB = ((mixedKey & 0xffff) >>> 8) - key1;
      if (keyB < 0) {
        keyB += 256;
      }

      // Iterate through characters of the string and decrypt them
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within a byte and XORed with the just-decoded char; for example, 72 rotates to 9, which
        // then becomes 9 ^ c. So every char depends on the earlier decoded chars of its own lane,
        // and one wrong char corrupts the rest of that lane.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ keyA);
          keyA = ((keyA >>> 3 | keyA << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ keyB);
          keyB = ((keyB >>> 3 | keyB << 5) ^ chars[i]) & 0xff;
        }
      }

      // Convert the decrypted characters to a string and store it in the decodedStrings array
      decodedStrings[index] = new String(chars).intern();
    }

    // Return the decoded string
    return decodedStrings[index];
  }

  static {
    // Define encoded string data
    final String[] strings = new String[3];
    // The data is split into length-prefixed segments. The first length is the constant in
    // segmentLength; each later one is the char just after the previous segment, and the
    // pre-increment of charIndex skips that length char before the substring is taken.
    int stringIndex = 0;
    final String encodedData = "";
    final int totalChars = "".length();
    char segmentLength = 'P';
    int charIndex = -1;

    // Decode the encoded string data, one length-prefixed segment at a time
    while (true) {
      charIndex++;
      final char[] segmentChars = encodedData.substring(charIndex, charIndex + segmentLength).toCharArray();
      int charPosition = 0;
      do {
        int codeOffset;
        // Each char of a segment is XORed with 50 ^ an offset that repeats every 7 positions. For
        // example, position 8 falls on case 1, so its mask is 50 ^ 100 = 86.
        switch (charPosition % 7) {
          case 0:
            codeOffset = 14;
            break;
          case 1:
            codeOffset = 100;
            break;
          case 2:
            codeOffset = 6;
            break;
          case 3:
            codeOffset = 27;
            break;
          case 4:
            codeOffset = 101;
            break;
          case 5:
            codeOffset = 49;
            break;
          default:
            codeOffset = 31;
            break;
        }
        segmentChars[charPosition] = (char) (segmentChars[charPosition] ^ (50 ^ codeOffset));
        charPosition++;
      } while (charPosition < segmentChars.length);
      // Segments fill the three slots of strings in the order they appear.
      strings[stringIndex++] = new String(segmentChars).intern();
      if ((charIndex += segmentLength) < totalChars) {
        segmentLength = encodedData.charAt(charIndex);
        continue;
      }
      break;
    }
    // decodedStrings gets the same length as strings, so any index valid in one is valid in the
    // other.
    encodedStrings = strings;
    decodedStrings = new String[3];
  }
}
