/*
 * Builds a session-bound object that checks its arguments and derives several flags from a
 * listener and a session. It also creates a companion connector, builds a list of entries, records
 * each entry with false, and pushes its first statuses through a private update step. Most work
 * goes through methods and fields that j.d and j.c resolve from numeric ids and a long key; keys
 * are often split into an int, a byte and an int that the callee puts back together. u() reads a
 * state, rejects an invalid one, and collects the strings its filter accepts. Under a lock it then
 * starts a full or a partial request and attaches a callback that reports the outcome. Strings
 * come from a table built once in the static initializer, and decrypt turns them into plain text
 * lazily, caching each one.
 */
package com.intellij.ide.X.H.X;

import com.intellij.ide.X.H.X7;
import com.intellij.ide.X.O.X;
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

/**
 * The members share these things, all set in the constructor: the flags, the executor, the
 * connector, the application info, the choice map and the entry list. They also share the string
 * table and cache built at class load.
 */
public final class X3 extends Xc implements V {

  /**
   * Logger for this class; the static initializer creates it as its last step, after the string
   * table is published.
   */
  private static final Logger j_2;

  /**
   * True when session equals the session-typed value that the listener returns in the first
   * reflective call of the constructor. The call is made on session, which is non-null there, so a
   * null value gives false.
   */
  private final boolean W;
  /**
   * Boolean answer that the listener gives for this session, read once in the constructor. The
   * result is unboxed, so a null answer throws NullPointerException there.
   */
  private final boolean e_2;
  /**
   * Executor passed to the constructor, which rejects null through the index-4 check; it is stored
   * unchanged.
   */
  @NotNull private final Executor q;
  /**
   * Not final; it has the same type as the connector that the constructor builds and then stores
   * on this object through a field resolved by id.
   */
  @NotNull private com.intellij.ide.X.H.X3 n;
  @NotNull private final ApplicationInfoEx h;
  /**
   * Choice map that starts empty. Because it is a LinkedHashMap, iteration follows the order in
   * which names were first put, and putting an existing name again keeps its original position.
   */
  private final Map<String, Boolean> C = new LinkedHashMap<>();
  /**
   * Entry list produced once by the private list builder during construction.
   */
  private final List<i> a;
  /**
   * Result of a static check on session and listener, made once in the constructor.
   */
  private final boolean d;
  /**
   * Filled once by the static initializer; decrypt reads slots from it and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache with 22 slots, one per table entry, filled lazily by decrypt; a null slot means that
   * string has not been decrypted yet.
   */
  private static final String[] decodedStrings;

  static {
    // Decodes the packed string table.
    String[] table = new String[22];
    // Next free slot in table; each decoded chunk is stored there and count then grows by one.
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk length is a fixed char. Every later length is the char that sits right
    // before that chunk in the packed text.
    char chunkLength = '5';
    int position = -1;
    // Each pass of this loop cuts one chunk, XORs it in place and stores it. It then moves on to
    // the next chunk or switches to the second packed source.
    decode:
    while (true) {
      // Seed for the first source; the second source uses 104, set when the first source runs out.
      int seed = 71;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // pass stays -1 for chunks of the first source, which sends them to the default branch
      // below. It becomes 0 for the second source, whose last chunk takes the publishing branch.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int mixing;
        // A chunk longer than one char checks for its end before each char. A one-char chunk goes
        // straight to its single XOR, and the end check then stores it.
        if (charCount <= 1) {
          mixing = 0;
        } else {
          mixing = 1;
        }
        while (true) {
          if (mixing != 0) {
            int remaining = limit;
            char[] bufferRef = buffer;
            int seedRef = seedCopy;
            limit = remaining;
            // End of the chunk: every char has been XORed, so the buffer is interned and stored at
            // the next slot.
            if (remaining <= index) {
              String decoded = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentPass) {
                case 0:
                  table[count++] = decoded;
                  // Moves past this chunk. If text remains, the char at the new position is the
                  // next chunk's length, and the chunk itself starts one char later because the
                  // loop head adds one.
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // End of the second source: the table is published, a 22-slot decrypt cache is
                  // allocated, the logger is created, and the decoding loop ends.
                  encryptedStrings = table;
                  decodedStrings = new String[22];
                  j_2 = Logger.getInstance(X3.class);
                  break decode;
                default:
                  table[count++] = decoded;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue decode;
                  }
                  // End of the first source: the loop switches to the second packed text with a
                  // fixed first chunk length of 21 and resets the position to just before its
                  // start.
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0015';
                  position = -1;
                  break;
              }
              // The second source starts here with seed 104 and pass 0, so its final chunk reaches
              // case 0 and publishes the table.
              seed = 104;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            mixing = 0;
            continue;
          }
          int step = seedCopy;
          char[] target = buffer;
          int slot = index;
          while (true) {
            char[] current = target;
            int at = slot;
            int keyValue = step;
            char ch = target[slot];
            int mask;
            // The mask repeats every 7 chars, so char 0 and char 7 of a chunk get the same mask.
            switch (index % 7) {
              case 0:
                mask = 54;
                break;
              case 1:
                mask = 75;
                break;
              case 2:
                mask = 119;
                break;
              case 3:
                mask = 76;
                break;
              case 4:
                mask = 98;
                break;
              case 5:
                mask = 43;
                break;
              default:
                mask = 11;
                break;
            }
            // Each char is XORed with seed ^ mask. Both seeds and all masks are below 128, so only
            // the low 7 bits of a char can change.
            current[at] = (char) (ch ^ (keyValue ^ mask));
            index++;
            // Both sources use a nonzero seed, so after every char control goes back to the end
            // check.
            if (seedCopy != 0) {
              mixing = 1;
              break;
            }
            step = seedCopy;
            target = buffer;
            slot = seedCopy;
          }
        }
      }
    }
  }

  /**
   * The constructor checks every reference argument and passes a derived key to the superclass. It
   * then sets up state in a fixed order: owner flag, enabled flag, executor, connector,
   * application info, entry list, initial choices, availability, and finally the first status
   * update. The list builder reads boolean fields and an ApplicationInfoEx field of this, and it
   * runs only after W, e_2 and h are assigned. The update step runs last, so it sees every field
   * set before it.
   */
  public X3(@NotNull com.intellij.ide.X.C ctx, @NotNull com.intellij.ide.X.w session, @NotNull com.intellij.ide.X.H.a listener,
      @NotNull com.intellij.ide.X.x.I consents, @NotNull Executor executor, @NotNull ApplicationInfoEx applicationInfo,
      @NotNull long key, @NotNull X7 handler) {
    // Each sub-key is the caller's key XORed with a fixed constant, so one key passed in produces
    // every key used below. Keys passed as three parts are rebuilt by the callee.
    long superKey = key ^ 0x2cd60c329e6dL;
    long key2 = key ^ 0x6aaea5a570d1L;
    long key3 = key ^ 0xbcd7ce283f1L;
    long key4 = key ^ 0x48bee4f24b7L;
    // Splits key4 into the three parts a callee reassembles: high is bits 32 to 63, middle is bits
    // 24 to 31, and low is bits 0 to 23. For example, key4 = 0x5_7F000102 gives high 5, middle
    // 0x7F and low 0x000102, which is 258.
    int connectorHigh = (int) (key4 >>> 32);
    int connectorMiddle = (int) (key4 << 32 >>> 56);
    int connectorLow = (int) (key4 << 40 >>> 40);
    long key5 = key ^ 0x12ac39536549L;
    int entriesHigh = (int) (key5 >>> 32);
    int entriesMiddle = (int) (key5 << 32 >>> 56);
    int entriesLow = (int) (key5 << 40 >>> 40);
    long key6 = key ^ 0x309bb4342f44L;
    long key7 = key ^ 0x2dcc537f1ad3L;
    int updateHigh = (int) (key7 >>> 32);
    int updateMiddle = (int) (key7 << 32 >>> 56);
    int updateLow = (int) (key7 << 40 >>> 40);
    // Each null argument throws IllegalArgumentException through X with its own index, from 0 for
    // ctx to 6 for handler. These checks come before super, so nothing is built from a null
    // argument.
    if (ctx == null) {
      X(0);
    }
    if (session == null) {
      X(1);
    }
    if (listener == null) {
      X(2);
    }
    if (consents == null) {
      X(3);
    }
    if (executor == null) {
      X(4);
    }
    if (applicationInfo == null) {
      X(5);
    }
    if (handler == null) {
      X(6);
    }
    // The superclass gets its own derived key, not the caller's key.
    super(ctx, session, superKey, listener, consents, handler);
    try {
      // Asks the listener for a session-typed value. W then compares it with session.equals, so a
      // null answer yields false rather than an exception.
      Object[] ownerArgs = com.jetbrains.codeWithMe.model.j.a(key2);
      Method ownerMethod = com.jetbrains.codeWithMe.model.j.d(-5998245579364530856L, key);
      com.intellij.ide.X.w owner;
      try {
        owner = (com.intellij.ide.X.w) ownerMethod.invoke(listener, ownerArgs);
      } catch (InvocationTargetException ex) {
        // Unwrapping InvocationTargetException lets the exception thrown inside the invoked method
        // reach the caller as it is. Every reflective call in this class uses the same pattern.
        throw ex.getTargetException();
      }
      W = session.equals(owner);
      Object[] enabledArgs = com.jetbrains.codeWithMe.model.j.a(key3, session);
      Method enabledMethod = com.jetbrains.codeWithMe.model.j.d(-6052426612140672633L, key);
      boolean enabled;
      try {
        // The answer is cast to Boolean and unboxed, so a null answer throws NullPointerException
        // here.
        enabled = (Boolean) enabledMethod.invoke(listener, enabledArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      e_2 = enabled;
      this.q = executor;
      // Builds the connector from consents, listener and session, and hands it the three parts of
      // key4 to rebuild into its own key.
      com.intellij.ide.X.H.X3 connector = new com.intellij.ide.X.H.X3(connectorHigh, consents, listener, (byte) connectorMiddle,
          session, connectorLow);
      // Stores the connector on this object through a field resolved by id instead of a direct
      // assignment.
      com.jetbrains.codeWithMe.model.j.c(-5922247685288281279L, key).set(this, connector);
      h = applicationInfo;
      // Calls the private list builder, which rebuilds key5 from these three parts. By this point
      // W, e_2 and h have all been assigned.
      Object[] entriesArgs = com.jetbrains.codeWithMe.model.j.a(entriesHigh, session, listener, (byte) entriesMiddle, entriesLow);
      Method entriesMethod = com.jetbrains.codeWithMe.model.j.d(-5926366091161278328L, key);
      List list;
      try {
        list = (List) entriesMethod.invoke(this, entriesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      a = list;
      ((List) com.jetbrains.codeWithMe.model.j.c(-5922631686301704974L, key).get(this))
          .forEach((Consumer<i>) entry -> {
            try {
              long lambdaKey = 82243085741839L;
              Object holder = com.jetbrains.codeWithMe.model.j.c(3177946096661113818L, lambdaKey).get(this);
              Object[] noArgs = com.jetbrains.codeWithMe.model.j.d();
              Method valueMethod = com.jetbrains.codeWithMe.model.j.d(3177864122888630405L, lambdaKey);
              Object value;
              try {
                value = valueMethod.invoke(entry, noArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Object[] putArgs = com.jetbrains.codeWithMe.model.j.a(value, Boolean.valueOf(false));
              Method putMethod = com.jetbrains.codeWithMe.model.j.d(3339920291548861017L, lambdaKey);
              try {
                putMethod.invoke(holder, putArgs);
                return;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
      // A static call decides availability from session and listener and is passed key6 whole.
      Object[] availableArgs = com.jetbrains.codeWithMe.model.j.a(session, listener, key6);
      Method availableMethod = com.jetbrains.codeWithMe.model.j.d(-5988301446894830035L, key);
      boolean available;
      try {
        available = (Boolean) availableMethod.invoke(null, availableArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      d = available;
      // Final step: the private update method sends the initial statuses after every field above
      // is in place.
      Object[] updateArgs = com.jetbrains.codeWithMe.model.j.a(updateHigh, (byte) updateMiddle, updateLow);
      Method updateMethod = com.jetbrains.codeWithMe.model.j.d(-5926283141848242480L, key);
      try {
        updateMethod.invoke(this, updateArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      // Any throwable from the steps above, checked or not, leaves the constructor unchanged
      // through rethrow.
      throw rethrow(thrown);
    }
  }

  /**
   * Sends three statuses, in order, through one status method on this. The first carries a value
   * converted from a field of this, the second carries 30 or null, and the third carries a
   * combined flag. The key is rebuilt from three parts: high goes to bits 32 to 63, the byte goes
   * to bits 24 to 31, and low goes to bits 0 to 23.
   */
  private void X(int keyHigh, byte keyMiddle, int keyLow) {
    try {
      // Example: keyHigh 5, keyMiddle (byte) 0x7F and keyLow 258 give 0x5_7F000102. A negative
      // byte such as -1 still lands as 0xFF in bits 24 to 31, because shifting left by 56 and then
      // right by 32 drops the widened sign bits.
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long statusKey = key ^ 0x580fbc3098b5L;
      int statusHigh = (int) (statusKey >>> 32);
      int statusMiddle = (int) (statusKey << 32 >>> 56);
      int statusLow = (int) (statusKey << 40 >>> 40);
      // Read once, so every branch below sees the same answer about whether e.X() returned null.
      com.intellij.ide.X.C[] contexts = e.X();
      Object firstKind = com.jetbrains.codeWithMe.model.j.c(-5251796142315460088L, key).get(null);
      Object[] convertArgs = com.jetbrains.codeWithMe.model.j.a(com.jetbrains.codeWithMe.model.j.c(-5251839211417598431L,
          key).get(this));
      Method convertMethod = com.jetbrains.codeWithMe.model.j.d(-5282613747837686720L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(null, convertArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] firstArgs = com.jetbrains.codeWithMe.model.j.a(statusHigh, firstKind, converted, (byte) statusMiddle, statusLow);
      Method firstStatus = com.jetbrains.codeWithMe.model.j.d(-5315821644931392540L, key);
      // guard holds that array only after the first status call returns, and the next two statuses
      // branch on whether it is null.
      com.intellij.ide.X.C[] guard;
      try {
        firstStatus.invoke(this, firstArgs);
        guard = contexts;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      e secondKind;
      Integer secondValue;
      // Second status value: when guard is set, a true field gives 30 and a false field gives
      // null. When guard is null, the field goes through as 1 or 0.
      secondChosen: {
        int value;
        try {
          secondKind = (e) com.jetbrains.codeWithMe.model.j.c(-5284118225353785944L, key).get(null);
          value = com.jetbrains.codeWithMe.model.j.c(-5251263445347646099L, key).getBoolean(this) ? 1 : 0;
          if (guard != null) {
            if (value == 0) {
              secondValue = null;
              break secondChosen;
            }
            value = 30;
          }
        } catch (IllegalStateException ex) {
          throw passThrough(ex);
        }
        secondValue = value;
      }
      Integer secondArgument = secondValue;
      e secondTarget = secondKind;
      e thirdKind;
      boolean flag;
      // Third status value, when guard is set, is the first boolean field OR a second one: false
      // and true give true, and false and false give false. When guard is null, the first field
      // alone is used.
      flagChosen: {
        flagTrue: {
          IllegalStateException failure;
          IllegalStateException rethrown;
          flagFailed: {
            try {
              Object[] secondArgs = com.jetbrains.codeWithMe.model.j.a(statusHigh, secondTarget, secondArgument,
                  (byte) statusMiddle, statusLow);
              Method secondStatus = com.jetbrains.codeWithMe.model.j.d(-5315821644931392540L, key);
              try {
                secondStatus.invoke(this, secondArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              thirdKind = (e) com.jetbrains.codeWithMe.model.j.c(-5255082843693816515L, key).get(null);
              flag = com.jetbrains.codeWithMe.model.j.c(-5251263445347646099L, key).getBoolean(this);
              if (guard == null) {
                break flagChosen;
              }
              if (flag) {
                break flagTrue;
              }
            } catch (IllegalStateException ex) {
              // passThrough returns its argument, so throw passThrough(ex) rethrows the same
              // IllegalStateException. These catch-and-rethrow pairs never change which exception
              // escapes.
              try {
                throw passThrough(ex);
              } catch (IllegalStateException again) {
                failure = again;
                break flagFailed;
              }
            }
            try {
              try {
                flag = com.jetbrains.codeWithMe.model.j.c(-5252284750283367676L, key).getBoolean(this);
                if (guard == null) {
                  break flagChosen;
                }
              } catch (IllegalStateException ex) {
                failure = ex;
                break flagFailed;
              }
              if (flag) {
                break flagTrue;
              }
            } catch (IllegalStateException ex) {
              rethrown = ex;
              throw passThrough(rethrown);
            }
            flag = false;
            break flagChosen;
          }
          try {
            throw passThrough(failure);
          } catch (IllegalStateException ex) {
            rethrown = ex;
          }
          throw passThrough(rethrown);
        }
        flag = true;
      }
      // The same status method id and key serve all three calls; only the static kind and the
      // value differ.
      Object[] thirdArgs = com.jetbrains.codeWithMe.model.j.a(statusHigh, thirdKind, Boolean.valueOf(flag), (byte) statusMiddle,
          statusLow);
      Method thirdStatus = com.jetbrains.codeWithMe.model.j.d(-5315821644931392540L, key);
      try {
        thirdStatus.invoke(this, thirdArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Starts a request and returns the stage produced by attaching a completion callback to it. It
   * fetches a state and fails fast on an invalid one. Otherwise it collects the strings its filter
   * accepts, reports a status, and picks a full or a partial request from the state's mode.
   * Nothing here waits for the request to finish.
   */
  @Override
  public CompletionStage<Void> u() {
    try {
      // This method takes no key, so it uses a fixed key and derives every other key below from it
      // by XOR.
      long key = 97086274375071L;
      long stateKey = key ^ 0x6cb50521e604L;
      long checkKey = key ^ 0x26a4a1dd6666L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 56);
      int checkLow = (int) (checkKey << 40 >>> 40);
      long reportKey = key ^ 0x3544e23aa120L;
      int reportHigh = (int) (reportKey >>> 32);
      int reportMiddle = (int) (reportKey << 32 >>> 56);
      int reportLow = (int) (reportKey << 40 >>> 40);
      long modeKey = key ^ 0x67cf6a5429afL;
      long fullKey = key ^ 0x2ed41f827b11L;
      long partialKey = key ^ 0x3979a2072c45L;
      int partialHigh = (int) (partialKey >>> 32);
      int partialMiddle = (int) (partialKey << 32 >>> 56);
      int partialLow = (int) (partialKey << 40 >>> 40);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.j.a(stateKey,
          com.jetbrains.codeWithMe.model.j.c(-8078690931275765434L, key).get(null));
      Method stateMethod = com.jetbrains.codeWithMe.model.j.d(-8083862066362714092L, key);
      Object stateValue;
      try {
        stateValue = stateMethod.invoke(this, stateArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The state comes from a method on this that receives stateKey and a static value.
      h state = (h) stateValue;
      Object[] checkArgs = com.jetbrains.codeWithMe.model.j.a(checkHigh, (byte) checkMiddle, checkLow);
      Method checkMethod = com.jetbrains.codeWithMe.model.j.d(-8075255939167042655L, key);
      boolean invalid;
      try {
        invalid = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // An invalid state is logged as an error and then thrown as IllegalStateException with the
      // same message, so no request starts.
      if (invalid) {
        String message = decrypt(-1461299430 + -(char) -12464, -1461299430 - 32070, (int) key);
        ((Logger) com.jetbrains.codeWithMe.model.j.c(-8176211476116938143L, key).get(null)).error(message);
        throw new IllegalStateException(message);
      }
      // The chain starting here takes a field of this through two calls, then filters with the
      // Predicate and maps with the Function below, and finally gathers the result into a List.
      Object source = com.jetbrains.codeWithMe.model.j.c(-8175643407262185142L, key).get(this);
      Object[] entrySetArgs = com.jetbrains.codeWithMe.model.j.d();
      Method entrySetMethod = com.jetbrains.codeWithMe.model.j.d(-8303745153332325048L, key);
      Object entrySet;
      try {
        entrySet = entrySetMethod.invoke(source, entrySetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = com.jetbrains.codeWithMe.model.j.d();
      Method streamMethod = com.jetbrains.codeWithMe.model.j.d(-8076170312885568148L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entrySet, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Keeps an entry only when its getter returns Boolean.TRUE. The value is unboxed to boolean,
      // so a null value throws NullPointerException during the chain.
      Object[] filterArgs = com.jetbrains.codeWithMe.model.j.a((Predicate<Map.Entry>) entry -> {
        try {
          long lambdaKey = 6754394528562L;
          Object[] noArgs = com.jetbrains.codeWithMe.model.j.d();
          Method getter = com.jetbrains.codeWithMe.model.j.d(6514974400697159567L, lambdaKey);
          Object value;
          try {
            value = getter.invoke(entry, noArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method filterMethod = com.jetbrains.codeWithMe.model.j.d(-8337677917728009534L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Maps each kept entry to the String its getter returns, so list holds one string per
      // accepted entry in the order the chain yields them.
      Object[] mapArgs = com.jetbrains.codeWithMe.model.j.a((Function<Map.Entry, String>) entry -> {
        try {
          long lambdaKey = 56119692315394L;
          Object[] noArgs = com.jetbrains.codeWithMe.model.j.d();
          Method getter = com.jetbrains.codeWithMe.model.j.d(5358769951845553714L, lambdaKey);
          Object value;
          try {
            value = getter.invoke(entry, noArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (String) value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method mapMethod = com.jetbrains.codeWithMe.model.j.d(-8333648197141017873L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = com.jetbrains.codeWithMe.model.j.d();
      Method collectMethod = com.jetbrains.codeWithMe.model.j.d(-8337912467351247584L, key);
      List list;
      try {
        list = (List) collectMethod.invoke(mapped, collectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Reports a status built from a static kind and the value of a static call, then asks the
      // state for its mode.
      boolean modeMatches;
      try {
        Object reportKind = com.jetbrains.codeWithMe.model.j.c(-8074722895606434495L, key).get(null);
        Object[] reportValueArgs = com.jetbrains.codeWithMe.model.j.d();
        Method reportValueMethod = com.jetbrains.codeWithMe.model.j.d(-8077441568848992191L, key);
        Object reportValue;
        try {
          reportValue = reportValueMethod.invoke(null, reportValueArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(reportHigh, reportKind, reportValue, (byte) reportMiddle,
            reportLow);
        Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-8093244320930192783L, key);
        try {
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] modeArgs = com.jetbrains.codeWithMe.model.j.a(modeKey);
        Method modeMethod = com.jetbrains.codeWithMe.model.j.d(-8074786615031168033L, key);
        Object mode;
        try {
          mode = modeMethod.invoke(state, modeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Compared with ==, so only that exact static object selects the full request; any other
        // mode, null included, selects the partial one.
        modeMatches = mode == (com.intellij.ide.X.x.a) com.jetbrains.codeWithMe.model.j.c(-8080611496184580207L, key)
            .get(null);
      } catch (IllegalStateException ex) {
        throw passThrough(ex);
      }
      boolean fullRequest = modeMatches;
      CompletableFuture future;
      // The request is started and its callback attached while holding the monitor of the
      // listener-typed field, so two threads using the same object cannot interleave these steps.
      synchronized ((com.intellij.ide.X.H.a) com.jetbrains.codeWithMe.model.j.c(-8074988428016452480L, key)
          .get(this)) {
        CompletableFuture request;
        // A full request receives only fullKey; a partial request also receives the collected
        // list, together with the three parts of partialKey.
        if (fullRequest) {
          Object target = com.jetbrains.codeWithMe.model.j.c(-8175806163704211449L, key).get(this);
          Object[] fullArgs = com.jetbrains.codeWithMe.model.j.a(fullKey);
          Method fullMethod = com.jetbrains.codeWithMe.model.j.d(-8134524172955616920L, key);
          try {
            request = (CompletableFuture) fullMethod.invoke(target, fullArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else {
          Object target = com.jetbrains.codeWithMe.model.j.c(-8175806163704211449L, key).get(this);
          Object[] partialArgs = com.jetbrains.codeWithMe.model.j.a(partialHigh, (byte) partialMiddle, list, partialLow);
          Method partialMethod = com.jetbrains.codeWithMe.model.j.d(-8134153726748612125L, key);
          try {
            request = (CompletableFuture) partialMethod.invoke(target, partialArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        CompletableFuture pending = request;
        // The completion callback gets either a result or a failure. On success it reports a kind
        // chosen by fullRequest, reports an outcome wrapped from the result, and then makes a
        // clearing call with a static value and null. On failure it first reports an outcome
        // wrapped from null and then one built from the failure. Every path returns null, as Void
        // requires.
        Object[] handleArgs = com.jetbrains.codeWithMe.model.j.a((BiFunction<com.intellij.X.H.x, Throwable, Void>) (result, failure) -> {
          try {
            long lambdaKey = 99920071489137L;
            long kindKey = lambdaKey ^ 0xa1368f17fa2L;
            int kindHigh = (int) (kindKey >>> 32);
            int kindMiddle = (int) (kindKey << 32 >>> 56);
            int kindLow = (int) (kindKey << 40 >>> 40);
            long outcomeKey = lambdaKey ^ 0x37e83e82daceL;
            int outcomeHigh = (int) (outcomeKey >>> 32);
            int outcomeMiddle = (int) (outcomeKey << 32 >>> 56);
            int outcomeLow = (int) (outcomeKey << 40 >>> 40);
            long clearKey = lambdaKey ^ 0x37b1e8237f65L;
            long errorKey = lambdaKey ^ 0x63afe3f3ad10L;
            com.intellij.ide.X.C[] contexts = e.X();
            reportFailure: {
              IllegalStateException reportError;
              reportMissing: {
                IllegalStateException checkError;
                IllegalStateException rethrown;
                checkFailed: {
                  try {
                    // When e.X() returned null, the callback skips straight to the error report at
                    // the end and passes failure as it is.
                    if (contexts == null) {
                      break reportFailure;
                    }
                    // A non-null failure goes to the block that reports an outcome wrapped from
                    // null and then falls through to the error report.
                    if (failure != null) {
                      break reportMissing;
                    }
                  } catch (IllegalStateException ex) {
                    try {
                      throw passThrough(ex);
                    } catch (IllegalStateException again) {
                      checkError = again;
                      break checkFailed;
                    }
                  }
                  X kind;
                  kindChosen: {
                    partialKind: {
                      try {
                        try {
                          // fullRequest is captured from the enclosing call and picks one of two
                          // static kinds: the first for a full request, the second for a partial
                          // one.
                          if (!fullRequest) {
                            break partialKind;
                          }
                        } catch (IllegalStateException ex) {
                          checkError = ex;
                          break checkFailed;
                        }
                        kind = (X) com.jetbrains.codeWithMe.model.j.c(-795545546047781992L, lambdaKey)
                            .get(null);
                        break kindChosen;
                      } catch (IllegalStateException ex) {
                        rethrown = ex;
                        throw passThrough(rethrown);
                      }
                    }
                    kind = (X) com.jetbrains.codeWithMe.model.j.c(-860903955496952672L, lambdaKey).get(null);
                  }
                  X chosenKind = kind;
                  try {
                    Object[] kindArgs = com.jetbrains.codeWithMe.model.j.a(kindHigh, (byte) kindMiddle, kindLow, chosenKind);
                    Method kindMethod = com.jetbrains.codeWithMe.model.j.d(-861537225634282586L, lambdaKey);
                    try {
                      kindMethod.invoke(this, kindArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object outcomeType = com.jetbrains.codeWithMe.model.j.c(-856017209014464849L, lambdaKey)
                        .get(null);
                    // A static wrapper turns the result into the value reported as the outcome; on
                    // the failure path the same wrapper receives null.
                    Object[] wrapArgs = com.jetbrains.codeWithMe.model.j.a(result);
                    Method wrapMethod = com.jetbrains.codeWithMe.model.j.d(-864264914050941660L, lambdaKey);
                    Object wrapped;
                    try {
                      wrapped = wrapMethod.invoke(null, wrapArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    Object[] outcomeArgs = com.jetbrains.codeWithMe.model.j.a(outcomeHigh, outcomeType, wrapped,
                        (byte) outcomeMiddle, outcomeLow);
                    Method outcomeMethod = com.jetbrains.codeWithMe.model.j.d(-846386976986080865L, lambdaKey);
                    try {
                      outcomeMethod.invoke(this, outcomeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    // After a successful outcome, a clearing call on this receives clearKey, a
                    // static value and null; this call happens only on success.
                    Object[] clearArgs = com.jetbrains.codeWithMe.model.j.a(clearKey,
                        com.jetbrains.codeWithMe.model.j.c(-862561844600923222L, lambdaKey).get(null),
                        null);
                    Method clearMethod = com.jetbrains.codeWithMe.model.j.d(-861442312549402561L, lambdaKey);
                    try {
                      clearMethod.invoke(this, clearArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    if (contexts == null) {
                      break reportMissing;
                    }
                    return null;
                  } catch (IllegalStateException ex) {
                    reportError = ex;
                    throw passThrough(reportError);
                  }
                }
                try {
                  throw passThrough(checkError);
                } catch (IllegalStateException ex) {
                  rethrown = ex;
                }
                throw passThrough(rethrown);
              }
              // First step of the failure path: an outcome wrapped from null is reported, then
              // control breaks to the error report below.
              try {
                Object outcomeType = com.jetbrains.codeWithMe.model.j.c(-856017209014464849L, lambdaKey).get(null);
                Object[] wrapArgs = com.jetbrains.codeWithMe.model.j.a(null);
                Method wrapMethod = com.jetbrains.codeWithMe.model.j.d(-864264914050941660L, lambdaKey);
                Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] outcomeArgs = com.jetbrains.codeWithMe.model.j.a(outcomeHigh, outcomeType, wrapped,
                    (byte) outcomeMiddle, outcomeLow);
                Method outcomeMethod = com.jetbrains.codeWithMe.model.j.d(-846386976986080865L, lambdaKey);
                try {
                  outcomeMethod.invoke(this, outcomeArgs);
                  break reportFailure;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalStateException ex) {
                reportError = ex;
              }
              throw passThrough(reportError);
            }
            // Error report: the failure and errorKey go to a static wrapper, and the wrapped value
            // is reported with the same static kind the clearing call uses.
            Object outcomeType = com.jetbrains.codeWithMe.model.j.c(-862561844600923222L, lambdaKey).get(null);
            Object[] errorArgs = com.jetbrains.codeWithMe.model.j.a(failure, errorKey);
            Method errorMethod = com.jetbrains.codeWithMe.model.j.d(-861366608218107515L, lambdaKey);
            Object wrapped;
            try {
              wrapped = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] outcomeArgs = com.jetbrains.codeWithMe.model.j.a(outcomeHigh, outcomeType, wrapped, (byte) outcomeMiddle,
                outcomeLow);
            Method outcomeMethod = com.jetbrains.codeWithMe.model.j.d(-846386976986080865L, lambdaKey);
            try {
              outcomeMethod.invoke(this, outcomeArgs);
              return null;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, com.jetbrains.codeWithMe.model.j.c(-8176247521441807264L, key).get(this));
        Method handleMethod = com.jetbrains.codeWithMe.model.j.d(-8077366448755149841L, key);
        try {
          future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      // Returned right after the callback is attached, without waiting for the request.
      return future;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Records a named boolean by invoking a two-argument method on a field of this with name and the
   * boxed value. The key is rebuilt from three parts as in the update method, and name is passed
   * on without any check here.
   */
  @Override
  public void X(int keyHigh, String name, byte keyMiddle, boolean value, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object target = com.jetbrains.codeWithMe.model.j.c(-8459033111411389093L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.j.a(name, Boolean.valueOf(value));
      Method method = com.jetbrains.codeWithMe.model.j.d(-8585856641109445416L, key);
      try {
        method.invoke(target, args);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Looks up name through a one-argument method on a field of this and returns true only when the
   * answer equals Boolean.TRUE. False, null or any other object all give false, so a name that was
   * never recorded reads as false.
   */
  @Override
  public boolean X(String name, long key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object target = com.jetbrains.codeWithMe.model.j.c(3300356056284867085L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.j.a(name);
      Method method = com.jetbrains.codeWithMe.model.j.d(3439378282613576299L, key);
      Object value;
      try {
        value = method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Calling equals on the constant rather than on the answer means a null answer cannot throw.
      return expected.equals(value);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns a boolean field of this, resolved from an id and the caller's key.
   */
  @Override
  public boolean X_3(long key) {
    try {
      return com.jetbrains.codeWithMe.model.j.c(-1414434470208064650L, key).getBoolean(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Builds two entries: the first has text formatted from a pattern with the String the listener
   * gives for session, and the second has text formatted with no values. If the first boolean
   * field is true and the application info has a subscription form id, the result is a new list.
   * That list holds the first entry only when subscription tips are available, followed by the
   * second entry. If only the second field is true, a static call pairs both entries; otherwise a
   * static no-argument call supplies the list. A null from any static call is reported with index
   * 10, 11 or 12.
   */
  @NotNull
  private List X(@NotNull int keyHigh, @NotNull com.intellij.ide.X.w session, @NotNull com.intellij.ide.X.H.a listener,
      byte keyMiddle, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long formatKey = key ^ 0x7a28a0e6c602L;
      int formatHigh = (int) (formatKey >>> 32);
      int formatMiddle = (int) (formatKey << 32 >>> 56);
      int formatLow = (int) (formatKey << 40 >>> 40);
      com.intellij.ide.X.C[] contexts = e.X();
      try {
        // A null session is passed to a static reporter as index 8 before anything else is built.
        if (session == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(8);
          Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-3997409362003618836L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw passThrough(ex);
      }
      try {
        // A null listener is reported as index 9 only when keyLow is positive. Low parts made by
        // the three-part split lie in 0 to 16777215, so a zero low part skips this check.
        if (keyLow > 0 && listener == null) {
          Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(9);
          Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-3997409362003618836L, key);
          try {
            reportMethod.invoke(null, reportArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw passThrough(ex);
      }
      // Keys and patterns come from decrypt, with slot indexes derived from constants and the low
      // 32 bits of key; each string is decrypted once and then served from the cache.
      String subscriptionKey = decrypt(-1664851140 + -(char) -24200, -1664851140 + -(char) -14826, (int) key);
      byte formatByte = (byte) formatMiddle;
      String subscriptionPattern = decrypt(-1664851140 + -(char) -24203, -1664851140 + -(char) -13130, (int) key);
      Object[] formatValues = new Object[1];
      Object[] nameArgs = com.jetbrains.codeWithMe.model.j.a(session);
      Method nameMethod = com.jetbrains.codeWithMe.model.j.d(-3917545387739634705L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(listener, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // The String the listener gives for session is the only value formatted into the first
      // pattern.
      formatValues[0] = name;
      Object[] subscriptionArgs = com.jetbrains.codeWithMe.model.j.a(formatHigh, formatByte, formatLow, subscriptionPattern,
          formatValues);
      Method subscriptionFormat = com.jetbrains.codeWithMe.model.j.d(-3822429893274945557L, key);
      String subscriptionText;
      try {
        subscriptionText = (String) subscriptionFormat.invoke(null, subscriptionArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // First entry: a fixed key paired with text formatted from the listener's answer.
      i subscriptionEntry = new i(subscriptionKey, subscriptionText);
      String regularKey = decrypt(-1664851140 + -(char) -24202, 1664851140 + (char) -12867, (int) key);
      Object[] regularArgs = com.jetbrains.codeWithMe.model.j.a(formatHigh, (byte) formatMiddle, formatLow,
          decrypt(-1664851140 + -(char) -24197, 1664851140 + 27368, (int) key), new Object[0]);
      Method regularFormat = com.jetbrains.codeWithMe.model.j.d(-3822429893274945557L, key);
      String regularText;
      try {
        regularText = (String) regularFormat.invoke(null, regularArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Second entry: a fixed key paired with text from a pattern that takes no values.
      i regularEntry = new i(regularKey, regularText);
      IllegalStateException failure;
      IllegalStateException rethrown;
      failed: {
        Object source;
        infoLoaded: {
          fromThis: {
            boolean flag;
            flagRead: {
              flagSet: {
                IllegalStateException thirdError;
                IllegalStateException fourthError;
                thirdFailed: {
                  IllegalStateException secondError;
                  secondFailed: {
                    IllegalStateException firstError;
                    firstFailed: {
                      // The first boolean field is read first; true jumps to the block below that
                      // decides between the form-id path and the pair.
                      try {
                        flag = com.jetbrains.codeWithMe.model.j.c(-3997511087764063497L, key)
                            .getBoolean(this);
                        if (contexts == null) {
                          break flagRead;
                        }
                        if (flag) {
                          break flagSet;
                        }
                      } catch (IllegalStateException ex) {
                        try {
                          throw passThrough(ex);
                        } catch (IllegalStateException again) {
                          firstError = again;
                          break firstFailed;
                        }
                      }
                      try {
                        try {
                          // Read only when the first field is false. True selects the paired list;
                          // false falls through to the static no-argument list.
                          flag = com.jetbrains.codeWithMe.model.j.c(-3997474940549536610L, key)
                              .getBoolean(this);
                          if (keyLow < 0 || contexts == null) {
                            break flagRead;
                          }
                        } catch (IllegalStateException ex) {
                          firstError = ex;
                          break firstFailed;
                        }
                        if (flag) {
                          break flagSet;
                        }
                      } catch (IllegalStateException ex) {
                        secondError = ex;
                        break secondFailed;
                      }
                      try {
                        List list;
                        try {
                          // Neither field is true, so the result is whatever the static
                          // no-argument call returns; a null result is reported as index 10.
                          Object[] emptyArgs = com.jetbrains.codeWithMe.model.j.d();
                          Method emptyMethod = com.jetbrains.codeWithMe.model.j.d(-3876668723696874010L,
                              key);
                          try {
                            list = (List) emptyMethod.invoke(null, emptyArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          if (list != null) {
                            return list;
                          }
                        } catch (IllegalStateException ex) {
                          thirdError = ex;
                          break thirdFailed;
                        }
                        Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(10);
                        Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-3997409362003618836L,
                            key);
                        try {
                          reportMethod.invoke(null, reportArgs);
                          return list;
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (IllegalStateException ex) {
                        fourthError = ex;
                        throw passThrough(fourthError);
                      }
                    }
                    try {
                      throw passThrough(firstError);
                    } catch (IllegalStateException ex) {
                      secondError = ex;
                    }
                  }
                  try {
                    throw passThrough(secondError);
                  } catch (IllegalStateException ex) {
                    thirdError = ex;
                  }
                }
                try {
                  throw passThrough(thirdError);
                } catch (IllegalStateException ex) {
                  fourthError = ex;
                }
                throw passThrough(fourthError);
              }
              // Reached when either field is true. The first field is read again, so true leads on
              // to the form-id path and false to the pair.
              try {
                source = this;
                if (keyLow <= 0) {
                  break infoLoaded;
                }
                if (contexts == null) {
                  break fromThis;
                }
                flag = com.jetbrains.codeWithMe.model.j.c(-3997511087764063497L, key).getBoolean(source);
              } catch (IllegalStateException ex) {
                throw passThrough(ex);
              }
            }
            pairList: {
              List list;
              IllegalStateException pairError;
              try {
                // Only the second field is true: a static call builds the list from both entries,
                // first entry then second; a null result is reported as index 11.
                if (flag) {
                  break pairList;
                }
                Object[] pairArgs = com.jetbrains.codeWithMe.model.j.a(subscriptionEntry, regularEntry);
                Method pairMethod = com.jetbrains.codeWithMe.model.j.d(-3997621128501444439L, key);
                try {
                  list = (List) pairMethod.invoke(null, pairArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (list != null) {
                  return list;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw passThrough(ex);
                } catch (IllegalStateException again) {
                  pairError = again;
                  throw passThrough(pairError);
                }
              }
              try {
                Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(11);
                Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-3997409362003618836L, key);
                try {
                  reportMethod.invoke(null, reportArgs);
                  return list;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalStateException ex) {
                pairError = ex;
              }
              throw passThrough(pairError);
            }
            source = this;
          }
          try {
            // Replaces source with an ApplicationInfoEx-typed field of this, which the next block
            // reads.
            source = com.jetbrains.codeWithMe.model.j.c(-3997346893900229565L, key).get(source);
          } catch (IllegalStateException ex) {
            failure = ex;
            break failed;
          }
        }
        formIdPresent: {
          List list;
          try {
            // A non-null subscription form id means the list is built by hand below. With
            // keyMiddle negative, a null id falls back to the static no-argument list, and a null
            // from that call is reported as index 12.
            Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
            InvocationTargetException invocationError;
            if (keyMiddle < 0) {
              if (subscriptionFormId != null) {
                break formIdPresent;
              }
              Object[] emptyArgs = com.jetbrains.codeWithMe.model.j.d();
              Method emptyMethod = com.jetbrains.codeWithMe.model.j.d(-3876668723696874010L, key);
              try {
                subscriptionFormId = emptyMethod.invoke(null, emptyArgs);
              } catch (InvocationTargetException ex) {
                invocationError = ex;
                throw invocationError.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              list = (List) subscriptionFormId;
            } catch (InvocationTargetException ex) {
              invocationError = ex;
              throw invocationError.getTargetException();
            }
            if (list != null) {
              return list;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            break failed;
          }
          try {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(12);
            Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-3997409362003618836L, key);
            try {
              reportMethod.invoke(null, reportArgs);
              return list;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            rethrown = ex;
            throw passThrough(rethrown);
          }
        }
        // A fresh ArrayList owned by this call; when both entries go in, the first entry comes
        // before the second.
        ArrayList list = new ArrayList<>();
        listFilled: {
          subscriptionHandled: {
            IllegalStateException addError;
            try {
              // Subscription tip availability is read from the same ApplicationInfoEx-typed field.
              // When tips are available the list gets both entries, so it has two items; when they
              // are not, only the second entry goes in, so it has one.
              boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) com.jetbrains.codeWithMe.model.j.c(-3997346893900229565L,
                  key).get(this)).areSubscriptionTipsAvailable();
              // A positive keyMiddle or a null result from e.X() leaves the block before anything
              // is added, so the returned list is empty.
              if (keyMiddle > 0 || contexts == null) {
                break listFilled;
              }
              if (!areSubscriptionTipsAvailable) {
                break subscriptionHandled;
              }
            } catch (IllegalStateException ex) {
              try {
                throw passThrough(ex);
              } catch (IllegalStateException again) {
                addError = again;
                throw passThrough(addError);
              }
            }
            try {
              Object[] addArgs = com.jetbrains.codeWithMe.model.j.a(subscriptionEntry);
              Method addMethod = com.jetbrains.codeWithMe.model.j.d(-3873250455449174585L, key);
              try {
                addMethod.invoke(list, addArgs);
                break subscriptionHandled;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalStateException ex) {
              addError = ex;
            }
            throw passThrough(addError);
          }
          Object[] addArgs = com.jetbrains.codeWithMe.model.j.a(regularEntry);
          Method addMethod = com.jetbrains.codeWithMe.model.j.d(-3873250455449174585L, key);
          try {
            ((Boolean) addMethod.invoke(list, addArgs)).booleanValue();
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        try {
          if (keyHigh > 0 && list == null) {
            Object[] reportArgs = com.jetbrains.codeWithMe.model.j.a(13);
            Method reportMethod = com.jetbrains.codeWithMe.model.j.d(-3997409362003618836L, key);
            try {
              reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return list;
        } catch (IllegalStateException ex) {
          throw passThrough(ex);
        }
      }
      try {
        throw passThrough(failure);
      } catch (IllegalStateException ex) {
        rethrown = ex;
      }
      throw passThrough(rethrown);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Throws the error for a null argument or result; indexes 10 to 13 give an IllegalStateException.
  private static void X(int index) {
    // Every decrypt call here uses this fixed key, so the message depends only on index.
    long key = 87830114547094L;
    com.intellij.ide.X.C[] contexts = e.X();
    String format;
    formatChosen: {
      try {
        // Indexes 10 to 13 use one format; every other index uses the other format.
        switch (index) {
          case 10:
          case 11:
          case 12:
          case 13:
            break;
          default:
            format = decrypt(-1966705350 - -(char) -13684, 1966574280 + (char) -1974, (int) key);
            break formatChosen;
        }
      } catch (IllegalStateException caught) {
        throw passThrough(caught);
      }
      format = decrypt(-1966705350 - -(char) -13685, 1966705350 - (char) -14373, (int) key);
    }
    int count;
    // Argument count, when e.X() returned non-null, is 2 for indexes 10 to 13 and 3 for the rest;
    // when it returned null, the count stays equal to index.
    countChosen: {
      IllegalStateException countError;
      try {
        count = index;
        if (contexts == null) {
          break countChosen;
        }
        switch (count) {
          case 10:
          case 11:
          case 12:
          case 13:
            count = 2;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalStateException again) {
          countError = again;
          throw passThrough(countError);
        }
      }
      try {
        count = 3;
        break countChosen;
      } catch (IllegalStateException caught) {
        countError = caught;
      }
      throw passThrough(countError);
    }
    Object[] args;
    firstChosen: {
      IllegalStateException nameError;
      stateParam: {
        IllegalStateException param8Error;
        param8Failed: {
          param8: {
            IllegalStateException param7Error;
            param7Failed: {
              param7: {
                IllegalStateException param6Error;
                param6Failed: {
                  param6: {
                    IllegalStateException param5Error;
                    param5Failed: {
                      param5: {
                        IllegalStateException param4Error;
                        param4Failed: {
                          param4: {
                            IllegalStateException param3Error;
                            param3Failed: {
                              param3: {
                                IllegalStateException param2Error;
                                param2Failed: {
                                  param2: {
                                    IllegalStateException param1Error;
                                    param1Failed: {
                                      param1: {
                                        IllegalStateException param0Error;
                                        param0Failed: {
                                          try {
                                            args = new Object[count];
                                            if (contexts == null) {
                                              break firstChosen;
                                            }
                                            // Each labeled block ends just before the assignment
                                            // for its own case. So break param1 runs the index-1
                                            // assignment, break param2 runs the one shared by 2
                                            // and 9, and so on up to 8. Indexes 10 to 13 jump to
                                            // stateParam, and any other index, 0 included, takes
                                            // the first assignment below.
                                            switch (index) {
                                              case 1:
                                                break param1;
                                              case 2:
                                              case 9:
                                                break param2;
                                              case 3:
                                                break param3;
                                              case 4:
                                                break param4;
                                              case 5:
                                                break param5;
                                              case 6:
                                                break param6;
                                              case 7:
                                                break param7;
                                              case 8:
                                                break param8;
                                              case 10:
                                              case 11:
                                              case 12:
                                              case 13:
                                                break stateParam;
                                              default:
                                                break;
                                            }
                                          } catch (IllegalStateException caught) {
                                            try {
                                              throw passThrough(caught);
                                            } catch (IllegalStateException again) {
                                              param0Error = again;
                                              break param0Failed;
                                            }
                                          }
                                          try {
                                            try {
                                              // First argument for index 0 and any index not
                                              // listed in the switch.
                                              args[0] = decrypt(-1966705350 - -(char) -13686,
                                                  -1966705350 - -(char) -7978, (int) key);
                                              if (contexts == null) {
                                                break param1;
                                              }
                                              break firstChosen;
                                            } catch (IllegalStateException caught) {
                                              param0Error = caught;
                                            }
                                          } catch (IllegalStateException caught) {
                                            param1Error = caught;
                                            break param1Failed;
                                          }
                                        }
                                        try {
                                          throw passThrough(param0Error);
                                        } catch (IllegalStateException caught) {
                                          param1Error = caught;
                                          break param1Failed;
                                        }
                                      }
                                      try {
                                        try {
                                          // First argument for index 1.
                                          args[0] = decrypt(-1966705350 - -(char) -13679,
                                              -1966705350 - -(char) -13651, (int) key);
                                          if (contexts == null) {
                                            break param2;
                                          }
                                          break firstChosen;
                                        } catch (IllegalStateException caught) {
                                          param1Error = caught;
                                        }
                                      } catch (IllegalStateException caught) {
                                        param2Error = caught;
                                        break param2Failed;
                                      }
                                    }
                                    try {
                                      throw passThrough(param1Error);
                                    } catch (IllegalStateException caught) {
                                      param2Error = caught;
                                      break param2Failed;
                                    }
                                  }
                                  try {
                                    try {
                                      // Indexes 2 and 9 share this first argument.
                                      args[0] = decrypt(-1966705350 - -(char) -13680,
                                          1966705350 - (char) -12074, (int) key);
                                      if (contexts == null) {
                                        break param3;
                                      }
                                      break firstChosen;
                                    } catch (IllegalStateException caught) {
                                      param2Error = caught;
                                    }
                                  } catch (IllegalStateException caught) {
                                    param3Error = caught;
                                    break param3Failed;
                                  }
                                }
                                try {
                                  throw passThrough(param2Error);
                                } catch (IllegalStateException caught) {
                                  param3Error = caught;
                                  break param3Failed;
                                }
                              }
                              try {
                                try {
                                  // First argument for index 3.
                                  args[0] = decrypt(-1966705350 - -(char) -13681,
                                      1966705350 - (char) -17445, (int) key);
                                  if (contexts == null) {
                                    break param4;
                                  }
                                  break firstChosen;
                                } catch (IllegalStateException caught) {
                                  param3Error = caught;
                                }
                              } catch (IllegalStateException caught) {
                                param4Error = caught;
                                break param4Failed;
                              }
                            }
                            try {
                              throw passThrough(param3Error);
                            } catch (IllegalStateException caught) {
                              param4Error = caught;
                              break param4Failed;
                            }
                          }
                          try {
                            try {
                              // First argument for index 4.
                              args[0] = decrypt(-1966705350 - -(char) -13682,
                                  1966705350 - (char) -21519, (int) key);
                              if (contexts == null) {
                                break param5;
                              }
                              break firstChosen;
                            } catch (IllegalStateException caught) {
                              param4Error = caught;
                            }
                          } catch (IllegalStateException caught) {
                            param5Error = caught;
                            break param5Failed;
                          }
                        }
                        try {
                          throw passThrough(param4Error);
                        } catch (IllegalStateException caught) {
                          param5Error = caught;
                          break param5Failed;
                        }
                      }
                      try {
                        try {
                          // First argument for index 5.
                          args[0] = decrypt(-1966705350 - -(char) -13675,
                              -1966705350 - -(char) -15850, (int) key);
                          if (contexts == null) {
                            break param6;
                          }
                          break firstChosen;
                        } catch (IllegalStateException caught) {
                          param5Error = caught;
                        }
                      } catch (IllegalStateException caught) {
                        param6Error = caught;
                        break param6Failed;
                      }
                    }
                    try {
                      throw passThrough(param5Error);
                    } catch (IllegalStateException caught) {
                      param6Error = caught;
                      break param6Failed;
                    }
                  }
                  try {
                    try {
                      // First argument for index 6.
                      args[0] = decrypt(-1966705350 - -(char) -13676, 1966705350 - (char) -3626, (int) key);
                      if (contexts == null) {
                        break param7;
                      }
                      break firstChosen;
                    } catch (IllegalStateException caught) {
                      param6Error = caught;
                    }
                  } catch (IllegalStateException caught) {
                    param7Error = caught;
                    break param7Failed;
                  }
                }
                try {
                  throw passThrough(param6Error);
                } catch (IllegalStateException caught) {
                  param7Error = caught;
                  break param7Failed;
                }
              }
              try {
                try {
                  // First argument for index 7.
                  args[0] = decrypt(-1966705350 - -(char) -13677, -1966705350 - -(char) -27772, (int) key);
                  if (contexts == null) {
                    break param8;
                  }
                  break firstChosen;
                } catch (IllegalStateException caught) {
                  param7Error = caught;
                }
              } catch (IllegalStateException caught) {
                param8Error = caught;
                break param8Failed;
              }
            }
            try {
              throw passThrough(param7Error);
            } catch (IllegalStateException caught) {
              param8Error = caught;
              break param8Failed;
            }
          }
          try {
            try {
              // First argument for index 8.
              args[0] = decrypt(-1966705350 - -(char) -13678, -1966705350 - -(char) -23228, (int) key);
              if (contexts == null) {
                break stateParam;
              }
              break firstChosen;
            } catch (IllegalStateException caught) {
              param8Error = caught;
            }
          } catch (IllegalStateException caught) {
            nameError = caught;
            throw passThrough(nameError);
          }
        }
        try {
          throw passThrough(param8Error);
        } catch (IllegalStateException caught) {
          nameError = caught;
          throw passThrough(nameError);
        }
      }
      try {
        // Indexes 10 to 13 share this first argument.
        args[0] = decrypt(-1966705350 - -(char) -13671, 1966705350 - (char) -3485, (int) key);
        break firstChosen;
      } catch (IllegalStateException caught) {
        nameError = caught;
      }
      throw passThrough(nameError);
    }
    secondChosen: {
      IllegalStateException secondError;
      try {
        // Second argument: one string for indexes 10 to 13 and another for every other index.
        switch (index) {
          case 10:
          case 11:
          case 12:
          case 13:
            break;
          default:
            args[1] = decrypt(-1966705350 - -(char) -13672, 1966705350 - (char) -25332, (int) key);
            if (contexts == null) {
              break;
            }
            break secondChosen;
        }
      } catch (IllegalStateException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalStateException again) {
          secondError = again;
          throw passThrough(secondError);
        }
      }
      try {
        args[1] = decrypt(-1966705350 - -(char) -13673, 1966705350 - (char) -11993, (int) key);
        break secondChosen;
      } catch (IllegalStateException caught) {
        secondError = caught;
      }
      throw passThrough(secondError);
    }
    thirdChosen: {
      IllegalStateException thirdError;
      IllegalStateException thirdRethrown;
      thirdFailed: {
        thirdLate: {
          IllegalStateException thirdCaseError;
          thirdCaseFailed: {
            try {
              // A third argument exists only in the three-slot array. Index 7 has its own, 8 and 9
              // share one, and the remaining indexes share the default; 10 to 13 have no third
              // slot and skip this step.
              switch (index) {
                case 7:
                  break;
                case 8:
                case 9:
                  break thirdLate;
                case 10:
                case 11:
                case 12:
                case 13:
                  break thirdChosen;
                default:
                  args[2] = decrypt(-1966705350 - -(char) -13674, 1966705350 - (char) -14755, (int) key);
                  if (contexts == null) {
                    break;
                  }
                  break thirdChosen;
              }
            } catch (IllegalStateException caught) {
              try {
                throw passThrough(caught);
              } catch (IllegalStateException again) {
                thirdCaseError = again;
                break thirdCaseFailed;
              }
            }
            try {
              try {
                args[2] = decrypt(-1966705350 - -(char) -13667, 1966705350 - (char) -1488, (int) key);
                if (contexts == null) {
                  break thirdLate;
                }
                break thirdChosen;
              } catch (IllegalStateException caught) {
                thirdCaseError = caught;
              }
            } catch (IllegalStateException caught) {
              thirdError = caught;
              break thirdFailed;
            }
          }
          try {
            throw passThrough(thirdCaseError);
          } catch (IllegalStateException caught) {
            thirdError = caught;
            break thirdFailed;
          }
        }
        try {
          try {
            args[2] = decrypt(-1966705350 - -(char) -13668, -1966705350 - -(char) -12060, (int) key);
            break thirdChosen;
          } catch (IllegalStateException caught) {
            thirdError = caught;
          }
        } catch (IllegalStateException caught) {
          thirdRethrown = caught;
          throw passThrough(thirdRethrown);
        }
      }
      try {
        throw passThrough(thirdError);
      } catch (IllegalStateException caught) {
        thirdRethrown = caught;
      }
      throw passThrough(thirdRethrown);
    }
    RuntimeException error;
    created: {
      String message;
      try {
        // String.format fills the chosen format with args; index 3 fills three values, while index
        // 12 fills two.
        message = String.format(format, args);
        switch (index) {
          case 10:
          case 11:
          case 12:
          case 13:
            break;
          default:
            // Every index outside 10 to 13 gives IllegalArgumentException with the formatted
            // message.
            error = new IllegalArgumentException(message);
            break created;
        }
      } catch (IllegalStateException caught) {
        throw passThrough(caught);
      }
      error = new IllegalStateException(message);
    }
    throw error;
  }

  /**
   * Returns its argument unchanged. Callers write throw passThrough(e), which rethrows the same
   * IllegalStateException with its original stack trace.
   */
  private static IllegalStateException passThrough(IllegalStateException exception) {
    return exception;
  }

  // Decrypts a string of the table once and caches it.
  private static String decrypt(int encryptedStringIndex, int keyDataIndex, int callerKey) {
    // The slot mixes the requested index, the caller's key and 0xa55, keeping the low 16 bits. The
    // cache and table hold 22 slots, so any result outside 0 to 21 throws
    // ArrayIndexOutOfBoundsException.
    int decodedStringKey = (encryptedStringIndex ^ callerKey ^ 0xa55) & 0xFFFF;
    String decodedString = decodedStrings[decodedStringKey];
    // Cache miss: the string is decrypted from the table and stored, so later calls for the same
    // slot return the cached instance at once.
    if (decodedString == null) {
      char[] encryptedCharArray = encryptedStrings[decodedStringKey].toCharArray();
      // The low byte of the first encrypted char selects a key byte from this fixed table.
      int decryptionKey = switch (encryptedCharArray[0] & 0xff) {
        case 0 -> 20;
        case 1 -> 54;
        case 2 -> 95;
        case 3 -> 70;
        case 4 -> 26;
        case 5 -> 74;
        case 6 -> 178;
        case 7 -> 145;
        case 8 -> 213;
        case 9 -> 14;
        case 10 -> 141;
        case 11 -> 37;
        case 12 -> 44;
        case 13 -> 189;
        case 14 -> 221;
        case 15 -> 123;
        case 16 -> 229;
        case 17 -> 115;
        case 18 -> 150;
        case 19 -> 39;
        case 20 -> 159;
        case 21 -> 104;
        case 22 -> 222;
        case 23 -> 135;
        case 24 -> 198;
        case 25 -> 152;
        case 26 -> 187;
        case 27 -> 243;
        case 28 -> 90;
        case 29 -> 13;
        case 30 -> 6;
        case 31 -> 179;
        case 32 -> 57;
        case 33 -> 165;
        case 34 -> 60;
        case 35 -> 188;
        case 36 -> 21;
        case 37 -> 27;
        case 38 -> 226;
        case 39 -> 244;
        case 40 -> 153;
        case 41 -> 202;
        case 42 -> 184;
        case 43 -> 116;
        case 44 -> 94;
        case 45 -> 210;
        case 46 -> 29;
        case 47 -> 160;
        case 48 -> 245;
        case 49 -> 133;
        case 50 -> 50;
        case 51 -> 30;
        case 52 -> 139;
        case 53 -> 127;
        case 54 -> 182;
        case 55 -> 143;
        case 56 -> 167;
        case 57 -> 155;
        case 58 -> 172;
        case 59 -> 45;
        case 60 -> 101;
        case 61 -> 148;
        case 62 -> 250;
        case 63 -> 99;
        case 64 -> 63;
        case 65 -> 31;
        case 66 -> 28;
        case 67 -> 105;
        case 68 -> 59;
        case 69 -> 118;
        case 70 -> 69;
        case 71 -> 92;
        case 72 -> 53;
        case 73 -> 193;
        case 74 -> 131;
        case 75 -> 255;
        case 76 -> 249;
        case 77 -> 18;
        case 78 -> 41;
        case 79 -> 102;
        case 80 -> 166;
        case 81 -> 230;
        case 82 -> 81;
        case 83 -> 78;
        case 84 -> 75;
        case 85 -> 33;
        case 86 -> 169;
        case 87 -> 12;
        case 88 -> 120;
        case 89 -> 247;
        case 90 -> 140;
        case 91 -> 186;
        case 92 -> 67;
        case 93 -> 65;
        case 94 -> 110;
        case 95 -> 134;
        case 96 -> 49;
        case 97 -> 9;
        case 98 -> 232;
        case 99 -> 214;
        case 100 -> 201;
        case 101 -> 137;
        case 102 -> 0;
        case 103 -> 231;
        case 104 -> 130;
        case 105 -> 237;
        case 106 -> 113;
        case 107 -> 56;
        case 108 -> 82;
        case 109 -> 77;
        case 110 -> 227;
        case 111 -> 40;
        case 112 -> 3;
        case 113 -> 248;
        case 114 -> 205;
        case 115 -> 164;
        case 116 -> 211;
        case 117 -> 73;
        case 118 -> 161;
        case 119 -> 192;
        case 120 -> 112;
        case 121 -> 197;
        case 122 -> 240;
        case 123 -> 162;
        case 124 -> 218;
        case 125 -> 66;
        case 126 -> 185;
        case 127 -> 225;
        case 128 -> 241;
        case 129 -> 16;
        case 130 -> 64;
        case 131 -> 157;
        case 132 -> 209;
        case 133 -> 114;
        case 134 -> 183;
        case 135 -> 117;
        case 136 -> 71;
        case 137 -> 176;
        case 138 -> 8;
        case 139 -> 87;
        case 140 -> 217;
        case 141 -> 35;
        case 142 -> 246;
        case 143 -> 48;
        case 144 -> 103;
        case 145 -> 128;
        case 146 -> 239;
        case 147 -> 235;
        case 148 -> 61;
        case 149 -> 147;
        case 150 -> 224;
        case 151 -> 151;
        case 152 -> 203;
        case 153 -> 38;
        case 154 -> 173;
        case 155 -> 144;
        case 156 -> 156;
        case 157 -> 171;
        case 158 -> 196;
        case 159 -> 10;
        case 160 -> 190;
        case 161 -> 204;
        case 162 -> 109;
        case 163 -> 106;
        case 164 -> 216;
        case 165 -> 119;
        case 166 -> 168;
        case 167 -> 236;
        case 168 -> 15;
        case 169 -> 125;
        case 170 -> 223;
        case 171 -> 219;
        case 172 -> 83;
        case 173 -> 194;
        case 174 -> 191;
        case 175 -> 253;
        case 176 -> 228;
        case 177 -> 55;
        case 178 -> 108;
        case 179 -> 177;
        case 180 -> 121;
        case 181 -> 199;
        case 182 -> 233;
        case 183 -> 242;
        case 184 -> 22;
        case 185 -> 254;
        case 186 -> 43;
        case 187 -> 84;
        case 188 -> 181;
        case 189 -> 17;
        case 190 -> 158;
        case 191 -> 85;
        case 192 -> 32;
        case 193 -> 126;
        case 194 -> 1;
        case 195 -> 19;
        case 196 -> 146;
        case 197 -> 72;
        case 198 -> 234;
        case 199 -> 5;
        case 200 -> 154;
        case 201 -> 76;
        case 202 -> 42;
        case 203 -> 58;
        case 204 -> 107;
        case 205 -> 46;
        case 206 -> 47;
        case 207 -> 129;
        case 208 -> 34;
        case 209 -> 89;
        case 210 -> 238;
        case 211 -> 180;
        case 212 -> 142;
        case 213 -> 11;
        case 214 -> 251;
        case 215 -> 111;
        case 216 -> 51;
        case 217 -> 174;
        case 218 -> 170;
        case 219 -> 97;
        case 220 -> 200;
        case 221 -> 2;
        case 222 -> 122;
        case 223 -> 207;
        case 224 -> 4;
        case 225 -> 163;
        case 226 -> 100;
        case 227 -> 88;
        case 228 -> 24;
        case 229 -> 23;
        case 230 -> 252;
        case 231 -> 25;
        case 232 -> 68;
        case 233 -> 79;
        case 234 -> 62;
        case 235 -> 206;
        case 236 -> 220;
        case 237 -> 91;
        case 238 -> 175;
        case 239 -> 98;
        case 240 -> 195;
        case 241 -> 136;
        case 242 -> 149;
        case 243 -> 93;
        case 244 -> 215;
        case 245 -> 36;
        case 246 -> 7;
        case 247 -> 96;
        case 248 -> 208;
        case 249 -> 52;
        case 250 -> 80;
        case 251 -> 138;
        case 252 -> 86;
        case 253 -> 132;
        case 254 -> 212;
        default -> 124;
      };
      // ck1 starts as the low byte of callerKey ^ keyDataIndex minus the table key, wrapped into 0
      // to 255; for example, low byte 5 with key 20 gives -15, which becomes 241.
      int ck1 = (callerKey ^ keyDataIndex) & 0xFF;
      ck1 -= decryptionKey;
      if (ck1 < 0) ck1 += 256;
      // ck2 is derived the same way from bits 8 to 15 of callerKey ^ keyDataIndex.
      int ck2 = ((callerKey ^ keyDataIndex) & 0xFFFF) >>> 8;
      ck2 -= decryptionKey;
      if (ck2 < 0) ck2 += 256;
      // Even positions use ck1 and odd positions use ck2. After each char its key is rotated right
      // by 3 within a byte and XORed with the char just decrypted, so each key depends on every
      // earlier char of the same parity; rotating 0x01 gives 0x20.
      for (int i = 0; i < encryptedCharArray.length; ++i) {
        if (i % 2 == 0) {
          encryptedCharArray[i] ^= ck1;
          ck1 = ((ck1 >>> 3 | ck1 << 5) ^ encryptedCharArray[i]) & 0xFF;
        } else {
          encryptedCharArray[i] ^= ck2;
          ck2 = ((ck2 >>> 3 | ck2 << 5) ^ encryptedCharArray[i]) & 0xFF;
        }
      }
      // The result is deterministic, so two threads that decrypt the same slot at once store equal
      // strings.
      decodedString = new String(encryptedCharArray).intern();
      decodedStrings[decodedStringKey] = decodedString;
    }
    return decodedString;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown as it is, checked
    // or not. Callers infer T as RuntimeException and write throw rethrow(x), so the compiler
    // treats that path as ending.
    throw (T) thrown;
  }
}
