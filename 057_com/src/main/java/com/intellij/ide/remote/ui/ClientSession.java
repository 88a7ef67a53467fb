/*
 * Models a client-side remote session that works out its ownership, trust and tip settings once,
 * during construction, and later refreshes its state on request. The constructor rebuilds a 64-bit
 * key from three split arguments. It derives further keys from that key by XOR and passes them,
 * split the same way, to calls that MethodAccessor resolves by reflection. scheduleRefresh checks
 * a connection state, collects names from map entries that pass a check, and starts a full or
 * partial refresh under a lock. It then attaches a handler that records the result or the error.
 * Every reflective call unwraps InvocationTargetException, and rethrow lets checked throwables
 * pass unchanged through methods that do not declare them.
 */
package com.intellij.ide.remote.ui;

import com.intellij.account.model.Condition;
import com.intellij.ide.recent.RemoteContext;
import com.intellij.ide.recent.RemoteHandler;
import com.intellij.ide.consent.ChannelProvider;
import com.intellij.ide.consent.ChannelStatus;
import com.intellij.ide.remote.BrowserRequestHandler;
import com.intellij.ide.remote.ClientContext;
import com.intellij.ide.recent.statistics.Message;
import com.intellij.ide.remote.state.RefreshState;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.MethodAccessor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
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
 * Final, so nothing can override the reflective field and method access that the constructor and
 * the other methods rely on.
 */
public final class ClientSession extends AbstractSession implements RemoteSession {
  /**
   * Assigned at the very end of the static initializer, after the string tables are built.
   */
  private static final Logger LOG;

  /**
   * True only when the context passed to the constructor equals the context returned by the
   * reflective getter called on clientContext.
   */
  private final boolean isOwner;
  /**
   * Holds the Boolean returned by a reflective check on clientContext given the constructor's
   * context; it is unboxed, so a null result would fail construction.
   */
  private final boolean isTrusted;

  private final @NotNull Executor executor;
  /**
   * Not final; the constructor stores its new BrowserRequestHandler through a reflective field set
   * rather than a plain assignment.
   */
  private @NotNull BrowserRequestHandler delegate;
  private final @NotNull ApplicationInfoEx applicationInfo;

  /**
   * A LinkedHashMap, so iterating its entries follows insertion order, and a second put for the
   * same key keeps the key's original position.
   */
  private final Map<String, Boolean> entryStates = new LinkedHashMap<>();
  /**
   * Filled once in the constructor from the List returned by a reflective call on this object with
   * the context, a derived key and clientContext.
   */
  private final List<SettingsOption> tips;
  /**
   * Filled once in the constructor from a static reflective check; it is computed after the tips
   * list has been walked.
   */
  private final boolean isTipsEnabled;

  /**
   * Indexed by the slot that decode computes; each element is still masked once by unmask and is
   * decoded fully only on first use.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Lazy cache of fully decoded strings, the same length as ENCODED_STRINGS; a null element means
   * that slot has not been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the masked string table: two blocks of length-prefixed chunks.
  static {
    // Fixed capacity of 22; the data must yield at most 22 chunks across both blocks, or the store
    // below throws ArrayIndexOutOfBoundsException.
    String[] decoded = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk's length comes from this char constant; each later length is read from the
    // data itself, from the char that follows the previous chunk.
    char chunkLength = '5';
    // Starts one before the data because the loop increments position before each substring,
    // skipping the length char that precedes every chunk.
    int position = -1;
    boolean secondBlock = false;
    while (true) {
      position++;
      // Takes exactly chunkLength chars after the length char; data too short for that length
      // throws StringIndexOutOfBoundsException.
      String chunk = data.substring(position, position + chunkLength);
      // The two blocks are unmasked with different seeds, 27 for the first and 31 for the second,
      // so a chunk decodes correctly only with the seed of its own block.
      decoded[count++] = unmask(chunk, secondBlock ? 31 : 27);
      // Moves past the chunk; if more data remains, the char at the new position is the next
      // chunk's length and the loop repeats.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // Reaching the end of the second block ends the whole loop; the first block's end instead
      // switches to the second block below.
      if (secondBlock) {
        break;
      }
      // Resets data, length, first chunk length and position for the second block, and flags it so
      // that later chunks use the other seed.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      position = -1;
      secondBlock = true;
    }
    ENCODED_STRINGS = decoded;
    DECODED_STRINGS = new String[22];
    // Created last, so nothing in the loop above may log.
    LOG = Logger.getInstance(ClientSession.class);
  }

  /**
   * Each constructor argument becomes a final field only after its reflective lookups succeed. Any
   * throwable from them, including the target exception of a failed invoke, escapes through
   * rethrow, so no half-built session is returned.
   */
  public ClientSession(
    @NotNull RemoteHandler remote,
    @NotNull RemoteContext context,
    @NotNull char protocolVersion,
    @NotNull ClientContext clientContext,
    @NotNull ChannelProvider channelProvider,
    @NotNull Executor executor,
    @NotNull int hostHigh,
    int hostLow,
    @NotNull ApplicationInfoEx applicationInfo,
    @NotNull Message condition
  ) {
    // Rebuilds the packed key, XORs it with a constant, and splits the result into a top 16-bit
    // char, a middle 32-bit int and a low 16-bit int for AbstractSession. The three packKey calls
    // take the same arguments and so yield the same value.
    super((char) (int) ((packKey(protocolVersion, hostHigh, hostLow) ^ 0x949a56c8c84L) >>> 48), remote, context,
          (int) ((packKey(protocolVersion, hostHigh, hostLow) ^ 0x949a56c8c84L) << 16 >>> 32), clientContext,
          channelProvider, condition,
          (int) ((packKey(protocolVersion, hostHigh, hostLow) ^ 0x949a56c8c84L) << 48 >>> 48));
    // The base key; every other key here is this value XORed with its own constant, so changing
    // any argument changes all of them.
    long key = packKey(protocolVersion, hostHigh, hostLow);
    long contextKey = key ^ 0x7aa6c9530b65L;
    long trustKey = key ^ 0x94688344713L;
    long delegateKey = key ^ 0x6a6adfcc680bL;
    long tipsKey = key ^ 0x23ca95e5f35L;
    long enabledKey = key ^ 0x278982e810f0L;
    // Splits enabledKey the same way the super call does: bits 48-63 as a char, bits 16-47 as an
    // int, bits 0-15 as an int. packKey reverses this split exactly.
    int enabledHigh = (int) (enabledKey >>> 48);
    int enabledMiddle = (int) (enabledKey << 16 >>> 32);
    int enabledLow = (int) (enabledKey << 48 >>> 48);
    long refreshKey = key ^ 0x41421a8eaaa0L;
    try {
      Object[] contextArgs = MethodAccessor.args(contextKey);
      Method contextGetter = MethodAccessor.method(4730053117734446143L, key);
      RemoteContext ownContext;
      try {
        // The getter's result becomes the reference for isOwner; Object.equals is called on the
        // constructor's context, so a null result simply makes isOwner false.
        ownContext = (RemoteContext) contextGetter.invoke(clientContext, contextArgs);
      } catch (InvocationTargetException e) {
        // Rethrows the exception the invoked method threw itself, not the reflective wrapper, so
        // callers see the real cause.
        throw e.getTargetException();
      }
      this.isOwner = context.equals(ownContext);
      Object[] trustArgs = MethodAccessor.args(trustKey, context);
      Method trustCheck = MethodAccessor.method(4713939071972015260L, key);
      boolean trusted;
      try {
        // The cast and unboxing require a non-null Boolean result; null would throw
        // NullPointerException, which is then rethrown.
        trusted = (Boolean) trustCheck.invoke(clientContext, trustArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isTrusted = trusted;
      this.executor = executor;
      // The handler receives delegateKey, which is derived from the same base key as the other
      // keys, together with the channel provider and both contexts.
      BrowserRequestHandler handler = new BrowserRequestHandler(channelProvider, clientContext, context, delegateKey);
      // Stores the handler through a reflective field set on this object, so the field is written
      // before the tips are collected below.
      MethodAccessor.field(4659436145428101178L, key).set(this, handler);
      this.applicationInfo = applicationInfo;
      Object[] tipsArgs = MethodAccessor.args(context, tipsKey, clientContext);
      Method tipsCollector = MethodAccessor.method(4659846799753963814L, key);
      List collected;
      try {
        // The collector is invoked on this object itself, so fields set earlier in this
        // constructor are already visible to it.
        collected = (List) tipsCollector.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.tips = collected;
      ((List) MethodAccessor.field(4659649918338262676L, key).get(this))
        .forEach((Consumer<SettingsOption>) option -> {
          try {
            // Uses its own fixed key rather than one derived from the constructor's key, so every
            // option is processed with the same lookups whatever the constructor's arguments.
            long optionKey = 30154497651517L;
            Object target = MethodAccessor.field(-1139733750610881341L, optionKey).get(this);
            Object[] idArgs = MethodAccessor.noArgs();
            Method idGetter = MethodAccessor.method(-1141350321562682474L, optionKey);
            Object optionId;
            try {
              optionId = idGetter.invoke(option, idArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Passes each option's id with false to a method on a target object read from a field
            // of this session, once per element of the list being walked.
            Object[] visibilityArgs = MethodAccessor.args(optionId, Boolean.valueOf(false));
            Method visibilitySetter = MethodAccessor.method(-978532311858427350L, optionKey);
            try {
              visibilitySetter.invoke(target, visibilityArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // A failure for any one option aborts the forEach, so options later in the list are
            // not processed.
            throw rethrow(thrown);
          }
        });
      // Splits enabledKey into char, int and int, interleaved with both contexts, matching the
      // argument order the static check expects.
      Object[] enabledArgs = MethodAccessor.args((char) enabledHigh, context, clientContext, enabledMiddle, enabledLow);
      Method enabledCheck = MethodAccessor.method(4719772509709947056L, key);
      boolean enabled;
      try {
        // A static method, so the receiver is null; its Boolean result is unboxed into
        // isTipsEnabled.
        enabled = (Boolean) enabledCheck.invoke(null, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.isTipsEnabled = enabled;
      Object[] refreshArgs = MethodAccessor.args(refreshKey);
      Method refresh = MethodAccessor.method(4659912655858546440L, key);
      try {
        // Runs last, after every field it could depend on, including isTipsEnabled, has been
        // assigned.
        refresh.invoke(this, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Combines the split key parts back into one long.
  private static long packKey(char high, int middle, int low) {
    return (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
  }

  /**
   * Sets three properties in a fixed order through setters looked up with the same constants. Each
   * call gets propertyKey split into char, int and int, plus the property and its value. The
   * parameter is used only as the key for MethodAccessor lookups.
   */
  private void refreshTipState(long hostLow) {
    try {
      // propertyKey is derived from the argument by XOR; only its three split parts are passed on,
      // never the whole value.
      long propertyKey = hostLow ^ 0x7072ebd8a654L;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMiddle = (int) (propertyKey << 16 >>> 32);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      // Read once, so all three property values below are chosen under the same flag.
      int flag = SessionProperty.flag();
      char keyChar = (char) propertyHigh;
      Object firstProperty = MethodAccessor.field(-1582198628518464012L, hostLow).get(null);
      Object[] convertArgs = MethodAccessor.args(MethodAccessor.field(-1582408700810474444L, hostLow).get(this));
      Method converter = MethodAccessor.method(-1466592631257066033L, hostLow);
      Object firstValue;
      try {
        // A static converter turns a field value of this object into the first property's value
        // before it is set.
        firstValue = converter.invoke(null, convertArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = MethodAccessor.args(keyChar, firstProperty, propertyMiddle, propertyLow, firstValue);
      Method firstSetter = MethodAccessor.method(-1500697682246260729L, hostLow);
      try {
        firstSetter.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionProperty secondProperty =
        (SessionProperty) MethodAccessor.field(-1460062327096169750L, hostLow).get(null);
      // Turns a boolean field into 0 or 1 so that the branch below can pick the second value.
      int ownerValue = MethodAccessor.field(-1582768524605581780L, hostLow).getBoolean(this) ? 1 : 0;
      Integer secondValue;
      // With flag 0 the value is 30 when the field is true and null when it is false; with any
      // other flag it is the raw 0 or 1. For example, flag 0 with the field true gives 30, and
      // flag 1 with it true gives 1.
      if (flag == 0) {
        if (ownerValue == 0) {
          secondValue = null;
        } else {
          secondValue = 30;
        }
      } else {
        secondValue = ownerValue;
      }
      Object[] secondArgs = MethodAccessor.args((char) propertyHigh, secondProperty, propertyMiddle, propertyLow, secondValue);
      Method secondSetter = MethodAccessor.method(-1500697682246260729L, hostLow);
      try {
        secondSetter.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionProperty thirdProperty =
        (SessionProperty) MethodAccessor.field(-1582272528355102318L, hostLow).get(null);
      boolean thirdValue = MethodAccessor.field(-1582768524605581780L, hostLow).getBoolean(this);
      // Only when flag is 0 and the first field is false is a second boolean field used instead;
      // otherwise the first field's value stands.
      if (flag == 0 && !thirdValue) {
        thirdValue = MethodAccessor.field(-1582864753478603949L, hostLow).getBoolean(this);
      }
      Object[] thirdArgs = MethodAccessor.args((char) propertyHigh, thirdProperty, propertyMiddle, propertyLow,
                                               Boolean.valueOf(thirdValue));
      Method thirdSetter = MethodAccessor.method(-1500697682246260729L, hostLow);
      try {
        thirdSetter.invoke(this, thirdArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any failure stops the sequence, so a property whose setter has not run yet keeps its
      // previous value.
      throw rethrow(thrown);
    }
  }

  /**
   * Fails fast with IllegalStateException, after logging, when the state reports busy. Otherwise
   * it returns the future made by attaching a completion handler to the started refresh. That
   * returned future completes only after the handler has recorded the outcome.
   */
  @Override
  public CompletionStage<Void> scheduleRefresh() {
    try {
      // A fixed base key; each derived key below is this value XORed with its own constant, the
      // same scheme the constructor uses.
      long key = 68984225458440L;
      long stateKey = key ^ 0x24e7d5adec57L;
      long busyKey = key ^ 0x4d095aaeb66bL;
      long propertyKey = key ^ 0x1d30ea27a640L;
      int propertyHigh = (int) (propertyKey >>> 48);
      int propertyMiddle = (int) (propertyKey << 16 >>> 32);
      int propertyLow = (int) (propertyKey << 48 >>> 48);
      long statusKey = key ^ 0x774161bd8647L;
      long fullKey = key ^ 0x64f7fdb30ea1L;
      long partialKey = key ^ 0x35484e6f2c08L;
      // The state is read by a reflective call on this object with a static field value and
      // stateKey.
      Object[] stateArgs = MethodAccessor.args(MethodAccessor.field(-1480177598431258392L, key).get(null), stateKey);
      Method stateGetter = MethodAccessor.method(-1493312265510914476L, key);
      Object stateResult;
      try {
        stateResult = stateGetter.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionState state = (ConnectionState) stateResult;
      Object[] busyArgs = MethodAccessor.args(busyKey);
      Method busyCheck = MethodAccessor.method(-1479093476367710451L, key);
      boolean busy;
      try {
        busy = (Boolean) busyCheck.invoke(state, busyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A busy state is both logged as an error and thrown, so no refresh is started and no future
      // is returned.
      if (busy) {
        String message = decode(1539286080 - (char) -29353, 1539286080 - (char) -28539, (int) key);
        ((Logger) MethodAccessor.field(-1576885783259551168L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // Streams the entry set of a map read from a field of this object, so the entries are seen
      // in that map's iteration order.
      Object entryMap = MethodAccessor.field(-1577385906924515594L, key).get(this);
      Object[] entrySetArgs = MethodAccessor.noArgs();
      Method entrySetGetter = MethodAccessor.method(-1705631690623655159L, key);
      Object entrySet;
      try {
        entrySet = entrySetGetter.invoke(entryMap, entrySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = MethodAccessor.noArgs();
      Method streamGetter = MethodAccessor.method(-1478185015471981630L, key);
      Object entryStream;
      try {
        entryStream = streamGetter.invoke(entrySet, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps an entry only when a no-arg call on it returns true. A null result fails on unboxing
      // with NullPointerException, which is rethrown and aborts the whole call.
      Object[] filterArgs = MethodAccessor.args((Predicate<Map.Entry>) entry -> {
        try {
          long filterKey = 67352163503625L;
          Object[] checkArgs = MethodAccessor.noArgs();
          Method valueCheck = MethodAccessor.method(-3507460787749963999L, filterKey);
          Object checked;
          try {
            checked = valueCheck.invoke(entry, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) checked;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method filter = MethodAccessor.method(-1666909028687323550L, key);
      Object filtered;
      try {
        filtered = filter.invoke(entryStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each kept entry to the String a no-arg call on it returns; a value of another type
      // fails the cast.
      Object[] mapArgs = MethodAccessor.args((Function<Map.Entry, String>) entry -> {
        try {
          long mapKey = 92140050806291L;
          Object[] nameArgs = MethodAccessor.noArgs();
          Method nameGetter = MethodAccessor.method(8597206907951173986L, mapKey);
          Object name;
          try {
            name = nameGetter.invoke(entry, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) name;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method mapper = MethodAccessor.method(-1670907055090252682L, key);
      Object mapped;
      try {
        mapped = mapper.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = MethodAccessor.noArgs();
      Method collector = MethodAccessor.method(-1666751450693583414L, key);
      List names;
      try {
        // The collected names are used only by the partial refresh below; a full refresh ignores
        // them.
        names = (List) collector.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char keyChar = (char) propertyHigh;
      Object property = MethodAccessor.field(-1484204005376321834L, key).get(null);
      Object[] valueArgs = MethodAccessor.noArgs();
      // A static getter supplies the current value, which is set on a static property before the
      // refresh starts.
      Method valueGetter = MethodAccessor.method(-1477193850736229607L, key);
      Object currentValue;
      try {
        currentValue = valueGetter.invoke(null, valueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] propertyArgs = MethodAccessor.args(keyChar, property, propertyMiddle, propertyLow, currentValue);
      Method propertySetter = MethodAccessor.method(-1497413707283912685L, key);
      try {
        propertySetter.invoke(this, propertyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = MethodAccessor.args(statusKey);
      Method statusGetter = MethodAccessor.method(-1484104551137060426L, key);
      Object status;
      try {
        status = statusGetter.invoke(state, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Compares by identity with a static ChannelStatus field, so full is true only for that
      // exact instance; any other status, including null, selects the partial refresh.
      boolean full = status == (ChannelStatus) MethodAccessor.field(-1491693100548952649L, key).get(null);
      CompletableFuture future;
      // Holds the monitor of a ClientContext read from a field while it both starts the refresh
      // and attaches the handler. Other code that locks the same object cannot run between those
      // two steps.
      synchronized ((ClientContext) MethodAccessor.field(-1479399752151916995L, key).get(this)) {
        CompletableFuture started;
        // The full refresh takes only its derived key; the partial one also takes the names
        // collected above.
        if (full) {
          Object refresher = MethodAccessor.field(-1576954224750964082L, key).get(this);
          Object[] fullArgs = MethodAccessor.args(fullKey);
          Method fullRefresh = MethodAccessor.method(-1474186295067176470L, key);
          try {
            started = (CompletableFuture) fullRefresh.invoke(refresher, fullArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object refresher = MethodAccessor.field(-1576954224750964082L, key).get(this);
          Object[] partialArgs = MethodAccessor.args(partialKey, names);
          Method partialRefresh = MethodAccessor.method(-1474277588320371269L, key);
          try {
            started = (CompletableFuture) partialRefresh.invoke(refresher, partialArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The handler always returns null, since its type is Void. Its second argument is read
        // from a field of this object and is passed with it to the attach call.
        Object[] handlerArgs = MethodAccessor.args((BiFunction<Condition, Throwable, Void>) (result, error) -> {
          try {
            long handlerKey = 82433676844097L;
            long stateChangeKey = handlerKey ^ 0x2aa0267716a3L;
            long resultKey = handlerKey ^ 0x69745861d309L;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMiddle = (int) (resultKey << 16 >>> 32);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long resetKey = handlerKey ^ 0x1c309cf22ce8L;
            long errorKey = handlerKey ^ 0x571f035b50deL;
            // Mode is read when the handler runs, not when the refresh was scheduled, so it may
            // differ from the mode at scheduling time.
            int handlerMode = SessionProperty.mode();
            if (handlerMode != 0) {
              // Success path: records the full or partial RefreshState chosen by the captured full
              // flag, sets the converted result, then calls a reset with a static field, null and
              // resetKey.
              if (error == null) {
                RefreshState refreshState;
                if (full) {
                  refreshState = (RefreshState) MethodAccessor.field(-7006187113664763591L, handlerKey).get(null);
                } else {
                  refreshState = (RefreshState) MethodAccessor.field(-7045078232436080588L, handlerKey).get(null);
                }
                Object[] stateChangeArgs = MethodAccessor.args(stateChangeKey, refreshState);
                Method stateChanger = MethodAccessor.method(-7045715400460735651L, handlerKey);
                try {
                  // Runs before the result is set, so the state change is made before the new
                  // result value.
                  stateChanger.invoke(this, stateChangeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                char resultChar = (char) resultHigh;
                Object resultProperty = MethodAccessor.field(-7048564327966350433L, handlerKey).get(null);
                Object[] resultConvertArgs = MethodAccessor.args(result);
                Method resultConverter = MethodAccessor.method(-7047812203155758706L, handlerKey);
                Object resultValue;
                try {
                  resultValue = resultConverter.invoke(null, resultConvertArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = MethodAccessor.args(resultChar, resultProperty, resultMiddle, resultLow, resultValue);
                Method resultSetter = MethodAccessor.method(-7029720522572374694L, handlerKey);
                try {
                  resultSetter.invoke(this, resultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Its first argument is the same static field that the error path later sets, so a
                // success follows the same path as a later error would use.
                Object[] resetArgs = MethodAccessor.args(MethodAccessor.field(-7046131060867077639L, handlerKey).get(null),
                                                         null, resetKey);
                Method resetter = MethodAccessor.method(-7044973496775561969L, handlerKey);
                try {
                  resetter.invoke(this, resetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // Ends the success path here, so the error-recording steps below run only after a
                // failure or when mode is 0.
                return null;
              }
              // Reached when mode is non-zero and the refresh failed: the result property is first
              // set from the converter applied to null, then the error is recorded below.
              char clearedChar = (char) resultHigh;
              Object clearedProperty = MethodAccessor.field(-7048564327966350433L, handlerKey).get(null);
              Object[] clearedConvertArgs = MethodAccessor.args(null);
              Method clearedConverter = MethodAccessor.method(-7047812203155758706L, handlerKey);
              Object clearedValue;
              try {
                clearedValue = clearedConverter.invoke(null, clearedConvertArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] clearedArgs = MethodAccessor.args(clearedChar, clearedProperty, resultMiddle, resultLow, clearedValue);
              Method clearedSetter = MethodAccessor.method(-7029720522572374694L, handlerKey);
              try {
                clearedSetter.invoke(this, clearedArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached when mode is 0, whatever the outcome, or after the cleared result on
            // failure. The error, which may be null, is converted with errorKey and set on the
            // property.
            char errorChar = (char) resultHigh;
            Object errorProperty = MethodAccessor.field(-7046131060867077639L, handlerKey).get(null);
            Object[] errorConvertArgs = MethodAccessor.args(errorKey, error);
            Method errorConverter = MethodAccessor.method(-7044953518485945803L, handlerKey);
            Object errorValue;
            try {
              errorValue = errorConverter.invoke(null, errorConvertArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorArgs = MethodAccessor.args(errorChar, errorProperty, resultMiddle, resultLow, errorValue);
            Method errorSetter = MethodAccessor.method(-7029720522572374694L, handlerKey);
            try {
              errorSetter.invoke(this, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return null;
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, MethodAccessor.field(-1576808017620266697L, key).get(this));
        // The handler is attached inside the lock, so the future stored here is the handled one,
        // not the raw refresh future.
        Method attach = MethodAccessor.method(-1477279407046000509L, key);
        try {
          future = (CompletableFuture) attach.invoke(started, handlerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Rebuilds a key from hostHigh, hostLow and keyLow exactly as packKey does. It then passes whom
   * and the boolean to a method called on a target read from a field of this object.
   */
  @Override
  public void updateEntry(char hostHigh, String whom, boolean claimantLow, int hostLow, int keyLow) {
    try {
      // The same bit layout as packKey: hostHigh in bits 48-63, hostLow's low 32 bits in 16-47,
      // keyLow's low 16 bits in 0-15.
      long protocolVersion = (long) hostHigh << 48 | (long) hostLow << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      Object target = MethodAccessor.field(43563721387369591L, protocolVersion).get(this);
      Object[] updateArgs = MethodAccessor.args(whom, Boolean.valueOf(claimantLow));
      Method update = MethodAccessor.method(207043279175039646L, protocolVersion);
      try {
        update.invoke(target, updateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when the lookup on a field's target returns Boolean.TRUE; null, FALSE or any
   * non-Boolean result gives false.
   */
  @Override
  public boolean checkFeature(String featureName, long hostHigh) {
    try {
      Boolean expected = Boolean.TRUE;
      Object target = MethodAccessor.field(7959748328414186139L, hostHigh).get(this);
      Object[] lookupArgs = MethodAccessor.args(featureName);
      Method lookup = MethodAccessor.method(7784011431486344459L, hostHigh);
      Object found;
      try {
        found = lookup.invoke(target, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Calls equals on the constant, so a null lookup result is handled without an exception.
      return expected.equals(found);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean field of this object by reflection; hostHigh serves only as the lookup key.
   */
  @Override
  public boolean isActive(long hostHigh) {
    try {
      return MethodAccessor.field(-4264091506825729515L, hostHigh).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds two SettingsOption tips, then returns either a default list, a fallback built from both
   * tips, or a new list holding tip2 and maybe tip1. Which one is chosen depends on mode, two
   * boolean fields, the sign of protocolVersion and the subscription form id.
   */
  private @NotNull List collectTips(@NotNull RemoteContext context, @NotNull long protocolVersion, @NotNull ClientContext clientContext) {
    try {
      // The format key is derived from protocolVersion and is passed with both format calls.
      long formatKey = protocolVersion ^ 0x2c325fdbad15L;
      // Read once, so every branch below sees the same mode.
      int mode = SessionProperty.mode();
      // Both the title and the format come from the lazily decoded table; the key is the low 32
      // bits of protocolVersion.
      String optionTitle = decode(-376433040 - -(char) -13063, 376433040 - (char) -28653, (int) protocolVersion);
      String optionFormat = decode(-376433040 - -(char) -13062, -376433040 - -(char) -16021, (int) protocolVersion);
      Object[] formatValues = new Object[1];
      Object[] labelArgs = MethodAccessor.args(context);
      Method labelGetter = MethodAccessor.method(2213731569991634744L, protocolVersion);
      String contextLabel;
      try {
        contextLabel = (String) labelGetter.invoke(clientContext, labelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      formatValues[0] = contextLabel;
      // Formats the first tip's text with one value, the context label that clientContext returns
      // for this context.
      Object[] formatArgs = MethodAccessor.args(optionFormat, formatKey, formatValues);
      Method formatter = MethodAccessor.method(2156394484295413459L, protocolVersion);
      String optionText;
      try {
        optionText = (String) formatter.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SettingsOption tip1 = new SettingsOption(optionTitle, optionText);
      String otherTitle = decode(-376433040 - -(char) -13061, -376433040 - -(char) -30092, (int) protocolVersion);
      // The second tip's text uses an empty value array, so it depends on no context.
      Object[] otherArgs = MethodAccessor.args(decode(-376433040 - -(char) -13060, -376433040 - -29553,
                                                      (int) protocolVersion), formatKey, new Object[0]);
      Method otherFormatter = MethodAccessor.method(2156394484295413459L, protocolVersion);
      String otherText;
      try {
        otherText = (String) otherFormatter.invoke(null, otherArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SettingsOption tip2 = new SettingsOption(otherTitle, otherText);
      Object source = this;
      // Leaving this block early with break skips both the enabled check and the switch of source
      // to the field value.
      settings:
      {
        // Seeds enabled from one boolean field; when mode is non-zero it may be replaced below.
        boolean enabled = MethodAccessor.field(2278156306150319033L, protocolVersion).getBoolean(this);
        if (mode != 0) {
          boolean recheck = true;
          if (!enabled) {
            enabled = MethodAccessor.field(2278200849118994118L, protocolVersion).getBoolean(this);
            // A negative protocolVersion keeps the second field's value and skips the re-read. A
            // non-negative one with both fields false returns the default list at once.
            if (protocolVersion < 0L) {
              recheck = false;
            } else if (!enabled) {
              Object[] defaultArgs = MethodAccessor.noArgs();
              Method defaults = MethodAccessor.method(2101584414688934904L, protocolVersion);
              List defaultTips;
              try {
                defaultTips = (List) defaults.invoke(null, defaultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              return defaultTips;
            }
          }
          if (recheck) {
            // protocolVersion 0 leaves the block with source still this object; a positive value
            // re-reads the first field.
            if (protocolVersion <= 0L) {
              break settings;
            }
            enabled = MethodAccessor.field(2278156306150319033L, protocolVersion).getBoolean(this);
          }
        }
        // A false result here returns the static fallback built from both tips, before any
        // subscription check.
        if (!enabled) {
          Object[] fallbackArgs = MethodAccessor.args(tip1, tip2);
          Method fallback = MethodAccessor.method(2278094054548742544L, protocolVersion);
          List fallbackTips;
          try {
            fallbackTips = (List) fallback.invoke(null, fallbackArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return fallbackTips;
        }
        // From here on, source is the value of a field read from this object, and it is used as an
        // ApplicationInfoEx.
        source = MethodAccessor.field(2277780650792611537L, protocolVersion).get(source);
      }
      Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
      // For a non-negative protocolVersion, a null form id returns the default list; a
      // non-negative one with a non-null id goes on to build the list below.
      if (protocolVersion >= 0L) {
        if (subscriptionFormId == null) {
          Object[] defaultArgs = MethodAccessor.noArgs();
          Method defaults = MethodAccessor.method(2101584414688934904L, protocolVersion);
          try {
            subscriptionFormId = defaults.invoke(null, defaultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (List) subscriptionFormId;
        }
      } else {
        return (List) subscriptionFormId;
      }
      // With mode 0 nothing is added, so the result is an empty list.
      ArrayList list = new ArrayList<>();
      boolean tipsAvailable = ((ApplicationInfoEx) MethodAccessor.field(2277780650792611537L, protocolVersion)
        .get(this)).areSubscriptionTipsAvailable();
      // For example, with mode 1, a positive protocolVersion and tips available, the list is
      // [tip1, tip2]; without tips available it is [tip2].
      if (protocolVersion >= 0L && mode != 0) {
        if (tipsAvailable) {
          Object[] firstArgs = MethodAccessor.args(tip1);
          Method firstAdder = MethodAccessor.method(2100476207737612120L, protocolVersion);
          try {
            firstAdder.invoke(list, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The add result is unboxed and discarded; tip2 is added whenever this branch runs.
        Object[] secondArgs = MethodAccessor.args(tip2);
        Method secondAdder = MethodAccessor.method(2100476207737612120L, protocolVersion);
        try {
          ((Boolean) secondAdder.invoke(list, secondArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A new ArrayList each call, so callers can change it without affecting later results.
      return list;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Removes the positional mask from one chunk of the string table.
  private static String unmask(String chunk, int seed) {
    char[] chars = chunk.toCharArray();
    int index = 0;
    // do-while runs the body before any length check, so the chunk must hold at least one char; an
    // empty chunk would index chars[0] and throw.
    do {
      int mask;
      // The mask cycles every seven positions, so positions 0 and 7 share a mask; for index 0 with
      // seed 27 the XOR value is 27 ^ 107 = 112.
      switch (index % 7) {
        case 0:
          mask = 107;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 23;
          break;
        case 3:
          mask = 69;
          break;
        case 4:
          mask = 75;
          break;
        case 5:
          mask = 49;
          break;
        default:
          mask = 27;
          break;
      }
      // XOR is its own inverse, so applying the same seed and position mask twice restores the
      // original char.
      chars[index] = (char) (chars[index] ^ (seed ^ mask));
      index++;
    } while (index < chars.length);
    // Interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * Returns the cached string for the slot or decodes it once. The salt and key feed two rolling
   * 8-bit keys, one for even and one for odd positions.
   */
  private static String decode(int index, int salt, int key) {
    // Only the low 16 bits of index ^ key ^ 0xffffffe1 form the slot, and the slot must be below
    // 22 or the array access throws.
    int slot = (index ^ key ^ 0xffffffe1) & 0xffff;
    // A null slot means the string has not been decoded yet; later calls for that slot return the
    // cached value without repeating the work.
    if (DECODED_STRINGS[slot] == null) {
      char[] chars = ENCODED_STRINGS[slot].toCharArray();
      int base;
      // The first char's low byte selects base from a 256-entry table; cases 0 to 254 are listed,
      // and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0:
          base = 140;
          break;
        case 1:
          base = 204;
          break;
        case 2:
          base = 241;
          break;
        case 3:
          base = 193;
          break;
        case 4:
          base = 186;
          break;
        case 5:
          base = 180;
          break;
        case 6:
          base = 50;
          break;
        case 7:
          base = 91;
          break;
        case 8:
          base = 8;
          break;
        case 9:
          base = 138;
          break;
        case 10:
          base = 209;
          break;
        case 11:
          base = 124;
          break;
        case 12:
          base = 111;
          break;
        case 13:
          base = 23;
          break;
        case 14:
          base = 128;
          break;
        case 15:
          base = 123;
          break;
        case 16:
          base = 71;
          break;
        case 17:
          base = 246;
          break;
        case 18:
          base = 80;
          break;
        case 19:
          base = 81;
          break;
        case 20:
          base = 101;
          break;
        case 21:
          base = 158;
          break;
        case 22:
          base = 110;
          break;
        case 23:
          base = 26;
          break;
        case 24:
          base = 230;
          break;
        case 25:
          base = 231;
          break;
        case 26:
          base = 90;
          break;
        case 27:
          base = 248;
          break;
        case 28:
          base = 63;
          break;
        case 29:
          base = 156;
          break;
        case 30:
          base = 61;
          break;
        case 31:
          base = 67;
          break;
        case 32:
          base = 252;
          break;
        case 33:
          base = 220;
          break;
        case 34:
          base = 113;
          break;
        case 35:
          base = 77;
          break;
        case 36:
          base = 98;
          break;
        case 37:
          base = 6;
          break;
        case 38:
          base = 188;
          break;
        case 39:
          base = 171;
          break;
        case 40:
          base = 55;
          break;
        case 41:
          base = 155;
          break;
        case 42:
          base = 14;
          break;
        case 43:
          base = 86;
          break;
        case 44:
          base = 168;
          break;
        case 45:
          base = 24;
          break;
        case 46:
          base = 73;
          break;
        case 47:
          base = 137;
          break;
        case 48:
          base = 31;
          break;
        case 49:
          base = 56;
          break;
        case 50:
          base = 44;
          break;
        case 51:
          base = 38;
          break;
        case 52:
          base = 169;
          break;
        case 53:
          base = 223;
          break;
        case 54:
          base = 19;
          break;
        case 55:
          base = 126;
          break;
        case 56:
          base = 22;
          break;
        case 57:
          base = 157;
          break;
        case 58:
          base = 120;
          break;
        case 59:
          base = 122;
          break;
        case 60:
          base = 102;
          break;
        case 61:
          base = 30;
          break;
        case 62:
          base = 52;
          break;
        case 63:
          base = 15;
          break;
        case 64:
          base = 237;
          break;
        case 65:
          base = 13;
          break;
        case 66:
          base = 201;
          break;
        case 67:
          base = 213;
          break;
        case 68:
          base = 224;
          break;
        case 69:
          base = 200;
          break;
        case 70:
          base = 207;
          break;
        case 71:
          base = 234;
          break;
        case 72:
          base = 253;
          break;
        case 73:
          base = 39;
          break;
        case 74:
          base = 51;
          break;
        case 75:
          base = 145;
          break;
        case 76:
          base = 135;
          break;
        case 77:
          base = 48;
          break;
        case 78:
          base = 232;
          break;
        case 79:
          base = 107;
          break;
        case 80:
          base = 46;
          break;
        case 81:
          base = 218;
          break;
        case 82:
          base = 72;
          break;
        case 83:
          base = 179;
          break;
        case 84:
          base = 127;
          break;
        case 85:
          base = 160;
          break;
        case 86:
          base = 125;
          break;
        case 87:
          base = 65;
          break;
        case 88:
          base = 236;
          break;
        case 89:
          base = 47;
          break;
        case 90:
          base = 131;
          break;
        case 91:
          base = 143;
          break;
        case 92:
          base = 118;
          break;
        case 93:
          base = 151;
          break;
        case 94:
          base = 146;
          break;
        case 95:
          base = 132;
          break;
        case 96:
          base = 133;
          break;
        case 97:
          base = 84;
          break;
        case 98:
          base = 219;
          break;
        case 99:
          base = 75;
          break;
        case 100:
          base = 105;
          break;
        case 101:
          base = 64;
          break;
        case 102:
          base = 0;
          break;
        case 103:
          base = 4;
          break;
        case 104:
          base = 141;
          break;
        case 105:
          base = 251;
          break;
        case 106:
          base = 242;
          break;
        case 107:
          base = 172;
          break;
        case 108:
          base = 35;
          break;
        case 109:
          base = 130;
          break;
        case 110:
          base = 74;
          break;
        case 111:
          base = 66;
          break;
        case 112:
          base = 108;
          break;
        case 113:
          base = 96;
          break;
        case 114:
          base = 69;
          break;
        case 115:
          base = 222;
          break;
        case 116:
          base = 129;
          break;
        case 117:
          base = 10;
          break;
        case 118:
          base = 95;
          break;
        case 119:
          base = 121;
          break;
        case 120:
          base = 255;
          break;
        case 121:
          base = 41;
          break;
        case 122:
          base = 173;
          break;
        case 123:
          base = 181;
          break;
        case 124:
          base = 192;
          break;
        case 125:
          base = 239;
          break;
        case 126:
          base = 68;
          break;
        case 127:
          base = 211;
          break;
        case 128:
          base = 57;
          break;
        case 129:
          base = 206;
          break;
        case 130:
          base = 208;
          break;
        case 131:
          base = 32;
          break;
        case 132:
          base = 11;
          break;
        case 133:
          base = 152;
          break;
        case 134:
          base = 176;
          break;
        case 135:
          base = 154;
          break;
        case 136:
          base = 170;
          break;
        case 137:
          base = 249;
          break;
        case 138:
          base = 162;
          break;
        case 139:
          base = 174;
          break;
        case 140:
          base = 244;
          break;
        case 141:
          base = 144;
          break;
        case 142:
          base = 217;
          break;
        case 143:
          base = 190;
          break;
        case 144:
          base = 93;
          break;
        case 145:
          base = 60;
          break;
        case 146:
          base = 199;
          break;
        case 147:
          base = 94;
          break;
        case 148:
          base = 225;
          break;
        case 149:
          base = 254;
          break;
        case 150:
          base = 79;
          break;
        case 151:
          base = 177;
          break;
        case 152:
          base = 245;
          break;
        case 153:
          base = 183;
          break;
        case 154:
          base = 62;
          break;
        case 155:
          base = 198;
          break;
        case 156:
          base = 214;
          break;
        case 157:
          base = 58;
          break;
        case 158:
          base = 103;
          break;
        case 159:
          base = 54;
          break;
        case 160:
          base = 191;
          break;
        case 161:
          base = 97;
          break;
        case 162:
          base = 37;
          break;
        case 163:
          base = 7;
          break;
        case 164:
          base = 142;
          break;
        case 165:
          base = 3;
          break;
        case 166:
          base = 82;
          break;
        case 167:
          base = 136;
          break;
        case 168:
          base = 49;
          break;
        case 169:
          base = 178;
          break;
        case 170:
          base = 195;
          break;
        case 171:
          base = 89;
          break;
        case 172:
          base = 40;
          break;
        case 173:
          base = 76;
          break;
        case 174:
          base = 104;
          break;
        case 175:
          base = 216;
          break;
        case 176:
          base = 148;
          break;
        case 177:
          base = 226;
          break;
        case 178:
          base = 227;
          break;
        case 179:
          base = 17;
          break;
        case 180:
          base = 12;
          break;
        case 181:
          base = 215;
          break;
        case 182:
          base = 87;
          break;
        case 183:
          base = 250;
          break;
        case 184:
          base = 197;
          break;
        case 185:
          base = 70;
          break;
        case 186:
          base = 247;
          break;
        case 187:
          base = 203;
          break;
        case 188:
          base = 221;
          break;
        case 189:
          base = 18;
          break;
        case 190:
          base = 166;
          break;
        case 191:
          base = 196;
          break;
        case 192:
          base = 194;
          break;
        case 193:
          base = 16;
          break;
        case 194:
          base = 161;
          break;
        case 195:
          base = 28;
          break;
        case 196:
          base = 99;
          break;
        case 197:
          base = 78;
          break;
        case 198:
          base = 185;
          break;
        case 199:
          base = 165;
          break;
        case 200:
          base = 210;
          break;
        case 201:
          base = 112;
          break;
        case 202:
          base = 53;
          break;
        case 203:
          base = 88;
          break;
        case 204:
          base = 92;
          break;
        case 205:
          base = 153;
          break;
        case 206:
          base = 43;
          break;
        case 207:
          base = 182;
          break;
        case 208:
          base = 175;
          break;
        case 209:
          base = 21;
          break;
        case 210:
          base = 9;
          break;
        case 211:
          base = 27;
          break;
        case 212:
          base = 20;
          break;
        case 213:
          base = 36;
          break;
        case 214:
          base = 116;
          break;
        case 215:
          base = 159;
          break;
        case 216:
          base = 5;
          break;
        case 217:
          base = 83;
          break;
        case 218:
          base = 149;
          break;
        case 219:
          base = 238;
          break;
        case 220:
          base = 100;
          break;
        case 221:
          base = 233;
          break;
        case 222:
          base = 187;
          break;
        case 223:
          base = 163;
          break;
        case 224:
          base = 150;
          break;
        case 225:
          base = 134;
          break;
        case 226:
          base = 25;
          break;
        case 227:
          base = 235;
          break;
        case 228:
          base = 85;
          break;
        case 229:
          base = 34;
          break;
        case 230:
          base = 114;
          break;
        case 231:
          base = 106;
          break;
        case 232:
          base = 139;
          break;
        case 233:
          base = 202;
          break;
        case 234:
          base = 109;
          break;
        case 235:
          base = 59;
          break;
        case 236:
          base = 2;
          break;
        case 237:
          base = 1;
          break;
        case 238:
          base = 243;
          break;
        case 239:
          base = 33;
          break;
        case 240:
          base = 212;
          break;
        case 241:
          base = 45;
          break;
        case 242:
          base = 240;
          break;
        case 243:
          base = 117;
          break;
        case 244:
          base = 115;
          break;
        case 245:
          base = 189;
          break;
        case 246:
          base = 229;
          break;
        case 247:
          base = 147;
          break;
        case 248:
          base = 42;
          break;
        case 249:
          base = 119;
          break;
        case 250:
          base = 167;
          break;
        case 251:
          base = 29;
          break;
        case 252:
          base = 205;
          break;
        case 253:
          base = 184;
          break;
        case 254:
          base = 228;
          break;
        // Only a low byte of 255 reaches here, since the switch masks with 0xff.
        default:
          base = 164;
          break;
      }
      // Both starting keys come from salt ^ key: the even key from its low byte and the odd key
      // from its second byte.
      int mixed = salt ^ key;
      // Wraps into 0..255; for example, a low byte of 10 with base 140 gives -130, which becomes
      // 126.
      int evenKey = (mixed & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, so each half of the string depends only on the
      // chars decoded at its own parity.
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ evenKey);
          // Rotates the 8-bit key right by 3 and XORs in the decoded char; for example, key 126
          // rotates to 207 before the XOR, and the & 0xff keeps the result to 8 bits.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // The decoded string is interned and stored in its slot, so later calls return the same
      // instance.
      DECODED_STRINGS[slot] = new String(chars).intern();
    }
    return DECODED_STRINGS[slot];
  }

  /**
   * The unchecked cast to T is erased, so the original throwable, checked or not, propagates
   * unchanged. At call sites T is inferred as RuntimeException, so no throws clause is needed, and
   * the RuntimeException return type lets callers write throw rethrow(x) to end a branch.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
