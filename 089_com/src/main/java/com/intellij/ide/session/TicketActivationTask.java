/*
 * Handles a LifecycleListener callback by turning a stored ticket outcome into service state and,
 * sometimes, a user-visible message. activate first calls a method with false on an object held by
 * the TicketService. It then reads the TicketResult from a Ref and builds an error text whose
 * wording depends on the result's subtype; an expired result may first trigger a request for a
 * fresh ticket. Next it asks the service whether to go on: if not, it only pushes two values read
 * from the ticket into an update call; if so, it applies and stores the ticket and either raises
 * an error notification or hands the provider's LicenseInfo to the status notifier. refreshTicket
 * repeats only that update step. Most members are reached through ReflectionUtil by numeric id and
 * key, and the texts passed to message lookups come from decrypt, which reads the tables the
 * static initializer fills.
 */
package com.intellij.ide.session;

import com.intellij.ide.licensing.LicenseInfo;
import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.licensing.lifecycle.LifecycleListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionUtil;
import com.jetbrains.common.util.ValuePair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Members are resolved at runtime through ReflectionUtil by numeric key; the extra
// key arguments passed to the invoked methods are part of their signatures.
class TicketActivationTask implements LifecycleListener {

  /**
   * Set once by the constructor; the methods below read this object's state only through
   * ReflectionUtil lookups, never by these field names.
   */
  final Ref errorRef;
  /**
   * This is the only boolean instance field, so the getBoolean(this) lookup in activate, which
   * decides whether an expired result leads to a new ticket request, must land here.
   */
  final boolean allowOldTicketReuse;
  final String serverUrl;
  final Ref newLicenseRef;
  /**
   * The only field of this type, so every lookup in activate whose value is cast to TicketService
   * reads this one.
   */
  final TicketService ticketService;
  /**
   * Filled once by the static initializer with one entry per chunk of the packed text; decrypt
   * reads entries from it and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Has the same length as encodedStrings; decrypt fills an entry the first time its index is
   * requested and returns the cached string on every later request.
   */
  private static final String[] stringCache;

  static {
    // Receives the decoded chunks in order; count is the next free slot.
    String[] strings = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Only the first chunk length is given here; each later length is read from the character
    // right after the previous chunk, so the text is a run of length-prefixed pieces.
    char chunkLength = 'P';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at index
    // 0 and each length character is skipped the same way.
    int offset = -1;
    decode:
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      int remaining = chars.length;
      // mask stays nonzero, so each pass of the inner transform loop below changes exactly one
      // character and then hands control back to the state machine.
      int mask = 6;
      int state;
      // The state machine alternates between state 0, which transforms one character, and state 1,
      // which checks whether the whole chunk is done.
      if (chars.length <= 1) {
        state = 0;
      }
      else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          int currentMask = mask;
          int charIndex = position;
          while (true) {
            char current = chars[charIndex];
            int salt;
            // The salt cycles through seven fixed values by position and is combined with mask
            // before the XOR, so equal encoded characters at different positions give different
            // results.
            switch (position % 7) {
              case 0:
                salt = 71;
                break;
              case 1:
                salt = 115;
                break;
              case 2:
                salt = 37;
                break;
              case 3:
                salt = 25;
                break;
              case 4:
                salt = 41;
                break;
              case 5:
                salt = 40;
                break;
              default:
                salt = 61;
                break;
            }
            // XOR is its own inverse, so the same salt and mask both encode and decode a
            // character.
            chars[charIndex] = (char)(current ^ (currentMask ^ salt));
            position++;
            if (mask != 0) {
              break;
            }
            currentMask = mask;
            charIndex = mask;
          }
          state = 1;
          continue;
        }
        // Once every character of the chunk has been transformed, the chunk is interned into the
        // next slot; if packed text remains, the next length is read and the outer loop resumes at
        // the character after it.
        if (remaining <= position) {
          strings[count++] = new String(chars).intern();
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // Both static arrays are assigned only after the last chunk is decoded.
          encodedStrings = strings;
          stringCache = new String[3];
          break decode;
        }
        state = 0;
      }
    }
  }

  /**
   * Stores the collaborators as given, with no null checks; the listener methods read the Ref
   * contents at call time, so values set in them after construction are seen there.
   */
  TicketActivationTask(TicketService ticketService, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
    this.ticketService = ticketService;
    this.errorRef = errorRef;
    this.allowOldTicketReuse = allowOldTicketReuse;
    this.serverUrl = serverUrl;
    this.newLicenseRef = newLicenseRef;
  }

  /**
   * Runs the full activation sequence; every step reads its inputs afresh through ReflectionUtil,
   * so nothing is cached between steps.
   */
  @Override
  public void activate(Application application) {
    try {
      // Every derived key comes from this one constant by XOR with a fixed mask, so each
      // reflective call gets the key its signature expects; changing the constant changes all of
      // them.
      long key = 109090654874772L;
      long requestKey = key ^ 0x71b993cf0754L;
      long errorKey = key ^ 0x11cb59b997c0L;
      // Splits the value into a 16-bit high part, a 32-bit middle part and a 16-bit low part,
      // passed as separate short, int and char arguments; for 0x0001000000020003 the parts are 1,
      // 2 and 3.
      int errorKeyHigh = (int)(errorKey >>> 48);
      int errorKeyMiddle = (int)(errorKey << 16 >>> 32);
      int errorKeyLow = (int)(errorKey << 48 >>> 48);
      long messageKey = key ^ 0x164c1abea46fL;
      long detailKey = key ^ 0x6d847758e81fL;
      int detailKeyHigh = (int)(detailKey >>> 48);
      int detailKeyMiddle = (int)(detailKey << 16 >>> 32);
      int detailKeyLow = (int)(detailKey << 48 >>> 48);
      long serverErrorKey = key ^ 0x4b2a84ef4a2L;
      long checkKey = key ^ 0x5c551e3af881L;
      int checkKeyHigh = (int)(checkKey >>> 48);
      int checkKeyMiddle = (int)(checkKey << 16 >>> 32);
      int checkKeyLow = (int)(checkKey << 48 >>> 48);
      long applyKey = key ^ 0x3d30ace3c333L;
      long notifierResetKey = key ^ 0x6c7097904668L;
      long storeKey = key ^ 0x3ff01953dfc4L;
      long notificationKey = key ^ 0x201acf05805bL;
      long providerCheckKey = key ^ 0x7be5f31ef13aL;
      long providerStateKey = key ^ 0x5a851e4057abL;
      long notifierShowKey = key ^ 0x66c0f56c7dbcL;
      long ticketFirstKey = key ^ 0x1d26c736ebe7L;
      long ticketSecondKey = key ^ 0x78aa4a9b348aL;
      long updateKey = key ^ 0x2df37039d9f1L;
      int updateKeyHigh = (int)(updateKey >>> 48);
      int updateKeyMiddle = (int)(updateKey << 16 >>> 32);
      int updateKeyLow = (int)(updateKey << 48 >>> 48);

      // The first step calls a method with false on an object held by the TicketService;
      // refreshTicket opens with the same call.
      Object owner = ReflectionUtil.field(7995934100920334540L, key).get(this);
      Object ownerState = ReflectionUtil.field(7867150048766846463L, key).get(owner);
      Object[] toggleArgs = ReflectionUtil.args(false);
      Method toggleMethod = ReflectionUtil.method(7912967599925018263L, key);
      // Each reflective call unwraps InvocationTargetException and throws the callee's own
      // exception instead; without this the catches for TicketRequestException and
      // TicketResponseException below could never match.
      try {
        toggleMethod.invoke(ownerState, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The instanceof chain below leaves errorText null for any other subtype, and for a null
      // result.
      TicketResult result = (TicketResult)((Ref)ReflectionUtil.field(7995869187330349917L, key).get(this)).get();
      String errorText = null;
      if (result instanceof ExpiredTicketResult) {
        // Only when this flag is true does an expired result lead to a request for a new ticket.
        if (ReflectionUtil.field(7996108657058246597L, key).getBoolean(this)) {
          IssuedTicket requestedTicket = null;
          String requestError = null;
          try {
            Object requestOwner = ReflectionUtil.field(7995934100920334540L, key).get(this);
            // The request method takes the key first and a value read from this object second.
            Object[] requestArgs = ReflectionUtil.args(requestKey,
                                                       ReflectionUtil.field(7996017981986807748L, key).get(this));
            Method requestMethod = ReflectionUtil.method(7864117533266202542L, key);
            try {
              requestedTicket = (IssuedTicket)requestMethod.invoke(requestOwner, requestArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (TicketRequestException requestFailure) {
            Object[] messageArgs = ReflectionUtil.noArgs();
            Method messageMethod = ReflectionUtil.method(7994024960919780454L, key);
            try {
              requestError = (String)messageMethod.invoke(requestFailure, messageArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (TicketResponseException responseFailure) {
            requestError = responseFailure.getMessage();
          }
          ((Ref)ReflectionUtil.field(7993922947113125316L, key).get(this)).set(requestedTicket);
          // Only a failed renewal produces error text; a successful one leaves errorText null, so
          // no error is reported for it later.
          if (requestedTicket == null) {
            // The same static formatter serves the expired, trial and offline cases, with the
            // split key parts around the result and the detail; only the detail differs.
            Object[] formatArgs = ReflectionUtil.args((short)errorKeyHigh, result, errorKeyMiddle, requestError, (char)errorKeyLow);
            Method formatMethod = ReflectionUtil.method(7864005431023206627L, key);
            try {
              errorText = (String)formatMethod.invoke(null, formatArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        else {
          // Without a renewal attempt the formatter gets null as its detail.
          Object[] formatArgs = ReflectionUtil.args((short)errorKeyHigh, result, errorKeyMiddle, null, (char)errorKeyLow);
          Method formatMethod = ReflectionUtil.method(7864005431023206627L, key);
          try {
            errorText = (String)formatMethod.invoke(null, formatArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      else if (result instanceof TrialTicketResult) {
        short formatHigh = (short)errorKeyHigh;
        // The detail is a message looked up from a decrypted string plus an empty Object array;
        // casting a negative int to char wraps it modulo 65536, so each decrypt argument is an
        // ordinary positive int.
        Object[] messageArgs = ReflectionUtil.args(messageKey,
                                                   decrypt(1514513850 - (char)-19326, 1514513850 - (char)-18000, (int)key), new Object[0]);
        Method messageMethod = ReflectionUtil.method(7890746128619189946L, key);
        Object message;
        try {
          message = messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionUtil.args(formatHigh, result, errorKeyMiddle, message, (char)errorKeyLow);
        Method formatMethod = ReflectionUtil.method(7864005431023206627L, key);
        try {
          errorText = (String)formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (result instanceof OfflineTicketResult) {
        short formatHigh = (short)errorKeyHigh;
        Object[] messageArgs = ReflectionUtil.args(messageKey,
                                                   decrypt(1514513850 - (char)-19327, 1514513850 - (char)-13119, (int)key), new Object[0]);
        Method messageMethod = ReflectionUtil.method(7890746128619189946L, key);
        Object message;
        try {
          message = messageMethod.invoke(null, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] formatArgs = ReflectionUtil.args(formatHigh, result, errorKeyMiddle, message, (char)errorKeyLow);
        Method formatMethod = ReflectionUtil.method(7864005431023206627L, key);
        try {
          errorText = (String)formatMethod.invoke(null, formatArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      else if (result instanceof ErrorTicketResult) {
        // An error result supplies its own message; the detail comes from a method on the result
        // that takes the three key parts, and both go to a separate static formatter that takes
        // its key first.
        ErrorTicketResult errorResult = (ErrorTicketResult)result;
        String message = errorResult.getMessage();
        Object[] detailArgs = ReflectionUtil.args((short)detailKeyHigh, detailKeyMiddle, (char)detailKeyLow);
        Method detailMethod = ReflectionUtil.method(7863792423925627897L, key);
        Object detail;
        try {
          detail = detailMethod.invoke(errorResult, detailArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serverErrorArgs = ReflectionUtil.args(serverErrorKey, message, detail);
        Method serverErrorMethod = ReflectionUtil.method(7994167115772683863L, key);
        try {
          errorText = (String)serverErrorMethod.invoke(null, serverErrorArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Read back from the Ref, so after an expired result it holds the outcome of the request
      // above, and otherwise whatever the Ref already held.
      IssuedTicket ticket = (IssuedTicket)((Ref)ReflectionUtil.field(7993922947113125316L, key).get(this)).get();
      TicketService service = (TicketService)ReflectionUtil.field(7995934100920334540L, key).get(this);
      // The service's answer here chooses between the two paths below.
      Object[] checkArgs = ReflectionUtil.args((short)checkKeyHigh, checkKeyMiddle, (char)checkKeyLow);
      Method checkMethod = ReflectionUtil.method(7994052270555584318L, key);
      boolean checked;
      try {
        checked = (Boolean)checkMethod.invoke(service, checkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When the check fails nothing is shown and errorText is dropped: with no ticket the method
      // returns at once, otherwise two values read from the ticket go to an update on the service
      // and the method returns.
      if (!checked) {
        if (ticket == null) {
          return;
        }
        Object updateOwner = ReflectionUtil.field(7995934100920334540L, key).get(this);
        Object[] firstArgs = ReflectionUtil.args(ticketFirstKey);
        Method firstMethod = ReflectionUtil.method(7864362647702900719L, key);
        Object firstValue;
        try {
          firstValue = firstMethod.invoke(ticket, firstArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        short updateHigh = (short)updateKeyHigh;
        Object[] secondArgs = ReflectionUtil.args(ticketSecondKey);
        Method secondMethod = ReflectionUtil.method(7864286958141569753L, key);
        Object secondValue;
        try {
          secondValue = secondMethod.invoke(ticket, secondArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The update takes the high key part, the two ticket values, then the middle and low
        // parts, in that order.
        Object[] updateArgs = ReflectionUtil.args(updateHigh, firstValue, secondValue, updateKeyMiddle, (char)updateKeyLow);
        Method updateMethod = ReflectionUtil.method(7865738904441322882L, key);
        try {
          updateMethod.invoke(updateOwner, updateArgs);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // On the passing path the ticket is applied first, even when it is null, and the service is
      // read again afterwards.
      Object applyOwner = ReflectionUtil.field(7995934100920334540L, key).get(this);
      Object[] applyArgs = ReflectionUtil.args(applyKey, ticket);
      Method applyMethod = ReflectionUtil.method(7914292461531353881L, key);
      try {
        applyMethod.invoke(applyOwner, applyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      service = (TicketService)ReflectionUtil.field(7995934100920334540L, key).get(this);

      // The notifier held by the service is reset before either kind of message below is produced.
      Object statusNotifier = ReflectionUtil.field(7864689771946583942L, key).get(service);
      Object[] resetArgs = ReflectionUtil.args(notifierResetKey);
      Method resetMethod = ReflectionUtil.method(7903694835043629775L, key);
      try {
        resetMethod.invoke(statusNotifier, resetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title is looked up before it is known whether any message will be shown.
      Object[] titleArgs = ReflectionUtil.args(messageKey,
                                               decrypt(1514513850 - (char)-19328, 1514513850 - (char)-9268, (int)key), new Object[0]);
      Method titleMethod = ReflectionUtil.method(7890746128619189946L, key);
      String title;
      try {
        title = (String)titleMethod.invoke(null, titleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // With a ticket present, it is stored and any error becomes an ERROR notification; the
      // notifier's show step is skipped on this path.
      if (ticket != null) {
        Object storeOwner = ReflectionUtil.field(7995934100920334540L, key).get(this);
        Object[] storeArgs = ReflectionUtil.args(storeKey, ticket);
        Method storeMethod = ReflectionUtil.method(7865594117032707612L, key);
        try {
          storeMethod.invoke(storeOwner, storeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // No error text means the ticket is stored with no notification.
        if (errorText == null) {
          return;
        }
        Object[] notificationArgs = ReflectionUtil.args(title, errorText, NotificationType.ERROR, notificationKey);
        Method notificationMethod = ReflectionUtil.method(7964346062320742688L, key);
        try {
          notificationMethod.invoke(null, notificationArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      // Without a ticket, a provider that is a LicenseProvider may claim the case; a true answer
      // from it ends the method.
      TicketService providerOwner = (TicketService)ReflectionUtil.field(7995934100920334540L, key).get(this);
      // instanceof is false for null, so a missing provider falls through to the notifier step.
      if (ReflectionUtil.field(7893150977778447439L, key).get(providerOwner) instanceof LicenseProvider) {
        providerOwner = (TicketService)ReflectionUtil.field(7995934100920334540L, key).get(this);
        LicenseProvider provider = (LicenseProvider)ReflectionUtil.field(7893150977778447439L, key).get(providerOwner);
        Object[] providerCheckArgs = ReflectionUtil.args(providerCheckKey);
        Method providerCheckMethod = ReflectionUtil.method(7994267650051317571L, key);
        boolean handled;
        try {
          handled = (Boolean)providerCheckMethod.invoke(provider, providerCheckArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (handled) {
          return;
        }
      }
      providerOwner = (TicketService)ReflectionUtil.field(7995934100920334540L, key).get(this);

      // The same notifier that was reset above, now cast to TicketStatusNotifier for the show
      // call.
      TicketStatusNotifier notifier = (TicketStatusNotifier)ReflectionUtil.field(7864689771946583942L, key).get(providerOwner);
      Object currentOwner = ReflectionUtil.field(7995934100920334540L, key).get(this);
      Object currentProvider = ReflectionUtil.field(7893150977778447439L, key).get(currentOwner);
      Object[] stateArgs = ReflectionUtil.args(providerStateKey);
      Method stateMethod = ReflectionUtil.method(7893214530435666123L, key);
      LicenseInfo licenseInfo;
      try {
        // The state method is invoked on the provider field's value whether or not it passed the
        // instanceof test above, and its result is cast to LicenseInfo.
        licenseInfo = (LicenseInfo)stateMethod.invoke(currentProvider, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pair is built only when there is error text; otherwise null is passed as the details
      // argument.
      ValuePair details = errorText != null ? new ValuePair<>(title, errorText) : null;
      Object[] showArgs = ReflectionUtil.args(application, notifierShowKey, licenseInfo, details);
      Method showMethod = ReflectionUtil.method(7894148489449127984L, key);
      try {
        showMethod.invoke(notifier, showArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable t) {
      // Any failure, checked or not, leaves through sneakyThrow, so the method needs no throws
      // clause.
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs only the update step from activate's failing-check path, with its own key masks applied
   * to the caller's key.
   */
  @Override
  public void refreshTicket(long key) {
    try {
      long firstKey = key ^ 0x61b1b7548bc5L;
      long secondKey = key ^ 0x43d3af954a8L;
      long updateKey = key ^ 0x5164005bb9d3L;
      int updateKeyHigh = (int)(updateKey >>> 48);
      int updateKeyMiddle = (int)(updateKey << 16 >>> 32);
      int updateKeyLow = (int)(updateKey << 48 >>> 48);

      // Same opening call with false as in activate.
      Object owner = ReflectionUtil.field(1068829911036958958L, key).get(this);
      Object ownerState = ReflectionUtil.field(941190607250097629L, key).get(owner);
      Object[] toggleArgs = ReflectionUtil.args(false);
      Method toggleMethod = ReflectionUtil.method(1005145548146532021L, key);
      try {
        toggleMethod.invoke(ownerState, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      IssuedTicket ticket = (IssuedTicket)((Ref)ReflectionUtil.field(1068023841309582822L, key).get(this)).get();
      Object target = ticket;
      // For a positive key, a missing ticket ends the call and the update goes to the object read
      // from this; for zero or a negative key, the update target stays the ticket itself.
      if (key > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionUtil.field(1068829911036958958L, key).get(this);
      }
      // Both values are read from the ticket whichever target receives the update.
      Object[] firstArgs = ReflectionUtil.args(firstKey);
      Method firstMethod = ReflectionUtil.method(937215732562587597L, key);
      Object firstValue;
      try {
        firstValue = firstMethod.invoke(ticket, firstArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      short updateHigh = (short)updateKeyHigh;
      Object[] secondArgs = ReflectionUtil.args(secondKey);
      Method secondMethod = ReflectionUtil.method(937298225568783099L, key);
      Object secondValue;
      try {
        secondValue = secondMethod.invoke(ticket, secondArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ReflectionUtil.args(updateHigh, firstValue, secondValue, updateKeyMiddle, (char)updateKeyLow);
      Method updateMethod = ReflectionUtil.method(939787002211179936L, key);
      try {
        updateMethod.invoke(target, updateArgs);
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
   * Returns the plain string for one table entry, decoding it at most once and caching the result.
   */
  private static String decrypt(int first, int second, int third) {
    // The slot is the low 16 bits of first ^ third ^ a fixed mask, so a caller picks an entry by
    // pairing a constant with the key; the result must fall inside the table filled by the static
    // initializer.
    int index = (first ^ third ^ 0xffff9dac) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int seed;
      // The low byte of the first character picks a seed from a 256-entry table; that character is
      // also decoded as part of the output.
      switch (chars[0] & 0xff) {
        case 0: seed = 17; break;
        case 1: seed = 23; break;
        case 2: seed = 226; break;
        case 3: seed = 213; break;
        case 4: seed = 122; break;
        case 5: seed = 206; break;
        case 6: seed = 32; break;
        case 7: seed = 150; break;
        case 8: seed = 127; break;
        case 9: seed = 231; break;
        case 10: seed = 65; break;
        case 11: seed = 14; break;
        case 12: seed = 49; break;
        case 13: seed = 180; break;
        case 14: seed = 29; break;
        case 15: seed = 187; break;
        case 16: seed = 223; break;
        case 17: seed = 54; break;
        case 18: seed = 62; break;
        case 19: seed = 40; break;
        case 20: seed = 196; break;
        case 21: seed = 234; break;
        case 22: seed = 111; break;
        case 23: seed = 1; break;
        case 24: seed = 189; break;
        case 25: seed = 218; break;
        case 26: seed = 200; break;
        case 27: seed = 11; break;
        case 28: seed = 240; break;
        case 29: seed = 128; break;
        case 30: seed = 74; break;
        case 31: seed = 133; break;
        case 32: seed = 105; break;
        case 33: seed = 0; break;
        case 34: seed = 97; break;
        case 35: seed = 151; break;
        case 36: seed = 149; break;
        case 37: seed = 144; break;
        case 38: seed = 83; break;
        case 39: seed = 157; break;
        case 40: seed = 25; break;
        case 41: seed = 69; break;
        case 42: seed = 90; break;
        case 43: seed = 85; break;
        case 44: seed = 117; break;
        case 45: seed = 203; break;
        case 46: seed = 115; break;
        case 47: seed = 252; break;
        case 48: seed = 184; break;
        case 49: seed = 35; break;
        case 50: seed = 91; break;
        case 51: seed = 64; break;
        case 52: seed = 169; break;
        case 53: seed = 175; break;
        case 54: seed = 58; break;
        case 55: seed = 253; break;
        case 56: seed = 113; break;
        case 57: seed = 75; break;
        case 58: seed = 194; break;
        case 59: seed = 222; break;
        case 60: seed = 228; break;
        case 61: seed = 236; break;
        case 62: seed = 33; break;
        case 63: seed = 205; break;
        case 64: seed = 95; break;
        case 65: seed = 106; break;
        case 66: seed = 172; break;
        case 67: seed = 209; break;
        case 68: seed = 138; break;
        case 69: seed = 45; break;
        case 70: seed = 188; break;
        case 71: seed = 121; break;
        case 72: seed = 161; break;
        case 73: seed = 198; break;
        case 74: seed = 193; break;
        case 75: seed = 208; break;
        case 76: seed = 3; break;
        case 77: seed = 107; break;
        case 78: seed = 61; break;
        case 79: seed = 15; break;
        case 80: seed = 139; break;
        case 81: seed = 9; break;
        case 82: seed = 167; break;
        case 83: seed = 124; break;
        case 84: seed = 183; break;
        case 85: seed = 42; break;
        case 86: seed = 68; break;
        case 87: seed = 211; break;
        case 88: seed = 39; break;
        case 89: seed = 66; break;
        case 90: seed = 220; break;
        case 91: seed = 84; break;
        case 92: seed = 242; break;
        case 93: seed = 53; break;
        case 94: seed = 221; break;
        case 95: seed = 120; break;
        case 96: seed = 21; break;
        case 97: seed = 251; break;
        case 98: seed = 30; break;
        case 99: seed = 215; break;
        case 100: seed = 16; break;
        case 101: seed = 96; break;
        case 102: seed = 87; break;
        case 103: seed = 67; break;
        case 104: seed = 136; break;
        case 105: seed = 204; break;
        case 106: seed = 7; break;
        case 107: seed = 82; break;
        case 108: seed = 141; break;
        case 109: seed = 166; break;
        case 110: seed = 255; break;
        case 111: seed = 12; break;
        case 112: seed = 81; break;
        case 113: seed = 8; break;
        case 114: seed = 248; break;
        case 115: seed = 224; break;
        case 116: seed = 94; break;
        case 117: seed = 201; break;
        case 118: seed = 98; break;
        case 119: seed = 101; break;
        case 120: seed = 100; break;
        case 121: seed = 26; break;
        case 122: seed = 199; break;
        case 123: seed = 86; break;
        case 124: seed = 137; break;
        case 125: seed = 148; break;
        case 126: seed = 156; break;
        case 127: seed = 237; break;
        case 128: seed = 239; break;
        case 129: seed = 76; break;
        case 130: seed = 254; break;
        case 131: seed = 4; break;
        case 132: seed = 129; break;
        case 133: seed = 57; break;
        case 134: seed = 147; break;
        case 135: seed = 154; break;
        case 136: seed = 60; break;
        case 137: seed = 207; break;
        case 138: seed = 118; break;
        case 139: seed = 2; break;
        case 140: seed = 34; break;
        case 141: seed = 181; break;
        case 142: seed = 225; break;
        case 143: seed = 92; break;
        case 144: seed = 18; break;
        case 145: seed = 162; break;
        case 146: seed = 179; break;
        case 147: seed = 126; break;
        case 148: seed = 63; break;
        case 149: seed = 140; break;
        case 150: seed = 114; break;
        case 151: seed = 155; break;
        case 152: seed = 19; break;
        case 153: seed = 89; break;
        case 154: seed = 216; break;
        case 155: seed = 99; break;
        case 156: seed = 130; break;
        case 157: seed = 5; break;
        case 158: seed = 146; break;
        case 159: seed = 43; break;
        case 160: seed = 176; break;
        case 161: seed = 158; break;
        case 162: seed = 192; break;
        case 163: seed = 80; break;
        case 164: seed = 212; break;
        case 165: seed = 190; break;
        case 166: seed = 171; break;
        case 167: seed = 41; break;
        case 168: seed = 195; break;
        case 169: seed = 174; break;
        case 170: seed = 164; break;
        case 171: seed = 119; break;
        case 172: seed = 70; break;
        case 173: seed = 186; break;
        case 174: seed = 125; break;
        case 175: seed = 123; break;
        case 176: seed = 73; break;
        case 177: seed = 110; break;
        case 178: seed = 178; break;
        case 179: seed = 227; break;
        case 180: seed = 152; break;
        case 181: seed = 109; break;
        case 182: seed = 13; break;
        case 183: seed = 170; break;
        case 184: seed = 219; break;
        case 185: seed = 6; break;
        case 186: seed = 182; break;
        case 187: seed = 108; break;
        case 188: seed = 214; break;
        case 189: seed = 102; break;
        case 190: seed = 173; break;
        case 191: seed = 153; break;
        case 192: seed = 20; break;
        case 193: seed = 229; break;
        case 194: seed = 38; break;
        case 195: seed = 244; break;
        case 196: seed = 243; break;
        case 197: seed = 24; break;
        case 198: seed = 46; break;
        case 199: seed = 37; break;
        case 200: seed = 36; break;
        case 201: seed = 159; break;
        case 202: seed = 27; break;
        case 203: seed = 134; break;
        case 204: seed = 238; break;
        case 205: seed = 168; break;
        case 206: seed = 177; break;
        case 207: seed = 250; break;
        case 208: seed = 59; break;
        case 209: seed = 131; break;
        case 210: seed = 28; break;
        case 211: seed = 246; break;
        case 212: seed = 44; break;
        case 213: seed = 50; break;
        case 214: seed = 31; break;
        case 215: seed = 79; break;
        case 216: seed = 116; break;
        case 217: seed = 48; break;
        case 218: seed = 230; break;
        case 219: seed = 104; break;
        case 220: seed = 103; break;
        case 221: seed = 210; break;
        case 222: seed = 10; break;
        case 223: seed = 217; break;
        case 224: seed = 160; break;
        case 225: seed = 232; break;
        case 226: seed = 22; break;
        case 227: seed = 52; break;
        case 228: seed = 233; break;
        case 229: seed = 241; break;
        case 230: seed = 55; break;
        case 231: seed = 142; break;
        case 232: seed = 191; break;
        case 233: seed = 245; break;
        case 234: seed = 71; break;
        case 235: seed = 47; break;
        case 236: seed = 51; break;
        case 237: seed = 202; break;
        case 238: seed = 72; break;
        case 239: seed = 165; break;
        case 240: seed = 185; break;
        case 241: seed = 56; break;
        case 242: seed = 247; break;
        case 243: seed = 145; break;
        case 244: seed = 163; break;
        case 245: seed = 135; break;
        case 246: seed = 78; break;
        case 247: seed = 143; break;
        case 248: seed = 93; break;
        case 249: seed = 132; break;
        case 250: seed = 249; break;
        case 251: seed = 235; break;
        case 252: seed = 112; break;
        case 253: seed = 197; break;
        case 254: seed = 77; break;
        default: seed = 88; break;
      }
      int shift = seed;
      int combined;
      // Two 8-bit keys come from second ^ third: its low byte and its next byte, each minus the
      // seed and wrapped into 0..255; with low byte 5 and seed 17, 5 - 17 = -12 becomes 244.
      int evenKey = ((combined = second ^ third) & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use one key and odd positions the other; after each character its key is
      // rotated right by three bits within a byte and XORed with the character just produced, so
      // every output depends on the earlier ones of the same parity; for key 0x81 the rotation
      // gives 0x30.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int current = position;
        char c = chars[current];
        if (parity == 0) {
          chars[current] = (char)(c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[current] = (char)(c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned and cached, so later calls with the same index return this instance without
      // decoding again.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Rethrows a checked exception without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the throwable is thrown as it is; the
    // RuntimeException return type lets callers write throw sneakyThrow(t), which the compiler
    // treats as ending the path.
    throw (T)thrown;
  }
}
