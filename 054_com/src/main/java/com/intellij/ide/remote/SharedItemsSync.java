/*
 * Keeps item handles for one owner and session, and answers lookups and updates on them. Every
 * field read and method call goes through members that ReflectionBridge resolves at run time from
 * a numeric id and a long key. The constructor walks a source read from the parent and stores each
 * item under an id derived from it. The lookup methods fetch the handle for a client, then ask it
 * for state, flags or a label; updateItem and removeEntries change items and end with a further
 * resolved call. scheduleUpdate passes syncState to the application executor, and every failure
 * leaves as an unchecked rethrow through sneakyThrow.
 */
package com.intellij.ide.remote;

import com.intellij.account.results.ClientResult;
import com.intellij.ide.remote.ClientId2;
import com.intellij.ide.remote.Entity;
import com.intellij.ide.remote.ItemDescription;
import com.intellij.ide.remote.ItemState;
import com.intellij.ide.feedback.ActionContext;
import com.intellij.ide.feedback.SessionContext;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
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

// Fields and methods are reached through ReflectionBridge by numeric keys.
final class SharedItemsSync extends BaseBridge implements ActionContext {
  /**
   * Owner client kept for the lifetime of the object; set once in the constructor.
   */
  private final ClientId2 owner;
  /**
   * Session context for this object; the constructor calls fail(0) when a null descriptor is
   * passed, so construction does not complete with a null value.
   */
  @NotNull
  private final SessionContext descriptor;
  /**
   * Item description passed in by the creator and stored unchanged.
   */
  private final ItemDescription handle;
  /**
   * Map from client id to item handle, created empty together with the object.
   */
  private final Map<ClientId2, ItemHandle> entries = new HashMap<>();
  /**
   * The same FeatureFlags instance that is handed to the superclass constructor as parent.
   */
  final FeatureFlags featureFlags;
  /**
   * Raw string table filled once by the static initializer and read by decryptString.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazily filled cache with the same size as encryptedStrings; a slot stays null until
   * decryptString first computes it.
   */
  private static final String[] decodedStrings;

  // Decodes the string table used by decryptString.
  static {
    // Cuts the data into chunks, unmasks each chunk by XOR and interns the result, first for one
    // table and then for a second one with its own key and first chunk length.
    String[] strings = new String[8];
    int count = 0;
    String data = "";
    int length = ""
      .length();
    // Length of the first chunk; each later length is the character stored right after the
    // previous chunk.
    char chunkLength = '>';
    int key = 18;
    boolean firstTable = true;
    // Starts at -1 because the increment at the top of the loop runs before every chunk, which
    // also steps over the length character of the previous chunk.
    int position = -1;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters, so index 7 uses the same mask as index 0 and
        // index 8 the same as index 1.
        switch (index % 7) {
          case 0:
            mask = 54;
            break;
          case 1:
            mask = 97;
            break;
          case 2:
            mask = 63;
            break;
          case 3:
            mask = 61;
            break;
          case 4:
            mask = 40;
            break;
          case 5:
            mask = 10;
            break;
          default:
            mask = 76;
            break;
        }
        // Mixes the table key with the positional mask; XOR is its own inverse, so the same step
        // both masks and unmasks.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded texts share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read; while data remains, the character at the new position
      // gives the next chunk length.
      if ((position += chunkLength) < length) {
        chunkLength = data.charAt(position);
        continue;
      }
      // After the second table the loop stops; after the first it switches to the second data with
      // key 76.
      if (!firstTable) {
        break;
      }
      firstTable = false;
      data = "";
      length = ""
        .length();
      chunkLength = '\u001a';
      key = 76;
      position = -1;
    }
    // Publishes the chunks for decryptString; decodedStrings starts empty and is filled on demand.
    encryptedStrings = strings;
    decodedStrings = new String[8];
  }

  /**
   * Builds one sync object for a parent and an owner, packs three numeric arguments into the key
   * used for every reflective lookup, and then loads items from the parent.
   */
  SharedItemsSync(int importance,
                  @NotNull FeatureFlags parent,
                  @NotNull ClientId2 owner,
                  @NlsContexts.DetailedDescription SessionContext descriptor,
                  short sv,
                  @NlsContexts.DetailedDescription ItemDescription handle,
                  int idProvider,
                  String url) {
    super(parent, url);
    this.featureFlags = parent;
    // Packs importance into bits 32 to 63, the low 16 bits of sv into bits 16 to 31, and the low
    // 16 bits of idProvider into bits 0 to 15; importance 1, sv 2 and idProvider 3 give
    // 0x0000000100020003.
    long key = (long) importance << 32 | (long) sv << 48 >>> 32 | (long) idProvider << 48 >>> 48;
    // Per-item key that is passed to the id lookup for each item.
    long itemKey = key ^ 0x56ab2350f5bcL;
    // Read once; the loop below repeats only while it is nonzero, so a zero value processes a
    // single item.
    int flag = FeatureFlags.primaryFlag();
    // fail never returns normally, so a null descriptor ends construction here.
    if (descriptor == null) {
      fail(0);
    }

    try {
      this.owner = owner;
      this.descriptor = descriptor;
      this.handle = handle;
      // Reads from the parent a field resolved by key and gets an iterator from it through a
      // resolved no-argument method.
      Object source = ReflectionBridge.field(1178456478290343319L, key).get(parent);
      Iterator iterator = (Iterator) call(ReflectionBridge.method(1214987722579189582L, key), source, ReflectionBridge.noArgs());
      do {
        boolean hasNext = (Boolean) call(ReflectionBridge.method(1214005911568941563L, key), iterator, ReflectionBridge.noArgs());
        // A false result ends the constructor, and with it the loading of items.
        if (!hasNext) {
          return;
        }
        // Next element, cast to ItemHandle; a different type fails here with ClassCastException.
        ItemHandle item = (ItemHandle) call(ReflectionBridge.method(1214236364813466919L, key), iterator, ReflectionBridge.noArgs());
        Object target = ReflectionBridge.field(1407654356042587403L, key).get(this);
        // Derives the storage id from the item using itemKey, then calls a resolved two-argument
        // method on a field of this object with the id and the item.
        Object itemId = call(ReflectionBridge.method(1172269726333849727L, key), item, ReflectionBridge.args(itemKey));
        call(ReflectionBridge.method(1158620787831743880L, key), target, ReflectionBridge.args(itemId, item));
      } while (flag != 0);
    } catch (Throwable e) {
      // Rethrows any failure, checked or not, without wrapping it.
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the stored owner, or a value computed by a resolved method on this object when the
   * stored one is null and the primary flag is set.
   */
  @Override
  public ClientId2 getOwner(long key) {
    try {
      long ownerKey = key ^ 0x4cd4d0505ed5L;
      int flag = FeatureFlags.primaryFlag();
      ClientId2 current = (ClientId2) ReflectionBridge.field(4408246488893938738L, key).get(this);
      // With a zero flag the stored value is returned even when it is null.
      if (flag == 0) {
        return current;
      }
      if (current != null) {
        return current;
      }

      // Fallback: a resolved method on this object, called with ownerKey.
      return (ClientId2) call(ReflectionBridge.method(4408390737873870854L, key), this, ReflectionBridge.args(ownerKey));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the session context read through a resolved field; for a non-negative key, a null
   * value first triggers a resolved static call with argument 1.
   */
  @Override
  public @NotNull SessionContext getDescriptor(long key) {
    try {
      SessionContext current = (SessionContext) ReflectionBridge.field(5300092574092859907L, key).get(this);
      // With a negative key the null check is skipped, so a null value is returned as it is.
      if (key >= 0L && current == null) {
        call(ReflectionBridge.method(5299850893871408202L, key), null, ReflectionBridge.args(1));
      }

      return current;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Always returns null; the key and the object state are ignored.
   */
  @Override
  public ClientId2 getDefaultOwner(long key) {
    ClientId2 defaultOwner = null;
    return defaultOwner;
  }

  /**
   * Reads a resolved field, takes a collection-like value from it through a no-argument call, and
   * passes that to a resolved static method whose result is returned.
   */
  @Override
  public Collection collectEntries(long key) {
    try {
      Object items = ReflectionBridge.field(-9137091641734492239L, key).get(this);
      Object keys = call(ReflectionBridge.method(-9019101135570151323L, key), items, ReflectionBridge.noArgs());
      return (Collection) call(ReflectionBridge.method(-9019068714655239926L, key), null, ReflectionBridge.args(keys));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds an Entity for a client from its handle, its state and an enabled flag read from the
   * handle; returns null when no handle is found.
   */
  @Override
  public Entity createItem(long key, ClientId2 client) {
    try {
      long stateKey = key ^ 0x38445a10da8L;
      long flagsKey = key ^ 0x1d9d1abac9fcL;
      // Splits the 64-bit key into three arguments: bits 32 to 63, bits 16 to 31 and bits 0 to 15.
      // For 0x123456789ABC this gives 0x1234, 0x5678 and 0x9ABC.
      int flagsHigh = (int) (flagsKey >>> 32);
      int flagsMid = (int) (flagsKey << 32 >>> 48);
      int flagsLow = (int) (flagsKey << 48 >>> 48);
      long enabledKey = key ^ 0x5ed322fda38aL;
      long entityKey = key ^ 0x3c171c2591ceL;
      int entityHigh = (int) (entityKey >>> 32);
      int entityMid = (int) (entityKey << 32 >>> 48);
      int entityLow = (int) (entityKey << 48 >>> 48);
      // Looks up the handle for the client in a field resolved by key.
      Object items = ReflectionBridge.field(-3828427746635168675L, key).get(this);
      ItemHandle item = (ItemHandle) call(ReflectionBridge.method(-3930214025982806301L, key), items, ReflectionBridge.args(client));
      if (item != null) {
        // State and flags are each read from the handle with their own derived keys; the enabled
        // value comes from the flags object.
        ItemState state = (ItemState) call(ReflectionBridge.method(-3962816786351381201L, key), item, ReflectionBridge.args(stateKey));
        Object flags = call(ReflectionBridge.method(-3945208804522313369L, key), item,
          ReflectionBridge.args(flagsHigh, (short) flagsMid, flagsLow));
        boolean enabled = (Boolean) call(ReflectionBridge.method(-3945363691271550291L, key), flags, ReflectionBridge.args(enabledKey));
        // The fifth constructor argument is always true here, and the enabled flag is passed
        // alongside it.
        return new Entity(client, state, entityHigh, (short) entityMid, true, enabled, entityLow);
      }

      return null;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Reports whether the client's handle answers true to a resolved check; the key and the
   * secondary flag decide which path runs.
   */
  @Override
  public boolean containsEntry(long key, ClientId2 client) {
    try {
      long stateKey = key ^ 0x344d623a4197L;
      // Selects whether a missing handle returns false at once.
      int flag = FeatureFlags.secondaryFlag();
      Object items = ReflectionBridge.field(-9112475813166084342L, key).get(this);
      ItemHandle item = (ItemHandle) call(ReflectionBridge.method(-9069588215695721036L, key), items, ReflectionBridge.args(client));
      Object result = item;
      if (key >= 0L) {
        // Only a zero flag with no handle gives an early false; otherwise the check is called on
        // the handle.
        if (flag == 0 && item == null) {
          return false;
        }
        // Asks the handle itself, using stateKey; the result is unboxed as the return value.
        result = call(ReflectionBridge.method(-9049596133286356696L, key), item, ReflectionBridge.args(stateKey));
      }

      return (Boolean) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the collection stored for a client, with two substitutes: a list from a resolved
   * static method when none is stored, and a resolved static call with argument 2 when the result
   * is still null.
   */
  @Override
  public @NotNull Collection findEntries(long key, final ClientId2 client) {
    try {
      long listKey = key ^ 0x15e0fe1a7164L;
      int flag = FeatureFlags.primaryFlag();
      Object items = ReflectionBridge.field(8003937746292400528L, key).get(this);
      ItemList list = (ItemList) call(ReflectionBridge.method(7834030157871436590L, key), items, ReflectionBridge.args(client));
      Object value = list;
      Collection result;
      // A missing list under a positive key and a nonzero flag is replaced by a list from a
      // resolved no-argument static method.
      if (key > 0L && flag != 0 && list == null) {
        result = (List) call(ReflectionBridge.method(7823298608128033651L, key), null, ReflectionBridge.noArgs());
      } else {
        // For a positive key the list is asked for its contents with listKey; otherwise the list
        // object itself is returned.
        if (key > 0L) {
          value = call(ReflectionBridge.method(7844056344809696398L, key), list, ReflectionBridge.args(listKey));
        }
        result = (Collection) value;
      }

      // Same pattern as getDescriptor, but with argument 2 instead of 1.
      if (key > 0L && result == null) {
        call(ReflectionBridge.method(8004197160396964562L, key), null, ReflectionBridge.args(2));
      }

      return result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Returns the label read from the flags of the client's handle, or, when no label is found and
   * the primary flag is set, a name asked from the client itself.
   */
  @Override
  public String getLabel(long key, final ClientId2 client) {
    try {
      long flagsKey = key ^ 0x572dbf8be026L;
      int flagsHigh = (int) (flagsKey >>> 32);
      int flagsMid = (int) (flagsKey << 32 >>> 48);
      int flagsLow = (int) (flagsKey << 48 >>> 48);
      long labelKey = key ^ 0x3f6aee8a8ffcL;
      long nameKey = key ^ 0x7ff2a69b58ccL;
      int nameHigh = (int) (nameKey >>> 32);
      int nameMid = (int) (nameKey << 32 >>> 48);
      int nameLow = (int) (nameKey << 48 >>> 48);
      String label = null;
      int flag = FeatureFlags.primaryFlag();
      Object items = ReflectionBridge.field(-2088267734709244537L, key).get(this);
      ItemHandle item = (ItemHandle) call(ReflectionBridge.method(-2256486370208358599L, key), items, ReflectionBridge.args(client));
      // The handle is queried when it exists, when the key is negative, or when the flag is zero.
      if (key < 0L || flag == 0 || item != null) {
        // For a non-negative key the upper part of flagsKey is passed; otherwise the flag value
        // takes its place.
        int high = key >= 0L ? flagsHigh : flag;
        Object flags = call(ReflectionBridge.method(-2241235920369676099L, key), item,
          ReflectionBridge.args(high, (short) flagsMid, flagsLow));
        label = (String) call(ReflectionBridge.method(-2241822764787580990L, key), flags, ReflectionBridge.args(labelKey));
      }

      // With a zero flag whatever was read is returned, null included.
      if (flag == 0) {
        return label;
      }
      if (label != null) {
        return label;
      }

      // Fallback through the client, using the three parts of nameKey split in the same way as in
      // createItem.
      return (String) call(ReflectionBridge.method(-2271217558919457261L, key), client,
        ReflectionBridge.args(nameHigh, (short) nameMid, nameLow));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * For a known client, proposes the new state to a registry; when the proposal is accepted, it
   * applies the state to the handle, notifies and commits. It then returns the Entity that a
   * resolved method on this object builds for the client.
   */
  @Override
  public Entity updateItem(long key, final ClientId2 client, ItemState state) {
    try {
      long requestKey = key ^ 0x5d9b096413dcL;
      long acceptKey = key ^ 0x49e2daeef0bL;
      int acceptHigh = (int) (acceptKey >>> 32);
      int acceptMid = (int) (acceptKey << 32 >>> 48);
      int acceptLow = (int) (acceptKey << 48 >>> 48);
      long applyKey = key ^ 0x38a7992a06fdL;
      long notifyKey = key ^ 0x62fb3309db63L;
      int notifyHigh = (int) (notifyKey >>> 32);
      int notifyMid = (int) (notifyKey << 32 >>> 48);
      int notifyLow = (int) (notifyKey << 48 >>> 48);
      long commitKey = key ^ 0x79576d0a2fbbL;
      long entityKey = key ^ 0x548006e9fc94L;
      // A nonzero flag skips the proposal but still builds the returned entity.
      int flag = FeatureFlags.secondaryFlag();
      Object items = ReflectionBridge.field(3912191837366270153L, key).get(this);
      ItemHandle item = (ItemHandle) call(ReflectionBridge.method(3882463152006269559L, key), items, ReflectionBridge.args(client));
      Object result = this;
      // The block runs for every non-negative key and for any key when no handle exists.
      if (item == null || key >= 0L) {
        if (item != null && flag == 0) {
          Object registry = ReflectionBridge.field(3912131914151565994L, key).get(this);
          // The request carries requestKey, the handle, the new state and a null fourth argument.
          ItemUpdate update = (ItemUpdate) call(ReflectionBridge.method(3867130132882867801L, key), registry,
            ReflectionBridge.args(requestKey, item, state, null));
          boolean accepted = (Boolean) call(ReflectionBridge.method(3855365592540649473L, key), update,
            ReflectionBridge.args(acceptHigh, (short) acceptMid, acceptLow));
          // Only an accepted update changes the handle; the apply, notify and commit steps then
          // run in this order.
          if (accepted) {
            call(ReflectionBridge.method(3872993757224140877L, key), item, ReflectionBridge.args(state, applyKey, true));
            // Notifier and committer are the same resolved field, read again before each call.
            Object notifier = ReflectionBridge.field(3912131914151565994L, key).get(this);
            call(ReflectionBridge.method(3862528042782898269L, key), notifier,
              ReflectionBridge.args(true, notifyHigh, (short) notifyMid, null, notifyLow));
            Object committer = ReflectionBridge.field(3912131914151565994L, key).get(this);
            call(ReflectionBridge.method(3866470750789386630L, key), committer, ReflectionBridge.args(commitKey));
          }
        }
        // The returned entity comes from a resolved method on this object, called with entityKey
        // and the client.
        result = call(ReflectionBridge.method(3912947131551957836L, key), this, ReflectionBridge.args(entityKey, client));
      }

      return (Entity) result;
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Runs two passes over the client's states. The first prepares each state and ignores failures;
   * the second updates states until one fails its check, and that state is removed. A finishing
   * call on a resolved field runs when the passes end or throw.
   */
  @Override
  public void removeEntries(ClientId2 client, long key) {
    try {
      long findKey = key ^ 0x75a397383f72L;
      long prepareKey = key ^ 0x6d0ed92a72a0L;
      long updateKey = key ^ 0x7b6444079a29L;
      int updateHigh = (int) (updateKey >>> 32);
      // Splits updateKey into two ints: bits 32 to 63 and bits 0 to 31. For 0x123456789ABC this
      // gives 0x1234 and 0x56789ABC.
      int updateLow = (int) (updateKey << 32 >>> 32);
      long checkKey = key ^ 0x6c197e3afa3L;
      long removeKey = key ^ 0x22e53c47662bL;
      long finishKey = key ^ 0x5bb2514d4990L;
      int flag = FeatureFlags.secondaryFlag();
      // The states come from a resolved method on this object, called with findKey and the client.
      Collection states = (Collection) call(ReflectionBridge.method(5793415786570249047L, key), this,
        ReflectionBridge.args(findKey, client));

      try {
        Iterator iterator = (Iterator) call(ReflectionBridge.method(5994709068496331397L, key), states, ReflectionBridge.noArgs());
        scan:
        while (true) {
          boolean hasNext = (Boolean) call(ReflectionBridge.method(5994355453966467602L, key), iterator, ReflectionBridge.noArgs());
          Object current = null;
          boolean restart;
          // When the first iterator has no more elements, restart is set and control moves to the
          // second pass.
          if (hasNext) {
            current = call(ReflectionBridge.method(5994551676328165070L, key), iterator, ReflectionBridge.noArgs());
            restart = false;
          } else {
            restart = true;
          }

          while (true) {
            boolean hasMore = false;
            boolean ready;
            prepare:
            {
              if (!restart) {
                ItemState state = (ItemState) current;
                try {
                  // Prepares one state with prepareKey; with a zero flag and a non-negative key,
                  // control then moves on to the next state.
                  call(ReflectionBridge.method(6017806374583765980L, key), state, ReflectionBridge.args(prepareKey));
                  // A nonzero flag sends control straight into the second loop, which uses the
                  // iterator in hand.
                  hasMore = flag != 0;
                  if (key < 0L) {
                    ready = true;
                    break prepare;
                  }
                  if (hasMore) {
                    ready = false;
                    break prepare;
                  }
                } catch (Throwable ignored) {
                  // A failing entry does not stop the others.
                }
                if (flag != 0) {
                  restart = true;
                  continue;
                }
                // Fetches the next state of the first pass.
                continue scan;
              }

              // Second pass over a fresh iterator.
              current = (Iterator) call(ReflectionBridge.method(5994709068496331397L, key), states, ReflectionBridge.noArgs());
              if (key <= 0L) {
                restart = false;
                continue;
              }
              // For a positive key the second pass uses a fresh iterator over the same states, so
              // states prepared in the first pass are seen again.
              iterator = (Iterator) current;
              ready = false;
            }

            while (true) {
              if (!ready) {
                // Reads whether another element exists, then loops back with ready set so that the
                // check below sees the new value.
                hasMore = (Boolean) call(ReflectionBridge.method(5994355453966467602L, key), iterator, ReflectionBridge.noArgs());
                ready = true;
                continue;
              }
              if (!hasMore) {
                break;
              }

              ItemState state = (ItemState) call(ReflectionBridge.method(5994551676328165070L, key), iterator, ReflectionBridge.noArgs());
              // Updates the state with the two halves of updateKey and then reads its result.
              call(ReflectionBridge.method(6028544797543179512L, key), state, ReflectionBridge.args(updateHigh, updateLow));
              ClientResult result = (ClientResult) call(ReflectionBridge.method(5994600802622086813L, key), state,
                ReflectionBridge.noArgs());
              // A nonzero flag ends the method after the first update.
              if (flag != 0) {
                return;
              }

              Object checked = result;
              // For a positive key, a null result skips to the next state, and a non-null result
              // is checked with checkKey.
              if (key > 0L) {
                if (result == null) {
                  ready = false;
                  continue;
                }
                checked = call(ReflectionBridge.method(5989491533657280961L, key), result, ReflectionBridge.args(checkKey));
              }

              // The first state whose check is false is removed through a resolved method on this
              // object with removeKey, the client and the state; the pass stops there.
              if (!(Boolean) checked) {
                call(ReflectionBridge.method(5793375964473002962L, key), this, ReflectionBridge.args(removeKey, client, state));
                break;
              }
              ready = false;
            }
            break scan;
          }
        }
      } catch (Throwable e) {
        // Runs the finishing call before rethrowing, so that a failure in either pass still
        // reaches it.
        Object target = ReflectionBridge.field(5792066565855673473L, key).get(this);
        call(ReflectionBridge.method(6017746215435380653L, key), target, ReflectionBridge.args(finishKey));
        throw e;
      }

      // Normal-path finishing call, the same as in the failure path.
      Object target = ReflectionBridge.field(5792066565855673473L, key).get(this);
      call(ReflectionBridge.method(6017746215435380653L, key), target, ReflectionBridge.args(finishKey));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Obtains the shared application executor and passes it a Runnable that calls syncState with
   * refresh; the executor call itself is resolved by key.
   */
  @Override
  public void scheduleUpdate(long key, boolean refresh) {
    try {
      ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      call(ReflectionBridge.method(-1219738228393694013L, key), executor,
        ReflectionBridge.args((Runnable) () -> syncState(refresh)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Starts a session on a resolved parent field. A refresh with a zero flag triggers a refresh
   * call and returns. Otherwise the status is checked through a filter, a fallback call runs when
   * nothing handled it, and a finishing call follows in both the normal and the failure path.
   */
  private void syncState(boolean refresh) {
    try {
      // Fixed key; this method has no key parameter because it is called from the Runnable built
      // in scheduleUpdate.
      long key = 86847025843500L;
      long sessionKey = key ^ 0x2ee390af75cfL;
      long startKey = key ^ 0x1f57c02059e5L;
      long refreshKey = key ^ 0x5095f5e47535L;
      int refreshHigh = (int) (refreshKey >>> 32);
      int refreshMid = (int) (refreshKey << 32 >>> 48);
      int refreshLow = (int) (refreshKey << 48 >>> 48);
      long filterKey = key ^ 0x52ef2d5be206L;
      int filterHigh = (int) (filterKey >>> 32);
      int filterMid = (int) (filterKey << 32 >>> 48);
      int filterLow = (int) (filterKey << 48 >>> 48);
      long statusKey = key ^ 0x12e6047d380fL;
      long fallbackKey = key ^ 0x69e5c3085a9fL;
      long finishKey = key ^ 0xd0b29814509L;
      int flag = FeatureFlags.secondaryFlag();
      Object parent = ReflectionBridge.field(1094268244714005455L, key).get(this);
      // Gets a session from the parent field with sessionKey and starts it with startKey before
      // any branch.
      Object session = call(ReflectionBridge.method(921278759092011108L, key), parent, ReflectionBridge.args(sessionKey));
      call(ReflectionBridge.method(921541577642817255L, key), session, ReflectionBridge.args(startKey));

      // With a nonzero flag, handled stays equal to refresh, so a false refresh leads straight to
      // the fallback call.
      boolean handled = refresh;
      // The refresh branch returns before the try block, so the finishing call below does not run
      // on this path.
      if (flag == 0 && refresh) {
        Object target = ReflectionBridge.field(1094268244714005455L, key).get(this);
        call(ReflectionBridge.method(932103569527170821L, key), target,
          ReflectionBridge.args(refreshHigh, (short) refreshMid, refreshLow));
        return;
      }

      try {
        if (flag == 0) {
          FeatureFlags outer = (FeatureFlags) ReflectionBridge.field(1094268244714005455L, key).get(this);
          Object target = ReflectionBridge.field(1094268244714005455L, key).get(this);
          // Builds a filter from the parent field, passing false, the three parts of filterKey,
          // and isDirectEntry as the predicate.
          Object filter = call(ReflectionBridge.method(936542969054167352L, key), target,
            ReflectionBridge.args(false, filterHigh, (short) filterMid,
              (Predicate<ClientResult>) SharedItemsSync::isDirectEntry, filterLow));
          Object status = call(ReflectionBridge.method(934098697015054250L, key), outer, ReflectionBridge.args(statusKey, filter));
          // The status is asked for a Boolean through a no-argument call; false leads to the
          // fallback.
          handled = (Boolean) call(ReflectionBridge.method(931936100685288661L, key), status, ReflectionBridge.noArgs());
        }

        if (!handled) {
          Object target = ReflectionBridge.field(1094268244714005455L, key).get(this);
          call(ReflectionBridge.method(921643124605192217L, key), target, ReflectionBridge.args(fallbackKey));
        }
      } catch (Throwable e) {
        // The finishing call receives finishKey and the value of a second resolved field, and then
        // the failure is rethrown.
        Object target = ReflectionBridge.field(1094268244714005455L, key).get(this);
        call(ReflectionBridge.method(924811901849919539L, key), target,
          ReflectionBridge.args(finishKey, ReflectionBridge.field(1092541087507178639L, key).get(this)));
        throw e;
      }

      // Same finishing call as in the failure path.
      FeatureFlags outer = (FeatureFlags) ReflectionBridge.field(1094268244714005455L, key).get(this);
      call(ReflectionBridge.method(924811901849919539L, key), outer,
        ReflectionBridge.args(finishKey, ReflectionBridge.field(1092541087507178639L, key).get(this)));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Predicate used by syncState: with a nonzero flag, results that are not FileSubject pass, and
   * FileSubject results pass only when a resolved check with checkKey returns true; with a zero
   * flag, only FileSubject results pass.
   */
  private static boolean isDirectEntry(ClientResult result) {
    try {
      long key = 52788166320158L;
      long checkKey = key ^ 0x156c3a0f29ccL;
      int flag = FeatureFlags.primaryFlag();
      boolean isFileSubject = result instanceof FileSubject;
      if (flag == 0) {
        return isFileSubject;
      }
      if (!isFileSubject) {
        return true;
      }

      FileSubject subject = (FileSubject) result;
      return (Boolean) call(ReflectionBridge.method(-2174845858965921501L, key), subject, ReflectionBridge.args(checkKey));
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Throws a formatted exception chosen by index: IllegalStateException for 1 and 2,
   * IllegalArgumentException for any other index. It never returns normally.
   */
  private static void fail(int index) {
    try {
      long key = 11186356621099L;
      int flag = FeatureFlags.secondaryFlag();
      String format;
      // Indices 1 and 2 share one format string; every other index uses a second one.
      switch (index) {
        case 1:
        case 2:
          format = decryptString(-2033157840 - 16417, 2033157840 + 24580, (int) key);
          break;
        default:
          format = decryptString(-2033157840 - 16418, -2033157840 - 25611, (int) key);
      }

      // With a zero flag the argument count is 2 for indices 1 and 2 and 3 otherwise, matching the
      // slots filled below.
      int size;
      if (flag != 0) {
        size = index;
      } else {
        switch (index) {
          case 1:
          case 2:
            size = 2;
            break;
          default:
            size = 3;
        }
      }

      // Slot 0 is filled only under a zero flag; slot 1 depends on the index; slot 2 is filled
      // only for indices other than 1 and 2.
      Object[] arguments = new Object[size];
      if (flag == 0) {
        switch (index) {
          case 1:
          case 2:
            arguments[0] = decryptString(-2033157840 - 16419, 2033157840 + 23719, (int) key);
            break;
          default:
            arguments[0] = decryptString(-2033157840 - 16420, 2033157840 + 29031, (int) key);
        }
      }

      // Without the flag each case stops at its own value.
      switch (index) {
        default:
          arguments[1] = decryptString(-2033157840 - 16422, -2033157840 - 20787, (int) key);
          if (flag == 0) {
            break;
          }
        case 1:
          arguments[1] = decryptString(-2033157840 - 16421, -2033157840 - 12872, (int) key);
          if (flag == 0) {
            break;
          }
        case 2:
          arguments[1] = decryptString(-2033157840 - 16424, -2033157840 - 4081, (int) key);
      }

      switch (index) {
        case 1:
        case 2:
          break;
        default:
          arguments[2] = decryptString(-2033157840 - 16423, -2033157840 - 28658, (int) key);
      }

      // Builds the message with String.format from the selected format and arguments.
      String message = String.format(format, arguments);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
          exception = new IllegalStateException(message);
          break;
        default:
          exception = new IllegalArgumentException(message);
      }
      throw exception;
    } catch (Throwable e) {
      // Also catches the exception built just above and rethrows it unchanged, so callers receive
      // the original type.
      throw sneakyThrow(e);
    }
  }

  /**
   * Invokes a method resolved by ReflectionBridge and unwraps InvocationTargetException, so
   * callers see the exception thrown by the target method rather than the reflection wrapper.
   */
  private static Object call(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Rethrows any Throwable without declaring it, through an unchecked generic cast; the
   * RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler sees the
   * branch end.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Returns the string in the slot picked by id and key, unmasking it on first use and caching the
   * result in decodedStrings.
   */
  private static String decryptString(int id, int salt, int key) {
    // Slot index from id, key and a constant, kept to 16 bits by the mask.
    int index = (id ^ key ^ 0x3625) & 0xffff;
    // Cached strings are returned without further work; only the first call for a slot unmasks it.
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      // The low byte of the first character selects a seed from a fixed 256-entry table.
      switch (chars[0] & 0xff) {
        case 0:
          seed = 32;
          break;
        case 1:
          seed = 12;
          break;
        case 2:
          seed = 114;
          break;
        case 3:
          seed = 68;
          break;
        case 4:
          seed = 181;
          break;
        case 5:
          seed = 202;
          break;
        case 6:
          seed = 199;
          break;
        case 7:
          seed = 118;
          break;
        case 8:
          seed = 27;
          break;
        case 9:
          seed = 237;
          break;
        case 10:
          seed = 134;
          break;
        case 11:
          seed = 163;
          break;
        case 12:
          seed = 183;
          break;
        case 13:
          seed = 142;
          break;
        case 14:
          seed = 45;
          break;
        case 15:
          seed = 176;
          break;
        case 16:
          seed = 225;
          break;
        case 17:
          seed = 167;
          break;
        case 18:
          seed = 203;
          break;
        case 19:
          seed = 82;
          break;
        case 20:
          seed = 189;
          break;
        case 21:
          seed = 137;
          break;
        case 22:
          seed = 98;
          break;
        case 23:
          seed = 78;
          break;
        case 24:
          seed = 108;
          break;
        case 25:
          seed = 246;
          break;
        case 26:
          seed = 42;
          break;
        case 27:
          seed = 226;
          break;
        case 28:
          seed = 215;
          break;
        case 29:
          seed = 79;
          break;
        case 30:
          seed = 239;
          break;
        case 31:
          seed = 59;
          break;
        case 32:
          seed = 107;
          break;
        case 33:
          seed = 171;
          break;
        case 34:
          seed = 145;
          break;
        case 35:
          seed = 147;
          break;
        case 36:
          seed = 194;
          break;
        case 37:
          seed = 179;
          break;
        case 38:
          seed = 131;
          break;
        case 39:
          seed = 128;
          break;
        case 40:
          seed = 164;
          break;
        case 41:
          seed = 75;
          break;
        case 42:
          seed = 149;
          break;
        case 43:
          seed = 182;
          break;
        case 44:
          seed = 115;
          break;
        case 45:
          seed = 191;
          break;
        case 46:
          seed = 232;
          break;
        case 47:
          seed = 122;
          break;
        case 48:
          seed = 73;
          break;
        case 49:
          seed = 125;
          break;
        case 50:
          seed = 138;
          break;
        case 51:
          seed = 7;
          break;
        case 52:
          seed = 43;
          break;
        case 53:
          seed = 74;
          break;
        case 54:
          seed = 91;
          break;
        case 55:
          seed = 83;
          break;
        case 56:
          seed = 34;
          break;
        case 57:
          seed = 173;
          break;
        case 58:
          seed = 20;
          break;
        case 59:
          seed = 141;
          break;
        case 60:
          seed = 201;
          break;
        case 61:
          seed = 251;
          break;
        case 62:
          seed = 103;
          break;
        case 63:
          seed = 175;
          break;
        case 64:
          seed = 235;
          break;
        case 65:
          seed = 130;
          break;
        case 66:
          seed = 151;
          break;
        case 67:
          seed = 5;
          break;
        case 68:
          seed = 86;
          break;
        case 69:
          seed = 180;
          break;
        case 70:
          seed = 16;
          break;
        case 71:
          seed = 210;
          break;
        case 72:
          seed = 206;
          break;
        case 73:
          seed = 148;
          break;
        case 74:
          seed = 1;
          break;
        case 75:
          seed = 208;
          break;
        case 76:
          seed = 26;
          break;
        case 77:
          seed = 88;
          break;
        case 78:
          seed = 192;
          break;
        case 79:
          seed = 240;
          break;
        case 80:
          seed = 139;
          break;
        case 81:
          seed = 157;
          break;
        case 82:
          seed = 121;
          break;
        case 83:
          seed = 221;
          break;
        case 84:
          seed = 188;
          break;
        case 85:
          seed = 233;
          break;
        case 86:
          seed = 111;
          break;
        case 87:
          seed = 101;
          break;
        case 88:
          seed = 228;
          break;
        case 89:
          seed = 33;
          break;
        case 90:
          seed = 29;
          break;
        case 91:
          seed = 143;
          break;
        case 92:
          seed = 55;
          break;
        case 93:
          seed = 58;
          break;
        case 94:
          seed = 104;
          break;
        case 95:
          seed = 219;
          break;
        case 96:
          seed = 242;
          break;
        case 97:
          seed = 170;
          break;
        case 98:
          seed = 56;
          break;
        case 99:
          seed = 44;
          break;
        case 100:
          seed = 193;
          break;
        case 101:
          seed = 177;
          break;
        case 102:
          seed = 227;
          break;
        case 103:
          seed = 85;
          break;
        case 104:
          seed = 81;
          break;
        case 105:
          seed = 77;
          break;
        case 106:
          seed = 218;
          break;
        case 107:
          seed = 136;
          break;
        case 108:
          seed = 110;
          break;
        case 109:
          seed = 245;
          break;
        case 110:
          seed = 109;
          break;
        case 111:
          seed = 21;
          break;
        case 112:
          seed = 84;
          break;
        case 113:
          seed = 160;
          break;
        case 114:
          seed = 200;
          break;
        case 115:
          seed = 11;
          break;
        case 116:
          seed = 13;
          break;
        case 117:
          seed = 156;
          break;
        case 118:
          seed = 71;
          break;
        case 119:
          seed = 153;
          break;
        case 120:
          seed = 123;
          break;
        case 121:
          seed = 220;
          break;
        case 122:
          seed = 140;
          break;
        case 123:
          seed = 250;
          break;
        case 124:
          seed = 213;
          break;
        case 125:
          seed = 95;
          break;
        case 126:
          seed = 214;
          break;
        case 127:
          seed = 87;
          break;
        case 128:
          seed = 168;
          break;
        case 129:
          seed = 229;
          break;
        case 130:
          seed = 39;
          break;
        case 131:
          seed = 25;
          break;
        case 132:
          seed = 72;
          break;
        case 133:
          seed = 223;
          break;
        case 134:
          seed = 236;
          break;
        case 135:
          seed = 186;
          break;
        case 136:
          seed = 97;
          break;
        case 137:
          seed = 99;
          break;
        case 138:
          seed = 35;
          break;
        case 139:
          seed = 64;
          break;
        case 140:
          seed = 51;
          break;
        case 141:
          seed = 234;
          break;
        case 142:
          seed = 89;
          break;
        case 143:
          seed = 66;
          break;
        case 144:
          seed = 9;
          break;
        case 145:
          seed = 65;
          break;
        case 146:
          seed = 8;
          break;
        case 147:
          seed = 165;
          break;
        case 148:
          seed = 60;
          break;
        case 149:
          seed = 222;
          break;
        case 150:
          seed = 158;
          break;
        case 151:
          seed = 166;
          break;
        case 152:
          seed = 212;
          break;
        case 153:
          seed = 247;
          break;
        case 154:
          seed = 112;
          break;
        case 155:
          seed = 133;
          break;
        case 156:
          seed = 15;
          break;
        case 157:
          seed = 211;
          break;
        case 158:
          seed = 172;
          break;
        case 159:
          seed = 129;
          break;
        case 160:
          seed = 67;
          break;
        case 161:
          seed = 144;
          break;
        case 162:
          seed = 113;
          break;
        case 163:
          seed = 224;
          break;
        case 164:
          seed = 127;
          break;
        case 165:
          seed = 41;
          break;
        case 166:
          seed = 76;
          break;
        case 167:
          seed = 120;
          break;
        case 168:
          seed = 207;
          break;
        case 169:
          seed = 102;
          break;
        case 170:
          seed = 217;
          break;
        case 171:
          seed = 253;
          break;
        case 172:
          seed = 22;
          break;
        case 173:
          seed = 61;
          break;
        case 174:
          seed = 197;
          break;
        case 175:
          seed = 252;
          break;
        case 176:
          seed = 198;
          break;
        case 177:
          seed = 4;
          break;
        case 178:
          seed = 106;
          break;
        case 179:
          seed = 119;
          break;
        case 180:
          seed = 255;
          break;
        case 181:
          seed = 196;
          break;
        case 182:
          seed = 23;
          break;
        case 183:
          seed = 94;
          break;
        case 184:
          seed = 0;
          break;
        case 185:
          seed = 3;
          break;
        case 186:
          seed = 159;
          break;
        case 187:
          seed = 47;
          break;
        case 188:
          seed = 69;
          break;
        case 189:
          seed = 96;
          break;
        case 190:
          seed = 244;
          break;
        case 191:
          seed = 50;
          break;
        case 192:
          seed = 150;
          break;
        case 193:
          seed = 53;
          break;
        case 194:
          seed = 90;
          break;
        case 195:
          seed = 80;
          break;
        case 196:
          seed = 195;
          break;
        case 197:
          seed = 238;
          break;
        case 198:
          seed = 126;
          break;
        case 199:
          seed = 116;
          break;
        case 200:
          seed = 178;
          break;
        case 201:
          seed = 93;
          break;
        case 202:
          seed = 31;
          break;
        case 203:
          seed = 37;
          break;
        case 204:
          seed = 154;
          break;
        case 205:
          seed = 92;
          break;
        case 206:
          seed = 100;
          break;
        case 207:
          seed = 36;
          break;
        case 208:
          seed = 162;
          break;
        case 209:
          seed = 174;
          break;
        case 210:
          seed = 63;
          break;
        case 211:
          seed = 62;
          break;
        case 212:
          seed = 46;
          break;
        case 213:
          seed = 204;
          break;
        case 214:
          seed = 184;
          break;
        case 215:
          seed = 124;
          break;
        case 216:
          seed = 205;
          break;
        case 217:
          seed = 6;
          break;
        case 218:
          seed = 18;
          break;
        case 219:
          seed = 190;
          break;
        case 220:
          seed = 146;
          break;
        case 221:
          seed = 231;
          break;
        case 222:
          seed = 216;
          break;
        case 223:
          seed = 135;
          break;
        case 224:
          seed = 17;
          break;
        case 225:
          seed = 48;
          break;
        case 226:
          seed = 19;
          break;
        case 227:
          seed = 30;
          break;
        case 228:
          seed = 254;
          break;
        case 229:
          seed = 117;
          break;
        case 230:
          seed = 169;
          break;
        case 231:
          seed = 241;
          break;
        case 232:
          seed = 185;
          break;
        case 233:
          seed = 132;
          break;
        case 234:
          seed = 187;
          break;
        case 235:
          seed = 243;
          break;
        case 236:
          seed = 28;
          break;
        case 237:
          seed = 209;
          break;
        case 238:
          seed = 10;
          break;
        case 239:
          seed = 161;
          break;
        case 240:
          seed = 54;
          break;
        case 241:
          seed = 155;
          break;
        case 242:
          seed = 57;
          break;
        case 243:
          seed = 14;
          break;
        case 244:
          seed = 24;
          break;
        case 245:
          seed = 49;
          break;
        case 246:
          seed = 38;
          break;
        case 247:
          seed = 2;
          break;
        case 248:
          seed = 105;
          break;
        case 249:
          seed = 249;
          break;
        case 250:
          seed = 230;
          break;
        case 251:
          seed = 152;
          break;
        case 252:
          seed = 248;
          break;
        case 253:
          seed = 70;
          break;
        case 254:
          seed = 52;
          break;
        default:
          seed = 40;
          break;
      }

      // Two 8-bit starting keys come from the low two bytes of salt XOR key, each reduced by the
      // seed modulo 256.
      int mixed = salt ^ key;
      int evenKey = (mixed & 0xff) - seed;
      // Wraps a negative difference into the 0 to 255 range; for example, 5 minus 20 is -15, which
      // becomes 241.
      if (evenKey < 0) {
        evenKey += 256;
      }

      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }

      // Even and odd positions are unmasked with separate running keys that change after every
      // character.
      for (int position = 0; position < chars.length; ++position) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Rotates the 8-bit key right by 3 and mixes in the character just unmasked; for
          // example, a key of 1 rotates to 32 before the XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }

      // Stores the interned result so later calls for this slot return the same instance.
      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }
}
