/*
 * Implements the two callbacks of com.intellij.ide.U.Q.Ue for an owning D, reaching every member
 * through reflective handles. U(Application) calls a state object of the owner with false, reads a
 * stored C error, and may call the owner again for a ZS result, which it writes into a Ref. It
 * then derives error text from the error's type. Depending on a boolean check on the owner, it
 * either saves and applies the result and posts or expires an ERROR notification, hands a state
 * and optional title/text pair to a Qa handler, or only runs an update built from two values read
 * off the result. U(long) does just the initial state call and that update, and each U method
 * rethrows any throwable unchecked through rethrow$.
 */
package com.intellij.ide.U.b;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.Predicate;

class QB implements com.intellij.ide.U.Q.Ue {
  /**
   * Constructor-supplied values; no method in this class reads any of them by name, because the
   * callbacks reach members only through handles.
   */
  final Ref val$errorRef;
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  /**
   * The owning D; the constructor throws NullPointerException when it is null.
   */
  final D this$0;
  /**
   * Encoded strings filled by the static initializer; a(int, int, int) decodes slot i into b[i] on
   * first use.
   */
  private static final String[] a;
  /**
   * Cache of decoded strings with the same three slots as a; a null slot means that entry has not
   * been decoded yet.
   */
  private static final String[] b;

  // builds the encoded string table
  static {
    // One string is stored per chunk, in order, so data has to hold exactly as many chunks as this
    // array has slots, or the store at count overflows.
    String[] table = new String[3];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    // The first chunk's length comes from this literal. Each later chunk's length is the char that
    // follows the previous chunk, read at pos after pos += chunk, and the pos++ at the loop head
    // then steps past that length char.
    char chunk = 'P';
    int pos = -1;
    decode:
    while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunk).toCharArray();
      int charCount = chars.length;
      int index = 0;
      int limit = charCount;
      char[] buffer = chars;
      // base stays 7, so each char is XORed with 7 ^ step, and step cycles with the char's
      // position modulo 7. For example, position 0 uses 7 ^ 31 = 24, position 1 uses 7 ^ 4 = 3,
      // and position 7 repeats 24.
      int base = 7;
      int phase;
      // Phase 1 tests whether the chunk is finished and phase 0 decodes one char. A chunk of one
      // char or fewer starts by decoding instead of testing.
      if (charCount <= 1) {
        phase = 0;
      }
      else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int baseCopy = base;
          char[] source = buffer;
          int at = index;
          while (true) {
            char[] target = source;
            int slot = at;
            int mask = baseCopy;
            char ch = source[at];
            int step;
            switch (index % 7) {
              case 0:
                step = 31;
                break;
              case 1:
                step = 4;
                break;
              case 2:
                step = 70;
                break;
              case 3:
                step = 16;
                break;
              case 4:
                step = 113;
                break;
              case 5:
                step = 77;
                break;
              default:
                step = 3;
                break;
            }
            target[slot] = (char)(ch ^ (mask ^ step));
            index++;
            // base is never zero, so this leaves after a single char and the inner loop never runs
            // a second time.
            if (base != 0) {
              break;
            }
            baseCopy = base;
            source = buffer;
            at = base;
          }
          phase = 1;
          continue;
        }
        int current = limit;
        char[] copy = buffer;
        int baseValue = base;
        limit = current;
        // Every char of the chunk is decoded. The string is interned and stored, and the next
        // chunk's length is read if data continues; otherwise the whole decode stops.
        if (current <= index) {
          String decoded = new String(buffer).intern();
          int stored = limit;
          table[count++] = decoded;
          if ((pos += chunk) < dataLength) {
            chunk = data.charAt(pos);
            break;
          }
          break decode;
        }
        phase = 0;
      }
    }
    // The table is published only after every chunk is decoded. b starts empty, so a(int, int,
    // int) decodes each entry lazily.
    a = table;
    b = new String[3];
  }

  /**
   * Stores the captured values before the null check on owner, so a null owner makes construction
   * fail after the other fields are already set.
   */
  QB(D owner,
     Ref errorRef,
     boolean allowOldTicketReuse,
     String serverUrl,
     Ref newLicenseRef) {
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOldTicketReuse;
    val$serverUrl = serverUrl;
    val$newLicenseRef = newLicenseRef;
    Objects.requireNonNull(owner);
    this$0 = owner;
  }


  // members are reached through reflective handles from aq, keyed by values derived from the seed
  @Override
  public void U(Application application) {
    // Any throwable from the body, checked or not, reaches the outer catch and leaves through
    // rethrow$, so callers see the original exception even though the method declares none.
    try {
      // Each key is the seed XOR a constant and travels as an extra argument of the reflective
      // call it belongs to, while the handle lookups take the seed itself. Changing the seed
      // therefore shifts every key and lookup together.
      long seed = 38843208654329L;
      long requestKey = seed ^ 0x3104ccd02a4bL;
      long messageKey = seed ^ 0x7e9f29564713L;
      long bundleKey = seed ^ 0x56bf90bdb607L;
      long detailKey = seed ^ 0xbf2b38193cbL;
      long formatKey = seed ^ 0x7d6925bda54aL;
      long checkKey = seed ^ 0x3f558b4f217eL;
      long saveKey = seed ^ 0x75204fd146bL;
      long finishKey = seed ^ 0x5f2c0408be0fL;
      long applyKey = seed ^ 0x507fa7d88183L;
      long notifyKey = seed ^ 0x254d4a2282c8L;
      long expireKey = seed ^ 0x37adf8a65303L;
      long providerCheckKey = seed ^ 0x4dca3a504300L;
      long providerStateKey = seed ^ 0x40edb09a21a1L;
      long showKey = seed ^ 0x921248fe410L;
      // A packed value splits into a key made of the bits above the low 16 and a short made of the
      // low 16 bits. For packed 0x12345 the key is 0x1 and the short is 0x2345; U(long) unpacks
      // its values the same way.
      long firstPacked = seed ^ 0x27fde6ebf2dbL;
      long firstKey = firstPacked >>> 16;
      int firstShort = (int)(firstPacked << 48 >>> 48);
      long secondPacked = seed ^ 0x676c3d3fc4edL;
      long secondKey = secondPacked >>> 16;
      int secondShort = (int)(secondPacked << 48 >>> 48);
      long updateKey = seed ^ 0x7851573697fcL;
      // A zero mode takes the full path traced below. A nonzero mode leaves most decision blocks
      // early and skips the checks between them.
      int mode = Qa.T();
      // Before anything else, reads the owner through a handle, then an object held by it, and
      // invokes a method on that object with false.
      Object owner = aq.c(6788212569479887826L, seed).get(this);
      Object ownerState = aq.c(6916169988348647568L, seed).get(owner);
      Object[] stateArgs = aq.a(false);
      Method stateMethod = aq.d(6665281027857434024L, seed);
      try {
        stateMethod.invoke(ownerState, stateArgs);
      }
      catch (InvocationTargetException e) {
        // Method.invoke wraps exceptions from the called method in InvocationTargetException.
        // Unwrapping here lets the original exception reach the outer catch, and every invoke
        // below follows the same pattern.
        throw e.getTargetException();
      }
      int flag = mode;
      // The previously stored error, taken from a Ref reached by handle. It may be null, and then
      // none of the instanceof tests below match.
      C error = (C)((Ref)aq.c(6788267745468362609L, seed).get(this)).get();
      String errorText = null;
      // A new request is made only when the boolean behind a handle reads true and the stored
      // error is a K or a V. In every other case control leaves fetch with errorText still null.
      fetch:
      {
        boolean test;
        decide:
        {
          t failure;
          try {
            if (false) {
              throw (t)null;
            }
            test = aq.c(6788943636297525881L, seed).getBoolean(this);
            if (flag != 0) {
              break decide;
            }
            try {
              if (false) {
                throw (t)null;
              }
              if (test) {
                test = error instanceof K;
                break decide;
              }
              break fetch;
            }
            catch (t caught) {
              failure = caught;
            }
          }
          catch (t caught) {
            try {
              // a returns its argument, so these catch-and-throw layers pass the same exception
              // outward unchanged.
              throw a(caught);
            }
            catch (t wrapped) {
              failure = wrapped;
            }
          }
          throw a(failure);
        }
        request:
        {
          serverCheck:
          {
            t failure;
            try {
              if (false) {
                throw (t)null;
              }
              if (flag != 0) {
                break serverCheck;
              }
              try {
                if (false) {
                  throw (t)null;
                }
                if (!test) {
                  test = error instanceof V;
                  break serverCheck;
                }
                break request;
              }
              catch (t caught) {
                failure = caught;
              }
            }
            catch (t caught) {
              try {
                throw a(caught);
              }
              catch (t wrapped) {
                failure = wrapped;
              }
            }
            throw a(failure);
          }
          if (!test) {
            break fetch;
          }
        }
        ZS license = null;
        String failureText = null;
        try {
          // Calls the owner with a value read through another handle plus requestKey. If the call
          // throws a t, the failure text comes from a method invoked on that exception; if it
          // throws a p, the text comes from getMessage. In both cases the ZS result stays null.
          Object target = aq.c(6788212569479887826L, seed).get(this);
          Object[] args = aq.a(aq.c(6788975506400356954L, seed).get(this), requestKey);
          Method method = aq.d(6913361008353585858L, seed);
          try {
            license = (ZS)method.invoke(target, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (t caught) {
          Object[] args = aq.d();
          Method method = aq.d(6789074903449264753L, seed);
          try {
            failureText = (String)method.invoke(caught, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (p problem) {
          failureText = problem.getMessage();
        }
        C reported;
        describe:
        {
          t failure;
          t secondary;
          wrap:
          {
            try {
              ((Ref)aq.c(6789155087216430448L, seed).get(this)).set(license);
              if (license != null) {
                break fetch;
              }
              // After a failed request only a K error gets text here. A V error leaves errorText
              // null, and the type dispatch in resolved then formats its message.
              reported = error;
              if (flag != 0) {
                break describe;
              }
            }
            catch (t caught) {
              try {
                throw a(caught);
              }
              catch (t wrapped) {
                failure = wrapped;
                break wrap;
              }
            }
            try {
              if (false) {
                throw (t)null;
              }
              try {
                if (false) {
                  throw (t)null;
                }
                if (!(reported instanceof K)) {
                  break fetch;
                }
                reported = error;
                break describe;
              }
              catch (t caught) {
                failure = caught;
              }
            }
            catch (t caught) {
              secondary = caught;
              throw a(secondary);
            }
          }
          try {
            throw a(failure);
          }
          catch (t caught) {
            secondary = caught;
          }
          throw a(secondary);
        }
        // The static message method receives messageKey, the K error and the failure text. For
        // example, a request that threw a p with message "timeout" yields text built from the
        // error and "timeout".
        Object[] args = aq.a(messageKey, reported, failureText);
        Method method = aq.d(6913424574666112532L, seed);
        try {
          errorText = (String)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result;
      resolved:
      {
        report:
        {
          t failure;
          t secondary;
          wrap:
          {
            try {
              if (false) {
                throw (t)null;
              }
              // If fetch already produced text, the type dispatch below is skipped.
              result = errorText;
              if (flag != 0) {
                break resolved;
              }
              if (result != null) {
                break report;
              }
            }
            catch (t caught) {
              try {
                throw a(caught);
              }
              catch (t wrapped) {
                failure = wrapped;
                break wrap;
              }
            }
            boolean test;
            pickMessage:
            {
              t pending;
              notExpired:
              {
                try {
                  if (false) {
                    throw (t)null;
                  }
                  try {
                    if (false) {
                      throw (t)null;
                    }
                    // Dispatches on the error type and the first match wins. A K uses the message
                    // method with no extra text. A P and a k each use a string from the table as
                    // extra text. A V gets its own message formatted with a detail value. Any
                    // other type, or null, leaves errorText null.
                    test = error instanceof K;
                    if (flag != 0) {
                      break pickMessage;
                    }
                  }
                  catch (t caught) {
                    failure = caught;
                    break wrap;
                  }
                  if (!test) {
                    break notExpired;
                  }
                }
                catch (t caught) {
                  secondary = caught;
                  throw a(secondary);
                }
                Object[] args = aq.a(messageKey, error, null);
                Method method = aq.d(6913424574666112532L, seed);
                try {
                  errorText = (String)method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (t)null;
                  }
                  if (flag == 0) {
                    break report;
                  }
                }
                catch (t caught) {
                  pending = caught;
                  throw a(pending);
                }
              }
              try {
                if (false) {
                  throw (t)null;
                }
                test = error instanceof P;
                break pickMessage;
              }
              catch (t caught) {
                pending = caught;
              }
              throw a(pending);
            }
            bundleMessage:
            {
              t pending;
              notParse:
              {
                try {
                  if (false) {
                    throw (t)null;
                  }
                  if (flag != 0) {
                    break bundleMessage;
                  }
                  if (!test) {
                    break notParse;
                  }
                }
                catch (t caught) {
                  throw a(caught);
                }
                // Calls a static method with a decoded table string, bundleKey and an empty
                // argument array, then passes its result as the extra text to the message method.
                Object[] args = aq.a(a(-475653030 - -(char)-424, 475653030 - (char)-4516, (int)seed), bundleKey,
                                     new Object[0]);
                Method method = aq.d(6671821088043551288L, seed);
                Object text;
                try {
                  text = method.invoke(null, args);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] messageArgs = aq.a(messageKey, error, text);
                Method messageMethod = aq.d(6913424574666112532L, seed);
                try {
                  errorText = (String)messageMethod.invoke(null, messageArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (t)null;
                  }
                  if (flag == 0) {
                    break report;
                  }
                }
                catch (t caught) {
                  pending = caught;
                  throw a(pending);
                }
              }
              try {
                if (false) {
                  throw (t)null;
                }
                test = error instanceof k;
                break bundleMessage;
              }
              catch (t caught) {
                pending = caught;
              }
              throw a(pending);
            }
            lastCheck:
            {
              t pending;
              t lastFailure;
              wrapLast:
              {
                notOther:
                {
                  try {
                    if (false) {
                      throw (t)null;
                    }
                    if (flag != 0) {
                      break lastCheck;
                    }
                    if (!test) {
                      break notOther;
                    }
                  }
                  catch (t caught) {
                    throw a(caught);
                  }
                  // Works like the P branch but with a different table entry, so P and k errors
                  // get different extra text.
                  Object[] args = aq.a(a(-475653030 - -(char)-423, -475521960 + -(char)-5866,
                                         (int)seed), bundleKey, new Object[0]);
                  Method method = aq.d(6671821088043551288L, seed);
                  Object text;
                  try {
                    text = method.invoke(null, args);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] messageArgs = aq.a(messageKey, error, text);
                  Method messageMethod = aq.d(6913424574666112532L, seed);
                  try {
                    errorText = (String)messageMethod.invoke(null, messageArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (t)null;
                    }
                    if (flag == 0) {
                      break report;
                    }
                  }
                  catch (t caught) {
                    pending = caught;
                    break wrapLast;
                  }
                }
                try {
                  if (false) {
                    throw (t)null;
                  }
                  try {
                    if (false) {
                      throw (t)null;
                    }
                    result = error;
                    if (flag != 0) {
                      break resolved;
                    }
                  }
                  catch (t caught) {
                    pending = caught;
                    break wrapLast;
                  }
                  // Reached only when the error is neither a K, a P nor a k.
                  test = result instanceof V;
                  break lastCheck;
                }
                catch (t caught) {
                  lastFailure = caught;
                  throw a(lastFailure);
                }
              }
              try {
                throw a(pending);
              }
              catch (t caught) {
                lastFailure = caught;
              }
              throw a(lastFailure);
            }
            if (test) {
              // test was just set by instanceof V, so this cast cannot fail.
              V serverError = (V)error;
              String serverMessage = serverError.getMessage();
              Object[] args = aq.a(detailKey);
              Method method = aq.d(6916980884918942091L, seed);
              Object detail;
              try {
                detail = method.invoke(serverError, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The error's own message and the detail value from the method called on it are
              // joined by a static formatter with formatKey.
              Object[] formatArgs = aq.a(formatKey, serverMessage, detail);
              Method formatMethod = aq.d(6788652031357186927L, seed);
              try {
                errorText = (String)formatMethod.invoke(null, formatArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break report;
          }
          try {
            throw a(failure);
          }
          catch (t caught) {
            secondary = caught;
          }
          throw a(secondary);
        }
        // Reads from the Ref instead of a local value. When fetch was skipped, this is whatever
        // the Ref held before the callback ran.
        result = ((Ref)aq.c(6789155087216430448L, seed).get(this)).get();
      }
      // Can be null when the request failed or the Ref was empty.
      ZS license = (ZS)result;
      t failure;
      t secondary;
      finish:
      {
        notActive:
        {
          D target;
          dispose:
          {
            t pending;
            try {
              // First asks the owner a boolean question. If it returns false, the method skips
              // saving, the handler call, the title, notifications and display, and goes straight
              // to the update step after notActive.
              target = (D)aq.c(6788212569479887826L, seed).get(this);
              if (flag != 0) {
                break dispose;
              }
              Object[] args = aq.a(checkKey);
              Method method = aq.d(6788693343068715759L, seed);
              D checked = target;
              boolean booleanValue;
              try {
                booleanValue = (Boolean)method.invoke(checked, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!booleanValue) {
                break notActive;
              }
            }
            catch (t caught) {
              try {
                throw a(caught);
              }
              catch (t wrapped) {
                pending = wrapped;
                throw a(pending);
              }
            }
            // When the check passes, saves the ZS result through the owner, even when it is null,
            // before anything is shown.
            try {
              Object receiver = aq.c(6788212569479887826L, seed).get(this);
              Object[] args = aq.a(license, saveKey);
              Method method = aq.d(6662664051408813337L, seed);
              try {
                method.invoke(receiver, args);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              target = (D)aq.c(6788212569479887826L, seed).get(this);
              break dispose;
            }
            catch (t caught) {
              pending = caught;
            }
            throw a(pending);
          }
          // Calls a method on the Qa object behind a handle on the owner. The same handle supplies
          // the display handler later. The title fetched next serves both the notification and the
          // display.
          Object indicator = aq.c(6916264407657696520L, seed).get(target);
          Object[] finishArgs = aq.a(finishKey);
          Method finishMethod = aq.d(6657232411008681636L, seed);
          try {
            finishMethod.invoke(indicator, finishArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] titleArgs = aq.a(a(-475653030 - -(char)-426, 475521960 + (char)-13907, (int)seed), bundleKey,
                                    new Object[0]);
          Method titleMethod = aq.d(6671821088043551288L, seed);
          String title;
          try {
            title = (String)titleMethod.invoke(null, titleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          shown:
          {
            t providerFailure;
            t finalFailure;
            providerWrap:
            {
              t lookupFailure;
              lookupWrap:
              {
                t checkFailure;
                checkWrap:
                {
                  t reportFailure;
                  reportWrap:
                  {
                    // With a ZS result, it is applied through the owner and then a notification is
                    // posted or old ones are expired. Without one, control jumps past this block
                    // to the provider and handler path.
                    withoutLicense:
                    {
                      applied:
                      {
                        t stepFailure;
                        try {
                          if (false) {
                            throw (t)null;
                          }
                          if (flag != 0) {
                            break applied;
                          }
                          if (license == null) {
                            break withoutLicense;
                          }
                        }
                        catch (t caught) {
                          try {
                            throw a(caught);
                          }
                          catch (t wrapped) {
                            stepFailure = wrapped;
                            throw a(stepFailure);
                          }
                        }
                        try {
                          Object receiver = aq.c(6788212569479887826L, seed).get(this);
                          Object[] args = aq.a(license, applyKey);
                          Method method = aq.d(6914661033925230955L, seed);
                          try {
                            method.invoke(receiver, args);
                            break applied;
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        }
                        catch (t caught) {
                          stepFailure = caught;
                        }
                        throw a(stepFailure);
                      }
                      // Notifications are posted with type ERROR, and the expiry predicate
                      // compares against the same type.
                      NotificationType type = NotificationType.ERROR;
                      notified:
                      {
                        C reported;
                        expire:
                        {
                          t stepFailure;
                          skipNotify:
                          {
                            t nestedFailure;
                            nestedWrap:
                            {
                              t innerFailure;
                              innerWrap:
                              {
                                try {
                                  if (false) {
                                    throw (t)null;
                                  }
                                  // When there is no text, control skips to expiry, which acts
                                  // only when there was also no stored error.
                                  if (errorText == null) {
                                    break skipNotify;
                                  }
                                  reported = error;
                                  if (flag != 0) {
                                    break expire;
                                  }
                                }
                                catch (t caught) {
                                  try {
                                    throw a(caught);
                                  }
                                  catch (t wrapped) {
                                    innerFailure = wrapped;
                                    break innerWrap;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (t)null;
                                    }
                                    // A V error is never posted as a notification, even with text.
                                    // Its reported value is non-null, so the expiry step does
                                    // nothing either.
                                    if (reported instanceof V) {
                                      break skipNotify;
                                    }
                                  }
                                  catch (t caught) {
                                    innerFailure = caught;
                                    break innerWrap;
                                  }
                                  // The static call receives title, text, notifyKey and ERROR.
                                  // With mode zero, control then leaves through notified and
                                  // shown, and the method returns.
                                  Object[] args = aq.a(title, errorText, notifyKey, type);
                                  Method method = aq.d(6629617831625267155L, seed);
                                  try {
                                    method.invoke(null, args);
                                  }
                                  catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (flag != 0) {
                                    break skipNotify;
                                  }
                                  break notified;
                                }
                                catch (t caught) {
                                  nestedFailure = caught;
                                  break nestedWrap;
                                }
                              }
                              try {
                                throw a(innerFailure);
                              }
                              catch (t caught) {
                                nestedFailure = caught;
                              }
                            }
                            try {
                              throw a(nestedFailure);
                            }
                            catch (t caught) {
                              stepFailure = caught;
                              throw a(stepFailure);
                            }
                          }
                          try {
                            if (false) {
                              throw (t)null;
                            }
                            reported = error;
                            break expire;
                          }
                          catch (t caught) {
                            stepFailure = caught;
                          }
                          throw a(stepFailure);
                        }
                        try {
                          // Runs only with no error text and no stored error. It passes expireKey
                          // and a predicate that accepts notifications of the same type whose
                          // title passes the static comparison in U(NotificationType, String,
                          // Notification). A stored error of an unlisted type therefore neither
                          // posts nor expires anything.
                          if (reported == null) {
                            Object[] args = aq.a(expireKey,
                                                 (Predicate<Notification>)notification -> U(type, title, notification));
                            Method method = aq.d(6643368986589625323L, seed);
                            try {
                              method.invoke(null, args);
                            }
                            catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        }
                        catch (t caught) {
                          throw a(caught);
                        }
                      }
                      try {
                        if (false) {
                          throw (t)null;
                        }
                        if (flag == 0) {
                          break shown;
                        }
                      }
                      catch (t caught) {
                        reportFailure = caught;
                        break reportWrap;
                      }
                    }
                    D current;
                    ready:
                    {
                      noProvider:
                      {
                        try {
                          if (false) {
                            throw (t)null;
                          }
                          try {
                            if (false) {
                              throw (t)null;
                            }
                            current = (D)aq.c(6788212569479887826L, seed).get(this);
                            if (flag != 0) {
                              break ready;
                            }
                          }
                          catch (t caught) {
                            reportFailure = caught;
                            break reportWrap;
                          }
                          // Without a ZS result, the value behind this handle is checked. If it is
                          // a com.intellij.ide.U.P whose boolean method returns true, nothing is
                          // displayed. Otherwise, including when it is some other value, the
                          // handler is asked to show a state.
                          if (!(aq.c(6631702548445519210L, seed).get(current) instanceof com.intellij.ide.U.P)) {
                            break noProvider;
                          }
                        }
                        catch (t caught) {
                          checkFailure = caught;
                          break checkWrap;
                        }
                        try {
                          try {
                            if (false) {
                              throw (t)null;
                            }
                            current = (D)aq.c(6788212569479887826L, seed).get(this);
                            if (flag != 0) {
                              break ready;
                            }
                          }
                          catch (t caught) {
                            lookupFailure = caught;
                            break lookupWrap;
                          }
                          com.intellij.ide.U.P provider = (com.intellij.ide.U.P)aq.c(6631702548445519210L,
                                                                                      seed).get(current);
                          Object[] args = aq.a(providerCheckKey);
                          Method method = aq.d(6788794357016868995L, seed);
                          boolean booleanValue;
                          try {
                            booleanValue = (Boolean)method.invoke(provider, args);
                          }
                          catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (booleanValue) {
                            break shown;
                          }
                        }
                        catch (t caught) {
                          providerFailure = caught;
                          break providerWrap;
                        }
                      }
                      try {
                        if (false) {
                          throw (t)null;
                        }
                        current = (D)aq.c(6788212569479887826L, seed).get(this);
                      }
                      catch (t caught) {
                        finalFailure = caught;
                        throw a(finalFailure);
                      }
                    }
                    Qa handler;
                    com.intellij.ide.U.C state;
                    com.jetbrains.U.Q.Ub details;
                    try {
                      // Collects the handler, a state read from the same handled value, and
                      // details. details is null when there is no error text, so the handler
                      // receives a title/text pair only together with an error.
                      handler = (Qa)aq.c(6916264407657696520L, seed).get(current);
                      Object currentOwner = aq.c(6788212569479887826L, seed).get(this);
                      Object providerValue = aq.c(6631702548445519210L, seed).get(currentOwner);
                      Object[] args = aq.a(providerStateKey);
                      Method method = aq.d(6669823031689134021L, seed);
                      try {
                        state = (com.intellij.ide.U.C)method.invoke(providerValue, args);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      details = errorText != null ? new com.jetbrains.U.Q.Ub<>(title, errorText) : null;
                    }
                    catch (t caught) {
                      throw a(caught);
                    }
                    // Passes on the Application that this callback received, together with
                    // showKey, the state and the details.
                    Object[] showArgs = aq.a(application, showKey, state, details);
                    Method showMethod = aq.d(6668558859360944339L, seed);
                    try {
                      showMethod.invoke(handler, showArgs);
                      break shown;
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // Reached only with a failure captured in the nested blocks. Each level hands it
                  // outward until the last throw.
                  try {
                    throw a(reportFailure);
                  }
                  catch (t caught) {
                    checkFailure = caught;
                  }
                }
                try {
                  throw a(checkFailure);
                }
                catch (t caught) {
                  lookupFailure = caught;
                }
              }
              try {
                throw a(lookupFailure);
              }
              catch (t caught) {
                providerFailure = caught;
              }
            }
            try {
              throw a(providerFailure);
            }
            catch (t caught) {
              finalFailure = caught;
            }
            throw a(finalFailure);
          }
          try {
            if (false) {
              throw (t)null;
            }
            // With mode zero, every path reaching here has already shown, notified or skipped, so
            // the method ends without the update step.
            if (flag == 0) {
              return;
            }
          }
          catch (t caught) {
            failure = caught;
            break finish;
          }
        }
        // The update step, reached when the owner's check returned false or the mode is nonzero.
        // It does nothing without a ZS result; otherwise it reads two values off the result with
        // the packed keys and short arguments and passes them, with updateKey, to a method on the
        // owner.
        try {
          try {
            if (false) {
              throw (t)null;
            }
            if (license == null) {
              return;
            }
          }
          catch (t caught) {
            failure = caught;
            break finish;
          }
          Object receiver = aq.c(6788212569479887826L, seed).get(this);
          Object[] firstArgs = aq.a(firstKey, (short)firstShort);
          Method firstMethod = aq.d(6913047670862181191L, seed);
          Object firstValue;
          try {
            firstValue = firstMethod.invoke(license, firstArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = aq.a(secondKey, (short)secondShort);
          Method secondMethod = aq.d(6913129823586774159L, seed);
          Object secondValue;
          try {
            secondValue = secondMethod.invoke(license, secondArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] updateArgs = aq.a(firstValue, updateKey, secondValue);
          Method updateMethod = aq.d(6914874566956304694L, seed);
          try {
            updateMethod.invoke(receiver, updateArgs);
            return;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (t caught) {
          secondary = caught;
          throw a(secondary);
        }
      }
      try {
        throw a(failure);
      }
      catch (t caught) {
        secondary = caught;
      }
      throw a(secondary);
    }
    catch (Throwable thrown) {
      // rethrow$ never returns normally; the throw only satisfies the compiler.
      throw rethrow$(thrown);
    }
  }


  /**
   * Takes the seed from its caller instead of a constant, so every key and handle lookup here
   * depends on that argument. Otherwise it repeats the state call and the update step of
   * U(Application).
   */
  @Override
  public void U(long seed) {
    try {
      // Splits each packed value the same way as U(Application): a key from the bits above the low
      // 16, and a short from the low 16 bits.
      long firstPacked = seed ^ 0x2d03c14eeb5L;
      long firstKey = firstPacked >>> 16;
      int firstShort = (int)(firstPacked << 48 >>> 48);
      long secondPacked = seed ^ 0x4241e7c0d883L;
      long secondKey = secondPacked >>> 16;
      int secondShort = (int)(secondPacked << 48 >>> 48);
      long updateKey = seed ^ 0x5d7c8dc98b92L;
      // Invokes a method with false on an object held by the owner, before the stored value is
      // touched.
      Object owner = aq.c(4781334546917337020L, seed).get(this);
      Object ownerState = aq.c(4869814909510223102L, seed).get(owner);
      Object[] stateArgs = aq.a(false);
      Method stateMethod = aq.d(4616735980901685702L, seed);
      try {
        stateMethod.invoke(ownerState, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The ZS value stored in a Ref reached by handle; it may be null.
      ZS license = (ZS)((Ref)aq.c(4781074275978006814L, seed).get(this)).get();
      try {
        Object receiver = license;
        // For a non-negative seed, a null value ends the call and the update method is invoked on
        // the owner. For a negative seed the null check is skipped and the update method is
        // invoked on the ZS value itself.
        if (seed >= 0L) {
          if (receiver == null) {
            return;
          }
          receiver = aq.c(4781334546917337020L, seed).get(this);
        }
        Object[] firstArgs = aq.a(firstKey, (short)firstShort);
        Method firstMethod = aq.d(4872385821915475753L, seed);
        Object firstValue;
        try {
          firstValue = firstMethod.invoke(license, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = aq.a(secondKey, (short)secondShort);
        Method secondMethod = aq.d(4872468047387128033L, seed);
        Object secondValue;
        try {
          secondValue = secondMethod.invoke(license, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] updateArgs = aq.a(firstValue, updateKey, secondValue);
        Method updateMethod = aq.d(4870841896654558552L, seed);
        Object target = receiver;
        try {
          updateMethod.invoke(target, updateArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (com.intellij.U.U.U.Z failure) {
        // a returns its argument, so a Z passes on unchanged to the outer catch.
        throw a(failure);
      }
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }


  // tells whether a notification has the given type and a title matching the given one
  private static boolean U(
    NotificationType type,
    String title,
    Notification notification)
  {
    try {
      long seed = 86846192022259L;
      // The mode only chooses between two returns that give the same comparison result, so it
      // never changes the answer.
      int mode = Qa.T();
      boolean same;
      com.intellij.U.U.U.Z failure;
      try {
        // A different type rejects at once, without the title call.
        if (type != notification.getType()) {
          same = false;
          return same;
        }
        // The titles are compared by a static call on the expected title and the notification's
        // title, and its Boolean result is the answer.
        Object[] args = aq.a(title, notification.getTitle());
        Method method = aq.d(-908244848990943879L, seed);
        try {
          same = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (mode != 0) {
          return same;
        }
      }
      catch (com.intellij.U.U.U.Z caught) {
        try {
          throw a(caught);
        }
        catch (com.intellij.U.U.U.Z wrapped) {
          failure = wrapped;
          throw a(failure);
        }
      }
      try {
        // Returns the same value as the nonzero-mode branch above.
        if (!same) {
          same = false;
          return same;
        }
        return true;
      }
      catch (com.intellij.U.U.U.Z caught) {
        failure = caught;
      }
      throw a(failure);
    }
    catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Identity: callers write throw a(x), so x itself is thrown.
   */
  private static Exception a(Exception e) {
    return e;
  }

  // decodes an entry of the string table once and caches it
  private static String a(int id, int salt, int seed) {
    // The index has to fall in 0 to 2, the table size, or the array access throws. Because id is
    // mixed with seed and a constant, the same id maps to different slots under different seeds.
    int index = (id ^ seed ^ 0x474b) & 0xffff;
    if (b[index] == null) {
      char[] chars = a[index].toCharArray();
      int shift;
      // The low byte of the first encoded char selects an offset from this fixed table, and low
      // byte 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 177; break;
        case 1:
          shift = 195; break;
        case 2:
          shift = 187; break;
        case 3:
          shift = 233; break;
        case 4:
          shift = 78; break;
        case 5:
          shift = 27; break;
        case 6:
          shift = 98; break;
        case 7:
          shift = 245; break;
        case 8:
          shift = 229; break;
        case 9:
          shift = 17; break;
        case 10:
          shift = 231; break;
        case 11:
          shift = 36; break;
        case 12:
          shift = 169; break;
        case 13:
          shift = 54; break;
        case 14:
          shift = 88; break;
        case 15:
          shift = 9; break;
        case 16:
          shift = 48; break;
        case 17:
          shift = 111; break;
        case 18:
          shift = 64; break;
        case 19:
          shift = 153; break;
        case 20:
          shift = 74; break;
        case 21:
          shift = 182; break;
        case 22:
          shift = 230; break;
        case 23:
          shift = 26; break;
        case 24:
          shift = 92; break;
        case 25:
          shift = 66; break;
        case 26:
          shift = 63; break;
        case 27:
          shift = 76; break;
        case 28:
          shift = 214; break;
        case 29:
          shift = 107; break;
        case 30:
          shift = 34; break;
        case 31:
          shift = 215; break;
        case 32:
          shift = 80; break;
        case 33:
          shift = 238; break;
        case 34:
          shift = 56; break;
        case 35:
          shift = 91; break;
        case 36:
          shift = 53; break;
        case 37:
          shift = 159; break;
        case 38:
          shift = 239; break;
        case 39:
          shift = 181; break;
        case 40:
          shift = 154; break;
        case 41:
          shift = 168; break;
        case 42:
          shift = 113; break;
        case 43:
          shift = 186; break;
        case 44:
          shift = 162; break;
        case 45:
          shift = 213; break;
        case 46:
          shift = 97; break;
        case 47:
          shift = 110; break;
        case 48:
          shift = 85; break;
        case 49:
          shift = 116; break;
        case 50:
          shift = 61; break;
        case 51:
          shift = 237; break;
        case 52:
          shift = 28; break;
        case 53:
          shift = 146; break;
        case 54:
          shift = 40; break;
        case 55:
          shift = 83; break;
        case 56:
          shift = 191; break;
        case 57:
          shift = 124; break;
        case 58:
          shift = 227; break;
        case 59:
          shift = 25; break;
        case 60:
          shift = 101; break;
        case 61:
          shift = 99; break;
        case 62:
          shift = 122; break;
        case 63:
          shift = 14; break;
        case 64:
          shift = 37; break;
        case 65:
          shift = 87; break;
        case 66:
          shift = 216; break;
        case 67:
          shift = 243; break;
        case 68:
          shift = 4; break;
        case 69:
          shift = 176; break;
        case 70:
          shift = 189; break;
        case 71:
          shift = 29; break;
        case 72:
          shift = 147; break;
        case 73:
          shift = 16; break;
        case 74:
          shift = 206; break;
        case 75:
          shift = 73; break;
        case 76:
          shift = 152; break;
        case 77:
          shift = 222; break;
        case 78:
          shift = 126; break;
        case 79:
          shift = 23; break;
        case 80:
          shift = 44; break;
        case 81:
          shift = 89; break;
        case 82:
          shift = 220; break;
        case 83:
          shift = 129; break;
        case 84:
          shift = 1; break;
        case 85:
          shift = 179; break;
        case 86:
          shift = 246; break;
        case 87:
          shift = 96; break;
        case 88:
          shift = 167; break;
        case 89:
          shift = 140; break;
        case 90:
          shift = 117; break;
        case 91:
          shift = 82; break;
        case 92:
          shift = 166; break;
        case 93:
          shift = 47; break;
        case 94:
          shift = 18; break;
        case 95:
          shift = 211; break;
        case 96:
          shift = 234; break;
        case 97:
          shift = 223; break;
        case 98:
          shift = 253; break;
        case 99:
          shift = 125; break;
        case 100:
          shift = 35; break;
        case 101:
          shift = 204; break;
        case 102:
          shift = 13; break;
        case 103:
          shift = 198; break;
        case 104:
          shift = 224; break;
        case 105:
          shift = 203; break;
        case 106:
          shift = 242; break;
        case 107:
          shift = 130; break;
        case 108:
          shift = 10; break;
        case 109:
          shift = 240; break;
        case 110:
          shift = 123; break;
        case 111:
          shift = 22; break;
        case 112:
          shift = 11; break;
        case 113:
          shift = 90; break;
        case 114:
          shift = 160; break;
        case 115:
          shift = 45; break;
        case 116:
          shift = 210; break;
        case 117:
          shift = 170; break;
        case 118:
          shift = 49; break;
        case 119:
          shift = 183; break;
        case 120:
          shift = 115; break;
        case 121:
          shift = 32; break;
        case 122:
          shift = 69; break;
        case 123:
          shift = 102; break;
        case 124:
          shift = 3; break;
        case 125:
          shift = 175; break;
        case 126:
          shift = 5; break;
        case 127:
          shift = 164; break;
        case 128:
          shift = 248; break;
        case 129:
          shift = 185; break;
        case 130:
          shift = 46; break;
        case 131:
          shift = 250; break;
        case 132:
          shift = 60; break;
        case 133:
          shift = 180; break;
        case 134:
          shift = 106; break;
        case 135:
          shift = 192; break;
        case 136:
          shift = 114; break;
        case 137:
          shift = 95; break;
        case 138:
          shift = 67; break;
        case 139:
          shift = 208; break;
        case 140:
          shift = 145; break;
        case 141:
          shift = 50; break;
        case 142:
          shift = 137; break;
        case 143:
          shift = 171; break;
        case 144:
          shift = 254; break;
        case 145:
          shift = 52; break;
        case 146:
          shift = 20; break;
        case 147:
          shift = 190; break;
        case 148:
          shift = 84; break;
        case 149:
          shift = 24; break;
        case 150:
          shift = 77; break;
        case 151:
          shift = 100; break;
        case 152:
          shift = 118; break;
        case 153:
          shift = 150; break;
        case 154:
          shift = 134; break;
        case 155:
          shift = 39; break;
        case 156:
          shift = 41; break;
        case 157:
          shift = 184; break;
        case 158:
          shift = 252; break;
        case 159:
          shift = 19; break;
        case 160:
          shift = 75; break;
        case 161:
          shift = 151; break;
        case 162:
          shift = 2; break;
        case 163:
          shift = 155; break;
        case 164:
          shift = 163; break;
        case 165:
          shift = 197; break;
        case 166:
          shift = 58; break;
        case 167:
          shift = 221; break;
        case 168:
          shift = 236; break;
        case 169:
          shift = 138; break;
        case 170:
          shift = 232; break;
        case 171:
          shift = 135; break;
        case 172:
          shift = 141; break;
        case 173:
          shift = 103; break;
        case 174:
          shift = 217; break;
        case 175:
          shift = 21; break;
        case 176:
          shift = 120; break;
        case 177:
          shift = 121; break;
        case 178:
          shift = 62; break;
        case 179:
          shift = 55; break;
        case 180:
          shift = 70; break;
        case 181:
          shift = 144; break;
        case 182:
          shift = 251; break;
        case 183:
          shift = 12; break;
        case 184:
          shift = 202; break;
        case 185:
          shift = 178; break;
        case 186:
          shift = 68; break;
        case 187:
          shift = 42; break;
        case 188:
          shift = 207; break;
        case 189:
          shift = 165; break;
        case 190:
          shift = 6; break;
        case 191:
          shift = 200; break;
        case 192:
          shift = 174; break;
        case 193:
          shift = 81; break;
        case 194:
          shift = 71; break;
        case 195:
          shift = 219; break;
        case 196:
          shift = 109; break;
        case 197:
          shift = 142; break;
        case 198:
          shift = 59; break;
        case 199:
          shift = 131; break;
        case 200:
          shift = 193; break;
        case 201:
          shift = 158; break;
        case 202:
          shift = 72; break;
        case 203:
          shift = 228; break;
        case 204:
          shift = 205; break;
        case 205:
          shift = 43; break;
        case 206:
          shift = 247; break;
        case 207:
          shift = 255; break;
        case 208:
          shift = 7; break;
        case 209:
          shift = 143; break;
        case 210:
          shift = 108; break;
        case 211:
          shift = 194; break;
        case 212:
          shift = 249; break;
        case 213:
          shift = 0; break;
        case 214:
          shift = 79; break;
        case 215:
          shift = 209; break;
        case 216:
          shift = 30; break;
        case 217:
          shift = 15; break;
        case 218:
          shift = 136; break;
        case 219:
          shift = 139; break;
        case 220:
          shift = 157; break;
        case 221:
          shift = 38; break;
        case 222:
          shift = 133; break;
        case 223:
          shift = 173; break;
        case 224:
          shift = 148; break;
        case 225:
          shift = 57; break;
        case 226:
          shift = 112; break;
        case 227:
          shift = 172; break;
        case 228:
          shift = 196; break;
        case 229:
          shift = 241; break;
        case 230:
          shift = 161; break;
        case 231:
          shift = 218; break;
        case 232:
          shift = 119; break;
        case 233:
          shift = 65; break;
        case 234:
          shift = 149; break;
        case 235:
          shift = 104; break;
        case 236:
          shift = 51; break;
        case 237:
          shift = 94; break;
        case 238:
          shift = 226; break;
        case 239:
          shift = 201; break;
        case 240:
          shift = 31; break;
        case 241:
          shift = 225; break;
        case 242:
          shift = 132; break;
        case 243:
          shift = 128; break;
        case 244:
          shift = 235; break;
        case 245:
          shift = 33; break;
        case 246:
          shift = 8; break;
        case 247:
          shift = 86; break;
        case 248:
          shift = 199; break;
        case 249:
          shift = 93; break;
        case 250:
          shift = 127; break;
        case 251:
          shift = 105; break;
        case 252:
          shift = 212; break;
        case 253:
          shift = 244; break;
        case 254:
          shift = 188; break;
        default:
          shift = 156; break;
      }
      int offset = shift;
      int mixed;
      // Two 8-bit keys are formed, one from each low byte of salt ^ seed, each reduced by the
      // offset and wrapped into 0 to 255. For example, a low byte of 10 with offset 17 gives 10 -
      // 17 + 256 = 249.
      int evenKey = ((mixed = salt ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char, that key is rotated
      // right by 3 within 8 bits and XORed with the decoded char, so each char depends on every
      // earlier char of the same parity. For example, a key of 1 rotates to 32.
      for (int pos = 0; pos < chars.length; pos++) {
        int parity = pos % 2;
        int slot = pos;
        char ch = chars[slot];
        if (parity == 0) {
          chars[slot] = (char)(ch ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[slot] = (char)(ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // The result is interned and cached, so later calls that map to this slot return the same
      // instance without decoding again.
      b[index] = new String(chars).intern();
    }
    return b[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // At call sites T is inferred as RuntimeException, so the cast goes unchecked and the original
    // throwable propagates as it is. The RuntimeException return type only lets callers write
    // throw rethrow$(...).
    throw (T)thrown;
  }
}
