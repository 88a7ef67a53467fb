package com.intellij.ide.w.e;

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

public class y extends M {
   private final com.intellij.ide.w.F q;
   private final com.intellij.ide.w.O r;
   private final com.intellij.ide.w.q u;
   private final com.intellij.ide.w.t F;
   private final Future<? extends Project> t;
   private final String R;
   private final File s;
   private final Collection<com.intellij.ide.w.C.e> b;
   private final String d;
   private final BiConsumer<? super Project, Boolean> a;
   private final BiConsumer<? super Project, ? super LicensingFacade> O;
   private volatile boolean Z;
   private static final String[] c;
   private static final String[] g;

   public y(int keyHigh, com.intellij.ide.w.t settings, char keyMid, int mode, String productName, Collection entries,
         String title, Future projectFuture, @NotNull BiConsumer projectCallback, BiConsumer facadeCallback,
         @NotNull File licenseFile, short keyLow) {
      super(new D(() -> null), (int) ((packKey(keyHigh, keyMid, keyLow) ^ 0x214ecddebf17L) >>> 32),
            (char) (int) ((packKey(keyHigh, keyMid, keyLow) ^ 0x214ecddebf17L) << 32 >>> 48),
            (short) (int) ((packKey(keyHigh, keyMid, keyLow) ^ 0x214ecddebf17L) << 48 >>> 48));
      long key = packKey(keyHigh, keyMid, keyLow);
      long actionKey = key ^ 0x6a421d92d3bcL;
      long recordKey = key ^ 0x50e2c90b1bc8L;
      long nameKey = key ^ 0x7ef632827283L;
      long environmentKey = key ^ 0x18f900d2c93fL;
      int environmentHigh = (int) (environmentKey >>> 32);
      int environmentMid = (int) (environmentKey << 32 >>> 48);
      int environmentLow = (int) (environmentKey << 48 >>> 48);
      long registryKey = key ^ 0x89f9e7714e1L;
      try {
         k5.c(8672025147964626292L, key).setBoolean(this, true);
         F = settings;
         this.d = title;
         Object[] copyArgs = k5.a(entries);
         Method copyMethod = k5.d(8672064152807600219L, key);
         Collection copied;
         try {
            copied = (Collection) copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         b = copied;
         t = projectFuture;
         R = productName;
         this.s = licenseFile;
         q = new fU(settings, actionKey, productName, mode);
         u = new com.intellij.ide.w.q(recordKey, settings);
         Object[] nameArgs = k5.a(nameKey);
         Method nameMethod = k5.d(8672524418068908055L, key);
         String name;
         try {
            name = (String) nameMethod.invoke(settings, nameArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         r = new com.intellij.ide.auth.W(new com.intellij.ide.w.C.w(name, environmentHigh, (char) environmentMid,
               (short) environmentLow), registryKey);
         this.a = projectCallback;
         O = facadeCallback;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   // Joins the three key parts back into one long value.
   private static long packKey(int high, char middle, short low) {
      return (long) high << 32 | (long) middle << 48 >>> 32 | (long) low << 48 >>> 48;
   }

   @Override
   protected boolean H(int keyHigh, char keyMid, short keyLow) {
      try {
         return k5.c(359202164461595089L, (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48)
               .getBoolean(this);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public com.intellij.ide.w.O f_6(long key) {
      try {
         return (com.intellij.ide.w.O) k5.c(-9131924646504140338L, key).get(this);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.w.q f_4(long key) {
      try {
         try {
            return (com.intellij.ide.w.q) k5.c(-6706472613752556401L, key).get(this);
         } catch (IllegalArgumentException e) {
            throw b(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   public String w_3(long key) {
      try {
         long formatKey = key ^ 0x5c07a9ca8f4cL;
         Object[] args = k5.a((int) (formatKey >>> 32), (char) (int) (formatKey << 32 >>> 48),
               c(1351331700 - (char) -9494, -1351200630 + -(char) -2301, (int) key), (short) (int) (formatKey << 48 >>> 48),
               new Object[]{(String) k5.c(589375383645240562L, key).get(this)
               + c(1351331700 - (char) -9495, 1351331700 - (char) -8690, (int) key)});
         Method method = k5.d(589172118136268318L, key);
         try {
            return (String) method.invoke(null, args);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   @NotNull
   public com.intellij.ide.w.F f_8(long key) {
      try {
         try {
            return (com.intellij.ide.w.F) k5.c(4423199367411794318L, key).get(this);
         } catch (IllegalArgumentException e) {
            throw b(e);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   protected final boolean J(long key) {
      return false;
   }

   @Override
   public void f(@NotNull com.intellij.ide.w.g dialogEvent, long key) {
      try {
         long startKey = key ^ 0x733f49795463L;
         long iteratorKey = key ^ 0x6d385872166bL;
         int iteratorHigh = (int) (iteratorKey >>> 32);
         int iteratorMid = (int) (iteratorKey << 32 >>> 48);
         int iteratorLow = (int) (iteratorKey << 48 >>> 48);
         long collectKey = key ^ 0x7f5654474422L;
         long emptyKey = key ^ 0x6d9da471c260L;
         long delayKey = key ^ 0x3b18f832ac8bL;
         int delayHigh = (int) (delayKey >>> 32);
         int delayMid = (int) (delayKey << 32 >>> 48);
         int delayLow = (int) (delayKey << 48 >>> 48);
         long scheduleKey = key ^ 0x7c92bd88a984L;
         long settingsKey = key ^ 0xc10a4e96aceL;
         long dispatchKey = key ^ 0x2d24cb267b24L;
         int[] flags = M.f_18();
         Throwable failure;
         // The remaining steps run after the event call whether it succeeds or fails.
         started: {
            try {
               Object[] startArgs = k5.a(startKey);
               Method startMethod = k5.d(-3146728663062331807L, key);
               try {
                  startMethod.invoke(dialogEvent, startArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable e) {
               failure = e;
               break started;
            }
            Object[] iterateArgs = k5.a(iteratorHigh, (Iterable<Object>) () -> {
               try {
                  long innerKey = 138016591360944L;
                  Object[] sourceArgs = k5.a(innerKey ^ 0x71bfb52f6746L, k5.c(-5604252903256988129L, innerKey).get(this));
                  Method sourceMethod = k5.d(-5604046096859773559L, innerKey);
                  Object source;
                  try {
                     source = sourceMethod.invoke(null, sourceArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] mapArgs = k5.a(source, (Function<com.intellij.ide.w.C.e, fc>) entry -> {
                     try {
                        long entryKey = 135295730242668L;
                        long infoKey = entryKey ^ 0x178f675b6a81L;
                        long nodeKey = entryKey ^ 0x3a192450ebe2L;
                        return new fc(this, (int) (nodeKey >>> 32), entry, (char) (int) (nodeKey << 32 >>> 48),
                              new com.intellij.ide.w.C.C(entry, infoKey,
                              (String) k5.c(-3033493943601716466L, entryKey).get(this),
                              (File) k5.c(-3033590437494017227L, entryKey).get(this)),
                              (short) (int) (nodeKey << 48 >>> 48));
                     } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                     }
                  });
                  Method mapMethod = k5.d(-5604115868726060572L, innerKey);
                  try {
                     return (Iterator) mapMethod.invoke(null, mapArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            }, (char) iteratorMid, (short) iteratorLow);
            Method iterateMethod = k5.d(-3146518900700410226L, key);
            try {
               iterateMethod.invoke(this, iterateArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object[] collectArgs = k5.a(true, collectKey, null);
            Method collectMethod = k5.d(-3146576901718349155L, key);
            Collection nodes;
            try {
               nodes = (Collection) collectMethod.invoke(this, collectArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            Object resolved;
            resolvedSettings: {
               resolvedNode: {
                  IllegalArgumentException rethrown;
                  failed: {
                     schedule: {
                        IllegalArgumentException pending;
                        try {
                           k5.c(-3146781364644750398L, key).setBoolean(this, true);
                           resolved = nodes;
                           if (key < 0L) {
                              break resolvedSettings;
                           }
                           if (flags == null) {
                              break resolvedNode;
                           }
                           try {
                              Object[] emptyArgs = k5.d();
                              Method emptyMethod = k5.d(-3145849303644043947L, key);
                              boolean empty;
                              try {
                                 empty = (Boolean) emptyMethod.invoke(resolved, emptyArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (empty) {
                                 try {
                                    Object[] emptyHandlerArgs = k5.a(emptyKey, k5.c(-3146396220421613308L, key).get(null));
                                    Method emptyHandlerMethod = k5.d(-3146441441701262581L, key);
                                    try {
                                       emptyHandlerMethod.invoke(this, emptyHandlerArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    if (flags != null) {
                                       return;
                                    }
                                 } catch (IllegalArgumentException e) {
                                    rethrown = e;
                                    break failed;
                                 }
                              }
                              break schedule;
                           } catch (IllegalArgumentException e) {
                              pending = e;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw b(e);
                           } catch (IllegalArgumentException inner) {
                              pending = inner;
                           }
                        }
                        try {
                           throw b(pending);
                        } catch (IllegalArgumentException e) {
                           rethrown = e;
                           break failed;
                        }
                     }
                     try {
                        Object scheduler = k5.c(-3147362257754914174L, key).get(this);
                        Object[] delayArgs = k5.a(delayHigh, (char) delayMid, (short) delayLow);
                        Method delayMethod = k5.d(-3147442186593734424L, key);
                        long delay;
                        try {
                           delay = (Long) delayMethod.invoke(null, delayArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        // delay is kept between 5000 and 900000
                        Object[] scheduleArgs = k5.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                        Method scheduleMethod = k5.d(-3147199838896170900L, key);
                        try {
                           scheduleMethod.invoke(scheduler, scheduleArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] iteratorArgs = k5.d();
                        Method iteratorMethod = k5.d(-3146876289801320948L, key);
                        Object iterator;
                        try {
                           iterator = iteratorMethod.invoke(nodes, iteratorArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] nextArgs = k5.d();
                        Method nextMethod = k5.d(-3117326802533086509L, key);
                        try {
                           resolved = nextMethod.invoke(iterator, nextArgs);
                           break resolvedNode;
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (IllegalArgumentException e) {
                        rethrown = e;
                     }
                  }
                  throw b(rethrown);
               }
               fc node = (fc) resolved;
               Object[] settingsArgs = k5.a(settingsKey);
               Method settingsMethod = k5.d(-3147281651963115599L, key);
               try {
                  resolved = settingsMethod.invoke(node, settingsArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            com.intellij.ide.w.t nodeSettings = (com.intellij.ide.w.t) resolved;
            Object[] dispatchArgs = k5.a(k5.c(-3145909454341080141L, key).get(this), dispatchKey,
                  (com.intellij.ide.w.w.fD) application -> {
               try {
                  long innerKey = 96210248177981L;
                  Object[] callArgs = k5.a(application, innerKey ^ 0x4a97c2cfc610L, nodeSettings, null);
                  Method callMethod = k5.d(-7443084120317315948L, innerKey);
                  try {
                     callMethod.invoke(this, callArgs);
                     return;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            });
            Method dispatchMethod = k5.d(-3147075380824059146L, key);
            try {
               dispatchMethod.invoke(null, dispatchArgs);
               return;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         Object[] iterateArgs = k5.a(iteratorHigh, (Iterable<Object>) () -> {
            try {
               long innerKey = 138016591360944L;
               Object[] sourceArgs = k5.a(innerKey ^ 0x71bfb52f6746L, k5.c(-5604252903256988129L, innerKey).get(this));
               Method sourceMethod = k5.d(-5604046096859773559L, innerKey);
               Object source;
               try {
                  source = sourceMethod.invoke(null, sourceArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               Object[] mapArgs = k5.a(source, (Function<com.intellij.ide.w.C.e, fc>) entry -> {
                  try {
                     long entryKey = 135295730242668L;
                     long infoKey = entryKey ^ 0x178f675b6a81L;
                     long nodeKey = entryKey ^ 0x3a192450ebe2L;
                     return new fc(this, (int) (nodeKey >>> 32), entry, (char) (int) (nodeKey << 32 >>> 48),
                           new com.intellij.ide.w.C.C(entry, infoKey,
                           (String) k5.c(-3033493943601716466L, entryKey).get(this),
                           (File) k5.c(-3033590437494017227L, entryKey).get(this)),
                           (short) (int) (nodeKey << 48 >>> 48));
                  } catch (Throwable thrown) {
                     throw rethrow$(thrown);
                  }
               });
               Method mapMethod = k5.d(-5604115868726060572L, innerKey);
               try {
                  return (Iterator) mapMethod.invoke(null, mapArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            } catch (Throwable thrown) {
               throw rethrow$(thrown);
            }
         }, (char) iteratorMid, (short) iteratorLow);
         Method iterateMethod = k5.d(-3146518900700410226L, key);
         try {
            iterateMethod.invoke(this, iterateArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Object[] collectArgs = k5.a(true, collectKey, null);
         Method collectMethod = k5.d(-3146576901718349155L, key);
         Collection nodes;
         try {
            nodes = (Collection) collectMethod.invoke(this, collectArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         finished: {
            Object resolved;
            resolvedSettings: {
               resolvedNode: {
                  IllegalArgumentException rethrown;
                  schedule: {
                     IllegalArgumentException pending;
                     failed: {
                        try {
                           k5.c(-3146781364644750398L, key).setBoolean(this, true);
                           resolved = nodes;
                           if (key < 0L) {
                              break resolvedSettings;
                           }
                           if (flags == null) {
                              break resolvedNode;
                           }
                           Object[] emptyArgs = k5.d();
                           Method emptyMethod = k5.d(-3145849303644043947L, key);
                           boolean empty;
                           try {
                              empty = (Boolean) emptyMethod.invoke(resolved, emptyArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           if (!empty) {
                              break schedule;
                           }
                        } catch (IllegalArgumentException e) {
                           try {
                              throw b(e);
                           } catch (IllegalArgumentException inner) {
                              pending = inner;
                              break failed;
                           }
                        }
                        try {
                           try {
                              Object[] emptyHandlerArgs = k5.a(emptyKey, k5.c(-3146396220421613308L, key).get(null));
                              Method emptyHandlerMethod = k5.d(-3146441441701262581L, key);
                              try {
                                 emptyHandlerMethod.invoke(this, emptyHandlerArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              if (flags == null) {
                                 break schedule;
                              }
                              break finished;
                           } catch (IllegalArgumentException e) {
                              pending = e;
                           }
                        } catch (IllegalArgumentException e) {
                           rethrown = e;
                           throw b(rethrown);
                        }
                     }
                     try {
                        throw b(pending);
                     } catch (IllegalArgumentException e) {
                        rethrown = e;
                        throw b(rethrown);
                     }
                  }
                  try {
                     Object scheduler = k5.c(-3147362257754914174L, key).get(this);
                     Object[] delayArgs = k5.a(delayHigh, (char) delayMid, (short) delayLow);
                     Method delayMethod = k5.d(-3147442186593734424L, key);
                     long delay;
                     try {
                        delay = (Long) delayMethod.invoke(null, delayArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     // delay is kept between 5000 and 900000
                     Object[] scheduleArgs = k5.a(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
                     Method scheduleMethod = k5.d(-3147199838896170900L, key);
                     try {
                        scheduleMethod.invoke(scheduler, scheduleArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] iteratorArgs = k5.d();
                     Method iteratorMethod = k5.d(-3146876289801320948L, key);
                     Object iterator;
                     try {
                        iterator = iteratorMethod.invoke(nodes, iteratorArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     Object[] nextArgs = k5.d();
                     Method nextMethod = k5.d(-3117326802533086509L, key);
                     try {
                        resolved = nextMethod.invoke(iterator, nextArgs);
                        break resolvedNode;
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (IllegalArgumentException e) {
                     rethrown = e;
                  }
                  throw b(rethrown);
               }
               fc node = (fc) resolved;
               Object[] settingsArgs = k5.a(settingsKey);
               Method settingsMethod = k5.d(-3147281651963115599L, key);
               try {
                  resolved = settingsMethod.invoke(node, settingsArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            com.intellij.ide.w.t nodeSettings = (com.intellij.ide.w.t) resolved;
            Object[] dispatchArgs = k5.a(k5.c(-3145909454341080141L, key).get(this), dispatchKey,
                  (com.intellij.ide.w.w.fD) application -> {
               try {
                  long innerKey = 96210248177981L;
                  Object[] callArgs = k5.a(application, innerKey ^ 0x4a97c2cfc610L, nodeSettings, null);
                  Method callMethod = k5.d(-7443084120317315948L, innerKey);
                  try {
                     callMethod.invoke(this, callArgs);
                     return;
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            });
            Method dispatchMethod = k5.d(-3147075380824059146L, key);
            try {
               dispatchMethod.invoke(null, dispatchArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
         throw failure;
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   protected final void w(long key) {
      try {
         Object[] args = k5.a(key ^ 0x6058155c0801L, false);
         Method method = k5.d(-8472607898347553417L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   protected final void f_11(long key) {
      try {
         Object[] args = k5.a(key ^ 0x263c268315d0L, true);
         Method method = k5.d(-7513685994599866202L, key);
         try {
            method.invoke(this, args);
            return;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   private void f(long key, boolean value) {
      int[] flags = M.f_18();
      try {
         Object future = k5.c(-9051546033075147386L, key).get(this);
         Object[] getArgs = k5.a(10L, TimeUnit.MILLISECONDS);
         Method getMethod = k5.d(-9051639387929453107L, key);
         Object result;
         try {
            result = getMethod.invoke(future, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Project project = (Project) result;
         Project current;
         try {
            current = project;
            if (flags != null) {
               if (current == null) {
                  return;
               }
               current = project;
            }
         } catch (Throwable e) {
            throw b(e);
         }
         if (!current.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            Application target;
            try {
               target = application;
               if (key < 0L) {
                  return;
               }
               if (flags != null) {
                  if (target == null) {
                     return;
                  }
                  target = application;
               }
            } catch (Throwable e) {
               throw b(e);
            }
            Object[] invokeArgs = k5.a((Runnable) () -> {
               try {
                  long innerKey = 7073368934679L;
                  try {
                     if (!project.isDisposed()) {
                        Object callback = k5.c(-8606326570221697119L, innerKey).get(this);
                        Object[] callbackArgs = k5.a(project, Boolean.valueOf(value));
                        Method callbackMethod = k5.d(-8605912724254952285L, innerKey);
                        try {
                           callbackMethod.invoke(callback, callbackArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                     return;
                  } catch (IllegalArgumentException e) {
                     throw b(e);
                  }
               } catch (Throwable thrown) {
                  throw rethrow$(thrown);
               }
            }, ModalityState.nonModal());
            Method invokeMethod = k5.d(-9040249337601616116L, key);
            try {
               invokeMethod.invoke(target, invokeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable e) {
         // failures while notifying are ignored
      }
   }

   @Override
   @NotNull
   public Deferred f_9(long key) {
      try {
         long superKey = key ^ 0L;
         long chainKey = key ^ 0x313f695bbd30L;
         int chainHigh = (int) (chainKey >>> 32);
         int chainMid = (int) (chainKey << 32 >>> 48);
         int chainLow = (int) (chainKey << 48 >>> 48);
         int[] flags = M.f_18();
         Deferred deferred = super.f_9(superKey);
         int[] currentFlags = flags;
         IllegalArgumentException pending;
         IllegalArgumentException rethrown;
         failed: {
            passThrough: {
               int state;
               checked: {
                  IllegalArgumentException checkFailure;
                  try {
                     Object future = k5.c(-3186508364178785245L, key).get(this);
                     Object[] doneArgs = k5.d();
                     Method doneMethod = k5.d(-3188183079001601436L, key);
                     try {
                        state = ((Boolean) doneMethod.invoke(future, doneArgs)).booleanValue() ? 1 : 0;
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (currentFlags == null) {
                        break checked;
                     }
                     if (state == 0) {
                        break passThrough;
                     }
                  } catch (IllegalArgumentException e) {
                     try {
                        throw b(e);
                     } catch (IllegalArgumentException inner) {
                        checkFailure = inner;
                        throw b(checkFailure);
                     }
                  }
                  try {
                     Object future = k5.c(-3186508364178785245L, key).get(this);
                     Object[] stateArgs = k5.d();
                     Method stateMethod = k5.d(-3188103743128627926L, key);
                     try {
                        state = ((Boolean) stateMethod.invoke(future, stateArgs)).booleanValue() ? 1 : 0;
                        break checked;
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (IllegalArgumentException e) {
                     checkFailure = e;
                  }
                  throw b(checkFailure);
               }
               IllegalArgumentException chainFailure;
               adjusted: {
                  try {
                     if (key < 0L) {
                        break adjusted;
                     }
                     if (state != 0) {
                        break passThrough;
                     }
                  } catch (IllegalArgumentException e) {
                     pending = e;
                     break failed;
                  }
                  try {
                     state = chainHigh;
                  } catch (IllegalArgumentException e) {
                     chainFailure = e;
                     throw b(chainFailure);
                  }
               }
               try {
                  Object[] chainArgs = k5.a(state, (char) chainMid, (short) chainLow, GlobalScope.INSTANCE, deferred,
                        (Function<Object, Object>) result -> {
                     try {
                        long innerKey = 85353859021603L;
                        int[] innerFlags = M.f_18();
                        Object value;
                        handled: {
                           try {
                              value = result;
                              if (innerFlags == null) {
                                 return value;
                              }
                              if (!(value instanceof LicensingFacade)) {
                                 break handled;
                              }
                           } catch (Throwable e) {
                              throw b(e);
                           }
                           try {
                              Object future = k5.c(8836765209619617094L, innerKey).get(this);
                              Object[] getArgs = k5.d();
                              Method getMethod = k5.d(8836867659339664264L, innerKey);
                              Object projectValue;
                              try {
                                 projectValue = getMethod.invoke(future, getArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                              Project project = (Project) projectValue;
                              Application application = ApplicationManager.getApplication();
                              Object[] invokeArgs = k5.a((Runnable) () -> {
                                 try {
                                    long callbackKey = 28008826703640L;
                                    Object callback = k5.c(-8169871924413798094L, callbackKey).get(this);
                                    Object[] callbackArgs = k5.a(project, (LicensingFacade) result);
                                    Method callbackMethod = k5.d(-8169889339056393556L, callbackKey);
                                    try {
                                       callbackMethod.invoke(callback, callbackArgs);
                                       return;
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 } catch (Throwable thrown) {
                                    throw rethrow$(thrown);
                                 }
                              }, ModalityState.any());
                              Method invokeMethod = k5.d(8812023757931966412L, innerKey);
                              try {
                                 invokeMethod.invoke(application, invokeArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           } catch (Throwable e) {
                              // failures while passing on the facade are ignored
                           }
                        }
                        value = result;
                        return value;
                     } catch (Throwable thrown) {
                        throw rethrow$(thrown);
                     }
                  });
                  Method chainMethod = k5.d(-3188052351319840990L, key);
                  Deferred chained;
                  try {
                     chained = (Deferred) chainMethod.invoke(null, chainArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  return chained;
               } catch (IllegalArgumentException e) {
                  chainFailure = e;
               }
               throw b(chainFailure);
            }
            return deferred;
         }
         try {
            throw b(pending);
         } catch (IllegalArgumentException e) {
            rethrown = e;
         }
         throw b(rethrown);
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   @Override
   protected void e(int keyHigh, char keyMid, short keyLow) {
      try {
         long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
         long disposeKey = key ^ 0x17bf49799949L;
         long superKey = key ^ 0L;
         int superHigh = (int) (superKey >>> 32);
         int superMid = (int) (superKey << 32 >>> 48);
         int superLow = (int) (superKey << 48 >>> 48);
         try {
            k5.c(3299254163363119332L, key).setBoolean(this, false);
            Object[] disposeArgs = k5.a(k5.c(3298689443370142941L, key).get(this), disposeKey);
            Method disposeMethod = k5.d(3298620056419375417L, key);
            try {
               disposeMethod.invoke(null, disposeArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         } finally {
            super.e(superHigh, (char) superMid, (short) superLow);
         }
      } catch (Throwable thrown) {
         throw rethrow$(thrown);
      }
   }

   static {
      // Unpacks the encoded string table.
      String[] decoded = new String[13];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0015';
      int position = -1;
      outer:
      while (true) {
         int seed = 97;
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int section = -1;
         while (true) {
            int currentSection = section;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;
            int mask = seed;
            boolean checkDone = charCount > 1;
            while (true) {
               if (checkDone) {
                  if (charCount <= charIndex) {
                     String value = new String(chars).intern();
                     switch (currentSection) {
                        case 0:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              break;
                           }
                           c = decoded;
                           g = new String[13];
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((position += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(position);
                              continue outer;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\u0006';
                           position = -1;
                           break;
                     }
                     seed = 49;
                     position++;
                     chunk = packed.substring(position, position + chunkLength);
                     section = 0;
                     break;
                  }
                  checkDone = false;
                  continue;
               }
               int currentMask = mask;
               int target = charIndex;
               while (true) {
                  char ch = chars[target];
                  int key;
                  switch (charIndex % 7) {
                     case 0:
                        key = 96;
                        break;
                     case 1:
                        key = 88;
                        break;
                     case 2:
                        key = 24;
                        break;
                     case 3:
                        key = 97;
                        break;
                     case 4:
                        key = 2;
                        break;
                     case 5:
                        key = 14;
                        break;
                     default:
                        key = 84;
                        break;
                  }
                  chars[target] = (char) (ch ^ (currentMask ^ key));
                  charIndex++;
                  if (mask != 0) {
                     checkDone = true;
                     break;
                  }
                  currentMask = mask;
                  target = mask;
               }
            }
         }
      }
   }

   // Returns the exception unchanged.
   private static Throwable b(Throwable e) {
      return e;
   }

   // Decodes the string at the derived index once and caches it.
   private static String c(int id, int seed, int key) {
      int index = (id ^ key ^ 0xffffdd22) & 0xffff;
      if (g[index] == null) {
         char[] chars = y.c[index].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0: shift = 143; break;
            case 1: shift = 200; break;
            case 2: shift = 15; break;
            case 3: shift = 160; break;
            case 4: shift = 111; break;
            case 5: shift = 144; break;
            case 6: shift = 127; break;
            case 7: shift = 40; break;
            case 8: shift = 158; break;
            case 9: shift = 149; break;
            case 10: shift = 169; break;
            case 11: shift = 204; break;
            case 12: shift = 67; break;
            case 13: shift = 37; break;
            case 14: shift = 123; break;
            case 15: shift = 125; break;
            case 16: shift = 178; break;
            case 17: shift = 161; break;
            case 18: shift = 132; break;
            case 19: shift = 115; break;
            case 20: shift = 181; break;
            case 21: shift = 139; break;
            case 22: shift = 27; break;
            case 23: shift = 8; break;
            case 24: shift = 104; break;
            case 25: shift = 80; break;
            case 26: shift = 11; break;
            case 27: shift = 20; break;
            case 28: shift = 25; break;
            case 29: shift = 42; break;
            case 30: shift = 59; break;
            case 31: shift = 216; break;
            case 32: shift = 227; break;
            case 33: shift = 159; break;
            case 34: shift = 55; break;
            case 35: shift = 86; break;
            case 36: shift = 198; break;
            case 37: shift = 119; break;
            case 38: shift = 113; break;
            case 39: shift = 185; break;
            case 40: shift = 188; break;
            case 41: shift = 50; break;
            case 42: shift = 79; break;
            case 43: shift = 162; break;
            case 44: shift = 88; break;
            case 45: shift = 165; break;
            case 46: shift = 131; break;
            case 47: shift = 51; break;
            case 48: shift = 138; break;
            case 49: shift = 219; break;
            case 50: shift = 92; break;
            case 51: shift = 220; break;
            case 52: shift = 77; break;
            case 53: shift = 142; break;
            case 54: shift = 134; break;
            case 55: shift = 0; break;
            case 56: shift = 120; break;
            case 57: shift = 208; break;
            case 58: shift = 100; break;
            case 59: shift = 114; break;
            case 60: shift = 251; break;
            case 61: shift = 236; break;
            case 62: shift = 153; break;
            case 63: shift = 212; break;
            case 64: shift = 166; break;
            case 65: shift = 41; break;
            case 66: shift = 45; break;
            case 67: shift = 218; break;
            case 68: shift = 98; break;
            case 69: shift = 207; break;
            case 70: shift = 215; break;
            case 71: shift = 194; break;
            case 72: shift = 193; break;
            case 73: shift = 49; break;
            case 74: shift = 195; break;
            case 75: shift = 225; break;
            case 76: shift = 253; break;
            case 77: shift = 65; break;
            case 78: shift = 90; break;
            case 79: shift = 43; break;
            case 80: shift = 101; break;
            case 81: shift = 170; break;
            case 82: shift = 238; break;
            case 83: shift = 148; break;
            case 84: shift = 189; break;
            case 85: shift = 84; break;
            case 86: shift = 69; break;
            case 87: shift = 32; break;
            case 88: shift = 128; break;
            case 89: shift = 71; break;
            case 90: shift = 240; break;
            case 91: shift = 91; break;
            case 92: shift = 155; break;
            case 93: shift = 97; break;
            case 94: shift = 108; break;
            case 95: shift = 95; break;
            case 96: shift = 150; break;
            case 97: shift = 141; break;
            case 98: shift = 237; break;
            case 99: shift = 61; break;
            case 100: shift = 17; break;
            case 101: shift = 23; break;
            case 102: shift = 5; break;
            case 103: shift = 56; break;
            case 104: shift = 245; break;
            case 105: shift = 34; break;
            case 106: shift = 121; break;
            case 107: shift = 210; break;
            case 108: shift = 33; break;
            case 109: shift = 226; break;
            case 110: shift = 201; break;
            case 111: shift = 213; break;
            case 112: shift = 10; break;
            case 113: shift = 22; break;
            case 114: shift = 151; break;
            case 115: shift = 58; break;
            case 116: shift = 140; break;
            case 117: shift = 107; break;
            case 118: shift = 62; break;
            case 119: shift = 202; break;
            case 120: shift = 14; break;
            case 121: shift = 164; break;
            case 122: shift = 174; break;
            case 123: shift = 26; break;
            case 124: shift = 68; break;
            case 125: shift = 76; break;
            case 126: shift = 246; break;
            case 127: shift = 66; break;
            case 128: shift = 239; break;
            case 129: shift = 229; break;
            case 130: shift = 129; break;
            case 131: shift = 19; break;
            case 132: shift = 175; break;
            case 133: shift = 187; break;
            case 134: shift = 196; break;
            case 135: shift = 172; break;
            case 136: shift = 230; break;
            case 137: shift = 156; break;
            case 138: shift = 38; break;
            case 139: shift = 87; break;
            case 140: shift = 146; break;
            case 141: shift = 235; break;
            case 142: shift = 31; break;
            case 143: shift = 109; break;
            case 144: shift = 30; break;
            case 145: shift = 117; break;
            case 146: shift = 223; break;
            case 147: shift = 73; break;
            case 148: shift = 105; break;
            case 149: shift = 54; break;
            case 150: shift = 53; break;
            case 151: shift = 190; break;
            case 152: shift = 167; break;
            case 153: shift = 96; break;
            case 154: shift = 118; break;
            case 155: shift = 63; break;
            case 156: shift = 110; break;
            case 157: shift = 64; break;
            case 158: shift = 81; break;
            case 159: shift = 74; break;
            case 160: shift = 124; break;
            case 161: shift = 116; break;
            case 162: shift = 255; break;
            case 163: shift = 231; break;
            case 164: shift = 4; break;
            case 165: shift = 82; break;
            case 166: shift = 35; break;
            case 167: shift = 3; break;
            case 168: shift = 211; break;
            case 169: shift = 39; break;
            case 170: shift = 177; break;
            case 171: shift = 57; break;
            case 172: shift = 83; break;
            case 173: shift = 232; break;
            case 174: shift = 197; break;
            case 175: shift = 46; break;
            case 176: shift = 36; break;
            case 177: shift = 205; break;
            case 178: shift = 102; break;
            case 179: shift = 126; break;
            case 180: shift = 203; break;
            case 181: shift = 183; break;
            case 182: shift = 186; break;
            case 183: shift = 168; break;
            case 184: shift = 176; break;
            case 185: shift = 29; break;
            case 186: shift = 182; break;
            case 187: shift = 1; break;
            case 188: shift = 2; break;
            case 189: shift = 228; break;
            case 190: shift = 48; break;
            case 191: shift = 7; break;
            case 192: shift = 6; break;
            case 193: shift = 180; break;
            case 194: shift = 157; break;
            case 195: shift = 192; break;
            case 196: shift = 60; break;
            case 197: shift = 173; break;
            case 198: shift = 221; break;
            case 199: shift = 21; break;
            case 200: shift = 16; break;
            case 201: shift = 72; break;
            case 202: shift = 222; break;
            case 203: shift = 154; break;
            case 204: shift = 254; break;
            case 205: shift = 184; break;
            case 206: shift = 224; break;
            case 207: shift = 252; break;
            case 208: shift = 152; break;
            case 209: shift = 248; break;
            case 210: shift = 24; break;
            case 211: shift = 217; break;
            case 212: shift = 247; break;
            case 213: shift = 250; break;
            case 214: shift = 94; break;
            case 215: shift = 136; break;
            case 216: shift = 75; break;
            case 217: shift = 85; break;
            case 218: shift = 241; break;
            case 219: shift = 89; break;
            case 220: shift = 242; break;
            case 221: shift = 199; break;
            case 222: shift = 28; break;
            case 223: shift = 112; break;
            case 224: shift = 93; break;
            case 225: shift = 9; break;
            case 226: shift = 249; break;
            case 227: shift = 191; break;
            case 228: shift = 44; break;
            case 229: shift = 130; break;
            case 230: shift = 135; break;
            case 231: shift = 133; break;
            case 232: shift = 99; break;
            case 233: shift = 243; break;
            case 234: shift = 12; break;
            case 235: shift = 103; break;
            case 236: shift = 18; break;
            case 237: shift = 244; break;
            case 238: shift = 147; break;
            case 239: shift = 106; break;
            case 240: shift = 214; break;
            case 241: shift = 145; break;
            case 242: shift = 163; break;
            case 243: shift = 78; break;
            case 244: shift = 122; break;
            case 245: shift = 13; break;
            case 246: shift = 137; break;
            case 247: shift = 179; break;
            case 248: shift = 70; break;
            case 249: shift = 171; break;
            case 250: shift = 209; break;
            case 251: shift = 206; break;
            case 252: shift = 52; break;
            case 253: shift = 233; break;
            case 254: shift = 234; break;
            default: shift = 47; break;
         }
         int mixed = seed ^ key;
         int evenKey = (mixed & 0xff) - shift;
         if (evenKey < 0) {
            evenKey += 256;
         }
         int oddKey = ((mixed & 0xffff) >>> 8) - shift;
         if (oddKey < 0) {
            oddKey += 256;
         }
         for (int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if (i % 2 == 0) {
               chars[i] = (char) (ch ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
            } else {
               chars[i] = (char) (ch ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
            }
         }
         g[index] = new String(chars).intern();
      }
      return g[index];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
