/*
 * Handles the outcome of a ticket request on behalf of a listener handler, through two entry
 * points: handleResult receives a key split into three parts, and execute runs with the
 * Application. Both reach their own fields and their collaborators' methods through MethodAccessor
 * lookups that pair a numeric id with a 64-bit key. execute may request a fresh ticket, store it
 * in a shared Ref, build an error message from the recorded failure kind, and then activate or
 * apply the ticket, post or expire notifications, or pass a context and notice to the handler's
 * cache object. Both handleResult and the last part of execute take two parts from the ticket and
 * pass them to the owner with a derived key. User-facing text comes from decodeString, which
 * decodes entries built in the static initializer and caches them in decodedStrings. Each method
 * catches any Throwable and rethrows it unchanged through sneakyThrow.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.account.auth.remote.RemoteFailure;
import com.intellij.ide.recent.ExpiryCheck;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.remote.EdtCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codeWithMe.model.MethodAccessor;
import com.jetbrains.codec.reflect.CertificateStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Each instance holds the handler, two Refs, the reuse flag and the server URL for one run, and
 * its methods read these back through reflective field lookups rather than by name.
 */
class LicenseTicketTask
    implements EdtCallback
{
    final Ref    errorRef;
    final boolean allowOldTicketReuse;
    final String          serverUrl;
    final Ref newLicenseRef;
    final ListenerHandler listenerHandler;
    /**
     * Interned strings produced by the static initializer; decodeString picks one by slot and
     * decodes it a second time with a per-call key.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first fills it,
     * and the stored result is returned from then on.
     */
    private static final String[] decodedStrings;

    static
    {
        // The array has room for exactly three results, so the packed data must split into three
        // chunks; a fourth chunk would overflow values.
        String[] values = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is the literal 'P', 80 chars; each later chunk's length is read
        // from the char that follows the previous chunk.
        char chunkLength = 'P';
        // Starting at -1 works because the loop increments offset first, so the first chunk begins
        // at 0 and each later increment steps over the length char.
        int offset = -1;
        while (true)
        {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles with period 7 over the position in the chunk; for example index
                // 8 gives 8 % 7 = 1, mask 63, and that char is XORed with 117 ^ 63 = 74.
                switch (index % 7)
                {
                    case 0: mask = 124; break;
                    case 1: mask = 63; break;
                    case 2: mask = 5; break;
                    case 3: mask = 16; break;
                    case 4: mask = 107; break;
                    case 5: mask = 98; break;
                    default: mask = 111; break;
                }
                chars[index] = (char) (chars[index] ^ (117 ^ mask));
                index++;
            }
            while (index < chars.length);
            values[count++] = new String(chars).intern();
            // Moves past the chunk; if data remains, the char at the new offset is the next
            // length, and the increment at the top of the loop then skips it.
            if ((offset += chunkLength) < packedLength)
            {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // Both static finals are assigned only once every chunk is decoded, which satisfies
            // the definite-assignment rule for them.
            encodedStrings = values;
            decodedStrings = new String[3];
            break;
        }
    }

    /**
     * Only stores the collaborators; no work happens until handleResult or execute is called.
     */
    LicenseTicketTask(ListenerHandler listenerHandler, Ref errorRef,
                      boolean allowOldTicketReuse, String serverUrl,
                      Ref newLicenseRef)
    {
        this.listenerHandler = listenerHandler;
        this.errorRef = errorRef;
        this.allowOldTicketReuse = allowOldTicketReuse;
        this.serverUrl = serverUrl;
        this.newLicenseRef = newLicenseRef;
    }

    /**
     * Receives a 64-bit key as a char and two ints, rebuilds it, and uses it to reach the owner
     * handler and the stored ticket reflectively.
     */
    @Override
    public void handleResult(char keyHigh, int keyMiddle, int keyLow)
    {
        try
        {
            // keyHigh fills bits 48-63, keyMiddle (shifted up 32 then down 16) fills bits 16-47,
            // and keyLow, with the shift pair dropping its sign extension, fills bits 0-15; for
            // example 1, 2 and 3 give 0x0001000000020003.
            long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long firstPartKey = key ^ 0x4009da820a78L;
            long secondPartKey = key ^ 0x50cc22bfaaf4L;
            // Splits secondPartKey into the same char/int/int layout this method receives, so it
            // can be passed to a callee that takes a key in that form.
            int  secondPartKeyHigh = (int) (secondPartKey >>> 48);
            int  secondPartKeyMiddle = (int) (secondPartKey << 16 >>> 32);
            int  secondPartKeyLow = (int) (secondPartKey << 48 >>> 48);
            long storeKey = key ^ 0x195c860e20e2L;

            // The same field id is read again below for the store target, so both reads return the
            // same object of this task.
            Object owner = MethodAccessor.field(-5863347182398129818L, key).get(this);
            Object ownerState = MethodAccessor.field(-6009279655511301552L, key).get(owner);
            // Passes false to a method of the owner's state object before the ticket is read.
            invoke(ownerState, MethodAccessor.args(false), MethodAccessor.method(-5984110639900628612L, key));

            // The Ref may hold null; that case ends the callback below without storing anything.
            RemoteHandleC ticket = (RemoteHandleC) ((Ref) MethodAccessor.field(-5859469817694885777L, key).get(this)).get();

            try
            {
                Object target = ticket;
                // a char is never negative, so this branch is always taken
                if (keyHigh >= '\0')
                {
                    if (target == null)
                    {
                        return;
                    }
                    target = MethodAccessor.field(-5863347182398129818L, key).get(this);
                }

                // Both parts come from the same ticket before the single store call, so the owner
                // receives them together with storeKey.
                Object firstPart = invoke(ticket, MethodAccessor.args(firstPartKey),
                        MethodAccessor.method(-6015342246878509622L, key));
                Object secondPart = invoke(ticket,
                        MethodAccessor.args((char) secondPartKeyHigh, secondPartKeyMiddle, secondPartKeyLow),
                        MethodAccessor.method(-6015171427230941630L, key));
                invoke(target, MethodAccessor.args(storeKey, firstPart, secondPart),
                        MethodAccessor.method(-6012703030902551260L, key));
            }
            catch (RemoteFailure ex)
            {
                // unwrapException returns its argument unchanged, so the RemoteFailure leaves as
                // it was thrown and the outer catch rethrows it again.
                throw unwrapException(ex);
            }
        }
        catch (Throwable thrown)
        {
            // The callback signature declares no checked exceptions, so sneakyThrow lets any
            // Throwable escape without wrapping.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Optionally requests a fresh ticket, works out an error message from the recorded failure,
     * then branches on whether the cache flags are present to activate, notify, show or store.
     */
    @Override
    public void execute(Application app)
    {
        try
        {
            // Every reflective lookup below uses this fixed key, and each XORed key is the
            // argument handed to one particular callee.
            long key = 112354160998527L;
            long requestKey = key ^ 0x68224c154084L;
            long messageKey = key ^ 0x7464c3f42ba0L;
            long bundleKey = key ^ 0x5a9c346e49e3L;
            long detailsKey = key ^ 0x378a4ee48b65L;
            long combineKey = key ^ 0x263e408ed5baL;
            long confirmKey = key ^ 0x2a69b3eb0cebL;
            long activateKey = key ^ 0x6b3a2138898bL;
            // activateKey, and later showKey and secondPartKey, are split into high 16 bits as a
            // char, middle 32 bits and low 16 bits because their callees receive the key in that
            // three-part form.
            int  activateKeyHigh = (int) (activateKey >>> 48);
            int  activateKeyMiddle = (int) (activateKey << 16 >>> 32);
            int  activateKeyLow = (int) (activateKey << 48 >>> 48);
            long resetKey = key ^ 0x6a008e82e5ceL;
            long applyKey = key ^ 0x45d56e3f1230L;
            long notifyKey = key ^ 0x24e1da1a4526L;
            long expireKey = key ^ 0x7132ef37561cL;
            long checkKey = key ^ 0x256c567b3022L;
            long contextKey = key ^ 0x50f8b8123ff7L;
            long showKey = key ^ 0x27d53c86f638L;
            int  showKeyHigh = (int) (showKey >>> 48);
            int  showKeyMiddle = (int) (showKey << 16 >>> 32);
            int  showKeyLow = (int) (showKey << 48 >>> 48);
            long firstPartKey = key ^ 0x6c2903a95f71L;
            long secondPartKey = key ^ 0x7cecfb94fffdL;
            int  secondPartKeyHigh = (int) (secondPartKey >>> 48);
            int  secondPartKeyMiddle = (int) (secondPartKey << 16 >>> 32);
            int  secondPartKeyLow = (int) (secondPartKey << 48 >>> 48);
            long storeKey = key ^ 0x357c5f2575ebL;

            Object owner = MethodAccessor.field(-312972766448685969L, key).get(this);
            Object ownerState = MethodAccessor.field(-462863758479378599L, key).get(owner);
            // Same opening step as handleResult: passes false to a method of the owner's state
            // object.
            invoke(ownerState, MethodAccessor.args(false), MethodAccessor.method(-433182065526227851L, key));

            // only its null state steers the flow below
            int[] guard = ProxyCallCache.flags();
            Failure failure = (Failure) ((Ref) MethodAccessor.field(-312730077854642926L, key).get(this)).get();
            String error = null;

            // With flags absent, reuse alone decides the request; with flags present, for example,
            // reuse true and a ConnectionFailure give false, so no request is made.
            boolean reuse = MethodAccessor.field(-312825371062676432L, key).getBoolean(this);
            boolean requestTicket = guard == null
                    ? reuse
                    : reuse && (failure instanceof RetryFailure || failure instanceof ServerFailure);

            if (requestTicket)
            {
                RemoteHandleC requested = null;
                String reason = null;
                try
                {
                    Object requestOwner = MethodAccessor.field(-312972766448685969L, key).get(this);
                    // The request passes requestKey and another field of this to a method of the
                    // owner; CallException or ReportResult thrown inside arrive here unwrapped by
                    // invoke, so the catches below can match them.
                    requested = (RemoteHandleC) invoke(requestOwner,
                            MethodAccessor.args(requestKey, MethodAccessor.field(-313162198332499234L, key).get(this)),
                            MethodAccessor.method(-464698201802366786L, key));
                }
                catch (CallException ex)
                {
                    // On CallException the reason text comes from a no-argument method of the
                    // exception.
                    reason = (String) invoke(ex, MethodAccessor.noArgs(),
                            MethodAccessor.method(-313268064455917522L, key));
                }
                catch (ReportResult result)
                {
                    reason = result.getMessage();
                }

                ((Ref) MethodAccessor.field(-313045124273193626L, key).get(this)).set(requested);

                // A message is built here only when no ticket came back and either flags are
                // absent or the failure is retryable; a ServerFailure with flags present skips
                // this and is handled in the derivation block below.
                if (requested == null && (guard == null || failure instanceof RetryFailure))
                {
                    // A static helper combines messageKey, the failure and the reason, which may
                    // be null, into the error text.
                    error = (String) invoke(null, MethodAccessor.args(messageKey, failure, reason),
                            MethodAccessor.method(-464449836682226761L, key));
                }
            }

            Object ticketSource;
            if (guard == null)
            {
                ticketSource = error;
            }
            else
            {
                // derive a message from the failure kind if none is known yet
                if (error == null)
                {
                    // The checks run in order, so if one failure object matched several of these
                    // types, only the first branch would apply.
                    if (failure instanceof RetryFailure)
                    {
                        error = (String) invoke(null, MethodAccessor.args(messageKey, failure, null),
                                MethodAccessor.method(-464449836682226761L, key));
                    }
                    else if (failure instanceof ConnectionFailure)
                    {
                        // The detail text is looked up by a static method from a decoded key,
                        // bundleKey and an empty argument array; the decodeString calls here and
                        // below differ only in index and seed, which select different slots.
                        Object detail = invoke(null, MethodAccessor.args(decodeString(-2111537700 - -(char) -29508,
                                        2111537700 - (char) -20233, (int) key), bundleKey, new Object[0]),
                                MethodAccessor.method(-496667038815630811L, key));
                        error = (String) invoke(null, MethodAccessor.args(messageKey, failure, detail),
                                MethodAccessor.method(-464449836682226761L, key));
                    }
                    else if (failure instanceof RemoteFailureMarker)
                    {
                        Object detail = invoke(null, MethodAccessor.args(decodeString(-2111537700 - -(char) -29507,
                                        -2111537700 - -(char) -10797, (int) key), bundleKey, new Object[0]),
                                MethodAccessor.method(-496667038815630811L, key));
                        error = (String) invoke(null, MethodAccessor.args(messageKey, failure, detail),
                                MethodAccessor.method(-464449836682226761L, key));
                    }
                    else if (failure instanceof ServerFailure)
                    {
                        // For a server failure, the failure's own message and a detail value read
                        // from it with detailsKey are joined by a separate static method using
                        // combineKey instead of the messageKey helper.
                        ServerFailure serverFailure = (ServerFailure) failure;
                        String message = serverFailure.getMessage();
                        Object details = invoke(serverFailure, MethodAccessor.args(detailsKey),
                                MethodAccessor.method(-464381203658683221L, key));
                        error = (String) invoke(null, MethodAccessor.args(message, combineKey, details),
                                MethodAccessor.method(-313071620807657296L, key));
                    }
                }
                // With flags present the ticket is read back from the Ref written above: null if
                // that request failed, or whatever the Ref already held if no request was made.
                ticketSource = ((Ref) MethodAccessor.field(-313045124273193626L, key).get(this)).get();
            }
            RemoteHandleC ticket = (RemoteHandleC) ticketSource;

            ListenerHandler handler = (ListenerHandler) MethodAccessor.field(-312972766448685969L, key).get(this);
            boolean proceed = true;
            if (guard != null)
            {
                // A Boolean from the handler decides whether the rest of the flags branch runs;
                // false skips straight to the ticket check and store at the end.
                proceed = (Boolean) invoke(handler, MethodAccessor.args(confirmKey),
                        MethodAccessor.method(-313457861969556299L, key));
                if (proceed)
                {
                    Object activateOwner = MethodAccessor.field(-312972766448685969L, key).get(this);
                    // Activation passes the char high part first, then the ticket, then the middle
                    // and low parts of activateKey.
                    invoke(activateOwner,
                            MethodAccessor.args((char) activateKeyHigh, ticket, activateKeyMiddle, activateKeyLow),
                            MethodAccessor.method(-442758443909209007L, key));
                    // The handler field is read again after activation, so the reset below uses
                    // its current value.
                    handler = (ListenerHandler) MethodAccessor.field(-312972766448685969L, key).get(this);
                }
            }

            if (proceed)
            {
                // Resets the handler's cache object with resetKey before any notification or show
                // step.
                Object resetCache = MethodAccessor.field(-462740421826665595L, key).get(handler);
                invoke(resetCache, MethodAccessor.args(resetKey), MethodAccessor.method(-443634943188107032L, key));

                // The title comes from a decoded key and bundleKey through the same lookup as the
                // failure details, and is shared by the notification, the expiry filter and the
                // show notice.
                String title = (String) invoke(null, MethodAccessor.args(decodeString(-2111537700 - -(char) -29506,
                                -2111537700 - -(char) -25516, (int) key), bundleKey, new Object[0]),
                        MethodAccessor.method(-496667038815630811L, key));

                // Runs when flags are absent, or when they are present and a ticket exists; the
                // next block covers flags present with no ticket.
                if (guard == null || ticket != null)
                {
                    if (guard != null)
                    {
                        Object applyOwner = MethodAccessor.field(-312972766448685969L, key).get(this);
                        // Only with flags present is the ticket applied to the owner, together
                        // with applyKey.
                        invoke(applyOwner, MethodAccessor.args(ticket, applyKey),
                                MethodAccessor.method(-465821252661525442L, key));
                    }

                    NotificationType notificationType = NotificationType.ERROR;
                    boolean notified = false;
                    // An error is posted only with flags present and a failure that is not a
                    // ServerFailure; notified records this so the expiry step is skipped.
                    if (error != null && guard != null && !(failure instanceof ServerFailure))
                    {
                        invoke(null, MethodAccessor.args(notifyKey, title, error, notificationType),
                                MethodAccessor.method(-378721830829258177L, key));
                        notified = true;
                    }

                    // without an earlier failure, expire matching notifications
                    if (!notified && failure == null)
                    {
                        // The predicate selects ERROR notifications whose title matches through
                        // matchesNotification, and expireKey is passed alongside it.
                        invoke(null, MethodAccessor.args(
                                        (Predicate<Notification>) notification -> matchesNotification(notificationType,
                                                title, notification), expireKey),
                                MethodAccessor.method(-406703768283399518L, key));
                    }
                }

                // Runs when flags are absent, or when flags are present but no ticket is
                // available.
                if (guard == null || ticket == null)
                {
                    ListenerHandler current = (ListenerHandler) MethodAccessor.field(-312972766448685969L, key).get(this);
                    boolean skipShow = false;
                    // The expiry check is consulted only with flags present and only if the
                    // handler's field holds an ExpiryCheck; a true result suppresses the show
                    // step.
                    if (guard != null
                            && MethodAccessor.field(-462620047102627302L, key).get(current) instanceof ExpiryCheck)
                    {
                        current = (ListenerHandler) MethodAccessor.field(-312972766448685969L, key).get(this);
                        ExpiryCheck check = (ExpiryCheck) MethodAccessor.field(-462620047102627302L, key).get(current);
                        skipShow = (Boolean) invoke(check, MethodAccessor.args(checkKey),
                                MethodAccessor.method(-313541677979761703L, key));
                    }

                    if (!skipShow)
                    {
                        if (guard != null)
                        {
                            current = (ListenerHandler) MethodAccessor.field(-312972766448685969L, key).get(this);
                        }
                        ProxyCallCache showCache = (ProxyCallCache)
                                MethodAccessor.field(-462740421826665595L, key).get(current);
                        Object contextOwner = MethodAccessor.field(-312972766448685969L, key).get(this);
                        Object contextSource = MethodAccessor.field(-462620047102627302L, key).get(contextOwner);
                        // The context comes from a method of the same handler field that the
                        // ExpiryCheck test reads, called with contextKey.
                        RemoteContext context = (RemoteContext) invoke(contextSource, MethodAccessor.args(contextKey),
                                MethodAccessor.method(-501502946360092606L, key));
                        // The notice pairs the title with the error and is null when no error was
                        // derived, so the show call then receives null.
                        CertificateStore notice = error != null ? new CertificateStore<>(title, error) : null;

                        // The show call receives the Application, showKey split into char, int and
                        // int, the context and the notice.
                        invoke(showCache, MethodAccessor.args(app, (char) showKeyHigh, showKeyMiddle, showKeyLow,
                                context, notice), MethodAccessor.method(-455313375219784819L, key));
                    }
                }

                if (guard != null)
                {
                    // With flags present and confirmation given, the task ends here and stores no
                    // ticket parts; storing happens on the flags-absent path or after a false
                    // confirmation.
                    return;
                }
            }

            // Without a ticket there is nothing to store.
            if (ticket == null)
            {
                return;
            }
            Object storeOwner = MethodAccessor.field(-312972766448685969L, key).get(this);
            // As in handleResult, two parts are read from the ticket and handed with storeKey to
            // the owner in one call, using method ids paired with this method's key.
            Object firstPart = invoke(ticket, MethodAccessor.args(firstPartKey),
                    MethodAccessor.method(-464967833617215293L, key));
            Object secondPart = invoke(ticket,
                    MethodAccessor.args((char) secondPartKeyHigh, secondPartKeyMiddle, secondPartKeyLow),
                    MethodAccessor.method(-464718123468412085L, key));
            invoke(storeOwner, MethodAccessor.args(storeKey, firstPart, secondPart),
                    MethodAccessor.method(-466199166770948051L, key));
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Filter for expiring notifications: rejects any notification of a different type, then
     * compares the expected title with the notification's title through a static two-argument
     * method that returns a Boolean.
     */
    private static boolean matchesNotification(NotificationType type, String title, Notification notification)
    {
        try
        {
            if (type != notification.getType())
            {
                return false;
            }
            Object[] arguments = MethodAccessor.args(title, notification.getTitle());
            // The lookup uses its own fixed key, since this static filter receives no key from its
            // caller.
            Method equalsMethod = MethodAccessor.method(7404146257741559342L, 134991238489972L);
            try
            {
                return (Boolean) equalsMethod.invoke(null, arguments);
            }
            catch (InvocationTargetException e)
            {
                // Unwraps so the comparison's own exception is rethrown rather than the reflection
                // wrapper.
                throw e.getTargetException();
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // calls the method and rethrows the exception thrown inside it
    private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable
    {
        try
        {
            // A null target is passed straight to Method.invoke, which ignores it for static
            // methods; this is how the static helpers above are called.
            return method.invoke(target, arguments);
        }
        catch (InvocationTargetException e)
        {
            // Rethrowing the target exception is what lets callers catch CallException,
            // ReportResult or RemoteFailure by their own types.
            throw e.getTargetException();
        }
    }

    /**
     * Returns its argument unchanged; callers use it inside a throw expression.
     */
    private static Exception unwrapException(Exception e)
    {
        return e;
    }

    /**
     * Returns the string for a slot, decoding and caching it on first use; the slot comes from
     * index, key and a constant, while seed and key set the starting XOR keys.
     */
    private static String decodeString(int index, int seed, int key)
    {
        // Only the low 16 bits pick the slot, so index, key and the constant must combine to a
        // value below the array length of three, or the lookup throws.
        int slot = (index ^ key ^ 0xfffff2e7) & 0xffff;
        // The cache is keyed by slot alone, so the seed and key of the first call for a slot fix
        // the text stored for it.
        if (decodedStrings[slot] == null)
        {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first encoded char picks a value from a fixed 256-entry table,
            // and that value is subtracted from both starting keys.
            switch (chars[0] & 0xff)
            {
                case 0: shift = 40; break;
                case 1: shift = 88; break;
                case 2: shift = 207; break;
                case 3: shift = 156; break;
                case 4: shift = 72; break;
                case 5: shift = 212; break;
                case 6: shift = 139; break;
                case 7: shift = 242; break;
                case 8: shift = 206; break;
                case 9: shift = 226; break;
                case 10: shift = 34; break;
                case 11: shift = 18; break;
                case 12: shift = 227; break;
                case 13: shift = 99; break;
                case 14: shift = 97; break;
                case 15: shift = 162; break;
                case 16: shift = 113; break;
                case 17: shift = 21; break;
                case 18: shift = 46; break;
                case 19: shift = 184; break;
                case 20: shift = 87; break;
                case 21: shift = 218; break;
                case 22: shift = 35; break;
                case 23: shift = 32; break;
                case 24: shift = 136; break;
                case 25: shift = 224; break;
                case 26: shift = 145; break;
                case 27: shift = 49; break;
                case 28: shift = 252; break;
                case 29: shift = 117; break;
                case 30: shift = 222; break;
                case 31: shift = 147; break;
                case 32: shift = 61; break;
                case 33: shift = 255; break;
                case 34: shift = 250; break;
                case 35: shift = 241; break;
                case 36: shift = 198; break;
                case 37: shift = 104; break;
                case 38: shift = 15; break;
                case 39: shift = 63; break;
                case 40: shift = 165; break;
                case 41: shift = 166; break;
                case 42: shift = 64; break;
                case 43: shift = 135; break;
                case 44: shift = 197; break;
                case 45: shift = 39; break;
                case 46: shift = 81; break;
                case 47: shift = 125; break;
                case 48: shift = 126; break;
                case 49: shift = 58; break;
                case 50: shift = 82; break;
                case 51: shift = 70; break;
                case 52: shift = 190; break;
                case 53: shift = 28; break;
                case 54: shift = 177; break;
                case 55: shift = 225; break;
                case 56: shift = 180; break;
                case 57: shift = 14; break;
                case 58: shift = 231; break;
                case 59: shift = 6; break;
                case 60: shift = 174; break;
                case 61: shift = 101; break;
                case 62: shift = 210; break;
                case 63: shift = 122; break;
                case 64: shift = 205; break;
                case 65: shift = 153; break;
                case 66: shift = 200; break;
                case 67: shift = 42; break;
                case 68: shift = 56; break;
                case 69: shift = 132; break;
                case 70: shift = 128; break;
                case 71: shift = 68; break;
                case 72: shift = 209; break;
                case 73: shift = 129; break;
                case 74: shift = 138; break;
                case 75: shift = 84; break;
                case 76: shift = 60; break;
                case 77: shift = 140; break;
                case 78: shift = 167; break;
                case 79: shift = 186; break;
                case 80: shift = 160; break;
                case 81: shift = 44; break;
                case 82: shift = 17; break;
                case 83: shift = 194; break;
                case 84: shift = 57; break;
                case 85: shift = 12; break;
                case 86: shift = 213; break;
                case 87: shift = 52; break;
                case 88: shift = 109; break;
                case 89: shift = 168; break;
                case 90: shift = 98; break;
                case 91: shift = 236; break;
                case 92: shift = 30; break;
                case 93: shift = 86; break;
                case 94: shift = 36; break;
                case 95: shift = 220; break;
                case 96: shift = 215; break;
                case 97: shift = 243; break;
                case 98: shift = 26; break;
                case 99: shift = 9; break;
                case 100: shift = 53; break;
                case 101: shift = 246; break;
                case 102: shift = 3; break;
                case 103: shift = 119; break;
                case 104: shift = 94; break;
                case 105: shift = 108; break;
                case 106: shift = 75; break;
                case 107: shift = 62; break;
                case 108: shift = 202; break;
                case 109: shift = 216; break;
                case 110: shift = 148; break;
                case 111: shift = 171; break;
                case 112: shift = 175; break;
                case 113: shift = 27; break;
                case 114: shift = 121; break;
                case 115: shift = 247; break;
                case 116: shift = 115; break;
                case 117: shift = 66; break;
                case 118: shift = 54; break;
                case 119: shift = 161; break;
                case 120: shift = 10; break;
                case 121: shift = 240; break;
                case 122: shift = 159; break;
                case 123: shift = 111; break;
                case 124: shift = 234; break;
                case 125: shift = 37; break;
                case 126: shift = 134; break;
                case 127: shift = 77; break;
                case 128: shift = 102; break;
                case 129: shift = 4; break;
                case 130: shift = 163; break;
                case 131: shift = 89; break;
                case 132: shift = 80; break;
                case 133: shift = 91; break;
                case 134: shift = 203; break;
                case 135: shift = 85; break;
                case 136: shift = 65; break;
                case 137: shift = 155; break;
                case 138: shift = 59; break;
                case 139: shift = 199; break;
                case 140: shift = 149; break;
                case 141: shift = 105; break;
                case 142: shift = 185; break;
                case 143: shift = 100; break;
                case 144: shift = 193; break;
                case 145: shift = 192; break;
                case 146: shift = 251; break;
                case 147: shift = 7; break;
                case 148: shift = 83; break;
                case 149: shift = 195; break;
                case 150: shift = 92; break;
                case 151: shift = 249; break;
                case 152: shift = 235; break;
                case 153: shift = 131; break;
                case 154: shift = 93; break;
                case 155: shift = 181; break;
                case 156: shift = 90; break;
                case 157: shift = 221; break;
                case 158: shift = 124; break;
                case 159: shift = 24; break;
                case 160: shift = 176; break;
                case 161: shift = 103; break;
                case 162: shift = 214; break;
                case 163: shift = 169; break;
                case 164: shift = 29; break;
                case 165: shift = 170; break;
                case 166: shift = 41; break;
                case 167: shift = 248; break;
                case 168: shift = 229; break;
                case 169: shift = 253; break;
                case 170: shift = 223; break;
                case 171: shift = 208; break;
                case 172: shift = 79; break;
                case 173: shift = 13; break;
                case 174: shift = 51; break;
                case 175: shift = 196; break;
                case 176: shift = 31; break;
                case 177: shift = 211; break;
                case 178: shift = 33; break;
                case 179: shift = 188; break;
                case 180: shift = 11; break;
                case 181: shift = 20; break;
                case 182: shift = 71; break;
                case 183: shift = 146; break;
                case 184: shift = 96; break;
                case 185: shift = 45; break;
                case 186: shift = 2; break;
                case 187: shift = 48; break;
                case 188: shift = 1; break;
                case 189: shift = 16; break;
                case 190: shift = 217; break;
                case 191: shift = 19; break;
                case 192: shift = 143; break;
                case 193: shift = 189; break;
                case 194: shift = 144; break;
                case 195: shift = 152; break;
                case 196: shift = 130; break;
                case 197: shift = 23; break;
                case 198: shift = 120; break;
                case 199: shift = 95; break;
                case 200: shift = 233; break;
                case 201: shift = 244; break;
                case 202: shift = 204; break;
                case 203: shift = 22; break;
                case 204: shift = 47; break;
                case 205: shift = 137; break;
                case 206: shift = 5; break;
                case 207: shift = 173; break;
                case 208: shift = 8; break;
                case 209: shift = 74; break;
                case 210: shift = 141; break;
                case 211: shift = 182; break;
                case 212: shift = 76; break;
                case 213: shift = 43; break;
                case 214: shift = 164; break;
                case 215: shift = 179; break;
                case 216: shift = 142; break;
                case 217: shift = 78; break;
                case 218: shift = 238; break;
                case 219: shift = 118; break;
                case 220: shift = 254; break;
                case 221: shift = 237; break;
                case 222: shift = 172; break;
                case 223: shift = 114; break;
                case 224: shift = 228; break;
                case 225: shift = 38; break;
                case 226: shift = 232; break;
                case 227: shift = 0; break;
                case 228: shift = 127; break;
                case 229: shift = 69; break;
                case 230: shift = 106; break;
                case 231: shift = 157; break;
                case 232: shift = 67; break;
                case 233: shift = 110; break;
                case 234: shift = 151; break;
                case 235: shift = 191; break;
                case 236: shift = 133; break;
                case 237: shift = 107; break;
                case 238: shift = 219; break;
                case 239: shift = 178; break;
                case 240: shift = 116; break;
                case 241: shift = 73; break;
                case 242: shift = 123; break;
                case 243: shift = 55; break;
                case 244: shift = 50; break;
                case 245: shift = 183; break;
                case 246: shift = 201; break;
                case 247: shift = 112; break;
                case 248: shift = 25; break;
                case 249: shift = 245; break;
                case 250: shift = 187; break;
                case 251: shift = 230; break;
                case 252: shift = 150; break;
                case 253: shift = 158; break;
                case 254: shift = 154; break;
                default: shift = 239; break;
            }
            int mixed = seed ^ key;
            // Subtraction wraps into 0..255: for example a low byte of 5 with shift 40 gives -35,
            // corrected to 221.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0)
            {
                evenKey += 256;
            }
            // The odd-position key uses bits 8-15 of mixed in the same way.
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0)
            {
                oddKey += 256;
            }
            // Even and odd positions keep separate running keys, each updated from the char just
            // decoded.
            for (int position = 0; position < chars.length; position++)
            {
                char current = chars[position];
                if (position % 2 == 0)
                {
                    chars[position] = (char) (current ^ evenKey);
                    // Rotates the 8-bit key right by 3 (0x10 becomes 0x02) and XORs in the decoded
                    // char, so each output depends on every earlier output of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
                }
                else
                {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
                }
            }
            // Interned so repeated calls for the slot return the same instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * The cast to the inferred type parameter is erased, so any Throwable leaves unchanged and
     * undeclared; the RuntimeException return type only lets callers write the call after throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
