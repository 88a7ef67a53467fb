package com.intellij.ide.remote;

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

import com.intellij.ide.remote.Connection;
import com.intellij.ide.connection.FeedbackHandler;
import com.intellij.ide.remote.RemoteClient;
import com.intellij.ide.remote.SessionMonitor;
import com.intellij.ide.remote.SessionRequest;
import com.intellij.ide.connection.ApplicationCallback;
import com.intellij.ide.remote.host.SessionFeedbackHandler;
import com.intellij.ide.X.remote.session.ModuleLoader;
import com.intellij.ide.X.remote.session.PluginInfo;
import com.intellij.ide.X.remote.session.RemoteSessionInfo;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

public class ProjectLifecycleSession extends PluginCacheEntry {

  private final SessionMonitor sessionMonitor;
  private final Connection connection;
  private final FeedbackHandler feedbackHandler;
  private final BiConsumer<? super Project, Boolean> onProjectState;
  private final BiConsumer<? super Project, ? super LicensingFacade> onLicensing;
  private final Future<? extends Project> projectFuture;
  private final RemoteClient client;
  private final String displayName;
  private final File baseDirectory;
  private final Collection<PluginInfo> plugins;
  private final String clientId;
  private volatile boolean started;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  // Decodes the packed string table used by decrypt.
  static {
    String[] strings = new String[13];
    int index = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u0015';
    int position = -1;
    outer:
    while (true) {
      int seed = 77;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int stage = pass;
        char[] chars = chunk.toCharArray();
        int offset = 0;
        int limit = chars.length;
        int mask = seed;
        int decoded;
        if (limit <= 1) {
          decoded = 0;
        } else {
          decoded = 1;
        }
        while (true) {
          if (decoded != 0) {
            if (limit <= offset) {
              String value = new String(chars).intern();
              switch (stage) {
                case 0:
                  strings[index++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  encryptedStrings = strings;
                  decryptedStrings = new String[13];
                  break outer;
                default:
                  strings[index++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  position = -1;
                  break;
              }
              seed = 16;
              position++;
              chunk = data.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoded = 0;
            continue;
          }
          int currentMask = mask;
          int at = offset;
          while (true) {
            char current = chars[at];
            int salt;
            switch (offset % 7) {
              case 0:
                salt = 99;
                break;
              case 1:
                salt = 123;
                break;
              case 2:
                salt = 62;
                break;
              case 3:
                salt = 59;
                break;
              case 4:
                salt = 59;
                break;
              case 5:
                salt = 13;
                break;
              default:
                salt = 56;
                break;
            }
            chars[at] = (char) (current ^ (currentMask ^ salt));
            offset++;
            if (mask != 0) {
              decoded = 1;
              break;
            }
            currentMask = mask;
            at = mask;
          }
        }
      }
    }
  }

  public ProjectLifecycleSession(int keyHigh, RemoteClient client, byte keyMid, int mode, String displayName,
                                 Collection plugins, String clientId, Future projectFuture,
                                 @NotNull BiConsumer onProjectState, BiConsumer onLicensing, int keyLow,
                                 @NotNull File baseDirectory) {
    super(new LazyReference(() -> null),
          ((long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40) ^ 0xf9c01a96f43L);
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long connectionKey = key ^ 0x19f3ad05f7ddL;
    int connectionKeyHigh = (int) (connectionKey >>> 32);
    int connectionKeyMid = (int) (connectionKey << 32 >>> 56);
    int connectionKeyLow = (int) (connectionKey << 40 >>> 40);
    long monitorKey = key ^ 0x294c1c7653f9L;
    long nameKey = key ^ 0x1f42898a790L;
    int nameKeyHigh = (int) (nameKey >>> 32);
    int nameKeyMid = (int) (nameKey << 32 >>> 56);
    int nameKeyLow = (int) (nameKey << 40 >>> 40);
    long infoKey = key ^ 0x15e93ae156a1L;
    long handlerKey = key ^ 0x776918a2029eL;
    try {
      ReflectionBridge.field(5042983040235111520L, key).setBoolean(this, true);
      this.client = client;
      this.clientId = clientId;
      Object[] copyArgs = ReflectionBridge.args(plugins);
      Method copyMethod = ReflectionBridge.method(5114499563494442563L, key);
      Collection pluginCopy;
      try {
        pluginCopy = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      this.plugins = pluginCopy;
      this.projectFuture = projectFuture;
      this.displayName = displayName;
      this.baseDirectory = baseDirectory;
      connection = new ClientConnection(client, connectionKeyHigh, displayName, mode, (byte) connectionKeyMid,
                                        connectionKeyLow);
      sessionMonitor = new SessionMonitor(monitorKey, client);
      Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (byte) nameKeyMid, nameKeyLow);
      Method nameMethod = ReflectionBridge.method(5104240125031534463L, key);
      String name;
      try {
        name = (String) nameMethod.invoke(client, nameArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      feedbackHandler = new SessionFeedbackHandler(handlerKey, new RemoteSessionInfo(infoKey, name));
      this.onProjectState = onProjectState;
      this.onLicensing = onLicensing;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected boolean isActive(int keyHigh, byte keyMid, int keyLow) {
    try {
      return ReflectionBridge.field(7812919048201022961L,
                                    (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40)
                             .getBoolean(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public FeedbackHandler getClientContext(int keyHigh, byte keyMid, int keyLow) {
    try {
      return (FeedbackHandler) ReflectionBridge.field(-5665454452362510141L,
                                                      (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40)
                                               .get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public SessionMonitor getSessionMonitor(long key) {
    try {
      return (SessionMonitor) ReflectionBridge.field(-3908553950500794693L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  public String getTitle(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long messageKey = key ^ 0x5bec8aaa094eL;
      Object[] messageArgs = ReflectionBridge.args((int) (messageKey >>> 32), (byte) (int) (messageKey << 32 >>> 56),
                                                   (int) (messageKey << 40 >>> 40),
                                                   decrypt(1232189070 - (char) -17622, -1232189070 - -(char) -7992, (int) key),
                                                   new Object[]{});
      Method messageMethod = ReflectionBridge.method(412116231937587367L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  @NotNull
  public Connection getTransport(int keyHigh, byte keyMid, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      return (Connection) ReflectionBridge.field(3645609619405271481L, key).get(this);
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final boolean isSuspended(long key) {
    return false;
  }

  @Override
  public void connect(@NotNull int keyHigh, byte keyMid, @NotNull SessionRequest request, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long registerKey = key ^ 0x643fb2eef733L;
      int registerKeyHigh = (int) (registerKey >>> 32);
      int registerKeyMid = (int) (registerKey << 32 >>> 56);
      int registerKeyLow = (int) (registerKey << 40 >>> 40);
      long collectKey = key ^ 0x339c9e6a426dL;
      long failKey = key ^ 0x21637f0d1a1L;
      long timeoutKey = key ^ 0x2b3ad92dbcb7L;
      long scheduleKey = key ^ 0x55f92898c03cL;
      long clientKey = key ^ 0x42c17f5f5039L;
      long dispatchKey = key ^ 0x2afb232e5584L;
      int[] flags = PluginCacheEntry.flags();
      // Handler setup runs whether or not starting the request fails; a failure is rethrown afterwards.
      Throwable failure;
      startFailed:
      {
        try {
          Object[] startArgs = ReflectionBridge.noArgs();
          Method startMethod = ReflectionBridge.method(-1115030252676735909L, key);
          try {
            startMethod.invoke(request, startArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable error) {
          failure = error;
          break startFailed;
        }
        Object[] registerArgs = ReflectionBridge.args((Iterable<Object>) () -> {
          try {
            long handlersKey = 103872917462739L;
            Object[] sourceArgs = ReflectionBridge.args(handlersKey ^ 0x739e5a58da9cL,
                                                        ReflectionBridge.field(-2558226670403545606L, handlersKey).get(this));
            Method sourceMethod = ReflectionBridge.method(-2361119045680150098L, handlersKey);
            Object source;
            try {
              source = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] mapArgs = ReflectionBridge.args(source, (Function<PluginInfo, PluginHandler>) plugin -> {
              try {
                long pluginKey = 122374788346007L;
                long loaderKey = pluginKey ^ 0xa0f8fc0a63aL;
                return new PluginHandler(this, plugin,
                                         new ModuleLoader((int) (loaderKey >>> 32), (byte) (int) (loaderKey << 32 >>> 56),
                                                          plugin,
                                                          (String) ReflectionBridge.field(-992163837164103565L, pluginKey).get(this),
                                                          (int) (loaderKey << 40 >>> 40),
                                                          (File) ReflectionBridge.field(-991950903394028456L, pluginKey).get(this)),
                                         pluginKey ^ 0x41a6c2851548L);
              } catch (Throwable undeclared) {
                throw rethrow(undeclared);
              }
            });
            Method mapMethod = ReflectionBridge.method(-2346224358657672474L, handlersKey);
            try {
              return (Iterator) mapMethod.invoke(null, mapArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, registerKeyHigh, (byte) registerKeyMid, registerKeyLow);
        Method registerMethod = ReflectionBridge.method(-1092285248627549983L, key);
        try {
          registerMethod.invoke(this, registerArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        Object[] collectArgs = ReflectionBridge.args(collectKey, true, null);
        Method collectMethod = ReflectionBridge.method(-1114951487428347574L, key);
        Collection handlers;
        try {
          handlers = (Collection) collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        ReflectionBridge.field(-1115090775380858635L, key).setBoolean(this, true);
        Object selected = handlers;
        if (keyHigh > 0) {
          if (flags == null) {
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyMethod = ReflectionBridge.method(-1110637395086058387L, key);
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(selected, emptyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (empty) {
              Object[] failArgs = ReflectionBridge.args(failKey,
                                                        ReflectionBridge.field(-1113734576104408178L, key).get(null));
              Method failMethod = ReflectionBridge.method(-1092211924503071993L, key);
              try {
                failMethod.invoke(this, failArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (flags == null) {
                return;
              }
            }
            Object scheduler = ReflectionBridge.field(-1115475588253438417L, key).get(this);
            Object[] timeoutArgs = ReflectionBridge.args(timeoutKey);
            Method timeoutMethod = ReflectionBridge.method(-1115375843348797504L, key);
            long timeout;
            try {
              timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Clamped to the range 5000..900000.
            Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, timeout), 900000L), this, scheduleKey);
            Method scheduleMethod = ReflectionBridge.method(-1108076417790794555L, key);
            try {
              scheduleMethod.invoke(scheduler, scheduleArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-1134830103035073831L, key);
            Object iterator;
            try {
              iterator = iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(-1131827845262125254L, key);
            try {
              selected = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          PluginHandler handler = (PluginHandler) selected;
          Object[] clientArgs = ReflectionBridge.args(clientKey);
          Method clientMethod = ReflectionBridge.method(-1113693470420629522L, key);
          try {
            selected = clientMethod.invoke(handler, clientArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        RemoteClient firstClient = (RemoteClient) selected;
        Object[] dispatchArgs = ReflectionBridge.args(dispatchKey,
                                                      ReflectionBridge.field(-885298582959426689L, key).get(this),
                                                      (ApplicationCallback) application -> {
          try {
            long callbackKey = 134317729079864L;
            Object[] callbackArgs = ReflectionBridge.args(application, firstClient, callbackKey ^ 0x8dec11d0893L, null);
            Method callbackMethod = ReflectionBridge.method(7199366044664052213L, callbackKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
        Method dispatchMethod = ReflectionBridge.method(-1082052429669913995L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        return;
      }
      Object[] registerArgs = ReflectionBridge.args((Iterable<Object>) () -> {
        try {
          long handlersKey = 103872917462739L;
          Object[] sourceArgs = ReflectionBridge.args(handlersKey ^ 0x739e5a58da9cL,
                                                      ReflectionBridge.field(-2558226670403545606L, handlersKey).get(this));
          Method sourceMethod = ReflectionBridge.method(-2361119045680150098L, handlersKey);
          Object source;
          try {
            source = sourceMethod.invoke(null, sourceArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
          Object[] mapArgs = ReflectionBridge.args(source, (Function<PluginInfo, PluginHandler>) plugin -> {
            try {
              long pluginKey = 122374788346007L;
              long loaderKey = pluginKey ^ 0xa0f8fc0a63aL;
              return new PluginHandler(this, plugin,
                                       new ModuleLoader((int) (loaderKey >>> 32), (byte) (int) (loaderKey << 32 >>> 56),
                                                        plugin,
                                                        (String) ReflectionBridge.field(-992163837164103565L, pluginKey).get(this),
                                                        (int) (loaderKey << 40 >>> 40),
                                                        (File) ReflectionBridge.field(-991950903394028456L, pluginKey).get(this)),
                                       pluginKey ^ 0x41a6c2851548L);
            } catch (Throwable undeclared) {
              throw rethrow(undeclared);
            }
          });
          Method mapMethod = ReflectionBridge.method(-2346224358657672474L, handlersKey);
          try {
            return (Iterator) mapMethod.invoke(null, mapArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      }, registerKeyHigh, (byte) registerKeyMid, registerKeyLow);
      Method registerMethod = ReflectionBridge.method(-1092285248627549983L, key);
      try {
        registerMethod.invoke(this, registerArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Object[] collectArgs = ReflectionBridge.args(collectKey, true, null);
      Method collectMethod = ReflectionBridge.method(-1114951487428347574L, key);
      Collection handlers;
      try {
        handlers = (Collection) collectMethod.invoke(this, collectArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      cleanup:
      {
        ReflectionBridge.field(-1115090775380858635L, key).setBoolean(this, true);
        Object selected = handlers;
        if (keyLow >= 0) {
          if (flags == null) {
            Object[] emptyArgs = ReflectionBridge.noArgs();
            Method emptyMethod = ReflectionBridge.method(-1110637395086058387L, key);
            boolean empty;
            try {
              empty = (Boolean) emptyMethod.invoke(selected, emptyArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            if (empty) {
              Object[] failArgs = ReflectionBridge.args(failKey,
                                                        ReflectionBridge.field(-1113734576104408178L, key).get(null));
              Method failMethod = ReflectionBridge.method(-1092211924503071993L, key);
              try {
                failMethod.invoke(this, failArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              if (flags == null) {
                break cleanup;
              }
            }
            Object scheduler = ReflectionBridge.field(-1115475588253438417L, key).get(this);
            Object[] timeoutArgs = ReflectionBridge.args(timeoutKey);
            Method timeoutMethod = ReflectionBridge.method(-1115375843348797504L, key);
            long timeout;
            try {
              timeout = (Long) timeoutMethod.invoke(null, timeoutArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            // Clamped to the range 5000..900000.
            Object[] scheduleArgs = ReflectionBridge.args(Math.min(Math.max(5000L, timeout), 900000L), this, scheduleKey);
            Method scheduleMethod = ReflectionBridge.method(-1108076417790794555L, key);
            try {
              scheduleMethod.invoke(scheduler, scheduleArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] iteratorArgs = ReflectionBridge.noArgs();
            Method iteratorMethod = ReflectionBridge.method(-1134830103035073831L, key);
            Object iterator;
            try {
              iterator = iteratorMethod.invoke(handlers, iteratorArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] nextArgs = ReflectionBridge.noArgs();
            Method nextMethod = ReflectionBridge.method(-1131827845262125254L, key);
            try {
              selected = nextMethod.invoke(iterator, nextArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          PluginHandler handler = (PluginHandler) selected;
          Object[] clientArgs = ReflectionBridge.args(clientKey);
          Method clientMethod = ReflectionBridge.method(-1113693470420629522L, key);
          try {
            selected = clientMethod.invoke(handler, clientArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        RemoteClient firstClient = (RemoteClient) selected;
        Object[] dispatchArgs = ReflectionBridge.args(dispatchKey,
                                                      ReflectionBridge.field(-885298582959426689L, key).get(this),
                                                      (ApplicationCallback) application -> {
          try {
            long callbackKey = 134317729079864L;
            Object[] callbackArgs = ReflectionBridge.args(application, firstClient, callbackKey ^ 0x8dec11d0893L, null);
            Method callbackMethod = ReflectionBridge.method(7199366044664052213L, callbackKey);
            try {
              callbackMethod.invoke(this, callbackArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        });
        Method dispatchMethod = ReflectionBridge.method(-1082052429669913995L, key);
        try {
          dispatchMethod.invoke(null, dispatchArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      throw failure;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final void resetConnection(long key) {
    try {
      Object[] notifyArgs = ReflectionBridge.args(key ^ 0x7ba43c98ededL, false);
      Method notifyMethod = ReflectionBridge.method(-5963063883878328935L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected final void markConnected(long key) {
    try {
      Object[] notifyArgs = ReflectionBridge.args(key ^ 0x4ca33a947910L, true);
      Method notifyMethod = ReflectionBridge.method(4162390360438604132L, key);
      try {
        notifyMethod.invoke(this, notifyArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private void notifyProjectReady(long key, boolean connected) {
    int[] flags = PluginCacheEntry.flags();
    try {
      Object future = ReflectionBridge.field(4670686317745029144L, key).get(this);
      Object[] getArgs = ReflectionBridge.args(10L, TimeUnit.MILLISECONDS);
      Method getMethod = ReflectionBridge.method(4872296043501987951L, key);
      Object result;
      try {
        result = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      Project project = (Project) result;
      if (flags == null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        if (key < 0L) {
          return;
        }
        if (flags == null && application == null) {
          return;
        }
        Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
          try {
            long callbackKey = 111662417637261L;
            if (!project.isDisposed()) {
              Object listener = ReflectionBridge.field(-1357935057998897804L, callbackKey).get(this);
              Object[] acceptArgs = ReflectionBridge.args(project, Boolean.valueOf(connected));
              Method acceptMethod = ReflectionBridge.method(-1230766184014187683L, callbackKey);
              try {
                acceptMethod.invoke(listener, acceptArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
          } catch (Throwable undeclared) {
            throw rethrow(undeclared);
          }
        }, ModalityState.nonModal());
        Method laterMethod = ReflectionBridge.method(4892041397144724913L, key);
        try {
          laterMethod.invoke(application, laterArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred getLicensingDeferred(long key) {
    try {
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x64e0aeb7b1dL;
      int[] flags = PluginCacheEntry.flags();
      Deferred deferred = super.getLicensingDeferred(superKey);
      Object state = ReflectionBridge.field(-3736070520055280401L, key).get(this);
      Object[] checkArgs = ReflectionBridge.noArgs();
      Method checkMethod = ReflectionBridge.method(-3466870735853250802L, key);
      boolean condition;
      try {
        condition = (Boolean) checkMethod.invoke(state, checkArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flags == null) {
        if (!condition) {
          return deferred;
        }
        Object currentState = ReflectionBridge.field(-3736070520055280401L, key).get(this);
        Object[] secondArgs = ReflectionBridge.noArgs();
        Method secondMethod = ReflectionBridge.method(-3501713324074832502L, key);
        try {
          condition = (Boolean) secondMethod.invoke(currentState, secondArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      if (condition) {
        return deferred;
      }
      Object[] mapArgs = ReflectionBridge.args(GlobalScope.INSTANCE, deferred, mapKey,
                                               (Function<Object, Object>) value -> {
        try {
          long licensingKey = 75429898239148L;
          int[] lambdaFlags = PluginCacheEntry.flags();
          if (lambdaFlags != null) {
            return value;
          }
          if (value instanceof LicensingFacade) {
            // Failures while notifying the listener are ignored.
            try {
              Object future = ReflectionBridge.field(4469122919985528524L, licensingKey).get(this);
              Object[] getArgs = ReflectionBridge.noArgs();
              Method getMethod = ReflectionBridge.method(4416216887134227842L, licensingKey);
              Object result;
              try {
                result = getMethod.invoke(future, getArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
              Project project = (Project) result;
              Application application = ApplicationManager.getApplication();
              Object[] laterArgs = ReflectionBridge.args((Runnable) () -> {
                try {
                  long listenerKey = 117340309502727L;
                  Object listener = ReflectionBridge.field(4156198799724733839L, listenerKey).get(this);
                  Object[] acceptArgs = ReflectionBridge.args(project, (LicensingFacade) value);
                  Method acceptMethod = ReflectionBridge.method(4206783831535953879L, listenerKey);
                  try {
                    acceptMethod.invoke(listener, acceptArgs);
                  } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                  }
                } catch (Throwable undeclared) {
                  throw rethrow(undeclared);
                }
              }, ModalityState.any());
              Method laterMethod = ReflectionBridge.method(4409052970027735909L, licensingKey);
              try {
                laterMethod.invoke(application, laterArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            } catch (Throwable ignored) {
            }
          }
          return value;
        } catch (Throwable undeclared) {
          throw rethrow(undeclared);
        }
      });
      Method mapMethod = ReflectionBridge.method(-3501683101323685621L, key);
      try {
        return (Deferred) mapMethod.invoke(null, mapArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected void disposeSession(long key) {
    try {
      long unregisterKey = key ^ 0x72dd6a755429L;
      int unregisterKeyHigh = (int) (unregisterKey >>> 32);
      int unregisterKeyMid = (int) (unregisterKey << 32 >>> 56);
      int unregisterKeyLow = (int) (unregisterKey << 40 >>> 40);
      long superKey = key ^ 0L;
      try {
        ReflectionBridge.field(6314613352584615486L, key).setBoolean(this, false);
        Object[] unregisterArgs = ReflectionBridge.args(ReflectionBridge.field(6093574943320659259L, key).get(this),
                                                        unregisterKeyHigh, (byte) unregisterKeyMid, unregisterKeyLow);
        Method unregisterMethod = ReflectionBridge.method(6110101854181641757L, key);
        try {
          unregisterMethod.invoke(null, unregisterArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      } finally {
        super.disposeSession(superKey);
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static String decrypt(int index, int seed, int key) {
    int slot = (index ^ key ^ 0xffffffb8) & 0xffff;
    if (decryptedStrings[slot] == null) {
      char[] chars = encryptedStrings[slot].toCharArray();
      int base;
      switch (chars[0] & 0xff) {
        case 0: base = 209; break;
        case 1: base = 133; break;
        case 2: base = 54; break;
        case 3: base = 52; break;
        case 4: base = 221; break;
        case 5: base = 253; break;
        case 6: base = 5; break;
        case 7: base = 123; break;
        case 8: base = 254; break;
        case 9: base = 184; break;
        case 10: base = 99; break;
        case 11: base = 238; break;
        case 12: base = 171; break;
        case 13: base = 17; break;
        case 14: base = 248; break;
        case 15: base = 50; break;
        case 16: base = 14; break;
        case 17: base = 75; break;
        case 18: base = 76; break;
        case 19: base = 116; break;
        case 20: base = 42; break;
        case 21: base = 95; break;
        case 22: base = 25; break;
        case 23: base = 131; break;
        case 24: base = 49; break;
        case 25: base = 193; break;
        case 26: base = 186; break;
        case 27: base = 6; break;
        case 28: base = 140; break;
        case 29: base = 134; break;
        case 30: base = 102; break;
        case 31: base = 217; break;
        case 32: base = 63; break;
        case 33: base = 170; break;
        case 34: base = 87; break;
        case 35: base = 165; break;
        case 36: base = 155; break;
        case 37: base = 215; break;
        case 38: base = 138; break;
        case 39: base = 114; break;
        case 40: base = 51; break;
        case 41: base = 84; break;
        case 42: base = 240; break;
        case 43: base = 89; break;
        case 44: base = 162; break;
        case 45: base = 124; break;
        case 46: base = 224; break;
        case 47: base = 144; break;
        case 48: base = 15; break;
        case 49: base = 4; break;
        case 50: base = 35; break;
        case 51: base = 197; break;
        case 52: base = 118; break;
        case 53: base = 225; break;
        case 54: base = 150; break;
        case 55: base = 249; break;
        case 56: base = 188; break;
        case 57: base = 2; break;
        case 58: base = 10; break;
        case 59: base = 30; break;
        case 60: base = 142; break;
        case 61: base = 247; break;
        case 62: base = 226; break;
        case 63: base = 83; break;
        case 64: base = 45; break;
        case 65: base = 163; break;
        case 66: base = 174; break;
        case 67: base = 97; break;
        case 68: base = 199; break;
        case 69: base = 219; break;
        case 70: base = 153; break;
        case 71: base = 152; break;
        case 72: base = 46; break;
        case 73: base = 79; break;
        case 74: base = 251; break;
        case 75: base = 183; break;
        case 76: base = 72; break;
        case 77: base = 67; break;
        case 78: base = 216; break;
        case 79: base = 71; break;
        case 80: base = 93; break;
        case 81: base = 106; break;
        case 82: base = 19; break;
        case 83: base = 235; break;
        case 84: base = 126; break;
        case 85: base = 92; break;
        case 86: base = 7; break;
        case 87: base = 12; break;
        case 88: base = 24; break;
        case 89: base = 156; break;
        case 90: base = 246; break;
        case 91: base = 145; break;
        case 92: base = 151; break;
        case 93: base = 85; break;
        case 94: base = 105; break;
        case 95: base = 146; break;
        case 96: base = 191; break;
        case 97: base = 177; break;
        case 98: base = 27; break;
        case 99: base = 64; break;
        case 100: base = 243; break;
        case 101: base = 31; break;
        case 102: base = 94; break;
        case 103: base = 173; break;
        case 104: base = 103; break;
        case 105: base = 244; break;
        case 106: base = 100; break;
        case 107: base = 112; break;
        case 108: base = 241; break;
        case 109: base = 98; break;
        case 110: base = 108; break;
        case 111: base = 239; break;
        case 112: base = 139; break;
        case 113: base = 36; break;
        case 114: base = 44; break;
        case 115: base = 91; break;
        case 116: base = 187; break;
        case 117: base = 66; break;
        case 118: base = 220; break;
        case 119: base = 41; break;
        case 120: base = 182; break;
        case 121: base = 160; break;
        case 122: base = 148; break;
        case 123: base = 158; break;
        case 124: base = 8; break;
        case 125: base = 214; break;
        case 126: base = 127; break;
        case 127: base = 122; break;
        case 128: base = 208; break;
        case 129: base = 168; break;
        case 130: base = 86; break;
        case 131: base = 164; break;
        case 132: base = 205; break;
        case 133: base = 223; break;
        case 134: base = 23; break;
        case 135: base = 129; break;
        case 136: base = 40; break;
        case 137: base = 233; break;
        case 138: base = 21; break;
        case 139: base = 206; break;
        case 140: base = 56; break;
        case 141: base = 159; break;
        case 142: base = 201; break;
        case 143: base = 29; break;
        case 144: base = 211; break;
        case 145: base = 185; break;
        case 146: base = 78; break;
        case 147: base = 111; break;
        case 148: base = 130; break;
        case 149: base = 77; break;
        case 150: base = 61; break;
        case 151: base = 167; break;
        case 152: base = 198; break;
        case 153: base = 178; break;
        case 154: base = 172; break;
        case 155: base = 115; break;
        case 156: base = 125; break;
        case 157: base = 28; break;
        case 158: base = 107; break;
        case 159: base = 57; break;
        case 160: base = 149; break;
        case 161: base = 169; break;
        case 162: base = 33; break;
        case 163: base = 48; break;
        case 164: base = 96; break;
        case 165: base = 181; break;
        case 166: base = 70; break;
        case 167: base = 69; break;
        case 168: base = 137; break;
        case 169: base = 234; break;
        case 170: base = 180; break;
        case 171: base = 132; break;
        case 172: base = 109; break;
        case 173: base = 80; break;
        case 174: base = 128; break;
        case 175: base = 189; break;
        case 176: base = 204; break;
        case 177: base = 81; break;
        case 178: base = 119; break;
        case 179: base = 34; break;
        case 180: base = 227; break;
        case 181: base = 9; break;
        case 182: base = 73; break;
        case 183: base = 82; break;
        case 184: base = 195; break;
        case 185: base = 104; break;
        case 186: base = 203; break;
        case 187: base = 65; break;
        case 188: base = 20; break;
        case 189: base = 38; break;
        case 190: base = 194; break;
        case 191: base = 237; break;
        case 192: base = 210; break;
        case 193: base = 212; break;
        case 194: base = 141; break;
        case 195: base = 68; break;
        case 196: base = 60; break;
        case 197: base = 252; break;
        case 198: base = 175; break;
        case 199: base = 230; break;
        case 200: base = 196; break;
        case 201: base = 222; break;
        case 202: base = 232; break;
        case 203: base = 228; break;
        case 204: base = 26; break;
        case 205: base = 113; break;
        case 206: base = 136; break;
        case 207: base = 110; break;
        case 208: base = 190; break;
        case 209: base = 154; break;
        case 210: base = 39; break;
        case 211: base = 229; break;
        case 212: base = 16; break;
        case 213: base = 53; break;
        case 214: base = 47; break;
        case 215: base = 117; break;
        case 216: base = 43; break;
        case 217: base = 236; break;
        case 218: base = 255; break;
        case 219: base = 176; break;
        case 220: base = 161; break;
        case 221: base = 157; break;
        case 222: base = 120; break;
        case 223: base = 200; break;
        case 224: base = 55; break;
        case 225: base = 135; break;
        case 226: base = 3; break;
        case 227: base = 101; break;
        case 228: base = 245; break;
        case 229: base = 179; break;
        case 230: base = 250; break;
        case 231: base = 202; break;
        case 232: base = 218; break;
        case 233: base = 231; break;
        case 234: base = 0; break;
        case 235: base = 13; break;
        case 236: base = 147; break;
        case 237: base = 18; break;
        case 238: base = 62; break;
        case 239: base = 192; break;
        case 240: base = 11; break;
        case 241: base = 88; break;
        case 242: base = 90; break;
        case 243: base = 242; break;
        case 244: base = 166; break;
        case 245: base = 143; break;
        case 246: base = 1; break;
        case 247: base = 58; break;
        case 248: base = 121; break;
        case 249: base = 207; break;
        case 250: base = 74; break;
        case 251: base = 32; break;
        case 252: base = 37; break;
        case 253: base = 213; break;
        case 254: base = 59; break;
        default: base = 22; break;
      }
      int mixed = seed ^ key;
      int even = (mixed & 0xff) - base;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - base;
      if (odd < 0) {
        odd += 256;
      }
      for (int n = 0; n < chars.length; n++) {
        char c = chars[n];
        if (n % 2 == 0) {
          chars[n] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[n]) & 0xff;
        } else {
          chars[n] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[n]) & 0xff;
        }
      }
      decryptedStrings[slot] = new String(chars).intern();
    }
    return decryptedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
