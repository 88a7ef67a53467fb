/*
 * Drives a flow over a list of models. The constructor checks its arguments and the list, wires
 * listeners from the license handler and from each model back into the runner, and records the
 * client status seen at that moment. List items built by collectActions call startAsync or one of
 * the process methods, which pick the first model of a given type and hand it to enqueue. enqueue
 * and advanceQueue keep a current model beside a pending deque. Nearly every call goes through
 * ReflectionAccess, which turns a numeric id and a key into a Field or Method, and many branches
 * depend on a FlowState snapshot and on the sign of a key.
 */
package com.intellij.ide.clientsession.actions;

import com.intellij.client.state.ClientStatus;
import com.intellij.ide.clientsession.ClientContext;
import com.intellij.ide.clientsession.ClientInstance;
import com.intellij.ide.clientsession.MessageFormatter;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.feedback.CardKind;
import com.intellij.ide.feedback.ClientChannel;
import com.intellij.ide.codewithme.RemoteProxyClient;
import com.intellij.ide.clientsession.result.ResultKind;
import com.intellij.ide.fusLog.ClientMode;
import com.intellij.ide.codewithme.ClientSession;
import com.intellij.platform.experiment.ab.impl.ABExperimentOption;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * collectActions takes any SyncConsumerTarget and binds its startAsync, processFirst,
 * processSecond, processThird and processFallback to list items; this class supplies those
 * methods, while processFourth, onOptionChanged and applyMessage are further overrides that
 * collectActions does not bind.
 */
class ExperimentTaskRunner extends AbstractTipsController implements SyncConsumerTarget {
  /**
   * Assigned a fresh empty ArrayList in the constructor, after the reflective list check and the
   * dispatcher, and before any listener is wired.
   */
  private final List<Model> tasks;
  /**
   * Assigned from the constructor argument right after super, ahead of the reflective list check,
   * so it is already set when that check runs.
   */
  private @NotNull final ClientScope scope;
  /**
   * Assigned next to scope; the null check on the argument runs before super, so a null executor
   * stops construction with the exception thrown by reportNullArgument.
   */
  private @NotNull final Executor executor;
  /**
   * Created empty with each instance; the constructor does not touch this field by name.
   */
  private final @NotNull Deque<Model> queue = new ArrayDeque<>();
  /**
   * Built in the constructor from the session, the channel, a key derived from the constructor key
   * and the client instance, once the model list has passed its reflective check.
   */
  private final @NotNull RemoteProxyClient dispatcher;
  /**
   * Encoded strings filled by the static initializer and indexed by the slot that decrypt
   * computes; the table has 31 entries.
   */
  private static final String[] encryptedStrings;
  /**
   * Per-slot cache for decrypt with the same length as encryptedStrings; a null entry marks a slot
   * that has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encoded string table used by decrypt.
  static {
    // Receives one decoded string per chunk, and count is the next free index.
    String[] table = new String[31];
    int count = 0;
    // The input is read as a length character followed by that many encoded characters. The first
    // chunk's length comes from chunkLength rather than from the input, and offset starts at -1 so
    // that the increment at the loop head lands on index 0.
    String packed = "";
    int packedLength = ""
      .length();
    char chunkLength = '\u001b';
    int offset = -1;
    nextChunk:
    while (true) {
      // Chunks of the first input are decoded with seed 17, which is reset on each pass through
      // the outer loop; the second input switches to 23 where the switch hands over.
      int seed = 17;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // pass decides which switch branch handles a finished chunk: -1 while reading the first
      // input, 0 after the hand-over to the second input.
      int pass = -1;
      while (true) {
        int stage = pass;
        int stageCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int checking;
        // Chunks of two or more characters start at the finished-test; a shorter chunk goes
        // straight to decoding its first character.
        if (charCount <= 1) {
          checking = 0;
        }
        else {
          checking = 1;
        }
        while (true) {
          if (checking != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // A chunk is finished once position reaches its length, and the decoded characters
            // then become one interned table entry.
            if (limitCopy <= position) {
              String value = new String(buffer).intern();
              int finalLimit = limit;
              switch (stage) {
                // Second-input branch: store the value and read the next length, then fall through
                // to the shared setup below. When that input is used up, publish the table, create
                // an empty cache of the same size and end the initializer.
                case 0:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encryptedStrings = table;
                  decryptedStrings = new String[31];
                  break nextChunk;
                // First-input branch: store the value and continue with the next chunk while input
                // remains. When it is used up, move to the second input with its own first-chunk
                // length and an offset reset to -1, so the shared setup below starts it at index
                // 0.
                default:
                  table[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue nextChunk;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\r';
                  offset = -1;
                  break;
              }
              // Shared setup for a second-input chunk: seed 23, step past the length character,
              // and pass 0 so that the finished chunk is handled by the case 0 branch.
              seed = 23;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            checking = 0;
            continue;
          }
          // Decodes one character in place, then goes back to the finished-test. mask holds the
          // nonzero seed, so the exit below is taken after every single character.
          int maskSource = mask;
          char[] target = buffer;
          int cursor = position;
          while (true) {
            char[] targetRef = target;
            int slot = cursor;
            int maskValue = maskSource;
            char current = target[cursor];
            int salt;
            // The salt cycles through seven values by position. For example, the character at
            // position 8 uses the position 8 % 7 = 1 value, so each character is XORed with seed ^
            // 15.
            switch (position % 7) {
              case 0:
                salt = 105;
                break;
              case 1:
                salt = 15;
                break;
              case 2:
                salt = 58;
                break;
              case 3:
                salt = 34;
                break;
              case 4:
                salt = 47;
                break;
              case 5:
                salt = 120;
                break;
              default:
                salt = 60;
                break;
            }
            targetRef[slot] = (char) (current ^ (maskValue ^ salt));
            position++;
            // mask is 17 or 23 here, never zero, so this exit is taken each time and the
            // statements after it do not run.
            if (mask != 0) {
              checking = 1;
              break;
            }
            maskSource = mask;
            target = buffer;
            cursor = mask;
          }
        }
      }
    }
  }

  ExperimentTaskRunner(@NotNull long key,
                       @NotNull ClientContext context,
                       @NotNull ClientInstance instance,
                       @NotNull ClientChannel channel,
                       @NotNull ClientSession session,
                       @NotNull ClientScope scope,
                       @NotNull LicenseHandler licenseHandler,
                       @NotNull List models,
                       @NotNull Executor executor) throws IllegalAccessException {
    // Each step key is the constructor key XORed with its own constant, so every lookup below
    // receives a value derived from the caller's key rather than the key itself.
    long superKey = key ^ 0x6770b544b5e4L;
    long verifyKey = key ^ 0x2d1cd19c53a2L;
    long dispatcherKey = key ^ 0x4d979c74d8bbL;
    // A packed key is split into a 32-bit high part, an 8-bit tag from bits 31..24 and a 24-bit
    // low part; callees such as applyOption rebuild the long from these. For example,
    // 0x123456789ABCDEF0 splits into 0x12345678, 0x9A and 0xBCDEF0.
    long ownPacked = key ^ 0x4f9767581cd6L;
    int ownHigh = (int) (ownPacked >>> 32);
    int ownTag = (int) (ownPacked << 32 >>> 56);
    int ownLow = (int) (ownPacked << 40 >>> 40);
    // Uses the same constant as ownPacked, so the peer triplet equals the own triplet; the two
    // differ only in which registrations receive them.
    long peerPacked = key ^ 0x4f9767581cd6L;
    int peerHigh = (int) (peerPacked >>> 32);
    int peerTag = (int) (peerPacked << 32 >>> 56);
    int peerLow = (int) (peerPacked << 40 >>> 40);
    long optionPacked = key ^ 0xdf665a81314L;
    int optionHigh = (int) (optionPacked >>> 32);
    int optionTag = (int) (optionPacked << 32 >>> 56);
    int optionLow = (int) (optionPacked << 40 >>> 40);
    long flagKey = key ^ 0x772d15f3b999L;
    long lookupKey = key ^ 0x2b5b5e20bdabL;
    long statusPacked = key ^ 0x5fcc7906c4ceL;
    int statusHigh = (int) (statusPacked >>> 32);
    int statusTag = (int) (statusPacked << 32 >>> 56);
    int statusLow = (int) (statusPacked << 40 >>> 40);
    // Snapshot used by the model loop and the status branch below; the state listener lambda calls
    // FlowState.get() again each time it runs.
    ClientContext[] flow = FlowState.get();
    // Each null object argument is reported with its parameter position, from 0 for context to 7
    // for executor. reportNullArgument throws on every path, so construction stops at the first
    // null it finds.
    if (context == null) {
      reportNullArgument(0);
    }
    if (instance == null) {
      reportNullArgument(1);
    }
    if (channel == null) {
      reportNullArgument(2);
    }
    if (session == null) {
      reportNullArgument(3);
    }
    if (scope == null) {
      reportNullArgument(4);
    }
    if (licenseHandler == null) {
      reportNullArgument(5);
    }
    if (models == null) {
      reportNullArgument(6);
    }
    if (executor == null) {
      reportNullArgument(7);
    }
    // super receives the derived superKey and a CardKind read from a static field. The argument
    // checks above run first, so a null argument is reported before the superclass sees it.
    super(context, instance, channel, session, superKey,
          (CardKind) ReflectionAccess.field(-1127904494423540794L, key).get(null));
    // Any Throwable from the body, including checked exceptions from reflective lookups, goes
    // through sneakyThrow at the end and leaves the constructor unchanged and undeclared.
    try {
      this.scope = scope;
      this.executor = executor;
      // Static reflective call that takes verifyKey and the model list, which matches the shape of
      // verifyNonEmpty(long, List). Unwrapping InvocationTargetException, done after each
      // reflective invoke in this class, lets the exception thrown inside the target reach the
      // caller instead of the reflection wrapper.
      Object[] verifyArgs = ReflectionAccess.args(verifyKey, models);
      Method verifyCall = ReflectionAccess.method(-1127844020129564827L, key);
      try {
        verifyCall.invoke(null, verifyArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Built only after the list check returns, so a list the check rejects ends construction
      // before this point.
      dispatcher = new RemoteProxyClient(session, channel, dispatcherKey, instance);
      this.tasks = new ArrayList<>();
      // Listener on this, using the own triplet, that hands each card event to a reflective call
      // on licenseHandler. The lambda uses its own constant key, so its lookups do not depend on
      // the constructor key. A failure inside it is rethrown through sneakyThrow to whoever fires
      // the event.
      Object[] cardListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1127762708350704437L,
        key).get(null), ownHigh, (byte) ownTag, (Consumer<CardEvent>) event -> {
        try {
          long lambdaKey = 22255057515220L;
          Object[] forwardArgs = ReflectionAccess.args(ReflectionAccess.field(3506951760466355257L,
            lambdaKey).get(null), event, lambdaKey ^ 0x24ec0b26796bL);
          Method forwardCall = ReflectionAccess.method(3511683255544037467L, lambdaKey);
          try {
            forwardCall.invoke(licenseHandler, forwardArgs);
            return;
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ownLow);
      // The same method id and key are used later for the context listener and the state listener,
      // and each is invoked on this.
      Method addCardListenerCall = ReflectionAccess.method(-1121901423783775235L, key);
      try {
        addCardListenerCall.invoke(this, cardListenerArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Counterpart of the listener above, using the peer triplet: subscribed on licenseHandler,
      // it forwards that handler's card events to a reflective call on this, so runner and handler
      // each listen to the other.
      Object[] handlerListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1127762708350704437L,
        key).get(null), peerHigh, (byte) peerTag, (Consumer<CardEvent>) event -> {
        try {
          long lambdaKey = 92701214117371L;
          Object[] forwardArgs = ReflectionAccess.args(ReflectionAccess.field(1118144474216340246L,
            lambdaKey).get(null), event, lambdaKey ^ 0x649e0d1a4644L);
          Method forwardCall = ReflectionAccess.method(1138125278403363727L, lambdaKey);
          try {
            forwardCall.invoke(this, forwardArgs);
            return;
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, peerLow);
      // The same method id and key are used for the four per-model subscriptions inside the loop
      // below.
      Method subscribeHandlerCall = ReflectionAccess.method(-1134628159037688950L, key);
      try {
        subscribeHandlerCall.invoke(licenseHandler, handlerListenerArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // Reads an instance field of this and registers licenseHandler on it. The next step reads
      // the same field with the same id and key for the model list, so the handler is registered
      // before the models.
      Object registry = ReflectionAccess.field(-1127625866471337660L, key).get(this);
      Object[] registerHandlerArgs = ReflectionAccess.args(licenseHandler);
      Method registerHandlerCall = ReflectionAccess.method(-898118489803690495L, key);
      try {
        registerHandlerCall.invoke(registry, registerHandlerArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object modelRegistry = ReflectionAccess.field(-1127625866471337660L, key).get(this);
      Object[] registerModelsArgs = ReflectionAccess.args(models);
      Method registerModelsCall = ReflectionAccess.method(-882648781699656843L, key);
      try {
        registerModelsCall.invoke(modelRegistry, registerModelsArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The arguments match the shape of applyOption's parameters (int, byte, ClientInstance, int)
      // and carry the option triplet; the call runs after both registrations.
      Object[] applyArgs = ReflectionAccess.args(optionHigh, (byte) optionTag, instance, optionLow);
      Method applyCall = ReflectionAccess.method(-1127721685352979686L, key);
      try {
        applyCall.invoke(this, applyArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The model list is walked through reflective iterator, hasNext and next calls. The loop
      // body wires each model; once the models run out, the exit path registers the context
      // listener and reads the state once.
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorCall = ReflectionAccess.method(-905213985310108717L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorCall.invoke(models, iteratorArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object stateHolder;
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextCall = ReflectionAccess.method(-904122801670434413L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        scan:
        {
          if (hasNext) {
            Object[] nextArgs = ReflectionAccess.noArgs();
            Method nextCall = ReflectionAccess.method(-904180372473799868L, key);
            Object next;
            try {
              next = nextCall.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // For each model, a flag is set to false, then four subscriptions using the peer
            // triplet forward ClientState, Boolean, CardEvent and ResultKind values from the model
            // to reflective calls on this.
            Model model = (Model) next;
            try {
              // The static field value passed with false here is the same one, read with the same
              // id and key, that the Boolean toggle subscription below uses.
              Object[] flagArgs = ReflectionAccess.args(ReflectionAccess.field(-1127956725393537572L,
                key).get(null), Boolean.valueOf(false), flagKey);
              Method setFlagCall = ReflectionAccess.method(-1130875670802071383L, key);
              try {
                setFlagCall.invoke(model, flagArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // Reads the same static field, with the same id and key, that the state read after
              // the loop and the final state listener use.
              Object[] stateListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1132292951657171851L,
                key).get(null), peerHigh, (byte) peerTag, (Consumer<ClientState>) update -> {
                try {
                  long lambdaKey = 122347797145313L;
                  Object[] forwardArgs = ReflectionAccess.args(ReflectionAccess.field(-1977536303353388878L,
                    lambdaKey).get(null), update, lambdaKey ^ 0x5f97f316ad5eL);
                  Method forwardCall = ReflectionAccess.method(-1958689938624157547L, lambdaKey);
                  try {
                    forwardCall.invoke(this, forwardArgs);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, peerLow);
              Method subscribeStateCall = ReflectionAccess.method(-1134628159037688950L, key);
              try {
                subscribeStateCall.invoke(model, stateListenerArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // The toggle subscription receives Boolean values; like the others, its lambda has
              // its own constant key and rethrows any failure through sneakyThrow.
              Object[] toggleListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1127956725393537572L,
                key).get(null), peerHigh, (byte) peerTag, (Consumer<Boolean>) enabled -> {
                try {
                  long lambdaKey = 6441894995728L;
                  Object[] forwardArgs = ReflectionAccess.args(ReflectionAccess.field(-1914325116538138390L,
                    lambdaKey).get(null), enabled, lambdaKey ^ 0x350a7d36acafL);
                  Method forwardCall = ReflectionAccess.method(-1936478032306050716L, lambdaKey);
                  try {
                    forwardCall.invoke(this, forwardArgs);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, peerLow);
              Method subscribeToggleCall = ReflectionAccess.method(-1134628159037688950L, key);
              try {
                subscribeToggleCall.invoke(model, toggleListenerArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // Reads the same static field, with the same id and key, that the card listeners on
              // this and on licenseHandler use.
              Object[] cardEventArgs = ReflectionAccess.args(ReflectionAccess.field(-1127762708350704437L,
                key).get(null), peerHigh, (byte) peerTag, (Consumer<CardEvent>) event -> {
                try {
                  long lambdaKey = 138973387642346L;
                  Object[] forwardArgs = ReflectionAccess.args(ReflectionAccess.field(6311047567621505799L,
                    lambdaKey).get(null), event, lambdaKey ^ 0x4eb4e08d1e55L);
                  Method forwardCall = ReflectionAccess.method(6330447833966533534L, lambdaKey);
                  try {
                    forwardCall.invoke(this, forwardArgs);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, peerLow);
              Method subscribeCardCall = ReflectionAccess.method(-1134628159037688950L, key);
              try {
                subscribeCardCall.invoke(model, cardEventArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // The result subscription receives ResultKind values and forwards each one to a
              // reflective call on this.
              Object[] resultListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1134155633035723103L,
                key).get(null), peerHigh, (byte) peerTag, (Consumer<ResultKind>) result -> {
                try {
                  long lambdaKey = 77862638554081L;
                  Object[] forwardArgs = ReflectionAccess.args(ReflectionAccess.field(-8537230217031858330L,
                    lambdaKey).get(null), result, lambdaKey ^ 0x76016d03c05eL);
                  Method forwardCall = ReflectionAccess.method(-8515888573038623339L, lambdaKey);
                  try {
                    forwardCall.invoke(this, forwardArgs);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, peerLow);
              Method subscribeResultCall = ReflectionAccess.method(-1134628159037688950L, key);
              try {
                subscribeResultCall.invoke(model, resultListenerArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // With a positive key and a null snapshot, none of these exits fires and the loop
              // moves to the next model. A non-positive key leaves the loop at once with
              // stateHolder holding the snapshot. A non-null snapshot skips the context listener
              // and goes straight to the state read.
              stateHolder = flow;
              if (key <= 0L) {
                break;
              }
              if (stateHolder != null) {
                break scan;
              }
              if (flow == null) {
                continue;
              }
            }
            catch (IllegalArgumentException caught) {
              throw sameException(caught);
            }
          }
          // Reached once, after the last model, when the snapshot is null. For each ActionContext,
          // this listener on this binds a CardKind supplier on the context, notifies
          // licenseHandler, and then passes the context to each model in the list, in that order.
          Object[] contextListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1134009299891486681L,
            key).get(null), ownHigh, (byte) ownTag, (Consumer<ActionContext>) actionContext -> {
            try {
              long lambdaKey = 85499028915140L;
              long bindKey = lambdaKey ^ 0x498138e57000L;
              long notifyKey = lambdaKey ^ 0x7d1368d5087bL;
              Object[] bindArgs = ReflectionAccess.args(bindKey,
                ReflectionAccess.field(4702185230577879700L, lambdaKey).get(null),
                (Supplier<CardKind>) () -> {
                  try {
                    return (CardKind) ReflectionAccess.field(2732774471180004978L,
                      110832549111698L).get(null);
                  }
                  catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                });
              Method bindCall = ReflectionAccess.method(4729252818583060509L, lambdaKey);
              try {
                bindCall.invoke(actionContext, bindArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] notifyArgs = ReflectionAccess.args(ReflectionAccess.field(4729125622962205125L,
                lambdaKey).get(null), actionContext, notifyKey);
              Method notifyCall = ReflectionAccess.method(4732254820617990475L, lambdaKey);
              try {
                notifyCall.invoke(licenseHandler, notifyArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // Iterates the models list captured from the constructor parameter, so it walks that
              // list as it stands when the context arrives.
              models.forEach((Consumer<Model>) each -> {
                try {
                  long innerKey = 87476302741294L;
                  Object[] propagateArgs = ReflectionAccess.args(ReflectionAccess.field(9028372547272445231L,
                    innerKey).get(null), actionContext, innerKey ^ 0x7f5e8a193491L);
                  Method propagateCall = ReflectionAccess.method(9027002430681550241L, innerKey);
                  try {
                    propagateCall.invoke(each, propagateArgs);
                    return;
                  }
                  catch (InvocationTargetException problem) {
                    throw problem.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              });
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, ownLow);
          Method addContextListenerCall = ReflectionAccess.method(-1121901423783775235L, key);
          try {
            addContextListenerCall.invoke(this, contextListenerArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        // State lookup on this, using the static field value shared with the ClientState
        // subscriptions; the result decides initialStatus below.
        Object[] stateArgs = ReflectionAccess.args(lookupKey,
          ReflectionAccess.field(-1132292951657171851L, key).get(null));
        Method stateCall = ReflectionAccess.method(-1123415800998324299L, key);
        try {
          stateHolder = stateCall.invoke(this, stateArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        break;
      }
      // The status is chosen by case. With a non-null snapshot, the state object itself is cast to
      // ClientStatus. With a null snapshot, a null state gives a null status; otherwise the status
      // is read from the state with the status triplet.
      ClientState state = (ClientState) stateHolder;
      ClientStatus status;
      statusBlock:
      {
        Object statusHolder;
        castStatus:
        {
          queryStatus:
          {
            IllegalArgumentException statusError;
            try {
              statusHolder = state;
              if (flow != null) {
                break castStatus;
              }
              if (statusHolder != null) {
                break queryStatus;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw sameException(caught);
              }
              catch (IllegalArgumentException again) {
                statusError = again;
                throw sameException(statusError);
              }
            }
            try {
              status = null;
              break statusBlock;
            }
            catch (IllegalArgumentException caught) {
              statusError = caught;
            }
            throw sameException(statusError);
          }
          Object[] statusArgs = ReflectionAccess.args(statusHigh, (byte) statusTag, statusLow);
          Method statusCall = ReflectionAccess.method(-1132320608012979034L, key);
          try {
            statusHolder = statusCall.invoke(state, statusArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        status = (ClientStatus) statusHolder;
      }
      // Captured once at construction. The state listener below compares each later status with
      // this value by reference.
      ClientStatus initialStatus = status;
      try {
        // Listener on this, using the own triplet, run for each ClientState update. It reads the
        // runner's current model, derives the update's status, and calls a reflective method on
        // this with true when a relevant model sees a non-null status that differs from
        // initialStatus.
        Object[] stateListenerArgs = ReflectionAccess.args(ReflectionAccess.field(-1132292951657171851L,
          key).get(null), ownHigh, (byte) ownTag, (Consumer<ClientState>) update -> {
          try {
            long lambdaKey = 57502715251631L;
            long currentKey = lambdaKey ^ 0x58eb8cd3c422L;
            long emptyKey = lambdaKey ^ 0x3fab82f61161L;
            long readPacked = lambdaKey ^ 0x2c7cabf5bd47L;
            int readHigh = (int) (readPacked >>> 32);
            int readTag = (int) (readPacked << 32 >>> 56);
            int readLow = (int) (readPacked << 40 >>> 40);
            long resetKey = lambdaKey ^ 0x49dc700c010L;
            // Re-read each time the listener runs, so the branches below follow the FlowState
            // value at event time, not at construction.
            ClientContext[] lambdaFlow = FlowState.get();
            // The current model is read from this with a static field value. The relevance test
            // below uses instanceof, which is false for null, so a missing current model makes the
            // listener return early.
            Object[] currentArgs = ReflectionAccess.args(currentKey,
              ReflectionAccess.field(-8561736186318382150L, lambdaKey).get(null));
            Method currentCall = ReflectionAccess.method(-8511344837421928900L, lambdaKey);
            Object currentHolder;
            try {
              currentHolder = currentCall.invoke(this, currentArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Model current = (Model) currentHolder;
            ClientContext[] branchFlow = lambdaFlow;
            ClientStatus updatedStatus;
            statusRead:
            {
              noStatus:
              {
                // With a null snapshot, a null update, or an update whose reflective check returns
                // true, gives a null status; otherwise the status is read from the update with the
                // read triplet. With a non-null snapshot, the update object itself is cast to
                // ClientStatus.
                Object readHolder;
                try {
                  readHolder = update;
                  if (branchFlow == null) {
                    if (readHolder == null) {
                      break noStatus;
                    }
                    readHolder = update;
                  }
                }
                catch (IllegalArgumentException caught) {
                  throw sameException(caught);
                }
                castRead:
                {
                  IllegalArgumentException readError;
                  try {
                    if (branchFlow != null) {
                      break castRead;
                    }
                    Object[] emptyArgs = ReflectionAccess.args(emptyKey);
                    Method emptyCall = ReflectionAccess.method(-8512315300080001384L, lambdaKey);
                    Object emptyTarget = readHolder;
                    boolean empty;
                    try {
                      empty = (Boolean) emptyCall.invoke(emptyTarget, emptyArgs);
                    }
                    catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    if (empty) {
                      break noStatus;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw sameException(caught);
                    }
                    catch (IllegalArgumentException again) {
                      readError = again;
                      throw sameException(readError);
                    }
                  }
                  try {
                    Object[] readArgs = ReflectionAccess.args(readHigh, (byte) readTag, readLow);
                    Method readCall = ReflectionAccess.method(-8520735896478462673L, lambdaKey);
                    try {
                      readHolder = readCall.invoke(update, readArgs);
                      break castRead;
                    }
                    catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    readError = caught;
                  }
                  throw sameException(readError);
                }
                updatedStatus = (ClientStatus) readHolder;
                break statusRead;
              }
              updatedStatus = null;
            }
            ClientStatus newStatus = updatedStatus;
            IllegalArgumentException pendingError;
            IllegalArgumentException finalError;
            rethrow:
            {
              relevantModel:
              {
                // A Publisher current model is relevant at once; otherwise relevance means being a
                // LicenseHandler. Any other model, and a null one, ends the listener without
                // effect.
                boolean relevant;
                relevanceKnown:
                {
                  IllegalArgumentException checkError;
                  try {
                    relevant = current instanceof Publisher;
                    if (branchFlow != null) {
                      break relevanceKnown;
                    }
                    if (relevant) {
                      break relevantModel;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw sameException(caught);
                    }
                    catch (IllegalArgumentException again) {
                      checkError = again;
                      throw sameException(checkError);
                    }
                  }
                  try {
                    relevant = current instanceof LicenseHandler;
                    break relevanceKnown;
                  }
                  catch (IllegalArgumentException caught) {
                    checkError = caught;
                  }
                  throw sameException(checkError);
                }
                try {
                  if (!relevant) {
                    return;
                  }
                }
                catch (IllegalArgumentException caught) {
                  pendingError = caught;
                  break rethrow;
                }
              }
              // A null status ends the listener, so an update that yields no status never reaches
              // the comparison.
              ClientStatus compared;
              statusKnown:
              {
                try {
                  try {
                    compared = newStatus;
                    if (branchFlow != null) {
                      break statusKnown;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    pendingError = caught;
                    break rethrow;
                  }
                  if (compared == null) {
                    return;
                  }
                }
                catch (IllegalArgumentException caught) {
                  finalError = caught;
                  throw sameException(finalError);
                }
                compared = newStatus;
              }
              try {
                // Reference comparison with initialStatus. For example, if initialStatus is S1, an
                // update with status S2 triggers the reflective call with true, while an update
                // whose status is S1 again triggers nothing.
                if (compared != initialStatus) {
                  Object[] resetArgs = ReflectionAccess.args(ReflectionAccess.field(-8515811130267616171L,
                    lambdaKey).get(null), Boolean.valueOf(true), resetKey);
                  Method resetCall = ReflectionAccess.method(-8530082767084812837L, lambdaKey);
                  try {
                    resetCall.invoke(this, resetArgs);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                return;
              }
              catch (IllegalArgumentException caught) {
                throw sameException(caught);
              }
            }
            // Reached only through a caught IllegalArgumentException, which is rethrown as the
            // same object.
            try {
              throw sameException(pendingError);
            }
            catch (IllegalArgumentException caught) {
              finalError = caught;
            }
            throw sameException(finalError);
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ownLow);
        Method addStateListenerCall = ReflectionAccess.method(-1121901423783775235L, key);
        try {
          addStateListenerCall.invoke(this, stateListenerArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The final FlowState write depends on the key's sign and on ClientContext.isEnabled(). A
        // non-negative key returns without writing when isEnabled is true and writes a length-2
        // array when it is false. A negative key writes a length-1 array when enabled and a
        // length-0 array otherwise.
        int flowSize = ClientContext.isEnabled() ? 1 : 0;
        if (key >= 0L) {
          if (flowSize != 0) {
            return;
          }
          flowSize = 2;
        }
        FlowState.set(new ClientContext[flowSize]);
        return;
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Checks the model list for the constructor. For a positive key and a null FlowState: if the
   * no-argument reflective call on the list returns true, it throws an IllegalArgumentException
   * with a decoded message. Otherwise the list must hold an Operation and then a Publisher, and
   * each missing type raises an IllegalStateException with its own decoded message. Other key
   * signs and a non-null snapshot leave through different labeled exits.
   */
  private static void verifyNonEmpty(long key, List models) {
    try {
      ClientContext[] flow = FlowState.get();
      boolean satisfied;
      checked:
      {
        IllegalArgumentException pendingError;
        IllegalArgumentException finalError;
        rethrow:
        {
          ClientContext[] flowCheck;
          toPublisher:
          {
            afterOperation:
            {
              notEmpty:
              {
                IllegalArgumentException stepError;
                try {
                  Object[] emptyArgs = ReflectionAccess.noArgs();
                  Method emptyCall = ReflectionAccess.method(-6910532715209032044L, key);
                  try {
                    satisfied = (Boolean) emptyCall.invoke(models, emptyArgs);
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  flowCheck = flow;
                  // A non-positive key skips the Operation search and goes to the Publisher
                  // decision with the raw call result as satisfied.
                  if (key <= 0L) {
                    break toPublisher;
                  }
                  if (flowCheck != null) {
                    break afterOperation;
                  }
                  if (!satisfied) {
                    break notEmpty;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw sameException(caught);
                  }
                  catch (IllegalArgumentException again) {
                    stepError = again;
                    throw sameException(stepError);
                  }
                }
                try {
                  throw new IllegalArgumentException(decrypt(-1736808570 - 6758, 1736808570 + 13208,
                    (int) key));
                }
                catch (IllegalArgumentException caught) {
                  stepError = caught;
                }
                throw sameException(stepError);
              }
              // Runs only after the first call returned false. For example, a list holding a
              // single Observer gives false here and ends in the IllegalStateException below.
              satisfied = ContainerUtil.exists(models, item -> isOperationTask((Model) item));
            }
            try {
              if (key < 0L) {
                break checked;
              }
              flowCheck = flow;
            }
            catch (IllegalArgumentException caught) {
              pendingError = caught;
              break rethrow;
            }
          }
          hasOperation:
          {
            try {
              // With an Operation found, the method goes on to the Publisher test; with none, it
              // throws the Operation error.
              if (flowCheck != null) {
                break checked;
              }
              if (satisfied) {
                break hasOperation;
              }
            }
            catch (IllegalArgumentException caught) {
              pendingError = caught;
              break rethrow;
            }
            try {
              // The IllegalArgumentException handler around this does not catch an
              // IllegalStateException, so it leaves through the outer Throwable handler and
              // sneakyThrow unchanged.
              throw new IllegalStateException(decrypt(-1736808570 - 6757, 1736808570 + 24953, (int) key));
            }
            catch (IllegalArgumentException caught) {
              finalError = caught;
              throw sameException(finalError);
            }
          }
          // Publisher test; its result is checked once more after the labeled blocks, so a list
          // with an Operation but no Publisher fails there.
          satisfied = ContainerUtil.exists(models, item -> isPublisherTask((Model) item));
          break checked;
        }
        try {
          throw sameException(pendingError);
        }
        catch (IllegalArgumentException caught) {
          finalError = caught;
        }
        throw sameException(finalError);
      }
      try {
        // Final decision. Both the Publisher miss and the other exits that arrive with satisfied
        // false end in this IllegalStateException.
        if (!satisfied) {
          throw new IllegalStateException(decrypt(-1736808570 - 6756, -1736808570 - -1999, (int) key));
        }
        return;
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key from the triplet the constructor passes. It then makes three calls to one
   * reflective method on this, each with a different static field value, a value and assignKey:
   * false first, then the client instance, then the first LicenseHandler in a list field of this.
   * That last value is null when ContainerUtil.find finds no LicenseHandler.
   */
  private void applyOption(int collectorKey, byte collectorVersion, ClientInstance instance, int optionKey) {
    try {
      // For example, high 0x12345678, tag (byte) 0x9A and low 0xBCDEF0 give 0x123456789ABCDEF0.
      // The << 56 >>> 32 pair clears the sign bits that a negative byte brings in, and << 40 >>>
      // 40 keeps only the low 24 bits.
      long key = (long) collectorKey << 32 | (long) collectorVersion << 56 >>> 32 | (long) optionKey << 40 >>> 40;
      long assignKey = key ^ 0x7adb705baa8dL;
      Object[] flagArgs = ReflectionAccess.args(ReflectionAccess.field(-2068070716421450040L,
        key).get(null), Boolean.valueOf(false), assignKey);
      Method setFlagCall = ReflectionAccess.method(-2088983391559880890L, key);
      try {
        setFlagCall.invoke(this, flagArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] instanceArgs = ReflectionAccess.args(ReflectionAccess.field(-2068533983162459642L,
        key).get(null), instance, assignKey);
      Method setInstanceCall = ReflectionAccess.method(-2088983391559880890L, key);
      try {
        setInstanceCall.invoke(this, instanceArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] handlerArgs = ReflectionAccess.args(ReflectionAccess.field(-2039035473481305817L,
        key).get(null),
        (Model) ContainerUtil.find((List) ReflectionAccess.field(-2067763790148599216L, key).get(this),
        item -> isLicenseHandler((Model) item)), assignKey);
      Method setHandlerCall = ReflectionAccess.method(-2088983391559880890L, key);
      try {
        setHandlerCall.invoke(this, handlerArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Makes model the runner's current model and hands the previous current model to the pending
   * deque. For a positive key and a null FlowState: when the reflective check on the deque returns
   * true, a callback Runnable is stored first. In either case the current model is read, passed to
   * the deque, and replaced by model under the same static field value.
   */
  private void enqueue(@NotNull long key, @NotNull Model model) {
    try {
      long assignKey = key ^ 0x65def43e6d86L;
      long currentKey = key ^ 0x39a8bfed69b4L;
      ClientContext[] flow = FlowState.get();
      try {
        // A null model is reported through a reflective static call with position 8, one of the
        // positions reportNullArgument's switch covers.
        if (model == null) {
          Object[] reportArgs = ReflectionAccess.args(8);
          Method reportCall = ReflectionAccess.method(2646210706902375713L, key);
          try {
            reportCall.invoke(null, reportArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
      Deque pending;
      Object currentHolder;
      pushCurrent:
      {
        readCurrent:
        {
          queueReady:
          {
            IllegalArgumentException pendingError;
            try {
              // The deque comes from a reflective read of an instance field of this.
              pending = (Deque) ReflectionAccess.field(2647504535329504271L, key).get(this);
              currentHolder = flow;
              if (key < 0L) {
                break pushCurrent;
              }
              if (currentHolder != null) {
                break readCurrent;
              }
              Object[] emptyArgs = ReflectionAccess.noArgs();
              Method emptyCall = ReflectionAccess.method(2647435547716968185L, key);
              Deque pendingRef = pending;
              boolean empty;
              try {
                empty = (Boolean) emptyCall.invoke(pendingRef, emptyArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // The callback is installed only when the check returns true; otherwise the method
              // goes straight to handing over the current model.
              if (!empty) {
                break queueReady;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw sameException(caught);
              }
              catch (IllegalArgumentException again) {
                pendingError = again;
                throw sameException(pendingError);
              }
            }
            try {
              Object[] callbackArgs = ReflectionAccess.args(ReflectionAccess.field(2647067785211263587L,
                key).get(null), (Runnable) () -> {
                try {
                  long lambdaKey = 115599253127608L;
                  Object[] advanceArgs = ReflectionAccess.args(lambdaKey ^ 0x4d395e84ed31L);
                  Method advanceCall = ReflectionAccess.method(4845403053060111006L, lambdaKey);
                  try {
                    advanceCall.invoke(this, advanceArgs);
                    return;
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                }
                catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
                }
              }, assignKey);
              Method setCallbackCall = ReflectionAccess.method(2596729435420108877L, key);
              try {
                setCallbackCall.invoke(this, callbackArgs);
                break queueReady;
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              pendingError = caught;
            }
            throw sameException(pendingError);
          }
          // Read again after the callback is stored, so the hand-over below uses the deque the
          // field holds at that moment.
          pending = (Deque) ReflectionAccess.field(2647504535329504271L, key).get(this);
        }
        // The current model is read with the same static field value that the assignment below
        // writes. For example, with current A and model B, A is handed to the deque first and then
        // B becomes current.
        Object[] currentArgs = ReflectionAccess.args(currentKey,
          ReflectionAccess.field(2646140826192459308L, key).get(null));
        Method currentCall = ReflectionAccess.method(2627781886828790698L, key);
        try {
          currentHolder = currentCall.invoke(this, currentArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      Object[] pushArgs = ReflectionAccess.args((Model) currentHolder);
      Method pushCall = ReflectionAccess.method(2647047996102021557L, key);
      Deque pendingRef = pending;
      try {
        pushCall.invoke(pendingRef, pushArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] assignArgs = ReflectionAccess.args(ReflectionAccess.field(2646140826192459308L,
        key).get(null), model, assignKey);
      Method assignCall = ReflectionAccess.method(2596729435420108877L, key);
      try {
        assignCall.invoke(this, assignArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Takes a model out of the pending deque and assigns it under a static field value read at the
   * start. For a non-negative key and a null FlowState: if the deque's reflective check then
   * returns true, a second assignment stores null under a different static field value; otherwise
   * the method returns after the first assignment.
   */
  private void advanceQueue(long key) {
    try {
      long assignKey = key ^ 0x14cbf105e736L;
      ClientContext[] flow = FlowState.get();
      Object currentField = ReflectionAccess.field(-5906319063668769636L, key).get(null);
      Object pending = ReflectionAccess.field(-5904885088898287937L, key).get(this);
      Object[] popArgs = ReflectionAccess.noArgs();
      Method popCall = ReflectionAccess.method(-5905142917428434965L, key);
      Object popped;
      try {
        popped = popCall.invoke(pending, popArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] assignArgs = ReflectionAccess.args(currentField, (Model) popped, assignKey);
      Method assignCall = ReflectionAccess.method(-5856616043903999235L, key);
      ClientContext[] flowAfter;
      try {
        assignCall.invoke(this, assignArgs);
        flowAfter = flow;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      ExperimentTaskRunner owner;
      Object[] clearArgs;
      invokeClear:
      {
        prepareClear:
        {
          IllegalArgumentException pendingError;
          try {
            owner = this;
            clearArgs = flowAfter;
            if (key < 0L) {
              break invokeClear;
            }
            if (clearArgs != null) {
              break prepareClear;
            }
            Object pendingAgain = ReflectionAccess.field(-5904885088898287937L, key).get(owner);
            Object[] emptyArgs = ReflectionAccess.noArgs();
            Method emptyCall = ReflectionAccess.method(-5904811131413539767L, key);
            boolean empty;
            try {
              empty = (Boolean) emptyCall.invoke(pendingAgain, emptyArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // Items remain, so nothing is cleared and the method returns here.
            if (!empty) {
              return;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw sameException(caught);
            }
            catch (IllegalArgumentException again) {
              pendingError = again;
              throw sameException(pendingError);
            }
          }
          try {
            owner = this;
            break prepareClear;
          }
          catch (IllegalArgumentException caught) {
            pendingError = caught;
          }
          throw sameException(pendingError);
        }
        // Arguments for the clearing call: a static field value distinct from the one used for the
        // taken model, null, and the same assignKey.
        clearArgs = ReflectionAccess.args(ReflectionAccess.field(-5905284309595574061L, key)
          .get(null), null, assignKey);
      }
      Method clearCall = ReflectionAccess.method(-5856616043903999235L, key);
      ExperimentTaskRunner ownerRef = owner;
      Object[] clearArgsRef = clearArgs;
      try {
        clearCall.invoke(ownerRef, clearArgsRef);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chooses how to start and returns the future the caller waits on. With a null FlowState and
   * ABExperimentOption.SHOW_TRIAL_SURVEY enabled, a card kind from this that equals a static
   * CardKind value leads it to store the first ExtensionModel and return a future from a static
   * call at once. Otherwise the mode is read from the runner's state and compared with a static
   * ClientMode value, and a tracker field starts either a delayed or an immediate run. That future
   * then goes through a completion handler that reports the outcome.
   */
  @Override
  public CompletionStage<Void> startAsync() {
    try {
      // Fixed key, so the lookups in this method do not depend on any caller key.
      long key = 38381733572644L;
      long kindKey = key ^ 0x377c1b957399L;
      long assignKey = key ^ 0x1239d2723b9bL;
      long stateKey = key ^ 0x4e4f99a13fa9L;
      long modePacked = key ^ 0x3ad8be8746ccL;
      int modeHigh = (int) (modePacked >>> 32);
      int modeTag = (int) (modePacked << 32 >>> 56);
      int modeLow = (int) (modePacked << 40 >>> 40);
      long delayedKey = key ^ 0x3a546646c0deL;
      long immediateKey = key ^ 0x200fb9ad1865L;
      ClientContext[] flow = FlowState.get();
      Object modeHolder;
      modeResolved:
      {
        readMode:
        {
          IllegalArgumentException pendingError;
          IllegalArgumentException finalError;
          rethrow:
          {
            try {
              // With a non-null snapshot, modeHolder keeps this option object and is later
              // compared with the ClientMode value, skipping both the kind check and the state
              // read.
              modeHolder = ABExperimentOption.SHOW_TRIAL_SURVEY;
              if (flow != null) {
                break modeResolved;
              }
              // With the option disabled, the extension shortcut is skipped and the mode is read
              // from the state.
              if (!((ABExperimentOption) modeHolder).isEnabled()) {
                break readMode;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw sameException(caught);
              }
              catch (IllegalArgumentException again) {
                pendingError = again;
                break rethrow;
              }
            }
            try {
              try {
                Object[] kindArgs = ReflectionAccess.args(kindKey);
                Method kindCall = ReflectionAccess.method(8261259138206996761L, key);
                try {
                  modeHolder = (CardKind) kindCall.invoke(this, kindArgs);
                }
                catch (InvocationTargetException failure) {
                  throw failure.getTargetException();
                }
                if (flow != null) {
                  break modeResolved;
                }
              }
              catch (IllegalArgumentException caught) {
                pendingError = caught;
                break rethrow;
              }
              // Only an equal kind takes the shortcut; any other kind falls back to the mode read.
              if (modeHolder != (CardKind) ReflectionAccess.field(8240045537887320516L,
                key).get(null)) {
                break readMode;
              }
            }
            catch (IllegalArgumentException caught) {
              finalError = caught;
              throw sameException(finalError);
            }
            // ContainerUtil.find returns the first match or null, so a list without an
            // ExtensionModel stores null here.
            ExtensionModel extension = (ExtensionModel) ContainerUtil.find((List) ReflectionAccess.field(8240385738490680134L,
              key).get(this), item -> isExtensionModel((Model) item));
            Object[] assignArgs = ReflectionAccess.args(ReflectionAccess.field(8261164023376011313L,
              key).get(null), extension, assignKey);
            Method assignCall = ReflectionAccess.method(8220221947410677328L, key);
            try {
              assignCall.invoke(this, assignArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // Returns without going through the tracker or the completion handler below.
            Object[] completedArgs = ReflectionAccess.args(null);
            Method completedCall = ReflectionAccess.method(8230133094154501925L, key);
            try {
              return (CompletableFuture) completedCall.invoke(null, completedArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          try {
            throw sameException(pendingError);
          }
          catch (IllegalArgumentException caught) {
            finalError = caught;
          }
          throw sameException(finalError);
        }
        Object[] stateArgs = ReflectionAccess.args(stateKey,
          ReflectionAccess.field(8239740256946938846L, key).get(null));
        Method stateCall = ReflectionAccess.method(8244602536291374519L, key);
        Object stateHolder;
        try {
          stateHolder = stateCall.invoke(this, stateArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        ClientState state = (ClientState) stateHolder;
        Object[] modeArgs = ReflectionAccess.args(modeHigh, (byte) modeTag, modeLow);
        Method modeCall = ReflectionAccess.method(8235770337930360484L, key);
        try {
          modeHolder = modeCall.invoke(state, modeArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      boolean sameMode;
      try {
        // Reference comparison. sameMode decides both the start path below and which result kind
        // the completion handler reports.
        sameMode = modeHolder == (ClientMode) ReflectionAccess.field(8241796833066508547L, key).get(null);
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
      CompletableFuture statusFuture;
      futureReady:
      {
        ExperimentTaskRunner owner;
        plain:
        {
          fallback:
          {
            IllegalArgumentException pendingError;
            // With a null snapshot, a value from a static no-argument call is stored on this
            // first. If sameMode is true, the tracker's delayed call runs with a second such
            // value; if it is false, control falls to the immediate call. A non-null snapshot goes
            // straight to the immediate call and stores nothing.
            try {
              owner = this;
              if (flow != null) {
                break plain;
              }
              Object resetValue = ReflectionAccess.field(8235725390044870263L, key).get(null);
              Object[] nowArgs = ReflectionAccess.noArgs();
              Method nowCall = ReflectionAccess.method(8238162994520364679L, key);
              Object now;
              try {
                now = nowCall.invoke(null, nowArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] assignArgs = ReflectionAccess.args(resetValue, now, assignKey);
              Method assignCall = ReflectionAccess.method(8220221947410677328L, key);
              ExperimentTaskRunner ownerRef = owner;
              try {
                assignCall.invoke(ownerRef, assignArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              if (!sameMode) {
                break fallback;
              }
            }
            catch (IllegalArgumentException caught) {
              try {
                throw sameException(caught);
              }
              catch (IllegalArgumentException again) {
                pendingError = again;
                throw sameException(pendingError);
              }
            }
            try {
              Object tracker = ReflectionAccess.field(8261296316602948971L, key).get(this);
              Object[] nowArgs = ReflectionAccess.noArgs();
              Method nowCall = ReflectionAccess.method(8180632179199234711L, key);
              Object now;
              try {
                now = nowCall.invoke(null, nowArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] scheduleArgs = ReflectionAccess.args(delayedKey, now);
              Method scheduleCall = ReflectionAccess.method(8261416757578654752L, key);
              try {
                statusFuture = (CompletableFuture) scheduleCall.invoke(tracker, scheduleArgs);
                break futureReady;
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              pendingError = caught;
            }
            throw sameException(pendingError);
          }
          owner = this;
        }
        Object tracker = ReflectionAccess.field(8261296316602948971L, key).get(owner);
        Object[] startArgs = ReflectionAccess.args(immediateKey);
        Method startCall = ReflectionAccess.method(8261468690226515755L, key);
        try {
          statusFuture = (CompletableFuture) startCall.invoke(tracker, startArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      }
      CompletableFuture pendingStatus = statusFuture;
      // Completion handler that receives the status and the error. With a null snapshot and no
      // error: a finishing call on this with a result kind chosen by sameMode, a report of the
      // wrapped status, then a closing call with null. With an error: a report of a wrapped null
      // followed by a report of the described error. A non-null snapshot at run time reports only
      // the described error.
      Object[] handleArgs = ReflectionAccess.args((BiFunction<ClientStatus, Throwable, Void>) (status, error) -> {
        try {
          long lambdaKey = 93753885674470L;
          long finishPacked = lambdaKey ^ 0x40291b4370faL;
          int finishHigh = (int) (finishPacked >>> 32);
          int finishTag = (int) (finishPacked << 32 >>> 56);
          int finishLow = (int) (finishPacked << 40 >>> 40);
          long reportKey = lambdaKey ^ 0x659564e70059L;
          long closePacked = lambdaKey ^ 0x23204c9737fdL;
          int closeHigh = (int) (closePacked >>> 32);
          int closeTag = (int) (closePacked << 32 >>> 56);
          int closeLow = (int) (closePacked << 40 >>> 40);
          long errorKey = lambdaKey ^ 0x509c03131248L;
          ClientContext[] lambdaFlow = FlowState.get();
          reportError:
          {
            IllegalArgumentException outerError;
            reportEmpty:
            {
              IllegalArgumentException pendingError;
              IllegalArgumentException finalError;
              rethrow:
              {
                try {
                  if (lambdaFlow != null) {
                    break reportError;
                  }
                  if (error != null) {
                    break reportEmpty;
                  }
                }
                catch (IllegalArgumentException caught) {
                  try {
                    throw sameException(caught);
                  }
                  catch (IllegalArgumentException again) {
                    pendingError = again;
                    break rethrow;
                  }
                }
                ResultKind kind;
                kindChosen:
                {
                  otherKind:
                  {
                    try {
                      try {
                        if (!sameMode) {
                          break otherKind;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        pendingError = caught;
                        break rethrow;
                      }
                      // When sameMode is true, this static ResultKind is used; when it is false,
                      // the one read below is used.
                      kind = (ResultKind) ReflectionAccess.field(5304641923166486132L,
                        lambdaKey).get(null);
                      break kindChosen;
                    }
                    catch (IllegalArgumentException caught) {
                      finalError = caught;
                      throw sameException(finalError);
                    }
                  }
                  kind = (ResultKind) ReflectionAccess.field(5287805628243927155L,
                    lambdaKey).get(null);
                }
                ResultKind chosenKind = kind;
                try {
                  Object[] finishArgs = ReflectionAccess.args(finishHigh, (byte) finishTag, chosenKind, finishLow);
                  Method finishCall = ReflectionAccess.method(5305131823927731673L, lambdaKey);
                  try {
                    finishCall.invoke(this, finishArgs);
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  Object reportTarget = ReflectionAccess.field(5298866729229684149L, lambdaKey).get(null);
                  Object[] wrapArgs = ReflectionAccess.args(status);
                  Method wrapCall = ReflectionAccess.method(5302433358163831853L, lambdaKey);
                  Object wrapped;
                  try {
                    wrapped = wrapCall.invoke(null, wrapArgs);
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  Object[] reportArgs = ReflectionAccess.args(reportTarget, wrapped, reportKey);
                  Method reportCall = ReflectionAccess.method(5320563027460572562L, lambdaKey);
                  try {
                    reportCall.invoke(this, reportArgs);
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  // The closing call reads the same static field value, with the same id and key,
                  // that the error path uses as its report target.
                  Object[] closeArgs = ReflectionAccess.args(ReflectionAccess.field(5300773512397132622L,
                    lambdaKey).get(null), null, closeHigh, (byte) closeTag, closeLow);
                  Method closeCall = ReflectionAccess.method(5304145087336957096L, lambdaKey);
                  try {
                    closeCall.invoke(this, closeArgs);
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  if (lambdaFlow != null) {
                    break reportEmpty;
                  }
                  return null;
                }
                catch (IllegalArgumentException caught) {
                  outerError = caught;
                  throw sameException(outerError);
                }
              }
              try {
                throw sameException(pendingError);
              }
              catch (IllegalArgumentException caught) {
                finalError = caught;
              }
              throw sameException(finalError);
            }
            // First step of the error path: the status report receives a wrapped null, so that
            // report still runs on failure, ahead of the error report.
            try {
              Object reportTarget = ReflectionAccess.field(5298866729229684149L, lambdaKey).get(null);
              Object[] wrapArgs = ReflectionAccess.args(null);
              Method wrapCall = ReflectionAccess.method(5302433358163831853L, lambdaKey);
              Object wrapped;
              try {
                wrapped = wrapCall.invoke(null, wrapArgs);
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] reportArgs = ReflectionAccess.args(reportTarget, wrapped, reportKey);
              Method reportCall = ReflectionAccess.method(5320563027460572562L, lambdaKey);
              try {
                reportCall.invoke(this, reportArgs);
                break reportError;
              }
              catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
            }
            catch (IllegalArgumentException caught) {
              outerError = caught;
            }
            throw sameException(outerError);
          }
          // The error is turned into a value by a static call with errorKey and reported under its
          // own static field value; the handler then returns null.
          Object errorTarget = ReflectionAccess.field(5300773512397132622L, lambdaKey).get(null);
          Object[] describeArgs = ReflectionAccess.args(error, errorKey);
          Method describeCall = ReflectionAccess.method(5304227539066790991L, lambdaKey);
          Object described;
          try {
            described = describeCall.invoke(null, describeArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] reportArgs = ReflectionAccess.args(errorTarget, described, reportKey);
          Method reportCall = ReflectionAccess.method(5320563027460572562L, lambdaKey);
          try {
            reportCall.invoke(this, reportArgs);
            return null;
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, ReflectionAccess.field(8261569841189182112L, key).get(this));
      Method handleCall = ReflectionAccess.method(8238109333300604524L, key);
      try {
        // The caller gets the future produced by this handler call, not the tracker's future
        // itself.
        return (CompletableFuture) handleCall.invoke(pendingStatus, handleArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Finds the first Operation in a list field of this and passes it, with a decoded message, to a
   * static reflective call, then enqueues what that call returns. When no Operation exists,
   * ContainerUtil.find yields null and the static call receives null.
   */
  @Override
  public void processFirst() {
    try {
      long key = 49143247033761L;
      long enqueueKey = key ^ 0x79bd5a1c7398L;
      Object[] requireArgs = ReflectionAccess.args((Model) ContainerUtil.find((List) ReflectionAccess.field(6331697623312807619L,
        key).get(this), item -> isOperation((Model) item)),
        decrypt(-231207480 - 21698, -231207480 - 21437, (int) key));
      Method requireCall = ReflectionAccess.method(6278738869980469207L, key);
      Object found;
      try {
        found = requireCall.invoke(null, requireArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The arguments match the shape of enqueue(long, Model), with a key derived from this
      // method's fixed key.
      Object[] enqueueArgs = ReflectionAccess.args(enqueueKey, (Model) found);
      Method enqueueCall = ReflectionAccess.method(6278794255154626754L, key);
      try {
        enqueueCall.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps as processFirst, looking for an Observer, with its own fixed key, decoded message
   * and lookup ids.
   */
  @Override
  public void processSecond() {
    try {
      long key = 134238281514376L;
      long enqueueKey = key ^ 0x2f199ec19bb1L;
      Object[] requireArgs = ReflectionAccess.args((Model) ContainerUtil.find((List) ReflectionAccess.field(-4613968785854734614L,
        key).get(this), item -> isObserver((Model) item)),
        decrypt(921291030 + (char) -30702, 921291030 + 20615, (int) key));
      Method requireCall = ReflectionAccess.method(-4680408687762571266L, key);
      Object found;
      try {
        found = requireCall.invoke(null, requireArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] enqueueArgs = ReflectionAccess.args(enqueueKey, (Model) found);
      Method enqueueCall = ReflectionAccess.method(-4680483839517349653L, key);
      try {
        enqueueCall.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps, looking for an AdapterEntryMarker; collectActions binds this method to the item it
   * creates for such a model.
   */
  @Override
  public void processThird() {
    try {
      long key = 120183484678016L;
      long enqueueKey = key ^ 0x3841323d59b9L;
      Object[] requireArgs = ReflectionAccess.args((Model) ContainerUtil.find((List) ReflectionAccess.field(9079244261951511778L,
        key).get(this), item -> isAdapterEntryMarker((Model) item)),
        decrypt(-1709808150 - -11575, -1709808150 - -22297, (int) key));
      Method requireCall = ReflectionAccess.method(9008270454057516534L, key);
      Object found;
      try {
        found = requireCall.invoke(null, requireArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] enqueueArgs = ReflectionAccess.args(enqueueKey, (Model) found);
      Method enqueueCall = ReflectionAccess.method(9008188710589590243L, key);
      try {
        enqueueCall.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same steps, looking for a ConsentModel, but the key comes from the caller, so every lookup and
   * the salt given to decrypt depend on it.
   */
  @Override
  public void processFourth(long key) {
    try {
      long enqueueKey = key ^ 0x3ab71c2e74e6L;
      Object[] requireArgs = ReflectionAccess.args((Model) ContainerUtil.find((List) ReflectionAccess.field(5809914528666530237L,
        key).get(this), item -> isConsentModel((Model) item)),
        decrypt(-1274655750 + -(char) -29315, -1274655750 + -(char) -31841, (int) key));
      Method requireCall = ReflectionAccess.method(5790728303630192809L, key);
      Object found;
      try {
        found = requireCall.invoke(null, requireArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] enqueueArgs = ReflectionAccess.args(enqueueKey, (Model) found);
      Method enqueueCall = ReflectionAccess.method(5790645133228853180L, key);
      try {
        enqueueCall.invoke(this, enqueueArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads two instance fields of this and gets a provider from the second one. It produces a value
   * from that provider using the runner's client instance, false and the produce triplet, then
   * hands the result to the first field's object.
   */
  @Override
  public void processFallback() {
    try {
      long key = 53546015617035L;
      long providerKey = key ^ 0x574ee62acca0L;
      long instanceKey = key ^ 0x5c14cf043f86L;
      long producePacked = key ^ 0x3b22abf55296L;
      int produceHigh = (int) (producePacked >>> 32);
      int produceTag = (int) (producePacked << 32 >>> 56);
      int produceLow = (int) (producePacked << 40 >>> 40);
      Object sink = ReflectionAccess.field(8252885841156129865L, key).get(this);
      Object source = ReflectionAccess.field(8249422921945477151L, key).get(this);
      Object[] providerArgs = ReflectionAccess.args(providerKey);
      Method providerCall = ReflectionAccess.method(8182800335997382185L, key);
      Object provider;
      try {
        provider = providerCall.invoke(source, providerArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      // The client instance comes from a reflective read on this with a static field value, not
      // from a parameter.
      Object[] instanceArgs = ReflectionAccess.args(instanceKey,
        ReflectionAccess.field(8246774765416319807L, key).get(null));
      Method instanceCall = ReflectionAccess.method(8234167849716520344L, key);
      Object instance;
      try {
        instance = instanceCall.invoke(this, instanceArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] produceArgs = ReflectionAccess.args((ClientInstance) instance, false, produceHigh, (byte) produceTag, produceLow);
      Method produceCall = ReflectionAccess.method(8208593210323894978L, key);
      Object produced;
      try {
        produced = produceCall.invoke(provider, produceArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] publishArgs = ReflectionAccess.args(produced);
      Method publishCall = ReflectionAccess.method(8252981534860185776L, key);
      try {
        publishCall.invoke(sink, publishArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Requires the first Publisher from a list field of this through a static check with a decoded
   * message, then enqueues it. For a non-negative collectorKey and a null FlowState, it reads the
   * publisher's state and mode and sends a confirmation to the publisher only when that mode
   * equals a static ClientMode value.
   */
  @Override
  public void onOptionChanged(int collectorKey, byte collectorVersion, int optionKey) {
    try {
      // Rebuilt as in applyOption. collectorKey has the same sign as key, because the high part
      // supplies bit 63.
      long key = (long) collectorKey << 32 | (long) collectorVersion << 56 >>> 32 | (long) optionKey << 40 >>> 40;
      long enqueueKey = key ^ 0x568f2b67a967L;
      long stateKey = key ^ 0x6f27948ac0d3L;
      long modePacked = key ^ 0x1bb0b3acb9b6L;
      int modeHigh = (int) (modePacked >>> 32);
      int modeTag = (int) (modePacked << 32 >>> 56);
      int modeLow = (int) (modePacked << 40 >>> 40);
      long confirmKey = key ^ 0x40078869a02L;
      Object[] requireArgs = ReflectionAccess.args((Publisher) ContainerUtil.find((List) ReflectionAccess.field(-8277165025433129924L,
        key).get(this), item -> isPublisher((Model) item)),
        decrypt(-2092139340 - 6327, -2092139340 - 4496, (int) key));
      Method requireCall = ReflectionAccess.method(-8224240812227801816L, key);
      Object found;
      try {
        found = requireCall.invoke(null, requireArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Publisher publisher = (Publisher) found;
      ClientContext[] flow = FlowState.get();
      Object[] enqueueArgs = ReflectionAccess.args(enqueueKey, publisher);
      Method enqueueCall = ReflectionAccess.method(-8224156580984481219L, key);
      ClientContext[] flowAfter;
      try {
        enqueueCall.invoke(this, enqueueArgs);
        flowAfter = flow;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Publisher target;
      Object[] confirmArgs;
      invokeConfirm:
      {
        prepareConfirm:
        {
          IllegalArgumentException pendingError;
          try {
            target = publisher;
            confirmArgs = flowAfter;
            if (collectorKey < 0) {
              break invokeConfirm;
            }
            if (confirmArgs != null) {
              break prepareConfirm;
            }
            Object[] stateArgs = ReflectionAccess.args(stateKey,
              ReflectionAccess.field(-8276682133164712796L, key).get(null));
            Method stateCall = ReflectionAccess.method(-8270233112127900254L, key);
            Publisher stateOwner = target;
            Object stateHolder;
            try {
              stateHolder = stateCall.invoke(stateOwner, stateArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            ClientState state = (ClientState) stateHolder;
            Object[] modeArgs = ReflectionAccess.args(modeHigh, (byte) modeTag, modeLow);
            Method modeCall = ReflectionAccess.method(-8272703407880255010L, key);
            Object mode;
            try {
              mode = modeCall.invoke(state, modeArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // If the mode differs, the publisher stays enqueued but receives no confirmation.
            if (mode != (ClientMode) ReflectionAccess.field(-8279129156706001287L, key)
              .get(null)) {
              return;
            }
          }
          catch (IllegalArgumentException caught) {
            try {
              throw sameException(caught);
            }
            catch (IllegalArgumentException again) {
              pendingError = again;
              throw sameException(pendingError);
            }
          }
          try {
            target = publisher;
            break prepareConfirm;
          }
          catch (IllegalArgumentException caught) {
            pendingError = caught;
          }
          throw sameException(pendingError);
        }
        // The confirmation carries only confirmKey. With a non-null snapshot it is sent without
        // the mode test.
        confirmArgs = ReflectionAccess.args(confirmKey);
      }
      Method confirmCall = ReflectionAccess.method(-8225200718430647455L, key);
      Publisher targetRef = target;
      Object[] confirmArgsRef = confirmArgs;
      try {
        confirmCall.invoke(targetRef, confirmArgsRef);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Formats a message for the client instance and shows it. A formatter comes from an instance
   * field and the instance is read from this. The format call passes false and formatKey, and the
   * resulting text goes to a show call on another instance field.
   */
  @Override
  public void applyMessage(int collectorKey, byte collectorVersion, int messageKey) {
    try {
      long key = (long) collectorKey << 32 | (long) collectorVersion << 56 >>> 32 | (long) messageKey << 40 >>> 40;
      long formatterKey = key ^ 0x210e9bd15754L;
      long instanceKey = key ^ 0x2a54b2ffa472L;
      long formatKey = key ^ 0xb07e340ffd3L;
      Object source = ReflectionAccess.field(-1616897609736262677L, key).get(this);
      Object[] formatterArgs = ReflectionAccess.args(formatterKey);
      Method formatterCall = ReflectionAccess.method(-1550553505106119203L, key);
      MessageFormatter formatter;
      try {
        formatter = (MessageFormatter) formatterCall.invoke(source, formatterArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      MessageFormatter formatterRef = formatter;
      Object[] instanceArgs = ReflectionAccess.args(instanceKey,
        ReflectionAccess.field(-1619576552617406261L, key).get(null));
      Method instanceCall = ReflectionAccess.method(-1607272384867332500L, key);
      Object instance;
      try {
        instance = instanceCall.invoke(this, instanceArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      Object[] formatArgs = ReflectionAccess.args((ClientInstance) instance, false, formatKey);
      Method formatCall = ReflectionAccess.method(-1551039110545208765L, key);
      String message;
      try {
        message = (String) formatCall.invoke(formatterRef, formatArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      String messageText = message;
      Object display = ReflectionAccess.field(-1622327542364119107L, key).get(this);
      Object[] showArgs = ReflectionAccess.args(messageText);
      Method showCall = ReflectionAccess.method(-1622407769824392380L, key);
      try {
        showCall.invoke(display, showArgs);
        return;
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Creates the list items for the given models; a fallback item is added when no adapter entry was handled.
   */
  static List collectActions(@NotNull long key, @NotNull SyncConsumerTarget consumer, List list) {
    // Items follow list order, and one model can produce several items because each type test is
    // separate. For example, a model that is both an Operation and an Observer yields an operation
    // item and then an observer item.
    try {
      long textKey = key ^ 0x73d8550b5ae6L;
      long labelKey = key ^ 0x3d29237d62e5L;
      long itemPacked = key ^ 0x51cc77572c6L;
      int itemHigh = (int) (itemPacked >>> 32);
      int itemTag = (int) (itemPacked << 32 >>> 56);
      int itemLow = (int) (itemPacked << 40 >>> 40);
      ClientContext[] flow = FlowState.get();
      try {
        // A null consumer is reported through a reflective static call with position 9.
        if (consumer == null) {
          Object[] reportArgs = ReflectionAccess.args(9);
          Method reportCall = ReflectionAccess.method(5510799056251925986L, key);
          try {
            reportCall.invoke(null, reportArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
      // cardPresent turns true once an AdapterEntryMarker item is added. With a positive key and a
      // null snapshot, later models never set it back to false.
      ArrayList result = new ArrayList<>();
      boolean cardPresent = false;
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorCall = ReflectionAccess.method(5741080498425933583L, key);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorCall.invoke(list, iteratorArgs);
      }
      catch (InvocationTargetException failure) {
        throw failure.getTargetException();
      }
      IllegalArgumentException loopError;
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextCall = ReflectionAccess.method(5741961967411916111L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextCall.invoke(iterator, hasNextArgs);
        }
        catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        IllegalArgumentException tailError;
        tail:
        {
          boolean matches;
          ClientContext[] flowCheck;
          fallbackCheck:
          {
            flowRefresh:
            {
              loopDone:
              {
                if (hasNext) {
                  Object[] nextArgs = ReflectionAccess.noArgs();
                  Method nextCall = ReflectionAccess.method(5742043738224994200L, key);
                  Object next;
                  try {
                    next = nextCall.invoke(iterator, nextArgs);
                  }
                  catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                  Model model = (Model) next;
                  ClientContext[] branchFlow;
                  IllegalArgumentException stepError;
                  operationCheck:
                  {
                    afterExtension:
                    {
                      IllegalArgumentException firstError;
                      IllegalArgumentException secondError;
                      extensionFailed:
                      {
                        try {
                          // Traced for a positive key and a null FlowState. Other keys, or a
                          // non-null snapshot, leave through the outer labels and reach the tail
                          // decision with other values.
                          matches = model instanceof ExtensionModel;
                          flowCheck = flow;
                          if (key <= 0L) {
                            break fallbackCheck;
                          }
                          if (flowCheck != null) {
                            break flowRefresh;
                          }
                          branchFlow = flow;
                          if (key < 0L) {
                            break operationCheck;
                          }
                          if (branchFlow != null) {
                            break afterExtension;
                          }
                        }
                        catch (IllegalArgumentException caught) {
                          try {
                            throw sameException(caught);
                          }
                          catch (IllegalArgumentException again) {
                            firstError = again;
                            break extensionFailed;
                          }
                        }
                        notExtension:
                        {
                          try {
                            try {
                              if (!matches) {
                                break notExtension;
                              }
                            }
                            catch (IllegalArgumentException caught) {
                              firstError = caught;
                              break extensionFailed;
                            }
                            // ExtensionModel item. Title and description come from a static call
                            // with textKey, a decoded key and an empty parameter array, and the
                            // item's action calls consumer.startAsync(). Its arguments match the
                            // shape of createAction.
                            Object[] titleArgs = ReflectionAccess.args(textKey,
                              decrypt(-643815840 + -(char) -31734, 643815840 + 29363,
                                (int) key), new Object[0]);
                            Method titleCall = ReflectionAccess.method(5737043693944247619L,
                              key);
                            Object title;
                            try {
                              title = titleCall.invoke(null, titleArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            Object[] descriptionArgs = ReflectionAccess.args(textKey,
                              decrypt(-643815840 + -(char) -31735,
                                643815840 + (char) -28967, (int) key), new Object[0]);
                            Method descriptionCall = ReflectionAccess.method(5737043693944247619L,
                              key);
                            Object description;
                            try {
                              description = descriptionCall.invoke(null, descriptionArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            // A static check on consumer runs before each item is created, once
                            // per item.
                            Object[] checkArgs = ReflectionAccess.args(consumer);
                            Method checkCall = ReflectionAccess.method(5510749606213855260L,
                              key);
                            try {
                              checkCall.invoke(null, checkArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            Object[] itemArgs = ReflectionAccess.args(title, description,
                              (Supplier<CompletionStage>) () -> consumer.startAsync());
                            Method itemCall = ReflectionAccess.method(5510863187313818812L,
                              key);
                            Object item;
                            try {
                              item = itemCall.invoke(null, itemArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            Object[] addArgs = ReflectionAccess.args(item);
                            Method addCall = ReflectionAccess.method(5716579873220448989L,
                              key);
                            try {
                              addCall.invoke(result, addArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            secondError = caught;
                            throw sameException(secondError);
                          }
                        }
                        // Reached whether or not the extension item was added, so every model gets
                        // the Operation test.
                        matches = model instanceof Operation;
                        break afterExtension;
                      }
                      try {
                        throw sameException(firstError);
                      }
                      catch (IllegalArgumentException caught) {
                        secondError = caught;
                      }
                      throw sameException(secondError);
                    }
                    try {
                      branchFlow = flow;
                    }
                    catch (IllegalArgumentException caught) {
                      stepError = caught;
                      throw sameException(stepError);
                    }
                  }
                  IllegalArgumentException observerError;
                  IllegalArgumentException observerRethrow;
                  observerFailed:
                  {
                    observerFlow:
                    {
                      observerCheck:
                      {
                        notOperation:
                        {
                          try {
                            if (key < 0L) {
                              break observerFlow;
                            }
                            if (branchFlow != null) {
                              break observerCheck;
                            }
                            if (!matches) {
                              break notOperation;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            stepError = caught;
                            throw sameException(stepError);
                          }
                          // Operation item. Its label comes from the operation itself, its action
                          // runs consumer.processFirst(), and the item triplet fills
                          // createRunnableAction's int, byte and int parameters.
                          Operation operation = (Operation) model;
                          Object[] labelArgs = ReflectionAccess.args(labelKey);
                          Method labelCall = ReflectionAccess.method(5510987481021665152L,
                            key);
                          Object label;
                          try {
                            label = labelCall.invoke(operation, labelArgs);
                          }
                          catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                          }
                          Object[] checkArgs = ReflectionAccess.args(consumer);
                          Method checkCall = ReflectionAccess.method(5510749606213855260L,
                            key);
                          try {
                            checkCall.invoke(null, checkArgs);
                          }
                          catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                          }
                          Object[] itemArgs = ReflectionAccess.args(label,
                            (Runnable) () -> consumer.processFirst(), itemHigh, (byte) itemTag, itemLow);
                          Method itemCall = ReflectionAccess.method(5511061334801491139L,
                            key);
                          Object item;
                          try {
                            item = itemCall.invoke(null, itemArgs);
                          }
                          catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                          }
                          Object[] addArgs = ReflectionAccess.args(item);
                          Method addCall = ReflectionAccess.method(5716579873220448989L,
                            key);
                          try {
                            addCall.invoke(result, addArgs);
                          }
                          catch (InvocationTargetException failure) {
                            throw failure.getTargetException();
                          }
                        }
                        // Observer test, reached for every model after the Operation step.
                        matches = model instanceof Observer;
                      }
                      try {
                        branchFlow = flow;
                      }
                      catch (IllegalArgumentException caught) {
                        observerError = caught;
                        break observerFailed;
                      }
                    }
                    IllegalArgumentException adapterError;
                    IllegalArgumentException adapterRethrow;
                    adapterFailed:
                    {
                      adapterFlow:
                      {
                        adapterCheck:
                        {
                          notObserver:
                          {
                            try {
                              if (key < 0L) {
                                break adapterFlow;
                              }
                              if (branchFlow != null) {
                                break adapterCheck;
                              }
                              if (!matches) {
                                break notObserver;
                              }
                            }
                            catch (IllegalArgumentException caught) {
                              observerError = caught;
                              break observerFailed;
                            }
                            try {
                              // Observer item, with text from a decoded key and the action
                              // consumer.processSecond().
                              Object[] titleArgs = ReflectionAccess.args(textKey,
                                decrypt(-643815840 + -(char) -31732, -643815840 - 18561,
                                  (int) key), new Object[0]);
                              Method titleCall = ReflectionAccess.method(5737043693944247619L,
                                key);
                              Object title;
                              try {
                                title = titleCall.invoke(null, titleArgs);
                              }
                              catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                              }
                              Object[] checkArgs = ReflectionAccess.args(consumer);
                              Method checkCall = ReflectionAccess.method(5510749606213855260L,
                                key);
                              try {
                                checkCall.invoke(null, checkArgs);
                              }
                              catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                              }
                              Object[] itemArgs = ReflectionAccess.args(title,
                                (Runnable) () -> consumer.processSecond(), itemHigh, (byte) itemTag, itemLow);
                              Method itemCall = ReflectionAccess.method(5511061334801491139L,
                                key);
                              Object item;
                              try {
                                item = itemCall.invoke(null, itemArgs);
                              }
                              catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                              }
                              Object[] addArgs = ReflectionAccess.args(item);
                              Method addCall = ReflectionAccess.method(5716579873220448989L,
                                key);
                              try {
                                addCall.invoke(result, addArgs);
                              }
                              catch (InvocationTargetException failure) {
                                throw failure.getTargetException();
                              }
                            }
                            catch (IllegalArgumentException caught) {
                              observerRethrow = caught;
                              throw sameException(observerRethrow);
                            }
                          }
                          // AdapterEntryMarker test, reached for every model after the Observer
                          // step.
                          matches = model instanceof AdapterEntryMarker;
                        }
                        try {
                          branchFlow = flow;
                        }
                        catch (IllegalArgumentException caught) {
                          adapterError = caught;
                          break adapterFailed;
                        }
                      }
                      notAdapter:
                      {
                        adapterSkipped:
                        {
                          try {
                            if (branchFlow != null) {
                              break adapterSkipped;
                            }
                            if (!matches) {
                              break notAdapter;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            adapterError = caught;
                            break adapterFailed;
                          }
                          try {
                            // AdapterEntryMarker item with the action consumer.processThird();
                            // matches is then set to true so that cardPresent records it.
                            Object[] titleArgs = ReflectionAccess.args(textKey,
                              decrypt(-643815840 + -(char) -31733, -643815840 - 28734,
                                (int) key), new Object[0]);
                            Method titleCall = ReflectionAccess.method(5737043693944247619L,
                              key);
                            Object title;
                            try {
                              title = titleCall.invoke(null, titleArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            Object[] checkArgs = ReflectionAccess.args(consumer);
                            Method checkCall = ReflectionAccess.method(5510749606213855260L,
                              key);
                            try {
                              checkCall.invoke(null, checkArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            Object[] itemArgs = ReflectionAccess.args(title,
                              (Runnable) () -> consumer.processThird(), itemHigh, (byte) itemTag, itemLow);
                            Method itemCall = ReflectionAccess.method(5511061334801491139L,
                              key);
                            Object item;
                            try {
                              item = itemCall.invoke(null, itemArgs);
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                            Object[] addArgs = ReflectionAccess.args(item);
                            Method addCall = ReflectionAccess.method(5716579873220448989L,
                              key);
                            try {
                              addCall.invoke(result, addArgs);
                              matches = true;
                            }
                            catch (InvocationTargetException failure) {
                              throw failure.getTargetException();
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            adapterRethrow = caught;
                            throw sameException(adapterRethrow);
                          }
                        }
                        cardPresent = matches;
                      }
                      // With a null snapshot, the loop moves on to the next model; a non-null
                      // snapshot ends the walk early.
                      if (flow != null) {
                        break loopDone;
                      }
                      continue;
                    }
                    try {
                      throw sameException(adapterError);
                    }
                    catch (IllegalArgumentException caught) {
                      adapterRethrow = caught;
                    }
                    throw sameException(adapterRethrow);
                  }
                  try {
                    throw sameException(observerError);
                  }
                  catch (IllegalArgumentException caught) {
                    observerRethrow = caught;
                  }
                  throw sameException(observerRethrow);
                }
              }
              // A negative key returns the items without the fallback decision.
              if (key < 0L) {
                return result;
              }
              matches = cardPresent;
            }
            try {
              flowCheck = flow;
            }
            catch (IllegalArgumentException caught) {
              tailError = caught;
              break tail;
            }
          }
          try {
            try {
              // No fallback is added when an AdapterEntryMarker item was added or the snapshot is
              // non-null. For example, [Observer] gives the observer item plus a fallback item
              // whose action is consumer.processFallback(), and an empty list gives only the
              // fallback item.
              if (flowCheck != null || matches) {
                return result;
              }
            }
            catch (IllegalArgumentException caught) {
              tailError = caught;
              break tail;
            }
            Object[] titleArgs = ReflectionAccess.args(textKey,
              decrypt(-643815840 + -(char) -31730, -643815840 - 22643, (int) key), new Object[0]);
            Method titleCall = ReflectionAccess.method(5737043693944247619L, key);
            Object title;
            try {
              title = titleCall.invoke(null, titleArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] checkArgs = ReflectionAccess.args(consumer);
            Method checkCall = ReflectionAccess.method(5510749606213855260L, key);
            try {
              checkCall.invoke(null, checkArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // The arguments match the shape of createLabeledAction(String, Runnable).
            Object[] itemArgs = ReflectionAccess.args(title, (Runnable) () -> consumer.processFallback());
            Method itemCall = ReflectionAccess.method(5511088070899558358L, key);
            Object item;
            try {
              item = itemCall.invoke(null, itemArgs);
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] addArgs = ReflectionAccess.args(item);
            Method addCall = ReflectionAccess.method(5716579873220448989L, key);
            try {
              ((Boolean) addCall.invoke(result, addArgs)).booleanValue();
              return result;
            }
            catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          }
          catch (IllegalArgumentException caught) {
            loopError = caught;
            break;
          }
        }
        try {
          throw sameException(tailError);
        }
        catch (IllegalArgumentException caught) {
          loopError = caught;
        }
        break;
      }
      throw sameException(loopError);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the supplier, text and description to AsyncListItem without calling the supplier, so
   * the action runs only when the item triggers it.
   */
  private static ListItem createAction(String text, String description, Supplier<CompletionStage<Void>> action) {
    return new AsyncListItem(action, text, description);
  }

  /**
   * Rebuilds the key, reports a null text with position 10, and reports a null runnable with
   * position 11 only when keyLow is positive. It then returns a RunnableListItem; when keyLow is
   * zero or negative, a null runnable is passed through unchecked.
   */
  private static ListItem createRunnableAction(@NotNull String text, @NotNull Runnable runnable, int keyHigh, byte keyTag, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyTag << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      try {
        if (text == null) {
          Object[] reportArgs = ReflectionAccess.args(10);
          Method reportCall = ReflectionAccess.method(4520575638465234724L, key);
          try {
            reportCall.invoke(null, reportArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
      try {
        if (keyLow > 0 && runnable == null) {
          Object[] reportArgs = ReflectionAccess.args(11);
          Method reportCall = ReflectionAccess.method(4520575638465234724L, key);
          try {
            reportCall.invoke(null, reportArgs);
          }
          catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        }
      }
      catch (IllegalArgumentException caught) {
        throw sameException(caught);
      }
      return new RunnableListItem(runnable, text);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Passes the runnable and text to LabeledListItem with no checks.
   */
  private static ListItem createLabeledAction(@Nls String text, Runnable runnable) {
    return new LabeledListItem(runnable, text);
  }

  /**
   * Used by onOptionChanged to find the Publisher it requires and enqueues.
   */
  private static boolean isPublisher(Model model) {
    return model instanceof Publisher;
  }

  /**
   * Used by processFourth to find the ConsentModel it enqueues.
   */
  private static boolean isConsentModel(Model model) {
    return model instanceof ConsentModel;
  }

  /**
   * Used by processThird; collectActions repeats the same test inline.
   */
  private static boolean isAdapterEntryMarker(Model model) {
    return model instanceof AdapterEntryMarker;
  }

  /**
   * Used by processSecond to find the Observer it enqueues.
   */
  private static boolean isObserver(Model model) {
    return model instanceof Observer;
  }

  /**
   * Used by processFirst to find the Operation it enqueues.
   */
  private static boolean isOperation(Model model) {
    return model instanceof Operation;
  }

  /**
   * Used by startAsync to find the ExtensionModel stored on the shortcut path.
   */
  private static boolean isExtensionModel(Model model) {
    return model instanceof ExtensionModel;
  }

  /**
   * Used by applyOption to pick the LicenseHandler it stores.
   */
  private static boolean isLicenseHandler(Model model) {
    return model instanceof LicenseHandler;
  }

  /**
   * Same test as isPublisher; used by verifyNonEmpty's Publisher check.
   */
  private static boolean isPublisherTask(Model model) {
    return model instanceof Publisher;
  }

  /**
   * Same test as isOperation; used by verifyNonEmpty's Operation check.
   */
  private static boolean isOperationTask(Model model) {
    return model instanceof Operation;
  }

  // Throws the IllegalArgumentException for a null argument at the given position.
  private static void reportNullArgument(int index) {
    // Fixed key, so the decoded texts depend only on which slots are chosen, not on any caller
    // key.
    long key = 3200189971369L;
    ClientContext[] flow = FlowState.get();
    String template;
    Object[] details;
    nameChosen:
    {
      IllegalArgumentException eleventhError;
      eleventhArg:
      {
        IllegalArgumentException tenthError;
        tenthFailed:
        {
          tenthArg:
          {
            IllegalArgumentException ninthError;
            ninthFailed:
            {
              ninthArg:
              {
                IllegalArgumentException eighthError;
                eighthFailed:
                {
                  eighthArg:
                  {
                    IllegalArgumentException seventhError;
                    seventhFailed:
                    {
                      seventhArg:
                      {
                        IllegalArgumentException sixthError;
                        sixthFailed:
                        {
                          sixthArg:
                          {
                            IllegalArgumentException fifthError;
                            fifthFailed:
                            {
                              fifthArg:
                              {
                                IllegalArgumentException fourthError;
                                fourthFailed:
                                {
                                  fourthArg:
                                  {
                                    IllegalArgumentException thirdError;
                                    thirdFailed:
                                    {
                                      thirdArg:
                                      {
                                        IllegalArgumentException secondError;
                                        secondFailed:
                                        {
                                          secondArg:
                                          {
                                            IllegalArgumentException firstError;
                                            firstFailed:
                                            {
                                              firstArg:
                                              {
                                                IllegalArgumentException defaultError;
                                                defaultFailed:
                                                {
                                                  try {
                                                    // The message template is decoded first. details
                                                    // holds three format arguments: a name for the
                                                    // position, a text that is the same for all
                                                    // positions, and a reason chosen by position.
                                                    template = decrypt(-439346640 - -15568, 439346640 - 12612,
                                                      (int) key);
                                                    details = new Object[3];
                                                    // With a non-null snapshot, details[0] stays null
                                                    // and the reason step starts straight away.
                                                    if (flow != null) {
                                                      break nameChosen;
                                                    }
                                                    // Each case jumps past its labeled block to the
                                                    // assignment that follows it, so positions 1 to 11
                                                    // each get their own decoded name. For example, with
                                                    // a null snapshot, index 3 leaves thirdArg, sets
                                                    // details[0] from that slot and jumps to nameChosen.
                                                    switch (index) {
                                                      case 1:
                                                        break firstArg;
                                                      case 2:
                                                        break secondArg;
                                                      case 3:
                                                        break thirdArg;
                                                      case 4:
                                                        break fourthArg;
                                                      case 5:
                                                        break fifthArg;
                                                      case 6:
                                                        break sixthArg;
                                                      case 7:
                                                        break seventhArg;
                                                      case 8:
                                                        break eighthArg;
                                                      case 9:
                                                        break ninthArg;
                                                      case 10:
                                                        break tenthArg;
                                                      case 11:
                                                        break eleventhArg;
                                                      default:
                                                        break;
                                                    }
                                                  }
                                                  catch (IllegalArgumentException caught) {
                                                    try {
                                                      throw sameException(caught);
                                                    }
                                                    catch (IllegalArgumentException again) {
                                                      defaultError = again;
                                                      break defaultFailed;
                                                    }
                                                  }
                                                  // Default name, used for position 0 and for any
                                                  // position the switch does not list.
                                                  try {
                                                    try {
                                                      details[0] = decrypt(-439346640 - -15571,
                                                        -439346640 - -5668, (int) key);
                                                      if (flow != null) {
                                                        break firstArg;
                                                      }
                                                      break nameChosen;
                                                    }
                                                    catch (IllegalArgumentException caught) {
                                                      defaultError = caught;
                                                    }
                                                  }
                                                  catch (IllegalArgumentException caught) {
                                                    firstError = caught;
                                                    break firstFailed;
                                                  }
                                                }
                                                try {
                                                  throw sameException(defaultError);
                                                }
                                                catch (IllegalArgumentException caught) {
                                                  firstError = caught;
                                                  break firstFailed;
                                                }
                                              }
                                              try {
                                                try {
                                                  details[0] = decrypt(-439346640 - -15570,
                                                    -439346640 - -8698, (int) key);
                                                  if (flow != null) {
                                                    break secondArg;
                                                  }
                                                  break nameChosen;
                                                }
                                                catch (IllegalArgumentException caught) {
                                                  firstError = caught;
                                                }
                                              }
                                              catch (IllegalArgumentException caught) {
                                                secondError = caught;
                                                break secondFailed;
                                              }
                                            }
                                            try {
                                              throw sameException(firstError);
                                            }
                                            catch (IllegalArgumentException caught) {
                                              secondError = caught;
                                              break secondFailed;
                                            }
                                          }
                                          try {
                                            try {
                                              details[0] = decrypt(-439346640 - -15597,
                                                439346640 - 13513, (int) key);
                                              if (flow != null) {
                                                break thirdArg;
                                              }
                                              break nameChosen;
                                            }
                                            catch (IllegalArgumentException caught) {
                                              secondError = caught;
                                            }
                                          }
                                          catch (IllegalArgumentException caught) {
                                            thirdError = caught;
                                            break thirdFailed;
                                          }
                                        }
                                        try {
                                          throw sameException(secondError);
                                        }
                                        catch (IllegalArgumentException caught) {
                                          thirdError = caught;
                                          break thirdFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          details[0] = decrypt(-439346640 - -15596,
                                            439346640 - 18254, (int) key);
                                          if (flow != null) {
                                            break fourthArg;
                                          }
                                          break nameChosen;
                                        }
                                        catch (IllegalArgumentException caught) {
                                          thirdError = caught;
                                        }
                                      }
                                      catch (IllegalArgumentException caught) {
                                        fourthError = caught;
                                        break fourthFailed;
                                      }
                                    }
                                    try {
                                      throw sameException(thirdError);
                                    }
                                    catch (IllegalArgumentException caught) {
                                      fourthError = caught;
                                      break fourthFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      details[0] = decrypt(-439346640 - -15599,
                                        -439346640 - -4127, (int) key);
                                      if (flow != null) {
                                        break fifthArg;
                                      }
                                      break nameChosen;
                                    }
                                    catch (IllegalArgumentException caught) {
                                      fourthError = caught;
                                    }
                                  }
                                  catch (IllegalArgumentException caught) {
                                    fifthError = caught;
                                    break fifthFailed;
                                  }
                                }
                                try {
                                  throw sameException(fourthError);
                                }
                                catch (IllegalArgumentException caught) {
                                  fifthError = caught;
                                  break fifthFailed;
                                }
                              }
                              try {
                                try {
                                  details[0] = decrypt(-439346640 - -15598, -439346640 - 2352,
                                    (int) key);
                                  if (flow != null) {
                                    break sixthArg;
                                  }
                                  break nameChosen;
                                }
                                catch (IllegalArgumentException caught) {
                                  fifthError = caught;
                                }
                              }
                              catch (IllegalArgumentException caught) {
                                sixthError = caught;
                                break sixthFailed;
                              }
                            }
                            try {
                              throw sameException(fifthError);
                            }
                            catch (IllegalArgumentException caught) {
                              sixthError = caught;
                              break sixthFailed;
                            }
                          }
                          try {
                            try {
                              details[0] = decrypt(-439346640 - -15593, 439346640 - 13149, (int) key);
                              if (flow != null) {
                                break seventhArg;
                              }
                              break nameChosen;
                            }
                            catch (IllegalArgumentException caught) {
                              sixthError = caught;
                            }
                          }
                          catch (IllegalArgumentException caught) {
                            seventhError = caught;
                            break seventhFailed;
                          }
                        }
                        try {
                          throw sameException(sixthError);
                        }
                        catch (IllegalArgumentException caught) {
                          seventhError = caught;
                          break seventhFailed;
                        }
                      }
                      try {
                        try {
                          details[0] = decrypt(-439346640 - -15592, -439346640 - -1150, (int) key);
                          if (flow != null) {
                            break eighthArg;
                          }
                          break nameChosen;
                        }
                        catch (IllegalArgumentException caught) {
                          seventhError = caught;
                        }
                      }
                      catch (IllegalArgumentException caught) {
                        eighthError = caught;
                        break eighthFailed;
                      }
                    }
                    try {
                      throw sameException(seventhError);
                    }
                    catch (IllegalArgumentException caught) {
                      eighthError = caught;
                      break eighthFailed;
                    }
                  }
                  try {
                    try {
                      details[0] = decrypt(-439346640 - -15595, 439346640 - 3549, (int) key);
                      if (flow != null) {
                        break ninthArg;
                      }
                      break nameChosen;
                    }
                    catch (IllegalArgumentException caught) {
                      eighthError = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    ninthError = caught;
                    break ninthFailed;
                  }
                }
                try {
                  throw sameException(eighthError);
                }
                catch (IllegalArgumentException caught) {
                  ninthError = caught;
                  break ninthFailed;
                }
              }
              try {
                try {
                  details[0] = decrypt(-439346640 - -15594, -439346640 - -22989, (int) key);
                  if (flow != null) {
                    break tenthArg;
                  }
                  break nameChosen;
                }
                catch (IllegalArgumentException caught) {
                  ninthError = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                tenthError = caught;
                break tenthFailed;
              }
            }
            try {
              throw sameException(ninthError);
            }
            catch (IllegalArgumentException caught) {
              tenthError = caught;
              break tenthFailed;
            }
          }
          try {
            try {
              details[0] = decrypt(-439346640 - -15589, -439346640 - -16076, (int) key);
              if (flow != null) {
                break eleventhArg;
              }
              break nameChosen;
            }
            catch (IllegalArgumentException caught) {
              tenthError = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            eleventhError = caught;
            throw sameException(eleventhError);
          }
        }
        try {
          throw sameException(tenthError);
        }
        catch (IllegalArgumentException caught) {
          eleventhError = caught;
          throw sameException(eleventhError);
        }
      }
      try {
        details[0] = decrypt(-439346640 - -15588, -439346640 - 927, (int) key);
        break nameChosen;
      }
      catch (IllegalArgumentException caught) {
        eleventhError = caught;
      }
      throw sameException(eleventhError);
    }
    reasonChosen:
    {
      IllegalArgumentException listError;
      listReason:
      {
        IllegalArgumentException ninthReasonError;
        ninthReasonFailed:
        {
          ninthReason:
          {
            IllegalArgumentException eighthReasonError;
            eighthReasonFailed:
            {
              eighthReason:
              {
                IllegalArgumentException defaultReasonError;
                defaultReasonFailed:
                {
                  try {
                    // The second format argument is the same decoded text for every position.
                    details[1] = decrypt(-439346640 - -15591, -439346640 - -11910, (int) key);
                    if (flow != null) {
                      break reasonChosen;
                    }
                    // Positions 8 and 9 each have their own reason, 10 and 11 share one, and every
                    // other position takes the default below. For example, index 10 leaves
                    // listReason and takes the shared text.
                    switch (index) {
                      case 8:
                        break eighthReason;
                      case 9:
                        break ninthReason;
                      case 10:
                      case 11:
                        break listReason;
                      default:
                        break;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw sameException(caught);
                    }
                    catch (IllegalArgumentException again) {
                      defaultReasonError = again;
                      break defaultReasonFailed;
                    }
                  }
                  try {
                    try {
                      details[2] = decrypt(-439346640 - -15590, -439346640 - -20188, (int) key);
                      if (flow != null) {
                        break eighthReason;
                      }
                      break reasonChosen;
                    }
                    catch (IllegalArgumentException caught) {
                      defaultReasonError = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    eighthReasonError = caught;
                    break eighthReasonFailed;
                  }
                }
                try {
                  throw sameException(defaultReasonError);
                }
                catch (IllegalArgumentException caught) {
                  eighthReasonError = caught;
                  break eighthReasonFailed;
                }
              }
              try {
                try {
                  details[2] = decrypt(-439346640 - -15585, 439346640 - 5261, (int) key);
                  if (flow != null) {
                    break ninthReason;
                  }
                  break reasonChosen;
                }
                catch (IllegalArgumentException caught) {
                  eighthReasonError = caught;
                }
              }
              catch (IllegalArgumentException caught) {
                ninthReasonError = caught;
                break ninthReasonFailed;
              }
            }
            try {
              throw sameException(eighthReasonError);
            }
            catch (IllegalArgumentException caught) {
              ninthReasonError = caught;
              break ninthReasonFailed;
            }
          }
          try {
            try {
              details[2] = decrypt(-439346640 - -15584, -439346640 - -8252, (int) key);
              if (flow != null) {
                break listReason;
              }
              break reasonChosen;
            }
            catch (IllegalArgumentException caught) {
              ninthReasonError = caught;
            }
          }
          catch (IllegalArgumentException caught) {
            listError = caught;
            throw sameException(listError);
          }
        }
        try {
          throw sameException(ninthReasonError);
        }
        catch (IllegalArgumentException caught) {
          listError = caught;
          throw sameException(listError);
        }
      }
      try {
        details[2] = decrypt(-439346640 - -15587, -439346640 - -23449, (int) key);
        break reasonChosen;
      }
      catch (IllegalArgumentException caught) {
        listError = caught;
      }
      throw sameException(listError);
    }
    // String.format fills the template's placeholders from details; any arguments beyond the
    // placeholders are ignored.
    String message = String.format(template, details);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged, so each throw sameException(e) rethrows the exact exception
   * object that was caught, stack trace included.
   */
  private static IllegalArgumentException sameException(IllegalArgumentException e) {
    return e;
  }

  // Decodes the string at the encoded slot once and caches it.
  private static String decrypt(int encodedIndex, int encodedKey, int salt) {
    // The slot comes from the caller's first constant XOR its key XOR 0xffffeca4, masked to 16
    // bits. It must land within the 31 table entries.
    int slot = (encodedIndex ^ salt ^ 0xffffeca4) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int shift;
      // The low byte of the first encoded character selects an offset from a fixed 256-entry
      // table.
      switch (chars[0] & 0xff) {
        case 0: shift = 121; break;
        case 1: shift = 18; break;
        case 2: shift = 100; break;
        case 3: shift = 133; break;
        case 4: shift = 217; break;
        case 5: shift = 229; break;
        case 6: shift = 47; break;
        case 7: shift = 99; break;
        case 8: shift = 115; break;
        case 9: shift = 189; break;
        case 10: shift = 95; break;
        case 11: shift = 57; break;
        case 12: shift = 90; break;
        case 13: shift = 89; break;
        case 14: shift = 205; break;
        case 15: shift = 170; break;
        case 16: shift = 220; break;
        case 17: shift = 91; break;
        case 18: shift = 16; break;
        case 19: shift = 151; break;
        case 20: shift = 75; break;
        case 21: shift = 106; break;
        case 22: shift = 148; break;
        case 23: shift = 191; break;
        case 24: shift = 73; break;
        case 25: shift = 127; break;
        case 26: shift = 125; break;
        case 27: shift = 224; break;
        case 28: shift = 11; break;
        case 29: shift = 239; break;
        case 30: shift = 17; break;
        case 31: shift = 138; break;
        case 32: shift = 55; break;
        case 33: shift = 4; break;
        case 34: shift = 24; break;
        case 35: shift = 9; break;
        case 36: shift = 235; break;
        case 37: shift = 153; break;
        case 38: shift = 118; break;
        case 39: shift = 215; break;
        case 40: shift = 178; break;
        case 41: shift = 68; break;
        case 42: shift = 149; break;
        case 43: shift = 177; break;
        case 44: shift = 98; break;
        case 45: shift = 105; break;
        case 46: shift = 243; break;
        case 47: shift = 88; break;
        case 48: shift = 64; break;
        case 49: shift = 201; break;
        case 50: shift = 82; break;
        case 51: shift = 50; break;
        case 52: shift = 51; break;
        case 53: shift = 76; break;
        case 54: shift = 194; break;
        case 55: shift = 8; break;
        case 56: shift = 241; break;
        case 57: shift = 139; break;
        case 58: shift = 246; break;
        case 59: shift = 20; break;
        case 60: shift = 86; break;
        case 61: shift = 254; break;
        case 62: shift = 29; break;
        case 63: shift = 197; break;
        case 64: shift = 30; break;
        case 65: shift = 103; break;
        case 66: shift = 245; break;
        case 67: shift = 221; break;
        case 68: shift = 207; break;
        case 69: shift = 195; break;
        case 70: shift = 120; break;
        case 71: shift = 252; break;
        case 72: shift = 206; break;
        case 73: shift = 157; break;
        case 74: shift = 187; break;
        case 75: shift = 15; break;
        case 76: shift = 107; break;
        case 77: shift = 175; break;
        case 78: shift = 19; break;
        case 79: shift = 58; break;
        case 80: shift = 45; break;
        case 81: shift = 152; break;
        case 82: shift = 59; break;
        case 83: shift = 222; break;
        case 84: shift = 111; break;
        case 85: shift = 28; break;
        case 86: shift = 212; break;
        case 87: shift = 40; break;
        case 88: shift = 54; break;
        case 89: shift = 167; break;
        case 90: shift = 198; break;
        case 91: shift = 79; break;
        case 92: shift = 146; break;
        case 93: shift = 232; break;
        case 94: shift = 93; break;
        case 95: shift = 158; break;
        case 96: shift = 25; break;
        case 97: shift = 176; break;
        case 98: shift = 119; break;
        case 99: shift = 185; break;
        case 100: shift = 147; break;
        case 101: shift = 171; break;
        case 102: shift = 109; break;
        case 103: shift = 193; break;
        case 104: shift = 52; break;
        case 105: shift = 231; break;
        case 106: shift = 27; break;
        case 107: shift = 137; break;
        case 108: shift = 196; break;
        case 109: shift = 190; break;
        case 110: shift = 65; break;
        case 111: shift = 46; break;
        case 112: shift = 2; break;
        case 113: shift = 160; break;
        case 114: shift = 199; break;
        case 115: shift = 43; break;
        case 116: shift = 184; break;
        case 117: shift = 32; break;
        case 118: shift = 78; break;
        case 119: shift = 234; break;
        case 120: shift = 202; break;
        case 121: shift = 186; break;
        case 122: shift = 31; break;
        case 123: shift = 154; break;
        case 124: shift = 44; break;
        case 125: shift = 156; break;
        case 126: shift = 211; break;
        case 127: shift = 104; break;
        case 128: shift = 5; break;
        case 129: shift = 67; break;
        case 130: shift = 150; break;
        case 131: shift = 248; break;
        case 132: shift = 132; break;
        case 133: shift = 136; break;
        case 134: shift = 123; break;
        case 135: shift = 188; break;
        case 136: shift = 71; break;
        case 137: shift = 236; break;
        case 138: shift = 122; break;
        case 139: shift = 209; break;
        case 140: shift = 165; break;
        case 141: shift = 200; break;
        case 142: shift = 94; break;
        case 143: shift = 238; break;
        case 144: shift = 144; break;
        case 145: shift = 249; break;
        case 146: shift = 23; break;
        case 147: shift = 36; break;
        case 148: shift = 218; break;
        case 149: shift = 85; break;
        case 150: shift = 240; break;
        case 151: shift = 84; break;
        case 152: shift = 63; break;
        case 153: shift = 129; break;
        case 154: shift = 92; break;
        case 155: shift = 255; break;
        case 156: shift = 42; break;
        case 157: shift = 108; break;
        case 158: shift = 227; break;
        case 159: shift = 230; break;
        case 160: shift = 181; break;
        case 161: shift = 77; break;
        case 162: shift = 87; break;
        case 163: shift = 203; break;
        case 164: shift = 34; break;
        case 165: shift = 14; break;
        case 166: shift = 74; break;
        case 167: shift = 164; break;
        case 168: shift = 60; break;
        case 169: shift = 142; break;
        case 170: shift = 223; break;
        case 171: shift = 61; break;
        case 172: shift = 116; break;
        case 173: shift = 3; break;
        case 174: shift = 204; break;
        case 175: shift = 192; break;
        case 176: shift = 228; break;
        case 177: shift = 155; break;
        case 178: shift = 1; break;
        case 179: shift = 145; break;
        case 180: shift = 12; break;
        case 181: shift = 7; break;
        case 182: shift = 159; break;
        case 183: shift = 183; break;
        case 184: shift = 140; break;
        case 185: shift = 219; break;
        case 186: shift = 124; break;
        case 187: shift = 180; break;
        case 188: shift = 233; break;
        case 189: shift = 53; break;
        case 190: shift = 69; break;
        case 191: shift = 226; break;
        case 192: shift = 166; break;
        case 193: shift = 174; break;
        case 194: shift = 130; break;
        case 195: shift = 214; break;
        case 196: shift = 22; break;
        case 197: shift = 112; break;
        case 198: shift = 10; break;
        case 199: shift = 237; break;
        case 200: shift = 251; break;
        case 201: shift = 143; break;
        case 202: shift = 62; break;
        case 203: shift = 131; break;
        case 204: shift = 6; break;
        case 205: shift = 101; break;
        case 206: shift = 39; break;
        case 207: shift = 247; break;
        case 208: shift = 213; break;
        case 209: shift = 179; break;
        case 210: shift = 208; break;
        case 211: shift = 26; break;
        case 212: shift = 244; break;
        case 213: shift = 182; break;
        case 214: shift = 163; break;
        case 215: shift = 141; break;
        case 216: shift = 80; break;
        case 217: shift = 41; break;
        case 218: shift = 161; break;
        case 219: shift = 70; break;
        case 220: shift = 113; break;
        case 221: shift = 13; break;
        case 222: shift = 173; break;
        case 223: shift = 0; break;
        case 224: shift = 21; break;
        case 225: shift = 66; break;
        case 226: shift = 38; break;
        case 227: shift = 56; break;
        case 228: shift = 83; break;
        case 229: shift = 37; break;
        case 230: shift = 210; break;
        case 231: shift = 72; break;
        case 232: shift = 110; break;
        case 233: shift = 172; break;
        case 234: shift = 96; break;
        case 235: shift = 169; break;
        case 236: shift = 102; break;
        case 237: shift = 49; break;
        case 238: shift = 126; break;
        case 239: shift = 33; break;
        case 240: shift = 253; break;
        case 241: shift = 135; break;
        case 242: shift = 242; break;
        case 243: shift = 216; break;
        case 244: shift = 114; break;
        case 245: shift = 117; break;
        case 246: shift = 250; break;
        case 247: shift = 35; break;
        case 248: shift = 225; break;
        case 249: shift = 81; break;
        case 250: shift = 134; break;
        case 251: shift = 48; break;
        case 252: shift = 128; break;
        case 253: shift = 162; break;
        case 254: shift = 97; break;
        default: shift = 168; break;
      }
      int offset = shift;
      int mixed;
      // There are two running keys: the low byte and the next byte of encodedKey XOR salt, each
      // minus the offset and wrapped into 0..255. For example, a byte of 10 with an offset of 30
      // gives -20, which becomes 236.
      int evenKey = ((mixed = encodedKey ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate keys, so each decoded character depends on all earlier
      // characters of the same parity; the first character, which chose the offset, is decoded
      // too.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int at = position;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // After each step the key is rotated right by 3 within 8 bits and XORed with the
          // character just decoded. For example, key 5 rotates to 160, and a decoded 'A' (65)
          // makes the next key 160 ^ 65 = 225.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interned, so decoded strings with equal text share one String instance.
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so no cast happens at run time and the original
    // Throwable is thrown as it is. The method never returns; its RuntimeException return type
    // lets callers end a path with throw sneakyThrow(t).
    throw (T) thrown;
  }
}
