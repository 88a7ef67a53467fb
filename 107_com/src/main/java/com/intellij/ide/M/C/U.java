package com.intellij.ide.M.C;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.Key;
import com.intellij.util.SmartList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class U extends com.intellij.ide.M.d {
   public static final Key<String> j;
   private com.intellij.ide.M.Q c;
   private com.intellij.ide.M.l f;
   private com.intellij.ide.M.c.nI K;
   private final ConcurrentMap<String, P> B;
   private static final String[] d;
   private static final String[] e;

   // Decodes the encrypted string table.
   static {
      long seed = 19954312848159L;
      String[] table = new String[16];
      int count = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      char chunkLength = '\u0005';
      int position = -1;
      decode: while (true) {
         int xorBase = 127;
         position++;
         String chunk = encoded.substring(position, position + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int unusedMode = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int base = xorBase;
            int pending;
            if (charCount <= 1) {
               pending = 0;
            } else {
               pending = 1;
            }
            while (true) {
               if (pending != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int baseCopy = base;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String decoded = new String(buffer).intern();
                     int limitSnapshot = limit;
                     switch (currentMode) {
                        case 0:
                           table[count++] = decoded;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              break;
                           }
                           d = table;
                           e = new String[16];
                           j = Key.create(b(-105249210 - -(char) -32285, -105249210 - -(char) -10334, (int) seed));
                           break decode;
                        default:
                           table[count++] = decoded;
                           if ((position += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(position);
                              continue decode;
                           }
                           encoded = "";
                           encodedLength = ""
                                 .length();
                           chunkLength = '\u001c';
                           position = -1;
                           break;
                     }
                     xorBase = 65;
                     position++;
                     chunk = encoded.substring(position, position + chunkLength);
                     mode = 0;
                     break;
                  }
                  pending = 0;
                  continue;
               }
               int currentBase = base;
               char[] target = buffer;
               int slot = index;
               while (true) {
                  char[] targetCopy = target;
                  int slotCopy = slot;
                  int baseValue = currentBase;
                  char original = target[slot];
                  int mask;
                  switch (index % 7) {
                     case 0:
                        mask = 12;
                        break;
                     case 1:
                        mask = 52;
                        break;
                     case 2:
                        mask = 13;
                        break;
                     case 3:
                        mask = 119;
                        break;
                     case 4:
                        mask = 88;
                        break;
                     case 5:
                        mask = 119;
                        break;
                     default:
                        mask = 106;
                        break;
                  }
                  targetCopy[slotCopy] = (char) (original ^ (baseValue ^ mask));
                  index++;
                  if (base != 0) {
                     pending = 1;
                     break;
                  }
                  currentBase = base;
                  target = buffer;
                  slot = base;
               }
            }
         }
      }
   }

   public U() {
      super();
      long seed = 32636191501498L;
      long productKey = seed ^ 0x3f11d6a45e60L;
      long proxyKey = seed ^ 0x5d642a3eb7L;
      long packedKey = seed ^ 0x3008ded1cd74L;
      int keyHigh = (int) (packedKey >>> 48);
      int keyMiddle = (int) (packedKey << 16 >>> 32);
      int keyLow = (int) (packedKey << 48 >>> 48);
      long nameKey = seed ^ 0x3d1b2241baedL;
      long sourceKey = seed ^ 0x27b1ee22bde6L;
      long reporterKey = seed ^ 0x36fbbc864630L;
      try {
         B = new ConcurrentHashMap<>();
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         MR holder = new MR();
         vp.c(-1363952853638239428L, seed).set(null, holder);
         com.intellij.ide.M.d[] guard = flowGuard;
         Object[] args = vp.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), productKey);
         Method method = vp.d(-1231621067363819746L, seed);
         com.intellij.ide.M.X resolved;
         try {
            resolved = (com.intellij.ide.M.X) method.invoke(null, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         resolve: {
            try {
               if (guard != null) {
                  return;
               }
               if (resolved != null) {
                  break resolve;
               }
            } catch (IllegalStateException ex) {
               throw a(ex);
            }
            resolved = (com.intellij.ide.M.X) vp.c(-1231553306292273424L, seed).get(null);
         }
         f = new d(resolved, proxyKey);
         c = new com.intellij.ide.M.Q((short) keyHigh, keyMiddle, resolved, (short) keyLow);
         com.intellij.ide.M.X owner = resolved;
         Object[] nameArgs = vp.a(nameKey);
         Method nameMethod = vp.d(-1351148148938491888L, seed);
         String name;
         try {
            name = (String) nameMethod.invoke(owner, nameArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         K = new com.intellij.ide.M.c.nI(reporterKey, new com.intellij.ide.M.f.M(name, sourceKey));
         vp.c(-1353284920155421399L, seed).setBoolean(this, true);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public static synchronized U n_8(long key) {
      try {
         long checkKey = key ^ 0x78ef4bf84818L;
         long fetchKey = key ^ 0x5caad7912f5dL;
         long storeKey = key ^ 0x3cfc748cc42fL;
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         com.intellij.ide.M.d instance;
         obtain: {
            try {
               Object[] args = vp.a(checkKey);
               Method method = vp.d(4583077475569059491L, key);
               boolean present;
               try {
                  present = (Boolean) method.invoke(null, args);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
               if (present) {
                  Object[] fetchArgs = vp.a(fetchKey);
                  Method fetchMethod = vp.d(4337973753727978931L, key);
                  try {
                     instance = (com.intellij.ide.M.d) fetchMethod.invoke(null, fetchArgs);
                     break obtain;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
            } catch (IllegalStateException ex) {
               throw a(ex);
            }
            Object[] args = vp.a(new U(), storeKey);
            Method method = vp.d(4583418799482988989L, key);
            try {
               instance = (com.intellij.ide.M.d) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         com.intellij.ide.M.d found = instance;
         com.intellij.ide.M.d result;
         check: {
            IllegalStateException failure;
            try {
               result = found;
               if (flowGuard != null) {
                  break check;
               }
               if (!(result instanceof U)) {
                  return null;
               }
            } catch (IllegalStateException caught) {
               try {
                  throw a(caught);
               } catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  throw a(failure);
               }
            }
            try {
               result = found;
               break check;
            } catch (IllegalStateException caught) {
               failure = caught;
            }
            throw a(failure);
         }
         return (U) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public P n(String name, Function factory, long key) {
      try {
         Object cache = vp.c(-5493017884646326535L, key).get(this);
         Object[] args = vp.a(name, factory);
         Method method = vp.d(-5492188472136094364L, key);
         Object result;
         try {
            result = method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return (P) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public P M(long key, String name) {
      try {
         Object cache = vp.c(-5497220374911730040L, key).get(this);
         Object[] args = vp.a(name);
         Method method = vp.d(-5498610306730625041L, key);
         Object result;
         try {
            result = method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return (P) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public P n(String name, long key) {
      try {
         long markKey = key ^ 0xa46eecc5312L;
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         Object cache = vp.c(4070599382074602816L, key).get(this);
         Object[] args = vp.a(name);
         Method method = vp.d(4069325175142204882L, key);
         Object found;
         try {
            found = method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         P entry = (P) found;
         com.intellij.ide.M.d[] guard = flowGuard;
         P result;
         IllegalStateException failure;
         try {
            result = entry;
            if (guard != null) {
               return result;
            }
            if (result == null) {
               result = entry;
               return result;
            }
         } catch (IllegalStateException caught) {
            try {
               throw a(caught);
            } catch (IllegalStateException rethrown) {
               failure = rethrown;
               throw a(failure);
            }
         }
         try {
            Object[] markArgs = vp.a(markKey);
            Method markMethod = vp.d(4069558517717195146L, key);
            try {
               markMethod.invoke(entry, markArgs);
               result = entry;
               return result;
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         } catch (IllegalStateException caught) {
            failure = caught;
         }
         throw a(failure);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public Iterable n_4(long key) {
      try {
         try {
            Object[] args = vp.d();
            Method method = vp.d(-2391137815151951780L, key);
            List items;
            try {
               items = (List) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            if (key > 0L && items == null) {
               Object[] errorArgs = vp.a(0);
               Method errorMethod = vp.d(-2512370176236738837L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return items;
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean M(long key) {
      try {
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         try {
            Object delegate = vp.c(-2902361572561397115L, key).get(this);
            Object[] args = vp.d();
            Method method = vp.d(-2901245931042922552L, key);
            boolean value;
            try {
               value = (Boolean) method.invoke(delegate, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            if (flowGuard == null) {
               value = !value;
            }
            return value;
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void n(@Nullable String text, @Nullable long key, @Nullable String details, com.intellij.ide.M.G handler) {}

   @Override
   public void n(@NotNull com.intellij.ide.M.o listener, long key) {
      try {
         try {
            if (key >= 0L && listener == null) {
               Object[] errorArgs = vp.a(1);
               Method errorMethod = vp.d(-807811413166223613L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return;
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public com.intellij.ide.M.u n_3(long key) {
      try {
         Object[] args = vp.a(vp.c(4683038592420776085L, key).get(this));
         Method method = vp.d(4682957687262448528L, key);
         try {
            return (com.intellij.ide.M.u) method.invoke(this, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private com.intellij.ide.M.u n(com.intellij.ide.M.c.nI session) {
      return new x(this, session);
   }

   @Override
   @NotNull
   public com.intellij.ide.M.Q n_13(long key) {
      try {
         long entryKey = key ^ 0L;
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         Object cache = vp.c(-8956550320722833778L, key).get(this);
         Object[] args = vp.d();
         Method method = vp.d(-8957010130206445877L, key);
         Object values;
         try {
            values = method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] iteratorArgs = vp.d();
         Method iteratorMethod = vp.d(-9195949546522111772L, key);
         Iterator iterator;
         com.intellij.ide.M.d[] guard;
         try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            guard = flowGuard;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object current;
         found: {
            empty: {
               IllegalStateException failure;
               try {
                  current = iterator;
                  Object[] hasNextArgs = guard;
                  if (key > 0L) {
                     if (hasNextArgs != null) {
                        break found;
                     }
                     hasNextArgs = vp.d();
                  }
                  Method hasNextMethod = vp.d(-9185077886917547850L, key);
                  Object receiver = current;
                  Object[] invokeArgs = hasNextArgs;
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(receiver, invokeArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (!hasNext) {
                     break empty;
                  }
               } catch (IllegalStateException caught) {
                  try {
                     throw a(caught);
                  } catch (IllegalStateException rethrown) {
                     failure = rethrown;
                     throw a(failure);
                  }
               }
               try {
                  Object[] nextArgs = vp.d();
                  Method nextMethod = vp.d(-9184985726686358791L, key);
                  try {
                     current = nextMethod.invoke(iterator, nextArgs);
                     break found;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalStateException caught) {
                  failure = caught;
               }
               throw a(failure);
            }
            try {
               com.intellij.ide.M.Q fallback = (com.intellij.ide.M.Q) vp.c(-8956917618829546595L, key).get(this);
               if (key > 0L && fallback == null) {
                  Object[] errorArgs = vp.a(3);
                  Method errorMethod = vp.d(-8957084300629837701L, key);
                  try {
                     errorMethod.invoke(null, errorArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               return fallback;
            } catch (IllegalStateException ex) {
               throw a(ex);
            }
         }
         P entry = (P) current;
         try {
            Object[] entryArgs = vp.a(entryKey);
            Method entryMethod = vp.d(-9199973456946905460L, key);
            com.intellij.ide.M.Q result;
            try {
               result = (com.intellij.ide.M.Q) entryMethod.invoke(entry, entryArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] errorArgs = vp.a(2);
               Method errorMethod = vp.d(-8957084300629837701L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public String M(short high, int middle, short low) {
      try {
         long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
         long ownerKey = key ^ 0x4d0b2ca68729L;
         long partKey = key ^ 0x247a90e19e39L;
         long textKey = key ^ 0x28335c083721L;
         Object[] ownerArgs = vp.a(ownerKey);
         Method ownerMethod = vp.d(7144312148416193518L, key);
         Object owner;
         try {
            owner = ownerMethod.invoke(this, ownerArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] partArgs = vp.a(partKey);
         Method partMethod = vp.d(6987343218747658494L, key);
         Object part;
         try {
            part = partMethod.invoke(owner, partArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] textArgs = vp.a(textKey);
         Method textMethod = vp.d(6986161379653826012L, key);
         String text;
         try {
            text = (String) textMethod.invoke(part, textArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         return text + b(-892324560 - -5393, 892324560 - 4702, (int) key);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.M.l n_15(long key) {
      try {
         long entryKey = key ^ 0L;
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         Object cache = vp.c(-2013249109337052878L, key).get(this);
         Object[] args = vp.d();
         Method method = vp.d(-2013602938390820489L, key);
         Object values;
         try {
            values = method.invoke(cache, args);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] iteratorArgs = vp.d();
         Method iteratorMethod = vp.d(-1739202089968273576L, key);
         Iterator iterator;
         com.intellij.ide.M.d[] guard;
         try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            guard = flowGuard;
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object current;
         found: {
            empty: {
               IllegalStateException failure;
               try {
                  current = iterator;
                  Object[] hasNextArgs = guard;
                  if (key >= 0L) {
                     if (hasNextArgs != null) {
                        break found;
                     }
                     hasNextArgs = vp.d();
                  }
                  Method hasNextMethod = vp.d(-1786666647595282678L, key);
                  Object receiver = current;
                  Object[] invokeArgs = hasNextArgs;
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(receiver, invokeArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (!hasNext) {
                     break empty;
                  }
               } catch (IllegalStateException caught) {
                  try {
                     throw a(caught);
                  } catch (IllegalStateException rethrown) {
                     failure = rethrown;
                     throw a(failure);
                  }
               }
               try {
                  Object[] nextArgs = vp.d();
                  Method nextMethod = vp.d(-1786785213487778491L, key);
                  try {
                     current = nextMethod.invoke(iterator, nextArgs);
                     break found;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalStateException caught) {
                  failure = caught;
               }
               throw a(failure);
            }
            try {
               com.intellij.ide.M.l fallback = (com.intellij.ide.M.l) vp.c(-2013481816652067588L, key).get(this);
               if (key > 0L && fallback == null) {
                  Object[] errorArgs = vp.a(5);
                  Method errorMethod = vp.d(-2013536481929683001L, key);
                  try {
                     errorMethod.invoke(null, errorArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               }
               return fallback;
            } catch (IllegalStateException ex) {
               throw a(ex);
            }
         }
         P entry = (P) current;
         try {
            Object[] entryArgs = vp.a(entryKey);
            Method entryMethod = vp.d(-1754755592619439897L, key);
            com.intellij.ide.M.l result;
            try {
               result = (com.intellij.ide.M.l) entryMethod.invoke(entry, entryArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            if (key > 0L && result == null) {
               Object[] errorArgs = vp.a(4);
               Method errorMethod = vp.d(-2013536481929683001L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public Deferred n_5(short high, int middle, short low) {
      try {
         long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
         long asyncKey = key ^ 0x2f84b971dbL;
         try {
            Object[] args = vp.a(GlobalScope.INSTANCE, asyncKey, (Supplier<List>) () -> {
               try {
                  long lambdaSeed = 9325062051741L;
                  long fetchPacked = lambdaSeed ^ 0x17b236594183L;
                  int fetchHigh = (int) (fetchPacked >>> 48);
                  int fetchMiddle = (int) (fetchPacked << 16 >>> 32);
                  int fetchLow = (int) (fetchPacked << 48 >>> 48);
                  long awaitPacked = lambdaSeed ^ 0xb08a063d08fL;
                  int awaitHigh = (int) (awaitPacked >>> 48);
                  int awaitMiddle = (int) (awaitPacked << 16 >>> 32);
                  int awaitLow = (int) (awaitPacked << 48 >>> 48);
                  com.intellij.ide.M.d[] flowGuard = P.n_18();
                  SmartList results = new SmartList();
                  Object cache = vp.c(-3040548306328233744L, lambdaSeed).get(this);
                  Object[] valuesArgs = vp.d();
                  Method valuesMethod = vp.d(-3040928942451296075L, lambdaSeed);
                  Object values;
                  try {
                     values = valuesMethod.invoke(cache, valuesArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  Object[] iteratorArgs = vp.d();
                  Method iteratorMethod = vp.d(-3017604030694766950L, lambdaSeed);
                  Iterator iterator;
                  com.intellij.ide.M.d[] guard;
                  try {
                     iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
                     guard = flowGuard;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  SmartList collected;
                  while (true) {
                     Object[] hasNextArgs = vp.d();
                     Method hasNextMethod = vp.d(-2957121332719927608L, lambdaSeed);
                     boolean hasNext;
                     try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (!hasNext) {
                        break;
                     }
                     Object[] nextArgs = vp.d();
                     Method nextMethod = vp.d(-2957073136109501305L, lambdaSeed);
                     Object next;
                     try {
                        next = nextMethod.invoke(iterator, nextArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     P entry = (P) next;
                     Object[] fetchArgs = vp.a((short) fetchHigh, fetchMiddle, (short) fetchLow);
                     Method fetchMethod = vp.d(-3013963089451686111L, lambdaSeed);
                     Deferred pending;
                     try {
                        pending = (Deferred) fetchMethod.invoke(entry, fetchArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     try {
                        Object[] awaitArgs = vp.a((short) awaitHigh, pending, awaitMiddle, (short) awaitLow);
                        Method awaitMethod = vp.d(-3013857514323430123L, lambdaSeed);
                        try {
                           awaitMethod.invoke(null, awaitArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        collected = results;
                        if (guard != null) {
                           return collected;
                        }
                        Object[] addArgs = vp.a(pending.getCompleted());
                        Method addMethod = vp.d(-3011799918765891099L, lambdaSeed);
                        SmartList target = collected;
                        try {
                           addMethod.invoke(target, addArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        if (guard == null) {
                           continue;
                        }
                     } catch (IllegalStateException ex) {
                        throw a(ex);
                     }
                     break;
                  }
                  collected = results;
                  return collected;
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            });
            Method method = vp.d(-7760445333386239590L, key);
            Deferred result;
            try {
               result = (Deferred) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            if (high >= 0 && result == null) {
               Object[] errorArgs = vp.a(6);
               Method errorMethod = vp.d(-7759946833162932346L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
            return result;
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public static void n(Future future, @NotNull com.intellij.ide.M.c.n3 callback, short high, int middle, short low) {
      try {
         long key = (long) high << 48 | (long) middle << 32 >>> 16 | (long) low << 48 >>> 48;
         try {
            if (callback == null) {
               Object[] errorArgs = vp.a(7);
               Method errorMethod = vp.d(-4512830324985251178L, key);
               try {
                  errorMethod.invoke(null, errorArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            }
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
         SwingUtilities.invokeLater(new Ms(future, callback));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   static Iterator n(@NotNull Collection entries, long key) {
      try {
         com.intellij.ide.M.d[] flowGuard = P.n_18();
         Object pluginList;
         load: {
            check: {
               IllegalStateException failure;
               try {
                  pluginList = entries;
                  if (flowGuard != null) {
                     break load;
                  }
                  if (pluginList != null) {
                     break check;
                  }
               } catch (IllegalStateException caught) {
                  try {
                     throw a(caught);
                  } catch (IllegalStateException rethrown) {
                     failure = rethrown;
                     throw a(failure);
                  }
               }
               try {
                  Object[] errorArgs = vp.a(8);
                  Method errorMethod = vp.d(-8483634524185431667L, key);
                  try {
                     errorMethod.invoke(null, errorArgs);
                     break check;
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
               } catch (IllegalStateException caught) {
                  failure = caught;
               }
               throw a(failure);
            }
            CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            Object[] joinArgs = vp.d();
            Method joinMethod = vp.d(-8527267274820424291L, key);
            try {
               pluginList = joinMethod.invoke(enabledPluginRawList, joinArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
         }
         List plugins = (List) pluginList;
         Object[] streamArgs = vp.d();
         Method streamMethod = vp.d(-8477574427977303526L, key);
         Object stream;
         try {
            stream = streamMethod.invoke(entries, streamArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] mapArgs = vp.a((Function<com.intellij.ide.M.f.c, PluginId>) entry -> {
            try {
               long idSeed = 131413448111793L;
               Object[] idArgs = vp.a(idSeed ^ 0x67d30da9fb31L);
               Method idMethod = vp.d(-5251220359040757169L, idSeed);
               try {
                  return (PluginId) idMethod.invoke(entry, idArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow$(thrown);
            }
         });
         Method mapMethod = vp.d(-8529433631542307425L, key);
         Object ids;
         try {
            ids = mapMethod.invoke(stream, mapArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] collectorArgs = vp.d();
         Method collectorMethod = vp.d(-8482771586905528240L, key);
         Object collector;
         try {
            collector = collectorMethod.invoke(null, collectorArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Object[] collectArgs = vp.a(collector);
         Method collectMethod = vp.d(-8529272086992087184L, key);
         Object collected;
         try {
            collected = collectMethod.invoke(ids, collectArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         Set knownIds = (Set) collected;
         ArrayList result = new ArrayList<>(entries);
         Object[] iteratorArgs = vp.d();
         Method iteratorMethod = vp.d(-8547073222951489578L, key);
         Iterator pluginIterator;
         try {
            pluginIterator = (Iterator) iteratorMethod.invoke(plugins, iteratorArgs);
         } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = vp.d();
            Method hasNextMethod = vp.d(-8539365562702175936L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
            } catch (InvocationTargetException ex) {
               throw ex.getTargetException();
            }
            Iterator current = null;
            int done;
            if (hasNext) {
               current = pluginIterator;
               done = 0;
            } else {
               done = 1;
            }
            while (true) {
               if (done != 0) {
                  Object[] resultArgs = vp.d();
                  Method resultMethod = vp.d(-8547073222951489578L, key);
                  try {
                     current = (Iterator) resultMethod.invoke(result, resultArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (key <= 0L) {
                     done = 0;
                     continue;
                  }
               } else if (key >= 0L && flowGuard == null) {
                  Object[] nextArgs = vp.d();
                  Method nextMethod = vp.d(-8539255672309114097L, key);
                  Iterator source = current;
                  Object next;
                  try {
                     next = nextMethod.invoke(source, nextArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                  Object[] containsArgs = vp.a(descriptor.getPluginId());
                  Method containsMethod = vp.d(-8546929300288288086L, key);
                  boolean known;
                  try {
                     known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  if (!known) {
                     String productCode = descriptor.getProductCode();
                     try {
                        if (productCode != null) {
                           Object[] wrapArgs = vp.a(descriptor);
                           Method wrapMethod = vp.d(-8528767485117522354L, key);
                           Object wrapped;
                           try {
                              wrapped = wrapMethod.invoke(null, wrapArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                           Object[] addArgs = vp.a(wrapped);
                           Method addMethod = vp.d(-8521995230474797459L, key);
                           try {
                              addMethod.invoke(result, addArgs);
                           } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                           }
                        }
                     } catch (IllegalStateException ex) {
                        throw a(ex);
                     }
                  }
                  if (flowGuard != null) {
                     done = 1;
                     continue;
                  }
                  break;
               }
               try {
                  if (key > 0L && current == null) {
                     Object[] errorArgs = vp.a(9);
                     Method errorMethod = vp.d(-8483634524185431667L, key);
                     try {
                        errorMethod.invoke(null, errorArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                  }
                  return current;
               } catch (IllegalStateException ex) {
                  throw a(ex);
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // Builds the message for the given check code and throws it.
   private static void M(int code) {
      long key = 15736039101604L;
      com.intellij.ide.M.d[] flowGuard = P.n_18();
      String format;
      pickFormat: {
         try {
            switch (code) {
               case 1:
               case 7:
               case 8:
                  break;
               default:
                  format = b(-721016070 + -(char) -21655, 721147140 - (char) -5063, (int) key);
                  break pickFormat;
            }
         } catch (IllegalStateException ex) {
            throw a(ex);
         }
         format = b(-721016070 + -(char) -21654, 721016070 + (char) -12894, (int) key);
      }
      int size;
      pickSize: {
         IllegalStateException failure;
         try {
            size = code;
            if (flowGuard != null) {
               break pickSize;
            }
            switch (size) {
               case 1:
               case 7:
               case 8:
                  size = 3;
                  break pickSize;
               default:
                  break;
            }
         } catch (IllegalStateException pending) {
            try {
               throw a(pending);
            } catch (IllegalStateException queued) {
               failure = queued;
               throw a(failure);
            }
         }
         try {
            size = 2;
            break pickSize;
         } catch (IllegalStateException pending) {
            failure = pending;
         }
         throw a(failure);
      }
      Object[] args;
      firstArg: {
         IllegalStateException failure;
         firstArgEight: {
            IllegalStateException pending;
            firstArgFailed: {
               firstArgOneSeven: {
                  IllegalStateException queued;
                  firstArgSwitchFailed: {
                     try {
                        args = new Object[size];
                        if (flowGuard != null) {
                           break firstArg;
                        }
                        switch (code) {
                           case 1:
                           case 7:
                              break firstArgOneSeven;
                           case 8:
                              break firstArgEight;
                           default:
                              break;
                        }
                     } catch (IllegalStateException caught) {
                        try {
                           throw a(caught);
                        } catch (IllegalStateException rethrown) {
                           queued = rethrown;
                           break firstArgSwitchFailed;
                        }
                     }
                     try {
                        try {
                           args[0] = b(-721016070 + -(char) -21661, 721016070 + (char) -16675, (int) key);
                           if (flowGuard != null) {
                              break firstArgOneSeven;
                           }
                           break firstArg;
                        } catch (IllegalStateException caught) {
                           queued = caught;
                        }
                     } catch (IllegalStateException caught) {
                        pending = caught;
                        break firstArgFailed;
                     }
                  }
                  try {
                     throw a(queued);
                  } catch (IllegalStateException caught) {
                     pending = caught;
                     break firstArgFailed;
                  }
               }
               try {
                  try {
                     args[0] = b(-721016070 + -(char) -21660, 721016070 + (char) -21464, (int) key);
                     if (flowGuard != null) {
                        break firstArgEight;
                     }
                     break firstArg;
                  } catch (IllegalStateException queued) {
                     pending = queued;
                  }
               } catch (IllegalStateException queued) {
                  failure = queued;
                  throw a(failure);
               }
            }
            try {
               throw a(pending);
            } catch (IllegalStateException queued) {
               failure = queued;
               throw a(failure);
            }
         }
         try {
            args[0] = b(-721016070 + -(char) -21659, -721016070 + -(char) -18881, (int) key);
            break firstArg;
         } catch (IllegalStateException pending) {
            failure = pending;
         }
         throw a(failure);
      }
      secondArg: {
         IllegalStateException failure;
         secondArgNine: {
            IllegalStateException pending;
            secondArgSixFailed: {
               secondArgSix: {
                  IllegalStateException queued;
                  secondArgFourFailed: {
                     secondArgFour: {
                        IllegalStateException caught;
                        secondArgTwoFailed: {
                           secondArgTwo: {
                              IllegalStateException rethrown;
                              secondArgSwitchFailed: {
                                 try {
                                    switch (code) {
                                       case 1:
                                       case 7:
                                       case 8:
                                          break;
                                       case 2:
                                       case 3:
                                          break secondArgTwo;
                                       case 4:
                                       case 5:
                                          break secondArgFour;
                                       case 6:
                                          break secondArgSix;
                                       case 9:
                                          break secondArgNine;
                                       default:
                                          args[1] = b(-721016070 + -(char) -21658,
                                                721016070 + (char) -10920, (int) key);
                                          if (flowGuard != null) {
                                             break;
                                          }
                                          break secondArg;
                                    }
                                 } catch (IllegalStateException raised) {
                                    try {
                                       throw a(raised);
                                    } catch (IllegalStateException wrapped) {
                                       rethrown = wrapped;
                                       break secondArgSwitchFailed;
                                    }
                                 }
                                 try {
                                    try {
                                       args[1] = b(-721016070 + -(char) -21665, 721016070 + (char) -10836,
                                             (int) key);
                                       if (flowGuard != null) {
                                          break secondArgTwo;
                                       }
                                       break secondArg;
                                    } catch (IllegalStateException raised) {
                                       rethrown = raised;
                                    }
                                 } catch (IllegalStateException raised) {
                                    caught = raised;
                                    break secondArgTwoFailed;
                                 }
                              }
                              try {
                                 throw a(rethrown);
                              } catch (IllegalStateException raised) {
                                 caught = raised;
                                 break secondArgTwoFailed;
                              }
                           }
                           try {
                              try {
                                 args[1] = b(-721016070 + -(char) -21664, -721016070 + -(char) -10247,
                                       (int) key);
                                 if (flowGuard != null) {
                                    break secondArgFour;
                                 }
                                 break secondArg;
                              } catch (IllegalStateException rethrown) {
                                 caught = rethrown;
                              }
                           } catch (IllegalStateException rethrown) {
                              queued = rethrown;
                              break secondArgFourFailed;
                           }
                        }
                        try {
                           throw a(caught);
                        } catch (IllegalStateException rethrown) {
                           queued = rethrown;
                           break secondArgFourFailed;
                        }
                     }
                     try {
                        try {
                           args[1] = b(-721016070 + -(char) -21663, 721016070 + (char) -9579, (int) key);
                           if (flowGuard != null) {
                              break secondArgSix;
                           }
                           break secondArg;
                        } catch (IllegalStateException caught) {
                           queued = caught;
                        }
                     } catch (IllegalStateException caught) {
                        pending = caught;
                        break secondArgSixFailed;
                     }
                  }
                  try {
                     throw a(queued);
                  } catch (IllegalStateException caught) {
                     pending = caught;
                     break secondArgSixFailed;
                  }
               }
               try {
                  try {
                     args[1] = b(-721016070 + -(char) -21662, -721147140 - -(char) -2103, (int) key);
                     if (flowGuard != null) {
                        break secondArgNine;
                     }
                     break secondArg;
                  } catch (IllegalStateException queued) {
                     pending = queued;
                  }
               } catch (IllegalStateException queued) {
                  failure = queued;
                  throw a(failure);
               }
            }
            try {
               throw a(pending);
            } catch (IllegalStateException queued) {
               failure = queued;
               throw a(failure);
            }
         }
         try {
            args[1] = b(-721016070 + -(char) -21669, -721016070 + -(char) -10012, (int) key);
            break secondArg;
         } catch (IllegalStateException pending) {
            failure = pending;
         }
         throw a(failure);
      }
      thirdArg: {
         IllegalStateException failure;
         thirdArgEight: {
            IllegalStateException pending;
            thirdArgFailed: {
               thirdArgSeven: {
                  IllegalStateException queued;
                  thirdArgSwitchFailed: {
                     try {
                        switch (code) {
                           case 1:
                              break;
                           case 7:
                              break thirdArgSeven;
                           case 8:
                              break thirdArgEight;
                           default:
                              if (flowGuard != null) {
                                 break;
                              }
                              break thirdArg;
                        }
                     } catch (IllegalStateException caught) {
                        try {
                           throw a(caught);
                        } catch (IllegalStateException rethrown) {
                           queued = rethrown;
                           break thirdArgSwitchFailed;
                        }
                     }
                     try {
                        try {
                           args[2] = b(-721016070 + -(char) -21668, 721147140 - (char) -8183, (int) key);
                           if (flowGuard != null) {
                              break thirdArgSeven;
                           }
                           break thirdArg;
                        } catch (IllegalStateException caught) {
                           queued = caught;
                        }
                     } catch (IllegalStateException caught) {
                        pending = caught;
                        break thirdArgFailed;
                     }
                  }
                  try {
                     throw a(queued);
                  } catch (IllegalStateException caught) {
                     pending = caught;
                     break thirdArgFailed;
                  }
               }
               try {
                  try {
                     args[2] = b(-721016070 + -(char) -21667, -721016070 + -(char) -608, (int) key);
                     if (flowGuard != null) {
                        break thirdArgEight;
                     }
                     break thirdArg;
                  } catch (IllegalStateException queued) {
                     pending = queued;
                  }
               } catch (IllegalStateException queued) {
                  failure = queued;
                  throw a(failure);
               }
            }
            try {
               throw a(pending);
            } catch (IllegalStateException queued) {
               failure = queued;
               throw a(failure);
            }
         }
         try {
            args[2] = b(-721016070 + -(char) -21666, 721147140 - (char) -1227, (int) key);
            break thirdArg;
         } catch (IllegalStateException pending) {
            failure = pending;
         }
         throw a(failure);
      }
      RuntimeException error;
      pickException: {
         String message;
         try {
            message = String.format(format, args);
            switch (code) {
               case 1:
               case 7:
               case 8:
                  break;
               default:
                  error = new IllegalStateException(message);
                  break pickException;
            }
         } catch (IllegalStateException pending) {
            throw a(pending);
         }
         error = new IllegalArgumentException(message);
      }
      throw error;
   }

   // Returns the exception unchanged.
   private static IllegalStateException a(IllegalStateException exception) {
      return exception;
   }

   // Decodes the string at the given packed index and caches it.
   private static String b(int packedIndex, int packedSeed, int key) {
      int slot = (packedIndex ^ key ^ 0x2b37) & 0xffff;
      if (e[slot] == null) {
         char[] chars = d[slot].toCharArray();
         int offset;
         switch (chars[0] & 0xff) {
            case 0:
               offset = 163;
               break;
            case 1:
               offset = 111;
               break;
            case 2:
               offset = 216;
               break;
            case 3:
               offset = 40;
               break;
            case 4:
               offset = 103;
               break;
            case 5:
               offset = 25;
               break;
            case 6:
               offset = 139;
               break;
            case 7:
               offset = 5;
               break;
            case 8:
               offset = 240;
               break;
            case 9:
               offset = 26;
               break;
            case 10:
               offset = 193;
               break;
            case 11:
               offset = 136;
               break;
            case 12:
               offset = 211;
               break;
            case 13:
               offset = 173;
               break;
            case 14:
               offset = 229;
               break;
            case 15:
               offset = 146;
               break;
            case 16:
               offset = 188;
               break;
            case 17:
               offset = 118;
               break;
            case 18:
               offset = 98;
               break;
            case 19:
               offset = 255;
               break;
            case 20:
               offset = 227;
               break;
            case 21:
               offset = 86;
               break;
            case 22:
               offset = 22;
               break;
            case 23:
               offset = 140;
               break;
            case 24:
               offset = 233;
               break;
            case 25:
               offset = 69;
               break;
            case 26:
               offset = 1;
               break;
            case 27:
               offset = 20;
               break;
            case 28:
               offset = 0;
               break;
            case 29:
               offset = 39;
               break;
            case 30:
               offset = 245;
               break;
            case 31:
               offset = 43;
               break;
            case 32:
               offset = 84;
               break;
            case 33:
               offset = 191;
               break;
            case 34:
               offset = 67;
               break;
            case 35:
               offset = 225;
               break;
            case 36:
               offset = 180;
               break;
            case 37:
               offset = 93;
               break;
            case 38:
               offset = 64;
               break;
            case 39:
               offset = 31;
               break;
            case 40:
               offset = 189;
               break;
            case 41:
               offset = 107;
               break;
            case 42:
               offset = 104;
               break;
            case 43:
               offset = 15;
               break;
            case 44:
               offset = 54;
               break;
            case 45:
               offset = 226;
               break;
            case 46:
               offset = 16;
               break;
            case 47:
               offset = 175;
               break;
            case 48:
               offset = 63;
               break;
            case 49:
               offset = 167;
               break;
            case 50:
               offset = 168;
               break;
            case 51:
               offset = 60;
               break;
            case 52:
               offset = 177;
               break;
            case 53:
               offset = 121;
               break;
            case 54:
               offset = 50;
               break;
            case 55:
               offset = 87;
               break;
            case 56:
               offset = 48;
               break;
            case 57:
               offset = 41;
               break;
            case 58:
               offset = 144;
               break;
            case 59:
               offset = 71;
               break;
            case 60:
               offset = 110;
               break;
            case 61:
               offset = 150;
               break;
            case 62:
               offset = 232;
               break;
            case 63:
               offset = 235;
               break;
            case 64:
               offset = 242;
               break;
            case 65:
               offset = 160;
               break;
            case 66:
               offset = 132;
               break;
            case 67:
               offset = 89;
               break;
            case 68:
               offset = 76;
               break;
            case 69:
               offset = 115;
               break;
            case 70:
               offset = 42;
               break;
            case 71:
               offset = 47;
               break;
            case 72:
               offset = 202;
               break;
            case 73:
               offset = 35;
               break;
            case 74:
               offset = 29;
               break;
            case 75:
               offset = 77;
               break;
            case 76:
               offset = 239;
               break;
            case 77:
               offset = 192;
               break;
            case 78:
               offset = 124;
               break;
            case 79:
               offset = 212;
               break;
            case 80:
               offset = 222;
               break;
            case 81:
               offset = 94;
               break;
            case 82:
               offset = 129;
               break;
            case 83:
               offset = 181;
               break;
            case 84:
               offset = 9;
               break;
            case 85:
               offset = 37;
               break;
            case 86:
               offset = 221;
               break;
            case 87:
               offset = 137;
               break;
            case 88:
               offset = 153;
               break;
            case 89:
               offset = 213;
               break;
            case 90:
               offset = 101;
               break;
            case 91:
               offset = 27;
               break;
            case 92:
               offset = 252;
               break;
            case 93:
               offset = 73;
               break;
            case 94:
               offset = 130;
               break;
            case 95:
               offset = 247;
               break;
            case 96:
               offset = 231;
               break;
            case 97:
               offset = 161;
               break;
            case 98:
               offset = 19;
               break;
            case 99:
               offset = 203;
               break;
            case 100:
               offset = 138;
               break;
            case 101:
               offset = 108;
               break;
            case 102:
               offset = 194;
               break;
            case 103:
               offset = 184;
               break;
            case 104:
               offset = 205;
               break;
            case 105:
               offset = 165;
               break;
            case 106:
               offset = 100;
               break;
            case 107:
               offset = 75;
               break;
            case 108:
               offset = 187;
               break;
            case 109:
               offset = 204;
               break;
            case 110:
               offset = 82;
               break;
            case 111:
               offset = 171;
               break;
            case 112:
               offset = 147;
               break;
            case 113:
               offset = 112;
               break;
            case 114:
               offset = 113;
               break;
            case 115:
               offset = 164;
               break;
            case 116:
               offset = 114;
               break;
            case 117:
               offset = 45;
               break;
            case 118:
               offset = 12;
               break;
            case 119:
               offset = 70;
               break;
            case 120:
               offset = 11;
               break;
            case 121:
               offset = 234;
               break;
            case 122:
               offset = 200;
               break;
            case 123:
               offset = 106;
               break;
            case 124:
               offset = 209;
               break;
            case 125:
               offset = 170;
               break;
            case 126:
               offset = 134;
               break;
            case 127:
               offset = 145;
               break;
            case 128:
               offset = 131;
               break;
            case 129:
               offset = 68;
               break;
            case 130:
               offset = 6;
               break;
            case 131:
               offset = 186;
               break;
            case 132:
               offset = 65;
               break;
            case 133:
               offset = 207;
               break;
            case 134:
               offset = 30;
               break;
            case 135:
               offset = 99;
               break;
            case 136:
               offset = 13;
               break;
            case 137:
               offset = 56;
               break;
            case 138:
               offset = 152;
               break;
            case 139:
               offset = 159;
               break;
            case 140:
               offset = 250;
               break;
            case 141:
               offset = 148;
               break;
            case 142:
               offset = 169;
               break;
            case 143:
               offset = 53;
               break;
            case 144:
               offset = 123;
               break;
            case 145:
               offset = 88;
               break;
            case 146:
               offset = 241;
               break;
            case 147:
               offset = 79;
               break;
            case 148:
               offset = 174;
               break;
            case 149:
               offset = 49;
               break;
            case 150:
               offset = 151;
               break;
            case 151:
               offset = 183;
               break;
            case 152:
               offset = 24;
               break;
            case 153:
               offset = 253;
               break;
            case 154:
               offset = 228;
               break;
            case 155:
               offset = 119;
               break;
            case 156:
               offset = 17;
               break;
            case 157:
               offset = 8;
               break;
            case 158:
               offset = 201;
               break;
            case 159:
               offset = 224;
               break;
            case 160:
               offset = 176;
               break;
            case 161:
               offset = 230;
               break;
            case 162:
               offset = 72;
               break;
            case 163:
               offset = 238;
               break;
            case 164:
               offset = 210;
               break;
            case 165:
               offset = 95;
               break;
            case 166:
               offset = 74;
               break;
            case 167:
               offset = 244;
               break;
            case 168:
               offset = 198;
               break;
            case 169:
               offset = 85;
               break;
            case 170:
               offset = 208;
               break;
            case 171:
               offset = 172;
               break;
            case 172:
               offset = 32;
               break;
            case 173:
               offset = 7;
               break;
            case 174:
               offset = 251;
               break;
            case 175:
               offset = 182;
               break;
            case 176:
               offset = 126;
               break;
            case 177:
               offset = 91;
               break;
            case 178:
               offset = 135;
               break;
            case 179:
               offset = 44;
               break;
            case 180:
               offset = 133;
               break;
            case 181:
               offset = 3;
               break;
            case 182:
               offset = 51;
               break;
            case 183:
               offset = 55;
               break;
            case 184:
               offset = 78;
               break;
            case 185:
               offset = 122;
               break;
            case 186:
               offset = 141;
               break;
            case 187:
               offset = 102;
               break;
            case 188:
               offset = 157;
               break;
            case 189:
               offset = 66;
               break;
            case 190:
               offset = 81;
               break;
            case 191:
               offset = 23;
               break;
            case 192:
               offset = 197;
               break;
            case 193:
               offset = 116;
               break;
            case 194:
               offset = 38;
               break;
            case 195:
               offset = 162;
               break;
            case 196:
               offset = 154;
               break;
            case 197:
               offset = 120;
               break;
            case 198:
               offset = 158;
               break;
            case 199:
               offset = 57;
               break;
            case 200:
               offset = 199;
               break;
            case 201:
               offset = 215;
               break;
            case 202:
               offset = 59;
               break;
            case 203:
               offset = 128;
               break;
            case 204:
               offset = 34;
               break;
            case 205:
               offset = 90;
               break;
            case 206:
               offset = 166;
               break;
            case 207:
               offset = 195;
               break;
            case 208:
               offset = 28;
               break;
            case 209:
               offset = 178;
               break;
            case 210:
               offset = 61;
               break;
            case 211:
               offset = 155;
               break;
            case 212:
               offset = 143;
               break;
            case 213:
               offset = 236;
               break;
            case 214:
               offset = 196;
               break;
            case 215:
               offset = 97;
               break;
            case 216:
               offset = 21;
               break;
            case 217:
               offset = 218;
               break;
            case 218:
               offset = 14;
               break;
            case 219:
               offset = 83;
               break;
            case 220:
               offset = 96;
               break;
            case 221:
               offset = 237;
               break;
            case 222:
               offset = 249;
               break;
            case 223:
               offset = 92;
               break;
            case 224:
               offset = 219;
               break;
            case 225:
               offset = 254;
               break;
            case 226:
               offset = 243;
               break;
            case 227:
               offset = 10;
               break;
            case 228:
               offset = 105;
               break;
            case 229:
               offset = 125;
               break;
            case 230:
               offset = 179;
               break;
            case 231:
               offset = 2;
               break;
            case 232:
               offset = 117;
               break;
            case 233:
               offset = 142;
               break;
            case 234:
               offset = 58;
               break;
            case 235:
               offset = 80;
               break;
            case 236:
               offset = 223;
               break;
            case 237:
               offset = 248;
               break;
            case 238:
               offset = 156;
               break;
            case 239:
               offset = 52;
               break;
            case 240:
               offset = 62;
               break;
            case 241:
               offset = 190;
               break;
            case 242:
               offset = 206;
               break;
            case 243:
               offset = 246;
               break;
            case 244:
               offset = 127;
               break;
            case 245:
               offset = 46;
               break;
            case 246:
               offset = 214;
               break;
            case 247:
               offset = 33;
               break;
            case 248:
               offset = 4;
               break;
            case 249:
               offset = 217;
               break;
            case 250:
               offset = 220;
               break;
            case 251:
               offset = 185;
               break;
            case 252:
               offset = 18;
               break;
            case 253:
               offset = 36;
               break;
            case 254:
               offset = 149;
               break;
            default:
               offset = 109;
               break;
         }
         int delta = offset;
         int seed;
         int evenKey = ((seed = packedSeed ^ key) & 0xff) - delta;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((seed & 0xffff) >>> 8) - delta;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int pos = 0; pos < chars.length; pos++) {
            int parity = pos % 2;
            int at = pos;
            char current = chars[at];
            if (parity == 0) {
               chars[at] = (char) (current ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
            } else {
               chars[at] = (char) (current ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
            }
         }
         e[slot] = new String(chars).intern();
      }
      return e[slot];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
