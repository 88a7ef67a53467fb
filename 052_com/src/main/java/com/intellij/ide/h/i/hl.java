/*
 * Wraps the nodes of an outer B7 instance and answers per-item queries on them. The constructor
 * resolves a root item and fills an item-keyed cache from the outer instance; the query methods
 * then send the root item to the outer tree and every other item through that cache. Calls to
 * other objects fetch a Method or field accessor from nh with a constant and a per-call key,
 * invoke it, and unwrap any InvocationTargetException so the target's own throwable propagates
 * through rethrow$. Keys arrive either as a long or as an int, short and int packed into one long,
 * and further keys are derived from that by XOR. Record updates run in h(int, V, R, short, int),
 * removal of failing records in h(V, long), and h(long, boolean) hands B(boolean) to the
 * application executor.
 */
package com.intellij.ide.h.i;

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

// Members of other classes are reached through nh, which resolves fields and methods from an id and a key.
public class hl extends hk implements com.intellij.ide.h.B.hr {
  /**
   * Identifier passed to the constructor as id and not reassigned afterwards.
   */
  @NlsSafe
  private final String b;
  /**
   * Item passed to the constructor as nodeItem.
   */
  private final com.intellij.ide.h.V d;
  /**
   * Required: when it is null the constructor calls B(0), which throws before any field is
   * assigned.
   */
  @NotNull
  private final com.intellij.ide.h.B.g e;
  /**
   * Required as well: a null value stops the constructor through B(1).
   */
  @NotNull
  private final com.intellij.ide.h.B.hf P;
  /**
   * Optional constructor value; unlike e and P it is not checked for null.
   */
  private final com.intellij.ide.h.N i;
  /**
   * Root item, resolved once in the constructor by a call on the outer instance followed by a call
   * on the object that call returns.
   */
  private final com.intellij.ide.h.V q;
  /**
   * Map from items to tree nodes; each instance starts with an empty one.
   */
  private final Map<com.intellij.ide.h.V, hF> A = new HashMap<>();
  /**
   * Outer instance: the constructor passes it to super, reads the root item from it and iterates
   * its nodes.
   */
  final B7 this$0;
  /**
   * Encoded strings unpacked by the static initializer; b(int, int, int) picks an entry by index.
   */
  private static final String[] f;
  /**
   * Holds one slot per decoded string; a slot stays null until b first asks for it.
   */
  private static final String[] g;

  // Unpacks the two blocks of encoded strings into f; g caches the decoded results of b(int, int, int).
  static {
    // Room for ten entries across both blocks; each decoded chunk takes the next slot.
    String[] decoded = new String[10];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk. Every later length is read from the character that follows the
    // previous chunk, so the chunks are length-prefixed.
    char chunkLength = '>';
    // Starts at -1 because the loop increments before reading, which also steps over each length
    // character.
    int pos = -1;
    int seed = 24;
    boolean secondBlock = false;
    while (true) {
      pos++;
      String chunk = packed.substring(pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles over seven positions, and each character is XORed with seed ^ mask. The
        // last two positions use the same mask.
        switch (index % 7) {
          case 0:
            mask = 33;
            break;
          case 1:
            mask = 81;
            break;
          case 2:
            mask = 8;
            break;
          case 3:
            mask = 60;
            break;
          case 4:
            mask = 66;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 109;
            break;
        }
        chars[index] = (char) (chars[index] ^ (seed ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal decoded strings share one instance.
      decoded[count++] = new String(chars).intern();
      // More chunks remain in this block while the advanced position is still inside it.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // After the second block the loop ends. After the first, the state is reset for the second
      // block, with its own seed and its own first length.
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u001a';
      pos = -1;
      seed = 28;
      secondBlock = true;
    }
    f = decoded;
    // Starts empty; b fills a slot the first time its index is requested.
    g = new String[10];
  }

  /**
   * Checks the two required arguments, stores the arguments, resolves the root item and then
   * indexes the outer tree's nodes. obfParam0, obfParam1 and obfParam3 form the call key, and
   * ctxId serves both as the super argument and as the outer instance.
   */
  hl(
    int obfParam0,
    B7 ctxId,
    @NotNull String id,
    @NotNull com.intellij.ide.h.V nodeItem,
    short obfParam1,
    @NotNull com.intellij.ide.h.B.@NlsContexts.DetailedDescription g obfParam2,
    int obfParam3,
    com.intellij.ide.h.B.hf storedObject1,
    @NlsContexts.DetailedDescription com.intellij.ide.h.N storedObject2,
    String displayName
  ) {
    super(ctxId, displayName);
    // Packs three parts into one 48-bit key. The int supplies the bits from 32 up; the short and
    // the last int add only their low 16 bits, at bits 16–31 and 0–15. For example 1, 2 and 3 give
    // 0x100020003, and a short of -1 still adds only 0xFFFF0000.
    long key = (long) obfParam0 << 32 | (long) obfParam1 << 48 >>> 32 | (long) obfParam3 << 48 >>> 48;
    // Derived keys for the nested calls. Some of them are split back into three parts so the
    // callee receives them in the packed form.
    long rootKey = key ^ 0x455b1f4f243dL;
    // Splitting reverses the packing: bits 32 and up, bits 16–31, and bits 0–15.
    int rootHigh = (int) (rootKey >>> 32);
    int rootMid = (int) (rootKey << 32 >>> 48);
    int rootLow = (int) (rootKey << 48 >>> 48);
    long rootItemKey = key ^ 0x675c53d7b634L;
    long nodeItemKey = key ^ 0x4f142658e2f5L;
    // Whether this table is null decides branches throughout the class. Here it only decides
    // whether the indexing loop below repeats.
    String[] table = B_.B();
    // The checks come before any assignment, so a null argument leaves every field unset.
    if (obfParam2 == null) {
      B(0);
    }
    if (storedObject1 == null) {
      B(1);
    }
    this$0 = ctxId;
    this.b = id;
    this.d = nodeItem;
    this.e = obfParam2;
    this.P = storedObject1;
    this.i = storedObject2;
    try {
      // The outer instance yields a holder, and a method on that holder gives the root item kept
      // in q.
      Object[] rootArgs = nh.a(rootHigh, (short) rootMid, rootLow);
      Method rootMethod = nh.d(1702890595284405488L, key);
      Object rootHolder;
      try {
        // The target's throwable is rethrown unwrapped, so callers see the original exception and
        // not InvocationTargetException. Every reflective method call in this class follows the
        // same pattern.
        rootHolder = rootMethod.invoke(ctxId, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rootItemArgs = nh.a(rootItemKey);
      Method rootItemMethod = nh.d(1702501398969083417L, key);
      com.intellij.ide.h.V rootItem;
      try {
        rootItem = (com.intellij.ide.h.V) rootItemMethod.invoke(rootHolder, rootItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      q = rootItem;

      // Fill the node cache from the nodes of the outer tree
      Object nodes = nh.c(1695737554657113410L, key).get(ctxId);
      Object[] iteratorArgs = nh.d();
      Method iteratorMethod = nh.d(1691033890121653255L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(nodes, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The loop leaves through the return once the iterator is exhausted. With no nodes, the
      // constructor finishes right after storing q.
      do {
        Object[] hasNextArgs = nh.d();
        Method hasNextMethod = nh.d(1687568607102044886L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = nh.d();
        Method nextMethod = nh.d(1687476476161664805L, key);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        hF treeNode = (hF) next;
        // Each node is added under the value its own method returns for nodeItemKey. The cache
        // object is fetched from this again on every pass.
        Object cache = nh.c(1456658450310930487L, key).get(this);
        Object[] cacheKeyArgs = nh.a(nodeItemKey);
        Method cacheKeyMethod = nh.d(1694682009408483785L, key);
        Object cacheKey;
        try {
          cacheKey = cacheKeyMethod.invoke(treeNode, cacheKeyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = nh.a(cacheKey, treeNode);
        Method putMethod = nh.d(1691437332976887813L, key);
        try {
          putMethod.invoke(cache, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (table == null);
    } catch (Throwable undeclared) {
      // Checked exceptions pass through rethrow$ unchanged, so the constructor needs no throws
      // clause.
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns a stored item and falls back to a call on this, with a key derived from version, when
   * the stored value is null. With a non-null table the stored value is returned as it is, even if
   * it is null.
   */
  @Override
  public com.intellij.ide.h.V h_4(long version) {
    try {
      long fallbackKey = version ^ 0x68491ee2c02eL;
      String[] table = B_.B();
      com.intellij.ide.h.V cached = (com.intellij.ide.h.V) nh.c(-7456349997568312188L, version).get(this);
      if (table != null) {
        return cached;
      }
      if (cached != null) {
        return cached;
      }
      Object[] args = nh.a(fallbackKey);
      Method method = nh.d(-7456698488357190082L, version);
      try {
        return (com.intellij.ide.h.V) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Returns a stored value that the annotation promises is non-null. When it is null, a static
   * method is invoked with the code 2. The null is returned only if that call comes back normally.
   */
  @Override
  @NotNull
  public com.intellij.ide.h.B.g h_5(int descriptor1p1, short descriptor1p2, int descriptor1p3) {
    try {
      long key = (long) descriptor1p1 << 32 | (long) descriptor1p2 << 48 >>> 32 | (long) descriptor1p3 << 48 >>> 48;
      com.intellij.ide.h.B.g result = (com.intellij.ide.h.B.g) nh.c(4087781031474788356L, key).get(this);
      if (result == null) {
        Object[] args = nh.a(2);
        Method method = nh.d(4088117677145484445L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Same shape as h_5 but with the code 3. The null check is skipped when n is negative, so a
   * negative n can return null.
   */
  @Override
  @NotNull
  public com.intellij.ide.h.B.hf h(long n) {
    try {
      com.intellij.ide.h.B.hf result = (com.intellij.ide.h.B.hf) nh.c(-2000966092066361893L, n).get(this);
      if (n >= 0L && result == null) {
        Object[] args = nh.a(3);
        Method method = nh.d(-2001376478083960801L, n);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Plain read of a stored item through the accessor for n, with no fallback and no null check.
   */
  @Override
  public com.intellij.ide.h.V B(long n) {
    try {
      return (com.intellij.ide.h.V) nh.c(6388413654880500270L, n).get(this);
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Fetches a stored object, calls a no-argument method on it, and passes that result to a static
   * method whose return value is handed back. Nothing is cached, so every call repeats both steps.
   */
  @Override
  public Collection h_9(long n) {
    try {
      Object source = nh.c(-3060170590039940728L, n).get(this);
      Object[] valuesArgs = nh.d();
      Method valuesMethod = nh.d(-2997523816015479447L, n);
      Object values;
      try {
        values = valuesMethod.invoke(source, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args = nh.a(values);
      Method method = nh.d(-3010316109271075513L, n);
      try {
        return (Collection) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Describes finalTarget as a d. The root item is answered by the outer tree and any other item
   * by its cached node. Returns null when the item has no cached node. finalTarget must not be
   * null, because equals is called on it.
   */
  @Override
  public com.intellij.ide.h.d h(int descriptor1p1, short descriptor1p2, com.intellij.ide.h.V finalTarget, int descriptor1p3) {
    try {
      long key = (long) descriptor1p1 << 32 | (long) descriptor1p2 << 48 >>> 32 | (long) descriptor1p3 << 48 >>> 48;
      long rootKey = key ^ 0x5317106c119L;
      long rootInfoKey = key ^ 0x4ee67b2ea9b6L;
      int rootInfoHigh = (int) (rootInfoKey >>> 32);
      int rootInfoMid = (int) (rootInfoKey << 32 >>> 48);
      int rootInfoLow = (int) (rootInfoKey << 48 >>> 48);
      long recordKey = key ^ 0xbd9d121575fL;
      long stateKey = key ^ 0x67ff03bdd9bdL;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long flagKey = key ^ 0x6085fb359874L;
      long resultKey = key ^ 0xb0933beb32aL;
      String[] table = B_.B();
      // With a non-null table the lookup is skipped and finalTarget itself is used as the node.
      Object candidate = finalTarget;
      if (table == null) {
        Object[] rootArgs = nh.a(rootKey);
        Method rootMethod = nh.d(-7371529185553873143L, key);
        com.intellij.ide.h.V root;
        try {
          root = (com.intellij.ide.h.V) rootMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The root has no cache entry of its own, so the tree's method answers for it and receives
        // the split state key.
        if (finalTarget.equals(root)) {
          Object tree = nh.c(-7368736887861355406L, key).get(this);
          Object[] args = nh.a(rootInfoHigh, (short) rootInfoMid, rootInfoLow);
          Method method = nh.d(-7337795064075763333L, key);
          try {
            return (com.intellij.ide.h.d) method.invoke(tree, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object cache = nh.c(-7368983442706715204L, key).get(this);
        Object[] args = nh.a(finalTarget);
        Method method = nh.d(-7323770397276164339L, key);
        try {
          candidate = method.invoke(cache, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A cache miss leaves null here, which leads to the null return below.
      hF parentContainer = (hF) candidate;
      if (parentContainer != null) {
        Object[] recordArgs = nh.a(recordKey);
        Method recordMethod = nh.d(-7338209727507241964L, key);
        com.intellij.ide.h.R feedbackSetting;
        try {
          feedbackSetting = (com.intellij.ide.h.R) recordMethod.invoke(parentContainer, recordArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = nh.a(stateHigh, (short) stateMid, stateLow);
        Method stateMethod = nh.d(-7339426516350116684L, key);
        Object state;
        try {
          state = stateMethod.invoke(parentContainer, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] flagArgs = nh.a(flagKey);
        Method flagMethod = nh.d(-7333265685039401915L, key);
        boolean isSystemEntry;
        try {
          isSystemEntry = (Boolean) flagMethod.invoke(state, flagArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The fourth argument is true on this path, and the flag read from the node's state
        // supplies the last one.
        return new com.intellij.ide.h.d(finalTarget, resultKey, feedbackSetting, true, isSystemEntry);
      }
      return null;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Tells whether the cached node for item passes a check. Returns false when item has no cached
   * node, as long as descriptor1p1 is non-negative and the table is null. In every other case the
   * node's method decides.
   */
  @Override
  public boolean h(com.intellij.ide.h.V item, int descriptor1p1, short descriptor1p2, int descriptor1p3) {
    try {
      long key = (long) descriptor1p1 << 32 | (long) descriptor1p2 << 48 >>> 32 | (long) descriptor1p3 << 48 >>> 48;
      long checkKey = key ^ 0x6c905c1112e1L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMid = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      String[] table = B_.B();
      Object cache = nh.c(9060215611404437948L, key).get(this);
      Object[] lookupArgs = nh.a(item);
      Method lookupMethod = nh.d(9105428669720677133L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hF parentContainer = (hF) found;
      Object[] args = table;
      if (descriptor1p1 >= 0) {
        if (table == null && parentContainer == null) {
          return false;
        }
        // The check receives the split form of a key derived from the packed key.
        args = nh.a(checkHigh, (short) checkMid, checkLow);
      }
      Method method = nh.d(9094823997519824151L, key);
      boolean containsNode;
      try {
        containsNode = (Boolean) method.invoke(parentContainer, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return containsNode;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Lists the entries of the container that belongs to customNode. The root maps to a container
   * field of the outer tree, and any other item maps to its cached node. A missing container
   * yields the list from a static no-argument call; a present one yields the collection returned
   * by its own method.
   */
  @Override
  @NotNull
  public Collection h(int descriptor1p1, short descriptor1p2, int descriptor1p3, com.intellij.ide.h.V customNode) {
    try {
      long key = (long) descriptor1p1 << 32 | (long) descriptor1p2 << 48 >>> 32 | (long) descriptor1p3 << 48 >>> 48;
      long rootKey = key ^ 0x37d55f2bca82L;
      long childKey = key ^ 0x33d8c3b5219cL;
      String[] table = B_.B();
      Object candidate = customNode;
      hq container;
      if (table == null) {
        Object[] rootArgs = nh.a(rootKey);
        Method rootMethod = nh.d(-7915037144172852078L, key);
        com.intellij.ide.h.V root;
        try {
          root = (com.intellij.ide.h.V) rootMethod.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The root is tested first because it has no cache entry.
        if (customNode.equals(root)) {
          Object tree = nh.c(-7915131100205557783L, key).get(this);
          container = (hq) nh.c(-7954698493223814286L, key).get(tree);
        } else {
          Object cache = nh.c(-7915306701990517209L, key).get(this);
          Object[] args = nh.a(customNode);
          Method method = nh.d(-7942221894483696490L, key);
          try {
            candidate = method.invoke(cache, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          container = (hq) candidate;
        }
      } else {
        container = (hq) candidate;
      }
      Collection collection;
      // Taken for a null container only when descriptor1p2 is non-negative and the table is null;
      // the static call then stands in for the container's method.
      if (descriptor1p2 >= 0 && table == null && container == null) {
        Object[] args = nh.d();
        Method method = nh.d(-7947737963434013743L, key);
        try {
          collection = (List) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] args = table;
        // A non-negative descriptor1p2 passes the child key to the container's method.
        if (descriptor1p2 >= 0) {
          args = nh.a(childKey);
        }
        Method method = nh.d(-7962123826694922842L, key);
        try {
          collection = (Collection) method.invoke(container, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null result triggers the static call with code 4 when descriptor1p3 is non-negative, in
      // line with the @NotNull promise. A negative descriptor1p3 lets the null through.
      if (descriptor1p3 >= 0 && collection == null) {
        Object[] args = nh.a(4);
        Method method = nh.d(-7914825880275204594L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return collection;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Applies recordedObject to finalTarget and then returns the target's description from the final
   * lookup. The container is found as in the collection overload. P records take a checked path
   * through the outer tree; other records go to an h9 handler, which must accept them before the
   * record is added and the tree is notified and refreshed. The key parts also act as switches: a
   * positive descriptor1p1 and descriptor1p3 open the P path and the add, and a non-negative
   * descriptor1p2 makes a missing container skip every update.
   */
  @Override
  public com.intellij.ide.h.d h(
    int descriptor1p1,
    com.intellij.ide.h.V finalTarget,
    com.intellij.ide.h.R recordedObject,
    short descriptor1p2,
    int descriptor1p3
  ) {
    try {
      long key = (long) descriptor1p1 << 32 | (long) descriptor1p2 << 48 >>> 32 | (long) descriptor1p3 << 48 >>> 48;
      // One derived key for each step below. The accept, add and fallback keys are also split into
      // three parts for calls that take the packed form.
      long rootKey = key ^ 0x7d941d7b8bc8L;
      long enabledKey = key ^ 0x2f9b9ccd893aL;
      long itemIdKey = key ^ 0x1706c8b5a457L;
      long buildKey = key ^ 0x75ed14d35eb0L;
      long refreshKey = key ^ 0xd749a607eeeL;
      long parentKey = key ^ 0x58e75205702cL;
      long itemKey = key ^ 0x1aec67505a62L;
      long createKey = key ^ 0x75f59cede12eL;
      long acceptKey = key ^ 0x260c39839f9dL;
      int acceptHigh = (int) (acceptKey >>> 32);
      int acceptMid = (int) (acceptKey << 32 >>> 48);
      int acceptLow = (int) (acceptKey << 48 >>> 48);
      long recordKey = key ^ 0x5941e5d9d073L;
      long addKey = key ^ 0x6947c56cb87fL;
      int addHigh = (int) (addKey >>> 32);
      int addMid = (int) (addKey << 32 >>> 48);
      int addLow = (int) (addKey << 48 >>> 48);
      long notifyKey = key ^ 0x5a55c6a3583eL;
      long fallbackKey = key ^ 0x78a56c7d4ad1L;
      int fallbackHigh = (int) (fallbackKey >>> 32);
      int fallbackMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackLow = (int) (fallbackKey << 48 >>> 48);
      String[] table = B_.B();
      Object[] rootArgs = nh.a(rootKey);
      Method rootMethod = nh.d(-3214890745548878376L, key);
      com.intellij.ide.h.V root;
      try {
        root = (com.intellij.ide.h.V) rootMethod.invoke(this, rootArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Kept for later: a root target also changes how an accepted record is added.
      boolean isEqualToNodeParent = finalTarget.equals(root);
      hq container;
      if (isEqualToNodeParent) {
        Object tree = nh.c(-3211765333685070173L, key).get(this);
        container = (hq) nh.c(-3399811326671881672L, key).get(tree);
      } else {
        Object cache = nh.c(-3211800747804563603L, key).get(this);
        Object[] cacheArgs = nh.a(finalTarget);
        Method cacheMethod = nh.d(-3418859916811016740L, key);
        try {
          container = (hq) cacheMethod.invoke(cache, cacheArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // Every way out of this block ends in the final lookup below
      update:
      {
        // With no container there is nothing to update, so control jumps straight to the final
        // lookup.
        if (descriptor1p2 >= 0 && container == null) {
          break update;
        }
        // A P record takes the checked path below; otherwise the choice depends on whether the
        // container is an hF node.
        boolean useParent = recordedObject instanceof P;
        // Requires a positive descriptor1p1 and descriptor1p3 and a null table. When the test
        // fails, useParent keeps the instanceof P result, so a P record goes straight to the
        // handler path.
        if (descriptor1p1 > 0 && table == null && descriptor1p3 > 0) {
          if (useParent) {
            Object enabledTree = nh.c(-3211765333685070173L, key).get(this);
            Object[] enabledArgs = nh.a(enabledKey);
            Method enabledMethod = nh.d(-3399895687107857361L, key);
            boolean enabled;
            try {
              enabled = (Boolean) enabledMethod.invoke(enabledTree, enabledArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A disabled tree ends the update without changing anything; the final lookup still
            // runs.
            if (!enabled) {
              break update;
            }
            // The root needs no lookup, but any other target must have its id recognised by the
            // tree first.
            if (!isEqualToNodeParent) {
              Object knownTree = nh.c(-3211765333685070173L, key).get(this);
              Object[] idArgs = nh.a(itemIdKey);
              Method idMethod = nh.d(-3398008833913028894L, key);
              Object itemId;
              try {
                itemId = idMethod.invoke(finalTarget, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] knownArgs = nh.a(itemId);
              Method knownMethod = nh.d(-3398271481713522836L, key);
              boolean known;
              try {
                known = (Boolean) knownMethod.invoke(knownTree, knownArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!known) {
                break update;
              }
            }
            Object buildTree = nh.c(-3211765333685070173L, key).get(this);
            // The check receives the running application's build time, taken from the
            // ApplicationInfoImpl shadow instance and turned into a Date through epoch
            // milliseconds.
            Object[] buildArgs = nh.a(buildKey, container,
              new Date(ApplicationInfoImpl.getShadowInstance()
                .getBuildTime().toInstant()
                .toEpochMilli()));
            Method buildMethod = nh.d(-3400401184672086991L, key);
            boolean valid;
            try {
              valid = (Boolean) buildMethod.invoke(buildTree, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!valid) {
              break update;
            }
            // Once a P record passes all checks, the tree is refreshed and the block is left. This
            // method does not add the record itself on this path.
            Object refreshTree = nh.c(-3211765333685070173L, key).get(this);
            Object[] refreshArgs = nh.a(refreshKey);
            Method refreshMethod = nh.d(-3392518150664299255L, key);
            try {
              refreshMethod.invoke(refreshTree, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break update;
          }
          // Non-P records take the parent path only when the container is itself an hF node.
          useParent = container instanceof hF;
        }

        h9 handler;
        // Either way the handler comes from the outer tree. It is built either from the hF
        // container together with the record, or from an item read off the container.
        if (useParent) {
          Object handlerTree = nh.c(-3211765333685070173L, key).get(this);
          Object[] parentArgs = nh.a((hF) container, parentKey, recordedObject, null);
          Method parentMethod = nh.d(-3392634663717117461L, key);
          try {
            handler = (h9) parentMethod.invoke(handlerTree, parentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object handlerTree = nh.c(-3211765333685070173L, key).get(this);
          Object[] itemArgs = nh.a(itemKey);
          Method itemMethod = nh.d(-3390643400081811793L, key);
          Object containerItem;
          try {
            containerItem = itemMethod.invoke(container, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] createArgs = nh.a(createKey, containerItem, recordedObject);
          Method createMethod = nh.d(-3401603624038229514L, key);
          try {
            handler = (h9) createMethod.invoke(handlerTree, createArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] acceptArgs = nh.a(acceptHigh, (short) acceptMid, acceptLow);
        Method acceptMethod = nh.d(-3398475876960100300L, key);
        boolean accepted;
        try {
          accepted = (Boolean) acceptMethod.invoke(handler, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A rejected record leaves the tree unchanged and goes straight to the final lookup.
        if (accepted) {
          Object[] componentArgs = nh.d();
          Method componentMethod = nh.d(-3398095263682376178L, key);
          com.intellij.jbaccount.B.b component;
          try {
            component = (com.intellij.jbaccount.B.b) componentMethod.invoke(recordedObject, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When descriptor1p1 is not positive, an accepted record changes nothing.
          if (descriptor1p1 > 0) {
            if (table == null) {
              boolean addToContainer = true;
              // For the root target, a non-positive descriptor1p3 stops the add. Otherwise, when
              // the handler is the instance held in a static field and the record has a component,
              // the target's id, the component and the current time are first written to the
              // tree's history.
              if (isEqualToNodeParent) {
                if (descriptor1p3 <= 0) {
                  addToContainer = false;
                } else if (handler == (h9) nh.c(-3404502664082698697L, key).get(null) && component != null) {
                  Object historyTree = nh.c(-3211765333685070173L, key).get(this);
                  Object history = nh.c(-3396257200092055947L, key).get(historyTree);
                  Object[] idArgs = nh.a(itemIdKey);
                  Method idMethod = nh.d(-3398008833913028894L, key);
                  Object itemId;
                  try {
                    itemId = idMethod.invoke(finalTarget, idArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] recordArgs = nh.a(itemId, component, new Date(), recordKey);
                  Method recordMethod = nh.d(-3403822581214230992L, key);
                  try {
                    recordMethod.invoke(history, recordArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
              }
              // The add receives the record and true between the split parts of the add key. The
              // tree is then notified whether or not the add ran.
              if (addToContainer) {
                Object[] addArgs = nh.a(addHigh, recordedObject, true, (short) addMid, addLow);
                Method addMethod = nh.d(-3401495641463174806L, key);
                try {
                  addMethod.invoke(container, addArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object notifyTree = nh.c(-3211765333685070173L, key).get(this);
              Object[] notifyArgs = nh.a(true, notifyKey, null);
              Method notifyMethod = nh.d(-3397579382986637609L, key);
              try {
                notifyMethod.invoke(notifyTree, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // The refresh runs for every accepted record with a positive descriptor1p1, even when
            // the table is non-null and the add and notify were skipped.
            Object refreshTree = nh.c(-3211765333685070173L, key).get(this);
            Object[] refreshArgs = nh.a(refreshKey);
            Method refreshMethod = nh.d(-3392518150664299255L, key);
            try {
              refreshMethod.invoke(refreshTree, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      }

      // The arguments come in the same order that the (int, short, V, int) overload takes them, so
      // the caller receives a description made after the update.
      Object[] resultArgs = nh.a(fallbackHigh, (short) fallbackMid, finalTarget, fallbackLow);
      Method resultMethod = nh.d(-3214756909157617054L, key);
      try {
        return (com.intellij.ide.h.d) resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Resolves a string for item. The root gives the string stored on this, a cached node gives a
   * name read from its state, and anything else falls back to a method on item itself. The key is
   * a fixed constant, so the derived keys are the same on every call.
   */
  @Override
  public String h(com.intellij.ide.h.V item) {
    try {
      long l = 17895640673827L;
      long rootKey = l ^ 0x5bbe997a74b1L;
      long stateKey = l ^ 0x3970ebc16c15L;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long nameKey = l ^ 0x31bd820411e7L;
      long fallbackKey = l ^ 0x1c38dd060ff4L;
      String[] table = B_.B();
      String result = null;
      resolve:
      {
        Object candidate = item;
        if (table == null) {
          Object[] rootArgs = nh.a(rootKey);
          Method rootMethod = nh.d(3178221703589245601L, l);
          com.intellij.ide.h.V root;
          try {
            root = (com.intellij.ide.h.V) rootMethod.invoke(this, rootArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The root is handled first because it has no cache entry.
          if (item.equals(root)) {
            result = (String) nh.c(3177871761660529034L, l).get(this);
            break resolve;
          }
          Object cache = nh.c(3176236299959375892L, l).get(this);
          Object[] cacheArgs = nh.a(item);
          Method cacheMethod = nh.d(3455636607345466021L, l);
          try {
            candidate = cacheMethod.invoke(cache, cacheArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        hF parentNode = (hF) candidate;
        // A cache miss leaves result null, which sends control to the fallback below.
        if (table == null && parentNode == null) {
          break resolve;
        }
        Object[] stateArgs = nh.a(stateHigh, (short) stateMid, stateLow);
        Method stateMethod = nh.d(3426466324549921052L, l);
        Object state;
        try {
          state = stateMethod.invoke(parentNode, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = nh.a(nameKey);
        Method nameMethod = nh.d(3428934344731513213L, l);
        try {
          result = (String) nameMethod.invoke(state, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (table != null) {
        return result;
      }
      // A null name read from the node's state also reaches the fallback, not only a cache miss.
      if (result != null) {
        return result;
      }
      Object[] args = nh.a(fallbackKey);
      Method method = nh.d(3433701049212656713L, l);
      try {
        return (String) method.invoke(item, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Resets every record listed for item. Then, with a positive key, it checks each record's
   * component in a second pass and removes the first record whose check fails, so at most one
   * record is removed per call. Records without a component are skipped. The tree's release method
   * runs after the work in every case, failures included.
   */
  @Override
  public void h(com.intellij.ide.h.V item, long key) {
    try {
      long childKey = key ^ 0x2b8c051df79cL;
      int childHigh = (int) (childKey >>> 32);
      int childMid = (int) (childKey << 32 >>> 48);
      int childLow = (int) (childKey << 48 >>> 48);
      long resetKey = key ^ 0x767fcc227c27L;
      long prepareKey = key ^ 0xcbbf24e56a3L;
      long checkKey = key ^ 0x108804230533L;
      long removeKey = key ^ 0x61cd474db6d6L;
      int removeHigh = (int) (removeKey >>> 32);
      int removeMid = (int) (removeKey << 32 >>> 48);
      int removeLow = (int) (removeKey << 48 >>> 48);
      long releaseKey = key ^ 0x6cb9dd2dc838L;
      String[] table = B_.B();
      iterate:
      {
        try {
          // The record list comes from a call on this with the split child key followed by item,
          // the same argument order the collection overload takes.
          Object[] childArgs = nh.a(childHigh, (short) childMid, childLow, item);
          Method childMethod = nh.d(7330646423448617016L, key);
          Collection treeData;
          try {
            treeData = (Collection) childMethod.invoke(this, childArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = nh.d();
          Method iteratorMethod = nh.d(7353882739696345885L, key);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(treeData, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass resets every record and ignores its failures
          while (true) {
            Object[] hasNextArgs = nh.d();
            Method hasNextMethod = nh.d(7415001278251170650L, key);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // firstPassDone marks an exhausted iterator. It routes the inner loop to restart the
            // iteration instead of resetting another record.
            Object element = null;
            boolean firstPassDone;
            if (hasNext) {
              Object[] nextArgs = nh.d();
              Method nextMethod = nh.d(7414908777673053865L, key);
              try {
                element = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              firstPassDone = false;
            } else {
              firstPassDone = true;
            }
            while (true) {
              Object state = null;
              boolean checkState;
              select:
              {
                if (!firstPassDone) {
                  com.intellij.ide.h.R record = (com.intellij.ide.h.R) element;
                  attempt:
                  {
                    // A failing reset is swallowed, so one broken record does not stop the others
                    // from being reset.
                    try {
                      Object[] resetArgs = nh.a(resetKey);
                      Method resetMethod = nh.d(7375125703536615546L, key);
                      try {
                        resetMethod.invoke(record, resetArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break attempt;
                    }
                    state = table;
                    if (key < 0L) {
                      checkState = true;
                      break select;
                    }
                    if (state != null) {
                      checkState = false;
                      break select;
                    }
                  }
                  if (table != null) {
                    firstPassDone = true;
                    continue;
                  }
                  // Back to the outer loop to fetch the next record for reset.
                  break;
                }
                // A fresh iterator over the same collection starts the second pass, so the records
                // reset above are visited again from the start.
                Object[] restartArgs = nh.d();
                Method restartMethod = nh.d(7353882739696345885L, key);
                try {
                  element = (Iterator) restartMethod.invoke(treeData, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Only a positive key continues into the checking pass.
                if (key <= 0L) {
                  firstPassDone = false;
                  continue;
                }
                iterator = element;
                checkState = false;
              }
              // Second pass removes the first record whose component fails its check
              while (true) {
                // checkState is true once state holds the latest hasNext result. False means that
                // result must first be fetched, at the bottom of this loop.
                if (checkState) {
                  boolean hasMore = (Boolean) state;
                  if (hasMore) {
                    Object[] nextArgs = nh.d();
                    Method nextMethod = nh.d(7414908777673053865L, key);
                    Object next;
                    try {
                      next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    com.intellij.ide.h.R record = (com.intellij.ide.h.R) next;
                    // Each record is prepared before its component is read.
                    Object[] prepareArgs = nh.a(prepareKey);
                    Method prepareMethod = nh.d(7357955362683899519L, key);
                    try {
                      prepareMethod.invoke(record, prepareArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] componentArgs = nh.d();
                    Method componentMethod = nh.d(7350415078204373208L, key);
                    com.intellij.jbaccount.B.b component;
                    try {
                      component = (com.intellij.jbaccount.B.b) componentMethod.invoke(record, componentArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (table != null) {
                      return;
                    }
                    Object[] validArgs = table;
                    if (key >= 0L) {
                      // Records without a component are passed over, not treated as failures.
                      if (component == null) {
                        checkState = false;
                        continue;
                      }
                      validArgs = nh.a(checkKey);
                    }
                    Method validMethod = nh.d(7366996580494787970L, key);
                    boolean valid;
                    try {
                      valid = (Boolean) validMethod.invoke(component, validArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // The loop stops after the first removal, so any later invalid records wait
                    // for another call.
                    if (!valid) {
                      Object[] removeArgs = nh.a(removeHigh, item, record, (short) removeMid, removeLow);
                      Method removeMethod = nh.d(7328597142324452832L, key);
                      try {
                        // Removal goes through a method on this, with item and the record placed
                        // between the split key parts.
                        removeMethod.invoke(this, removeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (key < 0L) {
                        return;
                      }
                      break;
                    }
                    checkState = false;
                    continue;
                  }
                  break;
                }
                Object[] moreArgs = nh.d();
                Method moreMethod = nh.d(7415001278251170650L, key);
                try {
                  state = moreMethod.invoke(iterator, moreArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                checkState = true;
              }
              // Both the finished check pass and a removal end here, which leads to the release
              // after the block.
              break iterate;
            }
          }
        } catch (Throwable failure) {
          // The release also runs on failure, before the throwable is passed on, so an exception
          // does not skip it.
          Object tree = nh.c(7330705428327964789L, key).get(this);
          Object[] releaseArgs = nh.a(releaseKey);
          Method releaseMethod = nh.d(7367109961037081567L, key);
          try {
            releaseMethod.invoke(tree, releaseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          throw failure;
        }
      }
      // Normal exit path for the same release.
      Object tree = nh.c(7330705428327964789L, key).get(this);
      Object[] releaseArgs = nh.a(releaseKey);
      Method releaseMethod = nh.d(7367109961037081567L, key);
      try {
        releaseMethod.invoke(tree, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Schedules B(scheduledBuild) on the application executor; nothing runs when the table is
   * non-null. For a scheduled build, the startup flag is first completed with false if it is still
   * open.
   */
  @Override
  public void h(long n, boolean scheduledBuild) {
    try {
      String[] table = B_.B();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      if (table != null) {
        return;
      }
      // isCompleted skips the call once the deferred is done. After complete(false), anything
      // awaiting isInitialStart receives false.
      if (scheduledBuild && (n < 0L || isInitialStart != null) && !isInitialStart.isCompleted()) {
        isInitialStart.complete(false);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures scheduledBuild, so the background run sees the flag as it was given
      // here.
      Object[] args = nh.a((Runnable) () -> B(scheduledBuild));
      Method method = nh.d(7201757648576231771L, n);
      try {
        method.invoke(appExecutorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Background refresh. It resets the tree's state and then either refreshes the tree directly or,
   * when the current component passes the filter (and, if flagged, the registry check), collects
   * the matching records and applies them to the outer tree. The early refresh paths return before
   * the try, so only the collect path runs the release in its finally block.
   */
  private void B(boolean scheduleRefresh) {
    try {
      long key = 43342805155527L;
      long treeKey = key ^ 0x5ed388fca518L;
      int treeHigh = (int) (treeKey >>> 32);
      int treeMid = (int) (treeKey << 32 >>> 48);
      int treeLow = (int) (treeKey << 48 >>> 48);
      long resetKey = key ^ 0x7a2fbc43bd8fL;
      long refreshKey = key ^ 0x65564eb7f1e8L;
      long stateKey = key ^ 0x2744bc9d0cfaL;
      int stateHigh = (int) (stateKey >>> 32);
      int stateMid = (int) (stateKey << 32 >>> 48);
      int stateLow = (int) (stateKey << 48 >>> 48);
      long componentKey = key ^ 0x3a7faff09b19L;
      long flagKey = key ^ 0x6042e8a05c78L;
      long sourceKey = key ^ 0x543f0059ef3L;
      long idKey = key ^ 0x601637b4bcaL;
      long checkKey = key ^ 0x6208500eb347L;
      long collectKey = key ^ 0x4b526d6db7a3L;
      long applyKey = key ^ 0x11c277e084ebL;
      long fallbackKey = key ^ 0x573e1ad79bbeL;
      long releaseKey = key ^ 0x4b3ed4f52728L;
      String[] table = B_.B();
      // The tree field is read again before each step instead of being kept in a local.
      Object tree = nh.c(4391173969584552254L, key).get(this);
      Object[] treeArgs = nh.a(treeHigh, (short) treeMid, treeLow);
      Method treeMethod = nh.d(4574164688485795491L, key);
      Object treeState;
      try {
        treeState = treeMethod.invoke(tree, treeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = nh.a(resetKey);
      Method resetMethod = nh.d(4574227405679815971L, key);
      try {
        // The reset runs first on every path through this method.
        resetMethod.invoke(treeState, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A scheduled refresh skips the component checks entirely.
      if (table == null && scheduleRefresh) {
        Object refreshTree = nh.c(4391173969584552254L, key).get(this);
        Object[] refreshArgs = nh.a(refreshKey);
        Method refreshMethod = nh.d(4565230198777644335L, key);
        try {
          refreshMethod.invoke(refreshTree, refreshArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }

      // Filter over components, backed by the static h(b): components that are not an a always
      // pass, and an a passes only if its own check does.
      Predicate recordIncluded = (Predicate<com.intellij.jbaccount.B.b>) hl::h;
      Object stateTree = nh.c(4391173969584552254L, key).get(this);
      Object[] stateArgs = nh.a(stateHigh, (short) stateMid, stateLow);
      Method stateMethod = nh.d(4568483900117345335L, key);
      com.intellij.ide.h.d current;
      try {
        current = (com.intellij.ide.h.d) stateMethod.invoke(stateTree, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentArgs = nh.a(componentKey);
      Method componentMethod = nh.d(4569125692157179274L, key);
      com.intellij.jbaccount.B.b component;
      try {
        component = (com.intellij.jbaccount.B.b) componentMethod.invoke(current, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table == null) {
        // Without a relevant, confirmed component the tree is only refreshed
        boolean proceed = false;
        // Reached only with a null table. A null component, one the filter rejects, or a flagged
        // one the registry rejects all lead to a plain refresh.
        if (component != null) {
          Object[] testArgs = nh.a(component);
          Method testMethod = nh.d(4575276001182174709L, key);
          boolean relevant;
          try {
            relevant = (Boolean) testMethod.invoke(recordIncluded, testArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (relevant) {
            Object[] flagArgs = nh.a(flagKey);
            Method flagMethod = nh.d(4573304890594139337L, key);
            boolean flagged;
            try {
              flagged = (Boolean) flagMethod.invoke(component, flagArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (flagged) {
              Object checkTree = nh.c(4391173969584552254L, key).get(this);
              Object registry = nh.c(4558490639736019432L, key).get(checkTree);
              Object[] sourceArgs = nh.a(sourceKey);
              Method sourceMethod = nh.d(4568868970450013918L, key);
              Object source;
              try {
                source = sourceMethod.invoke(current, sourceArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] idArgs = nh.a(idKey);
              Method idMethod = nh.d(4560679672491774335L, key);
              Object sourceId;
              try {
                sourceId = idMethod.invoke(source, idArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The registry decides from the id of the current state's source, the check key and
              // the component.
              Object[] checkArgs = nh.a(sourceId, checkKey, component);
              Method checkMethod = nh.d(4575349643882150376L, key);
              try {
                proceed = (Boolean) checkMethod.invoke(registry, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } else {
              // A relevant component that is not flagged needs no registry check.
              proceed = true;
            }
          }
        }
        if (!proceed) {
          Object refreshTree = nh.c(4391173969584552254L, key).get(this);
          Object[] refreshArgs = nh.a(refreshKey);
          Method refreshMethod = nh.d(4565230198777644335L, key);
          try {
            refreshMethod.invoke(refreshTree, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }

      try {
        B7 outerTree = (B7) nh.c(4391173969584552254L, key).get(this);
        if (table == null) {
          Object collectTree = nh.c(4391173969584552254L, key).get(this);
          // Collects the records that match the filter. false and collectKey come first in the
          // argument list and the predicate comes last.
          Object[] collectArgs = nh.a(false, collectKey, recordIncluded);
          Method collectMethod = nh.d(4558855080894075210L, key);
          Object collected;
          try {
            collected = collectMethod.invoke(collectTree, collectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = nh.a(applyKey, collected);
          Method applyMethod = nh.d(4568746300600573731L, key);
          Object applied;
          try {
            applied = applyMethod.invoke(outerTree, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = nh.d();
          Method resultMethod = nh.d(4542918560649016513L, key);
          boolean treeRefreshed;
          try {
            treeRefreshed = (Boolean) resultMethod.invoke(applied, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When applying the collected records reports false, the tree's fallback runs instead.
          if (!treeRefreshed) {
            Object fallbackTree = nh.c(4391173969584552254L, key).get(this);
            Object[] fallbackArgs = nh.a(fallbackKey);
            Method fallbackMethod = nh.d(4542943589352433086L, key);
            try {
              fallbackMethod.invoke(fallbackTree, fallbackArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
      } finally {
        // Runs even when collecting or applying throws. The second argument is another field of
        // this instance, read at release time.
        B7 releaseTree = (B7) nh.c(4391173969584552254L, key).get(this);
        Object[] releaseArgs = nh.a(releaseKey, nh.c(4395082013419023135L, key).get(this));
        Method releaseMethod = nh.d(4562702807807632939L, key);
        try {
          releaseMethod.invoke(releaseTree, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Filter used by B(boolean): any component that is not an a passes, and an a passes only when
   * its own check returns true. With a non-null table the result is simply whether k is an a.
   */
  private static boolean h(com.intellij.jbaccount.B.b k) {
    try {
      long l = 15743134905146L;
      long checkKey = l ^ 0x41f861591af3L;
      String[] table = B_.B();
      boolean same = k instanceof a;
      if (table != null) {
        return same;
      }
      if (!same) {
        return true;
      }
      a br = (a) k;
      Object[] args = nh.a(checkKey);
      Method method = nh.d(-5570966343074056245L, l);
      boolean result;
      try {
        result = (Boolean) method.invoke(br, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow$(undeclared);
    }
  }

  /**
   * Raises the error for a failed argument or result check, identified by n. Codes 2, 3 and 4
   * throw IllegalStateException with a two-argument message, and all other codes throw
   * IllegalArgumentException with three arguments. The constructor uses 0 and 1. Nothing is
   * returned; every path ends in a throw.
   */
  private static void B(int n) {
    long key = 85072526596105L;
    String[] table = B_.B();
    String format;
    // The format string and the argument strings are all decoded through b with the fixed key, so
    // a given code always produces the same text.
    switch (n) {
      case 2:
      case 3:
      case 4:
        format = b(-2109309510 + -(char) -903, -2109309510 + -(char) -7498, (int) key);
        break;
      default:
        format = b(-2109309510 + -(char) -902, -2109309510 + -(char) -12235, (int) key);
        break;
    }
    // With a null table the array size follows the shape of the message, not n itself: two slots
    // for codes 2 to 4, three for the rest.
    int argCount = n;
    if (table == null) {
      switch (n) {
        case 2:
        case 3:
        case 4:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
    }
    Object[] args = new Object[argCount];
    if (table == null) {
      switch (n) {
        case 1:
          args[0] = b(-2109309510 + -(char) -905, 2109309510 + (char) -26121, (int) key);
          break;
        case 2:
        case 3:
        case 4:
          args[0] = b(-2109309510 + -(char) -906, 2109309510 + (char) -8675, (int) key);
          break;
        default:
          args[0] = b(-2109309510 + -(char) -904, 2109309510 + (char) -10579, (int) key);
          break;
      }
    }
    // With a null table each case sets only its own second argument and breaks. The fall-through
    // chain is taken only when the table is non-null.
    switch (n) {
      default:
        args[1] = b(-2109309510 + -(char) -907, 2109309510 + (char) -10611, (int) key);
        if (table == null) {
          break;
        }
        // falls through
      case 2:
        args[1] = b(-2109309510 + -(char) -908, 2109309510 + (char) -6106, (int) key);
        if (table == null) {
          break;
        }
        // falls through
      case 3:
        args[1] = b(-2109309510 + -(char) -909, 2109309510 + (char) -2606, (int) key);
        if (table == null) {
          break;
        }
        // falls through
      case 4:
        args[1] = b(-2109309510 + -(char) -910, 2109309510 + (char) -3765, (int) key);
        break;
    }
    // Only the three-argument shape fills a third slot.
    switch (n) {
      case 2:
      case 3:
      case 4:
        break;
      default:
        args[2] = b(-2109309510 + -(char) -911, 2109309510 + (char) -16701, (int) key);
        break;
    }
    // String.format fills the placeholders in order. Extra arguments are ignored, and a missing
    // one raises an exception.
    String msg = String.format(format, args);
    RuntimeException exception;
    switch (n) {
      case 2:
      case 3:
      case 4:
        exception = new IllegalStateException(msg);
        break;
      default:
        exception = new IllegalArgumentException(msg);
        break;
    }
    throw exception;
  }

  // Decodes the string at the index derived from n and key, caching the result.
  private static String b(int n, int magicNumber, int key) {
    // Only the low 16 bits survive the mask, so the index lies in 0 to 65535 and has to land
    // inside both f and g.
    int encodedIndex = (n ^ key ^ 0xffffd949) & 0xffff;
    // Decoding happens once per index; later calls return the cached string.
    if (g[encodedIndex] == null) {
      char[] chars = f[encodedIndex].toCharArray();
      int seed;
      // The low byte of the first character picks the seed from the table, so a given encoded
      // string always decodes with the same seed.
      switch (chars[0] & 0xff) {
        case 0: seed = 218; break;
        case 1: seed = 126; break;
        case 2: seed = 80; break;
        case 3: seed = 12; break;
        case 4: seed = 217; break;
        case 5: seed = 230; break;
        case 6: seed = 229; break;
        case 7: seed = 245; break;
        case 8: seed = 254; break;
        case 9: seed = 184; break;
        case 10: seed = 35; break;
        case 11: seed = 129; break;
        case 12: seed = 89; break;
        case 13: seed = 44; break;
        case 14: seed = 41; break;
        case 15: seed = 77; break;
        case 16: seed = 249; break;
        case 17: seed = 68; break;
        case 18: seed = 0; break;
        case 19: seed = 92; break;
        case 20: seed = 105; break;
        case 21: seed = 117; break;
        case 22: seed = 164; break;
        case 23: seed = 90; break;
        case 24: seed = 59; break;
        case 25: seed = 66; break;
        case 26: seed = 119; break;
        case 27: seed = 100; break;
        case 28: seed = 177; break;
        case 29: seed = 175; break;
        case 30: seed = 114; break;
        case 31: seed = 191; break;
        case 32: seed = 65; break;
        case 33: seed = 121; break;
        case 34: seed = 118; break;
        case 35: seed = 212; break;
        case 36: seed = 205; break;
        case 37: seed = 192; break;
        case 38: seed = 238; break;
        case 39: seed = 214; break;
        case 40: seed = 213; break;
        case 41: seed = 244; break;
        case 42: seed = 188; break;
        case 43: seed = 8; break;
        case 44: seed = 226; break;
        case 45: seed = 183; break;
        case 46: seed = 152; break;
        case 47: seed = 31; break;
        case 48: seed = 71; break;
        case 49: seed = 156; break;
        case 50: seed = 11; break;
        case 51: seed = 208; break;
        case 52: seed = 185; break;
        case 53: seed = 20; break;
        case 54: seed = 36; break;
        case 55: seed = 6; break;
        case 56: seed = 143; break;
        case 57: seed = 46; break;
        case 58: seed = 56; break;
        case 59: seed = 163; break;
        case 60: seed = 207; break;
        case 61: seed = 85; break;
        case 62: seed = 171; break;
        case 63: seed = 54; break;
        case 64: seed = 47; break;
        case 65: seed = 250; break;
        case 66: seed = 215; break;
        case 67: seed = 9; break;
        case 68: seed = 78; break;
        case 69: seed = 135; break;
        case 70: seed = 81; break;
        case 71: seed = 109; break;
        case 72: seed = 131; break;
        case 73: seed = 7; break;
        case 74: seed = 122; break;
        case 75: seed = 236; break;
        case 76: seed = 216; break;
        case 77: seed = 141; break;
        case 78: seed = 43; break;
        case 79: seed = 3; break;
        case 80: seed = 160; break;
        case 81: seed = 99; break;
        case 82: seed = 75; break;
        case 83: seed = 139; break;
        case 84: seed = 169; break;
        case 85: seed = 142; break;
        case 86: seed = 138; break;
        case 87: seed = 203; break;
        case 88: seed = 1; break;
        case 89: seed = 111; break;
        case 90: seed = 172; break;
        case 91: seed = 10; break;
        case 92: seed = 145; break;
        case 93: seed = 219; break;
        case 94: seed = 96; break;
        case 95: seed = 147; break;
        case 96: seed = 40; break;
        case 97: seed = 51; break;
        case 98: seed = 33; break;
        case 99: seed = 233; break;
        case 100: seed = 240; break;
        case 101: seed = 32; break;
        case 102: seed = 101; break;
        case 103: seed = 69; break;
        case 104: seed = 197; break;
        case 105: seed = 30; break;
        case 106: seed = 2; break;
        case 107: seed = 148; break;
        case 108: seed = 252; break;
        case 109: seed = 83; break;
        case 110: seed = 22; break;
        case 111: seed = 151; break;
        case 112: seed = 182; break;
        case 113: seed = 26; break;
        case 114: seed = 161; break;
        case 115: seed = 79; break;
        case 116: seed = 5; break;
        case 117: seed = 206; break;
        case 118: seed = 167; break;
        case 119: seed = 220; break;
        case 120: seed = 18; break;
        case 121: seed = 84; break;
        case 122: seed = 173; break;
        case 123: seed = 15; break;
        case 124: seed = 74; break;
        case 125: seed = 202; break;
        case 126: seed = 116; break;
        case 127: seed = 210; break;
        case 128: seed = 64; break;
        case 129: seed = 176; break;
        case 130: seed = 155; break;
        case 131: seed = 42; break;
        case 132: seed = 107; break;
        case 133: seed = 14; break;
        case 134: seed = 124; break;
        case 135: seed = 27; break;
        case 136: seed = 196; break;
        case 137: seed = 187; break;
        case 138: seed = 162; break;
        case 139: seed = 180; break;
        case 140: seed = 67; break;
        case 141: seed = 227; break;
        case 142: seed = 150; break;
        case 143: seed = 209; break;
        case 144: seed = 17; break;
        case 145: seed = 97; break;
        case 146: seed = 63; break;
        case 147: seed = 39; break;
        case 148: seed = 88; break;
        case 149: seed = 225; break;
        case 150: seed = 62; break;
        case 151: seed = 247; break;
        case 152: seed = 166; break;
        case 153: seed = 104; break;
        case 154: seed = 76; break;
        case 155: seed = 201; break;
        case 156: seed = 157; break;
        case 157: seed = 94; break;
        case 158: seed = 55; break;
        case 159: seed = 234; break;
        case 160: seed = 132; break;
        case 161: seed = 165; break;
        case 162: seed = 45; break;
        case 163: seed = 58; break;
        case 164: seed = 61; break;
        case 165: seed = 86; break;
        case 166: seed = 98; break;
        case 167: seed = 38; break;
        case 168: seed = 243; break;
        case 169: seed = 50; break;
        case 170: seed = 137; break;
        case 171: seed = 144; break;
        case 172: seed = 154; break;
        case 173: seed = 106; break;
        case 174: seed = 28; break;
        case 175: seed = 29; break;
        case 176: seed = 253; break;
        case 177: seed = 53; break;
        case 178: seed = 102; break;
        case 179: seed = 190; break;
        case 180: seed = 158; break;
        case 181: seed = 170; break;
        case 182: seed = 232; break;
        case 183: seed = 125; break;
        case 184: seed = 179; break;
        case 185: seed = 186; break;
        case 186: seed = 223; break;
        case 187: seed = 23; break;
        case 188: seed = 70; break;
        case 189: seed = 133; break;
        case 190: seed = 4; break;
        case 191: seed = 224; break;
        case 192: seed = 149; break;
        case 193: seed = 242; break;
        case 194: seed = 112; break;
        case 195: seed = 140; break;
        case 196: seed = 228; break;
        case 197: seed = 52; break;
        case 198: seed = 255; break;
        case 199: seed = 204; break;
        case 200: seed = 134; break;
        case 201: seed = 19; break;
        case 202: seed = 87; break;
        case 203: seed = 178; break;
        case 204: seed = 237; break;
        case 205: seed = 239; break;
        case 206: seed = 37; break;
        case 207: seed = 103; break;
        case 208: seed = 25; break;
        case 209: seed = 110; break;
        case 210: seed = 193; break;
        case 211: seed = 130; break;
        case 212: seed = 222; break;
        case 213: seed = 60; break;
        case 214: seed = 189; break;
        case 215: seed = 168; break;
        case 216: seed = 200; break;
        case 217: seed = 120; break;
        case 218: seed = 16; break;
        case 219: seed = 221; break;
        case 220: seed = 108; break;
        case 221: seed = 199; break;
        case 222: seed = 198; break;
        case 223: seed = 48; break;
        case 224: seed = 72; break;
        case 225: seed = 128; break;
        case 226: seed = 13; break;
        case 227: seed = 21; break;
        case 228: seed = 241; break;
        case 229: seed = 34; break;
        case 230: seed = 159; break;
        case 231: seed = 24; break;
        case 232: seed = 91; break;
        case 233: seed = 248; break;
        case 234: seed = 49; break;
        case 235: seed = 115; break;
        case 236: seed = 181; break;
        case 237: seed = 73; break;
        case 238: seed = 174; break;
        case 239: seed = 136; break;
        case 240: seed = 146; break;
        case 241: seed = 195; break;
        case 242: seed = 82; break;
        case 243: seed = 93; break;
        case 244: seed = 231; break;
        case 245: seed = 127; break;
        case 246: seed = 113; break;
        case 247: seed = 95; break;
        case 248: seed = 246; break;
        case 249: seed = 194; break;
        case 250: seed = 123; break;
        case 251: seed = 235; break;
        case 252: seed = 251; break;
        case 253: seed = 211; break;
        case 254: seed = 57; break;
        default: seed = 153; break;
      }
      // The even and odd keys come from the low byte and the second byte of magicNumber ^ key,
      // each reduced by the seed and kept in 0 to 255. For example, a low byte of 10 with a seed
      // of 30 gives 10 - 30 + 256 = 236.
      int mixed = magicNumber ^ key;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. Each key is updated from the character
      // just decoded: it is rotated right by three bits within a byte and then XORed with that
      // character. A key of 0x81 rotates to 0x30 before the XOR.
      for (int j = 0; j < chars.length; j++) {
        char c = chars[j];
        if (j % 2 == 0) {
          chars[j] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interned like the static strings and stored, so the next request for this index skips
      // decoding.
      g[encodedIndex] = new String(chars).intern();
    }
    return g[encodedIndex];
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged, checked or not. The
    // RuntimeException return type only lets callers write throw rethrow$(...), so the compiler
    // treats the call as ending the block.
    throw (T) thrown;
  }
}
