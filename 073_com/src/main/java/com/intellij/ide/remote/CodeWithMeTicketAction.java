package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseDescriptor;
import com.intellij.ide.licensing.LicenseSource;
import com.intellij.ide.connection.ApplicationCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.intellij.shared.runtime.errors.GuardedException;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.common.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Turns the outcome of an earlier ticket step into a license update for a ResettableItem, with
 * user feedback as needed. activate reads a CodeWithMeFailure from a Ref and may request an Asset,
 * storing it in another Ref. It then builds error text for the kind of failure, applies and
 * registers the license on the item, and resets the item's dialogs. Next it posts or expires an
 * error notification, may show a license dialog, and may end by passing two values from the
 * license to an update call. refreshTicket repeats the opening state call and that last update,
 * using the Asset held in the Ref. Most field reads and method calls go through ReflectionBridge
 * lookups keyed by long constants plus a per-call key, and every throwable leaves through rethrow.
 */
class CodeWithMeTicketAction implements ApplicationCallback {
  final Ref errorRef;
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  final ResettableItem owner;
  /**
   * Packed string table filled by the static initializer; decodeString indexes it by slot.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings; a null entry means that slot has not yet been decoded.
   */
  private static final String[] decodedStrings;

  // Unpacks the string table: each chunk is XOR-masked with a 7-entry key.
  static {
    // Three slots, one for each distinct slot key passed to decodeString; count is not
    // bounds-checked, so the packed data must hold at most three chunks.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; every later chunk's length is read from the char just after the
    // previous chunk.
    char chunkLength = 'P';
    // Starts at -1 so the pre-increment below lands on 0 for the first chunk; on later passes it
    // skips the length char.
    int offset = -1;
    while (true) {
      offset++;
      // With a first length of n, the first chunk is packed[0, n), the char at n gives the next
      // length m, and the next chunk is packed[n+1, n+1+m).
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask depends only on the position modulo 7, so each chunk is processed with the same
        // repeating seven-step key.
        switch (index % 7) {
          case 0 -> mask = 122;
          case 1 -> mask = 61;
          case 2 -> mask = 44;
          case 3 -> mask = 65;
          case 4 -> mask = 60;
          case 5 -> mask = 112;
          default -> mask = 102;
        }
        // The effective XOR value is 102 ^ mask; for positions 6, 13, 20 and so on the mask is
        // 102, so 102 ^ 102 = 0 leaves those chars unchanged.
        chunk[index] = (char) (chunk[index] ^ (102 ^ mask));
        index++;
      }
      while (index < chunk.length);
      // Interning makes equal entries share one String instance.
      decoded[count++] = new String(chunk).intern();
      // Advances offset onto the next length char; the loop stops once that position reaches the
      // end of the packed data.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    encodedStrings = decoded;
    // Starts empty; decodeString fills slots on demand.
    decodedStrings = new String[3];
  }

  CodeWithMeTicketAction(ResettableItem owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicense) {
    this.owner = owner;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicense;
  }

  /**
   * Runs the whole failure-to-license flow. It switches between two modes on whether
   * LicenseDialogs.flags() returns null, and between branches on the concrete type of the stored
   * failure. The method may stop after showing a dialog, or run through to the final update that
   * reads values from the license.
   */
  @Override
  public void activate(Application application) {
    try {
      // Every seed below is this key XOR a constant, and the same key is passed to each
      // ReflectionBridge lookup, so changing it changes every resolved member and argument.
      long key = 82236376238776L;
      long refreshSeed = key ^ 0x15cb0d249c1cL;
      long describeSeed = key ^ 0x2c9e0ed1e82L;
      // Each seed is split into three ints: bits 32 to 63, bits 24 to 31 (the shift left by 32
      // then right by 56), and bits 0 to 23 (left by 40 then right by 40). For a seed with low 32
      // bits 0xAABBCCDD the middle part is 0xAA and the low part 0xBBCCDD.
      int describeHigh = (int) (describeSeed >>> 32);
      int describeMid = (int) (describeSeed << 32 >>> 56);
      int describeLow = (int) (describeSeed << 40 >>> 40);
      long messageSeed = key ^ 0x3a8419db472aL;
      int messageHigh = (int) (messageSeed >>> 32);
      int messageMid = (int) (messageSeed << 32 >>> 56);
      int messageLow = (int) (messageSeed << 40 >>> 40);
      long detailSeed = key ^ 0x69b431926a58L;
      int detailHigh = (int) (detailSeed >>> 32);
      int detailMid = (int) (detailSeed << 32 >>> 56);
      int detailLow = (int) (detailSeed << 40 >>> 40);
      long refreshErrorSeed = key ^ 0x1a818dfa65cfL;
      int refreshErrorHigh = (int) (refreshErrorSeed >>> 32);
      int refreshErrorMid = (int) (refreshErrorSeed << 32 >>> 56);
      int refreshErrorLow = (int) (refreshErrorSeed << 40 >>> 40);
      long checkSeed = key ^ 0x672115192becL;
      long applySeed = key ^ 0x4d9657a7b66aL;
      int applyHigh = (int) (applySeed >>> 32);
      int applyMid = (int) (applySeed << 32 >>> 56);
      int applyLow = (int) (applySeed << 40 >>> 40);
      long resetSeed = key ^ 0x426752b48437L;
      long registerSeed = key ^ 0x473a22e8edddL;
      int registerHigh = (int) (registerSeed >>> 32);
      int registerMid = (int) (registerSeed << 32 >>> 56);
      int registerLow = (int) (registerSeed << 40 >>> 40);
      long notifySeed = key ^ 0x35827884886cL;
      long expireSeed = key ^ 0x60ae97280af3L;
      int expireHigh = (int) (expireSeed >>> 32);
      int expireMid = (int) (expireSeed << 32 >>> 56);
      int expireLow = (int) (expireSeed << 40 >>> 40);
      long sourceCheckSeed = key ^ 0x3a10c166f728L;
      long descriptorSeed = key ^ 0x54ed08ef03b6L;
      int descriptorHigh = (int) (descriptorSeed >>> 32);
      int descriptorMid = (int) (descriptorSeed << 32 >>> 56);
      int descriptorLow = (int) (descriptorSeed << 40 >>> 40);
      long showSeed = key ^ 0x383cac642013L;
      long firstValueSeed = key ^ 0x6e09efc3a001L;
      long secondValueSeed = key ^ 0x6a3d47d3fe0fL;
      long updateSeed = key ^ 0x18d64825f25cL;

      // Members are resolved reflectively from hashed keys.
      Object ownerItem = ReflectionBridge.field(5287453789245818659L, key).get(this);
      // Reads a field of the object held by this instance and calls a method on it with false,
      // before any failure handling starts.
      Object ownerState = ReflectionBridge.field(5428150734722079655L, key).get(ownerItem);
      Object[] stateArguments = ReflectionBridge.arguments(false);
      Method stateMethod = ReflectionBridge.method(5420700632054232994L, key);
      try {
        stateMethod.invoke(ownerState, stateArguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so the callee's own exception propagates; every
        // reflective call in this class uses the same pattern.
        throw e.getTargetException();
      }
      // The failure may be null, the case in which earlier error notifications are expired further
      // down.
      CodeWithMeFailure failure = (CodeWithMeFailure) ((Ref) ReflectionBridge.field(5287400770497054156L, key).get(this)).get();
      // Whether flags is null selects the mode for the rest of the method: null enables the item
      // check, registration and notifications, while non-null skips them and always shows the
      // dialog.
      int[] flags = LicenseDialogs.flags();
      String errorText = null;

      // With flags null a license is requested only for LicenseFailure or RefreshFailure; with
      // flags set, the boolean field alone decides.
      boolean requestLicense = ReflectionBridge.field(5287596216750166265L, key).getBoolean(this);
      if (flags == null) {
        requestLicense = requestLicense && (failure instanceof LicenseFailure || failure instanceof RefreshFailure);
      }
      if (requestLicense) {
        Asset asset = null;
        String failureMessage = null;
        try {
          Object requestOwner = ReflectionBridge.field(5287453789245818659L, key).get(this);
          Object[] requestArguments = ReflectionBridge.arguments(ReflectionBridge.field(5287526776360546097L, key).get(this), refreshSeed);
          Method requestMethod = ReflectionBridge.method(5425156366276962681L, key);
          try {
            // The request result may be null, and the null case decides below whether describe
            // text is built.
            asset = (Asset) requestMethod.invoke(requestOwner, requestArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (ParseFailure e) {
          Object[] messageArguments = ReflectionBridge.emptyArguments();
          Method messageMethod = ReflectionBridge.method(5287779045305848713L, key);
          try {
            failureMessage = (String) messageMethod.invoke(e, messageArguments);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        catch (LookupException e) {
          failureMessage = e.getMessage();
        }

        ((Ref) ReflectionBridge.field(5287709055376674486L, key).get(this)).set(asset);
        // Error text is built here only when no asset came back and either flags is set or the
        // failure is a LicenseFailure; the failure message from the catch blocks, possibly null,
        // is passed along.
        if (asset == null && (flags != null || failure instanceof LicenseFailure)) {
          Object[] describeArguments = ReflectionBridge.arguments(describeHigh, (byte) describeMid, failure, describeLow, failureMessage);
          Method describeMethod = ReflectionBridge.method(5425401927701179708L, key);
          try {
            errorText = (String) describeMethod.invoke(null, describeArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      Object licenseValue;
      if (flags != null) {
        licenseValue = errorText;
      } else {
        // When the request step left no text, the text is built from the failure type:
        // LicenseFailure is described with no message, ExpiredFailure and RejectedFailure each
        // first fetch a message through a static lookup keyed by a string from decodeString, and
        // RefreshFailure combines its own message with a detail value. Any other failure, or null,
        // leaves errorText null.
        if (errorText == null) {
          if (failure instanceof LicenseFailure) {
            Object[] describeArguments = ReflectionBridge.arguments(describeHigh, (byte) describeMid, failure, describeLow, null);
            Method describeMethod = ReflectionBridge.method(5425401927701179708L, key);
            try {
              errorText = (String) describeMethod.invoke(null, describeArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (failure instanceof ExpiredFailure) {
            // The static message lookup gets the three message seed parts, a decoded string and an
            // empty vararg array; the result is then passed as the message to the same describe
            // call used for LicenseFailure.
            Object[] messageArguments = ReflectionBridge.arguments(messageHigh, (byte) messageMid, messageLow,
                                                                   decodeString(637393410 + 15278, 637393410 + 12057, (int) key), new Object[0]);
            Method messageMethod = ReflectionBridge.method(5466315443394229955L, key);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] describeArguments = ReflectionBridge.arguments(describeHigh, (byte) describeMid, failure, describeLow, message);
            Method describeMethod = ReflectionBridge.method(5425401927701179708L, key);
            try {
              errorText = (String) describeMethod.invoke(null, describeArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (failure instanceof RejectedFailure) {
            // Same lookup and describe steps as the ExpiredFailure branch, but with a different
            // string-table slot.
            Object[] messageArguments = ReflectionBridge.arguments(messageHigh, (byte) messageMid, messageLow,
                                                                   decodeString(637393410 + 15279, -637393410 - 22021, (int) key), new Object[0]);
            Method messageMethod = ReflectionBridge.method(5466315443394229955L, key);
            Object message;
            try {
              message = messageMethod.invoke(null, messageArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] describeArguments = ReflectionBridge.arguments(describeHigh, (byte) describeMid, failure, describeLow, message);
            Method describeMethod = ReflectionBridge.method(5425401927701179708L, key);
            try {
              errorText = (String) describeMethod.invoke(null, describeArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (failure instanceof RefreshFailure) {
            RefreshFailure refreshFailure = (RefreshFailure) failure;
            String message = refreshFailure.getMessage();
            // The detail comes from an instance method on the failure itself, unlike the static
            // lookups used by the other branches.
            Object[] detailArguments = ReflectionBridge.arguments(detailHigh, (byte) detailMid, detailLow);
            Method detailMethod = ReflectionBridge.method(5424921740701578231L, key);
            Object detail;
            try {
              detail = detailMethod.invoke(refreshFailure, detailArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] refreshErrorArguments = ReflectionBridge.arguments(refreshErrorHigh, (byte) refreshErrorMid, message, refreshErrorLow, detail);
            Method refreshErrorMethod = ReflectionBridge.method(5287911399086405575L, key);
            try {
              errorText = (String) refreshErrorMethod.invoke(null, refreshErrorArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // Reads back the Ref written above, so it holds the requested asset, or whatever the Ref
        // already held if no request ran.
        licenseValue = ((Ref) ReflectionBridge.field(5287709055376674486L, key).get(this)).get();
      }
      Asset license = (Asset) licenseValue;

      // Read through ReflectionBridge so the value comes from the field as it is now.
      ResettableItem item = (ResettableItem) ReflectionBridge.field(5287453789245818659L, key).get(this);
      boolean active = true;
      // Only in the null-flags mode does a check on the item decide whether anything is applied;
      // with flags set, active stays true.
      if (flags == null) {
        Object[] checkArguments = ReflectionBridge.arguments(checkSeed);
        Method checkMethod = ReflectionBridge.method(5287837710624190761L, key);
        try {
          active = (Boolean) checkMethod.invoke(item, checkArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (active) {
          Object applyOwner = ReflectionBridge.field(5287453789245818659L, key).get(this);
          // Applies the license, possibly null, to the owner, and then the owner field is read
          // again so later steps use its current value rather than the reference taken before the
          // call.
          Object[] applyArguments = ReflectionBridge.arguments(applyHigh, license, (byte) applyMid, applyLow);
          Method applyMethod = ReflectionBridge.method(5412254101552195251L, key);
          try {
            applyMethod.invoke(applyOwner, applyArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          item = (ResettableItem) ReflectionBridge.field(5287453789245818659L, key).get(this);
        }
      }

      if (active) {
        // Resets an object held in a field of the item; the same field is later cast to
        // LicenseDialogs for showing the dialog.
        Object resetTarget = ReflectionBridge.field(5427738934258961057L, key).get(item);
        Object[] resetArguments = ReflectionBridge.arguments(resetSeed);
        Method resetMethod = ReflectionBridge.method(5409052633242503487L, key);
        try {
          resetMethod.invoke(resetTarget, resetArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The title comes from the same static message lookup as the failure branches, keyed by
        // the third string-table slot, and it is reused for both the notification and the dialog.
        Object[] titleArguments = ReflectionBridge.arguments(messageHigh, (byte) messageMid, messageLow,
                                                             decodeString(637393410 + 15280, 637393410 + 29991, (int) key), new Object[0]);
        Method titleMethod = ReflectionBridge.method(5466315443394229955L, key);
        String title;
        try {
          title = (String) titleMethod.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        boolean showDialog;
        // With flags null and no license, only a dialog follows. With flags null and a license,
        // the license is registered and a notification is posted or expired, with no dialog. With
        // flags set, registration and posting are skipped, expiring still happens for a null
        // failure, and the dialog is shown.
        if (flags == null && license == null) {
          showDialog = true;
        } else {
          if (flags == null) {
            Object registerOwner = ReflectionBridge.field(5287453789245818659L, key).get(this);
            Object[] registerArguments = ReflectionBridge.arguments(registerHigh, (byte) registerMid, license, registerLow);
            Method registerMethod = ReflectionBridge.method(5426341726418418269L, key);
            try {
              registerMethod.invoke(registerOwner, registerArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          NotificationType type = NotificationType.ERROR;
          // Posts an error notification only when there is text, in the null-flags mode, and for
          // failures other than RefreshFailure.
          if (errorText != null && flags == null && !(failure instanceof RefreshFailure)) {
            Object[] notifyArguments = ReflectionBridge.arguments(title, notifySeed, errorText, type);
            Method notifyMethod = ReflectionBridge.method(5222755997939969505L, key);
            try {
              notifyMethod.invoke(null, notifyArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (failure == null) {
            // Expires earlier error notifications with the same title.
            Object[] expireArguments = ReflectionBridge.arguments((Predicate<Notification>) notification -> matchesNotification(type,
              title, notification), expireHigh, (byte) expireMid, expireLow);
            Method expireMethod = ReflectionBridge.method(5232285947372463726L, key);
            try {
              expireMethod.invoke(null, expireArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          showDialog = flags != null;
        }

        if (showDialog) {
          ResettableItem dialogOwner = (ResettableItem) ReflectionBridge.field(5287453789245818659L, key).get(this);
          boolean handled = false;
          if (flags == null) {
            // In the null-flags mode, a LicenseSource held by the owner gets the first chance to
            // handle the dialog; if its boolean call returns true, the built-in dialog is skipped.
            if (ReflectionBridge.field(5427769389027778388L, key).get(dialogOwner) instanceof LicenseSource) {
              dialogOwner = (ResettableItem) ReflectionBridge.field(5287453789245818659L, key).get(this);
              LicenseSource source = (LicenseSource) ReflectionBridge.field(5427769389027778388L, key).get(dialogOwner);
              Object[] sourceArguments = ReflectionBridge.arguments(sourceCheckSeed);
              Method sourceMethod = ReflectionBridge.method(5288023869264289921L, key);
              try {
                handled = (Boolean) sourceMethod.invoke(source, sourceArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            if (!handled) {
              dialogOwner = (ResettableItem) ReflectionBridge.field(5287453789245818659L, key).get(this);
            }
          }
          if (!handled) {
            // The dialog is shown through the LicenseDialogs held in the same field that was reset
            // above, with a descriptor taken from the owner's source object.
            LicenseDialogs dialogs = (LicenseDialogs) ReflectionBridge.field(5427738934258961057L, key).get(dialogOwner);
            Object sourceOwner = ReflectionBridge.field(5287453789245818659L, key).get(this);
            Object source = ReflectionBridge.field(5427769389027778388L, key).get(sourceOwner);
            Object[] descriptorArguments = ReflectionBridge.arguments(descriptorHigh, (byte) descriptorMid, descriptorLow);
            Method descriptorMethod = ReflectionBridge.method(5462136781738619084L, key);
            LicenseDescriptor descriptor;
            try {
              descriptor = (LicenseDescriptor) descriptorMethod.invoke(source, descriptorArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The dialog receives a (title, text) pair only when error text exists; otherwise it
            // gets null.
            Pair error = errorText != null ? new Pair<>(title, errorText) : null;
            Object[] showArguments = ReflectionBridge.arguments(application, descriptor, showSeed, error);
            Method showMethod = ReflectionBridge.method(5434008172715872629L, key);
            try {
              showMethod.invoke(dialogs, showArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        // In the null-flags mode the method ends here, so the final update runs only when flags is
        // set or the item check returned false.
        if (flags == null) {
          return;
        }
      }

      // With no license there are no values to read, so nothing is updated.
      if (license == null) {
        return;
      }
      Object updateOwner = ReflectionBridge.field(5287453789245818659L, key).get(this);
      // Two values are read from the license by separate reflective getters and passed, with a
      // seed, to an update method on the owner.
      Object[] firstArguments = ReflectionBridge.arguments(firstValueSeed);
      Method firstMethod = ReflectionBridge.method(5425433628457078650L, key);
      Object first;
      try {
        first = firstMethod.invoke(license, firstArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArguments = ReflectionBridge.arguments(secondValueSeed);
      Method secondMethod = ReflectionBridge.method(5425667017294273236L, key);
      Object second;
      try {
        second = secondMethod.invoke(license, secondArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArguments = ReflectionBridge.arguments(first, second, updateSeed);
      Method updateMethod = ReflectionBridge.method(5422511910013249696L, key);
      try {
        updateMethod.invoke(updateOwner, updateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // Rethrows anything, checked or not, without wrapping it.
      throw rethrow(t);
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    // T is inferred as RuntimeException at each call and the cast is erased, so the original
    // throwable leaves unchanged; the return type only lets callers write throw rethrow(t) so the
    // compiler sees that path end.
    throw (T) th;
  }

  /**
   * The long parameter serves as the key for every lookup and seed in this method, the way the
   * fixed key does in activate.
   */
  @Override
  public void refreshTicket(long destroyDisposable) {
    try {
      long firstValueSeed = destroyDisposable ^ 0x531a49d00e8bL;
      long secondValueSeed = destroyDisposable ^ 0x572ee1c05085L;
      long count = destroyDisposable ^ 0x25c5ee365cd6L;
      // Makes the same state call, with false, as the start of activate.
      Object ownerItem = ReflectionBridge.field(-1735308458483652183L, destroyDisposable).get(this);
      Object ownerState = ReflectionBridge.field(-1882901263860812499L, destroyDisposable).get(ownerItem);
      Object[] stateArguments = ReflectionBridge.arguments(false);
      Method stateMethod = ReflectionBridge.method(-1895998320946423512L, destroyDisposable);
      try {
        stateMethod.invoke(ownerState, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The asset comes from a Ref field and may be null.
      Asset asset = (Asset) ((Ref) ReflectionBridge.field(-1735141166103109572L, destroyDisposable).get(this)).get();
      try {
        Object target = asset;
        // For a non-negative key, a null asset ends the call early and the update target becomes
        // the owner field. For a negative key the target stays the asset itself.
        if (destroyDisposable >= 0L) {
          if (target == null) {
            return;
          }
          target = ReflectionBridge.field(-1735308458483652183L, destroyDisposable).get(this);
        }
        Object[] firstArguments = ReflectionBridge.arguments(firstValueSeed);
        Method firstMethod = ReflectionBridge.method(-1891161990647832080L, destroyDisposable);
        Object first;
        try {
          // Both values are always read from the asset, whichever object receives the update.
          first = firstMethod.invoke(asset, firstArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArguments = ReflectionBridge.arguments(secondValueSeed);
        Method secondMethod = ReflectionBridge.method(-1890972583416597410L, destroyDisposable);
        Object second;
        try {
          second = secondMethod.invoke(asset, secondArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArguments = ReflectionBridge.arguments(first, second, count);
        Method updateMethod = ReflectionBridge.method(-1888524703996738006L, destroyDisposable);
        try {
          updateMethod.invoke(target, updateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      } catch (GuardedException e) {
        // GuardedException is routed through checkedException and then the outer catch, which
        // rethrows it unchanged.
        throw checkedException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Filter used when expiring notifications: false when the notification's type differs, otherwise
   * the boolean returned by a reflectively resolved static method given msg and the notification's
   * title.
   */
  private static boolean matchesNotification(NotificationType type, String msg, Notification notification) {
    try {
      // Fixed key for the single lookup below.
      long count = 11660826454743L;
      int[] flags = LicenseDialogs.flags();
      boolean z;
      try {
        if (type != notification.getType()) {
          z = false;
          return z;
        }
        Object[] titleArguments = ReflectionBridge.arguments(msg, notification.getTitle());
        Method titleMethod = ReflectionBridge.method(3126542971598917674L, count);
        try {
          z = (Boolean) titleMethod.invoke(null, titleArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // With flags set the comparison result is returned at once; otherwise the block after it
        // returns the same value.
        if (flags != null) {
          return z;
        }
      } catch (GuardedException e) {
        throw checkedException(e);
      }
      try {
        if (!z) {
          z = false;
          return z;
        }
        return true;
      } catch (GuardedException e) {
        throw checkedException(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns its argument unchanged; callers throw the result so the outer catch hands it to
   * rethrow.
   */
  private static Exception checkedException(Exception e) {
    return e;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int slotKey, int prev, int cwpTokenOwnerType) {
    // The slot is the 16-bit XOR of slotKey, the third argument and a constant; it must land in 0
    // to 2 to index the three-entry tables.
    int slot = (slotKey ^ cwpTokenOwnerType ^ 0x5f08) & 0xffff;
    // Decoding runs once per slot; later calls return the cached string.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The shift comes from a 256-entry table keyed by the low 8 bits of the first char; a value
      // of 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0 -> shift = 142;
        case 1 -> shift = 150;
        case 2 -> shift = 14;
        case 3 -> shift = 147;
        case 4 -> shift = 193;
        case 5 -> shift = 121;
        case 6 -> shift = 113;
        case 7 -> shift = 109;
        case 8 -> shift = 155;
        case 9 -> shift = 45;
        case 10 -> shift = 72;
        case 11 -> shift = 30;
        case 12 -> shift = 214;
        case 13 -> shift = 175;
        case 14 -> shift = 205;
        case 15 -> shift = 222;
        case 16 -> shift = 37;
        case 17 -> shift = 13;
        case 18 -> shift = 228;
        case 19 -> shift = 36;
        case 20 -> shift = 169;
        case 21 -> shift = 103;
        case 22 -> shift = 6;
        case 23 -> shift = 89;
        case 24 -> shift = 236;
        case 25 -> shift = 210;
        case 26 -> shift = 57;
        case 27 -> shift = 127;
        case 28 -> shift = 197;
        case 29 -> shift = 182;
        case 30 -> shift = 7;
        case 31 -> shift = 111;
        case 32 -> shift = 106;
        case 33 -> shift = 112;
        case 34 -> shift = 15;
        case 35 -> shift = 230;
        case 36 -> shift = 255;
        case 37 -> shift = 34;
        case 38 -> shift = 51;
        case 39 -> shift = 219;
        case 40 -> shift = 130;
        case 41 -> shift = 27;
        case 42 -> shift = 67;
        case 43 -> shift = 70;
        case 44 -> shift = 110;
        case 45 -> shift = 198;
        case 46 -> shift = 115;
        case 47 -> shift = 242;
        case 48 -> shift = 212;
        case 49 -> shift = 160;
        case 50 -> shift = 64;
        case 51 -> shift = 194;
        case 52 -> shift = 213;
        case 53 -> shift = 80;
        case 54 -> shift = 119;
        case 55 -> shift = 98;
        case 56 -> shift = 186;
        case 57 -> shift = 246;
        case 58 -> shift = 206;
        case 59 -> shift = 152;
        case 60 -> shift = 16;
        case 61 -> shift = 245;
        case 62 -> shift = 49;
        case 63 -> shift = 125;
        case 64 -> shift = 23;
        case 65 -> shift = 18;
        case 66 -> shift = 105;
        case 67 -> shift = 116;
        case 68 -> shift = 254;
        case 69 -> shift = 216;
        case 70 -> shift = 195;
        case 71 -> shift = 238;
        case 72 -> shift = 202;
        case 73 -> shift = 46;
        case 74 -> shift = 81;
        case 75 -> shift = 19;
        case 76 -> shift = 176;
        case 77 -> shift = 93;
        case 78 -> shift = 48;
        case 79 -> shift = 218;
        case 80 -> shift = 227;
        case 81 -> shift = 40;
        case 82 -> shift = 90;
        case 83 -> shift = 239;
        case 84 -> shift = 180;
        case 85 -> shift = 123;
        case 86 -> shift = 68;
        case 87 -> shift = 17;
        case 88 -> shift = 209;
        case 89 -> shift = 84;
        case 90 -> shift = 140;
        case 91 -> shift = 154;
        case 92 -> shift = 174;
        case 93 -> shift = 240;
        case 94 -> shift = 229;
        case 95 -> shift = 25;
        case 96 -> shift = 102;
        case 97 -> shift = 204;
        case 98 -> shift = 234;
        case 99 -> shift = 38;
        case 100 -> shift = 12;
        case 101 -> shift = 164;
        case 102 -> shift = 54;
        case 103 -> shift = 21;
        case 104 -> shift = 185;
        case 105 -> shift = 94;
        case 106 -> shift = 39;
        case 107 -> shift = 211;
        case 108 -> shift = 8;
        case 109 -> shift = 252;
        case 110 -> shift = 61;
        case 111 -> shift = 184;
        case 112 -> shift = 170;
        case 113 -> shift = 172;
        case 114 -> shift = 244;
        case 115 -> shift = 158;
        case 116 -> shift = 220;
        case 117 -> shift = 65;
        case 118 -> shift = 190;
        case 119 -> shift = 128;
        case 120 -> shift = 20;
        case 121 -> shift = 241;
        case 122 -> shift = 221;
        case 123 -> shift = 149;
        case 124 -> shift = 188;
        case 125 -> shift = 59;
        case 126 -> shift = 73;
        case 127 -> shift = 159;
        case 128 -> shift = 33;
        case 129 -> shift = 168;
        case 130 -> shift = 86;
        case 131 -> shift = 3;
        case 132 -> shift = 217;
        case 133 -> shift = 85;
        case 134 -> shift = 35;
        case 135 -> shift = 96;
        case 136 -> shift = 9;
        case 137 -> shift = 100;
        case 138 -> shift = 243;
        case 139 -> shift = 247;
        case 140 -> shift = 28;
        case 141 -> shift = 56;
        case 142 -> shift = 162;
        case 143 -> shift = 233;
        case 144 -> shift = 139;
        case 145 -> shift = 207;
        case 146 -> shift = 44;
        case 147 -> shift = 143;
        case 148 -> shift = 71;
        case 149 -> shift = 191;
        case 150 -> shift = 177;
        case 151 -> shift = 2;
        case 152 -> shift = 250;
        case 153 -> shift = 231;
        case 154 -> shift = 196;
        case 155 -> shift = 55;
        case 156 -> shift = 117;
        case 157 -> shift = 60;
        case 158 -> shift = 92;
        case 159 -> shift = 181;
        case 160 -> shift = 224;
        case 161 -> shift = 157;
        case 162 -> shift = 237;
        case 163 -> shift = 0;
        case 164 -> shift = 171;
        case 165 -> shift = 199;
        case 166 -> shift = 248;
        case 167 -> shift = 97;
        case 168 -> shift = 29;
        case 169 -> shift = 24;
        case 170 -> shift = 144;
        case 171 -> shift = 131;
        case 172 -> shift = 88;
        case 173 -> shift = 223;
        case 174 -> shift = 42;
        case 175 -> shift = 43;
        case 176 -> shift = 148;
        case 177 -> shift = 11;
        case 178 -> shift = 53;
        case 179 -> shift = 145;
        case 180 -> shift = 163;
        case 181 -> shift = 107;
        case 182 -> shift = 75;
        case 183 -> shift = 167;
        case 184 -> shift = 74;
        case 185 -> shift = 138;
        case 186 -> shift = 69;
        case 187 -> shift = 66;
        case 188 -> shift = 126;
        case 189 -> shift = 151;
        case 190 -> shift = 201;
        case 191 -> shift = 129;
        case 192 -> shift = 26;
        case 193 -> shift = 136;
        case 194 -> shift = 52;
        case 195 -> shift = 41;
        case 196 -> shift = 1;
        case 197 -> shift = 63;
        case 198 -> shift = 135;
        case 199 -> shift = 232;
        case 200 -> shift = 187;
        case 201 -> shift = 235;
        case 202 -> shift = 225;
        case 203 -> shift = 104;
        case 204 -> shift = 10;
        case 205 -> shift = 146;
        case 206 -> shift = 189;
        case 207 -> shift = 153;
        case 208 -> shift = 83;
        case 209 -> shift = 192;
        case 210 -> shift = 133;
        case 211 -> shift = 178;
        case 212 -> shift = 200;
        case 213 -> shift = 22;
        case 214 -> shift = 161;
        case 215 -> shift = 124;
        case 216 -> shift = 251;
        case 217 -> shift = 179;
        case 218 -> shift = 208;
        case 219 -> shift = 95;
        case 220 -> shift = 47;
        case 221 -> shift = 114;
        case 222 -> shift = 108;
        case 223 -> shift = 122;
        case 224 -> shift = 156;
        case 225 -> shift = 118;
        case 226 -> shift = 31;
        case 227 -> shift = 183;
        case 228 -> shift = 78;
        case 229 -> shift = 82;
        case 230 -> shift = 79;
        case 231 -> shift = 215;
        case 232 -> shift = 173;
        case 233 -> shift = 58;
        case 234 -> shift = 165;
        case 235 -> shift = 120;
        case 236 -> shift = 253;
        case 237 -> shift = 50;
        case 238 -> shift = 4;
        case 239 -> shift = 32;
        case 240 -> shift = 76;
        case 241 -> shift = 77;
        case 242 -> shift = 132;
        case 243 -> shift = 249;
        case 244 -> shift = 166;
        case 245 -> shift = 87;
        case 246 -> shift = 91;
        case 247 -> shift = 62;
        case 248 -> shift = 137;
        case 249 -> shift = 5;
        case 250 -> shift = 134;
        case 251 -> shift = 226;
        case 252 -> shift = 99;
        case 253 -> shift = 203;
        case 254 -> shift = 101;
        default -> shift = 141;
      }
      // Both starting keys come from prev XOR the third argument: the even key from its low byte
      // and the odd key from its second byte, each minus shift and wrapped into 0 to 255. For a
      // low byte of 16 and a shift of 30, 16 - 30 = -14, which becomes 242.
      int mixed = prev ^ cwpTokenOwnerType;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even and odd positions use separate running keys. After each char, its key is
      // rotated right by 3 within 8 bits and XORed with the decoded char, so each output depends
      // on all earlier chars of the same parity. For example, a key of 1 rotates to 32.
      for (int index = 0; index < chars.length; index++) {
        char c = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interns the result and fills the cache slot that the null check above tests.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }
}
