package com.intellij.ide.A.R;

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

public class AB extends com.intellij.ide.A.O {
   public static final Key<String> t;
   private com.intellij.ide.A.w P;
   private com.intellij.ide.A.V V;
   private com.intellij.ide.A.a.Z a;
   private final ConcurrentMap<String, l> R;
   private static final String[] c;
   private static final String[] d;

   // Unpacks the encoded string table.
   static {
      long seed = 90272773806566L;
      String[] table = new String[16];
      int count = 0;
      String encoded = "";
      int encodedLength = ""
            .length();
      char chunkLength = '\u0005';
      int offset = -1;
      outer: while (true) {
         int xorKey = 37;
         offset++;
         String chunk = encoded.substring(offset, offset + chunkLength);
         int mode = -1;
         while (true) {
            int currentMode = mode;
            int modeCopy = mode;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int key = xorKey;
            int checkEnd;
            if (charCount <= 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }
            while (true) {
               if (checkEnd != 0) {
                  int limitCopy = limit;
                  char[] bufferCopy = buffer;
                  int keyCopy = key;
                  limit = limitCopy;
                  if (limitCopy <= index) {
                     String decoded = new String(buffer).intern();
                     int limitAgain = limit;
                     switch (currentMode) {
                        case 0:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              break;
                           }
                           c = table;
                           d = new String[16];
                           t = Key.create(b(1151187810 - 11146, -1151187810 - -3528, (int) seed));
                           break outer;
                        default:
                           table[count++] = decoded;
                           if ((offset += chunkLength) < encodedLength) {
                              chunkLength = encoded.charAt(offset);
                              continue outer;
                           }
                           encoded = "";
                           encodedLength = ""
                                 .length();
                           chunkLength = '\u001c';
                           offset = -1;
                           break;
                     }
                     xorKey = 13;
                     offset++;
                     chunk = encoded.substring(offset, offset + chunkLength);
                     mode = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               int keyValue = key;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char[] targetChars = target;
                  int targetIndex = position;
                  int keyBits = keyValue;
                  char ch = target[position];
                  int salt;
                  switch (index % 7) {
                     case 0:
                        salt = 23;
                        break;
                     case 1:
                        salt = 64;
                        break;
                     case 2:
                        salt = 1;
                        break;
                     case 3:
                        salt = 87;
                        break;
                     case 4:
                        salt = 91;
                        break;
                     case 5:
                        salt = 46;
                        break;
                     default:
                        salt = 119;
                        break;
                  }
                  targetChars[targetIndex] = (char) (ch ^ (keyBits ^ salt));
                  index++;
                  if (key != 0) {
                     checkEnd = 1;
                     break;
                  }
                  keyValue = key;
                  target = buffer;
                  position = key;
               }
            }
         }
      }
   }

   public AB() {
      super();
      long seed = 111568506384401L;
      long nameKey = seed ^ 0x5139384da19aL;
      long handlerKey = seed ^ 0x15fce997d3b3L;
      long packedKey = seed ^ 0x7779219d1a7bL;
      long packedHigh = packedKey >>> 16;
      int packedLow = (int) (packedKey << 48 >>> 48);
      long productKey = seed ^ 0x3c03a141b323L;
      long requestKey = seed ^ 0x48f5201729acL;
      long requestHigh = requestKey >>> 16;
      int requestLow = (int) (requestKey << 48 >>> 48);
      long reporterKey = seed ^ 0x436c9b28710aL;
      try {
         com.intellij.ide.A.O[] markers = l.Q();
         R = new ConcurrentHashMap<>();
         com.intellij.ide.A.O[] markersCopy = markers;
         v instance = new v();
         b2.c(-1028759931816573188L, seed).set(null, instance);
         Object[] lookupArgs = b2.a(nameKey, ApplicationNamesInfo.getInstance().getLowercaseProductName());
         Method lookup = b2.d(-989893354501444794L, seed);
         com.intellij.ide.A.X context;
         try {
            context = (com.intellij.ide.A.X) lookup.invoke(null, lookupArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         resolved: {
            try {
               if (markersCopy == null) {
                  return;
               }
               if (context != null) {
                  break resolved;
               }
            } catch (IllegalStateException e) {
               throw a(e);
            }
            context = (com.intellij.ide.A.X) b2.c(-989671575204454671L, seed).get(null);
         }
         V = new Ap(context, handlerKey);
         P = new com.intellij.ide.A.w(context, packedHigh, (short) packedLow);
         com.intellij.ide.A.X source = context;
         Object[] codeArgs = b2.a(productKey);
         Method codeGetter = b2.d(-1039019601959992853L, seed);
         String code;
         try {
            code = (String) codeGetter.invoke(source, codeArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         a = new com.intellij.ide.A.a.Z(new com.intellij.ide.A.g.A(requestHigh, code, (short) requestLow), reporterKey);
         b2.c(-1039385913134062790L, seed).setBoolean(this, true);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public static synchronized AB A(long key, short keyPart) {
      try {
         long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
         long checkKey = fullKey ^ 0x600fb3f08d09L;
         long existingKey = fullKey ^ 0xe0254ca07cfL;
         long registerKey = fullKey ^ 0x2632e1c42e8bL;
         com.intellij.ide.A.O[] markers = l.Q();
         com.intellij.ide.A.O instance;
         resolved: {
            try {
               Object[] checkArgs = b2.a(checkKey);
               Method check = b2.d(3931733433464668255L, fullKey);
               boolean registered;
               try {
                  registered = (Boolean) check.invoke(null, checkArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (registered) {
                  Object[] existingArgs = b2.a(existingKey);
                  Method getExisting = b2.d(3835282492849819418L, fullKey);
                  try {
                     instance = (com.intellij.ide.A.O) getExisting.invoke(null, existingArgs);
                     break resolved;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
            } catch (IllegalStateException e) {
               throw a(e);
            }
            Object[] registerArgs = b2.a(new AB(), registerKey);
            Method register = b2.d(3932128735441627825L, fullKey);
            try {
               instance = (com.intellij.ide.A.O) register.invoke(null, registerArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         com.intellij.ide.A.O candidate = instance;
         com.intellij.ide.A.O result;
         checked: {
            IllegalStateException e;
            try {
               result = candidate;
               if (markers == null) {
                  break checked;
               }
               if (!(result instanceof AB)) {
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
               result = candidate;
               break checked;
            } catch (IllegalStateException e1) {
               e = e1;
            }
            throw a(e);
         }
         return (AB) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public l A(String name, Function factory, long key) {
      try {
         Object cache = b2.c(-4047166855921309975L, key).get(this);
         Object[] args = b2.a(name, factory);
         Method compute = b2.d(-4046891900038386336L, key);
         Object result;
         try {
            result = compute.invoke(cache, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (l) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public l A_12(long key, String name) {
      try {
         Object cache = b2.c(5880845193961402528L, key).get(this);
         Object[] args = b2.a(name);
         Method lookup = b2.d(5879497236387915006L, key);
         Object result;
         try {
            result = lookup.invoke(cache, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return (l) result;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public l Q(String name, long key) {
      try {
         long entryKey = key ^ 0x622ef0cd1fa3L;
         com.intellij.ide.A.O[] markers = l.Q();
         Object cache = b2.c(3779575035362514255L, key).get(this);
         Object[] args = b2.a(name);
         Method lookup = b2.d(3780537709632291187L, key);
         Object found;
         try {
            found = lookup.invoke(cache, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         l entry = (l) found;
         com.intellij.ide.A.O[] markersCopy = markers;
         l result;
         IllegalStateException e;
         try {
            result = entry;
            if (markersCopy == null) {
               return result;
            }
            if (result == null) {
               result = entry;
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
            Object[] entryArgs = b2.a(entryKey);
            Method finish = b2.d(3780718137698556133L, key);
            try {
               finish.invoke(entry, entryArgs);
               result = entry;
               return result;
            } catch (InvocationTargetException e1) {
               throw e1.getTargetException();
            }
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public Iterable A_5(long key) {
      try {
         try {
            Object[] args = b2.d();
            Method listPlugins = b2.d(3124814201379471846L, key);
            List plugins;
            try {
               plugins = (List) listPlugins.invoke(null, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && plugins == null) {
               Object[] errorArgs = b2.a(0);
               Method reportNull = b2.d(2931604952453993379L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return plugins;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public boolean Q(long key, short keyPart) {
      try {
         long fullKey = key << 16 | (long) keyPart << 48 >>> 48;
         com.intellij.ide.A.O[] markers = l.Q();
         try {
            Object owner = b2.c(5977852966970586057L, fullKey).get(this);
            Object[] args = b2.d();
            Method check = b2.d(5976749170588962964L, fullKey);
            boolean flag;
            try {
               flag = (Boolean) check.invoke(owner, args);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (markers != null) {
               flag = !flag;
            }
            return flag;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public void A(@Nullable String first, @Nullable String second, com.intellij.ide.A.C handler, long key, short keyPart) {
   }

   @Override
   public void A(@NotNull com.intellij.ide.A.H holder, long key) {
      try {
         try {
            if (key > 0L && holder == null) {
               Object[] errorArgs = b2.a(1);
               Method reportNull = b2.d(4905329393402429215L, key);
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
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public com.intellij.ide.A.J A_6(long key) {
      try {
         Object[] args = b2.a(b2.c(-5827934164941344844L, key).get(this));
         Method create = b2.d(-5827856632728872130L, key);
         try {
            return (com.intellij.ide.A.J) create.invoke(this, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private com.intellij.ide.A.J A(com.intellij.ide.A.a.Z reporter) {
      return new AA(this, reporter);
   }

   @Override
   @NotNull
   public com.intellij.ide.A.w A_4(long key) {
      try {
         long entryKey = key ^ 0L;
         com.intellij.ide.A.O[] markers = l.Q();
         Object cache = b2.c(-1565959211559007368L, key).get(this);
         Object[] valuesArgs = b2.d();
         Method values = b2.d(-1565778635411828564L, key);
         Object entries;
         try {
            entries = values.invoke(cache, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = b2.d();
         Method iteratorMethod = b2.d(-1615068580761119394L, key);
         Iterator iterator;
         com.intellij.ide.A.O[] markersCopy;
         try {
            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            markersCopy = markers;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object current;
         found: {
            exhausted: {
               IllegalStateException e;
               try {
                  current = iterator;
                  Object[] hasNextArgs = markersCopy;
                  if (key > 0L) {
                     if (hasNextArgs == null) {
                        break found;
                     }
                     hasNextArgs = b2.d();
                  }
                  Method hasNextMethod = b2.d(-1621465607643552663L, key);
                  Object target = current;
                  Object[] callArgs = hasNextArgs;
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(target, callArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  if (!hasNext) {
                     break exhausted;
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
                  Object[] nextArgs = b2.d();
                  Method next = b2.d(-1621548553061183682L, key);
                  try {
                     current = next.invoke(iterator, nextArgs);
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
               com.intellij.ide.A.w service = (com.intellij.ide.A.w) b2.c(-1565567689469740609L, key).get(this);
               if (key > 0L && service == null) {
                  Object[] errorArgs = b2.a(3);
                  Method reportNull = b2.d(-1565756337686572727L, key);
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
         l entry = (l) current;
         try {
            Object[] entryArgs = b2.a(entryKey);
            Method getService = b2.d(-1611036681129695660L, key);
            com.intellij.ide.A.w service;
            try {
               service = (com.intellij.ide.A.w) getService.invoke(entry, entryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && service == null) {
               Object[] errorArgs = b2.a(2);
               Method reportNull = b2.d(-1565756337686572727L, key);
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
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public String A_7(long key) {
      try {
         long firstKey = key ^ 0x1dcfb52a9c0eL;
         long secondKey = key ^ 0x380269cb680dL;
         long thirdKey = key ^ 0x5de6a6d2e679L;
         Object[] firstArgs = b2.a(firstKey);
         Method first = b2.d(-6406203014253453054L, key);
         Object info;
         try {
            info = first.invoke(this, firstArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] secondArgs = b2.a(secondKey);
         Method second = b2.d(-6573827193589524056L, key);
         Object details;
         try {
            details = second.invoke(info, secondArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] thirdArgs = b2.a(thirdKey);
         Method third = b2.d(-6571094043742006095L, key);
         String name;
         try {
            name = (String) third.invoke(details, thirdArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         return name + b(-1767610020 + -(char) -18968, 1767610020 + (char) -23411, (int) key);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.A.V A_9(long key) {
      try {
         long entryKey = key ^ 0L;
         com.intellij.ide.A.O[] markers = l.Q();
         Object cache = b2.c(4257533348632238633L, key).get(this);
         Object[] valuesArgs = b2.d();
         Method values = b2.d(4257142727415497213L, key);
         Object entries;
         try {
            entries = values.invoke(cache, valuesArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] iteratorArgs = b2.d();
         Method iteratorMethod = b2.d(4091322142896555023L, key);
         Iterator iterator;
         com.intellij.ide.A.O[] markersCopy;
         try {
            iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
            markersCopy = markers;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object current;
         found: {
            exhausted: {
               IllegalStateException e;
               try {
                  current = iterator;
                  Object[] hasNextArgs = markersCopy;
                  if (key >= 0L) {
                     if (hasNextArgs == null) {
                        break found;
                     }
                     hasNextArgs = b2.d();
                  }
                  Method hasNextMethod = b2.d(4048228089798882616L, key);
                  Object target = current;
                  Object[] callArgs = hasNextArgs;
                  boolean hasNext;
                  try {
                     hasNext = (Boolean) hasNextMethod.invoke(target, callArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  if (!hasNext) {
                     break exhausted;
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
                  Object[] nextArgs = b2.d();
                  Method next = b2.d(4048259218583690863L, key);
                  try {
                     current = next.invoke(iterator, nextArgs);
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
               com.intellij.ide.A.V source = (com.intellij.ide.A.V) b2.c(4257267010987454104L, key).get(this);
               if (key >= 0L && source == null) {
                  Object[] errorArgs = b2.a(5);
                  Method reportNull = b2.d(4257032535063445528L, key);
                  try {
                     reportNull.invoke(null, errorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }
               return source;
            } catch (IllegalStateException e) {
               throw a(e);
            }
         }
         l entry = (l) current;
         try {
            Object[] entryArgs = b2.a(entryKey);
            Method getSource = b2.d(4089184143726387149L, key);
            com.intellij.ide.A.V source;
            try {
               source = (com.intellij.ide.A.V) getSource.invoke(entry, entryArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && source == null) {
               Object[] errorArgs = b2.a(4);
               Method reportNull = b2.d(4257032535063445528L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return source;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public Deferred A_10(long key) {
      try {
         long scopeKey = key ^ 0x6708d4c55807L;
         try {
            Object[] launchArgs = b2.a(GlobalScope.INSTANCE, scopeKey, (Supplier<List>) () -> {
               try {
                  long seed = 122190773334510L;
                  long loadKey = seed ^ 0x454e16757586L;
                  long awaitKey = seed ^ 0x286fd1e66550L;
                  com.intellij.ide.A.O[] markers = l.Q();
                  SmartList results = new SmartList();
                  Object cache = b2.c(-5494749479062990206L, seed).get(this);
                  Object[] valuesArgs = b2.d();
                  Method values = b2.d(-5494639267368433322L, seed);
                  Object entries;
                  try {
                     entries = values.invoke(cache, valuesArgs);
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  Object[] iteratorArgs = b2.d();
                  Method iteratorMethod = b2.d(-5734140347632546652L, seed);
                  Iterator iterator;
                  com.intellij.ide.A.O[] markersCopy;
                  try {
                     iterator = (Iterator) iteratorMethod.invoke(entries, iteratorArgs);
                     markersCopy = markers;
                  } catch (InvocationTargetException e1) {
                     throw e1.getTargetException();
                  }
                  SmartList collected;
                  while (true) {
                     Object[] hasNextArgs = b2.d();
                     Method hasNextMethod = b2.d(-5727092683771282029L, seed);
                     boolean hasNext;
                     try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     if (!hasNext) {
                        break;
                     }
                     Object[] nextArgs = b2.d();
                     Method next = b2.d(-5727109519032772924L, seed);
                     Object element;
                     try {
                        element = next.invoke(iterator, nextArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     l entry = (l) element;
                     Object[] loadArgs = b2.a(loadKey);
                     Method load = b2.d(-5737826803008687660L, seed);
                     Deferred pending;
                     try {
                        pending = (Deferred) load.invoke(entry, loadArgs);
                     } catch (InvocationTargetException e1) {
                        throw e1.getTargetException();
                     }
                     try {
                        Object[] awaitArgs = b2.a(awaitKey, pending);
                        Method await = b2.d(-5737654754529622455L, seed);
                        try {
                           await.invoke(null, awaitArgs);
                        } catch (InvocationTargetException e1) {
                           throw e1.getTargetException();
                        }
                        collected = results;
                        if (markersCopy == null) {
                           return collected;
                        }
                        Object[] addArgs = b2.a(pending.getCompleted());
                        Method add = b2.d(-5746395497713597175L, seed);
                        SmartList target = collected;
                        try {
                           add.invoke(target, addArgs);
                        } catch (InvocationTargetException e1) {
                           throw e1.getTargetException();
                        }
                        if (markersCopy != null) {
                           continue;
                        }
                     } catch (IllegalStateException e1) {
                        throw a(e1);
                     }
                     break;
                  }
                  collected = results;
                  return collected;
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            });
            Method launch = b2.d(-4162643394063470902L, key);
            Deferred deferred;
            try {
               deferred = (Deferred) launch.invoke(null, launchArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key > 0L && deferred == null) {
               Object[] errorArgs = b2.a(6);
               Method reportNull = b2.d(-4163235130973668043L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return deferred;
         } catch (IllegalStateException e) {
            throw a(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   public static void A(Future future, @NotNull long key, @NotNull com.intellij.ide.A.a.u callback) {
      try {
         try {
            if (key < 0L) {
               return;
            }
            if (callback == null) {
               Object[] errorArgs = b2.a(7);
               Method reportNull = b2.d(-3476951701880556365L, key);
               try {
                  reportNull.invoke(null, errorArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         SwingUtilities.invokeLater(new AT(future, callback));
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @NotNull
   static Iterator A(@NotNull long key, @NotNull Collection collection) {
      try {
         com.intellij.ide.A.O[] markers = l.Q();
         Object source;
         resolved: {
            checked: {
               IllegalStateException e;
               try {
                  source = collection;
                  if (markers == null) {
                     break resolved;
                  }
                  if (source != null) {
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
                  Object[] errorArgs = b2.a(8);
                  Method reportNull = b2.d(-5712455725071709259L, key);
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
            CompletableFuture enabledPluginRawList = PluginManagerCore.INSTANCE.getEnabledPluginRawList();
            Object[] joinArgs = b2.d();
            Method join = b2.d(-5524655713207789523L, key);
            try {
               source = join.invoke(enabledPluginRawList, joinArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         List enabledPlugins = (List) source;
         Object[] streamArgs = b2.d();
         Method stream = b2.d(-5718185749110625509L, key);
         Object knownStream;
         try {
            knownStream = stream.invoke(collection, streamArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] mapArgs = b2.a((Function<com.intellij.ide.A.g.V, PluginId>) plugin -> {
            try {
               long seed = 94078840310659L;
               Object[] idArgs = b2.a(seed ^ 0xee4793d7406L);
               Method getId = b2.d(-8489865145932498767L, seed);
               try {
                  return (PluginId) getId.invoke(plugin, idArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow$(thrown);
            }
         });
         Method map = b2.d(-5522523511741030880L, key);
         Object idStream;
         try {
            idStream = map.invoke(knownStream, mapArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectorArgs = b2.d();
         Method toSet = b2.d(-5712170462908224385L, key);
         Object collector;
         try {
            collector = toSet.invoke(null, collectorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectArgs = b2.a(collector);
         Method collect = b2.d(-5522378863089445857L, key);
         Object collectedIds;
         try {
            collectedIds = collect.invoke(idStream, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Set knownIds = (Set) collectedIds;
         ArrayList result = new ArrayList<>(collection);
         Object[] iteratorArgs = b2.d();
         Method iteratorMethod = b2.d(-5503456433390885134L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(enabledPlugins, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         while (true) {
            Object[] hasNextArgs = b2.d();
            Method hasNextMethod = b2.d(-5511435357252419947L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Iterator current = null;
            int finished;
            if (hasNext) {
               current = iterator;
               finished = 0;
            } else {
               finished = 1;
            }
            while (true) {
               if (finished != 0) {
                  Object[] resultArgs = b2.d();
                  Method resultIterator = b2.d(-5503456433390885134L, key);
                  try {
                     current = (Iterator) resultIterator.invoke(result, resultArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (key < 0L) {
                     finished = 0;
                     continue;
                  }
               } else if (key > 0L && markers != null) {
                  Object[] nextArgs = b2.d();
                  Method next = b2.d(-5511547164852415038L, key);
                  Iterator pluginIterator = current;
                  Object element;
                  try {
                     element = next.invoke(pluginIterator, nextArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  IdeaPluginDescriptor descriptor = (IdeaPluginDescriptor) element;
                  Object[] containsArgs = b2.a(descriptor.getPluginId());
                  Method contains = b2.d(-5503876777268642723L, key);
                  boolean known;
                  try {
                     known = (Boolean) contains.invoke(knownIds, containsArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  if (!known) {
                     String productCode = descriptor.getProductCode();
                     try {
                        if (productCode != null) {
                           Object[] convertArgs = b2.a(descriptor);
                           Method convert = b2.d(-5521756176502351268L, key);
                           Object converted;
                           try {
                              converted = convert.invoke(null, convertArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Object[] addArgs = b2.a(converted);
                           Method add = b2.d(-5528583539793951217L, key);
                           try {
                              add.invoke(result, addArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                     } catch (IllegalStateException e) {
                        throw a(e);
                     }
                  }
                  if (markers == null) {
                     finished = 1;
                     continue;
                  }
                  break;
               }
               try {
                  if (key > 0L && current == null) {
                     Object[] errorArgs = b2.a(9);
                     Method reportNull = b2.d(-5712455725071709259L, key);
                     try {
                        reportNull.invoke(null, errorArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }
                  return current;
               } catch (IllegalStateException e) {
                  throw a(e);
               }
            }
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // Builds and throws the argument or state error for the given check code.
   private static void Q(int code) {
      long seed = 75539418462044L;
      com.intellij.ide.A.O[] markers = l.Q();
      String format;
      formatChosen: {
         try {
            switch (code) {
               case 1:
               case 7:
               case 8:
                  break;
               default:
                  format = b(-466347060 - -1429, 466347060 - 12830, (int) seed);
                  break formatChosen;
            }
         } catch (IllegalStateException e) {
            throw a(e);
         }
         format = b(-466347060 - -1428, 466347060 - 20144, (int) seed);
      }
      int argCount;
      sizeChosen: {
         IllegalStateException e;
         try {
            argCount = code;
            if (markers == null) {
               break sizeChosen;
            }
            switch (argCount) {
               case 1:
               case 7:
               case 8:
                  argCount = 3;
                  break sizeChosen;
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
            argCount = 2;
            break sizeChosen;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      Object[] formatArgs;
      firstDone: {
         IllegalStateException e;
         firstCase8: {
            IllegalStateException e1;
            firstFailed: {
               firstCase17: {
                  IllegalStateException e2;
                  firstSwitchFailed: {
                     try {
                        formatArgs = new Object[argCount];
                        if (markers == null) {
                           break firstDone;
                        }
                        switch (code) {
                           case 1:
                           case 7:
                              break firstCase17;
                           case 8:
                              break firstCase8;
                           default:
                              break;
                        }
                     } catch (IllegalStateException e3) {
                        try {
                           throw a(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break firstSwitchFailed;
                        }
                     }
                     try {
                        try {
                           formatArgs[0] = b(-466347060 - -1435, -466347060 - -22951, (int) seed);
                           if (markers == null) {
                              break firstCase17;
                           }
                           break firstDone;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break firstFailed;
                     }
                  }
                  try {
                     throw a(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break firstFailed;
                  }
               }
               try {
                  try {
                     formatArgs[0] = b(-466347060 - -1434, -466347060 - -2719, (int) seed);
                     if (markers == null) {
                        break firstCase8;
                     }
                     break firstDone;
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
            formatArgs[0] = b(-466347060 - -1433, 466347060 - 15227, (int) seed);
            break firstDone;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      secondDone: {
         IllegalStateException e;
         secondCase9: {
            IllegalStateException e1;
            secondFailed6: {
               secondCase6: {
                  IllegalStateException e2;
                  secondFailed45: {
                     secondCase45: {
                        IllegalStateException e3;
                        secondFailed23: {
                           secondCase23: {
                              IllegalStateException e4;
                              secondSwitchFailed: {
                                 try {
                                    switch (code) {
                                       case 1:
                                       case 7:
                                       case 8:
                                          break;
                                       case 2:
                                       case 3:
                                          break secondCase23;
                                       case 4:
                                       case 5:
                                          break secondCase45;
                                       case 6:
                                          break secondCase6;
                                       case 9:
                                          break secondCase9;
                                       default:
                                          formatArgs[1] = b(-466347060 - -1432, -466347060 - 1049, (int) seed);
                                          if (markers == null) {
                                             break;
                                          }
                                          break secondDone;
                                    }
                                 } catch (IllegalStateException e5) {
                                    try {
                                       throw a(e5);
                                    } catch (IllegalStateException e6) {
                                       e4 = e6;
                                       break secondSwitchFailed;
                                    }
                                 }
                                 try {
                                    try {
                                       formatArgs[1] = b(-466347060 - -1439, 466347060 - 13898, (int) seed);
                                       if (markers == null) {
                                          break secondCase23;
                                       }
                                       break secondDone;
                                    } catch (IllegalStateException e5) {
                                       e4 = e5;
                                    }
                                 } catch (IllegalStateException e5) {
                                    e3 = e5;
                                    break secondFailed23;
                                 }
                              }
                              try {
                                 throw a(e4);
                              } catch (IllegalStateException e5) {
                                 e3 = e5;
                                 break secondFailed23;
                              }
                           }
                           try {
                              try {
                                 formatArgs[1] = b(-466347060 - -1438, 466347060 - 10896, (int) seed);
                                 if (markers == null) {
                                    break secondCase45;
                                 }
                                 break secondDone;
                              } catch (IllegalStateException e4) {
                                 e3 = e4;
                              }
                           } catch (IllegalStateException e4) {
                              e2 = e4;
                              break secondFailed45;
                           }
                        }
                        try {
                           throw a(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break secondFailed45;
                        }
                     }
                     try {
                        try {
                           formatArgs[1] = b(-466347060 - -1437, -466347060 - 5250, (int) seed);
                           if (markers == null) {
                              break secondCase6;
                           }
                           break secondDone;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break secondFailed6;
                     }
                  }
                  try {
                     throw a(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break secondFailed6;
                  }
               }
               try {
                  try {
                     formatArgs[1] = b(-466347060 - -1436, -466347060 - -4511, (int) seed);
                     if (markers == null) {
                        break secondCase9;
                     }
                     break secondDone;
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
            formatArgs[1] = b(-466347060 - -1443, -466347060 - -14817, (int) seed);
            break secondDone;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      thirdDone: {
         IllegalStateException e;
         thirdCase8: {
            IllegalStateException e1;
            thirdFailed: {
               thirdCase7: {
                  IllegalStateException e2;
                  thirdSwitchFailed: {
                     try {
                        switch (code) {
                           case 1:
                              break;
                           case 7:
                              break thirdCase7;
                           case 8:
                              break thirdCase8;
                           default:
                              if (markers == null) {
                                 break;
                              }
                              break thirdDone;
                        }
                     } catch (IllegalStateException e3) {
                        try {
                           throw a(e3);
                        } catch (IllegalStateException e4) {
                           e2 = e4;
                           break thirdSwitchFailed;
                        }
                     }
                     try {
                        try {
                           formatArgs[2] = b(-466347060 - -1442, 466347060 + 3943, (int) seed);
                           if (markers == null) {
                              break thirdCase7;
                           }
                           break thirdDone;
                        } catch (IllegalStateException e3) {
                           e2 = e3;
                        }
                     } catch (IllegalStateException e3) {
                        e1 = e3;
                        break thirdFailed;
                     }
                  }
                  try {
                     throw a(e2);
                  } catch (IllegalStateException e3) {
                     e1 = e3;
                     break thirdFailed;
                  }
               }
               try {
                  try {
                     formatArgs[2] = b(-466347060 - -1441, 466347060 + 2732, (int) seed);
                     if (markers == null) {
                        break thirdCase8;
                     }
                     break thirdDone;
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
            formatArgs[2] = b(-466347060 - -1440, -466347060 - 4448, (int) seed);
            break thirdDone;
         } catch (IllegalStateException e1) {
            e = e1;
         }
         throw a(e);
      }
      RuntimeException error;
      errorChosen: {
         String message;
         try {
            message = String.format(format, formatArgs);
            switch (code) {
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

   private static IllegalStateException a(IllegalStateException e) {
      return e;
   }

   // Decodes and caches one entry of the string table.
   private static String b(int id, int salt, int seed) {
      int slot = (id ^ seed ^ 0x163f) & 0xffff;
      if (d[slot] == null) {
         char[] chars = c[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 28;
               break;
            case 1:
               shift = 174;
               break;
            case 2:
               shift = 145;
               break;
            case 3:
               shift = 139;
               break;
            case 4:
               shift = 7;
               break;
            case 5:
               shift = 135;
               break;
            case 6:
               shift = 237;
               break;
            case 7:
               shift = 204;
               break;
            case 8:
               shift = 208;
               break;
            case 9:
               shift = 61;
               break;
            case 10:
               shift = 167;
               break;
            case 11:
               shift = 250;
               break;
            case 12:
               shift = 72;
               break;
            case 13:
               shift = 45;
               break;
            case 14:
               shift = 199;
               break;
            case 15:
               shift = 165;
               break;
            case 16:
               shift = 43;
               break;
            case 17:
               shift = 29;
               break;
            case 18:
               shift = 205;
               break;
            case 19:
               shift = 6;
               break;
            case 20:
               shift = 180;
               break;
            case 21:
               shift = 54;
               break;
            case 22:
               shift = 3;
               break;
            case 23:
               shift = 195;
               break;
            case 24:
               shift = 66;
               break;
            case 25:
               shift = 171;
               break;
            case 26:
               shift = 46;
               break;
            case 27:
               shift = 240;
               break;
            case 28:
               shift = 216;
               break;
            case 29:
               shift = 20;
               break;
            case 30:
               shift = 122;
               break;
            case 31:
               shift = 67;
               break;
            case 32:
               shift = 252;
               break;
            case 33:
               shift = 44;
               break;
            case 34:
               shift = 141;
               break;
            case 35:
               shift = 185;
               break;
            case 36:
               shift = 148;
               break;
            case 37:
               shift = 90;
               break;
            case 38:
               shift = 26;
               break;
            case 39:
               shift = 143;
               break;
            case 40:
               shift = 210;
               break;
            case 41:
               shift = 74;
               break;
            case 42:
               shift = 42;
               break;
            case 43:
               shift = 8;
               break;
            case 44:
               shift = 152;
               break;
            case 45:
               shift = 104;
               break;
            case 46:
               shift = 16;
               break;
            case 47:
               shift = 221;
               break;
            case 48:
               shift = 52;
               break;
            case 49:
               shift = 146;
               break;
            case 50:
               shift = 78;
               break;
            case 51:
               shift = 194;
               break;
            case 52:
               shift = 231;
               break;
            case 53:
               shift = 133;
               break;
            case 54:
               shift = 22;
               break;
            case 55:
               shift = 116;
               break;
            case 56:
               shift = 131;
               break;
            case 57:
               shift = 121;
               break;
            case 58:
               shift = 192;
               break;
            case 59:
               shift = 144;
               break;
            case 60:
               shift = 206;
               break;
            case 61:
               shift = 218;
               break;
            case 62:
               shift = 89;
               break;
            case 63:
               shift = 201;
               break;
            case 64:
               shift = 166;
               break;
            case 65:
               shift = 142;
               break;
            case 66:
               shift = 93;
               break;
            case 67:
               shift = 108;
               break;
            case 68:
               shift = 157;
               break;
            case 69:
               shift = 101;
               break;
            case 70:
               shift = 13;
               break;
            case 71:
               shift = 233;
               break;
            case 72:
               shift = 242;
               break;
            case 73:
               shift = 156;
               break;
            case 74:
               shift = 154;
               break;
            case 75:
               shift = 50;
               break;
            case 76:
               shift = 114;
               break;
            case 77:
               shift = 82;
               break;
            case 78:
               shift = 239;
               break;
            case 79:
               shift = 107;
               break;
            case 80:
               shift = 246;
               break;
            case 81:
               shift = 48;
               break;
            case 82:
               shift = 97;
               break;
            case 83:
               shift = 251;
               break;
            case 84:
               shift = 189;
               break;
            case 85:
               shift = 229;
               break;
            case 86:
               shift = 132;
               break;
            case 87:
               shift = 75;
               break;
            case 88:
               shift = 10;
               break;
            case 89:
               shift = 4;
               break;
            case 90:
               shift = 68;
               break;
            case 91:
               shift = 191;
               break;
            case 92:
               shift = 223;
               break;
            case 93:
               shift = 60;
               break;
            case 94:
               shift = 172;
               break;
            case 95:
               shift = 211;
               break;
            case 96:
               shift = 193;
               break;
            case 97:
               shift = 73;
               break;
            case 98:
               shift = 102;
               break;
            case 99:
               shift = 249;
               break;
            case 100:
               shift = 202;
               break;
            case 101:
               shift = 235;
               break;
            case 102:
               shift = 64;
               break;
            case 103:
               shift = 158;
               break;
            case 104:
               shift = 40;
               break;
            case 105:
               shift = 51;
               break;
            case 106:
               shift = 110;
               break;
            case 107:
               shift = 155;
               break;
            case 108:
               shift = 1;
               break;
            case 109:
               shift = 245;
               break;
            case 110:
               shift = 80;
               break;
            case 111:
               shift = 254;
               break;
            case 112:
               shift = 169;
               break;
            case 113:
               shift = 179;
               break;
            case 114:
               shift = 170;
               break;
            case 115:
               shift = 129;
               break;
            case 116:
               shift = 56;
               break;
            case 117:
               shift = 238;
               break;
            case 118:
               shift = 98;
               break;
            case 119:
               shift = 23;
               break;
            case 120:
               shift = 15;
               break;
            case 121:
               shift = 207;
               break;
            case 122:
               shift = 151;
               break;
            case 123:
               shift = 203;
               break;
            case 124:
               shift = 127;
               break;
            case 125:
               shift = 214;
               break;
            case 126:
               shift = 31;
               break;
            case 127:
               shift = 41;
               break;
            case 128:
               shift = 18;
               break;
            case 129:
               shift = 9;
               break;
            case 130:
               shift = 24;
               break;
            case 131:
               shift = 85;
               break;
            case 132:
               shift = 77;
               break;
            case 133:
               shift = 147;
               break;
            case 134:
               shift = 53;
               break;
            case 135:
               shift = 222;
               break;
            case 136:
               shift = 175;
               break;
            case 137:
               shift = 115;
               break;
            case 138:
               shift = 124;
               break;
            case 139:
               shift = 138;
               break;
            case 140:
               shift = 215;
               break;
            case 141:
               shift = 123;
               break;
            case 142:
               shift = 32;
               break;
            case 143:
               shift = 92;
               break;
            case 144:
               shift = 27;
               break;
            case 145:
               shift = 149;
               break;
            case 146:
               shift = 5;
               break;
            case 147:
               shift = 95;
               break;
            case 148:
               shift = 244;
               break;
            case 149:
               shift = 84;
               break;
            case 150:
               shift = 79;
               break;
            case 151:
               shift = 163;
               break;
            case 152:
               shift = 12;
               break;
            case 153:
               shift = 130;
               break;
            case 154:
               shift = 58;
               break;
            case 155:
               shift = 112;
               break;
            case 156:
               shift = 217;
               break;
            case 157:
               shift = 177;
               break;
            case 158:
               shift = 219;
               break;
            case 159:
               shift = 83;
               break;
            case 160:
               shift = 153;
               break;
            case 161:
               shift = 186;
               break;
            case 162:
               shift = 200;
               break;
            case 163:
               shift = 94;
               break;
            case 164:
               shift = 65;
               break;
            case 165:
               shift = 197;
               break;
            case 166:
               shift = 150;
               break;
            case 167:
               shift = 2;
               break;
            case 168:
               shift = 159;
               break;
            case 169:
               shift = 34;
               break;
            case 170:
               shift = 111;
               break;
            case 171:
               shift = 253;
               break;
            case 172:
               shift = 162;
               break;
            case 173:
               shift = 106;
               break;
            case 174:
               shift = 236;
               break;
            case 175:
               shift = 232;
               break;
            case 176:
               shift = 164;
               break;
            case 177:
               shift = 49;
               break;
            case 178:
               shift = 226;
               break;
            case 179:
               shift = 39;
               break;
            case 180:
               shift = 0;
               break;
            case 181:
               shift = 228;
               break;
            case 182:
               shift = 69;
               break;
            case 183:
               shift = 100;
               break;
            case 184:
               shift = 33;
               break;
            case 185:
               shift = 35;
               break;
            case 186:
               shift = 36;
               break;
            case 187:
               shift = 126;
               break;
            case 188:
               shift = 113;
               break;
            case 189:
               shift = 225;
               break;
            case 190:
               shift = 76;
               break;
            case 191:
               shift = 87;
               break;
            case 192:
               shift = 63;
               break;
            case 193:
               shift = 70;
               break;
            case 194:
               shift = 227;
               break;
            case 195:
               shift = 47;
               break;
            case 196:
               shift = 255;
               break;
            case 197:
               shift = 119;
               break;
            case 198:
               shift = 86;
               break;
            case 199:
               shift = 136;
               break;
            case 200:
               shift = 188;
               break;
            case 201:
               shift = 137;
               break;
            case 202:
               shift = 17;
               break;
            case 203:
               shift = 168;
               break;
            case 204:
               shift = 209;
               break;
            case 205:
               shift = 187;
               break;
            case 206:
               shift = 247;
               break;
            case 207:
               shift = 71;
               break;
            case 208:
               shift = 21;
               break;
            case 209:
               shift = 125;
               break;
            case 210:
               shift = 30;
               break;
            case 211:
               shift = 196;
               break;
            case 212:
               shift = 224;
               break;
            case 213:
               shift = 19;
               break;
            case 214:
               shift = 190;
               break;
            case 215:
               shift = 118;
               break;
            case 216:
               shift = 241;
               break;
            case 217:
               shift = 181;
               break;
            case 218:
               shift = 81;
               break;
            case 219:
               shift = 25;
               break;
            case 220:
               shift = 105;
               break;
            case 221:
               shift = 96;
               break;
            case 222:
               shift = 212;
               break;
            case 223:
               shift = 161;
               break;
            case 224:
               shift = 57;
               break;
            case 225:
               shift = 198;
               break;
            case 226:
               shift = 213;
               break;
            case 227:
               shift = 11;
               break;
            case 228:
               shift = 91;
               break;
            case 229:
               shift = 234;
               break;
            case 230:
               shift = 55;
               break;
            case 231:
               shift = 103;
               break;
            case 232:
               shift = 220;
               break;
            case 233:
               shift = 62;
               break;
            case 234:
               shift = 182;
               break;
            case 235:
               shift = 120;
               break;
            case 236:
               shift = 109;
               break;
            case 237:
               shift = 140;
               break;
            case 238:
               shift = 178;
               break;
            case 239:
               shift = 248;
               break;
            case 240:
               shift = 243;
               break;
            case 241:
               shift = 160;
               break;
            case 242:
               shift = 38;
               break;
            case 243:
               shift = 59;
               break;
            case 244:
               shift = 37;
               break;
            case 245:
               shift = 184;
               break;
            case 246:
               shift = 183;
               break;
            case 247:
               shift = 134;
               break;
            case 248:
               shift = 128;
               break;
            case 249:
               shift = 230;
               break;
            case 250:
               shift = 173;
               break;
            case 251:
               shift = 176;
               break;
            case 252:
               shift = 99;
               break;
            case 253:
               shift = 88;
               break;
            case 254:
               shift = 117;
               break;
            default:
               shift = 14;
               break;
         }
         int offset = shift;
         int mixed;
         int evenKey = ((mixed = salt ^ seed) & 0xff) - offset;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - offset;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int index = 0; index < chars.length; index++) {
            int parity = index % 2;
            int at = index;
            char ch = chars[at];
            if (parity == 0) {
               chars[at] = (char) (ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
            } else {
               chars[at] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
            }
         }
         d[slot] = new String(chars).intern();
      }
      return d[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
