/*
 * Holds the item states built for one Context owner, plus a current item, with nearly every field
 * read and method call going through ReflectionBridge lookups keyed by a long value derived from
 * the caller's l argument. The constructor builds one LocalItem, SharedItem, ProxyItem and
 * TrackedItem, turns them into a list through a static lookup, narrows that list with isLocalItem
 * or isSharedItem depending on checks against the owner's state, and stores the outcome once.
 * Accessors such as getName and getTimestamp get an intermediate object from a call on this
 * holder, read a value from it, and pass a small code number to a static call when that value is
 * null. setItem swaps the current item, optionally resolves it and logs failures, then releases
 * the previous item by kind; findItem scans the stored items for a class. Failures are rethrown
 * unchanged through sneakyThrow, and message texts come from a string table decoded on first use.
 */
package com.intellij.ide.remote;

import com.intellij.ide.remote.ClientId2;
import com.intellij.ide.remote.Context;
import com.intellij.ide.remote.ExtendedItem;
import com.intellij.ide.remote.ItemState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.remote.state.ClientResult;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every public method except getDescription takes a long l, and every lookup key and derived key
 * depends on it, so calls on the same instance can behave differently for different values of l.
 */
public class ProxyItemHolder {
  /**
   * Written only in the constructor, and only after the null check has passed.
   */
  @NotNull
  private final Context owner;
  /**
   * Assigned once, at the end of the constructor, from either the filtered list or the result of
   * the reset call.
   */
  @NotNull
  private final Collection<ItemState<?>> items;
  /**
   * Volatile, so a write from one thread becomes visible to reads in other threads without
   * locking.
   */
  @Nullable
  private volatile ItemState<?> cachedItem;

  /**
   * Package-visible; the constructor passes the same instance on to LocalItem, SharedItem and
   * ProxyItem, while TrackedItem gets none.
   */
  final FeatureFlags featureFlags;

  /**
   * Each key below is l XORed with a constant, and most keys are then split into three parts: the
   * top 32 bits, the next 16 bits and the lowest 16 bits. For a value of 0x0000123456789ABC the
   * parts are 0x1234, 0x5678 and 0x9ABC. The middle part is later cast to short, so a middle value
   * of 0x8000 or more becomes negative.
   */
  ProxyItemHolder(@NotNull FeatureFlags featureFlags, long l, Context owner) {
    try {
      long localItemKey = l ^ 0x3bfdded17ddL;
      int localItemKeyHigh = (int) (localItemKey >>> 32);
      int localItemKeyMid = (int) (localItemKey << 32 >>> 48);
      int localItemKeyLow = (int) (localItemKey << 48 >>> 48);
      long sharedItemKey = l ^ 0x15c1d586b661L;
      int sharedItemKeyHigh = (int) (sharedItemKey >>> 32);
      int sharedItemKeyMid = (int) (sharedItemKey << 32 >>> 48);
      int sharedItemKeyLow = (int) (sharedItemKey << 48 >>> 48);
      long proxyItemKey = l ^ 0x855caf0025bL;
      int proxyItemKeyHigh = (int) (proxyItemKey >>> 32);
      int proxyItemKeyMid = (int) (proxyItemKey << 32 >>> 48);
      int proxyItemKeyLow = (int) (proxyItemKey << 48 >>> 48);
      long trackedItemKey = l ^ 0x2a31cbe34f74L;
      int trackedItemKeyHigh = (int) (trackedItemKey >>> 32);
      int trackedItemKeyMid = (int) (trackedItemKey << 32 >>> 48);
      int trackedItemKeyLow = (int) (trackedItemKey << 48 >>> 48);
      long stateKey = l ^ 0x5ab32911ac5eL;
      long primaryCheckKey = l ^ 0x5c1e623ce8b7L;
      int primaryCheckKeyHigh = (int) (primaryCheckKey >>> 32);
      int primaryCheckKeyMid = (int) (primaryCheckKey << 32 >>> 48);
      int primaryCheckKeyLow = (int) (primaryCheckKey << 48 >>> 48);
      long secondaryCheckKey = l ^ 0x63ce0c071726L;
      long resetCheckKey = l ^ 0x6d786399bd33L;
      // Read once here, so every branch in this constructor sees the same value of
      // FeatureFlags.controlFlag().
      int flag = FeatureFlags.controlFlag();
      // Checked before any field is written. A null owner goes to throwArgumentError with code 0,
      // which throws on every path, and the catch at the end rethrows that exception as it is.
      if (owner == null) {
        throwArgumentError(0);
      }
      this.featureFlags = featureFlags;
      this.owner = owner;
      // All four candidate items share the owner, and each one gets its own split key. The static
      // call (null target) returns them as a List, which the later steps may replace.
      List result = (List) invokeMethod(-1871519616885906414L, l, null, ReflectionBridge.args(
          new LocalItem(owner, localItemKeyHigh, (short) localItemKeyMid, localItemKeyLow, featureFlags),
          new SharedItem(sharedItemKeyHigh, featureFlags, owner, (short) sharedItemKeyMid, sharedItemKeyLow),
          new ProxyItem(proxyItemKeyHigh, owner, (short) proxyItemKeyMid, proxyItemKeyLow, featureFlags),
          new TrackedItem(owner, trackedItemKeyHigh, (short) trackedItemKeyMid, trackedItemKeyLow)));
      boolean enabled;
      // The owner's state object is fetched again before each check: here, after the local filter,
      // and before the reset test. Each check therefore sees the state as it is at that point.
      Object ownerState = invokeMethod(-1893356638028846823L, l, owner, ReflectionBridge.args(stateKey));
      enabled = (Boolean) invokeMethod(-1871308538120955539L, l, ownerState,
          ReflectionBridge.args(primaryCheckKeyHigh, (short) primaryCheckKeyMid, primaryCheckKeyLow));
      // Only a nonzero control flag lets a false first check drop items through isLocalItem and
      // then re-decide enabled from a second check with secondaryCheckKey. With a zero flag, the
      // first check alone decides the isSharedItem filter below.
      if (flag != 0) {
        if (!enabled) {
          // Three chained calls turn the list into a new list: one with no arguments on the list,
          // one on its result that takes the predicate, and one with no arguments on that result.
          // The last return value replaces result.
          Object stream = invokeMethod(-1871336468580888301L, l, result, ReflectionBridge.noArgs());
          Object filtered = invokeMethod(-1871393830350674356L, l, stream,
              ReflectionBridge.args((Predicate<ItemState<?>>) ProxyItemHolder::isLocalItem));
          result = (List) invokeMethod(-1871728318662571824L, l, filtered, ReflectionBridge.noArgs());
        }
        ownerState = invokeMethod(-1893356638028846823L, l, owner, ReflectionBridge.args(stateKey));
        enabled = (Boolean) invokeMethod(-1871747570532644858L, l, ownerState,
            ReflectionBridge.args(secondaryCheckKey));
      }
      // A false value here narrows the list again with isSharedItem, applied to whatever the local
      // filter left.
      if (!enabled) {
        Object stream = invokeMethod(-1871336468580888301L, l, result, ReflectionBridge.noArgs());
        Object filtered = invokeMethod(-1871393830350674356L, l, stream,
            ReflectionBridge.args((Predicate<ItemState<?>>) ProxyItemHolder::isSharedItem));
        result = (List) invokeMethod(-1871728318662571824L, l, filtered, ReflectionBridge.noArgs());
      }
      Object currentState = invokeMethod(-1893356638028846823L, l, owner, ReflectionBridge.args(stateKey));
      // The reset test is a static call that takes resetCheckKey and the latest owner state. When
      // it yields true, the list built so far is discarded and items comes from a separate static
      // call with no arguments.
      boolean reset = (Boolean) invokeMethod(-1871534965402686757L, l, null,
          ReflectionBridge.args(resetCheckKey, currentState));
      List collected;
      if (reset) {
        collected = (List) invokeMethod(-1909341717134177694L, l, null, ReflectionBridge.noArgs());
      } else {
        collected = result;
      }
      this.items = collected;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


  /**
   * Reads a field of this instance located by key, then asks that object for the info using
   * infoKey. When l is non-negative and the result is null, a static call with code 1 follows.
   * Codes 1 to 6 used by these accessors fall in the group that throwArgumentError turns into an
   * IllegalStateException.
   */
  @NotNull
  public ClientId2 getInfo(long l) {
    try {
      long infoKey = l ^ 0x17bd920eac68L;
      Object source = ReflectionBridge.findField(-1855969110968300151L, l).get(this);
      ClientId2 info = (ClientId2) invokeMethod(-1905234685077313233L, l, source, ReflectionBridge.args(infoKey));
      if (l >= 0 && info == null) {
        invokeMethod(-1855722376350858973L, l, null, ReflectionBridge.args(1));
      }
      return info;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * First fetches an info object through a call on this with infoKey, then reads the name from it
   * using the three parts of nameKey. A null name with a non-negative l triggers the static call
   * with code 2.
   */
  @NotNull
  public String getName(long l) {
    try {
      long infoKey = l ^ 0x293dafc214bcL;
      long nameKey = l ^ 0x5c6dcc44940L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      Object info = invokeMethod(-1061509703864929921L, l, this, ReflectionBridge.args(infoKey));
      String name = (String) invokeMethod(-1011205873509939297L, l, info,
          ReflectionBridge.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow));
      if (l >= 0 && name == null) {
        invokeMethod(-971916150866766433L, l, null, ReflectionBridge.args(2));
      }
      return name;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Takes no argument because l is fixed inside, so infoKey and the three descriptionKey parts are
   * the same on every call. Unlike the other accessors, a null description leads to the code 3
   * call with no sign test on l.
   */
  @NotNull
  public String getDescription() {
    try {
      long l = 80190799454995L;
      long infoKey = l ^ 0x7b3f2e2a4724L;
      long descriptionKey = l ^ 0x659b66691c7L;
      int descriptionKeyHigh = (int) (descriptionKey >>> 32);
      int descriptionKeyMid = (int) (descriptionKey << 32 >>> 48);
      int descriptionKeyLow = (int) (descriptionKey << 48 >>> 48);
      Object info = invokeMethod(-6711330401263525145L, l, this, ReflectionBridge.args(infoKey));
      String desc = (String) invokeMethod(-6730750395606455286L, l, info,
          ReflectionBridge.args(descriptionKeyHigh, (short) descriptionKeyMid, descriptionKeyLow));
      if (desc == null) {
        invokeMethod(-6837768892841507321L, l, null, ReflectionBridge.args(3));
      }
      return desc;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Uses the same two-step lookup as getName with its own keys. A null Date with a non-negative l
   * triggers the code 4 call.
   */
  @NotNull
  public Date getTimestamp(long l) {
    try {
      long infoKey = l ^ 0x5d9fc20f3f7aL;
      long timestampKey = l ^ 0x796c24ad02fcL;
      int timestampKeyHigh = (int) (timestampKey >>> 32);
      int timestampKeyMid = (int) (timestampKey << 32 >>> 48);
      int timestampKeyLow = (int) (timestampKey << 48 >>> 48);
      Object info = invokeMethod(9141519841955750443L, l, this, ReflectionBridge.args(infoKey));
      Date d = (Date) invokeMethod(9008492624539246258L, l, info,
          ReflectionBridge.args(timestampKeyHigh, (short) timestampKeyMid, timestampKeyLow));
      if (l >= 0 && d == null) {
        invokeMethod(9010391512033171991L, l, null, ReflectionBridge.args(4));
      }
      return d;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reads the context from a field located by key rather than from the owner field directly. A
   * null value with a non-negative l triggers the code 5 call.
   */
  @NotNull
  public Context getOwner(long l) {
    try {
      Context context = (Context) ReflectionBridge.findField(4787442339870124487L, l).get(this);
      if (l >= 0 && context == null) {
        invokeMethod(4787619735462323565L, l, null, ReflectionBridge.args(5));
      }
      return context;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

    /**
     * Used as a filter predicate in the constructor. With a nonzero guard flag it keeps exactly
     * the SharedItem instances; with a zero guard flag the test is inverted, so SharedItem
     * instances are rejected instead. A null item is never an instance, so it gives false, or true
     * when the test is inverted.
     */
    private static boolean isSharedItem(ItemState<?> item) {
        int guard = FeatureFlags.guardFlag();
        boolean result = item instanceof SharedItem;
        if (guard == 0) {
            result = !result;
        }
        return result;
    }

    /**
     * Same shape as isSharedItem but tests for LocalItem. The guard flag is read on every call, so
     * its value at the moment of each call decides that element's outcome.
     */
    private static boolean isLocalItem(ItemState<?> item) {
        int guard = FeatureFlags.guardFlag();
        boolean result = item instanceof LocalItem;
        if (guard == 0) {
            result = !result;
        }
        return result;
    }

    /**
     * Gets the current item through a call on this with itemKey. With a positive l, a nonzero
     * control flag and no item, it returns null at once; otherwise it makes a no-argument call on
     * the item and casts the result to ClientResult.
     */
    @Nullable
    public ClientResult getTarget(long l) {
        try {
            long itemKey = l ^ 0x751caac59a38L;
            int flag = FeatureFlags.controlFlag();
            ItemState<?> item = (ItemState<?>) invokeMethod(6814308766297010879L, l, this,
                    ReflectionBridge.args(itemKey));
            Object target = item;
            if (l > 0) {
                if (flag != 0 && item == null) {
                    return null;
                }
                target = invokeMethod(6781885948293911474L, l, item, ReflectionBridge.noArgs());
            }
            return (ClientResult) target;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


  @Nullable
  public ItemState<?> getCachedItem(long l) {
    try {
      return (ItemState<?>) ReflectionBridge.findField(-4072003473891424729L, l).get(this);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }


    /**
     * Overwrites the field holding the current item before anything else, keeping its old value
     * for the release step; both the read and the write use the same field key. The update flag
     * asks for the new item to be resolved. With a zero guard flag this happens only for an
     * ExtendedItem, and a non-positive l then returns right after the write.
     */
    public void setItem(@Nullable ItemState<?> item, long l, boolean update) {
        try {
            long infoKey = l ^ 0x6cf374752079L;
            long registryKey = l ^ 0x56d8b5ca0545L;
            long idKey = l ^ 0x759eef6fd683L;
            long failureKey = l ^ 0x4cea8f89741cL;
            long syncKey = l ^ 0x27fc20de9946L;
            long proxyTargetKey = l ^ 0x66af0609a57aL;
            long trackedTargetKey = l ^ 0x66af0609a57aL;
            ItemState<?> oldItem = (ItemState<?>) ReflectionBridge.findField(3511745348868076006L, l).get(this);
            int guard = FeatureFlags.guardFlag();
            ReflectionBridge.findField(3511745348868076006L, l).set(this, item);

            boolean resolve = update;
            if (guard == 0 && update) {
                if (l <= 0L) {
                    return;
                }
                resolve = item instanceof ExtendedItem;
            }
            if (resolve) {
                // Resolves a ClientResult from the new item with a no-argument call, then passes
                // it with infoKey to the item viewed as ExtendedItem. Only ReflectionException is
                // handled here; any other exception reaches the outer catch after the new item is
                // already stored.
                ClientResult r = (ClientResult) invokeMethod(3739962318975598155L, l, item, ReflectionBridge.noArgs());
                try {
                    ExtendedItem extended = (ExtendedItem) item;
                    invokeMethod(3511913554629752143L, l, extended, ReflectionBridge.args(r, infoKey));
                } catch (ReflectionException ex1) {
                    // The logger comes from a static field, so get is called with a null target.
                    // With a zero guard flag, a null exception message is replaced by a fixed
                    // decoded text before it is appended to the decoded prefix.
                    Logger log = (Logger) ReflectionBridge.findField(3709338810121283524L, l).get(null);
                    String mess = ex1.getMessage();
                    if (guard == 0) {
                        mess = mess == null ? decryptString(-559406760 - 21034, 559406760 + 26769, (int) l) : ex1.getMessage();
                    }
                    log.error(decryptString(-559406760 - 21033, 559406760 + 20984, (int) l) + mess, ex1);
                    // After logging, the failure is also reported. A registry field of this
                    // instance yields a target via registryKey, this instance yields an id via
                    // idKey, and the target then receives the id, failureKey and the exception.
                    Object registry = ReflectionBridge.findField(3511859486678388173L, l).get(this);
                    Object target = invokeMethod(3737612020445176529L, l, registry, ReflectionBridge.args(registryKey));
                    Object id = invokeMethod(3709732643427709760L, l, this, ReflectionBridge.args(idKey));
                    invokeMethod(3512103859545648177L, l, target, ReflectionBridge.args(id, failureKey, ex1));
                }
            }
            // Setting the same item again stops here, so the item that is still current is not
            // released. This test applies only when l is non-negative and the guard flag is zero.
            if (l >= 0L && guard == 0 && oldItem == item) {
                return;
            }

            // releases the previous item according to its kind
            boolean matches = oldItem instanceof SyncedItem;
            // With a zero guard flag and a positive l, kinds are tested in the order SyncedItem,
            // ProxyItem, SharedItem, TrackedItem, and only the first match is released. A null old
            // item matches none of them, so nothing is released. The ProxyItem and SharedItem
            // release calls pass null as their second argument, and SharedItem and TrackedItem
            // share one method key.
            if (l >= 0L && guard == 0) {
                if (matches) {
                    invokeMethod(3690989603743040116L, l, (SyncedItem) oldItem, ReflectionBridge.args(syncKey));
                    return;
                }
                matches = oldItem instanceof ProxyItem;
                if (matches) {
                    invokeMethod(3740640739424393322L, l, (ProxyItem) oldItem, ReflectionBridge.args(proxyTargetKey, null));
                    return;
                }
                matches = oldItem instanceof SharedItem;
            }
            if (guard == 0) {
                if (matches) {
                    invokeMethod(3689834611633957645L, l, (SharedItem) oldItem, ReflectionBridge.args(trackedTargetKey, null));
                    return;
                }
                if (l <= 0L) {
                    return;
                }
                matches = oldItem instanceof TrackedItem;
            }
            if (!matches) {
                return;
            }
            invokeMethod(3689834611633957645L, l, (TrackedItem) oldItem, ReflectionBridge.args(trackedTargetKey, null));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }


    /**
     * Returns the collection from a field located by key. Only a positive l makes a null result
     * trigger the code 6 call, whereas the other accessors use a non-negative test.
     */
    @NotNull
  public Collection getItems(long l) {
    try {
      Collection i = (Collection) ReflectionBridge.findField(2197064502241112513L, l).get(this);
      if (l > 0 && i == null) {
        invokeMethod(2196676672403405152L, l, null, ReflectionBridge.args(6));
      }
      return i;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

    /**
     * Walks the holder's items through reflective calls: a collection from a call on this with
     * itemsKey, an iterator over it, then hasNext and next on each step. With a positive l and a
     * zero guard flag, it returns the first item in iteration order whose class is clazz or a
     * subclass of it, cast to clazz. An empty collection or no match gives null.
     */
    public ItemState<?> findItem(long l, Class clazz) {
        try {
            long itemsKey = l ^ 0x3213596410aaL;
            int guard = FeatureFlags.guardFlag();
            Object allItems = invokeMethod(942809626695011648L, l, this, ReflectionBridge.args(itemsKey));
            Iterator iterator = (Iterator) invokeMethod(976487765125315641L, l, allItems, ReflectionBridge.noArgs());
            while (true) {
                boolean hasNext = (Boolean) invokeMethod(976270490037296302L, l, iterator, ReflectionBridge.noArgs());
                if (!hasNext) {
                    return null;
                }
                ItemState<?> i = (ItemState<?>) invokeMethod(976364869588967538L, l, iterator, ReflectionBridge.noArgs());
                if (l <= 0L) {
                    return (ItemState<?>) (Object) clazz;
                }
                if (guard != 0 || clazz.isAssignableFrom(i.getClass())) {
                    return (ItemState<?>) clazz.cast(i);
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds a message from a decoded format template and an argument array, then throws, so it
     * never returns normally. Codes 1 to 6 pick one template and an IllegalStateException; any
     * other code picks another template and an IllegalArgumentException. With a nonzero control
     * flag the array has 2 slots for codes 1 to 6 and 3 otherwise. Slot 0 depends on the group,
     * slot 1 on the exact code, and slot 2 is filled only outside 1 to 6, so code 0 from the
     * constructor formats with three arguments.
     */
    private static void throwArgumentError(int code) {
        int flag = FeatureFlags.controlFlag();
        String message;
        switch (code) {
            case 1: case 2: case 3: case 4: case 5: case 6:
                // Every text here is decoded with the same key argument, so only the id and seed
                // values select which entry is produced.
                message = decryptString(-629398140 - -28721, -629398140 - -(char)-32093, (int) 104703342110764L);
                break;
            default:
                message = decryptString(-629398140 - -28720, -629398140 - -26634, (int) 104703342110764L);
                break;
        }
        int length;
        if (flag == 0) {
            length = code;
        } else {
            switch (code) {
                case 1: case 2: case 3: case 4: case 5: case 6:
                    length = 2;
                    break;
                default:
                    length = 3;
                    break;
            }
        }
        final Object[] REJECT_REASONS = new Object[length];
        if (flag != 0) {
            switch (code) {
              case 1: case 2: case 3: case 4: case 5: case 6:
                REJECT_REASONS[0] = decryptString(-629398140 - -28719, 629398140 - 25288, (int) 104703342110764L);
                break;
              default:
                REJECT_REASONS[0] = decryptString(-629398140 - -28718, 629398140 - 23722, (int) 104703342110764L);
                break;
            }
        }
        // without the flag each case falls through to the next one
        switch (code) {
          default: REJECT_REASONS[1] = decryptString(-629398140 - -28716, 629398140 - (char)-13106, (int) 104703342110764L);
              if (flag != 0) break;
          case 1: REJECT_REASONS[1] = decryptString(-629398140 - -28717, 629398140 - (char)-11815, (int) 104703342110764L);
              if (flag != 0) break;
          case 2: REJECT_REASONS[1] = decryptString(-629398140 - -28730, -629398140 - -30825, (int) 104703342110764L);
              if (flag != 0) break;
          case 3: REJECT_REASONS[1] = decryptString(-629398140 - -28731, 629398140 - (char)-20145, (int) 104703342110764L);
              if (flag != 0) break;
          case 4: REJECT_REASONS[1] = decryptString(-629398140 - -28728, -629398140 - -(char)-22960, (int) 104703342110764L);
              if (flag != 0) break;
          case 5: REJECT_REASONS[1] = decryptString(-629398140 - -28729, -629398140 - -23573, (int) 104703342110764L);
              if (flag != 0) break;
          case 6: REJECT_REASONS[1] = decryptString(-629398140 - -28726, 629398140 - 26331, (int) 104703342110764L);
              break;
        }
        switch (code) {
          case 1: case 2: case 3: case 4: case 5: case 6:
            break;
          default:
          REJECT_REASONS[2] = decryptString(-629398140 - -28727, 629398140 - (char)-29428, (int) 104703342110764L);
              break;
        }
        // String.format ignores arguments beyond those the template uses, so the array only needs
        // to cover the template's placeholders.
        String formatted = String.format(message, REJECT_REASONS);
        RuntimeException error;
        switch (code) {
          case 1: case 2: case 3: case 4: case 5: case 6:
            error = new IllegalStateException(formatted);
            break;
          default:
            error = new IllegalArgumentException(formatted);
            break;
        }
        throw error;
    }

    // Calls a method resolved by key and rethrows the exception thrown inside it.
    private static Object invokeMethod(long methodKey, long l, Object target, Object[] arguments) throws Throwable {
        // A null target suits static methods. Unwrapping InvocationTargetException lets a caller's
        // catch block, such as the ReflectionException handler in setItem, see the exception the
        // invoked method threw rather than the wrapper. Other reflection failures, such as
        // IllegalAccessException, propagate as they are.
        Method method = ReflectionBridge.findMethod(methodKey, l);
        try {
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            throw e.getTargetException();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Maps id and key to a slot index by XOR and a 16-bit mask, and that index must fall inside
     * the 14-entry tables. The entry is decoded on first use and the interned result is cached, so
     * later calls for the same slot skip the work. The low byte of the entry's first character
     * selects a starting value from a fixed 256-way mapping.
     */
    private static String decryptString(int id, int seed, int key) {
        int slot = (id ^ key ^ 0xfffffd9a) & 0xffff;
        if (decryptedStrings[slot] == null) {
            char[] str = encryptedStrings[slot].toCharArray();
            int counter = switch (str[0] & 255) {
                case 0 -> 58;
                case 1 -> 202;
                case 2 -> 27;
                case 3 -> 185;
                case 4 -> 79;
                case 5 -> 5;
                case 6 -> 135;
                case 7 -> 18;
                case 8 -> 124;
                case 9 -> 229;
                case 10 -> 102;
                case 11 -> 230;
                case 12 -> 72;
                case 13 -> 151;
                case 14 -> 186;
                case 15 -> 252;
                case 16 -> 222;
                case 17 -> 132;
                case 18 -> 77;
                case 19 -> 129;
                case 20 -> 66;
                case 21 -> 50;
                case 22 -> 53;
                case 23 -> 93;
                case 24 -> 204;
                case 25 -> 86;
                case 26 -> 111;
                case 27 -> 44;
                case 28 -> 25;
                case 29 -> 13;
                case 30 -> 247;
                case 31 -> 223;
                case 32 -> 106;
                case 33 -> 6;
                case 34 -> 243;
                case 35 -> 179;
                case 36 -> 96;
                case 37 -> 246;
                case 38 -> 190;
                case 39 -> 37;
                case 40 -> 208;
                case 41 -> 217;
                case 42 -> 168;
                case 43 -> 17;
                case 44 -> 48;
                case 45 -> 122;
                case 46 -> 131;
                case 47 -> 83;
                case 48 -> 1;
                case 49 -> 161;
                case 50 -> 30;
                case 51 -> 164;
                case 52 -> 142;
                case 53 -> 153;
                case 54 -> 206;
                case 55 -> 80;
                case 56 -> 98;
                case 57 -> 118;
                case 58 -> 184;
                case 59 -> 160;
                case 60 -> 255;
                case 61 -> 146;
                case 62 -> 251;
                case 63 -> 15;
                case 64 -> 157;
                case 65 -> 7;
                case 66 -> 231;
                case 67 -> 138;
                case 68 -> 200;
                case 69 -> 195;
                case 70 -> 67;
                case 71 -> 221;
                case 72 -> 238;
                case 73 -> 187;
                case 74 -> 19;
                case 75 -> 11;
                case 76 -> 85;
                case 77 -> 199;
                case 78 -> 137;
                case 79 -> 181;
                case 80 -> 198;
                case 81 -> 16;
                case 82 -> 176;
                case 83 -> 226;
                case 84 -> 182;
                case 85 -> 205;
                case 86 -> 3;
                case 87 -> 196;
                case 88 -> 2;
                case 89 -> 46;
                case 90 -> 28;
                case 91 -> 89;
                case 92 -> 0;
                case 93 -> 158;
                case 94 -> 117;
                case 95 -> 130;
                case 96 -> 210;
                case 97 -> 163;
                case 98 -> 167;
                case 99 -> 215;
                case 100 -> 114;
                case 101 -> 126;
                case 102 -> 177;
                case 103 -> 52;
                case 104 -> 24;
                case 105 -> 154;
                case 106 -> 211;
                case 107 -> 76;
                case 108 -> 123;
                case 109 -> 248;
                case 110 -> 156;
                case 111 -> 75;
                case 112 -> 104;
                case 113 -> 69;
                case 114 -> 68;
                case 115 -> 22;
                case 116 -> 55;
                case 117 -> 183;
                case 118 -> 47;
                case 119 -> 159;
                case 120 -> 152;
                case 121 -> 212;
                case 122 -> 64;
                case 123 -> 216;
                case 124 -> 250;
                case 125 -> 236;
                case 126 -> 233;
                case 127 -> 42;
                case 128 -> 101;
                case 129 -> 56;
                case 130 -> 197;
                case 131 -> 40;
                case 132 -> 109;
                case 133 -> 81;
                case 134 -> 95;
                case 135 -> 116;
                case 136 -> 113;
                case 137 -> 166;
                case 138 -> 99;
                case 139 -> 60;
                case 140 -> 63;
                case 141 -> 219;
                case 142 -> 254;
                case 143 -> 51;
                case 144 -> 29;
                case 145 -> 235;
                case 146 -> 4;
                case 147 -> 90;
                case 148 -> 213;
                case 149 -> 207;
                case 150 -> 59;
                case 151 -> 32;
                case 152 -> 234;
                case 153 -> 57;
                case 154 -> 71;
                case 155 -> 36;
                case 156 -> 245;
                case 157 -> 143;
                case 158 -> 144;
                case 159 -> 61;
                case 160 -> 188;
                case 161 -> 175;
                case 162 -> 148;
                case 163 -> 178;
                case 164 -> 150;
                case 165 -> 145;
                case 166 -> 128;
                case 167 -> 193;
                case 168 -> 54;
                case 169 -> 220;
                case 170 -> 78;
                case 171 -> 127;
                case 172 -> 194;
                case 173 -> 249;
                case 174 -> 174;
                case 175 -> 192;
                case 176 -> 84;
                case 177 -> 97;
                case 178 -> 209;
                case 179 -> 139;
                case 180 -> 171;
                case 181 -> 10;
                case 182 -> 92;
                case 183 -> 91;
                case 184 -> 107;
                case 185 -> 136;
                case 186 -> 170;
                case 187 -> 149;
                case 188 -> 31;
                case 189 -> 134;
                case 190 -> 14;
                case 191 -> 239;
                case 192 -> 172;
                case 193 -> 241;
                case 194 -> 253;
                case 195 -> 34;
                case 196 -> 112;
                case 197 -> 225;
                case 198 -> 227;
                case 199 -> 35;
                case 200 -> 82;
                case 201 -> 26;
                case 202 -> 121;
                case 203 -> 173;
                case 204 -> 49;
                case 205 -> 23;
                case 206 -> 165;
                case 207 -> 180;
                case 208 -> 120;
                case 209 -> 43;
                case 210 -> 232;
                case 211 -> 155;
                case 212 -> 21;
                case 213 -> 140;
                case 214 -> 100;
                case 215 -> 218;
                case 216 -> 108;
                case 217 -> 147;
                case 218 -> 20;
                case 219 -> 70;
                case 220 -> 45;
                case 221 -> 74;
                case 222 -> 94;
                case 223 -> 125;
                case 224 -> 8;
                case 225 -> 110;
                case 226 -> 105;
                case 227 -> 237;
                case 228 -> 224;
                case 229 -> 103;
                case 230 -> 189;
                case 231 -> 73;
                case 232 -> 133;
                case 233 -> 41;
                case 234 -> 115;
                case 235 -> 33;
                case 236 -> 87;
                case 237 -> 141;
                case 238 -> 39;
                case 239 -> 119;
                case 240 -> 88;
                case 241 -> 228;
                case 242 -> 244;
                case 243 -> 12;
                case 244 -> 242;
                case 245 -> 162;
                case 246 -> 169;
                case 247 -> 191;
                case 248 -> 203;
                case 249 -> 65;
                case 250 -> 201;
                case 251 -> 240;
                case 252 -> 9;
                case 253 -> 62;
                case 254 -> 38;
                default -> 214;
            };
            // Two 8-bit running keys come from seed XOR key: its low byte and its second byte,
            // each reduced by the starting value and wrapped into 0 to 255. For example, a low
            // byte of 0x10 with a starting value of 0x20 gives 16 minus 32 = -16, which wraps to
            // 240.
            int k1 = counter;
            int xorKeyL = (seed ^ key), keyL = (xorKeyL & 255) - k1; if (keyL < 0) keyL = keyL + 256;
            int xorKeyH = ((xorKeyL & 65535) >>> 8) - k1; if (xorKeyH < 0) xorKeyH = xorKeyH + 256;
            // Even positions use the low running key and odd positions use the high one. After
            // each character, that key is rotated right by 3 within 8 bits and XORed with the
            // character just produced, so each output depends on all earlier characters of the
            // same parity.
            for (int i = 0; i < str.length; i++) {
                if (i % 2 == 0) {
                    str[i] = (char)(str[i] ^ keyL);
                    keyL = (((keyL << (8-3)) | (keyL >>> 3)) ^ str[i]) & 0xff;
                } else {
                    str[i] = (char)(str[i] ^ xorKeyH);
                    xorKeyH = (((xorKeyH << (8-3)) | (xorKeyH >>> 3)) ^ str[i]) & 0xff;
                }
            }
            // Interning makes equal decoded texts share one String instance.
            decryptedStrings[slot] = new String(str).intern();
        }
        return decryptedStrings[slot];
    }
    /**
     * Filled once by the static initializer, one entry per chunk; decryptString reads entries by
     * slot.
     */
    private static final String[] encryptedStrings;
    /**
     * Same length as encryptedStrings; each entry stays null until decryptString first decodes
     * that slot.
     */
    private static final String[] decryptedStrings;
    // Unpacks the length-prefixed string table read by decryptString.
    static {
        // Holds at most 14 chunks, and each chunk becomes one entry.
        String[] strings = new String[14];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 3;
        int chunkStart = -1;
        int key = 18;
        boolean lastBlock = false;
        // Each pass takes one chunk. The character after a chunk gives the next chunk's length,
        // while the first chunk of a block has a fixed length: 3 in the first block and 10 in the
        // second.
        while (true) {
            chunkStart++;
            char[] chunkChars = data.substring(chunkStart, chunkStart + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the block key combined with one of seven masks,
                // chosen by the character's position modulo 7, so positions 0 and 7 share a mask.
                int mask = switch (index % 7) {
                    case 0 -> 124;
                    case 1 -> 79;
                    case 2 -> 102;
                    case 3 -> 110;
                    case 4 -> 29;
                    case 5 -> 36;
                    default -> 23;
                };
                chunkChars[index] = (char) (chunkChars[index] ^ (key ^ mask));
                index++;
            } while (index < chunkChars.length);
            strings[count++] = new String(chunkChars).intern();
            // Moving past the chunk lands on its length prefix, and the increment at the top of
            // the loop then steps over that prefix; this is also why chunkStart starts at -1.
            chunkStart += chunkLength;
            if (chunkStart < dataLength) {
                chunkLength = data.charAt(chunkStart);
                continue;
            }
            // When the first block runs out, the loop restarts on the second block with its own
            // starting chunk length. lastBlock makes the end of the second block stop the loop.
            if (lastBlock) {
                break;
            }
            // the second block uses another key
            data = "";
            dataLength = data.length();
            chunkLength = 10;
            chunkStart = -1;
            key = 10;
            lastBlock = true;
        }
        encryptedStrings = strings;
        decryptedStrings = new String[14];
    }
}
