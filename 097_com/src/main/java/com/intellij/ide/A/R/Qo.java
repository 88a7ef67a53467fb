/*
 * Finishes one request whose outcome is held in shared Ref objects. It clears a flag on the owner
 * and may retry a fetch. It then builds a user-facing message from the runtime type of the earlier
 * result. After that it either stores the result object, activates and installs it with an error
 * notification, or hands over to a handler or a dialog. Every field read and method call goes
 * through b2 lookups keyed by a number and a seed, and each invoked method's own exception is
 * unwrapped and rethrown unchecked through rethrow$. A(long) repeats the store step alone, the
 * private A filters notifications for expiry, and a(int,int,int) decodes and caches strings from
 * the table built in the static block.
 */
package com.intellij.ide.A.R;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

// Fields and methods are reached through b2 by numeric key, so the field names below must stay as they are.
class Qo implements com.intellij.ide.A.a.u {
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final Qk this$0;
  /**
   * Encoded strings produced by the static block; a(int,int,int) decodes one entry per slot on
   * demand.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings, one entry per slot of a; an entry stays null until a(int,int,int)
   * first decodes that slot.
   */
  private static final String[] b;

  // Splits the packed table into chunks and unmasks each chunk.
  static {
    // Holds at most three chunks, so the packed table must not yield more than three or the store
    // below runs past the array.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk length is fixed. Each later length is the character right after the previous
    // chunk, which is why offset is pre-incremented past that length character at the top of the
    // loop.
    char chunkLength = 'P';
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over chunk positions, and each character is XORed with 92
        // ^ mask, so positions 0 and 7 both use 92 ^ 85 = 9.
        switch (index % 7) {
          case 0: mask = 85; break;
          case 1: mask = 62; break;
          case 2: mask = 92; break;
          case 3: mask = 116; break;
          case 4: mask = 80; break;
          case 5: mask = 43; break;
          default: mask = 8; break;
        }
        chars[index] = (char) (chars[index] ^ (92 ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // Stops once the next offset reaches the table end; otherwise the character at that offset
      // gives the next chunk's length.
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    a = decoded;
    // Sized to match a so that every decoded slot has its own cache entry.
    b = new String[3];
  }

  /**
   * Stores the owner and the captured values; the methods below never read these fields directly,
   * only through b2 lookups.
   */
  Qo(Qk owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this$0 = owner;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  /**
   * Handles a finished request in a fixed order. It clears the owner's flag, optionally fetches
   * again and builds a message. It then branches on the owner's check result and on whether the
   * result Ref holds an object. Every exit happens after the flag has been cleared.
   */
  @Override
  public void A(Application application) {
    try {
      // Each key below is this constant XORed with its own fixed value, and the same constant is
      // passed to every b2 lookup, so changing it changes all of them at once.
      long seed = 5276833322352L;
      long fetchKey = seed ^ 0x69a47cf07d0cL;
      long messageKey = seed ^ 0x28105850ed4fL;
      long bundleKey = seed ^ 0x2e1d4a453f43L;
      long detailKey = seed ^ 0x5f93ea829741L;
      long combineKey = seed ^ 0xc5422ceb77dL;
      long checkKey = seed ^ 0x5bc234011474L;
      long packedActivate = seed ^ 0x58ca59212576L;
      // Packed values carry two parts. Shifting right by 16 gives the key and the low 16 bits give
      // a salt, so 0x123456789ABC yields key 0x12345678 and salt 0x9ABC.
      long activateKey = packedActivate >>> 16;
      int activateSalt = (int) (packedActivate << 48 >>> 48);
      long resetKey = seed ^ 0x2ea34c105118L;
      long packedInstall = seed ^ 0x16da9a24302eL;
      long installKey = packedInstall >>> 16;
      int installSalt = (int) (packedInstall << 48 >>> 48);
      long packedNotify = seed ^ 0x3151fe94678dL;
      long notifyKey = packedNotify >>> 16;
      int notifySalt = (int) (packedNotify << 48 >>> 48);
      long expireKey = seed ^ 0x3c5d8d92fa42L;
      long handlerKey = seed ^ 0x1cea61f6584aL;
      long stateKey = seed ^ 0x385364ae5836L;
      long packedShow = seed ^ 0x6438b07df248L;
      long showKey = packedShow >>> 16;
      int showSalt = (int) (packedShow << 48 >>> 48);
      long packedId = seed ^ 0x1eabdd2ab4a5L;
      long idKey = packedId >>> 16;
      int idSalt = (int) (packedId << 48 >>> 48);
      long dataKey = seed ^ 0x7ad7dfc0befcL;
      long storeKey = seed ^ 0x6f729835ac19L;

      // Reads the owner, then a holder object from it, and calls a one-argument method on the
      // holder with false before any other step.
      Object owner = b2.c(-7601749173600097079L, seed).get(this);
      Object holder = b2.c(-7536708058072348508L, seed).get(owner);
      // The array from b2.a is passed as the argument list of the invoke that follows; here it
      // holds only false.
      Object[] flagArgs = b2.a(false);
      Method setFlag = b2.d(-7715195526228813033L, seed);
      try {
        setFlag.invoke(holder, flagArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the invoked method's own exception reaches the outer
        // catch; the same pattern follows every invoke below.
        throw e.getTargetException();
      }
      // The earlier result read from a captured Ref. It may be null, and its runtime type chooses
      // every message branch below.
      F previous = (F) ((Ref) b2.c(-7601684549361801219L, seed).get(this)).get();
      String message = null;
      // The fetch is retried only when this boolean field is set and the earlier result is an S or
      // an n.
      boolean fetch = b2.c(-7601637325544414295L, seed).getBoolean(this);
      if (fetch && (previous instanceof S || previous instanceof n)) {
        X ticket = null;
        String error = null;
        try {
          Object fetcher = b2.c(-7601749173600097079L, seed).get(this);
          // The fetch call receives a value read from this object together with the derived fetch
          // key.
          Object[] fetchArgs = b2.a(b2.c(-7601565301628496410L, seed).get(this), fetchKey);
          Method fetchTicket = b2.d(-7535058929011362654L, seed);
          try {
            ticket = (X) fetchTicket.invoke(fetcher, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (QZ failure) {
          // A QZ failure gives its text through one of its no-argument methods and a QH failure
          // through getMessage. Both leave ticket null, and any other exception escapes to the
          // outer catch.
          Object[] noArgs = b2.d();
          Method describe = b2.d(-7601473484995773270L, seed);
          try {
            error = (String) describe.invoke(failure, noArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (QH failure) {
          error = failure.getMessage();
        }
        ((Ref) b2.c(-7601438568872913265L, seed).get(this)).set(ticket);
        // Only an S whose fetch failed gets the error text folded into its message; an n keeps
        // message null here and is handled further down.
        if (ticket == null && previous instanceof S) {
          Object[] formatArgs = b2.a(previous, messageKey, error);
          Method format = b2.d(-7534956576711489863L, seed);
          try {
            message = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // When the fetch produced no message, one is built from the earlier result's type; a null or
      // other-typed result leaves message null.
      if (message == null) {
        if (previous instanceof S) {
          // An S reaches this branch after a successful fetch or when no fetch ran, so it is
          // formatted with a null reason.
          Object[] formatArgs = b2.a(previous, messageKey, null);
          Method format = b2.d(-7534956576711489863L, seed);
          try {
            message = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (previous instanceof B) {
          // Looks up a text for a decoded key with no format arguments and passes it as the reason
          // when formatting a B.
          Object[] textArgs = b2.a(bundleKey, a(1681497030 - (char) -30266, 1681497030 - 18076, (int) seed),
              new Object[0]);
          Method text = b2.d(-7713162403916699690L, seed);
          Object reason;
          try {
            reason = text.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = b2.a(previous, messageKey, reason);
          Method format = b2.d(-7534956576711489863L, seed);
          try {
            message = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (previous instanceof L) {
          // Same steps as the B branch, using a different decoded key for an L.
          Object[] textArgs = b2.a(bundleKey,
              a(1681497030 - (char) -30267, -1681497030 - -(char) -29392, (int) seed),
              new Object[0]);
          Method text = b2.d(-7713162403916699690L, seed);
          Object reason;
          try {
            reason = text.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = b2.a(previous, messageKey, reason);
          Method format = b2.d(-7534956576711489863L, seed);
          try {
            message = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (previous instanceof n) {
          // An n is described by combining its own message with a detail returned by one of its
          // methods, called with the detail key.
          n failure = (n) previous;
          String failureText = failure.getMessage();
          Object[] detailArgs = b2.a(detailKey);
          Method detailMethod = b2.d(-7535333210442696538L, seed);
          Object detail;
          try {
            detail = detailMethod.invoke(failure, detailArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] combineArgs = b2.a(failureText, detail, combineKey);
          Method combine = b2.d(-7601355892363677230L, seed);
          try {
            message = (String) combine.invoke(null, combineArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reads the same Ref written after the fetch, so newLicense holds the fetched object
      // whenever a fetch ran and succeeded.
      X newLicense = (X) ((Ref) b2.c(-7601438568872913265L, seed).get(this)).get();
      Qk checkOwner = (Qk) b2.c(-7601749173600097079L, seed).get(this);
      Object[] checkArgs = b2.a(checkKey);
      Method check = b2.d(-7601291679660570152L, seed);
      boolean checked;
      try {
        // The owner's check result splits the flow: false stores the result object and stops, true
        // activates and then notifies or shows a dialog.
        checked = (Boolean) check.invoke(checkOwner, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!checked) {
        // With a failed check and an empty Ref there is nothing to store, so the call ends without
        // any message being shown.
        if (newLicense == null) {
          return;
        }
        Object storeOwner = b2.c(-7601749173600097079L, seed).get(this);
        Object[] idArgs = b2.a(idKey, (short) idSalt);
        Method idMethod = b2.d(-7534792254017740130L, seed);
        Object id;
        try {
          id = idMethod.invoke(newLicense, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dataArgs = b2.a(dataKey);
        Method dataMethod = b2.d(-7534666230479025401L, seed);
        Object data;
        try {
          data = dataMethod.invoke(newLicense, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Passes the result object's id and data to a store method on the owner; A(long) performs
        // the same sequence.
        Object[] storeArgs = b2.a(id, storeKey, data);
        Method store = b2.d(-7541957937193789299L, seed);
        try {
          store.invoke(storeOwner, storeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object activateOwner = b2.c(-7601749173600097079L, seed).get(this);
      // Activation runs even when newLicense is null, and it runs before the dialogs object read
      // from the owner is reset.
      Object[] activateArgs = b2.a(activateKey, (short) activateSalt, newLicense);
      Method activate = b2.d(-7721763067961596602L, seed);
      try {
        activate.invoke(activateOwner, activateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Qk resetOwner = (Qk) b2.c(-7601749173600097079L, seed).get(this);
      Object dialogs = b2.c(-7536570538499246600L, seed).get(resetOwner);
      Object[] resetArgs = b2.a(resetKey);
      Method reset = b2.d(-7727808619381090998L, seed);
      try {
        reset.invoke(dialogs, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This title is shared by the notification, the expiry filter and the dialog notice.
      Object[] titleArgs = b2.a(bundleKey, a(1681497030 - (char) -30268, 1681497030 - (char) -26806, (int) seed),
          new Object[0]);
      Method titleMethod = b2.d(-7713162403916699690L, seed);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When a result object is present it is installed and the call ends here; a dialog is
      // considered only when the Ref is empty.
      if (newLicense != null) {
        Object installOwner = b2.c(-7601749173600097079L, seed).get(this);
        Object[] installArgs = b2.a(installKey, (short) installSalt, newLicense);
        Method install = b2.d(-7542748707240736789L, seed);
        try {
          install.invoke(installOwner, installArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The type is fixed to ERROR and also captured by the expiry filter, so only earlier ERROR
        // notifications can be expired.
        NotificationType type = NotificationType.ERROR;
        // A notification appears only for a message not built from an n. With no earlier result,
        // earlier matching notifications are expired instead, and any other case shows nothing.
        if (message != null && !(previous instanceof n)) {
          Object[] notifyArgs = b2.a(notifyKey, title, message, type, (short) notifySalt);
          Method notify = b2.d(-7530541364400514777L, seed);
          try {
            notify.invoke(null, notifyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (previous == null) {
          // Expires earlier error notifications that carry the same title.
          Object[] expireArgs = b2.a(expireKey,
              (Predicate<Notification>) notification -> A(type, title, notification));
          Method expire = b2.d(-7733014239264552683L, seed);
          try {
            expire.invoke(null, expireArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }

      // With no result object, a handler field on the owner gets the first chance: if it is a t
      // and its method returns true, no dialog is shown.
      Qk handlerOwner = (Qk) b2.c(-7601749173600097079L, seed).get(this);
      if (b2.c(-7532385237747152847L, seed).get(handlerOwner) instanceof com.intellij.ide.A.t) {
        handlerOwner = (Qk) b2.c(-7601749173600097079L, seed).get(this);
        com.intellij.ide.A.t handler = (com.intellij.ide.A.t) b2.c(-7532385237747152847L,
            seed).get(handlerOwner);
        Object[] handlerArgs = b2.a(handlerKey);
        Method handle = b2.d(-7601174114614181897L, seed);
        boolean handled;
        try {
          handled = (Boolean) handle.invoke(handler, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (handled) {
          return;
        }
      }
      Qk showOwner = (Qk) b2.c(-7601749173600097079L, seed).get(this);
      l dialogManager = (l) b2.c(-7536570538499246600L, seed).get(showOwner);
      Object stateOwner = b2.c(-7601749173600097079L, seed).get(this);
      // The state for the dialog comes from that same owner field, read again even when it is not
      // a t.
      Object stateSource = b2.c(-7532385237747152847L, seed).get(stateOwner);
      Object[] stateArgs = b2.a(stateKey);
      Method stateMethod = b2.d(-7710704972636214893L, seed);
      com.intellij.ide.A.X state;
      try {
        state = (com.intellij.ide.A.X) stateMethod.invoke(stateSource, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A notice is built only when a message exists, so the dialog receives null otherwise.
      com.jetbrains.Q.Q.k notice = message != null ? new com.jetbrains.Q.Q.k<>(title, message) : null;
      Object[] showArgs = b2.a(showKey, application, state, notice, (short) showSalt);
      Method show = b2.d(-7711978935815876492L, seed);
      try {
        show.invoke(dialogManager, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any Throwable, checked ones included, leaves unchanged through rethrow$, so the interface
      // method needs no throws clause.
      throw rethrow$(thrown);
    }
  }

  /**
   * Clears the owner's flag and stores the result object's id and data on the owner, skipping the
   * store when the Ref is empty. This mirrors the failed-check branch of A(Application), with
   * lookup keys tied to the caller's seed.
   */
  @Override
  public void A(long seed) {
    try {
      // Every key here is derived from the seed argument, and that seed is also passed to every
      // lookup, so the caller's value governs all of them.
      long packedId = seed ^ 0x2492dc0bc444L;
      long idKey = packedId >>> 16;
      int idSalt = (int) (packedId << 48 >>> 48);
      long dataKey = seed ^ 0x40eedee1ce1dL;
      long storeKey = seed ^ 0x554b9914dcf8L;
      Object owner = b2.c(-1846454552726660056L, seed).get(this);
      Object holder = b2.c(-1762875808555763643L, seed).get(owner);
      Object[] flagArgs = b2.a(false);
      Method setFlag = b2.d(-2013350158412829706L, seed);
      try {
        setFlag.invoke(holder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X newLicense = (X) ((Ref) b2.c(-1845497435128781202L, seed).get(this)).get();
      // An empty Ref ends the call, but the flag has already been cleared at this point.
      if (newLicense == null) {
        return;
      }
      Object storeOwner = b2.c(-1846454552726660056L, seed).get(this);
      Object[] idArgs = b2.a(idKey, (short) idSalt);
      Method idMethod = b2.d(-1761417195184123265L, seed);
      Object id;
      try {
        id = idMethod.invoke(newLicense, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = b2.a(dataKey);
      Method dataMethod = b2.d(-1761392601626575898L, seed);
      Object data;
      try {
        data = dataMethod.invoke(newLicense, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = b2.a(id, storeKey, data);
      Method store = b2.d(-1750581880148645780L, seed);
      try {
        store.invoke(storeOwner, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Expiry filter: a notification matches only when its type equals the given type and a static
   * two-argument method returns true for the given title and the notification's title.
   */
  private static boolean A(NotificationType type, String title, Notification notification) {
    try {
      long seed = 99678654252010L;
      // The type is checked first, so the title comparison runs only for notifications of the same
      // type.
      if (type != notification.getType()) {
        return false;
      }
      Object[] compareArgs = b2.a(title, notification.getTitle());
      Method compare = b2.d(4775827649288379670L, seed);
      try {
        return (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Decodes one string from a on first use and caches it in b. The slot is (index ^ seed ^
   * 0xffff8770) & 0xffff, so the mix of index and seed must land inside the table. Then key ^ seed
   * supplies the starting masks for the characters at even and odd positions.
   */
  private static String a(int index, int key, int seed) {
    int slot = (index ^ seed ^ 0xffff8770) & 0xffff;
    if (b[slot] == null) {
      char[] chars = a[slot].toCharArray();
      int shift;
      // Uses the encoded first character, read before the loop rewrites it, to pick the shift from
      // the 256-entry table.
      switch (chars[0] & 0xff) {
        case 0: shift = 126; break;
        case 1: shift = 200; break;
        case 2: shift = 162; break;
        case 3: shift = 189; break;
        case 4: shift = 1; break;
        case 5: shift = 109; break;
        case 6: shift = 13; break;
        case 7: shift = 136; break;
        case 8: shift = 254; break;
        case 9: shift = 92; break;
        case 10: shift = 106; break;
        case 11: shift = 117; break;
        case 12: shift = 216; break;
        case 13: shift = 14; break;
        case 14: shift = 96; break;
        case 15: shift = 141; break;
        case 16: shift = 239; break;
        case 17: shift = 2; break;
        case 18: shift = 222; break;
        case 19: shift = 143; break;
        case 20: shift = 118; break;
        case 21: shift = 41; break;
        case 22: shift = 104; break;
        case 23: shift = 8; break;
        case 24: shift = 23; break;
        case 25: shift = 125; break;
        case 26: shift = 244; break;
        case 27: shift = 198; break;
        case 28: shift = 252; break;
        case 29: shift = 49; break;
        case 30: shift = 45; break;
        case 31: shift = 247; break;
        case 32: shift = 89; break;
        case 33: shift = 178; break;
        case 34: shift = 243; break;
        case 35: shift = 101; break;
        case 36: shift = 211; break;
        case 37: shift = 142; break;
        case 38: shift = 229; break;
        case 39: shift = 32; break;
        case 40: shift = 234; break;
        case 41: shift = 26; break;
        case 42: shift = 112; break;
        case 43: shift = 132; break;
        case 44: shift = 42; break;
        case 45: shift = 131; break;
        case 46: shift = 57; break;
        case 47: shift = 233; break;
        case 48: shift = 61; break;
        case 49: shift = 80; break;
        case 50: shift = 29; break;
        case 51: shift = 95; break;
        case 52: shift = 133; break;
        case 53: shift = 230; break;
        case 54: shift = 231; break;
        case 55: shift = 204; break;
        case 56: shift = 20; break;
        case 57: shift = 152; break;
        case 58: shift = 11; break;
        case 59: shift = 151; break;
        case 60: shift = 197; break;
        case 61: shift = 134; break;
        case 62: shift = 0; break;
        case 63: shift = 224; break;
        case 64: shift = 128; break;
        case 65: shift = 10; break;
        case 66: shift = 36; break;
        case 67: shift = 67; break;
        case 68: shift = 170; break;
        case 69: shift = 66; break;
        case 70: shift = 39; break;
        case 71: shift = 172; break;
        case 72: shift = 94; break;
        case 73: shift = 83; break;
        case 74: shift = 73; break;
        case 75: shift = 30; break;
        case 76: shift = 9; break;
        case 77: shift = 54; break;
        case 78: shift = 87; break;
        case 79: shift = 163; break;
        case 80: shift = 164; break;
        case 81: shift = 168; break;
        case 82: shift = 33; break;
        case 83: shift = 82; break;
        case 84: shift = 108; break;
        case 85: shift = 205; break;
        case 86: shift = 78; break;
        case 87: shift = 160; break;
        case 88: shift = 149; break;
        case 89: shift = 187; break;
        case 90: shift = 184; break;
        case 91: shift = 148; break;
        case 92: shift = 58; break;
        case 93: shift = 203; break;
        case 94: shift = 44; break;
        case 95: shift = 242; break;
        case 96: shift = 120; break;
        case 97: shift = 75; break;
        case 98: shift = 165; break;
        case 99: shift = 236; break;
        case 100: shift = 72; break;
        case 101: shift = 246; break;
        case 102: shift = 214; break;
        case 103: shift = 93; break;
        case 104: shift = 167; break;
        case 105: shift = 210; break;
        case 106: shift = 50; break;
        case 107: shift = 228; break;
        case 108: shift = 235; break;
        case 109: shift = 169; break;
        case 110: shift = 186; break;
        case 111: shift = 208; break;
        case 112: shift = 225; break;
        case 113: shift = 21; break;
        case 114: shift = 219; break;
        case 115: shift = 238; break;
        case 116: shift = 250; break;
        case 117: shift = 56; break;
        case 118: shift = 6; break;
        case 119: shift = 158; break;
        case 120: shift = 213; break;
        case 121: shift = 138; break;
        case 122: shift = 37; break;
        case 123: shift = 161; break;
        case 124: shift = 91; break;
        case 125: shift = 17; break;
        case 126: shift = 71; break;
        case 127: shift = 129; break;
        case 128: shift = 137; break;
        case 129: shift = 215; break;
        case 130: shift = 62; break;
        case 131: shift = 38; break;
        case 132: shift = 176; break;
        case 133: shift = 113; break;
        case 134: shift = 135; break;
        case 135: shift = 237; break;
        case 136: shift = 240; break;
        case 137: shift = 248; break;
        case 138: shift = 223; break;
        case 139: shift = 116; break;
        case 140: shift = 145; break;
        case 141: shift = 221; break;
        case 142: shift = 130; break;
        case 143: shift = 64; break;
        case 144: shift = 155; break;
        case 145: shift = 206; break;
        case 146: shift = 127; break;
        case 147: shift = 122; break;
        case 148: shift = 209; break;
        case 149: shift = 226; break;
        case 150: shift = 245; break;
        case 151: shift = 185; break;
        case 152: shift = 249; break;
        case 153: shift = 31; break;
        case 154: shift = 85; break;
        case 155: shift = 217; break;
        case 156: shift = 69; break;
        case 157: shift = 202; break;
        case 158: shift = 188; break;
        case 159: shift = 60; break;
        case 160: shift = 193; break;
        case 161: shift = 99; break;
        case 162: shift = 15; break;
        case 163: shift = 179; break;
        case 164: shift = 212; break;
        case 165: shift = 192; break;
        case 166: shift = 22; break;
        case 167: shift = 194; break;
        case 168: shift = 52; break;
        case 169: shift = 190; break;
        case 170: shift = 34; break;
        case 171: shift = 166; break;
        case 172: shift = 40; break;
        case 173: shift = 77; break;
        case 174: shift = 76; break;
        case 175: shift = 123; break;
        case 176: shift = 70; break;
        case 177: shift = 114; break;
        case 178: shift = 159; break;
        case 179: shift = 227; break;
        case 180: shift = 18; break;
        case 181: shift = 102; break;
        case 182: shift = 174; break;
        case 183: shift = 191; break;
        case 184: shift = 146; break;
        case 185: shift = 51; break;
        case 186: shift = 175; break;
        case 187: shift = 63; break;
        case 188: shift = 183; break;
        case 189: shift = 139; break;
        case 190: shift = 53; break;
        case 191: shift = 173; break;
        case 192: shift = 121; break;
        case 193: shift = 195; break;
        case 194: shift = 97; break;
        case 195: shift = 86; break;
        case 196: shift = 55; break;
        case 197: shift = 111; break;
        case 198: shift = 171; break;
        case 199: shift = 88; break;
        case 200: shift = 107; break;
        case 201: shift = 90; break;
        case 202: shift = 27; break;
        case 203: shift = 154; break;
        case 204: shift = 150; break;
        case 205: shift = 182; break;
        case 206: shift = 153; break;
        case 207: shift = 16; break;
        case 208: shift = 81; break;
        case 209: shift = 232; break;
        case 210: shift = 98; break;
        case 211: shift = 147; break;
        case 212: shift = 24; break;
        case 213: shift = 59; break;
        case 214: shift = 115; break;
        case 215: shift = 103; break;
        case 216: shift = 84; break;
        case 217: shift = 65; break;
        case 218: shift = 241; break;
        case 219: shift = 144; break;
        case 220: shift = 79; break;
        case 221: shift = 7; break;
        case 222: shift = 74; break;
        case 223: shift = 196; break;
        case 224: shift = 4; break;
        case 225: shift = 181; break;
        case 226: shift = 100; break;
        case 227: shift = 35; break;
        case 228: shift = 46; break;
        case 229: shift = 25; break;
        case 230: shift = 119; break;
        case 231: shift = 220; break;
        case 232: shift = 43; break;
        case 233: shift = 253; break;
        case 234: shift = 12; break;
        case 235: shift = 180; break;
        case 236: shift = 47; break;
        case 237: shift = 124; break;
        case 238: shift = 218; break;
        case 239: shift = 105; break;
        case 240: shift = 48; break;
        case 241: shift = 110; break;
        case 242: shift = 140; break;
        case 243: shift = 255; break;
        case 244: shift = 5; break;
        case 245: shift = 19; break;
        case 246: shift = 199; break;
        case 247: shift = 251; break;
        case 248: shift = 3; break;
        case 249: shift = 68; break;
        case 250: shift = 207; break;
        case 251: shift = 157; break;
        case 252: shift = 177; break;
        case 253: shift = 201; break;
        case 254: shift = 28; break;
        default: shift = 156; break;
      }
      // The low byte seeds evenMask and the next byte seeds oddMask, each reduced by shift modulo
      // 256: a low byte of 16 with shift 32 gives 16 - 32 = -16, corrected to 240.
      int mixed = key ^ seed;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions keep separate masks, so each chain depends only on the decoded
      // characters at its own parity.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenMask);
          // Rotates the 8-bit mask right by 3 and mixes in the decoded character: 240 rotates to
          // 30, and with a decoded 97 it becomes 30 ^ 97 = 127.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (chars[pos] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Each slot is decoded once; later calls return the cached string without using the key they
      // pass.
      b[slot] = new String(chars).intern();
    }
    return b[slot];
  }

  /**
   * Throws the given Throwable through an unchecked type parameter, so checked exceptions escape
   * without wrapping. It never returns, and callers write throw rethrow$(...) only to satisfy the
   * compiler.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
