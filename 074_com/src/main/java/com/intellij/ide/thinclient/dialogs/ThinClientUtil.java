package com.intellij.ide.thinclient.dialogs;

import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.thinclient.dialogs.NotificationInfo;
import com.intellij.ide.thinclient.remote.NotificationKind;
import com.intellij.ide.thinclient.remote.NotificationLink;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;
import com.jetbrains.cipher.BooleanHolder;
import com.jetbrains.codeWithMe.model.MemberAccess;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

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

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class ThinClientUtil {
    private static ThinClientLineBreakpointType[] types;
    private static final String[] decodedStrings;
    private static final String[] decodedCache;

    static {
        // The string table is stored in two parts, each a run of chunks where every chunk
        // is followed by the length of the next one.
        String[] strings = new String[21];
        int count = 0;
        String data = "";
        int length = data.length();
        setTypes(null);
        char chunkLength = '\u000b';
        int position = -1;
        int key = 127;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 54;
                        break;
                    case 2:
                        mask = 32;
                        break;
                    case 3:
                        mask = 66;
                        break;
                    case 4:
                        mask = 68;
                        break;
                    case 5:
                        mask = 22;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            length = data.length();
            chunkLength = '\'';
            position = -1;
            key = 93;
            lastPart = true;
        }
        decodedStrings = strings;
        decodedCache = new String[21];
    }

    public static void applyFocusTraversalKeys(JTextArea area, long key) {
        Object[] forwardArgs = MemberAccess.args(KeyStroke.getKeyStroke(decodeString(1166129790 + 18357,
                1166129790 + 20490, (int) key)));
        Method forwardMethod = MemberAccess.method(-3589171650723875504L, key);
        Set forwardKeys = (Set) invoke(forwardMethod, null, forwardArgs);
        // 0 is the forward traversal key set
        area.setFocusTraversalKeys(0, forwardKeys);
        Object[] backwardArgs = MemberAccess.args(KeyStroke.getKeyStroke(decodeString(1166129790 + 18356,
                -1166129790 + -(char) -16972, (int) key)));
        Method backwardMethod = MemberAccess.method(-3589171650723875504L, key);
        Set backwardKeys = (Set) invoke(backwardMethod, null, backwardArgs);
        // 1 is the backward traversal key set
        area.setFocusTraversalKeys(1, backwardKeys);
    }

    public static void showNotification(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent short keyHigh, @NlsContexts.NotificationContent String content,
            short keyMiddle, NotificationType type, int keyLow) {
        // The call key is passed split into three parts
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long parseKey = key ^ 0x701817eeb346L;
        long notifyKey = key ^ 0x16ec54bb48b0L;
        long kindKey = key ^ 0x5ab27aaee7a4L;
        long titleKey = key ^ 0x12c15e0ef06fL;
        long contentKey = key ^ 0x498e9c351ff0L;
        long typeKey = key ^ 0x1b22c5dd0cffL;
        Object[] parseArgs = MemberAccess.args(title, content, parseKey);
        Method parseMethod = MemberAccess.method(-3624732058998289281L, key);
        NotificationInfo info = (NotificationInfo) invoke(parseMethod, null, parseArgs);
        if (info == null) {
            // Content that is not structured is shown as it is
            Object[] notifyArgs = MemberAccess.args(title, content, type, notifyKey,
                    (Function<Notification, Notification>) notification -> notification);
            Method notifyMethod = MemberAccess.method(-3624930762853006262L, key);
            invoke(notifyMethod, null, notifyArgs);
            return;
        }
        Object[] kindArgs = MemberAccess.args(kindKey);
        Method kindMethod = MemberAccess.method(-3625102899122053978L, key);
        NotificationKind kind = (NotificationKind) invoke(kindMethod, info, kindArgs);
        Object[] titleArgs = MemberAccess.args(titleKey);
        Method titleMethod = MemberAccess.method(-3625225571438342293L, key);
        String notificationTitle = (String) invoke(titleMethod, info, titleArgs);
        Object[] contentArgs = MemberAccess.args(contentKey);
        Method contentMethod = MemberAccess.method(-3624984345725961060L, key);
        String notificationContent = (String) invoke(contentMethod, info, contentArgs);
        NotificationType notificationType;
        if (kind != null) {
            Object[] typeArgs = MemberAccess.args(typeKey);
            Method typeMethod = MemberAccess.method(-3624886677738011611L, key);
            notificationType = (NotificationType) invoke(typeMethod, kind, typeArgs);
        } else {
            notificationType = type;
        }
        Object[] notifyArgs = MemberAccess.args(notificationTitle, notificationContent, notificationType, notifyKey,
                (Function<Notification, Notification>) notification -> {
                    long lambdaKey = 104884075382808L;
                    long linksKey = lambdaKey ^ 0x6801a516e6aeL;
                    Object[] linksArgs = MemberAccess.args(linksKey);
                    Method linksMethod = MemberAccess.method(5281736583173413538L, lambdaKey);
                    Object links = invoke(linksMethod, info, linksArgs);
                    Object[] iteratorArgs = MemberAccess.noArgs();
                    Method iteratorMethod = MemberAccess.method(5262733951374786809L, lambdaKey);
                    Iterator iterator = (Iterator) invoke(iteratorMethod, links, iteratorArgs);
                    while (true) {
                        Object[] hasNextArgs = MemberAccess.noArgs();
                        Method hasNextMethod = MemberAccess.method(5266957471601059246L, lambdaKey);
                        boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
                        if (!hasNext) {
                            break;
                        }
                        Object[] nextArgs = MemberAccess.noArgs();
                        Method nextMethod = MemberAccess.method(5266826573428497656L, lambdaKey);
                        NotificationLink link = (NotificationLink) invoke(nextMethod, iterator, nextArgs);
                        notification.addAction(NotificationAction.createSimple(() -> {
                            long textKey = 115510123087816L;
                            Object[] textArgs = MemberAccess.args(textKey ^ 0x75209e6502f6L);
                            Method textMethod = MemberAccess.method(-4134586393509947256L, textKey);
                            return (String) invoke(textMethod, link, textArgs);
                        }, () -> {
                            long urlKey = 111044354335042L;
                            long urlArgsKey = urlKey ^ 0x478a3470a426L;
                            Object[] urlArgs = MemberAccess.args((short) (urlArgsKey >>> 48),
                                    (short) (urlArgsKey << 16 >>> 48), (int) (urlArgsKey << 32 >>> 32));
                            Method urlMethod = MemberAccess.method(6923189784952905746L, urlKey);
                            String url = (String) invoke(urlMethod, link, urlArgs);
                            BrowserUtil.browse(url);
                        }));
                    }
                    return notification;
                });
        Method notifyMethod = MemberAccess.method(-3624930762853006262L, key);
        invoke(notifyMethod, null, notifyArgs);
    }

    private static NotificationInfo parseNotification(@NlsContexts.NotificationTitle String title, String xml,
            long key) {
        try {
            Element root = JDOMUtil.load(xml);
            if (!decodeString(506061270 + (char) -12002, -506192340 - -(char) -6672, (int) key)
                    .equals(root.getName())) {
                return null;
            }
            Namespace namespace = root.getNamespace();
            String message = root.getChildText(decodeString(506061270 + (char) -12001,
                    -506061270 + -(char) -22856, (int) key), namespace);
            if (message == null) {
                return null;
            }
            String details = root.getChildText(decodeString(506061270 + (char) -12004,
                    506192340 - (char) -5503, (int) key), namespace);
            String kindText = root.getChildText(decodeString(506061270 + (char) -12003,
                    506061270 + (char) -16028, (int) key), namespace);
            NotificationKind kind;
            if (decodeString(506061270 + (char) -12006, -506061270 + -(char) -15452, (int) key).equals(kindText)) {
                kind = (NotificationKind) MemberAccess.field(9147305802961892835L, key).get(null);
            } else if (decodeString(506061270 + (char) -12005, 506061270 + (char) -23916, (int) key)
                    .equals(kindText)) {
                kind = (NotificationKind) MemberAccess.field(9147262202022186311L, key).get(null);
            } else if (decodeString(506061270 + (char) -11992, -506061270 + -(char) -12812, (int) key)
                    .equals(kindText)) {
                kind = (NotificationKind) MemberAccess.field(9147194515328157390L, key).get(null);
            } else {
                kind = null;
            }
            Element linksElement = root.getChild(decodeString(506061270 + (char) -11991,
                    -506061270 + -(char) -4647, (int) key), namespace);
            List links;
            if (linksElement != null) {
                links = new ArrayList<>();
                List children = linksElement.getChildren(decodeString(506061270 + (char) -11994,
                        -506061270 + -(char) -16791, (int) key), namespace);
                Object[] iteratorArgs = MemberAccess.noArgs();
                Method iteratorMethod = MemberAccess.method(9130726267798044008L, key);
                Iterator iterator = (Iterator) invoke(iteratorMethod, children, iteratorArgs);
                while (true) {
                    Object[] hasNextArgs = MemberAccess.noArgs();
                    Method hasNextMethod = MemberAccess.method(9128119798050705940L, key);
                    boolean hasNext = (Boolean) invoke(hasNextMethod, iterator, hasNextArgs);
                    if (!hasNext) {
                        break;
                    }
                    Object[] nextArgs = MemberAccess.noArgs();
                    Method nextMethod = MemberAccess.method(9128202299323198274L, key);
                    Element linkElement = (Element) invoke(nextMethod, iterator, nextArgs);
                    String name = linkElement.getChildText(decodeString(506061270 + (char) -11993,
                            506061270 + (char) -24, (int) key), namespace);
                    if (name == null) {
                        continue;
                    }
                    String value = linkElement.getChildText(decodeString(506061270 + (char) -11996,
                            506061270 + (char) -4355, (int) key), namespace);
                    if (value != null) {
                        Object[] addArgs = MemberAccess.args(new KeyValue(name, value));
                        Method addMethod = MemberAccess.method(9126478603855577898L, key);
                        invoke(addMethod, links, addArgs);
                    }
                }
            } else {
                Object[] emptyArgs = MemberAccess.noArgs();
                Method emptyListMethod = MemberAccess.method(9129441066801255715L, key);
                links = (List) invoke(emptyListMethod, null, emptyArgs);
            }
            return new ParsedNotification(kind, details, title, message, links);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void registerAndNotify(@NlsContexts.NotificationTitle String title,
            @NlsContexts.NotificationContent String content, NotificationType type, long key, Function function) {
        long edtKey = key ^ 0x6ad7de33a746L;
        Object[] edtArgs = MemberAccess.args((ApplicationCallback) application -> {
            long lambdaKey = 41338262418607L;
            String displayId = decodeString(797823090 - 5756, 797823090 + 3500, (int) lambdaKey);
            NotificationsConfiguration.getNotificationsConfiguration()
                    .register(decodeString(797823090 - 5757, 797823090 - 9082, (int) lambdaKey),
                    NotificationDisplayType.STICKY_BALLOON);
            Object[] applyArgs = MemberAccess.args(new NotificationRequest(decodeString(797823090 - 5757,
                    797823090 - 9082, (int) lambdaKey), title, content, type, displayId));
            Method applyMethod = MemberAccess.method(8471125980234090056L, lambdaKey);
            Object notification = invoke(applyMethod, function, applyArgs);
            Notifications.Bus.notify((Notification) notification);
        }, (short) (edtKey >>> 48), (short) (edtKey << 16 >>> 48), (int) (edtKey << 32 >>> 32));
        Method edtMethod = MemberAccess.method(-8833223476091771245L, key);
        invoke(edtMethod, null, edtArgs);
    }

    public static void runAsync(short keyHigh, Consumer consumer, short keyMiddle, int keyLow, Runnable runnable) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 48 >>> 16 | (long) keyLow << 32 >>> 32;
        long runKey = key ^ 0x6a7885fb001L;
        Object[] runArgs = MemberAccess.args(new ConsumerTask(consumer, runnable), (short) (runKey >>> 48),
                (short) (runKey << 16 >>> 48), (int) (runKey << 32 >>> 32));
        Method runMethod = MemberAccess.method(-7913534293676871212L, key);
        invoke(runMethod, null, runArgs);
    }

    public static void runOnEdt(@NotNull ApplicationCallback callback, short keyHigh, short keyMiddle, int keyLow) {
        SwingUtilities.invokeLater(() -> {
            long lambdaKey = 127348344579024L;
            long retryKey = lambdaKey ^ 0xb3d63fdcfb4L;
            long disposedKey = lambdaKey ^ 0x62a74cf86228L;
            Application application = ApplicationManager.getApplication();
            if (application == null || !LoadingState.APP_READY.isOccurred()) {
                // Try again later until the application is ready
                Object[] retryArgs = MemberAccess.args(3000L, retryKey, (Runnable) () -> {
                    long retryLambdaKey = 60427908788070L;
                    long runKey = retryLambdaKey ^ 0xcf04ba8c74L;
                    Object[] runArgs = MemberAccess.args(callback, (short) (runKey >>> 48),
                            (short) (runKey << 16 >>> 48), (int) (runKey << 32 >>> 32));
                    Method runMethod = MemberAccess.method(-5883816486218134111L, retryLambdaKey);
                    invoke(runMethod, null, runArgs);
                });
                Method retryMethod = MemberAccess.method(7099526866864944533L, lambdaKey);
                invoke(retryMethod, null, retryArgs);
                return;
            }
            if (application.isDisposed()) {
                Object[] disposedArgs = MemberAccess.args((short) (disposedKey >>> 48),
                        (short) (disposedKey << 16 >>> 48), (int) (disposedKey << 32 >>> 32));
                Method disposedMethod = MemberAccess.method(7099662885940895394L, lambdaKey);
                invoke(disposedMethod, callback, disposedArgs);
                return;
            }
            Object[] callArgs = MemberAccess.args(application);
            Method callMethod = MemberAccess.method(7099762941551470749L, lambdaKey);
            invoke(callMethod, callback, callArgs);
        });
    }

    public static void scheduleOnAppExecutor(@NotNull long key, @NotNull Runnable runnable) {
        if (LoadingState.APP_READY.isOccurred()) {
            Application application = ApplicationManager.getApplication();
            if (application != null) {
                ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
                Object[] executeArgs = MemberAccess.args(runnable);
                Method executeMethod = MemberAccess.method(-7722328802117397346L, key);
                invoke(executeMethod, appExecutorService, executeArgs);
                return;
            }
        }
        // Try again later until the application is ready
        ScheduledExecutorService appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] scheduleArgs = MemberAccess.args((Runnable) () -> {
            long retryKey = 3225761456377L;
            Object[] retryArgs = MemberAccess.args(retryKey ^ 0x4ab2c1b0356eL, runnable);
            Method retryMethod = MemberAccess.method(-6796287719448737477L, retryKey);
            invoke(retryMethod, null, retryArgs);
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleMethod = MemberAccess.method(-7727307796769775126L, key);
        invoke(scheduleMethod, appScheduledExecutorService, scheduleArgs);
    }

    public static void runWhenAppReady(@NotNull long key, @NotNull Runnable runnable) {
        long retryKey = key ^ 0x37ae2c2ee08fL;
        if (LoadingState.APP_READY.isOccurred()) {
            Application application = ApplicationManager.getApplication();
            if (application != null) {
                application = ApplicationManager.getApplication();
                if (application.isDisposed()) {
                    runnable.run();
                    return;
                }
                application.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC,
                        new RunnableLifecycleListener(runnable));
                return;
            }
        }
        // Try again later until the application is ready
        Object[] retryArgs = MemberAccess.args(3000L, retryKey, (Runnable) () -> {
            long retryLambdaKey = 54032749276239L;
            Object[] runArgs = MemberAccess.args(retryLambdaKey ^ 0x7e65add7e0a4L, runnable);
            Method runMethod = MemberAccess.method(-5956950828418862329L, retryLambdaKey);
            invoke(runMethod, null, runArgs);
        });
        Method retryMethod = MemberAccess.method(5601820983670381230L, key);
        invoke(retryMethod, null, retryArgs);
    }

    public static boolean runOnEdtAndWait(long key, Runnable runnable) {
        long holderKey = key ^ 0x5e5569a10d33L;
        long valueKey = key ^ 0x166d96b1c5afL;
        BooleanHolder result = new BooleanHolder<>(Boolean.TRUE, holderKey);
        EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
            long lambdaKey = 79068654964310L;
            long setKey = lambdaKey ^ 0x7711b1fd1a8eL;
            Application application = ApplicationManager.getApplication();
            if (application != null && ModalityState.current().dominates(ModalityState.nonModal())) {
                // A modal dialog is showing, so the runnable is skipped
                Object[] setArgs = MemberAccess.args(Boolean.FALSE, setKey);
                Method setMethod = MemberAccess.method(-8138556797099187184L, lambdaKey);
                invoke(setMethod, result, setArgs);
                return;
            }
            runnable.run();
        });
        Object[] getArgs = MemberAccess.args(valueKey);
        Method getMethod = MemberAccess.method(1058931560276324547L, key);
        return (Boolean) invoke(getMethod, result, getArgs);
    }

    public static void setTypes(ThinClientLineBreakpointType[] types) {
        ThinClientUtil.types = types;
    }

    public static ThinClientLineBreakpointType[] getTypes() {
        return types;
    }

    // Calls the method and rethrows what the call threw, unwrapped
    private static Object invoke(Method method, Object target, Object[] arguments) {
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
    }

    private static String decodeString(int indexPart, int seedPart, int key) {
        int index = (indexPart ^ key ^ 0xffffcd54) & 0xffff;
        if (decodedCache[index] == null) {
            char[] charArray = decodedStrings[index].toCharArray();
            int offset;
            switch (charArray[0] & 255) {
                case 0:
                    offset = 133;
                    break;
                case 1:
                    offset = 248;
                    break;
                case 2:
                    offset = 161;
                    break;
                case 3:
                    offset = 18;
                    break;
                case 4:
                    offset = 130;
                    break;
                case 5:
                    offset = 104;
                    break;
                case 6:
                    offset = 219;
                    break;
                case 7:
                    offset = 235;
                    break;
                case 8:
                    offset = 142;
                    break;
                case 9:
                    offset = 145;
                    break;
                case 10:
                    offset = 107;
                    break;
                case 11:
                    offset = 176;
                    break;
                case 12:
                    offset = 186;
                    break;
                case 13:
                    offset = 213;
                    break;
                case 14:
                    offset = 120;
                    break;
                case 15:
                    offset = 37;
                    break;
                case 16:
                    offset = 93;
                    break;
                case 17:
                    offset = 158;
                    break;
                case 18:
                    offset = 242;
                    break;
                case 19:
                    offset = 33;
                    break;
                case 20:
                    offset = 7;
                    break;
                case 21:
                    offset = 189;
                    break;
                case 22:
                    offset = 174;
                    break;
                case 23:
                    offset = 78;
                    break;
                case 24:
                    offset = 220;
                    break;
                case 25:
                    offset = 117;
                    break;
                case 26:
                    offset = 191;
                    break;
                case 27:
                    offset = 134;
                    break;
                case 28:
                    offset = 170;
                    break;
                case 29:
                    offset = 238;
                    break;
                case 30:
                    offset = 168;
                    break;
                case 31:
                    offset = 82;
                    break;
                case 32:
                    offset = 131;
                    break;
                case 33:
                    offset = 165;
                    break;
                case 34:
                    offset = 244;
                    break;
                case 35:
                    offset = 112;
                    break;
                case 36:
                    offset = 118;
                    break;
                case 37:
                    offset = 217;
                    break;
                case 38:
                    offset = 227;
                    break;
                case 39:
                    offset = 94;
                    break;
                case 40:
                    offset = 12;
                    break;
                case 41:
                    offset = 34;
                    break;
                case 42:
                    offset = 240;
                    break;
                case 43:
                    offset = 124;
                    break;
                case 44:
                    offset = 136;
                    break;
                case 45:
                    offset = 246;
                    break;
                case 46:
                    offset = 87;
                    break;
                case 47:
                    offset = 202;
                    break;
                case 48:
                    offset = 122;
                    break;
                case 49:
                    offset = 98;
                    break;
                case 50:
                    offset = 70;
                    break;
                case 51:
                    offset = 54;
                    break;
                case 52:
                    offset = 210;
                    break;
                case 53:
                    offset = 125;
                    break;
                case 54:
                    offset = 188;
                    break;
                case 55:
                    offset = 91;
                    break;
                case 56:
                    offset = 74;
                    break;
                case 57:
                    offset = 75;
                    break;
                case 58:
                    offset = 60;
                    break;
                case 59:
                    offset = 135;
                    break;
                case 60:
                    offset = 173;
                    break;
                case 61:
                    offset = 155;
                    break;
                case 62:
                    offset = 28;
                    break;
                case 63:
                    offset = 143;
                    break;
                case 64:
                    offset = 31;
                    break;
                case 65:
                    offset = 20;
                    break;
                case 66:
                    offset = 204;
                    break;
                case 67:
                    offset = 88;
                    break;
                case 68:
                    offset = 4;
                    break;
                case 69:
                    offset = 57;
                    break;
                case 70:
                    offset = 53;
                    break;
                case 71:
                    offset = 99;
                    break;
                case 72:
                    offset = 211;
                    break;
                case 73:
                    offset = 66;
                    break;
                case 74:
                    offset = 175;
                    break;
                case 75:
                    offset = 172;
                    break;
                case 76:
                    offset = 5;
                    break;
                case 77:
                    offset = 26;
                    break;
                case 78:
                    offset = 216;
                    break;
                case 79:
                    offset = 206;
                    break;
                case 80:
                    offset = 205;
                    break;
                case 81:
                    offset = 223;
                    break;
                case 82:
                    offset = 222;
                    break;
                case 83:
                    offset = 230;
                    break;
                case 84:
                    offset = 79;
                    break;
                case 85:
                    offset = 253;
                    break;
                case 86:
                    offset = 85;
                    break;
                case 87:
                    offset = 181;
                    break;
                case 88:
                    offset = 132;
                    break;
                case 89:
                    offset = 255;
                    break;
                case 90:
                    offset = 239;
                    break;
                case 91:
                    offset = 71;
                    break;
                case 92:
                    offset = 76;
                    break;
                case 93:
                    offset = 157;
                    break;
                case 94:
                    offset = 159;
                    break;
                case 95:
                    offset = 208;
                    break;
                case 96:
                    offset = 80;
                    break;
                case 97:
                    offset = 86;
                    break;
                case 98:
                    offset = 101;
                    break;
                case 99:
                    offset = 25;
                    break;
                case 100:
                    offset = 39;
                    break;
                case 101:
                    offset = 144;
                    break;
                case 102:
                    offset = 106;
                    break;
                case 103:
                    offset = 73;
                    break;
                case 104:
                    offset = 102;
                    break;
                case 105:
                    offset = 0;
                    break;
                case 106:
                    offset = 6;
                    break;
                case 107:
                    offset = 179;
                    break;
                case 108:
                    offset = 56;
                    break;
                case 109:
                    offset = 103;
                    break;
                case 110:
                    offset = 58;
                    break;
                case 111:
                    offset = 16;
                    break;
                case 112:
                    offset = 237;
                    break;
                case 113:
                    offset = 59;
                    break;
                case 114:
                    offset = 89;
                    break;
                case 115:
                    offset = 47;
                    break;
                case 116:
                    offset = 247;
                    break;
                case 117:
                    offset = 15;
                    break;
                case 118:
                    offset = 29;
                    break;
                case 119:
                    offset = 251;
                    break;
                case 120:
                    offset = 35;
                    break;
                case 121:
                    offset = 46;
                    break;
                case 122:
                    offset = 160;
                    break;
                case 123:
                    offset = 218;
                    break;
                case 124:
                    offset = 22;
                    break;
                case 125:
                    offset = 140;
                    break;
                case 126:
                    offset = 81;
                    break;
                case 127:
                    offset = 50;
                    break;
                case 128:
                    offset = 182;
                    break;
                case 129:
                    offset = 3;
                    break;
                case 130:
                    offset = 61;
                    break;
                case 131:
                    offset = 197;
                    break;
                case 132:
                    offset = 212;
                    break;
                case 133:
                    offset = 9;
                    break;
                case 134:
                    offset = 200;
                    break;
                case 135:
                    offset = 52;
                    break;
                case 136:
                    offset = 97;
                    break;
                case 137:
                    offset = 40;
                    break;
                case 138:
                    offset = 178;
                    break;
                case 139:
                    offset = 162;
                    break;
                case 140:
                    offset = 49;
                    break;
                case 141:
                    offset = 177;
                    break;
                case 142:
                    offset = 250;
                    break;
                case 143:
                    offset = 90;
                    break;
                case 144:
                    offset = 207;
                    break;
                case 145:
                    offset = 110;
                    break;
                case 146:
                    offset = 138;
                    break;
                case 147:
                    offset = 62;
                    break;
                case 148:
                    offset = 228;
                    break;
                case 149:
                    offset = 167;
                    break;
                case 150:
                    offset = 63;
                    break;
                case 151:
                    offset = 196;
                    break;
                case 152:
                    offset = 209;
                    break;
                case 153:
                    offset = 149;
                    break;
                case 154:
                    offset = 171;
                    break;
                case 155:
                    offset = 254;
                    break;
                case 156:
                    offset = 193;
                    break;
                case 157:
                    offset = 152;
                    break;
                case 158:
                    offset = 221;
                    break;
                case 159:
                    offset = 234;
                    break;
                case 160:
                    offset = 126;
                    break;
                case 161:
                    offset = 45;
                    break;
                case 162:
                    offset = 13;
                    break;
                case 163:
                    offset = 225;
                    break;
                case 164:
                    offset = 146;
                    break;
                case 165:
                    offset = 194;
                    break;
                case 166:
                    offset = 36;
                    break;
                case 167:
                    offset = 192;
                    break;
                case 168:
                    offset = 233;
                    break;
                case 169:
                    offset = 72;
                    break;
                case 170:
                    offset = 128;
                    break;
                case 171:
                    offset = 243;
                    break;
                case 172:
                    offset = 195;
                    break;
                case 173:
                    offset = 113;
                    break;
                case 174:
                    offset = 151;
                    break;
                case 175:
                    offset = 44;
                    break;
                case 176:
                    offset = 24;
                    break;
                case 177:
                    offset = 147;
                    break;
                case 178:
                    offset = 236;
                    break;
                case 179:
                    offset = 27;
                    break;
                case 180:
                    offset = 215;
                    break;
                case 181:
                    offset = 249;
                    break;
                case 182:
                    offset = 77;
                    break;
                case 183:
                    offset = 123;
                    break;
                case 184:
                    offset = 19;
                    break;
                case 185:
                    offset = 69;
                    break;
                case 186:
                    offset = 129;
                    break;
                case 187:
                    offset = 137;
                    break;
                case 188:
                    offset = 203;
                    break;
                case 189:
                    offset = 92;
                    break;
                case 190:
                    offset = 95;
                    break;
                case 191:
                    offset = 154;
                    break;
                case 192:
                    offset = 199;
                    break;
                case 193:
                    offset = 232;
                    break;
                case 194:
                    offset = 156;
                    break;
                case 195:
                    offset = 65;
                    break;
                case 196:
                    offset = 14;
                    break;
                case 197:
                    offset = 184;
                    break;
                case 198:
                    offset = 119;
                    break;
                case 199:
                    offset = 198;
                    break;
                case 200:
                    offset = 23;
                    break;
                case 201:
                    offset = 229;
                    break;
                case 202:
                    offset = 84;
                    break;
                case 203:
                    offset = 187;
                    break;
                case 204:
                    offset = 41;
                    break;
                case 205:
                    offset = 67;
                    break;
                case 206:
                    offset = 105;
                    break;
                case 207:
                    offset = 17;
                    break;
                case 208:
                    offset = 116;
                    break;
                case 209:
                    offset = 180;
                    break;
                case 210:
                    offset = 245;
                    break;
                case 211:
                    offset = 139;
                    break;
                case 212:
                    offset = 96;
                    break;
                case 213:
                    offset = 231;
                    break;
                case 214:
                    offset = 148;
                    break;
                case 215:
                    offset = 226;
                    break;
                case 216:
                    offset = 48;
                    break;
                case 217:
                    offset = 42;
                    break;
                case 218:
                    offset = 169;
                    break;
                case 219:
                    offset = 214;
                    break;
                case 220:
                    offset = 51;
                    break;
                case 221:
                    offset = 183;
                    break;
                case 222:
                    offset = 166;
                    break;
                case 223:
                    offset = 11;
                    break;
                case 224:
                    offset = 10;
                    break;
                case 225:
                    offset = 224;
                    break;
                case 226:
                    offset = 43;
                    break;
                case 227:
                    offset = 1;
                    break;
                case 228:
                    offset = 8;
                    break;
                case 229:
                    offset = 111;
                    break;
                case 230:
                    offset = 121;
                    break;
                case 231:
                    offset = 150;
                    break;
                case 232:
                    offset = 114;
                    break;
                case 233:
                    offset = 100;
                    break;
                case 234:
                    offset = 163;
                    break;
                case 235:
                    offset = 55;
                    break;
                case 236:
                    offset = 115;
                    break;
                case 237:
                    offset = 2;
                    break;
                case 238:
                    offset = 252;
                    break;
                case 239:
                    offset = 68;
                    break;
                case 240:
                    offset = 108;
                    break;
                case 241:
                    offset = 83;
                    break;
                case 242:
                    offset = 109;
                    break;
                case 243:
                    offset = 30;
                    break;
                case 244:
                    offset = 185;
                    break;
                case 245:
                    offset = 32;
                    break;
                case 246:
                    offset = 201;
                    break;
                case 247:
                    offset = 153;
                    break;
                case 248:
                    offset = 190;
                    break;
                case 249:
                    offset = 64;
                    break;
                case 250:
                    offset = 127;
                    break;
                case 251:
                    offset = 141;
                    break;
                case 252:
                    offset = 21;
                    break;
                case 253:
                    offset = 241;
                    break;
                case 254:
                    offset = 164;
                    break;
                default:
                    offset = 38;
                    break;
            }
            int seed = seedPart ^ key;
            int evenMask = (seed & 0xff) - offset;
            if (evenMask < 0) {
                evenMask += 256;
            }
            int oddMask = ((seed & 0xffff) >>> 8) - offset;
            if (oddMask < 0) {
                oddMask += 256;
            }
            // Even and odd positions use their own rolling mask, fed by the decoded characters
            for (int position = 0; position < charArray.length; position++) {
                char c = charArray[position];
                if (position % 2 == 0) {
                    charArray[position] = (char) (c ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ charArray[position]) & 0xff;
                } else {
                    charArray[position] = (char) (c ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ charArray[position]) & 0xff;
                }
            }
            decodedCache[index] = new String(charArray).intern();
        }
        return decodedCache[index];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
