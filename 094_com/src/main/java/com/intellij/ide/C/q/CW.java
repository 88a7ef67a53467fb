package com.intellij.ide.C.q;

import com.intellij.openapi.diagnostic.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CW {

   @NotNull
   private final com.intellij.ide.C.g Z;
   @NotNull
   private final Collection<com.intellij.ide.C.A<?>> u;
   @Nullable
   private volatile com.intellij.ide.C.A<?> C;
   final CZ this$0;
   // Encoded string table, filled by the static initializer
   private static final String[] a;
   // Decoded strings, filled lazily by a(int, int, int)
   private static final String[] b;

   // Unpacks the encoded string table
   static {
      String[] table = new String[15];
      int index = 0;
      String data = "";
      int dataLength = ""
            .length();
      char chunk = '\u0003';
      int pos = -1;
      outer: while (true) {
         int salt = 23;
         pos++;
         String piece = data.substring(pos, pos + chunk);
         int pass = -1;
         while (true) {
            int currentPass = pass;
            int passAlias = pass;
            char[] chars = piece.toCharArray();
            int charCount = chars.length;
            int cursor = 0;
            int limit = charCount;
            char[] buffer = chars;
            int saltCopy = salt;
            int ready;
            if (charCount <= 1) {
               ready = 0;
            } else {
               ready = 1;
            }
            while (true) {
               if (ready != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int saltAlias = saltCopy;
                  limit = limitCopy;
                  if (limitCopy <= cursor) {
                     String decodedPiece = new String(buffer).intern();
                     int limitAlias = limit;
                     switch (currentPass) {
                        case 0:
                           table[index++] = decodedPiece;
                           if ((pos += chunk) < dataLength) {
                              chunk = data.charAt(pos);
                              break;
                           }
                           a = table;
                           b = new String[15];
                           break outer;
                        default:
                           table[index++] = decodedPiece;
                           if ((pos += chunk) < dataLength) {
                              chunk = data.charAt(pos);
                              continue outer;
                           }
                           data = "";
                           dataLength = ""
                                 .length();
                           chunk = '\n';
                           pos = -1;
                           break;
                     }
                     salt = 88;
                     pos++;
                     piece = data.substring(pos, pos + chunk);
                     pass = 0;
                     break;
                  }
                  ready = 0;
                  continue;
               }
               int saltValue = saltCopy;
               char[] target = buffer;
               int position = cursor;
               while (true) {
                  char[] targetAlias = target;
                  int positionAlias = position;
                  int saltMix = saltValue;
                  char original = target[position];
                  int mask;
                  switch (cursor % 7) {
                     case 0:
                        mask = 124;
                        break;
                     case 1:
                        mask = 100;
                        break;
                     case 2:
                        mask = 57;
                        break;
                     case 3:
                        mask = 45;
                        break;
                     case 4:
                        mask = 68;
                        break;
                     case 5:
                        mask = 115;
                        break;
                     default:
                        mask = 1;
                        break;
                  }
                  targetAlias[positionAlias] = (char) (original ^ (saltMix ^ mask));
                  cursor++;
                  if (saltCopy != 0) {
                     ready = 1;
                     break;
                  }
                  saltValue = saltCopy;
                  target = buffer;
                  position = saltCopy;
               }
            }
         }
      }
   }

   CW(@NotNull CZ cz, long key, com.intellij.ide.C.g descriptor) {
      this(cz, key ^ 0x511472d4ed53L, requireDescriptor(descriptor),
            List.of(new uu(descriptor, key ^ 0x12978cb32645L, cz), new u7(cz, key ^ 0x1657ae3ca29eL, descriptor),
                  new u2(descriptor, (int) ((key ^ 0x453337952561L) >>> 32),
                        (char) (int) ((key ^ 0x453337952561L) << 32 >>> 48), cz,
                        (int) ((key ^ 0x453337952561L) << 48 >>> 48)),
                  new uE(descriptor, key ^ 0x20a30e8ee4bdL)));
   }

   // Null check of the constructor argument, run ahead of the delegating call
   private static com.intellij.ide.C.g requireDescriptor(com.intellij.ide.C.g descriptor) {
      if (descriptor == null) {
         C(0);
      }
      return descriptor;
   }

   protected CW(@NotNull CZ cz, @NotNull long key, @NotNull com.intellij.ide.C.g descriptor, Collection collection) {
      try {
         long sourceKey = key ^ 0x450d29b796c0L;
         long firstCheckKey = key ^ 0x358b452507a0L;
         long secondCheckKey = key ^ 0x52dec891a38L;
         long filterKey = key ^ 0x63bda7454c5fL;
         int[] state = CZ.C();
         if (descriptor == null) {
            C(1);
         }
         if (collection == null) {
            C(2);
         }
         this$0 = cz;
         Z = descriptor;
         Object[] args = il.a(sourceKey);
         Method method = il.d(6864764124166481054L, key);
         Object settings;
         try {
            settings = method.invoke(descriptor, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] args1 = il.a(firstCheckKey);
         Method method1 = il.d(6666832575463079340L, key);
         boolean condition;
         try {
            condition = (Boolean) method1.invoke(settings, args1);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (state == null) {
            if (!condition) {
               Collection items = collection;
               Object[] args2 = il.d();
               Method method2 = il.d(6666740110161501405L, key);
               Object stream;
               try {
                  stream = method2.invoke(items, args2);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] args3 = il.a((Predicate<com.intellij.ide.C.A>) CW::u);
               Method method3 = il.d(6666966892710316621L, key);
               Object filtered;
               try {
                  filtered = method3.invoke(stream, args3);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] args4 = il.d();
               Method method4 = il.d(6666897687563861479L, key);
               try {
                  collection = (List) method4.invoke(filtered, args4);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            Object[] args2 = il.a(sourceKey);
            Method method2 = il.d(6864764124166481054L, key);
            Object current;
            try {
               current = method2.invoke(descriptor, args2);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args3 = il.a(secondCheckKey);
            Method method3 = il.d(6666576480071574824L, key);
            try {
               condition = (Boolean) method3.invoke(current, args3);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         if (!condition) {
            Collection items = collection;
            Object[] args2 = il.d();
            Method method2 = il.d(6666740110161501405L, key);
            Object stream;
            try {
               stream = method2.invoke(items, args2);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args3 = il.a((Predicate<com.intellij.ide.C.A>) CW::C);
            Method method3 = il.d(6666966892710316621L, key);
            Object filtered;
            try {
               filtered = method3.invoke(stream, args3);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args4 = il.d();
            Method method4 = il.d(6666897687563861479L, key);
            try {
               collection = (List) method4.invoke(filtered, args4);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Collection selected;
         try {
            Object[] args2 = il.a(sourceKey);
            Method method2 = il.d(6864764124166481054L, key);
            Object current;
            try {
               current = method2.invoke(descriptor, args2);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args3 = il.a(current, filterKey);
            Method method3 = il.d(6666513421414671439L, key);
            boolean matches;
            try {
               matches = (Boolean) method3.invoke(null, args3);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (matches) {
               Object[] args4 = il.d();
               Method method4 = il.d(6875349195490448873L, key);
               try {
                  selected = (List) method4.invoke(null, args4);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } else {
               selected = collection;
            }
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
         u = selected;
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   public com.intellij.ide.C.F C(long key) {
      try {
         long resolveKey = key ^ 0x691de44a122bL;
         try {
            Object owner = il.c(-2850814399145552365L, key).get(this);
            Object[] args = il.a(resolveKey);
            Method method = il.d(-2616689750027509643L, key);
            com.intellij.ide.C.F result;
            try {
               result = (com.intellij.ide.C.F) method.invoke(owner, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] args1 = il.a(3);
               Method method1 = il.d(-2852874401324687597L, key);
               try {
                  method1.invoke(null, args1);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return result;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   public String C_3(long key) {
      try {
         long entryKey = key ^ 0x55b2c9e0ef71L;
         long textKey = key ^ 0x366983677067L;
         try {
            Object[] args = il.a(entryKey);
            Method method = il.d(3807708276838626567L, key);
            Object entry;
            try {
               entry = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args1 = il.a(textKey);
            Method method1 = il.d(3807441482522269388L, key);
            String text;
            try {
               text = (String) method1.invoke(entry, args1);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && text == null) {
               Object[] args2 = il.a(4);
               Method method2 = il.d(3970442496984248418L, key);
               try {
                  method2.invoke(null, args2);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return text;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   public String u() {
      try {
         long key = 86714648119532L;
         long entryKey = key ^ 0x3b0f984392ceL;
         long textKey = key ^ 0x187194fbbe75L;
         try {
            Object[] args = il.a(entryKey);
            Method method = il.d(5289719919597095096L, key);
            Object entry;
            try {
               entry = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args1 = il.a(textKey);
            Method method1 = il.d(5287743561233763320L, key);
            String text;
            try {
               text = (String) method1.invoke(entry, args1);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (text == null) {
               Object[] args2 = il.a(5);
               Method method2 = il.d(5379187841496452573L, key);
               try {
                  method2.invoke(null, args2);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return text;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   public Date C_4(long key) {
      try {
         long entryKey = key ^ 0x2967c01806c6L;
         long dateKey = key ^ 0x1adf81c959f2L;
         try {
            Object[] args = il.a(entryKey);
            Method method = il.d(795619003035669675L, key);
            Object entry;
            try {
               entry = method.invoke(this, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] args1 = il.a(dateKey);
            Method method1 = il.d(624752998595385225L, key);
            Date date;
            try {
               date = (Date) method1.invoke(entry, args1);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && date == null) {
               Object[] args2 = il.a(6);
               Method method2 = il.d(641674380936564636L, key);
               try {
                  method2.invoke(null, args2);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return date;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   public com.intellij.ide.C.g C_5(long key) {
      try {
         try {
            com.intellij.ide.C.g descriptor = (com.intellij.ide.C.g) il.c(1019736168688353370L, key).get(this);
            if (key >= 0L && descriptor == null) {
               Object[] args = il.a(7);
               Method method = il.d(1018242414997490010L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return descriptor;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @Nullable
   public com.intellij.C.g.q C(int keyHigh, char keyMid, int keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long lookupKey = key ^ 0x2d1b6d26ee5bL;
         int lookupHigh = (int) (lookupKey >>> 32);
         int lookupMid = (int) (lookupKey << 32 >>> 48);
         int lookupLow = (int) (lookupKey << 48 >>> 48);
         int[] state = CZ.C();
         Object[] args = il.a(lookupHigh, (char) lookupMid, lookupLow);
         Method method = il.d(4763381133310368448L, key);
         com.intellij.ide.C.A item;
         int[] stateRef;
         try {
            item = (com.intellij.ide.C.A) method.invoke(this, args);
            stateRef = state;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object value;
         InvocationTargetException failure;
         resolved: {
            try {
               value = item;
               if (keyMid < '\0') {
                  break resolved;
               }
               if (stateRef == null) {
                  if (value == null) {
                     return null;
                  }
                  value = item;
               }
            } catch (IllegalArgumentException e1) {
               throw a(e1);
            }
            Object[] args1 = il.d();
            Method method1 = il.d(4771075375335740876L, key);
            Object receiver = value;
            try {
               value = method1.invoke(receiver, args1);
            } catch (InvocationTargetException e1) {
               failure = e1;
               throw failure.getTargetException();
            }
         }
         try {
            if (false) {
               throw (InvocationTargetException) null;
            }
            return (com.intellij.C.g.q) value;
         } catch (InvocationTargetException e1) {
            failure = e1;
         }
         throw failure.getTargetException();
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @Nullable
   public com.intellij.ide.C.A C_6(int keyHigh, char keyMid, int keyLow) {
      try {
         return (com.intellij.ide.C.A) il.c(-5788488215771088506L,
               (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48).get(this);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public void C(@Nullable int keyHigh, char keyMid, @Nullable com.intellij.ide.C.A item, int keyLow, boolean propagate) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long applyKey = key ^ 0x4a6f98b28296L;
         long sourceKey = key ^ 0x3aa6c3673c1eL;
         long nameKey = key ^ 0xc906813492bL;
         long reportKey = key ^ 0x431f81b427bfL;
         long unKey = key ^ 0x4c9603b23cd3L;
         int unHigh = (int) (unKey >>> 32);
         int unMid = (int) (unKey << 32 >>> 48);
         int unLow = (int) (unKey << 48 >>> 48);
         long u2Key = key ^ 0x1aabdc919b7bL;
         int u2High = (int) (u2Key >>> 32);
         int u2Mid = (int) (u2Key << 32 >>> 48);
         int u2Low = (int) (u2Key << 48 >>> 48);
         long u7Key = key ^ 0x1aabdc919b7bL;
         int u7High = (int) (u7Key >>> 32);
         int u7Mid = (int) (u7Key << 32 >>> 48);
         int u7Low = (int) (u7Key << 48 >>> 48);
         int[] state = CZ.C();
         com.intellij.ide.C.A previous = (com.intellij.ide.C.A) il.c(-7979701742879258769L, key).get(this);
         int[] stateRef = state;
         com.intellij.ide.C.A candidate;
         previousChosen: {
            uY ex;
            uY ex1;
            selectionFailed: {
               int[] stateCheck;
               compareItems: {
                  afterReset: {
                     usePrevious: {
                        boolean flag;
                        notifyObserver: {
                           uY ex2;
                           notifyFailed: {
                              uY ex3;
                              try {
                                 if (false) {
                                    throw (uY) null;
                                 }
                                 il.c(-7979701742879258769L, key).set(this, item);
                                 flag = propagate;
                                 if (stateRef != null) {
                                    break notifyObserver;
                                 }
                                 try {
                                    if (false) {
                                       throw (uY) null;
                                    }
                                    if (flag) {
                                       try {
                                          if (false) {
                                             throw (uY) null;
                                          }
                                          candidate = item;
                                          stateCheck = stateRef;
                                          if (keyMid >= '\0') {
                                             if (stateCheck == null) {
                                                flag = candidate instanceof com.intellij.ide.C.O;
                                                break notifyObserver;
                                             }
                                             break afterReset;
                                          }
                                          break compareItems;
                                       } catch (uY ex4) {
                                          ex2 = ex4;
                                          break notifyFailed;
                                       }
                                    }
                                    break usePrevious;
                                 } catch (uY ex4) {
                                    ex3 = ex4;
                                 }
                              } catch (uY ex4) {
                                 try {
                                    throw a(ex4);
                                 } catch (uY ex5) {
                                    ex3 = ex5;
                                 }
                              }
                              try {
                                 throw a(ex3);
                              } catch (uY ex4) {
                                 ex2 = ex4;
                              }
                           }
                           throw a(ex2);
                        }
                        if (flag) {
                           Object[] args = il.d();
                           Method method = il.d(-7889143314973801090L, key);
                           com.intellij.C.g.q value;
                           try {
                              value = (com.intellij.C.g.q) method.invoke(item, args);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           try {
                              com.intellij.ide.C.O observer = (com.intellij.ide.C.O) item;
                              Object[] args1 = il.a(applyKey, value);
                              Method method1 = il.d(-7979805298194748377L, key);
                              try {
                                 method1.invoke(observer, args1);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (uY ex2) {
                              Logger logger;
                              String message;
                              messageReady: {
                                 defaultMessage: {
                                    uY ex3;
                                    try {
                                       if (false) {
                                          throw (uY) null;
                                       }
                                       logger = (Logger) il.c(-7881896442862347981L, key).get(null);
                                       message = ex2.getMessage();
                                       if (stateRef != null) {
                                          break messageReady;
                                       }
                                       if (message == null) {
                                          break defaultMessage;
                                       }
                                    } catch (uY ex4) {
                                       try {
                                          throw a(ex4);
                                       } catch (uY ex5) {
                                          ex3 = ex5;
                                          throw a(ex3);
                                       }
                                    }
                                    try {
                                       if (false) {
                                          throw (uY) null;
                                       }
                                       message = ex2.getMessage();
                                       break messageReady;
                                    } catch (uY ex4) {
                                       ex3 = ex4;
                                    }
                                    throw a(ex3);
                                 }
                                 message = a(597417060 + (char) -15141, -597417060 + -(char) -16333, (int) key);
                              }
                              logger.error(a(597417060 + (char) -15142, -597417060 + -(char) -8866, (int) key)
                                    + message, ex2);
                              Object holder = il.c(-7979601831941532035L, key).get(this);
                              Object[] args1 = il.a(sourceKey);
                              Method method1 = il.d(-7885003078137903879L, key);
                              Object reporter;
                              try {
                                 reporter = method1.invoke(holder, args1);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Object[] args2 = il.a(nameKey);
                              Method method2 = il.d(-7886388290084646051L, key);
                              Object name;
                              try {
                                 name = method2.invoke(this, args2);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Object[] args3 = il.a(name, ex2, reportKey);
                              Method method3 = il.d(-7979646081059475831L, key);
                              try {
                                 method3.invoke(reporter, args3);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }
                        }
                     }
                     candidate = previous;
                  }
                  try {
                     if (false) {
                        throw (uY) null;
                     }
                     if (keyLow <= 0) {
                        break previousChosen;
                     }
                     stateCheck = stateRef;
                  } catch (uY ex2) {
                     ex = ex2;
                     break selectionFailed;
                  }
               }
               try {
                  if (false) {
                     throw (uY) null;
                  }
                  if (stateCheck != null) {
                     break previousChosen;
                  }
                  if (candidate == item) {
                     return;
                  }
               } catch (uY ex2) {
                  ex = ex2;
                  break selectionFailed;
               }
               try {
                  if (false) {
                     throw (uY) null;
                  }
                  candidate = previous;
                  break previousChosen;
               } catch (uY ex2) {
                  ex1 = ex2;
                  throw a(ex1);
               }
            }
            try {
               throw a(ex);
            } catch (uY ex2) {
               ex1 = ex2;
            }
            throw a(ex1);
         }
         uY ex;
         uY ex1;
         dispatchFailed: {
            uY ex2;
            checkFailed: {
               boolean flag;
               int[] stateCheck;
               u2Stage: {
                  syncState: {
                     uY ex3;
                     testU2: {
                        uY ex4;
                        unFailed: {
                           try {
                              if (false) {
                                 throw (uY) null;
                              }
                              flag = candidate instanceof un;
                              stateCheck = stateRef;
                              if (keyHigh < 0) {
                                 break u2Stage;
                              }
                              if (stateCheck != null) {
                                 break syncState;
                              }
                              if (!flag) {
                                 break testU2;
                              }
                           } catch (uY ex5) {
                              try {
                                 throw a(ex5);
                              } catch (uY ex6) {
                                 ex4 = ex6;
                                 break unFailed;
                              }
                           }
                           try {
                              try {
                                 un unItem = (un) previous;
                                 Object[] args = il.a(unHigh, (char) unMid, unLow);
                                 Method method = il.d(-7986465022383292407L, key);
                                 try {
                                    method.invoke(unItem, args);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 if (stateRef != null) {
                                    break testU2;
                                 }
                                 return;
                              } catch (uY ex5) {
                                 ex4 = ex5;
                              }
                           } catch (uY ex5) {
                              ex3 = ex5;
                              throw a(ex3);
                           }
                        }
                        try {
                           throw a(ex4);
                        } catch (uY ex5) {
                           ex3 = ex5;
                           throw a(ex3);
                        }
                     }
                     try {
                        if (false) {
                           throw (uY) null;
                        }
                        flag = previous instanceof u2;
                        break syncState;
                     } catch (uY ex4) {
                        ex3 = ex4;
                     }
                     throw a(ex3);
                  }
                  try {
                     if (false) {
                        throw (uY) null;
                     }
                     stateCheck = stateRef;
                  } catch (uY ex3) {
                     ex2 = ex3;
                     break checkFailed;
                  }
               }
               uY ex3;
               uY ex4;
               lateFailure: {
                  uY ex5;
                  middleFailure: {
                     uY ex6;
                     earlyFailure: {
                        u7Stage: {
                           syncStateAgain: {
                              testU7: {
                                 try {
                                    if (false) {
                                       throw (uY) null;
                                    }
                                    if (keyHigh <= 0) {
                                       break u7Stage;
                                    }
                                    if (stateCheck != null) {
                                       break syncStateAgain;
                                    }
                                    if (!flag) {
                                       break testU7;
                                    }
                                 } catch (uY ex7) {
                                    ex2 = ex7;
                                    break checkFailed;
                                 }
                                 try {
                                    try {
                                       u2 u2Item = (u2) previous;
                                       Object[] args = il.a(u2High, (char) u2Mid, null, u2Low);
                                       Method method = il.d(-7875942732393149681L, key);
                                       try {
                                          method.invoke(u2Item, args);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       if (stateRef == null) {
                                          return;
                                       }
                                    } catch (uY ex7) {
                                       ex = ex7;
                                       break dispatchFailed;
                                    }
                                 } catch (uY ex7) {
                                    ex1 = ex7;
                                    throw a(ex1);
                                 }
                              }
                              try {
                                 if (false) {
                                    throw (uY) null;
                                 }
                                 flag = previous instanceof u7;
                              } catch (uY ex7) {
                                 ex1 = ex7;
                                 throw a(ex1);
                              }
                           }
                           try {
                              if (false) {
                                 throw (uY) null;
                              }
                              stateCheck = stateRef;
                           } catch (uY ex7) {
                              ex6 = ex7;
                              break earlyFailure;
                           }
                        }
                        com.intellij.ide.C.A current;
                        callUE: {
                           checkUE: {
                              testUE: {
                                 try {
                                    if (false) {
                                       throw (uY) null;
                                    }
                                    if (stateCheck != null) {
                                       break checkUE;
                                    }
                                    if (!flag) {
                                       break testUE;
                                    }
                                 } catch (uY ex7) {
                                    ex6 = ex7;
                                    break earlyFailure;
                                 }
                                 try {
                                    try {
                                       u7 u7Item = (u7) previous;
                                       Object[] args = il.a(u7High, (char) u7Mid, null, u7Low);
                                       Method method = il.d(-7876817693628115598L, key);
                                       try {
                                          method.invoke(u7Item, args);
                                       } catch (InvocationTargetException e) {
                                          throw e.getTargetException();
                                       }
                                       if (stateRef == null) {
                                          return;
                                       }
                                    } catch (uY ex7) {
                                       ex5 = ex7;
                                       break middleFailure;
                                    }
                                 } catch (uY ex7) {
                                    ex3 = ex7;
                                    break lateFailure;
                                 }
                              }
                              try {
                                 if (false) {
                                    throw (uY) null;
                                 }
                                 try {
                                    if (false) {
                                       throw (uY) null;
                                    }
                                    current = previous;
                                    if (keyLow <= 0) {
                                       return;
                                    }
                                    if (stateRef != null) {
                                       break callUE;
                                    }
                                 } catch (uY ex7) {
                                    ex3 = ex7;
                                    break lateFailure;
                                 }
                                 flag = current instanceof uE;
                              } catch (uY ex7) {
                                 ex4 = ex7;
                                 throw a(ex4);
                              }
                           }
                           if (!flag) {
                              return;
                           }
                           current = previous;
                        }
                        uE uEItem = (uE) current;
                        Object[] args = il.a(u7High, (char) u7Mid, null, u7Low);
                        Method method = il.d(-7876817693628115598L, key);
                        try {
                           method.invoke(uEItem, args);
                           return;
                        } catch (InvocationTargetException e1) {
                           throw e1.getTargetException();
                        }
                     }
                     try {
                        throw a(ex6);
                     } catch (uY ex7) {
                        ex5 = ex7;
                     }
                  }
                  try {
                     throw a(ex5);
                  } catch (uY ex6) {
                     ex3 = ex6;
                  }
               }
               try {
                  throw a(ex3);
               } catch (uY ex5) {
                  ex4 = ex5;
               }
               throw a(ex4);
            }
            try {
               throw a(ex2);
            } catch (uY ex3) {
               ex = ex3;
            }
         }
         try {
            throw a(ex);
         } catch (uY ex2) {
            ex1 = ex2;
         }
         throw a(ex1);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   @NotNull
   public Collection C_7(long key) {
      try {
         try {
            Collection collection = (Collection) il.c(7339680172618639931L, key).get(this);
            if (key > 0L && collection == null) {
               Object[] args = il.a(8);
               Method method = il.d(7339987074499945127L, key);
               try {
                  method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return collection;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   public com.intellij.ide.C.A C(long key, Class type) {
      try {
         long itemsKey = key ^ 0x7082145c0ed2L;
         int[] state = CZ.C();
         Object[] args = il.a(itemsKey);
         Method method = il.d(7553700452681223142L, key);
         Object items;
         try {
            items = method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] args1 = il.d();
         Method method1 = il.d(7549855188004408110L, key);
         Iterator iterator;
         int[] stateRef;
         try {
            iterator = (Iterator) method1.invoke(items, args1);
            stateRef = state;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object result;
         while (true) {
            Object[] args2 = il.d();
            Method method2 = il.d(7507114975767408659L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) method2.invoke(iterator, args2);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!hasNext) {
               return null;
            }
            Object[] args3 = il.d();
            Method method3 = il.d(7507345705938688305L, key);
            Object next;
            try {
               next = method3.invoke(iterator, args3);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            com.intellij.ide.C.A element = (com.intellij.ide.C.A) next;
            com.intellij.ide.C.A candidate;
            matched: {
               notMatched: {
                  IllegalArgumentException e;
                  try {
                     result = type;
                     if (key < 0L) {
                        break;
                     }
                     candidate = element;
                     if (stateRef != null) {
                        break matched;
                     }
                     if (!((Class) result).isAssignableFrom(candidate.getClass())) {
                        break notMatched;
                     }
                  } catch (IllegalArgumentException e1) {
                     try {
                        throw a(e1);
                     } catch (IllegalArgumentException e2) {
                        e = e2;
                        throw a(e);
                     }
                  }
                  try {
                     result = type;
                     candidate = element;
                     break matched;
                  } catch (IllegalArgumentException e1) {
                     e = e1;
                  }
                  throw a(e);
               }
               if (stateRef != null) {
                  return null;
               }
               continue;
            }
            result = ((Class) result).cast(candidate);
            break;
         }
         return (com.intellij.ide.C.A) result;
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   private static boolean C(com.intellij.ide.C.A item) {
      try {
         long key = 63242903707145L;
         int[] state = CZ.C();
         try {
            boolean matches = item instanceof u7;
            if (state == null) {
               matches = !matches;
            }
            return matches;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   private static boolean u(com.intellij.ide.C.A item) {
      try {
         long key = 77320096305832L;
         int[] state = CZ.C();
         try {
            boolean matches = item instanceof uu;
            if (state == null) {
               matches = !matches;
            }
            return matches;
         } catch (IllegalArgumentException e) {
            throw a(e);
         }
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Builds and throws the argument or state exception for the given check
   private static void C(int code) {
      try {
         long key = 43985110082766L;
         int[] state = CZ.C();
         String format;
         formatChosen: {
            try {
               switch (code) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                     break;
                  default:
                     format = a(349956900 + (char) -21546, 349956900 + (char) -4894, (int) key);
                     break formatChosen;
               }
            } catch (IllegalArgumentException e) {
               throw a(e);
            }
            format = a(349956900 + (char) -21545, 349956900 + (char) -18463, (int) key);
         }
         int argCount;
         countChosen: {
            IllegalArgumentException e;
            try {
               argCount = code;
               if (state != null) {
                  break countChosen;
               }
               switch (argCount) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                     argCount = 2;
                     break countChosen;
                  default:
                     break;
               }
            } catch (IllegalArgumentException e1) {
               try {
                  throw a(e1);
               } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               argCount = 3;
               break countChosen;
            } catch (IllegalArgumentException e1) {
               e = e1;
            }
            throw a(e);
         }
         Object[] args;
         firstArgSet: {
            IllegalArgumentException e;
            stateFirstArg: {
               IllegalArgumentException e1;
               firstArgFailed: {
                  collectionFirstArg: {
                     IllegalArgumentException e2;
                     switchFailed: {
                        try {
                           args = new Object[argCount];
                           if (state != null) {
                              break firstArgSet;
                           }
                           switch (code) {
                              case 2:
                                 break collectionFirstArg;
                              case 3:
                              case 4:
                              case 5:
                              case 6:
                              case 7:
                              case 8:
                                 break stateFirstArg;
                              default:
                                 break;
                           }
                        } catch (IllegalArgumentException e3) {
                           try {
                              throw a(e3);
                           } catch (IllegalArgumentException e4) {
                              e2 = e4;
                              break switchFailed;
                           }
                        }
                        try {
                           try {
                              args[0] = a(349956900 + (char) -21544, 349956900 + (char) -7106, (int) key);
                              if (state != null) {
                                 break collectionFirstArg;
                              }
                              break firstArgSet;
                           } catch (IllegalArgumentException e3) {
                              e2 = e3;
                           }
                        } catch (IllegalArgumentException e3) {
                           e1 = e3;
                           break firstArgFailed;
                        }
                     }
                     try {
                        throw a(e2);
                     } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break firstArgFailed;
                     }
                  }
                  try {
                     try {
                        args[0] = a(349956900 + (char) -21543, -349956900 + -(char) -22508, (int) key);
                        if (state != null) {
                           break stateFirstArg;
                        }
                        break firstArgSet;
                     } catch (IllegalArgumentException e2) {
                        e1 = e2;
                     }
                  } catch (IllegalArgumentException e2) {
                     e = e2;
                     throw a(e);
                  }
               }
               try {
                  throw a(e1);
               } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               args[0] = a(349956900 + (char) -21542, -349956900 + -(char) -1394, (int) key);
               break firstArgSet;
            } catch (IllegalArgumentException e1) {
               e = e1;
            }
            throw a(e);
         }
         secondArgSet: {
            IllegalArgumentException e;
            case8Arg: {
               IllegalArgumentException e1;
               case7Failed: {
                  case7Arg: {
                     IllegalArgumentException e2;
                     case6Failed: {
                        case6Arg: {
                           IllegalArgumentException e3;
                           case5Failed: {
                              case5Arg: {
                                 IllegalArgumentException e4;
                                 case4Failed: {
                                    case4Arg: {
                                       IllegalArgumentException e5;
                                       case3Failed: {
                                          try {
                                             switch (code) {
                                                case 3:
                                                   break;
                                                case 4:
                                                   break case4Arg;
                                                case 5:
                                                   break case5Arg;
                                                case 6:
                                                   break case6Arg;
                                                case 7:
                                                   break case7Arg;
                                                case 8:
                                                   break case8Arg;
                                                default:
                                                   args[1] = a(349956900 + (char) -21541,
                                                         -349956900 + -(char) -22891, (int) key);
                                                   if (state != null) {
                                                      break;
                                                   }
                                                   break secondArgSet;
                                             }
                                          } catch (IllegalArgumentException e6) {
                                             try {
                                                throw a(e6);
                                             } catch (IllegalArgumentException e7) {
                                                e5 = e7;
                                                break case3Failed;
                                             }
                                          }
                                          try {
                                             try {
                                                args[1] = a(349956900 + (char) -21556,
                                                      349956900 + (char) -7642, (int) key);
                                                if (state != null) {
                                                   break case4Arg;
                                                }
                                                break secondArgSet;
                                             } catch (IllegalArgumentException e6) {
                                                e5 = e6;
                                             }
                                          } catch (IllegalArgumentException e6) {
                                             e4 = e6;
                                             break case4Failed;
                                          }
                                       }
                                       try {
                                          throw a(e5);
                                       } catch (IllegalArgumentException e6) {
                                          e4 = e6;
                                          break case4Failed;
                                       }
                                    }
                                    try {
                                       try {
                                          args[1] = a(349956900 + (char) -21555, 349956900 + (char) -2065,
                                                (int) key);
                                          if (state != null) {
                                             break case5Arg;
                                          }
                                          break secondArgSet;
                                       } catch (IllegalArgumentException e5) {
                                          e4 = e5;
                                       }
                                    } catch (IllegalArgumentException e5) {
                                       e3 = e5;
                                       break case5Failed;
                                    }
                                 }
                                 try {
                                    throw a(e4);
                                 } catch (IllegalArgumentException e5) {
                                    e3 = e5;
                                    break case5Failed;
                                 }
                              }
                              try {
                                 try {
                                    args[1] = a(349956900 + (char) -21554, 349956900 + (char) -25003, (int) key);
                                    if (state != null) {
                                       break case6Arg;
                                    }
                                    break secondArgSet;
                                 } catch (IllegalArgumentException e4) {
                                    e3 = e4;
                                 }
                              } catch (IllegalArgumentException e4) {
                                 e2 = e4;
                                 break case6Failed;
                              }
                           }
                           try {
                              throw a(e3);
                           } catch (IllegalArgumentException e4) {
                              e2 = e4;
                              break case6Failed;
                           }
                        }
                        try {
                           try {
                              args[1] = a(349956900 + (char) -21553, 349956900 + (char) -389, (int) key);
                              if (state != null) {
                                 break case7Arg;
                              }
                              break secondArgSet;
                           } catch (IllegalArgumentException e3) {
                              e2 = e3;
                           }
                        } catch (IllegalArgumentException e3) {
                           e1 = e3;
                           break case7Failed;
                        }
                     }
                     try {
                        throw a(e2);
                     } catch (IllegalArgumentException e3) {
                        e1 = e3;
                        break case7Failed;
                     }
                  }
                  try {
                     try {
                        args[1] = a(349956900 + (char) -21552, 349956900 + (char) -3971, (int) key);
                        if (state != null) {
                           break case8Arg;
                        }
                        break secondArgSet;
                     } catch (IllegalArgumentException e2) {
                        e1 = e2;
                     }
                  } catch (IllegalArgumentException e2) {
                     e = e2;
                     throw a(e);
                  }
               }
               try {
                  throw a(e1);
               } catch (IllegalArgumentException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               args[1] = a(349956900 + (char) -21551, -349956900 + -(char) -25217, (int) key);
               break secondArgSet;
            } catch (IllegalArgumentException e1) {
               e = e1;
            }
            throw a(e);
         }
         try {
            switch (code) {
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
                  break;
               default:
                  args[2] = a(349956900 + (char) -21550, -349956900 + -(char) -24246, (int) key);
                  break;
            }
         } catch (IllegalArgumentException e) {
            try {
               throw a(e);
            } catch (IllegalArgumentException e1) {
               throw a(e1);
            }
         }
         RuntimeException exception;
         exceptionChosen: {
            String message;
            try {
               message = String.format(format, args);
               switch (code) {
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                  case 7:
                  case 8:
                     break;
                  default:
                     exception = new IllegalArgumentException(message);
                     break exceptionChosen;
               }
            } catch (IllegalArgumentException e1) {
               throw a(e1);
            }
            exception = new IllegalStateException(message);
         }
         throw exception;
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   private static Exception a(Exception e) {
      return e;
   }

   // Decodes one entry of the string table and caches it
   private static String a(int id, int seedPart, int keyPart) {
      int slot = (id ^ keyPart ^ 0x3236) & 0xffff;
      if (b[slot] == null) {
         char[] chars = a[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 106;
               break;
            case 1:
               shift = 203;
               break;
            case 2:
               shift = 89;
               break;
            case 3:
               shift = 46;
               break;
            case 4:
               shift = 25;
               break;
            case 5:
               shift = 189;
               break;
            case 6:
               shift = 42;
               break;
            case 7:
               shift = 156;
               break;
            case 8:
               shift = 72;
               break;
            case 9:
               shift = 231;
               break;
            case 10:
               shift = 24;
               break;
            case 11:
               shift = 184;
               break;
            case 12:
               shift = 91;
               break;
            case 13:
               shift = 71;
               break;
            case 14:
               shift = 188;
               break;
            case 15:
               shift = 122;
               break;
            case 16:
               shift = 148;
               break;
            case 17:
               shift = 27;
               break;
            case 18:
               shift = 179;
               break;
            case 19:
               shift = 200;
               break;
            case 20:
               shift = 108;
               break;
            case 21:
               shift = 12;
               break;
            case 22:
               shift = 48;
               break;
            case 23:
               shift = 23;
               break;
            case 24:
               shift = 68;
               break;
            case 25:
               shift = 104;
               break;
            case 26:
               shift = 174;
               break;
            case 27:
               shift = 130;
               break;
            case 28:
               shift = 10;
               break;
            case 29:
               shift = 193;
               break;
            case 30:
               shift = 126;
               break;
            case 31:
               shift = 13;
               break;
            case 32:
               shift = 182;
               break;
            case 33:
               shift = 93;
               break;
            case 34:
               shift = 248;
               break;
            case 35:
               shift = 1;
               break;
            case 36:
               shift = 56;
               break;
            case 37:
               shift = 121;
               break;
            case 38:
               shift = 70;
               break;
            case 39:
               shift = 146;
               break;
            case 40:
               shift = 133;
               break;
            case 41:
               shift = 205;
               break;
            case 42:
               shift = 170;
               break;
            case 43:
               shift = 213;
               break;
            case 44:
               shift = 96;
               break;
            case 45:
               shift = 32;
               break;
            case 46:
               shift = 39;
               break;
            case 47:
               shift = 95;
               break;
            case 48:
               shift = 166;
               break;
            case 49:
               shift = 76;
               break;
            case 50:
               shift = 54;
               break;
            case 51:
               shift = 34;
               break;
            case 52:
               shift = 51;
               break;
            case 53:
               shift = 139;
               break;
            case 54:
               shift = 135;
               break;
            case 55:
               shift = 129;
               break;
            case 56:
               shift = 57;
               break;
            case 57:
               shift = 77;
               break;
            case 58:
               shift = 141;
               break;
            case 59:
               shift = 105;
               break;
            case 60:
               shift = 2;
               break;
            case 61:
               shift = 74;
               break;
            case 62:
               shift = 85;
               break;
            case 63:
               shift = 181;
               break;
            case 64:
               shift = 132;
               break;
            case 65:
               shift = 61;
               break;
            case 66:
               shift = 28;
               break;
            case 67:
               shift = 62;
               break;
            case 68:
               shift = 143;
               break;
            case 69:
               shift = 19;
               break;
            case 70:
               shift = 216;
               break;
            case 71:
               shift = 254;
               break;
            case 72:
               shift = 244;
               break;
            case 73:
               shift = 204;
               break;
            case 74:
               shift = 87;
               break;
            case 75:
               shift = 187;
               break;
            case 76:
               shift = 38;
               break;
            case 77:
               shift = 152;
               break;
            case 78:
               shift = 229;
               break;
            case 79:
               shift = 198;
               break;
            case 80:
               shift = 255;
               break;
            case 81:
               shift = 40;
               break;
            case 82:
               shift = 94;
               break;
            case 83:
               shift = 123;
               break;
            case 84:
               shift = 69;
               break;
            case 85:
               shift = 138;
               break;
            case 86:
               shift = 159;
               break;
            case 87:
               shift = 101;
               break;
            case 88:
               shift = 238;
               break;
            case 89:
               shift = 176;
               break;
            case 90:
               shift = 202;
               break;
            case 91:
               shift = 206;
               break;
            case 92:
               shift = 236;
               break;
            case 93:
               shift = 151;
               break;
            case 94:
               shift = 158;
               break;
            case 95:
               shift = 60;
               break;
            case 96:
               shift = 165;
               break;
            case 97:
               shift = 178;
               break;
            case 98:
               shift = 245;
               break;
            case 99:
               shift = 107;
               break;
            case 100:
               shift = 35;
               break;
            case 101:
               shift = 3;
               break;
            case 102:
               shift = 99;
               break;
            case 103:
               shift = 103;
               break;
            case 104:
               shift = 157;
               break;
            case 105:
               shift = 214;
               break;
            case 106:
               shift = 227;
               break;
            case 107:
               shift = 43;
               break;
            case 108:
               shift = 120;
               break;
            case 109:
               shift = 113;
               break;
            case 110:
               shift = 109;
               break;
            case 111:
               shift = 177;
               break;
            case 112:
               shift = 155;
               break;
            case 113:
               shift = 222;
               break;
            case 114:
               shift = 224;
               break;
            case 115:
               shift = 209;
               break;
            case 116:
               shift = 29;
               break;
            case 117:
               shift = 44;
               break;
            case 118:
               shift = 171;
               break;
            case 119:
               shift = 8;
               break;
            case 120:
               shift = 253;
               break;
            case 121:
               shift = 59;
               break;
            case 122:
               shift = 136;
               break;
            case 123:
               shift = 36;
               break;
            case 124:
               shift = 26;
               break;
            case 125:
               shift = 162;
               break;
            case 126:
               shift = 6;
               break;
            case 127:
               shift = 15;
               break;
            case 128:
               shift = 199;
               break;
            case 129:
               shift = 21;
               break;
            case 130:
               shift = 215;
               break;
            case 131:
               shift = 147;
               break;
            case 132:
               shift = 118;
               break;
            case 133:
               shift = 247;
               break;
            case 134:
               shift = 220;
               break;
            case 135:
               shift = 81;
               break;
            case 136:
               shift = 241;
               break;
            case 137:
               shift = 249;
               break;
            case 138:
               shift = 207;
               break;
            case 139:
               shift = 191;
               break;
            case 140:
               shift = 208;
               break;
            case 141:
               shift = 211;
               break;
            case 142:
               shift = 41;
               break;
            case 143:
               shift = 239;
               break;
            case 144:
               shift = 67;
               break;
            case 145:
               shift = 124;
               break;
            case 146:
               shift = 194;
               break;
            case 147:
               shift = 145;
               break;
            case 148:
               shift = 115;
               break;
            case 149:
               shift = 30;
               break;
            case 150:
               shift = 201;
               break;
            case 151:
               shift = 5;
               break;
            case 152:
               shift = 7;
               break;
            case 153:
               shift = 196;
               break;
            case 154:
               shift = 233;
               break;
            case 155:
               shift = 219;
               break;
            case 156:
               shift = 75;
               break;
            case 157:
               shift = 116;
               break;
            case 158:
               shift = 131;
               break;
            case 159:
               shift = 73;
               break;
            case 160:
               shift = 195;
               break;
            case 161:
               shift = 83;
               break;
            case 162:
               shift = 218;
               break;
            case 163:
               shift = 125;
               break;
            case 164:
               shift = 79;
               break;
            case 165:
               shift = 167;
               break;
            case 166:
               shift = 134;
               break;
            case 167:
               shift = 98;
               break;
            case 168:
               shift = 90;
               break;
            case 169:
               shift = 112;
               break;
            case 170:
               shift = 45;
               break;
            case 171:
               shift = 226;
               break;
            case 172:
               shift = 250;
               break;
            case 173:
               shift = 14;
               break;
            case 174:
               shift = 97;
               break;
            case 175:
               shift = 0;
               break;
            case 176:
               shift = 78;
               break;
            case 177:
               shift = 20;
               break;
            case 178:
               shift = 242;
               break;
            case 179:
               shift = 153;
               break;
            case 180:
               shift = 142;
               break;
            case 181:
               shift = 11;
               break;
            case 182:
               shift = 64;
               break;
            case 183:
               shift = 17;
               break;
            case 184:
               shift = 4;
               break;
            case 185:
               shift = 16;
               break;
            case 186:
               shift = 225;
               break;
            case 187:
               shift = 58;
               break;
            case 188:
               shift = 212;
               break;
            case 189:
               shift = 228;
               break;
            case 190:
               shift = 37;
               break;
            case 191:
               shift = 128;
               break;
            case 192:
               shift = 140;
               break;
            case 193:
               shift = 114;
               break;
            case 194:
               shift = 18;
               break;
            case 195:
               shift = 47;
               break;
            case 196:
               shift = 232;
               break;
            case 197:
               shift = 110;
               break;
            case 198:
               shift = 117;
               break;
            case 199:
               shift = 150;
               break;
            case 200:
               shift = 235;
               break;
            case 201:
               shift = 173;
               break;
            case 202:
               shift = 31;
               break;
            case 203:
               shift = 50;
               break;
            case 204:
               shift = 223;
               break;
            case 205:
               shift = 160;
               break;
            case 206:
               shift = 197;
               break;
            case 207:
               shift = 92;
               break;
            case 208:
               shift = 164;
               break;
            case 209:
               shift = 169;
               break;
            case 210:
               shift = 66;
               break;
            case 211:
               shift = 82;
               break;
            case 212:
               shift = 84;
               break;
            case 213:
               shift = 252;
               break;
            case 214:
               shift = 221;
               break;
            case 215:
               shift = 190;
               break;
            case 216:
               shift = 53;
               break;
            case 217:
               shift = 88;
               break;
            case 218:
               shift = 161;
               break;
            case 219:
               shift = 65;
               break;
            case 220:
               shift = 175;
               break;
            case 221:
               shift = 217;
               break;
            case 222:
               shift = 172;
               break;
            case 223:
               shift = 168;
               break;
            case 224:
               shift = 119;
               break;
            case 225:
               shift = 185;
               break;
            case 226:
               shift = 163;
               break;
            case 227:
               shift = 52;
               break;
            case 228:
               shift = 80;
               break;
            case 229:
               shift = 22;
               break;
            case 230:
               shift = 237;
               break;
            case 231:
               shift = 186;
               break;
            case 232:
               shift = 210;
               break;
            case 233:
               shift = 9;
               break;
            case 234:
               shift = 180;
               break;
            case 235:
               shift = 127;
               break;
            case 236:
               shift = 111;
               break;
            case 237:
               shift = 63;
               break;
            case 238:
               shift = 137;
               break;
            case 239:
               shift = 55;
               break;
            case 240:
               shift = 246;
               break;
            case 241:
               shift = 240;
               break;
            case 242:
               shift = 230;
               break;
            case 243:
               shift = 154;
               break;
            case 244:
               shift = 33;
               break;
            case 245:
               shift = 243;
               break;
            case 246:
               shift = 251;
               break;
            case 247:
               shift = 192;
               break;
            case 248:
               shift = 234;
               break;
            case 249:
               shift = 100;
               break;
            case 250:
               shift = 49;
               break;
            case 251:
               shift = 149;
               break;
            case 252:
               shift = 102;
               break;
            case 253:
               shift = 86;
               break;
            case 254:
               shift = 183;
               break;
            default:
               shift = 144;
               break;
         }
         int base = shift;
         int mixed;
         int evenKey = ((mixed = seedPart ^ keyPart) & 0xff) - base;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - base;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char ch = chars[at];
            if (parity == 0) {
               chars[at] = (char) (ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         b[slot] = new String(chars).intern();
      }
      return b[slot];
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
