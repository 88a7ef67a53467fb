/*
 * Handles the result of a ticket or license request: it reads shared state through reflective
 * field lookups, may request a new license, builds an error message and then updates dialogs,
 * notifications and stored license data. The callback's two entry points, activate and
 * reportStatus, work on the same Ref fields: one Ref holds an error and the other holds the
 * license that was obtained. Whether AgreementHolder.codes() returns null chooses between two
 * flows that differ in which errors count, where the license comes from and whether the method
 * returns early. Strings are looked up lazily through decodeString, and any throwable leaves
 * unchanged through sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.licensing.SessionInfo;
import com.intellij.ide.dialogs.ApplicationCallback;
import com.intellij.licensing.model.errors.ModelException;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import com.jetbrains.codec.FeedbackPayload;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * A callback built with its owning ConnectionBase, two Ref holders, a reuse flag and a server URL.
 * Its methods reach this state through ReflectionAccessor field handles, not by direct access.
 */
class ServerTicketTask implements ApplicationCallback {
  final Ref myError;
  final boolean reuseOldTicket;
  final String serverUrl;
  final Ref myNewLicense;
  final ConnectionBase this$0;
  /**
   * Holds the masked chunks produced by the static initializer, indexed by the slot that
   * decodeString computes.
   */
  private static final String[] STRINGS;
  /**
   * A lazy cache parallel to STRINGS. A slot stays null until decodeString first unmasks that
   * entry, and later calls return the interned string stored there.
   */
  private static final String[] STRING_CACHE;
  // Per-string start key, selected by the first character of the encoded string.
  private static final int[] STRING_KEYS = {
    205, 34, 12, 220, 201, 128, 189, 38, 44, 108,
    253, 36, 142, 226, 160, 255, 234, 20, 13, 93,
    87, 217, 96, 182, 187, 23, 131, 1, 30, 33,
    9, 48, 31, 250, 175, 10, 157, 143, 22, 225,
    70, 28, 231, 2, 21, 228, 214, 172, 167, 77,
    15, 219, 242, 112, 241, 56, 0, 90, 191, 43,
    51, 82, 190, 53, 245, 213, 179, 196, 136, 232,
    130, 57, 78, 243, 252, 159, 148, 69, 203, 26,
    79, 71, 149, 109, 76, 184, 212, 124, 171, 54,
    169, 168, 202, 247, 153, 110, 194, 183, 254, 192,
    32, 99, 52, 42, 204, 5, 161, 65, 39, 133,
    98, 67, 86, 11, 73, 3, 75, 63, 118, 134,
    249, 64, 126, 163, 29, 80, 115, 74, 207, 100,
    61, 248, 186, 127, 140, 58, 120, 141, 238, 216,
    81, 185, 27, 113, 236, 25, 83, 84, 237, 85,
    106, 227, 72, 49, 199, 55, 117, 123, 92, 145,
    218, 251, 122, 144, 206, 165, 170, 91, 178, 146,
    104, 221, 138, 132, 45, 222, 103, 137, 147, 19,
    230, 121, 16, 4, 180, 195, 181, 239, 150, 47,
    176, 24, 50, 240, 111, 8, 162, 152, 235, 208,
    35, 97, 101, 88, 164, 102, 129, 14, 139, 156,
    40, 224, 177, 151, 215, 89, 59, 41, 211, 125,
    193, 7, 229, 154, 158, 223, 166, 66, 95, 17,
    197, 46, 6, 155, 209, 107, 244, 105, 60, 68,
    233, 94, 18, 114, 135, 62, 210, 119, 116, 173,
    198, 246, 200, 174, 37, 188
  };

  // Splits the packed table into length-prefixed chunks and unmasks each one.
  static {
    // The array has room for three chunks, and count is the next free index.
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length is this character's code. Each later chunk's length is read from
    // the packed string, from the character just before that chunk.
    char chunkLength = 'P';
    // Starting at -1 lets the increment at the top of the loop place the first chunk at index 0.
    // On later passes the same increment skips the length character that was just read.
    int offset = -1;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask repeats every seven positions, so positions 0, 7, 14 and so on share one mask.
        // Each character is XORed with 18 ^ mask, which XOR can undo by applying the same value
        // again.
        switch (pos % 7) {
          case 0:
            mask = 39;
            break;
          case 1:
            mask = 76;
            break;
          case 2:
            mask = 110;
            break;
          case 3:
            mask = 40;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 14;
            break;
          default:
            mask = 97;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (18 ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning makes decoded copies of identical text share one String instance.
      decoded[count++] = new String(chars).intern();
      // Moves the offset to the length character that follows this chunk. The loop ends once that
      // position reaches the end of the packed string.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      break;
    }
    STRINGS = decoded;
    // Sized to match STRINGS so that every slot decodeString can reach has a cache entry.
    STRING_CACHE = new String[3];
  }

  /**
   * Stores its arguments in final fields. The two Ref arguments are shared with the owner, which
   * can read the error and the new license after activate runs.
   */
  ServerTicketTask(ConnectionBase owner, Ref error, boolean reuseOldTicket, String serverUrl, Ref newLicense) {
    this.this$0 = owner;
    this.myError = error;
    this.reuseOldTicket = reuseOldTicket;
    this.serverUrl = serverUrl;
    this.myNewLicense = newLicense;
  }

  @Override
  public void activate(Application application) {
    try {
      // Every other key is derived from this seed by XOR with a constant. Some derived longs are
      // split into their high 16 bits, middle 32 bits and low 16 bits, then passed on as (char,
      // int, int). This is the inverse of the packing in reportStatus. For example,
      // 0x0001000000020003 splits into char 1, int 2 and int 3.
      long key = 38016471815943L;
      long key2 = key ^ 0x53d4b35a13a5L;
      long key3 = key ^ 0x59ec9f46d2bfL;
      int key4 = (int)(key3 >>> 48);
      int key5 = (int)(key3 << 16 >>> 32);
      int key6 = (int)(key3 << 48 >>> 48);
      long key7 = key ^ 0x3d29d573467fL;
      long key8 = key ^ 0x2bcfd4cc6ae3L;
      long key9 = key ^ 0x31ed74a52620L;
      long key10 = key ^ 0x64dfc1392912L;
      long key11 = key ^ 0x3bd62abb9dcL;
      int key12 = (int)(key11 >>> 48);
      int key13 = (int)(key11 << 16 >>> 32);
      int key14 = (int)(key11 << 48 >>> 48);
      long key15 = key ^ 0x2dc85edbffc2L;
      int key16 = (int)(key15 >>> 48);
      int key17 = (int)(key15 << 16 >>> 32);
      int key18 = (int)(key15 << 48 >>> 48);
      long key19 = key ^ 0x98b612f2221L;
      long key20 = key ^ 0x2c6f6f588e07L;
      long key21 = key ^ 0x47c4f995dbdcL;
      long key22 = key ^ 0x6e11c9433605L;
      long key23 = key ^ 0x6984120958dcL;
      int key24 = (int)(key23 >>> 48);
      int key25 = (int)(key23 << 16 >>> 32);
      int key26 = (int)(key23 << 48 >>> 48);
      long key27 = key ^ 0x154dc0f183b8L;
      long key28 = key ^ 0x2ca80bda0c48L;
      long key29 = key ^ 0x28b7566955dfL;
      int key30 = (int)(key29 >>> 48);
      int key31 = (int)(key29 << 16 >>> 32);
      int key32 = (int)(key29 << 48 >>> 48);
      long key33 = key ^ 0x19cb1c61ebb9L;
      // Only whether this is null matters in this method. A null result takes the simpler flow,
      // and a non-null result enables the error-type checks and the early return.
      int[] flowCodes = AgreementHolder.codes();
      // Two chained field reads lead to the object on which a method is invoked with the single
      // argument false, before any request is made.
      Object presentableButton = ReflectionAccessor.field(6084446539042670661L, key)
        .get(this);
      Object setEnabled = ReflectionAccessor.field(6256426071744174567L, key)
        .get(presentableButton);
      Object[] args = ReflectionAccessor.args(false);
      Method step = ReflectionAccessor.method(6232902361647690316L, key);
      try {
        // Every InvocationTargetException handler here rethrows the callee's own exception, so
        // callers see the real cause and not the reflective wrapper.
        step.invoke(setEnabled, args);
      }
      catch (InvocationTargetException ex) {
        Throwable cause = ex.getTargetException();
        throw cause;
      }
      // The error stored in a shared Ref may be null. In that case every instanceof test below is
      // false, and only the err == null branch at the notification step applies.
      EvalException err = (EvalException)((Ref)ReflectionAccessor.field(6084529420360233611L, key)
        .get(this)).get();
      String content = null;
      try {
        // Without flow codes the stored flag alone decides whether to request a license. With flow
        // codes it is also limited to TicketFailedException or TicketConflictException errors.
        boolean requestTicket = ReflectionAccessor.field(6084614453318960545L, key)
          .getBoolean(this);
        if (flowCodes != null) {
          requestTicket = requestTicket && (err instanceof TicketFailedException || err instanceof TicketConflictException);
        }
        if (requestTicket) {
          Descriptor requested = null;
          String failure = null;
          // Asks the server at serverUrl for a new license.
          try {
            Object owner = ReflectionAccessor.field(6084446539042670661L, key)
              .get(this);
            // The call takes one argument read from a field of this callback, plus the derived
            // key.
            Object[] requestArgs = ReflectionAccessor.args(ReflectionAccessor.field(6088633979067620405L, key).get(this), key2);
            Method request = ReflectionAccessor.method(6256306261301565952L, key);
            try {
              requested = (Descriptor)request.invoke(owner, requestArgs);
            }
            catch (InvocationTargetException ex) {
              Throwable cause = ex.getTargetException();
              throw cause;
            }
          }
          catch (ReflectiveCallException ce) {
            Object[] messageArgs = ReflectionAccessor.noArgs();
            Method messageGetter = ReflectionAccessor.method(6088714306194962228L, key);
            try {
              failure = (String)messageGetter.invoke(ce, messageArgs);
            }
            catch (InvocationTargetException ex) {
              Throwable cause = ex.getTargetException();
              throw cause;
            }
          }
          catch (ProtocolException pe) {
            failure = pe.getMessage();
          }
          ((Ref)ReflectionAccessor.field(6088777599203663595L, key)
            .get(this)).set(requested);
          // A message is built from err and failure only when no license came back, and with flow
          // codes only for a TicketFailedException.
          if (requested == null && (flowCodes == null || err instanceof TicketFailedException)) {
            Object[] formatArgs = ReflectionAccessor.args((char)key4, err, failure, key5, key6);
            Method format = ReflectionAccessor.method(6255829129162158672L, key);
            try {
              content = (String)format.invoke(null, formatArgs);
            }
            catch (InvocationTargetException ex) {
              Throwable cause = ex.getTargetException();
              throw cause;
            }
          }
        }
        Object licenseValue;
        // Without flow codes the license value comes from content. With flow codes it is read back
        // from the shared Ref after a message has been chosen.
        if (flowCodes == null) {
          licenseValue = content;
        }
        else {
          // A message is built here only when the request step produced none. Each error type gets
          // its own reason: none for a failed ticket, a looked-up string for a TicketException or
          // TicketStateException, and name plus details for a conflict.
          if (content == null) {
            if (err instanceof TicketFailedException) {
              Object[] formatArgs = ReflectionAccessor.args((char)key4, err, null, key5, key6);
              Method format = ReflectionAccessor.method(6255829129162158672L, key);
              try {
                content = (String)format.invoke(null, formatArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
            else if (err instanceof TicketException) {
              // The reason text comes from a static lookup, called with a string from
              // decodeString, the key7 argument and an empty varargs array.
              Object[] lookupArgs = ReflectionAccessor.args(decodeString(-1716230580 + -(char)-20636, -1716230580 + -(char)-26473, (int)key), key7, new Object[0]);
              Method lookup = ReflectionAccessor.method(6221571118676619477L, key);
              Object reason;
              try {
                reason = lookup.invoke(null, lookupArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
              Object[] formatArgs = ReflectionAccessor.args((char)key4, err, reason, key5, key6);
              Method format = ReflectionAccessor.method(6255829129162158672L, key);
              try {
                content = (String)format.invoke(null, formatArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
            else if (err instanceof TicketStateException) {
              Object[] lookupArgs = ReflectionAccessor.args(decodeString(-1716230580 + -(char)-20637, -1716230580 + -(char)-16340, (int)key), key7, new Object[0]);
              Method lookup = ReflectionAccessor.method(6221571118676619477L, key);
              Object reason;
              try {
                reason = lookup.invoke(null, lookupArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
              Object[] formatArgs = ReflectionAccessor.args((char)key4, err, reason, key5, key6);
              Method format = ReflectionAccessor.method(6255829129162158672L, key);
              try {
                content = (String)format.invoke(null, formatArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
            else if (err instanceof TicketConflictException) {
              // For a conflict, the exception's message serves as the ticket name, and the details
              // come from a reflective call on the exception.
              TicketConflictException conflict = (TicketConflictException)err;
              String ticketName = conflict.getMessage();
              Object[] detailArgs = ReflectionAccessor.args(key8);
              Method detail = ReflectionAccessor.method(6256596918790794094L, key);
              Object details;
              try {
                details = detail.invoke(conflict, detailArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
              Object[] conflictArgs = ReflectionAccessor.args(key9, ticketName, details);
              Method conflictFormat = ReflectionAccessor.method(6088850175282564178L, key);
              try {
                content = (String)conflictFormat.invoke(null, conflictArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
          }
          // Reads back the value that was set at the request step. If no request was made, it
          // returns whatever the Ref already held.
          licenseValue = ((Ref)ReflectionAccessor.field(6088777599203663595L, key)
            .get(this)).get();
        }
        Descriptor license = (Descriptor)licenseValue;
        ConnectionBase owner = (ConnectionBase)ReflectionAccessor.field(6084446539042670661L, key)
          .get(this);
        // Stays true without flow codes. With flow codes it becomes false when the owner check
        // fails, which skips the whole dialog block and goes straight to the license update at the
        // end.
        boolean updateDialog = true;
        if (flowCodes != null) {
          Object[] checkArgs = ReflectionAccessor.args(key10);
          Method check = ReflectionAccessor.method(6088306949364620912L, key);
          boolean enabled;
          try {
            enabled = (Boolean)check.invoke(owner, checkArgs);
          }
          catch (InvocationTargetException ex) {
            Throwable cause = ex.getTargetException();
            throw cause;
          }
          // When the check passes, the license is applied to the owner. The owner is then read
          // again so that the steps below use the current field value.
          if (enabled) {
            Object target = ReflectionAccessor.field(6084446539042670661L, key)
              .get(this);
            Object[] applyArgs = ReflectionAccessor.args(license, (char)key12, key13, key14);
            Method apply = ReflectionAccessor.method(6235505747473137525L, key);
            try {
              apply.invoke(target, applyArgs);
            }
            catch (InvocationTargetException ex) {
              Throwable cause = ex.getTargetException();
              throw cause;
            }
            owner = (ConnectionBase)ReflectionAccessor.field(6084446539042670661L, key)
              .get(this);
          }
          else {
            updateDialog = false;
          }
        }
        // Resets an object reached through the owner, then looks up the title used for both
        // showing and expiring notifications.
        if (updateDialog) {
          Object agreements = ReflectionAccessor.field(6253756626082426082L, key)
            .get(owner);
          Object[] resetArgs = ReflectionAccessor.args((char)key16, key17, key18);
          Method reset = ReflectionAccessor.method(6238167973789589354L, key);
          try {
            reset.invoke(agreements, resetArgs);
          }
          catch (InvocationTargetException ex) {
            Throwable cause = ex.getTargetException();
            throw cause;
          }
          Object[] titleArgs = ReflectionAccessor.args(decodeString(-1716230580 + -(char)-20638, -1716230580 + -(char)-26761, (int)key), key7, new Object[0]);
          Method lookup = ReflectionAccessor.method(6221571118676619477L, key);
          String title;
          try {
            title = (String)lookup.invoke(null, titleArgs);
          }
          catch (InvocationTargetException ex) {
            Throwable cause = ex.getTargetException();
            throw cause;
          }
          // This runs without flow codes, or with flow codes only once a license exists. In the
          // latter case the license is stored on the owner first.
          if (flowCodes == null || license != null) {
            if (flowCodes != null) {
              Object target = ReflectionAccessor.field(6084446539042670661L, key)
                .get(this);
              Object[] storeArgs = ReflectionAccessor.args(key19, license);
              Method store = ReflectionAccessor.method(6259589174247447453L, key);
              try {
                store.invoke(target, storeArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
            // An error notification is shown only with flow codes, a message and an error that is
            // not a conflict. Otherwise, when there is no error at all, older notifications that
            // match are expired.
            NotificationType type = NotificationType.ERROR;
            if (content != null && flowCodes != null && !(err instanceof TicketConflictException)) {
              Object[] notifyArgs = ReflectionAccessor.args(title, content, key20, type);
              Method notify = ReflectionAccessor.method(6180582540828417286L, key);
              try {
                notify.invoke(null, notifyArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
            else if (err == null) {
              // Drops earlier error notifications carrying the same title.
              Object[] expireArgs = ReflectionAccessor.args((Predicate<Notification>)notification -> matchesNotification(type, title, notification), key21);
              Method expire = ReflectionAccessor.method(6265531567921461102L, key);
              try {
                expire.invoke(null, expireArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
          }
          // The follow-up dialog is considered without flow codes, or with flow codes only when no
          // license was obtained.
          if (flowCodes == null || license == null) {
            ConnectionBase current = (ConnectionBase)ReflectionAccessor.field(6084446539042670661L, key)
              .get(this);
            boolean handled = false;
            // With flow codes, a field on the owner that holds a LicenseProvider may handle the
            // case itself. If its query returns true, the dialog below is skipped.
            if (flowCodes != null && ReflectionAccessor.field(6253739600334927992L, key).get(current) instanceof LicenseProvider) {
              LicenseProvider provider = (LicenseProvider)ReflectionAccessor.field(6253739600334927992L, key)
                .get(current);
              Object[] queryArgs = ReflectionAccessor.args(key22);
              Method query = ReflectionAccessor.method(6088387840708189191L, key);
              try {
                handled = (Boolean)query.invoke(provider, queryArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
            if (!handled) {
              AgreementHolder holder = (AgreementHolder)ReflectionAccessor.field(6253756626082426082L, key)
                .get(current);
              Object ownerRef = ReflectionAccessor.field(6084446539042670661L, key)
                .get(this);
              Object source = ReflectionAccessor.field(6253739600334927992L, key)
                .get(ownerRef);
              Object[] sessionArgs = ReflectionAccessor.args((char)key24, key25, key26);
              Method sessionGetter = ReflectionAccessor.method(6226053795307824833L, key);
              SessionInfo session;
              try {
                session = (SessionInfo)sessionGetter.invoke(source, sessionArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
              // A payload is attached only when a message exists. Otherwise null is passed along
              // with the application and the session.
              FeedbackPayload payload = content != null ? new FeedbackPayload<>(title, content) : null;
              Object[] showArgs = ReflectionAccessor.args(key27, application, session, payload);
              Method show = ReflectionAccessor.method(6226537177538476257L, key);
              try {
                show.invoke(holder, showArgs);
              }
              catch (InvocationTargetException ex) {
                Throwable cause = ex.getTargetException();
                throw cause;
              }
            }
          }
          // With flow codes the method ends once the dialog step has run, so the final license
          // update applies only without flow codes or when updateDialog was false.
          if (flowCodes != null) {
            return;
          }
        }
        // Nothing is updated when no license is available.
        if (license == null) {
          return;
        }
        // Reads info and details from the license, then passes both to a method on the owner.
        Object target = ReflectionAccessor.field(6084446539042670661L, key)
          .get(this);
        Object[] infoArgs = ReflectionAccessor.args(key28);
        Method infoGetter = ReflectionAccessor.method(6244824152395137885L, key);
        Object licenseInfo;
        try {
          licenseInfo = infoGetter.invoke(license, infoArgs);
        }
        catch (InvocationTargetException ex) {
          Throwable cause = ex.getTargetException();
          throw cause;
        }
        Object[] detailsArgs = ReflectionAccessor.args((char)key30, key31, key32);
        Method detailsGetter = ReflectionAccessor.method(6256045106363523945L, key);
        Object licenseDetails;
        try {
          licenseDetails = detailsGetter.invoke(license, detailsArgs);
        }
        catch (InvocationTargetException ex) {
          Throwable cause = ex.getTargetException();
          throw cause;
        }
        Object[] updateArgs = ReflectionAccessor.args(key33, licenseInfo, licenseDetails);
        Method update = ReflectionAccessor.method(6258960578389891698L, key);
        try {
          update.invoke(target, updateArgs);
          return;
        }
        catch (InvocationTargetException ex) {
          Throwable cause = ex.getTargetException();
          throw cause;
        }
      }
      catch (ReflectiveCallException ce) {
        // passThrough returns its argument unchanged, so this rethrows the same
        // ReflectiveCallException, and the outer catch then passes it on without wrapping.
        throw passThrough(ce);
      }
    }
    catch (Throwable thrown) {
      // sneakyThrow throws before returning, so the throw statement here only satisfies the
      // compiler.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void reportStatus(char key, int key2, int key3) {
    try {
      // Packs the three arguments into one long: key in bits 48 to 63, key2 in bits 16 to 47 and
      // the low 16 bits of key3 in bits 0 to 15. For example, key 1, key2 2 and key3 3 give
      // 0x0001000000020003.
      long combined = (long)key << 48 | (long)key2 << 32 >>> 16 | (long)key3 << 48 >>> 48;
      long combined2 = combined ^ 0x121bfe7182d8L;
      long combined3 = combined ^ 0x1604a3c2db4fL;
      int part = (int)(combined3 >>> 48);
      int part2 = (int)(combined3 << 16 >>> 32);
      int part3 = (int)(combined3 << 48 >>> 48);
      long combined4 = combined ^ 0x2778e9ca6529L;
      // Follows the same start as activate: two field reads, then a method invoked with false.
      Object object = ReflectionAccessor.field(-2675009192135899435L, combined)
        .get(this);
      Object condition = ReflectionAccessor.field(-2863316369499859081L, combined)
        .get(object);
      Object[] args = ReflectionAccessor.args(false);
      Method method = ReflectionAccessor.method(-2814880474703348516L, combined);
      try {
        method.invoke(condition, args);
      }
      catch (InvocationTargetException ex) {
        Throwable cause = ex.getTargetException();
        throw cause;
      }
      // Reads the license held in the shared Ref, which may be null.
      Descriptor callback = (Descriptor)((Ref)ReflectionAccessor.field(-2670757429972021125L, combined)
        .get(this)).get();
      try {
        Object target = callback;
        // The sign test uses the whole int key3, even though only its low 16 bits went into
        // combined. When key3 is non-negative, the method returns early without a license, and
        // otherwise the update target becomes a field of this callback.
        if (key3 >= 0) {
          if (target == null) {
            return;
          }
          target = ReflectionAccessor.field(-2675009192135899435L, combined)
            .get(this);
        }
        // Info and details are always read from the license, while the update goes to target.
        // Target is the license itself when key3 is negative.
        Object[] infoArgs = ReflectionAccessor.args(combined2);
        Method infoGetter = ReflectionAccessor.method(-2865928970566545971L, combined);
        Object licenseInfo;
        try {
          licenseInfo = infoGetter.invoke(callback, infoArgs);
        }
        catch (InvocationTargetException ex) {
          Throwable t = ex.getTargetException();
          throw t;
        }
        Object[] detailArgs = ReflectionAccessor.args((char)part, part2, part3);
        Method method2 = ReflectionAccessor.method(-2863777733044474375L, combined);
        Object licenseDetails;
        try {
          licenseDetails = method2.invoke(callback, detailArgs);
        }
        catch (InvocationTargetException ex) {
          Throwable t2 = ex.getTargetException();
          throw t2;
        }
        Object[] updateArgs = ReflectionAccessor.args(combined4, licenseInfo, licenseDetails);
        Method method3 = ReflectionAccessor.method(-2860782127481236254L, combined);
        try {
          method3.invoke(target, updateArgs);
          return;
        }
        catch (InvocationTargetException ex) {
          Throwable t3 = ex.getTargetException();
          throw t3;
        }
      }
      catch (ModelException ex) {
        // Rethrows the ModelException unchanged, and the outer catch then lets it leave as it is.
        throw passThrough(ex);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Used as the predicate for expiring notifications: the type must match exactly, then the titles
   * are compared by a static reflective call.
   */
  private static boolean matchesNotification(NotificationType notificationType, String title, Notification notification) {
    try {
      long key = 19127760287706L;
      AgreementHolder.codes();
      try {
        // Returns false before any title comparison when the types differ.
        if (notificationType != notification.getType()) {
          return false;
        }
        Object[] args = ReflectionAccessor.args(title, notification.getTitle());
        Method method = ReflectionAccessor.method(8522881528770729025L, key);
        boolean matches;
        try {
          matches = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException ex) {
          Throwable cause = ex.getTargetException();
          throw cause;
        }
        return matches;
      }
      catch (ModelException ex) {
        throw passThrough(ex);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the exception it was given, so throw passThrough(x) rethrows x itself.
   */
  private static Exception passThrough(Exception t) {
    return t;
  }

  /**
   * Maps index, seed and key to a cache slot, unmasks STRINGS[slot] on first use and returns the
   * cached result after that.
   */
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffffe1ef, so it must fall inside the
    // three-entry arrays.
    int slot = (index ^ key ^ 0xffffe1ef) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = STRINGS[slot].toCharArray();
      // The low byte of the first masked character chooses the starting shift from STRING_KEYS.
      int shift = STRING_KEYS[chars[0] & 0xff];
      int mixed = seed ^ key;
      // Even positions start from the low byte of seed ^ key minus the shift, and odd positions
      // start from the next byte. A negative result wraps into 0 to 255, so 5 - 10 becomes 251.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys fed by the decoded characters.
      for (int pos = 0; pos < chars.length; pos++) {
        if (pos % 2 == 0) {
          chars[pos] = (char)(chars[pos] ^ evenKey);
          // Rotates the 8-bit key right by three bits, then mixes in the character just unmasked.
          // For example, key 0x01 rotates to 0x20 before that XOR, so every later character
          // depends on all earlier characters at the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
        }
        else {
          chars[pos] = (char)(chars[pos] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
        }
      }
      // Interned and cached, so each slot is unmasked at most once.
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  /**
   * The unchecked cast to T makes the compiler treat any Throwable as unchecked. The declared
   * return type lets callers write throw sneakyThrow(t), although the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
