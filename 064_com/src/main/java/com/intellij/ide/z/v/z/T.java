/*
 * Sets up an object from a context, target, source, service, executor, key, application info and
 * options, and later starts a load from it through r. Construction rejects null arguments, records
 * whether the source's current value equals the target, builds a list of N items, hands each
 * item's id with false to a method on another object, and ends with a reflective call on itself. r
 * stops when a configuration check says so, collects the names of entries that pass a true-valued
 * filter and raises an event. Then, under a lock on a ZK, it starts one of two loads and reports
 * the success or the error when the load completes. Nearly every call goes through a Method or
 * field handle chosen by a fixed 64-bit constant and a key, and each sub-key is that key XORed
 * with a constant. Constant strings come from a table that the static initializer unpacks and
 * a(int,int,int) decodes on first use.
 */
package com.intellij.ide.z.v.z;

import com.intellij.ide.z.I.ms;
import com.intellij.ide.startup.ZK;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.diagnostic.Logger;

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

public final class T extends B implements ZN {
  /**
   * Logger for this class, created only at the very end of the static initializer, after both
   * packed strings have been unpacked into the table.
   */
  private static final Logger N;
  /**
   * True when the target given to the constructor equals the value returned by a reflective call
   * on the source; the check is target.equals(current), so a null result gives false rather than
   * failing.
   */
  private final boolean b;
  /**
   * Boolean returned by a reflective call on the source that took the target and the split match
   * key; set once in the constructor.
   */
  private final boolean x;
  /**
   * The executor handed to the constructor, stored as given; the shown methods do not read it by
   * name.
   */
  private final @NotNull Executor E;
  /**
   * The only instance field here that is not final; the constructor builds a new K and writes it
   * into a field of this object through a handle rather than by name.
   */
  private @NotNull com.intellij.ide.startup.K m;
  /**
   * Application info given to the constructor; the list builder casts a value read through a
   * handle to ApplicationInfoEx to ask for the subscription form id and whether subscription tips
   * are available.
   */
  private final @NotNull ApplicationInfoEx V;
  /**
   * Map from id string to a flag; LinkedHashMap keeps insertion order, so anything that walks it
   * sees ids in the order they were put. The initializer runs right after the superclass
   * constructor returns.
   */
  private final Map<String, Boolean> P = new LinkedHashMap<>();
  /**
   * List returned during construction by a reflective call on this object that takes the target,
   * the source and a derived key; the result is cast to a raw List without checking its element
   * type.
   */
  private final List<N> A;
  /**
   * Result of a static reflective call that takes the split eligibility key, the target and the
   * source; set once in the constructor and never changed.
   */
  private final boolean a;
  /**
   * Table of 22 encoded strings, filled by the static initializer in the order the chunks appear;
   * a(int,int,int) picks an entry by index and decodes it.
   */
  private static final String[] d;
  /**
   * Cache with the same 22 slots as d, all null at first; a(int,int,int) stores each decoded
   * string at the same index so later calls for that slot return the stored string.
   */
  private static final String[] p;

  // Unpacks the encoded string table and sets up the logger.
  static {
    // Receives decoded strings in chunk order; count is the next free slot and keeps growing
    // across both packed strings.
    String[] table = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk only; every later chunk length is read from the char right after
    // the previous chunk, so the packed text alternates one length char with that many encoded
    // chars.
    char chunkLength = '5';
    // Starts at -1 because position is incremented before each slice, so the first chunk begins at
    // 0; the same increment later steps past each length char.
    int position = -1;
    outer:
    while (true) {
      // XOR key for chunks of the first packed string, reset on every pass of the outer loop;
      // chunks of the second string use 52, set further down.
      int key = 28;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // -1 marks chunks of the first packed string and sends them to the default branch of the
      // switch below; 0 marks chunks of the second string.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int unusedMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int remaining = charCount;
        char[] target = chars;
        int keyCopy = key;
        int pending;
        // A chunk of a single char goes straight to the XOR step; longer chunks pass through the
        // end check first, which cannot succeed at index 0.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limit = remaining;
            char[] targetCopy = target;
            int keyValue = keyCopy;
            remaining = limit;
            // Once every char of the chunk has been transformed, the chars become an interned
            // String, stored in the next table slot, and the position moves past the chunk.
            if (limit <= index) {
              String decoded = new String(target).intern();
              int limitCopy = remaining;
              // Mode 0 means the chunk came from the second string; when that string runs out, the
              // table and a fresh empty cache are published, the logger is created and the whole
              // initializer ends.
              switch (currentMode) {
                case 0:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  d = table;
                  p = new String[22];
                  N = Logger.getInstance(T.class);
                  break outer;
                // First-string chunks continue the outer loop, which resets the key to 28. When
                // the first string is used up, the second packed string replaces it with its own
                // first chunk length, and control falls through to the slice taken with key 52.
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                    .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              // Second-string chunks are sliced here with key 52 and mode 0; the break restarts
              // the per-chunk loop so the new chunk is transformed with that key.
              key = 52;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int xorKey = keyCopy;
          char[] buffer = target;
          int at = index;
          while (true) {
            char[] dest = buffer;
            int destIndex = at;
            int keyPart = xorKey;
            char original = buffer[at];
            int mask;
            // Seven masks repeat by char index, so char i is XORed with key ^ mask(i % 7); for
            // example, with key 28 the char at index 8 uses mask 116 because 8 % 7 is 1. Applying
            // the same step twice restores the original char.
            switch (index % 7) {
              case 0:
                mask = 71;
                break;
              case 1:
                mask = 116;
                break;
              case 2:
                mask = 113;
                break;
              case 3:
                mask = 31;
                break;
              case 4:
                mask = 12;
                break;
              case 5:
                mask = 28;
                break;
              default:
                mask = 82;
                break;
            }
            dest[destIndex] = (char) (original ^ (keyPart ^ mask));
            index++;
            // Both keys used here are nonzero, so control leaves after one char and returns to the
            // end check before the next one.
            if (keyCopy != 0) {
              pending = 1;
              break;
            }
            xorKey = keyCopy;
            buffer = target;
            at = keyCopy;
          }
        }
      }
    }
  }

  /**
   * Builds the object in a fixed order: argument checks, the superclass, the two match flags, the
   * K, the item list, one call per item id, the eligibility flag, and a final call on this object.
   * The item walk reads a field through a handle after A is set, and the final call runs only
   * after every final field is assigned.
   */
  public T(@NotNull com.intellij.ide.z.F context,
           @NotNull com.intellij.ide.z.L target,
           @NotNull ZK source,
           @NotNull com.intellij.ide.z.r.a service,
           @NotNull Executor executor,
           @NotNull long key,
           @NotNull ApplicationInfoEx appInfo,
           @NotNull com.intellij.ide.startup.ZU options) {
    // Each sub-key is the caller's key XORed with its own constant, so every reflective call below
    // gets a distinct key, and all of them are derived from the single key passed in.
    long superKey = key ^ 0x4d9bcfb21309L;
    long currentKey = key ^ 0x29ad2968bf0aL;
    long matchKey = key ^ 0x2bdcf417c547L;
    // Some callees take a key in two parts: the high part is key >>> 32 and the low part keeps the
    // lower 32 bits as an int. For example, 0x1_0000_0005 splits into high 1 and low 5, and high
    // << 32 | (long) low << 32 >>> 32 rebuilds it.
    long matchHigh = matchKey >>> 32;
    int matchLow = (int) (matchKey << 32 >>> 32);
    long cacheKey = key ^ 0x23cae48ff43fL;
    long listKey = key ^ 0x50181b9ff425L;
    long eligibilityKey = key ^ 0x74ae751b800dL;
    long eligibilityHigh = eligibilityKey >>> 32;
    int eligibilityLow = (int) (eligibilityKey << 32 >>> 32);
    long stateKey = key ^ 0x6a888046ed8dL;
    long stateHigh = stateKey >>> 32;
    int stateLow = (int) (stateKey << 32 >>> 32);
    // Null checks run before the superclass constructor, so a null argument fails with the
    // IllegalArgumentException that Z(int) builds for codes 0 to 6 before B runs; with several
    // nulls, the first check in this order decides the code.
    if (context == null) {
      Z(0);
    }
    if (target == null) {
      Z(1);
    }
    if (source == null) {
      Z(2);
    }
    if (service == null) {
      Z(3);
    }
    if (executor == null) {
      Z(4);
    }
    if (appInfo == null) {
      Z(5);
    }
    if (options == null) {
      Z(6);
    }
    // The superclass gets the context, target, source, service and options plus its own derived
    // key; the executor and the application info are not passed to B.
    super(context, target, source, service, options, superKey);
    // Everything after super is wrapped so that any throwable, checked or not, leaves through
    // rethrow$ unchanged.
    try {
      Object[] currentArgs = ms.a(currentKey);
      Method currentMethod = ms.d(2348649326861036063L, key);
      com.intellij.ide.z.L current;
      try {
        // A reflective failure arrives as InvocationTargetException; getTargetException unwraps it
        // so the caller sees the callee's own exception. Every invoke in this class follows the
        // same pattern.
        current = (com.intellij.ide.z.L) currentMethod.invoke(source, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      b = target.equals(current);
      Object[] matchArgs = ms.a(target, matchHigh, matchLow);
      Method matchMethod = ms.d(2440517604273949532L, key);
      boolean matched;
      try {
        // The reflective result is cast to Boolean and unboxed into the boolean field.
        matched = (Boolean) matchMethod.invoke(source, matchArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      x = matched;
      E = executor;
      // The K is built from the service, a derived key, the source and the target, then stored
      // through a handle instead of a direct assignment.
      com.intellij.ide.startup.K cache = new com.intellij.ide.startup.K(service, cacheKey, source, target);
      ms.c(2440068651657565396L, key).set(this, cache);
      V = appInfo;
      Object[] listArgs = ms.a(target, source, listKey);
      Method listMethod = ms.d(2440551372826079014L, key);
      List list;
      try {
        // Invoked on this object; the private Z(L, ZK, long) below has the same parameter list of
        // target, source and key.
        list = (List) listMethod.invoke(this, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // After A is set, a list read through a handle is walked. For each item, its id is read
      // through a handle and passed with false to a method on an object from another field, and
      // rethrow$ lets checked exceptions leave the Consumer.
      A = list;
      ((List) ms.c(2440272955994233710L, key).get(this)).forEach((Consumer<N>) item -> {
        try {
          // Lambdas here use a fixed key of their own rather than the constructor's key, because
          // the handles they need are looked up independently.
          long itemKey = 38684981425062L;
          Object flags = ms.c(8122554003116033940L, itemKey).get(this);
          Object[] idArgs = ms.d();
          Method idMethod = ms.d(8122603607761398663L, itemKey);
          Object id;
          try {
            id = idMethod.invoke(item, idArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          // Boolean.valueOf(false) returns the shared Boolean.FALSE instance, so every id is
          // passed with the same boxed value.
          Object[] putArgs = ms.a(id, Boolean.valueOf(false));
          Method putMethod = ms.d(8277381637052931366L, itemKey);
          try {
            putMethod.invoke(flags, putArgs);
            return;
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      // A null receiver means the called method is static; it takes the split eligibility key
      // first, then the target and the source.
      Object[] eligibilityArgs = ms.a(eligibilityHigh, eligibilityLow, target, source);
      Method eligibilityMethod = ms.d(2342582825971090863L, key);
      boolean eligible;
      try {
        eligible = (Boolean) eligibilityMethod.invoke(null, eligibilityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      a = eligible;
      Object[] stateArgs = ms.a(stateHigh, stateLow);
      Method stateMethod = ms.d(2440636780563933677L, key);
      try {
        // The last step of construction calls a method of this object with the split state key and
        // discards the result; the private Z_3 below takes exactly a high long and a low int.
        stateMethod.invoke(this, stateArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Pushes three values through one update method of this object, each tagged by a kind read from
   * a static field: a name computed from an instance value, a count derived from a boolean field,
   * and a boolean flag. The flow value from Zu.Z() decides how the count and the flag are derived.
   */
  private void Z_3(long high, int low) {
    try {
      // Rebuilds the 64-bit key from its halves; the << 32 >>> 32 on the low int clears the sign
      // extension, so high 1 and low -1 give 0x1_FFFF_FFFF rather than -1.
      long key = high << 32 | (long) low << 32 >>> 32;
      long updateKey = key ^ 0x1e01e345cb59L;
      int flow = Zu.Z();
      Object nameKind = ms.c(-3724310805068613791L, key).get(null);
      Object[] nameArgs = ms.a(ms.c(-3724197772492949789L, key).get(this));
      Method nameMethod = ms.d(-3649284229685611973L, key);
      Object name;
      try {
        // A null receiver means a static method turns the value read from this object into the
        // name.
        name = nameMethod.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] updateArgs = ms.a(nameKind, updateKey, name);
      Method updateMethod = ms.d(-3655587171795045244L, key);
      int flowCopy;
      try {
        // All three updates use the same method constant, so they differ only by kind and payload.
        updateMethod.invoke(this, updateArgs);
        flowCopy = flow;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Zu countKind;
      Integer count;
      countChosen:
      {
        // With nonzero flow, the count is the boolean field as 0 or 1. With flow zero, a false
        // field gives a null count and a true field gives 30. For example, flow 0 with the field
        // true sends 30, and flow 5 with the field true sends 1.
        int countValue;
        try {
          countKind = (Zu) ms.c(-3632853597448015193L, key).get(null);
          countValue = ms.c(-3715885002092324803L, key).getBoolean(this) ? 1 : 0;
          if (flowCopy == 0) {
            if (countValue == 0) {
              count = null;
              break countChosen;
            }
            countValue = 30;
          }
        } catch (IllegalStateException e) {
          // a returns its argument, so this rethrows the caught exception unchanged; the same
          // holds for every throw a(...) below.
          throw a(e);
        }
        count = countValue;
      }
      Zu flagKind;
      boolean flag;
      flagChosen:
      {
        flagSet:
        {
          IllegalStateException pending;
          IllegalStateException failure;
          flagFailed:
          {
            try {
              Object[] countArgs = ms.a(countKind, updateKey, count);
              Method countMethod = ms.d(-3655587171795045244L, key);
              try {
                countMethod.invoke(this, countArgs);
              } catch (InvocationTargetException invocationError) {
                throw invocationError.getTargetException();
              }
              // The flag is read through the same handle as the field that produced the count.
              flagKind = (Zu) ms.c(-3723498796039942628L, key).get(null);
              flag = ms.c(-3715885002092324803L, key).getBoolean(this);
              // With nonzero flow the flag is sent as read. With flow zero it becomes true when
              // either this field or a second boolean field is true, and false only when both are
              // false.
              if (flowCopy != 0) {
                break flagChosen;
              }
              if (flag) {
                break flagSet;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException rethrown) {
                pending = rethrown;
                break flagFailed;
              }
            }
            try {
              try {
                // The second boolean field is consulted only on the flow-zero path after the first
                // field was false.
                flag = ms.c(-3724124962308565426L, key).getBoolean(this);
                if (flowCopy != 0) {
                  break flagChosen;
                }
              } catch (IllegalStateException caught) {
                pending = caught;
                break flagFailed;
              }
              if (flag) {
                break flagSet;
              }
            } catch (IllegalStateException caught) {
              failure = caught;
              throw a(failure);
            }
            // Both fields were false on the flow-zero path, so false is sent.
            flag = false;
            break flagChosen;
          }
          try {
            throw a(pending);
          } catch (IllegalStateException caught) {
            failure = caught;
          }
          throw a(failure);
        }
        // Reached when either field was true on the flow-zero path.
        flag = true;
      }
      // The flag is boxed before the call because the update takes its payload as an object.
      Object[] flagArgs = ms.a(flagKind, updateKey, Boolean.valueOf(flag));
      Method flagMethod = ms.d(-3655587171795045244L, key);
      try {
        flagMethod.invoke(this, flagArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Starts a load and returns the stage that completes after the outcome has been reported. It
   * first stops when the configuration check says so, then collects ids and raises an event. Under
   * a lock on a ZK it picks one of two loads, depending on whether the configuration state is one
   * particular instance.
   */
  @Override
  public CompletionStage<Void> r() {
    try {
      // Fixed base key for this method; every sub-key below is this value XORed with a constant.
      long key = 130750549811699L;
      long configKey = key ^ 0x404933aa3718L;
      long blockedKey = key ^ 0xd5e9aa7c032L;
      long eventKey = key ^ 0x2d28b99365dbL;
      long stateKey = key ^ 0x5a3d51789b98L;
      long reloadKey = key ^ 0x53830407474L;
      long loadKey = key ^ 0x42c3c6565173L;
      Object[] configArgs = ms.a(configKey, ms.c(7147641715561245676L, key).get(null));
      Method configMethod = ms.d(7160737950581691734L, key);
      Object found;
      try {
        // Invoked on this object with a derived key and a value from a static field; the result is
        // cast to Zf and used for both configuration checks below.
        found = configMethod.invoke(this, configArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Zf config = (Zf) found;
      Object[] blockedArgs = ms.a(blockedKey);
      Method blockedMethod = ms.d(7153347980838589728L, key);
      boolean blocked;
      try {
        blocked = (Boolean) blockedMethod.invoke(config, blockedArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A true answer is logged at error level with a message decoded from the table and then
      // thrown as IllegalStateException with the same text, so no load starts.
      if (blocked) {
        String message = a(1139653650 - (char) -12860, 1139522580 + (char) -12965, (int) key);
        ((Logger) ms.c(7120863466495926469L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // The object in this field goes through a chain of reflective calls: the predicate below
      // filters, the function maps to strings, and a final call yields a List of ids.
      Object flags = ms.c(7128158145547376065L, key).get(this);
      Object[] entriesArgs = ms.d();
      Method entriesMethod = ms.d(6922540755773444909L, key);
      Object entries;
      try {
        entries = entriesMethod.invoke(flags, entriesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ms.d();
      Method streamMethod = ms.d(7154725341318274911L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entries, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps an entry only when the method invoked on it returns a Boolean that unboxes to true.
      Object[] filterArgs = ms.a((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 118437388566543L;
          Object[] valueArgs = ms.d();
          Method valueMethod = ms.d(4750482890203093488L, entryKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method filterMethod = ms.d(7187716982164438724L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Maps each kept entry to the String returned by a method on it, so ids holds one string per
      // entry that passed the filter.
      Object[] mapArgs = ms.a((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 51810617820261L;
          Object[] keyArgs = ms.d();
          Method keyMethod = ms.d(-8826731903289460731L, entryKey);
          Object entryName;
          try {
            entryName = keyMethod.invoke(entry, keyArgs);
          } catch (InvocationTargetException invocationError) {
            throw invocationError.getTargetException();
          }
          return (String) entryName;
        } catch (Throwable thrown) {
          throw rethrow$(thrown);
        }
      });
      Method mapMethod = ms.d(6937620318021482057L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] collectArgs = ms.d();
      Method collectMethod = ms.d(7187653709624567365L, key);
      List ids;
      try {
        ids = (List) collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean matchedState;
      try {
        // Before the load, an event tagged with a static kind and a payload from a static method
        // is sent through a method of this object.
        Object eventKind = ms.c(7153952499003257628L, key).get(null);
        Object[] payloadArgs = ms.d();
        Method payloadMethod = ms.d(7155717464292288096L, key);
        Object payload;
        try {
          payload = payloadMethod.invoke(null, payloadArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] eventArgs = ms.a(eventKind, eventKey, payload);
        Method eventMethod = ms.d(7189589970787031558L, key);
        try {
          eventMethod.invoke(this, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] stateArgs = ms.a(stateKey);
        Method stateMethod = ms.d(7153839547561407609L, key);
        Object state;
        try {
          state = (Object) stateMethod.invoke(config, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Reference comparison with ==, so only the very instance held in the static field counts
        // as a match; an equal but distinct object does not.
        matchedState = state == (com.intellij.ide.z.r.y) ms.c(7166371982582852001L, key).get(null);
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // Copied into a local assigned exactly once so that the handler lambda below can capture it.
      boolean matched = matchedState;
      CompletableFuture result;
      // The lock is the ZK read from a field of this object, so concurrent calls of r, and any
      // other code locking the same ZK, start their loads and attach their handlers one at a time.
      synchronized ((ZK) ms.c(7153671658007557774L, key).get(this)) {
        CompletableFuture loadFuture;
        // On a match the loader gets only the reload key and no ids; otherwise it gets the id
        // list, which is empty when no entry passed the filter.
        if (matched) {
          Object loader = ms.c(7121180723323459547L, key).get(this);
          Object[] loadArgs = ms.a(reloadKey);
          Method loadMethod = ms.d(7148509187589299028L, key);
          try {
            loadFuture = (CompletableFuture) loadMethod.invoke(loader, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object loader = ms.c(7121180723323459547L, key).get(this);
          Object[] loadArgs = ms.a(ids, loadKey);
          Method loadMethod = ms.d(7148606316500305978L, key);
          try {
            loadFuture = (CompletableFuture) loadMethod.invoke(loader, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        CompletableFuture pendingFuture = loadFuture;
        // The handler receives the load's value and error, reports the outcome and returns null,
        // so the stage it yields carries no value. It is passed together with an object read from
        // a field of this object.
        Object[] handleArgs = ms.a((BiFunction<com.intellij.Z.Z.v, Throwable, Void>) (value, error) -> {
          try {
            long lambdaKey = 2165120661440L;
            long stageKey = lambdaKey ^ 0x77fe1b8e6968L;
            long reportKey = lambdaKey ^ 0x5a3a1ebf73e8L;
            long doneKey = lambdaKey ^ 0x7b2d33576882L;
            long errorKey = lambdaKey ^ 0x45a409d7429fL;
            // With flow zero the handler jumps straight to the error report at the end, even when
            // error is null; otherwise an error takes the failure path and a normal result takes
            // the success path.
            int flow = Zu.z();
            outcome:
            {
              IllegalStateException failure;
              errorFound:
              {
                IllegalStateException pendingError;
                IllegalStateException nextError;
                stateFailed:
                {
                  try {
                    if (flow == 0) {
                      break outcome;
                    }
                    if (error != null) {
                      break errorFound;
                    }
                  } catch (IllegalStateException caught) {
                    try {
                      throw a(caught);
                    } catch (IllegalStateException rethrown) {
                      pendingError = rethrown;
                      break stateFailed;
                    }
                  }
                  com.intellij.ide.z.Z.I stage;
                  stageChosen:
                  {
                    alternateStage:
                    {
                      try {
                        try {
                          // On success, one of two static stage values is chosen by the matched
                          // flag captured from r.
                          if (!matched) {
                            break alternateStage;
                          }
                        } catch (IllegalStateException caught) {
                          pendingError = caught;
                          break stateFailed;
                        }
                        stage = (com.intellij.ide.z.Z.I) ms.c(8433463715824368483L, lambdaKey).get(null);
                        break stageChosen;
                      } catch (IllegalStateException caught) {
                        nextError = caught;
                        throw a(nextError);
                      }
                    }
                    stage = (com.intellij.ide.z.Z.I) ms.c(8431075734062044264L, lambdaKey).get(null);
                  }
                  try {
                    Object[] stageArgs = ms.a(stage, stageKey);
                    Method stageMethod = ms.d(8466574339600493015L, lambdaKey);
                    try {
                      // Success sends three things in order: the chosen stage, a report built from
                      // the value by a static method, and a final call with a derived key, the
                      // static value also used as the error kind below, and null.
                      stageMethod.invoke(this, stageArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    Object reportKind = ms.c(8463537997906142511L, lambdaKey).get(null);
                    Object[] summaryArgs = ms.a(value);
                    Method summaryMethod = ms.d(8463944005788689535L, lambdaKey);
                    Object summary;
                    try {
                      summary = summaryMethod.invoke(null, summaryArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    Object[] reportArgs = ms.a(reportKind, reportKey, summary);
                    Method reportMethod = ms.d(8499975772483931189L, lambdaKey);
                    try {
                      reportMethod.invoke(this, reportArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    Object[] doneArgs = ms.a(doneKey, ms.c(8465600357847867136L, lambdaKey).get(null), null);
                    Method doneMethod = ms.d(8466718869718615175L, lambdaKey);
                    try {
                      doneMethod.invoke(this, doneArgs);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    if (flow == 0) {
                      break errorFound;
                    }
                    return null;
                  } catch (IllegalStateException caught) {
                    failure = caught;
                    throw a(failure);
                  }
                }
                try {
                  throw a(pendingError);
                } catch (IllegalStateException caught) {
                  nextError = caught;
                }
                throw a(nextError);
              }
              // Failure path: a report whose summary is built from null, after which control
              // leaves outcome so the error itself is summarized and reported below; a failure
              // therefore produces two reports.
              try {
                Object reportKind = ms.c(8463537997906142511L, lambdaKey).get(null);
                Object[] summaryArgs = ms.a(null);
                Method summaryMethod = ms.d(8463944005788689535L, lambdaKey);
                Object summary;
                try {
                  summary = summaryMethod.invoke(null, summaryArgs);
                } catch (InvocationTargetException pendingError) {
                  throw pendingError.getTargetException();
                }
                Object[] reportArgs = ms.a(reportKind, reportKey, summary);
                Method reportMethod = ms.d(8499975772483931189L, lambdaKey);
                try {
                  reportMethod.invoke(this, reportArgs);
                  break outcome;
                } catch (InvocationTargetException pendingError) {
                  throw pendingError.getTargetException();
                }
              } catch (IllegalStateException pendingError) {
                failure = pendingError;
              }
              throw a(failure);
            }
            // The error, which can be null on the flow-zero path, is turned into a summary by a
            // static method with a derived key and reported under the error kind.
            Object errorKind = ms.c(8465600357847867136L, lambdaKey).get(null);
            Object[] errorArgs = ms.a(errorKey, error);
            Method errorMethod = ms.d(8466654412774483262L, lambdaKey);
            Object errorSummary;
            try {
              errorSummary = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] reportArgs = ms.a(errorKind, reportKey, errorSummary);
            Method reportMethod = ms.d(8499975772483931189L, lambdaKey);
            try {
              reportMethod.invoke(this, reportArgs);
              return null;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        }, ms.c(7120822516961431823L, key).get(this));
        Method handleMethod = ms.d(7155776972525313862L, key);
        try {
          // The handler and the object from the field are passed to a method of the load future,
          // and the stage it returns is what r gives back.
          result = (CompletableFuture) handleMethod.invoke(pendingFuture, handleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return result;
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Passes the id and the boxed flag to a method of the object read through a field handle; both
   * handles are looked up with the caller's key.
   */
  @Override
  public void Z(String id, boolean enabled, long key) {
    try {
      Object flags = ms.c(-1528596505834283548L, key).get(this);
      Object[] args = ms.a(id, Boolean.valueOf(enabled));
      Method method = ms.d(-1680013113991035050L, key);
      try {
        method.invoke(flags, args);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Reads the value for the id from the object in a field and compares it with
   * Boolean.TRUE.equals, so a null, false or non-Boolean value gives false without an exception.
   */
  @Override
  public boolean Z(String id, long key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object flags = ms.c(4478395578545916171L, key).get(this);
      Object[] args = ms.a(id);
      Method method = ms.d(4390643229570993141L, key);
      Object value;
      try {
        value = method.invoke(flags, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Rebuilds the key from its two halves, as in Z_3, and reads a boolean field of this object
   * through the handle that key selects.
   */
  @Override
  public boolean Z(long high, int low) {
    try {
      return ms.c(-358551426177909459L, high << 32 | (long) low << 32 >>> 32).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  /**
   * Builds a list of N items from two N values: one whose text is formatted with a name the source
   * gives for the target, and one with fixed text. Two boolean fields and the application info
   * decide whether the result comes from a static default, from a static pair method, or from a
   * new ArrayList.
   */
  @NotNull
  private List Z(@NotNull com.intellij.ide.z.L target, @NotNull ZK source, long key) {
    try {
      long formatKey = key ^ 0x5cf0c87f2035L;
      long formatHigh = formatKey >>> 32;
      int formatLow = (int) (formatKey << 32 >>> 32);
      int flow = Zu.z();
      try {
        // A null target is reported with code 8; a null source is reported with code 9 only when
        // the key is not negative.
        if (target == null) {
          Object[] reportArgs = ms.a(8);
          Method reportMethod = ms.d(-3028383055029863209L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      try {
        if (key >= 0L && source == null) {
          Object[] reportArgs = ms.a(9);
          Method reportMethod = ms.d(-3028383055029863209L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      } catch (IllegalStateException e) {
        throw a(e);
      }
      // The first N gets a decoded id and a text made by a static format method from a decoded
      // pattern and the source's name for the target; the format key travels split into halves
      // around the pattern.
      String firstId = a(-2099086050 - -(char) -9145, -2099086050 - -(char) -23154, (int) key);
      String firstPattern = a(-2099086050 - -(char) -9144, 2099086050 - (char) -10353, (int) key);
      Object[] patternValues = new Object[1];
      Object[] nameArgs = ms.a(target);
      Method nameMethod = ms.d(-3125111180354078724L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(source, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      patternValues[0] = name;
      Object[] formatArgs = ms.a(formatHigh, firstPattern, formatLow, patternValues);
      Method formatMethod = ms.d(-2928332817979773240L, key);
      String firstText;
      try {
        firstText = (String) formatMethod.invoke(null, formatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N first = new N(firstId, firstText);
      // The second N gets its own decoded id and a text formatted from a decoded pattern with an
      // empty argument array.
      String secondId = a(-2099086050 - -(char) -9143, 2099086050 - (char) -28769, (int) key);
      Object[] secondFormatArgs = ms.a(formatHigh, a(-2099086050 - -(char) -9150, -2099086050 - -(char) -5310, (int) key), formatLow,
                                       new Object[0]);
      Method secondFormatMethod = ms.d(-2928332817979773240L, key);
      String secondText;
      try {
        secondText = (String) secondFormatMethod.invoke(null, secondFormatArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      N second = new N(secondId, secondText);
      IllegalStateException pending;
      IllegalStateException failure;
      failed:
      {
        Object holder;
        infoLoaded:
        {
          infoPending:
          {
            boolean flag;
            flagRead:
            {
              flagSet:
              {
                IllegalStateException thrownError;
                IllegalStateException lastError;
                lookupFailed:
                {
                  IllegalStateException outerError;
                  secondFailed:
                  {
                    IllegalStateException innerError;
                    firstFailed:
                    {
                      // With nonzero flow and a positive key, the choice runs like this: first
                      // field true leads to the subscription checks, first false and second true
                      // leads to the pair method, and both false leads to the static default list.
                      try {
                        flag = ms.c(-3042536863890095723L, key).getBoolean(this);
                        if (flow == 0) {
                          break flagRead;
                        }
                        if (flag) {
                          break flagSet;
                        }
                      } catch (IllegalStateException caught) {
                        try {
                          throw a(caught);
                        } catch (IllegalStateException rethrown) {
                          innerError = rethrown;
                          break firstFailed;
                        }
                      }
                      try {
                        try {
                          flag = ms.c(-3028254569731207194L, key).getBoolean(this);
                          if (key < 0L || flow == 0) {
                            break flagRead;
                          }
                        } catch (IllegalStateException caught) {
                          innerError = caught;
                          break firstFailed;
                        }
                        if (flag) {
                          break flagSet;
                        }
                      } catch (IllegalStateException caught) {
                        outerError = caught;
                        break secondFailed;
                      }
                      try {
                        List list;
                        try {
                          Object[] defaultArgs = ms.d();
                          Method defaultMethod = ms.d(-2919971063748525766L, key);
                          try {
                            // Static default with no arguments; a non-null result is returned and
                            // a null result is reported with code 10.
                            list = (List) defaultMethod.invoke(null, defaultArgs);
                          } catch (InvocationTargetException caught) {
                            throw caught.getTargetException();
                          }
                          if (list != null) {
                            return list;
                          }
                        } catch (IllegalStateException caught) {
                          thrownError = caught;
                          break lookupFailed;
                        }
                        Object[] reportArgs = ms.a(10);
                        Method reportMethod = ms.d(-3028383055029863209L, key);
                        try {
                          reportMethod.invoke(null, reportArgs);
                          return list;
                        } catch (InvocationTargetException caught) {
                          throw caught.getTargetException();
                        }
                      } catch (IllegalStateException caught) {
                        lastError = caught;
                        throw a(lastError);
                      }
                    }
                    try {
                      throw a(innerError);
                    } catch (IllegalStateException caught) {
                      outerError = caught;
                    }
                  }
                  try {
                    throw a(outerError);
                  } catch (IllegalStateException innerError) {
                    thrownError = innerError;
                  }
                }
                try {
                  throw a(thrownError);
                } catch (IllegalStateException outerError) {
                  lastError = outerError;
                }
                throw a(lastError);
              }
              try {
                holder = this;
                if (key <= 0L) {
                  break infoLoaded;
                }
                if (flow == 0) {
                  break infoPending;
                }
                // The first field is read again; the pair path below runs only when it is false.
                flag = ms.c(-3042536863890095723L, key).getBoolean(holder);
              } catch (IllegalStateException thrownError) {
                throw a(thrownError);
              }
            }
            pairSkipped:
            {
              List list;
              IllegalStateException thrownError;
              try {
                if (flag) {
                  break pairSkipped;
                }
                // Static method given both items; a non-null result is returned and a null result
                // is reported with code 11.
                Object[] pairArgs = ms.a(first, second);
                Method pairMethod = ms.d(-3042528064512577188L, key);
                try {
                  list = (List) pairMethod.invoke(null, pairArgs);
                } catch (InvocationTargetException lastError) {
                  throw lastError.getTargetException();
                }
                if (list != null) {
                  return list;
                }
              } catch (IllegalStateException lastError) {
                try {
                  throw a(lastError);
                } catch (IllegalStateException outerError) {
                  thrownError = outerError;
                  throw a(thrownError);
                }
              }
              try {
                Object[] reportArgs = ms.a(11);
                Method reportMethod = ms.d(-3028383055029863209L, key);
                try {
                  reportMethod.invoke(null, reportArgs);
                  return list;
                } catch (InvocationTargetException lastError) {
                  throw lastError.getTargetException();
                }
              } catch (IllegalStateException lastError) {
                thrownError = lastError;
              }
              throw a(thrownError);
            }
            holder = this;
          }
          try {
            // The holder becomes a value read through a field handle, which the next step casts to
            // ApplicationInfoEx.
            holder = ms.c(-3028135451054091324L, key).get(holder);
          } catch (IllegalStateException thrownError) {
            pending = thrownError;
            break failed;
          }
        }
        formPresent:
        {
          List list;
          try {
            // With a subscription form id present, a new list is built below. With no form id and
            // a positive key, the static default is used instead and cast to List, and a null
            // default is reported with code 12.
            Object subscriptionFormId = ((ApplicationInfoEx) holder).getSubscriptionFormId();
            InvocationTargetException thrownError;
            if (key > 0L) {
              if (subscriptionFormId != null) {
                break formPresent;
              }
              Object[] defaultArgs = ms.d();
              Method defaultMethod = ms.d(-2919971063748525766L, key);
              try {
                subscriptionFormId = defaultMethod.invoke(null, defaultArgs);
              } catch (InvocationTargetException lastError) {
                thrownError = lastError;
                throw thrownError.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              list = (List) subscriptionFormId;
            } catch (InvocationTargetException lastError) {
              thrownError = lastError;
              throw thrownError.getTargetException();
            }
            if (list != null) {
              return list;
            }
          } catch (IllegalStateException thrownError) {
            pending = thrownError;
            break failed;
          }
          try {
            Object[] reportArgs = ms.a(12);
            Method reportMethod = ms.d(-3028383055029863209L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              return list;
            } catch (InvocationTargetException thrownError) {
              throw thrownError.getTargetException();
            }
          } catch (IllegalStateException thrownError) {
            failure = thrownError;
            throw a(failure);
          }
        }
        // With nonzero flow and a positive key, the first item goes in only when subscription tips
        // are available and the second always follows, so the list holds one or two items in that
        // order; otherwise it is returned empty.
        ArrayList list = new ArrayList<>();
        listBuilt:
        {
          firstHandled:
          {
            IllegalStateException thrownError;
            try {
              // Tips availability is read before the key and flow checks, so the call happens even
              // on paths that then return the empty list.
              boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) ms.c(-3028135451054091324L, key)
                .get(this)).areSubscriptionTipsAvailable();
              if (key <= 0L || flow == 0) {
                break listBuilt;
              }
              if (!areSubscriptionTipsAvailable) {
                break firstHandled;
              }
            } catch (IllegalStateException lastError) {
              try {
                throw a(lastError);
              } catch (IllegalStateException outerError) {
                thrownError = outerError;
                throw a(thrownError);
              }
            }
            try {
              Object[] addArgs = ms.a(first);
              Method addMethod = ms.d(-2920630256383892422L, key);
              try {
                addMethod.invoke(list, addArgs);
                break firstHandled;
              } catch (InvocationTargetException lastError) {
                throw lastError.getTargetException();
              }
            } catch (IllegalStateException lastError) {
              thrownError = lastError;
            }
            throw a(thrownError);
          }
          // The boolean result of the add is unboxed and discarded.
          Object[] addArgs = ms.a(second);
          Method addMethod = ms.d(-2920630256383892422L, key);
          try {
            ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
          } catch (InvocationTargetException thrownError) {
            throw thrownError.getTargetException();
          }
        }
        try {
          if (key >= 0L && list == null) {
            Object[] reportArgs = ms.a(13);
            Method reportMethod = ms.d(-3028383055029863209L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException thrownError) {
              throw thrownError.getTargetException();
            }
          }
          return list;
        } catch (IllegalStateException thrownError) {
          throw a(thrownError);
        }
      }
      // Only an IllegalStateException raised while reading the holder or the form id reaches here,
      // and it is rethrown unchanged.
      try {
        throw a(pending);
      } catch (IllegalStateException thrownError) {
        failure = thrownError;
      }
      throw a(failure);
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Throws for a null argument (codes below 10) or a null result (codes 10 to 13).
  private static void Z(int code) {
    // Fixed key; its low 32 bits feed every string decode in this method, so the same code always
    // yields the same text.
    long key = 44160512910476L;
    int flow = Zu.z();
    String format;
    // Codes 10 to 13 use one format string and all other codes use another.
    formatChosen:
    {
      try {
        switch (code) {
          case 10:
          case 11:
          case 12:
          case 13:
            break;
          default:
            format = a(340782000 + (char) -124, -340782000 + -(char) -12406, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException pending) {
        throw a(pending);
      }
      format = a(340782000 + (char) -121, -340913070 - -(char) -1570, (int) key);
    }
    int size;
    sizeChosen:
    {
      IllegalStateException pending;
      try {
        // With nonzero flow, codes 10 to 13 get two format arguments and every other code gets
        // three.
        size = code;
        if (flow == 0) {
          break sizeChosen;
        }
        switch (size) {
          case 10:
          case 11:
          case 12:
          case 13:
            size = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException failure) {
        try {
          throw a(failure);
        } catch (IllegalStateException thrownError) {
          pending = thrownError;
          throw a(pending);
        }
      }
      try {
        size = 3;
        break sizeChosen;
      } catch (IllegalStateException failure) {
        pending = failure;
      }
      throw a(pending);
    }
    Object[] values;
    firstValueSet:
    {
      IllegalStateException pending;
      stateValue:
      {
        IllegalStateException failure;
        eightFailed:
        {
          eightValue:
          {
            IllegalStateException thrownError;
            sevenFailed:
            {
              sevenValue:
              {
                IllegalStateException lastError;
                sixFailed:
                {
                  sixValue:
                  {
                    IllegalStateException outerError;
                    fiveFailed:
                    {
                      fiveValue:
                      {
                        IllegalStateException innerError;
                        fourFailed:
                        {
                          fourValue:
                          {
                            IllegalStateException caught;
                            threeFailed:
                            {
                              threeValue:
                              {
                                IllegalStateException rethrown;
                                twoFailed:
                                {
                                  twoValue:
                                  {
                                    IllegalStateException deferred;
                                    oneFailed:
                                    {
                                      oneValue:
                                      {
                                        IllegalStateException held;
                                        defaultFailed:
                                        {
                                          try {
                                            values = new Object[size];
                                            if (flow == 0) {
                                              break firstValueSet;
                                            }
                                            // The first argument depends on the code: codes 1 and
                                            // 3 to 8 each have their own entry, 2 and 9 share one,
                                            // 10 to 13 share one, and 0 or any unlisted code takes
                                            // the default entry. Each break leaves its labelled
                                            // block and lands on the assignment right after it.
                                            switch (code) {
                                              case 1:
                                                break oneValue;
                                              case 2:
                                              case 9:
                                                break twoValue;
                                              case 3:
                                                break threeValue;
                                              case 4:
                                                break fourValue;
                                              case 5:
                                                break fiveValue;
                                              case 6:
                                                break sixValue;
                                              case 7:
                                                break sevenValue;
                                              case 8:
                                                break eightValue;
                                              case 10:
                                              case 11:
                                              case 12:
                                              case 13:
                                                break stateValue;
                                              default:
                                                break;
                                            }
                                          } catch (IllegalStateException raised) {
                                            try {
                                              throw a(raised);
                                            } catch (IllegalStateException repeated) {
                                              held = repeated;
                                              break defaultFailed;
                                            }
                                          }
                                          try {
                                            try {
                                              // Default first argument, for code 0 and any code
                                              // not listed in the switch.
                                              values[0] = a(340782000 + (char) -122,
                                                            -340782000 + -(char) -2345, (int) key);
                                              if (flow == 0) {
                                                break oneValue;
                                              }
                                              break firstValueSet;
                                            } catch (IllegalStateException raised) {
                                              held = raised;
                                            }
                                          } catch (IllegalStateException raised) {
                                            deferred = raised;
                                            break oneFailed;
                                          }
                                        }
                                        try {
                                          throw a(held);
                                        } catch (IllegalStateException raised) {
                                          deferred = raised;
                                          break oneFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          values[0] = a(340782000 + (char) -119,
                                                        -340782000 + -(char) -1509, (int) key);
                                          if (flow == 0) {
                                            break twoValue;
                                          }
                                          break firstValueSet;
                                        } catch (IllegalStateException held) {
                                          deferred = held;
                                        }
                                      } catch (IllegalStateException held) {
                                        rethrown = held;
                                        break twoFailed;
                                      }
                                    }
                                    try {
                                      throw a(deferred);
                                    } catch (IllegalStateException held) {
                                      rethrown = held;
                                      break twoFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      values[0] = a(340782000 + (char) -120,
                                                    340913070 - (char) -4035, (int) key);
                                      if (flow == 0) {
                                        break threeValue;
                                      }
                                      break firstValueSet;
                                    } catch (IllegalStateException deferred) {
                                      rethrown = deferred;
                                    }
                                  } catch (IllegalStateException deferred) {
                                    caught = deferred;
                                    break threeFailed;
                                  }
                                }
                                try {
                                  throw a(rethrown);
                                } catch (IllegalStateException deferred) {
                                  caught = deferred;
                                  break threeFailed;
                                }
                              }
                              try {
                                try {
                                  values[0] = a(340782000 + (char) -117,
                                                -340782000 + -(char) -16445, (int) key);
                                  if (flow == 0) {
                                    break fourValue;
                                  }
                                  break firstValueSet;
                                } catch (IllegalStateException rethrown) {
                                  caught = rethrown;
                                }
                              } catch (IllegalStateException rethrown) {
                                innerError = rethrown;
                                break fourFailed;
                              }
                            }
                            try {
                              throw a(caught);
                            } catch (IllegalStateException rethrown) {
                              innerError = rethrown;
                              break fourFailed;
                            }
                          }
                          try {
                            try {
                              values[0] = a(340782000 + (char) -118, 340913070 - (char) -2827,
                                            (int) key);
                              if (flow == 0) {
                                break fiveValue;
                              }
                              break firstValueSet;
                            } catch (IllegalStateException caught) {
                              innerError = caught;
                            }
                          } catch (IllegalStateException caught) {
                            outerError = caught;
                            break fiveFailed;
                          }
                        }
                        try {
                          throw a(innerError);
                        } catch (IllegalStateException caught) {
                          outerError = caught;
                          break fiveFailed;
                        }
                      }
                      try {
                        try {
                          values[0] = a(340782000 + (char) -115, -340782000 + -(char) -20276,
                                        (int) key);
                          if (flow == 0) {
                            break sixValue;
                          }
                          break firstValueSet;
                        } catch (IllegalStateException innerError) {
                          outerError = innerError;
                        }
                      } catch (IllegalStateException innerError) {
                        lastError = innerError;
                        break sixFailed;
                      }
                    }
                    try {
                      throw a(outerError);
                    } catch (IllegalStateException innerError) {
                      lastError = innerError;
                      break sixFailed;
                    }
                  }
                  try {
                    try {
                      values[0] = a(340782000 + (char) -116, 340782000 + (char) -12265, (int) key);
                      if (flow == 0) {
                        break sevenValue;
                      }
                      break firstValueSet;
                    } catch (IllegalStateException outerError) {
                      lastError = outerError;
                    }
                  } catch (IllegalStateException outerError) {
                    thrownError = outerError;
                    break sevenFailed;
                  }
                }
                try {
                  throw a(lastError);
                } catch (IllegalStateException outerError) {
                  thrownError = outerError;
                  break sevenFailed;
                }
              }
              try {
                try {
                  values[0] = a(340782000 + (char) -113, 340782000 + (char) -11027, (int) key);
                  if (flow == 0) {
                    break eightValue;
                  }
                  break firstValueSet;
                } catch (IllegalStateException lastError) {
                  thrownError = lastError;
                }
              } catch (IllegalStateException lastError) {
                failure = lastError;
                break eightFailed;
              }
            }
            try {
              throw a(thrownError);
            } catch (IllegalStateException lastError) {
              failure = lastError;
              break eightFailed;
            }
          }
          try {
            try {
              values[0] = a(340782000 + (char) -114, -340782000 + -(char) -13541, (int) key);
              if (flow == 0) {
                break stateValue;
              }
              break firstValueSet;
            } catch (IllegalStateException thrownError) {
              failure = thrownError;
            }
          } catch (IllegalStateException thrownError) {
            pending = thrownError;
            throw a(pending);
          }
        }
        try {
          throw a(failure);
        } catch (IllegalStateException thrownError) {
          pending = thrownError;
          throw a(pending);
        }
      }
      try {
        // First argument shared by codes 10 to 13.
        values[0] = a(340782000 + (char) -143, -340782000 + -(char) -24634, (int) key);
        break firstValueSet;
      } catch (IllegalStateException failure) {
        pending = failure;
      }
      throw a(pending);
    }
    secondValueSet:
    {
      IllegalStateException pending;
      try {
        // The second argument is one entry for codes 10 to 13 and another for every other code.
        switch (code) {
          case 10:
          case 11:
          case 12:
          case 13:
            break;
          default:
            values[1] = a(340782000 + (char) -144, 340782000 + (char) -17954, (int) key);
            if (flow == 0) {
              break;
            }
            break secondValueSet;
        }
      } catch (IllegalStateException failure) {
        try {
          throw a(failure);
        } catch (IllegalStateException thrownError) {
          pending = thrownError;
          throw a(pending);
        }
      }
      try {
        values[1] = a(340782000 + (char) -141, 340782000 + (char) -9029, (int) key);
        break secondValueSet;
      } catch (IllegalStateException failure) {
        pending = failure;
      }
      throw a(pending);
    }
    thirdValueSet:
    {
      IllegalStateException pending;
      IllegalStateException failure;
      thirdFailed:
      {
        eightNineValue:
        {
          IllegalStateException thrownError;
          sevenValueFailed:
          {
            try {
              // Only codes outside 10 to 13 get a third argument: code 7 has its own entry, 8 and
              // 9 share one, and the rest take the default.
              switch (code) {
                case 7:
                  break;
                case 8:
                case 9:
                  break eightNineValue;
                case 10:
                case 11:
                case 12:
                case 13:
                  break thirdValueSet;
                default:
                  values[2] = a(340782000 + (char) -142, -340782000 + -(char) -13898, (int) key);
                  if (flow == 0) {
                    break;
                  }
                  break thirdValueSet;
              }
            } catch (IllegalStateException lastError) {
              try {
                throw a(lastError);
              } catch (IllegalStateException outerError) {
                thrownError = outerError;
                break sevenValueFailed;
              }
            }
            try {
              try {
                values[2] = a(340782000 + (char) -139, 340782000 + (char) -14886, (int) key);
                if (flow == 0) {
                  break eightNineValue;
                }
                break thirdValueSet;
              } catch (IllegalStateException lastError) {
                thrownError = lastError;
              }
            } catch (IllegalStateException lastError) {
              pending = lastError;
              break thirdFailed;
            }
          }
          try {
            throw a(thrownError);
          } catch (IllegalStateException lastError) {
            pending = lastError;
            break thirdFailed;
          }
        }
        try {
          try {
            values[2] = a(340782000 + (char) -140, -340782000 + -(char) -19369, (int) key);
            break thirdValueSet;
          } catch (IllegalStateException thrownError) {
            pending = thrownError;
          }
        } catch (IllegalStateException thrownError) {
          failure = thrownError;
          throw a(failure);
        }
      }
      try {
        throw a(pending);
      } catch (IllegalStateException thrownError) {
        failure = thrownError;
      }
      throw a(failure);
    }
    RuntimeException exception;
    exceptionChosen:
    {
      String message;
      try {
        // String.format fills the chosen pattern. For example, code 3 gives a three-argument
        // message and an IllegalArgumentException, while code 12 gives a two-argument message and
        // an IllegalStateException.
        message = String.format(format, values);
        switch (code) {
          case 10:
          case 11:
          case 12:
          case 13:
            break;
          default:
            exception = new IllegalArgumentException(message);
            break exceptionChosen;
        }
      } catch (IllegalStateException pending) {
        throw a(pending);
      }
      exception = new IllegalStateException(message);
    }
    // The method never returns normally; every path ends in this throw or in a rethrow above.
    throw exception;
  }

  /**
   * Returns its argument unchanged, so each throw a(e) in this class rethrows the exact exception
   * that was caught; the labelled blocks around such catches only change which clause does the
   * rethrow.
   */
  private static IllegalStateException a(IllegalStateException e) {
    return e;
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String a(int codeBase, int seed, int parameter) {
    // The slot index comes from the call site's number and the low half of the caller's key,
    // masked to 16 bits; it must land inside the 22-entry tables, or the array access throws.
    int k = (codeBase ^ parameter ^ 0xFFFF8FBD) & 0xFFFF;
    if (p[k] == null) {
      char[] b = d[k].toCharArray();
      int initial;
      // The low byte of the entry's first char picks a starting offset from a fixed 256-way
      // mapping; that first char is then decoded like all the others.
      switch (b[0] & 0xFF) {
        case 0:
          initial = 112;
          break;
        case 1:
          initial = 152;
          break;
        case 2:
          initial = 174;
          break;
        case 3:
          initial = 144;
          break;
        case 4:
          initial = 249;
          break;
        case 5:
          initial = 221;
          break;
        case 6:
          initial = 218;
          break;
        case 7:
          initial = 51;
          break;
        case 8:
          initial = 222;
          break;
        case 9:
          initial = 73;
          break;
        case 10:
          initial = 134;
          break;
        case 11:
          initial = 141;
          break;
        case 12:
          initial = 192;
          break;
        case 13:
          initial = 50;
          break;
        case 14:
          initial = 74;
          break;
        case 15:
          initial = 131;
          break;
        case 16:
          initial = 65;
          break;
        case 17:
          initial = 125;
          break;
        case 18:
          initial = 33;
          break;
        case 19:
          initial = 105;
          break;
        case 20:
          initial = 63;
          break;
        case 21:
          initial = 20;
          break;
        case 22:
          initial = 10;
          break;
        case 23:
          initial = 35;
          break;
        case 24:
          initial = 4;
          break;
        case 25:
          initial = 109;
          break;
        case 26:
          initial = 111;
          break;
        case 27:
          initial = 114;
          break;
        case 28:
          initial = 148;
          break;
        case 29:
          initial = 55;
          break;
        case 30:
          initial = 32;
          break;
        case 31:
          initial = 241;
          break;
        case 32:
          initial = 14;
          break;
        case 33:
          initial = 206;
          break;
        case 34:
          initial = 64;
          break;
        case 35:
          initial = 160;
          break;
        case 36:
          initial = 12;
          break;
        case 37:
          initial = 110;
          break;
        case 38:
          initial = 94;
          break;
        case 39:
          initial = 240;
          break;
        case 40:
          initial = 243;
          break;
        case 41:
          initial = 75;
          break;
        case 42:
          initial = 214;
          break;
        case 43:
          initial = 189;
          break;
        case 44:
          initial = 239;
          break;
        case 45:
          initial = 0;
          break;
        case 46:
          initial = 34;
          break;
        case 47:
          initial = 66;
          break;
        case 48:
          initial = 231;
          break;
        case 49:
          initial = 170;
          break;
        case 50:
          initial = 215;
          break;
        case 51:
          initial = 81;
          break;
        case 52:
          initial = 226;
          break;
        case 53:
          initial = 122;
          break;
        case 54:
          initial = 168;
          break;
        case 55:
          initial = 211;
          break;
        case 56:
          initial = 193;
          break;
        case 57:
          initial = 43;
          break;
        case 58:
          initial = 149;
          break;
        case 59:
          initial = 178;
          break;
        case 60:
          initial = 37;
          break;
        case 61:
          initial = 1;
          break;
        case 62:
          initial = 151;
          break;
        case 63:
          initial = 242;
          break;
        case 64:
          initial = 236;
          break;
        case 65:
          initial = 200;
          break;
        case 66:
          initial = 199;
          break;
        case 67:
          initial = 185;
          break;
        case 68:
          initial = 47;
          break;
        case 69:
          initial = 130;
          break;
        case 70:
          initial = 132;
          break;
        case 71:
          initial = 6;
          break;
        case 72:
          initial = 48;
          break;
        case 73:
          initial = 129;
          break;
        case 74:
          initial = 40;
          break;
        case 75:
          initial = 120;
          break;
        case 76:
          initial = 180;
          break;
        case 77:
          initial = 186;
          break;
        case 78:
          initial = 97;
          break;
        case 79:
          initial = 153;
          break;
        case 80:
          initial = 156;
          break;
        case 81:
          initial = 191;
          break;
        case 82:
          initial = 213;
          break;
        case 83:
          initial = 27;
          break;
        case 84:
          initial = 233;
          break;
        case 85:
          initial = 103;
          break;
        case 86:
          initial = 100;
          break;
        case 87:
          initial = 135;
          break;
        case 88:
          initial = 54;
          break;
        case 89:
          initial = 78;
          break;
        case 90:
          initial = 227;
          break;
        case 91:
          initial = 82;
          break;
        case 92:
          initial = 123;
          break;
        case 93:
          initial = 204;
          break;
        case 94:
          initial = 49;
          break;
        case 95:
          initial = 145;
          break;
        case 96:
          initial = 137;
          break;
        case 97:
          initial = 254;
          break;
        case 98:
          initial = 155;
          break;
        case 99:
          initial = 62;
          break;
        case 100:
          initial = 61;
          break;
        case 101:
          initial = 23;
          break;
        case 102:
          initial = 7;
          break;
        case 103:
          initial = 83;
          break;
        case 104:
          initial = 118;
          break;
        case 105:
          initial = 77;
          break;
        case 106:
          initial = 39;
          break;
        case 107:
          initial = 60;
          break;
        case 108:
          initial = 179;
          break;
        case 109:
          initial = 42;
          break;
        case 110:
          initial = 223;
          break;
        case 111:
          initial = 224;
          break;
        case 112:
          initial = 207;
          break;
        case 113:
          initial = 251;
          break;
        case 114:
          initial = 58;
          break;
        case 115:
          initial = 85;
          break;
        case 116:
          initial = 108;
          break;
        case 117:
          initial = 232;
          break;
        case 118:
          initial = 247;
          break;
        case 119:
          initial = 59;
          break;
        case 120:
          initial = 2;
          break;
        case 121:
          initial = 176;
          break;
        case 122:
          initial = 212;
          break;
        case 123:
          initial = 29;
          break;
        case 124:
          initial = 209;
          break;
        case 125:
          initial = 115;
          break;
        case 126:
          initial = 184;
          break;
        case 127:
          initial = 245;
          break;
        case 128:
          initial = 72;
          break;
        case 129:
          initial = 169;
          break;
        case 130:
          initial = 128;
          break;
        case 131:
          initial = 44;
          break;
        case 132:
          initial = 255;
          break;
        case 133:
          initial = 76;
          break;
        case 134:
          initial = 26;
          break;
        case 135:
          initial = 91;
          break;
        case 136:
          initial = 196;
          break;
        case 137:
          initial = 181;
          break;
        case 138:
          initial = 216;
          break;
        case 139:
          initial = 116;
          break;
        case 140:
          initial = 195;
          break;
        case 141:
          initial = 187;
          break;
        case 142:
          initial = 183;
          break;
        case 143:
          initial = 177;
          break;
        case 144:
          initial = 246;
          break;
        case 145:
          initial = 107;
          break;
        case 146:
          initial = 143;
          break;
        case 147:
          initial = 30;
          break;
        case 148:
          initial = 19;
          break;
        case 149:
          initial = 9;
          break;
        case 150:
          initial = 56;
          break;
        case 151:
          initial = 28;
          break;
        case 152:
          initial = 146;
          break;
        case 153:
          initial = 17;
          break;
        case 154:
          initial = 164;
          break;
        case 155:
          initial = 86;
          break;
        case 156:
          initial = 238;
          break;
        case 157:
          initial = 101;
          break;
        case 158:
          initial = 3;
          break;
        case 159:
          initial = 102;
          break;
        case 160:
          initial = 162;
          break;
        case 161:
          initial = 210;
          break;
        case 162:
          initial = 93;
          break;
        case 163:
          initial = 127;
          break;
        case 164:
          initial = 57;
          break;
        case 165:
          initial = 225;
          break;
        case 166:
          initial = 126;
          break;
        case 167:
          initial = 24;
          break;
        case 168:
          initial = 95;
          break;
        case 169:
          initial = 198;
          break;
        case 170:
          initial = 18;
          break;
        case 171:
          initial = 248;
          break;
        case 172:
          initial = 182;
          break;
        case 173:
          initial = 92;
          break;
        case 174:
          initial = 201;
          break;
        case 175:
          initial = 136;
          break;
        case 176:
          initial = 205;
          break;
        case 177:
          initial = 140;
          break;
        case 178:
          initial = 235;
          break;
        case 179:
          initial = 68;
          break;
        case 180:
          initial = 158;
          break;
        case 181:
          initial = 69;
          break;
        case 182:
          initial = 250;
          break;
        case 183:
          initial = 16;
          break;
        case 184:
          initial = 253;
          break;
        case 185:
          initial = 154;
          break;
        case 186:
          initial = 45;
          break;
        case 187:
          initial = 161;
          break;
        case 188:
          initial = 11;
          break;
        case 189:
          initial = 106;
          break;
        case 190:
          initial = 99;
          break;
        case 191:
          initial = 147;
          break;
        case 192:
          initial = 166;
          break;
        case 193:
          initial = 70;
          break;
        case 194:
          initial = 13;
          break;
        case 195:
          initial = 113;
          break;
        case 196:
          initial = 117;
          break;
        case 197:
          initial = 190;
          break;
        case 198:
          initial = 41;
          break;
        case 199:
          initial = 87;
          break;
        case 200:
          initial = 25;
          break;
        case 201:
          initial = 173;
          break;
        case 202:
          initial = 121;
          break;
        case 203:
          initial = 52;
          break;
        case 204:
          initial = 15;
          break;
        case 205:
          initial = 157;
          break;
        case 206:
          initial = 230;
          break;
        case 207:
          initial = 89;
          break;
        case 208:
          initial = 237;
          break;
        case 209:
          initial = 139;
          break;
        case 210:
          initial = 197;
          break;
        case 211:
          initial = 53;
          break;
        case 212:
          initial = 133;
          break;
        case 213:
          initial = 96;
          break;
        case 214:
          initial = 21;
          break;
        case 215:
          initial = 172;
          break;
        case 216:
          initial = 150;
          break;
        case 217:
          initial = 229;
          break;
        case 218:
          initial = 208;
          break;
        case 219:
          initial = 8;
          break;
        case 220:
          initial = 175;
          break;
        case 221:
          initial = 159;
          break;
        case 222:
          initial = 22;
          break;
        case 223:
          initial = 203;
          break;
        case 224:
          initial = 138;
          break;
        case 225:
          initial = 79;
          break;
        case 226:
          initial = 80;
          break;
        case 227:
          initial = 252;
          break;
        case 228:
          initial = 188;
          break;
        case 229:
          initial = 217;
          break;
        case 230:
          initial = 67;
          break;
        case 231:
          initial = 163;
          break;
        case 232:
          initial = 46;
          break;
        case 233:
          initial = 202;
          break;
        case 234:
          initial = 90;
          break;
        case 235:
          initial = 234;
          break;
        case 236:
          initial = 142;
          break;
        case 237:
          initial = 31;
          break;
        case 238:
          initial = 98;
          break;
        case 239:
          initial = 219;
          break;
        case 240:
          initial = 38;
          break;
        case 241:
          initial = 244;
          break;
        case 242:
          initial = 167;
          break;
        case 243:
          initial = 88;
          break;
        case 244:
          initial = 71;
          break;
        case 245:
          initial = 228;
          break;
        case 246:
          initial = 165;
          break;
        case 247:
          initial = 36;
          break;
        case 248:
          initial = 194;
          break;
        case 249:
          initial = 104;
          break;
        case 250:
          initial = 124;
          break;
        case 251:
          initial = 84;
          break;
        case 252:
          initial = 119;
          break;
        case 253:
          initial = 220;
          break;
        case 254:
          initial = 5;
          break;
        default:
          initial = 171;
          break;
      }
      // The two running XOR bytes start from the low and second-lowest bytes of seed ^ parameter
      // minus the offset, taken mod 256. For example, a low byte of 16 with offset 20 gives 16 -
      // 20 = -4, and adding 256 makes 252.
      int val = seed ^ parameter;
      int ini = initial;
      int temp = ((val & 0xFF)) - ini;
      if (temp < 0)
        temp += 256;
      int to = (((val & 0xFFFF)) >>> 8) - ini;
      if (to < 0)
        to += 256;
      // Even positions use one running byte and odd positions the other. After each char is
      // decoded, the byte is rotated right by three bits and XORed with the decoded char; a byte
      // of 1, for instance, rotates to 32. Each char therefore depends on all earlier chars of the
      // same parity, so decoding must start at index 0.
      for (int i = 0; i < b.length; i++) {
        int parity = i % 2;
        int index = i;
        char c = b[index];
        if (parity == 0) {
          b[index] = (char) (c ^ temp);
          temp = ((temp >>> 3 | temp << 5) ^ b[i]) & 0xFF;
        } else {
          b[index] = (char) (c ^ to);
          to = ((to >>> 3 | to << 5) ^ b[i]) & 0xFF;
        }
      }
      // Interned and kept in p, so later calls for the same slot skip the decoding and return the
      // same String instance.
      p[k] = new String(b).intern();
    }
    return p[k];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown as it is. The
    // RuntimeException return type lets callers write throw rethrow$(x), so the compiler sees that
    // path end.
    throw (T) thrown;
  }
}
