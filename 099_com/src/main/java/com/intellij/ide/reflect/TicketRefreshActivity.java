/*
 * Handles the outcome of a licence ticket check. It takes the ticket held in a Ref and, for trial
 * or expired tickets, may fetch a PluginDescriptorItem. It builds an error text that depends on
 * the ticket's concrete type. It then updates the state, posts or expires an IDE notification, or
 * hands options and details to a show method on an environment object. Nearly every field read and
 * method call goes through ReflectionHelper, which resolves a member from a numeric id plus a
 * per-method seed, and every reflective call unwraps InvocationTargetException so the target's own
 * exception propagates. Both callbacks begin by passing false to a method on a component of a
 * state object reached from this callback, and results move between steps through shared Ref
 * holders.
 */
package com.intellij.ide.reflect;

import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.licensing.ProviderOptions;
import com.intellij.ide.dialog.ApplicationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.crypto.provider.CertSource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Callback built with the state and Refs it needs. activate runs the full message, notification
 * and show flow. refreshTicket only re-applies the two values read from the stored
 * PluginDescriptorItem. All fields are final and set only by the constructor, so one instance
 * always works on the same Refs and flags.
 */
class TicketRefreshActivity implements ApplicationCallback {
  final LicenseState licenseState;
  final String serverUrl;
  /**
   * The Ref fields carry data in and out of the callback: activate reads the current Ticket from
   * one Ref field and writes the fetched PluginDescriptorItem into a Ref field, which later steps
   * and refreshTicket read back.
   */
  final Ref newLicenseRef;
  final Ref errorRef;
  final boolean allowOldTicketReuse;

  /**
   * Computes an error text by ticket type, then asks the state whether to notify, and branches
   * into notification, provider handling, show, or a plain update. Any Throwable, checked or not,
   * leaves through rethrow unchanged.
   */
  @Override
  public void activate(Application application) {
    try {
      // Keys handed to the reflectively resolved members
      long seed = 89157416561333L;
      // Each key value is the seed XORed with a fixed constant and is passed to a resolved member
      // as an extra argument; the seed is also handed to every ReflectionHelper lookup in this
      // method, so all of them change together with it.
      long fetchKey = seed ^ 0x53190eb19d14L;
      long errorTextKey = seed ^ 0x597a2fa8e5a6L;
      // Three-part split used by several calls: high is bits 32 and up, mid is bits 16..31, low is
      // bits 0..15. For a key of 0x0000_0001_0002_0003 this gives 1, 2 and 3, the same layout that
      // refreshTicket packs back into a long.
      int errorTextKeyHigh = (int) (errorTextKey >>> 32);
      int errorTextKeyMid = (int) (errorTextKey << 32 >>> 48);
      int errorTextKeyLow = (int) (errorTextKey << 48 >>> 48);
      long messageKey = seed ^ 0x4fba1d51cd26L;
      long expiryKey = seed ^ 0x429179e6d300L;
      long expiredTextKey = seed ^ 0x2fc5df1739f5L;
      int expiredTextKeyHigh = (int) (expiredTextKey >>> 32);
      int expiredTextKeyMid = (int) (expiredTextKey << 32 >>> 48);
      int expiredTextKeyLow = (int) (expiredTextKey << 48 >>> 48);
      long notifyCheckKey = seed ^ 0x58527c7bc389L;
      long storeKey = seed ^ 0x41f063b0ddf7L;
      long resetKey = seed ^ 0x3f31f127618fL;
      long applyKey = seed ^ 0x696d3a1ce041L;
      long notifyKey = seed ^ 0x57b79d22eb72L;
      long expireKey = seed ^ 0x71985d40517bL;
      long providerCheckKey = seed ^ 0x73d8a0fefc3L;
      long optionsKey = seed ^ 0x6fc038ea800cL;
      long showKey = seed ^ 0x2730a6cf8009L;
      long firstValueKey = seed ^ 0x7e9988205eaaL;
      int firstValueKeyHigh = (int) (firstValueKey >>> 32);
      int firstValueKeyMid = (int) (firstValueKey << 32 >>> 48);
      int firstValueKeyLow = (int) (firstValueKey << 48 >>> 48);
      long secondValueKey = seed ^ 0x7e2b525a62d3L;
      int secondValueKeyHigh = (int) (secondValueKey >>> 32);
      int secondValueKeyMid = (int) (secondValueKey << 32 >>> 48);
      int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
      long updateKey = seed ^ 0x2054afdb17bcL;

      // Passes false to a method of a component read from a state object held by this callback;
      // this happens before the ticket is read, exactly as at the start of refreshTicket.
      Object state = ReflectionHelper.field(-6249794617069539871L, seed).get(this);
      Object stateComponent = ReflectionHelper.field(-6292279913563016871L, seed).get(state);
      Object[] setFlagArgs = ReflectionHelper.args(false);
      Method setFlag = ReflectionHelper.method(-6112669423853157702L, seed);
      try {
        setFlag.invoke(stateComponent, setFlagArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the callee's own exception travels on; the outer catch
        // rethrows it unchanged, and the typed catch blocks further down rely on this unwrapping.
        throw e.getTargetException();
      }
      // Current ticket from a Ref field. It may be null, in which case no instanceof branch below
      // matches and errorMessage stays null.
      Ticket ticket = (Ticket) ((Ref) ReflectionHelper.field(-6249820834222331747L, seed).get(this)).get();
      String errorMessage = null;

      // A fetch is tried only when a boolean field of this object is set and the ticket is a
      // TrialLicense or ExpiredLicense; every other ticket goes straight to the type-based text.
      if (ReflectionHelper.field(-6249616068481431510L, seed).getBoolean(this)
          && (ticket instanceof TrialLicense || ticket instanceof ExpiredLicense)) {
        PluginDescriptorItem pluginDescriptorItem = null;
        String fetchError = null;
        try {
          Object owner = ReflectionHelper.field(-6249794617069539871L, seed).get(this);
          // The fetch gets its key value plus another field of this object and is invoked on the
          // same state object read at the start.
          Object[] fetchArgs = ReflectionHelper.args(fetchKey, ReflectionHelper.field(-6249708213727231471L, seed).get(this));
          Method fetch = ReflectionHelper.method(-6292816539541075755L, seed);
          try {
            pluginDescriptorItem = (PluginDescriptorItem) fetch.invoke(owner, fetchArgs);
          } catch (InvocationTargetException e) {
            // Rethrowing the unwrapped exception inside this try is what lets the TicketException
            // and ConnectionException catches below see failures of the fetch.
            throw e.getTargetException();
          }
        } catch (TicketException exception) {
          Object[] textArgs = ReflectionHelper.noArgs();
          Method getText = ReflectionHelper.method(-6248912978922441630L, seed);
          try {
            fetchError = (String) getText.invoke(exception, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ConnectionException exception) {
          fetchError = exception.getMessage();
        }
        ((Ref) ReflectionHelper.field(-6248992666923083606L, seed).get(this)).set(pluginDescriptorItem);
        // Only a trial ticket without a fetched item gets its text here, with fetchError as detail
        // (null if the fetch returned null without throwing); an expired ticket falls through to
        // the ExpiredLicense branch below.
        if (pluginDescriptorItem == null && ticket instanceof TrialLicense) {
          Object[] formatArgs = ReflectionHelper.args(errorTextKeyHigh, ticket, (short) errorTextKeyMid, errorTextKeyLow, fetchError);
          Method format = ReflectionHelper.method(-6292926032954042721L, seed);
          try {
            // format is static, since it is invoked with a null target; it receives the key split
            // into three parts around the ticket, with the detail text last.
            errorMessage = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // errorMessage is still null unless the trial-fetch path set it, so a trial ticket whose
      // fetch succeeded, or any other ticket, gets its text from its type; the order of the
      // instanceof checks decides for a ticket matching several types.
      if (errorMessage == null) {
        if (ticket instanceof TrialLicense) {
          // Trial tickets here use the same formatter with a null detail.
          Object[] formatArgs = ReflectionHelper.args(errorTextKeyHigh, ticket, (short) errorTextKeyMid, errorTextKeyLow, null);
          Method format = ReflectionHelper.method(-6292926032954042721L, seed);
          try {
            errorMessage = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (ticket instanceof OfflineLicense) {
          // Offline tickets: a decrypted table entry and the message key go to a static text
          // lookup, and its result becomes the detail passed to the same formatter used for
          // trials.
          Object[] textArgs = ReflectionHelper.args(decryptString(-1809552420 - -24252, 1809552420 - 23961, (int) seed), messageKey,
              new Object[0]);
          Method localize = ReflectionHelper.method(-6111357929886478456L, seed);
          Object text;
          try {
            text = localize.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionHelper.args(errorTextKeyHigh, ticket, (short) errorTextKeyMid, errorTextKeyLow, text);
          Method format = ReflectionHelper.method(-6292926032954042721L, seed);
          try {
            errorMessage = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (ticket instanceof LicenseChecker) {
          // LicenseChecker tickets follow the same two steps with a different table entry.
          Object[] textArgs = ReflectionHelper.args(decryptString(-1809552420 - -24253, 1809552420 - 20794, (int) seed), messageKey,
              new Object[0]);
          Method localize = ReflectionHelper.method(-6111357929886478456L, seed);
          Object text;
          try {
            text = localize.invoke(null, textArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionHelper.args(errorTextKeyHigh, ticket, (short) errorTextKeyMid, errorTextKeyLow, text);
          Method format = ReflectionHelper.method(-6292926032954042721L, seed);
          try {
            errorMessage = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else if (ticket instanceof ExpiredLicense) {
          // Expired tickets use their own message, an expiry value fetched from the licence with
          // expiryKey, and a different static formatter whose arguments interleave the
          // expiredTextKey parts.
          ExpiredLicense license = (ExpiredLicense) ticket;
          String licenseMessage = license.getMessage();
          Object[] expiryArgs = ReflectionHelper.args(expiryKey);
          Method getExpiry = ReflectionHelper.method(-6293648321551698264L, seed);
          Object expiryInfo;
          try {
            expiryInfo = getExpiry.invoke(license, expiryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = ReflectionHelper.args(licenseMessage, expiredTextKeyHigh, (short) expiredTextKeyMid, expiryInfo,
              expiredTextKeyLow);
          Method format = ReflectionHelper.method(-6248775788681399006L, seed);
          try {
            errorMessage = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Read back from the Ref rather than the earlier local, so when the fetch was skipped this
      // is whatever the Ref already held, possibly null.
      PluginDescriptorItem pluginDescriptorItem =
          (PluginDescriptorItem) ((Ref) ReflectionHelper.field(-6248992666923083606L, seed).get(this)).get();

      LicenseState owner = (LicenseState) ReflectionHelper.field(-6249794617069539871L, seed).get(this);
      Object[] checkArgs = ReflectionHelper.args(notifyCheckKey);
      // A Boolean from the state decides between the notification path and the plain update at the
      // end of the method.
      Method check = ReflectionHelper.method(-6248830862838547790L, seed);
      boolean shouldNotify;
      try {
        shouldNotify = (Boolean) check.invoke(owner, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Notification path: stores the item, possibly null, on the state, calls a reset on the
      // state's environment and builds a title from a table entry, all before choosing what to
      // show.
      if (shouldNotify) {
        Object storeTarget = ReflectionHelper.field(-6249794617069539871L, seed).get(this);
        Object[] storeArgs = ReflectionHelper.args(storeKey, pluginDescriptorItem);
        Method store = ReflectionHelper.method(-6119378176222739884L, seed);
        try {
          store.invoke(storeTarget, storeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The state field is read again after store, so the calls below see the object currently
        // in that field.
        owner = (LicenseState) ReflectionHelper.field(-6249794617069539871L, seed).get(this);

        Object environment = ReflectionHelper.field(-6292144661566969981L, seed).get(owner);
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method reset = ReflectionHelper.method(-6123726842420137961L, seed);
        try {
          reset.invoke(environment, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = ReflectionHelper.args(decryptString(-1809552420 - -24254, -1809552420 - -6400, (int) seed), messageKey,
            new Object[0]);
        Method localizeTitle = ReflectionHelper.method(-6111357929886478456L, seed);
        String title;
        try {
          title = (String) localizeTitle.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With an item present, it is applied to the state and the method returns inside this
        // block, skipping both the provider check and the show call.
        if (pluginDescriptorItem != null) {
          Object applyTarget = ReflectionHelper.field(-6249794617069539871L, seed).get(this);
          Object[] applyArgs = ReflectionHelper.args(pluginDescriptorItem, applyKey);
          Method apply = ReflectionHelper.method(-6298398565119201854L, seed);
          try {
            apply.invoke(applyTarget, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          NotificationType type = NotificationType.ERROR;
          // Expired tickets never get an error notification here even when they have text; a null
          // ticket instead expires earlier notifications; any other case with no text posts
          // nothing.
          if (errorMessage != null && !(ticket instanceof ExpiredLicense)) {
            Object[] notifyArgs = ReflectionHelper.args(title, errorMessage, type, notifyKey);
            Method notify = ReflectionHelper.method(-6288342986064874280L, seed);
            try {
              notify.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (ticket == null) {
            // Expires earlier notifications of the same type and title
            Object[] expireArgs = ReflectionHelper.args(expireKey,
                (Predicate<Notification>) notification -> matchesNotification(type, title, notification));
            // The predicate calls matchesNotification, which compares the type by reference and
            // the title through a static reflective comparison.
            Method expire = ReflectionHelper.method(-6094567222774119401L, seed);
            try {
              expire.invoke(null, expireArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return;
        }

        LicenseState current = (LicenseState) ReflectionHelper.field(-6249794617069539871L, seed).get(this);
        // Without an item, a LicenseProvider held by the state may handle the case itself; if its
        // check returns true the callback ends without calling show.
        if (ReflectionHelper.field(-6290713202848471275L, seed).get(current) instanceof LicenseProvider) {
          // The state and provider are read again instead of reusing the values from the
          // instanceof test.
          current = (LicenseState) ReflectionHelper.field(-6249794617069539871L, seed).get(this);
          LicenseProvider provider = (LicenseProvider) ReflectionHelper.field(-6290713202848471275L, seed).get(current);
          Object[] providerCheckArgs = ReflectionHelper.args(providerCheckKey);
          Method providerCheck = ReflectionHelper.method(-6249224621034768259L, seed);
          boolean handled;
          try {
            handled = (Boolean) providerCheck.invoke(provider, providerCheckArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (handled) {
            return;
          }
        }
        current = (LicenseState) ReflectionHelper.field(-6249794617069539871L, seed).get(this);

        // The same field that supplied the environment for reset is read again and cast to
        // Environment2, on which show is invoked with the application handed to activate.
        Environment2 environment2 = (Environment2) ReflectionHelper.field(-6292144661566969981L, seed).get(current);
        Object providerOwner = ReflectionHelper.field(-6249794617069539871L, seed).get(this);
        Object providerObject = ReflectionHelper.field(-6290713202848471275L, seed).get(providerOwner);
        Object[] optionsArgs = ReflectionHelper.args(optionsKey);
        Method getOptions = ReflectionHelper.method(-6108217753343803300L, seed);
        ProviderOptions options;
        try {
          options = (ProviderOptions) getOptions.invoke(providerObject, optionsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title only reaches show inside this pair, which is null whenever there is no error
        // text.
        CertSource details = errorMessage != null ? new CertSource<>(title, errorMessage) : null;
        Object[] showArgs = ReflectionHelper.args(application, showKey, options, details);
        Method show = ReflectionHelper.method(-6107775875144511986L, seed);
        try {
          show.invoke(environment2, showArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      // Non-notify path with no stored item: there is nothing to read values from, so the update
      // is skipped.
      if (pluginDescriptorItem == null) {
        return;
      }

      Object updateTarget = ReflectionHelper.field(-6249794617069539871L, seed).get(this);
      // Both values are read from the item using their split keys, then passed with updateKey to a
      // method on the state; refreshTicket repeats these three calls with keys derived from its
      // own arguments.
      Object[] firstValueArgs = ReflectionHelper.args(firstValueKeyHigh, (short) firstValueKeyMid, firstValueKeyLow);
      Method getFirstValue = ReflectionHelper.method(-6293088584217779899L, seed);
      Object firstValue;
      try {
        firstValue = getFirstValue.invoke(pluginDescriptorItem, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = ReflectionHelper.args(secondValueKeyHigh, (short) secondValueKeyMid, secondValueKeyLow);
      Method getSecondValue = ReflectionHelper.method(-6293196172524304868L, seed);
      Object secondValue;
      try {
        secondValue = getSecondValue.invoke(pluginDescriptorItem, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(firstValue, updateKey, secondValue);
      Method update = ReflectionHelper.method(-6300321089962096425L, seed);
      try {
        update.invoke(updateTarget, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Reflection lookup errors and unwrapped target exceptions alike leave through rethrow
      // without wrapping.
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a 48-bit key from its three arguments and re-runs activate's final update: reads two
   * values from the stored PluginDescriptorItem and passes them with updateKey to an update
   * method.
   */
  @Override
  public void refreshTicket(int rs, short ef, int ls) {
    try {
      // rs fills bits 32 and up, the low 16 bits of ef land in bits 16..31 and those of ls in bits
      // 0..15; shifting left by 48 before the unsigned shift drops sign extension, so ef = -1
      // contributes 0xFFFF0000. For rs=1, ef=2, ls=3 the result is 0x1_0002_0003.
      long scrDigit = (long) rs << 32 | (long) ef << 48 >>> 32 | (long) ls << 48 >>> 48;
      // Every derived key and every member lookup here depend on the caller's three values through
      // scrDigit.
      long firstValueKey = scrDigit ^ 0x7663243541c0L;
      int firstValueKeyHigh = (int) (firstValueKey >>> 32);
      int firstValueKeyMid = (int) (firstValueKey << 32 >>> 48);
      int firstValueKeyLow = (int) (firstValueKey << 48 >>> 48);
      long secondValueKey = scrDigit ^ 0x76d1fe4f7db9L;
      int secondValueKeyHigh = (int) (secondValueKey >>> 32);
      int secondValueKeyMid = (int) (secondValueKey << 32 >>> 48);
      int secondValueKeyLow = (int) (secondValueKey << 48 >>> 48);
      long updateKey = scrDigit ^ 0x28ae03ce08d6L;

      Object state = ReflectionHelper.field(-5319230468770565493L, scrDigit).get(this);
      Object stateComponent = ReflectionHelper.field(-5204089435916521933L, scrDigit).get(state);
      Object[] setFlagArgs = ReflectionHelper.args(false);
      Method setFlag = ReflectionHelper.method(-5457967537465434672L, scrDigit);
      try {
        setFlag.invoke(stateComponent, setFlagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      PluginDescriptorItem pluginDescriptorItem =
          (PluginDescriptorItem) ((Ref) ReflectionHelper.field(-5319570581701376064L, scrDigit).get(this)).get();
      Object updateTarget = pluginDescriptorItem;
      // rs chooses the target: when positive, a missing item ends the call and the state object
      // becomes the target; otherwise the item itself receives the update.
      if (rs > 0) {
        if (updateTarget == null) {
          return;
        }
        updateTarget = ReflectionHelper.field(-5319230468770565493L, scrDigit).get(this);
      }
      // The two values are read from the item whichever target was chosen above.
      Object[] firstValueArgs = ReflectionHelper.args(firstValueKeyHigh, (short) firstValueKeyMid, firstValueKeyLow);
      Method getFirstValue = ReflectionHelper.method(-5206022918777651665L, scrDigit);
      Object firstValue;
      try {
        firstValue = getFirstValue.invoke(pluginDescriptorItem, firstValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondValueArgs = ReflectionHelper.args(secondValueKeyHigh, (short) secondValueKeyMid, secondValueKeyLow);
      Method getSecondValue = ReflectionHelper.method(-5206130837396760202L, scrDigit);
      Object secondValue;
      try {
        secondValue = getSecondValue.invoke(pluginDescriptorItem, secondValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionHelper.args(firstValue, updateKey, secondValue);
      Method update = ReflectionHelper.method(-5189611716262144067L, scrDigit);
      try {
        update.invoke(updateTarget, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Parameter order differs from field order: errorRef comes second and newLicenseRef last, so
   * callers must follow this signature rather than the field list.
   */
  TicketRefreshActivity(LicenseState licenseState, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.licenseState = licenseState;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      long seed = 92999189250708L;
      // The type check comes first and compares by reference; only matching types reach the
      // reflective title comparison.
      if (type != notification.getType()) {
        return false;
      }
      Object[] compareArgs = ReflectionHelper.args(title, notification.getTitle());
      // The comparison is static, given the null target, and takes the expected title first, then
      // the notification's title; its Boolean is returned as is.
      Method compare = ReflectionHelper.method(-4379431559235626167L, seed);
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
   * Three-entry table filled once by the static initializer; decryptString turns an entry into
   * readable text on demand.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache of the same size as the table; a null slot means that entry has not been decrypted yet,
   * and a filled slot is returned without further work.
   */
  private static final String[] decryptedStrings = new String[3];

  // Unpacks the length-prefixed chunks of the string table and removes their first XOR layer
  static {
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // The first chunk is 'P' (80) characters long; after each chunk, the character that follows it
    // gives the next chunk's length.
    char chunkLength = 'P';
    int offset = -1;
    while (true) {
      // offset sits on a length character, so stepping past it gives the chunk start; on the first
      // pass it moves from -1 to 0.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The per-character key cycles through seven values by position in the chunk, and each
        // character is XORed with 61 XOR that value; index 8 uses case 8 % 7 = 1.
        switch (index % 7) {
          case 0: key = 56; break;
          case 1: key = 79; break;
          case 2: key = 24; break;
          case 3: key = 104; break;
          case 4: key = 76; break;
          case 5: key = 106; break;
          default: key = 9; break;
        }
        chars[index] = (char) (chars[index] ^ (61 ^ key));
        index++;
      } while (index < chars.length);
      strings[count++] = new String(chars).intern();
      // The loop goes on while the advanced offset is still inside the packed text, reading the
      // next length there, and stops otherwise.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encryptedStrings = strings;
  }

  // Decrypts the table entry selected by the seeds and caches the result
  private static String decryptString(int seed, int seed2, int seed3) {
    // Table index: first and third arguments XORed with a fixed value and masked to 16 bits, and
    // it has to fall within the three-entry table; seed 24588 with seed3 0 gives index 1.
    int hash = (seed ^ seed3 ^ 24589) & 65535;
    String g = decryptedStrings[hash];
    if (g == null) {
      char[] values = encryptedStrings[hash].toCharArray();
      int b;
      // The low byte of the first character picks a starting byte b from a 256-case substitution;
      // that character is then decrypted by the loop below like the rest.
      switch (values[0] & 255) {
        case 0: b = 123; break;
        case 1: b = 103; break;
        case 2: b = 240; break;
        case 3: b = 191; break;
        case 4: b = 105; break;
        case 5: b = 91; break;
        case 6: b = 132; break;
        case 7: b = 133; break;
        case 8: b = 248; break;
        case 9: b = 190; break;
        case 10: b = 96; break;
        case 11: b = 82; break;
        case 12: b = 81; break;
        case 13: b = 27; break;
        case 14: b = 151; break;
        case 15: b = 45; break;
        case 16: b = 242; break;
        case 17: b = 31; break;
        case 18: b = 13; break;
        case 19: b = 122; break;
        case 20: b = 174; break;
        case 21: b = 106; break;
        case 22: b = 3; break;
        case 23: b = 50; break;
        case 24: b = 172; break;
        case 25: b = 128; break;
        case 26: b = 114; break;
        case 27: b = 167; break;
        case 28: b = 85; break;
        case 29: b = 241; break;
        case 30: b = 157; break;
        case 31: b = 168; break;
        case 32: b = 57; break;
        case 33: b = 58; break;
        case 34: b = 175; break;
        case 35: b = 245; break;
        case 36: b = 130; break;
        case 37: b = 116; break;
        case 38: b = 158; break;
        case 39: b = 1; break;
        case 40: b = 2; break;
        case 41: b = 66; break;
        case 42: b = 5; break;
        case 43: b = 177; break;
        case 44: b = 181; break;
        case 45: b = 77; break;
        case 46: b = 10; break;
        case 47: b = 76; break;
        case 48: b = 178; break;
        case 49: b = 74; break;
        case 50: b = 16; break;
        case 51: b = 232; break;
        case 52: b = 180; break;
        case 53: b = 53; break;
        case 54: b = 126; break;
        case 55: b = 6; break;
        case 56: b = 70; break;
        case 57: b = 246; break;
        case 58: b = 139; break;
        case 59: b = 35; break;
        case 60: b = 207; break;
        case 61: b = 226; break;
        case 62: b = 147; break;
        case 63: b = 80; break;
        case 64: b = 195; break;
        case 65: b = 125; break;
        case 66: b = 161; break;
        case 67: b = 220; break;
        case 68: b = 61; break;
        case 69: b = 231; break;
        case 70: b = 137; break;
        case 71: b = 47; break;
        case 72: b = 163; break;
        case 73: b = 199; break;
        case 74: b = 215; break;
        case 75: b = 25; break;
        case 76: b = 95; break;
        case 77: b = 18; break;
        case 78: b = 8; break;
        case 79: b = 230; break;
        case 80: b = 97; break;
        case 81: b = 200; break;
        case 82: b = 197; break;
        case 83: b = 49; break;
        case 84: b = 193; break;
        case 85: b = 179; break;
        case 86: b = 243; break;
        case 87: b = 63; break;
        case 88: b = 39; break;
        case 89: b = 253; break;
        case 90: b = 21; break;
        case 91: b = 244; break;
        case 92: b = 131; break;
        case 93: b = 19; break;
        case 94: b = 24; break;
        case 95: b = 37; break;
        case 96: b = 173; break;
        case 97: b = 22; break;
        case 98: b = 72; break;
        case 99: b = 203; break;
        case 100: b = 212; break;
        case 101: b = 145; break;
        case 102: b = 107; break;
        case 103: b = 86; break;
        case 104: b = 252; break;
        case 105: b = 129; break;
        case 106: b = 111; break;
        case 107: b = 34; break;
        case 108: b = 68; break;
        case 109: b = 54; break;
        case 110: b = 118; break;
        case 111: b = 214; break;
        case 112: b = 235; break;
        case 113: b = 183; break;
        case 114: b = 249; break;
        case 115: b = 46; break;
        case 116: b = 65; break;
        case 117: b = 78; break;
        case 118: b = 99; break;
        case 119: b = 79; break;
        case 120: b = 236; break;
        case 121: b = 208; break;
        case 122: b = 17; break;
        case 123: b = 73; break;
        case 124: b = 224; break;
        case 125: b = 90; break;
        case 126: b = 187; break;
        case 127: b = 62; break;
        case 128: b = 60; break;
        case 129: b = 159; break;
        case 130: b = 98; break;
        case 131: b = 166; break;
        case 132: b = 251; break;
        case 133: b = 155; break;
        case 134: b = 127; break;
        case 135: b = 75; break;
        case 136: b = 209; break;
        case 137: b = 71; break;
        case 138: b = 29; break;
        case 139: b = 238; break;
        case 140: b = 234; break;
        case 141: b = 9; break;
        case 142: b = 142; break;
        case 143: b = 162; break;
        case 144: b = 222; break;
        case 145: b = 30; break;
        case 146: b = 51; break;
        case 147: b = 36; break;
        case 148: b = 119; break;
        case 149: b = 176; break;
        case 150: b = 227; break;
        case 151: b = 206; break;
        case 152: b = 150; break;
        case 153: b = 136; break;
        case 154: b = 228; break;
        case 155: b = 229; break;
        case 156: b = 52; break;
        case 157: b = 23; break;
        case 158: b = 7; break;
        case 159: b = 83; break;
        case 160: b = 20; break;
        case 161: b = 218; break;
        case 162: b = 213; break;
        case 163: b = 121; break;
        case 164: b = 42; break;
        case 165: b = 149; break;
        case 166: b = 56; break;
        case 167: b = 198; break;
        case 168: b = 100; break;
        case 169: b = 143; break;
        case 170: b = 153; break;
        case 171: b = 4; break;
        case 172: b = 12; break;
        case 173: b = 164; break;
        case 174: b = 88; break;
        case 175: b = 237; break;
        case 176: b = 64; break;
        case 177: b = 55; break;
        case 178: b = 110; break;
        case 179: b = 185; break;
        case 180: b = 189; break;
        case 181: b = 89; break;
        case 182: b = 94; break;
        case 183: b = 93; break;
        case 184: b = 32; break;
        case 185: b = 92; break;
        case 186: b = 140; break;
        case 187: b = 204; break;
        case 188: b = 154; break;
        case 189: b = 41; break;
        case 190: b = 40; break;
        case 191: b = 59; break;
        case 192: b = 186; break;
        case 193: b = 101; break;
        case 194: b = 109; break;
        case 195: b = 255; break;
        case 196: b = 182; break;
        case 197: b = 14; break;
        case 198: b = 0; break;
        case 199: b = 11; break;
        case 200: b = 146; break;
        case 201: b = 38; break;
        case 202: b = 120; break;
        case 203: b = 211; break;
        case 204: b = 250; break;
        case 205: b = 210; break;
        case 206: b = 225; break;
        case 207: b = 69; break;
        case 208: b = 148; break;
        case 209: b = 223; break;
        case 210: b = 254; break;
        case 211: b = 170; break;
        case 212: b = 44; break;
        case 213: b = 113; break;
        case 214: b = 156; break;
        case 215: b = 171; break;
        case 216: b = 102; break;
        case 217: b = 219; break;
        case 218: b = 48; break;
        case 219: b = 192; break;
        case 220: b = 124; break;
        case 221: b = 165; break;
        case 222: b = 184; break;
        case 223: b = 201; break;
        case 224: b = 233; break;
        case 225: b = 138; break;
        case 226: b = 152; break;
        case 227: b = 104; break;
        case 228: b = 217; break;
        case 229: b = 15; break;
        case 230: b = 112; break;
        case 231: b = 135; break;
        case 232: b = 108; break;
        case 233: b = 43; break;
        case 234: b = 84; break;
        case 235: b = 205; break;
        case 236: b = 134; break;
        case 237: b = 115; break;
        case 238: b = 247; break;
        case 239: b = 67; break;
        case 240: b = 221; break;
        case 241: b = 144; break;
        case 242: b = 188; break;
        case 243: b = 26; break;
        case 244: b = 196; break;
        case 245: b = 141; break;
        case 246: b = 33; break;
        case 247: b = 216; break;
        case 248: b = 169; break;
        case 249: b = 160; break;
        case 250: b = 117; break;
        case 251: b = 28; break;
        case 252: b = 87; break;
        case 253: b = 194; break;
        case 254: b = 202; break;
        default: b = 239;
      }

      // seed2 is combined with seed3 before its low byte and second byte become two running keys,
      // one for even positions and one for odd.
      seed2 ^= seed3;

      int size = seed2 & 255;
      int size2 = (seed2 & 65535) >>> 8;

      // Subtraction wraps into 0..255: a low byte of 5 with b = 9 gives -4, then 252.
      size -= b;
      if (size < 0) size += 256;
      size2 -= b;
      if (size2 < 0) size2 += 256;

      // Each key is rotated right by three bits within a byte and mixed with the character just
      // decrypted, so every output depends on all earlier ones of the same parity; key 1 rotates
      // to 32 before the XOR.
      for (int i = 0; i < values.length; i++) {
        if (i % 2 == 0) {
          values[i] ^= size;
          size = ((size >>> 3 | size << 5) ^ values[i]) & 255;
        } else {
          values[i] ^= size2;
          size2 = ((size2 >>> 3 | size2 << 5) ^ values[i]) & 255;
        }
      }

      // Interned and cached, so later calls that hit the same index return this same String
      // instance.
      g = new String(values).intern();
      decryptedStrings[hash] = g;
    }
    return g;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at the call sites, so the unchecked cast lets checked
    // exceptions pass without a throws clause; nothing is ever returned, and the declared return
    // type only lets callers write throw rethrow(...) as a terminating statement.
    throw (T) thrown;
  }
}
