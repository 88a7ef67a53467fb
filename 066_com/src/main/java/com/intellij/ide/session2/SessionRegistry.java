/*
 * Keeps a registry of items keyed by client id, built from a remote context, and answers lookups
 * on it: owner, context, snapshots, tracked state, entry lists and display names. It also attaches
 * new state after an allow check, releases entries and schedules flushes on the application
 * executor. Nearly every field read and method call goes through reflection: CallHelper resolves a
 * Field or Method from a numeric identifier plus the caller's sequence value, and the private call
 * helper invokes it. Each public method derives its seeds by XORing that sequence with fixed
 * constants and passes them on to callees. Any throwable is rethrown unchanged through rethrow.
 */
package com.intellij.ide.session2;

import com.intellij.ide.services.ApplicationServices;
import com.intellij.ide.services.ClientId2;
import com.intellij.ide.services.ScopeProvider;
import com.intellij.ide.session.UserInfo;
import com.intellij.ide.session.model.ActionResult;
import com.intellij.ide.proxy.Callback;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.remote.model.SessionInfo;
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

import com.jetbrains.codeWithMe.model.CallHelper;
import org.jetbrains.annotations.NotNull;

/**
 * Also serves as a Callback, so the remote side can reach the lookup and release methods below.
 */
final class SessionRegistry extends BaseSession implements Callback {
  /**
   * Map from client id to item; the constructor fills a map held in a field of this registry with
   * the items read from the remote context.
   */
  private final Map<ClientId2, Item> items = new HashMap<>();
  /**
   * Client id given as originator at construction; getOwner reads the field that holds the owner
   * and computes a value only when that field is null.
   */
  private final ClientId2 owner;

  @NotNull
  private final ActionResult context;
  /**
   * Scope provider given at construction and kept for the registry's lifetime.
   */
  private final ScopeProvider listener;
  /**
   * Remote context passed to the super constructor and kept here too; package-private so that code
   * in this package can reach it.
   */
  final RemoteContext remoteContext;

  /**
   * Encoded entries filled by the static initializer; decodeString reads one slot at a time and
   * never writes this array.
   */
  private static final String[] stringTable;
  /**
   * Lazily filled cache of decoded entries, the same size as stringTable; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] internTable;

  // Decrypts the packed string table.
  static {
    // Each pass reads chunks from the data string. The character just after a chunk gives the
    // length of the next chunk, and every decoded chunk is interned into the next free slot.
    String[] decoded = new String[8];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '>';
    int position = -1;
    int key = 119;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      boolean checkLength = chars.length > 1;
      int index = 0;
      // The first pass through this loop runs even for a one-character chunk, because checkLength
      // starts false only in that case and is set true after the first character.
      while (!checkLength || index < chars.length) {
        int mask;
        // The mask repeats every seven characters, so position 7 uses the same mask as position 0;
        // each character is XORed with the pass key combined with that mask.
        switch (index % 7) {
          case 0:
            mask = 36;
            break;
          case 1:
            mask = 32;
            break;
          case 2:
            mask = 33;
            break;
          case 3:
            mask = 36;
            break;
          case 4:
            mask = 44;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 41;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
        checkLength = true;
      }
      decoded[count++] = new String(chars).intern();
      // Advancing past the chunk and reading the next length character keeps the loop on the same
      // data string until it runs out.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Two passes in all: after the first data string is used up the second one is loaded with
      // its own key and first chunk length, and the loop ends when that one runs out too.
      if (lastBlock) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u001a';
      position = -1;
      key = 81;
      lastBlock = true;
    }
    // Decoded entries go into stringTable. internTable starts empty with the same eight slots, so
    // decodeString can only address slots 0 to 7.
    stringTable = decoded;
    internTable = new String[8];
  }

  /**
   * Builds the registry and copies every item the remote context exposes into this registry's map,
   * keyed by a value each item derives from keySeed.
   */
  SessionRegistry(RemoteContext remoteContext, @NotNull ClientId2 originator, ActionResult context, @NlsContexts.DetailedDescription long sessionId, @NlsContexts.DetailedDescription ScopeProvider listener, String itemKey) {
    super(remoteContext, itemKey);
    // keySeed is derived once from sessionId and handed to every item's key call, so all items in
    // one registry are keyed with the same seed.
    long keySeed = sessionId ^ 0x3408a855baaaL;
    int flag = RemoteContext.flowState();
    // A null context is rejected before any field is set; failure index 0 selects the
    // IllegalArgumentException branch of $throwFailure.
    if (context == null) {
      $throwFailure(0);
    }
    this.remoteContext = remoteContext;
    // The final fields are assigned inside the try, so a failure later in the loop still reaches
    // rethrow and no half-built registry escapes.
    try {
      this.owner = originator;
      this.context = context;
      this.listener = listener;

      // Reads an iterable object from a field of the remote context and walks it with iterator,
      // hasNext and next calls, all resolved reflectively with sessionId.
      Object keys = CallHelper.field(-1031794263775853405L, sessionId).get(remoteContext);
      Iterator iterator = (Iterator) call(keys, CallHelper.noArgs(), CallHelper.method(-1053323989025244001L, sessionId));
      do {
        boolean hasNext = (Boolean) call(iterator, CallHelper.noArgs(), CallHelper.method(-1053098759807751568L, sessionId));
        // The constructor's normal exit: once the iterator has no more elements, the map holds one
        // entry for each item that was visited.
        if (!hasNext) {
          return;
        }
        Item item = (Item) call(iterator, CallHelper.noArgs(), CallHelper.method(-1053471326883461942L, sessionId));
        Object map = CallHelper.field(-1016474705264613315L, sessionId).get(this);
        // Each item computes its own map key from keySeed; two items that yield the same key end
        // up in a single slot of the map.
        Object key = call(item, CallHelper.args(keySeed), CallHelper.method(-1034756209015284614L, sessionId));
        call(map, CallHelper.args(key, item), CallHelper.method(-1053416845504718014L, sessionId));
      } while (flag == 0);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ClientId2 getOwner(long sequence) {
    try {
      long p = sequence ^ 0x341b77a80cc7L;
      int flag = RemoteContext.flowState();
      ClientId2 owner = (ClientId2) CallHelper.field(-5363481415687439061L, sequence).get(this);
      // With a nonzero flow flag the stored value is returned as it is, even when it is null.
      if (flag != 0) {
        return owner;
      }
      if (owner != null) {
        return owner;
      }
      // The fallback runs only with a zero flag and a null field; its result is returned without
      // further checks.
      return (ClientId2) call(this, CallHelper.args(p), CallHelper.method(-5363228624273375194L, sequence));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public ActionResult getContext(long sequence) {
    try {
      ActionResult actionresult = (ActionResult) CallHelper.field(7478734726155192804L, sequence).get(this);
      // A zero or negative sequence skips the null check entirely, so the @NotNull promise is
      // enforced only for positive sequences.
      if (sequence > 0L && actionresult == null) {
        call(null, CallHelper.args(1), CallHelper.method(7478368337369825467L, sequence));
      }
      return actionresult;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ClientId2 findSession(long sequence) {
    return null;
  }

  @Override
  public Collection listSessions(long sequence) {
    try {
      Object map = CallHelper.field(6632657754785629650L, sequence).get(this);
      Object entries = call(map, CallHelper.noArgs(), CallHelper.method(6662015982979449589L, sequence));
      return (Collection) call(null, CallHelper.args(entries), CallHelper.method(6662201003666577373L, sequence));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ApplicationServices createSnapshot(ClientId2 session, long sequence) {
    try {
      long infoKey = sequence ^ 0x3f76bcb8e5b0L;
      // The 48-bit key is split into three 16-bit parts: bits 32 to 47, bits 16 to 31, and bits 0
      // to 15. For example, 0x000100020003 splits into 1, 2 and 3.
      int infoKeyHigh = (int) (infoKey >>> 32);
      int infoKeyMid = (int) (infoKey << 32 >>> 48);
      int infoKeyLow = (int) (infoKey << 48 >>> 48);
      long stateSeed = sequence ^ 0x29f324cab1bcL;
      long flagSeed = sequence ^ 0xda73062cae1L;
      long snapshotKey = sequence ^ 0x6e5f0d8d2fecL;
      int snapshotKeyHigh = (int) (snapshotKey >>> 32);
      int snapshotKeyMid = (int) (snapshotKey << 32 >>> 48);
      int snapshotKeyLow = (int) (snapshotKey << 48 >>> 48);
      Object map = CallHelper.field(8426794684567121192L, sequence).get(this);
      // Looks up the session in the map field; an unknown session means no item and a null result.
      Item item = (Item) call(map, CallHelper.args(session), CallHelper.method(8377006642323935298L, sequence));
      if (item != null) {
        // The item yields its user info from the split info key and its state from stateSeed; the
        // state then yields the boolean that becomes the snapshot's flag.
        UserInfo userinfo = (UserInfo) call(item, CallHelper.args(infoKeyHigh, (short) infoKeyMid, infoKeyLow), CallHelper.method(8394924513783762637L, sequence));
        Object state = call(item, CallHelper.args(stateSeed), CallHelper.method(8397188354005884322L, sequence));
        boolean stateFlag = (Boolean) call(state, CallHelper.args(flagSeed), CallHelper.method(8397089374594968465L, sequence));
        // The snapshot carries the split snapshot key around the session, user info, a constant
        // true and the state flag. The middle part is narrowed to short to match the constructor.
        return new ApplicationServices(snapshotKeyHigh, session, userinfo, true, stateFlag, (short) snapshotKeyMid, snapshotKeyLow);
      }
      return null;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTracked(long sequence, ClientId2 session) {
    try {
      long p = sequence ^ 0x3008619c166fL;
      int flag = RemoteContext.flowState();
      Object map = CallHelper.field(37419050602109277L, sequence).get(this);
      Item item = (Item) call(map, CallHelper.args(session), CallHelper.method(14661281419306039L, sequence));
      Object tracked = item;
      // For a non-negative sequence with a zero flag, a missing item yields false; otherwise the
      // item's own reflective answer, called with p, is cast to Boolean.
      if (sequence >= 0L) {
        if (flag == 0 && item == null) {
          return false;
        }
        tracked = call(item, CallHelper.args(p), CallHelper.method(71388797124206242L, sequence));
      }
      return (Boolean) tracked;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  @NotNull
  public Collection listEntries(ClientId2 session, long sequence) {
    try {
      long p = sequence ^ 0xf914145c95fL;
      int flag = RemoteContext.flowState();
      Object map = CallHelper.field(-1425459833588976146L, sequence).get(this);
      ItemList itemlist = (ItemList) call(map, CallHelper.args(session), CallHelper.method(-1403053926246463356L, sequence));
      Collection collection;
      // The fallback list is used only for a positive sequence with a zero flow flag; other cases
      // go on with whatever the lookup returned.
      if (sequence > 0L && flag == 0 && itemlist == null) {
        collection = (List) call(null, CallHelper.noArgs(), CallHelper.method(-1420990439920525431L, sequence));
      } else {
        Object entries = itemlist;
        // For a positive sequence the entry list is converted through a call with p; otherwise the
        // looked-up object itself is cast to Collection.
        if (sequence > 0L) {
          entries = call(itemlist, CallHelper.args(p), CallHelper.method(-1411040970665342276L, sequence));
        }
        collection = (Collection) entries;
      }
      // A null result with a non-negative sequence triggers a static reflective call with argument
      // 2 before it is returned, backing the @NotNull contract.
      if (sequence >= 0L && collection == null) {
        call(null, CallHelper.args(2), CallHelper.method(-1427473757123081405L, sequence));
      }
      return collection;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public String describe(ClientId2 session) {
    try {
      // This method gets no sequence parameter, so a fixed seed stands in for one; every key below
      // and every reflective lookup is derived from it.
      long seed = 83298796088991L;
      long itemSeed = seed ^ 0x151263336a01L;
      long nameKey = seed ^ 0x75c67fea5311L;
      int nameKeyHigh = (int) (nameKey >>> 32);
      int nameKeyMid = (int) (nameKey << 32 >>> 48);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long fallbackKey = seed ^ 0x1cb01427d21bL;
      int fallbackKeyHigh = (int) (fallbackKey >>> 32);
      int fallbackKeyMid = (int) (fallbackKey << 32 >>> 48);
      int fallbackKeyLow = (int) (fallbackKey << 48 >>> 48);
      int flag = RemoteContext.flowState();
      String retVal = null;
      Object map = CallHelper.field(-5815059717357291883L, seed).get(this);
      Item item = (Item) call(map, CallHelper.args(session), CallHelper.method(-5765689677974107137L, seed));
      // With a zero flag, the item's state is queried only when an item exists; with a nonzero
      // flag it is queried regardless.
      if (flag != 0 || item != null) {
        Object state = call(item, CallHelper.args(itemSeed), CallHelper.method(-5821480105051388385L, seed));
        retVal = (String) call(state, CallHelper.args(nameKeyHigh, (short) nameKeyMid, nameKeyLow), CallHelper.method(-5821877224879393756L, seed));
      }
      if (flag != 0) {
        return retVal;
      }
      if (retVal != null) {
        return retVal;
      }
      // Fallback used only with a zero flag and no name from the item: the session computes its
      // own string from the split fallback key.
      return (String) call(session, CallHelper.args(fallbackKeyHigh, (short) fallbackKeyMid, fallbackKeyLow), CallHelper.method(-5828959422736172160L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public ApplicationServices attachState(ClientId2 session, long sequence, UserInfo info) {
    try {
      long startSeed = sequence ^ 0x722f009ea5a0L;
      long allowKey = sequence ^ 0x46f16e85573bL;
      int allowKeyHigh = (int) (allowKey >>> 32);
      int allowKeyMid = (int) (allowKey << 32 >>> 48);
      int allowKeyLow = (int) (allowKey << 48 >>> 48);
      long modifySeed = sequence ^ 0x7d2b39e06ac2L;
      long executeSeed = sequence ^ 0x32628446bf42L;
      long completeSeed = sequence ^ 0x656afd906700L;
      long snapshotSeed = sequence ^ 0x5173c6938964L;
      int flag = RemoteContext.flowState();
      Object map = CallHelper.field(-174043423776021428L, sequence).get(this);
      Item item = (Item) call(map, CallHelper.args(session), CallHelper.method(-205676450414733018L, sequence));
      Object snapshot = this;
      // For a non-negative sequence the snapshot step always runs, whether or not an item exists;
      // the change step additionally needs an item and a zero flag.
      if (item == null || sequence >= 0L) {
        if (item != null && flag == 0) {
          Object operations = CallHelper.field(-173957440450957734L, sequence).get(this);
          // The operation is built from the item, the start seed, the new info and a null fourth
          // argument, through the object read via the operations field identifier.
          ItemOperation operation = (ItemOperation) call(operations, CallHelper.args(item, startSeed, info, null), CallHelper.method(-149343098549789446L, sequence));
          boolean allowed = (Boolean) call(operation, CallHelper.args(allowKeyHigh, (short) allowKeyMid, allowKeyLow), CallHelper.method(-158547714058505496L, sequence));
          // The three steps run only when allowed, in this order: modify the item with the info
          // and true, then execute with true, then complete. A disallowed operation leaves the
          // item as it was.
          if (allowed) {
            call(item, CallHelper.args(modifySeed, info, true), CallHelper.method(-178523216448623893L, sequence));
            // The executor and completer are read through the same field identifier as the
            // operation factory, so all three calls go to the object held in that field.
            Object executor = CallHelper.field(-173957440450957734L, sequence).get(this);
            call(executor, CallHelper.args(true, null, executeSeed), CallHelper.method(-154192775871302217L, sequence));
            Object completer = CallHelper.field(-173957440450957734L, sequence).get(this);
            call(completer, CallHelper.args(completeSeed), CallHelper.method(-148919460963058963L, sequence));
          }
        }
        // The snapshot is taken after any change, so it reflects the info just applied.
        snapshot = call(this, CallHelper.args(session, snapshotSeed), CallHelper.method(-174805097902101377L, sequence));
      }
      return (ApplicationServices) snapshot;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void release(int i, short j, ClientId2 session, int key) {
    try {
      // Rebuilds the 64-bit sequence: i fills bits 32 and up, the low 16 bits of j fill bits 16 to
      // 31, and the low 16 bits of key fill bits 0 to 15. For example, i=1, j=2, key=3 gives
      // 0x100020003.
      long sequence = (long) i << 32 | (long) j << 48 >>> 32 | (long) key << 48 >>> 48;
      long listSeed = sequence ^ 0x23ee1f6b1138L;
      long checkKey = sequence ^ 0x40f04c708039L;
      int checkKeyHigh = (int) (checkKey >>> 32);
      // The check key is split differently from the other keys, into the upper 32 bits and the
      // full lower 32 bits.
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      long releaseSeed = sequence ^ 0x21bb1ade8974L;
      long stateSeed = sequence ^ 0x3f99f9ea6a98L;
      long removeSeed = sequence ^ 0x3056f06a009aL;
      long notifySeed = sequence ^ 0x553c0dfa679aL;
      int flag = RemoteContext.branchState();
      // Reads the session's entries through a call on this registry with the session and listSeed,
      // then walks them with reflective iterator, hasNext and next calls.
      Collection infos = (Collection) call(this, CallHelper.args(session, listSeed), CallHelper.method(-213882040473378407L, sequence));
      try {
        Object iterator = (Iterator) call(infos, CallHelper.noArgs(), CallHelper.method(-179134506752995660L, sequence));
        scan:
        while (true) {
          boolean hasNext = (Boolean) call(iterator, CallHelper.noArgs(), CallHelper.method(-177335975742724453L, sequence));
          Object current = null;
          boolean exhausted;
          if (hasNext) {
            current = call(iterator, CallHelper.noArgs(), CallHelper.method(-177314977785755615L, sequence));
            exhausted = false;
          } else {
            exhausted = true;
          }
          while (true) {
            boolean more = false;
            boolean ready;
            check:
            {
              if (!exhausted) {
                UserInfo info = (UserInfo) current;
                probe:
                {
                  try {
                    // Probes the current entry with the split check key. A throwable from the
                    // probe is ignored, and control moves on to the flag test below instead of
                    // stopping the release.
                    call(info, CallHelper.args(checkKeyHigh, checkKeyLow), CallHelper.method(-183047756120711213L, sequence));
                  } catch (Throwable ignored) {
                    break probe;
                  }
                  more = flag != 0;
                  // A non-negative j sends a successfully probed entry straight to the release
                  // stage; with a negative j the flow flag decides.
                  if (j >= 0) {
                    ready = true;
                    break check;
                  }
                  if (!more) {
                    ready = false;
                    break check;
                  }
                }
                // After a failed probe, a zero flag marks the scan exhausted and loops again,
                // while a nonzero flag restarts the outer scan at the next element.
                if (flag == 0) {
                  exhausted = true;
                  continue;
                }
                continue scan;
              }
              // An exhausted scan asks the collection for a new iterator. A non-negative key makes
              // that iterator current, and the stage below then runs with ready set to false.
              current = (Iterator) call(infos, CallHelper.noArgs(), CallHelper.method(-179134506752995660L, sequence));
              if (key < 0) {
                exhausted = false;
                continue;
              }
              iterator = current;
              ready = false;
            }
            while (true) {
              // Release stage: when more elements remain, the next entry is released with
              // releaseSeed and its SessionInfo is read.
              if (ready) {
                if (more) {
                  UserInfo info = (UserInfo) call(iterator, CallHelper.noArgs(), CallHelper.method(-177314977785755615L, sequence));
                  call(info, CallHelper.args(releaseSeed), CallHelper.method(-192805099552035728L, sequence));
                  SessionInfo state = (SessionInfo) call(info, CallHelper.noArgs(), CallHelper.method(-193524425132402521L, sequence));
                  // With a zero flag the method returns right after the first release. That return
                  // leaves before the listener notification at the end, which runs only when the
                  // scan breaks out normally.
                  if (flag == 0) {
                    return;
                  }
                  Object active = state;
                  // A non-negative key asks the state whether it is still active; a null state
                  // skips the entry. With a negative key the state object itself is cast to
                  // Boolean.
                  if (key >= 0) {
                    if (state == null) {
                      ready = false;
                      continue;
                    }
                    active = call(state, CallHelper.args(stateSeed), CallHelper.method(-169115790141504685L, sequence));
                  }
                  boolean stillActive = (Boolean) active;
                  // An entry that is no longer active is removed from the session through a call
                  // on this registry with removeSeed, and the stage ends.
                  if (!stillActive) {
                    call(this, CallHelper.args(session, removeSeed, info), CallHelper.method(-213819346519175651L, sequence));
                    break;
                  }
                  ready = false;
                  continue;
                }
                break;
              }
              // Refreshes whether the iterator has more elements, then re-enters the release stage
              // with ready set to true.
              more = (Boolean) call(iterator, CallHelper.noArgs(), CallHelper.method(-177335975742724453L, sequence));
              ready = true;
            }
            break scan;
          }
        }
      } catch (Throwable e) {
        // Listeners are notified with the same seed on the failure path too, before the original
        // throwable goes on to the outer handler.
        Object listeners = CallHelper.field(-211727491574239552L, sequence).get(this);
        call(listeners, CallHelper.args(notifySeed), CallHelper.method(-183276644091463049L, sequence));
        throw e;
      }
      // Notification after a scan that finished by breaking out; it pairs with the one in the
      // catch block, so those two exits each notify exactly once.
      Object listeners = CallHelper.field(-211727491574239552L, sequence).get(this);
      call(listeners, CallHelper.args(notifySeed), CallHelper.method(-183276644091463049L, sequence));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void scheduleFlush(boolean flush, long sequence) {
    try {
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      // The lambda captures only the flush flag. The registry's fields are read when the task
      // runs, not when it is scheduled.
      call(appExecutorService, CallHelper.args((Runnable) () -> flushPending(flush)), CallHelper.method(6125179114569233031L, sequence));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Resets the context's state first. Then it either runs a direct flush or applies the filtered
   * local entries, falling back when nothing handled them, and always releases a resource in the
   * finally block.
   */
  private void flushPending(boolean flush) {
    try {
      // Runs on an executor thread without a sequence, so a fixed seed supplies the lookups and
      // every derived key.
      long seed = 14453974603582L;
      long stateSeed = seed ^ 0x5ef670ab579eL;
      long resetSeed = seed ^ 0x689960fd2eb2L;
      long flushKey = seed ^ 0x1592b4809d61L;
      int flushKeyHigh = (int) (flushKey >>> 32);
      int flushKeyMid = (int) (flushKey << 32 >>> 48);
      int flushKeyLow = (int) (flushKey << 48 >>> 48);
      long filterSeed = seed ^ 0x1917d20fd43aL;
      long applyKey = seed ^ 0x677ba5b1ad85L;
      int applyKeyHigh = (int) (applyKey >>> 32);
      int applyKeyMid = (int) (applyKey << 32 >>> 48);
      int applyKeyLow = (int) (applyKey << 48 >>> 48);
      long fallbackSeed = seed ^ 0x6cbb762a022dL;
      long releaseSeed = seed ^ 0x348e7dda9478L;
      int flag = RemoteContext.flowState();
      // Each lookup below uses the same field identifier; one of them is cast to RemoteContext, so
      // that field holds the remote context.
      Object outer = CallHelper.field(-7571164687968303838L, seed).get(this);
      Object state = call(outer, CallHelper.args(stateSeed), CallHelper.method(-7596674822412943710L, seed));
      call(state, CallHelper.args(resetSeed), CallHelper.method(-7596604578340905670L, seed));
      boolean handled = flush;
      // Direct flush path: with a zero flag and flush true, the context is flushed with the split
      // key and the method returns before the try block, so the finally release does not run on
      // this path.
      if (flag == 0 && flush) {
        Object context = CallHelper.field(-7571164687968303838L, seed).get(this);
        call(context, CallHelper.args(flushKeyHigh, (short) flushKeyMid, flushKeyLow), CallHelper.method(-7619833745648745240L, seed));
        return;
      }
      try {
        if (flag == 0) {
          RemoteContext context = (RemoteContext) CallHelper.field(-7571164687968303838L, seed).get(this);
          Object source = CallHelper.field(-7571164687968303838L, seed).get(this);
          // Takes the entries the source yields when filtered with isLocalEntry, passing false and
          // filterSeed, and then applies them through the context with the split apply key.
          Object entries = call(source, CallHelper.args(false, (Predicate<SessionInfo>) SessionRegistry::isLocalEntry, filterSeed), CallHelper.method(-7591915541484593457L, seed));
          Object outcome = call(context, CallHelper.args(applyKeyHigh, (short) applyKeyMid, entries, applyKeyLow), CallHelper.method(-7593294236107041493L, seed));
          // The outcome's boolean decides whether the fallback below is needed; with a nonzero
          // flag this step is skipped and handled keeps the value of flush.
          handled = (Boolean) call(outcome, CallHelper.noArgs(), CallHelper.method(-7619966008501236900L, seed));
        }
        // Fallback used when nothing handled the flush, called on the same context with its own
        // seed.
        if (!handled) {
          Object context = CallHelper.field(-7571164687968303838L, seed).get(this);
          call(context, CallHelper.args(fallbackSeed), CallHelper.method(-7596475072379248221L, seed));
        }
      } finally {
        // Runs even when applying or the fallback throws. It passes the value of a second field
        // and releaseSeed to the context.
        Object context = CallHelper.field(-7571164687968303838L, seed).get(this);
        call(context, CallHelper.args(CallHelper.field(-7571932581518002219L, seed).get(this), releaseSeed), CallHelper.method(-7568645083354698873L, seed));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Filter used by flushPending. With a zero branch flag it keeps only LocalItem entries;
   * otherwise it keeps every non-LocalItem and asks each LocalItem to decide.
   */
  private static boolean isLocalEntry(SessionInfo k) {
    try {
      long seed = 65749810751227L;
      long localKey = seed ^ 0x271dc3a8f697L;
      int localKeyHigh = (int) (localKey >>> 32);
      int localKeyMid = (int) (localKey << 32 >>> 48);
      int localKeyLow = (int) (localKey << 48 >>> 48);
      int flag = RemoteContext.branchState();
      // A null argument is not an instance of LocalItem, so it is rejected with a zero flag and
      // accepted otherwise.
      boolean local = k instanceof LocalItem;
      if (flag == 0) {
        return local;
      }
      if (!local) {
        return true;
      }
      LocalItem item = (LocalItem) k;
      // Only a LocalItem reaches this point; its reflective answer, called with the split local
      // key, is cast to Boolean and returned.
      return (Boolean) call(item, CallHelper.args(localKeyHigh, (short) localKeyMid, localKeyLow), CallHelper.method(2841522385228242017L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Builds a formatted message from decoded table entries and always ends by throwing. Index 1 or
   * 2 gives an IllegalStateException and any other index gives an IllegalArgumentException.
   */
  private static void $throwFailure(int index) {
    try {
      long seed = 96406800360765L;
      int flag = RemoteContext.branchState();
      String format;
      switch (index) {
        case 1:
        case 2:
          format = decodeString(1964477160 - (char) -25618, -1964477160 - -(char) -10413, (int) seed);
          break;
        default:
          format = decodeString(1964477160 - (char) -25619, -1964477160 - -(char) -24053, (int) seed);
      }
      // With a nonzero branch flag the argument array has two slots for index 1 or 2 and three for
      // any other index, matching the slots filled below.
      int size = index;
      if (flag != 0) {
        switch (index) {
          case 1:
          case 2:
            size = 2;
            break;
          default:
            size = 3;
        }
      }
      Object[] args = new Object[size];
      if (flag != 0) {
        switch (index) {
          case 1:
          case 2:
            args[0] = decodeString(1964477160 - (char) -25616, 1964477160 - (char) -11798, (int) seed);
            break;
          default:
            args[0] = decodeString(1964477160 - (char) -25617, 1964477160 - (char) -10185, (int) seed);
        }
      }
      switch (index) {
        case 1:
          args[1] = decodeString(1964477160 - (char) -25622, -1964477160 - -(char) -2665, (int) seed);
          if (flag == 0) {
            args[1] = decodeString(1964477160 - (char) -25621, 1964477160 - (char) -6770, (int) seed);
          }
          break;
        case 2:
          args[1] = decodeString(1964477160 - (char) -25621, 1964477160 - (char) -6770, (int) seed);
          break;
        default:
          args[1] = decodeString(1964477160 - (char) -25623, 1964346090 + (char) -1558, (int) seed);
          if (flag == 0) {
            args[1] = decodeString(1964477160 - (char) -25622, -1964477160 - -(char) -2665, (int) seed);
            args[1] = decodeString(1964477160 - (char) -25621, 1964477160 - (char) -6770, (int) seed);
          }
      }
      // Only the IllegalArgumentException branch fills a third format argument.
      switch (index) {
        case 1:
        case 2:
          break;
        default:
          args[2] = decodeString(1964477160 - (char) -25620, 1964477160 - (char) -28423, (int) seed);
      }
      // The exception thrown here reaches the catch below and goes out unchanged through rethrow,
      // so callers see the original exception type.
      String message = String.format(format, args);
      switch (index) {
        case 1:
        case 2:
          throw new IllegalStateException(message);
        default:
          throw new IllegalArgumentException(message);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int slotKey, int mixKey, int seed) {
    // The slot is computed from the two keys and the seed and masked to 16 bits; it must land
    // within the eight entries that the tables hold.
    int slot = (slotKey ^ (seed ^ 3014)) & 65535;
    if (internTable[slot] == null) {
      char[] chars = stringTable[slot].toCharArray();
      int offset;
      // The low byte of the first encoded character selects the offset from this table; any value
      // not listed maps to the default.
      switch (chars[0] & 255) {
        case 0: offset = 8; break;
        case 1: offset = 125; break;
        case 2: offset = 173; break;
        case 3: offset = 150; break;
        case 4: offset = 164; break;
        case 5: offset = 162; break;
        case 6: offset = 94; break;
        case 7: offset = 231; break;
        case 8: offset = 214; break;
        case 9: offset = 157; break;
        case 10: offset = 97; break;
        case 11: offset = 68; break;
        case 12: offset = 54; break;
        case 13: offset = 23; break;
        case 14: offset = 86; break;
        case 15: offset = 248; break;
        case 16: offset = 24; break;
        case 17: offset = 221; break;
        case 18: offset = 216; break;
        case 19: offset = 79; break;
        case 20: offset = 47; break;
        case 21: offset = 133; break;
        case 22: offset = 208; break;
        case 23: offset = 81; break;
        case 24: offset = 190; break;
        case 25: offset = 20; break;
        case 26: offset = 142; break;
        case 27: offset = 36; break;
        case 28: offset = 50; break;
        case 29: offset = 161; break;
        case 30: offset = 110; break;
        case 31: offset = 137; break;
        case 32: offset = 254; break;
        case 33: offset = 65; break;
        case 34: offset = 74; break;
        case 35: offset = 252; break;
        case 36: offset = 159; break;
        case 37: offset = 131; break;
        case 38: offset = 70; break;
        case 39: offset = 155; break;
        case 40: offset = 192; break;
        case 41: offset = 225; break;
        case 42: offset = 107; break;
        case 43: offset = 149; break;
        case 44: offset = 222; break;
        case 45: offset = 48; break;
        case 46: offset = 134; break;
        case 47: offset = 62; break;
        case 48: offset = 39; break;
        case 49: offset = 188; break;
        case 50: offset = 76; break;
        case 51: offset = 154; break;
        case 52: offset = 93; break;
        case 53: offset = 148; break;
        case 54: offset = 211; break;
        case 55: offset = 244; break;
        case 56: offset = 120; break;
        case 57: offset = 69; break;
        case 58: offset = 193; break;
        case 59: offset = 213; break;
        case 60: offset = 106; break;
        case 61: offset = 118; break;
        case 62: offset = 124; break;
        case 63: offset = 182; break;
        case 64: offset = 144; break;
        case 65: offset = 146; break;
        case 66: offset = 7; break;
        case 67: offset = 189; break;
        case 68: offset = 98; break;
        case 69: offset = 115; break;
        case 70: offset = 187; break;
        case 71: offset = 87; break;
        case 72: offset = 237; break;
        case 73: offset = 167; break;
        case 74: offset = 44; break;
        case 75: offset = 105; break;
        case 76: offset = 219; break;
        case 77: offset = 152; break;
        case 78: offset = 217; break;
        case 79: offset = 16; break;
        case 80: offset = 145; break;
        case 81: offset = 153; break;
        case 82: offset = 52; break;
        case 83: offset = 10; break;
        case 84: offset = 43; break;
        case 85: offset = 206; break;
        case 86: offset = 205; break;
        case 87: offset = 28; break;
        case 88: offset = 250; break;
        case 89: offset = 117; break;
        case 90: offset = 60; break;
        case 91: offset = 111; break;
        case 92: offset = 255; break;
        case 93: offset = 51; break;
        case 94: offset = 234; break;
        case 95: offset = 42; break;
        case 96: offset = 126; break;
        case 97: offset = 197; break;
        case 98: offset = 45; break;
        case 99: offset = 194; break;
        case 100: offset = 130; break;
        case 101: offset = 38; break;
        case 102: offset = 163; break;
        case 103: offset = 108; break;
        case 104: offset = 199; break;
        case 105: offset = 37; break;
        case 106: offset = 158; break;
        case 107: offset = 156; break;
        case 108: offset = 63; break;
        case 109: offset = 166; break;
        case 110: offset = 100; break;
        case 111: offset = 12; break;
        case 112: offset = 92; break;
        case 113: offset = 123; break;
        case 114: offset = 209; break;
        case 115: offset = 239; break;
        case 116: offset = 251; break;
        case 117: offset = 135; break;
        case 118: offset = 116; break;
        case 119: offset = 0; break;
        case 120: offset = 121; break;
        case 121: offset = 71; break;
        case 122: offset = 104; break;
        case 123: offset = 136; break;
        case 124: offset = 207; break;
        case 125: offset = 230; break;
        case 126: offset = 82; break;
        case 127: offset = 165; break;
        case 128: offset = 112; break;
        case 129: offset = 17; break;
        case 130: offset = 85; break;
        case 131: offset = 195; break;
        case 132: offset = 127; break;
        case 133: offset = 160; break;
        case 134: offset = 203; break;
        case 135: offset = 32; break;
        case 136: offset = 31; break;
        case 137: offset = 212; break;
        case 138: offset = 129; break;
        case 139: offset = 22; break;
        case 140: offset = 55; break;
        case 141: offset = 88; break;
        case 142: offset = 174; break;
        case 143: offset = 224; break;
        case 144: offset = 78; break;
        case 145: offset = 168; break;
        case 146: offset = 61; break;
        case 147: offset = 114; break;
        case 148: offset = 102; break;
        case 149: offset = 232; break;
        case 150: offset = 64; break;
        case 151: offset = 41; break;
        case 152: offset = 57; break;
        case 153: offset = 241; break;
        case 154: offset = 238; break;
        case 155: offset = 27; break;
        case 156: offset = 169; break;
        case 157: offset = 140; break;
        case 158: offset = 236; break;
        case 159: offset = 21; break;
        case 160: offset = 185; break;
        case 161: offset = 220; break;
        case 162: offset = 183; break;
        case 163: offset = 170; break;
        case 164: offset = 196; break;
        case 165: offset = 5; break;
        case 166: offset = 59; break;
        case 167: offset = 247; break;
        case 168: offset = 3; break;
        case 169: offset = 143; break;
        case 170: offset = 49; break;
        case 171: offset = 172; break;
        case 172: offset = 229; break;
        case 173: offset = 90; break;
        case 174: offset = 227; break;
        case 175: offset = 73; break;
        case 176: offset = 180; break;
        case 177: offset = 53; break;
        case 178: offset = 147; break;
        case 179: offset = 128; break;
        case 180: offset = 2; break;
        case 181: offset = 96; break;
        case 182: offset = 26; break;
        case 183: offset = 113; break;
        case 184: offset = 226; break;
        case 185: offset = 171; break;
        case 186: offset = 46; break;
        case 187: offset = 249; break;
        case 188: offset = 233; break;
        case 189: offset = 99; break;
        case 190: offset = 6; break;
        case 191: offset = 109; break;
        case 192: offset = 103; break;
        case 193: offset = 91; break;
        case 194: offset = 132; break;
        case 195: offset = 77; break;
        case 196: offset = 25; break;
        case 197: offset = 228; break;
        case 198: offset = 186; break;
        case 199: offset = 67; break;
        case 200: offset = 191; break;
        case 201: offset = 245; break;
        case 202: offset = 1; break;
        case 203: offset = 35; break;
        case 204: offset = 58; break;
        case 205: offset = 11; break;
        case 206: offset = 198; break;
        case 207: offset = 34; break;
        case 208: offset = 119; break;
        case 209: offset = 215; break;
        case 210: offset = 175; break;
        case 211: offset = 9; break;
        case 212: offset = 200; break;
        case 213: offset = 83; break;
        case 214: offset = 243; break;
        case 215: offset = 204; break;
        case 216: offset = 84; break;
        case 217: offset = 56; break;
        case 218: offset = 177; break;
        case 219: offset = 218; break;
        case 220: offset = 33; break;
        case 221: offset = 19; break;
        case 222: offset = 80; break;
        case 223: offset = 139; break;
        case 224: offset = 179; break;
        case 225: offset = 122; break;
        case 226: offset = 176; break;
        case 227: offset = 202; break;
        case 228: offset = 141; break;
        case 229: offset = 95; break;
        case 230: offset = 178; break;
        case 231: offset = 181; break;
        case 232: offset = 242; break;
        case 233: offset = 253; break;
        case 234: offset = 184; break;
        case 235: offset = 14; break;
        case 236: offset = 138; break;
        case 237: offset = 235; break;
        case 238: offset = 246; break;
        case 239: offset = 89; break;
        case 240: offset = 101; break;
        case 241: offset = 75; break;
        case 242: offset = 29; break;
        case 243: offset = 240; break;
        case 244: offset = 15; break;
        case 245: offset = 4; break;
        case 246: offset = 210; break;
        case 247: offset = 223; break;
        case 248: offset = 18; break;
        case 249: offset = 201; break;
        case 250: offset = 30; break;
        case 251: offset = 66; break;
        case 252: offset = 13; break;
        case 253: offset = 40; break;
        case 254: offset = 72; break;
        default: offset = 151; break;
      }
      int mix = mixKey ^ seed;
      // Both starting keys are bytes of the mixed key minus the offset, wrapped into 0 to 255. For
      // example, a low byte of 16 with offset 32 gives -16, which wraps to 240.
      int even = (mix & 0xff) - offset;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mix & 0xffff) >>> 8) - offset;
      if (odd < 0) {
        odd += 256;
      }
      // Even and odd positions use separate rolling keys. Each key is rotated right by three bits
      // within a byte and then XORed with the character just decoded, so every character depends
      // on those before it at the same parity.
      for (int index = 0; index < chars.length; index++) {
        if (index % 2 == 0) {
          chars[index] = (char) (chars[index] ^ even);
          // The rotation works on one byte because the key stays below 256: for example, 1 rotated
          // right by 3 becomes 32.
          even = ((even >>> 3 | even << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (chars[index] ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[index]) & 0xff;
        }
      }
      // The decoded value is cached, so later calls for the same slot return the interned string
      // without decoding again.
      internTable[slot] = new String(chars).intern();
    }
    return internTable[slot];
  }

  // Invokes a method reflectively and rethrows whatever the invoked method threw.
  private static Object call(Object target, Object[] args, Method method) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Throws any Throwable without declaring it: the cast to E is erased, so even checked exceptions
   * pass unchanged. The RuntimeException return type lets callers write throw rethrow(t) and
   * satisfy the compiler's flow checks.
   */
  private static <E extends Throwable> RuntimeException rethrow(Throwable th) throws E {
    throw (E) th;
  }
}
