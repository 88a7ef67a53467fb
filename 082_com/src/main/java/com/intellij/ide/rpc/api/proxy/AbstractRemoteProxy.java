/*
 * Wraps an Item and forwards each Item operation to another object by reflection instead of
 * through direct calls. Each forwarding method reads a delegate from a field found by a numeric
 * key through MemberLookup. It packs the caller's arguments together with a long key, invokes a
 * keyed method, unwraps InvocationTargetException and rethrows any Throwable undeclared through
 * sneakyThrow. A static int[] key table, null after class initialization, decides which branches
 * run in currentActionEvent, resolveHandleFor and throwFormattedError. The message strings come
 * from a four-slot table: the static initializer fills it, and decryptString decodes each slot
 * lazily into a parallel cache.
 */
package com.intellij.ide.rpc.api.proxy;

import com.intellij.ide.codeWithMe.action.RemoteListener;
import com.intellij.ide.codeWithMe.action.Item;
import com.intellij.ide.codeWithMe.action.Checkable;
import com.intellij.ide.codeWithMe.action.RemoteRequest;
import com.intellij.ide.codeWithMe.action.RemoteFuture;
import com.intellij.ide.codeWithMe.action.ClientSession;
import com.intellij.ide.codeWithMe.action.RemoteResolver;
import com.intellij.ide.codeWithMe.action.RemoteSerializer;
import com.intellij.ide.codeWithMe.action.ContainerItem;
import com.intellij.ide.codeWithMe.action.RemoteRegistry;
import com.intellij.ide.codeWithMe.action.PresenterContract;
import com.intellij.ide.codeWithMe.action.RemoteSource;
import com.intellij.ide.codeWithMe.action.Handler;
import com.intellij.ide.codeWithMe.action.Kind;
import com.intellij.ide.codeWithMe.action.Marker;
import com.intellij.ide.dialogs.ActionHandler;
import com.intellij.ide.rpc.model.EventGroup;
import com.intellij.ide.rpc.model.EventTarget;
import com.jetbrains.codeWithMe.model.MemberLookup;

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

// Fields and methods of the wrapped object are resolved by key through MemberLookup.
public abstract class AbstractRemoteProxy<M extends Item> implements Item {

    /**
     * Shared by every instance and every static method. The static initializer sets it to null,
     * and several methods take their extra branches only while getKeyTable still returns null.
     */
    private static int[] keyTable;
    /**
     * Holds the four segments produced by the static initializer. decryptString indexes it by the
     * slot it computes from its arguments.
     */
    private static final String[] encryptedStrings;
    /**
     * Cache parallel to encryptedStrings. A null slot means that entry has not been decoded yet,
     * and a filled slot is returned as-is on later calls.
     */
    private static final String[] decryptedStrings;
    /**
     * The wrapped object given to the constructor. No method in this class reads it by name; they
     * reach instance fields through MemberLookup keys instead.
     */
    protected final M target;

    /**
     * Stores the target without any check, so a null target is kept as null.
     */
    protected AbstractRemoteProxy(M target) {
        this.target = target;
    }

    /**
     * Reads the instance field selected by the constant key and vk from this object and casts it
     * to Item. A value of another type fails with ClassCastException, which goes through
     * sneakyThrow like any lookup or access error.
     */
    public Item resolveObject(long vk) {
        try {
            return (Item) MemberLookup.field(-6181372828733314320L, vk).get(this);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    protected ActionEvent currentActionEvent(long vk) {
        // While no key table is set, only an ActionEvent is returned. Any other event, or a null
        // event, gives null.
        int[] tbl = getKeyTable();
        // EventQueue.getCurrentEvent returns the event being dispatched on the AWT event thread
        // and null on other threads. Calls from a background thread therefore see null here.
        AWTEvent e = EventQueue.getCurrentEvent();
        if (tbl == null && !(e instanceof ActionEvent)) {
            return null;
        }
        // Reached either when the event is an ActionEvent or when a key table has been set. In the
        // second case the instanceof test is skipped and the event is cast directly; a null event
        // is returned as null.
        return (ActionEvent) e;
    }

    @Override
    @NotNull
    public ActionHandler getActionHandler(long vk) {
        try {
            // XOR with zero leaves the key unchanged, so the invoked method receives the same vk
            // the caller passed.
            long vk2 = vk ^ 0;
            // The receiver of the forwarded call is whatever object the keyed field of this proxy
            // currently holds, read fresh on every call.
            Object delegate = MemberLookup.field(-2401981061060026771L, vk).get(this);
            Object[] args = MemberLookup.packArgs(vk2);
            Method method = MemberLookup.method(-2755853801656273835L, vk);
            ActionHandler handler;
            try {
                handler = (ActionHandler) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                // Rethrowing the target exception makes callers see the exception raised inside
                // the invoked method rather than the reflection wrapper. The outer catch then
                // passes it on unchanged through sneakyThrow.
                throw e.getTargetException();
            }
            // Only a positive vk triggers this check. For vk of zero or below, a null handler is
            // returned without invoking anything.
            if (vk > 0 && handler == null) {
                // The keyed static method is called with a null receiver and a packed 0. If it
                // returns normally, execution continues and the null handler is returned.
                Object[] errorArgs = MemberLookup.packArgs(0);
                Method reportNull = MemberLookup.method(-2392252476509881656L, vk);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return handler;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    protected EventGroup findProvider(long vk) {
        try {
            // The derived key is what the invoked method receives. The field and method lookups
            // themselves still use the caller's vk.
            long vk2 = vk ^ 0x7c08ac2f299eL;
            EventGroup provider;
            // The switch map is a static field, so it is shared by all instances. It is read with
            // a null receiver on each call.
            int[] switchMap = (int[]) MemberLookup.field(-625137096184725055L, vk).get(null);
            Object[] args = MemberLookup.packArgs(vk2);
            // This method is invoked on this proxy, not on a delegate field, so the handler comes
            // from this object's own implementation of the keyed method.
            Method method = MemberLookup.method(-624903658015168338L, vk);
            ActionHandler handler;
            try {
                handler = (ActionHandler) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The handler's ordinal indexes the switch map, and the entry picks the provider. For
            // example, if the map holds 2 at the handler's ordinal, the provider is the second
            // static EventGroup field.
            switch (switchMap[handler.ordinal()]) {
                case 1:
                    provider = (EventGroup) MemberLookup.field(-1150210703195590372L, vk).get(null);
                    break;
                case 2:
                    provider = (EventGroup) MemberLookup.field(-1009972373095869768L, vk).get(null);
                    break;
                default:
                    // Any map entry other than 1 or 2, including 0, ends here. MatchException is a
                    // RuntimeException, so the outer catch rethrows this same instance.
                    throw new MatchException(null, null);
            }
            // Unlike getActionHandler, the test here is vk >= 0, so a vk of exactly zero also runs
            // the null report. The report passes a packed 1 instead of 0.
            if (vk >= 0 && provider == null) {
                Object[] errorArgs = MemberLookup.packArgs(1);
                Method reportNull = MemberLookup.method(-625016265152703658L, vk);
                try {
                    reportNull.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return provider;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    public EventTarget resolveHandle(long vk) {
        try {
            // Passes the current value of a keyed instance field, together with a derived key, as
            // arguments to the lookup. No receiver object is involved.
            Object[] args = MemberLookup.packArgs(MemberLookup.field(-2301896086598311735L, vk).get(this),
                    vk ^ 0x4b179a707fa4L);
            Method method = MemberLookup.method(-2291619447435452618L, vk);
            try {
                // The keyed method is static (null receiver), and its result is returned as-is,
                // which may be null.
                return (EventTarget) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Nullable
    protected static EventTarget resolveHandleFor(@Nullable Item item, long vk) {
        try {
            // vk2 goes to the keyed lookup invoked on the item itself. vk3 is identical to vk and
            // goes to the static conversion that turns the lookup result into an EventTarget.
            long vk2 = vk ^ 0x7e37c99a4d84L;
            long vk3 = vk ^ 0;
            int[] tbl = getKeyTable();
            // Each check only runs while the key table is unset; the sign of vk skips further checks.
            boolean matches = item instanceof RemoteSource;
            if (tbl == null) {
                if (matches) {
                    // The field is static and read with a null receiver. Each type's result is a
                    // fixed shared EventTarget, not something derived from the item.
                    return (EventTarget) MemberLookup.field(-6934420355121454964L, vk).get(null);
                }
                matches = item instanceof ContainerItem;
            }
            if (vk > 0 && tbl == null) {
                if (matches) {
                    return (EventTarget) MemberLookup.field(-7418502454934890466L, vk).get(null);
                }
                matches = item instanceof RemoteRequest;
            }
            if (vk > 0 && tbl == null) {
                if (matches) {
                    // This block and the next read the same static field, so RemoteRequest and
                    // RemoteRegistry items resolve to the same EventTarget.
                    return (EventTarget) MemberLookup.field(-7418348250368937492L, vk).get(null);
                }
                matches = item instanceof RemoteRegistry;
            }
            if (vk > 0 && tbl == null) {
                if (matches) {
                    return (EventTarget) MemberLookup.field(-7418348250368937492L, vk).get(null);
                }
                matches = item instanceof RemoteListener;
            }
            if (vk > 0 && tbl == null) {
                if (matches) {
                    return (EventTarget) MemberLookup.field(-6934527811152367453L, vk).get(null);
                }
                matches = item instanceof Marker;
            }
            if (vk > 0 && tbl == null) {
                if (matches) {
                    return (EventTarget) MemberLookup.field(-7418475171695246806L, vk).get(null);
                }
                matches = item instanceof Kind;
            }
            // These three blocks need only vk >= 0. When vk is exactly zero, the vk > 0 blocks
            // above are skipped, the pending ContainerItem test reaches this block, and a
            // ContainerItem returns this block's field.
            if (vk >= 0 && tbl == null) {
                if (matches) {
                    return (EventTarget) MemberLookup.field(-6934922120384988402L, vk).get(null);
                }
                matches = item instanceof RemoteSerializer;
            }
            if (vk >= 0 && tbl == null) {
                if (matches) {
                    // This block and the next share one static field, so RemoteSerializer and
                    // Checkable items resolve to the same target when vk > 0.
                    return (EventTarget) MemberLookup.field(-7451344579875298648L, vk).get(null);
                }
                matches = item instanceof Checkable;
            }
            if (vk >= 0 && tbl == null) {
                if (matches) {
                    return (EventTarget) MemberLookup.field(-7451344579875298648L, vk).get(null);
                }
                matches = item instanceof RemoteResolver;
            }
            if (vk > 0 && tbl == null) {
                if (matches) {
                    // Resolution takes three steps. A static field is read, then a keyed method is
                    // invoked on the item with that field value and vk2, and the result, cast to
                    // Item, is converted to an EventTarget by a static keyed method called with
                    // vk3.
                    Object[] args = MemberLookup.packArgs(MemberLookup.field(-7370946463730052499L, vk).get(null), vk2);
                    Method lookup = MemberLookup.method(-7398408234087466895L, vk);
                    Object resolved;
                    try {
                        resolved = lookup.invoke(item, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] handleArgs = MemberLookup.packArgs((Item) resolved, vk3);
                    Method toHandle = MemberLookup.method(-6947150598600138606L, vk);
                    try {
                        return (EventTarget) toHandle.invoke(null, handleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                matches = item instanceof ClientSession;
            }
            // This block depends only on the key table and not on vk. With a negative vk, only the
            // first block and this one run, so the pending ContainerItem test is the one checked
            // here and a ContainerItem takes this lookup path.
            if (tbl == null) {
                if (matches) {
                    Object[] args = MemberLookup.packArgs(MemberLookup.field(-7489653923462631777L, vk).get(null), vk2);
                    Method lookup = MemberLookup.method(-7398408234087466895L, vk);
                    Object resolved;
                    try {
                        resolved = lookup.invoke(item, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] handleArgs = MemberLookup.packArgs((Item) resolved, vk3);
                    Method toHandle = MemberLookup.method(-6947150598600138606L, vk);
                    try {
                        return (EventTarget) toHandle.invoke(null, handleArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // For vk of zero or below, an item that matched nothing is returned cast to
                // EventTarget. A null item returns null, and an item that is not an EventTarget
                // fails the cast with ClassCastException.
                if (vk <= 0) {
                    Object handle = item;
                    return (EventTarget) handle;
                }
                matches = item instanceof PresenterContract;
            }
            // Reached when a key table is set, in which case the pending test is RemoteSource, or
            // after the PresenterContract test with a positive vk. A null item fails every
            // instanceof test and returns null here.
            if (!matches) {
                return null;
            }
            // Same three-step resolution as the earlier branches, but starting from a different
            // static field. The two method keys are the ones used above.
            Object[] args = MemberLookup.packArgs(MemberLookup.field(-7376252351422958969L, vk).get(null), vk2);
            Method lookup = MemberLookup.method(-7398408234087466895L, vk);
            Object resolved;
            try {
                resolved = lookup.invoke(item, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object handle = (Item) resolved;
            Object[] handleArgs = MemberLookup.packArgs(handle, vk3);
            Method toHandle = MemberLookup.method(-6947150598600138606L, vk);
            try {
                handle = toHandle.invoke(null, handleArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (EventTarget) handle;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void invokeVoid(Handler handler, Object value, long vk) {
        try {
            // Each forwarding method below follows the same pattern. It reads its own keyed
            // delegate field, packs the caller's arguments in their original order with the
            // unchanged key, invokes a keyed method on that delegate, and unwraps reflection
            // errors.
            long vk2 = vk ^ 0;
            Object delegate = MemberLookup.field(-2280684876237037410L, vk).get(this);
            Object[] args = MemberLookup.packArgs(handler, value, vk2);
            Method method = MemberLookup.method(-1824873508909271087L, vk);
            try {
                // Any return value of the invoked method is discarded.
                method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Object invokeValue(Handler handler, long vk) {
        try {
            long vk2 = vk ^ 0;
            Object delegate = MemberLookup.field(-3301648060918525207L, vk).get(this);
            Object[] args = MemberLookup.packArgs(handler, vk2);
            Method method = MemberLookup.method(-3109756574642571787L, vk);
            try {
                // The result is returned without a cast, so the delegate method may return any
                // type, including null.
                return method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public RemoteFuture invokeFuture(Handler first, Handler second, long vk, Function function) {
        try {
            long vk2 = vk ^ 0;
            Object delegate = MemberLookup.field(4780970389503050398L, vk).get(this);
            // The argument order (first, second, key, function) is preserved, so the keyed method
            // must accept parameters in that order.
            Object[] args = MemberLookup.packArgs(first, second, vk2, function);
            Method method = MemberLookup.method(4773526232635012692L, vk);
            try {
                // A non-null result that is not a RemoteFuture fails this cast with
                // ClassCastException.
                return (RemoteFuture) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public RemoteFuture invokeFutureBi(long vk, Handler first, Handler second, Handler third, BiFunction function) {
        try {
            long vk2 = vk ^ 0;
            Object delegate = MemberLookup.field(1970060308446894992L, vk).get(this);
            // Here the key comes first in the packed arguments, matching this method's own
            // parameter order.
            Object[] args = MemberLookup.packArgs(vk2, first, second, third, function);
            Method method = MemberLookup.method(1959472028942685066L, vk);
            try {
                return (RemoteFuture) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public RemoteFuture invokeConsumer(Handler handler, long vk, Consumer consumer) {
        try {
            long vk2 = vk ^ 0;
            Object delegate = MemberLookup.field(7657539228278434434L, vk).get(this);
            // The consumer is passed through as given; this method does not call it.
            Object[] args = MemberLookup.packArgs(handler, vk2, consumer);
            Method method = MemberLookup.method(7836052608210576904L, vk);
            try {
                return (RemoteFuture) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public RemoteFuture invokePacked(Handler first, char ch, Handler second, Consumer consumer, int i, short s) {
        try {
            // the key arrives split across the char, int and short parameters
            long value = (long) ch << 48 | (long) i << 32 >>> 16 | (long) s << 48 >>> 48;
            // XOR with zero keeps the packed value. The three shifts then reverse the packing: for
            // ch=1, i=2, s=3 the value is 0x0001000000020003, giving high 1, middle 2 and low 3. A
            // short of -1 packs as 0xFFFF, unpacks to 65535, and the cast on the next lines turns
            // it back into -1.
            long decode1 = value ^ 0;
            int high = (int) (decode1 >>> 48);
            int middle = (int) (decode1 << 16 >>> 32);
            int low = (int) (decode1 << 48 >>> 48);
            // The whole 64-bit packed value serves as the lookup key for both the field and the
            // method.
            Object delegate = MemberLookup.field(-4978956652452677088L, value).get(this);
            // The char, int and short are rebuilt at their original argument positions, so the
            // delegate sees the same parameter layout as this method.
            Object[] args = MemberLookup.packArgs(first, (char) high, second, consumer, middle, (short) low);
            Method method = MemberLookup.method(-4835848399204233067L, value);
            try {
                return (RemoteFuture) method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    private static void throwFormattedError(int i) {
        // The int cast of this local key becomes the third argument of every decryptString call in
        // this method. Only its XOR with the first argument selects a string slot.
        long vk = 28622518625095L;
        int[] tbl = getKeyTable();
        // The format string and the first argument come from fixed slots on every call.
        String format = decryptString(856542450 + (char) -29748, -856542450 + -(char) -22803, (int) vk);
        Object[] objArr = new Object[2];
        objArr[0] = decryptString(856542450 + (char) -29747, -856542450 - 25186, (int) vk);
        // The second format argument is chosen only while no key table is set: 1 picks one slot
        // and any other value picks another. With a table set, objArr[1] stays null and
        // String.format receives null for it.
        if (tbl == null) {
            switch (i) {
                case 1:
                    objArr[1] = decryptString(856542450 + (char) -29749, -856542450 + -(char) -25635, (int) vk);
                    break;
                default:
                    objArr[1] = decryptString(856542450 + (char) -29750, 856542450 + 26284, (int) vk);
                    break;
            }
        }
        String message = String.format(format, objArr);
        // The method never returns normally. Every path ends in this IllegalStateException.
        throw new IllegalStateException(message);
    }

    public static int[] getKeyTable() {
        // Returns the shared array itself, not a copy. Callers throughout this class only compare
        // it with null.
        return keyTable;
    }

    public static void setKeyTable(int[] iArr) {
        // Replacing the table affects every instance and every static call at once. Passing null
        // brings back the branches that run only without a table.
        keyTable = iArr;
    }

    private static String decryptString(int i, int i2, int i3) {
        // The slot index must fall within 0 to 3, because both string arrays have four entries.
        // Any other combination of i and i3 throws ArrayIndexOutOfBoundsException.
        int key = (i ^ i3 ^ 0x7bf9) & 0xffff;
        if (decryptedStrings[key] == null) {
            // Decoding works on a copy of the characters, so the stored segment stays unchanged
            // for slot lookups.
            char[] charArray = encryptedStrings[key].toCharArray();
            int key1;
            // The low byte of the first character picks key1 from a fixed table. The cases cover 0
            // to 254, so the default serves only 255.
            switch (charArray[0] & 0xff) {
                case 0:
                    key1 = 25;
                    break;
                case 1:
                    key1 = 54;
                    break;
                case 2:
                    key1 = 10;
                    break;
                case 3:
                    key1 = 200;
                    break;
                case 4:
                    key1 = 177;
                    break;
                case 5:
                    key1 = 228;
                    break;
                case 6:
                    key1 = 124;
                    break;
                case 7:
                    key1 = 255;
                    break;
                case 8:
                    key1 = 236;
                    break;
                case 9:
                    key1 = 17;
                    break;
                case 10:
                    key1 = 144;
                    break;
                case 11:
                    key1 = 155;
                    break;
                case 12:
                    key1 = 182;
                    break;
                case 13:
                    key1 = 9;
                    break;
                case 14:
                    key1 = 27;
                    break;
                case 15:
                    key1 = 152;
                    break;
                case 16:
                    key1 = 76;
                    break;
                case 17:
                    key1 = 193;
                    break;
                case 18:
                    key1 = 225;
                    break;
                case 19:
                    key1 = 172;
                    break;
                case 20:
                    key1 = 44;
                    break;
                case 21:
                    key1 = 132;
                    break;
                case 22:
                    key1 = 90;
                    break;
                case 23:
                    key1 = 222;
                    break;
                case 24:
                    key1 = 160;
                    break;
                case 25:
                    key1 = 64;
                    break;
                case 26:
                    key1 = 69;
                    break;
                case 27:
                    key1 = 19;
                    break;
                case 28:
                    key1 = 221;
                    break;
                case 29:
                    key1 = 134;
                    break;
                case 30:
                    key1 = 21;
                    break;
                case 31:
                    key1 = 24;
                    break;
                case 32:
                    key1 = 4;
                    break;
                case 33:
                    key1 = 178;
                    break;
                case 34:
                    key1 = 233;
                    break;
                case 35:
                    key1 = 171;
                    break;
                case 36:
                    key1 = 181;
                    break;
                case 37:
                    key1 = 249;
                    break;
                case 38:
                    key1 = 211;
                    break;
                case 39:
                    key1 = 189;
                    break;
                case 40:
                    key1 = 5;
                    break;
                case 41:
                    key1 = 73;
                    break;
                case 42:
                    key1 = 246;
                    break;
                case 43:
                    key1 = 40;
                    break;
                case 44:
                    key1 = 77;
                    break;
                case 45:
                    key1 = 105;
                    break;
                case 46:
                    key1 = 197;
                    break;
                case 47:
                    key1 = 199;
                    break;
                case 48:
                    key1 = 50;
                    break;
                case 49:
                    key1 = 93;
                    break;
                case 50:
                    key1 = 208;
                    break;
                case 51:
                    key1 = 89;
                    break;
                case 52:
                    key1 = 185;
                    break;
                case 53:
                    key1 = 220;
                    break;
                case 54:
                    key1 = 74;
                    break;
                case 55:
                    key1 = 202;
                    break;
                case 56:
                    key1 = 116;
                    break;
                case 57:
                    key1 = 117;
                    break;
                case 58:
                    key1 = 162;
                    break;
                case 59:
                    key1 = 128;
                    break;
                case 60:
                    key1 = 190;
                    break;
                case 61:
                    key1 = 133;
                    break;
                case 62:
                    key1 = 26;
                    break;
                case 63:
                    key1 = 218;
                    break;
                case 64:
                    key1 = 196;
                    break;
                case 65:
                    key1 = 187;
                    break;
                case 66:
                    key1 = 119;
                    break;
                case 67:
                    key1 = 28;
                    break;
                case 68:
                    key1 = 7;
                    break;
                case 69:
                    key1 = 109;
                    break;
                case 70:
                    key1 = 103;
                    break;
                case 71:
                    key1 = 34;
                    break;
                case 72:
                    key1 = 81;
                    break;
                case 73:
                    key1 = 209;
                    break;
                case 74:
                    key1 = 215;
                    break;
                case 75:
                    key1 = 42;
                    break;
                case 76:
                    key1 = 226;
                    break;
                case 77:
                    key1 = 214;
                    break;
                case 78:
                    key1 = 14;
                    break;
                case 79:
                    key1 = 148;
                    break;
                case 80:
                    key1 = 86;
                    break;
                case 81:
                    key1 = 195;
                    break;
                case 82:
                    key1 = 1;
                    break;
                case 83:
                    key1 = 166;
                    break;
                case 84:
                    key1 = 51;
                    break;
                case 85:
                    key1 = 102;
                    break;
                case 86:
                    key1 = 143;
                    break;
                case 87:
                    key1 = 167;
                    break;
                case 88:
                    key1 = 22;
                    break;
                case 89:
                    key1 = 241;
                    break;
                case 90:
                    key1 = 63;
                    break;
                case 91:
                    key1 = 43;
                    break;
                case 92:
                    key1 = 122;
                    break;
                case 93:
                    key1 = 250;
                    break;
                case 94:
                    key1 = 38;
                    break;
                case 95:
                    key1 = 11;
                    break;
                case 96:
                    key1 = 0;
                    break;
                case 97:
                    key1 = 210;
                    break;
                case 98:
                    key1 = 217;
                    break;
                case 99:
                    key1 = 248;
                    break;
                case 100:
                    key1 = 99;
                    break;
                case 101:
                    key1 = 164;
                    break;
                case 102:
                    key1 = 216;
                    break;
                case 103:
                    key1 = 107;
                    break;
                case 104:
                    key1 = 61;
                    break;
                case 105:
                    key1 = 163;
                    break;
                case 106:
                    key1 = 12;
                    break;
                case 107:
                    key1 = 85;
                    break;
                case 108:
                    key1 = 151;
                    break;
                case 109:
                    key1 = 252;
                    break;
                case 110:
                    key1 = 127;
                    break;
                case 111:
                    key1 = 87;
                    break;
                case 112:
                    key1 = 207;
                    break;
                case 113:
                    key1 = 159;
                    break;
                case 114:
                    key1 = 55;
                    break;
                case 115:
                    key1 = 237;
                    break;
                case 116:
                    key1 = 194;
                    break;
                case 117:
                    key1 = 70;
                    break;
                case 118:
                    key1 = 154;
                    break;
                case 119:
                    key1 = 32;
                    break;
                case 120:
                    key1 = 68;
                    break;
                case 121:
                    key1 = 140;
                    break;
                case 122:
                    key1 = 121;
                    break;
                case 123:
                    key1 = 224;
                    break;
                case 124:
                    key1 = 243;
                    break;
                case 125:
                    key1 = 58;
                    break;
                case 126:
                    key1 = 174;
                    break;
                case 127:
                    key1 = 79;
                    break;
                case 128:
                    key1 = 251;
                    break;
                case 129:
                    key1 = 65;
                    break;
                case 130:
                    key1 = 227;
                    break;
                case 131:
                    key1 = 114;
                    break;
                case 132:
                    key1 = 49;
                    break;
                case 133:
                    key1 = 98;
                    break;
                case 134:
                    key1 = 56;
                    break;
                case 135:
                    key1 = 66;
                    break;
                case 136:
                    key1 = 129;
                    break;
                case 137:
                    key1 = 125;
                    break;
                case 138:
                    key1 = 71;
                    break;
                case 139:
                    key1 = 206;
                    break;
                case 140:
                    key1 = 253;
                    break;
                case 141:
                    key1 = 35;
                    break;
                case 142:
                    key1 = 120;
                    break;
                case 143:
                    key1 = 188;
                    break;
                case 144:
                    key1 = 223;
                    break;
                case 145:
                    key1 = 138;
                    break;
                case 146:
                    key1 = 112;
                    break;
                case 147:
                    key1 = 168;
                    break;
                case 148:
                    key1 = 13;
                    break;
                case 149:
                    key1 = 100;
                    break;
                case 150:
                    key1 = 229;
                    break;
                case 151:
                    key1 = 150;
                    break;
                case 152:
                    key1 = 52;
                    break;
                case 153:
                    key1 = 106;
                    break;
                case 154:
                    key1 = 235;
                    break;
                case 155:
                    key1 = 67;
                    break;
                case 156:
                    key1 = 212;
                    break;
                case 157:
                    key1 = 146;
                    break;
                case 158:
                    key1 = 18;
                    break;
                case 159:
                    key1 = 45;
                    break;
                case 160:
                    key1 = 175;
                    break;
                case 161:
                    key1 = 96;
                    break;
                case 162:
                    key1 = 41;
                    break;
                case 163:
                    key1 = 238;
                    break;
                case 164:
                    key1 = 198;
                    break;
                case 165:
                    key1 = 179;
                    break;
                case 166:
                    key1 = 82;
                    break;
                case 167:
                    key1 = 201;
                    break;
                case 168:
                    key1 = 131;
                    break;
                case 169:
                    key1 = 92;
                    break;
                case 170:
                    key1 = 48;
                    break;
                case 171:
                    key1 = 113;
                    break;
                case 172:
                    key1 = 80;
                    break;
                case 173:
                    key1 = 170;
                    break;
                case 174:
                    key1 = 33;
                    break;
                case 175:
                    key1 = 111;
                    break;
                case 176:
                    key1 = 157;
                    break;
                case 177:
                    key1 = 78;
                    break;
                case 178:
                    key1 = 161;
                    break;
                case 179:
                    key1 = 115;
                    break;
                case 180:
                    key1 = 156;
                    break;
                case 181:
                    key1 = 57;
                    break;
                case 182:
                    key1 = 126;
                    break;
                case 183:
                    key1 = 169;
                    break;
                case 184:
                    key1 = 135;
                    break;
                case 185:
                    key1 = 231;
                    break;
                case 186:
                    key1 = 242;
                    break;
                case 187:
                    key1 = 123;
                    break;
                case 188:
                    key1 = 142;
                    break;
                case 189:
                    key1 = 30;
                    break;
                case 190:
                    key1 = 145;
                    break;
                case 191:
                    key1 = 158;
                    break;
                case 192:
                    key1 = 192;
                    break;
                case 193:
                    key1 = 36;
                    break;
                case 194:
                    key1 = 75;
                    break;
                case 195:
                    key1 = 186;
                    break;
                case 196:
                    key1 = 254;
                    break;
                case 197:
                    key1 = 15;
                    break;
                case 198:
                    key1 = 6;
                    break;
                case 199:
                    key1 = 3;
                    break;
                case 200:
                    key1 = 20;
                    break;
                case 201:
                    key1 = 176;
                    break;
                case 202:
                    key1 = 31;
                    break;
                case 203:
                    key1 = 62;
                    break;
                case 204:
                    key1 = 60;
                    break;
                case 205:
                    key1 = 239;
                    break;
                case 206:
                    key1 = 244;
                    break;
                case 207:
                    key1 = 165;
                    break;
                case 208:
                    key1 = 184;
                    break;
                case 209:
                    key1 = 88;
                    break;
                case 210:
                    key1 = 219;
                    break;
                case 211:
                    key1 = 59;
                    break;
                case 212:
                    key1 = 183;
                    break;
                case 213:
                    key1 = 2;
                    break;
                case 214:
                    key1 = 101;
                    break;
                case 215:
                    key1 = 204;
                    break;
                case 216:
                    key1 = 72;
                    break;
                case 217:
                    key1 = 230;
                    break;
                case 218:
                    key1 = 108;
                    break;
                case 219:
                    key1 = 205;
                    break;
                case 220:
                    key1 = 245;
                    break;
                case 221:
                    key1 = 8;
                    break;
                case 222:
                    key1 = 39;
                    break;
                case 223:
                    key1 = 139;
                    break;
                case 224:
                    key1 = 104;
                    break;
                case 225:
                    key1 = 130;
                    break;
                case 226:
                    key1 = 53;
                    break;
                case 227:
                    key1 = 191;
                    break;
                case 228:
                    key1 = 46;
                    break;
                case 229:
                    key1 = 234;
                    break;
                case 230:
                    key1 = 173;
                    break;
                case 231:
                    key1 = 94;
                    break;
                case 232:
                    key1 = 137;
                    break;
                case 233:
                    key1 = 47;
                    break;
                case 234:
                    key1 = 84;
                    break;
                case 235:
                    key1 = 95;
                    break;
                case 236:
                    key1 = 16;
                    break;
                case 237:
                    key1 = 136;
                    break;
                case 238:
                    key1 = 118;
                    break;
                case 239:
                    key1 = 91;
                    break;
                case 240:
                    key1 = 153;
                    break;
                case 241:
                    key1 = 180;
                    break;
                case 242:
                    key1 = 213;
                    break;
                case 243:
                    key1 = 37;
                    break;
                case 244:
                    key1 = 147;
                    break;
                case 245:
                    key1 = 23;
                    break;
                case 246:
                    key1 = 149;
                    break;
                case 247:
                    key1 = 203;
                    break;
                case 248:
                    key1 = 110;
                    break;
                case 249:
                    key1 = 247;
                    break;
                case 250:
                    key1 = 83;
                    break;
                case 251:
                    key1 = 240;
                    break;
                case 252:
                    key1 = 141;
                    break;
                case 253:
                    key1 = 232;
                    break;
                case 254:
                    key1 = 97;
                    break;
                default:
                    key1 = 29;
                    break;
            }
            // key2 comes from the low byte of i2 ^ i3 and key3 from the second byte, each reduced
            // by key1 and wrapped into 0 to 255. For example, a low byte of 5 with key1 of 10
            // gives -5, which becomes 251.
            int mixed = i2 ^ i3;
            int key2 = (mixed & 0xff) - key1;
            if (key2 < 0) {
                key2 += 256;
            }
            int key3 = ((mixed & 0xffff) >>> 8) - key1;
            if (key3 < 0) {
                key3 += 256;
            }
            // even and odd positions use separate rolling keys
            for (int i4 = 0; i4 < charArray.length; i4++) {
                if (i4 % 2 == 0) {
                    // The first character is decoded too, even though its low byte also chose
                    // key1.
                    charArray[i4] = (char) (charArray[i4] ^ key2);
                    // (k >>> 3 | k << 5) & 0xff rotates the 8-bit key right by three, so 1 becomes
                    // 32. The key is then XORed with the character just decoded, which makes every
                    // later key depend on all earlier output at the same parity.
                    key2 = ((key2 >>> 3 | key2 << 5) ^ charArray[i4]) & 0xff;
                } else {
                    charArray[i4] = (char) (charArray[i4] ^ key3);
                    key3 = ((key3 >>> 3 | key3 << 5) ^ charArray[i4]) & 0xff;
                }
            }
            // Interning and caching mean later calls for the same slot return the same String
            // instance without decoding again.
            decryptedStrings[key] = new String(charArray).intern();
        }
        return decryptedStrings[key];
    }

    /**
     * At each throw sneakyThrow(t) site, T is inferred as RuntimeException, and the erased cast
     * does nothing at run time. Checked exceptions therefore leave the method without being
     * declared. The RuntimeException return type only lets callers write throw so the compiler
     * treats the call as ending the path; the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Decodes the length-prefixed string table, first with mask 100, then the second part with mask 62.
    static {
        String[] strArr = new String[4];
        int i = 0;
        String temp = "";
        int length = "".length();
        // Clearing the key table first opens every branch that runs only while no table is set.
        setKeyTable(null);
        // The character is used as a number. Its code gives the length of the next segment in
        // substring and in the index arithmetic below.
        char delimiter = '*';
        int delimiterIndex = -1;
        int mask = 100;
        boolean lastPart = false;
        while (true) {
            // Pre-incrementing steps past the length character, so the substring starts at the
            // first character of the segment.
            delimiterIndex++;
            String value = temp.substring(delimiterIndex, delimiterIndex + delimiter);
            char[] charArray = value.toCharArray();
            int i4 = 0;
            do {
                int j;
                // The XOR value cycles through seven entries by position modulo 7, then is
                // combined with the current mask. Changing the mask for the second part therefore
                // changes the value at every position.
                switch (i4 % 7) {
                    case 0:
                        j = 127;
                        break;
                    case 1:
                        j = 24;
                        break;
                    case 2:
                        j = 97;
                        break;
                    case 3:
                        j = 9;
                        break;
                    case 4:
                        j = 78;
                        break;
                    case 5:
                        j = 40;
                        break;
                    default:
                        j = 26;
                        break;
                }
                charArray[i4] = (char) (charArray[i4] ^ (mask ^ j));
                i4++;
            } while (i4 < charArray.length);
            // Segments are stored in order across both parts. The array holds four, so both parts
            // together must yield at most four segments.
            strArr[i++] = new String(charArray).intern();
            // Moves past the segment just read onto the next length character, if the current
            // source has one.
            delimiterIndex += delimiter;
            if (delimiterIndex < length) {
                delimiter = temp.charAt(delimiterIndex);
                continue;
            }
            // The loop switches source once: after the first part it reloads the source, length
            // character and mask, and after the second part it stops.
            if (lastPart) {
                break;
            }
            lastPart = true;
            temp = "";
            length = "".length();
            delimiter = '\t';
            delimiterIndex = -1;
            mask = 62;
        }
        // Both static final arrays are assigned only after the loop, and the cache starts with
        // four null slots to match the four segments.
        encryptedStrings = strArr;
        decryptedStrings = new String[4];
    }
}
