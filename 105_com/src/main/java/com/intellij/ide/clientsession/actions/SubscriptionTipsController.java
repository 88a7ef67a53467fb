/*
 * Builds the tips a client session can show about subscriptions, keeps an on/off flag for each
 * tip, and asks a remote proxy for them, recording the reply as session options. The constructor
 * asks the session about the client through reflected calls, creates the proxy, builds the tip
 * list, and last runs a reflected call whose single long argument fits applyState. fetchTipsAsync
 * later reads the flag map that putBooleanOption and hasOption maintain. It picks a full or a
 * filtered request by channel mode and attaches a handler that stores the outcome. Most calls go
 * through ReflectionAccess lookups keyed by a long derived from a caller key, and text constants
 * come from decryptString's lazily decoded table.
 */
package com.intellij.ide.clientsession.actions;

import com.intellij.client.model.ClientReply;
import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.clientsession.channel.ChannelMode;
import com.intellij.ide.feedback.ClientChannel;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.ide.codewithme.RemoteProxyClient;
import com.intellij.ide.feedback.CardKind;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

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
 * Pairs the tip-controller base class with the ExtensionModel overrides below. The object is only
 * usable once the constructor has run to its end, because the option step and fetchTipsAsync read
 * fields the constructor assigns in a fixed order.
 */
public final class SubscriptionTipsController extends AbstractTipsController implements ExtensionModel {
  /**
   * Read by fetchTipsAsync through a reflected static field read. It is assigned last in the
   * static initializer, after the string table is built.
   */
  private static final Logger LOG;
  /**
   * True when the passed client instance equals the one the session reports. equals is called on
   * the passed instance, so a null answer from the session gives false rather than an exception.
   */
  private final boolean isSameUser;
  /**
   * Result of a reflected session query that takes the client instance and a derived key.
   */
  private final boolean isActive;
  /**
   * Executor taken straight from the constructor argument.
   */
  @NotNull
  private final Executor executor;
  /**
   * Proxy to the remote side, built from the channel, session, a derived key and the client
   * instance. It is not final and receives its value through a reflected field write.
   */
  @NotNull
  private RemoteProxyClient state;
  /**
   * Application information. collectTips reads the subscription form id and tip availability from
   * a field of this object holding it.
   */
  @NotNull
  private final ApplicationInfoEx applicationInfo;
  /**
   * Maps a tip id to its enabled flag. As a LinkedHashMap, its entrySet follows insertion order,
   * which the constructor makes the tip order. putBooleanOption writes it, hasOption reads it, and
   * fetchTipsAsync turns its true entries into a list.
   */
  private final Map<String, Boolean> optionCache = new LinkedHashMap<>();
  /**
   * Tips produced once during construction by a reflected call on this object.
   */
  private final List<OptionItem> tips;
  /**
   * Result of a static reflected check on the client instance and session. It is set before the
   * final option step runs.
   */
  private final boolean tipsEnabled;
  /**
   * Encoded text entries filled by the static initializer; decryptString reads them by slot.
   */
  private static final String[] ENCODED_STRINGS;
  /**
   * Decoded twins of ENCODED_STRINGS, filled on first use. A null slot means the entry has not
   * been decoded yet.
   */
  private static final String[] DECODED_STRINGS;

  // Unpacks the encoded string table chunk by chunk.
  static {
    // Holds exactly 22 entries. count advances once per chunk, and decryptString must compute a
    // slot inside this range.
    String[] strings = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk. Each later chunk length is the character stored just before that
    // chunk, read as a number.
    char chunkLength = '5';
    int position = -1;
    // xorKey and batch track which packed source is being read: batch -1 for the first and 0 for
    // the second, each with its own starting key.
    int xorKey = 105;
    int batch = -1;
    // position sits on a length character, so it moves one step forward before each substring is
    // taken.
    position++;
    String chunk = packed.substring(position, position + chunkLength);
    while (true) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
        int mask;
        // Each character is XORed with xorKey ^ mask, and mask repeats every seven positions, so
        // positions 0, 7 and 14 share the same mask.
        switch (index % 7) {
          case 0:
            mask = 116;
            break;
          case 1:
            mask = 122;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 70;
            break;
          case 5:
            mask = 90;
            break;
          default:
            mask = 106;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Skips past the chunk. If text remains, the next character gives the next chunk's length.
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        // The key for a following chunk depends on which source is being read.
        if (batch != 0) {
          xorKey = 105;
        } else {
          xorKey = 76;
        }
      } else {
        // Reaching the end of the second source ends the loop. Reaching the end of the first
        // switches to the second source and resets position, length and key.
        if (batch == 0) {
          break;
        }
        packed = "";
        packedLength = packed.length();
        chunkLength = '\u0015';
        position = -1;
        xorKey = 76;
        batch = 0;
      }
      position++;
      chunk = packed.substring(position, position + chunkLength);
    }
    ENCODED_STRINGS = strings;
    // Allocated with the same size but left empty; decryptString fills its slots lazily.
    DECODED_STRINGS = new String[22];
    LOG = Logger.getInstance(SubscriptionTipsController.class);
  }

  /**
   * Each derived key below is the caller key XORed with a fixed constant and is used by one call.
   * The steps run in order because later ones read fields that earlier ones set.
   */
  public SubscriptionTipsController(@NotNull ClientContext remoteContext,
                                    @NotNull ClientInstance clientInstance,
                                    @NotNull ClientSession session,
                                    @NotNull ClientChannel clientChannel,
                                    @NotNull long key,
                                    @NotNull Executor executor,
                                    @NotNull ApplicationInfoEx appInfo,
                                    @NotNull ActionContext localCtx) {
    // The base class receives its own key derived from the caller key.
    super(remoteContext, clientInstance, session, clientChannel, key ^ 0x3c5179601725L, localCtx);
    long currentInstanceKey = key ^ 0x5ae390df6654L;
    // Some methods take a long key in three parts: the top 32 bits as an int, the next 8 bits as a
    // byte and the low 24 bits as an int. For 0x0000123456789ABC the parts are 0x1234, 0x56 and
    // 0x789ABC, and isFlagSet and collectTips rebuild the long from them.
    int currentInstanceKeyHigh = (int) (currentInstanceKey >>> 32);
    int currentInstanceKeyMid = (int) (currentInstanceKey << 32 >>> 56);
    int currentInstanceKeyLow = (int) (currentInstanceKey << 40 >>> 40);
    long activeKey = key ^ 0x670e7b90b72fL;
    long stateKey = key ^ 0x16b650507a7aL;
    long tipsKey = key ^ 0x4b5e5ea4477bL;
    int tipsKeyHigh = (int) (tipsKey >>> 32);
    int tipsKeyMid = (int) (tipsKey << 32 >>> 56);
    int tipsKeyLow = (int) (tipsKey << 40 >>> 40);
    long initStateKey = key ^ 0x7ec50bfa79eL;
    long applyKey = key ^ 0xb58528678cdL;
    try {
      // Each reflected call unwraps InvocationTargetException. That way the exception thrown by
      // the target method, not the reflection wrapper, reaches the outer catch, which rethrows it
      // unchecked through sneakyThrow.
      Object[] currentInstanceArgs = ReflectionAccess.args(currentInstanceKeyHigh, (byte) currentInstanceKeyMid, currentInstanceKeyLow);
      Method currentInstanceMethod = ReflectionAccess.method(5980695300685145426L, key);
      ClientInstance currentInstance;
      try {
        currentInstance = (ClientInstance) currentInstanceMethod.invoke(session, currentInstanceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      isSameUser = clientInstance.equals(currentInstance);
      Object[] activeArgs = ReflectionAccess.args(clientInstance, activeKey);
      Method activeMethod = ReflectionAccess.method(5922468958911985176L, key);
      boolean active;
      try {
        // The Boolean cast and unboxing require the reflected method to return a non-null Boolean.
        active = (Boolean) activeMethod.invoke(session, activeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      isActive = active;
      this.executor = executor;
      // The proxy exists before the tips are collected and before the final option step, so both
      // can already reach it through its field.
      RemoteProxyClient proxyClient = new RemoteProxyClient(clientChannel, session, stateKey, clientInstance);
      ReflectionAccess.field(6048705396137634488L, key).set(this, proxyClient);
      this.applicationInfo = appInfo;
      // The argument list (int, ClientInstance, byte, int, ClientSession) is the one collectTips
      // takes, with the tip key split into its three parts. applicationInfo is assigned just
      // before this call.
      Object[] tipsArgs = ReflectionAccess.args(tipsKeyHigh, clientInstance, (byte) tipsKeyMid, tipsKeyLow, session);
      Method tipsMethod = ReflectionAccess.method(6048612135191049882L, key);
      List collectedTips;
      try {
        collectedTips = (List) tipsMethod.invoke(this, tipsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The raw List is stored unchecked, and the loop below treats its elements as OptionItem.
      tips = collectedTips;
      // Every tip starts out disabled in the option cache.
      ((List) ReflectionAccess.field(6048385939088309629L, key).get(this))
              .forEach((Consumer<OptionItem>) tip -> {
        try {
          long lambdaKey = 72147496737837L;
          Object options = ReflectionAccess.field(2250071747599957778L, lambdaKey).get(this);
          Object[] tipIdArgs = ReflectionAccess.noArgs();
          Method tipIdMethod = ReflectionAccess.method(2249972765571169170L, lambdaKey);
          Object tipId;
          try {
            tipId = tipIdMethod.invoke(tip, tipIdArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] putArgs = ReflectionAccess.args(tipId, Boolean.valueOf(false));
          Method putMethod = ReflectionAccess.method(2124529709813243389L, lambdaKey);
          try {
            putMethod.invoke(options, putArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          // Consumer.accept cannot throw checked exceptions, so sneakyThrow carries them out of
          // the lambda unchanged.
          throw sneakyThrow(thrown);
        }
      });
      Object[] initStateArgs = ReflectionAccess.args(initStateKey, clientInstance, session);
      Method initStateMethod = ReflectionAccess.method(5970366630508278775L, key);
      boolean initState;
      try {
        // The null target shows the reflected method is static; its answer becomes tipsEnabled.
        initState = (Boolean) initStateMethod.invoke(null, initStateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsEnabled = initState;
      // This last step takes only a derived long, the parameter list of applyState. It runs after
      // tipsEnabled and the other fields are set because it reads boolean fields of this object.
      Object[] applyArgs = ReflectionAccess.args(applyKey);
      Method applyMethod = ReflectionAccess.method(6052591235150546245L, key);
      try {
        applyMethod.invoke(this, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Writes three session options through one reflected setter that takes (option, value,
   * optionKey), using the same optionKey for all three. The option objects come from static fields
   * and the values from fields of this object.
   */
  private void applyState(long key) {
    try {
      long optionKey = key ^ 0x27548b516395L;
      // Whether contexts is null chooses between two value encodings for the limit option and the
      // enabled option below.
      ClientContext[] contexts = SessionOption.contexts();
      Object distributionOption = ReflectionAccess.field(3115768325252768150L, key).get(null);
      // The distribution value is computed by a static method from a field of this object.
      Object[] distributionArgs = ReflectionAccess.args(ReflectionAccess.field(3115687951050540464L, key).get(this));
      Method distributionMethod = ReflectionAccess.method(3068041476534529348L, key);
      Object distributionValue;
      try {
        distributionValue = distributionMethod.invoke(null, distributionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setDistributionArgs = ReflectionAccess.args(distributionOption, distributionValue, optionKey);
      Method setDistributionMethod = ReflectionAccess.method(3033786930143372894L, key);
      try {
        setDistributionMethod.invoke(this, setDistributionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionOption limitOption = (SessionOption) ReflectionAccess.field(3065472933218702439L, key).get(null);
      // limitFlag is 1 or 0, taken from a boolean field.
      int limitFlag = ReflectionAccess.field(3116287211396673790L, key).getBoolean(this) ? 1 : 0;
      Integer limitValue;
      // With no contexts, the limit is null when the flag is off and 30 when it is on. With
      // contexts, it is the flag itself. So for a flag that is on, null contexts give 30 and
      // non-null contexts give 1.
      if (contexts == null) {
        limitValue = limitFlag == 0 ? null : 30;
      } else {
        limitValue = limitFlag;
      }
      Object[] setLimitArgs = ReflectionAccess.args(limitOption, limitValue, optionKey);
      Method setLimitMethod = ReflectionAccess.method(3033786930143372894L, key);
      try {
        setLimitMethod.invoke(this, setLimitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionOption enabledOption = (SessionOption) ReflectionAccess.field(3115791779999073269L, key).get(null);
      // Reads the same boolean field that limitFlag came from.
      boolean enabled = ReflectionAccess.field(3116287211396673790L, key).getBoolean(this);
      // Only when there are no contexts does a false value fall back to a second boolean field. So
      // enabled is the OR of both fields in that case and the first field alone otherwise.
      if (contexts == null && !enabled) {
        enabled = ReflectionAccess.field(3116400087864257008L, key).getBoolean(this);
      }
      Object[] setEnabledArgs = ReflectionAccess.args(enabledOption, Boolean.valueOf(enabled), optionKey);
      Method setEnabledMethod = ReflectionAccess.method(3033786930143372894L, key);
      try {
        setEnabledMethod.invoke(this, setEnabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Refuses to run while the session status reports busy. Otherwise it gathers the ids of tips
   * flagged true and stores a mode option. It then sends either a full request or one limited to
   * those ids and returns the future of the reply handler.
   */
  @Override
  public CompletionStage<Void> fetchTipsAsync() {
    try {
      // A fixed key replaces a caller key here, and the request and option keys derive from it.
      long key = 41384203655604L;
      long statusKey = key ^ 0x49046afb5639L;
      long busyKey = key ^ 0x2e4464de837aL;
      long optionKey = key ^ 0x15722128520bL;
      long modeKey = key ^ 0x3d934ddd2f5cL;
      int modeKeyHigh = (int) (modeKey >>> 32);
      int modeKeyMid = (int) (modeKey << 32 >>> 56);
      int modeKeyLow = (int) (modeKey << 40 >>> 40);
      long fullRequestKey = key ^ 0x27444af771f5L;
      long tipsRequestKey = key ^ 0x3d1f951ca94eL;
      // The status query receives a static field value along with its key.
      Object[] statusArgs = ReflectionAccess.args(statusKey,
              ReflectionAccess.field(2002262696494664270L, key).get(null));
      Method statusMethod = ReflectionAccess.method(2016118503105690663L, key);
      Object statusResult;
      try {
        statusResult = statusMethod.invoke(this, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      SessionStatus status = (SessionStatus) statusResult;
      Object[] busyArgs = ReflectionAccess.args(busyKey);
      Method busyMethod = ReflectionAccess.method(2001075678953557123L, key);
      boolean busy;
      try {
        busy = (Boolean) busyMethod.invoke(status, busyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A busy status is logged as an error and then thrown, so the caller gets an
      // IllegalStateException instead of a future.
      if (busy) {
        String message = decryptString(-2101183170 - 3533, 2101183170 + 1670, (int) key);
        ((Logger) ReflectionAccess.field(1919272520020068112L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // Collect the keys of all enabled tips from the option cache.
      Object options = ReflectionAccess.field(1918736201934600843L, key).get(this);
      Object[] entrySetArgs = ReflectionAccess.noArgs();
      Method entrySetMethod = ReflectionAccess.method(1794792317802261627L, key);
      Object entries;
      try {
        entries = entrySetMethod.invoke(options, entrySetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionAccess.noArgs();
      Method streamMethod = ReflectionAccess.method(1999702822341590592L, key);
      Object entryStream;
      try {
        entryStream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps entries whose value, cast to Boolean, is true. Every value put into the map by the
      // constructor or putBooleanOption is a Boolean.
      Object[] filterArgs = ReflectionAccess.args((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 51280771571308L;
          Object[] valueArgs = ReflectionAccess.noArgs();
          Method valueMethod = ReflectionAccess.method(6861166428959087939L, entryKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method filterMethod = ReflectionAccess.method(1756927317881620427L, key);
      Object enabledEntries;
      try {
        enabledEntries = filterMethod.invoke(entryStream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each kept entry to its String key, the tip id.
      Object[] mapArgs = ReflectionAccess.args((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 22046143699024L;
          Object[] nameArgs = ReflectionAccess.noArgs();
          Method nameMethod = ReflectionAccess.method(6416531271622514433L, entryKey);
          Object name;
          try {
            name = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return (String) name;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method mapMethod = ReflectionAccess.method(1761913656394825643L, key);
      Object enabledKeys;
      try {
        enabledKeys = mapMethod.invoke(enabledEntries, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ReflectionAccess.noArgs();
      // With no tip flagged true, the collected list is empty, and that empty list is still sent
      // in the filtered case.
      Method collectMethod = ReflectionAccess.method(1757131207728616984L, key);
      List enabledTips;
      try {
        enabledTips = (List) collectMethod.invoke(enabledKeys, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The mode option is stored before the request goes out; its value comes from a static
      // method with no arguments.
      Object modeOption = ReflectionAccess.field(2007246233257664487L, key).get(null);
      Object[] modeValueArgs = ReflectionAccess.noArgs();
      Method modeValueMethod = ReflectionAccess.method(2000674465200865047L, key);
      Object modeValue;
      try {
        modeValue = modeValueMethod.invoke(null, modeValueArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] setModeArgs = ReflectionAccess.args(modeOption, modeValue, optionKey);
      Method setModeMethod = ReflectionAccess.method(1982743842504447936L, key);
      try {
        setModeMethod.invoke(this, setModeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] channelModeArgs = ReflectionAccess.args(modeKeyHigh, (byte) modeKeyMid, modeKeyLow);
      Method channelModeMethod = ReflectionAccess.method(2007288456028610356L, key);
      Object channelMode;
      try {
        channelMode = channelModeMethod.invoke(status, channelModeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Identity comparison against one ChannelMode constant. Any other mode, or null, takes the
      // filtered request.
      boolean fullMode = channelMode == (ChannelMode) ReflectionAccess.field(2013238297970729886L, key).get(null);
      CompletableFuture future;
      // The request is built and the handler attached while holding the session object's monitor,
      // so two callers on the same session cannot interleave those steps.
      synchronized ((ClientSession) ReflectionAccess.field(2000756537266076215L, key).get(this)) {
        CompletableFuture request;
        // Full mode asks the proxy without a tip list; otherwise the proxy receives the enabled
        // ids.
        if (fullMode) {
          Object proxy = ReflectionAccess.field(1919211824351994859L, key).get(this);
          Object[] requestArgs = ReflectionAccess.args(fullRequestKey);
          Method requestMethod = ReflectionAccess.method(1960936430795286203L, key);
          try {
            request = (CompletableFuture) requestMethod.invoke(proxy, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object proxy = ReflectionAccess.field(1919211824351994859L, key).get(this);
          Object[] requestArgs = ReflectionAccess.args(tipsRequestKey, enabledTips);
          Method requestMethod = ReflectionAccess.method(1960883944198311344L, key);
          try {
            request = (CompletableFuture) requestMethod.invoke(proxy, requestArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The handler receives the reply and the failure; on normal completion error is null.
        Object[] handleArgs = ReflectionAccess.args((BiFunction<ClientReply, Throwable, Void>) (reply, error) -> {
          try {
            long handlerKey = 84952033295419L;
            long kindKey = handlerKey ^ 0x582eb38a4727L;
            int kindKeyHigh = (int) (kindKey >>> 32);
            int kindKeyMid = (int) (kindKey << 32 >>> 56);
            int kindKeyLow = (int) (kindKey << 40 >>> 40);
            long resultKey = handlerKey ^ 0x7d92cc2e3784L;
            long stateKey = handlerKey ^ 0x3b27e45e0020L;
            int stateKeyHigh = (int) (stateKey >>> 32);
            int stateKeyMid = (int) (stateKey << 32 >>> 56);
            int stateKeyLow = (int) (stateKey << 40 >>> 40);
            long errorKey = handlerKey ^ 0x489babda2595L;
            // The contexts check runs again when the reply arrives, so it reflects the state at
            // that moment, not at request time.
            ClientContext[] handlerContexts = SessionOption.contexts();
            if (handlerContexts == null) {
              // On success with no contexts, the handler reports a card whose kind depends on the
              // request type and stores a result derived from the reply. It then clears the error
              // option by storing null and finishes.
              if (error == null) {
                CardKind cardKind;
                if (fullMode) {
                  cardKind = (CardKind) ReflectionAccess.field(9133044082913007534L, handlerKey).get(null);
                } else {
                  cardKind = (CardKind) ReflectionAccess.field(9097490870343731625L, handlerKey).get(null);
                }
                Object[] reportArgs = ReflectionAccess.args(kindKeyHigh, (byte) kindKeyMid, cardKind, kindKeyLow);
                Method reportMethod = ReflectionAccess.method(9097980769763856900L, handlerKey);
                try {
                  reportMethod.invoke(this, reportArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object resultOption = ReflectionAccess.field(9102974622862031464L, handlerKey).get(null);
                Object[] resultValueArgs = ReflectionAccess.args(reply);
                Method resultValueMethod = ReflectionAccess.method(9100401608939822064L, handlerKey);
                Object resultValue;
                try {
                  resultValue = resultValueMethod.invoke(null, resultValueArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setResultArgs = ReflectionAccess.args(resultOption, resultValue, resultKey);
                Method storeMethod = ReflectionAccess.method(9082484902713389647L, handlerKey);
                try {
                  storeMethod.invoke(this, setResultArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                // The clearing call passes the error option, a null value and its key in three
                // parts.
                Object[] clearErrorArgs = ReflectionAccess.args(ReflectionAccess.field(9100993555487401107L,
                        handlerKey).get(null), null, stateKeyHigh, (byte) stateKeyMid, stateKeyLow);
                Method clearErrorMethod = ReflectionAccess.method(9097556970509136757L, handlerKey);
                try {
                  clearErrorMethod.invoke(this, clearErrorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                return null;
              }
              // On failure with no contexts, the result option is reset to a value built from null
              // before the error is stored.
              Object resultOption = ReflectionAccess.field(9102974622862031464L, handlerKey).get(null);
              Object[] resultValueArgs = ReflectionAccess.args(null);
              Method resultValueMethod = ReflectionAccess.method(9100401608939822064L, handlerKey);
              Object resultValue;
              try {
                resultValue = resultValueMethod.invoke(null, resultValueArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] setResultArgs = ReflectionAccess.args(resultOption, resultValue, resultKey);
              Method storeMethod = ReflectionAccess.method(9082484902713389647L, handlerKey);
              try {
                storeMethod.invoke(this, setResultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            // Reached on failure with no contexts and on any completion when contexts exist. The
            // error option is written with a value derived from error, which is null on success.
            Object errorOption = ReflectionAccess.field(9100993555487401107L, handlerKey).get(null);
            Object[] errorValueArgs = ReflectionAccess.args(error, errorKey);
            Method errorValueMethod = ReflectionAccess.method(9097692221345534866L, handlerKey);
            Object errorValue;
            try {
              errorValue = errorValueMethod.invoke(null, errorValueArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setErrorArgs = ReflectionAccess.args(errorOption, errorValue, resultKey);
            Method storeMethod = ReflectionAccess.method(9082484902713389647L, handlerKey);
            try {
              storeMethod.invoke(this, setErrorArgs);
              return null;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionAccess.field(1919349581439672072L, key).get(this));
        Method handleMethod = ReflectionAccess.method(2000622435596765180L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(request, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The returned future completes after the handler has run. An exception thrown inside the
      // handler completes it exceptionally.
      return future;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Stores the flag under the tip id in the flag map. A repeated name overwrites the earlier value
   * and keeps its original position in the map.
   */
  @Override
  public void putBooleanOption(String name, boolean value, long key) {
    try {
      Object options = ReflectionAccess.field(-487823924922771183L, key).get(this);
      Object[] putArgs = ReflectionAccess.args(name, Boolean.valueOf(value));
      Method putMethod = ReflectionAccess.method(-326262006129460226L, key);
      try {
        putMethod.invoke(options, putArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * True only when the stored value equals Boolean.TRUE, so a missing name or a false flag gives
   * false. The key comes first and the name second here, the reverse of putBooleanOption.
   */
  @Override
  public boolean hasOption(long key, String name) {
    try {
      Boolean expected = Boolean.TRUE;
      Object options = ReflectionAccess.field(-162510602953450091L, key).get(this);
      Object[] getArgs = ReflectionAccess.args(name);
      Method getMethod = ReflectionAccess.method(-15431819605446914L, key);
      Object value;
      try {
        value = getMethod.invoke(options, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the long key from its three parts and reads a boolean field of this object with it.
   * For parts 0x1234, 0x56 and 0x789ABC the key is 0x0000123456789ABC: the byte moves to bits 24
   * to 31, and the low part keeps only 24 bits.
   */
  @Override
  public boolean isFlagSet(int keyHigh, byte keyMid, int keyLow) {
    try {
      return ReflectionAccess.field(6612726729820465964L,
              (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).getBoolean(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds two tips, one whose text is formatted with the client's name and one with fixed text.
   * It returns a list of them chosen by the context state, boolean fields of this object,
   * application information and the key parts.
   */
  @NotNull
  private List collectTips(@NotNull int keyHigh, @NotNull ClientInstance clientInstance, byte keyMid, int keyLow,
                           @NotNull ClientSession session) {
    try {
      // Rebuilds the long key. keyMid's sign selects branches later, and that sign is bit 31 of
      // the long.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long bundleKey = key ^ 0x14157f20380L;
      ClientContext[] contexts = SessionOption.contexts();
      String subscriptionTipId = decryptString(614062950 - 31246, -614062950 - -(char) -26132, (int) key);
      String subscriptionTipPattern = decryptString(614062950 - 31243, -614062950 - -(char) -10209, (int) key);
      Object[] subscriptionTipParams = new Object[1];
      // The client name comes from the session for the given instance and fills the single format
      // parameter.
      Object[] clientNameArgs = ReflectionAccess.args(clientInstance);
      Method clientNameMethod = ReflectionAccess.method(1562092922802828180L, key);
      String clientName;
      try {
        clientName = (String) clientNameMethod.invoke(session, clientNameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionTipParams[0] = clientName;
      // A static message lookup formats the pattern with the parameters under a key derived from
      // the tip key.
      Object[] subscriptionTextArgs = ReflectionAccess.args(bundleKey, subscriptionTipPattern, subscriptionTipParams);
      Method subscriptionMessageMethod = ReflectionAccess.method(1655178755150728229L, key);
      String subscriptionTipText;
      try {
        subscriptionTipText = (String) subscriptionMessageMethod.invoke(null, subscriptionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem subscriptionTip = new OptionItem(subscriptionTipId, subscriptionTipText);
      String defaultTipId = decryptString(614062950 - 31244, -614062950 - -(char) -23848, (int) key);
      Object[] defaultTextArgs = ReflectionAccess.args(bundleKey,
              decryptString(614062950 - 31241, 614062950 - (char) -20701, (int) key), new Object[0]);
      Method defaultMessageMethod = ReflectionAccess.method(1655178755150728229L, key);
      String defaultTipText;
      try {
        defaultTipText = (String) defaultMessageMethod.invoke(null, defaultTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      OptionItem defaultTip = new OptionItem(defaultTipId, defaultTipText);
      Object infoSource = this;
      boolean enabled = ReflectionAccess.field(1479721319263506248L, key).getBoolean(this);
      boolean recheck = false;
      // With no contexts and a non-negative keyMid, a true first field leads to the application
      // information checks. If the first field is false and the second is false, the result is an
      // empty list. If the second is true, the first field is read again and, still false, yields
      // both tips.
      if (contexts == null) {
        if (enabled) {
          recheck = true;
        } else {
          enabled = ReflectionAccess.field(1479974916308014662L, key).getBoolean(this);
          if (keyMid >= 0) {
            if (!enabled) {
              Object[] emptyListArgs = ReflectionAccess.noArgs();
              Method emptyListMethod = ReflectionAccess.method(1603005440840283439L, key);
              try {
                return (List) emptyListMethod.invoke(null, emptyListArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            recheck = true;
          }
        }
      }
      // When contexts exist, the block above is skipped. A false first field then yields both
      // tips, and a true one goes on to the application information.
      boolean lookUpInfo = true;
      if (recheck) {
        if (keyMid < 0) {
          lookUpInfo = false;
        } else {
          enabled = ReflectionAccess.field(1479721319263506248L, key).getBoolean(this);
        }
      }
      if (lookUpInfo) {
        // A disabled state returns both tips together from a static two-argument list method.
        if (!enabled) {
          Object[] bothTipsArgs = ReflectionAccess.args(subscriptionTip, defaultTip);
          Method listMethod = ReflectionAccess.method(1479804438927971448L, key);
          try {
            return (List) listMethod.invoke(null, bothTipsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The information source switches from this object to a field holding application
        // information.
        infoSource = ReflectionAccess.field(1480075682243972070L, key).get(this);
      }
      Object subscriptionFormId = ((ApplicationInfoEx) infoSource).getSubscriptionFormId();
      if (keyLow <= 0) {
        return (List) subscriptionFormId;
      }
      // A null subscription form id means no tips at all.
      if (subscriptionFormId == null) {
        Object[] emptyListArgs = ReflectionAccess.noArgs();
        Method emptyListMethod = ReflectionAccess.method(1603005440840283439L, key);
        try {
          return (List) emptyListMethod.invoke(null, emptyListArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ArrayList list = new ArrayList<>();
      boolean tipsAvailable = ((ApplicationInfoEx) ReflectionAccess.field(1480075682243972070L,
              key).get(this)).areSubscriptionTipsAvailable();
      // Tips are added only with no contexts and a non-negative keyMid. The subscription tip comes
      // first when subscription tips are available, followed by the default tip, so the list holds
      // one or two entries; otherwise it stays empty.
      if (keyMid >= 0 && contexts == null) {
        if (tipsAvailable) {
          Object[] addSubscriptionArgs = ReflectionAccess.args(subscriptionTip);
          Method addSubscriptionMethod = ReflectionAccess.method(1599672330685680571L, key);
          try {
            addSubscriptionMethod.invoke(list, addSubscriptionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] addDefaultArgs = ReflectionAccess.args(defaultTip);
        Method addDefaultMethod = ReflectionAccess.method(1599672330685680571L, key);
        try {
          ((Boolean) addDefaultMethod.invoke(list, addDefaultArgs)).booleanValue();
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return list;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decryptString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ a constant. Callers must combine id and key so the
    // slot falls inside the 22-entry table, since any other slot throws
    // ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0x76c5) & 0xffff;
    // A filled slot is returned at once, so repeated calls give the same interned instance without
    // decoding again.
    if (DECODED_STRINGS[index] == null) {
      char[] chars = ENCODED_STRINGS[index].toCharArray();
      int shift;
      // The low byte of the first encoded character selects a value from a fixed 256-case table.
      switch (chars[0] & 0xff) {
        case 0: shift = 76; break;
        case 1: shift = 24; break;
        case 2: shift = 172; break;
        case 3: shift = 149; break;
        case 4: shift = 77; break;
        case 5: shift = 160; break;
        case 6: shift = 48; break;
        case 7: shift = 201; break;
        case 8: shift = 237; break;
        case 9: shift = 185; break;
        case 10: shift = 13; break;
        case 11: shift = 234; break;
        case 12: shift = 121; break;
        case 13: shift = 176; break;
        case 14: shift = 144; break;
        case 15: shift = 50; break;
        case 16: shift = 94; break;
        case 17: shift = 122; break;
        case 18: shift = 196; break;
        case 19: shift = 91; break;
        case 20: shift = 248; break;
        case 21: shift = 177; break;
        case 22: shift = 47; break;
        case 23: shift = 207; break;
        case 24: shift = 100; break;
        case 25: shift = 156; break;
        case 26: shift = 143; break;
        case 27: shift = 120; break;
        case 28: shift = 135; break;
        case 29: shift = 67; break;
        case 30: shift = 220; break;
        case 31: shift = 69; break;
        case 32: shift = 42; break;
        case 33: shift = 81; break;
        case 34: shift = 163; break;
        case 35: shift = 127; break;
        case 36: shift = 161; break;
        case 37: shift = 51; break;
        case 38: shift = 229; break;
        case 39: shift = 213; break;
        case 40: shift = 53; break;
        case 41: shift = 59; break;
        case 42: shift = 169; break;
        case 43: shift = 165; break;
        case 44: shift = 154; break;
        case 45: shift = 148; break;
        case 46: shift = 209; break;
        case 47: shift = 30; break;
        case 48: shift = 88; break;
        case 49: shift = 9; break;
        case 50: shift = 219; break;
        case 51: shift = 138; break;
        case 52: shift = 103; break;
        case 53: shift = 83; break;
        case 54: shift = 187; break;
        case 55: shift = 107; break;
        case 56: shift = 99; break;
        case 57: shift = 6; break;
        case 58: shift = 46; break;
        case 59: shift = 198; break;
        case 60: shift = 188; break;
        case 61: shift = 233; break;
        case 62: shift = 106; break;
        case 63: shift = 223; break;
        case 64: shift = 140; break;
        case 65: shift = 230; break;
        case 66: shift = 32; break;
        case 67: shift = 231; break;
        case 68: shift = 38; break;
        case 69: shift = 117; break;
        case 70: shift = 192; break;
        case 71: shift = 101; break;
        case 72: shift = 246; break;
        case 73: shift = 28; break;
        case 74: shift = 141; break;
        case 75: shift = 85; break;
        case 76: shift = 168; break;
        case 77: shift = 164; break;
        case 78: shift = 249; break;
        case 79: shift = 243; break;
        case 80: shift = 22; break;
        case 81: shift = 228; break;
        case 82: shift = 16; break;
        case 83: shift = 146; break;
        case 84: shift = 40; break;
        case 85: shift = 29; break;
        case 86: shift = 118; break;
        case 87: shift = 247; break;
        case 88: shift = 82; break;
        case 89: shift = 57; break;
        case 90: shift = 92; break;
        case 91: shift = 74; break;
        case 92: shift = 208; break;
        case 93: shift = 204; break;
        case 94: shift = 238; break;
        case 95: shift = 58; break;
        case 96: shift = 152; break;
        case 97: shift = 253; break;
        case 98: shift = 102; break;
        case 99: shift = 80; break;
        case 100: shift = 241; break;
        case 101: shift = 251; break;
        case 102: shift = 43; break;
        case 103: shift = 157; break;
        case 104: shift = 75; break;
        case 105: shift = 62; break;
        case 106: shift = 240; break;
        case 107: shift = 125; break;
        case 108: shift = 12; break;
        case 109: shift = 182; break;
        case 110: shift = 142; break;
        case 111: shift = 20; break;
        case 112: shift = 109; break;
        case 113: shift = 112; break;
        case 114: shift = 232; break;
        case 115: shift = 151; break;
        case 116: shift = 218; break;
        case 117: shift = 132; break;
        case 118: shift = 64; break;
        case 119: shift = 60; break;
        case 120: shift = 239; break;
        case 121: shift = 227; break;
        case 122: shift = 197; break;
        case 123: shift = 150; break;
        case 124: shift = 225; break;
        case 125: shift = 114; break;
        case 126: shift = 19; break;
        case 127: shift = 11; break;
        case 128: shift = 145; break;
        case 129: shift = 52; break;
        case 130: shift = 205; break;
        case 131: shift = 34; break;
        case 132: shift = 25; break;
        case 133: shift = 111; break;
        case 134: shift = 174; break;
        case 135: shift = 63; break;
        case 136: shift = 10; break;
        case 137: shift = 189; break;
        case 138: shift = 210; break;
        case 139: shift = 5; break;
        case 140: shift = 137; break;
        case 141: shift = 212; break;
        case 142: shift = 134; break;
        case 143: shift = 139; break;
        case 144: shift = 181; break;
        case 145: shift = 55; break;
        case 146: shift = 2; break;
        case 147: shift = 17; break;
        case 148: shift = 170; break;
        case 149: shift = 66; break;
        case 150: shift = 8; break;
        case 151: shift = 178; break;
        case 152: shift = 4; break;
        case 153: shift = 235; break;
        case 154: shift = 115; break;
        case 155: shift = 242; break;
        case 156: shift = 96; break;
        case 157: shift = 250; break;
        case 158: shift = 41; break;
        case 159: shift = 129; break;
        case 160: shift = 244; break;
        case 161: shift = 147; break;
        case 162: shift = 133; break;
        case 163: shift = 215; break;
        case 164: shift = 224; break;
        case 165: shift = 7; break;
        case 166: shift = 179; break;
        case 167: shift = 73; break;
        case 168: shift = 23; break;
        case 169: shift = 211; break;
        case 170: shift = 35; break;
        case 171: shift = 217; break;
        case 172: shift = 27; break;
        case 173: shift = 190; break;
        case 174: shift = 84; break;
        case 175: shift = 236; break;
        case 176: shift = 90; break;
        case 177: shift = 31; break;
        case 178: shift = 203; break;
        case 179: shift = 89; break;
        case 180: shift = 54; break;
        case 181: shift = 79; break;
        case 182: shift = 245; break;
        case 183: shift = 214; break;
        case 184: shift = 26; break;
        case 185: shift = 61; break;
        case 186: shift = 113; break;
        case 187: shift = 206; break;
        case 188: shift = 21; break;
        case 189: shift = 124; break;
        case 190: shift = 95; break;
        case 191: shift = 153; break;
        case 192: shift = 171; break;
        case 193: shift = 128; break;
        case 194: shift = 158; break;
        case 195: shift = 65; break;
        case 196: shift = 254; break;
        case 197: shift = 0; break;
        case 198: shift = 56; break;
        case 199: shift = 221; break;
        case 200: shift = 136; break;
        case 201: shift = 116; break;
        case 202: shift = 199; break;
        case 203: shift = 39; break;
        case 204: shift = 72; break;
        case 205: shift = 252; break;
        case 206: shift = 123; break;
        case 207: shift = 130; break;
        case 208: shift = 97; break;
        case 209: shift = 68; break;
        case 210: shift = 98; break;
        case 211: shift = 186; break;
        case 212: shift = 110; break;
        case 213: shift = 36; break;
        case 214: shift = 159; break;
        case 215: shift = 104; break;
        case 216: shift = 155; break;
        case 217: shift = 173; break;
        case 218: shift = 49; break;
        case 219: shift = 87; break;
        case 220: shift = 1; break;
        case 221: shift = 78; break;
        case 222: shift = 191; break;
        case 223: shift = 184; break;
        case 224: shift = 15; break;
        case 225: shift = 194; break;
        case 226: shift = 162; break;
        case 227: shift = 33; break;
        case 228: shift = 167; break;
        case 229: shift = 18; break;
        case 230: shift = 71; break;
        case 231: shift = 202; break;
        case 232: shift = 222; break;
        case 233: shift = 183; break;
        case 234: shift = 175; break;
        case 235: shift = 70; break;
        case 236: shift = 195; break;
        case 237: shift = 86; break;
        case 238: shift = 193; break;
        case 239: shift = 216; break;
        case 240: shift = 45; break;
        case 241: shift = 255; break;
        case 242: shift = 3; break;
        case 243: shift = 105; break;
        case 244: shift = 14; break;
        case 245: shift = 108; break;
        case 246: shift = 226; break;
        case 247: shift = 126; break;
        case 248: shift = 37; break;
        case 249: shift = 180; break;
        case 250: shift = 119; break;
        case 251: shift = 44; break;
        case 252: shift = 200; break;
        case 253: shift = 93; break;
        case 254: shift = 131; break;
        default: shift = 166; break;
      }
      // Both starting keys come from seed ^ key minus shift, wrapped into 0 to 255: the low byte
      // for even positions and the next byte for odd ones. If seed ^ key were 0x1234 and shift
      // 0x40, evenKey = 0x34 - 0x40 + 256 = 244 and oddKey = 0x12 - 0x40 + 256 = 210.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character, the key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so each character depends
      // on all earlier ones of the same parity. A key of 0x01 rotates to 0x20 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and cached so later calls for this slot skip decoding.
      DECODED_STRINGS[index] = new String(chars).intern();
    }
    return DECODED_STRINGS[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable is thrown unchanged. The
    // RuntimeException return type only lets call sites write throw, so each catch block ends
    // there.
    throw (T) thrown;
  }
}
