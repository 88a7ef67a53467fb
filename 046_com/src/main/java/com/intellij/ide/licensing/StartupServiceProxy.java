/*
 * Implements ConsentContext by routing nearly all of its work through ReflectionHelper: each
 * method derives longs from a caller-supplied value (or three ints packed into one), looks up a
 * member with it and invokes that member. Each reflective call unwraps InvocationTargetException,
 * and the outer catch rethrows through sneakyThrow, so the target's own exception reaches the
 * caller. The constructor stores its arguments, derives a root sink from the FeedbackTask and
 * fills a map from the task's items. The lookups (getModel, getEntries, getLabel, isActive,
 * attachListener) then answer differently for the root sink and for sinks found among items.
 * scheduleStart hands refresh to the application executor. Null arguments and null results end in
 * fail, whose messages come from the static tables through decodeString.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.Descriptor;
import com.intellij.ide.licensing.EventSink;
import com.intellij.ide.licensing.ExitModel;
import com.intellij.ide.licensing.NodeValue;
import com.intellij.ide.licensing.ui.ConsentContext;
import com.intellij.ide.licensing.ui.ExitState;
import com.intellij.ide.licensing.ui.ServiceSettings;
import com.intellij.licensing.model.ConsentEvent;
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
 * Extends AbstractProvider, whose constructor gets the same FeedbackTask and name. Each public
 * override below wraps its body in catch (Throwable) and rethrows through sneakyThrow, so checked
 * and unchecked failures both reach callers unwrapped.
 */
public class StartupServiceProxy extends AbstractProvider implements ConsentContext {
  /**
   * Display text given to the constructor, stored as passed with no null check.
   */
  @NlsSafe
  private final String label;
  /**
   * Sink passed in as owner; the constructor stores it without a null check.
   */
  private final EventSink owner;
  /**
   * Non-null once construction succeeds: the constructor calls fail(0) before any field is
   * assigned when the argument is null.
   */
  @NotNull
  private final ExitState state;
  /**
   * Same rule as state, enforced with fail(1).
   */
  @NotNull
  private final ServiceSettings settings;
  /**
   * Descriptor passed to the constructor, stored without checks.
   */
  private final Descriptor source;
  /**
   * Obtained in the constructor by two chained reflective calls starting from the FeedbackTask. It
   * is assigned before the item loop because that loop can leave the constructor through return,
   * and every final field must already be set at that point.
   */
  private final EventSink root;
  /**
   * Created empty at construction and keyed by EventSink. The constructor's loop writes into a map
   * that it reaches through a reflective field lookup on this.
   */
  private final Map<EventSink, TreeItem> entries = new HashMap<>();

  /**
   * Package-private, so code in the same package can reach the task. It is assigned right after
   * the super call, before any reflective read of the task.
   */
  final FeedbackTask feedbackTask;

  /**
   * The long key is never used directly. Each lookup XORs it with a fixed constant, and
   * ReflectionHelper pairs it with a second constant to resolve the member to use, so a different
   * key resolves different members.
   */
  StartupServiceProxy(FeedbackTask feedbackTask, String label, @NotNull EventSink owner, long key, @NotNull ExitState state, @NlsContexts.DetailedDescription ServiceSettings settings, @NlsContexts.DetailedDescription Descriptor source, String name) {
    super(feedbackTask, name);
    this.feedbackTask = feedbackTask;
    // Each derived value is split into three ints: the bits above 32, bits 16..31, and the low 16
    // bits. For a derived value of 0x0001_2345_6789 that gives 0x1, 0x2345 and 0x6789.
    long rootKey = key ^ 0x4b8e7962fa20L;
    int rootKeyHigh = (int) (rootKey >>> 32);
    int rootKeyMid = (int) (rootKey << 32 >>> 48);
    int rootKeyLow = (int) (rootKey << 48 >>> 48);
    long sinkKey = key ^ 0xee23f4327bbL;
    long itemKey = key ^ 0x7f22a603bc45L;
    // Read once: it decides whether the do-while below repeats after its first item.
    boolean flag = FeatureFlags.isEnabled();

    try {
      // fail always throws, so with a null state or settings no field is assigned and construction
      // never completes.
      if (state == null) fail(0);

      if (settings == null) {
        fail(1);
      }

      this.label = label;
      this.owner = owner;
      this.state = state;
      this.settings = settings;
      this.source = source;

      // The derived value reaches the callee as three ints rather than one long; the order high,
      // mid, low must match what the callee recombines.
      Object[] args = ReflectionHelper.args(rootKeyHigh, rootKeyMid, rootKeyLow);
      Method method = ReflectionHelper.method(-6020104041091120352L, key);
      Object rootSource;
      // Each reflective call in this class unwraps InvocationTargetException this way, so the
      // exception thrown inside the target, not the reflection wrapper, reaches the outer catch.
      try {
        rootSource = method.invoke(feedbackTask, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.args(sinkKey);
      Method method1 = ReflectionHelper.method(-6019756867694915461L, key);
      EventSink sink;
      try {
        sink = (EventSink) method1.invoke(rootSource, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      root = sink;

      // Walks an object read from a field of the FeedbackTask through iterator-style reflective
      // calls. One no-arg call yields the iterator, then a boolean call and a fetch call
      // alternate.
      Object items = ReflectionHelper.field(-6029545398468853451L, key).get(feedbackTask);
      Object[] args2 = ReflectionHelper.noArgs();
      Method method2 = ReflectionHelper.method(-6007143138607200403L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) method2.invoke(items, args2);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop ends in two ways: a false from the boolean call returns from the constructor, and
      // a false flag stops it after one item.
      do {
        Object[] args3 = ReflectionHelper.noArgs();
        Method method3 = ReflectionHelper.method(-5998808835346431753L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) method3.invoke(iterator, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] args4 = ReflectionHelper.noArgs();
        Method method4 = ReflectionHelper.method(-5999325245270187541L, key);
        Object next;
        try {
          next = method4.invoke(iterator, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each fetched element must be a TreeItem, or the cast throws ClassCastException, which
        // the outer catch rethrows.
        TreeItem item = (TreeItem) next;
        // The map is fetched again on every pass. The item's own reflective call supplies the
        // first argument of the two-argument call on the map, and the item itself is the second.
        Object map = ReflectionHelper.field(-5773045217592924793L, key).get(this);
        Object[] args5 = ReflectionHelper.args(itemKey);
        Method method5 = ReflectionHelper.method(-6029858608344900376L, key);
        Object itemSink;
        try {
          itemSink = method5.invoke(item, args5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args6 = ReflectionHelper.args(itemSink, item);
        Method method6 = ReflectionHelper.method(-6004370341268042080L, key);
        try {
          method6.invoke(map, args6);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flag);

    }
    catch (Throwable throwable) {
      // sneakyThrow rethrows without wrapping, so reflective failures and fail's exceptions
      // surface with their own types.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns the value of a reflectively resolved field of this. When that value is null and
   * FeatureFlags.isDisabled() is false, a reflective method on this, given the three-int split of
   * the derived value, supplies the sink instead; either path may still return null.
   */
  @Override
  public EventSink findSink(long id) {
    try {
      long entryKey = id ^ 0x3fdbc1bd18baL;
      int entryKeyHigh = (int) (entryKey >>> 32);
      int entryKeyMid = (int) (entryKey << 32 >>> 48);
      int entryKeyLow = (int) (entryKey << 48 >>> 48);
      boolean flag = FeatureFlags.isDisabled();

      EventSink entry = (EventSink) ReflectionHelper.field(-416226282994979498L, id).get(this);
      if (!flag && entry == null) {
        Object[] args = ReflectionHelper.args(entryKeyHigh, entryKeyMid, entryKeyLow);
        Method method = ReflectionHelper.method(-416515498814914247L, id);
        try {
          entry = (EventSink) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return entry;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reads an ExitState from a reflective field. For a non-negative fd with a null value, it makes
   * a static reflective call with the code 2, the code that fail reserves for a null result.
   */
  @Override
  @NotNull
  public ExitState getDescriptor(long fd) {
    try {
      ExitState descriptor = (ExitState) ReflectionHelper.field(7585162814440790626L, fd).get(this);
      if (fd >= 0L && descriptor == null) {
        Object[] args = ReflectionHelper.args(2);
        Method method = ReflectionHelper.method(7584630086876321145L, fd);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The value read before the check is what is returned.
      return descriptor;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  @NotNull
  public ServiceSettings getSettings(int high, int mid, int low) {
    try {
      // Reassembles a long that callers split into three ints. high fills bits 32 and up, mid is
      // masked to 16 bits in bits 16..31, and low is masked into bits 0..15. High 0x1, mid 0x2345
      // and low 0x6789 give 0x1_2345_6789, and a mid of -1 adds only 0xFFFF0000 because the shifts
      // drop its sign bits.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      ServiceSettings settings = (ServiceSettings) ReflectionHelper.field(-2433964623662677713L, key).get(this);
      // A null field leads to a static reflective call with code 3, another of fail's null-result
      // codes; unlike getDescriptor, there is no sign test on the key here.
      if (settings == null) {
        Object[] args = ReflectionHelper.args(3);
        Method method = ReflectionHelper.method(-2433809406174993918L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return settings;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * A plain reflective field read that recombines the key as in getSettings; there is no null
   * check, so a null value is returned as is.
   */
  @Override
  public EventSink findEntry(int high, int mid, int low) {
    try {
      return (EventSink) ReflectionHelper.field(-2125675212847972942L,
              (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Works in two steps. A no-arg reflective call on an object held in a field of this produces the
   * values, and a static reflective call receives them and returns the Collection. Nothing here
   * handles null.
   */
  @Override
  public Collection collectAll(long fd) {
    try {
      Object list = ReflectionHelper.field(8343772582197721518L, fd).get(this);
      Object[] args = ReflectionHelper.noArgs();
      Method method = ReflectionHelper.method(8081016302088400663L, fd);
      Object values;
      try {
        values = method.invoke(list, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.args(values);
      Method method1 = ReflectionHelper.method(8104850359732038317L, fd);
      try {
        return (Collection) method1.invoke(null, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public ExitModel getModel(long key, EventSink sink) {
    try {
      // Nine derived values are computed up front. The three-int groups feed the root lookup, the
      // root model call and the ExitModel constructor, and the plain longs go to the value, state
      // and flag calls.
      long rootKey = key ^ 0x26225723644eL;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMid = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long rootModelKey = key ^ 0x799a64b8d301L;
      int rootModelKeyHigh = (int) (rootModelKey >>> 32);
      int rootModelKeyMid = (int) (rootModelKey << 32 >>> 48);
      int rootModelKeyLow = (int) (rootModelKey << 48 >>> 48);
      long valueKey = key ^ 0x6b88dbbc2a31L;
      long stateKey = key ^ 0x778b04f49648L;
      long flagKey = key ^ 0x5e0ef68852b3L;
      long modelKey = key ^ 0x2421abd0a62aL;
      int modelKeyHigh = (int) (modelKey >>> 32);
      int modelKeyMid = (int) (modelKey << 32 >>> 48);
      int modelKeyLow = (int) (modelKey << 48 >>> 48);
      boolean flag = FeatureFlags.isEnabled();

      Object node = sink;
      if (flag) {
        Object[] args = ReflectionHelper.args(rootKeyHigh, rootKeyMid, rootKeyLow);
        Method method = ReflectionHelper.method(-8733565282948268595L, key);
        EventSink rootSink;
        try {
          rootSink = (EventSink) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A sink equal to the root sink is answered by a reflective call on the object in a
        // context field, without consulting items. equals is called on the argument, so sink must
        // be non-null on this path.
        if (node.equals(rootSink)) {
          Object context = ReflectionHelper.field(-8736006934740182378L, key).get(this);
          Object[] args1 = ReflectionHelper.args(rootModelKeyHigh, rootModelKeyMid, rootModelKeyLow);
          Method method1 = ReflectionHelper.method(-8839025304274671103L, key);
          try {
            return (ExitModel) method1.invoke(context, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Any other sink is looked up in the items object; a miss leaves node null, and the method
        // then returns null.
        Object items = ReflectionHelper.field(-8736077407414317914L, key).get(this);
        Object[] args2 = ReflectionHelper.args(sink);
        Method method2 = ReflectionHelper.method(-8853047143302580317L, key);
        try {
          node = method2.invoke(items, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      TreeItem item = (TreeItem) node;
      if (item != null) {
        Object[] args3 = ReflectionHelper.args(valueKey);
        Method method3 = ReflectionHelper.method(-8838922343910378384L, key);
        NodeValue value;
        try {
          value = (NodeValue) method3.invoke(item, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args4 = ReflectionHelper.args(stateKey);
        Method method4 = ReflectionHelper.method(-8837695453885785778L, key);
        Object itemState;
        try {
          itemState = method4.invoke(item, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] args5 = ReflectionHelper.args(flagKey);
        Method method5 = ReflectionHelper.method(-8843915323899108079L, key);
        boolean stateFlag;
        try {
          stateFlag = (Boolean) method5.invoke(itemState, args5);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The model gets the derived value split around the sink (high, then sink, then mid and
        // low), the item's value, a constant true, and the flag read from the item's state object.
        return new ExitModel(modelKeyHigh, sink, modelKeyMid, modelKeyLow, value, true, stateFlag);
      }
      return null;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Looks the sink up in the items object and reports a boolean read reflectively from the found
   * item. For a non-negative fd with FeatureFlags.isDisabled() false, a missing item gives false
   * instead of a call.
   */
  @Override
  public boolean isActive(EventSink layout, long fd) {
    try {
      long activeKey = fd ^ 0x2ec3aa90fb9cL;
      boolean flag = FeatureFlags.isDisabled();
      Object items = ReflectionHelper.field(-1131494506252699095L, fd).get(this);
      Object[] args = ReflectionHelper.args(layout);
      Method method = ReflectionHelper.method(-888193358161723092L, fd);
      Object found;
      try {
        found = method.invoke(items, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      TreeItem treeItem = (TreeItem) found;

      Object current = treeItem;
      if (fd >= 0L) {
        if (!flag) {
          if (current == null) {
            return false;
          }
          current = treeItem;
        }
        Object[] args1 = ReflectionHelper.args(activeKey);
        Method method1 = ReflectionHelper.method(-880677711645340174L, fd);
        try {
          current = method1.invoke(current, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The Boolean from the reflective call is unboxed here.
      boolean flag1 = (Boolean) current;
      return flag1;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Resolves a tree node for the sink the way getModel resolves its item: the root's node comes
   * from a field of the context object, and other nodes come from the items object. It then asks
   * the node for its values.
   */
  @Override
  @NotNull
  public Collection getEntries(EventSink layout, long fd) {
    try {
      long rootKey = fd ^ 0x6b0fc3de3e74L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMid = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long valuesKey = fd ^ 0x7a1dda999877L;
      boolean flag = FeatureFlags.isEnabled();

      Object node = layout;
      TreeNode tree;
      // When FeatureFlags.isEnabled() is false, the sink itself is used as the node and must be a
      // TreeNode.
      if (!flag) {
        tree = (TreeNode) node;
      } else {
        Object[] args = ReflectionHelper.args(rootKeyHigh, rootKeyMid, rootKeyLow);
        Method method = ReflectionHelper.method(-2524714506851817481L, fd);
        EventSink rootSink;
        try {
          rootSink = (EventSink) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (node.equals(rootSink)) {
          Object context = ReflectionHelper.field(-2523921416784772948L, fd).get(this);
          tree = (TreeNode) ReflectionHelper.field(-2358346478855516510L, fd).get(context);
        } else {
          Object items = ReflectionHelper.field(-2523851083797997924L, fd).get(this);
          Object[] args1 = ReflectionHelper.args(layout);
          Method method1 = ReflectionHelper.method(-2370611207182422631L, fd);
          try {
            node = method1.invoke(items, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          tree = (TreeNode) node;
        }
      }

      Object current = tree;
      Collection collection;
      // Branches on fd. A non-positive fd returns the resolved node itself cast to Collection, and
      // a positive fd asks the node for its values. A positive fd with no node, which can happen
      // only when the flag holds, takes a List from a static no-arg reflective call.
      if (fd <= 0L) {
        collection = (Collection) current;
      } else if (!flag || current != null) {
        Object[] args2 = ReflectionHelper.args(valuesKey);
        Method method2 = ReflectionHelper.method(-2351391860086752016L, fd);
        try {
          current = method2.invoke(current, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        collection = (Collection) current;
      } else {
        Object[] args3 = ReflectionHelper.noArgs();
        Method method3 = ReflectionHelper.method(-2347160252125221523L, fd);
        try {
          collection = (List) method3.invoke(null, args3);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // A null result with a non-negative fd leads to the static call with code 4, the last of
      // fail's null-result codes.
      if (fd >= 0L && collection == null) {
        Object[] args4 = ReflectionHelper.args(4);
        Method method4 = ReflectionHelper.method(-2524798516472749875L, fd);
        try {
          method4.invoke(null, args4);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Applies a NodeValue change to the entry's node through the shared context object, then follows
   * up with event, store, track and refresh steps that depend on the result. Whatever happens
   * inside, it ends by returning a freshly looked-up model for the entry.
   */
  @Override
  public ExitModel attachListener(EventSink entry, long fd, NodeValue feedbackModified) {
    try {
      long rootKey = fd ^ 0x39d0d11ce4fcL;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMid = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long readyKey = fd ^ 0x74287aa6a489L;
      long idKey = fd ^ 0x442ca50f0e89L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long dateKey = fd ^ 0x5865129772b0L;
      long refreshKey = fd ^ 0x5e25efbcf2f7L;
      long itemKey = fd ^ 0x424559b9866aL;
      long nodeKey = fd ^ 0x43c31bf85949L;
      long resultKey = fd ^ 0x7c9ebca2ec88L;
      long changedKey = fd ^ 0xdabc2a27496L;
      int changedKeyHigh = (int) (changedKey >>> 32);
      int changedKeyMid = (int) (changedKey << 32 >>> 48);
      int changedKeyLow = (int) (changedKey << 48 >>> 48);
      long historyKey = fd ^ 0x448de1e8a067L;
      long storeKey = fd ^ 0x4edd64f27fc9L;
      long trackKey = fd ^ 0x48c7dc1893feL;
      int trackKeyHigh = (int) (trackKey >>> 32);
      int trackKeyMid = (int) (trackKey << 32 >>> 48);
      int trackKeyLow = (int) (trackKey << 48 >>> 48);
      long modelKey = fd ^ 0x1ff2863f80b2L;
      // Thirteen derived values are prepared before any work. The four three-int groups feed the
      // root lookup, the entry id call, the changed check and the track call.
      boolean flag = FeatureFlags.isDisabled();

      Object[] args = ReflectionHelper.args(rootKeyHigh, rootKeyMid, rootKeyLow);
      Method method = ReflectionHelper.method(467876657232919935L, fd);
      EventSink rootSink;
      try {
        rootSink = (EventSink) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isRoot is computed once and reused: it picks where the node comes from, whether the id
      // check runs, and which branch the follow-up steps take.
      boolean isRoot = entry.equals(rootSink);

      TreeNode node;
      // The root entry's node is read from a field of the context object. Other entries are looked
      // up in the items object, and a miss leaves node null.
      if (isRoot) {
        Object context = ReflectionHelper.field(464266624145938980L, fd).get(this);
        node = (TreeNode) ReflectionHelper.field(418037070939083818L, fd).get(context);
      } else {
        Object items = ReflectionHelper.field(464196288984812564L, fd).get(this);
        Object[] args1 = ReflectionHelper.args(entry);
        Method method1 = ReflectionHelper.method(401303558535132945L, fd);
        Object found;
        try {
          found = method1.invoke(items, args1);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        node = (TreeNode) found;
      }

      // Every break update jumps past the update straight to the final model lookup, so a model is
      // returned whether or not anything changed.
      update:
      {
        // With a positive fd, an entry that has no node skips every update step.
        if (fd > 0L && node == null) {
          break update;
        }
        // A MarkerValue change is handled separately: with a positive fd and
        // FeatureFlags.isDisabled() false, it never reaches the generic update call below.
        boolean special = feedbackModified instanceof MarkerValue;
        if (fd > 0L && !flag) {
          // On the marker path, the context must report ready, a non-root entry's id must be known
          // to the context, and the context must accept the node together with the build time.
          // Only when all of these pass is the refresh call made; any failed check ends the update
          // without a refresh.
          if (special) {
            Object context = ReflectionHelper.field(464266624145938980L, fd).get(this);
            Object[] args2 = ReflectionHelper.args(readyKey);
            Method method2 = ReflectionHelper.method(417924904934769245L, fd);
            boolean ready;
            try {
              ready = (Boolean) method2.invoke(context, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              break update;
            }
            if (!isRoot) {
              Object context1 = ReflectionHelper.field(464266624145938980L, fd).get(this);
              Object[] args3 = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
              Method method3 = ReflectionHelper.method(417615956090089586L, fd);
              Object id;
              try {
                id = method3.invoke(entry, args3);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args4 = ReflectionHelper.args(id);
              Method method4 = ReflectionHelper.method(417332471150362515L, fd);
              boolean known;
              try {
                known = (Boolean) method4.invoke(context1, args4);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!known) {
                break update;
              }
            }
            Object context2 = ReflectionHelper.field(464266624145938980L, fd).get(this);
            // The second argument is the application's build time from ApplicationInfoImpl's
            // shadow instance, turned into a Date through its epoch milliseconds.
            Object[] args5 = ReflectionHelper.args(node,
                    new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()), dateKey);
            Method method5 = ReflectionHelper.method(419729770724543310L, fd);
            boolean accepted;
            try {
              accepted = (Boolean) method5.invoke(context2, args5);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!accepted) {
              break update;
            }
            Object context3 = ReflectionHelper.field(464266624145938980L, fd).get(this);
            Object[] args6 = ReflectionHelper.args(refreshKey);
            Method method6 = ReflectionHelper.method(429862111436098018L, fd);
            try {
              method6.invoke(context3, args6);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break update;
          }
          // For non-marker values, special is reused to mean that the node is a TreeItem, which
          // selects the item-specific update call below.
          special = node instanceof TreeItem;
        }

        UpdateResult result;
        // TreeItem nodes go to one context call with the item, the change and a trailing null.
        // Other nodes first yield a state object, which a second context call combines with the
        // change.
        if (special) {
          Object context = ReflectionHelper.field(464266624145938980L, fd).get(this);
          Object[] args7 = ReflectionHelper.args(itemKey, (TreeItem) node, feedbackModified, null);
          Method method7 = ReflectionHelper.method(429703284533458243L, fd);
          try {
            result = (UpdateResult) method7.invoke(context, args7);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object context = ReflectionHelper.field(464266624145938980L, fd).get(this);
          Object[] args7 = ReflectionHelper.args(nodeKey);
          Method method7 = ReflectionHelper.method(423862015622431444L, fd);
          Object nodeState;
          try {
            nodeState = method7.invoke(node, args7);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args8 = ReflectionHelper.args(nodeState, feedbackModified, resultKey);
          Method method8 = ReflectionHelper.method(420737534546790291L, fd);
          try {
            result = (UpdateResult) method8.invoke(context, args8);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        // The UpdateResult decides whether anything follows: when its changed check is false, no
        // event, store, track or refresh step happens.
        Object[] args9 = ReflectionHelper.args(changedKeyHigh, changedKeyMid, changedKeyLow);
        Method method9 = ReflectionHelper.method(418271101517138625L, fd);
        boolean changed;
        try {
          changed = (Boolean) method9.invoke(result, args9);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (changed) {
          Object[] args10 = ReflectionHelper.noArgs();
          Method method10 = ReflectionHelper.method(417539053277668718L, fd);
          ConsentEvent event;
          try {
            // The event is read from the change itself and may be null; only the history step
            // requires it to be non-null.
            event = (ConsentEvent) method10.invoke(feedbackModified, args10);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The three nested labels act as entry points. break store runs the store, track and
          // refresh steps; break track runs track and refresh; break notify runs only refresh.
          // Falling out of the store block after the history call runs all of them.
          notify:
          {
            track:
            {
              store:
              {
                // Example with a positive fd and FeatureFlags.isDisabled() false: a non-root entry
                // breaks store, so the change is stored, tracked and refreshed. A root entry whose
                // result is identical to a static field's value and whose event is non-null also
                // gets the history call first. With isDisabled() true, a zero or positive fd goes
                // straight to refresh.
                boolean rootUpdate = flag;
                if (fd >= 0L) {
                  if (rootUpdate) {
                    break notify;
                  }
                  rootUpdate = isRoot;
                }
                if (!rootUpdate) {
                  break store;
                }
                // With a negative fd, the flag alone chooses between the store path and the
                // track-only path.
                if (fd < 0L) {
                  break track;
                }
                // An identity comparison with the value of a static field, not equals.
                if (result != (UpdateResult) ReflectionHelper.field(422382063103296970L, fd).get(null)) {
                  break store;
                }
                if (fd <= 0L) {
                  break track;
                }
                if (event == null) {
                  break store;
                }
                Object context = ReflectionHelper.field(464266624145938980L, fd).get(this);
                Object history = ReflectionHelper.field(415989131615277296L, fd).get(context);
                Object[] args11 = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
                Method method11 = ReflectionHelper.method(417615956090089586L, fd);
                Object id;
                try {
                  id = method11.invoke(entry, args11);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The history call receives the entry id, the event, a derived long and the
                // current time.
                Object[] args12 = ReflectionHelper.args(id, event, historyKey, new Date());
                Method method12 = ReflectionHelper.method(423011584936961392L, fd);
                try {
                  method12.invoke(history, args12);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              // The change is written to the node with a constant true as the last argument.
              Object[] args13 = ReflectionHelper.args(feedbackModified, storeKey, true);
              Method method13 = ReflectionHelper.method(420855757140229231L, fd);
              try {
                method13.invoke(node, args13);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The track call passes true, a null and the three-int split of its derived value.
            Object trackContext = ReflectionHelper.field(464266624145938980L, fd).get(this);
            Object[] args14 = ReflectionHelper.args(true, null, trackKeyHigh, trackKeyMid, trackKeyLow);
            Method method14 = ReflectionHelper.method(415752464501254406L, fd);
            try {
              method14.invoke(trackContext, args14);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // Uses the same derived value and method constants as the marker path's refresh, so both
          // routes end in the same context call.
          Object refreshContext = ReflectionHelper.field(464266624145938980L, fd).get(this);
          Object[] args15 = ReflectionHelper.args(refreshKey);
          Method method15 = ReflectionHelper.method(429862111436098018L, fd);
          try {
            method15.invoke(refreshContext, args15);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // The returned model comes from a reflective call on this with a derived long and the entry,
      // the same parameter shape as getModel.
      Object[] args16 = ReflectionHelper.args(modelKey, entry);
      Method method16 = ReflectionHelper.method(467962017391145632L, fd);
      Object model;
      try {
        model = method16.invoke(this, args16);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ExitModel) model;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Resolves display text for a sink. The root sink's text comes from a field of this, and any
   * other sink's text comes from a detail object of its item. When neither yields text, the sink
   * itself is asked for a name. A fixed key is used instead of a caller-supplied one.
   */
  @Override
  public String getLabel(EventSink sink) {
    try {
      long key = 21793425192716L;
      long rootKey = key ^ 0x2c0cbde717b6L;
      int rootKeyHigh = (int) (rootKey >>> 32);
      int rootKeyMid = (int) (rootKey << 32 >>> 48);
      int rootKeyLow = (int) (rootKey << 48 >>> 48);
      long detailKey = key ^ 0x7da5ee30e5b0L;
      long textKey = key ^ 0x2b6a78794f4aL;
      long nameKey = key ^ 0x31742a26f586L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      boolean s = FeatureFlags.isDisabled();

      String text = null;
      Object node = sink;
      boolean resolved = false;
      // When FeatureFlags.isDisabled() is true, the root comparison and the lookup are skipped and
      // the sink itself is treated as the item.
      if (!s) {
        Object[] args = ReflectionHelper.args(rootKeyHigh, rootKeyMid, rootKeyLow);
        Method method = ReflectionHelper.method(-777945660322525643L, key);
        EventSink rootSink;
        try {
          rootSink = (EventSink) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (node.equals(rootSink)) {
          text = (String) ReflectionHelper.field(-777742814562285785L, key).get(this);
          resolved = true;
        } else {
          Object items = ReflectionHelper.field(-775958560885080226L, key).get(this);
          Object[] args1 = ReflectionHelper.args(sink);
          Method method1 = ReflectionHelper.method(-658754070635494309L, key);
          try {
            node = method1.invoke(items, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      if (!resolved) {
        TreeItem entry1 = (TreeItem) node;
        // A sink that has no item gets no text here, which leaves text null for the fallback
        // below.
        if (s || entry1 != null) {
          Object[] args2 = ReflectionHelper.args(detailKey);
          Method method2 = ReflectionHelper.method(-674914451294917962L, key);
          Object detail;
          try {
            detail = method2.invoke(entry1, args2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args3 = ReflectionHelper.args(textKey);
          Method method3 = ReflectionHelper.method(-668514822114662381L, key);
          try {
            text = (String) method3.invoke(detail, args3);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // With isDisabled() true, the text is returned even when null. Otherwise null text falls
      // back to a name read from the sink; for example, a non-root sink missing from items reaches
      // that fallback.
      if (s || text != null) {
        return text;
      }
      Object[] args4 = ReflectionHelper.args(nameKeyHigh, nameKeyMid, nameKeyLow);
      Method method4 = ReflectionHelper.method(-681865355951614078L, key);
      try {
        return (String) method4.invoke(sink, args4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void processAll(EventSink info, int flags, int concurrency, int priority) {
    try {
      // flags, concurrency and priority are packed into one long as in getSettings, so they serve
      // as key parts; concurrency and priority also steer the loops below.
      long key = (long) flags << 32 | (long) concurrency << 48 >>> 32 | (long) priority << 48 >>> 48;
      long entriesKey = key ^ 0x34a77042de20L;
      long validateKey = key ^ 0x72b43d8cedbbL;
      int validateKeyHigh = (int) (validateKey >>> 32);
      int validateKeyMid = (int) (validateKey << 32 >>> 48);
      int validateKeyLow = (int) (validateKey << 48 >>> 48);
      long resetKey = key ^ 0x2eec3627d106L;
      long checkKey = key ^ 0x5fe444d1ebc0L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyMid = (int) (checkKey << 32 >>> 48);
      int checkKeyLow = (int) (checkKey << 48 >>> 48);
      long removeKey = key ^ 0x6678628004a8L;
      long finishKey = key ^ 0x385d8d3cf65fL;
      boolean enabled = FeatureFlags.isEnabled();

      process:
      {
        try {
          // The elements come from a reflective call on this with the sink and a derived long, the
          // parameter shape of getEntries, and are walked through iterator-style reflective calls.
          Object[] args = ReflectionHelper.args(info, entriesKey);
          Method method = ReflectionHelper.method(205440304792334520L, key);
          Collection values;
          try {
            values = (Collection) method.invoke(this, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args1 = ReflectionHelper.noArgs();
          Method method1 = ReflectionHelper.method(102586051567908596L, key);
          Object iterator;
          try {
            iterator = (Iterator) method1.invoke(values, args1);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The outer loop fetches one element per pass; an empty collection marks it exhausted on
          // the first pass.
          while (true) {
            Object[] args2 = ReflectionHelper.noArgs();
            Method method2 = ReflectionHelper.method(109415405551234508L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) method2.invoke(iterator, args2);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object element = null;
            boolean exhausted;
            if (hasNext) {
              Object[] args3 = ReflectionHelper.noArgs();
              Method method3 = ReflectionHelper.method(109589317667949776L, key);
              try {
                element = method3.invoke(iterator, args3);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = false;
            } else {
              exhausted = true;
            }

            while (true) {
              boolean more = false;
              boolean processing;
              select:
              {
                if (!exhausted) {
                  NodeValue value = (NodeValue) element;
                  validate:
                  {
                    // Any exception from the per-element check, wrapper included, is swallowed.
                    // When isEnabled() holds, the failing element is skipped and the outer loop
                    // fetches the next one.
                    try {
                      Object[] args3 = ReflectionHelper.args(validateKeyHigh, validateKeyMid, validateKeyLow);
                      Method method3 = ReflectionHelper.method(88889863495504180L, key);
                      method3.invoke(value, args3);
                    } catch (Throwable ignored) {
                      break validate;
                    }
                    more = enabled;
                    // Non-positive concurrency leaves this first pass after the first element that
                    // passes the check and starts processing on the same iterator. Positive
                    // concurrency with the flag set checks every element before the second pass.
                    if (concurrency <= 0) {
                      processing = true;
                      break select;
                    }
                    if (!more) {
                      processing = false;
                      break select;
                    }
                  }
                  if (!enabled) {
                    exhausted = true;
                    continue;
                  }
                  break;
                }
                // Once the first pass is exhausted, a fresh iterator is taken from the same
                // collection; with a positive priority it replaces the old one and the second pass
                // begins.
                Object[] args3 = ReflectionHelper.noArgs();
                Method method3 = ReflectionHelper.method(102586051567908596L, key);
                try {
                  element = (Iterator) method3.invoke(values, args3);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (priority <= 0) {
                  exhausted = false;
                  continue;
                }
                iterator = element;
                processing = false;
              }

              // In the second pass, each element gets a reset call and its ConsentEvent is read.
              // An event whose check fails leads to a reflective removal call on this with the
              // sink, a derived long and the element, after which processing stops.
              while (true) {
                if (processing) {
                  if (more) {
                    Object[] args5 = ReflectionHelper.noArgs();
                    Method method5 = ReflectionHelper.method(109589317667949776L, key);
                    Object next;
                    try {
                      next = method5.invoke(iterator, args5);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    NodeValue current = (NodeValue) next;
                    Object[] args6 = ReflectionHelper.args(resetKey);
                    Method method6 = ReflectionHelper.method(107785897353177672L, key);
                    try {
                      method6.invoke(current, args6);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] args7 = ReflectionHelper.noArgs();
                    Method method7 = ReflectionHelper.method(99927975670571462L, key);
                    ConsentEvent event;
                    try {
                      event = (ConsentEvent) method7.invoke(current, args7);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A false isEnabled() returns here, before the tracker call that follows the
                    // process block.
                    if (!enabled) {
                      return;
                    }
                    // With a non-negative priority, the check gets the derived high part and runs
                    // only for non-null events; with a negative priority, the high part becomes 1
                    // or 0 from the flag.
                    int checkHigh = priority >= 0 ? checkKeyHigh : (enabled ? 1 : 0);
                    if (priority < 0 || event != null) {
                      Object[] args8 = ReflectionHelper.args(checkHigh, checkKeyMid, checkKeyLow);
                      Method method8 = ReflectionHelper.method(98525817364064272L, key);
                      boolean valid;
                      try {
                        valid = (Boolean) method8.invoke(event, args8);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (!valid) {
                        Object[] args9 = ReflectionHelper.args(info, removeKey, current);
                        Method method9 = ReflectionHelper.method(205345461932815459L, key);
                        try {
                          method9.invoke(this, args9);
                        } catch (InvocationTargetException e) {
                          throw e.getTargetException();
                        }
                        if (enabled) {
                          break;
                        }
                      }
                    }
                    if (!enabled) {
                      break;
                    }
                    processing = false;
                    continue;
                  }
                  break;
                }
                Object[] args4 = ReflectionHelper.noArgs();
                Method method4 = ReflectionHelper.method(109415405551234508L, key);
                try {
                  more = (Boolean) method4.invoke(iterator, args4);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                processing = true;
              }
              // Normal completion leaves the process block here and runs the tracker call after
              // it.
              break process;
            }
          }
        } catch (Throwable failure) {
          // A failure anywhere in the walk makes the same tracker call before the exception is
          // rethrown, so the two calls act as a finally around the walk.
          Object tracker = ReflectionHelper.field(205211134633565836L, key).get(this);
          Object[] args = ReflectionHelper.args(finishKey);
          Method method = ReflectionHelper.method(98880353943178570L, key);
          try {
            method.invoke(tracker, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
      }
      Object tracker = ReflectionHelper.field(205211134633565836L, key).get(this);
      Object[] args = ReflectionHelper.args(finishKey);
      Method method = ReflectionHelper.method(98880353943178570L, key);
      try {
        method.invoke(tracker, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * May complete the startup deferred with false, then passes a Runnable that calls
   * refresh(layout) to a reflective method of the application executor service.
   */
  @Override
  public void scheduleStart(long fd, boolean layout) {
    try {
      boolean flag = FeatureFlags.isDisabled();
      CompletableDeferred<Boolean> isInitialStart = StartupUtil.isInitialStart;

      // Example: fd 5 with isDisabled() false and layout true sets complete, so
      // StartupUtil.isInitialStart is completed with false unless it already is. fd 5 with
      // isDisabled() true returns before anything is scheduled.
      boolean complete = flag;
      if (fd > 0L) {
        if (complete) {
          return;
        }
        complete = layout;
      }
      if (complete) {
        CompletableDeferred<Boolean> deferred = isInitialStart;
        if (fd <= 0L || flag || deferred != null) {
          // isCompleted is checked first, so an existing result of the deferred is left as it is.
          if (!deferred.isCompleted() && !flag) {
            isInitialStart.complete(false);
          }
        }
      }

      ExecutorService executorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures layout, so refresh later sees the value passed here.
      Object[] args = ReflectionHelper.args((Runnable) () -> refresh(layout));
      Method method = ReflectionHelper.method(-322432446264803137L, fd);
      try {
        method.invoke(executorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Runs from the executor. It prepares a service obtained from the task, then either cancels, or
   * checks the event of the task's current model and, if that is accepted, starts a selection on
   * the task. Once the start phase is entered, the finish call is made on every exit.
   */
  private void refresh(boolean modified) {
    try {
      // A fixed key replaces a caller-supplied one; all derived values below come from it.
      long key = 48851784174363L;
      long serviceKey = key ^ 0x326909aec74cL;
      int serviceKeyHigh = (int) (serviceKey >>> 32);
      int serviceKeyMid = (int) (serviceKey << 32 >>> 48);
      int serviceKeyLow = (int) (serviceKey << 48 >>> 48);
      long prepareKey = key ^ 0x213f8f357584L;
      long cancelKey = key ^ 0x2ea865d6750fL;
      int cancelKeyHigh = (int) (cancelKey >>> 32);
      int cancelKeyMid = (int) (cancelKey << 32 >>> 48);
      int cancelKeyLow = (int) (cancelKey << 48 >>> 48);
      long modelKey = key ^ 0x4c08921f5ceeL;
      int modelKeyHigh = (int) (modelKey >>> 32);
      int modelKeyMid = (int) (modelKey << 32 >>> 48);
      int modelKeyLow = (int) (modelKey << 48 >>> 48);
      long eventKey = key ^ 0x1c30d62be50bL;
      long validKey = key ^ 0x13fc56c9e035L;
      int validKeyHigh = (int) (validKey >>> 32);
      int validKeyMid = (int) (validKey << 32 >>> 48);
      int validKeyLow = (int) (validKey << 48 >>> 48);
      long sourceKey = key ^ 0x964d43e8175L;
      long idKey = key ^ 0x6e4cd59701d4L;
      int idKeyHigh = (int) (idKey >>> 32);
      int idKeyMid = (int) (idKey << 32 >>> 48);
      int idKeyLow = (int) (idKey << 48 >>> 48);
      long acceptKey = key ^ 0x715a9b1c71f1L;
      long selectKey = key ^ 0x62a7ac809ca3L;
      int selectKeyHigh = (int) (selectKey >>> 32);
      int selectKeyMid = (int) (selectKey << 32 >>> 48);
      int selectKeyLow = (int) (selectKey << 48 >>> 48);
      long startKey = key ^ 0x3052bf07dab1L;
      long failKey = key ^ 0x1c5840a03e3eL;
      long finishKey = key ^ 0x581043bf0cbL;
      boolean flag = FeatureFlags.isEnabled();

      Object task = ReflectionHelper.field(660976262408426873L, key).get(this);
      Object[] args = ReflectionHelper.args(serviceKeyHigh, serviceKeyMid, serviceKeyLow);
      Method method = ReflectionHelper.method(767408571519613739L, key);
      Object service;
      try {
        service = method.invoke(task, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args1 = ReflectionHelper.args(prepareKey);
      Method method1 = ReflectionHelper.method(767461807665128535L, key);
      try {
        method1.invoke(service, args1);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A modified refresh with isEnabled() true cancels on the task and stops, skipping the event
      // checks.
      if (flag && modified) {
        Object task1 = ReflectionHelper.field(660976262408426873L, key).get(this);
        Object[] args2 = ReflectionHelper.args(cancelKeyHigh, cancelKeyMid, cancelKeyLow);
        Method method2 = ReflectionHelper.method(758466580293849060L, key);
        try {
          method2.invoke(task1, args2);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      // isSpecial is the filter passed both to the event check and to the selection call.
      Predicate<ConsentEvent> predicate = StartupServiceProxy::isSpecial;
      Object task2 = ReflectionHelper.field(660976262408426873L, key).get(this);
      Object[] args3 = ReflectionHelper.args(modelKeyHigh, modelKeyMid, modelKeyLow);
      Method method3 = ReflectionHelper.method(773014690017273326L, key);
      ExitModel model;
      try {
        model = (ExitModel) method3.invoke(task2, args3);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = ReflectionHelper.args(eventKey);
      Method method4 = ReflectionHelper.method(771444566649589566L, key);
      ConsentEvent event;
      try {
        event = (ConsentEvent) method4.invoke(model, args4);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // When isEnabled() holds, acceptance works as follows. No event, or an event rejected by the
      // predicate, means cancel. An event whose own validity check fails counts as accepted. A
      // valid event is accepted only if the registry on the task approves it for the model's
      // source id.
      if (flag) {
        boolean accepted;
        if (event == null) {
          accepted = false;
        } else {
          Object[] args5 = ReflectionHelper.args(event);
          Method method5 = ReflectionHelper.method(766293221764863720L, key);
          boolean matches;
          try {
            matches = (Boolean) method5.invoke(predicate, args5);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!matches) {
            accepted = false;
          } else {
            Object[] args6 = ReflectionHelper.args(validKeyHigh, validKeyMid, validKeyLow);
            Method method6 = ReflectionHelper.method(768783673014658021L, key);
            boolean valid;
            try {
              valid = (Boolean) method6.invoke(event, args6);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!valid) {
              accepted = true;
            } else {
              Object task3 = ReflectionHelper.field(660976262408426873L, key).get(this);
              Object registry = ReflectionHelper.field(763581727972138925L, key).get(task3);
              Object[] args7 = ReflectionHelper.args(sourceKey);
              Method method7 = ReflectionHelper.method(773353061986743989L, key);
              Object eventSource;
              try {
                eventSource = method7.invoke(model, args7);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args8 = ReflectionHelper.args(idKeyHigh, idKeyMid, idKeyLow);
              Method method8 = ReflectionHelper.method(762939159912447791L, key);
              Object id;
              try {
                id = method8.invoke(eventSource, args8);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] args9 = ReflectionHelper.args(id, acceptKey, event);
              Method method9 = ReflectionHelper.method(766338030587885776L, key);
              try {
                accepted = (Boolean) method9.invoke(registry, args9);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
        }
        // Cancelling returns before the try below, so the finish call is not made on this path.
        if (!accepted) {
          Object task4 = ReflectionHelper.field(660976262408426873L, key).get(this);
          Object[] args10 = ReflectionHelper.args(cancelKeyHigh, cancelKeyMid, cancelKeyLow);
          Method method10 = ReflectionHelper.method(758466580293849060L, key);
          try {
            method10.invoke(task4, args10);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      // In the start phase, a selection built with the predicate is passed to the task. If the
      // boolean check on the result is false, a failure call with a derived long is made on the
      // task.
      FeedbackTask feedback;
      try {
        feedback = (FeedbackTask) ReflectionHelper.field(660976262408426873L, key).get(this);
        if (flag) {
          Object task5 = ReflectionHelper.field(660976262408426873L, key).get(this);
          Object[] args11 = ReflectionHelper.args(false, predicate, selectKeyHigh, selectKeyMid, selectKeyLow);
          Method method11 = ReflectionHelper.method(763402784145876571L, key);
          Object selection;
          try {
            selection = method11.invoke(task5, args11);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args12 = ReflectionHelper.args(startKey, selection);
          Method method12 = ReflectionHelper.method(773275068545053095L, key);
          Object start;
          try {
            start = method12.invoke(feedback, args12);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args13 = ReflectionHelper.noArgs();
          Method method13 = ReflectionHelper.method(781194188575367343L, key);
          boolean started;
          try {
            started = (Boolean) method13.invoke(start, args13);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!started) {
            Object task6 = ReflectionHelper.field(660976262408426873L, key).get(this);
            Object[] args14 = ReflectionHelper.args(failKey);
            Method method14 = ReflectionHelper.method(781278142869451531L, key);
            try {
              method14.invoke(task6, args14);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } catch (Throwable failure) {
        // On any exception, the finish call runs first, with the value of a field of this and a
        // derived long, and the exception is then rethrown.
        Object finishTask = ReflectionHelper.field(660976262408426873L, key).get(this);
        Object[] finishArgs = ReflectionHelper.args(ReflectionHelper.field(658133731395258663L, key).get(this), finishKey);
        Method finishMethod = ReflectionHelper.method(760433909071500819L, key);
        try {
          finishMethod.invoke(finishTask, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // When the flag holds, the task field is read again before the finish call on normal
      // completion.
      if (flag) {
        feedback = (FeedbackTask) ReflectionHelper.field(660976262408426873L, key).get(this);
      }

      Object[] args15 = ReflectionHelper.args(ReflectionHelper.field(658133731395258663L, key).get(this), finishKey);
      Method method15 = ReflectionHelper.method(760433909071500819L, key);
      try {
        method15.invoke(feedback, args15);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Filter used by refresh. With isDisabled() true, it accepts only BuildRecord events. Otherwise
   * every non-BuildRecord event passes, including null because instanceof is false for null, and a
   * BuildRecord passes only if its reflective boolean check does.
   */
  private static boolean isSpecial(ConsentEvent event) {
    try {
      long key = 97351199480530L;
      long recordKey = key ^ 0x4daa9e6e8c7aL;
      boolean flag = FeatureFlags.isDisabled();

      boolean special = event instanceof BuildRecord;
      if (flag) {
        return special;
      }
      if (!special) {
        return true;
      }
      BuildRecord record = (BuildRecord) event;
      Object[] args = ReflectionHelper.args(recordKey);
      Method method = ReflectionHelper.method(-2645927265260597560L, key);
      try {
        return (Boolean) method.invoke(record, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Reports a null argument (0, 1) or a null result (2, 3, 4).
  private static void fail(int fd1) {
    // (int) key keeps the low 32 bits of this fixed key for decodeString's slot index and
    // decoding.
    long key = 70125282756779L;
    boolean enabled = FeatureFlags.isEnabled();

    String format;
    // The result codes 2 to 4 share one format string, and the argument codes share the other.
    switch (fd1) {
      case 2:
      case 3:
      case 4:
        format = decodeString(-1351724910 - -10821, 1351724910 - 3002, (int) key);
        break;
      default:
        format = decodeString(-1351724910 - -10820, -1351724910 - 14487, (int) key);
        break;
    }

    // With isEnabled() true, result codes get two format arguments and argument codes three;
    // otherwise the array length is the code itself.
    int size;
    if (!enabled) {
      size = fd1;
    } else {
      switch (fd1) {
        case 2:
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }

    Object[] cause = new Object[size];
    // Slot 0 holds a different text for code 1, for the result codes and for any other code.
    if (enabled) {
      switch (fd1) {
        case 1:
          cause[0] = decodeString(-1351724910 - -10819, 1351724910 + 5590, (int) key);
          break;
        case 2:
        case 3:
        case 4:
          cause[0] = decodeString(-1351724910 - -10816, -1351724910 - 3916, (int) key);
          break;
        default:
          cause[0] = decodeString(-1351724910 - -10818, 1351724910 + 16176, (int) key);
          break;
      }
    }

    // With the flag set, each case breaks after one assignment. Without it the cases fall through,
    // so the case 4 text ends up in slot 1.
    switch (fd1) {
      default:
        cause[1] = decodeString(-1351724910 - -10817, 1351724910 - 566, (int) key);
        if (enabled) {
          break;
        }
      case 2:
        cause[1] = decodeString(-1351724910 - -10814, 1351724910 - 37, (int) key);
        if (enabled) {
          break;
        }
      case 3:
        cause[1] = decodeString(-1351724910 - -10815, 1351724910 - 1949, (int) key);
        if (enabled) {
          break;
        }
      case 4:
        cause[1] = decodeString(-1351724910 - -10828, 1351724910 + 15870, (int) key);
        break;
    }

    // Only argument codes have a third slot to fill.
    switch (fd1) {
      case 2:
      case 3:
      case 4:
        break;
      default:
        cause[2] = decodeString(-1351724910 - -10829, -1351724910 - -11405, (int) key);
        break;
    }

    // String.format receives the array as its varargs.
    String message = String.format(format, cause);
    RuntimeException e;
    // Null results become IllegalStateException, and null arguments become
    // IllegalArgumentException.
    switch (fd1) {
      case 2:
      case 3:
      case 4:
        e = new IllegalStateException(message);
        break;
      default:
        e = new IllegalArgumentException(message);
        break;
    }
    throw e;
  }

  /**
   * Returns an entry of the static string table in readable form, decoding it on first use and
   * caching the interned result. pos and i select the slot, and offset and i seed the decoding.
   */
  private static String decodeString(int pos, int offset, int i) {
    // The slot index is the low 16 bits of pos XOR i XOR a constant. It must fall within the
    // 10-slot tables, or the array access throws.
    int h = (pos ^ i ^ -3459) & 0xFFFF;
    char[] c;
    int lo;
    int hi;
    int in;
    // Each slot is decoded only once; later calls return the cached string.
    if (decodedStrings[h] == null) {
      c = encodedStrings[h].toCharArray();

      int shift;
      // The low byte of the first encoded char selects a value from a fixed table with one entry
      // per byte value; that value is subtracted from both starting bytes.
      switch (c[0] & 0xFF) {
        case 0: shift = 30; break;
        case 1: shift = 3; break;
        case 2: shift = 36; break;
        case 3: shift = 230; break;
        case 4: shift = 54; break;
        case 5: shift = 17; break;
        case 6: shift = 195; break;
        case 7: shift = 166; break;
        case 8: shift = 247; break;
        case 9: shift = 90; break;
        case 10: shift = 152; break;
        case 11: shift = 43; break;
        case 12: shift = 8; break;
        case 13: shift = 135; break;
        case 14: shift = 242; break;
        case 15: shift = 51; break;
        case 16: shift = 118; break;
        case 17: shift = 45; break;
        case 18: shift = 85; break;
        case 19: shift = 12; break;
        case 20: shift = 97; break;
        case 21: shift = 193; break;
        case 22: shift = 86; break;
        case 23: shift = 254; break;
        case 24: shift = 10; break;
        case 25: shift = 237; break;
        case 26: shift = 244; break;
        case 27: shift = 117; break;
        case 28: shift = 192; break;
        case 29: shift = 194; break;
        case 30: shift = 95; break;
        case 31: shift = 34; break;
        case 32: shift = 29; break;
        case 33: shift = 32; break;
        case 34: shift = 158; break;
        case 35: shift = 7; break;
        case 36: shift = 175; break;
        case 37: shift = 154; break;
        case 38: shift = 171; break;
        case 39: shift = 79; break;
        case 40: shift = 48; break;
        case 41: shift = 245; break;
        case 42: shift = 65; break;
        case 43: shift = 134; break;
        case 44: shift = 11; break;
        case 45: shift = 203; break;
        case 46: shift = 75; break;
        case 47: shift = 162; break;
        case 48: shift = 82; break;
        case 49: shift = 23; break;
        case 50: shift = 204; break;
        case 51: shift = 214; break;
        case 52: shift = 241; break;
        case 53: shift = 40; break;
        case 54: shift = 220; break;
        case 55: shift = 25; break;
        case 56: shift = 57; break;
        case 57: shift = 185; break;
        case 58: shift = 71; break;
        case 59: shift = 164; break;
        case 60: shift = 167; break;
        case 61: shift = 94; break;
        case 62: shift = 180; break;
        case 63: shift = 232; break;
        case 64: shift = 174; break;
        case 65: shift = 100; break;
        case 66: shift = 130; break;
        case 67: shift = 129; break;
        case 68: shift = 149; break;
        case 69: shift = 165; break;
        case 70: shift = 106; break;
        case 71: shift = 49; break;
        case 72: shift = 211; break;
        case 73: shift = 181; break;
        case 74: shift = 226; break;
        case 75: shift = 243; break;
        case 76: shift = 4; break;
        case 77: shift = 176; break;
        case 78: shift = 103; break;
        case 79: shift = 115; break;
        case 80: shift = 163; break;
        case 81: shift = 21; break;
        case 82: shift = 187; break;
        case 83: shift = 188; break;
        case 84: shift = 223; break;
        case 85: shift = 172; break;
        case 86: shift = 205; break;
        case 87: shift = 145; break;
        case 88: shift = 81; break;
        case 89: shift = 159; break;
        case 90: shift = 41; break;
        case 91: shift = 59; break;
        case 92: shift = 24; break;
        case 93: shift = 251; break;
        case 94: shift = 14; break;
        case 95: shift = 234; break;
        case 96: shift = 38; break;
        case 97: shift = 246; break;
        case 98: shift = 142; break;
        case 99: shift = 102; break;
        case 100: shift = 182; break;
        case 101: shift = 221; break;
        case 102: shift = 127; break;
        case 103: shift = 128; break;
        case 104: shift = 74; break;
        case 105: shift = 225; break;
        case 106: shift = 78; break;
        case 107: shift = 77; break;
        case 108: shift = 141; break;
        case 109: shift = 197; break;
        case 110: shift = 31; break;
        case 111: shift = 35; break;
        case 112: shift = 93; break;
        case 113: shift = 248; break;
        case 114: shift = 47; break;
        case 115: shift = 52; break;
        case 116: shift = 177; break;
        case 117: shift = 98; break;
        case 118: shift = 178; break;
        case 119: shift = 199; break;
        case 120: shift = 186; break;
        case 121: shift = 231; break;
        case 122: shift = 189; break;
        case 123: shift = 99; break;
        case 124: shift = 207; break;
        case 125: shift = 20; break;
        case 126: shift = 209; break;
        case 127: shift = 144; break;
        case 128: shift = 39; break;
        case 129: shift = 69; break;
        case 130: shift = 64; break;
        case 131: shift = 73; break;
        case 132: shift = 168; break;
        case 133: shift = 119; break;
        case 134: shift = 143; break;
        case 135: shift = 92; break;
        case 136: shift = 19; break;
        case 137: shift = 156; break;
        case 138: shift = 233; break;
        case 139: shift = 122; break;
        case 140: shift = 140; break;
        case 141: shift = 87; break;
        case 142: shift = 62; break;
        case 143: shift = 132; break;
        case 144: shift = 137; break;
        case 145: shift = 235; break;
        case 146: shift = 191; break;
        case 147: shift = 236; break;
        case 148: shift = 218; break;
        case 149: shift = 46; break;
        case 150: shift = 173; break;
        case 151: shift = 153; break;
        case 152: shift = 151; break;
        case 153: shift = 155; break;
        case 154: shift = 250; break;
        case 155: shift = 196; break;
        case 156: shift = 104; break;
        case 157: shift = 18; break;
        case 158: shift = 88; break;
        case 159: shift = 157; break;
        case 160: shift = 183; break;
        case 161: shift = 146; break;
        case 162: shift = 26; break;
        case 163: shift = 239; break;
        case 164: shift = 63; break;
        case 165: shift = 224; break;
        case 166: shift = 179; break;
        case 167: shift = 215; break;
        case 168: shift = 161; break;
        case 169: shift = 252; break;
        case 170: shift = 15; break;
        case 171: shift = 55; break;
        case 172: shift = 110; break;
        case 173: shift = 60; break;
        case 174: shift = 229; break;
        case 175: shift = 217; break;
        case 176: shift = 0; break;
        case 177: shift = 206; break;
        case 178: shift = 213; break;
        case 179: shift = 50; break;
        case 180: shift = 109; break;
        case 181: shift = 13; break;
        case 182: shift = 201; break;
        case 183: shift = 33; break;
        case 184: shift = 169; break;
        case 185: shift = 240; break;
        case 186: shift = 170; break;
        case 187: shift = 131; break;
        case 188: shift = 210; break;
        case 189: shift = 121; break;
        case 190: shift = 212; break;
        case 191: shift = 27; break;
        case 192: shift = 111; break;
        case 193: shift = 80; break;
        case 194: shift = 133; break;
        case 195: shift = 5; break;
        case 196: shift = 238; break;
        case 197: shift = 22; break;
        case 198: shift = 184; break;
        case 199: shift = 96; break;
        case 200: shift = 70; break;
        case 201: shift = 66; break;
        case 202: shift = 6; break;
        case 203: shift = 228; break;
        case 204: shift = 160; break;
        case 205: shift = 116; break;
        case 206: shift = 190; break;
        case 207: shift = 58; break;
        case 208: shift = 76; break;
        case 209: shift = 101; break;
        case 210: shift = 148; break;
        case 211: shift = 126; break;
        case 212: shift = 91; break;
        case 213: shift = 202; break;
        case 214: shift = 9; break;
        case 215: shift = 198; break;
        case 216: shift = 255; break;
        case 217: shift = 147; break;
        case 218: shift = 61; break;
        case 219: shift = 1; break;
        case 220: shift = 112; break;
        case 221: shift = 200; break;
        case 222: shift = 53; break;
        case 223: shift = 56; break;
        case 224: shift = 107; break;
        case 225: shift = 108; break;
        case 226: shift = 42; break;
        case 227: shift = 138; break;
        case 228: shift = 67; break;
        case 229: shift = 113; break;
        case 230: shift = 219; break;
        case 231: shift = 120; break;
        case 232: shift = 150; break;
        case 233: shift = 125; break;
        case 234: shift = 16; break;
        case 235: shift = 208; break;
        case 236: shift = 216; break;
        case 237: shift = 227; break;
        case 238: shift = 136; break;
        case 239: shift = 72; break;
        case 240: shift = 83; break;
        case 241: shift = 37; break;
        case 242: shift = 44; break;
        case 243: shift = 249; break;
        case 244: shift = 222; break;
        case 245: shift = 84; break;
        case 246: shift = 89; break;
        case 247: shift = 139; break;
        case 248: shift = 124; break;
        case 249: shift = 253; break;
        case 250: shift = 105; break;
        case 251: shift = 68; break;
        case 252: shift = 123; break;
        case 253: shift = 28; break;
        case 254: shift = 2; break;
        default: shift = 114; break;
      }

      in = shift;
      // lo starts from the low byte and hi from the second byte of offset XOR i; each is reduced
      // by the table value and wrapped into 0..255. For a byte of 0x10 and a table value of 0x20,
      // 16 minus 32 gives -16, which wraps to 240.
      lo = ((offset ^ i) & 0xFF) - in;
      if (lo < 0) lo += 256;
      hi = (((offset ^ i) & 0xFFFF) >>> 8) - in;
      if (hi < 0) hi += 256;
      // Even positions are XORed with lo and odd ones with hi. After each char, its byte is
      // rotated right by three bits within a byte and XORed with the decoded char, so each char
      // depends on those before it; for example, 0x10 rotates to 0x02 before that XOR.
      for (int j = 0; j < c.length; j++) {
        if (j % 2 == 0) {
          c[j] = (char) (c[j] ^ lo);
          lo = ((lo >>> 3 | lo << 5) ^ c[j]) & 0xFF;
        } else {
          c[j] = (char) (c[j] ^ hi);
          hi = ((hi >>> 3 | hi << 5) ^ c[j]) & 0xFF;
        }
      }
      // Interning makes equal decoded strings share one instance.
      decodedStrings[h] = new String(c).intern();
    }
    return decodedStrings[h];
  }

  /**
   * Rethrows any Throwable without declaring or wrapping it: the cast to the type parameter is
   * unchecked and erased, so checked exceptions pass through unchanged. The RuntimeException
   * return type only lets callers write throw sneakyThrow(t); the method never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Encoded strings, filled by the static initializer and read only by decodeString.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings, one slot per index, null until that slot is decoded.
   */
  private static final String[] decodedStrings;

  static {
    // Builds the encoded table. The source text is a run of segments, each preceded by a char
    // holding its length. Each segment's chars are XORed with the seed XOR a mask that cycles
    // through seven values by position.
    String[] obf = new String[10];
    int pos = 0;
    String encoded = "";
    int length = "".length();
    // The first segment's length is given here; each later length is read from the char that
    // follows the previous segment.
    char segmentLength = '>';
    int index = -1;
    // The seed of 77 marks the first block; the check below uses it to tell which block has just
    // ended.
    int seed = 77;
    while (true) {
      index++;
      // index points at the length char before a segment, so it is incremented first to step over
      // that char.
      String segment = encoded.substring(index, index + segmentLength);
      char[] c = segment.toCharArray();
      int x = 0;
      do {
        int mask;
        switch (x % 7) {
          case 0:
            mask = 8;
            break;
          case 1:
            mask = 9;
            break;
          case 2:
            mask = 15;
            break;
          case 3:
            mask = 88;
            break;
          case 4:
            mask = 68;
            break;
          case 5:
            mask = 113;
            break;
          default:
            mask = 112;
            break;
        }
        // Example: at position 3 the mask is 88, so with seed 77 the char is XORed with 77 ^ 88 =
        // 21.
        c[x] = (char) (c[x] ^ (seed ^ mask));
        x++;
      } while (x < c.length);
      // pos counts segments across both blocks, and the table holds 10 of them.
      obf[pos++] = new String(c).intern();
      // After this step, index sits on the next length char or past the end of the block.
      index += segmentLength;
      if (index < length) {
        segmentLength = encoded.charAt(index);
        continue;
      }
      if (seed == 77) {
        // the second block is decoded with another seed
        encoded = "";
        length = "".length();
        segmentLength = '\u001a';
        index = -1;
        seed = 69;
        continue;
      }
      break;
    }
    encodedStrings = obf;
    // The cache starts empty with the same 10 slots as the encoded table.
    decodedStrings = new String[10];
  }
}
