package com.intellij.ide.Y.C;

import com.intellij.ide.Prefs;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class sn extends sP implements com.intellij.ide.Y.r {
   private static final Logger V;
   private static final long r;
   private static final long D;
   private final AtomicReference<YO> G = new AtomicReference<>(null);
   private final long E;
   private final YM x;
   private final s4 I;
   private final AtomicBoolean T;
   @NotNull
   private final su k;
   private volatile ScheduledFuture<?> J;
   private final AtomicBoolean B;
   private volatile List<YO> a;
   private volatile boolean Q;
   private volatile long S;
   private static final String[] d;
   private static final String[] e;

   // fills the encoded string table before the logger and the intervals are set up
   static {
      try {
         long seed = 3816761929211L;
         String[] table = new String[28];
         int index = 0;
         String encoded = "";
         int encodedLength = ""
               .length();
         char chunkLength = '7';
         int position = -1;
         decode: while (true) {
            int mask = 57;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
               int currentStage = stage;
               int stageCopy = stage;
               char[] chars = chunk.toCharArray();
               int charCount = chars.length;
               int offset = 0;
               int remaining = charCount;
               char[] buffer = chars;
               int maskCopy = mask;
               int pending;
               if (charCount <= 1) {
                  pending = 0;
               } else {
                  pending = 1;
               }
               while (true) {
                  if (pending != 0) {
                     int limit = remaining;
                     char[] limitBuffer = buffer;
                     int limitMask = maskCopy;
                     remaining = limit;
                     if (limit <= offset) {
                        String decoded = new String(buffer).intern();
                        int remainingCopy = remaining;
                        switch (currentStage) {
                           case 0:
                              {
                                 table[index++] = decoded;
                                 if ((position += chunkLength) < encodedLength) {
                                    chunkLength = encoded.charAt(position);
                                    break;
                                 }
                                 d = table;
                                 e = new String[28];
                                 V = Logger.getInstance(b(1464051900 - (char) -8948,
                                       1464051900 - (char) -9935, (int) seed));
                                 TimeUnit hours = TimeUnit.HOURS;
                                 Object[] hourArgs = com.jetbrains.codeWithMe.model.s.a(1L);
                                 Method hourMethod = com.jetbrains.codeWithMe.model.s.d(3208724319686201364L, seed);
                                 long hourValue;
                                 try {
                                    hourValue = (Long) hourMethod.invoke(hours, hourArgs);
                                 } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                 }
                                 r = hourValue;
                                 TimeUnit days = TimeUnit.DAYS;
                                 Object[] dayArgs = com.jetbrains.codeWithMe.model.s.a(2L);
                                 Method dayMethod = com.jetbrains.codeWithMe.model.s.d(3208724319686201364L, seed);
                                 long dayValue;
                                 try {
                                    dayValue = (Long) dayMethod.invoke(days, dayArgs);
                                 } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                 }
                                 D = dayValue;
                                 break decode;
                              }
                           default:
                              table[index++] = decoded;
                              if ((position += chunkLength) < encodedLength) {
                                 chunkLength = encoded.charAt(position);
                                 continue decode;
                              }
                              encoded = "";
                              encodedLength = ""
                                    .length();
                              chunkLength = '\u0006';
                              position = -1;
                              break;
                        }
                        mask = 54;
                        position++;
                        chunk = encoded.substring(position, position + chunkLength);
                        stage = 0;
                        break;
                     }
                     pending = 0;
                     continue;
                  }
                  int xorMask = maskCopy;
                  char[] target = buffer;
                  int slot = offset;
                  while (true) {
                     char[] targetRef = target;
                     int slotRef = slot;
                     int maskRef = xorMask;
                     char current = target[slot];
                     int rotation;
                     switch (offset % 7) {
                        case 0:
                           rotation = 119;
                           break;
                        case 1:
                           rotation = 2;
                           break;
                        case 2:
                           rotation = 20;
                           break;
                        case 3:
                           rotation = 66;
                           break;
                        case 4:
                           rotation = 31;
                           break;
                        case 5:
                           rotation = 59;
                           break;
                        default:
                           rotation = 77;
                           break;
                     }
                     targetRef[slotRef] = (char) (current ^ (maskRef ^ rotation));
                     offset++;
                     if (maskCopy != 0) {
                        pending = 1;
                        break;
                     }
                     xorMask = maskCopy;
                     target = buffer;
                     slot = maskCopy;
                  }
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public sn(@NotNull com.intellij.ide.Y.V owner, YM model, long key) {
      long superKey = key ^ 0x32e5d05c4047L;
      int superHigh = (int) (superKey >>> 32);
      int superMid = (int) (superKey << 32 >>> 48);
      int superLow = (int) (superKey << 48 >>> 48);
      long enabledKey = key ^ 0x2435c9b5d516L;
      long nameKey = key ^ 0x7d8b80dbb192L;
      long countKey = key ^ 0x69bce6a3e8bfL;
      long storeKey = key ^ 0x60b121e1f1f4L;
      int storeHigh = (int) (storeKey >>> 32);
      int storeMid = (int) (storeKey << 32 >>> 48);
      int storeLow = (int) (storeKey << 48 >>> 48);
      long syncerKey = key ^ 0x5e88a420b094L;
      super(superHigh, superMid, (char) superLow, owner);
      try {
         Object[] enabledArgs = com.jetbrains.codeWithMe.model.s.a(enabledKey);
         Method enabledMethod = com.jetbrains.codeWithMe.model.s.d(1843095999944571345L, key);
         boolean notEnabled;
         try {
            notEnabled = !(Boolean) enabledMethod.invoke(null, enabledArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         T = new AtomicBoolean(notEnabled);
         B = new AtomicBoolean(false);
         Object[] listArgs = com.jetbrains.codeWithMe.model.s.d();
         Method listMethod = com.jetbrains.codeWithMe.model.s.d(1849366847499417807L, key);
         Object list;
         try {
            list = listMethod.invoke(null, listArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         com.jetbrains.codeWithMe.model.s.c(1924079112581981300L, key).set(this, list);
         com.jetbrains.codeWithMe.model.s.c(1923531880335237449L, key).setBoolean(this, false);
         com.jetbrains.codeWithMe.model.s.c(1925197433254698211L, key).setLong(this, -1L);
         this.x = model;
         Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameKey);
         Method nameMethod = com.jetbrains.codeWithMe.model.s.d(1864037368021093177L, key);
         Object name;
         try {
            name = nameMethod.invoke(owner, nameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] countArgs = com.jetbrains.codeWithMe.model.s.a(name, countKey);
         Method countMethod = com.jetbrains.codeWithMe.model.s.d(1851004479099965364L, key);
         int count;
         try {
            count = (Integer) countMethod.invoke(null, countArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         E = count;
         Object[] storeArgs = com.jetbrains.codeWithMe.model.s.a(storeHigh, storeMid, (char) storeLow);
         Method storeMethod = com.jetbrains.codeWithMe.model.s.d(1925079147982537964L, key);
         s4 store;
         try {
            store = (s4) storeMethod.invoke(owner, storeArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         I = store;
         k = new su(syncerKey, model, owner);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   private String Y_3(long key) {
      try {
         long connectorKey = key ^ 0x987a2f6244eL;
         long pathKey = key ^ 0x7aa5c2b90d2bL;
         int pathHigh = (int) (pathKey >>> 32);
         int pathMid = (int) (pathKey << 32 >>> 48);
         int pathLow = (int) (pathKey << 48 >>> 48);
         try {
            Object syncer = com.jetbrains.codeWithMe.model.s.c(-2921385649529768819L, key).get(this);
            Object[] connectorArgs = com.jetbrains.codeWithMe.model.s.a(connectorKey);
            Method connectorMethod = com.jetbrains.codeWithMe.model.s.d(-2888197992989065758L, key);
            Object connector;
            try {
               connector = connectorMethod.invoke(syncer, connectorArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            Object[] pathArgs = com.jetbrains.codeWithMe.model.s.a(pathHigh, pathMid, (char) pathLow);
            Method pathMethod = com.jetbrains.codeWithMe.model.s.d(-2888378091611228194L, key);
            String path;
            try {
               path = (String) pathMethod.invoke(connector, pathArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            return path;
         } catch (MatchException mismatch) {
            throw a(mismatch);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void s(long key, com.intellij.license.T.C message) throws s5 {
      try {
         long dispatchKey = key ^ 0x4df0d5160140L;
         Object syncer = com.jetbrains.codeWithMe.model.s.c(5492467195061531556L, key).get(this);
         Object[] dispatchArgs = com.jetbrains.codeWithMe.model.s.a(dispatchKey, message);
         Method dispatchMethod = com.jetbrains.codeWithMe.model.s.d(5498718921555961583L, key);
         try {
            dispatchMethod.invoke(syncer, dispatchArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public void s(sX request, long key) throws com.intellij.ide.Y.G {
      try {
         long fetchKey = key ^ 0x6eab3f2a7d44L;
         long saveKey = key ^ 0x38644c5ef2ccL;
         com.intellij.license.T.C result = null;
         try {
            Object[] fetchArgs = com.jetbrains.codeWithMe.model.s.a(fetchKey, request);
            Method fetchMethod = com.jetbrains.codeWithMe.model.s.d(6101959734447197535L, key);
            try {
               result = (com.intellij.license.T.C) fetchMethod.invoke(this, fetchArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
         } catch (Throwable failure) {
            Object[] saveArgs = com.jetbrains.codeWithMe.model.s.a(result, saveKey);
            Method saveMethod = com.jetbrains.codeWithMe.model.s.d(6314366345091192427L, key);
            try {
               saveMethod.invoke(this, saveArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            throw failure;
         }
         Object[] saveArgs = com.jetbrains.codeWithMe.model.s.a(result, saveKey);
         Method saveMethod = com.jetbrains.codeWithMe.model.s.d(6314366345091192427L, key);
         try {
            saveMethod.invoke(this, saveArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Nullable
   private com.intellij.license.T.C s(@NotNull long key, @NotNull sX request) throws com.intellij.ide.Y.G {
      try {
         long contextKey = key ^ 0x2504bb554571L;
         int contextHigh = (int) (contextKey >>> 32);
         int contextMid = (int) (contextKey << 32 >>> 48);
         int contextLow = (int) (contextKey << 48 >>> 48);
         long kindKey = key ^ 0x5de1ead57c3aL;
         long formatKey = key ^ 0x7dd919a26d1fL;
         long productKey = key ^ 0x37550ea0e345L;
         long productNameKey = key ^ 0x7bb6600f7b5eL;
         long errorKey = key ^ 0x8ab2a16a775L;
         long syncTimeKey = key ^ 0x30131c72bd2cL;
         long expiryKey = key ^ 0x2ba0a13e6eL;
         int flowFlag = YM.D() ? 1 : 0;
         Object[] initialArgs = com.jetbrains.codeWithMe.model.s.d();
         Method initialMethod = com.jetbrains.codeWithMe.model.s.d(3065026965492272108L, key);
         Object initial;
         try {
            initial = initialMethod.invoke(null, initialArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         com.jetbrains.codeWithMe.model.s.c(2995139297571346263L, key).set(this, initial);
         Object store = com.jetbrains.codeWithMe.model.s.c(2998490878573898847L, key).get(this);
         Object[] snapshotArgs = com.jetbrains.codeWithMe.model.s.a(contextHigh, contextMid, (char) contextLow, request);
         Method snapshotMethod = com.jetbrains.codeWithMe.model.s.d(2995260618925127449L, key);
         C snapshot;
         try {
            snapshot = (C) snapshotMethod.invoke(store, snapshotArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         C response = snapshot;
         Object[] peekArgs = com.jetbrains.codeWithMe.model.s.d();
         Method peekMethod = com.jetbrains.codeWithMe.model.s.d(2998417150828450684L, key);
         List assets;
         try {
            assets = (List) peekMethod.invoke(response, peekArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object result;
         found: {
            int listState;
            int expected;
            com.intellij.ide.Y.G failure;
            compare: {
               single: {
                  refresh: {
                     com.intellij.ide.Y.G caught;
                     com.intellij.ide.Y.G rethrown;
                     failed: {
                        try {
                           Object[] isEmptyArgs = com.jetbrains.codeWithMe.model.s.d();
                           Method isEmptyMethod = com.jetbrains.codeWithMe.model.s.d(3077906385795146215L, key);
                           try {
                              listState = ((Boolean) isEmptyMethod.invoke(assets, isEmptyArgs)).booleanValue() ? 1 : 0;
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                           expected = flowFlag;
                           if (key < 0L) {
                              break compare;
                           }
                           if (expected != 0) {
                              break single;
                           }
                           if (listState == 0) {
                              break refresh;
                           }
                        } catch (com.intellij.ide.Y.G error) {
                           try {
                              throw a(error);
                           } catch (com.intellij.ide.Y.G wrapped) {
                              caught = wrapped;
                              break failed;
                           }
                        }
                        String detail;
                        described: {
                           int kindIndex;
                           thirdKind: {
                              firstKind: {
                                 secondKind: {
                                    try {
                                       try {
                                          int[] kindTable = (int[]) com.jetbrains.codeWithMe.model.s.c(2995233033540689539L,
                                                key).get(null);
                                          Object[] contextArgs = com.jetbrains.codeWithMe.model.s.a(kindKey);
                                          Method contextMethod = com.jetbrains.codeWithMe.model.s.d(3068370969768465444L,
                                                key);
                                          Yt context;
                                          try {
                                             context = (Yt) contextMethod.invoke(request, contextArgs);
                                          } catch (InvocationTargetException invocation) {
                                             throw invocation.getTargetException();
                                          }
                                          kindIndex = kindTable[context.ordinal()];
                                          if (key < 0L) {
                                             break thirdKind;
                                          }
                                          switch (kindIndex) {
                                             case 1:
                                                break firstKind;
                                             case 2:
                                                break secondKind;
                                             case 3:
                                                kindIndex = 1687526250 + 12807;
                                                break thirdKind;
                                             default:
                                                break;
                                          }
                                       } catch (com.intellij.ide.Y.G error) {
                                          caught = error;
                                          break failed;
                                       }
                                       throw new MatchException(null, null);
                                    } catch (com.intellij.ide.Y.G error) {
                                       rethrown = error;
                                       throw a(rethrown);
                                    }
                                 }
                                 detail = b(1687526250 + 12808, -1687526250 - 16855, (int) key);
                                 break described;
                              }
                              detail = b(1687526250 + 12809, 1687526250 + 18007, (int) key);
                              break described;
                           }
                           detail = b(kindIndex, -1687526250 - 11119, (int) key);
                        }
                        String kindName = detail;
                        Object[] messageArgs = com.jetbrains.codeWithMe.model.s.a(b(1687526250 + 12806,
                              1687526250 - 2883, (int) key), formatKey, new Object[0]);
                        Method messageMethod = com.jetbrains.codeWithMe.model.s.d(3048500873834086060L, key);
                        String message;
                        try {
                           message = (String) messageMethod.invoke(null, messageArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        Object[] detailParams = new Object[1];
                        Object[] productArgs = com.jetbrains.codeWithMe.model.s.a(productKey);
                        Method productMethod = com.jetbrains.codeWithMe.model.s.d(3068637388758584759L, key);
                        Object product;
                        try {
                           product = productMethod.invoke(request, productArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        Object[] productNameArgs = com.jetbrains.codeWithMe.model.s.a(productNameKey);
                        Method productNameMethod = com.jetbrains.codeWithMe.model.s.d(3071045452696440934L, key);
                        String productName;
                        try {
                           productName = (String) productNameMethod.invoke(product, productNameArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        detailParams[0] = productName;
                        Object[] detailArgs = com.jetbrains.codeWithMe.model.s.a(kindName, formatKey, detailParams);
                        Method detailMethod = com.jetbrains.codeWithMe.model.s.d(3048500873834086060L, key);
                        String detailMessage;
                        try {
                           detailMessage = (String) detailMethod.invoke(null, detailArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        throw new com.intellij.ide.Y.A(message, errorKey, detailMessage);
                     }
                     try {
                        throw a(caught);
                     } catch (com.intellij.ide.Y.G error) {
                        rethrown = error;
                     }
                     throw a(rethrown);
                  }
                  try {
                     Object[] copyArgs = com.jetbrains.codeWithMe.model.s.a(assets);
                     Method copyMethod = com.jetbrains.codeWithMe.model.s.d(2994907740503319133L, key);
                     Object copy;
                     try {
                        copy = copyMethod.invoke(null, copyArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     com.jetbrains.codeWithMe.model.s.c(2995139297571346263L, key).set(this, copy);
                     Object[] serverTimeArgs = com.jetbrains.codeWithMe.model.s.d();
                     Method serverTimeMethod = com.jetbrains.codeWithMe.model.s.d(2995442534396420059L, key);
                     long serverTime;
                     try {
                        serverTime = (Long) serverTimeMethod.invoke(response, serverTimeArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] syncTimeArgs = com.jetbrains.codeWithMe.model.s.e(serverTime, syncTimeKey);
                     Method syncTimeMethod = com.jetbrains.codeWithMe.model.s.d(2995347391793931286L, key);
                     try {
                        syncTimeMethod.invoke(this, syncTimeArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] firstTimeArgs = com.jetbrains.codeWithMe.model.s.d();
                     Method firstTimeMethod = com.jetbrains.codeWithMe.model.s.d(2996697014491390225L, key);
                     long firstTime;
                     try {
                        firstTime = (Long) firstTimeMethod.invoke(response, firstTimeArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] secondTimeArgs = com.jetbrains.codeWithMe.model.s.d();
                     Method secondTimeMethod = com.jetbrains.codeWithMe.model.s.d(2996599157345464994L, key);
                     long secondTime;
                     try {
                        secondTime = (Long) secondTimeMethod.invoke(response, secondTimeArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] expiryArgs = com.jetbrains.codeWithMe.model.s.a(firstTime, secondTime, expiryKey);
                     Method expiryMethod = com.jetbrains.codeWithMe.model.s.d(2996827384842701043L, key);
                     try {
                        expiryMethod.invoke(this, expiryArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     result = assets;
                     InvocationTargetException pending;
                     if (key > 0L) {
                        if (flowFlag != 0) {
                           break found;
                        }
                        Object[] sizeArgs = com.jetbrains.codeWithMe.model.s.d();
                        Method sizeMethod = com.jetbrains.codeWithMe.model.s.d(2957844915204792883L, key);
                        Object sized = result;
                        try {
                           result = sizeMethod.invoke(sized, sizeArgs);
                        } catch (InvocationTargetException invocation) {
                           pending = invocation;
                           throw pending.getTargetException();
                        }
                     }
                     try {
                        if (false) {
                           throw (InvocationTargetException) null;
                        }
                        listState = (Integer) result;
                        break single;
                     } catch (InvocationTargetException invocation) {
                        pending = invocation;
                     }
                     throw pending.getTargetException();
                  } catch (com.intellij.ide.Y.G caught) {
                     throw a(caught);
                  }
               }
               try {
                  if (false) {
                     throw (com.intellij.ide.Y.G) null;
                  }
                  expected = 1;
               } catch (com.intellij.ide.Y.G caught) {
                  failure = caught;
                  throw a(failure);
               }
            }
            try {
               if (listState == expected) {
                  Object[] getArgs = com.jetbrains.codeWithMe.model.s.a(0);
                  Method getMethod = com.jetbrains.codeWithMe.model.s.d(2958757672938703925L, key);
                  try {
                     result = (Object) getMethod.invoke(assets, getArgs);
                     break found;
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
               }
               return null;
            } catch (com.intellij.ide.Y.G caught) {
               failure = caught;
            }
            throw a(failure);
         }
         return (com.intellij.license.T.C) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   static YO s(String rawLicense, String eTag, com.intellij.ide.Y.q provider, Date nowDate, Date lastCheckDate,
         EncodedAsset encodedAsset, long key) throws com.intellij.ide.Y.G, com.jetbrains.Y.s.N {
      try {
         long productKey = key ^ 0x438e90d4eb00L;
         int productHigh = (int) (productKey >>> 32);
         int productMid = (int) (productKey << 32 >>> 48);
         int productLow = (int) (productKey << 48 >>> 48);
         long createKey = key ^ 0x35009fad4a74L;
         Object[] productArgs = com.jetbrains.codeWithMe.model.s.a(productHigh, productMid, (char) productLow);
         Method productMethod = com.jetbrains.codeWithMe.model.s.d(3585237241146905077L, key);
         Object product;
         try {
            product = productMethod.invoke(provider, productArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] createArgs = com.jetbrains.codeWithMe.model.s.a(rawLicense, eTag, product, nowDate, createKey,
               lastCheckDate, encodedAsset);
         Method createMethod = com.jetbrains.codeWithMe.model.s.d(3535171901170820979L, key);
         try {
            return (YO) createMethod.invoke(null, createArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void s(long key) {
      try {
         long currentKey = key ^ 0x266c3bbd4fcfL;
         long enabledKey = key ^ 0x6ee9351423bL;
         int enabledHigh = (int) (enabledKey >>> 32);
         int enabledMid = (int) (enabledKey << 32 >>> 48);
         int enabledLow = (int) (enabledKey << 48 >>> 48);
         long providerKey = key ^ 0x2d7ae3237c4cL;
         long internalKey = key ^ 0x30fbb49feb15L;
         int internalHigh = (int) (internalKey >>> 32);
         int internalMid = (int) (internalKey << 32 >>> 48);
         int internalLow = (int) (internalKey << 48 >>> 48);
         long defaultCodeKey = key ^ 0x661bab029ab8L;
         long defaultNameKey = key ^ 0xf9cbcdac1f3L;
         long defaultDateKey = key ^ 0x3ddcce23539bL;
         long createKey = key ^ 0x3b026a6226ceL;
         long userInfoKey = key ^ 0x599c041af48dL;
         long selectorKey = key ^ 0x46940d889cdL;
         int selectorHigh = (int) (selectorKey >>> 32);
         int selectorMid = (int) (selectorKey << 32 >>> 48);
         int selectorLow = (int) (selectorKey << 48 >>> 48);
         long nodeKey = key ^ 0x14c104e199a9L;
         long featuresKey = key ^ 0x48a0c64e1a56L;
         int featuresHigh = (int) (featuresKey >>> 32);
         int featuresMid = (int) (featuresKey << 32 >>> 48);
         int featuresLow = (int) (featuresKey << 48 >>> 48);
         long joinKey = key ^ 0x7230a73f2374L;
         long productCodeKey = key ^ 0x653119b1381cL;
         long queryKey = key ^ 0x39415a5f21fL;
         long applyKey = key ^ 0x3350e72026e7L;
         long scheduleKey = key ^ 0x48480acacccaL;
         boolean flowFlag = YM.k();
         Object syncer = com.jetbrains.codeWithMe.model.s.c(7700621552609449283L, key).get(this);
         Object[] currentArgs = com.jetbrains.codeWithMe.model.s.a(currentKey);
         Method currentMethod = com.jetbrains.codeWithMe.model.s.d(7700502339275412803L, key);
         com.intellij.license.T.C current;
         boolean active;
         try {
            current = (com.intellij.license.T.C) currentMethod.invoke(syncer, currentArgs);
            active = flowFlag;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Throwable failure;
         failed: {
            Throwable error;
            rethrow: {
               boolean matches;
               boolean checked;
               evaluate: {
                  verify: {
                     Throwable problem;
                     broken: {
                        missing: {
                           com.intellij.license.T.C candidate;
                           try {
                              candidate = current;
                              if (key > 0L && active) {
                                 if (candidate == null) {
                                    break missing;
                                 }
                                 candidate = current;
                              }
                           } catch (Throwable cause) {
                              throw a(cause);
                           }
                           try {
                              matches = candidate instanceof YO;
                              checked = active;
                              if (key <= 0L) {
                                 break evaluate;
                              }
                              if (!checked) {
                                 break verify;
                              }
                              try {
                                 if (!matches) {
                                    return;
                                 }
                              } catch (Throwable cause) {
                                 problem = cause;
                                 break broken;
                              }
                           } catch (Throwable cause) {
                              try {
                                 throw a(cause);
                              } catch (Throwable wrapped) {
                                 problem = wrapped;
                                 break broken;
                              }
                           }
                        }
                        try {
                           Object owner = com.jetbrains.codeWithMe.model.s.c(7700964998087418661L, key).get(this);
                           Object[] enabledArgs = com.jetbrains.codeWithMe.model.s.a(enabledHigh, enabledMid, (char) enabledLow);
                           Method enabledMethod = com.jetbrains.codeWithMe.model.s.d(7629415917569564740L, key);
                           try {
                              matches = (Boolean) enabledMethod.invoke(owner, enabledArgs);
                              break verify;
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                        } catch (Throwable cause) {
                           problem = cause;
                        }
                     }
                     throw a(problem);
                  }
                  try {
                     checked = active;
                  } catch (Throwable cause) {
                     error = cause;
                     break rethrow;
                  }
               }
               accepted: {
                  try {
                     if (checked) {
                        try {
                           if (!matches) {
                              break accepted;
                           }
                           Object owner = com.jetbrains.codeWithMe.model.s.c(7700964998087418661L, key).get(this);
                           Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
                           Method providerMethod = com.jetbrains.codeWithMe.model.s.d(7629886470635052532L, key);
                           Object actionProvider;
                           try {
                              actionProvider = providerMethod.invoke(owner, providerArgs);
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                           Object[] internalArgs = com.jetbrains.codeWithMe.model.s.a(internalHigh, internalMid, (char) internalLow);
                           Method internalMethod = com.jetbrains.codeWithMe.model.s.d(7629803722665296259L, key);
                           try {
                              matches = (Boolean) internalMethod.invoke(actionProvider, internalArgs);
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                        } catch (Throwable cause) {
                           failure = cause;
                           break failed;
                        }
                     }
                  } catch (Throwable cause) {
                     error = cause;
                     break rethrow;
                  }
                  if (!matches) {
                     return;
                  }
               }
               YO asset = (YO) current;
               assigned: {
                  YO existing;
                  created: {
                     Throwable problem;
                     try {
                        existing = asset;
                        if (!active) {
                           break created;
                        }
                        try {
                           if (existing == null) {
                              Object codeSource = com.jetbrains.codeWithMe.model.s.c(7603000477259532923L, key)
                                    .get(this);
                              Object[] codeArgs = com.jetbrains.codeWithMe.model.s.a(defaultCodeKey);
                              Method codeMethod = com.jetbrains.codeWithMe.model.s.d(7574316415513477908L, key);
                              Object code;
                              try {
                                 code = codeMethod.invoke(codeSource, codeArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object nameSource = com.jetbrains.codeWithMe.model.s.c(7603000477259532923L, key)
                                    .get(this);
                              Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(defaultNameKey);
                              Method nameMethod = com.jetbrains.codeWithMe.model.s.d(7619833331251870552L, key);
                              Object name;
                              try {
                                 name = nameMethod.invoke(nameSource, nameArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object dateSource = com.jetbrains.codeWithMe.model.s.c(7603000477259532923L, key)
                                    .get(this);
                              Object[] dateArgs = com.jetbrains.codeWithMe.model.s.a(defaultDateKey);
                              Method dateMethod = com.jetbrains.codeWithMe.model.s.d(7700714323389542368L, key);
                              Object date;
                              try {
                                 date = dateMethod.invoke(dateSource, dateArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object[] createArgs = com.jetbrains.codeWithMe.model.s.a(code, name, date, createKey);
                              Method createMethod = com.jetbrains.codeWithMe.model.s.d(7700916949237769517L, key);
                              try {
                                 existing = (YO) createMethod.invoke(null, createArgs);
                                 break created;
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                           }
                           break assigned;
                        } catch (Throwable cause) {
                           problem = cause;
                        }
                     } catch (Throwable cause) {
                        try {
                           throw a(cause);
                        } catch (Throwable wrapped) {
                           problem = wrapped;
                        }
                     }
                     throw a(problem);
                  }
                  asset = existing;
               }
               sn target;
               schedule: {
                  done: {
                     try {
                        target = this;
                        if (key <= 0L) {
                           return;
                        }
                        if (!active) {
                           break schedule;
                        }
                        Object running = com.jetbrains.codeWithMe.model.s.c(7701115507917645764L, key).get(target);
                        Object[] resetArgs = com.jetbrains.codeWithMe.model.s.a(false);
                        Method resetMethod = com.jetbrains.codeWithMe.model.s.d(7566866660295429184L, key);
                        boolean changed;
                        try {
                           changed = (Boolean) resetMethod.invoke(running, resetArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        if (!changed) {
                           break done;
                        }
                     } catch (Throwable cause) {
                        throw a(cause);
                     }
                     Object owner = com.jetbrains.codeWithMe.model.s.c(7700964998087418661L, key).get(this);
                     Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
                     Method providerMethod = com.jetbrains.codeWithMe.model.s.d(7629886470635052532L, key);
                     Object actionProvider;
                     try {
                        actionProvider = providerMethod.invoke(owner, providerArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] userInfoArgs = com.jetbrains.codeWithMe.model.s.a(userInfoKey);
                     Method userInfoMethod = com.jetbrains.codeWithMe.model.s.d(7631238387696891512L, key);
                     com.intellij.ide.Y.Y.Q info;
                     try {
                        info = (com.intellij.ide.Y.Y.Q) userInfoMethod.invoke(actionProvider, userInfoArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     com.intellij.ide.Y.Y.Q productInfo = info;
                     Object[] codeArgs = com.jetbrains.codeWithMe.model.s.d();
                     Method codeMethod = com.jetbrains.codeWithMe.model.s.d(7635931174220234928L, key);
                     String productCode;
                     try {
                        productCode = (String) codeMethod.invoke(productInfo, codeArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Throwable problem;
                     logged: {
                        String features;
                        featuresRead: {
                           YO candidate;
                           selected: {
                              boolean isNode;
                              tested: {
                                 Throwable fault;
                                 faulty: {
                                    boolean flag;
                                    branch: {
                                       direct: {
                                          notNode: {
                                             Throwable innerFault;
                                             innerFailed: {
                                                Throwable middleFault;
                                                middleFailed: {
                                                   Throwable outerFault;
                                                   outerFailed: {
                                                      Throwable topFault;
                                                      try {
                                                         candidate = asset;
                                                         flag = active;
                                                         if (key < 0L) {
                                                            break branch;
                                                         }
                                                         if (!flag) {
                                                            break direct;
                                                         }
                                                         try {
                                                            if (candidate != null) {
                                                               try {
                                                                  YO selfOwner = asset;
                                                                  Object[] selfArgs = com.jetbrains.codeWithMe.model.s.a(false,
                                                                        selectorHigh, selectorMid, (char) selectorLow);
                                                                  Method selfMethod = com.jetbrains.codeWithMe.model.s.d(7701017526530517091L,
                                                                        key);
                                                                  try {
                                                                     isNode = (Boolean) selfMethod.invoke(selfOwner,
                                                                           selfArgs);
                                                                  } catch (InvocationTargetException invocation) {
                                                                     throw invocation.getTargetException();
                                                                  }
                                                                  if (active) {
                                                                     try {
                                                                        if (!isNode) {
                                                                           try {
                                                                              YO nodeOwner = asset;
                                                                              Object[] nodeArgs = com.jetbrains.codeWithMe.model.s.a(nodeKey);
                                                                              Method nodeMethod = com.jetbrains.codeWithMe.model.s.d(7613057408392175469L,
                                                                                    key);
                                                                              Object node;
                                                                              try {
                                                                                 node = nodeMethod.invoke(nodeOwner, nodeArgs);
                                                                              } catch (InvocationTargetException invocation) {
                                                                                 throw invocation.getTargetException();
                                                                              }
                                                                              Object[] matchArgs = com.jetbrains.codeWithMe.model.s.a(node,
                                                                                    productCode);
                                                                              Method matchMethod = com.jetbrains.codeWithMe.model.s.d(7628191510224672131L,
                                                                                    key);
                                                                              try {
                                                                                 isNode = (Boolean) matchMethod.invoke(null,
                                                                                       matchArgs);
                                                                              } catch (InvocationTargetException invocation) {
                                                                                 throw invocation.getTargetException();
                                                                              }
                                                                              if (active) {
                                                                                 if (!isNode) {
                                                                                    break notNode;
                                                                                 }
                                                                                 break done;
                                                                              }
                                                                              break tested;
                                                                           } catch (Throwable cause) {
                                                                              innerFault = cause;
                                                                              break innerFailed;
                                                                           }
                                                                        }
                                                                        break notNode;
                                                                     } catch (Throwable cause) {
                                                                        middleFault = cause;
                                                                        break middleFailed;
                                                                     }
                                                                  }
                                                                  break tested;
                                                               } catch (Throwable cause) {
                                                                  outerFault = cause;
                                                                  break outerFailed;
                                                               }
                                                            }
                                                            break notNode;
                                                         } catch (Throwable cause) {
                                                            topFault = cause;
                                                         }
                                                      } catch (Throwable cause) {
                                                         try {
                                                            throw a(cause);
                                                         } catch (Throwable wrapped) {
                                                            topFault = wrapped;
                                                         }
                                                      }
                                                      try {
                                                         throw a(topFault);
                                                      } catch (Throwable cause) {
                                                         outerFault = cause;
                                                      }
                                                   }
                                                   try {
                                                      throw a(outerFault);
                                                   } catch (Throwable cause) {
                                                      middleFault = cause;
                                                   }
                                                }
                                                try {
                                                   throw a(middleFault);
                                                } catch (Throwable cause) {
                                                   innerFault = cause;
                                                }
                                             }
                                             throw a(innerFault);
                                          }
                                          try {
                                             candidate = asset;
                                          } catch (Throwable cause) {
                                             problem = cause;
                                             break logged;
                                          }
                                       }
                                       try {
                                          try {
                                             flag = active;
                                          } catch (Throwable cause) {
                                             fault = cause;
                                             break faulty;
                                          }
                                       } catch (Throwable cause) {
                                          problem = cause;
                                          break logged;
                                       }
                                    }
                                    try {
                                       try {
                                          if (flag) {
                                             isNode = candidate instanceof sW;
                                             break tested;
                                          }
                                          break selected;
                                       } catch (Throwable cause) {
                                          fault = cause;
                                       }
                                    } catch (Throwable cause) {
                                       problem = cause;
                                       break logged;
                                    }
                                 }
                                 try {
                                    throw a(fault);
                                 } catch (Throwable cause) {
                                    problem = cause;
                                    break logged;
                                 }
                              }
                              try {
                                 if (!isNode) {
                                    features = null;
                                    break featuresRead;
                                 }
                                 candidate = asset;
                              } catch (Throwable cause) {
                                 problem = cause;
                                 break logged;
                              }
                           }
                           try {
                              sW node = (sW) candidate;
                              Object[] selectorArgs = com.jetbrains.codeWithMe.model.s.a(featuresHigh, featuresMid, (char) featuresLow);
                              Method selectorMethod = com.jetbrains.codeWithMe.model.s.d(7571250158548456428L, key);
                              Object selector;
                              try {
                                 selector = selectorMethod.invoke(node, selectorArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object[] joinArgs = com.jetbrains.codeWithMe.model.s.a(joinKey, new sZ());
                              Method joinMethod = com.jetbrains.codeWithMe.model.s.d(7571129093908645622L, key);
                              Object joined;
                              try {
                                 joined = joinMethod.invoke(selector, joinArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              features = (String) joined;
                           } catch (Throwable cause) {
                              problem = cause;
                              break logged;
                           }
                        }
                        Predicate predicate;
                        predicateReady: {
                           Throwable fault;
                           predicateFailed: {
                              matchAll: {
                                 Throwable checkFault;
                                 checkFailed: {
                                    String trimmedFeatures;
                                    String value;
                                    boolean flag;
                                    checkEmpty: {
                                       try {
                                          String raw = features;
                                          String candidateFeatures;
                                          trimmed: {
                                             Throwable trimFault;
                                             try {
                                                candidateFeatures = raw;
                                                if (!active) {
                                                   break trimmed;
                                                }
                                             } catch (Throwable cause) {
                                                try {
                                                   throw a(cause);
                                                } catch (Throwable wrapped) {
                                                   trimFault = wrapped;
                                                   throw a(trimFault);
                                                }
                                             }
                                             try {
                                                candidateFeatures = candidateFeatures != null ? raw.trim() : null;
                                                break trimmed;
                                             } catch (Throwable cause) {
                                                trimFault = cause;
                                             }
                                             throw a(trimFault);
                                          }
                                          trimmedFeatures = candidateFeatures;
                                          try {
                                             value = trimmedFeatures;
                                             flag = active;
                                             if (key < 0L) {
                                                break checkEmpty;
                                             }
                                             if (flag) {
                                                if (value == null) {
                                                   break matchAll;
                                                }
                                                value = trimmedFeatures;
                                             }
                                          } catch (Throwable cause) {
                                             throw a(cause);
                                          }
                                       } catch (Throwable cause) {
                                          problem = cause;
                                          break logged;
                                       }
                                       try {
                                          try {
                                             flag = active;
                                          } catch (Throwable cause) {
                                             checkFault = cause;
                                             break checkFailed;
                                          }
                                       } catch (Throwable cause) {
                                          problem = cause;
                                          break logged;
                                       }
                                    }
                                    try {
                                       try {
                                          if (flag) {
                                             try {
                                                if (value.isEmpty()) {
                                                   break matchAll;
                                                }
                                             } catch (Throwable cause) {
                                                fault = cause;
                                                break predicateFailed;
                                             }
                                             value = trimmedFeatures;
                                          }
                                       } catch (Throwable cause) {
                                          checkFault = cause;
                                          break checkFailed;
                                       }
                                       final String wanted = value;
                                       predicate = (Predicate<YO>) entry -> {
                                          try {
                                             long entryKey = 95235761222369L;
                                             long entrySelectorKey = entryKey ^ 0x631fe92dc0dfL;
                                             int entryHigh = (int) (entrySelectorKey >>> 32);
                                             int entryMid = (int) (entrySelectorKey << 32 >>> 48);
                                             int entryLow = (int) (entrySelectorKey << 48 >>> 48);
                                             long entryJoinKey = entryKey ^ 0x598f885cf9fdL;
                                             boolean entryFlag = YM.k();
                                             MatchException entryMismatch;
                                             MatchException entryRethrown;
                                             entryFailed: {
                                                boolean entryResult;
                                                try {
                                                   entryResult = entry instanceof sW;
                                                   if (!entryFlag) {
                                                      return entryResult;
                                                   }
                                                   if (!entryResult) {
                                                      entryResult = true;
                                                      return entryResult;
                                                   }
                                                } catch (MatchException entryCause) {
                                                   try {
                                                      throw a(entryCause);
                                                   } catch (MatchException entryWrapped) {
                                                      entryMismatch = entryWrapped;
                                                      break entryFailed;
                                                   }
                                                }
                                                try {
                                                   try {
                                                      sW entryNode = (sW) entry;
                                                      Object[] entrySelectorArgs = com.jetbrains.codeWithMe.model.s.a(entryHigh,
                                                            entryMid, (char) entryLow);
                                                      Method entrySelectorMethod = com.jetbrains.codeWithMe.model.s.d(-5504717778453182107L,
                                                            entryKey);
                                                      Object entrySelector;
                                                      try {
                                                         entrySelector = entrySelectorMethod.invoke(entryNode, entrySelectorArgs);
                                                      } catch (InvocationTargetException invocation) {
                                                         throw invocation.getTargetException();
                                                      }
                                                      Object[] entryJoinArgs = com.jetbrains.codeWithMe.model.s.a(entryJoinKey,
                                                            new sZ());
                                                      Method entryJoinMethod = com.jetbrains.codeWithMe.model.s.d(-5504763843354616705L,
                                                            entryKey);
                                                      Object entryJoined;
                                                      try {
                                                         entryJoined = entryJoinMethod.invoke(entrySelector, entryJoinArgs);
                                                      } catch (InvocationTargetException invocation) {
                                                         throw invocation.getTargetException();
                                                      }
                                                      entryResult = wanted.equalsIgnoreCase(String.valueOf(entryJoined)
                                                            .trim());
                                                      if (!entryFlag) {
                                                         return entryResult;
                                                      }
                                                   } catch (MatchException entryCause) {
                                                      entryMismatch = entryCause;
                                                      break entryFailed;
                                                   }
                                                   if (entryResult) {
                                                      entryResult = true;
                                                      return entryResult;
                                                   }
                                                   return false;
                                                } catch (MatchException entryCause) {
                                                   entryRethrown = entryCause;
                                                   throw a(entryRethrown);
                                                }
                                             }
                                             try {
                                                throw a(entryMismatch);
                                             } catch (MatchException entryCause) {
                                                entryRethrown = entryCause;
                                             }
                                             throw a(entryRethrown);
                                          } catch (Throwable thrown) {
                                             throw rethrow$(thrown);
                                          }
                                       };
                                       break predicateReady;
                                    } catch (Throwable cause) {
                                       problem = cause;
                                       break logged;
                                    }
                                 }
                                 try {
                                    try {
                                       throw a(checkFault);
                                    } catch (Throwable cause) {
                                       fault = cause;
                                       break predicateFailed;
                                    }
                                 } catch (Throwable cause) {
                                    problem = cause;
                                    break logged;
                                 }
                              }
                              try {
                                 try {
                                    predicate = (Predicate<YO>) entry -> true;
                                    break predicateReady;
                                 } catch (Throwable cause) {
                                    fault = cause;
                                 }
                              } catch (Throwable cause) {
                                 problem = cause;
                                 break logged;
                              }
                           }
                           try {
                              throw a(fault);
                           } catch (Throwable cause) {
                              problem = cause;
                              break logged;
                           }
                        }
                        Predicate baseFilter;
                        List candidates;
                        listed: {
                           try {
                              baseFilter = predicate;
                              Object source;
                              queried: {
                                 try {
                                    source = productCode;
                                    if (key < 0L) {
                                       break queried;
                                    }
                                    if (source == null) {
                                       Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.d();
                                       Method emptyMethod = com.jetbrains.codeWithMe.model.s.d(7623247603619547310L,
                                             key);
                                       try {
                                          candidates = (List) emptyMethod.invoke(null, emptyArgs);
                                          break listed;
                                       } catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                       }
                                    }
                                 } catch (Throwable cause) {
                                    throw a(cause);
                                 }
                                 source = com.jetbrains.codeWithMe.model.s.c(7700831102538821405L, key).get(this);
                              }
                              Object[] expectedArgs = com.jetbrains.codeWithMe.model.s.a(productCodeKey);
                              Method expectedMethod = com.jetbrains.codeWithMe.model.s.d(7628135790726517540L, key);
                              Object expectedCode;
                              try {
                                 expectedCode = expectedMethod.invoke(productInfo, expectedArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object filterValue = com.jetbrains.codeWithMe.model.s.c(7628947933932339289L, key)
                                    .get(null);
                              Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.d();
                              Method emptyMethod = com.jetbrains.codeWithMe.model.s.d(7623247603619547310L, key);
                              Object emptyResult;
                              try {
                                 emptyResult = emptyMethod.invoke(null, emptyArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object[] queryArgs = com.jetbrains.codeWithMe.model.s.a(queryKey, expectedCode, productCode, filterValue, emptyResult);
                              Method queryMethod = com.jetbrains.codeWithMe.model.s.d(7696736819804593532L, key);
                              Object store = source;
                              Object found;
                              try {
                                 found = queryMethod.invoke(store, queryArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              Object[] peekArgs = com.jetbrains.codeWithMe.model.s.d();
                              Method peekMethod = com.jetbrains.codeWithMe.model.s.d(7700761756199538750L, key);
                              try {
                                 candidates = (List) peekMethod.invoke(found, peekArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                           } catch (Throwable cause) {
                              problem = cause;
                              break logged;
                           }
                        }
                        List available;
                        Predicate filter;
                        filterReady: {
                           Throwable fault;
                           filterFailed: {
                              keepBase: {
                                 YO candidate;
                                 boolean flag;
                                 selfCheck: {
                                    try {
                                       available = candidates;
                                       try {
                                          candidate = asset;
                                          flag = active;
                                          if (key < 0L) {
                                             break selfCheck;
                                          }
                                          if (flag) {
                                             if (candidate == null) {
                                                break keepBase;
                                             }
                                             candidate = asset;
                                          }
                                       } catch (Throwable cause) {
                                          throw a(cause);
                                       }
                                    } catch (Throwable cause) {
                                       problem = cause;
                                       break logged;
                                    }
                                    try {
                                       try {
                                          flag = true;
                                       } catch (Throwable cause) {
                                          fault = cause;
                                          break filterFailed;
                                       }
                                    } catch (Throwable cause) {
                                       problem = cause;
                                       break logged;
                                    }
                                 }
                                 try {
                                    try {
                                       Object[] selfArgs = com.jetbrains.codeWithMe.model.s.a(flag, selectorHigh, selectorMid,
                                             (char) selectorLow);
                                       Method selfMethod = com.jetbrains.codeWithMe.model.s.d(7701017526530517091L,
                                             key);
                                       YO selfOwner = candidate;
                                       boolean self;
                                       try {
                                          self = (Boolean) selfMethod.invoke(selfOwner, selfArgs);
                                       } catch (InvocationTargetException invocation) {
                                          throw invocation.getTargetException();
                                       }
                                       if (self) {
                                          break keepBase;
                                       }
                                    } catch (Throwable cause) {
                                       fault = cause;
                                       break filterFailed;
                                    }
                                    filter = (Predicate<YO>) entry -> {
                                       try {
                                          long entryKey = 67425104193251L;
                                          long entrySelfKey = entryKey ^ 0x4419036e8746L;
                                          int entryHigh = (int) (entrySelfKey >>> 32);
                                          int entryMid = (int) (entrySelfKey << 32 >>> 48);
                                          int entryLow = (int) (entrySelfKey << 48 >>> 48);
                                          boolean entryFlag = YM.k();
                                          boolean entryResult;
                                          entryRejected: {
                                             entryDecided: {
                                                MatchException entryMismatch;
                                                try {
                                                   Object[] entrySelfArgs = com.jetbrains.codeWithMe.model.s.a(false,
                                                         entryHigh, entryMid, (char) entryLow);
                                                   Method entrySelfMethod = com.jetbrains.codeWithMe.model.s.d(7229617514376767208L,
                                                         entryKey);
                                                   try {
                                                      entryResult = (Boolean) entrySelfMethod.invoke(entry,
                                                            entrySelfArgs);
                                                   } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                   }
                                                   if (!entryFlag) {
                                                      break entryDecided;
                                                   }
                                                   if (entryResult) {
                                                      break entryRejected;
                                                   }
                                                } catch (MatchException entryCause) {
                                                   try {
                                                      throw a(entryCause);
                                                   } catch (MatchException entryWrapped) {
                                                      entryMismatch = entryWrapped;
                                                      throw a(entryMismatch);
                                                   }
                                                }
                                                try {
                                                   Object[] entryBaseArgs = com.jetbrains.codeWithMe.model.s.a(entry);
                                                   Method entryBaseMethod = com.jetbrains.codeWithMe.model.s.d(7444373510366426931L,
                                                         entryKey);
                                                   try {
                                                      entryResult = (Boolean) entryBaseMethod.invoke(baseFilter,
                                                            entryBaseArgs);
                                                      break entryDecided;
                                                   } catch (InvocationTargetException invocation) {
                                                      throw invocation.getTargetException();
                                                   }
                                                } catch (MatchException entryCause) {
                                                   entryMismatch = entryCause;
                                                }
                                                throw a(entryMismatch);
                                             }
                                             try {
                                                if (!entryFlag) {
                                                   return entryResult;
                                                }
                                                if (entryResult) {
                                                   return true;
                                                }
                                             } catch (MatchException entryCause) {
                                                throw a(entryCause);
                                             }
                                          }
                                          entryResult = false;
                                          return entryResult;
                                       } catch (Throwable thrown) {
                                          throw rethrow$(thrown);
                                       }
                                    };
                                    break filterReady;
                                 } catch (Throwable cause) {
                                    problem = cause;
                                    break logged;
                                 }
                              }
                              try {
                                 try {
                                    filter = baseFilter;
                                    break filterReady;
                                 } catch (Throwable cause) {
                                    fault = cause;
                                 }
                              } catch (Throwable cause) {
                                 problem = cause;
                                 break logged;
                              }
                           }
                           try {
                              throw a(fault);
                           } catch (Throwable cause) {
                              problem = cause;
                              break logged;
                           }
                        }
                        Throwable fault;
                        applied: {
                           try {
                              Predicate finalFilter = filter;
                              Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(finalFilter);
                              Method checkMethod = com.jetbrains.codeWithMe.model.s.d(7703622453039645403L, key);
                              try {
                                 checkMethod.invoke(null, checkArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              List matching = ContainerUtil.filter(available, item -> finalFilter.test(item));
                              YO chosen;
                              picked: {
                                 Object value;
                                 onlyOne: {
                                    try {
                                       value = matching;
                                       InvocationTargetException pendingInvocation;
                                       sizeFailed: {
                                          if (key >= 0L) {
                                             if (!active) {
                                                break onlyOne;
                                             }
                                             try {
                                                Object[] sizeArgs = com.jetbrains.codeWithMe.model.s.d();
                                                Method sizeMethod = com.jetbrains.codeWithMe.model.s.d(7660199379684581745L,
                                                      key);
                                                Object sized = value;
                                                try {
                                                   value = sizeMethod.invoke(sized, sizeArgs);
                                                } catch (InvocationTargetException invocation) {
                                                   pendingInvocation = invocation;
                                                   break sizeFailed;
                                                }
                                             } catch (Throwable cause) {
                                                fault = cause;
                                                break applied;
                                             }
                                          }
                                          try {
                                             int size;
                                             try {
                                                if (false) {
                                                   throw (InvocationTargetException) null;
                                                }
                                                size = (Integer) value;
                                             } catch (InvocationTargetException invocation) {
                                                pendingInvocation = invocation;
                                                break sizeFailed;
                                             }
                                             if (size == 1) {
                                                Object[] getArgs = com.jetbrains.codeWithMe.model.s.a(0);
                                                Method getMethod = com.jetbrains.codeWithMe.model.s.d(7659920284245774199L,
                                                      key);
                                                try {
                                                   value = (Object) getMethod.invoke(matching, getArgs);
                                                   break onlyOne;
                                                } catch (InvocationTargetException invocation) {
                                                   throw invocation.getTargetException();
                                                }
                                             }
                                             chosen = null;
                                             break picked;
                                          } catch (Throwable cause) {
                                             fault = cause;
                                             break applied;
                                          }
                                       }
                                       try {
                                          throw pendingInvocation.getTargetException();
                                       } catch (Throwable cause) {
                                          fault = cause;
                                          break applied;
                                       }
                                    } catch (Throwable cause) {
                                       try {
                                          throw a(cause);
                                       } catch (Throwable wrapped) {
                                          fault = wrapped;
                                          break applied;
                                       }
                                    }
                                 }
                                 chosen = (YO) value;
                              }
                              YO resolved = chosen;
                              if (key >= 0L && resolved != null) {
                                 asset = resolved;
                                 Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a(applyKey, resolved);
                                 Method applyMethod = com.jetbrains.codeWithMe.model.s.d(7696662844834046408L, key);
                                 try {
                                    applyMethod.invoke(this, applyArgs);
                                 } catch (InvocationTargetException invocation) {
                                    throw invocation.getTargetException();
                                 }
                              }
                              break done;
                           } catch (Throwable cause) {
                              problem = cause;
                              break logged;
                           }
                        }
                        try {
                           throw a(fault);
                        } catch (Throwable cause) {
                           problem = cause;
                        }
                     }
                     ((Logger) com.jetbrains.codeWithMe.model.s.c(7696899002816492059L, key).get(null))
                           .info(problem.getMessage());
                  }
                  target = this;
               }
               Object[] scheduleArgs = com.jetbrains.codeWithMe.model.s.a(asset, scheduleKey);
               Method scheduleMethod = com.jetbrains.codeWithMe.model.s.d(7613144474096740461L, key);
               sn scheduler = target;
               try {
                  scheduleMethod.invoke(scheduler, scheduleArgs);
                  return;
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            }
            try {
               throw a(error);
            } catch (Throwable cause) {
               failure = cause;
            }
         }
         throw a(failure);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void S(long key) {
      try {
         long providerKey = key ^ 0x5f323ae9639cL;
         long clearKey = key ^ 0x342df72febceL;
         long assetKey = key ^ 0x71619b2135eeL;
         Object flag = com.jetbrains.codeWithMe.model.s.c(-7783378040116666656L, key).get(this);
         Object[] flagArgs = com.jetbrains.codeWithMe.model.s.a(false);
         Method flagMethod = com.jetbrains.codeWithMe.model.s.d(-8012442066503524573L, key);
         try {
            flagMethod.invoke(flag, flagArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object syncer = com.jetbrains.codeWithMe.model.s.c(-8023319351005940897L, key).get(this);
         Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
         Method providerMethod = com.jetbrains.codeWithMe.model.s.d(-8054307984320447952L, key);
         Object provider;
         try {
            provider = providerMethod.invoke(syncer, providerArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] clearArgs = com.jetbrains.codeWithMe.model.s.a(clearKey, provider);
         Method clearMethod = com.jetbrains.codeWithMe.model.s.d(-7785994654591168457L, key);
         try {
            clearMethod.invoke(this, clearArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] resetArgs = com.jetbrains.codeWithMe.model.s.a(null, assetKey);
         Method resetMethod = com.jetbrains.codeWithMe.model.s.d(-8033458864971558583L, key);
         try {
            resetMethod.invoke(this, resetArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean s_3() {
      return true;
   }

   @Nullable
   public static YO s(com.intellij.ide.Y.q provider, Date nowDate, Date lastCheckDate, long key) {
      try {
         long prefKey = key ^ 0x10f7aa388a25L;
         int prefHigh = (int) (prefKey >>> 32);
         int prefMid = (int) (prefKey << 32 >>> 48);
         int prefLow = (int) (prefKey << 48 >>> 48);
         long nameKey = key ^ 0x2e3ba12f9513L;
         int nameHigh = (int) (nameKey >>> 32);
         int nameMid = (int) (nameKey << 32 >>> 48);
         int nameLow = (int) (nameKey << 48 >>> 48);
         long createKey = key ^ 0x6db531fb7e13L;
         boolean flowFlag = YM.k();
         try {
            Object[] prefArgs = com.jetbrains.codeWithMe.model.s.a(prefHigh, prefMid, (char) prefLow, provider);
            Method prefMethod = com.jetbrains.codeWithMe.model.s.d(5484231527934479160L, key);
            String prefName;
            try {
               prefName = (String) prefMethod.invoke(null, prefArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            byte[] byteArray = Prefs.getByteArray(prefName, null);
            if (byteArray != null) {
               Properties properties = new Properties();
               Object[] loadArgs = com.jetbrains.codeWithMe.model.s.a(new InflaterInputStream(new ByteArrayInputStream(byteArray)));
               Method loadMethod = com.jetbrains.codeWithMe.model.s.d(5484181421816884306L, key);
               try {
                  loadMethod.invoke(properties, loadArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               Object[] eTagArgs = com.jetbrains.codeWithMe.model.s.a(b(2001307830 + 8261, 2001307830 + 21100, (int) key),
                     null);
               Method eTagMethod = com.jetbrains.codeWithMe.model.s.d(5484033850870872776L, key);
               String eTag;
               try {
                  eTag = (String) eTagMethod.invoke(properties, eTagArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               String value;
               resolved: {
                  hasETag: {
                     try {
                        value = eTag;
                        if (!flowFlag) {
                           break resolved;
                        }
                        if (value != null) {
                           break hasETag;
                        }
                     } catch (Throwable cause) {
                        throw a(cause);
                     }
                     Logger logger = (Logger) com.jetbrains.codeWithMe.model.s.c(5485063145339573461L, key)
                           .get(null);
                     Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameHigh, nameMid, (char) nameLow);
                     Method nameMethod = com.jetbrains.codeWithMe.model.s.d(5751729990033698790L, key);
                     String productName;
                     try {
                        productName = (String) nameMethod.invoke(provider, nameArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     logger.info(b(2001307830 + 8260, -2001307830 - 10072, (int) key) + productName
                           + b(2001307830 + 8259, -2001307830 - 2140, (int) key));
                     return null;
                  }
                  Object[] licenseArgs = com.jetbrains.codeWithMe.model.s.a(b(2001307830 + 8258, 2001307830 + 2413,
                        (int) key), null);
                  Method licenseMethod = com.jetbrains.codeWithMe.model.s.d(5484033850870872776L, key);
                  try {
                     value = (String) licenseMethod.invoke(properties, licenseArgs);
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
               }
               String rawLicense = value;
               Object result;
               InvocationTargetException pending;
               created: {
                  loaded: {
                     hasLicense: {
                        try {
                           result = rawLicense;
                           if (key < 0L) {
                              break created;
                           }
                           if (!flowFlag) {
                              break loaded;
                           }
                           if (result != null) {
                              break hasLicense;
                           }
                        } catch (Throwable cause) {
                           throw a(cause);
                        }
                        Logger logger = (Logger) com.jetbrains.codeWithMe.model.s.c(5485063145339573461L, key)
                              .get(null);
                        Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameHigh, nameMid, (char) nameLow);
                        Method nameMethod = com.jetbrains.codeWithMe.model.s.d(5751729990033698790L, key);
                        String productName;
                        try {
                           productName = (String) nameMethod.invoke(provider, nameArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        logger.info(b(2001307830 + 8257, 2001307830 + 14306, (int) key) + productName
                              + b(2001307830 + 8256, 2001307830 + 22533, (int) key));
                        return null;
                     }
                     Object[] dataArgs = com.jetbrains.codeWithMe.model.s.a(b(2001307830 + 8255, 2001307830 + 8902,
                           (int) key), null);
                     Method dataMethod = com.jetbrains.codeWithMe.model.s.d(5484033850870872776L, key);
                     try {
                        result = (String) dataMethod.invoke(properties, dataArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                  }
                  Object[] createArgs = com.jetbrains.codeWithMe.model.s.a(result, eTag, provider, nowDate, lastCheckDate,
                        new EncodedAsset(rawLicense), createKey);
                  Method createMethod = com.jetbrains.codeWithMe.model.s.d(5483271162671965047L, key);
                  try {
                     result = createMethod.invoke(null, createArgs);
                  } catch (InvocationTargetException invocation) {
                     pending = invocation;
                     throw pending.getTargetException();
                  }
               }
               try {
                  if (false) {
                     throw (InvocationTargetException) null;
                  }
                  return (YO) result;
               } catch (InvocationTargetException invocation) {
                  pending = invocation;
               }
               throw pending.getTargetException();
            }
            return null;
         } catch (Throwable failure) {
            Logger logger = (Logger) com.jetbrains.codeWithMe.model.s.c(5485063145339573461L, key).get(null);
            Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameHigh, nameMid, (char) nameLow);
            Method nameMethod = com.jetbrains.codeWithMe.model.s.d(5751729990033698790L, key);
            String productName;
            try {
               productName = (String) nameMethod.invoke(provider, nameArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            String message = failure.getMessage();
            logger.info(b(2001307830 + 8254, -2001307830 - 21556, (int) key) + productName
                  + b(2001307830 + 8253, -2001307830 - 30251, (int) key) + message);
            return null;
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private synchronized long Y_4(long key) {
      try {
         long providerKey = key ^ 0x13399931d997L;
         long nameKey = key ^ 0x5217308a7358L;
         Object syncer = com.jetbrains.codeWithMe.model.s.c(3074900286492199252L, key).get(this);
         Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
         Method providerMethod = com.jetbrains.codeWithMe.model.s.d(3040516357006557243L, key);
         Object provider;
         try {
            provider = providerMethod.invoke(syncer, providerArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(provider, nameKey);
         Method nameMethod = com.jetbrains.codeWithMe.model.s.d(3024222218332388327L, key);
         String prefName;
         try {
            prefName = (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return Prefs.getLong(prefName, 0L);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private synchronized long s_5(long key) {
      try {
         long providerKey = key ^ 0x4d3f2dc76e15L;
         long nameKey = key ^ 0x449f5302ea32L;
         Object syncer = com.jetbrains.codeWithMe.model.s.c(-7120644549404524842L, key).get(this);
         Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
         Method providerMethod = com.jetbrains.codeWithMe.model.s.d(-7084079188817037383L, key);
         Object provider;
         try {
            provider = providerMethod.invoke(syncer, providerArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameKey, provider);
         Method nameMethod = com.jetbrains.codeWithMe.model.s.d(-7027244560327043193L, key);
         String prefName;
         try {
            prefName = (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return Prefs.getLong(prefName, com.jetbrains.codeWithMe.model.s.c(-7026664535709238045L, key).getLong(null));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private synchronized long C(long key) {
      try {
         long providerKey = key ^ 0x47f0c7a3c35dL;
         long nameKey = key ^ 0x1d8608b872c0L;
         Object syncer = com.jetbrains.codeWithMe.model.s.c(3487590744075490206L, key).get(this);
         Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
         Method providerMethod = com.jetbrains.codeWithMe.model.s.d(3528642107813534449L, key);
         Object provider;
         try {
            provider = providerMethod.invoke(syncer, providerArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(nameKey, provider);
         Method nameMethod = com.jetbrains.codeWithMe.model.s.d(3689223900428135932L, key);
         String prefName;
         try {
            prefName = (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return Prefs.getLong(prefName, -1L);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private synchronized void s(long timestamp, long expiry, long key) {
      try {
         long providerKey = key ^ 0x78b7721de794L;
         long syncNameKey = key ^ 0x71170cd863b3L;
         long expiryNameKey = key ^ 0x22c1bd065609L;
         boolean flowFlag = YM.D();
         Object prefName;
         remove: {
            long argument;
            MatchException mismatch;
            lookup: {
               clearExpiry: {
                  MatchException failure;
                  failed: {
                     try {
                        Object syncer = com.jetbrains.codeWithMe.model.s.c(1490504602820376407L, key).get(this);
                        Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
                        Method providerMethod = com.jetbrains.codeWithMe.model.s.d(1455082738616385080L, key);
                        Object provider;
                        try {
                           provider = providerMethod.invoke(syncer, providerArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(syncNameKey, provider);
                        Method nameMethod = com.jetbrains.codeWithMe.model.s.d(1727979029760548358L, key);
                        try {
                           prefName = (String) nameMethod.invoke(null, nameArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        if (flowFlag) {
                           break remove;
                        }
                        argument = timestamp;
                        if (key <= 0L) {
                           break lookup;
                        }
                        Prefs.putLong((String) prefName, argument);
                        if (expiry <= 0L) {
                           break clearExpiry;
                        }
                     } catch (MatchException cause) {
                        try {
                           throw a(cause);
                        } catch (MatchException wrapped) {
                           failure = wrapped;
                           break failed;
                        }
                     }
                     try {
                        try {
                           Object syncer = com.jetbrains.codeWithMe.model.s.c(1490504602820376407L, key).get(this);
                           Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
                           Method providerMethod = com.jetbrains.codeWithMe.model.s.d(1455082738616385080L, key);
                           Object provider;
                           try {
                              provider = providerMethod.invoke(syncer, providerArgs);
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                           Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(expiryNameKey, provider);
                           Method nameMethod = com.jetbrains.codeWithMe.model.s.d(1728255055164361013L, key);
                           String expiryName;
                           try {
                              expiryName = (String) nameMethod.invoke(null, nameArgs);
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                           Prefs.putLong(expiryName, expiry);
                           if (flowFlag) {
                              break clearExpiry;
                           }
                           return;
                        } catch (MatchException cause) {
                           failure = cause;
                        }
                     } catch (MatchException cause) {
                        mismatch = cause;
                        throw a(mismatch);
                     }
                  }
                  try {
                     throw a(failure);
                  } catch (MatchException cause) {
                     mismatch = cause;
                     throw a(mismatch);
                  }
               }
               try {
                  prefName = com.jetbrains.codeWithMe.model.s.c(1490504602820376407L, key).get(this);
                  argument = providerKey;
               } catch (MatchException cause) {
                  mismatch = cause;
                  throw a(mismatch);
               }
            }
            try {
               Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(argument);
               Method providerMethod = com.jetbrains.codeWithMe.model.s.d(1455082738616385080L, key);
               Object syncer = prefName;
               Object provider;
               try {
                  provider = providerMethod.invoke(syncer, providerArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(expiryNameKey, provider);
               Method nameMethod = com.jetbrains.codeWithMe.model.s.d(1728255055164361013L, key);
               try {
                  prefName = (String) nameMethod.invoke(null, nameArgs);
                  break remove;
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
            } catch (MatchException cause) {
               mismatch = cause;
            }
            throw a(mismatch);
         }
         Prefs.remove((String) prefName);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private synchronized void s(long value, long key) {
      try {
         long providerKey = key ^ 0x488fcece64d6L;
         long nameKey = key ^ 0x9a16775ce19L;
         Object syncer = com.jetbrains.codeWithMe.model.s.c(-7499225436482505707L, key).get(this);
         Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
         Method providerMethod = com.jetbrains.codeWithMe.model.s.d(-7533591774353441414L, key);
         Object provider;
         try {
            provider = providerMethod.invoke(syncer, providerArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Object[] nameArgs = com.jetbrains.codeWithMe.model.s.a(provider, nameKey);
         Method nameMethod = com.jetbrains.codeWithMe.model.s.d(-7730031132536469850L, key);
         String prefName;
         try {
            prefName = (String) nameMethod.invoke(null, nameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Prefs.putLong(prefName, value);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private void s(long key, com.intellij.ide.Y.q provider) {
      try {
         long assetNameKey = key ^ 0x2a31647d229dL;
         long vmKey = key ^ 0x26f1a69ebe01L;
         int vmHigh = (int) (vmKey >>> 32);
         int vmMid = (int) (vmKey << 32 >>> 48);
         int vmLow = (int) (vmKey << 48 >>> 48);
         long timestampNameKey = key ^ 0x62bfb3030c75L;
         long clearKey = key ^ 0x742ae8450d8cL;
         Object[] assetNameArgs = com.jetbrains.codeWithMe.model.s.a(provider, assetNameKey);
         Method assetNameMethod = com.jetbrains.codeWithMe.model.s.d(8664162845085985314L, key);
         String assetName;
         try {
            assetName = (String) assetNameMethod.invoke(null, assetNameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Prefs.remove(assetName);
         Object[] vmNameArgs = com.jetbrains.codeWithMe.model.s.a(vmHigh, vmMid, (char) vmLow, provider);
         Method vmNameMethod = com.jetbrains.codeWithMe.model.s.d(8664874566846152476L, key);
         String vmName;
         try {
            vmName = (String) vmNameMethod.invoke(null, vmNameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Prefs.remove(vmName);
         Object[] timestampNameArgs = com.jetbrains.codeWithMe.model.s.a(timestampNameKey, provider);
         Method timestampNameMethod = com.jetbrains.codeWithMe.model.s.d(8664099318600888768L, key);
         String timestampName;
         try {
            timestampName = (String) timestampNameMethod.invoke(null, timestampNameArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         Prefs.remove(timestampName);
         Object store = com.jetbrains.codeWithMe.model.s.c(8661573842394990505L, key).get(this);
         Object[] clearArgs = com.jetbrains.codeWithMe.model.s.a(clearKey);
         Method clearMethod = com.jetbrains.codeWithMe.model.s.d(8664269471967378342L, key);
         try {
            clearMethod.invoke(store, clearArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static String s(int high, int mid, char low, com.intellij.ide.Y.q provider) {
      try {
         long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
         long codeKey = key ^ 0x3ecc0b171f36L;
         Object[] codeArgs = com.jetbrains.codeWithMe.model.s.a((int) (codeKey >>> 32), (int) (codeKey << 32 >>> 48),
               (char) (int) (codeKey << 48 >>> 48));
         Method codeMethod = com.jetbrains.codeWithMe.model.s.d(-4181822034330524221L, key);
         String code;
         try {
            code = (String) codeMethod.invoke(provider, codeArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return b(-579722610 + -(char) -73, -579722610 + -(char) -880, (int) key) + code;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static String S(com.intellij.ide.Y.q provider, long key) {
      try {
         long prefixKey = key ^ 0xcc0c2e39c9cL;
         Object[] prefixArgs = com.jetbrains.codeWithMe.model.s.a((int) (prefixKey >>> 32), (int) (prefixKey << 32 >>> 48),
               (char) (int) (prefixKey << 48 >>> 48), provider);
         Method prefixMethod = com.jetbrains.codeWithMe.model.s.d(6531059159890353537L, key);
         String prefix;
         try {
            prefix = (String) prefixMethod.invoke(null, prefixArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return prefix + b(529653870 + (char) -8742, -529653870 + -(char) -8117, (int) key);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static String C(long key, com.intellij.ide.Y.q provider) {
      try {
         long prefixKey = key ^ 0x444e159db274L;
         Object[] prefixArgs = com.jetbrains.codeWithMe.model.s.a((int) (prefixKey >>> 32), (int) (prefixKey << 32 >>> 48),
               (char) (int) (prefixKey << 48 >>> 48), provider);
         Method prefixMethod = com.jetbrains.codeWithMe.model.s.d(8379707131907896169L, key);
         String prefix;
         try {
            prefix = (String) prefixMethod.invoke(null, prefixArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return prefix + b(-924043500 - -22925, -924043500 - -(char) -29037, (int) key);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private static String Y(long key, com.intellij.ide.Y.q provider) {
      try {
         long prefixKey = key ^ 0x1798a44387ceL;
         Object[] prefixArgs = com.jetbrains.codeWithMe.model.s.a((int) (prefixKey >>> 32), (int) (prefixKey << 32 >>> 48),
               (char) (int) (prefixKey << 48 >>> 48), provider);
         Method prefixMethod = com.jetbrains.codeWithMe.model.s.d(4751544909330335443L, key);
         String prefix;
         try {
            prefix = (String) prefixMethod.invoke(null, prefixArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return prefix + b(2033419980 - (char) -7736, 2033419980 - (char) -30514, (int) key);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public YO s_6(long key) {
      try {
         Object current = com.jetbrains.codeWithMe.model.s.c(-8448564000113111926L, key).get(this);
         Object[] getArgs = com.jetbrains.codeWithMe.model.s.d();
         Method getMethod = com.jetbrains.codeWithMe.model.s.d(-8569545232281065145L, key);
         Object value;
         try {
            value = getMethod.invoke(current, getArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         return (YO) value;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void Y(com.intellij.license.T.C asset, long key) {
      try {
         long cancelKey = key ^ 0x144d484e45acL;
         int cancelHigh = (int) (cancelKey >>> 32);
         int cancelMid = (int) (cancelKey << 32 >>> 48);
         int cancelLow = (int) (cancelKey << 48 >>> 48);
         boolean flowFlag = YM.k();
         sn target;
         apply: {
            MatchException mismatch;
            try {
               target = this;
               if (!flowFlag) {
                  break apply;
               }
               Object model = com.jetbrains.codeWithMe.model.s.c(-6477394428665012143L, key).get(target);
               Object[] notifyArgs = com.jetbrains.codeWithMe.model.s.a((YO) asset);
               Method notifyMethod = com.jetbrains.codeWithMe.model.s.d(-6527788084203888628L, key);
               try {
                  notifyMethod.invoke(model, notifyArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               if (asset != null) {
                  return;
               }
            } catch (MatchException cause) {
               try {
                  throw a(cause);
               } catch (MatchException wrapped) {
                  mismatch = wrapped;
                  throw a(mismatch);
               }
            }
            try {
               target = this;
               break apply;
            } catch (MatchException cause) {
               mismatch = cause;
            }
            throw a(mismatch);
         }
         Object[] cancelArgs = com.jetbrains.codeWithMe.model.s.a(cancelHigh, cancelMid, (char) cancelLow);
         Method cancelMethod = com.jetbrains.codeWithMe.model.s.d(-6477343575459873123L, key);
         sn receiver = target;
         try {
            cancelMethod.invoke(receiver, cancelArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public List s(int high, int mid, char low) {
      try {
         return (List) com.jetbrains.codeWithMe.model.s.c(-6526017498414507095L,
               (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48).get(this);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void C(int high, int mid, char low) {
      try {
         long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
         long clearKey = key ^ 0x5f8ff62ac7d2L;
         Object[] clearArgs = com.jetbrains.codeWithMe.model.s.a((int) (clearKey >>> 32), (int) (clearKey << 32 >>> 48),
               (char) (int) (clearKey << 48 >>> 48));
         Method clearMethod = com.jetbrains.codeWithMe.model.s.d(2622662425386335459L, key);
         try {
            clearMethod.invoke(this, clearArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private void x(int high, int mid, char low) {
      try {
         long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
         boolean flowFlag = YM.k();
         ScheduledFuture future = (ScheduledFuture) com.jetbrains.codeWithMe.model.s.c(-2038978355053495140L, key)
               .get(this);
         boolean active = flowFlag;
         ScheduledFuture pending;
         cancel: {
            MatchException mismatch;
            try {
               pending = future;
               if (!active) {
                  break cancel;
               }
               if (pending == null) {
                  return;
               }
            } catch (MatchException cause) {
               try {
                  throw a(cause);
               } catch (MatchException wrapped) {
                  mismatch = wrapped;
                  throw a(mismatch);
               }
            }
            try {
               com.jetbrains.codeWithMe.model.s.c(-2038978355053495140L, key).set(this, null);
               pending = future;
               break cancel;
            } catch (MatchException cause) {
               mismatch = cause;
            }
            throw a(mismatch);
         }
         Object[] cancelArgs = com.jetbrains.codeWithMe.model.s.a(true);
         Method cancelMethod = com.jetbrains.codeWithMe.model.s.d(-2266279050036748421L, key);
         ScheduledFuture toCancel = pending;
         try {
            cancelMethod.invoke(toCancel, cancelArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void s(long key, boolean force) {
      try {
         long delayKey = key ^ 0x2b184f876a6bL;
         long scheduleKey = key ^ 0x4d82cf9c80fdL;
         long restartKey = key ^ 0x191ce4c5a1dcL;
         boolean flowFlag = YM.k();
         MatchException mismatch;
         restart: {
            scheduled: {
               MatchException failure;
               try {
                  if (!flowFlag) {
                     break scheduled;
                  }
                  if (!force) {
                     break restart;
                  }
               } catch (MatchException cause) {
                  try {
                     throw a(cause);
                  } catch (MatchException wrapped) {
                     failure = wrapped;
                     throw a(failure);
                  }
               }
               try {
                  Object[] delayArgs = com.jetbrains.codeWithMe.model.s.a(delayKey);
                  Method delayMethod = com.jetbrains.codeWithMe.model.s.d(-833690787711610705L, key);
                  long delay;
                  try {
                     delay = (Long) delayMethod.invoke(this, delayArgs);
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
                  Object[] scheduleArgs = com.jetbrains.codeWithMe.model.s.a(1L, delay, scheduleKey);
                  Method scheduleMethod = com.jetbrains.codeWithMe.model.s.d(-858197725004749306L, key);
                  try {
                     scheduleMethod.invoke(this, scheduleArgs);
                     break scheduled;
                  } catch (InvocationTargetException invocation) {
                     throw invocation.getTargetException();
                  }
               } catch (MatchException cause) {
                  failure = cause;
               }
               throw a(failure);
            }
            try {
               if (flowFlag) {
                  return;
               }
            } catch (MatchException cause) {
               mismatch = cause;
               throw a(mismatch);
            }
         }
         try {
            Object[] delayArgs = com.jetbrains.codeWithMe.model.s.a(delayKey);
            Method delayMethod = com.jetbrains.codeWithMe.model.s.d(-833690787711610705L, key);
            long delay;
            try {
               delay = (Long) delayMethod.invoke(this, delayArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            Object[] restartArgs = com.jetbrains.codeWithMe.model.s.e(delay, restartKey);
            Method restartMethod = com.jetbrains.codeWithMe.model.s.d(-859209664289725908L, key);
            try {
               restartMethod.invoke(this, restartArgs);
               return;
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
         } catch (MatchException cause) {
            mismatch = cause;
         }
         throw a(mismatch);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private void C(long delay, long key) {
      try {
         long scheduleKey = key ^ 0x549e2b592121L;
         boolean flowFlag = YM.k();
         long effective;
         resolved: {
            fallback: {
               long candidate;
               chosen: {
                  int state;
                  compare: {
                     Throwable failure;
                     failed: {
                        Throwable error;
                        try {
                           state = com.jetbrains.codeWithMe.model.s.c(6181939508716711474L, key).getBoolean(this)
                                 ? 1 : 0;
                           if (!flowFlag) {
                              break compare;
                           }
                           try {
                              if (state != 0) {
                                 try {
                                    candidate = delay;
                                    if (flowFlag) {
                                       state = candidate < 0L ? -1 : candidate == 0L ? 0 : 1;
                                       break compare;
                                    }
                                    break chosen;
                                 } catch (Throwable cause) {
                                    failure = cause;
                                    break failed;
                                 }
                              }
                              break fallback;
                           } catch (Throwable cause) {
                              error = cause;
                           }
                        } catch (Throwable cause) {
                           try {
                              throw a(cause);
                           } catch (Throwable wrapped) {
                              error = wrapped;
                           }
                        }
                        try {
                           throw a(error);
                        } catch (Throwable cause) {
                           failure = cause;
                        }
                     }
                     throw a(failure);
                  }
                  candidate = state <= 0 ? com.jetbrains.codeWithMe.model.s.c(6182166656290518868L, key).getLong(null) : delay;
               }
               effective = candidate;
               if (key <= 0L) {
                  return;
               }
               if (flowFlag) {
                  break resolved;
               }
            }
            TimeUnit minutes = TimeUnit.MINUTES;
            Object[] minutesArgs = com.jetbrains.codeWithMe.model.s.a(5L);
            Method minutesMethod = com.jetbrains.codeWithMe.model.s.d(6201116657799391901L, key);
            long limit;
            try {
               limit = (Long) minutesMethod.invoke(minutes, minutesArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            try {
               Object[] propertyArgs = com.jetbrains.codeWithMe.model.s.a(b(816566100 + (char) -7706,
                     816566100 + (char) -3057, (int) key));
               Method propertyMethod = com.jetbrains.codeWithMe.model.s.d(6249666396211041956L, key);
               String property;
               try {
                  property = (String) propertyMethod.invoke(null, propertyArgs);
               } catch (InvocationTargetException invocation) {
                  throw invocation.getTargetException();
               }
               limit = Math.min(Long.parseLong(property), limit);
            } catch (Throwable ignored) {
               // an unusable override keeps the default limit
            }
            effective = limit;
         }
         Object[] scheduleArgs = com.jetbrains.codeWithMe.model.s.a(effective, delay, scheduleKey);
         Method scheduleMethod = com.jetbrains.codeWithMe.model.s.d(6182044446894229466L, key);
         try {
            scheduleMethod.invoke(this, scheduleArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private void Y(long initialDelay, long interval, long key) {
      try {
         long cancelKey = key ^ 0x11bb445a975dL;
         int cancelHigh = (int) (cancelKey >>> 32);
         int cancelMid = (int) (cancelKey << 32 >>> 48);
         int cancelLow = (int) (cancelKey << 48 >>> 48);
         boolean flowFlag = YM.D();
         Object[] cancelArgs = com.jetbrains.codeWithMe.model.s.a(cancelHigh, cancelMid, (char) cancelLow);
         Method cancelMethod = com.jetbrains.codeWithMe.model.s.d(8424791931851828332L, key);
         boolean useInterval;
         try {
            cancelMethod.invoke(this, cancelArgs);
            useInterval = flowFlag;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         ScheduledExecutorService appScheduledExecutorService;
         Runnable runnable;
         long delay;
         ready: {
            MatchException mismatch;
            try {
               appScheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
               runnable = () -> {
                  long taskKey = 73843128005623L;
                  long assetKey = taskKey ^ 0x719a073e7b8eL;
                  long rescheduleKey = taskKey ^ 0x272a3e3aa485L;
                  boolean taskFlag = YM.k();
                  try {
                     Object[] assetArgs = com.jetbrains.codeWithMe.model.s.a(assetKey);
                     Method assetMethod = com.jetbrains.codeWithMe.model.s.d(-980053539040769648L, taskKey);
                     YO loaded;
                     try {
                        loaded = (YO) assetMethod.invoke(this, assetArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     YO found = loaded;
                     if (found != null) {
                        Application application = ApplicationManager.getApplication();
                        Throwable fault;
                        retry: {
                           Application app;
                           try {
                              app = application;
                              if (taskFlag) {
                                 if (app == null) {
                                    break retry;
                                 }
                                 app = application;
                              }
                           } catch (Throwable cause) {
                              throw a(cause);
                           }
                           try {
                              Object[] readArgs = com.jetbrains.codeWithMe.model.s.a((Runnable) () -> {
                                 try {
                                    long updateKey = 99511124683167L;
                                    long taskCreateKey = updateKey ^ 0x719b71329147L;
                                    long runKey = updateKey ^ 0x4ff1e115e313L;
                                    sO task = new sO(taskCreateKey, this, found, interval);
                                    Object[] runArgs = com.jetbrains.codeWithMe.model.s.a(runKey);
                                    Method runMethod = com.jetbrains.codeWithMe.model.s.d(-1486291457911006162L,
                                          updateKey);
                                    try {
                                       runMethod.invoke(task, runArgs);
                                       return;
                                    } catch (InvocationTargetException invocation) {
                                       throw invocation.getTargetException();
                                    }
                                 } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                 }
                              });
                              Method readMethod = com.jetbrains.codeWithMe.model.s.d(-1059591039607118662L, taskKey);
                              Application runner = app;
                              try {
                                 readMethod.invoke(runner, readArgs);
                              } catch (InvocationTargetException invocation) {
                                 throw invocation.getTargetException();
                              }
                              if (taskFlag) {
                                 return;
                              }
                           } catch (Throwable cause) {
                              fault = cause;
                              throw a(fault);
                           }
                        }
                        try {
                           Object[] rescheduleArgs = com.jetbrains.codeWithMe.model.s.e(interval, rescheduleKey);
                           Method rescheduleMethod = com.jetbrains.codeWithMe.model.s.d(-1059956241455732875L, taskKey);
                           try {
                              rescheduleMethod.invoke(this, rescheduleArgs);
                              return;
                           } catch (InvocationTargetException invocation) {
                              throw invocation.getTargetException();
                           }
                        } catch (Throwable cause) {
                           fault = cause;
                        }
                        throw a(fault);
                     }
                  } catch (Throwable ignored) {
                     // a failed refresh waits for the next run
                  }
               };
               delay = interval;
               if (useInterval) {
                  break ready;
               }
            } catch (MatchException cause) {
               try {
                  throw a(cause);
               } catch (MatchException wrapped) {
                  mismatch = wrapped;
                  throw a(mismatch);
               }
            }
            try {
               delay = delay <= 0L ? com.jetbrains.codeWithMe.model.s.c(8424584879071352437L, key).getLong(null) : interval;
               break ready;
            } catch (MatchException cause) {
               mismatch = cause;
            }
            throw a(mismatch);
         }
         Object[] scheduleArgs = com.jetbrains.codeWithMe.model.s.a(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
         Method scheduleMethod = com.jetbrains.codeWithMe.model.s.d(8623099685980472575L, key);
         Object future;
         try {
            future = scheduleMethod.invoke(appScheduledExecutorService, scheduleArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
         com.jetbrains.codeWithMe.model.s.c(8424271477671062465L, key).set(this, future);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private boolean C_3(long key) {
      try {
         long providerKey = key ^ 0x95e004a92e6L;
         long infoKey = key ^ 0x7db8e7731a27L;
         long requestKey = key ^ 0x5574d8e70c4aL;
         long applyKey = key ^ 0x5408a5fdd0acL;
         long currentKey = key ^ 0x6bb4f7ea0ebbL;
         long notifyKey = key ^ 0x17740449c84dL;
         long delayKey = key ^ 0xf0065ac1a07L;
         long scheduleKey = key ^ 0x3d04ceeed1b0L;
         boolean flowFlag = YM.D();
         try {
            Object syncer = com.jetbrains.codeWithMe.model.s.c(-8902078273893282417L, key).get(this);
            Object[] providerArgs = com.jetbrains.codeWithMe.model.s.a(providerKey);
            Method providerMethod = com.jetbrains.codeWithMe.model.s.d(-8698445991182126242L, key);
            Object provider;
            try {
               provider = providerMethod.invoke(syncer, providerArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            Object[] infoArgs = com.jetbrains.codeWithMe.model.s.a(infoKey);
            Method infoMethod = com.jetbrains.codeWithMe.model.s.d(-8697085550763009838L, key);
            com.intellij.ide.Y.Y.Q info;
            try {
               info = (com.intellij.ide.Y.Y.Q) infoMethod.invoke(provider, infoArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            requested: {
               com.intellij.ide.Y.G failure;
               try {
                  if (flowFlag) {
                     break requested;
                  }
                  try {
                     Object[] codeArgs = com.jetbrains.codeWithMe.model.s.d();
                     Method codeMethod = com.jetbrains.codeWithMe.model.s.d(-8695779255682634214L, key);
                     String code;
                     try {
                        code = (String) codeMethod.invoke(info, codeArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     if (code != null) {
                        Yt context = (Yt) com.jetbrains.codeWithMe.model.s.c(-8695642288171755636L, key).get(null);
                        Object[] defaultsArgs = com.jetbrains.codeWithMe.model.s.d();
                        Method defaultsMethod = com.jetbrains.codeWithMe.model.s.d(-8695727871361395288L, key);
                        List defaults;
                        try {
                           defaults = (List) defaultsMethod.invoke(null, defaultsArgs);
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                        Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a(new sX(info, context, defaults, requestKey), applyKey);
                        Method applyMethod = com.jetbrains.codeWithMe.model.s.d(-8695535271672024151L, key);
                        try {
                           applyMethod.invoke(this, applyArgs);
                           break requested;
                        } catch (InvocationTargetException invocation) {
                           throw invocation.getTargetException();
                        }
                     }
                     return false;
                  } catch (com.intellij.ide.Y.G cause) {
                     failure = cause;
                  }
               } catch (com.intellij.ide.Y.G cause) {
                  try {
                     throw a(cause);
                  } catch (com.intellij.ide.Y.G wrapped) {
                     failure = wrapped;
                  }
               }
               throw a(failure);
            }
            Object[] currentArgs = com.jetbrains.codeWithMe.model.s.a(currentKey);
            Method currentMethod = com.jetbrains.codeWithMe.model.s.d(-8695540135853802331L, key);
            YO current;
            try {
               current = (YO) currentMethod.invoke(this, currentArgs);
            } catch (InvocationTargetException invocation) {
               throw invocation.getTargetException();
            }
            com.intellij.ide.Y.G failure;
            try {
               boolean flag = flowFlag;
               if (key < 0L) {
                  return flag;
               }
               if (flag) {
                  return true;
               }
               try {
                  if (current != null) {
                     Object[] notifyArgs = com.jetbrains.codeWithMe.model.s.a(notifyKey, current);
                     Method notifyMethod = com.jetbrains.codeWithMe.model.s.d(-8900750926542925982L, key);
                     try {
                        notifyMethod.invoke(this, notifyArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] delayArgs = com.jetbrains.codeWithMe.model.s.a(delayKey);
                     Method delayMethod = com.jetbrains.codeWithMe.model.s.d(-8934571300257242941L, key);
                     long delay;
                     try {
                        delay = (Long) delayMethod.invoke(this, delayArgs);
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                     Object[] scheduleArgs = com.jetbrains.codeWithMe.model.s.e(delay, scheduleKey);
                     Method scheduleMethod = com.jetbrains.codeWithMe.model.s.d(-8899291787755597248L, key);
                     try {
                        scheduleMethod.invoke(this, scheduleArgs);
                        return true;
                     } catch (InvocationTargetException invocation) {
                        throw invocation.getTargetException();
                     }
                  }
                  return false;
               } catch (com.intellij.ide.Y.G cause) {
                  failure = cause;
               }
            } catch (com.intellij.ide.Y.G cause) {
               try {
                  throw a(cause);
               } catch (com.intellij.ide.Y.G wrapped) {
                  failure = wrapped;
               }
            }
            throw a(failure);
         } catch (com.intellij.ide.Y.G | s5 ignored) {
            // a failed request counts as nothing loaded
         }
         return false;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public com.intellij.license.T.C s() {
      try {
         long key = 137253207152041L;
         Object[] currentArgs = com.jetbrains.codeWithMe.model.s.a(key ^ 0x4e6636ff9dd0L);
         Method currentMethod = com.jetbrains.codeWithMe.model.s.d(1456942532056166350L, key);
         try {
            return (YO) currentMethod.invoke(this, currentArgs);
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void s(Object request) throws com.intellij.ide.Y.G {
      try {
         long key = 127306246423088L;
         Object[] applyArgs = com.jetbrains.codeWithMe.model.s.a((sX) request, key ^ 0x7ec66fd8d45eL);
         Method applyMethod = com.jetbrains.codeWithMe.model.s.d(-8961764741299112101L, key);
         try {
            applyMethod.invoke(this, applyArgs);
            return;
         } catch (InvocationTargetException invocation) {
            throw invocation.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // returns the throwable unchanged
   private static Throwable a(Throwable error) {
      return error;
   }

   // decodes a table entry once and caches it
   private static String b(int id, int salt, int seed) {
      int index = (id ^ seed ^ 0xffffe659) & 0xffff;
      if (e[index] == null) {
         char[] chars = d[index].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0:
               offset = 176;
               break;
            case 1:
               offset = 218;
               break;
            case 2:
               offset = 22;
               break;
            case 3:
               offset = 190;
               break;
            case 4:
               offset = 29;
               break;
            case 5:
               offset = 237;
               break;
            case 6:
               offset = 171;
               break;
            case 7:
               offset = 175;
               break;
            case 8:
               offset = 246;
               break;
            case 9:
               offset = 41;
               break;
            case 10:
               offset = 4;
               break;
            case 11:
               offset = 60;
               break;
            case 12:
               offset = 30;
               break;
            case 13:
               offset = 17;
               break;
            case 14:
               offset = 186;
               break;
            case 15:
               offset = 52;
               break;
            case 16:
               offset = 76;
               break;
            case 17:
               offset = 211;
               break;
            case 18:
               offset = 140;
               break;
            case 19:
               offset = 174;
               break;
            case 20:
               offset = 209;
               break;
            case 21:
               offset = 111;
               break;
            case 22:
               offset = 112;
               break;
            case 23:
               offset = 197;
               break;
            case 24:
               offset = 47;
               break;
            case 25:
               offset = 189;
               break;
            case 26:
               offset = 0;
               break;
            case 27:
               offset = 227;
               break;
            case 28:
               offset = 181;
               break;
            case 29:
               offset = 85;
               break;
            case 30:
               offset = 208;
               break;
            case 31:
               offset = 113;
               break;
            case 32:
               offset = 166;
               break;
            case 33:
               offset = 95;
               break;
            case 34:
               offset = 6;
               break;
            case 35:
               offset = 84;
               break;
            case 36:
               offset = 167;
               break;
            case 37:
               offset = 59;
               break;
            case 38:
               offset = 28;
               break;
            case 39:
               offset = 44;
               break;
            case 40:
               offset = 10;
               break;
            case 41:
               offset = 53;
               break;
            case 42:
               offset = 170;
               break;
            case 43:
               offset = 154;
               break;
            case 44:
               offset = 103;
               break;
            case 45:
               offset = 5;
               break;
            case 46:
               offset = 135;
               break;
            case 47:
               offset = 230;
               break;
            case 48:
               offset = 159;
               break;
            case 49:
               offset = 57;
               break;
            case 50:
               offset = 79;
               break;
            case 51:
               offset = 9;
               break;
            case 52:
               offset = 42;
               break;
            case 53:
               offset = 90;
               break;
            case 54:
               offset = 164;
               break;
            case 55:
               offset = 195;
               break;
            case 56:
               offset = 13;
               break;
            case 57:
               offset = 108;
               break;
            case 58:
               offset = 71;
               break;
            case 59:
               offset = 145;
               break;
            case 60:
               offset = 40;
               break;
            case 61:
               offset = 153;
               break;
            case 62:
               offset = 101;
               break;
            case 63:
               offset = 141;
               break;
            case 64:
               offset = 51;
               break;
            case 65:
               offset = 81;
               break;
            case 66:
               offset = 127;
               break;
            case 67:
               offset = 201;
               break;
            case 68:
               offset = 222;
               break;
            case 69:
               offset = 66;
               break;
            case 70:
               offset = 214;
               break;
            case 71:
               offset = 163;
               break;
            case 72:
               offset = 25;
               break;
            case 73:
               offset = 210;
               break;
            case 74:
               offset = 19;
               break;
            case 75:
               offset = 244;
               break;
            case 76:
               offset = 110;
               break;
            case 77:
               offset = 155;
               break;
            case 78:
               offset = 151;
               break;
            case 79:
               offset = 142;
               break;
            case 80:
               offset = 191;
               break;
            case 81:
               offset = 38;
               break;
            case 82:
               offset = 50;
               break;
            case 83:
               offset = 187;
               break;
            case 84:
               offset = 63;
               break;
            case 85:
               offset = 12;
               break;
            case 86:
               offset = 194;
               break;
            case 87:
               offset = 88;
               break;
            case 88:
               offset = 199;
               break;
            case 89:
               offset = 240;
               break;
            case 90:
               offset = 179;
               break;
            case 91:
               offset = 45;
               break;
            case 92:
               offset = 233;
               break;
            case 93:
               offset = 241;
               break;
            case 94:
               offset = 77;
               break;
            case 95:
               offset = 11;
               break;
            case 96:
               offset = 118;
               break;
            case 97:
               offset = 146;
               break;
            case 98:
               offset = 247;
               break;
            case 99:
               offset = 248;
               break;
            case 100:
               offset = 254;
               break;
            case 101:
               offset = 130;
               break;
            case 102:
               offset = 185;
               break;
            case 103:
               offset = 72;
               break;
            case 104:
               offset = 250;
               break;
            case 105:
               offset = 143;
               break;
            case 106:
               offset = 223;
               break;
            case 107:
               offset = 147;
               break;
            case 108:
               offset = 83;
               break;
            case 109:
               offset = 87;
               break;
            case 110:
               offset = 161;
               break;
            case 111:
               offset = 33;
               break;
            case 112:
               offset = 134;
               break;
            case 113:
               offset = 98;
               break;
            case 114:
               offset = 116;
               break;
            case 115:
               offset = 138;
               break;
            case 116:
               offset = 226;
               break;
            case 117:
               offset = 149;
               break;
            case 118:
               offset = 188;
               break;
            case 119:
               offset = 121;
               break;
            case 120:
               offset = 139;
               break;
            case 121:
               offset = 215;
               break;
            case 122:
               offset = 31;
               break;
            case 123:
               offset = 18;
               break;
            case 124:
               offset = 125;
               break;
            case 125:
               offset = 124;
               break;
            case 126:
               offset = 16;
               break;
            case 127:
               offset = 216;
               break;
            case 128:
               offset = 43;
               break;
            case 129:
               offset = 212;
               break;
            case 130:
               offset = 1;
               break;
            case 131:
               offset = 94;
               break;
            case 132:
               offset = 253;
               break;
            case 133:
               offset = 217;
               break;
            case 134:
               offset = 196;
               break;
            case 135:
               offset = 34;
               break;
            case 136:
               offset = 236;
               break;
            case 137:
               offset = 64;
               break;
            case 138:
               offset = 200;
               break;
            case 139:
               offset = 221;
               break;
            case 140:
               offset = 8;
               break;
            case 141:
               offset = 115;
               break;
            case 142:
               offset = 206;
               break;
            case 143:
               offset = 61;
               break;
            case 144:
               offset = 173;
               break;
            case 145:
               offset = 20;
               break;
            case 146:
               offset = 148;
               break;
            case 147:
               offset = 23;
               break;
            case 148:
               offset = 251;
               break;
            case 149:
               offset = 122;
               break;
            case 150:
               offset = 35;
               break;
            case 151:
               offset = 192;
               break;
            case 152:
               offset = 100;
               break;
            case 153:
               offset = 37;
               break;
            case 154:
               offset = 123;
               break;
            case 155:
               offset = 99;
               break;
            case 156:
               offset = 239;
               break;
            case 157:
               offset = 82;
               break;
            case 158:
               offset = 157;
               break;
            case 159:
               offset = 70;
               break;
            case 160:
               offset = 126;
               break;
            case 161:
               offset = 54;
               break;
            case 162:
               offset = 14;
               break;
            case 163:
               offset = 46;
               break;
            case 164:
               offset = 119;
               break;
            case 165:
               offset = 73;
               break;
            case 166:
               offset = 249;
               break;
            case 167:
               offset = 255;
               break;
            case 168:
               offset = 228;
               break;
            case 169:
               offset = 152;
               break;
            case 170:
               offset = 62;
               break;
            case 171:
               offset = 104;
               break;
            case 172:
               offset = 245;
               break;
            case 173:
               offset = 91;
               break;
            case 174:
               offset = 36;
               break;
            case 175:
               offset = 198;
               break;
            case 176:
               offset = 27;
               break;
            case 177:
               offset = 232;
               break;
            case 178:
               offset = 102;
               break;
            case 179:
               offset = 3;
               break;
            case 180:
               offset = 178;
               break;
            case 181:
               offset = 162;
               break;
            case 182:
               offset = 224;
               break;
            case 183:
               offset = 105;
               break;
            case 184:
               offset = 252;
               break;
            case 185:
               offset = 129;
               break;
            case 186:
               offset = 58;
               break;
            case 187:
               offset = 184;
               break;
            case 188:
               offset = 168;
               break;
            case 189:
               offset = 243;
               break;
            case 190:
               offset = 165;
               break;
            case 191:
               offset = 182;
               break;
            case 192:
               offset = 39;
               break;
            case 193:
               offset = 86;
               break;
            case 194:
               offset = 225;
               break;
            case 195:
               offset = 193;
               break;
            case 196:
               offset = 150;
               break;
            case 197:
               offset = 133;
               break;
            case 198:
               offset = 89;
               break;
            case 199:
               offset = 120;
               break;
            case 200:
               offset = 177;
               break;
            case 201:
               offset = 67;
               break;
            case 202:
               offset = 207;
               break;
            case 203:
               offset = 202;
               break;
            case 204:
               offset = 231;
               break;
            case 205:
               offset = 55;
               break;
            case 206:
               offset = 106;
               break;
            case 207:
               offset = 32;
               break;
            case 208:
               offset = 56;
               break;
            case 209:
               offset = 96;
               break;
            case 210:
               offset = 109;
               break;
            case 211:
               offset = 220;
               break;
            case 212:
               offset = 26;
               break;
            case 213:
               offset = 2;
               break;
            case 214:
               offset = 203;
               break;
            case 215:
               offset = 137;
               break;
            case 216:
               offset = 238;
               break;
            case 217:
               offset = 93;
               break;
            case 218:
               offset = 205;
               break;
            case 219:
               offset = 234;
               break;
            case 220:
               offset = 69;
               break;
            case 221:
               offset = 80;
               break;
            case 222:
               offset = 131;
               break;
            case 223:
               offset = 24;
               break;
            case 224:
               offset = 213;
               break;
            case 225:
               offset = 158;
               break;
            case 226:
               offset = 219;
               break;
            case 227:
               offset = 136;
               break;
            case 228:
               offset = 132;
               break;
            case 229:
               offset = 107;
               break;
            case 230:
               offset = 75;
               break;
            case 231:
               offset = 21;
               break;
            case 232:
               offset = 242;
               break;
            case 233:
               offset = 65;
               break;
            case 234:
               offset = 114;
               break;
            case 235:
               offset = 78;
               break;
            case 236:
               offset = 48;
               break;
            case 237:
               offset = 144;
               break;
            case 238:
               offset = 7;
               break;
            case 239:
               offset = 160;
               break;
            case 240:
               offset = 117;
               break;
            case 241:
               offset = 49;
               break;
            case 242:
               offset = 156;
               break;
            case 243:
               offset = 235;
               break;
            case 244:
               offset = 229;
               break;
            case 245:
               offset = 68;
               break;
            case 246:
               offset = 180;
               break;
            case 247:
               offset = 92;
               break;
            case 248:
               offset = 97;
               break;
            case 249:
               offset = 169;
               break;
            case 250:
               offset = 172;
               break;
            case 251:
               offset = 204;
               break;
            case 252:
               offset = 74;
               break;
            case 253:
               offset = 128;
               break;
            case 254:
               offset = 15;
               break;
            default:
               offset = 183;
               break;
         }
         int mask = offset;
         int mixed;
         int evenKey = ((mixed = salt ^ seed) & 0xff) - mask;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - mask;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int slot = pos;
            char current = chars[slot];
            if (parity == 0) {
               chars[slot] = (char) (current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[slot] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         e[index] = new String(chars).intern();
      }
      return e[index];
   }

   // throws any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
