/*
 * Builds a per-instance index of feedback project entries keyed by item, then answers tree-style
 * queries from it: parent, children, names, applicability, and creating or updating a child under
 * an entry. The constructor fills the index from a collection held by the owner, and every query
 * method looks an item up in it and asks the matching entry for the answer. refreshNode resets
 * every child of a node, then reloads children until one fails its component check and hands that
 * child to an update call. scheduleUpdate moves doUpdate onto the application executor. Most calls
 * go through ReflectionHelper lookups driven by a long id and a key, and rethrow lets any
 * unwrapped Throwable escape unchanged.
 */
package com.intellij.ide.licensing;

import com.intellij.ide.licensing.ChildItem;
import com.intellij.ide.licensing.ConsentResult;
import com.intellij.ide.licensing.FeedbackAttachment;
import com.intellij.ide.licensing.Item;
import com.intellij.ide.browser.ActionSource;
import com.intellij.ide.browser.FeedbackPolicy;
import com.intellij.licensing.components.ComponentItem;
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
 * Acts as an ActionSource over one owner. Several interface methods take their key split into an
 * int, a short and an int, and rebuild one long from them before any lookup, so callers must pass
 * the three parts in the order the signature gives.
 */
final class NodeCollector extends FlagProbe implements ActionSource {
  /**
   * Item given at construction. It is stored as is and is never read directly in this class.
   */
  private final Item node;
  /**
   * Checked for null in the constructor before any field is assigned, so every constructed
   * instance holds a non-null value here.
   */
  private final @NotNull FeedbackPolicy state;
  /**
   * Stored as given and not validated. It may be null because the constructor has no check for it.
   */
  private final FeedbackAttachment descriptor;
  /**
   * HashMap keyed by Item, so lookups depend on the Item type's equals and hashCode. A null key is
   * accepted, and a second put under an equal item replaces the earlier entry.
   */
  private final Map<Item, FeedbackProjectEntry> cacheByNode = new HashMap<>();
  /**
   * Same owner object that is also passed to the FlagProbe constructor. It is package-visible so
   * code in the same package can reach the owner through this collector.
   */
  final Keys keys;
  /**
   * Packed table filled once by the static initializer. decodeString indexes into it, so it must
   * hold an entry at every index that decodeString can compute.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings. A slot stays null until decodeString first decodes that
   * index and then holds the interned result.
   */
  private static final String[] decodedStrings;

  static {
    // Unpacks the string table read by decodeString.
    String[] strings = new String[8];
    // Number of strings produced so far. The table has room for eight, so the packed data must not
    // split into more than eight chunks.
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk. After each chunk, the character that follows it in the packed
    // text gives the length of the next one.
    char chunkLength = '>';
    int position = -1;
    // Salt for the first segment. The second segment resets it, so the two segments are masked
    // differently.
    int salt = 34;
    boolean lastPart = false;
    while (true) {
      position++;
      // Position is advanced by one before the read, which skips the length character that came
      // before this chunk.
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int mask;
        // The mask cycles through seven values by character index within the chunk. Each character
        // is XORed with salt ^ mask, so the same character decodes differently depending on its
        // position and segment.
        switch (j % 7) {
          case 0:
            mask = 47;
            break;
          case 1:
            mask = 50;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 98;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 24;
            break;
          default:
            mask = 76;
            break;
        }
        chars[j] = (char) (chars[j] ^ (salt ^ mask));
      }
      // Interned so that equal decoded strings share one instance across the JVM.
      strings[count++] = new String(chars).intern();
      // Stepping past the chunk lands on the next length character. As long as that position is
      // still inside the packed text, the loop reads one more chunk of that length.
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // Both segments are consumed once lastPart is set, so the loop ends after the second segment
      // runs out.
      if (lastPart) {
        break;
      }
      // Switches to the second segment with its own initial chunk length and salt. Setting
      // position to -1 means the next read starts at index zero.
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u001a';
      position = -1;
      salt = 123;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Validates state, stores the constructor arguments, then walks a collection reached through the
   * owner. Each element is cast to FeedbackProjectEntry and registered under the item it yields
   * for entryKey. Any failure, reflective or not, propagates unwrapped.
   */
  NodeCollector(Keys owner, @NotNull Item node, long key, @NlsContexts.DetailedDescription FeedbackPolicy state, @NlsContexts.DetailedDescription FeedbackAttachment descriptor, String notification) {
    super(owner, notification);
    // Derived key that each entry receives when asked for its item. Changing the constant changes
    // which items the entries report.
    long entryKey = key ^ 0x34decf4650bdL;
    String[] markers = Keys.markers();
    // failWithFormattedMessage(0) always throws an IllegalArgumentException when Keys.markers()
    // returns null. A null state therefore stops construction before any field is set.
    if (state == null) {
      failWithFormattedMessage(0);
    }

    // Instance field initializers, including the HashMap, have already run after super(...), so
    // the reflective writes below find an existing map.
    this.keys = owner;
    this.node = node;
    this.state = state;
    this.descriptor = descriptor;
    try {
      try {
        // Reads a field of the owner chosen by ReflectionHelper from the id and key, then asks it
        // for an iterator through a no-argument method.
        Object source = ReflectionHelper.field(-6503193907453573366L, key).get(owner);
        Object[] iteratorArgs = ReflectionHelper.noArgs();
        Method iteratorMethod = ReflectionHelper.method(-6539304071520080305L, key);
        Iterator it = (Iterator) iteratorMethod.invoke(source, iteratorArgs);

        // With Keys.markers() returning null, this loop runs until hasNext is false and the return
        // ends the constructor. With a non-null result it stores only the first element.
        do {
          Object[] hasNextArgs = ReflectionHelper.noArgs();
          Method hasNextMethod = ReflectionHelper.method(-6547378988284266338L, key);
          boolean hasNext = (Boolean) hasNextMethod.invoke(it, hasNextArgs);
          // An empty collection returns at once and leaves the index empty. Every later lookup on
          // this instance then misses.
          if (!hasNext) {
            return;
          }

          Object[] nextArgs = ReflectionHelper.noArgs();
          Method nextMethod = ReflectionHelper.method(-6547278241102621331L, key);
          Object nextValue = nextMethod.invoke(it, nextArgs);
          FeedbackProjectEntry descr = (FeedbackProjectEntry) nextValue;
          // The field is read again on every pass rather than once, so each put goes to whatever
          // the field holds at that moment.
          Object cache = ReflectionHelper.field(-6485054371722351565L, key).get(this);
          Object[] itemArgs = ReflectionHelper.args(entryKey);
          Method itemMethod = ReflectionHelper.method(-6499605182394465407L, key);
          // Each entry computes its own key item from entryKey, and that item becomes the map key
          // for the entry.
          Object entryItem = itemMethod.invoke(descr, itemArgs);
          Object[] putArgs = ReflectionHelper.args(entryItem, descr);
          Method putMethod = ReflectionHelper.method(-6543366869859607987L, key);
          putMethod.invoke(cache, putArgs);
        } while (markers == null);
      } catch (InvocationTargetException ite) {
        // Method.invoke wraps any exception from the target. Unwrapping here lets callers see the
        // original exception type instead of the reflective wrapper.
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      // Passes every Throwable, checked or not, to rethrow, which throws it unchanged. This is why
      // the constructor declares nothing despite the reflective calls.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the stored item when it is non-null. Otherwise it computes one through a method on
   * this object with a key derived from the argument. The stored value wins even if the computed
   * one would differ.
   */
  @Override
  public Item getParentNode(long key) {
    try {
      try {
        // The derived key is only used for the fallback call, so a caller with a populated field
        // gets the same answer whatever key it passes.
        long parentKey = key ^ 0x68491ee2c02eL;
        String[] markers = Keys.markers();
        Item current = (Item) ReflectionHelper.field(-7424725673586685324L, key).get(this);
        // When Keys.markers() returns non-null, the stored field is returned even if it is null,
        // and the fallback is skipped.
        if (markers != null) {
          return current;
        }
        if (current != null) {
          return current;
        }

        // Reached only when the field is null. The result of the fallback is not written back, so
        // every such call recomputes it.
        Object[] parentArgs = ReflectionHelper.args(parentKey);
        Method parentMethod = ReflectionHelper.method(-7424657170385990612L, key);
        return (Item) parentMethod.invoke(this, parentArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the stored FeedbackPolicy. Nothing is created here: a null field triggers a static
   * failure method called with 1, and the value is returned only if that call completes.
   */
  @Override
  public @NotNull FeedbackPolicy getOrCreateState(int mask, short letter, int cancelButtonVisible) {
    try {
      try {
        // Packs the three parameters into one long: mask fills bits 32 to 63, the low 16 bits of
        // letter fill bits 16 to 31, and the low 16 bits of cancelButtonVisible fill bits 0 to 15.
        // For example, mask 1, letter 2 and cancelButtonVisible 3 give 0x0000000100020003. Higher
        // bits of the last two values are dropped by the shifts.
        long key = (long) mask << 32 | (long) letter << 48 >>> 32 | (long) cancelButtonVisible << 48 >>> 48;
        FeedbackPolicy current = (FeedbackPolicy) ReflectionHelper.field(4092059454969993213L, key).get(this);
        // The failure call has a null target, so the resolved method must be static. Returning a
        // null here would break the @NotNull contract.
        if (current == null) {
          Object[] failArgs = ReflectionHelper.args(1);
          Method failMethod = ReflectionHelper.method(4092105537003134386L, key);
          failMethod.invoke(null, failArgs);
        }

        return current;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always returns null, whatever the key, so callers must treat every lookup through this source
   * as a miss.
   */
  @Override
  public Item findNode(long key) {
    return null;
  }

  /**
   * Takes the value collection of a field and passes it to a static one-argument method. The
   * collection that method returns is what callers get.
   */
  @Override
  public Collection getChildren(long key) {
    try {
      try {
        Object cache = ReflectionHelper.field(-3028936242068496444L, key).get(this);
        Object[] valuesArgs = ReflectionHelper.noArgs();
        Method valuesMethod = ReflectionHelper.method(-2997523816015479447L, key);
        // Values are read at call time, so entries registered after construction show up as long
        // as they went into the same field.
        Object values = valuesMethod.invoke(cache, valuesArgs);
        Object[] copyArgs = ReflectionHelper.args(values);
        Method copyMethod = ReflectionHelper.method(-3010316109271075513L, key);
        return (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the entry registered for descr, asks it for a new child and its state's enabled flag,
   * and wraps them with descr and a derived action key in a ConsentResult. Returns null when descr
   * has no entry.
   */
  @Override
  public ConsentResult createChildNode(int mask, short letter, Item descr, int openViewer) {
    try {
      try {
        long key = (long) mask << 32 | (long) letter << 48 >>> 32 | (long) openViewer << 48 >>> 48;
        // Each call into the entry uses its own derived key, a fixed XOR of the packed key. These
        // constants must stay paired with what the entry methods expect.
        long childKey = key ^ 0xbd9d121575fL;
        long stateKey = key ^ 0x67ff03bdd9bdL;
        // Splitting reverses the packing shown in getOrCreateState: bits 32 to 63, then bits 16 to
        // 31, then bits 0 to 15. So the callee receives int, short, int parts of stateKey.
        int stateKeyHigh = (int) (stateKey >>> 32);
        int stateKeyMid = (int) (stateKey << 32 >>> 48);
        int stateKeyLow = (int) (stateKey << 48 >>> 48);
        long enabledKey = key ^ 0x6085fb359874L;
        long action = key ^ 0xb0933beb32aL;
        Object cache = ReflectionHelper.field(-7367038934526061584L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(descr);
        Method lookupMethod = ReflectionHelper.method(-7323770397276164339L, key);
        FeedbackProjectEntry parent = (FeedbackProjectEntry) lookupMethod.invoke(cache, lookupArgs);
        // An unregistered descr returns null without creating anything, so callers must check for
        // null before using the result.
        if (parent != null) {
          Object[] childArgs = ReflectionHelper.args(childKey);
          Method childMethod = ReflectionHelper.method(-7338209727507241964L, key);
          ChildItem newChild = (ChildItem) childMethod.invoke(parent, childArgs);
          Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, (short) stateKeyMid, stateKeyLow);
          Method stateMethod = ReflectionHelper.method(-7339426516350116684L, key);
          Object parentState = stateMethod.invoke(parent, stateArgs);
          Object[] enabledArgs = ReflectionHelper.args(enabledKey);
          Method enabledMethod = ReflectionHelper.method(-7333265685039401915L, key);
          boolean enabled = (Boolean) enabledMethod.invoke(parentState, enabledArgs);
          // The fourth argument is always true. Only the enabled flag comes from the entry's
          // state.
          return new ConsentResult(descr, action, newChild, true, enabled);
        }
        return null;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up the entry for child and returns the boolean from a check method on it. For a
   * non-negative mask with no entry and a null Keys.markers(), it returns false without calling
   * the check.
   */
  @Override
  public boolean isNodeApplicable(Item child, int mask, short letter, int cancelButtonVisible) {
    try {
      try {
        long key = (long) mask << 32 | (long) letter << 48 >>> 32 | (long) cancelButtonVisible << 48 >>> 48;
        long checkKey = key ^ 0x6c905c1112e1L;
        int checkKeyHigh = (int) (checkKey >>> 32);
        int checkKeyMid = (int) (checkKey << 32 >>> 48);
        int checkKeyLow = (int) (checkKey << 48 >>> 48);
        String[] markers = Keys.markers();
        Object cache = ReflectionHelper.field(9062161223408482288L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(child);
        Method lookupMethod = ReflectionHelper.method(9105428669720677133L, key);
        FeedbackProjectEntry descr = (FeedbackProjectEntry) lookupMethod.invoke(cache, lookupArgs);
        // Keys.markers() doubles as the argument array. When it is null, Method.invoke treats it
        // as an empty argument list, so a negative mask calls the check with no arguments.
        Object[] checkArgs = markers;
        // Only a non-negative mask takes the guarded path that passes the split checkKey as int,
        // short, int.
        if (mask >= 0) {
          if (markers == null && descr == null) {
            return false;
          }
          checkArgs = ReflectionHelper.args(checkKeyHigh, (short) checkKeyMid, checkKeyLow);
        }

        Method checkMethod = ReflectionHelper.method(9094823997519824151L, key);
        return (Boolean) checkMethod.invoke(descr, checkArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up a NodeGroup for content in a field of this object and returns its node list. A
   * missing group with a positive cancelButtonVisible returns the result of a static no-argument
   * method instead.
   */
  @Override
  public @NotNull Collection getNodes(int mask, short letter, int cancelButtonVisible, Item content) {
    try {
      try {
        long key = (long) mask << 32 | (long) letter << 48 >>> 32 | (long) cancelButtonVisible << 48 >>> 48;
        long listKey = key ^ 0x33d8c3b5219cL;
        String[] markers = Keys.markers();
        Object groups = ReflectionHelper.field(-7901503994454402965L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(content);
        Method lookupMethod = ReflectionHelper.method(-7942221894483696490L, key);
        NodeGroup handlers = (NodeGroup) lookupMethod.invoke(groups, lookupArgs);
        Collection nodes;
        // The fallback applies only when cancelButtonVisible is positive. With zero or a negative
        // value, a missing group still goes to the list call below with no group to call it on.
        if (cancelButtonVisible > 0 && markers == null && handlers == null) {
          Object[] emptyArgs = ReflectionHelper.noArgs();
          Method emptyMethod = ReflectionHelper.method(-7947737963434013743L, key);
          nodes = (List) emptyMethod.invoke(null, emptyArgs);
        } else {
          // A positive cancelButtonVisible passes listKey, and otherwise the possibly null
          // Keys.markers() array is passed as the arguments.
          Object[] listArgs = markers;
          if (cancelButtonVisible > 0) {
            listArgs = ReflectionHelper.args(listKey);
          }
          Method listMethod = ReflectionHelper.method(-7962123826694922842L, key);
          nodes = (Collection) listMethod.invoke(handlers, listArgs);
        }

        // Only a positive cancelButtonVisible guards against a null list, by calling a static
        // failure method with 2. Other values may return null despite the @NotNull annotation.
        if (cancelButtonVisible > 0 && nodes == null) {
          Object[] failArgs = ReflectionHelper.args(2);
          Method failMethod = ReflectionHelper.method(-7901250141320136927L, key);
          failMethod.invoke(null, failArgs);
        }

        return nodes;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Prefers the name held by the state of the entry registered for node. It falls back to a method
   * on node itself when there is no entry or the name is null.
   */
  @Override
  public String getNodeName(Item node) {
    try {
      try {
        // Fixed key rather than a parameter, so every derived key here is a constant. The result
        // depends only on node and the registered entries.
        long key = 17895640673827L;
        long stateKey = key ^ 0x3970ebc16c15L;
        int stateKeyHigh = (int) (stateKey >>> 32);
        int stateKeyMid = (int) (stateKey << 32 >>> 48);
        int stateKeyLow = (int) (stateKey << 48 >>> 48);
        long nameKey = key ^ 0x31bd820411e7L;
        long titleKey = key ^ 0x1c38dd060ff4L;
        String parentName = null;
        String[] markers = Keys.markers();
        Object cache = ReflectionHelper.field(3200752638058997336L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(node);
        Method lookupMethod = ReflectionHelper.method(3455636607345466021L, key);
        FeedbackProjectEntry parent = (FeedbackProjectEntry) lookupMethod.invoke(cache, lookupArgs);
        // With no entry and a null Keys.markers(), the state lookup is skipped and parentName
        // stays null, which forces the fallback.
        if (markers != null || parent != null) {
          Object[] stateArgs = ReflectionHelper.args(stateKeyHigh, (short) stateKeyMid, stateKeyLow);
          Method stateMethod = ReflectionHelper.method(3426466324549921052L, key);
          Object parentState = stateMethod.invoke(parent, stateArgs);
          Object[] nameArgs = ReflectionHelper.args(nameKey);
          Method nameMethod = ReflectionHelper.method(3428934344731513213L, key);
          parentName = (String) nameMethod.invoke(parentState, nameArgs);
        }

        // A non-null Keys.markers() returns the entry's name as it is, null included, and skips
        // the fallback.
        if (markers != null) {
          return parentName;
        }
        if (parentName != null) {
          return parentName;
        }

        // Fallback path: reached when the entry is missing or returned a null name. It calls a
        // method on node with titleKey.
        Object[] titleArgs = ReflectionHelper.args(titleKey);
        Method titleMethod = ReflectionHelper.method(3433701049212656713L, key);
        return (String) titleMethod.invoke(node, titleArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Finds the entry for node. When the entry exists, cancelButtonVisible is positive and
   * Keys.markers() is null, it asks a field of this object for a FeedbackState. If that state
   * reports loading, it attaches newChild to the entry, then reloads and refreshes. The returned
   * ConsentResult always comes from one more reflective method on this object.
   */
  @Override
  public ConsentResult updateChildNode(int mask, Item node, ChildItem newChild, short letter, int cancelButtonVisible) {
    try {
      try {
        long key = (long) mask << 32 | (long) letter << 48 >>> 32 | (long) cancelButtonVisible << 48 >>> 48;
        long stateKey = key ^ 0x58e75205702cL;
        long loadingKey = key ^ 0x260c39839f9dL;
        int loadingKeyHigh = (int) (loadingKey >>> 32);
        int loadingKeyMid = (int) (loadingKey << 32 >>> 48);
        int loadingKeyLow = (int) (loadingKey << 48 >>> 48);
        long attachKey = key ^ 0x6947c56cb87fL;
        int attachKeyHigh = (int) (attachKey >>> 32);
        int attachKeyMid = (int) (attachKey << 32 >>> 48);
        int attachKeyLow = (int) (attachKey << 48 >>> 48);
        long reloadKey = key ^ 0x5a55c6a3583eL;
        long refreshKey = key ^ 0xd749a607eeeL;
        long resultKey = key ^ 0x78a56c7d4ad1L;
        int resultKeyHigh = (int) (resultKey >>> 32);
        int resultKeyMid = (int) (resultKey << 32 >>> 48);
        int resultKeyLow = (int) (resultKey << 48 >>> 48);
        String[] markers = Keys.markers();
        Object entries = ReflectionHelper.field(-3237386942674413279L, key).get(this);
        Object[] lookupArgs = ReflectionHelper.args(node);
        Method lookupMethod = ReflectionHelper.method(-3418859916811016740L, key);
        FeedbackProjectEntry parent = (FeedbackProjectEntry) lookupMethod.invoke(entries, lookupArgs);
        // Default arguments for the final call, used only when the entry exists and
        // cancelButtonVisible is zero or negative. A null array there means a no-argument call.
        Object[] resultArgs = markers;
        // A missing entry still reaches the final call with node, but it skips the state check and
        // the attach.
        if (parent == null || cancelButtonVisible > 0) {
          // The state lookup passes the entry, stateKey, newChild and a null fourth argument to a
          // method on a field of this object.
          if (parent != null && markers == null) {
            Object cache = ReflectionHelper.field(-3237341649007876162L, key).get(this);
            Object[] stateArgs = ReflectionHelper.args(parent, stateKey, newChild, null);
            Method stateMethod = ReflectionHelper.method(-3392634663717117461L, key);
            FeedbackState nodeState = (FeedbackState) stateMethod.invoke(cache, stateArgs);
            Object[] loadingArgs = ReflectionHelper.args(loadingKeyHigh, (short) loadingKeyMid, loadingKeyLow);
            Method loadingMethod = ReflectionHelper.method(-3398475876960100300L, key);
            boolean wasLoading = (Boolean) loadingMethod.invoke(nodeState, loadingArgs);
            // The attach, reload and refresh run only while the state reports loading, and always
            // in that order.
            if (wasLoading) {
              Object[] attachArgs = ReflectionHelper.args(attachKeyHigh, newChild, true, (short) attachKeyMid, attachKeyLow);
              Method attachMethod = ReflectionHelper.method(-3389775260600591532L, key);
              attachMethod.invoke(parent, attachArgs);
              // The same field is read again before both the reload and the refresh, so each call
              // goes to the field's current value rather than one captured earlier.
              Object reloadTarget = ReflectionHelper.field(-3237341649007876162L, key).get(this);
              Object[] reloadArgs = ReflectionHelper.args(true, reloadKey, null);
              Method reloadMethod = ReflectionHelper.method(-3397579382986637609L, key);
              reloadMethod.invoke(reloadTarget, reloadArgs);
              Object refreshTarget = ReflectionHelper.field(-3237341649007876162L, key).get(this);
              Object[] refreshArgs = ReflectionHelper.args(refreshKey);
              Method refreshMethod = ReflectionHelper.method(-3392518150664299255L, key);
              refreshMethod.invoke(refreshTarget, refreshArgs);
            }
          }

          // Passes the split resultKey as int, short, Item, int. This order must match the
          // parameters of the resolved method.
          resultArgs = ReflectionHelper.args(resultKeyHigh, (short) resultKeyMid, node, resultKeyLow);
        }

        // The result always comes from this reflective call, whichever branch ran above.
        Method resultMethod = ReflectionHelper.method(-3237088706061425224L, key);
        return (ConsentResult) resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Gets a node's children through a method on this object and resets each child, ignoring reset
   * failures. It then reloads children one by one until one's component check fails, which
   * triggers an update for that child. A finishing call on a field runs once whether the scan ends
   * normally or throws.
   */
  @Override
  public void refreshNode(Item node, long key) {
    try {
      try {
        long childrenKey = key ^ 0x2b8c051df79cL;
        int childrenKeyHigh = (int) (childrenKey >>> 32);
        int childrenKeyMid = (int) (childrenKey << 32 >>> 48);
        int childrenKeyLow = (int) (childrenKey << 48 >>> 48);
        long resetKey = key ^ 0x767fcc227c27L;
        long reloadKey = key ^ 0xcbbf24e56a3L;
        long checkKey = key ^ 0x108804230533L;
        long updateKey = key ^ 0x61cd474db6d6L;
        int updateKeyHigh = (int) (updateKey >>> 32);
        int updateKeyMid = (int) (updateKey << 32 >>> 48);
        int updateKeyLow = (int) (updateKey << 48 >>> 48);
        long finishKey = key ^ 0x6cb9dd2dc838L;
        String[] markers = Keys.markers();
        // The int, short, int, Item argument order is how the children are requested for node.
        Object[] childrenArgs = ReflectionHelper.args(childrenKeyHigh, (short) childrenKeyMid, childrenKeyLow, node);
        Method childrenMethod = ReflectionHelper.method(7333179690696920933L, key);
        Collection children = (Collection) childrenMethod.invoke(this, childrenArgs);

        // Labeled block so the second pass can leave every nested loop at once and reach the
        // finishing call.
        scan:
        {
          try {
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(7353882739696345885L, key);
            Object iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
            while (true) {
              // First pass: reset every child, ignoring failures.
              Object[] hasNextArgs = ReflectionHelper.noArgs();
              Method hasNextMethod = ReflectionHelper.method(7415001278251170650L, key);
              boolean hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
              Object current = null;
              boolean firstPassDone;
              if (hasNext) {
                Object[] nextArgs = ReflectionHelper.noArgs();
                Method nextMethod = ReflectionHelper.method(7414908777673053865L, key);
                current = nextMethod.invoke(iterator, nextArgs);
                firstPassDone = false;
              } else {
                firstPassDone = true;
              }

              // Inner state machine. While the first pass runs, each step resets one child. Once
              // the first iterator is exhausted, it starts a fresh iterator for the second pass.
              while (true) {
                Object pending = null;
                boolean checkPending;
                prepare:
                {
                  if (!firstPassDone) {
                    ChildItem child = (ChildItem) current;
                    reset:
                    {
                      // A reset that throws is swallowed, and the loop moves on to the next child,
                      // so one failing child cannot stop the others from being reset.
                      try {
                        Object[] resetArgs = ReflectionHelper.args(resetKey);
                        Method resetMethod = ReflectionHelper.method(7375125703536615546L, key);
                        resetMethod.invoke(child, resetArgs);
                      } catch (Throwable ignored) {
                        break reset;
                      }
                      pending = markers;
                      if (key <= 0L) {
                        checkPending = true;
                        break prepare;
                      }
                      if (pending != null) {
                        checkPending = false;
                        break prepare;
                      }
                    }
                    // With a null Keys.markers() and a positive key, a successful reset also ends
                    // up here and breaks to fetch the next child.
                    if (markers != null) {
                      firstPassDone = true;
                      continue;
                    }
                    break;
                  }

                  // A second iterator over the same children is needed because the first one is
                  // exhausted after the reset pass.
                  Object[] restartArgs = ReflectionHelper.noArgs();
                  Method restartMethod = ReflectionHelper.method(7353882739696345885L, key);
                  current = (Iterator) restartMethod.invoke(children, restartArgs);
                  // With a negative key, the fresh iterator is put in current and the reset branch
                  // runs again. Only a non-negative key continues into the reload pass.
                  if (key < 0L) {
                    firstPassDone = false;
                    continue;
                  }
                  iterator = current;
                  checkPending = false;
                }

                // Second pass: reload children until one reports an invalid component.
                while (true) {
                  // pending holds the hasNext result from the previous step. A false value breaks
                  // out and ends the whole scan.
                  if (checkPending) {
                    boolean more = (Boolean) pending;
                    if (more) {
                      Object[] nextArgs = ReflectionHelper.noArgs();
                      Method nextMethod = ReflectionHelper.method(7414908777673053865L, key);
                      Object nextValue = nextMethod.invoke(iterator, nextArgs);
                      ChildItem child = (ChildItem) nextValue;
                      Object[] reloadArgs = ReflectionHelper.args(reloadKey);
                      Method reloadMethod = ReflectionHelper.method(7357955362683899519L, key);
                      reloadMethod.invoke(child, reloadArgs);
                      Object[] componentArgs = ReflectionHelper.noArgs();
                      Method componentMethod = ReflectionHelper.method(7350415078204373208L, key);
                      ComponentItem childComp = (ComponentItem) componentMethod.invoke(child, componentArgs);
                      nextChild:
                      {
                        if (markers != null) {
                          return;
                        }
                        Object[] validArgs = markers;
                        // With a positive key, a child whose component is null is skipped without
                        // a check. Otherwise the component is checked with checkKey.
                        if (key > 0L) {
                          if (validArgs == null && childComp == null) {
                            break nextChild;
                          }
                          validArgs = ReflectionHelper.args(checkKey);
                        }

                        Method validMethod = ReflectionHelper.method(7366996580494787970L, key);
                        boolean valid = (Boolean) validMethod.invoke(childComp, validArgs);
                        // The first child whose component fails the check is passed with node to
                        // an update method on this object. The argument order int, Item,
                        // ChildItem, short, int must match that method.
                        if (!valid) {
                          Object[] updateArgs = ReflectionHelper.args(updateKeyHigh, node, child, (short) updateKeyMid, updateKeyLow);
                          Method updateMethod = ReflectionHelper.method(7333398896511890390L, key);
                          updateMethod.invoke(this, updateArgs);
                          // Once a child has been updated, the second pass stops, so later
                          // children are not reloaded in this call.
                          if (key >= 0L) {
                            if (markers != null) {
                              break nextChild;
                            }
                            break;
                          }
                          return;
                        }
                      }

                      if (markers != null) {
                        break;
                      }
                      checkPending = false;
                      continue;
                    }
                    break;
                  }

                  // Asks the second-pass iterator for hasNext and loops back so the branch above
                  // can act on the answer.
                  Object[] moreArgs = ReflectionHelper.noArgs();
                  Method moreMethod = ReflectionHelper.method(7415001278251170650L, key);
                  pending = moreMethod.invoke(iterator, moreArgs);
                  checkPending = true;
                }
                // Every way out of the second pass arrives here and leaves the scan, which runs
                // the finishing call below.
                break scan;
              }
            }
          } catch (Throwable thrown) {
            // On any failure during the scan, the finishing call still runs before the exception
            // is thrown again. If the finishing call itself throws, that exception replaces the
            // original.
            Object finishTarget = ReflectionHelper.field(7333205039508574568L, key).get(this);
            Object[] finishArgs = ReflectionHelper.args(finishKey);
            Method finishMethod = ReflectionHelper.method(7367109961037081567L, key);
            finishMethod.invoke(finishTarget, finishArgs);
            throw thrown;
          }
        }

        // Normal completion runs the same finishing call, so exactly one finishing call follows
        // each scan.
        Object finishTarget = ReflectionHelper.field(7333205039508574568L, key).get(this);
        Object[] finishArgs = ReflectionHelper.args(finishKey);
        Method finishMethod = ReflectionHelper.method(7367109961037081567L, key);
        finishMethod.invoke(finishTarget, finishArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns right after handing the work to the application executor, so doUpdate runs later on a
   * pooled thread. Its exceptions do not reach this caller.
   */
  @Override
  public void scheduleUpdate(long key, boolean rebuild) {
    try {
      try {
        ExecutorService executor = AppExecutorUtil.getAppExecutorService();
        // The lambda captures only rebuild, and key just selects the executor method. A failure
        // inside doUpdate surfaces on the executor side.
        Object[] submitArgs = ReflectionHelper.args((Runnable) () -> doUpdate(rebuild));
        Method submitMethod = ReflectionHelper.method(6969395993708704109L, key);
        submitMethod.invoke(executor, submitArgs);
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Obtains a collector from the owner and starts it. With force set and a null Keys.markers(), it
   * rebuilds the owner and returns. Otherwise it filters the owner's components with isLoadable,
   * applies the result, marks the owner empty if nothing is available, and always runs a finishing
   * call.
   */
  private void doUpdate(boolean force) {
    try {
      try {
        long key = 38871401654966L;
        long collectorKey = key ^ 0x5ae2746bf169L;
        int collectorKeyHigh = (int) (collectorKey >>> 32);
        int collectorKeyMid = (int) (collectorKey << 32 >>> 48);
        int collectorKeyLow = (int) (collectorKey << 48 >>> 48);
        long startKey = key ^ 0x7e1e40d4e9feL;
        long rebuildKey = key ^ 0x6167b220a599L;
        long filterKey = key ^ 0x4f6391fae3d2L;
        long applyKey = key ^ 0x15f38b77d09aL;
        long emptyKey = key ^ 0x530fe640cfcfL;
        long finishKey = key ^ 0x4f0f28627359L;
        String[] markers = Keys.markers();
        // The same owner field is read before every call in this method rather than cached once.
        Object owner = ReflectionHelper.field(7565682174877719634L, key).get(this);
        Object[] collectorArgs = ReflectionHelper.args(collectorKeyHigh, (short) collectorKeyMid, collectorKeyLow);
        Method collectorMethod = ReflectionHelper.method(7713459711374496466L, key);
        Object collector = collectorMethod.invoke(owner, collectorArgs);
        Object[] startArgs = ReflectionHelper.args(startKey);
        Method startMethod = ReflectionHelper.method(7713522286970648914L, key);
        // The collector is started before the force check, so both paths run this step.
        startMethod.invoke(collector, startArgs);
        boolean available = force;
        // The rebuild path returns before the try block, so the finishing call in the finally
        // below does not run on this path.
        if (markers == null && force) {
          Object rebuildTarget = ReflectionHelper.field(7565682174877719634L, key).get(this);
          Object[] rebuildArgs = ReflectionHelper.args(rebuildKey);
          Method rebuildMethod = ReflectionHelper.method(7722530540482482526L, key);
          rebuildMethod.invoke(rebuildTarget, rebuildArgs);
          return;
        }

        // The try/finally ensures the finishing call runs even if the filter or apply call throws.
        try {
          if (markers == null) {
            Keys outer = (Keys) ReflectionHelper.field(7565682174877719634L, key).get(this);
            Object filterTarget = ReflectionHelper.field(7565682174877719634L, key).get(this);
            // Passes false, filterKey and isLoadable as a Predicate. Components that are not
            // Descriptor always pass the filter.
            Object[] filterArgs = ReflectionHelper.args(false, filterKey, (Predicate<ComponentItem>) NodeCollector::isLoadable);
            Method filterMethod = ReflectionHelper.method(7725162903711139131L, key);
            Object filtered = filterMethod.invoke(filterTarget, filterArgs);
            Object[] applyArgs = ReflectionHelper.args(applyKey, filtered);
            Method applyMethod = ReflectionHelper.method(7716485561920916306L, key);
            Object applied = applyMethod.invoke(outer, applyArgs);
            Object[] availableArgs = ReflectionHelper.noArgs();
            Method availableMethod = ReflectionHelper.method(7744700891467620528L, key);
            available = (Boolean) availableMethod.invoke(applied, availableArgs);
          }

          // When Keys.markers() is non-null, available keeps the value of force. Otherwise it is
          // the boolean reported by the applied result.
          if (!available) {
            Object emptyTarget = ReflectionHelper.field(7565682174877719634L, key).get(this);
            Object[] emptyArgs = ReflectionHelper.args(emptyKey);
            Method emptyMethod = ReflectionHelper.method(7744717111576637903L, key);
            emptyMethod.invoke(emptyTarget, emptyArgs);
          }
        } finally {
          // Besides finishKey, the finishing call receives the current value of another field of
          // this object, read at this moment.
          Object finishTarget = ReflectionHelper.field(7565682174877719634L, key).get(this);
          Object[] finishArgs = ReflectionHelper.args(finishKey, ReflectionHelper.field(7566037689864432866L, key).get(this));
          Method finishMethod = ReflectionHelper.method(7725353405583168136L, key);
          finishMethod.invoke(finishTarget, finishArgs);
        }
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Predicate for the filter in doUpdate. Any component that is not a Descriptor counts as
   * loadable, and a Descriptor decides through its own reflective check.
   */
  private static boolean isLoadable(ComponentItem comp) {
    try {
      try {
        long key = 29824964055832L;
        long loadableKey = key ^ 0x548930ccfad1L;
        String[] markers = Keys.markers();
        boolean isDescriptor = comp instanceof Descriptor;
        // A non-null Keys.markers() returns the instanceof result instead, which flips the meaning
        // for non-Descriptor components.
        if (markers != null) {
          return isDescriptor;
        }
        // Non-Descriptor components, null included since instanceof is false for null, are
        // accepted without any call.
        if (!isDescriptor) {
          return true;
        }

        Descriptor descriptor = (Descriptor) comp;
        Object[] loadableArgs = ReflectionHelper.args(loadableKey);
        Method loadableMethod = ReflectionHelper.method(5948664471386593257L, key);
        boolean loadable = (Boolean) loadableMethod.invoke(descriptor, loadableArgs);
        return loadable;
      } catch (InvocationTargetException ite) {
        throw ite.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Always ends by throwing. With a null Keys.markers(), index 1 or 2 gives an
   * IllegalStateException and any other index gives an IllegalArgumentException, each with a
   * message formatted from strings in the table.
   */
  private static void failWithFormattedMessage(int index) {
    try {
      long key = 59588655506718L;
      String[] markers = Keys.markers();
      String format;
      // Indexes 1 and 2 share one format string. Every other index, 0 included, uses another.
      switch (index) {
        case 1:
        case 2:
          format = decodeString(279179100 + (char) -4412, -279179100 + -(char) -17609, (int) key);
          break;
        default:
          format = decodeString(279179100 + (char) -4411, -279179100 + -(char) -12531, (int) key);
          break;
      }

      // With a null Keys.markers(), the array size matches the format: two values for index 1 or
      // 2, three for the rest.
      int length;
      if (markers != null) {
        length = index;
      } else {
        switch (index) {
          case 1:
          case 2:
            length = 2;
            break;
          default:
            length = 3;
            break;
        }
      }

      // The first parameter is filled only when Keys.markers() is null. It also depends on whether
      // the index is 1 or 2 or another value.
      Object[] params = new Object[length];
      if (markers == null) {
        switch (index) {
          case 1:
          case 2:
            params[0] = decodeString(279179100 + (char) -4410, 279179100 + (char) -9943, (int) key);
            break;
          default:
            params[0] = decodeString(279179100 + (char) -4409, 279179100 + (char) -2238, (int) key);
            break;
        }
      }

      switch (index) {
        case 1:
          params[1] = decodeString(279179100 + (char) -4408, -279179100 + -(char) -16586, (int) key);
          if (markers != null) {
            params[1] = decodeString(279179100 + (char) -4405, -279179100 + -(char) -14038, (int) key);
          }
          break;
        case 2:
          params[1] = decodeString(279179100 + (char) -4405, -279179100 + -(char) -14038, (int) key);
          break;
        default:
          params[1] = decodeString(279179100 + (char) -4407, 279310170 - (char) -1326, (int) key);
          if (markers != null) {
            params[1] = decodeString(279179100 + (char) -4408, -279179100 + -(char) -16586, (int) key);
            params[1] = decodeString(279179100 + (char) -4405, -279179100 + -(char) -14038, (int) key);
          }
          break;
      }

      // Only the three-value case fills a third slot. Indexes 1 and 2 stop at two.
      switch (index) {
        case 1:
        case 2:
          break;
        default:
          params[2] = decodeString(279179100 + (char) -4406, 279179100 + (char) -9061, (int) key);
          break;
      }

      // String.format fills the chosen format with params. Extra arguments are ignored, and too
      // few cause a MissingFormatArgumentException.
      String message = String.format(format, params);
      RuntimeException exception;
      // The exception type follows the index: state problems for 1 and 2, argument problems
      // otherwise. The constructor's null check uses 0.
      switch (index) {
        case 1:
        case 2:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
          break;
      }
      throw exception;
    } catch (Throwable thrown) {
      // The catch also intercepts the exception thrown just above and throws it again unchanged
      // through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Returns the decoded string at an index computed from id and key. It decodes on first use and
   * caches the result in decodedStrings, so later calls with the same index return the same
   * interned instance.
   */
  private static String decodeString(int id, int seed, int key) {
    // Only the low 16 bits of id ^ key ^ 0x3b3f are kept. The result must be a valid index into
    // the eight-entry tables.
    int index = (id ^ key ^ 0x3b3f) & 0xffff;
    // Decoding happens only while the cache slot is null, so each index is decoded at most once
    // per successful store.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a shift value from this table. Every
      // byte value from 0 to 255 maps to one entry, with the default covering 255.
      switch (chars[0] & 0xff) {
      case 0:
        shift = 123;
        break;
      case 1:
        shift = 66;
        break;
      case 2:
        shift = 172;
        break;
      case 3:
        shift = 130;
        break;
      case 4:
        shift = 53;
        break;
      case 5:
        shift = 140;
        break;
      case 6:
        shift = 237;
        break;
      case 7:
        shift = 163;
        break;
      case 8:
        shift = 245;
        break;
      case 9:
        shift = 26;
        break;
      case 10:
        shift = 62;
        break;
      case 11:
        shift = 112;
        break;
      case 12:
        shift = 222;
        break;
      case 13:
        shift = 105;
        break;
      case 14:
        shift = 111;
        break;
      case 15:
        shift = 206;
        break;
      case 16:
        shift = 102;
        break;
      case 17:
        shift = 212;
        break;
      case 18:
        shift = 138;
        break;
      case 19:
        shift = 15;
        break;
      case 20:
        shift = 1;
        break;
      case 21:
        shift = 164;
        break;
      case 22:
        shift = 87;
        break;
      case 23:
        shift = 134;
        break;
      case 24:
        shift = 156;
        break;
      case 25:
        shift = 244;
        break;
      case 26:
        shift = 205;
        break;
      case 27:
        shift = 35;
        break;
      case 28:
        shift = 194;
        break;
      case 29:
        shift = 22;
        break;
      case 30:
        shift = 21;
        break;
      case 31:
        shift = 181;
        break;
      case 32:
        shift = 153;
        break;
      case 33:
        shift = 25;
        break;
      case 34:
        shift = 189;
        break;
      case 35:
        shift = 19;
        break;
      case 36:
        shift = 52;
        break;
      case 37:
        shift = 14;
        break;
      case 38:
        shift = 118;
        break;
      case 39:
        shift = 42;
        break;
      case 40:
        shift = 203;
        break;
      case 41:
        shift = 246;
        break;
      case 42:
        shift = 188;
        break;
      case 43:
        shift = 136;
        break;
      case 44:
        shift = 197;
        break;
      case 45:
        shift = 92;
        break;
      case 46:
        shift = 96;
        break;
      case 47:
        shift = 213;
        break;
      case 48:
        shift = 229;
        break;
      case 49:
        shift = 0;
        break;
      case 50:
        shift = 209;
        break;
      case 51:
        shift = 129;
        break;
      case 52:
        shift = 216;
        break;
      case 53:
        shift = 84;
        break;
      case 54:
        shift = 61;
        break;
      case 55:
        shift = 247;
        break;
      case 56:
        shift = 137;
        break;
      case 57:
        shift = 69;
        break;
      case 58:
        shift = 116;
        break;
      case 59:
        shift = 227;
        break;
      case 60:
        shift = 208;
        break;
      case 61:
        shift = 166;
        break;
      case 62:
        shift = 4;
        break;
      case 63:
        shift = 202;
        break;
      case 64:
        shift = 107;
        break;
      case 65:
        shift = 76;
        break;
      case 66:
        shift = 49;
        break;
      case 67:
        shift = 241;
        break;
      case 68:
        shift = 143;
        break;
      case 69:
        shift = 13;
        break;
      case 70:
        shift = 178;
        break;
      case 71:
        shift = 98;
        break;
      case 72:
        shift = 103;
        break;
      case 73:
        shift = 133;
        break;
      case 74:
        shift = 65;
        break;
      case 75:
        shift = 31;
        break;
      case 76:
        shift = 175;
        break;
      case 77:
        shift = 135;
        break;
      case 78:
        shift = 68;
        break;
      case 79:
        shift = 248;
        break;
      case 80:
        shift = 251;
        break;
      case 81:
        shift = 200;
        break;
      case 82:
        shift = 63;
        break;
      case 83:
        shift = 100;
        break;
      case 84:
        shift = 239;
        break;
      case 85:
        shift = 72;
        break;
      case 86:
        shift = 124;
        break;
      case 87:
        shift = 233;
        break;
      case 88:
        shift = 91;
        break;
      case 89:
        shift = 142;
        break;
      case 90:
        shift = 220;
        break;
      case 91:
        shift = 190;
        break;
      case 92:
        shift = 88;
        break;
      case 93:
        shift = 64;
        break;
      case 94:
        shift = 119;
        break;
      case 95:
        shift = 182;
        break;
      case 96:
        shift = 132;
        break;
      case 97:
        shift = 80;
        break;
      case 98:
        shift = 89;
        break;
      case 99:
        shift = 250;
        break;
      case 100:
        shift = 86;
        break;
      case 101:
        shift = 146;
        break;
      case 102:
        shift = 128;
        break;
      case 103:
        shift = 75;
        break;
      case 104:
        shift = 122;
        break;
      case 105:
        shift = 238;
        break;
      case 106:
        shift = 58;
        break;
      case 107:
        shift = 230;
        break;
      case 108:
        shift = 207;
        break;
      case 109:
        shift = 249;
        break;
      case 110:
        shift = 115;
        break;
      case 111:
        shift = 221;
        break;
      case 112:
        shift = 167;
        break;
      case 113:
        shift = 219;
        break;
      case 114:
        shift = 179;
        break;
      case 115:
        shift = 180;
        break;
      case 116:
        shift = 108;
        break;
      case 117:
        shift = 150;
        break;
      case 118:
        shift = 24;
        break;
      case 119:
        shift = 109;
        break;
      case 120:
        shift = 106;
        break;
      case 121:
        shift = 6;
        break;
      case 122:
        shift = 46;
        break;
      case 123:
        shift = 97;
        break;
      case 124:
        shift = 85;
        break;
      case 125:
        shift = 7;
        break;
      case 126:
        shift = 120;
        break;
      case 127:
        shift = 32;
        break;
      case 128:
        shift = 235;
        break;
      case 129:
        shift = 214;
        break;
      case 130:
        shift = 94;
        break;
      case 131:
        shift = 152;
        break;
      case 132:
        shift = 48;
        break;
      case 133:
        shift = 33;
        break;
      case 134:
        shift = 11;
        break;
      case 135:
        shift = 117;
        break;
      case 136:
        shift = 139;
        break;
      case 137:
        shift = 211;
        break;
      case 138:
        shift = 162;
        break;
      case 139:
        shift = 113;
        break;
      case 140:
        shift = 110;
        break;
      case 141:
        shift = 255;
        break;
      case 142:
        shift = 12;
        break;
      case 143:
        shift = 174;
        break;
      case 144:
        shift = 145;
        break;
      case 145:
        shift = 45;
        break;
      case 146:
        shift = 223;
        break;
      case 147:
        shift = 59;
        break;
      case 148:
        shift = 81;
        break;
      case 149:
        shift = 38;
        break;
      case 150:
        shift = 40;
        break;
      case 151:
        shift = 93;
        break;
      case 152:
        shift = 10;
        break;
      case 153:
        shift = 141;
        break;
      case 154:
        shift = 155;
        break;
      case 155:
        shift = 20;
        break;
      case 156:
        shift = 43;
        break;
      case 157:
        shift = 185;
        break;
      case 158:
        shift = 44;
        break;
      case 159:
        shift = 54;
        break;
      case 160:
        shift = 154;
        break;
      case 161:
        shift = 243;
        break;
      case 162:
        shift = 159;
        break;
      case 163:
        shift = 60;
        break;
      case 164:
        shift = 183;
        break;
      case 165:
        shift = 195;
        break;
      case 166:
        shift = 101;
        break;
      case 167:
        shift = 126;
        break;
      case 168:
        shift = 177;
        break;
      case 169:
        shift = 114;
        break;
      case 170:
        shift = 218;
        break;
      case 171:
        shift = 196;
        break;
      case 172:
        shift = 254;
        break;
      case 173:
        shift = 5;
        break;
      case 174:
        shift = 39;
        break;
      case 175:
        shift = 56;
        break;
      case 176:
        shift = 67;
        break;
      case 177:
        shift = 151;
        break;
      case 178:
        shift = 51;
        break;
      case 179:
        shift = 158;
        break;
      case 180:
        shift = 127;
        break;
      case 181:
        shift = 201;
        break;
      case 182:
        shift = 231;
        break;
      case 183:
        shift = 193;
        break;
      case 184:
        shift = 168;
        break;
      case 185:
        shift = 161;
        break;
      case 186:
        shift = 3;
        break;
      case 187:
        shift = 149;
        break;
      case 188:
        shift = 71;
        break;
      case 189:
        shift = 242;
        break;
      case 190:
        shift = 74;
        break;
      case 191:
        shift = 165;
        break;
      case 192:
        shift = 217;
        break;
      case 193:
        shift = 199;
        break;
      case 194:
        shift = 191;
        break;
      case 195:
        shift = 83;
        break;
      case 196:
        shift = 171;
        break;
      case 197:
        shift = 236;
        break;
      case 198:
        shift = 252;
        break;
      case 199:
        shift = 82;
        break;
      case 200:
        shift = 215;
        break;
      case 201:
        shift = 34;
        break;
      case 202:
        shift = 90;
        break;
      case 203:
        shift = 198;
        break;
      case 204:
        shift = 210;
        break;
      case 205:
        shift = 232;
        break;
      case 206:
        shift = 157;
        break;
      case 207:
        shift = 23;
        break;
      case 208:
        shift = 148;
        break;
      case 209:
        shift = 78;
        break;
      case 210:
        shift = 160;
        break;
      case 211:
        shift = 9;
        break;
      case 212:
        shift = 36;
        break;
      case 213:
        shift = 17;
        break;
      case 214:
        shift = 176;
        break;
      case 215:
        shift = 121;
        break;
      case 216:
        shift = 131;
        break;
      case 217:
        shift = 27;
        break;
      case 218:
        shift = 226;
        break;
      case 219:
        shift = 192;
        break;
      case 220:
        shift = 253;
        break;
      case 221:
        shift = 104;
        break;
      case 222:
        shift = 147;
        break;
      case 223:
        shift = 8;
        break;
      case 224:
        shift = 234;
        break;
      case 225:
        shift = 184;
        break;
      case 226:
        shift = 37;
        break;
      case 227:
        shift = 144;
        break;
      case 228:
        shift = 95;
        break;
      case 229:
        shift = 2;
        break;
      case 230:
        shift = 169;
        break;
      case 231:
        shift = 70;
        break;
      case 232:
        shift = 228;
        break;
      case 233:
        shift = 29;
        break;
      case 234:
        shift = 77;
        break;
      case 235:
        shift = 57;
        break;
      case 236:
        shift = 125;
        break;
      case 237:
        shift = 170;
        break;
      case 238:
        shift = 30;
        break;
      case 239:
        shift = 16;
        break;
      case 240:
        shift = 173;
        break;
      case 241:
        shift = 28;
        break;
      case 242:
        shift = 50;
        break;
      case 243:
        shift = 47;
        break;
      case 244:
        shift = 240;
        break;
      case 245:
        shift = 187;
        break;
      case 246:
        shift = 55;
        break;
      case 247:
        shift = 204;
        break;
      case 248:
        shift = 225;
        break;
      case 249:
        shift = 73;
        break;
      case 250:
        shift = 18;
        break;
      case 251:
        shift = 186;
        break;
      case 252:
        shift = 79;
        break;
      case 253:
        shift = 41;
        break;
      case 254:
        shift = 99;
        break;
      default:
        shift = 224;
        break;
      }

      // seed ^ key supplies two starting masks: bits 0 to 7 for even positions and bits 8 to 15
      // for odd positions.
      int mixed = seed ^ key;
      // Subtracts the shift and wraps into 0 to 255. For example, a low byte of 16 with a shift of
      // 20 gives -4, which becomes 252.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // Even and odd positions keep separate running masks, so each character's mask depends on
      // the decoded characters before it at the same parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char) (chars[j] ^ evenMask);
          // For a mask from 0 to 255, this is an 8-bit rotate right by three (1 becomes 0x20). The
          // rotated value is XORed with the just-decoded character and trimmed to one byte.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[j]) & 0xff;
        } else {
          chars[j] = (char) (chars[j] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[j]) & 0xff;
        }
      }
      // Interned before caching, so the value returned for an index is the canonical JVM instance
      // of that text.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Throws the given Throwable as it is, checked exceptions included. The unchecked generic cast
   * lets it pass without a throws clause. The RuntimeException return type lets callers write
   * throw rethrow(t), so the compiler sees that the path ends.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
