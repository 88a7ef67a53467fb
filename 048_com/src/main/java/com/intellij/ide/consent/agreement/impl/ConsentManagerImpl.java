/*
 * Builds and drives a consent agreement for one context: the constructors check their arguments,
 * derive per-step long keys from one caller key, and fill the fields. `initState` then files three
 * status reports, and `connect` starts an agreement whose outcome is reported back through a
 * callback. Almost every field access and method call goes through `MemberIndex` handles, looked
 * up by a numeric id plus a key, instead of plain Java. Text is drawn from an encoded string table
 * built once in the static initializer and decoded lazily by `decryptString`. Null arguments end
 * in `reportError`, which always throws. Checked exceptions are passed through unchanged by
 * `rethrowUnchecked`.
 */
package com.intellij.ide.consent.agreement.impl;

import com.intellij.account.session.SessionInfo;
import com.intellij.ide.consent.ConsentContext;
import com.intellij.ide.consent.agreement.AgreementState;
import com.intellij.ide.consent.agreement.ConsentController;
import com.intellij.ide.consent.agreement.ConsentProvider;
import com.intellij.ide.consent.model.ConsentResult;
import com.intellij.ide.consent.model.ConsentService;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.MemberIndex;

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
 * Consent manager whose fields and methods are reached through {@link MemberIndex} by numeric keys.
 */
public class ConsentManagerImpl extends BaseConsentManager implements ConsentManager {
  /**
   * Assigned only at the very end of the static initializer, after both passes over the string
   * table have finished, so it is set once the tables exist.
   */
  private static final Logger LOG;
  /**
   * True when the context given to the constructor equals the context the provider returned during
   * construction; fixed for the life of the object.
   */
  private final boolean isSameClient;
  /**
   * Holds the unboxed Boolean that the provider returned when it was asked about the construction
   * context.
   */
  private final boolean isGuest;
  private final @NotNull Executor executor;
  /**
   * The only instance field that is not final, so it can change after construction, including
   * through a reflective Field handle.
   */
  private @NotNull AgreementState state;
  private final @NotNull ApplicationInfoEx appInfo;
  /**
   * A LinkedHashMap, so iterating its entries follows the order in which keys were first inserted.
   * Putting an existing key again replaces the value but keeps that key's position.
   */
  private final Map<String, Boolean> flags = new LinkedHashMap<>();
  /**
   * The raw List returned by the reflective call that the constructor makes with the context, a
   * key and the provider. The constructor's forEach treats its elements as ConsentOption.
   */
  private final List<ConsentOption> entries;
  /**
   * Result of a static reflective call made during construction with a key split into 16, 32 and
   * 16 bit parts plus the context and provider.
   */
  private final boolean isEnabled;
  /**
   * Filled by the static initializer with the 21 values it produces. decryptString picks an entry
   * by slot, so every slot it computes must lie in 0 to 20.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. A slot stays null until decryptString first computes it, and
   * after that the cached interned string is returned.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table used by decryptString.
  static {
    // Room for exactly 21 chunks across both passes; count goes up once per chunk, so a 22nd chunk
    // would throw ArrayIndexOutOfBoundsException.
    String[] strings = new String[21];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // A char used as a number. The first chunk's length is given here; every later length is read
    // from the single char that sits just before its chunk.
    char chunkLength = '5';
    // Starts one before zero because the increment at the head of the loop steps past a length
    // char. For the first chunk there is no such char, so the increment lands on index 0.
    int offset = -1;
    chunks: while (true) {
      // XOR key for every chunk of the first pass; the second pass switches to 38.
      int chunkKey = 4;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      // Pass marker: -1 selects the default branch below, which handles the first pass, and 0
      // selects the branch that handles the second.
      int pass = -1;
      while (true) {
        int passCopy = pass;
        int passAlias = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int activeKey = chunkKey;
        int decoding;
        // Chunks longer than one char start by testing for completion. A one-char chunk goes
        // straight to the XOR step, so each char is transformed exactly once either way.
        if (charCount <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            int limit = remaining;
            char[] bufferAlias = buffer;
            int keyAlias = activeKey;
            remaining = limit;
            // Once index has reached the chunk length, every char has been transformed and the
            // chunk becomes a finished string.
            if (limit <= index) {
              // Interning makes equal results share one String instance.
              String value = new String(buffer).intern();
              int remainingAlias = remaining;
              switch (passCopy) {
                case 0:
                  // Second pass: store the string. If more input remains, read the next length
                  // char and keep going with key 38. Otherwise publish the table, create the empty
                  // 21-slot cache and the logger, and leave all loops.
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[21];
                  LOG = Logger.getInstance(ConsentManagerImpl.class);
                  break chunks;
                default:
                  // First pass: store the string and continue with the next chunk while input
                  // remains. When it runs out, reset the input, set the first chunk length to 21
                  // and offset to -1, and fall through to start the second pass.
                  strings[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = '\u0015';
                  offset = -1;
                  break;
              }
              // Reached both when the second pass starts and between its chunks, so every
              // second-pass chunk uses key 38 with the pass marker at 0.
              chunkKey = 38;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          int keyCopy = activeKey;
          char[] target = buffer;
          int position = index;
          while (true) {
            char[] out = target;
            int outIndex = position;
            int mixKey = keyCopy;
            char current = target[position];
            int salt;
            // The salt repeats every seven positions. For example, at index 8 the remainder is 1,
            // so the salt is 22; with key 4 the char is XORed with 4 ^ 22 = 18.
            switch (index % 7) {
              case 0:
                salt = 17;
                break;
              case 1:
                salt = 22;
                break;
              case 2:
                salt = 33;
                break;
              case 3:
                salt = 122;
                break;
              case 4:
                salt = 112;
                break;
              case 5:
                salt = 64;
                break;
              default:
                salt = 100;
                break;
            }
            // XOR with the same combined value is its own inverse, so applying this step twice to
            // a char restores it.
            out[outIndex] = (char) (current ^ (mixKey ^ salt));
            index++;
            // activeKey is always 4 or 38 here, so after each char control goes back to the
            // completion test instead of looping in place.
            if (activeKey != 0) {
              decoding = 1;
              break;
            }
            keyCopy = activeKey;
            target = buffer;
            position = activeKey;
          }
        }
      }
    }
  }

  /**
   * Package-level constructor that does the real work. It checks arguments, passes a derived key
   * to the superclass, then fills fields in a fixed order before running the key-driven
   * initialisation call. Later steps read fields through handles, so they depend on earlier
   * assignments already being made.
   */
  ConsentManagerImpl(@NotNull ConsentContext context,
                     @NotNull ConsentProvider proxyListener,
                     @NotNull ConsentService consent,
                     @NotNull long key,
                     @NotNull Executor executor,
                     @NotNull ApplicationInfoEx appInfo,
                     @NotNull ConsentController control) {
    // Each step gets its own key, the caller key XORed with a distinct constant, so the single
    // caller key yields separate keys for the super call, the provider calls, the state, the
    // entries, the enabled check and the init call.
    long superKey = key ^ 0x27ac365c0c97L;
    long clientKey = key ^ 0x3795243f698fL;
    long guestKey = key ^ 0x3fe9557a9dfaL;
    long stateKey = key ^ 0x2d90389b2ff0L;
    long entriesKey = key ^ 0x5016aa57711cL;
    long enabledKey = key ^ 0x456acd2c0836L;
    // The 64-bit key is split into its top 16 bits, a middle 32 bits (bits 16 to 47) and its low
    // 16 bits. For example, 0x0001_0000_0002_0003 gives 1, 2 and 3, which the callee can join back
    // together with shifts.
    int enabledKeyHigh = (int) (enabledKey >>> 48);
    int enabledKeyMid = (int) (enabledKey << 16 >>> 32);
    int enabledKeyLow = (int) (enabledKey << 48 >>> 48);
    long initKey = key ^ 0x77dea5ca20d0L;
    // The checks run before the superclass constructor. Each reportError call throws, so the first
    // null argument found, in parameter order, decides the index 0 to 5 and the message.
    if (context == null) {
      reportError(0);
    }

    if (proxyListener == null) {
      reportError(1);
    }

    if (consent == null) {
      reportError(2);
    }

    if (executor == null) {
      reportError(3);
    }

    if (appInfo == null) {
      reportError(4);
    }

    if (control == null) {
      reportError(5);
    }

    // The superclass receives superKey, not the raw key, along with all arguments except the
    // executor and application info.
    super(superKey, context, proxyListener, consent, control);
    try {
      // Pattern used throughout: MemberIndex.method(id, key) yields a Method, which is invoked
      // with an argument array from MemberIndex.args. Any InvocationTargetException is unwrapped
      // and its cause rethrown, so callers see the callee's own exception rather than the
      // reflective wrapper.
      Object[] clientArgs = MemberIndex.args(clientKey);
      Method clientMethod = MemberIndex.method(-3969317386841846482L, key);
      ConsentContext currentContext;
      try {
        currentContext = (ConsentContext) clientMethod.invoke(proxyListener, clientArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // equals is called on the non-null construction context, so if the provider returned null
      // the result is simply false, following the equals contract.
      this.isSameClient = context.equals(currentContext);
      Object[] guestArgs = MemberIndex.args(guestKey, context);
      Method guestMethod = MemberIndex.method(-3773550183293081391L, key);
      boolean guest;
      try {
        // The Boolean result is unboxed into a primitive, so the provider call must not return
        // null or a NullPointerException follows.
        guest = (Boolean) guestMethod.invoke(proxyListener, guestArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.isGuest = guest;
      this.executor = executor;
      // The agreement state is built from the consent service, the provider, its own derived key
      // and the context, and is stored through a reflective field write on this.
      AgreementState newState = new AgreementState(consent, proxyListener, stateKey, context);
      MemberIndex.field(-3769882498910060258L, key).set(this, newState);
      this.appInfo = appInfo;
      // The arguments are a ConsentContext, a long and a ConsentProvider, the same order as the
      // parameters of collectSubscriptionForms.
      Object[] entriesArgs = MemberIndex.args(context, entriesKey, proxyListener);
      Method entriesMethod = MemberIndex.method(-3769421821877905098L, key);
      List options;
      try {
        options = (List) entriesMethod.invoke(this, entriesArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Assigned before the forEach below, which reads a List from a field of this, and before the
      // final call on this, so both see the options already gathered.
      this.entries = options;
      ((List) MemberIndex.field(-3769629510179442963L, key).get(this))
          .forEach((Consumer<ConsentOption>) option -> {
        try {
          long lambdaKey = 2405756716423L;
          Object target = MemberIndex.field(5127457512661072854L, lambdaKey).get(this);
          Object[] codeArgs = MemberIndex.noArgs();
          Method codeMethod = MemberIndex.method(5186710209033930713L, lambdaKey);
          Object code;
          try {
            code = codeMethod.invoke(option, codeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] flagArgs = MemberIndex.args(code, Boolean.valueOf(false));
          Method flagMethod = MemberIndex.method(4954321805519495471L, lambdaKey);
          try {
            flagMethod.invoke(target, flagArgs);
            return;
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      // The short cast loses nothing because enabledKeyHigh came from an unsigned shift by 48 and
      // already fits in 16 bits.
      Object[] enabledArgs = MemberIndex.args((short) enabledKeyHigh, context, enabledKeyMid, enabledKeyLow, proxyListener);
      Method enabledMethod = MemberIndex.method(-3815144126390430377L, key);
      boolean enabled;
      try {
        // The null receiver means the resolved method is static. Its Boolean result is unboxed, so
        // it must not be null.
        enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.isEnabled = enabled;
      // The single long argument has the same shape as initState's parameter. This call runs last,
      // after every field above has been set.
      Object[] initArgs = MemberIndex.args(initKey);
      Method initMethod = MemberIndex.method(-3769504748629161648L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Public entry point. It does not take application info but looks it up itself, then delegates
   * to the package-level constructor with a key derived from the caller's key.
   */
  public ConsentManagerImpl(@NotNull ConsentContext context,
                            @NotNull ConsentProvider proxyListener,
                            @NotNull ConsentService consent,
                            @NotNull Executor executor,
                            @NotNull ConsentController control,
                            long key) {
    // Key for the application info lookup, split into 16, 32 and 16 bit parts in the same way the
    // package constructor splits its keys.
    long appInfoKey = key ^ 0x93353458d1fL;
    int appInfoKeyHigh = (int) (appInfoKey >>> 48);
    int appInfoKeyMid = (int) (appInfoKey << 16 >>> 32);
    int appInfoKeyLow = (int) (appInfoKey << 48 >>> 48);
    long delegateKey = key ^ 0x79ad6ec8dd03L;
    // Only five arguments are checked here, with indexes 6 to 10. A null result from
    // findApplicationInfo is caught by the delegated constructor's own check, which reports index
    // 4.
    if (context == null) {
      reportError(6);
    }

    if (proxyListener == null) {
      reportError(7);
    }

    if (consent == null) {
      reportError(8);
    }

    if (executor == null) {
      reportError(9);
    }

    if (control == null) {
      reportError(10);
    }

    // findApplicationInfo is evaluated as an argument before control passes to the delegated
    // constructor, so the lookup happens on every construction.
    this(context, proxyListener, consent, delegateKey, executor,
         findApplicationInfo((short) appInfoKeyHigh, appInfoKeyMid, appInfoKeyLow), control);
  }

  /**
   * Files three status reports in a fixed order through the same reflective report method on this:
   * a base status with a description, a client status with a value derived from a boolean field,
   * and an agreement status with a boolean.
   */
  private void initState(long key) {
    try {
      long reportKey = key ^ 0x1ab6e9e063bdL;
      // The value returned by ConsentStatus.flowMode decides, in each block below, whether the raw
      // boolean is used or the alternative mapping.
      int mode = ConsentStatus.flowMode();
      // The base status comes from a static field. The description comes from a static method
      // given a value read from a field of this.
      Object baseStatus = MemberIndex.field(-1490447831487201809L, key).get(null);
      Object[] describeArgs = MemberIndex.args(MemberIndex.field(-1477213455170236867L, key).get(this));
      Method describeMethod = MemberIndex.method(-1462788161537224154L, key);
      Object description;
      try {
        description = describeMethod.invoke(null, describeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] baseArgs = MemberIndex.args(reportKey, baseStatus, description);
      Method reportMethod = MemberIndex.method(-1454494733853017836L, key);
      int branch;
      try {
        // branch takes the mode only after the first report has returned, so a failing report
        // stops the method before any later status is sent.
        reportMethod.invoke(this, baseArgs);
        branch = mode;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ConsentStatus clientStatus;
      Integer clientValue;
      // When mode is 0 the value is the boolean field as 0 or 1. Otherwise a false field gives
      // null and a true field gives 30. For example, with mode 1 and the field true, the client
      // report is sent with 30.
      clientResolved: {
        int value;
        try {
          clientStatus = (ConsentStatus) MemberIndex.field(-1473241258824739061L, key).get(null);
          value = MemberIndex.field(-1477795850127644570L, key).getBoolean(this) ? 1 : 0;
          if (branch != 0) {
            if (value == 0) {
              clientValue = null;
              break clientResolved;
            }
            value = 30;
          }
        } catch (IllegalStateException ex) {
          throw unwrapError(ex);
        }
        clientValue = value;
      }
      ConsentStatus agreementStatus;
      boolean agreed;
      // When mode is 0, agreed is the first boolean field as read. Otherwise it is true if either
      // the first or a second boolean field is true. For example, with mode 1, first false and
      // second true, agreed is true; with both false it is false.
      agreedResolved: {
        agreedSet: {
          IllegalStateException pendingError;
          IllegalStateException caught;
          checkFailed: {
            try {
              Object[] clientArgs = MemberIndex.args(reportKey, clientStatus, clientValue);
              Method clientMethod = MemberIndex.method(-1454494733853017836L, key);
              try {
                clientMethod.invoke(this, clientArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              agreementStatus = (ConsentStatus) MemberIndex.field(-1490342684936207072L, key).get(null);
              // This reads the same field id that produced the client value above, fetched again
              // rather than reused.
              agreed = MemberIndex.field(-1477795850127644570L, key).getBoolean(this);
              if (branch == 0) {
                break agreedResolved;
              }
              if (agreed) {
                break agreedSet;
              }
            } catch (IllegalStateException ex) {
              try {
                throw unwrapError(ex);
              } catch (IllegalStateException inner) {
                pendingError = inner;
                break checkFailed;
              }
            }
            try {
              try {
                // Only read when the first field was false under a non-zero mode, so the second
                // field is never consulted when the first is already true.
                agreed = MemberIndex.field(-1477693987120645965L, key).getBoolean(this);
                if (branch == 0) {
                  break agreedResolved;
                }
              } catch (IllegalStateException ex) {
                pendingError = ex;
                break checkFailed;
              }
              if (agreed) {
                break agreedSet;
              }
            } catch (IllegalStateException ex) {
              caught = ex;
              throw unwrapError(caught);
            }
            agreed = false;
            break agreedResolved;
          }
          try {
            throw unwrapError(pendingError);
          } catch (IllegalStateException ex) {
            caught = ex;
          }
          throw unwrapError(caught);
        }
        agreed = true;
      }
      // The agreement report is sent last, with agreed boxed as a Boolean.
      Object[] agreementArgs = MemberIndex.args(reportKey, agreementStatus, Boolean.valueOf(agreed));
      Method agreementMethod = MemberIndex.method(-1454494733853017836L, key);
      try {
        agreementMethod.invoke(this, agreementArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Checks a hash origin, collects the names of set flags, reports a status, then starts an
   * agreement while holding a lock on the provider and attaches a callback that reports the
   * outcome. The returned stage is the one produced by attaching that callback, so it completes
   * after the callback has run.
   */
  @Override
  public CompletionStage<Void> connect() {
    try {
      // The method uses a fixed key of its own rather than one stored by the constructor; every
      // derived key below is this value XORed with a constant.
      long key = 70184568526196L;
      long originKey = key ^ 0x3d959ad050b9L;
      long mismatchKey = key ^ 0x6828c4a314d3L;
      long reportKey = key ^ 0x36618d481f19L;
      long scopeKey = key ^ 0x5f8ccb9dcd91L;
      // The scope key is split into its top 16, middle 32 and low 16 bits for the scope call on
      // the hash origin.
      int scopeKeyHigh = (int) (scopeKey >>> 48);
      int scopeKeyMid = (int) (scopeKey << 16 >>> 32);
      int scopeKeyLow = (int) (scopeKey << 48 >>> 48);
      long scopedKey = key ^ 0x6a330fa2a4e3L;
      long listKey = key ^ 0xd7f2b0dbbc8L;
      // A method on this, given a static field value and originKey, yields the HashOrigin used by
      // both the mismatch test and the scope test.
      Object[] originArgs = MemberIndex.args(MemberIndex.field(-7550243431160310921L, key).get(null), originKey);
      Method originMethod = MemberIndex.method(-7542272305687868469L, key);
      Object originResult;
      try {
        originResult = originMethod.invoke(this, originArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      HashOrigin hash = (HashOrigin) originResult;
      Object[] mismatchArgs = MemberIndex.args(mismatchKey);
      Method mismatchMethod = MemberIndex.method(-7551086921654519483L, key);
      boolean mismatch;
      try {
        mismatch = (Boolean) mismatchMethod.invoke(hash, mismatchArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // On a mismatch the message is logged at error level through a Logger held in a static field
      // and then thrown as IllegalStateException, so no stage is returned and nothing is locked or
      // started.
      if (mismatch) {
        String errorMessage = decryptString(-507896250 + -(char) -17886, -507896250 + -(char) -22570, (int) key);
        ((Logger) MemberIndex.field(-7504343294282586181L, key).get(null)).error(errorMessage);
        throw new IllegalStateException(errorMessage);
      }
      // The set flag names are collected in four reflective steps on the map read from a field of
      // this: entry set, stream, filter, map and collect to a list. Each step works on the result
      // of the one before.
      Object flagMap = MemberIndex.field(-7504300356699755739L, key).get(this);
      Object[] entrySetArgs = MemberIndex.noArgs();
      Method entrySetMethod = MemberIndex.method(-7766678698794532570L, key);
      Object entrySet;
      try {
        entrySet = entrySetMethod.invoke(flagMap, entrySetArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] streamArgs = MemberIndex.noArgs();
      Method streamMethod = MemberIndex.method(-7552485150574509469L, key);
      Object stream;
      try {
        stream = streamMethod.invoke(entrySet, streamArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Keeps an entry only when a no-arg method on it returns Boolean true. The Boolean is
      // unboxed for the predicate, so a null result throws NullPointerException inside the stream.
      Object[] filterArgs = MemberIndex.args((Predicate<Map.Entry>) entry -> {
        try {
          long entryKey = 39805596226198L;
          Object[] valueArgs = MemberIndex.noArgs();
          Method valueMethod = MemberIndex.method(6040889712237584963L, entryKey);
          Object value;
          try {
            value = valueMethod.invoke(entry, valueArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (Boolean) value;
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      Method filterMethod = MemberIndex.method(-7727941318675072746L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(stream, filterArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      // Maps each kept entry to the String returned by a no-arg method on it. Like the filter, it
      // carries its own fixed key.
      Object[] mapArgs = MemberIndex.args((Function<Map.Entry, String>) entry -> {
        try {
          long entryKey = 44301087426484L;
          Object[] nameArgs = MemberIndex.noArgs();
          Method nameMethod = MemberIndex.method(5111891088358971866L, entryKey);
          Object entryName;
          try {
            entryName = nameMethod.invoke(entry, nameArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          return (String) entryName;
        } catch (Throwable undeclared) {
          throw rethrowUnchecked(undeclared);
        }
      });
      Method mapMethod = MemberIndex.method(-7552444877422130051L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(filtered, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] toListArgs = MemberIndex.noArgs();
      Method toListMethod = MemberIndex.method(-7724905863748774335L, key);
      // A raw List of the mapped names. It is used only when the scope test below fails.
      List enabledFlags;
      try {
        enabledFlags = (List) toListMethod.invoke(mapped, toListArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      int matchesScope;
      try {
        // A status report with a description from a static no-arg method is filed before the scope
        // is computed, so it is sent even when the later steps fail.
        Object reportStatus = MemberIndex.field(-7544693842457535575L, key).get(null);
        Object[] describeArgs = MemberIndex.noArgs();
        Method describeMethod = MemberIndex.method(-7551575667065380788L, key);
        Object description;
        try {
          description = describeMethod.invoke(null, describeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] reportArgs = MemberIndex.args(reportKey, reportStatus, description);
        Method reportMethod = MemberIndex.method(-7533197911309695568L, key);
        try {
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] scopeArgs = MemberIndex.args((short) scopeKeyHigh, scopeKeyMid, scopeKeyLow);
        Method scopeMethod = MemberIndex.method(-7551380751079802510L, key);
        Object scope;
        try {
          scope = scopeMethod.invoke(hash, scopeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The scope test compares object identity with ==, not equals, against a ConsentResult
        // held in a static field. matchesScope is 1 only for that exact instance.
        matchesScope = scope == (ConsentResult) MemberIndex.field(-7538474123095911333L, key)
            .get(null) ? 1 : 0;
      } catch (IllegalStateException ex) {
        throw unwrapError(ex);
      }
      int scoped = matchesScope;
      CompletableFuture future;
      // Both the choice of agreement call and the attaching of the callback happen while holding
      // the monitor of the ConsentProvider read from a field of this. Other code that locks the
      // same object cannot interleave with them, and a null field value would throw
      // NullPointerException.
      synchronized ((ConsentProvider) MemberIndex.field(-7548443156332602656L, key)
          .get(this)) {
        CompletableFuture agreement;
        // On a scope match the agreement state is asked with scopedKey alone. Otherwise it
        // receives the collected flag names and listKey. Either way the result is taken as a
        // CompletableFuture.
        if (scoped != 0) {
          Object agreementState = MemberIndex.field(-7504416592476545686L, key).get(this);
          Object[] scopedArgs = MemberIndex.args(scopedKey);
          Method scopedMethod = MemberIndex.method(-7556640926186344497L, key);
          try {
            agreement = (CompletableFuture) scopedMethod.invoke(agreementState, scopedArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } else {
          Object agreementState = MemberIndex.field(-7504416592476545686L, key).get(this);
          Object[] listArgs = MemberIndex.args(enabledFlags, listKey);
          Method listMethod = MemberIndex.method(-7556737858681564253L, key);
          try {
            agreement = (CompletableFuture) listMethod.invoke(agreementState, listArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        CompletableFuture pending = agreement;
        // The callback has the (result, failure) shape that CompletableFuture's handle methods
        // take. It always returns null, and any exception inside it is passed on unchecked so it
        // fails the returned stage.
        Object[] handleArgs = MemberIndex.args((BiFunction<SessionInfo, Throwable, Void>) (session, failure) -> {
          try {
            long resultKey = 72900851753882L;
            long statusKey = resultKey ^ 0x4bf91e51e9f7L;
            long clearKey = resultKey ^ 0x58334a4d926bL;
            long errorKey = resultKey ^ 0x7b3730cadc57L;
            // When ConsentStatus.flowVariant returns a non-zero value the callback goes straight
            // to the error report at its end, even if failure is null.
            int variant = ConsentStatus.flowVariant();
            reported: {
              IllegalStateException caught;
              failedResult: {
                IllegalStateException pendingError;
                checkFailed: {
                  try {
                    if (variant != 0) {
                      break reported;
                    }
                    // A non-null failure takes the failure path: it first reports a session value
                    // computed from null, then files the error report.
                    if (failure != null) {
                      break failedResult;
                    }
                  } catch (IllegalStateException ex) {
                    try {
                      throw unwrapError(ex);
                    } catch (IllegalStateException inner) {
                      pendingError = inner;
                      break checkFailed;
                    }
                  }
                  try {
                    try {
                      // Success path: a session value computed from the session by a static method
                      // is reported under the result status. Then a clearing call on this receives
                      // a static field value, null and clearKey, and the callback returns null.
                      Object resultStatus = MemberIndex.field(7036207516419894599L, resultKey)
                          .get(null);
                      Object[] sessionArgs = MemberIndex.args(session);
                      Method sessionMethod = MemberIndex.method(7051150988918662595L,
                          resultKey);
                      Object sessionValue;
                      try {
                        sessionValue = sessionMethod.invoke(null, sessionArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] statusArgs = MemberIndex.args(statusKey, resultStatus, sessionValue);
                      Method statusMethod = MemberIndex.method(7033155805464638302L,
                          resultKey);
                      try {
                        statusMethod.invoke(this, statusArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      Object[] clearArgs = MemberIndex.args(MemberIndex.field(7052553937687243910L,
                          resultKey).get(null), null, clearKey);
                      Method clearMethod = MemberIndex.method(7049077048020674086L,
                          resultKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      if (variant != 0) {
                        break failedResult;
                      }
                      return null;
                    } catch (IllegalStateException ex) {
                      pendingError = ex;
                    }
                  } catch (IllegalStateException ex) {
                    caught = ex;
                    throw unwrapError(caught);
                  }
                }
                try {
                  throw unwrapError(pendingError);
                } catch (IllegalStateException ex) {
                  caught = ex;
                  throw unwrapError(caught);
                }
              }
              // Failure path, first step: the same result status is reported with the session
              // value computed from null, before control moves on to the error report.
              try {
                Object resultStatus = MemberIndex.field(7036207516419894599L, resultKey).get(null);
                Object[] sessionArgs = MemberIndex.args(null);
                Method sessionMethod = MemberIndex.method(7051150988918662595L, resultKey);
                Object sessionValue;
                try {
                  sessionValue = sessionMethod.invoke(null, sessionArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                Object[] statusArgs = MemberIndex.args(statusKey, resultStatus, sessionValue);
                Method statusMethod = MemberIndex.method(7033155805464638302L, resultKey);
                try {
                  statusMethod.invoke(this, statusArgs);
                  break reported;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalStateException ex) {
                caught = ex;
              }
              throw unwrapError(caught);
            }
            // Error report: a static method turns errorKey and the failure into a value, which is
            // reported under a status read from a static field.
            Object resultStatus = MemberIndex.field(7052553937687243910L, resultKey).get(null);
            Object[] errorArgs = MemberIndex.args(errorKey, failure);
            Method errorMethod = MemberIndex.method(7048844767945542994L, resultKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] statusArgs = MemberIndex.args(statusKey, resultStatus, errorValue);
            Method statusMethod = MemberIndex.method(7033155805464638302L, resultKey);
            try {
              statusMethod.invoke(this, statusArgs);
              return null;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
          }
        }, MemberIndex.field(-7504213468123867752L, key).get(this));
        Method handleMethod = MemberIndex.method(-7551668827385361986L, key);
        try {
          // The stage is obtained inside the lock but returned after the lock is released. The
          // callback itself runs whenever the agreement completes, which may be outside the lock.
          future = (CompletableFuture) handleMethod.invoke(pending, handleArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return future;
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Passes the key and the boxed value to a method on an object read from a field of this. The
   * hash picks both handles, so callers must pass the hash that matches them.
   */
  @Override
  public void setFlag(String key, long hash, boolean val) {
    try {
      Object target = MemberIndex.field(-6103142246301575245L, hash).get(this);
      Object[] flagArgs = MemberIndex.args(key, Boolean.valueOf(val));
      Method flagMethod = MemberIndex.method(-6294798178857792182L, hash);
      try {
        flagMethod.invoke(target, flagArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Returns true only when the looked-up value equals Boolean.TRUE; a missing key giving null, or
   * FALSE, both give false. The hash picks the object and method used for the lookup.
   */
  @Override
  public boolean isFlagSet(long hash, String key) {
    try {
      Boolean expected = Boolean.TRUE;
      Object target = MemberIndex.field(-2718088690925263175L, hash).get(this);
      Object[] lookupArgs = MemberIndex.args(key);
      Method lookupMethod = MemberIndex.method(-2763209477211923756L, hash);
      Object value;
      try {
        value = lookupMethod.invoke(target, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return expected.equals(value);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Rebuilds the 64-bit key from its three parts and reads a boolean field of this with it. For
   * example, keyHigh 1, keyMid 2 and keyLow 3 give (1 << 48) | (2 << 16) | 3.
   */
  @Override
  public boolean readBooleanField(short keyHigh, int keyMid, int keyLow) {
    try {
      return MemberIndex.field(-9165136325986442758L,
          (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48).getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Builds the list of consent options for a context. First it checks arguments and creates a tips
   * option and a subscription option from encoded titles and formatted text. Then, depending on
   * two boolean fields, the flow mode and the application info, it returns a list from a static
   * call, a list built from the two options, or a fresh list holding the subscription option and,
   * when tips are available, the tips option first.
   */
  @NotNull
  private List collectSubscriptionForms(@NotNull ConsentContext context, @NotNull long hash, @NotNull ConsentProvider proxyListener) {
    try {
      long nameKey = hash ^ 0x64e22588c3a2L;
      int nameKeyHigh = (int) (nameKey >>> 48);
      int nameKeyMid = (int) (nameKey << 16 >>> 32);
      int nameKeyLow = (int) (nameKey << 48 >>> 48);
      long textKey = hash ^ 0x5e6267314e36L;
      // The value returned by ConsentStatus.flowMode, together with the sign of hash, decides
      // which of the branches below are reachable.
      int mode = ConsentStatus.flowMode();
      try {
        // A null context triggers a static call with index 12. The context check runs for any
        // hash, but the provider check below only runs when hash is zero or positive.
        if (context == null) {
          Object[] errorArgs = MemberIndex.args(12);
          Method errorMethod = MemberIndex.method(-4993817892674972085L, hash);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw unwrapError(ex);
      }
      try {
        if (hash >= 0L && proxyListener == null) {
          Object[] errorArgs = MemberIndex.args(13);
          Method errorMethod = MemberIndex.method(-4993817892674972085L, hash);
          try {
            errorMethod.invoke(null, errorArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
      } catch (IllegalStateException ex) {
        throw unwrapError(ex);
      }
      // Both titles come from the encoded string table, with slots chosen from the ids and the low
      // 32 bits of hash.
      String title = decryptString(-1970506380 - 11303, 1970506380 + 21936, (int) hash);
      String longTitle = decryptString(-1970506380 - 11302, -1970506380 - 29669, (int) hash);
      Object[] titleParams = new Object[1];
      // The provider returns the context's display text, which becomes the single format parameter
      // of the tips text.
      Object[] nameArgs = MemberIndex.args((short) nameKeyHigh, context, nameKeyMid, nameKeyLow);
      Method nameMethod = MemberIndex.method(-5037197322395570497L, hash);
      String contextName;
      try {
        contextName = (String) nameMethod.invoke(proxyListener, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      titleParams[0] = contextName;
      // A static method builds the tips text from textKey, the second encoded string as a template
      // and the one-element parameter array.
      Object[] tipsArgs = MemberIndex.args(textKey, longTitle, titleParams);
      Method tipsMethod = MemberIndex.method(-5094472616535218803L, hash);
      String tipsText;
      try {
        tipsText = (String) tipsMethod.invoke(null, tipsArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ConsentOption tipsForm = new ConsentOption(title, tipsText);
      String formTitle = decryptString(-1970506380 - 11301, 1970506380 + 3284, (int) hash);
      // The subscription text is formed by the same static method with an empty parameter array,
      // so its template takes no values.
      Object[] formArgs = MemberIndex.args(textKey, decryptString(-1970506380 - 11308, 1970506380 + 21932, (int) hash),
          new Object[0]);
      Method formMethod = MemberIndex.method(-5094472616535218803L, hash);
      String formText;
      try {
        formText = (String) formMethod.invoke(null, formArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ConsentOption subscriptionForm = new ConsentOption(formTitle, formText);
      IllegalStateException failure;
      IllegalStateException rethrown;
      failed: {
        Object source;
        appInfoResolved: {
          appInfoSource: {
            boolean flag;
            flagRead: {
              flagSet: {
                IllegalStateException lookupError;
                IllegalStateException lookupRethrown;
                lookupFailed: {
                  IllegalStateException flagError;
                  flagFailed: {
                    IllegalStateException checkError;
                    checkFailed: {
                      // With a non-zero mode, a true first field leads on toward the application
                      // info check below. A false first field falls through to read a second
                      // field.
                      try {
                        flag = MemberIndex.field(-4993938618721158742L, hash)
                            .getBoolean(this);
                        if (mode == 0) {
                          break flagRead;
                        }
                        if (flag) {
                          break flagSet;
                        }
                      } catch (IllegalStateException ex) {
                        try {
                          throw unwrapError(ex);
                        } catch (IllegalStateException inner) {
                          checkError = inner;
                          break checkFailed;
                        }
                      }
                      // When hash is zero or negative, or mode is 0, the second field's value is
                      // carried straight to the two-option check below.
                      try {
                        try {
                          flag = MemberIndex.field(-4993917020196296321L, hash)
                              .getBoolean(this);
                          if (hash <= 0L || mode == 0) {
                            break flagRead;
                          }
                        } catch (IllegalStateException ex) {
                          checkError = ex;
                          break checkFailed;
                        }
                        if (flag) {
                          break flagSet;
                        }
                      } catch (IllegalStateException ex) {
                        flagError = ex;
                        break flagFailed;
                      }
                      // Both fields false under a positive hash and non-zero mode: the list comes
                      // from a static no-arg call. If that returns null, a static call with index
                      // 14 runs.
                      try {
                        List forms;
                        try {
                          Object[] lookupArgs = MemberIndex.noArgs();
                          Method lookupMethod = MemberIndex.method(-5081626316841511359L,
                              hash);
                          try {
                            forms = (List) lookupMethod.invoke(null, lookupArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          if (forms != null) {
                            return forms;
                          }
                        } catch (IllegalStateException ex) {
                          lookupError = ex;
                          break lookupFailed;
                        }
                        Object[] lookupArgs = MemberIndex.args(14);
                        Method lookupMethod = MemberIndex.method(-4993817892674972085L,
                            hash);
                        try {
                          lookupMethod.invoke(null, lookupArgs);
                          return forms;
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                      } catch (IllegalStateException ex) {
                        lookupRethrown = ex;
                        throw unwrapError(lookupRethrown);
                      }
                    }
                    try {
                      throw unwrapError(checkError);
                    } catch (IllegalStateException ex) {
                      flagError = ex;
                    }
                  }
                  try {
                    throw unwrapError(flagError);
                  } catch (IllegalStateException ex) {
                    lookupError = ex;
                  }
                }
                try {
                  throw unwrapError(lookupError);
                } catch (IllegalStateException ex) {
                  lookupRethrown = ex;
                }
                throw unwrapError(lookupRethrown);
              }
              // After the second field was true, the first field is read again. Its value picks
              // the path: false goes to the two-option call, true goes to the application info
              // check.
              try {
                source = this;
                if (hash < 0L) {
                  break appInfoResolved;
                }
                if (mode == 0) {
                  break appInfoSource;
                }
                flag = MemberIndex.field(-4993938618721158742L, hash).getBoolean(source);
              } catch (IllegalStateException ex) {
                throw unwrapError(ex);
              }
            }
            formsSkipped: {
              List forms;
              IllegalStateException formsError;
              try {
                if (flag) {
                  break formsSkipped;
                }
                // A static call receives the tips and subscription options in that order. A null
                // result leads to a static call with index 15.
                Object[] lookupArgs = MemberIndex.args(tipsForm, subscriptionForm);
                Method lookupMethod = MemberIndex.method(-4994032314228531009L, hash);
                try {
                  forms = (List) lookupMethod.invoke(null, lookupArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (forms != null) {
                  return forms;
                }
              } catch (IllegalStateException ex) {
                try {
                  throw unwrapError(ex);
                } catch (IllegalStateException inner) {
                  formsError = inner;
                  throw unwrapError(formsError);
                }
              }
              try {
                Object[] lookupArgs = MemberIndex.args(15);
                Method lookupMethod = MemberIndex.method(-4993817892674972085L, hash);
                try {
                  lookupMethod.invoke(null, lookupArgs);
                  return forms;
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (IllegalStateException ex) {
                formsError = ex;
              }
              throw unwrapError(formsError);
            }
            source = this;
          }
          try {
            // The object read here is cast to ApplicationInfoEx below, so that field must hold
            // application info.
            source = MemberIndex.field(-4993759640671766246L, hash).get(source);
          } catch (IllegalStateException ex) {
            failure = ex;
            break failed;
          }
        }
        formIdPresent: {
          List forms;
          try {
            // For a zero or positive hash, a non-null subscription form id leads to building the
            // list here. A null id is replaced by the result of a static no-arg call, which must
            // be a List.
            Object subscriptionFormId = ((ApplicationInfoEx) source).getSubscriptionFormId();
            InvocationTargetException invocationError;
            if (hash >= 0L) {
              if (subscriptionFormId != null) {
                break formIdPresent;
              }
              Object[] lookupArgs = MemberIndex.noArgs();
              Method lookupMethod = MemberIndex.method(-5081626316841511359L, hash);
              try {
                subscriptionFormId = lookupMethod.invoke(null, lookupArgs);
              } catch (InvocationTargetException ex) {
                invocationError = ex;
                throw invocationError.getTargetException();
              }
            }
            try {
              if (false) {
                throw (InvocationTargetException) null;
              }
              forms = (List) subscriptionFormId;
            } catch (InvocationTargetException ex) {
              invocationError = ex;
              throw invocationError.getTargetException();
            }
            if (forms != null) {
              return forms;
            }
          } catch (IllegalStateException ex) {
            failure = ex;
            break failed;
          }
          // Neither a form id nor a fallback list was found, so a static call with index 16 runs.
          try {
            Object[] lookupArgs = MemberIndex.args(16);
            Method lookupMethod = MemberIndex.method(-4993817892674972085L, hash);
            try {
              lookupMethod.invoke(null, lookupArgs);
              return forms;
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException ex) {
            rethrown = ex;
            throw unwrapError(rethrown);
          }
        }
        // A fresh mutable list; the tips option, if added, always comes before the subscription
        // option.
        ArrayList forms = new ArrayList<>();
        formsCollected: {
          tipsHandled: {
            IllegalStateException tipsError;
            try {
              // Tips availability is read from the application info held in a field of this. With
              // tips available the result is [tips, subscription], otherwise just [subscription].
              boolean areSubscriptionTipsAvailable = ((ApplicationInfoEx) MemberIndex.field(-4993759640671766246L,
                  hash).get(this)).areSubscriptionTipsAvailable();
              if (hash <= 0L || mode == 0) {
                break formsCollected;
              }
              if (!areSubscriptionTipsAvailable) {
                break tipsHandled;
              }
            } catch (IllegalStateException ex) {
              try {
                throw unwrapError(ex);
              } catch (IllegalStateException inner) {
                tipsError = inner;
                throw unwrapError(tipsError);
              }
            }
            try {
              Object[] addArgs = MemberIndex.args(tipsForm);
              Method addMethod = MemberIndex.method(-5081876781009270600L, hash);
              try {
                addMethod.invoke(forms, addArgs);
                break tipsHandled;
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (IllegalStateException ex) {
              tipsError = ex;
            }
            throw unwrapError(tipsError);
          }
          Object[] addArgs = MemberIndex.args(subscriptionForm);
          Method addMethod = MemberIndex.method(-5081876781009270600L, hash);
          try {
            ((Boolean) addMethod.invoke(forms, addArgs)).booleanValue();
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        try {
          // Same null-result check with index 17 as used elsewhere, applied to the freshly built
          // list before it is returned.
          if (hash > 0L && forms == null) {
            Object[] errorArgs = MemberIndex.args(17);
            Method errorMethod = MemberIndex.method(-4993817892674972085L, hash);
            try {
              errorMethod.invoke(null, errorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          return forms;
        } catch (IllegalStateException ex) {
          throw unwrapError(ex);
        }
      }
      try {
        throw unwrapError(failure);
      } catch (IllegalStateException ex) {
        rethrown = ex;
      }
      throw unwrapError(rethrown);
    } catch (Throwable undeclared) {
      throw rethrowUnchecked(undeclared);
    }
  }

  /**
   * Rebuilds the key from its parts and returns the running application's info, falling back to
   * the shadow instance when no application is running. The result is cast to ApplicationInfoEx.
   */
  private static ApplicationInfoEx findApplicationInfo(short keyHigh, int keyMid, int keyLow) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    int variant = ConsentStatus.flowVariant();
    ApplicationInfo info = null;
    int branch = variant;
    // ApplicationInfo.getInstance is called only when an Application exists; otherwise info stays
    // null.
    if (ApplicationManager.getApplication() != null) {
      info = ApplicationInfo.getInstance();
    }
    ApplicationInfo resolved;
    done: {
      found: {
        try {
          resolved = info;
          // When ConsentStatus.flowVariant returns a non-zero value, info is returned as found,
          // even if it is null.
          if (branch != 0) {
            break done;
          }
          if (resolved != null) {
            break found;
          }
        } catch (IllegalStateException ex) {
          throw unwrapError(ex);
        }
        // Reached only when flowVariant returned 0 and info is null: the shadow instance from
        // ApplicationInfoImpl is used instead.
        info = ApplicationInfoImpl.getShadowInstance();
      }
      resolved = info;
    }
    // The cast applies to whichever instance was found. A null result makes the delegating
    // constructor report index 4.
    return (ApplicationInfoEx) resolved;
  }

  // Throws the error for a null parameter; indexes 14 to 17 describe a null return value.
  private static void reportError(int index) {
    long key = 131720029995706L;
    // The value returned by ConsentStatus.flowMode controls how the argument array is sized and
    // filled below.
    int mode = ConsentStatus.flowMode();
    String message;
    messageChosen: {
      try {
        // Indexes 14 to 17 use one message template; every other index uses a second template.
        switch (index) {
          case 14:
          case 15:
          case 16:
          case 17:
            break;
          default:
            message = decryptString(-1972996710 - -32341, 1972996710 - 4807, (int) key);
            break messageChosen;
        }
      } catch (IllegalStateException ex) {
        throw unwrapError(ex);
      }
      message = decryptString(-1972996710 - -32338, -1972996710 - -3203, (int) key);
    }
    // With a non-zero mode the format array has two slots for indexes 14 to 17 and three for all
    // other indexes.
    int argCount;
    sizeChosen: {
      IllegalStateException sizeError;
      try {
        argCount = index;
        if (mode == 0) {
          break sizeChosen;
        }
        switch (argCount) {
          case 14:
          case 15:
          case 16:
          case 17:
            argCount = 2;
            break sizeChosen;
          default:
            break;
        }
      } catch (IllegalStateException ex) {
        try {
          throw unwrapError(ex);
        } catch (IllegalStateException inner) {
          sizeError = inner;
          throw unwrapError(sizeError);
        }
      }
      try {
        argCount = 3;
        break sizeChosen;
      } catch (IllegalStateException ex) {
        sizeError = ex;
      }
      throw unwrapError(sizeError);
    }
    Object[] formatArgs;
    firstArgSet: {
      IllegalStateException resultError;
      resultCase: {
        IllegalStateException twelfthError;
        twelfthFailed: {
          twelfthCase: {
            IllegalStateException eleventhError;
            eleventhFailed: {
              eleventhCase: {
                IllegalStateException fifthError;
                fifthFailed: {
                  fifthCase: {
                    IllegalStateException fourthError;
                    fourthFailed: {
                      fourthCase: {
                        IllegalStateException thirdError;
                        thirdFailed: {
                          thirdCase: {
                            IllegalStateException secondError;
                            secondFailed: {
                              secondCase: {
                                IllegalStateException firstError;
                                firstFailed: {
                                  firstCase: {
                                    IllegalStateException defaultError;
                                    defaultFailed: {
                                      try {
                                        // With a non-zero mode the first format argument is chosen
                                        // by index group: 1, 7 and 13 share one string; 2 and 8
                                        // share one; 3 and 9 share one; 4 has its own; 5 and 10
                                        // share one; 11 and 12 each have their own; 14 to 17 share
                                        // one; all other indexes, such as 0 and 6, use a default
                                        // string.
                                        formatArgs = new Object[argCount];
                                        if (mode == 0) {
                                          break firstArgSet;
                                        }
                                        switch (index) {
                                          case 1:
                                          case 7:
                                          case 13:
                                            break firstCase;
                                          case 2:
                                          case 8:
                                            break secondCase;
                                          case 3:
                                          case 9:
                                            break thirdCase;
                                          case 4:
                                            break fourthCase;
                                          case 5:
                                          case 10:
                                            break fifthCase;
                                          case 11:
                                            break eleventhCase;
                                          case 12:
                                            break twelfthCase;
                                          case 14:
                                          case 15:
                                          case 16:
                                          case 17:
                                            break resultCase;
                                          default:
                                            break;
                                        }
                                      } catch (IllegalStateException ex) {
                                        try {
                                          throw unwrapError(ex);
                                        } catch (IllegalStateException inner) {
                                          defaultError = inner;
                                          break defaultFailed;
                                        }
                                      }
                                      try {
                                        try {
                                          formatArgs[0] = decryptString(-1972996710 - -32339,
                                              1972996710 - 24168, (int) key);
                                          if (mode == 0) {
                                            break firstCase;
                                          }
                                          break firstArgSet;
                                        } catch (IllegalStateException ex) {
                                          defaultError = ex;
                                        }
                                      } catch (IllegalStateException ex) {
                                        firstError = ex;
                                        break firstFailed;
                                      }
                                    }
                                    try {
                                      throw unwrapError(defaultError);
                                    } catch (IllegalStateException ex) {
                                      firstError = ex;
                                      break firstFailed;
                                    }
                                  }
                                  try {
                                    try {
                                      formatArgs[0] = decryptString(-1972996710 - -32328,
                                          1972996710 - 26173, (int) key);
                                      if (mode == 0) {
                                        break secondCase;
                                      }
                                      break firstArgSet;
                                    } catch (IllegalStateException ex) {
                                      firstError = ex;
                                    }
                                  } catch (IllegalStateException ex) {
                                    secondError = ex;
                                    break secondFailed;
                                  }
                                }
                                try {
                                  throw unwrapError(firstError);
                                } catch (IllegalStateException ex) {
                                  secondError = ex;
                                  break secondFailed;
                                }
                              }
                              try {
                                try {
                                  formatArgs[0] = decryptString(-1972996710 - -32329,
                                      -1972996710 - -25700, (int) key);
                                  if (mode == 0) {
                                    break thirdCase;
                                  }
                                  break firstArgSet;
                                } catch (IllegalStateException ex) {
                                  secondError = ex;
                                }
                              } catch (IllegalStateException ex) {
                                thirdError = ex;
                                break thirdFailed;
                              }
                            }
                            try {
                              throw unwrapError(secondError);
                            } catch (IllegalStateException ex) {
                              thirdError = ex;
                              break thirdFailed;
                            }
                          }
                          try {
                            try {
                              formatArgs[0] = decryptString(-1972996710 - -32326, -1972996710 - -17695,
                                  (int) key);
                              if (mode == 0) {
                                break fourthCase;
                              }
                              break firstArgSet;
                            } catch (IllegalStateException ex) {
                              thirdError = ex;
                            }
                          } catch (IllegalStateException ex) {
                            fourthError = ex;
                            break fourthFailed;
                          }
                        }
                        try {
                          throw unwrapError(thirdError);
                        } catch (IllegalStateException ex) {
                          fourthError = ex;
                          break fourthFailed;
                        }
                      }
                      try {
                        try {
                          formatArgs[0] = decryptString(-1972996710 - -32327, 1972996710 - 20952, (int) key);
                          if (mode == 0) {
                            break fifthCase;
                          }
                          break firstArgSet;
                        } catch (IllegalStateException ex) {
                          fourthError = ex;
                        }
                      } catch (IllegalStateException ex) {
                        fifthError = ex;
                        break fifthFailed;
                      }
                    }
                    try {
                      throw unwrapError(fourthError);
                    } catch (IllegalStateException ex) {
                      fifthError = ex;
                      break fifthFailed;
                    }
                  }
                  try {
                    try {
                      formatArgs[0] = decryptString(-1972996710 - -32332, -1972996710 - -29069, (int) key);
                      if (mode == 0) {
                        break eleventhCase;
                      }
                      break firstArgSet;
                    } catch (IllegalStateException ex) {
                      fifthError = ex;
                    }
                  } catch (IllegalStateException ex) {
                    eleventhError = ex;
                    break eleventhFailed;
                  }
                }
                try {
                  throw unwrapError(fifthError);
                } catch (IllegalStateException ex) {
                  eleventhError = ex;
                  break eleventhFailed;
                }
              }
              try {
                try {
                  formatArgs[0] = decryptString(-1972996710 - -32333, -1972996710 - -17642, (int) key);
                  if (mode == 0) {
                    break twelfthCase;
                  }
                  break firstArgSet;
                } catch (IllegalStateException ex) {
                  eleventhError = ex;
                }
              } catch (IllegalStateException ex) {
                twelfthError = ex;
                break twelfthFailed;
              }
            }
            try {
              throw unwrapError(eleventhError);
            } catch (IllegalStateException ex) {
              twelfthError = ex;
              break twelfthFailed;
            }
          }
          try {
            try {
              formatArgs[0] = decryptString(-1972996710 - -32330, 1972996710 - 15365, (int) key);
              if (mode == 0) {
                break resultCase;
              }
              break firstArgSet;
            } catch (IllegalStateException ex) {
              twelfthError = ex;
            }
          } catch (IllegalStateException ex) {
            resultError = ex;
            throw unwrapError(resultError);
          }
        }
        try {
          throw unwrapError(twelfthError);
        } catch (IllegalStateException ex) {
          resultError = ex;
          throw unwrapError(resultError);
        }
      }
      try {
        formatArgs[0] = decryptString(-1972996710 - -32331, 1972996710 - 29429, (int) key);
        break firstArgSet;
      } catch (IllegalStateException ex) {
        resultError = ex;
      }
      throw unwrapError(resultError);
    }
    // The second format argument is one string for indexes 14 to 17 and another for every other
    // index.
    secondArgSet: {
      IllegalStateException secondArgError;
      try {
        switch (index) {
          case 14:
          case 15:
          case 16:
          case 17:
            break;
          default:
            formatArgs[1] = decryptString(-1972996710 - -32352, -1972996710 - -5877, (int) key);
            if (mode == 0) {
              break;
            }
            break secondArgSet;
        }
      } catch (IllegalStateException ex) {
        try {
          throw unwrapError(ex);
        } catch (IllegalStateException inner) {
          secondArgError = inner;
          throw unwrapError(secondArgError);
        }
      }
      try {
        formatArgs[1] = decryptString(-1972996710 - -32353, -1972996710 - -18579, (int) key);
        break secondArgSet;
      } catch (IllegalStateException ex) {
        secondArgError = ex;
      }
      throw unwrapError(secondArgError);
    }
    // The third slot exists only outside 14 to 17. Index 11 gets one string, 12 and 13 share
    // another, and every other index gets a default string.
    thirdArgSet: {
      IllegalStateException thirdArgError;
      IllegalStateException thirdArgRethrown;
      thirdArgFailed: {
        thirdArgAlternative: {
          IllegalStateException thirdArgPending;
          thirdArgRetry: {
            try {
              switch (index) {
                case 11:
                  break;
                case 12:
                case 13:
                  break thirdArgAlternative;
                case 14:
                case 15:
                case 16:
                case 17:
                  break thirdArgSet;
                default:
                  formatArgs[2] = decryptString(-1972996710 - -32350, 1972996710 - 12415, (int) key);
                  if (mode == 0) {
                    break;
                  }
                  break thirdArgSet;
              }
            } catch (IllegalStateException ex) {
              try {
                throw unwrapError(ex);
              } catch (IllegalStateException inner) {
                thirdArgPending = inner;
                break thirdArgRetry;
              }
            }
            try {
              try {
                formatArgs[2] = decryptString(-1972996710 - -32351, 1972996710 - 7414, (int) key);
                if (mode == 0) {
                  break thirdArgAlternative;
                }
                break thirdArgSet;
              } catch (IllegalStateException ex) {
                thirdArgPending = ex;
              }
            } catch (IllegalStateException ex) {
              thirdArgError = ex;
              break thirdArgFailed;
            }
          }
          try {
            throw unwrapError(thirdArgPending);
          } catch (IllegalStateException ex) {
            thirdArgError = ex;
            break thirdArgFailed;
          }
        }
        try {
          try {
            formatArgs[2] = decryptString(-1972996710 - -32356, -1972996710 - -9336, (int) key);
            break thirdArgSet;
          } catch (IllegalStateException ex) {
            thirdArgError = ex;
          }
        } catch (IllegalStateException ex) {
          thirdArgRethrown = ex;
          throw unwrapError(thirdArgRethrown);
        }
      }
      try {
        throw unwrapError(thirdArgError);
      } catch (IllegalStateException ex) {
        thirdArgRethrown = ex;
      }
      throw unwrapError(thirdArgRethrown);
    }
    RuntimeException exception;
    exceptionChosen: {
      String detailMessage;
      try {
        // The template is filled with the chosen strings. The exception type is chosen next by the
        // same split between 14 to 17 and the other indexes.
        detailMessage = String.format(message, formatArgs);
        switch (index) {
          case 14:
          case 15:
          case 16:
          case 17:
            break;
          default:
            // Indexes outside 14 to 17 describe a bad argument and get IllegalArgumentException;
            // 14 to 17 get IllegalStateException.
            exception = new IllegalArgumentException(detailMessage);
            break exceptionChosen;
        }
      } catch (IllegalStateException ex) {
        throw unwrapError(ex);
      }
      exception = new IllegalStateException(detailMessage);
    }
    // The method never returns normally, so every caller's check stops execution at the first
    // failing argument or result.
    throw exception;
  }

  /**
   * Returns its argument unchanged. Callers write throw unwrapError(e), which rethrows the very
   * same exception.
   */
  private static IllegalStateException unwrapError(IllegalStateException error) {
    return error;
  }

  // Decodes the table entry selected by id and key once and caches it.
  private static String decryptString(int id, int seed, int key) {
    // The slot is the low 16 bits of id ^ key ^ 0xfffff150. For example, if that XOR ends in
    // 0x0003, slot 3 is used. Any slot of 21 or more throws ArrayIndexOutOfBoundsException.
    int slotID = (id ^ key ^ 0xfffff150) & 0xffff;
    // A slot is worked out only on its first request; later calls with the same slot return the
    // cached string, whatever seed they pass.
    if (decodedStrings[slotID] == null) {
      char[] chars = encodedStrings[slotID].toCharArray();
      int selected;
      // The low byte of the entry's first char selects a starting value from this 256-way switch.
      // Values 0 to 254 are listed, and the mask leaves only 255 for the default branch.
      switch (chars[0] & 0xff) {
        case 0:
          selected = 14;
          break;
        case 1:
          selected = 158;
          break;
        case 2:
          selected = 209;
          break;
        case 3:
          selected = 93;
          break;
        case 4:
          selected = 72;
          break;
        case 5:
          selected = 147;
          break;
        case 6:
          selected = 167;
          break;
        case 7:
          selected = 241;
          break;
        case 8:
          selected = 207;
          break;
        case 9:
          selected = 141;
          break;
        case 10:
          selected = 111;
          break;
        case 11:
          selected = 116;
          break;
        case 12:
          selected = 170;
          break;
        case 13:
          selected = 226;
          break;
        case 14:
          selected = 33;
          break;
        case 15:
          selected = 186;
          break;
        case 16:
          selected = 3;
          break;
        case 17:
          selected = 34;
          break;
        case 18:
          selected = 24;
          break;
        case 19:
          selected = 232;
          break;
        case 20:
          selected = 31;
          break;
        case 21:
          selected = 2;
          break;
        case 22:
          selected = 230;
          break;
        case 23:
          selected = 73;
          break;
        case 24:
          selected = 169;
          break;
        case 25:
          selected = 37;
          break;
        case 26:
          selected = 146;
          break;
        case 27:
          selected = 18;
          break;
        case 28:
          selected = 80;
          break;
        case 29:
          selected = 60;
          break;
        case 30:
          selected = 20;
          break;
        case 31:
          selected = 95;
          break;
        case 32:
          selected = 0;
          break;
        case 33:
          selected = 143;
          break;
        case 34:
          selected = 1;
          break;
        case 35:
          selected = 136;
          break;
        case 36:
          selected = 161;
          break;
        case 37:
          selected = 77;
          break;
        case 38:
          selected = 58;
          break;
        case 39:
          selected = 166;
          break;
        case 40:
          selected = 198;
          break;
        case 41:
          selected = 208;
          break;
        case 42:
          selected = 204;
          break;
        case 43:
          selected = 238;
          break;
        case 44:
          selected = 231;
          break;
        case 45:
          selected = 195;
          break;
        case 46:
          selected = 91;
          break;
        case 47:
          selected = 219;
          break;
        case 48:
          selected = 211;
          break;
        case 49:
          selected = 48;
          break;
        case 50:
          selected = 43;
          break;
        case 51:
          selected = 102;
          break;
        case 52:
          selected = 64;
          break;
        case 53:
          selected = 229;
          break;
        case 54:
          selected = 22;
          break;
        case 55:
          selected = 235;
          break;
        case 56:
          selected = 129;
          break;
        case 57:
          selected = 68;
          break;
        case 58:
          selected = 97;
          break;
        case 59:
          selected = 7;
          break;
        case 60:
          selected = 49;
          break;
        case 61:
          selected = 202;
          break;
        case 62:
          selected = 6;
          break;
        case 63:
          selected = 47;
          break;
        case 64:
          selected = 222;
          break;
        case 65:
          selected = 178;
          break;
        case 66:
          selected = 65;
          break;
        case 67:
          selected = 159;
          break;
        case 68:
          selected = 248;
          break;
        case 69:
          selected = 15;
          break;
        case 70:
          selected = 162;
          break;
        case 71:
          selected = 144;
          break;
        case 72:
          selected = 104;
          break;
        case 73:
          selected = 105;
          break;
        case 74:
          selected = 212;
          break;
        case 75:
          selected = 246;
          break;
        case 76:
          selected = 17;
          break;
        case 77:
          selected = 119;
          break;
        case 78:
          selected = 200;
          break;
        case 79:
          selected = 62;
          break;
        case 80:
          selected = 157;
          break;
        case 81:
          selected = 74;
          break;
        case 82:
          selected = 8;
          break;
        case 83:
          selected = 213;
          break;
        case 84:
          selected = 181;
          break;
        case 85:
          selected = 41;
          break;
        case 86:
          selected = 117;
          break;
        case 87:
          selected = 135;
          break;
        case 88:
          selected = 249;
          break;
        case 89:
          selected = 255;
          break;
        case 90:
          selected = 103;
          break;
        case 91:
          selected = 19;
          break;
        case 92:
          selected = 87;
          break;
        case 93:
          selected = 42;
          break;
        case 94:
          selected = 110;
          break;
        case 95:
          selected = 175;
          break;
        case 96:
          selected = 127;
          break;
        case 97:
          selected = 201;
          break;
        case 98:
          selected = 10;
          break;
        case 99:
          selected = 142;
          break;
        case 100:
          selected = 66;
          break;
        case 101:
          selected = 221;
          break;
        case 102:
          selected = 25;
          break;
        case 103:
          selected = 234;
          break;
        case 104:
          selected = 214;
          break;
        case 105:
          selected = 44;
          break;
        case 106:
          selected = 121;
          break;
        case 107:
          selected = 155;
          break;
        case 108:
          selected = 172;
          break;
        case 109:
          selected = 131;
          break;
        case 110:
          selected = 227;
          break;
        case 111:
          selected = 237;
          break;
        case 112:
          selected = 138;
          break;
        case 113:
          selected = 190;
          break;
        case 114:
          selected = 150;
          break;
        case 115:
          selected = 99;
          break;
        case 116:
          selected = 114;
          break;
        case 117:
          selected = 71;
          break;
        case 118:
          selected = 27;
          break;
        case 119:
          selected = 185;
          break;
        case 120:
          selected = 70;
          break;
        case 121:
          selected = 192;
          break;
        case 122:
          selected = 187;
          break;
        case 123:
          selected = 171;
          break;
        case 124:
          selected = 79;
          break;
        case 125:
          selected = 140;
          break;
        case 126:
          selected = 123;
          break;
        case 127:
          selected = 154;
          break;
        case 128:
          selected = 174;
          break;
        case 129:
          selected = 83;
          break;
        case 130:
          selected = 193;
          break;
        case 131:
          selected = 101;
          break;
        case 132:
          selected = 63;
          break;
        case 133:
          selected = 90;
          break;
        case 134:
          selected = 56;
          break;
        case 135:
          selected = 50;
          break;
        case 136:
          selected = 189;
          break;
        case 137:
          selected = 163;
          break;
        case 138:
          selected = 168;
          break;
        case 139:
          selected = 46;
          break;
        case 140:
          selected = 28;
          break;
        case 141:
          selected = 115;
          break;
        case 142:
          selected = 220;
          break;
        case 143:
          selected = 184;
          break;
        case 144:
          selected = 39;
          break;
        case 145:
          selected = 59;
          break;
        case 146:
          selected = 133;
          break;
        case 147:
          selected = 215;
          break;
        case 148:
          selected = 197;
          break;
        case 149:
          selected = 81;
          break;
        case 150:
          selected = 145;
          break;
        case 151:
          selected = 253;
          break;
        case 152:
          selected = 113;
          break;
        case 153:
          selected = 156;
          break;
        case 154:
          selected = 188;
          break;
        case 155:
          selected = 240;
          break;
        case 156:
          selected = 160;
          break;
        case 157:
          selected = 21;
          break;
        case 158:
          selected = 250;
          break;
        case 159:
          selected = 57;
          break;
        case 160:
          selected = 236;
          break;
        case 161:
          selected = 30;
          break;
        case 162:
          selected = 194;
          break;
        case 163:
          selected = 132;
          break;
        case 164:
          selected = 218;
          break;
        case 165:
          selected = 4;
          break;
        case 166:
          selected = 242;
          break;
        case 167:
          selected = 52;
          break;
        case 168:
          selected = 98;
          break;
        case 169:
          selected = 82;
          break;
        case 170:
          selected = 107;
          break;
        case 171:
          selected = 61;
          break;
        case 172:
          selected = 176;
          break;
        case 173:
          selected = 180;
          break;
        case 174:
          selected = 254;
          break;
        case 175:
          selected = 5;
          break;
        case 176:
          selected = 124;
          break;
        case 177:
          selected = 125;
          break;
        case 178:
          selected = 216;
          break;
        case 179:
          selected = 51;
          break;
        case 180:
          selected = 122;
          break;
        case 181:
          selected = 252;
          break;
        case 182:
          selected = 224;
          break;
        case 183:
          selected = 148;
          break;
        case 184:
          selected = 139;
          break;
        case 185:
          selected = 112;
          break;
        case 186:
          selected = 205;
          break;
        case 187:
          selected = 92;
          break;
        case 188:
          selected = 149;
          break;
        case 189:
          selected = 251;
          break;
        case 190:
          selected = 243;
          break;
        case 191:
          selected = 76;
          break;
        case 192:
          selected = 152;
          break;
        case 193:
          selected = 182;
          break;
        case 194:
          selected = 183;
          break;
        case 195:
          selected = 16;
          break;
        case 196:
          selected = 55;
          break;
        case 197:
          selected = 100;
          break;
        case 198:
          selected = 153;
          break;
        case 199:
          selected = 40;
          break;
        case 200:
          selected = 45;
          break;
        case 201:
          selected = 69;
          break;
        case 202:
          selected = 134;
          break;
        case 203:
          selected = 203;
          break;
        case 204:
          selected = 223;
          break;
        case 205:
          selected = 130;
          break;
        case 206:
          selected = 32;
          break;
        case 207:
          selected = 120;
          break;
        case 208:
          selected = 164;
          break;
        case 209:
          selected = 228;
          break;
        case 210:
          selected = 106;
          break;
        case 211:
          selected = 86;
          break;
        case 212:
          selected = 89;
          break;
        case 213:
          selected = 233;
          break;
        case 214:
          selected = 26;
          break;
        case 215:
          selected = 217;
          break;
        case 216:
          selected = 151;
          break;
        case 217:
          selected = 67;
          break;
        case 218:
          selected = 225;
          break;
        case 219:
          selected = 94;
          break;
        case 220:
          selected = 12;
          break;
        case 221:
          selected = 177;
          break;
        case 222:
          selected = 108;
          break;
        case 223:
          selected = 84;
          break;
        case 224:
          selected = 53;
          break;
        case 225:
          selected = 78;
          break;
        case 226:
          selected = 75;
          break;
        case 227:
          selected = 165;
          break;
        case 228:
          selected = 128;
          break;
        case 229:
          selected = 96;
          break;
        case 230:
          selected = 247;
          break;
        case 231:
          selected = 137;
          break;
        case 232:
          selected = 38;
          break;
        case 233:
          selected = 54;
          break;
        case 234:
          selected = 191;
          break;
        case 235:
          selected = 199;
          break;
        case 236:
          selected = 210;
          break;
        case 237:
          selected = 126;
          break;
        case 238:
          selected = 11;
          break;
        case 239:
          selected = 206;
          break;
        case 240:
          selected = 29;
          break;
        case 241:
          selected = 245;
          break;
        case 242:
          selected = 239;
          break;
        case 243:
          selected = 244;
          break;
        case 244:
          selected = 173;
          break;
        case 245:
          selected = 85;
          break;
        case 246:
          selected = 88;
          break;
        case 247:
          selected = 109;
          break;
        case 248:
          selected = 36;
          break;
        case 249:
          selected = 23;
          break;
        case 250:
          selected = 35;
          break;
        case 251:
          selected = 118;
          break;
        case 252:
          selected = 196;
          break;
        case 253:
          selected = 13;
          break;
        case 254:
          selected = 179;
          break;
        default:
          selected = 9;
          break;
      }
      int key1 = selected;
      int mixed;
      // The two running keys come from the low and second bytes of seed ^ key, each minus the
      // starting value and wrapped into 0 to 255. For example, a low byte of 10 with a starting
      // value of 20 gives -10 + 256 = 246.
      int key2 = ((mixed = seed ^ key) & 0xff) - key1;
      if (key2 < 0) {
        key2 += 256;
      }
      int key3 = ((mixed & 0xffff) >>> 8) - key1;
      if (key3 < 0) {
        key3 += 256;
      }
      // Chars at even positions are XORed with the first running key and chars at odd positions
      // with the second, so the two halves advance independently.
      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;
        int position = index;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ key2);
          // After each char, its key is rotated right by 3 within 8 bits and XORed with the char
          // just produced, masked to a byte. For example, key 1 rotates to 32 before that XOR.
          key2 = ((key2 >>> 3 | key2 << 5) ^ chars[index]) & 0xff;
        } else {
          chars[position] = (char) (current ^ key3);
          key3 = ((key3 >>> 3 | key3 << 5) ^ chars[index]) & 0xff;
        }
      }
      // The result is interned and cached, so later lookups return the same instance.
      decodedStrings[slotID] = new String(chars).intern();
    }
    return decodedStrings[slotID];
  }

  /**
   * Because generic types are erased, the cast to T does nothing at run time and the original
   * throwable, checked or not, propagates without being declared. The RuntimeException return type
   * only lets callers write throw rethrowUnchecked(e); the method itself never returns.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
