package com.intellij.ide.D.d;

import com.intellij.ide.D.K;
import com.intellij.ide.D.P;
import com.intellij.ide.D.Q;
import com.intellij.ide.D.R;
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

public class Dg {
   @NotNull
   private final Q d;
   @NotNull
   private final Collection<P<?>> D;
   @Nullable
   private volatile P<?> H;
   final DZ this$0;
   private static final String[] a;
   private static final String[] b;

   static {
      String[] strings = new String[14];
      int count = 0;
      String packed = "";
      int packedLength =
         ""
            .length();
      char width = '\u0003';
      int offset = -1;
      unpacked:
      while (true) {
         int base = 115;
         offset++;
         String chunk = packed.substring(offset, offset + width);
         int mode = -1;
         while (true) {
            int mode1 = mode;
            int mode2 = mode;
            char[] chars = chunk.toCharArray();
            int chunkLength = chars.length;
            int k = 0;
            int limit = chunkLength;
            char[] chars1 = chars;
            int seed = base;
            int more;
            if (chunkLength <= 1) {
               more = 0;
            } else {
               more = 1;
            }
            while (true) {
               if (more != 0) {
                  int limit1 = limit;
                  char[] chars2 = chars1;
                  int seed1 = seed;
                  limit = limit1;
                  if (limit1 <= k) {
                     String decoded = new String(chars1).intern();
                     int limit2 = limit;
                     switch (mode1) {
                        case 0:
                           strings[count++] = decoded;
                           if ((offset += width) < packedLength) {
                              width = packed.charAt(offset);
                              break;
                           }
                           a = strings;
                           b = new String[14];
                           break unpacked;
                        default:
                           strings[count++] = decoded;
                           if ((offset += width) < packedLength) {
                              width = packed.charAt(offset);
                              continue unpacked;
                           }
                           packed = "";
                           packedLength =
                              ""
                                 .length();
                           width = '\n';
                           offset = -1;
                           break;
                     }
                     base = 81;
                     offset++;
                     chunk = packed.substring(offset, offset + width);
                     mode = 0;
                     break;
                  }
                  more = 0;
                  continue;
               }
               int seed2 = seed;
               char[] chars3 = chars1;
               int idx = k;
               while (true) {
                  char[] chars4 = chars3;
                  int idx1 = idx;
                  int seed3 = seed2;
                  char ch = chars3[idx];
                  int mask;
                  switch (k % 7) {
                     case 0:
                        mask = 35;
                        break;
                     case 1:
                        mask = 48;
                        break;
                     case 2:
                        mask = 62;
                        break;
                     case 3:
                        mask = 94;
                        break;
                     case 4:
                        mask = 85;
                        break;
                     case 5:
                        mask = 30;
                        break;
                     default:
                        mask = 61;
                        break;
                  }
                  chars4[idx1] = (char)(ch ^ (seed3 ^ mask));
                  k++;
                  if (seed != 0) {
                     more = 1;
                     break;
                  }
                  seed2 = seed;
                  chars3 = chars1;
                  idx = seed;
               }
            }
         }
      }
   }

   Dg(@NotNull long key, @NotNull DZ holder, Q source) {
      try {
         long key1 = key ^ 0x383aa3df6bdfL;
         long key2 = key ^ 0x1bea057944beL;
         long key3 = key ^ 0x145e188c13a3L;
         long key4 = key ^ 0x1cec284f252aL;
         long key5 = key ^ 0x6178421586ffL;
         int key5h = (int)(key5 >>> 48);
         int key5m = (int)(key5 << 16 >>> 32);
         int key5l = (int)(key5 << 48 >>> 48);
         long key6 = key ^ 0x43bfe120029cL;
         long key7 = key ^ 0x4c085877699eL;
         int[] flags = DZ.D_17();
         if (source == null) {
            D(0);
         }

         this.this$0 = holder;
         this.d = source;
         Object[] os = com.jetbrains.codeWithMe.model.u.a(
            new u(key1, source, holder),
            new c(holder, source, key2),
            new e(source, key3, holder),
            new p(source, key4)
         );
         Method method = com.jetbrains.codeWithMe.model.u.d(-8603457014621803678L, key);
         List list;
         try {
            list = (List)method.invoke(null, os);
         } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
         }

         boolean booleanValue;
         decided:
         {
            unfiltered:
            {
               try {
                  os = com.jetbrains.codeWithMe.model.u.a((char)key5h, key5m, key5l);
                  method = com.jetbrains.codeWithMe.model.u.d(-8627654383043643166L, key);
                  Object state;
                  try {
                     state = method.invoke(source, os);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }

                  os = com.jetbrains.codeWithMe.model.u.a(key6);
                  method = com.jetbrains.codeWithMe.model.u.d(-8603409896607955499L, key);
                  try {
                     booleanValue = (Boolean)method.invoke(state, os);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }

                  if (flags == null) {
                     break decided;
                  }

                  if (booleanValue) {
                     break unfiltered;
                  }
               } catch (IllegalArgumentException e1) {
                  throw a(e1);
               }

               List list1 = list;
               os = com.jetbrains.codeWithMe.model.u.d();
               method = com.jetbrains.codeWithMe.model.u.d(-8603344649028739919L, key);

               Object stream;
               try {
                  stream = method.invoke(list1, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }

               os = com.jetbrains.codeWithMe.model.u.a((Predicate<P>) Dg::d);
               method = com.jetbrains.codeWithMe.model.u.d(-8606280889048416597L, key);

               Object filteredStream;
               try {
                  filteredStream = method.invoke(stream, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }

               os = com.jetbrains.codeWithMe.model.u.d();
               method = com.jetbrains.codeWithMe.model.u.d(-8603266035235814971L, key);

               try {
                  list = (List)method.invoke(filteredStream, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            os = com.jetbrains.codeWithMe.model.u.a((char)key5h, key5m, key5l);
            method = com.jetbrains.codeWithMe.model.u.d(-8627654383043643166L, key);

            Object state;
            try {
               state = method.invoke(source, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            os = com.jetbrains.codeWithMe.model.u.a(key7);
            method = com.jetbrains.codeWithMe.model.u.d(-8603152037589157741L, key);

            try {
               booleanValue = (Boolean)method.invoke(state, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
         }

         if (!booleanValue) {
            List list1 = list;
            os = com.jetbrains.codeWithMe.model.u.d();
            method = com.jetbrains.codeWithMe.model.u.d(-8603344649028739919L, key);

            Object stream;
            try {
               stream = method.invoke(list1, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            os = com.jetbrains.codeWithMe.model.u.a((Predicate<P>) Dg::D);
            method = com.jetbrains.codeWithMe.model.u.d(-8606280889048416597L, key);

            Object filteredStream;
            try {
               filteredStream = method.invoke(stream, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            os = com.jetbrains.codeWithMe.model.u.d();
            method = com.jetbrains.codeWithMe.model.u.d(-8603266035235814971L, key);

            try {
               list = (List)method.invoke(filteredStream, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
         }

         D = (Collection<P<?>>)list;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   public R D(long key) {
      try {
         long key1 = key ^ 0x1d07d308c83bL;
         int key1h = (int)(key1 >>> 48);
         int key1m = (int)(key1 << 16 >>> 32);
         int key1l = (int)(key1 << 48 >>> 48);
         try {
            Object fieldValue = com.jetbrains.codeWithMe.model.u.c(-4170048545928172610L, key).get(this);
            Object[] os = com.jetbrains.codeWithMe.model.u.a((char)key1h, key1m, key1l);
            Method method = com.jetbrains.codeWithMe.model.u.d(-4143286972581267930L, key);

            R result;
            try {
               result = (R)method.invoke(fieldValue, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
            if (key > 0L && result == null) {
               os = com.jetbrains.codeWithMe.model.u.a(1);
               method = com.jetbrains.codeWithMe.model.u.d(-4152451613878329724L, key);

               try {
                  method.invoke(null, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            return result;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   public String d(long key) {
      try {
         long key1 = key ^ 0xab80f996d47L;
         long key2 = key ^ 0x105cbffe6395L;

         try {
            Object[] os = com.jetbrains.codeWithMe.model.u.a(key1);
            Method method = com.jetbrains.codeWithMe.model.u.d(-6066861177118526625L, key);

            Object target;
            try {
               target = method.invoke(this, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            os = com.jetbrains.codeWithMe.model.u.a(key2);
            method = com.jetbrains.codeWithMe.model.u.d(-6067373206070912588L, key);

            String result;
            try {
               result = (String)method.invoke(target, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
            if (key > 0L && result == null) {
               os = com.jetbrains.codeWithMe.model.u.a(2);
               method = com.jetbrains.codeWithMe.model.u.d(-6117983989164559421L, key);
               try {
                  method.invoke(null, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            return result;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   public String D(char high, int middle, int low) {
      try {
         long key = (long)high << 48 | (long)middle << 32 >>> 16 | (long)low << 48 >>> 48;
         long key1 = key ^ 0xa2a59eb5c5L;
         long key2 = key ^ 0x4bea2bac2085L;
         int key2h = (int)(key2 >>> 48);
         int key2m = (int)(key2 << 16 >>> 32);
         int key2l = (int)(key2 << 48 >>> 48);

         try {
            Object[] os = com.jetbrains.codeWithMe.model.u.a(key1);
            Method method = com.jetbrains.codeWithMe.model.u.d(8308059382423890909L, key);

            Object target;
            try {
               target = method.invoke(this, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            os = com.jetbrains.codeWithMe.model.u.a((char)key2h, key2m, key2l);
            method = com.jetbrains.codeWithMe.model.u.d(8321180925612799660L, key);

            String result;
            try {
               result = (String)method.invoke(target, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            if (middle >= 0 && result == null) {
               os = com.jetbrains.codeWithMe.model.u.a(3);
               method = com.jetbrains.codeWithMe.model.u.d(8330119871318092609L, key);

               try {
                  method.invoke(null, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            return result;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   public Date D_3(long key) {
      try {
         long key1 = key ^ 0x96e47d35328L;
         long key2 = key ^ 0x7497f7e45485L;

         try {
            Object[] os = com.jetbrains.codeWithMe.model.u.a(key1);
            Method method = com.jetbrains.codeWithMe.model.u.d(-8729527253859863177L, key);

            Object target;
            try {
               target = method.invoke(this, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            os = com.jetbrains.codeWithMe.model.u.a(key2);
            method = com.jetbrains.codeWithMe.model.u.d(-8721275569290753605L, key);

            Date date;
            try {
               date = (Date)method.invoke(target, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
            if (key > 0L && date == null) {
               os = com.jetbrains.codeWithMe.model.u.a(4);
               method = com.jetbrains.codeWithMe.model.u.d(-8721358086288138708L, key);
               try {
                  method.invoke(null, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            return date;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   public Q D_4(long key) {
      try {
         try {
            Q source = (Q) com.jetbrains.codeWithMe.model.u.c(-3053141649978148802L, key).get(this);
            if (key > 0L && source == null) {
               Object[] os = com.jetbrains.codeWithMe.model.u.a(5);
               Method method = com.jetbrains.codeWithMe.model.u.d(-3035555438167601916L, key);
               try {
                  method.invoke(null, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            return source;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Nullable
   public com.intellij.D.s.d D_5(long key) {
      try {
         long key1 = key ^ 0x293d17805f92L;
         int[] flags = DZ.D_17();
         Object[] os = com.jetbrains.codeWithMe.model.u.a(key1);
         Method method = com.jetbrains.codeWithMe.model.u.d(-4824651212206199360L, key);

         P current;
         int[] flags1;
         try {
            current = (P)method.invoke(this, os);
            flags1 = flags;
         } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
         }

         Object result;
         InvocationTargetException failure;
         resolved:
         {
            try {
               result = current;
               if (key < 0L) {
                  break resolved;
               }

               if (flags1 != null) {
                  if (result == null) {
                     return null;
                  }

                  result = current;
               }
            } catch (IllegalArgumentException e2) {
               throw a(e2);
            }

            os = com.jetbrains.codeWithMe.model.u.d();
            method = com.jetbrains.codeWithMe.model.u.d(-4757128274779917281L, key);

            Object target = result;
            try {
               result = method.invoke(target, os);
            } catch (InvocationTargetException e2) {
               failure = e2;
               throw failure.getTargetException();
            }
         }

         try {
            if (false) {
               throw (InvocationTargetException) null;
            }
            return (com.intellij.D.s.d)result;
         } catch (InvocationTargetException e2) {
            failure = e2;
         }

         throw failure.getTargetException();
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Nullable
   public P D_6(long key) {
      try {
         return (P) com.jetbrains.codeWithMe.model.u.c(-2101160720272579786L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public void D(@Nullable long key, @Nullable P handler, boolean flag) {
      try {
         long key1 = key ^ 0x573f04fb6633L;
         int key1h = (int)(key1 >>> 48);
         int key1m = (int)(key1 << 16 >>> 32);
         int key1l = (int)(key1 << 48 >>> 48);
         long key2 = key ^ 0x22c8d68ddde6L;
         long key3 = key ^ 0x3c98ce0962ffL;
         long key4 = key ^ 0x77123053ab2bL;
         long key5 = key ^ 0x5834b0b6a2a9L;
         long key6 = key ^ 0x4ba66da34bc4L;
         int key6h = (int)(key6 >>> 48);
         int key6m = (int)(key6 << 16 >>> 32);
         int key6l = (int)(key6 << 48 >>> 48);
         long key7 = key ^ 0x4ba66da34bc4L;
         int key7h = (int)(key7 >>> 48);
         int key7m = (int)(key7 << 16 >>> 32);
         int key7l = (int)(key7 << 48 >>> 48);
         int[] flags = DZ.D_17();
         P oldHandler = (P) com.jetbrains.codeWithMe.model.u.c(-6566400473841900226L, key).get(this);
         com.jetbrains.codeWithMe.model.u.c(-6566400473841900226L, key).set(this, handler);
         int[] flags1 = flags;
         P current;
         firstPhase:
         {
            DW phaseFailure;
            DW phaseRethrown;
            phaseFailed:
            {
               int[] flags2;
               compareOld:
               {
                  oldTaken:
                  {
                     takeOld:
                     {
                        boolean matches;
                        flagChecked:
                        {
                           DW flagFailure;
                           flagFailed:
                           {
                              DW innerFailure;
                              try {
                                 if (false) {
                                    throw (DW) null;
                                 }
                                 matches = flag;
                                 if (flags1 == null) {
                                    break flagChecked;
                                 }
                                 try {
                                    if (false) {
                                       throw (DW) null;
                                    }
                                    if (matches) {
                                       try {
                                          if (false) {
                                             throw (DW) null;
                                          }
                                          current = handler;
                                          flags2 = flags1;
                                          if (key >= 0L) {
                                             if (flags2 != null) {
                                                matches = current instanceof K;
                                                break flagChecked;
                                             }
                                             break oldTaken;
                                          }
                                          break compareOld;
                                       } catch (DW caught) {
                                          flagFailure = caught;
                                          break flagFailed;
                                       }
                                    }
                                    break takeOld;
                                 } catch (DW caught) {
                                    innerFailure = caught;
                                 }
                              } catch (DW caught) {
                                 try {
                                    throw a(caught);
                                 } catch (DW rethrown) {
                                    innerFailure = rethrown;
                                 }
                              }
                              try {
                                 throw a(innerFailure);
                              } catch (DW caught) {
                                 flagFailure = caught;
                              }
                           }
                           throw a(flagFailure);
                        }
                        if (matches) {
                           Object[] os = com.jetbrains.codeWithMe.model.u.d();
                           Method method = com.jetbrains.codeWithMe.model.u.d(-6601933117125907067L, key);
                           com.intellij.D.s.d descriptor;
                           try {
                              descriptor = (com.intellij.D.s.d)method.invoke(handler, os);
                           } catch (InvocationTargetException e1) {
                              throw e1.getTargetException();
                           }
                           try {
                              K target = (K) handler;
                              Object[] os1 = com.jetbrains.codeWithMe.model.u.a((char)key1h, descriptor, key1m, key1l);
                              Method method1 = com.jetbrains.codeWithMe.model.u.d(-6566501687305362172L, key);
                              try {
                                 method1.invoke(target, os1);
                              } catch (InvocationTargetException e1) {
                                 throw e1.getTargetException();
                              }
                           } catch (DW loadFailure) {
                              Logger logger;
                              String message;
                              messageReady:
                              {
                                 noMessage:
                                 {
                                    DW messageFailure;
                                    try {
                                       if (false) {
                                          throw (DW) null;
                                       }
                                       logger = (Logger) com.jetbrains.codeWithMe.model.u.c(-6587534632253549290L, key).get(null);
                                       message = loadFailure.getMessage();
                                       if (flags1 == null) {
                                          break messageReady;
                                       }
                                       if (message == null) {
                                          break noMessage;
                                       }
                                    } catch (DW caught) {
                                       try {
                                          throw a(caught);
                                       } catch (DW rethrown) {
                                          messageFailure = rethrown;
                                          throw a(messageFailure);
                                       }
                                    }
                                    try {
                                       if (false) {
                                          throw (DW) null;
                                       }
                                       message = loadFailure.getMessage();
                                       break messageReady;
                                    } catch (DW caught) {
                                       messageFailure = caught;
                                    }
                                    throw a(messageFailure);
                                 }
                                 message = a(-1766168250 - -(char)-22559, 1766168250 - (char)-6599, (int)key);
                              }
                              logger.error(a(-1766168250 - -(char)-22560, 1766168250 - (char)-22675, (int)key) + message, loadFailure);
                              Object fieldValue = com.jetbrains.codeWithMe.model.u.c(-6566313594245338958L, key).get(this);
                              Object[] os1 = com.jetbrains.codeWithMe.model.u.a(key2);
                              Method method1 = com.jetbrains.codeWithMe.model.u.d(-6599736481618678668L, key);
                              Object receiver;
                              try {
                                 receiver = method1.invoke(fieldValue, os1);
                              } catch (InvocationTargetException e1) {
                                 throw e1.getTargetException();
                              }
                              Object[] os2 = com.jetbrains.codeWithMe.model.u.a(key3);
                              Method method2 = com.jetbrains.codeWithMe.model.u.d(-6596054058737468185L, key);
                              Object argument;
                              try {
                                 argument = method2.invoke(this, os2);
                              } catch (InvocationTargetException e1) {
                                 throw e1.getTargetException();
                              }
                              Object[] os3 = com.jetbrains.codeWithMe.model.u.a(key4, argument, loadFailure);
                              Method method3 = com.jetbrains.codeWithMe.model.u.d(-6566324341355621897L, key);
                              try {
                                 method3.invoke(receiver, os3);
                              } catch (InvocationTargetException e1) {
                                 throw e1.getTargetException();
                              }
                           }
                        }
                     }
                     current = oldHandler;
                  }
                  try {
                     if (false) {
                        throw (DW) null;
                     }
                     if (key <= 0L) {
                        break firstPhase;
                     }
                     flags2 = flags1;
                  } catch (DW caught) {
                     phaseFailure = caught;
                     break phaseFailed;
                  }
               }
               try {
                  if (false) {
                     throw (DW) null;
                  }
                  if (flags2 == null) {
                     break firstPhase;
                  }
                  if (current == handler) {
                     return;
                  }
               } catch (DW caught) {
                  phaseFailure = caught;
                  break phaseFailed;
               }
               try {
                  if (false) {
                     throw (DW) null;
                  }
                  current = oldHandler;
                  break firstPhase;
               } catch (DW caught) {
                  phaseRethrown = caught;
                  throw a(phaseRethrown);
               }
            }
            try {
               throw a(phaseFailure);
            } catch (DW caught) {
               phaseRethrown = caught;
            }
            throw a(phaseRethrown);
         }
         DW outerFailure;
         DW outerRethrown;
         outerFailed:
         {
            DW kindFailure;
            kindFailed:
            {
               boolean matches;
               int[] flags2;
               kindChecked:
               {
                  flagsReload:
                  {
                     DW eFailure;
                     notS:
                     {
                        DW sFailure;
                        sFailed:
                        {
                           try {
                              if (false) {
                                 throw (DW) null;
                              }
                              matches = current instanceof S;
                              flags2 = flags1;
                              if (key <= 0L) {
                                 break kindChecked;
                              }
                              if (flags2 == null) {
                                 break flagsReload;
                              }
                              if (!matches) {
                                 break notS;
                              }
                           } catch (DW caught) {
                              try {
                                 throw a(caught);
                              } catch (DW rethrown) {
                                 sFailure = rethrown;
                                 break sFailed;
                              }
                           }
                           try {
                              try {
                                 S sHandler = (S) oldHandler;
                                 Object[] os = com.jetbrains.codeWithMe.model.u.a(key5);
                                 Method method = com.jetbrains.codeWithMe.model.u.d(-6566672596412143581L, key);
                                 try {
                                    method.invoke(sHandler, os);
                                 } catch (InvocationTargetException e1) {
                                    throw e1.getTargetException();
                                 }
                                 if (flags1 == null) {
                                    break notS;
                                 }
                                 return;
                              } catch (DW caught) {
                                 sFailure = caught;
                              }
                           } catch (DW caught) {
                              eFailure = caught;
                              throw a(eFailure);
                           }
                        }
                        try {
                           throw a(sFailure);
                        } catch (DW caught) {
                           eFailure = caught;
                           throw a(eFailure);
                        }
                     }
                     try {
                        if (false) {
                           throw (DW) null;
                        }
                        matches = oldHandler instanceof e;
                        break flagsReload;
                     } catch (DW caught) {
                        eFailure = caught;
                     }
                     throw a(eFailure);
                  }
                  try {
                     if (false) {
                        throw (DW) null;
                     }
                     flags2 = flags1;
                  } catch (DW caught) {
                     kindFailure = caught;
                     break kindFailed;
                  }
               }
               DW cFailure;
               DW finalFailure;
               cFailed:
               {
                  DW cInnerFailure;
                  cInnerFailed:
                  {
                     DW checkFailure;
                     checkFailed:
                     {
                        eChecked:
                        {
                           eFlagsReload:
                           {
                              notE:
                              {
                                 try {
                                    if (false) {
                                       throw (DW) null;
                                    }
                                    if (key <= 0L) {
                                       break eChecked;
                                    }
                                    if (flags2 == null) {
                                       break eFlagsReload;
                                    }
                                    if (!matches) {
                                       break notE;
                                    }
                                 } catch (DW caught) {
                                    kindFailure = caught;
                                    break kindFailed;
                                 }
                                 try {
                                    try {
                                       e eHandler = (e) oldHandler;
                                       Object[] os = com.jetbrains.codeWithMe.model.u.a(null, (char)key6h, key6m, key6l);
                                       Method method = com.jetbrains.codeWithMe.model.u.d(-6582028969071624984L, key);
                                       try {
                                          method.invoke(eHandler, os);
                                       } catch (InvocationTargetException e2) {
                                          throw e2.getTargetException();
                                       }
                                       if (flags1 != null) {
                                          return;
                                       }
                                    } catch (DW caught) {
                                       outerFailure = caught;
                                       break outerFailed;
                                    }
                                 } catch (DW caught) {
                                    outerRethrown = caught;
                                    throw a(outerRethrown);
                                 }
                              }
                              try {
                                 if (false) {
                                    throw (DW) null;
                                 }
                                 matches = oldHandler instanceof c;
                              } catch (DW caught) {
                                 outerRethrown = caught;
                                 throw a(outerRethrown);
                              }
                           }
                           try {
                              if (false) {
                                 throw (DW) null;
                              }
                              flags2 = flags1;
                           } catch (DW caught) {
                              checkFailure = caught;
                              break checkFailed;
                           }
                        }
                        P pCandidate;
                        pReady:
                        {
                           noFlags:
                           {
                              notC:
                              {
                                 try {
                                    if (false) {
                                       throw (DW) null;
                                    }
                                    if (flags2 == null) {
                                       break noFlags;
                                    }
                                    if (!matches) {
                                       break notC;
                                    }
                                 } catch (DW caught) {
                                    checkFailure = caught;
                                    break checkFailed;
                                 }
                                 try {
                                    try {
                                       c cHandler = (c) oldHandler;
                                       Object[] os = com.jetbrains.codeWithMe.model.u.a(null, (char)key7h, key7m, key7l);
                                       Method method = com.jetbrains.codeWithMe.model.u.d(-6588555785372824211L, key);
                                       try {
                                          method.invoke(cHandler, os);
                                       } catch (InvocationTargetException e1) {
                                          throw e1.getTargetException();
                                       }
                                       if (flags1 != null) {
                                          return;
                                       }
                                    } catch (DW caught) {
                                       cInnerFailure = caught;
                                       break cInnerFailed;
                                    }
                                 } catch (DW caught) {
                                    cFailure = caught;
                                    break cFailed;
                                 }
                              }
                              try {
                                 if (false) {
                                    throw (DW) null;
                                 }
                                 try {
                                    if (false) {
                                       throw (DW) null;
                                    }
                                    pCandidate = oldHandler;
                                    if (key < 0L) {
                                       return;
                                    }
                                    if (flags1 == null) {
                                       break pReady;
                                    }
                                 } catch (DW caught) {
                                    cFailure = caught;
                                    break cFailed;
                                 }
                                 matches = pCandidate instanceof p;
                              } catch (DW caught) {
                                 finalFailure = caught;
                                 throw a(finalFailure);
                              }
                           }
                           if (!matches) {
                              return;
                           }
                           pCandidate = oldHandler;
                        }
                        p pHandler = (p) pCandidate;
                        Object[] os = com.jetbrains.codeWithMe.model.u.a(null, (char)key7h, key7m, key7l);
                        Method method = com.jetbrains.codeWithMe.model.u.d(-6588555785372824211L, key);
                        try {
                           method.invoke(pHandler, os);
                           return;
                        } catch (InvocationTargetException e1) {
                           throw e1.getTargetException();
                        }
                     }
                     try {
                        throw a(checkFailure);
                     } catch (DW caught) {
                        cInnerFailure = caught;
                     }
                  }
                  try {
                     throw a(cInnerFailure);
                  } catch (DW caught) {
                     cFailure = caught;
                  }
               }
               try {
                  throw a(cFailure);
               } catch (DW caught) {
                  finalFailure = caught;
               }
               throw a(finalFailure);
            }
            try {
               throw a(kindFailure);
            } catch (DW caught) {
               outerFailure = caught;
            }
         }
         try {
            throw a(outerFailure);
         } catch (DW caught) {
            outerRethrown = caught;
         }
         throw a(outerRethrown);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   public Collection D_7(long key) {
      try {
         try {
            Collection collection = (Collection) com.jetbrains.codeWithMe.model.u.c(-9077927836269277226L, key).get(this);
            if (key >= 0L && collection == null) {
               Object[] os = com.jetbrains.codeWithMe.model.u.a(6);
               Method method = com.jetbrains.codeWithMe.model.u.d(-9044640441260664159L, key);
               try {
                  method.invoke(null, os);
               } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
               }
            }

            return collection;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public P D(Class type, long key) {
      try {
         long key1 = key ^ 0x33d202b0efccL;
         int[] flags = DZ.D_17();
         Object[] os = com.jetbrains.codeWithMe.model.u.a(key1);
         Method method = com.jetbrains.codeWithMe.model.u.d(7892877874132974897L, key);

         Object handlers;
         try {
            handlers = method.invoke(this, os);
         } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
         }

         os = com.jetbrains.codeWithMe.model.u.d();
         method = com.jetbrains.codeWithMe.model.u.d(7874974425394115339L, key);
         Iterator iterator;
         int[] flags1;

         try {
            iterator = (Iterator)method.invoke(handlers, os);
            flags1 = flags;
         } catch (InvocationTargetException e1) {
            throw e1.getTargetException();
         }

         Object result;
         while (true) {
            os = com.jetbrains.codeWithMe.model.u.d();
            method = com.jetbrains.codeWithMe.model.u.d(7874828521437553860L, key);

            boolean hasNext;
            try {
               hasNext = (Boolean)method.invoke(iterator, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            if (!hasNext) {
               return null;
            }

            os = com.jetbrains.codeWithMe.model.u.d();
            method = com.jetbrains.codeWithMe.model.u.d(7874950335180446186L, key);

            Object next;
            try {
               next = method.invoke(iterator, os);
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }

            P candidate = (P) next;
            P matched;
            found:
            {
               notAssignable:
               {
                  IllegalArgumentException failure;
                  try {
                     result = type;
                     if (key <= 0L) {
                        break;
                     }
                     matched = candidate;
                     if (flags1 == null) {
                        break found;
                     }
                     if (!((Class)result).isAssignableFrom(matched.getClass())) {
                        break notAssignable;
                     }
                  } catch (IllegalArgumentException e2) {
                     try {
                        throw a(e2);
                     } catch (IllegalArgumentException e3) {
                        failure = e3;
                        throw a(failure);
                     }
                  }
                  try {
                     result = type;
                     matched = candidate;
                     break found;
                  } catch (IllegalArgumentException e2) {
                     failure = e2;
                  }
                  throw a(failure);
               }
               if (flags1 == null) {
                  return null;
               }
               continue;
            }
            result = ((Class)result).cast(matched);
            break;
         }

         return (P)result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static boolean D(P handler) {
      try {
         long key = 86441870518418L;
         int[] flags = DZ.D_17();

         try {
            boolean result = handler instanceof c;
            if (flags != null) {
               result = !result;
            }
            return result;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static boolean d(P handler) {
      try {
         long key = 30412147613562L;
         int[] flags = DZ.D_17();

         try {
            boolean result = handler instanceof u;
            if (flags != null) {
               result = !result;
            }
            return result;
         } catch (IllegalArgumentException e1) {
            throw a(e1);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static void D(int mode) {
      try {
         long key = 91297403551725L;
         int[] flags = DZ.D_17();
         String format;
         formatChosen:
         {
            try {
               switch (mode) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     format = a(716297550 - (char)-13961, 716297550 - (char)-26812, (int)key);
                     break formatChosen;
               }
            } catch (IllegalArgumentException e1) {
               throw a(e1);
            }

            format = a(716297550 - (char)-13960, 716297550 - (char)-27498, (int)key);
         }

         int size;
         sizeChosen:
         {
            IllegalArgumentException failure;
            try {
               size = mode;
               if (flags == null) {
                  break sizeChosen;
               }
               switch (size) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     size = 2;
                     break sizeChosen;
                  default:
                     break;
               }
            } catch (IllegalArgumentException e2) {
               try {
                  throw a(e2);
               } catch (IllegalArgumentException e3) {
                  failure = e3;
                  throw a(failure);
               }
            }
            try {
               size = 3;
               break sizeChosen;
            } catch (IllegalArgumentException e2) {
               failure = e2;
            }
            throw a(failure);
         }

         Object[] args;
         firstArgSet:
         {
            IllegalArgumentException failure;
            fallbackFirstArg:
            {
               IllegalArgumentException innerFailure;
               firstArgFailure:
               {
                  try {
                     args = new Object[size];
                     if (flags == null) {
                        break firstArgSet;
                     }
                     switch (mode) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                           break fallbackFirstArg;
                        default:
                           break;
                     }
                  } catch (IllegalArgumentException e3) {
                     try {
                        throw a(e3);
                     } catch (IllegalArgumentException e4) {
                        innerFailure = e4;
                        break firstArgFailure;
                     }
                  }
                  try {
                     try {
                        args[0] = a(716297550 - (char)-13955, 716297550 - (char)-19838, (int)key);
                        if (flags == null) {
                           break fallbackFirstArg;
                        }
                        break firstArgSet;
                     } catch (IllegalArgumentException e3) {
                        innerFailure = e3;
                     }
                  } catch (IllegalArgumentException e3) {
                     failure = e3;
                     throw a(failure);
                  }
               }
               try {
                  throw a(innerFailure);
               } catch (IllegalArgumentException e3) {
                  failure = e3;
                  throw a(failure);
               }
            }
            try {
               args[0] = a(716297550 - (char)-13954, -716297550 - -(char)-14060, (int)key);
               break firstArgSet;
            } catch (IllegalArgumentException e2) {
               failure = e2;
            }
            throw a(failure);
         }

         secondArgSet:
         {
            IllegalArgumentException failureSixRethrown;
            caseSix:
            {
               IllegalArgumentException failureSixValue;
               failureSix:
               {
                  caseFive:
                  {
                     IllegalArgumentException failureFiveValue;
                     failureFive:
                     {
                        caseFour:
                        {
                           IllegalArgumentException failureFourValue;
                           failureFour:
                           {
                              caseThree:
                              {
                                 IllegalArgumentException failureThreeValue;
                                 failureThree:
                                 {
                                    caseTwo:
                                    {
                                       IllegalArgumentException failureTwoValue;
                                       failureTwo:
                                       {
                                          try {
                                             switch (mode) {
                                                case 1:
                                                   break;
                                                case 2:
                                                   break caseTwo;
                                                case 3:
                                                   break caseThree;
                                                case 4:
                                                   break caseFour;
                                                case 5:
                                                   break caseFive;
                                                case 6:
                                                   break caseSix;
                                                default:
                                                   args[1] = a(716297550 - (char)-13957, -716297550 - -(char)-31117, (int)key);
                                                   if (flags == null) {
                                                      break;
                                                   }
                                                   break secondArgSet;
                                             }
                                          } catch (IllegalArgumentException e7) {
                                             try {
                                                throw a(e7);
                                             } catch (IllegalArgumentException e8) {
                                                failureTwoValue = e8;
                                                break failureTwo;
                                             }
                                          }
                                          try {
                                             try {
                                                args[1] = a(716297550 - (char)-13956, -716297550 - -(char)-30025, (int)key);
                                                if (flags == null) {
                                                   break caseTwo;
                                                }
                                                break secondArgSet;
                                             } catch (IllegalArgumentException e7) {
                                                failureTwoValue = e7;
                                             }
                                          } catch (IllegalArgumentException e7) {
                                             failureThreeValue = e7;
                                             break failureThree;
                                          }
                                       }
                                       try {
                                          throw a(failureTwoValue);
                                       } catch (IllegalArgumentException e7) {
                                          failureThreeValue = e7;
                                          break failureThree;
                                       }
                                    }
                                    try {
                                       try {
                                          args[1] = a(716297550 - (char)-13967, -716297550 - -(char)-12424, (int)key);
                                          if (flags == null) {
                                             break caseThree;
                                          }
                                          break secondArgSet;
                                       } catch (IllegalArgumentException e6) {
                                          failureThreeValue = e6;
                                       }
                                    } catch (IllegalArgumentException e6) {
                                       failureFourValue = e6;
                                       break failureFour;
                                    }
                                 }
                                 try {
                                    throw a(failureThreeValue);
                                 } catch (IllegalArgumentException e6) {
                                    failureFourValue = e6;
                                    break failureFour;
                                 }
                              }
                              try {
                                 try {
                                    args[1] = a(716297550 - (char)-13966, 716297550 - (char)-29920, (int)key);
                                    if (flags == null) {
                                       break caseFour;
                                    }
                                    break secondArgSet;
                                 } catch (IllegalArgumentException e5) {
                                    failureFourValue = e5;
                                 }
                              } catch (IllegalArgumentException e5) {
                                 failureFiveValue = e5;
                                 break failureFive;
                              }
                           }
                           try {
                              throw a(failureFourValue);
                           } catch (IllegalArgumentException e5) {
                              failureFiveValue = e5;
                              break failureFive;
                           }
                        }
                        try {
                           try {
                              args[1] = a(716297550 - (char)-13969, -716297550 - -(char)-30981, (int)key);
                              if (flags == null) {
                                 break caseFive;
                              }
                              break secondArgSet;
                           } catch (IllegalArgumentException e4) {
                              failureFiveValue = e4;
                           }
                        } catch (IllegalArgumentException e4) {
                           failureSixValue = e4;
                           break failureSix;
                        }
                     }
                     try {
                        throw a(failureFiveValue);
                     } catch (IllegalArgumentException e4) {
                        failureSixValue = e4;
                        break failureSix;
                     }
                  }
                  try {
                     try {
                        args[1] = a(716297550 - (char)-13968, 716297550 - (char)-31912, (int)key);
                        if (flags == null) {
                           break caseSix;
                        }
                        break secondArgSet;
                     } catch (IllegalArgumentException e3) {
                        failureSixValue = e3;
                     }
                  } catch (IllegalArgumentException e3) {
                     failureSixRethrown = e3;
                     throw a(failureSixRethrown);
                  }
               }
               try {
                  throw a(failureSixValue);
               } catch (IllegalArgumentException e3) {
                  failureSixRethrown = e3;
                  throw a(failureSixRethrown);
               }
            }
            try {
               args[1] = a(716297550 - (char)-13963, 716297550 - 26396, (int)key);
               break secondArgSet;
            } catch (IllegalArgumentException e2) {
               failureSixRethrown = e2;
            }
            throw a(failureSixRethrown);
         }

         try {
            switch (mode) {
               case 1:
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
                  break;
               default:
                  args[2] = a(716297550 - (char)-13962, -716297550 - -(char)-21586, (int)key);
                  break;
            }
         } catch (IllegalArgumentException e1) {
            try {
               throw a(e1);
            } catch (IllegalArgumentException e2) {
               throw a(e2);
            }
         }

         RuntimeException exception;
         exceptionBuilt:
         {
            String message;
            try {
               message = String.format(format, args);
               switch (mode) {
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                  case 6:
                     break;
                  default:
                     exception = new IllegalArgumentException(message);
                     break exceptionBuilt;
               }
            } catch (IllegalArgumentException e2) {
               throw a(e2);
            }
            exception = new IllegalStateException(message);
         }
         throw exception;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static Exception a(Exception e1) {
      return e1;
   }

   private static String a(int i, int i1, int i2) {
      int slot = (i ^ i2 ^ 0xffffb438) & 0xffff;
      if (b[slot] == null) {
         char[] chars = a[slot].toCharArray();
         int shift;
         switch (chars[0] & 255) {
            case 0:
               shift = 92;
               break;
            case 1:
               shift = 171;
               break;
            case 2:
               shift = 196;
               break;
            case 3:
               shift = 3;
               break;
            case 4:
               shift = 109;
               break;
            case 5:
               shift = 134;
               break;
            case 6:
               shift = 72;
               break;
            case 7:
               shift = 116;
               break;
            case 8:
               shift = 163;
               break;
            case 9:
               shift = 110;
               break;
            case 10:
               shift = 156;
               break;
            case 11:
               shift = 50;
               break;
            case 12:
               shift = 36;
               break;
            case 13:
               shift = 123;
               break;
            case 14:
               shift = 94;
               break;
            case 15:
               shift = 245;
               break;
            case 16:
               shift = 203;
               break;
            case 17:
               shift = 22;
               break;
            case 18:
               shift = 54;
               break;
            case 19:
               shift = 140;
               break;
            case 20:
               shift = 145;
               break;
            case 21:
               shift = 197;
               break;
            case 22:
               shift = 139;
               break;
            case 23:
               shift = 185;
               break;
            case 24:
               shift = 106;
               break;
            case 25:
               shift = 148;
               break;
            case 26:
               shift = 129;
               break;
            case 27:
               shift = 62;
               break;
            case 28:
               shift = 66;
               break;
            case 29:
               shift = 30;
               break;
            case 30:
               shift = 231;
               break;
            case 31:
               shift = 252;
               break;
            case 32:
               shift = 84;
               break;
            case 33:
               shift = 73;
               break;
            case 34:
               shift = 189;
               break;
            case 35:
               shift = 244;
               break;
            case 36:
               shift = 135;
               break;
            case 37:
               shift = 60;
               break;
            case 38:
               shift = 35;
               break;
            case 39:
               shift = 216;
               break;
            case 40:
               shift = 117;
               break;
            case 41:
               shift = 247;
               break;
            case 42:
               shift = 68;
               break;
            case 43:
               shift = 243;
               break;
            case 44:
               shift = 0;
               break;
            case 45:
               shift = 195;
               break;
            case 46:
               shift = 124;
               break;
            case 47:
               shift = 248;
               break;
            case 48:
               shift = 138;
               break;
            case 49:
               shift = 93;
               break;
            case 50:
               shift = 131;
               break;
            case 51:
               shift = 211;
               break;
            case 52:
               shift = 107;
               break;
            case 53:
               shift = 161;
               break;
            case 54:
               shift = 28;
               break;
            case 55:
               shift = 70;
               break;
            case 56:
               shift = 2;
               break;
            case 57:
               shift = 46;
               break;
            case 58:
               shift = 13;
               break;
            case 59:
               shift = 183;
               break;
            case 60:
               shift = 158;
               break;
            case 61:
               shift = 6;
               break;
            case 62:
               shift = 190;
               break;
            case 63:
               shift = 41;
               break;
            case 64:
               shift = 37;
               break;
            case 65:
               shift = 18;
               break;
            case 66:
               shift = 166;
               break;
            case 67:
               shift = 199;
               break;
            case 68:
               shift = 159;
               break;
            case 69:
               shift = 75;
               break;
            case 70:
               shift = 71;
               break;
            case 71:
               shift = 125;
               break;
            case 72:
               shift = 157;
               break;
            case 73:
               shift = 204;
               break;
            case 74:
               shift = 99;
               break;
            case 75:
               shift = 179;
               break;
            case 76:
               shift = 51;
               break;
            case 77:
               shift = 53;
               break;
            case 78:
               shift = 111;
               break;
            case 79:
               shift = 61;
               break;
            case 80:
               shift = 74;
               break;
            case 81:
               shift = 209;
               break;
            case 82:
               shift = 11;
               break;
            case 83:
               shift = 113;
               break;
            case 84:
               shift = 233;
               break;
            case 85:
               shift = 173;
               break;
            case 86:
               shift = 47;
               break;
            case 87:
               shift = 80;
               break;
            case 88:
               shift = 25;
               break;
            case 89:
               shift = 237;
               break;
            case 90:
               shift = 112;
               break;
            case 91:
               shift = 65;
               break;
            case 92:
               shift = 79;
               break;
            case 93:
               shift = 95;
               break;
            case 94:
               shift = 153;
               break;
            case 95:
               shift = 8;
               break;
            case 96:
               shift = 193;
               break;
            case 97:
               shift = 202;
               break;
            case 98:
               shift = 77;
               break;
            case 99:
               shift = 118;
               break;
            case 100:
               shift = 48;
               break;
            case 101:
               shift = 90;
               break;
            case 102:
               shift = 69;
               break;
            case 103:
               shift = 142;
               break;
            case 104:
               shift = 137;
               break;
            case 105:
               shift = 10;
               break;
            case 106:
               shift = 102;
               break;
            case 107:
               shift = 175;
               break;
            case 108:
               shift = 44;
               break;
            case 109:
               shift = 174;
               break;
            case 110:
               shift = 236;
               break;
            case 111:
               shift = 187;
               break;
            case 112:
               shift = 251;
               break;
            case 113:
               shift = 201;
               break;
            case 114:
               shift = 33;
               break;
            case 115:
               shift = 238;
               break;
            case 116:
               shift = 154;
               break;
            case 117:
               shift = 5;
               break;
            case 118:
               shift = 45;
               break;
            case 119:
               shift = 103;
               break;
            case 120:
               shift = 101;
               break;
            case 121:
               shift = 78;
               break;
            case 122:
               shift = 172;
               break;
            case 123:
               shift = 21;
               break;
            case 124:
               shift = 165;
               break;
            case 125:
               shift = 180;
               break;
            case 126:
               shift = 89;
               break;
            case 127:
               shift = 230;
               break;
            case 128:
               shift = 141;
               break;
            case 129:
               shift = 229;
               break;
            case 130:
               shift = 186;
               break;
            case 131:
               shift = 127;
               break;
            case 132:
               shift = 100;
               break;
            case 133:
               shift = 126;
               break;
            case 134:
               shift = 150;
               break;
            case 135:
               shift = 218;
               break;
            case 136:
               shift = 239;
               break;
            case 137:
               shift = 146;
               break;
            case 138:
               shift = 144;
               break;
            case 139:
               shift = 56;
               break;
            case 140:
               shift = 241;
               break;
            case 141:
               shift = 105;
               break;
            case 142:
               shift = 24;
               break;
            case 143:
               shift = 168;
               break;
            case 144:
               shift = 82;
               break;
            case 145:
               shift = 40;
               break;
            case 146:
               shift = 162;
               break;
            case 147:
               shift = 88;
               break;
            case 148:
               shift = 214;
               break;
            case 149:
               shift = 85;
               break;
            case 150:
               shift = 67;
               break;
            case 151:
               shift = 220;
               break;
            case 152:
               shift = 121;
               break;
            case 153:
               shift = 119;
               break;
            case 154:
               shift = 191;
               break;
            case 155:
               shift = 182;
               break;
            case 156:
               shift = 240;
               break;
            case 157:
               shift = 223;
               break;
            case 158:
               shift = 12;
               break;
            case 159:
               shift = 234;
               break;
            case 160:
               shift = 152;
               break;
            case 161:
               shift = 151;
               break;
            case 162:
               shift = 221;
               break;
            case 163:
               shift = 227;
               break;
            case 164:
               shift = 23;
               break;
            case 165:
               shift = 136;
               break;
            case 166:
               shift = 224;
               break;
            case 167:
               shift = 9;
               break;
            case 168:
               shift = 83;
               break;
            case 169:
               shift = 97;
               break;
            case 170:
               shift = 143;
               break;
            case 171:
               shift = 55;
               break;
            case 172:
               shift = 181;
               break;
            case 173:
               shift = 133;
               break;
            case 174:
               shift = 250;
               break;
            case 175:
               shift = 76;
               break;
            case 176:
               shift = 160;
               break;
            case 177:
               shift = 205;
               break;
            case 178:
               shift = 16;
               break;
            case 179:
               shift = 176;
               break;
            case 180:
               shift = 249;
               break;
            case 181:
               shift = 98;
               break;
            case 182:
               shift = 235;
               break;
            case 183:
               shift = 192;
               break;
            case 184:
               shift = 31;
               break;
            case 185:
               shift = 1;
               break;
            case 186:
               shift = 212;
               break;
            case 187:
               shift = 155;
               break;
            case 188:
               shift = 7;
               break;
            case 189:
               shift = 64;
               break;
            case 190:
               shift = 87;
               break;
            case 191:
               shift = 198;
               break;
            case 192:
               shift = 254;
               break;
            case 193:
               shift = 184;
               break;
            case 194:
               shift = 208;
               break;
            case 195:
               shift = 26;
               break;
            case 196:
               shift = 215;
               break;
            case 197:
               shift = 128;
               break;
            case 198:
               shift = 19;
               break;
            case 199:
               shift = 178;
               break;
            case 200:
               shift = 108;
               break;
            case 201:
               shift = 177;
               break;
            case 202:
               shift = 167;
               break;
            case 203:
               shift = 43;
               break;
            case 204:
               shift = 29;
               break;
            case 205:
               shift = 169;
               break;
            case 206:
               shift = 27;
               break;
            case 207:
               shift = 39;
               break;
            case 208:
               shift = 4;
               break;
            case 209:
               shift = 59;
               break;
            case 210:
               shift = 194;
               break;
            case 211:
               shift = 91;
               break;
            case 212:
               shift = 52;
               break;
            case 213:
               shift = 200;
               break;
            case 214:
               shift = 114;
               break;
            case 215:
               shift = 17;
               break;
            case 216:
               shift = 246;
               break;
            case 217:
               shift = 132;
               break;
            case 218:
               shift = 210;
               break;
            case 219:
               shift = 81;
               break;
            case 220:
               shift = 96;
               break;
            case 221:
               shift = 232;
               break;
            case 222:
               shift = 255;
               break;
            case 223:
               shift = 63;
               break;
            case 224:
               shift = 38;
               break;
            case 225:
               shift = 217;
               break;
            case 226:
               shift = 242;
               break;
            case 227:
               shift = 86;
               break;
            case 228:
               shift = 225;
               break;
            case 229:
               shift = 130;
               break;
            case 230:
               shift = 207;
               break;
            case 231:
               shift = 115;
               break;
            case 232:
               shift = 147;
               break;
            case 233:
               shift = 58;
               break;
            case 234:
               shift = 57;
               break;
            case 235:
               shift = 170;
               break;
            case 236:
               shift = 226;
               break;
            case 237:
               shift = 149;
               break;
            case 238:
               shift = 206;
               break;
            case 239:
               shift = 34;
               break;
            case 240:
               shift = 42;
               break;
            case 241:
               shift = 20;
               break;
            case 242:
               shift = 122;
               break;
            case 243:
               shift = 120;
               break;
            case 244:
               shift = 49;
               break;
            case 245:
               shift = 15;
               break;
            case 246:
               shift = 213;
               break;
            case 247:
               shift = 32;
               break;
            case 248:
               shift = 164;
               break;
            case 249:
               shift = 228;
               break;
            case 250:
               shift = 253;
               break;
            case 251:
               shift = 104;
               break;
            case 252:
               shift = 222;
               break;
            case 253:
               shift = 14;
               break;
            case 254:
               shift = 188;
               break;
            default:
               shift = 219;
         }

         int key = shift;
         int mixed;
         int lo = ((mixed = (i1 ^ i2)) & 0xff) - key;
         if (lo < 0) {
            lo += 256;
         }
         int hi = ((mixed & 0xffff) >>> 8) - key;
         if (hi < 0) {
            hi += 256;
         }
         for (int idx = 0; idx < chars.length; idx++) {
            int parity = idx % 2;
            int idx1 = idx;
            char ch = chars[idx1];
            if (parity == 0) {
               chars[idx1] = (char)(ch ^ lo);
               lo = ((lo >>> 3 | lo << 5) ^ chars[idx]) & 0xff;
            } else {
               chars[idx1] = (char)(ch ^ hi);
               hi = ((hi >>> 3 | hi << 5) ^ chars[idx]) & 0xff;
            }
         }
         b[slot] = new String(chars).intern();
      }
      return b[slot];
   }

   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
