/*
 * Completes a license activation after an earlier check has stored its outcome in errorRef.
 * runActivation may reload a license from serverUrl and turns the stored exception into a message.
 * It then installs the loaded panel and posts or clears a notification, shows a license dialog, or
 * copies a name and value from the panel onto updatable. onLicenseUpdated repeats that copy,
 * picking the receiver from the sign of the status code. Nearly every member is reached through
 * MemberResolver, which maps a numeric id plus a 64-bit seed to a Field or Method. Whatever
 * runActivation stores in newLicenseRef is what onLicenseUpdated later reads.
 */
package com.intellij.ide.P.security;

import com.intellij.ide.licensing.LicenseData;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.dialogs.LicenseCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.common.util.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the inputs of one activation attempt; the fields are never reassigned, but both Ref
 * objects are mutable containers handed in by the caller, so values set here are visible to anyone
 * else holding them.
 */
class LicenseActivator implements LicenseCallback {
  /**
   * Receiver of most reflective calls: the state holder, loader, activity check, apply, install
   * and store all start from it.
   */
  final Updatable updatable;
  /**
   * Holds the CheckException from an earlier check, or null; its concrete subtype picks the
   * message branch in runActivation.
   */
  final Ref errorRef;
  /**
   * When true, a trial or expired result triggers a load attempt from serverUrl before any message
   * is built.
   */
  final boolean allowOldTicketReuse;
  /**
   * Used only by the load call, alongside loadKey.
   */
  final String serverUrl;
  /**
   * Holds the ConfirmablePanel to install; runActivation overwrites it after a reload attempt,
   * even with null, and both callbacks read it back.
   */
  final Ref newLicenseRef;

  LicenseActivator(Updatable updatable,
                   Ref errorRef,
                   boolean allowOldTicketReuse,
                   String serverUrl,
                   Ref newLicenseRef) {
    this.updatable = updatable;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs in a fixed order: reset state, optional reload, message selection, activity check, then
   * the active or inactive tail. Every reflective call unwraps InvocationTargetException, and the
   * outer catch passes the throwable through variationOf. Callers therefore see the callee's
   * original exception, unwrapped and undeclared.
   */
  @Override
  public void runActivation(Application app) {
    try {
      // Members of other classes are resolved reflectively from encoded ids; the derived keys are passed along as extra arguments.
      long seed = 69307259902395L;
      // Each per-call key is the seed XORed with a fixed constant. Some keys are also split into
      // an int, a short and an int, the same split onLicenseUpdated reverses to rebuild its seed.
      long loadKey = seed ^ 0x59c728991bb3L;
      long errorKey = seed ^ 0x45b5fc05e751L;
      // For a key 0x0000_1234_5678_9ABC the parts are 0x1234 (bits 32 and up), 0x5678 (shift left
      // 32 then unsigned right 48 keeps bits 16 to 31) and 0x9ABC (shift left 48 then right 48
      // keeps bits 0 to 15).
      int errorKeyHigh = (int) (errorKey >>> 32);
      int errorKeyMiddle = (int) (errorKey << 32 >>> 48);
      int errorKeyLow = (int) (errorKey << 48 >>> 48);
      long messageKey = seed ^ 0x94fba047350L;
      long expiredInfoKey = seed ^ 0x90c61e66744L;
      long expiredMessageKey = seed ^ 0x633500dcd5aL;
      int expiredKeyHigh = (int) (expiredMessageKey >>> 32);
      int expiredKeyMiddle = (int) (expiredMessageKey << 32 >>> 48);
      int expiredKeyLow = (int) (expiredMessageKey << 48 >>> 48);
      long checkKey = seed ^ 0x5743c6c834c0L;
      long applyKey = seed ^ 0x6c5c1bf0c265L;
      long uiKey = seed ^ 0x177c1203c8aaL;
      long installKey = seed ^ 0x1139885efbaL;
      int installKeyHigh = (int) (installKey >>> 32);
      int installKeyMiddle = (int) (installKey << 32 >>> 48);
      int installKeyLow = (int) (installKey << 48 >>> 48);
      long notifyKey = seed ^ 0x378d8529f39eL;
      long expireKey = seed ^ 0x7a2c0da37f32L;
      long sourceKey = seed ^ 0x2d7253d9463L;
      int sourceKeyHigh = (int) (sourceKey >>> 32);
      int sourceKeyMiddle = (int) (sourceKey << 32 >>> 48);
      int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
      long dataKey = seed ^ 0x3d04fbfecf85L;
      long dialogKey = seed ^ 0x2c54f8a55740L;
      int dialogKeyHigh = (int) (dialogKey >>> 32);
      int dialogKeyMiddle = (int) (dialogKey << 32 >>> 48);
      int dialogKeyLow = (int) (dialogKey << 48 >>> 48);
      long nameKey = seed ^ 0x3943176a7968L;
      long valueKey = seed ^ 0x2f5d45bbcc56L;
      long storeKey = seed ^ 0x572fe0487d2cL;

      // Resets a state holder, read from a field of updatable, by invoking one of its methods with
      // false before anything is decided.
      Object stateHolder = MemberResolver.field(6605906461277802723L, seed).get(updatable);
      Object[] stateArgs = MemberResolver.args(false);
      Method stateUpdate = MemberResolver.method(6351517151241453008L, seed);
      try {
        // Rethrowing the target makes the invoked method's own exception surface instead of the
        // reflective wrapper; every invoke below follows the same pattern.
        stateUpdate.invoke(stateHolder, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A null here leaves errorMessage null through every branch, since no instanceof test
      // matches null.
      CheckException ex = (CheckException)errorRef.get();
      String errorMessage = null;
      // Reload is tried only for trial and expired results and only with allowOldTicketReuse set;
      // every other type goes straight to message selection.
      if (allowOldTicketReuse && (ex instanceof TrialLicense || ex instanceof ExpiredLicenseException)) {
        ConfirmablePanel loaded = null;
        String loadError = null;
        try {
          Object[] loadArgs = MemberResolver.args(serverUrl, loadKey);
          Method load = MemberResolver.method(6604179709319972699L, seed);
          try {
            loaded = (ConfirmablePanel)load.invoke(updatable, loadArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (ReflectionException re) {
          // A ReflectionException is described by invoking a method on the exception itself, while
          // a LicenseLoadException contributes its message; in both cases loaded stays null and
          // loadError carries the reason.
          Object[] describeArgs = MemberResolver.noArgs();
          Method describe = MemberResolver.method(6506204595099535129L, seed);
          try {
            loadError = (String)describe.invoke(re, describeArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (LicenseLoadException e) {
          loadError = e.getMessage();
        }
        // Set even when loading failed, so a panel already in the reference is replaced by null.
        newLicenseRef.set(loaded);
        // Only a failed trial reload builds a message here, with the load error as detail. A
        // failed expired reload leaves errorMessage null, so the expired branch below formats it.
        if (loaded == null && ex instanceof TrialLicense) {
          Object[] buildArgs = MemberResolver.args(errorKeyHigh, (short)errorKeyMiddle, ex, loadError, errorKeyLow);
          Method build = MemberResolver.method(6603709832431243658L, seed);
          try {
            errorMessage = (String)build.invoke(null, buildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Reached with a null message in every case except a failed trial reload. A trial whose
      // reload succeeded is built here again with a null detail.
      if (errorMessage == null) {
        if (ex instanceof TrialLicense) {
          // The static builder receives the error key split into int, short and int, placed around
          // the exception and its detail.
          Object[] buildArgs = MemberResolver.args(errorKeyHigh, (short)errorKeyMiddle, ex, null, errorKeyLow);
          Method build = MemberResolver.method(6603709832431243658L, seed);
          try {
            errorMessage = (String)build.invoke(null, buildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (ex instanceof ServerLicenseError) {
          // Server errors use as detail a decoded string, turned into text by a static call with
          // messageKey and an empty argument array.
          short middle = (short)errorKeyMiddle;
          Object[] textArgs = MemberResolver.args(decompile(627301020 + (char) -15407, 627432090 - (char) -6696, (int)seed),
                                                  messageKey, new Object[0]);
          Method text = MemberResolver.method(6358594730881605208L, seed);
          Object detail;
          try {
            detail = text.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] buildArgs = MemberResolver.args(errorKeyHigh, middle, ex, detail, errorKeyLow);
          Method build = MemberResolver.method(6603709832431243658L, seed);
          try {
            errorMessage = (String)build.invoke(null, buildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (ex instanceof OfflineLicense) {
          // Mirrors the server branch, with a different decoded entry.
          short middle = (short)errorKeyMiddle;
          Object[] textArgs = MemberResolver.args(decompile(627301020 + (char) -15408, 627301020 + (char) -14462, (int)seed),
                                                  messageKey, new Object[0]);
          Method text = MemberResolver.method(6358594730881605208L, seed);
          Object detail;
          try {
            detail = text.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] buildArgs = MemberResolver.args(errorKeyHigh, middle, ex, detail, errorKeyLow);
          Method build = MemberResolver.method(6603709832431243658L, seed);
          try {
            errorMessage = (String)build.invoke(null, buildArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (ex instanceof ExpiredLicenseException) {
          // Expired results combine the exception's own message with detail fetched from the
          // exception. They use a different builder whose arguments interleave the expired key
          // parts with those values.
          ExpiredLicenseException eole = (ExpiredLicenseException)ex;
          String message = eole.getMessage();
          Object[] infoArgs = MemberResolver.args(expiredInfoKey);
          Method info = MemberResolver.method(6604488160059476116L, seed);
          Object detail;
          try {
            detail = info.invoke(eole, infoArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] formatArgs = MemberResolver.args(message, expiredKeyHigh, detail, (short)expiredKeyMiddle, expiredKeyLow);
          Method format = MemberResolver.method(6505749327362359352L, seed);
          try {
            errorMessage = (String)format.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Read after the reload step, so it is either the panel just loaded or whatever the
      // reference already held when no reload ran.
      ConfirmablePanel panel = (ConfirmablePanel)newLicenseRef.get();

      Object[] checkArgs = MemberResolver.args(checkKey);
      Method check = MemberResolver.method(6505830527598827050L, seed);
      boolean active;
      try {
        // The boxed result from the activity check on updatable chooses between the two tails
        // below.
        active = (Boolean)check.invoke(updatable, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Active tail: apply the panel (possibly null), refresh the UI object held by updatable,
      // then derive the title used by both the notification and the dialog; this branch always
      // ends in return.
      if (active) {
        Object[] applyArgs = MemberResolver.args(panel, applyKey);
        Method apply = MemberResolver.method(6349458862871164695L, seed);
        try {
          apply.invoke(updatable, applyArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object ui = MemberResolver.field(6603220567659757745L, seed).get(updatable);
        Object[] uiArgs = MemberResolver.args(uiKey);
        Method refresh = MemberResolver.method(6344017373998332174L, seed);
        try {
          refresh.invoke(ui, uiArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] titleArgs = MemberResolver.args(decompile(627301020 + (char) -15405, 627301020 + (char) -23118, (int)seed),
                                                 messageKey, new Object[0]);
        Method text = MemberResolver.method(6358594730881605208L, seed);
        String title;
        try {
          title = (String)text.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // With a panel, the panel is installed and then reported. An expired result is never
        // notified here, and a null exception clears older notifications instead, so an expired
        // result with a panel gets neither.
        if (panel != null) {
          Object[] installArgs = MemberResolver.args(installKeyHigh, (short)installKeyMiddle, panel, installKeyLow);
          Method install = MemberResolver.method(6600487186356862732L, seed);
          try {
            install.invoke(updatable, installArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The posted notification and the expiry filter share ERROR, so only error notifications
          // are matched for removal.
          NotificationType type = NotificationType.ERROR;
          if (errorMessage != null && !(ex instanceof ExpiredLicenseException)) {
            Object[] notifyArgs = MemberResolver.args(title, notifyKey, errorMessage, type);
            Method notify = MemberResolver.method(6608706356010469924L, seed);
            try {
              notify.invoke(null, notifyArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          else if (ex == null) {
            // Drops earlier error notifications that carry the same title.
            Object[] expireArgs = MemberResolver.args((Predicate<Notification>)n -> isMatchingNotification(type, title, n), expireKey);
            Method expire = MemberResolver.method(6369688519277487931L, seed);
            try {
              expire.invoke(null, expireArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // Without a panel, the object in the source field may handle the case itself. The dialog
          // is skipped only when that object is a LicenseSource and its check returns true.
          boolean handled = false;
          if (MemberResolver.field(6610257221860285232L, seed).get(updatable) instanceof LicenseSource) {
            // The field is read a second time for the cast; a failed instanceof, including a null
            // field, leaves handled false.
            LicenseSource source = (LicenseSource)MemberResolver.field(6610257221860285232L, seed).get(updatable);
            Object[] sourceArgs = MemberResolver.args(sourceKeyHigh, (short)sourceKeyMiddle, sourceKeyLow);
            Method sourceCheck = MemberResolver.method(6505916633970522511L, seed);
            try {
              handled = (Boolean)sourceCheck.invoke(source, sourceArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          if (!handled) {
            // Shows a dialog built from the source's LicenseData, passing the application, the
            // optional title and message pair, and the dialog key parts.
            LicenseUi licenseUi = (LicenseUi)MemberResolver.field(6603220567659757745L, seed).get(updatable);
            Object sourceHolder = MemberResolver.field(6610257221860285232L, seed).get(updatable);
            Object[] dataArgs = MemberResolver.args(dataKey);
            Method data = MemberResolver.method(6356042232962950912L, seed);
            LicenseData licenseData;
            try {
              licenseData = (LicenseData)data.invoke(sourceHolder, dataArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An offline error gives a pair of the decoded title and the built message; a null
            // exception leaves errorMessage null and passes null.
            ValuePair errorInfo = errorMessage != null ? new ValuePair<>(title, errorMessage) : null;
            Object[] dialogArgs = MemberResolver.args(app, licenseData, errorInfo, dialogKeyHigh, (short)dialogKeyMiddle, dialogKeyLow);
            Method show = MemberResolver.method(6355351047475705106L, seed);
            try {
              show.invoke(licenseUi, dialogArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        return;
      }

      // Inactive tail: without a panel nothing further happens.
      if (panel == null) {
        return;
      }
      // Copies a name and a value read from the panel onto updatable through a store call that
      // takes its key between them; onLicenseUpdated performs the same copy.
      Object[] nameArgs = MemberResolver.args(nameKey);
      Method name = MemberResolver.method(6603942773273554421L, seed);
      Object panelName;
      try {
        panelName = name.invoke(panel, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = MemberResolver.args(valueKey);
      Method value = MemberResolver.method(6603443705944957530L, seed);
      Object panelValue;
      try {
        panelValue = value.invoke(panel, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberResolver.args(panelName, storeKey, panelValue);
      Method store = MemberResolver.method(6601817945910372721L, seed);
      try {
        store.invoke(updatable, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable enigma) {
      // variationOf rethrows without wrapping, so checked exceptions from the callees leave this
      // method although it declares none.
      throw variationOf(enigma);
    }
  }

  /**
   * Handles a later status update; the three parameters are the high, middle and low parts of this
   * method's seed, in the same int, short, int split runActivation uses for its keys.
   */
  @Override
  public void onLicenseUpdated(int statusCode, short code, int key) {
    try {
      // statusCode fills bits 32 to 63, the 16 bits of code land in bits 16 to 31, and the low 16
      // bits of key fill bits 0 to 15. For statusCode 1, code 2 and key 3 the seed is
      // 0x0000_0001_0002_0003. Shifting left by 48 first discards sign extension, so a negative
      // code or key contributes only its own 16 bits.
      long seed = (long)statusCode << 32 | (long)code << 48 >>> 32 | (long)key << 48 >>> 48;
      long nameKey = seed ^ 0x54c5b82162dbL;
      long valueKey = seed ^ 0x42dbeaf0d7e5L;
      long storeKey = seed ^ 0x3aa94f03669fL;

      // Same reset as in runActivation, resolved with this method's own ids and seed.
      Object stateHolder = MemberResolver.field(4620562839195667280L, seed).get(updatable);
      Object[] stateArgs = MemberResolver.args(false);
      Method stateUpdate = MemberResolver.method(4870206165269030499L, seed);
      try {
        stateUpdate.invoke(stateHolder, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ConfirmablePanel panel = (ConfirmablePanel)newLicenseRef.get();
      Object target = panel;
      // A non-negative status needs a panel and stores onto updatable. A negative status skips
      // that check and stores onto the panel itself. Thus statusCode 0 with no panel returns at
      // once, while statusCode -1 continues with the panel as target.
      if (statusCode >= 0) {
        if (target == null) {
          return;
        }
        target = updatable;
      }
      Object[] nameArgs = MemberResolver.args(nameKey);
      Method name = MemberResolver.method(4618027383603164742L, seed);
      Object panelName;
      try {
        // Name and value are always read from the panel, whichever object receives the store.
        panelName = name.invoke(panel, nameArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] valueArgs = MemberResolver.args(valueKey);
      Method value = MemberResolver.method(4618239755403426281L, seed);
      Object panelValue;
      try {
        panelValue = value.invoke(panel, valueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = MemberResolver.args(panelName, storeKey, panelValue);
      Method store = MemberResolver.method(4624409528572736194L, seed);
      try {
        store.invoke(target, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable enigma) {
      throw variationOf(enigma);
    }
  }

  /**
   * Body of the expiry predicate. The notification must have the same enum constant as its type,
   * and the titles are then compared by a static method resolved from its id, with the expected
   * title first.
   */
  private static boolean isMatchingNotification(NotificationType type, String title, Notification notification) {
    try {
      long seed = 58281907178906L;
      // Reference comparison is exact for enum constants and rejects other types before any
      // reflective call.
      if (type != notification.getType()) return false;
      String nTitle = notification.getTitle();
      Object[] compareArgs = MemberResolver.args(title, nTitle);
      Method compare = MemberResolver.method(-3731412401119148774L, seed);
      try {
        return (Boolean)compare.invoke(null, compareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable th) {
      throw variationOf(th);
    }
  }

  // Decodes one of the class's encoded strings and caches the result.
  private static String decompile(int indexBits, int keyBits, int seed) {
    // The low 16 bits of indexBits XOR seed XOR the mask select the slot, which must fall inside
    // the three-entry arrays; equal inputs always reach the same slot.
    int val = (indexBits ^ seed ^ 0xffffc7d6) & 0xffff;
    // A filled slot is returned as is, so each entry is decoded at most once in the
    // single-threaded case.
    if (obfuscatedStrings[val] != null) return obfuscatedStrings[val];
    char[] chars = encodedStrings[val].toCharArray();
    int keyHash;
    // The low byte of the first, still-encoded character picks a table value; the cases cover 0 to
    // 254, and default handles 255.
    switch (chars[0] & 0xff) {
      case 0: keyHash = 144; break;
      case 1: keyHash =   2; break;
      case 2: keyHash = 119; break;
      case 3: keyHash = 109; break;
      case 4: keyHash = 171; break;
      case 5: keyHash = 186; break;
      case 6: keyHash = 163; break;
      case 7: keyHash =  93; break;
      case 8: keyHash = 143; break;
      case 9: keyHash =  51; break;
      case 10: keyHash = 240; break;
      case 11: keyHash = 197; break;
      case 12: keyHash =  38; break;
      case 13: keyHash =  40; break;
      case 14: keyHash = 151; break;
      case 15: keyHash =  58; break;
      case 16: keyHash =  64; break;
      case 17: keyHash = 101; break;
      case 18: keyHash =  57; break;
      case 19: keyHash = 123; break;
      case 20: keyHash = 218; break;
      case 21: keyHash = 158; break;
      case 22: keyHash =  19; break;
      case 23: keyHash =  56; break;
      case 24: keyHash =  83; break;
      case 25: keyHash = 229; break;
      case 26: keyHash =   6; break;
      case 27: keyHash = 174; break;
      case 28: keyHash = 201; break;
      case 29: keyHash = 204; break;
      case 30: keyHash = 114; break;
      case 31: keyHash = 255; break;
      case 32: keyHash = 122; break;
      case 33: keyHash = 178; break;
      case 34: keyHash = 130; break;
      case 35: keyHash =  91; break;
      case 36: keyHash = 111; break;
      case 37: keyHash = 135; break;
      case 38: keyHash =  54; break;
      case 39: keyHash = 165; break;
      case 40: keyHash =  94; break;
      case 41: keyHash =  20; break;
      case 42: keyHash = 170; break;
      case 43: keyHash = 225; break;
      case 44: keyHash =  31; break;
      case 45: keyHash = 116; break;
      case 46: keyHash =  78; break;
      case 47: keyHash =  75; break;
      case 48: keyHash =  48; break;
      case 49: keyHash =  30; break;
      case 50: keyHash = 249; break;
      case 51: keyHash =  35; break;
      case 52: keyHash =  26; break;
      case 53: keyHash =  53; break;
      case 54: keyHash =  76; break;
      case 55: keyHash = 117; break;
      case 56: keyHash = 209; break;
      case 57: keyHash =  79; break;
      case 58: keyHash = 138; break;
      case 59: keyHash = 173; break;
      case 60: keyHash =  39; break;
      case 61: keyHash = 188; break;
      case 62: keyHash = 157; break;
      case 63: keyHash = 254; break;
      case 64: keyHash =  27; break;
      case 65: keyHash = 245; break;
      case 66: keyHash = 108; break;
      case 67: keyHash = 200; break;
      case 68: keyHash = 168; break;
      case 69: keyHash = 145; break;
      case 70: keyHash =  62; break;
      case 71: keyHash = 251; break;
      case 72: keyHash = 150; break;
      case 73: keyHash = 226; break;
      case 74: keyHash = 192; break;
      case 75: keyHash = 105; break;
      case 76: keyHash =  87; break;
      case 77: keyHash = 113; break;
      case 78: keyHash = 132; break;
      case 79: keyHash = 110; break;
      case 80: keyHash =  14; break;
      case 81: keyHash = 136; break;
      case 82: keyHash = 232; break;
      case 83: keyHash = 153; break;
      case 84: keyHash = 160; break;
      case 85: keyHash =  23; break;
      case 86: keyHash =  66; break;
      case 87: keyHash = 141; break;
      case 88: keyHash = 244; break;
      case 89: keyHash =  84; break;
      case 90: keyHash = 103; break;
      case 91: keyHash = 164; break;
      case 92: keyHash = 148; break;
      case 93: keyHash =  65; break;
      case 94: keyHash =  89; break;
      case 95: keyHash = 242; break;
      case 96: keyHash = 172; break;
      case 97: keyHash = 162; break;
      case 98: keyHash = 221; break;
      case 99: keyHash =   8; break;
      case 100: keyHash =  21; break;
      case 101: keyHash = 154; break;
      case 102: keyHash = 212; break;
      case 103: keyHash = 228; break;
      case 104: keyHash =  50; break;
      case 105: keyHash = 100; break;
      case 106: keyHash = 118; break;
      case 107: keyHash = 166; break;
      case 108: keyHash =  49; break;
      case 109: keyHash =   0; break;
      case 110: keyHash =  46; break;
      case 111: keyHash = 195; break;
      case 112: keyHash = 182; break;
      case 113: keyHash = 202; break;
      case 114: keyHash = 104; break;
      case 115: keyHash =  59; break;
      case 116: keyHash =  61; break;
      case 117: keyHash = 159; break;
      case 118: keyHash =  13; break;
      case 119: keyHash = 191; break;
      case 120: keyHash = 155; break;
      case 121: keyHash = 126; break;
      case 122: keyHash = 180; break;
      case 123: keyHash = 235; break;
      case 124: keyHash =  52; break;
      case 125: keyHash =  22; break;
      case 126: keyHash =  47; break;
      case 127: keyHash =  99; break;
      case 128: keyHash = 194; break;
      case 129: keyHash = 185; break;
      case 130: keyHash =  81; break;
      case 131: keyHash = 196; break;
      case 132: keyHash =  97; break;
      case 133: keyHash = 203; break;
      case 134: keyHash = 227; break;
      case 135: keyHash = 211; break;
      case 136: keyHash = 139; break;
      case 137: keyHash = 107; break;
      case 138: keyHash =  41; break;
      case 139: keyHash = 210; break;
      case 140: keyHash =  68; break;
      case 141: keyHash = 236; break;
      case 142: keyHash =  34; break;
      case 143: keyHash =  28; break;
      case 144: keyHash =  96; break;
      case 145: keyHash = 187; break;
      case 146: keyHash =  63; break;
      case 147: keyHash = 213; break;
      case 148: keyHash =  10; break;
      case 149: keyHash = 102; break;
      case 150: keyHash = 140; break;
      case 151: keyHash = 112; break;
      case 152: keyHash =  98; break;
      case 153: keyHash = 149; break;
      case 154: keyHash =  16; break;
      case 155: keyHash = 189; break;
      case 156: keyHash = 222; break;
      case 157: keyHash =  88; break;
      case 158: keyHash = 193; break;
      case 159: keyHash = 127; break;
      case 160: keyHash =  12; break;
      case 161: keyHash =  73; break;
      case 162: keyHash = 217; break;
      case 163: keyHash = 219; break;
      case 164: keyHash = 147; break;
      case 165: keyHash =  18; break;
      case 166: keyHash =   3; break;
      case 167: keyHash = 129; break;
      case 168: keyHash = 215; break;
      case 169: keyHash =  44; break;
      case 170: keyHash = 237; break;
      case 171: keyHash =  92; break;
      case 172: keyHash = 142; break;
      case 173: keyHash = 184; break;
      case 174: keyHash = 176; break;
      case 175: keyHash =  25; break;
      case 176: keyHash = 233; break;
      case 177: keyHash =  37; break;
      case 178: keyHash =  43; break;
      case 179: keyHash = 247; break;
      case 180: keyHash =  15; break;
      case 181: keyHash = 220; break;
      case 182: keyHash = 120; break;
      case 183: keyHash =  60; break;
      case 184: keyHash = 252; break;
      case 185: keyHash = 183; break;
      case 186: keyHash = 207; break;
      case 187: keyHash = 106; break;
      case 188: keyHash = 246; break;
      case 189: keyHash =  95; break;
      case 190: keyHash = 253; break;
      case 191: keyHash = 238; break;
      case 192: keyHash =  29; break;
      case 193: keyHash =  85; break;
      case 194: keyHash = 175; break;
      case 195: keyHash =   1; break;
      case 196: keyHash = 223; break;
      case 197: keyHash = 161; break;
      case 198: keyHash = 230; break;
      case 199: keyHash = 156; break;
      case 200: keyHash = 134; break;
      case 201: keyHash =  32; break;
      case 202: keyHash = 214; break;
      case 203: keyHash =  45; break;
      case 204: keyHash = 243; break;
      case 205: keyHash = 216; break;
      case 206: keyHash =  71; break;
      case 207: keyHash =   4; break;
      case 208: keyHash =  24; break;
      case 209: keyHash = 234; break;
      case 210: keyHash =  33; break;
      case 211: keyHash =  17; break;
      case 212: keyHash = 115; break;
      case 213: keyHash = 179; break;
      case 214: keyHash =  77; break;
      case 215: keyHash = 137; break;
      case 216: keyHash =  67; break;
      case 217: keyHash = 152; break;
      case 218: keyHash =  55; break;
      case 219: keyHash = 128; break;
      case 220: keyHash = 208; break;
      case 221: keyHash =  69; break;
      case 222: keyHash = 169; break;
      case 223: keyHash = 121; break;
      case 224: keyHash =  82; break;
      case 225: keyHash = 131; break;
      case 226: keyHash = 239; break;
      case 227: keyHash =   9; break;
      case 228: keyHash = 224; break;
      case 229: keyHash =  86; break;
      case 230: keyHash =  80; break;
      case 231: keyHash = 198; break;
      case 232: keyHash = 181; break;
      case 233: keyHash = 177; break;
      case 234: keyHash =  72; break;
      case 235: keyHash = 248; break;
      case 236: keyHash =  70; break;
      case 237: keyHash =   7; break;
      case 238: keyHash =  74; break;
      case 239: keyHash =  42; break;
      case 240: keyHash = 133; break;
      case 241: keyHash = 241; break;
      case 242: keyHash = 206; break;
      case 243: keyHash =  90; break;
      case 244: keyHash = 124; break;
      case 245: keyHash = 146; break;
      case 246: keyHash =   5; break;
      case 247: keyHash =  36; break;
      case 248: keyHash = 199; break;
      case 249: keyHash = 250; break;
      case 250: keyHash = 231; break;
      case 251: keyHash = 125; break;
      case 252: keyHash = 167; break;
      case 253: keyHash =  11; break;
      case 254: keyHash = 205; break;
      default: keyHash = 190; break;
    }
    // Both starting keys are bytes of keyBits XOR seed reduced by the table value modulo 256: k
    // from bits 0 to 7, and k2 from bits 8 to 15. A low byte of 5 with a table value of 10 gives k
    // = 5 - 10 + 256 = 251.
    int ka = keyHash, k = (keyBits ^ seed) & 0xFF;
    k -= ka; if (k < 0) k += 256;
    int k2 = ((keyBits ^ seed) & 0xFFFF) >>> 8;
    k2 -= ka; if (k2 < 0) k2 += 256;

    // Even positions use k and odd positions use k2. After each character, its key becomes the
    // decoded character XOR the key rotated right by 3 within 8 bits, so each key depends on every
    // earlier character of its parity. For k = 0x0A the rotation is 0x41: 0x0A >>> 3 is 1, 0x0A <<
    // 5 is 0x140, and their OR masked to 8 bits is 0x41.
    for (int i = 0; i < chars.length; i++) {
      if (i % 2 == 0) {
        chars[i] = (char)(chars[i] ^ k);
        k = (chars[i] ^ (k >>> 3 | k << 5)) & 0xFF;
      }
      else {
        chars[i] = (char)(chars[i] ^ k2);
        k2 = (chars[i] ^ (k2 >>> 3 | k2 << 5)) & 0xFF;
      }
    }
    // Interning before caching means every later lookup of the slot returns the same String
    // instance.
    obfuscatedStrings[val] = new String(chars).intern();
    return obfuscatedStrings[val];
  }

  /**
   * Rethrows any Throwable unchanged while the compiler treats it as unchecked: at the call sites
   * T is inferred as RuntimeException, and the erased cast does nothing at runtime. The
   * RuntimeException return type lets callers write throw variationOf(...) so the compiler sees
   * the path end.
   */
  private static <T extends Throwable> RuntimeException variationOf(Throwable t) throws T {
    throw (T)t;
  }

  private static final String[] encodedStrings, obfuscatedStrings;

  static {
    // Splits one string into length-prefixed chunks: the first length is the initial ch, and each
    // later length is the character just after the previous chunk. Each chunk is XORed position by
    // position and interned into t.
    String encoded = "";
    int encodedLength = encoded.length();
    String[] t = new String[3];
    int count = 0;
    int j = -1;
    char ch = 'P';
    while (true) {
      j++;
      char[] obfuscated = encoded.substring(j, j + ch).toCharArray();
      int used = 0;
      do {
        char obf = obfuscated[used];
        // Each character is XORed with 65 XOR a seven-value cycle keyed by its position, which
        // restarts at every chunk, so positions 0 and 7 share a mask.
        obfuscated[used] = (char)(obf ^ (65 ^ switch (used % 7) {
          case 0 -> 93;
          case 1 -> 66;
          case 2 -> 110;
          case 3 -> 4;
          case 4 -> 16;
          case 5 -> 25;
          default -> 79;
        }));
        used++;
      } while (used < obfuscated.length);

      t[count++] = new String(obfuscated).intern();
      // Moves j onto the next length character; the loop stops when that position reaches the end,
      // and the increment at the top then skips past the length character.
      j += ch;
      if (j >= encodedLength) {
        break;
      }
      ch = encoded.charAt(j);
    }

    encodedStrings = t;
    obfuscatedStrings = new String[3];
  }
}
