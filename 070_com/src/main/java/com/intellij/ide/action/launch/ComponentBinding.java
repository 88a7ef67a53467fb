package com.intellij.ide.action.launch;

import com.intellij.ide.action.ActionContext;
import com.intellij.ide.action.AppContainer;
import com.intellij.ide.action.ComponentRegistry;
import com.intellij.ide.dialogs.ActionCommon;
import com.intellij.ide.dialogs.DialogController;
import com.intellij.ide.eventlog.ButtonAction;
import com.intellij.ide.license.ReflectionHelper;
import com.intellij.shared.assets.Asset;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ComponentBinding extends MessageBusImpl {

   @NotNull
   protected final AppContainer owner;
   protected final DialogController store;

   private boolean initialized;

   protected ComponentBinding(@NotNull AppContainer owner, @NotNull ActionContext context, @NotNull DialogController dialog, @NotNull long seed, @NotNull ActionCommon main) {

      super(main, seed ^ 0x504c49c6d8ccL);

      long keyA = seed ^ 0x46761afdf645L;
      int keyAHigh = (int) (keyA >>> 48);
      int keyAMid = (int) (keyA << 16 >>> 48);
      int keyALow = (int) (keyA << 32 >>> 32);

      long keyB = seed ^ 0x640b8fdbb964L;

      long keyC = seed ^ 0x277f8cec259cL;

      long keyD = seed ^ 0x6895271465c8L;
      int keyDHigh = (int) (keyD >>> 48);
      int keyDMid = (int) (keyD << 16 >>> 48);
      int keyDLow = (int) (keyD << 32 >>> 32);

      long keyE = seed ^ 0x266a47647c6eL;

      this.owner = owner;
      this.store = dialog;

      try {
         Object[] callArgs = ReflectionHelper.args((short) keyAHigh, ReflectionHelper.field(2270124675695722590L, seed).get(null), (short) keyAMid, null, keyALow);
         Method target = ReflectionHelper.method(2305047731860858101L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args((short) keyAHigh, ReflectionHelper.field(2302040662011261603L, seed).get(null), (short) keyAMid, null, keyALow);
         target = ReflectionHelper.method(2305047731860858101L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args(keyB, ReflectionHelper.field(2272217476797618937L, seed).get(null), null);
         target = ReflectionHelper.method(2236927544340086821L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         // prefers the second value when present and records which one was taken
         callArgs = ReflectionHelper.args(keyC,
            ReflectionHelper.field(2304090790279973795L, seed).get(null),
            ReflectionHelper.field(2302040662011261603L, seed).get(null),
            ReflectionHelper.field(2270124675695722590L, seed).get(null),
            (BiFunction<BoundValue, BoundValue, BoundValue>) (fallback, override) -> {
               try {
                  long lambdaSeed = 11940252735239L;
                  String flag = ActionIdProvider.currentId();
                  if (flag != null) {
                     return override;
                  }
                  if (override == null) {
                     ReflectionHelper.field(-3222222896719221877L, lambdaSeed).setBoolean(this, false);
                     return fallback;
                  }
                  ReflectionHelper.field(-3222222896719221877L, lambdaSeed).setBoolean(this, true);
                  return override;
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
         target = ReflectionHelper.method(2297987251767292622L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args((short) keyDHigh, (short) keyDMid,
            ReflectionHelper.field(2304090790279973795L, seed).get(null),
            (Consumer<BoundValue>) value -> {
               try {
                  long lambdaSeed = 116295365739441L;
                  long lambdaKey = lambdaSeed ^ 0x127c9f1828c9L;
                  int lambdaKeyHigh = (int) (lambdaKey >>> 48);
                  int lambdaKeyMid = (int) (lambdaKey << 16 >>> 48);
                  int lambdaKeyLow = (int) (lambdaKey << 32 >>> 32);
                  if (value != null) {
                     return;
                  }
                  ActionIdProvider provider;
                  if (ReflectionHelper.field(-4035719763348373699L, lambdaSeed).getBoolean(this)) {
                     provider = (ActionIdProvider) ReflectionHelper.field(-4535883110107799854L, lambdaSeed).get(null);
                  } else {
                     provider = (ActionIdProvider) ReflectionHelper.field(-4504116657541977041L, lambdaSeed).get(null);
                  }
                  Object[] lambdaArgs = ReflectionHelper.args((short) lambdaKeyHigh, provider, (short) lambdaKeyMid, null, lambdaKeyLow);
                  Method lambdaTarget = ReflectionHelper.method(-4507689013741143431L, lambdaSeed);
                  try {
                     lambdaTarget.invoke(this, lambdaArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            },
            keyDLow);
         target = ReflectionHelper.method(2283797951350166084L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args(
            ReflectionHelper.field(2272591325150596755L, seed).get(null),
            ReflectionHelper.field(2270378946418749412L, seed).get(null),
            (Function<ActionContext, CardEvent>) this::createView,
            keyE);
         target = ReflectionHelper.method(2299676248803365546L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args(keyB, ReflectionHelper.field(2270517482810633071L, seed).get(null), null);
         target = ReflectionHelper.method(2236927544340086821L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args((short) keyDHigh, (short) keyDMid,
            ReflectionHelper.field(2272591325150596755L, seed).get(null),
            (Consumer<CardEvent>) event -> {
               try {
                  long lambdaSeed = 11715042333959L;
                  long checkKey = lambdaSeed ^ 0xf1f2077e63L;
                  long valueKey = lambdaSeed ^ 0x2df3a4166071L;
                  long updateKey = lambdaSeed ^ 0x53638b27715eL;
                  String flag = ActionIdProvider.currentId();
                  Object current = event;
                  if (flag == null) {
                     Object[] checkArgs = ReflectionHelper.args(checkKey);
                     Method checkTarget = ReflectionHelper.method(-2904282322921869644L, lambdaSeed);
                     boolean skip;
                     try {
                        skip = (Boolean) checkTarget.invoke(current, checkArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (skip) {
                        return;
                     }
                     Object[] valueArgs = ReflectionHelper.args(valueKey);
                     Method valueTarget = ReflectionHelper.method(-2904252505408759787L, lambdaSeed);
                     try {
                        current = valueTarget.invoke(event, valueArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  if (current != null) {
                     Object[] updateArgs = ReflectionHelper.args(updateKey, ReflectionHelper.field(-2902489734284500139L, lambdaSeed).get(null), null);
                     Method updateTarget = ReflectionHelper.method(-2940535168897562593L, lambdaSeed);
                     try {
                        updateTarget.invoke(this, updateArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            },
            keyDLow);
         target = ReflectionHelper.method(2283797951350166084L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args(
            ReflectionHelper.field(1815971384164511237L, seed).get(null),
            ReflectionHelper.field(2270517482810633071L, seed).get(null),
            (Function<Asset, Runnable>) asset -> {
               return asset != null
                  ? () -> {
                     try {
                        long runSeed = 55747719686660L;
                        Object[] runArgs = ReflectionHelper.args(runSeed ^ 0x6d6e4aec5774L);
                        Method runTarget = ReflectionHelper.method(7947682270295287251L, runSeed);
                        try {
                           runTarget.invoke(this, runArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                     }
                  }
                  : null;
            },
            keyE);
         target = ReflectionHelper.method(2299676248803365546L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args(keyB, ReflectionHelper.field(2270378946418749412L, seed).get(null), context);
         target = ReflectionHelper.method(2236927544340086821L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         callArgs = ReflectionHelper.args(
            ReflectionHelper.field(2297201416559753977L, seed).get(null),
            ReflectionHelper.field(2270378946418749412L, seed).get(null),
            (Function<ActionContext, String>) actionContext -> {
               try {
                  long lambdaSeed = 8737203731419L;
                  long lambdaKey = lambdaSeed ^ 0x26eca95d99f5L;
                  Object[] lambdaArgs = ReflectionHelper.args(actionContext, (short) (int) (lambdaKey >>> 48), (short) (int) (lambdaKey << 16 >>> 48), dialog,
                     (int) (lambdaKey << 32 >>> 32));
                  Method lambdaTarget = ReflectionHelper.method(-4641876287390139105L, lambdaSeed);
                  try {
                     return (String) lambdaTarget.invoke(null, lambdaArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            },
            keyE);
         target = ReflectionHelper.method(2299676248803365546L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   protected final CardEvent<Asset> createView(@NotNull ActionContext context) {
      try {
         long seed = 124354991914303L;
         long key = seed ^ 0x4aeccc0e8d2aL;
         int keyHigh = (int) (key >>> 48);
         int keyMid = (int) (key << 16 >>> 48);
         int keyLow = (int) (key << 32 >>> 32);

         DialogController dialog = (DialogController) ReflectionHelper.field(9190346993780304580L, seed).get(this);
         Object[] callArgs = ReflectionHelper.args((short) keyHigh, (short) keyMid, context, dialog, keyLow);
         Method target = ReflectionHelper.method(9141720078504582257L, seed);
         Object resolved;
         try {
            resolved = target.invoke(null, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] viewArgs = ReflectionHelper.args(resolved);
         Method viewTarget = ReflectionHelper.method(9189963778176407742L, seed);
         try {
            return (CardEvent) viewTarget.invoke(null, viewArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Nullable
   public static Asset resolve(@NotNull short keyHigh, @NotNull short keyMid, @NotNull ActionContext context, @NotNull DialogController dialog, int keyLow) {
      try {
         long seed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         long lookupKey = seed ^ 0x3b5cb9a5d2eL;
         String flag = ActionIdProvider.currentId();

         Object result = dialog;
         if (flag == null) {
            Object[] lookupArgs = ReflectionHelper.args(context, lookupKey);
            Method lookupTarget = ReflectionHelper.method(-977124260776038785L, seed);
            Object found;
            try {
               found = lookupTarget.invoke(dialog, lookupArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionHelper.args(found);
            Method wrapTarget = ReflectionHelper.method(-968752505198514846L, seed);
            Object wrapped;
            try {
               wrapped = wrapTarget.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] mapArgs = ReflectionHelper.args((Function<ComponentRegistry, Asset>) registry -> {
               try {
                  long lambdaSeed = 72447386453255L;
                  Object[] lambdaArgs = ReflectionHelper.args(lambdaSeed ^ 0x7792d57eb1d1L);
                  Method lambdaTarget = ReflectionHelper.method(335674867229424945L, lambdaSeed);
                  try {
                     return (Asset) lambdaTarget.invoke(registry, lambdaArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            });
            Method mapTarget = ReflectionHelper.method(-968685725495541551L, seed);
            Object mapped;
            try {
               mapped = mapTarget.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] unwrapArgs = ReflectionHelper.args(null);
            Method unwrapTarget = ReflectionHelper.method(-950332313067206382L, seed);
            try {
               result = unwrapTarget.invoke(mapped, unwrapArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return (Asset) result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   protected static String describe(ActionContext context, @NotNull short keyHigh, short keyMid, @NotNull DialogController dialog, int keyLow) {
      try {
         long seed = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
         Object[] callArgs = ReflectionHelper.args(context);
         Method target = ReflectionHelper.method(2330177968510224843L, seed);
         try {
            return (String) target.invoke(dialog, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private void bindListeners(long seed) {
      try {
         long readKey = seed ^ 0x2dfe77669c53L;
         long writeKey = seed ^ 0x61998239929L;
         Object firstKey = ReflectionHelper.field(4595008449573842654L, seed).get(null);
         Object[] readArgs = ReflectionHelper.args(readKey, ReflectionHelper.field(4597926235539360546L, seed).get(null));
         Method readTarget = ReflectionHelper.method(4603751738661653554L, seed);
         Object value;
         try {
            value = readTarget.invoke(this, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] convertArgs = ReflectionHelper.args((Asset) value);
         Method convertTarget = ReflectionHelper.method(4595467781853157617L, seed);
         Object converted;
         try {
            converted = convertTarget.invoke(null, convertArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] writeArgs = ReflectionHelper.args(writeKey, firstKey, converted);
         Method writeTarget = ReflectionHelper.method(4559414882974670952L, seed);
         try {
            writeTarget.invoke(this, writeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] clearArgs = ReflectionHelper.args(writeKey, ReflectionHelper.field(4597926235539360546L, seed).get(null), null);
         Method clearTarget = ReflectionHelper.method(4559414882974670952L, seed);
         try {
            clearTarget.invoke(this, clearArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   boolean matchesCurrent(long seed) {
      try {
         long readKey = seed ^ 0x4c250ddc8d69L;
         long currentKey = seed ^ 0x4bcc4437c30aL;
         Object[] readArgs = ReflectionHelper.args(readKey, ReflectionHelper.field(3383613263489179283L, seed).get(null));
         Method readTarget = ReflectionHelper.method(3375920762047814920L, seed);
         Object value;
         try {
            value = readTarget.invoke(this, readArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         ActionContext stored = (ActionContext) value;
         Object holder = ReflectionHelper.field(3386677209993706417L, seed).get(this);
         Object[] currentArgs = ReflectionHelper.args(currentKey);
         Method currentTarget = ReflectionHelper.method(3327706006659506519L, seed);
         ActionContext current;
         try {
            current = (ActionContext) currentTarget.invoke(holder, currentArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return stored.equals(current);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public boolean isActive(long seed) {
      try {
         long key = seed ^ 0x11cc46162a11L;
         String flag = ActionIdProvider.currentId();
         Object[] callArgs = ReflectionHelper.args(key);
         Method target = ReflectionHelper.method(355010971423354379L, seed);
         boolean result;
         try {
            result = (Boolean) target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (seed > 0L && flag == null) {
            if (!result) {
               return false;
            }
            Object holder = ReflectionHelper.field(355150444018008126L, seed).get(this);
            Object[] noArgs = ReflectionHelper.noArgs();
            Method holderTarget = ReflectionHelper.method(359299999659505972L, seed);
            try {
               result = (Boolean) holderTarget.invoke(holder, noArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         return result;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   void update(@NotNull ButtonAction action, long seed) {
      try {
         long checkKey = seed ^ 0x5174398eeddeL;
         long updateKey = seed ^ 0x36b6db1765cdL;
         String flag = ActionIdProvider.currentId();

         if (seed < 0L) {
            return;
         }
         if (flag == null) {
            Object[] checkArgs = ReflectionHelper.args(checkKey);
            Method checkTarget = ReflectionHelper.method(-4385942947442005564L, seed);
            boolean enabled;
            try {
               enabled = (Boolean) checkTarget.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!enabled) {
               return;
            }
         }

         Object[] callArgs = ReflectionHelper.args(updateKey, ReflectionHelper.field(-4377792592478571891L, seed).get(null), action);
         Method target = ReflectionHelper.method(-4349779038875591540L, seed);
         try {
            target.invoke(this, callArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private static<T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T)t; }
}
