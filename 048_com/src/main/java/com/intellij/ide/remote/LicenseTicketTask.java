/*
 * Handles a callback that, on connect, reads the state captured at construction and may request a
 * fresh ticket, stores the result and builds an error text for the kind of error held. It then
 * decides whether to store the license, raise or expire notifications, or show a notice, and may
 * finally report the license's owner and expiry. FeatureFlags.isEnabled() is read once per call
 * and chooses between two flows. Most fields and methods are reached through ReflectionHelper
 * lookups by numeric id and key. Some text comes from a table built in the static initializer and
 * decoded lazily by decrypt, which caches each entry. updateTicket repeats only the final report
 * step, using the stored ticket details.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.LicenseServerService;
import com.intellij.ide.about.ApplicationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.beaninfo.CertificateProvider;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Implements ApplicationCallback. The five final fields are set only by the constructor, and the
 * methods read them back through ReflectionHelper.field lookups rather than by direct access.
 */
@SuppressWarnings({"UnstableApiUsage", "deprecation"})
class LicenseTicketTask implements ApplicationCallback {
  // Ref whose content connect casts to TicketCallback and tests against the ticket exception
  // types; instanceof is false for null, so an empty Ref matches none of those branches.
  final Ref val$errorRef;
  // Boolean set at construction; one of the boolean field reads in connect decides whether a new
  // ticket is requested.
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  // Ref shared with the caller; connect writes the fetched BuildInfo into a Ref field after every
  // fetch attempt, null included.
  final Ref val$newLicenseRef;
  final ListenerEntry this$0;
  // Encoded entries filled once by the static initializer; decrypt reads an entry the first time
  // its slot is asked for.
  private static final String[] encryptedStrings;
  // Cache parallel to encryptedStrings, so each slot is decoded at most once and later calls
  // return the same interned String.
  private static final String[] decryptedStrings;

  static {
    // Builds the encoded table by splitting the packed text into chunks; the char after each chunk
    // gives the next chunk's length.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk length is set here instead of read from the text; each later length comes
    // from the char just past the previous chunk.
    char chunkLength = 'P';
    int offset = -1;
    outer:
    while (true) {
      // Steps past the length char, or by one from the starting -1 on the first pass, so the chunk
      // starts right after it.
      offset++;
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int index = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      // Stays 126 and is never set to zero, so the seed test in the decode loop always breaks
      // after one character.
      int seed = 126;
      int state;
      // A chunk of at most one char starts in the decode state; longer chunks first test whether
      // the chunk is finished. Either way each char is decoded exactly once.
      if (chunkSize <= 1) {
        state = 0;
      }
      else {
        state = 1;
      }
      while (true) {
        // State 0 decodes the char at index, then moves to state 1, which checks whether the chunk
        // is done.
        if (state == 0) {
          int currentSeed = seed;
          char[] currentBuffer = buffer;
          int currentIndex = index;
          while (true) {
            char[] target = currentBuffer;
            int position = currentIndex;
            int mask = currentSeed;
            char value = currentBuffer[currentIndex];
            int salt;
            // The salt repeats with period 7, so index 7 uses the same salt as index 0 (52), and
            // index 8 the same as index 1.
            switch (index % 7) {
              case 0:
                salt = 52;
                break;
              case 1:
                salt = 113;
                break;
              case 2:
                salt = 81;
                break;
              case 3:
                salt = 13;
                break;
              case 4:
                salt = 109;
                break;
              case 5:
                salt = 28;
                break;
              default:
                salt = 27;
                break;
            }
            // Each char is XORed with seed ^ salt. Applying the same XOR again restores the input,
            // so the step is its own inverse.
            target[position] = (char)(value ^ (mask ^ salt));
            index++;
            if (seed != 0) {
              break;
            }
            currentSeed = seed;
            currentBuffer = buffer;
            currentIndex = seed;
          }
          state = 1;
          continue;
        }
        int limitCopy = limit;
        char[] bufferCopy = buffer;
        int seedCopy = seed;
        limit = limitCopy;
        // Once every char of the chunk is decoded, the chunk is interned and appended, and offset
        // moves past it.
        if (limitCopy <= index) {
          String decoded = new String(buffer).intern();
          int limitSnapshot = limit;
          strings[count++] = decoded;
          // If text remains, the char at the new offset becomes the next chunk length, and the
          // outer loop's offset++ then skips over it.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // The tables are published only after the last chunk. decryptedStrings gets the same
          // size, so slots line up between the two arrays.
          encryptedStrings = strings;
          decryptedStrings = new String[3];
          break outer;
        }
        state = 0;
      }
    }
  }

  // Only stores its arguments; no lookup or call happens until connect or updateTicket runs.
  LicenseTicketTask(ListenerEntry entry, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this$0 = entry;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
  }

  // Takes the error held in the Ref and, when allowed, fetches a new BuildInfo. It builds an error
  // text whose source depends on the exception type, then acts on notifications and notices
  // according to the flag. Any failure, checked ones included, leaves through rethrow$ unchanged.
  @Override
  public void connect(Application application) {
    try {
      // Fields and methods are resolved through keyed reflective lookups; the derived keys are passed along.
      long key = 51966031567513L;
      // Each derived key is the base key XORed with a fixed constant and is passed as an extra
      // argument to the call it belongs to.
      long fetchKey = key ^ 0x1cfe49779870L;
      long errorTextKey = key ^ 0x6a10c5dc361aL;
      long messageKey = key ^ 0x45eb5a98ecb3L;
      long detailsKey = key ^ 0x40f405d2cf1dL;
      long formatKey = key ^ 0x3b04cf990897L;
      long checkKey = key ^ 0x7bacff73d2ffL;
      long applyKey = key ^ 0x26ceddb906eaL;
      long resetKey = key ^ 0x16f9eda1bb00L;
      long storeKey = key ^ 0xdeeed0ce947L;
      long notifyKey = key ^ 0x2a28c5a85c4fL;
      long expireKey = key ^ 0x17bff0d99816L;
      long serverCheckKey = key ^ 0x4b3858539a8aL;
      long queryKey = key ^ 0x2a1ee97d2a1L;
      // Splits queryKey into three parts for the later query call: bits 48 to 63 as a 16-bit head,
      // bits 16 to 47 as a 32-bit middle (shifting left 16 drops the top, and the unsigned shift
      // by 32 drops the low 16), and bits 0 to 15 as the tail.
      int queryHead = (int)(queryKey >>> 48);
      int queryMiddle = (int)(queryKey << 16 >>> 32);
      int queryTail = (int)(queryKey << 48 >>> 48);
      long showKey = key ^ 0x3e0b34aaa10cL;
      long ownerKey = key ^ 0x17317afe4ce3L;
      long expiryKey = key ^ 0x428baddefe6eL;
      long reportKey = key ^ 0x6c241d207fd9L;
      // Read once so that every later branch in this call sees the same value.
      boolean flag = FeatureFlags.isEnabled();

      // Reads a field of this, then a field of that object, and calls a method on the second
      // object with false before any ticket work starts.
      Object outer = ReflectionHelper.field(1864889604289884581L, key).get(this);
      Object indicator = ReflectionHelper.field(1967472586351348998L, key).get(outer);
      Object[] indicatorArgs = ReflectionHelper.args(false);
      Method indicatorMethod = ReflectionHelper.method(2008617592278079125L, key);
      try {
        indicatorMethod.invoke(indicator, indicatorArgs);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException makes the callee's own exception propagate instead
        // of the reflective wrapper. Every later reflective call repeats this pattern.
        throw e.getTargetException();
      }

      // The error may be null, meaning no failure is held. In that case every instanceof test
      // below is false.
      TicketCallback error = (TicketCallback)((Ref)ReflectionHelper.field(1864964838102409859L, key).get(this)).get();
      String errorMessage = null;

      // Without the flag, this boolean alone decides whether to fetch. With the flag, a fetch also
      // requires a server or denied error.
      boolean fetch = ReflectionHelper.field(1865005683274307545L, key).getBoolean(this);
      if (flag) {
        fetch = fetch && (error instanceof TicketServerException || error instanceof TicketDeniedException);
      }

      if (fetch) {
        BuildInfo fetched = null;
        String failure = null;
        try {
          // The fetch is invoked on the object reached from this; its arguments are a field value
          // of this and fetchKey.
          Object target = ReflectionHelper.field(1864889604289884581L, key).get(this);
          Object[] fetchArgs = ReflectionHelper.args(ReflectionHelper.field(1864521514820855804L, key).get(this), fetchKey);
          Method fetchMethod = ReflectionHelper.method(1967894434948940245L, key);
          try {
            fetched = (BuildInfo)fetchMethod.invoke(target, fetchArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (TicketException e) {
          // For TicketException the text comes from a reflective no-argument method on the
          // exception itself.
          Object[] messageArgs = ReflectionHelper.noArgs();
          Method messageMethod = ReflectionHelper.method(1864582369502106372L, key);
          try {
            failure = (String)messageMethod.invoke(e, messageArgs);
          }
          catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (TicketRequestException e) {
          // Only TicketException and TicketRequestException are turned into a failure text; any
          // other throwable leaves connect through the outer catch.
          failure = e.getMessage();
        }

        ((Ref)ReflectionHelper.field(1864656672430541917L, key).get(this)).set(fetched);
        // Without the flag, any fetch that produced nothing yields an error text. With the flag,
        // only a TicketServerException does, because a denied error is handled below.
        if (fetched == null && (!flag || error instanceof TicketServerException)) {
          // The error text is built from the held error and the fetch failure text, which is null
          // when the fetch returned null without throwing.
          Object[] textArgs = ReflectionHelper.args(error, failure, errorTextKey);
          Method textMethod = ReflectionHelper.method(1967962812952015432L, key);
          try {
            errorMessage = (String)textMethod.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Without the flag the message itself is taken as the license result.
      Object resolved = errorMessage;
      // Fills in an error text only when the fetch step left none. The chosen source depends on
      // the exception type, checked in this order. Any other error type, or no error, leaves
      // errorMessage null.
      if (flag) {
        if (errorMessage == null) {
          if (error instanceof TicketServerException) {
            // Here no fetch failure text exists, so null is passed as the second argument.
            Object[] textArgs = ReflectionHelper.args(error, null, errorTextKey);
            Method textMethod = ReflectionHelper.method(1967962812952015432L, key);
            try {
              errorMessage = (String)textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (error instanceof TicketRejectedException) {
            // The rejected case passes a table entry through a static lookup and uses the result
            // as the second argument of the same error-text call.
            Object[] messageArgs = ReflectionHelper.args(messageKey,
                                                         decrypt(1222227750 + 19678, -1222227750 + -(char)-31289, (int)key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(2002368645776213768L, key);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.args(error, message, errorTextKey);
            Method textMethod = ReflectionHelper.method(1967962812952015432L, key);
            try {
              errorMessage = (String)textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (error instanceof TicketRevokedException) {
            // Same as the rejected case but with a different table entry. The first decrypt
            // argument differs by one, so the XOR in decrypt selects a different slot.
            Object[] messageArgs = ReflectionHelper.args(messageKey,
                                                         decrypt(1222227750 + 19679, -1222227750 - 23099, (int)key), new Object[0]);
            Method messageMethod = ReflectionHelper.method(2002368645776213768L, key);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionHelper.args(error, message, errorTextKey);
            Method textMethod = ReflectionHelper.method(1967962812952015432L, key);
            try {
              errorMessage = (String)textMethod.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (error instanceof TicketDeniedException) {
            // A denied error gets its text from its own message and a reflective details value,
            // combined by a static formatting method, not from the shared error-text call.
            TicketDeniedException licenseException = (TicketDeniedException)error;
            String message = licenseException.getMessage();
            Object[] detailsArgs = ReflectionHelper.args(detailsKey);
            Method detailsMethod = ReflectionHelper.method(1967033314478623864L, key);
            Object details;
            try {
              details = detailsMethod.invoke(licenseException, detailsArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = ReflectionHelper.args(message, details, formatKey);
            Method formatMethod = ReflectionHelper.method(1864731708529781756L, key);
            try {
              errorMessage = (String)formatMethod.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // With the flag, the license is whatever the fetch stored in the Ref, which may be null
        // when no fetch ran or it failed.
        resolved = ((Ref)ReflectionHelper.field(1864656672430541917L, key).get(this)).get();
      }
      BuildInfo license = (BuildInfo)resolved;

      ListenerEntry entry = (ListenerEntry)ReflectionHelper.field(1864889604289884581L, key).get(this);
      boolean proceed = true;
      if (flag) {
        // With the flag, a method on the entry must return true before anything below runs. When
        // it returns false, connect skips to the final report step.
        Object[] checkArgs = ReflectionHelper.args(checkKey);
        Method checkMethod = ReflectionHelper.method(1865401307924049386L, key);
        boolean accepted;
        try {
          accepted = (Boolean)checkMethod.invoke(entry, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          Object target = ReflectionHelper.field(1864889604289884581L, key).get(this);
          Object[] applyArgs = ReflectionHelper.args(license, applyKey);
          Method applyMethod = ReflectionHelper.method(1948163601301886735L, key);
          try {
            applyMethod.invoke(target, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Re-reads the field after the apply call, so later steps use its value from after that
          // call.
          entry = (ListenerEntry)ReflectionHelper.field(1864889604289884581L, key).get(this);
        }
        proceed = accepted;
      }

      if (proceed) {
        // Runs a reset method on an object read from the entry, before the notification title is
        // built.
        Object flags = ReflectionHelper.field(1969888583383432325L, key).get(entry);
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method resetMethod = ReflectionHelper.method(1949169344560546164L, key);
        try {
          resetMethod.invoke(flags, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title comes from a table entry through the same static lookup as the rejected and
        // revoked messages. It is reused by the notify, expire and notice steps.
        Object[] titleArgs = ReflectionHelper.args(messageKey,
                                                   decrypt(1222227750 + 19680, 1222227750 + (char)-24740, (int)key), new Object[0]);
        Method titleMethod = ReflectionHelper.method(2002368645776213768L, key);
        String title;
        try {
          title = (String)titleMethod.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        boolean showLicenseNotice;
        // With the flag and no license, notifications are skipped and only the notice path below
        // runs.
        if (flag && license == null) {
          showLicenseNotice = true;
        }
        else {
          if (flag) {
            // With the flag, the license is passed to a store call on the outer object before any
            // notification is raised.
            Object target = ReflectionHelper.field(1864889604289884581L, key).get(this);
            Object[] storeArgs = ReflectionHelper.args(license, storeKey);
            Method storeMethod = ReflectionHelper.method(1964419650992471125L, key);
            try {
              storeMethod.invoke(target, storeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }

          NotificationType type = NotificationType.ERROR;
          // Raises an error notification only with the flag and a text present. Denied errors are
          // excluded here, so their formatted text reaches only the notice below.
          if (flag && errorMessage != null && !(error instanceof TicketDeniedException)) {
            Object[] notifyArgs = ReflectionHelper.args(title, errorMessage, type, notifyKey);
            Method notifyMethod = ReflectionHelper.method(1754911875496127384L, key);
            try {
              notifyMethod.invoke(null, notifyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (error == null) {
            // expire earlier error notifications carrying the same title
            Object[] expireArgs = ReflectionHelper.args((Predicate<Notification>)notification -> matchesNotification(type,
                                                                                                                   title,
                                                                                                                   notification),
                                                        expireKey);
            Method expireMethod = ReflectionHelper.method(1975969809542533783L, key);
            try {
              expireMethod.invoke(null, expireArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Without the flag the notice path always runs after notifications. With the flag it
          // runs only for a missing license, handled above.
          showLicenseNotice = !flag;
        }

        if (showLicenseNotice) {
          ListenerEntry noticeOwner = (ListenerEntry)ReflectionHelper.field(1864889604289884581L, key).get(this);
          boolean alreadyShown = false;
          if (flag) {
            // The server check runs only when the owner's field holds a LicenseServerService. If
            // it returns true, the notice is skipped.
            if (ReflectionHelper.field(1969792120091225691L, key).get(noticeOwner) instanceof LicenseServerService) {
              noticeOwner = (ListenerEntry)ReflectionHelper.field(1864889604289884581L, key).get(this);
              LicenseServerService server =
                (LicenseServerService)ReflectionHelper.field(1969792120091225691L, key).get(noticeOwner);
              Object[] serverCheckArgs = ReflectionHelper.args(serverCheckKey);
              Method serverCheckMethod = ReflectionHelper.method(1865417761207297772L, key);
              try {
                alreadyShown = (Boolean)serverCheckMethod.invoke(server, serverCheckArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!alreadyShown) {
              noticeOwner = (ListenerEntry)ReflectionHelper.field(1864889604289884581L, key).get(this);
            }
          }

          if (!alreadyShown) {
            // The notice is shown by a method on the FeatureFlags object read from the entry, with
            // the application, showKey, the query result and an optional text pair.
            FeatureFlags featureFlags = (FeatureFlags)ReflectionHelper.field(1969888583383432325L, key).get(noticeOwner);
            Object target = ReflectionHelper.field(1864889604289884581L, key).get(this);
            Object server = ReflectionHelper.field(1969792120091225691L, key).get(target);
            // The three parts of queryKey are passed as short, int and int, in the order head,
            // middle, tail.
            Object[] queryArgs = ReflectionHelper.args((short)queryHead, queryMiddle, queryTail);
            Method queryMethod = ReflectionHelper.method(2015891009369985602L, key);
            LicenseInfo licenseInfo;
            try {
              licenseInfo = (LicenseInfo)queryMethod.invoke(server, queryArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // With no error text, null is passed, so the notice gets no extra title and message.
            CertificateProvider notice = errorMessage != null ? new CertificateProvider<>(title, errorMessage) : null;
            Object[] showArgs = ReflectionHelper.args(application, showKey, licenseInfo, notice);
            Method showMethod = ReflectionHelper.method(2015255935121236007L, key);
            try {
              showMethod.invoke(featureFlags, showArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }

        // With the flag, connect ends here once proceed was true. Without the flag, or after a
        // failed check, it continues to the report step.
        if (flag) {
          return;
        }
      }

      // Nothing is reported without a license. Without the flag this holds when the error text was
      // null.
      if (license == null) {
        return;
      }
      Object target = ReflectionHelper.field(1864889604289884581L, key).get(this);
      Object[] ownerArgs = ReflectionHelper.args(ownerKey);
      Method ownerMethod = ReflectionHelper.method(1960344349029389535L, key);
      Object username;
      try {
        // Owner and expiry are read from the license object itself; the report call then goes to
        // the outer object.
        username = ownerMethod.invoke(license, ownerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expiryArgs = ReflectionHelper.args(expiryKey);
      Method expiryMethod = ReflectionHelper.method(1967587288443364358L, key);
      Object keyExpiry;
      try {
        keyExpiry = expiryMethod.invoke(license, expiryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = ReflectionHelper.args(username, reportKey, keyExpiry);
      Method reportMethod = ReflectionHelper.method(1964396721869769849L, key);
      try {
        reportMethod.invoke(target, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @Override
  public void updateTicket(long value) {
    try {
      long ownerKey = value ^ 0x348638b4a8fdL;
      long expiryKey = value ^ 0x613cef941a70L;
      long reportKey = value ^ 0x4f935f6a9bc7L;
      Object outer = ReflectionHelper.field(-144316941290531397L, value).get(this);
      Object indicator = ReflectionHelper.field(-48415534701582056L, value).get(outer);
      Object[] indicatorArgs = ReflectionHelper.args(false);
      Method indicatorMethod = ReflectionHelper.method(-518172249738613L, value);
      try {
        // Mirrors the first call in connect: the same false argument goes to a method on the
        // object reached through the outer field.
        indicatorMethod.invoke(indicator, indicatorArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      BuildInfo ticketDetails = (BuildInfo)((Ref)ReflectionHelper.field(-144479218799859645L, value).get(this)).get();
      Object target = ticketDetails;
      // The null check and the switch of the call target to the outer object happen only for a
      // non-negative value. A negative value leaves the target as the ticket details object.
      if (value >= 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionHelper.field(-144316941290531397L, value).get(this);
      }
      Object[] ownerArgs = ReflectionHelper.args(ownerKey);
      Method ownerMethod = ReflectionHelper.method(-60049295728070463L, value);
      Object username;
      try {
        username = ownerMethod.invoke(ticketDetails, ownerArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expiryArgs = ReflectionHelper.args(expiryKey);
      Method expiryMethod = ReflectionHelper.method(-49427988718600168L, value);
      Object keyExpiry;
      try {
        keyExpiry = expiryMethod.invoke(ticketDetails, expiryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments follow the same order as the report call in connect: owner, key, expiry.
      Object[] reportArgs = ReflectionHelper.args(username, reportKey, keyExpiry);
      Method reportMethod = ReflectionHelper.method(-45928944021034905L, value);
      try {
        reportMethod.invoke(target, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Serves as the predicate for expiring notifications. It returns false as soon as the types
  // differ and otherwise returns the result of a reflective static title comparison.
  private static boolean matchesNotification(NotificationType notificationType, String title, Notification notification) {
    try {
      long key = 23281603919195L;
      boolean flag = FeatureFlags.isEnabled();
      // only notifications of the same type are compared by title
      if (notificationType != notification.getType()) {
        return false;
      }
      Object[] compareArgs = ReflectionHelper.args(title, notification.getTitle());
      Method compareMethod = ReflectionHelper.method(4379411780750363910L, key);
      boolean matches;
      try {
        matches = (Boolean)compareMethod.invoke(null, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both flag branches return the comparison result, so the flag does not change the answer.
      if (!flag) {
        return matches;
      }
      if (!matches) {
        return false;
      }
      return true;
    }
    catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Lazily decodes one table entry. XOR of id, key and a constant selects the slot, which must
  // fall inside the three-entry tables. The first char picks a base value from a fixed
  // permutation. Results are interned and cached per slot.
  private static String decrypt(int id, int mix, int key) {
    // The mask keeps the low 16 bits, so id and key have to be paired to land on an existing
    // index.
    int slot = (id ^ key ^ 0x1e9d) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // Only the low byte of the first char is used. It selects one of 256 base values, each
      // distinct.
      switch (chars[0] & 0xff) {
        case 0: shift = 254; break;
        case 1: shift = 141; break;
        case 2: shift = 127; break;
        case 3: shift = 176; break;
        case 4: shift = 159; break;
        case 5: shift = 223; break;
        case 6: shift = 47; break;
        case 7: shift = 135; break;
        case 8: shift = 102; break;
        case 9: shift = 221; break;
        case 10: shift = 88; break;
        case 11: shift = 80; break;
        case 12: shift = 92; break;
        case 13: shift = 190; break;
        case 14: shift = 103; break;
        case 15: shift = 129; break;
        case 16: shift = 43; break;
        case 17: shift = 112; break;
        case 18: shift = 4; break;
        case 19: shift = 108; break;
        case 20: shift = 140; break;
        case 21: shift = 244; break;
        case 22: shift = 232; break;
        case 23: shift = 118; break;
        case 24: shift = 156; break;
        case 25: shift = 97; break;
        case 26: shift = 75; break;
        case 27: shift = 179; break;
        case 28: shift = 84; break;
        case 29: shift = 19; break;
        case 30: shift = 5; break;
        case 31: shift = 147; break;
        case 32: shift = 152; break;
        case 33: shift = 168; break;
        case 34: shift = 240; break;
        case 35: shift = 76; break;
        case 36: shift = 197; break;
        case 37: shift = 30; break;
        case 38: shift = 122; break;
        case 39: shift = 3; break;
        case 40: shift = 180; break;
        case 41: shift = 158; break;
        case 42: shift = 169; break;
        case 43: shift = 189; break;
        case 44: shift = 131; break;
        case 45: shift = 163; break;
        case 46: shift = 142; break;
        case 47: shift = 170; break;
        case 48: shift = 184; break;
        case 49: shift = 206; break;
        case 50: shift = 72; break;
        case 51: shift = 148; break;
        case 52: shift = 6; break;
        case 53: shift = 202; break;
        case 54: shift = 9; break;
        case 55: shift = 65; break;
        case 56: shift = 46; break;
        case 57: shift = 164; break;
        case 58: shift = 79; break;
        case 59: shift = 73; break;
        case 60: shift = 194; break;
        case 61: shift = 48; break;
        case 62: shift = 208; break;
        case 63: shift = 28; break;
        case 64: shift = 74; break;
        case 65: shift = 35; break;
        case 66: shift = 245; break;
        case 67: shift = 113; break;
        case 68: shift = 224; break;
        case 69: shift = 17; break;
        case 70: shift = 154; break;
        case 71: shift = 130; break;
        case 72: shift = 145; break;
        case 73: shift = 83; break;
        case 74: shift = 24; break;
        case 75: shift = 119; break;
        case 76: shift = 203; break;
        case 77: shift = 69; break;
        case 78: shift = 200; break;
        case 79: shift = 49; break;
        case 80: shift = 225; break;
        case 81: shift = 132; break;
        case 82: shift = 15; break;
        case 83: shift = 215; break;
        case 84: shift = 235; break;
        case 85: shift = 98; break;
        case 86: shift = 93; break;
        case 87: shift = 1; break;
        case 88: shift = 183; break;
        case 89: shift = 243; break;
        case 90: shift = 201; break;
        case 91: shift = 231; break;
        case 92: shift = 173; break;
        case 93: shift = 41; break;
        case 94: shift = 229; break;
        case 95: shift = 101; break;
        case 96: shift = 67; break;
        case 97: shift = 126; break;
        case 98: shift = 45; break;
        case 99: shift = 51; break;
        case 100: shift = 0; break;
        case 101: shift = 53; break;
        case 102: shift = 222; break;
        case 103: shift = 181; break;
        case 104: shift = 250; break;
        case 105: shift = 61; break;
        case 106: shift = 247; break;
        case 107: shift = 220; break;
        case 108: shift = 57; break;
        case 109: shift = 185; break;
        case 110: shift = 54; break;
        case 111: shift = 252; break;
        case 112: shift = 13; break;
        case 113: shift = 121; break;
        case 114: shift = 8; break;
        case 115: shift = 178; break;
        case 116: shift = 237; break;
        case 117: shift = 94; break;
        case 118: shift = 77; break;
        case 119: shift = 233; break;
        case 120: shift = 238; break;
        case 121: shift = 59; break;
        case 122: shift = 116; break;
        case 123: shift = 219; break;
        case 124: shift = 32; break;
        case 125: shift = 255; break;
        case 126: shift = 213; break;
        case 127: shift = 42; break;
        case 128: shift = 150; break;
        case 129: shift = 157; break;
        case 130: shift = 249; break;
        case 131: shift = 218; break;
        case 132: shift = 216; break;
        case 133: shift = 100; break;
        case 134: shift = 109; break;
        case 135: shift = 23; break;
        case 136: shift = 234; break;
        case 137: shift = 133; break;
        case 138: shift = 81; break;
        case 139: shift = 66; break;
        case 140: shift = 58; break;
        case 141: shift = 172; break;
        case 142: shift = 188; break;
        case 143: shift = 89; break;
        case 144: shift = 227; break;
        case 145: shift = 204; break;
        case 146: shift = 33; break;
        case 147: shift = 149; break;
        case 148: shift = 39; break;
        case 149: shift = 62; break;
        case 150: shift = 85; break;
        case 151: shift = 187; break;
        case 152: shift = 175; break;
        case 153: shift = 209; break;
        case 154: shift = 186; break;
        case 155: shift = 56; break;
        case 156: shift = 174; break;
        case 157: shift = 71; break;
        case 158: shift = 11; break;
        case 159: shift = 153; break;
        case 160: shift = 207; break;
        case 161: shift = 40; break;
        case 162: shift = 96; break;
        case 163: shift = 78; break;
        case 164: shift = 64; break;
        case 165: shift = 134; break;
        case 166: shift = 246; break;
        case 167: shift = 82; break;
        case 168: shift = 10; break;
        case 169: shift = 107; break;
        case 170: shift = 198; break;
        case 171: shift = 12; break;
        case 172: shift = 106; break;
        case 173: shift = 123; break;
        case 174: shift = 210; break;
        case 175: shift = 16; break;
        case 176: shift = 117; break;
        case 177: shift = 239; break;
        case 178: shift = 90; break;
        case 179: shift = 70; break;
        case 180: shift = 193; break;
        case 181: shift = 86; break;
        case 182: shift = 214; break;
        case 183: shift = 191; break;
        case 184: shift = 155; break;
        case 185: shift = 228; break;
        case 186: shift = 29; break;
        case 187: shift = 137; break;
        case 188: shift = 110; break;
        case 189: shift = 115; break;
        case 190: shift = 139; break;
        case 191: shift = 27; break;
        case 192: shift = 26; break;
        case 193: shift = 171; break;
        case 194: shift = 104; break;
        case 195: shift = 22; break;
        case 196: shift = 138; break;
        case 197: shift = 63; break;
        case 198: shift = 199; break;
        case 199: shift = 205; break;
        case 200: shift = 167; break;
        case 201: shift = 87; break;
        case 202: shift = 166; break;
        case 203: shift = 236; break;
        case 204: shift = 161; break;
        case 205: shift = 230; break;
        case 206: shift = 212; break;
        case 207: shift = 21; break;
        case 208: shift = 144; break;
        case 209: shift = 20; break;
        case 210: shift = 55; break;
        case 211: shift = 211; break;
        case 212: shift = 182; break;
        case 213: shift = 251; break;
        case 214: shift = 14; break;
        case 215: shift = 34; break;
        case 216: shift = 31; break;
        case 217: shift = 248; break;
        case 218: shift = 136; break;
        case 219: shift = 38; break;
        case 220: shift = 111; break;
        case 221: shift = 151; break;
        case 222: shift = 105; break;
        case 223: shift = 217; break;
        case 224: shift = 91; break;
        case 225: shift = 165; break;
        case 226: shift = 37; break;
        case 227: shift = 128; break;
        case 228: shift = 146; break;
        case 229: shift = 196; break;
        case 230: shift = 50; break;
        case 231: shift = 125; break;
        case 232: shift = 114; break;
        case 233: shift = 7; break;
        case 234: shift = 226; break;
        case 235: shift = 36; break;
        case 236: shift = 195; break;
        case 237: shift = 68; break;
        case 238: shift = 99; break;
        case 239: shift = 2; break;
        case 240: shift = 143; break;
        case 241: shift = 242; break;
        case 242: shift = 60; break;
        case 243: shift = 25; break;
        case 244: shift = 160; break;
        case 245: shift = 120; break;
        case 246: shift = 124; break;
        case 247: shift = 192; break;
        case 248: shift = 44; break;
        case 249: shift = 241; break;
        case 250: shift = 162; break;
        case 251: shift = 18; break;
        case 252: shift = 177; break;
        case 253: shift = 253; break;
        case 254: shift = 95; break;
        default: shift = 52; break;
      }
      int base = shift;
      int combined;
      // Each key starts as a byte of mix ^ key minus the base, wrapped into 0 to 255. For example,
      // a low byte of 10 with a base of 20 gives -10, which becomes 246.
      int evenKey = ((combined = mix ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key starts from the second byte of the combined value, with the same
      // subtraction and wrap.
      int oddKey = ((combined & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys. After each char, its key is rotated right by 3
      // within 8 bits and XORed with the decoded char, so every output depends on all earlier
      // chars of the same parity. A key of 1 rotates to 32.
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char c = chars[position];
        if (parity == 0) {
          chars[position] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[position] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Caching the result here means later calls with the same slot skip decoding and return the
      // same interned String.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // The unchecked cast to T lets a checked Throwable be thrown without being declared. The method
  // never returns normally, and its return type lets callers write throw rethrow$(e) so the
  // compiler sees the path end.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
