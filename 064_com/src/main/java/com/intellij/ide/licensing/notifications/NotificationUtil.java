package com.intellij.ide.licensing.notifications;

import com.intellij.account.model.ActivationRecord;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.NotificationActionSource;
import com.intellij.ide.licensing.NotificationService;
import com.intellij.ide.licensing.NotificationSettings;
import com.intellij.ide.licensing.ReflectionHelper;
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
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.crypto.MutableHolder;

import java.awt.KeyboardFocusManager;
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

public final class NotificationUtil {
    static {
        String[] strings = new String[21];
        setHandles(new ActionContext[5]);
        int index = 0;
        String encodedChunk = "";
        int encodedLength = ""
                .length();
        char delimiter = '\u000b';
        int encodedOffset = -1;
        int chunkKey = 72;
        boolean secondPart = false;
        while (true) {
            final char[] charArray = encodedChunk.substring(++encodedOffset, encodedOffset + delimiter).toCharArray();
            int decodeIndex = 0;
            // Each char is xored with the chunk key and a key chosen by its position.
            do {
                int positionKey;
                switch (decodeIndex % 7) {
                case 0:
                    positionKey = 105;
                    break;
                case 1:
                    positionKey = 26;
                    break;
                case 2:
                    positionKey = 40;
                    break;
                case 3:
                    positionKey = 5;
                    break;
                case 4:
                    positionKey = 81;
                    break;
                case 5:
                    positionKey = 123;
                    break;
                default:
                    positionKey = 15;
                    break;
                }
                charArray[decodeIndex] = (char) (charArray[decodeIndex] ^ (chunkKey ^ positionKey));
                decodeIndex++;
            } while (decodeIndex < charArray.length);
            strings[index++] = new String(charArray).intern();
            if ((encodedOffset += delimiter) < encodedLength) {
                delimiter = encodedChunk.charAt(encodedOffset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            encodedChunk = "";
            encodedLength = ""
                    .length();
            delimiter = '\u0018';
            encodedOffset = -1;
            chunkKey = 24;
        }
        encryptedStrings = strings;
        decodedStrings = new String[21];
    }

    private static ActionContext[] handles;
    private static final String[] encryptedStrings;
    private static final String[] decodedStrings;

    public static void applyFocusTraversalKeys(JTextArea textArea, long key) {
        try {
            Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
                    decodeString(293727870 - (char) -1347, -293596800 + -(char) -12331, (int) key)));
            Method forwardMethod = ReflectionHelper.method(-7098185933418602170L, key);
            Set forwardKeys;
            try {
                forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
            Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
                    decodeString(293727870 - (char) -1346, -293596800 + -(char) -16400, (int) key)));
            Method backwardMethod = ReflectionHelper.method(-7098185933418602170L, key);
            Set backwardKeys;
            try {
                backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void showNotification(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content, long key, NotificationType type) {
        try {
            long parseKey = key ^ 0x3a1f9ef55785L;
            long notifyKey = key ^ 0x410c0ba477c9L;
            long settingsKey = key ^ 0x4986e0b5f53eL;
            long titleKey = key ^ 0x1b93a435ca9aL;
            long contentKey = key ^ 0x2489b07309e2L;
            long typeKey = key ^ 0x52f358bccc74L;
            Object[] parseArgs = ReflectionHelper.args(title, content, parseKey);
            Method parseMethod = ReflectionHelper.method(-3450965022397231854L, key);
            NotificationService service;
            try {
                service = (NotificationService) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (service == null) {
                // The content is not a notification description: show it as it is.
                Object[] plainArgs = ReflectionHelper.args(title, content, type, notifyKey,
                        (Function<Notification, Notification>) notification -> notification);
                Method plainMethod = ReflectionHelper.method(-3450305452372254922L, key);
                try {
                    plainMethod.invoke(null, plainArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            Object[] settingsArgs = ReflectionHelper.args(settingsKey);
            Method settingsMethod = ReflectionHelper.method(-3450156671441385811L, key);
            NotificationSettings settings;
            try {
                settings = (NotificationSettings) settingsMethod.invoke(service, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleArgs = ReflectionHelper.args(titleKey);
            Method titleMethod = ReflectionHelper.method(-3451634534979436640L, key);
            String titleText;
            try {
                titleText = (String) titleMethod.invoke(service, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method contentMethod = ReflectionHelper.method(-3451680468309630147L, key);
            String contentText;
            try {
                contentText = (String) contentMethod.invoke(service, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            NotificationType notificationType;
            if (settings != null) {
                Object[] typeArgs = ReflectionHelper.args(typeKey);
                Method typeMethod = ReflectionHelper.method(-3451464161900695786L, key);
                try {
                    notificationType = (NotificationType) typeMethod.invoke(settings, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                notificationType = type;
            }
            Object[] notifyArgs = ReflectionHelper.args(titleText, contentText, notificationType, notifyKey,
                    (Function<Notification, Notification>) notification -> {
                        try {
                            long actionsKey = 139531742895742L;
                            long listKey = actionsKey ^ 0x79b5146ceddL;
                            long actionKey = actionsKey ^ 0x5a4f3a9868c5L;
                            Object[] listArgs = ReflectionHelper.args(listKey);
                            Method listMethod = ReflectionHelper.method(6890613659879666834L, actionsKey);
                            Object actions;
                            try {
                                actions = listMethod.invoke(service, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = ReflectionHelper.noArgs();
                            Method iteratorMethod = ReflectionHelper.method(6916522436606738287L, actionsKey);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            while (true) {
                                Object[] hasNextArgs = ReflectionHelper.noArgs();
                                Method hasNextMethod = ReflectionHelper.method(6851290170780430024L, actionsKey);
                                boolean hasNext;
                                try {
                                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!hasNext) {
                                    break;
                                }
                                Object[] nextArgs = ReflectionHelper.noArgs();
                                Method nextMethod = ReflectionHelper.method(6851480922431008101L, actionsKey);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                NotificationActionSource source = (NotificationActionSource) next;
                                Object[] actionArgs = ReflectionHelper.args(actionKey);
                                Method actionMethod = ReflectionHelper.method(6890541075229778921L, actionsKey);
                                NotificationAction action;
                                try {
                                    action = (NotificationAction) actionMethod.invoke(source, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                notification.addAction(action);
                            }
                            return notification;
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    });
            Method notifyMethod = ReflectionHelper.method(-3450305452372254922L, key);
            try {
                notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private static NotificationService parseNotification(@NlsContexts.NotificationTitle String groupId, String content, long key) {
        try {
            @NlsSafe Element descr = JDOMUtil.load(content);
            // If the notification is not named correctly.
            if (!decodeString(904120860 + 7958, -904120860 - -2049, (int) key).equals(descr.getName()))
                return null;
            Namespace ns = descr.getNamespace();
            // Look for the title of the notification.
            String title = descr.getChildText(decodeString(904120860 + 7959, -904120860 - -10726, (int) key), ns);
            if (title == null)
                return null;
            String text = descr.getChildText(decodeString(904120860 + 7960, -904120860 - -8994, (int) key), ns);
            String kind = descr.getChildText(decodeString(904120860 + 7961, 904120860 - 5549, (int) key), ns);
            NotificationSettings settings = null;
            if (decodeString(904120860 + 7962, 904120860 - 4557, (int) key).equals(kind))
            {
                settings = (NotificationSettings) ReflectionHelper.field(-8674595357954557994L, key).get(null);
            }
            else if (decodeString(904120860 + 7963, -904120860 - 8589, (int) key).equals(kind))
            {
                settings = (NotificationSettings) ReflectionHelper.field(-8674510506440397826L, key).get(null);
            }
            else if (decodeString(904120860 + 7964, -904120860 - -2043, (int) key).equals(kind))
            {
                settings = (NotificationSettings) ReflectionHelper.field(-8674714425829454744L, key).get(null);
            }
            Element tracking = descr.getChild(decodeString(904120860 + 7965, 904120860 - 13597, (int) key), ns);
            List trackingPairs;
            if (tracking != null)
            {
                trackingPairs = new ArrayList<>();
                // Collect the name/value pairs.
                List children = tracking.getChildren(decodeString(904120860 + 7966, 904120860 - 14296, (int) key), ns);
                Object[] iteratorArgs = ReflectionHelper.noArgs();
                Method iteratorMethod = ReflectionHelper.method(-8703433183778969836L, key);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                while (true)
                {
                    Object[] hasNextArgs = ReflectionHelper.noArgs();
                    Method hasNextMethod = ReflectionHelper.method(-8706937287308085514L, key);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) break;
                    Object[] nextArgs = ReflectionHelper.noArgs();
                    Method nextMethod = ReflectionHelper.method(-8706782792294959781L, key);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Element informationNode = (Element) next;
                    String name = informationNode.getChildText(decodeString(904120860 + 7967, -904120860 - 11260, (int) key), ns);
                    if (name == null) continue;
                    String value = informationNode.getChildText(decodeString(904120860 + 7968, 904120860 + 3047, (int) key), ns);
                    if (value == null) continue;
                    Object[] addArgs = ReflectionHelper.args(new NamedText(name, value));
                    Method addMethod = ReflectionHelper.method(-8651760943400373085L, key);
                    try {
                        addMethod.invoke(trackingPairs, addArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
            else
            {
                Object[] emptyArgs = ReflectionHelper.noArgs();
                Method emptyMethod = ReflectionHelper.method(-8655005019186736733L, key);
                try {
                    trackingPairs = (List) emptyMethod.invoke(null, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return new ParsedNotification(
                    settings,
                    text,
                    groupId,
                    title,
                    trackingPairs
            );
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    public static void showInProductDialog(ActivationRecord record, long key, NotificationService service) {
        try {
            long enabledKey = key ^ 0x64585aaa59e5L;
            long indexKey = key ^ 0x56d5f449cc36L;
            long titleKey = key ^ 0x5a2f7319e121L;
            long contentKey = key ^ 0x6535675f2259L;
            long settingsKey = key ^ 0x83a3799de85L;
            long typeKey = key ^ 0x134f8f90e7cfL;
            long notifyKey = key ^ 0xb0dc885c72L;
            Object[] enabledArgs = ReflectionHelper.args(enabledKey);
            Method enabledMethod = ReflectionHelper.method(-313659411536740617L, key);
            boolean dialogAllowed;
            try {
                dialogAllowed = (Boolean) enabledMethod.invoke(record, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (dialogAllowed)
            {
                Object[] indexArgs = ReflectionHelper.args(indexKey);
                Method indexMethod = ReflectionHelper.method(-314424370357103727L, key);
                int index;
                try {
                    index = (Integer) indexMethod.invoke(service, indexArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (index >= 0 && InProductNotificationDialog.enabled())
                {
                    Application application = ApplicationManager.getApplication();
                    Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                        try {
                            long dialogKey = 37356160172237L;
                            Object[] dialogIndexArgs = ReflectionHelper.args(dialogKey ^ 0x60df20db7685L);
                            Method dialogIndexMethod = ReflectionHelper.method(4688747187837937954L, dialogKey);
                            int dialogIndex;
                            try {
                                dialogIndex = (Integer) dialogIndexMethod.invoke(service, dialogIndexArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] stampArgs = ReflectionHelper.noArgs();
                            Method stampMethod = ReflectionHelper.method(4737081204610041404L, dialogKey);
                            long stamp;
                            try {
                                stamp = (Long) stampMethod.invoke(null, stampArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            InProductNotificationDialog inProductNotificationDialog =
                                    new InProductNotificationDialog(null, dialogIndex, stamp);
                            inProductNotificationDialog.show();
                            inProductNotificationDialog.handleAction();
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    }, ModalityState.nonModal());
                    Method laterMethod = ReflectionHelper.method(-353627811234628891L, key);
                    try {
                        laterMethod.invoke(application, laterArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
            }
            // Otherwise the notification is shown as a balloon.
            Object[] titleArgs = ReflectionHelper.args(titleKey);
            Method titleMethod = ReflectionHelper.method(-314665860009012197L, key);
            Object titleText;
            try {
                titleText = titleMethod.invoke(service, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey);
            Method contentMethod = ReflectionHelper.method(-314570988741457786L, key);
            Object contentText;
            try {
                contentText = contentMethod.invoke(service, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] settingsArgs = ReflectionHelper.args(settingsKey);
            Method settingsMethod = ReflectionHelper.method(-313609897652065002L, key);
            Object settings;
            try {
                settings = settingsMethod.invoke(service, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionHelper.args(typeKey);
            Method typeMethod = ReflectionHelper.method(-314497582409268051L, key);
            Object notificationType;
            try {
                notificationType = typeMethod.invoke(settings, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionHelper.args(titleText, contentText, notificationType, notifyKey,
                    (Function<Notification, Notification>) notification -> {
                        try {
                            long actionsKey = 7504065454546L;
                            long listKey = actionsKey ^ 0x7faf3f997171L;
                            long actionKey = actionsKey ^ 0x227b5447d769L;
                            Object[] listArgs = ReflectionHelper.args(listKey);
                            Method listMethod = ReflectionHelper.method(-2302438191215719618L, actionsKey);
                            Object actions;
                            try {
                                actions = listMethod.invoke(service, listArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = ReflectionHelper.noArgs();
                            Method iteratorMethod = ReflectionHelper.method(-2283302236271869757L, actionsKey);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            while (true) {
                                Object[] hasNextArgs = ReflectionHelper.noArgs();
                                Method hasNextMethod = ReflectionHelper.method(-2253818344217931420L, actionsKey);
                                boolean hasNext;
                                try {
                                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!hasNext) {
                                    break;
                                }
                                Object[] nextArgs = ReflectionHelper.noArgs();
                                Method nextMethod = ReflectionHelper.method(-2253733110401068343L, actionsKey);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                NotificationActionSource source = (NotificationActionSource) next;
                                Object[] actionArgs = ReflectionHelper.args(actionKey);
                                Method actionMethod = ReflectionHelper.method(-2302352412963201979L, actionsKey);
                                NotificationAction action;
                                try {
                                    action = (NotificationAction) actionMethod.invoke(source, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                notification.addAction(action);
                            }
                            return notification;
                        } catch (Throwable t) {
                            throw rethrowUnchecked(t);
                        }
                    });
            Method notifyMethod = ReflectionHelper.method(-313760192457198451L, key);
            try {
                notifyMethod.invoke(null, notifyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void notifyWithActions(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content, NotificationType type, long key, Function function) {
        try {
            Object[] readyArgs = ReflectionHelper.args((ActivationHandler) application -> {
                try {
                    long handlerKey = 28432661933111L;
                    long expireKey = handlerKey ^ 0x785ddb8e453dL;
                    long expireKeyHigh = expireKey >>> 32;
                    int expireKeyLow = (int) (expireKey << 32 >>> 32);
                    long notificationKey = handlerKey ^ 0x2647e37657c7L;
                    // Expire earlier notifications with the same type, title and content.
                    Object[] expireArgs = ReflectionHelper.args(expireKeyHigh, expireKeyLow,
                            (Predicate<Notification>) notification -> {
                                try {
                                    long equalsKey = 138398978156756L;
                                    Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
                                    Method typeEqualsMethod = ReflectionHelper.method(2988555850248476117L, equalsKey);
                                    boolean matches;
                                    try {
                                        matches = (Boolean) typeEqualsMethod.invoke(null, typeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!matches) {
                                        return false;
                                    }
                                    Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                                    Method titleEqualsMethod = ReflectionHelper.method(2988555850248476117L, equalsKey);
                                    try {
                                        matches = (Boolean) titleEqualsMethod.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!matches) {
                                        return false;
                                    }
                                    Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                                    Method contentEqualsMethod = ReflectionHelper.method(2988555850248476117L, equalsKey);
                                    try {
                                        matches = (Boolean) contentEqualsMethod.invoke(null, contentArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    return matches;
                                } catch (Throwable t) {
                                    throw rethrowUnchecked(t);
                                }
                            });
                    Method expireMethod = ReflectionHelper.method(-1303315225478189119L, handlerKey);
                    try {
                        expireMethod.invoke(null, expireArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(new ExpirableNotification(title, notificationKey, content, type));
                    Method applyMethod = ReflectionHelper.method(-1348028977399101818L, handlerKey);
                    Object result;
                    try {
                        result = applyMethod.invoke(function, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Notifications.Bus.notify((Notification) result);
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }, key ^ 0xcfdf305a9b5L);
            Method readyMethod = ReflectionHelper.method(-6371182556191944917L, key);
            try {
                readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void expireMatching(long keyHigh, int keyLow, Predicate predicate) {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
                    .getNotificationsOfType(ExpirableNotification.class, null);
            for (ExpirableNotification notification : notifications) {
                Object[] testArgs = ReflectionHelper.args(notification);
                Method testMethod = ReflectionHelper.method(-6290672653395625620L, key);
                boolean matches;
                try {
                    matches = (Boolean) testMethod.invoke(predicate, testArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (matches) {
                    notification.expire();
                }
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void subscribe2(Consumer consumer, Runnable runnable, long key) {
        try {
            Object[] readyArgs = ReflectionHelper.args(new ConsumerRunnableTask(consumer, runnable), key ^ 0xcf5775b2555L);
            Method readyMethod = ReflectionHelper.method(3131412621125551051L, key);
            try {
                readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void runWhenReady(@NotNull ActivationHandler handler, long key) {
        try {
            if (handler == null) {
                Object[] errorArgs = ReflectionHelper.args(0);
                Method errorMethod = ReflectionHelper.method(1037006007700189274L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            SwingUtilities.invokeLater(() -> {
                try {
                    long readyKey = 87224502104408L;
                    long retryKey = readyKey ^ 0x3ce27aec3495L;
                    long disposedKey = readyKey ^ 0x13d7ac33cf32L;
                    Application application = ApplicationManager.getApplication();
                    if (application == null || !LoadingState.APP_READY.isOccurred()) {
                        // Try again later; sooner once the application exists.
                        Object[] retryArgs = ReflectionHelper.args(application == null ? 3000L : 100L, (Runnable) () -> {
                            try {
                                long rescheduleKey = 23333444688476L;
                                Object[] rescheduleArgs = ReflectionHelper.args(handler, rescheduleKey ^ 0xe86ee1995e5L);
                                Method rescheduleMethod = ReflectionHelper.method(-7222365037894061189L, rescheduleKey);
                                try {
                                    rescheduleMethod.invoke(null, rescheduleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrowUnchecked(t);
                            }
                        }, retryKey);
                        Method retryMethod = ReflectionHelper.method(-5721535786703454209L, readyKey);
                        try {
                            retryMethod.invoke(null, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    if (application.isDisposed()) {
                        Object[] disposedArgs = ReflectionHelper.args(disposedKey);
                        Method disposedMethod = ReflectionHelper.method(-5726470132599877331L, readyKey);
                        try {
                            disposedMethod.invoke(handler, disposedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    Object[] handleArgs = ReflectionHelper.args(application);
                    Method handleMethod = ReflectionHelper.method(-5700156944904358590L, readyKey);
                    try {
                        handleMethod.invoke(handler, handleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            });
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void executeOnAppExecutor(@NotNull long key, @NotNull Runnable runnable) {
        try {
            if (runnable == null) {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.method(2866918009292085751L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
                ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                Object[] executeArgs = ReflectionHelper.args(runnable);
                Method executeMethod = ReflectionHelper.method(2839138062052659776L, key);
                try {
                    executeMethod.invoke(executor, executeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            // The application is not ready yet: try again later.
            ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
            Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long retryKey = 92082551783507L;
                    Object[] retryArgs = ReflectionHelper.args(retryKey ^ 0x31c4a6912647L, runnable);
                    Method retryMethod = ReflectionHelper.method(116093397056522762L, retryKey);
                    try {
                        retryMethod.invoke(null, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }, 3000L, TimeUnit.MILLISECONDS);
            Method scheduleMethod = ReflectionHelper.method(2839409363076133965L, key);
            try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void runWhenAppStarted(@NotNull Runnable runnable, long key) {
        try {
            long retryKey = key ^ 0x3c0a105103c5L;
            if (runnable == null) {
                Object[] errorArgs = ReflectionHelper.args(2);
                Method errorMethod = ReflectionHelper.method(-8658878942241424917L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (LoadingState.APP_READY.isOccurred()) {
                Application application = ApplicationManager.getApplication();
                if (application != null) {
                    if (application.isDisposed()) {
                        runnable.run();
                        return;
                    }
                    application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new AppLifecycleAdapter(runnable));
                    return;
                }
            }
            // The application is not ready yet: try again later.
            Object[] scheduleArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
                try {
                    long rescheduleKey = 137870834818117L;
                    Object[] rescheduleArgs = ReflectionHelper.args(runnable, rescheduleKey ^ 0x32d86de9da4dL);
                    Method rescheduleMethod = ReflectionHelper.method(6743027584877311826L, rescheduleKey);
                    try {
                        rescheduleMethod.invoke(null, rescheduleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            }, retryKey);
            Method scheduleMethod = ReflectionHelper.method(-8662386444751877969L, key);
            try {
                scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static boolean runNonModal(long keyHigh, int keyLow, Runnable runnable) {
        try {
            long key = keyHigh << 32 | (long) keyLow << 32 >>> 32;
            Object[] runArgs = ReflectionHelper.args(runnable, ModalityState.nonModal(), key ^ 0x76a5024f08feL);
            Method runMethod = ReflectionHelper.method(6022202566311992475L, key);
            try {
                return (Boolean) runMethod.invoke(null, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static boolean runInModality(Runnable runnable, @NotNull ModalityState modality, long key) {
        try {
            long holderKey = key ^ 0x2f072d93fd2dL;
            long resultKey = key ^ 0x214667e59eaL;
            if (modality == null) {
                Object[] errorArgs = ReflectionHelper.args(3);
                Method errorMethod = ReflectionHelper.method(6559351948102346041L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Stays true unless the current modality does not accept the requested one.
            MutableHolder holder = new MutableHolder<>(Boolean.TRUE, holderKey);
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long updateKey = 111694656476705L;
                    long flagKey = updateKey ^ 0x675a64289696L;
                    long flagKeyHigh = flagKey >>> 32;
                    int flagKeyLow = (int) (flagKey << 32 >>> 32);
                    Application application = ApplicationManager.getApplication();
                    if (application != null && !ModalityState.current().accepts(modality)) {
                        Object[] setArgs = ReflectionHelper.args(Boolean.FALSE, flagKeyHigh, flagKeyLow);
                        Method setMethod = ReflectionHelper.method(-7497875156848104466L, updateKey);
                        try {
                            setMethod.invoke(holder, setArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        return;
                    }
                    runnable.run();
                } catch (Throwable t) {
                    throw rethrowUnchecked(t);
                }
            });
            Object[] getArgs = ReflectionHelper.args(resultKey);
            Method getMethod = ReflectionHelper.method(6559877783675305312L, key);
            Object result;
            try {
                result = getMethod.invoke(holder, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) result;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private static void throwFormattedError(int index) {
        long key = 47004654598203L;
        String format = decodeString(532537410 - (char) -14084, -532537410 - -(char) -29997, (int) key);
        Object[] formatArgs = new Object[3];
        if (index == 3) {
            formatArgs[0] = decodeString(532537410 - (char) -14082, 532537410 - (char) -24879, (int) key);
        } else {
            formatArgs[0] = decodeString(532537410 - (char) -14083, 532537410 - (char) -20778, (int) key);
        }
        formatArgs[1] = decodeString(532537410 - (char) -14105, -532537410 - -(char) -14869, (int) key);
        switch (index) {
        case 1:
            formatArgs[2] = decodeString(532537410 - (char) -14103, -532537410 - -(char) -26853, (int) key);
            break;
        case 2:
            formatArgs[2] = decodeString(532537410 - (char) -14102, 532537410 - 26916, (int) key);
            break;
        case 3:
            formatArgs[2] = decodeString(532537410 - (char) -14109, -532537410 - -(char) -11436, (int) key);
            break;
        default:
            formatArgs[2] = decodeString(532537410 - (char) -14104, 532537410 - 25378, (int) key);
            break;
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    public static void setHandles(final ActionContext[] newHandles) {
        handles = newHandles;
    }

    public static ActionContext[] getHandles() {
        return handles;
    }

    private static String decodeString(final int keyAsInt, final int seedAsInt, final int callerSeed) {
        final int idx = (keyAsInt ^ callerSeed ^ 0x6f70) & 0xffff;
        if (decodedStrings[idx] == null) {
            final char[] encryptedCharArray = encryptedStrings[idx].toCharArray();
            int hardeningIndex;
            switch (encryptedCharArray[0] & 255) {
            case 0:
                hardeningIndex = 148;
                break;
            case 1:
                hardeningIndex = 221;
                break;
            case 2:
                hardeningIndex = 39;
                break;
            case 3:
                hardeningIndex = 133;
                break;
            case 4:
                hardeningIndex = 45;
                break;
            case 5:
                hardeningIndex = 43;
                break;
            case 6:
                hardeningIndex = 44;
                break;
            case 7:
                hardeningIndex = 237;
                break;
            case 8:
                hardeningIndex = 181;
                break;
            case 9:
                hardeningIndex = 205;
                break;
            case 10:
                hardeningIndex = 96;
                break;
            case 11:
                hardeningIndex = 4;
                break;
            case 12:
                hardeningIndex = 196;
                break;
            case 13:
                hardeningIndex = 65;
                break;
            case 14:
                hardeningIndex = 163;
                break;
            case 15:
                hardeningIndex = 231;
                break;
            case 16:
                hardeningIndex = 184;
                break;
            case 17:
                hardeningIndex = 61;
                break;
            case 18:
                hardeningIndex = 220;
                break;
            case 19:
                hardeningIndex = 252;
                break;
            case 20:
                hardeningIndex = 208;
                break;
            case 21:
                hardeningIndex = 232;
                break;
            case 22:
                hardeningIndex = 147;
                break;
            case 23:
                hardeningIndex = 15;
                break;
            case 24:
                hardeningIndex = 71;
                break;
            case 25:
                hardeningIndex = 229;
                break;
            case 26:
                hardeningIndex = 176;
                break;
            case 27:
                hardeningIndex = 209;
                break;
            case 28:
                hardeningIndex = 183;
                break;
            case 29:
                hardeningIndex = 50;
                break;
            case 30:
                hardeningIndex = 244;
                break;
            case 31:
                hardeningIndex = 102;
                break;
            case 32:
                hardeningIndex = 9;
                break;
            case 33:
                hardeningIndex = 22;
                break;
            case 34:
                hardeningIndex = 126;
                break;
            case 35:
                hardeningIndex = 110;
                break;
            case 36:
                hardeningIndex = 16;
                break;
            case 37:
                hardeningIndex = 8;
                break;
            case 38:
                hardeningIndex = 207;
                break;
            case 39:
                hardeningIndex = 17;
                break;
            case 40:
                hardeningIndex = 235;
                break;
            case 41:
                hardeningIndex = 171;
                break;
            case 42:
                hardeningIndex = 88;
                break;
            case 43:
                hardeningIndex = 62;
                break;
            case 44:
                hardeningIndex = 32;
                break;
            case 45:
                hardeningIndex = 60;
                break;
            case 46:
                hardeningIndex = 94;
                break;
            case 47:
                hardeningIndex = 14;
                break;
            case 48:
                hardeningIndex = 202;
                break;
            case 49:
                hardeningIndex = 215;
                break;
            case 50:
                hardeningIndex = 48;
                break;
            case 51:
                hardeningIndex = 18;
                break;
            case 52:
                hardeningIndex = 108;
                break;
            case 53:
                hardeningIndex = 245;
                break;
            case 54:
                hardeningIndex = 103;
                break;
            case 55:
                hardeningIndex = 72;
                break;
            case 56:
                hardeningIndex = 228;
                break;
            case 57:
                hardeningIndex = 153;
                break;
            case 58:
                hardeningIndex = 73;
                break;
            case 59:
                hardeningIndex = 175;
                break;
            case 60:
                hardeningIndex = 130;
                break;
            case 61:
                hardeningIndex = 168;
                break;
            case 62:
                hardeningIndex = 123;
                break;
            case 63:
                hardeningIndex = 137;
                break;
            case 64:
                hardeningIndex = 182;
                break;
            case 65:
                hardeningIndex = 87;
                break;
            case 66:
                hardeningIndex = 21;
                break;
            case 67:
                hardeningIndex = 35;
                break;
            case 68:
                hardeningIndex = 97;
                break;
            case 69:
                hardeningIndex = 112;
                break;
            case 70:
                hardeningIndex = 169;
                break;
            case 71:
                hardeningIndex = 36;
                break;
            case 72:
                hardeningIndex = 131;
                break;
            case 73:
                hardeningIndex = 95;
                break;
            case 74:
                hardeningIndex = 236;
                break;
            case 75:
                hardeningIndex = 121;
                break;
            case 76:
                hardeningIndex = 204;
                break;
            case 77:
                hardeningIndex = 51;
                break;
            case 78:
                hardeningIndex = 152;
                break;
            case 79:
                hardeningIndex = 222;
                break;
            case 80:
                hardeningIndex = 247;
                break;
            case 81:
                hardeningIndex = 100;
                break;
            case 82:
                hardeningIndex = 154;
                break;
            case 83:
                hardeningIndex = 49;
                break;
            case 84:
                hardeningIndex = 106;
                break;
            case 85:
                hardeningIndex = 52;
                break;
            case 86:
                hardeningIndex = 177;
                break;
            case 87:
                hardeningIndex = 226;
                break;
            case 88:
                hardeningIndex = 145;
                break;
            case 89:
                hardeningIndex = 162;
                break;
            case 90:
                hardeningIndex = 248;
                break;
            case 91:
                hardeningIndex = 197;
                break;
            case 92:
                hardeningIndex = 127;
                break;
            case 93:
                hardeningIndex = 199;
                break;
            case 94:
                hardeningIndex = 59;
                break;
            case 95:
                hardeningIndex = 89;
                break;
            case 96:
                hardeningIndex = 85;
                break;
            case 97:
                hardeningIndex = 12;
                break;
            case 98:
                hardeningIndex = 20;
                break;
            case 99:
                hardeningIndex = 31;
                break;
            case 100:
                hardeningIndex = 92;
                break;
            case 101:
                hardeningIndex = 187;
                break;
            case 102:
                hardeningIndex = 109;
                break;
            case 103:
                hardeningIndex = 114;
                break;
            case 104:
                hardeningIndex = 135;
                break;
            case 105:
                hardeningIndex = 58;
                break;
            case 106:
                hardeningIndex = 141;
                break;
            case 107:
                hardeningIndex = 161;
                break;
            case 108:
                hardeningIndex = 144;
                break;
            case 109:
                hardeningIndex = 26;
                break;
            case 110:
                hardeningIndex = 10;
                break;
            case 111:
                hardeningIndex = 206;
                break;
            case 112:
                hardeningIndex = 117;
                break;
            case 113:
                hardeningIndex = 68;
                break;
            case 114:
                hardeningIndex = 242;
                break;
            case 115:
                hardeningIndex = 255;
                break;
            case 116:
                hardeningIndex = 234;
                break;
            case 117:
                hardeningIndex = 104;
                break;
            case 118:
                hardeningIndex = 138;
                break;
            case 119:
                hardeningIndex = 193;
                break;
            case 120:
                hardeningIndex = 93;
                break;
            case 121:
                hardeningIndex = 11;
                break;
            case 122:
                hardeningIndex = 79;
                break;
            case 123:
                hardeningIndex = 149;
                break;
            case 124:
                hardeningIndex = 67;
                break;
            case 125:
                hardeningIndex = 38;
                break;
            case 126:
                hardeningIndex = 243;
                break;
            case 127:
                hardeningIndex = 251;
                break;
            case 128:
                hardeningIndex = 84;
                break;
            case 129:
                hardeningIndex = 190;
                break;
            case 130:
                hardeningIndex = 239;
                break;
            case 131:
                hardeningIndex = 53;
                break;
            case 132:
                hardeningIndex = 101;
                break;
            case 133:
                hardeningIndex = 230;
                break;
            case 134:
                hardeningIndex = 28;
                break;
            case 135:
                hardeningIndex = 225;
                break;
            case 136:
                hardeningIndex = 1;
                break;
            case 137:
                hardeningIndex = 134;
                break;
            case 138:
                hardeningIndex = 172;
                break;
            case 139:
                hardeningIndex = 217;
                break;
            case 140:
                hardeningIndex = 115;
                break;
            case 141:
                hardeningIndex = 188;
                break;
            case 142:
                hardeningIndex = 128;
                break;
            case 143:
                hardeningIndex = 27;
                break;
            case 144:
                hardeningIndex = 107;
                break;
            case 145:
                hardeningIndex = 90;
                break;
            case 146:
                hardeningIndex = 6;
                break;
            case 147:
                hardeningIndex = 25;
                break;
            case 148:
                hardeningIndex = 76;
                break;
            case 149:
                hardeningIndex = 178;
                break;
            case 150:
                hardeningIndex = 241;
                break;
            case 151:
                hardeningIndex = 165;
                break;
            case 152:
                hardeningIndex = 64;
                break;
            case 153:
                hardeningIndex = 213;
                break;
            case 154:
                hardeningIndex = 249;
                break;
            case 155:
                hardeningIndex = 3;
                break;
            case 156:
                hardeningIndex = 216;
                break;
            case 157:
                hardeningIndex = 218;
                break;
            case 158:
                hardeningIndex = 166;
                break;
            case 159:
                hardeningIndex = 139;
                break;
            case 160:
                hardeningIndex = 40;
                break;
            case 161:
                hardeningIndex = 192;
                break;
            case 162:
                hardeningIndex = 118;
                break;
            case 163:
                hardeningIndex = 200;
                break;
            case 164:
                hardeningIndex = 30;
                break;
            case 165:
                hardeningIndex = 250;
                break;
            case 166:
                hardeningIndex = 143;
                break;
            case 167:
                hardeningIndex = 91;
                break;
            case 168:
                hardeningIndex = 5;
                break;
            case 169:
                hardeningIndex = 254;
                break;
            case 170:
                hardeningIndex = 214;
                break;
            case 171:
                hardeningIndex = 203;
                break;
            case 172:
                hardeningIndex = 77;
                break;
            case 173:
                hardeningIndex = 185;
                break;
            case 174:
                hardeningIndex = 240;
                break;
            case 175:
                hardeningIndex = 186;
                break;
            case 176:
                hardeningIndex = 201;
                break;
            case 177:
                hardeningIndex = 56;
                break;
            case 178:
                hardeningIndex = 198;
                break;
            case 179:
                hardeningIndex = 74;
                break;
            case 180:
                hardeningIndex = 159;
                break;
            case 181:
                hardeningIndex = 70;
                break;
            case 182:
                hardeningIndex = 69;
                break;
            case 183:
                hardeningIndex = 227;
                break;
            case 184:
                hardeningIndex = 83;
                break;
            case 185:
                hardeningIndex = 124;
                break;
            case 186:
                hardeningIndex = 179;
                break;
            case 187:
                hardeningIndex = 122;
                break;
            case 188:
                hardeningIndex = 219;
                break;
            case 189:
                hardeningIndex = 86;
                break;
            case 190:
                hardeningIndex = 55;
                break;
            case 191:
                hardeningIndex = 191;
                break;
            case 192:
                hardeningIndex = 195;
                break;
            case 193:
                hardeningIndex = 7;
                break;
            case 194:
                hardeningIndex = 146;
                break;
            case 195:
                hardeningIndex = 63;
                break;
            case 196:
                hardeningIndex = 19;
                break;
            case 197:
                hardeningIndex = 57;
                break;
            case 198:
                hardeningIndex = 80;
                break;
            case 199:
                hardeningIndex = 23;
                break;
            case 200:
                hardeningIndex = 75;
                break;
            case 201:
                hardeningIndex = 194;
                break;
            case 202:
                hardeningIndex = 99;
                break;
            case 203:
                hardeningIndex = 173;
                break;
            case 204:
                hardeningIndex = 164;
                break;
            case 205:
                hardeningIndex = 0;
                break;
            case 206:
                hardeningIndex = 233;
                break;
            case 207:
                hardeningIndex = 2;
                break;
            case 208:
                hardeningIndex = 132;
                break;
            case 209:
                hardeningIndex = 66;
                break;
            case 210:
                hardeningIndex = 120;
                break;
            case 211:
                hardeningIndex = 180;
                break;
            case 212:
                hardeningIndex = 151;
                break;
            case 213:
                hardeningIndex = 119;
                break;
            case 214:
                hardeningIndex = 125;
                break;
            case 215:
                hardeningIndex = 82;
                break;
            case 216:
                hardeningIndex = 167;
                break;
            case 217:
                hardeningIndex = 116;
                break;
            case 218:
                hardeningIndex = 24;
                break;
            case 219:
                hardeningIndex = 224;
                break;
            case 220:
                hardeningIndex = 129;
                break;
            case 221:
                hardeningIndex = 113;
                break;
            case 222:
                hardeningIndex = 156;
                break;
            case 223:
                hardeningIndex = 42;
                break;
            case 224:
                hardeningIndex = 160;
                break;
            case 225:
                hardeningIndex = 33;
                break;
            case 226:
                hardeningIndex = 142;
                break;
            case 227:
                hardeningIndex = 170;
                break;
            case 228:
                hardeningIndex = 37;
                break;
            case 229:
                hardeningIndex = 111;
                break;
            case 230:
                hardeningIndex = 140;
                break;
            case 231:
                hardeningIndex = 98;
                break;
            case 232:
                hardeningIndex = 54;
                break;
            case 233:
                hardeningIndex = 105;
                break;
            case 234:
                hardeningIndex = 150;
                break;
            case 235:
                hardeningIndex = 136;
                break;
            case 236:
                hardeningIndex = 13;
                break;
            case 237:
                hardeningIndex = 253;
                break;
            case 238:
                hardeningIndex = 238;
                break;
            case 239:
                hardeningIndex = 223;
                break;
            case 240:
                hardeningIndex = 174;
                break;
            case 241:
                hardeningIndex = 29;
                break;
            case 242:
                hardeningIndex = 210;
                break;
            case 243:
                hardeningIndex = 155;
                break;
            case 244:
                hardeningIndex = 78;
                break;
            case 245:
                hardeningIndex = 41;
                break;
            case 246:
                hardeningIndex = 81;
                break;
            case 247:
                hardeningIndex = 46;
                break;
            case 248:
                hardeningIndex = 158;
                break;
            case 249:
                hardeningIndex = 211;
                break;
            case 250:
                hardeningIndex = 34;
                break;
            case 251:
                hardeningIndex = 47;
                break;
            case 252:
                hardeningIndex = 189;
                break;
            case 253:
                hardeningIndex = 157;
                break;
            case 254:
                hardeningIndex = 212;
                break;
            default:
                hardeningIndex = 246;
            }
            final int secondRoundSeed = seedAsInt ^ callerSeed;
            int seedLowByteShr3 = (secondRoundSeed & 255) - hardeningIndex;
            if (seedLowByteShr3 < 0) {
                seedLowByteShr3 += 256;
            }
            int seedHighByteShr3 = ((secondRoundSeed & 65535) >>> 8) - hardeningIndex;
            if (seedHighByteShr3 < 0) {
                seedHighByteShr3 += 256;
            }
            for (int j = 0; j < encryptedCharArray.length; j++) {
                if (j % 2 == 0) {
                    encryptedCharArray[j] = (char) (encryptedCharArray[j] ^ seedLowByteShr3);
                    seedLowByteShr3 = ((seedLowByteShr3 >>> 3 | seedLowByteShr3 << 5) ^ encryptedCharArray[j]) & 255;
                } else {
                    encryptedCharArray[j] = (char) (encryptedCharArray[j] ^ seedHighByteShr3);
                    seedHighByteShr3 = ((seedHighByteShr3 >>> 3 | seedHighByteShr3 << 5) ^ encryptedCharArray[j]) & 255;
                }
            }
            decodedStrings[idx] = new String(encryptedCharArray).intern();
        }
        return decodedStrings[idx];
    }

    private static <T extends Throwable> java.lang.RuntimeException rethrowUnchecked(final Throwable t) throws T {
        throw (T) t;

    }

}
