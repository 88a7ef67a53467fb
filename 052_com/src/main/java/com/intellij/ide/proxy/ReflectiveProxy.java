/*
 * A forwarding base for ContextAdapter implementations that wraps a target adapter. Most of its
 * operations pick the object they call and the method they invoke through ReflectionHelper, using
 * a fixed constant and a caller-supplied long key. They then invoke it, unwrap
 * InvocationTargetException and rethrow the real exception unchecked through rethrow. Some entry
 * points take the key as an int, a short and an int packed into one long, and resolveHandle walks
 * a chain of type tests to pick a stored EventData. A static flag array, installed by the static
 * initializer, gates branches in currentActionEvent, resolveHandle and failWith. The same
 * initializer builds the string table that decode reads lazily and failWith uses to build its
 * IllegalStateException message.
 */
package com.intellij.ide.proxy;

import com.intellij.ide.feedback.licensing.ReflectionHelper;
import com.intellij.ide.browser.ActionOwner;
import com.intellij.ide.stats.Descriptor;
import com.intellij.ide.stats.EventData;
import com.intellij.ide.survey.ActionContext;
import com.intellij.ide.survey.ConsentModel;
import com.intellij.ide.feedback.browser.survey.ContextAdapter;
import com.intellij.ide.survey.Connector2;
import com.intellij.ide.survey.LicenseItem;
import com.intellij.ide.survey.Link;
import com.intellij.ide.survey.Marker;
import com.intellij.ide.feedback.browser.survey.MetaAction;
import com.intellij.ide.survey.PanelModel;
import com.intellij.ide.survey.PluginDescriptorRef;
import com.intellij.ide.feedback.browser.survey.Recorder;
import com.intellij.ide.feedback.browser.survey.Session;
import com.intellij.ide.survey.Subscription;
import com.intellij.ide.survey.SubscriptionCallback;
import com.intellij.ide.feedback.browser.survey.Tracker;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each ContextAdapter method reads the object it forwards to from a field of this instance that
 * ReflectionHelper selects by a constant and the key, rather than naming target in the code.
 */
public abstract class ReflectiveProxy<Target extends ContextAdapter> implements ContextAdapter {
    /**
     * The wrapped adapter, fixed at construction; no method here reads it by name.
     */
    protected final Target target;
    /**
     * Shared by every instance. The static initializer sets it to a new four-element array, and
     * setFlags may replace it, even with null. The branches that use it test only whether it is
     * null, never its contents.
     */
    private static int[] initState;
    /**
     * Encoded string table, filled once by the static initializer; decode reads its entries by
     * slot.
     */
    private static final String[] strings;
    /**
     * Decoded, interned strings, filled lazily per slot; a null entry means that slot has not been
     * decoded yet.
     */
    private static final String[] stringCache;

    protected ReflectiveProxy(Target target) {
        this.target = target;
    }

    public ContextAdapter getDelegate(long key) {
        try {
            // Reads an instance field chosen by the constant and key and casts it to
            // ContextAdapter; any failure, such as a ClassCastException or a reflective access
            // error, leaves through rethrow unchanged.
            return (ContextAdapter) ReflectionHelper.getField(9051455145330073392L, key).get(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    protected ActionEvent currentActionEvent(long key) {
        // Only whether the flags are null matters. With flags present, any current event that is
        // not an ActionEvent gives null; with flags absent, the event is cast as it is.
        int[] flags = getFlags();

        // EventQueue.getCurrentEvent returns the event being dispatched by the queue tied to the
        // calling thread, or null when there is none; a null event casts to null and is returned.
        AWTEvent event = EventQueue.getCurrentEvent();
        if (flags != null && !(event instanceof ActionEvent)) {
            return null;
        }

        return (ActionEvent) event;
    }

    @Override
    @NotNull
    public ActionOwner invokeForResult(long key) {
        try {
            // XOR with zero changes no bit, so nextKey equals key; it is the key handed on to
            // ReflectionHelper.args.
            long nextKey = key ^ 0L;
            // The receiver is an instance field of this, picked by the constant and key, and the
            // method is looked up the same way, so the call forwards to whatever object that field
            // holds.
            Object delegate = ReflectionHelper.getField(2605616908135597700L, key).get(this);
            Object[] args = ReflectionHelper.args(nextKey);
            Method method = ReflectionHelper.getMethod(2638006500424818668L, key);

            ActionOwner result;
            // Unwrapping InvocationTargetException lets the callee's own exception reach the
            // caller through the outer catch and rethrow, instead of the reflective wrapper.
            try {
                result = (ActionOwner) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // A null result triggers the follow-up static call only for a nonnegative key; that
            // call gets a single 0 argument, and anything it throws propagates unwrapped. A
            // negative key returns null as it is.
            if (key >= 0L && result == null) {
                Object[] failArgs = ReflectionHelper.args(0);
                Method failMethod = ReflectionHelper.getMethod(2704706768006286219L, key);

                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @NotNull
    protected Descriptor lookupDescriptor(int high, short mid, int low) {
        try {
            // Packs three parts into one long: high fills bits 32 to 63, the low 16 bits of mid
            // fill bits 16 to 31 and the low 16 bits of low fill bits 0 to 15. High 1, mid 2, low
            // 3 gives 0x0000000100020003; high 1, mid -1, low -1 gives 0x00000001FFFFFFFF, since
            // the shifts discard sign extension.
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long nextKey = key ^ 0x53c67f250dceL;
            // A static int array that maps each ActionOwner ordinal to a case number; only cases 1
            // and 2 are handled below.
            int[] ordinalMap = (int[]) ReflectionHelper.getField(2902456456927714006L, key).get(null);
            Object[] args = ReflectionHelper.args(nextKey);
            Method method = ReflectionHelper.getMethod(2902524673308988802L, key);

            ActionOwner owner;
            try {
                // The owner comes from a method invoked on this instance; a null owner makes
                // ordinal() throw NullPointerException, which leaves through rethrow.
                owner = (ActionOwner) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Descriptor descriptor;
            // The ordinal goes through the map instead of being switched on directly, so the link
            // between constants and cases lives in that array; any entry other than 1 or 2 raises
            // MatchException.
            switch (ordinalMap[owner.ordinal()]) {
                case 1:
                    descriptor = (Descriptor) ReflectionHelper.getField(3357445113867022242L, key).get(null);
                    break;
                case 2:
                    descriptor = (Descriptor) ReflectionHelper.getField(3443609054282558325L, key).get(null);
                    break;
                default:
                    throw new MatchException(null, null);
            }

            // The test uses the sign of low as an int, not of the packed key. Only a nonnegative
            // low triggers the follow-up static call, here with the single argument 1; a negative
            // low lets a null descriptor be returned.
            if (low >= 0 && descriptor == null) {
                Object[] failArgs = ReflectionHelper.args(1);
                Method failMethod = ReflectionHelper.getMethod(2902393762291975749L, key);

                try {
                    failMethod.invoke(null, failArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            return descriptor;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Nullable
    public EventData createHandle(long key) {
        try {
            // The static call receives an instance field of this and the key XORed with a fixed
            // constant; its EventData result, possibly null, is returned unchanged.
            Object[] args = ReflectionHelper.args(ReflectionHelper.getField(-8755424584324864813L, key).get(this),
                    key ^ 0x1251250b1b00L);
            Method method = ReflectionHelper.getMethod(-8756417947029865662L, key);

            try {
                return (EventData) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Maps the context's type to a stored value; the key's sign and the flags decide which checks run.
    @Nullable
    protected static EventData resolveHandle(@Nullable ContextAdapter context, long key) {
        try {
            // mixed is the key XORed with a fixed constant and split the same way lookupDescriptor
            // packs: bits 32 to 63, 16 to 31 and 0 to 15. The mid part is therefore 0 to 65535,
            // and the short cast below restores its sign.
            long mixed = key ^ 0xe36e341ec4bL;
            int high = (int) (mixed >>> 32);
            int mid = (int) (mixed << 32 >>> 48);
            int low = (int) (mixed << 48 >>> 48);
            // Equal to key, since XOR with zero changes nothing; it is what the call-and-resolve
            // paths pass on.
            long nextKey = key ^ 0L;
            int[] flags = getFlags();

            // matches carries the result of the last type test into the next stage, which returns
            // that stage's value before testing the next type. A stage whose key test fails leaves
            // matches untouched, so a later stage may answer for an earlier type. With null flags
            // no stage runs, and only the Session test reaches the end.
            boolean matches = context instanceof Session;
            if (flags != null) {
                if (matches) {
                    // A null context fails every instanceof test, so it never takes a stage's
                    // return and ends with null.
                    return (EventData) ReflectionHelper.getField(-7146307161129011156L, key).get(null);
                }
                matches = context instanceof LicenseItem;
            }

            if (key >= 0L && flags != null) {
                if (matches) {
                    return (EventData) ReflectionHelper.getField(-7225536043951972044L, key).get(null);
                }
                matches = context instanceof Tracker;
            }

            if (key > 0L && flags != null) {
                if (matches) {
                    return (EventData) ReflectionHelper.getField(-7225963679296886218L, key).get(null);
                }
                matches = context instanceof PanelModel;
            }

            if (key > 0L && flags != null) {
                if (matches) {
                    // Same field as the previous stage, so Tracker and PanelModel contexts give
                    // the same value when both stages run.
                    return (EventData) ReflectionHelper.getField(-7225963679296886218L, key).get(null);
                }
                matches = context instanceof Marker;
            }

            if (key >= 0L && flags != null) {
                if (matches) {
                    return (EventData) ReflectionHelper.getField(-7146995903598305581L, key).get(null);
                }
                matches = context instanceof SubscriptionCallback;
            }

            if (key >= 0L && flags != null) {
                if (matches) {
                    return (EventData) ReflectionHelper.getField(-7225528527072951493L, key).get(null);
                }
                matches = context instanceof Link;
            }

            if (key > 0L && flags != null) {
                if (matches) {
                    return (EventData) ReflectionHelper.getField(-7146271628120542168L, key).get(null);
                }
                matches = context instanceof ConsentModel;
            }

            if (key >= 0L && flags != null) {
                if (matches) {
                    return (EventData) ReflectionHelper.getField(-7347918270115222090L, key).get(null);
                }
                matches = context instanceof Connector2;
            }

            if (key > 0L && flags != null) {
                if (matches) {
                    // Same field as the previous stage, so ConsentModel and Connector2 contexts
                    // share one value.
                    return (EventData) ReflectionHelper.getField(-7347918270115222090L, key).get(null);
                }
                matches = context instanceof Recorder;
            }

            if (key >= 0L && flags != null) {
                if (matches) {
                    // A Recorder context is not mapped to a field. A method on it is called with
                    // the split key parts and a static value, and its result is resolved again by
                    // a static method with the unchanged key, so the answer comes from the adapter
                    // it returns.
                    Object[] callArgs = ReflectionHelper.args(high, (short) mid,
                            ReflectionHelper.getField(-7276828468459139556L, key).get(null), low);
                    Method call = ReflectionHelper.getMethod(-7247343414156080155L, key);
                    Object inner;
                    try {
                        inner = call.invoke(context, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] resolveArgs = ReflectionHelper.args((ContextAdapter) inner, nextKey);
                    Method resolve = ReflectionHelper.getMethod(-7099108887153418174L, key);
                    try {
                        return (EventData) resolve.invoke(null, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matches = context instanceof ActionContext;
            }

            // This stage runs for any nonzero key. For a negative key every stage since the first
            // is skipped, so its match test sees the LicenseItem result.
            if (key != 0L && flags != null) {
                if (matches) {
                    Object[] callArgs = ReflectionHelper.args(high, (short) mid,
                            ReflectionHelper.getField(-7277898785853309972L, key).get(null), low);
                    Method call = ReflectionHelper.getMethod(-7247343414156080155L, key);
                    Object inner;
                    try {
                        inner = call.invoke(context, callArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }

                    Object[] resolveArgs = ReflectionHelper.args((ContextAdapter) inner, nextKey);
                    Method resolve = ReflectionHelper.getMethod(-7099108887153418174L, key);
                    try {
                        return (EventData) resolve.invoke(null, resolveArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // A negative key that matched nothing here returns the context itself, cast to
                // EventData; a null context gives null.
                if (key < 0L) {
                    return (EventData) (Object) context;
                }
                matches = context instanceof PluginDescriptorRef;
            }

            // matches comes from the last stage that ran: the PluginDescriptorRef test when every
            // stage ran, the Session test when the flags are null. A match goes through the same
            // call-and-resolve path with another static value.
            if (!matches) {
                return null;
            }

            Object[] callArgs = ReflectionHelper.args(high, (short) mid,
                    ReflectionHelper.getField(-7269532394166433923L, key).get(null), low);
            Method call = ReflectionHelper.getMethod(-7247343414156080155L, key);
            Object inner;
            try {
                inner = call.invoke(context, callArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] resolveArgs = ReflectionHelper.args((ContextAdapter) inner, nextKey);
            Method resolve = ReflectionHelper.getMethod(-7099108887153418174L, key);
            try {
                return (EventData) resolve.invoke(null, resolveArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void dispatchVoid(long key, MetaAction action, Object value) {
        try {
            long nextKey = key ^ 0L;
            // The dispatch methods share one pattern. The receiver is read from an instance field
            // picked by a constant and the key, a method picked the same way is invoked with the
            // arguments in their original order and positions, and its result is cast and
            // returned.
            Object delegate = ReflectionHelper.getField(770442114840832028L, key).get(this);
            Object[] args = ReflectionHelper.args(nextKey, action, value);
            Method method = ReflectionHelper.getMethod(911713694747582290L, key);
            try {
                method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Object dispatchValue(int high, short mid, MetaAction action, int low) {
        try {
            long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
            long nextKey = key ^ 0L;
            // Unpacking the repacked key gives back high unchanged and mid's 16 bits, which the
            // short cast restores. Only the low 16 bits of low survive: low 0x12345 arrives as
            // 0x2345, and low -1 as 65535.
            int nextHigh = (int) (nextKey >>> 32);
            int nextMid = (int) (nextKey << 32 >>> 48);
            int nextLow = (int) (nextKey << 48 >>> 48);
            Object delegate = ReflectionHelper.getField(8157540500410389400L, key).get(this);
            Object[] args = ReflectionHelper.args(nextHigh, (short) nextMid, action, nextLow);
            Method method = ReflectionHelper.getMethod(8585916594171160494L, key);
            try {
                // The result is returned untyped, exactly as the delegate produced it.
                return method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription dispatchFunction(long key, MetaAction first, MetaAction second, Function function) {
        try {
            long nextKey = key ^ 0L;
            Object delegate = ReflectionHelper.getField(-8841025658626299933L, key).get(this);
            Object[] args = ReflectionHelper.args(nextKey, first, second, function);
            Method method = ReflectionHelper.getMethod(-8869509959412330582L, key);
            try {
                return (Subscription) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription dispatchBiFunction(
            MetaAction first, MetaAction second, MetaAction third, long key, BiFunction function) {
        try {
            long nextKey = key ^ 0L;
            Object delegate = ReflectionHelper.getField(-3468592170187395728L, key).get(this);
            Object[] args = ReflectionHelper.args(first, second, third, nextKey, function);
            Method method = ReflectionHelper.getMethod(-3568475236574786996L, key);
            try {
                return (Subscription) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription dispatchConsumer(long key, MetaAction action, Consumer consumer) {
        try {
            long nextKey = key ^ 0L;
            Object delegate = ReflectionHelper.getField(-7011781717458273252L, key).get(this);
            Object[] args = ReflectionHelper.args(nextKey, action, consumer);
            Method method = ReflectionHelper.getMethod(-7448500843950368824L, key);
            try {
                return (Subscription) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public Subscription dispatchPairConsumer(long key, MetaAction first, MetaAction second, Consumer consumer) {
        try {
            long nextKey = key ^ 0L;
            Object delegate = ReflectionHelper.getField(764528338160035889L, key).get(this);
            Object[] args = ReflectionHelper.args(nextKey, first, second, consumer);
            Method method = ReflectionHelper.getMethod(935421666505322264L, key);
            try {
                return (Subscription) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void failWith(int mode) {
        // Only the low 32 bits of this long reach decode, through the int cast.
        long key = 20777231444896L;
        int[] flags = getFlags();

        // The format and both arguments come from decode with fixed indexes and seeds; the message
        // is built with String.format and thrown as IllegalStateException on every call.
        String format = decode(-1820300160 + -(char) -23363, 1820300160 + 31542, (int) key);
        Object[] args = new Object[2];
        args[0] = decode(-1820300160 + -(char) -23362, -1820300160 + -(char) -10700, (int) key);
        // With null flags args[1] stays null; otherwise mode 1 picks one decoded string and any
        // other mode picks another.
        if (flags != null) {
            if (mode == 1) {
                args[1] = decode(-1820300160 + -(char) -23360, 1820300160 + (char) -15723, (int) key);
            } else {
                args[1] = decode(-1820300160 + -(char) -23361, 1820300160 + (char) -19087, (int) key);
            }
        }

        String message = String.format(format, args);
        throw new IllegalStateException(message);
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as it
        // is, without being declared or wrapped. The RuntimeException return type only lets
        // callers write throw rethrow(thrown) so their code type-checks as ending there.
        throw (T) thrown;
    }

    // Decodes one entry of the string table on first use and caches it.
    private static String decode(int index, int seed, int key) {
        // Index and key are XORed with a fixed constant and masked to 16 bits to pick a slot. Once
        // a slot is cached it returns the same string whatever seed later calls pass.
        int slot = (index ^ key ^ 0x2c63) & 0xffff;
        if (stringCache[slot] == null) {
            char[] chars = strings[slot].toCharArray();
            // The low byte of the first encoded char selects a shift from a fixed table with one
            // case per byte value; 255 falls to default.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 73;
                case 1 -> 209;
                case 2 -> 212;
                case 3 -> 65;
                case 4 -> 136;
                case 5 -> 239;
                case 6 -> 143;
                case 7 -> 16;
                case 8 -> 97;
                case 9 -> 161;
                case 10 -> 207;
                case 11 -> 8;
                case 12 -> 246;
                case 13 -> 126;
                case 14 -> 243;
                case 15 -> 150;
                case 16 -> 249;
                case 17 -> 56;
                case 18 -> 21;
                case 19 -> 231;
                case 20 -> 201;
                case 21 -> 78;
                case 22 -> 128;
                case 23 -> 186;
                case 24 -> 242;
                case 25 -> 80;
                case 26 -> 76;
                case 27 -> 85;
                case 28 -> 163;
                case 29 -> 234;
                case 30 -> 62;
                case 31 -> 168;
                case 32 -> 71;
                case 33 -> 66;
                case 34 -> 107;
                case 35 -> 219;
                case 36 -> 152;
                case 37 -> 165;
                case 38 -> 224;
                case 39 -> 241;
                case 40 -> 19;
                case 41 -> 64;
                case 42 -> 151;
                case 43 -> 116;
                case 44 -> 75;
                case 45 -> 178;
                case 46 -> 187;
                case 47 -> 63;
                case 48 -> 23;
                case 49 -> 87;
                case 50 -> 137;
                case 51 -> 99;
                case 52 -> 122;
                case 53 -> 57;
                case 54 -> 245;
                case 55 -> 96;
                case 56 -> 90;
                case 57 -> 222;
                case 58 -> 120;
                case 59 -> 217;
                case 60 -> 34;
                case 61 -> 164;
                case 62 -> 142;
                case 63 -> 18;
                case 64 -> 102;
                case 65 -> 130;
                case 66 -> 211;
                case 67 -> 253;
                case 68 -> 10;
                case 69 -> 173;
                case 70 -> 204;
                case 71 -> 208;
                case 72 -> 213;
                case 73 -> 160;
                case 74 -> 4;
                case 75 -> 104;
                case 76 -> 68;
                case 77 -> 157;
                case 78 -> 235;
                case 79 -> 1;
                case 80 -> 11;
                case 81 -> 3;
                case 82 -> 166;
                case 83 -> 230;
                case 84 -> 69;
                case 85 -> 147;
                case 86 -> 221;
                case 87 -> 131;
                case 88 -> 100;
                case 89 -> 46;
                case 90 -> 49;
                case 91 -> 195;
                case 92 -> 141;
                case 93 -> 27;
                case 94 -> 215;
                case 95 -> 121;
                case 96 -> 133;
                case 97 -> 232;
                case 98 -> 98;
                case 99 -> 14;
                case 100 -> 132;
                case 101 -> 40;
                case 102 -> 148;
                case 103 -> 238;
                case 104 -> 216;
                case 105 -> 171;
                case 106 -> 180;
                case 107 -> 172;
                case 108 -> 5;
                case 109 -> 117;
                case 110 -> 156;
                case 111 -> 174;
                case 112 -> 218;
                case 113 -> 206;
                case 114 -> 45;
                case 115 -> 205;
                case 116 -> 29;
                case 117 -> 175;
                case 118 -> 53;
                case 119 -> 70;
                case 120 -> 61;
                case 121 -> 252;
                case 122 -> 210;
                case 123 -> 109;
                case 124 -> 32;
                case 125 -> 188;
                case 126 -> 113;
                case 127 -> 25;
                case 128 -> 48;
                case 129 -> 103;
                case 130 -> 255;
                case 131 -> 159;
                case 132 -> 254;
                case 133 -> 182;
                case 134 -> 60;
                case 135 -> 227;
                case 136 -> 244;
                case 137 -> 51;
                case 138 -> 119;
                case 139 -> 54;
                case 140 -> 228;
                case 141 -> 202;
                case 142 -> 185;
                case 143 -> 42;
                case 144 -> 36;
                case 145 -> 240;
                case 146 -> 88;
                case 147 -> 251;
                case 148 -> 179;
                case 149 -> 170;
                case 150 -> 39;
                case 151 -> 31;
                case 152 -> 86;
                case 153 -> 125;
                case 154 -> 20;
                case 155 -> 0;
                case 156 -> 194;
                case 157 -> 225;
                case 158 -> 237;
                case 159 -> 110;
                case 160 -> 220;
                case 161 -> 114;
                case 162 -> 112;
                case 163 -> 37;
                case 164 -> 52;
                case 165 -> 138;
                case 166 -> 89;
                case 167 -> 226;
                case 168 -> 196;
                case 169 -> 146;
                case 170 -> 200;
                case 171 -> 247;
                case 172 -> 176;
                case 173 -> 28;
                case 174 -> 106;
                case 175 -> 124;
                case 176 -> 140;
                case 177 -> 214;
                case 178 -> 145;
                case 179 -> 134;
                case 180 -> 111;
                case 181 -> 192;
                case 182 -> 92;
                case 183 -> 84;
                case 184 -> 24;
                case 185 -> 30;
                case 186 -> 82;
                case 187 -> 197;
                case 188 -> 184;
                case 189 -> 43;
                case 190 -> 177;
                case 191 -> 105;
                case 192 -> 229;
                case 193 -> 162;
                case 194 -> 233;
                case 195 -> 17;
                case 196 -> 81;
                case 197 -> 191;
                case 198 -> 72;
                case 199 -> 74;
                case 200 -> 250;
                case 201 -> 13;
                case 202 -> 248;
                case 203 -> 193;
                case 204 -> 67;
                case 205 -> 139;
                case 206 -> 123;
                case 207 -> 44;
                case 208 -> 167;
                case 209 -> 26;
                case 210 -> 223;
                case 211 -> 144;
                case 212 -> 79;
                case 213 -> 95;
                case 214 -> 153;
                case 215 -> 203;
                case 216 -> 55;
                case 217 -> 77;
                case 218 -> 12;
                case 219 -> 6;
                case 220 -> 38;
                case 221 -> 9;
                case 222 -> 129;
                case 223 -> 58;
                case 224 -> 155;
                case 225 -> 83;
                case 226 -> 93;
                case 227 -> 108;
                case 228 -> 199;
                case 229 -> 158;
                case 230 -> 101;
                case 231 -> 94;
                case 232 -> 33;
                case 233 -> 190;
                case 234 -> 41;
                case 235 -> 135;
                case 236 -> 149;
                case 237 -> 118;
                case 238 -> 50;
                case 239 -> 7;
                case 240 -> 181;
                case 241 -> 154;
                case 242 -> 115;
                case 243 -> 2;
                case 244 -> 47;
                case 245 -> 183;
                case 246 -> 127;
                case 247 -> 15;
                case 248 -> 22;
                case 249 -> 91;
                case 250 -> 236;
                case 251 -> 198;
                case 252 -> 35;
                case 253 -> 189;
                case 254 -> 59;
                default -> 169;
            };
            // Each mask is one byte of seed ^ key minus the shift, wrapped into 0 to 255: a byte
            // of 16 with a shift of 73 gives 16 - 73 = -57, which becomes 199. evenMask uses bits
            // 0 to 7, oddMask bits 8 to 15.
            int mixed = seed ^ key;
            int evenMask = (mixed & 0xff) - shift;
            if (evenMask < 0) {
                evenMask += 256;
            }

            int oddMask = ((mixed & 0xffff) >>> 8) - shift;
            if (oddMask < 0) {
                oddMask += 256;
            }

            // Even and odd positions use separate masks. After each char, its mask is rotated
            // right by three within eight bits and XORed with the char just produced, so each char
            // depends on all earlier chars of the same parity; a mask of 1 rotates to 32.
            for (int i = 0; i < chars.length; ++i) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenMask);
                    evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddMask);
                    oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
                }
            }

            // Interning gives equal decoded strings one shared instance; caching keeps the slot
            // from being decoded again.
            stringCache[slot] = new String(chars).intern();
        }

        return stringCache[slot];
    }

    public static void setFlags(int[] flags) {
        // Any array, even an empty one, counts as set; only null switches the flag-guarded
        // branches the other way.
        initState = flags;
    }

    public static int[] getFlags() {
        // Returns the shared array itself, so a caller's changes to it are seen by every instance.
        return initState;
    }

    // Builds the string table from two blocks of length-prefixed segments, each masked with its own key.
    static {
        String[] decoded = new String[4];
        int[] state = new int[4];
        int count = 0;
        // Installing the flags first means getFlags is non-null for the rest of class setup and
        // afterwards, unless setFlags later changes it.
        setFlags(state);
        String data = "";
        int dataLength = ""
                .length();
        // The first block starts with a segment length of 42, the char value of '*'; each later
        // length is read from the char that follows a segment.
        char segmentLength = '*';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first segment
        // and step over each length char after that.
        int position = -1;
        int key = 94;
        boolean secondBlock = false;

        while (true) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // Each char is XORed with the block key combined with one of seven masks that
                // repeat every seven positions; with key 94, index 0 uses 94 ^ 34 = 124.
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 52;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 1;
                        break;
                    case 5:
                        mask = 125;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Segments fill the table in order; count is never reset, so the second block
            // continues after the first.
            decoded[count++] = new String(chars).intern();

            // After a segment, position points at the next length char while the block still has
            // data.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // The loop switches blocks once and stops after the second block.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            // The second block starts with a length of 9, the char value of a tab, and uses key
            // 98.
            segmentLength = '\t';
            position = -1;
            key = 98;
            secondBlock = true;
        }

        // stringCache gets as many slots as strings and starts empty, so decode fills each slot on
        // first use.
        strings = decoded;
        stringCache = new String[4];
    }
}
