/*
 * Holds up to four optional modules, picked by type from a provider's collection at construction,
 * and offers operations that each return a CompletableFuture. Each public operation packs its key
 * arguments into a 48-bit value and checks that a field of the module type it needs is non-null.
 * Most also consult a flag from Q first. On a miss it logs an error and returns the future built
 * from a new p; otherwise it hands a ThrowableComputable and a derived key to a method invoked on
 * this. Members are reached through Methods and fields resolved from pairs of long keys, and
 * literal strings come from an encrypted table unpacked by the static initializer.
 */
package com.intellij.ide.D.M;

import com.intellij.D.s.d;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.D.d.DP;
import com.intellij.ide.D.d.dG;
import com.intellij.ide.D.d.db;
import com.intellij.ide.D.d.dc;
import com.intellij.ide.D.d.dd;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All instance fields are final and assigned once in the constructor; none is reassigned later.
 * Every method and the constructor catch Throwable and rethrow it through throwException. Every
 * reflective call unwraps InvocationTargetException, so callers see the original exception type of
 * whatever failed rather than a reflection wrapper.
 */
public class Df {
  /**
   * Assigned only at the very end of the static initializer, after the table a and the cache b
   * exist, so it is the last static field to become available.
   */
  private static final Logger V;
  @NotNull
  private final ExecutorService d;
  @NotNull
  private final com.intellij.ide.D.J.E J;
  @NotNull
  private final B H;
  @NotNull
  private final com.intellij.ide.D.R l;
  @Nullable
  private final com.intellij.ide.D.d.e o;
  @Nullable
  private final com.intellij.ide.D.d.c M;
  @Nullable
  private final com.intellij.ide.D.d.u D;
  @Nullable
  private final com.intellij.ide.D.d.p s;
  /**
   * Encoded string table with 22 entries, filled by the static initializer in the order the chunks
   * are decoded; a(int, int, int) indexes it by slot.
   */
  private static final String[] a;
  /**
   * Per-slot cache of decrypted strings, the same length as a; an entry stays null until a(int,
   * int, int) first decrypts that slot and is reused on every later call.
   */
  private static final String[] b;

  // Unpacks the encoded string table that a(int, int, int) decrypts on demand.
  static {
    // The two decoding passes together must produce exactly 22 strings; count is the next free
    // index and grows by one per decoded chunk.
    String[] decoded = new String[22];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // Length of the first chunk of the first pass; each later chunk's length is read from the
    // character just before it, so the data is a run of length-prefixed records. As a char, '0'
    // has the value 48.
    char chunkLength = '0';
    int offset = -1;
    // Each pass through this labelled loop starts one chunk of the first pass: it resets the XOR
    // seed to 71, steps past the length character and slices the chunk.
    outer:
    while (true) {
      int seed = 71;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // stage -1 marks the first pass and 0 the second; once a chunk is fully decoded, it decides
      // which switch branch stores the string and what happens next.
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int mask = seed;
        int pending;
        // pending decides whether the completion check runs before the first character is decoded.
        // For chunks longer than one character the check runs first and fails because no position
        // has been processed. Either way each character is decoded once, in order, until position
        // reaches the chunk length.
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int remaining = limit;
            char[] bufferCopy = buffer;
            int maskCopy = mask;
            limit = remaining;
            // Completion test: once position equals the chunk length every character has been
            // XORed, so the buffer becomes an interned string and is stored.
            if (remaining <= position) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              // Chunks of the first pass (stage -1) take the default branch; chunks of the second
              // pass (stage 0) take case 0.
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Moves offset past the chunk just stored; if data remains, the character there
                  // is the next chunk's length and the code after the switch slices the following
                  // chunk.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  // End of the second pass: publishes the decoded table, creates the empty cache
                  // with the same 22 slots and only then creates the logger before leaving the
                  // outer loop.
                  a = decoded;
                  b = new String[22];
                  V = Logger.getInstance(Df.class);
                  break outer;
                default:
                  decoded[count++] = value;
                  // First pass: while data remains, the labelled outer loop slices the next chunk.
                  // When it runs out, packed and packedLength are reassigned for the second pass,
                  // the first chunk length becomes 16 and offset restarts at -1.
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0010';
                  offset = -1;
                  break;
              }
              // Second-pass chunks use seed 69 instead of 71. Because offset was reset to -1, the
              // increment makes it 0 and the first chunk is sliced from the start without a length
              // character; later chunks skip theirs as in the first pass.
              seed = 69;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              // stage 0 sends every second-pass chunk to case 0; the break returns to the stage
              // loop, which copies the new chunk into a fresh buffer.
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int currentMask = mask;
          char[] target = buffer;
          int index = position;
          while (true) {
            char[] out = target;
            int at = index;
            int xorMask = currentMask;
            char ch = target[index];
            int rotation;
            // Each character's key mixes the seed with one of seven fixed values chosen by
            // position modulo 7, so the pattern repeats every seven characters. For example, at
            // position 3 with seed 71 the character is XORed with 71 ^ 39 = 96.
            switch (position % 7) {
              case 0:
                rotation = 2;
                break;
              case 1:
                rotation = 9;
                break;
              case 2:
                rotation = 124;
                break;
              case 3:
                rotation = 39;
                break;
              case 4:
                rotation = 23;
                break;
              case 5:
                rotation = 103;
                break;
              default:
                rotation = 121;
                break;
            }
            // Decoding works in place on the chunk's own char array, so the string built at
            // completion holds the decoded characters.
            out[at] = (char) (ch ^ (xorMask ^ rotation));
            position++;
            // With the non-zero seeds 71 and 69, control returns to the completion check after
            // every decoded character.
            if (mask != 0) {
              pending = 1;
              break;
            }
            currentMask = mask;
            target = buffer;
            index = mask;
          }
        }
      }
    }
  }

  /**
   * Validates the three object arguments, keeps them, and fills the four nullable module fields
   * from a single provider call. key is XORed with a constant and split into 16-bit, 32-bit and
   * 16-bit parts, which go with container into that call's arguments. A null argument ends
   * construction through D(int) with its index: 0 for ticket, 1 for provider and 2 for container.
   * Any failure, including one raised inside the provider call, leaves the constructor as the
   * original exception.
   */
  public Df(@NotNull com.intellij.ide.D.J.E ticket, @NotNull B provider, @NotNull long key, @NotNull com.intellij.ide.D.R container) {
    try {
      long derived = key ^ 0x103121bb274L;
      // The split keeps bits 63..48, 47..16 and 15..0 of the derived value. For example,
      // 0x0001_00000002_0003 yields high 1, middle 2 and low 3, the same layout the public methods
      // reassemble from their char, int and int parameters.
      int keyHigh = (int) (derived >>> 48);
      int keyMiddle = (int) (derived << 16 >>> 32);
      int keyLow = (int) (derived << 48 >>> 48);
      // D(int) never returns normally: it formats a message for the given index and throws
      // IllegalArgumentException, so the assignments below are reached only when all three
      // arguments are non-null.
      if (ticket == null) {
        D(0);
      }
      if (provider == null) {
        D(1);
      }
      if (container == null) {
        D(2);
      }
      // The executor is fetched here rather than passed in, so every instance uses the same
      // application executor.
      d = AppExecutorUtil.getAppExecutorService();
      J = ticket;
      H = provider;
      l = container;
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(container, (char) keyHigh, keyMiddle, keyLow);
      Method method = com.jetbrains.codeWithMe.model.u.d(-2102914396551737100L, key);
      Collection found;
      try {
        // An exception thrown inside the provider call arrives wrapped in
        // InvocationTargetException and is rethrown as its original target, which then passes
        // through throwException unchanged.
        found = (Collection) method.invoke(provider, arguments);
      } catch (InvocationTargetException invocationError) {
        throw invocationError.getTargetException();
      }
      Collection modules = found;
      // ContainerUtil.find returns the first element matching the predicate, or null, so each
      // module field gets the earliest instance of its type; the collection is scanned once per
      // field, and one element can fill several fields if it is an instance of several of these
      // types.
      M = (com.intellij.ide.D.d.c) ContainerUtil.find(modules,
          element -> element instanceof com.intellij.ide.D.d.c);
      o = (com.intellij.ide.D.d.e) ContainerUtil.find(modules,
          element -> element instanceof com.intellij.ide.D.d.e);
      D = (com.intellij.ide.D.d.u) ContainerUtil.find(modules,
          element -> element instanceof com.intellij.ide.D.d.u);
      s = (com.intellij.ide.D.d.p) ContainerUtil.find(modules,
          element -> element instanceof com.intellij.ide.D.d.p);
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Runs a request over the modules list after three gates: the flag from Q.D(), a non-null field
   * of the type of o, and a check evaluated on the list itself. It then requires a session state
   * identical to a reference value read from a static field, before building a De from a
   * connection, the list and derived keys. Registering and reading happen in a ThrowableComputable
   * passed with k5 to a method invoked on this, whose future is returned. Refusals come back as
   * futures from one static method, given a new p or an IllegalStateException.
   */
  public CompletableFuture D(char ownerId, int eventType, int assetType, List modules) {
    try {
      // Reassembles the 48-bit key: ownerId fills bits 63..48, eventType bits 47..16 and assetType
      // bits 15..0. The shifts drop the sign-extended upper bits of the ints, so negative values
      // contribute only their low 32 or 16 bits. For ownerId 1, eventType 2 and assetType 3 the
      // key is 0x0001_00000002_0003.
      long k0 = (long) ownerId << 48 | (long) eventType << 32 >>> 16 | (long) assetType << 48 >>> 48;
      // k1 to k5 are fixed XOR variants of k0, each used by a later step: k1 for both message
      // formats, k2 for the state query, k3 for the connection, k4 for the De and k5 for the
      // hand-off.
      long k1 = k0 ^ 0x30345f71b810L;
      long k2 = k0 ^ 0x19dead925b7cL;
      long k3 = k0 ^ 0x29b9a0070b57L;
      long k4 = k0 ^ 0x7a2dce03adcfL;
      long k5 = k0 ^ 0x368a406703a9L;
      boolean enabled = Q.D();
      unavailable: {
        InvocationTargetException invocationError;
        IllegalStateException stateError;
        invocationFailed: {
          Object value;
          checkResult: {
            listCheck: {
              IllegalStateException caughtError;
              try {
                // When Q.D() is false every check is skipped and the method returns the future
                // built from a new p.
                if (!enabled) {
                  break unavailable;
                }
                // Reads a field of this and casts it to the type of o; a null value leads to the
                // logged error below instead of the list check.
                value = (com.intellij.ide.D.d.e) com.jetbrains.codeWithMe.model.u.c(-6078299134512413206L,
                    k0).get(this);
                if (ownerId < '\0') {
                  break checkResult;
                }
                // Non-null: go on to the list check. Null: fall through to log an error and return
                // the future from a new p without touching modules.
                if (value != null) {
                  break listCheck;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw a(caught);
                } catch (IllegalStateException rethrown) {
                  caughtError = rethrown;
                  throw a(caughtError);
                }
              }
              // The logger is read from a static field and given an IllegalStateException so the
              // report carries a stack trace; the method still returns a future instead of
              // throwing.
              try {
                ((Logger) com.jetbrains.codeWithMe.model.u.c(-6078214242702007844L, k0).get(null))
                    .error(new IllegalStateException(a(330427470 - (char) -12585,
                        -330427470 - -(char) -27575, (int) k0)));
                break unavailable;
              } catch (IllegalStateException caught) {
                caughtError = caught;
              }
              throw a(caughtError);
            }
            try {
              // The list check's only argument is a decrypted string from the table; the invoked
              // method's result is later cast to Boolean and unboxed, so it must be a non-null
              // Boolean.
              Object[] arguments = com.jetbrains.codeWithMe.model.u.a(a(330427470 - (char) -12584,
                  -330427470 - -(char) -24143, (int) k0));
              Method method = com.jetbrains.codeWithMe.model.u.d(-6061503447570834980L, k0);
              try {
                value = method.invoke(modules, arguments);
              } catch (InvocationTargetException caught) {
                // A failure inside the list check is kept here and rethrown as its target
                // exception once control leaves the labelled blocks.
                invocationError = caught;
                break invocationFailed;
              }
            } catch (IllegalStateException caught) {
              stateError = caught;
              throw a(stateError);
            }
          }
          try {
            boolean accepted;
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              // value holds the list check's result; false leads to the early return below.
              accepted = (Boolean) value;
            } catch (InvocationTargetException caught) {
              invocationError = caught;
              break invocationFailed;
            }
            // A false check ends the call early: a static method formats a message from a
            // decrypted template, k1 and an empty argument array, and the future built from an
            // IllegalStateException carrying it is returned.
            if (!accepted) {
              Object[] formatArguments = com.jetbrains.codeWithMe.model.u.a(a(330427470 - (char) -12583,
                  -330427470 - -(char) -28461, (int) k0), k1, new Object[0]);
              Method formatMethod = com.jetbrains.codeWithMe.model.u.d(-6325172749223440710L, k0);
              String message;
              try {
                message = (String) formatMethod.invoke(null, formatArguments);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] failArguments = com.jetbrains.codeWithMe.model.u.a(new IllegalStateException(message));
              Method failMethod = com.jetbrains.codeWithMe.model.u.d(-6108037610996090358L, k0);
              try {
                return (CompletableFuture) failMethod.invoke(null, failArguments);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            }
          } catch (IllegalStateException caught) {
            stateError = caught;
            throw a(stateError);
          }
          try {
            // The session-state query uses k2; its result is compared by reference with a value
            // from a static field, so only that exact instance lets the request proceed.
            Object session = com.jetbrains.codeWithMe.model.u.c(-6078161483982944454L, k0).get(this);
            Object[] stateArguments = com.jetbrains.codeWithMe.model.u.a(k2);
            Method stateMethod = com.jetbrains.codeWithMe.model.u.d(-6104425049946939805L, k0);
            com.intellij.ide.D.J.F state;
            try {
              state = (com.intellij.ide.D.J.F) stateMethod.invoke(session, stateArguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
            if (state != (com.intellij.ide.D.J.F) com.jetbrains.codeWithMe.model.u.c(-6089556131450410547L, k0)
                .get(null)) {
              // Same early return as for the list check, with a different decrypted template but
              // the same k1 and formatting method.
              Object[] formatArguments = com.jetbrains.codeWithMe.model.u.a(a(330427470 - (char) -12582,
                  -330427470 - -(char) -17072, (int) k0), k1, new Object[0]);
              Method formatMethod = com.jetbrains.codeWithMe.model.u.d(-6325172749223440710L, k0);
              String message;
              try {
                message = (String) formatMethod.invoke(null, formatArguments);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
              Object[] failArguments = com.jetbrains.codeWithMe.model.u.a(new IllegalStateException(message));
              Method failMethod = com.jetbrains.codeWithMe.model.u.d(-6108037610996090358L, k0);
              try {
                return (CompletableFuture) failMethod.invoke(null, failArguments);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            }
          } catch (IllegalStateException caught) {
            throw a(caught);
          }
          // Both gates passed: the session field is read again to obtain a connection with k3.
          // This runs on the caller's thread, so a failure here is thrown rather than delivered
          // through the future.
          Object session = com.jetbrains.codeWithMe.model.u.c(-6078161483982944454L, k0).get(this);
          Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k3);
          Method method = com.jetbrains.codeWithMe.model.u.d(-6298482810817759927L, k0);
          F connection;
          try {
            connection = (F) method.invoke(session, arguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
          // The De combines the connection, a DP read from a static field, k4 and the caller's
          // modules list; it is built before the hand-off and only the computable uses it.
          com.intellij.ide.D.d.De request = new com.intellij.ide.D.d.De(connection,
              (DP) com.jetbrains.codeWithMe.model.u.c(-6091255186272334433L, k0).get(null), k4, modules);
          // The computable registers request on the object held in one field, then passes that
          // field's value, with the three parts of readKey, to a method of this and returns its
          // result as d. Its own keys come from the fixed lambdaKey, not from k0.
          Object[] taskArguments = com.jetbrains.codeWithMe.model.u.a(k5, (ThrowableComputable) () -> {
            long lambdaKey = 97476160853397L;
            long registerKey = lambdaKey ^ 0x3b1594214a3fL;
            int registerHigh = (int) (registerKey >>> 48);
            int registerMiddle = (int) (registerKey << 16 >>> 32);
            int registerLow = (int) (registerKey << 48 >>> 48);
            long readKey = lambdaKey ^ 0x7a11a141e02fL;
            int readHigh = (int) (readKey >>> 48);
            int readMiddle = (int) (readKey << 16 >>> 32);
            int readLow = (int) (readKey << 48 >>> 48);
            Object target = com.jetbrains.codeWithMe.model.u.c(1682371596597950743L, lambdaKey).get(this);
            Object[] registerArguments = com.jetbrains.codeWithMe.model.u.a(request, (char) registerHigh,
                registerMiddle, registerLow);
            Method registerMethod = com.jetbrains.codeWithMe.model.u.d(1450800364207078384L, lambdaKey);
            try {
              registerMethod.invoke(target, registerArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] readArguments = com.jetbrains.codeWithMe.model.u.a((char) readHigh,
                com.jetbrains.codeWithMe.model.u.c(1682371596597950743L, lambdaKey).get(this), readMiddle, readLow);
            Method readMethod = com.jetbrains.codeWithMe.model.u.d(1682680086594869724L, lambdaKey);
            try {
              return (d) readMethod.invoke(this, readArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          });
          // The computable goes with k5 to a method invoked on this; whatever future that method
          // returns is the caller's result.
          Method runMethod = com.jetbrains.codeWithMe.model.u.d(-6078087679810629932L, k0);
          try {
            return (CompletableFuture) runMethod.invoke(this, taskArguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
        // Reached only when the list-check call failed: its target is rethrown, and an
        // IllegalStateException is passed through a, which returns it unchanged.
        try {
          throw invocationError.getTargetException();
        } catch (IllegalStateException caught) {
          stateError = caught;
        }
        throw a(stateError);
      }
      // Shared exit for a false flag and for a missing module; the future comes from the same
      // static method as the early returns, given a new p.
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
      Method method = com.jetbrains.codeWithMe.model.u.d(-6108037610996090358L, k0);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Works on the object held in a field of this and returns a d looked up along the way. Unless
   * Q.d_4() is true, a null field of the type of M logs an error and returns the future from a new
   * p. The computable reads a value from that object, passes it back to the same object, looks up
   * a d through a method of this, calls one more method of this and returns the d found before
   * that last call. It is handed with k1 to a method invoked on this.
   */
  public CompletableFuture d(char ownerId, int eventType, int assetType) {
    try {
      long k0 = (long) ownerId << 48 | (long) eventType << 32 >>> 16 | (long) assetType << 48 >>> 48;
      long k1 = k0 ^ 0x380d3c157c53L;
      // When Q.d_4() is true the presence check is skipped, and the computable is handed off even
      // if the field is null.
      boolean legacy = Q.d_4();
      Df owner;
      ready: {
        present: {
          IllegalStateException caughtError;
          try {
            owner = this;
            if (legacy) {
              break ready;
            }
            if ((com.intellij.ide.D.d.c) com.jetbrains.codeWithMe.model.u.c(-3144391831842582878L, k0)
                .get(owner) != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              caughtError = rethrown;
              throw a(caughtError);
            }
          }
          // Missing module: the error is logged and the caller gets the future from a new p at
          // once, without handing off any work.
          try {
            ((Logger) com.jetbrains.codeWithMe.model.u.c(-3143557762027053530L, k0).get(null))
                .error(new IllegalStateException(a(1875087420 - 11699, 1875087420 - 12982, (int) k0)));
            Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
            Method method = com.jetbrains.codeWithMe.model.u.d(-3115951490260777488L, k0);
            try {
              return (CompletableFuture) method.invoke(null, arguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalStateException caught) {
            caughtError = caught;
          }
          throw a(caughtError);
        }
        owner = this;
      }
      // The lambda derives all its keys from the fixed lambdaKey; k1 is used only for the hand-off
      // below.
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k1, (ThrowableComputable) () -> {
        long lambdaKey = 135711717648588L;
        long readKey = lambdaKey ^ 0x4bb3de251540L;
        long applyKey = lambdaKey ^ 0x4d34c4522fedL;
        int applyHigh = (int) (applyKey >>> 48);
        int applyMiddle = (int) (applyKey << 16 >>> 32);
        int applyLow = (int) (applyKey << 48 >>> 48);
        long findKey = lambdaKey ^ 0x59db16081d76L;
        int findHigh = (int) (findKey >>> 48);
        int findMiddle = (int) (findKey << 16 >>> 32);
        int findLow = (int) (findKey << 48 >>> 48);
        long openKey = lambdaKey ^ 0x54a5452076f1L;
        Object target = com.jetbrains.codeWithMe.model.u.c(-1584499413543931652L, lambdaKey).get(this);
        // target and source are read from the same field with the same key, so the read and the
        // apply below act on one object.
        Object source = com.jetbrains.codeWithMe.model.u.c(-1584499413543931652L, lambdaKey).get(this);
        Object[] readArguments = com.jetbrains.codeWithMe.model.u.a(readKey);
        Method readMethod = com.jetbrains.codeWithMe.model.u.d(-1517877802736591448L, lambdaKey);
        Object current;
        try {
          current = readMethod.invoke(source, readArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        // The value just read is passed back to the same object with the three parts of applyKey;
        // the read has to come first because its result is an argument here.
        Object[] applyArguments = com.jetbrains.codeWithMe.model.u.a((char) applyHigh, applyMiddle, current, applyLow);
        Method applyMethod = com.jetbrains.codeWithMe.model.u.d(-1523880719336253500L, lambdaKey);
        try {
          applyMethod.invoke(target, applyArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] findArguments = com.jetbrains.codeWithMe.model.u.a((char) findHigh,
            com.jetbrains.codeWithMe.model.u.c(-1584499413543931652L, lambdaKey).get(this), findMiddle, findLow);
        Method findMethod = com.jetbrains.codeWithMe.model.u.d(-1584361805301046139L, lambdaKey);
        d found;
        try {
          // The lookup runs after the apply, with the field value and the parts of findKey, and
          // its result is kept in result.
          found = (d) findMethod.invoke(this, findArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        d result = found;
        Object[] openArguments = com.jetbrains.codeWithMe.model.u.a(
            com.jetbrains.codeWithMe.model.u.c(-1584499413543931652L, lambdaKey).get(this), openKey);
        Method openMethod = com.jetbrains.codeWithMe.model.u.d(-1577357972252727895L, lambdaKey);
        try {
          // The last call receives the field value and openKey and its return value is ignored;
          // result is returned only if that call completes without throwing.
          openMethod.invoke(this, openArguments);
          return result;
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      });
      // The computable and k1 go to a method invoked on owner, which is this on both paths.
      Method method = com.jetbrains.codeWithMe.model.u.d(-3144561533333802706L, k0);
      Df receiver = owner;
      try {
        return (CompletableFuture) method.invoke(receiver, arguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Passes a Function, a Predicate and a Consumer, in that order, each to a method resolved from
   * k0 and invoked on the previous call's result, starting from a static method applied to proxy.
   * The Function turns each c into a d, the Predicate keeps dd elements whose option equals
   * Boolean.TRUE, and the Consumer builds a URL and calls BrowserUtil.browse. Each lambda rethrows
   * its failures through throwException.
   */
  private void D(com.intellij.ide.D.d.c proxy, long k0) {
    try {
      Object[] streamArguments = com.jetbrains.codeWithMe.model.u.a(proxy);
      Method streamMethod = com.jetbrains.codeWithMe.model.u.d(-7199661317631636381L, k0);
      Object stream;
      try {
        stream = streamMethod.invoke(null, streamArguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      // The mapping lambda calls a method of the item with an empty argument array and casts the
      // result to d; throwException lets it rethrow checked failures that Function cannot declare.
      Object[] mapArguments = com.jetbrains.codeWithMe.model.u.a((Function<com.intellij.ide.D.d.c, d>) item -> {
        try {
          long lambdaKey = 135350781121403L;
          Object[] itemArguments = com.jetbrains.codeWithMe.model.u.d();
          Method itemMethod = com.jetbrains.codeWithMe.model.u.d(-7860144549193401546L, lambdaKey);
          try {
            return (d) itemMethod.invoke(item, itemArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        } catch (Throwable thrown) {
          throw throwException(thrown);
        }
      });
      Method mapMethod = com.jetbrains.codeWithMe.model.u.d(-7199614206981058580L, k0);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      // With Q.D() true only dd elements whose option is exactly Boolean.TRUE pass, and a null or
      // false option rejects. With the flag false the element is cast to dd without the instanceof
      // test.
      Object[] filterArguments = com.jetbrains.codeWithMe.model.u.a((Predicate<d>) element -> {
        try {
          long lambdaKey = 110188039057038L;
          long optionKey = lambdaKey ^ 0x12af2cd8aa28L;
          int optionHigh = (int) (optionKey >>> 48);
          int optionMiddle = (int) (optionKey << 16 >>> 32);
          int optionLow = (int) (optionKey << 48 >>> 48);
          long defaultKey = lambdaKey ^ 0x496167dbf605L;
          boolean enabled = Q.D();
          boolean matches;
          rejected: {
            d current;
            typed: {
              IllegalStateException caughtError;
              try {
                current = element;
                if (!enabled) {
                  break typed;
                }
                // Non-dd elements jump to the false result, so the option lookup never sees them.
                if (!(current instanceof dd)) {
                  break rejected;
                }
              } catch (IllegalStateException caught) {
                try {
                  throw a(caught);
                } catch (IllegalStateException rethrown) {
                  caughtError = rethrown;
                  throw a(caughtError);
                }
              }
              try {
                current = element;
                break typed;
              } catch (IllegalStateException caught) {
                caughtError = caught;
              }
              throw a(caughtError);
            }
            dd link = (dd) current;
            try {
              Boolean expected = Boolean.TRUE;
              // The options object comes from a method of the dd with the three parts of
              // optionKey; the option is then read with defaultKey and a new DY as the two
              // arguments.
              Object[] optionsArguments = com.jetbrains.codeWithMe.model.u.a((char) optionHigh, optionMiddle, optionLow);
              Method optionsMethod = com.jetbrains.codeWithMe.model.u.d(3457904815839931435L, lambdaKey);
              Object options;
              try {
                options = optionsMethod.invoke(link, optionsArguments);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              Object[] optionArguments = com.jetbrains.codeWithMe.model.u.a(defaultKey, new com.intellij.ide.D.d.DY());
              Method optionMethod = com.jetbrains.codeWithMe.model.u.d(3457811859656876373L, lambdaKey);
              Object option;
              try {
                option = optionMethod.invoke(options, optionArguments);
              } catch (InvocationTargetException failure) {
                throw failure.getTargetException();
              }
              // Boolean.TRUE.equals is false for null and for any non-Boolean, so a missing option
              // counts as not set.
              matches = expected.equals(option);
              // Both paths give the same answer: with the flag false matches is returned directly,
              // with it true a match returns true and anything else reaches the false result
              // below.
              if (!enabled) {
                return matches;
              }
              if (matches) {
                return true;
              }
            } catch (IllegalStateException caught) {
              throw a(caught);
            }
          }
          matches = false;
          return matches;
        } catch (Throwable thrown) {
          throw throwException(thrown);
        }
      });
      Method filterMethod = com.jetbrains.codeWithMe.model.u.d(-7199996363839194799L, k0);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      // The URL is assembled from proxy's identity number, a name from an object held in a field
      // of this, and a chain of calls started from a static method.
      Object[] actionArguments = com.jetbrains.codeWithMe.model.u.a((Consumer<d>) element -> {
        try {
          long lambdaKey = 91590443739451L;
          long idKey = lambdaKey ^ 0xccf8edf8c6aL;
          int idHigh = (int) (idKey >>> 48);
          int idMiddle = (int) (idKey << 16 >>> 32);
          int idLow = (int) (idKey << 48 >>> 48);
          long numberKey = lambdaKey ^ 0x72aa8b1fd6efL;
          long nameKey = lambdaKey ^ 0x4e1526a27b9bL;
          int nameHigh = (int) (nameKey >>> 48);
          int nameMiddle = (int) (nameKey << 16 >>> 32);
          int nameLow = (int) (nameKey << 48 >>> 48);
          long serviceKey = lambdaKey ^ 0x3b05cf5708ffL;
          long builderKey = lambdaKey ^ 0x1b0db01451c2L;
          long configKey = lambdaKey ^ 0x48b5f87b0b6L;
          long urlKey = lambdaKey ^ 0x437f6b71e21cL;
          Object[] idArguments = com.jetbrains.codeWithMe.model.u.a((char) idHigh, idMiddle, idLow);
          Method idMethod = com.jetbrains.codeWithMe.model.u.d(3105809867707406538L, lambdaKey);
          Object identity;
          try {
            identity = idMethod.invoke(proxy, idArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] numberArguments = com.jetbrains.codeWithMe.model.u.a(numberKey);
          Method numberMethod = com.jetbrains.codeWithMe.model.u.d(2930549164278233424L, lambdaKey);
          int number;
          try {
            // The number is unboxed from Integer, so a null result would throw here; it is turned
            // into decimal text, for example 42 becomes "42".
            number = (Integer) numberMethod.invoke(identity, numberArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          String numberText = Integer.toString(number);
          // The name comes from a method of the object in a field of this, read anew on each call
          // of the lambda.
          Object settings = com.jetbrains.codeWithMe.model.u.c(3164700735556010451L, lambdaKey).get(this);
          Object[] nameArguments = com.jetbrains.codeWithMe.model.u.a((char) nameHigh, nameMiddle, nameLow);
          Method nameMethod = com.jetbrains.codeWithMe.model.u.d(2910662407630515634L, lambdaKey);
          String name;
          try {
            name = (String) nameMethod.invoke(settings, nameArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          String resolvedName = name;
          boolean enabled = Q.D();
          // Three chained calls, each on the previous result: a static method with serviceKey,
          // then a method with builderKey, then one with configKey; the URL method runs on the
          // last object with urlKey, the name, the number text and a null fourth argument.
          Object[] serviceArguments = com.jetbrains.codeWithMe.model.u.a(serviceKey);
          Method serviceMethod = com.jetbrains.codeWithMe.model.u.d(2908042843671245445L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(null, serviceArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] builderArguments = com.jetbrains.codeWithMe.model.u.a(builderKey);
          Method builderMethod = com.jetbrains.codeWithMe.model.u.d(2904047043913130064L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(service, builderArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] configArguments = com.jetbrains.codeWithMe.model.u.a(configKey);
          Method configMethod = com.jetbrains.codeWithMe.model.u.d(3112080326553615340L, lambdaKey);
          Object config;
          try {
            config = configMethod.invoke(builder, configArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] urlArguments = com.jetbrains.codeWithMe.model.u.a(urlKey, resolvedName, numberText, null);
          Method urlMethod = com.jetbrains.codeWithMe.model.u.d(3106033793158328881L, lambdaKey);
          String url;
          boolean checkNull;
          try {
            url = (String) urlMethod.invoke(config, urlArguments);
            checkNull = enabled;
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          String target;
          try {
            target = url;
            // With Q.D() true a null URL ends the action without opening anything.
            if (checkNull) {
              if (target == null) {
                return;
              }
              target = url;
            }
          } catch (IllegalStateException caught) {
            throw a(caught);
          }
          BrowserUtil.browse(target);
        } catch (Throwable thrown) {
          throw throwException(thrown);
        }
      });
      Method actionMethod = com.jetbrains.codeWithMe.model.u.d(-7200063386531705643L, k0);
      try {
        // The Consumer goes to a method of the filtered result; the call's return value is ignored
        // and this method then returns.
        actionMethod.invoke(filtered, actionArguments);
        return;
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Same flow as the list-taking D(char, int, int, List) without its list and session-state
   * checks. With Q.D() true and a non-null field of the type of o, it obtains a connection with
   * k1, builds a De from it, a DP from a static field, k2 and urls, and hands a register-then-read
   * computable with k3 to a method of this. A false flag or a missing module both return the
   * future from a new p, the latter after logging an error.
   */
  public CompletableFuture d(List urls, long k0) {
    try {
      // k1 is for the connection, k2 for the De and k3 for the hand-off.
      long k1 = k0 ^ 0x45c3dadfbab4L;
      long k2 = k0 ^ 0x1657b4db1c2cL;
      long k3 = k0 ^ 0x5af03abfb24aL;
      boolean enabled = Q.D();
      unavailable: {
        present: {
          IllegalStateException caughtError;
          try {
            if (!enabled) {
              break unavailable;
            }
            if ((com.intellij.ide.D.d.e) com.jetbrains.codeWithMe.model.u.c(1893455085511013385L, k0)
                .get(this) != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              caughtError = rethrown;
              throw a(caughtError);
            }
          }
          try {
            ((Logger) com.jetbrains.codeWithMe.model.u.c(1893398759562170431L, k0).get(null))
                .error(new IllegalStateException(a(1768527510 + 5626, 1768527510 - 759, (int) k0)));
            break unavailable;
          } catch (IllegalStateException caught) {
            caughtError = caught;
          }
          throw a(caughtError);
        }
        // The connection is requested on the caller's thread before the hand-off, so a failure
        // here is thrown rather than delivered through a future.
        Object session = com.jetbrains.codeWithMe.model.u.c(1893029371563013849L, k0).get(this);
        Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k1);
        Method method = com.jetbrains.codeWithMe.model.u.d(1834134084341007530L, k0);
        F connection;
        try {
          connection = (F) method.invoke(session, arguments);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
        com.intellij.ide.D.d.De request = new com.intellij.ide.D.d.De(connection,
            (DP) com.jetbrains.codeWithMe.model.u.c(1921694874101747771L, k0).get(null), k2, urls);
        // Registers request on the object held in one field, then reads through a method of this
        // with that field value and the parts of readKey, returning the result as d.
        Object[] taskArguments = com.jetbrains.codeWithMe.model.u.a(k3, (ThrowableComputable) () -> {
          long lambdaKey = 11999248968378L;
          long registerKey = lambdaKey ^ 0x695b3128b510L;
          int registerHigh = (int) (registerKey >>> 48);
          int registerMiddle = (int) (registerKey << 16 >>> 32);
          int registerLow = (int) (registerKey << 48 >>> 48);
          long readKey = lambdaKey ^ 0x285f04481f00L;
          int readHigh = (int) (readKey >>> 48);
          int readMiddle = (int) (readKey << 16 >>> 32);
          int readLow = (int) (readKey << 48 >>> 48);
          Object target = com.jetbrains.codeWithMe.model.u.c(-1695695131519973832L, lambdaKey).get(this);
          Object[] registerArguments = com.jetbrains.codeWithMe.model.u.a(request, (char) registerHigh,
              registerMiddle, registerLow);
          Method registerMethod = com.jetbrains.codeWithMe.model.u.d(-1509526728352463649L, lambdaKey);
          try {
            registerMethod.invoke(target, registerArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] readArguments = com.jetbrains.codeWithMe.model.u.a((char) readHigh,
              com.jetbrains.codeWithMe.model.u.c(-1695695131519973832L, lambdaKey).get(this), readMiddle, readLow);
          Method readMethod = com.jetbrains.codeWithMe.model.u.d(-1696371821087709453L, lambdaKey);
          try {
            return (d) readMethod.invoke(this, readArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
        });
        Method runMethod = com.jetbrains.codeWithMe.model.u.d(1892962164460568375L, k0);
        try {
          return (CompletableFuture) runMethod.invoke(this, taskArguments);
        } catch (InvocationTargetException caught) {
          throw caught.getTargetException();
        }
      }
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
      Method method = com.jetbrains.codeWithMe.model.u.d(1934445976911776745L, k0);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Applies state to the object in a field of this and returns the outcome of a read made after
   * it. A null state goes to a static method invoked with the value 3. Unless Q.d_4() is true, a
   * null field of the type of o logs an error and returns the future from a new p. The computable
   * applies state with the parts of applyKey, reads back through a method of this and casts the
   * result to db; it goes with k1 to a method invoked on this, whose return value becomes the
   * caller's future.
   */
  public CompletableFuture D(@NotNull long k0, @NotNull db state) {
    try {
      long k1 = k0 ^ 0xb916ee6d876L;
      boolean legacy = Q.d_4();
      try {
        if (state == null) {
          // The value 3 is the only argument of the static method resolved here; the constructor
          // passes 0 to 2 to D(int) directly for its own arguments.
          Object[] arguments = com.jetbrains.codeWithMe.model.u.a(3);
          Method method = com.jetbrains.codeWithMe.model.u.d(8104246186862964032L, k0);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      Object value;
      InvocationTargetException invocationError;
      resolved: {
        skipCheck: {
          present: {
            IllegalStateException caughtError;
            try {
              value = this;
              if (k0 < 0L) {
                break resolved;
              }
              // Q.d_4() true skips the presence check, as in the three-argument d.
              if (legacy) {
                break skipCheck;
              }
              if ((com.intellij.ide.D.d.e) com.jetbrains.codeWithMe.model.u.c(8104990861614587445L, k0)
                  .get(value) != null) {
                break present;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException rethrown) {
                caughtError = rethrown;
                throw a(caughtError);
              }
            }
            try {
              ((Logger) com.jetbrains.codeWithMe.model.u.c(8105042554082769411L, k0).get(null))
                  .error(new IllegalStateException(a(1026671310 - (char) -990,
                      1026671310 - (char) -14037, (int) k0)));
              Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
              Method method = com.jetbrains.codeWithMe.model.u.d(8134865681869693397L, k0);
              try {
                return (CompletableFuture) method.invoke(null, arguments);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            } catch (IllegalStateException caught) {
              caughtError = caught;
            }
            throw a(caughtError);
          }
          value = this;
        }
        // state is captured by the lambda; the apply runs before the read, so the read can see the
        // applied state.
        Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k1, (ThrowableComputable) () -> {
          long lambdaKey = 2672525877842L;
          long applyKey = lambdaKey ^ 0x23403a134c89L;
          int applyHigh = (int) (applyKey >>> 48);
          int applyMiddle = (int) (applyKey << 16 >>> 32);
          int applyLow = (int) (applyKey << 48 >>> 48);
          long readKey = lambdaKey ^ 0x20d8f04457e8L;
          int readHigh = (int) (readKey >>> 48);
          int readMiddle = (int) (readKey << 16 >>> 32);
          int readLow = (int) (readKey << 48 >>> 48);
          Object target = com.jetbrains.codeWithMe.model.u.c(-6872591141801767216L, lambdaKey).get(this);
          Object[] applyArguments = com.jetbrains.codeWithMe.model.u.a(state, (char) applyHigh, applyMiddle, applyLow);
          Method applyMethod = com.jetbrains.codeWithMe.model.u.d(-6635342251325670491L, lambdaKey);
          try {
            applyMethod.invoke(target, applyArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          Object[] readArguments = com.jetbrains.codeWithMe.model.u.a((char) readHigh,
              com.jetbrains.codeWithMe.model.u.c(-6872591141801767216L, lambdaKey).get(this), readMiddle, readLow);
          Method readMethod = com.jetbrains.codeWithMe.model.u.d(-6873251320978346469L, lambdaKey);
          Object result;
          try {
            result = readMethod.invoke(this, readArguments);
          } catch (InvocationTargetException failure) {
            throw failure.getTargetException();
          }
          // The read result is cast to db, so a result of another type fails inside the
          // computable.
          return (db) result;
        });
        Method method = com.jetbrains.codeWithMe.model.u.d(8104639221357368587L, k0);
        Object receiver = value;
        try {
          value = method.invoke(receiver, arguments);
        } catch (InvocationTargetException caught) {
          invocationError = caught;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        // value now holds what the hand-off method returned; it is cast to CompletableFuture and
        // returned.
        return (CompletableFuture) value;
      } catch (InvocationTargetException caught) {
        invocationError = caught;
      }
      throw invocationError.getTargetException();
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Parses input into a d, validates it and applies it to the object in a field of the type of M.
   * Parse, validation and apply failures are reported through the returned future instead of being
   * thrown. Null input goes to a static method with the value 4, a null field logs an error and
   * returns the future from a new p, and blank input gets a future built from an
   * IllegalStateException. Unlike the other public methods, the work runs on the calling thread,
   * and its result is wrapped by a static method afterwards.
   */
  public CompletableFuture D(@NotNull char keyHigh, int keyMiddle, @NotNull String input, int keyLow) {
    try {
      // Same 48-bit layout as the other methods: keyHigh in bits 63..48, keyMiddle in 47..16 and
      // keyLow in 15..0. Every XOR variant below except messageKey is split back into three parts,
      // so each reflective call takes its own key as char, int and int arguments.
      long k0 = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = k0 ^ 0x78989be1ce64L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMiddle = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      long parseKey = k0 ^ 0x3b73022cc3dfL;
      int parseHigh = (int) (parseKey >>> 48);
      int parseMiddle = (int) (parseKey << 16 >>> 32);
      int parseLow = (int) (parseKey << 48 >>> 48);
      long messageKey = k0 ^ 0x38a0a9dc7a4dL;
      long codeKey = k0 ^ 0x6f349deb7c40L;
      int codeHigh = (int) (codeKey >>> 48);
      int codeMiddle = (int) (codeKey << 16 >>> 32);
      int codeLow = (int) (codeKey << 48 >>> 48);
      long failureKey = k0 ^ 0x717add2f5a9L;
      int failureHigh = (int) (failureKey >>> 48);
      int failureMiddle = (int) (failureKey << 16 >>> 32);
      int failureLow = (int) (failureKey << 48 >>> 48);
      long applyKey = k0 ^ 0x6341e0485eeL;
      int applyHigh = (int) (applyKey >>> 48);
      int applyMiddle = (int) (applyKey << 16 >>> 32);
      int applyLow = (int) (applyKey << 48 >>> 48);
      long resultKey = k0 ^ 0x5acd4539e8fL;
      int resultHigh = (int) (resultKey >>> 48);
      int resultMiddle = (int) (resultKey << 16 >>> 32);
      int resultLow = (int) (resultKey << 48 >>> 48);
      try {
        // The value 4 is the single argument of the static method called for a null input.
        if (input == null) {
          Object[] arguments = com.jetbrains.codeWithMe.model.u.a(4);
          Method method = com.jetbrains.codeWithMe.model.u.d(7636457314889495746L, k0);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
      } catch (com.intellij.ide.D.j caught) {
        throw a(caught);
      }
      try {
        // A null field of the type of M is logged and answered before the input is examined, so
        // blank input is only reported once the module exists.
        if (keyHigh >= '\0' && (com.intellij.ide.D.d.c) com.jetbrains.codeWithMe.model.u.c(7636950869216178949L, k0)
            .get(this) == null) {
          ((Logger) com.jetbrains.codeWithMe.model.u.c(7636082748933481345L, k0).get(null))
              .error(new IllegalStateException(a(-451142940 - -(char) -15286, -451142940 - -(char) -15043,
                  (int) k0)));
          Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
          Method method = com.jetbrains.codeWithMe.model.u.d(7595018076886136919L, k0);
          try {
            return (CompletableFuture) method.invoke(null, arguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
      } catch (com.intellij.ide.D.j caught) {
        throw a(caught);
      }
      // The labelled blocks route failures. A j goes to domainFailed and is used as is. Any other
      // throwable from the lookup, parse, validate or apply steps goes to unexpected and becomes a
      // new j carrying only its message. An Exception escaping those handlers goes straight to
      // failed. All routes end in the same static method, which builds the returned future from
      // failure.
      Exception failure;
      failed: {
        com.intellij.ide.D.j domainError;
        domainFailed: {
          Throwable cause;
          unexpected: {
            InvocationTargetException invocationError;
            invocationFailed: {
              Object value;
              resolve: {
                try {
                  value = input;
                  if (keyHigh < '\0') {
                    break resolve;
                  }
                  // StringUtil.isEmptyOrSpaces is true for null, "" and whitespace-only text such
                  // as "  ", so such input gets a future built from an IllegalStateException and
                  // no parse is attempted.
                  if (StringUtil.isEmptyOrSpaces((String) value)) {
                    Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new IllegalStateException(a(-451142940
                        - -(char) -15285, -451142940 - -(char) -16412, (int) k0)));
                    Method method = com.jetbrains.codeWithMe.model.u.d(7595018076886136919L, k0);
                    try {
                      return (CompletableFuture) method.invoke(null, arguments);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                  }
                } catch (com.intellij.ide.D.j caught) {
                  throw a(caught);
                }
                try {
                  try {
                    if (false) {
                      throw (com.intellij.ide.D.j) null;
                    }
                    // The service is obtained from the object in the field read with the same key
                    // as the presence check, with the three parts of lookupKey; a failure of this
                    // call is unwrapped later and classified like the others.
                    Object owner = com.jetbrains.codeWithMe.model.u.c(7636950869216178949L, k0)
                        .get(this);
                    Object[] arguments = com.jetbrains.codeWithMe.model.u.a((char) lookupHigh, lookupMiddle, lookupLow);
                    Method method = com.jetbrains.codeWithMe.model.u.d(7571810779954158276L, k0);
                    try {
                      value = method.invoke(owner, arguments);
                    } catch (InvocationTargetException caught) {
                      invocationError = caught;
                      break invocationFailed;
                    }
                  } catch (com.intellij.ide.D.j caught) {
                    domainError = caught;
                    break domainFailed;
                  } catch (Throwable caught) {
                    cause = caught;
                    break unexpected;
                  }
                } catch (Exception caught) {
                  failure = caught;
                  break failed;
                }
              }
              try {
                try {
                  com.intellij.ide.D.Q resolved;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    // The looked-up value must be a com.intellij.ide.D.Q; any other type throws
                    // ClassCastException, which the handler below turns into a j.
                    resolved = (com.intellij.ide.D.Q) value;
                  } catch (InvocationTargetException caught) {
                    invocationError = caught;
                    break invocationFailed;
                  }
                  com.intellij.ide.D.Q service = resolved;
                  // The input is trimmed before parsing, so surrounding whitespace never reaches
                  // the parser: "  abc " is passed as "abc".
                  Object[] arguments = com.jetbrains.codeWithMe.model.u.a((char) parseHigh, parseMiddle, input.trim(), parseLow);
                  Method method = com.jetbrains.codeWithMe.model.u.d(7572800086384440961L, k0);
                  d parsed;
                  try {
                    parsed = (d) method.invoke(service, arguments);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                  Object validator;
                  com.intellij.ide.D.j validationError;
                  validate: {
                    try {
                      validator = parsed;
                      if (keyHigh < '\0') {
                        break validate;
                      }
                      // A null parse result is a failure: the message is formatted from a
                      // decrypted template with messageKey, and the j also receives a null second
                      // argument, a decrypted string and the code parts.
                      if (validator == null) {
                        Object[] nextArguments = com.jetbrains.codeWithMe.model.u.a(a(-451142940
                            - -(char) -15288, -451142940 - -(char) -21801, (int) k0), messageKey,
                            new Object[0]);
                        Method nextMethod = com.jetbrains.codeWithMe.model.u.d(7666657572998581479L,
                            k0);
                        String message;
                        try {
                          message = (String) nextMethod.invoke(null, nextArguments);
                        } catch (InvocationTargetException caught) {
                          throw caught.getTargetException();
                        }
                        throw new com.intellij.ide.D.j(message, null,
                            a(-451142940 - -(char) -15287, 451142940 - (char) -15783,
                                (int) k0), (char) codeHigh, codeMiddle, codeLow);
                      }
                    } catch (com.intellij.ide.D.j caught) {
                      throw a(caught);
                    }
                    try {
                      Object[] nextArguments = com.jetbrains.codeWithMe.model.u.d();
                      Method nextMethod = com.jetbrains.codeWithMe.model.u.d(7702701612837236387L, k0);
                      try {
                        // The validator comes from the service through a call with no arguments;
                        // it is asked about parsed below and must answer with a non-null Boolean.
                        validator = nextMethod.invoke(service, nextArguments);
                      } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                      }
                    } catch (com.intellij.ide.D.j caught) {
                      validationError = caught;
                      throw a(validationError);
                    }
                  }
                  try {
                    Object[] nextArguments = com.jetbrains.codeWithMe.model.u.a(parsed);
                    Method nextMethod = com.jetbrains.codeWithMe.model.u.d(7702712528668640379L, k0);
                    Object checker = validator;
                    boolean valid;
                    try {
                      valid = (Boolean) nextMethod.invoke(checker, nextArguments);
                    } catch (InvocationTargetException caught) {
                      throw caught.getTargetException();
                    }
                    // A rejected value throws a j with a message formatted from another template
                    // and with the failure parts, so it ends in the returned future just like a
                    // parse failure.
                    if (!valid) {
                      Object[] messageArguments = com.jetbrains.codeWithMe.model.u.a(a(-451142940
                          - -(char) -15298, -451142940 - -30840, (int) k0), messageKey, new Object[0]);
                      Method messageMethod = com.jetbrains.codeWithMe.model.u.d(7666657572998581479L, k0);
                      String message;
                      try {
                        message = (String) messageMethod.invoke(null, messageArguments);
                      } catch (InvocationTargetException caught) {
                        throw caught.getTargetException();
                      }
                      throw new com.intellij.ide.D.j(message, (char) failureHigh, failureMiddle, failureLow);
                    }
                  } catch (com.intellij.ide.D.j caught) {
                    validationError = caught;
                    throw a(validationError);
                  }
                  // Only a parsed and accepted value reaches the apply step; when validation fails
                  // nothing is applied to the field's object.
                  Object target = com.jetbrains.codeWithMe.model.u.c(7636950869216178949L, k0).get(this);
                  Object[] nextArguments = com.jetbrains.codeWithMe.model.u.a(parsed, (char) applyHigh, applyMiddle, applyLow);
                  Method nextMethod = com.jetbrains.codeWithMe.model.u.d(7690726468399514439L, k0);
                  try {
                    nextMethod.invoke(target, nextArguments);
                  } catch (InvocationTargetException caught) {
                    throw caught.getTargetException();
                  }
                } catch (com.intellij.ide.D.j caught) {
                  domainError = caught;
                  break domainFailed;
                } catch (Throwable caught) {
                  cause = caught;
                  break unexpected;
                }
                // After a successful apply, a method of this reads with the field value and the
                // parts of resultKey, and a static method wraps the result into the returned
                // future. Exceptions here skip the j conversion and go straight to failed.
                Object[] arguments = com.jetbrains.codeWithMe.model.u.a((char) resultHigh,
                    com.jetbrains.codeWithMe.model.u.c(7636950869216178949L, k0).get(this), resultMiddle, resultLow);
                Method method = com.jetbrains.codeWithMe.model.u.d(7636533915507631996L, k0);
                Object result;
                try {
                  result = method.invoke(this, arguments);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
                Object[] nextArguments = com.jetbrains.codeWithMe.model.u.a(result);
                Method nextMethod = com.jetbrains.codeWithMe.model.u.d(7697154130080580058L, k0);
                try {
                  return (CompletableFuture) nextMethod.invoke(null, nextArguments);
                } catch (InvocationTargetException caught) {
                  throw caught.getTargetException();
                }
              } catch (Exception caught) {
                failure = caught;
                break failed;
              }
            }
            try {
              try {
                // Reached when the lookup call itself failed: its target is rethrown so that a j
                // is kept as is and anything else is converted like the other unexpected failures.
                throw invocationError.getTargetException();
              } catch (com.intellij.ide.D.j caught) {
                domainError = caught;
                break domainFailed;
              } catch (Throwable caught) {
                cause = caught;
              }
            } catch (Exception caught) {
              failure = caught;
              break failed;
            }
          }
          try {
            // The original throwable is not kept: only its getMessage(), which may be null, is
            // passed on, with the failure parts. For example, a NullPointerException without a
            // message becomes a j with a null message.
            throw new com.intellij.ide.D.j(cause.getMessage(), (char) failureHigh, failureMiddle, failureLow);
          } catch (Exception caught) {
            failure = caught;
            break failed;
          }
        }
        // A domain j is rethrown into an Exception catch only to land in failure, the single
        // variable the final step reads.
        try {
          throw domainError;
        } catch (Exception caught) {
          failure = caught;
        }
      }
      // Common exit for every failure route; the static method resolved here is the same one that
      // built the blank-input and missing-module answers.
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(failure);
      Method method = com.jetbrains.codeWithMe.model.u.d(7595018076886136919L, k0);
      try {
        return (CompletableFuture) method.invoke(null, arguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Reads a List from the object held in a field of this while a temporary request is applied,
   * then puts the previous state back. With Q.D() true, a null field of the type of o logs an
   * error and returns the future from a new p; with it false the check is skipped. The computable
   * saves the current db, applies a De built from requestKey and a fresh connection, reads the
   * List, restores the saved db and returns the list. It goes with k1 to a method invoked on this.
   */
  public CompletableFuture D(long k0) {
    try {
      long k1 = k0 ^ 0x552143add675L;
      boolean enabled = Q.D();
      Df owner;
      ready: {
        present: {
          IllegalStateException caughtError;
          try {
            owner = this;
            if (!enabled) {
              break ready;
            }
            if ((com.intellij.ide.D.d.e) com.jetbrains.codeWithMe.model.u.c(9113571022696091702L, k0).get(owner)
                != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              caughtError = rethrown;
              throw a(caughtError);
            }
          }
          try {
            ((Logger) com.jetbrains.codeWithMe.model.u.c(9113521971580908544L, k0).get(null))
                .error(new IllegalStateException(a(276557700 - 9941, 276557700 + 2076, (int) k0)));
            Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
            Method method = com.jetbrains.codeWithMe.model.u.d(9144426606214836182L, k0);
            try {
              return (CompletableFuture) method.invoke(null, arguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalStateException caught) {
            caughtError = caught;
          }
          throw a(caughtError);
        }
        owner = this;
      }
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k1, (ThrowableComputable) () -> {
        long lambdaKey = 63679033617495L;
        long saveKey = lambdaKey ^ 0x24e7be09c193L;
        long connectKey = lambdaKey ^ 0x3fdd22640e68L;
        long requestKey = lambdaKey ^ 0x5e43b857567fL;
        long applyKey = lambdaKey ^ 0x5a5895fdf3fdL;
        int applyHigh = (int) (applyKey >>> 48);
        int applyMiddle = (int) (applyKey << 16 >>> 32);
        int applyLow = (int) (applyKey << 48 >>> 48);
        long listKey = lambdaKey ^ 0x485d1c00da08L;
        long restoreKey = lambdaKey ^ 0x18c46aca428cL;
        int restoreHigh = (int) (restoreKey >>> 48);
        int restoreMiddle = (int) (restoreKey << 16 >>> 32);
        int restoreLow = (int) (restoreKey << 48 >>> 48);
        // store, target, source and restoreTarget are all read from the same field with the same
        // key, so every step acts on one object.
        Object store = com.jetbrains.codeWithMe.model.u.c(-5865202663495188267L, lambdaKey).get(this);
        Object[] saveArguments = com.jetbrains.codeWithMe.model.u.a(saveKey);
        Method saveMethod = com.jetbrains.codeWithMe.model.u.d(-5916207920164409427L, lambdaKey);
        db saved;
        try {
          // The state is saved before anything is applied; this saved db is what the restore step
          // puts back.
          saved = (db) saveMethod.invoke(store, saveArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        db savedState = saved;
        Object target = com.jetbrains.codeWithMe.model.u.c(-5865202663495188267L, lambdaKey).get(this);
        Object session = com.jetbrains.codeWithMe.model.u.c(-5865623839813189115L, lambdaKey).get(this);
        Object[] connectArguments = com.jetbrains.codeWithMe.model.u.a(connectKey);
        Method connectMethod = com.jetbrains.codeWithMe.model.u.d(-5933390092894818186L, lambdaKey);
        F connection;
        try {
          // The connection comes from a session object in another field and is fetched inside the
          // computable, when the work runs.
          connection = (F) connectMethod.invoke(session, connectArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object[] applyArguments = com.jetbrains.codeWithMe.model.u.a(new com.intellij.ide.D.d.De(requestKey, connection),
            (char) applyHigh, applyMiddle, applyLow);
        Method applyMethod = com.jetbrains.codeWithMe.model.u.d(-5917687632362651086L, lambdaKey);
        try {
          applyMethod.invoke(target, applyArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        Object source = com.jetbrains.codeWithMe.model.u.c(-5865202663495188267L, lambdaKey).get(this);
        Object[] listArguments = com.jetbrains.codeWithMe.model.u.a(listKey);
        Method listMethod = com.jetbrains.codeWithMe.model.u.d(-5931889768494043419L, lambdaKey);
        List items;
        try {
          items = (List) listMethod.invoke(source, listArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
        List result = items;
        Object restoreTarget = com.jetbrains.codeWithMe.model.u.c(-5865202663495188267L, lambdaKey).get(this);
        // The restore comes after the list is read and is not in a finally block, so it runs only
        // when the apply and list steps succeed; the list read before it is what gets returned.
        Object[] restoreArguments = com.jetbrains.codeWithMe.model.u.a(savedState, (char) restoreHigh, restoreMiddle,
            restoreLow);
        Method restoreMethod = com.jetbrains.codeWithMe.model.u.d(-5913300095820974688L, lambdaKey);
        try {
          restoreMethod.invoke(restoreTarget, restoreArguments);
          return result;
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      });
      Method method = com.jetbrains.codeWithMe.model.u.d(9113641731244382984L, k0);
      Df receiver = owner;
      try {
        return (CompletableFuture) method.invoke(receiver, arguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Starts work for parIUid on the object held in a field of this, runs callback when a response
   * arrives, and returns the dG result through a future. A null parIUid goes to a static method
   * with the value 5. With Q.D() true, a null field of the type of the field D logs an error and
   * returns the future from a new p. The computable calls a start method, registers an f carrying
   * requestKey, parIUid and a response consumer, then reads the result through a method of this.
   * On failure it may call a finishing method before rethrowing.
   */
  public CompletableFuture D(@NotNull String parIUid, @Nullable Runnable callback, long k0) {
    try {
      long k1 = k0 ^ 0x12b7c77a655bL;
      boolean enabled = Q.D();
      try {
        if (parIUid == null) {
          Object[] arguments = com.jetbrains.codeWithMe.model.u.a(5);
          Method method = com.jetbrains.codeWithMe.model.u.d(-3651001070909697939L, k0);
          try {
            method.invoke(null, arguments);
          } catch (InvocationTargetException caught) {
            throw caught.getTargetException();
          }
        }
      } catch (IllegalStateException caught) {
        throw a(caught);
      }
      Object value;
      InvocationTargetException invocationError;
      resolved: {
        skipCheck: {
          present: {
            IllegalStateException caughtError;
            try {
              value = this;
              if (k0 <= 0L) {
                break resolved;
              }
              // Q.D() false skips the presence check and goes straight to the hand-off.
              if (!enabled) {
                break skipCheck;
              }
              if ((com.intellij.ide.D.d.u) com.jetbrains.codeWithMe.model.u.c(-3653921979366164586L, k0)
                  .get(value) != null) {
                break present;
              }
            } catch (IllegalStateException caught) {
              try {
                throw a(caught);
              } catch (IllegalStateException rethrown) {
                caughtError = rethrown;
                throw a(caughtError);
              }
            }
            try {
              ((Logger) com.jetbrains.codeWithMe.model.u.c(-3650171466062002386L, k0).get(null))
                  .error(new IllegalStateException(a(-1800639660 - -4141, -1800639660 - 9926, (int) k0)));
              Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
              Method method = com.jetbrains.codeWithMe.model.u.d(-3618149607331635976L, k0);
              try {
                return (CompletableFuture) method.invoke(null, arguments);
              } catch (InvocationTargetException caught) {
                throw caught.getTargetException();
              }
            } catch (IllegalStateException caught) {
              caughtError = caught;
            }
            throw a(caughtError);
          }
          value = this;
        }
        Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k1, (ThrowableComputable) () -> {
          long lambdaKey = 116161566943430L;
          long startKey = lambdaKey ^ 0x5b19211d2f70L;
          long requestKey = lambdaKey ^ 0x721fa4c2e39dL;
          long registerKey = lambdaKey ^ 0x12d183fe2650L;
          int registerHigh = (int) (registerKey >>> 48);
          int registerMiddle = (int) (registerKey << 16 >>> 32);
          int registerLow = (int) (registerKey << 48 >>> 48);
          long resultKey = lambdaKey ^ 0x4b13365fdd7cL;
          int resultHigh = (int) (resultKey >>> 48);
          int resultMiddle = (int) (resultKey << 16 >>> 32);
          int resultLow = (int) (resultKey << 48 >>> 48);
          long checkKey = lambdaKey ^ 0x38f04fa25d4L;
          int checkHigh = (int) (checkKey >>> 48);
          int checkMiddle = (int) (checkKey << 16 >>> 32);
          int checkLow = (int) (checkKey << 48 >>> 48);
          long messageKey = lambdaKey ^ 0x3b8452a319ebL;
          int messageHigh = (int) (messageKey >>> 48);
          int messageMiddle = (int) (messageKey << 16 >>> 32);
          int messageLow = (int) (messageKey << 48 >>> 48);
          // finishKey is split into two 32-bit halves rather than three parts and passed as two
          // ints to the finishing call.
          long finishKey = lambdaKey ^ 0xeeff600c7a4L;
          int finishHigh = (int) (finishKey >>> 32);
          int finishLow = (int) (finishKey << 32 >>> 32);
          // checksEnabled is read once when the computable starts and steers the error handling
          // below.
          boolean checksEnabled = Q.D();
          try {
            // The start method is called before the f is registered; both calls act on the value
            // of the same field.
            Object handler = com.jetbrains.codeWithMe.model.u.c(3032834905913413834L, lambdaKey).get(this);
            Object[] startArguments = com.jetbrains.codeWithMe.model.u.a(startKey);
            Method startMethod = com.jetbrains.codeWithMe.model.u.d(2956469381995193850L, lambdaKey);
            try {
              startMethod.invoke(handler, startArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object target = com.jetbrains.codeWithMe.model.u.c(3032834905913413834L, lambdaKey).get(this);
            Object[] registerArguments = com.jetbrains.codeWithMe.model.u.a((char) registerHigh, registerMiddle,
                new com.intellij.ide.D.d.f(requestKey, parIUid, (Consumer<dc>) response -> {
                  try {
                    long callbackKey = 135764746183046L;
                    boolean legacy = Q.d_4();
                    Runnable action;
                    chosen: {
                      IllegalStateException caughtError;
                      try {
                        // A null response is ignored and never runs callback.
                        if (response == null) {
                          return;
                        }
                        action = callback;
                        // When Q.d_4() is false, a null callback makes the consumer return without
                        // doing anything; when it is true the branch goes straight to running
                        // callback.
                        if (legacy) {
                          break chosen;
                        }
                      } catch (IllegalStateException caught) {
                        try {
                          throw a(caught);
                        } catch (IllegalStateException rethrown) {
                          caughtError = rethrown;
                          throw a(caughtError);
                        }
                      }
                      try {
                        if (action == null) {
                          return;
                        }
                        action = callback;
                        break chosen;
                      } catch (IllegalStateException caught) {
                        caughtError = caught;
                      }
                      throw a(caughtError);
                    }
                    action.run();
                  } catch (Throwable thrown) {
                    throw throwException(thrown);
                  }
                }), registerLow);
            Method registerMethod = com.jetbrains.codeWithMe.model.u.d(2962140891085274151L, lambdaKey);
            try {
              registerMethod.invoke(target, registerArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            // Success path: the result is read with the field value and the parts of resultKey,
            // cast to dG and returned without calling the finishing method.
            Object[] resultArguments = com.jetbrains.codeWithMe.model.u.a((char) resultHigh,
                com.jetbrains.codeWithMe.model.u.c(3032834905913413834L, lambdaKey).get(this), resultMiddle, resultLow);
            Method resultMethod = com.jetbrains.codeWithMe.model.u.d(3028993581546366095L, lambdaKey);
            Object result;
            try {
              result = resultMethod.invoke(this, resultArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            return (dG) result;
          } catch (com.intellij.ide.D.G error) {
            com.intellij.ide.D.G pending;
            done: {
              handled: {
                com.intellij.ide.D.G finishError;
                cleanup: {
                  inspect: {
                    com.intellij.ide.D.G checkError;
                    try {
                      pending = error;
                      // With checksEnabled false, control breaks out of inspect and then out of
                      // done, skipping both the message test and the finishing call.
                      if (!checksEnabled) {
                        break inspect;
                      }
                      Object[] checkArguments = com.jetbrains.codeWithMe.model.u.a((char) checkHigh, checkMiddle, checkLow);
                      Method checkMethod = com.jetbrains.codeWithMe.model.u.d(3088112213618637876L,
                          lambdaKey);
                      com.intellij.ide.D.G candidate = pending;
                      boolean flagged;
                      try {
                        flagged = (Boolean) checkMethod.invoke(candidate, checkArguments);
                      } catch (InvocationTargetException failure) {
                        throw failure.getTargetException();
                      }
                      // A flagged error goes straight to the finishing call without reading its
                      // message.
                      if (flagged) {
                        break cleanup;
                      }
                    } catch (com.intellij.ide.D.G caught) {
                      try {
                        throw a(caught);
                      } catch (com.intellij.ide.D.G rethrown) {
                        checkError = rethrown;
                        throw a(checkError);
                      }
                    }
                    try {
                      if (false) {
                        throw (com.intellij.ide.D.G) null;
                      }
                      pending = error;
                      break inspect;
                    } catch (com.intellij.ide.D.G caught) {
                      checkError = caught;
                    }
                    throw a(checkError);
                  }
                  try {
                    if (!checksEnabled) {
                      break done;
                    }
                    Object[] messageArguments = com.jetbrains.codeWithMe.model.u.a((char) messageHigh, messageMiddle,
                        messageLow);
                    Method messageMethod = com.jetbrains.codeWithMe.model.u.d(3088292678787514110L, lambdaKey);
                    com.intellij.ide.D.G candidate = pending;
                    String message;
                    try {
                      message = (String) messageMethod.invoke(candidate, messageArguments);
                    } catch (InvocationTargetException failure) {
                      throw failure.getTargetException();
                    }
                    // A non-null message sends the error to be rethrown without the finishing
                    // call; a null message falls through to it.
                    if (message != null) {
                      break handled;
                    }
                  } catch (com.intellij.ide.D.G caught) {
                    try {
                      throw a(caught);
                    } catch (com.intellij.ide.D.G rethrown) {
                      finishError = rethrown;
                      throw a(finishError);
                    }
                  }
                }
                try {
                  Object handler = com.jetbrains.codeWithMe.model.u.c(3032834905913413834L, lambdaKey).get(this);
                  Object[] finishArguments = com.jetbrains.codeWithMe.model.u.a(finishHigh, finishLow);
                  Method finishMethod = com.jetbrains.codeWithMe.model.u.d(3088272132949248225L, lambdaKey);
                  try {
                    finishMethod.invoke(handler, finishArguments);
                    // After the finishing call, the handled path sets pending to the original
                    // error, so the caller sees the same G instance.
                    break handled;
                  } catch (InvocationTargetException failure) {
                    throw failure.getTargetException();
                  }
                } catch (com.intellij.ide.D.G caught) {
                  finishError = caught;
                }
                throw a(finishError);
              }
              pending = error;
            }
            // The thrown G is not caught by the Throwable handler below, because a catch clause
            // does not handle exceptions thrown from a sibling catch of the same try.
            throw pending;
          } catch (Throwable failure) {
            Object handler = com.jetbrains.codeWithMe.model.u.c(3032834905913413834L, lambdaKey).get(this);
            Object[] finishArguments = com.jetbrains.codeWithMe.model.u.a(finishHigh, finishLow);
            Method finishMethod = com.jetbrains.codeWithMe.model.u.d(3088272132949248225L, lambdaKey);
            try {
              finishMethod.invoke(handler, finishArguments);
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
            throw failure;
          }
        });
        // The computable goes with k1 to a method invoked on this, and its result is returned as
        // the caller's future.
        Method method = com.jetbrains.codeWithMe.model.u.d(-3651171039302850522L, k0);
        Object receiver = value;
        try {
          value = method.invoke(receiver, arguments);
        } catch (InvocationTargetException caught) {
          invocationError = caught;
          throw invocationError.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException) null;
        }
        return (CompletableFuture) value;
      } catch (InvocationTargetException caught) {
        invocationError = caught;
      }
      throw invocationError.getTargetException();
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Hands off a computable that reads a d through a method of this, given a field value and three
   * key parts. Unless Q.d_4() is true, a null field of the type of s logs an error and returns the
   * future from a new p. The computable goes with k1 to a method invoked on owner.
   */
  public CompletableFuture H(long k0) {
    try {
      long k1 = k0 ^ 0x6ed117cb627L;
      boolean legacy = Q.d_4();
      Df owner;
      ready: {
        present: {
          IllegalStateException caughtError;
          try {
            owner = this;
            if (legacy) {
              break ready;
            }
            if ((com.intellij.ide.D.d.p) com.jetbrains.codeWithMe.model.u.c(2177177828901450982L, k0).get(owner)
                != null) {
              break present;
            }
          } catch (IllegalStateException caught) {
            try {
              throw a(caught);
            } catch (IllegalStateException rethrown) {
              caughtError = rethrown;
              throw a(caughtError);
            }
          }
          try {
            ((Logger) com.jetbrains.codeWithMe.model.u.c(2174086601512932434L, k0).get(null))
                .error(new IllegalStateException(a(1118420310 + (char) -5222, 1118551380 - (char) -8790,
                    (int) k0)));
            Object[] arguments = com.jetbrains.codeWithMe.model.u.a(new p());
            Method method = com.jetbrains.codeWithMe.model.u.d(2212908166499372932L, k0);
            try {
              return (CompletableFuture) method.invoke(null, arguments);
            } catch (InvocationTargetException caught) {
              throw caught.getTargetException();
            }
          } catch (IllegalStateException caught) {
            caughtError = caught;
          }
          throw a(caughtError);
        }
        owner = this;
      }
      Object[] arguments = com.jetbrains.codeWithMe.model.u.a(k1, (ThrowableComputable) () -> {
        long lambdaKey = 22521210688078L;
        long readKey = lambdaKey ^ 0x36cd6e73a7f4L;
        // readKey is split inline into high, middle and low parts, placed around the field value
        // in the same order the other computables use for their read step.
        Object[] readArguments = com.jetbrains.codeWithMe.model.u.a((char) (int) (readKey >>> 48),
            com.jetbrains.codeWithMe.model.u.c(5809335799347460686L, lambdaKey).get(this), (int) (readKey << 16 >>> 32),
            (int) (readKey << 48 >>> 48));
        Method readMethod = com.jetbrains.codeWithMe.model.u.d(5801014841681255943L, lambdaKey);
        try {
          return (d) readMethod.invoke(this, readArguments);
        } catch (InvocationTargetException failure) {
          throw failure.getTargetException();
        }
      });
      Method method = com.jetbrains.codeWithMe.model.u.d(2173122137482476378L, k0);
      Df receiver = owner;
      try {
        return (CompletableFuture) method.invoke(receiver, arguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Passes module, a value from one field and k1 to a method of an object held in another field,
   * looks an entry up on that object with k2 and reads a d from it with the parts of k3. The three
   * non-module parameters form the 48-bit key. When Q.D() is true and the lookup yields null, it
   * returns null without calling the read method.
   */
  @Nullable
  private d D(char codeType, com.intellij.ide.D.P module, int flag, int dashboardId) throws Exception {
    try {
      long k0 = (long) codeType << 48 | (long) flag << 32 >>> 16 | (long) dashboardId << 48 >>> 48;
      long k1 = k0 ^ 0x551906a332aeL;
      long k2 = k0 ^ 0xe5217417ed9L;
      long k3 = k0 ^ 0x3e295cabd5bcL;
      int readHigh = (int) (k3 >>> 48);
      int readMiddle = (int) (k3 << 16 >>> 32);
      int readLow = (int) (k3 << 48 >>> 48);
      // The flag is captured once as 1 or 0; when it is 0 the null test on the entry is skipped
      // and the read is invoked on whatever the lookup returned.
      int enabledFlag = Q.D() ? 1 : 0;
      Object registry = com.jetbrains.codeWithMe.model.u.c(-615359215668808004L, k0).get(this);
      Object[] registerArguments = com.jetbrains.codeWithMe.model.u.a(
          com.jetbrains.codeWithMe.model.u.c(-618621014664405678L, k0).get(this), module, k1);
      Method registerMethod = com.jetbrains.codeWithMe.model.u.d(-860813258134840728L, k0);
      try {
        // Registration comes before the lookup, which passes the same field value; the lookup's
        // result is the entry that the final read is invoked on.
        registerMethod.invoke(registry, registerArguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      int flagCopy = enabledFlag;
      Object source = com.jetbrains.codeWithMe.model.u.c(-615359215668808004L, k0).get(this);
      Object[] lookupArguments = com.jetbrains.codeWithMe.model.u.a(
          com.jetbrains.codeWithMe.model.u.c(-618621014664405678L, k0).get(this), k2);
      Method lookupMethod = com.jetbrains.codeWithMe.model.u.d(-841836240346901200L, k0);
      com.intellij.ide.D.F entry;
      try {
        entry = (com.intellij.ide.D.F) lookupMethod.invoke(source, lookupArguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
      com.intellij.ide.D.F current;
      int selector;
      selected: {
        checked: {
          present: {
            Exception caughtError;
            try {
              current = entry;
              selector = flagCopy;
              if (dashboardId < 0) {
                break selected;
              }
              if (selector == 0) {
                break checked;
              }
              // With the flag set, a null entry returns null here instead of calling the read
              // method.
              if (current != null) {
                break present;
              }
            } catch (Exception caught) {
              try {
                throw a(caught);
              } catch (Exception rethrown) {
                caughtError = rethrown;
                throw a(caughtError);
              }
            }
            try {
              return null;
            } catch (Exception caught) {
              caughtError = caught;
            }
            throw a(caughtError);
          }
          current = entry;
        }
        // On this path the selector is replaced by the high 16 bits of k3, so the read receives
        // all three parts of k3.
        selector = (char) readHigh;
      }
      Object[] readArguments = com.jetbrains.codeWithMe.model.u.a((char) selector, readMiddle, readLow);
      Method readMethod = com.jetbrains.codeWithMe.model.u.d(-808324268030918218L, k0);
      com.intellij.ide.D.F target = current;
      try {
        return (d) readMethod.invoke(target, readArguments);
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Submits a task to the executor held in a field of this and returns a new CompletableFuture at
   * once, before the task runs. The task passes the computed value to a method of the future. On a
   * Y it first calls a reporting method on an object in a field with reportKey, then passes the Y
   * to another method of the future. Any other Throwable goes to that same method without the
   * report. A failure to submit is thrown to the caller.
   */
  private CompletableFuture D(long k0, ThrowableComputable computable) {
    try {
      // The future is created before submission so the task can settle it; the caller receives
      // this instance, not anything returned by the executor.
      CompletableFuture future = new CompletableFuture<>();
      Object executor = com.jetbrains.codeWithMe.model.u.c(-6336942369676423505L, k0).get(this);
      Object[] taskArguments = com.jetbrains.codeWithMe.model.u.a((Runnable) () -> {
        try {
          long lambdaKey = 92513326403097L;
          long reportKey = lambdaKey ^ 0x72311ad546b5L;
          try {
            // compute runs on the executor's thread; its value, including null, becomes the single
            // argument passed to the future.
            Object[] valueArguments = com.jetbrains.codeWithMe.model.u.a(computable.compute());
            Method completeMethod = com.jetbrains.codeWithMe.model.u.d(1107678566333063466L, lambdaKey);
            try {
              completeMethod.invoke(future, valueArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (com.intellij.ide.D.Y handled) {
            Object reporter = com.jetbrains.codeWithMe.model.u.c(925335759316574283L, lambdaKey).get(this);
            Object[] reportArguments = com.jetbrains.codeWithMe.model.u.a(reportKey);
            Method reportMethod = com.jetbrains.codeWithMe.model.u.d(881187641643897280L, lambdaKey);
            try {
              reportMethod.invoke(reporter, reportArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
            Object[] failArguments = com.jetbrains.codeWithMe.model.u.a(handled);
            Method failMethod = com.jetbrains.codeWithMe.model.u.d(925451963792753142L, lambdaKey);
            try {
              failMethod.invoke(future, failArguments);
            } catch (InvocationTargetException failure) {
              throw failure.getTargetException();
            }
          } catch (Throwable failure) {
            Object[] failArguments = com.jetbrains.codeWithMe.model.u.a(failure);
            Method failMethod = com.jetbrains.codeWithMe.model.u.d(925451963792753142L, lambdaKey);
            try {
              failMethod.invoke(future, failArguments);
            } catch (InvocationTargetException invocationFailure) {
              throw invocationFailure.getTargetException();
            }
          }
        } catch (Throwable thrown) {
          throw throwException(thrown);
        }
      });
      // The Runnable goes to a method invoked on the executor object; the future is returned only
      // after that call succeeds.
      Method submitMethod = com.jetbrains.codeWithMe.model.u.d(-6092718233908039538L, k0);
      try {
        submitMethod.invoke(executor, taskArguments);
        return future;
      } catch (InvocationTargetException caught) {
        throw caught.getTargetException();
      }
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  // Builds and throws the message for a null argument at the given parameter index.
  private static void D(int i) {
    // key fixes the seed for every decryption in this method, so each a call below is told apart
    // only by its two int expressions.
    try {
      long key = 106631943085001L;
      // When Q.D() is false both argument-choosing blocks stop early, skipping the switches on i
      // and leaving formatArguments[0] and formatArguments[2] null.
      boolean enabled = Q.D();
      String template;
      Object[] formatArguments;
      firstChosen: {
        IllegalStateException case5Error;
        case5: {
          IllegalStateException case4Error;
          case4Failed: {
            case4: {
              IllegalStateException case3Error;
              case3Failed: {
                case3: {
                  IllegalStateException case2Error;
                  case2Failed: {
                    case2: {
                      IllegalStateException case1Error;
                      case1Failed: {
                        case1: {
                          IllegalStateException defaultError;
                          defaultFailed: {
                            try {
                              // The format template is the same for every index; only the three
                              // arguments vary.
                              template = a(-789958890 + -(char) -16582,
                                  -789958890 + -(char) -7460, (int) key);
                              formatArguments = new Object[3];
                              if (!enabled) {
                                break firstChosen;
                              }
                              // Indices 1 to 5 each jump past their own nested block to a
                              // dedicated first argument; any other index, including 0 for ticket,
                              // falls through to the default text assigned just below the switch.
                              switch (i) {
                                case 1:
                                  break case1;
                                case 2:
                                  break case2;
                                case 3:
                                  break case3;
                                case 4:
                                  break case4;
                                case 5:
                                  break case5;
                                default:
                                  break;
                              }
                            } catch (IllegalStateException caught) {
                              try {
                                throw a(caught);
                              } catch (IllegalStateException rethrown) {
                                defaultError = rethrown;
                                break defaultFailed;
                              }
                            }
                            try {
                              try {
                                // Default first argument, used for index 0 and for any value
                                // outside 1 to 5.
                                formatArguments[0] = a(-789958890 + -(char) -16583,
                                    789958890 + (char) -15616, (int) key);
                                if (!enabled) {
                                  break case1;
                                }
                                break firstChosen;
                              } catch (IllegalStateException caught) {
                                defaultError = caught;
                              }
                            } catch (IllegalStateException caught) {
                              case1Error = caught;
                              break case1Failed;
                            }
                          }
                          try {
                            throw a(defaultError);
                          } catch (IllegalStateException caught) {
                            case1Error = caught;
                            break case1Failed;
                          }
                        }
                        try {
                          try {
                            // First argument for index 1, which the constructor passes for
                            // provider.
                            formatArguments[0] = a(-789958890 + -(char) -16580,
                                -789958890 + -(char) -5054, (int) key);
                            if (!enabled) {
                              break case2;
                            }
                            break firstChosen;
                          } catch (IllegalStateException caught) {
                            case1Error = caught;
                          }
                        } catch (IllegalStateException caught) {
                          case2Error = caught;
                          break case2Failed;
                        }
                      }
                      try {
                        throw a(case1Error);
                      } catch (IllegalStateException caught) {
                        case2Error = caught;
                        break case2Failed;
                      }
                    }
                    try {
                      try {
                        // First argument for index 2, which the constructor passes for container.
                        formatArguments[0] = a(-789958890 + -(char) -16581, 789958890 + (char) -16955,
                            (int) key);
                        if (!enabled) {
                          break case3;
                        }
                        break firstChosen;
                      } catch (IllegalStateException caught) {
                        case2Error = caught;
                      }
                    } catch (IllegalStateException caught) {
                      case3Error = caught;
                      break case3Failed;
                    }
                  }
                  try {
                    throw a(case2Error);
                  } catch (IllegalStateException caught) {
                    case3Error = caught;
                    break case3Failed;
                  }
                }
                try {
                  try {
                    // First argument for index 3.
                    formatArguments[0] = a(-789958890 + -(char) -16578, -789958890 + -(char) -5243, (int) key);
                    if (!enabled) {
                      break case4;
                    }
                    break firstChosen;
                  } catch (IllegalStateException caught) {
                    case3Error = caught;
                  }
                } catch (IllegalStateException caught) {
                  case4Error = caught;
                  break case4Failed;
                }
              }
              try {
                throw a(case3Error);
              } catch (IllegalStateException caught) {
                case4Error = caught;
                break case4Failed;
              }
            }
            try {
              try {
                // First argument for index 4.
                formatArguments[0] = a(-789958890 + -(char) -16579, -790089960 - -(char) -1142, (int) key);
                if (!enabled) {
                  break case5;
                }
                break firstChosen;
              } catch (IllegalStateException caught) {
                case4Error = caught;
              }
            } catch (IllegalStateException caught) {
              case5Error = caught;
              throw a(case5Error);
            }
          }
          try {
            throw a(case4Error);
          } catch (IllegalStateException caught) {
            case5Error = caught;
            throw a(case5Error);
          }
        }
        try {
          // First argument for index 5, reached only through the break out of case5.
          formatArguments[0] = a(-789958890 + -(char) -16560, -789958890 + -(char) -19058, (int) key);
          break firstChosen;
        } catch (IllegalStateException caught) {
          case5Error = caught;
        }
        throw a(case5Error);
      }
      secondChosen: {
        IllegalStateException secondCase5Error;
        secondCase5: {
          IllegalStateException secondCase4Error;
          secondCase4Failed: {
            secondCase4: {
              IllegalStateException secondCase3Error;
              secondCase3Failed: {
                secondCase3: {
                  IllegalStateException secondDefaultError;
                  secondDefaultFailed: {
                    try {
                      // The second argument is the same text for every index and is set before the
                      // flag test, so it is present even when the flag is false.
                      formatArguments[1] = a(-789958890 + -(char) -16561, -789958890 + -(char) -7622, (int) key);
                      if (!enabled) {
                        break secondChosen;
                      }
                      // Only indices 3, 4 and 5 get their own third argument; 0, 1 and 2 share the
                      // default assigned below.
                      switch (i) {
                        case 3:
                          break secondCase3;
                        case 4:
                          break secondCase4;
                        case 5:
                          break secondCase5;
                        default:
                          break;
                      }
                    } catch (IllegalStateException caught) {
                      try {
                        throw a(caught);
                      } catch (IllegalStateException rethrown) {
                        secondDefaultError = rethrown;
                        break secondDefaultFailed;
                      }
                    }
                    try {
                      try {
                        // Default third argument, shared by indices 0, 1 and 2 and by any value
                        // outside 3 to 5.
                        formatArguments[2] = a(-789958890 + -(char) -16558, 790089960 - (char) -6564,
                            (int) key);
                        if (!enabled) {
                          break secondCase3;
                        }
                        break secondChosen;
                      } catch (IllegalStateException caught) {
                        secondDefaultError = caught;
                      }
                    } catch (IllegalStateException caught) {
                      secondCase3Error = caught;
                      break secondCase3Failed;
                    }
                  }
                  try {
                    throw a(secondDefaultError);
                  } catch (IllegalStateException caught) {
                    secondCase3Error = caught;
                    break secondCase3Failed;
                  }
                }
                try {
                  try {
                    // Third argument for index 3.
                    formatArguments[2] = a(-789958890 + -(char) -16559, 789958890 + (char) -11128, (int) key);
                    if (!enabled) {
                      break secondCase4;
                    }
                    break secondChosen;
                  } catch (IllegalStateException caught) {
                    secondCase3Error = caught;
                  }
                } catch (IllegalStateException caught) {
                  secondCase4Error = caught;
                  break secondCase4Failed;
                }
              }
              try {
                throw a(secondCase3Error);
              } catch (IllegalStateException caught) {
                secondCase4Error = caught;
                break secondCase4Failed;
              }
            }
            try {
              try {
                // Third argument for index 4.
                formatArguments[2] = a(-789958890 + -(char) -16556, 789958890 + (char) -15686, (int) key);
                if (!enabled) {
                  break secondCase5;
                }
                break secondChosen;
              } catch (IllegalStateException caught) {
                secondCase4Error = caught;
              }
            } catch (IllegalStateException caught) {
              secondCase5Error = caught;
              throw a(secondCase5Error);
            }
          }
          try {
            throw a(secondCase4Error);
          } catch (IllegalStateException caught) {
            secondCase5Error = caught;
            throw a(secondCase5Error);
          }
        }
        try {
          // Third argument for index 5.
          formatArguments[2] = a(-789958890 + -(char) -16557, 789958890 + (char) -20452, (int) key);
          break secondChosen;
        } catch (IllegalStateException caught) {
          secondCase5Error = caught;
        }
        throw a(secondCase5Error);
      }
      // Worked case: index 2 takes the first argument assigned for index 2, the shared second text
      // and the default third one, and String.format fills the template with them in that order.
      String message = String.format(template, formatArguments);
      // The IllegalArgumentException passes through the Throwable handler and throwException
      // unchanged, so the caller receives it as is.
      throw new IllegalArgumentException(message);
    } catch (Throwable thrown) {
      throw throwException(thrown);
    }
  }

  /**
   * Returns its argument, so throw a(e) rethrows the same instance with its original stack trace.
   */
  private static Exception a(Exception error) {
    return error;
  }

  // Decrypts the string table entry selected by the given values and caches it.
  private static String a(int id, int salt, int seed) {
    // Slot index: id and seed are XORed with a fixed mask and only the low 16 bits are kept. For
    // example, if the low 16 bits of id ^ seed are 0xB41A, the slot is 0xB41A ^ 0xB41F = 5.
    // Callers must produce a value below 22, the table's length.
    int slot = (id ^ seed ^ 0xffffb41f) & 0xffff;
    // Each slot is decrypted once; later calls return the cached interned string.
    if (b[slot] == null) {
      // toCharArray returns a fresh array, so decrypting in place leaves the entry in a untouched
      // for any later use.
      char[] chars = a[slot].toCharArray();
      int shift;
      // The low byte of the first encrypted character selects an offset from a fixed 256-entry
      // table; it is read before the loop below changes that character.
      switch (chars[0] & 0xff) {
        case 0: shift = 175; break;
        case 1: shift = 91; break;
        case 2: shift = 223; break;
        case 3: shift = 67; break;
        case 4: shift = 19; break;
        case 5: shift = 69; break;
        case 6: shift = 87; break;
        case 7: shift = 26; break;
        case 8: shift = 240; break;
        case 9: shift = 46; break;
        case 10: shift = 94; break;
        case 11: shift = 31; break;
        case 12: shift = 163; break;
        case 13: shift = 22; break;
        case 14: shift = 6; break;
        case 15: shift = 232; break;
        case 16: shift = 206; break;
        case 17: shift = 18; break;
        case 18: shift = 124; break;
        case 19: shift = 11; break;
        case 20: shift = 38; break;
        case 21: shift = 122; break;
        case 22: shift = 176; break;
        case 23: shift = 50; break;
        case 24: shift = 244; break;
        case 25: shift = 183; break;
        case 26: shift = 82; break;
        case 27: shift = 41; break;
        case 28: shift = 106; break;
        case 29: shift = 245; break;
        case 30: shift = 119; break;
        case 31: shift = 86; break;
        case 32: shift = 135; break;
        case 33: shift = 123; break;
        case 34: shift = 220; break;
        case 35: shift = 30; break;
        case 36: shift = 209; break;
        case 37: shift = 140; break;
        case 38: shift = 236; break;
        case 39: shift = 61; break;
        case 40: shift = 215; break;
        case 41: shift = 255; break;
        case 42: shift = 173; break;
        case 43: shift = 146; break;
        case 44: shift = 249; break;
        case 45: shift = 170; break;
        case 46: shift = 169; break;
        case 47: shift = 193; break;
        case 48: shift = 172; break;
        case 49: shift = 144; break;
        case 50: shift = 142; break;
        case 51: shift = 234; break;
        case 52: shift = 80; break;
        case 53: shift = 194; break;
        case 54: shift = 167; break;
        case 55: shift = 111; break;
        case 56: shift = 81; break;
        case 57: shift = 20; break;
        case 58: shift = 197; break;
        case 59: shift = 78; break;
        case 60: shift = 35; break;
        case 61: shift = 102; break;
        case 62: shift = 98; break;
        case 63: shift = 74; break;
        case 64: shift = 188; break;
        case 65: shift = 65; break;
        case 66: shift = 95; break;
        case 67: shift = 161; break;
        case 68: shift = 155; break;
        case 69: shift = 189; break;
        case 70: shift = 200; break;
        case 71: shift = 64; break;
        case 72: shift = 204; break;
        case 73: shift = 12; break;
        case 74: shift = 217; break;
        case 75: shift = 216; break;
        case 76: shift = 34; break;
        case 77: shift = 243; break;
        case 78: shift = 226; break;
        case 79: shift = 195; break;
        case 80: shift = 0; break;
        case 81: shift = 27; break;
        case 82: shift = 253; break;
        case 83: shift = 159; break;
        case 84: shift = 246; break;
        case 85: shift = 134; break;
        case 86: shift = 180; break;
        case 87: shift = 222; break;
        case 88: shift = 191; break;
        case 89: shift = 57; break;
        case 90: shift = 208; break;
        case 91: shift = 72; break;
        case 92: shift = 23; break;
        case 93: shift = 177; break;
        case 94: shift = 157; break;
        case 95: shift = 39; break;
        case 96: shift = 241; break;
        case 97: shift = 214; break;
        case 98: shift = 70; break;
        case 99: shift = 166; break;
        case 100: shift = 225; break;
        case 101: shift = 2; break;
        case 102: shift = 239; break;
        case 103: shift = 3; break;
        case 104: shift = 107; break;
        case 105: shift = 247; break;
        case 106: shift = 221; break;
        case 107: shift = 151; break;
        case 108: shift = 211; break;
        case 109: shift = 137; break;
        case 110: shift = 101; break;
        case 111: shift = 254; break;
        case 112: shift = 84; break;
        case 113: shift = 227; break;
        case 114: shift = 164; break;
        case 115: shift = 115; break;
        case 116: shift = 77; break;
        case 117: shift = 5; break;
        case 118: shift = 42; break;
        case 119: shift = 165; break;
        case 120: shift = 248; break;
        case 121: shift = 174; break;
        case 122: shift = 33; break;
        case 123: shift = 150; break;
        case 124: shift = 192; break;
        case 125: shift = 16; break;
        case 126: shift = 202; break;
        case 127: shift = 45; break;
        case 128: shift = 136; break;
        case 129: shift = 133; break;
        case 130: shift = 54; break;
        case 131: shift = 7; break;
        case 132: shift = 145; break;
        case 133: shift = 17; break;
        case 134: shift = 132; break;
        case 135: shift = 51; break;
        case 136: shift = 218; break;
        case 137: shift = 235; break;
        case 138: shift = 71; break;
        case 139: shift = 55; break;
        case 140: shift = 160; break;
        case 141: shift = 190; break;
        case 142: shift = 68; break;
        case 143: shift = 130; break;
        case 144: shift = 237; break;
        case 145: shift = 97; break;
        case 146: shift = 93; break;
        case 147: shift = 24; break;
        case 148: shift = 199; break;
        case 149: shift = 117; break;
        case 150: shift = 149; break;
        case 151: shift = 128; break;
        case 152: shift = 15; break;
        case 153: shift = 148; break;
        case 154: shift = 92; break;
        case 155: shift = 203; break;
        case 156: shift = 252; break;
        case 157: shift = 212; break;
        case 158: shift = 153; break;
        case 159: shift = 168; break;
        case 160: shift = 139; break;
        case 161: shift = 182; break;
        case 162: shift = 108; break;
        case 163: shift = 154; break;
        case 164: shift = 110; break;
        case 165: shift = 230; break;
        case 166: shift = 29; break;
        case 167: shift = 21; break;
        case 168: shift = 4; break;
        case 169: shift = 13; break;
        case 170: shift = 37; break;
        case 171: shift = 228; break;
        case 172: shift = 75; break;
        case 173: shift = 213; break;
        case 174: shift = 48; break;
        case 175: shift = 219; break;
        case 176: shift = 158; break;
        case 177: shift = 47; break;
        case 178: shift = 181; break;
        case 179: shift = 127; break;
        case 180: shift = 60; break;
        case 181: shift = 52; break;
        case 182: shift = 59; break;
        case 183: shift = 104; break;
        case 184: shift = 178; break;
        case 185: shift = 207; break;
        case 186: shift = 131; break;
        case 187: shift = 187; break;
        case 188: shift = 242; break;
        case 189: shift = 120; break;
        case 190: shift = 44; break;
        case 191: shift = 229; break;
        case 192: shift = 114; break;
        case 193: shift = 138; break;
        case 194: shift = 233; break;
        case 195: shift = 109; break;
        case 196: shift = 1; break;
        case 197: shift = 125; break;
        case 198: shift = 198; break;
        case 199: shift = 141; break;
        case 200: shift = 90; break;
        case 201: shift = 250; break;
        case 202: shift = 121; break;
        case 203: shift = 201; break;
        case 204: shift = 36; break;
        case 205: shift = 251; break;
        case 206: shift = 116; break;
        case 207: shift = 62; break;
        case 208: shift = 9; break;
        case 209: shift = 96; break;
        case 210: shift = 28; break;
        case 211: shift = 89; break;
        case 212: shift = 105; break;
        case 213: shift = 186; break;
        case 214: shift = 14; break;
        case 215: shift = 43; break;
        case 216: shift = 205; break;
        case 217: shift = 40; break;
        case 218: shift = 162; break;
        case 219: shift = 8; break;
        case 220: shift = 25; break;
        case 221: shift = 100; break;
        case 222: shift = 112; break;
        case 223: shift = 171; break;
        case 224: shift = 66; break;
        case 225: shift = 224; break;
        case 226: shift = 129; break;
        case 227: shift = 32; break;
        case 228: shift = 76; break;
        case 229: shift = 210; break;
        case 230: shift = 56; break;
        case 231: shift = 231; break;
        case 232: shift = 143; break;
        case 233: shift = 185; break;
        case 234: shift = 238; break;
        case 235: shift = 118; break;
        case 236: shift = 58; break;
        case 237: shift = 152; break;
        case 238: shift = 126; break;
        case 239: shift = 113; break;
        case 240: shift = 179; break;
        case 241: shift = 73; break;
        case 242: shift = 49; break;
        case 243: shift = 85; break;
        case 244: shift = 99; break;
        case 245: shift = 53; break;
        case 246: shift = 184; break;
        case 247: shift = 103; break;
        case 248: shift = 10; break;
        case 249: shift = 83; break;
        case 250: shift = 147; break;
        case 251: shift = 79; break;
        case 252: shift = 88; break;
        case 253: shift = 63; break;
        case 254: shift = 196; break;
        default: shift = 156; break;
      }
      int offset = shift;
      int mixed;
      // The even-position key is the low byte of salt ^ seed minus the offset, wrapped into 0 to
      // 255: a low byte of 5 with an offset of 32 gives 5 - 32 + 256 = 229.
      int evenKey = ((mixed = salt ^ seed) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key does the same with bits 15..8 of salt ^ seed, so both salt and seed
      // feed both keys.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each key advances only on every
      // second character.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int at = index;
        char ch = chars[at];
        if (parity == 0) {
          chars[at] = (char) (ch ^ evenKey);
          // After each character the key is rotated right by three within eight bits and XORed
          // with the decrypted character, so every later character of that parity depends on the
          // earlier ones. For example, key 0x10 and decrypted character 0 give (0x02 | 0x200) ^ 0,
          // masked to 0x02.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[at] = (char) (ch ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes equal decrypted strings share one instance with other interned strings.
      b[slot] = new String(chars).intern();
    }
    // Returns the cached value whether it was just decrypted or stored by an earlier call.
    return b[slot];
  }

  /**
   * Throws any Throwable without wrapping it and without a throws clause: the cast to T is
   * unchecked and erased, so checked exceptions pass through. The RuntimeException return type
   * lets callers write throw throwException(t), so the compiler treats that path as ending; the
   * method never returns normally.
   */
  private static <T extends Throwable> RuntimeException throwException(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
