/*
 * Builds an activation handler over a string table's entries. The constructor walks the
 * FeedbackTarget objects reachable from the table and stores each one in a map held in a field of
 * this loader, under a key that the target itself computes. The overridden accessors look a node
 * up in that map to report items, names and children, and to build or apply ApplicationContext
 * changes. Almost every field read and method call goes through ReflectionCache by a numeric id
 * plus a long key. Each method XORs its incoming key with fixed constants to derive the keys it
 * passes on. populateChildren and refreshNow run a closing call after their work, and refreshAsync
 * runs refreshNow on the application executor.
 */
package com.intellij.ide.license;

import com.intellij.account.model.Value;
import com.intellij.ide.license.ActionContext;
import com.intellij.ide.license.ApplicationContext;
import com.intellij.ide.license.FeedbackListener;
import com.intellij.ide.license.Item;
import com.intellij.ide.dialogs.ActivationHandler;
import com.intellij.ide.dialogs.ActivationRequest;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Implements ActivationHandler on top of BaseLoader. Each method first resolves members by id
 * through ReflectionCache, so the meaning of a call lies in its id and key rather than in the Java
 * code shown here.
 */
final class NodeLoader extends BaseLoader implements ActivationHandler {
  /**
   * Node returned directly by getModel while it is non-null.
   */
  private final ActionContext model;
  /**
   * Request object returned by getDetails. The constructor rejects a null value before any field
   * is assigned.
   */
  private final @NotNull ActivationRequest details;
  private final FeedbackListener context;
  /**
   * Maps a node to the FeedbackTarget that handles it. buildChange, hasNode, getNodeName and
   * applyChange read a map from a field and look nodes up in it.
   */
  private final Map<ActionContext,FeedbackTarget> handlers = new HashMap<>();
  /**
   * The table passed to the constructor, kept so that later reflective calls can read from it.
   */
  final StringTable stringTable;
  /**
   * Raw entries produced by the static initializer. It has eight slots, matching the size of
   * decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings. A slot stays null until decodeString first
   * decodes that entry.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded message table.
  static {
    // Holds at most eight unpacked chunks, and count is the next free slot. A ninth chunk would
    // overflow the array.
    String[] table = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk. After that, each chunk's length is read from the character just
    // before it in the packed text.
    char chunkLength = '>';
    // Starts at -1 because the loop increments offset before slicing. The first chunk therefore
    // begins at position 0.
    int offset = -1;
    // Key for the first block. The second block switches to 92 below.
    int blockKey = 4;
    boolean lastBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by position within the chunk. Each character is
        // XORed with blockKey ^ mask, so in the first block position 0 uses 4 ^ 88 = 92 and
        // position 1 uses 4 ^ 85 = 81.
        switch (index % 7) {
          case 0:
            mask = 88;
            break;
          case 1:
            mask = 85;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 43;
            break;
          case 4:
            mask = 122;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 72;
        }
        chars[index] = (char)(chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal unpacked strings share a single instance.
      table[count++] = new String(chars).intern();
      // Moves past the current chunk. If text remains, the character at the new offset gives the
      // next chunk's length, and the pre-increment at the top of the loop skips over it.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Reached once the current block is used up. After the second block the loop ends; otherwise
      // the state is reset for the second block, with its own first length and key.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u001a';
      offset = -1;
      blockKey = 92;
      lastBlock = true;
    }
    encodedStrings = table;
    // Decoding is deferred. decodeString fills this array one slot at a time on demand.
    decodedStrings = new String[8];
  }

  /**
   * Takes a key that drives every reflective lookup. The name argument is passed to BaseLoader
   * together with the table.
   */
  NodeLoader(long key, @NotNull StringTable table, @NotNull ActionContext model, @NlsContexts.DetailedDescription ActivationRequest details, @NlsContexts.DetailedDescription FeedbackListener context, String name) {
    super(table, name);
    // Key handed to each target when it computes its own map key.
    long entryKey = key ^ 0x66c605f629b6L;
    String[] flags = StringTable.flags();
    // A null details argument fails fast through throwArgumentError(0). That path builds an
    // IllegalArgumentException, so no field of the half-built object is ever assigned.
    if (details == null) {
      throwArgumentError(0);
    }

    this.stringTable = table;
    this.model = model;
    this.details = details;
    this.context = context;

    try {
      // Reads a source object from the table and then asks it for an iterator. Each element the
      // iterator yields is cast to FeedbackTarget.
      Object source = ReflectionCache.field(9101972849884607650L, key).get(table);
      Iterator iterator = (Iterator)ReflectionCache.method(9124339346711684068L, key).invoke(source, ReflectionCache.noArgs());
      // Each pass stores one target in the map under the key it derives from entryKey. The loop
      // repeats only while flags is null; with non-null flags, at most one target is stored.
      do {
        // Returns as soon as the iterator reports no more elements, so an empty source leaves the
        // map empty.
        if (!(Boolean)ReflectionCache.method(9132600441631958100L, key).invoke(iterator, ReflectionCache.noArgs())) {
          return;
        }
        FeedbackTarget target = (FeedbackTarget)ReflectionCache.method(9132275373494461662L, key).invoke(iterator, ReflectionCache.noArgs());
        Object handlerMap = ReflectionCache.field(9052080611699624971L, key).get(this);
        Object targetKey = ReflectionCache.method(9102835238642940635L, key).invoke(target, ReflectionCache.args(entryKey));
        ReflectionCache.method(9128336141033254284L, key).invoke(handlerMap, ReflectionCache.args(targetKey, target));
      } while (flags == null);
    } catch (InvocationTargetException e) {
      // Unwraps the reflected callee's own exception so that it propagates unchanged instead of as
      // an InvocationTargetException.
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      // Any other failure, including lookup errors, is rethrown as it is without being wrapped.
      throw rethrow(t);
    }
  }

  @Override
  public ActionContext getModel(long key) {
    try {
      long lookupKey = key ^ 0x4a9c7f4c9594L;
      String[] flags = StringTable.flags();
      ActionContext current = (ActionContext)ReflectionCache.field(5592849268924112229L, key).get(this);
      // A non-null flags array returns the field value even when it is null. This skips the
      // computed fallback.
      if (flags != null || current != null) {
        return current;
      }
      return (ActionContext)ReflectionCache.method(5592937393807437247L, key).invoke(this, ReflectionCache.args(lookupKey));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public ActivationRequest getDetails(long key) {
    try {
      ActivationRequest result = (ActivationRequest)ReflectionCache.field(7742618721313365355L, key).get(this);
      if (key > 0L && result == null) {
        ReflectionCache.method(7741747713468625559L, key).invoke(null, ReflectionCache.args(1));
      }
      return result;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ActionContext lookupModel(long key) {
    return null;
  }

  @Override
  public Collection getItems(long key) {
    try {
      Object source = ReflectionCache.field(-2740061011070343059L, key).get(this);
      Object values = ReflectionCache.method(-2708686487099481743L, key).invoke(source, ReflectionCache.noArgs());
      return (Collection)ReflectionCache.method(-2722607628278040701L, key).invoke(null, ReflectionCache.args(values));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ApplicationContext buildChange(long key, ActionContext node) {
    try {
      long itemKey = key ^ 0x3f75b8c542ddL;
      long sessionKey = key ^ 0x62272c5f9dc8L;
      long stateKey = key ^ 0x14269b29356aL;
      long contextKey = key ^ 0x307c1676a382L;
      Object handlerMap = ReflectionCache.field(8248928575574148078L, key).get(this);
      FeedbackTarget target = (FeedbackTarget)ReflectionCache.method(8207148214834888499L, key).invoke(handlerMap, ReflectionCache.args(node));
      if (target != null) {
        // Gets the target's item and session, then asks the session for an active flag. Each of
        // these calls uses its own derived key, for example itemKey = key ^ 0x3f75b8c542dd.
        Item item = (Item)ReflectionCache.method(8184164396448258456L, key).invoke(target, ReflectionCache.args(itemKey));
        Object session = ReflectionCache.method(8186434083474091607L, key).invoke(target, ReflectionCache.args(sessionKey));
        boolean active = (Boolean)ReflectionCache.method(8179112261792146668L, key).invoke(session, ReflectionCache.args(stateKey));
        // The third argument is always true here. Only the active flag and the item vary with the
        // target.
        return new ApplicationContext(node, item, true, active, contextKey);
      } else {
        return null;
      }
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean hasNode(ActionContext node, long key) {
    try {
      long nodeKey = key ^ 0x7fd1943de57dL;
      String[] flags = StringTable.flags();
      Object handlerMap = ReflectionCache.field(4497410391017115646L, key).get(this);
      FeedbackTarget target = (FeedbackTarget)ReflectionCache.method(4464672417929081635L, key).invoke(handlerMap, ReflectionCache.args(node));
      Object[] arguments = flags;
      // With a non-negative key and null flags, a node missing from the map answers false without
      // a call. With a negative key, the flags array itself is passed as the argument list.
      if (key >= 0L) {
        if (flags == null && target == null) {
          return false;
        }
        arguments = ReflectionCache.args(nodeKey);
      }
      return (Boolean)ReflectionCache.method(4440010407850707401L, key).invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public Collection getChildren(ActionContext node, long key) {
    try {
      long childKey = key ^ 0x74a7aed49139L;
      String[] flags = StringTable.flags();
      Object source = ReflectionCache.field(-2840039394412844798L, key).get(this);
      ItemCollection items = (ItemCollection)ReflectionCache.method(-2663432558499047969L, key).invoke(source, ReflectionCache.args(node));
      Object[] arguments = flags;
      Collection children;
      // Falls back to a List from a no-argument static call when the key is positive, flags is
      // null and the node has no ItemCollection.
      if (key > 0L && flags == null && items == null) {
        children = (List)ReflectionCache.method(-2630874566285149151L, key).invoke(null, ReflectionCache.noArgs());
      } else {
        // A positive key passes childKey to the collection's method. A non-positive key passes the
        // flags array instead.
        if (key > 0L) {
          arguments = ReflectionCache.args(childKey);
        }
        children = (Collection)ReflectionCache.method(-2644098629028094246L, key).invoke(items, arguments);
      }
      // A null result with a positive key triggers a static reflective call with argument 2 before
      // the null is returned.
      if (key > 0L && children == null) {
        ReflectionCache.method(-2839779117670743696L, key).invoke(null, ReflectionCache.args(2));
      }
      return children;
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String getNodeName(ActionContext node) {
    try {
      long key = 84218788679735L;
      long sessionKey = key ^ 0x903c9017dcdL;
      long nameKey = key ^ 0x3d00ed6f82b2L;
      long fallbackKey = key ^ 0x56bd25887b01L;
      String[] flags = StringTable.flags();
      String name = null;
      Object handlerMap = ReflectionCache.field(-7890447347691002901L, key).get(this);
      FeedbackTarget target = (FeedbackTarget)ReflectionCache.method(-7935114989459202250L, key).invoke(handlerMap, ReflectionCache.args(node));
      // Reads the name from the target's session when the node has a target. When flags is
      // non-null, the session is read without checking the target.
      if (flags != null || target != null) {
        Object session = ReflectionCache.method(-7955215906731110830L, key).invoke(target, ReflectionCache.args(sessionKey));
        name = (String)ReflectionCache.method(-7961327328007626352L, key).invoke(session, ReflectionCache.args(nameKey));
      }

      // Returns the session's name when it is present. Otherwise it asks the node itself, using
      // fallbackKey.
      if (flags != null || name != null) {
        return name;
      }
      return (String)ReflectionCache.method(-7948039065510673860L, key).invoke(node, ReflectionCache.args(fallbackKey));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ApplicationContext applyChange(long key, ActionContext node, Item item) {
    try {
      long sessionKey = key ^ 0x10e4a56193faL;
      long acceptKey = key ^ 0x6048c07071a7L;
      long updateKey = key ^ 0x40a15b33ad53L;
      long notifyKey = key ^ 0x38d6150f6c16L;
      long saveKey = key ^ 0x29080a693ae3L;
      long resultKey = key ^ 0x50d13d684a1fL;
      String[] flags = StringTable.flags();
      Object handlerMap = ReflectionCache.field(4063729025053542897L, key).get(this);
      FeedbackTarget target = (FeedbackTarget)ReflectionCache.method(4322036174129378604L, key).invoke(handlerMap, ReflectionCache.args(node));
      Object[] arguments;
      // With a known target and a non-positive key, it skips the update and passes the flags array
      // as the arguments of the final call.
      if (target != null && key <= 0L) {
        arguments = flags;
      } else {
        // Opens a FeedbackSession from an owner field for the target and item. Only when the
        // session accepts does it go on to update the target, notify and save.
        if (target != null && flags == null) {
          // The owner, notifier and store are all read from the same field id, so they are the
          // same field read three times.
          Object owner = ReflectionCache.field(4063701546753739810L, key).get(this);
          FeedbackSession session = (FeedbackSession)ReflectionCache.method(4295843853968840734L, key).invoke(owner, ReflectionCache.args(target, item, sessionKey, null));
          if ((Boolean)ReflectionCache.method(4298308680197601248L, key).invoke(session, ReflectionCache.args(acceptKey))) {
            // Passes the item to the target with true and updateKey. The notify and save calls
            // that follow run only after this update succeeds.
            ReflectionCache.method(4288415479604468452L, key).invoke(target, ReflectionCache.args(item, true, updateKey));
            Object notifier = ReflectionCache.field(4063701546753739810L, key).get(this);
            ReflectionCache.method(4300489864039572479L, key).invoke(notifier, ReflectionCache.args(true, null, notifyKey));
            Object store = ReflectionCache.field(4063701546753739810L, key).get(this);
            ReflectionCache.method(4295381745714601077L, key).invoke(store, ReflectionCache.args(saveKey));
          }
        }
        // Whether or not the session accepted, the result is built from resultKey and the node.
        // This is the same shape as the arguments that buildChange receives.
        arguments = ReflectionCache.args(resultKey, node);
      }

      return (ApplicationContext)ReflectionCache.method(4063388990107937028L, key).invoke(this, arguments);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void populateChildren(long key, ActionContext node, byte salt) {
    try {
      // Packs the key and the salt into one long: the key is shifted up by eight bits and the
      // salt's unsigned byte fills the low eight. For key 1 and salt -1 this gives (1 << 8) | 255
      // = 511.
      long callKey = key << 8 | (long)salt << 56 >>> 56;
      long childrenKey = callKey ^ 0x394b5d420f97L;
      long resetKey = callKey ^ 0x74b78aa01b8eL;
      long prepareKey = callKey ^ 0x62072e358eadL;
      // Splits prepareKey back into a high part and a low byte, which are passed as a long and a
      // byte. For prepareKey 511, the high part is 1 and the low byte is 255.
      long prepareHigh = prepareKey >>> 8;
      int prepareLow = (int)(prepareKey << 56 >>> 56);
      long checkKey = callKey ^ 0x4ec6d45c5bf4L;
      long selectKey = callKey ^ 0x5a781f68ef64L;
      long finishKey = callKey ^ 0x73701501d587L;
      String[] flags = StringTable.flags();
      // Fetches the node's children through a method on this, keyed by childrenKey.
      Collection children = (Collection)ReflectionCache.method(-2953905358128896549L, callKey).invoke(this, ReflectionCache.args(node, childrenKey));

      try {
        Object iterator = (Iterator)ReflectionCache.method(-3113380327226632603L, callKey).invoke(children, ReflectionCache.noArgs());
        // The first pass resets every child and ignores failures; the second pass prepares the children in turn.
        resetPass:
        while (true) {
          Object current = null;
          boolean exhausted;
          if ((Boolean)ReflectionCache.method(-3160420208503894326L, callKey).invoke(iterator, ReflectionCache.noArgs())) {
            current = ReflectionCache.method(-3160909878045979072L, callKey).invoke(iterator, ReflectionCache.noArgs());
            exhausted = false;
          } else {
            exhausted = true;
          }

          while (true) {
            Object hasMore = null;
            boolean checked;
            started:
            {
              // While items remain, calls the reset method on each one. A failure in that call is
              // swallowed, so a single bad item does not stop the pass.
              if (!exhausted) {
                Item item = (Item)current;
                resetDone:
                {
                  try {
                    ReflectionCache.method(-3126482175857891550L, callKey).invoke(item, ReflectionCache.args(resetKey));
                  } catch (Throwable ignored) {
                    break resetDone;
                  }
                  hasMore = flags;
                  if (key <= 0L) {
                    checked = true;
                    break started;
                  }
                  if (hasMore != null) {
                    checked = false;
                    break started;
                  }
                }
                if (flags != null) {
                  exhausted = true;
                  continue;
                }
                break;
              }

              // Once the first pass is used up, it takes a fresh iterator over the same children
              // for the second pass.
              current = (Iterator)ReflectionCache.method(-3113380327226632603L, callKey).invoke(children, ReflectionCache.noArgs());
              if (key <= 0L) {
                exhausted = false;
                continue;
              }
              iterator = current;
              checked = false;
            }

            while (true) {
              if (checked) {
                // In the second pass, each item is prepared with the split key and then asked for
                // a Value. A null Value with a positive key moves on to the next item.
                if ((Boolean)hasMore) {
                  Item item = (Item)ReflectionCache.method(-3160909878045979072L, callKey).invoke(iterator, ReflectionCache.noArgs());
                  ReflectionCache.method(-3109285645757288026L, callKey).invoke(item, ReflectionCache.args(prepareHigh, (byte)prepareLow));
                  Value value = (Value)ReflectionCache.method(-3115253288981797735L, callKey).invoke(item, ReflectionCache.noArgs());
                  if (flags != null) {
                    return;
                  }

                  Object[] arguments = flags;
                  if (key > 0L) {
                    if (value == null) {
                      checked = false;
                      continue;
                    }
                    arguments = ReflectionCache.args(checkKey);
                  }

                  // The first Value whose check fails causes a select call on this for the node
                  // and item, and this ends the pass.
                  if (!(Boolean)ReflectionCache.method(-3100316754758089291L, callKey).invoke(value, arguments)) {
                    ReflectionCache.method(-2953798739249795268L, callKey).invoke(this, ReflectionCache.args(selectKey, node, item));
                    // With a non-negative salt, the loop ends and the closing state call below
                    // runs. With a negative salt, the method returns at once.
                    if (salt >= 0) {
                      break;
                    }
                    return;
                  }
                  checked = false;
                  continue;
                }
                break;
              }

              // Asks the iterator whether more items remain. The answer drives the next turn of
              // the inner loop.
              hasMore = ReflectionCache.method(-3160420208503894326L, callKey).invoke(iterator, ReflectionCache.noArgs());
              checked = true;
            }
            break resetPass;
          }
        }
      } catch (Throwable e) {
        // Runs the same closing call as the normal path before rethrowing the exception. The state
        // therefore gets its finishing call on failure as well.
        Object state = ReflectionCache.field(-2953955091912154298L, callKey).get(this);
        ReflectionCache.method(-3100701368777903343L, callKey).invoke(state, ReflectionCache.args(finishKey));
        throw e;
      }

      Object state = ReflectionCache.field(-2953955091912154298L, callKey).get(this);
      ReflectionCache.method(-3100701368777903343L, callKey).invoke(state, ReflectionCache.args(finishKey));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void refreshAsync(long key, boolean force) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] arguments = ReflectionCache.args((Runnable) () -> {
        this.refreshNow(force);
      });
      ReflectionCache.method(-2215594454490658679L, key).invoke(appExecutorService, arguments);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void refreshNow(boolean force) {
    try {
      // Uses a fixed key because refreshNow is reached only through the runnable that refreshAsync
      // creates.
      long key = 55013986459432L;
      long beginKey = key ^ 0x505cc5484131L;
      long startKey = key ^ 0x6a6ff2429103L;
      long forceKey = key ^ 0x57ff371574d7L;
      long filterKey = key ^ 0x7db38adc8913L;
      long verifyKey = key ^ 0x2c58fdd96f7bL;
      // Splits verifyKey into a high long and a low byte, in the same way as populateChildren.
      // verifyKey >>> 8 drops the low eight bits, and the shift pair keeps only those bits.
      long verifyHigh = verifyKey >>> 8;
      int verifyLow = (int)(verifyKey << 56 >>> 56);
      long failKey = key ^ 0x743b017d8706L;
      long finishKey = key ^ 0x1361d9ce063bL;
      String[] flags = StringTable.flags();
      Object owner = ReflectionCache.field(-2494872821534709465L, key).get(this);
      // Begins and starts a session from the owner field before any check. Both of these calls run
      // whether or not force is set.
      Object session = ReflectionCache.method(-2407896996992926322L, key).invoke(owner, ReflectionCache.args(beginKey));
      ReflectionCache.method(-2407811914981381198L, key).invoke(session, ReflectionCache.args(startKey));

      // A forced refresh with null flags makes one call and returns, which skips the closing call
      // at the end.
      if (flags == null && force) {
        Object target = ReflectionCache.field(-2494872821534709465L, key).get(this);
        ReflectionCache.method(-2398850255140270158L, key).invoke(target, ReflectionCache.args(forceKey));
        return;
      }

      try {
        // Starts from force, so that with non-null flags the force value alone decides whether the
        // fail call runs.
        boolean valid = force;
        if (flags == null) {
          StringTable table = (StringTable)ReflectionCache.field(-2494872821534709465L, key).get(this);
          Object source = ReflectionCache.field(-2494872821534709465L, key).get(this);
          // Filters the source with isFolder, which passes every value that is not a BuildInfo.
          // The filtered result goes to the table together with the split verify key, and the
          // result's boolean becomes valid.
          Object filtered = ReflectionCache.method(-2401775559564802310L, key).invoke(source, ReflectionCache.args(false, (Predicate<Value>)(NodeLoader::isFolder), filterKey));
          Object result = ReflectionCache.method(-2411624364577050183L, key).invoke(table, ReflectionCache.args(verifyHigh, (byte)verifyLow, filtered));
          valid = (Boolean)ReflectionCache.method(-2385698447245365424L, key).invoke(result, ReflectionCache.noArgs());
        }
        // An invalid result triggers the fail call. The closing call still runs afterwards.
        if (!valid) {
          Object target = ReflectionCache.field(-2494872821534709465L, key).get(this);
          ReflectionCache.method(-2385586769019671703L, key).invoke(target, ReflectionCache.args(failKey));
        }
      } catch (Throwable e) {
        // On an exception, the closing call runs with finishKey and a second field's value before
        // the exception is rethrown.
        Object target = ReflectionCache.field(-2494872821534709465L, key).get(this);
        Object[] finishArgs = ReflectionCache.args(finishKey, ReflectionCache.field(-2494502301940608724L, key).get(this));
        ReflectionCache.method(-2401616786548018000L, key).invoke(target, finishArgs);
        throw e;
      }

      // The normal closing call, with the same arguments as the exception path.
      StringTable table = (StringTable)ReflectionCache.field(-2494872821534709465L, key).get(this);
      Object[] finishArgs = ReflectionCache.args(finishKey, ReflectionCache.field(-2494502301940608724L, key).get(this));
      ReflectionCache.method(-2401616786548018000L, key).invoke(table, finishArgs);
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Predicate for the filter in refreshNow. Values that are not BuildInfo pass, and BuildInfo
   * values pass only when their own reflective check returns true.
   */
  private static boolean isFolder(Value value) {
    try {
      long key = 36591313251984L;
      long checkKey = key ^ 0x67339d147da3L;
      long checkHigh = checkKey >>> 8;
      int checkLow = (int)(checkKey << 56 >>> 56);
      String[] flags = StringTable.flags();
      boolean buildInfo = value instanceof BuildInfo;
      // A non-null flags array short-circuits, returning only whether the value is a BuildInfo.
      if (flags != null) {
        return buildInfo;
      }
      if (!buildInfo) {
        return true;
      }
      return (Boolean)ReflectionCache.method(7999971141203440311L, key).invoke((BuildInfo)value, ReflectionCache.args(checkHigh, (byte)checkLow));
    } catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Builds the message for a missing value and throws it.
  private static void throwArgumentError(int index) {
    // The key's low 32 bits, as passed by (int)key, feed every decodeString call below.
    long key = 50555906815049L;
    String[] flags = StringTable.flags();
    String format;
    // Indexes 1 and 2 select one format entry and produce an IllegalStateException. Every other
    // index, such as the 0 from the constructor, selects another format and produces an
    // IllegalArgumentException.
    switch (index) {
      case 1:
      case 2:
        format = decodeString(153220830 + 7087, -153220830 - 12091, (int)key);
        break;
      default:
        format = decodeString(153220830 + 7086, -153220830 - 9573, (int)key);
    }

    // With null flags, the argument array has 2 slots for index 1 or 2 and 3 slots otherwise. With
    // non-null flags the array size is the index itself, so index 0 gives an empty array.
    int size = index;
    if (flags == null) {
      switch (index) {
        case 1:
        case 2:
          size = 2;
          break;
        default:
          size = 3;
      }
    }

    Object[] values = new Object[size];
    if (flags == null) {
      switch (index) {
        case 1:
        case 2:
          values[0] = decodeString(153220830 + 7089, -153220830 - 31843, (int)key);
          break;
        default:
          values[0] = decodeString(153220830 + 7088, -153220830 - 12761, (int)key);
      }
    }

    // Fills the second format argument. Index 2 always uses a single fixed entry, and indexes 1
    // and 0 change entries only when flags is non-null.
    switch (index) {
      case 1:
        values[1] = decodeString(153220830 + 7083, -153220830 + -(char) -30494, (int)key);
        if (flags != null) {
          values[1] = decodeString(153220830 + 7084, -153220830 - 13432, (int)key);
        }
        break;
      case 2:
        values[1] = decodeString(153220830 + 7084, -153220830 - 13432, (int)key);
        break;
      default:
        values[1] = decodeString(153220830 + 7082, 153220830 + 27095, (int)key);
        if (flags != null) {
          values[1] = decodeString(153220830 + 7083, -153220830 + -(char) -30494, (int)key);
          values[1] = decodeString(153220830 + 7084, -153220830 - 13432, (int)key);
        }
    }

    // Only the three-slot case fills a third argument.
    switch (index) {
      case 1:
      case 2:
        break;
      default:
        values[2] = decodeString(153220830 + 7085, -153220830 - 16868, (int)key);
    }

    // String.format fills the decoded format with the decoded arguments, and the resulting message
    // goes into the exception thrown below.
    String message = String.format(format, values);
    RuntimeException error;
    switch (index) {
      case 1:
      case 2:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
    }

    throw error;
  }

  // Decodes one entry of the message table and caches it.
  private static String decodeString(int id, int seed, int key) {
    // Turns the id and key into a slot index. The & 0xffff keeps the result non-negative, but only
    // values 0 to 7 fit the eight-slot tables.
    int index = (id ^ key ^ -6459) & '\uffff';
    String cached = decodedStrings[index];
    if (cached == null) {
      char[] chars = encodedStrings[index].toCharArray();
      int shift;
      // The first character's low byte picks an offset from a fixed 256-entry table, and every
      // byte value has its own case.
      switch (chars[0] & 255) {
        case 0:
          shift = 1;
          break;
        case 1:
          shift = 162;
          break;
        case 2:
          shift = 205;
          break;
        case 3:
          shift = 49;
          break;
        case 4:
          shift = 220;
          break;
        case 5:
          shift = 3;
          break;
        case 6:
          shift = 7;
          break;
        case 7:
          shift = 244;
          break;
        case 8:
          shift = 43;
          break;
        case 9:
          shift = 9;
          break;
        case 10:
          shift = 12;
          break;
        case 11:
          shift = 135;
          break;
        case 12:
          shift = 156;
          break;
        case 13:
          shift = 68;
          break;
        case 14:
          shift = 109;
          break;
        case 15:
          shift = 16;
          break;
        case 16:
          shift = 58;
          break;
        case 17:
          shift = 211;
          break;
        case 18:
          shift = 54;
          break;
        case 19:
          shift = 212;
          break;
        case 20:
          shift = 139;
          break;
        case 21:
          shift = 70;
          break;
        case 22:
          shift = 88;
          break;
        case 23:
          shift = 67;
          break;
        case 24:
          shift = 33;
          break;
        case 25:
          shift = 192;
          break;
        case 26:
          shift = 55;
          break;
        case 27:
          shift = 238;
          break;
        case 28:
          shift = 114;
          break;
        case 29:
          shift = 175;
          break;
        case 30:
          shift = 37;
          break;
        case 31:
          shift = 0;
          break;
        case 32:
          shift = 151;
          break;
        case 33:
          shift = 13;
          break;
        case 34:
          shift = 161;
          break;
        case 35:
          shift = 102;
          break;
        case 36:
          shift = 168;
          break;
        case 37:
          shift = 185;
          break;
        case 38:
          shift = 121;
          break;
        case 39:
          shift = 159;
          break;
        case 40:
          shift = 221;
          break;
        case 41:
          shift = 237;
          break;
        case 42:
          shift = 51;
          break;
        case 43:
          shift = 116;
          break;
        case 44:
          shift = 32;
          break;
        case 45:
          shift = 167;
          break;
        case 46:
          shift = 146;
          break;
        case 47:
          shift = 82;
          break;
        case 48:
          shift = 202;
          break;
        case 49:
          shift = 91;
          break;
        case 50:
          shift = 137;
          break;
        case 51:
          shift = 104;
          break;
        case 52:
          shift = 15;
          break;
        case 53:
          shift = 138;
          break;
        case 54:
          shift = 40;
          break;
        case 55:
          shift = 42;
          break;
        case 56:
          shift = 169;
          break;
        case 57:
          shift = 234;
          break;
        case 58:
          shift = 182;
          break;
        case 59:
          shift = 231;
          break;
        case 60:
          shift = 26;
          break;
        case 61:
          shift = 180;
          break;
        case 62:
          shift = 132;
          break;
        case 63:
          shift = 112;
          break;
        case 64:
          shift = 131;
          break;
        case 65:
          shift = 193;
          break;
        case 66:
          shift = 48;
          break;
        case 67:
          shift = 71;
          break;
        case 68:
          shift = 101;
          break;
        case 69:
          shift = 76;
          break;
        case 70:
          shift = 96;
          break;
        case 71:
          shift = 108;
          break;
        case 72:
          shift = 113;
          break;
        case 73:
          shift = 30;
          break;
        case 74:
          shift = 148;
          break;
        case 75:
          shift = 191;
          break;
        case 76:
          shift = 247;
          break;
        case 77:
          shift = 130;
          break;
        case 78:
          shift = 163;
          break;
        case 79:
          shift = 105;
          break;
        case 80:
          shift = 21;
          break;
        case 81:
          shift = 134;
          break;
        case 82:
          shift = 252;
          break;
        case 83:
          shift = 8;
          break;
        case 84:
          shift = 176;
          break;
        case 85:
          shift = 6;
          break;
        case 86:
          shift = 149;
          break;
        case 87:
          shift = 20;
          break;
        case 88:
          shift = 214;
          break;
        case 89:
          shift = 181;
          break;
        case 90:
          shift = 39;
          break;
        case 91:
          shift = 115;
          break;
        case 92:
          shift = 63;
          break;
        case 93:
          shift = 127;
          break;
        case 94:
          shift = 65;
          break;
        case 95:
          shift = 233;
          break;
        case 96:
          shift = 46;
          break;
        case 97:
          shift = 225;
          break;
        case 98:
          shift = 85;
          break;
        case 99:
          shift = 107;
          break;
        case 100:
          shift = 235;
          break;
        case 101:
          shift = 157;
          break;
        case 102:
          shift = 207;
          break;
        case 103:
          shift = 253;
          break;
        case 104:
          shift = 241;
          break;
        case 105:
          shift = 195;
          break;
        case 106:
          shift = 69;
          break;
        case 107:
          shift = 14;
          break;
        case 108:
          shift = 11;
          break;
        case 109:
          shift = 173;
          break;
        case 110:
          shift = 95;
          break;
        case 111:
          shift = 204;
          break;
        case 112:
          shift = 200;
          break;
        case 113:
          shift = 199;
          break;
        case 114:
          shift = 47;
          break;
        case 115:
          shift = 117;
          break;
        case 116:
          shift = 166;
          break;
        case 117:
          shift = 145;
          break;
        case 118:
          shift = 219;
          break;
        case 119:
          shift = 77;
          break;
        case 120:
          shift = 66;
          break;
        case 121:
          shift = 83;
          break;
        case 122:
          shift = 98;
          break;
        case 123:
          shift = 34;
          break;
        case 124:
          shift = 215;
          break;
        case 125:
          shift = 90;
          break;
        case 126:
          shift = 198;
          break;
        case 127:
          shift = 251;
          break;
        case 128:
          shift = 45;
          break;
        case 129:
          shift = 84;
          break;
        case 130:
          shift = 86;
          break;
        case 131:
          shift = 94;
          break;
        case 132:
          shift = 120;
          break;
        case 133:
          shift = 226;
          break;
        case 134:
          shift = 23;
          break;
        case 135:
          shift = 246;
          break;
        case 136:
          shift = 110;
          break;
        case 137:
          shift = 223;
          break;
        case 138:
          shift = 106;
          break;
        case 139:
          shift = 152;
          break;
        case 140:
          shift = 249;
          break;
        case 141:
          shift = 133;
          break;
        case 142:
          shift = 124;
          break;
        case 143:
          shift = 64;
          break;
        case 144:
          shift = 150;
          break;
        case 145:
          shift = 178;
          break;
        case 146:
          shift = 118;
          break;
        case 147:
          shift = 245;
          break;
        case 148:
          shift = 155;
          break;
        case 149:
          shift = 93;
          break;
        case 150:
          shift = 189;
          break;
        case 151:
          shift = 73;
          break;
        case 152:
          shift = 165;
          break;
        case 153:
          shift = 174;
          break;
        case 154:
          shift = 60;
          break;
        case 155:
          shift = 184;
          break;
        case 156:
          shift = 216;
          break;
        case 157:
          shift = 236;
          break;
        case 158:
          shift = 97;
          break;
        case 159:
          shift = 248;
          break;
        case 160:
          shift = 28;
          break;
        case 161:
          shift = 136;
          break;
        case 162:
          shift = 78;
          break;
        case 163:
          shift = 4;
          break;
        case 164:
          shift = 129;
          break;
        case 165:
          shift = 56;
          break;
        case 166:
          shift = 160;
          break;
        case 167:
          shift = 128;
          break;
        case 168:
          shift = 5;
          break;
        case 169:
          shift = 31;
          break;
        case 170:
          shift = 75;
          break;
        case 171:
          shift = 142;
          break;
        case 172:
          shift = 92;
          break;
        case 173:
          shift = 210;
          break;
        case 174:
          shift = 89;
          break;
        case 175:
          shift = 213;
          break;
        case 176:
          shift = 196;
          break;
        case 177:
          shift = 217;
          break;
        case 178:
          shift = 2;
          break;
        case 179:
          shift = 243;
          break;
        case 180:
          shift = 19;
          break;
        case 181:
          shift = 222;
          break;
        case 182:
          shift = 29;
          break;
        case 183:
          shift = 239;
          break;
        case 184:
          shift = 72;
          break;
        case 185:
          shift = 53;
          break;
        case 186:
          shift = 122;
          break;
        case 187:
          shift = 197;
          break;
        case 188:
          shift = 172;
          break;
        case 189:
          shift = 24;
          break;
        case 190:
          shift = 203;
          break;
        case 191:
          shift = 190;
          break;
        case 192:
          shift = 201;
          break;
        case 193:
          shift = 186;
          break;
        case 194:
          shift = 209;
          break;
        case 195:
          shift = 229;
          break;
        case 196:
          shift = 147;
          break;
        case 197:
          shift = 125;
          break;
        case 198:
          shift = 170;
          break;
        case 199:
          shift = 74;
          break;
        case 200:
          shift = 250;
          break;
        case 201:
          shift = 10;
          break;
        case 202:
          shift = 242;
          break;
        case 203:
          shift = 17;
          break;
        case 204:
          shift = 103;
          break;
        case 205:
          shift = 27;
          break;
        case 206:
          shift = 164;
          break;
        case 207:
          shift = 228;
          break;
        case 208:
          shift = 158;
          break;
        case 209:
          shift = 230;
          break;
        case 210:
          shift = 80;
          break;
        case 211:
          shift = 36;
          break;
        case 212:
          shift = 50;
          break;
        case 213:
          shift = 240;
          break;
        case 214:
          shift = 232;
          break;
        case 215:
          shift = 179;
          break;
        case 216:
          shift = 206;
          break;
        case 217:
          shift = 61;
          break;
        case 218:
          shift = 62;
          break;
        case 219:
          shift = 81;
          break;
        case 220:
          shift = 154;
          break;
        case 221:
          shift = 79;
          break;
        case 222:
          shift = 41;
          break;
        case 223:
          shift = 35;
          break;
        case 224:
          shift = 38;
          break;
        case 225:
          shift = 100;
          break;
        case 226:
          shift = 141;
          break;
        case 227:
          shift = 171;
          break;
        case 228:
          shift = 218;
          break;
        case 229:
          shift = 123;
          break;
        case 230:
          shift = 224;
          break;
        case 231:
          shift = 52;
          break;
        case 232:
          shift = 188;
          break;
        case 233:
          shift = 183;
          break;
        case 234:
          shift = 140;
          break;
        case 235:
          shift = 177;
          break;
        case 236:
          shift = 227;
          break;
        case 237:
          shift = 255;
          break;
        case 238:
          shift = 25;
          break;
        case 239:
          shift = 187;
          break;
        case 240:
          shift = 153;
          break;
        case 241:
          shift = 22;
          break;
        case 242:
          shift = 59;
          break;
        case 243:
          shift = 144;
          break;
        case 244:
          shift = 194;
          break;
        case 245:
          shift = 119;
          break;
        case 246:
          shift = 254;
          break;
        case 247:
          shift = 208;
          break;
        case 248:
          shift = 99;
          break;
        case 249:
          shift = 18;
          break;
        case 250:
          shift = 126;
          break;
        case 251:
          shift = 111;
          break;
        case 252:
          shift = 143;
          break;
        case 253:
          shift = 57;
          break;
        case 254:
          shift = 44;
          break;
        default:
          shift = 87;
      }

      int offset = shift;
      // Derives two starting keys from the seed and key: the low byte of the mix for even
      // positions and the next byte up for odd positions. Each has the offset subtracted and is
      // wrapped back into 0 to 255. For a low byte of 10 and an offset of 49, 10 - 49 = -39 wraps
      // to 217.
      int mixed = seed ^ key;
      int evenKey = (mixed & 255) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & '\uffff') >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions are XORed with their own running key. After each character, that
      // key is rotated right by 3 within eight bits and XORed with the decoded character. For 217,
      // the rotation gives 27 | 32 = 59 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char)(chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
        } else {
          chars[i] = (char)(chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
        }
      }
      // Caches the decoded string, so later calls for the same slot return it without decoding
      // again.
      decodedStrings[index] = (new String(chars)).intern();
    }

    return decodedStrings[index];
  }

  // Throws a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
