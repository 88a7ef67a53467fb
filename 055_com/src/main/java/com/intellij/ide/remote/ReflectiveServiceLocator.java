package com.intellij.ide.remote;

import com.intellij.ide.remote.AppInfoSource;
import com.intellij.ide.remote.AuthSession;
import com.intellij.ide.remote.ErrorReporter;
import com.intellij.ide.remote.ListenerRegistry;
import com.intellij.ide.remote.RemoteAgreementService;
import com.intellij.ide.remote.SessionVisitor;
import com.intellij.ide.logging.ListenerSnapshot;
import com.intellij.ide.consent2.AppConsumer;
import com.intellij.ide.consent2.ErrorReportDialogs;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReflectiveServiceLocator extends AuthSession {
    public static final Key<String> KEY;
    private AppInfoSource listeners;
    private RemoteAgreementService manager;
    private ErrorReportDialogs pool;
    private final ConcurrentMap<String, LicenseSession> cache;
    private ConnectionParams handler;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    public ReflectiveServiceLocator() {
        super();
        final long key = 87647600198878L;
        final long productKey = key ^ 0x585a2fd97aecL;
        final long settingsKey = key ^ 0x5d7328f1007dL;
        final int settingsHigh = (int) (settingsKey >>> 32);
        final int settingsMid = (int) (settingsKey >>> 16 & 0xFFFFL);
        final char settingsLow = (char) (settingsKey & 0xFFFFL);
        final long agreementKey = key ^ 0x40bc774a7350L;
        final int agreementHigh = (int) (agreementKey >>> 32);
        final int agreementMid = (int) (agreementKey >>> 16 & 0xFFFFL);
        final char agreementLow = (char) (agreementKey & 0xFFFFL);
        final long nameKey = key ^ 0x5e978a50a06fL;
        final long snapshotKey = key ^ 0x79c2bb1a1f32L;
        final long poolKey = key ^ 0x3434df82ff0L;
        final long handlerKey = key ^ 0x5c5b81f8c0c8L;
        final int handlerHigh = (int) (handlerKey >>> 32);
        final int handlerMid = (int) (handlerKey >>> 16 & 0xFFFFL);
        final char handlerLow = (char) (handlerKey & 0xFFFFL);
        final int flag = LicenseSession.stateFlag();
        try {
            try {
                this.cache = new ConcurrentHashMap<String, LicenseSession>();
                final SessionCache sessionCache = new SessionCache();
                ReflectionHelper.field(5010888735173498769L, key).set(null, sessionCache);
                final Object[] lookupArgs = ReflectionHelper.args(productKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
                final Method lookupMethod = ReflectionHelper.method(5010885182938203907L, key);
                ListenerRegistry registry = (ListenerRegistry) lookupMethod.invoke(null, lookupArgs);
                if (flag != 0) {
                    return;
                }
                if (registry == null) {
                    registry = (ListenerRegistry) ReflectionHelper.field(5011063875844074340L, key).get(null);
                }
                this.listeners = new SessionSettings(settingsHigh, registry, settingsMid, settingsLow);
                this.manager = new RemoteAgreementService(agreementHigh, agreementMid, registry, agreementLow);
                final Object[] nameArgs = ReflectionHelper.args(nameKey);
                final Method nameMethod = ReflectionHelper.method(5026267171679554433L, key);
                final String name = (String) nameMethod.invoke(registry, nameArgs);
                this.pool = new ErrorReportDialogs(poolKey, new ListenerSnapshot(name, snapshotKey));
                this.handler = new ConnectionParams(handlerHigh, handlerMid, new SessionListener(), handlerLow);
                ReflectionHelper.field(5043846689385448433L, key).setBoolean(this, true);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public ConnectionParams getHandler(final long remoteId) {
        try {
            return (ConnectionParams) ReflectionHelper.field(8073394994003069959L, remoteId).get(this);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public static synchronized ReflectiveServiceLocator getInstance(final long remoteId) {
        try {
            final long enabledKey = remoteId ^ 0x2d25961cf3a6L;
            final long existingKey = remoteId ^ 0x62b536573416L;
            final int existingHigh = (int) (existingKey >>> 32);
            final int existingMid = (int) (existingKey >>> 16 & 0xFFFFL);
            final char existingLow = (char) (existingKey & 0xFFFFL);
            final long registerKey = remoteId ^ 0x4c9a5cf216bcL;
            final int flag = LicenseSession.modeFlag();
            try {
                final AuthSession session;
                final Object[] enabledArgs = ReflectionHelper.args(enabledKey);
                final Method enabledMethod = ReflectionHelper.method(53320779223986389L, remoteId);
                if ((Boolean) enabledMethod.invoke(null, enabledArgs)) {
                    final Object[] existingArgs = ReflectionHelper.args(existingHigh, existingMid, existingLow);
                    final Method existingMethod = ReflectionHelper.method(53233652406488604L, remoteId);
                    session = (AuthSession) existingMethod.invoke(null, existingArgs);
                }
                else {
                    final Object[] registerArgs = ReflectionHelper.args(new ReflectiveServiceLocator(), registerKey);
                    final Method registerMethod = ReflectionHelper.method(53166442003339621L, remoteId);
                    session = (AuthSession) registerMethod.invoke(null, registerArgs);
                }
                if (flag != 0 && !(session instanceof ReflectiveServiceLocator)) {
                    return null;
                }
                return (ReflectiveServiceLocator) session;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public LicenseSession createCache(final String name, final long key, final Function function) {
        try {
            final Object value = ReflectionHelper.field(-6693558094943649941L, key).get(this);
            final Object[] arguments = ReflectionHelper.args(name, function);
            final Method method = ReflectionHelper.method(-6692461864097490447L, key);
            try {
                return (LicenseSession) method.invoke(value, arguments);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public LicenseSession getCache(final String name, final long key) {
        try {
            final Object value = ReflectionHelper.field(-4954655233510840499L, key).get(this);
            final Object[] arguments = ReflectionHelper.args(name);
            final Method method = ReflectionHelper.method(-4955658820436275292L, key);
            try {
                return (LicenseSession) method.invoke(value, arguments);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public LicenseSession lookupEntry(final int high, final int mid, final String name, final char low) {
        try {
            // Packs the three parts back into the call key.
            final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            final long touchKey = key ^ 0x7964d05fd8abL;
            final int touchHigh = (int) (touchKey >>> 32);
            final int touchMid = (int) (touchKey >>> 16 & 0xFFFFL);
            final char touchLow = (char) (touchKey & 0xFFFFL);
            final int flag = LicenseSession.stateFlag();
            try {
                final Object value = ReflectionHelper.field(3299050414034973112L, key).get(this);
                final Object[] arguments = ReflectionHelper.args(name);
                final Method method = ReflectionHelper.method(3300295369528489705L, key);
                final LicenseSession session = (LicenseSession) method.invoke(value, arguments);
                if (flag != 0) {
                    return session;
                }
                if (session == null) {
                    return session;
                }
                final Object[] touchArgs = ReflectionHelper.args(touchHigh, touchMid, touchLow);
                final Method touchMethod = ReflectionHelper.method(3300388123566674341L, key);
                touchMethod.invoke(session, touchArgs);
                return session;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    @NotNull
    public Iterable iterator(final int high, final int mid, final char low) {
        try {
            final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            try {
                final Object[] arguments = ReflectionHelper.emptyArgs();
                final Method method = ReflectionHelper.method(4075479987303256675L, key);
                final List list = (List) method.invoke(null, arguments);
                if (low >= '\0' && list == null) {
                    final Object[] reportArgs = ReflectionHelper.args(0);
                    final Method reportMethod = ReflectionHelper.method(4106551057305794642L, key);
                    reportMethod.invoke(null, reportArgs);
                }
                return list;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public boolean isEnabled(final int high, final int mid, final char low) {
        try {
            final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            final int flag = LicenseSession.modeFlag();
            try {
                final Object value = ReflectionHelper.field(4763894061377756780L, key).get(this);
                final Object[] arguments = ReflectionHelper.emptyArgs();
                final Method method = ReflectionHelper.method(4763059977126041514L, key);
                boolean enabled = (Boolean) method.invoke(value, arguments);
                if (flag != 0) {
                    enabled = !enabled;
                }
                return enabled;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public void onEvent(@Nullable final String eventName, @Nullable final long key, @Nullable final String contributorId, final boolean registered) {
    }
    
    @Override
    public void register(@NotNull final long key, @NotNull final SessionVisitor visitor) {
        try {
            try {
                if (key > 0L && visitor == null) {
                    final Object[] arguments = ReflectionHelper.args(1);
                    final Method method = ReflectionHelper.method(-5760026530990198593L, key);
                    method.invoke(null, arguments);
                }
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public ErrorReporter get(final int high, final int mid, final char low) {
        try {
            final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            final Object[] arguments = ReflectionHelper.args(ReflectionHelper.field(-646302374968543128L, key).get(this));
            final Method method = ReflectionHelper.method(-646240327786498969L, key);
            try {
                return (ErrorReporter) method.invoke(this, arguments);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    private ErrorReporter wrapPool(final ErrorReportDialogs errorReportDialogs) {
        return new WrappedReporter(this, errorReportDialogs);
    }
    
    @Override
    @NotNull
    public RemoteAgreementService findEntry(final long key) {
        try {
            final long sessionKey = key ^ 0x0L;
            final int flag = LicenseSession.stateFlag();
            try {
                final Object sessions = ReflectionHelper.field(7695681417998218940L, key).get(this);
                final Object[] valuesArgs = ReflectionHelper.emptyArgs();
                final Method valuesMethod = ReflectionHelper.method(7695750210583039029L, key);
                final Object values = valuesMethod.invoke(sessions, valuesArgs);
                final Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                final Method iteratorMethod = ReflectionHelper.method(7691860985802841017L, key);
                final Iterator iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                Object current = iterator;
                if (key < 0L || flag == 0) {
                    if (key >= 0L) {
                        final Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                        final Method hasNextMethod = ReflectionHelper.method(7691648234468577885L, key);
                        current = hasNextMethod.invoke(current, hasNextArgs);
                    }
                    if (!(Boolean) current) {
                        // No session yet: fall back to the stored service.
                        final RemoteAgreementService fallback = (RemoteAgreementService) ReflectionHelper.field(7695933069150845566L, key).get(this);
                        if (key > 0L && fallback == null) {
                            final Object[] reportArgs = ReflectionHelper.args(3);
                            final Method reportMethod = ReflectionHelper.method(7695821499905944162L, key);
                            reportMethod.invoke(null, reportArgs);
                        }
                        return fallback;
                    }
                    final Object[] nextArgs = ReflectionHelper.emptyArgs();
                    final Method nextMethod = ReflectionHelper.method(7691724093839065343L, key);
                    current = nextMethod.invoke(iterator, nextArgs);
                }
                final LicenseSession session = (LicenseSession) current;
                final Object[] serviceArgs = ReflectionHelper.args(sessionKey);
                final Method serviceMethod = ReflectionHelper.method(7687292082388258765L, key);
                final RemoteAgreementService service = (RemoteAgreementService) serviceMethod.invoke(session, serviceArgs);
                if (key >= 0L && service == null) {
                    final Object[] reportArgs = ReflectionHelper.args(2);
                    final Method reportMethod = ReflectionHelper.method(7695821499905944162L, key);
                    reportMethod.invoke(null, reportArgs);
                }
                return service;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public String describe(final long key) {
        try {
            final long entryKey = key ^ 0xc40a495e72cL;
            final long infoKey = key ^ 0x627a9361d827L;
            final int infoHigh = (int) (infoKey >>> 32);
            final int infoMid = (int) (infoKey >>> 16 & 0xFFFFL);
            final char infoLow = (char) (infoKey & 0xFFFFL);
            final long nameKey = key ^ 0x687d37abccbdL;
            try {
                final Object[] entryArgs = ReflectionHelper.args(entryKey);
                final Method entryMethod = ReflectionHelper.method(2979815186774094529L, key);
                final Object entry = entryMethod.invoke(this, entryArgs);
                final Object[] infoArgs = ReflectionHelper.args(infoHigh, infoMid, infoLow);
                final Method infoMethod = ReflectionHelper.method(2979594828368704657L, key);
                final Object info = infoMethod.invoke(entry, infoArgs);
                final Object[] nameArgs = ReflectionHelper.args(nameKey);
                final Method nameMethod = ReflectionHelper.method(2959662884941047635L, key);
                final String name = (String) nameMethod.invoke(info, nameArgs);
                return name + decodeString(1310175720 + 6589, -1310175720 - -11292, (int) key);
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    public AppInfoSource findListener(final long key) {
        try {
            final long sessionKey = key ^ 0x0L;
            final int flag = LicenseSession.modeFlag();
            try {
                final Object sessions = ReflectionHelper.field(-3570521760933146110L, key).get(this);
                final Object[] valuesArgs = ReflectionHelper.emptyArgs();
                final Method valuesMethod = ReflectionHelper.method(-3570593559823505269L, key);
                final Object values = valuesMethod.invoke(sessions, valuesArgs);
                final Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                final Method iteratorMethod = ReflectionHelper.method(-3602735898188677369L, key);
                final Iterator iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                while (true) {
                    final Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                    final Method hasNextMethod = ReflectionHelper.method(-3602807920638675229L, key);
                    final boolean hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    Object element = null;
                    boolean exhausted;
                    if (hasNext) {
                        final Object[] nextArgs = ReflectionHelper.emptyArgs();
                        final Method nextMethod = ReflectionHelper.method(-3602872734334589887L, key);
                        element = nextMethod.invoke(iterator, nextArgs);
                        exhausted = false;
                    }
                    else {
                        exhausted = true;
                    }
                    while (true) {
                        if (!exhausted) {
                            final LicenseSession session = (LicenseSession) element;
                            final Object[] sourceArgs = ReflectionHelper.args(sessionKey);
                            final Method sourceMethod = ReflectionHelper.method(-3570255564708458156L, key);
                            final AppInfoSource source = (AppInfoSource) sourceMethod.invoke(session, sourceArgs);
                            if (flag == 0 || source != null) {
                                return source;
                            }
                            break;
                        }
                        // All sessions checked: fall back to the stored source.
                        element = ReflectionHelper.field(-3570302245774861480L, key).get(this);
                        if (key >= 0L) {
                            return (AppInfoSource) element;
                        }
                        exhausted = false;
                    }
                }
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    @Override
    @NotNull
    public Deferred loadAllAsync(final long key) {
        try {
            final long loadKey = key ^ 0x1b365879c0e3L;
            try {
                final Object[] arguments = ReflectionHelper.args(loadKey, GlobalScope.INSTANCE, (Supplier<List>) () -> {
                    try {
                        final long lambdaKey = 23383660567700L;
                        final long loadArgKey = lambdaKey ^ 0x5af234473c9dL;
                        final long awaitKey = lambdaKey ^ 0x5a74957b6ed4L;
                        final int flag = LicenseSession.modeFlag();
                        final SmartList loaded = new SmartList();
                        try {
                            final Object sessions = ReflectionHelper.field(2145566345665888694L, lambdaKey).get(this);
                            final Object[] valuesArgs = ReflectionHelper.emptyArgs();
                            final Method valuesMethod = ReflectionHelper.method(2145635687969979199L, lambdaKey);
                            final Object values = valuesMethod.invoke(sessions, valuesArgs);
                            final Object[] iteratorArgs = ReflectionHelper.emptyArgs();
                            final Method iteratorMethod = ReflectionHelper.method(2140584833483517107L, lambdaKey);
                            final Iterator iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                            while (true) {
                                final Object[] hasNextArgs = ReflectionHelper.emptyArgs();
                                final Method hasNextMethod = ReflectionHelper.method(2140372082421917015L, lambdaKey);
                                final boolean hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                if (!hasNext) {
                                    break;
                                }
                                final Object[] nextArgs = ReflectionHelper.emptyArgs();
                                final Method nextMethod = ReflectionHelper.method(2140447938470361077L, lambdaKey);
                                final LicenseSession session = (LicenseSession) nextMethod.invoke(iterator, nextArgs);
                                final Object[] loadArgs = ReflectionHelper.args(loadArgKey);
                                final Method loadMethod = ReflectionHelper.method(2148386445012852319L, lambdaKey);
                                final Deferred deferred = (Deferred) loadMethod.invoke(session, loadArgs);
                                final Object[] awaitArgs = ReflectionHelper.args(deferred, awaitKey);
                                final Method awaitMethod = ReflectionHelper.method(2148656009008432637L, lambdaKey);
                                awaitMethod.invoke(null, awaitArgs);
                                if (flag == 0) {
                                    return loaded;
                                }
                                final Object[] addArgs = ReflectionHelper.args(deferred.getCompleted());
                                final Method addMethod = ReflectionHelper.method(2126278648576405502L, lambdaKey);
                                addMethod.invoke(loaded, addArgs);
                            }
                            return loaded;
                        }
                        catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        catch (IllegalStateException ex) {
                            throw unwrap(ex);
                        }
                    }
                    catch (Throwable t) {
                        throw rethrow(t);
                    }
                });
                final Method asyncMethod = ReflectionHelper.method(2404072766746735878L, key);
                final Deferred deferred = (Deferred) asyncMethod.invoke(null, arguments);
                if (key > 0L && deferred == null) {
                    final Object[] reportArgs = ReflectionHelper.args(4);
                    final Method reportMethod = ReflectionHelper.method(2403319473233420789L, key);
                    reportMethod.invoke(null, reportArgs);
                }
                return deferred;
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    public static void notifyLater(final int high, @NotNull final int mid, final char low, final Future future, @NotNull final AppConsumer appConsumer) {
        try {
            final long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            try {
                if (appConsumer == null) {
                    final Object[] arguments = ReflectionHelper.args(5);
                    final Method method = ReflectionHelper.method(-5696074690677378980L, key);
                    method.invoke(null, arguments);
                }
            }
            catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            catch (IllegalStateException ex) {
                throw unwrap(ex);
            }
            SwingUtilities.invokeLater(new SwingNotifier(future, appConsumer));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }
    
    private static void reportError(final int code) {
        final long key = 92917361227354L;
        final int flag = LicenseSession.stateFlag();
        RuntimeException error;
        try {
            String format;
            switch (code) {
                case 1:
                case 5:
                    format = decodeString(-38796720 - -(char) -11360, -38796720 - -(char) -21508, (int) key);
                    break;
                default:
                    format = decodeString(-38796720 - -(char) -11359, 38796720 - (char) -27337, (int) key);
                    break;
            }
            int size;
            if (flag != 0) {
                size = code;
            }
            else {
                switch (code) {
                    case 1:
                    case 5:
                        size = 3;
                        break;
                    default:
                        size = 2;
                        break;
                }
            }
            final Object[] arguments = new Object[size];
            if (flag == 0) {
                switch (code) {
                    case 1:
                    case 5:
                        arguments[0] = decodeString(-38796720 - -(char) -11354, -38796720 - -(char) -5632, (int) key);
                        break;
                    default:
                        arguments[0] = decodeString(-38796720 - -(char) -11353, 38796720 - (char) -30988, (int) key);
                        break;
                }
            }
            // With the flag set, each branch also runs the ones below it.
            switch (code) {
                default:
                    arguments[1] = decodeString(-38796720 - -(char) -11355, 38796720 - (char) -23377, (int) key);
                    if (flag == 0) {
                        break;
                    }
                case 1:
                case 5:
                    arguments[1] = decodeString(-38796720 - -(char) -11356, 38796720 - (char) -927, (int) key);
                    if (flag == 0) {
                        break;
                    }
                case 2:
                case 3:
                    arguments[1] = decodeString(-38796720 - -(char) -11349, 38796720 - (char) -8194, (int) key);
                    if (flag == 0) {
                        break;
                    }
                case 4:
                    arguments[1] = decodeString(-38796720 - -(char) -11350, -38796720 - -32531, (int) key);
            }
            switch (code) {
                default:
                    if (flag == 0) {
                        break;
                    }
                case 1:
                    arguments[2] = decodeString(-38796720 - -(char) -11351, 38796720 - (char) -29756, (int) key);
                    if (flag == 0) {
                        break;
                    }
                case 5:
                    arguments[2] = decodeString(-38796720 - -(char) -11352, -38796720 - -(char) -25793, (int) key);
            }
            final String message = String.format(format, arguments);
            switch (code) {
                case 1:
                case 5:
                    error = new IllegalArgumentException(message);
                    break;
                default:
                    error = new IllegalStateException(message);
                    break;
            }
        }
        catch (IllegalStateException ex) {
            throw unwrap(ex);
        }
        throw error;
    }
    
    // Unpacks the encoded string table and creates the key.
    static {
        final long keyBlob = 53155676164713L;
        final String[] strings = new String[12];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0005';
        int offset = -1;
        int base = 92;
        boolean lastBlock = false;
        while (true) {
            offset++;
            final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 4;
                        break;
                    }
                    case 1: {
                        mask = 123;
                        break;
                    }
                    case 2: {
                        mask = 57;
                        break;
                    }
                    case 3: {
                        mask = 59;
                        break;
                    }
                    case 4: {
                        mask = 99;
                        break;
                    }
                    case 5: {
                        mask = 99;
                        break;
                    }
                    default: {
                        mask = 117;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (base ^ mask));
                index++;
            } while (index < chars.length);
            strings[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0007';
            offset = -1;
            base = 3;
            lastBlock = true;
        }
        encodedStrings = strings;
        decodedStrings = new String[12];
        KEY = Key.create(decodeString(-1160886990 - 21361, -1160886990 - 24003, (int) keyBlob));
    }
    
    private static IllegalStateException unwrap(final IllegalStateException n) {
        return n;
    }
    
    private static String decodeString(final int index, final int seed, final int key) {
        final int slot = (index ^ key ^ 0xffffe3a9) & 0xFFFF;
        if (decodedStrings[slot] == null) {
            final char[] charArray = encodedStrings[slot].toCharArray();
            int shift;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    shift = 112;
                    break;
                }
                case 1: {
                    shift = 165;
                    break;
                }
                case 2: {
                    shift = 215;
                    break;
                }
                case 3: {
                    shift = 24;
                    break;
                }
                case 4: {
                    shift = 131;
                    break;
                }
                case 5: {
                    shift = 209;
                    break;
                }
                case 6: {
                    shift = 225;
                    break;
                }
                case 7: {
                    shift = 145;
                    break;
                }
                case 8: {
                    shift = 236;
                    break;
                }
                case 9: {
                    shift = 110;
                    break;
                }
                case 10: {
                    shift = 37;
                    break;
                }
                case 11: {
                    shift = 9;
                    break;
                }
                case 12: {
                    shift = 29;
                    break;
                }
                case 13: {
                    shift = 119;
                    break;
                }
                case 14: {
                    shift = 50;
                    break;
                }
                case 15: {
                    shift = 22;
                    break;
                }
                case 16: {
                    shift = 91;
                    break;
                }
                case 17: {
                    shift = 129;
                    break;
                }
                case 18: {
                    shift = 41;
                    break;
                }
                case 19: {
                    shift = 23;
                    break;
                }
                case 20: {
                    shift = 103;
                    break;
                }
                case 21: {
                    shift = 7;
                    break;
                }
                case 22: {
                    shift = 223;
                    break;
                }
                case 23: {
                    shift = 207;
                    break;
                }
                case 24: {
                    shift = 203;
                    break;
                }
                case 25: {
                    shift = 120;
                    break;
                }
                case 26: {
                    shift = 255;
                    break;
                }
                case 27: {
                    shift = 17;
                    break;
                }
                case 28: {
                    shift = 196;
                    break;
                }
                case 29: {
                    shift = 72;
                    break;
                }
                case 30: {
                    shift = 183;
                    break;
                }
                case 31: {
                    shift = 249;
                    break;
                }
                case 32: {
                    shift = 132;
                    break;
                }
                case 33: {
                    shift = 241;
                    break;
                }
                case 34: {
                    shift = 55;
                    break;
                }
                case 35: {
                    shift = 226;
                    break;
                }
                case 36: {
                    shift = 21;
                    break;
                }
                case 37: {
                    shift = 53;
                    break;
                }
                case 38: {
                    shift = 136;
                    break;
                }
                case 39: {
                    shift = 162;
                    break;
                }
                case 40: {
                    shift = 96;
                    break;
                }
                case 41: {
                    shift = 204;
                    break;
                }
                case 42: {
                    shift = 143;
                    break;
                }
                case 43: {
                    shift = 148;
                    break;
                }
                case 44: {
                    shift = 76;
                    break;
                }
                case 45: {
                    shift = 158;
                    break;
                }
                case 46: {
                    shift = 11;
                    break;
                }
                case 47: {
                    shift = 138;
                    break;
                }
                case 48: {
                    shift = 130;
                    break;
                }
                case 49: {
                    shift = 115;
                    break;
                }
                case 50: {
                    shift = 149;
                    break;
                }
                case 51: {
                    shift = 128;
                    break;
                }
                case 52: {
                    shift = 0;
                    break;
                }
                case 53: {
                    shift = 99;
                    break;
                }
                case 54: {
                    shift = 35;
                    break;
                }
                case 55: {
                    shift = 56;
                    break;
                }
                case 56: {
                    shift = 157;
                    break;
                }
                case 57: {
                    shift = 109;
                    break;
                }
                case 58: {
                    shift = 194;
                    break;
                }
                case 59: {
                    shift = 176;
                    break;
                }
                case 60: {
                    shift = 64;
                    break;
                }
                case 61: {
                    shift = 75;
                    break;
                }
                case 62: {
                    shift = 61;
                    break;
                }
                case 63: {
                    shift = 68;
                    break;
                }
                case 64: {
                    shift = 80;
                    break;
                }
                case 65: {
                    shift = 58;
                    break;
                }
                case 66: {
                    shift = 190;
                    break;
                }
                case 67: {
                    shift = 248;
                    break;
                }
                case 68: {
                    shift = 173;
                    break;
                }
                case 69: {
                    shift = 19;
                    break;
                }
                case 70: {
                    shift = 254;
                    break;
                }
                case 71: {
                    shift = 59;
                    break;
                }
                case 72: {
                    shift = 27;
                    break;
                }
                case 73: {
                    shift = 220;
                    break;
                }
                case 74: {
                    shift = 170;
                    break;
                }
                case 75: {
                    shift = 16;
                    break;
                }
                case 76: {
                    shift = 210;
                    break;
                }
                case 77: {
                    shift = 251;
                    break;
                }
                case 78: {
                    shift = 142;
                    break;
                }
                case 79: {
                    shift = 242;
                    break;
                }
                case 80: {
                    shift = 191;
                    break;
                }
                case 81: {
                    shift = 195;
                    break;
                }
                case 82: {
                    shift = 28;
                    break;
                }
                case 83: {
                    shift = 48;
                    break;
                }
                case 84: {
                    shift = 159;
                    break;
                }
                case 85: {
                    shift = 51;
                    break;
                }
                case 86: {
                    shift = 186;
                    break;
                }
                case 87: {
                    shift = 214;
                    break;
                }
                case 88: {
                    shift = 156;
                    break;
                }
                case 89: {
                    shift = 177;
                    break;
                }
                case 90: {
                    shift = 227;
                    break;
                }
                case 91: {
                    shift = 238;
                    break;
                }
                case 92: {
                    shift = 231;
                    break;
                }
                case 93: {
                    shift = 101;
                    break;
                }
                case 94: {
                    shift = 175;
                    break;
                }
                case 95: {
                    shift = 246;
                    break;
                }
                case 96: {
                    shift = 66;
                    break;
                }
                case 97: {
                    shift = 65;
                    break;
                }
                case 98: {
                    shift = 172;
                    break;
                }
                case 99: {
                    shift = 79;
                    break;
                }
                case 100: {
                    shift = 18;
                    break;
                }
                case 101: {
                    shift = 135;
                    break;
                }
                case 102: {
                    shift = 250;
                    break;
                }
                case 103: {
                    shift = 171;
                    break;
                }
                case 104: {
                    shift = 31;
                    break;
                }
                case 105: {
                    shift = 243;
                    break;
                }
                case 106: {
                    shift = 184;
                    break;
                }
                case 107: {
                    shift = 111;
                    break;
                }
                case 108: {
                    shift = 6;
                    break;
                }
                case 109: {
                    shift = 188;
                    break;
                }
                case 110: {
                    shift = 163;
                    break;
                }
                case 111: {
                    shift = 89;
                    break;
                }
                case 112: {
                    shift = 15;
                    break;
                }
                case 113: {
                    shift = 12;
                    break;
                }
                case 114: {
                    shift = 208;
                    break;
                }
                case 115: {
                    shift = 174;
                    break;
                }
                case 116: {
                    shift = 44;
                    break;
                }
                case 117: {
                    shift = 199;
                    break;
                }
                case 118: {
                    shift = 34;
                    break;
                }
                case 119: {
                    shift = 239;
                    break;
                }
                case 120: {
                    shift = 90;
                    break;
                }
                case 121: {
                    shift = 252;
                    break;
                }
                case 122: {
                    shift = 153;
                    break;
                }
                case 123: {
                    shift = 164;
                    break;
                }
                case 124: {
                    shift = 106;
                    break;
                }
                case 125: {
                    shift = 87;
                    break;
                }
                case 126: {
                    shift = 201;
                    break;
                }
                case 127: {
                    shift = 147;
                    break;
                }
                case 128: {
                    shift = 47;
                    break;
                }
                case 129: {
                    shift = 97;
                    break;
                }
                case 130: {
                    shift = 95;
                    break;
                }
                case 131: {
                    shift = 3;
                    break;
                }
                case 132: {
                    shift = 244;
                    break;
                }
                case 133: {
                    shift = 185;
                    break;
                }
                case 134: {
                    shift = 126;
                    break;
                }
                case 135: {
                    shift = 67;
                    break;
                }
                case 136: {
                    shift = 10;
                    break;
                }
                case 137: {
                    shift = 42;
                    break;
                }
                case 138: {
                    shift = 229;
                    break;
                }
                case 139: {
                    shift = 123;
                    break;
                }
                case 140: {
                    shift = 92;
                    break;
                }
                case 141: {
                    shift = 193;
                    break;
                }
                case 142: {
                    shift = 198;
                    break;
                }
                case 143: {
                    shift = 39;
                    break;
                }
                case 144: {
                    shift = 150;
                    break;
                }
                case 145: {
                    shift = 4;
                    break;
                }
                case 146: {
                    shift = 240;
                    break;
                }
                case 147: {
                    shift = 102;
                    break;
                }
                case 148: {
                    shift = 104;
                    break;
                }
                case 149: {
                    shift = 30;
                    break;
                }
                case 150: {
                    shift = 70;
                    break;
                }
                case 151: {
                    shift = 85;
                    break;
                }
                case 152: {
                    shift = 93;
                    break;
                }
                case 153: {
                    shift = 20;
                    break;
                }
                case 154: {
                    shift = 77;
                    break;
                }
                case 155: {
                    shift = 133;
                    break;
                }
                case 156: {
                    shift = 88;
                    break;
                }
                case 157: {
                    shift = 200;
                    break;
                }
                case 158: {
                    shift = 247;
                    break;
                }
                case 159: {
                    shift = 83;
                    break;
                }
                case 160: {
                    shift = 100;
                    break;
                }
                case 161: {
                    shift = 160;
                    break;
                }
                case 162: {
                    shift = 219;
                    break;
                }
                case 163: {
                    shift = 63;
                    break;
                }
                case 164: {
                    shift = 221;
                    break;
                }
                case 165: {
                    shift = 36;
                    break;
                }
                case 166: {
                    shift = 230;
                    break;
                }
                case 167: {
                    shift = 169;
                    break;
                }
                case 168: {
                    shift = 113;
                    break;
                }
                case 169: {
                    shift = 189;
                    break;
                }
                case 170: {
                    shift = 182;
                    break;
                }
                case 171: {
                    shift = 167;
                    break;
                }
                case 172: {
                    shift = 40;
                    break;
                }
                case 173: {
                    shift = 43;
                    break;
                }
                case 174: {
                    shift = 52;
                    break;
                }
                case 175: {
                    shift = 125;
                    break;
                }
                case 176: {
                    shift = 181;
                    break;
                }
                case 177: {
                    shift = 122;
                    break;
                }
                case 178: {
                    shift = 60;
                    break;
                }
                case 179: {
                    shift = 124;
                    break;
                }
                case 180: {
                    shift = 232;
                    break;
                }
                case 181: {
                    shift = 206;
                    break;
                }
                case 182: {
                    shift = 2;
                    break;
                }
                case 183: {
                    shift = 82;
                    break;
                }
                case 184: {
                    shift = 49;
                    break;
                }
                case 185: {
                    shift = 71;
                    break;
                }
                case 186: {
                    shift = 1;
                    break;
                }
                case 187: {
                    shift = 205;
                    break;
                }
                case 188: {
                    shift = 152;
                    break;
                }
                case 189: {
                    shift = 216;
                    break;
                }
                case 190: {
                    shift = 127;
                    break;
                }
                case 191: {
                    shift = 107;
                    break;
                }
                case 192: {
                    shift = 179;
                    break;
                }
                case 193: {
                    shift = 81;
                    break;
                }
                case 194: {
                    shift = 141;
                    break;
                }
                case 195: {
                    shift = 213;
                    break;
                }
                case 196: {
                    shift = 69;
                    break;
                }
                case 197: {
                    shift = 117;
                    break;
                }
                case 198: {
                    shift = 245;
                    break;
                }
                case 199: {
                    shift = 212;
                    break;
                }
                case 200: {
                    shift = 57;
                    break;
                }
                case 201: {
                    shift = 94;
                    break;
                }
                case 202: {
                    shift = 211;
                    break;
                }
                case 203: {
                    shift = 222;
                    break;
                }
                case 204: {
                    shift = 105;
                    break;
                }
                case 205: {
                    shift = 224;
                    break;
                }
                case 206: {
                    shift = 8;
                    break;
                }
                case 207: {
                    shift = 86;
                    break;
                }
                case 208: {
                    shift = 45;
                    break;
                }
                case 209: {
                    shift = 14;
                    break;
                }
                case 210: {
                    shift = 78;
                    break;
                }
                case 211: {
                    shift = 144;
                    break;
                }
                case 212: {
                    shift = 139;
                    break;
                }
                case 213: {
                    shift = 168;
                    break;
                }
                case 214: {
                    shift = 26;
                    break;
                }
                case 215: {
                    shift = 25;
                    break;
                }
                case 216: {
                    shift = 197;
                    break;
                }
                case 217: {
                    shift = 237;
                    break;
                }
                case 218: {
                    shift = 32;
                    break;
                }
                case 219: {
                    shift = 73;
                    break;
                }
                case 220: {
                    shift = 38;
                    break;
                }
                case 221: {
                    shift = 33;
                    break;
                }
                case 222: {
                    shift = 108;
                    break;
                }
                case 223: {
                    shift = 84;
                    break;
                }
                case 224: {
                    shift = 217;
                    break;
                }
                case 225: {
                    shift = 151;
                    break;
                }
                case 226: {
                    shift = 228;
                    break;
                }
                case 227: {
                    shift = 54;
                    break;
                }
                case 228: {
                    shift = 137;
                    break;
                }
                case 229: {
                    shift = 235;
                    break;
                }
                case 230: {
                    shift = 187;
                    break;
                }
                case 231: {
                    shift = 154;
                    break;
                }
                case 232: {
                    shift = 178;
                    break;
                }
                case 233: {
                    shift = 13;
                    break;
                }
                case 234: {
                    shift = 202;
                    break;
                }
                case 235: {
                    shift = 161;
                    break;
                }
                case 236: {
                    shift = 166;
                    break;
                }
                case 237: {
                    shift = 74;
                    break;
                }
                case 238: {
                    shift = 218;
                    break;
                }
                case 239: {
                    shift = 46;
                    break;
                }
                case 240: {
                    shift = 5;
                    break;
                }
                case 241: {
                    shift = 155;
                    break;
                }
                case 242: {
                    shift = 234;
                    break;
                }
                case 243: {
                    shift = 146;
                    break;
                }
                case 244: {
                    shift = 134;
                    break;
                }
                case 245: {
                    shift = 118;
                    break;
                }
                case 246: {
                    shift = 98;
                    break;
                }
                case 247: {
                    shift = 62;
                    break;
                }
                case 248: {
                    shift = 116;
                    break;
                }
                case 249: {
                    shift = 233;
                    break;
                }
                case 250: {
                    shift = 180;
                    break;
                }
                case 251: {
                    shift = 253;
                    break;
                }
                case 252: {
                    shift = 140;
                    break;
                }
                case 253: {
                    shift = 114;
                    break;
                }
                case 254: {
                    shift = 121;
                    break;
                }
                default: {
                    shift = 192;
                    break;
                }
            }
            final int mixed = seed ^ key;
            int evenKey = (mixed & 0xFF) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < charArray.length; ++i) {
                if (i % 2 == 0) {
                    charArray[i] = (char) (charArray[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
                }
                else {
                    charArray[i] = (char) (charArray[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
                }
            }
            decodedStrings[slot] = new String(charArray).intern();
        }
        return decodedStrings[slot];
    }
    
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
