/*
 * Keeps the licensing and session state for one client connection on top of BaseLicensing, and
 * turns connection events into scheduled UI callbacks. The constructor stores the host, date,
 * entries and listeners and creates the entity state. apply runs the given scope and builds a
 * change tracker over items made from the stored entries. It then either schedules a feedback
 * prompt gated on consent, or arms a timer and schedules an update that picks a connection state
 * and an optional message. resolve, launchAsync and notifyProject pass results on to listeners on
 * the application thread, and reset clears the flag and disposes what apply created. Nearly every
 * call goes through CallHelper lookups with a numeric id plus a long key derived from the method's
 * arguments, and every checked exception is rethrown unchecked through sneak.
 */
package com.intellij.ide.session2;

import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.EntityService;
import com.intellij.ide.services.ScopeProvider;
import com.intellij.ide.services.ServiceProvider;
import com.intellij.ide.license.ClientListener;
import com.intellij.ide.license.ClientRef;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.services.proxy.ActionResult;
import com.intellij.ide.proxy.AppCallback;
import com.intellij.ide.proxy.Callback;
import com.intellij.ide.proxy.ConnectionState;
import com.intellij.ide.proxy.LinkItem;
import com.intellij.remote.model.SessionInfo;
import com.jetbrains.codeWithMe.model.CallHelper;
import com.jetbrains.beans.Tuple;

/**
 * Several methods take an (int, short, int) triple, join it into one long key, and split derived
 * keys back into such triples for the calls they make. The join and the split are inverses. For
 * example, parts 1, 2 and 3 join to 0x0000000100020003. Splitting that value gives key>>>32 = 1,
 * key<<32>>>48 = 2 and key<<48>>>48 = 3. Only the low 16 bits of the short and of the last int
 * survive the round trip.
 */
public class LicensingState extends BaseLicensing {
    /**
     * Set once in the static initializer: a string from decodeString, followed by the string
     * returned by a method looked up through CallHelper.
     */
    private static final String banner;

    /**
     * Created in the constructor by a method invoked on this instance, given a ClientRef built
     * from the host's id; getState returns a field read through CallHelper, not necessarily this
     * one.
     */
    private final EntityService state;
    /**
     * Stored unchanged from the constructor argument; it takes a Project and a Boolean, matching
     * the pair that notifyProject's runnable passes to its listener.
     */
    private final BiConsumer<? super Project, Boolean> projectListener;
    /**
     * Stored unchanged from the constructor argument, which is marked NotNull; it takes a Project
     * and a LicensingFacade, matching what launchAsync's mapping passes on.
     */
    private final BiConsumer<? super Project, ? super LicensingFacade> licenseListener;
    /**
     * Stored from the constructor argument; it is not awaited here, and waiting happens only where
     * a caller reads it with a timeout.
     */
    private final Future<? extends Project> projectFuture;
    private final ClientId2 host;
    private final Date date;
    private final int index;
    private final String title;
    /**
     * Holds the collection returned by a static method given the constructor's entries argument,
     * not the argument itself, so later changes to the caller's collection need not show here.
     */
    private final Collection<ClientListener> entries;
    /**
     * Assigned from the constructor's label argument, while the label field below gets the key
     * argument; code that reads either field depends on this crossing.
     */
    private final String key;
    private final String label;

    /**
     * Volatile, so a write from one thread is seen by reads on other threads without further
     * locking.
     */
    private volatile boolean initialized;
    /**
     * Not final because the constructor sets it through a CallHelper field handle instead of a
     * direct assignment; a null argument is rejected before that, via throwFormatted(0).
     */
    @NotNull
    private File cacheFile;

    /**
     * Fourteen raw strings filled by the static initializer; decodeString reads them by index and
     * never writes them.
     */
    private static final String[] strings;
    /**
     * One lazily filled slot per entry of strings; a null slot means that string has not been
     * decoded yet.
     */
    private static final String[] decodedCache;

    // Unpacks the string table and builds the banner text.
    static {
        try {
            // The literal key is XORed with a constant and split into three parts, which are later
            // passed as (int, short, int) arguments to the method that supplies the banner's
            // second part.
            long key = 83348253531751L;
            long nameKey = key ^ 0x5e1c97f6ad39L;
            int nameHigh = (int) (nameKey >>> 32);
            int nameMid = (int) (nameKey << 32 >>> 48);
            int nameLow = (int) (nameKey << 48 >>> 48);
            // Fourteen slots, the same size as decodedCache, so every index decodeString can use
            // has a raw string here.
            String[] decoded = new String[14];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // The first segment length comes from this char literal, which is 26. Each later
            // length is read from the packed text itself, from the char just after the previous
            // segment.
            char partLength = '\u001a';
            int pos = -1;
            outer:
            while (true) {
                // The first packed source uses base key 85 and the second uses 76, set just before
                // the second source is read; every char is XORed with the base key combined with a
                // position mask.
                int xorKey = 85;
                String part = packed.substring(++pos, pos + partLength);
                int phase = -1;
                while (true) {
                    char[] chars = part.toCharArray();
                    int position = 0;
                    do {
                        int mask;
                        // The mask cycles through seven values by position. For example, position
                        // 8 gives 8 % 7 = 1, so mask 40, and with base key 85 the char is XORed
                        // with 85 ^ 40 = 125.
                        switch (position % 7) {
                            case 0:
                                mask = 124;
                                break;
                            case 1:
                                mask = 40;
                                break;
                            case 2:
                                mask = 6;
                                break;
                            case 3:
                                mask = 26;
                                break;
                            case 4:
                                mask = 34;
                                break;
                            case 5:
                                mask = 48;
                                break;
                            default:
                                mask = 125;
                                break;
                        }
                        chars[position] = (char) (chars[position] ^ (xorKey ^ mask));
                        position++;
                    } while (position < chars.length);
                    // Interning makes equal decoded strings share one instance, so later
                    // comparisons by identity hold across the table.
                    String value = new String(chars).intern();
                    // Phase -1 means the first source is being read and 0 means the second. When
                    // the first runs out, packed switches to the second literal with length 25 and
                    // pos -1. When the second runs out, the outer loop ends.
                    switch (phase) {
                        case 0:
                            decoded[count++] = value;
                            if ((pos += partLength) < packedLength) {
                                partLength = packed.charAt(pos);
                                break;
                            }
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((pos += partLength) < packedLength) {
                                partLength = packed.charAt(pos);
                                // More segments remain in the first source, so the outer loop
                                // restarts, which also resets the base key to 85 and the phase to
                                // -1 for the next segment.
                                continue outer;
                            }
                            packed = "";
                            packedLength = ""
                                    .length();
                            partLength = '\u0019';
                            pos = -1;
                            break;
                    }
                    xorKey = 76;
                    part = packed.substring(++pos, pos + partLength);
                    phase = 0;
                }
            }
            // Publishes the decoded table only after the loop has filled it, so decodeString sees
            // complete data.
            strings = decoded;
            decodedCache = new String[14];
            // Reads a static field's value through CallHelper and invokes the looked-up method on
            // it with the three name parts; an exception from inside that method is unwrapped so
            // its own type reaches the outer catch.
            Object nameSource = CallHelper.field(6881607286282114644L, key).get(null);
            Object[] nameArgs = CallHelper.args(nameHigh, (short) nameMid, nameLow);
            Method nameMethod = CallHelper.method(6851074814584657639L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(nameSource, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The integer expressions select a table index in decodeString; the concatenation puts
            // the decoded text in front of the looked-up name.
            banner = decodeString(118225140 - (char) -18669, -118225140 - -(char) -14117, (int) key) + name + "";
        } catch (Throwable t) {
            // Any failure aborts class initialization; the JVM then reports the class as unusable
            // on later use.
            throw sneak(t);
        }
    }

    /**
     * Derives four keys from port: two are split into triples (one for super, one for the host id
     * call), and two are passed whole to ClientRef and to the state factory.
     */
    public LicensingState(ClientId2 host, Date date, int index, String base, long port, String key, Collection entries,
            String label, Future projectFuture, BiConsumer projectListener, @NotNull BiConsumer licenseListener,
            @NotNull File cacheFile) {
        long superKey = port ^ 0x50c8354a7f2cL;
        int superHigh = (int) (superKey >>> 32);
        int superMid = (int) (superKey << 32 >>> 48);
        int superLow = (int) (superKey << 48 >>> 48);
        long idKey = port ^ 0x7aa74451c12cL;
        int idHigh = (int) (idKey >>> 32);
        int idMid = (int) (idKey << 32 >>> 48);
        int idLow = (int) (idKey << 48 >>> 48);
        long refKey = port ^ 0x35f9a719c766L;
        long stateKey = port ^ 0x2607f5137bc0L;
        // The result decides only whether a null date is replaced below.
        int flag = FlowGuard.secondary();
        // The null check runs before super, so a missing cache file stops construction before the
        // base class is built; throwFormatted always throws.
        if (cacheFile == null) {
            throwFormatted(0);
        }
        // The base class receives a Wrapper of base and host, plus the super key split into its
        // three parts.
        super(new Wrapper(base, host), superHigh, (short) superMid, superLow);
        try {
            // A boolean field is set to true first, before the other fields are assigned.
            CallHelper.field(-4877737265468290766L, port).setBoolean(this, true);
            this.host = host;
            Date date1 = date;
            // Only when flag is 0 is a null date replaced by the current time; with any other flag
            // a null date is stored as null.
            if (flag == 0) {
                date1 = date1 != null ? date : new Date();
            }
            this.date = date1;
            this.index = index;
            // The base argument is kept both here and inside the Wrapper given to super.
            this.title = base;
            this.label = key;
            this.key = label;
            // Entries are passed through a static method and its returned collection is stored, as
            // described on the field.
            Object[] entryArgs = CallHelper.args(entries);
            Method copyMethod = CallHelper.method(-4898600838777604179L, port);
            Collection copied;
            try {
                copied = (Collection) copyMethod.invoke(null, entryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.entries = copied;
            this.projectFuture = projectFuture;
            // Asks the host for an id with the id key's three parts; that id then names the
            // ClientRef used to create the entity state.
            Object[] idArgs = CallHelper.args(idHigh, (short) idMid, idLow);
            Method idMethod = CallHelper.method(-4887524492293510985L, port);
            String id;
            try {
                id = (String) idMethod.invoke(host, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The ClientRef is built with refKey and the factory call gets stateKey, both derived
            // from port, so the state depends on the same port as the rest of construction.
            Object[] stateArgs = CallHelper.args(new ClientRef(id, refKey), stateKey);
            Method stateMethod = CallHelper.method(-4877598602193540157L, port);
            EntityService created;
            try {
                created = (EntityService) stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.state = created;
            this.projectListener = projectListener;
            this.licenseListener = licenseListener;
            // The cache file is stored last, through a field handle rather than direct assignment.
            CallHelper.field(-4877499839490847251L, port).set(this, cacheFile);
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    protected boolean isEnabled(long port) {
        try {
            return CallHelper.field(5802871378928674299L, port).getBoolean(this);
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    public EntityService getState(long port) {
        try {
            return (EntityService) CallHelper.field(3983648350302943262L, port).get(this);
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    /**
     * Each call makes a new StateImpl bound to this instance and the item; the key is port XORed
     * with a constant, so distinct ports give distinct keys.
     */
    private EntityService newState(LinkItem item, long port) {
        return new StateImpl(port ^ 0x379ea42f11eL, this, item);
    }

    @Override
    @NotNull
    protected ServiceProvider createItem(long port) {
        try {
            long itemKey = port ^ 0x2a45ac18cebL;
            // The same int field is passed twice, once as a number and once as its decimal text,
            // for example 7 and "7".
            return new Panel2((int) (itemKey >>> 32), this,
                    (ClientId2) CallHelper.field(-2679151717844199969L, port).get(this),
                    CallHelper.field(-2678951122027349694L, port).getInt(this),
                    String.valueOf(CallHelper.field(-2678951122027349694L, port).getInt(this)),
                    (String) CallHelper.field(-2679015931607310793L, port).get(this),
                    (short) (int) (itemKey << 32 >>> 48), (int) (itemKey << 48 >>> 48), this,
                    (File) CallHelper.field(-2675171866406360195L, port).get(this));
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    @NotNull
    protected Callback createRecord(ClientId2 remoteId, @NotNull ActionResult result, @NotNull int result1,
            ConnectionState result2, @Nullable short state, ScopeProvider scope, int timeout,
            @Nullable String condition) {
        try {
            // Joins result1, state and timeout into one key as described at the class, for example
            // 1, 2 and 3 give 0x0000000100020003.
            long key = (long) result1 << 32 | (long) state << 48 >>> 32 | (long) timeout << 48 >>> 48;
            long actionKey = key ^ 0x5835acbe3ab9L;
            int actionHigh = (int) (actionKey >>> 32);
            int actionMid = (int) (actionKey << 32 >>> 48);
            int actionLow = (int) (actionKey << 48 >>> 48);
            // A null result is reported with code 1, one of the codes throwFormatted switches on;
            // if the reporter returns normally, building continues.
            if (result == null) {
                Object[] errorArgs = CallHelper.args(1);
                Method reportMethod = CallHelper.method(3934542081077947804L, key);
                try {
                    reportMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // A null result2 is reported only when state is zero or negative. For example, state 0
            // with a null result2 reports code 2, while state 1 with a null result2 passes.
            if (state <= 0 && result2 == null) {
                Object[] errorArgs = CallHelper.args(2);
                Method reportMethod = CallHelper.method(3934542081077947804L, key);
                try {
                    reportMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // The short argument is the middle part of the action key and the last int its low
            // part, so the action receives all three parts of one derived key.
            return new ReflectiveSessionAction(actionHigh, this,
                    (String) CallHelper.field(3934895814040784515L, key).get(this), remoteId, result, result2,
                    (short) actionMid, scope, actionLow, condition);
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    public void apply(@NotNull int result, @NotNull ScopeProvider scope, short state, int timeout) {
        try {
            // The three arguments are joined into one key and every downstream key is derived from
            // it, so calls made in one apply share the caller's inputs.
            long key = (long) result << 32 | (long) state << 48 >>> 32 | (long) timeout << 48 >>> 48;
            // Each downstream call gets its own key, the packed key XORed with a distinct
            // constant; keys passed as (int, short, int) are split right here.
            long providerKey = key ^ 0x79fd6b9d7773L;
            long managerKey = key ^ 0x7e4b9b75e5dbL;
            long trackerKey = key ^ 0x55133ab606feL;
            long collectKey = key ^ 0x224ceba2c02L;
            long infoKey = key ^ 0x47b36389c83L;
            long recordKey = key ^ 0x68957400462dL;
            long checkKey = key ^ 0x76b72479c47bL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long markKey = key ^ 0x2fbd616f6c40L;
            long scheduleKey = key ^ 0x1069e1a70081L;
            long delayKey = key ^ 0xa1a80669ed5L;
            int delayHigh = (int) (delayKey >>> 32);
            int delayMid = (int) (delayKey << 32 >>> 48);
            int delayLow = (int) (delayKey << 48 >>> 48);
            long timerKey = key ^ 0x5d5c22a41ffdL;
            // The flag gates several steps below: scope validation, manager creation, recording,
            // and the extra checks on ready.
            int flag = FlowGuard.primary();
            // Only with a nonzero flag is a null scope reported (code 3) and a fresh EntryManager
            // built and stored. With flag 0 the manager field keeps whatever value it held before.
            if (flag != 0) {
                if (scope == null) {
                    Object[] errorArgs = CallHelper.args(3);
                    Method reportMethod = CallHelper.method(7990300664969524709L, key);
                    try {
                        reportMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] providerArgs = CallHelper.args(providerKey);
                Method providerMethod = CallHelper.method(7965576835568944728L, key);
                ServiceProvider provider;
                try {
                    // The provider comes from a method on this instance, given the provider key,
                    // and becomes the EntryManager's source.
                    provider = (ServiceProvider) providerMethod.invoke(this, providerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                EntryManager manager = new EntryManager(managerKey, this, provider);
                // Later steps read the manager back through the same id and key, so they see the
                // instance stored here.
                CallHelper.field(7966857557592362849L, key).set(this, manager);
            }
            // Records whether the scope call returned normally; the guard below tests result when
            // it did and state when it threw.
            boolean completed = false;
            try {
                Object[] runArgs = CallHelper.noArgs();
                Method runMethod = CallHelper.method(7971356273817077009L, key);
                try {
                    // A no-arg method is invoked on the scope; a failure still runs the finally
                    // block and is then rethrown.
                    runMethod.invoke(scope, runArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                completed = true;
            } finally {
                // Runs whether or not the scope call succeeded; only the skip guard depends on that.
                Object[] trackerArgs = CallHelper.args(trackerKey, (Iterable<Object>) () -> {
                    try {
                        // Lambdas cannot use the caller's packed key, so each one derives its keys
                        // from its own constant.
                        long itemsKey = 63728398877098L;
                        Object[] sourceArgs = CallHelper.args(
                                CallHelper.field(-4592698778143802581L, itemsKey).get(this),
                                itemsKey ^ 0x4bb60ff03145L);
                        Method sourceMethod = CallHelper.method(-4592820038085509899L, itemsKey);
                        Object source;
                        try {
                            source = sourceMethod.invoke(null, sourceArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Each entry is turned into an Item that holds the entry itself and a
                        // LicenseInfo built from the entry, a String field, a File field and the
                        // license key.
                        Object[] mapArgs = CallHelper.args(source, (Function<ClientListener, Item>) entry -> {
                            try {
                                long itemKey = 134860572679890L;
                                long licenseKey = itemKey ^ 0x298cc9eda1d8L;
                                long partsKey = itemKey ^ 0x2edde2173bd6L;
                                // The Item's int and short arguments are the high and middle parts
                                // of partsKey, and the trailing int is its low part.
                                return new Item((int) (partsKey >>> 32), this, (short) (int) (partsKey << 32 >>> 48),
                                        entry,
                                        new LicenseInfo(entry,
                                                (String) CallHelper.field(6861283126755040221L, itemKey).get(this),
                                                (File) CallHelper.field(6860658775331204759L, itemKey).get(this),
                                                licenseKey),
                                        (int) (partsKey << 48 >>> 48));
                            } catch (Throwable t) {
                                throw sneak(t);
                            }
                        });
                        // A static method combines the source with the mapping function; its
                        // result is returned directly as the Iterator.
                        Method mapMethod = CallHelper.method(-4607725190078058258L, itemsKey);
                        try {
                            return (Iterator) mapMethod.invoke(null, mapArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneak(t);
                    }
                });
                Method trackerMethod = CallHelper.method(7969734218951470947L, key);
                ChangeTracker tracker;
                try {
                    // The tracker is created by a method on this instance, given the tracker key
                    // and the lazy Iterable.
                    tracker = (ChangeTracker) trackerMethod.invoke(this, trackerArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The collection is requested with true, null and the collect key; it is consulted
                // later for the ready check and for the host search.
                Object[] collectArgs = CallHelper.args(true, null, collectKey);
                Method collectMethod = CallHelper.method(7970247892793222903L, key);
                Collection collected;
                try {
                    collected = (Collection) collectMethod.invoke(this, collectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A boolean field is set to true after the tracker and the collection exist, and
                // before the session info is read.
                CallHelper.field(7971263613637487012L, key).setBoolean(this, true);
                Object entryManager = CallHelper.field(7966857557592362849L, key).get(this);
                Object[] infoArgs = CallHelper.args(infoKey);
                Method infoMethod = CallHelper.method(7965743138640152921L, key);
                SessionInfo info;
                try {
                    // The info comes from whatever manager the field holds now; it may be null,
                    // which blocks the recording below.
                    info = (SessionInfo) infoMethod.invoke(entryManager, infoArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // checkFirst starts as the flag and becomes the check key's high part only when
                // the guard below is entered.
                int checkFirst = flag;
                // The guard is entered when the scope returned normally and result is positive, or
                // when it threw and state is non-negative. For example, a normal return with
                // result 5 enters it, while result 0 skips it.
                if (!(completed ? result <= 0 : state < 0)) {
                    // Recording needs a nonzero flag, a tracker identical to a static tracker
                    // (compared with ==, not equals) and non-null info; the manager's id, the info
                    // and the current time are recorded.
                    if (flag != 0
                            && tracker == (ChangeTracker) CallHelper.field(7969769344125629609L, key).get(null)
                            && info != null) {
                        Object recorder = CallHelper.field(7970344234658485891L, key).get(this);
                        Object currentManager = CallHelper.field(7966857557592362849L, key).get(this);
                        Object[] idArgs = CallHelper.noArgs();
                        Method idMethod = CallHelper.method(7965882044333672252L, key);
                        Object id;
                        try {
                            id = idMethod.invoke(currentManager, idArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Object[] recordArgs = CallHelper.args(recordKey, id, info, new Date());
                        Method recordMethod = CallHelper.method(7960448001686663990L, key);
                        try {
                            recordMethod.invoke(recorder, recordArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    checkFirst = checkHigh;
                }
                // The tracker's check gets checkFirst as its first argument, so its answer can
                // differ with the guard's outcome and the flag.
                Object[] checkArgs = CallHelper.args(checkFirst, (short) checkMid, checkLow);
                Method checkMethod = CallHelper.method(7965893538710495656L, key);
                boolean ready;
                try {
                    ready = (Boolean) checkMethod.invoke(tracker, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With a nonzero flag, a true ready is replaced by a boolean no-arg method on the
                // collection; a false ready stays false.
                if (flag != 0 && ready) {
                    Object[] emptyArgs = CallHelper.noArgs();
                    Method emptyMethod = CallHelper.method(7966718425520462726L, key);
                    try {
                        ready = (Boolean) emptyMethod.invoke(collected, emptyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                if (ready) {
                    // The mark call gets a static field's value and the mark key before the
                    // feedback callback is scheduled.
                    Object[] markArgs = CallHelper.args(CallHelper.field(7967512426624269088L, key).get(null), markKey);
                    Method markMethod = CallHelper.method(7967643617467519456L, key);
                    try {
                        markMethod.invoke(this, markArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The callback is handed to a static scheduler together with the schedule key
                    // and a field of this instance, and runs later with an application object.
                    Object[] feedbackArgs = CallHelper.args(scheduleKey,
                            CallHelper.field(7990410229481845292L, key).get(this),
                            (AppCallback) application -> {
                        try {
                            long feedbackKey = 75579027172999L;
                            long enabledKey = feedbackKey ^ 0x7e1cb3821147L;
                            long settingsKey = feedbackKey ^ 0x156dbc412279L;
                            int settingsHigh = (int) (settingsKey >>> 32);
                            int settingsMid = (int) (settingsKey << 32 >>> 48);
                            int settingsLow = (int) (settingsKey << 48 >>> 48);
                            long optionKey = feedbackKey ^ 0x3771569a9830L;
                            long doneKey = feedbackKey ^ 0x787e2cdb5c1L;
                            // Only with mode 0 are the checks made; with any other mode the
                            // callback does nothing but the final done call.
                            int mode = FlowGuard.secondary();
                            try {
                                if (mode == 0) {
                                    Object[] enabledArgs = CallHelper.args(enabledKey);
                                    Method enabledMethod = CallHelper.method(3390875556038299372L, feedbackKey);
                                    boolean enabled;
                                    try {
                                        enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Four conditions must all hold for the prompt: the enabled
                                    // check, the settings option, and the EAP feedback consent's
                                    // second value being true.
                                    if (enabled) {
                                        Object[] settingsArgs = CallHelper.args(settingsHigh, (short) settingsMid,
                                                settingsLow);
                                        Method settingsMethod = CallHelper.method(3390538002798777821L, feedbackKey);
                                        Object settings;
                                        try {
                                            settings = settingsMethod.invoke(this, settingsArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        Object[] optionArgs = CallHelper.args(optionKey);
                                        Method optionMethod = CallHelper.method(3390187204270684136L, feedbackKey);
                                        boolean option;
                                        try {
                                            option = (Boolean) optionMethod.invoke(settings, optionArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                        if (option && (Boolean) ConsentOptions.getInstance()
                                                .getConsents(ConsentOptions.condEAPFeedbackConsent())
                                                .getSecond()) {
                                            // The prompt runs later with ModalityState.nonModal,
                                            // so it waits until no modal dialog is showing; it
                                            // invokes a method on this instance with true.
                                            Object[] laterArgs = CallHelper.args((Runnable) () -> {
                                                try {
                                                    long showKey = 60782805958453L;
                                                    Object[] showArgs = CallHelper.args(true,
                                                            showKey ^ 0x11e7bec65e6fL);
                                                    Method showMethod = CallHelper.method(-4702113385203911328L,
                                                            showKey);
                                                    try {
                                                        showMethod.invoke(this, showArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                } catch (Throwable t) {
                                                    throw sneak(t);
                                                }
                                            }, ModalityState.nonModal());
                                            Method laterMethod = CallHelper.method(3394529110163731505L, feedbackKey);
                                            try {
                                                laterMethod.invoke(application, laterArgs);
                                            } catch (InvocationTargetException e) {
                                                throw e.getTargetException();
                                            }
                                        }
                                    }
                                }
                            } finally {
                                // The done call sits in finally, so it runs whether the checks
                                // passed, failed or threw; an exception thrown earlier still
                                // propagates afterwards.
                                Object[] doneArgs = CallHelper.args(doneKey);
                                Method doneMethod = CallHelper.method(3414037362496249113L, feedbackKey);
                                try {
                                    doneMethod.invoke(this, doneArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        } catch (Throwable t) {
                            throw sneak(t);
                        }
                    });
                    Method scheduleMethod = CallHelper.method(7990279680469576056L, key);
                    try {
                        scheduleMethod.invoke(null, feedbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // This runs when ready is false, and also when flag is 0 even if ready was true,
                // in which case both the feedback and the update callbacks get scheduled.
                if (!ready || flag == 0) {
                    Object timerOwner = CallHelper.field(7970344234658485891L, key).get(this);
                    Object[] delayArgs = CallHelper.args(delayHigh, (short) delayMid, delayLow);
                    Method delayMethod = CallHelper.method(7970433187525275952L, key);
                    long delay;
                    try {
                        // The delay comes from a static method given the delay key's three parts.
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The delay is clamped to the range 5000 to 900000. For example, 1000 becomes
                    // 5000, 60000 stays 60000 and 2000000 becomes 900000.
                    Object[] timerArgs = CallHelper.args(Math.min(Math.max(5000L, delay), 900000L), this, timerKey);
                    Method timerMethod = CallHelper.method(7964194877277294985L, key);
                    try {
                        timerMethod.invoke(timerOwner, timerArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Uses the same schedule key, field and static scheduler as the feedback
                    // callback, with a different callback.
                    Object[] updateArgs = CallHelper.args(scheduleKey,
                            CallHelper.field(7990410229481845292L, key).get(this),
                            (AppCallback) application -> {
                        try {
                            long updateKey = 54069331638325L;
                            long enabledKey = updateKey ^ 0xb8d51dd07f5L;
                            long applyKey = updateKey ^ 0x744470422185L;
                            long matchKey = updateKey ^ 0xb537feda8e3L;
                            int matchHigh = (int) (matchKey >>> 32);
                            int matchMid = (int) (matchKey << 32 >>> 48);
                            int matchLow = (int) (matchKey << 48 >>> 48);
                            long followKey = updateKey ^ 0x887d6913b73L;
                            long hostKey = updateKey ^ 0x518d93879348L;
                            int hostHigh = (int) (hostKey >>> 32);
                            int hostMid = (int) (hostKey << 32 >>> 48);
                            int hostLow = (int) (hostKey << 48 >>> 48);
                            long detailsKey = updateKey ^ 0x2dfdaefbe859L;
                            int detailsHigh = (int) (detailsKey >>> 32);
                            int detailsMid = (int) (detailsKey << 32 >>> 48);
                            int detailsLow = (int) (detailsKey << 48 >>> 48);
                            long itemInfoKey = updateKey ^ 0x234181c6cbb0L;
                            long itemHostKey = updateKey ^ 0x4ebdd68972a8L;
                            long messageKey = updateKey ^ 0x90af062254cL;
                            long showKey = updateKey ^ 0x2386c2447987L;
                            // The mode picks between early returns and full processing at several
                            // points in this callback.
                            int mode = FlowGuard.primary();
                            // For the static tracker, a nonzero mode needs the enabled check to
                            // pass. The apply call then runs, and a nonzero mode ends the callback
                            // there, while mode 0 continues below.
                            if (tracker == (ChangeTracker) CallHelper.field(4154146738899277523L, updateKey).get(null)) {
                                if (mode != 0) {
                                    Object[] enabledArgs = CallHelper.args(enabledKey);
                                    Method enabledMethod = CallHelper.method(4160405539532626014L, updateKey);
                                    boolean enabled;
                                    try {
                                        enabled = (Boolean) enabledMethod.invoke(this, enabledArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!enabled) {
                                        return;
                                    }
                                }
                                Object[] applyArgs = CallHelper.args(application, applyKey);
                                Method applyMethod = CallHelper.method(4152553523543253850L, updateKey);
                                try {
                                    applyMethod.invoke(this, applyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode != 0) {
                                    return;
                                }
                            }
                            boolean proceed;
                            // With a nonzero mode, the match check decides whether to follow; with
                            // mode 0 following is assumed.
                            if (mode != 0) {
                                Object[] matchArgs = CallHelper.args(matchHigh, (short) matchMid, matchLow, tracker,
                                        collected);
                                Method matchMethod = CallHelper.method(4153175056479372246L, updateKey);
                                try {
                                    proceed = (Boolean) matchMethod.invoke(this, matchArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } else {
                                proceed = true;
                            }
                            // Following invokes a method on this instance with a static field's
                            // value; a nonzero mode ends the callback after it.
                            if (proceed) {
                                Object[] followArgs = CallHelper.args(
                                        CallHelper.field(4152720642766892051L, updateKey).get(null), followKey);
                                Method followMethod = CallHelper.method(4152853895207519955L, updateKey);
                                try {
                                    followMethod.invoke(this, followArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                if (mode != 0) {
                                    return;
                                }
                            }
                            // Stays null unless the search below finds an item without its own
                            // info, so the show call can receive a null host.
                            ClientId2 itemHost = null;
                            Object[] hostArgs = CallHelper.args(hostHigh, (short) hostMid, hostLow);
                            Method hostMethod = CallHelper.method(4161236777590683291L, updateKey);
                            boolean searchHost;
                            try {
                                // The tracker's host check decides whether to search the
                                // collection; for SessionDetails info with a nonzero mode it is
                                // replaced by the details' own check.
                                searchHost = (Boolean) hostMethod.invoke(tracker, hostArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (mode != 0 && searchHost && info instanceof SessionDetails) {
                                SessionDetails details = (SessionDetails) info;
                                Object[] detailsArgs = CallHelper.args(detailsHigh, (short) detailsMid, detailsLow);
                                Method detailsMethod = CallHelper.method(4152626090571629231L, updateKey);
                                try {
                                    searchHost = (Boolean) detailsMethod.invoke(details, detailsArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            // The search walks the collection and stops at the first item whose
                            // info is null, taking that item's host. Items with info are skipped,
                            // and if none qualifies the host stays null.
                            if (searchHost) {
                                Object[] iteratorArgs = CallHelper.noArgs();
                                Method iteratorMethod = CallHelper.method(4137314059363142237L, updateKey);
                                Iterator iterator;
                                try {
                                    iterator = (Iterator) iteratorMethod.invoke(collected, iteratorArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                while (true) {
                                    Object[] hasNextArgs = CallHelper.noArgs();
                                    Method hasNextMethod = CallHelper.method(4134549599939322482L, updateKey);
                                    boolean hasNext;
                                    try {
                                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (!hasNext) {
                                        break;
                                    }
                                    Object[] nextArgs = CallHelper.noArgs();
                                    Method nextMethod = CallHelper.method(4135197113641438408L, updateKey);
                                    Object next;
                                    try {
                                        next = nextMethod.invoke(iterator, nextArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    Item item = (Item) next;
                                    // With mode 0 the callback ends on the first item fetched,
                                    // before any host is taken and without showing anything.
                                    if (mode == 0) {
                                        return;
                                    }
                                    Object[] itemInfoArgs = CallHelper.args(itemInfoKey);
                                    Method itemInfoMethod = CallHelper.method(4161086450493333098L, updateKey);
                                    SessionInfo itemInfo;
                                    try {
                                        itemInfo = (SessionInfo) itemInfoMethod.invoke(item, itemInfoArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (itemInfo != null) {
                                        continue;
                                    }
                                    Object[] itemHostArgs = CallHelper.args(itemHostKey);
                                    Method itemHostMethod = CallHelper.method(4152798246363681912L, updateKey);
                                    try {
                                        itemHost = (ClientId2) itemHostMethod.invoke(item, itemHostArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    break;
                                }
                            }
                            // The connection state depends on which static tracker matches. With a
                            // nonzero mode, tracker A gives the first state, tracker B the second
                            // and any other the third. With mode 0, tracker A gives the second
                            // state and any other the third.
                            ConnectionState connection;
                            ChangeTracker compared = (ChangeTracker) CallHelper.field(4154363778098932985L, updateKey)
                                    .get(null);
                            if (mode != 0 && tracker == compared) {
                                connection = (ConnectionState) CallHelper.field(4153291751054166042L, updateKey)
                                        .get(null);
                            } else {
                                if (mode != 0) {
                                    compared = (ChangeTracker) CallHelper.field(4152452828813932246L, updateKey)
                                            .get(null);
                                }
                                if (tracker == compared) {
                                    connection = (ConnectionState) CallHelper.field(4157098374661752377L, updateKey)
                                            .get(null);
                                } else {
                                    connection = (ConnectionState) CallHelper.field(4157726292621808400L, updateKey)
                                            .get(null);
                                }
                            }
                            // The action is a fixed static value, the same whichever branch chose
                            // the connection.
                            ActionResult action = (ActionResult) CallHelper.field(4157797013934612956L, updateKey)
                                    .get(null);
                            // Same method id and arguments as the host check above, so the tracker
                            // is queried again instead of reusing searchHost, which the details
                            // check may have changed.
                            Object[] messageCheckArgs = CallHelper.args(hostHigh, (short) hostMid, hostLow);
                            Method messageCheckMethod = CallHelper.method(4161236777590683291L, updateKey);
                            boolean withMessage;
                            try {
                                withMessage = (Boolean) messageCheckMethod.invoke(tracker, messageCheckArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // With a nonzero mode the value is turned around: true becomes false,
                            // and false becomes the enabled check's result. For example, a true
                            // host check shows no message.
                            if (mode != 0) {
                                if (withMessage) {
                                    withMessage = false;
                                } else {
                                    Object[] enabledArgs = CallHelper.args(enabledKey);
                                    Method enabledMethod = CallHelper.method(4160405539532626014L, updateKey);
                                    try {
                                        withMessage = (Boolean) enabledMethod.invoke(this, enabledArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                }
                            }
                            Tuple message;
                            if (withMessage) {
                                // The message text comes from a static formatter given a decoded
                                // format string, the message key and an empty argument array.
                                Object[] formatArgs = CallHelper.args(
                                        decodeString(-11665230 - -9984, -11665230 - -21889, (int) updateKey),
                                        messageKey, new Object[]{});
                                Method formatMethod = CallHelper.method(4130196817160689352L, updateKey);
                                String text;
                                try {
                                    text = (String) formatMethod.invoke(null, formatArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // The tuple's first slot is null and its second holds the text;
                                // when no message is wanted, null is passed instead.
                                message = new Tuple<>(null, text);
                            } else {
                                message = null;
                            }
                            // The show call gets everything chosen above: application, host
                            // (possibly null), action, key, connection and message.
                            Object[] showArgs = CallHelper.args(application, itemHost, action, showKey, connection,
                                    message);
                            Method showMethod = CallHelper.method(4153405305488024308L, updateKey);
                            try {
                                showMethod.invoke(this, showArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable t) {
                            throw sneak(t);
                        }
                    });
                    Method updateMethod = CallHelper.method(7990279680469576056L, key);
                    try {
                        updateMethod.invoke(null, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            }
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    @Nullable
    protected ChangeTracker resolve(ServiceProvider provider, boolean b, long rawCondition) {
        try {
            long hostKey = rawCondition ^ 0x3a5a4658d594L;
            long hostCheckKey = rawCondition ^ 0x2a9572322eb0L;
            long selfCheckKey = rawCondition ^ 0x4ac17bb2b81eL;
            long scheduleKey = rawCondition ^ 0x761f7c36e859L;
            // XOR with 0 leaves rawCondition unchanged, so the base class receives the caller's
            // value as is.
            long superKey = rawCondition ^ 0L;
            int flag = FlowGuard.primary();
            Object[] hostArgs = CallHelper.args(hostKey);
            Method hostMethod = CallHelper.method(-8742854812016871498L, rawCondition);
            ClientId2 providerHost;
            try {
                providerHost = (ClientId2) hostMethod.invoke(provider, hostArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] hostCheckArgs = CallHelper.args(hostCheckKey);
            Method hostCheckMethod = CallHelper.method(-8774780807934438862L, rawCondition);
            boolean accepted;
            try {
                // The host returned by the provider is asked to accept with its own key; the
                // answer decides whether the base class handles the call.
                accepted = (Boolean) hostCheckMethod.invoke(providerHost, hostCheckArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a nonzero flag, a rejected host goes straight to the base class and an accepted
            // one must also pass a check on this instance. With flag 0 a rejected host skips the
            // base class and leads to the notification below.
            if (flag != 0) {
                if (!accepted) {
                    return super.resolve(provider, b, superKey);
                }
                Object[] selfCheckArgs = CallHelper.args(selfCheckKey);
                Method selfCheckMethod = CallHelper.method(-8766261590081706059L, rawCondition);
                try {
                    accepted = (Boolean) selfCheckMethod.invoke(this, selfCheckArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if (!accepted) {
                // The scheduled callback defers a runnable on the application, which fetches a
                // target from this instance and notifies it with the provider's host, false and
                // the caller's boolean.
                Object[] scheduleArgs = CallHelper.args(scheduleKey,
                        CallHelper.field(-8774202079289255180L, rawCondition).get(this),
                        (AppCallback) application -> {
                    try {
                        long callbackKey = 80494410146476L;
                        Object[] laterArgs = CallHelper.args((Runnable) () -> {
                            try {
                                long runKey = 25305173371052L;
                                long targetKey = runKey ^ 0x61dde1a59e0eL;
                                long notifyKey = runKey ^ 0x10334183cab0L;
                                Object[] targetArgs = CallHelper.args(targetKey);
                                Method targetMethod = CallHelper.method(-6249442451816526049L, runKey);
                                Object target;
                                try {
                                    target = targetMethod.invoke(this, targetArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Object[] notifyArgs = CallHelper.args(notifyKey, providerHost, false, b);
                                Method notifyMethod = CallHelper.method(-6256740865936466131L, runKey);
                                try {
                                    notifyMethod.invoke(target, notifyArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw sneak(t);
                            }
                        });
                        Method laterMethod = CallHelper.method(2542474252713617547L, callbackKey);
                        try {
                            laterMethod.invoke(application, laterArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable t) {
                        throw sneak(t);
                    }
                });
                Method scheduleMethod = CallHelper.method(-8774336442718961248L, rawCondition);
                try {
                    scheduleMethod.invoke(null, scheduleArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The static tracker is returned at once; the notification runs later, after this
                // method has returned.
                return (ChangeTracker) CallHelper.field(-8769283358956984008L, rawCondition).get(null);
            }
            return super.resolve(provider, b, superKey);
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    protected final void setActive(int port, short state, int condition) {
        try {
            long key = (long) port << 32 | (long) state << 48 >>> 32 | (long) condition << 48 >>> 48;
            Object[] activeArgs = CallHelper.args(key ^ 0x3962694384a5L, false);
            Method activeMethod = CallHelper.method(843803026094907331L, key);
            try {
                activeMethod.invoke(this, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    protected final void activate(long key) {
        try {
            Object[] activeArgs = CallHelper.args(key ^ 0x325c60377a6dL, true);
            Method activeMethod = CallHelper.method(-757236545748098805L, key);
            try {
                activeMethod.invoke(this, activeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    /**
     * Waits 10 milliseconds for a value from a stored field and, if it is a live project, defers a
     * call to a listener with the project and the flag. Every Throwable is caught and ignored, so
     * a failure at any step just skips the notification.
     */
    private void notifyProject(long key, boolean b) {
        int flag = FlowGuard.primary();
        try {
            Object future = CallHelper.field(-8133619644077485104L, key).get(this);
            Object[] getArgs = CallHelper.args(10L, TimeUnit.MILLISECONDS);
            Method getMethod = CallHelper.method(-8133500955887726201L, key);
            Object value;
            try {
                value = getMethod.invoke(future, getArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Project project = (Project) value;
            // A null project ends the method here only with a nonzero flag.
            if (flag != 0 && project == null) {
                return;
            }
            if (!project.isDisposed()) {
                Application application = ApplicationManager.getApplication();
                // A negative key ends the method before anything is scheduled, even for a live
                // project.
                if (key < 0L) {
                    return;
                }
                if (flag != 0 && application == null) {
                    return;
                }
                // The runnable checks again that the project is not disposed, because it can be
                // disposed between scheduling and running; it runs with ModalityState.nonModal.
                Object[] laterArgs = CallHelper.args((Runnable) () -> {
                    try {
                        long listenerKey = 110906415020950L;
                        if (!project.isDisposed()) {
                            Object listener = CallHelper.field(8826499641385086668L, listenerKey).get(this);
                            Object[] listenerArgs = CallHelper.args(project, Boolean.valueOf(b));
                            Method acceptMethod = CallHelper.method(8858583065909075968L, listenerKey);
                            try {
                                acceptMethod.invoke(listener, listenerArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    } catch (Throwable t) {
                        throw sneak(t);
                    }
                }, ModalityState.nonModal());
                Method laterMethod = CallHelper.method(-8113604898855087028L, key);
                try {
                    laterMethod.invoke(application, laterArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    @NotNull
    public Deferred launchAsync(long rawCondition) {
        try {
            // XOR with 0 leaves rawCondition unchanged for the base call.
            long superKey = rawCondition ^ 0L;
            long mapKey = rawCondition ^ 0x6e87ecf8190aL;
            int mapHigh = (int) (mapKey >>> 32);
            int mapMid = (int) (mapKey << 32 >>> 48);
            int mapLow = (int) (mapKey << 48 >>> 48);
            int flag = FlowGuard.secondary();
            Deferred deferred = super.launchAsync(superKey);
            Object checked = CallHelper.field(-7303722692249303444L, rawCondition).get(this);
            Object[] checkArgs = CallHelper.noArgs();
            Method checkMethod = CallHelper.method(-7337993947348371822L, rawCondition);
            boolean keepOriginal;
            try {
                // A no-arg boolean check on a field decides whether the base task is kept
                // unmapped.
                keepOriginal = (Boolean) checkMethod.invoke(checked, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With flag 0 the result is refined: a true first check is replaced by a second check
            // on the same field, and a false one becomes true. For example, false stays mapped
            // only when flag is nonzero.
            if (flag == 0) {
                if (keepOriginal) {
                    Object checkedAgain = CallHelper.field(-7303722692249303444L, rawCondition).get(this);
                    Object[] secondArgs = CallHelper.noArgs();
                    Method secondMethod = CallHelper.method(-7300635953674742995L, rawCondition);
                    try {
                        keepOriginal = (Boolean) secondMethod.invoke(checkedAgain, secondArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } else {
                    keepOriginal = true;
                }
            }
            if (!keepOriginal) {
                // The map is made in GlobalScope with the base task, the map key's three parts and
                // the pass-through function.
                Object[] mapArgs = CallHelper.args(GlobalScope.INSTANCE, deferred, mapHigh, (short) mapMid, mapLow,
                        (Function<Object, Object>) value -> {
                    try {
                        long lookupKey = 31478427626978L;
                        int mode = FlowGuard.primary();
                        Object mapped = value;
                        // With mode 0 the value is returned without any side effect.
                        if (mode == 0) {
                            return mapped;
                        }
                        // For a LicensingFacade value, a project is fetched from a field and the
                        // listener is called later with the project and the facade.
                        // ModalityState.any lets it run even while a modal dialog is open.
                        if (mapped instanceof LicensingFacade) {
                            try {
                                // Failures in fetching the project or scheduling are caught and
                                // ignored, so the listener side effect never stops the value from
                                // passing through.
                                Object holder = CallHelper.field(3172690776662929608L, lookupKey).get(this);
                                Object[] projectArgs = CallHelper.noArgs();
                                Method projectMethod = CallHelper.method(3171707317612710994L, lookupKey);
                                Object projectValue;
                                try {
                                    projectValue = projectMethod.invoke(holder, projectArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                Project project = (Project) projectValue;
                                Application application = ApplicationManager.getApplication();
                                Object[] laterArgs = CallHelper.args((Runnable) () -> {
                                    try {
                                        long listenerKey = 88190772483032L;
                                        Object listener = CallHelper.field(-7912689868575934941L, listenerKey)
                                                .get(this);
                                        Object[] listenerArgs = CallHelper.args(project, (LicensingFacade) value);
                                        Method acceptMethod = CallHelper.method(-7872794939222931378L, listenerKey);
                                        try {
                                            acceptMethod.invoke(listener, listenerArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    } catch (Throwable t) {
                                        throw sneak(t);
                                    }
                                }, ModalityState.any());
                                Method laterMethod = CallHelper.method(3206160657957664596L, lookupKey);
                                try {
                                    laterMethod.invoke(application, laterArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // The original value is returned in every case; the function never changes
                        // what the task yields.
                        mapped = value;
                        return mapped;
                    } catch (Throwable t) {
                        throw sneak(t);
                    }
                });
                Method mapMethod = CallHelper.method(-7300695833805822255L, rawCondition);
                Deferred mappedDeferred;
                try {
                    mappedDeferred = (Deferred) mapMethod.invoke(null, mapArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A null mapped task is reported with code 5 only when rawCondition is positive;
                // the mapped task, null or not, is returned.
                if (rawCondition > 0L && mappedDeferred == null) {
                    Object[] errorArgs = CallHelper.args(5);
                    Method reportMethod = CallHelper.method(-7303970864435854939L, rawCondition);
                    try {
                        reportMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return mappedDeferred;
            }
            if (deferred != null) {
                return deferred;
            }
            // Reached only when the base task is kept and is null; it is reported with code 4 and
            // null is returned if the reporter returns normally.
            Object[] errorArgs = CallHelper.args(4);
            Method reportMethod = CallHelper.method(-7303970864435854939L, rawCondition);
            try {
                reportMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return deferred;
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    @Override
    protected void reset(int port, short state, int condition) {
        try {
            long key = (long) port << 32 | (long) state << 48 >>> 32 | (long) condition << 48 >>> 48;
            long clearKey = key ^ 0x7fe1d5f75680L;
            long disposeKey = key ^ 0x5ae085f1199cL;
            // XOR with 0 keeps the key, so the base reset receives the caller's own parts. For
            // example, 1, 2 and 3 come back out as 1, 2 and 3.
            long superKey = key ^ 0L;
            int superHigh = (int) (superKey >>> 32);
            int superMid = (int) (superKey << 32 >>> 48);
            int superLow = (int) (superKey << 48 >>> 48);
            int flag = FlowGuard.primary();
            try {
                // The boolean field is cleared before anything else, so it is already false if a
                // later step fails.
                CallHelper.field(-7662075514230873898L, key).setBoolean(this, false);
                Object holder = CallHelper.field(-7648491608293511187L, key).get(this);
                // The holder's method gets the clear key and null.
                Object[] clearArgs = CallHelper.args(clearKey, null);
                Method clearMethod = CallHelper.method(-7643677705298122370L, key);
                try {
                    clearMethod.invoke(holder, clearArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                SmartList list = new SmartList();
                EntryManager manager = (EntryManager) CallHelper.field(-7654482914338261973L, key).get(this);
                // With flag 0 the method returns here, before the disposal and before the base
                // reset runs.
                if (flag == 0) {
                    return;
                }
                // With a negative port nothing is added, and the dispose call below still runs,
                // with an empty list.
                if (port >= 0) {
                    // The manager is added only when present, then everything from another field's
                    // collection, so disposal handles the manager first.
                    if (manager != null) {
                        Object[] addArgs = CallHelper.args(manager);
                        Method addMethod = CallHelper.method(-7646083050703341336L, key);
                        try {
                            addMethod.invoke(list, addArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] addAllArgs = CallHelper.args(CallHelper.field(-7650155617532272424L, key).get(this));
                    Method addAllMethod = CallHelper.method(-7662127916687084359L, key);
                    try {
                        addAllMethod.invoke(list, addAllArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A static method gets the dispose key and the list of objects gathered above.
                Object[] disposeArgs = CallHelper.args(disposeKey, list);
                Method disposeMethod = CallHelper.method(-7669823372883974291L, key);
                try {
                    disposeMethod.invoke(null, disposeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Throwable e) {
                // On failure the base reset runs before the exception is rethrown, so together
                // with the call after the try it behaves like a finally block.
                super.reset(superHigh, (short) superMid, superLow);
                throw e;
            }
            super.reset(superHigh, (short) superMid, superLow);
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    /**
     * Always throws: IllegalStateException for codes 4 and 5, and IllegalArgumentException
     * otherwise, with a message from String.format. In the shown code only the constructor calls
     * it, with code 0.
     */
    private static void throwFormatted(int code) {
        try {
            long key = 102466363700551L;
            int flag = FlowGuard.primary();
            String format;
            // Codes 4 and 5 share one format string, and every other code uses the other.
            switch (code) {
                case 4:
                case 5:
                    format = decodeString(1328918730 - 1543, 1328918730 + 7894, (int) key);
                    break;
                default:
                    format = decodeString(1328918730 - 1544, -1328918730 - -10692, (int) key);
                    break;
            }
            // With a nonzero flag the array is sized for the slots filled below: 2 for codes 4 and
            // 5, and 3 otherwise. For example, code 1 gives 3. With flag 0 the size is the code
            // itself.
            int size = code;
            if (flag != 0) {
                switch (code) {
                    case 4:
                    case 5:
                        size = 2;
                        break;
                    default:
                        size = 3;
                        break;
                }
            }
            Object[] args = new Object[size];
            if (flag != 0) {
                // The first argument depends on the code, with separate strings for 1, 2 and 3, a
                // shared one for 4 and 5, and a default.
                switch (code) {
                    case 1:
                        args[0] = decodeString(1328918730 - 1541, -1328918730 - 4685, (int) key);
                        break;
                    case 2:
                        args[0] = decodeString(1328918730 - 1540, -1328918730 - 18732, (int) key);
                        break;
                    case 3:
                        args[0] = decodeString(1328918730 - 1539, -1328918730 - 9667, (int) key);
                        break;
                    case 4:
                    case 5:
                        args[0] = decodeString(1328918730 - 1538, 1328918730 + 17488, (int) key);
                        break;
                    default:
                        args[0] = decodeString(1328918730 - 1542, -1328918730 - 10744, (int) key);
                        break;
                }
            }
            // The second argument is shared by codes 4 and 5. The other codes get a different
            // string, replaced by the 4 and 5 string when flag is 0.
            switch (code) {
                case 4:
                case 5:
                    args[1] = decodeString(1328918730 - 1536, 1328918730 - 10164, (int) key);
                    break;
                default:
                    args[1] = decodeString(1328918730 - 1537, 1328918730 - 284, (int) key);
                    if (flag == 0) {
                        args[1] = decodeString(1328918730 - 1536, 1328918730 - 10164, (int) key);
                    }
                    break;
            }
            // Codes 4 and 5 fill no third slot, matching their two-slot array. Codes 1 and 2, code
            // 3 and the default each pick their own string.
            switch (code) {
                case 1:
                case 2:
                    args[2] = decodeString(1328918730 - 1534, -1328918730 - 4657, (int) key);
                    if (flag == 0) {
                        args[2] = decodeString(1328918730 - 1533, -1328918730 - -123, (int) key);
                    }
                    break;
                case 3:
                    args[2] = decodeString(1328918730 - 1533, -1328918730 - -123, (int) key);
                    break;
                case 4:
                case 5:
                    break;
                default:
                    args[2] = decodeString(1328918730 - 1535, 1328918730 + 13860, (int) key);
                    if (flag == 0) {
                        args[2] = decodeString(1328918730 - 1534, -1328918730 - 4657, (int) key);
                        args[2] = decodeString(1328918730 - 1533, -1328918730 - -123, (int) key);
                    }
                    break;
            }
            // The format is filled with the slots assigned above; a slot left unassigned is passed
            // as null.
            String message = String.format(format, args);
            RuntimeException error;
            switch (code) {
                case 4:
                case 5:
                    error = new IllegalStateException(message);
                    break;
                default:
                    error = new IllegalArgumentException(message);
                    break;
            }
            throw error;
        } catch (Throwable t) {
            throw sneak(t);
        }
    }

    /**
     * Maps an id and a key to one of the fourteen table entries and decodes it once, returning the
     * cached string on later calls. The decoding is keyed by the seed XORed with the key and by a
     * shift chosen from the entry's first char.
     */
    private static String decodeString(int id, int seed, int key) {
        // The index keeps 16 bits, but the arrays hold fourteen slots, so callers must pass an id
        // and key whose combination falls between 0 and 13, or the array access throws.
        int index = (id ^ key ^ 0x1f87) & 0xffff;
        if (decodedCache[index] == null) {
            char[] chars = strings[index].toCharArray();
            int shift;
            // The low byte of the first char picks the shift: values 0 to 254 have their own case
            // and 255 falls to the default.
            switch (chars[0] & 0xff) {
                case 0: shift = 201; break;
                case 1: shift = 126; break;
                case 2: shift = 220; break;
                case 3: shift = 251; break;
                case 4: shift = 187; break;
                case 5: shift = 37; break;
                case 6: shift = 243; break;
                case 7: shift = 225; break;
                case 8: shift = 211; break;
                case 9: shift = 149; break;
                case 10: shift = 210; break;
                case 11: shift = 163; break;
                case 12: shift = 108; break;
                case 13: shift = 116; break;
                case 14: shift = 117; break;
                case 15: shift = 195; break;
                case 16: shift = 65; break;
                case 17: shift = 183; break;
                case 18: shift = 190; break;
                case 19: shift = 76; break;
                case 20: shift = 215; break;
                case 21: shift = 14; break;
                case 22: shift = 236; break;
                case 23: shift = 111; break;
                case 24: shift = 112; break;
                case 25: shift = 143; break;
                case 26: shift = 16; break;
                case 27: shift = 162; break;
                case 28: shift = 114; break;
                case 29: shift = 249; break;
                case 30: shift = 169; break;
                case 31: shift = 212; break;
                case 32: shift = 175; break;
                case 33: shift = 8; break;
                case 34: shift = 167; break;
                case 35: shift = 10; break;
                case 36: shift = 170; break;
                case 37: shift = 140; break;
                case 38: shift = 77; break;
                case 39: shift = 42; break;
                case 40: shift = 93; break;
                case 41: shift = 48; break;
                case 42: shift = 177; break;
                case 43: shift = 41; break;
                case 44: shift = 191; break;
                case 45: shift = 164; break;
                case 46: shift = 84; break;
                case 47: shift = 26; break;
                case 48: shift = 124; break;
                case 49: shift = 36; break;
                case 50: shift = 32; break;
                case 51: shift = 223; break;
                case 52: shift = 105; break;
                case 53: shift = 33; break;
                case 54: shift = 34; break;
                case 55: shift = 97; break;
                case 56: shift = 253; break;
                case 57: shift = 70; break;
                case 58: shift = 98; break;
                case 59: shift = 74; break;
                case 60: shift = 239; break;
                case 61: shift = 184; break;
                case 62: shift = 219; break;
                case 63: shift = 203; break;
                case 64: shift = 49; break;
                case 65: shift = 21; break;
                case 66: shift = 218; break;
                case 67: shift = 121; break;
                case 68: shift = 61; break;
                case 69: shift = 142; break;
                case 70: shift = 73; break;
                case 71: shift = 231; break;
                case 72: shift = 237; break;
                case 73: shift = 0; break;
                case 74: shift = 157; break;
                case 75: shift = 60; break;
                case 76: shift = 221; break;
                case 77: shift = 20; break;
                case 78: shift = 68; break;
                case 79: shift = 53; break;
                case 80: shift = 207; break;
                case 81: shift = 30; break;
                case 82: shift = 246; break;
                case 83: shift = 198; break;
                case 84: shift = 128; break;
                case 85: shift = 174; break;
                case 86: shift = 199; break;
                case 87: shift = 107; break;
                case 88: shift = 228; break;
                case 89: shift = 123; break;
                case 90: shift = 193; break;
                case 91: shift = 250; break;
                case 92: shift = 233; break;
                case 93: shift = 171; break;
                case 94: shift = 11; break;
                case 95: shift = 4; break;
                case 96: shift = 240; break;
                case 97: shift = 158; break;
                case 98: shift = 28; break;
                case 99: shift = 44; break;
                case 100: shift = 196; break;
                case 101: shift = 134; break;
                case 102: shift = 81; break;
                case 103: shift = 96; break;
                case 104: shift = 45; break;
                case 105: shift = 247; break;
                case 106: shift = 152; break;
                case 107: shift = 125; break;
                case 108: shift = 178; break;
                case 109: shift = 204; break;
                case 110: shift = 213; break;
                case 111: shift = 24; break;
                case 112: shift = 95; break;
                case 113: shift = 181; break;
                case 114: shift = 179; break;
                case 115: shift = 248; break;
                case 116: shift = 101; break;
                case 117: shift = 3; break;
                case 118: shift = 154; break;
                case 119: shift = 27; break;
                case 120: shift = 173; break;
                case 121: shift = 255; break;
                case 122: shift = 200; break;
                case 123: shift = 89; break;
                case 124: shift = 90; break;
                case 125: shift = 102; break;
                case 126: shift = 91; break;
                case 127: shift = 86; break;
                case 128: shift = 6; break;
                case 129: shift = 127; break;
                case 130: shift = 234; break;
                case 131: shift = 189; break;
                case 132: shift = 238; break;
                case 133: shift = 75; break;
                case 134: shift = 31; break;
                case 135: shift = 83; break;
                case 136: shift = 242; break;
                case 137: shift = 56; break;
                case 138: shift = 136; break;
                case 139: shift = 80; break;
                case 140: shift = 168; break;
                case 141: shift = 241; break;
                case 142: shift = 69; break;
                case 143: shift = 172; break;
                case 144: shift = 244; break;
                case 145: shift = 106; break;
                case 146: shift = 7; break;
                case 147: shift = 150; break;
                case 148: shift = 43; break;
                case 149: shift = 67; break;
                case 150: shift = 214; break;
                case 151: shift = 64; break;
                case 152: shift = 208; break;
                case 153: shift = 72; break;
                case 154: shift = 52; break;
                case 155: shift = 9; break;
                case 156: shift = 141; break;
                case 157: shift = 132; break;
                case 158: shift = 160; break;
                case 159: shift = 159; break;
                case 160: shift = 13; break;
                case 161: shift = 115; break;
                case 162: shift = 15; break;
                case 163: shift = 85; break;
                case 164: shift = 185; break;
                case 165: shift = 137; break;
                case 166: shift = 113; break;
                case 167: shift = 103; break;
                case 168: shift = 2; break;
                case 169: shift = 12; break;
                case 170: shift = 109; break;
                case 171: shift = 29; break;
                case 172: shift = 62; break;
                case 173: shift = 17; break;
                case 174: shift = 146; break;
                case 175: shift = 245; break;
                case 176: shift = 100; break;
                case 177: shift = 235; break;
                case 178: shift = 129; break;
                case 179: shift = 131; break;
                case 180: shift = 252; break;
                case 181: shift = 155; break;
                case 182: shift = 1; break;
                case 183: shift = 50; break;
                case 184: shift = 182; break;
                case 185: shift = 39; break;
                case 186: shift = 138; break;
                case 187: shift = 139; break;
                case 188: shift = 130; break;
                case 189: shift = 110; break;
                case 190: shift = 151; break;
                case 191: shift = 209; break;
                case 192: shift = 94; break;
                case 193: shift = 23; break;
                case 194: shift = 176; break;
                case 195: shift = 161; break;
                case 196: shift = 205; break;
                case 197: shift = 148; break;
                case 198: shift = 229; break;
                case 199: shift = 217; break;
                case 200: shift = 35; break;
                case 201: shift = 71; break;
                case 202: shift = 216; break;
                case 203: shift = 63; break;
                case 204: shift = 188; break;
                case 205: shift = 59; break;
                case 206: shift = 226; break;
                case 207: shift = 180; break;
                case 208: shift = 206; break;
                case 209: shift = 99; break;
                case 210: shift = 78; break;
                case 211: shift = 254; break;
                case 212: shift = 166; break;
                case 213: shift = 66; break;
                case 214: shift = 122; break;
                case 215: shift = 47; break;
                case 216: shift = 119; break;
                case 217: shift = 88; break;
                case 218: shift = 192; break;
                case 219: shift = 55; break;
                case 220: shift = 18; break;
                case 221: shift = 230; break;
                case 222: shift = 147; break;
                case 223: shift = 144; break;
                case 224: shift = 194; break;
                case 225: shift = 5; break;
                case 226: shift = 38; break;
                case 227: shift = 54; break;
                case 228: shift = 118; break;
                case 229: shift = 79; break;
                case 230: shift = 232; break;
                case 231: shift = 40; break;
                case 232: shift = 133; break;
                case 233: shift = 135; break;
                case 234: shift = 57; break;
                case 235: shift = 120; break;
                case 236: shift = 87; break;
                case 237: shift = 145; break;
                case 238: shift = 58; break;
                case 239: shift = 156; break;
                case 240: shift = 186; break;
                case 241: shift = 227; break;
                case 242: shift = 222; break;
                case 243: shift = 19; break;
                case 244: shift = 51; break;
                case 245: shift = 224; break;
                case 246: shift = 92; break;
                case 247: shift = 82; break;
                case 248: shift = 25; break;
                case 249: shift = 165; break;
                case 250: shift = 202; break;
                case 251: shift = 197; break;
                case 252: shift = 46; break;
                case 253: shift = 104; break;
                case 254: shift = 153; break;
                default: shift = 22; break;
            }
            // Two starting keys come from the low and the second byte of seed ^ key, each minus
            // the shift and wrapped into 0 to 255. For example, low byte 16 with shift 20 gives 16
            // - 20 + 256 = 252.
            int mix = seed ^ key;
            int evenKey = (mix & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mix & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each char, its key is rotated right
            // by 3 within 8 bits and XORed with the char just produced, so each char depends on
            // the earlier ones of the same parity. For example, key 1 rotates to 32.
            for (int i = 0; i < chars.length; i++) {
                if (i % 2 == 0) {
                    chars[i] = (char) (chars[i] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (chars[i] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded string is interned and cached, so later calls with the same index return
            // the same instance without decoding again.
            decodedCache[index] = new String(chars).intern();
        }
        return decodedCache[index];
    }

    /**
     * The unchecked cast to T lets a checked Throwable be thrown without a throws clause; the JVM
     * does not check the cast, so the original object is thrown unchanged. The RuntimeException
     * return type exists only so callers can write throw sneak(t); the method never returns
     * normally.
     */
    private static <T extends Throwable> RuntimeException sneak(Throwable rawIssue) throws T {
        throw (T) rawIssue;
    }
}
