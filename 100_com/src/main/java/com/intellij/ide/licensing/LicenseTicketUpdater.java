/*
 * Implements the CwmCallback refresh hooks. refreshTicket reads the last license error and may
 * fetch a new ticket. It turns the error into a message, stores and applies the ticket, and then
 * shows or expires an error notification or hands a notice to a license service.
 * refreshTicketDelayed only republishes two parts read from the current ticket. Nearly every field
 * read and call goes through CodeWithMeReflection using a numeric id plus the method's seed, and
 * shared state lives in Ref objects reached through this instance. Exceptions from reflective
 * calls are unwrapped, and any Throwable leaves through rethrow unchanged.
 */
package com.intellij.ide.licensing;

import com.intellij.account.auth.codec.DecodeFailure;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.LicenseProvider;
import com.intellij.ide.dialogs.CwmCallback;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;
import com.jetbrains.codec.CertAuthority;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * All five fields are final, so any state that changes between calls lives inside the Ref objects
 * and the objects reached through them, not in this instance.
 */
class LicenseTicketUpdater implements CwmCallback {

    final Ref errorRef;
    final boolean allowOldTicketReuse;
    final String serverUrl;
    final Ref newLicenseRef;

    /**
     * Stores every argument as given, with no null checks. The Ref arguments are kept by
     * reference, so anything later set into them is visible to the caller that passed them.
     */
    LicenseTicketUpdater(AbstractRpcClient client, Ref errorRef, boolean allowOldTicketReuse, String serverUrl, Ref newLicenseRef) {
        this.client = client;
        this.errorRef = errorRef;
        this.allowOldTicketReuse = allowOldTicketReuse;
        this.serverUrl = serverUrl;
        this.newLicenseRef = newLicenseRef;
    }

    final AbstractRpcClient client;

    /**
     * Runs the whole refresh in one pass: resolve the error, maybe refetch, build a message, store
     * and refresh, then notify or update the context. The application argument is used only in the
     * final license-service update on the no-ticket path.
     */
    @Override
    public void refreshTicket(Application application) {
        // Everything is wrapped so that any Throwable, checked or not, can leave through rethrow
        // without this method declaring it.
        try {
            // Every key below is this seed XORed with a fixed constant, and the same seed is
            // passed to each reflective lookup in this method, so changing it changes every
            // derived key at once.
            long seed = 37671918546190L;
            long fetchKey = seed ^ 0x6dea540f7153L;
            long messageKey = seed ^ 0x5c02dd57a4d2L;
            long bundleKey = seed ^ 0x7a6a33c79e9cL;
            // The bundle, details, format and check keys are each split into three parts: the top
            // 16 bits as a char, the middle 32 bits as an int and the low 16 bits as a short. For
            // example 0x0001_00000002_0003 yields char 1, int 2 and short 3; shifting left first
            // lets the unsigned right shift drop the upper bits.
            int bundleChar = (int) (bundleKey >>> 48);
            int bundleInt = (int) (bundleKey << 16 >>> 32);
            int bundleShort = (int) (bundleKey << 48 >>> 48);
            long detailsKey = seed ^ 0x344a428e2407L;
            int detailsChar = (int) (detailsKey >>> 48);
            int detailsInt = (int) (detailsKey << 16 >>> 32);
            int detailsShort = (int) (detailsKey << 48 >>> 48);
            long formatKey = seed ^ 0x4d756c4a4851L;
            int formatChar = (int) (formatKey >>> 48);
            int formatInt = (int) (formatKey << 16 >>> 32);
            int formatShort = (int) (formatKey << 48 >>> 48);
            long checkKey = seed ^ 0x56bb55eda11cL;
            int checkChar = (int) (checkKey >>> 48);
            int checkInt = (int) (checkKey << 16 >>> 32);
            int checkShort = (int) (checkKey << 48 >>> 48);
            long storeKey = seed ^ 0x69500e21d2adL;
            long refreshKey = seed ^ 0x47bda42b62eaL;
            long applyKey = seed ^ 0x7c520365264bL;
            long notifyKey = seed ^ 0x3673f1fbc981L;
            long expireKey = seed ^ 0x4311b0422bcbL;
            long evaluationKey = seed ^ 0x6132c87cc859L;
            long contextKey = seed ^ 0x4ca59788e616L;
            long updateKey = seed ^ 0x7231bed5c15bL;
            long firstPartKey = seed ^ 0x3b6011523150L;
            long secondPartKey = seed ^ 0x478d68fdf7e5L;
            long publishKey = seed ^ 0x5b337a8feb89L;
            // Reads a field of this, then a field of that object, and calls a method on the second
            // with a single false argument. This happens before the error is read, whatever the
            // rest of the refresh does.
            Object owner = CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
            Object ownerState = CodeWithMeReflection.field(-5823705349640087237L, seed).get(owner);
            Object[] stateArgs = CodeWithMeReflection.args(false);
            Method stateMethod = CodeWithMeReflection.method(-6020923915216738471L, seed);
            try {
                // Reflection wraps whatever the target throws in InvocationTargetException.
                // Rethrowing the target keeps the real exception type, which the fetch step's
                // catch clauses match on; the same unwrap follows every reflective invoke in this
                // file.
                stateMethod.invoke(ownerState, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Each later branch tests whether flags is null. The comments below trace the null
            // case, which is the path that fetches, describes, notifies and returns.
            String[] flags = StringTable.loadStrings();
            // The last error comes from a Ref held in a field of this. It may be null, and null
            // fails every instanceof test below, so a null error takes none of the error-specific
            // branches.
            LicenseException error = (LicenseException) ((Ref) CodeWithMeReflection.field(-5855155425893637986L, seed).get(this)).get();
            String message = null;
            // 允许复用旧票据且错误为服务端错误或冲突错误时，重新获取票据
            fetch: {
                boolean matches;
                checkError: {
                    // This boolean gates the whole fetch: when it is false, control leaves the
                    // fetch block and message stays null. When it is true the error type decides,
                    // and when flags is non-null the boolean alone decides.
                    matches = CodeWithMeReflection.field(-5855093070624286125L, seed).getBoolean(this);
                    if (flags != null) {
                        break checkError;
                    }
                    if (matches) {
                        // A ServerException skips the conflict test below and goes straight to
                        // fetching.
                        matches = error instanceof ServerException;
                        break checkError;
                    }
                    break fetch;
                }
                checkConflict: {
                    checkServer: {
                        if (flags != null) {
                            break checkServer;
                        }
                        if (!matches) {
                            // Reached only when the error was not a ServerException. A
                            // ConflictException also leads to a fetch; any other type, or a null
                            // error, skips it.
                            matches = error instanceof ConflictException;
                            break checkServer;
                        }
                        break checkConflict;
                    }
                    if (!matches) {
                        break fetch;
                    }
                }
                // Both stay null unless the fetch call returns a ticket or throws one of the two
                // caught types. Any other exception escapes to the outer handler and ends the
                // refresh.
                IdentifiedValue fetchedTicket = null;
                String failure = null;
                try {
                    Object fetchOwner = CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                    // The fetch call is made on a field of this and receives another field of this
                    // plus fetchKey. Its result is cast directly, so it has to be an
                    // IdentifiedValue or null.
                    Object[] fetchArgs = CodeWithMeReflection.args(CodeWithMeReflection.field(-5854987630939820746L,
                            seed).get(this), fetchKey);
                    Method fetchMethod = CodeWithMeReflection.method(-5824537261250159015L, seed);
                    try {
                        fetchedTicket = (IdentifiedValue) fetchMethod.invoke(fetchOwner, fetchArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (WrappedException wrapped) {
                    // A WrappedException supplies its failure text through a no-argument method
                    // called on the exception itself.
                    Object[] noArgs = CodeWithMeReflection.noArgs();
                    Method failureMethod = CodeWithMeReflection.method(-5854959378485922178L, seed);
                    try {
                        failure = (String) failureMethod.invoke(wrapped, noArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (TracedError traced) {
                    // A TracedError contributes its plain message, which may be null.
                    failure = traced.getMessage();
                }
                LicenseException describedError;
                describe: {
                    ((Ref) CodeWithMeReflection.field(-5854876876670770728L, seed).get(this)).set(fetchedTicket);
                    // With a ticket in hand, control leaves the fetch block with message still
                    // null, so the error-type branches below may still build a message from the
                    // original error.
                    if (fetchedTicket != null) {
                        break fetch;
                    }
                    describedError = error;
                    if (flags != null) {
                        break describe;
                    }
                    // After a failed fetch, only a ServerException gets a message here, built from
                    // the error and the failure text. A ConflictException keeps message null and
                    // is described later by the conflict branch.
                    if (!(describedError instanceof ServerException)) {
                        break fetch;
                    }
                    describedError = error;
                }
                // The describing call is static, invoked with a null target, and takes the error,
                // an optional detail text and messageKey. The branches below reuse the same call
                // with null or looked-up text as the detail.
                Object[] describeArgs = CodeWithMeReflection.args(describedError, failure, messageKey);
                Method describeMethod = CodeWithMeReflection.method(-5824486626035708343L, seed);
                try {
                    message = (String) describeMethod.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object result;
            resolved: {
                readTicket: {
                    // On the null-flags path, result is replaced by the stored ticket at the end
                    // of this block, whichever branch ran.
                    result = message;
                    if (flags != null) {
                        break resolved;
                    }
                    // A message already built by the fetch step wins, and none of the error-type
                    // branches run.
                    if (result != null) {
                        break readTicket;
                    }
                    boolean matches;
                    checkProtocol: {
                        server: {
                            // The error types are tested in a fixed order: ServerException,
                            // ProtocolException, TicketException, then ConflictException. The
                            // first match builds the message; if none match, including a null
                            // error, message stays null.
                            matches = error instanceof ServerException;
                            if (flags != null) {
                                break checkProtocol;
                            }
                            if (!matches) {
                                break server;
                            }
                            // A ServerException reaching here either had no fetch or had a
                            // successful one, so it is described with no detail text.
                            Object[] describeArgs = CodeWithMeReflection.args(error, null, messageKey);
                            Method describeMethod = CodeWithMeReflection.method(-5824486626035708343L, seed);
                            try {
                                message = (String) describeMethod.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flags == null) {
                                break readTicket;
                            }
                        }
                        matches = error instanceof ProtocolException;
                    }
                    checkTicket: {
                        protocol: {
                            if (flags != null) {
                                break checkTicket;
                            }
                            if (!matches) {
                                break protocol;
                            }
                            // The detail text comes from a static lookup that takes the split
                            // bundle key, a string from decryptString and an empty argument array.
                            // The same lookup with a different string serves the TicketException
                            // branch and the notification title.
                            Object[] textArgs = CodeWithMeReflection.args((char) bundleChar, bundleInt,
                                    decryptString(760337070 + (char) -20034, 760468140 - (char) -9808, (int) seed),
                                    (short) bundleShort, new Object[0]);
                            Method textMethod = CodeWithMeReflection.method(-6028233277427316349L, seed);
                            Object text;
                            try {
                                text = textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] describeArgs = CodeWithMeReflection.args(error, text, messageKey);
                            Method describeMethod = CodeWithMeReflection.method(-5824486626035708343L, seed);
                            try {
                                message = (String) describeMethod.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flags == null) {
                                break readTicket;
                            }
                        }
                        matches = error instanceof TicketException;
                    }
                    checkConflict: {
                        ticketError: {
                            if (flags != null) {
                                break checkConflict;
                            }
                            if (!matches) {
                                break ticketError;
                            }
                            // Same lookup as the protocol branch, with another string, giving the
                            // TicketException detail text.
                            Object[] textArgs = CodeWithMeReflection.args((char) bundleChar, bundleInt,
                                    decryptString(760337070 + (char) -20033, 760337070 + (char) -13551, (int) seed),
                                    (short) bundleShort, new Object[0]);
                            Method textMethod = CodeWithMeReflection.method(-6028233277427316349L, seed);
                            Object text;
                            try {
                                text = textMethod.invoke(null, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] describeArgs = CodeWithMeReflection.args(error, text, messageKey);
                            Method describeMethod = CodeWithMeReflection.method(-5824486626035708343L, seed);
                            try {
                                message = (String) describeMethod.invoke(null, describeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flags == null) {
                                break readTicket;
                            }
                        }
                        result = error;
                        if (flags != null) {
                            break resolved;
                        }
                        // Reached only when the error is none of the three earlier types. A
                        // conflict gets a formatted message; anything else leaves message null.
                        matches = result instanceof ConflictException;
                    }
                    if (matches) {
                        // The conflict message combines the exception's own text with details from
                        // a reflective call on the exception that uses the split details key. Both
                        // go to a static formatter together with the split format key.
                        ConflictException conflict = (ConflictException) error;
                        String conflictMessage = conflict.getMessage();
                        char formatCharValue = (char) formatChar;
                        short formatShortValue = (short) formatShort;
                        Object[] detailsArgs = CodeWithMeReflection.args((char) detailsChar, detailsInt, (short) detailsShort);
                        Method detailsMethod = CodeWithMeReflection.method(-5824791148314887145L, seed);
                        Object details;
                        try {
                            details = detailsMethod.invoke(conflict, detailsArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] formatArgs = CodeWithMeReflection.args(formatCharValue, formatInt, formatShortValue,
                                conflictMessage, details);
                        Method formatMethod = CodeWithMeReflection.method(-5854807861303191486L, seed);
                        try {
                            message = (String) formatMethod.invoke(null, formatArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
                // Every null-flags branch ends here. The ticket used below is whatever the fetch
                // step stored, or the earlier value of that Ref when no fetch ran.
                result = ((Ref) CodeWithMeReflection.field(-5854876876670770728L, seed).get(this)).get();
            }
            // The cast accepts null. A null ticket skips apply and publish and selects the
            // context-update path.
            IdentifiedValue ticket = (IdentifiedValue) result;
            afterChecks: {
                AbstractRpcClient serviceOwner;
                store: {
                    serviceOwner = (AbstractRpcClient) CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                    if (flags != null) {
                        break store;
                    }
                    // A reflective boolean check on the AbstractRpcClient read from this decides
                    // whether the rest runs. When it returns false, storing, refreshing and
                    // notifying are all skipped, and control jumps to the publish step after
                    // afterChecks.
                    Object[] checkArgs = CodeWithMeReflection.args((char) checkChar, checkInt, (short) checkShort);
                    Method checkMethod = CodeWithMeReflection.method(-5854716420781417716L, seed);
                    boolean shouldStore;
                    try {
                        shouldStore = (Boolean) checkMethod.invoke(serviceOwner, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!shouldStore) {
                        break afterChecks;
                    }
                    Object storeOwner = CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                    // The ticket, possibly null, is handed to the store call together with
                    // storeKey.
                    Object[] storeArgs = CodeWithMeReflection.args(storeKey, ticket);
                    Method storeMethod = CodeWithMeReflection.method(-6012700256260604836L, seed);
                    try {
                        storeMethod.invoke(storeOwner, storeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The client is read again after the store call rather than reused from before
                    // it.
                    serviceOwner = (AbstractRpcClient) CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                }
                // A service held by the client is refreshed without any further condition once the
                // check passes, before any notification is decided.
                Object service = CodeWithMeReflection.field(-5831902387588173945L, seed).get(serviceOwner);
                Object[] refreshArgs = CodeWithMeReflection.args(refreshKey);
                Method refreshMethod = CodeWithMeReflection.method(-5985429855049508414L, seed);
                try {
                    refreshMethod.invoke(service, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The title is built the same way as the protocol and ticket detail texts. It is
                // used both to show a notification and to find old ones to expire.
                Object[] titleArgs = CodeWithMeReflection.args((char) bundleChar, bundleInt,
                        decryptString(760337070 + (char) -20032, -760468140 - -(char) -9, (int) seed), (short) bundleShort, new Object[0]);
                Method titleMethod = CodeWithMeReflection.method(-6028233277427316349L, seed);
                String title;
                try {
                    title = (String) titleMethod.invoke(null, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                notified: {
                    updateContext: {
                        apply: {
                            if (flags != null) {
                                break apply;
                            }
                            // Without a ticket, no notification is shown or expired here; control
                            // jumps straight to the evaluation and context-update path.
                            if (ticket == null) {
                                break updateContext;
                            }
                            // A non-null ticket is applied through a call on the object held in a
                            // field of this, before any notification work.
                            Object applyOwner = CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                            Object[] applyArgs = CodeWithMeReflection.args(ticket, applyKey);
                            Method applyMethod = CodeWithMeReflection.method(-5825754152272023599L, seed);
                            try {
                                applyMethod.invoke(applyOwner, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // This method shows and expires only ERROR notifications.
                        NotificationType type = NotificationType.ERROR;
                        shown: {
                            LicenseException shownError;
                            expire: {
                                show: {
                                    // A notification is shown only when a message exists and the
                                    // error is not a ConflictException. A conflict's formatted
                                    // message is not shown here, even though one was built.
                                    if (message == null) {
                                        break show;
                                    }
                                    shownError = error;
                                    if (flags != null) {
                                        break expire;
                                    }
                                    if (shownError instanceof ConflictException) {
                                        break show;
                                    }
                                    // The notification call is static and takes title, notifyKey,
                                    // message and the ERROR type. After it, the method skips the
                                    // expiry step and returns at the end of notified.
                                    Object[] notifyArgs = CodeWithMeReflection.args(title, notifyKey, message, type);
                                    Method notifyMethod = CodeWithMeReflection.method(-5790436463329480850L, seed);
                                    try {
                                        notifyMethod.invoke(null, notifyArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (flags != null) {
                                        break show;
                                    }
                                    break shown;
                                }
                                // Reached when there is no message or the error is a conflict.
                                // Only a null error goes on to expire old notifications, so a
                                // conflict with a ticket neither shows nor expires anything.
                                shownError = error;
                            }
                            // 没有错误时，使同类型、同标题的旧通知失效
                            if (shownError == null) {
                                // The predicate compares each notification's type with ERROR and
                                // its title with this call's title through matchesNotification.
                                // The lambda can capture both because each is assigned only once.
                                Object[] expireArgs = CodeWithMeReflection.args(expireKey,
                                        (Predicate<Notification>) notification -> matchesNotification(type, title, notification));
                                Method expireMethod = CodeWithMeReflection.method(-5810249439507328602L, seed);
                                try {
                                    expireMethod.invoke(null, expireArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        // With flags null this always ends the notified block, after which the
                        // method returns without publishing.
                        if (flags == null) {
                            break notified;
                        }
                    }
                    AbstractRpcClient contextOwner;
                    resolveOwner: {
                        evaluation: {
                            // Reached only when there is no ticket. If a field of the client holds
                            // a LicenseProvider, a reflective boolean call on that provider runs,
                            // and a true result ends the refresh with no context update.
                            contextOwner = (AbstractRpcClient) CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                            if (flags != null) {
                                break resolveOwner;
                            }
                            if (!(CodeWithMeReflection.field(-5831979731183523101L, seed)
                                    .get(contextOwner) instanceof LicenseProvider)) {
                                break evaluation;
                            }
                            contextOwner = (AbstractRpcClient) CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                            if (flags != null) {
                                break resolveOwner;
                            }
                            LicenseProvider provider = (LicenseProvider) CodeWithMeReflection.field(-5831979731183523101L,
                                    seed).get(contextOwner);
                            Object[] evaluationArgs = CodeWithMeReflection.args(evaluationKey);
                            Method evaluationMethod = CodeWithMeReflection.method(-5855788936566749164L, seed);
                            boolean handled;
                            try {
                                handled = (Boolean) evaluationMethod.invoke(provider, evaluationArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (handled) {
                                break notified;
                            }
                        }
                        // Any other holder, or a false result, falls through to the context update
                        // with the client read again.
                        contextOwner = (AbstractRpcClient) CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                    }
                    // The target of the context update is the same service field that was
                    // refreshed earlier, read from the client again and cast to StringTable.
                    StringTable licenseService = (StringTable) CodeWithMeReflection.field(-5831902387588173945L, seed)
                            .get(contextOwner);
                    Object providerOwner = CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
                    // The context comes from the same client field tested for LicenseProvider
                    // above, and it is called whether or not that field holds one.
                    Object contextProvider = CodeWithMeReflection.field(-5831979731183523101L, seed).get(providerOwner);
                    Object[] contextArgs = CodeWithMeReflection.args(contextKey);
                    Method contextMethod = CodeWithMeReflection.method(-6001475938928902901L, seed);
                    ActionContext context;
                    try {
                        context = (ActionContext) contextMethod.invoke(contextProvider, contextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // A notice pairing title and message is passed only when a message exists;
                    // with no message, the update receives null.
                    CertAuthority notice = message != null ? new CertAuthority<>(title, message) : null;
                    // The update call receives the application given to refreshTicket, the context
                    // and the notice; after it, the method returns.
                    Object[] updateArgs = CodeWithMeReflection.args(updateKey, application, context, notice);
                    Method updateMethod = CodeWithMeReflection.method(-5834208694743896662L, seed);
                    try {
                        updateMethod.invoke(licenseService, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // With flags null, the method ends here whenever the client check passed. The
                // publish step below runs only when that check returned false.
                if (flags == null) {
                    return;
                }
            }
            // Publishing needs a ticket; with none there is nothing to send.
            if (ticket == null) {
                return;
            }
            // Two parts are read from the ticket by separate reflective calls, each given only its
            // own key. They are passed with publishKey to a call on the object in a field of this.
            Object publisher = CodeWithMeReflection.field(-5855192390533401577L, seed).get(this);
            Object[] firstArgs = CodeWithMeReflection.args(firstPartKey);
            Method firstMethod = CodeWithMeReflection.method(-5825335990701382058L, seed);
            Object firstPart;
            try {
                firstPart = firstMethod.invoke(ticket, firstArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondArgs = CodeWithMeReflection.args(secondPartKey);
            Method secondMethod = CodeWithMeReflection.method(-5825272073837789509L, seed);
            Object secondPart;
            try {
                secondPart = secondMethod.invoke(ticket, secondArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] publishArgs = CodeWithMeReflection.args(firstPart, secondPart, publishKey);
            Method publishMethod = CodeWithMeReflection.method(-5826138688812014773L, seed);
            try {
                publishMethod.invoke(publisher, publishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // rethrow never returns normally. Writing throw in front lets the compiler treat this
            // line as the end of the method.
            throw rethrow(t);
        }
    }

    /**
     * Republishes the current ticket without fetching. The delay argument also acts as the seed
     * for every key and reflective lookup, which is why the ids here differ from those in
     * refreshTicket.
     */
    @Override
    public void refreshTicketDelayed(long delay) {
        try {
            long firstPartKey = delay ^ 0x44e706e488faL;
            long secondPartKey = delay ^ 0x380a7f4b4e4fL;
            long publishKey = delay ^ 0x24b46d395223L;
            // Same first step as in refreshTicket: a call with a single false argument on an
            // object reached through two field reads.
            Object owner = CodeWithMeReflection.field(1663044382105341373L, delay).get(this);
            Object ownerState = CodeWithMeReflection.field(1622550760432574609L, delay).get(owner);
            Object[] stateArgs = CodeWithMeReflection.args(false);
            Method stateMethod = CodeWithMeReflection.method(1574885610947911411L, delay);
            try {
                stateMethod.invoke(ownerState, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The ticket is read from a Ref held in a field of this and is not refetched.
            IdentifiedValue ticket = (IdentifiedValue) ((Ref) CodeWithMeReflection.field(1663291744115316850L, delay).get(this)).get();
            try {
                Object target = ticket;
                // For a non-negative delay, a null ticket ends the call and the publish target is
                // an object held in a field of this. For a negative delay, the target stays the
                // ticket itself.
                if (delay >= 0L) {
                    if (target == null) {
                        return;
                    }
                    target = CodeWithMeReflection.field(1663044382105341373L, delay).get(this);
                }
                // Same two-part read and publish as the end of refreshTicket, but with keys
                // derived from delay.
                Object[] firstArgs = CodeWithMeReflection.args(firstPartKey);
                Method firstMethod = CodeWithMeReflection.method(1621929463174701052L, delay);
                Object firstPart;
                try {
                    firstPart = firstMethod.invoke(ticket, firstArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] secondArgs = CodeWithMeReflection.args(secondPartKey);
                Method secondMethod = CodeWithMeReflection.method(1621865887492704017L, delay);
                Object secondPart;
                try {
                    secondPart = secondMethod.invoke(ticket, secondArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] publishArgs = CodeWithMeReflection.args(firstPart, secondPart, publishKey);
                Method publishMethod = CodeWithMeReflection.method(1625546835613817569L, delay);
                try {
                    publishMethod.invoke(target, publishArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (DecodeFailure failure) {
                throw passThrough(failure);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Predicate body for expiring notifications. It returns false at once when the type differs;
     * otherwise it returns the result of a static comparison between the given text and the
     * notification's title. refreshTicket passes the title as the message argument.
     */
    private static boolean matchesNotification(NotificationType type, String message, Notification notification) {
        try {
            long seed = 36567757427004L;
            // flags only chooses between two returns that yield the same matches value.
            String[] flags = StringTable.loadStrings();
            boolean matches;
            try {
                if (type != notification.getType()) {
                    matches = false;
                    return matches;
                }
                Object[] compareArgs = CodeWithMeReflection.args(message, notification.getTitle());
                // The comparison takes the expected text first and the notification's title
                // second, and its Boolean result is unboxed.
                Method compareMethod = CodeWithMeReflection.method(1205230039169477282L, seed);
                try {
                    matches = (Boolean) compareMethod.invoke(null, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (flags != null) {
                    return matches;
                }
            } catch (DecodeFailure failure) {
                throw passThrough(failure);
            }
            if (!matches) {
                return false;
            }
            return true;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns its argument so that a caught exception can be rethrown with throw passThrough(e);
     * it changes nothing.
     */
    private static Exception passThrough(Exception e) {return e;}


    // 解密字符串
    private static String decryptString(int key1, int key2, int key3) {
        // The cache slot is the low 16 bits of key1 XOR key3 XOR 0x2962, so a combined value of
        // 0x10002 selects slot 2. The slot must fall inside the three-entry arrays, and each slot
        // is computed once, then served from decryptedStrings.
        int _unique_id = (key1 ^ key3 ^ 0x2962) & 0xffff;
        if (decryptedStrings[_unique_id] == null) {
            char[] _char_array = encryptedStrings[_unique_id].toCharArray();

            int key_kff = 0;
            // The low byte of the first stored char selects one byte from this switch. Values 0 to
            // 254 each have their own case, and 255 takes the default.
            switch (_char_array[0] & 0xff) {
                case 0 -> key_kff = 0x91;
                case 1 -> key_kff = 0xf1;
                case 2 -> key_kff = 0x6a;
                case 3 -> key_kff = 0x5d;
                case 4 -> key_kff = 0x3d;
                case 5 -> key_kff = 0x5a;
                case 6 -> key_kff = 0x99;
                case 7 -> key_kff = 0xe1;
                case 8 -> key_kff = 0x74;
                case 9 -> key_kff = 0x2b;
                case 10 -> key_kff = 0x29;
                case 11 -> key_kff = 0x76;
                case 12 -> key_kff = 0xc5;
                case 13 -> key_kff = 0xa1;
                case 14 -> key_kff = 0x71;
                case 15 -> key_kff = 0x17;
                case 16 -> key_kff = 0x42;
                case 17 -> key_kff = 0xa7;
                case 18 -> key_kff = 0xd4;
                case 19 -> key_kff = 0xd3;
                case 20 -> key_kff = 0xd5;
                case 21 -> key_kff = 0x2f;
                case 22 -> key_kff = 0x12;
                case 23 -> key_kff = 0xed;
                case 24 -> key_kff = 0xde;
                case 25 -> key_kff = 0x18;
                case 26 -> key_kff = 0x1a;
                case 27 -> key_kff = 0x67;
                case 28 -> key_kff = 0x01;
                case 29 -> key_kff = 0x23;
                case 30 -> key_kff = 0x62;
                case 31 -> key_kff = 0xcb;
                case 32 -> key_kff = 0x9b;
                case 33 -> key_kff = 0x60;
                case 34 -> key_kff = 0x52;
                case 35 -> key_kff = 0x8e;
                case 36 -> key_kff = 0x8d;
                case 37 -> key_kff = 0xfd;
                case 38 -> key_kff = 0xc6;
                case 39 -> key_kff = 0xbc;
                case 40 -> key_kff = 0x9a;
                case 41 -> key_kff = 0x61;
                case 42 -> key_kff = 0x82;
                case 43 -> key_kff = 0x8f;
                case 44 -> key_kff = 0x81;
                case 45 -> key_kff = 0xff;
                case 46 -> key_kff = 0x5f;
                case 47 -> key_kff = 0x7b;
                case 48 -> key_kff = 0x5b;
                case 49 -> key_kff = 0x2e;
                case 50 -> key_kff = 0xd8;
                case 51 -> key_kff = 0xf5;
                case 52 -> key_kff = 0x00;
                case 53 -> key_kff = 0x1d;
                case 54 -> key_kff = 0x53;
                case 55 -> key_kff = 0x79;
                case 56 -> key_kff = 0x1c;
                case 57 -> key_kff = 0xf2;
                case 58 -> key_kff = 0xe6;
                case 59 -> key_kff = 0xdc;
                case 60 -> key_kff = 0x95;
                case 61 -> key_kff = 0xb9;
                case 62 -> key_kff = 0xee;
                case 63 -> key_kff = 0xbf;
                case 64 -> key_kff = 0x19;
                case 65 -> key_kff = 0x50;
                case 66 -> key_kff = 0x89;
                case 67 -> key_kff = 0x98;
                case 68 -> key_kff = 0x21;
                case 69 -> key_kff = 0xdd;
                case 70 -> key_kff = 0x04;
                case 71 -> key_kff = 0x0c;
                case 72 -> key_kff = 0xf6;
                case 73 -> key_kff = 0x68;
                case 74 -> key_kff = 0xd9;
                case 75 -> key_kff = 0xfe;
                case 76 -> key_kff = 0x44;
                case 77 -> key_kff = 0x33;
                case 78 -> key_kff = 0x1f;
                case 79 -> key_kff = 0xdf;
                case 80 -> key_kff = 0x9c;
                case 81 -> key_kff = 0x6d;
                case 82 -> key_kff = 0x7f;
                case 83 -> key_kff = 0x47;
                case 84 -> key_kff = 0x9e;
                case 85 -> key_kff = 0x4c;
                case 86 -> key_kff = 0xbb;
                case 87 -> key_kff = 0x26;
                case 88 -> key_kff = 0xae;
                case 89 -> key_kff = 0xeb;
                case 90 -> key_kff = 0x7d;
                case 91 -> key_kff = 0xc0;
                case 92 -> key_kff = 0x4b;
                case 93 -> key_kff = 0xec;
                case 94 -> key_kff = 0x36;
                case 95 -> key_kff = 0xfb;
                case 96 -> key_kff = 0x2c;
                case 97 -> key_kff = 0x32;
                case 98 -> key_kff = 0xe5;
                case 99 -> key_kff = 0xf8;
                case 100 -> key_kff = 0x09;
                case 101 -> key_kff = 0x24;
                case 102 -> key_kff = 0xe4;
                case 103 -> key_kff = 0x72;
                case 104 -> key_kff = 0xac;
                case 105 -> key_kff = 0x56;
                case 106 -> key_kff = 0x6e;
                case 107 -> key_kff = 0x0e;
                case 108 -> key_kff = 0x6c;
                case 109 -> key_kff = 0xcd;
                case 110 -> key_kff = 0xa8;
                case 111 -> key_kff = 0x59;
                case 112 -> key_kff = 0x49;
                case 113 -> key_kff = 0xd6;
                case 114 -> key_kff = 0x1b;
                case 115 -> key_kff = 0xa0;
                case 116 -> key_kff = 0x88;
                case 117 -> key_kff = 0x0d;
                case 118 -> key_kff = 0x43;
                case 119 -> key_kff = 0x1e;
                case 120 -> key_kff = 0xab;
                case 121 -> key_kff = 0xb3;
                case 122 -> key_kff = 0x41;
                case 123 -> key_kff = 0x46;
                case 124 -> key_kff = 0xb5;
                case 125 -> key_kff = 0xc8;
                case 126 -> key_kff = 0x38;
                case 127 -> key_kff = 0xbd;
                case 128 -> key_kff = 0x75;
                case 129 -> key_kff = 0x87;
                case 130 -> key_kff = 0x8c;
                case 131 -> key_kff = 0x86;
                case 132 -> key_kff = 0xf4;
                case 133 -> key_kff = 0x73;
                case 134 -> key_kff = 0xea;
                case 135 -> key_kff = 0x0b;
                case 136 -> key_kff = 0xe7;
                case 137 -> key_kff = 0x77;
                case 138 -> key_kff = 0x13;
                case 139 -> key_kff = 0xef;
                case 140 -> key_kff = 0x28;
                case 141 -> key_kff = 0xc7;
                case 142 -> key_kff = 0x9f;
                case 143 -> key_kff = 0xaf;
                case 144 -> key_kff = 0x58;
                case 145 -> key_kff = 0x57;
                case 146 -> key_kff = 0x45;
                case 147 -> key_kff = 0x40;
                case 148 -> key_kff = 0x70;
                case 149 -> key_kff = 0x64;
                case 150 -> key_kff = 0xf0;
                case 151 -> key_kff = 0x55;
                case 152 -> key_kff = 0x0f;
                case 153 -> key_kff = 0x5e;
                case 154 -> key_kff = 0x6b;
                case 155 -> key_kff = 0x6f;
                case 156 -> key_kff = 0x4a;
                case 157 -> key_kff = 0xa2;
                case 158 -> key_kff = 0x02;
                case 159 -> key_kff = 0x4d;
                case 160 -> key_kff = 0x54;
                case 161 -> key_kff = 0x2a;
                case 162 -> key_kff = 0xf7;
                case 163 -> key_kff = 0xaa;
                case 164 -> key_kff = 0x16;
                case 165 -> key_kff = 0xa4;
                case 166 -> key_kff = 0x11;
                case 167 -> key_kff = 0x90;
                case 168 -> key_kff = 0xb4;
                case 169 -> key_kff = 0x22;
                case 170 -> key_kff = 0xba;
                case 171 -> key_kff = 0x3b;
                case 172 -> key_kff = 0xc2;
                case 173 -> key_kff = 0x03;
                case 174 -> key_kff = 0x3e;
                case 175 -> key_kff = 0x4e;
                case 176 -> key_kff = 0x96;
                case 177 -> key_kff = 0xb6;
                case 178 -> key_kff = 0xd2;
                case 179 -> key_kff = 0x48;
                case 180 -> key_kff = 0xa5;
                case 181 -> key_kff = 0x78;
                case 182 -> key_kff = 0xb1;
                case 183 -> key_kff = 0xb7;
                case 184 -> key_kff = 0x8a;
                case 185 -> key_kff = 0xe8;
                case 186 -> key_kff = 0x97;
                case 187 -> key_kff = 0x0a;
                case 188 -> key_kff = 0xe3;
                case 189 -> key_kff = 0x3c;
                case 190 -> key_kff = 0x27;
                case 191 -> key_kff = 0xbe;
                case 192 -> key_kff = 0x9d;
                case 193 -> key_kff = 0xcc;
                case 194 -> key_kff = 0xb0;
                case 195 -> key_kff = 0xce;
                case 196 -> key_kff = 0xd7;
                case 197 -> key_kff = 0xe0;
                case 198 -> key_kff = 0x30;
                case 199 -> key_kff = 0x06;
                case 200 -> key_kff = 0x20;
                case 201 -> key_kff = 0x66;
                case 202 -> key_kff = 0xa6;
                case 203 -> key_kff = 0xda;
                case 204 -> key_kff = 0x15;
                case 205 -> key_kff = 0x63;
                case 206 -> key_kff = 0x80;
                case 207 -> key_kff = 0xf3;
                case 208 -> key_kff = 0x4f;
                case 209 -> key_kff = 0x37;
                case 210 -> key_kff = 0x31;
                case 211 -> key_kff = 0xb8;
                case 212 -> key_kff = 0x3f;
                case 213 -> key_kff = 0x94;
                case 214 -> key_kff = 0xfc;
                case 215 -> key_kff = 0x10;
                case 216 -> key_kff = 0x83;
                case 217 -> key_kff = 0xca;
                case 218 -> key_kff = 0x7e;
                case 219 -> key_kff = 0x08;
                case 220 -> key_kff = 0x14;
                case 221 -> key_kff = 0x92;
                case 222 -> key_kff = 0x8b;
                case 223 -> key_kff = 0xe2;
                case 224 -> key_kff = 0xd1;
                case 225 -> key_kff = 0x69;
                case 226 -> key_kff = 0x35;
                case 227 -> key_kff = 0xa9;
                case 228 -> key_kff = 0xe9;
                case 229 -> key_kff = 0xcf;
                case 230 -> key_kff = 0x7c;
                case 231 -> key_kff = 0xc1;
                case 232 -> key_kff = 0x65;
                case 233 -> key_kff = 0xc9;
                case 234 -> key_kff = 0xc3;
                case 235 -> key_kff = 0xad;
                case 236 -> key_kff = 0x51;
                case 237 -> key_kff = 0x3a;
                case 238 -> key_kff = 0xc4;
                case 239 -> key_kff = 0x34;
                case 240 -> key_kff = 0xfa;
                case 241 -> key_kff = 0x39;
                case 242 -> key_kff = 0xf9;
                case 243 -> key_kff = 0x07;
                case 244 -> key_kff = 0xd0;
                case 245 -> key_kff = 0x93;
                case 246 -> key_kff = 0xb2;
                case 247 -> key_kff = 0x85;
                case 248 -> key_kff = 0x84;
                case 249 -> key_kff = 0x05;
                case 250 -> key_kff = 0xa3;
                case 251 -> key_kff = 0x2d;
                case 252 -> key_kff = 0x7a;
                case 253 -> key_kff = 0x25;
                case 254 -> key_kff = 0xdb;
                default -> key_kff = 0x5c;
            }
            // The two starting rolling bytes come from the low and high byte of the low 16 bits of
            // key2 XOR key3, each minus the selected byte and wrapped into 0 to 255. For example,
            // a low byte of 0x05 and a selected byte of 0x20 give -27, which becomes 229.
            int mixed_key = key2 ^ key3;
            int temp_key = (mixed_key & 0xff) - key_kff; // 准备处理第1个密钥
            if (temp_key < 0) {
                temp_key += 256; // 防止下溢
            }
            int temp_key2 = ((mixed_key & 0xffff) >>> 8) - key_kff; // 准备处理第2个密钥
            if (temp_key2 < 0) {
                temp_key2 += 256; // 防止下溢
            }
            // Even positions use the first rolling byte and odd positions the second. After each
            // char is XORed, its rolling byte is rotated right by three within eight bits and
            // XORed with the result char; for example, 0x10 rotates to 0x02, and XOR with 0x41
            // gives 0x43. Chars must therefore be processed in order.
            for (int i = 0; i < _char_array.length; ++i) {
                if ((i % 2) == 0) {
                    _char_array[i] = (char) (_char_array[i] ^ temp_key);
                    temp_key = ((temp_key >>> 3 | temp_key << 5) ^ _char_array[i]) & 0xff;
                } else {
                    _char_array[i] = (char) (_char_array[i] ^ temp_key2);
                    temp_key2 = ((temp_key2 >>> 3 | temp_key2 << 5) ^ _char_array[i]) & 0xff;
                }
            }
            // The result is interned and cached in its slot, so later calls for the same slot
            // return the identical String without repeating the work.
            decryptedStrings[_unique_id] = new String(_char_array).intern();
        }
        return decryptedStrings[_unique_id];
    }

    // 加密后的字符串
    private static final String[] encryptedStrings;

    // 已解密的字符串
    private static final String[] decryptedStrings;

    // 加密后的字符串
    static {
        // Three slots, matching the size of decryptedStrings and the range decryptString indexes
        // into.
        String[] _encrypted_strings = new String[3];
        int index = 0;
        String data = "";
        int dataLength = ""
                .length();
        // 'P' is char code 80, the length of the first chunk; every later length is read from the
        // data itself.
        char chunkLength = 'P';
        // Starting at -1 lets the increment at the top of each pass skip the length char that
        // precedes every chunk after the first, while the first pass starts at 0.
        int position = -1;
        // 按块读取数据，每块首字符之后的字符给出下一块的长度
        while (true) {
            position++;
            char[] charArray = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // Each char is XORed with 100 XOR a mask that cycles through seven values by
                // position in the chunk. At position 0 that is 100 ^ 68 = 32, at position 1 it is
                // 100 ^ 9 = 109, and the cycle restarts at position 7. The do-while touches at
                // least one char, so every chunk is assumed non-empty.
                switch (i % 7) {
                    case 0 -> mask = 68;
                    case 1 -> mask = 9;
                    case 2 -> mask = 4;
                    case 3 -> mask = 122;
                    case 4 -> mask = 76;
                    case 5 -> mask = 12;
                    default -> mask = 120;
                }
                charArray[i] = (char) (charArray[i] ^ (100 ^ mask));
                i++;
            } while (i < charArray.length);
            _encrypted_strings[index++] = new String(charArray).intern();
            // The loop ends once position reaches the end of the data; otherwise the char at that
            // position gives the next chunk's length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            break;
        }
        // The final arrays are assigned only after all chunks are read, since each static final
        // field is set exactly once in this initializer.
        encryptedStrings = _encrypted_strings;
        decryptedStrings = new String[3];
    }

    /**
     * The cast to the type variable is erased, so t is thrown as is, checked or not. At the call
     * sites T is inferred as RuntimeException, which is why callers need no throws clause; the
     * declared return value is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
