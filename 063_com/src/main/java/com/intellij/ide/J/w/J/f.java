package com.intellij.ide.J.w.J;

import com.intellij.ide.J.f.y7;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class f extends w {
   @NotNull
   protected final com.intellij.ide.J.U f;
   protected final com.intellij.ide.J.w.O w;
   private boolean j;
   private static final String[] m;
   private static final String[] n;

   // Unpacks the encrypted string table; entries are decrypted on first use by d(int, int, int).
   static {
      String[] table = new String[14];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '>';
      int offset = -1;
      outer:
      while(true) {
         int mask = 106;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int stage = -1;
         while(true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int index = 0;
            int limit = chars.length;
            int currentMask = mask;
            int checkBounds;
            if(chars.length <= 1) {
               checkBounds = 0;
            } else {
               checkBounds = 1;
            }
            while(true) {
               if(checkBounds != 0) {
                  if(limit <= index) {
                     String entry = new String(chars).intern();
                     switch(currentStage) {
                     case 0:
                        table[count++] = entry;
                        if((offset += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(offset);
                           break;
                        }
                        m = table;
                        n = new String[14];
                        break outer;
                     default:
                        table[count++] = entry;
                        if((offset += chunkLength) < packedLength) {
                           chunkLength = packed.charAt(offset);
                           continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\u0007';
                        offset = -1;
                        break;
                     }
                     mask = 121;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     stage = 0;
                     break;
                  }
                  checkBounds = 0;
                  continue;
               }
               int xorMask = currentMask;
               char[] target = chars;
               int position = index;
               while(true) {
                  char original = target[position];
                  int salt;
                  switch(index % 7) {
                  case 0:
                     salt = 103;
                     break;
                  case 1:
                     salt = 83;
                     break;
                  case 2:
                     salt = 88;
                     break;
                  case 3:
                     salt = 27;
                     break;
                  case 4:
                     salt = 109;
                     break;
                  case 5:
                     salt = 24;
                     break;
                  default:
                     salt = 27;
                     break;
                  }
                  target[position] = (char)(original ^ (xorMask ^ salt));
                  index++;
                  if(currentMask != 0) {
                     checkBounds = 1;
                     break;
                  }
                  xorMask = currentMask;
                  target = chars;
                  position = currentMask;
               }
            }
         }
      }
   }

   protected f(@NotNull char keyHigh, @NotNull com.intellij.ide.J.U owner, @NotNull com.intellij.ide.J.T target,
         @NotNull com.intellij.ide.J.w.O resolver, int keyMid, char keyLow, @NotNull com.intellij.ide.J.w.M base) {
      long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
      long superKey = key ^ 0x5a96a04c6958L;
      long bindKey = key ^ 0x7f080e51f0aL;
      long valueKey = key ^ 0x2f58dc604033L;
      long mergeKey = key ^ 0x4757208b5184L;
      long listenerKey = key ^ 0x5d2907359e0bL;
      int listenerKeyHigh = (int)(listenerKey >>> 48);
      int listenerKeyMid = (int)(listenerKey << 16 >>> 32);
      int listenerKeyLow = (int)(listenerKey << 48 >>> 48);
      long mapperKey = key ^ 0x550b1f0fd8e7L;
      if(owner == null) {
         d(0);
      }
      if(target == null) {
         d(1);
      }
      if(resolver == null) {
         d(2);
      }
      if(base == null) {
         d(3);
      }
      super(base, superKey);
      try {
         f = owner;
         w = resolver;
         // Members are looked up reflectively through y7 with keys derived from the key parts.
         Object[] args = y7.a(bindKey, y7.c(3502848515758521572L, key).get(null), null);
         Method method = y7.d(3501693700620167165L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(bindKey, y7.c(3524205798764131275L, key).get(null), null);
         method = y7.d(3501693700620167165L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3499895815396942410L, key).get(null), valueKey, null);
         method = y7.d(3463988911108445034L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3522921329855082006L, key).get(null), y7.c(3524205798764131275L, key).get(null), mergeKey,
               y7.c(3502848515758521572L, key).get(null), (BiFunction<Js, Js, Js>)(previous, updated) -> {
            try {
               long lambdaKey = 97814761877023L;
               int[] guard = J3.J();
               Js result;
               cleared: {
                  IllegalArgumentException failure;
                  try {
                     result = updated;
                     if(guard == null) {
                        return result;
                     }
                     if(result == null) {
                        break cleared;
                     }
                  } catch (IllegalArgumentException ex) {
                     throw a(ex);
                  }
                  try {
                     y7.c(-6174331642142683827L, lambdaKey).setBoolean(this, true);
                     return updated;
                  } catch (IllegalArgumentException ex) {
                     failure = ex;
                  }
                  throw a(failure);
               }
               y7.c(-6174331642142683827L, lambdaKey).setBoolean(this, false);
               result = previous;
               return result;
            } catch (Throwable undeclared$) {
               throw rethrow$(undeclared$);
            }
         });
         method = y7.d(3530720756004624592L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3522921329855082006L, key).get(null), (Consumer<Js>)value -> {
            try {
               long lambdaKey = 101365679800444L;
               long applyKey = lambdaKey ^ 0x257d38a26d51L;
               J3 state;
               chosen: {
                  fallback: {
                     IllegalArgumentException failure;
                     try {
                        if(value != null) {
                           return;
                        }
                        if(!y7.c(4914371480404714286L, lambdaKey).getBoolean(this)) {
                           break fallback;
                        }
                     } catch (IllegalArgumentException ex) {
                        throw a(ex);
                     }
                     try {
                        state = (J3)y7.c(4812022153179107007L, lambdaKey).get(null);
                        break chosen;
                     } catch (IllegalArgumentException ex) {
                        failure = ex;
                     }
                     throw a(failure);
                  }
                  state = (J3)y7.c(4806286441576546704L, lambdaKey).get(null);
               }
               Object[] innerArgs = y7.a(applyKey, state, null);
               Method innerMethod = y7.d(4810866207130867110L, lambdaKey);
               try {
                  innerMethod.invoke(this, innerArgs);
                  return;
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable undeclared$) {
               throw rethrow$(undeclared$);
            }
         }, (char)listenerKeyHigh, listenerKeyMid, (char)listenerKeyLow);
         method = y7.d(3506958575490459717L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3500362991523979306L, key).get(null), mapperKey, y7.c(3502017132474709914L, key).get(null),
               (Function<com.intellij.ide.J.T, J5>)this::J);
         method = y7.d(3526768938542545198L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3501682691477361136L, key).get(null), valueKey, null);
         method = y7.d(3463988911108445034L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3500362991523979306L, key).get(null), (Consumer<J5>)entry -> {
            try {
               long lambdaKey = 57769136789144L;
               long checkKey = lambdaKey ^ 0x79781018bd09L;
               int checkKeyHigh = (int)(checkKey >>> 48);
               int checkKeyMid = (int)(checkKey << 16 >>> 32);
               int checkKeyLow = (int)(checkKey << 48 >>> 48);
               long readKey = lambdaKey ^ 0x47425f400db7L;
               long resetKey = lambdaKey ^ 0x656e0191e48cL;
               int[] guard = J3.J();
               Object current;
               read: {
                  IllegalArgumentException failure;
                  try {
                     current = entry;
                     if(guard == null) {
                        break read;
                     }
                     Object[] innerArgs = y7.a((char)checkKeyHigh, checkKeyMid, (char)checkKeyLow);
                     Method innerMethod = y7.d(-7769074402798676682L, lambdaKey);
                     boolean matched;
                     try {
                        matched = (Boolean)innerMethod.invoke(current, innerArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if(matched) {
                        return;
                     }
                  } catch (IllegalArgumentException ex) {
                     throw a(ex);
                  }
                  try {
                     Object[] innerArgs = y7.a(readKey);
                     Method innerMethod = y7.d(-7769588155302743995L, lambdaKey);
                     try {
                        current = innerMethod.invoke(entry, innerArgs);
                        break read;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (IllegalArgumentException ex) {
                     failure = ex;
                  }
                  throw a(failure);
               }
               try {
                  if(current != null) {
                     Object[] innerArgs = y7.a(y7.c(-7771185542488263345L, lambdaKey).get(null), resetKey, null);
                     Method innerMethod = y7.d(-7733307586405763115L, lambdaKey);
                     try {
                        innerMethod.invoke(this, innerArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  return;
               } catch (IllegalArgumentException ex) {
                  throw a(ex);
               }
            } catch (Throwable undeclared$) {
               throw rethrow$(undeclared$);
            }
         }, (char)listenerKeyHigh, listenerKeyMid, (char)listenerKeyLow);
         method = y7.d(3506958575490459717L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3902693618878849986L, key).get(null), mapperKey, y7.c(3501682691477361136L, key).get(null),
               (Function<com.intellij.J.k.w, Runnable>)item -> {
            long lambdaKey = 6286853134016L;
            try {
               return item != null ? (() -> {
                  try {
                     long actionKey = 131566178822347L;
                     Object[] innerArgs = y7.a(actionKey ^ 0x5d526f5fe1d6L);
                     Method innerMethod = y7.d(7819603358641432504L, actionKey);
                     try {
                        innerMethod.invoke(this, innerArgs);
                        return;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (Throwable undeclared$) {
                     throw rethrow$(undeclared$);
                  }
               }) : null;
            } catch (IllegalArgumentException ex) {
               throw a(ex);
            }
         });
         method = y7.d(3526768938542545198L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3502017132474709914L, key).get(null), valueKey, target);
         method = y7.d(3463988911108445034L, key);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         args = y7.a(y7.c(3529518831375923921L, key).get(null), mapperKey, y7.c(3502017132474709914L, key).get(null),
               (Function<com.intellij.ide.J.T, String>)item -> {
            try {
               long lambdaKey = 36582661315865L;
               Object[] innerArgs = y7.a(lambdaKey ^ 0x76ff137568d6L, item, resolver);
               Method innerMethod = y7.d(6437433207834100543L, lambdaKey);
               try {
                  return (String)innerMethod.invoke(null, innerArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable undeclared$) {
               throw rethrow$(undeclared$);
            }
         });
         method = y7.d(3526768938542545198L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   protected final J5<com.intellij.J.k.w> J(@NotNull com.intellij.ide.J.T target) {
      try {
         long key = 32007322911139L;
         long buildKey = key ^ 0x7f4c2cc88b35L;
         int buildKeyHigh = (int)(buildKey >>> 48);
         int buildKeyMid = (int)(buildKey << 16 >>> 32);
         int buildKeyLow = (int)(buildKey << 48 >>> 48);
         int[] guard = J3.J();
         com.intellij.ide.J.T checked;
         resolved: {
            verified: {
               IllegalArgumentException failure;
               try {
                  checked = target;
                  if(guard == null) {
                     break resolved;
                  }
                  if(checked != null) {
                     break verified;
                  }
               } catch (IllegalArgumentException ex) {
                  throw a(ex);
               }
               try {
                  Object[] args = y7.a(4);
                  Method method = y7.d(-4184441864475358291L, key);
                  try {
                     method.invoke(null, args);
                     break verified;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalArgumentException ex) {
                  failure = ex;
               }
               throw a(failure);
            }
            checked = target;
         }
         Object[] args = y7.a(checked, (char)buildKeyHigh, buildKeyMid, (char)buildKeyLow, y7.c(-4389111200925695430L, key).get(this));
         Method method = y7.d(-4449151497257540390L, key);
         Object built;
         try {
            built = method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] wrapArgs = y7.a(built);
         Method wrapMethod = y7.d(-4389054977305103070L, key);
         try {
            return (J5)wrapMethod.invoke(null, wrapArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @Nullable
   public static com.intellij.J.k.w J(@NotNull com.intellij.ide.J.T target, @NotNull char keyHigh, int keyMid, char keyLow,
         @NotNull com.intellij.ide.J.w.O resolver) {
      try {
         long key = (long)keyHigh << 48 | (long)keyMid << 32 >>> 16 | (long)keyLow << 48 >>> 48;
         long lookupKey = key ^ 0x40fc531b1ae8L;
         int[] guard = J3.J();
         try {
            if(target == null) {
               Object[] args = y7.a(5);
               Method method = y7.d(5681465784227119256L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
         } catch (IllegalArgumentException ex) {
            throw a(ex);
         }
         Object result;
         resolved: {
            verified: {
               IllegalArgumentException failure;
               try {
                  result = resolver;
                  if(guard == null) {
                     break resolved;
                  }
                  if(result != null) {
                     break verified;
                  }
               } catch (IllegalArgumentException ex) {
                  throw a(ex);
               }
               try {
                  Object[] args = y7.a(6);
                  Method method = y7.d(5681465784227119256L, key);
                  try {
                     method.invoke(null, args);
                     break verified;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalArgumentException ex) {
                  failure = ex;
               }
               throw a(failure);
            }
            Object[] args = y7.a(target, lookupKey);
            Method method = y7.d(5256550053143193531L, key);
            Object found;
            try {
               found = method.invoke(resolver, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Object[] wrapArgs = y7.a(found);
            Method wrapMethod = y7.d(5191889083324560548L, key);
            Object wrapped;
            try {
               wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Object[] mapArgs = y7.a((Function<com.intellij.ide.J.E, com.intellij.J.k.w>)element -> {
               try {
                  long lambdaKey = 13626249462856L;
                  long convertKey = lambdaKey ^ 0x2141444b1305L;
                  Object[] innerArgs = y7.a((char)(int)(convertKey >>> 48), (int)(convertKey << 16 >>> 32),
                        (char)(int)(convertKey << 48 >>> 48));
                  Method innerMethod = y7.d(5037197728949829547L, lambdaKey);
                  try {
                     return (com.intellij.J.k.w)innerMethod.invoke(element, innerArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (Throwable undeclared$) {
                  throw rethrow$(undeclared$);
               }
            });
            Method mapMethod = y7.d(5191843599137378106L, key);
            Object mapped;
            try {
               mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Object[] defaultArgs = y7.a(null);
            Method defaultMethod = y7.d(5209543379879088609L, key);
            try {
               result = defaultMethod.invoke(mapped, defaultArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         return (com.intellij.J.k.w)result;
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   protected static String J(long key, com.intellij.ide.J.@NotNull T target, @NotNull com.intellij.ide.J.w.O resolver) {
      try {
         int[] guard = J3.J();
         Object result;
         resolved: {
            lookup: {
               checked: {
                  IllegalArgumentException failure;
                  try {
                     result = resolver;
                     if(key < 0L) {
                        break resolved;
                     }
                     if(guard == null) {
                        break lookup;
                     }
                     if(result != null) {
                        break checked;
                     }
                  } catch (IllegalArgumentException ex) {
                     throw a(ex);
                  }
                  try {
                     Object[] args = y7.a(7);
                     Method method = y7.d(3567320317259792321L, key);
                     try {
                        method.invoke(null, args);
                        break checked;
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  } catch (IllegalArgumentException ex) {
                     failure = ex;
                  }
                  throw a(failure);
               }
               result = resolver;
            }
            Object[] args = y7.a(target);
            Method method = y7.d(4014753527769824784L, key);
            Object receiver = result;
            try {
               result = method.invoke(receiver, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         return (String)result;
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   private void P(long key) {
      try {
         long readKey = key ^ 0x77d30804c1faL;
         long storeKey = key ^ 0x7b1ea174fb09L;
         Object slot = y7.c(-8382995653833172208L, key).get(null);
         Object[] args = y7.a(y7.c(-8385089405744780598L, key).get(null), readKey);
         Method method = y7.d(-8390637594818150551L, key);
         Object current;
         try {
            current = method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] convertArgs = y7.a((com.intellij.J.k.w)current);
         Method convertMethod = y7.d(-8383232839318438500L, key);
         Object converted;
         try {
            converted = convertMethod.invoke(null, convertArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] storeArgs = y7.a(slot, storeKey, converted);
         Method storeMethod = y7.d(-8419237843987699632L, key);
         try {
            storeMethod.invoke(this, storeArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] clearArgs = y7.a(y7.c(-8385089405744780598L, key).get(null), storeKey, null);
         Method clearMethod = y7.d(-8419237843987699632L, key);
         try {
            clearMethod.invoke(this, clearArgs);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   boolean w(long key) {
      try {
         long readKey = key ^ 0x1727c6d86313L;
         long targetKey = key ^ 0x423845b1c830L;
         Object[] args = y7.a(y7.c(2975365007173529161L, key).get(null), readKey);
         Method method = y7.d(2983379000431205760L, key);
         Object value;
         try {
            value = method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         com.intellij.ide.J.T current = (com.intellij.ide.J.T)value;
         Object holder = y7.c(2972914017869703277L, key).get(this);
         Object[] targetArgs = y7.a(targetKey);
         Method targetMethod = y7.d(2995013357223528724L, key);
         com.intellij.ide.J.T expected;
         try {
            expected = (com.intellij.ide.J.T)targetMethod.invoke(holder, targetArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return current.equals(expected);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public boolean d_3(long key) {
      try {
         long checkKey = key ^ 0x83379fd191bL;
         int[] guard = J3.J();
         boolean enabled;
         int[] guardCopy;
         IllegalArgumentException failure;
         finish: {
            ready: {
               IllegalArgumentException stepFailure;
               try {
                  Object[] args = y7.a(checkKey);
                  Method method = y7.d(3483942488680218101L, key);
                  try {
                     enabled = (Boolean)method.invoke(this, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  guardCopy = guard;
                  if(key <= 0L) {
                     break finish;
                  }
                  if(guardCopy == null) {
                     break ready;
                  }
                  if(!enabled) {
                     enabled = false;
                     return enabled;
                  }
               } catch (IllegalArgumentException ex) {
                  throw a(ex);
               }
               try {
                  Object holder = y7.c(3483880384642621174L, key).get(this);
                  Object[] args = y7.d();
                  Method method = y7.d(3479171033243479560L, key);
                  try {
                     enabled = (Boolean)method.invoke(holder, args);
                     break ready;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalArgumentException ex) {
                  stepFailure = ex;
               }
               throw a(stepFailure);
            }
            try {
               guardCopy = guard;
            } catch (IllegalArgumentException ex) {
               failure = ex;
               throw a(failure);
            }
         }
         try {
            if(guardCopy == null) {
               return enabled;
            }
            if(!enabled) {
               enabled = false;
               return enabled;
            }
            return true;
         } catch (IllegalArgumentException ex) {
            failure = ex;
         }
         throw a(failure);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   void J(@NotNull com.intellij.ide.J.H.d notification, long key) {
      try {
         long enabledKey = key ^ 0xabd55e2e054L;
         long dispatchKey = key ^ 0x11573a4ab9b4L;
         int[] guard = J3.J();
         try {
            if(notification == null) {
               Object[] args = y7.a(8);
               Method method = y7.d(-3463622275334717010L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
         } catch (IllegalArgumentException ex) {
            throw a(ex);
         }
         f receiver;
         Object slot;
         dispatch: {
            checked: {
               IllegalArgumentException failure;
               try {
                  receiver = this;
                  slot = guard;
                  if(key < 0L) {
                     break dispatch;
                  }
                  if(slot == null) {
                     break checked;
                  }
                  Object[] args = y7.a(enabledKey);
                  Method method = y7.d(-3956850212278680390L, key);
                  boolean enabled;
                  try {
                     enabled = (Boolean)method.invoke(receiver, args);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if(!enabled) {
                     return;
                  }
               } catch (IllegalArgumentException ex) {
                  throw a(ex);
               }
               try {
                  receiver = this;
                  break checked;
               } catch (IllegalArgumentException ex) {
                  failure = ex;
               }
               throw a(failure);
            }
            slot = y7.c(-3960309285867789606L, key).get(null);
         }
         Object[] args = y7.a(slot, dispatchKey, notification);
         Method method = y7.d(-3921032736459445523L, key);
         try {
            method.invoke(receiver, args);
            return;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Throws the exception for a null argument at the given position.
   private static void d(int index) {
      long key = 94954978130958L;
      int[] guard = J3.J();
      String format = d(1841140290 + 16113, -1841140290 - 4783, (int)key);
      Object[] formatArgs = new Object[3];
      if(guard != null) {
         switch(index) {
         case 1:
            formatArgs[0] = d(1841140290 + 16111, -1841140290 - 17788, (int)key);
            break;
         case 2:
            formatArgs[0] = d(1841140290 + 16110, 1841140290 + 14217, (int)key);
            break;
         case 3:
            formatArgs[0] = d(1841140290 + 16117, -1841140290 - 3995, (int)key);
            break;
         case 4:
         case 5:
            formatArgs[0] = d(1841140290 + 16116, -1841140290 - 4283, (int)key);
            break;
         case 6:
         case 7:
            formatArgs[0] = d(1841140290 + 16115, -1841140290 - 11130, (int)key);
            break;
         case 8:
            formatArgs[0] = d(1841140290 + 16114, 1841140290 + 16172, (int)key);
            break;
         default:
            formatArgs[0] = d(1841140290 + 16112, -1841140290 - 19989, (int)key);
            break;
         }
      }
      formatArgs[1] = d(1841140290 + 16121, -1841140290 - 864, (int)key);
      if(guard != null) {
         switch(index) {
         case 4:
            formatArgs[2] = d(1841140290 + 16119, -1841140290 - 1815, (int)key);
            break;
         case 5:
         case 6:
            formatArgs[2] = d(1841140290 + 16118, 1841140290 + 27916, (int)key);
            break;
         case 7:
            formatArgs[2] = d(1841140290 + 16125, 1841140290 - 4631, (int)key);
            break;
         case 8:
            formatArgs[2] = d(1841140290 + 16124, 1841140290 + 27725, (int)key);
            break;
         default:
            formatArgs[2] = d(1841140290 + 16120, 1841140290 + 14997, (int)key);
            break;
         }
      }
      String message = String.format(format, formatArgs);
      throw new IllegalArgumentException(message);
   }

   private static IllegalArgumentException a(IllegalArgumentException exception) {
      return exception;
   }

   // Decrypts the table entry selected by the arguments and caches it in n.
   private static String d(int id, int salt, int key) {
      int slot = (id ^ key ^ 0x6d3d) & 0xffff;
      if(n[slot] == null) {
         char[] chars = m[slot].toCharArray();
         int base;
         switch(chars[0] & 255) {
         case 0:
            base = 224;
            break;
         case 1:
            base = 79;
            break;
         case 2:
            base = 219;
            break;
         case 3:
            base = 107;
            break;
         case 4:
            base = 144;
            break;
         case 5:
            base = 52;
            break;
         case 6:
            base = 25;
            break;
         case 7:
            base = 184;
            break;
         case 8:
            base = 147;
            break;
         case 9:
            base = 137;
            break;
         case 10:
            base = 181;
            break;
         case 11:
            base = 249;
            break;
         case 12:
            base = 71;
            break;
         case 13:
            base = 234;
            break;
         case 14:
            base = 120;
            break;
         case 15:
            base = 241;
            break;
         case 16:
            base = 167;
            break;
         case 17:
            base = 64;
            break;
         case 18:
            base = 95;
            break;
         case 19:
            base = 98;
            break;
         case 20:
            base = 188;
            break;
         case 21:
            base = 6;
            break;
         case 22:
            base = 129;
            break;
         case 23:
            base = 132;
            break;
         case 24:
            base = 190;
            break;
         case 25:
            base = 94;
            break;
         case 26:
            base = 115;
            break;
         case 27:
            base = 189;
            break;
         case 28:
            base = 243;
            break;
         case 29:
            base = 73;
            break;
         case 30:
            base = 231;
            break;
         case 31:
            base = 194;
            break;
         case 32:
            base = 8;
            break;
         case 33:
            base = 168;
            break;
         case 34:
            base = 139;
            break;
         case 35:
            base = 225;
            break;
         case 36:
            base = 11;
            break;
         case 37:
            base = 157;
            break;
         case 38:
            base = 39;
            break;
         case 39:
            base = 245;
            break;
         case 40:
            base = 156;
            break;
         case 41:
            base = 131;
            break;
         case 42:
            base = 5;
            break;
         case 43:
            base = 211;
            break;
         case 44:
            base = 36;
            break;
         case 45:
            base = 101;
            break;
         case 46:
            base = 100;
            break;
         case 47:
            base = 1;
            break;
         case 48:
            base = 133;
            break;
         case 49:
            base = 49;
            break;
         case 50:
            base = 176;
            break;
         case 51:
            base = 248;
            break;
         case 52:
            base = 41;
            break;
         case 53:
            base = 149;
            break;
         case 54:
            base = 74;
            break;
         case 55:
            base = 201;
            break;
         case 56:
            base = 29;
            break;
         case 57:
            base = 43;
            break;
         case 58:
            base = 255;
            break;
         case 59:
            base = 70;
            break;
         case 60:
            base = 148;
            break;
         case 61:
            base = 102;
            break;
         case 62:
            base = 179;
            break;
         case 63:
            base = 199;
            break;
         case 64:
            base = 9;
            break;
         case 65:
            base = 26;
            break;
         case 66:
            base = 30;
            break;
         case 67:
            base = 146;
            break;
         case 68:
            base = 209;
            break;
         case 69:
            base = 130;
            break;
         case 70:
            base = 38;
            break;
         case 71:
            base = 233;
            break;
         case 72:
            base = 186;
            break;
         case 73:
            base = 220;
            break;
         case 74:
            base = 82;
            break;
         case 75:
            base = 105;
            break;
         case 76:
            base = 53;
            break;
         case 77:
            base = 182;
            break;
         case 78:
            base = 20;
            break;
         case 79:
            base = 253;
            break;
         case 80:
            base = 69;
            break;
         case 81:
            base = 210;
            break;
         case 82:
            base = 23;
            break;
         case 83:
            base = 125;
            break;
         case 84:
            base = 204;
            break;
         case 85:
            base = 169;
            break;
         case 86:
            base = 212;
            break;
         case 87:
            base = 72;
            break;
         case 88:
            base = 161;
            break;
         case 89:
            base = 244;
            break;
         case 90:
            base = 173;
            break;
         case 91:
            base = 175;
            break;
         case 92:
            base = 77;
            break;
         case 93:
            base = 2;
            break;
         case 94:
            base = 126;
            break;
         case 95:
            base = 65;
            break;
         case 96:
            base = 145;
            break;
         case 97:
            base = 111;
            break;
         case 98:
            base = 32;
            break;
         case 99:
            base = 142;
            break;
         case 100:
            base = 22;
            break;
         case 101:
            base = 237;
            break;
         case 102:
            base = 117;
            break;
         case 103:
            base = 83;
            break;
         case 104:
            base = 228;
            break;
         case 105:
            base = 86;
            break;
         case 106:
            base = 198;
            break;
         case 107:
            base = 68;
            break;
         case 108:
            base = 197;
            break;
         case 109:
            base = 141;
            break;
         case 110:
            base = 50;
            break;
         case 111:
            base = 56;
            break;
         case 112:
            base = 3;
            break;
         case 113:
            base = 155;
            break;
         case 114:
            base = 81;
            break;
         case 115:
            base = 90;
            break;
         case 116:
            base = 183;
            break;
         case 117:
            base = 217;
            break;
         case 118:
            base = 123;
            break;
         case 119:
            base = 48;
            break;
         case 120:
            base = 185;
            break;
         case 121:
            base = 108;
            break;
         case 122:
            base = 37;
            break;
         case 123:
            base = 121;
            break;
         case 124:
            base = 80;
            break;
         case 125:
            base = 60;
            break;
         case 126:
            base = 51;
            break;
         case 127:
            base = 40;
            break;
         case 128:
            base = 202;
            break;
         case 129:
            base = 97;
            break;
         case 130:
            base = 191;
            break;
         case 131:
            base = 76;
            break;
         case 132:
            base = 33;
            break;
         case 133:
            base = 172;
            break;
         case 134:
            base = 114;
            break;
         case 135:
            base = 218;
            break;
         case 136:
            base = 229;
            break;
         case 137:
            base = 164;
            break;
         case 138:
            base = 124;
            break;
         case 139:
            base = 151;
            break;
         case 140:
            base = 112;
            break;
         case 141:
            base = 44;
            break;
         case 142:
            base = 113;
            break;
         case 143:
            base = 163;
            break;
         case 144:
            base = 213;
            break;
         case 145:
            base = 143;
            break;
         case 146:
            base = 195;
            break;
         case 147:
            base = 215;
            break;
         case 148:
            base = 118;
            break;
         case 149:
            base = 58;
            break;
         case 150:
            base = 153;
            break;
         case 151:
            base = 99;
            break;
         case 152:
            base = 170;
            break;
         case 153:
            base = 226;
            break;
         case 154:
            base = 238;
            break;
         case 155:
            base = 171;
            break;
         case 156:
            base = 208;
            break;
         case 157:
            base = 35;
            break;
         case 158:
            base = 85;
            break;
         case 159:
            base = 61;
            break;
         case 160:
            base = 232;
            break;
         case 161:
            base = 93;
            break;
         case 162:
            base = 240;
            break;
         case 163:
            base = 214;
            break;
         case 164:
            base = 119;
            break;
         case 165:
            base = 4;
            break;
         case 166:
            base = 17;
            break;
         case 167:
            base = 223;
            break;
         case 168:
            base = 55;
            break;
         case 169:
            base = 7;
            break;
         case 170:
            base = 227;
            break;
         case 171:
            base = 10;
            break;
         case 172:
            base = 59;
            break;
         case 173:
            base = 128;
            break;
         case 174:
            base = 96;
            break;
         case 175:
            base = 109;
            break;
         case 176:
            base = 160;
            break;
         case 177:
            base = 246;
            break;
         case 178:
            base = 159;
            break;
         case 179:
            base = 196;
            break;
         case 180:
            base = 152;
            break;
         case 181:
            base = 136;
            break;
         case 182:
            base = 187;
            break;
         case 183:
            base = 116;
            break;
         case 184:
            base = 247;
            break;
         case 185:
            base = 78;
            break;
         case 186:
            base = 177;
            break;
         case 187:
            base = 236;
            break;
         case 188:
            base = 75;
            break;
         case 189:
            base = 88;
            break;
         case 190:
            base = 239;
            break;
         case 191:
            base = 150;
            break;
         case 192:
            base = 42;
            break;
         case 193:
            base = 13;
            break;
         case 194:
            base = 216;
            break;
         case 195:
            base = 162;
            break;
         case 196:
            base = 154;
            break;
         case 197:
            base = 12;
            break;
         case 198:
            base = 180;
            break;
         case 199:
            base = 252;
            break;
         case 200:
            base = 19;
            break;
         case 201:
            base = 92;
            break;
         case 202:
            base = 138;
            break;
         case 203:
            base = 21;
            break;
         case 204:
            base = 54;
            break;
         case 205:
            base = 135;
            break;
         case 206:
            base = 46;
            break;
         case 207:
            base = 62;
            break;
         case 208:
            base = 57;
            break;
         case 209:
            base = 24;
            break;
         case 210:
            base = 206;
            break;
         case 211:
            base = 45;
            break;
         case 212:
            base = 251;
            break;
         case 213:
            base = 140;
            break;
         case 214:
            base = 222;
            break;
         case 215:
            base = 200;
            break;
         case 216:
            base = 230;
            break;
         case 217:
            base = 134;
            break;
         case 218:
            base = 89;
            break;
         case 219:
            base = 84;
            break;
         case 220:
            base = 192;
            break;
         case 221:
            base = 104;
            break;
         case 222:
            base = 63;
            break;
         case 223:
            base = 15;
            break;
         case 224:
            base = 47;
            break;
         case 225:
            base = 205;
            break;
         case 226:
            base = 174;
            break;
         case 227:
            base = 110;
            break;
         case 228:
            base = 91;
            break;
         case 229:
            base = 122;
            break;
         case 230:
            base = 66;
            break;
         case 231:
            base = 221;
            break;
         case 232:
            base = 27;
            break;
         case 233:
            base = 166;
            break;
         case 234:
            base = 28;
            break;
         case 235:
            base = 0;
            break;
         case 236:
            base = 14;
            break;
         case 237:
            base = 235;
            break;
         case 238:
            base = 127;
            break;
         case 239:
            base = 207;
            break;
         case 240:
            base = 254;
            break;
         case 241:
            base = 203;
            break;
         case 242:
            base = 242;
            break;
         case 243:
            base = 158;
            break;
         case 244:
            base = 103;
            break;
         case 245:
            base = 31;
            break;
         case 246:
            base = 16;
            break;
         case 247:
            base = 106;
            break;
         case 248:
            base = 67;
            break;
         case 249:
            base = 165;
            break;
         case 250:
            base = 34;
            break;
         case 251:
            base = 87;
            break;
         case 252:
            base = 250;
            break;
         case 253:
            base = 178;
            break;
         case 254:
            base = 193;
            break;
         default:
            base = 18;
            break;
         }

         int mixed = salt ^ key;
         int evenMask = (mixed & 0xff) - base;
         if(evenMask < 0) {
            evenMask += 256;
         }
         int oddMask = ((mixed & 0xffff) >>> 8) - base;
         if(oddMask < 0) {
            oddMask += 256;
         }

         for(int position = 0; position < chars.length; ++position) {
            if(position % 2 == 0) {
               chars[position] = (char)(chars[position] ^ evenMask);
               evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char)(chars[position] ^ oddMask);
               oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
            }
         }

         n[slot] = new String(chars).intern();
      }

      return n[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
