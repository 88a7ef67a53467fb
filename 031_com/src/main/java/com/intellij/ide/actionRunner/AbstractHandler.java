package com.intellij.ide.actionRunner;

import com.intellij.account.model.ActionContext;
import com.intellij.ide.core.ComponentInfo;
import com.intellij.ide.core.FeatureFlag;
import com.intellij.ide.core.Node2;
import com.intellij.ide.core.activation.ReflectionHelper;
import com.intellij.ide.consent.Context2;
import com.intellij.ide.consent.Owner;
import com.intellij.ide.statistics.Listener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractHandler extends EventRegistry {

   @NotNull
   protected final FeatureFlag project;
   protected final Owner settings;
   private boolean disposed;
   private static final String[] encodedStrings;
   private static final String[] decodedStrings;
   
   // Builds the encoded string table from two blobs of length-prefixed segments.
   static {
      final String[] strings = new String[14];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char segmentLength = '>';
      int position = -1;
      int key = 69;
      boolean lastBlob = false;
      while (true) {
         position++;
         final char[] chars = blob.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         // the first character is decoded before the length is checked
         do {
            final int mask;
            switch (index % 7) {
               case 0: mask = 18; break;
               case 1: mask = 123; break;
               case 2: mask = 111; break;
               case 3: mask = 88; break;
               case 4: mask = 8; break;
               case 5: mask = 7; break;
               default: mask = 29; break;
            }
            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         if ((position += segmentLength) < blobLength) {
            segmentLength = blob.charAt(position);
            continue;
         }
         if (lastBlob) {
            break;
         }
         blob = "";
         blobLength = "".length();
         segmentLength = '\u0007';
         position = -1;
         key = 4;
         lastBlob = true;
      }
      encodedStrings = strings;
      decodedStrings = new String[14];
   }
   
   protected AbstractHandler(@NotNull final FeatureFlag project, @NotNull final Node2 action, @NotNull final Owner settings, @NotNull final Context2 context, final long key) {
      // the arguments are checked before the superclass constructor runs
      super(requireArguments(project, action, settings, context), (int)((key ^ 0x53385B41423BL) >>> 32), (int)((key ^ 0x53385B41423BL) << 32 >>> 40), (byte)((key ^ 0x53385B41423BL) << 56 >>> 56));
      try {
         final long bindKey = key ^ 0x7D288F1FCE62L;
         final long partsKey = key ^ 0x6A736D876BE6L;
         final int high = (int)(partsKey >>> 32);
         final int middle = (int)(partsKey << 32 >>> 40);
         final int low = (int)(partsKey << 56 >>> 56);
         final long mergeKey = key ^ 0x140FC93405FEL;
         final long listenKey = key ^ 0x3B015BFE9D0BL;
         final long mapKey = key ^ 0x35BD316C29EAL;
         this.project = project;
         this.settings = settings;
         Object[] args = ReflectionHelper.args(ReflectionHelper.field(-5374943417446072615L, key).get(null), bindKey, null);
         Method method = ReflectionHelper.method(-5373835371558430260L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5395964251691852319L, key).get(null), bindKey, null);
         method = ReflectionHelper.method(-5373835371558430260L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5375046438531665227L, key).get(null), null, high, middle, (byte)low);
         method = ReflectionHelper.method(-5339375519307575668L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5397777086276434642L, key).get(null), ReflectionHelper.field(-5395964251691852319L, key).get(null), ReflectionHelper.field(-5374943417446072615L, key).get(null), mergeKey, (BiFunction<ActionDescriptor, ActionDescriptor, ActionDescriptor>)((actionDescriptor, actionDescriptor2) -> {
            try {
               final long lambdaKey = 44286223128657L;
               final String token = ThisWillLastSixSevenMonths.token();
               if (token != null) {
                  return actionDescriptor2;
               }
               if (actionDescriptor2 != null) {
                  ReflectionHelper.field(2026509497245057693L, lambdaKey).setBoolean(this, true);
                  return actionDescriptor2;
               }
               ReflectionHelper.field(2026509497245057693L, lambdaKey).setBoolean(this, false);
               return actionDescriptor;
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }));
         method = ReflectionHelper.method(-5401100863568694752L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(listenKey, ReflectionHelper.field(-5397777086276434642L, key).get(null), (Consumer<ActionDescriptor>)actionDescriptor -> {
            try {
               final long lambdaKey = 109416333666354L;
               final long passKey = lambdaKey ^ 0x2D0667CE1183L;
               if (actionDescriptor != null) {
                  return;
               }
               final ThisWillLastSixSevenMonths state;
               if (ReflectionHelper.field(7817352176091869950L, lambdaKey).getBoolean(this)) {
                  state = (ThisWillLastSixSevenMonths)ReflectionHelper.field(7676681739013235000L, lambdaKey).get(null);
               } else {
                  state = (ThisWillLastSixSevenMonths)ReflectionHelper.field(7709317264409002496L, lambdaKey).get(null);
               }
               final Object[] innerArgs = ReflectionHelper.args(state, passKey, null);
               final Method innerMethod = ReflectionHelper.method(7677824951805888045L, lambdaKey);
               try {
                  innerMethod.invoke(this, innerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         method = ReflectionHelper.method(-5379280336527534044L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5375292000523579302L, key).get(null), ReflectionHelper.field(-5373548537699080454L, key).get(null), mapKey, (Function<Node2, Item>)this::createPanel);
         method = ReflectionHelper.method(-5402814270495787347L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5373461917376067301L, key).get(null), null, high, middle, (byte)low);
         method = ReflectionHelper.method(-5339375519307575668L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(listenKey, ReflectionHelper.field(-5375292000523579302L, key).get(null), (Consumer<Item>)item -> {
            try {
               final long lambdaKey = 107512954045344L;
               final long checkKey = lambdaKey ^ 0x21F06A777044L;
               final int checkHigh = (int)(checkKey >>> 32);
               final int checkMiddle = (int)(checkKey << 32 >>> 40);
               final int checkLow = (int)(checkKey << 56 >>> 56);
               final long lookupKey = lambdaKey ^ 0x3496C452CC2CL;
               final long notifyKey = lambdaKey ^ 0x3816B38A9F95L;
               final int notifyHigh = (int)(notifyKey >>> 32);
               final int notifyMiddle = (int)(notifyKey << 32 >>> 40);
               final int notifyLow = (int)(notifyKey << 56 >>> 56);
               final String token = ThisWillLastSixSevenMonths.token();
               Object result = item;
               if (token == null) {
                  Object[] innerArgs = ReflectionHelper.args(checkHigh, checkMiddle, (byte)checkLow);
                  Method innerMethod = ReflectionHelper.method(4690044231512035358L, lambdaKey);
                  final boolean handled;
                  try {
                     handled = (Boolean)innerMethod.invoke(item, innerArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (handled) {
                     return;
                  }
                  innerArgs = ReflectionHelper.args(lookupKey);
                  innerMethod = ReflectionHelper.method(4689431445984066281L, lambdaKey);
                  try {
                     result = innerMethod.invoke(item, innerArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               if (result != null) {
                  final Object[] notifyArgs = ReflectionHelper.args(ReflectionHelper.field(4692454763897830760L, lambdaKey).get(null), null, notifyHigh, notifyMiddle, (byte)notifyLow);
                  final Method notifyMethod = ReflectionHelper.method(4725938629594888959L, lambdaKey);
                  try {
                     notifyMethod.invoke(this, notifyArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         method = ReflectionHelper.method(-5379280336527534044L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5485735928906996220L, key).get(null), ReflectionHelper.field(-5373461917376067301L, key).get(null), mapKey, (Function<ActionContext, Runnable>)(actionContext -> {
            final long lambdaKey = 65723882241984L;
            return actionContext != null ? (() -> {
               try {
                  final long runKey = 59784989563157L;
                  final Object[] runArgs = ReflectionHelper.args(runKey ^ 0x77268A21B976L);
                  final Method runMethod = ReflectionHelper.method(-2496617591240763083L, runKey);
                  try {
                     runMethod.invoke(this, runArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw sneakyThrow(thrown);
               }
            }) : null;
         }));
         method = ReflectionHelper.method(-5402814270495787347L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5373548537699080454L, key).get(null), action, high, middle, (byte)low);
         method = ReflectionHelper.method(-5339375519307575668L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(-5401920172112093118L, key).get(null), ReflectionHelper.field(-5373548537699080454L, key).get(null), mapKey, (Function<Node2, String>)(node -> {
            try {
               final long lambdaKey = 120803726003440L;
               final Object[] innerArgs = ReflectionHelper.args(node, lambdaKey ^ 0x31B8DD7B8E2CL, settings);
               final Method innerMethod = ReflectionHelper.method(630122219358753452L, lambdaKey);
               try {
                  return (String)innerMethod.invoke(null, innerArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         }));
         method = ReflectionHelper.method(-5402814270495787347L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   private static Context2 requireArguments(final FeatureFlag project, final Node2 action, final Owner settings, final Context2 context) {
      if (project == null) {
         throwInvalidArgument(0);
      }
      if (action == null) {
         throwInvalidArgument(1);
      }
      if (settings == null) {
         throwInvalidArgument(2);
      }
      if (context == null) {
         throwInvalidArgument(3);
      }
      return context;
   }
   
   protected final Item<ActionContext> createPanel(@NotNull final Node2 node) {
      try {
         final long key = 59395898811738L;
         final long buildKey = key ^ 0x34C2F81E8EC8L;
         final String token = ThisWillLastSixSevenMonths.token();
         if (token == null && node == null) {
            final Object[] args = ReflectionHelper.args(4);
            final Method method = ReflectionHelper.method(2383628659430504876L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.args(node, buildKey, ReflectionHelper.field(2877577608924226424L, key).get(this));
         Method method = ReflectionHelper.method(2791052376801703539L, key);
         final Object built;
         try {
            built = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(built);
         method = ReflectionHelper.method(2877627591856175002L, key);
         try {
            return (Item<ActionContext>)method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   @Nullable
   public static ActionContext resolveItem(@NotNull final Node2 node2, @NotNull final long key, @NotNull final Owner owner) {
      try {
         final long lookupKey = key ^ 0x6703C12CEB6BL;
         final String token = ThisWillLastSixSevenMonths.token();
         if (node2 == null) {
            final Object[] args = ReflectionHelper.args(5);
            final Method method = ReflectionHelper.method(-5774620354625063068L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (token != null) {
            return (ActionContext)(Object)owner;
         }
         if (owner == null) {
            final Object[] args = ReflectionHelper.args(6);
            final Method method = ReflectionHelper.method(-5774620354625063068L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] args = ReflectionHelper.args(lookupKey, node2);
         Method method = ReflectionHelper.method(-6199546871942683136L, key);
         final Object found;
         try {
            found = method.invoke(owner, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(found);
         method = ReflectionHelper.method(-6266567592290005913L, key);
         final Object wrapped;
         try {
            wrapped = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args((Function<ComponentInfo, ActionContext>)info -> {
            try {
               final long infoKey = 104991436548774L;
               final Object[] infoArgs = ReflectionHelper.args(infoKey ^ 0x53637EB612B6L);
               final Method infoMethod = ReflectionHelper.method(-6122132677934842447L, infoKey);
               try {
                  return (ActionContext)infoMethod.invoke(info, infoArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw sneakyThrow(thrown);
            }
         });
         method = ReflectionHelper.method(-6266508949496640127L, key);
         final Object mapped;
         try {
            mapped = method.invoke(wrapped, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args((Object)null);
         method = ReflectionHelper.method(-6247663109631225584L, key);
         try {
            return (ActionContext)method.invoke(mapped, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   protected static String formatName(final Node2 node2, @NotNull final long key, @NotNull final Owner owner) {
      try {
         final String token = ThisWillLastSixSevenMonths.token();
         if (key < 0L) {
            return (String)(Object)owner;
         }
         if (token == null && owner == null) {
            final Object[] args = ReflectionHelper.args(7);
            final Method method = ReflectionHelper.method(-8749874225278476758L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         final Object[] args = ReflectionHelper.args(node2);
         final Method method = ReflectionHelper.method(-9175025652091463387L, key);
         try {
            return (String)method.invoke(owner, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   private void refresh(final long key) {
      try {
         final long loadKey = key ^ 0x6E436EC0AECFL;
         final long updateKey = key ^ 0x18A7B1D4BC56L;
         final int high = (int)(updateKey >>> 32);
         final int middle = (int)(updateKey << 32 >>> 40);
         final int low = (int)(updateKey << 56 >>> 56);
         final Object target = ReflectionHelper.field(7122252266284304362L, key).get(null);
         Object[] args = ReflectionHelper.args(loadKey, ReflectionHelper.field(7124081151679274667L, key).get(null));
         Method method = ReflectionHelper.method(7129663157758611648L, key);
         final Object loaded;
         try {
            loaded = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args((ActionContext)loaded);
         method = ReflectionHelper.method(7121902332172923555L, key);
         final Object converted;
         try {
            converted = method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(target, converted, high, middle, (byte)low);
         method = ReflectionHelper.method(7086071610235590972L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         args = ReflectionHelper.args(ReflectionHelper.field(7124081151679274667L, key).get(null), null, high, middle, (byte)low);
         method = ReflectionHelper.method(7086071610235590972L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   boolean isSameAs(final int high, final int middle, final byte low) {
      try {
         final long key = (long)high << 32 | (long)middle << 40 >>> 32 | (long)low << 56 >>> 56;
         final long lookupKey = key ^ 0x12296D3A951BL;
         final long currentKey = key ^ 0x1D274BB31E9L;
         final int currentHigh = (int)(currentKey >>> 32);
         final int currentMiddle = (int)(currentKey << 32 >>> 40);
         final int currentLow = (int)(currentKey << 56 >>> 56);
         Object[] args = ReflectionHelper.args(lookupKey, ReflectionHelper.field(6415761044891339422L, key).get(null));
         Method method = ReflectionHelper.method(6423780910371334932L, key);
         final Object found;
         try {
            found = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         final Node2 expected = (Node2)found;
         final Object holder = ReflectionHelper.field(6413757541896134037L, key).get(this);
         args = ReflectionHelper.args(currentHigh, currentMiddle, (byte)currentLow);
         method = ReflectionHelper.method(6472988991714354570L, key);
         final Node2 current;
         try {
            current = (Node2)method.invoke(holder, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return expected.equals(current);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   public boolean isEnabled(final long key) {
      try {
         final long checkKey = key ^ 0x36127EADB7E3L;
         final int high = (int)(checkKey >>> 32);
         final int middle = (int)(checkKey << 32 >>> 40);
         final int low = (int)(checkKey << 56 >>> 56);
         final String token = ThisWillLastSixSevenMonths.token();
         Object[] args = ReflectionHelper.args(high, middle, (byte)low);
         Method method = ReflectionHelper.method(-1233563450187740114L, key);
         final boolean enabled;
         try {
            enabled = (Boolean)method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (key <= 0L || token != null) {
            return enabled;
         }
         if (!enabled) {
            return false;
         }
         final Object target = ReflectionHelper.field(-1233485926616716535L, key).get(this);
         args = ReflectionHelper.emptyArgs();
         method = ReflectionHelper.method(-1228768427439109610L, key);
         try {
            return (Boolean)method.invoke(target, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   void attach(@NotNull final long key, @NotNull final Listener listener) {
      try {
         final long checkKey = key ^ 0x564606B1D6B5L;
         final int checkHigh = (int)(checkKey >>> 32);
         final int checkMiddle = (int)(checkKey << 32 >>> 40);
         final int checkLow = (int)(checkKey << 56 >>> 56);
         final long attachKey = key ^ 0x328BB49F5137L;
         final int attachHigh = (int)(attachKey >>> 32);
         final int attachMiddle = (int)(attachKey << 32 >>> 40);
         final int attachLow = (int)(attachKey << 56 >>> 56);
         final String token = ThisWillLastSixSevenMonths.token();
         if (listener == null) {
            final Object[] args = ReflectionHelper.args(8);
            final Method method = ReflectionHelper.method(-8553456148835855884L, key);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         final Object target;
         if (key < 0L) {
            target = token;
         } else {
            if (token == null) {
               final Object[] args = ReflectionHelper.args(checkHigh, checkMiddle, (byte)checkLow);
               final Method method = ReflectionHelper.method(-8090751057564799624L, key);
               final boolean allowed;
               try {
                  allowed = (Boolean)method.invoke(this, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!allowed) {
                  return;
               }
            }
            target = ReflectionHelper.field(-8094226593012002009L, key).get(null);
         }
         final Object[] args = ReflectionHelper.args(target, listener, attachHigh, attachMiddle, (byte)attachLow);
         final Method method = ReflectionHelper.method(-8126777714203331491L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
   
   private static void throwInvalidArgument(final int index) {
      final long key = 38988672508424L;
      final String token = ThisWillLastSixSevenMonths.token();
      final String format = decodeString(1040564730 + 16059, -1040564730 + -(char) -27496, (int)key);
      final Object[] args = new Object[3];
      if (token == null) {
         switch (index) {
            case 1: {
               args[0] = decodeString(1040564730 + 16061, -1040564730 - 19502, (int)key);
               break;
            }
            case 2: {
               args[0] = decodeString(1040564730 + 16060, 1040564730 + (char) -26371, (int)key);
               break;
            }
            case 3: {
               args[0] = decodeString(1040564730 + 16055, -1040564730 - 24283, (int)key);
               break;
            }
            case 4:
            case 5: {
               args[0] = decodeString(1040564730 + 16054, 1040564730 + (char) -29080, (int)key);
               break;
            }
            case 6:
            case 7: {
               args[0] = decodeString(1040564730 + 16057, -1040564730 + -(char) -20466, (int)key);
               break;
            }
            case 8: {
               args[0] = decodeString(1040564730 + 16056, 1040564730 + 26004, (int)key);
               break;
            }
            default: {
               args[0] = decodeString(1040564730 + 16058, 1040564730 + 22526, (int)key);
               break;
            }
         }
      }
      args[1] = decodeString(1040564730 + 16067, 1040564730 + (char) -29780, (int)key);
      if (token == null) {
         switch (index) {
            case 4: {
               args[2] = decodeString(1040564730 + 16069, 1040564730 + 26267, (int)key);
               break;
            }
            case 5:
            case 6: {
               args[2] = decodeString(1040564730 + 16068, 1040564730 + 16222, (int)key);
               break;
            }
            case 7: {
               args[2] = decodeString(1040564730 + 16063, -1040564730 - 18363, (int)key);
               break;
            }
            case 8: {
               args[2] = decodeString(1040564730 + 16062, 1040564730 + 17628, (int)key);
               break;
            }
            default: {
               args[2] = decodeString(1040564730 + 16066, 1040564730 + 17423, (int)key);
               break;
            }
         }
      }
      throw new IllegalArgumentException(String.format(format, args));
   }
   
   // Decodes an entry of the string table once and caches it.
   private static String decodeString(final int index, final int seed, final int key) {
      final int slot = (index ^ key ^ 0xFFFFA2BD) & 0xFFFF;
      if (AbstractHandler.decodedStrings[slot] == null) {
         final char[] charArray = AbstractHandler.encodedStrings[slot].toCharArray();
         final int shift;
         switch (charArray[0] & 0xFF) {
            case 0: shift = 203; break;
            case 1: shift = 207; break;
            case 2: shift = 3; break;
            case 3: shift = 171; break;
            case 4: shift = 153; break;
            case 5: shift = 68; break;
            case 6: shift = 64; break;
            case 7: shift = 194; break;
            case 8: shift = 127; break;
            case 9: shift = 56; break;
            case 10: shift = 84; break;
            case 11: shift = 234; break;
            case 12: shift = 217; break;
            case 13: shift = 114; break;
            case 14: shift = 170; break;
            case 15: shift = 175; break;
            case 16: shift = 107; break;
            case 17: shift = 238; break;
            case 18: shift = 7; break;
            case 19: shift = 131; break;
            case 20: shift = 210; break;
            case 21: shift = 152; break;
            case 22: shift = 16; break;
            case 23: shift = 35; break;
            case 24: shift = 176; break;
            case 25: shift = 138; break;
            case 26: shift = 89; break;
            case 27: shift = 145; break;
            case 28: shift = 83; break;
            case 29: shift = 121; break;
            case 30: shift = 208; break;
            case 31: shift = 239; break;
            case 32: shift = 251; break;
            case 33: shift = 241; break;
            case 34: shift = 28; break;
            case 35: shift = 5; break;
            case 36: shift = 190; break;
            case 37: shift = 102; break;
            case 38: shift = 182; break;
            case 39: shift = 166; break;
            case 40: shift = 231; break;
            case 41: shift = 128; break;
            case 42: shift = 156; break;
            case 43: shift = 235; break;
            case 44: shift = 6; break;
            case 45: shift = 165; break;
            case 46: shift = 124; break;
            case 47: shift = 150; break;
            case 48: shift = 230; break;
            case 49: shift = 32; break;
            case 50: shift = 81; break;
            case 51: shift = 221; break;
            case 52: shift = 61; break;
            case 53: shift = 120; break;
            case 54: shift = 2; break;
            case 55: shift = 250; break;
            case 56: shift = 146; break;
            case 57: shift = 109; break;
            case 58: shift = 22; break;
            case 59: shift = 245; break;
            case 60: shift = 54; break;
            case 61: shift = 40; break;
            case 62: shift = 214; break;
            case 63: shift = 167; break;
            case 64: shift = 172; break;
            case 65: shift = 9; break;
            case 66: shift = 237; break;
            case 67: shift = 115; break;
            case 68: shift = 254; break;
            case 69: shift = 148; break;
            case 70: shift = 104; break;
            case 71: shift = 93; break;
            case 72: shift = 44; break;
            case 73: shift = 46; break;
            case 74: shift = 87; break;
            case 75: shift = 180; break;
            case 76: shift = 181; break;
            case 77: shift = 30; break;
            case 78: shift = 137; break;
            case 79: shift = 62; break;
            case 80: shift = 132; break;
            case 81: shift = 209; break;
            case 82: shift = 15; break;
            case 83: shift = 243; break;
            case 84: shift = 199; break;
            case 85: shift = 12; break;
            case 86: shift = 136; break;
            case 87: shift = 111; break;
            case 88: shift = 72; break;
            case 89: shift = 179; break;
            case 90: shift = 186; break;
            case 91: shift = 248; break;
            case 92: shift = 249; break;
            case 93: shift = 98; break;
            case 94: shift = 140; break;
            case 95: shift = 95; break;
            case 96: shift = 78; break;
            case 97: shift = 226; break;
            case 98: shift = 192; break;
            case 99: shift = 51; break;
            case 100: shift = 53; break;
            case 101: shift = 0; break;
            case 102: shift = 118; break;
            case 103: shift = 183; break;
            case 104: shift = 57; break;
            case 105: shift = 142; break;
            case 106: shift = 188; break;
            case 107: shift = 198; break;
            case 108: shift = 108; break;
            case 109: shift = 185; break;
            case 110: shift = 202; break;
            case 111: shift = 82; break;
            case 112: shift = 158; break;
            case 113: shift = 160; break;
            case 114: shift = 126; break;
            case 115: shift = 123; break;
            case 116: shift = 161; break;
            case 117: shift = 206; break;
            case 118: shift = 213; break;
            case 119: shift = 205; break;
            case 120: shift = 23; break;
            case 121: shift = 220; break;
            case 122: shift = 49; break;
            case 123: shift = 96; break;
            case 124: shift = 223; break;
            case 125: shift = 86; break;
            case 126: shift = 125; break;
            case 127: shift = 240; break;
            case 128: shift = 228; break;
            case 129: shift = 88; break;
            case 130: shift = 59; break;
            case 131: shift = 222; break;
            case 132: shift = 52; break;
            case 133: shift = 27; break;
            case 134: shift = 106; break;
            case 135: shift = 219; break;
            case 136: shift = 11; break;
            case 137: shift = 65; break;
            case 138: shift = 80; break;
            case 139: shift = 144; break;
            case 140: shift = 129; break;
            case 141: shift = 154; break;
            case 142: shift = 218; break;
            case 143: shift = 191; break;
            case 144: shift = 187; break;
            case 145: shift = 41; break;
            case 146: shift = 130; break;
            case 147: shift = 195; break;
            case 148: shift = 73; break;
            case 149: shift = 247; break;
            case 150: shift = 66; break;
            case 151: shift = 246; break;
            case 152: shift = 122; break;
            case 153: shift = 31; break;
            case 154: shift = 169; break;
            case 155: shift = 45; break;
            case 156: shift = 159; break;
            case 157: shift = 177; break;
            case 158: shift = 63; break;
            case 159: shift = 225; break;
            case 160: shift = 20; break;
            case 161: shift = 99; break;
            case 162: shift = 211; break;
            case 163: shift = 76; break;
            case 164: shift = 135; break;
            case 165: shift = 147; break;
            case 166: shift = 139; break;
            case 167: shift = 244; break;
            case 168: shift = 21; break;
            case 169: shift = 79; break;
            case 170: shift = 18; break;
            case 171: shift = 19; break;
            case 172: shift = 39; break;
            case 173: shift = 143; break;
            case 174: shift = 255; break;
            case 175: shift = 85; break;
            case 176: shift = 55; break;
            case 177: shift = 8; break;
            case 178: shift = 200; break;
            case 179: shift = 193; break;
            case 180: shift = 229; break;
            case 181: shift = 47; break;
            case 182: shift = 133; break;
            case 183: shift = 50; break;
            case 184: shift = 43; break;
            case 185: shift = 184; break;
            case 186: shift = 36; break;
            case 187: shift = 70; break;
            case 188: shift = 4; break;
            case 189: shift = 100; break;
            case 190: shift = 94; break;
            case 191: shift = 48; break;
            case 192: shift = 13; break;
            case 193: shift = 155; break;
            case 194: shift = 75; break;
            case 195: shift = 116; break;
            case 196: shift = 10; break;
            case 197: shift = 227; break;
            case 198: shift = 90; break;
            case 199: shift = 67; break;
            case 200: shift = 174; break;
            case 201: shift = 149; break;
            case 202: shift = 141; break;
            case 203: shift = 189; break;
            case 204: shift = 58; break;
            case 205: shift = 105; break;
            case 206: shift = 26; break;
            case 207: shift = 60; break;
            case 208: shift = 71; break;
            case 209: shift = 24; break;
            case 210: shift = 212; break;
            case 211: shift = 110; break;
            case 212: shift = 151; break;
            case 213: shift = 168; break;
            case 214: shift = 1; break;
            case 215: shift = 173; break;
            case 216: shift = 242; break;
            case 217: shift = 253; break;
            case 218: shift = 25; break;
            case 219: shift = 224; break;
            case 220: shift = 38; break;
            case 221: shift = 162; break;
            case 222: shift = 216; break;
            case 223: shift = 33; break;
            case 224: shift = 29; break;
            case 225: shift = 164; break;
            case 226: shift = 204; break;
            case 227: shift = 34; break;
            case 228: shift = 117; break;
            case 229: shift = 112; break;
            case 230: shift = 77; break;
            case 231: shift = 233; break;
            case 232: shift = 113; break;
            case 233: shift = 69; break;
            case 234: shift = 215; break;
            case 235: shift = 232; break;
            case 236: shift = 197; break;
            case 237: shift = 103; break;
            case 238: shift = 74; break;
            case 239: shift = 178; break;
            case 240: shift = 252; break;
            case 241: shift = 14; break;
            case 242: shift = 119; break;
            case 243: shift = 201; break;
            case 244: shift = 92; break;
            case 245: shift = 196; break;
            case 246: shift = 101; break;
            case 247: shift = 17; break;
            case 248: shift = 97; break;
            case 249: shift = 91; break;
            case 250: shift = 37; break;
            case 251: shift = 42; break;
            case 252: shift = 236; break;
            case 253: shift = 163; break;
            case 254: shift = 157; break;
            default: shift = 134; break;
         }
         final int combined = seed ^ key;
         int evenKey = (combined & 0xFF) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((combined & 0xFFFF) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < charArray.length; i++) {
            if (i % 2 == 0) {
               charArray[i] = (char)(charArray[i] ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[i]) & 0xFF;
            }
            else {
               charArray[i] = (char)(charArray[i] ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[i]) & 0xFF;
            }
         }
         AbstractHandler.decodedStrings[slot] = new String(charArray).intern();
      }
      return AbstractHandler.decodedStrings[slot];
   }
   
   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
      throw (T)thrown;
   }
}
