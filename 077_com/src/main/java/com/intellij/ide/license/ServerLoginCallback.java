/*
 * Runs one step of a licensing flow when the action is activated, and re-runs a scheduling step
 * through sendHeartbeat. Almost every field read and method call goes through MemberLookup, which
 * resolves a member from a numeric id plus a long key; each call's InvocationTargetException is
 * unwrapped so the callee's own exception escapes. activate first resets some state, then reads
 * the current ticket and may request a new entry, storing the result in a shared Ref. It then
 * builds an optional message from the ticket's type. Depending on a reflective check, it either
 * updates the UI (notification or dialog) or schedules work from the stored entry. decodeString
 * lazily unmasks and caches the few strings that activate needs as lookup keys.
 */
package com.intellij.ide.license;

import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.LicenseSource;
import com.intellij.ide.errors.ApplicationAction;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.shared.model.MessagePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * An ApplicationAction with two entry points, activate and sendHeartbeat; both end in the same
 * catch-all that rethrows through sneakyThrow, so checked throwables leave them without a throws
 * clause.
 */
class ServerLoginCallback implements ApplicationAction {
  /**
   * The five final fields are set once by the constructor; the methods below never name them and
   * read instance state only through MemberLookup.field ids, so which id reaches which field is
   * not visible in this class.
   */
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final LicenseService licenseService;

  /**
   * Holds the chunks unmasked by the static block; decodeString indexes into it, so any index it
   * computes must fall within this array's three slots.
   */
  private static final String[] stringTable;

  /**
   * Same length as stringTable and index-aligned with it; a null slot means that entry has not
   * been decoded yet, and a filled slot is returned as is.
   */
  private static final String[] stringCache;

  static {
    // Splits the encoded data into length-prefixed chunks and unmasks each of them.
    String[] decoded = new String[3];
    // Next free slot in decoded; each chunk fills one slot, so the data must hold at most three
    // chunks or the store below overflows the array.
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // The first chunk's length is fixed here; every later length is read from the single character
    // that follows the previous chunk.
    int chunkLength = 'P';
    // Starts at -1 because the loop increments before reading: the first pass reads from 0, and on
    // later passes the increment steps over the length character that sits at the offset left by
    // the previous pass.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int key;
        // The key cycles with period 7 over the chunk positions, and each character is XORed with
        // 110 ^ key; XOR is its own inverse, so masking the plain text with the same cycle yields
        // this data.
        switch (j % 7) {
        case 0:
          key = 125;
          break;
        case 1:
          key = 77;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 21;
          break;
        case 4:
          key = 18;
          break;
        case 5:
          key = 46;
          break;
        default:
          key = 74;
          break;
        }
        chars[j] = (char)(chars[j] ^ (110 ^ key));
        j++;
      }
      while (j < chars.length);
      // Interning means equal decoded strings share one instance with any equal literal in the
      // program.
      decoded[count++] = new String(chars).intern();
      // The offset now points at the next chunk's length character; reading continues only while
      // that position lies inside the data, otherwise the loop ends after the last chunk.
      if ((offset += chunkLength) < encodedLength) {
        chunkLength = encoded.charAt(offset);
        continue;
      }
      break;
    }
    stringTable = decoded;
    // Starts all null; decodeString fills slots on first use.
    stringCache = new String[3];
  }

  /**
   * Stores the collaborators and flags without checks; null arguments are kept as given and only
   * surface when activate or sendHeartbeat reads the matching member.
   */
  ServerLoginCallback(LicenseService licenseService, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.licenseService = licenseService;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Handles activation: resets state, reads the current ticket, may request a new entry, builds an
   * optional message, then either shows UI or schedules work. The app argument is only passed on
   * to the dialog call; every other input comes from instance state read reflectively.
   */
  @Override
  public void activate(Application app) {
    try {
      // Fields and methods are resolved reflectively from keys derived from this base value.
      long key = 107345356353760L;
      // Some lookups take a key split into three parts: the top 16 bits, the middle 32 bits and
      // the low 16 bits. For a value 0x0001_00000002_0003 this gives high 1, mid 2 and low 3; high
      // is passed as a char.
      long loginKey = key ^ 0x5782deef9e7L;
      int loginKeyHigh = (int)(loginKey >>> 48);
      int loginKeyMid = (int)(loginKey << 16 >>> 32);
      int loginKeyLow = (int)(loginKey << 48 >>> 48);
      // Each remaining key XORs the base with its own constant and is handed to one particular
      // call as an extra argument, so every call site uses a distinct key.
      long messageKey = key ^ 0x5e9f73e21507L;
      long bundleKey = key ^ 0x3e29c0daf00dL;
      long detailsKey = key ^ 0x582161bfe7aL;
      long customMessageKey = key ^ 0x1bc9299782a7L;
      long checkKey = key ^ 0x59b77daeffe4L;
      long applyKey = key ^ 0x554e9f3c3b0bL;
      long refreshKey = key ^ 0x2f820690244bL;
      long storeKey = key ^ 0x75e05a5acfc2L;
      long notifyKey = key ^ 0x2db03c1ecbecL;
      long expireKey = key ^ 0x5a1b16ff5d89L;
      long stateKey = key ^ 0x11a2a64353c3L;
      int stateKeyHigh = (int)(stateKey >>> 48);
      int stateKeyMid = (int)(stateKey << 16 >>> 32);
      int stateKeyLow = (int)(stateKey << 48 >>> 48);
      long infoKey = key ^ 0x5a9014662317L;
      long dialogKey = key ^ 0x721a6ca4caccL;
      int dialogKeyHigh = (int)(dialogKey >>> 48);
      int dialogKeyMid = (int)(dialogKey << 16 >>> 32);
      int dialogKeyLow = (int)(dialogKey << 48 >>> 48);
      long firstValueKey = key ^ 0x49d647fa333eL;
      long secondValueKey = key ^ 0x6fd6ccf839d7L;
      long scheduleKey = key ^ 0x59b7ef5d625eL;

      // Before anything else, a member of a member of this is fetched and a method on it is
      // invoked with false; this happens on every activation, whatever branch follows.
      Object service = MemberLookup.field(8301164879854346189L, key).get(this);
      Object state = MemberLookup.field(8271878667834141241L, key).get(service);
      Object[] stateArgs = MemberLookup.args(false);
      Method setState = MemberLookup.method(8172317281181761471L, key);
      try {
        setState.invoke(state, stateArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception makes a reflective call fail with the callee's own
        // exception rather than the reflection wrapper; the same pattern follows every invoke in
        // this class, and the outer catch passes the result through sneakyThrow unchanged.
        throw e.getTargetException();
      }

      // The current ticket is whatever a shared Ref holds; it may be null, and null matches none
      // of the instanceof branches below, so it leaves the message null.
      final Ticket oldTicket = (Ticket)((Ref)MemberLookup.field(8301340755649924499L, key).get(this)).get();
      // Stays null unless a branch below builds text; null later means the notification is skipped
      // and the dialog gets no message pair.
      String errorDialogMessage = null;
      // The request is attempted only when a boolean member is set and the ticket is a ValidTicket
      // or an ErrorTicket; other ticket types and null go straight to the fallback message logic.
      if (MemberLookup.field(8301273101174501192L, key).getBoolean(this) &&
          (oldTicket instanceof ValidTicket || oldTicket instanceof ErrorTicket)) {
        // Stays null when the call throws TicketException or ResponseException; any other
        // throwable skips the rest of activate and reaches the outer catch.
        PlainEntry newLicense = null;
        String loginError = null;
        try {
          Object target = MemberLookup.field(8301164879854346189L, key).get(this);
          Object[] loginArgs = MemberLookup.args((char)loginKeyHigh,
                                                 MemberLookup.field(8301496748791118744L, key).get(this), loginKeyMid, loginKeyLow);
          Method login = MemberLookup.method(8273258235963541380L, key);
          try {
            newLicense = (PlainEntry)login.invoke(target, loginArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (TicketException e) {
          Object[] messageArgs = MemberLookup.emptyArgs();
          Method getMessage = MemberLookup.method(8301421850066507161L, key);
          try {
            // For TicketException the text comes from a reflectively resolved method on the
            // exception, while ResponseException below uses getMessage directly.
            loginError = (String)getMessage.invoke(e, messageArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (ResponseException e) {
          loginError = e.getMessage();
        }
        ((Ref)MemberLookup.field(8301628548543258796L, key).get(this)).set(newLicense);
        // Only a ValidTicket gets a message here, combining the ticket with the request error; for
        // an ErrorTicket the message stays null and the fallback chain below builds it instead.
        if (newLicense == null && oldTicket instanceof ValidTicket) {
          Object[] formatArgs = MemberLookup.args(messageKey, oldTicket, loginError);
          Method format = MemberLookup.method(8273505555222026839L, key);
          try {
            errorDialogMessage = (String)format.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Fallback chosen by the ticket's type, tested in the order shown; a ticket matching none of
      // the four types, or a null ticket, leaves the message null.
      if (errorDialogMessage == null) {
        if (oldTicket instanceof ValidTicket) {
          // A ValidTicket gets the same formatting as after a failed request, but with null as the
          // detail.
          Object[] formatArgs = MemberLookup.args(messageKey, oldTicket, null);
          Method format = MemberLookup.method(8273505555222026839L, key);
          try {
            errorDialogMessage = (String)format.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (oldTicket instanceof PendingTicket) {
          // The detail text is a bundle message whose key comes from decodeString; the first and
          // third arguments select the table slot, and the second and third derive the unmasking
          // key.
          Object[] bundleArgs = MemberLookup.args(decodeString(1238742570 - 30793, 1238742570 - 18169, (int)key), bundleKey,
                                                  new Object[0]);
          Method bundleMessage = MemberLookup.method(8179641764668164730L, key);
          Object summary;
          try {
            summary = bundleMessage.invoke(null, bundleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = MemberLookup.args(messageKey, oldTicket, summary);
          Method format = MemberLookup.method(8273505555222026839L, key);
          try {
            errorDialogMessage = (String)format.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (oldTicket instanceof ServerErrorTicket) {
          // Same shape as the PendingTicket branch, differing only in the decodeString arguments,
          // so a different bundle key and detail text are produced.
          Object[] bundleArgs = MemberLookup.args(decodeString(1238742570 - 30794, 1238742570 - 21042, (int)key), bundleKey,
                                                  new Object[0]);
          Method bundleMessage = MemberLookup.method(8179641764668164730L, key);
          Object summary;
          try {
            summary = bundleMessage.invoke(null, bundleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = MemberLookup.args(messageKey, oldTicket, summary);
          Method format = MemberLookup.method(8273505555222026839L, key);
          try {
            errorDialogMessage = (String)format.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (oldTicket instanceof ErrorTicket) {
          // An ErrorTicket's message combines its own getMessage text with details fetched
          // reflectively from the ticket, through a static method instead of the format call the
          // other branches use.
          ErrorTicket errorTicket = (ErrorTicket)oldTicket;
          String errorReason = errorTicket.getMessage();
          Object[] detailsArgs = MemberLookup.args(detailsKey);
          Method getDetails = MemberLookup.method(8272984715339325619L, key);
          Object errorDetails;
          try {
            errorDetails = getDetails.invoke(errorTicket, detailsArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] customArgs = MemberLookup.args(errorReason, errorDetails, customMessageKey);
          Method customMessage = MemberLookup.method(8301558142611419060L, key);
          try {
            errorDialogMessage = (String)customMessage.invoke(null, customArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Read back from the same Ref written after the request; if the request block was skipped,
      // this holds whatever the Ref contained before activation, which may be null.
      PlainEntry plainEntry = (PlainEntry)((Ref)MemberLookup.field(8301628548543258796L, key).get(this)).get();

      // The boolean returned here picks between two exits: the UI path, which always returns, and
      // the scheduling path below it.
      LicenseService owner = (LicenseService)MemberLookup.field(8301164879854346189L, key).get(this);
      Object[] checkArgs = MemberLookup.args(checkKey);
      Method check = MemberLookup.method(8301753414773024028L, key);
      boolean checkResult;
      try {
        checkResult = (Boolean)check.invoke(owner, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (checkResult) {
        Object applyTarget = MemberLookup.field(8301164879854346189L, key).get(this);
        Object[] applyArgs = MemberLookup.args(plainEntry, applyKey);
        Method apply = MemberLookup.method(8172515014642403604L, key);
        try {
          apply.invoke(applyTarget, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The owner is fetched again after the apply call instead of reusing the earlier value, so
        // the UI member is read from whatever object the member holds now.
        owner = (LicenseService)MemberLookup.field(8301164879854346189L, key).get(this);

        Object ui = MemberLookup.field(8271675503397428532L, key).get(owner);
        Object[] refreshArgs = MemberLookup.args(refreshKey);
        Method refresh = MemberLookup.method(8146125959279404434L, key);
        try {
          refresh.invoke(ui, refreshArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title is computed once and used by the notification, by the expiry predicate and by
        // the dialog's message pair; it is final so the lambda below can capture it.
        Object[] titleArgs = MemberLookup.args(decodeString(1238742570 - 30791, 1238742570 - 22886, (int)key), bundleKey,
                                               new Object[0]);
        Method bundleMessage = MemberLookup.method(8179641764668164730L, key);
        final String title;
        try {
          title = (String)bundleMessage.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With an entry present, it is stored first, then at most one of two things happens: an
        // ERROR notification, or expiry of earlier matching notifications.
        if (plainEntry != null) {
          Object storeTarget = MemberLookup.field(8301164879854346189L, key).get(this);
          Object[] storeArgs = MemberLookup.args(plainEntry, storeKey);
          Method store = MemberLookup.method(8274494292429298847L, key);
          try {
            store.invoke(storeTarget, storeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          NotificationType type = NotificationType.ERROR;
          // The notification needs a message and a ticket that is not an ErrorTicket; an
          // ErrorTicket with a message matches neither this test nor the null check below, so
          // nothing is shown for it.
          if (errorDialogMessage != null && !(oldTicket instanceof ErrorTicket)) {
            Object[] notifyArgs = MemberLookup.args(title, errorDialogMessage, notifyKey, type);
            Method notify = MemberLookup.method(8224944152240983483L, key);
            try {
              notify.invoke(null, notifyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (oldTicket == null) {
            Object[] expireArgs = MemberLookup.args(expireKey,
                                                    (Predicate<Notification>)notification -> isSameNotification(type, title, notification));
            Method expire = MemberLookup.method(8268551582310230799L, key);
            try {
              expire.invoke(null, expireArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // Without an entry, a source member may end activation early: if it is a LicenseSource
          // and its reflective check returns true, no dialog is shown.
          LicenseService registry = (LicenseService)MemberLookup.field(8301164879854346189L, key).get(this);
          // instanceof is false for null, so a missing source skips the early-exit check and goes
          // on to the dialog.
          if (MemberLookup.field(8271425599556309366L, key).get(registry) instanceof LicenseSource) {
            registry = (LicenseService)MemberLookup.field(8301164879854346189L, key).get(this);
            LicenseSource source = (LicenseSource)MemberLookup.field(8271425599556309366L, key).get(registry);
            Object[] sourceArgs = MemberLookup.args((char)stateKeyHigh, stateKeyMid, stateKeyLow);
            Method sourceCheck = MemberLookup.method(8301730572478782222L, key);
            boolean handled;
            try {
              handled = (Boolean)sourceCheck.invoke(source, sourceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (handled) {
              return;
            }
          }
          registry = (LicenseService)MemberLookup.field(8301164879854346189L, key).get(this);
          // The dialog is built from the UI member, license information fetched from the source
          // member, and the app passed to activate.
          LicensingUi licensingUi = (LicensingUi)MemberLookup.field(8271675503397428532L, key).get(registry);
          Object infoOwner = MemberLookup.field(8301164879854346189L, key).get(this);
          Object infoSource = MemberLookup.field(8271425599556309366L, key).get(infoOwner);
          Object[] infoArgs = MemberLookup.args(infoKey);
          Method getInfo = MemberLookup.method(8152096841843772495L, key);
          LicenseInfo licenseInfo;
          try {
            licenseInfo = (LicenseInfo)getInfo.invoke(infoSource, infoArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A message pair is passed only when some branch built a message; otherwise the dialog
          // gets null for it.
          MessagePair message = errorDialogMessage != null ? new MessagePair<>(title, errorDialogMessage) : null;
          Object[] dialogArgs = MemberLookup.args((char)dialogKeyHigh, dialogKeyMid, app, licenseInfo, dialogKeyLow, message);
          Method showDialog = MemberLookup.method(8282748093554221357L, key);
          try {
            showDialog.invoke(licensingUi, dialogArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Ends the UI path so the scheduling step below never runs when the check returned true.
        return;
      }

      // With the check false and no entry, activation has nothing to schedule and ends after the
      // initial reset.
      if (plainEntry == null) {
        return;
      }
      // Two values are read from the entry and passed, with a key, to a method on the same member
      // of this used as the target throughout.
      Object scheduleTarget = MemberLookup.field(8301164879854346189L, key).get(this);
      Object[] firstArgs = MemberLookup.args(firstValueKey);
      Method getFirst = MemberLookup.method(8273539528182861217L, key);
      Object firstValue;
      try {
        firstValue = getFirst.invoke(plainEntry, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberLookup.args(secondValueKey);
      Method getSecond = MemberLookup.method(8273799822788019439L, key);
      Object secondValue;
      try {
        secondValue = getSecond.invoke(plainEntry, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = MemberLookup.args(firstValue, scheduleKey, secondValue);
      Method schedule = MemberLookup.method(8275194826516037071L, key);
      try {
        schedule.invoke(scheduleTarget, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Repeats the reset and scheduling steps of activate; the parameter serves both as the key for
   * every lookup and as a switch on its sign.
   */
  @Override
  public void sendHeartbeat(long expirationWorkerTaskNumber) {
    try {
      long firstValueKey = expirationWorkerTaskNumber ^ 0x32ad2b8489c5L;
      long secondValueKey = expirationWorkerTaskNumber ^ 0x14ada086832cL;
      long scheduleKey = expirationWorkerTaskNumber ^ 0x22cc8323d8a5L;
      // Same opening as activate: a member of a member of this gets a method call with false
      // before the entry is examined.
      Object service = MemberLookup.field(-3906641773365811914L, expirationWorkerTaskNumber).get(this);
      Object state = MemberLookup.field(-4021460853296721726L, expirationWorkerTaskNumber).get(service);
      Object[] stateArgs = MemberLookup.args(false);
      Method setState = MemberLookup.method(-3777785339442019004L, expirationWorkerTaskNumber);
      try {
        setState.invoke(state, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      final PlainEntry licenseEntry =
        (PlainEntry)((Ref)MemberLookup.field(-3905126286244767145L, expirationWorkerTaskNumber).get(this)).get();
      Object target = licenseEntry;
      // For a zero or positive parameter, a missing entry ends the call and the target becomes a
      // member of this; for a negative parameter, the target stays the entry itself.
      if (expirationWorkerTaskNumber >= 0L) {
        if (target == null) {
          return;
        }
        target = MemberLookup.field(-3906641773365811914L, expirationWorkerTaskNumber).get(this);
      }
      Object[] firstArgs = MemberLookup.args(firstValueKey);
      Method getFirst = MemberLookup.method(-4023122775072786598L, expirationWorkerTaskNumber);
      Object firstValue;
      try {
        // Both values are always read from the entry, whichever object ends up as the schedule
        // target.
        firstValue = getFirst.invoke(licenseEntry, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberLookup.args(secondValueKey);
      Method getSecond = MemberLookup.method(-4023673378748039660L, expirationWorkerTaskNumber);
      Object secondValue;
      try {
        secondValue = getSecond.invoke(licenseEntry, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] scheduleArgs = MemberLookup.args(firstValue, scheduleKey, secondValue);
      Method schedule = MemberLookup.method(-4022806682829732044L, expirationWorkerTaskNumber);
      try {
        schedule.invoke(target, scheduleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Matches a notification by type and title for the expiry predicate; the type is checked first
   * so the reflective title comparison runs only on same-type notifications.
   */
  private static boolean isSameNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 139008275816014L;
      // NotificationType is an enum, so identity comparison is exact.
      if (type != notification.getType()) {
        return false;
      }
      // The titles are compared through a static method resolved by id, with the captured title
      // first and the notification's title second.
      Object[] compareArgs = MemberLookup.args(title, notification.getTitle());
      Method compare = MemberLookup.method(-6926998893519119779L, key);
      boolean same;
      try {
        same = (Boolean)compare.invoke(null, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return same;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the string for one table slot, decoding it on first use. The slot comes from p1 and
   * p3, the unmasking key from p2 and p3.
   */
  private static String decodeString(int p1, int p2, int p3) {
    // Only the low 16 bits of p1 ^ p3 ^ 0x4d01 are kept, so the index is in 0..65535; only 0, 1
    // and 2 fit the arrays, and any other value throws ArrayIndexOutOfBoundsException.
    int index = (p1 ^ p3 ^ 0x4d01) & 0xffff;
    // The cache is keyed by index only, so the p2 and p3 of the first call for a slot decide the
    // string every later call for that slot receives.
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      // The low byte of the first masked character selects a base value from the table below; byte
      // 255 falls to the default case.
      int ks = chars[0] & 0xff;
      int keyBase;
      switch (ks) {
      case 0:
        keyBase = 210;
        break;
      case 1:
        keyBase = 122;
        break;
      case 2:
        keyBase = 212;
        break;
      case 3:
        keyBase = 221;
        break;
      case 4:
        keyBase = 127;
        break;
      case 5:
        keyBase = 146;
        break;
      case 6:
        keyBase = 211;
        break;
      case 7:
        keyBase = 213;
        break;
      case 8:
        keyBase = 55;
        break;
      case 9:
        keyBase = 95;
        break;
      case 10:
        keyBase = 159;
        break;
      case 11:
        keyBase = 167;
        break;
      case 12:
        keyBase = 190;
        break;
      case 13:
        keyBase = 224;
        break;
      case 14:
        keyBase = 69;
        break;
      case 15:
        keyBase = 115;
        break;
      case 16:
        keyBase = 20;
        break;
      case 17:
        keyBase = 63;
        break;
      case 18:
        keyBase = 70;
        break;
      case 19:
        keyBase = 161;
        break;
      case 20:
        keyBase = 74;
        break;
      case 21:
        keyBase = 173;
        break;
      case 22:
        keyBase = 3;
        break;
      case 23:
        keyBase = 246;
        break;
      case 24:
        keyBase = 97;
        break;
      case 25:
        keyBase = 65;
        break;
      case 26:
        keyBase = 230;
        break;
      case 27:
        keyBase = 26;
        break;
      case 28:
        keyBase = 6;
        break;
      case 29:
        keyBase = 168;
        break;
      case 30:
        keyBase = 92;
        break;
      case 31:
        keyBase = 177;
        break;
      case 32:
        keyBase = 208;
        break;
      case 33:
        keyBase = 181;
        break;
      case 34:
        keyBase = 245;
        break;
      case 35:
        keyBase = 76;
        break;
      case 36:
        keyBase = 123;
        break;
      case 37:
        keyBase = 235;
        break;
      case 38:
        keyBase = 240;
        break;
      case 39:
        keyBase = 163;
        break;
      case 40:
        keyBase = 32;
        break;
      case 41:
        keyBase = 129;
        break;
      case 42:
        keyBase = 187;
        break;
      case 43:
        keyBase = 135;
        break;
      case 44:
        keyBase = 182;
        break;
      case 45:
        keyBase = 250;
        break;
      case 46:
        keyBase = 84;
        break;
      case 47:
        keyBase = 255;
        break;
      case 48:
        keyBase = 252;
        break;
      case 49:
        keyBase = 131;
        break;
      case 50:
        keyBase = 117;
        break;
      case 51:
        keyBase = 121;
        break;
      case 52:
        keyBase = 128;
        break;
      case 53:
        keyBase = 205;
        break;
      case 54:
        keyBase = 171;
        break;
      case 55:
        keyBase = 204;
        break;
      case 56:
        keyBase = 206;
        break;
      case 57:
        keyBase = 170;
        break;
      case 58:
        keyBase = 48;
        break;
      case 59:
        keyBase = 102;
        break;
      case 60:
        keyBase = 225;
        break;
      case 61:
        keyBase = 39;
        break;
      case 62:
        keyBase = 86;
        break;
      case 63:
        keyBase = 43;
        break;
      case 64:
        keyBase = 233;
        break;
      case 65:
        keyBase = 242;
        break;
      case 66:
        keyBase = 243;
        break;
      case 67:
        keyBase = 19;
        break;
      case 68:
        keyBase = 46;
        break;
      case 69:
        keyBase = 79;
        break;
      case 70:
        keyBase = 14;
        break;
      case 71:
        keyBase = 60;
        break;
      case 72:
        keyBase = 82;
        break;
      case 73:
        keyBase = 104;
        break;
      case 74:
        keyBase = 247;
        break;
      case 75:
        keyBase = 220;
        break;
      case 76:
        keyBase = 152;
        break;
      case 77:
        keyBase = 130;
        break;
      case 78:
        keyBase = 154;
        break;
      case 79:
        keyBase = 227;
        break;
      case 80:
        keyBase = 114;
        break;
      case 81:
        keyBase = 176;
        break;
      case 82:
        keyBase = 29;
        break;
      case 83:
        keyBase = 138;
        break;
      case 84:
        keyBase = 78;
        break;
      case 85:
        keyBase = 71;
        break;
      case 86:
        keyBase = 111;
        break;
      case 87:
        keyBase = 59;
        break;
      case 88:
        keyBase = 207;
        break;
      case 89:
        keyBase = 158;
        break;
      case 90:
        keyBase = 15;
        break;
      case 91:
        keyBase = 101;
        break;
      case 92:
        keyBase = 143;
        break;
      case 93:
        keyBase = 162;
        break;
      case 94:
        keyBase = 85;
        break;
      case 95:
        keyBase = 153;
        break;
      case 96:
        keyBase = 200;
        break;
      case 97:
        keyBase = 151;
        break;
      case 98:
        keyBase = 251;
        break;
      case 99:
        keyBase = 232;
        break;
      case 100:
        keyBase = 30;
        break;
      case 101:
        keyBase = 87;
        break;
      case 102:
        keyBase = 18;
        break;
      case 103:
        keyBase = 241;
        break;
      case 104:
        keyBase = 93;
        break;
      case 105:
        keyBase = 107;
        break;
      case 106:
        keyBase = 89;
        break;
      case 107:
        keyBase = 142;
        break;
      case 108:
        keyBase = 186;
        break;
      case 109:
        keyBase = 118;
        break;
      case 110:
        keyBase = 1;
        break;
      case 111:
        keyBase = 73;
        break;
      case 112:
        keyBase = 51;
        break;
      case 113:
        keyBase = 199;
        break;
      case 114:
        keyBase = 201;
        break;
      case 115:
        keyBase = 108;
        break;
      case 116:
        keyBase = 144;
        break;
      case 117:
        keyBase = 239;
        break;
      case 118:
        keyBase = 8;
        break;
      case 119:
        keyBase = 37;
        break;
      case 120:
        keyBase = 67;
        break;
      case 121:
        keyBase = 231;
        break;
      case 122:
        keyBase = 195;
        break;
      case 123:
        keyBase = 38;
        break;
      case 124:
        keyBase = 198;
        break;
      case 125:
        keyBase = 0;
        break;
      case 126:
        keyBase = 16;
        break;
      case 127:
        keyBase = 174;
        break;
      case 128:
        keyBase = 203;
        break;
      case 129:
        keyBase = 77;
        break;
      case 130:
        keyBase = 62;
        break;
      case 131:
        keyBase = 172;
        break;
      case 132:
        keyBase = 109;
        break;
      case 133:
        keyBase = 197;
        break;
      case 134:
        keyBase = 100;
        break;
      case 135:
        keyBase = 180;
        break;
      case 136:
        keyBase = 217;
        break;
      case 137:
        keyBase = 45;
        break;
      case 138:
        keyBase = 9;
        break;
      case 139:
        keyBase = 52;
        break;
      case 140:
        keyBase = 189;
        break;
      case 141:
        keyBase = 139;
        break;
      case 142:
        keyBase = 160;
        break;
      case 143:
        keyBase = 27;
        break;
      case 144:
        keyBase = 228;
        break;
      case 145:
        keyBase = 41;
        break;
      case 146:
        keyBase = 28;
        break;
      case 147:
        keyBase = 58;
        break;
      case 148:
        keyBase = 188;
        break;
      case 149:
        keyBase = 110;
        break;
      case 150:
        keyBase = 90;
        break;
      case 151:
        keyBase = 196;
        break;
      case 152:
        keyBase = 54;
        break;
      case 153:
        keyBase = 145;
        break;
      case 154:
        keyBase = 36;
        break;
      case 155:
        keyBase = 253;
        break;
      case 156:
        keyBase = 192;
        break;
      case 157:
        keyBase = 42;
        break;
      case 158:
        keyBase = 238;
        break;
      case 159:
        keyBase = 134;
        break;
      case 160:
        keyBase = 72;
        break;
      case 161:
        keyBase = 11;
        break;
      case 162:
        keyBase = 105;
        break;
      case 163:
        keyBase = 137;
        break;
      case 164:
        keyBase = 96;
        break;
      case 165:
        keyBase = 12;
        break;
      case 166:
        keyBase = 2;
        break;
      case 167:
        keyBase = 47;
        break;
      case 168:
        keyBase = 53;
        break;
      case 169:
        keyBase = 13;
        break;
      case 170:
        keyBase = 34;
        break;
      case 171:
        keyBase = 234;
        break;
      case 172:
        keyBase = 40;
        break;
      case 173:
        keyBase = 23;
        break;
      case 174:
        keyBase = 175;
        break;
      case 175:
        keyBase = 218;
        break;
      case 176:
        keyBase = 22;
        break;
      case 177:
        keyBase = 120;
        break;
      case 178:
        keyBase = 50;
        break;
      case 179:
        keyBase = 61;
        break;
      case 180:
        keyBase = 7;
        break;
      case 181:
        keyBase = 136;
        break;
      case 182:
        keyBase = 4;
        break;
      case 183:
        keyBase = 164;
        break;
      case 184:
        keyBase = 157;
        break;
      case 185:
        keyBase = 91;
        break;
      case 186:
        keyBase = 133;
        break;
      case 187:
        keyBase = 24;
        break;
      case 188:
        keyBase = 113;
        break;
      case 189:
        keyBase = 66;
        break;
      case 190:
        keyBase = 219;
        break;
      case 191:
        keyBase = 166;
        break;
      case 192:
        keyBase = 64;
        break;
      case 193:
        keyBase = 33;
        break;
      case 194:
        keyBase = 150;
        break;
      case 195:
        keyBase = 126;
        break;
      case 196:
        keyBase = 17;
        break;
      case 197:
        keyBase = 116;
        break;
      case 198:
        keyBase = 44;
        break;
      case 199:
        keyBase = 75;
        break;
      case 200:
        keyBase = 5;
        break;
      case 201:
        keyBase = 21;
        break;
      case 202:
        keyBase = 68;
        break;
      case 203:
        keyBase = 248;
        break;
      case 204:
        keyBase = 194;
        break;
      case 205:
        keyBase = 215;
        break;
      case 206:
        keyBase = 141;
        break;
      case 207:
        keyBase = 147;
        break;
      case 208:
        keyBase = 169;
        break;
      case 209:
        keyBase = 140;
        break;
      case 210:
        keyBase = 156;
        break;
      case 211:
        keyBase = 56;
        break;
      case 212:
        keyBase = 237;
        break;
      case 213:
        keyBase = 112;
        break;
      case 214:
        keyBase = 80;
        break;
      case 215:
        keyBase = 254;
        break;
      case 216:
        keyBase = 94;
        break;
      case 217:
        keyBase = 57;
        break;
      case 218:
        keyBase = 165;
        break;
      case 219:
        keyBase = 124;
        break;
      case 220:
        keyBase = 125;
        break;
      case 221:
        keyBase = 209;
        break;
      case 222:
        keyBase = 119;
        break;
      case 223:
        keyBase = 236;
        break;
      case 224:
        keyBase = 83;
        break;
      case 225:
        keyBase = 99;
        break;
      case 226:
        keyBase = 103;
        break;
      case 227:
        keyBase = 193;
        break;
      case 228:
        keyBase = 202;
        break;
      case 229:
        keyBase = 229;
        break;
      case 230:
        keyBase = 216;
        break;
      case 231:
        keyBase = 249;
        break;
      case 232:
        keyBase = 148;
        break;
      case 233:
        keyBase = 178;
        break;
      case 234:
        keyBase = 244;
        break;
      case 235:
        keyBase = 106;
        break;
      case 236:
        keyBase = 183;
        break;
      case 237:
        keyBase = 191;
        break;
      case 238:
        keyBase = 223;
        break;
      case 239:
        keyBase = 31;
        break;
      case 240:
        keyBase = 81;
        break;
      case 241:
        keyBase = 88;
        break;
      case 242:
        keyBase = 10;
        break;
      case 243:
        keyBase = 185;
        break;
      case 244:
        keyBase = 132;
        break;
      case 245:
        keyBase = 179;
        break;
      case 246:
        keyBase = 214;
        break;
      case 247:
        keyBase = 226;
        break;
      case 248:
        keyBase = 155;
        break;
      case 249:
        keyBase = 222;
        break;
      case 250:
        keyBase = 149;
        break;
      case 251:
        keyBase = 49;
        break;
      case 252:
        keyBase = 25;
        break;
      case 253:
        keyBase = 35;
        break;
      case 254:
        keyBase = 184;
        break;
      default:
        keyBase = 98;
        break;
      }
      // Both rolling keys start from the same mixed value: the low byte seeds the even-position
      // key and the next byte seeds the odd-position key.
      int mixed = p2 ^ p3;
      // The subtraction wraps into 0..255: a low byte of 16 with a base of 20 gives -4, and adding
      // 256 yields 252.
      int k1 = (mixed & 0xff) - keyBase;
      if (k1 < 0) {
        k1 += 256;
      }
      int k2 = ((mixed & 0xffff) >>> 8) - keyBase;
      if (k2 < 0) {
        k2 += 256;
      }
      // Even and odd positions use separate rolling keys fed back from the decoded characters.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ k1);
          // The key is rotated right by 3 within a byte and then mixed with the just-decoded
          // character. For 252 (0xFC), rotating gives 0x9F; XOR with the character's value, masked
          // to 8 bits, becomes the key for the next even position.
          k1 = (((k1 >>> 3) | (k1 << 5)) ^ (int)chars[i]) & 0xff;
        }
        else {
          chars[i] = (char)(chars[i] ^ k2);
          k2 = (((k2 >>> 3) | (k2 << 5)) ^ (int)chars[i]) & 0xff;
        }
      }
      // Interned so the returned string is shared with any equal literal; there is no
      // synchronization, so concurrent first calls may decode the same slot twice.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast to T, inferred as RuntimeException at call sites, lets checked throwables
    // escape undeclared; the declared return type lets callers write throw sneakyThrow(t), so the
    // compiler sees that path end.
    throw (T)thrown;
  }
}
