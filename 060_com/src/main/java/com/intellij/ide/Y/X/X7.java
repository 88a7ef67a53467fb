package com.intellij.ide.Y.X;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

class X7
implements com.intellij.ide.Y.F.XU {

    // FIELDS
    final Ref val$errorRef;
    final boolean val$allowOldTicketReuse;
    final String val$serverUrl;
    final Ref val$newLicenseRef;
    final YE this$0;

    private static final String[] ENCODED_STRINGS;
    private static final String[] decodedStrings;

    static {
        final String[] strings = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed
                .length();
        int chunkLength = 'P';
        int position = -1;
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // The first character is decoded before the length is checked
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 29;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 83;
                        break;
                    case 4:
                        mask = 87;
                        break;
                    case 5:
                        mask = 9;
                        break;
                    default:
                        mask = 8;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (102 ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
            } else {
                break;
            }
        }
        ENCODED_STRINGS = strings;
        decodedStrings = new String[3];
    }

    // CONSTRUCT
    X7(
            final YE managedHandler,
                  final Ref errorRef,
                  final boolean allowOldTicketReuse,
                  final String serverUrl,
                  final Ref newLicenseRef) {
        this.this$0 = managedHandler;
        this.val$errorRef = errorRef;
        this.val$allowOldTicketReuse = allowOldTicketReuse;
        this.val$serverUrl = serverUrl;
        this.val$newLicenseRef = newLicenseRef;
    }

    // Fields and methods are reached through tp by numeric ids
    @Override
    public void X(
            final Application application) {
        try {
            final long key = 125977908729907L;
            final Object managedHandler = tp.c(
                    -2611219812535394608L,
                    key)
                    .get(this);
            final Object licenseHandler = tp.c(
                    -2727780828767960529L,
                    key)
                    .get(managedHandler);
            final Object[] args = tp.a(
                    false);
            final Method call = tp.d(
                    -2761122931108999523L,
                    key);
            try {
                call.invoke(
                        licenseHandler,
                        args);
            } catch (final InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            final String ticketId = XR.Y_3();
            final YX ticketException = (YX) ((Ref) tp.c(
                    -2611018798210540178L,
                    key)
                    .get(this))
                    .get();
            String messageCoreAfterError = null;
            boolean recheck = tp.c(
                    -2611072582671914043L,
                    key)
                    .getBoolean(this);
            if (ticketId != null) {
                recheck = recheck
                        && (ticketException instanceof Y_ || ticketException instanceof Yf);
            }
            // Ask the server again for a license when an old ticket may be reused
            if (recheck) {
                Xm info = null;
                String error = null;
                try {
                    final Object requestTarget = tp.c(
                            -2611219812535394608L,
                            key)
                            .get(this);
                    final Object[] requestArgs = tp.a(
                            tp.c(
                                    -2611446967158378977L,
                                    key)
                                    .get(this),
                            key ^ 0x4b7428f66984L);
                    final Method requestCall = tp.d(
                            -2724989519684136473L,
                            key);
                    try {
                        info = (Xm) requestCall.invoke(
                                requestTarget,
                                requestArgs);
                    } catch (final InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                } catch (final P failure) {
                    final Object[] messageArgs = tp.d();
                    final Method messageCall = tp.d(
                            -2611489168655339746L,
                            key);
                    try {
                        error = (String) messageCall.invoke(
                                failure,
                                messageArgs);
                    } catch (final InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                } catch (final M exception) {
                    error = exception.getMessage();
                }
                ((Ref) tp.c(
                        -2611279833242751374L,
                        key)
                        .get(this))
                        .set(info);
                if (info == null
                        && (ticketId == null || ticketException instanceof Y_)) {
                    final Object[] formatArgs = tp.a(
                            ticketException,
                            key ^ 0x3571ac58fde4L,
                            error);
                    final Method formatCall = tp.d(
                            -2725071303254673070L,
                            key);
                    try {
                        messageCoreAfterError = (String) formatCall.invoke(
                                null,
                                formatArgs);
                    } catch (final InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                }
            }

            final Object something;

            if (ticketId == null) {
                something = messageCoreAfterError;
            } else {
                if (messageCoreAfterError == null) {
                    if (ticketException instanceof Y_) {
                        final Object[] formatArgs = tp.a(
                                ticketException,
                                key ^ 0x3571ac58fde4L,
                                null);
                        final Method formatCall = tp.d(
                                -2725071303254673070L,
                                key);
                        try {
                            messageCoreAfterError = (String) formatCall.invoke(
                                    null,
                                    formatArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    } else if (ticketException instanceof YY) {
                        final Object[] bundleArgs = tp.a(
                                decryptString(-2071954560 + -(char) -8603, 2071954560 + (char) -20931, (int) key),
                                key ^ 0x2aa9ea4a85e0L,
                                new Object[0]);
                        final Method bundleCall = tp.d(
                                -2758947186442367609L,
                                key);
                        final Object controlParam;
                        try {
                            controlParam = bundleCall.invoke(
                                    null,
                                    bundleArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        final Object[] formatArgs = tp.a(
                                ticketException,
                                key ^ 0x3571ac58fde4L,
                                controlParam);
                        final Method formatCall = tp.d(
                                -2725071303254673070L,
                                key);
                        try {
                            messageCoreAfterError = (String) formatCall.invoke(
                                    null,
                                    formatArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    } else if (ticketException instanceof Yq) {
                        final Object[] bundleArgs = tp.a(
                                decryptString(-2071954560 + -(char) -8602, 2071954560 + (char) -20070, (int) key),
                                key ^ 0x2aa9ea4a85e0L,
                                new Object[0]);
                        final Method bundleCall = tp.d(
                                -2758947186442367609L,
                                key);
                        final Object controlParam;
                        try {
                            controlParam = bundleCall.invoke(
                                    null,
                                    bundleArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        final Object[] formatArgs = tp.a(
                                ticketException,
                                key ^ 0x3571ac58fde4L,
                                controlParam);
                        final Method formatCall = tp.d(
                                -2725071303254673070L,
                                key);
                        try {
                            messageCoreAfterError = (String) formatCall.invoke(
                                    null,
                                    formatArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    } else if (ticketException instanceof Yf) {
                        final Yf ticketDeniedException = (Yf) ticketException;
                        final String detailsError = ticketDeniedException.getMessage();
                        final Object[] reasonArgs = tp.a(
                                key ^ 0x3a49e1901ea7L);
                        final Method reasonCall = tp.d(
                                -2724711239970771510L,
                                key);
                        final Object denialReason;
                        try {
                            denialReason = reasonCall.invoke(
                                    ticketDeniedException,
                                    reasonArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                        final Object[] deniedArgs = tp.a(
                                key ^ 0xe3a07e131eaL,
                                detailsError,
                                denialReason);
                        final Method deniedCall = tp.d(
                                -2611371334143365517L,
                                key);
                        try {
                            messageCoreAfterError = (String) deniedCall.invoke(
                                    null,
                                    deniedArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    }
                }
                something = ((Ref) tp.c(
                        -2611279833242751374L,
                        key)
                        .get(this))
                        .get();
            }

            final Xm available = (Xm) something;

            YE handler = (YE) tp.c(
                    -2611219812535394608L,
                    key)
                    .get(this);
            boolean enabled = true;
            if (ticketId != null) {
                final Object[] checkArgs = tp.a(
                        key ^ 0x4be37b156541L);
                final Method checkCall = tp.d(
                        -2611712201925226486L,
                        key);
                try {
                    enabled = (Boolean) checkCall.invoke(
                            handler,
                            checkArgs);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                if (enabled) {
                    final Object updateTarget = tp.c(
                            -2611219812535394608L,
                            key)
                            .get(this);
                    final long updateKey = key ^ 0x1cd496dcb22dL;
                    final Object[] updateArgs = tp.a(
                            (int) (updateKey >>> 32),
                            (char) (updateKey << 32 >>> 48),
                            (char) (updateKey << 48 >>> 48),
                            available);
                    final Method updateCall = tp.d(
                            -2768073639763121492L,
                            key);
                    try {
                        updateCall.invoke(
                                updateTarget,
                                updateArgs);
                    } catch (final InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    handler = (YE) tp.c(
                            -2611219812535394608L,
                            key)
                            .get(this);
                }
            }
            if (enabled) {
                final Object modelHandler = tp.c(
                        -2725974340607998742L,
                        key)
                        .get(handler);
                final Object[] modelArgs = tp.a(
                        key ^ 0x130a86a85dbbL);
                final Method modelCall = tp.d(
                        -2773534095693024357L,
                        key);
                try {
                    modelCall.invoke(
                            modelHandler,
                            modelArgs);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                final Object[] titleArgs = tp.a(
                        decryptString(-2071954560 + -(char) -8601, 2071954560 + (char) -7606, (int) key),
                        key ^ 0x2aa9ea4a85e0L,
                        new Object[0]);
                final Method titleCall = tp.d(
                        -2758947186442367609L,
                        key);
                final String errorMessage;
                try {
                    errorMessage = (String) titleCall.invoke(
                            null,
                            titleArgs);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                boolean notify = true;
                if (ticketId != null) {
                    if (available == null) {
                        notify = false;
                    } else {
                        final Object applyTarget = tp.c(
                                -2611219812535394608L,
                                key)
                                .get(this);
                        final Object[] applyArgs = tp.a(
                                available,
                                key ^ 0x4b316ee55c74L);
                        final Method applyCall = tp.d(
                                -2733364117043664726L,
                                key);
                        try {
                            applyCall.invoke(
                                    applyTarget,
                                    applyArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    }
                }
                if (notify) {
                    final NotificationType type = NotificationType.ERROR;
                    if (messageCoreAfterError != null
                            && ticketId != null
                            && !(ticketException instanceof Yf)) {
                        final Object[] showArgs = tp.a(
                                errorMessage,
                                key ^ 0x3debc7d56cd8L,
                                messageCoreAfterError,
                                type);
                        final Method showCall = tp.d(
                                -2720464528454828598L,
                                key);
                        try {
                            showCall.invoke(
                                    null,
                                    showArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    } else if (ticketException == null) {
                        final long expireKey = key ^ 0x58cc3308e9eL;
                        final Object[] expireArgs = tp.a(
                                (int) (expireKey >>> 32),
                                (char) (expireKey << 32 >>> 48),
                                (Predicate<Notification>) notification -> matchesNotification(type, errorMessage, notification),
                                (char) (expireKey << 48 >>> 48));
                        final Method expireCall = tp.d(
                                -2743490781256672769L,
                                key);
                        try {
                            expireCall.invoke(
                                    null,
                                    expireArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    }
                    if (ticketId != null) {
                        return;
                    }
                }
                YE settingsHandler = (YE) tp.c(
                        -2611219812535394608L,
                        key)
                        .get(this);
                boolean allowed = false;
                if (ticketId != null) {
                    if (tp.c(
                            -2723474948039871390L,
                            key)
                            .get(settingsHandler) instanceof com.intellij.ide.Y.l) {
                        settingsHandler = (YE) tp.c(
                                -2611219812535394608L,
                                key)
                                .get(this);
                        final com.intellij.ide.Y.l licenseSettings = (com.intellij.ide.Y.l) tp.c(
                                -2723474948039871390L,
                                key)
                                .get(settingsHandler);
                        final long settingsKey = key ^ 0x2996a4f51c5fL;
                        final Object[] settingsArgs = tp.a(
                                (int) (settingsKey >>> 32),
                                (char) (settingsKey << 32 >>> 48),
                                (char) (settingsKey << 48 >>> 48));
                        final Method settingsCall = tp.d(
                                -2611793288171761644L,
                                key);
                        try {
                            allowed = (Boolean) settingsCall.invoke(
                                    licenseSettings,
                                    settingsArgs);
                        } catch (final InvocationTargetException exception) {
                            throw exception.getTargetException();
                        }
                    }
                    if (!allowed) {
                        settingsHandler = (YE) tp.c(
                                -2611219812535394608L,
                                key)
                                .get(this);
                    }
                }
                if (!allowed) {
                    final XR xr = (XR) tp.c(
                            -2725974340607998742L,
                            key)
                            .get(settingsHandler);
                    final Object managedHandler3 = tp.c(
                            -2611219812535394608L,
                            key)
                            .get(this);
                    final Object licenseHandler3 = tp.c(
                            -2723474948039871390L,
                            key)
                            .get(managedHandler3);
                    final Object[] itemArgs = tp.a(
                            key ^ 0x6e31630501acL);
                    final Method itemCall = tp.d(
                            -2756557830905198296L,
                            key);
                    final com.intellij.ide.Y.m handler2;
                    try {
                        handler2 = (com.intellij.ide.Y.m) itemCall.invoke(
                                licenseHandler3,
                                itemArgs);
                    } catch (final InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                    final com.jetbrains.Y.X.Xy handler3 = messageCoreAfterError != null ? new com.jetbrains.Y.X.Xy<>(
                            errorMessage,
                            messageCoreAfterError) : null;
                    final long reportKey = key ^ 0x5ea39b5c3685L;
                    final Object[] reportArgs = tp.a(
                            (int) (reportKey >>> 32),
                            application,
                            (char) (reportKey << 32 >>> 48),
                            handler2,
                            handler3,
                            (char) (reportKey << 48 >>> 48));
                    final Method reportCall = tp.d(
                            -2757872351781528722L,
                            key);
                    try {
                        reportCall.invoke(
                                xr,
                                reportArgs);
                    } catch (final InvocationTargetException exception) {
                        throw exception.getTargetException();
                    }
                }
                if (ticketId != null) {
                    return;
                }
            }
            if (available == null) {
                return;
            }
            final Object finishTarget = tp.c(
                    -2611219812535394608L,
                    key)
                    .get(this);
            final Object[] controlArgs = tp.a(
                    key ^ 0xe54886fafccL);
            final Method controlCall = tp.d(
                    -2725300036934431077L,
                    key);
            final Object controlParam;
            try {
                controlParam = controlCall.invoke(
                        available,
                        controlArgs);
            } catch (final InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            final long finishKey = key ^ 0x46c882281863L;
            final long licenseKey = key ^ 0x2621d91a3159L;
            final Object[] licenseArgs = tp.a(
                    (int) (licenseKey >>> 32),
                    (char) (licenseKey << 32 >>> 48),
                    (char) (licenseKey << 48 >>> 48));
            final Method licenseCall = tp.d(
                    -2725339068568973251L,
                    key);
            final Object targetOrb;
            try {
                targetOrb = licenseCall.invoke(
                        available,
                        licenseArgs);
            } catch (final InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            final Object[] finishArgs = tp.a(
                    (int) (finishKey >>> 32),
                    (char) (finishKey << 32 >>> 48),
                    (char) (finishKey << 48 >>> 48),
                    controlParam,
                    targetOrb);
            final Method finishCall = tp.d(
                    -2731897787406564466L,
                    key);
            try {
                finishCall.invoke(
                        finishTarget,
                        finishArgs);
            } catch (final InvocationTargetException exception) {
                throw exception.getTargetException();
            }
        } catch (final Throwable error) {
            throw rethrow(
                    error);
        }
    }

    @Override
    public void X(
            final long key) {
        try {
            final Object managedHandler = tp.c(
                    -3800369957397819823L,
                    key)
                    .get(this);
            final Object licenseHandler = tp.c(
                    -3844469846976015698L,
                    key)
                    .get(managedHandler);
            final Object[] args = tp.a(
                    false);
            final Method call = tp.d(
                    -3949710129197146596L,
                    key);
            try {
                call.invoke(
                        licenseHandler,
                        args);
            } catch (final InvocationTargetException exception) {
                throw exception.getTargetException();
            }
            final Xm available = (Xm) ((Ref) tp.c(
                    -3800030858576019725L,
                    key)
                    .get(this))
                    .get();
            try {
                Object target = available;
                if (key > 0L) {
                    if (target == null) {
                        return;
                    }
                    target = tp.c(
                            -3800369957397819823L,
                            key)
                            .get(this);
                }
                final Object[] controlArgs = tp.a(
                        key ^ 0x4496690ebf4dL);
                final Method controlCall = tp.d(
                        -3842554765686137318L,
                        key);
                final Object controlParam;
                try {
                    controlParam = controlCall.invoke(
                            available,
                            controlArgs);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                final long licenseKey = key ^ 0x6ce3387b21d8L;
                final long finishKey = key ^ 0xc0a634908e2L;
                final Object[] licenseArgs = tp.a(
                        (int) (licenseKey >>> 32),
                        (char) (licenseKey << 32 >>> 48),
                        (char) (licenseKey << 48 >>> 48));
                final Method licenseCall = tp.d(
                        -3842436568273731396L,
                        key);
                final Object targetOrb;
                try {
                    targetOrb = licenseCall.invoke(
                            available,
                            licenseArgs);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                final Object[] finishArgs = tp.a(
                        (int) (finishKey >>> 32),
                        (char) (finishKey << 32 >>> 48),
                        (char) (finishKey << 48 >>> 48),
                        controlParam,
                        targetOrb);
                final Method finishCall = tp.d(
                        -3848585722217508081L,
                        key);
                try {
                    finishCall.invoke(
                            target,
                            finishArgs);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
            } catch (final com.intellij.X.f.X.F exception) {
                throw passThrough(exception);
            }
        } catch (final Throwable error) {
            throw rethrow(
                    error);
        }
    }

    private static boolean matchesNotification(
            final NotificationType type,
            final String title,
            final Notification notification) {
        try {
            final long key = 24269361924755L;
            final String ymlKey = XR.Y_3();
            final boolean matched;
            try {
                if (type != notification.getType()) {
                    return false;
                }
                final Object[] args = tp.a(
                        title,
                        notification.getTitle());
                final Method call = tp.d(
                        5421795643424461088L,
                        key);
                try {
                    matched = (Boolean) call.invoke(
                            null,
                            args);
                } catch (final InvocationTargetException exception) {
                    throw exception.getTargetException();
                }
                if (ymlKey == null) {
                    return matched;
                }
            } catch (final com.intellij.X.f.X.F exception2) {
                throw passThrough(exception2);
            }
            if (!matched) {
                return false;
            }
            return true;
        } catch (final Throwable error2) {
            throw rethrow(
                    error2);
        }
    }

    private static Exception passThrough(
            final Exception exception2) {
        return exception2;
    }

    private static String decryptString(int id, int seed, int key) { final int index = (id ^ key ^ 0x4528) & 0xffff; if (decodedStrings[index] == null) { final char[] decryptedChars = ENCODED_STRINGS[index].toCharArray(); final int shift;
        switch (decryptedChars[0] & 0xFF) {
            case 0:
                shift = 97;
                break;
            case 1:
                shift = 216;
                break;
            case 2:
                shift = 79;
                break;
            case 3:
                shift = 116;
                break;
            case 4:
                shift = 191;
                break;
            case 5:
                shift = 3;
                break;
            case 6:
                shift = 59;
                break;
            case 7:
                shift = 76;
                break;
            case 8:
                shift = 108;
                break;
            case 9:
                shift = 123;
                break;
            case 10:
                shift = 242;
                break;
            case 11:
                shift = 24;
                break;
            case 12:
                shift = 53;
                break;
            case 13:
                shift = 222;
                break;
            case 14:
                shift = 185;
                break;
            case 15:
                shift = 229;
                break;
            case 16:
                shift = 231;
                break;
            case 17:
                shift = 209;
                break;
            case 18:
                shift = 0;
                break;
            case 19:
                shift = 45;
                break;
            case 20:
                shift = 148;
                break;
            case 21:
                shift = 90;
                break;
            case 22:
                shift = 254;
                break;
            case 23:
                shift = 84;
                break;
            case 24:
                shift = 214;
                break;
            case 25:
                shift = 125;
                break;
            case 26:
                shift = 94;
                break;
            case 27:
                shift = 87;
                break;
            case 28:
                shift = 134;
                break;
            case 29:
                shift = 141;
                break;
            case 30:
                shift = 234;
                break;
            case 31:
                shift = 212;
                break;
            case 32:
                shift = 170;
                break;
            case 33:
                shift = 225;
                break;
            case 34:
                shift = 44;
                break;
            case 35:
                shift = 96;
                break;
            case 36:
                shift = 245;
                break;
            case 37:
                shift = 237;
                break;
            case 38:
                shift = 83;
                break;
            case 39:
                shift = 228;
                break;
            case 40:
                shift = 176;
                break;
            case 41:
                shift = 74;
                break;
            case 42:
                shift = 119;
                break;
            case 43:
                shift = 106;
                break;
            case 44:
                shift = 246;
                break;
            case 45:
                shift = 193;
                break;
            case 46:
                shift = 210;
                break;
            case 47:
                shift = 182;
                break;
            case 48:
                shift = 179;
                break;
            case 49:
                shift = 11;
                break;
            case 50:
                shift = 127;
                break;
            case 51:
                shift = 48;
                break;
            case 52:
                shift = 109;
                break;
            case 53:
                shift = 85;
                break;
            case 54:
                shift = 145;
                break;
            case 55:
                shift = 118;
                break;
            case 56:
                shift = 190;
                break;
            case 57:
                shift = 60;
                break;
            case 58:
                shift = 15;
                break;
            case 59:
                shift = 91;
                break;
            case 60:
                shift = 205;
                break;
            case 61:
                shift = 167;
                break;
            case 62:
                shift = 101;
                break;
            case 63:
                shift = 12;
                break;
            case 64:
                shift = 211;
                break;
            case 65:
                shift = 157;
                break;
            case 66:
                shift = 14;
                break;
            case 67:
                shift = 137;
                break;
            case 68:
                shift = 201;
                break;
            case 69:
                shift = 93;
                break;
            case 70:
                shift = 2;
                break;
            case 71:
                shift = 99;
                break;
            case 72:
                shift = 8;
                break;
            case 73:
                shift = 203;
                break;
            case 74:
                shift = 54;
                break;
            case 75:
                shift = 195;
                break;
            case 76:
                shift = 171;
                break;
            case 77:
                shift = 186;
                break;
            case 78:
                shift = 132;
                break;
            case 79:
                shift = 152;
                break;
            case 80:
                shift = 113;
                break;
            case 81:
                shift = 43;
                break;
            case 82:
                shift = 29;
                break;
            case 83:
                shift = 180;
                break;
            case 84:
                shift = 77;
                break;
            case 85:
                shift = 51;
                break;
            case 86:
                shift = 143;
                break;
            case 87:
                shift = 33;
                break;
            case 88:
                shift = 4;
                break;
            case 89:
                shift = 7;
                break;
            case 90:
                shift = 78;
                break;
            case 91:
                shift = 126;
                break;
            case 92:
                shift = 98;
                break;
            case 93:
                shift = 35;
                break;
            case 94:
                shift = 72;
                break;
            case 95:
                shift = 80;
                break;
            case 96:
                shift = 26;
                break;
            case 97:
                shift = 56;
                break;
            case 98:
                shift = 100;
                break;
            case 99:
                shift = 169;
                break;
            case 100:
                shift = 204;
                break;
            case 101:
                shift = 62;
                break;
            case 102:
                shift = 89;
                break;
            case 103:
                shift = 178;
                break;
            case 104:
                shift = 173;
                break;
            case 105:
                shift = 49;
                break;
            case 106:
                shift = 250;
                break;
            case 107:
                shift = 22;
                break;
            case 108:
                shift = 251;
                break;
            case 109:
                shift = 69;
                break;
            case 110:
                shift = 220;
                break;
            case 111:
                shift = 63;
                break;
            case 112:
                shift = 219;
                break;
            case 113:
                shift = 200;
                break;
            case 114:
                shift = 120;
                break;
            case 115:
                shift = 159;
                break;
            case 116:
                shift = 39;
                break;
            case 117:
                shift = 73;
                break;
            case 118:
                shift = 194;
                break;
            case 119:
                shift = 160;
                break;
            case 120:
                shift = 130;
                break;
            case 121:
                shift = 136;
                break;
            case 122:
                shift = 40;
                break;
            case 123:
                shift = 244;
                break;
            case 124:
                shift = 142;
                break;
            case 125:
                shift = 175;
                break;
            case 126:
                shift = 6;
                break;
            case 127:
                shift = 41;
                break;
            case 128:
                shift = 31;
                break;
            case 129:
                shift = 25;
                break;
            case 130:
                shift = 13;
                break;
            case 131:
                shift = 207;
                break;
            case 132:
                shift = 177;
                break;
            case 133:
                shift = 240;
                break;
            case 134:
                shift = 163;
                break;
            case 135:
                shift = 112;
                break;
            case 136:
                shift = 122;
                break;
            case 137:
                shift = 227;
                break;
            case 138:
                shift = 249;
                break;
            case 139:
                shift = 235;
                break;
            case 140:
                shift = 5;
                break;
            case 141:
                shift = 233;
                break;
            case 142:
                shift = 67;
                break;
            case 143:
                shift = 50;
                break;
            case 144:
                shift = 224;
                break;
            case 145:
                shift = 104;
                break;
            case 146:
                shift = 121;
                break;
            case 147:
                shift = 21;
                break;
            case 148:
                shift = 252;
                break;
            case 149:
                shift = 232;
                break;
            case 150:
                shift = 68;
                break;
            case 151:
                shift = 107;
                break;
            case 152:
                shift = 65;
                break;
            case 153:
                shift = 88;
                break;
            case 154:
                shift = 58;
                break;
            case 155:
                shift = 61;
                break;
            case 156:
                shift = 202;
                break;
            case 157:
                shift = 140;
                break;
            case 158:
                shift = 174;
                break;
            case 159:
                shift = 164;
                break;
            case 160:
                shift = 34;
                break;
            case 161:
                shift = 230;
                break;
            case 162:
                shift = 215;
                break;
            case 163:
                shift = 38;
                break;
            case 164:
                shift = 17;
                break;
            case 165:
                shift = 75;
                break;
            case 166:
                shift = 117;
                break;
            case 167:
                shift = 226;
                break;
            case 168:
                shift = 156;
                break;
            case 169:
                shift = 221;
                break;
            case 170:
                shift = 103;
                break;
            case 171:
                shift = 110;
                break;
            case 172:
                shift = 197;
                break;
            case 173:
                shift = 124;
                break;
            case 174:
                shift = 172;
                break;
            case 175:
                shift = 23;
                break;
            case 176:
                shift = 206;
                break;
            case 177:
                shift = 147;
                break;
            case 178:
                shift = 150;
                break;
            case 179:
                shift = 81;
                break;
            case 180:
                shift = 9;
                break;
            case 181:
                shift = 188;
                break;
            case 182:
                shift = 55;
                break;
            case 183:
                shift = 162;
                break;
            case 184:
                shift = 47;
                break;
            case 185:
                shift = 189;
                break;
            case 186:
                shift = 239;
                break;
            case 187:
                shift = 20;
                break;
            case 188:
                shift = 52;
                break;
            case 189:
                shift = 86;
                break;
            case 190:
                shift = 149;
                break;
            case 191:
                shift = 199;
                break;
            case 192:
                shift = 196;
                break;
            case 193:
                shift = 236;
                break;
            case 194:
                shift = 243;
                break;
            case 195:
                shift = 183;
                break;
            case 196:
                shift = 166;
                break;
            case 197:
                shift = 217;
                break;
            case 198:
                shift = 105;
                break;
            case 199:
                shift = 144;
                break;
            case 200:
                shift = 247;
                break;
            case 201:
                shift = 82;
                break;
            case 202:
                shift = 19;
                break;
            case 203:
                shift = 129;
                break;
            case 204:
                shift = 187;
                break;
            case 205:
                shift = 114;
                break;
            case 206:
                shift = 198;
                break;
            case 207:
                shift = 10;
                break;
            case 208:
                shift = 151;
                break;
            case 209:
                shift = 92;
                break;
            case 210:
                shift = 95;
                break;
            case 211:
                shift = 139;
                break;
            case 212:
                shift = 181;
                break;
            case 213:
                shift = 255;
                break;
            case 214:
                shift = 32;
                break;
            case 215:
                shift = 153;
                break;
            case 216:
                shift = 27;
                break;
            case 217:
                shift = 57;
                break;
            case 218:
                shift = 218;
                break;
            case 219:
                shift = 146;
                break;
            case 220:
                shift = 192;
                break;
            case 221:
                shift = 165;
                break;
            case 222:
                shift = 161;
                break;
            case 223:
                shift = 18;
                break;
            case 224:
                shift = 71;
                break;
            case 225:
                shift = 158;
                break;
            case 226:
                shift = 223;
                break;
            case 227:
                shift = 241;
                break;
            case 228:
                shift = 248;
                break;
            case 229:
                shift = 184;
                break;
            case 230:
                shift = 168;
                break;
            case 231:
                shift = 36;
                break;
            case 232:
                shift = 102;
                break;
            case 233:
                shift = 208;
                break;
            case 234:
                shift = 30;
                break;
            case 235:
                shift = 28;
                break;
            case 236:
                shift = 253;
                break;
            case 237:
                shift = 238;
                break;
            case 238:
                shift = 16;
                break;
            case 239:
                shift = 135;
                break;
            case 240:
                shift = 138;
                break;
            case 241:
                shift = 46;
                break;
            case 242:
                shift = 111;
                break;
            case 243:
                shift = 133;
                break;
            case 244:
                shift = 213;
                break;
            case 245:
                shift = 154;
                break;
            case 246:
                shift = 115;
                break;
            case 247:
                shift = 37;
                break;
            case 248:
                shift = 155;
                break;
            case 249:
                shift = 66;
                break;
            case 250:
                shift = 128;
                break;
            case 251:
                shift = 42;
                break;
            case 252:
                shift = 64;
                break;
            case 253:
                shift = 70;
                break;
            case 254:
                shift = 131;
                break;
            default:
                shift = 1;
        }
        final int lowSeed = (seed ^ key) & 0xFF;
        int evenKey = ((lowSeed - shift) < 0) ? (lowSeed - shift) + 256 : (lowSeed - shift);
        final int highSeed = (((seed ^ key) & 0xFFFF) >>> 8) & 0xFF;
        int oddKey = ((highSeed - shift) < 0) ? (highSeed - shift) + 256 : (highSeed - shift);
        for (int position = 0; position < decryptedChars.length; position++) {
            if (position % 2 == 0) {
                decryptedChars[position] ^= evenKey;
                evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ decryptedChars[position]) & 0xFF;
            } else {
                decryptedChars[position] ^= oddKey;
                oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ decryptedChars[position]) & 0xFF;
            }
        }
        decodedStrings[index] = new String(decryptedChars).intern();
    }
        return decodedStrings[index];
    }

    private static
    <T extends
            Throwable>
    RuntimeException rethrow(
            final Throwable throwable) throws T {
        throw (T) (throwable);
    }

}
