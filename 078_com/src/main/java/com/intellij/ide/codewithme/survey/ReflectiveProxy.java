/*
 * Builds a model over a list of dialog sources: it validates the list, groups the sources into a
 * map keyed by Key2, locates a Registry2 among them, and wires listeners that pass events, session
 * changes and signals between the model and each source. Almost every call goes through
 * ReflectionHelper, which resolves a Method or Field from a long id plus a per-call key. The
 * private invoke helper unwraps InvocationTargetException so the target's own exception surfaces,
 * and sneakyThrow rethrows any throwable unchecked. Error messages come from a static string table
 * that decrypt decodes lazily and caches per slot. The constructor runs its steps in a fixed
 * order, and the handlers and registry fields it assigns are final, so they are set exactly once.
 */
package com.intellij.ide.codewithme.survey;

import com.intellij.ide.codewithme.AssetStorage;
import com.intellij.ide.codewithme.SessionState;
import com.intellij.ide.codewithme.consent.ConsentState;
import com.intellij.ide.dialogs.ClientSessionHost;
import com.intellij.ide.codewithme.dialogs.DialogEvent;
import com.intellij.ide.dialogs.DialogOptions;
import com.intellij.ide.dialogs.Key2;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public class ReflectiveProxy extends BaseModel implements Model {
  /**
   * Assigned once in the constructor from the Map returned by the reflective grouping call; it is
   * not reassigned afterwards.
   */
  private final Map<Key2, DialogSource> handlers;
  /**
   * Assigned once in the constructor from the value the lookup result yields, given a supplier of
   * IllegalStateException whose message embeds the storage's string form.
   */
  private final Registry2 registry;
  private boolean initialized;
  /**
   * Filled by the static initializer with up to 21 masked strings; decrypt reads one slot per
   * message fragment.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to the masked table: a slot stays null until decrypt first decodes it, and is
   * reused after that.
   */
  private static final String[] decryptedStrings;

  // Unmasks the encoded string table: two runs of length-prefixed pieces, each xored with its own key.
  static {
    // The table size caps the number of pieces both runs together may produce; a 22nd piece would
    // throw ArrayIndexOutOfBoundsException at the count++ store.
    String[] strings = new String[21];
    int count = 0;
    String data = "";
    int length = data.length();
    // Length of the first piece only; every later piece's length is the char that immediately
    // precedes it in the data.
    char chunk = '\u0012';
    // Starts at -1 because the loop increments before slicing, so the first piece begins at offset
    // 0 and each later one begins just past its length char.
    int position = -1;
    int xorKey = 111;
    boolean firstPart = true;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunk).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int mask;
        // The mask cycles with period 7 over character positions and is combined with the run key,
        // so in the first run position 0 is XORed with 111 ^ 44 = 67, while in the second run it
        // is XORed with 13 ^ 44 = 33.
        switch (i % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 40;
            break;
          case 2:
            mask = 121;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 108;
            break;
          default:
            mask = 31;
            break;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
      }
      strings[count++] = new String(chars).intern();
      // Skips past the piece just read; if data remains, the char found there is the next piece's
      // length and the loop steps over it on the next pass.
      position += chunk;
      if (position < length) {
        chunk = data.charAt(position);
        continue;
      }
      // The loop switches runs exactly once: after the first run it reloads data, length,
      // first-piece length and key, and after the second run it stops.
      if (!firstPart) {
        break;
      }
      firstPart = false;
      data = "";
      length = data.length();
      chunk = '\n';
      position = -1;
      xorKey = 13;
    }
    encryptedStrings = strings;
    decryptedStrings = new String[21];
  }

  public ReflectiveProxy(@NotNull AssetStorage storage, @NotNull long key, @NotNull ClientSessionHost host, @NotNull List items)
      throws IllegalAccessException {
    // The superclass receives a key derived by XOR and a DialogOptions value read from a static
    // field, since get(null) reads a static member.
    super(key ^ 0xca534a039adL, storage, host,
        (DialogOptions) ReflectionHelper.field(-8598944881554321642L, key).get(null));
    // Every reflective failure in the construction steps is rethrown unchanged through
    // sneakyThrow, so callers see the callee's real exception rather than a reflection wrapper.
    try {
      // Each step gets its own key, the constructor key XORed with a fixed constant; subscribeKey
      // and listenKey use the same constant and so are always equal.
      long checkKey = key ^ 0x2eaacf48503L;
      long groupKey = key ^ 0x473a107206caL;
      long findKey = key ^ 0x2ebcd9491b1eL;
      long wireKey = key ^ 0x3f4ec0e98afcL;
      long subscribeKey = key ^ 0x23de8ba27c4cL;
      long listenKey = key ^ 0x23de8ba27c4cL;
      // Clears a boolean instance field before any listener is registered, so no callback can
      // observe a stale value from an earlier state.
      ReflectionHelper.field(-8596061321808775399L, key).setBoolean(this, false);
      // Runs the validating call on the raw items before any state is built; if it throws, the
      // constructor fails and no instance is returned.
      invoke(this, ReflectionHelper.args(checkKey, items), ReflectionHelper.method(-8595981943896404417L, key));
      // The long key travels as two parts: groupKey >>> 16 holds the high bits and the char holds
      // the low 16 bits, which the callee rejoins as high << 16 | low. For example 0x123456789ABC
      // becomes 0x12345678 and 0x9ABC, and rejoining restores it whenever the top 16 bits are
      // zero.
      handlers = (Map) invoke(this, ReflectionHelper.args(items, groupKey >>> 16, (char) (groupKey << 48 >>> 48)),
          ReflectionHelper.method(-8595899452874230575L, key));
      // Looks up the first item whose class is Registry2 or a subclass; the result is unwrapped on
      // the next statement.
      Object found = invoke(this, ReflectionHelper.args(findKey, items, Registry2.class),
          ReflectionHelper.method(-8595890666970855720L, key));
      // The supplier runs only if the lookup result calls it, so the message strings are decoded
      // lazily, only on that failure path.
      registry = (Registry2) invoke(found, ReflectionHelper.args((Supplier<IllegalStateException>) () -> {
        long messageKey = 14799190230519L;
        String text = String.valueOf(storage);
        // The message is two decoded table fragments with the storage's string form between them;
        // String.valueOf also copes with a null storage.
        return new IllegalStateException(decrypt(-1267053690 - 9888, -1267053690 - 10778, (int) messageKey) + text
            + decrypt(-1267053690 - 9890, 1267053690 + 15752, (int) messageKey));
      }), ReflectionHelper.method(-8595823487445965245L, key));
      // Passes the storage and host along with the split wiring key; this must follow the handlers
      // and registry assignments because the wiring reads instance fields.
      invoke(this, ReflectionHelper.args(storage, wireKey >>> 16, (char) (wireKey << 48 >>> 48), host),
          ReflectionHelper.method(-8595687449111919923L, key));
      // Registers a per-source consumer on the model under a static channel value; each delivered
      // source is handed to an instance method with a key derived inside the lambda.
      invoke(this, ReflectionHelper.args(subscribeKey,
          ReflectionHelper.field(-8595635737778477160L, key).get(null), (Consumer<DialogSource>) source -> {
        try {
          long lambdaKey = 115499481275254L;
          invoke(this, ReflectionHelper.args(lambdaKey ^ 0x602bb16606caL, source),
              ReflectionHelper.method(-7417799063749042283L, lambdaKey));
        } catch (Throwable thrown) {
          // Lambdas implementing Consumer cannot throw checked exceptions, so sneakyThrow lets the
          // reflective failure escape unwrapped.
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.method(-8378519698148116303L, key));
      // Iterates the items through reflectively resolved iterator calls: the boolean result ends
      // the loop, and each element is cast to DialogSource, so a non-DialogSource item throws
      // ClassCastException.
      Iterator iterator = (Iterator) invoke(items, ReflectionHelper.noArgs(),
          ReflectionHelper.method(-8388035801074586511L, key));
      while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(-8389579554436806207L, key))) {
        DialogSource source = (DialogSource) invoke(iterator, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-8389514593635662632L, key));
        // Each source gets its own listener for SessionState.Change values, which calls back into
        // this model with a static value, a derived key and the change.
        invoke(source, ReflectionHelper.args(listenKey,
            ReflectionHelper.field(-8606289936332785138L, key).get(null), (Consumer<SessionState.Change>) change -> {
          try {
            long lambdaKey = 59814691314119L;
            invoke(this, ReflectionHelper.args(ReflectionHelper.field(-7235175656177440503L, lambdaKey).get(null),
                lambdaKey ^ 0x6ea7884ed8d6L, change), ReflectionHelper.method(-7450659428808248244L, lambdaKey));
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }), ReflectionHelper.method(-8605811647549204548L, key));
      }
      // Forwards every event to all items.
      invoke(this, ReflectionHelper.args(subscribeKey,
          ReflectionHelper.field(-8606145374702157359L, key).get(null),
          (Consumer<DialogEvent>) event -> items.forEach((Consumer<DialogSource>) source -> {
        // The captured items list is walked when each event arrives, and an exception from one
        // source stops delivery to the sources after it.
        try {
          long lambdaKey = 11697298204796L;
          invoke(source, ReflectionHelper.args(ReflectionHelper.field(-1572664116911168659L, lambdaKey).get(null),
              lambdaKey ^ 0x5262446ea96dL, event), ReflectionHelper.method(-1571870094917705574L, lambdaKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      })), ReflectionHelper.method(-8378519698148116303L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rejects item lists that fail any of three checks, in order: the boolean query on the list
   * itself, the presence of a Registry2, and the presence of a ClientSide. Each failure throws
   * IllegalStateException whose message embeds the storage's string form.
   */
  private void checkMembership(@NotNull long key, @NotNull List items) {
    try {
      long storageKey = key ^ 0x2c082476820fL;
      // The storage is fetched first only so that every failure message can name it.
      AssetStorage storage = (AssetStorage) invoke(this,
          ReflectionHelper.args(storageKey, ReflectionHelper.field(982053533549181999L, key).get(null)),
          ReflectionHelper.method(1027338454697283537L, key));
      boolean flag = (Boolean) invoke(items, ReflectionHelper.noArgs(), ReflectionHelper.method(1049801824588581339L, key));
      if (flag) {
        String text = String.valueOf(storage);
        // The index and seed arguments are constant int expressions; decrypt keeps only the low 16
        // bits of index XOR key to pick a slot, so each fragment maps to a fixed table entry for a
        // given key.
        throw new IllegalStateException(decrypt(-1095220920 - -(char) -4722, -1095089850 + -(char) -12890, (int) key)
            + text + decrypt(-1095220920 - -(char) -4721, -1095220920 - -(char) -8822, (int) key));
      }
      // ContainerUtil.exists is true as soon as any element matches, so one Registry2 anywhere in
      // the list satisfies this check.
      if (!ContainerUtil.exists(items, item -> item instanceof Registry2)) {
        String text = String.valueOf(storage);
        throw new IllegalStateException(decrypt(-1095220920 - -(char) -4724, 1095089850 + (char) -15027, (int) key)
            + text + decrypt(-1095220920 - -(char) -4723, 1095089850 + (char) -4237, (int) key));
      }
      if (!ContainerUtil.exists(items, item -> item instanceof ClientSide)) {
        String text = String.valueOf(storage);
        throw new IllegalStateException(decrypt(-1095220920 - -(char) -4726, -1095220920 - -(char) -5616, (int) key)
            + text + decrypt(-1095220920 - -(char) -4725, -1095220920 - -(char) -9461, (int) key));
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers a lookup that resolves a DialogSource from a handle and a Key2, announces the
   * handler keys, and, only when the host's storage is this storage, posts a name and links
   * signals in both directions with every source.
   */
  private void wireListeners(@NotNull AssetStorage storage, @NotNull long key, char keyPart, @NotNull ClientSessionHost host) {
    try {
      // Rejoins the split key: the long part shifted left 16 bits, ORed with the char's 16 bits.
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long factoryKey = fullKey ^ 0x711dfb1e9f85L;
      long registerKey = fullKey ^ 0x7f1ceb87412dL;
      long hostStorageKey = fullKey ^ 0x66d9bc478805L;
      long nameKey = fullKey ^ 0x4c33c8174378L;
      long splitKey = fullKey ^ 0x55c405fb4bfaL;
      long sourcesKey = fullKey ^ 0x3574fa2da53aL;
      long signalKey = fullKey ^ 0x1c904b4bf6b0L;
      long forwardKey = fullKey ^ 0x1c904b4bf6b0L;
      invoke(this, ReflectionHelper.args(ReflectionHelper.field(164968080272141668L, fullKey).get(null),
          ReflectionHelper.field(173052140451026453L, fullKey).get(null), factoryKey,
          ReflectionHelper.field(165172861728717575L, fullKey).get(null),
          (BiFunction<Handle2, Key2, DialogSource>) (handle, dialogKey) -> {
        try {
          long lambdaKey = 115899903862312L;
          long checkKey = lambdaKey ^ 0x103839f4e2f7L;
          Object result = invoke(handle, ReflectionHelper.args(checkKey),
              ReflectionHelper.method(7238215748867188393L, lambdaKey));
          if (result != null) {
            return (Registry2) ReflectionHelper.field(7228408958715790188L, lambdaKey).get(this);
          }
          Object handlerMap = ReflectionHelper.field(7232541540071920793L, lambdaKey).get(this);
          result = invoke(handlerMap, ReflectionHelper.args(dialogKey),
              ReflectionHelper.method(7462378799977213520L, lambdaKey));
          return (DialogSource) result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.method(165041603483272005L, fullKey));
      Object firstKind = ReflectionHelper.field(165264120297317899L, fullKey).get(null);
      Object handlerMap = ReflectionHelper.field(165340722525057677L, fullKey).get(this);
      // The key set is copied into a new ArrayList before it is passed on, so the receiver gets a
      // snapshot unaffected by later changes to the map.
      Set keys = (Set) invoke(handlerMap, ReflectionHelper.noArgs(), ReflectionHelper.method(132964331238784148L, fullKey));
      invoke(this, ReflectionHelper.args(firstKind, registerKey, new ArrayList(keys)),
          ReflectionHelper.method(99889544365714871L, fullKey));
      // A second registration under the same registerKey, with a different static kind and a
      // static value in place of the key list.
      invoke(this, ReflectionHelper.args(ReflectionHelper.field(165172861728717575L, fullKey).get(null), registerKey,
          ReflectionHelper.field(101059102837573313L, fullKey).get(null)),
          ReflectionHelper.method(99889544365714871L, fullKey));
      AssetStorage hostStorage = (AssetStorage) invoke(host, ReflectionHelper.args(hostStorageKey),
          ReflectionHelper.method(179784750185137015L, fullKey));
      // Reference comparison: the name and signal wiring happen only when the host returns this
      // exact storage object, not an equal one.
      if (storage == hostStorage) {
        String name = (String) invoke(host, ReflectionHelper.args(nameKey),
            ReflectionHelper.method(178373330038802150L, fullKey));
        // A null name skips the call; the empty DialogAction array passes no actions.
        if (name != null) {
          invoke(this, ReflectionHelper.args(splitKey >>> 16,
              ReflectionHelper.field(166640141093923974L, fullKey).get(null), (char) (splitKey << 48 >>> 48), name,
              new DialogAction[0]), ReflectionHelper.method(170485857919643388L, fullKey));
        }
        Object sources = invoke(this, ReflectionHelper.args(sourcesKey),
            ReflectionHelper.method(165377170968540082L, fullKey));
        Iterator iterator = (Iterator) invoke(sources, ReflectionHelper.noArgs(),
            ReflectionHelper.method(102327903745287821L, fullKey));
        while ((Boolean) invoke(iterator, ReflectionHelper.noArgs(), ReflectionHelper.method(103027085374882621L, fullKey))) {
          DialogSource source = (DialogSource) invoke(iterator, ReflectionHelper.noArgs(),
              ReflectionHelper.method(103103009097879076L, fullKey));
          // Model-to-source direction: signals on the model channel are delivered to this source.
          invoke(this, ReflectionHelper.args(signalKey,
              ReflectionHelper.field(166640141093923974L, fullKey).get(null), (Consumer<Signal>) signal -> {
            try {
              long lambdaKey = 99235923500041L;
              invoke(source, ReflectionHelper.args(ReflectionHelper.field(2190292925800607923L, lambdaKey).get(null),
                  lambdaKey ^ 0x28010db5d18L, signal), ReflectionHelper.method(2187281125744514287L, lambdaKey));
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }), ReflectionHelper.method(91686037242065485L, fullKey));
          // Source-to-model direction: the same channel on the source reports back into the model;
          // signalKey and forwardKey are equal because they share one constant.
          invoke(source, ReflectionHelper.args(forwardKey,
              ReflectionHelper.field(166640141093923974L, fullKey).get(null), (Consumer<Signal>) signal -> {
            try {
              long lambdaKey = 109600269053011L;
              invoke(this, ReflectionHelper.args(ReflectionHelper.field(-5890917078872375063L, lambdaKey).get(null),
                  lambdaKey ^ 0x3b6f7439ed42L, signal), ReflectionHelper.method(-5976939223703420456L, lambdaKey));
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }), ReflectionHelper.method(175144128554769728L, fullKey));
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private List snapshotItems(long key) {
    try {
      Object handlerMap = ReflectionHelper.field(-6381215885273688137L, key).get(this);
      int size = (Integer) invoke(handlerMap, ReflectionHelper.noArgs(), ReflectionHelper.method(-6408754159931785537L, key));
      // Capacity is the integer from the map call plus one, which leaves room for the leading
      // element added before the map's values.
      ArrayList items = new ArrayList<>(size + 1);
      invoke(items, ReflectionHelper.args(ReflectionHelper.field(-6377646388614709182L, key).get(this)),
          ReflectionHelper.method(-6394454750856207280L, key));
      Object currentMap = ReflectionHelper.field(-6381215885273688137L, key).get(this);
      Object values = invoke(currentMap, ReflectionHelper.noArgs(), ReflectionHelper.method(-6584968680259003717L, key));
      invoke(items, ReflectionHelper.args(values), ReflectionHelper.method(-6377530811200540050L, key));
      return items;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void refresh(long key) {
    try {
      long storageKey = key ^ 0x229dfa5394abL;
      long updateKey = key ^ 0x4c2d59bf5876L;
      AssetStorage storage = (AssetStorage) invoke(this,
          ReflectionHelper.args(storageKey, ReflectionHelper.field(1946956819976465035L, key).get(null)),
          ReflectionHelper.method(1794078021291972981L, key));
      if (storage == null) {
        return;
      }
      Object kind = ReflectionHelper.field(1963003397570056014L, key).get(null);
      Object items = invoke(this, ReflectionHelper.args(storage), ReflectionHelper.method(1954425979439408312L, key));
      invoke(this, ReflectionHelper.args(kind, updateKey, items), ReflectionHelper.method(1745657448586917100L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Completes the client side at most once per instance: each guard returns early, and the boolean
   * instance field is set to true only after the completion call succeeds. If that call throws,
   * the flag stays false and a later source can try again.
   */
  private void dispatchEvent(long key, DialogSource source) {
    try {
      long stateKey = key ^ 0x3f51fa241070L;
      long acceptKey = key ^ 0xb36027d56b4L;
      long finishedKey = key ^ 0x61c38052b858L;
      long pendingKey = key ^ 0x707155861963L;
      long completeKey = key ^ 0xfe3e3d26b28L;
      if (ReflectionHelper.field(-6933091004174376859L, key).getBoolean(this)) {
        return;
      }
      // Sources other than ClientSide are ignored.
      if (!(source instanceof ClientSide)) {
        return;
      }
      ClientSide clientSide = (ClientSide) source;
      Object state = invoke(source,
          ReflectionHelper.args(stateKey, ReflectionHelper.field(-6925489432482957464L, key).get(null)),
          ReflectionHelper.method(-6920958132754836876L, key));
      // Identity check against a static ConnectionState constant; any other state, including null,
      // stops here.
      if (state != (ConnectionState) ReflectionHelper.field(-6926355114745473333L, key).get(null)) {
        return;
      }
      // A static call (null target) that takes the key split into high bits and a char, matching
      // the pattern that accepts uses to rejoin it.
      boolean accepted = (Boolean) invoke(null,
          ReflectionHelper.args(acceptKey >>> 16, clientSide, (char) (acceptKey << 48 >>> 48)),
          ReflectionHelper.method(-6932231026244806842L, key));
      if (!accepted) {
        return;
      }
      Handle2 handle = (Handle2) invoke(source,
          ReflectionHelper.args(stateKey, ReflectionHelper.field(-6925424669035229273L, key).get(null)),
          ReflectionHelper.method(-6920958132754836876L, key));
      // The handle is read through the same state accessor with a different static argument; a
      // true result from the handle's boolean query stops the dispatch.
      if ((Boolean) invoke(handle, ReflectionHelper.args(finishedKey), ReflectionHelper.method(-6926395963177230180L, key))) {
        return;
      }
      Object pending = invoke(handle, ReflectionHelper.args(pendingKey), ReflectionHelper.method(-6924514676609966787L, key));
      // A null pending value lets completion proceed; a non-null one is fetched again, treated as
      // a List, and blocks completion unless its boolean query returns true.
      if (pending != null) {
        pending = invoke(handle, ReflectionHelper.args(pendingKey), ReflectionHelper.method(-6924514676609966787L, key));
        List pendingList = (List) pending;
        boolean flag = (Boolean) invoke(pendingList, ReflectionHelper.noArgs(),
            ReflectionHelper.method(-7138567787156710492L, key));
        if (!flag) {
          return;
        }
      }
      invoke(clientSide, ReflectionHelper.args(completeKey), ReflectionHelper.method(-6931641882418537464L, key));
      ReflectionHelper.field(-6933091004174376859L, key).setBoolean(this, true);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * True only when the token yields a non-null handle, the handle's boolean query is false, and
   * its status is the same object as a static ConsentState constant.
   */
  private static boolean accepts(@NotNull long key, @NotNull Token token, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long handleKey = fullKey ^ 0x3467f85946c4L;
      long finishedKey = fullKey ^ 0x6af5822feeecL;
      long statusKey = fullKey ^ 0x7b4757fb4fd7L;
      Handle2 handle = (Handle2) invoke(token,
          ReflectionHelper.args(handleKey, ReflectionHelper.field(-3936091450501819716L, fullKey).get(null)),
          ReflectionHelper.method(-3942943215514991424L, fullKey));
      if (handle == null) {
        return false;
      }
      if ((Boolean) invoke(handle, ReflectionHelper.args(finishedKey), ReflectionHelper.method(-3939395510424406488L, fullKey))) {
        return false;
      }
      Object status = invoke(handle, ReflectionHelper.args(statusKey), ReflectionHelper.method(-3939763876256396407L, fullKey));
      return status == (ConsentState) ReflectionHelper.field(-3871587974295132546L, fullKey).get(null);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds an insertion-ordered map by offering each lookup result, for Connection, ClientSide and
   * Batch in that order, a consumer that puts the found source under a static key. Because
   * LinkedHashMap keeps first-insertion order, iterating the map follows this order.
   */
  private Map groupByKind(@NotNull List items, long key, char keyPart) {
    try {
      long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
      long findKey = fullKey ^ 0x6986c93b1dd4L;
      LinkedHashMap map = new LinkedHashMap<>();
      Object connection = invoke(this, ReflectionHelper.args(findKey, items, Connection.class),
          ReflectionHelper.method(-8178812071066386414L, fullKey));
      invoke(connection, ReflectionHelper.args((Consumer<DialogSource>) source -> {
        try {
          long lambdaKey = 23916214449808L;
          invoke(map, ReflectionHelper.args(ReflectionHelper.field(8631967594169420128L, lambdaKey).get(null), source),
              ReflectionHelper.method(8579089124344678671L, lambdaKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.method(-8243273346941286677L, fullKey));
      Object clientSide = invoke(this, ReflectionHelper.args(findKey, items, ClientSide.class),
          ReflectionHelper.method(-8178812071066386414L, fullKey));
      invoke(clientSide, ReflectionHelper.args((Consumer<DialogSource>) source -> {
        try {
          long lambdaKey = 134641108071931L;
          invoke(map, ReflectionHelper.args(ReflectionHelper.field(3792124476607116038L, lambdaKey).get(null), source),
              ReflectionHelper.method(3775251987539888740L, lambdaKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.method(-8243273346941286677L, fullKey));
      Object batch = invoke(this, ReflectionHelper.args(findKey, items, Batch.class),
          ReflectionHelper.method(-8178812071066386414L, fullKey));
      invoke(batch, ReflectionHelper.args((Consumer<DialogSource>) source -> {
        try {
          long lambdaKey = 117712742671047L;
          invoke(map, ReflectionHelper.args(ReflectionHelper.field(7177625232806471710L, lambdaKey).get(null), source),
              ReflectionHelper.method(7158597869136141656L, lambdaKey));
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }), ReflectionHelper.method(-8243273346941286677L, fullKey));
      return map;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * ContainerUtil.find returns the first item whose runtime class is the type or a subclass, or
   * null; that value is handed to a static call whose result is cast to Optional. A null element
   * met before a match throws NullPointerException from getClass.
   */
  private Optional findByClass(long key, List items, Class type) {
    try {
      return (Optional) invoke(null,
          ReflectionHelper.args((DialogSource) ContainerUtil.find(items, item -> type.isAssignableFrom(item.getClass()))),
          ReflectionHelper.method(-8047419931463165094L, key));
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Calls the method and rethrows what the target itself threw.
  private static Object invoke(Object target, Object[] arguments, Method method) throws Throwable {
    try {
      // A null target is used for static methods. IllegalAccessException and
      // IllegalArgumentException from the reflection layer itself propagate unchanged.
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one table slot on first use and returns the cached interned string afterwards. The
   * slot is (index ^ key ^ 0x2115) & 0xffff and must fall in 0 to 20, or the array access throws.
   */
  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x2115) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The shift is chosen from the low byte of the still-masked first char through a 256-entry
      // table, with default covering 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 233; break;
        case 1: shift = 136; break;
        case 2: shift = 72; break;
        case 3: shift = 85; break;
        case 4: shift = 51; break;
        case 5: shift = 10; break;
        case 6: shift = 191; break;
        case 7: shift = 100; break;
        case 8: shift = 193; break;
        case 9: shift = 148; break;
        case 10: shift = 223; break;
        case 11: shift = 120; break;
        case 12: shift = 67; break;
        case 13: shift = 182; break;
        case 14: shift = 158; break;
        case 15: shift = 198; break;
        case 16: shift = 23; break;
        case 17: shift = 53; break;
        case 18: shift = 171; break;
        case 19: shift = 240; break;
        case 20: shift = 7; break;
        case 21: shift = 18; break;
        case 22: shift = 41; break;
        case 23: shift = 6; break;
        case 24: shift = 27; break;
        case 25: shift = 124; break;
        case 26: shift = 210; break;
        case 27: shift = 118; break;
        case 28: shift = 88; break;
        case 29: shift = 225; break;
        case 30: shift = 119; break;
        case 31: shift = 75; break;
        case 32: shift = 86; break;
        case 33: shift = 242; break;
        case 34: shift = 235; break;
        case 35: shift = 254; break;
        case 36: shift = 140; break;
        case 37: shift = 48; break;
        case 38: shift = 99; break;
        case 39: shift = 5; break;
        case 40: shift = 25; break;
        case 41: shift = 196; break;
        case 42: shift = 244; break;
        case 43: shift = 21; break;
        case 44: shift = 219; break;
        case 45: shift = 255; break;
        case 46: shift = 16; break;
        case 47: shift = 20; break;
        case 48: shift = 189; break;
        case 49: shift = 179; break;
        case 50: shift = 243; break;
        case 51: shift = 0; break;
        case 52: shift = 107; break;
        case 53: shift = 153; break;
        case 54: shift = 45; break;
        case 55: shift = 38; break;
        case 56: shift = 22; break;
        case 57: shift = 236; break;
        case 58: shift = 214; break;
        case 59: shift = 246; break;
        case 60: shift = 197; break;
        case 61: shift = 73; break;
        case 62: shift = 221; break;
        case 63: shift = 212; break;
        case 64: shift = 232; break;
        case 65: shift = 104; break;
        case 66: shift = 106; break;
        case 67: shift = 96; break;
        case 68: shift = 61; break;
        case 69: shift = 145; break;
        case 70: shift = 237; break;
        case 71: shift = 184; break;
        case 72: shift = 181; break;
        case 73: shift = 69; break;
        case 74: shift = 177; break;
        case 75: shift = 108; break;
        case 76: shift = 130; break;
        case 77: shift = 87; break;
        case 78: shift = 58; break;
        case 79: shift = 200; break;
        case 80: shift = 250; break;
        case 81: shift = 97; break;
        case 82: shift = 194; break;
        case 83: shift = 52; break;
        case 84: shift = 167; break;
        case 85: shift = 142; break;
        case 86: shift = 128; break;
        case 87: shift = 205; break;
        case 88: shift = 222; break;
        case 89: shift = 129; break;
        case 90: shift = 94; break;
        case 91: shift = 253; break;
        case 92: shift = 127; break;
        case 93: shift = 90; break;
        case 94: shift = 187; break;
        case 95: shift = 63; break;
        case 96: shift = 157; break;
        case 97: shift = 103; break;
        case 98: shift = 60; break;
        case 99: shift = 56; break;
        case 100: shift = 54; break;
        case 101: shift = 70; break;
        case 102: shift = 144; break;
        case 103: shift = 135; break;
        case 104: shift = 152; break;
        case 105: shift = 199; break;
        case 106: shift = 74; break;
        case 107: shift = 138; break;
        case 108: shift = 68; break;
        case 109: shift = 147; break;
        case 110: shift = 83; break;
        case 111: shift = 164; break;
        case 112: shift = 117; break;
        case 113: shift = 249; break;
        case 114: shift = 3; break;
        case 115: shift = 231; break;
        case 116: shift = 123; break;
        case 117: shift = 113; break;
        case 118: shift = 31; break;
        case 119: shift = 248; break;
        case 120: shift = 220; break;
        case 121: shift = 15; break;
        case 122: shift = 55; break;
        case 123: shift = 178; break;
        case 124: shift = 245; break;
        case 125: shift = 203; break;
        case 126: shift = 71; break;
        case 127: shift = 46; break;
        case 128: shift = 122; break;
        case 129: shift = 170; break;
        case 130: shift = 131; break;
        case 131: shift = 209; break;
        case 132: shift = 33; break;
        case 133: shift = 192; break;
        case 134: shift = 76; break;
        case 135: shift = 155; break;
        case 136: shift = 59; break;
        case 137: shift = 224; break;
        case 138: shift = 204; break;
        case 139: shift = 101; break;
        case 140: shift = 36; break;
        case 141: shift = 89; break;
        case 142: shift = 185; break;
        case 143: shift = 111; break;
        case 144: shift = 206; break;
        case 145: shift = 174; break;
        case 146: shift = 34; break;
        case 147: shift = 37; break;
        case 148: shift = 134; break;
        case 149: shift = 163; break;
        case 150: shift = 17; break;
        case 151: shift = 112; break;
        case 152: shift = 19; break;
        case 153: shift = 1; break;
        case 154: shift = 62; break;
        case 155: shift = 188; break;
        case 156: shift = 146; break;
        case 157: shift = 28; break;
        case 158: shift = 141; break;
        case 159: shift = 12; break;
        case 160: shift = 202; break;
        case 161: shift = 105; break;
        case 162: shift = 241; break;
        case 163: shift = 207; break;
        case 164: shift = 218; break;
        case 165: shift = 92; break;
        case 166: shift = 65; break;
        case 167: shift = 82; break;
        case 168: shift = 175; break;
        case 169: shift = 137; break;
        case 170: shift = 183; break;
        case 171: shift = 160; break;
        case 172: shift = 251; break;
        case 173: shift = 180; break;
        case 174: shift = 208; break;
        case 175: shift = 81; break;
        case 176: shift = 40; break;
        case 177: shift = 114; break;
        case 178: shift = 143; break;
        case 179: shift = 150; break;
        case 180: shift = 43; break;
        case 181: shift = 172; break;
        case 182: shift = 11; break;
        case 183: shift = 195; break;
        case 184: shift = 4; break;
        case 185: shift = 49; break;
        case 186: shift = 162; break;
        case 187: shift = 132; break;
        case 188: shift = 110; break;
        case 189: shift = 57; break;
        case 190: shift = 190; break;
        case 191: shift = 161; break;
        case 192: shift = 133; break;
        case 193: shift = 215; break;
        case 194: shift = 32; break;
        case 195: shift = 66; break;
        case 196: shift = 93; break;
        case 197: shift = 228; break;
        case 198: shift = 211; break;
        case 199: shift = 115; break;
        case 200: shift = 44; break;
        case 201: shift = 213; break;
        case 202: shift = 201; break;
        case 203: shift = 227; break;
        case 204: shift = 156; break;
        case 205: shift = 168; break;
        case 206: shift = 14; break;
        case 207: shift = 226; break;
        case 208: shift = 26; break;
        case 209: shift = 109; break;
        case 210: shift = 9; break;
        case 211: shift = 154; break;
        case 212: shift = 247; break;
        case 213: shift = 234; break;
        case 214: shift = 79; break;
        case 215: shift = 8; break;
        case 216: shift = 176; break;
        case 217: shift = 35; break;
        case 218: shift = 165; break;
        case 219: shift = 151; break;
        case 220: shift = 91; break;
        case 221: shift = 2; break;
        case 222: shift = 217; break;
        case 223: shift = 80; break;
        case 224: shift = 102; break;
        case 225: shift = 42; break;
        case 226: shift = 47; break;
        case 227: shift = 186; break;
        case 228: shift = 39; break;
        case 229: shift = 78; break;
        case 230: shift = 95; break;
        case 231: shift = 116; break;
        case 232: shift = 159; break;
        case 233: shift = 24; break;
        case 234: shift = 216; break;
        case 235: shift = 229; break;
        case 236: shift = 169; break;
        case 237: shift = 77; break;
        case 238: shift = 173; break;
        case 239: shift = 149; break;
        case 240: shift = 139; break;
        case 241: shift = 166; break;
        case 242: shift = 125; break;
        case 243: shift = 13; break;
        case 244: shift = 29; break;
        case 245: shift = 239; break;
        case 246: shift = 121; break;
        case 247: shift = 84; break;
        case 248: shift = 238; break;
        case 249: shift = 230; break;
        case 250: shift = 30; break;
        case 251: shift = 64; break;
        case 252: shift = 126; break;
        case 253: shift = 50; break;
        case 254: shift = 98; break;
        default: shift = 252; break;
      }
      // Both stream keys come from seed XOR key: the low byte feeds even positions and the next
      // byte feeds odd positions, each reduced by the shift and wrapped into 0 to 255. For
      // example, a low byte of 16 with shift 233 gives 16 - 233 + 256 = 39.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each char is unmasked, its key is rotated right by 3 within 8 bits and XORed with
      // the decoded char, so each output depends on the earlier ones of the same parity. For
      // example, rotating 39 gives 228 before that XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
