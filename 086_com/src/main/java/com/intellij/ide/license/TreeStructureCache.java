/*
 * Keeps a lookup of CacheEntry objects per ComponentHost for a PluginState and answers node, name,
 * child-list, validity and consent queries from it. The constructor fills the lookup from an
 * iterator taken from the outer RuntimeFlags. Later queries find the entry for a host, ask it for
 * handles, names or flags, and wrap the answer in a ConsentResult or a collection. Nearly every
 * field read and call goes through reflected handles fetched by a numeric id plus the caller's
 * 64-bit key, so each public method takes that key, whole or split into char, short and int parts.
 * Reflective failures surface unwrapped and are rethrown unchecked.
 */
package com.intellij.ide.license;

import com.intellij.account.model.Context;
import com.intellij.ide.license.ComponentHost;
import com.intellij.ide.license.ConsentResult;
import com.intellij.ide.license.ElementHandle;
import com.intellij.ide.license.LicenseRequest;
import com.intellij.ide.dialogs.Descriptor;
import com.intellij.ide.dialogs.PluginState;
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

import static com.intellij.ide.license.impl.MemberTable.args;
import static com.intellij.ide.license.impl.MemberTable.field;
import static com.intellij.ide.license.impl.MemberTable.method;
import static com.intellij.ide.license.impl.MemberTable.noArgs;

/**
 * Every public method that takes a split key rebuilds one long from its parts, with the char in
 * the top 16 bits, the short in bits 32 to 47 and the int in the low 32 bits. It then XORs that
 * long with fixed constants to get the keys that its inner reflective calls expect.
 */
final class TreeStructureCache extends AbstractTreeBase implements PluginState {
  /**
   * The enclosing RuntimeFlags instance, which is also passed to the superclass. The constructor
   * reads the entry iterator's source from it.
   */
  final RuntimeFlags outer;
  private final ComponentHost owner;
  /**
   * Required. The constructor rejects a null value before any field is assigned, through
   * throwBadArgument with kind 0.
   */
  private final @NotNull Descriptor descriptor;
  private final LicenseRequest context;
  /**
   * Maps each host to its cache entry. Because HashMap is used, lookups rely on the hosts' own
   * equals and hashCode, and a second entry computed to the same key replaces the first.
   */
  private final Map<ComponentHost, CacheEntry> entries = new HashMap<>();
  /**
   * Packed source strings, one slot per decoded segment from the static initializer. They are read
   * only by extractString, which picks a slot by its computed index.
   */
  private static final String[] strings;
  /**
   * Lazily filled cache that runs parallel to strings. A null slot means that index has not been
   * decoded yet, so each slot is decoded at most once per value stored.
   */
  private static final String[] decodedStrings;

  static {
    // Eight slots, which sets the largest number of segments the two packed sources together can
    // yield. A ninth segment would overflow the array.
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first segment. After each segment, the next length is read from the char that
    // follows it in the packed text.
    char segmentLength = '>';
    int position = -1;
    int key = 89;
    boolean secondPart = false;
    // Walks the first packed text segment by segment, then resets the text, length, position and
    // key once for the second part and walks that too. The secondPart flag ends the loop after the
    // second pass.
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int adjusted;
        // Per-character mask: the current key XORed with one of seven fixed values chosen by
        // position modulo 7. Index 8, for example, uses the entry for 8 % 7 = 1, so the pattern
        // repeats every seven characters within a segment.
        switch (index % 7) {
          case 0:
            adjusted = 26;
            break;
          case 1:
            adjusted = 76;
            break;
          case 2:
            adjusted = 54;
            break;
          case 3:
            adjusted = 31;
            break;
          case 4:
            adjusted = 105;
            break;
          case 5:
            adjusted = 9;
            break;
          default:
            adjusted = 80;
            break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ adjusted));
        index++;
      } while (index < chars.length);

      // Interning makes equal decoded segments share one String instance.
      decoded[count++] = new String(chars).intern();
      position += segmentLength;
      // A position still inside the text means another length char is waiting there. The loop
      // reads it as the next segment length and continues.
      if (position < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u001a';
      position = -1;
      key = 31;
    }

    strings = decoded;
    decodedStrings = new String[8];
  }

  /**
   * Derives three key parts from j by XOR with a constant and splits them as high 16 bits, middle
   * 16 bits and low 32 bits. It checks the descriptor, stores the fields, and then loads one map
   * entry per CacheEntry that the outer object's iterator yields.
   */
  TreeStructureCache(RuntimeFlags outer, @NotNull ComponentHost owner, Descriptor descriptor, @NlsContexts.DetailedDescription LicenseRequest context, long j, String dummy) {
    super(outer, dummy);
    long derived = j ^ 0x21601683764L;
    // The split reverses the packing used elsewhere. For a derived value of 0x0001000200000003,
    // the parts are 1, 2 and 3.
    int charKey = (int)(derived >>> 48);
    int shortKey = (int)(derived << 16 >>> 48);
    int intKey = (int)(derived << 32 >>> 32);
    boolean jb = RuntimeFlags.primaryFlag();

    if(descriptor == null) {
      // Rejects a null descriptor before any field is set, so no instance ever holds a null
      // descriptor.
      throwBadArgument(0);
    }

    this.outer = outer;
    this.owner = owner;
    this.descriptor = descriptor;
    this.context = context;
    try {
      // Obtains an iterable source from a field of the outer object, and then its Iterator through
      // a reflected no-arg method.
      Object obj = field(950909758166753792L, j).get(outer);
      Iterator entryIterator = (Iterator) invoke(method(994720644311661334L, j), obj, noArgs());
      // A reflected hasNext-style call drives the loop. Each CacheEntry is asked for its own key
      // using the three split parts, and then the entry is stored under that key in a container
      // read from a field of this instance.
      while((Boolean) invoke(method(995664143631966603L, j), entryIterator, noArgs())) {
        CacheEntry ext = (CacheEntry) invoke(method(995588994990295512L, j), entryIterator, noArgs());
        Object val = field(1077184629179946389L, j).get(this);
        Object key = invoke(method(954403193145560462L, j), ext, args((char) charKey, (short) shortKey, intKey));
        invoke(method(991652176047251988L, j), val, args(key, ext));
        // When the primary runtime flag is set, only the first entry is loaded.
        if(jb) break;
      }
    } catch(Throwable thrown) {
      // Any failure, checked or not, leaves the constructor unwrapped through rethrow.
      throw rethrow(thrown);
    }
  }

  @Override
  public ComponentHost findNode(char keyHigh, short keyMid, int keyLow) {
    try {
      // Rebuilds the full key. The shift pairs drop sign extension, so keyMid = -1 fills only bits
      // 32 to 47 with 0xFFFF, and keyLow = -1 fills only the low 32 bits.
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long derived = l ^ 0x2af4c781616aL;
      boolean jb = RuntimeFlags.primaryFlag();
      ComponentHost objx = (ComponentHost) field(-3887663339916373382L, l).get(this);
      // The non-short-circuit OR evaluates both operands. A cached host, or a set primary flag,
      // returns the field value directly, which may then be null.
      if(objx != null | jb) return objx;
      // Without a cached host, a reflected method of this instance computes the answer from the
      // derived key.
      return (ComponentHost) invoke(method(-3887487345261572109L, l), this, args(derived));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public @NotNull Descriptor getDescriptor(long j) {
    try {
      Descriptor obj = (Descriptor) field(8517069372009640614L, j).get(this);
      if(j > 0 && obj == null) {
        invoke(method(8516826392625022518L, j), null, args(1));
      }

      return obj;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ComponentHost getParentNode(long key) {
    // No parent is tracked: every key yields null.
    return null;
  }

  @Override
  public Collection getChildren(long j) {
    try {
      Object obj = field(5733906928451933429L, j).get(this);
      obj = invoke(method(5476492160731732216L, j), obj, noArgs());
      return (Collection) invoke(method(5502311713125393791L, j), null, args(obj));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ConsentResult createEntry(char keyHigh, short keyMid, ComponentHost node, int keyLow) {
    // Finds the cache entry for the node and builds a ConsentResult from it. It returns null when
    // no entry exists.
    try {
      long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long handleKey = l ^ 0x32390167ef78L;
      long stateKey = l ^ 0x685ebee9fef2L;
      long flagKey = l ^ 0x519e7f9ee76fL;
      long resultKey = l ^ 0x48136080242aL;
      // The char and short parts of resultKey go into the ConsentResult unchanged, and its int
      // part is passed as the int field. These values come from the key, not from the entry.
      int resultChar = (int)(resultKey >>> 48);
      int resultShort = (int)(resultKey << 16 >>> 48);
      int resultInt = (int)(resultKey << 32 >>> 32);
      Object obj = field(9069563734946965178L, l).get(this);
      CacheEntry entry = (CacheEntry) invoke(method(9100958400554723396L, l), obj, args(node));
      if(entry == null) return null;

      // The entry supplies the handle and a state object, and the state supplies the boolean that
      // becomes the result's last argument. The result's own flag argument is fixed at true.
      ElementHandle handle = (ElementHandle) invoke(method(9094783792675210463L, l), entry, args(handleKey));
      char entryChar = (char) resultChar;
      short entryShort = (short) resultShort;
      obj = invoke(method(9095999069515028482L, l), entry, args(stateKey));
      boolean flag = (Boolean) invoke(method(9089777127193925882L, l), obj, args(flagKey));

      return new ConsentResult(node, entryChar, handle, entryShort, true, resultInt, flag);
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isValidNode(ComponentHost node, long j) {
    try {
      long validKey = j ^ 0x5119d7f5cf09L;
      boolean jb = RuntimeFlags.primaryFlag();
      Object obj = field(-7671979451768926496L, j).get(this);
      CacheEntry entry = (CacheEntry) invoke(method(-7631580403998195682L, j), obj, args(node));
      Object result = entry;
      if(j > 0) {
        // With the primary flag unset, a missing entry is reported as invalid instead of being
        // passed to the validity call.
        if(!jb && entry == null) return false;
        result = invoke(method(-7605644966802104059L, j), entry, args(validKey));
      }

      return (Boolean) result;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public @NotNull Collection getNodeList(char keyHigh, short keyMid, int keyLow, ComponentHost node) {
    try {
      long j = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long listKey = j ^ 0x3aff01eda728L;
      boolean jb = RuntimeFlags.secondaryFlag();
      Object obj = field(-8007471270595097672L, j).get(this);
      HandlerDispatcher dispatcher = (HandlerDispatcher) invoke(method(-7831981757466147514L, j), obj, args(node));
      Object value = dispatcher;
      Collection collection;
      // A negative middle key part uses the looked-up object itself as the collection, skipping
      // the list call.
      if(keyMid < 0) {
        collection = (Collection) value;
      } else if(!jb || dispatcher != null) {
        collection = (Collection) invoke(method(-7852104084230530605L, j), value, args(listKey));
      } else {
        collection = (List) invoke(method(-7839453278797437504L, j), null, noArgs());
      }

      // A char is unsigned, so keyHigh >= '\0' holds for every value. A null collection therefore
      // leads to the reflected static call with argument 2.
      if(keyHigh >= '\0' && collection == null) {
        invoke(method(-8007818098233712423L, j), null, args(2));
      }

      return collection;
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getNodeName(ComponentHost node) {
    try {
      long j = 100431929925411L;
      long entryKey = j ^ 0x3378cfb65e44L;
      long nameKey = j ^ 0x311a32939b3eL;
      long fallbackKey = j ^ 0xb922d656b50L;
      int fallbackChar = (int)(fallbackKey >>> 48);
      int fallbackShort = (int)(fallbackKey << 16 >>> 48);
      int fallbackInt = (int)(fallbackKey << 32 >>> 32);
      boolean jb = RuntimeFlags.primaryFlag();
      String name = null;
      Object obj = field(-2491674714807155188L, j).get(this);
      CacheEntry entry = (CacheEntry) invoke(method(-2379235048685287182L, j), obj, args(node));
      // With an entry present, or the primary flag set, the entry yields an intermediate object,
      // and that object yields the name with its own derived key.
      if(jb || entry != null) {
        obj = invoke(method(-2410233046341666636L, j), entry, args(entryKey));
        name = (String) invoke(method(-2407618866930859193L, j), obj, args(nameKey));
      }

      // A found name, or a set flag, returns here. Otherwise the node is asked directly, with the
      // fallback key split into its three parts.
      if(jb || name != null) return name;
      return (String) invoke(method(-2403058829824293979L, j), node, args((char) fallbackChar, (short) fallbackShort, fallbackInt));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public ConsentResult updateEntry(ComponentHost node, long j, ElementHandle handle) {
    try {
      long resultKey = j ^ 0x2869bd3a3a47L;
      long checkKey = j ^ 0x42deb84c2481L;
      int checkChar = (int)(checkKey >>> 48);
      int checkShort = (int)(checkKey << 16 >>> 48);
      int checkInt = (int)(checkKey << 32 >>> 32);
      long applyKey = j ^ 0x368c3c618201L;
      int applyChar = (int)(applyKey >>> 48);
      int applyShort = (int)(applyKey << 16 >>> 48);
      int applyInt = (int)(applyKey << 32 >>> 32);
      long notifyKey = j ^ 0x529b49d738ceL;
      int notifyChar = (int)(notifyKey >>> 48);
      int notifyShort = (int)(notifyKey << 16 >>> 48);
      int notifyInt = (int)(notifyKey << 32 >>> 32);
      long flushKey = j ^ 0x778ecaa39adbL;
      long entryKey = j ^ 0x2e6a9c406983L;
      int entryChar = (int)(entryKey >>> 48);
      int entryShort = (int)(entryKey << 16 >>> 48);
      int entryInt = (int)(entryKey << 32 >>> 32);
      // The flag is held as 0 or 1 so that it can later stand in for the char key part.
      int flagValue = RuntimeFlags.primaryFlag() ? 1 : 0;
      Object x = field(1467819713022594873L, j).get(this);
      CacheEntry entry = (CacheEntry) invoke(method(1715369087932793287L, j), x, args(node));
      // Holds the char key part for the final call. It starts from entryKey's char part and is
      // replaced by the flag value only for negative keys.
      int lookupChar = (char) entryChar;
      if(entry != null) {
        if(j < 0) {
          // For a negative key, the update is skipped entirely, and the final lookup's char part
          // becomes 0 or 1.
          lookupChar = flagValue;
        } else if(flagValue == 0) {
          Object source = field(1467846221794755306L, j).get(this);
          // A holder is computed from the entry, the handle and resultKey. Its reflected check
          // then decides whether anything changed.
          ResultHolder holder = (ResultHolder) invoke(method(1704265155872018541L, j), source, args(entry, handle, resultKey, null));
          boolean changed = (Boolean) invoke(method(1700723267449177886L, j), holder, args((char) checkChar, (short) checkShort, checkInt));
          if(changed) {
            // On a change, three steps run in this order: apply the handle to the entry with a
            // true flag, notify the object held in the same field, and then flush it. Each step
            // reads that field afresh.
            invoke(method(1709434907955542468L, j), entry, args(handle, true, (char) applyChar, (short) applyShort, applyInt));
            Object target = field(1467846221794755306L, j).get(this);
            invoke(method(1699352678260587717L, j), target, args((char) notifyChar, (short) notifyShort, notifyInt, true, null));
            target = field(1467846221794755306L, j).get(this);
            invoke(method(1704441063688499254L, j), target, args(flushKey));
          }
        }
      }

      // The final call takes a char, a short, the node and an int, which is the same argument
      // shape as createEntry. It runs whether or not an update happened.
      return (ConsentResult) invoke(method(1468172977331452295L, j), this, args((char) lookupChar, (short) entryShort, node, entryInt));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void removeNode(ComponentHost node, char keyHigh, short keyMid, int keyLow) {
    try {
      long j = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long listKey = j ^ 0x67b8284b14f2L;
      int listChar = (int)(listKey >>> 48);
      int listShort = (int)(listKey << 16 >>> 48);
      int listInt = (int)(listKey << 32 >>> 32);
      long prepareKey = j ^ 0x1dd0c13fcf7L;
      long activateKey = j ^ 0x26e2f77cb863L;
      int activateChar = (int)(activateKey >>> 48);
      int activateShort = (int)(activateKey << 16 >>> 48);
      int activateInt = (int)(activateKey << 32 >>> 32);
      long checkKey = j ^ 0x183e4060a5deL;
      long refreshKey = j ^ 0x66b6a2449073L;
      long releaseKey = j ^ 0x113868e70aa8L;
      boolean jb = RuntimeFlags.primaryFlag();
      // The split listKey parts plus the node are passed in the same order as getNodeList's
      // parameters.
      Collection nodes = (Collection) invoke(method(-8922683554462376964L, j), this, args((char) listChar, (short) listShort, listInt, node));
      try {
        Object iterator = (Iterator) invoke(method(-8653906385585418553L, j), nodes, noArgs());
        boolean reuseIterator = false;
        // first pass: every handle is called once, failures are ignored
        while((Boolean) invoke(method(-8714894072251323564L, j), iterator, noArgs())) {
          ElementHandle handle = (ElementHandle) invoke(method(-8714958228999060729L, j), iterator, noArgs());
          boolean prepared = true;
          try {
            invoke(method(-8668506013823091278L, j), handle, args(prepareKey));
          } catch(Throwable ignored) {
            prepared = false;
          }

          // With the primary flag set, the first pass stops after one handle, and its iterator is
          // reused for the second pass only if that handle was prepared without an error.
          if(jb) {
            reuseIterator = prepared;
            break;
          }
        }

        if(!reuseIterator) {
          // A fresh iterator restarts at the first handle, so the second pass sees every handle
          // again.
          iterator = (Iterator) invoke(method(-8653906385585418553L, j), nodes, noArgs());
        }

        // second pass: the first handle whose context does not accept it gets its entry updated
        while((Boolean) invoke(method(-8714894072251323564L, j), iterator, noArgs())) {
          ElementHandle handle = (ElementHandle) invoke(method(-8714958228999060729L, j), iterator, noArgs());
          // Each handle is activated before its Context is read.
          invoke(method(-8649838690646263580L, j), handle, args((char) activateChar, (short) activateShort, activateInt));
          Context handleContext = (Context) invoke(method(-8653387604994120398L, j), handle, noArgs());
          if(jb) return;

          Object state = handleContext;
          // For a positive middle key part, handles without a context are skipped, and the rest
          // are checked with a derived key. Otherwise the context object itself is read as the
          // boolean.
          if(keyMid > 0) {
            if(handleContext == null) continue;
            state = invoke(method(-8658744232351507537L, j), handleContext, args(checkKey));
          }

          boolean accepted = (Boolean) state;
          if(!accepted) {
            // The rejecting handle is passed, with the node and refreshKey, to a reflected method
            // of this instance shaped like updateEntry. At most one such call happens per
            // removeNode.
            invoke(method(-8922713532577723499L, j), this, args(node, refreshKey, handle));
            break;
          }
        }
      } catch(Throwable e) {
        // The release step runs before the original exception is rethrown, so the failure still
        // reaches the caller after cleanup.
        Object obj = field(-8922280766730317159L, j).get(this);
        invoke(method(-8659293248722214843L, j), obj, args(releaseKey));
        throw e;
      }

      Object obj = field(-8922280766730317159L, j).get(this);
      invoke(method(-8659293248722214843L, j), obj, args(releaseKey));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void scheduleRefresh(boolean refresh, long j) {
    try {
      ExecutorService service = AppExecutorUtil.getAppExecutorService();
      Runnable runnable = () -> refreshNodes(refresh);
      invoke(method(7711102810897059009L, j), service, args(runnable));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Resets state on a RuntimeFlags-typed field. It then either cancels, when refresh is requested
   * and the primary flag is unset, or runs a filter and match pass followed by a finishing call.
   */
  private void refreshNodes(boolean refresh) {
    try {
      long j = 42981225586076L;
      long stateKey = j ^ 0x68c20ff9672fL;
      long resetKey = j ^ 0x7f2d9cf1831aL;
      long cancelKey = j ^ 0x1c68d667f798L;
      long filterKey = j ^ 0x5b975de7f344L;
      int filterChar = (int)(filterKey >>> 48);
      int filterShort = (int)(filterKey << 16 >>> 48);
      int filterInt = (int)(filterKey << 32 >>> 32);
      long matchKey = j ^ 0x567747efcfafL;
      long fallbackKey = j ^ 0x6a3695a70f36L;
      long finishKey = j ^ 0x7a221d91fc73L;
      boolean jb = RuntimeFlags.primaryFlag();
      Object obj = field(-2317982371103045280L, j).get(this);
      Object state = invoke(method(-2584606317862609168L, j), obj, args(stateKey));
      // The reset runs first on every path, so cancel, fallback and finish all act on freshly
      // reset state.
      invoke(method(-2584540659963249097L, j), state, args(resetKey));
      if(!jb && refresh) {
        obj = field(-2317982371103045280L, j).get(this);
        invoke(method(-2593510769552092849L, j), obj, args(cancelKey));
        return;
      }

      // The early return above means that, with the primary flag unset, refresh is false here. The
      // match result below then decides whether the fallback runs.
      boolean matched = refresh;
      try {
        if(!jb) {
          RuntimeFlags runtime = (RuntimeFlags) field(-2317982371103045280L, j).get(this);
          obj = field(-2317982371103045280L, j).get(this);
          // The filter call takes the split filterKey, a false flag and isFilterMatch as a
          // Predicate over Context. The runtime object then judges the filtered result with
          // matchKey.
          Object filtered = invoke(method(-2585249470419273905L, j), obj,
                  args((char) filterChar, (short) filterShort, filterInt, false, (Predicate<Context>) TreeStructureCache::isFilterMatch));
          Object result = invoke(method(-2577085202582498973L, j), runtime, args(filtered, matchKey));
          matched = (Boolean) invoke(method(-2571281803040476183L, j), result, noArgs());
        }

        if(!matched) {
          obj = field(-2317982371103045280L, j).get(this);
          // When nothing matched, a fallback call runs with its own derived key before finishing.
          invoke(method(-2571244144649629129L, j), obj, args(fallbackKey));
        }
      } catch(Throwable e) {
        obj = field(-2317982371103045280L, j).get(this);
        // The finishing call gets finishKey and another field's value. It runs on the failure path
        // here and on the normal path below, before any exception is rethrown.
        invoke(method(-2585099882523635130L, j), obj, args(finishKey, field(-2317625492434178344L, j).get(this)));
        throw e;
      }

      RuntimeFlags target = (RuntimeFlags) field(-2317982371103045280L, j).get(this);
      invoke(method(-2585099882523635130L, j), target, args(finishKey, field(-2317625492434178344L, j).get(this)));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Predicate used by refreshNodes. A context that is not Removable passes, and a Removable one
   * answers through a reflected call with a derived key.
   */
  private static boolean isFilterMatch(Context context) {
    try {
      long j = 59091640857296L;
      long removableKey = j ^ 0x6722f7af6430L;
      boolean jb = RuntimeFlags.primaryFlag();
      boolean removable = context instanceof Removable;
      // With the primary flag set, the answer is just whether the context is Removable.
      if(jb) return removable;
      if(!removable) return true;

      return (Boolean) invoke(method(3694608946963825720L, j), (Removable) context, args(removableKey));
    } catch(Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds a formatted message from strings that extractString resolves, and throws it. Kinds 1
   * and 2 produce IllegalStateException, and any other kind produces IllegalArgumentException.
   */
  private static void throwBadArgument(int kind) {
    long j = 66790326551990L;
    boolean jb = RuntimeFlags.secondaryFlag();

    String prefix;
    if(kind == 1 || kind == 2) prefix = extractString(709875120 + 7192, -709875120 - -5883, (int) j);
    else prefix = extractString(709875120 + 7193, -709875120 - -4651, (int) j);

    int size = kind;
    // Without the secondary flag, the argument array has exactly kind slots. With it, kinds 1 and
    // 2 get two slots and any other kind gets three.
    if(jb) size = kind == 1 || kind == 2 ? 2 : 3;
    Object[] formatArgs = new Object[size];

    if(jb) {
      if(kind == 1 || kind == 2) formatArgs[0] = extractString(709875120 + 7194, -709875120 - -3657, (int) j);
      else formatArgs[0] = extractString(709875120 + 7195, 709875120 - 15083, (int) j);
    }

    switch(kind) {
      case 1:
        formatArgs[1] = extractString(709875120 + 7196, 709875120 + 9035, (int) j);
        if(!jb) formatArgs[1] = extractString(709875120 + 7199, 709875120 + 5854, (int) j);
        break;
      case 2:
        formatArgs[1] = extractString(709875120 + 7199, 709875120 + 5854, (int) j);
        break;
      default:
        formatArgs[1] = extractString(709875120 + 7197, 709875120 - 13146, (int) j);
        if(!jb) {
          formatArgs[1] = extractString(709875120 + 7196, 709875120 + 9035, (int) j);
          formatArgs[1] = extractString(709875120 + 7199, 709875120 + 5854, (int) j);
        }
        break;
    }

    if(kind != 1 && kind != 2) formatArgs[2] = extractString(709875120 + 7198, -709875120 - -19979, (int) j);

    // String.format fills the prefix's format specifiers from formatArgs, and any extra arguments
    // are ignored.
    String message = String.format(prefix, formatArgs);
    RuntimeException error;
    if(kind == 1 || kind == 2) error = new IllegalStateException(message);
    else error = new IllegalArgumentException(message);

    throw error;
  }

  /**
   * Returns the string whose index comes from indexPart, salt and a fixed mask. It decodes the
   * string on first request and serves it from decodedStrings afterward.
   */
  private static String extractString(int indexPart, int keyPart, int salt) {
    // Only the low 16 bits of the XOR survive, so the result can never be negative. The index must
    // still fall inside the eight-slot arrays.
    int index = (indexPart ^ salt ^ 0xffffb47f) & 0xffff;
    if(decodedStrings[index] == null) {
      char[] charArr = strings[index].toCharArray();
      // The low byte of the first char selects a second key byte from the fixed 256-entry table
      // below.
      int key1 = charArr[0] & 255;
      int key2;
      switch(key1) {
        case 0:
          key2 = 22;
          break;
        case 1:
          key2 = 248;
          break;
        case 2:
          key2 = 255;
          break;
        case 3:
          key2 = 42;
          break;
        case 4:
          key2 = 101;
          break;
        case 5:
          key2 = 163;
          break;
        case 6:
          key2 = 171;
          break;
        case 7:
          key2 = 106;
          break;
        case 8:
          key2 = 201;
          break;
        case 9:
          key2 = 35;
          break;
        case 10:
          key2 = 120;
          break;
        case 11:
          key2 = 233;
          break;
        case 12:
          key2 = 5;
          break;
        case 13:
          key2 = 165;
          break;
        case 14:
          key2 = 79;
          break;
        case 15:
          key2 = 250;
          break;
        case 16:
          key2 = 18;
          break;
        case 17:
          key2 = 172;
          break;
        case 18:
          key2 = 189;
          break;
        case 19:
          key2 = 128;
          break;
        case 20:
          key2 = 244;
          break;
        case 21:
          key2 = 245;
          break;
        case 22:
          key2 = 8;
          break;
        case 23:
          key2 = 60;
          break;
        case 24:
          key2 = 141;
          break;
        case 25:
          key2 = 147;
          break;
        case 26:
          key2 = 135;
          break;
        case 27:
          key2 = 192;
          break;
        case 28:
          key2 = 1;
          break;
        case 29:
          key2 = 109;
          break;
        case 30:
          key2 = 84;
          break;
        case 31:
          key2 = 246;
          break;
        case 32:
          key2 = 146;
          break;
        case 33:
          key2 = 180;
          break;
        case 34:
          key2 = 117;
          break;
        case 35:
          key2 = 74;
          break;
        case 36:
          key2 = 190;
          break;
        case 37:
          key2 = 170;
          break;
        case 38:
          key2 = 59;
          break;
        case 39:
          key2 = 71;
          break;
        case 40:
          key2 = 239;
          break;
        case 41:
          key2 = 100;
          break;
        case 42:
          key2 = 47;
          break;
        case 43:
          key2 = 217;
          break;
        case 44:
          key2 = 67;
          break;
        case 45:
          key2 = 205;
          break;
        case 46:
          key2 = 110;
          break;
        case 47:
          key2 = 33;
          break;
        case 48:
          key2 = 30;
          break;
        case 49:
          key2 = 174;
          break;
        case 50:
          key2 = 91;
          break;
        case 51:
          key2 = 48;
          break;
        case 52:
          key2 = 88;
          break;
        case 53:
          key2 = 164;
          break;
        case 54:
          key2 = 176;
          break;
        case 55:
          key2 = 25;
          break;
        case 56:
          key2 = 57;
          break;
        case 57:
          key2 = 3;
          break;
        case 58:
          key2 = 65;
          break;
        case 59:
          key2 = 4;
          break;
        case 60:
          key2 = 137;
          break;
        case 61:
          key2 = 209;
          break;
        case 62:
          key2 = 155;
          break;
        case 63:
          key2 = 16;
          break;
        case 64:
          key2 = 14;
          break;
        case 65:
          key2 = 11;
          break;
        case 66:
          key2 = 23;
          break;
        case 67:
          key2 = 10;
          break;
        case 68:
          key2 = 107;
          break;
        case 69:
          key2 = 224;
          break;
        case 70:
          key2 = 254;
          break;
        case 71:
          key2 = 196;
          break;
        case 72:
          key2 = 227;
          break;
        case 73:
          key2 = 104;
          break;
        case 74:
          key2 = 198;
          break;
        case 75:
          key2 = 212;
          break;
        case 76:
          key2 = 0;
          break;
        case 77:
          key2 = 112;
          break;
        case 78:
          key2 = 70;
          break;
        case 79:
          key2 = 102;
          break;
        case 80:
          key2 = 235;
          break;
        case 81:
          key2 = 187;
          break;
        case 82:
          key2 = 226;
          break;
        case 83:
          key2 = 247;
          break;
        case 84:
          key2 = 85;
          break;
        case 85:
          key2 = 168;
          break;
        case 86:
          key2 = 161;
          break;
        case 87:
          key2 = 32;
          break;
        case 88:
          key2 = 238;
          break;
        case 89:
          key2 = 134;
          break;
        case 90:
          key2 = 151;
          break;
        case 91:
          key2 = 21;
          break;
        case 92:
          key2 = 83;
          break;
        case 93:
          key2 = 72;
          break;
        case 94:
          key2 = 87;
          break;
        case 95:
          key2 = 93;
          break;
        case 96:
          key2 = 156;
          break;
        case 97:
          key2 = 221;
          break;
        case 98:
          key2 = 253;
          break;
        case 99:
          key2 = 64;
          break;
        case 100:
          key2 = 118;
          break;
        case 101:
          key2 = 252;
          break;
        case 102:
          key2 = 149;
          break;
        case 103:
          key2 = 240;
          break;
        case 104:
          key2 = 78;
          break;
        case 105:
          key2 = 17;
          break;
        case 106:
          key2 = 63;
          break;
        case 107:
          key2 = 41;
          break;
        case 108:
          key2 = 132;
          break;
        case 109:
          key2 = 86;
          break;
        case 110:
          key2 = 7;
          break;
        case 111:
          key2 = 26;
          break;
        case 112:
          key2 = 234;
          break;
        case 113:
          key2 = 138;
          break;
        case 114:
          key2 = 207;
          break;
        case 115:
          key2 = 139;
          break;
        case 116:
          key2 = 195;
          break;
        case 117:
          key2 = 9;
          break;
        case 118:
          key2 = 175;
          break;
        case 119:
          key2 = 13;
          break;
        case 120:
          key2 = 181;
          break;
        case 121:
          key2 = 31;
          break;
        case 122:
          key2 = 56;
          break;
        case 123:
          key2 = 39;
          break;
        case 124:
          key2 = 251;
          break;
        case 125:
          key2 = 218;
          break;
        case 126:
          key2 = 122;
          break;
        case 127:
          key2 = 15;
          break;
        case 128:
          key2 = 55;
          break;
        case 129:
          key2 = 127;
          break;
        case 130:
          key2 = 61;
          break;
        case 131:
          key2 = 243;
          break;
        case 132:
          key2 = 130;
          break;
        case 133:
          key2 = 49;
          break;
        case 134:
          key2 = 51;
          break;
        case 135:
          key2 = 194;
          break;
        case 136:
          key2 = 2;
          break;
        case 137:
          key2 = 81;
          break;
        case 138:
          key2 = 216;
          break;
        case 139:
          key2 = 202;
          break;
        case 140:
          key2 = 119;
          break;
        case 141:
          key2 = 103;
          break;
        case 142:
          key2 = 123;
          break;
        case 143:
          key2 = 241;
          break;
        case 144:
          key2 = 20;
          break;
        case 145:
          key2 = 219;
          break;
        case 146:
          key2 = 193;
          break;
        case 147:
          key2 = 152;
          break;
        case 148:
          key2 = 231;
          break;
        case 149:
          key2 = 169;
          break;
        case 150:
          key2 = 162;
          break;
        case 151:
          key2 = 140;
          break;
        case 152:
          key2 = 6;
          break;
        case 153:
          key2 = 183;
          break;
        case 154:
          key2 = 38;
          break;
        case 155:
          key2 = 46;
          break;
        case 156:
          key2 = 44;
          break;
        case 157:
          key2 = 158;
          break;
        case 158:
          key2 = 131;
          break;
        case 159:
          key2 = 98;
          break;
        case 160:
          key2 = 242;
          break;
        case 161:
          key2 = 145;
          break;
        case 162:
          key2 = 105;
          break;
        case 163:
          key2 = 159;
          break;
        case 164:
          key2 = 115;
          break;
        case 165:
          key2 = 167;
          break;
        case 166:
          key2 = 124;
          break;
        case 167:
          key2 = 121;
          break;
        case 168:
          key2 = 52;
          break;
        case 169:
          key2 = 213;
          break;
        case 170:
          key2 = 197;
          break;
        case 171:
          key2 = 126;
          break;
        case 172:
          key2 = 129;
          break;
        case 173:
          key2 = 150;
          break;
        case 174:
          key2 = 69;
          break;
        case 175:
          key2 = 143;
          break;
        case 176:
          key2 = 186;
          break;
        case 177:
          key2 = 95;
          break;
        case 178:
          key2 = 199;
          break;
        case 179:
          key2 = 37;
          break;
        case 180:
          key2 = 177;
          break;
        case 181:
          key2 = 36;
          break;
        case 182:
          key2 = 178;
          break;
        case 183:
          key2 = 210;
          break;
        case 184:
          key2 = 208;
          break;
        case 185:
          key2 = 12;
          break;
        case 186:
          key2 = 94;
          break;
        case 187:
          key2 = 19;
          break;
        case 188:
          key2 = 125;
          break;
        case 189:
          key2 = 142;
          break;
        case 190:
          key2 = 215;
          break;
        case 191:
          key2 = 66;
          break;
        case 192:
          key2 = 154;
          break;
        case 193:
          key2 = 136;
          break;
        case 194:
          key2 = 214;
          break;
        case 195:
          key2 = 203;
          break;
        case 196:
          key2 = 191;
          break;
        case 197:
          key2 = 80;
          break;
        case 198:
          key2 = 153;
          break;
        case 199:
          key2 = 179;
          break;
        case 200:
          key2 = 237;
          break;
        case 201:
          key2 = 249;
          break;
        case 202:
          key2 = 62;
          break;
        case 203:
          key2 = 114;
          break;
        case 204:
          key2 = 200;
          break;
        case 205:
          key2 = 50;
          break;
        case 206:
          key2 = 144;
          break;
        case 207:
          key2 = 27;
          break;
        case 208:
          key2 = 185;
          break;
        case 209:
          key2 = 89;
          break;
        case 210:
          key2 = 97;
          break;
        case 211:
          key2 = 34;
          break;
        case 212:
          key2 = 82;
          break;
        case 213:
          key2 = 111;
          break;
        case 214:
          key2 = 157;
          break;
        case 215:
          key2 = 40;
          break;
        case 216:
          key2 = 45;
          break;
        case 217:
          key2 = 184;
          break;
        case 218:
          key2 = 99;
          break;
        case 219:
          key2 = 24;
          break;
        case 220:
          key2 = 54;
          break;
        case 221:
          key2 = 73;
          break;
        case 222:
          key2 = 148;
          break;
        case 223:
          key2 = 90;
          break;
        case 224:
          key2 = 68;
          break;
        case 225:
          key2 = 58;
          break;
        case 226:
          key2 = 75;
          break;
        case 227:
          key2 = 220;
          break;
        case 228:
          key2 = 206;
          break;
        case 229:
          key2 = 204;
          break;
        case 230:
          key2 = 229;
          break;
        case 231:
          key2 = 53;
          break;
        case 232:
          key2 = 43;
          break;
        case 233:
          key2 = 211;
          break;
        case 234:
          key2 = 230;
          break;
        case 235:
          key2 = 225;
          break;
        case 236:
          key2 = 182;
          break;
        case 237:
          key2 = 77;
          break;
        case 238:
          key2 = 133;
          break;
        case 239:
          key2 = 222;
          break;
        case 240:
          key2 = 76;
          break;
        case 241:
          key2 = 29;
          break;
        case 242:
          key2 = 116;
          break;
        case 243:
          key2 = 113;
          break;
        case 244:
          key2 = 92;
          break;
        case 245:
          key2 = 28;
          break;
        case 246:
          key2 = 166;
          break;
        case 247:
          key2 = 188;
          break;
        case 248:
          key2 = 223;
          break;
        case 249:
          key2 = 236;
          break;
        case 250:
          key2 = 232;
          break;
        case 251:
          key2 = 108;
          break;
        case 252:
          key2 = 96;
          break;
        case 253:
          key2 = 228;
          break;
        case 254:
          key2 = 173;
          break;
        default:
          key2 = 160;
      }

      int mixed = keyPart ^ salt;
      // Each running key byte is one byte of keyPart ^ salt minus the table byte, wrapped into 0
      // to 255. For example, a low byte of 10 with a table byte of 22 gives -12 + 256 = 244.
      int keyShort1 = (mixed & 255) - key2;
      if(keyShort1 < 0) keyShort1 += 256;
      int keyShort2 = ((mixed & 65535) >>> 8) - key2;
      if(keyShort2 < 0) keyShort2 += 256;

      for(int k = 0; k < charArr.length; k++) {
        // Even positions use the first running byte and odd positions the second. After each char,
        // its byte is rotated right by 3 within 8 bits and XORed with the decoded char, so 1
        // becomes 32 before that XOR.
        if(k % 2 == 0) {
          charArr[k] = (char)(charArr[k] ^ keyShort1);
          keyShort1 = ((keyShort1 >>> 3 | keyShort1 << 5) ^ charArr[k]) & 255;
        } else {
          charArr[k] = (char)(charArr[k] ^ keyShort2);
          keyShort2 = ((keyShort2 >>> 3 | keyShort2 << 5) ^ charArr[k]) & 255;
        }
      }

      // Interned and cached, so later requests for the same index skip decoding.
      decodedStrings[index] = new String(charArr).intern();
    }

    return decodedStrings[index];
  }

  // calls the method and lets the exception thrown by it surface unwrapped
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch(InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
   * without wrapping. The RuntimeException return type lets callers write throw rethrow(e) and
   * satisfy the compiler's flow checks.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
