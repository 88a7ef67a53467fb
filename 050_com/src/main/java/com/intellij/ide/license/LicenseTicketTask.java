/*
 * Finishes a license-ticket request once it is called with the Application. It passes false to a
 * method on a component of its owner, reads the stored ticket error, and, when the boolean field
 * allows, tries a renewal whose result goes into a Ref. It then builds a message that depends on
 * the error's type. If the owner's check accepts, it applies the license and shows a notification
 * or a dialog; otherwise it only stores two values read from the license. Members are reached
 * through MemberResolver by numeric key and seed, and checkTicket repeats the opening and closing
 * steps on their own.
 */
package com.intellij.ide.license;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.LicenseSettings;
import com.intellij.ide.async.ApplicationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.config.xml.Link;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Implements ApplicationCallback: execute receives the Application and uses a fixed seed, while
 * checkTicket receives its seed from the caller and derives its own keys from it.
 */
class LicenseTicketTask implements ApplicationCallback {
  final Ref errorRef;
  /**
   * This is the only boolean field, so it is the one execute reads with getBoolean to decide
   * whether a failed ticket may be renewed.
   */
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final ActionItem owner;

  /**
   * All five arguments are kept as final fields as given, with no null checks; the two Ref holders
   * let this task and its creator exchange the error and the renewed license.
   */
  LicenseTicketTask(ActionItem owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.owner = owner;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  // Members are resolved at runtime by key; the extra long and int arguments are the keys the callees expect.
  @Override
  public void execute(Application application) {
    try {
      // Each key below is this seed XORed with its own constant. Every reflective call passes its
      // key as an extra argument next to the real ones, so a key must go with the call it was made
      // for.
      long seed = 109830500301566L;
      long renewKey = seed ^ 0x7a78c2edddf9L;
      long messageKey = seed ^ 0x41c837ce7a54L;
      long bundleKey = seed ^ 0x1310f06865d5L;
      long detailKey = seed ^ 0xa83d45990f3L;
      long formatKey = seed ^ 0x3dd0f5318e31L;
      // Splits a 48-bit key into three parts. For a key of 0x123456789ABC, high is 0x1234 (bits 32
      // and up), middle is 0x5678 (bits 16 to 31) and low is 0x9ABC (bits 0 to 15).
      int formatKeyHigh = (int) (formatKey >>> 32);
      int formatKeyMiddle = (int) (formatKey << 32 >>> 48);
      int formatKeyLow = (int) (formatKey << 48 >>> 48);
      long checkKey = seed ^ 0x3d2f490e9781L;
      long applyKey = seed ^ 0x6570db7d3f47L;
      long resetKey = seed ^ 0x59cddddf05d8L;
      long installKey = seed ^ 0x7719b43a4949L;
      int installKeyHigh = (int) (installKey >>> 32);
      int installKeyMiddle = (int) (installKey << 32 >>> 48);
      int installKeyLow = (int) (installKey << 48 >>> 48);
      long notifyKey = seed ^ 0x4a86917c54c2L;
      long expireKey = seed ^ 0x716260657744L;
      long settingsKey = seed ^ 0x81696ffd62dL;
      int settingsKeyHigh = (int) (settingsKey >>> 32);
      int settingsKeyMiddle = (int) (settingsKey << 32 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
      long contextKey = seed ^ 0x7fadbd9c577bL;
      long showKey = seed ^ 0x78f2b488d201L;
      int showKeyHigh = (int) (showKey >>> 32);
      int showKeyMiddle = (int) (showKey << 32 >>> 48);
      int showKeyLow = (int) (showKey << 48 >>> 48);
      long firstKey = seed ^ 0x6da8ffba5952L;
      long secondKey = seed ^ 0x1d17d279ee6bL;
      long storeKey = seed ^ 0x533db6b199fcL;

      // The field read from this is later cast to ActionItem, so it is the owner. Its component
      // gets false before the error is inspected, so this step runs on every path, including each
      // early return below.
      Object item = MemberResolver.field(-5112125244455604237L, seed).get(this);
      Object component = MemberResolver.field(-5122312581372110871L, seed).get(item);
      Object[] stateArgs = MemberResolver.args(false);
      Method stateMethod = MemberResolver.method(-4943917866340925917L, seed);
      try {
        stateMethod.invoke(component, stateArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception lets the callee's own exception reach the outer catch
        // instead of the reflection wrapper; each reflective call in this class uses the same
        // pattern.
        throw e.getTargetException();
      }
      // The error comes out of a Ref and may be null; when it is null, no branch below builds a
      // message.
      TicketError error = (TicketError) ((Ref) MemberResolver.field(-5111908004933020593L, seed).get(this)).get();
      // Stays null unless one of the branches below sets it, and a null message later decides both
      // the notification and whether the dialog gets a link.
      String message = null;

      // a failed ticket is renewed only when old tickets may be reused
      boolean reuse = MemberResolver.field(-5111976099653435215L, seed).getBoolean(this);
      // Only OldTicketException and LicenseException errors are renewed; a NetworkException or
      // InvocationFailureFlag error skips straight to building a message.
      if (reuse && (error instanceof OldTicketException || error instanceof LicenseException)) {
        BuildInfo renewed = null;
        String failure = null;
        try {
          Object renewTarget = MemberResolver.field(-5112125244455604237L, seed).get(this);
          // The renewal gets renewKey and another field of this task, and is invoked on the owner.
          Object[] renewArgs = MemberResolver.args(renewKey, MemberResolver.field(-5111772781953775715L, seed).get(this));
          Method renewMethod = MemberResolver.method(-5123980780259468167L, seed);
          try {
            renewed = (BuildInfo) renewMethod.invoke(renewTarget, renewArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (ValidationException e) {
          // For a ValidationException, the failure text comes from a no-argument method on the
          // exception; a ServiceException gives its plain message instead. Any other exception
          // leaves execute through the outer catch.
          Object[] failureArgs = MemberResolver.noArgs();
          Method failureMethod = MemberResolver.method(-5111800145270135749L, seed);
          try {
            failure = (String) failureMethod.invoke(e, failureArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (ServiceException e) {
          failure = e.getMessage();
        }
        ((Ref) MemberResolver.field(-5111593238143961855L, seed).get(this)).set(renewed);
        // Only an old-ticket error gets a message from a failed renewal, with the failure text as
        // its detail. A LicenseException whose renewal failed keeps message null and is handled by
        // the branch for its type below.
        if (renewed == null && error instanceof OldTicketException) {
          Object[] messageArgs = MemberResolver.args(error, messageKey, failure);
          Method messageMethod = MemberResolver.method(-5124068407792139636L, seed);
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reached with a null message when no renewal ran, when the renewal succeeded, or when a
      // LicenseException renewal failed; each error type then gets its own message.
      if (message == null) {
        if (error instanceof OldTicketException) {
          // Same static message builder as above, but with null in place of a failure text,
          // because no renewal detail exists on this path.
          Object[] messageArgs = MemberResolver.args(error, messageKey, null);
          Method messageMethod = MemberResolver.method(-5124068407792139636L, seed);
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (error instanceof NetworkException) {
          // The text argument is a bundle string looked up by a static call with a decoded key and
          // bundleKey; that text then becomes the detail passed to the shared message builder.
          Object[] textArgs = MemberResolver.args(decode(403433460 - (char) -11861, 403433460 - (char) -13712, (int) seed),
                                                  bundleKey, new Object[0]);
          Method textMethod = MemberResolver.method(-4937244598645316949L, seed);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] messageArgs = MemberResolver.args(error, messageKey, text);
          Method messageMethod = MemberResolver.method(-5124068407792139636L, seed);
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (error instanceof InvocationFailureFlag) {
          // Same two-step pattern as the network case, but it decodes a different table slot, so
          // the detail text differs.
          Object[] textArgs = MemberResolver.args(decode(403433460 - (char) -11860, -403433460 - -27468, (int) seed),
                                                  bundleKey, new Object[0]);
          Method textMethod = MemberResolver.method(-4937244598645316949L, seed);
          Object text;
          try {
            text = textMethod.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] messageArgs = MemberResolver.args(error, messageKey, text);
          Method messageMethod = MemberResolver.method(-5124068407792139636L, seed);
          try {
            message = (String) messageMethod.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (error instanceof LicenseException) {
          // A license error skips the shared builder: its own message and a detail read from the
          // exception go into a static format call, with the three formatKey parts placed between
          // them.
          LicenseException licenseError = (LicenseException) error;
          String text = licenseError.getMessage();
          Object[] detailArgs = MemberResolver.args(detailKey);
          Method detailMethod = MemberResolver.method(-5124271043886486698L, seed);
          Object detail;
          try {
            detail = detailMethod.invoke(licenseError, detailArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = MemberResolver.args(formatKeyHigh, formatKeyMiddle, text, formatKeyLow, detail);
          Method formatMethod = MemberResolver.method(-5111673101150156948L, seed);
          try {
            message = (String) formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reads back the Ref written during renewal. If no renewal ran, it holds whatever the
      // creator put there, which may be null.
      BuildInfo license = (BuildInfo) ((Ref) MemberResolver.field(-5111593238143961855L, seed).get(this)).get();
      ActionItem current = (ActionItem) MemberResolver.field(-5112125244455604237L, seed).get(this);
      Object[] checkArgs = MemberResolver.args(checkKey);
      // The owner's answer picks the path: when it accepts, the UI is updated and the method
      // returns; when it rejects, only the storing step at the end can run.
      Method checkMethod = MemberResolver.method(-5112617583010230331L, seed);
      boolean accepted;
      try {
        accepted = (Boolean) checkMethod.invoke(current, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Every path inside this branch ends in a return, so the storing code below never runs after
      // an accepted check.
      if (accepted) {
        Object applyTarget = MemberResolver.field(-5112125244455604237L, seed).get(this);
        Object[] applyArgs = MemberResolver.args(applyKey, license);
        // The license is applied to the owner before the null check below, so a null license is
        // passed here too.
        Method applyMethod = MemberResolver.method(-4946988184500499010L, seed);
        try {
          applyMethod.invoke(applyTarget, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        current = (ActionItem) MemberResolver.field(-5112125244455604237L, seed).get(this);
        // The dialog field of the owner is reset before a notification or the dialog is shown.
        Object dialogField = MemberResolver.field(-5123302240191011487L, seed).get(current);
        Object[] resetArgs = MemberResolver.args(resetKey);
        Method resetMethod = MemberResolver.method(-4949629326662928849L, seed);
        try {
          resetMethod.invoke(dialogField, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title is needed both for a notification and for matching old notifications by title,
        // so it is fetched before the license split.
        Object[] titleArgs = MemberResolver.args(decode(403433460 - (char) -11863, -403433460 - -(char) -24829, (int) seed),
                                                 bundleKey, new Object[0]);
        Method titleMethod = MemberResolver.method(-4937244598645316949L, seed);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // A license present means install it and report by notification; with no license, the code
        // falls through to the settings hook and the dialog.
        if (license != null) {
          Object installTarget = MemberResolver.field(-5112125244455604237L, seed).get(this);
          Object[] installArgs = MemberResolver.args(installKeyHigh, installKeyMiddle, installKeyLow, license);
          Method installMethod = MemberResolver.method(-5126173615960789556L, seed);
          try {
            installMethod.invoke(installTarget, installArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The ERROR type is shared by the new notification and by the predicate that picks which
          // notifications to expire.
          NotificationType type = NotificationType.ERROR;
          // A LicenseException message is never sent as a notification here; when the error is a
          // LicenseException, or the message is null with a non-null error, nothing is shown.
          if (message != null && !(error instanceof LicenseException)) {
            Object[] notifyArgs = MemberResolver.args(title, notifyKey, message, type);
            Method notifyMethod = MemberResolver.method(-5119530176902052350L, seed);
            try {
              notifyMethod.invoke(null, notifyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (error == null) {
            // With no error at all, the static expire call gets a predicate that matches
            // notifications with the ERROR type and the same title, so earlier messages of this
            // kind are cleared.
            Object[] expireArgs = MemberResolver.args(expireKey,
                                                      (Predicate<Notification>) notification -> isMatchingNotification(type, title, notification));
            Method expireMethod = MemberResolver.method(-4962952630481243955L, seed);
            try {
              expireMethod.invoke(null, expireArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // The settings field is read from the owner again and checked with instanceof, so an
          // object that is not a LicenseSettings skips straight to the dialog.
          current = (ActionItem) MemberResolver.field(-5112125244455604237L, seed).get(this);
          if (MemberResolver.field(-5117987382040325227L, seed).get(current) instanceof LicenseSettings) {
            current = (ActionItem) MemberResolver.field(-5112125244455604237L, seed).get(this);
            LicenseSettings settings = (LicenseSettings) MemberResolver.field(-5117987382040325227L, seed).get(current);
            Object[] settingsArgs = MemberResolver.args(settingsKeyHigh, settingsKeyMiddle, settingsKeyLow);
            Method settingsMethod = MemberResolver.method(-5112663777159753791L, seed);
            boolean handled;
            try {
              handled = (Boolean) settingsMethod.invoke(settings, settingsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A true result from the settings means it dealt with the case, and the dialog is not
            // shown.
            if (handled) {
              return;
            }
          }
          current = (ActionItem) MemberResolver.field(-5112125244455604237L, seed).get(this);
          // The dialog is shown with an ActionContext read from the owner's settings field.
          LicenseDialog dialog = (LicenseDialog) MemberResolver.field(-5123302240191011487L, seed).get(current);
          Object contextOwner = MemberResolver.field(-5112125244455604237L, seed).get(this);
          Object settingsField = MemberResolver.field(-5117987382040325227L, seed).get(contextOwner);
          Object[] contextArgs = MemberResolver.args(contextKey);
          Method contextMethod = MemberResolver.method(-4939456204060887162L, seed);
          ActionContext context;
          try {
            context = (ActionContext) contextMethod.invoke(settingsField, contextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Without a message the dialog gets a null link, so it shows no title and message pair.
          Link link = message != null ? new Link<>(title, message) : null;
          Object[] showArgs = MemberResolver.args(showKeyHigh, showKeyMiddle, application, context, showKeyLow, link);
          Method showMethod = MemberResolver.method(-4938478229942906021L, seed);
          try {
            showMethod.invoke(dialog, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Ends the accepted path so the storing step below runs only when the check rejected.
        return;
      }

      // On a rejected check with no license there is nothing to store.
      if (license == null) {
        return;
      }
      // Two values are read from the license and passed to a method on the owner, with storeKey
      // placed between them; checkTicket performs the same three calls.
      Object storeTarget = MemberResolver.field(-5112125244455604237L, seed).get(this);
      Object[] firstArgs = MemberResolver.args(firstKey);
      Method firstMethod = MemberResolver.method(-5124865350383478433L, seed);
      Object first;
      try {
        first = firstMethod.invoke(license, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberResolver.args(secondKey);
      Method secondMethod = MemberResolver.method(-5124909533330574252L, seed);
      Object second;
      try {
        second = secondMethod.invoke(license, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberResolver.args(first, storeKey, second);
      Method storeMethod = MemberResolver.method(-5126409920105800467L, seed);
      try {
        storeMethod.invoke(storeTarget, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Any throwable, checked or not, leaves execute unchanged through $forceThrow, even though
      // execute declares no checked exceptions.
      throw $forceThrow(t);
    }
  }

  /**
   * Repeats the opening step of execute and then the final store, with keys derived from the seed
   * it is given instead of a fixed seed.
   */
  @Override
  public void checkTicket(long seed) {
    try {
      // These constants differ from the ones in execute because this seed is supplied by the
      // caller; each result must still match the call it is passed to.
      long firstKey = seed ^ 0x40aa7e3ada14L;
      long secondKey = seed ^ 0x301553f96d2dL;
      long storeKey = seed ^ 0x7e3f37311abaL;
      // As in execute, the owner's component gets false first, so this runs even when the method
      // returns early below.
      Object item = MemberResolver.field(4199668424444095669L, seed).get(this);
      Object component = MemberResolver.field(4300883605653918895L, seed).get(item);
      Object[] stateArgs = MemberResolver.args(false);
      Method stateMethod = MemberResolver.method(4045782671606562149L, seed);
      try {
        stateMethod.invoke(component, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BuildInfo license = (BuildInfo) ((Ref) MemberResolver.field(4200121270230283847L, seed).get(this)).get();
      Object target = license;
      // A non-negative seed makes a null license end the call early and makes the owner the store
      // target. A negative seed skips both steps, so the target stays the license itself.
      if (seed >= 0L) {
        if (target == null) {
          return;
        }
        target = MemberResolver.field(4199668424444095669L, seed).get(this);
      }
      Object[] firstArgs = MemberResolver.args(firstKey);
      Method firstMethod = MemberResolver.method(4298403404409985561L, seed);
      Object first;
      try {
        first = firstMethod.invoke(license, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = MemberResolver.args(secondKey);
      Method secondMethod = MemberResolver.method(4298269044295989010L, seed);
      Object second;
      try {
        second = secondMethod.invoke(license, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The values are read from the license whatever the target is, and storeKey sits between
      // them, just as in execute.
      Object[] storeArgs = MemberResolver.args(first, storeKey, second);
      Method storeMethod = MemberResolver.method(4295721922467897259L, seed);
      try {
        storeMethod.invoke(target, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Same unchecked rethrow as in execute.
      throw $forceThrow(t);
    }
  }

  /**
   * Serves as the test inside the predicate given to the expire call: a notification matches only
   * if its type is the one given and a static comparison of the title with s returns true.
   */
  private static boolean isMatchingNotification(NotificationType type, String s, Notification notification) {
    try {
      long seed = 42698646914069L;
      // NotificationType is an enum, so the identity comparison is exact; a different type returns
      // false before any title is compared.
      if (type != notification.getType()) {
        return false;
      }
      // The expected title comes first and the notification's title second, and the static
      // comparison decides the result; its handling of a null title is up to the callee.
      Object[] compareArgs = MemberResolver.args(s, notification.getTitle());
      Method compareMethod = MemberResolver.method(-8811253376533184590L, seed);
      boolean matches;
      try {
        matches = (Boolean) compareMethod.invoke(null, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return matches;
    }
    catch (Throwable t) {
      throw $forceThrow(t);
    }
  }

  /**
   * Holds one string per segment split off in the static block; decode reads a slot from it.
   */
  private static final String[] $decStrTable;
  /**
   * Holds results already decoded, by slot, and is sized to match the table so that every slot the
   * table has can be cached.
   */
  private static final String[] $decStrCache;

  // Splits the encoded data into length-prefixed segments and decodes each one.
  static {
    // Three slots, so the data must split into at most three segments; a fourth would overflow
    // this array.
    String[] decoded = new String[3];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first segment's length is fixed here; each later length is read from the character that
    // follows the previous segment.
    char segmentLength = 'P';
    int position = -1;
    while (true) {
      position++;
      // Position is moved one step before each segment is taken, which skips the length character
      // read at the end of the previous pass.
      char[] chars = data.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 120; break;
          case 1: mask = 37; break;
          case 2: mask = 102; break;
          case 3: mask = 37; break;
          case 4: mask = 110; break;
          case 5: mask = 42; break;
          default: mask = 4;
        }
        // Each character is XORed with 54 combined with a mask that repeats every seven
        // characters, so the same position within each cycle always gets the same mask.
        chars[index] = (char) (chars[index] ^ (54 ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // The loop goes on while the data has characters past the current segment; at the end, the
      // next character becomes the next segment's length.
      if ((position += segmentLength) < dataLength) {
        segmentLength = data.charAt(position);
        continue;
      }
      break;
    }
    $decStrTable = decoded;
    $decStrCache = new String[3];
  }

  // Decodes the string in the slot chosen by the keys and caches it.
  private static String decode(int s, int k, int t) {
    // Slot is the low 16 bits of s, t and a fixed constant combined by XOR. It has to land in 0 to
    // 2, because both arrays have three entries.
    int slot = (s ^ t ^ 0xffffacb7) & 0xffff;
    // The cache is keyed by slot alone, so a second call that reaches the same slot gets the
    // cached string even when k differs.
    if ($decStrCache[slot] == null) {
      char[] raw = $decStrTable[slot].toCharArray();
      int key0;
      // The low byte of the first stored character picks a base value from a fixed 256-way table;
      // each case gives one value, and 255 falls to the default.
      switch (raw[0] & 0xff) {
        case 0: key0=94; break;
        case 1: key0=113; break;
        case 2: key0=109; break;
        case 3: key0=65; break;
        case 4: key0=134; break;
        case 5: key0=49; break;
        case 6: key0=38; break;
        case 7: key0=223; break;
        case 8: key0=147; break;
        case 9: key0=251; break;
        case 10: key0=11; break;
        case 11: key0=152; break;
        case 12: key0=104; break;
        case 13: key0=110; break;
        case 14: key0=231; break;
        case 15: key0=209; break;
        case 16: key0=236; break;
        case 17: key0=20; break;
        case 18: key0=116; break;
        case 19: key0=17; break;
        case 20: key0=224; break;
        case 21: key0=108; break;
        case 22: key0=34; break;
        case 23: key0=27; break;
        case 24: key0=10; break;
        case 25: key0=154; break;
        case 26: key0=201; break;
        case 27: key0=119; break;
        case 28: key0=86; break;
        case 29: key0=70; break;
        case 30: key0=21; break;
        case 31: key0=18; break;
        case 32: key0=161; break;
        case 33: key0=76; break;
        case 34: key0=195; break;
        case 35: key0=36; break;
        case 36: key0=83; break;
        case 37: key0=241; break;
        case 38: key0=239; break;
        case 39: key0=222; break;
        case 40: key0=151; break;
        case 41: key0=253; break;
        case 42: key0=73; break;
        case 43: key0=204; break;
        case 44: key0=78; break;
        case 45: key0=153; break;
        case 46: key0=246; break;
        case 47: key0=132; break;
        case 48: key0=136; break;
        case 49: key0=63; break;
        case 50: key0=12; break;
        case 51: key0=0; break;
        case 52: key0=16; break;
        case 53: key0=187; break;
        case 54: key0=75; break;
        case 55: key0=130; break;
        case 56: key0=155; break;
        case 57: key0=217; break;
        case 58: key0=135; break;
        case 59: key0=255; break;
        case 60: key0=48; break;
        case 61: key0=252; break;
        case 62: key0=26; break;
        case 63: key0=88; break;
        case 64: key0=228; break;
        case 65: key0=193; break;
        case 66: key0=92; break;
        case 67: key0=216; break;
        case 68: key0=186; break;
        case 69: key0=64; break;
        case 70: key0=82; break;
        case 71: key0=95; break;
        case 72: key0=184; break;
        case 73: key0=199; break;
        case 74: key0=148; break;
        case 75: key0=3; break;
        case 76: key0=5; break;
        case 77: key0=202; break;
        case 78: key0=238; break;
        case 79: key0=129; break;
        case 80: key0=124; break;
        case 81: key0=219; break;
        case 82: key0=210; break;
        case 83: key0=190; break;
        case 84: key0=112; break;
        case 85: key0=194; break;
        case 86: key0=126; break;
        case 87: key0=220; break;
        case 88: key0=99; break;
        case 89: key0=175; break;
        case 90: key0=139; break;
        case 91: key0=43; break;
        case 92: key0=85; break;
        case 93: key0=163; break;
        case 94: key0=141; break;
        case 95: key0=243; break;
        case 96: key0=60; break;
        case 97: key0=200; break;
        case 98: key0=41; break;
        case 99: key0=59; break;
        case 100: key0=133; break;
        case 101: key0=121; break;
        case 102: key0=111; break;
        case 103: key0=225; break;
        case 104: key0=19; break;
        case 105: key0=74; break;
        case 106: key0=205; break;
        case 107: key0=227; break;
        case 108: key0=192; break;
        case 109: key0=31; break;
        case 110: key0=198; break;
        case 111: key0=58; break;
        case 112: key0=191; break;
        case 113: key0=250; break;
        case 114: key0=29; break;
        case 115: key0=181; break;
        case 116: key0=22; break;
        case 117: key0=105; break;
        case 118: key0=237; break;
        case 119: key0=28; break;
        case 120: key0=145; break;
        case 121: key0=178; break;
        case 122: key0=44; break;
        case 123: key0=196; break;
        case 124: key0=170; break;
        case 125: key0=101; break;
        case 126: key0=7; break;
        case 127: key0=4; break;
        case 128: key0=164; break;
        case 129: key0=230; break;
        case 130: key0=168; break;
        case 131: key0=150; break;
        case 132: key0=1; break;
        case 133: key0=87; break;
        case 134: key0=159; break;
        case 135: key0=248; break;
        case 136: key0=103; break;
        case 137: key0=206; break;
        case 138: key0=242; break;
        case 139: key0=30; break;
        case 140: key0=128; break;
        case 141: key0=177; break;
        case 142: key0=188; break;
        case 143: key0=146; break;
        case 144: key0=144; break;
        case 145: key0=218; break;
        case 146: key0=54; break;
        case 147: key0=140; break;
        case 148: key0=172; break;
        case 149: key0=122; break;
        case 150: key0=79; break;
        case 151: key0=52; break;
        case 152: key0=138; break;
        case 153: key0=81; break;
        case 154: key0=233; break;
        case 155: key0=53; break;
        case 156: key0=66; break;
        case 157: key0=93; break;
        case 158: key0=254; break;
        case 159: key0=183; break;
        case 160: key0=32; break;
        case 161: key0=215; break;
        case 162: key0=226; break;
        case 163: key0=245; break;
        case 164: key0=114; break;
        case 165: key0=125; break;
        case 166: key0=55; break;
        case 167: key0=142; break;
        case 168: key0=115; break;
        case 169: key0=24; break;
        case 170: key0=214; break;
        case 171: key0=97; break;
        case 172: key0=72; break;
        case 173: key0=40; break;
        case 174: key0=84; break;
        case 175: key0=39; break;
        case 176: key0=131; break;
        case 177: key0=180; break;
        case 178: key0=96; break;
        case 179: key0=68; break;
        case 180: key0=47; break;
        case 181: key0=90; break;
        case 182: key0=89; break;
        case 183: key0=35; break;
        case 184: key0=229; break;
        case 185: key0=57; break;
        case 186: key0=102; break;
        case 187: key0=123; break;
        case 188: key0=13; break;
        case 189: key0=80; break;
        case 190: key0=211; break;
        case 191: key0=143; break;
        case 192: key0=232; break;
        case 193: key0=100; break;
        case 194: key0=167; break;
        case 195: key0=179; break;
        case 196: key0=6; break;
        case 197: key0=158; break;
        case 198: key0=197; break;
        case 199: key0=14; break;
        case 200: key0=171; break;
        case 201: key0=9; break;
        case 202: key0=174; break;
        case 203: key0=15; break;
        case 204: key0=42; break;
        case 205: key0=98; break;
        case 206: key0=247; break;
        case 207: key0=169; break;
        case 208: key0=51; break;
        case 209: key0=160; break;
        case 210: key0=50; break;
        case 211: key0=213; break;
        case 212: key0=106; break;
        case 213: key0=156; break;
        case 214: key0=67; break;
        case 215: key0=182; break;
        case 216: key0=69; break;
        case 217: key0=61; break;
        case 218: key0=45; break;
        case 219: key0=149; break;
        case 220: key0=25; break;
        case 221: key0=33; break;
        case 222: key0=157; break;
        case 223: key0=2; break;
        case 224: key0=107; break;
        case 225: key0=120; break;
        case 226: key0=37; break;
        case 227: key0=208; break;
        case 228: key0=173; break;
        case 229: key0=162; break;
        case 230: key0=71; break;
        case 231: key0=207; break;
        case 232: key0=23; break;
        case 233: key0=91; break;
        case 234: key0=127; break;
        case 235: key0=165; break;
        case 236: key0=249; break;
        case 237: key0=117; break;
        case 238: key0=8; break;
        case 239: key0=56; break;
        case 240: key0=118; break;
        case 241: key0=240; break;
        case 242: key0=185; break;
        case 243: key0=189; break;
        case 244: key0=166; break;
        case 245: key0=234; break;
        case 246: key0=137; break;
        case 247: key0=176; break;
        case 248: key0=77; break;
        case 249: key0=235; break;
        case 250: key0=203; break;
        case 251: key0=221; break;
        case 252: key0=62; break;
        case 253: key0=46; break;
        case 254: key0=212; break;
        default: key0=244;
      }
      int kLo = key0;
      int mixed;
      // The even-position key is the low byte of k XOR t minus the base, wrapped into 0 to 255.
      // For example, a low byte of 10 with a base of 20 gives -10, and adding 256 makes it 246.
      int evenKey = ((mixed = k ^ t) & 0xff) - kLo;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key does the same with the second byte of k XOR t, so characters at even
      // and odd positions use separate key streams.
      int oddKey = ((mixed & 0xffff) >>> 8) - kLo;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int sn = 0; sn < raw.length; sn++) {
        if (sn % 2 == 0) {
          raw[sn] = (char) (raw[sn] ^ evenKey);
          // After each character, its key is rotated right by three within eight bits and XORed
          // with the decoded character. For example, a key of 1 rotates to 32 before that XOR, so
          // each output depends on every character before it at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ raw[sn]) & 0xff;
        }
        else {
          raw[sn] = (char) (raw[sn] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ raw[sn]) & 0xff;
        }
      }
      // Interning means equal decoded strings share one instance, and the cached value is returned
      // on every later call for this slot.
      $decStrCache[slot] = new String(raw).intern();
    }
    return $decStrCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <A extends Throwable> RuntimeException $forceThrow(Throwable t) throws A {
    // At each call site A is inferred as RuntimeException, so the compiler accepts a checked
    // throwable here; the method never returns, and the caller's throw only satisfies the
    // compiler.
    throw (A) t;
  }

}
