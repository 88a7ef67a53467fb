package com.intellij.ide.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.licensing.support.FeedbackReflectionCall;
import com.intellij.ide.licensing.NotificationActionHolder;
import com.intellij.ide.licensing.NotificationGroupHolder;
import com.intellij.ide.licensing.NotificationRecord;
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
import com.intellij.shared.util.Result;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.reflect.MutableBooleanHolder;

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

// Most calls go through reflective handles that FeedbackReflectionCall resolves from numeric ids.
public final class NotificationHelper {

    // Flag that selects the alternative branches below; cleared by the static initializer.
    private static boolean testMode;
    public static void setTestMode(boolean testMode) {
        NotificationHelper.testMode = testMode;
    }
    public static boolean isTestMode() {
        return testMode;
    }
    public static boolean isLive() {
        return !isTestMode();
    }

    public static void setTraversalKeys(long key, JTextArea area) {
        try {
            Object[] forwardArgs = FeedbackReflectionCall.args(KeyStroke.getKeyStroke(
                    decodeString(506716620 - (char) -25746, 506716620 - (char) -8716, (int) key)));
            Method forwardMethod = FeedbackReflectionCall.method(2034374564241071158L, key);
            Set forwardKeys;
            try {
                forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            area.setFocusTraversalKeys(0, forwardKeys);
            Object[] backwardArgs = FeedbackReflectionCall.args(KeyStroke.getKeyStroke(
                    decodeString(506716620 - (char) -25747, -506716620 - -27262, (int) key)));
            Method backwardMethod = FeedbackReflectionCall.method(2034374564241071158L, key);
            Set backwardKeys;
            try {
                backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            area.setFocusTraversalKeys(1, backwardKeys);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static NotificationRecord parseNotification(@NlsContexts.NotificationTitle String notificationKey, short keyHigh,
            String xml, int keyMid, short keyLow) {
        @NlsSafe long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        boolean live = isLive();
        try {
            Element element = JDOMUtil.load(xml);
            if (decodeString(-1858834740 - -(char) -29403, 1858834740 - 11484, (int) key).equals(element.getName())) {
                Namespace namespace = element.getNamespace();
                String primaryText = element.getChildText(
                        decodeString(-1858834740 - -(char) -29404, 1858834740 - 23009, (int) key), namespace);
                String secondaryText = primaryText;
                if (live) {
                    if (secondaryText == null) {
                        return null;
                    }
                    secondaryText = element.getChildText(
                            decodeString(-1858834740 - -(char) -29397, -1858834740 - -13428, (int) key), namespace);
                }
                String kindText = element.getChildText(
                        decodeString(-1858834740 - -(char) -29398, 1858834740 - 20004, (int) key), namespace);

                // The kind text selects one of three predefined groups, or none.
                NotificationGroupHolder group;
                groupChosen: {
                    boolean matches = decodeString(-1858834740 - -(char) -29399, 1858834740 - 29711, (int) key)
                            .equals(kindText);
                    boolean checkRest = live;
                    if (keyLow <= 0) {
                        secondCheck: {
                            if (!checkRest) {
                                break secondCheck;
                            }
                            if (matches) {
                                group = (NotificationGroupHolder) FeedbackReflectionCall.field(-6807393752570171268L, key)
                                        .get(null);
                                matches = live;
                                if (keyLow > 0) {
                                    break secondCheck;
                                }
                                if (matches) {
                                    break groupChosen;
                                }
                            }
                            matches = decodeString(-1858834740 - -(char) -29400, 1858834740 - 6346, (int) key)
                                    .equals(kindText);
                        }
                        checkRest = live;
                    }
                    thirdCheck: {
                        if (!checkRest) {
                            break thirdCheck;
                        }
                        if (matches) {
                            group = (NotificationGroupHolder) FeedbackReflectionCall.field(-6808125867823099895L, key)
                                    .get(null);
                            matches = live;
                            if (keyHigh < 0) {
                                break thirdCheck;
                            }
                            if (matches) {
                                break groupChosen;
                            }
                        }
                        matches = decodeString(-1858834740 - -(char) -29393, 1858834740 - (char) -30575, (int) key)
                                .equals(kindText);
                    }
                    if (matches) {
                        group = (NotificationGroupHolder) FeedbackReflectionCall.field(-6808043175017194792L, key)
                                .get(null);
                        if (live) {
                            break groupChosen;
                        }
                    }
                    group = null;
                }

                Element actionsElement = element.getChild(
                        decodeString(-1858834740 - -(char) -29394, 1858834740 - (char) -29494, (int) key), namespace);
                Object actionsValue = actionsElement;
                List actions;
                actionsParsed: {
                    if (keyHigh >= 0) {
                        if (actionsValue != null) {
                            actions = new ArrayList<>();
                            List children = actionsElement.getChildren(
                                    decodeString(-1858834740 - -(char) -29395, 1858834740 - 30380, (int) key), namespace);
                            Object[] iteratorArgs = FeedbackReflectionCall.noArgs();
                            Method iteratorMethod = FeedbackReflectionCall.method(-6832306962840337430L, key);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            do {
                                Object[] hasNextArgs = FeedbackReflectionCall.noArgs();
                                Method hasNextMethod = FeedbackReflectionCall.method(-6831301925097814815L, key);
                                boolean hasNext;
                                try {
                                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!hasNext) {
                                    break;
                                }
                                Object[] nextArgs = FeedbackReflectionCall.noArgs();
                                Method nextMethod = FeedbackReflectionCall.method(-6831329160535183864L, key);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Element actionElement = (Element) next;
                                String actionName = actionElement.getChildText(
                                        decodeString(-1858834740 - -(char) -29396, 1858834740 - 28307, (int) key), namespace);
                                if (!live) {
                                    break actionsParsed;
                                }
                                String actionValue = actionName;
                                if (live) {
                                    if (actionValue == null) {
                                        continue;
                                    }
                                    actionValue = actionElement.getChildText(
                                            decodeString(-1858834740 - -(char) -29389, 1858834740 - 22796, (int) key),
                                            namespace);
                                }
                                if (keyMid >= 0 && actionValue != null) {
                                    Object[] addArgs = FeedbackReflectionCall.args(new ActionPair(actionName, actionValue));
                                    Method addMethod = FeedbackReflectionCall.method(-6775784188210282236L, key);
                                    try {
                                        addMethod.invoke(actions, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } while (live);
                            if (keyMid < 0 || live) {
                                break actionsParsed;
                            }
                        }
                        Object[] emptyArgs = FeedbackReflectionCall.noArgs();
                        Method emptyMethod = FeedbackReflectionCall.method(-6774822971082453046L, key);
                        try {
                            actionsValue = emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    actions = (List) actionsValue;
                }
                return new NotificationTemplate(group, secondaryText, notificationKey, primaryText, actions);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }


    public static void notify(@NlsContexts.NotificationTitle String notificationKey,
            @NlsContexts.NotificationContent long notificationCode,
            @NlsContexts.NotificationContent String tooltip, NotificationType notificationType) {
        try {
            long parseKey = notificationCode ^ 0xf39b12271faL;
            int parseHigh = (int) (parseKey >>> 48);
            int parseMid = (int) (parseKey << 16 >>> 32);
            int parseLow = (int) (parseKey << 48 >>> 48);
            long postKey = notificationCode ^ 0x7d5edcbb4793L;
            int postHigh = (int) (postKey >>> 48);
            int postMid = (int) (postKey << 16 >>> 32);
            int postLow = (int) (postKey << 48 >>> 48);
            long groupKey = notificationCode ^ 0x113a0920dcb7L;
            long titleKey = notificationCode ^ 0x1ed77c376d9cL;
            long contentKey = notificationCode ^ 0x4a78396b816cL;
            long typeKey = notificationCode ^ 0x34cc9089e3e3L;
            boolean testFlag = isTestMode();
            Object[] parseArgs = FeedbackReflectionCall.args(notificationKey, (short) parseHigh, tooltip, parseMid,
                    (short) parseLow);
            Method parseMethod = FeedbackReflectionCall.method(-3423765734474980896L, notificationCode);
            NotificationRecord record;
            try {
                record = (NotificationRecord) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object group = record;
            if (notificationCode > 0L) {
                if (!testFlag && group == null) {
                    // Nothing could be parsed: post the raw title and content.
                    Object[] fallbackArgs = FeedbackReflectionCall.args(notificationKey, tooltip, (short) postHigh,
                            notificationType, (Function<Notification, Notification>) notification -> notification,
                            postMid, (short) postLow);
                    Method fallbackMethod = FeedbackReflectionCall.method(-3424734037398397916L, notificationCode);
                    try {
                        fallbackMethod.invoke(null, fallbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                Object[] groupArgs = FeedbackReflectionCall.args(groupKey);
                Method groupMethod = FeedbackReflectionCall.method(-3422902864022773245L, notificationCode);
                try {
                    group = groupMethod.invoke(group, groupArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            NotificationGroupHolder groupHolder = (NotificationGroupHolder) group;

            Object[] titleArgs = FeedbackReflectionCall.args(titleKey);
            Method titleMethod = FeedbackReflectionCall.method(-3422974983390326471L, notificationCode);
            String postTitle;
            try {
                postTitle = (String) titleMethod.invoke(record, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = FeedbackReflectionCall.args(contentKey);
            Method contentMethod = FeedbackReflectionCall.method(-3422753444699970498L, notificationCode);
            String postContent;
            try {
                postContent = (String) contentMethod.invoke(record, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            NotificationType postType;
            Object typeValue = groupHolder;
            if (notificationCode > 0L && !testFlag && typeValue == null) {
                postType = notificationType;
            } else {
                if (notificationCode > 0L) {
                    Object[] typeArgs = FeedbackReflectionCall.args(typeKey);
                    Method typeMethod = FeedbackReflectionCall.method(-3422832404580615091L, notificationCode);
                    try {
                        typeValue = typeMethod.invoke(typeValue, typeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                postType = (NotificationType) typeValue;
            }

            // Adds the record's actions to the notification.
            Function function = (Function<Notification, Notification>) notification -> {
                try {
                    long lambdaKey = 26859641444085L;
                    long actionsKey = lambdaKey ^ 0x1a798e3248f9L;
                    long actionKey = lambdaKey ^ 0x6ec7151c6c0eL;
                    boolean live = isLive();
                    Object[] actionsArgs = FeedbackReflectionCall.args(actionsKey);
                    Method actionsMethod = FeedbackReflectionCall.method(1669552989494971910L, lambdaKey);
                    Object actions;
                    try {
                        actions = actionsMethod.invoke(record, actionsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = FeedbackReflectionCall.noArgs();
                    Method iteratorMethod = FeedbackReflectionCall.method(1690953344114099103L, lambdaKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = FeedbackReflectionCall.noArgs();
                        Method hasNextMethod = FeedbackReflectionCall.method(1701831690559550029L, lambdaKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = FeedbackReflectionCall.noArgs();
                        Method nextMethod = FeedbackReflectionCall.method(1701929249627166884L, lambdaKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        NotificationActionHolder holder = (NotificationActionHolder) next;
                        Object[] actionArgs = FeedbackReflectionCall.args(actionKey);
                        Method actionMethod = FeedbackReflectionCall.method(1669633358209329746L, lambdaKey);
                        NotificationAction action;
                        try {
                            action = (NotificationAction) actionMethod.invoke(holder, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Notification withAction = notification.addAction(action);
                        if (!live) {
                            return withAction;
                        }
                    }
                    return notification;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            };
            Object[] postArgs = FeedbackReflectionCall.args(postTitle, postContent, (short) postHigh, postType, function,
                    postMid, (short) postLow);
            Method postMethod = FeedbackReflectionCall.method(-3424734037398397916L, notificationCode);
            try {
                postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void notificationId2Notification(@NlsContexts.NotificationTitle String notificationKey,
            @NlsContexts.NotificationContent String tooltip, short keyHigh, NotificationType notificationType,
            Function decorator, int keyMid, short keyLow) {
        try {
            long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
            long startupKey = key ^ 0x6597f9783fe1L;
            Object[] startupArgs = FeedbackReflectionCall.args((short) (int) (startupKey >>> 48),
                    (int) (startupKey << 16 >>> 32), (ApplicationCallback) application -> {
                        try {
                            long callKey = 102789222515355L;
                            long expireKey = callKey ^ 0x73dfe6b86180L;
                            long createKey = callKey ^ 0x5345bd3a1be8L;
                            int createHigh = (int) (createKey >>> 48);
                            int createMid = (int) (createKey << 16 >>> 32);
                            int createLow = (int) (createKey << 48 >>> 48);
                            // Expire earlier notifications with the same type, title and content.
                            Object[] expireArgs = FeedbackReflectionCall.args((Predicate<Notification>) notification -> {
                                try {
                                    long equalsKey = 89431711461764L;
                                    boolean testFlag = isTestMode();
                                    Object[] typeArgs = FeedbackReflectionCall.args(notificationType, notification.getType());
                                    Method typeEquals = FeedbackReflectionCall.method(-5753045239946941906L, equalsKey);
                                    boolean matches;
                                    try {
                                        matches = (Boolean) typeEquals.invoke(null, typeArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!testFlag) {
                                        if (!matches) {
                                            return false;
                                        }
                                        Object[] titleArgs = FeedbackReflectionCall.args(notificationKey,
                                                notification.getTitle());
                                        Method titleEquals = FeedbackReflectionCall.method(-5753045239946941906L,
                                                equalsKey);
                                        try {
                                            matches = (Boolean) titleEquals.invoke(null, titleArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (!matches) {
                                            return false;
                                        }
                                        Object[] contentArgs = FeedbackReflectionCall.args(tooltip,
                                                notification.getContent());
                                        Method contentEquals = FeedbackReflectionCall.method(-5753045239946941906L,
                                                equalsKey);
                                        try {
                                            matches = (Boolean) contentEquals.invoke(null, contentArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                    return matches;
                                } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                }
                            }, expireKey);
                            Method expireMethod = FeedbackReflectionCall.method(4847463348431108068L, callKey);
                            try {
                                expireMethod.invoke(null, expireArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] decorateArgs = FeedbackReflectionCall.args(new ExpirableNotification(notificationKey,
                                    (short) createHigh, createMid, (short) createLow, tooltip, notificationType));
                            Method decorateMethod = FeedbackReflectionCall.method(4892410290248092352L, callKey);
                            Object decorated;
                            try {
                                decorated = decorateMethod.invoke(decorator, decorateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Notifications.Bus.notify((Notification) decorated);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, (short) (int) (startupKey << 48 >>> 48));
            Method startupMethod = FeedbackReflectionCall.method(-7518387366841502358L, key);
            try {
                startupMethod.invoke(null, startupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void runWhenAppReady(@NotNull short key, int sig, @NotNull ApplicationCallback callback, short keyL) {
        try {
            long time = (long) key << 48 | (long) sig << 32 >>> 16 | (long) keyL << 48 >>> 48;
            boolean testFlag = isTestMode();
            if (!testFlag && callback == null) {
                Object[] errorArgs = FeedbackReflectionCall.args(0);
                Method errorMethod = FeedbackReflectionCall.method(-6337669287278376370L, time);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            SwingUtilities.invokeLater(() -> {
                try {
                    long callKey = 128115869674503L;
                    long scheduleKey = callKey ^ 0x7d9e29fea9d3L;
                    long disposedKey = callKey ^ 0x396a10a346bcL;
                    boolean live = isLive();
                    Application application = ApplicationManager.getApplication();
                    boolean occurred;
                    resolved: {
                        ready: {
                            if (live && application != null) {
                                occurred = LoadingState.APP_READY.isOccurred();
                                if (!live) {
                                    break resolved;
                                }
                                if (occurred) {
                                    break ready;
                                }
                            }
                            // Not ready yet: retry later.
                            Object[] scheduleArgs = FeedbackReflectionCall.args(application == null ? 3000L : 100L,
                                    (Runnable) () -> {
                                        try {
                                            long retryKey = 52976547408382L;
                                            long retryParts = retryKey ^ 0x7643959f802fL;
                                            Object[] retryArgs = FeedbackReflectionCall.args(
                                                    (short) (int) (retryParts >>> 48), (int) (retryParts << 16 >>> 32),
                                                    callback, (short) (int) (retryParts << 48 >>> 48));
                                            Method retryMethod = FeedbackReflectionCall.method(2911367505891494564L,
                                                    retryKey);
                                            try {
                                                retryMethod.invoke(null, retryArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        } catch (Throwable thrown) {
                                            throw sneakyThrow(thrown);
                                        }
                                    }, scheduleKey);
                            Method scheduleMethod = FeedbackReflectionCall.method(-1313142762573812182L, callKey);
                            try {
                                scheduleMethod.invoke(null, scheduleArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (live) {
                                return;
                            }
                        }
                        occurred = application.isDisposed();
                    }
                    if (occurred) {
                        Object[] disposedArgs = FeedbackReflectionCall.args(disposedKey);
                        Method disposedMethod = FeedbackReflectionCall.method(-1308242023900502021L, callKey);
                        try {
                            disposedMethod.invoke(callback, disposedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (live) {
                            return;
                        }
                    }
                    Object[] loadedArgs = FeedbackReflectionCall.args(application);
                    Method loadedMethod = FeedbackReflectionCall.method(-1316300827088013817L, callKey);
                    try {
                        loadedMethod.invoke(callback, loadedArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void showInProductDialog(long refId, Result result, NotificationRecord notificationData) {
        try {
            long enabledKey = refId ^ 0x24b22e1be31bL;
            long stateKey = refId ^ 0x736ae5d18b38L;
            int stateHigh = (int) (stateKey >>> 48);
            int stateMid = (int) (stateKey << 16 >>> 32);
            int stateLow = (int) (stateKey << 48 >>> 48);
            long titleKey = refId ^ 0x533593516e9aL;
            long contentKey = refId ^ 0x79ad60d826aL;
            long groupKey = refId ^ 0x5cd8e646dfb1L;
            long typeKey = refId ^ 0x792e7fefe0e5L;
            long postKey = refId ^ 0x30bc33dd4495L;
            int postHigh = (int) (postKey >>> 48);
            int postMid = (int) (postKey << 16 >>> 32);
            int postLow = (int) (postKey << 48 >>> 48);
            boolean testFlag = isTestMode();
            Object title;
            resolved: {
                fromRecord: {
                    fallback: {
                        Object[] enabledArgs = FeedbackReflectionCall.args(enabledKey);
                        Method enabledMethod = FeedbackReflectionCall.method(-3206877608574470834L, refId);
                        int state;
                        try {
                            state = ((Boolean) enabledMethod.invoke(result, enabledArgs)).booleanValue() ? 1 : 0;
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!testFlag) {
                            if (state == 0) {
                                break fallback;
                            }
                            title = notificationData;
                            if (refId <= 0L) {
                                break resolved;
                            }
                            if (testFlag) {
                                break fromRecord;
                            }
                            Object[] stateArgs = FeedbackReflectionCall.args((short) stateHigh, stateMid, (short) stateLow);
                            Method stateMethod = FeedbackReflectionCall.method(-3208795608987656294L, refId);
                            try {
                                state = (Integer) stateMethod.invoke(title, stateArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        if (refId > 0L) {
                            if (state < 0) {
                                break fallback;
                            }
                            state = InProductNotificationDialog.enabled() ? 1 : 0;
                        }
                        if (state == 0) {
                            break fallback;
                        }
                        Application application = ApplicationManager.getApplication();
                        Object[] invokeArgs = FeedbackReflectionCall.args((Runnable) () -> {
                            try {
                                long dialogKey = 84780072015381L;
                                long valueKey = dialogKey ^ 0x2d374cb2cf88L;
                                Object[] valueArgs = FeedbackReflectionCall.args((short) (int) (valueKey >>> 48),
                                        (int) (valueKey << 16 >>> 32), (short) (int) (valueKey << 48 >>> 48));
                                Method valueMethod = FeedbackReflectionCall.method(-7509665273883501782L, dialogKey);
                                int intValue;
                                try {
                                    intValue = (Integer) valueMethod.invoke(notificationData, valueArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] longArgs = FeedbackReflectionCall.noArgs();
                                Method longMethod = FeedbackReflectionCall.method(-7537374519489108735L, dialogKey);
                                long longValue;
                                try {
                                    longValue = (Long) longMethod.invoke(null, longArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                InProductNotificationDialog dialog = new InProductNotificationDialog(null, intValue,
                                        longValue);
                                dialog.show();
                                dialog.handleAction();
                            } catch (Throwable thrown) {
                                throw sneakyThrow(thrown);
                            }
                        }, ModalityState.nonModal());
                        Method invokeMethod = FeedbackReflectionCall.method(-3184933930383126034L, refId);
                        try {
                            invokeMethod.invoke(application, invokeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!testFlag) {
                            return;
                        }
                    }
                    title = notificationData;
                }
                Object[] titleArgs = FeedbackReflectionCall.args(titleKey);
                Method titleMethod = FeedbackReflectionCall.method(-3208415055437721025L, refId);
                try {
                    title = titleMethod.invoke(title, titleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Without the dialog the record is shown as a notification.
            Object[] contentArgs = FeedbackReflectionCall.args(contentKey);
            Method contentMethod = FeedbackReflectionCall.method(-3208355127743224008L, refId);
            Object postContent;
            try {
                postContent = contentMethod.invoke(notificationData, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] groupArgs = FeedbackReflectionCall.args(groupKey);
            Method groupMethod = FeedbackReflectionCall.method(-3208486968666660603L, refId);
            Object group;
            try {
                group = groupMethod.invoke(notificationData, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = FeedbackReflectionCall.args(typeKey);
            Method typeMethod = FeedbackReflectionCall.method(-3208280427951243445L, refId);
            Object postType;
            try {
                postType = typeMethod.invoke(group, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] postArgs = FeedbackReflectionCall.args(title, postContent, (short) postHigh, postType,
                    (Function<Notification, Notification>) notification -> {
                        try {
                            long lambdaKey = 69209976418248L;
                            long actionsKey = lambdaKey ^ 0x3ce6055e71c4L;
                            long actionKey = lambdaKey ^ 0x48589e705533L;
                            boolean live = isLive();
                            Object[] actionsArgs = FeedbackReflectionCall.args(actionsKey);
                            Method actionsMethod = FeedbackReflectionCall.method(3320937461263513403L, lambdaKey);
                            Object actions;
                            try {
                                actions = actionsMethod.invoke(notificationData, actionsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object[] iteratorArgs = FeedbackReflectionCall.noArgs();
                            Method iteratorMethod = FeedbackReflectionCall.method(3335583498667965090L, lambdaKey);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(actions, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            while (true) {
                                Object[] hasNextArgs = FeedbackReflectionCall.noArgs();
                                Method hasNextMethod = FeedbackReflectionCall.method(3360591836809907056L, lambdaKey);
                                boolean hasNext;
                                try {
                                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!hasNext) {
                                    break;
                                }
                                Object[] nextArgs = FeedbackReflectionCall.noArgs();
                                Method nextMethod = FeedbackReflectionCall.method(3360619070183694745L, lambdaKey);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                NotificationActionHolder holder = (NotificationActionHolder) next;
                                Object[] actionArgs = FeedbackReflectionCall.args(actionKey);
                                Method actionMethod = FeedbackReflectionCall.method(3321013500882031471L, lambdaKey);
                                NotificationAction action;
                                try {
                                    action = (NotificationAction) actionMethod.invoke(holder, actionArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Notification withAction = notification.addAction(action);
                                if (!live) {
                                    return withAction;
                                }
                            }
                            return notification;
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, postMid, (short) postLow);
            Method postMethod = FeedbackReflectionCall.method(-3206937407151939806L, refId);
            try {
                postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void expireMatching(Predicate predicate, long key) {
        try {
            ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager().getNotificationsOfType(
                    ExpirableNotification.class, null);
            int count = notifications.length;
            boolean testFlag = isTestMode();
            int index = 0;
            while (index < count) {
                ExpirableNotification notification = notifications[index];
                boolean stop = testFlag;
                if (key > 0L) {
                    if (!stop) {
                        Object[] testArgs = FeedbackReflectionCall.args(notification);
                        Method testMethod = FeedbackReflectionCall.method(2495727241408567547L, key);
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
                    stop = testFlag;
                }
                if (stop) {
                    break;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void runWithConsumer(long classId, Consumer consumer, Runnable runnable) {
        try {
            long runKey = classId ^ 0x56722dca849dL;
            Object[] runArgs = FeedbackReflectionCall.args((short) (int) (runKey >>> 48), (int) (runKey << 16 >>> 32),
                    new ConsumerRunnable(consumer, runnable), (short) (int) (runKey << 48 >>> 48));
            Method runMethod = FeedbackReflectionCall.method(3230595389683011094L, classId);
            try {
                runMethod.invoke(null, runArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void runOnAppThread(@NotNull Runnable r, long key) {
        try {
            if (key >= 0L && r == null) {
                Object[] errorArgs = FeedbackReflectionCall.args(1);
                Method errorMethod = FeedbackReflectionCall.method(868078693808090702L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            LoadingState state = LoadingState.APP_READY;
            if (key <= 0L) {
                return;
            }
            if (state.isOccurred()) {
                Application application = ApplicationManager.getApplication();
                if (key < 0L) {
                    return;
                }
                if (application != null) {
                    ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
                    Object[] executeArgs = FeedbackReflectionCall.args(r);
                    Method executeMethod = FeedbackReflectionCall.method(910426938760884973L, key);
                    try {
                        executeMethod.invoke(appExecutorService, executeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
            }

            // The application is not ready: try again in three seconds.
            ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
            Object[] scheduleArgs = FeedbackReflectionCall.args((Runnable) () -> {
                try {
                    long retryKey = 14313821272680L;
                    Object[] retryArgs = FeedbackReflectionCall.args(r, retryKey ^ 0x50cc21b477b9L);
                    Method retryMethod = FeedbackReflectionCall.method(8910171325702158110L, retryKey);
                    try {
                        retryMethod.invoke(null, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, 3000L, TimeUnit.MILLISECONDS);
            Method scheduleMethod = FeedbackReflectionCall.method(911213175432503787L, key);
            try {
                scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }


    public static void runOnAppStart(@NotNull long key, @NotNull Runnable task) {
        try {
            long retryKey = key ^ 0x3c2bc96ab925L;
            if (task == null) {
                Object[] errorArgs = FeedbackReflectionCall.args(2);
                Method errorMethod = FeedbackReflectionCall.method(-203682324746215570L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            LoadingState state = LoadingState.APP_READY;
            if (key < 0L) {
                return;
            }
            waitForApp: {
                if (!state.isOccurred()) {
                    break waitForApp;
                }
                Application application = ApplicationManager.getApplication();
                if (key > 0L) {
                    if (application == null) {
                        break waitForApp;
                    }
                    application = ApplicationManager.getApplication();
                }
                if (key >= 0L && application.isDisposed()) {
                    task.run();
                    return;
                }
                application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
                        new AppLifecycleAdapter(task));
                return;
            }

            Object[] scheduleArgs = FeedbackReflectionCall.args(3000L, (Runnable) () -> {
                try {
                    long callKey = 81306489176328L;
                    Object[] callArgs = FeedbackReflectionCall.args(callKey ^ 0x7cc208153df9L, task);
                    Method callMethod = FeedbackReflectionCall.method(-4550366048389197075L, callKey);
                    try {
                        callMethod.invoke(null, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, retryKey);
            Method scheduleMethod = FeedbackReflectionCall.method(-202514474693968164L, key);
            try {
                scheduleMethod.invoke(null, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean invokeLaterNonModal(long key, Runnable callback) {
        try {
            Object[] invokeArgs = FeedbackReflectionCall.args(callback, key ^ 0x2c3f2301dd1dL, ModalityState.nonModal());
            Method invokeMethod = FeedbackReflectionCall.method(5249295303075213982L, key);
            try {
                return (Boolean) invokeMethod.invoke(null, invokeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean invokeInModality(Runnable runnable, @NotNull long classId, @NotNull ModalityState state) {
        try {
            long holderKey = classId ^ 0x7005e53e7afeL;
            int holderHigh = (int) (holderKey >>> 48);
            int holderMid = (int) (holderKey << 16 >>> 32);
            int holderLow = (int) (holderKey << 48 >>> 48);
            long resultKey = classId ^ 0x66f390e48a0fL;
            if (state == null) {
                Object[] errorArgs = FeedbackReflectionCall.args(3);
                Method errorMethod = FeedbackReflectionCall.method(-7661142677621983252L, classId);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            MutableBooleanHolder nonCancelled = new MutableBooleanHolder<>((short) holderHigh, holderMid, Boolean.TRUE,
                    (short) holderLow);
            EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
                try {
                    long callKey = 52632383314833L;
                    long falseKey = callKey ^ 0x73c715cdc0c0L;
                    int falseHigh = (int) (falseKey >>> 48);
                    int falseMid = (int) (falseKey << 16 >>> 32);
                    int falseLow = (int) (falseKey << 48 >>> 48);
                    boolean testFlag = isTestMode();
                    Application application = ApplicationManager.getApplication();
                    if (application != null && !ModalityState.current().accepts(state)) {
                        // The current modality does not allow running: report it as cancelled.
                        Object[] falseArgs = FeedbackReflectionCall.args(Boolean.FALSE, (short) falseHigh, falseMid,
                                (short) falseLow);
                        Method falseMethod = FeedbackReflectionCall.method(-2719414780063497658L, callKey);
                        try {
                            falseMethod.invoke(nonCancelled, falseArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!testFlag) {
                            return;
                        }
                    }
                    runnable.run();
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Object[] resultArgs = FeedbackReflectionCall.args(resultKey);
            Method resultMethod = FeedbackReflectionCall.method(-7665079135546483086L, classId);
            Object value;
            try {
                value = resultMethod.invoke(nonCancelled, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFormattedError(int code) {
        try {
            long key = 84754490502959L;
            String format = decodeString(1900908210 - (char) -26070, 1900908210 - (char) -9201, (int) key);
            Object[] formatArgs = new Object[3];
            switch (code) {
                case 3:
                    formatArgs[0] = decodeString(1900908210 - (char) -26072, 1900908210 - (char) -3275, (int) key);
                    break;
                default:
                    formatArgs[0] = decodeString(1900908210 - (char) -26073, -1900908210 - -(char) -6579, (int) key);
                    break;
            }

            formatArgs[1] = decodeString(1900908210 - (char) -26083, 1900908210 - (char) -22482, (int) key);

            switch (code) {
                case 1:
                    formatArgs[2] = decodeString(1900908210 - (char) -26085, -1900908210 - -(char) -8250, (int) key);
                    break;
                case 2:
                    formatArgs[2] = decodeString(1900908210 - (char) -26084, -1900777140 + -(char) -1077, (int) key);
                    break;
                case 3:
                    formatArgs[2] = decodeString(1900908210 - (char) -26079, -1900908210 - -(char) -28568, (int) key);
                    break;
                default:
                    formatArgs[2] = decodeString(1900908210 - (char) -26082, -1900908210 - -(char) -24319, (int) key);
                    break;
            }

            String message = String.format(format, formatArgs);
            throw new IllegalArgumentException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String decodeString(int code1, int code2, int code3) {
        // Table slot selected by the first and third codes.
        int hashCode = (code1 ^ code3 ^ 0x5baa) & 0xffff;
        // Decode each slot only once.
        if (stringCache[hashCode] == null) {

            // Convert the encrypted string into a char array for in-place decoding.
            char[] stringChars = strings[hashCode].toCharArray();

            final int modSeed;
            // Seed chosen by the first encrypted char.
            switch (stringChars[0] & 0xff) {
                case 0:
                    modSeed = 241;
                    break;
                case 1:
                    modSeed = 29;
                    break;
                case 2:
                    modSeed = 86;
                    break;
                case 3:
                    modSeed = 157;
                    break;
                case 4:
                    modSeed = 132;
                    break;
                case 5:
                    modSeed = 222;
                    break;
                case 6:
                    modSeed = 14;
                    break;
                case 7:
                    modSeed = 253;
                    break;
                case 8:
                    modSeed = 185;
                    break;
                case 9:
                    modSeed = 104;
                    break;
                case 10:
                    modSeed = 54;
                    break;
                case 11:
                    modSeed = 55;
                    break;
                case 12:
                    modSeed = 227;
                    break;
                case 13:
                    modSeed = 115;
                    break;
                case 14:
                    modSeed = 25;
                    break;
                case 15:
                    modSeed = 50;
                    break;
                case 16:
                    modSeed = 99;
                    break;
                case 17:
                    modSeed = 180;
                    break;
                case 18:
                    modSeed = 30;
                    break;
                case 19:
                    modSeed = 56;
                    break;
                case 20:
                    modSeed = 245;
                    break;
                case 21:
                    modSeed = 119;
                    break;
                case 22:
                    modSeed = 142;
                    break;
                case 23:
                    modSeed = 44;
                    break;
                case 24:
                    modSeed = 150;
                    break;
                case 25:
                    modSeed = 18;
                    break;
                case 26:
                    modSeed = 232;
                    break;
                case 27:
                    modSeed = 51;
                    break;
                case 28:
                    modSeed = 181;
                    break;
                case 29:
                    modSeed = 209;
                    break;
                case 30:
                    modSeed = 106;
                    break;
                case 31:
                    modSeed = 16;
                    break;
                case 32:
                    modSeed = 100;
                    break;
                case 33:
                    modSeed = 26;
                    break;
                case 34:
                    modSeed = 214;
                    break;
                case 35:
                    modSeed = 238;
                    break;
                case 36:
                    modSeed = 199;
                    break;
                case 37:
                    modSeed = 78;
                    break;
                case 38:
                    modSeed = 27;
                    break;
                case 39:
                    modSeed = 42;
                    break;
                case 40:
                    modSeed = 93;
                    break;
                case 41:
                    modSeed = 101;
                    break;
                case 42:
                    modSeed = 97;
                    break;
                case 43:
                    modSeed = 196;
                    break;
                case 44:
                    modSeed = 172;
                    break;
                case 45:
                    modSeed = 63;
                    break;
                case 46:
                    modSeed = 234;
                    break;
                case 47:
                    modSeed = 161;
                    break;
                case 48:
                    modSeed = 193;
                    break;
                case 49:
                    modSeed = 59;
                    break;
                case 50:
                    modSeed = 202;
                    break;
                case 51:
                    modSeed = 122;
                    break;
                case 52:
                    modSeed = 113;
                    break;
                case 53:
                    modSeed = 0;
                    break;
                case 54:
                    modSeed = 105;
                    break;
                case 55:
                    modSeed = 47;
                    break;
                case 56:
                    modSeed = 62;
                    break;
                case 57:
                    modSeed = 154;
                    break;
                case 58:
                    modSeed = 230;
                    break;
                case 59:
                    modSeed = 205;
                    break;
                case 60:
                    modSeed = 190;
                    break;
                case 61:
                    modSeed = 212;
                    break;
                case 62:
                    modSeed = 139;
                    break;
                case 63:
                    modSeed = 65;
                    break;
                case 64:
                    modSeed = 82;
                    break;
                case 65:
                    modSeed = 215;
                    break;
                case 66:
                    modSeed = 72;
                    break;
                case 67:
                    modSeed = 163;
                    break;
                case 68:
                    modSeed = 64;
                    break;
                case 69:
                    modSeed = 6;
                    break;
                case 70:
                    modSeed = 133;
                    break;
                case 71:
                    modSeed = 35;
                    break;
                case 72:
                    modSeed = 108;
                    break;
                case 73:
                    modSeed = 39;
                    break;
                case 74:
                    modSeed = 67;
                    break;
                case 75:
                    modSeed = 213;
                    break;
                case 76:
                    modSeed = 121;
                    break;
                case 77:
                    modSeed = 130;
                    break;
                case 78:
                    modSeed = 235;
                    break;
                case 79:
                    modSeed = 13;
                    break;
                case 80:
                    modSeed = 138;
                    break;
                case 81:
                    modSeed = 111;
                    break;
                case 82:
                    modSeed = 189;
                    break;
                case 83:
                    modSeed = 37;
                    break;
                case 84:
                    modSeed = 217;
                    break;
                case 85:
                    modSeed = 28;
                    break;
                case 86:
                    modSeed = 46;
                    break;
                case 87:
                    modSeed = 169;
                    break;
                case 88:
                    modSeed = 4;
                    break;
                case 89:
                    modSeed = 5;
                    break;
                case 90:
                    modSeed = 87;
                    break;
                case 91:
                    modSeed = 34;
                    break;
                case 92:
                    modSeed = 123;
                    break;
                case 93:
                    modSeed = 218;
                    break;
                case 94:
                    modSeed = 74;
                    break;
                case 95:
                    modSeed = 79;
                    break;
                case 96:
                    modSeed = 204;
                    break;
                case 97:
                    modSeed = 2;
                    break;
                case 98:
                    modSeed = 187;
                    break;
                case 99:
                    modSeed = 1;
                    break;
                case 100:
                    modSeed = 83;
                    break;
                case 101:
                    modSeed = 162;
                    break;
                case 102:
                    modSeed = 45;
                    break;
                case 103:
                    modSeed = 49;
                    break;
                case 104:
                    modSeed = 11;
                    break;
                case 105:
                    modSeed = 134;
                    break;
                case 106:
                    modSeed = 40;
                    break;
                case 107:
                    modSeed = 233;
                    break;
                case 108:
                    modSeed = 114;
                    break;
                case 109:
                    modSeed = 182;
                    break;
                case 110:
                    modSeed = 129;
                    break;
                case 111:
                    modSeed = 237;
                    break;
                case 112:
                    modSeed = 94;
                    break;
                case 113:
                    modSeed = 246;
                    break;
                case 114:
                    modSeed = 248;
                    break;
                case 115:
                    modSeed = 173;
                    break;
                case 116:
                    modSeed = 198;
                    break;
                case 117:
                    modSeed = 216;
                    break;
                case 118:
                    modSeed = 48;
                    break;
                case 119:
                    modSeed = 184;
                    break;
                case 120:
                    modSeed = 69;
                    break;
                case 121:
                    modSeed = 128;
                    break;
                case 122:
                    modSeed = 208;
                    break;
                case 123:
                    modSeed = 220;
                    break;
                case 124:
                    modSeed = 165;
                    break;
                case 125:
                    modSeed = 127;
                    break;
                case 126:
                    modSeed = 110;
                    break;
                case 127:
                    modSeed = 125;
                    break;
                case 128:
                    modSeed = 52;
                    break;
                case 129:
                    modSeed = 167;
                    break;
                case 130:
                    modSeed = 95;
                    break;
                case 131:
                    modSeed = 158;
                    break;
                case 132:
                    modSeed = 197;
                    break;
                case 133:
                    modSeed = 116;
                    break;
                case 134:
                    modSeed = 221;
                    break;
                case 135:
                    modSeed = 141;
                    break;
                case 136:
                    modSeed = 73;
                    break;
                case 137:
                    modSeed = 96;
                    break;
                case 138:
                    modSeed = 71;
                    break;
                case 139:
                    modSeed = 175;
                    break;
                case 140:
                    modSeed = 186;
                    break;
                case 141:
                    modSeed = 178;
                    break;
                case 142:
                    modSeed = 242;
                    break;
                case 143:
                    modSeed = 225;
                    break;
                case 144:
                    modSeed = 229;
                    break;
                case 145:
                    modSeed = 159;
                    break;
                case 146:
                    modSeed = 33;
                    break;
                case 147:
                    modSeed = 90;
                    break;
                case 148:
                    modSeed = 19;
                    break;
                case 149:
                    modSeed = 251;
                    break;
                case 150:
                    modSeed = 224;
                    break;
                case 151:
                    modSeed = 60;
                    break;
                case 152:
                    modSeed = 228;
                    break;
                case 153:
                    modSeed = 9;
                    break;
                case 154:
                    modSeed = 247;
                    break;
                case 155:
                    modSeed = 147;
                    break;
                case 156:
                    modSeed = 226;
                    break;
                case 157:
                    modSeed = 179;
                    break;
                case 158:
                    modSeed = 32;
                    break;
                case 159:
                    modSeed = 92;
                    break;
                case 160:
                    modSeed = 137;
                    break;
                case 161:
                    modSeed = 250;
                    break;
                case 162:
                    modSeed = 131;
                    break;
                case 163:
                    modSeed = 38;
                    break;
                case 164:
                    modSeed = 254;
                    break;
                case 165:
                    modSeed = 109;
                    break;
                case 166:
                    modSeed = 53;
                    break;
                case 167:
                    modSeed = 102;
                    break;
                case 168:
                    modSeed = 203;
                    break;
                case 169:
                    modSeed = 244;
                    break;
                case 170:
                    modSeed = 239;
                    break;
                case 171:
                    modSeed = 168;
                    break;
                case 172:
                    modSeed = 89;
                    break;
                case 173:
                    modSeed = 31;
                    break;
                case 174:
                    modSeed = 143;
                    break;
                case 175:
                    modSeed = 140;
                    break;
                case 176:
                    modSeed = 98;
                    break;
                case 177:
                    modSeed = 188;
                    break;
                case 178:
                    modSeed = 152;
                    break;
                case 179:
                    modSeed = 151;
                    break;
                case 180:
                    modSeed = 7;
                    break;
                case 181:
                    modSeed = 84;
                    break;
                case 182:
                    modSeed = 177;
                    break;
                case 183:
                    modSeed = 148;
                    break;
                case 184:
                    modSeed = 23;
                    break;
                case 185:
                    modSeed = 174;
                    break;
                case 186:
                    modSeed = 68;
                    break;
                case 187:
                    modSeed = 12;
                    break;
                case 188:
                    modSeed = 155;
                    break;
                case 189:
                    modSeed = 36;
                    break;
                case 190:
                    modSeed = 10;
                    break;
                case 191:
                    modSeed = 126;
                    break;
                case 192:
                    modSeed = 166;
                    break;
                case 193:
                    modSeed = 176;
                    break;
                case 194:
                    modSeed = 231;
                    break;
                case 195:
                    modSeed = 145;
                    break;
                case 196:
                    modSeed = 85;
                    break;
                case 197:
                    modSeed = 17;
                    break;
                case 198:
                    modSeed = 136;
                    break;
                case 199:
                    modSeed = 164;
                    break;
                case 200:
                    modSeed = 153;
                    break;
                case 201:
                    modSeed = 20;
                    break;
                case 202:
                    modSeed = 144;
                    break;
                case 203:
                    modSeed = 8;
                    break;
                case 204:
                    modSeed = 22;
                    break;
                case 205:
                    modSeed = 171;
                    break;
                case 206:
                    modSeed = 194;
                    break;
                case 207:
                    modSeed = 249;
                    break;
                case 208:
                    modSeed = 112;
                    break;
                case 209:
                    modSeed = 255;
                    break;
                case 210:
                    modSeed = 107;
                    break;
                case 211:
                    modSeed = 219;
                    break;
                case 212:
                    modSeed = 88;
                    break;
                case 213:
                    modSeed = 201;
                    break;
                case 214:
                    modSeed = 124;
                    break;
                case 215:
                    modSeed = 76;
                    break;
                case 216:
                    modSeed = 3;
                    break;
                case 217:
                    modSeed = 77;
                    break;
                case 218:
                    modSeed = 170;
                    break;
                case 219:
                    modSeed = 61;
                    break;
                case 220:
                    modSeed = 223;
                    break;
                case 221:
                    modSeed = 103;
                    break;
                case 222:
                    modSeed = 66;
                    break;
                case 223:
                    modSeed = 240;
                    break;
                case 224:
                    modSeed = 206;
                    break;
                case 225:
                    modSeed = 58;
                    break;
                case 226:
                    modSeed = 81;
                    break;
                case 227:
                    modSeed = 211;
                    break;
                case 228:
                    modSeed = 120;
                    break;
                case 229:
                    modSeed = 236;
                    break;
                case 230:
                    modSeed = 183;
                    break;
                case 231:
                    modSeed = 192;
                    break;
                case 232:
                    modSeed = 210;
                    break;
                case 233:
                    modSeed = 149;
                    break;
                case 234:
                    modSeed = 135;
                    break;
                case 235:
                    modSeed = 118;
                    break;
                case 236:
                    modSeed = 252;
                    break;
                case 237:
                    modSeed = 41;
                    break;
                case 238:
                    modSeed = 43;
                    break;
                case 239:
                    modSeed = 207;
                    break;
                case 240:
                    modSeed = 195;
                    break;
                case 241:
                    modSeed = 117;
                    break;
                case 242:
                    modSeed = 80;
                    break;
                case 243:
                    modSeed = 70;
                    break;
                case 244:
                    modSeed = 146;
                    break;
                case 245:
                    modSeed = 160;
                    break;
                case 246:
                    modSeed = 24;
                    break;
                case 247:
                    modSeed = 15;
                    break;
                case 248:
                    modSeed = 191;
                    break;
                case 249:
                    modSeed = 57;
                    break;
                case 250:
                    modSeed = 156;
                    break;
                case 251:
                    modSeed = 243;
                    break;
                case 252:
                    modSeed = 200;
                    break;
                case 253:
                    modSeed = 75;
                    break;
                case 254:
                    modSeed = 21;
                    break;
                default:
                    modSeed = 91;
                    break;
            }
            // Even positions use the low byte of the mixed codes, odd positions the high byte.
            int mixedCode = code2 ^ code3;
            int firstChannel = (mixedCode & 0xff) - modSeed;
            if (firstChannel < 0) {
                firstChannel += 256;
            }
            int secondChannel = ((mixedCode & 0xffff) >>> 8) - modSeed;
            if (secondChannel < 0) {
                secondChannel += 256;
            }
            // XOR each char with its channel key, then rotate the key right by three bits
            //  and mix in the decoded char.
            for (int idx = 0; idx < stringChars.length; idx++) {
                if (idx % 2 == 0) {
                    stringChars[idx] ^= firstChannel;
                    firstChannel = ((firstChannel >>> 3 | firstChannel << 5) ^ stringChars[idx]) & 0xff;
                } else {
                    stringChars[idx] ^= secondChannel;
                    secondChannel = ((secondChannel >>> 3 | secondChannel << 5) ^ stringChars[idx]) & 0xff;
                }
            }
            // Create the decoded string, then put it into the cache.
            stringCache[hashCode] = new String(stringChars).intern();
        }
        return stringCache[hashCode];
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // encrypted string table, filled by the static initializer
    private static final String[] strings;

    // cacheable buffer of decoded strings
    private static final String[] stringCache;

    static {
        String[] decoded = new String[21];
        int count = 0;
        setTestMode(false);
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u000b';
        int position = -1;
        decoding: while (true) {
            int seed = 96;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int cursor = 0;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= cursor) {
                            String value = new String(chars).intern();
                            switch (stage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    stringCache = new String[21];
                                    break decoding;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue decoding;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0018';
                                    position = -1;
                                    break;
                            }
                            seed = 113;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mask = seed;
                    int index = cursor;
                    while (true) {
                        char current = chars[index];
                        int salt;
                        switch (cursor % 7) {
                            case 0:
                                salt = 84;
                                break;
                            case 1:
                                salt = 77;
                                break;
                            case 2:
                                salt = 9;
                                break;
                            case 3:
                                salt = 33;
                                break;
                            case 4:
                                salt = 119;
                                break;
                            case 5:
                                salt = 83;
                                break;
                            default:
                                salt = 65;
                                break;
                        }
                        chars[index] = (char) (current ^ (mask ^ salt));
                        cursor++;
                        if (seed != 0) {
                            checkEnd = true;
                            break;
                        }
                        mask = seed;
                        index = seed;
                    }
                }
            }
        }
    }
}
