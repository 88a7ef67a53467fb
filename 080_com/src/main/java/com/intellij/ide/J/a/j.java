package com.intellij.ide.J.a;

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

public class j extends com.intellij.ide.J.b {
   public static final Key<String> D;
   private com.intellij.ide.J.u e;
   private com.intellij.ide.J.Y b;
   private com.intellij.ide.J.m.A a;
   private final ConcurrentMap<String, G> L;
   private static final String[] c;
   private static final String[] g;

   // Splits the packed data into the encoded string table and sets up the decode cache.
   static {
      long seed = 290998625017L;
      String[] table = new String[16];
      int index = 0;
      String data = "";
      int dataLength = ""
            .length();
      char len = '\u0005';
      int pos = -1;
      segments: while (true) {
         int xorKey = 55;
         pos++;
         String segment = data.substring(pos, pos + len);
         int stage = -1;
         while (true) {
            int mode = stage;
            int modeCopy = stage;
            char[] chars = segment.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int limit = charCount;
            char[] buffer = chars;
            int keyCopy = xorKey;
            int checkDone;
            if (charCount <= 1) {
               checkDone = 0;
            } else {
               checkDone = 1;
            }
            while (true) {
               if (checkDone != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int keySnapshot = keyCopy;
                  limit = limitCopy;
                  if (limitCopy <= charIndex) {
                     String decoded = new String(buffer).intern();
                     int limitSnapshot = limit;
                     switch (mode) {
                        case 0:
                           table[index++] = decoded;
                           if ((pos += len) < dataLength) {
                              len = data.charAt(pos);
                              break;
                           }
                           c = table;
                           g = new String[16];
                           D = Key.create(b(1059176670 - 17815, 1059176670 - (char) -25565, (int) seed));
                           break segments;
                        default:
                           table[index++] = decoded;
                           if ((pos += len) < dataLength) {
                              len = data.charAt(pos);
                              continue segments;
                           }
                           data = "";
                           dataLength = ""
                                 .length();
                           len = '\u001c';
                           pos = -1;
                           break;
                     }
                     xorKey = 84;
                     pos++;
                     segment = data.substring(pos, pos + len);
                     stage = 0;
                     break;
                  }
                  checkDone = 0;
                  continue;
               }
               int keyValue = keyCopy;
               char[] target = buffer;
               int position = charIndex;
               while (true) {
                  char[] targetChars = target;
                  int targetIndex = position;
                  int keyPart = keyValue;
                  char ch = target[position];
                  int mask;
                  switch (charIndex % 7) {
                     case 0:
                        mask = 74;
                        break;
                     case 1:
                        mask = 103;
                        break;
                     case 2:
                        mask = 17;
                        break;
                     case 3:
                        mask = 74;
                        break;
                     case 4:
                        mask = 61;
                        break;
                     case 5:
                        mask = 39;
                        break;
                     default:
                        mask = 115;
                        break;
                  }
                  targetChars[targetIndex] = (char) (ch ^ (keyPart ^ mask));
                  charIndex++;
                  if (keyCopy != 0) {
                     checkDone = 1;
                     break;
                  }
                  keyValue = keyCopy;
                  target = buffer;
                  position = keyCopy;
               }
            }
         }
      }
   }

   public j() {
      long key = 59431096738566L;
      long productKey = key ^ 0x4dd8a445cabdL;
      long serviceKey = key ^ 0x23b9fe23a0daL;
      long registryKey = key ^ 0x65a483004a86L;
      long variantKey = key ^ 0x26964828655cL;
      long packedKey = key ^ 0x31e79298cb17L;
      int packedHigh = (int) (packedKey >>> 32);
      int packedMid = (int) (packedKey << 32 >>> 48);
      int packedLow = (int) (packedKey << 48 >>> 48);
      long configKey = key ^ 0x532dbe114fe1L;
      String[] guard = G.J_19();
      try {
         L = new ConcurrentHashMap<>();
         Jd holder = new Jd();
         rd.c(-2112660226668779027L, key).set(null, holder);
         Object[] args = rd.a(ApplicationNamesInfo.getInstance().getLowercaseProductName(), productKey);
         Method method = rd.d(-2210094125737785354L, key);
         com.intellij.ide.J.y app;
         String[] guardCopy;
         try {
            app = (com.intellij.ide.J.y) method.invoke(null, args);
            guardCopy = guard;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         resolved: {
            try {
               if (guardCopy == null) {
                  return;
               }
               if (app != null) {
                  break resolved;
               }
            } catch (IllegalStateException e) {
               throw a(e);
            }
            app = (com.intellij.ide.J.y) rd.c(-2210040866422350145L, key).get(null);
         }
         b = new JA(app, serviceKey);
         this.e = new com.intellij.ide.J.u(app, registryKey);
         com.intellij.ide.J.y source = app;
         Object[] variantArgs = rd.a(variantKey);
         Method variantMethod = rd.d(-2124582426730087034L, key);
         String appVariant;
         try {
            appVariant = (String) variantMethod.invoke(source, variantArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         a = new com.intellij.ide.J.m.A(new com.intellij.ide.J.h.a(appVariant, packedHigh, (short) packedMid, (short) packedLow), configKey);
         rd.c(-2124542044553357849L, key).setBoolean(this, true);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static synchronized j J_5(long key) {
      try {
         long checkKey = key ^ 0x24c03c138bc5L;
         int checkHigh = (int) (checkKey >>> 32);
         int checkMid = (int) (checkKey << 32 >>> 48);
         int checkLow = (int) (checkKey << 48 >>> 48);
         long existingKey = key ^ 0x576ea155314eL;
         int existingHigh = (int) (existingKey >>> 32);
         int existingMid = (int) (existingKey << 32 >>> 48);
         int existingLow = (int) (existingKey << 48 >>> 48);
         long registerKey = key ^ 0x167d6c85313L;
         String[] guard = G.J_19();
         com.intellij.ide.J.b testEnvironmentManager;
         created: {
            try {
               Object[] args = rd.a(checkHigh, (short) checkMid, (short) checkLow);
               Method method = rd.d(-8310054384268596687L, key);
               boolean present;
               try {
                  present = (Boolean) method.invoke(null, args);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (present) {
                  Object[] existingArgs = rd.a(existingHigh, (short) existingMid, (short) existingLow);
                  Method existingMethod = rd.d(-8141195221492815044L, key);
                  try {
                     testEnvironmentManager = (com.intellij.ide.J.b) existingMethod.invoke(null, existingArgs);
                     break created;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalStateException e) {
               throw a(e);
            }
            Object[] args = rd.a(registerKey, new j());
            Method method = rd.d(-8310089426544256014L, key);
            try {
               testEnvironmentManager = (com.intellij.ide.J.b) method.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         com.intellij.ide.J.b instance = testEnvironmentManager;
         com.intellij.ide.J.b result;
         checked: {
            IllegalStateException e;
            try {
               result = instance;
               if (guard == null) {
                  break checked;
               }
               if (!(result instanceof j)) {
                  return null;
               }
            } catch (IllegalStateException e1) {
               try {
                  throw a(e1);
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               result = instance;
               break checked;
            } catch (IllegalStateException e1) {
               e = e1;
            }
            throw a(e);
         }
         return (j) result;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public G J(long key, String path, Function function) {
      try {
         Object packagePath = rd.c(-5468073549207888694L, key).get(this);
         Object[] args = rd.a(path, function);
         Method resolve = rd.d(-5467781408491498297L, key);
         Object rule;
         try {
            rule = resolve.invoke(packagePath, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (G) rule;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public G h(long key, String path) {
      try {
         Object targetPath = rd.c(-7617640951885054305L, key).get(this);
         Object[] args = rd.a(path);
         Method resolve = rd.d(-7616723346954687376L, key);
         Object basicRule;
         try {
            basicRule = resolve.invoke(targetPath, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (G) basicRule;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public G J(long key, String path) {
      try {
         long initKey = key ^ 0x15b51feb4f5L;
         String[] guard = G.J_19();
         Object targetPath = rd.c(7040967243143825761L, key).get(this);
         Object[] args = rd.a(path);
         Method resolve = rd.d(7039742613997325440L, key);
         Object found;
         try {
            found = resolve.invoke(targetPath, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         G basicRule = (G) found;
         String[] guardCopy = guard;
         G result;
         IllegalStateException e;
         try {
            result = basicRule;
            if (guardCopy == null) {
               return result;
            }
            if (result == null) {
               result = basicRule;
               return result;
            }
         } catch (IllegalStateException e1) {
            try {
               throw a(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw a(e);
            }
         }
         try {
            Object[] initArgs = rd.a(initKey);
            Method init = rd.d(7039781901182808955L, key);
            try {
               init.invoke(basicRule, initArgs);
               result = basicRule;
               return result;
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   @NotNull
   public Iterable J_3(long key) {
      try {
         try {
            Object[] args = rd.d();
            Method getHooks = rd.d(-5988423548650543014L, key);
            List hooks;
            try {
               hooks = (List) getHooks.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && hooks == null) {
               Object[] errorArgs = rd.a(0);
               Method reportNull = rd.d(-5830035197816679906L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return hooks;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public boolean e(long key) {
      try {
         String[] guard = G.J_19();
         try {
            Object source = rd.c(-3315836991327536852L, key).get(this);
            Object[] args = rd.d();
            Method check = rd.d(-3314669229940687133L, key);
            boolean is;
            try {
               is = (Boolean) check.invoke(source, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (guard != null) {
               is = !is;
            }
            return is;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public void J(@Nullable String first, @Nullable String second, com.intellij.ide.J.A event, int keyHigh, short keyMid, short type) {
   }

   @Override
   public void J(@NotNull long key, @NotNull com.intellij.ide.J.S listener) {
      try {
         try {
            if (key >= 0L && listener == null) {
               Object[] errorArgs = rd.a(1);
               Method reportNull = rd.d(-7198814887824531183L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public com.intellij.ide.J.L J_13(long key) {
      try {
         Object[] args = rd.a(rd.c(4647023378486200540L, key).get(this));
         Method wrapListener = rd.d(4646685103636245967L, key);
         try {
            return (com.intellij.ide.J.L) wrapListener.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   private com.intellij.ide.J.L J(com.intellij.ide.J.m.A exit) {
      return new mt(this, exit);
   }

   @Override
   @NotNull
   public com.intellij.ide.J.u J_14(long key) {
      try {
         long entryKey = key ^ 0L;
         String[] guard = G.J_19();
         Object refreshMode = rd.c(4140981075688395168L, key).get(this);
         Object[] args = rd.d();
         Method method = rd.d(4140503176507682280L, key);
         Object values;
         try {
            values = method.invoke(refreshMode, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = rd.d();
         Method iteratorMethod = rd.d(4225896320799750992L, key);
         Iterator iterator;
         String[] guardCopy;
         try {
            iterator = (Iterator) iteratorMethod.invoke(values, iteratorArgs);
            guardCopy = guard;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object current;
         found: {
            fallback: {
               IllegalStateException e;
               try {
                  current = iterator;
                  Object[] hasNextArgs = guardCopy;
                  if (key >= 0L) {
                     if (hasNextArgs == null) {
                        break found;
                     }
                     hasNextArgs = rd.d();
                  }
                  Method hasNext = rd.d(4200794581099510145L, key);
                  Object target = current;
                  Object[] targetArgs = hasNextArgs;
                  boolean hasMore;
                  try {
                     hasMore = (Boolean) hasNext.invoke(target, targetArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  if (!hasMore) {
                     break fallback;
                  }
               } catch (IllegalStateException e1) {
                  try {
                     throw a(e1);
                  } catch (IllegalStateException e2) {
                     e = e2;
                     throw a(e);
                  }
               }
               try {
                  Object[] nextArgs = rd.d();
                  Method next = rd.d(4200847090882268494L, key);
                  try {
                     current = (Object) next.invoke(iterator, nextArgs);
                     break found;
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               } catch (IllegalStateException e1) {
                  e = e1;
               }
               throw a(e);
            }
            try {
               com.intellij.ide.J.u registry = (com.intellij.ide.J.u) rd.c(4140605823972969061L, key).get(this);
               if (key >= 0L && registry == null) {
                  Object[] errorArgs = rd.a(3);
                  Method reportNull = rd.d(4141018503879541886L, key);
                  try {
                     reportNull.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return registry;
            } catch (IllegalStateException e) {
               throw a(e);
            }
         }
         G entry = (G) current;
         try {
            Object[] entryArgs = rd.a(entryKey);
            Method registryOf = rd.d(4221880787979356628L, key);
            com.intellij.ide.J.u registry;
            try {
               registry = (com.intellij.ide.J.u) registryOf.invoke(entry, entryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && registry == null) {
               Object[] errorArgs = rd.a(2);
               Method reportNull = rd.d(4141018503879541886L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return registry;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   public String J_15(long key) {
      try {
         long nameKey = key ^ 0x446e02a46197L;
         int nameHigh = (int) (nameKey >>> 32);
         int nameMid = (int) (nameKey << 32 >>> 48);
         int nameLow = (int) (nameKey << 48 >>> 48);
         long infoKey = key ^ 0x6ff3d0b2b790L;
         long textKey = key ^ 0x54a74888ae7fL;
         Object[] args = rd.a(nameHigh, (short) nameMid, (short) nameLow);
         Method getApplication = rd.d(3059657347900598757L, key);
         Object app;
         try {
            app = getApplication.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] infoArgs = rd.a(infoKey);
         Method infoMethod = rd.d(3002569968588546390L, key);
         Object info;
         try {
            info = infoMethod.invoke(app, infoArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] textArgs = rd.a(textKey);
         Method textMethod = rd.d(2999544390404798117L, key);
         String text;
         try {
            text = (String) textMethod.invoke(info, textArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return text + b(-1640472120 - 28718, 1640472120 + (char) -32232, (int) key);
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.J.Y J_16(int plugin, short keyMid, short keyLow) {
      try {
         long key = (long) plugin << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long entryKey = key ^ 0L;
         int entryHigh = (int) (entryKey >>> 32);
         int entryMid = (int) (entryKey << 32 >>> 48);
         int entryLow = (int) (entryKey << 48 >>> 48);
         String[] guard = G.J_19();
         Object plugins = rd.c(5468102305013490485L, key).get(this);
         Object[] args = rd.d();
         Method findPlugin = rd.d(5468258325790105469L, key);
         Object app;
         try {
            app = findPlugin.invoke(plugins, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = rd.d();
         Method iteratorMethod = rd.d(5201732449837599173L, key);
         Iterator iterator;
         String[] guardCopy;
         try {
            iterator = (Iterator) iteratorMethod.invoke(app, iteratorArgs);
            guardCopy = guard;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object current;
         found: {
            fallback: {
               IllegalStateException e;
               try {
                  current = iterator;
                  Object[] hasNextArgs = guardCopy;
                  if (keyLow >= 0) {
                     if (hasNextArgs == null) {
                        break found;
                     }
                     hasNextArgs = rd.d();
                  }
                  Method hasNext = rd.d(5249255566072941332L, key);
                  Object target = current;
                  Object[] targetArgs = hasNextArgs;
                  boolean hasMore;
                  try {
                     hasMore = (Boolean) hasNext.invoke(target, targetArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  if (!hasMore) {
                     break fallback;
                  }
               } catch (IllegalStateException e1) {
                  try {
                     throw a(e1);
                  } catch (IllegalStateException e2) {
                     e = e2;
                     throw a(e);
                  }
               }
               try {
                  Object[] nextArgs = rd.d();
                  Method next = rd.d(5249308642692448219L, key);
                  try {
                     current = (Object) next.invoke(iterator, nextArgs);
                     break found;
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               } catch (IllegalStateException e1) {
                  e = e1;
               }
               throw a(e);
            }
            try {
               com.intellij.ide.J.Y service = (com.intellij.ide.J.Y) rd.c(5468415734772256610L, key).get(this);
               if (keyLow > 0 && service == null) {
                  Object[] errorArgs = rd.a(5);
                  Method reportNull = rd.d(5468205755508733675L, key);
                  try {
                     reportNull.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return service;
            } catch (IllegalStateException e) {
               throw a(e);
            }
         }
         G entry = (G) current;
         try {
            Object[] entryArgs = rd.a(entryHigh, (short) entryMid, (short) entryLow);
            Method serviceOf = rd.d(5208516561386469643L, key);
            com.intellij.ide.J.Y service;
            try {
               service = (com.intellij.ide.J.Y) serviceOf.invoke(entry, entryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (plugin > 0 && service == null) {
               Object[] errorArgs = rd.a(4);
               Method reportNull = rd.d(5468205755508733675L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return service;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @Override
   @NotNull
   public Deferred J_17(long key) {
      try {
         long loaderKey = key ^ 0x1852d60936cdL;
         try {
            Object[] cmd = rd.a(GlobalScope.INSTANCE, (Supplier<List>) () -> {
               try {
                  long lambdaKey = 132746143205555L;
                  long deferredKey = lambdaKey ^ 0x6c1f33ccda00L;
                  long awaitKey = lambdaKey ^ 0x43ae3036635fL;
                  String[] lambdaGuard = G.J_19();
                  SmartList promise = new SmartList();
                  String[] guardCopy = lambdaGuard;
                  Object plugins = rd.c(784720323462865460L, lambdaKey).get(this);
                  Object[] valuesArgs = rd.d();
                  Method valuesMethod = rd.d(784293809940913788L, lambdaKey);
                  Object app;
                  try {
                     app = valuesMethod.invoke(plugins, valuesArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  Object[] iteratorArgs = rd.d();
                  Method iteratorMethod = rd.d(662377635999582404L, lambdaKey);
                  Iterator entries;
                  try {
                     entries = (Iterator) iteratorMethod.invoke(app, iteratorArgs);
                  } catch (InvocationTargetException ex) {
                     throw ex.getTargetException();
                  }
                  SmartList result;
                  while (true) {
                     Object[] hasNextArgs = rd.d();
                     Method hasNextMethod = rd.d(709425557189642773L, lambdaKey);
                     boolean f;
                     try {
                        f = (Boolean) hasNextMethod.invoke(entries, hasNextArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     if (!f) {
                        break;
                     }
                     Object[] nextArgs = rd.d();
                     Method nextMethod = rd.d(709372532042006234L, lambdaKey);
                     Object next;
                     try {
                        next = nextMethod.invoke(entries, nextArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     G entry = (G) next;
                     Object[] deferredArgs = rd.a(deferredKey);
                     Method deferredMethod = rd.d(649151655825563324L, lambdaKey);
                     Deferred pluginDeferred;
                     try {
                        pluginDeferred = (Deferred) deferredMethod.invoke(entry, deferredArgs);
                     } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                     }
                     try {
                        Object[] awaitArgs = rd.a(awaitKey, pluginDeferred);
                        Method awaitMethod = rd.d(649301781312244921L, lambdaKey);
                        try {
                           awaitMethod.invoke(null, awaitArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        result = promise;
                        if (guardCopy == null) {
                           return result;
                        }
                        Object[] addArgs = rd.a(pluginDeferred.getCompleted());
                        Method addMethod = rd.d(656830658965873543L, lambdaKey);
                        SmartList target = result;
                        try {
                           addMethod.invoke(target, addArgs);
                        } catch (InvocationTargetException ex) {
                           throw ex.getTargetException();
                        }
                        if (guardCopy != null) {
                           continue;
                        }
                     } catch (IllegalStateException ex) {
                        throw a(ex);
                     }
                     break;
                  }
                  result = promise;
                  return result;
               } catch (Throwable t) {
                  throw rethrow(t);
               }
            }, loaderKey);
            Method asyncLoader = rd.d(-3395706049533505785L, key);
            Deferred promise;
            try {
               promise = (Deferred) asyncLoader.invoke(null, cmd);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && promise == null) {
               Object[] errorArgs = rd.a(6);
               Method reportNull = rd.d(-3394609248870683158L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return promise;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   public static void J(long key, @NotNull Future future, @NotNull com.intellij.ide.J.m.z initializer) {
      try {
         try {
            if (key <= 0L) {
               return;
            }
            if (initializer == null) {
               Object[] errorArgs = rd.a(7);
               Method reportNull = rd.d(2912049253049455968L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         SwingUtilities.invokeLater(new mu(future, initializer));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   @NotNull
   static Iterator J(@NotNull long key, @NotNull Collection collection) {
      try {
         String[] guard = G.J_19();
         Object current;
         loaded: {
            checked: {
               IllegalStateException e;
               try {
                  current = collection;
                  if (guard == null) {
                     break loaded;
                  }
                  if (current != null) {
                     break checked;
                  }
               } catch (IllegalStateException e1) {
                  try {
                     throw a(e1);
                  } catch (IllegalStateException e2) {
                     e = e2;
                     throw a(e);
                  }
               }
               try {
                  Object[] errorArgs = rd.a(8);
                  Method reportNull = rd.d(5071254948858444649L, key);
                  try {
                     reportNull.invoke(null, errorArgs);
                     break checked;
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
               } catch (IllegalStateException e1) {
                  e = e1;
               }
               throw a(e);
            }
            CompletableFuture pluginsFuture = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            Object[] getArgs = rd.d();
            Method getFuture = rd.d(5011458014189091535L, key);
            try {
               current = (Object) getFuture.invoke(pluginsFuture, getArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         List enabledPlugins = (List) current;
         Object[] streamArgs = rd.d();
         Method streamMethod = rd.d(5078982584526574093L, key);
         Object stream;
         try {
            stream = streamMethod.invoke(collection, streamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] mapArgs = rd.a((Function<com.intellij.ide.J.h.J, PluginId>) entry -> {
            try {
               long lambdaKey = 95635853250528L;
               Object[] idArgs = rd.a(lambdaKey ^ 0x414d1b306689L);
               Method idMethod = rd.d(-8192378600530564490L, lambdaKey);
               try {
                  return (PluginId) idMethod.invoke(entry, idArgs);
               } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
               }
            } catch (Throwable t) {
               throw rethrow(t);
            }
         });
         Method mapMethod = rd.d(5009143905170206639L, key);
         Object ids;
         try {
            ids = mapMethod.invoke(stream, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectorArgs = rd.d();
         Method collectorMethod = rd.d(5071511857357286765L, key);
         Object collector;
         try {
            collector = collectorMethod.invoke(null, collectorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectArgs = rd.a(collector);
         Method collectMethod = rd.d(5009274560708364006L, key);
         Object collected;
         try {
            collected = collectMethod.invoke(ids, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Set knownIds = (Set) collected;
         ArrayList result = new ArrayList<>(collection);
         Object[] iteratorArgs = rd.d();
         Method iteratorMethod = rd.d(4992213824924701337L, key);
         Iterator pluginIterator;
         try {
            pluginIterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = rd.d();
            Method hasNextMethod = rd.d(4997682255862892182L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(pluginIterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Iterator resultIterator = null;
            int stage;
            if (hasNext) {
               resultIterator = pluginIterator;
               stage = 0;
            } else {
               stage = 1;
            }
            while (true) {
               if (stage != 0) {
                  Object[] listIteratorArgs = rd.d();
                  Method listIteratorMethod = rd.d(4992213824924701337L, key);
                  try {
                     resultIterator = (Iterator) listIteratorMethod.invoke(result, listIteratorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (key <= 0L) {
                     stage = 0;
                     continue;
                  }
               } else if (key >= 0L && guard != null) {
                  Object[] nextArgs = rd.d();
                  Method nextMethod = rd.d(4997594595092869721L, key);
                  Iterator source = resultIterator;
                  Object next;
                  try {
                     next = nextMethod.invoke(source, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) next;
                  Object[] containsArgs = rd.a(descriptor.getPluginId());
                  Method containsMethod = rd.d(4991801183007017256L, key);
                  boolean known;
                  try {
                     known = (Boolean) containsMethod.invoke(knownIds, containsArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (!known) {
                     String code = descriptor.getProductCode();
                     try {
                        if (code != null) {
                           Object[] convertArgs = rd.a(descriptor);
                           Method convertMethod = rd.d(5009914106272010732L, key);
                           Object converted;
                           try {
                              converted = convertMethod.invoke(null, convertArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Object[] addArgs = rd.a(converted);
                           Method addMethod = rd.d(5016657318333083396L, key);
                           try {
                              addMethod.invoke(result, addArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                     } catch (IllegalStateException e) {
                        throw a(e);
                     }
                  }
                  if (guard == null) {
                     stage = 1;
                     continue;
                  }
                  break;
               }
               try {
                  if (key > 0L && resultIterator == null) {
                     Object[] errorArgs = rd.a(9);
                     Method reportNull = rd.d(5071254948858444649L, key);
                     try {
                        reportNull.invoke(null, errorArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  return resultIterator;
               } catch (IllegalStateException e) {
                  throw a(e);
               }
            }
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   // Builds the message for a null argument or result and throws it.
   private static void h(int kind) {
      long key = 113515983744511L;
      String[] guard = G.J_19();
      String format;
      formatSet: {
         try {
            switch (kind) {
               case 1:
               case 7:
               case 8:
                  break;
               default:
                  format = b(1834980 + (char) -2978, 1834980 + (char) -22163, (int) key);
                  break formatSet;
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         format = b(1834980 + (char) -2977, 1834980 + (char) -27898, (int) key);
      }
      int size;
      sizeSet: {
         IllegalStateException e;
         try {
            size = kind;
            if (guard == null) {
               break sizeSet;
            }
            switch (size) {
               case 1:
               case 7:
               case 8:
                  size = 3;
                  break sizeSet;
               default:
                  break;
            }
         } catch (IllegalStateException e1) {
            try {
               throw a(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw a(e);
            }
         }
         try {
            size = 2;
            break sizeSet;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      Object[] args;
      firstArg: {
         IllegalStateException e;
         firstArgCase8: {
            IllegalStateException e1;
            firstArgFailed: {
               firstArgCase17: {
                  IllegalStateException e2;
                  firstArgSwitchFailed: {
                     try {
                        args = new Object[size];
                        if (guard == null) {
                           break firstArg;
                        }
                        switch (kind) {
                           case 1:
                           case 7:
                              break firstArgCase17;
                           case 8:
                              break firstArgCase8;
                           default:
                              break;
                        }
                     } catch (IllegalStateException e3) {
                        try {
                           throw a(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break firstArgSwitchFailed;
                        }
                     }
                     try {
                        try {
                           args[0] = b(1834980 + (char) -2976, 1834980 + (char) -6447, (int) key);
                           if (guard == null) {
                              break firstArgCase17;
                           }
                           break firstArg;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break firstArgFailed;
                     }
                  }
                  try {
                     throw a(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break firstArgFailed;
                  }
               }
               try {
                  try {
                     args[0] = b(1834980 + (char) -2975, 1834980 + (char) -434, (int) key);
                     if (guard == null) {
                        break firstArgCase8;
                     }
                     break firstArg;
                  } catch (IllegalStateException e2) {
                     e1 = e2;
                  }
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               throw a(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw a(e);
            }
         }
         try {
            args[0] = b(1834980 + (char) -2974, -1834980 + -(char) -573, (int) key);
            break firstArg;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      secondArg: {
         IllegalStateException e;
         secondArgCase9: {
            IllegalStateException e1;
            secondArgCase6Failed: {
               secondArgCase6: {
                  IllegalStateException e2;
                  secondArgCase45Failed: {
                     secondArgCase45: {
                        IllegalStateException e3;
                        secondArgCase23Failed: {
                           secondArgCase23: {
                              IllegalStateException e4;
                              secondArgSwitchFailed: {
                                 try {
                                    switch (kind) {
                                       case 1:
                                       case 7:
                                       case 8:
                                          break;
                                       case 2:
                                       case 3:
                                          break secondArgCase23;
                                       case 4:
                                       case 5:
                                          break secondArgCase45;
                                       case 6:
                                          break secondArgCase6;
                                       case 9:
                                          break secondArgCase9;
                                       default:
                                          args[1] = b(1834980 + (char) -2973, -1834980 + -(char) -17737,
                                                (int) key);
                                          if (guard == null) {
                                             break;
                                          }
                                          break secondArg;
                                    }
                                 } catch (IllegalStateException e5) {
                                    try {
                                       throw a(e5);
                                    } catch (IllegalStateException e6) {
                                       e4 = e6;
                                       break secondArgSwitchFailed;
                                    }
                                 }
                                 try {
                                    try {
                                       args[1] = b(1834980 + (char) -2972, -1834980 + -(char) -9358, (int) key);
                                       if (guard == null) {
                                          break secondArgCase23;
                                       }
                                       break secondArg;
                                    } catch (IllegalStateException e5) {
                                       e4 = e5;
                                    }
                                 } catch (IllegalStateException e5) {
                                    e3 = e5;
                                    break secondArgCase23Failed;
                                 }
                              }
                              try {
                                 throw a(e4);
                              } catch (IllegalStateException e5) {
                                 e3 = e5;
                                 break secondArgCase23Failed;
                              }
                           }
                           try {
                              try {
                                 args[1] = b(1834980 + (char) -2971, -1834980 + -(char) -18577, (int) key);
                                 if (guard == null) {
                                    break secondArgCase45;
                                 }
                                 break secondArg;
                              } catch (IllegalStateException e4) {
                                 e3 = e4;
                              }
                           } catch (IllegalStateException e4) {
                              e2 = e4;
                              break secondArgCase45Failed;
                           }
                        }
                        try {
                           throw a(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break secondArgCase45Failed;
                        }
                     }
                     try {
                        try {
                           args[1] = b(1834980 + (char) -2970, -1834980 + -(char) -7506, (int) key);
                           if (guard == null) {
                              break secondArgCase6;
                           }
                           break secondArg;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break secondArgCase6Failed;
                     }
                  }
                  try {
                     throw a(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break secondArgCase6Failed;
                  }
               }
               try {
                  try {
                     args[1] = b(1834980 + (char) -2969, -1834980 + -(char) -23151, (int) key);
                     if (guard == null) {
                        break secondArgCase9;
                     }
                     break secondArg;
                  } catch (IllegalStateException e2) {
                     e1 = e2;
                  }
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               throw a(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw a(e);
            }
         }
         try {
            args[1] = b(1834980 + (char) -2968, -1834980 + -(char) -23757, (int) key);
            break secondArg;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      thirdArg: {
         IllegalStateException e;
         thirdArgCase8: {
            IllegalStateException e1;
            thirdArgFailed: {
               thirdArgCase7: {
                  IllegalStateException e2;
                  thirdArgSwitchFailed: {
                     try {
                        switch (kind) {
                           case 1:
                              break;
                           case 7:
                              break thirdArgCase7;
                           case 8:
                              break thirdArgCase8;
                           default:
                              if (guard == null) {
                                 break;
                              }
                              break thirdArg;
                        }
                     } catch (IllegalStateException e3) {
                        try {
                           throw a(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break thirdArgSwitchFailed;
                        }
                     }
                     try {
                        try {
                           args[2] = b(1834980 + (char) -2967, 1834980 + (char) -31698, (int) key);
                           if (guard == null) {
                              break thirdArgCase7;
                           }
                           break thirdArg;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break thirdArgFailed;
                     }
                  }
                  try {
                     throw a(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break thirdArgFailed;
                  }
               }
               try {
                  try {
                     args[2] = b(1834980 + (char) -2966, 1834980 + (char) -12414, (int) key);
                     if (guard == null) {
                        break thirdArgCase8;
                     }
                     break thirdArg;
                  } catch (IllegalStateException e2) {
                     e1 = e2;
                  }
               } catch (IllegalStateException e2) {
                  e = e2;
                  throw a(e);
               }
            }
            try {
               throw a(e1);
            } catch (IllegalStateException e2) {
               e = e2;
               throw a(e);
            }
         }
         try {
            args[2] = b(1834980 + (char) -2965, -1834980 + -(char) -24242, (int) key);
            break thirdArg;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      RuntimeException error;
      errorChosen: {
         String message;
         try {
            message = String.format(format, args);
            switch (kind) {
               case 1:
               case 7:
               case 8:
                  break;
               default:
                  error = new IllegalStateException(message);
                  break errorChosen;
            }
         } catch (IllegalStateException e1) {
            throw a(e1);
         }
         error = new IllegalArgumentException(message);
      }
      throw error;
   }

   private static IllegalStateException a(IllegalStateException original) {
      return original;
   }

   // Decodes one entry of the string table on first use and caches it.
   private static String b(int stringId, int key, int isGivenKey) {
      int i = (stringId ^ isGivenKey ^ 0xffffd9bf) & 0xffff;
      if (g[i] == null) {
         char[] encrypted = j.c[i].toCharArray();
         int shift;
         switch (encrypted[0] & 0xff) {
            case 0:
               shift = 68;
               break;
            case 1:
               shift = 54;
               break;
            case 2:
               shift = 165;
               break;
            case 3:
               shift = 43;
               break;
            case 4:
               shift = 61;
               break;
            case 5:
               shift = 134;
               break;
            case 6:
               shift = 191;
               break;
            case 7:
               shift = 66;
               break;
            case 8:
               shift = 92;
               break;
            case 9:
               shift = 232;
               break;
            case 10:
               shift = 215;
               break;
            case 11:
               shift = 44;
               break;
            case 12:
               shift = 122;
               break;
            case 13:
               shift = 224;
               break;
            case 14:
               shift = 28;
               break;
            case 15:
               shift = 112;
               break;
            case 16:
               shift = 248;
               break;
            case 17:
               shift = 246;
               break;
            case 18:
               shift = 227;
               break;
            case 19:
               shift = 49;
               break;
            case 20:
               shift = 203;
               break;
            case 21:
               shift = 97;
               break;
            case 22:
               shift = 201;
               break;
            case 23:
               shift = 114;
               break;
            case 24:
               shift = 10;
               break;
            case 25:
               shift = 23;
               break;
            case 26:
               shift = 120;
               break;
            case 27:
               shift = 148;
               break;
            case 28:
               shift = 15;
               break;
            case 29:
               shift = 2;
               break;
            case 30:
               shift = 87;
               break;
            case 31:
               shift = 137;
               break;
            case 32:
               shift = 70;
               break;
            case 33:
               shift = 239;
               break;
            case 34:
               shift = 223;
               break;
            case 35:
               shift = 1;
               break;
            case 36:
               shift = 219;
               break;
            case 37:
               shift = 118;
               break;
            case 38:
               shift = 113;
               break;
            case 39:
               shift = 229;
               break;
            case 40:
               shift = 81;
               break;
            case 41:
               shift = 196;
               break;
            case 42:
               shift = 8;
               break;
            case 43:
               shift = 45;
               break;
            case 44:
               shift = 96;
               break;
            case 45:
               shift = 80;
               break;
            case 46:
               shift = 75;
               break;
            case 47:
               shift = 230;
               break;
            case 48:
               shift = 11;
               break;
            case 49:
               shift = 162;
               break;
            case 50:
               shift = 147;
               break;
            case 51:
               shift = 228;
               break;
            case 52:
               shift = 98;
               break;
            case 53:
               shift = 181;
               break;
            case 54:
               shift = 55;
               break;
            case 55:
               shift = 167;
               break;
            case 56:
               shift = 204;
               break;
            case 57:
               shift = 34;
               break;
            case 58:
               shift = 27;
               break;
            case 59:
               shift = 20;
               break;
            case 60:
               shift = 214;
               break;
            case 61:
               shift = 19;
               break;
            case 62:
               shift = 169;
               break;
            case 63:
               shift = 253;
               break;
            case 64:
               shift = 25;
               break;
            case 65:
               shift = 95;
               break;
            case 66:
               shift = 58;
               break;
            case 67:
               shift = 199;
               break;
            case 68:
               shift = 64;
               break;
            case 69:
               shift = 164;
               break;
            case 70:
               shift = 243;
               break;
            case 71:
               shift = 6;
               break;
            case 72:
               shift = 171;
               break;
            case 73:
               shift = 24;
               break;
            case 74:
               shift = 182;
               break;
            case 75:
               shift = 202;
               break;
            case 76:
               shift = 79;
               break;
            case 77:
               shift = 12;
               break;
            case 78:
               shift = 249;
               break;
            case 79:
               shift = 67;
               break;
            case 80:
               shift = 52;
               break;
            case 81:
               shift = 36;
               break;
            case 82:
               shift = 145;
               break;
            case 83:
               shift = 105;
               break;
            case 84:
               shift = 247;
               break;
            case 85:
               shift = 107;
               break;
            case 86:
               shift = 161;
               break;
            case 87:
               shift = 252;
               break;
            case 88:
               shift = 225;
               break;
            case 89:
               shift = 155;
               break;
            case 90:
               shift = 241;
               break;
            case 91:
               shift = 216;
               break;
            case 92:
               shift = 37;
               break;
            case 93:
               shift = 154;
               break;
            case 94:
               shift = 238;
               break;
            case 95:
               shift = 200;
               break;
            case 96:
               shift = 244;
               break;
            case 97:
               shift = 13;
               break;
            case 98:
               shift = 108;
               break;
            case 99:
               shift = 106;
               break;
            case 100:
               shift = 226;
               break;
            case 101:
               shift = 136;
               break;
            case 102:
               shift = 131;
               break;
            case 103:
               shift = 217;
               break;
            case 104:
               shift = 205;
               break;
            case 105:
               shift = 57;
               break;
            case 106:
               shift = 158;
               break;
            case 107:
               shift = 85;
               break;
            case 108:
               shift = 0;
               break;
            case 109:
               shift = 207;
               break;
            case 110:
               shift = 139;
               break;
            case 111:
               shift = 186;
               break;
            case 112:
               shift = 59;
               break;
            case 113:
               shift = 251;
               break;
            case 114:
               shift = 234;
               break;
            case 115:
               shift = 208;
               break;
            case 116:
               shift = 178;
               break;
            case 117:
               shift = 127;
               break;
            case 118:
               shift = 121;
               break;
            case 119:
               shift = 31;
               break;
            case 120:
               shift = 218;
               break;
            case 121:
               shift = 235;
               break;
            case 122:
               shift = 117;
               break;
            case 123:
               shift = 63;
               break;
            case 124:
               shift = 183;
               break;
            case 125:
               shift = 195;
               break;
            case 126:
               shift = 192;
               break;
            case 127:
               shift = 26;
               break;
            case 128:
               shift = 160;
               break;
            case 129:
               shift = 237;
               break;
            case 130:
               shift = 99;
               break;
            case 131:
               shift = 141;
               break;
            case 132:
               shift = 109;
               break;
            case 133:
               shift = 193;
               break;
            case 134:
               shift = 22;
               break;
            case 135:
               shift = 174;
               break;
            case 136:
               shift = 184;
               break;
            case 137:
               shift = 53;
               break;
            case 138:
               shift = 16;
               break;
            case 139:
               shift = 29;
               break;
            case 140:
               shift = 72;
               break;
            case 141:
               shift = 86;
               break;
            case 142:
               shift = 153;
               break;
            case 143:
               shift = 40;
               break;
            case 144:
               shift = 177;
               break;
            case 145:
               shift = 35;
               break;
            case 146:
               shift = 17;
               break;
            case 147:
               shift = 84;
               break;
            case 148:
               shift = 220;
               break;
            case 149:
               shift = 116;
               break;
            case 150:
               shift = 102;
               break;
            case 151:
               shift = 142;
               break;
            case 152:
               shift = 91;
               break;
            case 153:
               shift = 231;
               break;
            case 154:
               shift = 41;
               break;
            case 155:
               shift = 159;
               break;
            case 156:
               shift = 152;
               break;
            case 157:
               shift = 5;
               break;
            case 158:
               shift = 173;
               break;
            case 159:
               shift = 138;
               break;
            case 160:
               shift = 135;
               break;
            case 161:
               shift = 103;
               break;
            case 162:
               shift = 14;
               break;
            case 163:
               shift = 78;
               break;
            case 164:
               shift = 166;
               break;
            case 165:
               shift = 100;
               break;
            case 166:
               shift = 185;
               break;
            case 167:
               shift = 146;
               break;
            case 168:
               shift = 73;
               break;
            case 169:
               shift = 194;
               break;
            case 170:
               shift = 110;
               break;
            case 171:
               shift = 30;
               break;
            case 172:
               shift = 176;
               break;
            case 173:
               shift = 209;
               break;
            case 174:
               shift = 221;
               break;
            case 175:
               shift = 180;
               break;
            case 176:
               shift = 222;
               break;
            case 177:
               shift = 151;
               break;
            case 178:
               shift = 210;
               break;
            case 179:
               shift = 50;
               break;
            case 180:
               shift = 236;
               break;
            case 181:
               shift = 213;
               break;
            case 182:
               shift = 60;
               break;
            case 183:
               shift = 119;
               break;
            case 184:
               shift = 48;
               break;
            case 185:
               shift = 133;
               break;
            case 186:
               shift = 94;
               break;
            case 187:
               shift = 4;
               break;
            case 188:
               shift = 51;
               break;
            case 189:
               shift = 9;
               break;
            case 190:
               shift = 32;
               break;
            case 191:
               shift = 168;
               break;
            case 192:
               shift = 77;
               break;
            case 193:
               shift = 104;
               break;
            case 194:
               shift = 93;
               break;
            case 195:
               shift = 144;
               break;
            case 196:
               shift = 88;
               break;
            case 197:
               shift = 124;
               break;
            case 198:
               shift = 89;
               break;
            case 199:
               shift = 111;
               break;
            case 200:
               shift = 163;
               break;
            case 201:
               shift = 21;
               break;
            case 202:
               shift = 157;
               break;
            case 203:
               shift = 179;
               break;
            case 204:
               shift = 39;
               break;
            case 205:
               shift = 187;
               break;
            case 206:
               shift = 128;
               break;
            case 207:
               shift = 233;
               break;
            case 208:
               shift = 132;
               break;
            case 209:
               shift = 242;
               break;
            case 210:
               shift = 42;
               break;
            case 211:
               shift = 130;
               break;
            case 212:
               shift = 56;
               break;
            case 213:
               shift = 90;
               break;
            case 214:
               shift = 18;
               break;
            case 215:
               shift = 143;
               break;
            case 216:
               shift = 83;
               break;
            case 217:
               shift = 38;
               break;
            case 218:
               shift = 212;
               break;
            case 219:
               shift = 254;
               break;
            case 220:
               shift = 3;
               break;
            case 221:
               shift = 175;
               break;
            case 222:
               shift = 197;
               break;
            case 223:
               shift = 172;
               break;
            case 224:
               shift = 76;
               break;
            case 225:
               shift = 156;
               break;
            case 226:
               shift = 74;
               break;
            case 227:
               shift = 7;
               break;
            case 228:
               shift = 245;
               break;
            case 229:
               shift = 69;
               break;
            case 230:
               shift = 101;
               break;
            case 231:
               shift = 33;
               break;
            case 232:
               shift = 71;
               break;
            case 233:
               shift = 140;
               break;
            case 234:
               shift = 150;
               break;
            case 235:
               shift = 115;
               break;
            case 236:
               shift = 46;
               break;
            case 237:
               shift = 198;
               break;
            case 238:
               shift = 211;
               break;
            case 239:
               shift = 189;
               break;
            case 240:
               shift = 170;
               break;
            case 241:
               shift = 129;
               break;
            case 242:
               shift = 82;
               break;
            case 243:
               shift = 126;
               break;
            case 244:
               shift = 149;
               break;
            case 245:
               shift = 190;
               break;
            case 246:
               shift = 250;
               break;
            case 247:
               shift = 65;
               break;
            case 248:
               shift = 62;
               break;
            case 249:
               shift = 206;
               break;
            case 250:
               shift = 188;
               break;
            case 251:
               shift = 240;
               break;
            case 252:
               shift = 255;
               break;
            case 253:
               shift = 125;
               break;
            case 254:
               shift = 123;
               break;
            default:
               shift = 47;
               break;
         }
         int mask = shift;
         int state;
         int lowByte = ((state = key ^ isGivenKey) & 0xff) - mask;
         if (lowByte < 0) {
            lowByte += 256;
         }
         int highByte = ((state & 0xffff) >>> 8) - mask;
         if (highByte < 0) {
            highByte += 256;
         }
         for (int offset = 0; offset < encrypted.length; offset++) {
            int parity = offset % 2;
            int at = offset;
            char ch = encrypted[at];
            if (parity == 0) {
               encrypted[at] = (char) (ch ^ lowByte);
               lowByte = ((lowByte >>> 3 | lowByte << 5) ^ encrypted[offset]) & 0xff;
            } else {
               encrypted[at] = (char) (ch ^ highByte);
               highByte = ((highByte >>> 3 | highByte << 5) ^ encrypted[offset]) & 0xff;
            }
         }
         g[i] = new String(encrypted).intern();
      }
      return g[i];
   }

   // Throws any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
