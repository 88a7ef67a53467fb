package com.intellij.ide.guest;

import com.intellij.ide.guest.Descriptor;
import com.intellij.ide.guest.Entity;
import com.intellij.ide.guest.GuestContext;
import com.intellij.ide.guest.GuestEvent;
import com.intellij.ide.guest.GuestProject;
import com.intellij.ide.guest.GuestTransport;
import com.intellij.ide.guest.client.ContextSource;
import com.intellij.ide.guest.client.GuestClient;
import com.intellij.ide.guest.context.ApplicationCallback;
import com.intellij.ide.guest.context.DefaultGuestContext;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.ReflectionHelper;
import com.jetbrains.thinclient.CodeWithMeGuestBundle;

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

public class GuestSessionHandler extends GuestBootstrap {
   private final GuestProject descriptor;
   private final GuestTransport config;
   private final GuestContext transport;
   private final Descriptor session;
   private final String hostId;
   private final String sessionName;
   private final File guestFile;
   private final BiConsumer<? super Project, Boolean> projectConsumer;
   private final BiConsumer<? super Project, ? super LicensingFacade> licensingConsumer;
   private final Future<? extends Project> projectFuture;
   private final Collection<GuestClient> pendingItems;
   private volatile boolean disposed;
   private static final String[] encryptedStrings;
   private static final String[] decodedStrings;

   // Fills the encrypted string table from two packed segments.
   static {
      String[] strings = new String[12];
      int count = 0;
      String data = "";
      int dataLength = ""
         .length();
      char segmentLength = '\u0015';
      int position = -1;
      int key = 105;
      boolean secondPart = false;
      while (true) {
         position++;
         char[] chars = data.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 50;
                  break;
               case 1:
                  mask = 72;
                  break;
               case 2:
                  mask = 98;
                  break;
               case 3:
                  mask = 16;
                  break;
               case 4:
                  mask = 126;
                  break;
               case 5:
                  mask = 9;
                  break;
               default:
                  mask = 69;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         strings[count++] = new String(chars).intern();
         position += segmentLength;
         if (position < dataLength) {
            segmentLength = data.charAt(position);
            continue;
         }
         if (secondPart) {
            break;
         }
         data = "";
         dataLength = ""
            .length();
         segmentLength = '\u0006';
         position = -1;
         key = 94;
         secondPart = true;
      }
      encryptedStrings = strings;
      decodedStrings = new String[12];
   }

   public GuestSessionHandler(
      int keyHigh,
      Descriptor session,
      int serviceId,
      String sessionName,
      Collection clients,
      char keyMiddle,
      GuestSessionClient client,
      String hostId,
      short keyLow,
      @NotNull Future projectFuture,
      BiConsumer projectConsumer,
      BiConsumer licensingConsumer,
      @NotNull File guestFile
   ) {
      super(new TipsIcon(() -> null), client,
         ((long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x293dccdaa6d6L);
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long proxyKey = key ^ 0x1e2574b35eb0L;
      int proxyKeyHigh = (int) (proxyKey >>> 32);
      int proxyKeyMiddle = (int) (proxyKey << 32 >>> 48);
      int proxyKeyLow = (int) (proxyKey << 48 >>> 48);
      long projectKey = key ^ 0x264fa3bea7d0L;
      long sessionIdKey = key ^ 0x2e5e0aa40b14L;
      long sourceKey = key ^ 0x5d19da36bab1L;
      long contextKey = key ^ 0x678afc52f601L;
      if (guestFile == null) {
         reportNull(0);
      }

      try {
         ReflectionHelper.field(6165156529647945421L, key).setBoolean(this, true);
         this.session = session;
         this.hostId = hostId;
         Object[] copyArgs = ReflectionHelper.args(clients);
         Method copyMethod = ReflectionHelper.method(6164377371135882107L, key);
         Collection copiedClients;
         try {
            copiedClients = (Collection) copyMethod.invoke(null, copyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.pendingItems = copiedClients;
         this.projectFuture = projectFuture;
         this.sessionName = sessionName;
         this.guestFile = guestFile;
         this.config = new ServiceProxy(proxyKeyHigh, session, (char) proxyKeyMiddle, sessionName, (short) proxyKeyLow, serviceId);
         this.descriptor = new GuestProject(session, projectKey);
         Object[] idArgs = ReflectionHelper.args(sessionIdKey);
         Method idMethod = ReflectionHelper.method(6163098392973289608L, key);
         String sessionId;
         try {
            sessionId = (String) idMethod.invoke(session, idArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         this.transport = new DefaultGuestContext(contextKey, new ContextSource(sessionId, sourceKey));
         this.projectConsumer = projectConsumer;
         this.licensingConsumer = licensingConsumer;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   protected boolean isActive(int keyHigh, char keyMiddle, short keyLow) {
      try {
         return ReflectionHelper.field(9152851223668960327L,
            (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48).getBoolean(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public GuestContext getContext(long key) {
      try {
         return (GuestContext) ReflectionHelper.field(-8859743185161632389L, key).get(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   @NotNull
   public GuestProject getGuestProject(long key) {
      try {
         GuestProject project = (GuestProject) ReflectionHelper.field(7427864730614865443L, key).get(this);
         if (key > 0L && project == null) {
            Object[] reportArgs = ReflectionHelper.args(1);
            Method reportMethod = ReflectionHelper.method(7434466625427688208L, key);
            try {
               reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         return project;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public String getDisplayName(long key) {
      try {
         Object[] messageArgs = ReflectionHelper.args(key ^ 0x1715f12dad6cL,
            decode(1002161220 - 19308, -1002161220 - -22492, (int) key),
            new Object[]{});
         Method messageMethod = ReflectionHelper.method(-5886283978286094821L, key);
         try {
            return (String) messageMethod.invoke(null, messageArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public GuestTransport getGuestTransport(long key) {
      try {
         return (GuestTransport) ReflectionHelper.field(7721211396085068565L, key).get(this);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public void launch(@NotNull long key, @NotNull GuestEvent event) {
      try {
         long taskKey = key ^ 0x5c31d4d50a43L;
         long failureKey = key ^ 0x4fee01a44e57L;
         long resultsKey = key ^ 0x312724ae3ce4L;
         long emptyKey = key ^ 0x6097e99e66deL;
         long timeoutKey = key ^ 0x3b8f7c79ac46L;
         long waitKey = key ^ 0x7027dade39aeL;
         long resultKey = key ^ 0x49cace802a70L;
         long callbackKey = key ^ 0x5981c1b88e99L;
         CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
         if (event == null) {
            Object[] reportArgs = ReflectionHelper.args(2);
            Method reportMethod = ReflectionHelper.method(-1756995629112308831L, key);
            try {
               reportMethod.invoke(null, reportArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }

         Object items = ReflectionHelper.field(-1757092080019223342L, key).get(this);
         Object[] iteratorArgs = ReflectionHelper.noArgs();
         Method iteratorMethod = ReflectionHelper.method(-1757211535819739780L, key);
         Iterator iterator;
         try {
            iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }

         while (true) {
            Object[] hasNextArgs = ReflectionHelper.noArgs();
            Method hasNextMethod = ReflectionHelper.method(-1760284052974281059L, key);
            boolean hasNext;
            try {
               hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            Object resultsValue;
            collectStep: {
               finishStep: {
                  eventStep: {
                     if (hasNext) {
                        Object[] nextArgs = ReflectionHelper.noArgs();
                        Method nextMethod = ReflectionHelper.method(-1760115461736364490L, key);
                        Object next;
                        try {
                           next = nextMethod.invoke(iterator, nextArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        GuestClient client = (GuestClient) next;
                        Object executor = ReflectionHelper.field(-1757417745039101393L, key).get(this);
                        Object[] submitArgs = ReflectionHelper.args(new GuestTask(taskKey, this, client,
                           (String) ReflectionHelper.field(-1757462407642364527L, key).get(this),
                           (File) ReflectionHelper.field(-1757274701295779694L, key).get(this)));
                        Method submitMethod = ReflectionHelper.method(-1763115775806781737L, key);
                        try {
                           submitMethod.invoke(executor, submitArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        resultsValue = bundles;
                        if (key < 0L) {
                           break collectStep;
                        }
                        if (resultsValue != null) {
                           break finishStep;
                        }
                        if (bundles == null) {
                           continue;
                        }
                        if (key <= 0L) {
                           break eventStep;
                        }
                     }

                     try {
                        Object[] eventArgs = ReflectionHelper.noArgs();
                        Method eventMethod = ReflectionHelper.method(-1757362372075072241L, key);
                        try {
                           eventMethod.invoke(event, eventArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     } catch (Throwable failure) {
                        // Finish the session with the collected results before rethrowing.
                        Object[] loggerArgs = ReflectionHelper.noArgs();
                        Method loggerMethod = ReflectionHelper.method(-1757123485492810430L, key);
                        Object logger;
                        try {
                           logger = loggerMethod.invoke(null, loggerArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] finishArgs = ReflectionHelper.args(logger, failureKey);
                        Method finishMethod = ReflectionHelper.method(-1756606011633098250L, key);
                        try {
                           finishMethod.invoke(this, finishArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        Object[] collectArgs = ReflectionHelper.args(resultsKey, true, null);
                        Method collectMethod = ReflectionHelper.method(-1756681610395860519L, key);
                        Collection results;
                        try {
                           results = (Collection) collectMethod.invoke(this, collectArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }

                        handled: {
                           Object resultValue;
                           sessionReady: {
                              taskReady: {
                                 waitForTask: {
                                    ReflectionHelper.field(-1760199806385830215L, key).setBoolean(this, true);
                                    resultValue = results;
                                    if (key < 0L) {
                                       break sessionReady;
                                    }
                                    if (bundles != null) {
                                       break taskReady;
                                    }
                                    Object[] emptyArgs = ReflectionHelper.noArgs();
                                    Method emptyMethod = ReflectionHelper.method(-1756421526342503914L, key);
                                    boolean empty;
                                    try {
                                       empty = (Boolean) emptyMethod.invoke(resultValue, emptyArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    if (!empty) {
                                       break waitForTask;
                                    }
                                    Object[] emptyResultArgs = ReflectionHelper.args(
                                       ReflectionHelper.field(-1756531358960596151L, key).get(null), emptyKey);
                                    Method emptyResultMethod = ReflectionHelper.method(-1756855989795708078L, key);
                                    try {
                                       emptyResultMethod.invoke(this, emptyResultArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                    if (bundles != null) {
                                       break waitForTask;
                                    }
                                    break handled;
                                 }

                                 Object latch = ReflectionHelper.field(-1756942572866059945L, key).get(this);
                                 Object[] timeoutArgs = ReflectionHelper.args(timeoutKey);
                                 Method timeoutMethod = ReflectionHelper.method(-1756754450830763600L, key);
                                 long timeout;
                                 try {
                                    timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] awaitArgs = ReflectionHelper.args(Math.min(Math.max(5000L, timeout), 900000L), waitKey, this);
                                 Method awaitMethod = ReflectionHelper.method(-1756823229828273416L, key);
                                 try {
                                    awaitMethod.invoke(latch, awaitArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] resultIteratorArgs = ReflectionHelper.noArgs();
                                 Method resultIteratorMethod = ReflectionHelper.method(-1757211535819739780L, key);
                                 Object resultIterator;
                                 try {
                                    resultIterator = resultIteratorMethod.invoke(results, resultIteratorArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                                 Object[] firstArgs = ReflectionHelper.noArgs();
                                 Method firstMethod = ReflectionHelper.method(-1760115461736364490L, key);
                                 try {
                                    resultValue = firstMethod.invoke(resultIterator, firstArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              }

                              GuestTask task = (GuestTask) resultValue;
                              Object[] sessionArgs = ReflectionHelper.args(resultKey);
                              Method sessionMethod = ReflectionHelper.method(-1758297180609250828L, key);
                              try {
                                 resultValue = sessionMethod.invoke(task, sessionArgs);
                              } catch (InvocationTargetException e) {
                                 throw e.getTargetException();
                              }
                           }

                           Descriptor resultSession = (Descriptor) resultValue;
                           Object[] callbackArgs = ReflectionHelper.args(callbackKey,
                              ReflectionHelper.field(-1758336073522221209L, key).get(this),
                              (ApplicationCallback) application -> {
                                 try {
                                    long callbackLambdaKey = 78542312613362L;
                                    Object[] openArgs = ReflectionHelper.args(application, resultSession, null,
                                       callbackLambdaKey ^ 0x2793d277c224L);
                                    Method openMethod = ReflectionHelper.method(-6569704089979449516L, callbackLambdaKey);
                                    try {
                                       openMethod.invoke(this, openArgs);
                                    } catch (InvocationTargetException e) {
                                       throw e.getTargetException();
                                    }
                                 } catch (Throwable thrown) {
                                    throw sneakyThrow(thrown);
                                 }
                              });
                           Method callbackMethod = ReflectionHelper.method(-1758129417134857778L, key);
                           try {
                              callbackMethod.invoke(null, callbackArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        }
                        throw failure;
                     }
                  }

                  Object[] loggerArgs = ReflectionHelper.noArgs();
                  Method loggerMethod = ReflectionHelper.method(-1757123485492810430L, key);
                  Object logger;
                  try {
                     logger = loggerMethod.invoke(null, loggerArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] finishArgs = ReflectionHelper.args(logger, failureKey);
                  Method finishMethod = ReflectionHelper.method(-1756606011633098250L, key);
                  try {
                     finishMethod.invoke(this, finishArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               Object[] collectArgs = ReflectionHelper.args(resultsKey, true, null);
               Method collectMethod = ReflectionHelper.method(-1756681610395860519L, key);
               try {
                  resultsValue = collectMethod.invoke(this, collectArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Collection results = (Collection) resultsValue;
            Object resultValue;
            sessionReady: {
               taskReady: {
                  waitForTask: {
                     ReflectionHelper.field(-1760199806385830215L, key).setBoolean(this, true);
                     resultValue = results;
                     if (key < 0L) {
                        break sessionReady;
                     }
                     if (bundles != null) {
                        break taskReady;
                     }
                     Object[] emptyArgs = ReflectionHelper.noArgs();
                     Method emptyMethod = ReflectionHelper.method(-1756421526342503914L, key);
                     boolean empty;
                     try {
                        empty = (Boolean) emptyMethod.invoke(resultValue, emptyArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                     if (empty) {
                        Object[] emptyResultArgs = ReflectionHelper.args(
                           ReflectionHelper.field(-1756531358960596151L, key).get(null), emptyKey);
                        Method emptyResultMethod = ReflectionHelper.method(-1756855989795708078L, key);
                        try {
                           emptyResultMethod.invoke(this, emptyResultArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        if (bundles == null) {
                           return;
                        }
                     }
                  }

                  Object latch = ReflectionHelper.field(-1756942572866059945L, key).get(this);
                  Object[] timeoutArgs = ReflectionHelper.args(timeoutKey);
                  Method timeoutMethod = ReflectionHelper.method(-1756754450830763600L, key);
                  long timeout;
                  try {
                     timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] awaitArgs = ReflectionHelper.args(Math.min(Math.max(5000L, timeout), 900000L), waitKey, this);
                  Method awaitMethod = ReflectionHelper.method(-1756823229828273416L, key);
                  try {
                     awaitMethod.invoke(latch, awaitArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] resultIteratorArgs = ReflectionHelper.noArgs();
                  Method resultIteratorMethod = ReflectionHelper.method(-1757211535819739780L, key);
                  Object resultIterator;
                  try {
                     resultIterator = resultIteratorMethod.invoke(results, resultIteratorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
                  Object[] firstArgs = ReflectionHelper.noArgs();
                  Method firstMethod = ReflectionHelper.method(-1760115461736364490L, key);
                  try {
                     resultValue = firstMethod.invoke(resultIterator, firstArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }
               }

               GuestTask task = (GuestTask) resultValue;
               Object[] sessionArgs = ReflectionHelper.args(resultKey);
               Method sessionMethod = ReflectionHelper.method(-1758297180609250828L, key);
               try {
                  resultValue = sessionMethod.invoke(task, sessionArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            Descriptor resultSession = (Descriptor) resultValue;
            Object[] callbackArgs = ReflectionHelper.args(callbackKey,
               ReflectionHelper.field(-1758336073522221209L, key).get(this),
               (ApplicationCallback) application -> {
                  try {
                     long callbackLambdaKey = 78542312613362L;
                     Object[] openArgs = ReflectionHelper.args(application, resultSession, null,
                        callbackLambdaKey ^ 0x2793d277c224L);
                     Method openMethod = ReflectionHelper.method(-6569704089979449516L, callbackLambdaKey);
                     try {
                        openMethod.invoke(this, openArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               });
            Method callbackMethod = ReflectionHelper.method(-1758129417134857778L, key);
            try {
               callbackMethod.invoke(null, callbackArgs);
               return;
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   protected final void onFailure(long key) {
      try {
         Object[] notifyArgs = ReflectionHelper.args(false, key ^ 0x23a92f5c0181L);
         Method notifyMethod = ReflectionHelper.method(-4882589784097483773L, key);
         try {
            notifyMethod.invoke(this, notifyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   protected final void onSuccess(long key) {
      try {
         Object[] notifyArgs = ReflectionHelper.args(true, key ^ 0x2b928176706dL);
         Method notifyMethod = ReflectionHelper.method(-3615961354344503825L, key);
         try {
            notifyMethod.invoke(this, notifyArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Passes the opened project and the outcome to the project consumer on the UI thread; errors are ignored.
   private void notifyProjectConsumer(boolean success, long key) {
      CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
      try {
         Object future = ReflectionHelper.field(-4791471136360647297L, key).get(this);
         Object[] getArgs = ReflectionHelper.args(10L, TimeUnit.MILLISECONDS);
         Method getMethod = ReflectionHelper.method(-4790729864584485750L, key);
         Object projectValue;
         try {
            projectValue = getMethod.invoke(future, getArgs);
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
         Project project = (Project) projectValue;
         Project checkedProject = project;
         if (bundles == null) {
            if (checkedProject == null) {
               return;
            }
            checkedProject = project;
         }

         if (!checkedProject.isDisposed()) {
            Application application = ApplicationManager.getApplication();
            Application target;
            Object[] laterArgs;
            schedule: {
               target = application;
               laterArgs = bundles;
               if (key < 0L) {
                  break schedule;
               }
               if (laterArgs == null) {
                  if (target == null) {
                     return;
                  }
                  target = application;
               }
               laterArgs = ReflectionHelper.args((Runnable) () -> {
                  try {
                     long runnableKey = 95224426580420L;
                     if (!project.isDisposed()) {
                        Object consumer = ReflectionHelper.field(-3973385768822732410L, runnableKey).get(this);
                        Object[] acceptArgs = ReflectionHelper.args(project, Boolean.valueOf(success));
                        Method acceptMethod = ReflectionHelper.method(-3973521780220430688L, runnableKey);
                        try {
                           acceptMethod.invoke(consumer, acceptArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                     }
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               }, ModalityState.nonModal());
            }
            Method laterMethod = ReflectionHelper.method(-4790844186931876783L, key);
            try {
               laterMethod.invoke(target, laterArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   @NotNull
   public Deferred requestLicense(long key) {
      try {
         long superKey = key ^ 0L;
         long mapKey = key ^ 0xb57ea499de4L;
         CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
         Deferred deferred = super.requestLicense(superKey);
         skipMapping: {
            boolean ready;
            checked: {
               Object state = ReflectionHelper.field(1018969692068972250L, key).get(this);
               Object[] firstCheckArgs = ReflectionHelper.noArgs();
               Method firstCheckMethod = ReflectionHelper.method(1015689173815388390L, key);
               try {
                  ready = (Boolean) firstCheckMethod.invoke(state, firstCheckArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (bundles != null) {
                  break checked;
               }
               if (!ready) {
                  break skipMapping;
               }
               Object currentState = ReflectionHelper.field(1018969692068972250L, key).get(this);
               Object[] secondCheckArgs = ReflectionHelper.noArgs();
               Method secondCheckMethod = ReflectionHelper.method(1015563705150901471L, key);
               try {
                  ready = (Boolean) secondCheckMethod.invoke(currentState, secondCheckArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }

            if (ready) {
               break skipMapping;
            }

            // Hands a licensing result to the licensing consumer on the UI thread.
            Object[] mapArgs = ReflectionHelper.args(GlobalScope.INSTANCE, deferred,
               (Function<Object, Object>) value -> {
                  try {
                     long lambdaKey = 52484815204719L;
                     CodeWithMeGuestBundle[] lambdaBundles = BundleRegistry.getBundles();
                     Object result = value;
                     if (lambdaBundles != null) {
                        return result;
                     }
                     if (result instanceof LicensingFacade) {
                        try {
                           Object future = ReflectionHelper.field(3491244338694928525L, lambdaKey).get(this);
                           Object[] getArgs = ReflectionHelper.noArgs();
                           Method getMethod = ReflectionHelper.method(3490351044421003736L, lambdaKey);
                           Object projectValue;
                           try {
                              projectValue = getMethod.invoke(future, getArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           Project project = (Project) projectValue;
                           Application application = ApplicationManager.getApplication();
                           Object[] laterArgs = ReflectionHelper.args((Runnable) () -> {
                              try {
                                 long runnableKey = 89122025145227L;
                                 Object consumer = ReflectionHelper.field(-9037318705457233478L, runnableKey).get(this);
                                 Object[] acceptArgs = ReflectionHelper.args(project, (LicensingFacade) value);
                                 Method acceptMethod = ReflectionHelper.method(-9037544215888347921L, runnableKey);
                                 try {
                                    acceptMethod.invoke(consumer, acceptArgs);
                                 } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                 }
                              } catch (Throwable thrown) {
                                 throw sneakyThrow(thrown);
                              }
                           }, ModalityState.any());
                           Method laterMethod = ReflectionHelper.method(3490750138182312355L, lambdaKey);
                           try {
                              laterMethod.invoke(application, laterArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                        } catch (Throwable ignored) {
                        }
                     }
                     result = value;
                     return result;
                  } catch (Throwable thrown) {
                     throw sneakyThrow(thrown);
                  }
               }, mapKey);
            Method mapMethod = ReflectionHelper.method(1015793311782824799L, key);
            Deferred mapped;
            try {
               mapped = (Deferred) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }
            if (key >= 0L && mapped == null) {
               Object[] reportArgs = ReflectionHelper.args(4);
               Method reportMethod = ReflectionHelper.method(1018056412284199452L, key);
               try {
                  reportMethod.invoke(null, reportArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
            }
            return mapped;
         }

         if (deferred != null) {
            return deferred;
         }
         Object[] reportArgs = ReflectionHelper.args(3);
         Method reportMethod = ReflectionHelper.method(1018056412284199452L, key);
         try {
            reportMethod.invoke(null, reportArgs);
            return deferred;
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   protected void disposeSession(long key) {
      try {
         long handlerKey = key ^ 0x171984ac8f68L;
         long entityKey = key ^ 0x253126fbd971L;
         int actionNumber = (int) (entityKey >>> 32);
         int clientId = (int) (entityKey << 32 >>> 48);
         int featureId = (int) (entityKey << 48 >>> 48);
         long superKey = key ^ 0L;
         CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
         try {
            ReflectionHelper.field(-1124924446850145503L, key).setBoolean(this, false);
            Object handlers = ReflectionHelper.field(-1123807815425071660L, key).get(this);
            Object[] iteratorArgs = ReflectionHelper.noArgs();
            Method iteratorMethod = ReflectionHelper.method(-1125128492271236952L, key);
            Iterator iterator;
            try {
               iterator = (Iterator) iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException e) {
               throw e.getTargetException();
            }

            handlerLoop:
            while (true) {
               Object[] hasNextArgs = ReflectionHelper.noArgs();
               Method hasNextMethod = ReflectionHelper.method(-1123298894721005210L, key);
               boolean hasNext;
               try {
                  hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }
               if (!hasNext) {
                  break;
               }

               Object[] nextArgs = ReflectionHelper.noArgs();
               Method nextMethod = ReflectionHelper.method(-1123125625889615411L, key);
               Object item;
               try {
                  item = nextMethod.invoke(iterator, nextArgs);
               } catch (InvocationTargetException e) {
                  throw e.getTargetException();
               }

               entityLoop:
               while (true) {
                  GuestHandler handler = (GuestHandler) item;
                  Object entities = bundles;
                  if (key > 0L) {
                     if (entities != null) {
                        return;
                     }
                     Object[] entitiesArgs = ReflectionHelper.args(handlerKey);
                     Method entitiesMethod = ReflectionHelper.method(-1125019378411254596L, key);
                     try {
                        entities = entitiesMethod.invoke(handler, entitiesArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }
                  }

                  Object[] entityIteratorArgs = ReflectionHelper.noArgs();
                  Method entityIteratorMethod = ReflectionHelper.method(-1124164831708906873L, key);
                  Iterator entityIterator;
                  try {
                     entityIterator = (Iterator) entityIteratorMethod.invoke(entities, entityIteratorArgs);
                  } catch (InvocationTargetException e) {
                     throw e.getTargetException();
                  }

                  while (true) {
                     Object[] entityHasNextArgs = ReflectionHelper.noArgs();
                     Method entityHasNextMethod = ReflectionHelper.method(-1123298894721005210L, key);
                     boolean entityHasNext;
                     try {
                        entityHasNext = (Boolean) entityHasNextMethod.invoke(entityIterator, entityHasNextArgs);
                     } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                     }

                     Object entity = null;
                     int state;
                     if (entityHasNext) {
                        Object[] entityNextArgs = ReflectionHelper.noArgs();
                        Method entityNextMethod = ReflectionHelper.method(-1123125625889615411L, key);
                        try {
                           entity = entityNextMethod.invoke(entityIterator, entityNextArgs);
                        } catch (InvocationTargetException e) {
                           throw e.getTargetException();
                        }
                        state = 0;
                     } else {
                        state = 1;
                     }

                     while (true) {
                        if (state == 0) {
                           Entity current = (Entity) entity;
                           Object[] removeArgs = ReflectionHelper.args(actionNumber, (char) clientId, (short) featureId);
                           Method removeMethod = ReflectionHelper.method(-1124782915685429644L, key);
                           try {
                              removeMethod.invoke(current, removeArgs);
                           } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                           }
                           if (bundles == null) {
                              item = bundles;
                              if (key >= 0L) {
                                 if (item != null) {
                                    state = 1;
                                    continue;
                                 }
                                 break;
                              }
                              continue entityLoop;
                           }
                           continue handlerLoop;
                        }

                        entity = bundles;
                        if (key >= 0L) {
                           if (entity != null) {
                              break entityLoop;
                           }
                           continue handlerLoop;
                        }
                        state = 0;
                     }
                  }
               }
               break;
            }
         } catch (Throwable e) {
            super.disposeSession(superKey);
            throw e;
         }

         super.disposeSession(superKey);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Builds and throws the exception for a null argument at the given index.
   private static void reportNull(int argumentIndex) {
      try {
         long key = 63271484869465L;
         CodeWithMeGuestBundle[] bundles = BundleRegistry.getBundles();
         String format;
         switch (argumentIndex) {
            case 1:
            case 3:
            case 4:
               format = decode(1973389920 - (char) -4720, 1973389920 - (char) -1926, (int) key);
               break;
            default:
               format = decode(1973389920 - (char) -4721, 1973389920 - (char) -216, (int) key);
               break;
         }

         int argumentCount = argumentIndex;
         if (bundles == null) {
            switch (argumentIndex) {
               case 1:
               case 3:
               case 4:
                  argumentCount = 2;
                  break;
               default:
                  argumentCount = 3;
                  break;
            }
         }

         Object[] formatArgs = new Object[argumentCount];
         if (bundles == null) {
            switch (argumentIndex) {
               case 1:
               case 3:
               case 4:
                  formatArgs[0] = decode(1973389920 - (char) -4726, 1973389920 - (char) -29181, (int) key);
                  break;
               case 2:
                  formatArgs[0] = decode(1973389920 - (char) -4725, 1973389920 - (char) -3604, (int) key);
                  break;
               default:
                  formatArgs[0] = decode(1973389920 - (char) -4727, -1973389920 - -(char) -25990, (int) key);
                  break;
            }
         }

         switch (argumentIndex) {
            case 1:
               formatArgs[1] = decode(1973389920 - (char) -4731, -1973389920 - -(char) -22082, (int) key);
               if (bundles != null) {
                  formatArgs[1] = decode(1973389920 - (char) -4730, -1973389920 - -(char) -15328, (int) key);
               }
               break;
            case 3:
            case 4:
               formatArgs[1] = decode(1973389920 - (char) -4730, -1973389920 - -(char) -15328, (int) key);
               break;
            default:
               formatArgs[1] = decode(1973389920 - (char) -4724, -1973389920 - -(char) -24166, (int) key);
               if (bundles != null) {
                  formatArgs[1] = decode(1973389920 - (char) -4731, -1973389920 - -(char) -22082, (int) key);
                  formatArgs[1] = decode(1973389920 - (char) -4730, -1973389920 - -(char) -15328, (int) key);
               }
               break;
         }

         switch (argumentIndex) {
            case 1:
            case 3:
            case 4:
               if (bundles != null) {
                  formatArgs[2] = decode(1973389920 - (char) -4728, 1973389920 - (char) -1808, (int) key);
               }
               break;
            case 2:
               formatArgs[2] = decode(1973389920 - (char) -4728, 1973389920 - (char) -1808, (int) key);
               break;
            default:
               formatArgs[2] = decode(1973389920 - (char) -4729, 1973389920 - (char) -6037, (int) key);
               if (bundles != null) {
                  formatArgs[2] = decode(1973389920 - (char) -4728, 1973389920 - (char) -1808, (int) key);
               }
               break;
         }

         String message = String.format(format, formatArgs);
         RuntimeException exception;
         switch (argumentIndex) {
            case 1:
            case 3:
            case 4:
               exception = new IllegalStateException(message);
               break;
            default:
               exception = new IllegalArgumentException(message);
               break;
         }
         throw exception;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Decodes the string in the slot selected by the arguments and caches it.
   private static String decode(int index, int seed, int key) {
      int slot = (index ^ key ^ 0xffffd78a) & 0xffff;
      if (decodedStrings[slot] == null) {
         char[] chars = encryptedStrings[slot].toCharArray();
         int shift;
         switch (chars[0] & 0xff) {
            case 0:
               shift = 118;
               break;
            case 1:
               shift = 69;
               break;
            case 2:
               shift = 73;
               break;
            case 3:
               shift = 114;
               break;
            case 4:
               shift = 39;
               break;
            case 5:
               shift = 201;
               break;
            case 6:
               shift = 159;
               break;
            case 7:
               shift = 224;
               break;
            case 8:
               shift = 43;
               break;
            case 9:
               shift = 112;
               break;
            case 10:
               shift = 136;
               break;
            case 11:
               shift = 13;
               break;
            case 12:
               shift = 225;
               break;
            case 13:
               shift = 152;
               break;
            case 14:
               shift = 184;
               break;
            case 15:
               shift = 163;
               break;
            case 16:
               shift = 70;
               break;
            case 17:
               shift = 192;
               break;
            case 18:
               shift = 81;
               break;
            case 19:
               shift = 156;
               break;
            case 20:
               shift = 5;
               break;
            case 21:
               shift = 249;
               break;
            case 22:
               shift = 60;
               break;
            case 23:
               shift = 214;
               break;
            case 24:
               shift = 252;
               break;
            case 25:
               shift = 56;
               break;
            case 26:
               shift = 179;
               break;
            case 27:
               shift = 21;
               break;
            case 28:
               shift = 107;
               break;
            case 29:
               shift = 186;
               break;
            case 30:
               shift = 88;
               break;
            case 31:
               shift = 97;
               break;
            case 32:
               shift = 111;
               break;
            case 33:
               shift = 234;
               break;
            case 34:
               shift = 49;
               break;
            case 35:
               shift = 26;
               break;
            case 36:
               shift = 98;
               break;
            case 37:
               shift = 78;
               break;
            case 38:
               shift = 80;
               break;
            case 39:
               shift = 182;
               break;
            case 40:
               shift = 0;
               break;
            case 41:
               shift = 1;
               break;
            case 42:
               shift = 230;
               break;
            case 43:
               shift = 222;
               break;
            case 44:
               shift = 68;
               break;
            case 45:
               shift = 207;
               break;
            case 46:
               shift = 62;
               break;
            case 47:
               shift = 125;
               break;
            case 48:
               shift = 247;
               break;
            case 49:
               shift = 157;
               break;
            case 50:
               shift = 27;
               break;
            case 51:
               shift = 46;
               break;
            case 52:
               shift = 131;
               break;
            case 53:
               shift = 144;
               break;
            case 54:
               shift = 77;
               break;
            case 55:
               shift = 245;
               break;
            case 56:
               shift = 253;
               break;
            case 57:
               shift = 233;
               break;
            case 58:
               shift = 183;
               break;
            case 59:
               shift = 232;
               break;
            case 60:
               shift = 12;
               break;
            case 61:
               shift = 139;
               break;
            case 62:
               shift = 85;
               break;
            case 63:
               shift = 29;
               break;
            case 64:
               shift = 109;
               break;
            case 65:
               shift = 61;
               break;
            case 66:
               shift = 9;
               break;
            case 67:
               shift = 194;
               break;
            case 68:
               shift = 170;
               break;
            case 69:
               shift = 47;
               break;
            case 70:
               shift = 50;
               break;
            case 71:
               shift = 28;
               break;
            case 72:
               shift = 37;
               break;
            case 73:
               shift = 204;
               break;
            case 74:
               shift = 181;
               break;
            case 75:
               shift = 32;
               break;
            case 76:
               shift = 133;
               break;
            case 77:
               shift = 58;
               break;
            case 78:
               shift = 64;
               break;
            case 79:
               shift = 33;
               break;
            case 80:
               shift = 208;
               break;
            case 81:
               shift = 18;
               break;
            case 82:
               shift = 71;
               break;
            case 83:
               shift = 123;
               break;
            case 84:
               shift = 79;
               break;
            case 85:
               shift = 193;
               break;
            case 86:
               shift = 190;
               break;
            case 87:
               shift = 206;
               break;
            case 88:
               shift = 197;
               break;
            case 89:
               shift = 248;
               break;
            case 90:
               shift = 104;
               break;
            case 91:
               shift = 120;
               break;
            case 92:
               shift = 25;
               break;
            case 93:
               shift = 141;
               break;
            case 94:
               shift = 143;
               break;
            case 95:
               shift = 217;
               break;
            case 96:
               shift = 22;
               break;
            case 97:
               shift = 196;
               break;
            case 98:
               shift = 110;
               break;
            case 99:
               shift = 166;
               break;
            case 100:
               shift = 11;
               break;
            case 101:
               shift = 90;
               break;
            case 102:
               shift = 189;
               break;
            case 103:
               shift = 41;
               break;
            case 104:
               shift = 95;
               break;
            case 105:
               shift = 161;
               break;
            case 106:
               shift = 175;
               break;
            case 107:
               shift = 228;
               break;
            case 108:
               shift = 231;
               break;
            case 109:
               shift = 24;
               break;
            case 110:
               shift = 86;
               break;
            case 111:
               shift = 132;
               break;
            case 112:
               shift = 36;
               break;
            case 113:
               shift = 14;
               break;
            case 114:
               shift = 134;
               break;
            case 115:
               shift = 255;
               break;
            case 116:
               shift = 220;
               break;
            case 117:
               shift = 94;
               break;
            case 118:
               shift = 162;
               break;
            case 119:
               shift = 35;
               break;
            case 120:
               shift = 119;
               break;
            case 121:
               shift = 116;
               break;
            case 122:
               shift = 229;
               break;
            case 123:
               shift = 137;
               break;
            case 124:
               shift = 235;
               break;
            case 125:
               shift = 126;
               break;
            case 126:
               shift = 251;
               break;
            case 127:
               shift = 102;
               break;
            case 128:
               shift = 198;
               break;
            case 129:
               shift = 76;
               break;
            case 130:
               shift = 223;
               break;
            case 131:
               shift = 173;
               break;
            case 132:
               shift = 87;
               break;
            case 133:
               shift = 177;
               break;
            case 134:
               shift = 213;
               break;
            case 135:
               shift = 48;
               break;
            case 136:
               shift = 51;
               break;
            case 137:
               shift = 203;
               break;
            case 138:
               shift = 226;
               break;
            case 139:
               shift = 42;
               break;
            case 140:
               shift = 19;
               break;
            case 141:
               shift = 57;
               break;
            case 142:
               shift = 100;
               break;
            case 143:
               shift = 171;
               break;
            case 144:
               shift = 38;
               break;
            case 145:
               shift = 237;
               break;
            case 146:
               shift = 243;
               break;
            case 147:
               shift = 34;
               break;
            case 148:
               shift = 105;
               break;
            case 149:
               shift = 205;
               break;
            case 150:
               shift = 174;
               break;
            case 151:
               shift = 128;
               break;
            case 152:
               shift = 91;
               break;
            case 153:
               shift = 142;
               break;
            case 154:
               shift = 113;
               break;
            case 155:
               shift = 8;
               break;
            case 156:
               shift = 65;
               break;
            case 157:
               shift = 121;
               break;
            case 158:
               shift = 178;
               break;
            case 159:
               shift = 146;
               break;
            case 160:
               shift = 221;
               break;
            case 161:
               shift = 103;
               break;
            case 162:
               shift = 53;
               break;
            case 163:
               shift = 84;
               break;
            case 164:
               shift = 165;
               break;
            case 165:
               shift = 124;
               break;
            case 166:
               shift = 164;
               break;
            case 167:
               shift = 149;
               break;
            case 168:
               shift = 153;
               break;
            case 169:
               shift = 140;
               break;
            case 170:
               shift = 239;
               break;
            case 171:
               shift = 176;
               break;
            case 172:
               shift = 246;
               break;
            case 173:
               shift = 150;
               break;
            case 174:
               shift = 202;
               break;
            case 175:
               shift = 211;
               break;
            case 176:
               shift = 242;
               break;
            case 177:
               shift = 92;
               break;
            case 178:
               shift = 82;
               break;
            case 179:
               shift = 191;
               break;
            case 180:
               shift = 20;
               break;
            case 181:
               shift = 172;
               break;
            case 182:
               shift = 187;
               break;
            case 183:
               shift = 96;
               break;
            case 184:
               shift = 250;
               break;
            case 185:
               shift = 148;
               break;
            case 186:
               shift = 3;
               break;
            case 187:
               shift = 59;
               break;
            case 188:
               shift = 155;
               break;
            case 189:
               shift = 101;
               break;
            case 190:
               shift = 185;
               break;
            case 191:
               shift = 115;
               break;
            case 192:
               shift = 129;
               break;
            case 193:
               shift = 215;
               break;
            case 194:
               shift = 158;
               break;
            case 195:
               shift = 145;
               break;
            case 196:
               shift = 75;
               break;
            case 197:
               shift = 218;
               break;
            case 198:
               shift = 16;
               break;
            case 199:
               shift = 52;
               break;
            case 200:
               shift = 200;
               break;
            case 201:
               shift = 180;
               break;
            case 202:
               shift = 83;
               break;
            case 203:
               shift = 23;
               break;
            case 204:
               shift = 210;
               break;
            case 205:
               shift = 30;
               break;
            case 206:
               shift = 15;
               break;
            case 207:
               shift = 40;
               break;
            case 208:
               shift = 160;
               break;
            case 209:
               shift = 168;
               break;
            case 210:
               shift = 89;
               break;
            case 211:
               shift = 31;
               break;
            case 212:
               shift = 66;
               break;
            case 213:
               shift = 54;
               break;
            case 214:
               shift = 93;
               break;
            case 215:
               shift = 169;
               break;
            case 216:
               shift = 238;
               break;
            case 217:
               shift = 72;
               break;
            case 218:
               shift = 63;
               break;
            case 219:
               shift = 199;
               break;
            case 220:
               shift = 167;
               break;
            case 221:
               shift = 138;
               break;
            case 222:
               shift = 147;
               break;
            case 223:
               shift = 151;
               break;
            case 224:
               shift = 2;
               break;
            case 225:
               shift = 45;
               break;
            case 226:
               shift = 135;
               break;
            case 227:
               shift = 195;
               break;
            case 228:
               shift = 108;
               break;
            case 229:
               shift = 44;
               break;
            case 230:
               shift = 99;
               break;
            case 231:
               shift = 236;
               break;
            case 232:
               shift = 6;
               break;
            case 233:
               shift = 127;
               break;
            case 234:
               shift = 106;
               break;
            case 235:
               shift = 122;
               break;
            case 236:
               shift = 17;
               break;
            case 237:
               shift = 74;
               break;
            case 238:
               shift = 67;
               break;
            case 239:
               shift = 219;
               break;
            case 240:
               shift = 212;
               break;
            case 241:
               shift = 4;
               break;
            case 242:
               shift = 254;
               break;
            case 243:
               shift = 10;
               break;
            case 244:
               shift = 209;
               break;
            case 245:
               shift = 55;
               break;
            case 246:
               shift = 240;
               break;
            case 247:
               shift = 117;
               break;
            case 248:
               shift = 244;
               break;
            case 249:
               shift = 188;
               break;
            case 250:
               shift = 154;
               break;
            case 251:
               shift = 241;
               break;
            case 252:
               shift = 7;
               break;
            case 253:
               shift = 227;
               break;
            case 254:
               shift = 130;
               break;
            default:
               shift = 216;
               break;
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

         for (int position = 0; position < chars.length; position++) {
            char c = chars[position];
            if (position % 2 == 0) {
               chars[position] = (char) (c ^ evenKey);
               evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
            } else {
               chars[position] = (char) (c ^ oddKey);
               oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
            }
         }

         decodedStrings[slot] = new String(chars).intern();
      }

      return decodedStrings[slot];
   }

   // Rethrows any throwable without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
