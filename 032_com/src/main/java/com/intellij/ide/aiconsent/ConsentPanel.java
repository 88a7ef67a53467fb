/*
 * Builds a consent panel and refreshes it from asynchronous results. The constructor creates a
 * coordinator through the factory, then runs a build step that registers a series of Notification2
 * entries on this instance; two of those entries take their text from joined lists of InfoRecord
 * names and descriptions. refresh recomputes a checkbox and a status entry, then starts a request
 * whose callback writes either the fetched resource or an error description back through the same
 * put-style calls. Members are reached through ReflectionHelper by a numeric id paired with a
 * 64-bit key. Each reflective call unwraps InvocationTargetException so the target's own exception
 * escapes, and each method funnels any Throwable through sneakyThrow. Display text comes from
 * decode, which reads a string table that the static initializer fills once when the class loads.
 */
package com.intellij.ide.aiconsent;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent.ActionContext;
import com.intellij.ide.consent.ActionContext2;
import com.intellij.ide.consent.ActionHandler;
import com.intellij.ide.consent.ActionKeys;
import com.intellij.ide.consent.AsyncCoordinator;
import com.intellij.ide.consent.policy.CoordinatorFactory;
import com.intellij.ide.consent.InfoRecord;
import com.intellij.ide.licensing.ReflectionHelper;
import com.intellij.ide.consent2.DialogOwner;
import com.intellij.ide.gdpr.LicenseAiNonCommercialUtil;
import com.intellij.jbaaccount.model.AssetResource;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Combines the AbstractConsent base with ConsentListener, whose refresh is implemented below; all
 * other behaviour here is reached through reflective calls on this instance, its fields and static
 * members.
 */
final class ConsentPanel extends AbstractConsent implements ConsentListener {

  @NotNull
  private final Executor executor;
  /**
   * Created once in the constructor by a reflective call on the CoordinatorFactory, rather than
   * passed in ready-made; final, so it is fixed for the panel's lifetime.
   */
  @NotNull
  private final AsyncCoordinator coordinator;
  /**
   * Received as a raw Consumer parameter and stored here as Consumer<Boolean> by an unchecked
   * assignment, so the element type is not checked when the panel is built.
   */
  @NotNull
  private final Consumer<Boolean> onResult;
  /**
   * Filled exactly once by the static initializer with 16 slots; decode reads it by slot number
   * and never writes to it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings: a slot stays null until decode first asks for
   * it, after which the same interned String is returned.
   */
  private static final String[] decodedStrings;

  // Unpacks the encrypted string table used by decode.
  static {
    // Fixed capacity of 16 entries; count++ past that would throw ArrayIndexOutOfBoundsException,
    // so the packed text must hold at most 16 chunks across both passes.
    String[] table = new String[16];
    int count = 0;
    // Packed text laid out as a length character followed by that many payload characters,
    // repeated; only the very first chunk's length is given separately, as chunkLength below.
    String packed = "";
    int packedLength = ""
            .length();
    // Length of the first chunk, taken as a char and used as an int; offset starts at -1 because
    // offset++ runs before every substring, landing the first read at 0.
    char chunkLength = '2';
    int offset = -1;
    outer:
    while (true) {
      // XOR seed for the first pass; the second pass switches to 116 further down.
      int seed = 28;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // -1 marks the first pass and 0 the second; the switch on this value at the end of each
      // chunk decides whether to keep reading the same text or move to the next one.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // pending 0 means the next step XORs one character; pending 1 means the next step checks
        // whether the whole chunk is done, so a one-character chunk goes straight to XOR without a
        // check first.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = limitCopy;
            // The chunk is finished once index has reached its length; otherwise pending is
            // cleared and the next character is XORed.
            if (limitCopy <= index) {
              // Interning makes equal decoded strings share one instance, so later identity
              // comparisons against other interned literals hold.
              String decoded = new String(buffer).intern();
              int remaining = limit;
              switch (currentStage) {
                case 0:
                  table[count++] = decoded;
                  // Skips past the chunk just stored; the character now at offset is the next
                  // chunk's length, and the offset++ before substring steps over it. Example:
                  // offset 0 with length 2 becomes 2, chunkLength is read from index 2, and the
                  // next chunk is substring(3, 3 + chunkLength).
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // Second pass exhausted: publish the table and give decode an empty cache of the
                  // same size, then leave the initializer.
                  encodedStrings = table;
                  decodedStrings = new String[16];
                  break outer;
                default:
                  table[count++] = decoded;
                  // More first-pass chunks remain: continue outer resets seed to 28 and stage to
                  // -1 before reading the next one.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  // First pass exhausted: switch to the second packed text, whose first chunk
                  // length is 0x18 (24), and restart offset at -1 for the same pre-increment read.
                  packed = "";
                  packedLength = ""
                          .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              // Both the fallthrough from case 0 and the end of the first pass arrive here, so the
              // next chunk is always decoded with seed 116 and stage 0.
              seed = 116;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorSeed = mask;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] output = target;
            int outputIndex = position;
            int outputSeed = xorSeed;
            char current = target[position];
            int salt;
            // The salt cycles with period 7 over the character position, and each character is
            // XORed with seed ^ salt. Example: position 9 gives 9 % 7 = 2, salt 83, so on the
            // first pass the character is XORed with 28 ^ 83 = 79.
            switch (index % 7) {
              case 0:
                salt = 111;
                break;
              case 1:
                salt = 11;
                break;
              case 2:
                salt = 83;
                break;
              case 3:
                salt = 83;
                break;
              case 4:
                salt = 58;
                break;
              case 5:
                salt = 38;
                break;
              default:
                salt = 105;
                break;
            }
            output[outputIndex] = (char) (current ^ (outputSeed ^ salt));
            index++;
            // The mask is the pass seed, nonzero on both passes, so after every single character
            // control returns to the end-of-chunk check rather than looping here.
            if (mask != 0) {
              pending = 1;
              break;
            }
            xorSeed = mask;
            target = buffer;
            position = mask;
          }
        }
      }
    }
  }

  /**
   * Splits the incoming key by XOR with fixed constants into three derived keys: one for the
   * superclass, one for coordinator creation and one for the build step. Fields are assigned
   * before the build call so that the reflectively invoked step sees executor, coordinator and
   * onResult already set; invoking it earlier would expose their default null values.
   */
  ConsentPanel(@NotNull ActionContext2 context, @NotNull ActionContext actionContext, @NotNull long key,
               @NotNull ActionHandler handler, @NotNull DialogOwner owner, @NotNull Executor executor,
               @NotNull CoordinatorFactory factory, @NotNull Consumer onResult, @NotNull ActionKeys keys) {
    super(context, key ^ 0x3c664667a683L, actionContext, handler, owner, keys);
    long createKey = key ^ 0x7096f65f32edL;
    long buildKey = key ^ 0x21e7d4ceffc3L;
    // Any Throwable, checked or not, is rethrown unchanged through sneakyThrow, so the constructor
    // declares no checked exceptions.
    try {
      this.executor = executor;
      Object[] createArgs = ReflectionHelper.args(owner, handler, actionContext, createKey);
      Method create = ReflectionHelper.method(-6656212168734579082L, key);
      AsyncCoordinator created;
      try {
        // The factory is the receiver; InvocationTargetException is unwrapped so callers see the
        // exception the factory method itself threw.
        created = (AsyncCoordinator) create.invoke(factory, createArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.coordinator = created;
      this.onResult = onResult;
      Object[] buildArgs = ReflectionHelper.args(buildKey);
      // Resolved by id against the same key and invoked on this instance with the single derived
      // buildKey as its argument.
      Method build = ReflectionHelper.method(-6550846434473432899L, key);
      try {
        build.invoke(this, buildArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Registers the panel's entries in a fixed order: a first Notification2, a hidden entry set to
   * false, a second Notification2 listing record names, a flag and a cleared value, then a third
   * Notification2 listing record descriptions unless the enable check below returns early. Each
   * entry goes through the same resolved put method with three key parts, a static field value and
   * a payload.
   */
  private void buildContent(long key) {
    try {
      long formatKey = key ^ 0x6e24b9730f6aL;
      long linkKey = key ^ 0x7c7917cf73abL;
      // Splits linkKey into 16, 32 and 16 bit parts: >>>48 keeps the top 16 bits, <<16>>>32 keeps
      // bits 16..47 and <<48>>>48 keeps the low 16. Example: 0x0001_00000002_0003 gives 1, 2 and
      // 3.
      int linkHigh = (int) (linkKey >>> 48);
      int linkMid = (int) (linkKey << 16 >>> 32);
      int linkLow = (int) (linkKey << 48 >>> 48);
      long itemKey = key ^ 0x30d4c8f72550L;
      // itemKey is split the same way; its three parts lead the arguments of every put call in
      // this method.
      int itemHigh = (int) (itemKey >>> 48);
      int itemMid = (int) (itemKey << 16 >>> 32);
      int itemLow = (int) (itemKey << 48 >>> 48);
      long recordsKey = key ^ 0x45b4fb2c5e5dL;
      char itemChar = (char) itemHigh;
      // Static field value resolved by id with a null receiver; it becomes the fourth argument of
      // the first put call.
      Object firstField = ReflectionHelper.field(6713552643523589953L, key).get(null);
      Object[] firstMessageArgs = ReflectionHelper.args(
              decode(-837799440 - -(char) -17199, -837799440 - -29682, (int) key), formatKey, new Object[0]);
      Method firstMessage = ReflectionHelper.method(6868398161236541035L, key);
      String firstTitle;
      try {
        // Null receiver because the resolved method is static; the result is cast to String and
        // becomes the first entry's title.
        firstTitle = (String) firstMessage.invoke(null, firstMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The Notification2 payload carries the title, the external link arrow icon, a second
      // decoded string and the three linkKey parts.
      Object[] firstItemArgs = ReflectionHelper.args(itemChar, itemMid, itemLow, firstField,
              new Notification2(firstTitle, AllIcons.Ide.External_link_arrow,
                      decode(-837799440 - -(char) -17200, -837799440 - -30180, (int) key), (char) linkHigh, linkMid, linkLow));
      Method putFirst = ReflectionHelper.method(6692876885433634106L, key);
      try {
        putFirst.invoke(this, firstItemArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Read once here and kept in featureState; it decides later whether the enable check runs at
      // all.
      int feature = StackGuard.featureFlag();
      // Second entry with payload Boolean false, using the same three item parts and a different
      // static field.
      Object[] hiddenArgs = ReflectionHelper.args((char) itemHigh, itemMid, itemLow,
              ReflectionHelper.field(6713524429966604700L, key).get(null), Boolean.valueOf(false));
      Method putHidden = ReflectionHelper.method(6692876885433634106L, key);
      try {
        putHidden.invoke(this, hiddenArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The records holder is an instance field, read fresh on each access; the load call takes
      // recordsKey as its only argument.
      Object records = ReflectionHelper.field(6656677154192751425L, key).get(this);
      Object[] recordsArgs = ReflectionHelper.args(recordsKey);
      Method loadRecords = ReflectionHelper.method(6713706898911359491L, key);
      Object loaded;
      try {
        loaded = loadRecords.invoke(records, recordsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionHelper.args(loaded);
      Method stream = ReflectionHelper.method(6651497298439788272L, key);
      Object streamed;
      try {
        // Static call turning the loaded records into a stream-like object that the following map
        // and join calls operate on.
        streamed = stream.invoke(null, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each InfoRecord to its name; the next call joins them with an empty separator, so the
      // names are concatenated with nothing between them.
      Object[] mapArgs = ReflectionHelper.args((Function<InfoRecord, String>) InfoRecord::getName);
      Method map = ReflectionHelper.method(6651443845175501458L, key);
      Object mapped;
      try {
        mapped = map.invoke(streamed, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] joinArgs = ReflectionHelper.args("");
      Method join = ReflectionHelper.method(6633162151393688590L, key);
      Object joined;
      try {
        joined = join.invoke(mapped, joinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String names = (String) joined;
      int featureState = feature;
      // The labelled block decides whether the flag set below becomes true. Trace: with key > 0
      // and featureState nonzero, break extra skips straight to the third entry and leaves the
      // flag false; with key > 0 and featureState 0, the non-commercial AI license check decides;
      // with key <= 0, featureState decides. A zero result returns early.
      extra:
      {
        IllegalArgumentException failure;
        try {
          char secondChar = (char) itemHigh;
          Object secondField = ReflectionHelper.field(6713613815075794321L, key).get(null);
          Object[] secondMessageArgs = ReflectionHelper.args(
                  decode(-837799440 - -(char) -17197, 837799440 - 29067, (int) key), formatKey, new Object[0]);
          Method secondMessage = ReflectionHelper.method(6868398161236541035L, key);
          String secondTitle;
          try {
            secondTitle = (String) secondMessage.invoke(null, secondMessageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Second entry: the same title lookup with another decoded string, and the joined record
          // names as its text.
          Object[] secondItemArgs = ReflectionHelper.args(secondChar, itemMid, itemLow, secondField,
                  new Notification2(secondTitle, AllIcons.Ide.External_link_arrow, names, (char) linkHigh, linkMid, linkLow));
          Method putSecond = ReflectionHelper.method(6692876885433634106L, key);
          try {
            putSecond.invoke(this, secondItemArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Flag entry initialised to false before the enable check, so it stays false on the
          // early-return and skip paths.
          Object[] flagArgs = ReflectionHelper.args((char) itemHigh, itemMid, itemLow,
                  ReflectionHelper.field(6544934780341146145L, key).get(null), Boolean.valueOf(false));
          Method putFlag = ReflectionHelper.method(6692876885433634106L, key);
          try {
            putFlag.invoke(this, flagArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Entry put with a null payload; the same static field is used again for the third entry
          // further down.
          Object[] clearArgs = ReflectionHelper.args((char) itemHigh, itemMid, itemLow,
                  ReflectionHelper.field(6544923104417395002L, key).get(null), null);
          Method putClear = ReflectionHelper.method(6692876885433634106L, key);
          try {
            putClear.invoke(this, clearArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int enabled = featureState;
          if (key > 0L) {
            if (enabled != 0) {
              break extra;
            }
            enabled = LicenseAiNonCommercialUtil.isNonCommercialAiLicenseAvailable() ? 1 : 0;
          }
          // Returning here means the third entry, the description list, is never added on this
          // path.
          if (enabled == 0) {
            return;
          }
        } catch (IllegalArgumentException e) {
          // passThrough returns its argument, so the catch-and-rethrow propagates the original
          // IllegalArgumentException unchanged.
          try {
            throw passThrough(e);
          } catch (IllegalArgumentException inner) {
            failure = inner;
            throw passThrough(failure);
          }
        }
        // Reached only when the enable check gave a nonzero result; sets the flag to true, then
        // break extra moves on to the third entry.
        try {
          Object[] flagArgs = ReflectionHelper.args((char) itemHigh, itemMid, itemLow,
                  ReflectionHelper.field(6544934780341146145L, key).get(null), Boolean.valueOf(true));
          Method putFlag = ReflectionHelper.method(6692876885433634106L, key);
          try {
            putFlag.invoke(this, flagArgs);
            break extra;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException e) {
          failure = e;
        }
        throw passThrough(failure);
      }
      // Third entry: the title comes from a third decoded string, and the text from the record
      // descriptions.
      char thirdChar = (char) itemHigh;
      Object thirdField = ReflectionHelper.field(6544923104417395002L, key).get(null);
      Object[] thirdMessageArgs = ReflectionHelper.args(
              decode(-837799440 - -(char) -17198, 837799440 - 24222, (int) key), formatKey, new Object[0]);
      Method thirdMessage = ReflectionHelper.method(6868398161236541035L, key);
      String thirdTitle;
      try {
        thirdTitle = (String) thirdMessage.invoke(null, thirdMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The records field is read and loaded again rather than reusing the earlier result, so the
      // descriptions reflect whatever the holder returns at this point.
      Object recordsAgain = ReflectionHelper.field(6656677154192751425L, key).get(this);
      Object[] reloadArgs = ReflectionHelper.args(recordsKey);
      Method reloadRecords = ReflectionHelper.method(6713706898911359491L, key);
      Object reloaded;
      try {
        reloaded = reloadRecords.invoke(recordsAgain, reloadArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] restreamArgs = ReflectionHelper.args(reloaded);
      Method restream = ReflectionHelper.method(6651497298439788272L, key);
      Object restreamed;
      try {
        restreamed = restream.invoke(null, restreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each InfoRecord to its description; joined with an empty separator as with the names.
      Object[] describeArgs = ReflectionHelper.args((Function<InfoRecord, String>) InfoRecord::getDescription);
      Method describe = ReflectionHelper.method(6651443845175501458L, key);
      Object described;
      try {
        described = describe.invoke(restreamed, describeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] rejoinArgs = ReflectionHelper.args("");
      Method rejoin = ReflectionHelper.method(6633162151393688590L, key);
      Object descriptions;
      try {
        descriptions = rejoin.invoke(described, rejoinArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses the same field id as the null-payload entry above, now with the description
      // Notification2 as payload.
      Object[] thirdItemArgs = ReflectionHelper.args(thirdChar, itemMid, itemLow, thirdField,
              new Notification2(thirdTitle, icon, (String) descriptions, (char) linkHigh, linkMid, linkLow));
      Method putThird = ReflectionHelper.method(6692876885433634106L, key);
      try {
        putThird.invoke(this, thirdItemArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs in four steps: picks a policy list, sets the checkbox, updates a status entry, then,
   * while holding the lock of the handler field, issues a request and attaches a completion
   * callback. The callback runs whenever the request completes, not before refresh returns.
   */
  @Override
  public void refresh() {
    try {
      // Works from a fixed key instead of a parameter; all derived keys below are XORs of it with
      // constants.
      long key = 133578468308331L;
      long checkKey = key ^ 0x34bc207932b6L;
      long flagKey = key ^ 0x2c66d03f4eefL;
      // Same 16/32/16 bit split as in buildContent; these parts lead the show call's arguments.
      int flagHigh = (int) (flagKey >>> 48);
      int flagMid = (int) (flagKey << 16 >>> 32);
      int flagLow = (int) (flagKey << 48 >>> 48);
      long listKey = key ^ 0x36fb4c64caadL;
      List policies;
      // Sets policies on both exits: the list built from a decoded string when the check passes,
      // otherwise the result of a static no-argument call.
      chosen:
      {
        try {
          Object[] checkArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(3932810517623116323L, key).get(null));
          Method check = ReflectionHelper.method(4033406379753042296L, key);
          Object checked;
          try {
            // The check is invoked on this instance with checkKey and a static field value; its
            // result is unboxed below, so a null return would throw NullPointerException.
            checked = check.invoke(this, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) checked) {
            Object[] listArgs = ReflectionHelper.args(
                    decode(-690476760 - -23634, -690476760 - -(char) -19316, (int) key));
            Method listOf = ReflectionHelper.method(4029748849362187392L, key);
            try {
              policies = (List) listOf.invoke(null, listArgs);
              break chosen;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        } catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        // Fallback when the check returns false.
        Object[] emptyArgs = ReflectionHelper.noArgs();
        Method emptyList = ReflectionHelper.method(3803307512831039435L, key);
        try {
          policies = (List) emptyList.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List requested = policies;
      Object checkbox = ReflectionHelper.field(3561152203272057336L, key).get(this);
      // The same check method with a different static field gives the checkbox's new selection
      // state.
      Object[] stateArgs = ReflectionHelper.args(checkKey, ReflectionHelper.field(3561040207327082910L, key).get(null));
      Method state = ReflectionHelper.method(4033406379753042296L, key);
      Object selected;
      try {
        selected = state.invoke(this, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] selectArgs = ReflectionHelper.args((Boolean) selected);
      Method select = ReflectionHelper.method(3788273744021303088L, key);
      try {
        // The checkbox field of this instance is the receiver; the unboxed Boolean is the only
        // argument.
        select.invoke(checkbox, selectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      char flagChar = (char) flagHigh;
      Object statusField = ReflectionHelper.field(4026040000646667674L, key).get(null);
      Object[] statusArgs = ReflectionHelper.noArgs();
      Method status = ReflectionHelper.method(4023884795035917324L, key);
      Object statusValue;
      try {
        // Static no-argument call whose result becomes the status entry's payload.
        statusValue = status.invoke(null, statusArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] showArgs = ReflectionHelper.args(flagChar, flagMid, flagLow, statusField, statusValue);
      Method show = ReflectionHelper.method(3989904097870980741L, key);
      try {
        show.invoke(this, showArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Locks the ActionHandler held in an instance field, so issuing the request and registering
      // its callback happen as one step relative to other code locking the same handler; a null
      // field would throw NullPointerException here.
      synchronized ((ActionHandler) ReflectionHelper.field(4025752047630782718L, key).get(this)) {
        Object source = ReflectionHelper.field(3561100218552365882L, key).get(this);
        Object[] requestArgs = ReflectionHelper.args(requested, listKey);
        Method request = ReflectionHelper.method(3560750652085903269L, key);
        Object pending;
        try {
          // The request is sent from another instance field with the chosen policies and listKey;
          // the returned pending object receives the callback.
          pending = request.invoke(source, requestArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Completion callback taking the resource and the failure, if any. It uses its own fixed
        // key and split parts, independent of refresh's key. Inside the lambda, this is still the
        // panel.
        Object[] callbackArgs = ReflectionHelper.args((BiConsumer<AssetResource, Throwable>) (resource, error) -> {
          try {
            long callbackKey = 122034119304721L;
            long reportKey = callbackKey ^ 0x5238120c046eL;
            long hideKey = callbackKey ^ 0x11277813c87dL;
            int hideHigh = (int) (hideKey >>> 48);
            int hideMid = (int) (hideKey << 16 >>> 32);
            int hideLow = (int) (hideKey << 48 >>> 48);
            long resultKey = callbackKey ^ 0x3be6b14c9d95L;
            int resultHigh = (int) (resultKey >>> 48);
            int resultMid = (int) (resultKey << 16 >>> 32);
            int resultLow = (int) (resultKey << 48 >>> 48);
            long resetKey = callbackKey ^ 0x6cf2f79d7906L;
            long errorKey = callbackKey ^ 0x55206d79836dL;
            // Read when the callback runs, not when refresh runs; a zero value sends the callback
            // straight to the error path even when no error was reported.
            int flow = StackGuard.flowFlag();
            showError:
            {
              IllegalArgumentException failure;
              showEmpty:
              {
                IllegalArgumentException caught;
                rethrow:
                {
                  try {
                    if (flow == 0) {
                      break showError;
                    }
                    // A failure skips the success steps: the result entry is first set to a
                    // wrapped null and then to the error description.
                    if (error != null) {
                      break showEmpty;
                    }
                  } catch (IllegalArgumentException e) {
                    try {
                      throw passThrough(e);
                    } catch (IllegalArgumentException inner) {
                      caught = inner;
                      break rethrow;
                    }
                  }
                  try {
                    try {
                      // Success path, reached only with flow nonzero and no error. It makes a
                      // static report call, hides an entry, stores the wrapped resource, resets a
                      // value to null and finally sets an entry to true.
                      Object[] reportArgs = ReflectionHelper.args(reportKey);
                      Method report = ReflectionHelper.method(-2156979918095342731L, callbackKey);
                      try {
                        report.invoke(null, reportArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] hideArgs = ReflectionHelper.args((char) hideHigh, hideMid, hideLow,
                              ReflectionHelper.field(-1958518918679457634L, callbackKey).get(null));
                      Method hide = ReflectionHelper.method(-1968191392266327360L, callbackKey);
                      try {
                        hide.invoke(this, hideArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      char resultChar = (char) resultHigh;
                      Object resultField = ReflectionHelper.field(-1971088392578068768L, callbackKey).get(null);
                      // The resource is passed through a static wrapping call before being stored;
                      // the error path wraps null with the same call.
                      Object[] wrapArgs = ReflectionHelper.args(resource);
                      Method wrap = ReflectionHelper.method(-1971447268797120604L, callbackKey);
                      Object wrapped;
                      try {
                        wrapped = wrap.invoke(null, wrapArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] setArgs = ReflectionHelper.args(resultChar, resultMid, resultLow, resultField, wrapped);
                      Method set = ReflectionHelper.method(-2007220996866935297L, callbackKey);
                      try {
                        set.invoke(this, setArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Arguments are a static field value, null and resetKey, invoked on this
                      // instance.
                      Object[] resetArgs = ReflectionHelper.args(
                              ReflectionHelper.field(-1969746635111099128L, callbackKey).get(null), null, resetKey);
                      Method reset = ReflectionHelper.method(-1968581581420002234L, callbackKey);
                      try {
                        reset.invoke(this, resetArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] doneArgs = ReflectionHelper.args((char) resultHigh, resultMid, resultLow,
                              ReflectionHelper.field(-1958343324580724431L, callbackKey).get(null), Boolean.valueOf(true));
                      Method done = ReflectionHelper.method(-2007220996866935297L, callbackKey);
                      try {
                        done.invoke(this, doneArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // flow was already nonzero to get here, so this branch returns after the
                      // final entry is set.
                      if (flow == 0) {
                        break showEmpty;
                      }
                      return;
                    } catch (IllegalArgumentException e) {
                      caught = e;
                    }
                  } catch (IllegalArgumentException e) {
                    failure = e;
                    throw passThrough(failure);
                  }
                }
                try {
                  // Rethrows the IllegalArgumentException caught in the first check, unchanged.
                  throw passThrough(caught);
                } catch (IllegalArgumentException e) {
                  failure = e;
                  throw passThrough(failure);
                }
              }
              // Clears the result entry with a wrapped null, then break showError falls through to
              // storing the error description.
              try {
                char resultChar = (char) resultHigh;
                Object resultField = ReflectionHelper.field(-1971088392578068768L, callbackKey).get(null);
                Object[] wrapArgs = ReflectionHelper.args(null);
                Method wrap = ReflectionHelper.method(-1971447268797120604L, callbackKey);
                Object wrapped;
                try {
                  wrapped = wrap.invoke(null, wrapArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] setArgs = ReflectionHelper.args(resultChar, resultMid, resultLow, resultField, wrapped);
                Method set = ReflectionHelper.method(-2007220996866935297L, callbackKey);
                try {
                  set.invoke(this, setArgs);
                  break showError;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (IllegalArgumentException e) {
                failure = e;
              }
              throw passThrough(failure);
            }
            // Error path: the description comes from a static call given errorKey and the failure,
            // which is null when only the flow flag sent control here.
            char resultChar = (char) resultHigh;
            Object errorField = ReflectionHelper.field(-1969746635111099128L, callbackKey).get(null);
            Object[] errorArgs = ReflectionHelper.args(errorKey, error);
            Method describeError = ReflectionHelper.method(-1968563459850207317L, callbackKey);
            Object description;
            try {
              description = describeError.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] setArgs = ReflectionHelper.args(resultChar, resultMid, resultLow, errorField, description);
            Method set = ReflectionHelper.method(-2007220996866935297L, callbackKey);
            try {
              set.invoke(this, setArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, ReflectionHelper.field(3560712322617535634L, key).get(this));
        Method whenDone = ReflectionHelper.method(4023451711849366366L, key);
        try {
          whenDone.invoke(pending, callbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Identity function; used in throw passThrough(e) so an IllegalArgumentException is rethrown as
   * is.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    return e;
  }

  // Decrypts and caches an entry of the string table.
  private static String decode(int id, int keyBits, int seed) {
    // Slot comes from the low 16 bits of id ^ seed ^ 0xffffb015, so different id and seed pairs
    // can select the same entry.
    int slot = (id ^ seed ^ 0xffffb015) & 0xffff;
    // Decoded only on the first request for a slot; later calls return the cached interned String.
    if (decodedStrings[slot] == null) {
      char[] data = encodedStrings[slot].toCharArray();
      int ks1;
      // The starting key byte is looked up from the low 8 bits of the entry's first character in a
      // fixed 256-case table.
      switch (data[0] & 0xff) {
        case 0:
          ks1 = 146;
          break;
        case 1:
          ks1 = 28;
          break;
        case 2:
          ks1 = 219;
          break;
        case 3:
          ks1 = 234;
          break;
        case 4:
          ks1 = 110;
          break;
        case 5:
          ks1 = 162;
          break;
        case 6:
          ks1 = 56;
          break;
        case 7:
          ks1 = 120;
          break;
        case 8:
          ks1 = 206;
          break;
        case 9:
          ks1 = 13;
          break;
        case 10:
          ks1 = 3;
          break;
        case 11:
          ks1 = 64;
          break;
        case 12:
          ks1 = 118;
          break;
        case 13:
          ks1 = 83;
          break;
        case 14:
          ks1 = 15;
          break;
        case 15:
          ks1 = 113;
          break;
        case 16:
          ks1 = 194;
          break;
        case 17:
          ks1 = 237;
          break;
        case 18:
          ks1 = 53;
          break;
        case 19:
          ks1 = 159;
          break;
        case 20:
          ks1 = 191;
          break;
        case 21:
          ks1 = 151;
          break;
        case 22:
          ks1 = 37;
          break;
        case 23:
          ks1 = 84;
          break;
        case 24:
          ks1 = 92;
          break;
        case 25:
          ks1 = 33;
          break;
        case 26:
          ks1 = 135;
          break;
        case 27:
          ks1 = 212;
          break;
        case 28:
          ks1 = 59;
          break;
        case 29:
          ks1 = 22;
          break;
        case 30:
          ks1 = 255;
          break;
        case 31:
          ks1 = 5;
          break;
        case 32:
          ks1 = 16;
          break;
        case 33:
          ks1 = 178;
          break;
        case 34:
          ks1 = 98;
          break;
        case 35:
          ks1 = 70;
          break;
        case 36:
          ks1 = 167;
          break;
        case 37:
          ks1 = 149;
          break;
        case 38:
          ks1 = 91;
          break;
        case 39:
          ks1 = 61;
          break;
        case 40:
          ks1 = 35;
          break;
        case 41:
          ks1 = 86;
          break;
        case 42:
          ks1 = 111;
          break;
        case 43:
          ks1 = 65;
          break;
        case 44:
          ks1 = 214;
          break;
        case 45:
          ks1 = 137;
          break;
        case 46:
          ks1 = 218;
          break;
        case 47:
          ks1 = 152;
          break;
        case 48:
          ks1 = 209;
          break;
        case 49:
          ks1 = 186;
          break;
        case 50:
          ks1 = 249;
          break;
        case 51:
          ks1 = 246;
          break;
        case 52:
          ks1 = 160;
          break;
        case 53:
          ks1 = 100;
          break;
        case 54:
          ks1 = 101;
          break;
        case 55:
          ks1 = 170;
          break;
        case 56:
          ks1 = 32;
          break;
        case 57:
          ks1 = 106;
          break;
        case 58:
          ks1 = 188;
          break;
        case 59:
          ks1 = 157;
          break;
        case 60:
          ks1 = 226;
          break;
        case 61:
          ks1 = 58;
          break;
        case 62:
          ks1 = 52;
          break;
        case 63:
          ks1 = 21;
          break;
        case 64:
          ks1 = 78;
          break;
        case 65:
          ks1 = 2;
          break;
        case 66:
          ks1 = 95;
          break;
        case 67:
          ks1 = 73;
          break;
        case 68:
          ks1 = 142;
          break;
        case 69:
          ks1 = 96;
          break;
        case 70:
          ks1 = 48;
          break;
        case 71:
          ks1 = 9;
          break;
        case 72:
          ks1 = 147;
          break;
        case 73:
          ks1 = 123;
          break;
        case 74:
          ks1 = 128;
          break;
        case 75:
          ks1 = 74;
          break;
        case 76:
          ks1 = 134;
          break;
        case 77:
          ks1 = 235;
          break;
        case 78:
          ks1 = 252;
          break;
        case 79:
          ks1 = 158;
          break;
        case 80:
          ks1 = 107;
          break;
        case 81:
          ks1 = 112;
          break;
        case 82:
          ks1 = 198;
          break;
        case 83:
          ks1 = 97;
          break;
        case 84:
          ks1 = 229;
          break;
        case 85:
          ks1 = 117;
          break;
        case 86:
          ks1 = 50;
          break;
        case 87:
          ks1 = 31;
          break;
        case 88:
          ks1 = 224;
          break;
        case 89:
          ks1 = 248;
          break;
        case 90:
          ks1 = 141;
          break;
        case 91:
          ks1 = 238;
          break;
        case 92:
          ks1 = 71;
          break;
        case 93:
          ks1 = 36;
          break;
        case 94:
          ks1 = 197;
          break;
        case 95:
          ks1 = 230;
          break;
        case 96:
          ks1 = 44;
          break;
        case 97:
          ks1 = 23;
          break;
        case 98:
          ks1 = 245;
          break;
        case 99:
          ks1 = 102;
          break;
        case 100:
          ks1 = 148;
          break;
        case 101:
          ks1 = 27;
          break;
        case 102:
          ks1 = 1;
          break;
        case 103:
          ks1 = 130;
          break;
        case 104:
          ks1 = 175;
          break;
        case 105:
          ks1 = 138;
          break;
        case 106:
          ks1 = 251;
          break;
        case 107:
          ks1 = 189;
          break;
        case 108:
          ks1 = 208;
          break;
        case 109:
          ks1 = 236;
          break;
        case 110:
          ks1 = 185;
          break;
        case 111:
          ks1 = 133;
          break;
        case 112:
          ks1 = 82;
          break;
        case 113:
          ks1 = 154;
          break;
        case 114:
          ks1 = 30;
          break;
        case 115:
          ks1 = 75;
          break;
        case 116:
          ks1 = 195;
          break;
        case 117:
          ks1 = 85;
          break;
        case 118:
          ks1 = 38;
          break;
        case 119:
          ks1 = 166;
          break;
        case 120:
          ks1 = 228;
          break;
        case 121:
          ks1 = 10;
          break;
        case 122:
          ks1 = 6;
          break;
        case 123:
          ks1 = 233;
          break;
        case 124:
          ks1 = 125;
          break;
        case 125:
          ks1 = 94;
          break;
        case 126:
          ks1 = 55;
          break;
        case 127:
          ks1 = 183;
          break;
        case 128:
          ks1 = 164;
          break;
        case 129:
          ks1 = 205;
          break;
        case 130:
          ks1 = 173;
          break;
        case 131:
          ks1 = 150;
          break;
        case 132:
          ks1 = 143;
          break;
        case 133:
          ks1 = 54;
          break;
        case 134:
          ks1 = 221;
          break;
        case 135:
          ks1 = 114;
          break;
        case 136:
          ks1 = 222;
          break;
        case 137:
          ks1 = 177;
          break;
        case 138:
          ks1 = 47;
          break;
        case 139:
          ks1 = 232;
          break;
        case 140:
          ks1 = 227;
          break;
        case 141:
          ks1 = 253;
          break;
        case 142:
          ks1 = 207;
          break;
        case 143:
          ks1 = 46;
          break;
        case 144:
          ks1 = 240;
          break;
        case 145:
          ks1 = 181;
          break;
        case 146:
          ks1 = 66;
          break;
        case 147:
          ks1 = 4;
          break;
        case 148:
          ks1 = 254;
          break;
        case 149:
          ks1 = 200;
          break;
        case 150:
          ks1 = 201;
          break;
        case 151:
          ks1 = 217;
          break;
        case 152:
          ks1 = 174;
          break;
        case 153:
          ks1 = 216;
          break;
        case 154:
          ks1 = 215;
          break;
        case 155:
          ks1 = 116;
          break;
        case 156:
          ks1 = 169;
          break;
        case 157:
          ks1 = 139;
          break;
        case 158:
          ks1 = 243;
          break;
        case 159:
          ks1 = 26;
          break;
        case 160:
          ks1 = 131;
          break;
        case 161:
          ks1 = 122;
          break;
        case 162:
          ks1 = 41;
          break;
        case 163:
          ks1 = 250;
          break;
        case 164:
          ks1 = 203;
          break;
        case 165:
          ks1 = 241;
          break;
        case 166:
          ks1 = 108;
          break;
        case 167:
          ks1 = 192;
          break;
        case 168:
          ks1 = 63;
          break;
        case 169:
          ks1 = 202;
          break;
        case 170:
          ks1 = 7;
          break;
        case 171:
          ks1 = 213;
          break;
        case 172:
          ks1 = 77;
          break;
        case 173:
          ks1 = 88;
          break;
        case 174:
          ks1 = 199;
          break;
        case 175:
          ks1 = 76;
          break;
        case 176:
          ks1 = 42;
          break;
        case 177:
          ks1 = 51;
          break;
        case 178:
          ks1 = 34;
          break;
        case 179:
          ks1 = 127;
          break;
        case 180:
          ks1 = 67;
          break;
        case 181:
          ks1 = 14;
          break;
        case 182:
          ks1 = 168;
          break;
        case 183:
          ks1 = 165;
          break;
        case 184:
          ks1 = 176;
          break;
        case 185:
          ks1 = 68;
          break;
        case 186:
          ks1 = 60;
          break;
        case 187:
          ks1 = 18;
          break;
        case 188:
          ks1 = 103;
          break;
        case 189:
          ks1 = 81;
          break;
        case 190:
          ks1 = 223;
          break;
        case 191:
          ks1 = 193;
          break;
        case 192:
          ks1 = 19;
          break;
        case 193:
          ks1 = 49;
          break;
        case 194:
          ks1 = 11;
          break;
        case 195:
          ks1 = 121;
          break;
        case 196:
          ks1 = 190;
          break;
        case 197:
          ks1 = 93;
          break;
        case 198:
          ks1 = 140;
          break;
        case 199:
          ks1 = 79;
          break;
        case 200:
          ks1 = 161;
          break;
        case 201:
          ks1 = 124;
          break;
        case 202:
          ks1 = 171;
          break;
        case 203:
          ks1 = 69;
          break;
        case 204:
          ks1 = 144;
          break;
        case 205:
          ks1 = 196;
          break;
        case 206:
          ks1 = 25;
          break;
        case 207:
          ks1 = 187;
          break;
        case 208:
          ks1 = 126;
          break;
        case 209:
          ks1 = 0;
          break;
        case 210:
          ks1 = 12;
          break;
        case 211:
          ks1 = 115;
          break;
        case 212:
          ks1 = 40;
          break;
        case 213:
          ks1 = 8;
          break;
        case 214:
          ks1 = 99;
          break;
        case 215:
          ks1 = 72;
          break;
        case 216:
          ks1 = 145;
          break;
        case 217:
          ks1 = 90;
          break;
        case 218:
          ks1 = 132;
          break;
        case 219:
          ks1 = 105;
          break;
        case 220:
          ks1 = 184;
          break;
        case 221:
          ks1 = 136;
          break;
        case 222:
          ks1 = 211;
          break;
        case 223:
          ks1 = 153;
          break;
        case 224:
          ks1 = 231;
          break;
        case 225:
          ks1 = 172;
          break;
        case 226:
          ks1 = 104;
          break;
        case 227:
          ks1 = 182;
          break;
        case 228:
          ks1 = 20;
          break;
        case 229:
          ks1 = 119;
          break;
        case 230:
          ks1 = 43;
          break;
        case 231:
          ks1 = 247;
          break;
        case 232:
          ks1 = 242;
          break;
        case 233:
          ks1 = 57;
          break;
        case 234:
          ks1 = 180;
          break;
        case 235:
          ks1 = 29;
          break;
        case 236:
          ks1 = 39;
          break;
        case 237:
          ks1 = 24;
          break;
        case 238:
          ks1 = 87;
          break;
        case 239:
          ks1 = 89;
          break;
        case 240:
          ks1 = 156;
          break;
        case 241:
          ks1 = 220;
          break;
        case 242:
          ks1 = 129;
          break;
        case 243:
          ks1 = 109;
          break;
        case 244:
          ks1 = 179;
          break;
        case 245:
          ks1 = 204;
          break;
        case 246:
          ks1 = 210;
          break;
        case 247:
          ks1 = 17;
          break;
        case 248:
          ks1 = 163;
          break;
        case 249:
          ks1 = 80;
          break;
        case 250:
          ks1 = 155;
          break;
        case 251:
          ks1 = 244;
          break;
        case 252:
          ks1 = 45;
          break;
        case 253:
          ks1 = 62;
          break;
        case 254:
          ks1 = 225;
          break;
        default:
          ks1 = 239;
          break;
      }
      int base = ks1;
      int mixed;
      // Both running keys come from keyBits ^ seed: ks2 from its low byte and ks3 from its second
      // byte, each minus the table value and wrapped into 0..255. Example: a low byte of 10 with
      // base 30 gives -20, raised to 236.
      int ks2 = ((mixed = keyBits ^ seed) & 0xff) - base;
      if (ks2 < 0) {
        ks2 += 256;
      }
      int ks3 = ((mixed & 0xffff) >>> 8) - base;
      if (ks3 < 0) {
        ks3 += 256;
      }
      // Even positions use ks2 and odd positions ks3; after each character its key is rotated
      // right by 3 within 8 bits and XORed with the character just decoded, so every output
      // character depends on all earlier ones at the same parity.
      for (int i = 0; i < data.length; i++) {
        int parity = i % 2;
        int pos = i;
        char ch = data[pos];
        if (parity == 0) {
          data[pos] = (char) (ch ^ ks2);
          ks2 = ((ks2 >>> 3 | ks2 << 5) ^ data[i]) & 0xff;
        } else {
          data[pos] = (char) (ch ^ ks3);
          ks3 = ((ks3 >>> 3 | ks3 << 5) ^ data[i]) & 0xff;
        }
      }
      // Interning gives every caller of a slot the same String instance.
      decodedStrings[slot] = new String(data).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The unchecked cast to T lets any Throwable, including checked ones, be thrown without being
   * declared. The RuntimeException return type only lets callers write throw sneakyThrow(x); the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
