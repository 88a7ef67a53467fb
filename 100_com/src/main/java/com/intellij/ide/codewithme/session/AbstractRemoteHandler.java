package com.intellij.ide.codewithme.session;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.intellij.account.results.ActionResult;
import com.intellij.ide.codewithme.ActionContext;
import com.intellij.ide.codewithme.ResultEntry;
import com.intellij.ide.codewithme.session.Callback;
import com.intellij.ide.dialogs.ClientFactory;
import com.intellij.ide.statistics.EventOptions;
import com.jetbrains.codeWithMe.model.CodeWithMeReflection;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRemoteHandler extends ReflectiveRemoteProxy {
  protected final Callback owner;
  private boolean ready;
  private static final String[] encodedStrings3;
  private static final String[] decodedStrings3;

  // Unpacks the encoded string table; entries are decoded lazily by decodeString.
  static {
    String[] table = new String[13];
    int tableIndex = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '>';
    int offset = -1;
    outer: while (true) {
      int seed = 31;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        int currentStage = stage;
        int stageCopy = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int limit = charCount;
        char[] buffer = chars;
        int seedCopy = seed;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int savedLimit = limit;
            char[] savedBuffer = buffer;
            int savedSeed = seedCopy;
            limit = savedLimit;
            if (savedLimit <= position) {
              String decoded = new String(buffer).intern();
              int finalLimit = limit;
              switch (currentStage) {
                case 0:
                  table[tableIndex++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    break;
                  }
                  encodedStrings3 = table;
                  decodedStrings3 = new String[13];
                  break outer;
                default:
                  table[tableIndex++] = decoded;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0007';
                  offset = -1;
                  break;
              }
              seed = 82;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              stage = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int currentSeed = seedCopy;
          char[] target = buffer;
          int targetIndex = position;
          while (true) {
            char[] out = target;
            int outIndex = targetIndex;
            int mixSeed = currentSeed;
            char original = target[targetIndex];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 92;
                break;
              case 1:
                mask = 110;
                break;
              case 2:
                mask = 106;
                break;
              case 3:
                mask = 61;
                break;
              case 4:
                mask = 105;
                break;
              case 5:
                mask = 36;
                break;
              default:
                mask = 118;
                break;
            }
            out[outIndex] = (char) (original ^ (mixSeed ^ mask));
            position++;
            if (seedCopy != 0) {
              pending = 1;
              break;
            }
            currentSeed = seedCopy;
            target = buffer;
            targetIndex = seedCopy;
          }
        }
      }
    }
  }

  protected AbstractRemoteHandler(@NotNull char keyHigh, @NotNull int keyMid,
                                  @NotNull short keyLow, @NotNull ActionContext context,
                                  @NotNull Callback callback, @NotNull ClientFactory factory) {
    long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
    long superKey = key ^ 0xffa855912ebL;
    int superHigh = (int) (superKey >>> 48);
    int superMid = (int) (superKey << 16 >>> 32);
    int superLow = (int) (superKey << 48 >>> 48);
    long initKey = key ^ 0x21ff282a345L;
    int initHigh = (int) (initKey >>> 48);
    int initMid = (int) (initKey << 16 >>> 32);
    int initLow = (int) (initKey << 48 >>> 48);
    long putKey = key ^ 0x5b58ab42a28eL;
    long mergeKey = key ^ 0x665611cd4d56L;
    long listenKey = key ^ 0xe7a0589a71fL;
    long bindKey = key ^ 0x606b058d052L;
    int bindHigh = (int) (bindKey >>> 48);
    int bindMid = (int) (bindKey << 16 >>> 32);
    int bindLow = (int) (bindKey << 48 >>> 48);
    if (context == null) {
      throwFormattedError(0);
    }
    if (callback == null) {
      throwFormattedError(1);
    }
    if (factory == null) {
      throwFormattedError(2);
    }
    super(factory, (char) superHigh, superMid, (short) superLow);
    try {
      owner = callback;
      Object[] initFirstArgs = CodeWithMeReflection.args((char) initHigh, initMid,
          CodeWithMeReflection.field(-2196433440150848857L, key).get(null), null, (short) initLow);
      Method initFirstMethod = CodeWithMeReflection.method(-2197602559629314341L, key);
      try {
        initFirstMethod.invoke(this, initFirstArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] initSecondArgs = CodeWithMeReflection.args((char) initHigh, initMid,
          CodeWithMeReflection.field(-2190517566243372582L, key).get(null), null, (short) initLow);
      Method initSecondMethod = CodeWithMeReflection.method(-2197602559629314341L, key);
      try {
        initSecondMethod.invoke(this, initSecondArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] putEmptyArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2194799194526600023L, key).get(null), putKey, null);
      Method putEmptyMethod = CodeWithMeReflection.method(-2111416048055702088L, key);
      try {
        putEmptyMethod.invoke(this, putEmptyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mergeArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2191805345927842619L, key).get(null),
          CodeWithMeReflection.field(-2190517566243372582L, key).get(null),
          CodeWithMeReflection.field(-2196433440150848857L, key).get(null), mergeKey,
          (BiFunction<Environment, Environment, Environment>) (previous, next) -> {
            try {
              long lambdaKey = 3708530700841L;
              boolean enabled = ChannelKey.isEnabled();
              if (!enabled) {
                return next;
              }
              if (next != null) {
                CodeWithMeReflection.field(-5320613923829647489L, lambdaKey).setBoolean(this, true);
                return next;
              }
              CodeWithMeReflection.field(-5320613923829647489L, lambdaKey).setBoolean(this, false);
              return previous;
            } catch (Throwable rethrow) {
              throw rethrowUnchecked(rethrow);
            }
          });
      Method mergeMethod = CodeWithMeReflection.method(-2202291800023071572L, key);
      try {
        mergeMethod.invoke(this, mergeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] environmentListenerArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2191805345927842619L, key).get(null), listenKey,
          (Consumer<Environment>) environment -> {
            try {
              long lambdaKey = 92522902809760L;
              long callKey = lambdaKey ^ 0x52060f342c0aL;
              int callHigh = (int) (callKey >>> 48);
              int callMid = (int) (callKey << 16 >>> 32);
              int callLow = (int) (callKey << 48 >>> 48);
              ChannelKey selected;
              if (environment != null) {
                return;
              }
              if (CodeWithMeReflection.field(7539085880598997494L, lambdaKey).getBoolean(this)) {
                selected = (ChannelKey) CodeWithMeReflection.field(7983724858757510632L, lambdaKey).get(null);
              } else {
                selected = (ChannelKey) CodeWithMeReflection.field(7986826045292088981L, lambdaKey).get(null);
              }
              Object[] selectArgs = CodeWithMeReflection.args((char) callHigh, callMid, selected, null, (short) callLow);
              Method selectMethod = CodeWithMeReflection.method(7984842576076781972L, lambdaKey);
              try {
                selectMethod.invoke(this, selectArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable rethrow) {
              throw rethrowUnchecked(rethrow);
            }
          });
      Method environmentListenerMethod = CodeWithMeReflection.method(-2119284912829012691L, key);
      try {
        environmentListenerMethod.invoke(this, environmentListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] deferredBindingArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2194390886938089468L, key).get(null), (char) bindHigh,
          CodeWithMeReflection.field(-2197278629083372946L, key).get(null), bindMid, (short) bindLow,
          (Function<ActionContext, Deferred>) this::createDeferred);
      Method deferredBindingMethod = CodeWithMeReflection.method(-2192866301663530057L, key);
      try {
        deferredBindingMethod.invoke(this, deferredBindingArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] putEmptyDeferredArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2197200324832048050L, key).get(null), putKey, null);
      Method putEmptyDeferredMethod = CodeWithMeReflection.method(-2111416048055702088L, key);
      try {
        putEmptyDeferredMethod.invoke(this, putEmptyDeferredArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] deferredListenerArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2194390886938089468L, key).get(null), listenKey,
          (Consumer<Deferred>) deferred -> {
            try {
              long lambdaKey = 78504399327914L;
              long doneKey = lambdaKey ^ 0x64a3710a504aL;
              long valueKey = lambdaKey ^ 0x4c183d761238L;
              int valueHigh = (int) (valueKey >>> 48);
              int valueMid = (int) (valueKey << 16 >>> 32);
              int valueLow = (int) (valueKey << 48 >>> 48);
              long storeKey = lambdaKey ^ 0x180146e093cbL;
              boolean enabled = ChannelKey.isEnabled();
              Object value = deferred;
              if (enabled) {
                Object[] doneArgs = CodeWithMeReflection.args(doneKey);
                Method doneMethod = CodeWithMeReflection.method(-3401112883806987822L, lambdaKey);
                boolean done;
                try {
                  done = (Boolean) doneMethod.invoke(value, doneArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
                if (done) {
                  return;
                }
                Object[] valueArgs = CodeWithMeReflection.args((char) valueHigh, valueMid, (short) valueLow);
                Method valueMethod = CodeWithMeReflection.method(-3400390284535782793L, lambdaKey);
                try {
                  value = valueMethod.invoke(deferred, valueArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              if (value != null) {
                Object[] storeArgs = CodeWithMeReflection.args(
                    CodeWithMeReflection.field(-3403390171299611381L, lambdaKey).get(null), storeKey, null);
                Method storeMethod = CodeWithMeReflection.method(-3172789152547169027L, lambdaKey);
                try {
                  storeMethod.invoke(this, storeArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
            } catch (Throwable rethrow) {
              throw rethrowUnchecked(rethrow);
            }
          });
      Method deferredListenerMethod = CodeWithMeReflection.method(-2119284912829012691L, key);
      try {
        deferredListenerMethod.invoke(this, deferredListenerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] runnableBindingArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2293241372018936719L, key).get(null), (char) bindHigh,
          CodeWithMeReflection.field(-2197200324832048050L, key).get(null), bindMid, (short) bindLow,
          (Function<ActionResult, Runnable>) result -> {
            long factoryKey = 118903433016409L;
            return result != null ? (() -> {
              try {
                long runKey = 121770941061765L;
                long runArgsKey = runKey ^ 0x3c9c132b0f53L;
                Object[] runArgs = CodeWithMeReflection.args((char) (int) (runArgsKey >>> 48),
                    (int) (runArgsKey << 16 >>> 32), (short) (int) (runArgsKey << 48 >>> 48));
                Method runMethod = CodeWithMeReflection.method(-7024066462056798047L, runKey);
                try {
                  runMethod.invoke(this, runArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              } catch (Throwable rethrow) {
                throw rethrowUnchecked(rethrow);
              }
            }) : null;
          });
      Method runnableBindingMethod = CodeWithMeReflection.method(-2192866301663530057L, key);
      try {
        runnableBindingMethod.invoke(this, runnableBindingArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] putContextArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2197278629083372946L, key).get(null), putKey, context);
      Method putContextMethod = CodeWithMeReflection.method(-2111416048055702088L, key);
      try {
        putContextMethod.invoke(this, putContextArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] descriptionBindingArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-2203433763410067300L, key).get(null), (char) bindHigh,
          CodeWithMeReflection.field(-2197278629083372946L, key).get(null), bindMid, (short) bindLow,
          (Function<ActionContext, String>) target -> {
            try {
              long lambdaKey = 56888469108187L;
              Object[] describeArgs = CodeWithMeReflection.args(lambdaKey ^ 0x6cf5749516b4L, target, callback);
              Method describeMethod = CodeWithMeReflection.method(3592633579357512089L, lambdaKey);
              try {
                return (String) describeMethod.invoke(null, describeArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable rethrow) {
              throw rethrowUnchecked(rethrow);
            }
          });
      Method descriptionBindingMethod = CodeWithMeReflection.method(-2192866301663530057L, key);
      try {
        descriptionBindingMethod.invoke(this, descriptionBindingArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  protected final Deferred<ActionResult> createDeferred(@NotNull ActionContext context) {
    try {
      long key = 66757006271404L;
      long lookupKey = key ^ 0x67554800e015L;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMid = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      boolean suppressed = ChannelKey.isSuppressed();
      if (!suppressed && context == null) {
        Object[] reportArgs = CodeWithMeReflection.args(3);
        Method reportMethod = CodeWithMeReflection.method(2858713506471138844L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Callback callback = (Callback) CodeWithMeReflection.field(2434726103471293829L, key).get(this);
      Object[] lookupArgs = CodeWithMeReflection.args((char) lookupHigh, context, lookupMid, callback, (short) lookupLow);
      Method lookupMethod = CodeWithMeReflection.method(2321781994681779201L, key);
      Object lookup;
      try {
        lookup = lookupMethod.invoke(null, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] deferredArgs = CodeWithMeReflection.args(lookup);
      Method deferredMethod = CodeWithMeReflection.method(2434806255684813049L, key);
      try {
        return (Deferred) deferredMethod.invoke(null, deferredArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  @Nullable
  public static ActionResult findResult(@NotNull char keyHigh, @NotNull ActionContext context,
                                        int keyMid, @NotNull Callback callback, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long lookupKey = key ^ 0x43822959d68eL;
      int lookupHigh = (int) (lookupKey >>> 48);
      int lookupMid = (int) (lookupKey << 16 >>> 32);
      int lookupLow = (int) (lookupKey << 48 >>> 48);
      boolean enabled = ChannelKey.isEnabled();
      if (context == null) {
        Object[] reportArgs = CodeWithMeReflection.args(4);
        Method reportMethod = CodeWithMeReflection.method(-4055113657853266423L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object result = callback;
      if (!enabled) {
        return (ActionResult) result;
      }
      if (result == null) {
        Object[] reportArgs = CodeWithMeReflection.args(5);
        Method reportMethod = CodeWithMeReflection.method(-4055113657853266423L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] lookupArgs = CodeWithMeReflection.args((char) lookupHigh, lookupMid, context, (short) lookupLow);
      Method lookupMethod = CodeWithMeReflection.method(-4451408306955643987L, key);
      Object lookup;
      try {
        lookup = lookupMethod.invoke(callback, lookupArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] wrapArgs = CodeWithMeReflection.args(lookup);
      Method wrapMethod = CodeWithMeReflection.method(-4455935983079431040L, key);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] mapArgs = CodeWithMeReflection.args((Function<ResultEntry, ActionResult>) entry -> {
        try {
          long entryKey = 118304630795736L;
          Object[] entryArgs = CodeWithMeReflection.args(entryKey ^ 0x3ca7901f9eeaL);
          Method entryMethod = CodeWithMeReflection.method(7807544921206883240L, entryKey);
          try {
            return (ActionResult) entryMethod.invoke(entry, entryArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable rethrow) {
          throw rethrowUnchecked(rethrow);
        }
      });
      Method mapMethod = CodeWithMeReflection.method(-4455960498571974844L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] extractArgs = CodeWithMeReflection.args(null);
      Method extractMethod = CodeWithMeReflection.method(-4519275579811719086L, key);
      try {
        result = extractMethod.invoke(mapped, extractArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (ActionResult) result;
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  protected static String describeTarget(long key, @NotNull ActionContext context,
                                         @NotNull Callback callback) {
    try {
      boolean enabled = ChannelKey.isEnabled();
      Object value = callback;
      if (key <= 0L) {
        return (String) value;
      }
      if (enabled && value == null) {
        Object[] reportArgs = CodeWithMeReflection.args(6);
        Method reportMethod = CodeWithMeReflection.method(2841581384443418335L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      Object[] describeArgs = CodeWithMeReflection.args(context);
      Method describeMethod = CodeWithMeReflection.method(2454447738602352846L, key);
      try {
        value = describeMethod.invoke(value, describeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return (String) value;
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  private void dispatchUpdate(char keyHigh, int keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48;
      long readKey = key ^ 0x572e7b8d5d0aL;
      long writeKey = key ^ 0xd3b6eb1d4b7L;
      Object target = CodeWithMeReflection.field(-7515765064012390851L, key).get(null);
      Object[] readArgs = CodeWithMeReflection.args(readKey,
          CodeWithMeReflection.field(-7514062937071273353L, key).get(null));
      Method readMethod = CodeWithMeReflection.method(-7758182881504798134L, key);
      Object current;
      try {
        current = readMethod.invoke(this, readArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] convertArgs = CodeWithMeReflection.args((ActionResult) current);
      Method convertMethod = CodeWithMeReflection.method(-7516431324712814973L, key);
      Object converted;
      try {
        converted = convertMethod.invoke(null, convertArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] writeArgs = CodeWithMeReflection.args(target, writeKey, converted);
      Method writeMethod = CodeWithMeReflection.method(-7742839870344143999L, key);
      try {
        writeMethod.invoke(this, writeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] clearArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(-7514062937071273353L, key).get(null), writeKey, null);
      Method clearMethod = CodeWithMeReflection.method(-7742839870344143999L, key);
      try {
        clearMethod.invoke(this, clearArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  boolean isSameOwner(long key) {
    try {
      long currentKey = key ^ 0x5cbe3fd6879dL;
      long ownerKey = key ^ 0x17c2ecc8cb9aL;
      Object[] currentArgs = CodeWithMeReflection.args(currentKey,
          CodeWithMeReflection.field(5561927161658805952L, key).get(null));
      Method currentMethod = CodeWithMeReflection.method(5675219797583331549L, key);
      Object currentValue;
      try {
        currentValue = currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      ActionContext current = (ActionContext) currentValue;
      Object ownerValue = CodeWithMeReflection.field(5558716302333143400L, key).get(this);
      Object[] ownerArgs = CodeWithMeReflection.args(ownerKey);
      Method ownerMethod = CodeWithMeReflection.method(5633409724097364697L, key);
      ActionContext ownerContext;
      try {
        ownerContext = (ActionContext) ownerMethod.invoke(ownerValue, ownerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      return current.equals(ownerContext);
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  public boolean shouldRetry(long key) {
    try {
      long checkKey = key ^ 0x7fcff4b4664bL;
      long retryKey = key ^ 0x4b352838ac8bL;
      boolean enabled = ChannelKey.isEnabled();
      Object[] checkArgs = CodeWithMeReflection.args(checkKey);
      Method checkMethod = CodeWithMeReflection.method(3128955004160559741L, key);
      boolean result;
      try {
        result = (Boolean) checkMethod.invoke(this, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (key >= 0L && enabled) {
        if (!result) {
          return false;
        }
        Object[] sourceArgs = CodeWithMeReflection.args(retryKey);
        Method sourceMethod = CodeWithMeReflection.method(2909502968606286166L, key);
        Object source;
        try {
          source = sourceMethod.invoke(null, sourceArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] retryArgs = CodeWithMeReflection.emptyArgs();
        Method retryMethod = CodeWithMeReflection.method(3124734374668642511L, key);
        try {
          result = (Boolean) retryMethod.invoke(source, retryArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  void applyState(@NotNull long key, @NotNull EventOptions options) {
    try {
      long checkKey = key ^ 0x69e536bc71c2L;
      long applyKey = key ^ 0x6f4e1c567fe2L;
      boolean enabled = ChannelKey.isEnabled();
      if (options == null) {
        Object[] reportArgs = CodeWithMeReflection.args(7);
        Method reportMethod = CodeWithMeReflection.method(4216280023865543475L, key);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (key <= 0L) {
        return;
      }
      if (enabled) {
        Object[] checkArgs = CodeWithMeReflection.args(checkKey);
        Method checkMethod = CodeWithMeReflection.method(4388003388674268660L, key);
        boolean allowed;
        try {
          allowed = (Boolean) checkMethod.invoke(this, checkArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (!allowed) {
          return;
        }
      }
      Object[] applyArgs = CodeWithMeReflection.args(
          CodeWithMeReflection.field(4384692255868000539L, key).get(null), applyKey, options);
      Method applyMethod = CodeWithMeReflection.method(4602267997858459860L, key);
      try {
        applyMethod.invoke(this, applyArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable rethrow) {
      throw rethrowUnchecked(rethrow);
    }
  }

  private static void throwFormattedError(int index) {
    long key = 2131569435402L;
    boolean suppressed = ChannelKey.isSuppressed();
    String format = decodeString(-1265611920 - 21766, 1265611920 + 23977, (int) key);
    Object[] params = new Object[3];
    if (!suppressed) {
      switch (index) {
        case 1:
          params[0] = decodeString(-1265611920 - 21768, 1265611920 + (char) -30990, (int) key);
          break;
        case 2:
          params[0] = decodeString(-1265611920 - 21767, -1265611920 - 23765, (int) key);
          break;
        case 3:
        case 4:
          params[0] = decodeString(-1265611920 - 21762, 1265611920 + (char) -28752, (int) key);
          break;
        case 5:
        case 6:
          params[0] = decodeString(-1265611920 - 21761, -1265611920 + -(char) -24837, (int) key);
          break;
        case 7:
          params[0] = decodeString(-1265611920 - 21764, 1265611920 + 27494, (int) key);
          break;
        default:
          params[0] = decodeString(-1265611920 - 21765, -1265611920 + -(char) -31102, (int) key);
          break;
      }
    }
    params[1] = decodeString(-1265611920 - 21763, -1265611920 + -(char) -16198, (int) key);
    if (!suppressed) {
      switch (index) {
        case 3:
          params[2] = decodeString(-1265611920 - 21773, 1265611920 + (char) -28377, (int) key);
          break;
        case 4:
        case 5:
          params[2] = decodeString(-1265611920 - 21776, 1265611920 + (char) -16581, (int) key);
          break;
        case 6:
          params[2] = decodeString(-1265611920 - 21775, 1265611920 + (char) -15338, (int) key);
          break;
        case 7:
          params[2] = decodeString(-1265611920 - 21770, 1265611920 + 32662, (int) key);
          break;
        default:
          params[2] = decodeString(-1265611920 - 21774, 1265611920 + (char) -14880, (int) key);
          break;
      }
    }
    String message = String.format(format, params);
    throw new IllegalArgumentException(message);
  }

  private static IllegalArgumentException unwrap2(IllegalArgumentException ex) {
    return ex;
  }

  private static String decodeString(int salt, int mask, int keyA) {
    int index = (salt ^ keyA ^ 0xffff9560) & 0xffff;
    if (decodedStrings3[index] == null) {
      char[] result = encodedStrings3[index].toCharArray();
      int shift;
      switch (result[0] & 0xff) {
        case 0: shift = 94; break;
        case 1: shift = 103; break;
        case 2: shift = 218; break;
        case 3: shift = 44; break;
        case 4: shift = 219; break;
        case 5: shift = 253; break;
        case 6: shift = 141; break;
        case 7: shift = 120; break;
        case 8: shift = 233; break;
        case 9: shift = 14; break;
        case 10: shift = 195; break;
        case 11: shift = 225; break;
        case 12: shift = 232; break;
        case 13: shift = 174; break;
        case 14: shift = 66; break;
        case 15: shift = 41; break;
        case 16: shift = 110; break;
        case 17: shift = 93; break;
        case 18: shift = 71; break;
        case 19: shift = 151; break;
        case 20: shift = 161; break;
        case 21: shift = 75; break;
        case 22: shift = 48; break;
        case 23: shift = 95; break;
        case 24: shift = 57; break;
        case 25: shift = 34; break;
        case 26: shift = 246; break;
        case 27: shift = 204; break;
        case 28: shift = 115; break;
        case 29: shift = 116; break;
        case 30: shift = 243; break;
        case 31: shift = 37; break;
        case 32: shift = 217; break;
        case 33: shift = 21; break;
        case 34: shift = 189; break;
        case 35: shift = 125; break;
        case 36: shift = 215; break;
        case 37: shift = 173; break;
        case 38: shift = 112; break;
        case 39: shift = 213; break;
        case 40: shift = 6; break;
        case 41: shift = 1; break;
        case 42: shift = 153; break;
        case 43: shift = 109; break;
        case 44: shift = 85; break;
        case 45: shift = 196; break;
        case 46: shift = 101; break;
        case 47: shift = 99; break;
        case 48: shift = 201; break;
        case 49: shift = 127; break;
        case 50: shift = 191; break;
        case 51: shift = 170; break;
        case 52: shift = 2; break;
        case 53: shift = 106; break;
        case 54: shift = 19; break;
        case 55: shift = 139; break;
        case 56: shift = 121; break;
        case 57: shift = 24; break;
        case 58: shift = 202; break;
        case 59: shift = 55; break;
        case 60: shift = 130; break;
        case 61: shift = 220; break;
        case 62: shift = 171; break;
        case 63: shift = 84; break;
        case 64: shift = 82; break;
        case 65: shift = 167; break;
        case 66: shift = 237; break;
        case 67: shift = 13; break;
        case 68: shift = 216; break;
        case 69: shift = 105; break;
        case 70: shift = 182; break;
        case 71: shift = 63; break;
        case 72: shift = 8; break;
        case 73: shift = 91; break;
        case 74: shift = 241; break;
        case 75: shift = 79; break;
        case 76: shift = 231; break;
        case 77: shift = 137; break;
        case 78: shift = 252; break;
        case 79: shift = 248; break;
        case 80: shift = 122; break;
        case 81: shift = 255; break;
        case 82: shift = 90; break;
        case 83: shift = 88; break;
        case 84: shift = 134; break;
        case 85: shift = 72; break;
        case 86: shift = 146; break;
        case 87: shift = 77; break;
        case 88: shift = 92; break;
        case 89: shift = 104; break;
        case 90: shift = 185; break;
        case 91: shift = 230; break;
        case 92: shift = 29; break;
        case 93: shift = 58; break;
        case 94: shift = 169; break;
        case 95: shift = 47; break;
        case 96: shift = 73; break;
        case 97: shift = 81; break;
        case 98: shift = 36; break;
        case 99: shift = 89; break;
        case 100: shift = 54; break;
        case 101: shift = 131; break;
        case 102: shift = 160; break;
        case 103: shift = 239; break;
        case 104: shift = 149; break;
        case 105: shift = 150; break;
        case 106: shift = 96; break;
        case 107: shift = 46; break;
        case 108: shift = 184; break;
        case 109: shift = 67; break;
        case 110: shift = 236; break;
        case 111: shift = 145; break;
        case 112: shift = 166; break;
        case 113: shift = 7; break;
        case 114: shift = 238; break;
        case 115: shift = 60; break;
        case 116: shift = 206; break;
        case 117: shift = 38; break;
        case 118: shift = 136; break;
        case 119: shift = 97; break;
        case 120: shift = 250; break;
        case 121: shift = 247; break;
        case 122: shift = 228; break;
        case 123: shift = 164; break;
        case 124: shift = 157; break;
        case 125: shift = 102; break;
        case 126: shift = 210; break;
        case 127: shift = 124; break;
        case 128: shift = 187; break;
        case 129: shift = 65; break;
        case 130: shift = 143; break;
        case 131: shift = 43; break;
        case 132: shift = 193; break;
        case 133: shift = 190; break;
        case 134: shift = 30; break;
        case 135: shift = 251; break;
        case 136: shift = 61; break;
        case 137: shift = 163; break;
        case 138: shift = 197; break;
        case 139: shift = 177; break;
        case 140: shift = 227; break;
        case 141: shift = 40; break;
        case 142: shift = 212; break;
        case 143: shift = 129; break;
        case 144: shift = 172; break;
        case 145: shift = 69; break;
        case 146: shift = 59; break;
        case 147: shift = 222; break;
        case 148: shift = 68; break;
        case 149: shift = 205; break;
        case 150: shift = 209; break;
        case 151: shift = 50; break;
        case 152: shift = 52; break;
        case 153: shift = 111; break;
        case 154: shift = 179; break;
        case 155: shift = 15; break;
        case 156: shift = 42; break;
        case 157: shift = 119; break;
        case 158: shift = 162; break;
        case 159: shift = 12; break;
        case 160: shift = 45; break;
        case 161: shift = 56; break;
        case 162: shift = 17; break;
        case 163: shift = 254; break;
        case 164: shift = 144; break;
        case 165: shift = 39; break;
        case 166: shift = 152; break;
        case 167: shift = 158; break;
        case 168: shift = 194; break;
        case 169: shift = 100; break;
        case 170: shift = 5; break;
        case 171: shift = 76; break;
        case 172: shift = 108; break;
        case 173: shift = 133; break;
        case 174: shift = 64; break;
        case 175: shift = 117; break;
        case 176: shift = 87; break;
        case 177: shift = 154; break;
        case 178: shift = 140; break;
        case 179: shift = 207; break;
        case 180: shift = 199; break;
        case 181: shift = 176; break;
        case 182: shift = 155; break;
        case 183: shift = 53; break;
        case 184: shift = 148; break;
        case 185: shift = 234; break;
        case 186: shift = 80; break;
        case 187: shift = 192; break;
        case 188: shift = 188; break;
        case 189: shift = 181; break;
        case 190: shift = 26; break;
        case 191: shift = 175; break;
        case 192: shift = 114; break;
        case 193: shift = 98; break;
        case 194: shift = 0; break;
        case 195: shift = 33; break;
        case 196: shift = 74; break;
        case 197: shift = 9; break;
        case 198: shift = 214; break;
        case 199: shift = 221; break;
        case 200: shift = 245; break;
        case 201: shift = 135; break;
        case 202: shift = 147; break;
        case 203: shift = 107; break;
        case 204: shift = 203; break;
        case 205: shift = 70; break;
        case 206: shift = 168; break;
        case 207: shift = 249; break;
        case 208: shift = 86; break;
        case 209: shift = 25; break;
        case 210: shift = 62; break;
        case 211: shift = 159; break;
        case 212: shift = 35; break;
        case 213: shift = 123; break;
        case 214: shift = 78; break;
        case 215: shift = 126; break;
        case 216: shift = 156; break;
        case 217: shift = 208; break;
        case 218: shift = 229; break;
        case 219: shift = 28; break;
        case 220: shift = 113; break;
        case 221: shift = 186; break;
        case 222: shift = 31; break;
        case 223: shift = 27; break;
        case 224: shift = 183; break;
        case 225: shift = 83; break;
        case 226: shift = 10; break;
        case 227: shift = 118; break;
        case 228: shift = 200; break;
        case 229: shift = 20; break;
        case 230: shift = 211; break;
        case 231: shift = 244; break;
        case 232: shift = 226; break;
        case 233: shift = 3; break;
        case 234: shift = 138; break;
        case 235: shift = 240; break;
        case 236: shift = 22; break;
        case 237: shift = 132; break;
        case 238: shift = 11; break;
        case 239: shift = 32; break;
        case 240: shift = 142; break;
        case 241: shift = 4; break;
        case 242: shift = 242; break;
        case 243: shift = 23; break;
        case 244: shift = 18; break;
        case 245: shift = 165; break;
        case 246: shift = 198; break;
        case 247: shift = 128; break;
        case 248: shift = 235; break;
        case 249: shift = 223; break;
        case 250: shift = 180; break;
        case 251: shift = 49; break;
        case 252: shift = 178; break;
        case 253: shift = 16; break;
        case 254: shift = 51; break;
        default: shift = 224; break;
      }
      int base = shift;
      int combined;
      int tempA = ((combined = mask ^ keyA) & 0xff) - base;
      if (tempA < 0) {
        tempA += 256;
      }
      int tempB = ((combined & 0xffff) >>> 8) - base;
      if (tempB < 0) {
        tempB += 256;
      }
      for (int i = 0; i < result.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = result[position];
        if (parity == 0) {
          result[position] = (char) (current ^ tempA);
          tempA = ((tempA >>> 3 | tempA << 5) ^ result[i]) & 0xff;
        } else {
          result[position] = (char) (current ^ tempB);
          tempB = ((tempB >>> 3 | tempB << 5) ^ result[i]) & 0xff;
        }
      }
      decodedStrings3[index] = new String(result).intern();
    }
    return decodedStrings3[index];
  }

  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable ex) throws T {
    throw (T) ex;
  }
}
