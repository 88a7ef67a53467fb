package com.intellij.ide.remote;

import com.intellij.ide.remote.ClientHandle;
import com.intellij.ide.remote.ClientInfo;
import com.intellij.ide.remote.ClientLink;
import com.intellij.ide.remote.ClientNode;
import com.intellij.ide.remote.LicenseSession;
import com.intellij.ide.remote.NodeConfig;
import com.intellij.ide.thinclient.dialogs.ApplicationCallback;
import com.intellij.ide.thinclient.dialogs.ThinClientDialogs;
import com.intellij.ide.remote.projects.ConnectionParams;
import com.intellij.ide.remote.projects.ProjectEntry;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.jetbrains.codeWithMe.model.MemberAccess;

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

public class CodeWithMeProjectSession extends AccessTokenProvider {
  private final ClientHandle myContext;
  private final ClientInfo mySessionState;
  private final ClientLink myConnectionContext;
  private final BiConsumer<? super Project, Boolean> myOnProjectReady;
  private final BiConsumer<? super Project, ? super LicensingFacade> myLicensingStatusChanged;
  private final Future<? extends Project> myProjectFuture;
  private final LicenseSession myHostId;
  private final String mySessionName;
  private final File myProjectRoot;
  private final Collection<ProjectEntry> myProjects;
  private final String mySessionId;
  private volatile boolean myInitialized;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  static {
    // the packed blocks hold length-prefixed chunks, each masked with its block key
    String[] strings = new String[12];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0015';
    int position = -1;
    int key = 125;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chunk = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0 : mask = 101; break;
          case 1 : mask = 20; break;
          case 2 : mask = 8; break;
          case 3 : mask = 80; break;
          case 4 : mask = 96; break;
          case 5 : mask = 119; break;
          default : mask = 105;
        }
        chunk[index] = (char) (chunk[index] ^ (key ^ mask));
        index++;
      } while (index < chunk.length);
      strings[count++] = new String(chunk).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 22;
      lastBlock = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[12];
  }

  public CodeWithMeProjectSession(LicenseSession licenseSession, int n, String stringulate, Collection collection, UserIdentityBridge userIdentityBridge, String stringulate2, Future future, BiConsumer biConsumer, long l, @NotNull BiConsumer bC, @NotNull File file) {
    super(l ^ 0xb98cf5d6bf1L, new SessionSupplier(() -> null), userIdentityBridge);
    // keys for the reflective calls are derived from l
    long delegateKey = l ^ 0x20b7e28ae345L;
    long handleKey = l ^ 0x37e3be9f1442L;
    long nameKey = l ^ 0x3efdd4109613L;
    int nameKeyHigh = (int) (nameKey >>> 48);
    int nameKeyMiddle = (int) (nameKey << 16 >>> 48);
    int nameKeyLow = (int) (nameKey << 32 >>> 32);
    long paramsKey = l ^ 0x34dc715138b8L;
    int paramsKeyHigh = (int) (paramsKey >>> 48);
    int paramsKeyMiddle = (int) (paramsKey << 16 >>> 48);
    int paramsKeyLow = (int) (paramsKey << 32 >>> 32);
    long dialogsKey = l ^ 0x163d86052bb0L;
    try {
      MemberAccess.field(-1599498633207140240L, l).setBoolean(this, true);
      this.myHostId = licenseSession;
      this.mySessionId = stringulate2;
      Object[] copyArgs = MemberAccess.pack(collection);
      Method copyMethod = MemberAccess.method(-1599302759214175088L, l);
      Collection projects;
      try {
        projects = (Collection) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.myProjects = projects;
      this.myProjectFuture = future;
      this.mySessionName = stringulate;
      this.myProjectRoot = file;
      this.mySessionState = new SessionDelegate(licenseSession, stringulate, n, delegateKey);
      this.myContext = new ClientHandle(handleKey, licenseSession);
      Object[] nameArgs = MemberAccess.pack((short) nameKeyHigh, (short) nameKeyMiddle, nameKeyLow);
      Method nameMethod = MemberAccess.method(-1597197306491133362L, l);
      String connectionName;
      try {
        connectionName = (String) nameMethod.invoke(licenseSession, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.myConnectionContext = new ThinClientDialogs(dialogsKey, new ConnectionParams((short) paramsKeyHigh, (short) paramsKeyMiddle, paramsKeyLow, connectionName));
      this.myOnProjectReady = biConsumer;
      this.myLicensingStatusChanged = bC;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  @Override
  protected boolean isInitialized(long l) {
    try {
      return MemberAccess.field(980483094932411430L, l).getBoolean(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public ClientLink getSessionState(short s, short s2, int n) {
    try {
      return (ClientLink) MemberAccess.field(-5913568830418146339L, (long) s << 48 | (long) s2 << 48 >>> 16 | (long) n << 32 >>> 32).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @NotNull
  public ClientHandle getProjectContext(long l) {
    try {
      try {
        return (ClientHandle) MemberAccess.field(4514091403780966665L, l).get(this);
      } catch (IllegalArgumentException illegalArgumentException) {
        throw unwrapThrowable(illegalArgumentException);
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public String getSessionName(long l) {
    try {
      long nameKey = l ^ 0x3cbcfb62567aL;
      Object[] args = MemberAccess.pack(decryptString(855100680 + (char) -6725, -855100680 + -(char) -17415, (int) l), (short) (int) (nameKey >>> 48), (short) (int) (nameKey << 16 >>> 48), (int) (nameKey << 32 >>> 32), new Object[]{});
      Method method = MemberAccess.method(-6452837336838922651L, l);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public ClientInfo getClientInfo(short s, short s2, int n) {
    try {
      return (ClientInfo) MemberAccess.field(4037334656625523093L, (long) s << 48 | (long) s2 << 48 >>> 16 | (long) n << 32 >>> 32).get(this);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void openProjects(@NotNull long l, @NotNull NodeConfig nodeConfig) {
    try {
      long taskKey = l ^ 0x577e39848ae8L;
      long reportKey = l ^ 0x3a957ce49694L;
      int reportKeyHigh = (int) (reportKey >>> 48);
      int reportKeyMiddle = (int) (reportKey << 16 >>> 48);
      int reportKeyLow = (int) (reportKey << 32 >>> 32);
      long collectKey = l ^ 0x2a1549543607L;
      int collectKeyHigh = (int) (collectKey >>> 48);
      int collectKeyMiddle = (int) (collectKey << 16 >>> 48);
      int collectKeyLow = (int) (collectKey << 32 >>> 32);
      long emptyKey = l ^ 0x2d9a1bfa4fc9L;
      long timeoutKey = l ^ 0x282dce659034L;
      long sessionKey = l ^ 0x4f92d61a05d0L;
      int sessionKeyHigh = (int) (sessionKey >>> 48);
      int sessionKeyMiddle = (int) (sessionKey << 16 >>> 48);
      int sessionKeyLow = (int) (sessionKey << 32 >>> 32);
      long callbackKey = l ^ 0x2716fdb04c59L;
      String[] table = StringTable.current();
      Object projects = MemberAccess.field(5631843561058887903L, l).get(this);
      Object[] iteratorArgs = MemberAccess.noArgs();
      Method iteratorMethod = MemberAccess.method(5632246211314124760L, l);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(projects, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean finishQueue = true;
      boolean collectResult = true;
      while (true) {
        Object[] hasNextArgs = MemberAccess.noArgs();
        Method hasNextMethod = MemberAccess.method(5635906774648283791L, l);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          break;
        }
        Object[] nextArgs = MemberAccess.noArgs();
        Method nextMethod = MemberAccess.method(5635894769595259865L, l);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ProjectEntry projectEntry = (ProjectEntry) next;
        try {
          Object tasks = MemberAccess.field(5631798156576778085L, l).get(this);
          Object[] addArgs = MemberAccess.pack(new ProjectCloseTask(this, projectEntry,
              (String) MemberAccess.field(5632018483727356510L, l).get(this),
              (File) MemberAccess.field(5631961396806818008L, l).get(this), taskKey));
          Method addMethod = MemberAccess.method(5637548103833154481L, l);
          try {
            addMethod.invoke(tasks, addArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (IllegalArgumentException illegalArgumentException) {
          throw unwrapThrowable(illegalArgumentException);
        }
        if (l <= 0L) {
          collectResult = false;
          break;
        }
        if (table == null) {
          finishQueue = false;
          break;
        }
      }
      Throwable failure = null;
      if (collectResult && finishQueue) {
        try {
          Object[] configArgs = MemberAccess.noArgs();
          Method configMethod = MemberAccess.method(5632683619280593158L, l);
          try {
            configMethod.invoke(nodeConfig, configArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable e) {
          failure = e;
        }
        Object[] markerArgs = MemberAccess.noArgs();
        Method markerMethod = MemberAccess.method(5632052092545295800L, l);
        Object marker;
        try {
          marker = markerMethod.invoke(null, markerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] reportArgs = MemberAccess.pack((short) reportKeyHigh, marker, (short) reportKeyMiddle, reportKeyLow);
        Method reportMethod = MemberAccess.method(5632646186737748075L, l);
        try {
          reportMethod.invoke(this, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object result = table;
      if (collectResult) {
        Object[] collectArgs = MemberAccess.pack((short) collectKeyHigh, true, null, (short) collectKeyMiddle, collectKeyLow);
        Method collectMethod = MemberAccess.method(5632820542443771446L, l);
        try {
          result = collectMethod.invoke(this, collectArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Collection collection = (Collection) result;
      // on failure the same steps run before the error is rethrown
      MemberAccess.field(5632155008773356122L, l).setBoolean(this, true);
      Object current = collection;
      if (failure == null ? l >= 0L : l > 0L) {
        if (table != null) {
          Object[] emptyArgs = MemberAccess.noArgs();
          Method emptyMethod = MemberAccess.method(5632748988604108923L, l);
          boolean empty;
          try {
            empty = (Boolean) emptyMethod.invoke(current, emptyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (empty) {
            Object[] finishArgs = MemberAccess.pack(emptyKey, MemberAccess.field(5632409765940681306L, l).get(null));
            Method finishMethod = MemberAccess.method(5632321593543851744L, l);
            try {
              finishMethod.invoke(this, finishArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (failure != null) {
              throw failure;
            }
            return;
          }
          Object scheduler = MemberAccess.field(5632556215306998108L, l).get(this);
          Object[] scheduleArgs = MemberAccess.pack(900000L, timeoutKey, this);
          Method scheduleMethod = MemberAccess.method(5632463780598005275L, l);
          try {
            scheduleMethod.invoke(scheduler, scheduleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstIteratorArgs = MemberAccess.noArgs();
          Method firstIteratorMethod = MemberAccess.method(5632246211314124760L, l);
          Object firstIterator;
          try {
            firstIterator = firstIteratorMethod.invoke(collection, firstIteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] firstArgs = MemberAccess.noArgs();
          Method firstMethod = MemberAccess.method(5635894769595259865L, l);
          try {
            current = firstMethod.invoke(firstIterator, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ProjectCloseTask task = (ProjectCloseTask) current;
        Object[] sessionArgs = MemberAccess.pack((short) sessionKeyHigh, (short) sessionKeyMiddle, sessionKeyLow);
        Method sessionMethod = MemberAccess.method(5633230343079475102L, l);
        try {
          current = sessionMethod.invoke(task, sessionArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      LicenseSession licenseSession = (LicenseSession) current;
      Object[] callbackArgs = MemberAccess.pack(callbackKey,
          MemberAccess.field(5633192418109754864L, l).get(this),
          (ApplicationCallback) application -> {
        try {
          long callbackSeed = 56478437816887L;
          Object[] forwardArgs = MemberAccess.pack(application, licenseSession, null, callbackSeed ^ 0x126eaef37418L);
          Method forwardMethod = MemberAccess.method(4264563073746057457L, callbackSeed);
          try {
            forwardMethod.invoke(this, forwardArgs);
          } catch (InvocationTargetException forwardFailure) {
            throw forwardFailure.getTargetException();
          }
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method callbackMethod = MemberAccess.method(5633374564270107248L, l);
      try {
        callbackMethod.invoke(null, callbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (failure != null) {
        throw failure;
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  protected final void onSessionEvent(short var1, short var2, int var3) {
    try {
      long l = (long) var1 << 48 | (long) var2 << 48 >>> 16 | (long) var3 << 32 >>> 32;
      Object[] args = MemberAccess.pack(false, l ^ 0x2262b8d6f2b5L);
      Method method = MemberAccess.method(4593320559918912319L, l);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  protected final void doDispose(long l) {
    try {
      Object[] args = MemberAccess.pack(true, l ^ 0x6ac68a0e7d06L);
      Method method = MemberAccess.method(-5760798736176407412L, l);
      try {
        method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private void disposeProject(boolean bl, long l) {
    String[] table = StringTable.current();
    try {
      Object future = MemberAccess.field(-3673191897396637989L, l).get(this);
      Object[] getArgs = MemberAccess.pack(10L, TimeUnit.MILLISECONDS);
      Method getMethod = MemberAccess.method(-3673606007984533192L, l);
      Object resolved;
      try {
        resolved = getMethod.invoke(future, getArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Project project = (Project) resolved;
      if (table != null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        Object[] laterArgs = table;
        if (l >= 0L) {
          if (table != null && application == null) {
            return;
          }
          laterArgs = MemberAccess.pack((Runnable) () -> {
            try {
              long readySeed = 51596585991313L;
              try {
                if (!project.isDisposed()) {
                  Object listener = MemberAccess.field(-178198048488732226L, readySeed).get(this);
                  Object[] acceptArgs = MemberAccess.pack(project, Boolean.valueOf(bl));
                  Method acceptMethod = MemberAccess.method(-178329110320563129L, readySeed);
                  try {
                    acceptMethod.invoke(listener, acceptArgs);
                  } catch (InvocationTargetException acceptFailure) {
                    throw acceptFailure.getTargetException();
                  }
                }
              } catch (IllegalArgumentException illegalArgumentException) {
                throw unwrapThrowable(illegalArgumentException);
              }
            } catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          }, ModalityState.nonModal());
        }
        Method laterMethod = MemberAccess.method(-3673549223891725100L, l);
        try {
          laterMethod.invoke(application, laterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable e) {
      // failures are ignored
    }
  }

  @Override
  @NotNull
  public Deferred getLicensingResult(short s, short s2, int n) {
    try {
      long l = (long) s << 48 | (long) s2 << 48 >>> 16 | (long) n << 32 >>> 32;
      long superKey = l ^ 0L;
      int superKeyHigh = (int) (superKey >>> 48);
      int superKeyMiddle = (int) (superKey << 16 >>> 48);
      int superKeyLow = (int) (superKey << 32 >>> 32);
      long transformKey = l ^ 0x5aa3e8135087L;
      String[] table = StringTable.current();
      Deferred deferred = super.getLicensingResult((short) superKeyHigh, (short) superKeyMiddle, superKeyLow);
      Object state = MemberAccess.field(8494682961617630782L, l).get(this);
      Object[] firstArgs = MemberAccess.noArgs();
      Method firstMethod = MemberAccess.method(8498089561881177585L, l);
      boolean status;
      try {
        status = (Boolean) firstMethod.invoke(state, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (table != null) {
        if (!status) {
          return deferred;
        }
        Object secondState = MemberAccess.field(8494682961617630782L, l).get(this);
        Object[] secondArgs = MemberAccess.noArgs();
        Method secondMethod = MemberAccess.method(8498065208538599169L, l);
        try {
          status = (Boolean) secondMethod.invoke(secondState, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (status) {
        return deferred;
      }
      Object[] transformArgs = MemberAccess.pack(transformKey, GlobalScope.INSTANCE, deferred,
          (Function<Object, Object>) value -> {
        try {
          long licenseSeed = 130156050332991L;
          String[] lambdaTable = StringTable.current();
          if (lambdaTable == null) {
            return value;
          }
          if (value instanceof LicensingFacade) {
            try {
              Object projectFuture = MemberAccess.field(4335569096030453750L, licenseSeed).get(this);
              Object[] getArgs = MemberAccess.noArgs();
              Method getMethod = MemberAccess.method(4334811175073699016L, licenseSeed);
              Object resolved;
              try {
                resolved = getMethod.invoke(projectFuture, getArgs);
              } catch (InvocationTargetException getFailure) {
                throw getFailure.getTargetException();
              }
              Project project = (Project) resolved;
              Application application = ApplicationManager.getApplication();
              Object[] laterArgs = MemberAccess.pack((Runnable) () -> {
                try {
                  long notifySeed = 72097931035019L;
                  Object listener = MemberAccess.field(-9179238780805126486L, notifySeed).get(this);
                  Object[] notifyArgs = MemberAccess.pack(project, (LicensingFacade) value);
                  Method notifyMethod = MemberAccess.method(-9179429085438852771L, notifySeed);
                  try {
                    notifyMethod.invoke(listener, notifyArgs);
                  } catch (InvocationTargetException notifyFailure) {
                    throw notifyFailure.getTargetException();
                  }
                } catch (Throwable notifyThrown) {
                  throw rethrow(notifyThrown);
                }
              }, ModalityState.any());
              Method laterMethod = MemberAccess.method(4335229216189539833L, licenseSeed);
              try {
                laterMethod.invoke(application, laterArgs);
              } catch (InvocationTargetException laterFailure) {
                throw laterFailure.getTargetException();
              }
            } catch (Throwable ignored) {
              // failures while notifying are ignored
            }
          }
          return value;
        } catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method transformMethod = MemberAccess.method(8498244514105653691L, l);
      try {
        return (Deferred) transformMethod.invoke(null, transformArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  protected void clearPendingEntries(long l) {
    try {
      long groupKey = l ^ 0x1cc00b6ce3dL;
      long nodeKey = l ^ 0x75df324190adL;
      long superKey = l ^ 0L;
      String[] table = StringTable.current();
      try {
        MemberAccess.field(394075786581040325L, l).setBoolean(this, false);
        Object groups = MemberAccess.field(395322970276375601L, l).get(this);
        Object[] iteratorArgs = MemberAccess.noArgs();
        Method iteratorMethod = MemberAccess.method(394577717080508071L, l);
        Iterator iterator;
        try {
          iterator = (Iterator) iteratorMethod.invoke(groups, iteratorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        groupLoop:
        while (true) {
          Object[] hasNextArgs = MemberAccess.noArgs();
          Method hasNextMethod = MemberAccess.method(388032951271926235L, l);
          boolean hasNext;
          try {
            hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!hasNext) {
            break;
          }
          Object[] nextArgs = MemberAccess.noArgs();
          Method nextMethod = MemberAccess.method(388130760913080461L, l);
          Object current;
          try {
            current = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          groupRetry:
          while (true) {
            PendingTaskGroup group = (PendingTaskGroup) current;
            Object nodes = table;
            if (l >= 0L) {
              if (nodes == null) {
                return;
              }
              Object[] nodesArgs = MemberAccess.pack(groupKey);
              Method nodesMethod = MemberAccess.method(394161746400861374L, l);
              try {
                nodes = nodesMethod.invoke(group, nodesArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] nodeIteratorArgs = MemberAccess.noArgs();
            Method nodeIteratorMethod = MemberAccess.method(395631388130167948L, l);
            Iterator nodeIterator;
            try {
              nodeIterator = (Iterator) nodeIteratorMethod.invoke(nodes, nodeIteratorArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            while (true) {
              Object[] hasNextNodeArgs = MemberAccess.noArgs();
              Method hasNextNodeMethod = MemberAccess.method(388032951271926235L, l);
              boolean hasNextNode;
              try {
                hasNextNode = (Boolean) hasNextNodeMethod.invoke(nodeIterator, hasNextNodeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object node = null;
              boolean exhausted;
              if (hasNextNode) {
                Object[] nextNodeArgs = MemberAccess.noArgs();
                Method nextNodeMethod = MemberAccess.method(388130760913080461L, l);
                try {
                  node = nextNodeMethod.invoke(nodeIterator, nextNodeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                exhausted = false;
              } else {
                exhausted = true;
              }
              while (true) {
                if (!exhausted) {
                  ClientNode clientNode = (ClientNode) node;
                  Object[] clearArgs = MemberAccess.pack(nodeKey);
                  Method clearMethod = MemberAccess.method(394208980694406234L, l);
                  try {
                    clearMethod.invoke(clientNode, clearArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (table == null) {
                    continue groupLoop;
                  }
                  current = table;
                  if (l > 0L) {
                    break;
                  }
                  continue groupRetry;
                }
                node = table;
                if (l > 0L) {
                  if (node == null) {
                    break groupRetry;
                  }
                  continue groupLoop;
                }
                exhausted = false;
              }
            }
          }
          break;
        }
      } catch (Throwable e) {
        super.clearPendingEntries(superKey);
        throw e;
      }
      super.clearPendingEntries(superKey);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static Throwable unwrapThrowable(Throwable throwable) {
    return throwable;
  }

  private static String decryptString(int seedA, int seedB, int seedC) {
    int index = (seedA ^ seedC ^ 0x15A4) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] data = encodedStrings[index].toCharArray();
      int key1, key2;
      switch ((int) data[0] & 255) {
        case 0 : key2 = 204; break;
        case 1 : key2 = 155; break;
        case 2 : key2 = 73; break;
        case 3 : key2 = 219; break;
        case 4 : key2 = 49; break;
        case 5 : key2 = 50; break;
        case 6 : key2 = 131; break;
        case 7 : key2 = 186; break;
        case 8 : key2 = 142; break;
        case 9 : key2 = 207; break;
        case 10 : key2 = 252; break;
        case 11 : key2 = 153; break;
        case 12 : key2 = 4; break;
        case 13 : key2 = 113; break;
        case 14 : key2 = 148; break;
        case 15 : key2 = 36; break;
        case 16 : key2 = 172; break;
        case 17 : key2 = 28; break;
        case 18 : key2 = 42; break;
        case 19 : key2 = 78; break;
        case 20 : key2 = 92; break;
        case 21 : key2 = 164; break;
        case 22 : key2 = 72; break;
        case 23 : key2 = 213; break;
        case 24 : key2 = 107; break;
        case 25 : key2 = 225; break;
        case 26 : key2 = 115; break;
        case 27 : key2 = 161; break;
        case 28 : key2 = 210; break;
        case 29 : key2 = 99; break;
        case 30 : key2 = 25; break;
        case 31 : key2 = 175; break;
        case 32 : key2 = 211; break;
        case 33 : key2 = 29; break;
        case 34 : key2 = 1; break;
        case 35 : key2 = 56; break;
        case 36 : key2 = 0; break;
        case 37 : key2 = 35; break;
        case 38 : key2 = 39; break;
        case 39 : key2 = 206; break;
        case 40 : key2 = 75; break;
        case 41 : key2 = 244; break;
        case 42 : key2 = 145; break;
        case 43 : key2 = 11; break;
        case 44 : key2 = 202; break;
        case 45 : key2 = 74; break;
        case 46 : key2 = 23; break;
        case 47 : key2 = 52; break;
        case 48 : key2 = 103; break;
        case 49 : key2 = 126; break;
        case 50 : key2 = 183; break;
        case 51 : key2 = 14; break;
        case 52 : key2 = 167; break;
        case 53 : key2 = 65; break;
        case 54 : key2 = 214; break;
        case 55 : key2 = 139; break;
        case 56 : key2 = 2; break;
        case 57 : key2 = 174; break;
        case 58 : key2 = 13; break;
        case 59 : key2 = 64; break;
        case 60 : key2 = 116; break;
        case 61 : key2 = 196; break;
        case 62 : key2 = 135; break;
        case 63 : key2 = 63; break;
        case 64 : key2 = 43; break;
        case 65 : key2 = 58; break;
        case 66 : key2 = 220; break;
        case 67 : key2 = 62; break;
        case 68 : key2 = 89; break;
        case 69 : key2 = 123; break;
        case 70 : key2 = 19; break;
        case 71 : key2 = 179; break;
        case 72 : key2 = 47; break;
        case 73 : key2 = 230; break;
        case 74 : key2 = 173; break;
        case 75 : key2 = 125; break;
        case 76 : key2 = 83; break;
        case 77 : key2 = 133; break;
        case 78 : key2 = 162; break;
        case 79 : key2 = 17; break;
        case 80 : key2 = 182; break;
        case 81 : key2 = 184; break;
        case 82 : key2 = 114; break;
        case 83 : key2 = 30; break;
        case 84 : key2 = 233; break;
        case 85 : key2 = 212; break;
        case 86 : key2 = 242; break;
        case 87 : key2 = 235; break;
        case 88 : key2 = 138; break;
        case 89 : key2 = 128; break;
        case 90 : key2 = 205; break;
        case 91 : key2 = 251; break;
        case 92 : key2 = 18; break;
        case 93 : key2 = 46; break;
        case 94 : key2 = 238; break;
        case 95 : key2 = 227; break;
        case 96 : key2 = 200; break;
        case 97 : key2 = 7; break;
        case 98 : key2 = 117; break;
        case 99 : key2 = 185; break;
        case 100 : key2 = 154; break;
        case 101 : key2 = 87; break;
        case 102 : key2 = 187; break;
        case 103 : key2 = 129; break;
        case 104 : key2 = 10; break;
        case 105 : key2 = 122; break;
        case 106 : key2 = 156; break;
        case 107 : key2 = 67; break;
        case 108 : key2 = 27; break;
        case 109 : key2 = 44; break;
        case 110 : key2 = 223; break;
        case 111 : key2 = 53; break;
        case 112 : key2 = 91; break;
        case 113 : key2 = 144; break;
        case 114 : key2 = 8; break;
        case 115 : key2 = 250; break;
        case 116 : key2 = 112; break;
        case 117 : key2 = 100; break;
        case 118 : key2 = 166; break;
        case 119 : key2 = 216; break;
        case 120 : key2 = 96; break;
        case 121 : key2 = 55; break;
        case 122 : key2 = 21; break;
        case 123 : key2 = 249; break;
        case 124 : key2 = 253; break;
        case 125 : key2 = 170; break;
        case 126 : key2 = 132; break;
        case 127 : key2 = 9; break;
        case 128 : key2 = 180; break;
        case 129 : key2 = 188; break;
        case 130 : key2 = 245; break;
        case 131 : key2 = 181; break;
        case 132 : key2 = 20; break;
        case 133 : key2 = 193; break;
        case 134 : key2 = 247; break;
        case 135 : key2 = 79; break;
        case 136 : key2 = 70; break;
        case 137 : key2 = 45; break;
        case 138 : key2 = 40; break;
        case 139 : key2 = 248; break;
        case 140 : key2 = 226; break;
        case 141 : key2 = 240; break;
        case 142 : key2 = 146; break;
        case 143 : key2 = 151; break;
        case 144 : key2 = 80; break;
        case 145 : key2 = 241; break;
        case 146 : key2 = 221; break;
        case 147 : key2 = 152; break;
        case 148 : key2 = 5; break;
        case 149 : key2 = 176; break;
        case 150 : key2 = 81; break;
        case 151 : key2 = 231; break;
        case 152 : key2 = 24; break;
        case 153 : key2 = 69; break;
        case 154 : key2 = 41; break;
        case 155 : key2 = 194; break;
        case 156 : key2 = 168; break;
        case 157 : key2 = 163; break;
        case 158 : key2 = 97; break;
        case 159 : key2 = 236; break;
        case 160 : key2 = 224; break;
        case 161 : key2 = 90; break;
        case 162 : key2 = 143; break;
        case 163 : key2 = 98; break;
        case 164 : key2 = 12; break;
        case 165 : key2 = 197; break;
        case 166 : key2 = 171; break;
        case 167 : key2 = 120; break;
        case 168 : key2 = 136; break;
        case 169 : key2 = 48; break;
        case 170 : key2 = 134; break;
        case 171 : key2 = 31; break;
        case 172 : key2 = 234; break;
        case 173 : key2 = 111; break;
        case 174 : key2 = 57; break;
        case 175 : key2 = 141; break;
        case 176 : key2 = 71; break;
        case 177 : key2 = 239; break;
        case 178 : key2 = 88; break;
        case 179 : key2 = 159; break;
        case 180 : key2 = 140; break;
        case 181 : key2 = 192; break;
        case 182 : key2 = 203; break;
        case 183 : key2 = 160; break;
        case 184 : key2 = 246; break;
        case 185 : key2 = 228; break;
        case 186 : key2 = 199; break;
        case 187 : key2 = 15; break;
        case 188 : key2 = 16; break;
        case 189 : key2 = 59; break;
        case 190 : key2 = 222; break;
        case 191 : key2 = 105; break;
        case 192 : key2 = 104; break;
        case 193 : key2 = 38; break;
        case 194 : key2 = 68; break;
        case 195 : key2 = 157; break;
        case 196 : key2 = 77; break;
        case 197 : key2 = 3; break;
        case 198 : key2 = 93; break;
        case 199 : key2 = 254; break;
        case 200 : key2 = 201; break;
        case 201 : key2 = 208; break;
        case 202 : key2 = 118; break;
        case 203 : key2 = 54; break;
        case 204 : key2 = 190; break;
        case 205 : key2 = 124; break;
        case 206 : key2 = 51; break;
        case 207 : key2 = 169; break;
        case 208 : key2 = 243; break;
        case 209 : key2 = 137; break;
        case 210 : key2 = 82; break;
        case 211 : key2 = 66; break;
        case 212 : key2 = 178; break;
        case 213 : key2 = 95; break;
        case 214 : key2 = 37; break;
        case 215 : key2 = 191; break;
        case 216 : key2 = 32; break;
        case 217 : key2 = 215; break;
        case 218 : key2 = 22; break;
        case 219 : key2 = 109; break;
        case 220 : key2 = 177; break;
        case 221 : key2 = 101; break;
        case 222 : key2 = 158; break;
        case 223 : key2 = 6; break;
        case 224 : key2 = 60; break;
        case 225 : key2 = 198; break;
        case 226 : key2 = 209; break;
        case 227 : key2 = 102; break;
        case 228 : key2 = 119; break;
        case 229 : key2 = 237; break;
        case 230 : key2 = 84; break;
        case 231 : key2 = 85; break;
        case 232 : key2 = 217; break;
        case 233 : key2 = 147; break;
        case 234 : key2 = 26; break;
        case 235 : key2 = 130; break;
        case 236 : key2 = 94; break;
        case 237 : key2 = 189; break;
        case 238 : key2 = 218; break;
        case 239 : key2 = 150; break;
        case 240 : key2 = 34; break;
        case 241 : key2 = 108; break;
        case 242 : key2 = 195; break;
        case 243 : key2 = 76; break;
        case 244 : key2 = 255; break;
        case 245 : key2 = 121; break;
        case 246 : key2 = 106; break;
        case 247 : key2 = 229; break;
        case 248 : key2 = 61; break;
        case 249 : key2 = 165; break;
        case 250 : key2 = 127; break;
        case 251 : key2 = 86; break;
        case 252 : key2 = 232; break;
        case 253 : key2 = 33; break;
        case 254 : key2 = 110; break;
        default : key2 = 149;
      }
      int key3 = key2;
      key1 = seedB ^ seedC;
      key2 = (key1 & 255) - key3;
      if (key2 < 0)
        key2 += 256;
      int key4 = ((key1 & 65535) >>> 8) - key3;
      if (key4 < 0)
        key4 += 256;
      // even and odd characters use separate rolling keys
      for (int i = 0; i < data.length; i++) {
        if (i % 2 == 0) {
          data[i] = (char) (data[i] ^ key2);
          key2 = ((key2 >>> 3 | key2 << 5) ^ data[i]) & 255;
          continue;
        }
        data[i] = (char) (data[i] ^ key4);
        key4 = ((key4 >>> 3 | key4 << 5) ^ data[i]) & 255;
      }
      decodedStrings[index] = new String(data).intern();
    }
    return decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
