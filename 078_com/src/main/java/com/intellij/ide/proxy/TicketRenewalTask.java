/*
 * Runs one license ticket renewal pass as a TicketRenewalCallback for an owning LicenseState.
 * renewTicket reads its captured values through ReflectionHelper field and method lookups, each
 * picked by a numeric id plus a long key. It takes a LicenseResult from a Ref and may request a
 * new TicketResponse. From the result's type it builds a reason text, then either applies the
 * ticket and shows or expires notifications, or passes the ticket's id and name to an update
 * method; retryRenewal repeats only that last update with a caller key. Text for notifications
 * comes from decodeString, which decodes and caches entries of the string table filled by the
 * static initializer.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.license.LicenseDescriptor;
import com.intellij.ide.license.LicenseProvider;
import com.intellij.ide.license.callback.TicketRenewalCallback;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.beans.ChainContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

class TicketRenewalTask implements TicketRenewalCallback {
  /**
   * The five final instance fields hold the constructor arguments under their val$ and this$0
   * names; the methods below read values from this through ReflectionHelper.field with numeric ids
   * rather than by naming these fields.
   */
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  final LicenseState this$0;
  /**
   * Holds the table entries produced by the static initializer; decodeString copies one entry and
   * decodes the copy, so these stay unchanged.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings, starting all null; a null slot means that entry has not been
   * decoded yet, and decodeString fills it on first use.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table read by decodeString
  static {
    // Three slots; each pass of the loop below fills the next one, so the packed data may hold at
    // most three chunks.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk; after each chunk, the char that follows it in packed gives the
    // length of the next chunk.
    char chunkLength = 'P';
    // Starts at -1 because the loop increments before slicing: the first pass reads from index 0,
    // and each later increment steps over the length char that sits between chunks.
    int position = -1;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the index inside the current chunk and restarts at
        // index 0 for every chunk.
        switch (index % 7) {
          case 0: {
            mask = 32;
            break;
          }
          case 1: {
            mask = 61;
            break;
          }
          case 2: {
            mask = 75;
            break;
          }
          case 3: {
            mask = 8;
            break;
          }
          case 4: {
            mask = 111;
            break;
          }
          case 5: {
            mask = 43;
            break;
          }
          default: {
            mask = 81;
            break;
          }
        }
        // Each char is XORed with 91 ^ mask; for example index 0 uses 91 ^ 32 = 123, and index 7
        // wraps back to case 0 and uses 123 again.
        chars[index] = (char) (chars[index] ^ (91 ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal entries share one instance; count moves on to the next slot.
      strings[count++] = new String(chars).intern();
      // Ends once this chunk reaches or passes the end of packed; otherwise the char at the new
      // position is the next chunk length.
      if ((position += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(position);
    }
    encodedStrings = strings;
    // Created empty with the same size as the entry table, so decodeString decodes every entry on
    // its first request.
    decodedStrings = new String[3];
  }

  /**
   * Stores the owning LicenseState as this$0 and the other arguments under their val$ names; no
   * argument is checked here.
   */
  TicketRenewalTask(LicenseState state, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.this$0 = state;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * Runs one renewal pass. It invokes a method with false on a member of the owner, may request a
   * ticket, and builds a reason string from the LicenseResult type. A boolean check on the owner
   * then picks the notification path (apply, reset, store, notify or expire, or hand off to a
   * provider or notifier) or the final id and name update. Every Throwable, including those
   * unwrapped from reflective calls, leaves through rethrow.
   */
  @Override
  public void renewTicket(Application application) {
    try {
      // Keys for the encrypted member lookups below
      long key = 27517720682558L;
      // Each derived value is the base key XORed with a constant and is passed along in the
      // argument list of one of the reflective calls below.
      long renewKey = key ^ 0x304d50d92bd2L;
      long describeSeed = key ^ 0x1a44dddb9b85L;
      // Split seeds give a high part (bits above 16, via >>> 16) and a 16-bit salt (the low 16
      // bits, via << 48 >>> 48). The two go out as a long and a char; for example seed 0x12345
      // gives 0x1 and 0x2345.
      long describeKey = describeSeed >>> 16;
      int describeSalt = (int) (describeSeed << 48 >>> 48);
      long bundleKey = key ^ 0x5a76d314df7cL;
      long detailKey = key ^ 0x2c9e8f3e43d0L;
      long formatKey = key ^ 0x76843014f1c1L;
      long checkKey = key ^ 0x5e3c8d3ad779L;
      long applyKey = key ^ 0x7dd111ebcf83L;
      long resetSeed = key ^ 0x6b6b5a85401bL;
      long resetKey = resetSeed >>> 16;
      int resetSalt = (int) (resetSeed << 48 >>> 48);
      long storeKey = key ^ 0x4c2e0fe93e74L;
      long notifySeed = key ^ 0x2af315b69c78L;
      long notifyKey = notifySeed >>> 16;
      int notifySalt = (int) (notifySeed << 48 >>> 48);
      long expireKey = key ^ 0x2360a9767519L;
      long providerSeed = key ^ 0x3bd4a040f8eL;
      long providerKey = providerSeed >>> 16;
      int providerSalt = (int) (providerSeed << 48 >>> 48);
      long descriptorSeed = key ^ 0x4b7740c0383aL;
      long descriptorKey = descriptorSeed >>> 16;
      int descriptorSalt = (int) (descriptorSeed << 48 >>> 48);
      long showSeed = key ^ 0x79c7c6878d25L;
      long showKey = showSeed >>> 16;
      int showSalt = (int) (showSeed << 48 >>> 48);
      long idSeed = key ^ 0x76ade51dac49L;
      long idKey = idSeed >>> 16;
      int idSalt = (int) (idSeed << 48 >>> 48);
      long nameKey = key ^ 0x7ca26ed618dcL;
      long updateKey = key ^ 0x4da37fb1456eL;

      // Reads a value from this, then a member of that value, and invokes a method on that member
      // with the single argument false before any license logic runs.
      Object state = ReflectionHelper.field(7177656444479213241L, key).get(this);
      Object stateMember = ReflectionHelper.field(7071700499383723629L, key).get(state);
      Object[] stateArgs = ReflectionHelper.args(false);
      Method stateMethod = ReflectionHelper.method(7007905526611863104L, key);
      try {
        stateMethod.invoke(stateMember, stateArgs);
      } catch (InvocationTargetException invocationError) {
        // Unwraps the reflective wrapper so the target's own exception surfaces; the outer catch
        // hands it to rethrow, which throws it unchecked.
        throw invocationError.getTargetException();
      }

      // The Ref read here holds the current LicenseResult. The branches below dispatch on its
      // concrete type, and a null value fails every instanceof test, so it takes no branch.
      LicenseResult entitlement = (LicenseResult) ((Ref) ReflectionHelper.field(7177749537969415317L, key).get(this)).get();
      // Stays null unless a branch below builds a message; a null reason later means no reason
      // notification and no ChainContext details.
      String licenseReason = null;
      // A fresh ticket is requested only when the boolean read from this is true and the result is
      // a ValidLicense or an ExpiredLicense; every other case skips the request.
      if (ReflectionHelper.field(7177775852198999623L, key).getBoolean(this)
          && (entitlement instanceof ValidLicense || entitlement instanceof ExpiredLicense)) {
        TicketResponse ticket = null;
        String failure = null;
        try {
          // Invokes a method on the value read under the owner id, passing another value read from
          // this plus renewKey; its return, possibly null, becomes the new TicketResponse.
          Object renewOwner = ReflectionHelper.field(7177656444479213241L, key).get(this);
          Object[] renewArgs = ReflectionHelper.args(ReflectionHelper.field(7177853187574282959L,
              key).get(this), renewKey);
          Method renewMethod = ReflectionHelper.method(7070985984334329661L, key);
          try {
            ticket = (TicketResponse) renewMethod.invoke(renewOwner, renewArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (ServiceException serviceError) {
          Object[] failureArgs = ReflectionHelper.noArgs();
          Method failureMethod = ReflectionHelper.method(7177958908819111439L, key);
          try {
            failure = (String) failureMethod.invoke(serviceError, failureArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (LicenseException licenseError) {
          // For a LicenseException the message becomes the failure text; ticket also stays null
          // here.
          failure = licenseError.getMessage();
        }

        ((Ref) ReflectionHelper.field(7178013909665694877L, key).get(this)).set(ticket);
        // Only a ValidLicense whose request produced no ticket gets a reason built with the
        // failure text; an ExpiredLicense without a ticket falls through to the type-based branch
        // below.
        if (ticket == null && entitlement instanceof ValidLicense) {
          Object[] describeArgs = ReflectionHelper.args(entitlement, describeKey, (char) describeSalt, failure);
          Method describeMethod = ReflectionHelper.method(7071034949176603856L, key);
          try {
            // Invoked with a null target, which Method.invoke accepts only for a static method.
            licenseReason = (String) describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
      }

      // Fills in a reason when the request step produced none, chosen by result type; for a
      // ValidLicense it is the same describe call with a null failure.
      if (licenseReason == null) {
        if (entitlement instanceof ValidLicense) {
          Object[] describeArgs = ReflectionHelper.args(entitlement, describeKey, (char) describeSalt, null);
          Method describeMethod = ReflectionHelper.method(7071034949176603856L, key);
          try {
            licenseReason = (String) describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } else if (entitlement instanceof ServerUnavailableResult) {
          // Looks up text with a decodeString entry, bundleKey and an empty varargs array, then
          // passes that text as the last describe argument. decodeString uses the low 32 bits of
          // key as its mask.
          Object[] bundleArgs = ReflectionHelper.args(decodeString(-134739960 + -(char) -17553,
              134871030 - (char) -623, (int) key), bundleKey, new Object[0]);
          Method bundleMethod = ReflectionHelper.method(7018642062124129499L, key);
          Object bundleText;
          try {
            bundleText = bundleMethod.invoke(null, bundleArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] describeArgs = ReflectionHelper.args(entitlement, describeKey, (char) describeSalt, bundleText);
          Method describeMethod = ReflectionHelper.method(7071034949176603856L, key);
          try {
            licenseReason = (String) describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } else if (entitlement instanceof ServerRejectedResult) {
          // Same steps as the unavailable case but with a different table entry for the bundle
          // text.
          Object[] bundleArgs = ReflectionHelper.args(decodeString(-134739960 + -(char) -17552,
              134739960 + (char) -6525, (int) key), bundleKey, new Object[0]);
          Method bundleMethod = ReflectionHelper.method(7018642062124129499L, key);
          Object bundleText;
          try {
            bundleText = bundleMethod.invoke(null, bundleArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] describeArgs = ReflectionHelper.args(entitlement, describeKey, (char) describeSalt, bundleText);
          Method describeMethod = ReflectionHelper.method(7071034949176603856L, key);
          try {
            licenseReason = (String) describeMethod.invoke(null, describeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } else if (entitlement instanceof ExpiredLicense) {
          // An ExpiredLicense reason combines the result's message with a detail value returned by
          // a method on the result, joined by a static formatting call.
          ExpiredLicense expired = (ExpiredLicense) entitlement;
          String expiredMessage = expired.getMessage();
          Object[] detailArgs = ReflectionHelper.args(detailKey);
          Method detailMethod = ReflectionHelper.method(7070702152382397321L, key);
          Object detail;
          try {
            detail = detailMethod.invoke(expired, detailArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          Object[] formatArgs = ReflectionHelper.args(formatKey, expiredMessage, detail);
          Method formatMethod = ReflectionHelper.method(7178071764548614512L, key);
          try {
            licenseReason = (String) formatMethod.invoke(null, formatArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        }
      }

      // Rereads the ticket from the Ref that the request step writes; if that step was skipped,
      // this is whatever the Ref already held.
      TicketResponse ticketResponse = (TicketResponse) ((Ref) ReflectionHelper.field(7178013909665694877L, key).get(this)).get();
      LicenseState owner = (LicenseState) ReflectionHelper.field(7177656444479213241L, key).get(this);
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      // A boolean method on the owner LicenseState picks between the notification path and the id
      // and name update at the end.
      Method checkMethod = ReflectionHelper.method(7178159469687426232L, key);
      boolean checked;
      try {
        checked = (Boolean) checkMethod.invoke(owner, checkArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      // Check passed: the ticket, possibly null, is applied to the owner, the notifier member is
      // reset, and the title text is loaded before any notification work.
      if (checked) {
        Object applyOwner = ReflectionHelper.field(7177656444479213241L, key).get(this);
        Object[] applyArgs = ReflectionHelper.args(ticketResponse, applyKey);
        Method applyMethod = ReflectionHelper.method(7043162289792248042L, key);
        try {
          applyMethod.invoke(applyOwner, applyArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }
        owner = (LicenseState) ReflectionHelper.field(7177656444479213241L, key).get(this);

        // The member read under this id is the one later cast to LicenseNotifier; here it receives
        // a reset call with resetKey and its char salt.
        Object notifierOwner = ReflectionHelper.field(7072562972055303816L, key).get(owner);
        Object[] resetArgs = ReflectionHelper.args(resetKey, (char) resetSalt);
        Method resetMethod = ReflectionHelper.method(7052331863730762741L, key);
        try {
          resetMethod.invoke(notifierOwner, resetArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }

        // The title comes from the same bundle lookup as the reason texts; it is used both for
        // shown notifications and for matching notifications to expire.
        Object[] titleArgs = ReflectionHelper.args(decodeString(-134739960 + -(char) -17555,
            134739960 + (char) -487, (int) key), bundleKey, new Object[0]);
        Method titleMethod = ReflectionHelper.method(7018642062124129499L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        } catch (InvocationTargetException invocationError) {
          throw invocationError.getTargetException();
        }

        // With a ticket, it is stored on the owner. Then a reason notification is shown, or, when
        // there is no LicenseResult at all, earlier matching notifications are expired.
        if (ticketResponse != null) {
          Object storeOwner = ReflectionHelper.field(7177656444479213241L, key).get(this);
          Object[] storeArgs = ReflectionHelper.args(storeKey, ticketResponse);
          Method storeMethod = ReflectionHelper.method(7069783537733268828L, key);
          try {
            storeMethod.invoke(storeOwner, storeArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }

          // ERROR is used both as the type of a new notification and as the type that
          // matchesNotification requires when expiring.
          NotificationType type = NotificationType.ERROR;
          // An ExpiredLicense reason is not shown on this path even when one was built; a non-null
          // result with no reason does nothing here.
          if (licenseReason != null && !(entitlement instanceof ExpiredLicense)) {
            Object[] notifyArgs = ReflectionHelper.args(title, licenseReason, type, notifyKey, (char) notifySalt);
            Method notifyMethod = ReflectionHelper.method(7124150771130873190L, key);
            try {
              notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          } else if (entitlement == null) {
            // Drops earlier notifications of this kind once there is no error left
            Object[] expireArgs = ReflectionHelper.args(expireKey,
                (Predicate<Notification>) notification -> matchesNotification(type, title, notification));
            // The lambda captures type and title so the static expire call can test each
            // notification through matchesNotification.
            Method expireMethod = ReflectionHelper.method(7095403049276821001L, key);
            try {
              expireMethod.invoke(null, expireArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        } else {
          // Without a ticket, a LicenseProvider held by the owner gets the first chance to handle
          // the case. handled stays false when that member is not a LicenseProvider, which
          // includes null, since instanceof is false for null.
          LicenseState providerOwner = (LicenseState) ReflectionHelper.field(7177656444479213241L, key).get(this);
          boolean handled = false;
          if (ReflectionHelper.field(7072533144066029012L, key).get(providerOwner) instanceof LicenseProvider) {
            providerOwner = (LicenseState) ReflectionHelper.field(7177656444479213241L, key).get(this);
            LicenseProvider provider = (LicenseProvider) ReflectionHelper.field(7072533144066029012L,
                key).get(providerOwner);
            Object[] providerArgs = ReflectionHelper.args(providerKey, (char) providerSalt);
            Method providerMethod = ReflectionHelper.method(7177070355088942007L, key);
            try {
              handled = (Boolean) providerMethod.invoke(provider, providerArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }

          // Unhandled: the notifier is shown a descriptor read from the same owner member, plus
          // details when a reason exists.
          if (!handled) {
            providerOwner = (LicenseState) ReflectionHelper.field(7177656444479213241L, key).get(this);
            LicenseNotifier notifier = (LicenseNotifier) ReflectionHelper.field(7072562972055303816L, key)
                .get(providerOwner);
            Object descriptorOwner = ReflectionHelper.field(7177656444479213241L, key).get(this);
            Object descriptorSource = ReflectionHelper.field(7072533144066029012L, key).get(descriptorOwner);
            Object[] descriptorArgs = ReflectionHelper.args(descriptorKey, (char) descriptorSalt);
            Method descriptorMethod = ReflectionHelper.method(7028423376881563649L, key);
            LicenseDescriptor descriptor;
            try {
              descriptor = (LicenseDescriptor) descriptorMethod.invoke(descriptorSource, descriptorArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
            // Pairs title first and reason second; a null reason passes null details to the show
            // call.
            ChainContext details = licenseReason != null ? new ChainContext<>(title, licenseReason) : null;

            // Arguments go in the order application, descriptor, showKey, details and salt,
            // matching the reflected method's parameters.
            Object[] showArgs = ReflectionHelper.args(application, descriptor, showKey, details, (char) showSalt);
            Method showMethod = ReflectionHelper.method(7079359706900488831L, key);
            try {
              showMethod.invoke(notifier, showArgs);
            } catch (InvocationTargetException invocationError) {
              throw invocationError.getTargetException();
            }
          }
        }
        // The notification path ends here, so the id and name update below runs only when the
        // owner check returned false.
        return;
      }

      // No ticket means nothing to record, so the pass ends without touching the owner.
      if (ticketResponse == null) {
        return;
      }
      // Passes the ticket's id and name, each read by a method on the ticket, to an update method
      // on the value under the owner id.
      Object updateOwner = ReflectionHelper.field(7177656444479213241L, key).get(this);
      Object[] idArgs = ReflectionHelper.args(idKey, (char) idSalt);
      Method idMethod = ReflectionHelper.method(7070114882069895872L, key);
      Object ticketId;
      try {
        ticketId = idMethod.invoke(ticketResponse, idArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(7070226347767920841L, key);
      Object ticketName;
      try {
        ticketName = nameMethod.invoke(ticketResponse, nameArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(ticketId, ticketName, updateKey);
      Method updateMethod = ReflectionHelper.method(7069339819423104515L, key);
      try {
        updateMethod.invoke(updateOwner, updateArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Repeats the final step of renewTicket with a caller-supplied key. It makes the same state call
   * with false, reads the stored ticket, and passes the ticket's id and name to an update method.
   * The key both derives the argument keys and feeds every field and method lookup, so it must
   * match the key the lookups expect.
   */
  @Override
  public void retryRenewal(long key) {
    try {
      // Same split as in renewTicket: the high part above 16 bits goes out as a long, and the low
      // 16 bits as a char salt.
      long idSeed = key ^ 0x669c8b004792L;
      long idKey = idSeed >>> 16;
      int idSalt = (int) (idSeed << 48 >>> 48);
      long nameKey = key ^ 0x6c9300cbf307L;
      long updateKey = key ^ 0x5d9211acaeb5L;
      Object state = ReflectionHelper.field(-8626864230309042846L, key).get(this);
      Object stateMember = ReflectionHelper.field(-8504860895264518730L, key).get(state);
      Object[] stateArgs = ReflectionHelper.args(false);
      Method stateMethod = ReflectionHelper.method(-8459443714443473509L, key);
      try {
        stateMethod.invoke(stateMember, stateArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }

      // The ticket is whatever the Ref currently holds; this method only reads that Ref and never
      // writes it.
      TicketResponse ticketResponse = (TicketResponse) ((Ref) ReflectionHelper.field(-8627069842111713466L, key).get(this)).get();
      Object target = ticketResponse;
      // For a positive key, a null ticket ends the call, and the update target becomes the value
      // read under the owner id. For zero or a negative key there is no null check, and the ticket
      // itself stays the target.
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(-8626864230309042846L, key).get(this);
      }

      // The id and name are read from the ticket with keys derived from the caller key, in the
      // same order as in renewTicket.
      Object[] idArgs = ReflectionHelper.args(idKey, (char) idSalt);
      Method idMethod = ReflectionHelper.method(-8519394084079046373L, key);
      Object ticketId;
      try {
        ticketId = idMethod.invoke(ticketResponse, idArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] nameArgs = ReflectionHelper.args(nameKey);
      Method nameMethod = ReflectionHelper.method(-8519282902988647662L, key);
      Object ticketName;
      try {
        ticketName = nameMethod.invoke(ticketResponse, nameArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(ticketId, ticketName, updateKey);
      Method updateMethod = ReflectionHelper.method(-8520732235528071720L, key);
      try {
        updateMethod.invoke(target, updateArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Filter for expiring notifications: true only when the types are the same constant and a static
   * comparison of the two titles returns true; a type mismatch returns false without comparing
   * titles.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      // A fixed key, independent of the callers, selects the comparison method.
      long key = 47112870165910L;
      if (type != notification.getType()) {
        return false;
      }
      Object[] compareArgs = ReflectionHelper.args(title, notification.getTitle());
      Method compareMethod = ReflectionHelper.method(-282718629882356181L, key);
      try {
        return (Boolean) compareMethod.invoke(null, compareArgs);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Decrypts and caches one entry of the string table
  private static String decodeString(int stringId, int extraKey, int maskKey) {
    // The slot index is stringId XOR maskKey XOR 0x2ca7, cut to 16 bits; for example, stringId ^
    // maskKey = 0x2ca6 gives slot 1. Only results that fit the table size can be decoded.
    int maskedKey = (stringId ^ maskKey ^ 0x2ca7);
    maskedKey = maskedKey & 0xFFFF;
    // Check if the string has already been decoded
    if (decodedStrings[maskedKey] == null) {
      // String.toCharArray returns a new array, so decoding in place leaves the stored table entry
      // unchanged.
      char[] encodedChars = encodedStrings[maskedKey].toCharArray();

      int offset;
      // The low byte of the first char picks a start offset from a fixed table; & 0xFF limits it
      // to 0..255, so the default arm covers only 255.
      switch (encodedChars[0] & 0xFF) {
        case 0: {
          offset = 180;
          break;
        }
        case 1: {
          offset = 163;
          break;
        }
        case 2: {
          offset = 15;
          break;
        }
        case 3: {
          offset = 221;
          break;
        }
        case 4: {
          offset = 138;
          break;
        }
        case 5: {
          offset = 34;
          break;
        }
        case 6: {
          offset = 143;
          break;
        }
        case 7: {
          offset = 169;
          break;
        }
        case 8: {
          offset = 111;
          break;
        }
        case 9: {
          offset = 93;
          break;
        }
        case 10: {
          offset = 20;
          break;
        }
        case 11: {
          offset = 120;
          break;
        }
        case 12: {
          offset = 92;
          break;
        }
        case 13: {
          offset = 252;
          break;
        }
        case 14: {
          offset = 91;
          break;
        }
        case 15: {
          offset = 48;
          break;
        }
        case 16: {
          offset = 227;
          break;
        }
        case 17: {
          offset = 145;
          break;
        }
        case 18: {
          offset = 149;
          break;
        }
        case 19: {
          offset = 196;
          break;
        }
        case 20: {
          offset = 172;
          break;
        }
        case 21: {
          offset = 44;
          break;
        }
        case 22: {
          offset = 142;
          break;
        }
        case 23: {
          offset = 171;
          break;
        }
        case 24: {
          offset = 135;
          break;
        }
        case 25: {
          offset = 90;
          break;
        }
        case 26: {
          offset = 150;
          break;
        }
        case 27: {
          offset = 207;
          break;
        }
        case 28: {
          offset = 110;
          break;
        }
        case 29: {
          offset = 13;
          break;
        }
        case 30: {
          offset = 22;
          break;
        }
        case 31: {
          offset = 209;
          break;
        }
        case 32: {
          offset = 105;
          break;
        }
        case 33: {
          offset = 154;
          break;
        }
        case 34: {
          offset = 104;
          break;
        }
        case 35: {
          offset = 204;
          break;
        }
        case 36: {
          offset = 30;
          break;
        }
        case 37: {
          offset = 117;
          break;
        }
        case 38: {
          offset = 1;
          break;
        }
        case 39: {
          offset = 210;
          break;
        }
        case 40: {
          offset = 136;
          break;
        }
        case 41: {
          offset = 125;
          break;
        }
        case 42: {
          offset = 2;
          break;
        }
        case 43: {
          offset = 162;
          break;
        }
        case 44: {
          offset = 174;
          break;
        }
        case 45: {
          offset = 32;
          break;
        }
        case 46: {
          offset = 112;
          break;
        }
        case 47: {
          offset = 177;
          break;
        }
        case 48: {
          offset = 140;
          break;
        }
        case 49: {
          offset = 216;
          break;
        }
        case 50: {
          offset = 66;
          break;
        }
        case 51: {
          offset = 99;
          break;
        }
        case 52: {
          offset = 247;
          break;
        }
        case 53: {
          offset = 80;
          break;
        }
        case 54: {
          offset = 238;
          break;
        }
        case 55: {
          offset = 102;
          break;
        }
        case 56: {
          offset = 123;
          break;
        }
        case 57: {
          offset = 243;
          break;
        }
        case 58: {
          offset = 200;
          break;
        }
        case 59: {
          offset = 88;
          break;
        }
        case 60: {
          offset = 203;
          break;
        }
        case 61: {
          offset = 201;
          break;
        }
        case 62: {
          offset = 182;
          break;
        }
        case 63: {
          offset = 56;
          break;
        }
        case 64: {
          offset = 255;
          break;
        }
        case 65: {
          offset = 74;
          break;
        }
        case 66: {
          offset = 31;
          break;
        }
        case 67: {
          offset = 157;
          break;
        }
        case 68: {
          offset = 6;
          break;
        }
        case 69: {
          offset = 156;
          break;
        }
        case 70: {
          offset = 128;
          break;
        }
        case 71: {
          offset = 190;
          break;
        }
        case 72: {
          offset = 134;
          break;
        }
        case 73: {
          offset = 52;
          break;
        }
        case 74: {
          offset = 113;
          break;
        }
        case 75: {
          offset = 83;
          break;
        }
        case 76: {
          offset = 168;
          break;
        }
        case 77: {
          offset = 151;
          break;
        }
        case 78: {
          offset = 5;
          break;
        }
        case 79: {
          offset = 230;
          break;
        }
        case 80: {
          offset = 10;
          break;
        }
        case 81: {
          offset = 161;
          break;
        }
        case 82: {
          offset = 64;
          break;
        }
        case 83: {
          offset = 222;
          break;
        }
        case 84: {
          offset = 77;
          break;
        }
        case 85: {
          offset = 127;
          break;
        }
        case 86: {
          offset = 84;
          break;
        }
        case 87: {
          offset = 100;
          break;
        }
        case 88: {
          offset = 116;
          break;
        }
        case 89: {
          offset = 192;
          break;
        }
        case 90: {
          offset = 225;
          break;
        }
        case 91: {
          offset = 208;
          break;
        }
        case 92: {
          offset = 188;
          break;
        }
        case 93: {
          offset = 126;
          break;
        }
        case 94: {
          offset = 21;
          break;
        }
        case 95: {
          offset = 55;
          break;
        }
        case 96: {
          offset = 109;
          break;
        }
        case 97: {
          offset = 106;
          break;
        }
        case 98: {
          offset = 122;
          break;
        }
        case 99: {
          offset = 251;
          break;
        }
        case 100: {
          offset = 96;
          break;
        }
        case 101: {
          offset = 179;
          break;
        }
        case 102: {
          offset = 53;
          break;
        }
        case 103: {
          offset = 3;
          break;
        }
        case 104: {
          offset = 60;
          break;
        }
        case 105: {
          offset = 26;
          break;
        }
        case 106: {
          offset = 43;
          break;
        }
        case 107: {
          offset = 82;
          break;
        }
        case 108: {
          offset = 228;
          break;
        }
        case 109: {
          offset = 170;
          break;
        }
        case 110: {
          offset = 23;
          break;
        }
        case 111: {
          offset = 213;
          break;
        }
        case 112: {
          offset = 144;
          break;
        }
        case 113: {
          offset = 18;
          break;
        }
        case 114: {
          offset = 68;
          break;
        }
        case 115: {
          offset = 86;
          break;
        }
        case 116: {
          offset = 194;
          break;
        }
        case 117: {
          offset = 212;
          break;
        }
        case 118: {
          offset = 8;
          break;
        }
        case 119: {
          offset = 187;
          break;
        }
        case 120: {
          offset = 37;
          break;
        }
        case 121: {
          offset = 250;
          break;
        }
        case 122: {
          offset = 39;
          break;
        }
        case 123: {
          offset = 236;
          break;
        }
        case 124: {
          offset = 231;
          break;
        }
        case 125: {
          offset = 193;
          break;
        }
        case 126: {
          offset = 78;
          break;
        }
        case 127: {
          offset = 141;
          break;
        }
        case 128: {
          offset = 25;
          break;
        }
        case 129: {
          offset = 65;
          break;
        }
        case 130: {
          offset = 130;
          break;
        }
        case 131: {
          offset = 133;
          break;
        }
        case 132: {
          offset = 181;
          break;
        }
        case 133: {
          offset = 217;
          break;
        }
        case 134: {
          offset = 115;
          break;
        }
        case 135: {
          offset = 248;
          break;
        }
        case 136: {
          offset = 129;
          break;
        }
        case 137: {
          offset = 19;
          break;
        }
        case 138: {
          offset = 239;
          break;
        }
        case 139: {
          offset = 215;
          break;
        }
        case 140: {
          offset = 41;
          break;
        }
        case 141: {
          offset = 226;
          break;
        }
        case 142: {
          offset = 98;
          break;
        }
        case 143: {
          offset = 79;
          break;
        }
        case 144: {
          offset = 57;
          break;
        }
        case 145: {
          offset = 54;
          break;
        }
        case 146: {
          offset = 46;
          break;
        }
        case 147: {
          offset = 189;
          break;
        }
        case 148: {
          offset = 9;
          break;
        }
        case 149: {
          offset = 47;
          break;
        }
        case 150: {
          offset = 254;
          break;
        }
        case 151: {
          offset = 229;
          break;
        }
        case 152: {
          offset = 249;
          break;
        }
        case 153: {
          offset = 232;
          break;
        }
        case 154: {
          offset = 81;
          break;
        }
        case 155: {
          offset = 45;
          break;
        }
        case 156: {
          offset = 124;
          break;
        }
        case 157: {
          offset = 51;
          break;
        }
        case 158: {
          offset = 137;
          break;
        }
        case 159: {
          offset = 121;
          break;
        }
        case 160: {
          offset = 155;
          break;
        }
        case 161: {
          offset = 0;
          break;
        }
        case 162: {
          offset = 241;
          break;
        }
        case 163: {
          offset = 132;
          break;
        }
        case 164: {
          offset = 108;
          break;
        }
        case 165: {
          offset = 234;
          break;
        }
        case 166: {
          offset = 233;
          break;
        }
        case 167: {
          offset = 242;
          break;
        }
        case 168: {
          offset = 33;
          break;
        }
        case 169: {
          offset = 118;
          break;
        }
        case 170: {
          offset = 147;
          break;
        }
        case 171: {
          offset = 97;
          break;
        }
        case 172: {
          offset = 214;
          break;
        }
        case 173: {
          offset = 173;
          break;
        }
        case 174: {
          offset = 49;
          break;
        }
        case 175: {
          offset = 159;
          break;
        }
        case 176: {
          offset = 131;
          break;
        }
        case 177: {
          offset = 4;
          break;
        }
        case 178: {
          offset = 50;
          break;
        }
        case 179: {
          offset = 28;
          break;
        }
        case 180: {
          offset = 246;
          break;
        }
        case 181: {
          offset = 220;
          break;
        }
        case 182: {
          offset = 67;
          break;
        }
        case 183: {
          offset = 14;
          break;
        }
        case 184: {
          offset = 178;
          break;
        }
        case 185: {
          offset = 76;
          break;
        }
        case 186: {
          offset = 12;
          break;
        }
        case 187: {
          offset = 101;
          break;
        }
        case 188: {
          offset = 167;
          break;
        }
        case 189: {
          offset = 71;
          break;
        }
        case 190: {
          offset = 24;
          break;
        }
        case 191: {
          offset = 186;
          break;
        }
        case 192: {
          offset = 211;
          break;
        }
        case 193: {
          offset = 195;
          break;
        }
        case 194: {
          offset = 235;
          break;
        }
        case 195: {
          offset = 199;
          break;
        }
        case 196: {
          offset = 160;
          break;
        }
        case 197: {
          offset = 146;
          break;
        }
        case 198: {
          offset = 205;
          break;
        }
        case 199: {
          offset = 72;
          break;
        }
        case 200: {
          offset = 114;
          break;
        }
        case 201: {
          offset = 89;
          break;
        }
        case 202: {
          offset = 191;
          break;
        }
        case 203: {
          offset = 253;
          break;
        }
        case 204: {
          offset = 42;
          break;
        }
        case 205: {
          offset = 206;
          break;
        }
        case 206: {
          offset = 75;
          break;
        }
        case 207: {
          offset = 36;
          break;
        }
        case 208: {
          offset = 107;
          break;
        }
        case 209: {
          offset = 202;
          break;
        }
        case 210: {
          offset = 119;
          break;
        }
        case 211: {
          offset = 63;
          break;
        }
        case 212: {
          offset = 95;
          break;
        }
        case 213: {
          offset = 152;
          break;
        }
        case 214: {
          offset = 35;
          break;
        }
        case 215: {
          offset = 185;
          break;
        }
        case 216: {
          offset = 175;
          break;
        }
        case 217: {
          offset = 16;
          break;
        }
        case 218: {
          offset = 184;
          break;
        }
        case 219: {
          offset = 58;
          break;
        }
        case 220: {
          offset = 85;
          break;
        }
        case 221: {
          offset = 197;
          break;
        }
        case 222: {
          offset = 27;
          break;
        }
        case 223: {
          offset = 87;
          break;
        }
        case 224: {
          offset = 59;
          break;
        }
        case 225: {
          offset = 103;
          break;
        }
        case 226: {
          offset = 29;
          break;
        }
        case 227: {
          offset = 69;
          break;
        }
        case 228: {
          offset = 73;
          break;
        }
        case 229: {
          offset = 164;
          break;
        }
        case 230: {
          offset = 237;
          break;
        }
        case 231: {
          offset = 219;
          break;
        }
        case 232: {
          offset = 153;
          break;
        }
        case 233: {
          offset = 40;
          break;
        }
        case 234: {
          offset = 223;
          break;
        }
        case 235: {
          offset = 240;
          break;
        }
        case 236: {
          offset = 165;
          break;
        }
        case 237: {
          offset = 61;
          break;
        }
        case 238: {
          offset = 94;
          break;
        }
        case 239: {
          offset = 139;
          break;
        }
        case 240: {
          offset = 244;
          break;
        }
        case 241: {
          offset = 70;
          break;
        }
        case 242: {
          offset = 198;
          break;
        }
        case 243: {
          offset = 148;
          break;
        }
        case 244: {
          offset = 11;
          break;
        }
        case 245: {
          offset = 176;
          break;
        }
        case 246: {
          offset = 17;
          break;
        }
        case 247: {
          offset = 224;
          break;
        }
        case 248: {
          offset = 166;
          break;
        }
        case 249: {
          offset = 7;
          break;
        }
        case 250: {
          offset = 158;
          break;
        }
        case 251: {
          offset = 218;
          break;
        }
        case 252: {
          offset = 245;
          break;
        }
        case 253: {
          offset = 62;
          break;
        }
        case 254: {
          offset = 38;
          break;
        }
        default: {
          offset = 183;
          break;
        }
      }

      // Two start keys come from extraKey ^ maskKey: its low byte and its second byte, each minus
      // offset and wrapped into 0..255. For example, mixedKey 0x1234 with offset 0x40 gives key1 =
      // 52 - 64 = -12 → 244 and key2 = 18 - 64 = -46 → 210.
      int mixedKey = extraKey ^ maskKey;
      int key1 = (mixedKey & 0xFF) - offset;
      if (key1 < 0) {
        key1 = key1 + 256;
      }

      int key2 = ((mixedKey & 0xFFFF) >>> 8) - offset;
      if (key2 < 0) {
        key2 = key2 + 256;
      }

      // Even positions use key1 and odd ones key2. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so each output depends on all earlier chars
      // in its lane; rotating 1 gives 32.
      for (int i = 0; i < encodedChars.length; i++) {
        int which = i % 2;
        int position = i;
        char current = encodedChars[position];
        if (which == 0) {
          // The key lies in 0..255, so the XOR changes only the low 8 bits of each char.
          encodedChars[position] = (char) (current ^ key1);
          key1 = ((key1 >>> 3 | key1 << 5) ^ encodedChars[i]) & 0xFF;
        } else {
          encodedChars[position] = (char) (current ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ encodedChars[i]) & 0xFF;
        }
      }
      // Interned and cached, so later calls for the same slot return the stored string without
      // decoding again.
      decodedStrings[maskedKey] = new String(encodedChars).intern();
    }
    // Return the decoded string
    return decodedStrings[maskedKey];
  }

  // Rethrows a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so nothing is checked at run time and the original
    // throwable propagates unchanged. The declared RuntimeException return type lets callers write
    // throw rethrow(...) to end a path.
    throw (T) thrown;
  }
}
