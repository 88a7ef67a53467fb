/*
 * Implements the ActionController actions and several private license helpers by resolving fields
 * and methods through ReflectionHelper from a numeric id plus a 64-bit key, then calling them with
 * invokeOn. Most of these methods derive per-call keys by XOR with constants no wider than 48
 * bits, and often split the result into a high 16-bit short and a low 48-bit long before passing
 * it on. In onStateChange, updateLicense, openBrowser and several callbacks, whether
 * ProjectContext.settings() is null chooses between branches. Messages come from a 12-entry table
 * that the static initializer builds and decodeString4 decodes on demand, and throwables go up
 * unchanged through rethrow.
 */
package com.intellij.ide.about;

import com.intellij.account.agreement.AgreementStore;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.license.ActionRequest;
import com.intellij.ide.license.AgreementSettings;
import com.intellij.ide.license.LicenseHandle;
import com.intellij.ide.license.asset.ReflectionHelper;
import com.intellij.ide.bootstrap.ApplicationTarget;
import com.intellij.ide.bootstrap.ComponentContext;
import com.intellij.ide.bootstrap.ComponentHolder;
import com.intellij.ide.bootstrap.ConfigHolder;
import com.intellij.ide.consent.RemoteService;
import com.intellij.ide.statistics.eventlog.ActionInfo;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class PluginLicenseManager extends ReflectiveRegistry implements ActionController {
    /**
     * Assigned as the last step of the static initializer, after the string table has been filled,
     * so it is null while the table is still being built.
     */
    private static final Logger LOG;
    @NotNull
    private final AgreementSettings descriptor;
    /**
     * Raw map taken from the constructor argument and stored as given; this code does not copy it,
     * so later changes made by the caller stay visible through this field.
     */
    private final Map<ActionRequest, Handler> handlersByKey;
    private final ApplicationTarget licenseState;
    private final RemoteService pluginStore;
    /**
     * Taken from AppExecutorUtil.getAppExecutorService() in the constructor, so it is the
     * application-wide pool and is not created or shut down by this object.
     */
    private final Executor appExecutor;
    /**
     * Filled by the static initializer in the order its chunks are decoded; decodeString4 reads
     * these entries by index.
     */
    private static final String[] encodedStrings;
    /**
     * Lazily filled cache with the same length as encodedStrings; a null slot means that entry has
     * not been decoded yet.
     */
    private static final String[] decodedStrings;

    // Decodes the encrypted string table
    static {
        // The table has exactly 12 slots and count moves forward once per decoded chunk, so the
        // data must hold at most 12 chunks or the store into decoded runs past the end.
        final String[] decoded = new String[12];
        int count = 0;
        String blob = "";
        // blobLength is fixed each time a segment is chosen, and every check that decides whether
        // another chunk follows compares against it.
        int blobLength = ""
                .length();
        // The first chunk length is the char value of '+', which is 43; each later length is read
        // as a char from the data itself, just before its chunk.
        char chunkLength = '+';
        // Starting at -1 lets the increment below land on index 0 for the first chunk.
        int position = -1;
        outer:
        while (true) {
            // The first segment is decoded with key 7; the second segment switches to key 74
            // further down, and continue outer resets the key to 7 for each further chunk of the
            // first segment.
            int key = 7;
            position++;
            // substring throws if position + chunkLength passes the end of the data, so the
            // lengths stored in the data must always stay within it.
            String chunk = blob.substring(position, position + chunkLength);
            // A phase of -1 marks the first segment and 0 the second; the value decides what
            // happens once a chunk has been stored.
            int phase = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                int index = 0;
                // A do-while runs once before testing, so a chunk of length zero would fail on
                // chars[0]; every chunk must therefore have at least one character.
                do {
                    int mask;
                    // The mask cycles through seven values by index % 7, and each char is XORed
                    // with key ^ mask; for example index 8 gives 8 % 7 = 1, mask 117, and with key
                    // 7 the char is XORed with 7 ^ 117 = 114.
                    switch (index % 7) {
                        case 0:
                            mask = 125;
                            break;
                        case 1:
                            mask = 117;
                            break;
                        case 2:
                            mask = 22;
                            break;
                        case 3:
                            mask = 110;
                            break;
                        case 4:
                            mask = 87;
                            break;
                        case 5:
                            mask = 28;
                            break;
                        default:
                            mask = 111;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interning makes equal decoded strings share one instance, so later identity
                // comparisons on them behave like equals.
                final String value = new String(chars).intern();
                decoded[count++] = value;
                // In the second segment, running past its end finishes decoding for good;
                // otherwise the next length char is read and the inner loop decodes the following
                // chunk with the same key.
                if (phase == 0) {
                    if ((position += chunkLength) < blobLength) {
                        chunkLength = blob.charAt(position);
                    } else {
                        break outer;
                    }
                } else {
                    // In the first segment, if more data remains, the next length is read and
                    // continue outer starts a fresh chunk with key 7 again.
                    if ((position += chunkLength) < blobLength) {
                        chunkLength = blob.charAt(position);
                        continue outer;
                    }
                    // Once the first segment is used up, decoding moves to the second segment with
                    // a chunk length of 16 and restarts at position -1, then falls through to the
                    // key change below.
                    blob = "";
                    blobLength = ""
                            .length();
                    chunkLength = '\u0010';
                    position = -1;
                }
                // Reached only on the switch to the second segment or after a second-segment chunk
                // that has more data after it; the phase becomes 0 so the end of this segment ends
                // the outer loop.
                key = 74;
                position++;
                chunk = blob.substring(position, position + chunkLength);
                phase = 0;
            }
        }
        // The decoded chunks become the raw table, and the cache is created empty with the same 12
        // slots, so decodeString4 can index both with one value.
        encodedStrings = decoded;
        decodedStrings = new String[12];
        LOG = Logger.getInstance(PluginLicenseManager.class);
    }

    /**
     * The throws clause covers the reflective field read inside the super call, which has to run
     * before the try block can start.
     */
    PluginLicenseManager(@NotNull final AgreementSettings descriptor, @NotNull final long arg0, @NotNull final RemoteService pluginStore, @NotNull final ApplicationTarget licenseState, @NotNull final Map handlersByKey) throws IllegalAccessException {
        // The superclass gets the high 16 bits of arg0 ^ 0x43d4608af28bL as a short and the low 48
        // bits as a long; because the constant fits in 48 bits, the short equals the high 16 bits
        // of arg0 itself. For example 0x0001000000000005L splits into short 1 and long 5.
        super((short) ((arg0 ^ 0x43d4608af28bL) >>> 48), (arg0 ^ 0x43d4608af28bL) << 16 >>> 16, (ComponentContext) ReflectionHelper.lookupField(-3282979747618507831L, arg0).get(null));
        this.appExecutor = AppExecutorUtil.getAppExecutorService();
        // The XOR constants here also fit in 48 bits, so every derived key keeps the top 16 bits
        // of arg0, and short1 equals (short) (arg0 >>> 48).
        final long n = (arg0 ^ 0x53811c24849fL);
        final long n2 = (arg0 ^ 0x786c58b9d687L);
        final short short1 = (short) (n2 >>> 48);
        final long n3 = n2 << 16 >>> 16;
        // All four fields are assigned before the two reflective calls on this, so any of those
        // calls that reads them sees the constructor arguments instead of null.
        this.descriptor = descriptor;
        this.handlersByKey = handlersByKey;
        this.licenseState = licenseState;
        this.pluginStore = pluginStore;
        try {
            // The first call gets one packed long; the second gets the same key split into a short
            // and a 48-bit long, which matches the signature that key pair is used with elsewhere.
            invokeOn(this, ReflectionHelper.packArgs(n), ReflectionHelper.lookupMethod(-3207904997919215244L, arg0));
            invokeOn(this, ReflectionHelper.packArgs(short1, n3), ReflectionHelper.lookupMethod(-3207739786031460893L, arg0));
        }
        catch (Throwable t) {
            // rethrow passes the original throwable up, so a failure in either call reaches the
            // caller of the constructor with its own type, not wrapped.
            throw rethrow(t);
        }
    }

    /**
     * Reads an object from an instance field and calls a method on it with a derived key and a
     * null second argument; its effect lies entirely in that reflected method.
     */
    @Override
    public void reload(final long arg0) {
        try {
            // The derived key is what the reflected method receives, while arg0 itself only
            // selects the field and the method.
            final long n = (arg0 ^ 0x478d59f23dd7L);
            final Object target = ReflectionHelper.lookupField(-8267598519160320555L, arg0).get(this);
            invokeOn(target, ReflectionHelper.packArgs(n, null), ReflectionHelper.lookupMethod(-8292091316520024216L, arg0));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Calls a static reflected method (the target is null) with four boxed arguments: a value read
     * from an instance field, Boolean true, a derived key and null.
     */
    @Override
    public void validate(final long arg0) {
        try {
            invokeOn(null, ReflectionHelper.packArgs(ReflectionHelper.lookupField(4388422590582750320L, arg0).get(this), true, arg0 ^ 0x2f7788c4c7f3L, null),
                    ReflectionHelper.lookupMethod(4415690896702396695L, arg0));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds one 64-bit key from its two halves and then asks the current application-target
     * object to act on a derived key; when settings() is null it first checks whether that object
     * allows it and may refresh it through another field.
     */
    @Override
    public void onStateChange(final short shortKey, final long intKey1) {
        try {
            // Joins shortKey as the high 16 bits with the low 48 bits of intKey; the top 16 bits
            // of intKey are dropped. For example shortKey 2 and intKey 0xFFFF000000000009L give
            // 0x0002000000000009L.
            final long arg2 = (long) shortKey << 48 | intKey1 << 16 >>> 16;
            final long n = (arg2 ^ 0x18b24e08fcf4L);
            final long n2 = (arg2 ^ 0x7efa192cc95dL);
            final long n3 = (arg2 ^ 0x7305d6d14b7aL);
            final short short1 = (short) (n3 >>> 48);
            final long n4 = n3 << 16 >>> 16;
            // Only whether this array is null matters here; its contents are never read.
            final AgreementSettings[] f = ProjectContext.settings();
            ApplicationTarget licenseState = (ApplicationTarget) ReflectionHelper.lookupField(7040099391313717772L, arg2).get(this);
            if (f == null) {
                // The reflected method must return a Boolean; a false result ends the call before
                // anything else runs, and a null result would fail on unboxing.
                if (!(Boolean) invokeOn(licenseState, ReflectionHelper.packArgs(n), ReflectionHelper.lookupMethod(7040440726531155283L, arg2))) {
                    return;
                }
                invokeOn(ReflectionHelper.lookupField(7039304848002490662L, arg2).get(this), ReflectionHelper.packArgs(n2), ReflectionHelper.lookupMethod(6925583736605767123L, arg2));
                // The field is read again after the call on the other object, so the final call
                // below uses whatever value the field holds now and not the value read before.
                licenseState = (ApplicationTarget) ReflectionHelper.lookupField(7040099391313717772L, arg2).get(this);
            }
            // short1 and n4 are the high and low parts of arg2 ^ 0x7305d6d14b7aL, the usual
            // short-plus-48-bit form of a key.
            invokeOn(licenseState, ReflectionHelper.packArgs(short1, n4), ReflectionHelper.lookupMethod(7041199781674892705L, arg2));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Hands a task to an object read from an instance field; the task finds a URL through a static
     * reflected method and opens it in the browser, so the page opens only when and where that
     * object runs the task.
     */
    @Override
    public void openPurchasePage(final long arg0) {
        try {
            // The Runnable cast fixes the lambda's target type so it can be packed as a plain
            // argument for the reflected call.
            invokeOn(ReflectionHelper.lookupField(-1894802180958600181L, arg0).get(this), ReflectionHelper.packArgs((Runnable) () -> {
                try {
                    // The task uses its own constant key instead of arg0; that constant is below
                    // 2^48 and the XOR constant fits in 48 bits, so j is 0 and k holds the whole
                    // XOR result.
                    final long i = (71846080627387L ^ 0x3d6919fa2825L);
                    final short j = (short) (i >>> 48);
                    final long k = i << 16 >>> 16;
                    try {
                        final String instantPlanUrlTemplate = (String) invokeOn(null, ReflectionHelper.packArgs(j, k), ReflectionHelper.lookupMethod(4621229541324600037L, 71846080627387L));
                        // BrowserUtil.browse asks the platform to open the URL in the system
                        // browser; any Exception from finding or opening it is logged at error
                        // level through a Logger read from a static field, instead of escaping the
                        // task.
                        BrowserUtil.browse(instantPlanUrlTemplate);
                    }
                    catch (Exception ex) {
                        ((Logger) ReflectionHelper.lookupField(4721947765553237713L, 71846080627387L).get(null)).error(ex);
                    }
                }
                catch (Throwable t) {
                    // Throwables that are not Exceptions, and failures while reading the logger
                    // field, are rethrown unchanged from inside the task, on whatever thread runs
                    // it.
                    throw rethrow(t);
                }
            }), ReflectionHelper.lookupMethod(-1996975836823532131L, arg0));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Fetches an action request from an instance field and, when arg0 is positive, asks another
     * field's object whether that request is accepted; a true answer returns quietly, and any
     * other outcome throws IllegalStateException.
     */
    private void checkLicense(final long arg0) {
        try {
            final long n = (arg0 ^ 0x5b1bf80a532bL);
            final ActionRequest actionRequest = (ActionRequest) invokeOn(ReflectionHelper.lookupField(6332941973310839900L, arg0).get(this), ReflectionHelper.packArgs(n),
                    ReflectionHelper.lookupMethod(6249564419195132917L, arg0));
            Object result = actionRequest;
            // Only a positive arg0 takes this path: there a null request returns at once, and
            // otherwise the request is replaced by the Boolean that the second reflected call
            // returns.
            if (arg0 > 0L) {
                if (result == null) {
                    return;
                }
                result = invokeOn(ReflectionHelper.lookupField(6332978973021400147L, arg0).get(this), ReflectionHelper.packArgs(actionRequest),
                        ReflectionHelper.lookupMethod(6259424655790181608L, arg0));
            }
            // The value is unboxed as a Boolean, so true returns and false goes on to the
            // exception below.
            if ((Boolean) result) {
                return;
            }
            // The message comes from the string table; decodeString4 gets the low 32 bits of arg0
            // as its key, and only the low 16 bits of that affect which entry is picked.
            throw new IllegalStateException(decodeString4(318106890 - 471, 318106890 - 24108, (int) arg0));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rebuilds a key from its two halves, then in one pass stores several derived values on this,
     * registers a handler factory and two listeners, and picks and stores a current request. When
     * settings() is null it also configures a handler, subscribes a holder callback and ends with
     * a static call on a field value.
     */
    private void updateLicense(final short shortKey, final long intKey) {
        try {
            // Same joining as in onStateChange: the high 16 bits come from shortKey and the low 48
            // from intKey. Since every XOR constant below fits in 48 bits, each derived short half
            // equals shortKey.
            final long arg0 = (long) shortKey << 48 | intKey << 16 >>> 16;
            final long n = (arg0 ^ 0x1cb46ccded3aL);
            final short short0 = (short) (n >>> 48);
            final long low0 = n << 16 >>> 16;
            // arg2a and low2 are the key halves for the store method on this that is called
            // several times below; each of those calls passes a static key object and a value
            // between them.
            final long n2 = (arg0 ^ 0xe243a5ac9d7L);
            final short arg2a = (short) (n2 >>> 48);
            final long low2 = n2 << 16 >>> 16;
            final long n3 = (arg0 ^ 0x19366c0e3defL);
            final short short2a = (short) (n3 >>> 48);
            final long low3 = n3 << 16 >>> 16;
            final long n4 = (arg0 ^ 0x14b22ce1bdfaL);
            final long arg2 = (arg0 ^ 0x70f6bc970133L);
            final long n5 = (arg0 ^ 0x1a8ab67808b4L);
            final long n6 = (arg0 ^ 0x4bceca20b876L);
            final long n7 = (arg0 ^ 0x10b968025513L);
            final short short1 = (short) (n7 >>> 48);
            final long n8 = n7 << 16 >>> 16;
            final long n9 = (arg0 ^ 0x7d01965d8e5eL);
            final short short1a = (short) (n9 >>> 48);
            final long n10 = n9 << 16 >>> 16;
            final long n11 = (arg0 ^ 0x1d278a1ecd75L);
            final long n17 = (arg0 ^ 0x5d356cd04476L);
            // Uses the same constant as n2, so short12 and low12 equal arg2a and low2.
            final long n12 = (arg0 ^ 0xe243a5ac9d7L);
            final short short12 = (short) (n12 >>> 48);
            final long low12 = n12 << 16 >>> 16;
            // Uses the same constant as n6, so n13 equals n6.
            final long n13 = (arg0 ^ 0x4bceca20b876L);
            final long n14 = (arg0 ^ 0x72adea7603b3L);
            // Read once here; the lambdas below read settings() again whenever they run, so their
            // branch can differ from this one.
            final AgreementSettings[] f = ProjectContext.settings();

            // The first stored value is read from a field object with a short-plus-long key,
            // passed through a static converter, and stored under key1; the second pair below
            // repeats this with a different getter and key2.
            final Object key1 = ReflectionHelper.lookupField(289259335819666636L, arg0).get(null);
            final Object source1 = invokeOn(ReflectionHelper.lookupField(430337480498791790L, arg0).get(this), ReflectionHelper.packArgs(short0, low0),
                    ReflectionHelper.lookupMethod(311514995233397237L, arg0));
            final Object value1 = invokeOn(null, ReflectionHelper.packArgs(source1), ReflectionHelper.lookupMethod(321049530135413685L, arg0));
            invokeOn(this, ReflectionHelper.packArgs(arg2a, key1, value1, low2), ReflectionHelper.lookupMethod(357133591019978490L, arg0));

            final Object key2 = ReflectionHelper.lookupField(321417465416433549L, arg0).get(null);
            final Object source2 = invokeOn(ReflectionHelper.lookupField(430337480498791790L, arg0).get(this), ReflectionHelper.packArgs(short2a, low3),
                    ReflectionHelper.lookupMethod(339136559587088487L, arg0));
            final Object value2 = invokeOn(null, ReflectionHelper.packArgs(source2), ReflectionHelper.lookupMethod(321049530135413685L, arg0));
            invokeOn(this, ReflectionHelper.packArgs(arg2a, key2, value2, low2), ReflectionHelper.lookupMethod(357133591019978490L, arg0));

            // Registers a Function from request to Handler with a derived key and two static
            // values; each time it runs it asks a field's object for the handler and, when
            // settings() is null and the handler is a ConfigurablePluginHandler, calls one more
            // method on it first.
            invokeOn(this, ReflectionHelper.packArgs(ReflectionHelper.lookupField(431117239341723487L, arg0).get(null),
                    ReflectionHelper.lookupField(431175895949571763L, arg0).get(null), n4,
                    (Function<ActionRequest, Handler>) actionRequest -> {
                        try {
                            // Inside the lambda the key is a constant and not the enclosing arg0,
                            // so the lookups here do not depend on the arguments updateLicense was
                            // called with.
                            final long key = 84110784163186L;
                            final long keyUpdate = key ^ 0x45df9fd63e34L;
                            final AgreementSettings[] flags = ProjectContext.settings();
                            final Handler handler = (Handler) invokeOn(ReflectionHelper.lookupField(7946621363577837048L, key).get(this),
                                    ReflectionHelper.packArgs(actionRequest), ReflectionHelper.lookupMethod(7828826945968127007L, key));
                            // With non-null settings the handler is returned as found, with no
                            // extra call.
                            if (flags != null) {
                                return handler;
                            }
                            // instanceof is false for null, so a null handler is returned without
                            // the configuring call.
                            if (handler instanceof ConfigurablePluginHandler) {
                                invokeOn(handler, ReflectionHelper.packArgs(keyUpdate), ReflectionHelper.lookupMethod(7948401909279702540L, key));
                            }
                            return handler;
                        }
                        catch (Throwable t) {
                            throw rethrow(t);
                        }
                    }), ReflectionHelper.lookupMethod(294914060390748487L, arg0));

            // This request decides below whether the two listeners are registered at all.
            final ActionRequest actionRequest2 = (ActionRequest) invokeOn(ReflectionHelper.lookupField(430950037460602436L, arg0).get(this),
                    ReflectionHelper.packArgs(arg2), ReflectionHelper.lookupMethod(334043001356978669L, arg0));
            Object source;
            // The labeled block lets two paths share the code after it: one breaks out early with
            // source already set to settings(), and the other falls to the final lookup at the end
            // of the block.
            resolved: {
                boolean markMissing = true;
                // Listeners are registered when settings() is non-null or a request was found;
                // when both are null the block goes straight to the store of true and the final
                // lookup.
                if (f != null || actionRequest2 != null) {
                    Object selected = actionRequest2;
                    // With null settings the request is first mapped to a handler through a
                    // field's object; with non-null settings the request itself is what gets cast
                    // below.
                    if (f == null) {
                        selected = invokeOn(ReflectionHelper.lookupField(431053912077254219L, arg0).get(this), ReflectionHelper.packArgs(actionRequest2),
                                ReflectionHelper.lookupMethod(510859051829155756L, arg0));
                    }
                    // The cast requires a ConfigurablePluginHandler; any other non-null type
                    // throws ClassCastException before any listener is registered.
                    final ConfigurablePluginHandler handler = (ConfigurablePluginHandler) selected;
                    // The first listener gets a pair of product entry and agreement store and
                    // reports to this whether something is present, together with a static context
                    // object.
                    invokeOn(handler, ReflectionHelper.packArgs(ReflectionHelper.lookupField(321244414006190729L, arg0).get(null), n5,
                            ReflectionHelper.lookupField(324238767478504330L, arg0).get(null), (Consumer<Pair>) pair -> {
                                try {
                                    // Fixed keys again: keyCheck is passed to the first check,
                                    // keyValue is split into the short-plus-long pair for the
                                    // value lookup, and keyNotify is split for the report to this.
                                    final long key = 117980323037372L;
                                    final long keyCheck = key ^ 0x3b2b03b15360L;
                                    final long keyValue = key ^ 0x1d99fe158535L;
                                    final short shortValue = (short) (keyValue >>> 48);
                                    final long lowValue = keyValue << 16 >>> 16;
                                    final long keyNotify = key ^ 0x522ffcf30faaL;
                                    final short shortNotify = (short) (keyNotify >>> 48);
                                    final long lowNotify = keyNotify << 16 >>> 16;
                                    final AgreementSettings[] flags = ProjectContext.settings();
                                    // The pair's members are cast to ProductEntry and
                                    // AgreementStore, so a pair holding other types throws
                                    // ClassCastException here.
                                    final ProductEntry first = (ProductEntry) pair.first;
                                    final AgreementStore second = (AgreementStore) pair.second;
                                    final ProjectContext context = (ProjectContext) ReflectionHelper.lookupField(-4461508691357804983L, key).get(null);
                                    final boolean present;
                                    // When settings() is null and the entry's check returns true,
                                    // presence depends only on the store: present is true just
                                    // when second is non-null.
                                    if (flags == null && (Boolean) invokeOn(first, ReflectionHelper.packArgs(keyCheck), ReflectionHelper.lookupMethod(-4464698919073075699L, key))) {
                                        present = second != null;
                                    } else {
                                        // Otherwise, with null settings the value is looked up
                                        // from the entry; with non-null settings the entry itself
                                        // counts, so present becomes first != null || second !=
                                        // null.
                                        Object value = first;
                                        if (flags == null) {
                                            value = invokeOn(first, ReflectionHelper.packArgs(shortValue, lowValue), ReflectionHelper.lookupMethod(-4465085241500743802L, key));
                                        }
                                        present = value != null || second != null;
                                    }
                                    // Present is boxed with Boolean.valueOf before it is packed
                                    // for the reflected call.
                                    invokeOn(this, ReflectionHelper.packArgs(shortNotify, context, Boolean.valueOf(present), lowNotify),
                                            ReflectionHelper.lookupMethod(-4428842663152502649L, key));
                                }
                                catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }), ReflectionHelper.lookupMethod(296436271656692425L, arg0));
                    // The second listener forwards each ActionInfo to a method on this with a
                    // static key object and a split constant key.
                    invokeOn(handler, ReflectionHelper.packArgs(ReflectionHelper.lookupField(318361332469615775L, arg0).get(null), n6,
                            (Consumer<ActionInfo>) info -> {
                                try {
                                    final long key = 80309362323759L;
                                    final long keyNotify = key ^ 0x7068e8cebe39L;
                                    invokeOn(this, ReflectionHelper.packArgs((short) (int) (keyNotify >>> 48),
                                            ReflectionHelper.lookupField(8324188941519829873L, key).get(null), info, keyNotify << 16 >>> 16),
                                            ReflectionHelper.lookupMethod(8294141049233639700L, key));
                                }
                                catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            }), ReflectionHelper.lookupMethod(318310354290666021L, arg0));
                    // When shortKey is negative the block ends here with source equal to
                    // settings(), and the store of true and the final lookup are both skipped.
                    source = f;
                    if (shortKey < 0) {
                        break resolved;
                    }
                    // On this path the store of true runs only when settings() is non-null; with
                    // null settings and a found request it is skipped.
                    markMissing = source != null;
                }
                if (markMissing) {
                    invokeOn(this, ReflectionHelper.packArgs(arg2a, ReflectionHelper.lookupField(317738452888391732L, arg0).get(null), Boolean.valueOf(true), low2),
                            ReflectionHelper.lookupMethod(357133591019978490L, arg0));
                }
                // Every path that does not break out early replaces source with the result of this
                // call with no arguments.
                source = invokeOn(ReflectionHelper.lookupField(431053912077254219L, arg0).get(this), ReflectionHelper.emptyArgs(),
                        ReflectionHelper.lookupMethod(511391699092683100L, arg0));
            }
            // A static call turns source into a List, which is stored under another static key and
            // then used to pick the current request.
            final List list = (List) invokeOn(null, ReflectionHelper.packArgs(source), ReflectionHelper.lookupMethod(430717090486797033L, arg0));
            invokeOn(this, ReflectionHelper.packArgs(arg2a, ReflectionHelper.lookupField(430728185102380212L, arg0).get(null), list, low2),
                    ReflectionHelper.lookupMethod(357133591019978490L, arg0));

            // This request starts as the candidate for the stored current value; the labeled
            // blocks below choose between it, actionRequest2, the first list element and a static
            // fallback.
            ActionRequest current = (ActionRequest) invokeOn(ReflectionHelper.lookupField(430950037460602436L, arg0).get(this),
                    ReflectionHelper.packArgs(short1, n8), ReflectionHelper.lookupMethod(336479055257702771L, arg0));
            // Breaking to skip stores nothing, breaking to store saves current as it stands, and
            // finishing check runs the match test, which may swap current for a static value
            // before storing it.
            skip: {
                store: {
                    check: {
                        ActionRequest candidate = current;
                        // With null settings and a positive intKey, a found request goes straight
                        // to the match test. For example, if the list method then reports a match,
                        // that same request is stored unchanged.
                        if (intKey > 0L && f == null) {
                            if (candidate != null) {
                                break check;
                            }
                            candidate = actionRequest2;
                        }
                        // With null settings, a null candidate leaves this block and current keeps
                        // its earlier value; otherwise the candidate is replaced by
                        // actionRequest2, becomes current and is stored.
                        pickFirst: {
                            if (f == null) {
                                if (candidate == null) {
                                    break pickFirst;
                                }
                                candidate = actionRequest2;
                            }
                            current = candidate;
                            // A negative shortKey at this point stops everything, and nothing is
                            // stored.
                            if (shortKey < 0) {
                                break skip;
                            }
                            if (f == null) {
                                break store;
                            }
                        }
                        // With a non-negative shortKey, current comes from the list: with non-null
                        // settings the list itself is cast to ActionRequest, and with null
                        // settings the first element is used unless the emptiness test returns
                        // true.
                        if (shortKey >= 0) {
                            Object first = list;
                            if (f == null) {
                                if ((Boolean) invokeOn(list, ReflectionHelper.emptyArgs(), ReflectionHelper.lookupMethod(532976182328965908L, arg0))) {
                                    break store;
                                }
                                first = invokeOn(list, ReflectionHelper.packArgs(0), ReflectionHelper.lookupMethod(553081151683470800L, arg0));
                            }
                            current = (ActionRequest) first;
                        }
                        // A negative intKey here skips the store; with null settings the value
                        // picked from the list is stored without the match test.
                        if (intKey < 0L) {
                            break skip;
                        }
                        if (f == null) {
                            break store;
                        }
                    }
                    // The match test asks the list about current; with null settings a true answer
                    // stores current at once, and a false answer falls back to a static test that
                    // takes the request and a short-plus-long key.
                    boolean matched = (Boolean) invokeOn(list, ReflectionHelper.packArgs(current), ReflectionHelper.lookupMethod(511714899112945729L, arg0));
                    if (f == null) {
                        if (matched) {
                            break store;
                        }
                        matched = (Boolean) invokeOn(null, ReflectionHelper.packArgs(current, short1a, n10), ReflectionHelper.lookupMethod(430814989554398431L, arg0));
                    }
                    // If neither test matched, current is stored as it is; a match replaces it
                    // with a static fallback request before storing.
                    if (!matched) {
                        break store;
                    }
                    current = (ActionRequest) ReflectionHelper.lookupField(336061619668108902L, arg0).get(null);
                }
                invokeOn(this, ReflectionHelper.packArgs(arg2a, ReflectionHelper.lookupField(431175895949571763L, arg0).get(null), current, low2),
                        ReflectionHelper.lookupMethod(357133591019978490L, arg0));
            }

            // The configuration holder and the handler looked up for a static key are fetched even
            // when settings() is non-null, but in that case the method returns right after
            // fetching them.
            final ConfigHolder configHolder = (ConfigHolder) invokeOn(ReflectionHelper.lookupField(430950037460602436L, arg0).get(this),
                    ReflectionHelper.packArgs(n11), ReflectionHelper.lookupMethod(430896786282119694L, arg0));
            final Handler handler2 = (Handler) invokeOn(this, ReflectionHelper.packArgs(n17, ReflectionHelper.lookupField(431117239341723487L, arg0).get(null)),
                    ReflectionHelper.lookupMethod(311336584181281547L, arg0));
            if (f != null) {
                return;
            }
            // With a non-negative shortKey, a handler that is a ConfigurablePluginHandler receives
            // the configuration holder, and then a callback is subscribed that wires each
            // component holder.
            if (shortKey >= 0) {
                if (handler2 instanceof ConfigurablePluginHandler) {
                    invokeOn(handler2, ReflectionHelper.packArgs(short12, ReflectionHelper.lookupField(294994957984519291L, arg0).get(null), configHolder, low12),
                            ReflectionHelper.lookupMethod(318740765315841676L, arg0));
                }
                invokeOn(this, ReflectionHelper.packArgs(ReflectionHelper.lookupField(318505496287022174L, arg0).get(null), n13,
                        (Consumer<ComponentHolder>) holder -> {
                            try {
                                final long key = 45471550043043L;
                                // Each time the callback runs it gives the holder a Supplier; that
                                // Supplier reads the static ComponentContext field again every
                                // time it is called, not once at subscription.
                                invokeOn(holder, ReflectionHelper.packArgs(key ^ 0x3bcb295a33e0L, ReflectionHelper.lookupField(8172317098439608725L, key).get(null),
                                        (Supplier<ComponentContext>) () -> {
                                            try {
                                                return (ComponentContext) ReflectionHelper.lookupField(-1136887086055911039L, 65203217887758L).get(null);
                                            }
                                            catch (Throwable t) {
                                                throw rethrow(t);
                                            }
                                        }), ReflectionHelper.lookupMethod(8144774397657082504L, key));
                                // The holder is then passed to every handler in a collection that
                                // is fetched fresh on each callback; an exception from one handler
                                // stops forEach, and the handlers after it are not called.
                                final Collection handlers = (Collection) invokeOn(ReflectionHelper.lookupField(8113647192912775977L, key).get(this),
                                        ReflectionHelper.emptyArgs(), ReflectionHelper.lookupMethod(8233326898154271852L, key));
                                handlers.forEach((Consumer<Handler>) handler -> {
                                    try {
                                        final long keyInner = 102389936197761L;
                                        final long keyNotify = keyInner ^ 0x647d100b5f97L;
                                        invokeOn(handler, ReflectionHelper.packArgs((short) (int) (keyNotify >>> 48),
                                                ReflectionHelper.lookupField(-7913979759969494498L, keyInner).get(null), holder, keyNotify << 16 >>> 16),
                                                ReflectionHelper.lookupMethod(-7913933606135289652L, keyInner));
                                    }
                                    catch (Throwable t) {
                                        throw rethrow(t);
                                    }
                                });
                            }
                            catch (Throwable t) {
                                throw rethrow(t);
                            }
                        }), ReflectionHelper.lookupMethod(309908927761051355L, arg0));
            }
            // The last static call gets this, a derived key and the field object used for the
            // first two stores, whatever sign shortKey has, but it is reached only when settings()
            // is null.
            invokeOn(null, ReflectionHelper.packArgs(this, n14, ReflectionHelper.lookupField(430337480498791790L, arg0).get(this)),
                    ReflectionHelper.lookupMethod(430263278049846828L, arg0));
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns true when any plugin in a list fetched through a static reflected call passes a
     * static reflected test on its product code and a code read from the request;
     * ContainerUtil.exists stops at the first plugin that passes.
     */
    private static boolean hasMatchingPlugin(@NotNull final ActionRequest actionRequest, final short shortKey, final long intKey) {
        try {
            // The two halves are joined as in updateLicense; n is the key for fetching the plugin
            // list.
            final long arg0 = (long) shortKey << 48 | intKey << 16 >>> 16;
            final long n = (arg0 ^ 0x3cde30d5d658L);
            final List plugins = (List) invokeOn(null, ReflectionHelper.packArgs(n), ReflectionHelper.lookupMethod(-8432748690675200853L, arg0));
            return ContainerUtil.exists(plugins, given0 -> {
                try {
                    final long key = 133634182182694L;
                    final long n2 = (key ^ 0x28a87ac453c7L);
                    // Each element is cast to IdeaPluginDescriptor, so a list holding other types
                    // fails on the cast; the product code is read from each descriptor.
                    final String productCode = ((IdeaPluginDescriptor) given0).getProductCode();
                    // The request's code is fetched again for each plugin rather than once before
                    // the loop.
                    final Object code = invokeOn(actionRequest, ReflectionHelper.packArgs(n2), ReflectionHelper.lookupMethod(8551074884567462627L, key));
                    // The comparison is a static reflected call that must return a Boolean; a null
                    // result would fail on unboxing.
                    return (Boolean) invokeOn(null, ReflectionHelper.packArgs(productCode, code), ReflectionHelper.lookupMethod(8541960654570130920L, key));
                }
                catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a URL from a license handle, a request looked up for a static key and a flag saying
     * whether that request matches, and opens the URL with BrowserUtil.browse.
     */
    @Override
    public void openBrowser(final long arg0) {
        try {
            final long n = (arg0 ^ 0x40ce3518695dL);
            final long n2 = (arg0 ^ 0x3a99839f0e14L);
            final long n3 = (arg0 ^ 0x35f99540b24bL);
            final long n4 = (arg0 ^ 0x5e9a90be2391L);
            final AgreementSettings[] f = ProjectContext.settings();
            // The license handle is fetched from an instance field's object and supplies the
            // method that builds the final URL.
            final LicenseHandle licenseHandle = (LicenseHandle) invokeOn(ReflectionHelper.lookupField(5737349588786732004L, arg0).get(this),
                    ReflectionHelper.packArgs(n), ReflectionHelper.lookupMethod(5564401414205443159L, arg0));
            final ActionRequest actionRequest = (ActionRequest) invokeOn(this, ReflectionHelper.packArgs(n2, ReflectionHelper.lookupField(5735826283855068369L, arg0).get(null)),
                    ReflectionHelper.lookupMethod(5634127746528065897L, arg0));
            // The flag comes from a reflected method on this with the request and a derived key;
            // the same argument shape as matchesProduct.
            boolean matches = (Boolean) invokeOn(this, ReflectionHelper.packArgs(actionRequest, n3), ReflectionHelper.lookupMethod(5737575323296112637L, arg0));
            // With null settings the flag is inverted before use; with non-null settings it is
            // passed on as returned.
            if (f == null) {
                matches = !matches;
            }
            // The URL-building method gets the request, a derived key and the boxed flag, and its
            // String result is handed straight to the browser.
            final String s = (String) invokeOn(licenseHandle, ReflectionHelper.packArgs(actionRequest, n4, matches), ReflectionHelper.lookupMethod(5666951822173311507L, arg0));
            BrowserUtil.browse(s);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Compares the given request with the one a field's object currently reports; the result is
     * the equals() result on the given request, so a null current request gives false.
     */
    private boolean matchesProduct(@NotNull final ActionRequest actionRequest, final long arg0) {
        try {
            final long n = (arg0 ^ 0x22a3c698f91aL);
            final ActionRequest current = (ActionRequest) invokeOn(ReflectionHelper.lookupField(-156965644849891731L, arg0).get(this),
                    ReflectionHelper.packArgs(n), ReflectionHelper.lookupMethod(-248947014084496956L, arg0));
            return actionRequest.equals(current);
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Invokes the method reflectively and rethrows the exception raised by the invoked code
    private static Object invokeOn(final Object target, final Object[] arguments, final Method method) throws Throwable {
        try {
            // For static methods the target is null; arguments must fit the parameter types after
            // unboxing, and an IllegalArgumentException or IllegalAccessException from invoke is
            // thrown as is, not unwrapped.
            return method.invoke(target, arguments);
        }
        catch (InvocationTargetException e) {
            // Unwrapping lets callers see the invoked method's own exception, so its type reaches
            // the caller's catch blocks instead of InvocationTargetException.
            throw e.getTargetException();
        }
    }

    // Decodes and caches one entry of the string table
    private static String decodeString4(int seed, int offset, int key) {
        // The slot index is the low 16 bits of seed ^ key ^ 0xFFFFBFEA, and it must land in 0 to
        // 11 for these 12-entry tables.
        int index = (seed ^ key ^ 0xFFFFBFEA) & 0xFFFF;
        // Once a slot is filled, later calls return it without decoding, so the cached text is
        // whatever the first call decoded, even if a later call passes a different offset or key.
        if (decodedStrings[index] == null) {
            // The raw chars are copied into a new array, so decoding never changes the shared raw
            // table.
            char[] characters = encodedStrings[index].toCharArray();

            int decodeKey;
            // The low byte of the first char picks a decodeKey from a 256-way table; cases 0 to
            // 254 are listed and the default covers 255.
            switch (characters[0] & 0xFF) {
                case 0:
                    decodeKey = 183;
                    break;
                case 1:
                    decodeKey = 145;
                    break;
                case 2:
                    decodeKey = 84;
                    break;
                case 3:
                    decodeKey = 154;
                    break;
                case 4:
                    decodeKey = 166;
                    break;
                case 5:
                    decodeKey = 224;
                    break;
                case 6:
                    decodeKey = 216;
                    break;
                case 7:
                    decodeKey = 64;
                    break;
                case 8:
                    decodeKey = 217;
                    break;
                case 9:
                    decodeKey = 151;
                    break;
                case 10:
                    decodeKey = 231;
                    break;
                case 11:
                    decodeKey = 60;
                    break;
                case 12:
                    decodeKey = 1;
                    break;
                case 13:
                    decodeKey = 250;
                    break;
                case 14:
                    decodeKey = 218;
                    break;
                case 15:
                    decodeKey = 208;
                    break;
                case 16:
                    decodeKey = 160;
                    break;
                case 17:
                    decodeKey = 179;
                    break;
                case 18:
                    decodeKey = 192;
                    break;
                case 19:
                    decodeKey = 184;
                    break;
                case 20:
                    decodeKey = 71;
                    break;
                case 21:
                    decodeKey = 225;
                    break;
                case 22:
                    decodeKey = 53;
                    break;
                case 23:
                    decodeKey = 246;
                    break;
                case 24:
                    decodeKey = 102;
                    break;
                case 25:
                    decodeKey = 68;
                    break;
                case 26:
                    decodeKey = 69;
                    break;
                case 27:
                    decodeKey = 55;
                    break;
                case 28:
                    decodeKey = 241;
                    break;
                case 29:
                    decodeKey = 153;
                    break;
                case 30:
                    decodeKey = 61;
                    break;
                case 31:
                    decodeKey = 207;
                    break;
                case 32:
                    decodeKey = 170;
                    break;
                case 33:
                    decodeKey = 234;
                    break;
                case 34:
                    decodeKey = 29;
                    break;
                case 35:
                    decodeKey = 34;
                    break;
                case 36:
                    decodeKey = 130;
                    break;
                case 37:
                    decodeKey = 178;
                    break;
                case 38:
                    decodeKey = 174;
                    break;
                case 39:
                    decodeKey = 236;
                    break;
                case 40:
                    decodeKey = 158;
                    break;
                case 41:
                    decodeKey = 191;
                    break;
                case 42:
                    decodeKey = 175;
                    break;
                case 43:
                    decodeKey = 122;
                    break;
                case 44:
                    decodeKey = 103;
                    break;
                case 45:
                    decodeKey = 91;
                    break;
                case 46:
                    decodeKey = 223;
                    break;
                case 47:
                    decodeKey = 109;
                    break;
                case 48:
                    decodeKey = 245;
                    break;
                case 49:
                    decodeKey = 17;
                    break;
                case 50:
                    decodeKey = 197;
                    break;
                case 51:
                    decodeKey = 164;
                    break;
                case 52:
                    decodeKey = 113;
                    break;
                case 53:
                    decodeKey = 86;
                    break;
                case 54:
                    decodeKey = 131;
                    break;
                case 55:
                    decodeKey = 90;
                    break;
                case 56:
                    decodeKey = 143;
                    break;
                case 57:
                    decodeKey = 177;
                    break;
                case 58:
                    decodeKey = 9;
                    break;
                case 59:
                    decodeKey = 212;
                    break;
                case 60:
                    decodeKey = 40;
                    break;
                case 61:
                    decodeKey = 25;
                    break;
                case 62:
                    decodeKey = 99;
                    break;
                case 63:
                    decodeKey = 111;
                    break;
                case 64:
                    decodeKey = 239;
                    break;
                case 65:
                    decodeKey = 73;
                    break;
                case 66:
                    decodeKey = 100;
                    break;
                case 67:
                    decodeKey = 215;
                    break;
                case 68:
                    decodeKey = 235;
                    break;
                case 69:
                    decodeKey = 243;
                    break;
                case 70:
                    decodeKey = 171;
                    break;
                case 71:
                    decodeKey = 106;
                    break;
                case 72:
                    decodeKey = 117;
                    break;
                case 73:
                    decodeKey = 163;
                    break;
                case 74:
                    decodeKey = 228;
                    break;
                case 75:
                    decodeKey = 8;
                    break;
                case 76:
                    decodeKey = 116;
                    break;
                case 77:
                    decodeKey = 220;
                    break;
                case 78:
                    decodeKey = 161;
                    break;
                case 79:
                    decodeKey = 248;
                    break;
                case 80:
                    decodeKey = 95;
                    break;
                case 81:
                    decodeKey = 127;
                    break;
                case 82:
                    decodeKey = 89;
                    break;
                case 83:
                    decodeKey = 118;
                    break;
                case 84:
                    decodeKey = 43;
                    break;
                case 85:
                    decodeKey = 193;
                    break;
                case 86:
                    decodeKey = 107;
                    break;
                case 87:
                    decodeKey = 74;
                    break;
                case 88:
                    decodeKey = 125;
                    break;
                case 89:
                    decodeKey = 142;
                    break;
                case 90:
                    decodeKey = 101;
                    break;
                case 91:
                    decodeKey = 180;
                    break;
                case 92:
                    decodeKey = 240;
                    break;
                case 93:
                    decodeKey = 173;
                    break;
                case 94:
                    decodeKey = 244;
                    break;
                case 95:
                    decodeKey = 209;
                    break;
                case 96:
                    decodeKey = 226;
                    break;
                case 97:
                    decodeKey = 187;
                    break;
                case 98:
                    decodeKey = 214;
                    break;
                case 99:
                    decodeKey = 10;
                    break;
                case 100:
                    decodeKey = 49;
                    break;
                case 101:
                    decodeKey = 139;
                    break;
                case 102:
                    decodeKey = 37;
                    break;
                case 103:
                    decodeKey = 150;
                    break;
                case 104:
                    decodeKey = 44;
                    break;
                case 105:
                    decodeKey = 138;
                    break;
                case 106:
                    decodeKey = 12;
                    break;
                case 107:
                    decodeKey = 112;
                    break;
                case 108:
                    decodeKey = 85;
                    break;
                case 109:
                    decodeKey = 194;
                    break;
                case 110:
                    decodeKey = 204;
                    break;
                case 111:
                    decodeKey = 137;
                    break;
                case 112:
                    decodeKey = 167;
                    break;
                case 113:
                    decodeKey = 110;
                    break;
                case 114:
                    decodeKey = 134;
                    break;
                case 115:
                    decodeKey = 237;
                    break;
                case 116:
                    decodeKey = 51;
                    break;
                case 117:
                    decodeKey = 135;
                    break;
                case 118:
                    decodeKey = 152;
                    break;
                case 119:
                    decodeKey = 123;
                    break;
                case 120:
                    decodeKey = 162;
                    break;
                case 121:
                    decodeKey = 202;
                    break;
                case 122:
                    decodeKey = 149;
                    break;
                case 123:
                    decodeKey = 124;
                    break;
                case 124:
                    decodeKey = 165;
                    break;
                case 125:
                    decodeKey = 83;
                    break;
                case 126:
                    decodeKey = 169;
                    break;
                case 127:
                    decodeKey = 120;
                    break;
                case 128:
                    decodeKey = 219;
                    break;
                case 129:
                    decodeKey = 232;
                    break;
                case 130:
                    decodeKey = 2;
                    break;
                case 131:
                    decodeKey = 14;
                    break;
                case 132:
                    decodeKey = 7;
                    break;
                case 133:
                    decodeKey = 31;
                    break;
                case 134:
                    decodeKey = 57;
                    break;
                case 135:
                    decodeKey = 190;
                    break;
                case 136:
                    decodeKey = 198;
                    break;
                case 137:
                    decodeKey = 176;
                    break;
                case 138:
                    decodeKey = 200;
                    break;
                case 139:
                    decodeKey = 93;
                    break;
                case 140:
                    decodeKey = 159;
                    break;
                case 141:
                    decodeKey = 81;
                    break;
                case 142:
                    decodeKey = 238;
                    break;
                case 143:
                    decodeKey = 195;
                    break;
                case 144:
                    decodeKey = 62;
                    break;
                case 145:
                    decodeKey = 172;
                    break;
                case 146:
                    decodeKey = 229;
                    break;
                case 147:
                    decodeKey = 58;
                    break;
                case 148:
                    decodeKey = 27;
                    break;
                case 149:
                    decodeKey = 199;
                    break;
                case 150:
                    decodeKey = 21;
                    break;
                case 151:
                    decodeKey = 13;
                    break;
                case 152:
                    decodeKey = 30;
                    break;
                case 153:
                    decodeKey = 114;
                    break;
                case 154:
                    decodeKey = 32;
                    break;
                case 155:
                    decodeKey = 4;
                    break;
                case 156:
                    decodeKey = 230;
                    break;
                case 157:
                    decodeKey = 253;
                    break;
                case 158:
                    decodeKey = 6;
                    break;
                case 159:
                    decodeKey = 72;
                    break;
                case 160:
                    decodeKey = 65;
                    break;
                case 161:
                    decodeKey = 45;
                    break;
                case 162:
                    decodeKey = 56;
                    break;
                case 163:
                    decodeKey = 33;
                    break;
                case 164:
                    decodeKey = 251;
                    break;
                case 165:
                    decodeKey = 141;
                    break;
                case 166:
                    decodeKey = 140;
                    break;
                case 167:
                    decodeKey = 0;
                    break;
                case 168:
                    decodeKey = 156;
                    break;
                case 169:
                    decodeKey = 254;
                    break;
                case 170:
                    decodeKey = 75;
                    break;
                case 171:
                    decodeKey = 196;
                    break;
                case 172:
                    decodeKey = 39;
                    break;
                case 173:
                    decodeKey = 119;
                    break;
                case 174:
                    decodeKey = 3;
                    break;
                case 175:
                    decodeKey = 42;
                    break;
                case 176:
                    decodeKey = 108;
                    break;
                case 177:
                    decodeKey = 92;
                    break;
                case 178:
                    decodeKey = 38;
                    break;
                case 179:
                    decodeKey = 249;
                    break;
                case 180:
                    decodeKey = 94;
                    break;
                case 181:
                    decodeKey = 78;
                    break;
                case 182:
                    decodeKey = 80;
                    break;
                case 183:
                    decodeKey = 213;
                    break;
                case 184:
                    decodeKey = 5;
                    break;
                case 185:
                    decodeKey = 221;
                    break;
                case 186:
                    decodeKey = 181;
                    break;
                case 187:
                    decodeKey = 18;
                    break;
                case 188:
                    decodeKey = 247;
                    break;
                case 189:
                    decodeKey = 144;
                    break;
                case 190:
                    decodeKey = 203;
                    break;
                case 191:
                    decodeKey = 227;
                    break;
                case 192:
                    decodeKey = 67;
                    break;
                case 193:
                    decodeKey = 205;
                    break;
                case 194:
                    decodeKey = 105;
                    break;
                case 195:
                    decodeKey = 36;
                    break;
                case 196:
                    decodeKey = 15;
                    break;
                case 197:
                    decodeKey = 76;
                    break;
                case 198:
                    decodeKey = 47;
                    break;
                case 199:
                    decodeKey = 222;
                    break;
                case 200:
                    decodeKey = 126;
                    break;
                case 201:
                    decodeKey = 59;
                    break;
                case 202:
                    decodeKey = 26;
                    break;
                case 203:
                    decodeKey = 157;
                    break;
                case 204:
                    decodeKey = 88;
                    break;
                case 205:
                    decodeKey = 24;
                    break;
                case 206:
                    decodeKey = 87;
                    break;
                case 207:
                    decodeKey = 233;
                    break;
                case 208:
                    decodeKey = 129;
                    break;
                case 209:
                    decodeKey = 70;
                    break;
                case 210:
                    decodeKey = 11;
                    break;
                case 211:
                    decodeKey = 41;
                    break;
                case 212:
                    decodeKey = 66;
                    break;
                case 213:
                    decodeKey = 146;
                    break;
                case 214:
                    decodeKey = 23;
                    break;
                case 215:
                    decodeKey = 132;
                    break;
                case 216:
                    decodeKey = 20;
                    break;
                case 217:
                    decodeKey = 136;
                    break;
                case 218:
                    decodeKey = 210;
                    break;
                case 219:
                    decodeKey = 35;
                    break;
                case 220:
                    decodeKey = 147;
                    break;
                case 221:
                    decodeKey = 104;
                    break;
                case 222:
                    decodeKey = 201;
                    break;
                case 223:
                    decodeKey = 242;
                    break;
                case 224:
                    decodeKey = 52;
                    break;
                case 225:
                    decodeKey = 211;
                    break;
                case 226:
                    decodeKey = 189;
                    break;
                case 227:
                    decodeKey = 50;
                    break;
                case 228:
                    decodeKey = 148;
                    break;
                case 229:
                    decodeKey = 206;
                    break;
                case 230:
                    decodeKey = 121;
                    break;
                case 231:
                    decodeKey = 252;
                    break;
                case 232:
                    decodeKey = 79;
                    break;
                case 233:
                    decodeKey = 186;
                    break;
                case 234:
                    decodeKey = 46;
                    break;
                case 235:
                    decodeKey = 188;
                    break;
                case 236:
                    decodeKey = 182;
                    break;
                case 237:
                    decodeKey = 28;
                    break;
                case 238:
                    decodeKey = 22;
                    break;
                case 239:
                    decodeKey = 96;
                    break;
                case 240:
                    decodeKey = 48;
                    break;
                case 241:
                    decodeKey = 97;
                    break;
                case 242:
                    decodeKey = 155;
                    break;
                case 243:
                    decodeKey = 133;
                    break;
                case 244:
                    decodeKey = 185;
                    break;
                case 245:
                    decodeKey = 54;
                    break;
                case 246:
                    decodeKey = 255;
                    break;
                case 247:
                    decodeKey = 16;
                    break;
                case 248:
                    decodeKey = 82;
                    break;
                case 249:
                    decodeKey = 128;
                    break;
                case 250:
                    decodeKey = 63;
                    break;
                case 251:
                    decodeKey = 115;
                    break;
                case 252:
                    decodeKey = 168;
                    break;
                case 253:
                    decodeKey = 77;
                    break;
                case 254:
                    decodeKey = 98;
                    break;
                default:
                    decodeKey = 19;
                    break;
            }
            // Both lane seeds are taken from offset ^ key minus decodeKey, wrapped into 0 to 255.
            // For example, with mixed 0x1234 and decodeKey 64, lowHash is 0x34 - 64 = -12, which
            // wraps to 244, and highHash is 0x12 - 64 = -46, which wraps to 210.
            int lowSeed = decodeKey;
            int mixed = offset ^ key;
            int lowHash = (mixed & 0xFF) - lowSeed;
            if (lowHash < 0)
                lowHash += 0x100;
            // The high lane uses bits 8 to 15 of mixed, so the bits of offset ^ key above 16 have
            // no effect on the result.
            int highHash = ((mixed & 0xFFFF) >>> 8) - lowSeed;
            if (highHash < 0)
                highHash += 0x100;
            // Even positions are decoded with lowHash and odd positions with highHash; the first
            // char is decoded too, although its raw value also picked decodeKey.
            for (int index_1 = 0; index_1 < characters.length; index_1++) {
                if (index_1 % 2 == 0) {
                    characters[index_1] = (char) (characters[index_1] ^ lowHash);
                    // After each char its lane's hash is rotated left 5 bits within a byte and
                    // XORed with the low byte of the char just decoded; for example 0x81 rotates
                    // to 0x30. Each output therefore depends on every earlier char in its lane.
                    lowHash = 0xFF & (lowHash << 5 | lowHash >>> 3) ^ characters[index_1] & 0xFF;
                    continue;
                }
                characters[index_1] = (char) (characters[index_1] ^ highHash);
                highHash = 0xFF & (highHash << 5 | highHash >>> 3) ^ characters[index_1] & 0xFF;
            }
            // The decoded text is interned before caching, so repeated lookups return the same
            // instance.
            decodedStrings[index] =
                    new String(characters).intern();
        }
        return decodedStrings[index];
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        // The cast to T is erased, so no ClassCastException occurs and the original throwable is
        // thrown as it is; the RuntimeException return type only lets callers write throw
        // rethrow(t), since this method never returns normally.
        throw (T) t;
    }

}
