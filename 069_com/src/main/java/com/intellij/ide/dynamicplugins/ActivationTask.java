/*
 * Runs one license activation round as an application callback. activate(Application) first
 * updates a control on the owning controller and reads the lookup result held in a shared Ref. It
 * may then request a license and builds an error text from the kind of lookup failure. Depending
 * on debug mode and on whether the controller reports something pending, it stores and applies the
 * license, raises or expires error notifications, or shows the activation view; otherwise it
 * records the license's id and data on the controller. refresh(long) repeats only the control
 * update and the id/data recording, using the license already in the Ref. Members are reached by
 * reflection through MemberLookup with numeric ids and a per-call key, and each reflective failure
 * is unwrapped to its cause and rethrown unchecked.
 */
package com.intellij.ide.dynamicplugins;

import com.intellij.ide.licensing.ApplicationUtil;
import com.intellij.ide.licensing.LicenseDialog;
import com.intellij.ide.licensing.LicenseState;
import com.intellij.licensing.core.errors.LicenseException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.common.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Holds the inputs of one activation run. The callbacks read this state back through MemberLookup
 * field handles applied to this task, not by direct field access.
 */
class ActivationTask implements ApplicationUtil.ApplicationConsumer {
  final ActivationController owner;
  /**
   * There are two caller-supplied Ref fields. activate() reads the lookup result from one of them
   * and writes the requested license, or null on failure, into the other, so whoever passed the
   * Refs in can read the outcome afterwards.
   */
  final Ref errorRef;
  /**
   * This is the only boolean instance field, so it is the flag activate() reads to decide whether
   * to request a license at all.
   */
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  /**
   * Raw table filled by the static initializer, one entry per string; decode() indexes into it.
   */
  private static final String[] encodedStrings;
  /**
   * Cache of decoded text with one slot per table entry; a null slot means that entry has not been
   * decoded yet.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded lazily by decode().
  static {
    // The table has three slots, so the count++ index must stay below three across all chunks.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Each later chunk's length is the char stored right after the
    // previous chunk.
    char chunkLength = 'P';
    int offset = -1;
    outer:
    while (true) {
      // offset starts at -1, so this increment lands on the first char. After each chunk, offset
      // is moved forward by the chunk length, and this increment then steps past the stored length
      // char.
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int charCount = chars.length;
      int position = 0;
      int seed = 58;
      int step;
      if (charCount <= 1) {
        step = 0;
      } else {
        step = 1;
      }
      while (true) {
        if (step == 0) {
          int current = position;
          while (true) {
            char value = chars[current];
            int mask;
            // The mask cycles with position modulo 7 and is combined with seed before the XOR, so
            // equal chars at different positions unmask differently.
            switch (position % 7) {
              case 0:
                mask = 116;
                break;
              case 1:
                mask = 12;
                break;
              case 2:
                mask = 49;
                break;
              case 3:
                mask = 29;
                break;
              case 4:
                mask = 97;
                break;
              case 5:
                mask = 44;
                break;
              default:
                mask = 71;
                break;
            }
            chars[current] = (char) (value ^ (seed ^ mask));
            position++;
            // seed is a nonzero constant here, so each pass unmasks exactly one char and then
            // returns to the completion check.
            if (seed != 0) {
              break;
            }
            current = seed;
          }
          step = 1;
          continue;
        }
        // Once every char of the chunk is unmasked, the chunk is interned into the next table
        // slot. If packed text remains, the next length is read and the outer loop starts the next
        // chunk; otherwise both tables are published.
        if (charCount <= position) {
          decoded[count++] = new String(chars).intern();
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          encodedStrings = decoded;
          decodedStrings = new String[3];
          break outer;
        }
        step = 0;
      }
    }
  }

  /**
   * Stores the arguments exactly as given, without any checks.
   */
  ActivationTask(ActivationController controller, Ref error, boolean reuse, String server, Ref newLicense) {
    owner = controller;
    errorRef = error;
    allowOldTicketReuse = reuse;
    serverUrl = server;
    newLicenseRef = newLicense;
  }

  /**
   * Order matters here. The control update runs before anything else. The license Ref is written
   * before the error text is chosen. The controller field is read again after the pending-store
   * call, so later steps see its value after that call.
   */
  @Override
  public void activate(Application application) {
    try {
      // Per-call base key. Each derived key below is this value XORed with a constant, and it is
      // passed alongside every numeric id to MemberLookup.
      long key = 99399351115778L;
      long requestKey = key ^ 0x168a6b7f04c4L;
      // A 64-bit derived key is split into its top 16 bits, bits 32 to 47, and its low 32 bits.
      // For example, 0x0001_0002_00000003 yields 1, 2 and 3, which are later passed as char, short
      // and int.
      int requestHigh = (int) (requestKey >>> 48);
      int requestMiddle = (int) (requestKey << 16 >>> 48);
      int requestLow = (int) (requestKey << 32 >>> 32);
      long errorTextKey = key ^ 0x555c13295f28L;
      long bundleKey = key ^ 0x2fc4a65558a3L;
      int bundleHigh = (int) (bundleKey >>> 48);
      int bundleMiddle = (int) (bundleKey << 16 >>> 48);
      int bundleLow = (int) (bundleKey << 32 >>> 32);
      long detailKey = key ^ 0x197e1c4bebf9L;
      long joinKey = key ^ 0x5f797d31ebfcL;
      long pendingKey = key ^ 0x657101412db8L;
      long storeKey = key ^ 0x3723e336cb91L;
      long resetKey = key ^ 0x7233c384ca55L;
      long applyKey = key ^ 0x10d4056ed24L;
      long notifyKey = key ^ 0x29a917d860dfL;
      long expireKey = key ^ 0x1fd29bc1d8b9L;
      long dialogCheckKey = key ^ 0x2e2c5002357cL;
      long dialogStateKey = key ^ 0x1f9106e7e0d9L;
      long showKey = key ^ 0x2f05299d5c15L;
      long idKey = key ^ 0x12f8b2a6b0fL;
      long dataKey = key ^ 0x193359b88dfL;
      long rememberKey = key ^ 0x1a5aa09ac319L;
      // Debug mode changes most branches below. It skips the trial/error filter, takes errorText
      // as the record, forces the UI update and still continues to the id/data recording
      // afterwards.
      boolean isDebugMode = ActivationUi.isDebugMode();
      // Reads the owner controller, then a control object inside it, and invokes a method on that
      // control with false before any lookup or request work.
      Object controllerObject = MemberLookup.field(-6632849235111873884L, key).get(this);
      Object control = MemberLookup.field(-6765997334867839124L, key).get(controllerObject);
      Object[] controlArgs = MemberLookup.args(false);
      Method updateControl = MemberLookup.method(-6801478759128314412L, key);
      try {
        updateControl.invoke(control, controlArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping here lets the caller see the invoked method's own exception instead of
        // InvocationTargetException; the outer catch then rethrows it unchecked.
        throw e.getTargetException();
      }
      // The lookup result may be null. A null result is the case that expires earlier ERROR
      // notifications further down.
      LookupException lookup = (LookupException) ((Ref) MemberLookup.field(-6632929326274942115L, key).get(this)).get();
      String errorText = null;

      // Outside debug mode, a request is made only for a TrialLookup or ErrorLookup result. For
      // example, an ExpiredLookup with the flag set sends no request.
      boolean requestLicense = MemberLookup.field(-6632708365046435363L, key).getBoolean(this);
      if (!isDebugMode) {
        requestLicense = requestLicense && (lookup instanceof TrialLookup || lookup instanceof ErrorLookup);
      }
      if (requestLicense) {
        BuildRecord license = null;
        String failure = null;
        try {
          // The request runs on the owner controller. Its arguments are the three parts of
          // requestKey plus another field of this task.
          Object requestTarget = MemberLookup.field(-6632849235111873884L, key).get(this);
          Object[] requestArgs = MemberLookup.args((char) requestHigh, (short) requestMiddle, requestLow,
                                                   MemberLookup.field(-6632769355155259354L, key).get(this));
          Method request = MemberLookup.method(-6765459030918538577L, key);
          try {
            license = (BuildRecord) request.invoke(requestTarget, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ActivationException e) {
          Object[] messageArgs = MemberLookup.noArgs();
          Method getMessage = MemberLookup.method(-6633673206173628805L, key);
          try {
            failure = (String) getMessage.invoke(e, messageArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (RequestException e) {
          failure = e.getMessage();
        }
        ((Ref) MemberLookup.field(-6633802077577861925L, key).get(this)).set(license);
        // Only a failed request produces text here, and outside debug only for a trial lookup. An
        // ErrorLookup failure falls through so that its own message is used below.
        if (license == null && (isDebugMode || lookup instanceof TrialLookup)) {
          Object[] formatArgs = MemberLookup.args(lookup, errorTextKey, failure);
          Method format = MemberLookup.method(-6765523583271185588L, key);
          try {
            errorText = (String) format.invoke(null, formatArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Outside debug mode, the record is whatever the license Ref holds, which may be null.
      Object recordValue;
      if (isDebugMode) {
        recordValue = errorText;
      } else {
        // Each lookup kind yields its own text. Trial uses the format with no reason; expired and
        // network first fetch a bundle message as the reason; error joins its message with a
        // detail. Any other kind, including null, leaves errorText null.
        if (errorText == null) {
          if (lookup instanceof TrialLookup) {
            Object[] formatArgs = MemberLookup.args(lookup, errorTextKey, null);
            Method format = MemberLookup.method(-6765523583271185588L, key);
            try {
              errorText = (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (lookup instanceof ExpiredLookup) {
            // The bundle message call takes the split bundleKey parts around the decoded message
            // key, plus an empty parameter array.
            Object[] bundleArgs = MemberLookup.args((char) bundleHigh, (short) bundleMiddle,
                                                    decode(922994940 + 10442, 922994940 - 17664, (int) key), bundleLow, new Object[0]);
            Method message = MemberLookup.method(-6807412429582965550L, key);
            Object reason;
            try {
              reason = message.invoke(null, bundleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = MemberLookup.args(lookup, errorTextKey, reason);
            Method format = MemberLookup.method(-6765523583271185588L, key);
            try {
              errorText = (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (lookup instanceof NetworkLookup) {
            Object[] bundleArgs = MemberLookup.args((char) bundleHigh, (short) bundleMiddle,
                                                    decode(922994940 + 10443, -922994940 - -14994, (int) key), bundleLow, new Object[0]);
            Method message = MemberLookup.method(-6807412429582965550L, key);
            Object reason;
            try {
              reason = message.invoke(null, bundleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = MemberLookup.args(lookup, errorTextKey, reason);
            Method format = MemberLookup.method(-6765523583271185588L, key);
            try {
              errorText = (String) format.invoke(null, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } else if (lookup instanceof ErrorLookup) {
            // The detail is fetched reflectively with detailKey and joined with getMessage() by a
            // static helper.
            ErrorLookup errorLookup = (ErrorLookup) lookup;
            String message = errorLookup.getMessage();
            Object[] detailArgs = MemberLookup.args(detailKey);
            Method getDetail = MemberLookup.method(-6764549066586072083L, key);
            Object detail;
            try {
              detail = getDetail.invoke(errorLookup, detailArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] joinArgs = MemberLookup.args(message, detail, joinKey);
            Method join = MemberLookup.method(-6633564134232742687L, key);
            try {
              errorText = (String) join.invoke(null, joinArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        recordValue = ((Ref) MemberLookup.field(-6633802077577861925L, key).get(this)).get();
      }
      BuildRecord license = (BuildRecord) recordValue;

      ActivationController controller = (ActivationController) MemberLookup.field(-6632849235111873884L, key).get(this);
      // update is true in debug mode. Otherwise it becomes true only when the controller reports
      // something pending, and in that case the license, possibly null, is handed to the
      // controller first.
      boolean update = isDebugMode;
      if (!isDebugMode) {
        Object[] pendingArgs = MemberLookup.args(pendingKey);
        Method hasPending = MemberLookup.method(-6633636931569630981L, key);
        boolean pending;
        try {
          pending = (Boolean) hasPending.invoke(controller, pendingArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (pending) {
          Object storeTarget = MemberLookup.field(-6632849235111873884L, key).get(this);
          Object[] storeArgs = MemberLookup.args(storeKey, license);
          Method store = MemberLookup.method(-6799152010559132928L, key);
          try {
            store.invoke(storeTarget, storeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Read again after the store call so that the UI steps use the field's current value.
          controller = (ActivationController) MemberLookup.field(-6632849235111873884L, key).get(this);
          update = true;
        }
      }

      if (update) {
        // Resets the controller's UI component before anything is shown, then fetches the title
        // shared by the notifications and the view.
        Object ui = MemberLookup.field(-6765838918860804037L, key).get(controller);
        Object[] resetArgs = MemberLookup.args(resetKey);
        Method reset = MemberLookup.method(-6795023826114739029L, key);
        try {
          reset.invoke(ui, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] titleArgs = MemberLookup.args((char) bundleHigh, (short) bundleMiddle,
                                               decode(922994940 + 10440, -922994940 - -4427, (int) key), bundleLow, new Object[0]);
        Method message = MemberLookup.method(-6807412429582965550L, key);
        String title;
        try {
          title = (String) message.invoke(null, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // This block is left early by break when a notification or an open dialog handles the
        // outcome; falling through shows the activation view.
        showResult:
        {
          // With a license, or in debug mode, the license is applied to the controller first
          // outside debug, and the notification step then depends on the lookup result.
          if (isDebugMode || license != null) {
            if (!isDebugMode) {
              Object applyTarget = MemberLookup.field(-6632849235111873884L, key).get(this);
              Object[] applyArgs = MemberLookup.args(license, applyKey);
              Method apply = MemberLookup.method(-6764236768112600438L, key);
              try {
                apply.invoke(applyTarget, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            NotificationType type = NotificationType.ERROR;
            // An error notification is raised only outside debug mode, when there is text and the
            // lookup is not an ErrorLookup. When there is no lookup result, earlier ERROR
            // notifications with the same title are expired instead.
            if (!isDebugMode && errorText != null && !(lookup instanceof ErrorLookup)) {
              Object[] notifyArgs = MemberLookup.args(title, errorText, type, notifyKey);
              Method notify = MemberLookup.method(-6769904465181592350L, key);
              try {
                notify.invoke(null, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else if (lookup == null) {
              // expire earlier error notifications carrying the same title
              Object[] expireArgs = MemberLookup.args((Predicate<Notification>) notification -> matchesNotification(type,
                                                       title, notification), expireKey);
              Method expire = MemberLookup.method(-6783396992415744259L, key);
              try {
                expire.invoke(null, expireArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Outside debug mode, a present license ends the block here; debug mode continues and
            // also shows the view.
            if (!isDebugMode) {
              break showResult;
            }
          }
          ActivationController current = (ActivationController) MemberLookup.field(-6632849235111873884L, key).get(this);
          // Outside debug mode, an open LicenseDialog gets the first chance: if its check call
          // returns true, nothing else is shown.
          if (!isDebugMode) {
            if (MemberLookup.field(-6771777642061459427L, key).get(current) instanceof LicenseDialog) {
              current = (ActivationController) MemberLookup.field(-6632849235111873884L, key).get(this);
              LicenseDialog dialog = (LicenseDialog) MemberLookup.field(-6771777642061459427L, key).get(current);
              Object[] checkArgs = MemberLookup.args(dialogCheckKey);
              Method check = MemberLookup.method(-6633395340857305876L, key);
              boolean handled;
              try {
                handled = (Boolean) check.invoke(dialog, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (handled) {
                break showResult;
              }
            }
            current = (ActivationController) MemberLookup.field(-6632849235111873884L, key).get(this);
          }
          // Shows the view with the dialog field's state and, when there is error text, a (title,
          // errorText) pair; with no text the pair is null.
          ActivationUi view = (ActivationUi) MemberLookup.field(-6765838918860804037L, key).get(current);
          Object dialogOwner = MemberLookup.field(-6632849235111873884L, key).get(this);
          Object dialogObject = MemberLookup.field(-6771777642061459427L, key).get(dialogOwner);
          Object[] stateArgs = MemberLookup.args(dialogStateKey);
          Method getState = MemberLookup.method(-6805983396837146482L, key);
          LicenseState state;
          try {
            state = (LicenseState) getState.invoke(dialogObject, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Pair errorMessage = errorText != null ? new Pair<>(title, errorText) : null;
          Object[] showArgs = MemberLookup.args(application, state, errorMessage, showKey);
          Method show = MemberLookup.method(-6806118944266113836L, key);
          try {
            show.invoke(view, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Outside debug mode the method stops after the UI path, so the recording below runs only
        // in debug mode or when update was false.
        if (!isDebugMode) {
          return;
        }
      }

      // Without a license there is nothing to record.
      if (license == null) {
        return;
      }
      // Reads the id and data from the license and passes both to the owner controller together
      // with rememberKey.
      Object rememberTarget = MemberLookup.field(-6632849235111873884L, key).get(this);
      Object[] idArgs = MemberLookup.args(idKey);
      Method getId = MemberLookup.method(-6765146803937079034L, key);
      Object id;
      try {
        id = getId.invoke(license, idArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dataArgs = MemberLookup.args(dataKey);
      Method getData = MemberLookup.method(-6765211417891604819L, key);
      Object data;
      try {
        data = getData.invoke(license, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rememberArgs = MemberLookup.args(rememberKey, id, data);
      Method remember = MemberLookup.method(-6762193709351448055L, key);
      try {
        remember.invoke(rememberTarget, rememberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Repeats the control update with false, then records the id and data of the license already
   * held in the Ref, using keys derived from the given key.
   */
  @Override
  public void refresh(long key) {
    try {
      long idKey = key ^ 0x23198a5a3770L;
      long dataKey = key ^ 0x23a534ebd4a0L;
      long rememberKey = key ^ 0x386ca1ea9f66L;
      Object controllerObject = MemberLookup.field(-32579674859163941L, key).get(this);
      Object control = MemberLookup.field(-115550479185466605L, key).get(controllerObject);
      Object[] controlArgs = MemberLookup.args(false);
      Method updateControl = MemberLookup.method(-152162321618529877L, key);
      try {
        updateControl.invoke(control, controlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BuildRecord license = (BuildRecord) ((Ref) MemberLookup.field(-31769158399461212L, key).get(this)).get();
      try {
        Object target = license;
        // For a positive key, a null license ends the call and the owner controller becomes the
        // target. For a zero or negative key, the license object itself stays the target.
        if (key > 0L) {
          if (target == null) {
            return;
          }
          target = MemberLookup.field(-32579674859163941L, key).get(this);
        }
        Object[] idArgs = MemberLookup.args(idKey);
        Method getId = MemberLookup.method(-116393316420530823L, key);
        Object id;
        try {
          id = getId.invoke(license, idArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] dataArgs = MemberLookup.args(dataKey);
        Method getData = MemberLookup.method(-116523797949502766L, key);
        Object data;
        try {
          data = getData.invoke(license, dataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] rememberArgs = MemberLookup.args(rememberKey, id, data);
        Method remember = MemberLookup.method(-119065495112937866L, key);
        try {
          remember.invoke(target, rememberArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (LicenseException e) {
        throw passThrough(e);
      }
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Test for expiring notifications. A different type rejects at once; otherwise the titles are
   * compared by a reflected static method, and that comparison is the result in both check and
   * non-check mode.
   */
  private static boolean matchesNotification(NotificationType expected, String expectedTitle, Notification actual) {
    try {
      long key = 86057569390108L;
      boolean isCheckMode = ActivationUi.isCheckMode();
      boolean matches;
      if (expected != actual.getType()) {
        matches = false;
        return matches;
      }
      Object[] compareArgs = MemberLookup.args(expectedTitle, actual.getTitle());
      Method compare = MemberLookup.method(-8092638145087404014L, key);
      try {
        matches = (Boolean) compare.invoke(null, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!isCheckMode) {
        return matches;
      }
      if (!matches) {
        matches = false;
        return matches;
      }
      return true;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * Returns its argument unchanged so that the call site can throw it.
   */
  private static Exception passThrough(Exception exception) {
    return exception;
  }

  // Decodes and caches an entry of the string table.
  private static String decode(int id, int salt, int key) {
    // The slot is id ^ key ^ 0x51c4 masked to 16 bits. For example, if id ^ key were 0x51c5, the
    // slot would be 1. A result outside 0 to 2 fails the array access.
    int index = (id ^ key ^ 0x51c4) & 0xffff;
    // Only the first call for a slot decodes; later calls return the cached, interned string.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first char picks a shift from a fixed 256-entry table, and the default
      // arm covers the value 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 252; break;
        case 1: shift = 73; break;
        case 2: shift = 160; break;
        case 3: shift = 190; break;
        case 4: shift = 78; break;
        case 5: shift = 207; break;
        case 6: shift = 234; break;
        case 7: shift = 154; break;
        case 8: shift = 169; break;
        case 9: shift = 75; break;
        case 10: shift = 1; break;
        case 11: shift = 98; break;
        case 12: shift = 17; break;
        case 13: shift = 239; break;
        case 14: shift = 116; break;
        case 15: shift = 91; break;
        case 16: shift = 180; break;
        case 17: shift = 163; break;
        case 18: shift = 31; break;
        case 19: shift = 188; break;
        case 20: shift = 144; break;
        case 21: shift = 192; break;
        case 22: shift = 161; break;
        case 23: shift = 89; break;
        case 24: shift = 198; break;
        case 25: shift = 129; break;
        case 26: shift = 173; break;
        case 27: shift = 52; break;
        case 28: shift = 6; break;
        case 29: shift = 240; break;
        case 30: shift = 4; break;
        case 31: shift = 97; break;
        case 32: shift = 218; break;
        case 33: shift = 247; break;
        case 34: shift = 55; break;
        case 35: shift = 103; break;
        case 36: shift = 114; break;
        case 37: shift = 232; break;
        case 38: shift = 100; break;
        case 39: shift = 62; break;
        case 40: shift = 246; break;
        case 41: shift = 34; break;
        case 42: shift = 126; break;
        case 43: shift = 36; break;
        case 44: shift = 128; break;
        case 45: shift = 35; break;
        case 46: shift = 183; break;
        case 47: shift = 65; break;
        case 48: shift = 67; break;
        case 49: shift = 27; break;
        case 50: shift = 134; break;
        case 51: shift = 33; break;
        case 52: shift = 241; break;
        case 53: shift = 83; break;
        case 54: shift = 227; break;
        case 55: shift = 156; break;
        case 56: shift = 194; break;
        case 57: shift = 64; break;
        case 58: shift = 115; break;
        case 59: shift = 157; break;
        case 60: shift = 102; break;
        case 61: shift = 130; break;
        case 62: shift = 205; break;
        case 63: shift = 149; break;
        case 64: shift = 211; break;
        case 65: shift = 74; break;
        case 66: shift = 245; break;
        case 67: shift = 166; break;
        case 68: shift = 237; break;
        case 69: shift = 76; break;
        case 70: shift = 228; break;
        case 71: shift = 148; break;
        case 72: shift = 145; break;
        case 73: shift = 43; break;
        case 74: shift = 187; break;
        case 75: shift = 63; break;
        case 76: shift = 26; break;
        case 77: shift = 32; break;
        case 78: shift = 118; break;
        case 79: shift = 200; break;
        case 80: shift = 23; break;
        case 81: shift = 69; break;
        case 82: shift = 140; break;
        case 83: shift = 60; break;
        case 84: shift = 92; break;
        case 85: shift = 120; break;
        case 86: shift = 236; break;
        case 87: shift = 165; break;
        case 88: shift = 230; break;
        case 89: shift = 133; break;
        case 90: shift = 215; break;
        case 91: shift = 208; break;
        case 92: shift = 0; break;
        case 93: shift = 225; break;
        case 94: shift = 68; break;
        case 95: shift = 220; break;
        case 96: shift = 28; break;
        case 97: shift = 172; break;
        case 98: shift = 242; break;
        case 99: shift = 54; break;
        case 100: shift = 132; break;
        case 101: shift = 108; break;
        case 102: shift = 37; break;
        case 103: shift = 222; break;
        case 104: shift = 112; break;
        case 105: shift = 181; break;
        case 106: shift = 167; break;
        case 107: shift = 209; break;
        case 108: shift = 146; break;
        case 109: shift = 5; break;
        case 110: shift = 113; break;
        case 111: shift = 153; break;
        case 112: shift = 204; break;
        case 113: shift = 250; break;
        case 114: shift = 219; break;
        case 115: shift = 13; break;
        case 116: shift = 22; break;
        case 117: shift = 24; break;
        case 118: shift = 238; break;
        case 119: shift = 94; break;
        case 120: shift = 72; break;
        case 121: shift = 56; break;
        case 122: shift = 175; break;
        case 123: shift = 202; break;
        case 124: shift = 197; break;
        case 125: shift = 38; break;
        case 126: shift = 88; break;
        case 127: shift = 10; break;
        case 128: shift = 231; break;
        case 129: shift = 212; break;
        case 130: shift = 110; break;
        case 131: shift = 70; break;
        case 132: shift = 235; break;
        case 133: shift = 213; break;
        case 134: shift = 244; break;
        case 135: shift = 143; break;
        case 136: shift = 117; break;
        case 137: shift = 40; break;
        case 138: shift = 224; break;
        case 139: shift = 216; break;
        case 140: shift = 25; break;
        case 141: shift = 177; break;
        case 142: shift = 121; break;
        case 143: shift = 86; break;
        case 144: shift = 210; break;
        case 145: shift = 233; break;
        case 146: shift = 79; break;
        case 147: shift = 80; break;
        case 148: shift = 122; break;
        case 149: shift = 201; break;
        case 150: shift = 3; break;
        case 151: shift = 50; break;
        case 152: shift = 16; break;
        case 153: shift = 48; break;
        case 154: shift = 206; break;
        case 155: shift = 162; break;
        case 156: shift = 203; break;
        case 157: shift = 179; break;
        case 158: shift = 61; break;
        case 159: shift = 243; break;
        case 160: shift = 15; break;
        case 161: shift = 59; break;
        case 162: shift = 135; break;
        case 163: shift = 159; break;
        case 164: shift = 150; break;
        case 165: shift = 9; break;
        case 166: shift = 82; break;
        case 167: shift = 107; break;
        case 168: shift = 168; break;
        case 169: shift = 45; break;
        case 170: shift = 99; break;
        case 171: shift = 223; break;
        case 172: shift = 196; break;
        case 173: shift = 44; break;
        case 174: shift = 251; break;
        case 175: shift = 124; break;
        case 176: shift = 42; break;
        case 177: shift = 199; break;
        case 178: shift = 182; break;
        case 179: shift = 93; break;
        case 180: shift = 20; break;
        case 181: shift = 136; break;
        case 182: shift = 158; break;
        case 183: shift = 138; break;
        case 184: shift = 174; break;
        case 185: shift = 66; break;
        case 186: shift = 104; break;
        case 187: shift = 105; break;
        case 188: shift = 41; break;
        case 189: shift = 226; break;
        case 190: shift = 39; break;
        case 191: shift = 155; break;
        case 192: shift = 57; break;
        case 193: shift = 12; break;
        case 194: shift = 127; break;
        case 195: shift = 96; break;
        case 196: shift = 131; break;
        case 197: shift = 185; break;
        case 198: shift = 139; break;
        case 199: shift = 58; break;
        case 200: shift = 84; break;
        case 201: shift = 255; break;
        case 202: shift = 53; break;
        case 203: shift = 152; break;
        case 204: shift = 164; break;
        case 205: shift = 90; break;
        case 206: shift = 221; break;
        case 207: shift = 142; break;
        case 208: shift = 193; break;
        case 209: shift = 46; break;
        case 210: shift = 186; break;
        case 211: shift = 125; break;
        case 212: shift = 189; break;
        case 213: shift = 77; break;
        case 214: shift = 191; break;
        case 215: shift = 2; break;
        case 216: shift = 7; break;
        case 217: shift = 11; break;
        case 218: shift = 178; break;
        case 219: shift = 81; break;
        case 220: shift = 18; break;
        case 221: shift = 217; break;
        case 222: shift = 71; break;
        case 223: shift = 8; break;
        case 224: shift = 49; break;
        case 225: shift = 123; break;
        case 226: shift = 30; break;
        case 227: shift = 85; break;
        case 228: shift = 47; break;
        case 229: shift = 111; break;
        case 230: shift = 19; break;
        case 231: shift = 249; break;
        case 232: shift = 14; break;
        case 233: shift = 29; break;
        case 234: shift = 87; break;
        case 235: shift = 95; break;
        case 236: shift = 137; break;
        case 237: shift = 119; break;
        case 238: shift = 101; break;
        case 239: shift = 106; break;
        case 240: shift = 176; break;
        case 241: shift = 248; break;
        case 242: shift = 229; break;
        case 243: shift = 195; break;
        case 244: shift = 151; break;
        case 245: shift = 109; break;
        case 246: shift = 51; break;
        case 247: shift = 254; break;
        case 248: shift = 170; break;
        case 249: shift = 214; break;
        case 250: shift = 147; break;
        case 251: shift = 171; break;
        case 252: shift = 21; break;
        case 253: shift = 184; break;
        case 254: shift = 141; break;
        default: shift = 253; break;
      }
      // Both starting keys come from salt ^ key: the low byte for even positions and the second
      // byte for odd positions, each minus shift and wrapped into 0 to 255. For example, a low
      // byte of 10 with shift 20 gives -10 + 256 = 246.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each char is XORed with the running key for its parity. That key is then rotated right by
      // 3 within eight bits and mixed with the char just produced; for example, key 1 rotates to
      // 32. Because each next key depends on the output, chars must be processed in order.
      for (int position = 0; position < chars.length; position++) {
        char value = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (value ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The cast to T is erased, so any Throwable, checked ones included, is thrown unchanged without
   * being declared; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
