/*
 * Records usage-statistics events for one logging session. Each public log method starts a field
 * list with the session id and elapsed time, adds its own values, and hands the list to that
 * event's VarargEventId on the application executor. Many methods take a long h, or a char and two
 * ints packed into one long, and XOR it with a separate fixed constant for the builder, the fields
 * and the logging call. The class also holds at most one current Session and one
 * TrackingController, set and cleared by paired methods and null-checked before use.
 */
package com.elrora.events.session;

import com.app.core.usage.AppState;
import com.app.vfs.core.ReflectionHelper;
import com.C.z.C.remote.NotificationUtil;
import com.C.help.ui.ParamKeys;
import com.intellij.internal.statistic.eventLog.events.FusInputEvent;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EventLogger {
    /**
     * Wall-clock milliseconds at construction; createBuilder subtracts it from the current time to
     * get every event's duration field.
     */
    private final long startTime;
    /**
     * Fixed for this logger and added to every event. The constructor obtains it by invoking a
     * method resolved at runtime on callCounter.
     */
    private final int sessionId;
    /**
     * Set by startSession and cleared by closeSession. Being volatile, a write on one thread is
     * seen by finishPending on another.
     */
    private volatile Session currentSession;
    /**
     * Static, so every EventLogger passes the same counter object as the target of the
     * id-producing method.
     */
    private static final AtomicInteger callCounter = new AtomicInteger(0);
    /**
     * Set by createTracker and cleared by updateTracker; the tracking methods read it into a local
     * once, so it cannot turn null between the check and the call.
     */
    private volatile TrackingController trackingController;

    /**
     * The result is unboxed from Integer, so a null or non-Integer return fails here. Exceptions
     * thrown inside the invoked method surface unchanged through invoke.
     */
    EventLogger() {
        startTime = System.currentTimeMillis();
        Object[] args = ReflectionHelper.emptyArgs();
        Method method = ReflectionHelper.resolveMethod(6923395605000777879L, 59972102938782L);
        sessionId = (Integer) invoke(method, callCounter, args);
    }

    /**
     * Defers id.log(builder) to the application executor instead of logging on the calling thread;
     * the executor also receives a value derived from h.
     */
    private static void logEvent(long h, VarargEventId id, List builder) {
        NotificationUtil.runOnAppExecutor(() -> id.log(builder), h ^ 0x7209d757be84L);
    }

    @NotNull
    private EventBuilder createBuilder(long h) {
        // One derived key is shared by both base fields. Example: a logger created at 1000 ms that
        // logs at 4500 ms records a duration of 3500.
        long fieldKey = h ^ 0x9388e912e1bL;
        return new EventBuilder()
                .add(EventIds.sessionIdKey, sessionId, fieldKey)
                .add(EventIds.durationKey, System.currentTimeMillis() - startTime, fieldKey);
    }

    /**
     * Delegates entirely to SessionRegistry.activate and touches no state of this logger.
     */
    public void initialize() {
        SessionRegistry.activate();
    }

    public void logSettings(long h, boolean flag, boolean flag2, boolean flag3) {
        // All three flags are added under the same key derived from h.
        long fieldKey = h ^ 0x5e3886a9d691L;
        var b = createBuilder(h ^ 0x57000838f88aL)
                .add(EventIds.flagKey, flag, fieldKey)
                .add(EventIds.extraFlagKey, flag2, fieldKey)
                .add(EventIds.thirdFlagKey, flag3, fieldKey)
                .build();
        logEvent(h ^ 0x5b765b10345fL, EventIds.stateChangeEvent, b);
    }

    /**
     * Packing example: c = 1, a = 2, b = 3 gives 0x0001000000020003. The char fills bits 48–63,
     * the low 32 bits of a fill bits 16–47 and the low 16 bits of b fill bits 0–15, so the parts
     * never overlap.
     */
    public void logCharEvent(boolean flag, boolean flag2, char c, int a, int b) {
        // the char and the two ints are the parts of one 64-bit key
        long h = (long) c << 48 | (long) a << 32 >>> 16 | (long) b << 48 >>> 48;
        long fieldKey = h ^ 0x10ff1fdb7d5dL;
        var b2 = createBuilder(h ^ 0x19c7914a5346L)
                .add(EventIds.charFlagKey, flag, fieldKey)
                .add(EventIds.otherFlagKey, flag2, fieldKey)
                .build();
        logEvent(h ^ 0x15b1c2629f93L, EventIds.charEvent, b2);
    }

    public void logFinished(long h) {
        var b = createBuilder(h ^ 0x1845f58d1b3aL)
                .build();
        logEvent(h ^ 0x1433a6a5d7efL, EventIds.finishedEvent, b);
    }

    public void logStarted(long h) {
        var b = createBuilder(h ^ 0x2585bd6d1bf3L)
                .build();
        logEvent(h ^ 0x29f3ee45d726L, EventIds.startedEvent, b);
    }

    public void logStopped(long h) {
        var b = createBuilder(h ^ 0x41ca96d445f0L)
                .build();
        logEvent(h ^ 0x4dbcc5fc8925L, EventIds.stoppedEvent, b);
    }

    public void logPaused(long h) {
        var b = createBuilder(h ^ 0x12d27d5eee2eL)
                .build();
        logEvent(h ^ 0x1ea42e7622fbL, EventIds.pausedEvent, b);
    }

    /**
     * Passes null settings, so only the two flags and the base fields are logged. The h received
     * by logSettingsDetails is already XORed here.
     */
    public void endSession(boolean flag, boolean flag2, long h) {
        logSettingsDetails(flag, flag2, h ^ 0x6780d19fe37L, null);
    }

    /**
     * The two flags always share one derived key. The four settings fields are added only when a
     * set is supplied.
     */
    public void logSettingsDetails(boolean flag, boolean flag2, @Nullable long h, @Nullable Set settings) {
        long fieldKey = h ^ 0x25caabd62485L;
        var builder = createBuilder(h ^ 0x2cf225470a9eL)
                .add(EventIds.primaryFlagKey, flag, fieldKey)
                .add(EventIds.secondaryFlagKey, flag2, fieldKey);

        // With null settings the four fields are left out entirely rather than logged as false.
        if (settings != null) {
            // querySettings gets the raw h, not the derived field key, so the method lookup
            // depends directly on the caller's value.
            builder.add(EventIds.settingsFieldA, querySettings(settings, ParamKeys.KEY_A, h), fieldKey);
            builder.add(EventIds.settingsFieldB, querySettings(settings, ParamKeys.KEY_B, h), fieldKey);
            builder.add(EventIds.settingsFieldC, querySettings(settings, ParamKeys.KEY_C, h), fieldKey);
            builder.add(EventIds.settingsFieldD, querySettings(settings, ParamKeys.KEY_D, h), fieldKey);
        }

        var b = builder.build();
        logEvent(h ^ 0x2084766fc64bL, EventIds.settingsDetailsEvent, b);
    }

    // Calls the settings method resolved at runtime with the given key as its only argument.
    private static boolean querySettings(Set settings, Object key, long h) {
        // The key is wrapped as the single argument for the resolved method, which is invoked on
        // the settings set itself.
        Object[] args = ReflectionHelper.wrapArgs(key);
        Method method = ReflectionHelper.resolveMethod(7907208470057382829L, h);
        // Unboxing means a null or non-Boolean result throws instead of yielding false.
        boolean result = (Boolean) invoke(method, settings, args);
        return result;
    }

    public void logToggle(long h, boolean flag) {
        // Unlike most methods, the flag's key is derived with its own constant rather than from a
        // shared fieldKey variable.
        var b = createBuilder(h ^ 0x417d234d81bbL)
                .add(EventIds.flagKey, flag, h ^ 0x4845addcafa0L)
                .build();
        logEvent(h ^ 0x4d0b70654d6eL, EventIds.toggleEvent, b);
    }

    /**
     * Logs the same fields as logResult, sent to a different event.
     */
    public void logRequest(@NotNull long h, @NotNull @Nullable DialogId dialog, @Nullable Origin origin) {
        long fieldKey = h ^ 0x32a145a02e8eL;
        var b = createBuilder(h ^ 0x3b99cb310095L)
                .add(EventIds.dialogKey, dialog, fieldKey)
                .add(EventIds.originKey, origin, fieldKey)
                .build();
        logEvent(h ^ 0x37ef9819cc40L, EventIds.requestEvent, b);
    }

    public void logTargetedRequest(@NotNull char c, int a, @NotNull DialogId dialog, int d) {
        // Packed the same way as in logCharEvent.
        long h = (long) c << 48 | (long) a << 32 >>> 16 | (long) d << 48 >>> 48;
        var b = createBuilder(h ^ 0x4ad5b8fe6f9dL)
                .add(EventIds.dialogKey, dialog, h ^ 0x43ed366f4186L)
                .build();
        logEvent(h ^ 0x46a3ebd6a348L, EventIds.targetedRequestEvent, b);
    }

    public void logResult(@NotNull long h, @NotNull @Nullable DialogId dialog, @Nullable Origin origin) {
        long fieldKey = h ^ 0x7992befa4082L;
        var b = createBuilder(h ^ 0x70aa306b6e99L)
                .add(EventIds.dialogKey, dialog, fieldKey)
                .add(EventIds.originKey, origin, fieldKey)
                .build();
        logEvent(h ^ 0x7cdc6343a24cL, EventIds.resultEvent, b);
    }

    public void logInputEvent(@Nullable long h, @Nullable FusInputEvent event, @Nullable @NotNull Origin origin, @NotNull DialogId dialog) {
        long fieldKey = h ^ 0x431355279557L;
        var b = createBuilder(h ^ 0x4a2bdbb6bb4cL)
                .add(EventIds.inputKey, event, fieldKey)
                .add(EventIds.originKey, origin, fieldKey)
                .add(EventIds.dialogKey, dialog, fieldKey)
                .build();
        logEvent(h ^ 0x465d889e7799L, EventIds.inputEvent, b);
    }

    public void finishPending() {
        // Reading the volatile field once means a concurrent closeSession cannot null it between
        // the check and finish().
        var session = currentSession;
        if (session == null) {
            return;
        }
        session.finish();
    }

    public void startSession(@NotNull DialogId dialog, @Nullable Origin origin, @Nullable char c, @Nullable int a, @Nullable String key, int d, @Nullable FusInputEvent event) {
        // The same char/int/int packing as logCharEvent.
        long h = (long) c << 48 | (long) a << 32 >>> 16 | (long) d << 48 >>> 48;
        long fieldKey = h ^ 0x304d7a114c0aL;

        // The new Session replaces any current one before the start event is queued, so
        // finishPending and closeSession act on this session from here on.
        currentSession = new Session(this, dialog, origin, key, event);

        var b = createBuilder(h ^ 0x3975f4806211L)
                .add(EventIds.originKey, origin, fieldKey)
                .add(EventIds.changeKey, key, fieldKey)
                .add(EventIds.inputKey, event, fieldKey)
                .add(EventIds.dialogKey, dialog, fieldKey)
                .build();
        logEvent(h ^ 0x3503a7a8aec4L, EventIds.sessionStartEvent, b);

        // The flags are reset to five zeros only when AppState reports a current state.
        if (AppState.current() != null) {
            EventIds.setFlags(new int[5]);
        }
    }

    public void closeSession(boolean flag, long h) {
        long sessionKey = h ^ 0x2fa6e7933fbaL;
        // end receives a key derived from h. The field is cleared either way, so a repeat call
        // finds null and only reassigns null.
        if (this.currentSession != null) {
            this.currentSession.end(flag, sessionKey);
        }
        this.currentSession = null;
    }

    public void stopTracking() {
        // A missing controller makes this and the next two methods silent no-ops.
        var tc = trackingController;
        if (tc == null) {
            return;
        }
        tc.stop();
    }

    public void setTracking(boolean flag) {
        var tc = trackingController;
        if (tc == null) {
            return;
        }
        tc.setActive(flag);
    }

    public void pauseTracking() {
        var tc = trackingController;
        if (tc == null) {
            return;
        }
        tc.pause();
    }

    public void createTracker() {
        // Replaces any earlier controller without notifying it.
        this.trackingController = new TrackingController(this);
    }

    /**
     * Unpacks the XORed value in reverse of the packing in logCharEvent: 0x0001000000020003 gives
     * high 1, middle 2 and low 3.
     */
    public void updateTracker(boolean flag, long h) {
        // split the derived key back into its char and two int parts
        long trackerKey = h ^ 0x3f8015a62054L;
        int high = (int) (trackerKey >>> 48);
        int middle = (int) (trackerKey << 16 >>> 32);
        int low = (int) (trackerKey << 48 >>> 48);
        if (this.trackingController != null) {
            this.trackingController.track((char) high, middle, flag, low);
        }
        // Clearing after the call means each controller gets at most one track call. Later
        // tracking calls do nothing until createTracker runs again.
        this.trackingController = null;
    }

    public void logDetailed(boolean flag, @NotNull DialogId dialog, @NotNull LicenseType license, @Nullable Change change, long h) {
        // All four fields share one derived key. The change argument is stored under errorKey.
        long fieldKey = h ^ 0x7183d336e0a7L;
        var b = createBuilder(h ^ 0x78bb5da7cebcL)
                .add(EventIds.flagKey, flag, fieldKey)
                .add(EventIds.dialogKey, dialog, fieldKey)
                .add(EventIds.licenseKey, license, fieldKey)
                .add(EventIds.errorKey, change, fieldKey)
                .build();
        logEvent(h ^ 0x74cd0e8f0269L, EventIds.detailedEvent, b);
    }

    public void logFlag(long h, @NotNull boolean flag, @NotNull DialogId dialog) {
        long fieldKey = h ^ 0x52b0f45453c9L;
        var b = createBuilder(h ^ 0x5b887ac57dd2L)
                .add(EventIds.flagKey, flag, fieldKey)
                .add(EventIds.dialogKey, dialog, fieldKey)
                .build();
        logEvent(h ^ 0x57fe29edb107L, EventIds.flagEvent, b);
    }

    /**
     * Unlike logCompletion, origin is not recorded.
     */
    public void logSummary(boolean flag, LicenseType license, long h) {
        long fieldKey = h ^ 0x473accdcfd8bL;
        var builder = createBuilder(h ^ 0x4e02424dd390L)
                .add(EventIds.flagKey, flag, fieldKey)
                .add(EventIds.licenseKey, license, fieldKey);
        logEvent(h ^ 0x427411651f45L, EventIds.summaryEvent, builder.build());
    }

    public void logCompletion(long h, boolean flag, @Nullable LicenseType license, @Nullable Origin origin) {
        // The flag, license and origin share one key. The builder is built inline in the logEvent
        // call.
        long fieldKey = h ^ 0x4e19ee72c99cL;
        var builder = createBuilder(h ^ 0x472160e3e787L)
                .add(EventIds.flagKey, flag, fieldKey)
                .add(EventIds.licenseKey, license, fieldKey)
                .add(EventIds.originKey, origin, fieldKey);
        logEvent(h ^ 0x4b5733cb2b52L, EventIds.completionEvent, builder.build());
    }

    public void logAbort(long h) {
        var b = createBuilder(h ^ 0x5c3ff43bedc7L)
                .build();
        logEvent(h ^ 0x5049a7132112L, EventIds.abortEvent, b);
    }

    /**
     * The same shape as logOrigin, but with different constants and a different event.
     */
    public void logSimple(@Nullable long h, @Nullable Origin origin) {
        var b = createBuilder(h ^ 0x31fc553f806L)
                .add(EventIds.originKey, origin, h ^ 0xa274bc2d61dL)
                .build();
        logEvent(h ^ 0xf69967b34d3L, EventIds.simpleEvent, b);
    }

    public void logCancel(long h) {
        var b = createBuilder(h ^ 0xc9997394122L)
                .build();
        logEvent(h ^ 0xefc4118df7L, EventIds.cancelEvent, b);
    }

    public void logRetry(long h) {
        var b = createBuilder(h ^ 0x4a6726ce0262L)
                .build();
        logEvent(h ^ 0x461175e6ceb7L, EventIds.retryEvent, b);
    }

    public void logTimeout(long h) {
        var b = createBuilder(h ^ 0x5610fc7f53a1L)
                .build();
        logEvent(h ^ 0x5a66af579f74L, EventIds.timeoutEvent, b);
    }

    public void logMarker(char c, int a, int b) {
        // Only the base session-id and duration fields are sent.
        long h = (long) c << 48 | (long) a << 32 >>> 16 | (long) b << 48 >>> 48;
        var b2 = createBuilder(h ^ 0x48b101b601f3L)
                .build();
        logEvent(h ^ 0x44c7529ecd26L, EventIds.markerEvent, b2);
    }

    public void logAttributed(char c, int a, int b, Attribute attribute) {
        // The attribute's key is derived from the packed value with its own constant.
        long h = (long) c << 48 | (long) a << 32 >>> 16 | (long) b << 48 >>> 48;
        var b2 = createBuilder(h ^ 0x3d86a9f76491L)
                .add(EventIds.attributeKey, attribute, h ^ 0x34be27664a8aL)
                .build();
        logEvent(h ^ 0x31f0fadfa844L, EventIds.attributedEvent, b2);
    }

    public void logOrigin(@Nullable long h, @Nullable Origin origin) {
        var b = createBuilder(h ^ 0x596e71e159d3L)
                .add(EventIds.originKey, origin, h ^ 0x5056ff7077c8L)
                .build();
        logEvent(h ^ 0x551822c99506L, EventIds.originEvent, b);
    }

    // Invokes a reflectively resolved method, passing on anything it throws unchanged.
    private static Object invoke(Method method, Object target, Object[] args) {
        // InvocationTargetException is unwrapped so callers see the invoked method's own
        // exception. Other reflection failures, such as IllegalAccessException, are rethrown as
        // they are.
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw sneakyThrow(e.getTargetException());
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Because T is inferred as an unchecked type at the call sites, checked throwables pass
     * through without a throws clause. The RuntimeException return type lets callers write throw,
     * so the compiler treats that path as ended.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
