/*
 * Finishes a license step in two entry points, r(Application) and r(long), which share state
 * through the owning uS and through Ref holders read back from this object. r(Application) reads
 * the current r3 state from a Ref and may request a replacement u9 through the owner. It turns the
 * state into an error text chosen by the state's concrete type. Then it either stores two values
 * taken from the u9, or applies the result and reports it through ERROR notifications or through a
 * dialog opened on ua. Nearly every step is a reflective call on a handle from xd, with
 * InvocationTargetException unwrapped and any Throwable rethrown unchecked. Literal text comes
 * from decodeString, which fills a three-slot cache on first use.
 */
package com.intellij.ide.u.P;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Implements both r callbacks of rn. It keeps no mutable state of its own beyond the five final
 * references set by the constructor. Nearly all of its work is done through reflective calls into
 * the owning uS and the objects that uS holds.
 */
class rK implements com.intellij.ide.u.c.rn {
  /**
   * Shared mutable holder supplied at construction; since a Ref is passed by reference, anything
   * set into it is visible to every other holder of the same Ref.
   */
  final Ref     val$errorRef;
  /**
   * Fixed at construction; r(Application) reads a boolean from this object to decide whether to
   * request a new u9 at all.
   */
  final boolean val$allowOldTicketReuse;
  /**
   * Set once by the constructor and never reassigned in this class.
   */
  final String  val$serverUrl;
  /**
   * Second shared Ref holder; like errorRef, the creator and this object see the same slot.
   */
  final Ref     val$newLicenseRef;
  /**
   * The owning uS, set once by the constructor.
   */
  final uS      this$0;


  /**
   * Stores the five values exactly as given, with no null checks and no copies, so both Refs stay
   * shared with the caller.
   */
  rK(uS owner,
     Ref errorRef,
     boolean allowOldTicketReuse,
     String serverUrl,
     Ref newLicenseRef) {
    this.this$0 = owner;
    this.val$errorRef = errorRef;
    this.val$allowOldTicketReuse = allowOldTicketReuse;
    this.val$serverUrl = serverUrl;
    this.val$newLicenseRef = newLicenseRef;
  }

  /**
   * Sequence: a preparatory call on the owner, an optional request for a new u9, the building of
   * an error text from the state type, and then one of three outcomes: store only, apply and
   * notify, or open a dialog. Steps run in this order because later ones read the Ref that the
   * request step writes.
   */
  @Override
  public void r(Application application) {
    try {
      // Every derived key below is this base XORed with its own fixed constant, and the same base
      // is passed with each id to xd.c and xd.d, so the lookups and the derived keys stay tied to
      // one value.
      long key = 130971672543455L;
      // Each derived key is passed as an extra argument to exactly one kind of call below; none of
      // them is changed after this point.
      long requestKey = key ^ 0x7ef33709f233L;
      long describeKey = key ^ 0x76dcadaaa79eL;
      // describeKey is split into three parts that are passed, in this order, to every describing
      // call: the top 16 bits, the middle 32 bits and the low 16 bits. For 0x0001000000020003 the
      // parts are 1, 2 and 3.
      int describeHigh = (int)(describeKey >>> 48);
      // Shifting left by 16 drops the top 16 bits, and the unsigned shift right by 32 then keeps
      // bits 16 to 47 as an int; the low part shifts left by 48 and back, which keeps only the
      // bottom 16 bits.
      int describeMiddle = (int)(describeKey << 16 >>> 32);
      int describeLow = (int)(describeKey << 48 >>> 48);
      long messageKey = key ^ 0x7cf5b098d161L;
      long detailsKey = key ^ 0x6579314db424L;
      long formatKey = key ^ 0x1a1ec22a3eefL;
      long checkKey = key ^ 0x537157244302L;
      long applyKey = key ^ 0x7c04cc577f47L;
      long resetKey = key ^ 0x3b7e9d6baa06L;
      long successKey = key ^ 0x6f1cd404392fL;
      long notifyKey = key ^ 0x6a433c9b105bL;
      long filterKey = key ^ 0x5389b24c36cdL;
      long visibilityKey = key ^ 0x7162f52a44f4L;
      long contextKey = key ^ 0x4c3527f3e268L;
      // The same three-way split as describeKey, used only for the context call near the end.
      int contextHigh = (int)(contextKey >>> 48);
      int contextMiddle = (int)(contextKey << 16 >>> 32);
      int contextLow = (int)(contextKey << 48 >>> 48);
      long showKey = key ^ 0x357cc9bff54bL;
      long firstValueKey = key ^ 0x11848abdc61L;
      long secondValueKey = key ^ 0x204e769b0b11L;
      long storeKey = key ^ 0x66ea01d9f269L;

      // Fetches the owner and an object held by it, then calls a method on that object with false.
      // This happens first, so its effect is in place before every later step, including the early
      // returns.
      Object owner = xd.c(-8993947875711671820L, key).get(this);
      Object ownerState = xd.c(-9022702786039416280L, key).get(owner);
      Object[] args2 = xd.a(false);
      Method method1 = xd.d(-9132547885649983198L, key);
      try {
        method1.invoke(ownerState, args2);
      }
      catch (InvocationTargetException e) {
        // Rethrows the exception raised inside the invoked method instead of its reflective
        // wrapper. Every reflective call below repeats this pattern, so callers see the underlying
        // exception.
        throw e.getTargetException();
      }
      // Current state, read from a Ref. Its concrete type selects the error text built below: rN,
      // r2, rZ and rM each get a branch, and a null state fails every instanceof test.
      r3 licenseState = (r3)((Ref)xd.c(-8993705700463231185L, key).get(this)).get();
      // Stays null unless one of the branches below builds a text; a null value later means no
      // error is reported.
      String errorText = null;
      // Boolean read from this object; false skips the request below entirely, so the u9 Ref is
      // left untouched.
      boolean allowReuse = xd.c(-8993764205095415201L, key).getBoolean(this);
      // a new license is only requested when the old ticket may be reused
      if (allowReuse && (licenseState instanceof rN || licenseState instanceof r2)) {
        u9 newLicense = null;
        String failure = null;
        try {
          // The request is made on the owner, with a value read from this object and requestKey as
          // its arguments.
          Object handler = xd.c(-8993947875711671820L, key).get(this);
          args2 = xd.a(xd.c(-8994122816713359281L, key).get(this), requestKey);
          method1 = xd.d(-9024430036712524387L, key);
          try {
            newLicense = (u9)method1.invoke(handler, args2);
          }
          catch (InvocationTargetException e) {
            // Rethrowing the target here is what lets the catch clauses for B and W below see
            // exceptions raised inside the invoked method. Without it, they would receive the
            // InvocationTargetException wrapper instead.
            throw e.getTargetException();
          }
        }
        catch (B error) {
          args2 = xd.d();
          method1 = xd.d(-8994248900723134357L, key);
          try {
            failure = (String)method1.invoke(error, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (W error) {
          // A W failure contributes its plain message as the failure text, which may be null.
          failure = error.getMessage();
        }
        ((Ref)xd.c(-8994039281262987436L, key).get(this)).set(newLicense);
        // Only rN gets the failure text built in here. For r2, a failed request leaves errorText
        // null, and the r2 branch below formats its own message instead.
        if (newLicense == null && licenseState instanceof rN) {
          // Arguments: the state, the three describeKey parts with the top part narrowed to char,
          // and the failure text.
          args2 = xd.a(licenseState, (char)describeHigh, describeMiddle, describeLow, failure);
          method1 = xd.d(-9024453430426478793L, key);
          try {
            errorText = (String)method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Reached whenever no text was built above, including after a successful request. An rN
      // state then still yields a text, this time with a null reason.
      if (errorText == null) {
        if (licenseState instanceof rN) {
          args2 = xd.a(licenseState, (char)describeHigh, describeMiddle, describeLow, null);
          method1 = xd.d(-9024453430426478793L, key);
          try {
            errorText = (String)method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (licenseState instanceof rZ) {
          // The reason comes from a static call that receives a string from decodeString,
          // messageKey and an empty Object array; the result is passed on untyped as the reason.
          args2 = xd.a(decodeString(-939771900 + -(char)-1482, 939902970 - (char)-11063, (int)key), messageKey, new Object[0]);
          method1 = xd.d(-9125874570751319968L, key);
          Object reason;
          try {
            reason = method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args2 = xd.a(licenseState, (char)describeHigh, describeMiddle, describeLow, reason);
          method1 = xd.d(-9024453430426478793L, key);
          try {
            errorText = (String)method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (licenseState instanceof rM) {
          // Same steps as the rZ branch; only the decodeString arguments differ.
          args2 = xd.a(decodeString(-939771900 + -(char)-1483, 939902970 - (char)-11107, (int)key), messageKey, new Object[0]);
          method1 = xd.d(-9125874570751319968L, key);
          Object reason;
          try {
            reason = method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          args2 = xd.a(licenseState, (char)describeHigh, describeMiddle, describeLow, reason);
          method1 = xd.d(-9024453430426478793L, key);
          try {
            errorText = (String)method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (licenseState instanceof r2) {
          // r2 exposes getMessage, so its text combines that message with details obtained from a
          // method on the same object.
          r2 exception = (r2)licenseState;
          String message = exception.getMessage();
          args2 = xd.a(detailsKey);
          method1 = xd.d(-9024136430641084048L, key);
          Object details;
          try {
            details = method1.invoke(exception, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Formatted by a static call that takes formatKey, the message (possibly null) and the
          // details, in that order.
          args2 = xd.a(formatKey, message, details);
          method1 = xd.d(-8994045266496459663L, key);
          try {
            errorText = (String)method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Read back from the Ref rather than taken from the request block, so a value left there
      // earlier is used when no request ran.
      u9 newLicense = (u9)((Ref)xd.c(-8994039281262987436L, key).get(this)).get();
      uS handler = (uS)xd.c(-8993947875711671820L, key).get(this);
      // A boolean from the owner decides the outcome. If it is false, only a non-null u9 is
      // persisted. If it is true, the result is applied and reported.
      args2 = xd.a(checkKey);
      method1 = xd.d(-8994414932083174537L, key);
      boolean ready;
      try {
        ready = (Boolean)method1.invoke(handler, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!ready) {
        if (newLicense == null) {
          // Nothing to persist, so the method returns without reporting errorText at all.
          return;
        }
        // Same store sequence as r(long): two values are read from the u9 and passed with storeKey
        // to a method on the owner.
        owner = xd.c(-8993947875711671820L, key).get(this);
        args2 = xd.a(firstValueKey);
        method1 = xd.d(-9024691448810887707L, key);
        Object firstValue;
        try {
          firstValue = method1.invoke(newLicense, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args2 = xd.a(secondValueKey);
        method1 = xd.d(-9024734493885811729L, key);
        Object secondValue;
        try {
          secondValue = method1.invoke(newLicense, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        args2 = xd.a(storeKey, firstValue, secondValue);
        method1 = xd.d(-9008776707626177401L, key);
        try {
          method1.invoke(owner, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // Applied even when newLicense is null, so the owner always receives the outcome before the
      // reset and reporting below.
      owner = xd.c(-8993947875711671820L, key).get(this);
      args2 = xd.a(applyKey, newLicense);
      method1 = xd.d(-9116990528376769868L, key);
      try {
        method1.invoke(owner, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      handler = (uS)xd.c(-8993947875711671820L, key).get(this);
      // A second object held by the owner is reset before anything is shown. The same handle is
      // later cast to ua to open the dialog.
      Object dialogState = xd.c(-9023155793915670361L, key).get(handler);
      args2 = xd.a(resetKey);
      method1 = xd.d(-9120225081726299739L, key);
      try {
        method1.invoke(dialogState, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Title shared by the notification, the notification filter and the dialog pair.
      args2 = xd.a(decodeString(-939771900 + -(char)-1480, 939902970 - (char)-8266, (int)key), messageKey, new Object[0]);
      method1 = xd.d(-9125874570751319968L, key);
      String title;
      try {
        title = (String)method1.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a new u9, the outcome is reported only through notifications, never through the
      // dialog below, and the method returns.
      if (newLicense != null) {
        owner = xd.c(-8993947875711671820L, key).get(this);
        // Hands the u9 with successKey to a method on the owner before any notification.
        args2 = xd.a(successKey, newLicense);
        method1 = xd.d(-9008023315576218476L, key);
        try {
          method1.invoke(owner, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Every notification path here uses ERROR, and the lambda below captures this same value.
        NotificationType type = NotificationType.ERROR;
        // Shown only when there is a text and the state is not r2, so an r2 text is dropped once a
        // new u9 exists. Example: an rN state after a successful request has a text built with a
        // null reason, and that text is shown here.
        if (errorText != null && !(licenseState instanceof r2)) {
          args2 = xd.a(title, errorText, type, notifyKey);
          method1 = xd.d(-9019873269761811625L, key);
          try {
            method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else if (licenseState == null) {
          // filter for error notifications carrying this title
          args2 = xd.a((Predicate<Notification>)notification -> matchesNotification(type, title, notification), filterKey);
          // Runs only when there was no prior state. A static call receives the predicate together
          // with filterKey, and the predicate alone decides which notifications match.
          method1 = xd.d(-9150968272148687859L, key);
          try {
            method1.invoke(null, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return;
      }
      // No new u9: this is the dialog path. It is skipped when the owner's holder is an l whose
      // visibility call returns true.
      uS current = (uS)xd.c(-8993947875711671820L, key).get(this);
      // The instanceof test also rejects null, so a missing holder falls through to the dialog.
      if (xd.c(-9018334184508446304L, key).get(current) instanceof com.intellij.ide.u.l) {
        current = (uS)xd.c(-8993947875711671820L, key).get(this);
        com.intellij.ide.u.l overlay = (com.intellij.ide.u.l)xd.c(-9018334184508446304L, key).get(current);
        args2 = xd.a(visibilityKey);
        method1 = xd.d(-8994472131784346029L, key);
        boolean visible;
        try {
          visible = (Boolean)method1.invoke(overlay, args2);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (visible) {
          return;
        }
      }
      current = (uS)xd.c(-8993947875711671820L, key).get(this);
      // The same object that was reset earlier, now cast to ua.
      ua dialogs = (ua)xd.c(-9023155793915670361L, key).get(current);
      owner = xd.c(-8993947875711671820L, key).get(this);
      Object overlayObject = xd.c(-9018334184508446304L, key).get(owner);
      // The context comes from a method on the holder, called even when the holder is not an l. It
      // receives the three contextKey parts.
      args2 = xd.a((char)contextHigh, contextMiddle, contextLow);
      method1 = xd.d(-9128075748338553318L, key);
      com.intellij.ide.u.O context;
      try {
        context = (com.intellij.ide.u.O)method1.invoke(overlayObject, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pair carries title and errorText only when a text exists; otherwise null is passed in
      // its place.
      com.jetbrains.u.r.x error = errorText != null ? new com.jetbrains.u.r.x<>(title, errorText) : null;
      // Forwards the Application given to r, together with the context, the optional pair and
      // showKey.
      args2 = xd.a(application, context, error, showKey);
      method1 = xd.d(-9127073765010605963L, key);
      try {
        method1.invoke(dialogs, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // Any Throwable, checked or not, leaves through rethrow$ unchanged, so the rn signature does
      // not need to declare it.
      throw rethrow$(undeclared);
    }
  }

  /**
   * Persists the u9 held in a Ref, if there is one. First it makes the same call with false on the
   * object held by the owner. It returns right after that when the Ref is empty; otherwise it
   * passes two values read from the u9, with storeKey, to a method on the owner.
   */
  @Override
  public void r(long key) {
    try {
      // Keys here are derived from the caller's key rather than from a built-in base, so that one
      // argument drives both these XORs and every xd lookup.
      long firstValueKey = key ^ 0x26649851608eL;
      long secondValueKey = key ^ 0x732a661b7feL;
      long storeKey = key ^ 0x4196d1234e86L;
      Object owner = xd.c(4593728192340630811L, key).get(this);
      Object ownerState = xd.c(4478773625558386375L, key).get(owner);
      // Done before the null check, so it runs even when there is nothing to store.
      Object[] args2 = xd.a(false);
      Method method1 = xd.d(4444361691537094093L, key);
      try {
        method1.invoke(ownerState, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      u9 license = (u9)((Ref)xd.c(4594207708215921595L, key).get(this)).get();
      // Empty Ref: there is nothing to store, so no further calls are made.
      if (license == null) {
        return;
      }
      owner = xd.c(4593728192340630811L, key).get(this);
      // The two values are read in this order and passed to the store call in the same order.
      args2 = xd.a(firstValueKey);
      method1 = xd.d(4480797465119136010L, key);
      Object firstValue;
      try {
        firstValue = method1.invoke(license, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args2 = xd.a(secondValueKey);
      method1 = xd.d(4480682189410930432L, key);
      Object secondValue;
      try {
        secondValue = method1.invoke(license, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args2 = xd.a(storeKey, firstValue, secondValue);
      method1 = xd.d(4473554563518582888L, key);
      try {
        method1.invoke(owner, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      // Same unchecked rethrow as in r(Application).
      throw rethrow$(undeclared);
    }
  }

  /**
   * Predicate body. It rejects any notification whose type differs, comparing enum constants by
   * identity. Otherwise it defers to a static comparison of the expected title and the
   * notification's title. The Boolean result is unboxed, so that call must not return null.
   */
  private static boolean matchesNotification(NotificationType type, String title, Notification notification) {
    try {
      // Base used only for the lookup below; it is separate from the base in r(Application).
      long key = 133117162960894L;
      // Checked first, so the reflective title comparison runs only for notifications of the
      // matching type.
      if (type != notification.getType()) {
        return false;
      }
      Object[] args2 = xd.a(title, notification.getTitle());
      Method method1 = xd.d(3914558414974260723L, key);
      try {
        return (Boolean)method1.invoke(null, args2);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  // strings are decoded lazily on first use and cached
  private static String decodeString(int key, int salt1, int salt2) {
    // Maps the arguments to a slot: key XOR salt2 XOR 48401, cut to 16 bits. The result must be 0,
    // 1 or 2, the size of both arrays, or the lookup throws ArrayIndexOutOfBoundsException. salt1
    // has no effect on the slot, only on the decoding keys.
    int strIndex = (key ^ salt2 ^ 48401) & 65535;
    if (decodedStrings[strIndex] == null) {
      // Works on a fresh char array, so the text stored in encodedStrings stays unchanged.
      char[] chars = encodedStrings[strIndex].toCharArray();
      // The low byte of the first stored char selects one entry of the fixed 256-way table below.
      // That char is then decoded along with the rest.
      int firstcharcode = chars[0] & 255;
      int someConstant;
      if (firstcharcode == 0) {
        someConstant = 63;
      }
      else if (firstcharcode == 1) {
        someConstant = 43;
      }
      else if (firstcharcode == 2) {
        someConstant = 104;
      }
      else if (firstcharcode == 3) {
        someConstant = 144;
      }
      else if (firstcharcode == 4) {
        someConstant = 187;
      }
      else if (firstcharcode == 5) {
        someConstant = 191;
      }
      else if (firstcharcode == 6) {
        someConstant = 208;
      }
      else if (firstcharcode == 7) {
        someConstant = 169;
      }
      else if (firstcharcode == 8) {
        someConstant = 37;
      }
      else if (firstcharcode == 9) {
        someConstant = 141;
      }
      else if (firstcharcode == 10) {
        someConstant = 59;
      }
      else if (firstcharcode == 11) {
        someConstant = 135;
      }
      else if (firstcharcode == 12) {
        someConstant = 61;
      }
      else if (firstcharcode == 13) {
        someConstant = 188;
      }
      else if (firstcharcode == 14) {
        someConstant = 189;
      }
      else if (firstcharcode == 15) {
        someConstant = 40;
      }
      else if (firstcharcode == 16) {
        someConstant = 137;
      }
      else if (firstcharcode == 17) {
        someConstant = 119;
      }
      else if (firstcharcode == 18) {
        someConstant = 211;
      }
      else if (firstcharcode == 19) {
        someConstant = 34;
      }
      else if (firstcharcode == 20) {
        someConstant = 22;
      }
      else if (firstcharcode == 21) {
        someConstant = 222;
      }
      else if (firstcharcode == 22) {
        someConstant = 181;
      }
      else if (firstcharcode == 23) {
        someConstant = 184;
      }
      else if (firstcharcode == 24) {
        someConstant = 99;
      }
      else if (firstcharcode == 25) {
        someConstant = 241;
      }
      else if (firstcharcode == 26) {
        someConstant = 118;
      }
      else if (firstcharcode == 27) {
        someConstant = 36;
      }
      else if (firstcharcode == 28) {
        someConstant = 239;
      }
      else if (firstcharcode == 29) {
        someConstant = 249;
      }
      else if (firstcharcode == 30) {
        someConstant = 4;
      }
      else if (firstcharcode == 31) {
        someConstant = 132;
      }
      else if (firstcharcode == 32) {
        someConstant = 168;
      }
      else if (firstcharcode == 33) {
        someConstant = 156;
      }
      else if (firstcharcode == 34) {
        someConstant = 252;
      }
      else if (firstcharcode == 35) {
        someConstant = 94;
      }
      else if (firstcharcode == 36) {
        someConstant = 60;
      }
      else if (firstcharcode == 37) {
        someConstant = 58;
      }
      else if (firstcharcode == 38) {
        someConstant = 145;
      }
      else if (firstcharcode == 39) {
        someConstant = 52;
      }
      else if (firstcharcode == 40) {
        someConstant = 182;
      }
      else if (firstcharcode == 41) {
        someConstant = 255;
      }
      else if (firstcharcode == 42) {
        someConstant = 147;
      }
      else if (firstcharcode == 43) {
        someConstant = 200;
      }
      else if (firstcharcode == 44) {
        someConstant = 44;
      }
      else if (firstcharcode == 45) {
        someConstant = 107;
      }
      else if (firstcharcode == 46) {
        someConstant = 153;
      }
      else if (firstcharcode == 47) {
        someConstant = 199;
      }
      else if (firstcharcode == 48) {
        someConstant = 41;
      }
      else if (firstcharcode == 49) {
        someConstant = 180;
      }
      else if (firstcharcode == 50) {
        someConstant = 190;
      }
      else if (firstcharcode == 51) {
        someConstant = 21;
      }
      else if (firstcharcode == 52) {
        someConstant = 53;
      }
      else if (firstcharcode == 53) {
        someConstant = 90;
      }
      else if (firstcharcode == 54) {
        someConstant = 229;
      }
      else if (firstcharcode == 55) {
        someConstant = 244;
      }
      else if (firstcharcode == 56) {
        someConstant = 209;
      }
      else if (firstcharcode == 57) {
        someConstant = 173;
      }
      else if (firstcharcode == 58) {
        someConstant = 228;
      }
      else if (firstcharcode == 59) {
        someConstant = 174;
      }
      else if (firstcharcode == 60) {
        someConstant = 66;
      }
      else if (firstcharcode == 61) {
        someConstant = 16;
      }
      else if (firstcharcode == 62) {
        someConstant = 124;
      }
      else if (firstcharcode == 63) {
        someConstant = 194;
      }
      else if (firstcharcode == 64) {
        someConstant = 85;
      }
      else if (firstcharcode == 65) {
        someConstant = 83;
      }
      else if (firstcharcode == 66) {
        someConstant = 197;
      }
      else if (firstcharcode == 67) {
        someConstant = 39;
      }
      else if (firstcharcode == 68) {
        someConstant = 70;
      }
      else if (firstcharcode == 69) {
        someConstant = 3;
      }
      else if (firstcharcode == 70) {
        someConstant = 220;
      }
      else if (firstcharcode == 71) {
        someConstant = 154;
      }
      else if (firstcharcode == 72) {
        someConstant = 226;
      }
      else if (firstcharcode == 73) {
        someConstant = 0;
      }
      else if (firstcharcode == 74) {
        someConstant = 214;
      }
      else if (firstcharcode == 75) {
        someConstant = 7;
      }
      else if (firstcharcode == 76) {
        someConstant = 210;
      }
      else if (firstcharcode == 77) {
        someConstant = 133;
      }
      else if (firstcharcode == 78) {
        someConstant = 123;
      }
      else if (firstcharcode == 79) {
        someConstant = 158;
      }
      else if (firstcharcode == 80) {
        someConstant = 236;
      }
      else if (firstcharcode == 81) {
        someConstant = 136;
      }
      else if (firstcharcode == 82) {
        someConstant = 56;
      }
      else if (firstcharcode == 83) {
        someConstant = 166;
      }
      else if (firstcharcode == 84) {
        someConstant = 157;
      }
      else if (firstcharcode == 85) {
        someConstant = 8;
      }
      else if (firstcharcode == 86) {
        someConstant = 81;
      }
      else if (firstcharcode == 87) {
        someConstant = 109;
      }
      else if (firstcharcode == 88) {
        someConstant = 242;
      }
      else if (firstcharcode == 89) {
        someConstant = 46;
      }
      else if (firstcharcode == 90) {
        someConstant = 26;
      }
      else if (firstcharcode == 91) {
        someConstant = 77;
      }
      else if (firstcharcode == 92) {
        someConstant = 20;
      }
      else if (firstcharcode == 93) {
        someConstant = 195;
      }
      else if (firstcharcode == 94) {
        someConstant = 100;
      }
      else if (firstcharcode == 95) {
        someConstant = 113;
      }
      else if (firstcharcode == 96) {
        someConstant = 93;
      }
      else if (firstcharcode == 97) {
        someConstant = 223;
      }
      else if (firstcharcode == 98) {
        someConstant = 245;
      }
      else if (firstcharcode == 99) {
        someConstant = 69;
      }
      else if (firstcharcode == 100) {
        someConstant = 203;
      }
      else if (firstcharcode == 101) {
        someConstant = 155;
      }
      else if (firstcharcode == 102) {
        someConstant = 2;
      }
      else if (firstcharcode == 103) {
        someConstant = 131;
      }
      else if (firstcharcode == 104) {
        someConstant = 231;
      }
      else if (firstcharcode == 105) {
        someConstant = 24;
      }
      else if (firstcharcode == 106) {
        someConstant = 47;
      }
      else if (firstcharcode == 107) {
        someConstant = 201;
      }
      else if (firstcharcode == 108) {
        someConstant = 216;
      }
      else if (firstcharcode == 109) {
        someConstant = 72;
      }
      else if (firstcharcode == 110) {
        someConstant = 38;
      }
      else if (firstcharcode == 111) {
        someConstant = 6;
      }
      else if (firstcharcode == 112) {
        someConstant = 54;
      }
      else if (firstcharcode == 113) {
        someConstant = 9;
      }
      else if (firstcharcode == 114) {
        someConstant = 102;
      }
      else if (firstcharcode == 115) {
        someConstant = 251;
      }
      else if (firstcharcode == 116) {
        someConstant = 196;
      }
      else if (firstcharcode == 117) {
        someConstant = 82;
      }
      else if (firstcharcode == 118) {
        someConstant = 86;
      }
      else if (firstcharcode == 119) {
        someConstant = 126;
      }
      else if (firstcharcode == 120) {
        someConstant = 13;
      }
      else if (firstcharcode == 121) {
        someConstant = 128;
      }
      else if (firstcharcode == 122) {
        someConstant = 114;
      }
      else if (firstcharcode == 123) {
        someConstant = 33;
      }
      else if (firstcharcode == 124) {
        someConstant = 97;
      }
      else if (firstcharcode == 125) {
        someConstant = 48;
      }
      else if (firstcharcode == 126) {
        someConstant = 130;
      }
      else if (firstcharcode == 127) {
        someConstant = 23;
      }
      else if (firstcharcode == 128) {
        someConstant = 164;
      }
      else if (firstcharcode == 129) {
        someConstant = 29;
      }
      else if (firstcharcode == 130) {
        someConstant = 218;
      }
      else if (firstcharcode == 131) {
        someConstant = 232;
      }
      else if (firstcharcode == 132) {
        someConstant = 15;
      }
      else if (firstcharcode == 133) {
        someConstant = 212;
      }
      else if (firstcharcode == 134) {
        someConstant = 117;
      }
      else if (firstcharcode == 135) {
        someConstant = 142;
      }
      else if (firstcharcode == 136) {
        someConstant = 160;
      }
      else if (firstcharcode == 137) {
        someConstant = 55;
      }
      else if (firstcharcode == 138) {
        someConstant = 35;
      }
      else if (firstcharcode == 139) {
        someConstant = 30;
      }
      else if (firstcharcode == 140) {
        someConstant = 101;
      }
      else if (firstcharcode == 141) {
        someConstant = 221;
      }
      else if (firstcharcode == 142) {
        someConstant = 234;
      }
      else if (firstcharcode == 143) {
        someConstant = 75;
      }
      else if (firstcharcode == 144) {
        someConstant = 14;
      }
      else if (firstcharcode == 145) {
        someConstant = 96;
      }
      else if (firstcharcode == 146) {
        someConstant = 120;
      }
      else if (firstcharcode == 147) {
        someConstant = 57;
      }
      else if (firstcharcode == 148) {
        someConstant = 248;
      }
      else if (firstcharcode == 149) {
        someConstant = 243;
      }
      else if (firstcharcode == 150) {
        someConstant = 95;
      }
      else if (firstcharcode == 151) {
        someConstant = 65;
      }
      else if (firstcharcode == 152) {
        someConstant = 32;
      }
      else if (firstcharcode == 153) {
        someConstant = 28;
      }
      else if (firstcharcode == 154) {
        someConstant = 140;
      }
      else if (firstcharcode == 155) {
        someConstant = 149;
      }
      else if (firstcharcode == 156) {
        someConstant = 148;
      }
      else if (firstcharcode == 157) {
        someConstant = 213;
      }
      else if (firstcharcode == 158) {
        someConstant = 198;
      }
      else if (firstcharcode == 159) {
        someConstant = 27;
      }
      else if (firstcharcode == 160) {
        someConstant = 185;
      }
      else if (firstcharcode == 161) {
        someConstant = 193;
      }
      else if (firstcharcode == 162) {
        someConstant = 227;
      }
      else if (firstcharcode == 163) {
        someConstant = 170;
      }
      else if (firstcharcode == 164) {
        someConstant = 50;
      }
      else if (firstcharcode == 165) {
        someConstant = 240;
      }
      else if (firstcharcode == 166) {
        someConstant = 207;
      }
      else if (firstcharcode == 167) {
        someConstant = 18;
      }
      else if (firstcharcode == 168) {
        someConstant = 103;
      }
      else if (firstcharcode == 169) {
        someConstant = 122;
      }
      else if (firstcharcode == 170) {
        someConstant = 112;
      }
      else if (firstcharcode == 171) {
        someConstant = 167;
      }
      else if (firstcharcode == 172) {
        someConstant = 250;
      }
      else if (firstcharcode == 173) {
        someConstant = 225;
      }
      else if (firstcharcode == 174) {
        someConstant = 80;
      }
      else if (firstcharcode == 175) {
        someConstant = 98;
      }
      else if (firstcharcode == 176) {
        someConstant = 253;
      }
      else if (firstcharcode == 177) {
        someConstant = 111;
      }
      else if (firstcharcode == 178) {
        someConstant = 138;
      }
      else if (firstcharcode == 179) {
        someConstant = 204;
      }
      else if (firstcharcode == 180) {
        someConstant = 175;
      }
      else if (firstcharcode == 181) {
        someConstant = 19;
      }
      else if (firstcharcode == 182) {
        someConstant = 230;
      }
      else if (firstcharcode == 183) {
        someConstant = 64;
      }
      else if (firstcharcode == 184) {
        someConstant = 73;
      }
      else if (firstcharcode == 185) {
        someConstant = 68;
      }
      else if (firstcharcode == 186) {
        someConstant = 84;
      }
      else if (firstcharcode == 187) {
        someConstant = 125;
      }
      else if (firstcharcode == 188) {
        someConstant = 176;
      }
      else if (firstcharcode == 189) {
        someConstant = 11;
      }
      else if (firstcharcode == 190) {
        someConstant = 115;
      }
      else if (firstcharcode == 191) {
        someConstant = 165;
      }
      else if (firstcharcode == 192) {
        someConstant = 45;
      }
      else if (firstcharcode == 193) {
        someConstant = 186;
      }
      else if (firstcharcode == 194) {
        someConstant = 247;
      }
      else if (firstcharcode == 195) {
        someConstant = 71;
      }
      else if (firstcharcode == 196) {
        someConstant = 178;
      }
      else if (firstcharcode == 197) {
        someConstant = 89;
      }
      else if (firstcharcode == 198) {
        someConstant = 235;
      }
      else if (firstcharcode == 199) {
        someConstant = 152;
      }
      else if (firstcharcode == 200) {
        someConstant = 172;
      }
      else if (firstcharcode == 201) {
        someConstant = 76;
      }
      else if (firstcharcode == 202) {
        someConstant = 127;
      }
      else if (firstcharcode == 203) {
        someConstant = 17;
      }
      else if (firstcharcode == 204) {
        someConstant = 217;
      }
      else if (firstcharcode == 205) {
        someConstant = 150;
      }
      else if (firstcharcode == 206) {
        someConstant = 108;
      }
      else if (firstcharcode == 207) {
        someConstant = 134;
      }
      else if (firstcharcode == 208) {
        someConstant = 87;
      }
      else if (firstcharcode == 209) {
        someConstant = 79;
      }
      else if (firstcharcode == 210) {
        someConstant = 183;
      }
      else if (firstcharcode == 211) {
        someConstant = 161;
      }
      else if (firstcharcode == 212) {
        someConstant = 62;
      }
      else if (firstcharcode == 213) {
        someConstant = 206;
      }
      else if (firstcharcode == 214) {
        someConstant = 31;
      }
      else if (firstcharcode == 215) {
        someConstant = 92;
      }
      else if (firstcharcode == 216) {
        someConstant = 91;
      }
      else if (firstcharcode == 217) {
        someConstant = 177;
      }
      else if (firstcharcode == 218) {
        someConstant = 74;
      }
      else if (firstcharcode == 219) {
        someConstant = 5;
      }
      else if (firstcharcode == 220) {
        someConstant = 67;
      }
      else if (firstcharcode == 221) {
        someConstant = 159;
      }
      else if (firstcharcode == 222) {
        someConstant = 237;
      }
      else if (firstcharcode == 223) {
        someConstant = 106;
      }
      else if (firstcharcode == 224) {
        someConstant = 78;
      }
      else if (firstcharcode == 225) {
        someConstant = 202;
      }
      else if (firstcharcode == 226) {
        someConstant = 146;
      }
      else if (firstcharcode == 227) {
        someConstant = 88;
      }
      else if (firstcharcode == 228) {
        someConstant = 162;
      }
      else if (firstcharcode == 229) {
        someConstant = 238;
      }
      else if (firstcharcode == 230) {
        someConstant = 12;
      }
      else if (firstcharcode == 231) {
        someConstant = 233;
      }
      else if (firstcharcode == 232) {
        someConstant = 129;
      }
      else if (firstcharcode == 233) {
        someConstant = 49;
      }
      else if (firstcharcode == 234) {
        someConstant = 171;
      }
      else if (firstcharcode == 235) {
        someConstant = 110;
      }
      else if (firstcharcode == 236) {
        someConstant = 192;
      }
      else if (firstcharcode == 237) {
        someConstant = 219;
      }
      else if (firstcharcode == 238) {
        someConstant = 42;
      }
      else if (firstcharcode == 239) {
        someConstant = 116;
      }
      else if (firstcharcode == 240) {
        someConstant = 151;
      }
      else if (firstcharcode == 241) {
        someConstant = 215;
      }
      else if (firstcharcode == 242) {
        someConstant = 25;
      }
      else if (firstcharcode == 243) {
        someConstant = 163;
      }
      else if (firstcharcode == 244) {
        someConstant = 139;
      }
      else if (firstcharcode == 245) {
        someConstant = 10;
      }
      else if (firstcharcode == 246) {
        someConstant = 246;
      }
      else if (firstcharcode == 247) {
        someConstant = 121;
      }
      else if (firstcharcode == 248) {
        someConstant = 254;
      }
      else if (firstcharcode == 249) {
        someConstant = 51;
      }
      else if (firstcharcode == 250) {
        someConstant = 1;
      }
      else if (firstcharcode == 251) {
        someConstant = 205;
      }
      else if (firstcharcode == 252) {
        someConstant = 179;
      }
      else if (firstcharcode == 253) {
        someConstant = 105;
      }
      else if (firstcharcode == 254) {
        someConstant = 143;
      }
      else {
        // Covers 255, the only value the 255 mask leaves after the cases above.
        someConstant = 224;
      }
      // The chosen entry is subtracted from both starting keys.
      int xor = someConstant;
      // Only the low 16 bits of salt1 XOR salt2 are used: the low byte seeds evenKey, and the next
      // byte seeds oddKey.
      int xoredSalts = salt1 ^ salt2;
      // The subtraction is wrapped back into 0 to 255. For example, a low byte of 52 with an entry
      // of 60 gives -8, which is corrected to 248.
      int evenKey = (xoredSalts & 255) - xor;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((xoredSalts & 65535) >>> 8) - xor;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys, and each key is updated after every use.
      // Only the low 8 bits of each char change, because both keys stay within a byte.
      for (int i = 0; i < chars.length; ++i) {
        int evenOdd = i % 2;
        if (evenOdd == 0) {
          chars[i] ^= evenKey;
          // After the XOR, the key is rotated right by 3 within a byte and XORed with the char
          // just decoded, so each output depends on all earlier chars of the same parity. A key of
          // 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5 & 255) ^ chars[i]) & 255;
        }
        else {
          chars[i] ^= oddKey;
          // Same update for the odd positions, using their own key.
          oddKey = ((oddKey >>> 3 | oddKey << 5 & 255) ^ chars[i]) & 255;
        }
      }
      // Interned and cached, so later calls that land on the same slot return the identical String
      // without decoding again.
      decodedStrings[strIndex] = new String(chars).intern();
    }
    return decodedStrings[strIndex];
  }

  /**
   * Throws its argument as it is. The unchecked cast to T is erased, so checked exceptions pass
   * through callers that do not declare them. The return type only lets call sites write throw
   * rethrow$(...); no value is ever returned.
   */
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Packed texts, filled once by the static initializer; there are three slots, matching
   * decodedStrings.
   */
  private static final String[] encodedStrings = new String[3];
  /**
   * Cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings = new String[3];

  static {
    {
      // Splits the packed text into segments. The first segment has length 80, and each later
      // segment is preceded by one char giving its length. After a segment that ends at position
      // p, the char at p is read as the next length.
      int strCounter = 0;
      String encodedString = "";
      int strLen = encodedString.length();
      char ch = 80;
      int i = -1;
      while(true) {
        ++i;
        // substring throws if a segment runs past the end, so every length char must match the
        // text that follows it.
        char[] charArray = encodedString.substring(i, i + ch).toCharArray();
        int count = charArray.length;
        // Each char is XORed with xorMask combined with one of seven values chosen by its position
        // modulo 7; position 8, for example, uses case 1.
        int xorMask = 66;
        // count only bounds the loop to the segment length, while j indexes the chars.
        for(int j = 0; count > 0; ++j) {
          --count;
          switch(j % 7) {
            case 0: {
              charArray[j] ^= xorMask ^ 60;
              break;
            }
            case 1: {
              charArray[j] ^= xorMask ^ 112;
              break;
            }
            case 2: {
              charArray[j] ^= xorMask ^ 49;
              break;
            }
            case 3: {
              charArray[j] ^= xorMask ^ 114;
              break;
            }
            case 4: {
              charArray[j] ^= xorMask ^ 20;
              break;
            }
            case 5: {
              charArray[j] ^= xorMask ^ 38;
              break;
            }
            default: {
              charArray[j] ^= xorMask ^ 9;
            }
          }
        }
        // Interned and stored in order of appearance; a fourth segment would overflow the
        // three-slot array.
        String s = new String(charArray).intern();
        encodedStrings[strCounter++] = s;
        i += ch;
        // The loop ends once the position reaches the end of the packed text, so no trailing
        // length char is read.
        if(i < strLen) {
          ch = encodedString.charAt(i);
        }
        else {
          break;
        }
      }
    }
  }
}
