/*
 * Tracks the license tasks of a remote guest session and answers questions about them. It reports
 * which context owns the session, which task or account belongs to a given context, and what items
 * and name that context has. It also decides whether a guest may be admitted. The constructor
 * fills a task map from a collection read from the owner, and the lookups resolve a context either
 * against the current owner or through that map. resolveEntry and removeEntry combine those
 * lookups with grant, attach, detach and release calls, while scheduleInit hands initialize to the
 * application executor.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Account;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.GuestHandle;
import com.intellij.ide.licensing.GuestRequestSource;
import com.intellij.ide.dialogs.Command;
import com.intellij.ide.dialogs.GuestActionContext;
import com.intellij.ide.licensing.api.RemoteSession;
import com.intellij.jba.session.ActionHandle;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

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
 * Almost every member access resolves a Method or field through ReflectionBridge from a numeric id
 * plus a long key. Derived keys are the method's own key XORed with a per-step constant, and every
 * method sends its failures through rethrow.
 */
public class RemoteSessionImpl extends RemoteSessionBase implements RemoteSession {
  /**
   * The owner passed to the constructor, which also hands it to the superclass together with the
   * string argument.
   */
  final SessionOwner outer;
  @NlsSafe
  private final String title;
  private final ActionContext localId;
  private final ActionContext rootId;
  private final @NotNull Command state;
  private final @NotNull GuestActionContext config;
  private final GuestRequestSource provider;
  /**
   * Task map keyed by context. It starts empty, and this class never names it directly: maps are
   * only reached through reflected field reads.
   */
  private final Map<ActionContext, ProjectLicenseTask> entries = new HashMap<>();

  /**
   * All derived keys are computed before any work. rootId has to be assigned inside the try
   * because it comes from two chained reflected calls.
   */
  RemoteSessionImpl(
    SessionOwner outer,
    String code,
    @NotNull ActionContext id,
    @NotNull Command command,
    GuestActionContext cfg,
    @NlsContexts.DetailedDescription GuestRequestSource src,
    String secret,
    long $$key
  ) {
    super(outer, secret);
    this.outer = outer;
    try {
      long rootSourceKey = $$key ^ 0x3efa141e2a51L;
      // Each derived key is split into an unsigned high 16 bits, a middle 32 bits and a low 16
      // bits, the same form the three-part key parameters use. For example, 0x0001000000020003
      // splits into 1, 2 and 3.
      int rootSourceHigh = (int) (rootSourceKey >>> 48);
      int rootSourceMid = (int) (rootSourceKey << 16 >>> 32);
      int rootSourceLow = (int) (rootSourceKey << 48 >>> 48);
      long rootIdKey = $$key ^ 0x6c65a6d4616eL;
      long taskIdKey = $$key ^ 0x47aa0d7496eaL;
      int taskIdHigh = (int) (taskIdKey >>> 48);
      int taskIdMid = (int) (taskIdKey << 16 >>> 32);
      int taskIdLow = (int) (taskIdKey << 48 >>> 48);
      // Read once. The loop below repeats only while this is zero, so a nonzero value stops the
      // walk after the first task.
      int flag = RuntimeFlags.getPrimaryFlag();

      // Plain fields are set first, and the reflected work below then reads state from outer and
      // from this instance.
      this.title = code;
      this.localId = id;
      this.state = command;
      this.config = cfg;
      this.provider = src;
      // rootId takes two steps: a reflected call on outer with the split root key, then a
      // reflected call on that result with the whole second key.
      Object rootSource = invoke(ReflectionBridge.method(8252576732862550230L, $$key), outer,
        ReflectionBridge.args((char) rootSourceHigh, rootSourceMid, (short) rootSourceLow));
      this.rootId = (ActionContext) invoke(ReflectionBridge.method(8241586319636744402L, $$key), rootSource,
        ReflectionBridge.args(rootIdKey));
      // Walks a collection read from a field of outer, using an Iterator that is itself obtained
      // by a reflected call.
      Object tasks = ReflectionBridge.field(8267548372767020069L, $$key).get(outer);
      Iterator iterator = (Iterator) invoke(ReflectionBridge.method(8247135342968933957L, $$key), tasks,
        ReflectionBridge.noArgs());

      do {
        boolean hasNext = (Boolean) invoke(ReflectionBridge.method(8246309480819601486L, $$key), iterator,
          ReflectionBridge.noArgs());
        // Running out of elements is the normal exit, so an empty collection leaves the map
        // unchanged.
        if (!hasNext) {
          return;
        }

        ProjectLicenseTask task = (ProjectLicenseTask) invoke(ReflectionBridge.method(8246948806192753344L, $$key),
          iterator, ReflectionBridge.noArgs());
        Object taskMap = ReflectionBridge.field(8254403485381987176L, $$key).get(this);
        // Each task is stored under an id computed by a reflected call on the task, in a map read
        // from a field of this instance.
        Object taskId = invoke(ReflectionBridge.method(8264590405170600268L, $$key), task,
          ReflectionBridge.args((char) taskIdHigh, taskIdMid, (short) taskIdLow));
        invoke(ReflectionBridge.method(8247187256250117723L, $$key), taskMap, ReflectionBridge.args(taskId, task));
      } while (flag == 0);
    } catch (Throwable t) {
      // Any failure, including reflection errors, leaves the constructor unchanged through
      // rethrow.
      throw rethrow(t);
    }
  }

  @Override
  public ActionContext getCurrentOwner(long $$key) {
    try {
      long ownerKey = $$key ^ 0x2211b09cf944L;
      int flag = RuntimeFlags.getPrimaryFlag();
      // A stored owner wins.
      ActionContext owner = (ActionContext) ReflectionBridge.field(8791914472435869127L, $$key).get(this);
      // Only a null field combined with a zero flag leads to the reflected call below, which
      // computes the owner on this instance from a derived key; that call may still return null.
      if (flag != 0 || owner != null) {
        return owner;
      }
      return (ActionContext) invoke(ReflectionBridge.method(8793019311606297226L, $$key), this,
        ReflectionBridge.args(ownerKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull Command getState(long $$key) {
    try {
      // Reads the field through reflection; the key serves only to resolve the field.
      return (Command) ReflectionBridge.field(-8679346440146494592L, $$key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull GuestActionContext getConfig(long $$key) {
    try {
      return (GuestActionContext) ReflectionBridge.field(2223266460263705329L, $$key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ActionContext findLocalOwner(long $$key) {
    try {
      // Same pattern as getState: a single reflected field read with no fallback.
      return (ActionContext) ReflectionBridge.field(-8987391898887170456L, $$key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Collection listEntries(char keyHigh, int keyMid, short keyLow) {
    try {
      // Rebuilds the 64-bit key from its parts. The char high is unsigned, the int mid is shifted
      // up then down so it fills bits 16 to 47 without sign extension, and the short low is masked
      // to 16 bits by the same shift pair. Parts 1, 2 and 3 give 0x0001000000020003.
      long $$key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object taskMap = ReflectionBridge.field(9082214808255367151L, $$key).get(this);
      // The map is turned into a collection by one reflected instance call, and that collection is
      // then passed to a reflected static call (null target) whose result is returned.
      Object values = invoke(ReflectionBridge.method(9083293166325317362L, $$key), taskMap, ReflectionBridge.noArgs());
      return (Collection) invoke(ReflectionBridge.method(9083351253659742109L, $$key), null,
        ReflectionBridge.args(values));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Account findEntry(ActionContext localId, long $$key) {
    try {
      long ownerKey = $$key ^ 0xeb646151631L;
      long lookupKey = $$key ^ 0x4d862b5acdacL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMid = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long guestKey = $$key ^ 0x1a679cf1014fL;
      long stateKey = $$key ^ 0x7cc2543d348eL;
      int stateHigh = (int) (stateKey >>> 48);
      int stateMid = (int) (stateKey << 16 >>> 32);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long activeKey = $$key ^ 0x42f420b9828dL;
      long accountKey = $$key ^ 0x5e6379b931fL;
      int flag = RuntimeFlags.getSecondaryFlag();

      Object found = localId;
      // The context is resolved only when the flag is nonzero: first against the current owner,
      // then through the task map. With a zero flag the given object itself is cast to
      // ProjectLicenseTask below.
      if (flag != 0) {
        ActionContext currentOwner = (ActionContext) invoke(ReflectionBridge.method(-7678011888344982017L, $$key), this,
          ReflectionBridge.args(ownerKey));
        // equals is called on the given context, so a null localId fails here with
        // NullPointerException.
        if (found.equals(currentOwner)) {
          Object holder = ReflectionBridge.field(-7678247887584132015L, $$key).get(this);
          // For the current owner, the account comes from a holder object read from a field, not
          // from the task map.
          return (Account) invoke(ReflectionBridge.method(-7675688832092997845L, $$key), holder,
            ReflectionBridge.args((char) lookupHigh, lookupMid, (short) lookupLow));
        }
        Object taskMap = ReflectionBridge.field(-7678361111200764779L, $$key).get(this);
        found = invoke(ReflectionBridge.method(-7657459025166672901L, $$key), taskMap, ReflectionBridge.args(localId));
      }

      ProjectLicenseTask task = (ProjectLicenseTask) found;
      // A context with no task yields null instead of an Account.
      if (task != null) {
        GuestHandle guest = (GuestHandle) invoke(ReflectionBridge.method(-7675576647659076055L, $$key), task,
          ReflectionBridge.args(guestKey));
        Object taskState = invoke(ReflectionBridge.method(-7677819001307178006L, $$key), task,
          ReflectionBridge.args((char) stateHigh, stateMid, (short) stateLow));
        boolean active = (Boolean) invoke(ReflectionBridge.method(-7677987917594403534L, $$key), taskState,
          ReflectionBridge.args(activeKey));
        // The fourth constructor argument is always true. The last one is the result of the
        // reflected check on the task's state object.
        return new Account(accountKey, localId, guest, true, active);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean hasEntry(long $$key, ActionContext localId) {
    try {
      long activeKey = $$key ^ 0x170290997aebL;
      int flag = RuntimeFlags.getSecondaryFlag();
      Object taskMap = ReflectionBridge.field(1637616909295808348L, $$key).get(this);
      ProjectLicenseTask task = (ProjectLicenseTask) invoke(ReflectionBridge.method(1617422497443960882L, $$key),
        taskMap, ReflectionBridge.args(localId));

      Object result = task;
      // With a nonnegative key, a missing task gives false when the flag is nonzero. Otherwise the
      // answer is a reflected boolean call on the task.
      if ($$key >= 0L) {
        if (flag != 0 && task == null) {
          return false;
        }
        result = invoke(ReflectionBridge.method(1638071127472449531L, $$key), task, ReflectionBridge.args(activeKey));
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public @NotNull Collection listItems(ActionContext localId, char keyHigh, int keyMid, short keyLow) {
    try {
      long $$key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long ownerKey = $$key ^ 0x33f0f3b3f2a3L;
      long itemsKey = $$key ^ 0x3f74efac67f0L;
      int flag = RuntimeFlags.getPrimaryFlag();

      LicenseTask task;
      Object found = localId;
      // Resolution order: a nonzero flag casts the context itself. Otherwise the current owner's
      // task is read from a holder field, and any other context is looked up in the task map.
      if (flag != 0) {
        task = (LicenseTask) found;
      } else {
        ActionContext currentOwner = (ActionContext) invoke(ReflectionBridge.method(8205564674555410797L, $$key), this,
          ReflectionBridge.args(ownerKey));
        if (found.equals(currentOwner)) {
          Object holder = ReflectionBridge.field(8206507934436384963L, $$key).get(this);
          task = (LicenseTask) ReflectionBridge.field(8197575626901927352L, $$key).get(holder);
        } else {
          Object taskMap = ReflectionBridge.field(8206339204122314759L, $$key).get(this);
          task = (LicenseTask) invoke(ReflectionBridge.method(8154049497432997737L, $$key), taskMap,
            ReflectionBridge.args(localId));
        }
      }

      Collection collection;
      Object items = task;
      // A missing task with a nonnegative low key part and a zero flag yields the List from a
      // no-argument reflected static call, so the NotNull result is kept.
      if (keyLow >= 0 && flag == 0 && task == null) {
        collection = (List) invoke(ReflectionBridge.method(8208317870033608179L, $$key), null, ReflectionBridge.noArgs());
      } else {
        if (keyLow >= 0) {
          // Otherwise the items come from a reflected call on the task with the derived items key.
          items = invoke(ReflectionBridge.method(8197831703723791641L, $$key), task, ReflectionBridge.args(itemsKey));
        }
        collection = (Collection) items;
      }
      return collection;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public Account resolveEntry(long $$key, ActionContext localId, GuestHandle guest) {
    try {
      long ownerKey = $$key ^ 0x1518b4df14feL;
      long availabilityKey = $$key ^ 0x273841561f2cL;
      long localIdKey = $$key ^ 0x4b6334593eafL;
      long validityKey = $$key ^ 0x5cbb3c81bb3dL;
      long refreshKey = $$key ^ 0x5d46f468dd5aL;
      long filterKey = $$key ^ 0x6de37ecc3a42L;
      long taskIdKey = $$key ^ 0xa9162401d0dL;
      long sharedFilterKey = $$key ^ 0x1070553456b0L;
      long grantKey = $$key ^ 0x7320de650541L;
      long recordKey = $$key ^ 0x509fb3fd72b2L;
      long attachKey = $$key ^ 0x68036f804c69L;
      long notifyKey = $$key ^ 0x56b1e8b72a1aL;
      long resultKey = $$key ^ 0x1baef2ca02cfL;
      int flag = RuntimeFlags.getPrimaryFlag();

      ActionContext currentOwner = (ActionContext) invoke(ReflectionBridge.method(-7512809635159302352L, $$key), this,
        ReflectionBridge.args(ownerKey));
      // sameOwner decides where the task comes from. Later it also decides whether a history
      // record is written.
      boolean sameOwner = localId.equals(currentOwner);
      LicenseTask task;
      if (sameOwner) {
        Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
        task = (LicenseTask) ReflectionBridge.field(-7521427603600747547L, $$key).get(owner);
      } else {
        Object taskMap = ReflectionBridge.field(-7512038337545343398L, $$key).get(this);
        task = (LicenseTask) invoke(ReflectionBridge.method(-7533354252171814604L, $$key), taskMap,
          ReflectionBridge.args(localId));
      }

      evaluate: {
        // Without a task, and with a nonnegative key, every grant step is skipped and only the
        // final account lookup runs.
        if ($$key >= 0L && task == null) {
          break evaluate;
        }

        // A pending guest handle takes the availability and validity route below. For any other
        // guest, useTask is recomputed from whether the task is a ProjectLicenseTask.
        boolean useTask = guest instanceof PendingGuestHandle;
        if ($$key > 0L && flag == 0) {
          if (useTask) {
            Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
            boolean available = (Boolean) invoke(ReflectionBridge.method(-7521348631526055070L, $$key), owner,
              ReflectionBridge.args(availabilityKey));
            // An owner that reports unavailable ends evaluation without granting anything.
            if (!available) {
              break evaluate;
            }
            // A context other than the current owner must also be allowed by the owner, checked
            // with an id derived from localId.
            if (!sameOwner) {
              owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
              Object ownerId = invoke(ReflectionBridge.method(-7537923613612924662L, $$key), localId,
                ReflectionBridge.args(localIdKey));
              boolean allowed = (Boolean) invoke(ReflectionBridge.method(-7522095382349909768L, $$key), owner,
                ReflectionBridge.args(ownerId));
              if (!allowed) {
                break evaluate;
              }
            }
            owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
            // Validity is judged against the application's build time, not the current time; it is
            // converted to epoch milliseconds and wrapped in a Date.
            boolean valid = (Boolean) invoke(ReflectionBridge.method(-7528656629306400882L, $$key), owner,
              ReflectionBridge.args(validityKey, task,
                new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli())));
            // A valid pending task gets the same refresh call on the owner that a granted guest
            // gets further down. The pending route never reaches the filter.
            if (valid) {
              owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
              invoke(ReflectionBridge.method(-7512143926238141592L, $$key), owner, ReflectionBridge.args(refreshKey));
            }
            break evaluate;
          }
          useTask = task instanceof ProjectLicenseTask;
        }

        SubscriptionFilter filter;
        // The filter comes either from an owner call given the project task and the guest, or from
        // an owner call given an id computed from the task plus the guest.
        if (useTask) {
          Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
          filter = (SubscriptionFilter) invoke(ReflectionBridge.method(-7513124304832969197L, $$key), owner,
            ReflectionBridge.args((ProjectLicenseTask) task, guest, filterKey, null));
        } else {
          Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
          Object taskId = invoke(ReflectionBridge.method(-7515758516701837034L, $$key), task,
            ReflectionBridge.args(taskIdKey));
          filter = (SubscriptionFilter) invoke(ReflectionBridge.method(-7523212138517694191L, $$key), owner,
            ReflectionBridge.args(taskId, sharedFilterKey, guest));
        }

        boolean granted = (Boolean) invoke(ReflectionBridge.method(-7521599062015260782L, $$key), filter,
          ReflectionBridge.args(grantKey));
        // Nothing is attached, notified or refreshed unless the filter grants.
        if (granted) {
          ActionHandle handle = (ActionHandle) invoke(ReflectionBridge.method(-7522393904688775108L, $$key), guest,
            ReflectionBridge.noArgs());
          // The nested labels choose how much of the sequence record, attach, notify, refresh
          // runs, since breaking out of an inner block skips only the steps inside it. With a
          // positive key and a zero flag, a different owner, a non-static filter or a null handle
          // skips only the record, while the current owner with the static filter and a handle
          // runs all four. A nonzero flag with a nonnegative key runs only the refresh.
          refresh: {
            notify: {
              attach: {
                int record = flag;
                if ($$key >= 0L) {
                  if (record != 0) {
                    break refresh;
                  }
                  record = sameOwner ? 1 : 0;
                }
                if (record == 0) {
                  break attach;
                }
                if ($$key <= 0L) {
                  break notify;
                }
                // Identity comparison with the value of a static field, read through a null
                // target.
                if (filter != (SubscriptionFilter) ReflectionBridge.field(-7526856652542442028L, $$key).get(null)
                    || handle == null) {
                  break attach;
                }
                Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
                Object history = ReflectionBridge.field(-7526334736384543456L, $$key).get(owner);
                Object ownerId = invoke(ReflectionBridge.method(-7537923613612924662L, $$key), localId,
                  ReflectionBridge.args(localIdKey));
                // The history record carries an id derived from localId, the guest's action handle
                // and the current time.
                invoke(ReflectionBridge.method(-7536660241380004913L, $$key), history,
                  ReflectionBridge.args(recordKey, ownerId, handle, new Date()));
              }
              // Attaches the guest to the task, passing true.
              invoke(ReflectionBridge.method(-7523004098737017877L, $$key), task,
                ReflectionBridge.args(guest, true, attachKey));
            }
            Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
            invoke(ReflectionBridge.method(-7526254334319055403L, $$key), owner,
              ReflectionBridge.args(notifyKey, true, null));
          }
          Object owner = ReflectionBridge.field(-7512433448591718754L, $$key).get(this);
          invoke(ReflectionBridge.method(-7512143926238141592L, $$key), owner, ReflectionBridge.args(refreshKey));
        }
      }

      // Every path that does not throw, granted or not, ends by asking this instance for the
      // account of localId, so the result includes any attach done above.
      return (Account) invoke(ReflectionBridge.method(-7512859958389410502L, $$key), this,
        ReflectionBridge.args(localId, resultKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String nameOf(ActionContext id) {
    try {
      // Uses a fixed key of its own, so the method needs no key parameter.
      long $$key = 86827131445867L;
      long ownerKey = $$key ^ 0x3eb052d62082L;
      long licenseKey = $$key ^ 0x4cc440fe023dL;
      int licenseHigh = (int) (licenseKey >>> 48);
      int licenseMid = (int) (licenseKey << 16 >>> 32);
      int licenseLow = (int) (licenseKey << 48 >>> 48);
      long nameKey = $$key ^ 0xfe8e9718507L;
      long fallbackKey = $$key ^ 0x2d026c0fac62L;
      int flag = RuntimeFlags.getSecondaryFlag();

      String name = null;
      resolve: {
        Object found = id;
        // The context is resolved only with a nonzero flag: the current owner's name comes
        // straight from a field, and other contexts go through the task map.
        if (flag != 0) {
          ActionContext currentOwner = (ActionContext) invoke(ReflectionBridge.method(-6647021850792842420L, $$key),
            this, ReflectionBridge.args(ownerKey));
          if (found.equals(currentOwner)) {
            name = (String) ReflectionBridge.field(-6645264158471527280L, $$key).get(this);
            break resolve;
          }
          Object taskMap = ReflectionBridge.field(-6646245122193794522L, $$key).get(this);
          found = invoke(ReflectionBridge.method(-6699089531471663800L, $$key), taskMap, ReflectionBridge.args(id));
        }

        ProjectLicenseTask task = (ProjectLicenseTask) found;
        // Only a nonzero flag lets a missing task end resolution, leaving the name null.
        if (flag != 0 && task == null) {
          break resolve;
        }
        // The name is read in two steps: an object obtained from the task, then a reflected call
        // on that object.
        Object license = invoke(ReflectionBridge.method(-6646793762589348519L, $$key), task,
          ReflectionBridge.args((char) licenseHigh, licenseMid, (short) licenseLow));
        name = (String) invoke(ReflectionBridge.method(-6647171741685519775L, $$key), license,
          ReflectionBridge.args(nameKey));
      }

      // With a nonzero flag, a null name falls back to a reflected call on the context itself, so
      // a context with no task still gets a name from that call.
      if (flag == 0 || name != null) {
        return name;
      }
      return (String) invoke(ReflectionBridge.method(-6633973711660939293L, $$key), id,
        ReflectionBridge.args(fallbackKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void removeEntry(ActionContext localId, long $$key) {
    try {
      long itemsKey = $$key ^ 0x54f0202f8455L;
      int itemsHigh = (int) (itemsKey >>> 48);
      int itemsMid = (int) (itemsKey << 16 >>> 32);
      int itemsLow = (int) (itemsKey << 48 >>> 48);
      long detachKey = $$key ^ 0x319325cc5993L;
      // The detach key is split into two 32-bit halves, unlike the three-part splits used for the
      // other keys.
      int detachHigh = (int) (detachKey >>> 32);
      int detachLow = (int) (detachKey << 32 >>> 32);
      long cancelKey = $$key ^ 0x585677f11a2eL;
      int cancelHigh = (int) (cancelKey >>> 48);
      int cancelMid = (int) (cancelKey << 16 >>> 32);
      int cancelLow = (int) (cancelKey << 48 >>> 48);
      long checkKey = $$key ^ 0x31a69f048b17L;
      int checkHigh = (int) (checkKey >>> 48);
      int checkMid = (int) (checkKey << 16 >>> 32);
      int checkLow = (int) (checkKey << 48 >>> 48);
      long resolveKey = $$key ^ 0x721867436208L;
      long releaseKey = $$key ^ 0x2f5e932bbf52L;
      int flag = RuntimeFlags.getPrimaryFlag();

      // The finish block wraps both passes. The release after it runs on normal completion, and
      // the catch below runs the same release before rethrowing, so the release happens however
      // the passes end.
      finish: {
        try {
          // The guests come from a reflected call on this instance that takes the context and the
          // split items key. The same collection is iterated twice.
          Collection items = (Collection) invoke(ReflectionBridge.method(-741289307928485459L, $$key), this,
            ReflectionBridge.args(localId, (char) itemsHigh, itemsMid, (short) itemsLow));
          Object iterator = (Iterator) invoke(ReflectionBridge.method(-774408281259103682L, $$key), items,
            ReflectionBridge.noArgs());
          // First pass: call each guest, ignoring failures.
          while (true) {
            boolean hasNext = (Boolean) invoke(ReflectionBridge.method(-771562482392254604L, $$key), iterator,
              ReflectionBridge.noArgs());
            Object current = null;
            int phase;
            // Phase 0 means a guest is ready to be detached; phase 1 means the first pass is over.
            if (hasNext) {
              current = invoke(ReflectionBridge.method(-772060623566606854L, $$key), iterator, ReflectionBridge.noArgs());
              phase = 0;
            } else {
              phase = 1;
            }

            while (true) {
              int more = 0;
              int step;
              advance: {
                if (phase == 0) {
                  GuestHandle guest = (GuestHandle) current;
                  detached: {
                    try {
                      invoke(ReflectionBridge.method(-741263211649297271L, $$key), guest,
                        ReflectionBridge.args(detachHigh, detachLow));
                    } catch (Throwable ignored) {
                      // A detach failure is swallowed, and the outer loop moves to the next guest.
                      break detached;
                    }
                    more = flag;
                    if ($$key < 0L) {
                      step = 1;
                      break advance;
                    }
                    if (more != 0) {
                      step = 0;
                      break advance;
                    }
                  }
                  if (flag != 0) {
                    phase = 1;
                    continue;
                  }
                  break;
                }

                // The second pass fetches a fresh iterator from the same collection, so it visits
                // the guests again from the start.
                current = (Iterator) invoke(ReflectionBridge.method(-774408281259103682L, $$key), items,
                  ReflectionBridge.noArgs());
                if ($$key < 0L) {
                  phase = 0;
                  continue;
                }
                iterator = current;
                step = 0;
              }

              // Second pass: check each guest's handle and resolve the first rejected guest.
              while (true) {
                // Step 1 with more set means a guest is waiting to be taken. Step 0 first asks the
                // iterator whether another guest exists.
                if (step != 0) {
                  if (more != 0) {
                    GuestHandle guest = (GuestHandle) invoke(ReflectionBridge.method(-772060623566606854L, $$key),
                      iterator, ReflectionBridge.noArgs());
                    // Each guest gets a cancel call before its action handle is read.
                    invoke(ReflectionBridge.method(-752038463096207420L, $$key), guest,
                      ReflectionBridge.args((char) cancelHigh, cancelMid, (short) cancelLow));
                    ActionHandle handle = (ActionHandle) invoke(ReflectionBridge.method(-751146206600289740L, $$key),
                      guest, ReflectionBridge.noArgs());
                    if (flag != 0) {
                      return;
                    }

                    int checkHighArg;
                    if ($$key > 0L) {
                      // Guests without an action handle are passed over.
                      if (handle == null) {
                        step = 0;
                        continue;
                      }
                      checkHighArg = (char) checkHigh;
                    } else {
                      checkHighArg = flag;
                    }
                    boolean valid = (Boolean) invoke(ReflectionBridge.method(-764433175741148434L, $$key), handle,
                      ReflectionBridge.args((char) checkHighArg, checkMid, (short) checkLow));
                    // The first handle that fails the check triggers a reflected call on this
                    // instance with the context and that guest, and ends the second pass. Guests
                    // after it are neither cancelled nor checked.
                    if (!valid) {
                      invoke(ReflectionBridge.method(-741141073515608625L, $$key), this,
                        ReflectionBridge.args(resolveKey, localId, guest));
                      break;
                    }
                    step = 0;
                    continue;
                  }
                  break;
                }
                // more is set to 1 or 0 from the iterator, and 0 ends the pass through the break
                // above.
                more = ((Boolean) invoke(ReflectionBridge.method(-771562482392254604L, $$key), iterator,
                  ReflectionBridge.noArgs())) ? 1 : 0;
                step = 1;
              }
              break finish;
            }
          }
        } catch (Throwable e) {
          // The release runs before the failure is rethrown, so an exception in either pass still
          // releases.
          Object releaser = ReflectionBridge.field(-741392389936061290L, $$key).get(this);
          invoke(ReflectionBridge.method(-740856440780701344L, $$key), releaser, ReflectionBridge.args(releaseKey));
          throw e;
        }
      }

      // The normal-path release uses the same field and key as the catch above.
      Object releaser = ReflectionBridge.field(-741392389936061290L, $$key).get(this);
      invoke(ReflectionBridge.method(-740856440780701344L, $$key), releaser, ReflectionBridge.args(releaseKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void scheduleInit(boolean initial, long $$key) {
    try {
      int flag = RuntimeFlags.getPrimaryFlag();
      // Shared startup deferred from StartupUtil; it may be null.
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      startup: {
        int complete = flag;
        // With a nonnegative key and a zero flag, an initial call completes the deferred with
        // false unless it is null or already complete, and a non-initial call leaves it alone. A
        // nonzero flag with a nonnegative key returns before anything is scheduled.
        if ($$key >= 0L) {
          if (complete != 0) {
            return;
          }
          complete = initial ? 1 : 0;
        }
        if (complete == 0) {
          break startup;
        }
        if ($$key >= 0L && flag == 0 && isInitialStart == null) {
          break startup;
        }
        boolean completed = isInitialStart.isCompleted();
        if (flag != 0 || completed) {
          break startup;
        }
        // For example, if initial is true and the deferred is still pending, it is completed with
        // false; if it has already completed, it is left untouched.
        isInitialStart.complete(false);
      }

      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // initialize runs later on the application pool, submitted by a reflected call on the
      // executor. scheduleInit does not wait, so failures inside initialize do not reach this
      // caller.
      invoke(ReflectionBridge.method(-1707310126065755805L, $$key), appExecutorService,
        ReflectionBridge.args((Runnable) () -> initialize(initial)));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void initialize(boolean initial) {
    try {
      long $$key = 43443735096263L;
      long sessionKey = $$key ^ 0x49cd030bb8aL;
      long startKey = $$key ^ 0x57cfa5fa8ac2L;
      long skipKey = $$key ^ 0xc2f358eaf26L;
      long accountKey = $$key ^ 0x14fb33afb2b3L;
      int accountHigh = (int) (accountKey >>> 48);
      int accountMid = (int) (accountKey << 16 >>> 32);
      int accountLow = (int) (accountKey << 48 >>> 48);
      long handleKey = $$key ^ 0x71a92899aeedL;
      int handleHigh = (int) (handleKey >>> 48);
      int handleMid = (int) (handleKey << 16 >>> 32);
      int handleLow = (int) (handleKey << 48 >>> 48);
      long enabledKey = $$key ^ 0x16d127894cfL;
      int enabledHigh = (int) (enabledKey >>> 48);
      int enabledMid = (int) (enabledKey << 16 >>> 32);
      int enabledLow = (int) (enabledKey << 48 >>> 48);
      long productKey = $$key ^ 0x46648165f98cL;
      long codeKey = $$key ^ 0x9b0de66437fL;
      long licenseKey = $$key ^ 0x1d5ccdf5cef3L;
      int licenseHigh = (int) (licenseKey >>> 48);
      int licenseMid = (int) (licenseKey << 16 >>> 32);
      int licenseLow = (int) (licenseKey << 48 >>> 48);
      long requestKey = $$key ^ 0x1462028857caL;
      long awaitKey = $$key ^ 0x3d8d4256077bL;
      long failureKey = $$key ^ 0xa4bca17aac5L;
      long releaseKey = $$key ^ 0x55d6368d9de8L;
      int flag = RuntimeFlags.getPrimaryFlag();

      Object owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
      // A session obtained from the owner is started before any check.
      Object session = invoke(ReflectionBridge.method(-1555410446360651254L, $$key), owner,
        ReflectionBridge.args(sessionKey));
      invoke(ReflectionBridge.method(-1555341223530224330L, $$key), session, ReflectionBridge.args(startKey));
      // An initial run with a zero flag stops right after the start, making the same owner call
      // that a rejected guest gets below.
      if (flag == 0 && initial) {
        owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
        invoke(ReflectionBridge.method(-1532935415260893433L, $$key), owner, ReflectionBridge.args(skipKey));
        return;
      }

      // The same handle filter is used for the acceptance check and for the request below.
      Predicate predicate = (Predicate<ActionHandle>) RemoteSessionImpl::acceptsHandle;
      owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
      Account account = (Account) invoke(ReflectionBridge.method(-1556802011408857036L, $$key), owner,
        ReflectionBridge.args((char) accountHigh, accountMid, (short) accountLow));
      ActionHandle handle = (ActionHandle) invoke(ReflectionBridge.method(-1532031161440995696L, $$key), account,
        ReflectionBridge.args((char) handleHigh, handleMid, (short) handleLow));

      SessionOwner releaseOwner;
      RemoteSessionImpl releaseSource;
      done: {
        Throwable failure;
        failed: {
          boolean granted;
          if (flag == 0) {
            // rejected stays true for a null handle or one the predicate refuses. An accepted
            // handle is rejected only when it is enabled and the license check on the account's
            // product code fails; an accepted but disabled handle passes.
            boolean rejected = true;
            if (handle != null) {
              boolean accepted = (Boolean) invoke(ReflectionBridge.method(-1554879926343968307L, $$key), predicate,
                ReflectionBridge.args(handle));
              if (accepted) {
                boolean enabled = (Boolean) invoke(ReflectionBridge.method(-1532348844894794442L, $$key), handle,
                  ReflectionBridge.args((char) enabledHigh, enabledMid, (short) enabledLow));
                rejected = false;
                if (enabled) {
                  owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
                  Object licenses = ReflectionBridge.field(-1558996724953724688L, $$key).get(owner);
                  Object product = invoke(ReflectionBridge.method(-1531834005083959248L, $$key), account,
                    ReflectionBridge.args(productKey));
                  Object code = invoke(ReflectionBridge.method(-1534697527684768550L, $$key), product,
                    ReflectionBridge.args(codeKey));
                  boolean licensed = (Boolean) invoke(ReflectionBridge.method(-1555251176617249468L, $$key), licenses,
                    ReflectionBridge.args(code, (char) licenseHigh, licenseMid, (short) licenseLow, handle));
                  rejected = !licensed;
                }
              }
            }
            if (rejected) {
              owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
              invoke(ReflectionBridge.method(-1532935415260893433L, $$key), owner, ReflectionBridge.args(skipKey));
              return;
            }
          }

          try {
            releaseOwner = (SessionOwner) ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
            releaseSource = this;
            if (flag != 0) {
              break done;
            }
            // The request is built with false and the predicate, awaited through the owner, and
            // its outcome read as a boolean.
            Object requester = ReflectionBridge.field(-1554239644532278450L, $$key).get(releaseSource);
            Object request = invoke(ReflectionBridge.method(-1559057611207979003L, $$key), requester,
              ReflectionBridge.args(requestKey, false, predicate));
            Object outcome = invoke(ReflectionBridge.method(-1556524123017928075L, $$key), releaseOwner,
              ReflectionBridge.args(request, awaitKey));
            granted = (Boolean) invoke(ReflectionBridge.method(-1533090710175106154L, $$key), outcome,
              ReflectionBridge.noArgs());
          } catch (Throwable e) {
            failure = e;
            break failed;
          }

          try {
            // A refused request triggers a failure call on the owner but still goes on to the
            // release.
            if (!granted) {
              owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
              invoke(ReflectionBridge.method(-1555158641157833782L, $$key), owner, ReflectionBridge.args(failureKey));
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          // releaseOwner and releaseSource hold the owner and instance that the release after the
          // done block uses.
          releaseOwner = (SessionOwner) ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
          releaseSource = this;
          break done;
        }

        // On failure, the release runs with the owner read from this instance, and then the
        // original exception is thrown.
        owner = ReflectionBridge.field(-1554239644532278450L, $$key).get(this);
        invoke(ReflectionBridge.method(-1561661758147383775L, $$key), owner,
          ReflectionBridge.args(ReflectionBridge.field(-1555657858354021263L, $$key).get(this), releaseKey));
        throw failure;
      }

      // Normal end: the release uses the same field and key as the failure path.
      invoke(ReflectionBridge.method(-1561661758147383775L, $$key), releaseOwner,
        ReflectionBridge.args(ReflectionBridge.field(-1555657858354021263L, $$key).get(releaseSource), releaseKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static boolean acceptsHandle(ActionHandle handle) {
    try {
      long $$key = 54415664901558L;
      long bundledKey = $$key ^ 0xde208e196a7L;
      int flag = RuntimeFlags.getPrimaryFlag();
      // A null handle is not a BundledPluginKind, so with a zero flag it is accepted.
      boolean bundled = handle instanceof BundledPluginKind;
      // With a nonzero flag the result is simply whether the handle is bundled.
      if (flag != 0) {
        return bundled;
      }
      // With a zero flag, any handle that is not bundled is accepted outright, and a bundled one
      // is accepted only if the reflected call on it returns true.
      if (!bundled) {
        return true;
      }
      BundledPluginKind kind = (BundledPluginKind) handle;
      return (Boolean) invoke(ReflectionBridge.method(7791851784471792209L, $$key), kind,
        ReflectionBridge.args(bundledKey));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Calls a reflected method and rethrows the exception raised by the target itself.
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Other reflection failures, such as IllegalAccessException, propagate as thrown.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping lets callers' catch blocks and rethrow see the target's own exception type.
      throw e.getTargetException();
    }
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so checked exceptions pass through
    // undeclared. The RuntimeException return type only lets callers write throw rethrow(t); the
    // method never returns.
    throw (T) thrown;
  }
}
