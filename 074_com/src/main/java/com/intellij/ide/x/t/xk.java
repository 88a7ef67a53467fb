/*
 * Runs the follow-up to a request made through the owning xR: it classifies an error object held
 * in a Ref, may run a new request through the owner, builds an error text and then notifies, shows
 * a panel, or stores two values read from the result. Almost every member is reached through
 * lookups keyed by a long constant together with a per-call key. Every InvocationTargetException
 * from those calls is unwrapped and rethrown through sneakyThrow, so callers see the underlying
 * exception. The static initializer and decodeString turn embedded data into interned strings that
 * are passed to a message lookup. x(short, short, int) rebuilds the 64-bit key from three parts
 * and runs only the prepare and store steps.
 */
package com.intellij.ide.x.t;

import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.s;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Fields and methods are resolved reflectively from encoded keys, so the field names must stay as they are.
class xk implements com.intellij.ide.thinclient.dialogs.E {
  /**
   * A Ref lets a value set in one place be read by every other holder of the same Ref object;
   * x(Application) reads one Ref's content as the error to classify and writes the request result
   * into a Ref that it reads back later.
   */
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  /**
   * Like the other captured fields, this is assigned only in the constructor and is otherwise read
   * only through the keyed lookups.
   */
  final xR this$0;
  /**
   * Holds one entry per chunk of embedded data after the first XOR pass; decodeString applies a
   * second pass to an entry before using it.
   */
  private static final String[] encodedStrings;
  /**
   * Same length as encodedStrings; a slot stays null until decodeString first decodes that index,
   * and after that the interned result is returned without decoding again.
   */
  private static final String[] decodedStrings;

  static {
    // Exactly three slots, so the data must split into at most three chunks; a fourth chunk would
    // make decoded[count++] throw ArrayIndexOutOfBoundsException.
    String[] decoded = new String[3];
    int count = 0;
    String encodedData = "";
    int length = encodedData.length();
    // Only the first chunk uses this fixed length, the char value of 'P'; each later chunk's
    // length is read from the data itself.
    char chunkLength = 'P';
    // Starts at -1 because the loop increments offset before each substring: the first chunk then
    // begins at 0, and each later chunk begins one past the length char that precedes it.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = encodedData.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every seven positions, so characters 0, 7 and 14 of a chunk all use the
        // same mask.
        switch (pos % 7) {
          case 0:
            mask = 107;
            break;
          case 1:
            mask = 63;
            break;
          case 2:
            mask = 30;
            break;
          case 3:
            mask = 110;
            break;
          case 4:
            mask = 101;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 57;
            break;
        }
        // Each char is XORed with 127 ^ mask; for example, at position 8, 8 % 7 = 1 selects mask
        // 63, and 127 ^ 63 = 64 is the value XORed. Applying the same step twice restores the
        // input.
        chars[pos] = (char) (chars[pos] ^ (127 ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning gives equal decoded strings one shared instance.
      decoded[count++] = new String(chars).intern();
      // After this, offset points just past the chunk; if that is still inside the data, the char
      // there gives the next chunk length, and the increment at the top of the loop then steps
      // over that char.
      if ((offset += chunkLength) < length) {
        chunkLength = encodedData.charAt(offset);
      }
      else {
        break;
      }
    }
    encodedStrings = decoded;
    decodedStrings = new String[3];
  }

  /**
   * Only stores its arguments; the work happens in the two x methods.
   */
  xk(xR owner, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.this$0 = owner;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * Runs in four phases: a prepare call on the owner, classification of the stored error into
   * errorText (which may send a new request), a check and apply step followed by UI output, and a
   * final step that stores two values read from the result. Whether flags is null decides which of
   * these phases run and whether the method returns before the store step.
   */
  @Override
  public void x(Application application) {
    try {
      // Every other key in this method is this constant XORed with a fixed value, so changing it
      // changes every lookup and every derived argument together.
      long key = 32730492624864L;
      long requestKey = key ^ 0x5e18af1a460eL;
      long errorTextKey = key ^ 0x290308d58599L;
      // A 64-bit key is passed as a short, a short and an int: bits 63 to 48, bits 47 to 32 and
      // bits 31 to 0. The callee can rebuild the key with the shifts used in x(short, short, int).
      int errorTextHigh = (int) (errorTextKey >>> 48);
      int errorTextMid = (int) (errorTextKey << 16 >>> 48);
      int errorTextLow = (int) (errorTextKey << 32 >>> 32);
      long messageKey = key ^ 0x27fc60f82efdL;
      int messageHigh = (int) (messageKey >>> 48);
      int messageMid = (int) (messageKey << 16 >>> 48);
      int messageLow = (int) (messageKey << 32 >>> 32);
      long detailsKey = key ^ 0x5dd2a985b2f1L;
      long detailsTextKey = key ^ 0x60b5b450e02L;
      int detailsTextHigh = (int) (detailsTextKey >>> 48);
      int detailsTextMid = (int) (detailsTextKey << 16 >>> 48);
      int detailsTextLow = (int) (detailsTextKey << 32 >>> 32);
      long checkKey = key ^ 0x7fdf987e4987L;
      long applyKey = key ^ 0xa894342140eL;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMid = (int) (applyKey << 16 >>> 48);
      int applyLow = (int) (applyKey << 32 >>> 32);
      long resetKey = key ^ 0x4f9e5281ab17L;
      int resetHigh = (int) (resetKey >>> 48);
      int resetMid = (int) (resetKey << 16 >>> 48);
      int resetLow = (int) (resetKey << 32 >>> 32);
      long licenseKey = key ^ 0x483364e68a26L;
      long notifyKey = key ^ 0x57c55f591304L;
      int notifyHigh = (int) (notifyKey >>> 48);
      int notifyMid = (int) (notifyKey << 16 >>> 48);
      int notifyLow = (int) (notifyKey << 32 >>> 32);
      long panelKey = key ^ 0x763c584d2e56L;
      long stateKey = key ^ 0x7bfbed5e866L;
      long showKey = key ^ 0x3cf7eea891cfL;
      long firstValueKey = key ^ 0x788d3074bb57L;
      long secondValueKey = key ^ 0x5de42ff5ef4L;
      long storeKey = key ^ 0x76a077e1c154L;

      // The owner is read first and one of its members is prepared with false before any error is
      // classified; both x methods begin the same way.
      Object owner = s.c(-2485117576314155348L, key).get(this);
      Object ownerPart = s.c(-2424663859904924586L, key).get(owner);
      Object[] prepareArgs = s.a(false);
      Method prepare = s.d(-2403557395236284599L, key);
      try {
        prepare.invoke(ownerPart, prepareArgs);
      }
      catch (InvocationTargetException e) {
        // Rethrowing the target exception, rather than the wrapper, lets the catch clauses around
        // the request see the real exception type, and the outer catch then passes it on
        // unchanged.
        throw e.getTargetException();
      }

      // A null result from xo.x() switches the method into the second mode: no request is sent,
      // and details are used only for xq errors.
      String[] flags = xo.x();
      // If the Ref holds null, every instanceof test below is false, so useDetails stays false and
      // errorText stays null.
      xo error = (xo) ((Ref) s.c(-2485056984433973508L, key).get(this)).get();
      String errorText = null;
      boolean useDetails = false;

      if (flags != null) {
        if (error instanceof xq) {
          // A boolean captured field decides whether a new request is attempted; if it is false,
          // the error text is built with a null failure reason.
          if (s.c(-2484960308266351866L, key).getBoolean(this)) {
            xm license = null;
            String failure = null;
            try {
              // The request runs on the owner, with a captured field value and requestKey as
              // arguments; its result is cast to xm.
              Object requestOwner = s.c(-2485117576314155348L, key).get(this);
              Object[] requestArgs = s.a(s.c(-2484921223131433415L, key).get(this), requestKey);
              Method request = s.d(-2425599097606515690L, key);
              try {
                license = (xm) request.invoke(requestOwner, requestArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (X rejected) {
              Object[] failureArgs = s.c();
              Method failureText = s.d(-2484851158011834916L, key);
              try {
                failure = (String) failureText.invoke(rejected, failureArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (u problem) {
              // An exception of type u supplies its own message as the failure reason.
              failure = problem.getMessage();
            }
            ((Ref) s.c(-2484727498904933885L, key).get(this)).set(license);
            // Error text is produced only when the request gave no result; a successful request
            // leaves errorText null.
            if (license == null) {
              Object[] textArgs = s.a(error, (short) errorTextHigh, (short) errorTextMid, failure, errorTextLow);
              Method formatError = s.d(-2425492052862565736L, key);
              try {
                errorText = (String) formatError.invoke(null, textArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          else {
            Object[] textArgs = s.a(error, (short) errorTextHigh, (short) errorTextMid, null, errorTextLow);
            Method formatError = s.d(-2425492052862565736L, key);
            try {
              errorText = (String) formatError.invoke(null, textArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else if (error instanceof x2) {
          // The reason is a message looked up with a string decoded at call time; the x2 and xp
          // branches pass different indexKey values, so each reads its own string slot.
          Object[] messageArgs = s.a(decodeString(1453173090 - 30509, 1453173090 - (char) -31042, (int) key),
                                     (short) messageHigh, (short) messageMid, messageLow, new Object[0]);
          Method message = s.d(-2380730875503647006L, key);
          Object reason;
          try {
            reason = message.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] textArgs = s.a(error, (short) errorTextHigh, (short) errorTextMid, reason, errorTextLow);
          Method formatError = s.d(-2425492052862565736L, key);
          try {
            errorText = (String) formatError.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (error instanceof xp) {
          Object[] messageArgs = s.a(decodeString(1453173090 - 30510, 1453173090 - 27077, (int) key),
                                     (short) messageHigh, (short) messageMid, messageLow, new Object[0]);
          Method message = s.d(-2380730875503647006L, key);
          Object reason;
          try {
            reason = message.invoke(null, messageArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] textArgs = s.a(error, (short) errorTextHigh, (short) errorTextMid, reason, errorTextLow);
          Method formatError = s.d(-2425492052862565736L, key);
          try {
            errorText = (String) formatError.invoke(null, textArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          // For any other error type, only an xn instance leads to the details text below;
          // everything else leaves errorText null.
          useDetails = error instanceof xn;
        }
      }
      else {
        // In this mode, only an xq error gets a text, and it is built from the details path rather
        // than the formatter used above.
        useDetails = error instanceof xq;
      }

      // Runs after classification and replaces any earlier errorText with one built from the
      // error's message and a value read from the error itself.
      if (useDetails) {
        xn detailed = (xn) error;
        String message = detailed.getMessage();
        short detailsHigh = (short) detailsTextHigh;
        short detailsMid = (short) detailsTextMid;
        Object[] detailsArgs = s.a(detailsKey);
        Method details = s.d(-2425870774045807556L, key);
        Object detailsValue;
        try {
          detailsValue = details.invoke(detailed, detailsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] textArgs = s.a(detailsHigh, detailsMid, detailsTextLow, message, detailsValue);
        Method formatDetails = s.d(-2484713813065078165L, key);
        try {
          errorText = (String) formatDetails.invoke(null, textArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Read back from the Ref after classification, so this is the request result if a request
      // ran, otherwise whatever the Ref already held.
      xm newLicense = (xm) ((Ref) s.c(-2484727498904933885L, key).get(this)).get();
      xR host = (xR) s.c(-2485117576314155348L, key).get(this);
      // Starts as true and can become false only when flags is non-null, so with a null flags
      // value the UI block always runs.
      boolean accepted = true;
      if (flags != null) {
        Object[] checkArgs = s.a(checkKey);
        Method check = s.d(-2484634439333934092L, key);
        try {
          // The result is unboxed to boolean, so a null return here would throw
          // NullPointerException.
          accepted = (Boolean) check.invoke(host, checkArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (accepted) {
          // The result, which may be null, is applied on the owner before any reset or UI step.
          Object applyOwner = s.c(-2485117576314155348L, key).get(this);
          Object[] applyArgs = s.a((short) applyHigh, (short) applyMid, newLicense, applyLow);
          Method apply = s.d(-2404532400127456610L, key);
          try {
            apply.invoke(applyOwner, applyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The owner field is read again so the reset below targets whatever that field holds
          // after the apply call.
          host = (xR) s.c(-2485117576314155348L, key).get(this);
        }
      }

      if (accepted) {
        // The reset runs on a member of the host before the title is looked up and before any
        // notification or panel is shown.
        Object resetTarget = s.c(-2427240582143076542L, key).get(host);
        Object[] resetArgs = s.a((short) resetHigh, (short) resetMid, resetLow);
        Method reset = s.d(-2388077000218507685L, key);
        try {
          reset.invoke(resetTarget, resetArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Uses a third decoded string slot; the resulting title is used for the notification and
        // for the titled error passed to the panel.
        Object[] titleArgs = s.a(decodeString(1453173090 - 30507, 1453173090 - 25392, (int) key),
                                 (short) messageHigh, (short) messageMid, messageLow, new Object[0]);
        Method titleLookup = s.d(-2380730875503647006L, key);
        String title;
        try {
          title = (String) titleLookup.invoke(null, titleArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        boolean showPanel;
        if (flags != null) {
          // A non-null result is handed to the owner and suppresses the panel; a notification is
          // shown only if an error text was also produced.
          if (newLicense != null) {
            Object licenseOwner = s.c(-2485117576314155348L, key).get(this);
            Object[] licenseArgs = s.a(licenseKey, newLicense);
            Method useLicense = s.d(-2423971385132881715L, key);
            try {
              useLicense.invoke(licenseOwner, licenseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (errorText != null) {
              Object[] notifyArgs = s.a(title, (short) notifyHigh, errorText, (short) notifyMid, NotificationType.ERROR, notifyLow);
              Method notify = s.d(-2453510214717335591L, key);
              try {
                notify.invoke(null, notifyArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            showPanel = false;
          }
          else {
            // With no result, the panel is shown unless the owner's member is an F instance whose
            // check returns true.
            showPanel = true;
            xR panelOwner = (xR) s.c(-2485117576314155348L, key).get(this);
            if (s.c(-2378389925037204108L, key).get(panelOwner) instanceof com.intellij.ide.x.F) {
              // The owner field is read again before reading the F member, so the cast uses the
              // field's current value rather than the one tested above.
              panelOwner = (xR) s.c(-2485117576314155348L, key).get(this);
              com.intellij.ide.x.F panel = (com.intellij.ide.x.F) s.c(-2378389925037204108L, key).get(panelOwner);
              Object[] panelArgs = s.a(panelKey);
              Method panelCheck = s.d(-2484532966048167630L, key);
              boolean handled;
              try {
                handled = (Boolean) panelCheck.invoke(panel, panelArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              showPanel = !handled;
            }
          }
        }
        else {
          // In this mode, errorText is passed both where the other call passes the title and as
          // the content, and the panel is always shown afterwards.
          Object[] notifyArgs = s.a(errorText, (short) notifyHigh, errorText, (short) notifyMid, NotificationType.ERROR, notifyLow);
          Method notify = s.d(-2453510214717335591L, key);
          try {
            notify.invoke(null, notifyArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          showPanel = true;
        }

        if (showPanel) {
          xR panelOwner = (xR) s.c(-2485117576314155348L, key).get(this);
          // The panel call runs on a member of the owner, with state taken from the same member
          // that was tested against F above.
          F f = (F) s.c(-2427240582143076542L, key).get(panelOwner);
          Object stateOwner = s.c(-2485117576314155348L, key).get(this);
          Object stateSource = s.c(-2378389925037204108L, key).get(stateOwner);
          Object[] stateArgs = s.a(stateKey);
          Method stateLookup = s.d(-2378459391731276858L, key);
          com.intellij.ide.x.o state;
          try {
            state = (com.intellij.ide.x.o) stateLookup.invoke(stateSource, stateArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The panel receives a title and text pair only when an error text exists; otherwise it
          // receives null.
          com.jetbrains.x.P.x_ titledError = errorText != null ? new com.jetbrains.x.P.x_<>(title, errorText) : null;
          Object[] showArgs = s.a(application, state, titledError, showKey);
          Method show = s.d(-2379612422115009242L, key);
          try {
            show.invoke(f, showArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // When flags is non-null and the check accepted, the method ends here; otherwise it falls
        // through to the store step below.
        if (flags != null) {
          return;
        }
      }

      // The store step needs a result; with none, nothing is stored.
      if (newLicense == null) {
        return;
      }
      // The two values are read from the result in order and passed to the owner, with storeKey as
      // the last argument.
      Object storeOwner = s.c(-2485117576314155348L, key).get(this);
      Object[] firstArgs = s.a(firstValueKey);
      Method first = s.d(-2425317888324341112L, key);
      Object firstValue;
      try {
        firstValue = first.invoke(newLicense, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = s.a(secondValueKey);
      Method second = s.d(-2425201243974858206L, key);
      Object secondValue;
      try {
        secondValue = second.invoke(newLicense, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = s.a(firstValue, secondValue, storeKey);
      Method store = s.d(-2423788440818996519L, key);
      try {
        store.invoke(storeOwner, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any Throwable, checked or not, leaves the method unchanged, without being wrapped.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Repeats the prepare and store steps for a key supplied as three parts. A negative keyLow makes
   * the owner the store target and skips the call when there is no result; otherwise the store is
   * invoked on the result itself.
   */
  @Override
  public void x(short keyHigh, short keyMid, int keyLow) {
    try {
      // The high part is sign-extended and shifted to bits 63 to 48, and the mid part is moved
      // into bits 47 to 32 with any sign bits cleared. For example, keyMid = -1 gives
      // 0xFFFF000000000000 after << 48 and 0x0000FFFF00000000 after >>> 16; keyLow is
      // zero-extended into bits 31 to 0.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long firstValueKey = key ^ 0x743c4d39654fL;
      long secondValueKey = key ^ 0x96f3fb280ecL;
      long storeKey = key ^ 0x7a110aac1f4cL;

      Object owner = s.c(259830035299094708L, key).get(this);
      Object ownerPart = s.c(18526365723552334L, key).get(owner);
      Object[] prepareArgs = s.a(false);
      Method prepare = s.d(53152564918634833L, key);
      try {
        prepare.invoke(ownerPart, prepareArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      xm newLicense = (xm) ((Ref) s.c(260211729066996763L, key).get(this)).get();
      Object storeTarget = newLicense;
      // keyLow is negative when bit 31 of the rebuilt key is set; only then is the target switched
      // from the result to the owner.
      if (keyLow < 0) {
        if (storeTarget == null) {
          return;
        }
        storeTarget = s.c(259830035299094708L, key).get(this);
      }
      // The two values are always read from the result, whichever target receives the store call.
      Object[] firstArgs = s.a(firstValueKey);
      Method first = s.d(22384456904682640L, key);
      Object firstValue;
      try {
        firstValue = first.invoke(newLicense, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = s.a(secondValueKey);
      Method second = s.d(22510164607685690L, key);
      Object secondValue;
      try {
        secondValue = second.invoke(newLicense, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] storeArgs = s.a(firstValue, secondValue, storeKey);
      Method store = s.d(19410710681679041L, key);
      try {
        store.invoke(storeTarget, storeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Decodes an entry of encodedStrings on first use and caches it. indexKey picks the slot,
   * maskKey sets the two starting masks, and key is mixed into both.
   */
  private static String decodeString(int indexKey, int maskKey, int key) {
    // Only the low 16 bits are kept after the XOR, so two inputs that differ only in higher bits
    // pick the same slot.
    int index = (indexKey ^ key ^ 0xffffedd5) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The seed comes from the low byte of the still-encoded first char through a fixed table;
      // the default case covers the one remaining byte value, 255.
      switch (chars[0] & 0xff) {
        case 0: seed = 6; break;
        case 1: seed = 66; break;
        case 2: seed = 233; break;
        case 3: seed = 87; break;
        case 4: seed = 251; break;
        case 5: seed = 125; break;
        case 6: seed = 58; break;
        case 7: seed = 73; break;
        case 8: seed = 44; break;
        case 9: seed = 156; break;
        case 10: seed = 214; break;
        case 11: seed = 30; break;
        case 12: seed = 52; break;
        case 13: seed = 67; break;
        case 14: seed = 234; break;
        case 15: seed = 111; break;
        case 16: seed = 8; break;
        case 17: seed = 19; break;
        case 18: seed = 86; break;
        case 19: seed = 133; break;
        case 20: seed = 16; break;
        case 21: seed = 202; break;
        case 22: seed = 106; break;
        case 23: seed = 147; break;
        case 24: seed = 96; break;
        case 25: seed = 53; break;
        case 26: seed = 15; break;
        case 27: seed = 11; break;
        case 28: seed = 48; break;
        case 29: seed = 61; break;
        case 30: seed = 174; break;
        case 31: seed = 249; break;
        case 32: seed = 82; break;
        case 33: seed = 231; break;
        case 34: seed = 199; break;
        case 35: seed = 247; break;
        case 36: seed = 186; break;
        case 37: seed = 59; break;
        case 38: seed = 139; break;
        case 39: seed = 29; break;
        case 40: seed = 220; break;
        case 41: seed = 105; break;
        case 42: seed = 149; break;
        case 43: seed = 134; break;
        case 44: seed = 196; break;
        case 45: seed = 102; break;
        case 46: seed = 46; break;
        case 47: seed = 216; break;
        case 48: seed = 140; break;
        case 49: seed = 56; break;
        case 50: seed = 197; break;
        case 51: seed = 238; break;
        case 52: seed = 74; break;
        case 53: seed = 75; break;
        case 54: seed = 218; break;
        case 55: seed = 244; break;
        case 56: seed = 207; break;
        case 57: seed = 84; break;
        case 58: seed = 178; break;
        case 59: seed = 136; break;
        case 60: seed = 219; break;
        case 61: seed = 91; break;
        case 62: seed = 246; break;
        case 63: seed = 112; break;
        case 64: seed = 152; break;
        case 65: seed = 107; break;
        case 66: seed = 89; break;
        case 67: seed = 41; break;
        case 68: seed = 222; break;
        case 69: seed = 7; break;
        case 70: seed = 60; break;
        case 71: seed = 22; break;
        case 72: seed = 90; break;
        case 73: seed = 0; break;
        case 74: seed = 9; break;
        case 75: seed = 142; break;
        case 76: seed = 98; break;
        case 77: seed = 132; break;
        case 78: seed = 248; break;
        case 79: seed = 201; break;
        case 80: seed = 78; break;
        case 81: seed = 49; break;
        case 82: seed = 2; break;
        case 83: seed = 64; break;
        case 84: seed = 170; break;
        case 85: seed = 242; break;
        case 86: seed = 227; break;
        case 87: seed = 23; break;
        case 88: seed = 85; break;
        case 89: seed = 118; break;
        case 90: seed = 54; break;
        case 91: seed = 252; break;
        case 92: seed = 168; break;
        case 93: seed = 108; break;
        case 94: seed = 137; break;
        case 95: seed = 192; break;
        case 96: seed = 221; break;
        case 97: seed = 101; break;
        case 98: seed = 191; break;
        case 99: seed = 124; break;
        case 100: seed = 32; break;
        case 101: seed = 253; break;
        case 102: seed = 193; break;
        case 103: seed = 232; break;
        case 104: seed = 127; break;
        case 105: seed = 184; break;
        case 106: seed = 77; break;
        case 107: seed = 236; break;
        case 108: seed = 120; break;
        case 109: seed = 68; break;
        case 110: seed = 187; break;
        case 111: seed = 237; break;
        case 112: seed = 163; break;
        case 113: seed = 31; break;
        case 114: seed = 176; break;
        case 115: seed = 171; break;
        case 116: seed = 10; break;
        case 117: seed = 70; break;
        case 118: seed = 250; break;
        case 119: seed = 51; break;
        case 120: seed = 35; break;
        case 121: seed = 121; break;
        case 122: seed = 126; break;
        case 123: seed = 154; break;
        case 124: seed = 164; break;
        case 125: seed = 157; break;
        case 126: seed = 128; break;
        case 127: seed = 194; break;
        case 128: seed = 47; break;
        case 129: seed = 204; break;
        case 130: seed = 117; break;
        case 131: seed = 72; break;
        case 132: seed = 50; break;
        case 133: seed = 150; break;
        case 134: seed = 119; break;
        case 135: seed = 161; break;
        case 136: seed = 162; break;
        case 137: seed = 93; break;
        case 138: seed = 109; break;
        case 139: seed = 100; break;
        case 140: seed = 160; break;
        case 141: seed = 203; break;
        case 142: seed = 13; break;
        case 143: seed = 151; break;
        case 144: seed = 254; break;
        case 145: seed = 123; break;
        case 146: seed = 146; break;
        case 147: seed = 211; break;
        case 148: seed = 114; break;
        case 149: seed = 95; break;
        case 150: seed = 36; break;
        case 151: seed = 62; break;
        case 152: seed = 144; break;
        case 153: seed = 94; break;
        case 154: seed = 145; break;
        case 155: seed = 148; break;
        case 156: seed = 113; break;
        case 157: seed = 224; break;
        case 158: seed = 198; break;
        case 159: seed = 210; break;
        case 160: seed = 5; break;
        case 161: seed = 228; break;
        case 162: seed = 122; break;
        case 163: seed = 57; break;
        case 164: seed = 185; break;
        case 165: seed = 38; break;
        case 166: seed = 69; break;
        case 167: seed = 181; break;
        case 168: seed = 33; break;
        case 169: seed = 173; break;
        case 170: seed = 169; break;
        case 171: seed = 183; break;
        case 172: seed = 81; break;
        case 173: seed = 166; break;
        case 174: seed = 175; break;
        case 175: seed = 165; break;
        case 176: seed = 143; break;
        case 177: seed = 188; break;
        case 178: seed = 138; break;
        case 179: seed = 92; break;
        case 180: seed = 65; break;
        case 181: seed = 243; break;
        case 182: seed = 180; break;
        case 183: seed = 20; break;
        case 184: seed = 104; break;
        case 185: seed = 34; break;
        case 186: seed = 63; break;
        case 187: seed = 155; break;
        case 188: seed = 141; break;
        case 189: seed = 79; break;
        case 190: seed = 39; break;
        case 191: seed = 209; break;
        case 192: seed = 28; break;
        case 193: seed = 3; break;
        case 194: seed = 153; break;
        case 195: seed = 43; break;
        case 196: seed = 1; break;
        case 197: seed = 40; break;
        case 198: seed = 131; break;
        case 199: seed = 103; break;
        case 200: seed = 240; break;
        case 201: seed = 245; break;
        case 202: seed = 206; break;
        case 203: seed = 215; break;
        case 204: seed = 189; break;
        case 205: seed = 172; break;
        case 206: seed = 226; break;
        case 207: seed = 45; break;
        case 208: seed = 4; break;
        case 209: seed = 200; break;
        case 210: seed = 205; break;
        case 211: seed = 76; break;
        case 212: seed = 24; break;
        case 213: seed = 71; break;
        case 214: seed = 195; break;
        case 215: seed = 97; break;
        case 216: seed = 135; break;
        case 217: seed = 190; break;
        case 218: seed = 158; break;
        case 219: seed = 37; break;
        case 220: seed = 115; break;
        case 221: seed = 230; break;
        case 222: seed = 83; break;
        case 223: seed = 80; break;
        case 224: seed = 12; break;
        case 225: seed = 225; break;
        case 226: seed = 25; break;
        case 227: seed = 229; break;
        case 228: seed = 235; break;
        case 229: seed = 255; break;
        case 230: seed = 182; break;
        case 231: seed = 18; break;
        case 232: seed = 208; break;
        case 233: seed = 213; break;
        case 234: seed = 116; break;
        case 235: seed = 179; break;
        case 236: seed = 88; break;
        case 237: seed = 42; break;
        case 238: seed = 212; break;
        case 239: seed = 129; break;
        case 240: seed = 177; break;
        case 241: seed = 99; break;
        case 242: seed = 17; break;
        case 243: seed = 223; break;
        case 244: seed = 217; break;
        case 245: seed = 239; break;
        case 246: seed = 21; break;
        case 247: seed = 241; break;
        case 248: seed = 167; break;
        case 249: seed = 26; break;
        case 250: seed = 159; break;
        case 251: seed = 130; break;
        case 252: seed = 110; break;
        case 253: seed = 14; break;
        case 254: seed = 55; break;
        default: seed = 27; break;
      }
      // The low byte of pair, minus the seed, starts the mask for even positions; the next byte,
      // minus the seed, starts the mask for odd positions. For example, a low byte of 10 with a
      // seed of 30 gives -20, which wraps to 236.
      int pair = maskKey ^ key;
      int evenMask = (pair & 0xff) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((pair & 0xffff) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char) (chars[pos] ^ evenMask);
          // Each mask is rotated right by 3 within 8 bits and then XORed with the char just
          // decoded, so every char depends on the earlier chars of the same parity and decoding
          // must run from position 0 forward. For example, a mask of 1 rotates to 32.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char) (chars[pos] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The slot is written only after the whole string is decoded, and every later call with an
      // index that maps to this slot returns it directly.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * The unchecked cast to T lets any Throwable leave the method without a throws clause for
   * checked types. The RuntimeException return type only lets callers write throw sneakyThrow(...)
   * so the compiler treats that path as ending; no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
