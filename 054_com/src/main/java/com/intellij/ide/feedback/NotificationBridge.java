/*
 * Shows IDE balloon notifications, built either from plain title and content or from an XML
 * descriptor turned into a payload with settings and actions, and can show an in-product dialog
 * instead. It also expires matching notifications and defers tasks until the application is ready.
 * Most work goes through invoke, which looks up a Method from a numeric id plus a long key via
 * ReflectionBridge and rethrows whatever the target throws. Many methods take that key as one
 * long, and others take it split into int, short and int parts that they join back with shifts;
 * lambdas carry fixed keys of their own. Text comes from a table unpacked in the static
 * initializer and decoded on demand by decrypt. The shared flowGuard array is read once per call,
 * and its nullness selects between branches.
 */
package com.intellij.ide.feedback;

import com.intellij.account.client.ClientResult;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.feedback.NotificationActionSource;
import com.intellij.ide.feedback.NotificationPayload;
import com.intellij.ide.feedback.NotificationSettings;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.descriptor.ChainResult;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationBridge {
    /**
     * Shared by every method through flowGuard(). The static initializer sets it to a new
     * four-element array, so the null branches throughout are taken only after setFlowGuard has
     * replaced it with null.
     */
    private static int[] flowGuard;
    /**
     * Filled once by the static initializer with 21 slots. decrypt only reads from it, by index.
     */
    private static final String[] ENCRYPTED;
    /**
     * Lazy cache with the same indexes as ENCRYPTED. A slot stays null until decrypt first decodes
     * that index; after that the interned result is returned without decoding again.
     */
    private static final String[] DECODED;

    // Per-character masks used when unpacking the packed string table.
    private static final int[] CHUNK_MASKS = {31, 50, 104, 122, 118, 45, 19};

    // Substitution table chosen by the first character of an encrypted string.
    private static final int[] SHIFT_TABLE = {
            188, 209, 26, 84, 43, 229, 226, 167, 46, 11,
            218, 246, 187, 215, 113, 1, 50, 211, 157, 225,
            153, 235, 178, 57, 30, 221, 73, 44, 219, 65,
            22, 105, 238, 53, 184, 17, 38, 48, 130, 86,
            23, 15, 88, 158, 243, 199, 93, 255, 37, 107,
            29, 251, 223, 133, 80, 222, 198, 125, 71, 220,
            75, 104, 247, 244, 200, 254, 67, 197, 35, 32,
            54, 83, 34, 121, 98, 13, 102, 97, 47, 162,
            101, 19, 170, 63, 110, 191, 61, 172, 68, 122,
            27, 183, 129, 192, 212, 234, 117, 163, 169, 79,
            9, 180, 3, 233, 252, 94, 150, 205, 145, 85,
            165, 87, 70, 208, 127, 99, 182, 136, 66, 59,
            89, 95, 159, 41, 42, 5, 206, 120, 242, 8,
            171, 195, 126, 240, 175, 179, 14, 60, 39, 176,
            4, 146, 52, 253, 228, 151, 119, 58, 166, 156,
            55, 72, 124, 109, 90, 111, 20, 249, 7, 164,
            149, 241, 40, 181, 118, 115, 174, 224, 51, 201,
            10, 250, 6, 236, 139, 196, 161, 33, 214, 168,
            189, 116, 82, 186, 147, 231, 25, 203, 92, 143,
            103, 160, 137, 230, 245, 142, 31, 190, 217, 96,
            248, 62, 18, 2, 78, 138, 36, 49, 173, 185,
            227, 16, 76, 177, 239, 202, 132, 0, 140, 123,
            141, 24, 155, 77, 207, 106, 144, 56, 237, 210,
            114, 134, 112, 216, 91, 74, 100, 204, 12, 28,
            232, 64, 193, 131, 213, 108, 128, 135, 69, 152,
            45, 21, 148, 154, 194, 81
    };

    static {
        // Both unpack calls write into this one array. The second starts at the count the first
        // returns, so its entries follow the first call's entries instead of overwriting them.
        String[] strings = new String[21];
        // Set before any method can run, so every flowGuard() call returns non-null unless
        // setFlowGuard is called later.
        setFlowGuard(new int[4]);
        // The first chunk's length is passed in directly. Each later chunk's length is read from
        // the table itself.
        int count = unpackStrings("", 11, 54, strings, 0);
        unpackStrings("", 24, 22, strings, count);
        // Both arrays must be assigned before the first decrypt call, which reads ENCRYPTED and
        // writes DECODED at the same index.
        ENCRYPTED = strings;
        DECODED = new String[21];
    }

    /**
     * Builds a key stroke from a decoded description and passes it to a reflective call that
     * returns a Set, then installs that set as the area's forward traversal keys; the backward
     * keys follow the same path. Only the low 32 bits of the key reach decrypt, because of the int
     * cast.
     */
    public static void applyFocusTraversalKeys(long codeWithMe$Key, JTextArea textArea) {
        Set forward = (Set) invoke(null, ReflectionBridge.args(KeyStroke.getKeyStroke(decrypt(-1679662050 + -(char) -17578,
                -1679662050 + -(char) -17400, (int) codeWithMe$Key))), 8206664207886543685L, codeWithMe$Key);
        textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward);
        Set backward = (Set) invoke(null, ReflectionBridge.args(KeyStroke.getKeyStroke(decrypt(-1679662050 + -(char) -17579,
                -1679662050 + -(char) -24008, (int) codeWithMe$Key))), 8206664207886543685L, codeWithMe$Key);
        textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward);
    }

    /**
     * Builds one key per step by XORing the caller's key with a constant, so each reflective call
     * gets its own key. The first call turns title and content into a NotificationPayload. With a
     * non-negative key and no payload, the plain text is shown with an identity customizer.
     * Otherwise settings, title and content are read from the payload, and the type comes from the
     * settings.
     */
    public static void showNotification(@NlsContexts.NotificationTitle String title, long codeWithMe$Key,
            @NlsContexts.NotificationContent String content, NotificationType notificationType) {
        long loadKey = codeWithMe$Key ^ 0x2d93ba2209b9L;
        long notifyKey = codeWithMe$Key ^ 0x347148e2a46aL;
        long settingsKey = codeWithMe$Key ^ 0xd1c9199ee29L;
        long titleKey = codeWithMe$Key ^ 0x286a5e164bd4L;
        long contentKey = codeWithMe$Key ^ 0x1e6a56bbd78fL;
        long typeKey = codeWithMe$Key ^ 0x463378a06f12L;
        // Read once into a local, so a concurrent setFlowGuard cannot switch branches halfway
        // through this call.
        int[] guard = flowGuard();
        NotificationPayload payload = (NotificationPayload) invoke(null,
                ReflectionBridge.args(title, loadKey, content), -2959970551458581954L, codeWithMe$Key);

        Object settingsSource = payload;
        if (codeWithMe$Key >= 0L) {
            if (guard != null && payload == null) {
                // Not a structured descriptor: show the text as it is.
                invoke(null, ReflectionBridge.args(title, content, notificationType,
                        (Function<Notification, Notification>) notification -> notification, notifyKey),
                        -2958991812485490419L, codeWithMe$Key);
                return;
            }
            // The settings are read only for a non-negative key; a negative key goes straight to
            // the cast below.
            settingsSource = invoke(payload, ReflectionBridge.args(settingsKey), -2958875796139871910L, codeWithMe$Key);
        }
        NotificationSettings notificationSettings = (NotificationSettings) settingsSource;

        // Splits the key into its high 32 bits as an int, bits 16 to 31 as a short and the low 16
        // bits as an int. For example, 0x123456789ABC gives 0x1234, 0x5678 and 0x9ABC, the same
        // form that expireNotifications and runAsync rebuild.
        String payloadTitle = (String) invoke(payload, ReflectionBridge.args((int) (titleKey >>> 32),
                (short) (int) (titleKey << 32 >>> 48), (int) (titleKey << 48 >>> 48)), -2959374554383521133L, codeWithMe$Key);
        String payloadContent = (String) invoke(payload, ReflectionBridge.args(contentKey), -2959287477130396030L,
                codeWithMe$Key);

        Object typeSource = notificationSettings;
        if (codeWithMe$Key >= 0L) {
            if (guard != null && notificationSettings == null) {
                // With no settings on the payload, the type passed in by the caller is used
                // instead.
                typeSource = notificationType;
            } else {
                typeSource = invoke(notificationSettings, ReflectionBridge.args(typeKey), -2959264049617053138L,
                        codeWithMe$Key);
            }
        }
        NotificationType payloadType = (NotificationType) typeSource;

        // The customizer runs on the notification created by the reflective call. It walks the
        // payload's action sources and adds each resulting NotificationAction before the
        // notification is returned.
        invoke(null, ReflectionBridge.args(payloadTitle, payloadContent, payloadType,
                (Function<Notification, Notification>) notification -> {
                    // The lambda uses a fixed key of its own rather than capturing the caller's
                    // key.
                    long lambdaKey = 109313202414948L;
                    long actionsKey = lambdaKey ^ 0x3f6f0606eb4L;
                    long actionKey = lambdaKey ^ 0x1037af720a3dL;
                    int[] actionGuard = flowGuard();
                    Object actions = invoke(payload, ReflectionBridge.args(actionsKey), 7431926973802141647L, lambdaKey);
                    Iterator iterator = (Iterator) invoke(actions, ReflectionBridge.noArgs(), 7221314487337702787L,
                            lambdaKey);
                    while ((Boolean) invoke(iterator, ReflectionBridge.noArgs(), 7220965513536795924L, lambdaKey)) {
                        NotificationActionSource source = (NotificationActionSource) invoke(iterator,
                                ReflectionBridge.noArgs(), 7221191718529337800L, lambdaKey);
                        NotificationAction action = (NotificationAction) invoke(source,
                                ReflectionBridge.args(actionKey), 7434421668673281850L, lambdaKey);
                        Notification added = notification.addAction(action);
                        // With a null guard, the customizer stops after adding the first action.
                        if (actionGuard == null) {
                            return added;
                        }
                    }
                    return notification;
                }, notifyKey), -2958991812485490419L, codeWithMe$Key);
    }

    /**
     * Parses the XML, returning null when the root name differs from a decoded name or when
     * anything throws. With the guard set, a missing short-title child also gives null. A context
     * child picks one of several static NotificationSettings fields. An actions element, when
     * present, becomes a list of caption and URL pairs. The title argument is passed through
     * unchanged into the result.
     */
    private static NotificationPayload loadNotificationDescriptor(@NlsContexts.NotificationTitle String title,
            long codeWithMe$Key, String xmlDescriptor) {
        int[] guard = flowGuard();
        try {
            Element root = JDOMUtil.load(xmlDescriptor);
            if (!decrypt(-462414960 - 5494, -462414960 - -11773, (int) codeWithMe$Key).equals(root.getName())) {
                return null;
            }
            Namespace ns = root.getNamespace();
            // The short title is required. The description is then read from a separate child, and
            // a missing description stays null instead of failing.
            String shortenedTitle = root.getChildText(decrypt(-462414960 - 5493, 462414960 + 5184,
                    (int) codeWithMe$Key), ns);
            String description = shortenedTitle;
            if (guard != null) {
                if (description == null) {
                    return null;
                }
                description = root.getChildText(decrypt(-462414960 - 5492, 462414960 - 14176,
                        (int) codeWithMe$Key), ns);
            }

            String context = root.getChildText(decrypt(-462414960 - 5491, 462414960 - 11862,
                    (int) codeWithMe$Key), ns);
            // The first decoded context name is tested here once and reused by several branches
            // below.
            boolean matches = decrypt(-462414960 - 5490, -462414960 - -24216, (int) codeWithMe$Key).equals(context);
            NotificationSettings settings = null;
            if (guard == null) {
                if (matches) {
                    settings = (NotificationSettings) ReflectionBridge.field(-2352802167241354028L, codeWithMe$Key)
                            .get(null);
                }
                settings = null;
            } else if (codeWithMe$Key > 0L && matches) {
                settings = (NotificationSettings) ReflectionBridge.field(-2352707967963127472L, codeWithMe$Key)
                        .get(null);
            } else if (codeWithMe$Key > 0L
                    ? decrypt(-462414960 - 5489, -462414960 - -9714, (int) codeWithMe$Key).equals(context)
                    : matches) {
                settings = (NotificationSettings) ReflectionBridge.field(-2352723418069824194L, codeWithMe$Key)
                        .get(null);
            } else if (decrypt(-462414960 - 5504, -462414960 - -12606, (int) codeWithMe$Key).equals(context)) {
                settings = (NotificationSettings) ReflectionBridge.field(-2352802167241354028L, codeWithMe$Key)
                        .get(null);
            }

            Element actionsElement = root.getChild(decrypt(-462414960 - 5503, 462414960 + 280,
                    (int) codeWithMe$Key), ns);
            List links;
            if (codeWithMe$Key < 0L) {
                links = (List) actionsElement;
            } else if (actionsElement == null) {
                links = (List) invoke(null, ReflectionBridge.noArgs(), -2549059467811146883L, codeWithMe$Key);
            } else {
                links = new ArrayList<>();
                List children = actionsElement.getChildren(decrypt(-462414960 - 5502, -462414960 - -1576,
                        (int) codeWithMe$Key), ns);
                Iterator iterator = (Iterator) invoke(children, ReflectionBridge.noArgs(), -2573288799318322213L,
                        codeWithMe$Key);
                while ((Boolean) invoke(iterator, ReflectionBridge.noArgs(), -2572588463284925074L, codeWithMe$Key)) {
                    Element action = (Element) invoke(iterator, ReflectionBridge.noArgs(), -2572538249004600910L,
                            codeWithMe$Key);
                    // With a null guard, the method returns after reading the first action's
                    // caption, with nothing added to the list.
                    String linkCaption = action.getChildText(decrypt(-462414960 - 5501, -462414960 - 1730,
                            (int) codeWithMe$Key), ns);
                    if (guard == null) {
                        return new NotificationDescriptor(settings, description, title, shortenedTitle, links);
                    }
                    // An action lacking either a caption or a URL is skipped, not rejected, so an
                    // element with no usable actions still gives an empty list.
                    if (linkCaption != null) {
                        String linkUrl = action.getChildText(decrypt(-462414960 - 5500, 462414960 - 6588,
                                (int) codeWithMe$Key), ns);
                        if (linkUrl != null) {
                            invoke(links, ReflectionBridge.args(new LinkItem2(linkCaption, linkUrl)),
                                    -2574706597355158990L, codeWithMe$Key);
                        }
                    }
                }
                if (guard == null) {
                    links = (List) invoke(null, ReflectionBridge.noArgs(), -2549059467811146883L, codeWithMe$Key);
                }
            }

            return new NotificationDescriptor(settings, description, title, shortenedTitle, links);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Asks the client for a boolean, stored as level 1 or 0. When it is true, an integer level is
     * read from the payload and may lead to an in-product dialog instead of a balloon. Trace with
     * a positive key: a false client answer skips the dialog and goes to the balloon. A true
     * answer with level 2 and the dialog enabled schedules the dialog and returns.
     */
    public static void showInProductNotification(ClientResult client, long codeWithMe$Key, NotificationPayload payload) {
        long enabledKey = codeWithMe$Key ^ 0x6f3e94f18e6cL;
        long levelKey = codeWithMe$Key ^ 0xb82e9a87823L;
        long titleKey = codeWithMe$Key ^ 0x3db9cf96f088L;
        long contentKey = codeWithMe$Key ^ 0xbb9c73b6cd3L;
        long settingsKey = codeWithMe$Key ^ 0x18cf00195575L;
        long typeKey = codeWithMe$Key ^ 0x53e0e920d44eL;
        long notifyKey = codeWithMe$Key ^ 0x21a2d9621f36L;
        int[] guard = flowGuard();
        int level = (Boolean) invoke(client, ReflectionBridge.args(enabledKey), 7909110514793032566L, codeWithMe$Key)
                ? 1 : 0;

        Object title = payload;
        if (guard == null || level == 0 || codeWithMe$Key > 0L) {
            if (guard == null || level != 0) {
                if (guard != null) {
                    level = (Integer) invoke(payload, ReflectionBridge.args(levelKey), 7904758006891821392L,
                            codeWithMe$Key);
                }
                // With a negative key, any non-zero level shows the dialog. Otherwise the level
                // must be non-negative and the dialog class must report itself enabled.
                boolean showDialog = codeWithMe$Key >= 0L
                        ? level >= 0 && InProductNotificationDialog.enabled()
                        : level != 0;
                if (showDialog) {
                    // The dialog work is handed to the application with a non-modal state, and the
                    // dialog is built with a null parent. Its id comes from the payload and its
                    // timestamp from a no-argument reflective call.
                    invoke(ApplicationManager.getApplication(), ReflectionBridge.args((Runnable) () -> {
                        long dialogKey = 69550914197913L;
                        int dialogId = (Integer) invoke(payload, ReflectionBridge.args(dialogKey ^ 0x3e644c0dce41L),
                                -2607194544653758670L, dialogKey);
                        long timestamp = (Long) invoke(null, ReflectionBridge.noArgs(), -2859568394471820327L,
                                dialogKey);
                        InProductNotificationDialog dialog = new InProductNotificationDialog(null, dialogId, timestamp);
                        dialog.show();
                        dialog.handleAction();
                    }, ModalityState.nonModal()), 7938946263479509070L, codeWithMe$Key);
                    // Returning here keeps the balloon from also being shown after the dialog was
                    // scheduled.
                    if (guard != null) {
                        return;
                    }
                }
            }
            title = invoke(payload, ReflectionBridge.args((int) (titleKey >>> 32),
                    (short) (int) (titleKey << 32 >>> 48), (int) (titleKey << 48 >>> 48)), 7904421347842019791L,
                    codeWithMe$Key);
        }

        // The balloon's content and settings come from the payload, and its type from those
        // settings. Unlike showNotification, there is no fallback type when the settings are null.
        Object content = invoke(payload, ReflectionBridge.args(contentKey), 7904497275343324638L, codeWithMe$Key);
        Object settings = invoke(payload, ReflectionBridge.args(settingsKey), 7904912392861272582L, codeWithMe$Key);
        Object type = invoke(settings, ReflectionBridge.args(typeKey), 7904521948380356978L, codeWithMe$Key);
        invoke(null, ReflectionBridge.args(title, content, type,
                (Function<Notification, Notification>) notification -> {
                    long lambdaKey = 26415768338407L;
                    long actionsKey = lambdaKey ^ 0x789be085f437L;
                    long actionKey = lambdaKey ^ 0x6b5abf9790beL;
                    int[] actionGuard = flowGuard();
                    Object actions = invoke(payload, ReflectionBridge.args(actionsKey), -170862621049008820L, lambdaKey);
                    Iterator iterator = (Iterator) invoke(actions, ReflectionBridge.noArgs(), -93387943292383488L,
                            lambdaKey);
                    while ((Boolean) invoke(iterator, ReflectionBridge.noArgs(), -93029072139882601L, lambdaKey)) {
                        NotificationActionSource source = (NotificationActionSource) invoke(iterator,
                                ReflectionBridge.noArgs(), -92982439201565877L, lambdaKey);
                        NotificationAction action = (NotificationAction) invoke(source,
                                ReflectionBridge.args(actionKey), -166874583249893959L, lambdaKey);
                        Notification added = notification.addAction(action);
                        if (actionGuard == null) {
                            return added;
                        }
                    }
                    return notification;
                }, notifyKey), 7904830323366814289L, codeWithMe$Key);
    }

    /**
     * Hands the application a task that first expires earlier ExpirableNotifications and then
     * posts a new one. The split key and predicate follow the argument order of
     * expireNotifications. The new notification is built from the arguments and passed through
     * expirer, and the result is posted on the notification bus.
     */
    public static void notifyFiltered(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content, NotificationType type, Function expirer,
            long codeWithMe$Key) {
        invoke(null, ReflectionBridge.args(codeWithMe$Key ^ 0x5b8f20f168c5L, (ApplicationTask) application -> {
            long taskKey = 2127889296423L;
            long expireKey = taskKey ^ 0x2ca7479042edL;
            long notificationKey = taskKey ^ 0x7b4087cfedfdL;
            // Expire earlier notifications with the same type, title and content.
            invoke(null, ReflectionBridge.args((int) (expireKey >>> 32), (short) (int) (expireKey << 32 >>> 48),
                    (int) (expireKey << 48 >>> 48), (Predicate<Notification>) candidate -> {
                        long predicateKey = 78091101609444L;
                        // With a null guard, only the types are compared, so notifications with
                        // other titles or content are expired too.
                        int[] guard = flowGuard();
                        boolean matches = (Boolean) invoke(null, ReflectionBridge.args(type, candidate.getType()),
                                2045107979476689795L, predicateKey);
                        if (guard != null) {
                            matches = matches
                                    && (Boolean) invoke(null, ReflectionBridge.args(title, candidate.getTitle()),
                                    2045107979476689795L, predicateKey)
                                    && (Boolean) invoke(null, ReflectionBridge.args(content, candidate.getContent()),
                                    2045107979476689795L, predicateKey);
                        }
                        return matches;
                    }), -1266303194451229535L, taskKey);
            // The expirer may return a different object than it was given, but the result must be
            // a Notification, or the cast below fails.
            Object shown = invoke(expirer, ReflectionBridge.args(new ExpirableNotification(title, content,
                    notificationKey, type)), -1310765931292780893L, taskKey);
            Notifications.Bus.notify((Notification) shown);
        }), 8151198714707673081L, codeWithMe$Key);
    }

    /**
     * Rebuilds the long key from its three parts, then walks a snapshot array of the registered
     * ExpirableNotifications. The predicate is called reflectively and each match is expired.
     */
    public static void expireNotifications(int keyHigh, short keyMid, int keyLow, Predicate matches) {
        // Masking through the shifts drops the sign bits of the short and low int. For example,
        // 0x1234, (short) 0x5678 and 0x9ABC rebuild to 0x123456789ABC, even when the short is
        // negative.
        long codeWithMe$Key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        int[] guard = flowGuard();
        ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
                .getNotificationsOfType(ExpirableNotification.class, null);
        int index = 0;
        while (index < notifications.length) {
            ExpirableNotification notification = notifications[index];
            // The index only advances while the low key part is positive.
            if (keyLow > 0) {
                if (guard == null) {
                    break;
                }
                if ((Boolean) invoke(matches, ReflectionBridge.args(notification), -5823429859070963214L,
                        codeWithMe$Key)) {
                    notification.expire();
                }
                index++;
            }
            if (guard == null) {
                break;
            }
        }
    }

    /**
     * Rebuilds the key, then packs the consumer and dispose action into one pair so that the
     * reflective call gets them as a single argument.
     */
    public static void registerConsumer(Consumer consumer, int keyHigh, Runnable onDispose, short keyMid, int keyLow) {
        long codeWithMe$Key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        invoke(null, ReflectionBridge.args(codeWithMe$Key ^ 0x7497b209e4a8L, new ConsumerRunnablePair(consumer,
                onDispose)), -183575475636014188L, codeWithMe$Key);
    }

    /**
     * Defers the task until the application exists and has reached APP_READY. A non-positive key
     * returns at once, without scheduling anything. The check runs later on the Swing event
     * thread. A retry goes through a reflective call with the delay, a key and a runnable, and
     * that runnable passes a key and the task back on.
     */
    public static void runWhenAppReady(long codeWithMe$Key, @NotNull ApplicationTask task) {
        if (codeWithMe$Key <= 0L) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            long readyKey = 99561046236381L;
            long retryKey = readyKey ^ 0x2298e485b911L;
            long disposedKey = readyKey ^ 0x3f3eb4b629d8L;
            int[] readyGuard = flowGuard();
            Application app = ApplicationManager.getApplication();
            if (readyGuard == null || app == null || !LoadingState.APP_READY.isOccurred()) {
                // Try again later: after a longer delay while there is no application yet.
                invoke(null, ReflectionBridge.args(app == null ? 3000L : 100L, retryKey, (Runnable) () -> {
                    long retryCallKey = 15221235055946L;
                    invoke(null, ReflectionBridge.args(retryCallKey ^ 0x7d5d31f0e542L, task), -244946067881921922L,
                            retryCallKey);
                }), 6815951180958676778L, readyKey);
                if (readyGuard != null) {
                    return;
                }
            }
            // A disposed application still runs the task, but the task is given a derived long
            // instead of the application.
            if (app.isDisposed()) {
                invoke(task, ReflectionBridge.args(disposedKey), 6816138578133443397L, readyKey);
                if (readyGuard != null) {
                    return;
                }
            }
            // The normal path: the task receives the live application.
            invoke(task, ReflectionBridge.args(app), 6835341265550365251L, readyKey);
        });
    }

    /**
     * Rebuilds the key and submits the task to the application's pooled executor once the
     * application is ready and present. Otherwise it schedules a retry after 3000 ms, passing the
     * task and a fixed split key in this method's argument order. With the guard set, a negative
     * high part does nothing at all, since runNow stays false. A ready application with a negative
     * low part also returns.
     */
    public static void runAsync(int keyHigh, short keyMid, @NotNull Runnable task, int keyLow) {
        long codeWithMe$Key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        int[] guard = flowGuard();
        boolean runNow = false;
        // Trace: high part 5, APP_READY reached, low part 7, application present. runNow is true,
        // no retry is scheduled, and the task goes to the executor.
        if (keyHigh >= 0) {
            if (LoadingState.APP_READY.isOccurred()) {
                Application app = ApplicationManager.getApplication();
                if (keyLow < 0) {
                    return;
                }
                runNow = app != null;
            }
            if (!runNow) {
                // Not ready yet: try again in three seconds.
                invoke(AppExecutorUtil.getAppScheduledExecutorService(), ReflectionBridge.args((Runnable) () -> {
                    long retryKey = 59203607767072L;
                    long nextKey = retryKey ^ 0x5b1d12c58c5L;
                    invoke(null, ReflectionBridge.args((int) (nextKey >>> 32), (short) (int) (nextKey << 32 >>> 48),
                            task, (int) (nextKey << 48 >>> 48)), -6166846966287308538L, retryKey);
                }, 3000L, TimeUnit.MILLISECONDS), -1056407101039473835L, codeWithMe$Key);
            }
        }
        if (!runNow && guard != null) {
            return;
        }
        invoke(AppExecutorUtil.getAppExecutorService(), ReflectionBridge.args(task), -1031433711681785218L,
                codeWithMe$Key);
    }

    /**
     * Runs the runnable when the application starts, or at once if it is already disposed. A
     * non-positive middle part returns without scheduling. Before APP_READY, or when the
     * application is missing, it retries after 3000 ms with the same runnable and a fixed split
     * key.
     */
    public static void runWhenAppStarted(@NotNull Runnable runnable, int keyHigh, short keyMid, int keyLow) {
        long codeWithMe$Key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long scheduleKey = codeWithMe$Key ^ 0x316276b5d2f3L;
        if (keyMid <= 0) {
            return;
        }
        boolean retry = !LoadingState.APP_READY.isOccurred();
        Application app = null;
        if (!retry) {
            app = ApplicationManager.getApplication();
            // With a negative low part, a ready state is taken as enough, and no null check is
            // made on the application.
            if (keyLow < 0) {
                app = ApplicationManager.getApplication();
            } else {
                retry = app == null;
            }
        }
        if (retry) {
            invoke(null, ReflectionBridge.args(3000L, scheduleKey, (Runnable) () -> {
                long retryKey = 68809198025513L;
                long nextKey = retryKey ^ 0x77e2ad350c16L;
                invoke(null, ReflectionBridge.args(runnable, (int) (nextKey >>> 32),
                        (short) (int) (nextKey << 32 >>> 48), (int) (nextKey << 48 >>> 48)), 4220399659356098381L,
                        retryKey);
            }), 3851998825971604680L, codeWithMe$Key);
            return;
        }
        // A disposed application cannot deliver lifecycle events, so the runnable is run directly
        // on the calling thread.
        if (keyHigh >= 0 && app.isDisposed()) {
            runnable.run();
            return;
        }
        // Otherwise the runnable is wrapped in a listener on the application lifecycle topic,
        // which decides when it runs.
        app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableAppListener(runnable));
    }

    /**
     * Returns whatever boolean the reflective call returns for the runnable under a non-modal
     * state.
     */
    public static boolean invokeLaterNonModal(long codeWithMe$Key, Runnable runnable) {
        return (Boolean) invoke(null, ReflectionBridge.args(codeWithMe$Key ^ 0x68d0720ed342L, runnable,
                ModalityState.nonModal()), 8903334452026596732L, codeWithMe$Key);
    }

    /**
     * The result starts as TRUE and is changed only on the event thread. invokeAndWaitIfNeeded
     * blocks until the lambda finishes, so the read afterwards sees any change. With the guard
     * set, false means the runnable was skipped because the current modality does not accept the
     * requested state; with no application, the runnable always runs.
     */
    public static boolean invokeAndWaitInState(long codeWithMe$Key, @NotNull Runnable runnable,
            @NotNull ModalityState state) {
        long resultKey = codeWithMe$Key ^ 0x26236f3c0fcaL;
        long readKey = codeWithMe$Key ^ 0x31b718e0cb9L;
        ChainResult result = new ChainResult<>(resultKey, Boolean.TRUE);
        EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
            long edtKey = 39148538222351L;
            long storeKey = edtKey ^ 0x59ae458b9b59L;
            int[] edtGuard = flowGuard();
            Application application = ApplicationManager.getApplication();
            if (application != null && !ModalityState.current().accepts(state)) {
                // With a null guard, FALSE is stored and the runnable still runs.
                invoke(result, ReflectionBridge.args(Boolean.FALSE, storeKey), -3089336787097831665L, edtKey);
                if (edtGuard != null) {
                    return;
                }
            }
            runnable.run();
        });
        return (Boolean) invoke(result, ReflectionBridge.args(readKey), -6118070276181296757L, codeWithMe$Key);
    }

    /**
     * Replacing this with null switches every later call onto the alternative branches. Calls
     * already running keep the value they read on entry.
     */
    public static void setFlowGuard(int[] guard) {
        flowGuard = guard;
    }

    public static int[] flowGuard() {
        return flowGuard;
    }

    // Resolves a reflective call from its id and key and passes on whatever the target throws.
    private static Object invoke(Object target, Object[] arguments, long methodId, long codeWithMe$Key) {
        try {
            // Both the id and the caller's key go into the lookup, and the same id appears with
            // different keys at different call sites.
            Method method = ReflectionBridge.method(methodId, codeWithMe$Key);
            try {
                return method.invoke(target, arguments);
            } catch (InvocationTargetException e) {
                // Unwrapping means callers see the target's own exception rather than the
                // reflection wrapper.
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Checked exceptions leave through here without being declared or wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Splits the packed table into length-prefixed chunks and unmasks each of them.
    private static int unpackStrings(String packed, int firstLength, int seed, String[] into, int count) {
        // After the first chunk, each chunk is preceded by one character that holds its length.
        // position steps past that character before the next substring is taken.
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = packed.substring(position, position + length).toCharArray();
            int i = 0;
            do {
                // The mask repeats every seven characters. For example, at index 8 with seed 54,
                // the character is XORed with 54 ^ CHUNK_MASKS[1], which is 54 ^ 50 = 4.
                chars[i] = (char) (chars[i] ^ (seed ^ CHUNK_MASKS[i % 7]));
                i++;
            } while (i < chars.length);
            into[count++] = new String(chars).intern();
            position += length;
            // The loop ends when a chunk reaches the end of the table. It returns the next free
            // slot, which the second unpack call starts from.
            if (position >= packed.length()) {
                return count;
            }
            length = packed.charAt(position);
            position++;
        }
    }

    /**
     * Picks a table entry from the selector and key, then decodes it with two running byte keys,
     * one for even positions and one for odd. The key makes both the index and the decoding depend
     * on the caller, so the same selector with a different key reaches a different entry.
     */
    private static String decrypt(int selector, int seed, int key) {
        // Only the low 16 bits of the mix are used as the index, and that index must fall within
        // the 21 table entries.
        int index = (selector ^ key ^ 0xffffdb06) & 0xffff;
        if (DECODED[index] == null) {
            char[] chars = ENCRYPTED[index].toCharArray();
            // The low byte of the entry's first character picks a shift from SHIFT_TABLE, and the
            // shift is taken off both starting keys.
            int shift = SHIFT_TABLE[chars[0] & 0xff];
            int mixed = seed ^ key;
            // Subtraction wraps into the range 0 to 255. For example, mixed 0x1234 with shift 0x40
            // gives an even key of 0x34 - 0x40 + 256 = 244 and an odd key of 0x12 - 0x40 + 256 =
            // 210.
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    // Rotates the byte right by three and folds in the decoded character, so each
                    // output depends on every earlier character of the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            DECODED[index] = new String(chars).intern();
        }
        return DECODED[index];
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is thrown as
     * it is. The declared RuntimeException return value is never produced; it only lets callers
     * write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
