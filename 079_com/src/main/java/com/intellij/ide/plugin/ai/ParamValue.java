package com.intellij.ide.plugin.ai;

import com.intellij.diagnostic.LoadingState;
import com.intellij.fls.model.AssetSerializer;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.reflect.ActionProvider;
import com.intellij.ide.reflect.NotificationFactory;
import com.intellij.ide.reflect.NotificationSettings;
import com.intellij.ide.reflect.ReflectionHelper;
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
import com.jetbrains.crypto.MutableFlag;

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

// Notification and application-lifecycle helpers; most calls are dispatched by numeric key through ReflectionHelper.
public final class ParamValue {

    private static boolean mockMode = false;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public static boolean getMockMode() {
        return mockMode;
    }

    public static void setMockMode(boolean value) {
        mockMode = value;
    }

    public static boolean isNotMockMode() {
        boolean mock = getMockMode();
        try {
            if (!mock) {
                return true;
            }
            return false;
        } catch (IllegalArgumentException e) {
            throw (IllegalArgumentException) passThrough(e);
        }
    }

    public static void installTraversalKeys(JTextArea area, long key) {
        try {
            Object[] forwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
                    decodeString(-347859780 - -(char) -5179, -347728710 + -(char) -13545, (int) key)));
            Method forwardMethod = ReflectionHelper.method(-3168333237574480088L, key);
            Set forwardKeys;
            try {
                forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            area.setFocusTraversalKeys(0, forwardKeys);
            Object[] backwardArgs = ReflectionHelper.args(KeyStroke.getKeyStroke(
                    decodeString(-347859780 - -(char) -5180, 347728710 + (char) -2056, (int) key)));
            Method backwardMethod = ReflectionHelper.method(-3168333237574480088L, key);
            Set backwardKeys;
            try {
                backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            area.setFocusTraversalKeys(1, backwardKeys);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void showNotification(@NlsContexts.NotificationTitle String title,
                                        @NlsContexts.NotificationContent String content,
                                        long key,
                                        NotificationType type) {
        try {
            long parseKey = key ^ 0x9e21614f43eL;
            long postKey = key ^ 0x61ff4c0f7915L;
            long settingsKey = key ^ 0x4ad5b0a41702L;
            long titleKey = key ^ 0x3227f931b530L;
            long contentSeed = key ^ 0x3463c8a7c3bfL;
            long contentKey = contentSeed >>> 16;
            int contentSalt = (int) (contentSeed << 48 >>> 48);
            long typeSeed = key ^ 0x6493456e999eL;
            long typeKey = typeSeed >>> 16;
            int typeSalt = (int) (typeSeed << 48 >>> 48);
            boolean mock = getMockMode();
            Object[] parseArgs = ReflectionHelper.args(parseKey, title, content);
            Method parseMethod = ReflectionHelper.method(-2380101244209379845L, key);
            NotificationFactory factory;
            try {
                factory = (NotificationFactory) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object settingsSource = factory;
            if (key >= 0L) {
                if (!mock && factory == null) {
                    // no parsed definition: show the text as given
                    Object[] postArgs = ReflectionHelper.args(title, content, postKey, type,
                            (Function<Notification, Notification>) notification -> notification);
                    Method postMethod = ReflectionHelper.method(-2381110392107523352L, key);
                    try {
                        postMethod.invoke(null, postArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                Object[] settingsArgs = ReflectionHelper.args(settingsKey);
                Method settingsMethod = ReflectionHelper.method(-2380422913985593776L, key);
                try {
                    settingsSource = settingsMethod.invoke(settingsSource, settingsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            NotificationSettings settings = (NotificationSettings) settingsSource;
            Object[] titleArgs = ReflectionHelper.args(titleKey);
            Method titleMethod = ReflectionHelper.method(-2380301531174355109L, key);
            String notificationTitle;
            try {
                notificationTitle = (String) titleMethod.invoke(factory, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey, (short) contentSalt);
            Method contentMethod = ReflectionHelper.method(-2380274851860774162L, key);
            String notificationContent;
            try {
                notificationContent = (String) contentMethod.invoke(factory, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object typeSource = settings;
            if (key > 0L) {
                if (mock || settings != null) {
                    Object[] typeArgs = ReflectionHelper.args(typeKey, (short) typeSalt);
                    Method typeMethod = ReflectionHelper.method(-2380157610348279501L, key);
                    try {
                        typeSource = typeMethod.invoke(settings, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    typeSource = type;
                }
            }
            NotificationType notificationType = (NotificationType) typeSource;
            Object[] postArgs = ReflectionHelper.args(notificationTitle, notificationContent, postKey, notificationType,
                    (Function<Notification, Notification>) notification -> {
                        try {
                            long actionsSeed = 83963481634473L;
                            long actionsKey = actionsSeed ^ 0x6c721abb9c98L;
                            long actionKey = actionsSeed ^ 0x441e2661555aL;
                            boolean stopAfterFirst = getMockMode();
                            Object[] actionsArgs = ReflectionHelper.args(actionsKey);
                            Method actionsMethod = ReflectionHelper.method(3990475555522496322L, actionsSeed);
                            Object actions;
                            try {
                                actions = actionsMethod.invoke(factory, actionsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = ReflectionHelper.noArgs();
                            Method iteratorMethod = ReflectionHelper.method(4017896495891803922L, actionsSeed);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            while (true) {
                                Object[] hasNextArgs = ReflectionHelper.noArgs();
                                Method hasNextMethod = ReflectionHelper.method(4033729106463446310L, actionsSeed);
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
                                Method nextMethod = ReflectionHelper.method(4034483110720045927L, actionsSeed);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ActionProvider provider = (ActionProvider) next;
                                Object[] actionArgs = ReflectionHelper.args(actionKey);
                                Method actionMethod = ReflectionHelper.method(3990697614973192496L, actionsSeed);
                                NotificationAction action;
                                try {
                                    action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Notification withAction = notification.addAction(action);
                                if (stopAfterFirst) {
                                    return withAction;
                                }
                            }
                            return notification;
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method postMethod = ReflectionHelper.method(-2381110392107523352L, key);
            try {
                postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void throwFormattedError(int index) {
        long key = 4509597364463L;
        String template = decodeString(118356210 - (char) -11499, -118356210 - -(char) -5216, (int) key);
        Object[] arguments = new Object[3];
        if (index == 3) {
            arguments[0] = decodeString(118356210 - (char) -11501, -118356210 - -(char) -23648, (int) key);
        } else {
            arguments[0] = decodeString(118356210 - (char) -11500, -118356210 - -(char) -31115, (int) key);
        }
        arguments[1] = decodeString(118356210 - (char) -11470, 118356210 - (char) -8637, (int) key);
        switch (index) {
            case 1:
                arguments[2] = decodeString(118356210 - (char) -11472, 118356210 - (char) -16361, (int) key);
                break;
            case 2:
                arguments[2] = decodeString(118356210 - (char) -11473, -118356210 - -(char) -29007, (int) key);
                break;
            case 3:
                arguments[2] = decodeString(118356210 - (char) -11474, -118356210 - -(char) -10263, (int) key);
                break;
            default:
                arguments[2] = decodeString(118356210 - (char) -11471, -118356210 - -(char) -16486, (int) key);
                break;
        }
        String message = String.format(template, arguments);
        throw new IllegalArgumentException(message);
    }

    private static NotificationFactory parseNotification(
            @NlsContexts.NotificationTitle long key,
            @NlsContexts.NotificationTitle String title,
            String definition
    ) {
        @NlsSafe boolean mock = getMockMode();
        try {
            @NlsSafe Element root = JDOMUtil.load(definition);
            if (!decodeString(1081065360 - (char) -16034, 1080934290 + (char) -11994, (int) key).equals(root.getName())) {
                return null;
            }
            Namespace namespace = root.getNamespace();
            String primaryText = root.getChildText(
                    decodeString(1081065360 - (char) -16035, 1080934290 + (char) -4312, (int) key), namespace);
            String secondaryText = primaryText;
            if (!mock) {
                if (secondaryText == null) {
                    return null;
                }
                secondaryText = root.getChildText(
                        decodeString(1081065360 - (char) -16036, 1081065360 - (char) -16076, (int) key), namespace);
            }
            String kindText = root.getChildText(
                    decodeString(1081065360 - (char) -16037, -1080934290 + -(char) -6428, (int) key), namespace);
            NotificationSettings settings;
            selected:
            {
                boolean matches;
                boolean mockSeen;
                fallback:
                {
                    secondCheck:
                    {
                        firstMiss:
                        {
                            matches = decodeString(1081065360 - (char) -16038, -1080934290 + -(char) -11775, (int) key)
                                    .equals(kindText);
                            mockSeen = mock;
                            if (key < 0L) {
                                break fallback;
                            }
                            if (mockSeen) {
                                break secondCheck;
                            }
                            if (!matches) {
                                break firstMiss;
                            }
                            settings = (NotificationSettings) ReflectionHelper.field(3082437369135296173L, key).get(null);
                            matches = mock;
                            if (key < 0L) {
                                break secondCheck;
                            }
                            if (!matches) {
                                break selected;
                            }
                        }
                        matches = decodeString(1081065360 - (char) -16039, -1081065360 - -(char) -15745, (int) key)
                                .equals(kindText);
                    }
                    mockSeen = mock;
                }
                thirdCheck:
                {
                    secondMiss:
                    {
                        if (mockSeen) {
                            break thirdCheck;
                        }
                        if (!matches) {
                            break secondMiss;
                        }
                        settings = (NotificationSettings) ReflectionHelper.field(3082968240502984083L, key).get(null);
                        matches = mock;
                        if (key < 0L) {
                            break thirdCheck;
                        }
                        if (!matches) {
                            break selected;
                        }
                    }
                    matches = decodeString(1081065360 - (char) -16040, -1081065360 - -(char) -6260, (int) key)
                            .equals(kindText);
                }
                if (matches) {
                    settings = (NotificationSettings) ReflectionHelper.field(3082870440387674373L, key).get(null);
                    if (!mock) {
                        break selected;
                    }
                }
                settings = null;
            }

            Element listElement = root.getChild(
                    decodeString(1081065360 - (char) -16041, 1080934290 + (char) -2871, (int) key), namespace);
            Object entriesSource = listElement;
            List entries;
            collected:
            {
                if (key > 0L) {
                    if (entriesSource != null) {
                        entries = new ArrayList<>();
                        List children = listElement.getChildren(
                                decodeString(1081065360 - (char) -16042, -1080934290 + -(char) -14847, (int) key),
                                namespace);
                        Object[] iteratorArgs = ReflectionHelper.noArgs();
                        Method iteratorMethod = ReflectionHelper.method(3057767912841177771L, key);
                        Iterator iterator;
                        try {
                            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        do {
                            Object[] hasNextArgs = ReflectionHelper.noArgs();
                            Method hasNextMethod = ReflectionHelper.method(3052575102119331968L, key);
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
                            Method nextMethod = ReflectionHelper.method(3052066855757160129L, key);
                            Object next;
                            try {
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Element entryElement = (Element) next;
                            String entryKey = entryElement.getChildText(
                                    decodeString(1081065360 - (char) -16043, 1081065360 - (char) -10719, (int) key),
                                    namespace);
                            if (mock) {
                                break collected;
                            }
                            String entryValue = entryKey;
                            if (!mock) {
                                if (entryValue == null) {
                                    continue;
                                }
                                entryValue = entryElement.getChildText(
                                        decodeString(1081065360 - (char) -16044, 1080934290 + (char) -14952, (int) key),
                                        namespace);
                            }
                            if (key >= 0L && entryValue != null) {
                                Object[] addArgs = ReflectionHelper.args(new NotificationEntry(entryKey, entryValue));
                                Method addMethod = ReflectionHelper.method(3069400043038979039L, key);
                                try {
                                    addMethod.invoke(entries, addArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } while (!mock);
                        if (key < 0L || !mock) {
                            break collected;
                        }
                    }
                    Object[] fallbackArgs = ReflectionHelper.noArgs();
                    Method fallbackMethod = ReflectionHelper.method(3063400082748896885L, key);
                    try {
                        entriesSource = fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                entries = (List) entriesSource;
            }

            return new NotificationData(settings, secondaryText, title, primaryText, entries);
        } catch (Throwable ignored) {
            // malformed or unexpected definitions yield no factory
            return null;
        }
    }

    public static void maybeShowInProductDialog(long key, AssetSerializer asset, NotificationFactory factory) {
        try {
            long enabledKey = key ^ 0x5725397e3a60L;
            long countKey = key ^ 0xe814ff33e79L;
            long titleKey = key ^ 0x26f5d27bae1fL;
            long contentSeed = key ^ 0x20b1e3edd890L;
            long contentKey = contentSeed >>> 16;
            int contentSalt = (int) (contentSeed << 48 >>> 48);
            long settingsKey = key ^ 0x5e079bee0c2dL;
            long typeSeed = key ^ 0x70416e2482b1L;
            long typeKey = typeSeed >>> 16;
            int typeSalt = (int) (typeSeed << 48 >>> 48);
            long postKey = key ^ 0x752d6745623aL;
            boolean live = isNotMockMode();
            Object titleSource;
            resolved:
            {
                fromFactory:
                {
                    notification:
                    {
                        int state;
                        dialogCheck:
                        {
                            Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                            Method enabledMethod = ReflectionHelper.method(-4189516369236161213L, key);
                            try {
                                state = ((Boolean) enabledMethod.invoke(asset, enabledArgs)).booleanValue() ? 1 : 0;
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (!live) {
                                break dialogCheck;
                            }
                            if (state == 0) {
                                break notification;
                            }
                            titleSource = factory;
                            if (key < 0L) {
                                break resolved;
                            }
                            if (!live) {
                                break fromFactory;
                            }
                            Object[] countArgs = ReflectionHelper.args(countKey);
                            Method countMethod = ReflectionHelper.method(-4190284749876855123L, key);
                            try {
                                state = (Integer) countMethod.invoke(titleSource, countArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (key > 0L) {
                            if (state < 0) {
                                break notification;
                            }
                            state = InProductNotificationDialog.enabled() ? 1 : 0;
                        }
                        if (state == 0) {
                            break notification;
                        }
                        Application application = ApplicationManager.getApplication();
                        Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                            try {
                                long dialogSeed = 35017053103749L;
                                Object[] idArgs = ReflectionHelper.args(dialogSeed ^ 0x394c63e1ce2L);
                                Method idMethod = ReflectionHelper.method(-1782841417985991626L, dialogSeed);
                                int dialogId;
                                try {
                                    dialogId = (Integer) idMethod.invoke(factory, idArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] timeArgs = ReflectionHelper.noArgs();
                                Method timeMethod = ReflectionHelper.method(-1739407581554818012L, dialogSeed);
                                long dialogTime;
                                try {
                                    dialogTime = (Long) timeMethod.invoke(null, timeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                InProductNotificationDialog dialog = new InProductNotificationDialog(null,
                                        dialogId, dialogTime);
                                dialog.show();
                                dialog.handleAction();
                            } catch (Throwable thrown) {
                                throw rethrow(thrown);
                            }
                        }, ModalityState.nonModal());
                        Method laterMethod = ReflectionHelper.method(-4229803126654613900L, key);
                        try {
                            laterMethod.invoke(application, laterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!live) {
                            break notification;
                        }
                        return;
                    }
                    titleSource = factory;
                }
                Object[] titleArgs = ReflectionHelper.args(titleKey);
                Method titleMethod = ReflectionHelper.method(-4190480103588584332L, key);
                try {
                    titleSource = titleMethod.invoke(titleSource, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] contentArgs = ReflectionHelper.args(contentKey, (short) contentSalt);
            Method contentMethod = ReflectionHelper.method(-4190453836692776511L, key);
            Object content;
            try {
                content = contentMethod.invoke(factory, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] settingsArgs = ReflectionHelper.args(settingsKey);
            Method settingsMethod = ReflectionHelper.method(-4190567383016266369L, key);
            Object settings;
            try {
                settings = settingsMethod.invoke(factory, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionHelper.args(typeKey, (short) typeSalt);
            Method typeMethod = ReflectionHelper.method(-4190336044015185380L, key);
            Object notificationType;
            try {
                notificationType = typeMethod.invoke(settings, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] postArgs = ReflectionHelper.args(titleSource, content, postKey, notificationType,
                    (Function<Notification, Notification>) notification -> {
                        try {
                            long actionsSeed = 68827017164777L;
                            long actionsKey = actionsSeed ^ 0x1eb6562c1dd8L;
                            long actionKey = actionsSeed ^ 0x36da6af6d41aL;
                            boolean stopAfterFirst = getMockMode();
                            Object[] actionsArgs = ReflectionHelper.args(actionsKey);
                            Method actionsMethod = ReflectionHelper.method(-5322842836228651518L, actionsSeed);
                            Object actions;
                            try {
                                actions = actionsMethod.invoke(factory, actionsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = ReflectionHelper.noArgs();
                            Method iteratorMethod = ReflectionHelper.method(-5295637952175706542L, actionsSeed);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            while (true) {
                                Object[] hasNextArgs = ReflectionHelper.noArgs();
                                Method hasNextMethod = ReflectionHelper.method(-5279664052480519066L, actionsSeed);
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
                                Method nextMethod = ReflectionHelper.method(-5279010655551127001L, actionsSeed);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                ActionProvider provider = (ActionProvider) next;
                                Object[] actionArgs = ReflectionHelper.args(actionKey);
                                Method actionMethod = ReflectionHelper.method(-5322765948805035920L, actionsSeed);
                                NotificationAction action;
                                try {
                                    action = (NotificationAction) actionMethod.invoke(provider, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Notification withAction = notification.addAction(action);
                                if (stopAfterFirst) {
                                    return withAction;
                                }
                            }
                            return notification;
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
            Method postMethod = ReflectionHelper.method(-4189600663451551289L, key);
            try {
                postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void postNotification(
            @NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content,
            long key,
            NotificationType type,
            Function afterUpdate
    ) {
        try {
            Object[] readyArgs = ReflectionHelper.args(key ^ 0x4086c0680f90L, (ApplicationCallback) application -> {
                try {
                    long callbackSeed = 124671851472595L;
                    long expireKey = callbackSeed ^ 0x659d766aa829L;
                    long notificationKey = callbackSeed ^ 0x20e4f8f7bd22L;
                    // expire earlier notifications with the same type, title and content
                    Object[] expireArgs = ReflectionHelper.args(expireKey, (Predicate<Notification>) notification -> {
                        try {
                            long compareSeed = 73262856772653L;
                            boolean live = isNotMockMode();
                            boolean matches;
                            mismatch:
                            {
                                titleChecked:
                                {
                                    Object[] typeArgs = ReflectionHelper.args(type, notification.getType());
                                    Method typeEquals = ReflectionHelper.method(-7080986538318730329L, compareSeed);
                                    try {
                                        matches = (Boolean) typeEquals.invoke(null, typeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!live) {
                                        break titleChecked;
                                    }
                                    if (!matches) {
                                        break mismatch;
                                    }
                                    Object[] titleArgs = ReflectionHelper.args(title, notification.getTitle());
                                    Method titleEquals = ReflectionHelper.method(-7080986538318730329L, compareSeed);
                                    try {
                                        matches = (Boolean) titleEquals.invoke(null, titleArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                contentChecked:
                                {
                                    if (!live) {
                                        break contentChecked;
                                    }
                                    if (!matches) {
                                        break mismatch;
                                    }
                                    Object[] contentArgs = ReflectionHelper.args(content, notification.getContent());
                                    Method contentEquals = ReflectionHelper.method(-7080986538318730329L, compareSeed);
                                    try {
                                        matches = (Boolean) contentEquals.invoke(null, contentArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                                if (!live) {
                                    return matches;
                                }
                                if (matches) {
                                    return true;
                                }
                            }
                            matches = false;
                            return matches;
                        } catch (Throwable thrown) {
                            throw rethrow(thrown);
                        }
                    });
                    Method expireMethod = ReflectionHelper.method(-6405333812413628223L, callbackSeed);
                    try {
                        expireMethod.invoke(null, expireArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionHelper.args(
                            new ExpirableNotification(title, content, notificationKey, type));
                    Method applyMethod = ReflectionHelper.method(-6361996105170207566L, callbackSeed);
                    Object decorated;
                    try {
                        decorated = applyMethod.invoke(afterUpdate, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Notifications.Bus.notify((Notification) decorated);
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Method readyMethod = ReflectionHelper.method(-6366302049682452708L, key);
            try {
                readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void expireNotifications(long key, Predicate predicate) {
        try {
            boolean mock = getMockMode();
            ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
                    .getNotificationsOfType(ExpirableNotification.class, null);
            int count = notifications.length;
            int index = 0;
            while (index < count) {
                ExpirableNotification notification = notifications[index];
                boolean stop;
                checked:
                {
                    advanced:
                    {
                        stop = mock;
                        if (key <= 0L) {
                            break checked;
                        }
                        if (stop) {
                            break advanced;
                        }
                        Object[] testArgs = ReflectionHelper.args(notification);
                        Method testMethod = ReflectionHelper.method(1105765827823276936L, key);
                        boolean matches;
                        try {
                            matches = (Boolean) testMethod.invoke(predicate, testArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (matches) {
                            notification.expire();
                        }
                        index++;
                    }
                    stop = mock;
                }
                if (stop) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void runWithConsumer(Consumer consumer, Runnable callback, long key) {
        try {
            Object[] runArgs = ReflectionHelper.args(key ^ 0xfe43c66cb16L, new ConsumerRunnableAdapter(consumer, callback));
            Method runMethod = ReflectionHelper.method(7142732540864416666L, key);
            try {
                runMethod.invoke(null, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean runOnEdt(Runnable runnable, long key, short salt) {
        try {
            long combined = key << 16 | (long) salt << 48 >>> 48;
            Object[] waitArgs = ReflectionHelper.args(combined ^ 0x4a8df6962a06L, runnable, ModalityState.nonModal());
            Method waitMethod = ReflectionHelper.method(4007403056307155903L, combined);
            try {
                return (Boolean) waitMethod.invoke(null, waitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void whenAppReady(@NotNull long key, @NotNull ApplicationCallback callback) {
        try {
            boolean mock = getMockMode();
            ApplicationCallback checked;
            resolved:
            {
                validated:
                {
                    if (key <= 0L) {
                        return;
                    }
                    checked = callback;
                    if (mock) {
                        break resolved;
                    }
                    if (checked != null) {
                        break validated;
                    }
                    Object[] errorArgs = ReflectionHelper.args(0);
                    Method errorMethod = ReflectionHelper.method(-6308604730267984068L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                checked = callback;
            }
            final ApplicationCallback target = checked;
            SwingUtilities.invokeLater(() -> {
                try {
                    long scheduleSeed = 28857852843727L;
                    long scheduleKey = scheduleSeed ^ 0x1b2eacb9654dL;
                    long disposedKey = scheduleSeed ^ 0x1c40c7491758L;
                    boolean live = isNotMockMode();
                    Application application = ApplicationManager.getApplication();
                    boolean condition;
                    decided:
                    {
                        ready:
                        {
                            Application current;
                            notReady:
                            {
                                waiting:
                                {
                                    current = application;
                                    if (!live) {
                                        break notReady;
                                    }
                                    if (current == null) {
                                        break waiting;
                                    }
                                    condition = LoadingState.APP_READY.isOccurred();
                                    if (!live) {
                                        break decided;
                                    }
                                    if (!condition) {
                                        break waiting;
                                    }
                                    break ready;
                                }
                                current = application;
                            }
                            // not ready yet: retry later, sooner once the application exists
                            Object[] scheduleArgs = ReflectionHelper.args(current == null ? 3000L : 100L, (Runnable) () -> {
                                try {
                                    long retrySeed = 62659880496372L;
                                    Object[] retryArgs = ReflectionHelper.args(retrySeed ^ 0x1f9a06098540L, target);
                                    Method retryMethod = ReflectionHelper.method(3275811383181542860L, retrySeed);
                                    try {
                                        retryMethod.invoke(null, retryArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable thrown) {
                                    throw rethrow(thrown);
                                }
                            }, scheduleKey);
                            Method scheduleMethod = ReflectionHelper.method(6297699616562955449L, scheduleSeed);
                            try {
                                scheduleMethod.invoke(null, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (live) {
                                return;
                            }
                        }
                        condition = application.isDisposed();
                    }
                    if (condition) {
                        Object[] disposedArgs = ReflectionHelper.args(disposedKey);
                        Method disposedMethod = ReflectionHelper.method(6270788057700233872L, scheduleSeed);
                        try {
                            disposedMethod.invoke(target, disposedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (live) {
                            return;
                        }
                    }
                    Object[] callArgs = ReflectionHelper.args(application);
                    Method callMethod = ReflectionHelper.method(6298610898528635021L, scheduleSeed);
                    try {
                        callMethod.invoke(target, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void executeAsync(@NotNull Runnable callback, long key) {
        try {
            if (key > 0L && callback == null) {
                Object[] errorArgs = ReflectionHelper.args(1);
                Method errorMethod = ReflectionHelper.method(2735704609903907512L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            scheduled:
            {
                LoadingState state = LoadingState.APP_READY;
                if (key <= 0L) {
                    return;
                }
                if (!state.isOccurred()) {
                    break scheduled;
                }
                Application application = ApplicationManager.getApplication();
                if (key < 0L) {
                    return;
                }
                if (application == null) {
                    break scheduled;
                }
                ExecutorService executor = AppExecutorUtil.getAppExecutorService();
                Object[] executeArgs = ReflectionHelper.args(callback);
                Method executeMethod = ReflectionHelper.method(2696436266662551113L, key);
                try {
                    executeMethod.invoke(executor, executeArgs);
                    return;
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ScheduledExecutorService scheduler = AppExecutorUtil.getAppScheduledExecutorService();
            Object[] scheduleArgs = ReflectionHelper.args((Runnable) () -> {
                try {
                    long retrySeed = 89869555462180L;
                    Object[] retryArgs = ReflectionHelper.args(callback, retrySeed ^ 0xf6e74b0d414L);
                    Method retryMethod = ReflectionHelper.method(-1036661633653481951L, retrySeed);
                    try {
                        retryMethod.invoke(null, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }, 3000L, TimeUnit.MILLISECONDS);
            Method scheduleMethod = ReflectionHelper.method(2696682112227759440L, key);
            try {
                scheduleMethod.invoke(scheduler, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void runOnAppReady(@NotNull Runnable callable, long key) {
        try {
            long delayKey = key ^ 0x232f29fc2749L;
            if (callable == null) {
                Object[] errorArgs = ReflectionHelper.args(2);
                Method errorMethod = ReflectionHelper.method(1516675359971582531L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            finished:
            {
                deferred:
                {
                    Application app;
                    fetched:
                    {
                        LoadingState state = LoadingState.APP_READY;
                        if (key < 0L) {
                            break finished;
                        }
                        if (!state.isOccurred()) {
                            break deferred;
                        }
                        app = ApplicationManager.getApplication();
                        if (key < 0L) {
                            break fetched;
                        }
                        if (app == null) {
                            break deferred;
                        }
                        app = ApplicationManager.getApplication();
                    }
                    if (key > 0L && app.isDisposed()) {
                        callable.run();
                        return;
                    }
                    app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableLifecycleListener(callable));
                    return;
                }
                Object[] delayArgs = ReflectionHelper.args(3000L, (Runnable) () -> {
                    try {
                        long retrySeed = 71007541070808L;
                        Object[] retryArgs = ReflectionHelper.args(callable, retrySeed ^ 0x62abc0171f13L);
                        Method retryMethod = ReflectionHelper.method(748673279122889220L, retrySeed);
                        try {
                            retryMethod.invoke(null, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }, delayKey);
                Method delayMethod = ReflectionHelper.method(1540746119772636861L, key);
                try {
                    delayMethod.invoke(null, delayArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static boolean invokeAndWait(long key, @NotNull Runnable r, @NotNull ModalityState modal) {
        try {
            long flagSeed = key ^ 0x1fdc2f01b192L;
            long flagKey = flagSeed >>> 16;
            int flagSalt = (int) (flagSeed << 48 >>> 48);
            long resultKey = key ^ 0x55dc9cabdcf5L;
            if (modal == null) {
                Object[] errorArgs = ReflectionHelper.args(3);
                Method errorMethod = ReflectionHelper.method(2160605693752158899L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            MutableFlag result = new MutableFlag<>(flagKey, (short) flagSalt, Boolean.TRUE);
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long setSeed = 78887873836024L;
                    long setKey = setSeed ^ 0x4806a96d2025L;
                    boolean useMock = getMockMode();
                    Application application = ApplicationManager.getApplication();
                    accepted:
                    {
                        if (application == null || ModalityState.current().accepts(modal)) {
                            break accepted;
                        }
                        Object[] setArgs = ReflectionHelper.args(setKey, Boolean.FALSE);
                        Method setMethod = ReflectionHelper.method(8234225352500128281L, setSeed);
                        try {
                            setMethod.invoke(result, setArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!useMock) {
                            return;
                        }
                    }
                    r.run();
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            });
            Object[] getArgs = ReflectionHelper.args(resultKey);
            Method getMethod = ReflectionHelper.method(2127442357834168978L, key);
            Object value;
            try {
                value = getMethod.invoke(result, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static Throwable passThrough(Throwable t) {
        return t;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Unpacks the string table read by decodeString.
    static {
        String[] strings = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u000b';
        setMockMode(false);
        int position = -1;
        int key = 29;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int charPos = 0;
            do {
                int mask = switch (charPos % 7) {
                    case 0 -> 78;
                    case 1 -> 43;
                    case 2 -> 97;
                    case 3 -> 36;
                    case 4 -> 60;
                    case 5 -> 102;
                    default -> 12;
                };
                chars[charPos] = (char) (chars[charPos] ^ (key ^ mask));
                charPos++;
            } while (charPos < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0018';
            position = -1;
            key = 68;
            lastPart = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[21];
    }

    private static String decodeString(int a1, int a2, int z) {
        int i = (a1 ^ z ^ 0xffffd53f) & 0xffff;
        if (decodedStrings[i] == null) {
            char[] ch = encodedStrings[i].toCharArray();
            int seed = switch (ch[0] & 0xff) {
                case 0 -> 168;
                case 1 -> 141;
                case 2 -> 58;
                case 3 -> 55;
                case 4 -> 241;
                case 5 -> 240;
                case 6 -> 105;
                case 7 -> 21;
                case 8 -> 88;
                case 9 -> 164;
                case 10 -> 69;
                case 11 -> 129;
                case 12 -> 163;
                case 13 -> 167;
                case 14 -> 228;
                case 15 -> 219;
                case 16 -> 5;
                case 17 -> 41;
                case 18 -> 111;
                case 19 -> 25;
                case 20 -> 110;
                case 21 -> 67;
                case 22 -> 37;
                case 23 -> 225;
                case 24 -> 252;
                case 25 -> 210;
                case 26 -> 189;
                case 27 -> 8;
                case 28 -> 215;
                case 29 -> 45;
                case 30 -> 43;
                case 31 -> 24;
                case 32 -> 148;
                case 33 -> 245;
                case 34 -> 246;
                case 35 -> 196;
                case 36 -> 185;
                case 37 -> 180;
                case 38 -> 113;
                case 39 -> 127;
                case 40 -> 44;
                case 41 -> 177;
                case 42 -> 217;
                case 43 -> 30;
                case 44 -> 64;
                case 45 -> 78;
                case 46 -> 237;
                case 47 -> 242;
                case 48 -> 92;
                case 49 -> 99;
                case 50 -> 17;
                case 51 -> 194;
                case 52 -> 233;
                case 53 -> 145;
                case 54 -> 36;
                case 55 -> 54;
                case 56 -> 208;
                case 57 -> 212;
                case 58 -> 197;
                case 59 -> 152;
                case 60 -> 11;
                case 61 -> 118;
                case 62 -> 204;
                case 63 -> 182;
                case 64 -> 251;
                case 65 -> 248;
                case 66 -> 91;
                case 67 -> 135;
                case 68 -> 27;
                case 69 -> 220;
                case 70 -> 207;
                case 71 -> 199;
                case 72 -> 106;
                case 73 -> 98;
                case 74 -> 77;
                case 75 -> 26;
                case 76 -> 123;
                case 77 -> 206;
                case 78 -> 149;
                case 79 -> 157;
                case 80 -> 49;
                case 81 -> 202;
                case 82 -> 234;
                case 83 -> 179;
                case 84 -> 155;
                case 85 -> 15;
                case 86 -> 28;
                case 87 -> 23;
                case 88 -> 147;
                case 89 -> 188;
                case 90 -> 128;
                case 91 -> 131;
                case 92 -> 158;
                case 93 -> 223;
                case 94 -> 200;
                case 95 -> 172;
                case 96 -> 74;
                case 97 -> 96;
                case 98 -> 192;
                case 99 -> 160;
                case 100 -> 209;
                case 101 -> 174;
                case 102 -> 250;
                case 103 -> 52;
                case 104 -> 14;
                case 105 -> 66;
                case 106 -> 153;
                case 107 -> 195;
                case 108 -> 18;
                case 109 -> 13;
                case 110 -> 136;
                case 111 -> 20;
                case 112 -> 31;
                case 113 -> 42;
                case 114 -> 116;
                case 115 -> 59;
                case 116 -> 76;
                case 117 -> 176;
                case 118 -> 34;
                case 119 -> 47;
                case 120 -> 143;
                case 121 -> 227;
                case 122 -> 144;
                case 123 -> 81;
                case 124 -> 61;
                case 125 -> 239;
                case 126 -> 63;
                case 127 -> 114;
                case 128 -> 70;
                case 129 -> 60;
                case 130 -> 93;
                case 131 -> 166;
                case 132 -> 82;
                case 133 -> 255;
                case 134 -> 198;
                case 135 -> 140;
                case 136 -> 102;
                case 137 -> 132;
                case 138 -> 2;
                case 139 -> 231;
                case 140 -> 83;
                case 141 -> 221;
                case 142 -> 79;
                case 143 -> 151;
                case 144 -> 108;
                case 145 -> 249;
                case 146 -> 87;
                case 147 -> 32;
                case 148 -> 161;
                case 149 -> 165;
                case 150 -> 142;
                case 151 -> 35;
                case 152 -> 94;
                case 153 -> 230;
                case 154 -> 90;
                case 155 -> 150;
                case 156 -> 100;
                case 157 -> 181;
                case 158 -> 187;
                case 159 -> 173;
                case 160 -> 214;
                case 161 -> 117;
                case 162 -> 75;
                case 163 -> 213;
                case 164 -> 104;
                case 165 -> 235;
                case 166 -> 16;
                case 167 -> 124;
                case 168 -> 103;
                case 169 -> 191;
                case 170 -> 134;
                case 171 -> 29;
                case 172 -> 33;
                case 173 -> 22;
                case 174 -> 46;
                case 175 -> 122;
                case 176 -> 159;
                case 177 -> 238;
                case 178 -> 133;
                case 179 -> 226;
                case 180 -> 120;
                case 181 -> 50;
                case 182 -> 171;
                case 183 -> 40;
                case 184 -> 62;
                case 185 -> 86;
                case 186 -> 130;
                case 187 -> 51;
                case 188 -> 201;
                case 189 -> 95;
                case 190 -> 115;
                case 191 -> 156;
                case 192 -> 218;
                case 193 -> 193;
                case 194 -> 6;
                case 195 -> 232;
                case 196 -> 101;
                case 197 -> 80;
                case 198 -> 97;
                case 199 -> 3;
                case 200 -> 10;
                case 201 -> 216;
                case 202 -> 126;
                case 203 -> 19;
                case 204 -> 9;
                case 205 -> 125;
                case 206 -> 112;
                case 207 -> 183;
                case 208 -> 48;
                case 209 -> 211;
                case 210 -> 146;
                case 211 -> 1;
                case 212 -> 224;
                case 213 -> 107;
                case 214 -> 85;
                case 215 -> 184;
                case 216 -> 12;
                case 217 -> 137;
                case 218 -> 244;
                case 219 -> 178;
                case 220 -> 203;
                case 221 -> 169;
                case 222 -> 39;
                case 223 -> 38;
                case 224 -> 247;
                case 225 -> 190;
                case 226 -> 154;
                case 227 -> 186;
                case 228 -> 222;
                case 229 -> 121;
                case 230 -> 68;
                case 231 -> 4;
                case 232 -> 139;
                case 233 -> 109;
                case 234 -> 84;
                case 235 -> 254;
                case 236 -> 72;
                case 237 -> 73;
                case 238 -> 236;
                case 239 -> 229;
                case 240 -> 162;
                case 241 -> 0;
                case 242 -> 138;
                case 243 -> 243;
                case 244 -> 205;
                case 245 -> 119;
                case 246 -> 253;
                case 247 -> 89;
                case 248 -> 56;
                case 249 -> 65;
                case 250 -> 53;
                case 251 -> 170;
                case 252 -> 175;
                case 253 -> 57;
                case 254 -> 7;
                default -> 71;
            };
            int mixed = a2 ^ z;
            int evenKey = (mixed & 0xff) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < ch.length; pos++) {
                if (pos % 2 == 0) {
                    ch[pos] = (char) (ch[pos] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ ch[pos]) & 0xff;
                } else {
                    ch[pos] = (char) (ch[pos] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ ch[pos]) & 0xff;
                }
            }
            decodedStrings[i] = new String(ch).intern();
        }
        return decodedStrings[i];
    }

}
