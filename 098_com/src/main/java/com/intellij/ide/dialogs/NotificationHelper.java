package com.intellij.ide.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.NotificationActionProvider;
import com.intellij.ide.remote.NotificationData;
import com.intellij.ide.remote.NotificationGroupInfo;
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
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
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

import com.jetbrains.codeWithMe.model.ReflectionAccessor;
import com.jetbrains.remote.util.ValueHolder;

/**
 * Shows notifications and schedules work once the application is ready.
 * Most calls go through methods and fields that {@link ReflectionAccessor} resolves from numeric keys.
 */
public final class NotificationHelper {

    private static final String[] encodedStrings;

    private static final String[] decodedStrings;

    static {
        String[] table = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        int offset = -1;
        int seed = 9;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 12;
                        break;
                    case 1:
                        mask = 32;
                        break;
                    case 2:
                        mask = 17;
                        break;
                    case 3:
                        mask = 21;
                        break;
                    case 4:
                        mask = 31;
                        break;
                    case 5:
                        mask = 39;
                        break;
                    default:
                        mask = 62;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            // second block of the string table
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            offset = -1;
            seed = 123;
            lastPart = true;
        }
        encodedStrings = table;
        decodedStrings = new String[21];
    }

    public static void applyFocusTraversalKeys(JTextArea area, long key) {
        try {
            Object[] forwardArgs = ReflectionAccessor.args(KeyStroke.getKeyStroke(lookupString(-117307650 + -(char) -27720,
                    -117438720 - -(char) -797, (int) key)));
            Method forwardMethod = ReflectionAccessor.method(5838518260510409402L, key);
            Set forwardKeys;
            try {
                forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            area.setFocusTraversalKeys(java.awt.KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
            Object[] backwardArgs = ReflectionAccessor.args(KeyStroke.getKeyStroke(lookupString(-117307650 + -(char) -27721,
                    -117307650 + -(char) -25844, (int) key)));
            Method backwardMethod = ReflectionAccessor.method(5838518260510409402L, key);
            Set backwardKeys;
            try {
                backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            area.setFocusTraversalKeys(java.awt.KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void showNotification(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content, long key, NotificationType type) {
        try {
            long parseKey = key ^ 0x7af94e35c2efL;
            int keyHigh = (int) (parseKey >>> 48);
            int keyMid = (int) (parseKey << 16 >>> 32);
            int keyLow = (int) (parseKey << 48 >>> 48);
            long showKey = key ^ 0x5e900745a88eL;
            long groupKey = key ^ 0x313ba6af4e5cL;
            long titleKey = key ^ 0x1065f4718b58L;
            long contentKey = key ^ 0x7797cbe1eb4bL;
            long typeKey = key ^ 0x6b32d009fa49L;
            boolean isDebug = FeatureFlags.isDebug();
            Object[] parseArgs = ReflectionAccessor.args(title, (char) keyHigh, keyMid, content, keyLow);
            Method parseMethod = ReflectionAccessor.method(-2813408427943937700L, key);
            NotificationData notificationData;
            try {
                notificationData = (NotificationData) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // plain text: show it as it is
            if (key >= 0L && !isDebug && notificationData == null) {
                Object[] showArgs = ReflectionAccessor.args(title, content, type,
                        (Function<Notification, Notification>) notification -> notification, showKey);
                Method showMethod = ReflectionAccessor.method(-2848557449180485394L, key);
                try {
                    showMethod.invoke(null, showArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object group = notificationData;
            if (key >= 0L) {
                Object[] groupArgs = ReflectionAccessor.args(groupKey);
                Method groupMethod = ReflectionAccessor.method(-2848689234082994502L, key);
                try {
                    group = groupMethod.invoke(notificationData, groupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            NotificationGroupInfo groupInfo = (NotificationGroupInfo) group;
            Object[] titleArgs = ReflectionAccessor.args(titleKey);
            Method titleMethod = ReflectionAccessor.method(-2848838239993795396L, key);
            String notificationTitle;
            try {
                notificationTitle = (String) titleMethod.invoke(notificationData, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionAccessor.args(contentKey);
            Method contentMethod = ReflectionAccessor.method(-2848744906345328877L, key);
            String notificationContent;
            try {
                notificationContent = (String) contentMethod.invoke(notificationData, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            NotificationType notificationType;
            if (key >= 0L && !isDebug && groupInfo == null) {
                notificationType = type;
            } else {
                Object typeValue = groupInfo;
                if (key >= 0L) {
                    Object[] typeArgs = ReflectionAccessor.args(typeKey);
                    Method typeMethod = ReflectionAccessor.method(-2848598323056911424L, key);
                    try {
                        typeValue = typeMethod.invoke(groupInfo, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                notificationType = (NotificationType) typeValue;
            }
            Object[] notifyArgs = ReflectionAccessor.args(notificationTitle, notificationContent, notificationType,
                    (Function<Notification, Notification>) notification -> {
                try {
                    long actionsKey = 127402718023843L;
                    long listKey = actionsKey ^ 0x57f2f2214ff9L;
                    long actionKey = actionsKey ^ 0x7aab2f607e75L;
                    boolean isDebugNow = FeatureFlags.isDebug();
                    Object[] listArgs = ReflectionAccessor.args(listKey);
                    Method listMethod = ReflectionAccessor.method(5894401076907761441L, actionsKey);
                    Object actions;
                    try {
                        actions = listMethod.invoke(notificationData, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionAccessor.noArgs();
                    Method iteratorMethod = ReflectionAccessor.method(5900821243981320097L, actionsKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = ReflectionAccessor.noArgs();
                        Method hasNextMethod = ReflectionAccessor.method(5900675373243652206L, actionsKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = ReflectionAccessor.noArgs();
                        Method nextMethod = ReflectionAccessor.method(5900590410152355136L, actionsKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        NotificationActionProvider provider = (NotificationActionProvider) next;
                        Object[] actionArgs = ReflectionAccessor.args(actionKey);
                        Method actionMethod = ReflectionAccessor.method(5894582763668118887L, actionsKey);
                        NotificationAction action;
                        try {
                            action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Notification withAction = notification.addAction(action);
                        if (isDebugNow) {
                            return withAction;
                        }
                    }
                    return notification;
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, showKey);
            Method notifyMethod = ReflectionAccessor.method(-2848557449180485394L, key);
            try {
                notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static NotificationData parseNotificationXml(@NlsContexts.NotificationTitle String title, char keyHigh,
            int keyMid, String xml, int keyLow) {
        @NlsSafe long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        boolean isDebug = FeatureFlags.isDebug();
        try {
            Element root = JDOMUtil.load(xml);
            if (lookupString(1193392350 - (char) -32634, 1193392350 - 19986, (int) key).equals(root.getName())) {
                Namespace namespace = root.getNamespace();
                String primaryText = root.getChildText(lookupString(1193392350 - (char) -32635,
                        -1193392350 - -(char) -30193, (int) key), namespace);
                String text = primaryText;
                if (!isDebug) {
                    if (text == null) {
                        return null;
                    }
                    text = root.getChildText(lookupString(1193392350 - (char) -32640, 1193392350 - (char) -32580,
                            (int) key), namespace);
                }
                String groupName = root.getChildText(lookupString(1193392350 - (char) -32641, -1193392350 - -25989,
                        (int) key), namespace);
                NotificationGroupInfo groupInfo;
                if (isDebug) {
                    if (lookupString(1193392350 - (char) -32638, -1193392350 - -(char) -29704, (int) key)
                            .equals(groupName)) {
                        groupInfo = (NotificationGroupInfo) ReflectionAccessor.field(1881602564562806837L, key)
                                .get(null);
                    }
                    groupInfo = null;
                } else if (lookupString(1193392350 - (char) -32638, -1193392350 - -(char) -29704, (int) key)
                        .equals(groupName)) {
                    groupInfo = (NotificationGroupInfo) ReflectionAccessor.field(1881224767652890379L, key).get(null);
                } else if (lookupString(1193392350 - (char) -32639, 1193392350 - (char) -30565, (int) key)
                        .equals(groupName)) {
                    groupInfo = (NotificationGroupInfo) ReflectionAccessor.field(1881525859466380135L, key).get(null);
                } else if (lookupString(1193392350 - (char) -32628, 1193392350 - (char) -31312, (int) key)
                        .equals(groupName)) {
                    groupInfo = (NotificationGroupInfo) ReflectionAccessor.field(1881602564562806837L, key).get(null);
                } else {
                    groupInfo = null;
                }
                Element actionsElement = root.getChild(lookupString(1193392350 - (char) -32629,
                        1193392350 - (char) -32448, (int) key), namespace);
                List actions;
                collect: {
                    if (actionsElement != null) {
                        actions = new ArrayList<>();
                        List children = actionsElement.getChildren(lookupString(1193392350 - (char) -32626,
                                -1193392350 - -(char) -20211, (int) key), namespace);
                        Object[] iteratorArgs = ReflectionAccessor.noArgs();
                        Method iteratorMethod = ReflectionAccessor.method(1921589557112869049L, key);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        while (true) {
                            Object[] hasNextArgs = ReflectionAccessor.noArgs();
                            Method hasNextMethod = ReflectionAccessor.method(1922877779808097058L, key);
                            boolean hasNext;
                            try {
                                hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!hasNext) {
                                break;
                            }
                            Object[] nextArgs = ReflectionAccessor.noArgs();
                            Method nextMethod = ReflectionAccessor.method(1922786821005405708L, key);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Element actionXml = (Element) next;
                            String actionName = actionXml.getChildText(lookupString(1193392350 - (char) -32627,
                                    -1193392350 - -23942, (int) key), namespace);
                            if (isDebug) {
                                break collect;
                            }
                            if (actionName == null) {
                                continue;
                            }
                            String actionTitle = actionXml.getChildText(lookupString(1193392350 - (char) -32632,
                                    1193392350 - 17845, (int) key), namespace);
                            if (keyLow > 0 && actionTitle != null) {
                                Object[] addArgs = ReflectionAccessor.args(new KeyValuePair(actionName, actionTitle));
                                Method addMethod = ReflectionAccessor.method(1912480218107741052L, key);
                                try {
                                    addMethod.invoke(actions, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        if (keyLow < 0 || !isDebug) {
                            break collect;
                        }
                    }
                    Object[] emptyArgs = ReflectionAccessor.noArgs();
                    Method emptyMethod = ReflectionAccessor.method(1912525672756708023L, key);
                    try {
                        actions = (List) emptyMethod.invoke(null, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return new NotificationSpec(groupInfo, text, title, primaryText, actions);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void showExpiringNotification(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content, NotificationType type, Function function, long key) {
        try {
            Object[] callbackArgs = ReflectionAccessor.args((ApplicationCallback) application -> {
                try {
                    long notifyKey = 44255006956684L;
                    long expireKey = notifyKey ^ 0x4d6874219057L;
                    long notificationKey = notifyKey ^ 0x74214391ddedL;
                    Object[] expireArgs = ReflectionAccessor.args((Predicate<Notification>) notification -> {
                        try {
                            long matchKey = 93086104781148L;
                            boolean strict = FeatureFlags.isStrict();
                            Object[] typeArgs = ReflectionAccessor.args(type, notification.getType());
                            Method typeMethod = ReflectionAccessor.method(-9169014016290266425L, matchKey);
                            boolean matches;
                            try {
                                matches = (Boolean) typeMethod.invoke(null, typeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!strict) {
                                return matches;
                            }
                            if (!matches) {
                                return false;
                            }
                            Object[] titleArgs = ReflectionAccessor.args(title, notification.getTitle());
                            Method titleMethod = ReflectionAccessor.method(-9169014016290266425L, matchKey);
                            try {
                                matches = (Boolean) titleMethod.invoke(null, titleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!matches) {
                                return false;
                            }
                            Object[] contentArgs = ReflectionAccessor.args(content, notification.getContent());
                            Method contentMethod = ReflectionAccessor.method(-9169014016290266425L, matchKey);
                            try {
                                matches = (Boolean) contentMethod.invoke(null, contentArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            return matches;
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }, expireKey);
                    Method expireMethod = ReflectionAccessor.method(2123633519707045093L, notifyKey);
                    try {
                        expireMethod.invoke(null, expireArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] createArgs = ReflectionAccessor.args(
                            new ExpiringNotification(title, content, notificationKey, type));
                    Method applyMethod = ReflectionAccessor.method(2096365548760000795L, notifyKey);
                    Object created;
                    try {
                        created = applyMethod.invoke(function, createArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Notifications.Bus.notify((Notification) created);
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, key ^ 0x2aed2d5cf604L);
            Method invokeMethod = ReflectionAccessor.method(8073424745695431833L, key);
            try {
                invokeMethod.invoke(null, callbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void expireNotifications(Predicate predicate, long key) {
        try {
            boolean isDebug = FeatureFlags.isDebug();
            ExpiringNotification[] notifications = NotificationsManager.getNotificationsManager()
                    .getNotificationsOfType(ExpiringNotification.class, null);
            int i = 0;
            while (i < notifications.length) {
                ExpiringNotification notification = notifications[i];
                if (key >= 0L && !isDebug) {
                    Object[] testArgs = ReflectionAccessor.args(notification);
                    Method testMethod = ReflectionAccessor.method(-8267943814255884678L, key);
                    boolean matches;
                    try {
                        matches = (Boolean) testMethod.invoke(predicate, testArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (matches) {
                        notification.expire();
                    }
                    i++;
                }
                if (isDebug) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void scheduleConsumer(long key, Consumer consumer, Runnable runnable) {
        try {
            Object[] poolArgs = ReflectionAccessor.args(new ConsumerTask(consumer, runnable), key ^ 0x61db1e8e917aL);
            Method poolMethod = ReflectionAccessor.method(1690215720997366759L, key);
            try {
                poolMethod.invoke(null, poolArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void invokeWithApplication(@NotNull ApplicationCallback callback, long key) {
        try {
            boolean strict = FeatureFlags.isStrict();
            if (key < 0L) {
                return;
            }
            if (strict && callback == null) {
                Object[] errorArgs = ReflectionAccessor.args(0);
                Method errorMethod = ReflectionAccessor.method(-8755549549431471133L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SwingUtilities.invokeLater(() -> {
                try {
                    long laterKey = 55714120496976L;
                    long retryKey = laterKey ^ 0x2e2e6bdcc2eeL;
                    long disposedKey = laterKey ^ 0x2e8b67bbaec7L;
                    int disposedHigh = (int) (disposedKey >>> 48);
                    int disposedMid = (int) (disposedKey << 16 >>> 32);
                    int disposedLow = (int) (disposedKey << 48 >>> 48);
                    boolean strictCheck = FeatureFlags.isStrict();
                    Application application = ApplicationManager.getApplication();
                    // not ready yet: try again later, sooner once the application exists
                    if (!strictCheck || application == null || !LoadingState.APP_READY.isOccurred()) {
                        Object[] retryArgs = ReflectionAccessor.args(application == null ? 3000L : 100L, retryKey,
                                (Runnable) () -> {
                            try {
                                long rescheduleKey = 103382013321779L;
                                Object[] rescheduleArgs = ReflectionAccessor.args(callback,
                                        rescheduleKey ^ 0x2487a323a5b9L);
                                Method rescheduleMethod = ReflectionAccessor.method(2573700957577223972L, rescheduleKey);
                                try {
                                    rescheduleMethod.invoke(null, rescheduleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                        Method retryMethod = ReflectionAccessor.method(8549249545547555812L, laterKey);
                        try {
                            retryMethod.invoke(null, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (strictCheck) {
                            return;
                        }
                    }
                    if (application.isDisposed()) {
                        Object[] disposedArgs = ReflectionAccessor.args((char) disposedHigh, disposedMid, disposedLow);
                        Method disposedMethod = ReflectionAccessor.method(8549356216458790294L, laterKey);
                        try {
                            disposedMethod.invoke(callback, disposedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (strictCheck) {
                            return;
                        }
                    }
                    Object[] callArgs = ReflectionAccessor.args(application);
                    Method callMethod = ReflectionAccessor.method(8568786054002718397L, laterKey);
                    try {
                        callMethod.invoke(callback, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void executeOnPool(@NotNull long key, @NotNull Runnable runnable) {
        try {
            boolean isDebug = FeatureFlags.isDebug();
            if (key >= 0L && runnable == null) {
                Object[] errorArgs = ReflectionAccessor.args(1);
                Method errorMethod = ReflectionAccessor.method(9145540790212934518L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            run: {
                LoadingState state = LoadingState.APP_READY;
                if (key > 0L) {
                    if (state.isOccurred() && ApplicationManager.getApplication() != null) {
                        break run;
                    }
                    ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
                    Object[] scheduleArgs = ReflectionAccessor.args((Runnable) () -> {
                        try {
                            long retryKey = 24235484253506L;
                            Object[] retryArgs = ReflectionAccessor.args(retryKey ^ 0x1a7d83d1725dL, runnable);
                            Method retryMethod = ReflectionAccessor.method(916412507851182980L, retryKey);
                            try {
                                retryMethod.invoke(null, retryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }, 3000L, TimeUnit.MILLISECONDS);
                    Method scheduleMethod = ReflectionAccessor.method(9098444079936948717L, key);
                    try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (!isDebug) {
                    return;
                }
            }
            ExecutorService executor = AppExecutorUtil.getAppExecutorService();
            Object[] executeArgs = ReflectionAccessor.args(runnable);
            Method executeMethod = ReflectionAccessor.method(9127745827292013904L, key);
            try {
                executeMethod.invoke(executor, executeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static void runWhenAppReady(@NotNull Runnable runnable, long key) {
        try {
            long scheduleKey = key ^ 0x228621569d57L;
            boolean strict = FeatureFlags.isStrict();
            if (runnable == null) {
                Object[] errorArgs = ReflectionAccessor.args(2);
                Method errorMethod = ReflectionAccessor.method(2962610511353867392L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            schedule: {
                LoadingState state = LoadingState.APP_READY;
                if (key < 0L) {
                    return;
                }
                if (!state.isOccurred()) {
                    break schedule;
                }
                Application application = ApplicationManager.getApplication();
                if (strict) {
                    if (application == null) {
                        break schedule;
                    }
                    application = ApplicationManager.getApplication();
                    if (application.isDisposed()) {
                        runnable.run();
                        return;
                    }
                }
                application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
                        new AppReadyListener(runnable));
                return;
            }
            Object[] scheduleArgs = ReflectionAccessor.args(3000L, scheduleKey, (Runnable) () -> {
                try {
                    long retryKey = 77484690223940L;
                    Object[] retryArgs = ReflectionAccessor.args(runnable, retryKey ^ 0x787b71b99badL);
                    Method retryMethod = ReflectionAccessor.method(-5609989021252924741L, retryKey);
                    try {
                        retryMethod.invoke(null, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method scheduleMethod = ReflectionAccessor.method(2962248711746518109L, key);
            try {
                scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean invokeLaterNonModal(char keyHigh, int keyMid, int keyLow, Runnable runnable) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            Object[] invokeArgs = ReflectionAccessor.args(runnable, ModalityState.nonModal(), key ^ 0x3b20fcd363d9L);
            Method invokeMethod = ReflectionAccessor.method(-6226819659625538785L, key);
            try {
                return (Boolean) invokeMethod.invoke(null, invokeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    public static boolean invokeAndWaitIfDominates(Runnable runnable, @NotNull ModalityState state, long key) {
        try {
            long holderKey = key ^ 0x31a65e075be9L;
            long resultKey = key ^ 0x70cbda62847bL;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMid = (int) (resultKey << 16 >>> 32);
            int resultLow = (int) (resultKey << 48 >>> 48);
            if (state == null) {
                Object[] errorArgs = ReflectionAccessor.args(3);
                Method errorMethod = ReflectionAccessor.method(-3890714781404295268L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ValueHolder result = new ValueHolder<>(holderKey, Boolean.TRUE);
            EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
                try {
                    long edtKey = 85390756687483L;
                    long setKey = edtKey ^ 0x7c8894a236ecL;
                    boolean strict = FeatureFlags.isStrict();
                    Application application = ApplicationManager.getApplication();
                    if (application != null && ModalityState.current().dominates(state)) {
                        Object[] setArgs = ReflectionAccessor.args(Boolean.FALSE, setKey);
                        Method setMethod = ReflectionAccessor.method(3445048605357055844L, edtKey);
                        try {
                            setMethod.invoke(result, setArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (strict) {
                            return;
                        }
                    }
                    runnable.run();
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Object[] getArgs = ReflectionAccessor.args((char) resultHigh, resultMid, resultLow);
            Method getMethod = ReflectionAccessor.method(-3869044902537032849L, key);
            Object value;
            try {
                value = getMethod.invoke(result, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void throwArgumentError(int argIndex) {
        long key = 34058201624138L;
        boolean strict = FeatureFlags.isStrict();
        String format = lookupString(-889047810 - -6388, 889047810 - 5028, (int) key);
        Object[] formatArgs = new Object[3];
        if (strict) {
            switch (argIndex) {
                case 3:
                    formatArgs[0] = lookupString(-889047810 - -6386, -889047810 - -10719, (int) key);
                    break;
                default:
                    formatArgs[0] = lookupString(-889047810 - -6387, -889047810 - -11527, (int) key);
                    break;
            }
        }
        formatArgs[1] = lookupString(-889047810 - -6385, -889047810 - 11655, (int) key);
        if (strict) {
            switch (argIndex) {
                case 1:
                    formatArgs[2] = lookupString(-889047810 - -6383, -889047810 - -18303, (int) key);
                    break;
                case 2:
                    formatArgs[2] = lookupString(-889047810 - -6382, -889047810 - -9217, (int) key);
                    break;
                case 3:
                    formatArgs[2] = lookupString(-889047810 - -6381, 889047810 - 16335, (int) key);
                    break;
                default:
                    formatArgs[2] = lookupString(-889047810 - -6384, -889047810 - -5450, (int) key);
                    break;
            }
        }
        String msg = String.format(format, formatArgs);
        throw new IllegalArgumentException(msg);
    }

    // Decodes the string table entry selected by index and key once and caches it.
    private static String lookupString(int index, int seed, int key) {
        int decryptIndex = (index ^ key ^ 0x23b5) & 0xffff;
        if (decodedStrings[decryptIndex] == null) {
            char[] data = encodedStrings[decryptIndex].toCharArray();
            int indexMask;
            switch (data[0] & 0xff) {
                case 0: {
                    indexMask = 237;
                    break;
                }
                case 1: {
                    indexMask = 121;
                    break;
                }
                case 2: {
                    indexMask = 48;
                    break;
                }
                case 3: {
                    indexMask = 145;
                    break;
                }
                case 4: {
                    indexMask = 74;
                    break;
                }
                case 5: {
                    indexMask = 110;
                    break;
                }
                case 6: {
                    indexMask = 102;
                    break;
                }
                case 7: {
                    indexMask = 104;
                    break;
                }
                case 8: {
                    indexMask = 46;
                    break;
                }
                case 9: {
                    indexMask = 226;
                    break;
                }
                case 10: {
                    indexMask = 122;
                    break;
                }
                case 11: {
                    indexMask = 47;
                    break;
                }
                case 12: {
                    indexMask = 252;
                    break;
                }
                case 13: {
                    indexMask = 207;
                    break;
                }
                case 14: {
                    indexMask = 180;
                    break;
                }
                case 15: {
                    indexMask = 246;
                    break;
                }
                case 16: {
                    indexMask = 14;
                    break;
                }
                case 17: {
                    indexMask = 125;
                    break;
                }
                case 18: {
                    indexMask = 254;
                    break;
                }
                case 19: {
                    indexMask = 83;
                    break;
                }
                case 20: {
                    indexMask = 120;
                    break;
                }
                case 21: {
                    indexMask = 49;
                    break;
                }
                case 22: {
                    indexMask = 62;
                    break;
                }
                case 23: {
                    indexMask = 60;
                    break;
                }
                case 24: {
                    indexMask = 51;
                    break;
                }
                case 25: {
                    indexMask = 3;
                    break;
                }
                case 26: {
                    indexMask = 61;
                    break;
                }
                case 27: {
                    indexMask = 70;
                    break;
                }
                case 28: {
                    indexMask = 184;
                    break;
                }
                case 29: {
                    indexMask = 240;
                    break;
                }
                case 30: {
                    indexMask = 93;
                    break;
                }
                case 31: {
                    indexMask = 188;
                    break;
                }
                case 32: {
                    indexMask = 95;
                    break;
                }
                case 33: {
                    indexMask = 126;
                    break;
                }
                case 34: {
                    indexMask = 135;
                    break;
                }
                case 35: {
                    indexMask = 34;
                    break;
                }
                case 36: {
                    indexMask = 169;
                    break;
                }
                case 37: {
                    indexMask = 164;
                    break;
                }
                case 38: {
                    indexMask = 245;
                    break;
                }
                case 39: {
                    indexMask = 64;
                    break;
                }
                case 40: {
                    indexMask = 90;
                    break;
                }
                case 41: {
                    indexMask = 23;
                    break;
                }
                case 42: {
                    indexMask = 233;
                    break;
                }
                case 43: {
                    indexMask = 251;
                    break;
                }
                case 44: {
                    indexMask = 115;
                    break;
                }
                case 45: {
                    indexMask = 157;
                    break;
                }
                case 46: {
                    indexMask = 28;
                    break;
                }
                case 47: {
                    indexMask = 109;
                    break;
                }
                case 48: {
                    indexMask = 234;
                    break;
                }
                case 49: {
                    indexMask = 161;
                    break;
                }
                case 50: {
                    indexMask = 189;
                    break;
                }
                case 51: {
                    indexMask = 192;
                    break;
                }
                case 52: {
                    indexMask = 156;
                    break;
                }
                case 53: {
                    indexMask = 117;
                    break;
                }
                case 54: {
                    indexMask = 160;
                    break;
                }
                case 55: {
                    indexMask = 132;
                    break;
                }
                case 56: {
                    indexMask = 103;
                    break;
                }
                case 57: {
                    indexMask = 31;
                    break;
                }
                case 58: {
                    indexMask = 214;
                    break;
                }
                case 59: {
                    indexMask = 250;
                    break;
                }
                case 60: {
                    indexMask = 167;
                    break;
                }
                case 61: {
                    indexMask = 175;
                    break;
                }
                case 62: {
                    indexMask = 194;
                    break;
                }
                case 63: {
                    indexMask = 55;
                    break;
                }
                case 64: {
                    indexMask = 92;
                    break;
                }
                case 65: {
                    indexMask = 183;
                    break;
                }
                case 66: {
                    indexMask = 205;
                    break;
                }
                case 67: {
                    indexMask = 96;
                    break;
                }
                case 68: {
                    indexMask = 81;
                    break;
                }
                case 69: {
                    indexMask = 152;
                    break;
                }
                case 70: {
                    indexMask = 206;
                    break;
                }
                case 71: {
                    indexMask = 223;
                    break;
                }
                case 72: {
                    indexMask = 7;
                    break;
                }
                case 73: {
                    indexMask = 144;
                    break;
                }
                case 74: {
                    indexMask = 0;
                    break;
                }
                case 75: {
                    indexMask = 1;
                    break;
                }
                case 76: {
                    indexMask = 108;
                    break;
                }
                case 77: {
                    indexMask = 195;
                    break;
                }
                case 78: {
                    indexMask = 38;
                    break;
                }
                case 79: {
                    indexMask = 172;
                    break;
                }
                case 80: {
                    indexMask = 6;
                    break;
                }
                case 81: {
                    indexMask = 134;
                    break;
                }
                case 82: {
                    indexMask = 124;
                    break;
                }
                case 83: {
                    indexMask = 26;
                    break;
                }
                case 84: {
                    indexMask = 16;
                    break;
                }
                case 85: {
                    indexMask = 63;
                    break;
                }
                case 86: {
                    indexMask = 130;
                    break;
                }
                case 87: {
                    indexMask = 141;
                    break;
                }
                case 88: {
                    indexMask = 199;
                    break;
                }
                case 89: {
                    indexMask = 18;
                    break;
                }
                case 90: {
                    indexMask = 15;
                    break;
                }
                case 91: {
                    indexMask = 179;
                    break;
                }
                case 92: {
                    indexMask = 224;
                    break;
                }
                case 93: {
                    indexMask = 27;
                    break;
                }
                case 94: {
                    indexMask = 36;
                    break;
                }
                case 95: {
                    indexMask = 191;
                    break;
                }
                case 96: {
                    indexMask = 88;
                    break;
                }
                case 97: {
                    indexMask = 71;
                    break;
                }
                case 98: {
                    indexMask = 151;
                    break;
                }
                case 99: {
                    indexMask = 222;
                    break;
                }
                case 100: {
                    indexMask = 39;
                    break;
                }
                case 101: {
                    indexMask = 190;
                    break;
                }
                case 102: {
                    indexMask = 225;
                    break;
                }
                case 103: {
                    indexMask = 106;
                    break;
                }
                case 104: {
                    indexMask = 58;
                    break;
                }
                case 105: {
                    indexMask = 218;
                    break;
                }
                case 106: {
                    indexMask = 111;
                    break;
                }
                case 107: {
                    indexMask = 165;
                    break;
                }
                case 108: {
                    indexMask = 244;
                    break;
                }
                case 109: {
                    indexMask = 37;
                    break;
                }
                case 110: {
                    indexMask = 67;
                    break;
                }
                case 111: {
                    indexMask = 249;
                    break;
                }
                case 112: {
                    indexMask = 204;
                    break;
                }
                case 113: {
                    indexMask = 53;
                    break;
                }
                case 114: {
                    indexMask = 54;
                    break;
                }
                case 115: {
                    indexMask = 174;
                    break;
                }
                case 116: {
                    indexMask = 66;
                    break;
                }
                case 117: {
                    indexMask = 69;
                    break;
                }
                case 118: {
                    indexMask = 73;
                    break;
                }
                case 119: {
                    indexMask = 181;
                    break;
                }
                case 120: {
                    indexMask = 177;
                    break;
                }
                case 121: {
                    indexMask = 176;
                    break;
                }
                case 122: {
                    indexMask = 198;
                    break;
                }
                case 123: {
                    indexMask = 76;
                    break;
                }
                case 124: {
                    indexMask = 149;
                    break;
                }
                case 125: {
                    indexMask = 155;
                    break;
                }
                case 126: {
                    indexMask = 29;
                    break;
                }
                case 127: {
                    indexMask = 33;
                    break;
                }
                case 128: {
                    indexMask = 171;
                    break;
                }
                case 129: {
                    indexMask = 138;
                    break;
                }
                case 130: {
                    indexMask = 147;
                    break;
                }
                case 131: {
                    indexMask = 42;
                    break;
                }
                case 132: {
                    indexMask = 235;
                    break;
                }
                case 133: {
                    indexMask = 80;
                    break;
                }
                case 134: {
                    indexMask = 200;
                    break;
                }
                case 135: {
                    indexMask = 4;
                    break;
                }
                case 136: {
                    indexMask = 25;
                    break;
                }
                case 137: {
                    indexMask = 215;
                    break;
                }
                case 138: {
                    indexMask = 236;
                    break;
                }
                case 139: {
                    indexMask = 238;
                    break;
                }
                case 140: {
                    indexMask = 213;
                    break;
                }
                case 141: {
                    indexMask = 227;
                    break;
                }
                case 142: {
                    indexMask = 113;
                    break;
                }
                case 143: {
                    indexMask = 159;
                    break;
                }
                case 144: {
                    indexMask = 231;
                    break;
                }
                case 145: {
                    indexMask = 242;
                    break;
                }
                case 146: {
                    indexMask = 85;
                    break;
                }
                case 147: {
                    indexMask = 131;
                    break;
                }
                case 148: {
                    indexMask = 127;
                    break;
                }
                case 149: {
                    indexMask = 116;
                    break;
                }
                case 150: {
                    indexMask = 153;
                    break;
                }
                case 151: {
                    indexMask = 220;
                    break;
                }
                case 152: {
                    indexMask = 243;
                    break;
                }
                case 153: {
                    indexMask = 87;
                    break;
                }
                case 154: {
                    indexMask = 17;
                    break;
                }
                case 155: {
                    indexMask = 136;
                    break;
                }
                case 156: {
                    indexMask = 91;
                    break;
                }
                case 157: {
                    indexMask = 186;
                    break;
                }
                case 158: {
                    indexMask = 232;
                    break;
                }
                case 159: {
                    indexMask = 30;
                    break;
                }
                case 160: {
                    indexMask = 197;
                    break;
                }
                case 161: {
                    indexMask = 107;
                    break;
                }
                case 162: {
                    indexMask = 5;
                    break;
                }
                case 163: {
                    indexMask = 22;
                    break;
                }
                case 164: {
                    indexMask = 97;
                    break;
                }
                case 165: {
                    indexMask = 162;
                    break;
                }
                case 166: {
                    indexMask = 21;
                    break;
                }
                case 167: {
                    indexMask = 211;
                    break;
                }
                case 168: {
                    indexMask = 173;
                    break;
                }
                case 169: {
                    indexMask = 50;
                    break;
                }
                case 170: {
                    indexMask = 239;
                    break;
                }
                case 171: {
                    indexMask = 79;
                    break;
                }
                case 172: {
                    indexMask = 209;
                    break;
                }
                case 173: {
                    indexMask = 40;
                    break;
                }
                case 174: {
                    indexMask = 208;
                    break;
                }
                case 175: {
                    indexMask = 168;
                    break;
                }
                case 176: {
                    indexMask = 185;
                    break;
                }
                case 177: {
                    indexMask = 10;
                    break;
                }
                case 178: {
                    indexMask = 24;
                    break;
                }
                case 179: {
                    indexMask = 221;
                    break;
                }
                case 180: {
                    indexMask = 105;
                    break;
                }
                case 181: {
                    indexMask = 154;
                    break;
                }
                case 182: {
                    indexMask = 99;
                    break;
                }
                case 183: {
                    indexMask = 112;
                    break;
                }
                case 184: {
                    indexMask = 196;
                    break;
                }
                case 185: {
                    indexMask = 100;
                    break;
                }
                case 186: {
                    indexMask = 128;
                    break;
                }
                case 187: {
                    indexMask = 44;
                    break;
                }
                case 188: {
                    indexMask = 98;
                    break;
                }
                case 189: {
                    indexMask = 72;
                    break;
                }
                case 190: {
                    indexMask = 129;
                    break;
                }
                case 191: {
                    indexMask = 89;
                    break;
                }
                case 192: {
                    indexMask = 133;
                    break;
                }
                case 193: {
                    indexMask = 84;
                    break;
                }
                case 194: {
                    indexMask = 170;
                    break;
                }
                case 195: {
                    indexMask = 137;
                    break;
                }
                case 196: {
                    indexMask = 2;
                    break;
                }
                case 197: {
                    indexMask = 253;
                    break;
                }
                case 198: {
                    indexMask = 114;
                    break;
                }
                case 199: {
                    indexMask = 32;
                    break;
                }
                case 200: {
                    indexMask = 119;
                    break;
                }
                case 201: {
                    indexMask = 75;
                    break;
                }
                case 202: {
                    indexMask = 35;
                    break;
                }
                case 203: {
                    indexMask = 178;
                    break;
                }
                case 204: {
                    indexMask = 255;
                    break;
                }
                case 205: {
                    indexMask = 139;
                    break;
                }
                case 206: {
                    indexMask = 78;
                    break;
                }
                case 207: {
                    indexMask = 19;
                    break;
                }
                case 208: {
                    indexMask = 56;
                    break;
                }
                case 209: {
                    indexMask = 148;
                    break;
                }
                case 210: {
                    indexMask = 158;
                    break;
                }
                case 211: {
                    indexMask = 77;
                    break;
                }
                case 212: {
                    indexMask = 229;
                    break;
                }
                case 213: {
                    indexMask = 86;
                    break;
                }
                case 214: {
                    indexMask = 210;
                    break;
                }
                case 215: {
                    indexMask = 203;
                    break;
                }
                case 216: {
                    indexMask = 230;
                    break;
                }
                case 217: {
                    indexMask = 193;
                    break;
                }
                case 218: {
                    indexMask = 219;
                    break;
                }
                case 219: {
                    indexMask = 20;
                    break;
                }
                case 220: {
                    indexMask = 142;
                    break;
                }
                case 221: {
                    indexMask = 182;
                    break;
                }
                case 222: {
                    indexMask = 118;
                    break;
                }
                case 223: {
                    indexMask = 52;
                    break;
                }
                case 224: {
                    indexMask = 216;
                    break;
                }
                case 225: {
                    indexMask = 101;
                    break;
                }
                case 226: {
                    indexMask = 82;
                    break;
                }
                case 227: {
                    indexMask = 12;
                    break;
                }
                case 228: {
                    indexMask = 65;
                    break;
                }
                case 229: {
                    indexMask = 150;
                    break;
                }
                case 230: {
                    indexMask = 59;
                    break;
                }
                case 231: {
                    indexMask = 9;
                    break;
                }
                case 232: {
                    indexMask = 248;
                    break;
                }
                case 233: {
                    indexMask = 13;
                    break;
                }
                case 234: {
                    indexMask = 57;
                    break;
                }
                case 235: {
                    indexMask = 94;
                    break;
                }
                case 236: {
                    indexMask = 146;
                    break;
                }
                case 237: {
                    indexMask = 11;
                    break;
                }
                case 238: {
                    indexMask = 123;
                    break;
                }
                case 239: {
                    indexMask = 187;
                    break;
                }
                case 240: {
                    indexMask = 247;
                    break;
                }
                case 241: {
                    indexMask = 228;
                    break;
                }
                case 242: {
                    indexMask = 212;
                    break;
                }
                case 243: {
                    indexMask = 43;
                    break;
                }
                case 244: {
                    indexMask = 41;
                    break;
                }
                case 245: {
                    indexMask = 143;
                    break;
                }
                case 246: {
                    indexMask = 68;
                    break;
                }
                case 247: {
                    indexMask = 163;
                    break;
                }
                case 248: {
                    indexMask = 241;
                    break;
                }
                case 249: {
                    indexMask = 201;
                    break;
                }
                case 250: {
                    indexMask = 140;
                    break;
                }
                case 251: {
                    indexMask = 8;
                    break;
                }
                case 252: {
                    indexMask = 202;
                    break;
                }
                case 253: {
                    indexMask = 166;
                    break;
                }
                case 254: {
                    indexMask = 45;
                    break;
                }
                default: {
                    indexMask = 217;
                }
            }

            int mixedKey = seed ^ key;
            int keystream1 = (mixedKey & 0xff) - indexMask;
            if (keystream1 < 0) {
                keystream1 += 256;
            }
            int keystream2 = ((mixedKey & 0xffff) >>> 8) - indexMask;
            if (keystream2 < 0) {
                keystream2 += 256;
            }
            for (int i = 0; i < data.length; i++) {
                if (i % 2 == 0) {
                    data[i] = (char) (data[i] ^ keystream1);
                    keystream1 = ((keystream1 >>> 3 | keystream1 << 5) ^ data[i]) & 0xff;
                } else {
                    data[i] = (char) (data[i] ^ keystream2);
                    keystream2 = ((keystream2 >>> 3 | keystream2 << 5) ^ data[i]) & 0xff;
                }
            }
            decodedStrings[decryptIndex] = new String(data).intern();
        }
        return decodedStrings[decryptIndex];
    }

    // Lets checked exceptions pass through methods that do not declare them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
