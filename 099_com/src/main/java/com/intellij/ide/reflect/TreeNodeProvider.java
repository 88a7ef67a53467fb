/*
 * Maps plugin nodes to cached per-node state and answers tree queries from that cache: the target
 * node, the context panel, child collections, per-node descriptors, names, parent checks, node
 * insertion, child refreshes and a background refresh. Nearly every field read and method call is
 * made reflectively, through Field and Method handles that MemberResolver returns for a fixed long
 * id paired with a caller-supplied long key. Many methods split that key into an int, a short and
 * an int, or pack those three back into a long, before passing them on. An
 * InvocationTargetException is replaced by its cause, and every Throwable leaves unchecked through
 * rethrow. The constructor fills the cache first, and several branches also depend on
 * RuntimeFlags.checkFlag() or RuntimeFlags.modeFlag().
 */
package com.intellij.ide.reflect;

import com.intellij.ide.components.ComponentDescriptor;
import com.intellij.ide.components.ComponentItem;
import com.intellij.ide.components.DescriptorSource;
import com.intellij.ide.components.PluginNode;
import com.intellij.ide.dialog.AboutPanel;
import com.intellij.ide.dialog.ActionSource;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.consent.state.ConsentState;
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
 * Extends AbstractNodeProvider and implements ActionSource; each overriding method takes a long
 * key, or int/short/int parts that pack into one, and that key is also what MemberResolver uses to
 * find the members the method calls.
 */
final class TreeNodeProvider extends AbstractNodeProvider implements ActionSource {
  /**
   * Plugin node passed to the constructor; assigned once and never changed afterwards.
   */
  private final PluginNode owner;

  /**
   * Never null once the constructor finishes, because a null context makes the constructor throw
   * before any field is set.
   */
  @NotNull private final AboutPanel context;

  /**
   * Descriptor source passed to the constructor as nodeSource; assigned once and never changed
   * afterwards.
   */
  private final DescriptorSource provider;

  /**
   * HashMap from PluginNode to NodeState; it keeps no order and has no synchronization, so
   * concurrent use needs outside locking.
   */
  private final Map<PluginNode, NodeState> nodeCache = new HashMap<>();

  /**
   * Package-private so other classes in this package can read it; the constructor assigns it
   * before calling the superclass constructor.
   */
  final RuntimeFlags environment;

  /**
   * Encoded string table built by the static initializer; decodeString reads one entry by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache that runs parallel to encodedStrings; a slot stays null until decodeString first
   * decodes the entry at that index.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; each segment is prefixed by its length.
  static {
    // Holds eight segments, so the two packed blocks together must not produce more than eight;
    // count is the next free slot.
    String[] strings = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first segment; the length of each later segment is read from the char that
    // follows the segment before it.
    char segmentLength = '>';
    int position = -1;
    // Base key for the first block; the second block switches to a different value.
    int xorKey = 60;
    // Becomes true once the second block is loaded, so reaching the end of that block ends the
    // loop.
    boolean lastBlock = false;
    while (true) {
      position++;
      // position was advanced past the length char, so this takes exactly segmentLength chars
      // right after it.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven chars, so index 0 and index 7 use the same mask; each mask
        // is combined with the block's xorKey.
        switch (index % 7) {
          case 0:
            mask = 4;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 120;
            break;
          case 3:
            mask = 56;
            break;
          case 4:
            mask = 68;
            break;
          case 5:
            mask = 17;
            break;
          default:
            mask = 107;
            break;
        }
        // XORs each char with xorKey ^ mask, so one segment is decoded with up to seven different
        // effective keys.
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Stores the decoded segment in the next slot; interning makes equal strings share one
      // instance.
      strings[count++] = new String(chars).intern();
      // If the block still has chars left, the char at the new position gives the next segment
      // length, and the loop goes on from there.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // End of a block; after the second block the table is complete.
      if (lastBlock) {
        break;
      }
      // Moves on to the second block: position is reset to -1 so that the increment at the top
      // starts it at 0, and a new first length and xorKey apply.
      packed = "";
      packedLength = ""
          .length();
      segmentLength = '\u001a';
      position = -1;
      xorKey = 65;
      lastBlock = true;
    }
    // Publishes the table; decodedStrings starts empty at the same size, so indexes line up one to
    // one.
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Stores the given node, context and node source, then walks a collection of NodeState objects
   * reached through environment and files each one in a cache under the plugin node it yields.
   */
  TreeNodeProvider(long modelId, @NotNull RuntimeFlags environment, @NotNull PluginNode node,
                   @NlsContexts.DetailedDescription AboutPanel context,
                   @NlsContexts.DetailedDescription DescriptorSource nodeSource, String delimiter) {
    // modeId is mixed with a constant and then split: the top 32 bits become nowMs, bits 16 to 31
    // become shifted, and the low 16 bits become delay. For example, a mixed value of
    // 0x0000000500060007 gives 5, 6 and 7.
    long mixed = modelId ^ 0x1842d34b3b9dL;
    int nowMs = (int) (mixed >>> 32);
    int shifted = (int) (mixed << 32 >>> 48);
    int delay = (int) (mixed << 48 >>> 48);
    // Read once here; it decides below whether the loop walks every state or stops after the first
    // one.
    int syncFlag = RuntimeFlags.checkFlag();
    // throwError always throws, so construction stops here on a null context, before the
    // superclass constructor or any field assignment runs.
    if (context == null) {
      throwError(0);
    }
    // Assigned ahead of the super call, so environment is already set while the superclass
    // constructor runs.
    this.environment = environment;
    super(environment, delimiter);
    try {
      this.owner = node;
      this.context = context;
      this.provider = nodeSource;
      // Reads a field of environment that supplies the states; the next reflective call gets an
      // Iterator from it.
      Object states = MemberResolver.field(-7520114411309278099L, modelId).get(environment);
      Object[] iteratorArgs = MemberResolver.noArgs();
      Method iteratorMethod = MemberResolver.method(-7539995037660510977L, modelId);
      Iterator iterator;
      try {
        // The target exception is thrown again rather than the reflective wrapper, so callers see
        // the real cause.
        iterator = (Iterator) iteratorMethod.invoke(states, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each pass makes one hasNext call and one next call on the iterator through freshly
      // resolved Method handles.
      do {
        Object[] hasNextArgs = MemberResolver.noArgs();
        Method hasNextMethod = MemberResolver.method(-7547990400607479869L, modelId);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The normal way out: the constructor finishes once the iterator reports no more states.
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = MemberResolver.noArgs();
        Method nextMethod = MemberResolver.method(-7547944950321656633L, modelId);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Each element must be a NodeState; any other type fails here with a ClassCastException,
        // which reaches the outer catch.
        NodeState state = (NodeState) next;
        Object cache = MemberResolver.field(-7754191060834254456L, modelId).get(this);
        // Passes the three parts split from modelId, with the middle narrowed to short, to a
        // method on the state; that method yields the node used as the cache key.
        Object[] nodeArgs = MemberResolver.args(nowMs, (short) shifted, delay);
        Method nodeMethod = MemberResolver.method(-7516554053541831111L, modelId);
        Object pluginNode;
        try {
          pluginNode = nodeMethod.invoke(state, nodeArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Stores the pair (node, state) through a method on the cache object read from this
        // instance; a node that is already present is handled however that map method handles it.
        Object[] putArgs = MemberResolver.args(pluginNode, state);
        Method putMethod = MemberResolver.method(-7542856075300283226L, modelId);
        try {
          putMethod.invoke(cache, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (syncFlag != 0);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads a stored node from a field of this instance; if modeFlag is non-zero, or the node is not
   * null, that value is returned as it is, and otherwise a method on this computes the result from
   * targetKey.
   */
  @Override
  public PluginNode getTarget(long key) {
    try {
      long targetKey = key ^ 0x5591f8c2cbfaL;
      int modeFlag = RuntimeFlags.modeFlag();
      // Uses the raw key for the field lookup; targetKey, the key XORed with a constant, is only
      // for the fallback call.
      PluginNode pluginNode = (PluginNode) MemberResolver.field(-1276416121692222587L, key).get(this);
      // A non-zero modeFlag returns the field value even when it is null.
      if (modeFlag != 0) {
        return pluginNode;
      }
      if (pluginNode != null) {
        return pluginNode;
      }
      // Reached only when modeFlag is zero and the field is null.
      Object[] targetArgs = MemberResolver.args(targetKey);
      Method targetMethod = MemberResolver.method(-1276308302956441251L, key);
      try {
        return (PluginNode) targetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads the panel field; for a non-negative key with a null panel it first calls a static method
   * with code 1, and if that call returns normally the panel, still null, is returned anyway.
   */
  @Override
  @NotNull
  public AboutPanel getContext(long key) {
    try {
      try {
        AboutPanel aboutPanel = (AboutPanel) MemberResolver.field(6750575079113149437L, key).get(this);
        // A negative key skips the null check and returns the field value as it is.
        if (key >= 0L && aboutPanel == null) {
          Object[] errorArgs = MemberResolver.args(1);
          Method errorMethod = MemberResolver.method(6750201469360804946L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return aboutPanel;
      } catch (IllegalArgumentException e) {
        // unwrap returns its argument unchanged, so the same IllegalArgumentException is thrown
        // again.
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Ignores the key and returns null in every case.
   */
  @Override
  public PluginNode getParent(long key) {
    return null;
  }

  /**
   * Calls a no-argument method on an object read from a field, then passes that result to a static
   * method whose return value, cast to Collection, is the answer.
   */
  @Override
  public Collection getChildren(long key) {
    try {
      Object source = MemberResolver.field(3340787054509865911L, key).get(this);
      Object[] sourceArgs = MemberResolver.noArgs();
      Method sourceMethod = MemberResolver.method(3300674456262750395L, key);
      Object items;
      try {
        // Any exception from the source method surfaces as its own cause, not as the reflective
        // wrapper.
        items = sourceMethod.invoke(source, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resultArgs = MemberResolver.args(items);
      Method resultMethod = MemberResolver.method(3283748359093494906L, key);
      try {
        // The static call has a null receiver; its result must be a Collection or the cast fails.
        return (Collection) resultMethod.invoke(null, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a ComponentDescriptor for a node that has cached state, or returns null if the lookup
   * finds none.
   */
  @Override
  public ComponentDescriptor newEntry(PluginNode pluginNode, long key) {
    try {
      // Each derived key is the input key XORed with its own constant, so every reflective call
      // below receives a different argument from the same input.
      long itemKey = key ^ 0x73a58797c364L;
      long holderKey = key ^ 0x60a84e99608L;
      long flagKey = key ^ 0x96453f73cfbL;
      long packedKey = key ^ 0x5d58f87b266cL;
      // packedKey is split into high 32 bits, bits 16 to 31 and low 16 bits; those become the
      // second, fourth and fifth constructor arguments of the descriptor.
      int nowMs = (int) (packedKey >>> 32);
      int middle = (int) (packedKey << 32 >>> 48);
      int low = (int) (packedKey << 48 >>> 48);
      Object cache = MemberResolver.field(7214958243097211339L, key).get(this);
      Object[] lookupArgs = MemberResolver.args(pluginNode);
      Method lookupMethod = MemberResolver.method(7471508803214743209L, key);
      Object found;
      try {
        // Looks pluginNode up in a cache object read from this instance; a null result means there
        // is no entry.
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodeState nodeState = (NodeState) found;
      try {
        // Only a node with cached state gets a descriptor; each of the three calls below takes its
        // own derived key.
        if (nodeState != null) {
          Object[] itemArgs = MemberResolver.args(itemKey);
          Method itemMethod = MemberResolver.method(7478842386934705458L, key);
          ComponentItem componentItem;
          try {
            componentItem = (ComponentItem) itemMethod.invoke(nodeState, itemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          short middlePart = (short) middle;
          Object[] holderArgs = MemberResolver.args(holderKey);
          Method holderMethod = MemberResolver.method(7477758662599418586L, key);
          Object holder;
          try {
            holder = holderMethod.invoke(nodeState, holderArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] flagArgs = MemberResolver.args(flagKey);
          Method flagMethod = MemberResolver.method(7482808221367163428L, key);
          boolean flag;
          try {
            flag = (Boolean) flagMethod.invoke(holder, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The sixth argument is always true; the flag comes from the holder returned by the
          // state, not from the state itself.
          return new ComponentDescriptor(pluginNode, nowMs, componentItem, middlePart, low, true, flag);
        }
        // No cached state for the node, so there is no descriptor.
        return null;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Looks the node's cached state up and, for a positive key, asks that state for a Boolean that
   * is computed with parentKey.
   */
  @Override
  public boolean hasParent(long key, PluginNode pluginNode) {
    try {
      long parentKey = key ^ 0x7cd13adce689L;
      int checkFlag = RuntimeFlags.checkFlag();
      Object cache = MemberResolver.field(-4463769112576895002L, key).get(this);
      Object[] lookupArgs = MemberResolver.args(pluginNode);
      Method lookupMethod = MemberResolver.method(-4495421165682413436L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodeState nodeState = (NodeState) found;
      Object result = nodeState;
      // For a positive key the state is queried; the checkFlag test allows an early false only
      // when the state is missing.
      if (key > 0L) {
        // With a non-zero checkFlag, a node that has no cached state answers false without any
        // further call.
        if (checkFlag != 0 && result == null) {
          return false;
        }
        Object[] parentArgs = MemberResolver.args(parentKey);
        Method parentMethod = MemberResolver.method(-4469436544895585958L, key);
        try {
          result = parentMethod.invoke(result, parentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Finds a ServiceProxy for the node and returns the collection that proxy gives, an empty list
   * from a static call, or the proxy value itself, depending on now and modeFlag.
   */
  @Override
  @NotNull
  public Collection listNodes(PluginNode pluginNode, int nowMs, short very, int now) {
    try {
      // Packs the parts back into one long: nowMs fills the top 32 bits and the low 16 bits of
      // very and of now fill the rest. For example, 5, 6 and 7 give 0x0000000500060007; a negative
      // very is cut to its low 16 bits.
      long key = (long) nowMs << 32 | (long) very << 48 >>> 32 | (long) now << 48 >>> 48;
      long listKey = key ^ 0x3afcaac279e6L;
      int modeFlag = RuntimeFlags.modeFlag();
      // The lookup target is a field of this instance holding the proxies; pluginNode is the
      // lookup argument.
      Object proxies = MemberResolver.field(-3988300804870742707L, key).get(this);
      Object[] lookupArgs = MemberResolver.args(pluginNode);
      Method lookupMethod = MemberResolver.method(-3803788597077591505L, key);
      Object found;
      try {
        found = lookupMethod.invoke(proxies, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ServiceProxy serviceProxy = (ServiceProxy) found;
      Collection collection;
      Object result = serviceProxy;
      // The branch tests the int now itself, not its 16 bits inside the key; now <= 0 takes the
      // looked-up value as the collection without calling it.
      if (now <= 0) {
        collection = (Collection) result;
      } else if (modeFlag == 0 && result == null) {
        Object[] emptyArgs = MemberResolver.noArgs();
        Method emptyMethod = MemberResolver.method(-3797169377870447872L, key);
        try {
          collection = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        // Otherwise the proxy is asked for its collection, with listKey as the argument.
        Object[] listArgs = MemberResolver.args(listKey);
        Method listMethod = MemberResolver.method(-3783397838236874941L, key);
        try {
          result = listMethod.invoke(result, listArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        collection = (Collection) result;
      }
      try {
        // When very <= 0 and the collection is null, a static method is called with code 2 before
        // the return; with very > 0 a null result is returned as it is.
        if (very <= 0 && collection == null) {
          Object[] errorArgs = MemberResolver.args(2);
          Method errorMethod = MemberResolver.method(-3988053466309689000L, key);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return collection;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Gets a node's name from a holder that its cached state returns; if that gives no name, a
   * method on the node itself supplies the fallback.
   */
  @Override
  public String getName(PluginNode pluginNode) {
    try {
      // This method takes no key parameter, so a fixed constant is both the resolver key and the
      // base for every derived key.
      long key = 71530873749642L;
      long stateKey = key ^ 0x59b1f6c3f0eaL;
      long nameKey = key ^ 0x27242bb5cbcdL;
      long fallbackKey = key ^ 0x26ae6f6b72c7L;
      int modeFlag = RuntimeFlags.modeFlag();
      String string = null;
      Object cache = MemberResolver.field(198987350397654825L, key).get(this);
      Object[] lookupArgs = MemberResolver.args(pluginNode);
      Method lookupMethod = MemberResolver.method(95277152634400843L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodeState nodeState = (NodeState) found;
      // The holder and its name are fetched when the state exists, or when modeFlag is non-zero
      // even without a state.
      if (modeFlag != 0 || nodeState != null) {
        Object[] stateArgs = MemberResolver.args(stateKey);
        Method stateMethod = MemberResolver.method(82202074636141624L, key);
        Object holder;
        try {
          holder = stateMethod.invoke(nodeState, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = MemberResolver.args(nameKey);
        Method nameMethod = MemberResolver.method(89862324585443436L, key);
        try {
          string = (String) nameMethod.invoke(holder, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A non-zero modeFlag returns whatever was found, null included, and skips the fallback.
      if (modeFlag != 0) {
        return string;
      }
      if (string != null) {
        return string;
      }
      // Reached only when modeFlag is zero and no name came from the state; the node itself is
      // asked, with fallbackKey.
      Object[] fallbackArgs = MemberResolver.args(fallbackKey);
      Method fallbackMethod = MemberResolver.method(76429509774766068L, key);
      try {
        return (String) fallbackMethod.invoke(pluginNode, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Checks the node's cached state against the given item and, if the check accepts, stores the
   * item and refreshes and notifies a field object; then it creates and returns a descriptor
   * through a method on this.
   */
  @Override
  public ComponentDescriptor insertNode(int nowMs, short very, PluginNode pluginNode, ComponentItem componentItem, int now) {
    try {
      // Same packing as in listNodes: nowMs goes to the top 32 bits, and the low 16 bits of very
      // and of now fill the lower half.
      long key = (long) nowMs << 32 | (long) very << 48 >>> 32 | (long) now << 48 >>> 48;
      long packedKey = key ^ 0x29cf941b6d49L;
      int high = (int) (packedKey >>> 32);
      int middle = (int) (packedKey << 32 >>> 48);
      int low = (int) (packedKey << 48 >>> 48);
      long checkKey = key ^ 0x3f4b6e878786L;
      long storeKey = key ^ 0x16c90d139ccdL;
      long refreshKey = key ^ 0x24b28593dbb7L;
      long notifyKey = key ^ 0x59d4d334abeaL;
      long createKey = key ^ 0x2946504f06b8L;
      // checkFlag decides whether the check, store, refresh and notify steps run at all.
      int checkFlag = RuntimeFlags.checkFlag();
      Object cache = MemberResolver.field(7104576906331879283L, key).get(this);
      Object[] lookupArgs = MemberResolver.args(pluginNode);
      Method lookupMethod = MemberResolver.method(6991848239378894865L, key);
      Object found;
      try {
        found = lookupMethod.invoke(cache, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NodeState nodeState = (NodeState) found;
      Object result = this;
      // The check path runs only when the node has cached state; with no state the method goes
      // straight to the creation call.
      if (nodeState != null) {
        if (now < 0) {
          return (ComponentDescriptor) result;
        }
        // With a zero checkFlag, cached state leads straight to the creation call without any
        // check.
        if (checkFlag != 0) {
          Object value = MemberResolver.field(7104698015830662866L, key).get(this);
          // The check call takes the packed key parts, with the middle narrowed to short, plus the
          // state, the item and a null fifth argument, and returns a LicenseCheckResult.
          Object[] checkArgs = MemberResolver.args(high, (short) middle, nodeState, componentItem, null, low);
          Method checkMethod = MemberResolver.method(7016844966877706750L, key);
          LicenseCheckResult commercialState;
          try {
            commercialState = (LicenseCheckResult) checkMethod.invoke(value, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          try {
            Object[] acceptedArgs = MemberResolver.args(checkKey);
            Method acceptedMethod = MemberResolver.method(7015527964950733853L, key);
            boolean accepted;
            try {
              accepted = (Boolean) acceptedMethod.invoke(commercialState, acceptedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Only an accepted result updates the state; a rejected one skips the three calls and
            // still reaches the creation call.
            if (accepted) {
              Object[] storeArgs = MemberResolver.args(componentItem, true, storeKey);
              Method storeMethod = MemberResolver.method(7025403581747133170L, key);
              try {
                storeMethod.invoke(nodeState, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The same field is read again before each call instead of being kept in a local, so
              // any change made by the refresh call shows up in the notify call.
              Object sink = MemberResolver.field(7104698015830662866L, key).get(this);
              Object[] refreshArgs = MemberResolver.args(true, refreshKey, null);
              Method refreshMethod = MemberResolver.method(7013033965698372297L, key);
              try {
                refreshMethod.invoke(sink, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object sink2 = MemberResolver.field(7104698015830662866L, key).get(this);
              Object[] notifyArgs = MemberResolver.args(notifyKey);
              Method notifyMethod = MemberResolver.method(7016960082929138290L, key);
              try {
                notifyMethod.invoke(sink2, notifyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (IllegalArgumentException e) {
            throw unwrap(e);
          }
        }
      }
      // Shared by every path except the early return: creates the result through a method on this,
      // with pluginNode and createKey.
      Object[] createArgs = MemberResolver.args(pluginNode, createKey);
      Method createMethod = MemberResolver.method(7104937672668674996L, key);
      try {
        result = createMethod.invoke(result, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ComponentDescriptor) result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Gets the node's child items, prepares them in a first pass, then updates them in a second pass
   * until one whose state does not accept is inserted. A release call ends both the normal and the
   * failing run.
   */
  @Override
  public void updateChildren(long key, PluginNode pluginNode) {
    try {
      long listKey = key ^ 0x32d92c6a1f93L;
      // listKey is split into int, short and int parts; those are the argument shape of listNodes,
      // and the call below passes them with pluginNode.
      int nowMs = (int) (listKey >>> 32);
      int listMiddle = (int) (listKey << 32 >>> 48);
      int listLow = (int) (listKey << 48 >>> 48);
      long prepareKey = key ^ 0x6bdd3fc5e3afL;
      long updateKey = key ^ 0x43b9502048e7L;
      long stateKey = key ^ 0x5c83b50ae57bL;
      long insertKey = key ^ 0x585576b5adL;
      int insertHigh = (int) (insertKey >>> 32);
      int insertMiddle = (int) (insertKey << 32 >>> 48);
      int insertLow = (int) (insertKey << 48 >>> 48);
      long releaseKey = key ^ 0x598c86421e47L;
      int checkFlag = RuntimeFlags.checkFlag();
      // Asks this instance for the node's child collection through a method with the same
      // parameter list as listNodes.
      Object[] listArgs = MemberResolver.args(pluginNode, nowMs, (short) listMiddle, listLow);
      Method listMethod = MemberResolver.method(-2939697871527043131L, key);
      Collection collection;
      try {
        collection = (Collection) listMethod.invoke(this, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The same collection gives a second iterator further down, so both passes can walk it
        // from the start.
        Object[] iteratorArgs = MemberResolver.noArgs();
        Method iteratorMethod = MemberResolver.method(-3098633714157217883L, key);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(collection, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // more tells the second pass whether an element is waiting; pending tells it whether that
        // answer is already known.
        int more = 0;
        boolean pending;
        // First pass prepares every child, ignoring failures.
        scan:
        while (true) {
          Object[] hasNextArgs = MemberResolver.noArgs();
          Method hasNextMethod = MemberResolver.method(-3164282600808196971L, key);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object current = null;
          boolean exhausted;
          // exhausted marks the end of the first walk, which sends the inner loop to the restart
          // step.
          if (hasNext) {
            Object[] nextArgs = MemberResolver.noArgs();
            Method nextMethod = MemberResolver.method(-3164267973363593327L, key);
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
            more = 0;
            if (!exhausted) {
              ComponentItem componentItem = (ComponentItem) current;
              boolean prepared = true;
              // Any Throwable from the prepare call is caught and only clears prepared, so one
              // failing item does not stop the pass.
              try {
                Object[] prepareArgs = MemberResolver.args(prepareKey);
                Method prepareMethod = MemberResolver.method(-3122348613814427254L, key);
                try {
                  prepareMethod.invoke(componentItem, prepareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable ignored) {
                prepared = false;
              }
              // After a successful prepare, a negative key or a zero checkFlag ends the first pass
              // at once and keeps the current iterator position.
              if (prepared) {
                more = checkFlag;
                if (key < 0L) {
                  pending = true;
                  break scan;
                }
                if (more == 0) {
                  pending = false;
                  break scan;
                }
              }
              // With a zero checkFlag a failed prepare is treated like the end of the walk;
              // otherwise the scan moves on to the next item.
              if (checkFlag == 0) {
                exhausted = true;
                continue;
              }
              continue scan;
            }
            // Gets a fresh iterator from the collection, so that the second pass starts from the
            // first item again.
            Object[] restartArgs = MemberResolver.noArgs();
            Method restartMethod = MemberResolver.method(-3098633714157217883L, key);
            try {
              current = (Iterator) restartMethod.invoke(collection, restartArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // For a positive key the fresh iterator replaces the old one, and the second pass
            // starts with pending false, so it asks hasNext first.
            if (key <= 0L) {
              exhausted = false;
              continue;
            }
            iterator = (Iterator) current;
            pending = false;
            break scan;
          }
        }
        // Second pass updates children and inserts the first one whose state is not accepted.
        while (true) {
          // When pending is still true, the value of more from the first pass is used instead of
          // calling hasNext again.
          if (!pending) {
            Object[] hasNextArgs = MemberResolver.noArgs();
            Method hasNextMethod = MemberResolver.method(-3164282600808196971L, key);
            try {
              more = ((Boolean) hasNextMethod.invoke(iterator, hasNextArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            pending = true;
          }
          // Stops when there are no more items and nothing was inserted.
          if (more == 0) {
            break;
          }
          Object[] nextArgs = MemberResolver.noArgs();
          Method nextMethod = MemberResolver.method(-3164267973363593327L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          ComponentItem componentItem = (ComponentItem) next;
          // The update call runs on every item that is reached, before its state is read.
          Object[] updateArgs = MemberResolver.args(updateKey);
          Method updateMethod = MemberResolver.method(-3103574448653874106L, key);
          try {
            updateMethod.invoke(componentItem, updateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Reads the item's ConsentState through a no-argument method.
          Object[] stateArgs = MemberResolver.noArgs();
          Method stateMethod = MemberResolver.method(-3102813341223022391L, key);
          ConsentState state;
          try {
            state = (ConsentState) stateMethod.invoke(componentItem, stateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A zero checkFlag ends the method after the first updated item.
          if (checkFlag == 0) {
            return;
          }
          pending = false;
          Object value = state;
          // For a positive key a null state skips the item; otherwise the state is asked for its
          // Boolean, with stateKey.
          if (key > 0L) {
            if (value == null) {
              continue;
            }
            Object[] acceptedArgs = MemberResolver.args(stateKey);
            Method acceptedMethod = MemberResolver.method(-3112647261283859983L, key);
            try {
              value = acceptedMethod.invoke(value, acceptedArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          boolean accepted = (Boolean) value;
          // The first item whose state does not accept is passed to a method on this with the
          // insertNode argument shape, and then the loop stops, so at most one item is inserted
          // per call.
          if (!accepted) {
            Object[] insertArgs = MemberResolver.args(insertHigh, (short) insertMiddle, pluginNode, componentItem, insertLow);
            Method insertMethod = MemberResolver.method(-2939639970489820353L, key);
            try {
              insertMethod.invoke(this, insertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break;
          }
        }
      } catch (Throwable throwable) {
        Object releaser = MemberResolver.field(-2939173339002508417L, key).get(this);
        Object[] releaseArgs = MemberResolver.args(releaseKey);
        Method releaseMethod = MemberResolver.method(-3113042475059474465L, key);
        try {
          releaseMethod.invoke(releaser, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw throwable;
      }
      // Release after the passes end normally, with the same field, method and releaseKey as in
      // the catch block.
      Object releaser = MemberResolver.field(-2939173339002508417L, key).get(this);
      Object[] releaseArgs = MemberResolver.args(releaseKey);
      Method releaseMethod = MemberResolver.method(-3113042475059474465L, key);
      try {
        releaseMethod.invoke(releaser, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Hands a Runnable that calls doRefresh(refreshNow) to the application executor service through
   * a reflected method; millis is used only as the resolver key and is not passed as an argument.
   */
  @Override
  public void scheduleRefresh(long millis, boolean refreshNow) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures refreshNow, so doRefresh gets the value from the time of scheduling,
      // whenever the executor runs it.
      Object[] taskArgs = MemberResolver.args((Runnable) () -> doRefresh(refreshNow));
      Method taskMethod = MemberResolver.method(-3937155799475937238L, millis);
      try {
        taskMethod.invoke(appExecutorService, taskArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs two calls on a RuntimeFlags field, then either takes a quick path or works out visibility
   * from a module query filtered by matches, hides when not visible, and finishes with a final
   * call that also runs before any failure is thrown again.
   */
  private void doRefresh(boolean isRefreshNow) {
    try {
      // A fixed constant is both the resolver key and the base for all seven derived keys, since
      // this method has no key parameter.
      long outerDelayBits = 60042848442964L;
      long outerAttemptKey = outerDelayBits ^ 0x76736cecd0bL;
      long outerOriginalKey = outerDelayBits ^ 0x1c5808363004L;
      long outerFirstSuccessKey = outerDelayBits ^ 0x24c567a7d3d6L;
      long outerSecondSuccessKey = outerDelayBits ^ 0x25dae303a133L;
      long outerShowKey = outerDelayBits ^ 0x4b463ec4fc58L;
      long outerHideKey = outerDelayBits ^ 0x9be42ffe08eL;
      long outerNoDescKey = outerDelayBits ^ 0x3f2a525aab6cL;
      int packageFlag = RuntimeFlags.modeFlag();
      // Field 1737532230497084502 is read again at every step and is cast to RuntimeFlags in two
      // places; each read takes its current value.
      Object moduleLookup = MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
      Object[] attemptArgs = MemberResolver.args(outerAttemptKey);
      Method attemptMethod = MemberResolver.method(2011303600447116252L, outerDelayBits);
      Object resolvedNodes;
      try {
        resolvedNodes = attemptMethod.invoke(moduleLookup, attemptArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] originalArgs = MemberResolver.args(outerOriginalKey);
      Method originalMethod = MemberResolver.method(2011417305332095002L, outerDelayBits);
      try {
        originalMethod.invoke(resolvedNodes, originalArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean visible = isRefreshNow;
      // With modeFlag zero and an immediate refresh, a single call on the field ends the method,
      // and the final call below is skipped.
      if (packageFlag == 0 && visible) {
        Object manager = MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
        Object[] firstArgs = MemberResolver.args(outerFirstSuccessKey);
        Method firstMethod = MemberResolver.method(2002411195070110792L, outerDelayBits);
        try {
          firstMethod.invoke(manager, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return;
      }
      try {
        // A non-zero modeFlag skips the visibility query and keeps isRefreshNow as the visible
        // value.
        if (packageFlag == 0) {
          RuntimeFlags flags = (RuntimeFlags) MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
          Object serviceLookup = MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
          // The query takes false, a derived key and matches as a Predicate over ConsentState; its
          // result is passed to a second call on the same field.
          Object[] showArgs = MemberResolver.args(false, outerSecondSuccessKey, (Predicate<ConsentState>) TreeNodeProvider::matches);
          Method showMethod = MemberResolver.method(2006156084114565197L, outerDelayBits);
          Object showModules;
          try {
            showModules = showMethod.invoke(serviceLookup, showArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The provider instance from this call gives, through a no-argument method, the Boolean
          // that replaces visible.
          Object[] providerArgs = MemberResolver.args(showModules, outerShowKey);
          Method providerMethod = MemberResolver.method(2014308590575789528L, outerDelayBits);
          Object providerInstance;
          try {
            providerInstance = providerMethod.invoke(flags, providerArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] resultArgs = MemberResolver.noArgs();
          Method resultMethod = MemberResolver.method(1988577605956146514L, outerDelayBits);
          try {
            visible = (Boolean) resultMethod.invoke(providerInstance, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A false visibility leads to the hide call on the same field.
        if (!visible) {
          Object hideManager = MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
          Object[] hideArgs = MemberResolver.args(outerHideKey);
          Method hideMethod = MemberResolver.method(1988621104652193617L, outerDelayBits);
          try {
            hideMethod.invoke(hideManager, hideArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (Throwable throwable) {
        Object moduleErrorManager = MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
        Object[] errorArgs = MemberResolver.args(MemberResolver.field(1737872617937220382L, outerDelayBits).get(this), outerNoDescKey);
        Method errorMethod = MemberResolver.method(2006335366810795962L, outerDelayBits);
        try {
          errorMethod.invoke(moduleErrorManager, errorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw throwable;
      }
      // After the normal path the same final call runs, with the same second field and key as in
      // the catch block.
      RuntimeFlags fallbackManager = (RuntimeFlags) MemberResolver.field(1737532230497084502L, outerDelayBits).get(this);
      Object[] fallbackArgs = MemberResolver.args(MemberResolver.field(1737872617937220382L, outerDelayBits).get(this), outerNoDescKey);
      Method fallbackMethod = MemberResolver.method(2006335366810795962L, outerDelayBits);
      try {
        fallbackMethod.invoke(fallbackManager, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Predicate for the refresh query: with a zero checkFlag it is true only for
   * CommercialPluginMarker states; otherwise it is true for all other states, and a marker decides
   * for itself.
   */
  private static boolean matches(ConsentState state) {
    try {
      long key = 57967034282980L;
      // weekHours is split like the other keys: top 32 bits, bits 16 to 31, low 16 bits; these are
      // the arguments of the marker call.
      long weekHours = key ^ 0x77215387afaaL;
      int yearFirst = (int) (weekHours >>> 32);
      int yearMiddle = (int) (weekHours << 32 >>> 48);
      int yearLast = (int) (weekHours << 48 >>> 48);
      int checkFlag = RuntimeFlags.checkFlag();
      // instanceof is false for null, so a null state counts as not a marker.
      boolean marketed = state instanceof CommercialPluginMarker;
      if (checkFlag == 0) {
        return marketed;
      }
      // With a non-zero checkFlag, any state that is not a marker passes.
      if (!marketed) {
        return true;
      }
      CommercialPluginMarker marker = (CommercialPluginMarker) state;
      // For a marker, the result is the Boolean its reflected method returns for the three key
      // parts.
      Object[] markerArgs = MemberResolver.args(yearFirst, (short) yearMiddle, yearLast);
      Method markerMethod = MemberResolver.method(-5588429146775579310L, key);
      try {
        return (Boolean) markerMethod.invoke(marker, markerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a message from table strings and throws: IllegalStateException for codes 1 and 2,
   * IllegalArgumentException for any other code. It never returns normally.
   */
  private static void throwError(int code) {
    long yearHours = 58838106857035L;
    int yearFlag = RuntimeFlags.modeFlag();
    String yearText;
    // The format string is one of two table entries, one shared by codes 1 and 2 and one for all
    // other codes.
    switch (code) {
      case 1:
      case 2:
        yearText = decodeString(-1349889930 - -(char) -26084, 1349889930 - (char) -25155, (int) yearHours);
        break;
      default:
        yearText = decodeString(-1349889930 - -(char) -26083, 1349889930 - (char) -29328, (int) yearHours);
        break;
    }
    int yearArgs = code;
    // With modeFlag zero the argument count is 2 for codes 1 and 2 and 3 for any other code; with
    // a non-zero modeFlag the code itself is the count.
    if (yearFlag == 0) {
      switch (code) {
        case 1:
        case 2:
          yearArgs = 2;
          break;
        default:
          yearArgs = 3;
          break;
      }
    }
    // Slots are filled below; any slot the switches leave unset stays null, and String.format
    // prints a null argument as "null".
    Object[] yearArgsArray = new Object[yearArgs];
    if (yearFlag == 0) {
      switch (code) {
        case 1:
        case 2:
          yearArgsArray[0] = decodeString(-1349889930 - -(char) -26086, 1349889930 - 25786, (int) yearHours);
          break;
        default:
          yearArgsArray[0] = decodeString(-1349889930 - -(char) -26085, -1349889930 - -20997, (int) yearHours);
          break;
      }
    }
    // Slot 1 comes from a per-code table entry; code 2 leaves it for the step below.
    switch (code) {
      case 1:
        yearArgsArray[1] = decodeString(-1349889930 - -(char) -26080, 1349889930 - (char) -26770, (int) yearHours);
        break;
      case 2:
        break;
      default:
        yearArgsArray[1] = decodeString(-1349889930 - -(char) -26079, 1349889930 - 12226, (int) yearHours);
        if (yearFlag != 0) {
          yearArgsArray[1] = decodeString(-1349889930 - -(char) -26080, 1349889930 - (char) -26770, (int) yearHours);
        }
        break;
    }
    // Code 2, or any code under a non-zero modeFlag, puts this entry in slot 1, replacing any
    // value set earlier.
    if (code == 2 || yearFlag != 0) {
      yearArgsArray[1] = decodeString(-1349889930 - -(char) -26081, -1349889930 - -24974, (int) yearHours);
    }
    switch (code) {
      case 1:
      case 2:
        break;
      default:
        yearArgsArray[2] = decodeString(-1349889930 - -(char) -26082, 1349889930 - 14505, (int) yearHours);
        break;
    }
    // Arguments are filled by position; a format string that needs more arguments than the array
    // holds makes String.format throw instead.
    String yearMessage = String.format(yearText, yearArgsArray);
    RuntimeException yearException;
    // The type of the exception depends only on the code, not on modeFlag.
    switch (code) {
      case 1:
      case 2:
        yearException = new IllegalStateException(yearMessage);
        break;
      default:
        yearException = new IllegalArgumentException(yearMessage);
        break;
    }
    // The only way out of this method.
    throw yearException;
  }

  /**
   * Returns its argument unchanged; the callers throw the result, so the exception keeps its type
   * and stack trace.
   */
  private static Throwable unwrap(Throwable err) {
    return err;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable err) throws T {
    // Because of erasure the cast to T does nothing at run time, so a checked exception passes
    // through without a throws clause; the RuntimeException return type lets callers write throw
    // rethrow(x) so the compiler sees that the path ends.
    throw (T) err;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decodeString(int size, int shift, int keyIndex) {
    // The table index comes from size and keyIndex with a fixed mask, and only its low 16 bits are
    // kept; it must fall inside the eight-entry table.
    int keyCount = (size ^ keyIndex ^ 0xffffb4d8) & 0xffff;
    // Each index is decoded once; later calls return the cached, interned string.
    if (decodedStrings[keyCount] == null) {
      char[] chars = encodedStrings[keyCount].toCharArray();
      int base;
      // The low byte of the entry's first char selects a base value from a table with one entry
      // for each byte value.
      switch (chars[0] & 0xff) {
        case 0:
          base = 23;
          break;
        case 1:
          base = 101;
          break;
        case 2:
          base = 235;
          break;
        case 3:
          base = 107;
          break;
        case 4:
          base = 154;
          break;
        case 5:
          base = 59;
          break;
        case 6:
          base = 41;
          break;
        case 7:
          base = 70;
          break;
        case 8:
          base = 40;
          break;
        case 9:
          base = 175;
          break;
        case 10:
          base = 106;
          break;
        case 11:
          base = 160;
          break;
        case 12:
          base = 44;
          break;
        case 13:
          base = 38;
          break;
        case 14:
          base = 169;
          break;
        case 15:
          base = 138;
          break;
        case 16:
          base = 97;
          break;
        case 17:
          base = 216;
          break;
        case 18:
          base = 115;
          break;
        case 19:
          base = 123;
          break;
        case 20:
          base = 225;
          break;
        case 21:
          base = 187;
          break;
        case 22:
          base = 163;
          break;
        case 23:
          base = 182;
          break;
        case 24:
          base = 51;
          break;
        case 25:
          base = 64;
          break;
        case 26:
          base = 177;
          break;
        case 27:
          base = 241;
          break;
        case 28:
          base = 126;
          break;
        case 29:
          base = 110;
          break;
        case 30:
          base = 125;
          break;
        case 31:
          base = 232;
          break;
        case 32:
          base = 137;
          break;
        case 33:
          base = 141;
          break;
        case 34:
          base = 142;
          break;
        case 35:
          base = 92;
          break;
        case 36:
          base = 28;
          break;
        case 37:
          base = 146;
          break;
        case 38:
          base = 130;
          break;
        case 39:
          base = 88;
          break;
        case 40:
          base = 8;
          break;
        case 41:
          base = 29;
          break;
        case 42:
          base = 94;
          break;
        case 43:
          base = 143;
          break;
        case 44:
          base = 166;
          break;
        case 45:
          base = 149;
          break;
        case 46:
          base = 207;
          break;
        case 47:
          base = 86;
          break;
        case 48:
          base = 211;
          break;
        case 49:
          base = 209;
          break;
        case 50:
          base = 217;
          break;
        case 51:
          base = 118;
          break;
        case 52:
          base = 226;
          break;
        case 53:
          base = 108;
          break;
        case 54:
          base = 96;
          break;
        case 55:
          base = 69;
          break;
        case 56:
          base = 212;
          break;
        case 57:
          base = 32;
          break;
        case 58:
          base = 140;
          break;
        case 59:
          base = 116;
          break;
        case 60:
          base = 239;
          break;
        case 61:
          base = 67;
          break;
        case 62:
          base = 205;
          break;
        case 63:
          base = 134;
          break;
        case 64:
          base = 255;
          break;
        case 65:
          base = 196;
          break;
        case 66:
          base = 202;
          break;
        case 67:
          base = 80;
          break;
        case 68:
          base = 152;
          break;
        case 69:
          base = 251;
          break;
        case 70:
          base = 122;
          break;
        case 71:
          base = 77;
          break;
        case 72:
          base = 87;
          break;
        case 73:
          base = 117;
          break;
        case 74:
          base = 168;
          break;
        case 75:
          base = 71;
          break;
        case 76:
          base = 24;
          break;
        case 77:
          base = 124;
          break;
        case 78:
          base = 63;
          break;
        case 79:
          base = 81;
          break;
        case 80:
          base = 145;
          break;
        case 81:
          base = 186;
          break;
        case 82:
          base = 109;
          break;
        case 83:
          base = 148;
          break;
        case 84:
          base = 11;
          break;
        case 85:
          base = 165;
          break;
        case 86:
          base = 93;
          break;
        case 87:
          base = 89;
          break;
        case 88:
          base = 113;
          break;
        case 89:
          base = 19;
          break;
        case 90:
          base = 229;
          break;
        case 91:
          base = 204;
          break;
        case 92:
          base = 136;
          break;
        case 93:
          base = 213;
          break;
        case 94:
          base = 90;
          break;
        case 95:
          base = 54;
          break;
        case 96:
          base = 105;
          break;
        case 97:
          base = 129;
          break;
        case 98:
          base = 179;
          break;
        case 99:
          base = 20;
          break;
        case 100:
          base = 210;
          break;
        case 101:
          base = 18;
          break;
        case 102:
          base = 246;
          break;
        case 103:
          base = 170;
          break;
        case 104:
          base = 15;
          break;
        case 105:
          base = 201;
          break;
        case 106:
          base = 197;
          break;
        case 107:
          base = 65;
          break;
        case 108:
          base = 114;
          break;
        case 109:
          base = 13;
          break;
        case 110:
          base = 252;
          break;
        case 111:
          base = 26;
          break;
        case 112:
          base = 245;
          break;
        case 113:
          base = 25;
          break;
        case 114:
          base = 219;
          break;
        case 115:
          base = 34;
          break;
        case 116:
          base = 30;
          break;
        case 117:
          base = 104;
          break;
        case 118:
          base = 176;
          break;
        case 119:
          base = 195;
          break;
        case 120:
          base = 0;
          break;
        case 121:
          base = 76;
          break;
        case 122:
          base = 248;
          break;
        case 123:
          base = 200;
          break;
        case 124:
          base = 159;
          break;
        case 125:
          base = 121;
          break;
        case 126:
          base = 157;
          break;
        case 127:
          base = 223;
          break;
        case 128:
          base = 247;
          break;
        case 129:
          base = 10;
          break;
        case 130:
          base = 193;
          break;
        case 131:
          base = 111;
          break;
        case 132:
          base = 9;
          break;
        case 133:
          base = 45;
          break;
        case 134:
          base = 127;
          break;
        case 135:
          base = 192;
          break;
        case 136:
          base = 73;
          break;
        case 137:
          base = 7;
          break;
        case 138:
          base = 180;
          break;
        case 139:
          base = 189;
          break;
        case 140:
          base = 60;
          break;
        case 141:
          base = 57;
          break;
        case 142:
          base = 221;
          break;
        case 143:
          base = 194;
          break;
        case 144:
          base = 237;
          break;
        case 145:
          base = 120;
          break;
        case 146:
          base = 102;
          break;
        case 147:
          base = 132;
          break;
        case 148:
          base = 183;
          break;
        case 149:
          base = 158;
          break;
        case 150:
          base = 190;
          break;
        case 151:
          base = 12;
          break;
        case 152:
          base = 103;
          break;
        case 153:
          base = 16;
          break;
        case 154:
          base = 47;
          break;
        case 155:
          base = 1;
          break;
        case 156:
          base = 131;
          break;
        case 157:
          base = 119;
          break;
        case 158:
          base = 236;
          break;
        case 159:
          base = 2;
          break;
        case 160:
          base = 6;
          break;
        case 161:
          base = 233;
          break;
        case 162:
          base = 243;
          break;
        case 163:
          base = 253;
          break;
        case 164:
          base = 39;
          break;
        case 165:
          base = 244;
          break;
        case 166:
          base = 208;
          break;
        case 167:
          base = 162;
          break;
        case 168:
          base = 83;
          break;
        case 169:
          base = 112;
          break;
        case 170:
          base = 214;
          break;
        case 171:
          base = 147;
          break;
        case 172:
          base = 68;
          break;
        case 173:
          base = 72;
          break;
        case 174:
          base = 27;
          break;
        case 175:
          base = 203;
          break;
        case 176:
          base = 222;
          break;
        case 177:
          base = 17;
          break;
        case 178:
          base = 21;
          break;
        case 179:
          base = 198;
          break;
        case 180:
          base = 220;
          break;
        case 181:
          base = 5;
          break;
        case 182:
          base = 254;
          break;
        case 183:
          base = 58;
          break;
        case 184:
          base = 139;
          break;
        case 185:
          base = 43;
          break;
        case 186:
          base = 171;
          break;
        case 187:
          base = 33;
          break;
        case 188:
          base = 84;
          break;
        case 189:
          base = 181;
          break;
        case 190:
          base = 249;
          break;
        case 191:
          base = 35;
          break;
        case 192:
          base = 62;
          break;
        case 193:
          base = 100;
          break;
        case 194:
          base = 31;
          break;
        case 195:
          base = 227;
          break;
        case 196:
          base = 144;
          break;
        case 197:
          base = 82;
          break;
        case 198:
          base = 55;
          break;
        case 199:
          base = 231;
          break;
        case 200:
          base = 155;
          break;
        case 201:
          base = 98;
          break;
        case 202:
          base = 156;
          break;
        case 203:
          base = 191;
          break;
        case 204:
          base = 167;
          break;
        case 205:
          base = 37;
          break;
        case 206:
          base = 95;
          break;
        case 207:
          base = 3;
          break;
        case 208:
          base = 228;
          break;
        case 209:
          base = 153;
          break;
        case 210:
          base = 161;
          break;
        case 211:
          base = 42;
          break;
        case 212:
          base = 151;
          break;
        case 213:
          base = 218;
          break;
        case 214:
          base = 56;
          break;
        case 215:
          base = 199;
          break;
        case 216:
          base = 79;
          break;
        case 217:
          base = 185;
          break;
        case 218:
          base = 61;
          break;
        case 219:
          base = 85;
          break;
        case 220:
          base = 240;
          break;
        case 221:
          base = 150;
          break;
        case 222:
          base = 174;
          break;
        case 223:
          base = 133;
          break;
        case 224:
          base = 188;
          break;
        case 225:
          base = 234;
          break;
        case 226:
          base = 238;
          break;
        case 227:
          base = 48;
          break;
        case 228:
          base = 230;
          break;
        case 229:
          base = 206;
          break;
        case 230:
          base = 50;
          break;
        case 231:
          base = 78;
          break;
        case 232:
          base = 53;
          break;
        case 233:
          base = 74;
          break;
        case 234:
          base = 99;
          break;
        case 235:
          base = 66;
          break;
        case 236:
          base = 224;
          break;
        case 237:
          base = 250;
          break;
        case 238:
          base = 36;
          break;
        case 239:
          base = 91;
          break;
        case 240:
          base = 164;
          break;
        case 241:
          base = 173;
          break;
        case 242:
          base = 14;
          break;
        case 243:
          base = 215;
          break;
        case 244:
          base = 75;
          break;
        case 245:
          base = 172;
          break;
        case 246:
          base = 4;
          break;
        case 247:
          base = 22;
          break;
        case 248:
          base = 184;
          break;
        case 249:
          base = 46;
          break;
        case 250:
          base = 178;
          break;
        case 251:
          base = 49;
          break;
        case 252:
          base = 135;
          break;
        case 253:
          base = 242;
          break;
        case 254:
          base = 128;
          break;
        default:
          base = 52;
          break;
      }
      // shift and keyIndex together give the two starting keys, one from the low byte and one from
      // the second byte of mixed.
      int mixed = shift ^ keyIndex;
      // Subtracting base and adding 256 when the result is negative keeps the key in 0 to 255. For
      // example, a low byte of 16 and a base of 40 give -24, which becomes 232.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // Same rule for the second byte: (mixed & 0xffff) >>> 8 takes bits 8 to 15 before base is
      // subtracted.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Chars at even indexes use evenKey and chars at odd indexes use oddKey, so the two halves
      // of the string are decoded with separate key streams.
      for (int index = 0; index < chars.length; index++) {
        char value = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (value ^ evenKey);
          // After each char its key is rotated right by three within 8 bits and XORed with the
          // char just decoded, so every char depends on all earlier chars with the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // The string is interned before it is cached, so repeated lookups return the same instance.
      decodedStrings[keyCount] = new String(chars).intern();
    }
    // Returns the cached string; on a first call this is the value stored just above.
    return decodedStrings[keyCount];
  }

}
