/*
 * Refreshes a license ticket as a deferred task and reports the outcome. refreshLicense reads the
 * current license state from a shared Ref and may fetch a fresh ticket. It then builds a message
 * for the state, applies and stores the result on the owning TicketManager, and raises or expires
 * notifications before handing feedback to an Operation. refreshLicenseAfter only schedules
 * follow-up work from the ticket already held in a Ref. Most fields and methods are reached
 * through MemberLookup by a numeric id plus a seed and called reflectively, and text for bundle
 * keys comes from a static table decoded lazily by decodeString.
 */
package com.intellij.ide.asset;

import com.intellij.ide.license.Context;
import com.intellij.ide.license.Marker;
import com.intellij.ide.consent.DeferredTask;
import com.intellij.licensing.core.error.DateFormatError;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.crypto.FeedbackMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Each invocation unwraps InvocationTargetException so that the callee's own exception, not the
 * reflection wrapper, reaches the outer catch, which passes every Throwable to rethrow unchanged.
 */
class LicenseTicketRefresher implements DeferredTask {
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final TicketManager outer;
  /**
   * Filled once by the static block, one entry per packed chunk, and read by decodeString at the
   * slot it computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: a slot stays null until decodeString first decodes it, and
   * later calls return the cached instance.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; each chunk is prefixed by its length.
  static {
    // Three slots: decodeString masks its slot to 16 bits but does not bound it, so callers must
    // produce slots 0 to 2, and any other value fails with ArrayIndexOutOfBoundsException.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The char is used as a number and gives the length of the first chunk; each later chunk's
    // length is read from the character just before that chunk.
    char chunkLength = 'P';
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int salt;
        // Each character is XORed with 119 XORed with a salt chosen by its offset modulo seven, so
        // equal characters at different offsets within a chunk decode differently.
        switch (index % 7) {
          case 0 -> salt = 50;
          case 1 -> salt = 100;
          case 2 -> salt = 35;
          case 3 -> salt = 68;
          case 4 -> salt = 92;
          case 5 -> salt = 69;
          default -> salt = 16;
        }
        chars[index] = (char) (chars[index] ^ (119 ^ salt));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Skips past the chunk just decoded; the loop stops once the position reaches or passes the
      // end of the packed text, otherwise the next character supplies the next chunk length.
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    encodedStrings = strings;
    // Starts empty; decodeString fills entries on demand.
    decodedStrings = new String[3];
  }

  /**
   * Stores the owning manager and the caller's inputs; the Ref arguments are mutable holders, so
   * values set on them here are seen by whoever else holds the same Ref.
   */
  LicenseTicketRefresher(TicketManager manager, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.outer = manager;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the full refresh; the Application is passed on to the operation update near the end.
   */
  @Override
  public void refreshLicense(Application application) {
    try {
      // Every key below is this seed XORed with a fixed constant, and the keys travel as extra
      // arguments to the resolved methods, so the seed and the ids used with it must change
      // together.
      long seed = 11576086353699L;
      long fetchKey = seed ^ 0x6e62b4cd1447L;
      long messageKeys = seed ^ 0x4861b4996dc8L;
      // Packed keys are split into an upper part and the low 32 bits: for 0x0000000500000007, >>>
      // 32 gives 5 and << 32 >>> 32 gives 7, and the two halves are passed as separate arguments.
      long messageKeyHigh = messageKeys >>> 32;
      int messageKeyLow = (int) (messageKeys << 32 >>> 32);
      long bundleKey = seed ^ 0x30c8fc8f95fcL;
      long detailKey = seed ^ 0x62618e3d0cbdL;
      long formatKey = seed ^ 0x1ef33d0b112bL;
      long checkKey = seed ^ 0x4d712bf8880eL;
      long applyKey = seed ^ 0x42f71c013f6dL;
      long resetKey = seed ^ 0x3328ad18fd61L;
      long storeKey = seed ^ 0x739436165965L;
      long notifyKey = seed ^ 0x2fd7be10dd1bL;
      long expireKeys = seed ^ 0x146a27950391L;
      long expireKeyHigh = expireKeys >>> 32;
      int expireKeyLow = (int) (expireKeys << 32 >>> 32);
      long markerKey = seed ^ 0x38fa206ab959L;
      long contextKey = seed ^ 0x59217d54ceefL;
      long updateKeys = seed ^ 0x2b4de813c6b0L;
      long updateKeyHigh = updateKeys >>> 32;
      int updateKeyLow = (int) (updateKeys << 32 >>> 32);
      long licenseKeys = seed ^ 0x7c0fedc01282L;
      long licenseKeyHigh = licenseKeys >>> 32;
      int licenseKeyLow = (int) (licenseKeys << 32 >>> 32);
      long licenseDataKey = seed ^ 0x68f59645e96bL;
      long scheduleKey = seed ^ 0x3ab451ebf657L;

      // Members are resolved by id through MemberLookup and invoked reflectively.
      Object manager = MemberLookup.field(-3110865046722259809L, seed).get(this);
      // The first step reads an object off the manager and invokes a resolved method on it with
      // false; this happens before any state is read, and refreshLicenseAfter opens the same way.
      Object indicator = MemberLookup.field(-3083599640999418808L, seed).get(manager);
      Object[] indicatorArgs = MemberLookup.args(false);
      Method indicatorSetter = MemberLookup.method(-2972714442651999216L, seed);
      try {
        indicatorSetter.invoke(indicator, indicatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The current state read from a shared Ref; it may be null, and the notification step below
      // treats a null state separately.
      LicenseState state = (LicenseState) ((Ref) MemberLookup.field(-3111412743258576230L, seed).get(this)).get();
      // The mode splits every later branch in two: zero or nonzero.
      int mode = Operation.mode();
      String message = null;

      // In mode zero the flag is used as read; in nonzero mode it survives only for a
      // LicenseActivated or LicenseExpired state, so other states never attempt a fetch there.
      boolean reuseTicket = MemberLookup.field(-3111339373128036086L, seed).getBoolean(this);
      if (mode != 0 && reuseTicket) {
        reuseTicket = state instanceof LicenseActivated || state instanceof LicenseExpired;
      }
      if (reuseTicket) {
        ActionHandle fetched = null;
        String error = null;
        try {
          // Fetches through a resolved method on the manager, passing fetchKey and the value of
          // another field on this object; a failure leaves fetched null.
          Object owner = MemberLookup.field(-3110865046722259809L, seed).get(this);
          Object[] fetchArgs = MemberLookup.args(fetchKey, MemberLookup.field(-3111272028074846219L, seed).get(this));
          Method fetch = MemberLookup.method(-3080747132248798891L, seed);
          try {
            fetched = (ActionHandle) fetch.invoke(owner, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ReflectionFailure failure) {
          // A ReflectionFailure becomes text through a resolved method called on the failure
          // itself, and a LicenseException becomes text through its message; either way the text
          // feeds the message built below.
          Object[] describeArgs = MemberLookup.noArgs();
          Method describe = MemberLookup.method(-3111186597117129440L, seed);
          try {
            error = (String) describe.invoke(failure, describeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (LicenseException exception) {
          error = exception.getMessage();
        }
        ((Ref) MemberLookup.field(-3111646435975071456L, seed).get(this)).set(fetched);
        // A failed fetch produces a message only in mode zero or for an activated state; an
        // expired state in nonzero mode falls through to the expired-specific text below.
        if (fetched == null && (mode == 0 || state instanceof LicenseActivated)) {
          Object[] messageArgs = MemberLookup.args(messageKeyHigh, state, error, messageKeyLow);
          Method formatMessage = MemberLookup.method(-3081260259622021035L, seed);
          try {
            message = (String) formatMessage.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object result;
      if (mode == 0) {
        result = message;
      } else {
        // Nonzero mode with no fetch message: text is built from the state type, and a state
        // matching none of the four types, null included, leaves message null.
        if (message == null) {
          // Activated: the same formatter as the fetch failure, but with a null detail, since no
          // error text exists here.
          if (state instanceof LicenseActivated) {
            Object[] messageArgs = MemberLookup.args(messageKeyHigh, state, null, messageKeyLow);
            Method formatMessage = MemberLookup.method(-3081260259622021035L, seed);
            try {
              message = (String) formatMessage.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state instanceof LicenseTrial) {
            // Trial: detail comes from a bundle lookup keyed by a decoded string, then goes
            // through the shared formatter; the inactive branch differs only in the decoded key.
            Object[] bundleArgs = MemberLookup.args(bundleKey, decodeString(1149483900 + 16624, -1149483900 - 4765, (int) seed),
                    new Object[0]);
            Method bundleMessage = MemberLookup.method(-2979664729605398332L, seed);
            Object detail;
            try {
              detail = bundleMessage.invoke(null, bundleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] messageArgs = MemberLookup.args(messageKeyHigh, state, detail, messageKeyLow);
            Method formatMessage = MemberLookup.method(-3081260259622021035L, seed);
            try {
              message = (String) formatMessage.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state instanceof LicenseInactive) {
            Object[] bundleArgs = MemberLookup.args(bundleKey, decodeString(1149483900 + 16625, 1149483900 + 15980, (int) seed),
                    new Object[0]);
            Method bundleMessage = MemberLookup.method(-2979664729605398332L, seed);
            Object detail;
            try {
              detail = bundleMessage.invoke(null, bundleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] messageArgs = MemberLookup.args(messageKeyHigh, state, detail, messageKeyLow);
            Method formatMessage = MemberLookup.method(-3081260259622021035L, seed);
            try {
              message = (String) formatMessage.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state instanceof LicenseExpired) {
            // Expired: a detail read off the state by a resolved method is combined with the
            // state's own message by a different static formatter.
            LicenseExpired expired = (LicenseExpired) state;
            String expiredMessage = expired.getMessage();
            Object[] detailArgs = MemberLookup.args(detailKey);
            Method detailMethod = MemberLookup.method(-3080530126241020652L, seed);
            Object detail;
            try {
              detail = detailMethod.invoke(expired, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = MemberLookup.args(expiredMessage, formatKey, detail);
            Method formatExpired = MemberLookup.method(-3111622489807542800L, seed);
            try {
              message = (String) formatExpired.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // The result comes from the shared Ref: the new fetch result when a fetch ran, otherwise
        // whatever the Ref held before.
        result = ((Ref) MemberLookup.field(-3111646435975071456L, seed).get(this)).get();
      }
      ActionHandle license = (ActionHandle) result;

      TicketManager owner = (TicketManager) MemberLookup.field(-3110865046722259809L, seed).get(this);
      boolean proceed = true;
      // In nonzero mode a resolved check on the manager decides whether to go on; when it passes,
      // the license, possibly null, is applied and the owner is read again afterwards.
      if (mode != 0) {
        Object[] checkArgs = MemberLookup.args(checkKey);
        Method check = MemberLookup.method(-3111495284638802527L, seed);
        try {
          proceed = (Boolean) check.invoke(owner, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (proceed) {
          Object applyTarget = MemberLookup.field(-3110865046722259809L, seed).get(this);
          Object[] applyArgs = MemberLookup.args(license, applyKey);
          Method apply = MemberLookup.method(-2988776686291056540L, seed);
          try {
            apply.invoke(applyTarget, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          owner = (TicketManager) MemberLookup.field(-3110865046722259809L, seed).get(this);
        }
      }

      // proceed keeps its initial true in mode zero, so this block always runs there.
      if (proceed) {
        // The operation holder on the manager is reset before the title is built and any
        // notification or update happens.
        Object operationHolder = MemberLookup.field(-3081733856104831320L, seed).get(owner);
        Object[] resetArgs = MemberLookup.args(resetKey);
        Method reset = MemberLookup.method(-2985261670834582409L, seed);
        try {
          reset.invoke(operationHolder, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title comes from a bundle lookup keyed by a decoded string and is shared by the
        // notification, the expiry filter and the feedback message.
        Object[] titleArgs = MemberLookup.args(bundleKey, decodeString(1149483900 + 16626, 1149483900 + 7108, (int) seed),
                new Object[0]);
        Method bundleTitle = MemberLookup.method(-2979664729605398332L, seed);
        String title;
        try {
          title = (String) bundleTitle.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // The notification step runs in mode zero, or in nonzero mode only when a license is
        // present; in nonzero mode it is the last step.
        if (mode == 0 || license != null) {
          // Only in nonzero mode is the license stored on the manager before notifying.
          if (mode != 0) {
            Object storeTarget = MemberLookup.field(-3110865046722259809L, seed).get(this);
            Object[] storeArgs = MemberLookup.args(license, storeKey);
            Method store = MemberLookup.method(-3098000480613964782L, seed);
            try {
              store.invoke(storeTarget, storeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NotificationType type = NotificationType.ERROR;
          // An error notification appears only in nonzero mode, with a message and a state that is
          // not LicenseExpired.
          if (mode != 0 && message != null && !(state instanceof LicenseExpired)) {
            Object[] notifyArgs = MemberLookup.args(title, message, notifyKey, type);
            Method notify = MemberLookup.method(-3085304783416539614L, seed);
            try {
              notify.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (state == null) {
            // Drops earlier notifications of the same type and title.
            Object[] expireArgs = MemberLookup.args(expireKeyHigh, expireKeyLow,
                    (Predicate<Notification>) notification -> isSameRefreshNotification(type, title, notification));
            Method expire = MemberLookup.method(-2955019983931308141L, seed);
            try {
              expire.invoke(null, expireArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (mode != 0) {
            return;
          }
        }

        // Reached in nonzero mode only when the check passed and the license is null, and in mode
        // zero after the notification step.
        TicketManager target = (TicketManager) MemberLookup.field(-3110865046722259809L, seed).get(this);
        if (mode != 0) {
          // If the manager's field holds a Marker and its resolved method returns true, the
          // refresh ends here without updating the operation.
          if (MemberLookup.field(-3088223489857963507L, seed).get(target) instanceof Marker) {
            target = (TicketManager) MemberLookup.field(-3110865046722259809L, seed).get(this);
            Marker marker = (Marker) MemberLookup.field(-3088223489857963507L, seed).get(target);
            Object[] markerArgs = MemberLookup.args(markerKey);
            Method markerCheck = MemberLookup.method(-3111481409159498404L, seed);
            boolean handled;
            try {
              handled = (Boolean) markerCheck.invoke(marker, markerArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handled) {
              return;
            }
          }
          target = (TicketManager) MemberLookup.field(-3110865046722259809L, seed).get(this);
        }
        // The operation comes from the manager, and the context is produced by a resolved method
        // on the same manager field that may hold the Marker.
        Operation operation = (Operation) MemberLookup.field(-3081733856104831320L, seed).get(target);
        Object contextOwner = MemberLookup.field(-3110865046722259809L, seed).get(this);
        Object contextHolder = MemberLookup.field(-3088223489857963507L, seed).get(contextOwner);
        Object[] contextArgs = MemberLookup.args(contextKey);
        Method contextGetter = MemberLookup.method(-2977188527016636491L, seed);
        Context context;
        try {
          context = (Context) contextGetter.invoke(contextHolder, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Feedback is built only when a message exists; otherwise null is passed to the update.
        FeedbackMessage feedback = message != null ? new FeedbackMessage<>(title, message) : null;
        Object[] updateArgs = MemberLookup.args(application, context, updateKeyHigh, feedback, updateKeyLow);
        Method update = MemberLookup.method(-2978483741070387496L, seed);
        try {
          update.invoke(operation, updateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Nonzero mode ends after the update; only mode zero continues to scheduling.
        if (mode != 0) {
          return;
        }
      }

      // Reached in mode zero, or in nonzero mode when the check refused; without a license nothing
      // is scheduled.
      if (license == null) {
        return;
      }
      // Two values read off the license by resolved methods are handed, with scheduleKey, to a
      // scheduling method on the manager.
      Object scheduleTarget = MemberLookup.field(-3110865046722259809L, seed).get(this);
      Object[] firstArgs = MemberLookup.args(licenseKeyHigh, licenseKeyLow);
      Method firstGetter = MemberLookup.method(-3081077843381289518L, seed);
      Object first;
      try {
        first = firstGetter.invoke(license, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberLookup.args(licenseDataKey);
      Method secondGetter = MemberLookup.method(-3081558939579824919L, seed);
      Object second;
      try {
        second = secondGetter.invoke(license, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = MemberLookup.args(first, second, scheduleKey);
      Method schedule = MemberLookup.method(-3096685865619385620L, seed);
      try {
        schedule.invoke(scheduleTarget, scheduleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Runs only the scheduling step, from the license already in the shared Ref; the key plays the
   * seed's role, deriving each sub-key and every member lookup.
   */
  @Override
  public void refreshLicenseAfter(long key) {
    try {
      long licenseKeys = key ^ 0x198aab47597dL;
      long licenseKeyHigh = licenseKeys >>> 32;
      int licenseKeyLow = (int) (licenseKeys << 32 >>> 32);
      long licenseDataKey = key ^ 0xd70d0c2a294L;
      long scheduleKey = key ^ 0x5f31176cbda8L;
      Object manager = MemberLookup.field(-6977033232756269216L, key).get(this);
      Object indicator = MemberLookup.field(-7004293742526828617L, key).get(manager);
      Object[] indicatorArgs = MemberLookup.args(false);
      Method indicatorSetter = MemberLookup.method(-7115214124412653585L, key);
      try {
        indicatorSetter.invoke(indicator, indicatorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The license is read once from the Ref, and no fetch happens here.
      ActionHandle license = (ActionHandle) ((Ref) MemberLookup.field(-6976546928169372961L, key).get(this)).get();
      try {
        Object target = license;
        // With a positive key, a null license ends the call and scheduling targets the manager;
        // with a key of zero or less, the license itself stays the target and no null check runs.
        if (key > 0L) {
          if (target == null) {
            return;
          }
          target = MemberLookup.field(-6977033232756269216L, key).get(this);
        }
        Object[] firstArgs = MemberLookup.args(licenseKeyHigh, licenseKeyLow);
        Method firstGetter = MemberLookup.method(-7006838492409285075L, key);
        Object first;
        try {
          first = firstGetter.invoke(license, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = MemberLookup.args(licenseDataKey);
        Method secondGetter = MemberLookup.method(-7006615866805776618L, key);
        Object second;
        try {
          second = secondGetter.invoke(license, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] scheduleArgs = MemberLookup.args(first, second, scheduleKey);
        Method schedule = MemberLookup.method(-6991494162947253997L, key);
        try {
          schedule.invoke(target, scheduleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (DateFormatError e) {
        // wrapException returns its argument unchanged, so the DateFormatError is thrown as is and
        // then passes through the outer rethrow.
        throw wrapException(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Filter used when expiring notifications: a notification matches when its type equals the given
   * type and a resolved static method accepts the given text and the notification's title as
   * matching; the caller passes the refresh title as the text.
   */
  private static boolean isSameRefreshNotification(NotificationType type, String message, Notification existing) {
    try {
      long seed = 33456754640416L;
      Operation.state();
      // A type mismatch returns false before the reflective comparison runs.
      if (type != existing.getType()) {
        return false;
      }
      Object[] compareArgs = MemberLookup.args(message, existing.getTitle());
      Method compare = MemberLookup.method(-4067562844196905369L, seed);
      boolean matches;
      try {
        matches = (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return matches;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; callers throw the result.
   */
  private static Exception wrapException(Exception ex) {
    return ex;
  }

  /**
   * Maps index and key to a slot, decodes that slot's entry once and caches it; the seed argument
   * only feeds the character keys, not the slot.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot is index XOR key XOR a constant, masked to 16 bits, and must land in 0 to 2 for the
    // arrays.
    int slot = (index ^ key ^ 0x2b4f) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift from a 256-entry table; that
      // first character is then decoded like the rest.
      switch (chars[0] & 0xff) {
        case 0 -> shift = 33;
        case 1 -> shift = 43;
        case 2 -> shift = 78;
        case 3 -> shift = 94;
        case 4 -> shift = 195;
        case 5 -> shift = 97;
        case 6 -> shift = 114;
        case 7 -> shift = 37;
        case 8 -> shift = 7;
        case 9 -> shift = 47;
        case 10 -> shift = 220;
        case 11 -> shift = 49;
        case 12 -> shift = 252;
        case 13 -> shift = 254;
        case 14 -> shift = 30;
        case 15 -> shift = 171;
        case 16 -> shift = 68;
        case 17 -> shift = 198;
        case 18 -> shift = 165;
        case 19 -> shift = 17;
        case 20 -> shift = 212;
        case 21 -> shift = 27;
        case 22 -> shift = 153;
        case 23 -> shift = 72;
        case 24 -> shift = 230;
        case 25 -> shift = 24;
        case 26 -> shift = 128;
        case 27 -> shift = 242;
        case 28 -> shift = 202;
        case 29 -> shift = 240;
        case 30 -> shift = 146;
        case 31 -> shift = 100;
        case 32 -> shift = 156;
        case 33 -> shift = 48;
        case 34 -> shift = 35;
        case 35 -> shift = 0;
        case 36 -> shift = 23;
        case 37 -> shift = 203;
        case 38 -> shift = 85;
        case 39 -> shift = 140;
        case 40 -> shift = 93;
        case 41 -> shift = 92;
        case 42 -> shift = 14;
        case 43 -> shift = 51;
        case 44 -> shift = 147;
        case 45 -> shift = 157;
        case 46 -> shift = 183;
        case 47 -> shift = 107;
        case 48 -> shift = 215;
        case 49 -> shift = 101;
        case 50 -> shift = 36;
        case 51 -> shift = 86;
        case 52 -> shift = 106;
        case 53 -> shift = 184;
        case 54 -> shift = 10;
        case 55 -> shift = 236;
        case 56 -> shift = 8;
        case 57 -> shift = 211;
        case 58 -> shift = 167;
        case 59 -> shift = 56;
        case 60 -> shift = 15;
        case 61 -> shift = 214;
        case 62 -> shift = 249;
        case 63 -> shift = 218;
        case 64 -> shift = 227;
        case 65 -> shift = 19;
        case 66 -> shift = 62;
        case 67 -> shift = 168;
        case 68 -> shift = 163;
        case 69 -> shift = 102;
        case 70 -> shift = 151;
        case 71 -> shift = 155;
        case 72 -> shift = 217;
        case 73 -> shift = 65;
        case 74 -> shift = 9;
        case 75 -> shift = 201;
        case 76 -> shift = 59;
        case 77 -> shift = 149;
        case 78 -> shift = 164;
        case 79 -> shift = 235;
        case 80 -> shift = 34;
        case 81 -> shift = 209;
        case 82 -> shift = 112;
        case 83 -> shift = 122;
        case 84 -> shift = 247;
        case 85 -> shift = 191;
        case 86 -> shift = 250;
        case 87 -> shift = 74;
        case 88 -> shift = 232;
        case 89 -> shift = 221;
        case 90 -> shift = 118;
        case 91 -> shift = 245;
        case 92 -> shift = 79;
        case 93 -> shift = 73;
        case 94 -> shift = 39;
        case 95 -> shift = 4;
        case 96 -> shift = 228;
        case 97 -> shift = 119;
        case 98 -> shift = 95;
        case 99 -> shift = 205;
        case 100 -> shift = 98;
        case 101 -> shift = 109;
        case 102 -> shift = 181;
        case 103 -> shift = 103;
        case 104 -> shift = 133;
        case 105 -> shift = 46;
        case 106 -> shift = 71;
        case 107 -> shift = 38;
        case 108 -> shift = 196;
        case 109 -> shift = 123;
        case 110 -> shift = 129;
        case 111 -> shift = 1;
        case 112 -> shift = 141;
        case 113 -> shift = 226;
        case 114 -> shift = 243;
        case 115 -> shift = 132;
        case 116 -> shift = 174;
        case 117 -> shift = 108;
        case 118 -> shift = 248;
        case 119 -> shift = 89;
        case 120 -> shift = 76;
        case 121 -> shift = 52;
        case 122 -> shift = 42;
        case 123 -> shift = 57;
        case 124 -> shift = 170;
        case 125 -> shift = 40;
        case 126 -> shift = 182;
        case 127 -> shift = 96;
        case 128 -> shift = 210;
        case 129 -> shift = 172;
        case 130 -> shift = 233;
        case 131 -> shift = 121;
        case 132 -> shift = 154;
        case 133 -> shift = 64;
        case 134 -> shift = 3;
        case 135 -> shift = 197;
        case 136 -> shift = 127;
        case 137 -> shift = 2;
        case 138 -> shift = 31;
        case 139 -> shift = 54;
        case 140 -> shift = 41;
        case 141 -> shift = 82;
        case 142 -> shift = 50;
        case 143 -> shift = 150;
        case 144 -> shift = 192;
        case 145 -> shift = 60;
        case 146 -> shift = 143;
        case 147 -> shift = 135;
        case 148 -> shift = 6;
        case 149 -> shift = 239;
        case 150 -> shift = 178;
        case 151 -> shift = 160;
        case 152 -> shift = 187;
        case 153 -> shift = 91;
        case 154 -> shift = 186;
        case 155 -> shift = 208;
        case 156 -> shift = 80;
        case 157 -> shift = 225;
        case 158 -> shift = 145;
        case 159 -> shift = 99;
        case 160 -> shift = 16;
        case 161 -> shift = 229;
        case 162 -> shift = 111;
        case 163 -> shift = 84;
        case 164 -> shift = 70;
        case 165 -> shift = 75;
        case 166 -> shift = 88;
        case 167 -> shift = 251;
        case 168 -> shift = 5;
        case 169 -> shift = 63;
        case 170 -> shift = 58;
        case 171 -> shift = 67;
        case 172 -> shift = 53;
        case 173 -> shift = 126;
        case 174 -> shift = 136;
        case 175 -> shift = 110;
        case 176 -> shift = 223;
        case 177 -> shift = 120;
        case 178 -> shift = 200;
        case 179 -> shift = 176;
        case 180 -> shift = 44;
        case 181 -> shift = 138;
        case 182 -> shift = 20;
        case 183 -> shift = 162;
        case 184 -> shift = 246;
        case 185 -> shift = 104;
        case 186 -> shift = 11;
        case 187 -> shift = 179;
        case 188 -> shift = 144;
        case 189 -> shift = 25;
        case 190 -> shift = 207;
        case 191 -> shift = 241;
        case 192 -> shift = 90;
        case 193 -> shift = 87;
        case 194 -> shift = 231;
        case 195 -> shift = 26;
        case 196 -> shift = 12;
        case 197 -> shift = 190;
        case 198 -> shift = 216;
        case 199 -> shift = 234;
        case 200 -> shift = 125;
        case 201 -> shift = 213;
        case 202 -> shift = 83;
        case 203 -> shift = 18;
        case 204 -> shift = 188;
        case 205 -> shift = 185;
        case 206 -> shift = 222;
        case 207 -> shift = 159;
        case 208 -> shift = 69;
        case 209 -> shift = 139;
        case 210 -> shift = 32;
        case 211 -> shift = 238;
        case 212 -> shift = 169;
        case 213 -> shift = 115;
        case 214 -> shift = 244;
        case 215 -> shift = 180;
        case 216 -> shift = 45;
        case 217 -> shift = 29;
        case 218 -> shift = 152;
        case 219 -> shift = 124;
        case 220 -> shift = 137;
        case 221 -> shift = 199;
        case 222 -> shift = 55;
        case 223 -> shift = 173;
        case 224 -> shift = 28;
        case 225 -> shift = 130;
        case 226 -> shift = 134;
        case 227 -> shift = 117;
        case 228 -> shift = 166;
        case 229 -> shift = 61;
        case 230 -> shift = 131;
        case 231 -> shift = 158;
        case 232 -> shift = 113;
        case 233 -> shift = 148;
        case 234 -> shift = 142;
        case 235 -> shift = 77;
        case 236 -> shift = 66;
        case 237 -> shift = 177;
        case 238 -> shift = 237;
        case 239 -> shift = 189;
        case 240 -> shift = 81;
        case 241 -> shift = 161;
        case 242 -> shift = 224;
        case 243 -> shift = 194;
        case 244 -> shift = 22;
        case 245 -> shift = 21;
        case 246 -> shift = 219;
        case 247 -> shift = 193;
        case 248 -> shift = 13;
        case 249 -> shift = 105;
        case 250 -> shift = 255;
        case 251 -> shift = 116;
        case 252 -> shift = 206;
        case 253 -> shift = 175;
        case 254 -> shift = 253;
        default -> shift = 204;
      }
      // Two byte keys come from seed XOR key: its low byte and its next byte, each minus the shift
      // and wrapped into 0 to 255, so a byte of 5 with a shift of 40 gives -35 and then 221.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys; after each character, its key rotates right by 3
      // within 8 bits and is XORed with the character just decoded, so a key of 1 rotates to 32
      // before that XOR.
      for (int i = 0; i < chars.length; i++) {
        char current = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached, so each slot is decoded at most once in normal use.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T lets a checked Throwable escape without a throws clause; the
   * RuntimeException return type lets callers write throw rethrow(...), so the compiler sees the
   * statement end the method, although nothing is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
