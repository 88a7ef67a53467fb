/*
 * Carries out a licence-ticket refresh step as a callback object, using values captured at
 * construction: an outer E, two Refs, a reuse flag and a server URL. Most fields and methods it
 * uses are found through yt.c and yt.d from a long identifier plus a key, then read or invoked
 * reflectively. m(Application) reads the previous state from a Ref and may fetch a new XU, storing
 * it in a Ref. It then builds an error message from the state's type, checks acceptance, applies
 * and shows the ticket, posts or expires notifications, reports through a v and finally pushes
 * ticket data back to the outer object. m(int, int) runs only the final ticket-update part. Fixed
 * strings come from a masked table, decoded lazily by a(...) into the cache b. Each method catches
 * every Throwable and rethrows it unchanged through rethrow$.
 */
package com.intellij.ide.X.x;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Implements F so the outer code can hand this object to a runner, which then calls one of the two
 * m overloads.
 */
class Y implements com.intellij.ide.X.Y.F {
  // These fields are read reflectively through yt.c(...), so their names must stay as they are.
  final Ref val$errorRef;
  /**
   * Captured reuse flag, read back with getBoolean before a fresh ticket is fetched.
   */
  final boolean val$allowOldTicketReuse;
  /**
   * Captured server URL; not read directly in this class, so any use goes through the reflective
   * lookups.
   */
  final String val$serverUrl;
  /**
   * Captured Ref; a fetched ticket, possibly null, is stored into a Ref found by descriptor and
   * read back later in the same call.
   */
  final Ref val$newLicenseRef;
  /**
   * Enclosing instance; most reflective calls use it as their receiver, and its fields hold the
   * service, reporter and licence objects.
   */
  final E this$0;
  /**
   * Masked string table filled once in the static block; entries stay encoded until a(...) decodes
   * them.
   */
  private static final String[] a;
  /**
   * Decode cache with the same length as a; a null slot means that entry has not been decoded yet.
   */
  private static final String[] b;

  static {
    // Unpacks the string table: each segment is XOR-masked by its character position
    String[] strings = new String[3];
    // Next free slot in the three-entry strings array; each decoded segment takes one slot.
    int stringIndex = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first segment; each later segment's length is read from the char just after
    // the previous segment.
    char segmentLength = 'P';
    int position = -1;
    while (true) {
      // Starts at -1 so the first pass begins at 0; on later passes it steps past the length char
      // just read.
      position++;
      // Copies only the current segment, so the unmasking below never touches length chars.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position inside the segment, so position 7
        // reuses the mask of position 0.
        switch (j % 7) {
          case 0:
            mask = 14;
            break;
          case 1:
            mask = 21;
            break;
          case 2:
            mask = 47;
            break;
          case 3:
            mask = 125;
            break;
          case 4:
            mask = 63;
            break;
          case 5:
            mask = 93;
            break;
          default:
            mask = 36;
            break;
        }
        // XOR undoes itself, so applying the same combined mask restores the stored char.
        chars[j] = (char) (chars[j] ^ (56 ^ mask));
        j++;
      } while (j < chars.length);
      // Interning lets equal decoded strings share one instance; more than three segments would
      // overrun the array.
      strings[stringIndex++] = new String(chars).intern();
      // Example: a segment of length 80 starting at 0 ends with position at 80, whose char gives
      // the next length; the loop then moves to 81.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // Publishes the table only after all segments are unmasked; b is created empty and filled on
      // demand.
      a = strings;
      b = new String[3];
      break;
    }
  }

  /**
   * Stores the enclosing instance first, then the values the callback needs later; it does no
   * other work.
   */
  Y(E outer, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this$0 = outer;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the full refresh flow for the given application. When v.X() returns null, the flow checks
   * acceptance, applies and shows any ticket, then either stops or reports and returns. When it
   * returns non-null, acceptance is assumed, reporting always runs, and the ticket update at the
   * end follows.
   */
  @Override
  public void m(Application application) {
    try {
      // Fixed base key; each later key below is this value XORed with its own constant, so every
      // call gets a distinct key.
      long key = 46580524627972L;
      long fetchKey = key ^ 0x4ae47a77346cL;
      // Example of the split: 0x0000_1234_5678_9ABC gives high 0x1234 and low 0x56789ABC, because
      // shifting left then right by 32 drops the upper half.
      int fetchKeyHigh = (int) (fetchKey >>> 32);
      int fetchKeyLow = (int) (fetchKey << 32 >>> 32);
      long formatKey = key ^ 0x76ec6caf8945L;
      long messageKey = key ^ 0x242802427599L;
      long detailKey = key ^ 0x2cbd30905c5eL;
      long errorFormatKey = key ^ 0x30e4c65c76efL;
      long checkKey = key ^ 0x70a7664e0e4L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      long applyKey = key ^ 0x774823926988L;
      long serviceKey = key ^ 0x3e64ee3a201bL;
      long showKey = key ^ 0xb3973fca2e2L;
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyLow = (int) (showKey << 32 >>> 32);
      long notifyKey = key ^ 0x43396eea941bL;
      int notifyKeyHigh = (int) (notifyKey >>> 32);
      int notifyKeyLow = (int) (notifyKey << 32 >>> 32);
      long expireKey = key ^ 0x7e1399bd5f8aL;
      long licenseKey = key ^ 0x111645176d28L;
      int licenseKeyHigh = (int) (licenseKey >>> 32);
      int licenseKeyLow = (int) (licenseKey << 32 >>> 32);
      long providerKey = key ^ 0x2399faf557e4L;
      int providerKeyHigh = (int) (providerKey >>> 32);
      int providerKeyLow = (int) (providerKey << 32 >>> 32);
      long reportKey = key ^ 0x457cd855b7f7L;
      long ticketKey = key ^ 0x519c4c714a17L;
      long ticketDataKey = key ^ 0x6006ff452105L;
      int ticketDataKeyHigh = (int) (ticketDataKey >>> 32);
      int ticketDataKeyLow = (int) (ticketDataKey << 32 >>> 32);
      long updateKey = key ^ 0x7cbb0a936767L;
      // The result of v.X() selects between the two control-flow variants below
      String flowToken = v.X();
      // Gets the enclosing instance through a field lookup on this, then one of its fields, which
      // receives the call with a single false argument.
      Object outer = yt.c(-4903024425899816724L, key).get(this);
      Object outerField = yt.c(-5038436141490293473L, key).get(outer);
      Object[] args = yt.a(false);
      Method method = yt.d(-5072760561440988587L, key);
      try {
        method.invoke(outerField, args);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception travels up; the outer catch
        // rethrows it unchanged.
        throw e.getTargetException();
      }
      // Previous state held in a Ref; it may be null, and that case is tested later before
      // expiring notifications.
      ml previousState = (ml) ((Ref) yt.c(-4902954249282445480L, key).get(this)).get();
      String errorMessage = null;
      // Read as a primitive boolean, so the field behind this descriptor must be of boolean type.
      boolean reuse = yt.c(-4902922628262661852L, key).getBoolean(this);
      // A fresh ticket is fetched only when reuse is allowed and there is a flow token or the
      // prior state is m5 or mp.
      if (reuse && (flowToken != null || previousState instanceof m5 || previousState instanceof mp)) {
        XU fetched = null;
        String fetchError = null;
        try {
          Object fetchOwner = yt.c(-4903024425899816724L, key).get(this);
          // Passes a value read from this together with the two halves of the fetch key.
          Object[] fetchArgs = yt.a(yt.c(-4902836799744904002L, key).get(this), fetchKeyHigh, fetchKeyLow);
          Method fetchMethod = yt.d(-5036766399110680260L, key);
          try {
            fetched = (XU) fetchMethod.invoke(fetchOwner, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (mm error) {
          Object[] messageArgs = yt.d();
          Method messageMethod = yt.d(-4902765816872655865L, key);
          try {
            fetchError = (String) messageMethod.invoke(error, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (mJ error) {
          fetchError = error.getMessage();
        }
        ((Ref) yt.c(-4902660845285045547L, key).get(this)).set(fetched);
        // A failed fetch yields an error text here only for m5 or the token path; mp is handled by
        // the later branch instead.
        if (fetched == null && (flowToken != null || previousState instanceof m5)) {
          // The formatter receives the prior state, its key and the fetch error text, which may be
          // null.
          Object[] formatArgs = yt.a(previousState, formatKey, fetchError);
          Method formatMethod = yt.d(-5036693674847567798L, key);
          try {
            errorMessage = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object ticketSource;
      if (flowToken != null) {
        // On the token path the ticket slot takes the error text instead of the stored ticket.
        ticketSource = errorMessage;
      } else {
        // Builds a message from the prior state only if the fetch step did not already produce
        // one.
        if (errorMessage == null) {
          if (previousState instanceof m5) {
            // For m5 the formatter is called with no detail text.
            Object[] formatArgs = yt.a(previousState, formatKey, null);
            Method formatMethod = yt.d(-5036693674847567798L, key);
            try {
              errorMessage = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (previousState instanceof m4) {
            // For m4 the detail is a table string turned into a message by a static call with an
            // empty argument array, then formatted like the m5 case.
            Object[] messageArgs = yt.a(messageKey, a(-1604296800 - 18029, -1604296800 - 20035, (int) key),
                new Object[0]);
            Method messageMethod = yt.d(-5079758328460647071L, key);
            Object detail;
            try {
              detail = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = yt.a(previousState, formatKey, detail);
            Method formatMethod = yt.d(-5036693674847567798L, key);
            try {
              errorMessage = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (previousState instanceof mM) {
            // Same as the m4 branch but with a different table entry.
            Object[] messageArgs = yt.a(messageKey, a(-1604296800 - 18030, 1604296800 + 16704, (int) key),
                new Object[0]);
            Method messageMethod = yt.d(-5079758328460647071L, key);
            Object detail;
            try {
              detail = messageMethod.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = yt.a(previousState, formatKey, detail);
            Method formatMethod = yt.d(-5036693674847567798L, key);
            try {
              errorMessage = (String) formatMethod.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (previousState instanceof mp) {
            // For mp the state's own message and a detail read from it reflectively are combined
            // by a separate two-argument formatter.
            mp errorState = (mp) previousState;
            String stateMessage = errorState.getMessage();
            Object[] detailArgs = yt.a(detailKey);
            Method detailMethod = yt.d(-5037002398704664978L, key);
            Object detail;
            try {
              detail = detailMethod.invoke(errorState, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = yt.a(errorFormatKey, stateMessage, detail);
            Method errorMethod = yt.d(-4902615732529964065L, key);
            try {
              errorMessage = (String) errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        ticketSource = ((Ref) yt.c(-4902660845285045547L, key).get(this)).get();
      }
      XU ticket = (XU) ticketSource;
      E owner = (E) yt.c(-4903024425899816724L, key).get(this);
      // The token path counts as accepted without calling the check.
      boolean accepted = flowToken != null;
      if (flowToken == null) {
        Object[] checkArgs = yt.a(checkKeyHigh, checkKeyLow);
        Method checkMethod = yt.d(-4902531508620700471L, key);
        try {
          // The check runs on the outer instance; only on true is the ticket applied.
          accepted = (Boolean) checkMethod.invoke(owner, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          Object applyTarget = yt.c(-4903024425899816724L, key).get(this);
          Object[] applyArgs = yt.a(ticket, applyKey);
          Method applyMethod = yt.d(-5070333893723844700L, key);
          try {
            applyMethod.invoke(applyTarget, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Re-reads the outer instance after applying, so later steps see the value as it stands
          // after the apply call.
          owner = (E) yt.c(-4903024425899816724L, key).get(this);
        }
      }
      if (accepted) {
        Object service = yt.c(-5036046767588893015L, key).get(owner);
        Object[] serviceArgs = yt.a(serviceKey);
        Method serviceMethod = yt.d(-5065131493797260945L, key);
        try {
          serviceMethod.invoke(service, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title is looked up from the table with no format arguments and reused for
        // notifications and the report.
        Object[] titleArgs = yt.a(messageKey, a(-1604296800 - 18031, -1604296800 - 10968, (int) key), new Object[0]);
        Method titleMethod = yt.d(-5079758328460647071L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Ticket handling runs when a ticket exists or on the token path; the show call itself
        // only runs outside the token path.
        if (flowToken != null || ticket != null) {
          if (flowToken == null) {
            Object showTarget = yt.c(-4903024425899816724L, key).get(this);
            Object[] showArgs = yt.a(showKeyHigh, showKeyLow, ticket);
            Method showMethod = yt.d(-5033149268805602479L, key);
            try {
              showMethod.invoke(showTarget, showArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NotificationType type = NotificationType.ERROR;
          // An error notification is posted only outside the token path, with a message present
          // and a prior state other than mp.
          if (flowToken == null && errorMessage != null && !(previousState instanceof mp)) {
            Object[] notifyArgs = yt.a(title, notifyKeyHigh, errorMessage, notifyKeyLow, type);
            Method notifyMethod = yt.d(-5041217520618852145L, key);
            try {
              notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (previousState == null) {
            Object[] expireArgs = yt.a((Predicate<Notification>) notification -> m(type, title, notification),
                expireKey);
            Method expireMethod = yt.d(-5054563905724746769L, key);
            try {
              expireMethod.invoke(null, expireArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Outside the token path a present ticket ends the method here, so reporting below runs
          // only when the ticket is null or on the token path.
          if (flowToken == null) {
            return;
          }
        }
        E reportOwner = (E) yt.c(-4903024425899816724L, key).get(this);
        if (flowToken == null) {
          // If the owner's licence field holds an L, that object is asked first, and a true answer
          // ends the method without reporting.
          if (yt.c(-5043047742140614557L, key).get(reportOwner) instanceof com.intellij.ide.X.L) {
            reportOwner = (E) yt.c(-4903024425899816724L, key).get(this);
            com.intellij.ide.X.L license = (com.intellij.ide.X.L) yt.c(-5043047742140614557L, key).get(reportOwner);
            Object[] licenseArgs = yt.a(licenseKeyHigh, licenseKeyLow);
            Method licenseMethod = yt.d(-4902473120402545385L, key);
            boolean handled;
            try {
              handled = (Boolean) licenseMethod.invoke(license, licenseArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handled) {
              return;
            }
          }
          reportOwner = (E) yt.c(-4903024425899816724L, key).get(this);
        }
        v reporter = (v) yt.c(-5036046767588893015L, key).get(reportOwner);
        Object providerOwner = yt.c(-4903024425899816724L, key).get(this);
        Object providerSource = yt.c(-5043047742140614557L, key).get(providerOwner);
        Object[] providerArgs = yt.a(providerKeyHigh, providerKeyLow);
        Method providerMethod = yt.d(-5077248994331247670L, key);
        com.intellij.ide.X.p provider;
        try {
          provider = (com.intellij.ide.X.p) providerMethod.invoke(providerSource, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Report details are attached only when an error message exists; otherwise null is passed.
        com.jetbrains.X.m.mk details = errorMessage != null ? new com.jetbrains.X.m.mk<>(title, errorMessage) : null;
        // The report call receives the application, the provider, a key and the optional title and
        // message pair.
        Object[] reportArgs = yt.a(application, provider, reportKey, details);
        Method reportMethod = yt.d(-5076316864123803965L, key);
        try {
          reportMethod.invoke(reporter, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Only the token path continues past the report to the ticket update.
        if (flowToken == null) {
          return;
        }
      }
      // With no ticket there is nothing to push back, so the method stops.
      if (ticket == null) {
        return;
      }
      // Reads a value and a data object from the ticket, then passes both with the update key to
      // the enclosing instance.
      Object updateTarget = yt.c(-4903024425899816724L, key).get(this);
      Object[] ticketArgs = yt.a(ticketKey);
      Method ticketMethod = yt.d(-5036495692406594899L, key);
      Object ticketValue;
      try {
        ticketValue = ticketMethod.invoke(ticket, ticketArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(ticketDataKeyHigh, ticketDataKeyLow);
      Method dataMethod = yt.d(-5036406539842442349L, key);
      Object ticketData;
      try {
        ticketData = dataMethod.invoke(ticket, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = yt.a(updateKey, ticketValue, ticketData);
      Method updateMethod = yt.d(-5034611362704112393L, key);
      try {
        updateMethod.invoke(updateTarget, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Pushes the stored ticket's value and data to a target, after the same false-argument call that
   * the full flow starts with. The two ints carry the key in halves, and the sign of the high half
   * chooses the target.
   */
  @Override
  public void m(int keyHigh, int keyLow) {
    try {
      // Rebuilds the key from its halves; the low half is zero-extended, so high 1 and low -1 give
      // 0x1_FFFF_FFFF rather than -1.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long ticketKey = key ^ 0x3174c4f78751L;
      long ticketDataKey = key ^ 0xee77c3ec43L;
      int ticketDataKeyHigh = (int) (ticketDataKey >>> 32);
      int ticketDataKeyLow = (int) (ticketDataKey << 32 >>> 32);
      long updateKey = key ^ 0x1c538215aa21L;
      Object outer = yt.c(8553063206580077994L, key).get(this);
      Object outerField = yt.c(8598921925462194265L, key).get(outer);
      Object[] args = yt.a(false);
      Method method = yt.d(8421607942732918547L, key);
      try {
        method.invoke(outerField, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads the ticket stored in a Ref by an earlier run; it may be null.
      XU ticket = (XU) ((Ref) yt.c(8552440177356130195L, key).get(this)).get();
      Object updateTarget = ticket;
      // With a positive first argument the update needs a ticket and goes to the outer instance
      if (keyHigh > 0) {
        if (updateTarget == null) {
          return;
        }
        // Replaces the ticket with the enclosing instance as the receiver of the update call.
        updateTarget = yt.c(8553063206580077994L, key).get(this);
      }
      // When the high half is not positive the target stays the ticket itself, and no null check
      // is made before the calls below.
      Object[] ticketArgs = yt.a(ticketKey);
      Method ticketMethod = yt.d(8600931025320095723L, key);
      Object ticketValue;
      try {
        ticketValue = ticketMethod.invoke(ticket, ticketArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = yt.a(ticketDataKeyHigh, ticketDataKeyLow);
      Method dataMethod = yt.d(8601160636467668693L, key);
      Object ticketData;
      try {
        ticketData = dataMethod.invoke(ticket, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = yt.a(updateKey, ticketValue, ticketData);
      Method updateMethod = yt.d(8603871225470945713L, key);
      try {
        updateMethod.invoke(updateTarget, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Predicate for expiring notifications: true only when both the type and the title match.
   */
  private static boolean m(NotificationType type, String title, Notification notification) {
    try {
      long key = 14256997509834L;
      // Called for its effect only; the result is discarded, unlike in m(Application).
      v.X();
      // The cheap type comparison comes first, so the reflective title check runs only for
      // matching types.
      if (type != notification.getType()) {
        return false;
      }
      // Compares the expected title with the notification's title through a static two-argument
      // call whose Boolean result is returned.
      Object[] args = yt.a(title, notification.getTitle());
      Method method = yt.d(-6095837269825660675L, key);
      boolean matches;
      try {
        matches = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return matches;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Decodes and caches one entry of the string table
  private static String a(int mask, int offset, int key) {
    // Only the low 16 bits form the index, and it must land in 0..2, the length of both tables, or
    // the lookup throws.
    int index = (mask ^ key ^ 0xffffa137) & 0xFFFF;
    // Decodes at most once per entry in the usual case; later calls return the cached string.
    if (b[index] == null) {
      String encodedString = a[index];
      char[] chars = encodedString.toCharArray();
      int seed;
      // The low byte of the first char picks a seed from a 256-entry table; after the mask only
      // 0xFF reaches default.
      switch (chars[0] & 0xFF) {
        case 0x00: seed = 0x93; break;
        case 0x01: seed = 0x12; break;
        case 0x02: seed = 0x10; break;
        case 0x03: seed = 0xF3; break;
        case 0x04: seed = 0x85; break;
        case 0x05: seed = 0xBF; break;
        case 0x06: seed = 0xA2; break;
        case 0x07: seed = 0x72; break;
        case 0x08: seed = 0x04; break;
        case 0x09: seed = 0x91; break;
        case 0x0A: seed = 0x4D; break;
        case 0x0B: seed = 0x77; break;
        case 0x0C: seed = 0x2C; break;
        case 0x0D: seed = 0x36; break;
        case 0x0E: seed = 0x31; break;
        case 0x0F: seed = 0x46; break;
        case 0x10: seed = 0xDB; break;
        case 0x11: seed = 0xB2; break;
        case 0x12: seed = 0x3B; break;
        case 0x13: seed = 0x4E; break;
        case 0x14: seed = 0x05; break;
        case 0x15: seed = 0xCB; break;
        case 0x16: seed = 0x67; break;
        case 0x17: seed = 0x34; break;
        case 0x18: seed = 0x61; break;
        case 0x19: seed = 0x8C; break;
        case 0x1A: seed = 0x37; break;
        case 0x1B: seed = 0x18; break;
        case 0x1C: seed = 0x5A; break;
        case 0x1D: seed = 0x3D; break;
        case 0x1E: seed = 0x42; break;
        case 0x1F: seed = 0xDC; break;
        case 0x20: seed = 0x09; break;
        case 0x21: seed = 0xFA; break;
        case 0x22: seed = 0xCD; break;
        case 0x23: seed = 0xAC; break;
        case 0x24: seed = 0xFF; break;
        case 0x25: seed = 0x00; break;
        case 0x26: seed = 0xF2; break;
        case 0x27: seed = 0x63; break;
        case 0x28: seed = 0x39; break;
        case 0x29: seed = 0x23; break;
        case 0x2A: seed = 0xF9; break;
        case 0x2B: seed = 0x0D; break;
        case 0x2C: seed = 0x1E; break;
        case 0x2D: seed = 0xE7; break;
        case 0x2E: seed = 0xF5; break;
        case 0x2F: seed = 0x6E; break;
        case 0x30: seed = 0xFE; break;
        case 0x31: seed = 0x8E; break;
        case 0x32: seed = 0xAB; break;
        case 0x33: seed = 0xF7; break;
        case 0x34: seed = 0xBA; break;
        case 0x35: seed = 0xCC; break;
        case 0x36: seed = 0x4B; break;
        case 0x37: seed = 0x6F; break;
        case 0x38: seed = 0x0E; break;
        case 0x39: seed = 0xC1; break;
        case 0x3A: seed = 0xD0; break;
        case 0x3B: seed = 0x88; break;
        case 0x3C: seed = 0x94; break;
        case 0x3D: seed = 0x21; break;
        case 0x3E: seed = 0xC0; break;
        case 0x3F: seed = 0x47; break;
        case 0x40: seed = 0x76; break;
        case 0x41: seed = 0xE8; break;
        case 0x42: seed = 0xA7; break;
        case 0x43: seed = 0x25; break;
        case 0x44: seed = 0x96; break;
        case 0x45: seed = 0x0F; break;
        case 0x46: seed = 0x84; break;
        case 0x47: seed = 0x87; break;
        case 0x48: seed = 0x2F; break;
        case 0x49: seed = 0xA1; break;
        case 0x4A: seed = 0x3E; break;
        case 0x4B: seed = 0x64; break;
        case 0x4C: seed = 0xD5; break;
        case 0x4D: seed = 0x95; break;
        case 0x4E: seed = 0x49; break;
        case 0x4F: seed = 0xFD; break;
        case 0x50: seed = 0xEC; break;
        case 0x51: seed = 0x7F; break;
        case 0x52: seed = 0x8B; break;
        case 0x53: seed = 0xF1; break;
        case 0x54: seed = 0xE4; break;
        case 0x55: seed = 0x52; break;
        case 0x56: seed = 0x80; break;
        case 0x57: seed = 0xB1; break;
        case 0x58: seed = 0xD4; break;
        case 0x59: seed = 0xB0; break;
        case 0x5A: seed = 0x19; break;
        case 0x5B: seed = 0x55; break;
        case 0x5C: seed = 0x03; break;
        case 0x5D: seed = 0x0A; break;
        case 0x5E: seed = 0xA5; break;
        case 0x5F: seed = 0x2A; break;
        case 0x60: seed = 0x3C; break;
        case 0x61: seed = 0x70; break;
        case 0x62: seed = 0x29; break;
        case 0x63: seed = 0x28; break;
        case 0x64: seed = 0xED; break;
        case 0x65: seed = 0x5D; break;
        case 0x66: seed = 0xA9; break;
        case 0x67: seed = 0x16; break;
        case 0x68: seed = 0x24; break;
        case 0x69: seed = 0x56; break;
        case 0x6A: seed = 0x13; break;
        case 0x6B: seed = 0x5B; break;
        case 0x6C: seed = 0x22; break;
        case 0x6D: seed = 0x20; break;
        case 0x6E: seed = 0xC6; break;
        case 0x6F: seed = 0xB8; break;
        case 0x70: seed = 0xE6; break;
        case 0x71: seed = 0x4F; break;
        case 0x72: seed = 0x59; break;
        case 0x73: seed = 0xF0; break;
        case 0x74: seed = 0x2B; break;
        case 0x75: seed = 0xD8; break;
        case 0x76: seed = 0xE2; break;
        case 0x77: seed = 0x5E; break;
        case 0x78: seed = 0x41; break;
        case 0x79: seed = 0x86; break;
        case 0x7A: seed = 0xE0; break;
        case 0x7B: seed = 0xA3; break;
        case 0x7C: seed = 0x48; break;
        case 0x7D: seed = 0x7D; break;
        case 0x7E: seed = 0x8D; break;
        case 0x7F: seed = 0x78; break;
        case 0x80: seed = 0x4A; break;
        case 0x81: seed = 0x68; break;
        case 0x82: seed = 0x0C; break;
        case 0x83: seed = 0x73; break;
        case 0x84: seed = 0x7C; break;
        case 0x85: seed = 0x6B; break;
        case 0x86: seed = 0xBC; break;
        case 0x87: seed = 0xBB; break;
        case 0x88: seed = 0xD3; break;
        case 0x89: seed = 0xBD; break;
        case 0x8A: seed = 0xE9; break;
        case 0x8B: seed = 0xFB; break;
        case 0x8C: seed = 0xCA; break;
        case 0x8D: seed = 0xB3; break;
        case 0x8E: seed = 0x69; break;
        case 0x8F: seed = 0x6D; break;
        case 0x90: seed = 0x07; break;
        case 0x91: seed = 0x43; break;
        case 0x92: seed = 0xDE; break;
        case 0x93: seed = 0x9A; break;
        case 0x94: seed = 0xDF; break;
        case 0x95: seed = 0x27; break;
        case 0x96: seed = 0x1A; break;
        case 0x97: seed = 0x01; break;
        case 0x98: seed = 0x89; break;
        case 0x99: seed = 0x62; break;
        case 0x9A: seed = 0x45; break;
        case 0x9B: seed = 0x40; break;
        case 0x9C: seed = 0x2D; break;
        case 0x9D: seed = 0xE3; break;
        case 0x9E: seed = 0x35; break;
        case 0x9F: seed = 0x9D; break;
        case 0xA0: seed = 0x71; break;
        case 0xA1: seed = 0x7B; break;
        case 0xA2: seed = 0x79; break;
        case 0xA3: seed = 0xDD; break;
        case 0xA4: seed = 0xBE; break;
        case 0xA5: seed = 0xAF; break;
        case 0xA6: seed = 0x97; break;
        case 0xA7: seed = 0x7A; break;
        case 0xA8: seed = 0x32; break;
        case 0xA9: seed = 0xE5; break;
        case 0xAA: seed = 0x44; break;
        case 0xAB: seed = 0xE1; break;
        case 0xAC: seed = 0xAA; break;
        case 0xAD: seed = 0x4C; break;
        case 0xAE: seed = 0x57; break;
        case 0xAF: seed = 0xD2; break;
        case 0xB0: seed = 0x1B; break;
        case 0xB1: seed = 0x83; break;
        case 0xB2: seed = 0x60; break;
        case 0xB3: seed = 0xB4; break;
        case 0xB4: seed = 0xC7; break;
        case 0xB5: seed = 0x9C; break;
        case 0xB6: seed = 0xB7; break;
        case 0xB7: seed = 0xAD; break;
        case 0xB8: seed = 0xA0; break;
        case 0xB9: seed = 0xDA; break;
        case 0xBA: seed = 0x6A; break;
        case 0xBB: seed = 0x26; break;
        case 0xBC: seed = 0xAE; break;
        case 0xBD: seed = 0xF4; break;
        case 0xBE: seed = 0x99; break;
        case 0xBF: seed = 0x0B; break;
        case 0xC0: seed = 0xB9; break;
        case 0xC1: seed = 0x6C; break;
        case 0xC2: seed = 0x17; break;
        case 0xC3: seed = 0xF6; break;
        case 0xC4: seed = 0x50; break;
        case 0xC5: seed = 0x1C; break;
        case 0xC6: seed = 0xD7; break;
        case 0xC7: seed = 0x7E; break;
        case 0xC8: seed = 0x5F; break;
        case 0xC9: seed = 0xD6; break;
        case 0xCA: seed = 0x5C; break;
        case 0xCB: seed = 0x1F; break;
        case 0xCC: seed = 0x9F; break;
        case 0xCD: seed = 0xD9; break;
        case 0xCE: seed = 0x90; break;
        case 0xCF: seed = 0x3F; break;
        case 0xD0: seed = 0x1D; break;
        case 0xD1: seed = 0xA6; break;
        case 0xD2: seed = 0x9E; break;
        case 0xD3: seed = 0x81; break;
        case 0xD4: seed = 0x98; break;
        case 0xD5: seed = 0xEA; break;
        case 0xD6: seed = 0x33; break;
        case 0xD7: seed = 0xFC; break;
        case 0xD8: seed = 0x51; break;
        case 0xD9: seed = 0xC5; break;
        case 0xDA: seed = 0x15; break;
        case 0xDB: seed = 0x11; break;
        case 0xDC: seed = 0xA8; break;
        case 0xDD: seed = 0xEE; break;
        case 0xDE: seed = 0x58; break;
        case 0xDF: seed = 0x75; break;
        case 0xE0: seed = 0xEB; break;
        case 0xE1: seed = 0xD1; break;
        case 0xE2: seed = 0xB5; break;
        case 0xE3: seed = 0xC9; break;
        case 0xE4: seed = 0xC2; break;
        case 0xE5: seed = 0x54; break;
        case 0xE6: seed = 0xEF; break;
        case 0xE7: seed = 0xCE; break;
        case 0xE8: seed = 0x65; break;
        case 0xE9: seed = 0x82; break;
        case 0xEA: seed = 0xF8; break;
        case 0xEB: seed = 0x14; break;
        case 0xEC: seed = 0xCF; break;
        case 0xED: seed = 0x08; break;
        case 0xEE: seed = 0x9B; break;
        case 0xEF: seed = 0x3A; break;
        case 0xF0: seed = 0xC8; break;
        case 0xF1: seed = 0x66; break;
        case 0xF2: seed = 0x02; break;
        case 0xF3: seed = 0xC3; break;
        case 0xF4: seed = 0x8F; break;
        case 0xF5: seed = 0x06; break;
        case 0xF6: seed = 0xA4; break;
        case 0xF7: seed = 0xC4; break;
        case 0xF8: seed = 0x2E; break;
        case 0xF9: seed = 0x8A; break;
        case 0xFA: seed = 0x38; break;
        case 0xFB: seed = 0x92; break;
        case 0xFC: seed = 0x30; break;
        case 0xFD: seed = 0x53; break;
        case 0xFE: seed = 0x74; break;
        default: seed = 0xB6; break;
      }

      int i = 0;
      // Both running keys come from offset XOR key: j from bits 0 to 7 and k from bits 8 to 15.
      int keyBits = offset ^ key;
      int j = keyBits & 0x00FF;
      j -= seed;
      // Keeps j within 0 to 255; example: a low byte of 0x10 minus a seed of 0x20 gives -16, which
      // becomes 240.
      if (j < 0) j += 0x100;
      int k = (keyBits & 0xFFFF) >>> 8;
      k -= seed;
      if (k < 0) k += 0x100;

      // Even positions use j and odd positions use k, so the two keys advance independently.
      while (i < chars.length) {
        if (i % 2 == 0) {
          chars[i] ^= j;
          // Rotates the 8-bit key right by three, e.g. 0x01 becomes 0x20, then mixes in the
          // decoded char, so each char depends on all earlier ones and decoding must run from the
          // first char.
          j = ((j >>> 3) | (j << 5));
          j = (j ^ (chars[i])) & 0xFF;
        } else {
          chars[i] ^= k;
          k = ((k >>> 3) | (k << 5));
          k = (k ^ (chars[i])) & 0xFF;
        }
        i++;
      }

      // Interned and cached, so repeated lookups of the same index return the same instance.
      b[index] = (new String(chars)).intern();
    }
    return b[index];
  }

  /**
   * Because the type parameter is erased, the cast never fails and the throwable is thrown as it
   * is, even a checked one; the return type lets callers write throw rethrow$(...).
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
