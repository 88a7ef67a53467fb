/*
 * Keeps a per-context cache of CacheEntry2 objects behind the AppContext methods and answers
 * lookups, registrations, disposals and background initialization against it. The constructor
 * stores the title, owner, descriptor, details and context, gets a root Context2 through the
 * registry, and fills a map from each registered entry's reported context to that entry. Most
 * methods first test whether the given context equals the root, reading fields of this object in
 * that case and using a map lookup otherwise. Every collaborator is reached through fields and
 * methods resolved from numeric ids and a per-call key. registerEntry ends by calling back into
 * this object, scheduleInit hands runInitialization to the application executor, and
 * failWithMessage, decodeString and the static string table supply the error messages.
 */
package com.intellij.ide.access.cache;

import com.intellij.account.state.NodeState;
import com.intellij.ide.access.ActionNode;
import com.intellij.ide.access.Attachment;
import com.intellij.ide.access.Context;
import com.intellij.ide.access.Context2;
import com.intellij.ide.access.Marker;
import com.intellij.ide.consent2.AppContext;
import com.intellij.ide.consent2.Descriptor;
import com.intellij.ide.consent2.Details;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AbstractRegistry, whose constructor receives the registry and event id, and implements
 * AppContext. Most of the methods here take a long key, and that key both selects branches and
 * feeds the id-based resolution of every field and method they use.
 */
public class ReflectiveRegistry extends AbstractRegistry implements AppContext {

  @NlsSafe private final String title;
  private final Context2 owner;
  /**
   * The constructor checks this for null before assigning it, and failWithMessage(0) throws in
   * that case, so a constructed instance never holds null here.
   */
  @NotNull private final Descriptor descriptor;
  /**
   * The constructor checks this for null before assigning it, and failWithMessage(1) throws in
   * that case, so a constructed instance never holds null here.
   */
  @NotNull private final Details details;
  private final Context context;
  /**
   * Set in the constructor before the entry loop, because that loop's return ends construction and
   * the compiler requires every final field to be assigned first.
   */
  private final Context2 root;
  /**
   * A HashMap keeps one value per equal key, so a later put for an equal Context2 replaces the
   * earlier entry, and lookups depend on Context2 having consistent equals and hashCode.
   */
  private final Map<Context2, CacheEntry2> entries = new HashMap<>();
  /**
   * Package-private copy of the same registry that is also handed to the superclass constructor.
   */
  final Registry2 registry;
  /**
   * Built once by the static initializer, and decodeString reads it by slot.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Cache parallel to ENCODED_STRINGS, created with the same size. A slot stays null until
   * decodeString first fills it, and the interned result is reused after that.
   */
  private static final String[] DECODED_STRINGS;

  ReflectiveRegistry(
      Registry2 registry,
      String title,
      @NotNull Context2 owner,
      @NotNull long flag,
      @NotNull Descriptor descriptor,
      @NlsContexts.DetailedDescription Details details,
      short eventKey,
      @NlsContexts.DetailedDescription Context context,
      String eventId) {
    // The superclass must be constructed before anything else runs; it receives only the registry
    // and eventId.
    super(registry, eventId);
    this.registry = registry;
    // Packs flag into the bits above 16 and the low 16 bits of eventKey into the bottom. The cast
    // sign-extends, the left shift by 48 drops everything but those 16 bits, and the unsigned
    // right shift brings them back zero-filled. Example: flag 1 and eventKey -1 give 0x10000 |
    // 0xFFFF = 0x1FFFF.
    long key = flag << 16 | (long) eventKey << 48 >>> 48;
    // Each derived key is the base key XORed with its own constant, so every reflective call below
    // gets a distinct argument determined by the base key alone.
    long parentKey = key ^ 0x752ec2efd773L;
    long rootKey = key ^ 0x3ed57003aa8cL;
    long entryKey = key ^ 0x732760c48557L;
    // The marker array from Guard.state() is tested only by the do-while condition of the entry
    // loop. When it is null, the loop body runs once instead of repeating.
    Marker[] stateMarkers = Guard.state();
    // The null checks come before any assignment. failWithMessage never returns normally, so
    // construction stops at the first null argument.
    if (descriptor == null) {
      failWithMessage(0);
    }
    if (details == null) {
      failWithMessage(1);
    }
    // All reflective work sits in one try block. Its catch hands any Throwable to rethrow, so
    // checked exceptions from reflection leave the constructor unchanged and undeclared.
    try {
      this.title = title;
      this.owner = owner;
      this.descriptor = descriptor;
      this.details = details;
      this.context = context;
      // ReflectionHelper.args builds the Object[] handed to invoke, and ReflectionHelper.method
      // resolves a Method from a numeric id plus the base key. This pairing is repeated for every
      // call in this class.
      Object[] parentArgs = ReflectionHelper.args(parentKey);
      Method getParent = ReflectionHelper.method(4523443963725146451L, key);
      Object parent;
      try {
        // The registry is the receiver here, and the returned object becomes the receiver of the
        // next call, whose result is taken as the root.
        parent = getParent.invoke(registry, parentArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException lets the invoked method's own exception propagate
        // instead of the reflection wrapper. Every reflective call in this class follows this
        // pattern.
        throw e.getTargetException();
      }
      Object[] rootArgs = ReflectionHelper.args(rootKey);
      // The root comes from the object returned above, not from the registry itself, and it must
      // be a Context2 or the cast fails.
      Method getRoot = ReflectionHelper.method(4523838251122180738L, key);
      Context2 rootContext;
      try {
        rootContext = (Context2) getRoot.invoke(parent, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.root = rootContext;
      // Reads a field of the registry by id. The object held there supplies the Iterator for the
      // loop below through a resolved no-argument method.
      Object registeredEntries = ReflectionHelper.field(4534875428005746713L, key).get(registry);
      Object[] iteratorArgs = ReflectionHelper.noArgs();
      Method iteratorMethod = ReflectionHelper.method(4472260823785302909L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(registeredEntries, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass asks the iterator whether more elements remain and returns from the constructor
      // when none do. Otherwise it stores the next element under its own context in a map held by
      // a field of this object.
      do {
        Object[] hasNextArgs = ReflectionHelper.noArgs();
        Method hasNext = ReflectionHelper.method(4470966878877741850L, key);
        boolean more;
        try {
          // The resolved method must return a Boolean. A null result would fail on unboxing with
          // NullPointerException, which the outer catch rethrows.
          more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!more) {
          // This is the normal exit from construction, reached once the iterator is exhausted.
          return;
        }
        Object[] nextArgs = ReflectionHelper.noArgs();
        Method next = ReflectionHelper.method(4471070577713649741L, key);
        Object element;
        try {
          element = next.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be a CacheEntry2. Any other type raises ClassCastException and aborts
        // construction through rethrow.
        CacheEntry2 cacheEntry = (CacheEntry2) element;
        // The map field is read again on every pass, so each insertion reaches whatever map the
        // field holds at that moment.
        Object entryMap = ReflectionHelper.field(4418205461177895368L, key).get(this);
        Object[] contextArgs = ReflectionHelper.args(entryKey);
        Method getContext = ReflectionHelper.method(4531686087428607265L, key);
        Object entryContext;
        try {
          // Each entry is asked for its own context with the derived entryKey. The map is
          // therefore keyed by what the entries report, not by an outside value.
          entryContext = getContext.invoke(cacheEntry, contextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The entry's context is the first argument and the entry itself the second for the call
        // on the map.
        Object[] putArgs = ReflectionHelper.args(entryContext, cacheEntry);
        Method put = ReflectionHelper.method(4476135061285665612L, key);
        try {
          put.invoke(entryMap, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (stateMarkers != null);
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public Context2 getEntryKey(long key) {
    try {
      long fallbackKey = key ^ 0x3c2da9a308a7L;
      Marker[] stateMarkers = Guard.state();
      Context2 entryKey = (Context2) ReflectionHelper.field(2157138441074680160L, key).get(this);
      if (stateMarkers == null) {
        return entryKey;
      }
      // A set field wins, so the fallback method runs only while the field is still null.
      if (entryKey != null) {
        return entryKey;
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method fallback = ReflectionHelper.method(2156910533153887148L, key);
      try {
        return (Context2) fallback.invoke(this, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @NotNull
  @Override
  public Descriptor getDescriptor(long key) {
    // Reads the descriptor field by id. For a positive key a null value leads to
    // failWithMessage(2), which throws instead of returning. For a zero or negative key no check
    // is made and the field value is returned as read.
    try {
      try {
        Descriptor descriptor =
            (Descriptor) ReflectionHelper.field(1769697416089497355L, key).get(this);
        if (key > 0L && descriptor == null) {
          Object[] failArgs = ReflectionHelper.args(2);
          Method callFailWithMessage = ReflectionHelper.method(1769317697485894661L, key);
          try {
            // The null receiver requires the resolved method to be static; Method.invoke on an
            // instance method with a null receiver throws NullPointerException.
            callFailWithMessage.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return descriptor;
      } catch (IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @NotNull
  @Override
  public Details getDetails(long key) {
    // Same steps as getDescriptor, applied to the details field, with failWithMessage(3) for a
    // null value when the key is positive.
    try {
      try {
        Details details = (Details) ReflectionHelper.field(7303794699302499888L, key).get(this);
        if (key > 0L && details == null) {
          Object[] failArgs = ReflectionHelper.args(3);
          Method callFailWithMessage = ReflectionHelper.method(7304532155245791702L, key);
          try {
            callFailWithMessage.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return details;
      } catch (IllegalArgumentException illegalArgumentException) {
        throw passThrough(illegalArgumentException);
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public Context2 getRoot(long key) {
    try {
      // Returns the Context2 field read by id without a null check, so an unset field yields null.
      return (Context2) ReflectionHelper.field(1534584846346178315L, key).get(this);
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public Collection collectEntries(long key) {
    // Reads the map field, calls a no-argument method on it, and passes that result to a static
    // method (null receiver). That method's return value is cast to the raw Collection type.
    try {
      Object entryMap = ReflectionHelper.field(-7536336528717011983L, key).get(this);
      Object[] valuesArgs = ReflectionHelper.noArgs();
      Method valuesMethod = ReflectionHelper.method(-7745064725121894802L, key);
      Object entryValues;
      try {
        entryValues = valuesMethod.invoke(entryMap, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionHelper.args(entryValues);
      Method wrapMethod = ReflectionHelper.method(-7721307977039462959L, key);
      try {
        return (Collection) wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public Attachment findHandle(long key, Context2 context) {
    try {
      long rootKey = key ^ 0x5dd78c15df2eL;
      long rootHandleKey = key ^ 0x5878ae56204bL;
      long nodeKey = key ^ 0x4525c3eb44d1L;
      long stateKey = key ^ 0x42c9f91e27bL;
      long flagSeed = key ^ 0x209c36d6112fL;
      // The flag seed is split into its upper 48 bits, passed as a long, and its lower 16 bits,
      // passed as a short. Example: flagSeed 0x10002 gives flagKey 1 and flagSalt 2.
      long flagKey = flagSeed >>> 16;
      int flagSalt = (int) (flagSeed << 48 >>> 48);
      long attachmentKey = key ^ 0x53afeceaa2b5L;
      Marker[] stateMarkers = Guard.state();
      // found starts as the context argument and is replaced by the map lookup result only in the
      // branch below.
      Object found = context;
      if (stateMarkers != null) {
        Object[] rootArgs = ReflectionHelper.args(rootKey);
        // The root is fetched through a method on this with rootKey, so the comparison uses
        // whatever that method reports at call time.
        Method getRoot = ReflectionHelper.method(-3861973803318295515L, key);
        Context2 rootContext;
        try {
          rootContext = (Context2) getRoot.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // equals is called on the incoming context, so in this branch a null context raises
        // NullPointerException before any map lookup.
        if (found.equals(rootContext)) {
          Object rootEntry = ReflectionHelper.field(-3861599311418694566L, key).get(this);
          Object[] handleArgs = ReflectionHelper.args(rootHandleKey);
          Method getHandle = ReflectionHelper.method(-3891482778272719253L, key);
          try {
            return (Attachment) getHandle.invoke(rootEntry, handleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object entryMap = ReflectionHelper.field(-3861639716515676432L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(context);
        // The map on the field is queried with the context as its only argument, and a null result
        // leads to the null return below.
        Method lookup = ReflectionHelper.method(-3925107657241742305L, key);
        try {
          found = lookup.invoke(entryMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      CacheEntry2 cacheEntry = (CacheEntry2) found;
      if (cacheEntry != null) {
        Object[] nodeArgs = ReflectionHelper.args(nodeKey);
        Method getNode = ReflectionHelper.method(-3891943126104933534L, key);
        ActionNode actionNode;
        try {
          actionNode = (ActionNode) getNode.invoke(cacheEntry, nodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = ReflectionHelper.args(stateKey);
        Method getState = ReflectionHelper.method(-3895249580968202974L, key);
        Object entryState;
        try {
          entryState = getState.invoke(cacheEntry, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag is read from the entry's state with the flagKey and flagSalt pair, so the
        // Attachment carries that state's answer at call time.
        Object[] flagArgs = ReflectionHelper.args(flagKey, (short) flagSalt);
        Method readFlag = ReflectionHelper.method(-3895785877802138010L, key);
        boolean flag;
        try {
          flag = (Boolean) readFlag.invoke(entryState, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The third argument is always true and the fourth is the derived attachmentKey.
        // Attachments from this path differ only in context, node and the state flag.
        return new Attachment(context, actionNode, true, attachmentKey, flag);
      }
      return null;
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public boolean hasEntry(long key, Context2 context) {
    try {
      long checkKey = key ^ 0x1608edccfd70L;
      Marker[] stateMarkers = Guard.state();
      Object entryMap = ReflectionHelper.field(-805602990064156599L, key).get(this);
      Object[] lookupArgs = ReflectionHelper.args(context);
      Method lookup = ReflectionHelper.method(-630952429570913626L, key);
      Object found;
      try {
        found = lookup.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CacheEntry2 entry = (CacheEntry2) found;
      // checkArgs starts as the marker array and, for a non-negative key, is replaced by a
      // one-element array holding checkKey. For a negative key the marker array itself is the
      // argument list.
      Object[] checkArgs = stateMarkers;
      if (key >= 0L) {
        if (stateMarkers != null && entry == null) {
          return false;
        }
        checkArgs = ReflectionHelper.args(checkKey);
      }
      Method check = ReflectionHelper.method(-623129715884003199L, key);
      boolean hasEntry;
      try {
        hasEntry = (Boolean) check.invoke(entry, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return hasEntry;
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  @NotNull
  public Collection getEntries(Context2 context, long key) {
    try {
      long rootKey = key ^ 0xf6fa3469704L;
      long entriesKey = key ^ 0xa5486f8964cL;
      Marker[] stateMarkers = Guard.state();
      Object found = context;
      boolean isRoot = false;
      if (stateMarkers != null) {
        Object[] rootArgs = ReflectionHelper.args(rootKey);
        Method getRoot = ReflectionHelper.method(-9057352439500764145L, key);
        Context2 rootContext;
        try {
          rootContext = (Context2) getRoot.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // isRoot stays false when the marker array is null, so that case never takes the root
        // branch.
        isRoot = found.equals(rootContext);
      }
      EventRouter eventRouter;
      if (isRoot) {
        Object rootEntry = ReflectionHelper.field(-9060532874852324240L, key).get(this);
        // Two field reads are needed on the root path: the router is a field of the object held in
        // another field of this.
        eventRouter = (EventRouter) ReflectionHelper.field(-9079817734311414643L, key).get(rootEntry);
      } else {
        if (stateMarkers != null) {
          Object routerMap = ReflectionHelper.field(-9060431444180355366L, key).get(this);
          Object[] lookupArgs = ReflectionHelper.args(context);
          Method lookup = ReflectionHelper.method(-9102507285143094219L, key);
          try {
            found = lookup.invoke(routerMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        eventRouter = (EventRouter) found;
      }
      Collection entries;
      // Example: with key 5, a non-null marker array and no router, the static call's result, cast
      // to List, is returned instead of asking a router.
      if (key > 0L && stateMarkers != null && eventRouter == null) {
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method empty = ReflectionHelper.method(-9090818276409250963L, key);
        try {
          entries = (List) empty.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // The argument list is the marker array for keys of zero or below and a one-element array
        // holding entriesKey for positive keys.
        Object[] entriesArgs = stateMarkers;
        if (key > 0L) {
          entriesArgs = ReflectionHelper.args(entriesKey);
        }
        Method readEntries = ReflectionHelper.method(-9086577182972698331L, key);
        try {
          entries = (Collection) readEntries.invoke(eventRouter, entriesArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For key >= 0 a null collection is not returned but reported through failWithMessage(4),
      // which throws. For negative keys the value is returned as it is.
      if (key >= 0L && entries == null) {
        Object[] failArgs = ReflectionHelper.args(4);
        Method callFailWithMessage = ReflectionHelper.method(-9057397746338828603L, key);
        try {
          callFailWithMessage.invoke(null, failArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return entries;
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public Attachment registerEntry(Context2 context, ActionNode node, long key) {
    try {
      long rootKey = key ^ 0x44eb5caf69d2L;
      // Each Seed value is split into a long of its upper 48 bits and a short of its lower 16
      // bits; the plain Key values are passed whole. Example: acceptSeed 0x123456789ABC gives
      // acceptKey 0x12345678 and acceptSalt 0x9ABC, passed as the short -25924.
      long acceptSeed = key ^ 0x6d01d5fd20f0L;
      long acceptKey = acceptSeed >>> 16;
      int acceptSalt = (int) (acceptSeed << 48 >>> 48);
      long idKey = key ^ 0x5cbb708cf4d3L;
      long buildSeed = key ^ 0x1c11a2403cccL;
      long buildKey = buildSeed >>> 16;
      int buildSalt = (int) (buildSeed << 48 >>> 48);
      long commitKey = key ^ 0x2618ac6fbacbL;
      long entryBindKey = key ^ 0x763918a28081L;
      long scopeSeed = key ^ 0x1e3506c96084L;
      long scopeKey = scopeSeed >>> 16;
      int scopeSalt = (int) (scopeSeed << 48 >>> 48);
      long routerBindKey = key ^ 0x14046122124L;
      long activeSeed = key ^ 0x12dd91afba82L;
      long activeKey = activeSeed >>> 16;
      int activeSalt = (int) (activeSeed << 48 >>> 48);
      long recordKey = key ^ 0x75f7e190f15aL;
      long updateSeed = key ^ 0x37b5c9862108L;
      long updateKey = updateSeed >>> 16;
      int updateSalt = (int) (updateSeed << 48 >>> 48);
      long notifyKey = key ^ 0x72cfef42dd74L;
      long handleKey = key ^ 0x193cd0bab6fcL;
      Marker[] stateMarkers = Guard.state();
      Object[] rootArgs = ReflectionHelper.args(rootKey);
      Method getRoot = ReflectionHelper.method(8978940110634742489L, key);
      Context2 rootContext;
      try {
        rootContext = (Context2) getRoot.invoke(this, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The context must be non-null here. equals is called on it whatever the marker array holds,
      // unlike in findHandle and getEntries.
      boolean isRoot = context.equals(rootContext);
      EventRouter eventRouter;
      if (isRoot) {
        Object rootOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
        eventRouter = (EventRouter) ReflectionHelper.field(9162655236701719131L, key).get(rootOwner);
      } else {
        Object routerMap = ReflectionHelper.field(8976987011373090828L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(context);
        Method lookup = ReflectionHelper.method(9185986842192380643L, key);
        Object found;
        try {
          found = lookup.invoke(routerMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        eventRouter = (EventRouter) found;
      }
      register:
      {
        // With a non-negative key a missing router skips registration entirely. A negative key
        // continues past this check.
        if (key >= 0L && eventRouter == null) {
          break register;
        }
        // When key > 0 and the marker array is non-null, an EntryNode goes through acceptance, a
        // known-id check for non-root contexts and a build-time check, then commits and leaves
        // without binding. A non-EntryNode in that branch gets useEntry recomputed from whether
        // the router is a CacheEntry2. Outside that branch useEntry keeps the instanceof EntryNode
        // result.
        boolean useEntry = node instanceof EntryNode;
        if (key > 0L && stateMarkers != null) {
          if (useEntry) {
            // The owner is asked with the acceptKey and acceptSalt pair, and a false answer ends
            // registration before any further check.
            Object acceptOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
            Object[] acceptArgs = ReflectionHelper.args(acceptKey, (short) acceptSalt);
            Method accepts = ReflectionHelper.method(9162626322983724488L, key);
            boolean accepted;
            try {
              accepted = (Boolean) accepts.invoke(acceptOwner, acceptArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              break register;
            }
            // Root contexts skip this check. For other contexts the owner must accept the id read
            // from the context, or registration stops.
            if (!isRoot) {
              Object knownOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
              Object[] idArgs = ReflectionHelper.args(idKey);
              Method getId = ReflectionHelper.method(9164527654963820615L, key);
              Object contextId;
              try {
                contextId = getId.invoke(context, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] knownArgs = ReflectionHelper.args(contextId);
              Method isKnown = ReflectionHelper.method(9164772151722586928L, key);
              boolean known;
              try {
                known = (Boolean) isKnown.invoke(knownOwner, knownArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!known) {
                break register;
              }
            }
            Object buildOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
            // The build time comes from ApplicationInfoImpl's shadow instance. It is converted to
            // epoch milliseconds, wrapped in a java.util.Date, and passed with the router and the
            // buildKey and buildSalt pair.
            Object[] buildArgs =
                ReflectionHelper.args(
                    eventRouter,
                    buildKey,
                    (short) buildSalt,
                    new Date(
                        ApplicationInfoImpl.getShadowInstance()
                            .getBuildTime()
                            .toInstant()
                            .toEpochMilli()));
            // A false build match ends registration before the commit call.
            Method matchesBuild = ReflectionHelper.method(9166631493047634997L, key);
            boolean matches;
            try {
              matches = (Boolean) matchesBuild.invoke(buildOwner, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!matches) {
              break register;
            }
            Object commitOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
            Object[] commitArgs = ReflectionHelper.args(commitKey);
            Method commit = ReflectionHelper.method(9156459860847066777L, key);
            try {
              commit.invoke(commitOwner, commitArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Even after a successful commit this path breaks out, so an EntryNode handled here is
            // never bound. The final Attachment call still runs.
            break register;
          }
          useEntry = eventRouter instanceof CacheEntry2;
        }
        Binding binding;
        // A CacheEntry2 router is bound directly with the node, a null third argument and
        // entryBindKey. Any other router first yields a scope from the scopeKey and scopeSalt
        // pair, and the owner then binds the scope and node with routerBindKey. Both calls must
        // return a Binding.
        if (useEntry) {
          Object bindOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
          Object[] bindArgs =
              ReflectionHelper.args((CacheEntry2) eventRouter, node, null, entryBindKey);
          Method bindEntry = ReflectionHelper.method(9156877064087823711L, key);
          try {
            binding = (Binding) bindEntry.invoke(bindOwner, bindArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object bindOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
          Object[] scopeArgs = ReflectionHelper.args(scopeKey, (short) scopeSalt);
          Method getScope = ReflectionHelper.method(9154435609787320198L, key);
          Object scope;
          try {
            scope = getScope.invoke(eventRouter, scopeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] bindArgs = ReflectionHelper.args(routerBindKey, scope, node);
          Method bindRouter = ReflectionHelper.method(9165432671010016006L, key);
          try {
            binding = (Binding) bindRouter.invoke(bindOwner, bindArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Only an active binding leads to state handling and commit. An inactive one goes straight
        // to the final Attachment call.
        Object[] activeArgs = ReflectionHelper.args(activeKey, (short) activeSalt);
        Method isActive = ReflectionHelper.method(9164583236170491616L, key);
        boolean active;
        try {
          active = (Boolean) isActive.invoke(binding, activeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (active) {
          // The node's state read here is used only by the root history step below.
          Object[] stateArgs = ReflectionHelper.noArgs();
          Method getState = ReflectionHelper.method(9164404789372938844L, key);
          NodeState state;
          try {
            state = (NodeState) getState.invoke(node, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A negative key leaves right after reading the state, skipping the update, notify and
          // commit steps.
          if (key < 0L) {
            break register;
          }
          if (stateMarkers != null) {
            boolean updateRouter = true;
            // The root special case needs the context to be the root and the binding to be the
            // same object as a static field's value, compared by reference. Negative keys have
            // already left, so key <= 0 here means key 0, which skips the router update. For a
            // positive key with a non-null state, the state is first recorded in a history held by
            // the owner, with the context id, recordKey and the current time, and the update still
            // runs.
            if (isRoot
                && binding == (Binding) ReflectionHelper.field(9167609160187256213L, key).get(null)) {
              if (key <= 0L) {
                updateRouter = false;
              } else if (state != null) {
                Object recordOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
                Object history = ReflectionHelper.field(9162297941291307433L, key).get(recordOwner);
                Object[] idArgs = ReflectionHelper.args(idKey);
                Method getId = ReflectionHelper.method(9164527654963820615L, key);
                Object contextId;
                try {
                  contextId = getId.invoke(context, idArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] recordArgs = ReflectionHelper.args(contextId, state, recordKey, new Date());
                Method record = ReflectionHelper.method(9167677302561680332L, key);
                try {
                  record.invoke(history, recordArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            // The update gives the router the node, true and the updateKey and updateSalt pair. It
            // runs in every case except the root special case with key 0.
            if (updateRouter) {
              Object[] updateArgs =
                  ReflectionHelper.args(node, true, updateKey, (short) updateSalt);
              Method update = ReflectionHelper.method(9165524934515986003L, key);
              try {
                update.invoke(eventRouter, updateArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The owner is notified with true and a null third argument whichever branch ran
            // above.
            Object notifyOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
            Object[] notifyArgs = ReflectionHelper.args(notifyKey, true, null);
            Method notifyMethod = ReflectionHelper.method(9160413360983914883L, key);
            try {
              notifyMethod.invoke(notifyOwner, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Commit runs for every active binding with a non-negative key, including when the
          // marker array is null and the update and notify steps were skipped.
          Object commitOwner = ReflectionHelper.field(8977027410558210726L, key).get(this);
          Object[] commitArgs = ReflectionHelper.args(commitKey);
          Method commit = ReflectionHelper.method(9156459860847066777L, key);
          try {
            commit.invoke(commitOwner, commitArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // handleKey comes first and the context second in the call on this. The call runs after
      // every break out of the register block.
      Object[] handleArgs = ReflectionHelper.args(handleKey, context);
      Method findHandle = ReflectionHelper.method(8978494698384955201L, key);
      try {
        return (Attachment) findHandle.invoke(this, handleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public String describe(Context2 context) {
    try {
      long key = 16588560835500L;
      long rootKey = key ^ 0x478a7450b4ddL;
      long stateKey = key ^ 0x1e7167d48988L;
      long nameSeed = key ^ 0x48b2b48680a1L;
      long nameKey = nameSeed >>> 16;
      int nameSalt = (int) (nameSeed << 48 >>> 48);
      long fallbackKey = key ^ 0x566d6337e09eL;
      Marker[] stateMarkers = Guard.state();
      String name = null;
      Object found = context;
      boolean isRoot = false;
      if (stateMarkers != null) {
        Object[] rootArgs = ReflectionHelper.args(rootKey);
        Method getRoot = ReflectionHelper.method(-6803644824242343978L, key);
        Context2 rootContext;
        try {
          rootContext = (Context2) getRoot.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        isRoot = found.equals(rootContext);
      }
      if (isRoot) {
        name = (String) ReflectionHelper.field(-6803413668085925578L, key).get(this);
      } else {
        if (stateMarkers != null) {
          Object entryMap = ReflectionHelper.field(-6801656450246535933L, key).get(this);
          Object[] lookupArgs = ReflectionHelper.args(context);
          Method lookup = ReflectionHelper.method(-6740713005594058772L, key);
          try {
            found = lookup.invoke(entryMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CacheEntry2 entry = (CacheEntry2) found;
        // A missing entry skips the state read and leaves name null, so the fallback below decides
        // the result.
        if (stateMarkers == null || entry != null) {
          Object[] stateArgs = ReflectionHelper.args(stateKey);
          Method getState = ReflectionHelper.method(-6772761308830644527L, key);
          Object entryState;
          try {
            entryState = getState.invoke(entry, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] nameArgs = ReflectionHelper.args(nameKey, (short) nameSalt);
          Method getName = ReflectionHelper.method(-6766358109964076430L, key);
          try {
            name = (String) getName.invoke(entryState, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // This early return hands back name even when it is null, without trying the fallback.
      if (stateMarkers == null) {
        return name;
      }
      if (name != null) {
        return name;
      }
      Object[] fallbackArgs = ReflectionHelper.args(fallbackKey);
      Method fallback = ReflectionHelper.method(-6761658670624828842L, key);
      try {
        return (String) fallback.invoke(context, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public void disposeEntries(Context2 context, long key) {
    try {
      long entriesKey = key ^ 0x12c272a1acecL;
      long prepareKey = key ^ 0x244370434a20L;
      long limitSeed = key ^ 0x14d1c790fe98L;
      // The seed is split into two ints. Example: limitSeed 0x0000000100000002 gives limitHigh 1
      // and limitLow 2.
      int limitHigh = (int) (limitSeed >>> 32);
      int limitLow = (int) (limitSeed << 32 >>> 32);
      long validKey = key ^ 0x21b36f366d33L;
      long removeKey = key ^ 0x59468d48523aL;
      long releaseKey = key ^ 0x7f5e2127e8f1L;
      Marker[] stateMarkers = Guard.state();
      dispose:
      {
        try {
          // The context comes before the key, the same order getEntries takes, and the result must
          // be a Collection.
          Object[] entriesArgs = ReflectionHelper.args(context, entriesKey);
          Method readEntries = ReflectionHelper.method(3360077708816122564L, key);
          Collection nodes;
          try {
            nodes = (Collection) readEntries.invoke(this, entriesArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionHelper.noArgs();
          Method iteratorMethod = ReflectionHelper.method(3250199992340713939L, key);
          Iterator iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass prepares every node, the second pass checks their states.
          while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNext = ReflectionHelper.method(3310846785496309988L, key);
            boolean more;
            try {
              more = (Boolean) hasNext.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            boolean restart;
            // restart records that the first pass has reached its end, so the inner loop builds a
            // fresh iterator instead of preparing a node.
            if (more) {
              Object[] nextArgs = ReflectionHelper.noArgs();
              Method next = ReflectionHelper.method(3310711065668062131L, key);
              try {
                element = next.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              restart = false;
            } else {
              restart = true;
            }
            while (true) {
              Object hasMore = null;
              boolean checkNext;
              select:
              {
                if (!restart) {
                  ActionNode node = (ActionNode) element;
                  prepare:
                  {
                    // A failure while preparing one node is swallowed by breaking out of prepare,
                    // so the first pass continues with the next node. The second pass iterates the
                    // whole collection again and still visits that node.
                    try {
                      Object[] prepareArgs = ReflectionHelper.args(prepareKey);
                      Method prepareMethod = ReflectionHelper.method(3264907485529103415L, key);
                      try {
                        prepareMethod.invoke(node, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepare;
                    }
                    // With key >= 0 and a non-null marker array the prepare block completes
                    // normally, and control returns to the outer loop for the next element.
                    hasMore = stateMarkers;
                    if (key < 0L) {
                      checkNext = true;
                      break select;
                    }
                    if (hasMore == null) {
                      checkNext = false;
                      break select;
                    }
                  }
                  if (stateMarkers == null) {
                    restart = true;
                    continue;
                  }
                  break;
                }
                // A new iterator from the same collection starts the second pass. For key >= 0 it
                // replaces the exhausted one, and checkNext false makes the next loop first ask it
                // whether it has an element.
                Object[] restartArgs = ReflectionHelper.noArgs();
                Method restartIterator = ReflectionHelper.method(3250199992340713939L, key);
                try {
                  element = (Iterator) restartIterator.invoke(nodes, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key < 0L) {
                  restart = false;
                  continue;
                }
                iterator = (Iterator) element;
                checkNext = false;
              }
              // This loop alternates two steps. With checkNext false it asks the iterator whether
              // more nodes remain and stores the Boolean in hasMore. With checkNext true it
              // handles one node, or leaves when none remain and then breaks out of dispose.
              while (true) {
                if (checkNext) {
                  if ((Boolean) hasMore) {
                    Object[] nodeArgs = ReflectionHelper.noArgs();
                    Method nextNode = ReflectionHelper.method(3310711065668062131L, key);
                    Object nextElement;
                    try {
                      nextElement = nextNode.invoke(iterator, nodeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ActionNode node = (ActionNode) nextElement;
                    Object[] limitArgs = ReflectionHelper.args(limitHigh, limitLow);
                    Method limit = ReflectionHelper.method(3245298505489153555L, key);
                    try {
                      // The limit call runs on each node before its state is read, so the check
                      // below sees the state as it is after that call.
                      limit.invoke(node, limitArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] stateArgs = ReflectionHelper.noArgs();
                    Method getState = ReflectionHelper.method(3248459685094635622L, key);
                    NodeState state;
                    try {
                      state = (NodeState) getState.invoke(node, stateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (stateMarkers == null) {
                      return;
                    }
                    Object[] validArgs = stateMarkers;
                    if (key >= 0L) {
                      // A node with no state is kept and skipped; only a non-null state is tested
                      // for validity.
                      if (state == null) {
                        checkNext = false;
                        continue;
                      }
                      validArgs = ReflectionHelper.args(validKey);
                    }
                    Method isValid = ReflectionHelper.method(3254345561246539608L, key);
                    boolean valid;
                    try {
                      valid = (Boolean) isValid.invoke(state, validArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (valid) {
                      checkNext = false;
                      continue;
                    }
                    // The removal is a method on this taking the context, the node and removeKey.
                    // The scan stops after it, so at most one node is removed per call.
                    Object[] removeArgs = ReflectionHelper.args(context, node, removeKey);
                    Method remove = ReflectionHelper.method(3360015919972770694L, key);
                    try {
                      remove.invoke(this, removeArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (key > 0L) {
                      break;
                    }
                    return;
                  }
                  break;
                }
                Object[] moreArgs = ReflectionHelper.noArgs();
                Method hasMoreMethod = ReflectionHelper.method(3310846785496309988L, key);
                try {
                  hasMore = hasMoreMethod.invoke(iterator, moreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkNext = true;
              }
              break dispose;
            }
          }
        } catch (Throwable failure) {
          // Release runs before the failure is rethrown, in the same way as after the block, so a
          // throwing step still leads to release.
          Object releaseOwner = ReflectionHelper.field(3363792653266976924L, key).get(this);
          Object[] releaseArgs = ReflectionHelper.args(releaseKey);
          Method release = ReflectionHelper.method(3253884800345386147L, key);
          try {
            release.invoke(releaseOwner, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
      }
      Object releaseOwner = ReflectionHelper.field(3363792653266976924L, key).get(this);
      Object[] releaseArgs = ReflectionHelper.args(releaseKey);
      Method release = ReflectionHelper.method(3253884800345386147L, key);
      try {
        release.invoke(releaseOwner, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  @Override
  public void scheduleInit(boolean force, long key) {
    try {
      Marker[] stateMarkers = Guard.state();
      // isInitialStart is read before the marker check but used only when force is set.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (stateMarkers == null) {
        return;
      }
      if (force) {
        CompletableDeferred deferred = isInitialStart;
        if (key <= 0L || deferred != null) {
          // Testing isCompleted first leaves an already completed deferred with its original
          // value.
          if (!deferred.isCompleted()) {
            isInitialStart.complete(false);
          }
        }
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures force, so the run sees the flag as it was when scheduled.
      Object[] submitArgs = ReflectionHelper.args((Runnable) () -> runInitialization(force));
      Method submit = ReflectionHelper.method(-6598999069021051270L, key);
      try {
        submit.invoke(appExecutorService, submitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  private void runInitialization(boolean force) {
    // Opens a session on the Registry2 held in a field of this and starts it. A forced run then
    // resets the owner and stops. Otherwise the run resets and stops when the attachment's state
    // is missing, unsupported or not confirmed, or else collects with the isSupported predicate,
    // applies the result, and rejects when the outcome reports false. The finish call runs after
    // the collect and apply step whether that step succeeds or throws.
    try {
      long key = 40698402516229L;
      long openKey = key ^ 0x517fd07dc944L;
      long startKey = key ^ 0xb8bd4168b1eL;
      long resetKey = key ^ 0x4fa33a18412aL;
      long attachmentKey = key ^ 0x6830d086c511L;
      long stateKey = key ^ 0x335fb1895f33L;
      long pendingKey = key ^ 0x51814c146cafL;
      long sourceKey = key ^ 0x23cb626ab8eeL;
      long sourceIdKey = key ^ 0x75cfdee6a775L;
      long confirmKey = key ^ 0x2df14a2cedd8L;
      long collectKey = key ^ 0x5bbb41288ed2L;
      long applySeed = key ^ 0x716d68990539L;
      long applyKey = applySeed >>> 16;
      int applySalt = (int) (applySeed << 48 >>> 48);
      long rejectKey = key ^ 0x7c8dbc8624c8L;
      long finishKey = key ^ 0x5dafcb70303bL;
      Marker[] stateMarkers = Guard.state();
      // Every later call on the owner reads this field again; the cast at the finish step shows
      // that it holds a Registry2.
      Object registryOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
      Object[] openArgs = ReflectionHelper.args(openKey);
      Method open = ReflectionHelper.method(3222535498340747447L, key);
      Object session;
      try {
        // The opened session is only started; nothing else in this method uses it.
        session = open.invoke(registryOwner, openArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = ReflectionHelper.args(startKey);
      Method start = ReflectionHelper.method(3222579634299246803L, key);
      try {
        start.invoke(session, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A forced run resets the owner and returns right after starting the session, skipping the
      // attachment checks and the finish call.
      if (stateMarkers != null && force) {
        Object resetOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
        Object[] resetArgs = ReflectionHelper.args(resetKey);
        Method reset = ReflectionHelper.method(3213536298416786702L, key);
        try {
          reset.invoke(resetOwner, resetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // This method reference is the Predicate that is tested against the attachment's state and
      // later handed to collect. Its test method is invoked through reflection below.
      Predicate predicate = (Predicate<NodeState>) ReflectiveRegistry::isSupported;
      Object attachmentOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
      Object[] attachmentArgs = ReflectionHelper.args(attachmentKey);
      Method getAttachment = ReflectionHelper.method(3216868998781205297L, key);
      Attachment attachment;
      try {
        attachment = (Attachment) getAttachment.invoke(attachmentOwner, attachmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionHelper.args(stateKey);
      Method getState = ReflectionHelper.method(3218637972474965230L, key);
      NodeState state;
      try {
        state = (NodeState) getState.invoke(attachment, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (stateMarkers != null) {
        boolean proceed = false;
        // proceed starts false, so a null state or one rejected by isSupported leads to reset. A
        // supported state that is not pending proceeds at once; a pending one proceeds only if the
        // confirmations object accepts it.
        if (state != null) {
          Object[] testArgs = ReflectionHelper.args(state);
          Method test = ReflectionHelper.method(3223643082062369908L, key);
          boolean supported;
          try {
            supported = (Boolean) test.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (supported) {
            Object[] pendingArgs = ReflectionHelper.args(pendingKey);
            Method isPending = ReflectionHelper.method(3221677068774940356L, key);
            boolean pending;
            try {
              pending = (Boolean) isPending.invoke(state, pendingArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (pending) {
              Object confirmOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
              Object confirmations =
                  ReflectionHelper.field(3206892907002610191L, key).get(confirmOwner);
              Object[] sourceArgs = ReflectionHelper.args(sourceKey);
              Method getSource = ReflectionHelper.method(3217254542154354912L, key);
              Object source;
              try {
                source = getSource.invoke(attachment, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] sourceIdArgs = ReflectionHelper.args(sourceIdKey);
              Method getSourceId = ReflectionHelper.method(3209052418498554849L, key);
              Object sourceId;
              try {
                sourceId = getSourceId.invoke(source, sourceIdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The confirmation gets the id of the attachment's source, the state and confirmKey.
              // Its Boolean result becomes proceed directly.
              Object[] confirmArgs = ReflectionHelper.args(sourceId, state, confirmKey);
              Method confirm = ReflectionHelper.method(3223664570172850203L, key);
              try {
                proceed = (Boolean) confirm.invoke(confirmations, confirmArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              proceed = true;
            }
          }
        }
        // Not proceeding resets the owner and returns, so neither collect, apply nor finish runs.
        if (!proceed) {
          Object resetOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
          Object[] resetArgs = ReflectionHelper.args(resetKey);
          Method reset = ReflectionHelper.method(3213536298416786702L, key);
          try {
            reset.invoke(resetOwner, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      Registry2 finisher;
      try {
        // finisher is read inside the try, so a failure anywhere in collect, apply or reject still
        // reaches the finish call in the catch before it is rethrown.
        finisher = (Registry2) ReflectionHelper.field(3401035389021847808L, key).get(this);
        if (stateMarkers != null) {
          Object collectOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
          // collect gets false and the same isSupported predicate used for the attachment's state.
          // Its result goes to apply on the finisher with the applyKey and applySalt pair.
          Object[] collectArgs = ReflectionHelper.args(collectKey, false, predicate);
          Method collect = ReflectionHelper.method(3208386055281207845L, key);
          Object collected;
          try {
            collected = collect.invoke(collectOwner, collectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionHelper.args(applyKey, collected, (short) applySalt);
          Method apply = ReflectionHelper.method(3217048285392574380L, key);
          Object outcome;
          try {
            outcome = apply.invoke(finisher, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ReflectionHelper.noArgs();
          Method getResult = ReflectionHelper.method(3227360265333192154L, key);
          boolean applied;
          try {
            applied = (Boolean) getResult.invoke(outcome, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A false result from the apply outcome triggers reject on the owner, and finish still
          // runs afterwards.
          if (!applied) {
            Object rejectOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
            Object[] rejectArgs = ReflectionHelper.args(rejectKey);
            Method reject = ReflectionHelper.method(3226857846670446413L, key);
            try {
              reject.invoke(rejectOwner, rejectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable failure) {
        // The second finish argument is a field of this read at failure time. Finishing here and
        // again after the try gives try-finally behaviour while the original throwable is kept.
        Object finishOwner = ReflectionHelper.field(3401035389021847808L, key).get(this);
        Object[] finishArgs =
            ReflectionHelper.args(finishKey, ReflectionHelper.field(3403786946895876388L, key).get(this));
        Method finish = ReflectionHelper.method(3212146271375927589L, key);
        try {
          finish.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // The field is read again before the normal finish, so finish goes to its current value.
      if (stateMarkers != null) {
        finisher = (Registry2) ReflectionHelper.field(3401035389021847808L, key).get(this);
      }
      Object[] finishArgs =
          ReflectionHelper.args(finishKey, ReflectionHelper.field(3403786946895876388L, key).get(this));
      Method finish = ReflectionHelper.method(3212146271375927589L, key);
      try {
        finish.invoke(finisher, finishArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  /**
   * States that are not BuildInfo count as supported. A BuildInfo is supported only when a Boolean
   * method invoked on it with checkKey returns true. With a null marker array the plain instanceof
   * result is returned instead.
   */
  private static boolean isSupported(NodeState state) {
    try {
      long key = 115517486728785L;
      long checkKey = key ^ 0x638255cf9f3cL;
      Marker[] stateMarkers = Guard.state();
      boolean supported = state instanceof BuildInfo;
      if (stateMarkers == null) {
        return supported;
      }
      if (!supported) {
        return true;
      }
      BuildInfo buildInfo = (BuildInfo) state;
      Object[] checkArgs = ReflectionHelper.args(checkKey);
      Method check = ReflectionHelper.method(559758947448796800L, key);
      try {
        return (Boolean) check.invoke(buildInfo, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  // Codes 2 to 4 raise IllegalStateException, all others IllegalArgumentException.
  private static void failWithMessage(int code) {
    // Picks a format string by code and builds an argument array whose size depends on the code.
    // It fills the array with strings from decodeString, formats the message with String.format,
    // and throws. Every path ends in a throw, so callers get no return value.
    try {
      long key = 81608518491683L;
      Marker[] stateMarkers = Guard.state();
      String format;
      switch (code) {
        case 2:
        case 3:
        case 4:
          // Codes 2, 3 and 4 share one format and every other code shares another. Each string
          // comes from decodeString with arguments fixed per case and the low 32 bits of the
          // method key as salt.
          format = decodeString(155055810 + (char) -13682, 155055810 + (char) -23046, (int) key);
          break;
        default:
          format = decodeString(155055810 + (char) -13681, -155055810 + -(char) -16016, (int) key);
          break;
      }
      // With a non-null marker array the array has two slots for codes 2 to 4 and three for every
      // other code, matching the slots filled below.
      int argumentCount = code;
      if (stateMarkers != null) {
        switch (code) {
          case 2:
          case 3:
          case 4:
            argumentCount = 2;
            break;
          default:
            argumentCount = 3;
            break;
        }
      }
      // The array is sized by argumentCount; with a null marker array that count is the code value
      // itself.
      Object[] arguments = new Object[argumentCount];
      if (stateMarkers != null) {
        switch (code) {
          case 1:
            arguments[0] = decodeString(155055810 + (char) -13680, 155055810 + (char) -7461, (int) key);
            break;
          case 2:
          case 3:
          case 4:
            arguments[0] = decodeString(155055810 + (char) -13677, 155055810 + (char) -9176, (int) key);
            break;
          default:
            arguments[0] = decodeString(155055810 + (char) -13679, 155055810 + (char) -14798, (int) key);
            break;
        }
      }
      // Fall-through lets later cases overwrite slot 1, but each case breaks when the marker array
      // is non-null, so each code keeps its own second argument. Code 4 enters at its own case and
      // uses the last string.
      switch (code) {
        default:
          arguments[1] = decodeString(155055810 + (char) -13678, -155055810 + -(char) -20932, (int) key);
          if (stateMarkers != null) {
            break;
          }
          // fall through
        case 2:
          arguments[1] = decodeString(155055810 + (char) -13675, 155055810 + (char) -22084, (int) key);
          if (stateMarkers != null) {
            break;
          }
          // fall through
        case 3:
          arguments[1] = decodeString(155055810 + (char) -13676, -155055810 + -(char) -4727, (int) key);
          if (stateMarkers != null) {
            break;
          }
          // fall through
        case 4:
          arguments[1] = decodeString(155055810 + (char) -13673, 155055810 + (char) -3304, (int) key);
          break;
      }
      // Only the codes outside 2 to 4, which have three slots, get a third string.
      switch (code) {
        case 2:
        case 3:
        case 4:
          break;
        default:
          arguments[2] = decodeString(155055810 + (char) -13674, -155055810 + -(char) -24203, (int) key);
          break;
      }
      // The formatted text becomes the message of whichever exception is thrown below.
      String msg = String.format(format, arguments);
      switch (code) {
        case 2:
        case 3:
        case 4:
          throw new IllegalStateException(msg);
        default:
          throw new IllegalArgumentException(msg);
      }
    } catch (Throwable localThrowable) {
      throw rethrow(localThrowable);
    }
  }

  /**
   * Returns its argument unchanged. Callers throw the result, which then reaches their outer catch
   * and rethrow.
   */
  private static Throwable passThrough(Throwable throwable) {
    return throwable;
  }

  // Decodes one entry of the string table and caches the result.
  private static String decodeString(int index, int seed, int salt) {
    // The slot mixes index, salt and a fixed mask and keeps the low 16 bits. Only slots 0 to 9 fit
    // the ten-entry tables. Example: if index ^ salt has low 16 bits 0x9F73, XOR with 0x9F72 gives
    // slot 1.
    int slot = (index ^ salt ^ 0xffff9f72) & 0xffff;
    // Each slot is decoded once; later calls return the cached, interned string.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int offset;
      // The low byte of the first encoded char selects an offset from this fixed table. That char
      // is then processed like every other char in the loop below.
      switch (chars[0] & 0xff) {
        case 0: offset = 212; break;
        case 1: offset = 26; break;
        case 2: offset = 32; break;
        case 3: offset = 36; break;
        case 4: offset = 206; break;
        case 5: offset = 34; break;
        case 6: offset = 0; break;
        case 7: offset = 27; break;
        case 8: offset = 213; break;
        case 9: offset = 234; break;
        case 10: offset = 156; break;
        case 11: offset = 67; break;
        case 12: offset = 241; break;
        case 13: offset = 227; break;
        case 14: offset = 225; break;
        case 15: offset = 255; break;
        case 16: offset = 74; break;
        case 17: offset = 39; break;
        case 18: offset = 78; break;
        case 19: offset = 8; break;
        case 20: offset = 112; break;
        case 21: offset = 17; break;
        case 22: offset = 253; break;
        case 23: offset = 70; break;
        case 24: offset = 143; break;
        case 25: offset = 233; break;
        case 26: offset = 174; break;
        case 27: offset = 24; break;
        case 28: offset = 50; break;
        case 29: offset = 3; break;
        case 30: offset = 239; break;
        case 31: offset = 52; break;
        case 32: offset = 122; break;
        case 33: offset = 29; break;
        case 34: offset = 87; break;
        case 35: offset = 121; break;
        case 36: offset = 154; break;
        case 37: offset = 136; break;
        case 38: offset = 132; break;
        case 39: offset = 73; break;
        case 40: offset = 91; break;
        case 41: offset = 167; break;
        case 42: offset = 76; break;
        case 43: offset = 25; break;
        case 44: offset = 116; break;
        case 45: offset = 176; break;
        case 46: offset = 135; break;
        case 47: offset = 146; break;
        case 48: offset = 129; break;
        case 49: offset = 15; break;
        case 50: offset = 123; break;
        case 51: offset = 222; break;
        case 52: offset = 114; break;
        case 53: offset = 232; break;
        case 54: offset = 254; break;
        case 55: offset = 60; break;
        case 56: offset = 63; break;
        case 57: offset = 229; break;
        case 58: offset = 31; break;
        case 59: offset = 59; break;
        case 60: offset = 202; break;
        case 61: offset = 170; break;
        case 62: offset = 139; break;
        case 63: offset = 120; break;
        case 64: offset = 19; break;
        case 65: offset = 98; break;
        case 66: offset = 148; break;
        case 67: offset = 117; break;
        case 68: offset = 189; break;
        case 69: offset = 147; break;
        case 70: offset = 96; break;
        case 71: offset = 14; break;
        case 72: offset = 184; break;
        case 73: offset = 64; break;
        case 74: offset = 195; break;
        case 75: offset = 153; break;
        case 76: offset = 207; break;
        case 77: offset = 210; break;
        case 78: offset = 102; break;
        case 79: offset = 168; break;
        case 80: offset = 40; break;
        case 81: offset = 235; break;
        case 82: offset = 169; break;
        case 83: offset = 157; break;
        case 84: offset = 230; break;
        case 85: offset = 110; break;
        case 86: offset = 198; break;
        case 87: offset = 107; break;
        case 88: offset = 81; break;
        case 89: offset = 252; break;
        case 90: offset = 199; break;
        case 91: offset = 93; break;
        case 92: offset = 141; break;
        case 93: offset = 45; break;
        case 94: offset = 111; break;
        case 95: offset = 238; break;
        case 96: offset = 242; break;
        case 97: offset = 182; break;
        case 98: offset = 203; break;
        case 99: offset = 216; break;
        case 100: offset = 128; break;
        case 101: offset = 4; break;
        case 102: offset = 173; break;
        case 103: offset = 55; break;
        case 104: offset = 66; break;
        case 105: offset = 109; break;
        case 106: offset = 90; break;
        case 107: offset = 84; break;
        case 108: offset = 65; break;
        case 109: offset = 244; break;
        case 110: offset = 119; break;
        case 111: offset = 85; break;
        case 112: offset = 1; break;
        case 113: offset = 185; break;
        case 114: offset = 6; break;
        case 115: offset = 217; break;
        case 116: offset = 144; break;
        case 117: offset = 71; break;
        case 118: offset = 201; break;
        case 119: offset = 42; break;
        case 120: offset = 196; break;
        case 121: offset = 75; break;
        case 122: offset = 160; break;
        case 123: offset = 127; break;
        case 124: offset = 2; break;
        case 125: offset = 124; break;
        case 126: offset = 140; break;
        case 127: offset = 134; break;
        case 128: offset = 204; break;
        case 129: offset = 95; break;
        case 130: offset = 214; break;
        case 131: offset = 138; break;
        case 132: offset = 166; break;
        case 133: offset = 159; break;
        case 134: offset = 190; break;
        case 135: offset = 245; break;
        case 136: offset = 249; break;
        case 137: offset = 35; break;
        case 138: offset = 145; break;
        case 139: offset = 162; break;
        case 140: offset = 61; break;
        case 141: offset = 37; break;
        case 142: offset = 158; break;
        case 143: offset = 44; break;
        case 144: offset = 58; break;
        case 145: offset = 248; break;
        case 146: offset = 188; break;
        case 147: offset = 79; break;
        case 148: offset = 92; break;
        case 149: offset = 113; break;
        case 150: offset = 209; break;
        case 151: offset = 80; break;
        case 152: offset = 105; break;
        case 153: offset = 16; break;
        case 154: offset = 251; break;
        case 155: offset = 205; break;
        case 156: offset = 220; break;
        case 157: offset = 47; break;
        case 158: offset = 226; break;
        case 159: offset = 38; break;
        case 160: offset = 219; break;
        case 161: offset = 187; break;
        case 162: offset = 142; break;
        case 163: offset = 12; break;
        case 164: offset = 28; break;
        case 165: offset = 164; break;
        case 166: offset = 171; break;
        case 167: offset = 97; break;
        case 168: offset = 54; break;
        case 169: offset = 155; break;
        case 170: offset = 247; break;
        case 171: offset = 99; break;
        case 172: offset = 149; break;
        case 173: offset = 7; break;
        case 174: offset = 115; break;
        case 175: offset = 72; break;
        case 176: offset = 30; break;
        case 177: offset = 221; break;
        case 178: offset = 48; break;
        case 179: offset = 152; break;
        case 180: offset = 228; break;
        case 181: offset = 77; break;
        case 182: offset = 131; break;
        case 183: offset = 89; break;
        case 184: offset = 104; break;
        case 185: offset = 10; break;
        case 186: offset = 165; break;
        case 187: offset = 41; break;
        case 188: offset = 224; break;
        case 189: offset = 231; break;
        case 190: offset = 9; break;
        case 191: offset = 118; break;
        case 192: offset = 101; break;
        case 193: offset = 236; break;
        case 194: offset = 243; break;
        case 195: offset = 82; break;
        case 196: offset = 175; break;
        case 197: offset = 246; break;
        case 198: offset = 100; break;
        case 199: offset = 163; break;
        case 200: offset = 181; break;
        case 201: offset = 22; break;
        case 202: offset = 86; break;
        case 203: offset = 186; break;
        case 204: offset = 211; break;
        case 205: offset = 161; break;
        case 206: offset = 103; break;
        case 207: offset = 180; break;
        case 208: offset = 250; break;
        case 209: offset = 69; break;
        case 210: offset = 46; break;
        case 211: offset = 94; break;
        case 212: offset = 51; break;
        case 213: offset = 178; break;
        case 214: offset = 172; break;
        case 215: offset = 106; break;
        case 216: offset = 223; break;
        case 217: offset = 179; break;
        case 218: offset = 21; break;
        case 219: offset = 83; break;
        case 220: offset = 177; break;
        case 221: offset = 197; break;
        case 222: offset = 191; break;
        case 223: offset = 133; break;
        case 224: offset = 20; break;
        case 225: offset = 68; break;
        case 226: offset = 192; break;
        case 227: offset = 18; break;
        case 228: offset = 53; break;
        case 229: offset = 137; break;
        case 230: offset = 11; break;
        case 231: offset = 33; break;
        case 232: offset = 193; break;
        case 233: offset = 13; break;
        case 234: offset = 43; break;
        case 235: offset = 150; break;
        case 236: offset = 5; break;
        case 237: offset = 200; break;
        case 238: offset = 151; break;
        case 239: offset = 237; break;
        case 240: offset = 126; break;
        case 241: offset = 215; break;
        case 242: offset = 56; break;
        case 243: offset = 208; break;
        case 244: offset = 218; break;
        case 245: offset = 194; break;
        case 246: offset = 240; break;
        case 247: offset = 62; break;
        case 248: offset = 88; break;
        case 249: offset = 23; break;
        case 250: offset = 49; break;
        case 251: offset = 108; break;
        case 252: offset = 183; break;
        case 253: offset = 57; break;
        case 254: offset = 130; break;
        default: offset = 125; break;
      }
      // seed and salt are combined once. The low byte minus the offset starts the key for even
      // positions, and the next byte minus the offset starts the key for odd positions, each
      // wrapped into 0 to 255. Example: mixed 0x1234 and offset 0x10 give evenKey 0x24 and oddKey
      // 0x02. With offset 0x40 the odd key would be 0x12 - 0x40 + 256 = 0xD2.
      int mixed = seed ^ salt;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each char is XORed, its key is
      // rotated right by three bits within a byte and mixed with the resulting char, so each
      // output char depends on all earlier chars of the same parity. Example: evenKey 0x24 rotates
      // to 0x84 before that mix.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interning makes equal results share one String instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  // Builds the encoded string table from two length-prefixed blocks.
  static {
    // Reads the data in segments. The first segment's length is set before the loop, and each
    // later length is the char that follows the previous segment. Each segment char is XORed with
    // the block mask combined with a salt chosen by position. Once the first block is used up, the
    // second block's data, first length and mask are loaded, and the loop ends when that block is
    // used up too.
    String[] strings = new String[10];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int segmentLength = '>';
    int index = -1;
    int mask = 84;
    boolean lastBlock = false;
    while (true) {
      index++;
      // index is incremented before use, so it starts at 0 and, after each segment, steps past the
      // length char just read.
      String segment = data.substring(index, index + segmentLength);
      char[] chars = segment.toCharArray();
      int position = 0;
      do {
        int salt;
        // position % 7 picks the salt, so the pattern repeats every seven chars; position 9 uses
        // the same salt as position 2.
        switch (position % 7) {
          case 0:
            salt = 38;
            break;
          case 1:
            salt = 105;
            break;
          case 2:
            salt = 83;
            break;
          case 3:
            salt = 124;
            break;
          case 4:
            salt = 57;
            break;
          case 5:
            salt = 52;
            break;
          default:
            salt = 69;
            break;
        }
        chars[position] = (char) (chars[position] ^ (mask ^ salt));
        position++;
      } while (position < chars.length);
      // Segments are stored in reading order, and count is the next free index in a table with
      // room for ten.
      strings[count++] = new String(chars).intern();
      index += segmentLength;
      if (index < dataLength) {
        segmentLength = data.charAt(index);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = data.length();
      segmentLength = '\u001a';
      index = -1;
      mask = 15;
      lastBlock = true;
    }
    // DECODED_STRINGS gets the same size, so every encoded slot has a cache cell.
    ENCODED_STRINGS = strings;
    DECODED_STRINGS = new String[10];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to the type parameter is unchecked and erased, so the throwable leaves as it is
    // whatever its type. The RuntimeException return type lets callers write throw rethrow(e),
    // which tells the compiler that path ends.
    throw (T) thrown;
  }
}
