package com.intellij.ide.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.assets.NotificationActionItem;
import com.intellij.ide.assets.NotificationData;
import com.intellij.ide.assets.NotificationService;
import com.intellij.ide.assets.ReflectionBridge;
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

import com.intellij.jba.results.ActionResult;
import com.jetbrains.beans.CrlSource;

public final class NotificationUtil {
    private static int stateFlag;

    private final static String[] encodedStrings;
    private final static String[] decodedStrings;

    // Replaces the forward and backward traversal keys with single key strokes
    public static void applyFocusTraversalKeys(JTextArea textArea, long p) {
        try {
            Object[] forwardArgs = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(-1012122540 - -(char) -14492, 1012122540 - (char) -3427,
                    (int) p)));
            Method forwardMethod = ReflectionBridge.method(-5735544715191981902L, p);
            Set forwardKeys;
            try {
                forwardKeys = (Set) forwardMethod.invoke(null, forwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textArea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forwardKeys);
            Object[] backwardArgs = ReflectionBridge.args(KeyStroke.getKeyStroke(decodeString(-1012122540 - -(char) -14491, 1011991470 + (char) -12167,
                    (int) p)));
            Method backwardMethod = ReflectionBridge.method(-5735544715191981902L, p);
            Set backwardKeys;
            try {
                backwardKeys = (Set) backwardMethod.invoke(null, backwardArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            textArea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backwardKeys);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void showNotification(@NlsContexts.NotificationTitle String title,
                                        @NlsContexts.NotificationContent long p,
                                        @NlsContexts.NotificationContent String content,
                                        NotificationType notificationType) {
        try {
            long parseKey = p ^ 0x49e008a70119L;
            long postKey = p ^ 0x59b414745e7eL;
            long serviceKey = p ^ 0x12522679e99L;
            int serviceHigh = (int) (serviceKey >>> 32);
            int serviceMiddle = (int) (serviceKey << 32 >>> 48);
            int serviceLow = (int) (serviceKey << 48 >>> 48);
            long titleKey = p ^ 0x6127b210af8fL;
            int titleHigh = (int) (titleKey >>> 32);
            int titleMiddle = (int) (titleKey << 32 >>> 48);
            int titleLow = (int) (titleKey << 48 >>> 48);
            long contentKey = p ^ 0x1dfde339602fL;
            long typeKey = p ^ 0x299f4da7b673L;
            int check = getCheckValue();

            Object[] parseArgs = ReflectionBridge.args(title, parseKey, content);
            Method parseMethod = ReflectionBridge.method(-5389189455236277496L, p);
            NotificationData data;
            try {
                data = (NotificationData) parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int serviceSelector = check;
            if (p >= 0L) {
                // Nothing could be parsed: post the given texts as they are
                if (check != 0 && data == null) {
                    Object[] plainArgs = ReflectionBridge.args(postKey, title, content, notificationType,
                            (Function<Notification, Notification>) notification -> notification);
                    Method plainMethod = ReflectionBridge.method(-5390671615741468421L, p);
                    try {
                        plainMethod.invoke(null, plainArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return;
                }
                serviceSelector = serviceHigh;
            }

            Object[] serviceArgs = ReflectionBridge.args(serviceSelector, (char) serviceMiddle, (char) serviceLow);
            Method serviceMethod = ReflectionBridge.method(-5390592079839427292L, p);
            NotificationService service;
            try {
                service = (NotificationService) serviceMethod.invoke(data, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] titleArgs = ReflectionBridge.args(titleHigh, (char) titleMiddle, (char) titleLow);
            Method titleMethod = ReflectionBridge.method(-5390606904860561156L, p);
            String notificationTitle;
            try {
                notificationTitle = (String) titleMethod.invoke(data, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionBridge.args(contentKey);
            Method contentMethod = ReflectionBridge.method(-5388729184172138625L, p);
            String notificationContent;
            try {
                notificationContent = (String) contentMethod.invoke(data, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object typeSource = service;
            NotificationType type;
            if (p <= 0L) {
                type = (NotificationType) typeSource;
            } else if (check == 0 || typeSource != null) {
                Object[] typeArgs = ReflectionBridge.args(typeKey);
                Method typeMethod = ReflectionBridge.method(-5388781981754996568L, p);
                try {
                    typeSource = typeMethod.invoke(typeSource, typeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                type = (NotificationType) typeSource;
            } else {
                type = notificationType;
            }

            Function<Notification, Notification> addActions = notification -> {
                try {
                    long lambdaKey = 73966434112060L;
                    long itemsKey = lambdaKey ^ 0x4095d280975eL;
                    long itemActionKey = lambdaKey ^ 0x5d97596bca04L;
                    int lambdaCheck = getCheckValue();
                    Object[] itemsArgs = ReflectionBridge.args(itemsKey);
                    Method itemsMethod = ReflectionBridge.method(-3179063630257990371L, lambdaKey);
                    Object items;
                    try {
                        items = itemsMethod.invoke(data, itemsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    Method iteratorMethod = ReflectionBridge.method(-3189027721940596279L, lambdaKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = ReflectionBridge.noArgs();
                        Method hasNextMethod = ReflectionBridge.method(-3218226501002400101L, lambdaKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = ReflectionBridge.noArgs();
                        Method nextMethod = ReflectionBridge.method(-3217987229791426308L, lambdaKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        NotificationActionItem item = (NotificationActionItem) next;
                        Object[] actionArgs = ReflectionBridge.args(itemActionKey);
                        Method actionMethod = ReflectionBridge.method(-3178887102876502661L, lambdaKey);
                        NotificationAction action;
                        try {
                            action = (NotificationAction) actionMethod.invoke(item, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Notification updated = notification.addAction(action);
                        if (lambdaCheck == 0) {
                            return updated;
                        }
                    }
                    return notification;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            };
            Object[] postArgs = ReflectionBridge.args(postKey, notificationTitle, notificationContent, type, addActions);
            Method postMethod = ReflectionBridge.method(-5390671615741468421L, p);
            try {
                postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static NotificationData parseNotification(@NlsContexts.NotificationTitle String title,
                                                      long p,
                                                      String xml) {
        @NlsSafe int state = getState();
        try {
            @NlsSafe Element rootElement = JDOMUtil.load(xml);
            if (decodeString(-1259189490 - 17198, 1259189490 - 9171, (int) p).equals(rootElement.getName())) {
                Namespace rootNamespace = rootElement.getNamespace();
                String firstText = rootElement.getChildText(decodeString(-1259189490 - 17197, -1259189490 - 10791, (int) p), rootNamespace);
                String secondText = firstText;
                if (state == 0) {
                    if (secondText == null) {
                        return null;
                    }
                    secondText = rootElement.getChildText(decodeString(-1259189490 - 17192, -1259189490 - -7837, (int) p), rootNamespace);
                }
                String typeText = rootElement.getChildText(decodeString(-1259189490 - 17191, 1259189490 + 11133, (int) p), rootNamespace);

                NotificationService service;
                int matches = decodeString(-1259189490 - 17194, 1259189490 + 1164, (int) p).equals(typeText) ? 1 : 0;
                selection:
                {
                    if (state == 0) {
                        if (p > 0L) {
                            if (matches != 0) {
                                service = (NotificationService) ReflectionBridge.field(-5462976363307769280L, p).get(null);
                                break selection;
                            }
                            matches = decodeString(-1259189490 - 17193, -1259189490 - -9846, (int) p).equals(typeText) ? 1 : 0;
                        }
                        if (matches == 0) {
                            matches = decodeString(-1259189490 - 17188, -1259189490 - -4935, (int) p).equals(typeText) ? 1 : 0;
                        } else {
                            service = (NotificationService) ReflectionBridge.field(-5463059409224181656L, p).get(null);
                            if (p >= 0L) {
                                break selection;
                            }
                            matches = 0;
                        }
                    }
                    if (matches != 0) {
                        service = (NotificationService) ReflectionBridge.field(-5463101748598793116L, p).get(null);
                        if (state == 0) {
                            break selection;
                        }
                    }
                    service = null;
                }

                Element entriesElement = rootElement.getChild(decodeString(-1259189490 - 17187, 1259189490 + 6618, (int) p), rootNamespace);
                Object entriesSource = entriesElement;
                List entries;
                collect:
                {
                    if (p > 0L) {
                        if (entriesSource != null) {
                            entries = new ArrayList<>();
                            List children = entriesElement.getChildren(decodeString(-1259189490 - 17190, -1259189490 - -6078, (int) p),
                                    rootNamespace);
                            Object[] iteratorArgs = ReflectionBridge.noArgs();
                            Method iteratorMethod = ReflectionBridge.method(-5438869822634920544L, p);
                            Iterator iterator;
                            try {
                                iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            do {
                                Object[] hasNextArgs = ReflectionBridge.noArgs();
                                Method hasNextMethod = ReflectionBridge.method(-5433357853760255659L, p);
                                boolean hasNext;
                                try {
                                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!hasNext) {
                                    break;
                                }
                                Object[] nextArgs = ReflectionBridge.noArgs();
                                Method nextMethod = ReflectionBridge.method(-5433262581932126414L, p);
                                Object next;
                                try {
                                    next = nextMethod.invoke(iterator, nextArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Element element = (Element) next;
                                String key = element.getChildText(decodeString(-1259189490 - 17189, 1259189490 - 9633,
                                        (int) p), rootNamespace);
                                if (state != 0) {
                                    break collect;
                                }
                                if (key == null) {
                                    continue;
                                }
                                String value = element.getChildText(decodeString(-1259189490 - 17184,
                                        1259189490 + 1311, (int) p), rootNamespace);
                                if (p > 0L && value != null) {
                                    Object[] addArgs = ReflectionBridge.args(new NotificationEntry(key, value));
                                    Method addMethod = ReflectionBridge.method(-5450312536461130103L, p);
                                    try {
                                        addMethod.invoke(entries, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            } while (state == 0);
                            if (state == 0) {
                                break collect;
                            }
                        }
                        Object[] emptyArgs = ReflectionBridge.noArgs();
                        Method emptyMethod = ReflectionBridge.method(-5453503170216704605L, p);
                        try {
                            entriesSource = emptyMethod.invoke(null, emptyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    entries = (List) entriesSource;
                }
                return new NotificationInfo(service, secondText, title, firstText, entries);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void showInProductNotification(long p, ActionResult result, NotificationData data) {
        try {
            long enabledKey = p ^ 0x6128935da791L;
            long delayKey = p ^ 0x53f6a6c53111L;
            long titleKey = p ^ 0x5c4452967e20L;
            int titleHigh = (int) (titleKey >>> 32);
            int titleMiddle = (int) (titleKey << 32 >>> 48);
            int titleLow = (int) (titleKey << 48 >>> 48);
            long contentKey = p ^ 0x209e03bfb180L;
            long serviceKey = p ^ 0x3c46c2e14f36L;
            int serviceHigh = (int) (serviceKey >>> 32);
            int serviceMiddle = (int) (serviceKey << 32 >>> 48);
            int serviceLow = (int) (serviceKey << 48 >>> 48);
            long typeKey = p ^ 0x14fcad2167dcL;
            long postKey = p ^ 0x64d7f4f28fd1L;
            int check = getCheckValue();

            Object[] enabledArgs = ReflectionBridge.args(enabledKey);
            Method enabledMethod = ReflectionBridge.method(7250516585370440788L, p);
            int decision;
            try {
                decision = ((Boolean) enabledMethod.invoke(result, enabledArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            int titleSelector = titleHigh;
            // Shows the in-product dialog when it applies, otherwise falls back to a notification
            showDialog:
            {
                if (check != 0) {
                    if (decision == 0) {
                        break showDialog;
                    }
                    if (p < 0L) {
                        titleSelector = check;
                        break showDialog;
                    }
                    Object[] delayArgs = ReflectionBridge.args(delayKey);
                    Method delayMethod = ReflectionBridge.method(7248781337192306288L, p);
                    try {
                        decision = (Integer) delayMethod.invoke(data, delayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (p >= 0L) {
                    if (decision < 0) {
                        break showDialog;
                    }
                    decision = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (decision == 0) {
                    break showDialog;
                }
                Application application = ApplicationManager.getApplication();
                Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                    try {
                        long dialogKey = 36892004103644L;
                        Object[] countArgs = ReflectionBridge.args(dialogKey ^ 0x609325e189L);
                        Method countMethod = ReflectionBridge.method(-5476223566297643288L, dialogKey);
                        int count;
                        try {
                            count = (Integer) countMethod.invoke(data, countArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] timeArgs = ReflectionBridge.noArgs();
                        Method timeMethod = ReflectionBridge.method(-5427842021026258705L, dialogKey);
                        long time;
                        try {
                            time = (Long) timeMethod.invoke(null, timeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        InProductNotificationDialog dialog = new InProductNotificationDialog(null, count, time);
                        dialog.show();
                        dialog.handleAction();
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, ModalityState.nonModal());
                Method laterMethod = ReflectionBridge.method(7218645086239367224L, p);
                try {
                    laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (check != 0) {
                    return;
                }
            }

            Object[] titleArgs = ReflectionBridge.args(titleSelector, (char) titleMiddle, (char) titleLow);
            Method titleMethod = ReflectionBridge.method(7250666719767847251L, p);
            Object notificationTitle;
            try {
                notificationTitle = titleMethod.invoke(data, titleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] contentArgs = ReflectionBridge.args(contentKey);
            Method contentMethod = ReflectionBridge.method(7248647196779040464L, p);
            Object notificationContent;
            try {
                notificationContent = contentMethod.invoke(data, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] serviceArgs = ReflectionBridge.args(serviceHigh, (char) serviceMiddle, (char) serviceLow);
            Method serviceMethod = ReflectionBridge.method(7250787100053066891L, p);
            Object service;
            try {
                service = serviceMethod.invoke(data, serviceArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] typeArgs = ReflectionBridge.args(typeKey);
            Method typeMethod = ReflectionBridge.method(7248559222356515079L, p);
            Object notificationType;
            try {
                notificationType = typeMethod.invoke(service, typeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] postArgs = ReflectionBridge.args(postKey, notificationTitle, notificationContent, notificationType,
                    (Function<Notification, Notification>) notification -> {
                try {
                    long lambdaKey = 46334111035810L;
                    long itemsKey = lambdaKey ^ 0x29f475bdf4c0L;
                    long itemActionKey = lambdaKey ^ 0x34f6fe56a99aL;
                    int lambdaState = getState();
                    Object[] itemsArgs = ReflectionBridge.args(itemsKey);
                    Method itemsMethod = ReflectionBridge.method(-5728619298840725885L, lambdaKey);
                    Object items;
                    try {
                        items = itemsMethod.invoke(data, itemsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] iteratorArgs = ReflectionBridge.noArgs();
                    Method iteratorMethod = ReflectionBridge.method(-5755559300501673385L, lambdaKey);
                    Iterator iterator;
                    try {
                        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    while (true) {
                        Object[] hasNextArgs = ReflectionBridge.noArgs();
                        Method hasNextMethod = ReflectionBridge.method(-5708038276879905531L, lambdaKey);
                        boolean hasNext;
                        try {
                            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = ReflectionBridge.noArgs();
                        Method nextMethod = ReflectionBridge.method(-5708030178090513566L, lambdaKey);
                        Object next;
                        try {
                            next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        NotificationActionItem item = (NotificationActionItem) next;
                        Object[] actionArgs = ReflectionBridge.args(itemActionKey);
                        Method actionMethod = ReflectionBridge.method(-5729640424268310811L, lambdaKey);
                        NotificationAction action;
                        try {
                            action = (NotificationAction) actionMethod.invoke(item, actionArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Notification updated = notification.addAction(action);
                        if (lambdaState != 0) {
                            return updated;
                        }
                    }
                    return notification;
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Method postMethod = ReflectionBridge.method(7250586330092286292L, p);
            try {
                postMethod.invoke(null, postArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Once the application is ready, expires matching notifications and shows the one built by the function
    public static void postNotification(@NlsContexts.NotificationTitle long p,
                                        @NlsContexts.NotificationTitle @NlsContexts.NotificationContent String title,
                                        @NlsContexts.NotificationContent String content,
                                        NotificationType notificationType,
                                        Function notificationFunction) {
        try {
            Object[] readyArgs = ReflectionBridge.args((ApplicationListener) application -> {
                try {
                    long listenerKey = 75289069563079L;
                    long expireKey = listenerKey ^ 0x3366dd707a6aL;
                    int expireHigh = (int) (expireKey >>> 32);
                    int expireMiddle = (int) (expireKey << 32 >>> 48);
                    int expireLow = (int) (expireKey << 48 >>> 48);
                    long nodeKey = listenerKey ^ 0x127245c98660L;
                    Object[] expireArgs = ReflectionBridge.args(expireHigh, (char) expireMiddle, (Predicate<Notification>) notification -> {
                        try {
                            long predicateKey = 54555996588847L;
                            int predicateCheck = getCheckValue();
                            Object[] typeArgs = ReflectionBridge.args(notificationType, notification.getType());
                            Method typeMethod = ReflectionBridge.method(757222549173899420L, predicateKey);
                            boolean matches;
                            try {
                                matches = (Boolean) typeMethod.invoke(null, typeArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (predicateCheck != 0) {
                                if (!matches) {
                                    return false;
                                }
                                Object[] titleArgs = ReflectionBridge.args(title, notification.getTitle());
                                Method titleMethod = ReflectionBridge.method(757222549173899420L, predicateKey);
                                try {
                                    matches = (Boolean) titleMethod.invoke(null, titleArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (!matches) {
                                    return false;
                                }
                                Object[] contentArgs = ReflectionBridge.args(content, notification.getContent());
                                Method contentMethod = ReflectionBridge.method(757222549173899420L, predicateKey);
                                try {
                                    matches = (Boolean) contentMethod.invoke(null, contentArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                return matches;
                            }
                            return matches;
                        } catch (Throwable t) {
                            throw sneakyThrow(t);
                        }
                    }, (char) expireLow);
                    Method expireMethod = ReflectionBridge.method(3249662972655824139L, listenerKey);
                    try {
                        expireMethod.invoke(null, expireArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] applyArgs = ReflectionBridge.args(new OptionNode(title, nodeKey, content, notificationType));
                    Method applyMethod = ReflectionBridge.method(3295091025791907792L, listenerKey);
                    Object created;
                    try {
                        created = applyMethod.invoke(notificationFunction, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Notifications.Bus.notify((Notification) created);
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, p ^ 0x33453e5dfb92L);
            Method readyMethod = ReflectionBridge.method(-1509787236266500602L, p);
            try {
                readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void expireNotifications(int keyHigh, char keyMiddle, Predicate predicate, char keyLow) {
        try {
            long ctx = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            OptionNode[] notifications = NotificationsManager.getNotificationsManager()
                    .getNotificationsOfType(OptionNode.class, null);
            int check = getCheckValue();
            int index = 0;
            while (index < notifications.length) {
                OptionNode optionNode = notifications[index];
                if (keyLow > '\0' && check != 0) {
                    Object[] testArgs = ReflectionBridge.args(optionNode);
                    Method testMethod = ReflectionBridge.method(6274644536142762830L, ctx);
                    boolean matches;
                    try {
                        matches = (Boolean) testMethod.invoke(predicate, testArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (matches) {
                        optionNode.expire();
                    }
                    index++;
                }
                if (check == 0) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void registerCallback(Consumer consumer, Runnable handler, long p) {
        try {
            Object[] readyArgs = ReflectionBridge.args(new ConsumerRunnable(consumer, handler), p ^ 0x715b2ce48cc3L);
            Method readyMethod = ReflectionBridge.method(-7179464995844658857L, p);
            try {
                readyMethod.invoke(null, readyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Retries on the EDT until the application is ready, then hands it to the listener
    public static void runWhenAppReady(@NotNull ApplicationListener listener, long p) {
        try {
            int check = getCheckValue();
            if (p <= 0L) {
                return;
            }
            if (check != 0 && listener == null) {
                Object[] failArgs = ReflectionBridge.args(0);
                Method failMethod = ReflectionBridge.method(1214788604817163721L, p);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            SwingUtilities.invokeLater(() -> {
                try {
                    long runKey = 94618360960435L;
                    long scheduleKey = runKey ^ 0x7e9978a30c44L;
                    long disposedKey = runKey ^ 0x6e5f68d59d01L;
                    int state = getState();

                    Application application = ApplicationManager.getApplication();
                    if (state != 0 || application == null || !LoadingState.APP_READY.isOccurred()) {
                        Object[] scheduleArgs = ReflectionBridge.args(application == null ? 3000L : 100L, (Runnable) () -> {
                            try {
                                long retryKey = 54552416896663L;
                                Object[] retryArgs = ReflectionBridge.args(listener, retryKey ^ 0x141410ed5790L);
                                Method retryMethod = ReflectionBridge.method(5120047215906796036L, retryKey);
                                try {
                                    retryMethod.invoke(null, retryArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneakyThrow(t);
                            }
                        }, scheduleKey);
                        Method scheduleMethod = ReflectionBridge.method(6085037183046190850L, runKey);
                        try {
                            scheduleMethod.invoke(null, scheduleArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (state == 0) {
                            return;
                        }
                    }
                    if (application.isDisposed()) {
                        Object[] disposedArgs = ReflectionBridge.args(disposedKey);
                        Method disposedMethod = ReflectionBridge.method(6083713238681957683L, runKey);
                        try {
                            disposedMethod.invoke(listener, disposedArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (state == 0) {
                            return;
                        }
                    }
                    Object[] readyArgs = ReflectionBridge.args(application);
                    Method readyMethod = ReflectionBridge.method(6057289175064967733L, runKey);
                    try {
                        readyMethod.invoke(listener, readyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void executeInBackground(@NotNull Runnable runnable, long p) {
        try {
            if (p >= 0L && runnable == null) {
                Object[] failArgs = ReflectionBridge.args(1);
                Method failMethod = ReflectionBridge.method(3876946762050101471L, p);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (p <= 0L) {
                return;
            }

            if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
                ExecutorService es = AppExecutorUtil.getAppExecutorService();
                Object[] executeArgs = ReflectionBridge.args(runnable);
                Method executeMethod = ReflectionBridge.method(3847110046129957355L, p);
                try {
                    executeMethod.invoke(es, executeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }
            ScheduledExecutorService scheduledEs = AppExecutorUtil.getAppScheduledExecutorService();
            Object[] scheduleArgs = ReflectionBridge.args((Runnable) () -> {
                try {
                    long retryKey = 96706787983814L;
                    Object[] retryArgs = ReflectionBridge.args(runnable, retryKey ^ 0x173be274f5d7L);
                    Method retryMethod = ReflectionBridge.method(-4609224201131403316L, retryKey);
                    try {
                        retryMethod.invoke(null, retryArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            }, 3000L, TimeUnit.MILLISECONDS);
            Method scheduleMethod = ReflectionBridge.method(3846818282309897212L, p);
            try {
                scheduleMethod.invoke(scheduledEs, scheduleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void runAfterAppStart(@NotNull Runnable runnable, long p) {
        try {
            long scheduleKey = p ^ 0x2b29c4afc941L;
            if (runnable == null) {
                Object[] failArgs = ReflectionBridge.args(2);
                Method failMethod = ReflectionBridge.method(-7968294927931718536L, p);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (p < 0L) {
                return;
            }

            if (!LoadingState.APP_READY.isOccurred() || ApplicationManager.getApplication() == null) {
                Object[] scheduleArgs = ReflectionBridge.args(3000L, (Runnable) () -> {
                    try {
                        long retryKey = 110940402479110L;
                        Object[] retryArgs = ReflectionBridge.args(runnable, retryKey ^ 0x6758e28060b0L);
                        Method retryMethod = ReflectionBridge.method(-1020238647046245391L, retryKey);
                        try {
                            retryMethod.invoke(null, retryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneakyThrow(t);
                    }
                }, scheduleKey);
                Method scheduleMethod = ReflectionBridge.method(-7964843938260467193L, p);
                try {
                    scheduleMethod.invoke(null, scheduleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return;
            }

            Application app = ApplicationManager.getApplication();
            if (app.isDisposed()) {
                runnable.run();
                return;
            }
            app.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunnableLifecycleListener(runnable));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static boolean invokeLaterNonModal(Runnable runnable, long p) {
        try {
            long params = p ^ 0x1853a8a459c4L;
            Object[] invokeArgs = ReflectionBridge.args((int) (params >>> 32), runnable, (char) (int) (params << 32 >>> 48),
                    (char) (int) (params << 48 >>> 48), ModalityState.nonModal());
            Method invokeMethod = ReflectionBridge.method(-8578135281289995115L, p);
            try {
                return (Boolean) invokeMethod.invoke(null, invokeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Runs on the EDT; reports false when the current modality does not accept the given state
    public static boolean invokeAndWaitOrRun(int keyHigh, @NotNull Runnable runnable, char keyMiddle, char keyLow, @NotNull ModalityState state) {
        try {
            long ctx = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long holderKey = ctx ^ 0x1952fa038365L;
            long resultKey = ctx ^ 0x1cf3f193a906L;
            if (state == null) {
                Object[] failArgs = ReflectionBridge.args(3);
                Method failMethod = ReflectionBridge.method(-3360928021943483319L, ctx);
                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            CrlSource<Boolean> result = new CrlSource<>(holderKey, Boolean.TRUE);
            EdtInvocationManager.invokeAndWaitIfNeeded((Runnable) () -> {
                try {
                    long runKey = 138613680554663L;
                    long setKey = runKey ^ 0x3e08caabe935L;
                    int check = getCheckValue();

                    Application application = ApplicationManager.getApplication();
                    if (application != null && !ModalityState.current().accepts(state)) {
                        Object[] setArgs = ReflectionBridge.args(setKey, Boolean.FALSE);
                        Method setMethod = ReflectionBridge.method(-4362723529256141338L, runKey);
                        try {
                            setMethod.invoke(result, setArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (check != 0) {
                            return;
                        }
                    }
                    runnable.run();
                } catch (Throwable t) {
                    throw sneakyThrow(t);
                }
            });
            Object[] getArgs = ReflectionBridge.args(resultKey);
            Method getMethod = ReflectionBridge.method(-3362616547285708300L, ctx);
            Object value;
            try {
                value = getMethod.invoke(result, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Boolean) value;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Throws an IllegalArgumentException describing the given null-check site
    private static void throwIllegalArgument(int line) {
        long ctx = 54827762388126L;

        String format = decodeString(1790154060 - (char) -10551, -1790022990 + -(char) -3798, (int) ctx);
        Object[] formatArgs = new Object[3];
        formatArgs[0] = line == 3
                ? decodeString(1790154060 - (char) -10549, -1790154060 - -(char) -5835, (int) ctx)
                : decodeString(1790154060 - (char) -10548, -1790154060 - -(char) -15988, (int) ctx);
        formatArgs[1] = decodeString(1790154060 - (char) -10578, 1790022990 + (char) -5310, (int) ctx);
        switch (line) {
            case 1:
                formatArgs[2] = decodeString(1790154060 - (char) -10576, -1790154060 - -(char) -25995, (int) ctx);
                break;
            case 2:
                formatArgs[2] = decodeString(1790154060 - (char) -10577, -1790154060 - -(char) -7356, (int) ctx);
                break;
            case 3:
                formatArgs[2] = decodeString(1790154060 - (char) -10574, 1790154060 - (char) -13820, (int) ctx);
                break;
            default:
                formatArgs[2] = decodeString(1790154060 - (char) -10579, -1790154060 - -(char) -25383, (int) ctx);
                break;
        }
        String message = String.format(format, formatArgs);
        throw new IllegalArgumentException(message);
    }

    public static void setState(int state) {
        stateFlag = state;
    }

    public static int getState() {
        return stateFlag;
    }

    // 86 while the state flag is clear, otherwise 0
    public static int getCheckValue() {
        int state = getState();
        if (state == 0) {
            return 86;
        }
        return 0;
    }

    // Decodes an entry of the string table once and caches it
    private static String decodeString(int index, int seed, int key) {
        int idx = (index ^ key ^ 0xffffb210) & 0xffff;
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int s;
            switch (chars[0] & 0xFF) {
                case 0: s = 16; break;
                case 1: s = 184; break;
                case 2: s = 212; break;
                case 3: s = 97; break;
                case 4: s = 114; break;
                case 5: s = 33; break;
                case 6: s = 136; break;
                case 7: s = 35; break;
                case 8: s = 30; break;
                case 9: s = 116; break;
                case 10: s = 255; break;
                case 11: s = 58; break;
                case 12: s = 79; break;
                case 13: s = 99; break;
                case 14: s = 111; break;
                case 15: s = 178; break;
                case 16: s = 43; break;
                case 17: s = 208; break;
                case 18: s = 174; break;
                case 19: s = 68; break;
                case 20: s = 87; break;
                case 21: s = 52; break;
                case 22: s = 70; break;
                case 23: s = 131; break;
                case 24: s = 48; break;
                case 25: s = 140; break;
                case 26: s = 18; break;
                case 27: s = 34; break;
                case 28: s = 25; break;
                case 29: s = 127; break;
                case 30: s = 221; break;
                case 31: s = 110; break;
                case 32: s = 6; break;
                case 33: s = 138; break;
                case 34: s = 125; break;
                case 35: s = 180; break;
                case 36: s = 47; break;
                case 37: s = 37; break;
                case 38: s = 112; break;
                case 39: s = 156; break;
                case 40: s = 147; break;
                case 41: s = 187; break;
                case 42: s = 132; break;
                case 43: s = 176; break;
                case 44: s = 199; break;
                case 45: s = 92; break;
                case 46: s = 230; break;
                case 47: s = 73; break;
                case 48: s = 19; break;
                case 49: s = 32; break;
                case 50: s = 242; break;
                case 51: s = 31; break;
                case 52: s = 154; break;
                case 53: s = 238; break;
                case 54: s = 234; break;
                case 55: s = 86; break;
                case 56: s = 135; break;
                case 57: s = 41; break;
                case 58: s = 22; break;
                case 59: s = 190; break;
                case 60: s = 186; break;
                case 61: s = 244; break;
                case 62: s = 96; break;
                case 63: s = 166; break;
                case 64: s = 252; break;
                case 65: s = 75; break;
                case 66: s = 113; break;
                case 67: s = 88; break;
                case 68: s = 109; break;
                case 69: s = 93; break;
                case 70: s = 220; break;
                case 71: s = 45; break;
                case 72: s = 67; break;
                case 73: s = 27; break;
                case 74: s = 161; break;
                case 75: s = 89; break;
                case 76: s = 77; break;
                case 77: s = 240; break;
                case 78: s = 179; break;
                case 79: s = 214; break;
                case 80: s = 10; break;
                case 81: s = 71; break;
                case 82: s = 149; break;
                case 83: s = 164; break;
                case 84: s = 237; break;
                case 85: s = 54; break;
                case 86: s = 50; break;
                case 87: s = 124; break;
                case 88: s = 20; break;
                case 89: s = 236; break;
                case 90: s = 91; break;
                case 91: s = 21; break;
                case 92: s = 189; break;
                case 93: s = 227; break;
                case 94: s = 245; break;
                case 95: s = 205; break;
                case 96: s = 151; break;
                case 97: s = 223; break;
                case 98: s = 104; break;
                case 99: s = 195; break;
                case 100: s = 53; break;
                case 101: s = 141; break;
                case 102: s = 63; break;
                case 103: s = 106; break;
                case 104: s = 251; break;
                case 105: s = 233; break;
                case 106: s = 12; break;
                case 107: s = 198; break;
                case 108: s = 148; break;
                case 109: s = 40; break;
                case 110: s = 38; break;
                case 111: s = 100; break;
                case 112: s = 229; break;
                case 113: s = 145; break;
                case 114: s = 196; break;
                case 115: s = 11; break;
                case 116: s = 28; break;
                case 117: s = 175; break;
                case 118: s = 23; break;
                case 119: s = 248; break;
                case 120: s = 182; break;
                case 121: s = 167; break;
                case 122: s = 81; break;
                case 123: s = 247; break;
                case 124: s = 101; break;
                case 125: s = 84; break;
                case 126: s = 222; break;
                case 127: s = 78; break;
                case 128: s = 249; break;
                case 129: s = 55; break;
                case 130: s = 224; break;
                case 131: s = 253; break;
                case 132: s = 128; break;
                case 133: s = 209; break;
                case 134: s = 3; break;
                case 135: s = 139; break;
                case 136: s = 232; break;
                case 137: s = 15; break;
                case 138: s = 115; break;
                case 139: s = 85; break;
                case 140: s = 42; break;
                case 141: s = 126; break;
                case 142: s = 213; break;
                case 143: s = 46; break;
                case 144: s = 215; break;
                case 145: s = 169; break;
                case 146: s = 155; break;
                case 147: s = 59; break;
                case 148: s = 170; break;
                case 149: s = 123; break;
                case 150: s = 65; break;
                case 151: s = 171; break;
                case 152: s = 211; break;
                case 153: s = 200; break;
                case 154: s = 202; break;
                case 155: s = 150; break;
                case 156: s = 90; break;
                case 157: s = 2; break;
                case 158: s = 137; break;
                case 159: s = 62; break;
                case 160: s = 228; break;
                case 161: s = 49; break;
                case 162: s = 203; break;
                case 163: s = 181; break;
                case 164: s = 219; break;
                case 165: s = 241; break;
                case 166: s = 172; break;
                case 167: s = 239; break;
                case 168: s = 152; break;
                case 169: s = 254; break;
                case 170: s = 66; break;
                case 171: s = 8; break;
                case 172: s = 185; break;
                case 173: s = 121; break;
                case 174: s = 144; break;
                case 175: s = 69; break;
                case 176: s = 143; break;
                case 177: s = 17; break;
                case 178: s = 72; break;
                case 179: s = 108; break;
                case 180: s = 142; break;
                case 181: s = 82; break;
                case 182: s = 74; break;
                case 183: s = 207; break;
                case 184: s = 51; break;
                case 185: s = 173; break;
                case 186: s = 177; break;
                case 187: s = 5; break;
                case 188: s = 231; break;
                case 189: s = 24; break;
                case 190: s = 98; break;
                case 191: s = 250; break;
                case 192: s = 122; break;
                case 193: s = 9; break;
                case 194: s = 246; break;
                case 195: s = 102; break;
                case 196: s = 194; break;
                case 197: s = 103; break;
                case 198: s = 217; break;
                case 199: s = 80; break;
                case 200: s = 183; break;
                case 201: s = 1; break;
                case 202: s = 4; break;
                case 203: s = 57; break;
                case 204: s = 235; break;
                case 205: s = 44; break;
                case 206: s = 56; break;
                case 207: s = 134; break;
                case 208: s = 133; break;
                case 209: s = 60; break;
                case 210: s = 13; break;
                case 211: s = 83; break;
                case 212: s = 226; break;
                case 213: s = 193; break;
                case 214: s = 95; break;
                case 215: s = 157; break;
                case 216: s = 0; break;
                case 217: s = 7; break;
                case 218: s = 188; break;
                case 219: s = 36; break;
                case 220: s = 105; break;
                case 221: s = 216; break;
                case 222: s = 243; break;
                case 223: s = 191; break;
                case 224: s = 197; break;
                case 225: s = 26; break;
                case 226: s = 64; break;
                case 227: s = 94; break;
                case 228: s = 107; break;
                case 229: s = 39; break;
                case 230: s = 120; break;
                case 231: s = 210; break;
                case 232: s = 146; break;
                case 233: s = 206; break;
                case 234: s = 130; break;
                case 235: s = 153; break;
                case 236: s = 162; break;
                case 237: s = 201; break;
                case 238: s = 204; break;
                case 239: s = 29; break;
                case 240: s = 118; break;
                case 241: s = 76; break;
                case 242: s = 218; break;
                case 243: s = 119; break;
                case 244: s = 158; break;
                case 245: s = 192; break;
                case 246: s = 159; break;
                case 247: s = 168; break;
                case 248: s = 14; break;
                case 249: s = 129; break;
                case 250: s = 163; break;
                case 251: s = 160; break;
                case 252: s = 225; break;
                case 253: s = 61; break;
                case 254: s = 165; break;
                default:
                    s = 117;
            }

            int mixed = seed ^ key;
            int ks1 = (mixed & 0xFF) - s;
            if (ks1 < 0) {
                ks1 += 256;
            }
            int ks2 = ((mixed & 0xFFFF) >>> 8) - s;
            if (ks2 < 0) {
                ks2 += 256;
            }

            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] ^= ks1;
                    ks1 = ks1 >>> 0x3 | ks1 << 0x5;
                    ks1 ^= chars[i];
                    ks1 = ks1 & 0xFF;
                } else {
                    chars[i] ^= ks2;
                    ks2 = ks2 >>> 0x3 | ks2 << 0x5;
                    ks2 ^= chars[i];
                    ks2 = ks2 & 0xFF;
                }
            }

            decodedStrings[idx] = new String(chars).intern();
        }

        return decodedStrings[idx];
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Builds the encoded string table from two batches of length-prefixed, key-masked chunks
    static {
        String[] strings = new String[21];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u000b';
        setState(0);
        int offset = -1;
        batches:
        while (true) {
            int key = 40;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int batch = -1;
            while (true) {
                int currentBatch = batch;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int chunkKey = key;
                boolean decoded = charCount > 1;
                while (true) {
                    if (decoded) {
                        if (charCount <= position) {
                            String value = new String(chars).intern();
                            switch (currentBatch) {
                                case 0:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    break batches;
                                default:
                                    strings[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue batches;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0018';
                                    offset = -1;
                                    break;
                            }
                            key = 51;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            batch = 0;
                            break;
                        }
                        decoded = false;
                        continue;
                    }
                    int index = position;
                    while (true) {
                        int mask;
                        switch (position % 7) {
                            case 0: mask = 46; break;
                            case 1: mask = 17; break;
                            case 2: mask = 120; break;
                            case 3: mask = 84; break;
                            case 4: mask = 97; break;
                            case 5: mask = 65; break;
                            default: mask = 52; break;
                        }
                        chars[index] = (char) (chars[index] ^ (chunkKey ^ mask));
                        position++;
                        if (chunkKey != 0) {
                            decoded = true;
                            break;
                        }
                        index = chunkKey;
                    }
                }
            }
        }

        encodedStrings = strings;
        decodedStrings = new String[21];
    }
}
