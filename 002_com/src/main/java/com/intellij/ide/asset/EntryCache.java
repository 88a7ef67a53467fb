/*
 * Keeps a registry of component nodes keyed by action request, and answers lookups, state checks
 * and refresh requests against it. The constructor walks the owning FrameGuard's nodes once and
 * files each one into a collection held by this object. Most later queries read that collection,
 * find the node for a request and call into that node. Most field reads and method calls go
 * through ReflectionHelper, using a numeric id plus a caller-supplied key, and each call passes
 * through invoke so the called code's own exception surfaces. scheduleUpdate hands doUpdate to the
 * application executor, which opens a session on the owner, filters stores through isAsset and
 * tells the owner when the query is not ready.
 */
package com.intellij.ide.asset;

import com.intellij.account.store.AgreementStore;
import com.intellij.ide.core.ActionRequest;
import com.intellij.ide.core.AgreementSettings;
import com.intellij.ide.core.AgreementState;
import com.intellij.ide.core.CallArgs;
import com.intellij.ide.core.LicenseRequest;
import com.intellij.ide.bootstrap.ApplicationTarget;
import com.intellij.ide.bootstrap.ConfigHolder;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ApplicationTarget on top of AbstractRegistry; most of its request-based lookups go
 * through a node collection that is read reflectively from this instance.
 */
final class EntryCache extends AbstractRegistry implements ApplicationTarget {
  private final ActionRequest request;
  private final @NotNull ConfigHolder holder;
  private final LicenseRequest opts;
  private final Map<ActionRequest, ComponentNode> state = new HashMap<>();

  /**
   * The same owner is also passed to the superclass; this field is package-visible, so other code
   * in the package can reach it.
   */
  final FrameGuard frame;

  /**
   * The key is used in two ways: unchanged, to resolve every reflective member, and XORed with a
   * constant to form nodeKey, from which each node produces the id it is stored under.
   */
  EntryCache(FrameGuard frame,
             @NotNull long key,
             @NotNull ActionRequest request,
             @NlsContexts.DetailedDescription @NotNull ConfigHolder holder,
             @NlsContexts.DetailedDescription LicenseRequest opts,
             String rootPath) {
    super(frame, rootPath);
    long nodeKey = key ^ 0x31a75a6a949cL;
    final AgreementSettings[] throwable = FrameGuard.settings();
    this.frame = frame;
    this.request = request;
    this.holder = holder;
    this.opts = opts;
    try {
      // Reads a field of the owner and asks it for an iterator; the loop calls two methods on that
      // iterator, one telling whether more nodes remain and one returning the next node.
      Object source = ReflectionHelper.field(8840969259967197472L, key).get(frame);
      Iterator iterator = (Iterator) invoke(ReflectionHelper.method(8813248202389868306L, key), source,
                                            ReflectionHelper.noArgs());
      // registers every node of the owner under its own key
      do {
        boolean hasNext = (Boolean) invoke(ReflectionHelper.method(8814195632095980100L, key), iterator,
                                           ReflectionHelper.noArgs());
        if (!hasNext) {
          // Running out of nodes is the normal way out of the constructor; this return ends
          // construction after every node has been filed.
          return;
        }
        ComponentNode node = (ComponentNode) invoke(ReflectionHelper.method(8814121902921756552L, key), iterator,
                                                    ReflectionHelper.noArgs());
        Object nodes = ReflectionHelper.field(8750832633213733203L, key).get(this);
        Object nodeId = invoke(ReflectionHelper.method(8844427266711578754L, key), node,
                               ReflectionHelper.args(nodeKey));
        // Stores the node paired with its id; how a repeated id is handled is left to the
        // collection's own method.
        invoke(ReflectionHelper.method(8809110549655208481L, key), nodes, ReflectionHelper.args(nodeId, node));
      }
      while (throwable == null);
    }
    catch (Throwable e) {
      // Reflective failures, and anything thrown while registering, leave the constructor as
      // unchecked throws, so no caller receives a partly built instance.
      throw sneakyThrow(e);
    }
  }

  @Override
  public ActionRequest findKey(short keyPart, long keyLow) {
    try {
      // the key is passed split into its upper 16 bits and the remaining 48 bits
      long key = (long) keyPart << 48 | keyLow << 16 >>> 16;
      long fallbackKey = key ^ 0x604fd4955420L;
      final AgreementSettings[] throwable = FrameGuard.settings();
      ActionRequest current = (ActionRequest) ReflectionHelper.field(5879473328860125971L, key).get(this);
      // A value already held in the field is returned as is; only when it is null is the method on
      // this object called with fallbackKey to produce one.
      if (throwable != null || current != null) {
        return current;
      }
      return (ActionRequest) invoke(ReflectionHelper.method(5879527601002231539L, key), this,
                                    ReflectionHelper.args(fallbackKey));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public @NotNull ConfigHolder getHolder(long key) {
    try {
      return (ConfigHolder) ReflectionHelper.field(-3891479389822340496L, key).get(this);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Always returns null: no request is resolved through this lookup, whatever key is given.
   */
  @Override
  public ActionRequest findEntry(long key) {
    return null;
  }

  @Override
  public Collection listItems(long key) {
    try {
      Object nodes = ReflectionHelper.field(6329919116397045754L, key).get(this);
      // Takes the node collection's values and passes them to a static method, so callers get
      // whatever collection that method builds from those values.
      Object values = invoke(ReflectionHelper.method(6073642247054486029L, key), nodes, ReflectionHelper.noArgs());
      return (Collection) invoke(ReflectionHelper.method(6059163904147350337L, key), null,
                                 ReflectionHelper.args(values));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public AgreementState findState(ActionRequest request, long key) {
    try {
      long argsKey = key ^ 0x7483f770cd0dL;
      long entryKey = key ^ 0x26405ea8d0c6L;
      // Each derived key is the call key XORed with its own constant; keys passed as a (short,
      // long) pair are split into the top 16 bits and the low 48 bits, so 0x0003_0000_0000_0042
      // becomes 3 and 0x42.
      int entryHigh = (int) (entryKey >>> 48);
      long entryLow = entryKey << 16 >>> 16;
      long flagKey = key ^ 0x5aeb854b6611L;
      long stateKey = key ^ 0x3ad31daa948bL;
      int stateHigh = (int) (stateKey >>> 48);
      long stateLow = stateKey << 16 >>> 16;
      Object nodes = ReflectionHelper.field(-9163923591904022287L, key).get(this);
      ComponentNode node = (ComponentNode) invoke(ReflectionHelper.method(-8985660854672534538L, key), nodes,
                                                  ReflectionHelper.args(request));
      // With no node for this request the result is null; otherwise the state is built from the
      // node's call arguments and a flag read from one of the node's entries, and its fifth
      // argument is always true.
      if (node != null) {
        short statePart = (short) stateHigh;
        CallArgs entryArgs = (CallArgs) invoke(ReflectionHelper.method(-8991056417037577921L, key), node,
                                               ReflectionHelper.args(argsKey));
        Object entry = invoke(ReflectionHelper.method(-8992265627966528452L, key), node,
                              ReflectionHelper.args((short) entryHigh, entryLow));
        boolean flag = (Boolean) invoke(ReflectionHelper.method(-8995051972244995862L, key), entry,
                                        ReflectionHelper.args(flagKey));
        return new AgreementState(statePart, stateLow, request, entryArgs, true, flag);
      }
      return null;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public boolean hasEntry(long key, ActionRequest request) {
    try {
      long checkKey = key ^ 0x63d20d87dfb6L;
      final AgreementSettings[] throwable = FrameGuard.settings();
      Object nodes = ReflectionHelper.field(-3181126755526745096L, key).get(this);
      ComponentNode node = (ComponentNode) invoke(ReflectionHelper.method(-3439079863565745921L, key), nodes,
                                                  ReflectionHelper.args(request));
      Object[] checkArgs = throwable;
      // For a non-negative key, a request with no node answers false at once; otherwise the node's
      // own check decides, called with checkKey.
      if (key >= 0L) {
        if (throwable == null && node == null) {
          return false;
        }
        checkArgs = ReflectionHelper.args(checkKey);
      }
      return (Boolean) invoke(ReflectionHelper.method(-3445682804888402516L, key), node, checkArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public @NotNull Collection collectItems(ActionRequest request, long key) {
    try {
      long itemsKey = key ^ 0x178cda14659dL;
      final AgreementSettings[] throwable = FrameGuard.settings();
      Object groups = ReflectionHelper.field(7371662206008874607L, key).get(this);
      ComponentGroup group = (ComponentGroup) invoke(ReflectionHelper.method(7337162846015698280L, key), groups,
                                                     ReflectionHelper.args(request));
      Collection collection;
      // When no group exists for the request and the key is non-negative, the result comes from a
      // static no-argument call, so a null group is never called.
      if (key >= 0L && throwable == null && group == null) {
        collection = (List) invoke(ReflectionHelper.method(7324737490415882725L, key), null,
                                   ReflectionHelper.noArgs());
      }
      else {
        Object[] itemArgs = throwable;
        if (key >= 0L) {
          itemArgs = ReflectionHelper.args(itemsKey);
        }
        collection = (Collection) invoke(ReflectionHelper.method(7319958917680495215L, key), group, itemArgs);
      }
      return collection;
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public String resolveName(ActionRequest request) {
    try {
      // The method takes no key parameter, so it uses a fixed one; all three derived keys and
      // every reflective id here are resolved with it.
      long key = 51671487974831L;
      long nameKey = key ^ 0x556e141ddff2L;
      int nameHigh = (int) (nameKey >>> 48);
      long nameLow = nameKey << 16 >>> 16;
      long textKey = key ^ 0x36d0b3656772L;
      int textHigh = (int) (textKey >>> 48);
      long textLow = textKey << 16 >>> 16;
      long fallbackKey = key ^ 0x3a15a576d781L;
      int fallbackHigh = (int) (fallbackKey >>> 48);
      long fallbackLow = fallbackKey << 16 >>> 16;
      final AgreementSettings[] throwable = FrameGuard.settings();
      String name = null;
      Object nodes = ReflectionHelper.field(-8077409178248265787L, key).get(this);
      ComponentNode node = (ComponentNode) invoke(ReflectionHelper.method(-8324633286250242878L, key), nodes,
                                                  ReflectionHelper.args(request));
      // name stays null when the request has no node, which sends the request to the fallback
      // below.
      if (throwable != null || node != null) {
        Object entry = invoke(ReflectionHelper.method(-8358261841366045944L, key), node,
                              ReflectionHelper.args((short) nameHigh, nameLow));
        name = (String) invoke(ReflectionHelper.method(-8351332464051681517L, key), entry,
                               ReflectionHelper.args((short) textHigh, textLow));
      }
      if (throwable != null || name != null) {
        return name;
      }
      // The fallback asks the request itself, so a node whose entry text is null is answered the
      // same way as a request with no node.
      return (String) invoke(ReflectionHelper.method(-8346605758823795136L, key), request,
                             ReflectionHelper.args((short) fallbackHigh, fallbackLow));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public AgreementState ensureState(ActionRequest request, long key, CallArgs callArgs) {
    try {
      long listenerKey = key ^ 0x77b3d96b57fcL;
      long checkKey = key ^ 0x7241688a6006L;
      int checkHigh = (int) (checkKey >>> 48);
      long checkLow = checkKey << 16 >>> 16;
      long applyKey = key ^ 0x236b7d53c6adL;
      int applyHigh = (int) (applyKey >>> 48);
      long applyLow = applyKey << 16 >>> 16;
      long notifyKey = key ^ 0x6409f8b7fa37L;
      long commitKey = key ^ 0x375ff43e467aL;
      long resultKey = key ^ 0x5c1d6511e1dbL;
      final AgreementSettings[] throwable = FrameGuard.settings();
      Object nodes = ReflectionHelper.field(6991952868792914218L, key).get(this);
      ComponentNode node = (ComponentNode) invoke(ReflectionHelper.method(7104385612426097197L, key), nodes,
                                                  ReflectionHelper.args(request));
      Object[] resultArgs = throwable;
      // When a node exists and the key is positive, a listener is built from the node and the
      // given call arguments; only if that listener reports a change are the apply, notify and
      // commit calls made, in that order.
      if (node == null || key > 0L) {
        if (node != null && throwable == null) {
          Object listeners = ReflectionHelper.field(6991993298534809229L, key).get(this);
          ComponentListener2 listener = (ComponentListener2) invoke(
            ReflectionHelper.method(7129451491914577584L, key), listeners,
            ReflectionHelper.args(node, callArgs, listenerKey, null));
          boolean changed = (Boolean) invoke(ReflectionHelper.method(7119131669220527107L, key), listener,
                                             ReflectionHelper.args((short) checkHigh, checkLow));
          if (changed) {
            // Applies callArgs to the node, with the flag true, before either follow-up call on
            // the listeners is made.
            invoke(ReflectionHelper.method(7128955192730170598L, key), node,
                   ReflectionHelper.args((short) applyHigh, applyLow, callArgs, true));
            Object notifyTarget = ReflectionHelper.field(6991993298534809229L, key).get(this);
            invoke(ReflectionHelper.method(7116607670328745542L, key), notifyTarget,
                   ReflectionHelper.args(true, notifyKey, null));
            Object commitTarget = ReflectionHelper.field(6991993298534809229L, key).get(this);
            invoke(ReflectionHelper.method(7129566036803398013L, key), commitTarget,
                   ReflectionHelper.args(commitKey));
          }
        }
        // In this branch the returned state is computed by a method on this object from the
        // request, after any change above has been applied, whether or not a node was found.
        resultArgs = ReflectionHelper.args(request, resultKey);
      }
      return (AgreementState) invoke(ReflectionHelper.method(6992289229618888985L, key), this, resultArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void refresh(ActionRequest request, long key) {
    try {
      long listKey = key ^ 0x123f984233cbL;
      long resetKey = key ^ 0x4d500f73920L;
      long updateKey = key ^ 0x31c3d733dc0dL;
      int updateHigh = (int) (updateKey >>> 48);
      long updateLow = updateKey << 16 >>> 16;
      long storeKey = key ^ 0x64e3a638a30eL;
      long handleKey = key ^ 0x1d9177ba348eL;
      long releaseKey = key ^ 0x2ace838472f4L;
      // Asks this object for the request's call-argument entries and works on them in two passes.
      Collection items = (Collection) invoke(ReflectionHelper.method(6162840672890677816L, key), this,
                                             ReflectionHelper.args(request, listKey));
      try {
        // First pass: each entry receives the reset call with resetKey before any entry is
        // updated.
        Iterator iterator = (Iterator) invoke(ReflectionHelper.method(6218456183860494264L, key), items,
                                              ReflectionHelper.noArgs());
        while ((Boolean) invoke(ReflectionHelper.method(6243421023776949939L, key), iterator,
                                ReflectionHelper.noArgs())) {
          CallArgs entry = (CallArgs) invoke(ReflectionHelper.method(6243479223381197695L, key), iterator,
                                             ReflectionHelper.noArgs());
          try {
            invoke(ReflectionHelper.method(6204790829225603858L, key), entry, ReflectionHelper.args(resetKey));
          }
          catch (Throwable ignored) {
            // a failing entry does not stop the others
          }
        }
        // The second pass starts a fresh iterator over the same collection, so update calls begin
        // only after every reset has run.
        iterator = (Iterator) invoke(ReflectionHelper.method(6218456183860494264L, key), items,
                                     ReflectionHelper.noArgs());
        while ((Boolean) invoke(ReflectionHelper.method(6243421023776949939L, key), iterator,
                                ReflectionHelper.noArgs())) {
          CallArgs entry = (CallArgs) invoke(ReflectionHelper.method(6243479223381197695L, key), iterator,
                                             ReflectionHelper.noArgs());
          invoke(ReflectionHelper.method(6223689581509409804L, key), entry,
                 ReflectionHelper.args((short) updateHigh, updateLow));
          AgreementStore store = (AgreementStore) invoke(ReflectionHelper.method(6215957525616044781L, key), entry,
                                                         ReflectionHelper.noArgs());
          // An entry with no store is updated and then passed over; the first entry whose store
          // fails the check goes to this object's handler together with the request, and no later
          // entry is updated.
          if (store != null) {
            boolean valid = (Boolean) invoke(ReflectionHelper.method(6232587116660295562L, key), store,
                                             ReflectionHelper.args(storeKey));
            if (!valid) {
              invoke(ReflectionHelper.method(6162950100576900207L, key), this,
                     ReflectionHelper.args(request, handleKey, entry));
              break;
            }
          }
        }
      }
      catch (Throwable e) {
        // The release call is made whether the passes finish or throw; on the failing path the
        // original exception is rethrown after it.
        Object releaseTarget = ReflectionHelper.field(6162772901757848067L, key).get(this);
        invoke(ReflectionHelper.method(6232791772483886579L, key), releaseTarget, ReflectionHelper.args(releaseKey));
        throw e;
      }
      Object releaseTarget = ReflectionHelper.field(6162772901757848067L, key).get(this);
      invoke(ReflectionHelper.method(6232791772483886579L, key), releaseTarget, ReflectionHelper.args(releaseKey));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  @Override
  public void scheduleUpdate(boolean initialFill, long key) {
    try {
      // Only submits the work: doUpdate runs later on a thread of the shared application executor,
      // so its effects are not in place when this method returns.
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      // The lambda captures initialFill, which is the only input doUpdate takes apart from this
      // object's fields.
      Object[] taskArgs = ReflectionHelper.args((Runnable) () -> doUpdate(initialFill));
      invoke(ReflectionHelper.method(-7902001351827601906L, key), executor, taskArgs);
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  private void doUpdate(boolean initialFill) {
    try {
      // Uses a fixed key, as resolveName does, because this method has no key parameter.
      long key = 3082190795401L;
      long openKey = key ^ 0x647b48a72a35L;
      long startKey = key ^ 0x41b4fdc4325dL;
      long quickKey = key ^ 0x291c835ea63aL;
      long filterKey = key ^ 0x6709c35fabfeL;
      long queryKey = key ^ 0x2b712dac15d8L;
      long failKey = key ^ 0x675083d83f4eL;
      long finishKey = key ^ 0x768f5665ed11L;
      final AgreementSettings[] throwable = FrameGuard.settings();
      // The same owner field is read reflectively again before each later call rather than kept in
      // a local; the cast further down shows it holds a FrameGuard.
      Object owner = ReflectionHelper.field(3513247360001797956L, key).get(this);
      Object session = invoke(ReflectionHelper.method(3689775774401747308L, key), owner,
                              ReflectionHelper.args(openKey));
      // The session is opened and started before either of the paths below.
      invoke(ReflectionHelper.method(3689842282936393228L, key), session, ReflectionHelper.args(startKey));
      // With initialFill, the owner gets the quick call and the method returns here, before the
      // try block, so the finish call at the end is not made on this path.
      if (throwable == null && initialFill) {
        Object target = ReflectionHelper.field(3513247360001797956L, key).get(this);
        invoke(ReflectionHelper.method(3680828605624937186L, key), target, ReflectionHelper.args(quickKey));
        return;
      }
      try {
        boolean ready = initialFill;
        if (throwable == null) {
          FrameGuard guard = (FrameGuard) ReflectionHelper.field(3513247360001797956L, key).get(this);
          Object target = ReflectionHelper.field(3513247360001797956L, key).get(this);
          // Collects the owner's stores filtered by isAsset, passing false, then queries the guard
          // with them and reads readiness from the outcome.
          Object stores = invoke(ReflectionHelper.method(3677831179268755343L, key), target,
                                 ReflectionHelper.args(false, filterKey,
                                                       (Predicate<AgreementStore>) EntryCache::isAsset));
          Object outcome = invoke(ReflectionHelper.method(3686557742586358924L, key), guard,
                                  ReflectionHelper.args(queryKey, stores));
          ready = (Boolean) invoke(ReflectionHelper.method(3694548144721656265L, key), outcome,
                                   ReflectionHelper.noArgs());
        }
        // A query that is not ready is reported to the owner with failKey; a ready one needs no
        // call.
        if (!ready) {
          Object target = ReflectionHelper.field(3513247360001797956L, key).get(this);
          invoke(ReflectionHelper.method(3694628154467012777L, key), target, ReflectionHelper.args(failKey));
        }
      }
      catch (Throwable e) {
        // The finish call, with a second field of this object, is made on both the failing and the
        // normal path, and any exception is rethrown afterwards.
        Object target = ReflectionHelper.field(3513247360001797956L, key).get(this);
        invoke(ReflectionHelper.method(3677991384408301141L, key), target,
               ReflectionHelper.args(finishKey, ReflectionHelper.field(3513065840096301096L, key).get(this)));
        throw e;
      }
      FrameGuard guard = (FrameGuard) ReflectionHelper.field(3513247360001797956L, key).get(this);
      invoke(ReflectionHelper.method(3677991384408301141L, key), guard,
             ReflectionHelper.args(finishKey, ReflectionHelper.field(3513065840096301096L, key).get(this)));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // stores that are no asset resources always pass
  private static boolean isAsset(AgreementStore store) {
    try {
      long key = 23447704935789L;
      long checkKey = key ^ 0x6af6638d2cefL;
      final AgreementSettings[] throwable = FrameGuard.settings();
      // Whether the store is an AssetResource is decided by its runtime type alone, before any
      // reflective call.
      boolean isResource = store instanceof AssetResource;
      if (throwable != null) {
        return isResource;
      }
      if (!isResource) {
        return true;
      }
      AssetResource resource = (AssetResource) store;
      // Only asset resources get the reflective check, called with checkKey derived from this
      // method's fixed key.
      return (Boolean) invoke(ReflectionHelper.method(-7135738480948268507L, key), resource,
                              ReflectionHelper.args(checkKey));
    }
    catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  // calls the method and rethrows what the invoked method itself threw
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      // Static methods are called with a null target, as listItems and collectItems do.
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping lets the callers' catch blocks and release paths see the thrown exception
      // itself rather than the reflection wrapper.
      throw e.getTargetException();
    }
  }

  // throws a checked throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at run time, so the throwable leaves unchanged; the declared
    // return type only lets callers write throw sneakyThrow(e), so the compiler treats that path
    // as ended.
    throw (T) thrown;
  }
}
