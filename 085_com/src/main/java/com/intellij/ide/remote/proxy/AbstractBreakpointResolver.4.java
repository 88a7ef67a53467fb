/*
 * Builds a breakpoint location for each plugin descriptor in a list that passes its filters, then
 * tries the resolution sources of each recorded location until one yields a result. Members are
 * found at run time through ReflectionBridge, using a numeric id and a seed built from the key and
 * hash arguments; keys derived from the seed are passed as extra call arguments. An instance
 * collection, read through the same field id in both phases, is filled during the first phase and
 * walked in the second, so all registration finishes before any resolution starts. The return
 * value is one of two static DefaultsHolder values, chosen by whether some location ended without
 * a resolution. Failures from reflective calls are unwrapped from InvocationTargetException and
 * passed through translate or rethrow.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.remote.AbstractRemoteHandler;
import com.intellij.ide.remote.PluginSpecs;
import com.intellij.ide.remote.ResolutionSource;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.shared.model.Resolution;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

/**
 * Base for handlers that keep a client session and an auth delegate. Its initPlugins method fills
 * and then resolves a collection of BreakpointLocation objects held in an instance field of this
 * object.
 */
public abstract class AbstractBreakpointResolver extends AbstractRemoteHandler {
    /**
     * Visible to subclasses; initPlugins does not read it.
     */
    protected final ClientSession2 session;
    private final ThinClientAuth delegate;
    private static final String[] strings;

    /**
     * Runs in two phases inside a single call. First it walks items and, for each enabled
     * descriptor that is not filtered out, adds a new BreakpointLocation to the instance
     * collection. Then, if hash is non-negative, it walks that collection, attaches the first
     * source that returns a non-null Resolution to each location, and returns a static default.
     * The key and hash arguments both select members through the seed and steer branches: a
     * negative key or non-positive hash takes different paths from the usual positive case. Any
     * Throwable ends in rethrow.
     */
    @SuppressWarnings("unchecked")
    protected DefaultsHolder initPlugins(List items, byte key, final long hash) {
        try {
            // Members are reached through keyed reflective lookups derived from this seed.
            long seed = (long) key << 56 | hash << 8 >>> 8;
            // Each derived key XORs the seed with a constant below 2^56, so only the low 56 bits
            // change and the top byte still equals key. This key is handed to every
            // BreakpointLocation created in the first phase.
            long locationKey = seed ^ 0x503370a937a0L;
            // Passed when asking a location for an existing Resolution in the second phase.
            long resolveKey = seed ^ 0x24f487d458d3L;
            // Passed when asking a location for its collection of sources.
            long sourcesKey = seed ^ 0x2c54242e33L;
            long packedKey = seed ^ 0x67002afb9a9eL;
            // Splits packedKey back into a byte and a 56-bit value, the same shape as this
            // method's own key and hash parameters. Because the XOR leaves the top byte alone,
            // (byte) keyHigh equals key.
            int keyHigh = (int) (packedKey >>> 56);
            long keyLow = packedKey << 8 >>> 8;
            // Passed, together with the chosen source and false, when a found resolution is
            // attached to its location.
            long attachKey = seed ^ 0x7663f75f3ff6L;
            // In this method the array is only ever tested for null. That test decides, among
            // other things, whether already-resolved locations are skipped and whether both loops
            // stop after their first pass.
            ThinClientLineBreakpointType[] flowTypes = BreakpointTypeRegistry.getTypes();
            // Loaded lazily, at most once per call, and only when a descriptor's product code
            // passes the static lookup. It is then reused for every later descriptor.
            ApplicationInfoEx appInfo = null;
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(2408753533271369801L, seed);
            Iterator iterator;
            ThinClientLineBreakpointType[] flow;
            try {
                // Obtains an Iterator over items. The same method id is later used on the location
                // collection, so both phases start their walk the same way.
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
                flow = flowTypes;
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the real exception, which then
                // reaches rethrow through the outer catch.
                throw e.getTargetException();
            }
            // Filled when the per-element test call fails. Leaving the plugin loop with it set
            // makes the method throw its target exception at the bottom.
            InvocationTargetException failure;
            pluginLoop:
            while (true) {
                Object[] hasNextArgs = ReflectionBridge.noArgs();
                Method hasNextMethod = ReflectionBridge.method(2411195866936453214L, seed);
                Object hasNextResult;
                try {
                    // Kept as a plain Object because a later branch can jump back to hasNextCheck
                    // with this variable replaced by flow instead of re-querying the iterator.
                    hasNextResult = hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    failure = e;
                    break;
                }
                hasNextCheck:
                while (true) {
                    boolean hasNext;
                    try {
                        if (false) {
                            throw (InvocationTargetException) null;
                        }
                        // Unboxed here, so the value stored in hasNextResult must be a Boolean
                        // whenever control reaches this point.
                        hasNext = (Boolean) hasNextResult;
                    } catch (InvocationTargetException e) {
                        failure = e;
                        break;
                    }
                    while (true) {
                        Object next = null;
                        // Marks the walk as done when it is 1 and as still running when it is 0.
                        // The loop below uses it to switch between the resolution phase and
                        // per-descriptor handling.
                        int finished;
                        if (hasNext) {
                            Object[] nextArgs = ReflectionBridge.noArgs();
                            Method nextMethod = ReflectionBridge.method(2411305233034541403L, seed);
                            try {
                                // The element is only fetched when the test said true. With no
                                // more elements, next stays null and the resolution phase runs
                                // instead.
                                next = nextMethod.invoke(iterator, nextArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            finished = 0;
                        } else {
                            finished = 1;
                        }
                        // Dispatch loop. When finished is set, the resolution phase runs;
                        // otherwise the current element is handled as a plugin descriptor.
                        while (true) {
                            if (finished != 0) {
                                // All plugins visited: resolve the collected locations.
                                next = (DefaultsHolder) ReflectionBridge.field(2400046431436030365L, seed).get(null);
                                // Resolution only happens for a non-negative hash. Otherwise
                                // finished is cleared and the dispatch loop runs again.
                                if (hash >= 0L) {
                                    Object result = next;
                                    // Read through the same field id that the first phase used
                                    // when adding new locations. This is how the two phases share
                                    // state.
                                    Object locations = ReflectionBridge.field(2407219861665753368L, seed).get(this);
                                    Object[] locationsIteratorArgs = ReflectionBridge.noArgs();
                                    Method locationsIteratorMethod = ReflectionBridge.method(2408753533271369801L, seed);
                                    Iterator locationIterator;
                                    try {
                                        // Same method id as the one used on items, applied to the
                                        // collection of registered locations.
                                        locationIterator = (Iterator) locationsIteratorMethod.invoke(locations,
                                                locationsIteratorArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    InvocationTargetException locationFailure;
                                    locationLoop:
                                    while (true) {
                                        Object[] locationHasNextArgs = ReflectionBridge.noArgs();
                                        Method locationHasNextMethod = ReflectionBridge.method(2411195866936453214L,
                                                seed);
                                        Object locationHasNextResult;
                                        try {
                                            locationHasNextResult = locationHasNextMethod.invoke(locationIterator,
                                                    locationHasNextArgs);
                                        } catch (InvocationTargetException e) {
                                            locationFailure = e;
                                            break;
                                        }
                                        while (true) {
                                            boolean hasLocation;
                                            try {
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                // Unboxed like the descriptor test. A false value
                                                // sets locationsDone and leads to the return below.
                                                hasLocation = (Boolean) locationHasNextResult;
                                            } catch (InvocationTargetException e) {
                                                locationFailure = e;
                                                break;
                                            }
                                            Object candidate = null;
                                            int locationsDone;
                                            // The next location is fetched only while the test
                                            // reports more. Otherwise locationsDone ends the walk.
                                            if (hasLocation) {
                                                Object[] nextLocationArgs = ReflectionBridge.noArgs();
                                                Method nextLocationMethod = ReflectionBridge.method(2411305233034541403L,
                                                        seed);
                                                try {
                                                    candidate = nextLocationMethod.invoke(locationIterator, nextLocationArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                locationsDone = 0;
                                            } else {
                                                locationsDone = 1;
                                            }
                                            while (true) {
                                                if (locationsDone != 0) {
                                                    // Once every location has been handled, the
                                                    // accumulated result is returned. It is either the
                                                    // starting default or the value set after an
                                                    // unresolved location.
                                                    candidate = result;
                                                    if (hash >= 0L) {
                                                        return (DefaultsHolder) candidate;
                                                    }
                                                    locationsDone = 0;
                                                    continue;
                                                }
                                                // Elements of the collection are cast to
                                                // BreakpointLocation, the type the first phase adds.
                                                BreakpointLocation location = (BreakpointLocation) candidate;
                                                try {
                                                    Object[] existingArgs = ReflectionBridge.args(resolveKey);
                                                    Method existingMethod = ReflectionBridge.method(2399891117595806510L,
                                                            seed);
                                                    Resolution existing;
                                                    try {
                                                        // Asks the location, with resolveKey, for a
                                                        // Resolution it may already hold.
                                                        existing = (Resolution) existingMethod.invoke(location, existingArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    // With flow null, a location that already has a
                                                    // Resolution is skipped without querying its
                                                    // sources. With flow set, it is resolved again.
                                                    if (existing != null) {
                                                        locationHasNextResult = flow;
                                                        if (key < 0) {
                                                            break;
                                                        }
                                                        if (locationHasNextResult == null) {
                                                            continue locationLoop;
                                                        }
                                                    }
                                                } catch (IllegalStateException e) {
                                                    // Every IllegalStateException in this method is
                                                    // passed through translate, and translate's return
                                                    // value is what gets thrown.
                                                    throw translate(e);
                                                }
                                                // Reset for each location, so a location whose
                                                // sources all return null, or that has no sources,
                                                // ends with null here.
                                                Resolution resolution = null;
                                                Object[] sourcesArgs = ReflectionBridge.args(sourcesKey);
                                                Method sourcesMethod = ReflectionBridge.method(2408366190407716666L,
                                                        seed);
                                                Object sources;
                                                try {
                                                    // Fetches the location's collection of sources using
                                                    // sourcesKey. A separate method id below then turns
                                                    // it into an Iterator.
                                                    sources = sourcesMethod.invoke(location, sourcesArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                Object[] sourcesIteratorArgs = ReflectionBridge.noArgs();
                                                Method sourcesIteratorMethod = ReflectionBridge.method(2407526113321748896L,
                                                        seed);
                                                Iterator sourceIterator;
                                                try {
                                                    sourceIterator = (Iterator) sourcesIteratorMethod.invoke(sources,
                                                            sourcesIteratorArgs);
                                                } catch (InvocationTargetException e) {
                                                    throw e.getTargetException();
                                                }
                                                // Tries the sources in iteration order. The first
                                                // one returning a non-null Resolution wins, and
                                                // sources after it are not asked.
                                                while (true) {
                                                    Object[] sourceHasNextArgs = ReflectionBridge.noArgs();
                                                    Method sourceHasNextMethod = ReflectionBridge.method(2411195866936453214L,
                                                            seed);
                                                    boolean hasSource;
                                                    try {
                                                        hasSource = (Boolean) sourceHasNextMethod.invoke(sourceIterator,
                                                                sourceHasNextArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Resolution found;
                                                    resolved: {
                                                        checkResolution: {
                                                            if (hasSource) {
                                                                Object[] nextSourceArgs = ReflectionBridge.noArgs();
                                                                Method nextSourceMethod = ReflectionBridge.method(2411305233034541403L,
                                                                        seed);
                                                                Object nextSource;
                                                                try {
                                                                    nextSource = nextSourceMethod.invoke(sourceIterator,
                                                                            nextSourceArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                ResolutionSource source = (ResolutionSource) nextSource;
                                                                // Each source is prepared with keyHigh and keyLow
                                                                // before being asked for a resolution, so prepare
                                                                // must come before resolve for every source.
                                                                Object[] prepareArgs = ReflectionBridge.args((byte) keyHigh,
                                                                        keyLow);
                                                                Method prepareMethod = ReflectionBridge.method(2400105403052437761L,
                                                                        seed);
                                                                try {
                                                                    prepareMethod.invoke(source, prepareArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                Object[] resolveArgs = ReflectionBridge.noArgs();
                                                                Method resolveMethod = ReflectionBridge.method(2400372459301394072L,
                                                                        seed);
                                                                try {
                                                                    // A null result here is not an error: the loop
                                                                    // simply moves on to the next source.
                                                                    resolution = (Resolution) resolveMethod.invoke(source,
                                                                            resolveArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                ThinClientLineBreakpointType[] flowCheck;
                                                                IllegalStateException checkFailure;
                                                                // Nested labels route the outcome. With hash
                                                                // non-negative, key non-negative and flow null, a
                                                                // null resolution leads through noResult back to the
                                                                // next source. A non-null one is attached to the
                                                                // location, then checkResolution is left with found
                                                                // set to it.
                                                                flowRecheck: {
                                                                    noResult: {
                                                                        skipFlow: {
                                                                            attached: {
                                                                                IllegalStateException caught;
                                                                                IllegalStateException rethrown;
                                                                                failed: {
                                                                                    try {
                                                                                        flowCheck = flow;
                                                                                        // A negative hash bypasses the attach step entirely
                                                                                        // and goes straight to the key and flow checks.
                                                                                        if (hash < 0L) {
                                                                                            break skipFlow;
                                                                                        }
                                                                                        if (flowCheck != null) {
                                                                                            break attached;
                                                                                        }
                                                                                        found = resolution;
                                                                                        // With flow set, the resolution is kept without
                                                                                        // being attached and the source loop ends.
                                                                                        if (flow != null) {
                                                                                            break resolved;
                                                                                        }
                                                                                    } catch (IllegalStateException e) {
                                                                                        try {
                                                                                            throw translate(e);
                                                                                        } catch (IllegalStateException inner) {
                                                                                            caught = inner;
                                                                                            break failed;
                                                                                        }
                                                                                    }
                                                                                    try {
                                                                                        try {
                                                                                            // A null resolution exits to noResult, which
                                                                                            // continues the source loop while flow is null.
                                                                                            if (found == null) {
                                                                                                break noResult;
                                                                                            }
                                                                                        } catch (IllegalStateException e) {
                                                                                            caught = e;
                                                                                            break failed;
                                                                                        }
                                                                                        Object[] attachArgs = ReflectionBridge.args(attachKey,
                                                                                                source, false);
                                                                                        Method attachMethod = ReflectionBridge.method(2396423894193803103L,
                                                                                                seed);
                                                                                        try {
                                                                                            attachMethod.invoke(location, attachArgs);
                                                                                            break attached;
                                                                                        } catch (InvocationTargetException e) {
                                                                                            throw e.getTargetException();
                                                                                        }
                                                                                    } catch (IllegalStateException e) {
                                                                                        rethrown = e;
                                                                                        throw translate(rethrown);
                                                                                    }
                                                                                }
                                                                                try {
                                                                                    // Both translate calls run here: the first result is
                                                                                    // caught again as IllegalStateException and
                                                                                    // translated once more before being thrown.
                                                                                    throw translate(caught);
                                                                                } catch (IllegalStateException e) {
                                                                                    rethrown = e;
                                                                                }
                                                                                throw translate(rethrown);
                                                                            }
                                                                            try {
                                                                                flowCheck = flow;
                                                                            } catch (IllegalStateException e) {
                                                                                checkFailure = e;
                                                                                throw translate(checkFailure);
                                                                            }
                                                                        }
                                                                        try {
                                                                            // A negative key leaves through flowRecheck, which
                                                                            // re-reads flow and then decides whether to keep
                                                                            // searching sources.
                                                                            if (key < 0) {
                                                                                break flowRecheck;
                                                                            }
                                                                            if (flowCheck == null) {
                                                                                // After a successful attach with flow null, the
                                                                                // source loop is left and found takes the attached
                                                                                // resolution.
                                                                                break checkResolution;
                                                                            }
                                                                        } catch (IllegalStateException e) {
                                                                            checkFailure = e;
                                                                            throw translate(checkFailure);
                                                                        }
                                                                    }
                                                                    try {
                                                                        flowCheck = flow;
                                                                    } catch (IllegalStateException e) {
                                                                        checkFailure = e;
                                                                        throw translate(checkFailure);
                                                                    }
                                                                }
                                                                try {
                                                                    // A non-null flow stops the source walk. A null flow
                                                                    // means the source gave nothing, so the next source
                                                                    // is tried.
                                                                    if (flowCheck != null) {
                                                                        break checkResolution;
                                                                    }
                                                                    continue;
                                                                } catch (IllegalStateException e) {
                                                                    checkFailure = e;
                                                                }
                                                                throw translate(checkFailure);
                                                            }
                                                        }
                                                        // Also reached when the sources run out. In that
                                                        // case resolution still holds null, either from its
                                                        // reset or from the last source tried.
                                                        found = resolution;
                                                    }
                                                    if (found == null) {
                                                        // A location left without a resolution switches the
                                                        // return value to this second static default. Later
                                                        // locations do not switch it back.
                                                        result = (DefaultsHolder) ReflectionBridge.field(2399970523096325102L,
                                                                seed).get(null);
                                                    }
                                                    // With flow set, the walk stops after this location
                                                    // and the current result is returned.
                                                    if (flow != null) {
                                                        locationsDone = 1;
                                                        break;
                                                    }
                                                    // Moves to the next registered location and reads a
                                                    // fresh test result from its iterator.
                                                    continue locationLoop;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                    // Reached only when the location test call fails. Its cause is
                                    // thrown and then goes to rethrow.
                                    throw locationFailure.getTargetException();
                                }
                                finished = 0;
                                continue;
                            }
                            // Elements of items are treated as IdeaPluginDescriptor, and any other
                            // element type would fail this cast.
                            IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                            IdeaPluginDescriptor checked;
                            try {
                                checked = descriptor;
                                // The enabled check only applies with a non-negative hash and null
                                // flow. A disabled descriptor is skipped before its product code
                                // is read.
                                if (hash >= 0L && flow == null) {
                                    hasNext = checked.isEnabled();
                                    if (key < 0) {
                                        break;
                                    }
                                    if (!hasNext) {
                                        continue pluginLoop;
                                    }
                                    checked = descriptor;
                                }
                            } catch (IllegalStateException e) {
                                throw translate(e);
                            }
                            IllegalStateException stateFailure;
                            IllegalStateException translatedFailure;
                            pluginFailed: {
                                InvocationTargetException invocationFailure;
                                invocationFailed: {
                                    Object productCode;
                                    productChecked: {
                                        try {
                                            // A descriptor without a product code is skipped for a
                                            // positive hash, and no location is created for it.
                                            productCode = checked.getProductCode();
                                            if (key < 0) {
                                                break productChecked;
                                            }
                                            if (productCode == null) {
                                                hasNextResult = flow;
                                                if (hash <= 0L) {
                                                    continue hasNextCheck;
                                                }
                                                if (hasNextResult == null) {
                                                    continue pluginLoop;
                                                }
                                            }
                                        } catch (IllegalStateException e) {
                                            throw translate(e);
                                        }
                                        try {
                                            // A static lookup object is asked about the product
                                            // code's hashCode, boxed as an Integer. Two product
                                            // codes with the same hashCode therefore get the same
                                            // answer.
                                            Object productCodes = ReflectionBridge.field(2396283444069131756L, seed)
                                                    .get(null);
                                            Object[] lookupArgs = ReflectionBridge.args(Integer.valueOf(descriptor.getProductCode()
                                                    .hashCode()));
                                            Method lookupMethod = ReflectionBridge.method(2396197611506664691L,
                                                    seed);
                                            try {
                                                productCode = lookupMethod.invoke(productCodes, lookupArgs);
                                            } catch (InvocationTargetException e) {
                                                invocationFailure = e;
                                                break invocationFailed;
                                            }
                                        } catch (IllegalStateException e) {
                                            stateFailure = e;
                                            break pluginFailed;
                                        }
                                    }
                                    essentialChecked: {
                                        ApplicationInfoEx info;
                                        infoReady: {
                                            try {
                                                boolean known;
                                                try {
                                                    if (false) {
                                                        throw (InvocationTargetException) null;
                                                    }
                                                    // The lookup result must be a Boolean. False means
                                                    // the descriptor is registered without the
                                                    // essential-plugin check.
                                                    known = (Boolean) productCode;
                                                } catch (InvocationTargetException e) {
                                                    invocationFailure = e;
                                                    break invocationFailed;
                                                }
                                                if (!known) {
                                                    break essentialChecked;
                                                }
                                                info = appInfo;
                                                // A negative hash or a set flow skips loading the
                                                // application info and uses whatever appInfo already
                                                // holds.
                                                if (hash < 0L || flow != null) {
                                                    break infoReady;
                                                }
                                            } catch (IllegalStateException e) {
                                                stateFailure = e;
                                                break pluginFailed;
                                            }
                                            infoLoaded: {
                                                try {
                                                    if (info != null) {
                                                        break infoLoaded;
                                                    }
                                                } catch (IllegalStateException e) {
                                                    translatedFailure = e;
                                                    throw translate(translatedFailure);
                                                }
                                                // The shadow application info is fetched once and
                                                // cached in appInfo for all remaining descriptors in
                                                // this call.
                                                appInfo = ApplicationInfoImpl.getShadowInstance();
                                            }
                                            info = appInfo;
                                        }
                                        try {
                                            // Descriptors whose code passed the lookup and which
                                            // the application marks as essential are skipped. With
                                            // a positive hash, the next descriptor is taken and
                                            // nothing is registered.
                                            if (info.isEssentialPlugin(descriptor.getPluginId())) {
                                                hasNextResult = flow;
                                                if (hash <= 0L) {
                                                    continue hasNextCheck;
                                                }
                                                if (hasNextResult == null) {
                                                    continue pluginLoop;
                                                }
                                            }
                                        } catch (IllegalStateException e) {
                                            throw translate(e);
                                        }
                                    }
                                    // The configuration directory is resolved again for each
                                    // registered descriptor and given to its location.
                                    File configDir = new File(PathManager.getConfigPath());
                                    // The same instance collection that the resolution phase later
                                    // walks.
                                    Object registered = ReflectionBridge.field(2407219861665753368L, seed).get(this);
                                    Object[] specArgs = ReflectionBridge.args(descriptor);
                                    Method specMethod = ReflectionBridge.method(2396369864548129708L, seed);
                                    PluginSpecs.Spec spec;
                                    try {
                                        // Invoked with a null target, so the method found for this
                                        // id is static. It builds the spec from the descriptor.
                                        spec = (PluginSpecs.Spec) specMethod.invoke(null, specArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // Each new location gets this handler, the spec, locationKey,
                                    // a null fourth argument and the config directory. Its
                                    // resolution is filled in only by the second phase.
                                    Object[] addArgs = ReflectionBridge.args(new BreakpointLocation(this, spec, locationKey,
                                            null, configDir));
                                    Method addMethod = ReflectionBridge.method(2412999324416893871L, seed);
                                    try {
                                        // Adds the location to the shared collection. Nothing is
                                        // resolved yet; that happens only once every descriptor
                                        // has been handled.
                                        addMethod.invoke(registered, addArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getTargetException();
                                    }
                                    // With flow set, the descriptor walk ends after the first
                                    // registration and control goes straight to the resolution
                                    // phase.
                                    if (flow != null) {
                                        finished = 1;
                                        continue;
                                    }
                                    // Normal path: continue with the next descriptor.
                                    continue pluginLoop;
                                }
                                try {
                                    // The static lookup's failure cause is thrown here. If it is
                                    // an IllegalStateException, it joins the translate path below.
                                    throw invocationFailure.getTargetException();
                                } catch (IllegalStateException e) {
                                    stateFailure = e;
                                }
                            }
                            try {
                                // The failure passes through translate twice: the first result is
                                // caught as IllegalStateException and translated again before
                                // being thrown.
                                throw translate(stateFailure);
                            } catch (IllegalStateException e) {
                                translatedFailure = e;
                            }
                            throw translate(translatedFailure);
                        }
                    }
                }
                break;
            }
            // Reached only after the descriptor test call failed. Its cause is thrown and then
            // converted by rethrow.
            throw failure.getTargetException();
        } catch (Throwable thrown) {
            // Every Throwable raised in the method, including unwrapped reflective failures and
            // translated state errors, goes through rethrow, and its result is what leaves the
            // method.
            throw rethrow(thrown);
        }
    }
}
