/*
 * Keeps a per-client table of breakpoint locations for a remote connection and builds breakpoint
 * snapshots from it. Most members are reached through ReflectionBridge field and method handles
 * chosen by long keys and run by dispatch, and any Throwable is passed on unchecked by
 * sneakyThrow. The constructor fills the table from the resolver it is given. The lookup, create
 * and register methods read that table by client, and removeEntries walks a client's entries in
 * two passes. scheduleFlush runs flush on the application executor, and flush filters holders with
 * isSupported. Many branches depend on whether BreakpointTypeError.loadTypes() returned null and
 * on the sign of the id key; message text comes from decode, which reads a table built once in the
 * static initializer.
 */
package com.intellij.ide.remote.proxy;

import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.BreakpointEntry;
import com.intellij.ide.remote.BreakpointSnapshot;
import com.intellij.ide.remote.ClientHandler;
import com.intellij.ide.collab.ConnectionModel;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.remotedev.account.BreakpointHolder;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.thinclient.debugger.breakpoint.ThinClientLineBreakpointType;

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

final class RemoteBreakpointStore extends AbstractRemoteStore
  implements ConnectionModel {
  /**
   * Context passed to the constructor; it is stored and never reassigned.
   */
  private final ActionContext ownerKey;
  /**
   * Client handler passed to the constructor and kept for the life of the store.
   */
  private final ClientHandler handler;
  /**
   * Map from client context to its breakpoint location. HashMap is not synchronized, so concurrent
   * writers need outside ordering.
   */
  private final Map<ActionContext, BreakpointLocation> entries = new HashMap<>();
  /**
   * Resolver passed to the constructor. The constructor reads its source collection during setup.
   */
  final AbstractBreakpointResolver resolver;
  /**
   * Encoded string table filled once by the static initializer; decode reads it by index.
   */
  private static final String[] decodedStrings;
  /**
   * Lazily filled decoded copies, parallel to decodedStrings; a null slot means that index has not
   * been decoded yet.
   */
  private static final String[] decodedCache;

  // Builds the table of encoded strings that decode() works on.
  static {
    // The table has three slots, so at most three segments can be stored. decode and decodedCache
    // use the same size.
    String[] strings = new String[3];
    int idx = 0;
    String encoded = "";
    int len = "".length();
    char mask = '*';
    // pos starts at -1 because the loop increments it before the first read. Each segment's length
    // is read from the char just before that segment.
    int pos = -1;
    while (true) {
      pos++;
      // mask, a char, is used here as the segment length. The next length char is read after pos
      // moves past the segment.
      char[] chars = encoded.substring(pos, pos + mask).toCharArray();
      int j2 = 0;
      // each character is xor-ed with 35 and a key repeating every seven positions
      do {
        int j10;
        switch (j2 % 7) {
          case 0: {
            j10 = 111;
            break;
          }
          case 1: {
            j10 = 24;
            break;
          }
          case 2: {
            j10 = 2;
            break;
          }
          case 3: {
            j10 = 71;
            break;
          }
          case 4: {
            j10 = 44;
            break;
          }
          case 5: {
            j10 = 29;
            break;
          }
          default: {
            j10 = 64;
            break;
          }
        }
        // The key is xor-ed with 35 first, so each char is xor-ed with one combined value for its
        // position modulo 7.
        chars[j2] = (char) (chars[j2] ^ (35 ^ j10));
        j2++;
      }
      while (j2 < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[idx++] = new String(chars).intern();
      pos += mask;
      // The loop ends once pos reaches the end of the encoded text. Otherwise the char at pos
      // becomes the next segment length.
      if (pos < len) {
        mask = encoded.charAt(pos);
      }
      else {
        break;
      }
    }
    decodedStrings = strings;
    decodedCache = new String[3];
  }

  /**
   * Builds the store and copies every location from the resolver's source into this store, keyed
   * by a value each location computes. flags and id are combined into one 64-bit key that selects
   * the reflective handles. The annotations on id and clientHandler do not change behaviour.
   */
  RemoteBreakpointStore(byte flags, final AbstractBreakpointResolver outer, @NlsContexts.DetailedDescription long id,
                     final ActionContext context,
                     final @NlsContexts.DetailedDescription ClientHandler clientHandler,
                     final String name) {
    // Keeps the low 56 bits of id and puts flags in the top byte. For example, flags 1 and id 5
    // give 0x0100000000000005; a negative flags byte fills the top byte with its own bits.
    final long K = id << 8 >>> 8 | (long) flags << 56;
    // Derived key passed to each location's key method below.
    final long K0 = K ^ 0x212fb31dc935L;
    resolver = outer;
    // Only its null or non-null state is tested later. When non-null, the copy loop stops after
    // the first location.
    final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
    // The statements above only compute locals and set resolver before the superclass constructor
    // runs with the resolver and name.
    super(outer, name);
    this.ownerKey = context;
    this.handler = clientHandler;
    try {
      // Reads a field of the resolver reflectively and asks it for an Iterator. The loop below
      // drives that iterator through hasNext and next calls made by dispatch.
      final Object source = ReflectionBridge.field(1490497228375071967L, K).get(outer);
      final Iterator iterator = (Iterator) dispatch(source, ReflectionBridge.noArgs(),
                                                    ReflectionBridge.method(1489277999915294094L, K));
      // An empty source returns at once and leaves the table empty.
      while (true) {
        final boolean hasNext = (Boolean) dispatch(iterator, ReflectionBridge.noArgs(),
                                                   ReflectionBridge.method(1491024892529286553L, K));
        if (!hasNext) {
          return;
        }

        final BreakpointLocation location = (BreakpointLocation) dispatch(iterator, ReflectionBridge.noArgs(),
                                                                          ReflectionBridge.method(1491196932952575132L, K));
        // The target field is read again on every pass, so the object stored there at that moment
        // receives the put.
        final Object target = ReflectionBridge.field(1448412243232444201L, K).get(this);
        // Each location computes its own key from K0, and the key and location are then stored as
        // a pair on the target.
        final Object key = dispatch(location, ReflectionBridge.args(K0), ReflectionBridge.method(1490038784809603652L, K));
        dispatch(target, ReflectionBridge.args(key, location), ReflectionBridge.method(1496591028826590637L, K));

        if (breakpointTypes != null) {
          break;
        }
      }
    }
    catch (Throwable t) {
      // Reflection failures and failures from the invoked methods both end up here and leave the
      // constructor unchecked.
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the context held in a field selected by id. When that field is null, it falls back to
   * a method on this store called with id xor a constant.
   */
  @Override
  public ActionContext findKey(long id) {
    try {
      final long K = id ^ 0x30881f9ff85eL;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      final ActionContext result = (ActionContext) ReflectionBridge.field(-348167644122705642L, id).get(this);

      try {
        // A non-null loadTypes result returns the field value as is, even when it is null.
        if (breakpointTypes != null) {
          return result;
        }

        if (result != null) {
          return result;
        }
      }
      catch (IllegalStateException e) {
        // wrapError returns its argument unchanged, so this rethrows the same exception.
        throw wrapError(e);
      }

      // Fallback used only when the field was null and loadTypes returned null.
      return (ActionContext) dispatch(this, ReflectionBridge.args(K), ReflectionBridge.method(-347922470439370833L, id));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Always returns null whatever id is passed.
   */
  @Override
  public ActionContext lookupKey(long id) {
    return null;
  }

  /**
   * Reads a source field, calls a no-argument method on it, then passes that value to a static
   * method (null target). The result is cast to Collection, so any other type fails with
   * ClassCastException.
   */
  @Override
  public Collection listEntries(long id) {
    try {
      final Object source = ReflectionBridge.field(-9110004126037189982L, id).get(this);
      final Object values = dispatch(source, ReflectionBridge.noArgs(), ReflectionBridge.method(-9110636351667268821L, id));
      return (Collection) dispatch(null, ReflectionBridge.args(values), ReflectionBridge.method(-9141342652526311412L, id));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Builds a snapshot for one client from that client's location. It returns null when the client
   * has no location. The snapshot's fourth argument is always true; the fifth comes from a status
   * check on the location.
   */
  @Override
  public BreakpointSnapshot createEntry(ActionContext client, byte flags, long id) {
    try {
      // The same packing as in the constructor: flags in the top byte, id in the low 56 bits. Each
      // derived key below is that value xor a fixed constant.
      long key = id << 8 >>> 8 | (long) flags << 56;
      final long k1 = key ^ 0x6a722fbd8230L;
      final long k2 = key ^ 0x224d2de1873dL;
      // Splits k2 into its top byte (s2) and low 56 bits (k3), the reverse of the packing. The
      // status call takes them as separate byte and long arguments.
      final int s2 = (int) (k2 >>> 56);
      final long k3 = k2 << 8 >>> 8;
      final long k4 = key ^ 0x62ebf5b993ddL;
      final long k5 = key ^ 0x2e8eb691d6e6L;
      final Object source = ReflectionBridge.field(-8020088397481129086L, key).get(this);
      final BreakpointLocation locator = (BreakpointLocation) dispatch(source, ReflectionBridge.args(client),
                                                                       ReflectionBridge.method(-8039665262955333843L, key));

      try {
        if (locator == null) {
          return null;
        }

        // Three calls in a row: the entry, the status object, then a Boolean from the status. A
        // null status makes the third call fail, and the failure is rethrown unchecked.
        final BreakpointEntry entry = (BreakpointEntry) dispatch(locator, ReflectionBridge.args(k1),
                                                                 ReflectionBridge.method(-8057873020721259319L, key));
        final Object status = dispatch(locator, ReflectionBridge.args((byte) s2, k3),
                                       ReflectionBridge.method(-8057003943260968597L, key));
        final boolean enabled = (Boolean) dispatch(status, ReflectionBridge.args(k4),
                                                   ReflectionBridge.method(-8058054141336152274L, key));
        // k5 is passed through unchanged as the snapshot's long value.
        return new BreakpointSnapshot(client, entry, k5, true, enabled);
      }
      catch (IllegalStateException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Reports whether the owner has a matching entry, using a Boolean method on the owner's
   * location.
   */
  @Override
  public boolean hasEntry(ActionContext owner, long id) {
    try {
      final long K = id ^ 0x189bcdfba119L;
      // Splits K into a top byte (s1) and low 56 bits (K0); these become the check arguments when
      // id is not negative.
      final int s1 = (int) (K >>> 56);
      final long K0 = K << 8 >>> 8;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      final Object source = ReflectionBridge.field(-2227072270385038809L, id).get(this);
      final BreakpointLocation status = (BreakpointLocation) dispatch(source, ReflectionBridge.args(owner),
                                                                      ReflectionBridge.method(-2177373306778581368L, id));
      Object[] checkArgs;
      try {
        // For a negative id, the loadTypes array is used directly as the argument list of the
        // reflective call.
        if (id < 0L) {
          checkArgs = breakpointTypes;
        }
        else {
          // With a non-negative id, a null loadTypes result and no location for the owner, the
          // answer is false without any call.
          if (breakpointTypes == null && status == null) {
            return false;
          }

          checkArgs = ReflectionBridge.args((byte) s1, K0);
        }
      }
      catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // The cast needs the invoked method to return a Boolean, which is unboxed to the result.
      return (Boolean) dispatch(status, checkArgs, ReflectionBridge.method(-2227937495995591146L, id));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @NotNull
  @Override
  public Collection collectEntries(long id, ActionContext owner) {
    try {
      final long K = id ^ 0x50874e834f6bL;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      final Object source = ReflectionBridge.field(4649681880508996534L, id).get(this);
      final SessionProxy proxy = (SessionProxy) dispatch(source, ReflectionBridge.args(owner),
                                                         ReflectionBridge.method(4636823170682660633L, id));
      Collection result;
      // The static fallback runs only when id is not negative, loadTypes returned null and no
      // proxy was found. In every other case the proxy method runs.
      if (id >= 0L && breakpointTypes == null && proxy == null) {
        result = (List) dispatch(null, ReflectionBridge.noArgs(), ReflectionBridge.method(4625559231850587277L, id));
      }
      else {
        Object[] callArgs;
        if (id < 0L) {
          // A negative id passes the loadTypes array as the call arguments. Otherwise the single
          // argument is K.
          callArgs = breakpointTypes;
        }
        else {
          callArgs = ReflectionBridge.args(K);
        }

        result = (Collection) dispatch(proxy, callArgs, ReflectionBridge.method(4626442432433057378L, id));
      }

      return result;
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns a display string for the client. It is built from the client's location when one
   * exists, and otherwise comes from a method on the client itself.
   */
  @Override
  public String keyName(long id, ActionContext client) {
    try {
      final long K = id ^ 0x1e95fb6e35a8L;
      // Two independent split keys: (s1, K0) for the status call and (s2, K2) for the text call.
      // Each is a top byte plus the low 56 bits.
      final int s1 = (int) (K >>> 56);
      final long K0 = K << 8 >>> 8;
      final long K1 = id ^ 0x78a0f18ce1b5L;
      final int s2 = (int) (K1 >>> 56);
      final long K2 = K1 << 8 >>> 8;
      final long k3 = id ^ 0xfda37879bf9L;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      String msg = null;
      final Object source = ReflectionBridge.field(2461165246956992791L, id).get(this);
      final BreakpointLocation status = (BreakpointLocation) dispatch(source, ReflectionBridge.args(client),
                                                                      ReflectionBridge.method(2519873748445709752L, id));

      // Text is computed when id is negative, loadTypes is non-null, or a location exists.
      // Otherwise msg stays null and the client fallback below decides.
      if (id < 0L || breakpointTypes != null || status != null) {
        Object[] statusArgs;
        if (id < 0L) {
          statusArgs = breakpointTypes;
        }
        else {
          statusArgs = ReflectionBridge.args((byte) s1, K0);
        }

        // Two steps: the location yields an intermediate object, and that object's method yields
        // the String.
        final Object text = dispatch(status, statusArgs, ReflectionBridge.method(2502586601306954750L, id));
        msg = (String) dispatch(text, ReflectionBridge.args((byte) s2, K2), ReflectionBridge.method(2503379041265985090L, id));
      }

      try {
        // A non-null loadTypes result returns msg even when it is null, so the client fallback is
        // skipped.
        if (breakpointTypes != null) {
          return msg;
        }

        if (msg != null) {
          return msg;
        }
      }
      catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // Reached only when loadTypes returned null and no text was produced. It asks the client
      // directly with k3.
      return (String) dispatch(client, ReflectionBridge.args(k3), ReflectionBridge.method(2489873056445747085L, id));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Registers payload for the client through a registrar field, then returns a snapshot from a
   * method on this store. When the registration is accepted, it also updates the location and
   * makes two follow-up calls on the registrar.
   */
  @Override
  public BreakpointSnapshot registerEntry(final ActionContext client, long id, BreakpointEntry payload) {
    try {
      final long K = id ^ 0x4591c5360dfdL;
      // Splits K into the byte and the 56-bit value passed to the registrar together with the
      // location and payload.
      final int s1 = (int) (K >>> 56);
      final long K0 = K << 8 >>> 8;
      final long K1 = id ^ 0x53e14b8d07c5L;
      final long K2 = id ^ 0x6729eb8b1ac3L;
      final long K3 = id ^ 0x6b17a7363fcbL;
      final long K4 = id ^ 0x5a87abebde8cL;
      final long K5 = id ^ 0x50f040db9459L;
      // Splits K5 into the byte and low bits used, with client, as the final call's arguments when
      // id is not negative.
      final int s5 = (int) (K5 >>> 56);
      final long K6 = K5 << 8 >>> 8;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      final Object source = ReflectionBridge.field(354584700301107163L, id).get(this);
      final BreakpointLocation locator = (BreakpointLocation) dispatch(source, ReflectionBridge.args(client),
                                                                       ReflectionBridge.method(302884642709857140L, id));
      Object[] callArgs;
      try {
        // A negative id with a location skips registration and passes the loadTypes array as the
        // final call's arguments.
        if (locator != null && id < 0L) {
          callArgs = breakpointTypes;
        }
        else {
          // Registration runs only when there is a location and loadTypes returned null. With no
          // location, it goes straight to the final call with (client, s5, K6).
          if (locator != null && breakpointTypes == null) {
            final Object registrar = ReflectionBridge.field(354631550902271489L, id).get(this);
            // The registrar receives the location, the byte s1, the payload, K0 and a null last
            // argument. Its result is then asked whether it accepted.
            final RegistrationResult registration = (RegistrationResult) dispatch(
              registrar, ReflectionBridge.args(locator, (byte) s1, payload, K0, null),
              ReflectionBridge.method(321658174843081573L, id));
            final boolean accepted = (Boolean) dispatch(registration, ReflectionBridge.args(K1),
                                                        ReflectionBridge.method(321478707020538606L, id));

            if (accepted) {
              // On acceptance, the payload is handed to the location with a true flag. The
              // registrar field is then read again for each follow-up call, so whatever is stored
              // there at that moment is used.
              dispatch(locator, ReflectionBridge.args(K2, payload, true), ReflectionBridge.method(321127351141935722L, id));
              dispatch(ReflectionBridge.field(354631550902271489L, id).get(this), ReflectionBridge.args(true, null, K3),
                       ReflectionBridge.method(314761075626099286L, id));
              dispatch(ReflectionBridge.field(354631550902271489L, id).get(this), ReflectionBridge.args(K4),
                       ReflectionBridge.method(321898146828633554L, id));
            }
          }

          callArgs = ReflectionBridge.args(client, (byte) s5, K6);
        }
      }
      catch (IllegalStateException e) {
        throw wrapError(e);
      }

      // Every path that reaches here produces the snapshot from a method on this store, selected
      // by id. Its arguments depend on the branch above.
      return (BreakpointSnapshot) dispatch(this, callArgs, ReflectionBridge.method(352628067710641487L, id));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Notifies each of the owner's entries, then walks them again and hands the first entry whose
   * holder rejects the check to a method on this store. A closing call on a store field runs after
   * the walk and also before any exception is rethrown.
   */
  @Override
  public void removeEntries(byte flags, ActionContext owner, long id) {
    try {
      // flags goes in the top byte and id's low 56 bits in the rest. flags is also tested on its
      // own later: a negative value changes the start of the second pass.
      long K = id << 8 >>> 8 | (long) flags << 56;
      final long K0 = K ^ 0x3815a5b26440L;
      final long K1 = K ^ 0x6ad18a9c3ab0L;
      final long K2 = K ^ 0xfbe95ee9f86L;
      final int s2 = (int) (K2 >>> 56);
      final long K3 = K2 << 8 >>> 8;
      final long K4 = K ^ 0x7e5b9271f59dL;
      final int s4 = (int) (K4 >>> 56);
      final long K5 = K4 << 8 >>> 8;
      final long K6 = K ^ 0x79f4a3c1202dL;
      final long k7 = K ^ 0x2373082afea1L;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      // The owner's entries are collected by a method on this store called with K0 and owner. Both
      // passes iterate that same collection.
      final Collection all = (Collection) dispatch(this, ReflectionBridge.args(K0, owner),
                                                   ReflectionBridge.method(2650766474673335065L, K));

      try {
        Object iterator = dispatch(all, ReflectionBridge.noArgs(), ReflectionBridge.method(2625924588677106872L, K));
        // first pass: every entry is notified, failures are ignored
        nextEntry:
        while (true) {
          final boolean hasNext = (Boolean) dispatch(iterator, ReflectionBridge.noArgs(),
                                                     ReflectionBridge.method(2625072342219763014L, K));
          // current holds the entry in the first pass. When the first pass ends, it holds the
          // fresh iterator for the second pass.
          Object current = null;
          boolean secondPass;
          if (hasNext) {
            current = dispatch(iterator, ReflectionBridge.noArgs(), ReflectionBridge.method(2625253249317698627L, K));
            secondPass = false;
          }
          else {
            secondPass = true;
          }

          while (true) {
            Object pending = null;
            boolean pendingReady;
            prepare:
            {
              if (!secondPass) {
                final BreakpointEntry entry = (BreakpointEntry) current;
                notified:
                {
                  try {
                    // A Throwable from one entry's notification is swallowed and the walk moves on
                    // to the next entry.
                    dispatch(entry, ReflectionBridge.args(K1), ReflectionBridge.method(2648839246930724839L, K));
                  }
                  catch (Throwable ignored) {
                    break notified;
                  }

                  // After a successful notification, the loadTypes result and the sign of id
                  // decide whether to jump into the second-pass loop early. The jump is immediate
                  // with a negative id, and waits for a hasNext call when the result is non-null.
                  pending = breakpointTypes;
                  if (id < 0L) {
                    pendingReady = true;
                    break prepare;
                  }

                  if (pending != null) {
                    pendingReady = false;
                    break prepare;
                  }
                }

                // With no early jump, a non-null loadTypes result starts the second pass.
                // Otherwise the walk continues with the next entry of the first iterator.
                if (breakpointTypes != null) {
                  secondPass = true;
                  continue;
                }

                continue nextEntry;
              }

              // A new iterator is taken from the same collection, so the second pass starts again
              // from its first entry.
              current = dispatch(all, ReflectionBridge.noArgs(), ReflectionBridge.method(2625924588677106872L, K));
              // A negative flags byte makes the fresh iterator object take the first-pass entry
              // path.
              if (flags < 0) {
                secondPass = false;
                continue;
              }

              iterator = current;
              pendingReady = false;
            }

            // second pass: the first entry whose holder declines the check is handed back to this store
            while (true) {
              // pendingReady false means hasNext has not been asked yet for the current position.
              // Clearing it after each entry moves the walk forward.
              if (!pendingReady) {
                pending = dispatch(iterator, ReflectionBridge.noArgs(), ReflectionBridge.method(2625072342219763014L, K));
                pendingReady = true;
                continue;
              }

              final boolean more = (Boolean) pending;
              if (!more) {
                break;
              }

              final BreakpointEntry entry = (BreakpointEntry) dispatch(iterator, ReflectionBridge.noArgs(),
                                                                       ReflectionBridge.method(2625253249317698627L, K));
              // Each entry gets a call with (s2, K3) before its holder is read.
              dispatch(entry, ReflectionBridge.args((byte) s2, K3), ReflectionBridge.method(2618433733001917465L, K));
              final BreakpointHolder holder = (BreakpointHolder) dispatch(entry, ReflectionBridge.noArgs(),
                                                                          ReflectionBridge.method(2618771397406577536L, K));
              // A non-null loadTypes result returns after the first entry's holder is read. A
              // return from inside this block skips the closing call after the try.
              if (breakpointTypes != null) {
                return;
              }

              final Object[] checkArgs;
              if (id >= 0L) {
                // With a non-negative id, an entry with no holder is skipped without being
                // checked.
                if (holder == null) {
                  pendingReady = false;
                  continue;
                }

                checkArgs = ReflectionBridge.args((byte) s4, K5);
              }
              else {
                checkArgs = null;
              }

              // A null argument array is passed for a negative id, which Method.invoke accepts as
              // no arguments.
              final boolean accepted = (Boolean) dispatch(holder, checkArgs, ReflectionBridge.method(2629199186488108526L, K));
              if (!accepted) {
                // The rejected entry is handed to this store together with owner and K6. A
                // positive id then leaves by break, so the closing call runs; zero or a negative
                // id returns and skips it.
                dispatch(this, ReflectionBridge.args(owner, K6, entry), ReflectionBridge.method(2650700347940871717L, K));
                if (id > 0L) {
                  break;
                }

                return;
              }

              pendingReady = false;
            }

            break nextEntry;
          }
        }
      }
      catch (Throwable e) {
        // The closing call runs before the exception is rethrown, like a finally block for the
        // throwing paths.
        dispatch(ReflectionBridge.field(2649979638426492460L, K).get(this), ReflectionBridge.args(k7),
                 ReflectionBridge.method(2619658316910093823L, K));
        throw e;
      }

      // The same closing call on the normal path after both passes.
      dispatch(ReflectionBridge.field(2649979638426492460L, K).get(this), ReflectionBridge.args(k7),
               ReflectionBridge.method(2619658316910093823L, K));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs flush(force) on the shared application executor through a reflective executor method
   * selected by id. The caller does not wait for the flush; an exception thrown inside the task
   * stays with the executor.
   */
  @Override
  public void scheduleFlush(long id, final boolean force) {
    try {
      final ExecutorService executor = AppExecutorUtil.getAppExecutorService();
      dispatch(executor, ReflectionBridge.args((Runnable) () -> flush(force)),
               ReflectionBridge.method(-148285163117544074L, id));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Refreshes a tracker from the resolver-typed field. It then either registers at once
   * (forceRegister with a null loadTypes result) or filters holders with isSupported and makes a
   * further call when the filter's result is false. A closing call on the resolver runs after the
   * filtering path and before any rethrow.
   */
  private void flush(boolean forceRegister) {
    try {
      // A fixed base key; each handle key and argument below is derived from it by xor, so the
      // same handles are used on every call.
      final long K = 33953664935820L;
      final long K0 = K ^ 0x3c5f4612e46cL;
      // Splits K0 into the byte and the 56-bit value passed to the tracker lookup.
      final int s1 = (int) (K0 >>> 56);
      final long K1 = K0 << 8 >>> 8;
      final long K2 = K ^ 0x38583e224116L;
      final long K3 = K ^ 0x35841174c14bL;
      final long K4 = K ^ 0x7acd0bfd1d0bL;
      final long K5 = K ^ 0xbe06dc6afafL;
      final long K6 = K ^ 0x9536285ebc0L;
      final int s6 = (int) (K6 >>> 56);
      final long K7 = K6 << 8 >>> 8;
      final long k8 = K ^ 0x7bd7fb85918eL;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();
      final Object outer = ReflectionBridge.field(2750562885010185409L, K).get(this);
      final Object tracker = dispatch(outer, ReflectionBridge.args((byte) s1, K1),
                                      ReflectionBridge.method(2795007017144628988L, K));
      // The tracker is asked to act with K2 before any branching.
      dispatch(tracker, ReflectionBridge.args(K2), ReflectionBridge.method(2795074757311968607L, K));
      // pending starts as the caller's flag. It is replaced only when loadTypes returned null.
      boolean pending = forceRegister;

      // A forced flush with a null loadTypes result calls one resolver method with K3 and returns.
      // This return comes before the try, so the closing call at the end does not run on this
      // path.
      if (breakpointTypes == null && forceRegister) {
        try {
          dispatch(ReflectionBridge.field(2750562885010185409L, K).get(this), ReflectionBridge.args(K3),
                   ReflectionBridge.method(2794609570238253259L, K));
        }
        catch (IllegalStateException e) {
          throw wrapError(e);
        }

        return;
      }

      try {
        if (breakpointTypes == null) {
          final AbstractBreakpointResolver owner =
            (AbstractBreakpointResolver) ReflectionBridge.field(2750562885010185409L, K).get(this);
          // The resolver is asked for matches using false, the isSupported predicate and K4. A
          // static method then reduces the matches to the Boolean stored in pending.
          final Object matches = dispatch(
            owner, ReflectionBridge.args(false, (Predicate<BreakpointHolder>) RemoteBreakpointStore::isSupported, K4),
            ReflectionBridge.method(2782749982155563158L, K));
          pending = (Boolean) dispatch(null, ReflectionBridge.args(matches, K5),
                                       ReflectionBridge.method(2796418246407166844L, K));
        }

        // When pending is false, the resolver gets one more call with the split key (s6, K7).
        if (!pending) {
          dispatch(ReflectionBridge.field(2750562885010185409L, K).get(this), ReflectionBridge.args((byte) s6, K7),
                   ReflectionBridge.method(2747125286530846575L, K));
        }
      }
      catch (Throwable e) {
        // The closing call receives the current value of another store field together with k8. It
        // runs here before the rethrow and again below on success.
        final Object target = ReflectionBridge.field(2750562885010185409L, K).get(this);
        dispatch(target, ReflectionBridge.args(ReflectionBridge.field(2748649523655418341L, K).get(this), k8),
                 ReflectionBridge.method(2783000683982392007L, K));
        throw e;
      }

      final AbstractBreakpointResolver owner =
        (AbstractBreakpointResolver) ReflectionBridge.field(2750562885010185409L, K).get(this);
      dispatch(owner, ReflectionBridge.args(ReflectionBridge.field(2748649523655418341L, K).get(this), k8),
               ReflectionBridge.method(2783000683982392007L, K));
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Predicate used by flush. A non-BuildDescriptor holder passes, and a BuildDescriptor passes
   * only if its reflective check returns true. With a non-null loadTypes result it returns only
   * the instanceof test.
   */
  private static boolean isSupported(BreakpointHolder handle) {
    try {
      final long K = 94669449547959L;
      final long K0 = K ^ 0x74c328c61be5L;
      final int s1 = (int) (K0 >>> 56);
      final long K1 = K0 << 8 >>> 8;
      final ThinClientLineBreakpointType[] breakpointTypes = BreakpointTypeError.loadTypes();

      try {
        // A null handle is not an instance, so it goes down the same path as any
        // non-BuildDescriptor.
        boolean result = handle instanceof BuildDescriptor;

        if (breakpointTypes != null) {
          return result;
        }

        if (!result) {
          return true;
        }

        BuildDescriptor descriptor = (BuildDescriptor) handle;
        // The descriptor check takes the byte and low 56 bits split from K0.
        result = (Boolean) dispatch(descriptor, ReflectionBridge.args((byte) s1, K1),
                                    ReflectionBridge.method(5906948853185496219L, K));
        return result;
      }
      catch (IllegalStateException e) {
        throw wrapError(e);
      }
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Throws an IllegalStateException whose message is built with String.format. The first decoded
   * string is the format and the other two are its arguments. The three decode calls differ only
   * in their first argument, so each reads a different table slot.
   */
  private static void fail(int code) {
    final long K = 17292537588720L;
    throw new IllegalStateException(String.format(decode(999277680 - (char) -28219, -999277680 - -(char) -24089, (int) K), decode(999277680 - (char) -28218, 999277680 - (char) -21562, (int) K), decode(999277680 - (char) -28217, -999277680 - -(char) -27703, (int) K)));
  }

  /**
   * Returns its argument unchanged. Callers write throw wrapError(e), so the same exception
   * instance is rethrown.
   */
  private static Throwable wrapError(Throwable t) {
    return t;
  }

  /**
   * Decodes one table entry on first use and caches it. The slot index comes from index, keyB and
   * a constant, and two rolling one-byte keys come from keyA xor keyB adjusted by a table value.
   * The computed index must fall in 0 to 2, the table size, or the array access throws.
   */
  private static String decode(int index, int keyA, int keyB) {
    // Only the low 16 bits of the xor are kept, so the index is never negative before the bounds
    // check.
    int idx = (index ^ keyB ^ 0x595b) & 0xffff;

    if (decodedCache[idx] == null) {
      char[] chars = decodedStrings[idx].toCharArray();
      // The low byte of the first encoded char selects b from the table below. Every value from 0
      // to 254 has its own case, and 255 takes the default.
      int first = chars[0] & 0xff;
      int b = 0;

      switch (first) {
        case 0:
          b = 165;
          break;
        case 1:
          b = 56;
          break;
        case 2:
          b = 203;
          break;
        case 3:
          b = 217;
          break;
        case 4:
          b = 181;
          break;
        case 5:
          b = 148;
          break;
        case 6:
          b = 248;
          break;
        case 7:
          b = 16;
          break;
        case 8:
          b = 122;
          break;
        case 9:
          b = 11;
          break;
        case 10:
          b = 76;
          break;
        case 11:
          b = 140;
          break;
        case 12:
          b = 244;
          break;
        case 13:
          b = 110;
          break;
        case 14:
          b = 57;
          break;
        case 15:
          b = 21;
          break;
        case 16:
          b = 42;
          break;
        case 17:
          b = 196;
          break;
        case 18:
          b = 111;
          break;
        case 19:
          b = 237;
          break;
        case 20:
          b = 81;
          break;
        case 21:
          b = 160;
          break;
        case 22:
          b = 185;
          break;
        case 23:
          b = 103;
          break;
        case 24:
          b = 215;
          break;
        case 25:
          b = 70;
          break;
        case 26:
          b = 66;
          break;
        case 27:
          b = 135;
          break;
        case 28:
          b = 125;
          break;
        case 29:
          b = 187;
          break;
        case 30:
          b = 101;
          break;
        case 31:
          b = 143;
          break;
        case 32:
          b = 227;
          break;
        case 33:
          b = 176;
          break;
        case 34:
          b = 204;
          break;
        case 35:
          b = 71;
          break;
        case 36:
          b = 28;
          break;
        case 37:
          b = 102;
          break;
        case 38:
          b = 154;
          break;
        case 39:
          b = 189;
          break;
        case 40:
          b = 87;
          break;
        case 41:
          b = 86;
          break;
        case 42:
          b = 245;
          break;
        case 43:
          b = 216;
          break;
        case 44:
          b = 29;
          break;
        case 45:
          b = 126;
          break;
        case 46:
          b = 159;
          break;
        case 47:
          b = 213;
          break;
        case 48:
          b = 115;
          break;
        case 49:
          b = 212;
          break;
        case 50:
          b = 51;
          break;
        case 51:
          b = 30;
          break;
        case 52:
          b = 138;
          break;
        case 53:
          b = 59;
          break;
        case 54:
          b = 100;
          break;
        case 55:
          b = 207;
          break;
        case 56:
          b = 98;
          break;
        case 57:
          b = 172;
          break;
        case 58:
          b = 163;
          break;
        case 59:
          b = 198;
          break;
        case 60:
          b = 153;
          break;
        case 61:
          b = 202;
          break;
        case 62:
          b = 131;
          break;
        case 63:
          b = 79;
          break;
        case 64:
          b = 233;
          break;
        case 65:
          b = 229;
          break;
        case 66:
          b = 108;
          break;
        case 67:
          b = 222;
          break;
        case 68:
          b = 186;
          break;
        case 69:
          b = 91;
          break;
        case 70:
          b = 44;
          break;
        case 71:
          b = 58;
          break;
        case 72:
          b = 201;
          break;
        case 73:
          b = 127;
          break;
        case 74:
          b = 236;
          break;
        case 75:
          b = 114;
          break;
        case 76:
          b = 32;
          break;
        case 77:
          b = 88;
          break;
        case 78:
          b = 41;
          break;
        case 79:
          b = 77;
          break;
        case 80:
          b = 73;
          break;
        case 81:
          b = 179;
          break;
        case 82:
          b = 173;
          break;
        case 83:
          b = 7;
          break;
        case 84:
          b = 255;
          break;
        case 85:
          b = 36;
          break;
        case 86:
          b = 253;
          break;
        case 87:
          b = 121;
          break;
        case 88:
          b = 5;
          break;
        case 89:
          b = 205;
          break;
        case 90:
          b = 33;
          break;
        case 91:
          b = 72;
          break;
        case 92:
          b = 250;
          break;
        case 93:
          b = 3;
          break;
        case 94:
          b = 0;
          break;
        case 95:
          b = 128;
          break;
        case 96:
          b = 192;
          break;
        case 97:
          b = 129;
          break;
        case 98:
          b = 94;
          break;
        case 99:
          b = 69;
          break;
        case 100:
          b = 142;
          break;
        case 101:
          b = 31;
          break;
        case 102:
          b = 106;
          break;
        case 103:
          b = 197;
          break;
        case 104:
          b = 208;
          break;
        case 105:
          b = 37;
          break;
        case 106:
          b = 200;
          break;
        case 107:
          b = 78;
          break;
        case 108:
          b = 161;
          break;
        case 109:
          b = 218;
          break;
        case 110:
          b = 150;
          break;
        case 111:
          b = 141;
          break;
        case 112:
          b = 239;
          break;
        case 113:
          b = 199;
          break;
        case 114:
          b = 13;
          break;
        case 115:
          b = 84;
          break;
        case 116:
          b = 238;
          break;
        case 117:
          b = 120;
          break;
        case 118:
          b = 130;
          break;
        case 119:
          b = 9;
          break;
        case 120:
          b = 6;
          break;
        case 121:
          b = 241;
          break;
        case 122:
          b = 123;
          break;
        case 123:
          b = 38;
          break;
        case 124:
          b = 34;
          break;
        case 125:
          b = 1;
          break;
        case 126:
          b = 167;
          break;
        case 127:
          b = 107;
          break;
        case 128:
          b = 152;
          break;
        case 129:
          b = 194;
          break;
        case 130:
          b = 49;
          break;
        case 131:
          b = 35;
          break;
        case 132:
          b = 182;
          break;
        case 133:
          b = 206;
          break;
        case 134:
          b = 230;
          break;
        case 135:
          b = 17;
          break;
        case 136:
          b = 60;
          break;
        case 137:
          b = 97;
          break;
        case 138:
          b = 85;
          break;
        case 139:
          b = 116;
          break;
        case 140:
          b = 209;
          break;
        case 141:
          b = 254;
          break;
        case 142:
          b = 169;
          break;
        case 143:
          b = 175;
          break;
        case 144:
          b = 74;
          break;
        case 145:
          b = 231;
          break;
        case 146:
          b = 75;
          break;
        case 147:
          b = 15;
          break;
        case 148:
          b = 145;
          break;
        case 149:
          b = 89;
          break;
        case 150:
          b = 61;
          break;
        case 151:
          b = 180;
          break;
        case 152:
          b = 52;
          break;
        case 153:
          b = 80;
          break;
        case 154:
          b = 225;
          break;
        case 155:
          b = 164;
          break;
        case 156:
          b = 242;
          break;
        case 157:
          b = 47;
          break;
        case 158:
          b = 171;
          break;
        case 159:
          b = 147;
          break;
        case 160:
          b = 119;
          break;
        case 161:
          b = 174;
          break;
        case 162:
          b = 65;
          break;
        case 163:
          b = 232;
          break;
        case 164:
          b = 18;
          break;
        case 165:
          b = 158;
          break;
        case 166:
          b = 151;
          break;
        case 167:
          b = 68;
          break;
        case 168:
          b = 12;
          break;
        case 169:
          b = 251;
          break;
        case 170:
          b = 24;
          break;
        case 171:
          b = 183;
          break;
        case 172:
          b = 22;
          break;
        case 173:
          b = 249;
          break;
        case 174:
          b = 246;
          break;
        case 175:
          b = 168;
          break;
        case 176:
          b = 39;
          break;
        case 177:
          b = 92;
          break;
        case 178:
          b = 221;
          break;
        case 179:
          b = 170;
          break;
        case 180:
          b = 43;
          break;
        case 181:
          b = 149;
          break;
        case 182:
          b = 27;
          break;
        case 183:
          b = 26;
          break;
        case 184:
          b = 25;
          break;
        case 185:
          b = 118;
          break;
        case 186:
          b = 104;
          break;
        case 187:
          b = 124;
          break;
        case 188:
          b = 90;
          break;
        case 189:
          b = 14;
          break;
        case 190:
          b = 162;
          break;
        case 191:
          b = 48;
          break;
        case 192:
          b = 10;
          break;
        case 193:
          b = 109;
          break;
        case 194:
          b = 191;
          break;
        case 195:
          b = 55;
          break;
        case 196:
          b = 234;
          break;
        case 197:
          b = 228;
          break;
        case 198:
          b = 226;
          break;
        case 199:
          b = 146;
          break;
        case 200:
          b = 23;
          break;
        case 201:
          b = 2;
          break;
        case 202:
          b = 156;
          break;
        case 203:
          b = 67;
          break;
        case 204:
          b = 240;
          break;
        case 205:
          b = 219;
          break;
        case 206:
          b = 252;
          break;
        case 207:
          b = 177;
          break;
        case 208:
          b = 190;
          break;
        case 209:
          b = 220;
          break;
        case 210:
          b = 99;
          break;
        case 211:
          b = 155;
          break;
        case 212:
          b = 8;
          break;
        case 213:
          b = 211;
          break;
        case 214:
          b = 117;
          break;
        case 215:
          b = 113;
          break;
        case 216:
          b = 132;
          break;
        case 217:
          b = 82;
          break;
        case 218:
          b = 157;
          break;
        case 219:
          b = 112;
          break;
        case 220:
          b = 53;
          break;
        case 221:
          b = 139;
          break;
        case 222:
          b = 63;
          break;
        case 223:
          b = 144;
          break;
        case 224:
          b = 54;
          break;
        case 225:
          b = 45;
          break;
        case 226:
          b = 137;
          break;
        case 227:
          b = 224;
          break;
        case 228:
          b = 4;
          break;
        case 229:
          b = 166;
          break;
        case 230:
          b = 40;
          break;
        case 231:
          b = 134;
          break;
        case 232:
          b = 210;
          break;
        case 233:
          b = 62;
          break;
        case 234:
          b = 195;
          break;
        case 235:
          b = 188;
          break;
        case 236:
          b = 184;
          break;
        case 237:
          b = 46;
          break;
        case 238:
          b = 20;
          break;
        case 239:
          b = 19;
          break;
        case 240:
          b = 243;
          break;
        case 241:
          b = 133;
          break;
        case 242:
          b = 247;
          break;
        case 243:
          b = 235;
          break;
        case 244:
          b = 223;
          break;
        case 245:
          b = 96;
          break;
        case 246:
          b = 64;
          break;
        case 247:
          b = 93;
          break;
        case 248:
          b = 105;
          break;
        case 249:
          b = 178;
          break;
        case 250:
          b = 136;
          break;
        case 251:
          b = 214;
          break;
        case 252:
          b = 193;
          break;
        case 253:
          b = 83;
          break;
        case 254:
          b = 50;
          break;
        default:
          b = 95;
      }

      int mixed = keyA ^ keyB;
      // The even-position key is the low byte of mixed minus b, wrapped into 0 to 255. For
      // example, a low byte of 16 with b 20 gives -4, which becomes 252.
      int evenKey = ((mixed & 0xff) - b);
      evenKey = evenKey < 0 ? evenKey + 256 : evenKey;
      // The odd-position key uses bits 8 to 15 of mixed, with the same subtraction and wrap.
      int oddKey = (((mixed & 0xffff) >>> 8) - b);
      oddKey = oddKey < 0 ? oddKey + 256 : oddKey;
      int pos = 0;

      while (pos < chars.length) {
        char c0;

        // Even and odd positions each use their own key, and each key changes after every char it
        // decodes.
        if (pos % 2 == 0) {
          c0 = (char) (chars[pos] ^ evenKey);
          chars[pos] = c0;
          // Rotates the 8-bit key right by three, then xors in the char just decoded. For example,
          // key 1 becomes 0x20 before the xor. Each later key therefore depends on every earlier
          // char at positions of the same parity.
          evenKey = (((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff);
        }
        else {
          c0 = (char) (chars[pos] ^ oddKey);
          chars[pos] = c0;
          oddKey = (((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff);
        }

        pos++;
      }

      // The cache slot is written only once decoding is complete. Later calls with the same slot
      // return the cached string without decoding again.
      decodedCache[idx] = new String(chars).intern();
    }

    return decodedCache[idx];
  }

  // Invokes a reflectively resolved method and rethrows whatever the invoked method threw.
  private static Object dispatch(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Only InvocationTargetException is unwrapped. IllegalAccessException and
      // IllegalArgumentException from invoke reach the caller as they are, and a null target is
      // valid only for static methods.
      throw e.getTargetException();
    }
  }

  /**
   * T is erased, so the cast does nothing at run time and any Throwable, checked or not, is thrown
   * as it is. The RuntimeException return type lets callers write throw sneakyThrow(t); the method
   * itself never returns.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
