/*
 * Builds a table from nodes to nU entries out of its enclosing ui instance and answers per-node
 * queries from it, handling the node returned by a keyed call on this separately from table
 * lookups. The constructor reads a root node through the enclosing instance, walks that instance's
 * items and puts each entry under the node the entry reports. The query methods (a d state, a
 * string, children, a Boolean check) first compare the requested node with that keyed node and
 * otherwise look it up in the table. n with a handler runs one node's handling, n_11 checks a
 * node's children, and n with a Boolean schedules runStart on the application executor, which
 * starts, finishes or runs work on a ui value read from this. Every member and field access goes
 * through ji: a keyed Method is invoked with an argument array, wrapped exceptions are unwrapped,
 * and anything thrown leaves through rethrow.
 */
package com.intellij.ide.n.s;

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
 * Keeps its label, source, context, descriptor and details exactly as given to the constructor;
 * every field is final, and d and the map are set up during construction.
 */
public class u0 extends uh implements com.intellij.ide.n.P.nt {
  // The fields are read through the keyed field lookups of ji.
  @NlsSafe
  private final String R;
  private final com.intellij.ide.n.b s;
  @NotNull
  private final com.intellij.ide.n.P.R y;
  @NotNull
  private final com.intellij.ide.n.P.n0 i;
  private final com.intellij.ide.n.m l;
  /**
   * Root node, obtained in the constructor through two chained calls that start from the enclosing
   * instance; assigned before the table walk begins.
   */
  private final com.intellij.ide.n.b d;
  /**
   * Map keyed by node, created empty together with the instance.
   */
  private final Map<com.intellij.ide.n.b, nU> P = new HashMap<>();
  /**
   * The enclosing ui instance, assigned in the constructor before the super call.
   */
  final ui this$0;

  u0(ui outer, String label, long key, com.intellij.ide.n.b source, @NotNull com.intellij.ide.n.P.R context,
      @NotNull com.intellij.ide.n.P.@NlsContexts.DetailedDescription n0 descriptor,
      @NlsContexts.DetailedDescription com.intellij.ide.n.m details, String name) {
    // Each sub-key is key XOR a fixed constant; method and field resolution take key itself, and
    // three of the calls below take one of these sub-keys as their only argument.
    long rootOwnerKey = key ^ 0x5bb31313836dL;
    long rootNodeKey = key ^ 0x644c4a6e6b33L;
    long entryNodeKey = key ^ 0x88f8f1d237cL;
    // flow is fetched once per call; everywhere in this class the code tests only whether it is
    // null and never reads its contents.
    int[] flow = uW.u();
    this$0 = outer;
    super(outer, name);
    try {
      R = label;
      this.s = source;
      this.y = context;
      this.i = descriptor;
      this.l = details;
      // The first call runs on outer itself; its result becomes the receiver of the second call,
      // whose result is the root node.
      Object[] ownerArgs = ji.a(rootOwnerKey);
      Method ownerMethod = ji.d(-7972219609420710574L, key);
      Object rootOwner;
      try {
        rootOwner = ownerMethod.invoke(outer, ownerArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException rethrows the exception the invoked method itself
        // threw, so callers see the original failure rather than the reflection wrapper; every
        // reflective call in this class follows the same pattern.
        throw e.getTargetException();
      }
      Object[] rootArgs = ji.a(rootNodeKey);
      Method rootMethod = ji.d(-7972033092059464793L, key);
      com.intellij.ide.n.b root;
      try {
        root = (com.intellij.ide.n.b) rootMethod.invoke(rootOwner, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      d = root;
      // The sequence being walked is read from outer, not from this, so the table reflects the
      // enclosing instance's items as they are at construction time.
      Object items = ji.c(-7965366418539328163L, key).get(outer);
      Object[] iteratorArgs = ji.d();
      Method iteratorMethod = ji.d(-7959294920472431794L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers every item of the owner under its node.
      do {
        Object[] hasNextArgs = ji.d();
        Method hasNextMethod = ji.d(-7956042622151658427L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // An exhausted iterator is the normal way out of the constructor; while flow is non-null
        // the loop condition stays true.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ji.d();
        Method nextMethod = ji.d(-7956140741710160212L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be an nU; any other type fails with ClassCastException, which leaves
        // the constructor through rethrow.
        nU entry = (nU) next;
        // The target of the put is read from this again for every element instead of being kept in
        // a local.
        Object entries = ji.c(-7869197594981847619L, key).get(this);
        Object[] nodeArgs = ji.a(entryNodeKey);
        Method nodeMethod = ji.d(-7964151318971399968L, key);
        Object entryNode;
        try {
          entryNode = nodeMethod.invoke(entry, nodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Arguments go in as node first, entry second, so each entry is stored under the node its
        // own keyed call returned.
        Object[] putArgs = ji.a(entryNode, entry);
        Method putMethod = ji.d(-7961232563324632313L, key);
        try {
          putMethod.invoke(entries, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flow != null);
    } catch (Throwable t) {
      // Checked and unchecked failures alike leave the constructor unchanged through rethrow.
      throw rethrow(t);
    }
  }

  /**
   * Returns the value read from this when it is non-null or when flow is null; otherwise computes
   * it with a reflective call on this, passing the three parts of sourceKey. The parts have the
   * (short, int, short) shape that n_8 takes and reassembles into one long.
   */
  @Override
  public com.intellij.ide.n.b u(long key) {
    try {
      long sourceKey = key ^ 0x6e0724683420L;
      // The split keeps bits 63..48, then 47..16, then 15..0: for sourceKey 0x0001000000020003 the
      // parts are 1, 2 and 3. Shifting left first discards the upper bits before the unsigned
      // right shift brings the wanted ones down.
      int sourceKeyHigh = (int) (sourceKey >>> 48);
      int sourceKeyMiddle = (int) (sourceKey << 16 >>> 32);
      int sourceKeyLow = (int) (sourceKey << 48 >>> 48);
      int[] flow = uW.u();
      com.intellij.ide.n.b root = (com.intellij.ide.n.b) ji.c(-1416172187751876805L, key).get(this);
      if (flow == null || root != null) {
        return root;
      }
      Object[] args = ji.a((short) sourceKeyHigh, sourceKeyMiddle, (short) sourceKeyLow);
      Method method = ji.d(-1415831388136391162L, key);
      try {
        return (com.intellij.ide.n.b) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the value read from this with the caller's key; the only other work is passing
   * failures through rethrow.
   */
  @Override
  @NotNull
  public com.intellij.ide.n.P.R n_5(long key) {
    try {
      return (com.intellij.ide.n.P.R) ji.c(2834489488670927845L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Same pattern as n_5: a keyed field read on this, cast to n0.
   */
  @Override
  @NotNull
  public com.intellij.ide.n.P.n0 n(long key) {
    try {
      return (com.intellij.ide.n.P.n0) ji.c(799962175363775587L, key).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds one long from the three parts before the lookup. keyHigh is sign-extended, but << 48
   * discards the extension; keyMiddle << 32 >>> 16 places the int in bits 47..16; keyLow << 48 >>>
   * 48 masks to 16 bits, so a short of -1 contributes 0xFFFF rather than all ones. Parts 1, 2 and
   * 3 rebuild 0x0001000000020003.
   */
  @Override
  public com.intellij.ide.n.b n_8(short keyHigh, int keyMiddle, short keyLow) {
    try {
      return (com.intellij.ide.n.b) ji.c(-2847471932047706619L,
          (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48).get(this);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Makes a no-argument call on a value read from this, passes its result to a static method
   * (invoked with a null receiver) and returns what that method yields, cast to Collection.
   */
  @Override
  public Collection n_9(long key) {
    try {
      Object entries = ji.c(-5156071030817782010L, key).get(this);
      Object[] itemsArgs = ji.d();
      Method itemsMethod = ji.d(-4927924063725076722L, key);
      Object items;
      try {
        items = itemsMethod.invoke(entries, itemsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = ji.a(items);
      Method copyMethod = ji.d(-4917871971603130803L, key);
      try {
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns a d for node. If node equals the node returned by a keyed call on this, the answer
   * comes from a keyed call on a value read from this; otherwise node is looked up in a table read
   * from this. A lookup miss returns null, while a hit builds a new d from node, an item and a
   * flag obtained through the entry.
   */
  @Override
  public com.intellij.ide.n.d n(long key, com.intellij.ide.n.b node) {
    try {
      long currentKey = key ^ 0x58244d7fdef0L;
      int currentKeyHigh = (int) (currentKey >>> 48);
      int currentKeyMiddle = (int) (currentKey << 16 >>> 32);
      int currentKeyLow = (int) (currentKey << 48 >>> 48);
      long rootStateKey = key ^ 0x717f6ffc1721L;
      long itemKey = key ^ 0x64db64f4aef1L;
      long infoKey = key ^ 0x35e124db0fa7L;
      long flagKey = key ^ 0x163eb2ff1f3bL;
      long createKey = key ^ 0x65f90a35a25dL;
      int[] flow = uW.u();
      Object found = node;
      // The derived keys above are computed on every call, even when flow is null and they go
      // unused.
      if (flow != null) {
        Object[] currentArgs = ji.a((short) currentKeyHigh, currentKeyMiddle, (short) currentKeyLow);
        Method currentMethod = ji.d(471122014789162198L, key);
        com.intellij.ide.n.b current;
        try {
          current = (com.intellij.ide.n.b) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // equals is called on node, so node must be non-null here; current may be null and then
        // simply fails to match.
        if (found.equals(current)) {
          Object owner = ji.c(470252515923144275L, key).get(this);
          Object[] stateArgs = ji.a(rootStateKey);
          Method stateMethod = ji.d(365027193903687966L, key);
          try {
            return (com.intellij.ide.n.d) stateMethod.invoke(owner, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object entries = ji.c(470297091794549233L, key).get(this);
        Object[] lookupArgs = ji.a(node);
        Method lookupMethod = ji.d(389929287628818738L, key);
        try {
          found = lookupMethod.invoke(entries, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      nU entry = (nU) found;
      if (entry != null) {
        Object[] itemArgs = ji.a(itemKey);
        Method itemMethod = ji.d(365717544276098882L, key);
        com.intellij.ide.n.z item;
        try {
          item = (com.intellij.ide.n.z) itemMethod.invoke(entry, itemArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] infoArgs = ji.a(infoKey);
        Method infoMethod = ji.d(369062733541175623L, key);
        Object info;
        try {
          info = infoMethod.invoke(entry, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The flag comes from the info object the entry returned, not from the entry itself.
        Object[] flagArgs = ji.a(flagKey);
        Method flagMethod = ji.d(360580874911105577L, key);
        boolean flag;
        try {
          flag = (Boolean) flagMethod.invoke(info, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The third argument is true on this path, and createKey is the caller's key XOR a
        // constant, so the created value depends on the key the caller supplied.
        return new com.intellij.ide.n.d(node, item, true, createKey, flag);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Answers a Boolean question for node by looking it up in a table read from this and asking the
   * entry through a keyed call. With a non-negative key and non-null flow, a node that has no
   * entry returns false instead of reaching the call.
   */
  @Override
  public boolean n(com.intellij.ide.n.b node, long key) {
    try {
      long checkKey = key ^ 0x70992c21eeb0L;
      int[] flow = uW.u();
      Object entries = ji.c(-1921200266447889887L, key).get(this);
      Object[] lookupArgs = ji.a(node);
      Method lookupMethod = ji.d(-1821393097350714654L, key);
      Object found;
      try {
        found = lookupMethod.invoke(entries, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      nU entry = (nU) found;
      Object result = entry;
      // Only a non-negative key makes the check call; with a negative key, result remains the
      // object the lookup returned.
      if (key >= 0L) {
        if (flow != null && result == null) {
          return false;
        }
        Object[] checkArgs = ji.a(checkKey);
        Method checkMethod = ji.d(-1811154509495883283L, key);
        try {
          result = checkMethod.invoke(entry, checkArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) result;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns the collection for node. The node returned by a keyed call on this is served by a
   * holder read from a value on this; any other node is looked up in a table read from this. With
   * a non-negative key and non-null flow, a missing holder yields the result of a no-argument
   * static call cast to List, and a present holder is asked for its children with childrenKey.
   */
  @Override
  @NotNull
  public Collection n_10(com.intellij.ide.n.b node, long key) {
    try {
      long currentKey = key ^ 0x741b9becb9adL;
      int currentKeyHigh = (int) (currentKey >>> 48);
      int currentKeyMiddle = (int) (currentKey << 16 >>> 32);
      int currentKeyLow = (int) (currentKey << 48 >>> 48);
      long childrenKey = key ^ 0xc6ae216f543L;
      int[] flow = uW.u();
      Object found = node;
      nB holder;
      if (flow != null) {
        Object[] currentArgs = ji.a((short) currentKeyHigh, currentKeyMiddle, (short) currentKeyLow);
        Method currentMethod = ji.d(7049521851580330891L, key);
        com.intellij.ide.n.b current;
        try {
          current = (com.intellij.ide.n.b) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For the matched node the first value is read from this and the holder is then read from
        // that value, not from this.
        if (found.equals(current)) {
          Object owner = ji.c(7051370465516210446L, key).get(this);
          holder = (nB) ji.c(7090655232296321377L, key).get(owner);
        } else {
          Object entries = ji.c(7051502909976174252L, key).get(this);
          Object[] lookupArgs = ji.a(node);
          Method lookupMethod = ji.d(7076389357366570607L, key);
          try {
            found = lookupMethod.invoke(entries, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          holder = (nB) found;
        }
      } else {
        holder = (nB) found;
      }
      Object children = holder;
      Collection collection;
      // The key's sign picks the branch: a negative key returns the holder itself as the
      // collection, a non-negative one calls into it.
      if (key < 0L) {
        collection = (Collection) children;
      } else if (flow != null && children == null) {
        Object[] emptyArgs = ji.d();
        Method emptyMethod = ji.d(7084121395488590975L, key);
        try {
          collection = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] childrenArgs = ji.a(childrenKey);
        Method childrenMethod = ji.d(7096768183328183512L, key);
        try {
          children = childrenMethod.invoke(children, childrenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        collection = (Collection) children;
      }
      return collection;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs handler against node, and on every path that does not throw it returns a d produced by a
   * keyed call on this. Below, owner means the value read from this through the shared ji.c lookup
   * used throughout the method. With a positive key, an nZ handler only triggers a readiness
   * check, a known-node check, a build-time validation and possibly a refresh; any other handler
   * gets a result computed through owner, and a successful result can lead to a record, an apply,
   * an update and a refresh.
   */
  @Override
  public com.intellij.ide.n.d n(long key, com.intellij.ide.n.b node, com.intellij.ide.n.z handler) {
    try {
      // Each derived key is key XOR a constant; currentKey, nodeIdKey and recordKey are also split
      // into short, int and short parts for calls that take that shape.
      long currentKey = key ^ 0x309d78d80d70L;
      int currentKeyHigh = (int) (currentKey >>> 48);
      int currentKeyMiddle = (int) (currentKey << 16 >>> 32);
      int currentKeyLow = (int) (currentKey << 48 >>> 48);
      long readyKey = key ^ 0x13f0986fffe8L;
      long nodeIdKey = key ^ 0x3d903d385f71L;
      int nodeIdKeyHigh = (int) (nodeIdKey >>> 48);
      int nodeIdKeyMiddle = (int) (nodeIdKey << 16 >>> 32);
      int nodeIdKeyLow = (int) (nodeIdKey << 48 >>> 48);
      long validateKey = key ^ 0x6ff36034cf94L;
      long refreshKey = key ^ 0x397629444416L;
      long entryResultKey = key ^ 0x2e6278009b4fL;
      long sourceKey = key ^ 0x14d07e5039f6L;
      long resultKey = key ^ 0x553a00b30618L;
      long successKey = key ^ 0x6d9c1b9d0587L;
      long recordKey = key ^ 0x4bdf83750f6eL;
      int recordKeyHigh = (int) (recordKey >>> 48);
      int recordKeyMiddle = (int) (recordKey << 16 >>> 32);
      int recordKeyLow = (int) (recordKey << 48 >>> 48);
      long applyKey = key ^ 0x23093c57f3c4L;
      long updateKey = key ^ 0x7c23d86c8b2cL;
      long createKey = key ^ 0x68b935a7d380L;
      int[] flow = uW.u();
      Object[] currentArgs = ji.a((short) currentKeyHigh, currentKeyMiddle, (short) currentKeyLow);
      Method currentMethod = ji.d(-3095756073681287338L, key);
      com.intellij.ide.n.b current;
      try {
        current = (com.intellij.ide.n.b) currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // isCurrent is computed once and then reused: it decides where the holder comes from,
      // whether the known-node check is skipped and whether a status can be recorded.
      boolean isCurrent = node.equals(current);
      nB holder;
      if (isCurrent) {
        // owner is read from this and the holder from owner; later steps repeat the same owner
        // lookup rather than reuse a local.
        Object owner = ji.c(-3096571559138886189L, key).get(this);
        holder = (nB) ji.c(-2973970203580484164L, key).get(owner);
      } else {
        Object entries = ji.c(-3096580918425949583L, key).get(this);
        Object[] lookupArgs = ji.a(node);
        Method lookupMethod = ji.d(-2960793334546376014L, key);
        try {
          holder = (nB) lookupMethod.invoke(entries, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Every early exit of this block ends in the final create call below.
      prepare: {
        // With a non-negative key, a node without a holder skips all handling and goes straight to
        // the create call.
        if (key >= 0L && holder == null) {
          break prepare;
        }
        // With a positive key and non-null flow, an nZ handler takes the validation path and never
        // reaches the result step; for any other handler the flag is replaced by whether the
        // holder is an nU. Otherwise the flag keeps this instanceof result.
        boolean useEntry = handler instanceof nZ;
        if (key > 0L && flow != null) {
          if (useEntry) {
            Object readyOwner = ji.c(-3096571559138886189L, key).get(this);
            Object[] readyArgs = ji.a(readyKey);
            Method readyMethod = ji.d(-2974054910700229686L, key);
            boolean ready;
            try {
              ready = (Boolean) readyMethod.invoke(readyOwner, readyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An owner that reports not ready ends handling with no validation and no refresh.
            if (!ready) {
              break prepare;
            }
            // The current node skips this check; any other node must have its id, obtained with
            // the split nodeIdKey, accepted by owner.
            if (!isCurrent) {
              Object knownOwner = ji.c(-3096571559138886189L, key).get(this);
              Object[] idArgs = ji.a((short) nodeIdKeyHigh, nodeIdKeyMiddle, (short) nodeIdKeyLow);
              Method idMethod = ji.d(-2973262784571980679L, key);
              Object id;
              try {
                id = idMethod.invoke(node, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] knownArgs = ji.a(id);
              Method knownMethod = ji.d(-2972940526299093045L, key);
              boolean known;
              try {
                known = (Boolean) knownMethod.invoke(knownOwner, knownArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!known) {
                break prepare;
              }
            }
            Object validateOwner = ji.c(-3096571559138886189L, key).get(this);
            // The date is the application's build time from ApplicationInfoImpl's shadow instance,
            // converted from its Calendar through an Instant to epoch milliseconds. A refresh
            // follows only when owner accepts the holder together with that date.
            Object[] validateArgs = ji.a(validateKey, holder,
                new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()));
            Method validateMethod = ji.d(-2980153770911376080L, key);
            boolean valid;
            try {
              valid = (Boolean) validateMethod.invoke(validateOwner, validateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (valid) {
              Object refreshOwner = ji.c(-3096571559138886189L, key).get(this);
              Object[] refreshArgs = ji.a(refreshKey);
              Method refreshMethod = ji.d(-2990310740626868253L, key);
              try {
                refreshMethod.invoke(refreshOwner, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Whatever the validation outcome, an nZ handler on this path leaves here, so no
            // result is computed for it.
            break prepare;
          }
          useEntry = holder instanceof nU;
        }
        uo result;
        // An nU holder is passed whole to owner with entryResultKey, the handler and a trailing
        // null; any other holder first yields a source value, which goes to owner with the handler
        // and resultKey. The two calls take their arguments in different orders.
        if (useEntry) {
          Object entryOwner = ji.c(-3096571559138886189L, key).get(this);
          Object[] entryArgs = ji.a((nU) holder, entryResultKey, handler, null);
          Method entryMethod = ji.d(-2989838895101675395L, key);
          try {
            result = (uo) entryMethod.invoke(entryOwner, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object resultOwner = ji.c(-3096571559138886189L, key).get(this);
          Object[] sourceArgs = ji.a(sourceKey);
          Method sourceMethod = ji.d(-2983293393417543470L, key);
          Object resultSource;
          try {
            resultSource = sourceMethod.invoke(holder, sourceArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = ji.a(resultSource, handler, resultKey);
          Method resultMethod = ji.d(-2981330535356833998L, key);
          try {
            result = (uo) resultMethod.invoke(resultOwner, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] successArgs = ji.a(successKey);
        Method successMethod = ji.d(-2973220073060833704L, key);
        boolean succeeded;
        try {
          succeeded = (Boolean) successMethod.invoke(result, successArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A result that reports failure skips status handling and the refresh at the end of this
        // block.
        if (succeeded) {
          Object[] statusArgs = ji.d();
          Method statusMethod = ji.d(-2973299380078765655L, key);
          com.intellij.n.u.P status;
          try {
            status = (com.intellij.n.u.P) statusMethod.invoke(handler, statusArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With a non-positive key the status is read from the handler but nothing further
          // happens before the create call.
          if (key <= 0L) {
            break prepare;
          }
          if (flow != null) {
            // A record is written only when all three hold: node is the current node, result is
            // the very object held in a static value (reference equality, not equals), and the
            // handler gave a non-null status. The record carries the node id, the split recordKey,
            // the status and the current time.
            if (isCurrent && result == (uo) ji.c(-2978070206547181076L, key).get(null) && status != null) {
              Object recordOwner = ji.c(-3096571559138886189L, key).get(this);
              Object history = ji.c(-2975439836173879772L, key).get(recordOwner);
              Object[] idArgs = ji.a((short) nodeIdKeyHigh, nodeIdKeyMiddle, (short) nodeIdKeyLow);
              Method idMethod = ji.d(-2973262784571980679L, key);
              Object id;
              try {
                id = idMethod.invoke(node, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] recordArgs = ji.a(id, (short) recordKeyHigh, recordKeyMiddle, status, new Date(),
                  (short) recordKeyLow);
              Method recordMethod = ji.d(-2979099141480468660L, key);
              try {
                recordMethod.invoke(history, recordArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // With a positive key and non-null flow, every successful result is applied to the
            // holder and followed by an owner update, whether or not a record was written; both
            // calls pass true.
            Object[] applyArgs = ji.a(handler, applyKey, true);
            Method applyMethod = ji.d(-2981252629189652691L, key);
            try {
              applyMethod.invoke(holder, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object updateOwner = ji.c(-3096571559138886189L, key).get(this);
            Object[] updateArgs = ji.a(updateKey, true, null);
            Method updateMethod = ji.d(-2976201753409794996L, key);
            try {
              updateMethod.invoke(updateOwner, updateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // This refresh follows every success with a positive key, including when flow is null.
          Object refreshOwner = ji.c(-3096571559138886189L, key).get(this);
          Object[] refreshArgs = ji.a(refreshKey);
          Method refreshMethod = ji.d(-2990310740626868253L, key);
          try {
            refreshMethod.invoke(refreshOwner, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // The returned d is built by a keyed call on this from createKey and node; result and status
      // do not go into it.
      Object[] createArgs = ji.a(createKey, node);
      Method createMethod = ji.d(-3096174235070663581L, key);
      try {
        return (com.intellij.ide.n.d) createMethod.invoke(this, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resolves a string for node. The node returned by a keyed call on this gets a string read from
   * this; any other node is looked up in a table, and an existing entry supplies the string
   * through its info object. When that gives null and flow is non-null, a keyed call on node
   * itself with the split fallbackKey provides the result.
   */
  @Override
  public String n(com.intellij.ide.n.b node) {
    try {
      // The base key is fixed here, so the derived keys and lookups in this method take no caller
      // input.
      long key = 112773472960887L;
      long currentKey = key ^ 0x67902fbd1b36L;
      int currentKeyHigh = (int) (currentKey >>> 48);
      int currentKeyMiddle = (int) (currentKey << 16 >>> 32);
      int currentKeyLow = (int) (currentKey << 48 >>> 48);
      long infoKey = key ^ 0xa554619ca61L;
      long nameKey = key ^ 0x6002f4ec237eL;
      long fallbackKey = key ^ 0x14c8354d8b06L;
      int fallbackKeyHigh = (int) (fallbackKey >>> 48);
      int fallbackKeyMiddle = (int) (fallbackKey << 16 >>> 32);
      int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
      int[] flow = uW.u();
      String name = null;
      Object found = node;
      resolve: {
        if (flow != null) {
          Object[] currentArgs = ji.a((short) currentKeyHigh, currentKeyMiddle, (short) currentKeyLow);
          Method currentMethod = ji.d(-4372998203522608880L, key);
          com.intellij.ide.n.b current;
          try {
            current = (com.intellij.ide.n.b) currentMethod.invoke(this, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // equals is called on node, so node must be non-null when flow is non-null.
          if (found.equals(current)) {
            name = (String) ji.c(-4373508030514841873L, key).get(this);
            break resolve;
          }
          Object entries = ji.c(-4377240439861609417L, key).get(this);
          Object[] lookupArgs = ji.a(node);
          Method lookupMethod = ji.d(-4562303466287805196L, key);
          try {
            found = lookupMethod.invoke(entries, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        nU entry = (nU) found;
        // A missing entry leaves name null, which sends control to the fallback below.
        if (flow != null && entry == null) {
          break resolve;
        }
        Object[] infoArgs = ji.a(infoKey);
        Method infoMethod = ji.d(-4550584861562456959L, key);
        Object info;
        try {
          info = infoMethod.invoke(entry, infoArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = ji.a(nameKey);
        Method nameMethod = ji.d(-4557002054340693215L, key);
        try {
          name = (String) nameMethod.invoke(info, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null name, whether it came from the matched node or from an entry's info, also falls
      // back to the call on node.
      if (flow == null || name != null) {
        return name;
      }
      Object[] fallbackArgs = ji.a((short) fallbackKeyHigh, fallbackKeyMiddle, (short) fallbackKeyLow);
      Method fallbackMethod = ji.d(-4543394281150257490L, key);
      try {
        return (String) fallbackMethod.invoke(node, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Processes node's children in two passes over the collection returned by a keyed call on this
   * with node and childrenKey. With a positive key and non-null flow, the first pass resets each
   * child with the split resetKey and ignores a failed reset. The second pass, over a fresh
   * iterator, prepares each child, reads its status, skips children without one and checks the
   * rest; the first child whose check is false goes to a keyed call on this with key, node and
   * child, which ends the work.
   */
  @Override
  public void n_11(long key, com.intellij.ide.n.b node) {
    try {
      long childrenKey = key ^ 0x34259ea3c5cbL;
      long resetKey = key ^ 0x51b63dc18c32L;
      int resetKeyHigh = (int) (resetKey >>> 48);
      int resetKeyMiddle = (int) (resetKey << 16 >>> 32);
      int resetKeyLow = (int) (resetKey << 48 >>> 48);
      long prepareKey = key ^ 0x24e18b72d335L;
      long checkKey = key ^ 0x3ce2560af7dbL;
      long handleKey = key ^ 0x70a37d977116L;
      long releaseKey = key ^ 0x49d554d33500L;
      int[] flow = uW.u();
      // The labelled block separates the normal end, which falls through to the release below,
      // from the catch block, which releases and then rethrows.
      work: {
        try {
          Object[] childrenArgs = ji.a(node, childrenKey);
          Method childrenMethod = ji.d(-6620478861462941895L, key);
          Collection children;
          try {
            children = (Collection) childrenMethod.invoke(this, childrenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ji.d();
          Method iteratorMethod = ji.d(-6366646996203949235L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          while (true) {
            Object[] hasNextArgs = ji.d();
            Method hasNextMethod = ji.d(-6391654926617460065L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // exhausted marks the end of the first pass; current holds a child during that pass
            // and, after the restart, the new iterator.
            Object current = null;
            boolean exhausted;
            if (hasNext) {
              Object[] nextArgs = ji.d();
              Method nextMethod = ji.d(-6391682162021275530L, key);
              try {
                current = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              exhausted = false;
            } else {
              exhausted = true;
            }
            while (true) {
              Object pending = null;
              boolean checking;
              firstPass: {
                if (!exhausted) {
                  com.intellij.ide.n.z element = (com.intellij.ide.n.z) current;
                  attempt: {
                    try {
                      Object[] resetArgs = ji.a((short) resetKeyHigh, resetKeyMiddle, (short) resetKeyLow);
                      Method resetMethod = ji.d(-6345164095622268086L, key);
                      try {
                        resetMethod.invoke(element, resetArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable e) {
                      // A failure on a single child does not stop the pass.
                      break attempt;
                    }
                    // With a positive key and non-null flow, control leaves the attempt block and
                    // reaches the checks below, which move on to the next child.
                    pending = flow;
                    if (key <= 0L) {
                      checking = true;
                      break firstPass;
                    }
                    if (pending == null) {
                      checking = false;
                      break firstPass;
                    }
                  }
                  // A failed reset lands here too, so the pass carries on with the next child.
                  if (flow == null) {
                    exhausted = true;
                    continue;
                  }
                  // Breaking out of the inner loop returns to the outer loop, which fetches the
                  // next child.
                  break;
                }
                // First pass done: start the second pass with a fresh iterator.
                Object[] restartArgs = ji.d();
                Method restartMethod = ji.d(-6366646996203949235L, key);
                try {
                  current = (Iterator) restartMethod.invoke(children, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (key <= 0L) {
                  exhausted = false;
                  continue;
                }
                // From here on the second pass uses the fresh iterator, and the first one is no
                // longer read.
                iterator = current;
                checking = false;
              }
              // Second pass: handles the first child whose status check fails.
              while (true) {
                if (checking) {
                  // pending holds the Boolean from the call at the bottom of this loop; true takes
                  // the next child, false ends the second pass.
                  if ((Boolean) pending) {
                    Object[] itemArgs = ji.d();
                    Method itemMethod = ji.d(-6391682162021275530L, key);
                    Object item;
                    try {
                      item = itemMethod.invoke(iterator, itemArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.n.z child = (com.intellij.ide.n.z) item;
                    Object[] prepareArgs = ji.a(prepareKey);
                    Method prepareMethod = ji.d(-6361454204021432758L, key);
                    try {
                      prepareMethod.invoke(child, prepareArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] statusArgs = ji.d();
                    Method statusMethod = ji.d(-6365055955682236225L, key);
                    com.intellij.n.u.P status;
                    try {
                      status = (com.intellij.n.u.P) statusMethod.invoke(child, statusArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flow == null) {
                      return;
                    }
                    Object state = status;
                    // With a positive key a child without a status is skipped; otherwise the
                    // status is asked with checkKey, and that Boolean decides.
                    if (key > 0L) {
                      if (state == null) {
                        checking = false;
                        continue;
                      }
                      Object[] checkArgs = ji.a(checkKey);
                      Method checkMethod = ji.d(-6370341745354779941L, key);
                      try {
                        state = checkMethod.invoke(status, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    // The first failing child is handled and, with a positive key, ends the second
                    // pass, so later children are not checked.
                    if (!(Boolean) state) {
                      Object[] handleArgs = ji.a(handleKey, node, child);
                      Method handleMethod = ji.d(-6620547115069931569L, key);
                      try {
                        handleMethod.invoke(this, handleArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (key > 0L) {
                        break;
                      }
                      return;
                    }
                    checking = false;
                    continue;
                  }
                  break;
                }
                // Fetches the next Boolean into pending and switches to checking mode, so each
                // round trip through this loop handles one child.
                Object[] moreArgs = ji.d();
                Method moreMethod = ji.d(-6391654926617460065L, key);
                try {
                  pending = moreMethod.invoke(iterator, moreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checking = true;
              }
              break work;
            }
          }
        } catch (Throwable e) {
          // On any exception, the value read from this gets the release call before the exception
          // is rethrown.
          Object lock = ji.c(-6624596926121276219L, key).get(this);
          Object[] releaseArgs = ji.a(releaseKey);
          Method releaseMethod = ji.d(-6370842384675043595L, key);
          try {
            releaseMethod.invoke(lock, releaseArgs);
          } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
          }
          throw e;
        }
      }
      // Normal end of the work: the same release call the catch block makes.
      Object lock = ji.c(-6624596926121276219L, key).get(this);
      Object[] releaseArgs = ji.a(releaseKey);
      Method releaseMethod = ji.d(-6370842384675043595L, key);
      try {
        releaseMethod.invoke(lock, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Does nothing when flow is null. On an initial start it completes StartupUtil.isInitialStart
   * with false if it is not yet completed, then passes a Runnable that calls runStart(initial) to
   * a keyed method of the application executor service, so runStart runs however that method runs
   * it.
   */
  @Override
  public void n(boolean initial, long key) {
    try {
      int[] flow = uW.u();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (flow == null) {
        return;
      }
      // The isCompleted test leaves a deferred that is already completed untouched.
      if (initial && (key <= 0L || isInitialStart != null) && !isInitialStart.isCompleted()) {
        isInitialStart.complete(false);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures only initial; the executor call is resolved through ji like every
      // other member call in this class.
      Object[] args = ji.a((Runnable) () -> runStart(initial));
      Method method = ji.d(-7917083612613040048L, key);
      try {
        method.invoke(appExecutorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Starts a state obtained from a ui value read from this, then either finishes at once or runs
   * filtered work on that value. An initial start finishes immediately. Otherwise the current d's
   * status decides: a missing status, one isTemporary rejects, or an active one the registry does
   * not match leads to finish; an accepted status that is inactive or matched leads to the run,
   * which is always followed by a release call, before any failure is rethrown.
   */
  private void runStart(boolean initial) {
    try {
      long key = 35601129243815L;
      long stateKey = key ^ 0x6c5408b9aaa2L;
      long startKey = key ^ 0x1be1b679f08L;
      long finishKey = key ^ 0x332233ca861aL;
      long currentKey = key ^ 0x83b1b5c9737L;
      long statusKey = key ^ 0x20c7829de8d0L;
      long activeKey = key ^ 0x5dbc6a9ad55bL;
      long nodeKey = key ^ 0x37c442217f69L;
      long nodeIdKey = key ^ 0x2c6d7c3f0ce7L;
      int nodeIdKeyHigh = (int) (nodeIdKey >>> 48);
      int nodeIdKeyMiddle = (int) (nodeIdKey << 16 >>> 32);
      int nodeIdKeyLow = (int) (nodeIdKey << 48 >>> 48);
      long matchKey = key ^ 0x1d18b852f28dL;
      long filterKey = key ^ 0x6dde996bd8baL;
      long runKey = key ^ 0x55a0db0fa49eL;
      long failKey = key ^ 0x89d2a1cfc12L;
      long releaseKey = key ^ 0x669d3d466257L;
      int[] flow = uW.u();
      // owner, target and every other value named *Owner here come from this same ji.c lookup on
      // this, the value later cast to ui.
      Object owner = ji.c(-8750259401065648571L, key).get(this);
      Object[] stateArgs = ji.a(stateKey);
      Method stateMethod = ji.d(-8855565025782141331L, key);
      Object state;
      try {
        state = stateMethod.invoke(owner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] startArgs = ji.a(startKey);
      Method startMethod = ji.d(-8855499822473960340L, key);
      try {
        startMethod.invoke(state, startArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flow != null && initial) {
        Object finishOwner = ji.c(-8750259401065648571L, key).get(this);
        Object[] finishArgs = ji.a(finishKey);
        Method finishMethod = ji.d(-8846498049049312314L, key);
        try {
          finishMethod.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      // The predicate is used twice: once to test the current status below and once as the filter
      // handed to the run.
      Predicate predicate = (Predicate<com.intellij.n.u.P>) u0::isTemporary;
      Object currentOwner = ji.c(-8750259401065648571L, key).get(this);
      Object[] currentArgs = ji.a(currentKey);
      Method currentMethod = ji.d(-8861202763793815288L, key);
      com.intellij.ide.n.d current;
      try {
        current = (com.intellij.ide.n.d) currentMethod.invoke(currentOwner, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ji.a(statusKey);
      Method statusMethod = ji.d(-8860606064952918173L, key);
      com.intellij.n.u.P status;
      try {
        status = (com.intellij.n.u.P) statusMethod.invoke(current, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Breaking out of this block skips finish and goes on to the run; reaching its end calls
      // finish and returns. A null flow breaks at once.
      check: {
        if (flow == null) {
          break check;
        }
        if (status != null) {
          Object[] testArgs = ji.a(status);
          Method testMethod = ji.d(-8854476580330275001L, key);
          boolean accepted;
          try {
            accepted = (Boolean) testMethod.invoke(predicate, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (accepted) {
            Object[] activeArgs = ji.a(activeKey);
            Method activeMethod = ji.d(-8856435658636824485L, key);
            boolean active;
            try {
              active = (Boolean) activeMethod.invoke(status, activeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // An accepted status that is inactive goes on to the run without consulting the
            // registry.
            if (!active) {
              break check;
            }
            Object matchOwner = ji.c(-8750259401065648571L, key).get(this);
            Object registry = ji.c(-8853218395600427598L, key).get(matchOwner);
            Object[] nodeArgs = ji.a(nodeKey);
            Method nodeMethod = ji.d(-8860843622838439939L, key);
            Object currentNode;
            try {
              currentNode = nodeMethod.invoke(current, nodeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] idArgs = ji.a((short) nodeIdKeyHigh, nodeIdKeyMiddle, (short) nodeIdKeyLow);
            Method idMethod = ji.d(-8851041402013509649L, key);
            Object id;
            try {
              id = idMethod.invoke(currentNode, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The registry, read from owner, is asked about the current node's id together with
            // its status.
            Object[] matchArgs = ji.a(id, status, matchKey);
            Method matchMethod = ji.d(-8854421488612318253L, key);
            boolean matched;
            try {
              matched = (Boolean) matchMethod.invoke(registry, matchArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matched) {
              break check;
            }
          }
        }
        Object finishOwner = ji.c(-8750259401065648571L, key).get(this);
        Object[] finishArgs = ji.a(finishKey);
        Method finishMethod = ji.d(-8846498049049312314L, key);
        try {
          finishMethod.invoke(finishOwner, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      ui target;
      u0 source;
      // target and source are set inside the try so the release after this block can use them; the
      // normal path and a null flow both reach that release through break release.
      release: {
        Throwable failure;
        failed: {
          boolean done;
          try {
            target = (ui) ji.c(-8750259401065648571L, key).get(this);
            source = this;
            if (flow == null) {
              break release;
            }
            Object filterOwner = ji.c(-8750259401065648571L, key).get(source);
            // The filter receives false and the predicate, and its result becomes the argument of
            // the run call on target.
            Object[] filterArgs = ji.a(filterKey, false, predicate);
            Method filterMethod = ji.d(-8852817121875714086L, key);
            Object filtered;
            try {
              filtered = filterMethod.invoke(filterOwner, filterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] runArgs = ji.a(runKey, filtered);
            Method runMethod = ji.d(-8861015456049358058L, key);
            Object run;
            try {
              run = runMethod.invoke(target, runArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] doneArgs = ji.d();
            Method doneMethod = ji.d(-8832751087745373317L, key);
            try {
              done = (Boolean) doneMethod.invoke(run, doneArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          try {
            // A run that reports not done triggers the fail call; the release still follows.
            if (!done) {
              Object failOwner = ji.c(-8750259401065648571L, key).get(this);
              Object[] failArgs = ji.a(failKey);
              Method failMethod = ji.d(-8833236629900827333L, key);
              try {
                failMethod.invoke(failOwner, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          target = (ui) ji.c(-8750259401065648571L, key).get(this);
          source = this;
          break release;
        }
        // Failure path: owner is read again, the release call is made with a value read from this,
        // and only then is the original failure rethrown.
        Object releaseOwner = ji.c(-8750259401065648571L, key).get(this);
        Object[] releaseArgs = ji.a(releaseKey, ji.c(-8746410433158904995L, key).get(this));
        Method releaseMethod = ji.d(-8849039392562290608L, key);
        try {
          releaseMethod.invoke(releaseOwner, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      // Normal path: release on target with the value read from source, which is this.
      Object[] releaseArgs = ji.a(releaseKey, ji.c(-8746410433158904995L, key).get(source));
      Method releaseMethod = ji.d(-8849039392562290608L, key);
      try {
        releaseMethod.invoke(target, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Predicate used by runStart. A status that is not a Pi is accepted, and that includes null; a
   * Pi is accepted only when its keyed check with checkKey returns true. When flow is null the
   * answer is the instanceof result itself.
   */
  private static boolean isTemporary(com.intellij.n.u.P status) {
    try {
      long key = 17695970858746L;
      long checkKey = key ^ 0x6e92992888a2L;
      int[] flow = uW.u();
      boolean typed = status instanceof Pi;
      if (flow == null) {
        return typed;
      }
      if (!typed) {
        return true;
      }
      Pi candidate = (Pi) status;
      Object[] args = ji.a(checkKey);
      Method method = ji.d(-7534539721266234570L, key);
      try {
        return (Boolean) method.invoke(candidate, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Throws any Throwable without the compiler requiring it to be declared: T is inferred as
   * RuntimeException at each call site and the unchecked cast is erased, so the original object,
   * checked or not, is thrown as is. The RuntimeException return type lets callers write throw
   * rethrow(t), which tells the compiler that path ends; the method never returns normally.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
