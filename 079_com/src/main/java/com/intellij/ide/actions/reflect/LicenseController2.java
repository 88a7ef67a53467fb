/*
 * Drives a license and purchase panel. It keeps observable properties through ObservableStore and
 * wires listeners onto handler objects. It also answers the refresh, apply, browse and purchase
 * requests declared by ListHost. Nearly every step finds its target field or method at run time
 * through ReflectionHelper, from a numeric id plus a long key. It then builds the arguments with
 * argsOf, invokes the target, and unwraps InvocationTargetException so the callee's own exception
 * propagates. Keys often travel as a 48-bit high part plus a 16-bit short, and every throwable
 * leaves through rethrow without being declared.
 */
package com.intellij.ide.actions.reflect;

import com.intellij.fls.data.CardDetails;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.AssetContext;
import com.intellij.ide.licensing.ErrorReportable;
import com.intellij.ide.licensing.ServiceContainer;
import com.intellij.ide.ai.ActionResult;
import com.intellij.ide.ai.BannerSeverity;
import com.intellij.ide.ai.ConfirmCallback;
import com.intellij.ide.ai.Key2;
import com.intellij.ide.consent.ConfigStore;
import com.intellij.ide.eventlog.Action2;
import com.intellij.ide.reflect.ReflectionHelper;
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

/**
 * Each public method receives a long key and XORs it with fixed per-call constants to derive the
 * further keys handed to its reflective callees. The same key is also passed to ReflectionHelper
 * together with each member id, so the key and the id together choose which field or method is
 * reached.
 */
public class LicenseController2 extends ObservableStore implements ListHost {
    /**
     * Assigned as the last statement of the static initializer, so it is set only after both
     * string tables exist.
     */
    private static final Logger LOG;
    /**
     * The annotation records that callers must pass a non-null container; the constructor stores
     * it without any check of its own.
     */
    @NotNull
    private final ServiceContainer context;
    /**
     * Instance initializers run after the superclass constructor returns and before the
     * constructor body, so this is already set when the reflective calls in the body run.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * The Map argument is raw and is stored by reference, so the generic key and value types are
     * not enforced when it is assigned, and later changes made by the caller are visible here.
     */
    private final Map<AssetContext, LicenseInfoHolder> stateCache;
    private final ConfirmCallback licenseManager;
    private final ConfigStore listener;

    /**
     * Package-private, so instances come only from code in this package. The key feeds the
     * superclass call directly, and two more keys are XORed from it for the initialization calls
     * made at the end of the body.
     */
    LicenseController2(@NotNull ServiceContainer context,
                       @NotNull ConfigStore store,
                       @NotNull long key,
                       @NotNull ConfirmCallback registry,
                       @NotNull Map map) throws IllegalAccessException {
        // The superclass gets the key split in two: the unsigned shift keeps the upper 48 bits,
        // and the left-then-right shift keeps the low 16 bits as a short. For example, a mixed
        // value of 0x123456789ABC splits into 0x12345678 and the short 0x9ABC, which is -25924.
        // The third argument is a static BannerSeverity read reflectively from a class-level
        // field, so get is called with a null receiver.
        super((key ^ 0xaa48036b607L) >>> 16, (short) (int) ((key ^ 0xaa48036b607L) << 48 >>> 48),
                (BannerSeverity) ReflectionHelper.fieldOf(2344425134273645150L, key).get(null));
        try {
            // Both derived keys depend on the constructor key, so a different key changes what the
            // two later reflective calls receive.
            long initKey = key ^ 0x65fdac8496b0L;
            long followUpKey = key ^ 0x55fd42740e6L;
            // All four collaborators are assigned before any reflective call on this, so the
            // methods invoked below see a populated object rather than null fields.
            this.context = context;
            this.stateCache = map;
            this.licenseManager = registry;
            this.listener = store;
            // The first call receives its key in the same high-48 and low-16 split that the
            // superclass call uses.
            Object[] initArgs = ReflectionHelper.argsOf(initKey >>> 16, (short) (int) (initKey << 48 >>> 48));
            Method initMethod = ReflectionHelper.methodOf(2427674253872212528L, key);
            try {
                // The method is invoked on this, so it runs against the instance still under
                // construction.
                initMethod.invoke(this, initArgs);
            } catch (InvocationTargetException e) {
                // Method.invoke wraps whatever the callee throws, so the original cause is thrown
                // instead. The outer catch then passes it through rethrow unchanged.
                throw e.getTargetException();
            }
            // Unlike the first call, the follow-up call receives its key as a single 64-bit value
            // rather than split.
            Object[] followUpArgs = ReflectionHelper.argsOf(followUpKey);
            Method followUpMethod = ReflectionHelper.methodOf(2427737977900790170L, key);
            try {
                followUpMethod.invoke(this, followUpArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            // Because rethrow is declared to return RuntimeException, writing throw here satisfies
            // the compiler even though rethrow itself always throws. A failure in either
            // initialization call therefore aborts construction with its original exception type.
            throw rethrow(t);
        }
    }

    /**
     * Reads a target object from an instance field and calls one method on it, passing the split
     * key followed by a trailing null.
     */
    @Override
    public void refreshLicense(long id) {
        try {
            // The id is XORed with a fixed constant, then split into the high 48 bits and a low
            // 16-bit short for the callee.
            long mixedKey = id ^ 0x2d3f045054acL;
            // The same id that seeds the argument key also picks the field, so both lookups must
            // be fed the same value.
            Object target = ReflectionHelper.fieldOf(4381794829474673898L, id).get(this);
            Object[] args = ReflectionHelper.argsOf(mixedKey >>> 16, (short) (int) (mixedKey << 48 >>> 48), null);
            Method method = ReflectionHelper.methodOf(4421252824036111669L, id);
            try {
                // A null field value would make invoke throw NullPointerException for an instance
                // method, and the catch below then rethrows that exception.
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Passes a presenter object read from an instance field to a static method, together with the
     * split key and fixed values.
     */
    @Override
    public void initialize(long id) {
        try {
            long mixedKey = id ^ 0x77e443c1e772L;
            Object presenter = ReflectionHelper.fieldOf(1010634075414070819L, id).get(this);
            // The argument order is presenter, high key part, true, null, then low key part. The
            // callee's parameters must follow exactly this order, because argsOf only packs the
            // values into an array.
            Object[] args = ReflectionHelper.argsOf(presenter, mixedKey >>> 16, true, null,
                    (short) (int) (mixedKey << 48 >>> 48));
            Method method = ReflectionHelper.methodOf(1121449178552546958L, id);
            try {
                // The null receiver means the resolved method must be static. Invoking an instance
                // method this way would throw NullPointerException.
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Applies a license through the ConfirmCallback stored on this. When the banner is not active
     * it first asks for confirmation and runs an update step; when the banner is active it skips
     * both and applies straight away.
     */
    @Override
    public void applyLicense(long keyData, short listener) {
        try {
            // Reassembles the 64-bit key from its two parts. The short is sign-extended to long,
            // and shifting left 48 then unsigned right 48 keeps only its 16 bits. For example,
            // keyData 0x12345678 and listener -25924 (0x9ABC) give 0x123456780000 | 0x9ABC =
            // 0x123456789ABC, the exact inverse of the split used elsewhere.
            long key = keyData << 16 | (long) listener << 48 >>> 48;
            long confirmKey = key ^ 0x227b360bf553L;
            long updateKey = key ^ 0x44dca47e30ffL;
            long applyKey = key ^ 0x441cc8978feaL;
            // Read once at entry, so a change in the banner state during this call does not switch
            // branches midway.
            boolean active = BannerCallback.isActive();
            // The registry is read reflectively from a field rather than from the licenseManager
            // reference held in this class.
            ConfirmCallback registry = (ConfirmCallback) ReflectionHelper.fieldOf(6222751200307786142L, key).get(this);
            if (!active) {
                Object[] confirmArgs = ReflectionHelper.argsOf(confirmKey);
                Method confirmMethod = ReflectionHelper.methodOf(6221518101312490024L, key);
                boolean confirmed;
                try {
                    // The result is unboxed to boolean, so a null return from the callee surfaces
                    // as NullPointerException, which the outer catch then rethrows.
                    confirmed = (Boolean) confirmMethod.invoke(registry, confirmArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // A refused confirmation ends the call with no update and no apply.
                if (!confirmed) {
                    return;
                }
                // The update step targets another field of this and receives its own derived key,
                // split into high and low parts.
                Object target = ReflectionHelper.fieldOf(6222661328192233086L, key).get(this);
                Object[] updateArgs = ReflectionHelper.argsOf(updateKey >>> 16, (short) (int) (updateKey << 48 >>> 48));
                Method updateMethod = ReflectionHelper.methodOf(6327086437688166714L, key);
                try {
                    updateMethod.invoke(target, updateArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The registry field is read again after the update, so the apply call uses
                // whatever object the field holds at that moment. This matters if the update
                // stored a different one.
                registry = (ConfirmCallback) ReflectionHelper.fieldOf(6222751200307786142L, key).get(this);
            }
            // The apply step runs in both branches. On the active path the registry is the one
            // read at entry.
            Object[] applyArgs = ReflectionHelper.argsOf(applyKey);
            Method applyMethod = ReflectionHelper.methodOf(6221604037111253915L, key);
            try {
                applyMethod.invoke(registry, applyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Hands a Runnable to a method on an object read from a field. Nothing is browsed at this
     * point; the browse happens only when the receiver runs the Runnable, on whatever thread it
     * chooses.
     */
    @Override
    public void openBrowser(long licenseKeyObj) {
        try {
            Object target = ReflectionHelper.fieldOf(1388757243689142973L, licenseKeyObj).get(this);
            // The lambda captures nothing from openBrowser. Every key inside it is a fixed
            // literal, so the URL it opens does not depend on licenseKeyObj.
            Object[] args = ReflectionHelper.argsOf((Runnable) () -> {
                try {
                    long lambdaKey = 19903059152260L;
                    long urlKey = lambdaKey ^ 0x1cc217f43de1L;
                    try {
                        Object[] urlArgs = ReflectionHelper.argsOf(urlKey >>> 16, (short) (int) (urlKey << 48 >>> 48));
                        Method urlMethod = ReflectionHelper.methodOf(5692849126023603405L, lambdaKey);
                        String url;
                        try {
                            // The URL comes from a static method. A null or non-String result
                            // would fail in BrowserUtil.browse or in the cast.
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Opens the address in the system browser through the platform utility.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionHelper.fieldOf(5664495084748036716L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable t) {
                    // This path covers only throwables the inner catch does not take, such as
                    // Errors or a failure while logging. Ordinary exceptions from building or
                    // opening the URL are logged and swallowed.
                    throw rethrow(t);
                }
            });
            // The method and field lookups here use the outer method's key, not the fixed key used
            // inside the Runnable.
            Method method = ReflectionHelper.methodOf(1365094068805237543L, licenseKeyObj);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Checks that some current AssetContext passes a check, and throws IllegalStateException when
     * the check answers false. The sign of offset chooses whether the check call is made at all.
     */
    private void checkLicenseState(long K, short offset) {
        try {
            // K and offset are recombined into one 64-bit key in the same way as in applyLicense.
            long key = K << 16 | (long) offset << 48 >>> 48;
            long lookupKey = key ^ 0xcd49525eb8aL;
            Object source = ReflectionHelper.fieldOf(-5256268570874359608L, key).get(this);
            Object[] lookupArgs = ReflectionHelper.argsOf(lookupKey);
            Method lookupMethod = ReflectionHelper.methodOf(-5308054875422372802L, key);
            AssetContext temp;
            try {
                // The lookup result is cast to AssetContext, so the resolved method must return
                // that type or null.
                temp = (AssetContext) lookupMethod.invoke(source, lookupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = temp;
            // Only a zero or negative offset takes this branch. For example, an offset of -5 runs
            // the check below, while an offset of 3 skips it.
            if (offset <= 0) {
                if (result == null) {
                    // A missing context makes the method return quietly instead of failing the
                    // check.
                    return;
                }
                Object checker = ReflectionHelper.fieldOf(-5256365363604447513L, key).get(this);
                Object[] checkArgs = ReflectionHelper.argsOf(temp);
                Method checkMethod = ReflectionHelper.methodOf(-5334654856618333119L, key);
                try {
                    // The checker's Boolean answer replaces the context in result, and the line
                    // after the branch tests that answer.
                    result = checkMethod.invoke(checker, checkArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            if ((Boolean) result) {
                // A true result is the only way through without an exception.
                return;
            }
            // The exception message is produced at run time by decodeString from the combined key.
            throw new IllegalStateException(decodeString(371976660 - 27497, -371976660 - -(char) -18219, (int) key));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets up the panel state in one fixed sequence. It writes two converted properties and
     * registers a holder provider. It attaches card and action listeners, publishes the product
     * list, and picks and stores a selection. Finally it attaches a view, subscribes to results,
     * and registers this instance. The sign of data, and whether it is zero, steers several of the
     * branches.
     */
    private void updateLicenseState(long data) {
        try {
            // Every subkey is data XORed with a constant. propertyKey and attachKey use the same
            // constant, and so do actionListenerKey and resultListenerKey, so each pair always
            // holds equal values.
            long firstValueKey = data ^ 0x6c5927bb39feL;
            long propertyKey = data ^ 0x4437007bdea1L;
            long secondValueKey = data ^ 0x3de135a2aaa4L;
            long providerKey = data ^ 0x626bd464508L;
            long fallbackKey = data ^ 0x6c76ed863ddcL;
            long cardListenerKey = data ^ 0x148f378e1e4eL;
            long actionListenerKey = data ^ 0x3556b215f9a2L;
            long selectionKey = data ^ 0x35104e03ebf6L;
            long availabilityKey = data ^ 0x7690900bcff2L;
            long viewKey = data ^ 0x7191debd946aL;
            long holderKey = data ^ 0x6186c919936L;
            long attachKey = data ^ 0x4437007bdea1L;
            long resultListenerKey = data ^ 0x3556b215f9a2L;
            long registerKey = data ^ 0x740eb861c51dL;

            // The property descriptor is a static field, so get receives null. Its value comes
            // from an instance field of this.
            Object firstProperty = ReflectionHelper.fieldOf(6981479785407592765L, data).get(null);
            Object firstSource = ReflectionHelper.fieldOf(7015316886520228222L, data).get(this);
            Object[] firstValueArgs = ReflectionHelper.argsOf(firstValueKey);
            Method firstValueMethod = ReflectionHelper.methodOf(6931104098345501288L, data);
            Object firstRaw;
            try {
                firstRaw = firstValueMethod.invoke(firstSource, firstValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A static conversion turns the raw value into the form the setter expects before it
            // is stored.
            Object[] firstConvertArgs = ReflectionHelper.argsOf(firstRaw);
            Method firstConvertMethod = ReflectionHelper.methodOf(6984525890163927975L, data);
            Object firstValue;
            try {
                firstValue = firstConvertMethod.invoke(null, firstConvertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Properties are written through a method on this that takes the descriptor,
            // propertyKey and the value. Every later property write below goes through this same
            // setter id.
            Object[] firstSetArgs = ReflectionHelper.argsOf(firstProperty, propertyKey, firstValue);
            Method firstSetMethod = ReflectionHelper.methodOf(6948546057582052363L, data);
            try {
                firstSetMethod.invoke(this, firstSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second property reads the same source field and uses the same conversion and
            // setter. Only the getter id and the descriptor differ.
            Object secondProperty = ReflectionHelper.fieldOf(6976454954280023853L, data).get(null);
            Object secondSource = ReflectionHelper.fieldOf(7015316886520228222L, data).get(this);
            Object[] secondValueArgs = ReflectionHelper.argsOf(secondValueKey);
            Method secondValueMethod = ReflectionHelper.methodOf(6930583476699594277L, data);
            Object secondRaw;
            try {
                secondRaw = secondValueMethod.invoke(secondSource, secondValueArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondConvertArgs = ReflectionHelper.argsOf(secondRaw);
            Method secondConvertMethod = ReflectionHelper.methodOf(6984525890163927975L, data);
            Object secondValue;
            try {
                secondValue = secondConvertMethod.invoke(null, secondConvertArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] secondSetArgs = ReflectionHelper.argsOf(secondProperty, propertyKey, secondValue);
            Method secondSetMethod = ReflectionHelper.methodOf(6948546057582052363L, data);
            try {
                secondSetMethod.invoke(this, secondSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Read once here. Every later branch in this method uses this snapshot, so a change in
            // the flag while the method runs has no effect here.
            boolean enabled = BannerCallback.isEnabled();
            // Registers a provider on this with two static descriptors and a function that maps an
            // AssetContext to its LicenseInfoHolder. The function runs later, whenever the
            // receiver calls it, not during this registration.
            Object[] providerArgs = ReflectionHelper.argsOf(providerKey,
                    ReflectionHelper.fieldOf(7014364653360799262L, data).get(null),
                    ReflectionHelper.fieldOf(7014447601638366750L, data).get(null),
                    (Function<AssetContext, LicenseInfoHolder>) product -> {
                        try {
                            // Uses a fixed key rather than data, so the lookup does not depend on
                            // the outer call's key.
                            long holderLookupKey = 97333776535338L;
                            long prepareKey = holderLookupKey ^ 0x5a795a22044fL;
                            // This is read each time the function runs, so it follows the banner
                            // state at that later moment, not the state when updateLicenseState
                            // ran.
                            boolean skip = BannerCallback.isActive();
                            Object cache = ReflectionHelper.fieldOf(-3729081617603828267L, holderLookupKey).get(this);
                            Object[] lookupArgs = ReflectionHelper.argsOf(product);
                            Method lookupMethod = ReflectionHelper.methodOf(-3537499450164112149L, holderLookupKey);
                            LicenseInfoHolder holder;
                            try {
                                // The holder is looked up in a cache field of this, keyed by the
                                // product passed in.
                                holder = (LicenseInfoHolder) lookupMethod.invoke(cache, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // An active banner returns the holder without preparing it.
                            if (skip) {
                                return holder;
                            }
                            // Only holders that are also Handlers get the prepare call. A null
                            // holder fails instanceof and is returned as null.
                            if (holder instanceof Handler) {
                                Handler handler = (Handler) holder;
                                Object[] prepareArgs = ReflectionHelper.argsOf(prepareKey);
                                Method prepareMethod = ReflectionHelper.methodOf(-3729550506518538229L, holderLookupKey);
                                try {
                                    prepareMethod.invoke(handler, prepareArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            return holder;
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
            Method providerMethod = ReflectionHelper.methodOf(6957822457688005384L, data);
            try {
                providerMethod.invoke(this, providerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The fallback context is read from a field that is read again later for the selection
            // and the view.
            Object fallbackSource = ReflectionHelper.fieldOf(7015371505426499230L, data).get(this);
            Object[] fallbackArgs = ReflectionHelper.argsOf(fallbackKey);
            Method fallbackMethod = ReflectionHelper.methodOf(6917635219474913896L, data);
            AssetContext fallback;
            try {
                fallback = (AssetContext) fallbackMethod.invoke(fallbackSource, fallbackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            boolean markMissing;
            Object holderValue = fallback;
            // When the flag is on and there is no fallback, no listeners are attached and the
            // missing marker is set below.
            if (enabled && holderValue == null) {
                markMissing = true;
            } else {
                // With the flag on, the fallback is turned into a holder through a lookup on
                // another field. With it off, holderValue is still the fallback itself.
                if (enabled) {
                    Object holderOwner = ReflectionHelper.fieldOf(7015415452869544113L, data).get(this);
                    Object[] holderLookupArgs = ReflectionHelper.argsOf(fallback);
                    Method holderLookupMethod = ReflectionHelper.methodOf(7173145517278345615L, data);
                    try {
                        holderValue = holderLookupMethod.invoke(holderOwner, holderLookupArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The cast fails with ClassCastException unless the value is null or really
                // implements Handler.
                Handler handler = (Handler) holderValue;
                // The card listener receives Pairs of CardEvent and CardDetails, and reports a
                // present or absent state for the banner read from a static field.
                Object[] cardArgs = ReflectionHelper.argsOf(cardListenerKey,
                        ReflectionHelper.fieldOf(6976296779176543889L, data).get(null),
                        ReflectionHelper.fieldOf(6982680143563756651L, data).get(null), (Consumer<Pair>) pair -> {
                            try {
                                long cardKey = 36177636247757L;
                                long checkKey = cardKey ^ 0xa65a0ac0f35L;
                                long detailsKey = cardKey ^ 0x92846342760L;
                                long stateKey = cardKey ^ 0x5b7fd224f422L;
                                // Read on every event, so it follows the banner state at the time
                                // the event arrives.
                                boolean active = BannerCallback.isActive();
                                CardEvent card = (CardEvent) pair.first;
                                CardDetails details = (CardDetails) pair.second;
                                BannerCallback banner = (BannerCallback) ReflectionHelper.fieldOf(5357449456683912318L, cardKey).get(null);
                                Object value = card;
                                boolean skipValue = false;
                                if (!active) {
                                    Object[] checkArgs = ReflectionHelper.argsOf(checkKey);
                                    Method checkMethod = ReflectionHelper.methodOf(5363220115775646605L, cardKey);
                                    boolean matched;
                                    try {
                                        // When the banner is not active, a check on the card
                                        // decides between ignoring the card value and replacing it
                                        // with details fetched from the card.
                                        matched = (Boolean) checkMethod.invoke(value, checkArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    if (matched) {
                                        skipValue = true;
                                    } else {
                                        Object[] detailArgs = ReflectionHelper.argsOf(detailsKey);
                                        Method detailMethod = ReflectionHelper.methodOf(5355374071439488762L, cardKey);
                                        try {
                                            value = detailMethod.invoke(card, detailArgs);
                                        } catch (InvocationTargetException e) {
                                            throw e.getTargetException();
                                        }
                                    }
                                }
                                // The presence flag is true when either the card-side value counts
                                // or the pair's own details are non-null. For example, inactive,
                                // unmatched, the fetched detail null and pair.second non-null
                                // gives false || true = true. A matched card with null details
                                // gives false.
                                boolean present = !skipValue && value != null || details != null;
                                // Boolean.valueOf boxes the flag because reflective arguments must
                                // be objects.
                                Object[] stateArgs = ReflectionHelper.argsOf(banner, stateKey, Boolean.valueOf(present));
                                Method stateMethod = ReflectionHelper.methodOf(5399022775195250312L, cardKey);
                                try {
                                    stateMethod.invoke(this, stateArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                Method cardListenerMethod = ReflectionHelper.methodOf(6955996366754229974L, data);
                try {
                    cardListenerMethod.invoke(handler, cardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The action listener forwards every Action2 to a report method on this, with a
                // static descriptor and a fixed derived key.
                Object[] actionArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(6979080092042410303L, data).get(null),
                        actionListenerKey, (Consumer<Action2>) actionEvent -> {
                            try {
                                long actionKey = 140289359321588L;
                                Object[] reportArgs = ReflectionHelper.argsOf(
                                        ReflectionHelper.fieldOf(-7250535478155623803L, actionKey).get(null),
                                        actionKey ^ 0x40f3861251bL, actionEvent);
                                Method reportMethod = ReflectionHelper.methodOf(-7218019047772487759L, actionKey);
                                try {
                                    reportMethod.invoke(this, reportArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            } catch (Throwable t) {
                                throw rethrow(t);
                            }
                        });
                Method actionListenerMethod = ReflectionHelper.methodOf(6978445410733585769L, data);
                try {
                    actionListenerMethod.invoke(handler, actionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // In this branch the marker is set only when data is zero or positive and the flag
                // is off.
                markMissing = !(data < 0L || enabled);
            }
            // The marker is a static descriptor written as true through the common setter. Nothing
            // shown here ever writes it back to false.
            if (markMissing) {
                Object[] missingArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(6979001268997859069L, data).get(null),
                        propertyKey, Boolean.valueOf(true));
                Method missingMethod = ReflectionHelper.methodOf(6948546057582052363L, data);
                try {
                    missingMethod.invoke(this, missingArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The holder owner is read again here because the branch above may not have run.
            Object holderSource = ReflectionHelper.fieldOf(7015415452869544113L, data).get(this);
            Object[] keysArgs = ReflectionHelper.emptyArgs();
            Method keysMethod = ReflectionHelper.methodOf(7172604542934985783L, data);
            Object keys;
            try {
                // The receiver's keys come back untyped, and a static conversion below turns them
                // into a List.
                keys = keysMethod.invoke(holderSource, keysArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] productsArgs = ReflectionHelper.argsOf(keys);
            Method productsMethod = ReflectionHelper.methodOf(7014561483435261243L, data);
            List products;
            try {
                products = (List) productsMethod.invoke(null, productsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The product list is published through the common setter before any selection is
            // made, so anyone reading the property sees the products first.
            Object[] productsSetArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(7014571399353172702L, data).get(null),
                    propertyKey, products);
            Method productsSetMethod = ReflectionHelper.methodOf(6948546057582052363L, data);
            try {
                productsSetMethod.invoke(this, productsSetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The selection comes from the same field as the fallback, through a different getter.
            Object selectionSource = ReflectionHelper.fieldOf(7015371505426499230L, data).get(this);
            Object[] selectionArgs = ReflectionHelper.argsOf(selectionKey);
            Method selectionMethod = ReflectionHelper.methodOf(6925121107298767626L, data);
            AssetContext selected;
            try {
                selected = (AssetContext) selectionMethod.invoke(selectionSource, selectionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Decide whether the selection property is written, and with which value.
            boolean verify = false;
            boolean storeSelection = false;
            boolean fromList = false;
            AssetContext candidate = selected;
            // Case table: a non-negative data, the flag on and an existing selection go to
            // verification. The flag on with neither selection nor fallback goes to the product
            // list. The flag on with data positive and a fallback present stores the fallback. The
            // flag off with data positive goes to the product list. Other cases leave the
            // selection property alone.
            if (data >= 0L && enabled && selected != null) {
                verify = true;
            } else {
                // With a non-negative data and the flag on, reaching here means selected is null,
                // so the fallback becomes the candidate.
                if (data >= 0L && enabled) {
                    candidate = fallback;
                }
                // With the flag on, a null candidate means there was neither a selection nor a
                // fallback.
                if (enabled && candidate == null) {
                    fromList = true;
                } else {
                    if (enabled) {
                        candidate = fallback;
                    }
                    // From here selected holds the fallback when the flag is on. When the flag is
                    // off it holds the original selection unchanged.
                    selected = candidate;
                    // A zero or negative data leaves all three flags false here, so nothing is
                    // stored.
                    if (data > 0L) {
                        if (enabled) {
                            storeSelection = true;
                        } else {
                            fromList = true;
                        }
                    }
                }
            }
            // Picks the first product when there is one. With a non-negative data and an empty
            // list, the current selection, which is null on these paths, is stored as it is.
            if (fromList) {
                if (data >= 0L) {
                    Object first = products;
                    // The emptiness and first-element calls are skipped when the flag is off.
                    if (enabled) {
                        Object[] emptyCheckArgs = ReflectionHelper.emptyArgs();
                        Method emptyCheckMethod = ReflectionHelper.methodOf(7188729760855143133L, data);
                        boolean empty;
                        try {
                            empty = (Boolean) emptyCheckMethod.invoke(first, emptyCheckArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // An empty list stores the current selection unchanged and skips the
                        // first-element step.
                        if (empty) {
                            storeSelection = true;
                        } else {
                            // The first element is fetched by index 0, and this runs only after
                            // the list has been checked for emptiness.
                            Object[] firstItemArgs = ReflectionHelper.argsOf(0);
                            Method firstItemMethod = ReflectionHelper.methodOf(7140604355201632610L, data);
                            try {
                                first = firstItemMethod.invoke(products, firstItemArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                    }
                    if (!storeSelection) {
                        selected = (AssetContext) first;
                    }
                }
                // Only a positive data gets past this: with the flag on the chosen product is
                // stored directly, and with it off it goes to verification. A zero data sets
                // neither flag, so nothing is stored.
                if (!storeSelection && data > 0L) {
                    if (enabled) {
                        storeSelection = true;
                    } else {
                        verify = true;
                    }
                }
            }
            // Verification checks whether the selection is in the product list and, on some
            // outcomes, replaces it with a static default before storing.
            if (verify) {
                Object[] containsArgs = ReflectionHelper.argsOf(selected);
                Method containsMethod = ReflectionHelper.methodOf(7173393459052640958L, data);
                boolean contained;
                try {
                    contained = (Boolean) containsMethod.invoke(products, containsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean replace;
                // With the flag on, a product already in the list is kept. A missing one is
                // replaced only if a static check, given availabilityKey and the selection,
                // answers true. For example, a selection absent from the list with the check true
                // ends as the default.
                if (enabled) {
                    replace = false;
                    if (!contained) {
                        Object[] availableArgs = ReflectionHelper.argsOf(availabilityKey, selected);
                        Method availableMethod = ReflectionHelper.methodOf(7014659760993599735L, data);
                        try {
                            replace = (Boolean) availableMethod.invoke(null, availableArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                } else {
                    // With the flag off the rule is reversed: being in the list is what triggers
                    // the replacement.
                    replace = contained;
                }
                if (replace) {
                    selected = (AssetContext) ReflectionHelper.fieldOf(6925831324514576601L, data).get(null);
                }
                // Verification always leads to a store, whether or not the selection was replaced.
                storeSelection = true;
            }
            // The selection descriptor here is the same static field passed to the provider
            // registration earlier.
            if (storeSelection) {
                Object[] selectedSetArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(7014447601638366750L, data).get(null),
                        propertyKey, selected);
                Method selectedSetMethod = ReflectionHelper.methodOf(6948546057582052363L, data);
                try {
                    selectedSetMethod.invoke(this, selectedSetArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // The view address is fetched with the split form of viewKey from the same field used
            // for the fallback and the selection.
            Object viewSource = ReflectionHelper.fieldOf(7015371505426499230L, data).get(this);
            Object[] viewArgs = ReflectionHelper.argsOf(viewKey >>> 16, (short) (int) (viewKey << 48 >>> 48));
            Method viewMethod = ReflectionHelper.methodOf(7014765745440929184L, data);
            Key2 addr;
            try {
                addr = (Key2) viewMethod.invoke(viewSource, viewArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The holder is obtained through a method on this, keyed by the static descriptor that
            // was also given to the provider.
            Object[] holderArgs = ReflectionHelper.argsOf(holderKey, ReflectionHelper.fieldOf(7014364653360799262L, data).get(null));
            Method holderMethod = ReflectionHelper.methodOf(6932082841575879980L, data);
            LicenseInfoHolder licenseInfoHolder;
            try {
                licenseInfoHolder = (LicenseInfoHolder) holderMethod.invoke(this, holderArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean attach = enabled;
            // A positive data with the flag off ends the method here, so no view is attached and
            // no result listener or registration happens.
            if (data > 0L) {
                if (!enabled) {
                    return;
                }
                // For a positive data the holder must also be a Handler before the view is
                // attached. For zero or negative data the flag alone decides.
                attach = licenseInfoHolder instanceof Handler;
            }
            if (attach) {
                Handler infoHandler = (Handler) licenseInfoHolder;
                // The view address is attached with attachKey, which equals propertyKey because
                // both come from the same XOR constant.
                Object[] attachArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(6957393423316300489L, data).get(null),
                        attachKey, addr);
                Method attachMethod = ReflectionHelper.methodOf(6978870733382476189L, data);
                try {
                    attachMethod.invoke(infoHandler, attachArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Subscribes to ActionResult events. Each result is first given a severity supplier
            // and then forwarded to every holder in a collection read from this.
            Object[] resultArgs = ReflectionHelper.argsOf(ReflectionHelper.fieldOf(6979214510117081430L, data).get(null),
                    resultListenerKey, (Consumer<ActionResult>) actionResult -> {
                        try {
                            long resultKey = 5435423366616L;
                            long severityKey = resultKey ^ 0x4b463a1d0533L;
                            // The Supplier defers the read of the static BannerSeverity until the
                            // result asks for it, instead of reading it when the event arrives.
                            Object[] severityArgs = ReflectionHelper.argsOf(
                                    ReflectionHelper.fieldOf(-6958828253628254307L, resultKey).get(null), severityKey >>> 16,
                                    (short) (int) (severityKey << 48 >>> 48), (Supplier<BannerSeverity>) () -> {
                                        try {
                                            return (BannerSeverity) ReflectionHelper.fieldOf(-7593868702890492854L, 460953064636L).get(null);
                                        } catch (Throwable t) {
                                            throw rethrow(t);
                                        }
                                    });
                            Method severityMethod = ReflectionHelper.methodOf(-6967759957190158077L, resultKey);
                            try {
                                severityMethod.invoke(actionResult, severityArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Object itemsOwner = ReflectionHelper.fieldOf(-7003668679177095385L, resultKey).get(this);
                            Object[] itemsArgs = ReflectionHelper.emptyArgs();
                            Method itemsMethod = ReflectionHelper.methodOf(-7200149890896954490L, resultKey);
                            Collection items;
                            try {
                                // The collection is fetched anew for each event, so holders added
                                // after this method returned still receive later results.
                                items = (Collection) itemsMethod.invoke(itemsOwner, itemsArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            // forEach visits every item in the collection's iteration order. A
                            // failure on one item propagates through rethrow and stops delivery to
                            // the rest.
                            items.forEach((Consumer<LicenseInfoHolder>) item -> {
                                try {
                                    long itemKey = 11434885001566L;
                                    Object[] itemArgs = ReflectionHelper.argsOf(
                                            ReflectionHelper.fieldOf(3732097982266507846L, itemKey).get(null),
                                            itemKey ^ 0x71fef54e8db1L, actionResult);
                                    Method itemMethod = ReflectionHelper.methodOf(3731751523321164429L, itemKey);
                                    try {
                                        itemMethod.invoke(item, itemArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                } catch (Throwable t) {
                                    throw rethrow(t);
                                }
                            });
                        } catch (Throwable t) {
                            throw rethrow(t);
                        }
                    });
            Method resultMethod = ReflectionHelper.methodOf(6933473521088159057L, data);
            try {
                resultMethod.invoke(this, resultArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Last step: a static method receives this, the source field read at the start, and
            // registerKey. It runs only if every earlier step succeeded.
            Object[] registerArgs = ReflectionHelper.argsOf(this, ReflectionHelper.fieldOf(7015316886520228222L, data).get(this),
                    registerKey);
            Method registerMethod = ReflectionHelper.methodOf(7015258054442748669L, data);
            try {
                registerMethod.invoke(null, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns true when any plugin in a list from a static method has a product code equal, by a
     * static comparison, to a code taken from the given context.
     */
    private static boolean isProductAvailable(@NotNull long id, @NotNull AssetContext context) {
        try {
            long listKey = id ^ 0x39061830fb18L;
            Object[] listArgs = ReflectionHelper.argsOf(listKey);
            Method listMethod = ReflectionHelper.methodOf(-5769538736002990030L, id);
            List plugins;
            try {
                // The raw List result is cast without checking its element type, and each element
                // is cast to IdeaPluginDescriptor inside the predicate.
                plugins = (List) listMethod.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // ContainerUtil.exists stops at the first match and gives false for an empty list.
            return ContainerUtil.exists(plugins, x -> {
                try {
                    long codeKey = 106854942168286L;
                    long productKey = codeKey ^ 0x40a57ad560b7L;
                    IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) x;
                    // getProductCode is a plain call on the plugin descriptor, while the context's
                    // code is fetched reflectively with a fixed key.
                    String productCode = descriptor.getProductCode();
                    Object[] codeArgs = ReflectionHelper.argsOf(productKey);
                    Method codeMethod = ReflectionHelper.methodOf(-3050974014300930691L, codeKey);
                    Object code;
                    try {
                        code = codeMethod.invoke(context, codeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The comparison is static and receives both codes, so a null on either side
                    // is handled by that method, not here.
                    Object[] compareArgs = ReflectionHelper.argsOf(productCode, code);
                    Method compareMethod = ReflectionHelper.methodOf(-3078091819907341484L, codeKey);
                    try {
                        return (Boolean) compareMethod.invoke(null, compareArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a purchase URL from a presenter, a product context and a flag for whether that
     * product is the current one, then opens it in the browser.
     */
    @Override
    public void openPurchasePage(long ID) {
        try {
            long presenterKey = ID ^ 0x5480b5c12fc8L;
            long productKey = ID ^ 0x3ab48b3a9a86L;
            long sameKey = ID ^ 0x6aa93691a802L;
            long urlKey = ID ^ 0x57f5dd67357L;
            Object presenterOwner = ReflectionHelper.fieldOf(7127486151089497746L, ID).get(this);
            Object[] presenterArgs = ReflectionHelper.argsOf(presenterKey);
            Method presenterMethod = ReflectionHelper.methodOf(6952066386247371272L, ID);
            ErrorReportable presenter;
            try {
                // The presenter comes from a method on an object read from a field of this.
                presenter = (ErrorReportable) presenterMethod.invoke(presenterOwner, presenterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            boolean isContext = BannerCallback.isActive();
            Object[] productArgs = ReflectionHelper.argsOf(productKey, ReflectionHelper.fieldOf(7127067636043996590L, ID).get(null));
            Method productMethod = ReflectionHelper.methodOf(7170724776713844380L, ID);
            AssetContext context;
            try {
                // The product context is resolved through a method on this, keyed by a static
                // descriptor.
                context = (AssetContext) productMethod.invoke(this, productArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sameArgs = ReflectionHelper.argsOf(context, sameKey);
            Method sameMethod = ReflectionHelper.methodOf(7126407407823430887L, ID);
            boolean sameProduct;
            try {
                // The sameness test is a method on this taking the context and a key.
                sameProduct = (Boolean) sameMethod.invoke(this, sameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // When the banner is not active the flag passed on is inverted. For example, a
            // matching product yields false in that state and true when the banner is active.
            if (!isContext) {
                sameProduct = !sameProduct;
            }
            Object[] urlArgs = ReflectionHelper.argsOf(urlKey, context, sameProduct);
            Method urlMethod = ReflectionHelper.methodOf(6921633567014446587L, ID);
            String url;
            try {
                url = (String) urlMethod.invoke(presenter, urlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The URL is opened without a null check, so a null from the presenter fails inside
            // BrowserUtil.browse.
            BrowserUtil.browse(url);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Compares the given context with the current one, fetched through a field of this.
     */
    private boolean isSameProduct(@NotNull AssetContext a, long data) {
        try {
            long currentKey = data ^ 0x3a733cbc966eL;
            Object api = ReflectionHelper.fieldOf(-3825300790530888404L, data).get(this);
            Object[] currentArgs = ReflectionHelper.argsOf(currentKey);
            Method currentMethod = ReflectionHelper.methodOf(-3768889940017794598L, data);
            AssetContext current2;
            try {
                current2 = (AssetContext) currentMethod.invoke(api, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // equals is called on a, which must be non-null. A null current context simply makes
            // the result false.
            return a.equals(current2);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Decodes the string at the derived index once and caches it.
    private static String decodeString(int k, int k2, int k3) {
        // Ядро декодирования
        int id = (k ^ k3 ^ 0xffffca73) & 0xffff;
        // The index is kept to 16 bits, so the callers' arguments must map it into the 12-entry
        // arrays, or the array access throws ArrayIndexOutOfBoundsException. A cached entry skips
        // all the work below.
        if (decodedStrings11[id] == null) {
            // toCharArray gives a fresh array, so decoding in place leaves the stored encoded
            // string untouched.
            char[] origin = encodedStrings10[id].toCharArray();
            int varB;
            // The low byte of the first encoded char selects a per-string offset from a 256-way
            // table. Cases 0 to 254 are listed, and the default covers 255.
            switch (origin[0] & 0xFF) {
                case 0: {
                    varB = 193;
                    break;
                }
                case 1: {
                    varB = 124;
                    break;
                }
                case 2: {
                    varB = 209;
                    break;
                }
                case 3: {
                    varB = 182;
                    break;
                }
                case 4: {
                    varB = 226;
                    break;
                }
                case 5: {
                    varB = 6;
                    break;
                }
                case 6: {
                    varB = 63;
                    break;
                }
                case 7: {
                    varB = 246;
                    break;
                }
                case 8: {
                    varB = 221;
                    break;
                }
                case 9: {
                    varB = 52;
                    break;
                }
                case 10: {
                    varB = 43;
                    break;
                }
                case 11: {
                    varB = 97;
                    break;
                }
                case 12: {
                    varB = 18;
                    break;
                }
                case 13: {
                    varB = 120;
                    break;
                }
                case 14: {
                    varB = 148;
                    break;
                }
                case 15: {
                    varB = 9;
                    break;
                }
                case 16: {
                    varB = 194;
                    break;
                }
                case 17: {
                    varB = 20;
                    break;
                }
                case 18: {
                    varB = 173;
                    break;
                }
                case 19: {
                    varB = 90;
                    break;
                }
                case 20: {
                    varB = 166;
                    break;
                }
                case 21: {
                    varB = 165;
                    break;
                }
                case 22: {
                    varB = 196;
                    break;
                }
                case 23: {
                    varB = 127;
                    break;
                }
                case 24: {
                    varB = 91;
                    break;
                }
                case 25: {
                    varB = 197;
                    break;
                }
                case 26: {
                    varB = 88;
                    break;
                }
                case 27: {
                    varB = 142;
                    break;
                }
                case 28: {
                    varB = 105;
                    break;
                }
                case 29: {
                    varB = 153;
                    break;
                }
                case 30: {
                    varB = 248;
                    break;
                }
                case 31: {
                    varB = 201;
                    break;
                }
                case 32: {
                    varB = 224;
                    break;
                }
                case 33: {
                    varB = 122;
                    break;
                }
                case 34: {
                    varB = 74;
                    break;
                }
                case 35: {
                    varB = 106;
                    break;
                }
                case 36: {
                    varB = 223;
                    break;
                }
                case 37: {
                    varB = 157;
                    break;
                }
                case 38: {
                    varB = 249;
                    break;
                }
                case 39: {
                    varB = 71;
                    break;
                }
                case 40: {
                    varB = 200;
                    break;
                }
                case 41: {
                    varB = 10;
                    break;
                }
                case 42: {
                    varB = 138;
                    break;
                }
                case 43: {
                    varB = 41;
                    break;
                }
                case 44: {
                    varB = 4;
                    break;
                }
                case 45: {
                    varB = 158;
                    break;
                }
                case 46: {
                    varB = 68;
                    break;
                }
                case 47: {
                    varB = 3;
                    break;
                }
                case 48: {
                    varB = 178;
                    break;
                }
                case 49: {
                    varB = 115;
                    break;
                }
                case 50: {
                    varB = 220;
                    break;
                }
                case 51: {
                    varB = 81;
                    break;
                }
                case 52: {
                    varB = 150;
                    break;
                }
                case 53: {
                    varB = 125;
                    break;
                }
                case 54: {
                    varB = 51;
                    break;
                }
                case 55: {
                    varB = 109;
                    break;
                }
                case 56: {
                    varB = 208;
                    break;
                }
                case 57: {
                    varB = 202;
                    break;
                }
                case 58: {
                    varB = 227;
                    break;
                }
                case 59: {
                    varB = 26;
                    break;
                }
                case 60: {
                    varB = 112;
                    break;
                }
                case 61: {
                    varB = 7;
                    break;
                }
                case 62: {
                    varB = 104;
                    break;
                }
                case 63: {
                    varB = 241;
                    break;
                }
                case 64: {
                    varB = 119;
                    break;
                }
                case 65: {
                    varB = 235;
                    break;
                }
                case 66: {
                    varB = 177;
                    break;
                }
                case 67: {
                    varB = 154;
                    break;
                }
                case 68: {
                    varB = 111;
                    break;
                }
                case 69: {
                    varB = 79;
                    break;
                }
                case 70: {
                    varB = 245;
                    break;
                }
                case 71: {
                    varB = 1;
                    break;
                }
                case 72: {
                    varB = 44;
                    break;
                }
                case 73: {
                    varB = 250;
                    break;
                }
                case 74: {
                    varB = 42;
                    break;
                }
                case 75: {
                    varB = 188;
                    break;
                }
                case 76: {
                    varB = 113;
                    break;
                }
                case 77: {
                    varB = 146;
                    break;
                }
                case 78: {
                    varB = 215;
                    break;
                }
                case 79: {
                    varB = 237;
                    break;
                }
                case 80: {
                    varB = 87;
                    break;
                }
                case 81: {
                    varB = 28;
                    break;
                }
                case 82: {
                    varB = 118;
                    break;
                }
                case 83: {
                    varB = 64;
                    break;
                }
                case 84: {
                    varB = 216;
                    break;
                }
                case 85: {
                    varB = 19;
                    break;
                }
                case 86: {
                    varB = 140;
                    break;
                }
                case 87: {
                    varB = 174;
                    break;
                }
                case 88: {
                    varB = 11;
                    break;
                }
                case 89: {
                    varB = 123;
                    break;
                }
                case 90: {
                    varB = 126;
                    break;
                }
                case 91: {
                    varB = 175;
                    break;
                }
                case 92: {
                    varB = 34;
                    break;
                }
                case 93: {
                    varB = 102;
                    break;
                }
                case 94: {
                    varB = 167;
                    break;
                }
                case 95: {
                    varB = 117;
                    break;
                }
                case 96: {
                    varB = 85;
                    break;
                }
                case 97: {
                    varB = 242;
                    break;
                }
                case 98: {
                    varB = 151;
                    break;
                }
                case 99: {
                    varB = 46;
                    break;
                }
                case 100: {
                    varB = 169;
                    break;
                }
                case 101: {
                    varB = 198;
                    break;
                }
                case 102: {
                    varB = 170;
                    break;
                }
                case 103: {
                    varB = 29;
                    break;
                }
                case 104: {
                    varB = 251;
                    break;
                }
                case 105: {
                    varB = 238;
                    break;
                }
                case 106: {
                    varB = 252;
                    break;
                }
                case 107: {
                    varB = 36;
                    break;
                }
                case 108: {
                    varB = 61;
                    break;
                }
                case 109: {
                    varB = 211;
                    break;
                }
                case 110: {
                    varB = 186;
                    break;
                }
                case 111: {
                    varB = 25;
                    break;
                }
                case 112: {
                    varB = 137;
                    break;
                }
                case 113: {
                    varB = 2;
                    break;
                }
                case 114: {
                    varB = 231;
                    break;
                }
                case 115: {
                    varB = 56;
                    break;
                }
                case 116: {
                    varB = 228;
                    break;
                }
                case 117: {
                    varB = 176;
                    break;
                }
                case 118: {
                    varB = 139;
                    break;
                }
                case 119: {
                    varB = 92;
                    break;
                }
                case 120: {
                    varB = 192;
                    break;
                }
                case 121: {
                    varB = 108;
                    break;
                }
                case 122: {
                    varB = 73;
                    break;
                }
                case 123: {
                    varB = 199;
                    break;
                }
                case 124: {
                    varB = 30;
                    break;
                }
                case 125: {
                    varB = 255;
                    break;
                }
                case 126: {
                    varB = 50;
                    break;
                }
                case 127: {
                    varB = 33;
                    break;
                }
                case 128: {
                    varB = 144;
                    break;
                }
                case 129: {
                    varB = 219;
                    break;
                }
                case 130: {
                    varB = 214;
                    break;
                }
                case 131: {
                    varB = 96;
                    break;
                }
                case 132: {
                    varB = 168;
                    break;
                }
                case 133: {
                    varB = 59;
                    break;
                }
                case 134: {
                    varB = 234;
                    break;
                }
                case 135: {
                    varB = 232;
                    break;
                }
                case 136: {
                    varB = 72;
                    break;
                }
                case 137: {
                    varB = 67;
                    break;
                }
                case 138: {
                    varB = 172;
                    break;
                }
                case 139: {
                    varB = 60;
                    break;
                }
                case 140: {
                    varB = 100;
                    break;
                }
                case 141: {
                    varB = 184;
                    break;
                }
                case 142: {
                    varB = 35;
                    break;
                }
                case 143: {
                    varB = 141;
                    break;
                }
                case 144: {
                    varB = 39;
                    break;
                }
                case 145: {
                    varB = 16;
                    break;
                }
                case 146: {
                    varB = 114;
                    break;
                }
                case 147: {
                    varB = 135;
                    break;
                }
                case 148: {
                    varB = 82;
                    break;
                }
                case 149: {
                    varB = 78;
                    break;
                }
                case 150: {
                    varB = 95;
                    break;
                }
                case 151: {
                    varB = 218;
                    break;
                }
                case 152: {
                    varB = 12;
                    break;
                }
                case 153: {
                    varB = 229;
                    break;
                }
                case 154: {
                    varB = 37;
                    break;
                }
                case 155: {
                    varB = 132;
                    break;
                }
                case 156: {
                    varB = 136;
                    break;
                }
                case 157: {
                    varB = 212;
                    break;
                }
                case 158: {
                    varB = 53;
                    break;
                }
                case 159: {
                    varB = 131;
                    break;
                }
                case 160: {
                    varB = 205;
                    break;
                }
                case 161: {
                    varB = 189;
                    break;
                }
                case 162: {
                    varB = 103;
                    break;
                }
                case 163: {
                    varB = 99;
                    break;
                }
                case 164: {
                    varB = 195;
                    break;
                }
                case 165: {
                    varB = 107;
                    break;
                }
                case 166: {
                    varB = 160;
                    break;
                }
                case 167: {
                    varB = 236;
                    break;
                }
                case 168: {
                    varB = 5;
                    break;
                }
                case 169: {
                    varB = 94;
                    break;
                }
                case 170: {
                    varB = 206;
                    break;
                }
                case 171: {
                    varB = 181;
                    break;
                }
                case 172: {
                    varB = 48;
                    break;
                }
                case 173: {
                    varB = 70;
                    break;
                }
                case 174: {
                    varB = 23;
                    break;
                }
                case 175: {
                    varB = 180;
                    break;
                }
                case 176: {
                    varB = 156;
                    break;
                }
                case 177: {
                    varB = 143;
                    break;
                }
                case 178: {
                    varB = 159;
                    break;
                }
                case 179: {
                    varB = 66;
                    break;
                }
                case 180: {
                    varB = 40;
                    break;
                }
                case 181: {
                    varB = 13;
                    break;
                }
                case 182: {
                    varB = 0;
                    break;
                }
                case 183: {
                    varB = 162;
                    break;
                }
                case 184: {
                    varB = 65;
                    break;
                }
                case 185: {
                    varB = 75;
                    break;
                }
                case 186: {
                    varB = 183;
                    break;
                }
                case 187: {
                    varB = 101;
                    break;
                }
                case 188: {
                    varB = 191;
                    break;
                }
                case 189: {
                    varB = 98;
                    break;
                }
                case 190: {
                    varB = 93;
                    break;
                }
                case 191: {
                    varB = 149;
                    break;
                }
                case 192: {
                    varB = 77;
                    break;
                }
                case 193: {
                    varB = 14;
                    break;
                }
                case 194: {
                    varB = 210;
                    break;
                }
                case 195: {
                    varB = 128;
                    break;
                }
                case 196: {
                    varB = 247;
                    break;
                }
                case 197: {
                    varB = 54;
                    break;
                }
                case 198: {
                    varB = 110;
                    break;
                }
                case 199: {
                    varB = 57;
                    break;
                }
                case 200: {
                    varB = 129;
                    break;
                }
                case 201: {
                    varB = 32;
                    break;
                }
                case 202: {
                    varB = 161;
                    break;
                }
                case 203: {
                    varB = 134;
                    break;
                }
                case 204: {
                    varB = 225;
                    break;
                }
                case 205: {
                    varB = 179;
                    break;
                }
                case 206: {
                    varB = 80;
                    break;
                }
                case 207: {
                    varB = 116;
                    break;
                }
                case 208: {
                    varB = 62;
                    break;
                }
                case 209: {
                    varB = 217;
                    break;
                }
                case 210: {
                    varB = 21;
                    break;
                }
                case 211: {
                    varB = 84;
                    break;
                }
                case 212: {
                    varB = 55;
                    break;
                }
                case 213: {
                    varB = 164;
                    break;
                }
                case 214: {
                    varB = 244;
                    break;
                }
                case 215: {
                    varB = 83;
                    break;
                }
                case 216: {
                    varB = 133;
                    break;
                }
                case 217: {
                    varB = 187;
                    break;
                }
                case 218: {
                    varB = 239;
                    break;
                }
                case 219: {
                    varB = 233;
                    break;
                }
                case 220: {
                    varB = 86;
                    break;
                }
                case 221: {
                    varB = 89;
                    break;
                }
                case 222: {
                    varB = 243;
                    break;
                }
                case 223: {
                    varB = 207;
                    break;
                }
                case 224: {
                    varB = 230;
                    break;
                }
                case 225: {
                    varB = 190;
                    break;
                }
                case 226: {
                    varB = 253;
                    break;
                }
                case 227: {
                    varB = 171;
                    break;
                }
                case 228: {
                    varB = 8;
                    break;
                }
                case 229: {
                    varB = 204;
                    break;
                }
                case 230: {
                    varB = 155;
                    break;
                }
                case 231: {
                    varB = 145;
                    break;
                }
                case 232: {
                    varB = 147;
                    break;
                }
                case 233: {
                    varB = 22;
                    break;
                }
                case 234: {
                    varB = 76;
                    break;
                }
                case 235: {
                    varB = 17;
                    break;
                }
                case 236: {
                    varB = 45;
                    break;
                }
                case 237: {
                    varB = 47;
                    break;
                }
                case 238: {
                    varB = 58;
                    break;
                }
                case 239: {
                    varB = 15;
                    break;
                }
                case 240: {
                    varB = 185;
                    break;
                }
                case 241: {
                    varB = 130;
                    break;
                }
                case 242: {
                    varB = 240;
                    break;
                }
                case 243: {
                    varB = 254;
                    break;
                }
                case 244: {
                    varB = 163;
                    break;
                }
                case 245: {
                    varB = 49;
                    break;
                }
                case 246: {
                    varB = 38;
                    break;
                }
                case 247: {
                    varB = 213;
                    break;
                }
                case 248: {
                    varB = 24;
                    break;
                }
                case 249: {
                    varB = 203;
                    break;
                }
                case 250: {
                    varB = 69;
                    break;
                }
                case 251: {
                    varB = 121;
                    break;
                }
                case 252: {
                    varB = 27;
                    break;
                }
                case 253: {
                    varB = 222;
                    break;
                }
                case 254: {
                    varB = 31;
                    break;
                }
                default: {
                    varB = 152;
                    break;
                }
            }
            // Расшифровка
            int mixed = k2 ^ k3;
            // Subtracting the offset and adding 256 when negative keeps the result in 0..255. For
            // example, a low byte of 16 with an offset of 193 gives -177, which wraps to 79.
            int keyA = (mixed & 0xFF) - varB;  // Компонент A ключа
            if (keyA < 0) {
                keyA += 256;
            }
            // The second byte of the same mixed value goes through the same wrap with the same
            // offset.
            int keyB = ((mixed & 0xFFFF) >>> 8) - varB;  // Компонент B ключа
            if (keyB < 0) {
                keyB += 256;
            }
            // Even positions use the first running key and odd positions the second, so the two
            // keys advance independently.
            for (int i = 0; i < origin.length; i++) {
                if (i % 2 == 0) {
                    origin[i] = (char) (origin[i] ^ keyA);
                    // Rotates the 8-bit key right by 3, then mixes in the char just decoded, so
                    // every later char depends on all earlier ones. For example, a key of 65
                    // rotates to 40, and XOR with a decoded 97 gives 73.
                    keyA = ((keyA >>> 3 | keyA << 5) ^ origin[i]) & 0xFF;
                } else {
                    origin[i] = (char) (origin[i] ^ keyB);
                    keyB = ((keyB >>> 3 | keyB << 5) ^ origin[i]) & 0xFF;
                }
            }
            String newString = new String(origin);
            // Interning makes repeated decodes of equal text return one shared instance.
            decodedStrings11[id] = newString.intern();
        }
        return decodedStrings11[id];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics erase T, so the cast is not checked at run time and the original throwable,
        // checked or not, leaves unchanged. The method never returns normally.
        throw (T) thrown;
    }

    /**
     * Filled once by the static initializer, and read by decodeString by index.
     */
    private static final String[] encodedStrings10;
    /**
     * Starts with all entries null and fills each one lazily. An entry is decoded on first use and
     * reused on every later use.
     */
    private static final String[] decodedStrings11;

    static {
        // Two length-prefixed blobs, each chunk XOR-masked with a per-blob key.
        String[] decoded = new String[12];
        // Counts the chunks stored so far, and it also gives the slot for the next one. The
        // combined chunk count of both blobs must not exceed the 12 slots of decoded.
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // The first chunk's length is set here. Each later length is read from the char that
        // follows the chunk before it.
        char chunkLength = '+';
        int pos = -1;
        // The per-blob key is combined with the rotating mask for every char, and it is swapped
        // when the second blob starts.
        int passKey = 6;
        boolean lastBlob = false;
        while (true) {
            pos++;
            // pos is advanced first to step over the length char. On the first pass this takes the
            // initial -1 to 0.
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // The do-while body runs before its test, so every chunk must hold at least one char
            // or chars[0] throws ArrayIndexOutOfBoundsException.
            do {
                int mask;
                // The mask repeats every seven chars, counted from the start of each chunk.
                switch (index % 7) {
                    case 0: {mask = 108; break;}
                    case 1: {mask = 111; break;}
                    case 2: {mask = 16; break;}
                    case 3: {mask = 90; break;}
                    case 4: {mask = 56; break;}
                    case 5: {mask = 115; break;}
                    default: mask = 121;
                }
                // XOR is its own inverse, so applying the same key again would give back the
                // stored chunk.
                chars[index] = (char) (chars[index] ^ (passKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // After this, pos points at the next chunk's length char, if there is one.
            pos += chunkLength;
            // More data in the current blob means the char at pos gives the next chunk length, and
            // the loop continues in the same blob.
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // The second blob is the last one, so running out of it ends the loop.
            if (lastBlob) {
                break;
            }
            // Resets every piece of loop state for the second blob. pos goes back to -1 so the
            // first increment lands on index 0.
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u0010';
            pos = -1;
            // The second blob has its own key and first chunk length, and lastBlob makes its end
            // the end of the loop.
            passKey = 50;
            lastBlob = true;
        }
        // The table read by decodeString therefore holds the chunks in the order they were
        // unpacked from the two blobs.
        encodedStrings10 = decoded;
        decodedStrings11 = new String[12];
        LOG = Logger.getInstance(LicenseController2.class);
    }
}
