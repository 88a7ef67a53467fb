package com.intellij.ide.z.W;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;

// Fields and methods are reached through kp, which resolves them from encoded keys.
public class I extends v {
   private final com.intellij.ide.z.S o;
   private final com.intellij.ide.z.e a;
   private final com.intellij.ide.z.o u;
   private final BiConsumer<? super Project, Boolean> B;
   private final BiConsumer<? super Project, ? super LicensingFacade> g;
   private final Future<? extends Project> E;
   private final com.intellij.ide.z.H f;
   private final String l;
   private final File R;
   private final Collection<com.intellij.ide.plugininfo.T> V;
   private final String S;
   private volatile boolean p;
   private static final String[] i;
   private static final String[] k;

   // Decodes the encoded string table that c(...) reads from.
   static {
      String[] decoded = new String[13];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char chunkLength = '\u0015';
      int position = -1;
      chunks:
      while (true) {
         int mask = 24;
         position++;
         String chunk = data.substring(position, position + chunkLength);
         int stage = -1;
         while (true) {
            int currentStage = stage;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int key = mask;
            int check;
            if (charCount <= 1) {
               check = 0;
            } else {
               check = 1;
            }
            while (true) {
               if (check != 0) {
                  if (charCount <= index) {
                     String value = new String(chars).intern();
                     switch (currentStage) {
                        case 0:
                           decoded[count++] = value;
                           if ((position += chunkLength) < dataLength) {
                              chunkLength = data.charAt(position);
                              break;
                           }
                           i = decoded;
                           k = new String[13];
                           break chunks;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < dataLength) {
                              chunkLength = data.charAt(position);
                              continue chunks;
                           }
                           data = "";
                           dataLength = "".length();
                           chunkLength = '\u0006';
                           position = -1;
                           break;
                     }
                     mask = 86;
                     position++;
                     chunk = data.substring(position, position + chunkLength);
                     stage = 0;
                     break;
                  }
                  check = 0;
                  continue;
               }
               int xorKey = key;
               char[] target = chars;
               int slot = index;
               while (true) {
                  char current = target[slot];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 79;
                        break;
                     case 1:
                        salt = 97;
                        break;
                     case 2:
                        salt = 95;
                        break;
                     case 3:
                        salt = 84;
                        break;
                     case 4:
                        salt = 14;
                        break;
                     case 5:
                        salt = 52;
                        break;
                     default:
                        salt = 49;
                        break;
                  }
                  target[slot] = (char) (current ^ (xorKey ^ salt));
                  index++;
                  if (key != 0) {
                     check = 1;
                     break;
                  }
                  xorKey = key;
                  target = chars;
                  slot = key;
               }
            }
         }
      }
   }

   public I(com.intellij.ide.z.H host, int iconId, String key, Collection pendingItems, String title, Future projectFuture,
         BiConsumer onChecked, BiConsumer onFacadeReady, @NotNull long seed, @NotNull File file) {
      super(seed ^ 0x20bb9f087e36L, new z(() -> null));
      long gateSeed = seed ^ 0x5675940da72fL;
      long stateSeed = seed ^ 0x5e7d72067065L;
      long groupSeed = seed ^ 0x669674514349L;
      long configSeed = seed ^ 0xbd37471045eL;
      long holderSeed = seed ^ 0x6d637290c55L;
      int integerPart_i = (int) (holderSeed >>> 32);
      int decimalPart_i = (int) (holderSeed << 32 >>> 48);
      int packed_i = (int) (holderSeed << 48 >>> 48);
      if (file == null) {
         T(0);
      }
      try {
         kp.c(4899743639446541838L, seed).setBoolean(this, true);
         this.f = host;
         S = title;
         Object[] itemsArgs = kp.a(pendingItems);
         Method itemsMethod = kp.d(4899659968902761717L, seed);
         Collection items;
         try {
            items = (Collection) itemsMethod.invoke(null, itemsArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         V = items;
         E = projectFuture;
         this.l = key;
         R = file;
         a = new Q(host, key, iconId, gateSeed);
         o = new com.intellij.ide.z.S(host, stateSeed);
         Object[] groupArgs = kp.a(groupSeed);
         Method groupMethod = kp.d(4898962456523032251L, seed);
         String groupId;
         try {
            groupId = (String) groupMethod.invoke(host, groupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         u = new com.intellij.ide.z.D.h(integerPart_i, new com.intellij.ide.plugininfo.W(groupId, configSeed), decimalPart_i, (short) packed_i);
         B = onChecked;
         this.g = onFacadeReady;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected boolean x(int integerPart_i, int decimalPart_i, short packed_i) {
      try {
         return kp.c(-9115787460552813425L, (long) integerPart_i << 32 | (long) decimalPart_i << 48 >>> 32 | (long) packed_i << 48 >>> 48)
               .getBoolean(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public com.intellij.ide.z.o z_5(long seed) {
      try {
         return (com.intellij.ide.z.o) kp.c(-1496375966064150936L, seed).get(this);
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.z.S z_10(int integerPart_i, int decimalPart_i, short packed_i) {
      try {
         long seed = (long) integerPart_i << 32 | (long) decimalPart_i << 48 >>> 32 | (long) packed_i << 48 >>> 48;
         try {
            com.intellij.ide.z.S store = (com.intellij.ide.z.S) kp.c(5618765841407446528L, seed).get(this);
            if (store == null) {
               Object[] reportArgs = kp.a(1);
               Method reportMethod = kp.d(5617039804330845243L, seed);
               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return store;
         } catch (IllegalArgumentException e) {
            throw b(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   public String z_6(long seed) {
      try {
         Object[] args = kp.a(seed ^ 0x5f422ba63358L, c(-277081980 - -29957, -277081980 - -(char) -25459, (int) seed),
               new Object[]{(String) kp.c(1153347421759774488L, seed).get(this)
               + c(-277081980 - -29956, -277081980 - -(char) -13523, (int) seed)});
         Method method = kp.d(1153328187487682285L, seed);
         try {
            return (String) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.z.e z_8(long seed) {
      try {
         try {
            com.intellij.ide.z.e state = (com.intellij.ide.z.e) kp.c(1532137724377929737L, seed).get(this);
            if (seed >= 0L && state == null) {
               Object[] reportArgs = kp.a(2);
               Method reportMethod = kp.d(1533621807996927104L, seed);
               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return state;
         } catch (IllegalArgumentException e) {
            throw b(e);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected final boolean X(int integerPart_i, int decimalPart_i, short packed_i) {
      return false;
   }

   @Override
   public void z(@NotNull int integerPart_i, @NotNull com.intellij.ide.z.u description, int decimalPart_i, short packed_i) {
      try {
         long seed = (long) integerPart_i << 32 | (long) decimalPart_i << 48 >>> 32 | (long) packed_i << 48 >>> 48;
         long describeSeed = seed ^ 0x2b6fb4bdd3f7L;
         long registerSeed = seed ^ 0x7c28aedffe9bL;
         int registerHigh = (int) (registerSeed >>> 32);
         int registerMid = (int) (registerSeed << 32 >>> 48);
         int registerLow = (int) (registerSeed << 48 >>> 48);
         long collectSeed = seed ^ 0x290a63723b37L;
         long emptySeed = seed ^ 0x8296c26e6f3L;
         int emptyHigh = (int) (emptySeed >>> 32);
         int emptyMid = (int) (emptySeed << 32 >>> 48);
         int emptyLow = (int) (emptySeed << 48 >>> 48);
         long delaySeed = seed ^ 0x358a72705cbeL;
         long scheduleSeed = seed ^ 0x4444bc8c39dL;
         long clientSeed = seed ^ 0x3bd407e265fcL;
         long activateSeed = seed ^ 0xea027a207aL;
         String flag = v.D_4();
         if (flag == null && description == null) {
            Object[] reportArgs = kp.a(3);
            Method reportMethod = kp.d(8757682041225121857L, seed);
            try {
               reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         // A failure of the description call is rethrown once the remaining steps have run.
         Throwable failure = null;
         try {
            Object[] describeArgs = kp.a(describeSeed);
            Method describeMethod = kp.d(8757755486796592913L, seed);
            try {
               describeMethod.invoke(description, describeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } catch (Throwable e) {
            failure = e;
         }
         Object[] registerArgs = kp.a(registerHigh, registerMid, (short) registerLow, (Iterable<Object>) () -> {
            try {
               long iterableSeed = 24978813988043L;
               long sourceSeed = iterableSeed ^ 0xbe69719d188L;
               Object[] sourceArgs = kp.a((int) (sourceSeed >>> 32), (int) (sourceSeed << 32 >>> 48),
                     (short) (int) (sourceSeed << 48 >>> 48), kp.c(-5961949670613340992L, iterableSeed).get(this));
               Method sourceMethod = kp.d(-5962417298955576436L, iterableSeed);
               Object source;
               try {
                  source = sourceMethod.invoke(null, sourceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] mapArgs = kp.a(source, (Function<com.intellij.ide.plugininfo.T, t>) item -> {
                  try {
                     long itemSeed = 46657260509843L;
                     return new t(this, item,
                           new com.intellij.ide.z.z.e(itemSeed ^ 0x79e52f794a87L, item,
                           (String) kp.c(6564455111564811941L, itemSeed).get(this),
                           (File) kp.c(6564521715871637716L, itemSeed).get(this)), itemSeed ^ 0x755c89f927deL);
                  } catch (Throwable thrown) {
                     throw rethrow(thrown);
                  }
               });
               Method mapMethod = kp.d(-5962357121581848466L, iterableSeed);
               try {
                  return (Iterator) mapMethod.invoke(null, mapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         });
         Method registerMethod = kp.d(8757308042809815174L, seed);
         try {
            registerMethod.invoke(this, registerArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectArgs = kp.a(true, collectSeed, null);
         Method collectMethod = kp.d(8757382737406215769L, seed);
         Collection collection;
         try {
            collection = (Collection) collectMethod.invoke(this, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         kp.c(8757583426604921641L, seed).setBoolean(this, true);
         Object current = collection;
         boolean proceed = failure == null ? decimalPart_i > 0 : integerPart_i >= 0;
         if (proceed) {
            if (flag == null) {
               Object[] emptyArgs = kp.d();
               Method emptyMethod = kp.d(8758029296805542081L, seed);
               boolean empty;
               try {
                  empty = (Boolean) emptyMethod.invoke(current, emptyArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (empty) {
                  Object[] noticeArgs = kp.a(emptyHigh, kp.c(8757435540889853294L, seed).get(null), emptyMid,
                        (short) emptyLow);
                  Method noticeMethod = kp.d(8757478606998605289L, seed);
                  try {
                     noticeMethod.invoke(this, noticeArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (flag == null) {
                     if (failure != null) {
                        throw failure;
                     }
                     return;
                  }
               }
               Object scheduler = kp.c(8759220660422838651L, seed).get(this);
               Object[] delayArgs = kp.a(delaySeed);
               Method delayMethod = kp.d(8759327203489487685L, seed);
               long delay;
               try {
                  delay = (Long) delayMethod.invoke(null, delayArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               // the delay is kept between 5 seconds and 15 minutes
               Object[] scheduleArgs = kp.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleSeed);
               Method scheduleMethod = kp.d(8759383726544570914L, seed);
               try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] cursorArgs = kp.d();
               Method cursorMethod = kp.d(8757616676040764556L, seed);
               Object cursor;
               try {
                  cursor = cursorMethod.invoke(collection, cursorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] firstArgs = kp.d();
               Method firstMethod = kp.d(8746113507696476000L, seed);
               try {
                  current = firstMethod.invoke(cursor, firstArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            t entry = (t) current;
            Object[] clientArgs = kp.a(clientSeed);
            Method clientMethod = kp.d(8759458001163049996L, seed);
            try {
               current = clientMethod.invoke(entry, clientArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         com.intellij.ide.z.H client = (com.intellij.ide.z.H) current;
         Object[] activateArgs = kp.a(kp.c(8757822647394392581L, seed).get(this), (com.intellij.ide.z.D.zT) application -> {
            try {
               long callbackSeed = 109633818065055L;
               Object[] callbackArgs = kp.a(application, callbackSeed ^ 0x6099e52e5b04L, client, null);
               Method callbackMethod = kp.d(-497959026151792559L, callbackSeed);
               try {
                  callbackMethod.invoke(this, callbackArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow(thrown);
            }
         }, activateSeed);
         Method activateMethod = kp.d(8758969260812293177L, seed);
         try {
            activateMethod.invoke(null, activateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (failure != null) {
            throw failure;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected final void D_3(long seed) {
      try {
         long notifySeed = seed ^ 0x2a60502faa33L;
         Object[] args = kp.a((int) (notifySeed >>> 32), (int) (notifySeed << 32 >>> 48), (short) (int) (notifySeed << 48 >>> 48), false);
         Method method = kp.d(3377427839085642364L, seed);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected final void T_3(long seed) {
      try {
         long notifySeed = seed ^ 0x3db9b16c5438L;
         Object[] args = kp.a((int) (notifySeed >>> 32), (int) (notifySeed << 32 >>> 48), (short) (int) (notifySeed << 48 >>> 48), true);
         Method method = kp.d(-3399057320331379593L, seed);
         try {
            method.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private void z(int integerPart_i, int decimalPart_i, short packed_i, boolean needsUpdate) {
      long seed = (long) integerPart_i << 32 | (long) decimalPart_i << 48 >>> 32 | (long) packed_i << 48 >>> 48;
      String flag = v.D_4();
      try {
         Object projectSource = kp.c(-8870852254760982677L, seed).get(this);
         Object[] getArgs = kp.a(10L, TimeUnit.MILLISECONDS);
         Method getMethod = kp.d(-8870956350756529847L, seed);
         Object result;
         try {
            result = getMethod.invoke(projectSource, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Project project = (Project) result;
         if (flag == null && project == null) {
            return;
         }
         if (!project.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            if (packed_i >= 0) {
               return;
            }
            if (flag == null && application == null) {
               return;
            }
            Object[] laterArgs = kp.a((Runnable) () -> {
               try {
                  long runSeed = 50213060825020L;
                  if (!project.isDisposed()) {
                     Object callback = kp.c(5637146218091345196L, runSeed).get(this);
                     Object[] callbackArgs = kp.a(project, Boolean.valueOf(needsUpdate));
                     Method callbackMethod = kp.d(5637009568808882084L, runSeed);
                     try {
                        callbackMethod.invoke(callback, callbackArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
               } catch (Throwable thrown) {
                  throw rethrow(thrown);
               }
            }, ModalityState.nonModal());
            Method laterMethod = kp.d(-8931576480462087804L, seed);
            try {
               laterMethod.invoke(application, laterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   @NotNull
   public Deferred z_9(long seed) {
      try {
         long superSeed = seed ^ 0L;
         long watchSeed = seed ^ 0x7f157c45c075L;
         String flag = v.D_4();
         Deferred deferred = super.z_9(superSeed);
         Object gate = kp.c(8364161324468033436L, seed).get(this);
         Object[] firstCheckArgs = kp.d();
         Method firstCheckMethod = kp.d(8364632712808400446L, seed);
         boolean active;
         try {
            active = (Boolean) firstCheckMethod.invoke(gate, firstCheckArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         if (flag == null && active) {
            Object secondGate = kp.c(8364161324468033436L, seed).get(this);
            Object[] secondCheckArgs = kp.d();
            Method secondCheckMethod = kp.d(8364818763833248373L, seed);
            try {
               active = (Boolean) secondCheckMethod.invoke(secondGate, secondCheckArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (!active) {
               return attach(seed, watchSeed, deferred);
            }
         } else if (flag != null && !active) {
            return attach(seed, watchSeed, deferred);
         }
         if (deferred != null) {
            return deferred;
         }
         Object[] reportArgs = kp.a(4);
         Method reportMethod = kp.d(8363457503129804248L, seed);
         try {
            reportMethod.invoke(null, reportArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return deferred;
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   @Override
   protected void q_3(long seed) {
      try {
         long stopSeed = seed ^ 0x6aacc37a434fL;
         long superSeed = seed ^ 0L;
         try {
            kp.c(1815902583700163778L, seed).setBoolean(this, false);
            Object[] args = kp.a(kp.c(1818741673075333504L, seed).get(this), stopSeed);
            Method method = kp.d(1818618188290579762L, seed);
            try {
               method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } finally {
            super.q_3(superSeed);
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   private static void T(int code) {
      long seed = 32985202673844L;
      String flag = v.D_4();
      String message;
      switch (code) {
         case 1:
         case 2:
         case 4:
         case 5:
            message = c(146143050 + 25968, 146143050 + 31501, (int) seed);
            break;
         default:
            message = c(146143050 + 25969, 146143050 + (char) -31084, (int) seed);
            break;
      }

      int size = code;
      if (flag == null) {
         switch (size) {
            case 1:
            case 2:
            case 4:
            case 5:
               size = 2;
               break;
            default:
               size = 3;
               break;
         }
      }

      Object[] args = new Object[size];
      if (flag == null) {
         switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
               args[0] = c(146143050 + 25970, -146143050 - 3312, (int) seed);
               break;
            case 3:
               args[0] = c(146143050 + 25973, 146143050 + 12234, (int) seed);
               break;
            default:
               args[0] = c(146143050 + 25971, -146143050 - 19533, (int) seed);
               break;
         }
      }

      second:
      {
         fourthAndFifth:
         {
            secondCode:
            {
               switch (code) {
                  case 1:
                     break;
                  case 2:
                     break secondCode;
                  case 4:
                  case 5:
                     break fourthAndFifth;
                  default:
                     args[1] = c(146143050 + 25972, -146143050 + -(char) -32243, (int) seed);
                     if (flag == null) {
                        break second;
                     }
                     break;
               }
               args[1] = c(146143050 + 25959, 146143050 + 14331, (int) seed);
               if (flag == null) {
                  break second;
               }
            }
            args[1] = c(146143050 + 25958, -146143050 - 10821, (int) seed);
            if (flag == null) {
               break second;
            }
         }
         args[1] = c(146143050 + 25961, 146143050 + (char) -32070, (int) seed);
      }

      third:
      {
         switch (code) {
            case 1:
            case 2:
            case 4:
            case 5:
               break;
            case 3:
               args[2] = c(146143050 + 25963, 146143050 + 19763, (int) seed);
               break third;
            default:
               args[2] = c(146143050 + 25960, -146143050 - 10286, (int) seed);
               break;
         }
         if (flag != null) {
            args[2] = c(146143050 + 25963, 146143050 + 19763, (int) seed);
         }
      }

      String text = String.format(message, args);
      switch (code) {
         case 1:
         case 2:
         case 4:
         case 5:
            throw new IllegalStateException(text);
         default:
            throw new IllegalArgumentException(text);
      }
   }

   // Hands the deferred result to a watcher that forwards a ready LicensingFacade to the project callback.
   private Deferred attach(long seed, long watchSeed, Deferred deferred) throws Throwable {
      Object[] watchArgs = kp.a(GlobalScope.INSTANCE, watchSeed, deferred, (Function<Object, Object>) value -> {
         try {
            long valueSeed = 122257403714613L;
            String valueFlag = v.D_4();
            if (valueFlag != null) {
               return value;
            }
            if (value instanceof LicensingFacade) {
               try {
                  Object projectSource = kp.c(-7082910309951750597L, valueSeed).get(this);
                  Object[] getArgs = kp.d();
                  Method getMethod = kp.d(-7082783766250679567L, valueSeed);
                  Object projectValue;
                  try {
                     projectValue = getMethod.invoke(projectSource, getArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Project project = (Project) projectValue;
                  Application application = ApplicationManager.getApplication();
                  Object[] laterArgs = kp.a((Runnable) () -> {
                     try {
                        long facadeSeed = 108693663941390L;
                        Object callback = kp.c(-9040793512628132085L, facadeSeed).get(this);
                        Object[] callbackArgs = kp.a(project, (LicensingFacade) value);
                        Method callbackMethod = kp.d(-9040728698004110570L, facadeSeed);
                        try {
                           callbackMethod.invoke(callback, callbackArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (Throwable thrown) {
                        throw rethrow(thrown);
                     }
                  }, ModalityState.any());
                  Method laterMethod = kp.d(-7107596356944740140L, valueSeed);
                  try {
                     laterMethod.invoke(application, laterArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable ignored) {
               }
            }
            return value;
         } catch (Throwable thrown) {
            throw rethrow(thrown);
         }
      });
      Method watchMethod = kp.d(8364775153257250774L, seed);
      Deferred attached;
      try {
         attached = (Deferred) watchMethod.invoke(null, watchArgs);
      } catch (InvocationTargetException e) {
         throw e.getTargetException();
      }
      if (seed >= 0L && attached == null) {
         Object[] reportArgs = kp.a(5);
         Method reportMethod = kp.d(8363457503129804248L, seed);
         try {
            reportMethod.invoke(null, reportArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      }
      return attached;
   }

   private static Throwable b(Throwable thrown) {
      return thrown;
   }

   private static String c(int key1, int key2, int key3) {
      int slot = (key1 ^ key3) ^ 0xffff940d;
      int gatherKey = 0xFFFF;
      slot &= gatherKey;
      if (k[slot] == null) {
         char[] chars = I.i[slot].toCharArray();
         int keyByte;
         switch (chars[0] & 255) {
            case 0: keyByte = 61; break;
            case 1: keyByte = 147; break;
            case 2: keyByte = 108; break;
            case 3: keyByte = 17; break;
            case 4: keyByte = 192; break;
            case 5: keyByte = 58; break;
            case 6: keyByte = 254; break;
            case 7: keyByte = 133; break;
            case 8: keyByte = 55; break;
            case 9: keyByte = 51; break;
            case 10: keyByte = 33; break;
            case 11: keyByte = 184; break;
            case 12: keyByte = 88; break;
            case 13: keyByte = 97; break;
            case 14: keyByte = 10; break;
            case 15: keyByte = 139; break;
            case 16: keyByte = 74; break;
            case 17: keyByte = 30; break;
            case 18: keyByte = 176; break;
            case 19: keyByte = 99; break;
            case 20: keyByte = 15; break;
            case 21: keyByte = 120; break;
            case 22: keyByte = 90; break;
            case 23: keyByte = 207; break;
            case 24: keyByte = 85; break;
            case 25: keyByte = 71; break;
            case 26: keyByte = 193; break;
            case 27: keyByte = 252; break;
            case 28: keyByte = 130; break;
            case 29: keyByte = 114; break;
            case 30: keyByte = 7; break;
            case 31: keyByte = 26; break;
            case 32: keyByte = 185; break;
            case 33: keyByte = 109; break;
            case 34: keyByte = 244; break;
            case 35: keyByte = 103; break;
            case 36: keyByte = 135; break;
            case 37: keyByte = 177; break;
            case 38: keyByte = 34; break;
            case 39: keyByte = 223; break;
            case 40: keyByte = 22; break;
            case 41: keyByte = 64; break;
            case 42: keyByte = 125; break;
            case 43: keyByte = 224; break;
            case 44: keyByte = 205; break;
            case 45: keyByte = 27; break;
            case 46: keyByte = 162; break;
            case 47: keyByte = 62; break;
            case 48: keyByte = 211; break;
            case 49: keyByte = 119; break;
            case 50: keyByte = 178; break;
            case 51: keyByte = 186; break;
            case 52: keyByte = 200; break;
            case 53: keyByte = 13; break;
            case 54: keyByte = 42; break;
            case 55: keyByte = 53; break;
            case 56: keyByte = 25; break;
            case 57: keyByte = 241; break;
            case 58: keyByte = 171; break;
            case 59: keyByte = 69; break;
            case 60: keyByte = 210; break;
            case 61: keyByte = 140; break;
            case 62: keyByte = 49; break;
            case 63: keyByte = 94; break;
            case 64: keyByte = 194; break;
            case 65: keyByte = 141; break;
            case 66: keyByte = 214; break;
            case 67: keyByte = 39; break;
            case 68: keyByte = 138; break;
            case 69: keyByte = 215; break;
            case 70: keyByte = 28; break;
            case 71: keyByte = 161; break;
            case 72: keyByte = 227; break;
            case 73: keyByte = 112; break;
            case 74: keyByte = 163; break;
            case 75: keyByte = 137; break;
            case 76: keyByte = 121; break;
            case 77: keyByte = 41; break;
            case 78: keyByte = 240; break;
            case 79: keyByte = 59; break;
            case 80: keyByte = 250; break;
            case 81: keyByte = 122; break;
            case 82: keyByte = 236; break;
            case 83: keyByte = 127; break;
            case 84: keyByte = 115; break;
            case 85: keyByte = 70; break;
            case 86: keyByte = 91; break;
            case 87: keyByte = 40; break;
            case 88: keyByte = 54; break;
            case 89: keyByte = 89; break;
            case 90: keyByte = 225; break;
            case 91: keyByte = 80; break;
            case 92: keyByte = 12; break;
            case 93: keyByte = 206; break;
            case 94: keyByte = 248; break;
            case 95: keyByte = 44; break;
            case 96: keyByte = 153; break;
            case 97: keyByte = 60; break;
            case 98: keyByte = 77; break;
            case 99: keyByte = 118; break;
            case 100: keyByte = 96; break;
            case 101: keyByte = 196; break;
            case 102: keyByte = 63; break;
            case 103: keyByte = 102; break;
            case 104: keyByte = 29; break;
            case 105: keyByte = 82; break;
            case 106: keyByte = 174; break;
            case 107: keyByte = 111; break;
            case 108: keyByte = 156; break;
            case 109: keyByte = 16; break;
            case 110: keyByte = 245; break;
            case 111: keyByte = 75; break;
            case 112: keyByte = 168; break;
            case 113: keyByte = 145; break;
            case 114: keyByte = 23; break;
            case 115: keyByte = 2; break;
            case 116: keyByte = 175; break;
            case 117: keyByte = 6; break;
            case 118: keyByte = 57; break;
            case 119: keyByte = 164; break;
            case 120: keyByte = 198; break;
            case 121: keyByte = 36; break;
            case 122: keyByte = 100; break;
            case 123: keyByte = 190; break;
            case 124: keyByte = 83; break;
            case 125: keyByte = 197; break;
            case 126: keyByte = 116; break;
            case 127: keyByte = 45; break;
            case 128: keyByte = 191; break;
            case 129: keyByte = 86; break;
            case 130: keyByte = 150; break;
            case 131: keyByte = 106; break;
            case 132: keyByte = 68; break;
            case 133: keyByte = 78; break;
            case 134: keyByte = 179; break;
            case 135: keyByte = 212; break;
            case 136: keyByte = 209; break;
            case 137: keyByte = 76; break;
            case 138: keyByte = 157; break;
            case 139: keyByte = 31; break;
            case 140: keyByte = 128; break;
            case 141: keyByte = 195; break;
            case 142: keyByte = 65; break;
            case 143: keyByte = 238; break;
            case 144: keyByte = 146; break;
            case 145: keyByte = 255; break;
            case 146: keyByte = 66; break;
            case 147: keyByte = 239; break;
            case 148: keyByte = 154; break;
            case 149: keyByte = 73; break;
            case 150: keyByte = 217; break;
            case 151: keyByte = 129; break;
            case 152: keyByte = 229; break;
            case 153: keyByte = 142; break;
            case 154: keyByte = 233; break;
            case 155: keyByte = 48; break;
            case 156: keyByte = 20; break;
            case 157: keyByte = 104; break;
            case 158: keyByte = 136; break;
            case 159: keyByte = 219; break;
            case 160: keyByte = 72; break;
            case 161: keyByte = 165; break;
            case 162: keyByte = 0; break;
            case 163: keyByte = 221; break;
            case 164: keyByte = 251; break;
            case 165: keyByte = 95; break;
            case 166: keyByte = 201; break;
            case 167: keyByte = 253; break;
            case 168: keyByte = 11; break;
            case 169: keyByte = 172; break;
            case 170: keyByte = 56; break;
            case 171: keyByte = 126; break;
            case 172: keyByte = 152; break;
            case 173: keyByte = 124; break;
            case 174: keyByte = 9; break;
            case 175: keyByte = 228; break;
            case 176: keyByte = 3; break;
            case 177: keyByte = 202; break;
            case 178: keyByte = 213; break;
            case 179: keyByte = 158; break;
            case 180: keyByte = 38; break;
            case 181: keyByte = 98; break;
            case 182: keyByte = 67; break;
            case 183: keyByte = 134; break;
            case 184: keyByte = 169; break;
            case 185: keyByte = 144; break;
            case 186: keyByte = 50; break;
            case 187: keyByte = 32; break;
            case 188: keyByte = 187; break;
            case 189: keyByte = 1; break;
            case 190: keyByte = 84; break;
            case 191: keyByte = 19; break;
            case 192: keyByte = 46; break;
            case 193: keyByte = 232; break;
            case 194: keyByte = 203; break;
            case 195: keyByte = 243; break;
            case 196: keyByte = 18; break;
            case 197: keyByte = 208; break;
            case 198: keyByte = 5; break;
            case 199: keyByte = 4; break;
            case 200: keyByte = 159; break;
            case 201: keyByte = 182; break;
            case 202: keyByte = 218; break;
            case 203: keyByte = 43; break;
            case 204: keyByte = 189; break;
            case 205: keyByte = 183; break;
            case 206: keyByte = 249; break;
            case 207: keyByte = 237; break;
            case 208: keyByte = 148; break;
            case 209: keyByte = 105; break;
            case 210: keyByte = 113; break;
            case 211: keyByte = 230; break;
            case 212: keyByte = 166; break;
            case 213: keyByte = 204; break;
            case 214: keyByte = 92; break;
            case 215: keyByte = 188; break;
            case 216: keyByte = 81; break;
            case 217: keyByte = 8; break;
            case 218: keyByte = 52; break;
            case 219: keyByte = 226; break;
            case 220: keyByte = 220; break;
            case 221: keyByte = 123; break;
            case 222: keyByte = 242; break;
            case 223: keyByte = 47; break;
            case 224: keyByte = 107; break;
            case 225: keyByte = 231; break;
            case 226: keyByte = 180; break;
            case 227: keyByte = 173; break;
            case 228: keyByte = 132; break;
            case 229: keyByte = 151; break;
            case 230: keyByte = 93; break;
            case 231: keyByte = 160; break;
            case 232: keyByte = 149; break;
            case 233: keyByte = 143; break;
            case 234: keyByte = 246; break;
            case 235: keyByte = 101; break;
            case 236: keyByte = 155; break;
            case 237: keyByte = 37; break;
            case 238: keyByte = 21; break;
            case 239: keyByte = 131; break;
            case 240: keyByte = 87; break;
            case 241: keyByte = 234; break;
            case 242: keyByte = 167; break;
            case 243: keyByte = 170; break;
            case 244: keyByte = 235; break;
            case 245: keyByte = 79; break;
            case 246: keyByte = 181; break;
            case 247: keyByte = 110; break;
            case 248: keyByte = 35; break;
            case 249: keyByte = 247; break;
            case 250: keyByte = 216; break;
            case 251: keyByte = 24; break;
            case 252: keyByte = 199; break;
            case 253: keyByte = 14; break;
            case 254: keyByte = 117; break;
            default: keyByte = 222; break;
         }
         int keyStart = keyByte;
         int keyMix = key2 ^ key3;
         int keyHighBias = keyMix & 255;
         if ((keyHighBias -= keyStart) < 0) keyHighBias += 256;
         int keyLowBias = ((keyMix & 0xFFFF) >>> 8) - keyStart;
         if (keyLowBias < 0) keyLowBias += 256;

         for (int index = 0; index < chars.length; index++) {
            if (index % 2 == 0) {
               chars[index] = (char) (chars[index] ^ keyHighBias);
               keyHighBias = ((keyHighBias >>> 3 | keyHighBias << 5) ^ chars[index]) & 255;
            } else {
               chars[index] = (char) (chars[index] ^ keyLowBias);
               keyLowBias = ((keyLowBias >>> 3 | keyLowBias << 5) ^ chars[index]) & 255;
            }
         }

         k[slot] = new String(chars).intern();
      }

      return k[slot];
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
