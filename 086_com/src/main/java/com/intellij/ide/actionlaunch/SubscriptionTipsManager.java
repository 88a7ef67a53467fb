/*
 * Builds subscription tip cards from formatted texts, keeps a Boolean state per tip, and loads tip
 * content asynchronously, reaching nearly every field and method through ReflectionHelper lookups
 * keyed by a 64-bit value. The constructor reads host and availability flags from the PluginState,
 * creates a BrowseService loader, collects the tips, sets each collected tip's state to false, and
 * then calls applyState to store three entry/value pairs. loadTipsAsync gathers the ids whose
 * state is true, starts a single or list load while holding a lock on a PluginState, and attaches
 * a handler that records either the result or the failure. setTipVisible writes the per-tip state
 * and isTipDismissed reads it. Each method that makes reflective calls rethrows any throwable
 * unchecked, and unwraps an InvocationTargetException to its target first.
 */
package com.intellij.ide.actionlaunch;

import com.intellij.account.core.Context;
import com.intellij.ide.core.ComponentHost;
import com.intellij.ide.core.Project2;
import com.intellij.ide.background.CardKind;
import com.intellij.ide.background.ConfigStore;
import com.intellij.ide.dialogs.ActionContext;
import com.intellij.ide.dialogs.BrowseService;
import com.intellij.ide.dialogs.PluginState;
import com.intellij.ide.core.eventlog.EventData;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Keys often arrive split into a char, a short and an int. They are joined into one long with the
 * char in bits 48 to 63, the short in bits 32 to 47 and the int in bits 0 to 31. Each
 * ReflectionHelper lookup takes a numeric id together with that long.
 */
public final class SubscriptionTipsManager extends AbstractLinkProvider implements Group {

  /**
   * Assigned last in the static initializer, after the string table is built.
   */
  private static final Logger LOG;

  /**
   * True when the host passed to the constructor equals the host returned by the first reflective
   * call on pluginState.
   */
  private final boolean sameHost;
  private final boolean available;
  @NotNull private final Executor executor;
  @NotNull private BrowseService tipsLoader;
  @NotNull private final ApplicationInfoEx appInfo;

  /**
   * A LinkedHashMap, so iterating it follows the order in which tip ids were first put.
   */
  private final Map<String, Boolean> tipStates = new LinkedHashMap<>();
  private final List<SubscriptionTip> tips;
  private final boolean enabled;

  /**
   * Holds the 22 encoded entries built by the static initializer. decodeString reads them by slot.
   */
  private static final String[] strings;
  /**
   * Holds one decoded string per slot of strings. A slot stays null until decodeString first asks
   * for it.
   */
  private static final String[] decodedCache;

  // Decodes the packed string table into strings.
  static {
    // The table has 22 slots, and count advances once per chunk. The two packed parts together
    // must yield at most 22 chunks.
    String[] table = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Sets the length of the first chunk. Each later chunk length is read from the char that comes
    // just after the previous chunk.
    char chunkLength = '5';
    int offset = -1;
    int xorKey = 41;
    boolean lastPart = false;
    while (true) {
      offset++;
      // offset is incremented before each substring call, so it steps past the length char that
      // introduces the chunk.
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int i = 0;
      do {
        int mask;
        // The mask cycles every 7 positions and is combined with xorKey. In the first part,
        // position 0 XORs with 41 ^ 24 = 49. In the second part, position 0 XORs with 7 ^ 24 = 31.
        switch (i % 7) {
          case 0: mask = 24; break;
          case 1: mask = 46; break;
          case 2: mask = 77; break;
          case 3: mask = 32; break;
          case 4: mask = 50; break;
          case 5: mask = 34; break;
          default: mask = 44; break;
        }
        chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
        i++;
      } while (i < chars.length);
      table[count++] = new String(chars).intern();
      // Reads the next chunk's length while the part has chars left. Once a part is used up,
      // either the second part is loaded or the loop ends.
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      // Ends the loop only after the second part is exhausted; the first part always falls through
      // to the reload below.
      if (lastPart) {
        break;
      }
      // The second part of the table uses another chunk length and key.
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '\u0015';
      offset = -1;
      xorKey = 7;
      lastPart = true;
    }
    // Publishes the table only after both parts are decoded, so decodeString never sees a partly
    // filled table.
    strings = table;
    decodedCache = new String[22];
    LOG = Logger.getInstance(SubscriptionTipsManager.class);
  }

  /**
   * The three key parts are joined into one long and passed on in two forms. The superclass gets
   * the value XORed with a constant and split back into char, short and int. The local key is
   * XORed with other constants to form a separate key for each later call.
   */
  public SubscriptionTipsManager(@NotNull final Project2 project, @NotNull final ComponentHost componentHost,
                                 @NotNull final char keyHigh, @NotNull final short keyMid,
                                 @NotNull final PluginState pluginState, @NotNull final int keyLow,
                                 @NotNull final ConfigStore configStore, @NotNull final Executor executor,
                                 @NotNull final ApplicationInfoEx applicationInfo, @NotNull final ActionContext actionContext) {
    // The expression is repeated for each of the three super arguments because Java allows no
    // statement before super. Each copy keeps a different slice: >>> 48 keeps the top 16 bits, <<
    // 16 >>> 48 keeps the next 16, and << 32 >>> 32 keeps the low 32.
    super((char) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x611c994bc45fL) >>> 48),
          project, componentHost, pluginState,
          (short) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x611c994bc45fL) << 16 >>> 48),
          configStore,
          (int) ((((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x611c994bc45fL) << 32 >>> 32),
          actionContext);
    // Example: keyHigh 1, keyMid 2 and keyLow 3 give 0x0001000200000003. Because of << 48 >>> 16,
    // a negative keyMid fills only bits 32 to 47 and does not sign-extend into the char.
    long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
    long hostKey = key ^ 0x43201368d4cdL;
    long availableKey = key ^ 0x3fcf9794ea2eL;
    long loaderKey = key ^ 0x2946e0441ad0L;
    long tipsKey = key ^ 0x46a7886820dfL;
    long enabledKey = key ^ 0x41d1e1303755L;
    // enabledKey and stateKey are split into char, short and int because their callees take the
    // key in that three-part form. The other keys are passed as whole longs.
    int enabledKeyHigh = (int) (enabledKey >>> 48);
    int enabledKeyMid = (int) (enabledKey << 16 >>> 48);
    int enabledKeyLow = (int) (enabledKey << 32 >>> 32);
    long stateKey = key ^ 0x6f1108222499L;
    int stateKeyHigh = (int) (stateKey >>> 48);
    int stateKeyMid = (int) (stateKey << 16 >>> 48);
    int stateKeyLow = (int) (stateKey << 32 >>> 32);
    try {
      // Asks pluginState for a host with no other input; the next line compares that host with the
      // one passed in.
      ComponentHost currentHost = (ComponentHost) ReflectionHelper.findMethod(9188879260863706679L, key)
        .invoke(pluginState, ReflectionHelper.packArgs(hostKey));
      this.sameHost = componentHost.equals(currentHost);
      // Asks pluginState whether componentHost is available. The result is unboxed, so a null
      // reply would throw here.
      this.available = (Boolean) ReflectionHelper.findMethod(9134348752531968288L, key)
        .invoke(pluginState, ReflectionHelper.packArgs(componentHost, availableKey));
      this.executor = executor;
      // The loader keeps its own copies of configStore, pluginState and componentHost. It is then
      // stored through a field that is looked up reflectively rather than assigned directly.
      BrowseService loader = new BrowseService(loaderKey, configStore, pluginState, componentHost);
      ReflectionHelper.findField(9133303610197628252L, key).set(this, loader);
      this.appInfo = applicationInfo;
      // The argument list (long key, host, pluginState) matches collectTips, which returns either
      // a list or the form id.
      this.tips = (List) ReflectionHelper.findMethod(9134420253178501458L, key)
        .invoke(this, ReflectionHelper.packArgs(tipsKey, componentHost, pluginState));
      ((List) ReflectionHelper.findField(9133572763605227189L, key).get(this)).forEach((Consumer<SubscriptionTip>) tip -> {
        try {
          // The lambda uses its own fixed key rather than the constructor's key, so the lookups
          // inside it do not depend on the caller's key.
          long lambdaKey = 50018681029739L;
          Object states = ReflectionHelper.findField(537170196139586932L, lambdaKey).get(this);
          Object tipId = ReflectionHelper.findMethod(537208264237518863L, lambdaKey)
            .invoke(tip, ReflectionHelper.emptyArgs());
          ReflectionHelper.findMethod(365458933745986245L, lambdaKey)
            .invoke(states, ReflectionHelper.packArgs(tipId, Boolean.valueOf(false)));
        }
        catch (InvocationTargetException e) {
          // Exceptions inside forEach cannot be checked, so they are rethrown unchecked.
          // Construction then fails with the underlying cause.
          throw rethrow(e.getTargetException());
        }
        catch (Throwable t) {
          throw rethrow(t);
        }
      });
      // A static call, since the target is null. It receives enabledKey split into its three
      // parts, in the same order the constructor takes them.
      this.enabled = (Boolean) ReflectionHelper.findMethod(9196290884720275471L, key)
        .invoke(null, ReflectionHelper.packArgs(componentHost, (char) enabledKeyHigh, (short) enabledKeyMid, pluginState,
                                                enabledKeyLow));
      // The arguments match applyState's char, short, int parameters. This call comes last so that
      // every final field is already set when it is read through reflection.
      ReflectionHelper.findMethod(9133913061606675565L, key)
        .invoke(this, ReflectionHelper.packArgs((char) stateKeyHigh, (short) stateKeyMid, stateKeyLow));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Stores three entry/value pairs through the same reflectively resolved setter, using the same
   * stateKey each time. The result of Application2.projects() decides the second and third values.
   */
  private void applyState(char keyHigh, short keyMid, int keyLow) {
    try {
      // Uses the same bit layout as the constructor, so passing the constructor's split stateKey
      // rebuilds that stateKey exactly.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      long stateKey = key ^ 0x4ebedcfaf009L;
      Project2[] flag = Application2.projects();
      Object firstEntry = ReflectionHelper.findField(6510619138817619945L, key).get(null);
      Object firstValue = ReflectionHelper.findMethod(6580549810196969854L, key)
        .invoke(null, ReflectionHelper.packArgs(ReflectionHelper.findField(6510400867302994476L, key).get(this)));
      // The first value is derived, by a static call, from a field of this object.
      ReflectionHelper.findMethod(6579320048452381154L, key)
        .invoke(this, ReflectionHelper.packArgs(firstEntry, firstValue, stateKey));

      Application2 secondEntry = (Application2) ReflectionHelper.findField(6601560573303141693L, key).get(null);
      boolean secondFlag = ReflectionHelper.findField(6510025126757341767L, key).getBoolean(this);
      Integer secondValue;
      // Chooses the second value. When projects() returns non-null, the flag maps to 1 or 0. When
      // it returns null, a true flag gives 30 and a false flag gives null. Example: projects()
      // null and the flag false store null.
      if (flag != null) {
        secondValue = secondFlag ? 1 : 0;
      }
      else if (secondFlag) {
        secondValue = 30;
      }
      else {
        secondValue = null;
      }
      ReflectionHelper.findMethod(6579320048452381154L, key)
        .invoke(this, ReflectionHelper.packArgs(secondEntry, secondValue, stateKey));

      Application2 thirdEntry = (Application2) ReflectionHelper.findField(6510523395748444705L, key).get(null);
      // Reads the same field as the second value. Only when projects() is null and that field is
      // false does it fall back to a second boolean field.
      boolean thirdValue = ReflectionHelper.findField(6510025126757341767L, key).getBoolean(this);
      if (flag == null && !thirdValue) {
        thirdValue = ReflectionHelper.findField(6509964051827616872L, key).getBoolean(this);
      }
      ReflectionHelper.findMethod(6579320048452381154L, key)
        .invoke(this, ReflectionHelper.packArgs(thirdEntry, Boolean.valueOf(thirdValue), stateKey));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public CompletionStage<Void> loadTipsAsync() {
    try {
      // A fixed key is used here because the interface method takes no key parameters.
      long key = 12895365104210L;
      long eventKey = key ^ 0x21f9ae67c738L;
      long checkKey = key ^ 0x68ac41bebd73L;
      long recordKey = key ^ 0x22d7c84aab23L;
      long kindKey = key ^ 0x23e106eb2591L;
      long singleLoadKey = key ^ 0x1ec046f4e1ccL;
      long listLoadKey = key ^ 0x2310dd950d9eL;
      // Builds an event object from this and a static field. Every later step reads the failure
      // check and the card kind from this event.
      CardEvent event = (CardEvent) ReflectionHelper.findMethod(54469281253312052L, key)
        .invoke(this, ReflectionHelper.packArgs(eventKey, ReflectionHelper.findField(40850723903320522L, key).get(null)));
      boolean failed = (Boolean) ReflectionHelper.findMethod(64409420214554493L, key)
        .invoke(event, ReflectionHelper.packArgs(checkKey));
      // On failure the message is decoded, logged at error level and thrown. No load is started
      // and no state is changed.
      if (failed) {
        // (char) -24583 is 40953, so the first argument is 1873293393. Both ints are constant
        // expressions; only the key's low 32 bits vary the slot.
        String message = decodeString(1873252440 + (char) -24583, -1873252440 + -(char) -27216, (int) key);
        ((Logger) ReflectionHelper.findField(104531860960014103L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }

      // A chain of no-argument calls on a field of this. The result is streamed, filtered with a
      // Boolean test per entry, mapped to a String per entry, and collected into selectedIds.
      Object source = ReflectionHelper.findField(93818806233510733L, key).get(this);
      Object entries = ReflectionHelper.findMethod(265960563966335471L, key).invoke(source, ReflectionHelper.emptyArgs());
      Object stream = ReflectionHelper.findMethod(65341669537765075L, key).invoke(entries, ReflectionHelper.emptyArgs());
      Object filtered = ReflectionHelper.findMethod(8682310663606553L, key)
        .invoke(stream, ReflectionHelper.packArgs((Predicate<Map.Entry>) entry -> {
          try {
            long lambdaKey = 124825329832424L;
            return (Boolean) ReflectionHelper.findMethod(-8067380879627969729L, lambdaKey)
              .invoke(entry, ReflectionHelper.emptyArgs());
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }));
      Object mapped = ReflectionHelper.findMethod(281034596500237804L, key)
        .invoke(filtered, ReflectionHelper.packArgs((Function<Map.Entry, String>) entry -> {
          try {
            long lambdaKey = 80101510614325L;
            return (String) ReflectionHelper.findMethod(923526824923068191L, lambdaKey)
              .invoke(entry, ReflectionHelper.emptyArgs());
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }));
      // selectedIds is built before the lock is taken and is used only on the list branch. The
      // single branch ignores it.
      List selectedIds = (List) ReflectionHelper.findMethod(8776230657187391L, key).invoke(mapped, ReflectionHelper.emptyArgs());

      Object recordEntry = ReflectionHelper.findField(65007697530598462L, key).get(null);
      Object recordValue = ReflectionHelper.findMethod(67413392341952535L, key).invoke(null, ReflectionHelper.emptyArgs());
      // A static no-argument value is stored with recordKey before the load starts, whichever
      // branch is taken.
      ReflectionHelper.findMethod(28179180490093256L, key)
        .invoke(this, ReflectionHelper.packArgs(recordEntry, recordValue, recordKey));
      Object kind = ReflectionHelper.findMethod(65087368605615531L, key).invoke(event, ReflectionHelper.packArgs(kindKey));
      // Compares by reference with a CardKind held in a static field. Any other kind, including
      // null, takes the list branch.
      boolean single = kind == (CardKind) ReflectionHelper.findField(60118388162517072L, key).get(null);

      CompletableFuture future;
      // Starting the load and attaching the completion handler happen together under a lock on the
      // PluginState read from a field. Two callers therefore cannot interleave these two steps.
      synchronized ((PluginState) ReflectionHelper.findField(65275296166648307L, key).get(this)) {
        CompletableFuture loading;
        if (single) {
          Object loader = ReflectionHelper.findField(104427517595429615L, key).get(this);
          loading = (CompletableFuture) ReflectionHelper.findMethod(43350814426796006L, key)
            .invoke(loader, ReflectionHelper.packArgs(singleLoadKey));
        }
        else {
          Object loader = ReflectionHelper.findField(104427517595429615L, key).get(this);
          loading = (CompletableFuture) ReflectionHelper.findMethod(42188399360788069L, key)
            .invoke(loader, ReflectionHelper.packArgs(listLoadKey, selectedIds));
        }
        // The handler takes (context, failure) and always returns null. It is packed together with
        // a value read from a field of this, and both are passed to a method on the loading
        // future.
        Object[] completionArgs = ReflectionHelper.packArgs((BiFunction<Context, Throwable, Void>) (context, failure) -> {
          try {
            long lambdaKey = 19661545140269L;
            long reportKey = lambdaKey ^ 0x10e49e954d08L;
            int reportKeyHigh = (int) (reportKey >>> 48);
            int reportKeyMid = (int) (reportKey << 16 >>> 48);
            int reportKeyLow = (int) (reportKey << 32 >>> 32);
            long resultKey = lambdaKey ^ 0x388c688b595cL;
            long finishKey = lambdaKey ^ 0x4541a52179adL;
            int finishKeyHigh = (int) (finishKey >>> 48);
            int finishKeyMid = (int) (finishKey << 16 >>> 48);
            int finishKeyLow = (int) (finishKey << 32 >>> 32);
            long errorKey = lambdaKey ^ 0x2149e8cee214L;
            // projects() is called again when the handler runs, not when the load was started, so
            // the branch reflects the state at completion time.
            Project2[] flag = Application2.projects();
            // The success path runs only when projects() is null and failure is null. It reports
            // an event chosen by single, stores a value derived from the context, calls the
            // finishing method, and returns without recording an error.
            if (flag == null) {
              if (failure == null) {
                EventData eventData;
                if (single) {
                  eventData = (EventData) ReflectionHelper.findField(-944349205273328829L, lambdaKey).get(null);
                }
                else {
                  eventData = (EventData) ReflectionHelper.findField(-942282626780111956L, lambdaKey).get(null);
                }
                // The report key is passed split as char, short and int, matching the three-part
                // key form used by the callee.
                ReflectionHelper.findMethod(-967517369009130651L, lambdaKey)
                  .invoke(this, ReflectionHelper.packArgs(eventData, (char) reportKeyHigh, (short) reportKeyMid, reportKeyLow));
                Object resultEntry = ReflectionHelper.findField(-965478464482458047L, lambdaKey).get(null);
                Object resultValue = ReflectionHelper.findMethod(-965143483022550845L, lambdaKey)
                  .invoke(null, ReflectionHelper.packArgs(context));
                ReflectionHelper.findMethod(-1001199297621032777L, lambdaKey)
                  .invoke(this, ReflectionHelper.packArgs(resultEntry, resultValue, resultKey));
                // The finishing call receives the same static field that the error path uses as
                // its entry, followed by a null last argument.
                ReflectionHelper.findMethod(-942034545696104391L, lambdaKey)
                  .invoke(this, ReflectionHelper.packArgs((char) finishKeyHigh,
                                                          ReflectionHelper.findField(-967961497517685652L, lambdaKey).get(null),
                                                          (short) finishKeyMid, finishKeyLow, null));
                return null;
              }
              // When failure is present and projects() is null, the result entry is stored with a
              // value derived from null before falling through to record the error.
              Object resultEntry = ReflectionHelper.findField(-965478464482458047L, lambdaKey).get(null);
              Object resultValue = ReflectionHelper.findMethod(-965143483022550845L, lambdaKey)
                .invoke(null, ReflectionHelper.packArgs(null));
              ReflectionHelper.findMethod(-1001199297621032777L, lambdaKey)
                .invoke(this, ReflectionHelper.packArgs(resultEntry, resultValue, resultKey));
            }
            // Reached when failure is non-null, or whenever projects() is non-null. The error
            // value is built from failure, which may be null on the second route.
            Object errorEntry = ReflectionHelper.findField(-967961497517685652L, lambdaKey).get(null);
            Object errorValue = ReflectionHelper.findMethod(-967431190882038357L, lambdaKey)
              .invoke(null, ReflectionHelper.packArgs(errorKey, failure));
            ReflectionHelper.findMethod(-1001199297621032777L, lambdaKey)
              .invoke(this, ReflectionHelper.packArgs(errorEntry, errorValue, resultKey));
            return null;
          }
          catch (InvocationTargetException e) {
            throw rethrow(e.getTargetException());
          }
          catch (Throwable t) {
            throw rethrow(t);
          }
        }, ReflectionHelper.findField(104609094750428830L, key).get(this));
        // The future returned by this call is the one handed back to the caller. The raw loading
        // future is not returned.
        future = (CompletableFuture) ReflectionHelper.findMethod(67388795691590890L, key).invoke(loading, completionArgs);
      }
      return future;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void setTipVisible(char keyHigh, String tipId, short keyMid, boolean b, int keyLow) {
    try {
      // Joins the three key parts in the same layout as the constructor. The tip id is passed
      // between them.
      long key = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
      Object states = ReflectionHelper.findField(-8298421485847626026L, key).get(this);
      // Puts tipId with the boxed flag, replacing any earlier state. An id that was not collected
      // at construction is added as a new entry.
      ReflectionHelper.findMethod(-8164988584753192601L, key)
        .invoke(states, ReflectionHelper.packArgs(tipId, Boolean.valueOf(b)));
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isTipDismissed(String tipTitle, long key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object states = ReflectionHelper.findField(-7176373350972117400L, key).get(this);
      Object state = ReflectionHelper.findMethod(-7012320702193006426L, key)
        .invoke(states, ReflectionHelper.packArgs(tipTitle));
      // Calling equals on Boolean.TRUE keeps a null state from throwing.
      return expected.equals(state);
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public boolean isAvailable(long key) {
    try {
      // Reads a boolean field directly. Since no method is invoked, there is no
      // InvocationTargetException to unwrap.
      return ReflectionHelper.findField(3157724010653583039L, key).getBoolean(this);
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @NotNull
  private List collectTips(@NotNull long key, @NotNull ComponentHost host, @NotNull PluginState pluginState) {
    try {
      long formatKey = key ^ 0x463efa79b778L;
      Project2[] flag = Application2.projects();
      String firstName = decodeString(-78510930 - -27278, 78510930 - 8518, (int) key);
      String firstFormat = decodeString(-78510930 - -27281, 78510930 - 3028, (int) key);
      Object[] formatArgs = new Object[1];
      // The first text's only format argument is a string that pluginState returns for the host.
      // The second text is formatted with no arguments.
      formatArgs[0] = (String) ReflectionHelper.findMethod(6865181982483200107L, key)
        .invoke(pluginState, ReflectionHelper.packArgs(host));
      String firstText = (String) ReflectionHelper.findMethod(6681946196818775022L, key)
        .invoke(null, ReflectionHelper.packArgs(firstFormat, formatKey, formatArgs));
      final SubscriptionTip tip1 = new SubscriptionTip(firstName, firstText);

      String secondName = decodeString(-78510930 - -27280, 78510930 - 3385, (int) key);
      String secondText = (String) ReflectionHelper.findMethod(6681946196818775022L, key)
        .invoke(null, ReflectionHelper.packArgs(decodeString(-78510930 - -27275, -78510930 - -8978, (int) key), formatKey,
                                                new Object[0]));
      final SubscriptionTip tip2 = new SubscriptionTip(secondName, secondText);

      Object source = this;
      boolean selected;
      readFormId:
      {
        checkSelected:
        {
          // selected starts as the first boolean field. When projects() is non-null it is used as
          // is, skipping the fallback and the re-read below.
          selected = ReflectionHelper.findField(6781973447249960449L, key).getBoolean(this);
          if (flag != null) {
            break checkSelected;
          }
          // When the first field is false, the second field is tried. A negative key then jumps
          // straight to the both-tips check, and a positive key with both fields false returns the
          // empty list.
          if (!selected) {
            selected = ReflectionHelper.findField(6781893714982037550L, key).getBoolean(this);
            if (key < 0L) {
              break checkSelected;
            }
            if (!selected) {
              return (List) ReflectionHelper.findMethod(6673714209836116585L, key).invoke(null, ReflectionHelper.emptyArgs());
            }
          }
          // A negative key reads the form id from this object itself.
          if (key < 0L) {
            break readFormId;
          }
          // For a non-negative key the first field is read again, this time from source, which is
          // still this at this point.
          selected = ReflectionHelper.findField(6781973447249960449L, key).getBoolean(source);
        }
        // Example: projects() non-null and the first field false give a list of tip1 and tip2,
        // with no form id read.
        if (!selected) {
          return (List) ReflectionHelper.findMethod(6782863265278235772L, key).invoke(null, ReflectionHelper.packArgs(tip1, tip2));
        }
        // Replaces source with a field value that is then cast to ApplicationInfoEx to read the
        // form id.
        source = ReflectionHelper.findField(6782036685995096661L, key).get(source);
      }

      Object formId = ((ApplicationInfoEx) source).getSubscriptionFormId();
      // For a positive key a null form id gives the empty list. For a zero or negative key the
      // form id is returned as the list itself.
      if (key > 0L) {
        if (formId == null) {
          return (List) ReflectionHelper.findMethod(6673714209836116585L, key).invoke(null, ReflectionHelper.emptyArgs());
        }
      }
      else {
        return (List) formId;
      }

      ArrayList result = new ArrayList<>();
      // Reads the same field that source was switched to, this time from this, to ask whether tips
      // are available.
      boolean tipsAvailable = ((ApplicationInfoEx) ReflectionHelper.findField(6782036685995096661L, key).get(this))
        .areSubscriptionTipsAvailable();
      // tip1 is added only when tips are available; tip2 is always added on this path. If
      // projects() is non-null, the list stays empty. Example: tips not available gives [tip2].
      if (key > 0L && flag == null) {
        if (tipsAvailable) {
          ReflectionHelper.findMethod(6670025671616092660L, key).invoke(result, ReflectionHelper.packArgs(tip1));
        }
        ((Boolean) ReflectionHelper.findMethod(6670025671616092660L, key).invoke(result, ReflectionHelper.packArgs(tip2)))
          .booleanValue();
      }
      // Reached only for a positive key with a non-null form id.
      return result;
    }
    catch (InvocationTargetException e) {
      throw rethrow(e.getTargetException());
    }
    catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Returns the string at the slot picked by the arguments, decoding it on first use.
  private static String decodeString(int strTable, int cipherKey, int strId)
  {
    // strId is the caller's key cast to int, so the same constant strTable selects different slots
    // for different keys. Only the low 16 bits are kept. The resulting slot must fall within 0 to
    // 21.
    int slot = (strTable ^ strId ^ 0x3203) & 0xffff;

    // The cache is keyed only by slot, so the first decode for a slot is reused even if a later
    // call brings a different cipherKey.
    if (decodedCache[slot] == null)
    {
      char[] encryptedString = strings[slot].toCharArray();

      // The first character selects the shift applied to both key bytes
      int stringKey;

      // Only the low 8 bits of the first char are used. Any value from 255 upward, after masking,
      // falls to the default.
      switch (encryptedString[0] & 0xff)
      {
        case 0: stringKey = 124; break; case 1: stringKey = 252; break; case 2: stringKey = 8; break; case 3: stringKey = 214; break; case 4: stringKey = 17; break; case 5: stringKey = 201; break; case 6: stringKey = 12; break; case 7: stringKey = 16; break; case 8: stringKey = 9; break; case 9: stringKey = 240; break; case 10: stringKey = 38; break; case 11: stringKey = 23; break; case 12: stringKey = 43; break; case 13: stringKey = 80; break; case 14: stringKey = 51; break; case 15: stringKey = 182; break; case 16: stringKey = 163; break; case 17: stringKey = 245; break;
        case 18: stringKey = 123; break; case 19: stringKey = 81; break; case 20: stringKey = 160; break; case 21: stringKey = 202; break; case 22: stringKey = 236; break; case 23: stringKey = 147; break; case 24: stringKey = 20; break; case 25: stringKey = 141; break; case 26: stringKey = 133; break; case 27: stringKey = 177; break; case 28: stringKey = 185; break; case 29: stringKey = 131; break; case 30: stringKey = 191; break; case 31: stringKey = 110; break; case 32: stringKey = 220; break; case 33: stringKey = 45; break; case 34: stringKey = 172; break; case 35: stringKey = 255; break; case 36: stringKey = 117; break; case 37: stringKey = 6; break; case 38: stringKey = 157; break; case 39: stringKey = 4; break;
        case 40: stringKey = 39; break; case 41: stringKey = 105; break; case 42: stringKey = 227; break; case 43: stringKey = 253; break; case 44: stringKey = 204; break; case 45: stringKey = 63; break; case 46: stringKey = 127; break; case 47: stringKey = 70; break; case 48: stringKey = 159; break; case 49: stringKey = 215; break; case 50: stringKey = 203; break; case 51: stringKey = 2; break; case 52: stringKey = 153; break; case 53: stringKey = 208; break; case 54: stringKey = 113; break; case 55: stringKey = 50; break; case 56: stringKey = 250; break; case 57: stringKey = 184; break; case 58: stringKey = 95; break; case 59: stringKey = 40; break; case 60: stringKey = 164; break; case 61: stringKey = 190; break; case 62: stringKey = 21; break; case 63: stringKey = 205; break; case 64: stringKey = 31; break; case 65: stringKey = 49; break; case 66: stringKey = 24; break; case 67: stringKey = 241; break; case 68: stringKey = 232; break; case 69: stringKey = 194; break; case 70: stringKey = 244; break;
        case 71: stringKey = 46; break; case 72: stringKey = 196; break; case 73: stringKey = 166; break; case 74: stringKey = 60; break; case 75: stringKey = 91; break; case 76: stringKey = 37; break; case 77: stringKey = 18; break; case 78: stringKey = 13; break; case 79: stringKey = 235; break; case 80: stringKey = 145; break; case 81: stringKey = 229; break; case 82: stringKey = 61; break; case 83: stringKey = 44; break; case 84: stringKey = 26; break; case 85: stringKey = 36; break; case 86: stringKey = 156; break; case 87: stringKey = 104; break; case 88: stringKey = 114; break; case 89: stringKey = 62; break; case 90: stringKey = 55; break; case 91: stringKey = 224; break; case 92: stringKey = 65; break; case 93: stringKey = 29; break; case 94: stringKey = 247; break; case 95: stringKey = 211; break; case 96: stringKey = 151; break; case 97: stringKey = 192; break; case 98: stringKey = 52; break; case 99: stringKey = 27; break; case 100: stringKey = 231; break; case 101: stringKey = 3; break; case 102: stringKey = 41; break; case 103: stringKey = 167; break; case 104: stringKey = 188; break; case 105: stringKey = 207; break; case 106: stringKey = 239; break; case 107: stringKey = 1; break; case 108: stringKey = 178; break; case 109: stringKey = 126; break; case 110: stringKey = 7; break; case 111: stringKey = 25; break; case 112: stringKey = 193; break; case 113: stringKey = 209; break; case 114: stringKey = 128; break; case 115: stringKey = 158; break; case 116: stringKey = 98; break; case 117: stringKey = 137; break; case 118: stringKey = 161; break; case 119: stringKey = 148; break; case 120: stringKey = 198; break; case 121: stringKey = 129; break; case 122: stringKey = 242; break; case 123: stringKey = 135; break; case 124: stringKey = 115; break; case 125: stringKey = 66; break; case 126: stringKey = 87; break; case 127: stringKey = 165; break; case 128: stringKey = 112; break; case 129: stringKey = 125; break; case 130: stringKey = 108; break; case 131: stringKey = 14; break; case 132: stringKey = 143; break; case 133: stringKey = 79; break; case 134: stringKey = 28; break; case 135: stringKey = 118; break; case 136: stringKey = 222; break; case 137: stringKey = 86; break; case 138: stringKey = 134; break; case 139: stringKey = 181; break; case 140: stringKey = 200; break; case 141: stringKey = 67; break; case 142: stringKey = 89; break; case 143: stringKey = 111; break;
        case 144: stringKey = 57; break; case 145: stringKey = 155; break; case 146: stringKey = 238; break; case 147: stringKey = 93; break; case 148: stringKey = 219; break; case 149: stringKey = 64; break; case 150: stringKey = 0; break; case 151: stringKey = 168; break; case 152: stringKey = 139; break; case 153: stringKey = 189; break; case 154: stringKey = 5; break; case 155: stringKey = 73; break; case 156: stringKey = 150; break; case 157: stringKey = 210; break; case 158: stringKey = 78; break; case 159: stringKey = 251; break; case 160: stringKey = 223; break; case 161: stringKey = 187; break; case 162: stringKey = 183; break; case 163: stringKey = 170; break; case 164: stringKey = 237; break; case 165: stringKey = 119; break; case 166: stringKey = 171; break; case 167: stringKey = 99; break; case 168: stringKey = 102; break; case 169: stringKey = 130; break; case 170: stringKey = 136; break; case 171: stringKey = 174; break; case 172: stringKey = 233; break; case 173: stringKey = 121; break; case 174: stringKey = 77; break; case 175: stringKey = 248; break; case 176: stringKey = 11; break; case 177: stringKey = 216; break; case 178: stringKey = 175; break; case 179: stringKey = 197; break; case 180: stringKey = 101; break; case 181: stringKey = 149; break; case 182: stringKey = 179; break; case 183: stringKey = 35; break; case 184: stringKey = 58; break; case 185: stringKey = 213; break; case 186: stringKey = 180; break; case 187: stringKey = 83; break; case 188: stringKey = 42; break; case 189: stringKey = 32; break; case 190: stringKey = 84; break; case 191: stringKey = 230; break; case 192: stringKey = 154; break; case 193: stringKey = 138; break; case 194: stringKey = 53; break; case 195: stringKey = 246; break; case 196: stringKey = 94; break; case 197: stringKey = 169; break; case 198: stringKey = 107; break; case 199: stringKey = 22; break;
        case 200: stringKey = 109; break; case 201: stringKey = 162; break; case 202: stringKey = 10; break; case 203: stringKey = 132; break; case 204: stringKey = 75; break; case 205: stringKey = 100; break; case 206: stringKey = 71; break; case 207: stringKey = 90; break; case 208: stringKey = 97; break; case 209: stringKey = 122; break; case 210: stringKey = 195; break; case 211: stringKey = 221; break; case 212: stringKey = 92; break; case 213: stringKey = 199; break; case 214: stringKey = 74; break; case 215: stringKey = 76; break; case 216: stringKey = 47; break; case 217: stringKey = 186; break; case 218: stringKey = 225; break; case 219: stringKey = 34; break; case 220: stringKey = 206; break; case 221: stringKey = 30; break; case 222: stringKey = 228; break; case 223: stringKey = 176; break; case 224: stringKey = 217; break; case 225: stringKey = 106; break; case 226: stringKey = 72; break; case 227: stringKey = 212; break; case 228: stringKey = 152; break; case 229: stringKey = 249; break; case 230: stringKey = 142; break; case 231: stringKey = 68; break; case 232: stringKey = 96; break; case 233: stringKey = 19; break; case 234: stringKey = 54; break; case 235: stringKey = 144; break; case 236: stringKey = 116; break; case 237: stringKey = 15; break; case 238: stringKey = 226; break; case 239: stringKey = 56; break; case 240: stringKey = 140; break; case 241: stringKey = 173; break; case 242: stringKey = 218; break; case 243: stringKey = 59; break; case 244: stringKey = 48; break; case 245: stringKey = 88; break; case 246: stringKey = 85; break; case 247: stringKey = 69; break; case 248: stringKey = 254; break; case 249: stringKey = 82; break; case 250: stringKey = 146; break; case 251: stringKey = 120; break; case 252: stringKey = 243; break; case 253: stringKey = 103; break; case 254: stringKey = 234; break;
        default: stringKey = 33; break;
      }

      // strId is mixed into both key bytes, so a slot decodes correctly only with the cipherKey
      // that matches its strId.
      int mixed = cipherKey ^ strId;

      // Lower byte of the mixed key, shifted back by stringKey
      int low = (mixed & 0xff) - stringKey;
      // Wraps the subtraction into 0 to 255. Example: a low byte of 5 with stringKey 17 gives -12,
      // which becomes 244.
      if (low < 0) {
        low += 256;
      }

      // Second byte of the mixed key, shifted back by stringKey
      int high = ((mixed & 0xffff) >>> 8) - stringKey;
      if (high < 0) {
        high += 256;
      }

      // Decoding must run left to right, since each key byte is updated from the char just
      // decoded. The first char is decoded too, even though its raw value chose stringKey.
      for (int i = 0; i < encryptedString.length; i++)
      {
        // Even chars use the low key byte, odd chars the high one; each key rolls on with the decoded char
        if ((i % 2) == 0) {
          encryptedString[i] = (char) (encryptedString[i] ^ low);
          // Rotates the 8-bit key right by 3, mixes in the decoded char, and keeps 8 bits.
          // Example: low 8 rotates to 1, and a decoded char of 65 then gives 64.
          low = ((low >>> 3 | low << 5) ^ encryptedString[i]) & 0xff;
        } else {
          encryptedString[i] = (char) (encryptedString[i] ^ high);
          high = ((high >>> 3 | high << 5) ^ encryptedString[i]) & 0xff;
        }
      }
      // Interning returns the same String instance for equal text, and storing it fills the slot
      // so later calls skip decoding.
      decodedCache[slot] = (new String(encryptedString)).intern();
    }
    return decodedCache[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is erased, so the cast does nothing at run time and the original throwable, checked or
    // not, propagates unchanged. The method never returns. Its RuntimeException return type lets
    // callers write throw rethrow(t) so the compiler treats that path as ending.
    throw (T) thrown;
  }
}
