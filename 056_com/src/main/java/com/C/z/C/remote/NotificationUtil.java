package com.C.z.C.remote;

import com.plugin.core.data.Asset;
import com.plugin.ide.common.AsyncUtils;
import com.plugin.ide.common.api.Notice;
import com.plugin.ide.common.api.NoticeAction;
import com.plugin.ide.common.api.NoticeLevel;
import com.plugin.ide.common.api.ReflectiveCalls;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.messages.SimpleMessageBusConnection;
import com.intellij.util.ui.EdtInvocationManager;

import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import lombok.Getter;
import lombok.Setter;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

public final class NotificationUtil {

    @Getter
    @Setter
    private static String state;

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the two encrypted string tables; each table is a run of segments,
    // every segment after the first prefixed by its length.
    static {
        String[] strings = new String[21];
        int count = 0;
        String packed = "";
        int length = packed.length();
        int segmentLength = '\u000b';
        setState(null);
        int salt = 48;
        int pos = -1;
        boolean secondTable = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 105;
                        break;
                    case 1:
                        mask = 30;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 77;
                        break;
                    case 5:
                        mask = 109;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (salt ^ mask));
                j++;
            } while (j < chars.length);
            strings[count++] = new String(chars).intern();
            if ((pos += segmentLength) < length) {
                segmentLength = packed.charAt(pos);
                continue;
            }
            if (secondTable) {
                break;
            }
            secondTable = true;
            packed = "";
            length = packed.length();
            segmentLength = '\u0018';
            salt = 117;
            pos = -1;
        }
        encodedStrings = strings;
        decodedStrings = new String[21];
    }

    public static void showNotification(@NlsContexts.NotificationTitle String title,
                                        @NlsContexts.NotificationContent String msg,
                                        NotificationType type,
                                        long project) {
        long parseKey = project ^ 0x3a2a3e12f588L;
        Notice notice = parseNotificationXml(title,
                (char) (parseKey >>> 48),
                (int) (parseKey << 16 >>> 32),
                msg,
                (int) (parseKey << 48 >>> 48));

        if (notice == null) {
            showNotificationWithActions(title,
                    msg,
                    type,
                    f -> f);
            return;
        }

        NoticeLevel level = notice.getLevel();

        String realTitle = notice.getTitle();
        String realMsg = notice.getContent();

        showNotificationWithActions(realTitle,
                realMsg,
                level == null ? type : level.getType(),
                n -> {
                    for (NoticeAction action : notice.getActions()) {
                        n.addAction(action.getAction());
                    }
                    return n;
                });
    }

    private static Notice parseNotificationXml(@NlsContexts.NotificationTitle String title,
                                               char keyHigh,
                                               int keyMiddle,
                                               String msg,
                                               int keyLow) {
        long key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
        try {
            Element rootEl = JDOMUtil.load(msg);
            if (decode(1044035485, -1044037619, (int) key).equals(rootEl.getName())) {
                Namespace ns = rootEl.getNamespace();
                String realMsg = rootEl.getChildText(decode(1044035484, -1044030150, (int) key), ns);
                if (realMsg == null) {
                    return null;
                }
                String realTitle = rootEl.getChildText(decode(1044035483, 1044048509, (int) key), ns);

                NoticeLevel level = null;
                String levelStr = rootEl.getChildText(decode(1044035482, 1044039617, (int) key), ns);
                if (decode(1044035481, 1044048276, (int) key).equals(levelStr)) {
                    level = NoticeLevel.ERR;
                } else if (decode(1044035480, 1044039004, (int) key).equals(levelStr)) {
                    level = NoticeLevel.WARN;
                } else if (decode(1044035479, -1044043023, (int) key).equals(levelStr)) {
                    level = NoticeLevel.INFO;
                }

                List<NoticeAction> actions;
                Element acEl = rootEl.getChild(decode(1044035478, 1044032970, (int) key), ns);
                if (acEl != null) {
                    actions = new ArrayList<>();

                    List<Element> acChildren = acEl.getChildren(decode(1044035477, -1044027096, (int) key), ns);
                    for (Element e : acChildren) {
                        String action = e.getChildText(decode(1044035476, -1044044540, (int) key), ns);

                        if (action != null) {
                            String actText = e.getChildText(decode(1044035475, 1044049050, (int) key), ns);

                            if (actText != null) {
                                actions.add(new ParsedNoticeAction(action, actText));
                            }
                        }
                    }
                } else {
                    actions = Collections.emptyList();
                }

                return new ParsedNotice(level, realTitle, title, realMsg, actions);
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    public static void showInProductDialog(Asset msgDescriptor, Notice notice, long project) {
        int priority = msgDescriptor.shouldShowDialog() ? notice.getPriority() : -1;

        if (priority < 0 || !InProductNotificationDialog.enabled()) {
            showNotificationWithActions(notice.getTitle(),
                    notice.getContent(),
                    notice.getLevel().getType(),
                    n -> {
                        for (NoticeAction action : notice.getActions()) {
                            n.addAction(action.getAction());
                        }
                        return n;
                    });

            return;
        }

        ApplicationManager.getApplication()
                .invokeLater(() -> {
                    InProductNotificationDialog dialog = new InProductNotificationDialog(
                            null, notice.getPriority(),
                            System.currentTimeMillis());
                    dialog.show();

                    dialog.handleAction();
                }, ModalityState.nonModal());

    }

    public static void showNotificationWithActions(@NlsContexts.NotificationTitle String title,
                                                   @NlsContexts.NotificationContent String content,
                                                   NotificationType type,
                                                   Function<? super Notification, ? extends Notification> beforeNotify) {
        showWhenAppReady(app -> {
            long key = 119765562217375L;
            long expireKey = key ^ 0xb8378a886ccL;
            long notificationKey = key ^ 0x3e905608432bL;
            // an equal notification that is still shown gets expired before the new one appears
            expireMatchingNotifications((char) (expireKey >>> 48),
                    (int) (expireKey << 16 >>> 32),
                    (Predicate<Notification>) notification -> {
                        if (!Objects.equals(type, notification.getType())) {
                            return false;
                        }
                        if (!Objects.equals(title, notification.getTitle())) {
                            return false;
                        }
                        if (!Objects.equals(content, notification.getContent())) {
                            return false;
                        }
                        return true;
                    },
                    (int) (expireKey << 48 >>> 48));
            Notification myNotification = new ExpirableNotification(notificationKey, title, content, type);
            Notification notification = beforeNotify.apply(myNotification);

            Notifications.Bus.notify(notification);
        });
    }

    public static void expireMatchingNotifications(char keyHigh,
                                                   int keyMiddle,
                                                   Predicate matcher,
                                                   int keyLow) {
        final NotificationsManager nm = NotificationsManager.getNotificationsManager();
        final ExpirableNotification[] myNotifications = nm.getNotificationsOfType(ExpirableNotification.class, null);
        for (ExpirableNotification old : myNotifications) {
            if (matcher.test(old)) {
                old.expire();
            }
        }
    }

    public static void showForConsumer(Consumer<? super DescriptorCal> notificationManager, Runnable notificationRunner) {
        showWhenAppReady(new ConsumerRunnable(notificationManager, notificationRunner));
    }

    public static void showWhenAppReady(@NotNull final AppCallback callback) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Application app = ApplicationManager.getApplication();
                if (app == null || !LoadingState.APP_READY.isOccurred()) {
                    // application not initialized or not ready, try again later
                    AsyncUtils.runAfterDelay(app != null ? 100L : 3000L,
                            () -> showWhenAppReady(callback),
                            0x5dc94ee499fcL ^ 0xe04408282c6L);
                } else {
                    if (app.isDisposed()) {
                        callback.onReady();
                    } else {
                        callback.onReady(app);
                    }
                }
            }
        };
        SwingUtilities.invokeLater(runnable);
    }

    public static void runOnAppExecutor(@NotNull Runnable task, long delayMillis) {
        if (LoadingState.APP_READY.isOccurred() && ApplicationManager.getApplication() != null) {
            AppExecutorUtil.getAppExecutorService().execute(task);
        } else {
            // application not initialized/not ready, try again in 3 seconds
            AppExecutorUtil.getAppScheduledExecutorService().schedule(() -> runOnAppExecutor(task, 0xff7bc5b4c09L ^ 0xc9092bc5931L), 3000L, TimeUnit.MILLISECONDS);
        }
    }

    public static void runWhenAppStarted(@NotNull final char keyHigh,
                                         final int keyMiddle,
                                         final int startDelay,
                                         @NotNull final Runnable task) {
        long key = ((long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) startDelay << 48 >>> 48) ^ 0x2414a9826772L;
        if (!LoadingState.APP_READY.isOccurred() || ApplicationManager.getApplication() == null) {
            // application not initialized or not ready, will try again in 3 seconds
            AsyncUtils.runAfterDelay(3000L, () -> {
                long retryKey = 0x1a1fe44d24c1L ^ 0x6dc643a95889L;
                runWhenAppStarted((char) (retryKey >>> 48), (int) (retryKey << 16 >>> 32), (int) (retryKey << 48 >>> 48), task);
            }, key);
            return;
        }

        final Application application = ApplicationManager.getApplication();
        if (application.isDisposed()) {
            task.run();
            return;
        }

        // run the task once the application lifecycle listener is notified
        SimpleMessageBusConnection connection = application.getMessageBus().simpleConnect();

        connection.subscribe(AppLifecycleListener.TOPIC, new AppStartListener(task));
    }

    public static boolean invokeOnEdt(long key, final Runnable runnable) {
        return invokeOnEdtIfAccepted(runnable, ModalityState.nonModal(), key ^ 0x56381eb6cf1eL);
    }

    public static boolean invokeOnEdtIfAccepted(final Runnable runnable,
                                                @NotNull final ModalityState modalityState,
                                                long width) {
        final com.jetbrains.F.F.D completed = new com.jetbrains.F.F.D<>(Boolean.TRUE);
        EdtInvocationManager.invokeAndWaitIfNeeded(new Runnable() {
            @Override
            public void run() {
                if (ApplicationManager.getApplication() != null && !ModalityState.current().accepts(modalityState)) {
                    // the holder is only reachable through the reflective method table
                    call(completed, ReflectiveCalls.args(Boolean.FALSE), -1561054417217100628L, 97039817173507L);
                } else {
                    runnable.run();
                }
            }
        });
        return (Boolean) call(completed, ReflectiveCalls.noArgs(), -2491830845468334844L, width);
    }

    public static void applyFocusTraversalKeys(long width, JTextArea textarea) {
        textarea.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                Collections.singleton(KeyStroke.getKeyStroke(decode(-1741243579, 1741233989, (int) width))));

        textarea.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
                Collections.singleton(KeyStroke.getKeyStroke(decode(-1741243580, 1741226389, (int) width))));
    }

    private static Object call(Object target, Object[] arguments, long methodId, long key) {
        try {
            return ReflectiveCalls.method(methodId, key).invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Decodes one entry of the encrypted string table and caches the result.
    private static String decode(int seed,
                                 int firstKey,
                                 int secondKey) {
        final int idx = (seed ^ secondKey ^ 0x75bc) & 0xFFFF;
        if (decodedStrings[idx] == null) {
            char[] chars = encodedStrings[idx].toCharArray();
            int h = 0;

            switch (chars[0] & 0xFF) {
                case 0:
                    h = 126;
                    break;

                case 1:
                    h = 208;
                    break;

                case 2:
                    h = 32;
                    break;

                case 3:
                    h = 2;
                    break;

                case 4:
                    h = 58;
                    break;

                case 5:
                    h = 228;
                    break;

                case 6:
                    h = 158;
                    break;

                case 7:
                    h = 139;
                    break;

                case 8:
                    h = 163;
                    break;

                case 9:
                    h = 188;
                    break;

                case 10:
                    h = 225;
                    break;

                case 11:
                    h = 205;
                    break;

                case 12:
                    h = 65;
                    break;

                case 13:
                    h = 191;
                    break;

                case 14:
                    h = 236;
                    break;

                case 15:
                    h = 215;
                    break;

                case 16:
                    h = 84;
                    break;

                case 17:
                    h = 115;
                    break;

                case 18:
                    h = 31;
                    break;

                case 19:
                    h = 153;
                    break;

                case 20:
                    h = 222;
                    break;

                case 21:
                    h = 51;
                    break;

                case 22:
                    h = 96;
                    break;

                case 23:
                    h = 116;
                    break;

                case 24:
                    h = 0;
                    break;

                case 25:
                    h = 137;
                    break;

                case 26:
                    h = 148;
                    break;

                case 27:
                    h = 171;
                    break;

                case 28:
                    h = 213;
                    break;

                case 29:
                    h = 106;
                    break;

                case 30:
                    h = 45;
                    break;

                case 31:
                    h = 90;
                    break;

                case 32:
                    h = 82;
                    break;

                case 33:
                    h = 19;
                    break;

                case 34:
                    h = 27;
                    break;

                case 35:
                    h = 224;
                    break;

                case 36:
                    h = 107;
                    break;

                case 37:
                    h = 76;
                    break;

                case 38:
                    h = 14;
                    break;

                case 39:
                    h = 55;
                    break;

                case 40:
                    h = 117;
                    break;

                case 41:
                    h = 67;
                    break;

                case 42:
                    h = 17;
                    break;

                case 43:
                    h = 85;
                    break;

                case 44:
                    h = 43;
                    break;

                case 45:
                    h = 122;
                    break;

                case 46:
                    h = 245;
                    break;

                case 47:
                    h = 130;
                    break;

                case 48:
                    h = 10;
                    break;

                case 49:
                    h = 238;
                    break;

                case 50:
                    h = 146;
                    break;

                case 51:
                    h = 26;
                    break;

                case 52:
                    h = 229;
                    break;

                case 53:
                    h = 63;
                    break;

                case 54:
                    h = 204;
                    break;

                case 55:
                    h = 231;
                    break;

                case 56:
                    h = 46;
                    break;

                case 57:
                    h = 211;
                    break;

                case 58:
                    h = 64;
                    break;

                case 59:
                    h = 240;
                    break;

                case 60:
                    h = 157;
                    break;

                case 61:
                    h = 189;
                    break;

                case 62:
                    h = 237;
                    break;

                case 63:
                    h = 165;
                    break;

                case 64:
                    h = 29;
                    break;

                case 65:
                    h = 138;
                    break;

                case 66:
                    h = 168;
                    break;

                case 67:
                    h = 149;
                    break;

                case 68:
                    h = 140;
                    break;

                case 69:
                    h = 235;
                    break;

                case 70:
                    h = 242;
                    break;

                case 71:
                    h = 73;
                    break;

                case 72:
                    h = 12;
                    break;

                case 73:
                    h = 111;
                    break;

                case 74:
                    h = 193;
                    break;

                case 75:
                    h = 105;
                    break;

                case 76:
                    h = 199;
                    break;

                case 77:
                    h = 200;
                    break;

                case 78:
                    h = 210;
                    break;

                case 79:
                    h = 196;
                    break;

                case 80:
                    h = 162;
                    break;

                case 81:
                    h = 77;
                    break;

                case 82:
                    h = 93;
                    break;

                case 83:
                    h = 62;
                    break;

                case 84:
                    h = 172;
                    break;

                case 85:
                    h = 136;
                    break;

                case 86:
                    h = 133;
                    break;

                case 87:
                    h = 124;
                    break;

                case 88:
                    h = 132;
                    break;

                case 89:
                    h = 147;
                    break;

                case 90:
                    h = 145;
                    break;

                case 91:
                    h = 72;
                    break;

                case 92:
                    h = 68;
                    break;

                case 93:
                    h = 88;
                    break;

                case 94:
                    h = 121;
                    break;

                case 95:
                    h = 78;
                    break;

                case 96:
                    h = 61;
                    break;

                case 97:
                    h = 118;
                    break;

                case 98:
                    h = 230;
                    break;

                case 99:
                    h = 223;
                    break;

                case 100:
                    h = 75;
                    break;

                case 101:
                    h = 206;
                    break;

                case 102:
                    h = 50;
                    break;

                case 103:
                    h = 94;
                    break;

                case 104:
                    h = 70;
                    break;

                case 105:
                    h = 212;
                    break;

                case 106:
                    h = 234;
                    break;

                case 107:
                    h = 239;
                    break;

                case 108:
                    h = 173;
                    break;

                case 109:
                    h = 194;
                    break;

                case 110:
                    h = 207;
                    break;

                case 111:
                    h = 16;
                    break;

                case 112:
                    h = 142;
                    break;

                case 113:
                    h = 54;
                    break;

                case 114:
                    h = 187;
                    break;

                case 115:
                    h = 161;
                    break;

                case 116:
                    h = 155;
                    break;

                case 117:
                    h = 164;
                    break;

                case 118:
                    h = 160;
                    break;

                case 119:
                    h = 174;
                    break;

                case 120:
                    h = 100;
                    break;

                case 121:
                    h = 209;
                    break;

                case 122:
                    h = 3;
                    break;

                case 123:
                    h = 159;
                    break;

                case 124:
                    h = 217;
                    break;

                case 125:
                    h = 244;
                    break;

                case 126:
                    h = 99;
                    break;

                case 127:
                    h = 243;
                    break;

                case 128:
                    h = 49;
                    break;

                case 129:
                    h = 74;
                    break;

                case 130:
                    h = 181;
                    break;

                case 131:
                    h = 154;
                    break;

                case 132:
                    h = 89;
                    break;

                case 133:
                    h = 35;
                    break;

                case 134:
                    h = 11;
                    break;

                case 135:
                    h = 98;
                    break;

                case 136:
                    h = 20;
                    break;

                case 137:
                    h = 60;
                    break;

                case 138:
                    h = 241;
                    break;

                case 139:
                    h = 38;
                    break;

                case 140:
                    h = 119;
                    break;

                case 141:
                    h = 141;
                    break;

                case 142:
                    h = 255;
                    break;

                case 143:
                    h = 227;
                    break;

                case 144:
                    h = 6;
                    break;

                case 145:
                    h = 180;
                    break;

                case 146:
                    h = 83;
                    break;

                case 147:
                    h = 178;
                    break;

                case 148:
                    h = 9;
                    break;

                case 149:
                    h = 52;
                    break;

                case 150:
                    h = 69;
                    break;

                case 151:
                    h = 48;
                    break;

                case 152:
                    h = 87;
                    break;

                case 153:
                    h = 25;
                    break;

                case 154:
                    h = 37;
                    break;

                case 155:
                    h = 197;
                    break;

                case 156:
                    h = 42;
                    break;

                case 157:
                    h = 66;
                    break;

                case 158:
                    h = 185;
                    break;

                case 159:
                    h = 247;
                    break;

                case 160:
                    h = 97;
                    break;

                case 161:
                    h = 123;
                    break;

                case 162:
                    h = 40;
                    break;

                case 163:
                    h = 5;
                    break;

                case 164:
                    h = 252;
                    break;

                case 165:
                    h = 183;
                    break;

                case 166:
                    h = 21;
                    break;

                case 167:
                    h = 144;
                    break;

                case 168:
                    h = 114;
                    break;

                case 169:
                    h = 129;
                    break;

                case 170:
                    h = 39;
                    break;

                case 171:
                    h = 135;
                    break;

                case 172:
                    h = 13;
                    break;

                case 173:
                    h = 167;
                    break;

                case 174:
                    h = 203;
                    break;

                case 175:
                    h = 131;
                    break;

                case 176:
                    h = 7;
                    break;

                case 177:
                    h = 127;
                    break;

                case 178:
                    h = 214;
                    break;

                case 179:
                    h = 190;
                    break;

                case 180:
                    h = 151;
                    break;

                case 181:
                    h = 34;
                    break;

                case 182:
                    h = 81;
                    break;

                case 183:
                    h = 170;
                    break;

                case 184:
                    h = 246;
                    break;

                case 185:
                    h = 220;
                    break;

                case 186:
                    h = 112;
                    break;

                case 187:
                    h = 198;
                    break;

                case 188:
                    h = 221;
                    break;

                case 189:
                    h = 30;
                    break;

                case 190:
                    h = 22;
                    break;

                case 191:
                    h = 1;
                    break;

                case 192:
                    h = 186;
                    break;

                case 193:
                    h = 253;
                    break;

                case 194:
                    h = 33;
                    break;

                case 195:
                    h = 104;
                    break;

                case 196:
                    h = 24;
                    break;

                case 197:
                    h = 134;
                    break;

                case 198:
                    h = 169;
                    break;

                case 199:
                    h = 101;
                    break;

                case 200:
                    h = 202;
                    break;

                case 201:
                    h = 128;
                    break;

                case 202:
                    h = 79;
                    break;

                case 203:
                    h = 110;
                    break;

                case 204:
                    h = 226;
                    break;

                case 205:
                    h = 103;
                    break;

                case 206:
                    h = 44;
                    break;

                case 207:
                    h = 23;
                    break;

                case 208:
                    h = 92;
                    break;

                case 209:
                    h = 113;
                    break;

                case 210:
                    h = 219;
                    break;

                case 211:
                    h = 57;
                    break;

                case 212:
                    h = 8;
                    break;

                case 213:
                    h = 152;
                    break;

                case 214:
                    h = 201;
                    break;

                case 215:
                    h = 176;
                    break;

                case 216:
                    h = 15;
                    break;

                case 217:
                    h = 109;
                    break;

                case 218:
                    h = 91;
                    break;

                case 219:
                    h = 233;
                    break;

                case 220:
                    h = 192;
                    break;

                case 221:
                    h = 41;
                    break;

                case 222:
                    h = 156;
                    break;

                case 223:
                    h = 125;
                    break;

                case 224:
                    h = 120;
                    break;

                case 225:
                    h = 175;
                    break;

                case 226:
                    h = 18;
                    break;

                case 227:
                    h = 250;
                    break;

                case 228:
                    h = 254;
                    break;

                case 229:
                    h = 95;
                    break;

                case 230:
                    h = 80;
                    break;

                case 231:
                    h = 28;
                    break;

                case 232:
                    h = 4;
                    break;

                case 233:
                    h = 47;
                    break;

                case 234:
                    h = 218;
                    break;

                case 235:
                    h = 195;
                    break;

                case 236:
                    h = 86;
                    break;

                case 237:
                    h = 177;
                    break;

                case 238:
                    h = 102;
                    break;

                case 239:
                    h = 108;
                    break;

                case 240:
                    h = 248;
                    break;

                case 241:
                    h = 36;
                    break;

                case 242:
                    h = 216;
                    break;

                case 243:
                    h = 53;
                    break;

                case 244:
                    h = 59;
                    break;

                case 245:
                    h = 179;
                    break;

                case 246:
                    h = 232;
                    break;

                case 247:
                    h = 71;
                    break;

                case 248:
                    h = 249;
                    break;

                case 249:
                    h = 184;
                    break;

                case 250:
                    h = 150;
                    break;

                case 251:
                    h = 182;
                    break;

                case 252:
                    h = 166;
                    break;

                case 253:
                    h = 56;
                    break;

                case 254:
                    h = 251;
                    break;

                default:
                    h = 143;
                    break;
            }

            int evenMask = ((firstKey ^ secondKey) & 0xFF) - h;
            if (evenMask < 0) evenMask += 256;
            int oddMask = (((firstKey ^ secondKey) & 0xFFFF) >>> 8) - h;
            if (oddMask < 0) oddMask += 256;
            for (int i = 0; i < chars.length; i++) {
                switch(i % 2) {
                    case 0:
                        chars[i] = (char)(chars[i] ^ evenMask);
                        evenMask = (chars[i] ^ ((evenMask << 5) | (evenMask >>> 3))) & 0xFF;
                        break;
                    default:
                        chars[i] = (char)(chars[i] ^ oddMask);
                        oddMask = (chars[i] ^ ((oddMask << 5) | (oddMask >>> 3))) & 0xFF;
                        break;
                }
            }
            decodedStrings[idx] = new String(chars).intern();
        }
        return decodedStrings[idx];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
